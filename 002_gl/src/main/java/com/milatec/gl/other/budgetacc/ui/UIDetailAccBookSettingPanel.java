/*
 * Builds the settings panel for an account-book condition and copies between its widgets and a
 * BudgetAccBookTypeDTO in both directions. The constructor picks one of two layouts from the type
 * string. The detail layout has a title and query row above three tabs of checkable column lists.
 * The universal layout puts the title in the group tab and uses an editable row table for display
 * columns. setAccCondition loads a DTO into the widgets, and getSettingTypeDTO writes the widget
 * state back into the same DTO.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.component.DisplayColumnPanel;
import com.milatec.gl.core.util.XMLDataUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.dto.DisplayColDTO;
import com.milatec.gl.other.budgetacc.ui.util.TableHelper;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.UICoaOperation;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 账簿条件设置面板
 */
public class UIDetailAccBookSettingPanel extends JPanel {

	private static final long serialVersionUID = -2520714942171228871L;
	/** 多条件查询条件对象 */
	private BudgetAccBookTypeDTO budgetAccBook = null;
	/** 单条件的标题文本框 **/
	private JLabel title = new JLabel("显示标题");
	private JTextField titleText = new JTextField();
	/** 查询选择控件 **/
	private JLabel query = new JLabel("查询口径");
	private FComboBox queryBox = new FComboBox();
	private JCheckBox cbShowInRemark = new JCheckBox("只在摘要中显示");
	/**
	 * 查询条件标题进行切换用控件
	 */
	private JPanel mainUP = new JPanel(new GridLayout(2, 1));
	/**
	 * 主面板
	 */
	private JTabbedPane pane;
	/**
	 * 栏目面板尺寸
	 */
	private static final Dimension COLUMN_PANEL = new Dimension(300, 250);

	/*
	 * 分组栏目
	 */
	private DisplayColumnPanel groupPanelTable;
	/**
	 * Recreated on each getGroupPanel call; it holds the group level of the selected group row as
	 * an index into LEVELS.
	 */
	private JComboBox levelBox;
	private JCheckBox cbLevelShow = new JCheckBox("末级分级显示");

	/**
	 * Labels of the group levels; a field's levelNum is a position in this array, from 0 to 4.
	 */
	private static final String[] LEVELS = { "底级", "一级", "二级", "三级", "四级" };

	/*
	 * 查询栏目
	 */
	private DisplayColumnPanel findPanelTable = new DisplayColumnPanel();

	/**
	 * Static, so every instance shares it; initDetail passes it to queryBox as the ref model.
	 */
	private static String queryModel = null;
	private String accType;

	/*
	 * 显示栏目
	 */
	private DisplayColumnPanel showPanelTable = new DisplayColumnPanel();

	/** 保存列项目添加按钮 */
	private JButton btnAddCol = new JButton("添加栏目");
	/** 保存列项目移除按钮 */
	private JButton btnDelCol = new JButton("移除栏目");
	/** 保存列项目表格 */
	private FTable table = new FTable();

	/**
	 * The match is case-insensitive and anywhere in the string, so "detailBook" gets the detail
	 * layout and any other value gets the universal layout; a null type throws
	 * NullPointerException.
	 */
	public UIDetailAccBookSettingPanel(String type) {
		accType = type;
		if (accType.toUpperCase().indexOf("DETAIL") != -1)
			initDetail();
		else
			initUniversal();
	}

	/**
	 * Creates a DTO only when none was set, so with a DTO from setAccCondition the caller gets
	 * that same object back, updated in place. Group and query fields keep only checked rows, in
	 * their list order.
	 */
	public BudgetAccBookTypeDTO getSettingTypeDTO() {
		if (this.budgetAccBook == null)
			this.budgetAccBook = new BudgetAccBookTypeDTO();
		budgetAccBook.setEleOnRemark(cbShowInRemark.isSelected());
		budgetAccBook.setLevelShow(cbLevelShow.isSelected());
		budgetAccBook.setConditionType(this.accType);
		budgetAccBook.setTitle(titleText.getText());
		String source = (String) queryBox.getValue();
		budgetAccBook.setQuerySource(source);
		List list = this.getTableDatas(groupPanelTable.getTableData());
		budgetAccBook.setGroupFields(list);
		list = getTableDatas(findPanelTable.getTableData());
		budgetAccBook.setQueryFields(list);
		setDisplayColValues();
		return this.budgetAccBook;
	}

