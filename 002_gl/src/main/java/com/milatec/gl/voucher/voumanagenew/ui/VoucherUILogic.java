/*
 * Static helpers for the voucher-entry screens, keeping no state of their own; tree-input filters
 * read the current set id and year from Global. They build FTable columns, most backed by
 * FTreeAssistInput controls whose search conditions are SQL fragments, and switch column
 * editability, visibility and Enter-key focus movement. They encode and decode "+value#key"
 * reference strings, size and centre windows, check dates and digit strings, and bulk-update DTO
 * or map lists through reflection. They also write settings XML under the user home folder.
 * getRelation narrows an assist tree's search condition using the controlling-element values of
 * the current entry row.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.accbook.util.res.AccBookResource;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IConstants;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.PropertyDescriptor;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 描述：页面布局的逻辑关联实现类
 */
public class VoucherUILogic implements IConstants {

    /**
     * 根据核算体系生成当前的表格列对象
     */
    @SuppressWarnings("rawtypes")
	public static void createDetailElementsTable(CoaDto coaDto, FTable table,
            boolean isEditable) throws Exception {

        // With no detail entries no column is added, not even the sequence or amount column, and
        // the table's enabled flag is left unchanged.
        if (coaDto.getCoaDetail() == null || coaDto.getCoaDetail().isEmpty()) {
            return;
        }

        FBaseTableColumn col = null;
        // 产生序号项
        col = BookUIUtil.getColumn(DETAILS_COLUMN_TITLE[0].toString(),
                DETAILS_COLUMN_ID[0].toString(), -1, null, isEditable);
        table.addColumn(col);

        // The element columns sit between the sequence column and the amount column, so column
        // order is: sequence, one per detail element, amount.
        BookUIUtil.addEleColumns(table, coaDto.getCoaDetailList(), isEditable);

        // 产生金额项
        col = BookUIUtil.getColumn(DETAILS_COLUMN_TITLE[1].toString(), UI_MONEY[2], -1,
                new FDecimalField(), isEditable);
        col.setAlignment("right");
        table.addColumn(col);
        // The whole table's enabled flag follows isEditable, so a read-only table also blocks
        // selection-driven editing, not just the column editors.
        table.setEnabled(isEditable);
    }

    // 网格列生成
    public static FBaseTableColumn getColumnFromEle(String eleSource,
            String title, boolean isEditable, int level) {
        FBaseTableColumn col = new FBaseTableColumn();

        // Ids and fallback titles come from the lower-cased source, e.g. source "AS" gives id
        // "as_id" and name "as_name".
        String name = new StringBuffer().append(eleSource.toLowerCase())
                .append("_name").toString();
        String id = new StringBuffer().append(eleSource.toLowerCase()).append(
                "_id").toString();
        col.setId(id);

        if (DataTools.isNull(title)) {
            col.setTitle(name);
        } else {
            col.setTitle(title);
        }

        FTreeAssistInput ftreeAssInput = new FTreeAssistInput(eleSource);
        ftreeAssInput.setIsSetValueByExistingData(false);

        // Levels -2 and 0 let non-leaf nodes be picked; every other level restricts picking to
        // leaves.
        if ((-2 == level) || (0 == level)) {
            ftreeAssInput.setOnlyLeafCanBeSelected(false);
        } else {
            ftreeAssInput.setOnlyLeafCanBeSelected(true);
        }

        // 对“AS”辅助过滤
        if (eleSource.equals("AS")) {
            // For source "AS" the filter is tied to the current set id and year from Global; other
            // sources only drop deleted and disabled rows.
            ftreeAssInput
                    .setSearchCondition(new StringBuffer()
                            .append(
                                    " and is_deleted = 0 and enabled = 1 and st_id = '")
                            .append(Global.getSetId()).append(
                                    "' and set_year = '").append(
                                    Global.getSetYear()).append("'").toString());
        } else {
            ftreeAssInput
                    .setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
        }

        col.addControl(ftreeAssInput);
        // Width is derived from the generated name, not the title, e.g. "as_name" has 7
        // characters, giving 7 * 25 = 175.
        col.setWidth(name.length() * 25);
        col.setEditable(isEditable);

        return col;
    }
    
