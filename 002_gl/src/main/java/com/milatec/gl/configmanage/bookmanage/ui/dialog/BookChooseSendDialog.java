/*
 * Shows a dialog for picking the target account sets that a template is sent to. A vertical split
 * pane holds a hint label and a scrollable tree on top, and three buttons below. The constructor
 * builds the panels first. setAllTreeData then makes a fixed list of code/name records, turns it
 * into nested nodes with createTreeModel (grouping by code length and code prefix), and installs
 * the result as the tree's model. Each create method adds its components to a field panel, so
 * calling one again would add them a second time.
 */
package com.milatec.gl.configmanage.bookmanage.ui.dialog;

import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * @description 模版下发 对话框
 */
public class BookChooseSendDialog extends JDialog {

	private static final long serialVersionUID = 6536360158460038352L;

	private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	private JPanel topPanel = new JPanel();

	private JPanel topPanel_N = new JPanel();

	private JPanel topPanel_S = new JPanel();

	private JPanel buttomPanel = new JPanel();

	/**
	 * Sits inside treePane; only its model changes later, when setAllTreeData installs a new one.
	 */
	private FTree tree = new FTree();

	private JScrollPane treePane = new JScrollPane(tree);

	public BookChooseSendDialog() {
		// The dialog's owner is the shared main frame held in Global.
		super(Global.mainFrame);
		createContainer();
		this.getContentPane().add(container);

		this.setSize(new Dimension(550, 400));
		this.setResizable(false); // 固定大小
		this.setTitle("模板下发");

		// Runs last, after the tree is already inside treePane, so only the tree's model needs
		// replacing.
		setAllTreeData();
	}

	/**
	 * 页面加载
	 */
	public void createContainer() {
		// 创建提示信息panel
		createTopPanel();

		// 创建按钮panel
		createBottomPanel();

		container.setTopComponent(topPanel);

		container.setBottomComponent(buttomPanel);

		// 拆分条位置和宽度
		container.setDividerLocation(330);
		// A divider at 330 of the 400-pixel height, with a one-pixel bar, leaves the lower strip
		// for the button row.
		container.setDividerSize(1);
	}

	public void createTopPanel() {
		topPanel.setLayout(new BorderLayout());

		topPanel_N.setBorder(new TitledBorder("提示信息"));
		JLabel hintLabel = new JLabel("选择要下发的目标账套，点[确定下发]，即将模版账套中选定的内容下发到选定的目标账套");
		topPanel_N.add(hintLabel);

		// 账套选择
		topPanel_S.setBorder(new TitledBorder("账套选择"));
		// The 530x240 scroll pane sits inside a 550x280 panel, leaving room for the titled border.
		treePane.setPreferredSize(new Dimension(530, 240));
		topPanel_S.add(treePane);
		topPanel_S.setPreferredSize(new Dimension(550, 280));

		topPanel.add(topPanel_N, BorderLayout.NORTH);
		topPanel.add(topPanel_S, BorderLayout.CENTER);
	}

	public void createBottomPanel() {
		JButton btnPrev = new JButton("上一步");
		JButton btnSure = new JButton("确认下发");
		JButton btnCancel = new JButton("取消");

		// The 250-pixel left inset pushes the three buttons toward the right of the 550-pixel
		// dialog.
		buttomPanel.setBorder(BorderFactory.createEmptyBorder(1, 250, 1, 0));
		buttomPanel.add(btnPrev);
		buttomPanel.add(btnSure);
		buttomPanel.add(btnCancel);
	}

