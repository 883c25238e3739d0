/*
 * Builds the account-set (账套) management panel: a toolbar, a tree of account sets on the left and
 * a filterable table on the right, all fed by queries to the account-set service. Each query fills
 * the shared booksetDto list. refreshUI rebuilds both the tree and the table from that list, while
 * a tree click reloads only the table. Toolbar actions act on the first selected table row's
 * chr_id and then re-run the current filter through refresh. Export writes the table rows to a TXT
 * or Excel file.
 */
package com.milatec.gl.configmanage.bookmanage.ui;

import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.configmanage.bookmanage.dto.BookSetQueryDTO;
import com.milatec.gl.configmanage.bookmanage.ibs.IBooksetManage;
import com.milatec.gl.configmanage.bookmanage.ui.dialog.UIBooksetInfo;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.bs.ExportTxtFormat;
import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * <p>
 * Title: 账套管理
 * </p>
 */
public class UIBookset extends FModulePanel {
	private static final long serialVersionUID = 1733326107247972493L;
	private UIBooksetInfo booksetInfo;// 账套信息对话框
	private IBooksetManage booksetService;
	private IElementService eleService;
	/**
	 * Result of the latest findBookset call, shared by the tree listener, refreshUI and
	 * convertDTOTOXML; it may be null, which convertDTOTOXML treats as empty.
	 */
	private List booksetDto;// 通过查询得到的账套对象List
	/**
	 * Replaced with a fresh object by each tree click and by each packQueryDTO call, so no
	 * condition carries over between queries.
	 */
	private BookSetQueryDTO queryDto;// 账套查询对象
	// 工具条
	private FToolBar toolbar = new FToolBar();
	private FButton btnRefresh = CustomButton.getToolButton("刷新/refresh.gif");
	private FButton btnAdd = CustomButton.getToolButton("增加/add.gif");
	private FButton btnModify = CustomButton.getToolButton("修改/modify.gif");
	private FButton btnDelete = CustomButton.getToolButton("删除/delete.gif");
	private FButton btnStart = CustomButton.getToolButton("启用/recmsg.gif");
	private FButton btnEnd = CustomButton.getToolButton("停用/delete.gif");
	private FButton btnNextBook = CustomButton.getToolButton("建下一年账/modify.gif");
	private FButton btnExport = CustomButton.getToolButton("导出/out.gif");

	// 中心界面面板
	private JPanel panel = new JPanel(new BorderLayout());
	private JSplitPane container = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	// 左边面板
	private FTree tree = new FTree();
	private JScrollPane listPanel = new JScrollPane(tree);
	// 右边面板
	private JPanel rightPane = new JPanel(new BorderLayout());
	private JPanel rightUpPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
	private FTable table = new FTable();
	private ButtonGroup bg = new ButtonGroup();
	private JRadioButton all = new JRadioButton("显示全部");
	private JRadioButton only = new JRadioButton();
	private FComboBox conditionType = new FComboBox("仅显示");
	/**
	 * Combo model text as code#label pairs joined by "+"; packQueryDTO parses the chosen code (1
	 * to 4) as an int to pick which filter field to set.
	 */
	private String conditionTypeStr = "1#账套类型+2#是否启用标识+3#是否初始化标识+4#是否年结标识";
	private FComboBox conditionMessage = new FComboBox("为");
	/**
	 * Codes 10 and 11 match the set_type values that convertChinese and buildTree test for.
	 */
	private String conditionBookType = "10#总预算会计账套+11#其他财政账套";
	// 是否启用
	private String coditionEnabled = "1#是+0#否";
	// 表头信息
	String[] AS_ELE_ID = { "set_type_name", "chr_code", "chr_name", "manager_name_code", "start_date",
			"current_month", "enabled_name", "is_initialized_name", "is_year_finished_name" };
	/**
	 * Parallel to AS_ELE_ID: entry i is the export header for field i, so both arrays must keep
	 * the same length and order (nine entries each).
	 */
	String[] AS_ELE_NAME = { "账套类型", "账套编码", "账套名称", "会计主管", "启用日期", "当前会计期间", "已启用", "已初始化", "已年结" };

