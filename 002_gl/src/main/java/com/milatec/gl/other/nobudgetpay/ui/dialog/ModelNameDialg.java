/*
 * A modal dialog that asks for a template name. The caller shows it, then reads getIsConfirm and
 * getModelName. Confirm only hides the dialog, so the typed name can still be read. Cancel
 * disposes it and leaves isConfirm false.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 模板名称设置窗口
 */
public class ModelNameDialg extends JDialog {
	private FTextField modelNameTxt = new FTextField();
	private FButton confirmBtn = new FButton();
	private FButton cancelBtn = new FButton();
	/**
	 * Stays false until confirm is pressed.
	 */
	private boolean isConfirm = false;
	
	public ModelNameDialg() {
		super(Global.mainFrame, true);
		super.setTitle("模板名字设置");
		this.initUI();
		this.initListeners();
	}
	
	/**
	 * 初始化控件
	 */
	private void initUI(){
		modelNameTxt.setTitle("  模板名字:"); 
		confirmBtn.setText("确定");
		cancelBtn.setText("取消");
		modelNameTxt.setProportion(0.3f);
		
		// Row width 120 with blank panels as spacers, so the name field gets its own row and the
		// two buttons share the last row.
		this.getContentPane().setLayout(new RowPreferedLayout(120));
		this.getContentPane().add(new JPanel(),new TableConstraints(1,80));
		this.getContentPane().add(modelNameTxt,new TableConstraints(1,80));
		this.getContentPane().add(new JPanel(),new TableConstraints(1,120));
		this.getContentPane().add(new JPanel(),new TableConstraints(1,20));
		this.getContentPane().add(confirmBtn,new TableConstraints(1,30));
		this.getContentPane().add(cancelBtn,new TableConstraints(1,30));
		
		this.setSize(new Dimension(250, 150));
		BookUIUtil.setToScreenCenter(this);

	}

	private void initListeners(){
		confirmBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				isConfirm = true;
				ModelNameDialg.this.setVisible(false);
			}
		});
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				isConfirm = false;
				dispose();
			}
		});
		
	}
	/**
	 * Meant to be read after the dialog closes.
	 */
	public String getModelName(){
		return (String)modelNameTxt.getValue();
	}
	public boolean getIsConfirm(){
		return isConfirm;
	}

}
