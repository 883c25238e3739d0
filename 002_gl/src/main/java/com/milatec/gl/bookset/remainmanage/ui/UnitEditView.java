/*
 * Edits a quantity, a unit price and an amount together, filling in or recomputing one of them
 * whenever another changes. A change in any of the three fields runs `showResult`, which picks a
 * target field from which values are present and which field was edited last. It computes that
 * field's value and writes it back. The shared `isEditing` flag makes the listeners ignore the
 * change event that follows such a write. Key listeners clear the chosen target when the user
 * types into it, and mark the unit price as entered by hand. `sure()` checks that all three values
 * are filled, stores them formatted in the data map, and caches the unit price so the next
 * dialog's constructor can prefill it.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainMoney;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainResult;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainUnit;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.VoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** 数量维护对话框：数量、单价和金额之间互相计算 */
public class	UnitEditView extends AbstractInputEditView implements IRemainResult,IRemainUnit,IRemainMoney
{
	private static final long serialVersionUID = -433577823968268526L;

	/**数量*/
	public static final String UNIT = "unit";
	/**单价*/
	public static final String UNIT_PRICE = "unitPrice";
	/**金额*/
	public static final String AMOUNT = "amount";
	/**数量*/
	private FDecimalField numberText = null;
	/**单价*/
	private FDecimalField unitPriceText = null;
	/**金额*/
	private FDecimalField amountText = null;
	/**数量单位*/
	private JLabel numberUnit = null;
	/**单价单位*/
	private JLabel unitPriceUnit = null;
	/**金额单位*/
	private JLabel amountUnit = null;
	/**
	 * Map keyed by UNIT, UNIT_PRICE and AMOUNT; `setData` reads the fields from it, `sure()`
	 * writes formatted strings back into it, and `getData` returns the same instance.
	 */
	private Map data = null;
	/**
	 * Snapshots of the three field values, refreshed at the start of each `showResult` call.
	 */
	private Double numberObj = null;
	private Double unitPriceObj = null;
	private Double amountObj = null;
	
	/** 计算结果 */
	private Double result = null;
	
	/**
	 * Field that receives the computed value; it keeps its last choice between events, and
	 * `showResult` reuses it when no selection branch matches.
	 */
	private FDecimalField resultText = null;
	/**数量*/
	private static final int NUM_TEXT = 0;
	/**单价*/
	private static final int UNIT_PRICE_TEXT = 1;
	/**金额*/
	private static final int AMOUNT_TEXT = 2;
	/** 最后编辑文本框-return*/
	private int editingText = -1;
	
	/** 正在编辑*/
	private static final int EDITING = 0;
	/** 编辑完成*/
	private static final int END_EDITING = 1;
	
	/**文本框编辑事件标记  0:正在编辑 --- 1：结束编辑 */
	private int isEditing = END_EDITING;

	/**
	 * Set true only by `sure()` and reset by `cancel()`, so callers can tell a confirmed close
	 * from an abandoned one.
	 */
	public boolean isSure = false;

	/** 用于标识是否手动添加过单价*/
	private boolean inEditUnit = false;
	