	/** 设置显示项目列的值 */
	private void setDisplayColValues() {
		// The layout test is the same one the constructor uses, so the branch always matches the
		// widgets that were built.
		List list = null;
		if (accType.toUpperCase().indexOf("DETAIL") != -1) {
			list = this.getTableDatas(showPanelTable.getTableData());
			this.budgetAccBook.setDetailDisFields(list);
		} else {
			// Each XMLData row of the universal table is copied into a new DisplayColDTO. If any
			// copy throws, the stack trace is printed and the DTO keeps its earlier universal
			// fields.
			try {
				list = table.getData();
				DisplayColDTO dto = null;
				XMLData data = null;
				List dtos = new ArrayList();
				for (int i = 0; i < list.size(); i++) {
					dto = new DisplayColDTO();
					data = (XMLData) list.get(i);
					XMLDataUtil.copyFields(dto, data);
					dtos.add(dto);
				}
				this.budgetAccBook.setUniversalDisFields(dtos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回 查询列表中被选中的对象
	 */
	private List getTableDatas(List datas) {
		// Every element must be a QueryField, otherwise the cast throws ClassCastException. An
		// empty input gives an empty list.
		List list = new ArrayList();
		QueryField field = null;
		for (int i = 0; i < datas.size(); i++) {
			field = (QueryField) datas.get(i);
			if (field.isSelected()) {
				list.add(field);
			}
		}
		return list;
	}

	/**
	 * 返回查询条件的查询列表模型
	 */
	private static String initQueryModel() {
		return queryModel;
	}

	/**
	 * mainUP is a two-row grid with the title row on top and the query row below. Each
	 * setMnemonicAt index must match the order in which addTab adds tabs.
	 */
	private void initDetail() {
		queryBox.setRefModel(initQueryModel());
		queryBox.setTitleVisible(false);
		Dimension dimension = new Dimension(240, 20);
		mainUP.setBorder(BorderFactory.createEtchedBorder());
		JPanel mainUPShow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainUPShow.add(title);
		titleText.setPreferredSize(dimension);
		mainUPShow.add(titleText);
		JPanel mainUPQuery = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainUPQuery.add(query);
		queryBox.setPreferredSize(dimension);
		mainUPQuery.add(queryBox);
		mainUP.add(mainUPShow);
		mainUP.add(mainUPQuery);
		pane = new JTabbedPane();
		pane.addTab("分组条件", null, this.groupPanel(), "凭证列表 Alt+1");
		pane.setMnemonicAt(0, KeyEvent.VK_1);
		pane.addTab("查询条件", null, this.findPanel(), "查询条件 Alt+2");
		pane.setMnemonicAt(1, KeyEvent.VK_2);
		pane.addTab("显示栏目", null, this.showPanel(), "显示栏目 Alt+3");
		pane.setMnemonicAt(2, KeyEvent.VK_3);
		this.setLayout(new BorderLayout());
		this.add(mainUP, BorderLayout.NORTH);
		this.add(pane, BorderLayout.CENTER);
	}

	/**
	 * No mainUP here; the title field goes into the group tab instead, and queryBox is never added
	 * to the layout, although getSettingTypeDTO still reads it.
	 */
	private void initUniversal() {
		pane = new JTabbedPane();
		pane.addTab("分组条件", null, this.getUniversalGroupPanel(), "凭证列表 Alt+1");
		pane.setMnemonicAt(0, KeyEvent.VK_1);
		pane.addTab("查询条件", null, this.findPanel(), "查询条件 Alt+2");
		pane.setMnemonicAt(1, KeyEvent.VK_2);
		pane.addTab("显示栏目", null, this.getUniversalShowPanel(), "显示栏目 Alt+3");
		pane.setMnemonicAt(2, KeyEvent.VK_3);
		this.setLayout(new BorderLayout());
		this.add(pane, BorderLayout.CENTER);
	}

	/** 获取通用型 显示栏目面板 */
	private JPanel getUniversalShowPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelButton.add(this.btnAddCol);
		panelButton.add(this.btnDelCol);
		// 添加显示栏目列头
		FBaseTableColumn col = null;
		// The column keys are the row keys that setDisplayColValues copies into DisplayColDTO and
		// that initDisplayFields loads back.
		col = TableHelper.getDefaultColumn("colOrder", "序号", 50, true);
		table.addColumn(col);
		col = TableHelper.getDefaultColumn("colName", "标题名称", 100, true);
		table.addColumn(col);
		col = TableHelper.getDefaultColumn("moneyExpression", "金额表达式", 100, true);
		table.addColumn(col);
		col = TableHelper.getDefaultColumn("childCol", "显示项目子栏", 100, true);
		table.addColumn(col);
		col = TableHelper.getDefaultColumn("andSql", "查询条件", 150, true);
		table.addColumn(col);
		FComboBox cb = new FComboBox();
		cb.setRefModel("0#发生数+1#累计数");
		col = TableHelper.getColumn("sumManner", "查询方式", 60, cb, true);
		table.addColumn(col);
		panel.add(new JScrollPane(table));
		panel.add(panelButton, BorderLayout.NORTH);
		// Called once per panel build; building the panel again would register duplicate button
		// listeners.
		this.initShowPanelListener();
		return panel;
	}

	private void initShowPanelListener() {
		btnAddCol.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits any open cell edit before the row count changes, then appends an empty
				// row and selects it. With 3 rows, the new row has index 3.
				table.stopEditing();
				table.addRow(new XMLData());
				int row = table.getRowCount() - 1;
				table.setRowSelectionInterval(row, row);
			}
		});
		btnDelCol.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Does nothing without a selection. After deleting, it selects the last remaining
				// row, for example index 1 when 3 rows drop to 2.
				int sel = table.getSelectedRowModelIndex();
				if (sel > -1) {
					table.stopEditing();
					table.deleteSelectedRows();
					int row = table.getRowCount() - 1;
					if (row > -1)
						table.setRowSelectionInterval(row, row);
				}
			}
		});
	}

	private JPanel getUniversalGroupPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelNorth.add(new JLabel("显示标题\t   "));
		titleText.setPreferredSize(new Dimension(240, 20));
		panelNorth.add(titleText);
		JPanel panelSouth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelSouth.add(new JLabel("           "));
		panelSouth.add(cbLevelShow);
		panel.add(getGroupPanel());
		panel.add(panelNorth, BorderLayout.NORTH);
		panel.add(panelSouth, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * 
	 * 分组条件界面
	 * 
	 */
	public JPanel groupPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.getGroupPanel());
		return panel;
	}

	private JPanel getGroupPanel() {
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel levelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lev = new JLabel("分组级次  ");
		levelBox = new JComboBox(LEVELS);
		// Assigns the shared groupPanelTable field, which getSettingTypeDTO, setValue and
		// setPaneVisible all read.
		groupPanelTable = new DisplayColumnPanel(true);
		groupPanelTable.setPreferredSize(COLUMN_PANEL);
		groupPanelTable.setLabelName("分组条件");
		groupPanelTable.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Together with the levelBox listener below, this keeps levelBox and the
						// selected field's levelNum in sync. The selected view row is used
						// directly as the list index, so the table order must match the data list.
						if (!e.getValueIsAdjusting()) {
							JTable table = groupPanelTable.getTable();
							int index = table.getSelectedRow();
							if (index == -1)
								return;
							List list = groupPanelTable.getTableData();
							QueryField field = (QueryField) list.get(index);
							// Changing the selection in code also fires levelBox's action
							// listener, which writes back the same value. A levelNum outside 0 to
							// 4 makes JComboBox throw IllegalArgumentException.
							levelBox.setSelectedIndex(field.getLevelNum());
						}
					}
				});
		levelBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				JComboBox box = (JComboBox) e.getSource();
				JTable table = groupPanelTable.getTable();
				int index = table.getSelectedRow();
				if (index == -1)
					return;
				List list = groupPanelTable.getTableData();
				QueryField field = (QueryField) list.get(index);
				field.setLevelNum(box.getSelectedIndex());
			}
		});
		levelBox.setPreferredSize(new Dimension(180, 20));
		leftPanel.add(groupPanelTable);
		levelPanel.add(lev);
		levelPanel.add(levelBox);
		groupPanelTable.addComponentToLowPanel(levelPanel);
		return leftPanel;
	}

	/**
	 * 
	 * 查询条件界面
	 * 
	 * 
	 */
	public JPanel findPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Replaces the findPanelTable created at field declaration, so all later reads use this
		// instance.
		findPanelTable = new DisplayColumnPanel(true);
		findPanelTable.setPreferredSize(COLUMN_PANEL);
		findPanelTable.setLabelName("查询条件");
		panel.add(findPanelTable);
		return panel;
	}

	/*
	 * 显示栏目界面
	 */
	public JPanel showPanel() {
		JPanel panelMain = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panelTemp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelTemp.add(cbShowInRemark);
		// Replaces the default showPanelTable; in the universal layout the default instance stays
		// and is only filled by setValue.
		showPanelTable = new DisplayColumnPanel(true);
		showPanelTable.setPreferredSize(COLUMN_PANEL);
		showPanelTable.setLabelName("显示栏目");
		panel.add(showPanelTable);
		panelMain.add(panel);
		panelMain.add(panelTemp, BorderLayout.EAST);
		return panelMain;
	}

	/*--------------Getter和Setter属性方法--------------*/

	public BudgetAccBookTypeDTO getAccCondition() {
		return this.budgetAccBook;
	}

	/**
	 * The given DTO is kept by reference and pushed into the widgets; getSettingTypeDTO later
	 * writes changes into it.
	 */
	public void setAccCondition(BudgetAccBookTypeDTO budgetAccBook) {
		this.budgetAccBook = budgetAccBook;
		setValue();
	}

	/**
	 * Each ele_code becomes both id and data source, and ele_name becomes the display name. On a
	 * failure it shows a dialog and returns the fields read so far, possibly none.
	 */
	private List initEleValues() {
		List list = new ArrayList();
		Map map = null;
		String value = null;
		String id = null;
		QueryField glf = null;
		try {
			UICoaOperation operation = new UICoaOperation();
			List conditionList = operation.getAllElement();
			for (int i = 0; i < conditionList.size(); i++) {
				map = (Map) conditionList.get(i);
				value = (String) map.get("ele_name");
				id = (String) map.get("ele_code");
				glf = new QueryField();
				glf.setName(value);
				glf.setId(id);
				glf.setDataSource(id);
				list.add(glf);
			}

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "读取账套COA有误!");
		}
		return list;
	}

	/**
	 * The service is queried three times, once per panel, so each panel gets its own QueryField
	 * objects. Universal display rows load last.
	 */
	private void setValue() {
		if (this.budgetAccBook == null)
			this.budgetAccBook = new BudgetAccBookTypeDTO();
		cbLevelShow.setSelected(budgetAccBook.isLevelShow());
		titleText.setText(budgetAccBook.getTitle());
		queryBox.setValue(budgetAccBook.getQuerySource());
		cbShowInRemark.setSelected(budgetAccBook.isEleOnRemark());
		this.initFields(groupPanelTable, budgetAccBook.getGroupFields());
		this.initFields(findPanelTable, budgetAccBook.getQueryFields());
		this.initFields(showPanelTable, budgetAccBook.getDetailDisFields());
		this.initDisplayFields();
	}

	/** 初始化通用型账簿的显示栏目 */
	private void initDisplayFields() {
		// A null or empty list returns early and leaves the table's current rows unchanged.
		List list = budgetAccBook.getUniversalDisFields();
		if (list == null || list.isEmpty())
			return;
		try {
			list = XMLDataUtil.convertPojosToMaps(list);
			table.setData(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initFields(DisplayColumnPanel panel, List list) {
		List eles = initEleValues();
		this.addEleCheck(list, eles);
		panel.setListData(eles);
	}

	/**
	 * 给科目加上选择标识，所引
	 */
	private List addEleCheck(List list, List eles) {

		// Example: with eles [A,B,C] and saved [C,A], C moves to index 0 giving [C,A,B], then A is
		// already at index 1. Checked fields end up first, in their saved order.
		if (list == null || list.isEmpty())
			return eles;
		QueryField field = null;
		for (int i = 0; i < list.size(); i++) {
			field = (QueryField) list.get(i);
			changeEleProps(field, eles, i);
		}
		return eles;
	}

	private void changeEleProps(QueryField field, List eles, int loc) {
		// Matching is by id only. A saved field with no matching id is skipped, and the loop stops
		// at the first match.
		if (eles == null) {
			return;
		}
		QueryField f = null;
		int size = eles.size();
		for (int i = 0; i < size; i++) {
			f = (QueryField) eles.get(i);
			// 如果找到一样就中断
			if (f.getId().equals(field.getId())) {
				f.setSelected(true);
				f.setLevelNum(field.getLevelNum());
				eles.remove(i);
				eles.add(loc, f);
				break;
			}
		}
	}

	/**
	 * 设置当前面板是否允许编辑
	 */
	public void setPaneVisible(boolean flag) {
		titleText.setEditable(flag);
		queryBox.setEnabled(flag);
		levelBox.setEnabled(flag);
		cbShowInRemark.setEnabled(flag);
		groupPanelTable.getTable().setEnabled(flag);
		groupPanelTable.setComponentEnabled(flag);
		findPanelTable.getTable().setEnabled(flag);
		findPanelTable.setComponentEnabled(flag);
		showPanelTable.getTable().setEnabled(flag);
		showPanelTable.setComponentEnabled(flag);
		cbLevelShow.setEnabled(flag);

		table.getRightActiveTable().setEnabled(flag);
		btnAddCol.setEnabled(flag);
		btnDelCol.setEnabled(flag);
	}

	/**
	 * 设置当前输入焦点至文本框
	 */
	public void setTitleTextFocus() {
		this.requestFocus(true);
		this.titleText.requestFocus(true);
	}
}
