/*
 * Composite panel pairing a read-only decimal field and a unit label with a "..." button that
 * opens an attached dialog. The dialog must implement IResult, IMoney when a benlibi field is
 * linked, and IUnit for setSubWindowUnit. On confirmation its result is copied into the main field
 * and its benlibi amount into the linked field. Without a dialog, the button, setSubWindowUnit and
 * clear do nothing.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IMoney;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IResult;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IUnit;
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

/**
 * 常用金额显示组件
 */
public class GlCommonDecimalField extends JPanel
{
	private static final long serialVersionUID = 4584585129147125502L;

	/**
	 * 主显示金额输入框
	 */
	private FDecimalField decimal = new FDecimalField();

	/**
	 * 打开子窗口的按钮
	 */
	private JButton btnOpen = new JButton("...");

	/**
	 * 单位名称显示组件
	 */
	private JLabel unit = new JLabel();

	/**
	 * 标题与主输入框显示比例
	 */
	private float titleProportion = 0.4f;

	/**
	 * 单位名称显示组件与主输入框显示比例
	 */
	private float unitProportion = 0.15f;

	
	/**
	 * Attached through setSubWindow and cast to IResult, IMoney or IUnit by the methods that use
	 * it, so it must implement each interface that is used.
	 */
	private JDialog window = null;
	
	/**
	 * 本位币金额输入框
	 */
	private FDecimalField benlibi = null;
	
	/**
	 * 构造方法
	 */
	public GlCommonDecimalField()
	{
		JPanel contentPanel = new JPanel();
		RowPreferedLayout r = new RowPreferedLayout(10);
		r.setColumnGap(2);
		contentPanel.setLayout(r);
		// The row is 10 units wide: with unitProportion 0.15 the field is given (1 - 0.15) * 10 =
		// 8.5 units and the label 0.15 * 10 = 1.5, each converted by DataTools.doubleToInt.
		contentPanel.add(decimal,new TableConstraints(1,
				DataTools.doubleToInt((1 - unitProportion) * 10)));
		// The title ratio is scaled by the field's share of the row: 0.4 * 0.85 = 0.34.
		decimal.setProportion(titleProportion * (1 - unitProportion));
		contentPanel.add(unit,new TableConstraints(1,
				DataTools.doubleToInt(unitProportion * 10)));
		// The button is a square whose side equals the layout row height, fixed through its
		// preferred, minimum and maximum sizes, and its holder panel is sized the same.
		Dimension size = new Dimension(r.getRowHeight(),r.getRowHeight());
		btnOpen.setPreferredSize(size);
		btnOpen.setMinimumSize(size);
		btnOpen.setMaximumSize(size);
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BorderLayout());
		btnPanel.add(btnOpen,BorderLayout.NORTH);
		btnPanel.setPreferredSize(size);
		btnPanel.setMinimumSize(size);
		btnPanel.setMaximumSize(size);
		btnPanel.setBorder(BorderFactory.createEmptyBorder());
		btnOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(null==window)
					return;
				// isSure is read as soon as setVisible returns, so the result is picked up only if
				// the dialog blocks until it is closed.
				window.setVisible(true);
				if(((IResult)window).isSure()){
					decimal.setValue(((IResult)window).getResult());
					if(null!=benlibi)
						benlibi.setValue(((IMoney)window).getBenlibi());
				}
			}
		});
		this.setLayout(new BorderLayout());
		add(contentPanel,BorderLayout.CENTER);
		add(btnPanel,BorderLayout.EAST);
		// The main field starts read-only, so its value normally arrives through the dialog or
		// through setValue.
		setEditable(false);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            窗口标题
	 */
	public void setTitle(String title)
	{
		decimal.setTitle(title);
	}

	/**
	 * 设置单位名称显示组件内容
	 * 
	 * @param unit
	 *            单位名称显示信息
	 */
	public void setUnit(String unit)
	{
		this.unit.setText(unit);
	}
	
	/**
	 * 设置子窗口显示金额类型
	 */
	public void setSubWindowUnit(String[]unit)
	{
		if(null==window)
			return;
		((IUnit)window).setUnit(unit);
	}

	/**
	 * 获取主输入框显示内容
	 * 
	 * @return 主输入框中显示的内容
	 */
	public double getValue()
	{
		return DataTools.todouble(decimal.getValue());
	}

	/**
	 * 设置主输入框显示内容
	 * 
	 * @param value
	 */
	public void setValue(double value)
	{
		decimal.setValue(String.valueOf(value));
	}

	public void setSubWindow(JDialog window) {
		this.window = window;
	}
	
	/**
	 * Unlike the constructor, this applies the ratio directly, without scaling it by the unit
	 * share.
	 */
	public void setTitleProportion(float titleProportion)
	{
		this.titleProportion = titleProportion;
		decimal.setProportion(titleProportion);
	}

	/**
	 * Only stores the value: the layout is built in the constructor, so a later change does not
	 * resize the existing cells.
	 */
	public void setUnitProportion(float unitProportion)
	{
		this.unitProportion = unitProportion;
	}

	public void setEditable(boolean editable)
	{
		decimal.setEditable(editable);
	}
	
	public void setBenlibi(FDecimalField benlibi) {
		this.benlibi = benlibi;
	}
	
	public JButton getBtnOpen() {
		return btnOpen;
	}
	
	/**
	 * 窗口重置
	 */
	public void clear()
	{
		if(null != window){
		    ((IResult)this.window).clear();
		}
	}
	
}
