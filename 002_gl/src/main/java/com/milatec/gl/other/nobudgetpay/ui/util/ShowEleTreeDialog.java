/*
 * Modal, undecorated 300 by 300 element picker owned by the main frame, with a
 * TreeQueryPanelForSheet above OK and Cancel buttons. Each constructor stores its arguments and
 * then builds the UI, and the last build step makes the dialog visible. Because the dialog is
 * modal, the constructor does not return until a button disposes it. Callers then read getIsOk,
 * and then getData in single mode or getSelectedData in batch mode.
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

public class ShowEleTreeDialog extends FDialog{
	private static final long serialVersionUID = 1L;
	private TreeQueryPanelForSheet treePanel;
	private JPanel buttonPanel; //按钮面板
	private FButton saveBtn; //确定按钮
	private FButton cancelBtn; //取消按钮
	private Object[] params; //过滤条件
	private Point point; //位置
	/**
	 * Holds four nulls until OK in single mode replaces it with the panel's data; Cancel leaves it
	 * unchanged.
	 */
	private String[] result = new String[4]; //返回值
	private String type="";
	private boolean isOk = false;
	private boolean batchFlag = false;//是否批量关联标志
	private List data = null;
	
	public ShowEleTreeDialog(Object[] params,String type){
		super(Global.mainFrame,true);
		super.setTitle("基础要素窗体");
		this.params = params;
		this.type = type;
		initDialog();
	}
	
	public ShowEleTreeDialog(Object[] params,Point point,String type){
		super(Global.mainFrame,true);
		super.setTitle("基础要素窗体");
		this.params = params;
		this.point = point;
		this.type = type;
		initDialog();
	}
	
	public ShowEleTreeDialog(Object[] params,Point point,String type, boolean batchFlag, List data){
		super(Global.mainFrame,true);
		super.setTitle("基础要素窗体");
		this.params = params;
		this.point = point;
		this.type = type;
		this.data = data;//已关联的数据
		this.batchFlag = batchFlag;//是否批量关联标志
		initDialog();
	}
	
	/**
	 * Reads params, type, batchFlag and data, so every constructor assigns them before calling
	 * this; batch mode also passes the already linked data to the panel.
	 */
	private void initDialog(){
		this.getContentPane().setLayout(new BorderLayout());
		if(batchFlag){
			treePanel = new TreeQueryPanelForSheet(this,params,type,batchFlag,data);
		}else{
			treePanel = new TreeQueryPanelForSheet(this,params,type);
		}
		
		this.getContentPane().add(treePanel,BorderLayout.CENTER);
		
		initButtonPanel();
		this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		
		addListeners();
		
		// Must stay last: it shows the modal dialog and blocks until dispose, so anything placed
		// after it would run only once the dialog has closed.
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
				// In batch mode result is not filled; callers get the choice through
				// getSelectedData instead.
				if(!batchFlag){//如果不是批量关联
					setData(treePanel.getData(type));
				}
				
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
		// Calls the inherited setLocation(Point), not this private method.
		this.setLocation(point);
		this.setModal(true);
		this.setUndecorated(true);//true对话框没有装饰者，false代表有装饰者
		// setUndecorated comes before setVisible because it may only be changed while the window
		// is not displayable.
		this.setVisible(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	public void setData(String[] result){
		this.result = result;
	}
	
	public String[] getData(){
		return result;
	}
	
	/** 获取选中值，这里主要服务于批量关联 */
	public List getSelectedData() {
		// Reads straight from the tree panel, which stays reachable after the dialog is disposed.
		return treePanel.getSelectedData();
	}
}