	/**
	 * Builds the view and wires the listeners before the services are fetched; the services must
	 * be set before refreshUI, which calls booksetService. A non-numeric Global.getSetYear() would
	 * throw NumberFormatException here.
	 */
	public UIBookset() {
		super();
		creatView();
		setupActionListeners();
		booksetService = (IBooksetManage) BusinessFactory.getIBooksetManage();
		eleService = (IElementService) BusinessFactory.getElementService();
		queryDto = new BookSetQueryDTO();
		queryDto.setSet_year(Integer.parseInt(Global.getSetYear()));
		// The first load has no filter fields set besides the year, and it builds the tree and
		// table together.
		refreshUI(queryDto);
	}

	/**
	 * 创建界面
	 */
	private void creatView() {
		initToolbar();
		setRightComponent();
		// Gives the tree a 300-pixel left column before the two panes are added.
		container.setDividerLocation(300);
		container.setLeftComponent(listPanel);
		container.setRightComponent(rightPane);
		panel.add(container, BorderLayout.CENTER);
		this.add(panel, BorderLayout.CENTER);
	}

	/**
	 * 创建工具条
	 */
	private void initToolbar() {
		toolbar.addControl(btnRefresh);
		toolbar.addControl(btnAdd);
		toolbar.addControl(btnModify);
		toolbar.addControl(btnDelete);
		toolbar.addControl(btnStart);
		toolbar.addControl(btnEnd);
		toolbar.addControl(btnNextBook);
		toolbar.addControl(btnExport);
		this.add(toolbar, BorderLayout.NORTH);
	}

