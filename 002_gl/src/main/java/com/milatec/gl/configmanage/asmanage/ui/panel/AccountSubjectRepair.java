/*
 * Each createContainer call rebuilds a tabbed pane of subject tables from the list DTO and keeps
 * the tables in a list whose order matches the tab order. getTab, getTable and getSelectData then
 * reach the selected tab's table through that list.
 */
package com.milatec.gl.configmanage.asmanage.ui.panel;

import com.milatec.gl.configmanage.asmanage.dto.AsListDTO;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 会计科目列表：每个科目类型一页(第一页为所有科目)，每页一个科目表格。
 * 页名按账套的科目类型：六页时为所有、资产、负债、净资产、收入、支出类，三页时为所有、资金来源、资金占用。
 */
public class AccountSubjectRepair extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Never null, because setDto replaces null with an empty list DTO.
	 */
	private AsListDTO dto = new AsListDTO();

	private JTabbedPane tabPane = null;

	private List tables = new ArrayList();

	public AccountSubjectRepair() {
		super(new BorderLayout());
	}

	public void setDto(AsListDTO dto) {
		this.dto = dto == null ? new AsListDTO() : dto;
	}

	/**
	 * 按当前的科目列表重建各页，并选中给定的页
	 * 
	 * @param tab
	 *            要选中的页
	 */
	public void createContainer(int tab) {
		removeAll();
		tables.clear();
		tabPane = new JTabbedPane();
		int count = 0;
		// Counts the sub-lists from index 0 up to the first null, so a gap ends the count and any
		// later lists get no tab.
		while (dto.getSubAs(count) != null) {
			count++;
		}
		// The alternative name set is used only when the count equals its length, and any other
		// count uses the default names. Tabs beyond the chosen names array are labelled by their
		// index.
		String[] names = count == IDefine.AS_SUB_TYPE_NAMES_OTHER_GROIP.length
				? IDefine.AS_SUB_TYPE_NAMES_OTHER_GROIP : IDefine.AS_SUB_TYPE_NAME_GROUP;
		for (int i = 0; i < count; i++) {
			FTable table = createTable();
			// Each table gets its own copy of the sub-list.
			table.setData(new ArrayList(dto.getSubAs(i)));
			tables.add(table);
			tabPane.addTab(i < names.length ? names[i] : String.valueOf(i), table);
		}
		// An out-of-range tab leaves the first tab selected.
		if (tab >= 0 && tab < count) {
			tabPane.setSelectedIndex(tab);
		}
		add(tabPane, BorderLayout.CENTER);
		revalidate();
	}

	private FTable createTable() {
		FTable table = new FTable();
		for (int i = 0; i < IDefine.AS_ELE_ID.length; i++) {
			// Column 1 is 200 wide and every other column is 100.
			table.addColumn(BookUIUtil.getColumn(IDefine.AS_ELE_NAME[i],
					IDefine.AS_ELE_ID[i], i == 1 ? 200 : 100, null, false));
		}
		return table;
	}

	/**
	 * 当前页
	 */
	public int getTab() {
		// The -1 index of an empty pane and the state before any createContainer call both read as
		// 0.
		return tabPane == null ? 0 : Math.max(0, tabPane.getSelectedIndex());
	}

	/**
	 * 当前页的表格
	 */
	public FTable getTable() {
		if (tables.isEmpty()) {
			// With no tables, a new FTable that is shown nowhere is returned, so callers never get
			// null.
			return new FTable();
		}
		return (FTable) tables.get(getTab());
	}

	/**
	 * 当前页选中的科目行(XMLData)
	 */
	public List getSelectData() {
		return getTable().getSelectedData();
	}
}