    /**
     * 获取核算元素列
     */
    public static FBaseTableColumn getColumnFromEleForCondition(String eleSource,
            String title, boolean isEditable, int level,String condition) {
    	FBaseTableColumn col = new FBaseTableColumn();

        String name = new StringBuffer().append(eleSource.toLowerCase())
                .append("_name").toString();
        String id = new StringBuffer().append(eleSource.toLowerCase()).append(
                "_id").toString();
        col.setId(id);

        if (DataTools.isNull(title)) {
            col.setTitle(name);
        } else {
            col.setTitle(title);
        }

        // For "vouhold" the column built above is discarded and replaced by a plain getColumn
        // column with id equal to the lower-cased source, width 100 and no tree control.
        if("vouhold".equalsIgnoreCase(eleSource)){
        	//凭证类别
        	col = getColumn(title, eleSource.toLowerCase(), 100, null, isEditable);
        }else{
        	FTreeAssistInput ftreeAssInput = new FTreeAssistInput(); 
        	ftreeAssInput.setSource(eleSource.toUpperCase());
        	ftreeAssInput.setIsSetValueByExistingData(false);
        	
        	// Source "SM" shows names without their codes in the tree input.
        	if("SM".equalsIgnoreCase(eleSource.toUpperCase())){
        		ftreeAssInput.setIsCodeShow(false);
        	}

        	//同步科目档位，同步辅助档位
        	if((level > 0) && (level < 6)){
        		// Levels 1 to 5 replace the caller's condition with a level filter, e.g. level 3
        		// gives " and level_num > 0 and level_num <= 3"; in that branch the leaf-only flag
        		// is not set here.
        		condition = new StringBuffer().append(" and level_num > 0 and level_num <= ")
						 .append(level).toString();
        	}else {
				// Outside 1 to 5, level -2 allows non-leaf choices and any other value restricts
				// to leaves.
				if (level == -2) {
					ftreeAssInput.setOnlyLeafCanBeSelected(false);
				}else {
					ftreeAssInput.setOnlyLeafCanBeSelected(true);
				}
        	}
			
        	String scondition = "";
        	
            // 对“AS”后续辅助过滤
            if (eleSource.equals("AS")) {
            	// For "AS" the caller's condition and any level filter are not used; only the set
            	// and year filter applies.
            	scondition = new StringBuffer().append(" and is_deleted = 0 and enabled = 1 and st_id = '").append(Global.getSetId())
            		.append("' and set_year = '").append(Global.getSetYear()).append("'").toString();
            } else {
                // Other sources get the base filter followed by the condition, passed through
                // DataTools.formatNull first.
                scondition =
                		new StringBuffer().append(" and is_deleted = 0 and enabled = 1 ").append(DataTools.formatNull(condition)).toString();
            }
            
            ftreeAssInput.setSearchCondition(scondition);
            col.addControl(ftreeAssInput);
            // Element columns built this way always get a fixed width of 150, unlike
            // getColumnFromEle.
            col.setWidth(150);
            col.setEditable(isEditable);
        }
        
        return col;
    	
    }
    
    // 网格列生成,没有是否可以编辑
    @SuppressWarnings("unused")
	public static FBaseTableColumn getColumnFromEleForCondition(String eleSource,
            String title, int level,String condition) {
        FBaseTableColumn col = new FBaseTableColumn();

        String name = new StringBuffer().append(eleSource.toLowerCase())
                .append("_name").toString();
        String id = new StringBuffer().append(eleSource.toLowerCase()).append(
                "_id").toString();
        col.setId(id);

        if (DataTools.isNull(title)) {
            col.setTitle(name);
        } else {
            col.setTitle(title);
        }
        
        // This overload never calls setEditable, so the column keeps FBaseTableColumn's default
        // editability, and the "vouhold" case uses the four-argument getColumn for the same
        // reason.
        if("vouhold".equalsIgnoreCase(eleSource)){
        	//凭证类别
        	col = getColumn(title, eleSource.toLowerCase(), 100, null);
        }else{
        	FTreeAssistInput ftreeAssInput = new FTreeAssistInput(); 
        	ftreeAssInput.setSource(eleSource.toUpperCase());
        	ftreeAssInput.setIsSetValueByExistingData(false);

        	//同步科目档位，同步辅助档位
        	if((level > 0) && (level < 6)){
        		// As in the editable overload, levels 1 to 5 overwrite the incoming condition with
        		// a level filter.
        		condition = new StringBuffer().append(" and level_num > 0 and level_num <= ")
						 .append(level).toString();
        	}else {
				if (level == -2) {
					ftreeAssInput.setOnlyLeafCanBeSelected(false);
				}else {
					ftreeAssInput.setOnlyLeafCanBeSelected(true);
				}
        	}
			
        	String scondition = "";
        	
            // 对“AS”后续辅助过滤
            if (eleSource.equals("AS")) {
            	scondition = new StringBuffer().append(" and is_deleted = 0 and enabled = 1 and st_id = '").append(Global.getSetId())
            		.append("' and set_year = '").append(Global.getSetYear()).append("'").toString();
            } else {
                scondition =
                		new StringBuffer().append(" and is_deleted = 0 and enabled = 1 ").append(DataTools.formatNull(condition)).toString();
            }
            
            ftreeAssInput.setSearchCondition(scondition);
            col.addControl(ftreeAssInput);
            // Unlike the editable overload, "SM" gets no special code-display handling here.
            col.setWidth(150);
        }
        
        return col;
    	
    }    
    
