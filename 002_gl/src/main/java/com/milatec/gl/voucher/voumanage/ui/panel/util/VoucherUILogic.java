/*
 * Static helpers for the voucher-maintenance screens, with no state shared between calls. Column
 * builders attach tree-assist inputs for accounting elements to FTable columns, and the account
 * column is filtered by the current set id and year from Global. Other helpers turn lists and maps
 * into "#+code#name" reference strings and read codes or contents back out of them. The rest
 * switch table editing and column visibility, size and centre windows, pack voucher settings into
 * an XML buffer that setXMLtoLocal writes under the user home folder, and check date strings.
 */
package com.milatec.gl.voucher.voumanage.ui.panel.util;

import com.milatec.gl.accbook.util.res.AccBookResource;
import com.milatec.gl.core.base.constant.IConstants;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.component.SingleAccountantSubjectFTreeAssistInput;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements IConstants only to reach its column title, id and width constants without
 * qualification; every member is static.
 */
public class VoucherUILogic implements IConstants {

    /**
     * 创建与指定科目相关联的“辅助核算项”表格
     * 
     * @param coaDto
     * @param table
     * @param isEditable
     * @throws Exception
     */
    public static void createDetailElementsTable(CoaDto coaDto, FTable table, boolean isEditable) throws Exception {
        // When the account has no detail elements, the table is left untouched: no columns are
        // added and its enabled state is not changed.
        if (coaDto.getCoaDetail() != null && !coaDto.getCoaDetail().isEmpty()) {
            FBaseTableColumn col = BookUIUtil.getColumn(DETAILS_COLUMN_TITLE[0].toString(),
                    DETAILS_COLUMN_ID[0].toString(), -1, null, isEditable);
            table.addColumn(col);

            // 填充各辅助核算项
            BookUIUtil.addEleColumns(table, coaDto.getCoaDetailList(), isEditable);

            // 原币
            col = BookUIUtil.getColumn(DETAILS_COLUMN_TITLE[1].toString(), UI_MONEY[2], -1, new FDecimalField(),
                    isEditable);
            col.setAlignment("right");
            table.addColumn(col);

            // Enabling or disabling the whole table follows the same flag as the columns, so a
            // read-only table also blocks cell selection editing.
            table.setEnabled(isEditable);
        }
    }

    /**
     * 处理辅助核算 id相身的columnHeardmodel
     * 
     * @param eleSource
     * @param title
     * @param isEditable
     * @param ELE_LEVEL_SOURCE
     * @return
     */
    public static FBaseTableColumn getColumnFromEle(String eleSource, String title, boolean isEditable,
            int ELE_LEVEL_SOURCE) {
        FBaseTableColumn col = new FBaseTableColumn();
        // Both keys come from the lower-cased source, e.g. "DEPT" gives the id "dept_id" and the
        // fallback title "dept_name"; only the id is set on the column.
        String name = new StringBuffer(eleSource.toLowerCase()).append("_name").toString();
        String id = new StringBuffer(eleSource.toLowerCase()).append("_id").toString();
        col.setId(id);
        if (DataTools.isNull(title)) {
            col.setTitle(name);
        } else {
            col.setTitle(title);
        }
        FTreeAssistInputForVoucher ftreeAssInput = new FTreeAssistInputForVoucher(eleSource, ELE_LEVEL_SOURCE);
        ftreeAssInput.setSource(eleSource);
        ftreeAssInput.setIsSetValueByExistingData(false);
        // Levels -2 (end level) and 0 (all levels) let any node be picked; a specific level N
        // restricts picking to leaf nodes.
        if (-2 == ELE_LEVEL_SOURCE || 0 == ELE_LEVEL_SOURCE) {
            ftreeAssInput.setOnlyLeafCanBeSelected(false);
        } else {
            ftreeAssInput.setOnlyLeafCanBeSelected(true);
        }

        // 如果是科目，换个联动条件
        if (eleSource.equals("AS")) {
            ftreeAssInput
                    .setSearchCondition(
                            new StringBuffer(" and is_deleted = 0 and enabled = 1 and st_id = '").append(
                                    Global.getSetId()).append("' and set_year = '").append(Global.getSetYear()).append(
                                    "'").toString());
        } else {
            ftreeAssInput.setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
        }
        col.addControl(ftreeAssInput);
        // Width scales with the name length, e.g. "dept_name" has 9 characters, giving 225.
        col.setWidth(name.length() * 25);
        col.setEditable(isEditable);
        return col;
    }

