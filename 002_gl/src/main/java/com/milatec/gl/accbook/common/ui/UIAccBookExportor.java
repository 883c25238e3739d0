/*
 * Shows a modal dialog where the user picks what to export from the accounting-book tree (the
 * current node, every leaf, or only checked leaves), a target directory, and two export flags, and
 * passes these to an AccBookExportor. initUI builds the layout, creates the exporter, loads its
 * saved settings and copies them into the controls through setData; the tree constructor then
 * attaches the listeners. On confirm, getData copies the controls back into the same exporter and
 * saveExportSet stores them. The radio buttons switch the tree's checkboxes on or off and set or
 * clear its marks, and isOK is set true by confirm and false by cancel.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.util.AccBookExportor;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

public class UIAccBookExportor extends JDialog {

	private static final long serialVersionUID = 1L;

	private JSplitPane sp = new JSplitPane();
	
	private FTree tree = null;
	
	private JScrollPane scrollPanel = null;
	
	private JPanel rPanel = null;
	
	private JPanel rUpPanel = null;
	
	private JPanel rDownPanel = new JPanel();

	private JRadioButton firstCheckBox = new JRadioButton("仅导出当前节点");
	
	private JRadioButton secondCheckBox = new JRadioButton("导出全部");
	
	private JRadioButton thirdCheckBox = new JRadioButton("导出选中的信息");
	
	private FTextField firstTextField = new FTextField("将导出文件保存至");
	
	private JButton firstButton = new JButton("...");
	
	private JPanel panel = new JPanel();
	
	private FCheckBox fourthCheckBox = new FCheckBox("导出时自动根据表格标签创建子文件夹(已存在时，不重复创建)");
	
	private FCheckBox fifthCheckBox = new FCheckBox("导出时自动覆盖已存在文件");
	
	private JButton confirmButton = new JButton("确定(O)");
	
	private JButton cancelButton = new JButton("取消(C)");
	
	/**
	 * Created in initUI and shared by setData, getData and the confirm listener, so all three read
	 * and write one settings object.
	 */
	private AccBookExportor accExportor;
	
	public boolean isOK = false;
	
	/**
	 * Only the child panel at this index inside the file chooser's top-level panels gets its
	 * labels and combo boxes changed.
	 */
	private static int SECCOMINDEX = 2 ;//第二个组件的序号
	
	/**
	 * With no tree, scrollPanel stays null and initListeners is never called, so none of the
	 * buttons react here. These bounds replace the 800x650 set in initUI; on a 1920x1080 screen x
	 * = (1920-825)/2 = 547 and y = (1080-500)/2 = 290.
	 */
	public UIAccBookExportor(){
		
		super(Global.mainFrame,"导出",true);
		
		initUI();

		this.setResizable(false);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		this.setBounds((int) (d.getWidth() - 825) / 2, (int) (d.getHeight() - 500) / 2, 750, 450);
	}
	
	public UIAccBookExportor(FTree tree){
		
		super(Global.mainFrame,"导出",true);
		
		this.tree = tree;
		//默认勾选节点
		firstCheckBox.setSelected(true);
		
		tree.setIsCheck(true);
		
		// Lets the user select several separate rows of the tree at once.
		tree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		if(firstCheckBox.isSelected()){
			//如果选中了仅导出当前节点，则将复选框关闭
			tree.setIsCheckBoxEnabled(false);
		}else if(secondCheckBox.isSelected()){
			//如果选择了导出全部，则将复选框打开，并勾选全部节点。
			tree.setIsCheckBoxEnabled(true);
			
			tree.markAll();
		}else if(thirdCheckBox.isSelected()){
			
			tree.setIsCheckBoxEnabled(true);
		}
		
		// Must exist before initUI, which puts it on the left side of the split pane.
		scrollPanel = new JScrollPane(tree);

		initUI();

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		this.setBounds((int) (d.getWidth() - 825) / 2, (int) (d.getHeight() - 500) / 2, 750, 400);
		
		// Listeners are attached only here because they use the tree.
		initListeners();
	}
	
	private void initListeners() {

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				//取消
				isOK = false;

				UIAccBookExportor.this.setVisible(false);
			}
		});
		
		confirmButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				// Set before the export work, so it is already true if that work throws.
				isOK = true;
				
				try {
					// For the current-node option no node list is passed to the exporter here.
					if (thirdCheckBox.isSelected()){
						
						// Throws when no checked leaf matches; the catch shows that message and
						// returns.
						List nodeList = getSelectedNodes();
						accExportor.setNodes(nodeList);
					}else if (secondCheckBox.isSelected()){
						
						List nodeList = getAllLeafNodes();
						accExportor.setNodes(nodeList);
					}
			
					// Controls are copied into the exporter first, so saveExportSet stores the
					// values now on screen.
					getData();
					accExportor.saveExportSet();
				} catch (Exception e1) {
					
					e1.printStackTrace();
					
					DialogUtil.showMessageBox(e1.getMessage());
					
					// Leaving early keeps the dialog open so the user can correct the choice.
					return;
				}
				
				UIAccBookExportor.this.setVisible(false);
			}
		});
		
		firstButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {

				JFileChooser fileChooser = FileChooseAndSaveUtil.getFileChooser();
				
				// Walks the chooser's component tree: it hides toggle buttons in any toolbar, and
				// in the panel at SECCOMINDEX it hides the file-type label and combo boxes and
				// renames the file-name label. It depends on the look-and-feel's layout, and the
				// cast below expects every child of a top-level JPanel to be a JPanel, or it
				// throws ClassCastException.
				for (int i = 0; i<fileChooser.getComponentCount();i++){
				
					if (fileChooser.getComponent(i) instanceof JToolBar){
						
						JToolBar  jToolBar = (JToolBar)fileChooser.getComponent(i);
						
						for (int j=0;j<jToolBar.getComponentCount();j++){
							
							if (jToolBar.getComponent(j) instanceof JToggleButton){
							
								jToolBar.getComponent(j).setVisible(false);
							}
						}
					}
					
					if (fileChooser.getComponent(i) instanceof JPanel){
						
						JPanel panel = (JPanel)fileChooser.getComponent(i);
						
						for (int j = 0; j<panel.getComponentCount();j++){
							
							JPanel jpanel = (JPanel)panel.getComponent(j);
							
							for(int k = 0; k<jpanel.getComponentCount(); k++){
								
								if (j==SECCOMINDEX){
									
									if (jpanel.getComponent(k) instanceof JPanel){
									
										JPanel buttomPanel = (JPanel)jpanel.getComponent(k);
										
										for(int z = 0; z<buttomPanel.getComponentCount();z++){
											
											if (buttomPanel.getComponent(z) instanceof JLabel){
												
												JLabel label = (JLabel)buttomPanel.getComponent(z);
												
												// Matching is on the exact label text, so labels
												// with other text are left unchanged.
												if (label.getText().equals("文件类型：")){
													label.setVisible(false);
												}
												
												if (label.getText().equals("文件名：")){
													label.setText("文件路径：");
												}
											}
											
											if (buttomPanel.getComponent(z) instanceof JComboBox){
												
												JComboBox fileTypeLabel = (JComboBox)buttomPanel.getComponent(z);
												fileTypeLabel.setVisible(false);
											}
											
											String className = buttomPanel.getComponent(z).getClass().toString();
											// Matches on the runtime class name, so under any
											// other look-and-feel nothing is hidden here.
											if (className.indexOf("com.sun.java.swing.plaf.windows.WindowsFileChooserUI$5")!=-1){
												
												buttomPanel.getComponent(z).setVisible(false);
											}
										}
									}
								}
							}
						}
					}
				}
				
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);//只显示目录
				
				int state = fileChooser.showDialog(Global.mainFrame, "设置路径");
				
				// 1 is JFileChooser.CANCEL_OPTION; any other return value reads the selected
				// directory into the path field.
				if(state == 1){
					
					return;
					
				}else{
					
					File f = fileChooser.getSelectedFile();//f为选择到的目录
					
					firstTextField.setValue(f.getAbsolutePath());	
					
				}
			}
		});
		
		firstCheckBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				if (firstCheckBox.isSelected()){
					// Marks are cleared before the checkboxes are disabled, so no earlier choice
					// stays marked.
					tree.clearAllSelectionMark();
					tree.setIsCheckBoxEnabled(false);
				}else{
					tree.setIsCheckBoxEnabled(true);
				}
			}
		});
		
		secondCheckBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				if (secondCheckBox.isSelected()){
					// Every node is marked and the checkboxes are locked, so the user cannot
					// uncheck part of "export all".
					tree.setIsCheckBoxEnabled(false);
					tree.markAll();
				}else{
					tree.clearAllSelectionMark();
				}
			}
		});
		
		thirdCheckBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				
				if (thirdCheckBox.isSelected()){
					tree.setIsCheckBoxEnabled(true);
					// The user starts from an empty set of marks when choosing nodes by hand.
					tree.clearAllSelectionMark();
				}
			}
		});
	}
	
	//获取树的所有（最底层，加载内容的节点）
	private List getAllLeafNodes(){
		
		// Breadth-first walk: nodeChildList works as a queue that grows while it is read, and only
		// leaves are collected. For root→{A(leaf), B→{C,D}} the queue becomes A, B, C, D and the
		// result is A, C, D. The root itself is never tested, so a root with no children gives an
		// empty list.
		List leafNodeList = new ArrayList();
		
		List removeChildList = new ArrayList();
		
		List nodeChildList = new ArrayList();
		
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
		
		DefaultMutableTreeNode node = null;
		
		for (int j = 0; j<rootNode.getChildCount();j++){//添加树的第一层节点
			
			nodeChildList.add(rootNode.getChildAt(j));
		}
		
		if (nodeChildList.size()!=0){
			
			// The size is read again on each pass, so children added during the loop are visited
			// too.
			for (int k = 0; k <nodeChildList.size(); k++){
				
				node = (DefaultMutableTreeNode)nodeChildList.get(k);
				
				if (!node.isLeaf()){
					
					for (int j = 0; j<node.getChildCount();j++){//将所有中间节点的孩子添加到查询链表中
						
						nodeChildList.add(node.getChildAt(j));
					}
					
					removeChildList.add(node);//并将所有中间节点作为清除链表的内容
					
				}else{
					
					leafNodeList.add(node);
					
					removeChildList.add(node);//叶子节点同样作为清除链表的内容
				}
			}
			
			// Removes every visited node, which empties the local queue; the result list is not
			// touched.
			for (int k = 0;k <removeChildList.size();k++){
				
				nodeChildList.remove(removeChildList.get(k));
			}
		}
		
		return leafNodeList;
	}
	
	//获取树的所有选中节点中的最底层节点
	//chr_code 与 ele_code 构成匹配节点的唯一标识
	//返回的List包含DefaultMutableTreeNode节点
	private List getSelectedNodes() throws Exception{
		
		// Keeps each tree leaf whose chr_code and ele_code both equal those of some checked entry.
		// Objects.equals treats two nulls as equal, and the contains check stops a leaf from being
		// added twice when several checked entries match it.
		List nodeList = new ArrayList();
		
		List allLeafNodeList = getAllLeafNodes();
		
		List leafNodeList = tree.getAllLeafSelectedDatas();
		
		for (int i = 0;allLeafNodeList.size() != 0 && i < allLeafNodeList.size(); i++){
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)allLeafNodeList.get(i);

			// Every leaf's user object must be a PfTreeNode whose customer object is an XMLData,
			// or the casts throw.
			PfTreeNode pfTreeNode = (PfTreeNode)node.getUserObject();
			
			XMLData xmlData = (XMLData) pfTreeNode.getCustomerObject();
			
			String chr_code = (String)xmlData.get("chr_code");
			
			String ele_code = (String)xmlData.get("ele_code");

			for ( int j = 0;leafNodeList != null && j < leafNodeList.size();j++){
				
				XMLData data = (XMLData)leafNodeList.get(j);
				
				String sel_chr_code = (String)data.get("chr_code");
				
				String sel_ele_code = (String)data.get("ele_code");


				if (Objects.equals(chr_code, sel_chr_code) && Objects.equals(ele_code, sel_ele_code)){
					
					if (nodeList != null && !nodeList.contains(node)){

						nodeList.add (node);
					}
				}
			}

		}
		
		// The confirm listener shows this message and keeps the dialog open.
		if (nodeList.size() == 0){
			
			throw new Exception("请选择导出的预算单位节点。");
		}
		
		return nodeList;
	}
	
	private void initUI() {

		//防止文本框被编辑
		firstTextField.setEditable(false);
		
		getContentPane().setLayout(new BorderLayout());
		
		//----------------------确认/取消按钮----------------------
		JPanel buttomPanel = new JPanel();

		buttomPanel.setLayout(new BoxLayout(buttomPanel,BoxLayout.X_AXIS));

		buttomPanel.add(Box.createHorizontalStrut(30));

		buttomPanel.add(Box.createHorizontalStrut(30));

		buttomPanel.add(Box.createHorizontalStrut(500));

		Box leftBox = Box.createHorizontalBox();

		leftBox.setPreferredSize(new Dimension(50,50));

		leftBox.add(confirmButton);

		Box rightBox = Box.createHorizontalBox();

		rightBox.setPreferredSize(new Dimension(50,50));

		rightBox.add(cancelButton);

		buttomPanel.add(leftBox);

		buttomPanel.add(Box.createHorizontalStrut(10));

		buttomPanel.add(rightBox);

		getContentPane().add(buttomPanel, BorderLayout.SOUTH);
		//----------------------确认/取消按钮----------------------

		ButtonGroup jbg = new ButtonGroup();
		
		// The group keeps at most one of the three range options selected, which getData's
		// separate checks rely on.
		JPanel newJpanel = new JPanel(new GridLayout(3,1));
		
		jbg.add(firstCheckBox);
		jbg.add(secondCheckBox);
		jbg.add(thirdCheckBox);
		
		newJpanel.add(firstCheckBox);
		newJpanel.add(secondCheckBox);
		newJpanel.add(thirdCheckBox);
		
		fourthCheckBox.setTitlePosition("right");
		fifthCheckBox.setTitlePosition("right");
		
		rPanel = new JPanel();
		rUpPanel = new JPanel();
		
		DialogUtil.setBorder(rUpPanel, "请选择需要导出的内容");
		
		rUpPanel.setLayout(new BoxLayout(rUpPanel,BoxLayout.Y_AXIS));
		rUpPanel.add(newJpanel);
		
		rDownPanel = new JPanel();
		DialogUtil.setBorder(rDownPanel, "请设置导出文件的信息");
		rDownPanel.setLayout(new BoxLayout(rDownPanel,BoxLayout.Y_AXIS));
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
		Box box = Box.createHorizontalBox();
		
		panel.add(firstTextField);
		
		panel.add(firstButton);
		panel.add(new JPanel());
		
		rDownPanel.add(panel);
		rDownPanel.add(fourthCheckBox);
		rDownPanel.add(fifthCheckBox);
		box = Box.createHorizontalBox();
		box.setPreferredSize(new Dimension (100, 80));
		rDownPanel.add(box);
		
		rPanel.setLayout(new BoxLayout(rPanel,BoxLayout.Y_AXIS));
		
		rPanel.add(rUpPanel);
		
		rPanel.add(rDownPanel);
		
		sp.add(scrollPanel,JSplitPane.LEFT);
		
		sp.add(rPanel,JSplitPane.RIGHT);

		// The tree pane starts 200 px wide.
		sp.setDividerLocation(200);
		
		getContentPane().add(sp, BorderLayout.CENTER);
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		// Both constructors replace these bounds after initUI returns.
		this.setBounds((int) (d.getWidth() - 825) / 2, (int) (d.getHeight() - 500) / 2, 800, 650);
		
		// Saved settings are loaded and shown before the tree is synced, so the tree matches the
		// saved range.
		accExportor = new AccBookExportor();
		
		accExportor.loadLocalSet();
		
		setData(accExportor);
		
		//无参构造时没有树
		if (tree != null){
			// Runs again after setData may have picked another saved range, so the tree's
			// checkboxes and marks follow the radio that is actually selected.
			if(firstCheckBox.isSelected()){
				//如果选中了仅导出当前节点，则将复选框关闭
				tree.setIsCheckBoxEnabled(false);
			}else if(secondCheckBox.isSelected()){
				//如果选择了导出全部，则将复选框关闭，并勾选全部节点。
				tree.setIsCheckBoxEnabled(false);
				tree.markAll();
			}else if(thirdCheckBox.isSelected()){
				
				tree.setIsCheckBoxEnabled(true);
			}
		}

	}
	
	/**
	 * 数据传递
	 * @param accExportor
	 */
	public void setData(AccBookExportor accExportor){

		if (accExportor == null){
			
			return;
		}
		// Range 1, 2 and 3 select the matching radio; any other value leaves the current selection
		// as it is.
		if ( accExportor.getExpContentRange() == 1){
			
			this.firstCheckBox.setSelected(true);
			
		}else if ( accExportor.getExpContentRange() == 2){
			
			this.secondCheckBox.setSelected(true);
			
		}else if (accExportor.getExpContentRange() == 3){
			
			this.thirdCheckBox.setSelected(true);
		}
		
		this.firstTextField.setValue(accExportor.getExpFilePath());
		
		this.fourthCheckBox.setValue(new Boolean(accExportor.isIsAutoCreateFolder()));
		
		this.fifthCheckBox.setValue(new Boolean(accExportor.isIsCoverSameFile()));
		
	}
	
	/**
	 * 取数据
	 */
	public AccBookExportor getData(){
		
		// If no radio is selected, the exporter's range is left unchanged.
		if (this.firstCheckBox.isSelected()){
			
			accExportor.setExpContentRange(1);
		}
		
		if (this.secondCheckBox.isSelected()){
			
			accExportor.setExpContentRange(2);
		}
		
		if (this.thirdCheckBox.isSelected()){
			
			accExportor.setExpContentRange(3);
		}
		
		accExportor.setExpFilePath((String)this.firstTextField.getValue());

		// The fourth checkbox feeds both this flag and the auto-create-folder flag below, so the
		// two are always set to the same value.
		accExportor.setIsNameWithNode((Boolean)this.fourthCheckBox.getValue());

		accExportor.setIsCoverSameFile((Boolean)this.fifthCheckBox.getValue());

		accExportor.setIsAutoCreateFolder((Boolean)this.fourthCheckBox.getValue());
		
		return accExportor;
	}
}