    /**
     * 生成核算项表格列
     */
    public static FBaseTableColumn getColumnForAs(String columnId,
            String title, String source, int level,String condition) {
        FBaseTableColumn col = new FBaseTableColumn();

        col.setId(columnId);
        col.setTitle(title);

        // The tree input carries all filtering; the column itself is always editable.
        FTreeAssistInput asTreeInput = getTreeForAs(source, level, condition);

        col.addControl(asTreeInput);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Width is 18% of the screen width, e.g. 1920 pixels gives 345.6 before
        // DataTools.doubleToInt converts it.
        col.setWidth(DataTools.doubleToInt(screenSize.getWidth() * 0.18));

        col.setEditable(true);

        return col;
    }

    /**
     * 生成核算项树形输入框
     */
    public static FTreeAssistInput getTreeForAs(String source, int level,String condition) {

        // Unlike the element-column builders, this tree always restricts picking to leaves and
        // passes the level on as the display level.
        FTreeAssistInput asTreeInput = new FTreeAssistInput();
        asTreeInput.setSource(source);
        asTreeInput.setIsSetValueByExistingData(false);
        // 是否只有叶子能选择
        asTreeInput.setOnlyLeafCanBeSelected(true);
        // 显示档位
        asTreeInput.setShowLevel(level);
        // 查询辅助全部采用科目取辅助方式
        condition = new StringBuffer().append(" and is_deleted = 0 and enabled = 1 and st_id = '")
                .append(Global.getSetId()).append("' and set_year = '").append(
                        Global.getSetYear()).append("' ").append(condition)
                .toString();
        // The caller's condition is appended as-is after the set and year filter, so it must be an
        // SQL fragment that can follow "... set_year = '<year>' ".
        asTreeInput.setSearchCondition(condition);

        return asTreeInput;
    }

    /**
     * Builds one column per entry in VOUCHER_COLUMN_TITLE; comp and ids are indexed in step with
     * it, so both must be at least that long.
     */
    public static void createVoucherTable(FTable table, int elementLevel,
            Component[] comp, boolean isEditable, String[] ids) {

        FBaseTableColumn col;
        for (int i = 0; i < VOUCHER_COLUMN_TITLE.length; i++) {
            // Column 1 is always the "AS" tree column and is read-only whatever isEditable says;
            // comp[1] and ids[1] are not used.
            if (i == 1) {
                col = getColumnFromEle("AS", VOUCHER_COLUMN_TITLE[i], false, elementLevel);//可编辑属性写死了
            } else {
                col = BookUIUtil.getColumn(VOUCHER_COLUMN_TITLE[i], ids[i],
                        VOUCHER_COLUMN_WIDTH - 16, (Control) comp[i], isEditable);
            }
            // 设置按钮列及数字列的对齐方式
            if (i > 1) {
                // Every column after index 1 is right-aligned.
                col.setAlignment("right");
            }

            table.addColumn(col);
        }
        //设定分录表格为不可排序
        table.setSortable(false);
    }

    /**
     * 添加空白行
     */
    public static void addBlankRows(FTable table, int rows) {
        // A count below 1 or a null table adds nothing.
        if (rows < 1 || table == null) {
            return;
        }

        for (int i = 0; i < rows; i++) {
            table.addBlankRow();
        }
        return;
    }

    /**
     * 将任一list转化为引用格式，调用者须保证list不为空，且此list内各数据换表结构相同
     */
    @SuppressWarnings("rawtypes")
	public static String formatListToRef(List list, String keyId, String valueId) {
        XMLData data = new XMLData();
        // The result starts with " # " and gains "+value#key" per usable entry, e.g. one row with
        // value "Cash" and key "01" gives " # +Cash#01"; an empty list returns just " # ".
        String strRef = " # ";
        int size = list.size();
        for (int i = 0; i < size; i++) {
            data = (XMLData) list.get(i);
            // Rows whose key or value DataTools.isNull treats as empty are skipped rather than
            // written as blanks.
            if (DataTools.isNull(data.get(keyId))
                    || DataTools.isNull(data.get(valueId))) {
                continue;
            }
            strRef = new StringBuffer().append(strRef).append("+").toString();
            strRef = new StringBuffer().append(strRef).append(
                    (Object) data.get(valueId)).append("#").append(
                    (Object) data.get(keyId)).toString();
        }
        return strRef;
    }

