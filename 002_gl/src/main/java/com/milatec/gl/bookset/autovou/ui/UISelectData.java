/*
 * A modal picker titled 追加明细 lists detail rows in a checkbox table, with one text column per entry
 * of the manual set and a totalled money column. Each click on a row or the header recomputes a
 * label showing the sum of the checked rows. A row click also spreads that row's check state down
 * to its descendant rows and up through its ancestor rows. Descendants are found by baseCode
 * prefix; ancestors are found by resolving each level's parent code through the element service.
 * Save and exit only close the dialog, and the caller then reads the checked leaf rows from
 * getData.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.bookset.autovou.ibs.AutoTransContants;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 业务数据参照类
 */
public class UISelectData extends JDialog implements AutoTransContants {

	/** 工具条 */
	private FToolBar toolBar = new FToolBar();
	/** 工具条退出按钮 */
	private FButton exitButton = CustomButton
			.getToolButton("退出/exit.gif");
	/** 工具条刷新按钮 */
	private FButton refreshButton = CustomButton
			.getToolButton("刷新/refresh.gif");
	/** 工具条保存按钮 */
	private FButton saveButton = CustomButton
			.getToolButton("保存/save.gif");

	/**
	 * Rows are HashMaps read by column id and by the keys baseCode, isCheck and is_leaf.
	 */
	private FTable dataTable = new FTable(true);
	/**
	 * Each entry is a HashMap: AS_ELE_LIST[0] gives the element code, [1] the column title and [2]
	 * a level string, where -3 marks a grouping level.
	 */
	private List manualSet = null;
	private List detailList = null;
	protected IElementService eleFactory = (IElementService) BusinessFactory
			.getElementService();
	protected FLabel selectedSubTotal = new FLabel();
	/**
	 * Indents the subtotal text inside the bottom label.
	 */
	private static final String PREFIX_SUB_TOTAL_SPACE = "                     ";

	/**
	 * init must run before setData, because it creates the columns that the rows are shown in.
	 */
	public UISelectData(List manualSet, List detailList) {
		super(Global.mainFrame, true);
		this.manualSet = manualSet;
		this.detailList = detailList;
		init();
		setupListeners();
		setData();
	}

	public void setData() {
		this.dataTable.setData(detailList);
	}

	/**
	 * Keeps only checked rows whose is_leaf equals "1" (case-insensitive). A missing is_leaf gives
	 * null and the row is dropped, so parent rows checked by the cascade are never returned.
	 */
	public List getData() {
		List list = dataTable.getSelectedDataByCheckBox();
		int size = list.size();
		HashMap data = null;
		List result = new ArrayList();
		for (int i = 0; i < size; i++) {
			data = (HashMap) list.get(i);
			if (String.valueOf(1).equalsIgnoreCase(
					(String) data.get("is_leaf"))) {
				result.add(data);
			}
		}
		return result;
	}

	private void init() {
		JPanel selectPanel = new JPanel(new BorderLayout());
		// init tools
		this.toolBar.addControl(exitButton);
		this.toolBar.addControl(refreshButton);
		this.toolBar.addControl(saveButton);
		selectPanel.add(toolBar, BorderLayout.PAGE_START);

		JPanel tablePanel = new JPanel(new BorderLayout());
		fillTable();
		tablePanel.add(this.dataTable);
		selectPanel.add(tablePanel);
		selectPanel.add(this.selectedSubTotal, BorderLayout.SOUTH);
		this.setSize(new Dimension(1000, 460));
		this.getContentPane().add(selectPanel);
		this.setResizable(false);
		BookUIUtil.setToScreenCenter(this);
		this.setTitle("追加明细");

	}

	private void fillTable() {
		int size = manualSet.size();
		HashMap data = null;
		for (int i = 0; i < size; i++) {
			data = (HashMap) manualSet.get(i);
			// The column id is the lowercased element code plus "_codename"; for example, code
			// AGENCY gives column agency_codename.
			this.dataTable.addColumn(getTableColumn(new FTextField(), (String) data
					.get(AS_ELE_LIST[1]), new StringBuffer().append(
					((String) data.get(AS_ELE_LIST[0])).toLowerCase()).append(
					"_codename").toString(), "left", 160, true, false));
		}
		FBaseTableColumn moneyColumn = getTableColumn(new FDecimalField(), "业务金额",
				"bill_detail_money", "right", 160, true, false);
		moneyColumn.setIsTotal(true);
		this.dataTable.addColumn(moneyColumn);
		this.dataTable.setCheckBoxAffectedByClickRow(false);
		this.dataTable.setShowSumRow(true);
		dataTableListner();
	}

