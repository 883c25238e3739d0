/*
 * Locate dialog: the user picks a field in a combo box, types or chooses a value for it, and on
 * confirm the single field/value pair is passed to the owning AutoIncomeFundsDialog through
 * setRowSelected. The combo options are the money columns held in cols plus any extra codes passed
 * to setData. Picking an option runs initControlShow, which swaps the input control shown under
 * the combo. getData reads whichever control currentComp points to, so currentComp must stay in
 * step with what is on screen.
 */
package com.milatec.gl.other.incomefunds.ui.dialog;

import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 定位输入框 
 *
 */
public class OrientationDialog extends AbstractInputEditView {

	//顺序号
	private static final long serialVersionUID = 1L;
	
	//父类框口
	private AutoIncomeFundsDialog uiPay = null;

	//下拉控件
	private FComboBox box;
	//文本框
	private FTextField text;
	//树（辅助）
	private FTreeAssistInput tree;
	//时间控件
	private FTimeChooser time;
	
	//字段选项
	private String cols = "income_money#收入金额" +
			"+pay_money#已缴款金额" +
			"+bal_money#余额" +
			"+bill_money#本次缴款金额";
	
	//当前展示控件
	Component currentComp = new FTextField();
	
	//选择数据
	private java.util.Map selectMap = null;
	
	//table
	FTable billTable;
	
	/**
	 * The call order matters: createContentUI must build box before initContentUI calls setData,
	 * which writes the combo's options into box.
	 */
	public OrientationDialog(AutoIncomeFundsDialog uiPay) {
		
		// Kept so that sure() can hand the chosen field/value map back to the owning dialog.
		this.uiPay = uiPay;
		setTitle("定位");
		setDefaultSize(new Dimension(350,120));
		createView();
		setButtonWidthRatio(100, 30, 15);
		createContentUI();
		initContentUI();
		
	}

	/**
	 * 创建界面显示
	 */
	public void createContentUI() {
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		
		box = new FComboBox();
		box.setTitle("定位字段");
		text = new FTextField();
		text.setTitle("字段内容");
		tree = new FTreeAssistInput();
		tree.setTitle("字段内容");
		time = new FTimeChooser();
		time.setTitle("字段内容");
		
		// Each row's spans of 5, 80 and 15 add up to the 100 the layout was created with, which
		// centres the control with a margin on each side.
		p.add(new JLabel(),new TableConstraints(1,5));
		p.add(box,new TableConstraints(1,80));
		p.add(new JLabel(),new TableConstraints(1,15));
		
		p.add(new JLabel(),new TableConstraints(1,5));
		p.add(text,new TableConstraints(1,80));
		p.add(new JLabel(),new TableConstraints(1,15));
		
		p.add(new JLabel(),new TableConstraints(1,5));
		p.add(tree,new TableConstraints(1,80));
		p.add(new JLabel(),new TableConstraints(1,15));
		
		p.add(new JLabel(),new TableConstraints(1,5));
		p.add(time,new TableConstraints(1,80));
		
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p,BorderLayout.CENTER);
		// Only the combo and the text field show at first; the tree and time controls appear once
		// initControlShow picks them.
		tree.setVisible(false);
		time.setVisible(false);
		setResizable(false);
		
		//为字段选择框添加值改变事件
		box.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				// Any change of the chosen field rebuilds the content panel, so the input control
				// always matches the field type.
				initControlShow();
			}
		});
		
	}
	
	/**
	 * 通过选择的字段定位不同的控件展示
	 */
	protected void initControlShow() {
		
		// The match below is a substring test against cols, so any option code that appears in
		// cols uses the plain text field. An empty value also takes that path, because indexOf("")
		// returns 0.
		String value=(String)DataTools.formatNull(box.getValue());
		// Limits the tree's lookup to rows that are not deleted and belong to the current set
		// year.
		String condition = " and is_deleted=0 and set_year=" + Global.getSetYear();

		//控制控件的切换
		if(cols.indexOf(value) > -1) {
			if(value.equals("bill_date")) {
				currentComp = time;
				time.setVisible(true);
			} else {
				currentComp = text;
			}
		} else {
			// A code not found in cols, such as EN or IN_BS from initContentUI, is treated as a
			// dictionary source for the assist tree.
			tree.setSource(value);
			tree.setSearchCondition(condition);
			currentComp = tree;
			currentComp.setVisible(true);
		}
		
		// Everything is cleared and rebuilt, leaving just the combo and the chosen control, so
		// that only one input control is ever laid out.
		getContentPanel().removeAll();
		
		JPanel p = new JPanel();
		p.setLayout(new RowPreferedLayout(100));
		
		p.add(new JLabel(),new TableConstraints(1,5));
		p.add(box,new TableConstraints(1,80));
		p.add(new JLabel(),new TableConstraints(1,15));
		
		p.add(new JLabel(),new TableConstraints(1,5));
		p.add(currentComp,new TableConstraints(1,80));
		
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(p,BorderLayout.CENTER);
		
		// validate is needed after removeAll and add so that Swing lays the new panel out again.
		getContentPanel().repaint();
		getContentPanel().validate();
	}

	/**
	 * 初始化面板
	 */
	public void initContentUI() {
		
		StringBuffer eleStr = new StringBuffer();
		eleStr.append("EN#预算单位+");
		eleStr.append("IN_BS#收入分类+");
		
		// The extra entries use the same code#label form joined by "+" that cols uses, and setData
		// appends them after the money columns.
		setData(eleStr.toString());
	}

	/**
	 * 获得界面数据
	 */
	public Object getData() {
		
		// The map has the selected field code as its key and the entered value as its value.
		// currentComp starts as a separate FTextField, so before the first field switch the value
		// is read from text.
		Map m = new HashMap();
		if(currentComp instanceof FTextField) {
			m.put(box.getValue(),  text.getValue());
		} else if(currentComp instanceof FTreeAssistInput) {
			m.put(box.getValue(), tree.getValue());
		} else if (currentComp instanceof FTimeChooser) {
			m.put(box.getValue(), time.getValue());
		}
		return m;
	}

	/**
	 * 将父类数据转为本界面字段，并进行赋值
	 */
	public void setData(Object obj) {

		StringBuffer boxData = new StringBuffer();
		boxData.append(cols);
		// With null or empty input the combo offers only the columns in cols.
		if(obj == null || obj.toString().equals("")) {
			
		} else {
			boxData.append("+");
			boxData.append(obj.toString());
		}
		// The combo is given the full list as a "+"-separated string of code#label pairs, for
		// example "bal_money#余额".
		box.setRefModel(boxData.toString());
	}

	public void setParent(Object obj) {
	}

	protected void sure() {

		selectMap = (java.util.Map)getData();
		// getData puts a single entry in the map, so its first key is the selected field.
		String key = (String)selectMap.keySet().toArray()[0];
		String value = (String)selectMap.get(key);
		// An empty value keeps the dialog open with a prompt instead of locating a row.
		if(value == null||value.equals("")) {
			DialogUtil.showMessageBox("请输入字段内容！");
			return;
		} else {
			// The dialog is disposed before the owner selects the matching row.
			dispose();
			uiPay.setRowSelected(selectMap);
		}
		
	}
	
}