	/**
	 * 封装右边表格界面
	 */
	private void setRightComponent() {
		bg.add(all);
		bg.add(only);
		// Starts in show-all mode; the "only" button has no listener of its own and becomes
		// selected only when a condition combo changes.
		all.setSelected(true);
		Dimension di = new Dimension(150, 24);
		// The message combo starts on the book-type list to match condition code 1; the
		// conditionType listener switches it for the other codes.
		conditionType.setRefModel(conditionTypeStr);
		conditionMessage.setRefModel(conditionBookType);
		conditionType.setPreferredSize(di);
		conditionMessage.setPreferredSize(di);
		conditionMessage.setProportion(0.1f);

		// The pane uses a FlowLayout, so these controls sit left to right in the order they are
		// added.
		rightUpPane.add(all);
		rightUpPane.add(only, BorderLayout.WEST);
		rightUpPane.add(conditionType, BorderLayout.CENTER);
		rightUpPane.add(conditionMessage, BorderLayout.EAST);

		rightPane.add(rightUpPane, BorderLayout.NORTH);
		rightPane.add(table, BorderLayout.CENTER);
		creatTable();
		rightPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.GRAY), "账套列表信息"));
	}

	/**
	 * 创建表格
	 */
	private void creatTable() {
		// Column ids are the XMLData keys produced by convertDTOTOXML; set_type_name,
		// enabled_name, is_initialized_name and is_year_finished_name come from convertChinese,
		// not from the DTO.
		table.addColumn(getTableColumn(new FTextField(), "账套类型",
				"set_type_name", "left", 110, true, false));
		table.addColumn(getTableColumn(new FTextField(), "账套编码", "chr_code",
				"left", 80, true, false));
		table.addColumn(getTableColumn(new FTextField(), "账套名称", "chr_name",
				"left", 180, true, false));
		// The manager column is bound to manager_name with a tree assist input on the OPUSER
		// source; export later looks this value up to add manager_name_code.
		table.addColumn(getTableColumn(getTreeAssistInput("OPUSER", "", true,
				false, true), "会计主管", "manager_name", "left", 100, true,
				false));
		table.addColumn(getTableColumn(new FTextField(), "启用日期", "start_date",
				"left", 80, true, false));
		table.addColumn(getTableColumn(new FTextField(), "当前会计期间",
				"current_month", "left", 100, true, false));
		table.addColumn(getTableColumn(new FTextField(), "已启用", "enabled_name",
				"left", 60, true, false));
		table.addColumn(getTableColumn(new FTextField(), "已初始化",
				"is_initialized_name", "left", 60, true, false));
		table.addColumn(getTableColumn(new FTextField(), "已年结",
				"is_year_finished_name", "left", 60, true, false));
	}

	/**
	 * 创建表格列
	 * 
	 * @param control
	 * @param title
	 * @param id
	 * @param alignment
	 * @param width
	 * @param visible
	 * @param editable
	 * @return
	 */
	private FBaseTableColumn getTableColumn(Control control, String title,
			String id, String alignment, int width, boolean visible,
			boolean editable) {
		// Every column in creatTable is built here with one control, and the table itself is never
		// made editable, because each call passes editable as false.
		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle(title);
		column.setId(id);
		column.addControl(control);
		column.setAlignment(alignment);
		column.setWidth(width);
		column.setVisible(visible);
		column.setEditable(editable);
		return column;
	}

	/**
	 * 创建树形辅助录入控件
	 * 
	 * @param code
	 * @param filter
	 * @param editable
	 * @param isSetValue
	 * @param isleaf
	 * @return
	 */
	private FTreeAssistInput getTreeAssistInput(String code, String filter,
			boolean editable, boolean isSetValue, boolean isleaf) {
		// The editable and isSetValue arguments are accepted, but the existing-data flag is fixed
		// to false whatever isSetValue holds.
		FTreeAssistInput input = new FTreeAssistInput();
		input.setEditable(editable);
		input.setSource(code);
		input.setSearchCondition(filter);
		input.setIsSetValueByExistingData(false);
		input.setOnlyLeafCanBeSelected(isleaf);
		return input;
	}

	/**
	 * 添加事件监听
	 */
	private void setupActionListeners() {
		// Each toolbar button maps to one private action method; every action except add and
		// export first requires a selected table row.
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				add();
			}
		});
		btnModify.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		btnEnd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stop();
			}
		});
		btnNextBook.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createNextYearBookset();
			}
		});
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export();
			}

		});
		// Choosing "show all" re-runs the query through packQueryDTO, which then ignores both
		// condition combos.
		all.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		// Changing the condition type also switches to filtered mode. Code "1" lists book types
		// (10/11) and codes 2 to 4 reuse the 1/0 yes-no list, because those three filters are all
		// flags.
		conditionType.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				only.setSelected(true);
				if ("1".equalsIgnoreCase((String) conditionType.getValue())) {
					conditionMessage.setRefModel(conditionBookType);
				} else {
					conditionMessage.setRefModel(coditionEnabled);
				}
				refresh();
			}
		});

		// Picking a value switches to filtered mode and re-queries with the current type and
		// value.
		conditionMessage.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				only.setSelected(true);
				refresh();
			}
		});
		// Re-queries from the clicked tree node. Only the table is reloaded, so the tree and its
		// selection stay as they are.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// A null new lead path means the selection was cleared, for example when buildTree
				// sets a new model, and then nothing is queried.
				if (e.getNewLeadSelectionPath() != null) {
					String lastPath = String.valueOf(e.getPath()
							.getLastPathComponent());
					// Leaf nodes are labelled "code name" by buildTree, so the first token is
					// chr_code; group labels contain no space and come back whole, e.g. "其他财政账套".
					String strCode = lastPath.split(" ")[0];// 当前结点编码
					queryDto = new BookSetQueryDTO();
					// The root and the 财政账套 group both show every set; the two type groups filter
					// by condition type 1 with set_type 10 or 11.
					if ("全部账套".equalsIgnoreCase(strCode)) {
						queryDto.setShowAll(true);
					} else if ("财政账套".equalsIgnoreCase(strCode)) {
						queryDto.setShowAll(true);
					} else if ("总预算会计账套".equalsIgnoreCase(strCode)) {
						queryDto.setShowAll(false);
						queryDto.setConditionType(1);
						queryDto.setSet_type(10);
					} else if ("其他财政账套".equalsIgnoreCase(strCode)) {
						queryDto.setShowAll(false);
						queryDto.setConditionType(1);
						queryDto.setSet_type(11);
					} else {
						// Any other node is a leaf, so the query is narrowed to that one account
						// code.
						queryDto.setChr_code(strCode);
					}
					queryDto.setSet_year(Integer.parseInt(Global.getSetYear()));
					try {

						booksetDto = booksetService.findBookset(queryDto);
						List list1 = convertDTOTOXML();
						table.setData(list1);
						// Selects the first row so the toolbar actions have a target straight
						// after a tree click; an empty result leaves no row selected.
						if (list1 != null && list1.size() > 0) {
							table.setRowSelectionInterval(0, 0);
						}
					} catch (Exception e1) {

						e1.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 刷新界面数据
	 * 
	 * @param queryDto
	 */
	private void refreshUI(BookSetQueryDTO queryDto) {
		// Unlike the tree listener, this path rebuilds the tree too, so any tree selection is lost
		// after each refresh.
		try {
			booksetDto = booksetService.findBookset(queryDto);
			// On a null result both the tree and the table keep their previous contents; only a
			// message is shown.
			if (booksetDto == null) {
				DialogUtil.showMessageBox("查询不到数据");
				return;
			}
			buildTree(booksetDto);
			table.setData(convertDTOTOXML());
		} catch (Exception e) {
			DialogUtil.showErrorMessage("查询异常：", e);
			e.printStackTrace();
		}
	}

	/**
	 * 把DTO转换为XML
	 */
	private List convertDTOTOXML() {
		// With no result, an empty list is returned so table.setData clears the table rather than
		// failing.
		if (booksetDto == null) {
			return new ArrayList();
		}
		List tableData = new ArrayList();
		XMLData data = null;
		try {
			for (int i = 0; i < booksetDto.size(); i++) {

				BookSetDTO booksetDTO = (BookSetDTO) booksetDto.get(i);
				// Copies the DTO's properties into an XMLData row, then adds the display-only
				// label columns to it.
				data = PropertiesUtil.getData(booksetDTO);
				convertChinese(booksetDTO, data);
				tableData.add(data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tableData;
	}

	/**
	 * 转换类型为中文
	 * 
	 * @param booksetDTO
	 * @param data
	 */
	private void convertChinese(BookSetDTO booksetDTO, XMLData data) {
		// Any set_type other than 10 is labelled as 其他财政账套, so unknown types display as "other".
		if (booksetDTO.getSet_type() == 10) {
			data.put("set_type_name", "总预算会计账");
		} else {
			data.put("set_type_name", "其他财政账套");
		}
		// Each flag shows 是 only when it equals exactly 1; 0 and any other value show 否.
		if (booksetDTO.getEnabled() == 1) {
			data.put("enabled_name", "是");
		} else {
			data.put("enabled_name", "否");
		}
		if (booksetDTO.getIs_initialized() == 1) {
			data.put("is_initialized_name", "是");
		} else {
			data.put("is_initialized_name", "否");
		}
		if (booksetDTO.getIs_year_finished() == 1) {
			data.put("is_year_finished_name", "是");
		} else {
			data.put("is_year_finished_name", "否");
		}
	}

	/**
	 * 给树添加数据
	 * 
	 * @param booksetDto
	 */
	private void buildTree(List booksetDto) {
		// These labels are also the strings the tree listener compares against, so renaming a node
		// here changes how its clicks are handled.
		String rootName = "全部账套";
		String account = "财政账套";
		String accountbudget = "总预算会计账套";
		String accountOther = "其他财政账套";
		// 构造根节点、一级节点
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootName);
		DefaultMutableTreeNode accountNode = new DefaultMutableTreeNode(account);
		// 构造二级节点
		DefaultMutableTreeNode accountbudgetNode = new DefaultMutableTreeNode(
				accountbudget);
		DefaultMutableTreeNode accountOtherNode = new DefaultMutableTreeNode(
				accountOther);

		// 给树添加数据
		String booksetStr = "";
		BookSetDTO dto = null;
		for (int i = 0; i < booksetDto.size(); i++) {
			dto = (BookSetDTO) booksetDto.get(i);
			// 获得账套编码和账套名
			booksetStr = new StringBuffer().append(dto.getChr_code())
					.append(" ").append(dto.getChr_name()).toString();
			// Uses the same 10-or-other split as convertChinese, so a set lands under the same
			// group its table label names.
			if (dto.getSet_type() == 10) {// 总预算会计账
				accountbudgetNode.add(new DefaultMutableTreeNode(booksetStr));
			} else {
				accountOtherNode.add(new DefaultMutableTreeNode(booksetStr));
			}
		}
		accountNode.add(accountbudgetNode);
		accountNode.add(accountOtherNode);
		rootNode.add(accountNode);
		// A new model replaces the whole tree on each call, and the root is expanded so the groups
		// are visible.
		tree.setModel(new DefaultTreeModel(rootNode));
		tree.expendedNode(rootNode);
	}

	/**
	 * 设置查询条件
	 * 
	 * @return
	 */
	private BookSetQueryDTO packQueryDTO() {
		// Builds the query from the radio buttons and combos for refresh.
		queryDto = new BookSetQueryDTO();
		if (all.isSelected()) {
			queryDto.setShowAll(true);
		} else {
			queryDto.setShowAll(false);
			// Combo values are code strings from the model text, e.g. choosing 2#是否启用标识 then 0#否
			// gives conditionType 2 and setEnabled(0). A non-numeric value would throw
			// NumberFormatException.
			int type = Integer.parseInt((String) conditionType.getValue());
			queryDto.setConditionType(type);
			if (type == 1) {// 账套类型
				queryDto.setSet_type(Integer.parseInt((String) conditionMessage
						.getValue()));
			} else if (type == 2) {// 是否已启用
				queryDto.setEnabled(Integer.parseInt((String) conditionMessage
						.getValue()));
			} else if (type == 3) {// 是否已初始化
				queryDto
						.setIs_initialized(Integer
								.parseInt((String) conditionMessage.getValue()));
			} else if (type == 4) {// 是否已年结
				queryDto.setIs_year_finished(Integer
						.parseInt((String) conditionMessage.getValue()));
			}
		}
		// The session year is applied in both modes, so each query is limited to the current year.
		queryDto.setSet_year(Integer.parseInt(Global.getSetYear()));
		return queryDto;
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Every toolbar action that changes data comes back here, so its reload keeps the radio
		// and combo filter but not a tree-node filter.
		refreshUI(packQueryDTO());
	}

	/**
	 * 增加
	 */
	private void add() {
		// The dialog is created for a new set (false) and is expected to block while visible,
		// since isAction is read right after.
		booksetInfo = new UIBooksetInfo(false);
		booksetInfo.setVisible(true);
		// Reloads only when the dialog reports that it saved, so cancelling leaves the view
		// untouched.
		if (booksetInfo.isAction()) {
			refresh();
		}
	}

	/**
	 * 修改
	 */
	private void update() {
		// Only the first selected row is edited, even when several are selected.
		if (!checkTable())
			return;
		try {
			// Turns the selected XMLData row back into a BookSetDTO; the class object is loaded
			// once and cached in the static bookSetDtoClass.
			BookSetDTO dto = (BookSetDTO) PropertiesUtil.getData(
					(XMLData) table.getSelectedData().get(0), bookSetDtoClass == null ? (bookSetDtoClass = loadClass("com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO"))
							: bookSetDtoClass);
			booksetInfo = new UIBooksetInfo(dto, true);
			booksetInfo.setVisible(true);
			if (booksetInfo.isAction()) {
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除
	 */
	private void delete() {
		if (!checkTable())
			return;
		int r = DialogUtil.showConfirmDialog("确认要删除账套信息吗?", "账套信息");
		// Only a dialog result of 0 goes on to delete; any other result does nothing.
		if (r == 0) {
			List tableList = table.getSelectedData();
			// chr_id is the key that the delete, start, stop and next-year service calls all
			// receive.
			String st_id = (String) ((XMLData) tableList.get(0))
					.get("chr_id");
			try {
				booksetService.deleteBookset(st_id);
				refresh();
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showErrorMessage("删除异常：", e);
			}
		}
	}

	/**
	 * 启用
	 */
	private void start() {
		if (!checkTable())
			return;
		List tableList = table.getSelectedData();
		// The confirmation message and reload run only when startBookset returns without throwing.
		String st_id = (String) ((XMLData) tableList.get(0)).get("chr_id");
		try {
			booksetService.startBookset(st_id);
			DialogUtil.showMessageBox("该账套启用");
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showErrorMessage("启用异常：", e);
		}
	}

	/**
	 * 停用
	 */
	private void stop() {
		if (!checkTable())
			return;
		List tableList = table.getSelectedData();
		String st_id = (String) ((XMLData) tableList.get(0)).get("chr_id");
		try {
			booksetService.stopBookset(st_id);
			DialogUtil.showMessageBox("该账套停用");
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showErrorMessage("停用异常：", e);
		}
	}

	/**
	 * 建下一年账
	 */
	private void createNextYearBookset() {
		if (!checkTable())
			return;
		List tableList = table.getSelectedData();
		String st_id = (String) ((XMLData) tableList.get(0)).get("chr_id");
		try {
			// The service's returned text is shown as is, and the list is not reloaded after this
			// call.
			String info = booksetService.createNextYearBookset(st_id);
			DialogUtil.showMessageBox(info);
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showErrorMessage("建账异常：", e);
		}
	}

	/**
	 * 导出
	 */
	private void export() {
		// A null file means the chooser was cancelled, and then nothing is exported.
		File exportFile = ExportUtil.getSaveChooser(new Frame(),
				ExportUtil.EXTENSIONS);
		if (exportFile != null) {
			try {
				IExportFormat exportFormat = null;
				ExportDTO exportDTO = new ExportDTO();
				List list = table.getData();
				CommonElementDto elementDTO = null;
				// Adds a "code name" manager_name_code to each row in place; rows with a blank
				// manager_name get no such key.
				for (int i = 0; i < list.size(); i++) {
					HashMap map = (HashMap) list.get(i);
					String managerName = (String) map.get("manager_name");
					if (!DataTools.isNull(managerName)) {
						// Looks up the OPUSER element by the stored manager value to get its code
						// and name for the export column.
						elementDTO = eleService.findEleValue("", "OPUSER",
								managerName);
						map.put("manager_name_code", new StringBuffer()
								.append(elementDTO.getChr_code()).append(" ")
								.append(elementDTO.getChr_name()).toString());
					}
				}
				exportDTO.setExportList(table.getData());
				exportDTO.setIds(AS_ELE_ID);
				exportDTO.setTitles(AS_ELE_NAME);
				// The extension picks the writer: .txt gives text and .xls gives Excel. Any other
				// extension leaves exportFormat null and no file is written.
				if (ExportUtil.checkFileExtension(exportFile, "txt")) {// TXT
					exportFormat = new ExportTxtFormat();
				} else if (ExportUtil.checkFileExtension(exportFile, "xls")) {// Excel
					exportFormat = new ExportExcelFormat();
				}
				if (exportFormat != null) {
					exportFormat.exportToFormatFile(exportDTO, exportFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查表格中是否有选中行
	 * 
	 * @return
	 */
	private boolean checkTable() {
		// Shows a prompt and returns false when no row is selected; callers stop on false.
		if (table.getSelectedData().size() < 1) {
			DialogUtil.showMessageBox("请选择一个账套进行操作！");
			return false;
		}
		return true;
	}

	@Override
	public void initize() {
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError and rethrows any Throwable unchecked,
	 * so callers need no checked exception handling.
	 */
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException cnfe) {
				throw (NoClassDefFoundError) new NoClassDefFoundError()
						.initCause(cnfe);
			}
		} catch (Throwable thrown) {
			throw UIBookset.<RuntimeException>rethrow(thrown);
		}
	}
    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown unchanged while the
     * compiler treats T as RuntimeException.
     */
    static private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    /**
     * Lazily set by update on first use and then shared by all instances.
     */
    static Class bookSetDtoClass;
}
