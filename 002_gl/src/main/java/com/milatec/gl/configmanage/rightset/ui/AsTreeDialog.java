/*
 * Shows a modal checkbox tree of book sets and their accounting subjects so the user can pick
 * which subjects a permission covers, then reports the choice back. The constructor turns the
 * book-set list into flat node records, one per book set plus one per subject fetched from the
 * element service. It loads these into the tree and then pre-checks the given subjects or checks
 * everything. The confirm button refuses more than 100 subjects unless the whole tree is checked.
 * Afterwards the caller can read getIsOk, getAsId and getAsCodeName. A fully checked tree is
 * reported as an empty id string and as "全部", and the constructor reads both as check-all.
 */
package com.milatec.gl.configmanage.rightset.ui;

import com.milatec.gl.configmanage.rightset.dto.StDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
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
 * 
 * <p>
 * Title:会计科目权限设置树显示框
 * </p>
 * <p>
 * Description:会计科目权限设置树的显示
 * </p>
 * 
 */

public class AsTreeDialog extends JDialog {	
	private static final long serialVersionUID = 1L;
	//显示树面板
	private FTree asTree = new FTree();
	
	/**
	 * StDTO entries, one per book set; only those matching st_id become tree branches.
	 */
	private List bookSetList = null;
	
	private IElementService elementService = (IElementService) BusinessFactory
	.getElementService();
	
	private JScrollPane scrollPanel = null;
	
	//确定按钮
	private JButton  saveButton= new JButton("确定");
	
	//取消按钮
	private JButton  cancelButton = new JButton("放弃");
	
	/**
	 * Set to true by the confirm button when the selection passes the limit; cancel and closing
	 * the window set it to false.
	 */
	private boolean isOk = false;
	
	/**
	 * Book set to show; an empty value shows every book set in bookSetList.
	 */
	private String st_id = "";
	
	//选择的科目
	private String selAs  = "";
	
	public AsTreeDialog(List bookSetList,String st_id,String selAs) {
		super(Global.mainFrame, true);
		super.setTitle("会计科目设置");
		this.bookSetList = bookSetList;
		this.selAs = selAs;
		saveButton.setMnemonic('S');
		cancelButton.setMnemonic('C');
		//设置提示信息
		saveButton.setToolTipText("ALT + S");
		cancelButton.setToolTipText("ALT + C");
		this.st_id = st_id;
		//设置树可选择
		asTree.setIsCheck(true);
		//设置树的选择模式为分散选择模式
		asTree.getSelectionModel()
        .setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		
		//转换数据，并且构建树
		try {
			// If building the data throws, for example when a book set name has no second
			// space-separated part, the constructor returns here, so the layout, listeners and
			// preselection are never set up.
			asTree.setData(changeTreeData());
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox("构建树出错");
			return;
		}
		
		scrollPanel = new JScrollPane(asTree);
		
		//设置UI
		initUI();
		initListener();
		this.addWindowListener(new DialogWindowListener());	
		//选择指定的科目
		if (!"全部".equals(this.selAs)&&selAs!=null&&selAs!=""&&!selAs.equals("")) {
			// Each comma-separated part is a subject chr_id, so "a,b" checks the nodes whose
			// chr_id is a and b.
			String[] selAsArr = selAs.split(",");
			for (int i = 0; i < selAsArr.length; i++) {
				asTree.markSelectionBySpecFieldValue("chr_id", selAsArr[i]);
			}
		}else{
			//全部选择
			asTree.markAll();
		}
		
	}
	
