/*
 * Supplies the in-table editor for amount cells. The value in column 1 of the edited row is looked
 * up as an "AS" element through the element service. Editing is refused (null is returned) when
 * that value is empty or when the found element carries a coa_id. Otherwise the cell value is
 * loaded into an FDecimalFieldForVoucher and its editor is returned, and getCellEditorValue later
 * reads the value back from that same field.
 */
package com.milatec.gl.voucher.voumanage.ui.component;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FDecimalFieldExtend;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.control.table.FBaseTableCellEditor;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DecimalCellEditor extends FBaseTableCellEditor implements
		TableCellEditor {
	private static final long serialVersionUID = 1269425690505887094L;

	FDecimalFieldExtend ff = null;

	private IElementService eleService = (IElementService) BusinessFactory.getElementService();

	boolean isNewRow = false;

	ASElementDto asEleDto;

	Object obj;

	/**
	 * ff is created only for a non-null comp, and getTableCellEditorComponent, getCellEditorValue
	 * and setParentTable all use ff, so callers must pass a component.
	 */
	public DecimalCellEditor(Component comp) {
		if(null != comp) {
			ff = new FDecimalFieldForVoucher(comp);
		}
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		obj = table.getValueAt(row, 1);
		if (null == obj || "".equals(obj) || "null".equals(obj)) {
			return null;
		}
		asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", (String)obj);
		// 如果是辅助核算科目，则cellEditor返回null，不能编辑
		if (null != asEleDto && null != asEleDto.getCoa_id() && !"".equals(asEleDto.getCoa_id())
		    && !"null".equals(asEleDto.getCoa_id())) {
			return null;
		}
		// Zero, blank and the text "null" are all loaded as an empty string, so the editor opens
		// blank; for example, a Double 0.0 prints as "0.0" and is cleared.
		ff.setValue(null != value && !"0.0".equals(String.valueOf(value)) && !"".equals(String.valueOf(value)) 
				        && !"null".equals(String.valueOf(value)) ? value : "");

		return ff.getEditor();
	}

	public Object getCellEditorValue() {
		return ff.getValue();
	}

	public void setParentTable(FTable table) {
		ff.setTable(table);
	}
}
