/*
 * Shows a module panel for maintaining saved account book query conditions. A left tree groups
 * every stored condition under one of nine fixed book types, and a right panel shows the selected
 * condition's details. initize lays out the toolbar, split pane and tree, then wires the buttons
 * and tree selection to the event methods. The tree is rebuilt from the config service's full
 * option list each time it is initialised or refreshed, and each condition is placed under the
 * type whose code equals the first three characters of its account code. Add, modify and delete
 * act on the current tree selection, while import and export move the whole option list to and
 * from an XML file.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.io.FileExportor;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 账簿查询条件设置主界面
 */
public class UIAccBookSetting extends FModulePanel {
	private static final long serialVersionUID = 1L;

	// 账户类型总账
	public AccBookTreeNodeObject TOTALACC = new AccBookTreeNodeObject();

	// 账户类型三栏明细账
	public AccBookTreeNodeObject SUBJECTDETAIL = new AccBookTreeNodeObject();

	// 账户类型多栏明细账
	public AccBookTreeNodeObject MANYSUBJECTACCBOOKCONDITION = new AccBookTreeNodeObject();

	// 账户类型对账单
	public AccBookTreeNodeObject ACCOUNTBILL = new AccBookTreeNodeObject();

	// 账户类型科目余额表
	public AccBookTreeNodeObject BALANCE = new AccBookTreeNodeObject();

	// 账户类型外币账
	public AccBookTreeNodeObject FMSUBJECTDETAIL = new AccBookTreeNodeObject();

	// 账户类型月报
	public AccBookTreeNodeObject MONTHREPORT = new AccBookTreeNodeObject();

	// 账户类型现金流量表
	public AccBookTreeNodeObject MONEYFLUX = new AccBookTreeNodeObject();

	// 账户类型账务统计表
	public AccBookTreeNodeObject FINASTATIC = new AccBookTreeNodeObject();

	/**
	 * User object of the tree root. Handlers compare a node's user object with this string to
	 * recognise the root, and compare a node's parent with it to recognise a book type node.
	 */
	public static final String ROOTNAME = "全部账簿";

	/**
	 * Holds three levels: the root, one node per book type, and one leaf per stored condition
	 * carrying an AccBookTreeNodeObject.
	 */
	private FTree leftTree = new FTree();

	private JScrollPane scrollPanel = new JScrollPane(leftTree);

	private FToolBar toolBar = new FToolBar();

	/**
	 * A new instance from CreateRightPanelFactory replaces this on each leaf selection, so code
	 * must read it from this field and not keep an older reference.
	 */
	private RightBasePanel rightPanel = null;

	private FSplitPane mainPanel = null;

	private FButton buttonOldDataRefresh = CustomButton
			.getToolButton("历史刷新/refresh.gif");

	private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");

	private FButton buttonAdd = CustomButton.getToolButton("增加/add.gif");

	private FButton buttonModity = CustomButton.getToolButton("修改/modify.gif");

	private FButton buttonDel = CustomButton.getToolButton("删除/delete.gif");

	private FButton buttonImport = CustomButton.getToolButton("导入/in.gif");

	private FButton buttonExport = CustomButton.getToolButton("导出/out.gif");

	/**
	 * Config service used for listing, saving and deleting conditions; every read here calls
	 * getOptionList("") to fetch the whole list.
	 */
	private IConfigManage configManage = new CreateAccBookImplFactory()
			.createAccBookImpl("");

	/**
	 * Read only to check whether the bookset parameters enable the cash flow statement before a
	 * "190" condition is added or modified.
	 */
	private IBooksetService bookSet = (IBooksetService) BusinessFactory.getOuterIBooksetService();

	/**
	 * Quit status a DialogUIAccBookSetting reports after the user saves; the right panel is
	 * refreshed with the dialog's data only in that case.
	 */
	private static final String SAVE_FLAG = "save";

	private static final int START_NUMBER = 0;

	private static final int END_NUMBER = 3;

