/*
 * Shows table cells, replacing the text of column 0 with a summary looked up in an optional
 * SummaryCache keyed by the cell value. The cache is supplied after construction through
 * setSummaryCache.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FBaseTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class SummaryCellRender extends FBaseTableCellRenderer {
	/**
     * The constant <code>serialVersionUID</code>
     */
    private final static long serialVersionUID = 3101145316132986359L;

	private SummaryCache summaryCache = null;

	FComboBox combobox = new FComboBox();

	// 构造函数
	public SummaryCellRender() {
		super();
		// 设置内容颜色不透明
		setOpaque(true);
		// 设置无焦点时的单元格边框
		setBorder(noFocusBorder);
		combobox.setProportion(0F);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// 选中/未选中时控件字体颜色、位置设置
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		// 获取值，若值为空，返回空字符串
		value = DataTools.formatNull(value);
		// Only column 0 is translated. When no cache is set, or the lookup gives nothing, the
		// null-formatted raw value is shown instead.
		if (0 == column) {
			if (null == summaryCache) {
				this.setValue(value);
			} else if (DataTools.isNull(summaryCache.getSummary(value))) {
				this.setValue(value);
			} else {
				this.setValue(summaryCache.getSummary(value));
			}
		}
		// 返回单元格控件
		return this;
	}

	public void setSummaryCache(SummaryCache summaryCache) {
		this.summaryCache = summaryCache;
	}
}
