/*
 * Builds a Swing module panel for granting users access to book sets (账套) and data rights (数据权限).
 * The left tree lists users from IRightSetting. Picking a leaf user loads that user's book sets
 * into a check-box table and the user's right records into a data-right table, which is rebuilt on
 * each load. Two check boxes encode a status code: "0" for neither, "1" for per book set, "2" for
 * per role and "3" for both. Toolbar buttons run an edit cycle: Modify unlocks the controls, Set
 * opens RightSetDialog, Save turns table rows back into DTOs and calls saveRight, and Cancel
 * reloads from the service. The handlers share the selected userDto, dataRightSet, isEdit,
 * isCopyRight and nodeMap, so initize must run first to build the tables they use.
 */
package com.milatec.gl.configmanage.rightset.ui;

import com.milatec.gl.configmanage.rightset.dto.RightSettingDTO;
import com.milatec.gl.configmanage.rightset.dto.StDTO;
import com.milatec.gl.configmanage.rightset.dto.UserDTO;
import com.milatec.gl.configmanage.rightset.dto.UserStDTO;
import com.milatec.gl.configmanage.rightset.ibs.IRightSetting;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Description: 权限设置
 * </p>
 */

public class UIRightSetting extends FModulePanel {
	// 版本号
	private static final long serialVersionUID = 1L;
	//主面板菜单分隔
	private FSplitPane mainPanel = null;
	//用户树
	private FTree leftTree = new FTree(); 
	//滚动面板
	private JScrollPane scrollPanel = new JScrollPane(leftTree);
	//工具条
	private FToolBar toolBar = new FToolBar();

	//刷新按钮
	private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");
	//修改按钮
	private FButton buttonModity = CustomButton.getToolButton("修改/modify.gif");
	//保存按钮
	private FButton buttonSave = CustomButton.getToolButton("保存/save.gif");
	//放弃按钮
	private FButton buttonCancel = CustomButton.getToolButton("放弃/undo.gif");
	//设置按钮
	private FButton buttonSet = CustomButton.getToolButton("设置/tiaojianshezhi.gif");
	//拷贝按钮
	private FButton buttonCopy = CustomButton.getToolButton("拷贝/change.gif");
	//清除按钮
	private FButton buttonDelAll = CustomButton.getToolButton("清空/qingkong.gif");
	//导出报表
	private FButton buttonExport = CustomButton.getToolButton("导出/out.gif");
	//左边的树根节点
	public UserDTO RootNode = new UserDTO(); 
	//右边面板
	private FPanel rightPanel = new FPanel();
	//账套权限面板
	private FPanel stPanel = new FPanel();
	//数据权限面板
	private FPanel drPanel = new FPanel();
	//账套表
	private FTable stTable = new FTable();
	//数据权限表
	private FTable drTable = null;
	//账套表中文字段名
	private String stCnNewName[] = { "账套", "账套id"};
	//账套表英文字段名
	private String stEnNewName[] = { "book_set_name", "book_set_id" };
	//数据权限中文字段名
	private String drCnNewName[] = { "权限设置id", "用户id", "账套id", "角色id", "账套", "角色", "制单人权限", "会计科目权限", "辅助核算权限", "凭证查询时仅使用制单人权限", "会计科目权限id", "制单人code", "辅助权限sql" };
	/**
	 * Parallel to drCnNewName: index i gives the id and the title of the same column.
	 * createDrTable reads drCnNewName[i] for every i of this array, so both arrays must keep the
	 * same length (13) and order.
	 */
	private String drEnNewName[] = { "right_id", "user_id", "st_id", "role_id", "st_name", "role_name", "maker_right", "as_right", "ele_right", "is_maker_right" , "as_right_id", "maker_right_code", "ele_right_sql"};
	
	//账套权限复选框
	private FCheckBox st_check = new FCheckBox("分账套设置数据权限");
	//角色权限复选框
	private FCheckBox role_check = new FCheckBox("分角色设置数据权限");
	//权限设置接口
	private IRightSetting rightSetting = (IRightSetting) BusinessFactory.getRightSetting();
	//公共接口
	private IElementService elementService = (IElementService)BusinessFactory.getElementService();
	
	/**
	 * Raw RightSettingDTO list from the last getRight call for the selected user. getInitStatus
	 * reads its first entry, statusEvent and bookSetEvent pass it to the service, and saveEvent
	 * reloads it after a successful save.
	 */
	private List dataRightSet = null;
	//选择的用户
	private UserDTO userDto = null;
	//用于存储节点，防止相同用户的出现
	private Map nodeMap = new HashMap();
	//是否是拷贝权限标志变量
	private boolean isCopyRight = false;
	
	//是否是编辑状态变量
	private boolean isEdit = false;
	/**
	 * Text that changeSpaceName shows in place of an empty right name, meaning the right covers
	 * everything.
	 */
	private static final String ALLRIGHT = "全部";
	//路径
	private TreePath path = null;
	
	/**
	 * Builds the layout before initTree, initToolbar and initListener. setControlEnabled below
	 * needs drTable, which only exists once createRightPanel has run. An exception from the later
	 * steps is shown in a message box and the panel stays partly initialised.
	 */
	public void initize() {
		mainPanel = new FSplitPane();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(1,1,1,10));
		this.setLayout(new BorderLayout());
		//清空树中数据
		leftTree.removeData();

		this.add(toolBar, BorderLayout.NORTH);
		//右边面板
		mainPanel.add(this.createRightPanel(), "right");
		mainPanel.add(scrollPanel, "left");
		//设置窗格分隔位置
		mainPanel.setDividerLocation(200);
		this.add(mainPanel, BorderLayout.CENTER);
		//设置按纽状态
		setControlEnabled(false);
		