	/**
	 * Closing the window acts like the cancel button.
	 */
	private class DialogWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			isOk = false;
			AsTreeDialog.this.setVisible(false);
		}
	}
	
	/**
	 * 
	 * 功能描述:设置树界面UI
	 *
	 */
	private void initUI(){
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(scrollPanel,BorderLayout.CENTER);
		JPanel ButtomPanel = new JPanel();
		ButtomPanel.setPreferredSize(new Dimension(450,40));
		ButtomPanel.setLayout(new RowPreferedLayout(300));
		ButtomPanel.add(new FBlankPanel(),new TableConstraints(1,120));
	    ButtomPanel.add(saveButton, new TableConstraints(1, 50));
	    ButtomPanel.add(cancelButton, new TableConstraints(1, 50));
	    this.getContentPane().add(ButtomPanel,BorderLayout.SOUTH);
	    setSize(new Dimension(450,450));
		//设置对话框在屏幕上居中
	    BookUIUtil.setToScreenCenter(this);
	}
	
	/**
	 * 
	 * 功能描述:数据转换方法
	 * 
	 * @return List 树数据
	 * @throws Exception
	 *
	 */
	private List changeTreeData() throws Exception {
		List nodeList = new ArrayList();
		XMLData stData = null;
		for (int i=0;i<bookSetList.size();i++) {
			StDTO stDto = (StDTO)bookSetList.get(i);
			
			// An empty st_id keeps every book set; otherwise only the book set with that id is
			// kept.
			if (st_id.equals("") || stDto.getBookSet_id().equals(st_id) || stDto.getBookSet_id().equals(st_id)) {
				String[] stArray = null;
				// The name is split on spaces, so "001 General" gives code "001" and name
				// "General".
				if(stDto.getBookSet_name()!=null)
				 stArray = stDto.getBookSet_name().split(" ");

				//转换帐套节点
				stData = new XMLData();
				// The book set node uses its own id as chr_id, so subjects without a parent can
				// point to it through parent_id.
				stData.put("chr_id", stDto.getBookSet_id());
				stData.put("chr_code", stArray[0]);
				stData.put("chr_name", stArray[1]);
				stData.put("ele_code", "ST");
				stData.put("st_id", stDto.getBookSet_id());
				nodeList.add(stData);
			
				//转换会计科目
				List asList = this.elementService.findEleSet(stDto
						.getBookSet_id(), "AS");
				// A null result from findEleSet adds no subjects for that book set.
				for (int j = 0; asList!=null&&j < asList.size(); j++) {
					CommonElementDto dto = (CommonElementDto) asList.get(j);
					stData = new XMLData();
					stData.put("chr_id", dto.getChr_id());
					stData.put("chr_code", dto.getChr_code());
					stData.put("chr_name", dto.getChr_name());
					stData.put("ele_code", "AS");
					stData.put("st_id", stDto.getBookSet_id());
					//判断父节点
					if (dto.getParent()!=null ) {
						stData.put("parent_id", dto.getParent().getChr_id());
					} else {
						stData.put("parent_id", stDto.getBookSet_id());
					}
					nodeList.add(stData);
				}	
			}
		}
		return nodeList;
	}
	
	/**
	 * 
	 * 功能描述:设置界面事件
	 *
	 */
	private void initListener(){
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				isOk = false;
				AsTreeDialog.this.setVisible(false);
			}
		});
		saveButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (asTree==null) {
					isOk = true;
					AsTreeDialog.this.setVisible(false);
					return;
				}
				// Counts only selected subject nodes; book set nodes, tagged ST, are skipped.
				int nodeNum = 0;
				XMLData data = null;
				List selectedList = asTree.getAllSelectedDatas();
				for (int i = 0; selectedList!=null&&i < selectedList.size(); i ++) {
					data = (XMLData) selectedList.get(i);
					if (data.get("ele_code").equals("AS")) {
						nodeNum++;
					}
				}
				//获取树上权限的数据集合
				List selNodeList = asTree.getData();
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)asTree.getRoot ();
			    PfTreeNode pfTreeNode = (PfTreeNode)(treeNode.getUserObject ());
			    //如果全选是取消状态
			    if (!pfTreeNode.getIsSelect()){
			    	//如果全选是取消状态，根据选择的个数进行判断
			    	if (nodeNum>100) {
						DialogUtil.showMessageBox("会计科目的个数不能超过100个");
						return;
					}
			    }else{
			    	//如果全选是选择状态,选择的科目与树上数据对比
			    	if ((selNodeList.size()!=getSelectedAsNodeNum())
			    			&&nodeNum>100) {
						DialogUtil.showMessageBox("会计科目的个数不能超过100个");
						return;
					}
			    }
				isOk = true;
				AsTreeDialog.this.setVisible(false);
			}
		});
	}
	
	/**
	 * 
	 * 功能描述:获取被选择的会计科目节点的个数
	 * 
	 * @return 被选择的会计科目节点的个数
	 *
	 */
	private int getSelectedAsNodeNum() {
		// Counts every selected record, book set nodes included, so the result can be compared
		// with the size of asTree.getData(), which also holds both kinds.
		int nodeNum = 0;
		if (asTree==null) {
			return 0;
		}
		List selectedList = asTree.getAllSelectedDatas();
		for (int i=0; selectedList!=null&&i< selectedList.size(); i++) {
			nodeNum++;
		}
		return nodeNum;
	}
	
	/**
	 * 
	 * 功能描述:获取主键的字符串，格式如：XXXXXX_1,XXXXXX_2
	 * 
	 * @return 主键的字符串
	 *
	 */
	public  String getAsId() {
		if (asTree==null) {
			return "";
		}
		XMLData data = null;
		String as_id = "";
		int nodeNum = getSelectedAsNodeNum();
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)asTree.getRoot ();
		PfTreeNode pfTreeNode = (PfTreeNode)(treeNode.getUserObject ());
		List selNodeList = asTree.getData();
		//如果选择的个数，全选的个数相同，则表明是全部的科目    
	    if (pfTreeNode.getIsSelect()&&nodeNum==selNodeList.size()){
	    	return as_id;
	    }
		List selectedList = asTree.getAllSelectedDatas();
		for (int i=0; selectedList!=null&&i< selectedList.size(); i++) {
			data = (XMLData) selectedList.get(i);
			if (data.get("ele_code").equals("AS")) {
				as_id += (String)data.get("chr_id") + ",";
			}
		}
		// Drops the trailing comma; with no subject selected the result stays empty.
		if (as_id.endsWith(",")) {
			as_id = as_id.substring(0,as_id.length()-1);
		}
		return as_id;
	}
	
	/**
	 * 
	 * 功能描述:获取显示的会计科目
	 * 

	 * @return 显示的会计科目
	 *
	 */
	public  String getAsCodeName() {
		if (asTree==null) {
			return "";
		}
		XMLData data = null;
		String as_info = "";
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)asTree.getRoot ();
		int nodeNum = getSelectedAsNodeNum();
		List selNodeList = asTree.getData();
		PfTreeNode pfTreeNode = (PfTreeNode)(treeNode.getUserObject ());
		//如果选择的个数，全选的个数相同，则表明是全部的科目    
	    if (pfTreeNode.getIsSelect()&&nodeNum==selNodeList.size()){
	    	return "全部";
	    }
		List selectedList = asTree.getAllSelectedDatas();
		for (int i=0; selectedList!=null&&i< selectedList.size(); i++) {
			data = (XMLData) selectedList.get(i);
			if (data.get("ele_code").equals("AS")) {
				// Each subject shows as its code and name separated by a space, giving for example
				// "1001 A,1002 B".
				as_info += (String)data.get("chr_code") + " " + (String)data.get("chr_name") +",";
			}
		}
		if (as_info.endsWith(",")) {
			as_info = as_info.substring(0,as_info.length()-1);
		}
		return as_info;
	}
	/**
	 * 
	 * 功能描述:获取是否点击确定操作
	 * 

	 * @return isOk true，或者是false
	 *
	 */
	public  boolean getIsOk() {
		// True after a confirm that passed the subject limit; false after cancel or closing the
		// window.
		return isOk;
	}

}