	/**
	 * Must run before the panel is used. It creates the split pane, puts an initial right panel
	 * built for code "110" on the right and the tree's scroll pane on the left, and sets the
	 * divider at 200 pixels. It then builds the tree, fills the toolbar and attaches the
	 * listeners.
	 */
	public void initize() {
		mainPanel = new FSplitPane();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 10));
		this.setLayout(new BorderLayout());
		leftTree.removeData();
		this.add(toolBar, BorderLayout.NORTH);

		rightPanel = new CreateRightPanelFactory()
				.CreateRightPanel("110");
		mainPanel.add(rightPanel, "right");
		mainPanel.add(scrollPanel, "left");
		mainPanel.setDividerLocation(200);
		rightPanel
				.setBorderTitle("账簿设置详细信息");
		this.add(mainPanel, BorderLayout.CENTER);
		rightPanel.setRightPanelFlag(false, 1);
		initTree();
		initToolbar();
		initListener();
	}

	/**
	 * The second setBorder replaces the empty border set just before it, so the titled border is
	 * the one shown. Buttons appear in the order they are added, with the historical refresh last.
	 */
	private void initToolbar() {
		toolBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		toolBar.setBorder(BorderFactory.createTitledBorder(""));
		toolBar.addControl(buttonRefresh);
		toolBar.addControl(buttonAdd);
		toolBar.addControl(buttonModity);
		toolBar.addControl(buttonDel);
		toolBar.addControl(buttonImport);
		toolBar.addControl(buttonExport);
		toolBar.addControl(buttonOldDataRefresh);
	}

	/**
	 * Replaces the whole model, so the current selection and expansion are lost. If reading the
	 * conditions fails, setModel is never reached, the old model stays in place and an error box
	 * is shown.
	 */
	private void initTree() {
		try {
			leftTree.setModel(new DefaultTreeModel(createTreeNode(initAccBookTreeNodeObject())));
		} catch (Exception e) {
			DialogUtil.getMessageBox("初始化账簿查询条件树时出错", "");
		}
	}

	private void initListener() {
		buttonOldDataRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				oldDataRefreshEvent();
			}
		});
		buttonRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshEvent();
			}
		});
		buttonAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addEvent();
			}
		});

		buttonModity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modityEvent();
			}
		});

		buttonDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delEvent();
			}
		});

		buttonImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importEvent();
			}
		});

		buttonExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportEvent();
			}
		});

		// Selecting a leaf swaps in a right panel built for the first three characters of its
		// account code and loads the leaf's AccBookCondDto into it; for example, a code starting
		// "130" gets a "130" panel. The root and type nodes are ignored, and clicking empty space
		// gives a null new lead path, so nothing happens.
		leftTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// 点击空白处,currentObj为空
				if (e.getNewLeadSelectionPath() != null) {
					Object currentObj = e.getPath().getLastPathComponent();
					if (currentObj instanceof DefaultMutableTreeNode) {
						DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) currentObj;
						if (currentTreeNode.getUserObject().equals(ROOTNAME))
							// 全部账簿节点
							return;
						if (((DefaultMutableTreeNode) (currentTreeNode
								.getParent())).getUserObject().equals(ROOTNAME))
							// 账簿类型节点
							return;

						// The old panel's children are removed before the new panel is added under
						// the same "right" constraint the old one used.
						if (rightPanel.getComponentCount() > 0) {
							rightPanel.removeAll();
						}
						rightPanel.invalidate();
						rightPanel = new CreateRightPanelFactory()
								.CreateRightPanel(((AccBookTreeNodeObject) currentTreeNode
										.getUserObject()).getAccCode()
										.substring(0, 3));
						rightPanel.setRightPanelFlag(false, 1);
						rightPanel
								.setData(((AccBookTreeNodeObject) currentTreeNode
										.getUserObject()).getAccBookCondDto());
						mainPanel.setDividerLocation(200);
						rightPanel
								.setBorderTitle("账簿设置详细信息");
						mainPanel.add(rightPanel, "right");
						rightPanel.validate();
					}
				}
			}
		});
	}

	/**
	 * Runs AccBookOldDataRefresh through its constructor, then rebuilds the tree so the refreshed
	 * conditions appear.
	 */
	private void oldDataRefreshEvent() {
		new AccBookOldDataRefresh();
		initTree();
	}
	
	private void refreshEvent() {
		initTree();
	}

	/**
	 * With a leaf selected, the new condition is created under the leaf's parent type; with a type
	 * node selected, it is created under that type. The code treats a node whose
	 * AccBookTreeNodeObject has an empty name as a type node. The dialog is opened with mode 2 and
	 * the tree, and the right panel is updated only when the dialog reports SAVE_FLAG.
	 */
	private void addEvent() {
		if (leftTree.getSelectionPath() != null) {
			// 左键拖曳后,处于高亮状态,getSelectionPath()不为空
			Object currentObj = leftTree.getSelectionPath()
					.getLastPathComponent();
			if (currentObj instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) currentObj;
				if (currentTreeNode.getUserObject().equals(ROOTNAME)) {
					new MessageBox("请选择一个叶子节点!", 2,
							1).setVisible(true);
					return;
				}

				// Cash flow conditions, whose type code "190" belongs to the MONEYFLUX node, can
				// be added only when the bookset parameters enable the cash flow statement.
				if (((AccBookTreeNodeObject) currentTreeNode.getUserObject())
						.getAccCode().substring(0, 3).equals("190")) {
					if (!bookSet.getBooksetInfoDTO().getParaDTO().isStartMoneyFlux()) {
						new MessageBox("帐套参数设置中没有启用现金流量表!", 2,
								1).setVisible(true);
						return;
					}
				}

				// 点击某类账簿下的具体条件设置，在其所属类型下新增
				if (!((AccBookTreeNodeObject) currentTreeNode.getUserObject())
						.getAccName().equals("")) {
					DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) (currentTreeNode
							.getParent());
					DialogUIAccBookSetting dialogUIAccBookSetting = new DialogUIAccBookSetting(
							parentTreeNode, 2, leftTree);
					dialogUIAccBookSetting.setVisible(true);
					if (dialogUIAccBookSetting.getQuitStatus().equals(SAVE_FLAG)) {
						rightPanel.setData(dialogUIAccBookSetting.getData());
						new MessageBox("保存成功!", 2,
								1).setVisible(true);
					}
				}
				// 点击账簿类型节点，如点击“总账”
				else {
					DialogUIAccBookSetting dialogUIAccBookSetting = new DialogUIAccBookSetting(
							currentTreeNode, 2, leftTree);
					dialogUIAccBookSetting.setVisible(true);
					if (dialogUIAccBookSetting.getQuitStatus().equals(SAVE_FLAG)) {
						rightPanel.setData(dialogUIAccBookSetting.getData());
						new MessageBox("保存成功!", 2,
								1).setVisible(true);
					}
				}
			}
		} else {
			new MessageBox("请选择一个叶子节点!", 2,
					1).setVisible(true);

		}
	}

	/**
	 * Only leaves can be modified: the root and any node with an empty name are rejected. The
	 * dialog receives the leaf itself with mode 3, whereas add passes a type node with mode 2.
	 */
	private void modityEvent() {
		// 左键拖曳后,处于高亮状态,getSelectionPath()不为空
		if (leftTree.getSelectionPath() != null) {
			Object currentObj = leftTree.getSelectionPath()
					.getLastPathComponent();
			if (currentObj instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) currentObj;
				if (currentTreeNode.getUserObject().equals(ROOTNAME)
						|| ((AccBookTreeNodeObject) currentTreeNode
								.getUserObject()).getAccName().equals("")) {
					new MessageBox("请选择一个叶子节点!", 2,
							1).setVisible(true);
					return;
				}
				if (((AccBookTreeNodeObject) currentTreeNode.getUserObject())
						.getAccCode().substring(0, 3).equals("190")) {
					if (!bookSet.getBooksetInfoDTO().getParaDTO().isStartMoneyFlux()) {
						new MessageBox("帐套参数设置中没有启用现金流量表!", 2,
								1).setVisible(true);
						return;
					}
				}
				if (!((AccBookTreeNodeObject) currentTreeNode.getUserObject())
						.getAccName().equals("")) {
					DialogUIAccBookSetting dialogUIAccBookSetting = new DialogUIAccBookSetting(
							currentTreeNode, 3, leftTree);
					dialogUIAccBookSetting.setVisible(true);
					if (dialogUIAccBookSetting.getQuitStatus().equals(SAVE_FLAG)) {
						rightPanel.setData(dialogUIAccBookSetting.getData());
						new MessageBox("保存成功!",
									2, 1).setVisible(true);
					}
				}
			}
		} else {
			new MessageBox("请选择一个叶子节点!",
								2, 1).setVisible(true);

		}

	}

	/**
	 * Deletion is refused for the root, for type nodes, and for the only leaf under a type, so
	 * every type keeps at least one condition. After confirmation, the option is deleted by
	 * config_id and the leaf is removed from its parent. The selection then moves to the next
	 * sibling, or to the previous one if there is no next; for leaves A, B, C, deleting B selects
	 * C and deleting C selects B.
	 */
	private void delEvent() {
		// 左键拖曳后,处于高亮状态,getSelectionPath()不为空
		if (leftTree.getSelectionPath() != null) {
			Object currentObj = leftTree.getSelectionPath()
					.getLastPathComponent();
			if (currentObj instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode) currentObj;
				if (currentTreeNode.getUserObject().equals(ROOTNAME)) {
					new MessageBox("请选择一个叶子节点!", 2,
							1).setVisible(true);
					return;
				}
				if (((DefaultMutableTreeNode) (currentTreeNode.getParent()))
						.getUserObject().equals(ROOTNAME)) {
					new MessageBox("请选择一个叶子节点!", 2,
							1).setVisible(true);
					return;
				}
				// Resets the model around the existing root and reselects the current leaf by its
				// path to the root.
				leftTree.setModel(new DefaultTreeModel(
						(DefaultMutableTreeNode) leftTree.getModel().getRoot()));
				TreePath visiblePath = new TreePath(
						((DefaultTreeModel) leftTree.getModel())
								.getPathToRoot(currentTreeNode));
				leftTree.setSelectionPath(visiblePath);
				// 先得到当前节点的父节点，再找它的兄弟节点
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentTreeNode
						.getParent();
				// The neighbours are captured before removal, because once the leaf is removed it
				// no longer has a parent to ask.
				DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode) parentNode
						.getChildAfter(currentTreeNode);
				DefaultMutableTreeNode previousNode = (DefaultMutableTreeNode) parentNode
						.getChildBefore(currentTreeNode);
				// 删除后优先选择下一节点，下一节点不存在，选择上一节点
				if (nextNode == null && previousNode == null) {
					new MessageBox("不能删除此类账簿中的最后一个账簿设置!")
									.setVisible(true);
					return;
				}
				MessageBox messageBox = new MessageBox("   是否确认删除!",
												2,
													3);
				messageBox.setVisible(true);
				// Any result other than 1 from the confirmation box cancels the deletion.
				if (messageBox.result != 1) {
					return;
				}

				String config_id = ((AccBookTreeNodeObject) currentTreeNode
						.getUserObject()).getConfig_id();
				try {
					configManage.delOption(config_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((DefaultMutableTreeNode) (currentTreeNode.getParent()))
						.remove(currentTreeNode);
				// updateUI makes the tree repaint after the node was removed directly from its
				// parent and not through the model.
				leftTree.updateUI();
				if (nextNode != null) {
					visiblePath = new TreePath(((DefaultTreeModel) leftTree
							.getModel()).getPathToRoot(nextNode));
					leftTree.setSelectionPath(visiblePath);
				} else {
					visiblePath = new TreePath(((DefaultTreeModel) leftTree
							.getModel()).getPathToRoot(previousNode));
					leftTree.setSelectionPath(visiblePath);
				}

				new MessageBox("删除成功!",
								2,
									1).setVisible(true);
			}
		} else {
			new MessageBox("请选择一个叶子节点!", 2,
							1).setVisible(true);
		}
	}

	/**
	 * Reads conditions from a chosen XML file and saves each one. If an entry's account code
	 * already matches a stored condition, it is written only after the user agrees to overwrite,
	 * by deleting the stored config_id and then saving the imported one. Cancelling the file
	 * chooser or an empty import returns silently, and any exception shows an import failure
	 * message.
	 */
	private void importEvent() {
		File file = FileChooseAndSaveUtil
				.getOpenChooser(Global.mainFrame, "xml");
		if (file == null)
			return;
		try {
			List list = CommonAccBookUtil.batchImportAccBookConditions(file);
			// The stored list is fetched once before the loop, so conditions saved during this
			// import are not compared against later entries from the same file.
			List glConfigConditionList = configManage.getOptionList("");
			if (list == null || list.size() == 0)
				return;
			
			// Only the first element of the returned list is used; it is itself a list of
			// GlConfigManage whose objects are AccBookCondDTO.
			List tempList = (List)list.get(0);
			int templistsize = tempList.size();
			for (int i = 0; i < templistsize; i++) {
				GlConfigManage glconfigManage = (GlConfigManage) tempList.get(i);
				String accCode = ((AccBookCondDTO) glconfigManage.getObject())
						.getAccCode();
				String config_id = compareAccCode(glConfigConditionList,
						accCode);
				if (!config_id.equals("")) {
					MessageBox box = new MessageBox(
							"《"
									+ ((AccBookCondDTO) glconfigManage
											.getObject()).getAccName()
									+ "》在数据库已经存在相同的设置，确定要覆盖数据库中的设置吗？",
							2,
							3);
					box.setVisible(true);
					// Declining the overwrite skips that entry and keeps the stored one, and the
					// loop moves on to the next entry.
					if (box.result == 1) {
						configManage.delOption(config_id);
						configManage
								.saveOption((AccBookCondDTO) glconfigManage
										.getObject());
					}
				}else{
					configManage.saveOption((AccBookCondDTO) glconfigManage
							.getObject());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame,
					"导入失败！");
			return;
		}
		// The success message is shown even when the user declined every overwrite.
		JOptionPane.showMessageDialog(Global.mainFrame, "导入成功！");
	}

	/**
	 * Writes the full stored option list to the chosen XML file, overwriting a file of the same
	 * name. The exporter gets the name and folder separately: for a chosen file "books.xml" in
	 * folder "out", the name becomes "books" by dropping the last four characters, and the path is
	 * the full path minus the name and one separator. Failures only print a stack trace, with no
	 * message shown.
	 */
	private void exportEvent() {
		File file = FileChooseAndSaveUtil
				.getSaveChooser(Global.mainFrame, "xml");
		if (file == null)
			return;
		try {
			FileExportor exportor = new XMLExportor();
			List glConfigConditionList = configManage.getOptionList("");
			exportor.setExpFileName(file.getName().substring(0,
					file.getName().length() - 4));
			exportor.setExpPath(file.getPath().substring(
					0,
					file.getPath().length()
							- (file.getName().length() + 1)));
			exportor.setIsCoverSameFile(true);
			exportor.exportFile(glConfigConditionList);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
	}

	/**
	 * Returns the config_id of the first stored condition whose account code equals accCode. It
	 * returns an empty string when nothing matches or the list is null or empty, and callers take
	 * the empty string to mean "not stored".
	 */
	private String compareAccCode(List list, String accCode) {
		if (list == null || list.size() == 0)
			return "";
		int listsize = list.size();
		for (int i = 0; i < listsize; i++) {
			GlConfigManage configManage = (GlConfigManage) list.get(i);
			if (accCode.equals(((AccBookCondDTO) configManage.getObject())
					.getAccCode())) {
				return configManage.getConfig_id();
			}
		}
		return "";
	}

	/**
	 * Builds the root, adds one child per entry of the type list in its given order, then attaches
	 * a leaf for each stored condition under the type found from its first three characters. With
	 * no stored conditions, the tree has only the root and the type nodes.
	 */
	private DefaultMutableTreeNode createTreeNode(List list) throws Exception {
		// 获得所有账簿条件配置信息
		List glConfigCondition = configManage.getOptionList("");
		List nodeList = new ArrayList();
		AccBookCondDTO conditions = null;
		// 创建根结点
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(ROOTNAME);
		DefaultMutableTreeNode node = null;
		int listsize = list.size();
		for (int i = 0; i < listsize; i++) {
			node = new DefaultMutableTreeNode(list.get(i));
			nodeList.add(node);
			rootNode.add(node);
		}
		// 临时存储叶子节点
		DefaultMutableTreeNode nodeLeaf = null;
		// 临时存放配置信息
		AccBookTreeNodeObject accBookTreeNodeObject = null;
		if (glConfigCondition == null || glConfigCondition.size() == 0)
			return rootNode;
		int glConfigConditionSize = glConfigCondition.size();
		for (int i = 0; i < glConfigConditionSize; i++) {
			accBookTreeNodeObject = new AccBookTreeNodeObject();
			conditions = (AccBookCondDTO) (((GlConfigManage) glConfigCondition
					.get(i)).getObject());
			accBookTreeNodeObject.setAccBookCondDto(conditions);
			accBookTreeNodeObject.setAccName(conditions.getAccName());
			accBookTreeNodeObject
					.setConfig_id(((GlConfigManage) glConfigCondition.get(i))
							.getConfig_id());
			// The config_id is also written into the DTO itself, so code that is given only the
			// DTO, such as the right panel's setData, can still tell which stored record it is.
			conditions.setConfig_id(((GlConfigManage) glConfigCondition.get(i))
					.getConfig_id());
			accBookTreeNodeObject.setAccType(conditions.getAccType());

			accBookTreeNodeObject.setAccCode(conditions.getAccCode());

			nodeLeaf = new DefaultMutableTreeNode(accBookTreeNodeObject);
			// Account codes must have at least three characters; otherwise substring throws, and
			// initTree reports the error.
			String accCode = conditions.getAccCode().substring(0, 3);
			getRootNode(nodeList, accCode).add(nodeLeaf);
		}
		return rootNode;
	}

	/**
	 * Returns the type node whose code equals accCode. If none matches, it returns the last node
	 * in the list, so an unmatched condition is filed under the final type; it returns null only
	 * for an empty list.
	 */
	private DefaultMutableTreeNode getRootNode(List list, String accCode) {
		DefaultMutableTreeNode node = null;
		int listsize = list.size();
		for (int i = 0; i < listsize; i++) {
			node = (DefaultMutableTreeNode) list.get(i);
			if (((AccBookTreeNodeObject) node.getUserObject()).getAccCode()
					.equals(accCode))
				return node;
		}
		return node;
	}

	/**
	 * Refills the nine public type objects with their three-character codes and type names on
	 * every call. It returns them in ascending code order, which is the order the type nodes
	 * appear in the tree.
	 */
	private List initAccBookTreeNodeObject() {
		List list = new ArrayList();
		// 总账
		TOTALACC.setAccCode("100");
		TOTALACC.setAccType("总账");

		// 三栏明细账
		SUBJECTDETAIL.setAccCode("110");
		SUBJECTDETAIL.setAccType("三栏明细账");

		// 多栏明细账
		MANYSUBJECTACCBOOKCONDITION.setAccCode("120");
		MANYSUBJECTACCBOOKCONDITION.setAccType("多栏明细账");

		// 账户类型科目余额表
		BALANCE.setAccCode("130");
		BALANCE.setAccType("科目余额表");

		// 对账单
		ACCOUNTBILL.setAccCode("150");
		ACCOUNTBILL.setAccType("对账单");

		// 账户类型外币账
		FMSUBJECTDETAIL.setAccCode("160");
		FMSUBJECTDETAIL.setAccType("外币账");

		// 月报
		MONTHREPORT.setAccCode("180");
		MONTHREPORT.setAccType("月报");

		// 现金流量表
		MONEYFLUX.setAccCode("190");
		MONEYFLUX.setAccType("现金流量表");

		// 账务统计表
		FINASTATIC.setAccCode("200");
		FINASTATIC.setAccType("账务统计表");

		list.add(TOTALACC);
		list.add(SUBJECTDETAIL);
		list.add(MANYSUBJECTACCBOOKCONDITION);
		list.add(BALANCE);
		list.add(ACCOUNTBILL);
		list.add(FMSUBJECTDETAIL);
		list.add(MONTHREPORT);
		list.add(MONEYFLUX);
		list.add(FINASTATIC);
		return list;
	}
	
}
