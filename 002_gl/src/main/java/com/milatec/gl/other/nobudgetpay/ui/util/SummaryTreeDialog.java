/*
 * Modal, undecorated 300 by 300 summary picker placed at a given screen point, with a
 * SummaryTreePanel above OK and Cancel buttons. The constructor builds the UI and shows the dialog
 * last, so it blocks until a button disposes it. Callers then check getIsOk and read getData or
 * getSelectedData.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

public class SummaryTreeDialog extends FDialog{
	private static final long serialVersionUID = 1L;
	private SummaryTreePanel treePanel;
	private JPanel buttonPanel; //按钮面板
	private FButton saveBtn; //确定按钮
	private FButton cancelBtn; //取消按钮
	private Object[] params; //过滤条件
	private Point point; //位置
	/**
	 * Four nulls until OK replaces them with the panel's data.
	 */
	private String[] result = new String[4]; //返回值
	/**
	 * Never reassigned, so getData is always asked with an empty type.
	 */
	private String type="";
	private boolean isOk = false;
	
	public SummaryTreeDialog(Point point){
		super(Global.mainFrame,true);
		super.setTitle("摘要");
		this.point = point;
		initUI();
	}
	
	private void initUI(){
		this.getContentPane().setLayout(new BorderLayout());
		
		treePanel = new SummaryTreePanel(this);
		
		this.getContentPane().add(treePanel,BorderLayout.CENTER);
		
		initButtonPanel();
		this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		addListeners();
		// Runs last because it shows the modal dialog and blocks until the dialog is disposed.
		setLocation();
	}
	
	private void initButtonPanel(){
		buttonPanel = new JPanel();
		saveBtn = new FButton(null,"确定");
		cancelBtn = new FButton(null,"取消");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(saveBtn);
		buttonPanel.add(cancelBtn);
	}
	
	private void addListeners(){
		//确定按钮的事件监听
		saveBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				isOk = true;
				// OK records acceptance and copies the panel's current data before disposing;
				// Cancel only clears isOk and leaves result as it was.
				setData(treePanel.getData(type));
				dispose();
			}
		});
		//取消按钮的事件监听
		cancelBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				isOk = false;
				dispose();
			}
		});
	}
	
	public void setIsOk(boolean isOk){
		this.isOk = isOk;
	}
	
	public boolean getIsOk(){
		return isOk;
	}
	
	/**
	 * 功能:设置对话框的大小、位置、状态
	 */
	private void setLocation(){
		Dimension size = new Dimension(300,300);
		this.setSize(size);
		this.setLocation(point);
		this.setModal(true);
		// Undecorated must be set before setVisible, while the window is not yet displayable.
		this.setUndecorated(true);//true对话框没有装饰者，false代表有装饰者
		this.setVisible(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	public void setData(String[] result){
		this.result = result;
	}
	
	public String[] getData(){
		return result;
	}
	
	public List getSelectedData() {
		// Delegates to the panel, so it reflects the tree's selection even after the dialog has
		// closed.
		return treePanel.getSelectedData();
	}
}
