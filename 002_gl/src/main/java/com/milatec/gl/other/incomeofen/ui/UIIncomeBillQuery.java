/*
 * Modal search dialog that collects income-bill filter conditions: a month or a date range, income
 * nature, income account, an optional budget unit, a bill-number range, an amount range and a
 * summary text. The constructor builds absolutely positioned controls in init, then initData
 * refills them from the static UIAbstractIncomeBill.SEARCH_CONDITION_CACHE, so the cached values
 * replace the defaults that init set. No listeners are registered here. The confirm and cancel
 * buttons are handed out through getters, the typed getters read the current control values back,
 * and isDateSel reports which of the two time modes is chosen.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UIIncomeBillQuery extends JDialog {
	
	/**
	 * 时间范围的开始时间
	 */
	protected FTimeChooser fromDate = new FTimeChooser();
	/**
	 * 时间范围的结束时间
	 */
	protected FTimeChooser toDate = new FTimeChooser();
	/**
	 * 收入性质的选择控件
	 */
	protected FTreeAssistInput mk = new FTreeAssistInput();
	/**
	 * 收入账户的选择控件
	 */
	protected FTreeAssistInput bai = new FTreeAssistInput();
	/**
	 * 预算单位选择控件
	 */
	protected FTreeAssistInput en = new FTreeAssistInput();
	/**
	 * 单号范围起始内容编辑
	 */
	protected JTextField txtMinNO = new JTextField();
	/**
	 * 单号范围结束内容编辑
	 */
	protected JTextField txtMaxNO = new JTextField();
	/**
	 * 金额范围的起始内容编辑
	 */
	protected FDecimalField txtMinMoney = new FDecimalField();
	/**
	 * 金额范围的结束编辑内容
	 */
	protected FDecimalField txtMaxMoney = new FDecimalField();
	/**
	 * 摘要内容编辑
	 */
	protected JTextField txtRemark = new JTextField();
	
	/**
	 * Month mode radio; init puts it in a ButtonGroup with radioDate so only one of the two can be
	 * selected at a time.
	 */
	protected JRadioButton radioMon = new JRadioButton();
	
	private FlowLayout flowLayout1 = new FlowLayout();
	
	/**
	 * Month picker, filled in init with the twelve entries built there.
	 */
	protected FComboBox boxMon = new FComboBox();
	
	protected JRadioButton radioDate = new JRadioButton();

	protected JButton btnConfirm = new JButton("确定");
	
	protected JButton btnCancel = new JButton("取消");
	
	/**
	 * Bill screen passed in by the caller; it is only stored here and returned by getUiIncomeBill.
	 */
	private UIAbstractIncomeBill uiIncomeBill;
	
	/**
	 * When false, the budget unit label and input are hidden, left unpositioned and not added, and
	 * every row below them moves up by one step.
	 */
	private boolean isENEditable;

	private static final long serialVersionUID = -2990249038917905627L;
	
	public UIIncomeBillQuery(UIAbstractIncomeBill incomeBill, boolean isENEditable)  {
		super(Global.mainFrame, "收入单查询", true);
		this.uiIncomeBill = incomeBill;
		this.isENEditable = isENEditable;
		try {
			this.init();
			this.initData();
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
			// Placed roughly at screen center, with a size of 480 by 340.
			this.setBounds((screenSize.width - 480) / 2,
					(screenSize.height - 310) / 2, 480, 340);
		} catch (Exception e) {
			// An exception from init or initData is printed and skips the sizing above; the
			// constructor does not rethrow it.
			e.printStackTrace();
		}
	}

	//初始化控件
	private void init() {
		// 顶格定位、缩进定位、行间距和起始行位置
		int startLoc = 29;
		// startLoc and secondLoc are the x positions for labels and inputs, inc is the vertical
		// step between rows, and sum is the y of the current row, advanced by sum += inc as each
		// row is placed.
		int secondLoc = 91;
		int inc = 34;
		int sum = 58;
		String month = "";
        // Builds the month model string: i=3 appends "03#3月+", i=10 appends "10#10月+", and i=12
        // appends "12#12月" with no trailing "+", so the entries are joined by "+" and each starts
        // with a two-digit value.
        for (int i = 1; i < 13; i++) {
        	if (i < 10) {
        		month = month + "0" + String.valueOf(i) + "#" + String.valueOf(i) + "月" + "+"; 
        	} else if (i < 12) {
        		month = month + String.valueOf(i) + "#" + String.valueOf(i) + "月" + "+";
        	} else if (i == 12) {
        		month = month + String.valueOf(i) + "#" + String.valueOf(i) + "月";
        	}
        }
        this.boxMon.setTitleVisible(false);
        this.boxMon.setRefModel(month);
        //设置默认的月份为当前日期的月份
        String mon = DateUtil.getMonthOfTheDate(new Date());
        // The index is the month minus one: a month string of "07" parses to 7 and selects index
        // 6, the "07#7月" entry. initData may replace this selection from the cache.
        this.boxMon.setSelectedIndex(Integer.parseInt(mon) - 1);
        // 默认按月份查询
        this.radioMon.setSelected(true);
        JLabel lblDate = new JLabel("时间范围：");
        JPanel panelDate = new JPanel();
        JLabel lbl = new JLabel("至");

//      新建标签控件
        JLabel lblBank = new JLabel("收入账户：");
        JLabel lblEN = new JLabel("预算单位：");
        JLabel lblRemark = new JLabel("摘    要：");
        JLabel jLabel2 = new JLabel("单号范围：");
        JLabel jLabel3 = new JLabel("至");
        JLabel jLabel4 = new JLabel("金额范围：");
        JLabel jLabel5 = new JLabel("至");
        JLabel lblMK = new JLabel("收入性质：");
        // The group keeps month mode and date-range mode mutually exclusive, which isDateSel
        // relies on.
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioMon);
        bg.add(radioDate);
