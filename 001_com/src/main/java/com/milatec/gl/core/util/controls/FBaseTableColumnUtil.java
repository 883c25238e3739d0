/*
 * Builds configured FTable columns: plain columns around a given control, and element columns
 * whose id is the lower-cased element code plus "_id" and whose editor is a tree assist input
 * sourced by that code. Both tree-column helpers share one path; the shorter form supplies a
 * default filter on enabled, non-deleted rows.
 */
package com.milatec.gl.core.util.controls;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

public class FBaseTableColumnUtil {
	public static FBaseTableColumn getColumn(String title, String id,int width,
			Control comp, boolean isEditable) {
		FBaseTableColumn col = new FBaseTableColumn();
		col.setId(id);
		col.setTitle(title);
		if (comp != null) {
			col.addControl(comp);
		}
		// A negative width sizes the column from its title at 50 per character, so a
		// four-character title gets 200.
		if (width < 0) {
			col.setWidth(title.length() * 50);
		} else {
			col.setWidth(width);
		}
		col.setEditable(isEditable);
		return col;
	}
	public static FBaseTableColumn getColumnFromEle(XMLData ele, int colWidth) {
		FBaseTableColumn col = new FBaseTableColumn();
		// ele must hold ele_code and ele_name, or toString throws NullPointerException. Code "AS"
		// gives id "as_id", while the input source keeps the code's original case.
		String code = ele.get("ele_code").toString();
		String id = new StringBuffer().append(code.toLowerCase()).append("_id")
				.toString();
		col.setId(id);
		col.setTitle(ele.get("ele_name").toString());
		FTreeAssistInput ftreeAssInput = new FTreeAssistInput();
		ftreeAssInput.setSource(code);
		col.setEditable(true);
		col.addControl(ftreeAssInput);
		col.setWidth(colWidth);
		return col;
	}

    public static FBaseTableColumn getTreeColumn( String title,String eleCode
            ,String filterSql, int colWidth, boolean editable) {
		FBaseTableColumn col = new FBaseTableColumn();
		String id =  new StringBuffer().append(eleCode.toLowerCase()).append("_id")
				.toString();
		col.setId(id);
		col.setTitle(title);
		FTreeAssistInput ftreeAssInput = new FTreeAssistInput();
		// The id is lower-cased but the source upper-cased, so "dept" yields id "dept_id" and
		// source "DEPT". filterSql is appended as a search condition, so it starts with " and ".
		ftreeAssInput.setSource(eleCode.toUpperCase());
        ftreeAssInput.setSearchCondition(filterSql);
        col.setEditable(editable);
		col.addControl(ftreeAssInput);
		col.setWidth(colWidth);
		return col;
	}

    public static FBaseTableColumn getTreeColumn( String title,String eleCode
             , int colWidth, boolean editable) {
     String filterSql = " and enabled = 1 and is_deleted = 0 ";
     return getTreeColumn( title, eleCode,filterSql, colWidth, editable) ;
    }

	public static FBaseTableColumn getDefaultColumn(String id, String title,
			int colWidth,boolean  isEditable ) {
		FTextField text = new FTextField();
		return getColumn(id, title, colWidth, text,isEditable);
	}


}
