package com.milatec.gl.core.base.ui.table;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

// ------------------------------------------------------------------------------
/**
 * Class Implementation of Interface TableCellRenderer. MultiTableCellRenderer
 * is a multiCellTableRenderer, that's to say , it uses the partition of the
 * Table and set a renderer cells independently , it implements the Interface
 * TableCellRenderer and at the same time, it's a more than under implementation
 * from TableCellRenderer.
 */
public class MultiTableCellRenderer implements TableCellRenderer
// ------------------------------------------------------------------------------
{

	/**
	 * renderers stored by row and column
	 */
	protected ObjectMatrix rendererMatrix = new ObjectMatrix(new Point(-1, -1));

	/**
	 * defaultCellRenderer is based on the defaultTableRenderer
	 */
	public static final DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();

	/**
	 * This is a constructor method of MultiTableCellRenderer
	 */
	public MultiTableCellRenderer() {
		// Set a bounds in the defaultCellRenderer area
		MultiTableCellRenderer.defaultCellRenderer.setBounds(new Rectangle(0, 0,
				100, 23));
		// Set defaultCellRenderer to the [-1, -1] Cell
		this.rendererMatrix.setPointObject(-1, -1,
				MultiTableCellRenderer.defaultCellRenderer);
	}

	/**
	 * addDefaultRenderer involves the defaultCellRenderer
	 * @param renderer TableCellRenderer
	 */
	public void addDefaultRenderer(TableCellRenderer renderer) {
		// (-1,-1) is the fallback, used when no column, row or cell renderer matches.
		this.addCellRenderer(renderer, -1, -1);
	}

	/**
	 * addCellRenderer involves the 3 parameters
	 * @param renderer TableCellRenderer
	 * @param row int
	 * @param column int
	 */
	public void addCellRenderer(TableCellRenderer renderer, int row, int column) {
		this.rendererMatrix.setPointObject(row, column, renderer);
	}

	/**
	 * addColumnRenderer involves the 2 parameters
	 * @param renderer TableCellRenderer
	 * @param column int
	 */
	public void addColumnRenderer(TableCellRenderer renderer, int column) {
		this.addCellRenderer(renderer, -1, column);
	}

	/**
	 * addRowRenderer involves 2 parameters
	 * @param renderer TableCellRenderer
	 * @param row int
	 */
	public void addRowRenderer(TableCellRenderer renderer, int row) {
		this.addCellRenderer(renderer, row, -1);
	}

	/**
	 * deleteCellRenderer involves 2 parameters
	 * @param row int
	 * @param column int
	 */
	public void deleteCellRenderer(int row, int column) {
		// This only clears a slot. The position must lie inside the area already grown by an
		// earlier add, otherwise the array access throws. Removing (-1,-1) makes the lookup fall
		// through to the shared static renderer.
		this.rendererMatrix.removePointObject(row, column);
	}

	/**
	 * the relative RenderCell is defined here
	 * @param row int
	 * @param column int
	 * @return the change TableCellRenderer only renderer here
	 */
	public TableCellRenderer getRenderer(int row, int column) {
		TableCellRenderer renderer = null;
		// The lookup order differs from MultiCellMacro: a whole-column renderer wins over a
		// whole-row one, then the exact cell, then (-1,-1). Moving a check changes which renderer
		// wins when several are set.
		if ((renderer = (TableCellRenderer) this.rendererMatrix
				.getPointObject(-1, column)) == null) {
			if ((renderer = (TableCellRenderer) this.rendererMatrix
					.getPointObject(row, -1)) == null) {
				if ((renderer = (TableCellRenderer) this.rendererMatrix
						.getPointObject(row, column)) == null) {
					if ((renderer = (TableCellRenderer) this.rendererMatrix
							.getPointObject(-1, -1)) == null) {
						// Reached when (-1,-1) was deleted or set to null, so a renderer is always
						// returned. The static instance is shared by all MultiTableCellRenderer
						// objects, and each constructor resets its bounds.
						renderer = MultiTableCellRenderer.defaultCellRenderer;
					}
				}
			}
		}
		return renderer;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Row and column are passed on unchanged, so they are the view indices JTable supplies.
		return this.getRenderer(row, column).getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
	}

}