//      设置对应的下拉框
        this.setTreeAssistInput(this.mk, "MK", false);
        this.setTreeAssistInput(this.en, "EN", false);
        // Extra search condition appended to the account lookup, limiting it to codes starting
        // with 800; income nature gets a similar 003 filter further down.
        bai.setSearchCondition(" and chr_code like '800%'");
        this.setTreeAssistInput(this.bai, "BAC", false);
        //根据业务产品参数控制预算单位输入框是否可见
        if(!this.isENEditable) {
        	en.setVisible(this.isENEditable);
        	lblEN.setVisible(this.isENEditable);
        }
        
        this.fromDate.setTitleVisible(false);
        this.toDate.setTitleVisible(false);
        this.txtMinMoney.setTitleVisible(false);
        this.txtMaxMoney.setTitleVisible(false);
        
        // Null layout means every component below is placed by explicit setBounds, so moving a row
        // means changing its y arithmetic.
        getContentPane().setLayout(null);
        lblDate.setBounds(new Rectangle(startLoc, 19, 63, 23));
        panelDate.setBorder(BorderFactory.createEtchedBorder());
        panelDate.setBounds(new Rectangle(secondLoc, 14, 365, 36));
        panelDate.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.boxMon.setPreferredSize(new Dimension(50, 23));
        this.fromDate.setPreferredSize(new Dimension(111, 23));
        this.toDate.setPreferredSize(new Dimension(111, 23));
        lblMK.setBounds(new Rectangle(startLoc, sum, 63, 23));
        this.mk.setBounds(new Rectangle(secondLoc, sum, 135, 23));
        this.mk.setSearchCondition(" and chr_code like '003%'");
        
        // Trace with the budget unit shown: income nature at y 58, account 92, budget unit 126,
        // bill numbers 160, amounts 194, summary 228 and buttons 272. Without the budget unit,
        // every row from bill numbers down sits 34 higher, and the buttons are at 238.
        lblBank.setBounds(new Rectangle(startLoc, sum += inc, 63, 23));
        this.bai.setBounds(new Rectangle(secondLoc, sum, 135, 23));
        if(isENEditable) {
        	lblEN.setBounds(new Rectangle(startLoc, sum += inc, 63, 23));
        	this.en.setBounds(new Rectangle(secondLoc, sum, 134, 23));
        }
        jLabel2.setBounds(new Rectangle(startLoc, sum += inc, 63, 23));  
        jLabel3.setBounds(new Rectangle(236, sum, 15, 23));
        this.txtMinNO.setBounds(new Rectangle(secondLoc, sum, 135, 23));
        this.txtMaxNO.setBounds(new Rectangle(256, sum, 135, 23));
        jLabel4.setBounds(new Rectangle(startLoc, sum += inc, 63, 23));
        jLabel5.setBounds(new Rectangle(236, sum, 15, 23));
        this.txtMinMoney.setBounds(new Rectangle(secondLoc, sum, 135, 23));
        this.txtMaxMoney.setBounds(new Rectangle(256, sum, 135, 23));
        lblRemark.setBounds(new Rectangle(startLoc, sum += inc, 63, 23));
        this.txtRemark.setBounds(new Rectangle(91, sum, 300, 23));
        // Adding inc + 10 leaves a wider gap above the buttons than between the field rows.
        this.btnConfirm.setBounds(new Rectangle(256, sum += inc + 10, 70, 23));
        this.btnCancel.setBounds(new Rectangle(361, sum, 70, 23));

        // The date panel's left-aligned FlowLayout puts both modes on one line: the month radio
        // and box, then the date radio with the from and to pickers.
        panelDate.add(radioMon);
        panelDate.add(boxMon);
        panelDate.add(radioDate);
        panelDate.add(fromDate);
        panelDate.add(lbl);
        panelDate.add(toDate);
        getContentPane().add(lblDate);
        getContentPane().add(panelDate);
        getContentPane().add(lblBank);
        // The budget unit label and input are added only when editable, matching the positioning
        // above.
        if(isENEditable)
        	getContentPane().add(lblEN);
        getContentPane().add(lblMK);
        getContentPane().add(mk);
        if(isENEditable)
        	getContentPane().add(en);
        getContentPane().add(bai);
        getContentPane().add(jLabel2);
        getContentPane().add(this.txtMinNO);
        getContentPane().add(jLabel3);
        getContentPane().add(lblRemark);
        getContentPane().add(jLabel4);
        getContentPane().add(this.txtMinMoney);
        getContentPane().add(this.txtMaxNO);
        getContentPane().add(jLabel5);
        getContentPane().add(this.txtMaxMoney);
        getContentPane().add(this.txtRemark);
        getContentPane().add(this.btnConfirm);
        getContentPane().add(this.btnCancel);
	}

	private void initData() {
		// Reads the shared static cache, so the dialog reopens with the conditions held there
		// rather than with blank fields.
		IncomeBillSearchConditions condition = UIAbstractIncomeBill.SEARCH_CONDITION_CACHE;
		
		this.fromDate.setValue(condition.getStartDate());
		this.toDate.setValue(condition.getEndDate());
		this.en.setValue(condition.getEn_id());
		this.bai.setValue(condition.getBai_id());
		this.mk.setValue(condition.getMk_id());
		this.boxMon.setValue(condition.getMonth());
		this.txtMinMoney.setValue(condition.getMinMoney());
		this.txtMaxMoney.setValue(condition.getMaxMoney());
		this.txtMinNO.setText(condition.getMinBillNO());
		this.txtMaxNO.setText(condition.getMaxBillNO());
		
		// Restores the chosen time mode; setting both radios explicitly keeps the pair consistent
		// with the cached flag.
		if (condition.isDateSel()) {
			radioDate.setSelected(true);
			radioMon.setSelected(false);
			
		}
		else {
			radioDate.setSelected(false);
			radioMon.setSelected(true);
		}
		
		txtRemark.setText(condition.getSummary());
	}

	/**
	 * Common lookup setup: binds the element source code, sets title visibility, turns off
	 * setIsSetValueByExistingData and allows only leaf nodes to be chosen.
	 */
	private void setTreeAssistInput(FTreeAssistInput input, String source,
			boolean isTitleVisible) {
		input.setSource(source);
		input.setTitleVisible(isTitleVisible);
		input.setIsSetValueByExistingData(false);
		input.setOnlyLeafCanBeSelected(true);
	}

	/**
	 * The buttons are handed out so that handlers can be attached by the caller; this class
	 * registers none.
	 */
	public JButton getBtnCancel() {
		return btnCancel;
	}

	public JButton getBtnConfirm() {
		return btnConfirm;
	}

	public UIAbstractIncomeBill getUiIncomeBill() {
		return uiIncomeBill;
	}
	
	/**
	 * The value getters cast to String; a control holding any other type makes the cast throw
	 * ClassCastException.
	 */
	public String getFromDate() {
		return (String)fromDate.getValue();
	}
	
	public String getEndDate() {
		return (String)toDate.getValue();
	}
	
	public String getMonth() {
		return (String)boxMon.getValue();
	}
	
	public String getEn_id() {
		return (String)en.getValue();
	}
	
	public String getBai_id() {
		return (String)bai.getValue(); 
	}
	
	public String getMk_id() {
		return (String)mk.getValue();
	}
	
	public String getMinNO() {
		return txtMinNO.getText();
	}
	
	public String getMaxNO() {
		return txtMaxNO.getText();
	}
	
	/**
	 * Money values are returned uncast, as whatever object the decimal field holds.
	 */
	public Object getMinMoney() {
		return txtMinMoney.getValue();
	}
	
	public Object getMaxMoney() {
		return txtMaxMoney.getValue();
	}
	
	public String getRemark() {
		return txtRemark.getText();
	}
	
	/**
	 * True only when the date-range radio is selected; false means month mode, because the group
	 * allows only one selection.
	 */
	public boolean isDateSel() {
		if (radioDate.isSelected())
			return true;
		return false;
	}
	
}
