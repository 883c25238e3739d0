/*
 * Shows a modal dialog that creates (status 2) or edits (status 3) an account-book configuration
 * belonging to a tree node. The first three characters of the node's account code choose both the
 * settings panel and the config service. Save validates through the service, persists the record,
 * updates the left tree and caches the saved record. The caller then checks getQuitStatus and,
 * after a save, calls getData.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DialogUIAccBookSetting extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private JButton saveButton = new JButton("确定(O)");
	private JButton cancelButton = new JButton("取消(C)");
	private JButton previewButton = new JButton("预览(V)");
	
	private int status; /*窗体状态：2 新增，3 修改*/
	/**
	 * In new mode this is the parent that receives the new child; in edit mode it is the node
	 * being edited.
	 */
	private DefaultMutableTreeNode treeNode;
	private RightBasePanel rightPanel;
	private FTree leftTree;
	private String accCode;
	
	/**
	 * Stays empty until a button sets it to "save" or "quit", so closing by the window frame
	 * leaves it empty.
	 */
	private String quitStatus = "";
	
	/**
	 * Filled only by a successful saveOption and read by getData.
	 */
	private GlConfigManage glConfigManageCache;
	
	private IConfigManage configManage;
	
	public DialogUIAccBookSetting(DefaultMutableTreeNode treeNode,int status,FTree leftTree) {
		super(Global.mainFrame, "账簿类型设置", true);
		this.treeNode = treeNode;
		this.status = status;
		this.leftTree = leftTree; 
		init();
	}
	
	/**
	 * 界面初始化
	 */
	private void init(){
		// The account code must have at least three characters. For example, "10101" gives the
		// prefix "101".
		accCode = ((AccBookTreeNodeObject)treeNode.getUserObject()).getAccCode().substring(0,3);
		rightPanel = new CreateRightPanelFactory().CreateRightPanel(accCode);
		// Both factories get the same prefix, so the panel and the service belong to the same book
		// type.
		configManage = new CreateAccBookImplFactory().createAccBookImpl(accCode);
		if(status == 2){
			/*说明是新增*/
			rightPanel.setRightPanelFlag(true, 2);	
			try{
				rightPanel.setData((AccBookCondDTO)configManage.getDefaultDTO());
			}catch(Exception e){
				// If loading defaults fails, the error is only printed and the panel keeps its
				// prior content.
				e.printStackTrace();
			}
		}	
		else if(status == 3 ) {
			/*说明是修改这种状态*/
			rightPanel.setRightPanelFlag(true, 3);
			// Edit mode loads the DTO already stored on the node.
			AccBookCondDTO accBookCondDTO = ((AccBookTreeNodeObject)treeNode.getUserObject()).getAccBookCondDto();
			rightPanel.setData(accBookCondDTO);
	
		}
		JPanel ButtomPanel = new JPanel();
		ButtomPanel.setLayout(new RowPreferedLayout(800));
		ButtomPanel.add(new FBlankPanel(),new TableConstraints(1,250));
		ButtomPanel.add(previewButton,new TableConstraints(1,50));
		ButtomPanel.add(saveButton,new TableConstraints(1,50));
		ButtomPanel.add(cancelButton,new TableConstraints(1,50));
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(rightPanel,BorderLayout.CENTER);
		this.getContentPane().add(ButtomPanel,BorderLayout.SOUTH);
		setBounds(0,0,850,600);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
	
		
		// For example, on a 1920x1080 screen the location is (535, 240).
		int width=850;
		int height=600;
		
		setSize(width,height);
		setResizable(false);
		setLocation((screenWidth-width)/2,(screenHeight-height)/2);
		
		
		initListener();
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener(){
		saveButton.setMnemonic('o');
		saveButton.setToolTipText("保存 Alt+O");
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				AccBookCondDTO accBookDto = rightPanel.getData();
				DefaultMutableTreeNode addTreeNode = null;
				try{
					// Duplicate code or name is checked only for new books. Any validation
					// exception shows its message and returns, so the dialog stays open for
					// correction.
					configManage.checkDTO(accBookDto);
					if(status == 2){
						configManage.checkIsExistTheSameCodeOrName(accBookDto);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					JOptionPane.showMessageDialog(Global.mainFrame,ex.getMessage());
					return;
				}
				if(status == 2){
					GlConfigManage glConfigManage = null;
					try{
						// A save failure is only printed.
						glConfigManage = configManage.saveOption(accBookDto);
						// Kept so getData can return the saved DTO together with its config_id.
						glConfigManageCache = glConfigManage;
						glConfigManageCache.setObject(accBookDto);
					}catch(Exception e1){
						e1.printStackTrace();
					}
					AccBookTreeNodeObject treeNodeObject = new AccBookTreeNodeObject();
					treeNodeObject.setAccBookCondDto(accBookDto);
					treeNodeObject.setAccCode(accBookDto.getAccCode());
					treeNodeObject.setAccName(accBookDto.getAccName());
					treeNodeObject.setAccType(accBookDto.getAccType());
					treeNodeObject.setConfig_id(glConfigManage.getConfig_id());
					accBookDto.setConfig_id(glConfigManage.getConfig_id());
					addTreeNode = new DefaultMutableTreeNode(treeNodeObject);
					treeNode.add(addTreeNode);
					// Rebuilding the model from the same root makes the tree show the added child,
					// which is then selected.
					DefaultTreeModel treeModel = new DefaultTreeModel((DefaultMutableTreeNode)leftTree.getModel().getRoot());
					leftTree.setModel(treeModel);
					TreePath visiblePath = new TreePath(((DefaultTreeModel)leftTree.getModel()).getPathToRoot(addTreeNode));
					leftTree.setSelectionPath(visiblePath);
				}
				
				if(status == 3){
					GlConfigManage glConfigManage = null;
					try{
						// Editing deletes the record under the node's old config_id and saves a
						// new one, so the node and the DTO take the new id below.
						configManage.delOption(((AccBookTreeNodeObject)treeNode.getUserObject()).getConfig_id());
						glConfigManage = configManage.saveOption(accBookDto);
						glConfigManageCache = glConfigManage;
						glConfigManageCache.setObject(accBookDto);
					}catch(Exception e1){
						e1.printStackTrace();
					}
					
					((AccBookTreeNodeObject)treeNode.getUserObject()).setAccBookCondDto(accBookDto);
					((AccBookTreeNodeObject)treeNode.getUserObject()).setAccCode(accBookDto.getAccCode());
					((AccBookTreeNodeObject)treeNode.getUserObject()).setAccName(accBookDto.getAccName());
					((AccBookTreeNodeObject)treeNode.getUserObject()).setAccType(accBookDto.getAccType());
					((AccBookTreeNodeObject)treeNode.getUserObject()).setConfig_id(glConfigManage.getConfig_id());
					accBookDto.setConfig_id(glConfigManage.getConfig_id());
					// Repaints the tree so the edited name shows.
					leftTree.updateUI();
				}
				
				// The status is set before dispose so the caller sees it when the modal call
				// returns.
				setQuitStatus("save");
				quit();
			}
		});
		
		cancelButton.setMnemonic('c');
		cancelButton.setToolTipText("取消 Alt+C");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setQuitStatus("quit");
				quit();
			}
		});
		
		previewButton.setMnemonic('v');
		previewButton.setToolTipText("预览效果 Alt+V");
		previewButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Preview goes through the panel and saves nothing.
				rightPanel.previewReport();
			}
		});
	}
	
	/**
	 * 退出
	 */
	private  void quit(){
		dispose();
	}
	
	/**
	 * Call only after getQuitStatus returns "save"; before a save the cache is null.
	 */
	public AccBookCondDTO getData() {
		AccBookCondDTO accBookCondDTO = (AccBookCondDTO) glConfigManageCache.getObject();
		accBookCondDTO.setConfig_id(glConfigManageCache.getConfig_id());
		return accBookCondDTO;
	}
	
	/**
	 * 设置退出状态
	 */
	public void setQuitStatus(String quitStatus){
		this.quitStatus = quitStatus;
	}
	
	/**
	 * 返回退出状态
	 */
	public String getQuitStatus(){
		return quitStatus;
	}

}
