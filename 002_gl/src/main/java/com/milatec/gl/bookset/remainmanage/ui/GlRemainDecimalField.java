/*
 * Shows a read-only amount field with a unit label and a "..." button that opens an attached
 * sub-dialog. The dialog is cast to IRemainResult when the button is pressed and when clear runs,
 * to IRemainMoney when a benlibi field is linked, and to IRemainUnit for setSubWindowUnit. After
 * setVisible(true) returns and isSure reports confirmation, the dialog's result becomes the
 * amount, and its benlibi value goes to the linked field if one is set.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainMoney;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainResult;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainUnit;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GlRemainDecimalField extends JPanel {

	private static final long serialVersionUID = 4584585129147125502L;
	private FDecimalField decimal = new FDecimalField(); //金额对象
	private JButton btnOpen = new JButton("..."); //展开
	private JLabel unit = new JLabel(); //单位
	/**
	 * Read by the constructor to split the ten layout columns. With 0.15, the amount gets
	 * DataTools.doubleToInt(8.5) columns and a title proportion of 0.4*0.85=0.34.
	 */
	private float titleProportion = (float) 0.4; //标题比例
	private float unitProportion = (float) 0.15; //单位比例
	/**
	 * While null, the button and clear do nothing.
	 */
	private JDialog window = null; // 子窗口
	private FDecimalField benlibi = null; // 本位币金额
	
	/**
	* 功能：创建带单位和展开按钮的金额控件
	*/
	public GlRemainDecimalField() {
		JPanel contentPanel = new JPanel();
		RowPreferedLayout r = new RowPreferedLayout(10); 
		r.setColumnGap(2); // 内部控件间距设为2
		contentPanel.setLayout(r);
		
		// 控件属性
		contentPanel.add(decimal, new TableConstraints(1, DataTools.doubleToInt(10 * (1 - unitProportion))));
		decimal.setProportion(titleProportion * (1 - unitProportion));
		
		// 单位标签
		contentPanel.add(unit, new TableConstraints(1, DataTools.doubleToInt(10 * unitProportion)));
		
		// 展开按钮
		Dimension size = new Dimension(r.getRowHeight(), r.getRowHeight());
		// The button is forced square, with both sides equal to the layout's row height.
		this.btnOpen.setPreferredSize(size);
		this.btnOpen.setMinimumSize(size);
		this.btnOpen.setMaximumSize(size);
		JPanel btnPanel  = new JPanel();
		btnPanel.setLayout(new BorderLayout());
		btnPanel.add(this.btnOpen, BorderLayout.NORTH);
		btnPanel.setPreferredSize(size);
		btnPanel.setMinimumSize(size);
		btnPanel.setMaximumSize(size);
		btnPanel.setBorder(BorderFactory.createEmptyBorder());
		btnOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(null == window) return;
				window.setVisible(true);
				// Checked only after setVisible returns, so nothing is copied when the dialog was
				// cancelled.
				if(((IRemainResult)window).isSure()) {
					decimal.setValue(((IRemainResult)window).getResult());
					if(null != benlibi) {
						benlibi.setValue(((IRemainMoney)window).getBenlibi());
					}
				}
			}
		});
		
		// 主界面布局
		this.setLayout(new BorderLayout());
		this.add(contentPanel, BorderLayout.CENTER);
		this.add(btnPanel, BorderLayout.EAST);
		
		// The amount can only be set through the sub-dialog or setValue.
		this.setEditable(false);
	}
	
	public void setTitle(String title) {
		this.decimal.setTitle(title);
	}
	
	public void setUnit(String unit) {
		this.unit.setText(unit);
	}
	
	public void setSubWindowUnit(String[] unit) {
		if(null == window) return;
		((IRemainUnit)window).setUnit(unit);
	}
	
	public double getValue() {
		return DataTools.todouble(decimal.getValue());
	}
	
	public void setValue(double value) {
		// The amount is passed to the field as the string form of the double.
		decimal.setValue(String.valueOf(value));
	}
	
	public void setSubWindow(JDialog window) {
		this.window = window;
	}
	
	public void setTitleProportion(float titleProportion){
		// Applied as given, not scaled by the unit proportion as the constructor does.
		this.titleProportion = titleProportion;
		this.decimal.setProportion(titleProportion);
	}

	public void setUnitProportion(float unitProportion){
		// Stored only; the constructor is the one place that reads it.
		this.unitProportion = unitProportion;
	}
	
	public void setEditable(boolean editable) {
		this.decimal.setEditable(editable);
	}
	
	/**
	 * @param benlibi the benlibi to set
	 */
	public void setBenlibi(FDecimalField benlibi) {
		this.benlibi = benlibi;
	}
	
	public JButton getBtnOpen() {
		return btnOpen;
	}
	
	public void clear() {
		// Delegates to the sub-dialog, which empties its own fields; this control's displayed
		// amount is left as it is.
		if(null == window) return;
		((IRemainResult)window).clear();
	}
	
}
