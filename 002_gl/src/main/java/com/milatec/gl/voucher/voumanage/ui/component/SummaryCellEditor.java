/*
 * Table editor for the summary column, backed by a combo box and an optional SummaryCache. Editing
 * is refused when column 0 of the row is empty. When the cell value is not in the cache, the
 * combo's current text is added as a manual summary, the combo model is reloaded and the value is
 * selected.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FBaseTableCellEditor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * 摘要可编辑组件。
 */
public class SummaryCellEditor extends FBaseTableCellEditor
{
	private static final long serialVersionUID = 3076453116070849695L;
	
	private SummaryCache summaryCache = null;
	
	String summary;
	
	FComboBox combo= new FComboBox();
	
	public SummaryCellEditor()
	{
		this.combo.setProportion(0);
	} 
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		Object obj = table.getValueAt(row, 0);
		if(null == obj || "".equals(obj) || "null".equals(obj))
			return null;
		// With a null cache this refresh is skipped, and the combo opens with whatever model and
		// value it last held.
		if (null != summaryCache && null == summaryCache.getSummary(value)) {
			summary = combo.getText();
			summaryCache.addManualSummary((String)DataTools.formatNull(summary));
			combo.setRefModel(summaryCache.getComboDataModel());
			combo.setValue(value);
		}
		return combo.getEditor();
	}

	public Object getCellEditorValue() {
		return combo.getValue();
	}
	
	public void setSummaryCache(SummaryCache summaryCache) {
		this.summaryCache = summaryCache;
	}
}