    /**
     * 把返回的list数据存入map生成关系
     */
    @SuppressWarnings("rawtypes")
	public static Map formatListToMap(List list, String keyId) {
        // Rows are keyed by their keyId value; rows with an empty key are dropped, and a repeated
        // key keeps only the last row.
        Map result = new HashMap();

        XMLData data = null;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            data = (XMLData) list.get(i);
            if (DataTools.isNull(data.get(keyId)))
                continue;

            result.put(data.get(keyId), data);
        }
        return result;
    }

    /**
     * Rebinds Enter in both the locked left part and the active right part of the FTable to
     * Swing's "selectNextColumnCell" action, so Enter moves across a row instead of down.
     */
    @SuppressWarnings("static-access")
	public static void setFocusMoveHorizontal(FTable table) {
        table.getRightActiveTable().getInputMap(table.getRightActiveTable().WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        "selectNextColumnCell");
        table.getLeftLockedTable().getInputMap(table.getLeftLockedTable().WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        "selectNextColumnCell");
    }
    
    /**
     * Same Enter-to-next-column binding for a plain JTable, registered in the map used while a
     * child of the table has focus.
     */
    @SuppressWarnings("static-access")
    public static void setFocusMoveHorizontal(JTable table) {
        table.getInputMap(table.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "selectNextColumnCell");
        table.getInputMap(table.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "selectNextColumnCell");
    }
    
    /**
     * map转化为摘要引用格式
     */
    public static String getRefFromMap(Map map) {
        if (map == null) {
            return null;
        }
        int size = map.size();
        Object[] key = map.keySet().toArray();
        // Produces "#" followed by "+key#value" per entry in the map's key iteration order, e.g.
        // {A=x} gives "#+A#x"; an empty map gives "#".
        String summaryContent = "#";
        for (int i = 0; i < size; i++) {
            summaryContent = new StringBuffer().append(summaryContent).append(
                    "+").append(key[i]).append("#").append(map.get(key[i]))
                    .toString();
        }
        return summaryContent;
    }

    /**
     * 设置当前窗口屏幕居中
     */
    public static void setToScreenCenter(Window window) {
        // Window.getSize returns a copy, so clamping it below only affects the computed position;
        // an oversized window is placed at the top-left corner rather than resized.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = window.getSize();

        if (windowSize.height > screenSize.height) {
            windowSize.height = screenSize.height;
        }
        if (windowSize.width > screenSize.width) {
            windowSize.width = screenSize.width;
        }
        // E.g. a 800x600 window on a 1920x1080 screen is placed at (560, 240).
        window.setLocation((screenSize.width - windowSize.width) / 2,
                (screenSize.height - windowSize.height) / 2);
    }

    /**
     * 设置控件大小百分比：控件宽度, 控件高度
     */
    public static Dimension setControlsSize(double doubleWidth,
            double doubleHeight) {
        // Returns the given fractions of the screen size, e.g. 0.5 and 0.25 on 1920x1080 give
        // 960x270.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // A fraction outside 0 to 1 only prints a stack trace; the size is still computed from the
        // given value.
        if (doubleWidth > 1 || doubleWidth < 0) {
            try {
                throw new Exception("宽度的百分比不能为空");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (doubleHeight > 1 || doubleHeight < 0) {
            try {
                throw new Exception("高度的百分比不能为空");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The product goes through a string to a Double, and intValue truncates any fraction.
        int intWidth = Double.valueOf(
                String.valueOf(screenSize.getWidth() * doubleWidth)).intValue();
        int intHeight = Double.valueOf(
                String.valueOf(screenSize.getHeight() * doubleHeight))
                .intValue();

        return new Dimension(intWidth, intHeight);
    }


    /**
     * 从任一符合格式的标准字符串中获取指定内容的编号
     */
    public static String getStringNo(String strStandard, String strContent) {
        String strNo = null;
        String strRegex = "\\+";
        // Returns null if either string is empty or the content does not occur anywhere in the
        // standard string.
        if (strStandard.length() == 0 || strContent.length() == 0
                || strStandard.indexOf(strContent) == -1)
            return strNo;

        // Splitting on "+" gives one "first#second" piece per entry, e.g. "#+A#x+B#y" gives "#",
        // "A#x", "B#y".
        String[] strResult = strStandard.split(strRegex, 0);

        strRegex = "\\#";

        for (int i = 0; i < strResult.length; i++) {
            if (strResult[i].indexOf(strContent, 0) != -1) {
                // The first piece that merely contains the content wins, and its part before "#"
                // is returned, e.g. content "y" returns "B"; containment also matches partial
                // text.
                strNo = strResult[i].split(strRegex)[0];
                break;
            }
        }
        return strNo;
    }

    /**
     * 从任一符合格式的标准字符串中获取指定内容
     */
    public static String getStringContent(String strStandard, String strNo) {
        String strContent = null;
        String strRegex = "\\+";
        // Mirror of getStringNo: finds the first piece containing strNo and returns the part after
        // "#", e.g. "#+A#x+B#y" with "A" returns "x".
        if (strStandard.length() == 0 || strNo.length() == 0
                || strStandard.indexOf(strNo) == -1)
            return strContent;

        String[] strResult = strStandard.split(strRegex, 0);

        strRegex = "\\#";

        for (int i = 0; i < strResult.length; i++) {
            if (strResult[i].indexOf(strNo, 0) != -1) {
                strContent = strResult[i].split(strRegex)[1];
                break;
            }
        }
        return strContent;
    }

    /**
     * 表格列对象
     */
    public static FBaseTableColumn getColumn(String title, String id, int width,
            Control comp, boolean isEditable) {
        // Negative width sizes the column from its title, 50 per character, e.g. a two-character
        // title gives 100.
        FBaseTableColumn col = new FBaseTableColumn();
        col.setId(id);
        col.setTitle(title);

        if (comp != null) {
            col.addControl(comp);
        }

        if (width < 0) {
            col.setWidth(title.length() * 50);
        } else {
            col.setWidth(width);
        }

        col.setEditable(isEditable);

        return col;
    }

    /**
     * 表格列对象
     */
    public static FBaseTableColumn getColumn(String title, String id, int width,
            Control comp) {
        // Same as the five-argument getColumn except that editability is left at
        // FBaseTableColumn's default.
        FBaseTableColumn col = new FBaseTableColumn();
        col.setId(id);
        col.setTitle(title);

        if (comp != null) {
            col.addControl(comp);
        }

        if (width < 0) {
            col.setWidth(title.length() * 50);
        } else {
            col.setWidth(width);
        }
        return col;
    }

    /**
     * 产生提示信息框
     */
    public static MessageBox getMessageBox(String message, String cause) {
        // The cause is shown only when it is non-null, non-empty and not the literal text "null".
        if (cause != null && !cause.equals("") && !cause.equals("null")) {

            return new MessageBox(message, cause, 2, 1);
        } else {
            return new MessageBox(message, 2, 1);
        }
    }
    
    /**
     * 数字验证
     */
    public static boolean compile(String str) {
    	// Accepts only ASCII digits, and because of "*" an empty string also counts as numeric.
    	Pattern pattern = Pattern.compile("[0-9]*");
    	return pattern.matcher(str).matches();
	}    
    
    /**
     * 设置FTable指定列是否可以编辑
     */
	public static void setTableEnabled(FTable table, String columnId, boolean isEditable) {
		// A blank column id or an id with no matching column leaves the table untouched, including
		// its enabled flag.
		if (DataTools.isNull(columnId) || null == table.getColumnById(columnId)) {
			return;
		}
		
		// The table-wide enabled flag is changed along with the single column.
		table.setEnabled(isEditable);
		if (isEditable) {
			// When enabling, the column is given the table's model before being made editable.
			table.getColumnById(columnId).setTableModel((FTableModel)table.getModel());
			table.getColumnById(columnId).setEditable(isEditable);
		} else {
			table.getColumnById(columnId).setEditable(isEditable);
		}
	}
    
    /**
     * 设置FTable整个是否可以编辑
     */
    public static void setTableEnabled(FTable table,boolean isEditable){
    	// A null table is ignored.
    	if(table == null)
    		return;
    	
    	table.setEnabled(isEditable);    		    	

        int columnCount = table.getColumnCount();
    	
        if(isEditable){
    		//设置可以编辑
	        for (int i=0; i<columnCount; i++) {
                // As in the single-column version, each column is given the table's model before
                // its editable flag is set.
                table.getColumnModel().getColumn(i).setTableModel((FTableModel)table.getModel());
	            table.getColumnModel().getColumn(i).setEditable(isEditable);
	        }
	        
    	}else{
			//设置不可以编辑			
			for (int i=0; i<columnCount; i++) {
                table.getColumnModel().getColumn(i).setEditable(isEditable);
                // While disabling, the right-hand table's editing row and column are reset to 0 on
                // each pass.
                table.getRightActiveTable().setEditingRow(0);
                table.getRightActiveTable().setEditingColumn(0);
			}
    	}
    }    

    /**
     * 对list内的数据更新成同一值
     */
    @SuppressWarnings("rawtypes")
	public static List changeData(List list, String key, String valueNew) {
        // Each element must be a GLVoucherDetailDTO; key names a JavaBean property whose setter is
        // called with the String value.
        int size = list.size();
        GLVoucherDetailDTO detailDTO = null;
        PropertyDescriptor pd = null;
        for (int i = 0; i < size; i++) {
            detailDTO = (GLVoucherDetailDTO) list.get(i);
            try {
                pd = new PropertyDescriptor(key, detailDTO.getClass());
                // A missing property or a setter that rejects a String only prints a stack trace,
                // and the loop goes on with the next element; the same list, changed in place, is
                // returned.
                pd.getWriteMethod().invoke(detailDTO, valueNew);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    
    /**
     * 对list内的数据更新成同一值（只针对叶子）
     */
    @SuppressWarnings("rawtypes")
	public static List changeDataByLeaf(List list, String key, String valueNew) {
        int size = list.size();
        GLVoucherDetailDTO detailDTO = null;
        PropertyDescriptor pd = null;
        for (int i = 0; i < size; i++) {
            detailDTO = (GLVoucherDetailDTO) list.get(i);
            // Only entries whose is_leaf value equals "1" are changed; all others keep their
            // current value.
            if(!"1".equalsIgnoreCase(detailDTO.getIs_leaf())){
                continue;
            }
            
            try {
                pd = new PropertyDescriptor(key, detailDTO.getClass());
                pd.getWriteMethod().invoke(detailDTO, valueNew);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }    
    
    /**
     * 将list内的数据的指定值复制到另一值中
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public static List copyData(List list, String sourceKey, String aimKey) {
        // A null list gives a new empty list instead of null.
        if (list==null){
            return new ArrayList();
        }
        int size = list.size();
        HashMap map = null;
        List listNew = new ArrayList();
        for (int i = 0; i < size; i++) {
            // Each element must be a HashMap; its sourceKey value moves to aimKey and sourceKey
            // stays in the map with a null value.
            map = (HashMap) list.get(i);
            //由 key 和 vlaue 构造一个新元素
            map.put(aimKey, map.get(sourceKey));
            // The maps in the returned list are the same objects as in the input list, so the
            // input's maps change too.
            map.put(sourceKey, null);
            //赋值给新的list
            listNew.add(map);
        }
        return listNew;
    }    
    
    /**
     * 控制列是否显示
     */
    public static void changeColumnVisible(FTable table, String columnId, int columWidth,boolean isVisible){
        // An unknown column id is ignored.
        if (null == table.getColumnById(columnId)) {
            return;
        }
        
        if(isVisible){
        	Object id = table.getColumnById(columnId).getIdentifier();
            // Showing a column pins both its minimum and maximum width in the right-hand table to
            // columWidth; hiding only clears the visible flag and leaves the widths as they were.
            table.getRightActiveTable().getColumn(id).setMaxWidth(columWidth);
            table.getRightActiveTable().getColumn(id).setMinWidth(columWidth);
        }
        
        // validate and repaint follow so the layout reflects the new width or visibility at once.
        table.getColumnById(columnId).setVisible(isVisible);
        table.validate();
        table.repaint();
    }
    
	/**
	 * Saves voucher client settings under the fixed name VoucherClientSetting.xml via
	 * setXMLtoLocal.
	 */
	public static void setVoucherXMLtoLocal(StringBuffer buffer) {
		setXMLtoLocal(buffer, "VoucherClientSetting.xml");		
	}

	/**
	 * Writes the buffer's text to a file in the folder given by AccBookResource.getUserHomePath,
	 * replacing any existing file of that name.
	 */
	public static void setXMLtoLocal(StringBuffer buffer, String fileName){
		
		try {   
	        //将XML文件写入到本地磁盘中   
	        String strFile = buffer.toString();   
	        // The folder and file name are joined with a backslash.
	        String path = new StringBuffer().append(AccBookResource.getUserHomePath()).append("\\").append(fileName).toString(); //文件存放路径
	        FileWriter output = new FileWriter(path);   
	        BufferedWriter bw = new BufferedWriter(output);   
	        if (strFile != null) {   
	            bw.write(strFile);   
	        }   
	        bw.close();   
	    } catch (Exception ex) {   
	    	// Any failure, including one from the user-home lookup, is reported in an error dialog
	    	// instead of being thrown.
	    	DialogUtil.showErrorMessage("生成XML文件错误！", ex);
	    }		
	}	
    
	/**
	 * 将凭证维护配置信息打包为XML
	 */
    @SuppressWarnings("rawtypes")
	public static StringBuffer packVoucherSetToXml(List elementList) throws Exception{
    	// A null list is rejected with an exception; an empty list still yields a document with an
    	// empty VoucherManager element.
    	if(null == elementList)
    		throw new  Exception("传入的配置信息为空");
    		
    	Document doc = XMLUtil.createDocument();
    	Element root = doc.createElement("ROOT");
    	// Produces ROOT > VoucherManager(id="vm") with each list item appended as a child in list
    	// order; every item must be a DOM Element.
    	Element AutoVoucherQuery = doc.createElement("VoucherManager");
    	XMLUtil.appendAttribute(AutoVoucherQuery, "id", "vm");
    	XMLUtil.appendAttribute(AutoVoucherQuery, "name", "凭证维护配置");
    	int size = elementList.size();
    	for(int i=0; i<size; i++){
            AutoVoucherQuery.appendChild((Element)elementList.get(i));
    	}
    	root.appendChild(AutoVoucherQuery);
    	doc.appendChild(root);    	

    	// The document is serialized through XMLUtil with the GB2312 encoding.
    	return XMLUtil.xmlDocumentToStringBuffer(doc, "GB2312");
    }
 
    /**
     * 验证手工录入的日期格式是否正确
     */
    public static boolean isDateValidate(String date){
    	//日期格式：2007-11-02
    	date = date.replaceAll("年", "-");
    	// Chinese year and month markers become hyphens and the day marker is removed, so
    	// "2007年11月02日" turns into "2007-11-02".
    	date = date.replaceAll("月", "-");
    	date = date.replaceAll("日", "");
		
		String[] d = date.split("\\-");  
		String regex = "[0-9]{4}\\-[0-9]{2}\\-[0-9]{2}";  
		// Only the exact yyyy-MM-dd shape with two-digit month and day passes, so "2007-11-2" is
		// rejected before any range check.
		if(!date.matches(regex)){
			return false;
		}

		int year = DataTools.toint(d[0]);
		int month = DataTools.toint(d[1]);
		int day = DataTools.toint(d[2]);		

		// Month must be 1 to 12 and day at least 1.
		if(month < 1 || month > 12){
			return false;
		}        
        if(day < 1){
			return false;
		}
        
        //判断日期点
        try
        {
            // The day limit depends on the month, e.g. 2007-04-31 fails because April allows 30.
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
            {
                if (day > 31)
                    return false;
                else
                	return true;
            }
            else if (month == 4 || month == 6 || month == 9 || month == 11)
            {
                if (day > 30)
                	return false;
                else
                	return true;
            }
            else if (month == 2)
            {
                // February allows 29 days when DataTools.isLeapYear reports the year as leap and
                // 28 otherwise, e.g. 2007-02-29 fails.
                if (DataTools.isLeapYear(year))
                {
                    if (day > 29)
                    	return false;
                    else
                    	return true;
                }
                else
                {
                    if (day > 28)
                    	return false;
                    else
                    	return true;
                }
            }else{
            	return true;
            }
        }
        catch (Exception e)
        {
        	return false;
        }
	}

	
	/**
	 * 重新设定辅助查询条件
	 */
    public static void getRelation(FTreeAssistInput tree, ASElementDto asEleDto, FTable table) {
        // Every failure, including a null account, lands in the catch block, which disables and
        // clears the tree and asks for the controlling element values.
        try {
            //获取主控核算要素与当前科目的辅助要素编码
        	if(asEleDto == null){
        		throw new Exception("请输入会计科目");
        	}
        	
            String cond = null;
            // The tree's source element code drives both the lookup of controlling fields and the
            // final condition.
            String source = tree.getSource();
            Map map = new HashMap();
            
            IRelation service = (IRelation)BusinessFactory.getRelationService();			
			//获取数据
            String priCode = service.getPerFieldNames(source, Global.getSetId());

            // The value from getPerFieldNames is used as a comma-separated list of element codes;
            // an empty value leaves the map empty and goes straight to the fallback condition.
            if (!DataTools.isNull(priCode)) {
                // A trailing comma, plus the leading comma added in the checks below, turns
                // "AS,DEPT" into ",AS,DEPT," so ",DEPT," matches only whole codes.
                priCode = new StringBuffer().append(priCode).append(",").toString();

                // If the account has no detail list, or its list does not include the tree's
                // source element, the method returns with the tree's condition unchanged.
                List coaDetailList = asEleDto.getFator();
                if (coaDetailList == null) {
                    return;
                }
                CoaDetailDto coaDTO = null;

                boolean isSame = false;
                for (int i = 0; i < coaDetailList.size(); i++) {
                    coaDTO = (CoaDetailDto) coaDetailList.get(i);
                    if (source.equalsIgnoreCase(coaDTO.getEleCode())) {
                        isSame = true;
                        break;
                    }
                }
                if (!isSame) {
                    return;
                }

                int cdSize = coaDetailList.size();
                String fieldName = null;
                String eleId = null;
                String eleValue = null;
                
                //如果选择了分录行，取分录值(以便上一个核算的值做下一核算的主控)
                int row = table.getSelectedRowModelIndex();
                GLVoucherDetailDTO detailDTO = null;
				// Values come from the selected row's GLVoucherDetailDTO when the model index is
				// in range and holds one, so an earlier element's value on that row can control
				// the next; otherwise the table's current XMLData row is read.
				if (row != -1) {
					int size = table.getData().size();
					if (row < size) {
						if(table.getData().get(row) instanceof GLVoucherDetailDTO){
							detailDTO = (GLVoucherDetailDTO) table.getData().get(row);
						}
					}
				}
				XMLData data = table.getCurrentRow();
				
				// When AS is among the controlling codes, it is always mapped to the account's own
				// chr_id.
				if(priCode.indexOf("AS,") != -1)
					map.put("AS", asEleDto.getChr_id());
				
                // Each of the account's elements is read through its "<code>_id" property; a
                // missing getter throws and ends in the catch block.
                for (int i = 0; i < cdSize; i++) {
                	eleValue = "";
                	fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
    			    eleId = new StringBuffer().append(fieldName.toLowerCase()).append("_id").toString();
    			    //获取辅助核算id
    			    //如果选择了分录行，取分录值(以便上一个核算的值做下一核算的主控)
    			    if(detailDTO != null){
                    	PropertyDescriptor pd = new PropertyDescriptor(eleId, detailDTO.getClass());
                        Object object = pd.getReadMethod().invoke(detailDTO, null);
                        if(!DataTools.isNull(object))
                        	eleValue = String.valueOf(object);
                    }else{
                    	if(!DataTools.isNull(data.get(eleId)))
                    		eleValue =  String.valueOf((Object) data.get(eleId));
                    }
                    
    			    //当核算类型在主控元素中，则保存非空辅助项素值，若为空则存入null．
                    if(!DataTools.isNull(eleValue) && ( new StringBuffer().append(",").append(priCode).toString()
                            .indexOf(new StringBuffer().append(",").append(fieldName.toUpperCase()).append(",").toString()) != -1 )
                            )
                    {
                        // An element listed as controlling is stored under its upper-case code
                        // with its value, or with null when the value is empty; elements not
                        // listed are left out.
                        map.put(fieldName.toUpperCase(), (String)DataTools.formatNull(eleValue));
                    }
                    else if((new StringBuffer().append(",").append(priCode).toString()
                            .indexOf(new StringBuffer().append(",").append(fieldName.toUpperCase()).append(",").toString()) != -1))
                    {
                        map.put(fieldName.toUpperCase(),null);
                    }
                }
            }
            // An empty map falls back to the condition built from the account id alone; otherwise
            // the condition comes from the mapped controlling values, both at the control level
            // found for the source.
            if (map.isEmpty()) {
                cond = RelationUtil.disposeBsAndInBsType(source,
                		asEleDto.getChr_id(),RelationUtil.getControlLevel(asEleDto.getFator(), source));
            } else {
                cond = RelationUtil.getRelationCondition(source,
                        map,RelationUtil.getControlLevel(asEleDto.getFator(), source));
            }
            // The new condition is applied to the tree, which is then revalidated and repainted to
            // show it.
            RelationUtil.changeTreeSearchCondition(tree, asEleDto.getFator(), cond, source);
            tree.validate();
            tree.repaint();
        } catch (Exception e1) {
        	e1.printStackTrace();
        	// On failure the tree is made read-only, disabled and emptied before the message box
        	// opens.
        	tree.setEditable(false);
        	tree.setEnabled(false);
        	tree.setValue("");
            getMessageBox("请先填入该科目的主控要素值", e1.getMessage()).setVisible(true);
        }
    }
}