    /**
     * 帐套安维，获取源表的辅助核算项字段，其中的seachCondition不同。
     * 
     * @param eleSource
     * @param title
     * @param isEditable
     * @param ELE_LEVEL_SOURCE
     * @param condition
     * @return
     */
    public static FBaseTableColumn getColumnFromEleForCondition(String eleSource, String title, boolean isEditable,
            int ELE_LEVEL_SOURCE, String condition) {
        FBaseTableColumn col = new FBaseTableColumn();
        String name = new StringBuffer(eleSource.toLowerCase()).append("_name").toString();
        String id = new StringBuffer(eleSource.toLowerCase()).append("_id").toString();
        col.setId(id);

        if (DataTools.isNull(title)) {
            col.setTitle(name);
        } else {
            col.setTitle(title);
        }
        // For "vouhold" (any case) the column built above is discarded and replaced by a plain
        // 100-wide column whose id is the lower-cased source without the "_id" suffix and whose
        // title is the raw argument.
        if ("vouhold".equalsIgnoreCase(eleSource)) {
            col = getColumn(title, eleSource.toLowerCase(), 100, null, isEditable);
        } else {
            FTreeAssistInputForVoucher ftreeAssInput = new FTreeAssistInputForVoucher(eleSource, ELE_LEVEL_SOURCE);
            ftreeAssInput.setIsSetValueByExistingData(false);
            if (-2 == ELE_LEVEL_SOURCE || 0 == ELE_LEVEL_SOURCE) {
                ftreeAssInput.setOnlyLeafCanBeSelected(false);
            } else {
                ftreeAssInput.setOnlyLeafCanBeSelected(true);
            }
            // 如果是科目，换个联动条件
            if (eleSource.equals("AS")) {
                ftreeAssInput.setSearchCondition(new StringBuffer(" and is_deleted = 0 and enabled = 1 and st_id = '")
                        .append(Global.getSetId()).append("' and set_year = '").append(Global.getSetYear()).append("'")
                        .toString());
            } else {// 带上传入的附加条件
                // The caller's extra condition is appended directly to the SQL-style filter after
                // passing through DataTools.formatNull, so it must begin with its own " and ".
                ftreeAssInput.setSearchCondition(new StringBuffer(" and is_deleted = 0 and enabled = 1 ").append(
                        DataTools.formatNull(condition)).toString());
            }
            col.addControl(ftreeAssInput);
            // Unlike getColumnFromEle, the width here is fixed at 150 whatever the name length.
            col.setWidth(150);
            col.setEditable(isEditable);
        }
        return col;
    }

    /**
     * 专用定制 会计科目
     * 
     * @param ctrlBean
     * @return
     */
    public static FBaseTableColumn getColumnForAs(ControlParamBean ctrlBean) {
        FBaseTableColumn col = new FBaseTableColumn();
        String name = "as_name";
        String id = "as_id";
        col.setId(id);
        col.setTitle("会计科目");
        // Uses the single-account tree input, which takes the control parameter bean, and allows
        // only leaf accounts to be chosen.
        SingleAccountantSubjectFTreeAssistInput ftreeAssInput = new SingleAccountantSubjectFTreeAssistInput();
        ftreeAssInput.setCtrlBean(ctrlBean);
        ftreeAssInput.setIsSetValueByExistingData(false);
        ftreeAssInput.setOnlyLeafCanBeSelected(true);
        // 如果是科目，换个联动条件
        ftreeAssInput.setSearchCondition(new StringBuffer(" and is_deleted = 0 and enabled = 1 and st_id = '").append(
                Global.getSetId()).append("' and set_year = '").append(Global.getSetYear()).append("'").toString());
        col.addControl(ftreeAssInput);
        // "as_name" has 7 characters, so the width is 175; the column is never editable, whatever
        // the caller's screen mode.
        col.setWidth(name.length() * 25);
        col.setEditable(false);
        return col;
    }

