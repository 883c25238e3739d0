/*
 * A modal dialog shows a checkbox tree of users and works in two modes. With the five-argument
 * constructor it copies rights. Confirm compares each checked user's book-set and role key with
 * the source user's key. Each user whose key matches receives the given book sets and operation
 * rights through IRightSetting.saveRight. With the two-argument constructor the dialog only
 * pre-marks users from a "code,name;code,name" string, and after it closes callers read the
 * checked users back through getChoseUserList or getChoseUserCode. Both constructors fill the tree
 * before initUI and initListener, because initUI places the tree and marks nodes on it.
 */
package com.milatec.gl.configmanage.rightset.ui;

import com.milatec.gl.configmanage.rightset.dto.RightSettingDTO;
import com.milatec.gl.configmanage.rightset.dto.StDTO;
import com.milatec.gl.configmanage.rightset.dto.UserStDTO;
import com.milatec.gl.configmanage.rightset.ibs.IRightSetting;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * 授权时只选用户
 */

public class UserDialog extends JDialog{

	private static final long serialVersionUID = 1L;
	private String user_id="";
	private List drList=null;
	private FTree usersTree=new FTree();
	private JButton saveButton = new JButton("确定");
	private JButton cancelButton = new JButton("放弃");
	private JButton showButton = new JButton("显示");
	private JScrollPane scrollPanel;
	/**
	 * Mode flag read by initUI and the save listener; the window-closing listener also clears it,
	 * so getSetUserFlag tells a title-bar close apart from the buttons in single-user mode.
	 */
	private boolean isOnlyUser=true;
	//选取的用户列表
	private String selUser="";
	private IRightSetting rightSetting=(IRightSetting)BusinessFactory.getRightSetting();
	//账套信息列表
	private List stList=null;
	//不能复制的用户列表
	private List noCopyList=new ArrayList();
	//可以复制的用户列表
	private List copyList=new ArrayList();
	//查询状态
	private String status="";
	/**
	 * 授权
	 * @param treeData
	 * @param user_id当前用户
	 * @param stList帐套信息
	 * @param drList操作权限信息
	 * @param status查询状态
	 */
	public UserDialog(List treeData,String user_id,List stList,List drList,String status) {
		// Modal, so the caller's setVisible(true) blocks until the dialog is hidden.
		super(Global.mainFrame, true);
		this.status=status;
		saveButton.setMnemonic('S');
		cancelButton.setMnemonic('C');
		showButton.setMnemonic('H');
		saveButton.setToolTipText("ALT + S");
		cancelButton.setToolTipText("ALT + C");
		showButton.setToolTipText("ALT + H");
		usersTree.setData(treeData);
		usersTree.setIsCheck(true);
		usersTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		scrollPanel = new JScrollPane(usersTree);
		super.setTitle("复制权限");
		this.user_id=user_id;
		this.drList=drList;
		this.stList=stList;
		// Must be cleared before initUI, which branches on it and would otherwise try to mark
		// users from the empty selUser.
		isOnlyUser=false;
		initUI();
		initListener();
		addWindowListener(new DialogWindowListener());
	}
	/**
	 * 单人维护
	 * @param treeData
	 * @param selUser
	 */
	public UserDialog(List treeData,String selUser) {
		super(Global.mainFrame, true);
		super.setTitle("设置制单人列表");
		isOnlyUser=true;
		// Assigned before initUI because initUI marks tree nodes from this string.
		this.selUser=selUser;

		usersTree.setData(treeData);
		usersTree.setIsCheck(true);
		usersTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		scrollPanel = new JScrollPane(usersTree);
		initUI();
		initListener();
		addWindowListener(new DialogWindowListener());
	}
	private void initUI(){
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPanel,BorderLayout.CENTER);
		JPanel ButtomPanel=new JPanel();
		ButtomPanel.setPreferredSize(new Dimension(450, 40));
		ButtomPanel.setLayout(new RowPreferedLayout(300));

		if(isOnlyUser){
			ButtomPanel.add(new FBlankPanel(),new TableConstraints(1,120));
			ButtomPanel.add(saveButton,new TableConstraints(1,50));
			ButtomPanel.add(cancelButton,new TableConstraints(1,50));
			showButton.setEnabled(false);
		}else{
			ButtomPanel.add(new FBlankPanel(),new TableConstraints(1,120));
			ButtomPanel.add(saveButton,new TableConstraints(1,50));
			ButtomPanel.add(cancelButton,new TableConstraints(1,50));
			showButton.setEnabled(false);
		}
		getContentPane().add(ButtomPanel,BorderLayout.SOUTH);
		setSize(new Dimension(450,450));
		BookUIUtil.setToScreenCenter(this);
		
