/*
 * Shows a modal dialog that lets the user pick one node, or tick several, from a tree built out of
 * the reference model's records. Each constructor sets the mode flags, lays out the components in
 * jbInit, runs the model query in initData to hang the records under the fixed root, then calls
 * reflash_tree to expand the tree and highlight the initial text. Searching by button, Enter or F3
 * goes through findTextQuick, which scans the preorder node list from getAllNodes and then expands
 * and selects the hit. OK stores getSelectValue in returnValue and hides the dialog; cancel or
 * closing sets returnValue to null, so callers read getReturnValue once the modal show returns.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.CheckBoxTreeCellRenderer;
import com.milatec.pf.control.CustomizationTreeCellRenderer;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.TreeIcon;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TreeAssistDialog extends JDialog {
	private static final long serialVersionUID = -6916724806657457101L;
	protected JPanel panel1 = new JPanel();

	protected JButton btCancel = new JButton();
	protected JButton findButton = new JButton("查找");
	protected JButton findNextButton = new JButton("下一个");

	
	

	/**
	 * True for tick-box (multi-select) mode. It must be set before jbInit runs, because jbInit
	 * picks the renderer and the mouse handling from it.
	 */
	protected boolean isCheck = false;

	protected JScrollPane jScrollPane1 = new JScrollPane();
	protected FTree selectTree = null;

	/**
	 * Holds the result after OK. Cancel and window closing set it to null, and each OK first
	 * empties the previous vector before replacing it, so a vector a caller kept from an earlier
	 * OK is cleared.
	 */
	protected Vector returnValue = new Vector();

	protected DefaultMutableTreeNode root = null;

	protected JButton btOK = new JButton();

	protected JPanel jPanel1 = new JPanel();
	protected JLabel jLabel1 = new JLabel();
	protected JLabel jLabel2 = new JLabel();
	protected JTextField findText = new JTextField();
	
	
	/**
	 * The node last toggled by renewSelectState, kept so that a toggle made while the tree has no
	 * selection acts on the previously used node.
	 */
	protected Object lastPathComponent;
	protected TreeAssistRefModel model = null;
	protected PfTreeNode rootNode = null;
	protected boolean isOnlyLeafCanBeSelected = false;// 是否只有叶子结点可以被选中
	protected boolean getParentByChild = false;// 如果是多选，是否能通过选中的子节点获取父节点。
	protected boolean isLeafSetColor = false;// 是否叶子结点颜色与非叶子结点颜色不同

	/**
	 * Construct the dialog
	 */
	private TreeAssistDialog(Frame parent, String sTitle, TreeAssistRefModel refModel, String isFindValueInit, boolean isCheck, boolean isOnlyLeafCanBeSelected) {
		super(parent, sTitle, true);
		this.isCheck = isCheck;
		this.model = refModel;
		this.isOnlyLeafCanBeSelected = isOnlyLeafCanBeSelected;
		// Order matters here: jbInit creates root and selectTree, which initData fills, and
		// reflash_tree needs the filled tree. An exception is only printed, so the dialog is still
		// built, possibly with an empty tree.
		try {
			jbInit();
			pack();
			this.initData();
			this.reflash_tree(isFindValueInit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Construct the dialog
	 */
	private TreeAssistDialog(JDialog parent, String sTitle, TreeAssistRefModel refModel, String isFindValueInit, boolean isCheck, boolean isOnlyLeaf) {
		super(parent, sTitle, true);
		this.isCheck = isCheck;
		this.model = refModel;
		try {
			jbInit();
			pack();
			this.initData();
			this.reflash_tree(isFindValueInit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Construct the dialog
	 */
	private TreeAssistDialog(JDialog parent, String sTitle, TreeAssistRefModel refModel, String isFindValueInit, boolean isCheck, boolean isOnlyLeaf, boolean isLeafSetColor) {
		super(parent, sTitle, true);
		this.isCheck = isCheck;
		this.model = refModel;
		this.isLeafSetColor = isLeafSetColor;
		try {
			jbInit();
			pack();
			this.initData();
			this.reflash_tree(isFindValueInit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Construct the dialog
	 */
	private TreeAssistDialog(Frame parent, String sTitle, TreeAssistRefModel refModel, String isFindValueInit, boolean isCheck, boolean isOnlyLeafCanBeSelected, boolean isLeafSetColor) {
		super(parent, sTitle, true);
		this.isLeafSetColor = isLeafSetColor;
		this.isCheck = isCheck;
		this.model = refModel;
		this.isOnlyLeafCanBeSelected = isOnlyLeafCanBeSelected;
		try {
			jbInit();
			pack();
			this.initData();
			this.reflash_tree(isFindValueInit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Construct the dialog
	 */
	private TreeAssistDialog() {
		super();
	}

	/**
	 * 得到参照选中的返回结果，如果多选返回结果集，单选返回size=1
	 * 
	 * @return Vector
	 */
	public Vector getReturnValue() {
		return returnValue;
	}

	public void setFindText(String sFind) {
		this.findText.setText(sFind);
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	protected void jbInit() throws Exception {
		// Every component is placed with a null layout and fixed bounds, so moving or resizing one
		// means editing these rectangles by hand.
		panel1.setLayout(null);
		btCancel.addActionListener(new selectTreeFrm_btCancel_actionAdapter(this));
		panel1.setBounds(new Rectangle(10, 50, 796, 320));
		getContentPane().setLayout(null);
		jScrollPane1.setBounds(new Rectangle(5, 5, 364, 268));
		rootNode = new PfTreeNode();
		rootNode.setShowContent("全部");
		rootNode.setValue(null);
		root = new DefaultMutableTreeNode(rootNode);
		selectTree = new FTree(root);
		if (this.isCheck) {
			CheckBoxTreeCellRenderer renderer = new CheckBoxTreeCellRenderer();
			selectTree.setCellRenderer(renderer);
			// In tick mode a single click on any row (getRowForLocation is -1 off the rows)
			// toggles the node's tick through renewSelectState.
			selectTree.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					int selRow = selectTree.getRowForLocation(me.getX(), me.getY());
					if (selRow != -1) {
						renewSelectState();
					}
				}
			});
		} else {
			CustomizationTreeCellRenderer renderer = new CustomizationTreeCellRenderer();
			selectTree.setCellRenderer(renderer);
			selectTree.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					JTree t = (JTree) e.getSource();
					// A double press on a leaf confirms: doClick runs the OK action listeners, and
					// the loop also hands a synthetic click to each mouse listener on btOK, so
					// handlers attached by mouse rather than by action run as well.
					if (e.getClickCount() == 2) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) t.getLastSelectedPathComponent();
						if (node != null && node.isLeaf()) {
							btOK.doClick();
							for (int i = 0; i < btOK.getMouseListeners().length; i++) {
								btOK.getMouseListeners()[i].mouseClicked(new MouseEvent(btOK, 500, System.currentTimeMillis(), 1024, 0, 0, 1, false, 1));
							}
						}

					}

				}
			});
		}
		btOK.addActionListener(new selectTreeFrm_btOK_actionAdapter(this));
		btOK.setText("确定");
		btOK.setBounds(new Rectangle(211, 288, 70, 24));
		btCancel.setText("取消");
		btCancel.setBounds(new Rectangle(296, 288, 70, 24));
		jPanel1.setBounds(new Rectangle(10, 15, 368, 48));
		jPanel1.setLayout(null);
		jLabel1.setText("搜索范围:");
		jLabel1.setBounds(new Rectangle(1, 7, 70, 16));
		jLabel2.setBounds(new Rectangle(1, 2, 72, 21));
		jLabel2.setText("快速定位:");
		findText.setToolTipText("按F3定位下一条");
		findText.setBounds(new Rectangle(63, 2, 165, 20));
		findButton.setBounds(240, 0, 60, 23);
		findButton.setMargin(new Insets(0, 0, 0, 0));
		findNextButton.setBounds(305, 0, 60, 23);
		findNextButton.setMargin(new Insets(0, 0, 0, 0));

		this.getContentPane().add(panel1, null);

		panel1.add(jScrollPane1, null);

		jScrollPane1.getViewport().add(selectTree, null);

		panel1.add(btOK, null);

		panel1.add(btCancel, null);
		jPanel1.add(findText, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(findButton, null);
		jPanel1.add(findNextButton, null);
		getContentPane().add(jPanel1, null);
		
		// Find always searches from the top of the tree (type 0) and reports when nothing matches.
		findButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String findValue = findText.getText().trim();
				TreeAssistDialog.this.findTextQuick(findValue, 0, null, true);
			}
		});
		
		// Find-next (type 2) only runs when a node is selected, since the search starts after that
		// node.
		findNextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TreePath path = selectTree.getSelectionPath();
				if (path != null) {
					DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
					findTextQuick(findText.getText().trim(), 2, nodetree, true);
				}
			}
		});
		findText.addKeyListener(new java.awt.event.KeyListener() {
			public void keyPressed(KeyEvent e) { //回车键查找
				// Key code 10 is Enter, per the comment above; it starts a fresh search from the
				// top, the same as the find button.
				if (e.getKeyCode() == 10) {
					String findValue = findText.getText().trim();
					TreeAssistDialog.this.findTextQuick(findValue, 0, null, true);
				}
				if (e.getKeyCode() == KeyEvent.VK_F3) {//F3键查找下一个
					TreePath path = selectTree.getSelectionPath();
					if (path != null) {
						DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
						findTextQuick(findText.getText().trim(), 2, nodetree, true);
					}
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});
		selectTree.addKeyListener(new java.awt.event.KeyListener() {

			public void keyPressed(KeyEvent e) { //树焦点时F3键查找下一个
				if (e.getKeyCode() == KeyEvent.VK_F3) {
					TreePath path = selectTree.getSelectionPath();
					if (path != null) {
						DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
						findTextQuick(findText.getText().trim(), 2, nodetree, true);
					}

				}
				// Enter on the tree confirms in the same way as a double press, but without the
				// leaf check.
				if (e.getKeyCode() == 10) {
					btOK.doClick();
					for (int i = 0; i < btOK.getMouseListeners().length; i++) {
						btOK.getMouseListeners()[i].mouseClicked(new MouseEvent(btOK, 500, System.currentTimeMillis(), 1024, 0, 0, 1, false, 1));
					}
				}
				// Space toggles the tick of the current node, matching a mouse click in tick mode.
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {
					renewSelectState();
				}

			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}

		});

		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_closed();
			}
		});
		this.setResizable(false);
	}

	/**
	 * 父节点是否受子节点选择状态的影响。即如果父节点要被选中，必须先要保证要有一个子节点被选中。
	 */
	public void setGetParentByChild(boolean getParentByChild) {
		this.getParentByChild = getParentByChild;
	}

	public DefaultMutableTreeNode getRoot() {
		return this.root;
	}

	public PfTreeNode getRootNode() {
		return rootNode;
	}

	public TreeAssistRefModel getModel() {
		return model;
	}

	/**
	 * 设置参照数据
	 * 
	 * @param xmlData
	 *            XMLData
	 * @param rootName
	 *            String
	 */
	public void setData(XMLData xmlData, String rootName) {
		// Builds a new tree from the given records and installs it as the tree model. Nodes are
		// keyed by the pk field, and a record whose parent code is empty or not found is hung
		// under the new root labelled rootName. The fields root and rootNode keep referring to the
		// tree made in jbInit.
		PfTreeNode rootNode = new PfTreeNode();
		rootNode.setShowContent(rootName);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNode);

		List data = xmlData.getRecordList();
		((DefaultTreeAssistRefModel) model).setData(data);
		// 设置字段
		String pkField = model.getPkField();
		String[] nameField = model.getNameField();
		String currentLevelField = model.getPkField();
		String parentLevelField = model.getParentLevelField();

		Map map = new HashMap();
		for (int i = 0; i < data.size(); i++) {
			String strShow = "";
			for (int j = 0; j < nameField.length; j++) {
				strShow += (String) ((Map) data.get(i)).get(nameField[j]);
				strShow += " ";
			}
			// Drops the single space left after the last name field; for example fields code and
			// name with values 101 and Cash give "101 Cash".
			strShow = strShow.substring(0, strShow.length() - 1);
			PfTreeNode pfNode = new PfTreeNode();
			// 设置显示
			pfNode.setShowContent(strShow);
			// 设置隐藏的属性
			pfNode.setValue((String) ((Map) data.get(i)).get(pkField));
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
			String currentLevelCode = (String) ((Map) data.get(i)).get(currentLevelField);
			map.put(currentLevelCode, thisNode);

		}

		// The second pass links the nodes only after every node exists, so a child that comes
		// before its parent in the list still finds it.
		for (int i = 0; i < data.size(); i++) {
			String currentLevelCode = (String) ((Map) data.get(i)).get(currentLevelField);
			String parentLevelCode = (String) ((Map) data.get(i)).get(parentLevelField);
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) map.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;
			if (parentLevelCode == null || parentLevelCode.length() < 1) { //没有父节点的接为根节点的子结点
				parentNode = root;
			} else {
				parentNode = (DefaultMutableTreeNode) map.get(parentLevelCode);
				if (parentNode == null) { //找不到父节点时挂到根节点下
					parentNode = root;
				}
			}
			parentNode.add(currentNode);

		}

		selectTree.setModel(new DefaultTreeModel(root));

	}

	/**
	 * 取消操作。
	 * 
	 * @param e
	 *            ActionEvent
	 */
	void btCancel_actionPerformed(ActionEvent e) {//取消按钮
		// Cancelling leaves returnValue null, which lets a caller tell cancel apart from an OK
		// with no selection (an empty vector).
		if (returnValue != null) {
			returnValue.removeAllElements();
		}

		returnValue = null;

		selectTree.clearSelection();
		this.dispose();
	}

	/**
	 * 确认操作。
	 * 
	 * @param e
	 *            ActionEvent
	 */
	void btOK_actionPerformed(ActionEvent e) {//确定按钮
		MessageBox box = null;
		if (returnValue != null) {
			returnValue.removeAllElements();
		}

		// returnValue is replaced, not refilled, so the vector emptied just above is no longer the
		// result.
		returnValue = getSelectValue();
		
		// In leaf-only mode, when the tree has marked data but none of it is a leaf, a message is
		// shown and the dialog stays open so the user can choose again.
		if (selectTree != null && isOnlyLeafCanBeSelected && returnValue.size() == 0 && selectTree.getAllSelectedDatas().size()>0) {
			box = new MessageBox(this, "请选择底级数据!", 1, 1);
			box.setVisible(true);
			return;
		}
		// The dialog is hidden rather than disposed, so the caller's modal show returns and can
		// still read getReturnValue and the tree.
		this.setVisible(false);
	}

	/**
	 * Closing the window behaves like cancel: the result becomes null and the tree selection is
	 * cleared.
	 */
	void this_closed() {
		if (returnValue != null) {
			returnValue.removeAllElements();
		}
		returnValue = null;
		this.selectTree.clearSelection();
	}

	/**
	 * 更新选中树中节点的选中状态，即界面上看是勾选。
	 */
	protected void renewSelectState() {
		// Toggles the tick of the selected node, or of the remembered one when nothing is
		// selected. A non-leaf sets itself and all its descendants (the breadth-first enumeration
		// includes the node) to the opposite of its own previous state.
		if (selectTree.getLastSelectedPathComponent() != null) {
			this.lastPathComponent = selectTree.getLastSelectedPathComponent();
		}

		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) lastPathComponent;

		PfTreeNode currentPfNode = (PfTreeNode) currentNode.getUserObject();
		boolean is_select = currentPfNode.getIsSelect();
		if (!currentPfNode.getIsLeaf()) {
			// 获得要选中的结点
			Enumeration df = currentNode.breadthFirstEnumeration();
			while (df.hasMoreElements()) {
				((PfTreeNode) ((DefaultMutableTreeNode) df.nextElement()).getUserObject()).setIsSelect(!is_select);
			}
		} else { //叶子节点
			currentPfNode.setIsSelect(!is_select);
		}

		// When parents follow their children: ticking a node ticks every ancestor up to the root.
		// Unticking walks up and unticks each ancestor that has no ticked child left, stopping at
		// the first ancestor that still has one. Example: untick leaf A whose sibling B is ticked,
		// and the loop stops at their parent, which stays ticked.
		if (getParentByChild) {
			DefaultMutableTreeNode parentNode = currentNode;
			while (true) {
				parentNode = (DefaultMutableTreeNode) parentNode.getParent();
				if (parentNode == null) {
					break;
				}
				int selected_child = 0;
				if (!is_select) {
					selected_child = 0;
				} else {
					selected_child = 0;
					for (int i = 0; i < parentNode.getChildCount(); i++) {
						if (((PfTreeNode) ((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject()).getIsSelect()) {
							selected_child++;
						}
					}
				}

				if (selected_child > 0) {
					break;
				} else {
					((PfTreeNode) parentNode.getUserObject()).setIsSelect(!is_select);
				}
			}
		}
		this.selectTree.repaint();
	}

	/**
	 * 根据参照数据模型，根据方案设计中的定义字段，来初始化树型结构。
	 */
	@SuppressWarnings("unchecked")
	public void initData() {
		// Queries the model, then builds nodes in two passes: the first creates one node per
		// record keyed by its pk value, storing the record as the node's customer object; the
		// second attaches each node to its parent, or to root when the parent code is empty or
		// unknown.
		model.excuteQuery();// 查询参照数据
		List data = model.getData();
		if (data == null) {
			return;
		}
		// 设置字段
		String pkField = model.getPkField();
		String[] nameField = model.getNameField();
		String parentLevelField = model.getParentLevelField();
		Map idMaps = new HashMap();
		for (int i = 0; i < data.size(); i++) {
			String strShow = "";
			for (int j = 0; j < nameField.length; j++) {
				strShow += (String) ((Map) data.get(i)).get(nameField[j]);
				strShow += " ";
			}
			strShow = strShow.substring(0, strShow.length() - 1);
			PfTreeNode pfNode = new PfTreeNode();
			// 设置显示
			pfNode.setShowContent(strShow);
			// 设置隐藏的属性
			pfNode.setValue((String) ((Map) data.get(i)).get(pkField));
			pfNode.setCustomerObject(data.get(i));
			DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);
			String currentLevelCode = (String) ((Map) data.get(i)).get(pkField);
			idMaps.put(currentLevelCode, thisNode);

		}

		for (int i = 0; i < data.size(); i++) {
			String currentLevelCode = (String) ((Map) data.get(i)).get(pkField);
			String parentLevelCode = (String) ((Map) data.get(i)).get(parentLevelField);

			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) idMaps.get(currentLevelCode);
			DefaultMutableTreeNode parentNode = null;
			if (parentLevelCode == null || parentLevelCode.length() < 1) { //没有父节点的接为根节点的子结点
				parentNode = root;
			} else {
				parentNode = (DefaultMutableTreeNode) idMaps.get(parentLevelCode);
				if (parentNode == null) { //找不到父节点时挂到根节点下
					parentNode = root;
				}
			}
			parentNode.add(currentNode);
		}
		// Only trees with fewer than 100 records are fully expanded; larger ones are left
		// collapsed.
		if(data!=null && data.size()<100){
			selectTree.expendedNode(root);
		}

	}

	/**
	 * 刷新树型结构。
	 * 
	 * @param text
	 *            根据查询条件来高亮选中。
	 */
	public void reflash_tree(String text) {
		// 展开根结点
		selectTree.expandRow(0);
		// 执行默认选择操作，根据传入的过滤条件，来默认滤过树型结构。
		if (text == null || text.equals("")) {
			selectTree.clearAllSelectionMark();
		} else {
			findTextQuick(text, 0, null, false);
			// 如果允许多选，设置默认选中。
			if (isCheck) {
				Object[] valArr = model.getValueByName(text);
				for (int i = 0; valArr != null && i < valArr.length; i++) {
					selectTree.markSelectionBySpecFieldValue(model.getPkField(), (String) valArr[i]);
				}
			}

		}

	}

	/**
	 * Type 0 finds the first node whose text contains value, type 2 the next match after thisNode,
	 * and type 1 the nearest match before it; all three scan the preorder list from getAllNodes.
	 * Example for type 2: list root, a, b, c and thisNode a: index 1 sets n, and b at index 2 is
	 * taken if its text contains value.
	 */
	public void findTextQuick(String value, int type, DefaultMutableTreeNode thisNode, boolean isShowMessageAllowed) {
		boolean isfind = false;
		Vector dyV = getAllNodes();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
		int n = -1;
		// 查找
		if (type != 1) {
			for (int z = 0; z < dyV.size(); z++) {
				if (type == 2) {
					if (thisNode != null) {
						node = (DefaultMutableTreeNode) dyV.get(z);
						if (node.equals(thisNode)) {
							n = z;
						}
						// Nodes up to and including thisNode are skipped: n stays -1 until
						// thisNode is met, and z > n excludes thisNode itself.
						if ((((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0) && z > n && n > -1) {
							isfind = true;
							break;
						} else {
							continue;
						}
					}
				}

				if (type == 0) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if ((((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0)) {
						isfind = true;
						break;
					}
				}
			}
		} else {
			// The backward search walks from the end, but a match only counts once thisNode has
			// been passed, so it finds the closest match above thisNode.
			for (int z = dyV.size() - 1; z >= 0; z--) {
				if (thisNode != null) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					if ((((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0) && z < n && n > -1) {
						isfind = true;
						break;
					}
				}
			}
		}
		// The search result is kept in nodethis, because node is reused below while climbing to
		// the visible ancestors.
		nodethis = node;
		Vector partentNodes = new Vector();
		int rows = selectTree.getRowCount();
		// Climbs from the found node through its parents until it reaches a node that is shown at
		// row i, collecting the ancestors on the way. That row and the collected ancestors are
		// then expanded from the top down, looking up each ancestor's row again because every
		// expansion shifts the row numbers.
		for (int i = 0; i < rows; i++) {
			TreePath path = selectTree.getPathForRow(i);
			DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
			while (node != null && (!node.equals(nodetree))) {
				DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node.getParent();
				node = nodetrees;
				partentNodes.add(nodetrees);

			}
			if (node == null) {
				continue;
			} else {
				selectTree.expandRow(i);
				for (int k = partentNodes.size() - 1; k >= 0; k--) {
					int rowcount = selectTree.getRowCount();
					for (int j = 0; j < rowcount; j++) {
						TreePath pathtemp = selectTree.getPathForRow(j);
						DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp.getLastPathComponent();
						if (nodetreetemp.equals(partentNodes.get(k))) {
							selectTree.expandRow(j);
							this.selectTree.repaint();
							break;
						}

					}
				}
				break;
			}
		}
		// The row count is read again because the expansions above added rows.
		rows = selectTree.getRowCount();
		// 选择
		if (isfind) {
			for (int i = 0; i < rows; i++) {
				TreePath path = selectTree.getPathForRow(i);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node.equals(nodethis)) {
					selectTree.setSelectionRow(i);
					selectTree.expandRow(i);
					selectTree.requestFocus(true);
					selectTree.scrollRowToVisible(i);
					break;

				}
			}
		}
		// With nothing found, a top search reports no match, clears selection and ticks, and
		// selects the root row. A find-next instead asks whether to wrap; on yes (option 0) it
		// searches again from the first node, unless it already started there, which ends the
		// recursion.
		if (isfind == false && isShowMessageAllowed) {// 显示
			if (type == 0) {
				JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
				selectTree.clearSelection();
				selectTree.clearAllSelectionMark();
				selectTree.setSelectionRow(0);
			} else {
				int yesno = JOptionPane.showConfirmDialog(this, "查找完毕! 是否返回顶部查找？", "查找下一个", JOptionPane.YES_NO_OPTION);
				if (yesno == 0) {
					if (thisNode != null && !thisNode.equals(dyV.get(0))) {
						findTextQuick(value, type, (DefaultMutableTreeNode) dyV.get(0), true);
					}
				}
			}
		}
	}

	/**
	 * Returns every node in preorder, root first; the index order here is what the find-next and
	 * find-previous searches follow.
	 */
	public Vector getAllNodes() {
		Vector v = new Vector();
		//获取所有节点
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) selectTree.getModel().getRoot();
		v.add(rootNode);
		getAllNodes(rootNode, v);
		return v;
	}

	public void getAllNodes(DefaultMutableTreeNode rootNode, Vector v) {

		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			v.add(tempNode);
			getAllNodes(tempNode, v);
		}
	}

	/**
	 * Builds a renderer with the TreeIcon images and installs it on the given tree. Empty leaf or
	 * parent icon names give null icons.
	 */
	public void setTreeIcon(JTree tree, TreeIcon icon) {

		MyRenderer renderer = new MyRenderer();
		String iconStr = icon.getChildHitIcon();
		iconStr = "images/" + iconStr;
		if (iconStr.equals("")) {
			renderer.setChildHitIcon(null);
		} else {
			ImageIcon imageicon = Resource.getImage(iconStr);
			renderer.setChildHitIcon(imageicon);
		}
		iconStr = icon.getParentHitIcon();
		ImageIcon imageicon = Resource.getImage(iconStr);
		renderer.setParanHitIcon(imageicon);
		iconStr = icon.getChildIcon();
		if (iconStr.equals("")) {
			renderer.setLeafIcon(null);
		} else {
			imageicon = Resource.getImage(iconStr);
			renderer.setLeafIcon(imageicon);
		}
		iconStr = icon.getParentIcon();
		if (iconStr.equals("")) {
			renderer.setClosedIcon(null);
		} else {
			imageicon = Resource.getImage(iconStr);
			renderer.setClosedIcon(imageicon);
		}
		iconStr = icon.getRootIcon();
		imageicon = Resource.getImage(iconStr);
		tree.setCellRenderer(renderer);
	}

	/**
	 * 得到选中的返回结果。 Object 如果只能选中底级结点，那么返回第一个选中的底级值对象
	 */
	public Vector getSelectValue() {
		// In tick mode, every ticked node in depth-first order is returned, skipping any whose
		// text equals the root label or the default root text, and keeping only leaves when
		// leaf-only is set. In single mode only the last selected node counts: the root gives an
		// empty result, and in leaf-only mode so does a node with children.
		Vector selectV = new Vector();
		if (isCheck) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectTree.getModel().getRoot();
			Enumeration df = root.depthFirstEnumeration();

			while (df.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) df.nextElement();
				PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
				if (pfNode.getIsSelect()) {
					if (pfNode.getShowContent().equals(rootNode.getShowContent()) || pfNode.getShowContent().equals("全部")) { //过滤根节点
						continue;
					}
					if (isOnlyLeafCanBeSelected) {
						if (node.isLeaf()) {
							selectV.add(pfNode);
						}
					} else {
						selectV.add(pfNode);
					}
				}
			}

		} else {
			if (selectTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectTree.getLastSelectedPathComponent();
				if (node.isRoot()) {
				} else {
					if (isOnlyLeafCanBeSelected) {
						if (node.getChildCount() == 0) {
							selectV.add((PfTreeNode) node.getUserObject());
						}
					} else {

						selectV.add((PfTreeNode) node.getUserObject());
					}

				}
			}

		}

		return selectV;

	}
	
	/**
	 * Returns the selected node's customer object as XMLData. As a side effect it clears the tree
	 * selection, so a second call returns null.
	 */
	public XMLData getSelectedData() {
		XMLData selectData = null;
		PfTreeNode PfTreeNode = this.getSelectedPfTreeNode();
		if(PfTreeNode!=null){
			selectData = (XMLData)PfTreeNode.getCustomerObject();
			selectTree.clearSelection();
		}
		return selectData;

	}
	
	public PfTreeNode getSelectedPfTreeNode(){//只允许单选模式
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectTree.getLastSelectedPathComponent();
		if(node!=null&&node.getUserObject() instanceof PfTreeNode){
			return (PfTreeNode)node.getUserObject();
		}
		return null;
	}
	
	/**
	 * Collects the customer objects of ticked nodes below the root created in jbInit. It returns
	 * null rather than an empty list when nothing is ticked.
	 */
	public List getAllSelectedDatas() {//多选模式
		List list = new ArrayList();
		if(root==null){
			return null;
		}
		Enumeration df = root.breadthFirstEnumeration();
		while (df.hasMoreElements()) {
			PfTreeNode node = (PfTreeNode) ((DefaultMutableTreeNode) df.nextElement())
					.getUserObject();
			if (node.getIsSelect()) {
				Object obj = node.getCustomerObject();
				if (obj != null) {
					list.add((XMLData)obj);
				}
			}
		}
		if (list.isEmpty()) {
			return null;
		}
		return list;
	}
	
	

	public void clearAllSelection() {
		this.selectTree.clearAllSelectionMark();
	}

	public boolean isOnlyLeafCanBeSelected() {
		return isOnlyLeafCanBeSelected;
	}

	public void setOnlyLeafCanBeSelected(boolean isOnlyLeafCanBeSelected) {
		this.isOnlyLeafCanBeSelected = isOnlyLeafCanBeSelected;
	}

	public JButton getBtOK() {
		return btOK;
	}

	public void setBtOK(JButton btOK) {
		this.btOK = btOK;
	}

	public JButton getBtCancel() {
		return btCancel;
	}

	public void setBtCancel(JButton btCancel) {
		this.btCancel = btCancel;
	}

	public FTree getTree() {
		return selectTree;
	}

	public void setTree(FTree selectTree) {
		this.selectTree = selectTree;
	}

	public boolean isLeafSetColor() {
		return isLeafSetColor;
	}

	public void setLeafSetColor(boolean isLeafSetColor) {
		this.isLeafSetColor = isLeafSetColor;
	}

}
