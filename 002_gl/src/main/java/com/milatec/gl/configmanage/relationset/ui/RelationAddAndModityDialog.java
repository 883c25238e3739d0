/*
 * A modal dialog for adding, modifying or copying a relation between a controlling element and a
 * controlled element. It builds a RelationDTO whose relation map ties each controlling node's
 * chr_id to a list of checked controlled chr_ids. The two assist inputs pick elements from the
 * loaded element list and fill the left and right trees. Selecting a node in the left tree stores
 * the right tree's checks for the node that was selected before, then restores the checks for the
 * new node. Confirm stores the current node's checks, fills the header fields, and saves or
 * updates through the owning UIRelation's relation manager.
 */
package com.milatec.gl.configmanage.relationset.ui;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.relation.dto.RelationDTO;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The type string set at construction decides three things: whether input is validated, whether a
 * new id is generated, and whether an existing relation is loaded with its inputs locked.
 */
public class RelationAddAndModityDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * This default instance is replaced by the constructor argument before initize runs, so every
	 * method uses the caller's UIRelation.
	 */
	private UIRelation relationui = new UIRelation();
	
	/**
	 * add,modify,copy
	 */
	String type="";

	private FTextField relationCode;

	private FButton copyButton;
	private FButton confirmButton;
	private FButton cancelButton;
	
	private FTreeAssistInput priEleAssistTree;    
	private FTreeAssistInput secEleAssistTree;    
	private FTree priEleTree;
	private FTree secEleTree;
	
	/**
	 * Element list loaded once in initize and given to both assist inputs as their data.
	 */
	private List	AssistTreeData;

	/**
	 * Working DTO for the relation being edited. Picking an element in either assist input
	 * replaces it with a fresh one, which drops any checks already stored.
	 */
	private RelationDTO relationdto;

	/**
	 * The left-tree node whose checks the right tree currently shows. It stays null until the
	 * first left-tree selection, which lets addDetailIntoDTO tell the first selection from later
	 * ones.
	 */
	private XMLData tempData;

	/**
	 * Service used only by getAllElement to load the element list.
	 */
	private IElement element=(IElement) BusinessFactory.getIElement();


	/**
	 * initize ends with setVisible(true) on a modal dialog, so this constructor returns only after
	 * the dialog has been disposed.
	 */
	public RelationAddAndModityDialog(UIRelation relationui,String type) {
		super(Global.mainFrame, true);
		this.relationui = relationui;
		this.type=type;
		initize();
	}

	private void initize() {
		AssistTreeData=getAllElement();
		
		relationdto = new RelationDTO();

		relationCode = new FTextField("\u5173\u8054\u5173\u7cfb\u7f16\u7801");
		// The relation code is limited to 12 characters.
		relationCode.setMaxLength(12);
		relationCode.setTitlePosition("left");
		
		priEleAssistTree = new FTreeAssistInput("\u4e3b\u63a7\u8981\u7d20");
		priEleAssistTree.setRefModel(new RelationRefModel());
		priEleAssistTree.setIsSetValueByExistingData(false);
		    priEleAssistTree.setData(AssistTreeData);
		priEleAssistTree.setEditable(false);
		
		secEleAssistTree = new FTreeAssistInput("\u88ab\u63a7\u8981\u7d20");
		secEleAssistTree.setRefModel(new RelationRefModel());
		secEleAssistTree.setIsSetValueByExistingData(false);
		   secEleAssistTree.setData(AssistTreeData);
		secEleAssistTree.setEditable(false);

		FPanel inputPanel = new FPanel();
		inputPanel.setLayout(new RowPreferedLayout(25));
		inputPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
		relationCode.setProportion(0.16f);
		inputPanel.add(relationCode, new TableConstraints(1, 24, true, true));
		inputPanel.add(new FBlankPanel(), new TableConstraints(1, 2));
		priEleAssistTree.setProportion(0.122f);
		inputPanel.add(priEleAssistTree, new TableConstraints(1, 23, true, true));
		inputPanel.add(new FBlankPanel(), new TableConstraints(1, 2));
		secEleAssistTree.setProportion(0.122f);
		inputPanel.add(secEleAssistTree, new TableConstraints(1, 23, true, true));
		inputPanel.setBorder(BorderFactory.createTitledBorder(""));

		confirmButton = new FButton();
		cancelButton = new FButton();
		copyButton = new FButton();
		
		cancelButton.setTitle("\u53d6\u6d88");
		confirmButton.setTitle("\u786e\u8ba4");
		copyButton.setTitle("\u590d\u5236");

		FPanel buttonPanel = new FPanel();
		buttonPanel.setLayout(new RowPreferedLayout(20));
		buttonPanel.add(copyButton, new TableConstraints(1, 3, true, true));
		buttonPanel.add(new FPanel(), new TableConstraints(1, 11, true, true));
		buttonPanel.add(confirmButton, new TableConstraints(1, 3, true, true));
		buttonPanel.add(cancelButton, new TableConstraints(1, 3, true, true));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		FPanel topPanel = new FPanel();	
		topPanel.setLayout(new BorderLayout());
		topPanel.add(inputPanel, BorderLayout.CENTER);
		topPanel.add(buttonPanel, BorderLayout.SOUTH);
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		
		// controlling element tree
		priEleTree = new FTree();
		priEleTree.setRoot("\u4e3b\u63a7\u8981\u7d20");
		priEleTree.removeData();

		FScrollPane detailLeftPanel = new FScrollPane();
		detailLeftPanel.getViewport().add(priEleTree);

		// controlled element tree
		secEleTree = new FTree();
		secEleTree.setRoot("\u88ab\u63a7\u8981\u7d20");
		secEleTree.setIsCheck(true);
		secEleTree.setGetParentByChild(true);
		secEleTree.removeData();
		
		FScrollPane detailRightPanel = new FScrollPane();
		detailRightPanel.getViewport().add(secEleTree);

		FSplitPane detailSplitPanel = new FSplitPane();	
		detailSplitPanel.add(detailLeftPanel, "left");
		detailSplitPanel.add(detailRightPanel, "right");
		detailSplitPanel.setDividerLocation(275);
		
		FPanel mainPanel = new FPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(detailSplitPanel, BorderLayout.CENTER);
		
		// Modify data is loaded before addListener runs. So the setValue calls in initDataByType
		// cannot trigger initPriEleAssistTree or initSecEleAssistTree, which would replace the
		// loaded relationdto with an empty one.
		if(type.equals("modify")){
			initDataByType();
		}
		addListener();
		this.getContentPane().add(mainPanel);
		// Width 550 and height 510 are repeated in the centring sum. With a 1920x1080 screen the
		// dialog is placed at (685, 285).
		setSize(550, 510);
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-550)/2,
				(Toolkit.getDefaultToolkit().getScreenSize().height-510)/2);
		setResizable(false);
		setVisible(true);
	}
	/**
	 * Called once from initize. A second call would register every listener again, and each action
	 * would then run twice.
	 */
	public void addListener(){
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelAction();
			}
		});
		confirmButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				confirmAction();
			}
		});
		copyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				copyAction();
			}
		});
		priEleAssistTree.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent arg0) {
				initPriEleAssistTree();
			}	
		});
		secEleAssistTree.addValueChangeListener(new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent arg0) {
				initSecEleAssistTree();
			}	
		});
		// Only the left tree's selection drives storing and restoring checks. Changing checks in
		// the right tree changes nothing in the DTO until another left node is selected or confirm
		// is pressed.
		priEleTree.addTreeSelectionListener(new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent e) {
				addDetailIntoDTO();
			}
		});
	}

	private void cancelAction() {
		dispose();
	}

	private void confirmAction() {
		// input is only validated when adding or copying
		if(type.equals("add")||type.equals("copy")){
			if(!checkData())
				return;
		}
		
		if(relationdto==null){
			relationdto=new RelationDTO();
		}
		
		// addDetailIntoDTO only stores a node's checks when another node is selected. This step
		// stores the checks for the node that is selected at confirm time. If that node has
		// nothing checked, its entry is removed and none is added.
		XMLData priEleTreeData = priEleTree.getSelectedData();
		if(priEleTreeData!=null&&priEleTreeData.size()!=0){
			String pri_ele_id = priEleTreeData.get("chr_id").toString();
			List		secEleTreeList = secEleTree.getAllSelectedDatas();
			delDetailFromMap(pri_ele_id);
			addDetailIntoDTOMap(pri_ele_id, secEleTreeList);
			
		}
		
		// An empty map means no details were chosen. A message is shown and the dialog stays open.
		if(relationdto.getRelationMap()==null||relationdto.getRelationMap().size()==0){
			new MessageBox("\u8bf7\u9009\u62e9\u5173\u8054\u5173\u7cfb\u660e\u7ec6\uff01", 2, 1).setVisible(true);
			return;
		}
		
		// Add and copy get a fresh id from the SEQ_GL_ID sequence. Modify keeps the id loaded in
		// initDataByType.
		if(type.equals("add")||type.equals("copy")){
			String relation_id = UUIDRandom.generateNumberBySeq("SEQ_GL_ID");
			relationdto.setRelationID(relation_id);
		}
		
		String relation_code = relationCode.getValue().toString();
		String pri_ele_name = priEleAssistTree.getValue().toString();
		String sec_ele_name = secEleAssistTree.getValue().toString();
		String set_year = relationui.getSetYear();
		String st_id = relationui.getStID();

		relationdto.setRelationCode(relation_code);
		relationdto.setPerEleName(pri_ele_name);
		relationdto.setSecEleName(sec_ele_name);
		relationdto.setSetYear(set_year);
		relationdto.setStID(st_id);	
		
		try{
			// Entries whose id list is as long as the right tree's data are removed before the
			// save or update call.
			deleteDataForAllSelected(relationdto);
			if(type.equals("add")||type.equals("copy"))
			{
				relationui.getRelationManage().saveRelations(relationdto);
				// After a save the owning table is refreshed by the new code. After an update it
				// is refreshed with an empty string.
				relationui.findDataFromMap(relation_code);
			}
			else{
				relationui.getRelationManage().updateRelations(relationdto);	
				relationui.findDataFromMap("");
			}
		}
		catch(Exception e)
		{
			// On failure the stack trace is printed and the dialog stays open, so the user can
			// retry.
			new MessageBox("\u4fdd\u5b58\u5173\u8054\u5173\u7cfb\u5931\u8d25\uff01", 2, 1).setVisible(true);
			e.printStackTrace();
			return;
		}
		new MessageBox("\u4fdd\u5b58\u5173\u8054\u5173\u7cfb\u6210\u529f\uff01", 2, 1).setVisible(true);
		dispose();
	}

	private void copyAction() {
		// Passes this dialog to the copy dialog. Through its public getters and setters, the copy
		// dialog can reach the inputs, replace relationdto and change type.
		new RelationCopyDialog(this);	
	}

	private void initPriEleAssistTree() {	
		String priEleName = priEleAssistTree.getValue()==null?null:priEleAssistTree.getValue().toString();
		String priEleNameTemp = priEleAssistTree.getText()==null?null:priEleAssistTree.getText().toString();
		String secEleName = secEleAssistTree.getValue()==null?null:secEleAssistTree.getValue().toString();
		
		// controlling and controlled element must differ
		if (priEleName!=null&&secEleName!=null&&priEleName.equals(secEleName)){
			new MessageBox("\u4e3b\u63a7\u8981\u7d20\u548c\u88ab\u63a7\u8981\u7d20\u4e0d\u80fd\u76f8\u540c\uff01", 2, 1).setVisible(true);
			priEleAssistTree.getTextField().setText("");			
			priEleTree.setRoot("\u4e3b\u63a7\u8981\u7d20");
			priEleTree.removeData();
			secEleTree.clearAllSelectionMark();
			return;
		}
		
		// The left tree's root is titled with the input's displayed text, and its data comes from
		// getSecAndPriFieldName for the chosen value. The right checks are cleared and the DTO is
		// replaced, so details built for the previous element are discarded.
		if (priEleName!= null){
			List priEleTreeData = relationui.getSecAndPriFieldName(priEleName);
			priEleTree.setRoot(priEleNameTemp);
			priEleTree.setData(priEleTreeData);	
			secEleTree.clearAllSelectionMark();
			relationdto = new RelationDTO();
		}
		else {
			priEleTree.setRoot("\u4e3b\u63a7\u8981\u7d20");
			priEleTree.removeData();
			secEleTree.clearAllSelectionMark();
		}	
	}

	/**
	 * Mirrors initPriEleAssistTree for the right tree. On a clash, though, it leaves the right
	 * tree's checks as they are.
	 */
	private void initSecEleAssistTree() {
		String secEleName = secEleAssistTree.getValue()==null?null:secEleAssistTree.getValue().toString();
		String secEleNameTemp = secEleAssistTree.getText()==null?null:secEleAssistTree.getText().toString();
		String priEleName = priEleAssistTree.getValue()==null?null:priEleAssistTree.getValue().toString();
		
		// controlling and controlled element must differ
		if (priEleName!=null&&secEleName!=null&&priEleName.equals(secEleName)){
			new MessageBox("\u4e3b\u63a7\u8981\u7d20\u548c\u88ab\u63a7\u8981\u7d20\u4e0d\u80fd\u76f8\u540c\uff01", 2, 1).setVisible(true);
			secEleAssistTree.getTextField().setText("");			
			secEleTree.setRoot("\u88ab\u63a7\u8981\u7d20");
			secEleTree.removeData();
			return;
		}
		if (secEleName!= null){
			List priEleTreeData = relationui.getSecAndPriFieldName(secEleName);
			secEleTree.setRoot(secEleNameTemp);
			secEleTree.setData(priEleTreeData);	
			// A new controlled element also discards every stored detail, because the stored ids
			// refer to the old element's nodes.
			relationdto = new RelationDTO();
		}
		else {
			secEleTree.setRoot("\u88ab\u63a7\u8981\u7d20");
			secEleTree.removeData();
		}	
	}

	/**
	 * Stores the marks of the previously selected controlling element and
	 * shows the marks of the newly selected one.
	 */
	private void addDetailIntoDTO() {
		XMLData		priEleData = priEleTree.getSelectedData();
		// Clicks that leave no node selected are ignored.
		if (priEleData==null||priEleData.size()==0)
			return;
		// On the first selection nothing needs storing. Modify and copy restore any stored checks
		// for the node. Add checks the whole right tree, so every controlled item starts out
		// checked.
		if (tempData==null){
			tempData = priEleData;
			if (type.equals("modify") || type.equals("copy")) {
				String pri_ele_id = tempData.get("chr_id").toString();
				setSecEleTreeMark(pri_ele_id);			
			}
			else{
				secEleTree.markAll();
			}
		}
		else {
			// Example: select A, uncheck two items, then select B. A's remaining checked ids are
			// stored under A's chr_id, all marks are cleared, tempData becomes B, and B's stored
			// ids are re-marked, or all items if B has none.
			String pri_ele_id = tempData.get("chr_id").toString();
			List	secEleTreeList = secEleTree.getAllSelectedDatas();
			delDetailFromMap(pri_ele_id);
			addDetailIntoDTOMap(pri_ele_id, secEleTreeList);
			
			// Prints the DTO to standard output before and after the switch.
			System.out.println(relationdto);
			secEleTree.clearAllSelectionMark();
			
			tempData = priEleData;
			pri_ele_id = tempData.get("chr_id").toString();
			
			setSecEleTreeMark(pri_ele_id);
			System.out.println(relationdto);
		}
	}
	
	/**
	 * Restores the right tree's checks for one controlling node. If the map is empty or has no ids
	 * for the node, every item is marked. An unchecked-everything node that was therefore removed
	 * from the map shows up fully checked again.
	 */
	private void setSecEleTreeMark(String pri_ele_id){
		List		secTempList = null;
		
		Map map = relationdto.getRelationMap();
		// key is the controlling element id, value the controlled element ids
		if (map==null||map.size()==0) {
			secEleTree.markAll();
		}
		else
		{
			secTempList = (List) map.get(pri_ele_id);
			if (secTempList==null||secTempList.size()==0){
				secEleTree.markAll();
			}
			else
			{
				relationui.setDataInTree(secTempList, secEleTree);
			}
		}	
	}

	/**
	 * Turns selected right-tree XMLData rows into their chr_id strings. It returns null rather
	 * than an empty list when nothing is selected, and callers test for both.
	 */
	private List getSecEleList(List secEleTreeList){
		List		secTempList = new ArrayList();
		String		secEleID;
		
		if (secEleTreeList==null||secEleTreeList.size()==0)
			return null;
		
		for(int i = 0;i<secEleTreeList.size();i++){
			secEleID = ((XMLData)secEleTreeList.get(i)).get("chr_id").toString();
			secTempList.add(secEleID);
		}
		return secTempList;
	}
	
	private void addDetailIntoDTOMap(String pri_ele_id,List secEleTreeList){
		// The id list replaces the row list, so the map always holds strings and never XMLData.
		secEleTreeList = getSecEleList(secEleTreeList);
			
		Map map = relationdto.getRelationMap();
		
		if (secEleTreeList==null||secEleTreeList.size()==0)
			return;
		
		// A null or empty map is replaced by a new HashMap set on the DTO. Otherwise the DTO's
		// existing map is changed in place.
		if (map==null||map.size()==0) {
			map = new HashMap();
			map.put(pri_ele_id, secEleTreeList);		
			relationdto.setRelationMap(map);
		}
		else
		{
		    map.put(pri_ele_id, secEleTreeList);
		}	
	}
	
	/**
	 * Removes a node's entry so that a following addDetailIntoDTOMap with no checks leaves the
	 * node absent instead of keeping stale ids.
	 */
	private void delDetailFromMap(String pri_ele_id){
		Map map = relationdto.getRelationMap();
		if (map==null||map.size()==0) {
			return;
		}
		else
		{
			map.remove(pri_ele_id);
		}	
	}

	/**
	 * Checks run in order: code present, code not already in the owning table, controlling element
	 * present, controlled element present, pair not already related. The first failure shows a
	 * message and returns false.
	 */
	private boolean checkData() {
		
		//checkRelationID
		Object relation_code =relationCode.getValue();
		if (relation_code ==null){
			new MessageBox("\u5173\u8054\u5173\u7cfb\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1).setVisible(true);
			return false;
		}
		if (relation_code.toString().equals("")){
			new MessageBox("\u5173\u8054\u5173\u7cfb\u7f16\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1).setVisible(true);
			return false;
		}
		List tableList = relationui.getRelationTable().getData();
		if(tableList!=null&&tableList.size()!=0){
			int tableListSize = tableList.size();
			for(int i =0;i < tableListSize;i++){
				// Codes are compared by exact string equality against each row's relation_code.
				if(relationCode.getValue().toString().equals(((XMLData)tableList.get(i)).get("relation_code").toString())){
					new MessageBox("\u6b64\u5173\u8054\u5173\u7cfb\u7f16\u7801\u5df2\u5b58\u5728\uff0c\u8bf7\u6dfb\u52a0\u5176\u4ed6\u5173\u8054\u5173\u7cfb\u7f16\u7801\uff01", 2, 1).setVisible(true);
					return false;
				}
			}
		}
		
		
		//check PriEleNmeCode
		Object pri_ele_name =priEleAssistTree.getValue();
		if (pri_ele_name ==null){
			new MessageBox("\u5173\u8054\u5173\u7cfb\u4e3b\u63a7\u8981\u7d20\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1).setVisible(true);
			return false;
		}
		if (pri_ele_name.toString().equals("")){
			new MessageBox("\u5173\u8054\u5173\u7cfb\u4e3b\u63a7\u8981\u7d20\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1).setVisible(true);
			return false;
		}
		//check SecEleNameCode
		Object sec_ele_name =secEleAssistTree.getValue();
		if (sec_ele_name ==null){
			new MessageBox("\u5173\u8054\u5173\u7cfb\u88ab\u63a7\u8981\u7d20\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1).setVisible(true);
			return false;
		}
		if (sec_ele_name.toString().equals("")){
			new MessageBox("\u5173\u8054\u5173\u7cfb\u88ab\u63a7\u8981\u7d20\u4e0d\u80fd\u4e3a\u7a7a\uff01", 2, 1).setVisible(true);
			return false;
		}
		
		try {
			// reject a pair of elements that already has a relation
		    Map secMap = relationui.getRelationManage().getRelationByStID(relationui.getStID());
		    if (secMap==null){
		    	return true;
		    }
		    Map priMap = (Map)secMap.get(secEleAssistTree.getValue().toString());
		    if (priMap==null){
		    	return true;
		    }
		    RelationDTO tempdto = (RelationDTO)priMap.get(priEleAssistTree.getValue().toString());
		    if (tempdto==null||tempdto.getRelationID()==null){
		    	return true;
		    }
		    
		    new MessageBox("\u6b64\u5173\u8054\u5173\u7cfb\u5df2\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u4e3b\u63a7\u8981\u7d20\u548c\u88ab\u63a7\u8981\u7d20\uff01", 2, 1).setVisible(true);
			return false;			
		}
		catch (Exception e1) {
			// If the lookup throws, the trace is printed and validation still passes through the
			// final return.
			e1.printStackTrace();
		}
		return true;
	}

	/**
	 * Hides copy and locks the code and both elements, so a modified relation keeps its code and
	 * element pair.
	 */
	private void initDataByType(){
		copyButton.setVisible(false);
		relationCode.setEditable(false);
		priEleAssistTree.setEnabled(false);
		secEleAssistTree.setEnabled(false);
		String relation_id=relationui.getRelationTable().getCurrentRow().get("relation_id").toString();
		try {
			// The relation is read first by the current row's relation_id. If it is absent, the
			// same nested controlled-then-controlling map is used, here keyed by
			// Global.getSetId().
			relationdto = relationui.getRelationManage().getRelationFromMap(relation_id);
			if(relationdto==null){
				XMLData xmldata = relationui.getRelationTable().getCurrentRow();
				String perEleName = xmldata.get("pri_ele_name").toString();
				String secEleName = xmldata.get("sec_ele_name").toString();
				Map map = relationui.getRelationManage().getRelationByStID(Global.getSetId());
				relationdto = (RelationDTO) ((Map)map.get(secEleName)).get(perEleName);
				System.out.print("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// The DTO holds element values. changeCodeToName turns them into display names for the
    	// inputs and tree roots.
    	String pri_ele_name = relationui.changeCodeToName(relationdto.getPerEleName());
    	String sec_ele_name = relationui.changeCodeToName(relationdto.getSecEleName());
		relationCode.setValue(relationdto.getRelationCode());
		priEleAssistTree.setValue(relationdto.getPerEleName());
		priEleAssistTree.setName(pri_ele_name);
		
		secEleAssistTree.setValue(relationdto.getSecEleName());
		secEleAssistTree.setName(sec_ele_name);
		
		// Both trees are filled with the same getSecAndPriFieldName lookup used when an element is
		// picked, so loaded ids match tree nodes.
		List priEleTreeData = relationui.getSecAndPriFieldName(relationdto.getPerEleName());

    	priEleTree.setRoot(pri_ele_name);
    	priEleTree.setData(priEleTreeData);
    	
		List secEleTreeData = relationui.getSecAndPriFieldName(relationdto.getSecEleName());
    	secEleTree.setRoot(sec_ele_name);
    	secEleTree.setData(secEleTreeData);
		
	}

	/**
	 * Returns an empty list instead of null when loading fails or yields nothing, so setData in
	 * initize always receives a list.
	 */
	public List getAllElement(){
		ElementDTO elementdto;
		List data = null;
		try {
			elementdto = element.loadCoa();
			data = elementdto.getCoaElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data==null? new ArrayList():data;
	}

	/**
	 * Reference model for both assist inputs: ele_code is the key field and ele_name the shown
	 * name. The parent and leaf fields are empty.
	 */
	private class RelationRefModel extends DefaultTreeAssistRefModel {
		public RelationRefModel() {
			initial();
		}

		protected void initial() {
			this.pkField = "ele_code";
			this.nameField = new String[] { "ele_name" };
			this.parentLevelField = "";
			this.isLeafField = "";
		}
	}
	
	/**
	 * Removes the entries whose controlled element list is as large as the
	 * whole controlled element tree.
	 * @param relationdto
	 */
	private void deleteDataForAllSelected(RelationDTO relationdto){
		// Example: with 5 items in the right tree's data, an entry holding 5 ids is removed and
		// one holding 3 is kept.
		List		list = secEleTree.getData();
		Map		map = relationdto.getRelationMap();
		Object  key;
		List	tempList;
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			key = it.next();
			tempList = (List)map.get(key);
			if (tempList.size()==list.size()){
				// Removal goes through the iterator so the key set can change during the loop
				// without a ConcurrentModificationException.
				it.remove();
			}
		}
	}
	/**
	 * These accessors expose the dialog's controls and state to code that holds this instance,
	 * such as the copy dialog opened by copyAction.
	 */
	public FTreeAssistInput getPriEleAssistTree() {
		return priEleAssistTree;
	}

	public FTree getPriEleTree() {
		return priEleTree;
	}

	public FTextField getRelationCode() {
		return relationCode;
	}

	public FTreeAssistInput getSecEleAssistTree() {
		return secEleAssistTree;
	}

	public FTree getSecEleTree() {
		return secEleTree;
	}

	public UIRelation getRelationui() {
		return relationui;
	}

	/**
	 * Replaces the working DTO. tempData is left as it is, so the next left-tree selection stores
	 * the shown checks into the new DTO.
	 */
	public void setRelationdto(RelationDTO relationdto) {
		this.relationdto = relationdto;
	}

	/**
	 * A new type only affects later confirm and selection handling. initDataByType is not run
	 * again.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public List getAssistTreeData() {
		return AssistTreeData;
	}
}