		if(isOnlyUser){
			// Null, empty or "全部" means all users, so every node is marked; the null test runs
			// before equals, which avoids calling equals on null.
			if(selUser=="全部"||selUser==null||selUser.equals("全部")||selUser.equals(""))
			{
				usersTree.markAll();
			}else {
					// Each ';' entry is "code,name" and only the code is matched, e.g.
					// "u01,A;u02,B" marks the nodes whose chr_code is u01 or u02.
					String[] user=selUser.split(";");
					for(int i=0;i<user.length;i++){
						String[] userInfo=user[i].split(",");
						if(userInfo!=null){
							usersTree.markSelectionBySpecFieldValue("chr_code",userInfo[0]);		
						}
					}		
			}
		}
		
	}
	private void initListener(){
		cancelButton.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}		
		});
		saveButton.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {
				// In copy mode the dialog stays open while noCopyList holds rows, so the skipped
				// users can still be viewed with the show button.
				if(isOnlyUser==false){
					copyRight();				
					if(noCopyList==null||noCopyList.size()==0){
						setVisible(false);
					}
				}else{
					setVisible(false);
				}
			}		
		});
		showButton.addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {
				// Lists the chr_name of every checked leaf user in a separate modal table.
				new UserInfo(usersTree.getAllLeafSelectedDatas()).setVisible(true);
			}		
		});
	}
	public boolean getSetUserFlag(){
		return isOnlyUser;
	}
	/**
	 * 根据账套集合获得账套标识
	 * @return
	 */
	private String getStKey(List stList){
		// Book-set ids of selected StDTO entries are prepended, so the key is in reverse list
		// order; with ids A then B both selected the key is "BA", and a null list gives "".
		String stKey="";
		for(int i=0;stList!=null&&i<stList.size();i++){
			StDTO usDto=(StDTO)stList.get(i);
			if(usDto.getIsSelected()){
				stKey=usDto.getBookSet_id()+stKey;
			}
		}
		return stKey;
	}
	/**
	 * 根据角色集合获得角色标识
	 * @return
	 */
	private String getRoleKey(List roleList){
		// Role ids are prepended without any selection filter; roles R1 then R2 give "R2R1".
		String roleKey="";
		for(int i=0;roleList!=null&&i<roleList.size();i++){
			XMLData roleData=(XMLData)roleList.get(i);
			roleKey=roleData.get("role_id")+roleKey;
		}
		return roleKey;
	}
	/**
	 * 复制权限
	 */
	private void copyRight(){
		// Checked users whose combined key equals the source user's key are copied, and all other
		// checked users go to noCopyList.
		List selRoleList=null;
		List selStList=null;
		boolean isSameSt=false;
		boolean isSameRole=false;
		List leafNodeList=usersTree.getAllLeafSelectedDatas();
		// If loading fails, the trace is printed and the lists stay null, which turns into empty
		// keys further down.
		try {
			selStList=rightSetting.getBookSetList(this.user_id);
			selRoleList=rightSetting.getUserRoleList(this.user_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//当前用户选择的账套和角色信息标识
		String curUserStKey=getStKey(selStList);
		String curUserRoleKey=getRoleKey(selRoleList);
		String selKey=getComKey(selStList,selRoleList,this.status);
		for(int j=0;leafNodeList!=null&&j<leafNodeList.size();j++){
			List curBookSetList=null;
			List curRoleList=null;
			XMLData data=(XMLData)leafNodeList.get(j);
			String chr_id=(String)data.get("chr_id");
			//当前列表中的用户
			String cur_key="";
			try {
				curBookSetList=rightSetting.getBookSetList(chr_id);
				curRoleList=rightSetting.getUserRoleList(chr_id);
				cur_key=getComKey(curBookSetList,curRoleList,this.status);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//当前列表用户的账套信息和角色信息标识
			String copyUserStKey=getStKey(curBookSetList);
			String copyUserRoleKey=getRoleKey(curRoleList);
			// These flags turn true once any checked user matches and are not reset in the loop,
			// so they only pick the message when no user matched the combined key.
			if(curUserStKey==copyUserStKey||curUserStKey.equals(copyUserStKey)) isSameSt=true;
			if(curUserRoleKey==copyUserRoleKey||curUserRoleKey.equals(copyUserRoleKey)) isSameRole=true;	
			// The combined key is book-set key followed by role key, e.g. "BA" + "R2R1" =
			// "BAR2R1"; only an exact match marks the user as copyable.
			if(cur_key==selKey||cur_key.equals(selKey)){
				copyList.add(data);
			}else{
				noCopyList.add(data);
			}
		}
		if(copyList.size()==0){
			showButton.setEnabled(true);
			// If both flags are true, each part matched some user but no user matched both, and no
			// message is shown.
			if(!isSameSt&&!isSameRole){
				DialogUtil.showMessageBox("无法复制：所选择的用户与当前用户授权的账套信息和角色都不一致");
			}else if(!isSameSt&&isSameRole){
				DialogUtil.showMessageBox("无法复制：所选择的用户与当前用户授权的账套不一致");
			}else if(isSameSt&&!isSameRole){
				DialogUtil.showMessageBox("无法复制：所选择的用户与当前用户授权的角色不一致");
			}
		}else{
			if(noCopyList.size()!=0){
				showButton.setEnabled(true);
			}
			try {
				List newSelStList=null;
				List newDrList=null;
				// One saveRight call per copyable user, each with new lists built from stList and
				// drList and tagged with that user's chr_id.
				for(int i=0;i<copyList.size();i++){
					XMLData data=(XMLData)copyList.get(i);
					String userId=(String)data.get("chr_id");
					newSelStList=new ArrayList();
					if(stList!=null){
						for(int j=0;j<stList.size();j++){
							String bookset_id=(String)((XMLData)stList.get(j)).get("book_set_id");
							UserStDTO usDto=new UserStDTO();
							usDto.setUser_id(userId);
							usDto.setBookset_id(bookset_id);
							newSelStList.add(usDto);
						}
					}
					newDrList=new ArrayList();
					for(int j=0;drList!=null&&j<drList.size();j++){
						XMLData drData=(XMLData)drList.get(j);
						// The text "false" becomes "0" and any other value becomes "1"; the shared
						// drList row itself is changed.
						if(drData.get("is_maker_right").toString().equals("false")){
							drData.put("is_maker_right","0");
						}else{
							drData.put("is_maker_right","1");
						}
						RightSettingDTO rightDto=(RightSettingDTO)PropertiesUtil.getData((XMLData)drList.get(j), RightSettingDTO.class);
						rightDto.setUser_id(userId);
						newDrList.add(rightDto);
					}
					rightSetting.saveRight(userId,newSelStList,newDrList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showMessageBox("拷贝数据权限失败");
				return;
			}
			DialogUtil.showMessageBox("拷贝数据权限成功");
		}
	}
	/**
	 * 用户组合权限的标识
	 */
	private String getComKey(List selStList,List selRoleList,String status){
		// Produces the same text as getStKey followed by getRoleKey for the same lists.
		String stKey="";
		String roleKey="";
		for(int i=0;selStList!=null&&i<selStList.size();i++){
			StDTO usDto=(StDTO)selStList.get(i);
			if(usDto.getIsSelected()){
				stKey=usDto.getBookSet_id()+stKey;
			}
		}
		
		for(int i=0;selRoleList!=null&&i<selRoleList.size();i++){
			XMLData roleData=(XMLData)selRoleList.get(i);
			roleKey=roleData.get("role_id")+roleKey;
		}
		return stKey+roleKey;
	}
	
	/**
	 * A title-bar close clears isOnlyUser and hides the dialog without saving.
	 */
	private class DialogWindowListener extends WindowAdapter {
		 public void windowClosing(WindowEvent e) {
			 isOnlyUser=false;
			 setVisible(false);
		 }      
	}

	/**
	 * 返回选择的用户列表
	 * @return
	 */
	public String getChoseUserList(){
		// Returns "code,name" pairs joined by ';' or "全部". With the root unchecked, the checked
		// leaves are listed, and no checked leaves gives "全部". With the root checked, "全部" is
		// returned when the count of selected nodes equals the tree data size or the data is null;
		// otherwise the leaves are listed.
		DefaultMutableTreeNode treeNode=usersTree.getRoot();
		PfTreeNode pfTreeNode=(PfTreeNode)treeNode.getUserObject();
		List leafNodeList=usersTree.getAllLeafSelectedDatas();
		String choseUser="";
		//整个树结构中的所有未被删除的节点
		List selNodeList=usersTree.getData();
		if(pfTreeNode.getIsSelect()==false){
			for(int j=0;leafNodeList!=null&&j<leafNodeList.size();j++){
				XMLData data=(XMLData)leafNodeList.get(j);
				String chr_code=(String)data.get("chr_code");
				String chr_name=(String)data.get("chr_name");
				choseUser += (chr_code+","+chr_name+";");
			}
			if(choseUser.endsWith(";")){
				choseUser = choseUser.substring(0,choseUser.length()-1);
			}else{
				choseUser = "全部";
			}
		}else if(selNodeList==null||this.getSelectedAsNodeNum()==selNodeList.size()){
			choseUser = "全部";
		}else{
			for(int j=0;leafNodeList!=null&&j<leafNodeList.size();j++){
				XMLData data=(XMLData)leafNodeList.get(j);
				String chr_code=(String)data.get("chr_code");
				String chr_name=(String)data.get("chr_name");
				choseUser += (chr_code+","+chr_name+";");
			}
			if(choseUser.endsWith(";")){
				choseUser = choseUser.substring(0,choseUser.length()-1);
			}
		}
		return choseUser;
	}
	
	/**
	 * The loop just counts entries, so the result is the size of getAllSelectedDatas, or 0 when it
	 * returns null.
	 */
	private int getSelectedAsNodeNum(){
		int nodeNum = 0;
		if(usersTree == null){
			return 0;
		}
		List selectedList = usersTree.getAllSelectedDatas();
		for(int i=0;selectedList!=null&&i<selectedList.size();i++){
			nodeNum++;
		}
		return nodeNum;
	}
	
	/**
	 * Returns checked leaf codes joined by ','. With the root unchecked and nothing checked, the
	 * result is ""; with the root checked and every node selected, the result is also "".
	 */
	public String getChoseUserCode(){
		DefaultMutableTreeNode treeNode=usersTree.getRoot();
		PfTreeNode pfTreeNode=(PfTreeNode)treeNode.getUserObject();		
		List selNodeList=usersTree.getData();
		String choseUser="";
		if(pfTreeNode.getIsSelect()==false){
			List leafNodeList=usersTree.getAllLeafSelectedDatas();
			for(int j=0;leafNodeList!=null&&j<leafNodeList.size();j++){
				XMLData data=(XMLData)leafNodeList.get(j);
				String chr_code=(String)data.get("chr_code");
				choseUser += (chr_code+",");
			}
			if(choseUser.endsWith(",")){
				choseUser = choseUser.substring(0,choseUser.length()-1);
			}else{
				choseUser ="";
			}
		}else if(selNodeList!=null&&this.getSelectedAsNodeNum()==selNodeList.size()){
			choseUser = "";
		}else{
			List leafNodeList=usersTree.getAllLeafSelectedDatas();
			for(int j=0;leafNodeList!=null&&j<leafNodeList.size();j++){
				XMLData data=(XMLData)leafNodeList.get(j);
				String chr_code=(String)data.get("chr_code");
				choseUser += (chr_code+",");
			}
			if(choseUser.endsWith(",")){
				choseUser = choseUser.substring(0,choseUser.length()-1);
			}
		}
		return choseUser;
	}
	
	/**
	 * Re-marks nodes from selUser in the same "code,name;..." form initUI uses; does nothing when
	 * selUser is null or the empty literal.
	 */
	public void setChoseUser(){		
		if(!(selUser=="")&&!(selUser==null)){
			String[] user=selUser.split(";");
			for(int i=0;i<user.length;i++){
				String[] userInfo=user[i].split(",");
				if(userInfo!=null){
					usersTree.markSelectionBySpecFieldValue("chr_code",userInfo[0]);
				}
			}
		}
	}
	
	/**
	 * Modal table with one chr_name column, filled directly with the rows passed to the
	 * constructor.
	 */
	class UserInfo extends JDialog{
		private static final long serialVersionUID = 1L;
		private FTable userTbl=new FTable();
		public UserInfo(List noCopyList){
			super(Global.mainFrame, true);
			super.setTitle("所选择账套或角色不符的用户");
			FBaseTableColumn col=new FBaseTableColumn();
			col.setTitle("用户名");
			col.setWidth(300);
			col.setId("chr_name");
			userTbl.addColumn(col);
			userTbl.setData(noCopyList);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(userTbl,BorderLayout.CENTER);
			setSize(new Dimension(400,400));
			BookUIUtil.setToScreenCenter(this);
		}
	}
	
}
