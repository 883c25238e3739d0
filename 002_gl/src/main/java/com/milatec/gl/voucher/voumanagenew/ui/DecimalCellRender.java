/*
 * Table cell renderer for amounts: it formats each value as a grouped two-decimal number and
 * blanks zero or null values. On every render it reads the bookset's red-show flag. When the flag
 * is set, negatives appear as their absolute value in red; otherwise the sign is kept and the
 * colour is left to the base renderer.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.table.FBaseTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;

/**
 * 金额表格渲染器（右对齐，两位小数，零值不显示，可按账套参数红字显示负数）
 */
public class DecimalCellRender extends FBaseTableCellRenderer {

	private static final long serialVersionUID = 1L;
	/**
	 * Grouped format with two decimals; for example, 1234.5 becomes '1,234.50'.
	 */
	private DecimalFormat df = new DecimalFormat("#,##0.00");

	public DecimalCellRender() {
		super();
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);

		// The flag is read from the bookset service on each render call.
		if (((IBooksetService) BusinessFactory.getOuterIBooksetService())
				.getBooksetInfoDTO().getParaDTO().isRedShow()) {
			setRed(value);
		} else {
			setHorizontalAlignment(RIGHT);
			setValue(df.format(new Double(NumberUtil
					.convertObjectToDouble(value))));
		}

		// Runs after formatting and overrides it, so zero shows as blank in both modes.
		if (NumberUtil.convertObjectToDouble(value) == 0
				|| DataTools.isNull(value)) {
			setValue("");
		}

		return this;
	}

	private void setRed(Object value) {
		setHorizontalAlignment(RIGHT);
		super.setForeground(this.getFontColor(value));
		// With red display on, -1234.5 shows as '1,234.50' in red.
		if (NumberUtil.convertObjectToDouble(value) < 0) {
			setValue(df.format(new Double(NumberUtil
					.convertObjectToDouble(value) * -1)));
		} else {
			setValue(df.format(new Double(NumberUtil
					.convertObjectToDouble(value))));
		}
	}

    private Color getFontColor(Object value) {
        if (NumberUtil.convertObjectToDouble(value) < 0) {
            return Color.RED;
        } else {
            // Non-negative values keep the foreground already set by the base renderer call.
            return super.getForeground();
        }
    }
}
