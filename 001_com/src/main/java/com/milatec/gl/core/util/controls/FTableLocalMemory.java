/*
 * Lets a user save, reload, hide and show an FTable's column layout through a right-click menu on
 * its header or body. Saving writes each column's id, width and visibility as FTableColProp
 * entries to an XML file named GLTable_ plus the table id, and keeps the same list in a cache
 * keyed by that id. Loading prefers the cache, falls back to the file, and rebuilds the column
 * model in saved order. Both public methods reject a table without an id, since the id keys both
 * cache and file.
 */
package com.milatec.gl.core.util.controls;

import com.milatec.gl.core.util.io.FileExportor;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FBaseTableColumnModel;
import com.milatec.pf.control.table.FTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FTableLocalMemory {

	private static final String CMD_SAVE = "save";
	private static final String CMD_LOAD = "load";
	private static final String CMD_HIDE = "hide";
	private static final String CMD_SHOW = "show";
	private static final String FILE_PREFFIX = "GLTable_";

	/**
	 * Table id to the List of FTableColProp last saved or loaded; held per instance, so separate
	 * instances share no layouts.
	 */
	private Map memoryCache = new HashMap();

	public void addSaveLocalMenListener(final FTable table) throws Exception {

		if (table == null
				|| table.getId() == null
				|| table.getId().equalsIgnoreCase("")) {

			throw new Exception("传入的FTable属性id为空！");

		}

		// A new popup and listener bound to this table are built on each right-button release, so
		// no menu state carries between clicks.
		table.addTableHeaderMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {					
					makePopupMenu(table).show(e.getComponent(), e.getX(),
							e.getY());
				}
			}
		});

		table.addTableBodyMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON3) {
					makePopupMenu(table).show(e.getComponent(), e.getX(),
							e.getY());
				}
			}
		});

	}

	public void loadLocalMen(FTable table) throws Exception {

		if (table == null
				|| table.getId() == null
				|| table.getId().equalsIgnoreCase("")) {

			throw new Exception("传入的FTable属性id为空！");

		}

		List tableCol = null;

		// The cache wins; the file is read only when this id has no cached layout yet.
		Object mem = memoryCache.get(table.getId());
		if (mem != null) {

			tableCol = (List) mem;

		} else {
			tableCol = loadLocalTableCol(table.getId());
		}

		if (tableCol == null || tableCol.isEmpty()) {
			return;
		}

		memoryCache.put(table.getId(), tableCol);

		// tblCols starts with every current column; getInsertCol removes each one a saved entry
		// matches, leaving only columns the saved layout does not mention.
		List tblCols = new ArrayList();
		List newTblCols = new ArrayList();

		int lastEle = 0;

		FBaseTableColumn[] cols = table.getAllColumns();
		FBaseTableColumn isCheckCol = null;
		FBaseTableColumn col = null;

		if (table.getIsCheck()) {
			isCheckCol = table.getColumn("isCheck");
		}

		for (int i = 0; i < cols.length; i++) {
			tblCols.add(cols[i]);
		}

		for (int i = 0; i < tableCol.size(); i++) {

			col = getInsertCol((FTableColProp) tableCol.get(i), tblCols);

			if (col != null) {

				newTblCols.add(col);
				// lastEle ends at the index of the last reordered column whose id contains "_id";
				// saved order a, dept_id, b gives lastEle 1.
				if (col.getId().indexOf("_id") != -1) {
					lastEle = (newTblCols.size() - 1);
				}
			}
		}

		// columns without saved settings are inserted at the last element column
		if (!tblCols.isEmpty()) {

			for (int i = 0; i < tblCols.size(); i++) {
				// Leftovers go in sequence from lastEle, pushing that column right: newTblCols [a,
				// dept_id, b] with leftovers [x, y] becomes [a, x, y, dept_id, b].
				newTblCols.add((i + lastEle), tblCols.get(i));
			}

		}

		FBaseTableColumnModel model = new FBaseTableColumnModel();

		if (table.getIsCheck() && isCheckCol != null) {
			// The check-box column, fetched by id isCheck before rebuilding, is put at position 0.
			newTblCols.add(0, isCheckCol);
		}

		for (int i = 0; i < newTblCols.size(); i++) {
			model.addColumn((FBaseTableColumn) newTblCols.get(i));
		}

		table.setColumnModel(model);
		table.repaint();
		table.validate();

	}


	/**
	 * Matches the saved id case-insensitively, applies saved width and visibility, and removes the
	 * column from cols so it is neither matched twice nor reinserted as a leftover; saved ids with
	 * no matching column yield null and are dropped.
	 */
	private FBaseTableColumn getInsertCol(FTableColProp colProp, List cols) {

		if (cols == null || cols.isEmpty()) {
			return null;
		}

		FBaseTableColumn col = null;

		for (int i = 0; i < cols.size(); i++) {

			col = (FBaseTableColumn) cols.get(i);

			if (colProp.getColId().equalsIgnoreCase(col.getId())) {
				col.setWidth(colProp.getWidth());
				col.setVisible(colProp.isVisible());
				cols.remove(i);
				return col;
			}
		}

		return null;

	}

	private List loadLocalTableCol(String tableId) throws Exception {

		XMLImporter importer = new XMLImporter(
				(new StringBuffer()).append(FILE_PREFFIX).append(tableId)
						.append(".xml").toString());

		// Only the first imported element is used, as the List that saveTableSet exported; an
		// empty import yields null, which loadLocalMen treats as nothing to restore.
		List list = importer.importFile(java.util.LinkedHashMap.class);

		if (list == null || list.isEmpty())
			return null;

		return ((List) list.get(0));

	}

	/**
	 * All four items share one listener that dispatches on their action commands.
	 */
	private JPopupMenu makePopupMenu(FTable table) {

		TableLocalMenListener l = new TableLocalMenListener(table);
		JPopupMenu popupmenu = new JPopupMenu();

		JMenuItem saveItem = new JMenuItem("保存设置");
		JMenuItem loadItem = new JMenuItem("读取本地设置");
		JMenuItem hideItem = new JMenuItem("隐藏当前列");
		JMenuItem showItem = new JMenuItem("显示隐藏列");

		saveItem.setActionCommand(CMD_SAVE);
		loadItem.setActionCommand(CMD_LOAD);
		hideItem.setActionCommand(CMD_HIDE);
		showItem.setActionCommand(CMD_SHOW);

		saveItem.addActionListener(l);
		loadItem.addActionListener(l);
		hideItem.addActionListener(l);
		showItem.addActionListener(l);

		popupmenu.add(saveItem);
		popupmenu.addSeparator();
		popupmenu.add(loadItem);
		popupmenu.addSeparator();
		popupmenu.add(hideItem);
		popupmenu.addSeparator();
		popupmenu.add(showItem);

		return popupmenu;

	}

	private void saveTableSet(FTable table) {
		FBaseTableColumn[] cols = table.getAllColumns();
		if (cols == null || cols.length == 0)
			return;

		List tableCol = new ArrayList();

		for (int i = 0; i < cols.length; i++) {
			tableCol.add(new FTableColProp(cols[i].getId(), cols[i].getWidth(),
					cols[i].isVisible()));
		}

		FileExportor exp = new XMLExportor();

		exp.setExpFileName((new StringBuffer()).append(FILE_PREFFIX).append(
				table.getId()).toString());
		// An existing file for this table is overwritten; the cache is updated only after export
		// succeeds, and a failure is printed and leaves the cache as it was.
		exp.setIsCoverSameFile(true);
		try {
			exp.exportFile(tableCol);
			memoryCache.put(table.getId(), tableCol);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void hideTableCol(FTable table) {
		// Uses the selection in getRightActiveTable; with no selected column (-1) nothing is
		// hidden.
		int col = table.getRightActiveTable().getSelectedColumn();
		if (col > -1) {
			table.setColumnVisible(table.getColumnModel().getColumn(col)
					.getId(), false);
		}
		table.repaint();
		table.validate();
	}


	/**
	 * The cached width for the column, or 100 when the table has no cache entry, the column is
	 * absent from it, or the cached width is 0.
	 */
	private int getLocalMemWidth(String tableId, String colId) {
		List mem = null;
		mem = (List) memoryCache.get(tableId);
		if (mem != null) {
			FTableColProp col = null;
			for (int i = 0; i < mem.size(); i++) {
				col = (FTableColProp) mem.get(i);
				if (col.getColId().equalsIgnoreCase(colId))
					return (col.getWidth()==0?100:col.getWidth());
			}
		}
		return 100;
	}

	private void showTableCol(FTable table) {
		FBaseTableColumn[] cols = table.getAllColumns();
		for (int i = 0; i < cols.length; i++) {
			if (!cols[i].isVisible()) {
				cols[i].setVisible(true);
				cols[i].setWidth(getLocalMemWidth(table.getId(), cols[i]
						.getId()));
				table.setColumnVisible(cols[i].getId(), true);
			}
		}
		table.repaint();
		table.validate();
	}

	private class TableLocalMenListener implements ActionListener {

		private FTable table;

		public TableLocalMenListener(FTable table) {
			this.table = table;
		}

		public void actionPerformed(ActionEvent e) {
			// Commands compare case-insensitively; load errors are printed here because
			// actionPerformed cannot throw checked exceptions.
			if (e.getActionCommand().equalsIgnoreCase(CMD_SAVE)) {
				saveTableSet(table);
			} else if (e.getActionCommand().equalsIgnoreCase(CMD_LOAD)) {
				try {
					loadLocalMen(table);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (e.getActionCommand().equalsIgnoreCase(CMD_HIDE)) {
				hideTableCol(table);
			} else if (e.getActionCommand().equalsIgnoreCase(CMD_SHOW)) {
				showTableCol(table);
			}
		}
	}
}
