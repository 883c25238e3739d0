/*
 * Builds the upper part of a voucher preview: a centred bold "记账凭证" title, fields for voucher
 * type, number and attachment count, a ledger label and a main table beneath. createUI makes every
 * control, so the fields are null until the constructor has run. Getters hand the controls out for
 * the host to fill, and main shows the panel in a test dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ModelVSTopComponent extends JPanel implements IAutoVoucherContants{
	private static final long serialVersionUID = 5147218611863683965L;
	private FTextField billsCount;
	private JLabel st;
	private FTable mainTable;
	private FTextField voucherNumber;
	private FComboBox billType;
	public ModelVSTopComponent(){
		createUI();
	}
	private void createUI(){
		// = = = = = = = = = = 单据相关信息 = = = = = = = = = =
		Color bgColor = this.getBackground();// 空间面板背景
		// new Double(133).intValue() is just 133, so each header control is 133 by 20.
		Dimension controlsSize = new Dimension(new Double(133).intValue(), 20);// 控件的大小
		Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0,
				0);
		voucherNumber = ControlsUtil.createFTextField(
				"凭证号：", controlsSize, false, controlsBorder, bgColor);
		billsCount = ControlsUtil.createFTextField("附件数：",
				controlsSize, false, controlsBorder, bgColor);
		// The combo box is built directly rather than through ControlsUtil, so its size and
		// background are set by hand to match the two text fields.
		billType = new FComboBox(  "凭证类别:");
		billType.setPreferredSize(controlsSize);
		billType.setBackground(bgColor);

		// The same value, 0.45, is applied to all three header controls so they stay uniform.
		float billTitleWidth = 0.45f;
		voucherNumber.setProportion(billTitleWidth);
		billsCount.setProportion(billTitleWidth);
		billType.setProportion(billTitleWidth);

		// = = = = = = = = = = 明细表的一些信息 = = = = = = = = = =
		JLabel title = new JLabel("记账凭证");
		// Starts with fixed text; getSt returns the label so the text can be replaced.
		st = new JLabel("账套:[1001]总会预算内账套");
		title.setFont(new Font("宋体", Font.BOLD, 18));
		title.setHorizontalAlignment(SwingConstants.CENTER);
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new RowPreferedLayout(12));
		// Blank labels act as spacers on both sides of the title and between billType and
		// voucherNumber.
		titlePanel.add(new JLabel(), new TableConstraints(1, 4));
		titlePanel.add(title, new TableConstraints(1, 4));
		titlePanel.add(new JLabel(), new TableConstraints(1, 4));
		titlePanel.add(billType, new TableConstraints(1, 4));
		titlePanel.add(new JLabel(), new TableConstraints(1, 4));
		titlePanel.add(voucherNumber, new TableConstraints(1, 4));
		// st takes the constraint value 8, where every other cell takes 4.
		titlePanel.add(st, new TableConstraints(1, 8));
		titlePanel.add(billsCount, new TableConstraints(1, 4));
		// Empty border of 2 pixels above, 3 below and none at the sides.
		titlePanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 3, 0));
		
		this.setLayout(new BorderLayout());
		this.add(titlePanel,BorderLayout.NORTH);
		
		// The table sits in CENTER, so BorderLayout gives it all the space left after the title
		// panel.
		mainTable = new FTable();
		this.add(mainTable,BorderLayout.CENTER);
	}
	public static void main(String[] args) {
		JDialog d = new JDialog();
		d.setSize(500, 200);
		d.setTitle("测试");
		ModelVSTopComponent c = new ModelVSTopComponent();
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(c ,BorderLayout.CENTER);
		d.show();
	}
	/**  
	 *  返回 billType。
	 * @return billType 
	 */
	public FComboBox getBillType() {
		return billType;
	}
	/**  
	 *  返回 mainTable。
	 * @return mainTable 
	 */
	public FTable getMainTable() {
		return mainTable;
	}
	/**  
	 *  返回 voucherNumber。
	 * @return voucherNumber 
	 */
	public FTextField getVoucherNumber() {
		return voucherNumber;
	}
	/**  
	 *  返回 billsCount。
	 * @return billsCount 
	 */
	public FTextField getBillsCount() {
		return billsCount;
	}
	/**  
	 *  返回 st。
	 * @return st 
	 */
	public JLabel getSt() {
		return st;
	}
}
