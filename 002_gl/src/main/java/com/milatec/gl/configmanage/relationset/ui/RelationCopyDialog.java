/*
 * Shows a modal list of existing relations that can be copied into the add/modify relation dialog
 * that opened it. On construction it builds an eight-column table and merges the base relations
 * with all relations from the parent's relation manager. It keeps only relations whose primary and
 * secondary element codes both appear in the parent's assist tree data. On confirm it copies the
 * selected row's codes and names into the parent's trees, marks the parent as "copy", loads the
 * base relation DTO and closes. The parent dialog is the shared state that this dialog both reads
 * and writes.
 */
package com.milatec.gl.configmanage.relationset.ui;

import com.milatec.gl.core.server.relation.dto.RelationDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class RelationCopyDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * The owning dialog supplies the relation manager, the code-to-name lookup and the filter
	 * list, and receives the chosen relation on confirm.
	 */
	private RelationAddAndModityDialog addAndModityDialog;
	private FTable relationTable;// 备选关系表格
	private FButton confirmButton; // 确定
	private FButton cancelButton; // 取消
	/**
	 * Reused for every column in initize, so afterwards it holds only the last column added.
	 */
	private FBaseTableColumn col;

	public RelationCopyDialog(RelationAddAndModityDialog addAndModityDialog) {
		// The dialog is modal over the main frame, so the setVisible(true) at the end of initize
		// blocks the caller until dispose runs.
		super(Global.mainFrame, true);	
		this.addAndModityDialog=addAndModityDialog;
		initize();
	}
	private void initize(){
		relationTable=new FTable();
		// Titles and ids are parallel arrays, and index i of each describes the same column, so
		// they must keep the same length and order.
		String[] startName = new String[]{"编号","帐套","主控要素编码","被控要素编码","年度","编码","主控要素","被控要素"};
		String[] startCode = new String[]{"relation_id", "st_id", "pri_ele_name", "sec_ele_name","set_year", "relation_code", "pri_ele_name_temp", "sec_ele_name_temp"};
		for(int i=0;i<startName.length;i++){
			col=new FBaseTableColumn();
			col.setId(startCode[i]);
			col.setTitle(startName[i]);
			// 前五列只保存数据，不显示
			if(i<=4){
				col.setWidth(startName[i].length()*13);
				col.setVisible(false);
			}
			relationTable.addColumn(col);
		}
		confirmButton=new FButton();
		confirmButton.setTitle("确定");
		cancelButton=new FButton();
		cancelButton.setTitle("取消");
		FPanel buttonPanel = new FPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);

		FPanel mainPanel = new FPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(relationTable, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// The table and listeners are prepared here because setVisible(true) below does not return
		// until the modal dialog closes.
		initTable();
		addListener();
				
		getContentPane().add(mainPanel);
		this.setSize(450, 400);
		// Centres the 450x400 window, so a 1920x1080 screen gives a position of (735, 340).
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-450)/2,(Toolkit.getDefaultToolkit().getScreenSize().height-400)/2);
		this.setResizable(false);
		this.setVisible(true);
	}
	
	private void initTable(){
		try{
			XMLData tempData = null;
			List relationTableData = new ArrayList();
			
			List result = addAndModityDialog.getRelationui().getRelationManage().getBaseRelations();
			// Appends all relations to the list returned by getBaseRelations.
			result.addAll(addAndModityDialog.getRelationui().getRelationManage().getAllRelation());
			RelationDTO relationdto = null;
			if(result==null || result.size()==0){
				return;
			}else{
				for(int i=0;i<result.size();i++){
					relationdto = (RelationDTO) result.get(i);
					
					String relation_id = relationdto.getRelationID().toString();
					// The set id is taken from the parent UI rather than the DTO, so every row
					// carries the same value.
					String st_id = addAndModityDialog.getRelationui().getStID();
					String pri_ele_name = relationdto.getPerEleName();
					String sec_ele_name = relationdto.getSecEleName();
					String relation_code = relationdto.getRelationCode();
					String set_year = relationdto.getSetYear();
	
					// Display names become the visible table text and are later used as tree roots
					// on confirm.
					String pri_ele_name_temp = addAndModityDialog.getRelationui().changeCodeToName(pri_ele_name);
					String sec_ele_name_temp = addAndModityDialog.getRelationui().changeCodeToName(sec_ele_name);
					
					// A relation becomes a row only when both of its codes pass the assist filter.
					if(doFiltRelation(pri_ele_name,sec_ele_name)){
						tempData = new XMLData();
						tempData.put("relation_id",relation_id);
						tempData.put("st_id",st_id);
						tempData.put("pri_ele_name",pri_ele_name);
						tempData.put("sec_ele_name",sec_ele_name);
						tempData.put("relation_code",relation_code);
						tempData.put("set_year",set_year);
						tempData.put("pri_ele_name_temp",pri_ele_name_temp);
						tempData.put("sec_ele_name_temp",sec_ele_name_temp);
						relationTableData.add(tempData);
					}
				}
			}
			relationTable.setData(relationTableData);			
		}catch(Exception e){
	       e.printStackTrace();
		}
	}
	
	/**
	 * 判断关系是否需要过滤 主要是通过辅助核算列表中是否包含该关系的主控要素和被控要素
	 * 如果关系的主控要素和被控要素都包含于辅助核算列表中，则可以引入，否则不能引入
	 */
	private boolean doFiltRelation(String pri_ele_name, String sec_ele_name) {

		// The code list is rebuilt on every call, which means once per candidate relation.
		List assistTreeData = this.addAndModityDialog.getAssistTreeData();
		int assistTreeDataSize = assistTreeData.size();
		
		String elementSet[] = new String[assistTreeDataSize];
		
		for (int i = 0; i < assistTreeDataSize; i++) {
			elementSet[i] = ((XMLData)assistTreeData.get(i)).get("ele_code").toString();
		}
		if (isMatch(elementSet, pri_ele_name) && isMatch(elementSet, sec_ele_name))
			return true;
		else
			return false;
	}
	
	private boolean isMatch(String elementSet[], String element) {
		// An empty code list or an empty code yields false, so a relation with a blank element
		// code is never offered.
		if (elementSet.length == 0 || element.equals(""))
			return false;
		for (int i = 0; i < elementSet.length; i++) {
			if (elementSet[i].equals(element))
				return true;
		}
		return false;
	}	
	
	private void addListener(){
		confirmButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				confirmAction();
			}
		});
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelAction();
			}
		});
	}
	
	private void confirmAction(){
		XMLData selectData = relationTable.getCurrentRow();
		// With no row selected a warning is shown and the dialog stays open.
		if(selectData==null){
			new MessageBox("请选择一条关联关系!",JOptionPane.WARNING_MESSAGE,1).setVisible(true);
			return;
		}
		// For each assist tree, the value holds the element code and the name holds its display
		// name.
		addAndModityDialog.getPriEleAssistTree().setValue(selectData.get("pri_ele_name"));
		addAndModityDialog.getPriEleAssistTree().setName(selectData.get("pri_ele_name_temp").toString());
		addAndModityDialog.getSecEleAssistTree().setValue(selectData.get("sec_ele_name"));
		addAndModityDialog.getSecEleAssistTree().setName(selectData.get("sec_ele_name_temp").toString());
		
		
		// Field names for each element code fill the parent's field trees, rooted at the element's
		// display name.
		List priEleTreeData = addAndModityDialog.getRelationui().getSecAndPriFieldName(selectData.get("pri_ele_name").toString());
		addAndModityDialog.getPriEleTree().setRoot(selectData.get("pri_ele_name_temp").toString());
		addAndModityDialog.getPriEleTree().setData(priEleTreeData);
		
		List secEleTreeData = addAndModityDialog.getRelationui().getSecAndPriFieldName(selectData.get("sec_ele_name").toString());
		addAndModityDialog.getSecEleTree().setRoot(selectData.get("sec_ele_name_temp").toString());
		addAndModityDialog.getSecEleTree().setData(secEleTreeData);
		
		addAndModityDialog.setType("copy");
		
		try{
			// If loading fails, the trees are already updated but the parent's DTO is left
			// unchanged, and the dialog still closes.
			RelationDTO tempDto = addAndModityDialog.getRelationui().getRelationManage().loadBaseRelation(selectData.get("relation_id").toString());
			addAndModityDialog.setRelationdto(tempDto);
		}catch(Exception e){
			e.printStackTrace();
		}
				
		this.dispose();
	}
	
	private void cancelAction(){
		// Closes the dialog without changing anything in the parent.
		this.dispose();
	}
}
