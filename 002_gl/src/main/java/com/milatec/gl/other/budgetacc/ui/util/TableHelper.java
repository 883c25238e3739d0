/*
 * Builds FBaseTableColumn definitions for platform tables. getColumn sets the id, title,
 * editability, width and one input control, and getDefaultColumn supplies a text field as that
 * control. getColumnFromEle derives an editable tree-assist column from an element record.
 */
package com.milatec.gl.other.budgetacc.ui.util;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

/**
 *表格辅助类
 *
 */
public class TableHelper {

	/**
	 * 通过辅助帐类型创建列
	 * @param ele
	 * @param colWidth
	 * @return
	 */
	public static FBaseTableColumn getColumnFromEle(XMLData ele,int colWidth){
		FBaseTableColumn col=new FBaseTableColumn();
		// Example: ele_code "AB" gives column id "ab_id", while the tree input's source keeps the
		// original "AB".
		String code=ele.get("ele_code").toString();
		String id=code.toLowerCase()+"_id";
		
		col.setId(id);
		col.setTitle(ele.get("ele_name").toString());
		
		FTreeAssistInput ftreeAssInput=new FTreeAssistInput();
		ftreeAssInput.setSource(code);
		
		col.setEditable(true);
		col.addControl(ftreeAssInput);
		col.setWidth(colWidth);
		
		return col;
	}
	
	/**
	 * 取通用列
	 * @param id
	 * @param title
	 * @param colWidth
	 * @param control
	 * @param editable
	 * @return
	 */
	public static FBaseTableColumn getColumn(String id,String title,
			int colWidth,Control control,boolean editable){
		FBaseTableColumn col=new FBaseTableColumn();
	
		col.setId(id);
		col.setTitle(title);
		col.setEditable(editable);
		col.addControl(control);
		col.setWidth(colWidth);
		return col;
	}
	
	/**
	 * 取默认列
	 * @param id
	 * @param title
	 * @param colWidth
	 * @param editable
	 * @return
	 */
	public static FBaseTableColumn getDefaultColumn(
			String id,String title,int colWidth,boolean editable){
		// A new text field is made on each call, so columns built here never share a control
		// instance.
		FTextField text=new FTextField();
		return getColumn(id, title, colWidth, text, editable);
	}
}
