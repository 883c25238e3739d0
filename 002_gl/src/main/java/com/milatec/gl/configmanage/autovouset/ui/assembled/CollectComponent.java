/*
 * Lays out the summary options of an automatic voucher setup: two check boxes and a titled radio
 * group. All three are exposed by getters so the host screen can read and set the choices, and
 * main opens the panel alone in a test dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CollectComponent extends JPanel implements IAutoVoucherContants{
	private static final long serialVersionUID = -259050151919332558L;
	private JCheckBox collectVoucher = new JCheckBox("将不同的单据汇总到一张凭证上");
	private JCheckBox collectVoucherDetail = new JCheckBox("将对每张凭证的明细按照会计科目的辅助核算进行汇总");
	private FRadioGroup billsCollect = new FRadioGroup("");
	public CollectComponent(){
		createUI();
	}
	public void createUI() {
		
		// The options come from this one string, which lists three entries, each a code and a
		// label joined by '#', separated by '+'.
		billsCollect.setRefModel("1#不汇总+2#按日期汇总+3#全部汇总");
		billsCollect.setBorder(BorderFactory.createTitledBorder("多单汇总设置"));
		setLayout(new RowPreferedLayout(70));
		add(collectVoucher,new TableConstraints(1,50));
		add(billsCollect,new TableConstraints(2,40));
		add(collectVoucherDetail,new TableConstraints(1,50));
		// The outer titled border frames all three controls, while billsCollect carries its own
		// inner title.
		setBorder(BorderFactory.createTitledBorder("汇总方式设置"));
	}
	/**  
	 *  返回 billsCollect。
	 * @return billsCollect 
	 */
	public FRadioGroup getBillsCollect() {
		return billsCollect;
	}
	/**  
	 *  返回 collectVoucher。
	 * @return collectVoucher 
	 */
	public JCheckBox getCollectVoucher() {
		return collectVoucher;
	}
	/**  
	 *  返回 collectVoucherDetail。
	 * @return collectVoucherDetail 
	 */
	public JCheckBox getCollectVoucherDetail() {
		return collectVoucherDetail;
	}
	/**
	 * @description    入口
	 * @param args
	 * -----------------------------------<br>
	 */
	public static void main(String[] args) {
		// Runs the panel standalone in a 670x450 dialog; show() is the older form of
		// setVisible(true).
		CollectComponent p = new CollectComponent();
		JDialog d = new JDialog();
		d.setSize(670, 450);
		d.setTitle("测试多个模板设置的窗口");
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(p ,BorderLayout.CENTER);
		d.show();

	}
}
