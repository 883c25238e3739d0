/*
 * Shows two check boxes for voucher generation, one to preview vouchers before generating them and
 * one to filter transition accounts, inside a border with no caption. Getters expose both, and
 * main opens the panel alone in a test dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 预览凭证
 * 
 * 
 */
public class PreviewComponent extends JPanel implements IAutoVoucherContants{
	private static final long serialVersionUID = 5086316287171574201L;
	private JCheckBox previewVoucher = new JCheckBox("生成前预览凭证");
	private JCheckBox filterVoucher = new JCheckBox("过滤过渡科目");

	public PreviewComponent(){
		createUI();
	}
	public void createUI() {
		
		setLayout(new RowPreferedLayout(70));
		add(previewVoucher,new TableConstraints(1,50));
		add(filterVoucher,new TableConstraints(1,50));
		// An empty title still draws a frame around both boxes, only without caption text.
		setBorder(BorderFactory.createTitledBorder(""));
	}
	public static void main(String[] args) {
		// Standalone test that puts the panel in the centre of a 670x450 dialog and shows it with
		// the older show() call.
		PreviewComponent p = new PreviewComponent();
		JDialog d = new JDialog();
		d.setSize(670, 450);
		d.setTitle("测试生成规则的窗口");
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(p ,BorderLayout.CENTER);
		d.show();
	}
	/**  
	 *  返回 previewVoucher。
	 * @return previewVoucher 
	 */
	public JCheckBox getPreviewVoucher() {
		return previewVoucher;
	}
	/**  
	 *  返回 filterVoucher。
	 * @return filterVoucher 
	 */
	public JCheckBox getFilterVoucher() {
		return filterVoucher;
	}
}