	/**
	 * 模版下发树型结构
	 */
	public void setAllTreeData() {
		// Each record has chr_code and chr_name. A child's code is its parent's code plus two more
		// digits, and every parent is listed before its children, which createTreeModel relies on
		// to find them.
		List treeList = new ArrayList();
		XMLData treeData = new XMLData();

		treeData = new XMLData();
		treeData.put("chr_code", "000");
		treeData.put("chr_name", "总会账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "00001");
		treeData.put("chr_name", "总会账预算内账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "00002");
		treeData.put("chr_name", "总会账预算外账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "00003");
		treeData.put("chr_name", "社保基金账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "111");
		treeData.put("chr_name", "中心账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "11101");
		treeData.put("chr_name", "支付中心账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "11102");
		treeData.put("chr_name", "核算中心账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "222");
		treeData.put("chr_name", "单位账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "22201");
		treeData.put("chr_name", "行政单位账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "22202");
		treeData.put("chr_name", "事业单位账");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("chr_code", "22203");
		treeData.put("chr_name", "基建单位账");
		treeList.add(treeData);

		// Sets a new model, so whatever the tree showed before is replaced.
		tree.setModel(new DefaultTreeModel(createTreeModel(treeList,
				"chr_code")));
	}

	/**
	 * 构造树形结构
	 */
	public DefaultMutableTreeNode createTreeModel(List treeList,
			String condition) {
		// The root label is fixed; an empty list returns this root with no children.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("预算内账套");

		if (!treeList.isEmpty()) {
			int size = treeList.size(); // 节点的总个数
			XMLData data = new XMLData();
			String strFatherNode = null; // 存放父节点
			int codeLength = -1; // 存放节点长度
			// Five parallel rows per record: list index, code, name, level, and the list index of
			// the parent (or -1 when none applies).
			String[][] strTreeNode = new String[5][size]; // 存放新的树节点数据
			String strCodeName = ""; // 存储code+name数据
			int depth = -1; // 存储树的最大深度

			for (int i = 0; i < size; i++) {
				data = (XMLData) treeList.get(i);
				strTreeNode[0][i] = String.valueOf(i); // 节点索引
				strTreeNode[1][i] = String.valueOf((Object) data.get("chr_code")); // 节点code值
				strTreeNode[2][i] = String.valueOf((Object) data.get("chr_name")); // 节点name值
				codeLength = (strTreeNode[1][i]).length();
				// Level comes from code length: 3 characters give level 1, 5 give 2, and 7 give 3.
				strTreeNode[3][i] = String.valueOf((codeLength - 1) / 2); // 节点深度
				// The parent code is the code minus its last two characters; for example, 00001
				// gives 000.
				strFatherNode = (strTreeNode[1][i]).substring(0,
						codeLength - 2); // 节点的父节点编码

				// 设置节点存放父节点的位置值
				if ((codeLength - 1) / 2 > 1) {
					// Only earlier records are searched and the first match wins, so a parent must
					// come before its children in the list.
					for (int j = 0; j < i; j++) {
						// 存放父节点在数组中的位置值
						if ((strTreeNode[1][j]).equals(strFatherNode)) {
							strTreeNode[4][i] = strTreeNode[0][j];
							break;
						}
					}
					// 没找到父节点,设为根节点
					if (strTreeNode[4][i] == null) {
						strTreeNode[4][i] = "-1";
					}
				} else {
					strTreeNode[4][i] = "-1";
				}

				// 计算最大深度
				if (depth == -1) {
					depth = (codeLength - 1) / 2;
				} else if (depth < (codeLength - 1) / 2) {
					depth = (codeLength - 1) / 2;
				}
			}

			// 按层级存放节点的数组
			DefaultMutableTreeNode[][] nodeSon = new DefaultMutableTreeNode[depth][size];
			int level = 0;
			// 形成树结构
			for (int j = depth - 2; j > -1; j--) {
				for (int i = 0; i < size; i++) {
					level = Integer.valueOf(strTreeNode[3][i]).intValue();
					if (level == j + 1) {
						strCodeName = strTreeNode[1][i] + " " + strTreeNode[2][i];
						nodeSon[j][i] = new DefaultMutableTreeNode(strCodeName);

						// 查找子节点
						for (int m = 0; m < size; m++) {
							if (Integer.valueOf(strTreeNode[4][m])
									.intValue() == Integer.valueOf(
									strTreeNode[0][i]).intValue()) {
								// 创建子节点
								if (nodeSon[j + 1][m] == null) {
									strCodeName = strTreeNode[1][m] + " "
											+ strTreeNode[2][m];
									nodeSon[j + 1][m] = new DefaultMutableTreeNode(
											strCodeName);
								}
								nodeSon[j][i].add(nodeSon[j + 1][m]);
							}
						}
					}
					// Only level-1 nodes are hung on the root, once row 0 has been filled in the
					// final pass.
					if (j == 0 && nodeSon[j][i] != null) {
						rootNode.add(nodeSon[j][i]);
					}
				}
			}
			/**
			 * 树深度为1时,所有节点直接挂到根节点下
			 */
			if (depth == 1) {
				for (int i = 0; i < size; i++) {
					strCodeName = strTreeNode[1][i] + " " + strTreeNode[2][i];
					DefaultMutableTreeNode dmfn = new DefaultMutableTreeNode(
							strCodeName);
					rootNode.add(dmfn);
				}
			}
		}
		return rootNode;
	}

	/**
	 * Opens the dialog on its own with the built-in sample records.
	 */
	public static void main(String[] args) {
		BookChooseSendDialog bcs = new BookChooseSendDialog();
		bcs.show();
	}

}