		try{
			//初始化树
			initTree();
			//初始化工具条
			initToolbar();
			//初始化事件监听	
			initListener();
		}
		catch(Exception e){
			DialogUtil.showMessageBox(e.getMessage());
		}
	}

	
	/**
	 * 初始化右边面板
	 * 
	 */
	private FPanel createRightPanel() {
		// Two rows of equal height: the book-set panel on top and the data-right panel below.
		rightPanel.setLayout(new GridLayout(2,1));
		//右边面板边框
		rightPanel.setBorder(BorderFactory.createTitledBorder("权限信息"));
		//账套权限面板边框
		stPanel.setBorder(BorderFactory.createTitledBorder("账套权限"));
		//数据权限面板边框     
		drPanel.setBorder(BorderFactory.createTitledBorder("数据权限")); 
		stPanel.setLayout(new BorderLayout());
		FPanel panel = new FPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		st_check.setTitlePosition("right");
		st_check.setPreferredSize(new Dimension(200, 50));
		role_check.setTitlePosition("right");
		role_check.setPreferredSize(new Dimension(200, 50));
		panel.add(st_check);
		panel.add(role_check);
		drPanel.setLayout(new BorderLayout());
		stPanel.add(this.createStTable());
		drPanel.add(panel,BorderLayout.NORTH);
		// createDrTable adds its table to drPanel and stores it in the drTable field itself, so
		// its return value is not needed here.
		this.createDrTable();
		rightPanel.add(stPanel);
		rightPanel.add(drPanel);
		return rightPanel;
	}
	
	/**
	 * 初始化树
	 */
	private  void initTree() throws Exception{
		try{
			// Loads the users from the service under a fresh root. Any failure is rethrown as a
			// generic message, so the original cause text is not shown.
			leftTree.setModel(new DefaultTreeModel(createTreeNode(initRootTreeNodeObject())));
		}
		catch(Exception e){
			throw new Exception("初始化树出错");
		}
	}
	

	/**
	 * 初始化功能工具条的按钮
	 */
	private void initToolbar() {
		//工具条边框
		toolBar.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// This titled border replaces the empty border set on the line above, so only the titled
		// one stays on the toolbar.
		toolBar.setBorder(BorderFactory.createTitledBorder(""));
		//工具条按钮初始化
		toolBar.addControl(buttonRefresh);
		toolBar.addControl(buttonModity);
		toolBar.addControl(buttonSave);
		toolBar.addControl(buttonCancel);
		toolBar.addControl(buttonSet);
		toolBar.addControl(buttonCopy);
		toolBar.addControl(buttonDelAll);
		toolBar.addControl(buttonExport);
	}

	/**
	 * 初始化UI事件监听
	 */
	private void initListener() {
		// Toggling either check box calls statusEvent, which reloads the data-right rows for the
		// new status code without touching the book-set table.
		st_check.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent e) {
				statusEvent();
			}
			
		});
		
		role_check.addValueChangeListener(new ValueChangeListener(){

			public void valueChanged(ValueChangeEvent e) {
				statusEvent();
			}
			
		});
		
		//刷新按钮监听
		buttonRefresh.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				refeshEvent();
				
			}
			
		});
		//修改按钮监听
		buttonModity.addActionListener(new ActionListener(){

			// Clearing isCopyRight is what lets Set open its dialog. Save, Cancel and a tree
			// selection set it back to true, after which Set shows the "cannot modify" message
			// until Modify is pressed again.
			public void actionPerformed(ActionEvent e) {
				isCopyRight = false;
				modifyEvent();
			}
			
		});
		
		//保存按钮监听
		buttonSave.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				isCopyRight = true;
				saveEvent();
			}
			
		});
		
		//放弃按钮监听
		buttonCancel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				isCopyRight = true;
				cancelEvent();
			}
			
		});
		//设置按钮监听
		buttonSet.addActionListener(new ActionListener(){

			// This guard applies only to the toolbar button. A double-click on drTable calls
			// setEvent directly, and setEvent then checks isCopyRight itself after building its
			// row list.
			public void actionPerformed(ActionEvent e) {
				if(!isCopyRight){
					setEvent();
				}else{
					DialogUtil.showMessageBox("当前数据权限不可修改");
				}
				
			}
			
		});
		
		//拷贝权限按钮监听
		buttonCopy.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				copyEvent();
			}
			
		});
		//清除所有权限
		buttonDelAll.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				delAllEvent();
			}
			
		});
		
		//导出报表
		buttonExport.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				exportEvent();
			}
			
		});
		// 树点击选择事件监听
		leftTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				leftTreeEvent(e);
			}

		});
		
		//账套表监听
		stTable.addMouseListener(new MouseAdapter() {  
	        public void mouseClicked(MouseEvent e) { 
	        	// Enforces a rule on single clicks: in status "1" or "3" at least one book set
	        	// must stay checked. If the click unchecked the last one, the row is re-checked
	        	// and the click is refused; otherwise bookSetEvent reloads the rows for the new
	        	// selection.
	        	if(e.getClickCount() == 1){
	        		List selList = stTable.getSelectedDataByCheckBox();
	        		int selIndex = stTable.getSelectedRowModelIndex();
	        		// Writes the current status code to standard output with no newline.
	        		System.out.print(getStatus());
	        		if((selList == null || selList != null && selList.size() == 0) && ( getStatus().equals("1") || getStatus().equals("3") ) ){
	        			stTable.setCheckBoxSelectedAtRow(selIndex, true);
	        			DialogUtil.showMessageBox("最后一个账套不能勾掉");
	        			return;
	        		}
	        		bookSetEvent();	        		
	        	}
            }
		});
		
	}
	
	//创建账套表
	private FTable createStTable(){
		// Adds the check-box column that getSelectedDataByCheckBox and setCheckBoxSelectedAtRow
		// depend on.
		stTable.setIsCheck(true);
		for (int i = 0; i < stCnNewName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(stCnNewName[i]);
			// The width scales with the title length. For example, "账套" has 2 characters and gets
			// 200, while the hidden "账套id" column has 4 and gets 400.
			col.setWidth( stCnNewName[i].length() * 100);
			col.setId( stEnNewName[i]);
			stTable.addColumn(col);
		}
		stTable.setColumnVisible("book_set_id", false);
		return stTable;
	}
	
	//创建数据权限表
	private FTable createDrTable (){
		// Each call builds a new table. If drPanel already holds one at index 1 it is replaced;
		// index 0 is the check-box panel added in createRightPanel. The field is updated below so
		// every handler sees the newest table, and the double-click listener is registered again
		// on each new instance.
		FTable drTable = new FTable();
		if(drPanel.getComponentCount()> 1){
			drPanel.remove(1);
			drPanel.add(drTable);
		}else{
			drPanel.add(drTable);
		}
		for (int i = 0; i < drEnNewName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(drCnNewName[i]);
			// The maker-only flag gets a wide, centred check-box column, and the book-set and role
			// name columns get a fixed width of 100. Every other column gets 30 per title
			// character, so "制单人权限" with 5 characters gets 150.
			if(drEnNewName[i] == "is_maker_right"){
				col.setWidth(300);
				col.setId( drEnNewName[i]);
				col.addControl(new FCheckBox());
				col.setAlignment("center");
			}else if(drEnNewName[i] == "st_name"){
				col.setWidth(100);
				col.setId( drEnNewName[i]);
			}else if(drEnNewName[i] == "role_name"){
				col.setWidth(100);
				col.setId( drEnNewName[i]);
			}else{
				col.setWidth( drCnNewName[i].length() * 30);
				col.setId( drEnNewName[i]);
			}
			drTable.addColumn(col);
		}
		// The hidden columns keep ids, codes and SQL inside each row so that Save and the set
		// dialog can read them, while only the names are shown.
		drTable.setColumnVisible("st_id", false);
		drTable.setColumnVisible("right_id", false);
		drTable.setColumnVisible("user_id", false);
		drTable.setColumnVisible("role_id", false);
		drTable.setColumnVisible("as_right_id", false);
		drTable.setColumnVisible("maker_right_code", false);
		drTable.setColumnVisible("ele_right_sql", false);
		drTable.updateUI();
		this.drTable = drTable;
		drTable.addMouseListener(new MouseAdapter() {  
	        public void mouseClicked(MouseEvent e) { 
	        	// A double-click on any row opens the set dialog through setEvent.
	        	if(e.getClickCount()== 2){
	        		setEvent();
	        	}         
            }
		});
		return drTable;
	}
	
	/**
	 * 初始化左边树根节点对象
	 * @return DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode initRootTreeNodeObject() {
		//初始化根节点
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(RootNode);
		// leftTreeEvent compares the selected node's object with RootNode, so clicks on this root
		// are ignored.
		RootNode.setUser_name("用户列表");
		RootNode.setUser_code("");

		return root;

	}
	/**
	 * 创建树结点
	 * @param treeNodeList
	 * @return DefaultMutableTreeNode
	 */
	private DefaultMutableTreeNode createTreeNode(
			DefaultMutableTreeNode treeNodeList) throws Exception{

		// Each user becomes a node keyed by user_code in nodeMap; a later user with the same code
		// replaces the earlier map entry. A user with a parent is attached only if the parent's
		// node is already in nodeMap. A child listed before its parent is therefore left out of
		// the tree but still stays in nodeMap.
		List userList = rightSetting.getUserList();
		        
		DefaultMutableTreeNode node = null;
		if (userList == null)
			throw new Exception("当前系统用户不存在。");
		// 遍历节点列表,将树形结构信息添加进新节点
		try{
			for (int i = 0; i < userList.size(); i++) {
				UserDTO userDto = (UserDTO) userList.get(i);
				node = new DefaultMutableTreeNode(userDto);
				nodeMap.put(userDto.getUser_code(),node);
				// Every user starts as a leaf ("1"). The child's parentDto is switched to "0" when
				// a child is attached, and leftTreeEvent and statusEvent read this flag.
				userDto.setIs_leaf("1");
				if (userDto.getParentDto() == null) {
					treeNodeList.add(node);
					
				} else {
					UserDTO parentDto = userDto.getParentDto();
					if (nodeMap.get(parentDto.getUser_code()) != null) {
						DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) nodeMap
								.get(parentDto.getUser_code());
						parentDto.setIs_leaf("0");
						parentTreeNode.add(node);
						
					}
				}
			}
		}
		catch(Exception e){
			// An exception stops the loop, but the nodes added so far are still returned.
			e.printStackTrace();
		}
		
		return treeNodeList;
	}
	/**
	 * 左边树选择的人员事件
	 * @param e
	 */
	private void leftTreeEvent(TreeSelectionEvent e) {		
		//如果是编辑状态
		if(isEdit){
			//获得用户当前选择的节点
			TreePath curpath = leftTree.getSelectionPath();
			// While editing, any selection other than the remembered path is refused and the old
			// path is selected again. That re-selection comes back here with a matching path and
			// simply returns.
			if(!curpath.equals(path)){
				DialogUtil.showMessageBox("编辑状态不能切换用户");
				//设置以前选择的节点为选择状态
				leftTree.setSelectionPath(path);				
			}
			return;				
		}else{
			// Remembers the current selection so that edit mode can restore it later.
			path = leftTree.getSelectionPath();
			if (e.getNewLeadSelectionPath() != null)
			{
				Object currentObj = e.getPath().getLastPathComponent();
				if (currentObj instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) currentObj;
					// 若点击跟节点或全部账票则不执行任何操作。
					if (currentTreeNode.getUserObject().equals(RootNode)
							|| ((DefaultMutableTreeNode)currentTreeNode.getParent()).getUserObject().equals("全部账簿"))
						return;
					// Non-leaf users clear both tables and are refused, so only leaf users can
					// carry rights.
					userDto = (UserDTO) currentTreeNode.getUserObject();
					//判断是否是叶子节点
					if(!userDto.getIs_leaf().equals("1")){
						stTable.setData(new ArrayList());
						drTable.setData(new ArrayList());
						DialogUtil.showMessageBox("请选择叶结点");
						return;
					}
				// The order of the three loads matters. getInitDrData sets dataRightSet, and
				// getInitStatus reads it, so swapping them would use the previous user's records.
				isCopyRight = true;
				//账套表当前账套
				List initStList = getInitStData();
				//当前用户给予的权限
				List initDrList = getInitDrData();
				//主界面状态
				String initStatus = getInitStatus();
				
				//获得当前用户在角色中是否有权限
				List roleList = null;
				try{
					roleList = rightSetting.getUserRoleList(userDto.getUser_id());
				}
				catch(Exception e1){
					e1.printStackTrace();
				}
				// A null role list disables the role box. setControlEnabled(false) below then
				// disables both boxes anyway until Modify is pressed.
				if(roleList == null)
					role_check.setEnabled(false);
				
				setData(initStList,initDrList,initStatus,true);
				
				setControlEnabled(false);
				
				}
			}
		}
		
	}
	//获得账套表当前账套
	private List getInitStData(){		
		// Returns an empty list when no user is selected or the service returns null. Otherwise
		// each StDTO becomes an XMLData row, whose "is_selected" value setStData later uses to
		// check the row.
		List stList = null;
		List stNewList = new ArrayList();
		
		if(userDto == null){
			DialogUtil.showMessageBox("请选择用户。");
			return stNewList;
		}
		try {
			stList = rightSetting.getBookSetList(userDto.getUser_id());
			if(stList == null){
				DialogUtil.showMessageBox("系统没有账套");
				return stNewList;
			}
			for (int i = 0; i < stList.size(); i++) {
				StDTO  stDto = (StDTO) stList.get(i);
				XMLData data = PropertiesUtil.getData(stDto);
				
				stNewList.add(data);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return stNewList;
	}
	//获得当前用户给予的权限
	private List getInitDrData(){
		// When the user has no stored records, one blank RightSettingDTO row is shown so the table
		// has a row to edit. Conversion errors are printed, and the rows converted so far are
		// returned.
		List result = new ArrayList();
		try {
			
			dataRightSet = rightSetting.getRight(userDto.getUser_id());
			if(dataRightSet == null || dataRightSet != null && dataRightSet.size() == 0){
				XMLData data = PropertiesUtil.getData(new RightSettingDTO());
				result.add(data);
			}else{
				for (int i = 0; i < dataRightSet.size(); i++) {
					XMLData data = PropertiesUtil.getData(dataRightSet.get(i));
					result.add(data);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	//获得主界面状态
	private String getInitStatus() {
		// Derives the status from the first stored record only. For example, an st_id of "B1" with
		// an empty role_id gives "1", and both filled gives "3". These are the same codes that
		// getStatus derives from the check boxes.
		if (dataRightSet.size() == 0) {
			return "0";
		} else {
			RightSettingDTO rightDto = (RightSettingDTO) dataRightSet.get(0);
			if (rightDto.getSt_id().equals("") && rightDto.getRole_id().equals(""))
				return "0";
			else if (!rightDto.getSt_id().equals("") && rightDto.getRole_id().equals(""))
				return "1";
			else if (rightDto.getSt_id().equals("") && !rightDto.getRole_id().equals(""))
				return "2";
			else
				return "3";
		}
	}
	
	/**
	 * 设置用户权限账套表和数据权限表
	 * @param stList
	 * @param drList
	 * 
	 */
	public void setData(List stList,List drList,String status,boolean isSetValue){
		// The book sets must be set first, because setDrData calls changeSelFlag, which resolves
		// names against the book sets checked in stTable.
		setStData(stList);
		setDrData(status,drList,isSetValue);
	}
	//设置账套表
	public void setStData(List stList){
		stTable.setData(stList);
		if(stList != null){
			for (int i = 0; i < stList.size(); i++) {
				XMLData data = (XMLData)stList.get(i);
				// Only the string "true" checks a row; any other value unchecks it.
				if(data.get("is_selected").equals("true")){
					stTable.setCheckBoxSelectedAtRow(i,true);
				}else{
					stTable.setCheckBoxSelectedAtRow(i,false);
				}
			}
		}
		
		stTable.updateUI();
	}
	
	//设置数据权限表
	private void setDrData(String status, List drList,boolean isSetValue) {
		// Rebuilds the data-right table, then shows the book-set and role name columns according
		// to the status. isSetValue true is used on a fresh load to sync the check boxes to the
		// stored status. Callers whose status already came from the check boxes pass false.
		FTable drTable = createDrTable();
		if(status == "0"){
			drTable.setColumnVisible("st_name", false);
			drTable.setColumnVisible("role_name", false);
			if(isSetValue){
				st_check.setValue(new Boolean(false));
				role_check.setValue(new Boolean(false));
			}
		}else if(status == "1"){
			drTable.setColumnVisible("st_name", true);
			drTable.setColumnVisible("role_name", false);
			if(isSetValue){
				st_check.setValue(new Boolean(true));
				role_check.setValue(new Boolean(false));
			}
		}else if(status == "2"){
			drTable.setColumnVisible("st_name", false);
			drTable.setColumnVisible("role_name", true);
			if(isSetValue){
				st_check.setValue(new Boolean(false));
				role_check.setValue(new Boolean(true));
			}
		}else{
			drTable.setColumnVisible("st_name", true);
			drTable.setColumnVisible("role_name", true);
			if(isSetValue){
				st_check.setValue(new Boolean(true));
				role_check.setValue(new Boolean(true));
			}
		}
		drTable.setData( changeSelFlag(drList));		
	}
	//改变权限中的标志
	private List changeSelFlag(List drList){
		// Works on clones, so the caller's rows stay unchanged. For each row, every accounting id
		// in as_right_id is looked up under each checked book set, and every maker code is looked
		// up as "OPUSER". The matches are joined as "code name" separated by commas, so ids "a,b"
		// both found in one book set give "C1 N1,C2 N2". An id found in two checked book sets
		// appears twice.
		List newList = new ArrayList();
		if(drList != null){
			for (int i = 0; i < drList.size(); i++) {
				XMLData data = (XMLData) drList.get(i);
				XMLData dataClone = (XMLData)data.clone();
				String is_maker_right = (String) data.get("is_maker_right");
				String as_right_id = (String) data.get("as_right_id");
				String ele_right = (String) data.get("ele_right");
				
				String[] as_right_id_arr = as_right_id.split(",");
				List stList = stTable.getSelectedDataByCheckBox();
				String as_right_name = "";
				for (int j = 0; stList != null && j < stList.size(); j++) {
					XMLData dto = (XMLData) stList.get(j);
					String book_set_id = (String)dto.get("book_set_id");
					for (int k = 0; as_right_id_arr != null && k < as_right_id_arr.length; k++) {
						CommonElementDto ceDto = elementService.findEleValue(book_set_id, "AS", as_right_id_arr[k]);
						if(ceDto != null){
							as_right_name = as_right_name + ceDto.getChr_code() + " " + ceDto.getChr_name() + ",";
						}
					}
					
				}
				// Drops the trailing comma left by the join.
				if(as_right_name.endsWith(","))
					as_right_name = as_right_name.substring(0,as_right_name.length() - 1);

				String maker_right_code = (String)data.get("maker_right_code");
				String[] maker_right_code_arr = maker_right_code.split(",");
				String maker_right_name = "";
				for (int j = 0; maker_right_code_arr != null && j < maker_right_code_arr.length; j++) {					
					CommonElementDto ceDto = elementService.findEleValue("", "OPUSER", maker_right_code_arr[j]);
					if(ceDto != null){
						maker_right_name = maker_right_name + ceDto.getChr_code() + " " + ceDto.getChr_name() + ",";
					}					
				}
				if(maker_right_name.endsWith(","))
					maker_right_name = maker_right_name.substring(0,maker_right_name.length() - 1);
				dataClone.put("as_right",changeSpaceName(as_right_name));
				dataClone.put("maker_right", changeSpaceName(maker_right_name));
				dataClone.put("ele_right", changeSpaceName(ele_right));
				// Turns the stored "0"/"1" flag into a Boolean for the check-box column; any value
				// other than "0" becomes true.
				if (is_maker_right.equals("0")) {
					dataClone.put("is_maker_right", new Boolean(false));
				}
				else{
					dataClone.put("is_maker_right", new Boolean(true));
				}
				newList.add(dataClone);
			} 
		}
		
		return newList;
	}
	//空名称显示为全部
	private String changeSpaceName(String name){
		// An empty name is shown as ALLRIGHT.
		if(name.equals(""))
			return ALLRIGHT;
		else
			return name;
	}
	//获得状态
	private String getStatus(){
		// Maps the two check boxes to the status code: neither gives "0", book set only gives "1",
		// role only gives "2", and both give "3".
		boolean stFlag = ((Boolean)st_check.getValue()).booleanValue();
		boolean roleFlag = ((Boolean)role_check.getValue()).booleanValue();
		if(!stFlag && !roleFlag)
			return "0";
		else if(stFlag && !roleFlag)
			return "1";
		else if(!stFlag && roleFlag)
			return "2";
		else
			return "3";
	}
	
	//dto转换为XMLData
	private List dtoToXMLData(List dtoList){
		// Any exception is swallowed. A null dtoList fails on size() and yields an empty list,
		// while a failure part-way returns the rows converted so far.
		List result = new ArrayList();
		try {
			for (int i = 0; i < dtoList.size(); i++) {
				XMLData data = PropertiesUtil.getData(dtoList.get(i));
				result.add(data);
			}
		} catch (Exception e) {
			
		}
		return result;
	}
	
	//状态设置
	private void statusEvent(){
		// Asks the service for the rows matching the new status, passing the stored records. For
		// statuses "1" and "3" it also passes the checked book sets as StDTOs. The check boxes are
		// not reset, so isSetValue is false.
		if(userDto != null && userDto.getIs_leaf().equals("1")){
			String	status = getStatus();
			List stList = null;
			List drList = null;
			try {
				if(status == "0"){
					drList =rightSetting.getUserRight(userDto.getUser_id(),dataRightSet);
				}else if(status == "1"){
					stList = stTable.getSelectedDataByCheckBox();
					List bookSetList = new ArrayList();
					if(stList != null){
						for (int i = 0; i < stList.size(); i++) {
							XMLData data = (XMLData)stList.get(i);
							StDTO stDto = new StDTO();
							stDto.setBookSet_id((String)data.get("book_set_id"));
							stDto.setBookSet_name((String)data.get("book_set_name"));
							// new Boolean(String) is true only for "true", ignoring case; any
							// other text gives false.
							stDto.setIsSelected(new Boolean((data.get("is_selected")).toString()));
							bookSetList.add(stDto);		
						}
					}				
					drList = rightSetting.getUserRightBySt(userDto.getUser_id(),bookSetList,dataRightSet);
				}else if(status == "2"){
					drList = rightSetting.getUserRightByRole(userDto.getUser_id(),dataRightSet);
				}else if(status == "3"){
					stList = stTable.getSelectedDataByCheckBox();
					List bookSetList = new ArrayList();
					if(stList != null){
						for (int i = 0; i < stList.size(); i++) {
							XMLData data = (XMLData)stList.get(i);
							StDTO stDto = new StDTO();
							stDto.setBookSet_id((String)data.get("book_set_id"));
							stDto.setBookSet_name((String)data.get("book_set_name"));
							stDto.setIsSelected(new Boolean((data.get("is_selected")).toString()));
							bookSetList.add(stDto);		
						}
					}				
					drList = rightSetting.getUserRightByStRole(userDto.getUser_id(),bookSetList,dataRightSet);
				}
				List drNewList = dtoToXMLData(drList);
				setDrData(status,drNewList,false);
				
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showMessageBox("权限查询出错");
			}
		}else{
			DialogUtil.showMessageBox("请选择用户。");
		}
		
	}
	
	//获得账套id、账套
	private List getBookSetList(){
		// Same conversion as in statusEvent, used to hand the checked book sets to RightSetDialog.
		List stList = stTable.getSelectedDataByCheckBox();
		List bookSetList = new ArrayList();
		if(stList != null){
			for (int i = 0; i < stList.size(); i++) {
				XMLData data = (XMLData)stList.get(i);
				StDTO stDto = new StDTO();
				stDto.setBookSet_id((String)data.get("book_set_id"));
				stDto.setBookSet_name((String)data.get("book_set_name"));
				stDto.setIsSelected(new Boolean((data.get("is_selected")).toString()));
				bookSetList.add(stDto);		
			}
		}
		return bookSetList;	
	}
	
	// 设置
	private void setEvent(){
		// Converts the displayed rows back into RightSettingDTOs, turning the Boolean maker flag
		// into "0" or "1". A row that fails to convert is skipped. A null table shows a
		// status-specific "nothing granted" message.
		String	status = getStatus();
		List drList = drTable.getData();
		if(drList == null){
			if(status.equals("1")){
				DialogUtil.showMessageBox("当前用户没有被授权账套");  
			}else if(status.equals("2")){
				DialogUtil.showMessageBox("当前用户没有被授权角色");  
			}else if(status.equals("3")){
				DialogUtil.showMessageBox("当前用户账套或角色都没有授权"); 
			}
			return;
		}
		
		
		List drNewList = new ArrayList();
		if(drList != null){
			for (int i = 0; i < drList.size(); i++) {
				XMLData data = (XMLData) drList.get(i);
				XMLData dataClone = (XMLData)data.clone();
				if(dataClone.get("is_maker_right").toString().equals("false")){
					dataClone.put("is_maker_right","0");
				}else{
					dataClone.put("is_maker_right","1");
				}
				try {
					RightSettingDTO rightDto = (RightSettingDTO) PropertiesUtil.getData(dataClone, RightSettingDTO.class);
					drNewList.add(rightDto);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			} 
		}
		

		//如果是拷贝权限的话,不需要弹出对话框
		if(isCopyRight)
			return ;
		// Falls back to row 0 when no row is selected.
		int selIndex = 0;
		if(drTable.getSelectedRowModelIndex() >= 0)
			selIndex = drTable.getSelectedRowModelIndex();
		//对话框
		RightSetDialog dialog = new RightSetDialog(drNewList,status,selIndex,changeTreeData(),getBookSetList());
		dialog.setVisible(true);
		//确认设置后刷新数据权限表
		if (dialog.getSetFlag()) {
			List dataList = dialog.getData();
			this.setDrData(status, dataList,false);
		}
		
	}
	//账套选择事件
	private void bookSetEvent(){
		// This only applies in statuses "1" and "3", where rows depend on the checked book sets.
		if(!this.getStatus().trim().equals("1") && !this.getStatus().equals("3"))
				return;
		if(userDto != null && userDto.getIs_leaf().equals("1")){
			
			List selList = stTable.getSelectedDataByCheckBox();
			List newBookSetList = new ArrayList();
			if(selList != null){
				for (int i = 0; i < selList.size(); i++) {
					XMLData data = (XMLData) selList.get(i);
					StDTO usDto = new StDTO();
					// A row whose "isCheck" is not "true" still adds an empty StDTO, so the list
					// sent to the service keeps one entry per returned row.
					if(data.get("isCheck").toString().equals("true")){
						usDto.setBookSet_id((String)data.get("book_set_id"));
						usDto.setBookSet_name((String)data.get("book_set_name"));
						usDto.setIsSelected(true);
					}
					newBookSetList.add(usDto);	
				}
			}			
			
			if(selList == null){
				DialogUtil.showMessageBox("当前用户没有授账套");  
				drTable.setData(new ArrayList());
				return;
			}
			
			List result = null;
			try {
				// If the service call fails, result stays null, dtoToXMLData returns an empty list
				// and the table is cleared. This reuses the current table without rebuilding its
				// columns.
				if(this.getStatus() == "1"){				
					result = rightSetting.getUserRightBySt(userDto.getUser_id(),newBookSetList,dataRightSet);
				}else if(this.getStatus() == "3"){
					result = rightSetting.getUserRightByStRole(userDto.getUser_id(),newBookSetList,dataRightSet);
				}
			} catch (Exception e) {	
				e.printStackTrace();
			}
			List  data = dtoToXMLData(result);
			drTable.setData(changeSelFlag(data));
		}else{
			DialogUtil.showMessageBox("请选择用户");  
		}
	}
	
	
	//刷新
	private void refeshEvent() {
		// Rebuilds the tree model and forgets the selected user. nodeMap is not cleared, so
		// entries from the earlier load stay unless a user with the same code overwrites them.
		try {
			initTree();
			stTable.setData(new ArrayList());
			drTable.setData(new ArrayList());
			userDto = null;
			DialogUtil.showMessageBox("刷新成功");  
		} catch (Exception e) {	
			DialogUtil.showMessageBox("刷新失败"); 
		}
	}
	//修改
	private void modifyEvent() {
		//判断用户是否选择正确
		if(!checkSelUser())
			return;
		// Enters edit mode and unlocks Set for this user.
		setControlEnabled(true);
		isCopyRight = false;
	}
	
	//检查是否选择正确用户
	private boolean checkSelUser(){
		// Checks the tree structure (a node without children) rather than the is_leaf flag on the
		// DTO.
		if (leftTree.getSelectionPath() == null) {
			DialogUtil.showMessageBox("请选择树上的叶子结点用户");  
			return false;
		}else {
			Object currentObj = leftTree.getSelectionPath().getLastPathComponent();
			if (currentObj instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) currentObj;
				if(!currentTreeNode.isLeaf()){
					DialogUtil.showMessageBox("请选择树上的叶子结点用户");  
					return false;
				}
			}
		}
		return true;
	}
	
	//保存事件
	private void saveEvent() {
		// With no user selected, the table is given null data and the save stops.
		List result = null ;
		if(userDto == null){
			drTable.setData(result);
			DialogUtil.showMessageBox("请选择用户");  
			return;
		}
		// Each checked book set becomes a UserStDTO linking it to the user, which saveRight stores
		// alongside the rights.
		List stList = stTable.getSelectedDataByCheckBox();
		stTable.clearSelection();	
		List stNewList = new ArrayList();
		try {
			if(stList != null){
				for (int i = 0; i < stList.size(); i++) {
					 XMLData data = (XMLData) stList.get(i);
					 
					 String bookset_id = (String) data.get("book_set_id");
					 UserStDTO usDto = new UserStDTO();
					 
					 usDto.setUser_id(userDto.getUser_id());
					 usDto.setBookset_id(bookset_id);
					 stNewList.add(usDto);			 
				}
			}					
				
			List drList = drTable.getData();
			
			List drNewList = new ArrayList();
			for (int i = 0; drList != null && i < drList.size(); i++) {
				XMLData data = (XMLData) drList.get(i);
				XMLData dataClone = (XMLData)data.clone();
				if(dataClone.get("is_maker_right").toString().equals("false")){
					dataClone.put("is_maker_right","0");
				}else{
					dataClone.put("is_maker_right","1");
								
				}
				RightSettingDTO rightDto = (RightSettingDTO)PropertiesUtil.getData(dataClone, RightSettingDTO.class);
				// 不同权限,都将其它财务权限设为""
				if (this.getStatus() == "0") {
					rightDto.setSt_id("");
					rightDto.setSt_name("");					
					rightDto.setRole_id("");
					rightDto.setRole_name("");
				}else if(this.getStatus() == "1"){
					rightDto.setRole_id("");
					rightDto.setRole_name("");
				}else if(this.getStatus() == "2"){
					rightDto.setSt_id("");
					rightDto.setSt_name("");
				}else if(this.getStatus() == "3"){
					
				}
				rightDto.setUser_id(userDto.getUser_id());
				drNewList.add(rightDto);		
			} 

			// Stores the book-set links and the data rights for the user in one call.
			rightSetting.saveRight(userDto.getUser_id(),stNewList,drNewList);
			
		} catch (Exception e) {
			DialogUtil.showMessageBox("保存失败：原因" + e.getMessage());
			// On failure the panel stays in edit mode, and clearing isCopyRight keeps Set usable.
			isCopyRight = false;	
			e.printStackTrace();
			return;
		}
		try{
			dataRightSet = rightSetting.getRight(userDto.getUser_id());
		}
		catch(Exception e){
			// If reloading dataRightSet fails, the method returns without the success message and
			// the panel stays in edit mode.
			return;
		}
		DialogUtil.showMessageBox("保存成功");	
		
		setControlEnabled(false);
	}
	
	//放弃事件
	private void cancelEvent() {
		//账套表当前账套
		List initStList = getInitStData();
		//当前用户给予的权限
		List initDrList = getInitDrData();
		//主界面状态
		String initStatus = getInitStatus();
		//设置数据
		this.setData(initStList,initDrList,initStatus,true);

		// Reloads everything in the same order as a tree selection, then leaves edit mode.
		setControlEnabled(false);
	}
	
	//拷贝权限
	private void copyEvent(){
		//判断用户是否选择正确
		if(!checkSelUser())
			return;
		// Copying is allowed only outside edit mode, where isCopyRight is true; it starts out
		// false until a user is selected.
		if(!isCopyRight){
			DialogUtil.showMessageBox("请当前用户设置到是非修改状态。");
			return;
		}
		if(userDto != null && userDto.getIs_leaf().equals("1")){
			
			// UserDialog receives the sorted user list, the source user id, the checked book sets,
			// the current rows and the status.
			UserDialog dialog = new UserDialog(changeTreeData(),userDto.getUser_id(),stTable.getSelectedDataByCheckBox(),drTable.getData(),this.getStatus()); 
			
			dialog.setVisible(true);
		}else{
			DialogUtil.showMessageBox("请选择用户");
		}
	}
	
	//改变树数据
	private List changeTreeData(){
		//校正顺序
		List nodeList = new ArrayList();
		// Takes every user in nodeMap, including those left out of the tree, and shapes it as an
		// "OPUSER" element row with parent_id set when a parent exists.
		if(!nodeMap.isEmpty()){
			Iterator iterator = nodeMap.values().iterator();
			while (iterator.hasNext()) {
				Object object = (Object)iterator.next();
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)object;
				UserDTO dto = (UserDTO)treeNode.getUserObject();
				XMLData data = new XMLData();
				data.put("chr_id", dto.getUser_id());
				data.put("chr_code", dto.getUser_code());
				data.put("chr_name", dto.getUser_name());
				data.put("ele_code", "OPUSER");
				if(dto.getParentDto() != null)
					data.put("parent_id", dto.getParentDto().getUser_id());
				nodeList.add(data);
			}
		}
		Collections.sort(nodeList,new comp());
		return nodeList;
	}
	//按用户编码排序
	class comp implements Comparator {

		/**
		 * Sorts ascending by chr_code. It returns 1 when the first code sorts after the second,
		 * and -1 in every other case, including equal codes.
		 */
		public int compare(Object object1,Object object2) {
			XMLData userData1 = (XMLData)object1;
			XMLData userData2 = (XMLData)object2;
			String chr_code1 = (String)userData1.get("chr_code");
			String chr_code2 = (String)userData2.get("chr_code");
			if (chr_code1.compareTo(chr_code2) > 0) {
				return 1;
			} else{	
				return -1;
			}
		}

	}
	
	
	//清除所有用户的账套权限和数据权限
	private void delAllEvent(){
		// Continues only when the confirm dialog returns 0, the first option.
		int stRet = DialogUtil.showConfirmDialog("是否清空所有用户的账套授权和数据授权","账套权限");
		if(stRet == 0){
			try {			
				// An empty user id with null lists is the call whose success message reports all
				// users' book-set and data rights as cleared.
				rightSetting.saveRight("",null,null);		
			} catch (Exception e) {
				DialogUtil.showMessageBox("清除用户授权账套和数据权限失败");
				return;
			}
			DialogUtil.showMessageBox("清除用户账套，数据权限成功");
		}
	}
	//通过code获得用户信息
	private String getUserInfoByCode(String maker_right_code){
		// Joins the names of the found users with a comma after each one, the last included. Codes
		// that are not found are skipped.
		String[] maker_right_code_arr = maker_right_code.split(",");
		String userInfo = "";
		for (int i = 0; maker_right_code_arr != null && i < maker_right_code_arr.length; i++) {					
			CommonElementDto ceDto = elementService.findEleValue("", "OPUSER", maker_right_code_arr[i]);
			if(ceDto != null){
				userInfo = userInfo + ceDto.getChr_name() + ",";
			}					
		}
		return userInfo;
	}
	//根据辅助项id获得辅助名称
	private String getAsInfoById(String as_right_id){
		// Same lookup and join as the accounting-item part of changeSelFlag, over the book sets
		// currently checked.
		String[] as_right_id_arr = as_right_id.split(",");
		List stList = stTable.getSelectedDataByCheckBox();
		String as_right_name = "";
		for (int j = 0; stList != null && j < stList.size(); j++) {
			XMLData dto = (XMLData) stList.get(j);
			String book_set_id = (String)dto.get("book_set_id");
			for (int k = 0; as_right_id_arr != null && k < as_right_id_arr.length; k++) {
				CommonElementDto ceDto = elementService.findEleValue(book_set_id, "AS", as_right_id_arr[k]);
				if(ceDto != null){
					as_right_name = as_right_name + ceDto.getChr_code() + " " + ceDto.getChr_name() + ",";
				}
			}
			
		}
		if(as_right_name.endsWith(","))
			as_right_name = as_right_name.substring(0,as_right_name.length() - 1);
		
		return as_right_name;
	}
		
	
	//导出数据权限到excel
	private void exportEvent() {           	
		
		WorkSheet report = this.getReport();
	
		// Data starts one row below the last header row that getReport created.
		int row = report.getRowCount() - 1;	
		
		List allDrList = null;
		try{
			allDrList = rightSetting.getAllDataRight();
		}
		catch(Exception e){
			DialogUtil.showMessageBox("导出出错");
			return;
		}
		for (int i = 0; allDrList != null && i < allDrList.size(); i++) {								
			XMLData data = (XMLData) allDrList.get(i);			
				
		    // Columns 0 to 6 follow the header order from getReport: user, book set, role, maker
		    // names, accounting-item names, auxiliary rights and the maker-only flag.
		    CellElement nameCel0 = new CellElement(0, row + i + 1, data.get("user_name"));
			CellElement nameCel1 = new CellElement(1, row + i + 1, data.get("st_name"));
			CellElement nameCel2 = new CellElement(2, row + i + 1, data.get("role_name"));
			CellElement nameCel3 = new CellElement(3, row + i + 1, data.get("maker_right_name"));
			CellElement nameCel4 = new CellElement(4, row + i + 1, data.get("as_name"));
			CellElement nameCel5 = new CellElement(5, row + i + 1, data.get("ele_right"));			
			CellElement nameCel6 = new CellElement(6, row + i + 1, data.get("is_maker_right"));
			
		    ReportUtil.setCellFontSetting(nameCel0, "宋体", 0, 13);
		    ReportUtil.setCellFontSetting(nameCel1, "宋体", 0, 13);
		    ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);
		    ReportUtil.setCellFontSetting(nameCel3, "宋体", 0, 13);
		    ReportUtil.setCellFontSetting(nameCel4, "宋体", 0, 13);
		    ReportUtil.setCellFontSetting(nameCel5, "宋体", 0, 13);			
		    ReportUtil.setCellFontSetting(nameCel6, "宋体", 0, 13);
		    
		    report.addCellElement(nameCel0);
		    report.addCellElement(nameCel1);
		    ReportUtil.setCellEditable(nameCel0, false);
		    ReportUtil.setCellEditable(nameCel1, false);
		    ReportUtil.setCellEditable(nameCel2, false);
		    report.addCellElement(nameCel2);
		    report.addCellElement(nameCel3);
			report.addCellElement(nameCel4);
			report.addCellElement(nameCel5);
			report.addCellElement(nameCel6);

			ReportUtil.setCellLine(nameCel0);
			ReportUtil.setCellLine(nameCel1);
			ReportUtil.setCellLine(nameCel2);
			ReportUtil.setCellLine(nameCel3);
			ReportUtil.setCellLine(nameCel4);
			ReportUtil.setCellLine(nameCel5);
			ReportUtil.setCellLine(nameCel6);
			
			// Column widths are the same on every pass; column 4, the accounting-item names, gets
			// 300.
			report.setColumnWidth(0, 100.0);
		    report.setColumnWidth(1, 100.0);
		    report.setColumnWidth(2, 100.0);
		    report.setColumnWidth(3, 100.0);
		    report.setColumnWidth(4, 300.0);
		    report.setColumnWidth(5, 100.0);
		    report.setColumnWidth(6, 100.0);
			
			
		}  
		
		File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame,
				"xls");
		// A null file means the save dialog was cancelled, and nothing is written.
		if (file == null)
			return;
		
		FileOutputStream outputStream = null;
		
		try {
			outputStream = new FileOutputStream(file);
			ExcelExporter excelExporter = new ExcelExporter(outputStream);		    
			excelExporter.exportReport(report);
			outputStream.close();
		} catch (Exception e) {
			// Closes the stream on failure as well, so the chosen file is released before the
			// error message is shown.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			JOptionPane.showMessageDialog(Global.mainFrame,"导出失败！");
			return;
		}
		JOptionPane.showMessageDialog(Global.mainFrame,"导出成功！");		
}
	
	private WorkSheet getReport(){
		WorkSheet report= new WorkSheet();
		// The title cell "数据权限" sits at the origin spanning several cells, and the seven column
		// headers sit on row 3 in the same order that exportEvent fills its data columns.
		CellElement nameCel1 = new CellElement(0,0,6,2,"数据权限");
		CellElement nameCel2 = new CellElement(0, 3, "用户");
		CellElement nameCel3 = new CellElement(1, 3, "账套");
		CellElement nameCel4 = new CellElement(2, 3, "角色");
		CellElement nameCel5 = new CellElement(3, 3, "制单人权限");
		CellElement nameCel6 = new CellElement(4, 3, "会计科目权限");
		CellElement nameCel7 = new CellElement(5, 3, "辅助要素权限");		
		CellElement nameCel8 = new CellElement(6, 3, "凭证查询时仅使用制单人权限");

		report.addCellElement(nameCel1);
		report.addCellElement(nameCel2);
		report.addCellElement(nameCel3);
		report.addCellElement(nameCel4);
		report.addCellElement(nameCel5);
		report.addCellElement(nameCel6);
		report.addCellElement(nameCel7);
		report.addCellElement(nameCel8);
		ReportUtil.setCellFontSetting(nameCel1, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel2, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel3, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel4, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel5, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel6, "隶书", 0, 20);		
		ReportUtil.setCellFontSetting(nameCel7, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel8, "隶书", 0, 20);
		
		
		ReportUtil.setCellLine(nameCel2);
		ReportUtil.setCellLine(nameCel3);
		ReportUtil.setCellLine(nameCel4);
		ReportUtil.setCellLine(nameCel5);
		ReportUtil.setCellLine(nameCel6);		
		ReportUtil.setCellLine(nameCel7);
		
		ReportUtil.setCellLine(nameCel8);		
		
		ReportUtil.setCellCenter(nameCel1);
		ReportUtil.setCellEditable(nameCel1, false);
		ReportUtil.setCellEditable(nameCel2, false);
		ReportUtil.setCellEditable(nameCel3, false);
		ReportUtil.setCellEditable(nameCel4, false);
		ReportUtil.setCellEditable(nameCel5, false);
		ReportUtil.setCellEditable(nameCel6, false);
		ReportUtil.setCellEditable(nameCel7, false);
		ReportUtil.setCellEditable(nameCel8, false);
		return report;
	}
	
	
	
	
	/**
	 * 设置按钮状态
	 * @param isEnabled
	 */
	private void setControlEnabled(boolean isEnabled) {
		//设置界面是否是编辑状态
		isEdit = isEnabled;
		
		// isEdit mirrors the mode, and leftTreeEvent uses it to lock the tree selection. Edit mode
		// enables only Cancel, Save and Set plus the tables and check boxes, and leaving it does
		// the reverse. drTable must already exist when this runs.
		stTable.getRightActiveTable().setEnabled(isEnabled);
		drTable.getRightActiveTable().setEnabled(isEnabled);
		
		st_check.setEnabled(isEnabled);
		role_check.setEnabled(isEnabled);		
		if (isEnabled) {
			buttonCancel.setEnabled(true);
			buttonCopy.setEnabled(false);
			buttonDelAll.setEnabled(false);
			buttonExport.setEnabled(false);
			buttonModity.setEnabled(false);
			buttonRefresh.setEnabled(false);
			buttonSave.setEnabled(true);
			buttonSet.setEnabled(true);
		} else {
			buttonCancel.setEnabled(false);
			buttonCopy.setEnabled(true);
			buttonDelAll.setEnabled(true);
			buttonExport.setEnabled(true);
			buttonModity.setEnabled(true);
			buttonRefresh.setEnabled(true);
			buttonSave.setEnabled(false);
			buttonSet.setEnabled(false);
		}
	}
	
}
