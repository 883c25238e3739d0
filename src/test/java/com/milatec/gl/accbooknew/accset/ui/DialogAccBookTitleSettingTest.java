package com.milatec.gl.accbooknew.accset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

import com.milatec.pf.control.table.FTable;

/**
 * The title-setting dialog of the account books: its table shows the rows the dialog sets, the
 * user ticks cells of the "selected" column in the table's editor, and the dialog's own getData()
 * reads the ticks back from the table.
 */
public class DialogAccBookTitleSettingTest
{
	@Test
	public void tickedRowsComeBackThroughTheDialog() throws Exception
	{
		DialogAccBookTitleSetting dialog = new DialogAccBookTitleSetting();
		try
		{
			FTable table = find(dialog.getContentPane());
			assertEquals(6, table.getRowCount());
			assertEquals("当前年度", table.getValueAt(2, "name"));
			assertEquals("", dialog.getData());

			JTable grid = table.getRightActiveTable();
			int selected = grid.getColumnModel().getColumnIndex("selected");
			tick(grid, 3, selected);
			tick(grid, 2, selected);
			assertEquals("[当前年度]+[账套编码]", dialog.getData());

			tick(grid, 3, selected); // untick
			assertEquals("[当前年度]", dialog.getData());
		}
		finally
		{
			dialog.dispose();
		}
	}

	/** Edits the cell as a click does: the column's check box is the editor, toggled, then committed. */
	private static void tick(JTable grid, int row, int column)
	{
		assertTrue(grid.editCellAt(row, column));
		((AbstractButton) grid.getEditorComponent()).doClick();
		assertTrue(grid.getCellEditor().stopCellEditing());
	}

	private static FTable find(Container c)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			Component k = c.getComponent(i);
			if (k instanceof FTable)
				return (FTable) k;
			if (k instanceof Container && find((Container) k) != null)
				return find((Container) k);
		}
		return null;
	}
}
