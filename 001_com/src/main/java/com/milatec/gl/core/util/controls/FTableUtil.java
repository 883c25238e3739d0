/*
 * Setup helpers for FTable: appending blank rows, making Enter move across a row, and adding
 * element columns from an XML row set. Element columns get the lower-cased code plus "_id" as id
 * and a tree assist input limited to enabled, non-deleted leaf items. addColumn and addEleColumn
 * accept a coa whose "row" entry is either a List of XMLData or a single XMLData.
 */
package com.milatec.gl.core.util.controls;

import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.XMLData;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class FTableUtil {
	public static void addBlankRows(FTable table, int rows) {

		// A row count below 1 or a null table adds nothing.
		if (rows < 1 || table == null) {
			return;
		}

		for (int i = 0; i < rows; i++) {
			table.addBlankRow();
		}

	}

	public static void setNextFocusHorizontal(FTable table) {

		InputMap input = null;

		// Enter is rebound in both the right and the locked left part, so focus moves to the next
		// column rather than Swing's default next row, whichever part has focus.
		input = table.getRightActiveTable().getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"selectNextColumnCell");

		input = table.getLeftLockedTable().getInputMap(
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"selectNextColumnCell");

	}

	public static void setFocusMoveHorizontal(JTable table) {
		InputMap input = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		input.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"selectNextColumnCell");
		InputMap input1 =table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		input1.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"selectNextColumnCell");

	}

	public static FTable addColumn(FTable table, XMLData coa, boolean isEditable) {
		XMLData data = null;
		if (coa != null) {
			// A List adds one column per item and a single XMLData adds one; any other value, or a
			// null coa, leaves the table unchanged.
			if (coa.get("row") instanceof List) {
				List list = (List) coa.get("row");
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					table.addColumn(getColumnFromEle(data, isEditable));
				}
			}

			if (coa.get("row") instanceof XMLData) {
				data = (XMLData) coa.get("row");
				table.addColumn(getColumnFromEle(data, isEditable));
			}

		}
		return table;
	}

	public static FListPanel addEleColumn(FListPanel table, XMLData coa) {
		XMLData data = null;
		if (coa != null) {
			if (coa.get("row") instanceof List) {
				List list = (List) coa.get("row");
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					// Columns added here are always editable.
					table.addColumn(getColumnFromEle(data, true));
				}
			}

			if (coa.get("row") instanceof XMLData) {
				data = (XMLData) coa.get("row");
				table.addColumn(getColumnFromEle(data, true));
			}
		}
		return table;
	}

	private static FBaseTableColumn getColumnFromEle(XMLData ele,
			boolean isEditable) {
		FBaseTableColumn col = new FBaseTableColumn();
		String name = ele.get("ele_name").toString();
		String code = ele.get("ele_code").toString();
		String id = code.toLowerCase() + "_id";
		col.setId(id);
		col.setTitle(name);
		GTreeAssistInputExtend ftreeAssInput = new GTreeAssistInputExtend();
		ftreeAssInput.setSource(code);
		ftreeAssInput.setIsSetValueByExistingData(false);
		// Only leaf items can be chosen, and the search condition limits choices to enabled,
		// non-deleted rows.
		ftreeAssInput.setOnlyLeafCanBeSelected(true);
		ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 ");
		col.setEditable(true);
		col.addControl(ftreeAssInput);
		// The width is 25 per character of the name, so a four-character name gets 100.
		col.setWidth(name.length() * 25);
		// This call overrides the setEditable(true) above, so the column ends with the isEditable
		// argument.
		col.setEditable(isEditable);
		return col;
	}

	public static FBaseTableColumn getTableColumn(Control control,
			String title, String id, String alignment, int width,
			boolean visible) {
		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle(title);
		column.setId(id);
		column.addControl(control);
		column.setAlignment(alignment);
		column.setWidth(width);
		column.setVisible(visible);
		return column;
	}
}