	/**
	 * Constructor
	 */
	public UnitEditView()
	{
		/** 组件初始化 */
		numberText = new FDecimalField("数量");
		unitPriceText = new FDecimalField("单价");
		amountText = new FDecimalField("金额");
		// Default unit labels; `setUnit` and the three single-label setters replace them.
		numberUnit = new JLabel("吨");
		unitPriceUnit = new JLabel("元/吨");
		amountUnit = new JLabel("元");
		data = new HashMap();
		
		setTitle("数量维护");
		setDefaultSize(new Dimension(330, 130));
		createView();
		getContentPanel().setLayout(new RowPreferedLayout(10));
		// Each field uses width 7 and its unit label width 3, which together match the 10 given to
		// the layout, so each pair fills one row.
		getContentPanel().add(numberText, new TableConstraints(1, 7));
		getContentPanel().add(numberUnit, new TableConstraints(1, 3));
		getContentPanel().add(unitPriceText, new TableConstraints(1, 7));
		getContentPanel().add(unitPriceUnit, new TableConstraints(1, 3));
		getContentPanel().add(amountText, new TableConstraints(1, 7));
		getContentPanel().add(amountUnit, new TableConstraints(1, 3));
		getContentPanel().setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 3));
		
		// Quantity is bounded below at zero; unit price and amount get no minimum here.
		numberText.setMinValue(0l);
		setButtonWidthRatio(20, 6, 6);
		
		btnCancel.setText("放弃(Q)");
		
		// Listeners are attached before the cached price is set below; with only the price filled,
		// no branch in `showResult` chooses a target, so no value is computed.
		this.initValueChangeListener();
		
		/**
		 * 最后一次单价带入
		 */
		if(!DataTools.isNull(VoucherView.cache.get(VoucherView.UNIT_PRICE))){
			// Prefills the unit price confirmed in the previous dialog. A nonzero price counts as
			// hand-entered, so once all three fields are filled the price is kept and the amount
			// or quantity is derived instead.
			Double unitPrice=DataTools.toDouble(VoucherView.cache.get(VoucherView.UNIT_PRICE));
			unitPriceText.setValue(unitPrice);
			if(!(unitPrice==0))
				inEditUnit = true;
		}
	}
	
	public void setData(Object obj)
	{
		this.data = (Map) obj;
		numberText.setValue(data.get(UNIT));
		unitPriceText.setValue(data.get(UNIT_PRICE));
		amountText.setValue(data.get(AMOUNT));
	}
	
	public Object getData()
	{
		return this.data;
	}
	
	public void setParent(Object obj)
	{

	}
	
	/**
	 * 数量单位设置
	 * @param unit
	 */
	public void setNumberUnit(String unit)
	{
		numberUnit.setText(unit);
	}

	/**
	 * 单价单位设置
	 * @param unit
	 */
	public void setUnitPriceUnit(String unit)
	{
		unitPriceUnit.setText(unit);
	}

	/**
	 * 金额单位设置
	 * @param unit
	 */
	public void setAmountUnit(String unit)
	{
		amountUnit.setText(unit);
	}

	protected void sure()
	{
		// All three values are required; otherwise a message is shown and the dialog stays open
		// with nothing stored.
		if(DataTools.isNull(String.valueOf(numberText.getValue())) || 
				DataTools.isNull(String.valueOf(unitPriceText.getValue())) || DataTools.isNull(String.valueOf(amountText.getValue())))
		{
			VoucherUILogic.getMessageBox("数量、单价和金额都不能为空",null).setVisible(true);
			return;
		}
		// Values go into the map as strings produced by `MoneyUtil.formatNumber`, not as Doubles.
		data.put(UNIT, MoneyUtil.formatNumber(String.valueOf(numberText.getValue())));
		data.put(UNIT_PRICE, MoneyUtil.formatNumber(String.valueOf(unitPriceText.getValue())));
		data.put(AMOUNT, MoneyUtil.formatNumber(String.valueOf(amountText.getValue())));
		this.result = DataTools.toDouble(data.get(UNIT));
		isSure = true;
		//存入上一次单价
		VoucherView.cache.put(VoucherView.UNIT_PRICE, unitPriceText.getValue());
		this.dispose();
	}
	
	/**
	 * 监听各个文本框的值改变
	 */
	private void initValueChangeListener()
	{
		//当前文本框值改变，重新计算
		(((ValueChangeProxyTextField)numberText.getEditor()))
			.addTextFieldChangeListener(new TextFieldChangeListener() {
				
				public void textFieldChanged(TextFieldChangeEvent e) 
				{
					// When `isEditing` is `EDITING`, this event comes from `showResult` writing a
					// computed value. It is swallowed and the flag reset; otherwise that write
					// would start another recomputation.
					if(EDITING == isEditing)
					{
						isEditing = END_EDITING;//开始编辑下一个文本框
						return;
					}
					// Records which field the user changed; `showResult` uses it only when all
					// three values are filled.
					editingText = NUM_TEXT;
					showResult(e.getOldValue(),e.getNewValue());
				}
			});
		//当前文本框值改变，重新计算
		(((ValueChangeProxyTextField)unitPriceText.getEditor()))
			.addTextFieldChangeListener(new TextFieldChangeListener() {
				
				public void textFieldChanged(TextFieldChangeEvent e) 
				{
					if(EDITING == isEditing)
					{
						isEditing = END_EDITING;//开始编辑下一个文本框
						return;
					}
					editingText = UNIT_PRICE_TEXT;
					showResult(e.getOldValue(),e.getNewValue());
				}
			});
		//当前文本框值改变，重新计算
		(((ValueChangeProxyTextField)amountText.getEditor()))
			.addTextFieldChangeListener(new TextFieldChangeListener() {
				
				public void textFieldChanged(TextFieldChangeEvent e) 
				{
					if(EDITING == isEditing)
					{
						isEditing = END_EDITING;//开始编辑下一个文本框
						return;
					}
					editingText = AMOUNT_TEXT;
					showResult(e.getOldValue(),e.getNewValue());
				}
			});
		
		//这里只监听数字、delete、backspace和enter
		amountText.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Digits, Delete, Backspace or Enter typed into the field that was last computed
				// clear the target, so the user's own value there is not overwritten by the old
				// choice.
				if(((keyCode >=KeyEvent.VK_0 && keyCode<=KeyEvent.VK_9) || keyCode == KeyEvent.VK_DELETE 
						|| keyCode == KeyEvent.VK_BACK_SPACE || keyCode == e.VK_ENTER)
				   &&  amountText.equals(resultText)){ 
					resultText = null;
				}
			}
			public void keyReleased(KeyEvent e) {}

			public void keyTyped(KeyEvent e) {}
			
		});
		numberText.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(((keyCode >=KeyEvent.VK_0 && keyCode<=KeyEvent.VK_9) || keyCode == KeyEvent.VK_DELETE 
						|| keyCode == KeyEvent.VK_BACK_SPACE || keyCode == e.VK_ENTER)
				   && numberText.equals(resultText)){
					resultText = null;
				}
			}
			public void keyReleased(KeyEvent e) {}

			public void keyTyped(KeyEvent e) {}
			
		});
		unitPriceText.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if(((keyCode >=KeyEvent.VK_0 && keyCode<=KeyEvent.VK_9) || keyCode == KeyEvent.VK_DELETE 
						|| keyCode == KeyEvent.VK_BACK_SPACE || keyCode == e.VK_ENTER)
				  && unitPriceText.equals(resultText)){
					resultText = null;
				}
				// Any key pressed in the unit price field marks the price as entered by hand, even
				// keys not in the list above.
				inEditUnit = true;
			}
			public void keyReleased(KeyEvent e) {}

			public void keyTyped(KeyEvent e) {}
			
		});
	
	}
	
	/**
	 * 计算结果
	 * @param oldValue
	 * @param newValue
	 */
	private void showResult(Object oldValue,Object newValue)
	{
		// Clearing a field (old value present, new value empty) triggers no recalculation, so the
		// other fields keep their values.
		if(null != oldValue && DataTools.isNull(newValue))return;
		
		this.numberObj = (Double)numberText.getValue();
		this.unitPriceObj = (Double)unitPriceText.getValue();
		this.amountObj = (Double)amountText.getValue();
		
		// With exactly one field empty, that field becomes the target.
		if(null != numberObj && null != amountObj && null == unitPriceObj)
		{
			resultText = unitPriceText;
		}
		else if(null != numberObj && null == amountObj && null != unitPriceObj)
		{
			resultText = amountText;
		}
		else if(null == numberObj && null != amountObj && null != unitPriceObj)
		{
			resultText = numberText;
		}
		else if(null != numberObj && null != unitPriceObj && null != amountObj)
		{
			if(!inEditUnit)
			{
				resultText = unitPriceText;
			}
			else if(NUM_TEXT == editingText)
			{
				resultText = amountText;
			}
			else if(UNIT_PRICE_TEXT == editingText)
			{
				resultText = amountText;
			}
			else if(AMOUNT_TEXT == editingText)
			{
				resultText = numberText;
			}
		}

		if(resultText != null)
		{
			if(resultText.equals(unitPriceText))
			{
				if(null != numberObj && null != amountObj)
				{
					// Example: quantity 2 and amount 10 give unit price 10 / 2 = 5.
					this.result = new Double(getUnitPrice(numberObj.doubleValue(),amountObj.doubleValue()));
				}
				else
				{
					this.result = new Double(Double.parseDouble("0"));
				}
			}
			else if(resultText.equals(amountText))
			{
				if(null != numberObj && null != unitPriceObj)
				{
					this.result = new Double(getAmount(unitPriceObj.doubleValue(),numberObj.doubleValue()));
				}
				else
				{
					this.result = new Double(Double.parseDouble("0"));
				}
				
			}
			else if(resultText.equals(numberText))
			{
				if(null != unitPriceObj && null != amountObj)
				{
					this.result = new Double(getNumber(unitPriceObj.doubleValue(),amountObj.doubleValue()));
				}
				else
				{
					this.result = new Double(Double.parseDouble("0"));
				}
			}
			else
			{
				this.result = (Double)resultText.getValue();
			}
			
			// The flag must be set before the write, so that the change event it fires is ignored
			// by the listener.
			isEditing = EDITING;
			resultText.setValue(result);
		}
	}
	
	/** 
	 * 计算结果
	 * @param unitPrice
	 * @param amount
	 * @return
	 */
	private double getNumber(double unitPrice,double amount)
	{
		// A zero price yields quantity 0 instead of infinity or NaN.
		if(0 == unitPrice)return 0;
		return amount / unitPrice;
	}
	
	/**
	 * 计算结果
	 * @param unitPrice
	 * @param number
	 * @return
	 */
	private double getAmount(double unitPrice,double number)
	{
		// Example: price 5 and quantity 3 give amount 15.
		return unitPrice * number;
	}
	
	/**
	 * 计算结果
	 * @param number
	 * @param amount
	 * @return
	 */
	private double getUnitPrice(double number,double amount)
	{
		// A zero quantity or zero amount yields price 0, avoiding division by zero.
		if(0 == number || 0 == amount)return 0;
		return amount / number;
	}

	public Object getResult()
	{
		// Reads the live quantity field rather than the `result` field set in `sure()`.
		return (Double)numberText.getValue();
	}
	
	/**
	 * 设置单位
	 * @param unit
	 */
	public void setUnit(String[] unit)
	{
		// Expects exactly {quantity unit, amount unit}; any other length, or null, leaves the
		// labels unchanged. The price label is built as amount/quantity, for example {"吨","元"}
		// becomes "元/吨".
		if(null == unit || unit.length != 2)return;
		numberUnit.setText(unit[0]);
		amountUnit.setText(unit[1]);
		unitPriceUnit.setText(new StringBuffer().append(unit[1])
				.append("/").append(unit[0]).toString());
	}

	public boolean isSure()
	{
		return this.isSure;
	}

	protected void cancel() 
	{
		this.isSure = false;
		this.dispose();
	}
	
	/**
	 * 返回当前行的本位币
	 */
	public Double getBenlibi()
	{
		return (Double)amountText.getValue();
	}

	public void clear() {
		// Only quantity and amount are cleared; the unit price stays for the next entry.
		numberText.setValue("");
		amountText.setValue("");
	} 

}