    /**
     * 创建凭证录入表
     * 
     * @param table
     * @param elementLevel
     *            一般辅助核算占用字段中需要显示的字段等级 ( -2:末端 0:全部级次 1-N：第N级 )
     * @param comp
     *            第二列以后的部分辅助核算占用字段的空间维护编辑组件
     * @param isEditable
     *            是否可以输入数据
     * @param ids
     */
    public static void createVoucherTable(FTable table, int elementLevel, Component[] comp, boolean isEditable,
            String[] ids) {
        // ids and comp are indexed by the same position as VOUCHER_COLUMN_TITLE, so both arrays
        // need at least as many entries as there are titles. Each comp entry must be a Control or
        // null.
        for (int i = 0; i < VOUCHER_COLUMN_TITLE.length; i++) {
            FBaseTableColumn col;
            if (i == 1) {
                // 会计科目列，专用定制
                col = getColumnFromEle("AS", VOUCHER_COLUMN_TITLE[i], false, elementLevel);
            } else {
                col = BookUIUtil.getColumn(VOUCHER_COLUMN_TITLE[i], ids[i], VOUCHER_COLUMN_WIDTH - 16,
                        (Control) comp[i], isEditable);
            }

            // Columns after the account column hold amounts and are right-aligned; columns 0 and 1
            // keep the default alignment.
            if (i > 1) {
                col.setAlignment("right");
            }
            table.addColumn(col);
        }
        // Sorting is turned off so that row order stays as entered.
        table.setSortable(false);
    }

    public static void addBlankRows(FTable table, int rows) {

        // A null table or a count below 1 adds nothing.
        if ((rows < 1) || (table == null)) {
            return;
        }

        for (int i = 0; i < rows; i++) {
            table.addBlankRow();
        }
    }

    /**
     * 将List转化为一个有N项#value的引用结构
     * 
     * @param list
     *            List对象：需要转化的List
     * @param keyId
     *            String对象: 作为#值的标识，比如code
     * @param valueId
     *            需要放在#前的显示，一般是为名称name
     * @return 字符串形式如：#100+102
     */
    public static String formatListToRef(List list, String keyId, String valueId) {
        XMLData data = new XMLData();
        // The result starts with " # " even when no entry qualifies, so an empty or fully filtered
        // list returns just that prefix.
        String strRef = " # ";
        int size = list.size();
        for (int i = 0; i < size; i++) {
            data = (XMLData) list.get(i);
            // Entries missing either the key or the display value are skipped. Each kept entry
            // adds "+name#code", e.g. name Cash and code 102 give " # +Cash#102".
            if (!DataTools.isNull(data.get(keyId)) && !DataTools.isNull(data.get(valueId))) {
                strRef = new StringBuffer(strRef).append("+").toString();
                strRef = new StringBuffer(strRef).append(data.get(valueId)).append("#").append(data.get(keyId))
                        .toString();
            }
        }
        return strRef;
    }

    /**
     * 将List转化为一个有一项#value的引用结构，并将其值转成一个Map 作界面显示时使用
     * 
     * @param list
     *            List对象：需要转化的List
     * @param keyId
     *            String对象: 作为#值的标识，比如code
     * @return Map 将List 存入一个Map
     */

