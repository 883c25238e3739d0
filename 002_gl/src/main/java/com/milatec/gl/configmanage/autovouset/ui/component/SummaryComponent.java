/*
 * Adds a summary or remark text column to a given FTable, and a double-click on a cell opens a
 * UISummaryConf dialog to edit it. The constructor loads the COA elements from the bookset service
 * and turns them into ele_code/ele_name rows for that dialog. It then builds the column and adds
 * it to the table. type is passed through to the dialog, which uses it to tell summary from remark
 * behaviour.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.controls.FTableUtil;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * 摘要/备注组件
 */
public class SummaryComponent {
    protected FTextField tf;
    protected FTable table;
    /**
     * Element rows passed to every summary dialog. They are built once in the constructor and are
     * null when the bookset returns no list.
     */
    protected List elements = new ArrayList();
    protected String colName = "摘要";
    protected String colId = "summary";
    /**
     * One of SUMMARY or REMARK, forwarded unchanged to UISummaryConf.
     */
    protected int type = SUMMARY;
    
    
    public final static int SUMMARY = 1;
    public final static int REMARK = 2;
    
    

    /**
     * 
     * @param table
     * @param colName
     * @param colId
     * @param type 类型，SUMMARY 表示摘要相关信息， REMARK 表示备注相关信息
     */
    public SummaryComponent(FTable table, boolean isEditable, String colName, String colId, int type) {
        this.table = table;
        this.colName = colName;
        this.colId = colId;
        this.type = type;

        // 准备编辑对话框的数据：会计要素
        IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();

        List listCoa = bookset.getBooksetInfoDTO().getCoaElements();
        elements = getList(listCoa);
        
        createComponent(isEditable);
    }
    
    
    /**
     * 创建编辑组件
     * 
     * @param isEditable
     */
    public void createComponent(boolean isEditable) {
        
        table.setSortable(false);
        this.tf = new FTextField();
        this.tf.setEditable(true);
        
        this.tf.getEditor().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The dialog opens only on a double-click, and only when the column is editable.
                // The chosen text is written back through the column's cell editor for the current
                // row, passing column index 1.
                if (e.getClickCount() == 2) {
                    FBaseTableColumn col = table.getColumnById(colId);
                    if (col.isEditable()) {
                        TableCellEditor cellEditor = col.getCellEditor();
                        String value = (String) cellEditor.getCellEditorValue();
                        String realValue = getSummaryInput(value, type);
                        cellEditor.getTableCellEditorComponent(table.getRightActiveTable(), realValue, true, table.getCurrentRowIndex(), 1);
                    }
                }
            }
        });
        
        // The column is 115 pixels wide and left aligned. isEditable also controls the
        // double-click dialog, because the handler checks col.isEditable().
        FBaseTableColumn col = FTableUtil.getTableColumn(this.tf, colName, colId, "left", 115, true);
        col.setEditable(isEditable);
        col.addControl(this.tf);
        table.addColumn(col);
    }
    
    
    /**
     * Returns the dialog's value when it closes with OK and the original value otherwise, so
     * cancelling leaves the cell unchanged.
     */
    protected String getSummaryInput(String value, int type) {
        UISummaryConf summary = new UISummaryConf(value, elements, type);
        DialogUtil.showDialog(summary);
        if (summary.getModalResult() == UISummaryConf.DIAG_MODALRESULT_OK)
            return summary.getValue();
        return value;
    }
    
    
    /**
     * Converts each CoaDetailDto into a row with ele_code and ele_name, keeping the input order. A
     * null input gives null rather than an empty list.
     */
    protected List getList(List listCoa) {
        CoaDetailDto dto = null;
        List list = new ArrayList();
        XMLData data = null;

        if (listCoa == null)
            return null;
        
        int size = listCoa.size();
        for (int i = 0; i < size; i++) {
            data = new XMLData();
            dto = (CoaDetailDto) listCoa.get(i);
            data.put("ele_code", dto.getEleCode());
            data.put("ele_name", dto.getEleName());
            list.add(data);
        }

        return list;
    }

}
