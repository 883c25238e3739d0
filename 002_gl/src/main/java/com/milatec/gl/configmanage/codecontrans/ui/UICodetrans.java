/*
 * A Swing module panel for maintaining code translation mappings, in which a numbered group holds,
 * for each element shown in a tree, a list of inner codes that each carry comma-separated outer
 * codes. Toolbar buttons share one listener that dispatches to actions by the button's action
 * command. Choosing a group reloads the element tree, and selecting a tree node loads that group's
 * rows for the node from the ICodetrans service. Rows pass through transData into a two-column
 * table and go back through save or importData as CodetransDTO lists for batch saving. The locate
 * dialog stores a column/value search in oriMap, which a global F3 key listener repeats to jump to
 * the next match.
 */
package com.milatec.gl.configmanage.codecontrans.ui;

import com.milatec.gl.configmanage.codecontrans.dto.CodetransDTO;
import com.milatec.gl.configmanage.codecontrans.exception.CodetransException;
import com.milatec.gl.configmanage.codecontrans.ibs.ConstantCodetrans;
import com.milatec.gl.configmanage.codecontrans.ibs.ICodetrans;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.io.ImportData;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.util.XMLData;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class UICodetrans extends FModulePanel implements ConstantCodetrans {
	private static final long serialVersionUID = -7471084248876829282L;

	/**
	 * Filled once by initize, and holds every toolbar button; setViewEnabled walks it to switch
	 * buttons between edit and browse mode.
	 */
	public List btnList;

	private CodetransView codeView;

	final String SEPERATOR = "/";

	/**
	 * Joins the text before each slash with a trailing comma, giving the clear, save and undo
	 * titles; setViewEnabled matches a title plus "," against this string, so the trailing commas
	 * are needed.
	 */
	final String EDIT_BUTTONS = "清空/qingkong.gif".split(SEPERATOR)[0]
			+ "," + "保存/save.gif".split(SEPERATOR)[0] + ","
			+ "放弃/undo.gif".split(SEPERATOR)[0] + ",";

	/**
	 * Same format as EDIT_BUTTONS, for import, refresh, add, modify and delete; these are enabled
	 * only while not editing, and the locate button is in neither string, so mode changes never
	 * touch it.
	 */
	final String OPERATE_BUTTONS = "导入/in.gif".split(SEPERATOR)[0]
			+ "," + "刷新/refresh.gif".split(SEPERATOR)[0] + ","
			+ "增加/add.gif".split(SEPERATOR)[0] + ","
			+ "修改/modify.gif".split(SEPERATOR)[0] + ","
			+ "删除/delete.gif".split(SEPERATOR)[0] + ",";

	/**
	 * Column ids assigned, in order, to the columns of an imported sheet; importData reads the
	 * rows back under these keys.
	 */
	final String[] importColumnId = { "field_name", "inner_code",
			"outter_code" };

	/**
	 * The last confirmed search from the locate dialog, mapping one column id to a search value;
	 * it stays set so F3 can repeat the search later.
	 */
	private Map oriMap;

	private ICodetrans codeService = (ICodetrans) BusinessFactory
			.getCodetransService();

	
	/**
	 * The table must exist before setViewEnabled runs, because that call walks the table's
	 * columns; btnList must also be filled by then, so the order of these steps matters.
	 */
	public void initize() {
		FButton btnRefresh = CustomButton
				.getToolButton("刷新/refresh.gif");
		FButton btnOri = CustomButton.getToolButton("定位/dingwei.gif");
		FButton btnAdd = CustomButton
				.getToolButton("增加/add.gif");
		FButton btnModify = CustomButton
				.getToolButton("修改/modify.gif");
		FButton btnDel = CustomButton
				.getToolButton("删除/delete.gif");

		FButton btnClear = CustomButton
				.getToolButton("清空/qingkong.gif");
		FButton btnSave = CustomButton
				.getToolButton("保存/save.gif");
		FButton btnCancel = CustomButton
				.getToolButton("放弃/undo.gif");
		FButton btnImportData = CustomButton
				.getToolButton("导入/in.gif");

		btnList = new ArrayList();

		btnList.add(btnRefresh);
		btnList.add(btnOri);
		btnList.add(btnAdd);
		btnList.add(btnModify);
		btnList.add(btnDel);

		btnList.add(btnClear);
		btnList.add(btnSave);
		btnList.add(btnCancel);
		btnList.add(btnImportData);

		// One listener instance serves all buttons and tells them apart in actionPerformed by
		// action command.
		ActionListener l = new BtnActionListener();

		FToolBarPanel toolBarPanel = new FToolBarPanel();
		this.setToolbarPanel(toolBarPanel);
		Iterator it = btnList.iterator();
		FButton btn = null;
		while (it.hasNext()) {
			btn = (FButton) it.next();
			btn.addActionListener(l);
			toolBarPanel.addControl(btn);
		}

		codeView = new CodetransView();
		this.add(codeView);

		createTable();
		initValue();
		setViewEnabled(false);

		// The key listener is registered on the default Toolkit, so it sees key events from every
		// window of the application, not just this panel.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		CapListener cl = new CapListener();
		toolkit.addAWTEventListener(cl, AWTEvent.KEY_EVENT_MASK);

		codeView.addActionListenerForCopyInnerCode(new CopyActionListener());

		codeView.addValueChangeListenerForGroupId(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				// An empty selection maps to group 0, which loads the tree for no particular
				// group.
				String value = ((String) e.getNewValue()).trim();
				if ("".equals(value)) {
					refreshElements(0);
				} else {
					refreshElements(DataTools.toint(value));
				}
			}
		});

		codeView.addTreeSelectedListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// A null new lead path means the selection was cleared, so nothing is reloaded
				// then.
				if (e.getNewLeadSelectionPath() != null) {
					refresh();
				}
			}
		});
	}

	private void refresh() {
		try {
			// Group 0 is treated as no group chosen; the method warns and stops before touching
			// the table.
			if (codeView.getGroupId() == 0) {
				BookUIUtil.getMessageBox("请选择组", null).setVisible(true);
				return;
			}
			// Rows are cleared first, so if no tree node is selected or the service throws, the
			// table stays empty.
			codeView.getTable().deleteAllRows();
			ElementTreeNode ele = getCurrentSelectedObject();
			if (ele == null) {
				return;
			}
			List l = codeService.findCodetrans(codeView.getGroupId(), ele
					.getEleCode());
			// transData returns null for an empty result, so setData receives null and the
			// empty-result message below is shown.
			l = transData(l);
			codeView.getTable().setData(l);

			if (l == null || l.isEmpty()) {
				BookUIUtil.getMessageBox("没有查询到数据", null).setVisible(true);
			}
		} catch (CodetransException e) {
			BookUIUtil.getMessageBox("没有查询到数据", null).setVisible(true);
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Tree nodes hold ElementTreeNode user objects, as built by createTreeNode; a null is returned
	 * when nothing is selected.
	 */
	private ElementTreeNode getCurrentSelectedObject() {
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) codeView
				.getTreeSelectedComponent();
		ElementTreeNode ele = null;

		if (null != treeNode) {
			ele = (ElementTreeNode) treeNode.getUserObject();
		} else {
			return null;
		}
		return ele;

	}

	private void orientation() {
		// The dialog receives one single-entry map per column, column id to title, and returns the
		// chosen column id mapped to the search text.
		UIOrientation o = new UIOrientation();

		int columns = codeView.getTable().getColumnCount();
		FBaseTableColumn c = null;

		List l = new ArrayList();
		Map m = null;
		for (int i = 0; i < columns; i++) {
			m = new HashMap();
			c = codeView.getTable().getColumnModel()
					.getColumn(i);
			m.put(c.getId(), c.getTitle());
			l.add(m);
		}
		o.setData(l);
		o.setVisible(true);

		if (o.isQuitBySure) {
			oriMap = (Map) o.getData();// 一个元素
			setRowSelected();
		}
	}

	/**
	 * 根据选中列定位行
	 */
	private void setRowSelected() {
		// Searches from the current row to the end, then wraps to the rows above it; the second
		// pass stops before the current row, which the first pass already checked.
		if (null == oriMap || oriMap.isEmpty()) {
			return;
		}
		List d = codeView.getTable().getData();
		String key = (String) oriMap.keySet().toArray()[0];
		String value = (String) oriMap.get(key);
		int row = codeView.getTable().getCurrentRowIndex();
		int rows = codeView.getTable().getRowCount();

		// With a sum row shown, both counts shift up by one so they line up with selectRow, which
		// skips index 0, and setSelectionInterval, which shifts back down. Example: no row
		// selected gives -1, which becomes 0 either way.
		if (codeView.getTable().isShowSumRow()) {
			rows++;
			row++;
		}

		if (row == -1) {
			row = 0;
		}

		if (d == null) {
			return;
		}

		if (selectRow(row, rows, key, value)) {
			return;
		}

		if (selectRow(0, row, key, value)) {
			return;
		}
	}

	/**
	 * 根据选中列选择下一行
	 */
	private void setRowSelectedForNext() {
		// Like setRowSelected, but starts one past the current row so F3 moves to the next match;
		// the wrap pass ends at row + 1, so a lone match on the current row is found again.
		if (null == oriMap || oriMap.isEmpty()) {
			return;
		}
		List d = codeView.getTable().getData();
		String key = (String) oriMap.keySet().toArray()[0];
		String value = (String) oriMap.get(key);
		int row = codeView.getTable().getCurrentRowIndex();
		int rows = codeView.getTable().getRowCount();

		if (codeView.getTable().isShowSumRow()) {
			rows++;
			row++;
		}

		if (row == -1) {
			row = 0;
		}

		if (d == null) {
			return;
		}

		if (selectRow(row + 1, rows, key, value)) {
			return;// 后面
		}

		if (selectRow(0, row + 1, key, value)) {
			return;// 前面
		}
	}

	/**
	 * 选择行
	 */
	private boolean selectRow(int startRow, int endRow, String key, String value) {
		// The selection is cleared first, so a search with no match leaves no row selected.
		codeView.getTable().clearSelection();
		if (codeView.getTable().isShowSumRow() && startRow == 0) {
			startRow = 1;
		}
		for (int i = startRow; i < endRow; i++) {
			Object columnValue = DataTools.formatNull(codeView.getTable()
					.getValueAt(i, key));
			if (columnValue instanceof SumRowValueTypes) {// 合计行跳过
				continue;
			}
			// Numbers compare as exact doubles, so "10" matches 10.0; other values match when they
			// contain the search text, so "ab" matches "xaby".
			if (DataTools.isNumber(columnValue)) {
				if (DataTools.todouble(columnValue) == DataTools
						.todouble(value)) {

					setSelectionInterval(i);
					return true;
				}
			} else {
				if (((String) DataTools.formatNull(DataTools
						.toString(columnValue))).indexOf(value) != -1) {

					setSelectionInterval(i);
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * 设置选中行并且进行可视化滚动
	 */
	private void setSelectionInterval(int row) {
		// Undoes the one-row shift that the callers added for the sum row before selecting.
		if (codeView.getTable().isShowSumRow()) {
			row--;
		}
		codeView.getTable().setRowSelectionInterval(row, row);
		int tableHeight = codeView.getTable().getHeight();
		// Both the locked left table and the scrolling right table are scrolled so the two halves
		// stay aligned on the selected row.
		setSelectionInterval(codeView.getTable().getLeftLockedTable(), row,
				tableHeight);
		setSelectionInterval(codeView.getTable().getRightActiveTable(), row,
				tableHeight);
	}

	private void setSelectionInterval(JTable table, int row, int height) {
		Rectangle rect = table.getCellRect(row, 0, true);
		int halfTableHeight = height / 2;
		// When the row lies below half the table's height, the target rectangle moves up by half
		// the height less 30 and grows by the full height, which brings the row toward the middle.
		// Example: height 400 and cell y 600 give y 430 and height plus 400.
		if (rect.y - halfTableHeight > 0) {
			rect.y = rect.y - halfTableHeight + 30;
			rect.height += halfTableHeight * 2;
		}
		table.scrollRectToVisible(rect);
	}

	/**
	 * 增加
	 */
	private void add() {
		int maxGroupId = 0;
		try {
			// The new group id is one above the service's maximum; if that call throws, the id
			// stays 0.
			maxGroupId = codeService.getMaxGroupId() + 1;
		} catch (CodetransException e) {
			System.out.println("获取最大组编号异常：" + e.getMessage());
		}
		List groupId;
		try {
			groupId = codeService.findAllGroupId();
		} catch (CodetransException e) {
			System.out.println("获取组编号列表异常：" + e.getMessage());
			groupId = new ArrayList();
		}
		XMLData d = new XMLData();
		d.put("code_group_id", String.valueOf(maxGroupId));
		// The new id is appended to the known group ids so the selector can show it before any row
		// is saved under it.
		groupId.add(d);
		codeView.setGroupIdRefModel(listToRefModel(groupId, "code_group_id",
				"code_group_id", true));
		codeView.setGroupIdValue(String.valueOf(maxGroupId));
		codeView.clearTreeSelected();
		codeView.getTable().deleteAllRows();
	}

	/**
	 * 修改
	 */
	private void modify() {
		// Editing needs a real group (id 1 or more) and a selected element, since save takes the
		// field name from the tree selection.
		if (codeView.getGroupId() < 1) {
			BookUIUtil.getMessageBox("请先选择组编码", null).setVisible(true);
			return;
		}
		ElementTreeNode ele = getCurrentSelectedObject();
		if (ele == null) {
			BookUIUtil.getMessageBox("请选择辅助核算", null).setVisible(true);
			return;
		}
		refresh();
		setViewEnabled(true);
		// The tree is locked while editing so the selected element, and with it the field name
		// used by save, cannot change underneath the edits.
		codeView.setTreeEnabled(false);
	}

	/**
	 * 删除
	 */
	private void del() {
		if (codeView.getGroupId() < 1) {
			BookUIUtil.getMessageBox("请先选择组编码", null).setVisible(true);
			return;
		}

		try {
			// Removes the whole group by id, not just the rows of the selected element; the
			// selectors then reload with no group chosen.
			codeService.deleteCodetrans(codeView.getGroupId());
			BookUIUtil.getMessageBox(
					"删除" + codeView.getGroupId() + "组成功！", null).setVisible(true);
			refreshGroups();
			refreshElements(0);
			codeView.getTable().deleteAllRows();
		} catch (CodetransException e) {
			BookUIUtil.getMessageBox("删除组异常",
					"异常原因" + e.getMessage()).setVisible(true);
		}
	}

	/**
	 * 保存
	 */
	@SuppressWarnings("unchecked")
	private void save() {
		// Ends any cell edit still in progress so the typed value is in the data read next.
		codeView.getTable().stopEditing();
		List l = codeView.getTable().getData();
		if (l == null || l.isEmpty()) {
			BookUIUtil.getMessageBox("没有需要保存的数据", null).setVisible(true);
			return;
		}
		int groupId = codeView.getGroupId();
		String fieldName = getCurrentSelectedObject().getEleCode();
		List r = new ArrayList();
		CodetransDTO dto = null;
		XMLData d = null;
		List outterList = null;
		Iterator it = l.iterator();
		while (it.hasNext()) {
			d = (XMLData) it.next();
			dto = new CodetransDTO();
			dto.setCode_group_id(groupId);
			dto.setField_name(fieldName);
			dto.setInner_code((String) d.get("inner_code"));

			// Splits the outer code text on commas, so "A1,A2" becomes two entries; an empty cell
			// yields one empty string, not an empty list.
			String[] outterCodes = ((String) DataTools.formatNull(d
					.get("outter_code"))).split(",");
			outterList = new ArrayList();
			for (int i = 0; i < outterCodes.length; i++) {
				outterList.add(outterCodes[i]);
			}

			dto.setOutter_code((List) outterList);
			r.add(dto);
		}
		try {
			// Saves with covering set to true, so existing mappings for these rows are replaced.
			codeService.batchSaveCodetrans(r, true);
		} catch (CodetransException e) {
			BookUIUtil.getMessageBox("数据保存失败！", e.getMessage()).setVisible(true);
			return;
		}
		refresh();
		setViewEnabled(false);
		BookUIUtil.getMessageBox("数据保存成功！", null).setVisible(true);
		// The tree row is remembered because refreshElements rebuilds the tree, which is needed to
		// update each node's mapping marker; the row is restored only when above 0.
		int row = codeView.getTreeSelectedRow();
		refreshElements(codeView.getGroupId());
		if (row > 0) {
			codeView.setTreeSelectedRow(row);
		}
		codeView.setTreeEnabled(true);
	}

	/**
	 * 取消
	 */
	private void cancel() {
		// Committing the edit and then reloading from the service drops any unsaved changes.
		codeView.getTable().stopEditing();
		setViewEnabled(false);
		refresh();
		codeView.setTreeEnabled(true);
	}

	/**
	 * 清空
	 */
	private void clearData() {
		// Blanks the outer code of every row in memory only; nothing reaches the service until
		// save.
		codeView.getTable().stopEditing();
		List l = codeView.getTable().getData();
		Iterator it = l.iterator();
		while (it.hasNext()) {
			((XMLData) it.next()).put("outter_code", "");
		}
		codeView.getTable().setData(l);
		BookUIUtil.getMessageBox("清空数据成功！", null).setVisible(true);
	}

	/** 导入按钮所带功能：开始 **/
	private List importFile() {
		try {
			ImportData importdata = new ImportData();
			importdata.addColumnId(importColumnId);
			// The sheet's first row is a title row, and the columns are read as field name, inner
			// code and outer code.
			importdata.setSheetWithTitle(true);
			importdata.importFile();
			List importList = importdata.getData();
			if (importList == null)
				importList = new ArrayList();
			// No rows becomes an empty list, while a failure becomes null after a message;
			// importData stops in both cases.
			return importList;
		} catch (Exception e) {
			e.printStackTrace();
			BookUIUtil.getMessageBox("导入数据出错！", e.getMessage()).show();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private void importData() {
		List l = importFile();
		if (l == null || l.isEmpty()) {
			return;
		}
		UIImport im = new UIImport();
		im.setVisible(true);

		// The group id is read whether or not the dialog was confirmed, but covering is only taken
		// from a confirmed dialog.
		int groupId = 0;
		boolean isCover = false;
		if (im.isQuitBySure) {
			groupId = im.getGroupId();
			isCover = im.isCovered();
		} else {
			groupId = im.getGroupId();
			isCover = false;
		}

		List r = new ArrayList();
		CodetransDTO dto = null;
		XMLData d = null;
		List outterList = null;
		Iterator it = l.iterator();
		String firstFieldName = "";
		while (it.hasNext()) {
			d = (XMLData) it.next();
			dto = new CodetransDTO();
			dto.setCode_group_id(groupId);
			dto.setField_name((String) d.get("field_name"));
			dto.setInner_code((String) d.get("inner_code"));

			String[] outterCodes = ((String) DataTools.formatNull(d
					.get("outter_code"))).split(",");
			outterList = new ArrayList();
			for (int i = 0; i < outterCodes.length; i++) {
				outterList.add(outterCodes[i]);
			}

			dto.setOutter_code((List) outterList);
			r.add(dto);

			// Records the first row's field name, moving to later rows only while it is an empty
			// string; the view is positioned on it after the import.
			if ("".equals(firstFieldName)) {
				firstFieldName = dto.getField_name();
			}
		}
		try {
			codeService.batchSaveCodetrans(r, isCover);
			setViewEnabled(false);
			BookUIUtil.getMessageBox("数据导入成功！", null).setVisible(true);
		} catch (CodetransException e) {
			BookUIUtil.getMessageBox("数据保存失败！", e.getMessage()).setVisible(true);
			return;
		}

		// Reloads groups and tree so a newly created group or element appears before the view is
		// pointed at the imported group.
		initValue();
		codeView.setGroupIdValue(String.valueOf(groupId));
		codeView.setFieldName(firstFieldName);
		refresh();
	}

	/**
	 * 刷新辅助核算树和组列表
	 */
	private void initValue() {
		refreshElements(0);
		refreshGroups();
	}

	@SuppressWarnings("unchecked")
	private DefaultMutableTreeNode createTreeNode(List l) {
		// The root is a label string, not an ElementTreeNode; each child wraps one element record.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("辅助核算");
		if (l == null || l.isEmpty()) {
			return rootNode;
		}
		DefaultMutableTreeNode child = null;
		Iterator it = l.iterator();
		XMLData d = null;
		while (it.hasNext()) {
			d = (XMLData) it.next();
			child = new DefaultMutableTreeNode(new ElementTreeNode(d));
			rootNode.add(child);
		}
		return rootNode;
	}

	private String listToRefModel(List l, String key, String value,
			boolean hasEmptyItem) {
		// Builds "key#value" items joined by "+", with an optional blank first item. Example with
		// the blank item and ids 1 and 2: " # +1#1+2#2+" becomes "# +1#1+2#2", because the
		// substring drops the first character and the final "+".
		StringBuffer sb = new StringBuffer();
		if (hasEmptyItem) {
			sb.append(" # +");
		}
		if (l != null && !l.isEmpty()) {
			Iterator it = l.iterator();
			XMLData d = null;
			while (it.hasNext()) {
				d = (XMLData) it.next();
				sb.append(d.get(key) + "#" + d.get(value) + "+");
			}
		}
		return sb.toString().substring(1, sb.length() - 1);
	}

	/**
	 * 创建内码、外码表格
	 */
	private void createTable() {
		// Both columns share one text field control; the inner column shows the inner code name
		// rather than the code itself.
		codeView.newTable();
		Control control = null;

		control = new FTextField();

		FBaseTableColumn col = VoucherUILogic.getColumn("内码", "inner_code_name",
				400, control, false);
		codeView.getTable().addColumn(col);

		col = VoucherUILogic.getColumn("外码", "outter_code", 200, control, false);
		codeView.getTable().addColumn(col);
	}

	/**
	 * 表格内容可修改：保存，清空，取消
	 * 
	 * @param isEnabled
	 */
	private void setViewEnabled(boolean isEnabled) {
		codeView.setViewEnabled(isEnabled);
		setTableEnabled(codeView.getTable(), isEnabled);

		// Titles found in EDIT_BUTTONS follow the new mode and those in OPERATE_BUTTONS take the
		// opposite, so save, clear and undo are only usable while editing.
		Iterator it = btnList.iterator();
		FButton btn = null;
		while (it.hasNext()) {
			btn = (FButton) it.next();
			if (EDIT_BUTTONS.indexOf(btn.getTitle() + ",") > -1) {
				// 设置成可修改的
				btn.setEnabled(isEnabled);
			} else if (OPERATE_BUTTONS.indexOf(btn.getTitle() + ",") > -1) {
				// 不可修改
				btn.setEnabled(!isEnabled);
			}
		}
	}

	/**
	 * 按钮监听事件 "刷新/refresh.gif","定位/dingwei.gif","增加/add.gif","修改/modify.gif","删除/delete.gif",
	 * "清空/qingkong.gif","保存/save.gif","放弃/undo.gif","导入/in.gif"
	 */
	class BtnActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(
					"刷新/refresh.gif".split(SEPERATOR)[0])) {
				refresh();
			}
			if (e.getActionCommand().equals(
					"定位/dingwei.gif".split(SEPERATOR)[0])) {
				orientation();
			}
			if (e.getActionCommand().equals(
					"增加/add.gif".split(SEPERATOR)[0])) {
				add();
			}
			if (e.getActionCommand().equals(
					"修改/modify.gif".split(SEPERATOR)[0])) {
				modify();
			}
			if (e.getActionCommand().equals(
					"删除/delete.gif".split(SEPERATOR)[0])) {
				del();
			}
			if (e.getActionCommand().equals(
					"清空/qingkong.gif".split(SEPERATOR)[0])) {
				clearData();
			}
			if (e.getActionCommand().equals(
					"保存/save.gif".split(SEPERATOR)[0])) {
				save();
			}
			if (e.getActionCommand().equals(
					"放弃/undo.gif".split(SEPERATOR)[0])) {
				cancel();
			}
			if (e.getActionCommand().equals(
					"导入/in.gif".split(SEPERATOR)[0])) {
				importData();
			}
		}
	}

	/**
	 * Converts service DTOs into table rows keyed by the column ids, skipping objects of any other
	 * type; null or empty input returns null rather than an empty list.
	 */
	private List transData(List l) {
		if (l == null || l.isEmpty()) {
			return null;
		}
		List r = new ArrayList();
		CodetransDTO dto = null;
		Object obj = null;
		XMLData d = null;
		Iterator it = l.iterator();
		while (it.hasNext()) {
			obj = it.next();
			if (obj instanceof CodetransDTO) {
				dto = (CodetransDTO) obj;
				d = new XMLData();
				d.put("inner_code", dto.getInner_code());
				d.put("inner_code_name", dto.getInner_code_name());
				d.put("outter_code", transOutterCode(dto.getOutter_code()));
				r.add(d);
			}
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	private String transOutterCode(List outterCode) {
		StringBuffer sb = new StringBuffer();
		// Skips null entries and joins the rest with commas, dropping the last comma. Example:
		// ["A", null, "B"] gives "A,B"; a list of only nulls gives "".
		if (outterCode == null || outterCode.isEmpty()) {
			return "";
		}
		Iterator it = outterCode.iterator();
		Object obj = null;
		while (it.hasNext()) {
			obj = it.next();
			if (obj != null) {
				sb.append(obj);
				sb.append(",");
			}
		}
		if (sb.length() < 1) {
			return "";
		} else {
			return (String)DataTools.formatNull(sb.substring(0, sb.length() - 1));
		}

	}

	private void setTableEnabled(FTable table, boolean isEditable) {
		table.setEnabled(isEditable);
		int columnCount = table.getColumnCount();

		// In edit mode only the outer code column becomes editable, and it gets the table's model
		// first.
		if (isEditable) {
			for (int i = 0; i < columnCount; i++) {
				if ("outter_code".equals(table.getColumnModel().getColumn(i)
						.getId())) {
					table.getColumnModel().getColumn(i).setTableModel(
							(FTableModel) table.getModel());// 是可编辑的列才设置
					table.getColumnModel().getColumn(i)
							.setEditable(isEditable);
				}
			}
		} else {
			// Leaving edit mode makes every column read-only and resets the right table's editing
			// row and column to 0.
			for (int i = 0; i < columnCount; i++) {
				table.getColumnModel().getColumn(i).setEditable(isEditable);
				table.getRightActiveTable().setEditingRow(0);
				table.getRightActiveTable().setEditingColumn(0);
			}
		}
	}

	class CapListener implements AWTEventListener {
		public void eventDispatched(AWTEvent e) {
			// Expects the event's parameter string to hold the event kind in its first comma field
			// and the key text in its third.
			String param = e.paramString();
			if (DataTools.isNull(param)) {
				return;
			}
			String[] p = param.split(",");// 3：keyText=F3
			if ("KEY_PRESSED".equals(p[0]) && "keyText=F3".equals(p[2])) {
				setRowSelectedForNext();
			}
		}
	}

	private void refreshElements(int groupId) {
		try {
			// Group 0 is passed when no group is chosen; on failure the message is printed and the
			// current tree stays.
			List tableName = codeService.findAllSourceByGroupId(groupId);
			codeView.setTreeNode(createTreeNode(tableName));
		} catch (CodetransException e) {
			System.out.println(e.getMessage());
		}
	}

	private void refreshGroups() {
		try {
			List groupId = codeService.findAllGroupId();
			codeView.setGroupIdRefModel(listToRefModel(groupId,
					"code_group_id", "code_group_id", true));
		} catch (CodetransException e) {
			System.out.println(e.getMessage());
		}
	}
	
	class CopyActionListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			boolean isCover = false;			
			// Answer 1 means existing outer codes are overwritten; any other answer fills only
			// rows whose outer code is empty.
			MessageBox box = new MessageBox("是否覆盖已经存在的外码", 2, 3);
			box.setVisible(true);
			
			if(box.result == 1){
				isCover = true;
			}
			
			codeView.getTable().stopEditing();
			List l = codeView.getTable().getData();
			if(l == null || l.isEmpty()){
				BookUIUtil.getMessageBox("没有数据，无法复制编码！", null).setVisible(true);
				return;
			}
			Iterator it = l.iterator();
			XMLData d = null;
			while(it.hasNext()){
				d = (XMLData)it.next();
				if(isCover || DataTools.isNull(d.get("outter_code"))){
				// Copies the inner code into the outer code in the table only; the rows still need
				// save to be stored.
				d.put("outter_code", d.get("inner_code"));					
				}
			}
			codeView.getTable().setData(l);
			BookUIUtil.getMessageBox("编码复制成功！", null).setVisible(true);
		}		
	}

	/**
	 * Holds the values of one tree node, built from the element record's keys; the tree shows each
	 * node by its toString.
	 */
	class ElementTreeNode {
		String eleCode;

		String eleSource;

		String eleName;

		String fieldName;

		public ElementTreeNode(String eleCode, String eleSource,
				String eleName, String fieldName) {
			this.eleCode = eleCode;
			this.eleSource = eleSource;
			this.eleName = eleName;
			this.fieldName = fieldName;
		}

		public ElementTreeNode(XMLData data) {
			this.eleCode = (String) data.get("ele_code");
			this.eleSource = (String) data.get("ele_source");
			this.eleName = (String) data.get("ele_name");
			this.fieldName = (String) data.get("field_name");
		}

		public String getEleCode() {
			return eleCode;
		}

		public String getEleName() {
			return eleName;
		}

		public String getEleSource() {
			return eleSource;
		}

		public String toString() {
			// A field name that is null, empty or the text "null" counts as no mapping; otherwise
			// a bracketed marker is appended to the element name.
			if (null == fieldName || "".equals(fieldName)
					|| "null".equals(fieldName)) {
				return eleName;
			} else {
				return eleName + " [存在对照关系] ";
			}

		}

	}
}