    public static Map formatListToMap(List list, String keyId) {
        Map result = new HashMap();
        XMLData data = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            data = (XMLData) list.get(i);
            if (!DataTools.isNull(data.get(keyId))) {
                // Entries are keyed by the keyId value; a later entry with the same key replaces
                // an earlier one, and entries without that value are left out.
                result.put(data.get(keyId), data);
            }
        }
        return result;
    }

    /**
     * 设置表格当回车时将光标移至右方的方法
     * 
     * @param table
     */
    public static void setFocusMoveHorizontal(FTable table) {
        // FTable splits locked and scrolling columns into two inner JTables, so Enter is remapped
        // on both to Swing's standard "selectNextColumnCell" action.
        table.getRightActiveTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
        table.getLeftLockedTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "selectNextColumnCell");
    }

    /**
     * 设置表格当回车时将光标移至右方的方法
     * 
     * @param table
     */
    public static void setFocusMoveHorizontal(JTable table) {
        // Binds Enter in the ancestor-of-focused-component map, so the key moves right while any
        // child, such as a cell editor, holds focus.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "selectNextColumnCell");
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "selectNextColumnCell");
    }

    /**
     * 将Map转化为一个有N项#value的引用结构
     * 
     * @param map
     *            Map对象：需要转化的Map
     * @return 字符串形式如：#+102#Y+103#N
     */
    public static String getRefFromMap(Map map) {
        if (map == null) {
            return null;
        }
        int size = map.size();
        // Entries come out in the map's key-set order, which for a HashMap is not insertion order.
        Object[] key = map.keySet().toArray();
        String summaryContent = "#";
        for (int i = 0; i < size; i++) {
            // Each entry adds "+key#value", e.g. a map {102=Y} gives "#+102#Y"; an empty map
            // returns just "#".
            summaryContent = new StringBuffer(summaryContent).append("+").append(key[i]).append("#").append(
                    map.get(key[i])).toString();
        }
        return summaryContent;
    }

    /**
     * @function 把界面放置中央
     */
    public static void setToScreenCenter(final Window window) {

        // Determine the new location of the window
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension windowSize = window.getSize();

        // 若当前屏幕小于窗口大小
        if (windowSize.height > screenSize.height)
            windowSize.height = screenSize.height;

        if (windowSize.width > screenSize.width)
            windowSize.width = screenSize.width;

        // For example, a 1920x1080 screen and an 800x600 window give the location (560, 240).
        int h = (screenSize.width - windowSize.width) / 2;
        int v = (screenSize.height - windowSize.height) / 2;

        window.setLocation(h, v);
    }

    /**
     * 按屏幕分辨率所占百分比设置控件大小
     * 
     * @param doubleWidth
     *            ：宽度（0~1）
     * @param doubleHeight
     *            ：高度（0~1）
     * @return
     */
    public static Dimension setControlsSize(double doubleWidth, double doubleHeight) {
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // A fraction outside 0..1 only prints a stack trace; the size is still computed from the
        // given value.
        if (doubleWidth > 1.0 || doubleWidth < 0.0)
            try {
                throw new Exception("宽度的百分比不能为空");
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (doubleHeight > 1.0 || doubleHeight < 0.0)
            try {
                throw new Exception("高度的百分比不能为空");
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Fractions are applied to the full screen size and truncated, e.g. 0.5 of a 1366-pixel
        // width gives 683.
        int intWidth = Double.valueOf(String.valueOf(screenSize.getWidth() * doubleWidth)).intValue();
        int intHeight = Double.valueOf(String.valueOf(screenSize.getHeight() * doubleHeight)).intValue();
        return new Dimension(intWidth, intHeight);
    }

    /**
     * 从数据标准得到编码值
     * 
     * @param strStandard
     *            ：数据标准（如：#+01+02#其它往来伙伴）
     * @param strContent
     *            ：具体内容（如：其它往来伙伴）
     * @return，strNo：编码（如：01）
     */
    public static String getStringNo(String strStandard, String strContent) {
        String strNo = null;
        String strRegex = "\\+";
        // The standard is split on "+" into "code#content" pieces. For "#+01#Cash+02#Bank" and
        // content "Bank", the first piece containing the text is "02#Bank", and the part before
        // "#" gives "02". Matching is by substring, so a partial word matches the first piece that
        // contains it, and null is returned when nothing matches.
        if (strStandard.length() != 0 && strContent.length() != 0 && strStandard.indexOf(strContent) != -1) {
            String[] strResult = strStandard.split(strRegex, 0);
            strRegex = "\\#";
            for (int i = 0; i < strResult.length; ++i) {
                if (strResult[i].indexOf(strContent, 0) != -1) {
                    strNo = strResult[i].split(strRegex)[0];
                    break;
                }
            }
        }
        return strNo;
    }

    /**
     * 从数据标准得到具体内容
     * 
     * @param strStandard
     *            ：数据标准（如：#+01+02#其它往来伙伴）
     * @param strNo
     *            ：编码（如：01）
     * @return，strContent：具体内容（如：其它往来伙伴）
     */
    public static String getStringContent(String strStandard, String strNo) {
        String strContent = null;
        String strRegex = "\\+";
        // Uses the same "+" split as getStringNo but returns the part after "#", e.g. code "01" in
        // "#+01#Cash+02#Bank" gives "Cash". The code is matched as a substring of the whole piece,
        // so it can also hit text in the content part.
        if (strStandard.length() != 0 && strNo.length() != 0 && strStandard.indexOf(strNo) != -1) {
            String[] strResult = strStandard.split(strRegex, 0);
            strRegex = "\\#";
            for (int i = 0; i < strResult.length; ++i) {
                if (strResult[i].indexOf(strNo, 0) != -1) {
                    strContent = strResult[i].split(strRegex)[1];
                    break;
                }
            }
        }
        return strContent;
    }

    public static FBaseTableColumn getColumn(String title, String id, int width, Control comp, boolean isEditable) {
        FBaseTableColumn col = new FBaseTableColumn();
        col.setId(id);
        col.setTitle(title);
        if (comp != null) {
            col.addControl(comp);
        }
        // A negative width means the width is derived from the title, e.g. a 4-character title
        // gives 200.
        if (width < 0) {
            col.setWidth(title.length() * 50);
        } else {
            col.setWidth(width);
        }

        col.setEditable(isEditable);
        return col;
    }

    /**
     * 提示框
     * 
     * @param message1
     * @param message2
     * @return
     */
    public static MessageBox getMessageBox(String message1, String message2) {
        MessageBox box;
        // A missing, empty or literal "null" second message uses the one-message constructor.
        if (message2 == null || message2.equals("") || message2.equals("null")) {
            box = new MessageBox(message1, 2, 1);
        } else {
            box = new MessageBox(message1, message2, 2, 1);
        }
        return box;
    }

    public static boolean compile(String str) {
        // The pattern allows zero digits, so an empty string also returns true; any sign, space or
        // decimal point gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 设置表格是否可编辑
     * 
     * @param table
     * @param columnId
     * @param isEditable
     */
    public static void setTableEnabled(FTable table, String columnId, boolean isEditable) {
        // Nothing changes when the id is empty or no column has it.
        if (DataTools.isNull(columnId) || null == table.getColumnById(columnId)) {
            return;
        }
        // The table-wide enabled state is switched, but only the named column's editability is
        // changed.
        table.setEnabled(isEditable);
        if (isEditable) {// 设为可编辑
            // When enabling, the column is first rebound to the table's current FTableModel and
            // then marked editable.
            table.getColumnById(columnId).setTableModel((FTableModel) table.getModel());
            table.getColumnById(columnId).setEditable(isEditable);
        } else {
            table.getColumnById(columnId).setEditable(isEditable);
        }
    }

    /**
     * 设置表格是否可编辑
     * 
     * @param table
     * @param isEditable
     */
    public static void setTableEnabled(FTable table, boolean isEditable) {
        if (table == null) {
            return;
        }
        table.setEnabled(isEditable);
        int columnCount = table.getColumnCount();
        if (isEditable) {// 设为可编辑
            for (int i = 0; i < columnCount; i++) {
                table.getColumnModel().getColumn(i).setTableModel((FTableModel) table.getModel());
                table.getColumnModel().getColumn(i).setEditable(isEditable);
            }
        } else {
            for (int i = 0; i < columnCount; i++) {
                table.getColumnModel().getColumn(i).setEditable(isEditable);
                // When disabling, the inner scrolling table's editing row and column are reset to
                // 0 alongside each column.
                table.getRightActiveTable().setEditingRow(0);
                table.getRightActiveTable().setEditingColumn(0);
            }
        }
    }

    /**
     * 将list中的hashMap的key值改成valueNew
     * 
     * @param list
     * @param key
     * @param valueNew
     * @return
     */
    public static List changeData(List list, String key, String valueNew) {
        int size = list.size();
        HashMap map = null;
        List listNew = new ArrayList();
        for (int i = 0; i < size; i++) {
            map = (HashMap) list.get(i);
            // The maps are changed in place, so the caller's original list sees the new value too;
            // the returned list holds the same map objects. Every element must be a HashMap.
            map.put(key, valueNew);
            listNew.add(map);
        }
        return listNew;
    }

    /**
     * 将list中的hashMap的key值改成valueNew(判断是否末级)
     * 
     * @param list
     * @param key
     * @param valueNew
     * @return
     */
    public static List changeDataByLeaf(List list, String key, String valueNew) {
        int size = list.size();
        HashMap map = null;
        for (int i = 0; i < size; i++) {
            map = (HashMap) list.get(i);
            // Only maps whose "is_leaf" equals "1" are updated, and the same list is returned.
            if ("1".equalsIgnoreCase((String) map.get("is_leaf"))) {
                map.put(key, valueNew);
            }
        }
        return list;
    }

    /**
     * 把指定源code的值 放到 指定的code 切将源code清空
     * 
     * @param list
     * @param sourceKey
     * @param aimKey
     * @return
     */
    public static List copyData(List list, String sourceKey, String aimKey) {
        if (list == null) {
            // A null list yields a new empty list rather than null.
            return new ArrayList();
        }
        int size = list.size();
        HashMap map = null;
        List listNew = new ArrayList();
        for (int i = 0; i < size; i++) {
            map = (HashMap) list.get(i);
            // The value is moved rather than copied. The source key stays in the map with a null
            // value instead of being removed.
            map.put(aimKey, map.get(sourceKey));
            map.put(sourceKey, null);
            listNew.add(map);
        }
        return listNew;
    }

    /**
     * 隐藏或者显示指定id的列
     * 
     * @param table
     * @param columnId
     * @param columWidth
     *            显示时的列宽
     * @param isVisible
     */
    public static void changeColumnVisible(FTable table, String columnId, int columWidth, boolean isVisible) {
        // An unknown column id is ignored.
        if (null == table.getColumnById(columnId)) {
            return;
        }
        // 如果是要显示该列，则考虑宽度最大最小值
        if (isVisible) {
            // When showing, the minimum and maximum widths are both set to the given width, which
            // pins the column to it; hiding leaves the width limits as they were.
            Object id = table.getColumnById(columnId).getIdentifier();
            table.getRightActiveTable().getColumn(id).setMaxWidth(columWidth);
            table.getRightActiveTable().getColumn(id).setMinWidth(columWidth);
        }

        table.getColumnById(columnId).setVisible(isVisible);
        // validate and repaint are needed so the layout picks up the width and visibility change
        // at once.
        table.validate();
        table.repaint();
    }

    public static void setVoucherXMLtoLocal(StringBuffer buffer) {
        // Uses a fixed file name, so each save replaces the previous voucher client settings.
        setXMLtoLocal(buffer, "VoucherClientSetting.xml");
    }

    /**
     * 将字符串保存到本地机器
     * 
     * @param buffer
     * @param fileName
     */
    public static void setXMLtoLocal(StringBuffer buffer, String fileName) {
        try {
            String strFile = buffer.toString();
            // The file sits directly in AccBookResource's user home path, joined with a backslash;
            // FileWriter replaces any existing file of that name.
            String path = new StringBuffer().append(AccBookResource.getUserHomePath()).append("\\").append(fileName)
                    .toString();
            // 将信息写到本地中去
            FileWriter output = new FileWriter(path);
            BufferedWriter bw = new BufferedWriter(output);
            if (strFile != null) {
                bw.write(strFile);
            }
            bw.close();
        } catch (Exception ex) {
            // Failures are shown in an error dialog and not rethrown, so callers cannot tell
            // whether the write succeeded.
            DialogUtil.showErrorMessage("生成XML文件错误！", ex);
        }

    }

    /**
     * 将指定的AsXmlElement 封装到一个XmlDocument 的StringBuffer中去。
     * 
     * @param elementList
     * @return StringBuffer
     * @throws Exception
     */
    public static StringBuffer packVoucherSetToXml(List elementList) throws Exception {
        if (null == elementList) {
            // A null list is rejected, but an empty list produces a VoucherManager node with no
            // children.
            throw new Exception("传入的配置信息为空");
        }
        Document doc = XMLUtil.createDocument();
        Element root = doc.createElement("ROOT");

        Element AutoVoucherQuery = doc.createElement("VoucherManager");
        XMLUtil.appendAttribute(AutoVoucherQuery, "id", "vm");
        XMLUtil.appendAttribute(AutoVoucherQuery, "name", "凭证维护配置");
        int size = elementList.size();
        for (int i = 0; i < size; i++) {
            // The result has a ROOT element holding a VoucherManager element with id "vm", and
            // each list entry becomes its child in list order. Every entry must be an
            // org.w3c.dom.Element.
            AutoVoucherQuery.appendChild((Element) elementList.get(i));
        }
        root.appendChild(AutoVoucherQuery);

        doc.appendChild(root);
        // The document is serialized with GB2312 encoding.
        return XMLUtil.xmlDocumentToStringBuffer(doc, "GB2312");
    }

    /**
     * 判断日期格式是否正确
     * 
     * @param date
     * @return
     */
    public static boolean isDateValidate(String date) {
        // The year, month and day characters are rewritten to the dash form before checking, so
        // both styles are accepted.
        date = date.replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
        String[] parts = date.split("\\-");
        String regex = "[0-9]{4}\\-[0-9]{2}\\-[0-9]{2}";
        // Exactly four-, two- and two-digit groups are required, so unpadded forms such as a
        // single-digit month fail here. A match also guarantees that parts has three entries.
        if (!date.matches(regex)) {
            return false;
        }

        int year = DataTools.toint(parts[0]);
        int month = DataTools.toint(parts[1]);
        int day = DataTools.toint(parts[2]);
        // Month 0 or above 12, and day 0, are rejected before the per-month limits are checked.
        if (month < 1 || month > 12) {
            return false;
        }
        if (day < 1) {
            return false;
        }
        try {

            // 31天的月份
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                if (day > 31) {
                    return false;
                }
                return true;
            }
            // 30天的月份
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (day > 30) {
                    return false;
                }
                return true;
            }
            // 2月的月份
            if (month == 2) {
                // In February, day 29 is accepted only when DataTools.isLeapYear reports a leap
                // year; day 30 or later always fails.
                if (DataTools.isLeapYear(year)) {// 如果为闰年
                    if (day > 29) {
                        return false;
                    }
                    return true;
                } else {
                    if (day > 28) {
                        return false;
                    }
                    return true;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
