/*
 * Edits a table cell with a caller-supplied JList and commits the list's selected value. The
 * cell's current value is selected on entry. In scrollable mode the list sits in a JScrollPane,
 * and each movement of its vertical scrollbar moves the selection one item in the same direction
 * instead of only scrolling.
 */
package com.milatec.gl.core.base.ui.table;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ListCellEditor extends AbstractCellEditor implements
		TableCellEditor {

	private static final long serialVersionUID = -7256454227481110114L;

	private JList list = null;
	
	private boolean isScrollable = true;
	
	private JScrollPane scrollPane = new JScrollPane();
	
	/**
	 * Holds the last scrollbar value seen. For example, a move from 0 to 16 is greater, so the
	 * selection moves down one item and 16 becomes the new reference.
	 */
	private int currAdjustValue = 0;
	
	public ListCellEditor(JList list){
		this(list,true);
	}
	
	public ListCellEditor(JList list,boolean isScrollable){
		this.list = list;
		this.isScrollable = isScrollable;
	}
	
	public Object getCellEditorValue() {
		return list.getSelectedValue();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		list.setSelectedValue(value, true);
		if(isScrollable){
			scrollPane.getVerticalScrollBar().addAdjustmentListener(
					new AdjustmentListener(){
						public void adjustmentValueChanged(AdjustmentEvent e) {
							if(scrollPane.getVerticalScrollBar().getValue() > currAdjustValue){
								currAdjustValue = scrollPane.getVerticalScrollBar().getValue();
								list.setSelectedIndex(list.getSelectedIndex() + 1);
							}							
							else if(scrollPane.getVerticalScrollBar().getValue() < currAdjustValue){
								currAdjustValue = scrollPane.getVerticalScrollBar().getValue();
								list.setSelectedIndex(list.getSelectedIndex() - 1);	
							}
						}						
					}
			);
			scrollPane.setViewportView(list);
			// Taken after the list is placed in the viewport so the first comparison starts from
			// the current scroll position.
			currAdjustValue = scrollPane.getVerticalScrollBar().getValue();
			return scrollPane;
		}
		else
			return list;
	}

}