	private void dataTableListner() {
		dataTable.addTableHeaderMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				updateMasterMoneyTotal("bill_detail_money");
			}
		});
		// Children are updated before parents, so that when a row is unchecked its descendants are
		// already cleared when setParentSelect asks whether an ancestor still has a checked child.
		dataTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				updateMasterMoneyTotal("bill_detail_money");
				setChildSelect(dataTable.getSelectedRowModelIndex());
				setParentSelect(dataTable.getSelectedRowModelIndex());
			}
		});
	}

	/**
	 * Math.round already gives whole cents, so the ceil changes nothing. For example, checked
	 * amounts 0.125 and 0.25 sum to 0.375, which becomes 37.5, then 38, then 0.38, shown as
	 * "0.38". With no selection the label shows 0.00.
	 */
	private void updateMasterMoneyTotal(String moneyName) {
		List selectedData = this.dataTable.getSelectedDataByCheckBox();
		double money = 0.0d;
		for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
			HashMap row = (HashMap) selectedData.get(i);
			money = money
					+ NumberUtil.convertObjectToDouble(row.get(moneyName));
		}
		DecimalFormat nf = new DecimalFormat("#,##0.00");

		this.setSelectedSubTotal(nf.format(Math
				.ceil(Math.round(money * 100d)) / 100d));
	}

	private void setSelectedSubTotal(String total) {
		// The 15 is only the initial buffer capacity; the buffer grows to fit the full text.
		this.selectedSubTotal.setText(new StringBuffer(15).append(
				PREFIX_SUB_TOTAL_SPACE).append("勾选的主单合计金额：").append(total)
				.append("元").toString());
	}

	private FBaseTableColumn getTableColumn(Control control, String title,
			String id, String alignment, int width, boolean visible,
			boolean editable) {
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

	/***************************************************************************
	 * 注册监听器
	 */
	private void setupListeners() {
		// 工具条
		exitButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});

		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});

	}

	/**
	 * Walks upward from the clicked row. Each pass resolves the current row's parent baseCode and
	 * searches earlier rows for it. When found, that row is checked if the clicked row is checked.
	 * When the clicked row is unchecked, the found row is unchecked only if none of its
	 * descendants is still checked. The loop ends when the parent code is empty or no earlier row
	 * carries it. The check state is always the clicked row's own state.
	 */
	private void setParentSelect(int curPos) {
		List masterList = this.dataTable.getData();
		if (curPos >= 0 && curPos < masterList.size()) {
			String isCheck = ((HashMap) this.dataTable.getData().get(curPos))
					.get("isCheck").toString();
			List billSet = getGroupList(this.manualSet);
			while (curPos >= 0) {
				Map curLine = (HashMap) masterList.get(curPos);
				String parentBaseCode = getParentBaseCode((String) curLine
						.get("baseCode"), billSet);
				if ("".equalsIgnoreCase(parentBaseCode)) {
					break;
				}
				int beginPos = curPos - 1;
				curPos = -1;
				for (int i = beginPos; i >= 0; i--) {
					Map aLine = (HashMap) masterList.get(i);
					if (parentBaseCode.equalsIgnoreCase((String) aLine
							.get("baseCode"))) {
						curPos = i;
						break;
					}
				}

				if (curPos >= 0) {
					// 选中时同时选中父行
					if ("true".equalsIgnoreCase(isCheck)) {
						this.dataTable.setCheckBoxSelectedAtRow(curPos, true);
					} else {
						// 取消选中时,父行下无选中子行则取消父行
						if (!childSelect(curPos)) {
							this.dataTable.setCheckBoxSelectedAtRow(curPos,
									false);
						}
					}
				}
			}
		} else {
			return;
		}

	}

	/**
	 * Copies the clicked row's state to the rows after it while their baseCode starts with the
	 * clicked row's baseCode. It stops at the first non-matching row, so descendants must follow
	 * their parent directly in the table order.
	 */
	private void setChildSelect(int curPos) {
		List masterList = this.dataTable.getData();
		if (curPos >= 0 && curPos < masterList.size()) {
			boolean isCheck = "true".equalsIgnoreCase(((HashMap) this.dataTable
					.getData().get(curPos)).get("isCheck").toString());
			Map curLine = (HashMap) masterList.get(curPos);
			String baseCode = (String) curLine.get("baseCode");
			for (int i = curPos + 1; i < masterList.size(); i++) {
				curLine = (HashMap) masterList.get(i);
				String curCode = (String) curLine.get("baseCode");
				if (curCode.startsWith(baseCode)) {
					dataTable.setCheckBoxSelectedAtRow(i, isCheck);
				} else {
					// 当前grid行代码与首行不匹配,无子行
					return;
				}
			}
		} else {
			return;
		}

	}

	/**
	 * baseCode holds one code per grouping level separated by "/". The last code is looked up in
	 * the element of its level, which is groupList at index depth-1. For example, "101/20101"
	 * whose element has parent 201 gives "101/201". If it has no parent the result is "101". For
	 * "101" with no parent the result is "", which ends the upward walk.
	 */
	private String getParentBaseCode(String baseCode, List groupList) {
		String result = "";
		int index = baseCode.lastIndexOf("/");
		String[] base = baseCode.split("/");
		String lastCode = base[base.length - 1];
		CommonElementDto element = eleFactory.findEleValue(Global.getSetId(),
				(String) ((HashMap) groupList.get(base.length - 1))
						.get(ITreeBuilding.GROUP_ID[0]), lastCode);
		if (index > 0) {
			result = baseCode.substring(0, index);
		}

		if (element != null && element.getParent() != null) {
			if (!"".equalsIgnoreCase(result)) {
				result = new StringBuffer(result).append("/").append(
						element.getParent().getChr_code()).toString();
			} else {
				result = new StringBuffer(result).append(
						element.getParent().getChr_code()).toString();
			}
		}

		return result;
	}

	/**
	 * True as soon as any row in the contiguous run of descendants after curPos is checked. It is
	 * false when there are no descendants or none of them is checked.
	 */
	private boolean childSelect(int curPos) {
		boolean result = false;
		List masterList = this.dataTable.getData();
		Map curLine = (HashMap) masterList.get(curPos);
		String baseCode = (String) curLine.get("baseCode");
		for (int i = curPos + 1; i < masterList.size(); i++) {
			curLine = (HashMap) masterList.get(i);
			if (curLine != null) {
				String curCode = (String) curLine.get("baseCode");
				if (curCode.startsWith(baseCode)) {
					if (isCheck(curLine)) {
						result = true;
						break;
					}
				} else
					return result;
			}
		}
		return result;
	}

	/**
	 * Keeps the -3 level entries in manual-set order, so the list index matches the position in
	 * the baseCode path. If any group exists, a trailing bill_detail_money entry with -100 is
	 * appended. A non-numeric level string throws NumberFormatException.
	 */
	private List getGroupList(List manualSetList) {
		List groupList = new ArrayList();
		int manualSize = manualSetList.size();
		HashMap data = null;
		int level = 0;
		HashMap map = null;
		for (int i = 0; i < manualSize; i++) {
			data = (HashMap) manualSetList.get(i);
			level = Integer.parseInt((String) data.get(AS_ELE_LIST[2]));
			if (level == -3) {
				map = new HashMap();
				map.put(ITreeBuilding.GROUP_ID[0], (String) data
						.get(AS_ELE_LIST[0]));
				map.put(ITreeBuilding.GROUP_ID[1], String.valueOf(-1));
				groupList.add(map);
			}
		}

		if (!groupList.isEmpty()) {
			map = new HashMap();
			map.put(ITreeBuilding.GROUP_ID[0], "bill_detail_money");
			map.put(ITreeBuilding.GROUP_ID[1], String.valueOf(-100));
			groupList.add(map);
		}

		return groupList;
	}

	/**
	 * A row without an isCheck value throws NullPointerException here.
	 */
	private boolean isCheck(Map curLine) {
		return "true".equalsIgnoreCase(curLine.get("isCheck").toString());
	}
}
