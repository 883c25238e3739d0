/*
 * Shows a fixed-size dialog that asks for confirmation before creating next-year account sets. The
 * top of a vertical split holds six hint labels, an account-set type combo box and a tree of
 * sample units with check mode on; the bottom holds confirm and cancel buttons. The constructor
 * calls createContainer, which builds the top panel through textPanel, centerPanel and treePanel,
 * then the button row. Each of these fills a field panel once. Cancel disposes the dialog, and
 * getTreeData hands the tree's current value to the caller.
 */
package com.milatec.gl.configmanage.bookmanage.ui.dialog;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

/**
 * @description 建立下一年度帐套
 */
public class BookNextYearSetDialog extends JDialog {

	private static final long serialVersionUID = 4728509480416101847L;

	private JSplitPane container = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	private JPanel topPanel = new JPanel();

	private JPanel centerPanel = new JPanel();

	private JPanel textPanel = new JPanel();

	private JPanel treePanel = new JPanel();

	private JPanel buttomPanel = new JPanel();

	private FTree tree = new FTree();

	private JScrollPane scrollPanel = new JScrollPane(tree);

	private JButton sureButton = new JButton("确定");

	private JButton cancleButton = new JButton("取消");

	// 账套类型
	FComboBox bookType = new FComboBox("账套类型");

	/**
	 * Three code#name entries joined with '+', passed to the combo box as they are.
	 */
	String bookTypeRefModel = "1#总会账" + "+" + "2#中心账" + "+" + "3#单位账";

	public BookNextYearSetDialog() {
		super(Global.mainFrame);
		createContainer();
	}

	/**
	 * 页面加载
	 */
	public void createContainer() {
		// The split pane goes into the content pane before its halves exist; both halves are set
		// further down in this method.
		this.getContentPane().add(container);
		this.setSize(new Dimension(400, 480));
		this.setResizable(false); // 固定大小
		this.setTitle("建立下一年度账套");

		// 创建提示信息panel
		createTopPanel();

		// 创建按钮panel
		createBottomPanel();

		container.setTopComponent(topPanel);

		container.setBottomComponent(buttomPanel);

		// 拆分条位置和宽度
		container.setDividerLocation(410);
		// A divider at 410 of the 480-pixel height, with a one-pixel bar, leaves the lower strip
		// for the buttons.
		container.setDividerSize(1);
	}

	public void createTopPanel() {
		topPanel.setLayout(new BorderLayout());

		// textPanel and centerPanel are methods that fill the fields of the same names, so they
		// must run before those fields are added below.
		textPanel();

		centerPanel();

		topPanel.add(textPanel, BorderLayout.NORTH);
		topPanel.add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * 提示信息
	 */
	public void textPanel() {
		textPanel.setBorder(new TitledBorder("选择要建立下一年度账套类型"));
		textPanel.setPreferredSize(new Dimension(400, 160));
		// The hint is one passage split by hand across six labels to fit the width, so the add
		// order below must follow the reading order.
		textPanel.setLayout(new RowPreferedLayout(60));

		JLabel label1 = new JLabel(
				"        系统将为选中的账套建立下一年度的账套，在建立下一年度账");
		JLabel label2 = new JLabel(
				"套之前，系统并不要求各账套在本年度的所有业务都需要完成，建立");
		JLabel label3 = new JLabel(
				"下一年度账套的同时，系统将会把本年度的基础数据带到下一年度的");
		JLabel label4 = new JLabel(
				"账套中，但不会将本年度的期末余额转到下一年度账套中，如果要结");
		JLabel label5 = new JLabel(
				"转期末余额，请到[账套系统]-[年结]功能中将余额转至下一年，现");
		JLabel label6 = new JLabel("在开始建立下一年度账套吗？");

		textPanel.add(label1, new TableConstraints(1, 60));
		textPanel.add(label2, new TableConstraints(1, 60));
		textPanel.add(label3, new TableConstraints(1, 60));
		textPanel.add(label4, new TableConstraints(1, 60));
		textPanel.add(label5, new TableConstraints(1, 60));
		textPanel.add(label6, new TableConstraints(1, 60));
	}

	/**
	 * 账套选择
	 */
	public void centerPanel() {
		centerPanel.setBorder(new TitledBorder("选择账套类型"));
		centerPanel.setPreferredSize(new Dimension(400, 250));

		// 账套类型
		bookType.setRefModel(bookTypeRefModel);
		bookType.setPreferredSize(new Dimension(280, 20));

		// 账套树型结构
		treePanel();

		centerPanel.add(bookType);
		centerPanel.add(treePanel);
	}

	/**
	 * 初始化树
	 */
	public void treePanel() {
		treePanel.setPreferredSize(new Dimension(380, 190));
		scrollPanel.setPreferredSize(new Dimension(360, 170));
		tree.setIsCheck(true);
		// The key names here must match the ones setTreeData puts into each record, or the tree
		// gets no codes or names.
		tree.setDataBySpecCode(setTreeData(), "unitCode", "unitName", "预算单位");
		tree.setId("tree");
		tree.addMouseListener(new RefMouseAdapter(this));
		scrollPanel.setWheelScrollingEnabled(true);
		treePanel.add(scrollPanel);
	}

	/**
	 * Sample units where a child's code extends its parent's by three digits, as in 151, 151001
	 * and 151001002. The bracketed suffix on top-level names marks their year-end status.
	 */
	private ArrayList setTreeData() {
		ArrayList treeList = new ArrayList();
		XMLData treeData = new XMLData();

		treeData.put("unitCode", "101");
		treeData.put("unitName", "人民代表大会常务委员会办公室[已年结]");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "131");
		treeData.put("unitName", "政协[未年结]");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "151");
		treeData.put("unitName", "检察院[部分年结]");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "151001");
		treeData.put("unitName", "北京检察院");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "151001002");
		treeData.put("unitName", "北京昌平检察院");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "161");
		treeData.put("unitName", "市委办[未年结]");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "171");
		treeData.put("unitName", "组织部[未年结]");
		treeList.add(treeData);

		treeData = new XMLData();
		treeData.put("unitCode", "181");
		treeData.put("unitName", "人事部[未年结]");
		treeList.add(treeData);

		return treeList;
	}

	public void createBottomPanel() {
		// The 200-pixel left inset pushes the buttons toward the right of the 400-pixel dialog.
		buttomPanel.setBorder(BorderFactory.createEmptyBorder(0, 200, 0, 0));
		buttomPanel.add(sureButton);
		// Puts a fixed 15-pixel gap between the two buttons.
		buttomPanel.add(Box.createRigidArea(new Dimension(15, 0)));
		cancleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				quit();
			}
		});

		buttomPanel.add(cancleButton);
	}

	/**
	 * 取消退出
	 */
	public void quit() {
		// Closes the dialog and releases its window resources; nothing is passed back to the
		// caller.
		dispose();
	}

	public String[] getTreeData() {
		// The cast requires the tree's value to be a String array; any other type throws
		// ClassCastException here.
		String[] values = (String[]) tree.getValue();
		return values;
	}
}
