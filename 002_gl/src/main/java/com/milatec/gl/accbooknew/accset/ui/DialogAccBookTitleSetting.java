/*
 * Shows a modal dialog with a fixed six-row checklist of title items and turns the rows the user
 * ticks into a title string. The constructor builds the table first, then the layout that places
 * it, then the button listeners. Confirm sets exitFlag before closing; cancel only closes. The
 * caller reads getExitFlag once the modal dialog returns, and getData then joins the ticked names
 * in row order.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

public class DialogAccBookTitleSetting extends JDialog {

	private static final long serialVersionUID = 1L;
	private FTable table;
	
	private FButton confirmButton;
	private FButton cancelButton;
	
	private boolean exitFlag = false;
	
	/**
	 * The two arrays are parallel: index 0 is the editable tick column and index 1 the name
	 * column, and the ids double as the keys of each row's XMLData.
	 */
	private String[] table_name = new String[] {"选择","中文名称"};
	private String[] table_id = new String[] {"selected","name"};
	
	public DialogAccBookTitleSetting(){
		// Passing true makes the dialog modal, so showing it blocks the caller until dispose runs.
		super(Global.mainFrame,"账簿类型设置",true);
		// Must run before init, because init adds the table field to the panel.
		initTable();
		init();
		initListener();
	}
	
	/**
	 * 初始页面
	 */
	private void init(){
		FPanel mainPanel = new FPanel();
		mainPanel.setLayout(new BorderLayout());
		
		FPanel buttonPanel = new FPanel();
		FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
		buttonPanel.setLayout(flowLayout);
		confirmButton = new FButton();
		confirmButton.setTitle("确定");
		cancelButton = new FButton();
		cancelButton.setTitle("取消");
		
		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);
		
		mainPanel.add(table,BorderLayout.CENTER);
		mainPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		this.getContentPane().add(mainPanel);
		this.setBounds(0,0,850,600);
		
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
	
		
		int width=300;
		int height=200;
		
		// The final size is 300x200. For example, on a 1920x1080 screen the location works out to
		// (810, 440), which centres it.
		setSize(width,height);
		setResizable(false);
		setLocation((screenWidth-width)/2,(screenHeight-height)/2);
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener(){
		confirmButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				confirmEvent();
			}
		});
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelEvent();
			}
		});
	}
	
	
	private void confirmEvent(){
		// Only confirm sets this flag, so cancel or closing the window leaves it false.
		exitFlag = true;
		dispose();
	}
	
	private void cancelEvent(){
		dispose();
	}
	
	private void initTable(){
		table = new FTable();
		for(int i = 0;i<table_name.length;i++){
			FBaseTableColumn col = new FBaseTableColumn();
			// Only the first column gets a checkbox editor and is made editable.
			if(i==0){
				col.setTitle(table_name[i]);
				col.setWidth(table_name[i].length()*30);
				col.setId(table_id[i]);
				col.addControl(new FCheckBox());
				col.setEditable(true);
				col.setVisible(true);
			}
			// Every column ends with width = label length * 40, so a two-character label gives 80.
			col.setTitle(table_name[i]);
			col.setWidth(table_name[i].length()*40);
			col.setId(table_id[i]);
			table.addColumn(col);
		}
		
		List tableData = new ArrayList();
		XMLData data = new XMLData();
		// Selection is stored as the string "false", not a boolean, and getData compares against
		// the string "true".
		data.put(table_id[0],"false");
		data.put(table_id[1],"起止日期");
		tableData.add(data);
		
		data = new XMLData();
		data.put(table_id[0],"false");
		data.put(table_id[1],"起止月份");
		tableData.add(data);
		
		data = new XMLData();
		data.put(table_id[0],"false");
		data.put(table_id[1],"当前年度");
		tableData.add(data);
		
		data = new XMLData();
		data.put(table_id[0],"false");
		data.put(table_id[1],"账套编码");
		tableData.add(data);

		data = new XMLData();
		data.put(table_id[0],"false");
		data.put(table_id[1],"账套名称");
		tableData.add(data);
		
		data = new XMLData();
		data.put(table_id[0],"false");
		data.put(table_id[1],"换行符号");
		tableData.add(data);
		
		table.setData(tableData);
	}
	
	public boolean getExitFlag(){
		return exitFlag;
	}
	
	public String getData(){
		String title = "";
		List tabledata = table.getData();
		int tabledatasize = tabledata.size();
		for(int i = 0;i < tabledatasize;i++){
			// Every row must hold both keys, since toString is called on each looked-up value.
			if(((XMLData)tabledata.get(i)).get(table_id[0]).toString().equals("true")){
				// Each ticked row appends "+[name]". With rows one and three ticked, the string
				// becomes "+[first]+[third]".
				title=title+"+["+((XMLData)tabledata.get(i)).get(table_id[1]).toString()+"]";
			}
		}
		// Returns the empty string when nothing is ticked.
		if(title.equals("")){
			return title;
		}
		// Drops the leading '+', so "+[first]+[third]" becomes "[first]+[third]".
		return title.substring(1,title.length());
	}

}
