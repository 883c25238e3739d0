/*
 * Edits the detail lines of one voucher entry for one account. It has an optional mode, used when
 * asEleDto.getIs_spread() is 1, in which the table shows rows grouped as a tree under the
 * account's first element, and only rows with is_leaf "1" can be edited. transformDetails turns
 * the incoming detail rows into table rows. Inserts and deletes re-sum the leaf rows through
 * countDetailMoney, then refill the shared detailList in place with leaf rows that carry money on
 * the current debit or credit side; getData returns that list. A relation editor, opened from a
 * tool button or a right-click menu, saves links between the selected first-element value and
 * secondary-element values and adds rows for newly linked values. A locate dialog supplies a
 * key/value pair that selectRow uses to find a matching row and scroll to it.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.collect.ibs.ITreeDataBuilding;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanage.priele.ibs.IShowByPriEle;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;

/**
 * 该类提供会计凭证管理中明细账级的编辑功能。
 */
public class ApposeDetailPanel extends DetailPanel {

    private static final long serialVersionUID = 650817919977759858L;

    /**
     * Tool button that opens the same relation editor as the right-click menu item.
     */
    private FButton btnRelationRow;

    private IShowByPriEle showService;

    private ITreeDataBuilding treeDataBuilding;

    private IElesRelation relationService;

    private IElementService eleService;

    /**
     * The list last passed to transformDetails, kept by reference. getData, doDeleteRowAction and
     * addRowToTable clear and refill it in place, so any caller holding the same list sees the
     * current leaf detail rows.
     */
    private List detailList = null;

    /**
     * Right-click menu with a single relation-maintenance item. It is attached to the table here
     * and again in doDetailTableExtendAction.
     */
    private PopupMenu popup = null;

    private IBooksetService bookset;

    /**
     * All services are fetched from BusinessFactory once per panel. The button listener and the
     * popup both route to editElesRelation, so the two entry points run the same checks.
     */
    public ApposeDetailPanel() {
        super();
        btnRelationRow = CustomButton.getToolButton("转账/tiaojianshezhi.gif", "");
        showService = (IShowByPriEle) BusinessFactory.getShowByPriEleService();
        treeDataBuilding = (ITreeDataBuilding) BusinessFactory.getTreeDataBuildingService();
        relationService = (IElesRelation) BusinessFactory.getElesRelationService();
        eleService = (IElementService) BusinessFactory.getElementService();
        bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();
        btnRelationRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editElesRelation();
            }
        });
        detailBtnPanel.add(btnRelationRow);
        // The inherited radio control is hidden here, and setViewEnabled keeps it read-only
        // whatever state is requested.
        radio.setVisible(false);

        popup = createPopupMenu();
        compDetailTable.add(popup);
    }

    /**
     * 页面对外数据接口，返回当前的数据，并根据页面的状态维护界面需要内存里添加的缓存数据
     */
    public List getData() {
        // Editing is stopped first so that a value still in a cell editor is committed to the row
        // data before it is read.
        compDetailTable.stopEditing();
        // In tree mode the table also holds summary rows built by showService. Only leaf rows with
        // nonzero money on the current side are copied back into detailList, and the caller gets
        // that list rather than the raw table rows. detailList is null until transformDetails has
        // run, and that null is returned as is.
        if (isShowByEle()) {
            if (detailList != null) {
                List list = DataTools.cloneList(getDetailList(compDetailTable.getData()));
                detailList.clear();
                detailList.addAll(list);
            }
            return detailList;
        } else {
            return compDetailTable.getData();
        }
    }

    /**
     * 根据传入的布尔值确定页面编辑区域及按钮的可编辑状态，如果为true则可编辑，否则不可编辑。
     *
     * @param isEnabled
     */
    public void setViewEnabled(boolean isEnabled) {
        super.setViewEnabled(isEnabled);
        // In tree mode the first-element column stays read-only even when the panel is enabled,
        // because each row's position in the tree is fixed by that value.
        if (isShowByEle() && null != asEleDto && null != asEleDto.getFator() && !asEleDto.getFator().isEmpty()) {
            compDetailTable.getColumnById(getEleFieldName(0).toLowerCase()).setEditable(false);
        }
        radio.setEditable(false);
        btnRelationRow.setEnabled(isEnabled);
    }

    /**
     * 添加编辑区域中各按钮及列表的监听器
     */
    protected void initListener() {
        super.initListener();
    }

    protected void detailTableMouseClickAction(MouseEvent e) {
        // isEnabled comes from the parent panel, so right-clicks are ignored while the view is
        // locked. BUTTON3_MASK tests for the right mouse button.
        if (isEnabled) {
            super.detailTableMouseClickAction(e);
            int mods = e.getModifiers();
            // 右键弹出关联关系菜单
            if ((mods & MouseEvent.BUTTON3_MASK) != 0) {
                popup.show(compDetailTable, e.getX(), e.getY());
            }
        }
    }

    protected int[] getControlsWidthPercent() {
        return new int[]{0, 4, 6, 10, 0, 0, 9, 7, 4};
    }

    /**
     * 编辑明细关联关系
     */
    private void editElesRelation() {
        // Two checks run before the relation editor opens. A row must be selected, and zero-amount
        // rows must be displayed (ApposeVoucherView.isDisplayZero). Further checks follow in
        // isContinueEditRelation.
        if (-1 == compDetailTable.getCurrentRowIndex()) {
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return;
        }
        if (!ApposeVoucherView.isDisplayZero) {
            VoucherUILogic.getMessageBox("当前状态为过滤零金额,不可编辑关联关系", null).setVisible(true);
            return;
        }
        String priEleFieldName = getEleFieldName(0);
        String priEleFieldTitle = getEleFieldTitle(0);
        String secEleFieldName = getEleFieldName(1);
        String secEleFieldTitle = getEleFieldTitle(1);
        // The primary value is read from the "<element>_code" key of the current row. For an
        // element code such as DEPT, the key is "dept_code".
        String priEleValue = null == priEleFieldName ? null : (String) compDetailTable.getCurrentRow()
                .get(priEleFieldName.toLowerCase() + "_code");
        if (!isContinueEditRelation(secEleFieldName)) {
            return;
        } else {
            showRelationEditView(priEleFieldName, secEleFieldName, priEleFieldTitle, secEleFieldTitle, priEleValue);
        }
    }

    /**
     * 判断科目是否展开，如果是返回true，否则返回false
     *
     * @return
     */
    private boolean isShowByEle() {
        // True only when an account is loaded and its is_spread flag is 1. Almost every override
        // in this class branches on this test.
        if (null != asEleDto && asEleDto.getIs_spread() == 1) {
            return true;
        }
        return false;
    }


    /**
     * 根据科目信息动态添加明细列表列。
     */
    protected void addColumnByCoa() {
        // In tree mode the column at model index 1 is swapped for a read-only text column whose id
        // is the first element code in lower case. The new column is appended and then moved from
        // the last position back to index 1. The fator list must hold at least one entry here,
        // since get(0) is called without a size check.
        super.addColumnByCoa();
        if (isShowByEle()) {
            String eleCode = null;
            String eleName = null;
            List eleList = asEleDto.getFator();
            eleCode = ((CoaDetailDto) eleList.get(0)).getEleCode();
            eleName = ((CoaDetailDto) eleList.get(0)).getEleName();

            compDetailTable.removeColumn(compDetailTable.getColumnModel().getColumn(1));
            FBaseTableColumn col = null;
            col = new FBaseTableColumn();
            col.setAlignment("left");
            col.addControl(new FTextField());
            col.setWidth(150);
            col.setTitle(eleName);
            col.setId(eleCode.toLowerCase());
            col.setEditable(false);
            compDetailTable.addColumn(col);
            compDetailTable.getRightActiveTable().moveColumn(compDetailTable.getColumnCount() - 1, 1);
        }

    }

    protected boolean isUsedByPatchModify(String eleCode) {
        // Batch modification skips the first element in tree mode, because changing it would move
        // rows between tree groups.
        if (isShowByEle() && eleCode.equals(getEleFieldName(0))) {
            return false;
        }
        return true;
    }

    /**
     * 根据传入科目id和数据信息显示凭证明细
     *
     * @param list
     * @return List
     */
    @SuppressWarnings("unchecked")
    protected List transformDetails(List list) {
        // The caller's list is stored by reference before any conversion, so later in-place
        // refills of detailList change that same list.
        detailList = list;
        if (isShowByEle()) {
            List eleList = asEleDto.getFator();
            List resultList = new ArrayList();
            List relationList = new ArrayList();
            BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
            // Relation conditions are loaded only when the account-set parameter turns voucher
            // relations on. Otherwise an empty list is passed to showService.
            if (paraDTO.isVouStartRelation()) {
                relationList = setRelation();
            }
            try {
                resultList = showService.getResultList(eleList, list, asEleDto.getChr_id(), ApposeVoucherView.isDisplayZero, relationList);
                return resultList;
            } catch (Exception e) {
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                viewHasWrong = true;
                setViewEnabled(false);
                if (null != eleList && !eleList.isEmpty()) {
                    String eleCode = ((CoaDetailDto) eleList.get(0)).getEleCode();
                    return getFirstElementInfo(list, eleCode);
                }
                return list;
            }
        }
        return list;
    }

    private List setRelation() {
        List result = new ArrayList();
        try {
            Map map = new HashMap();
            List coaDetailList = null;
            coaDetailList = asEleDto.getFator();
            int listLength = coaDetailList.size();
            String eleCode = null;
            if (null != coaDetailList && !coaDetailList.isEmpty()) {
                eleCode = ((CoaDetailDto) coaDetailList.get(0)).getEleCode();
            }
            if (!DataTools.isNull(eleCode)) {
                // The query map carries the account's id under "AS" and its code under "ASCODE".
                // The first element code is upper-cased and passed to PlatformRelationUtil
                // together with the current set year.
                map.put("AS", asEleDto.getChr_id());
                map.put("ASCODE", asEleDto.getChr_code());
                String setYear = Global.getSetYear();
                result = PlatformRelationUtil.getRelationConditionList(eleCode.toUpperCase(), map, setYear);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            VoucherUILogic.getMessageBox("查询基础数据异常", e1.getMessage()).setVisible(true);
        }
        return result;
    }

    /**
     * Fills the display column of each row in place with code and name joined by one space. For
     * example, code "101" and name "Cash" give "101 Cash". Each row is also marked as a leaf, so
     * the rows stay editable in the flat fallback. A null or empty list, or a blank element code,
     * is returned unchanged.
     */
    protected List getFirstElementInfo(List list, String eleCode) {
        if (list == null || list.isEmpty() || DataTools.isNull(eleCode)) {
            return list;
        }
        int size = list.size();
        XMLData data = null;
        for (int i = 0; i < size; i++) {
            data = (XMLData) list.get(i);
            data.put(eleCode.toLowerCase(), DataTools.formatNull(data.get(eleCode.toLowerCase() + "_code"))
                    + " " + DataTools.formatNull(data.get(eleCode.toLowerCase() + "_name")));
            data.put("is_leaf", "1");
        }
        return list;
    }

    /**
     * 删除按钮点击后的处理函数。
     */
    protected void doDeleteRowAction() {
        if (isShowByEle()) {
            int row = compDetailTable.getCurrentRowIndex();
            if (row == -1) {

            } else if (!"1".equals(compDetailTable.getCurrentRow().get("is_leaf"))) {
                VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
                return;
            } else {
                String ele = getEleFieldName(0).toLowerCase();
                String eleId = ele + "_id";
                String eleCode = ele + "_code";
                String eleName = ele + "_name";
                // A leaf may be deleted only when the row just above or just below shares its
                // first-element id. This keeps at least one row for each first-element group. Both
                // neighbours go through isEleIdEquals, which treats a null row as not matching.
                XMLData previousData = (XMLData) compDetailTable.getDataByIndex(row - 1);
                XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
                XMLData nextData = (XMLData) compDetailTable.getDataByIndex(row + 1);
                if (!isEleIdEquals(previousData, data, eleId)
                        && !isEleIdEquals(nextData, data, eleId)) {
                    VoucherUILogic.getMessageBox("无法删除，至少要存在一条包含当前行首要素的数据", null).setVisible(true);
                    return;
                }
            }
        }

        super.doDeleteRowAction();
        // After the base delete, the summary rows are rebuilt from the remaining leaves for the
        // current side, and detailList is refilled with the leaf rows that carry money.
        if (isShowByEle()) {
            if (isDebit()) {
                countDetailMoney("deb_money");
            } else {
                countDetailMoney("cre_money");
            }
            detailList.clear();
            detailList.addAll(getDetailList(compDetailTable.getData()));
        }
    }


    /**
     * 判断前行、后行和当前行信息，如不为空且信息相等，则返回true，否则返回false
     *
     * @param preData
     * @param secData
     * @param eleId
     * @return
     */
    private boolean isEleIdEquals(XMLData preData, XMLData secData, String eleId) {
        // Both rows must be present and both values non-blank before they are compared. Two rows
        // with blank ids therefore never count as the same group.
        if (null != preData && null != secData
                && !DataTools.isNull(preData.get(eleId))
                && !DataTools.isNull(secData.get(eleId))
                && preData.get(eleId).equals(secData.get(eleId))) {
            return true;
        }
        return false;
    }

    /**
     * 修改按钮点击后的处理函数。
     */
    protected void showEditingDialog(int editType) {
        // In tree mode the edit dialog is refused for summary rows. With no row selected, the base
        // class decides what to do.
        if (isShowByEle()
                && compDetailTable.getCurrentRowIndex() != -1
                && !"1".equals(compDetailTable.getCurrentRow().get("is_leaf"))) {
            VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
            return;
        }
        super.showEditingDialog(editType);
    }

    /**
     * 获取默认的插入数据
     */
    protected XMLData getDefaultInsertData() {
        XMLData rowData = super.getDefaultInsertData();
        // Both money fields start as empty strings, so a new row carries no amount until the user
        // enters one.
        rowData.put("deb_money", "");
        rowData.put("cre_money", "");
        if (isShowByEle()) {
            List eleList = asEleDto.getFator();
            String eleCode = ((CoaDetailDto) eleList.get(0)).getEleCode();
            String eleId = eleCode.toLowerCase() + "_id";
            String eleValueCode = eleCode.toLowerCase() + "_code";
            String eleName = eleCode.toLowerCase() + "_name";
            XMLData curData = compDetailTable.getCurrentRow();
            // With no row selected, the first leaf row in the table is used as the template and is
            // selected. This gives later code in addRowToTable a current row to work from.
            if (null == curData) {
                int rowCount = compDetailTable.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    if ("1".equals(((XMLData) compDetailTable.getDataByIndex(i))
                            .get("is_leaf"))) {
                        curData = (XMLData) compDetailTable.getDataByIndex(i);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                }
            }

            if (null == curData) {
                // Returns null when the table has no leaf row. addRowToTable reports a null row as
                // empty data.
                return null;
            }
            // The new row takes the first element's id, code, name and display value from the
            // template row, and the secondary id when the account has more than one element. It
            // therefore lands in the same tree group.
            rowData.put(eleId, curData.get(eleId));
            rowData.put(eleValueCode, curData.get(eleValueCode));
            rowData.put(eleName, curData.get(eleName));
            rowData.put(eleCode.toLowerCase(), curData.get(eleCode.toLowerCase()));
            rowData.put("is_leaf", "1");
            if (eleList.size() > 1) {
                String secEleId = ((CoaDetailDto) eleList.get(1)).getEleCode()
                        .toLowerCase() + "_id";
                rowData.put(secEleId, curData.get(secEleId));
            }
        }
        return rowData;
    }

    /**
     * 将新增加的数据添加到列表指定位置处
     *
     * @param editType
     * @param rowData
     */
    protected void addRowToTable(int editType, XMLData rowData) {
        if (rowData == null) {
            VoucherUILogic.getMessageBox("传入的数据为空", null).setVisible(true);
            return;
        }
        // Outside tree mode the base class inserts the row. In tree mode a row without is_leaf "1"
        // is dropped without a message.
        if (!isShowByEle()) {
            super.addRowToTable(editType, rowData);
            return;
        } else if (!"1".equals(rowData.get("is_leaf"))) {
            return;
        }
        int currentRow = compDetailTable.getCurrentRowIndex();
        int rowCount = compDetailTable.getRowCount();
        String fieldName = getEleFieldName(0);
        String eleCode = fieldName.toLowerCase() + "_code";
        String secFieldName = null;
        String secEleId = null;
        String secEleCode = null;
        if (asEleDto.getFator().size() > 1) {
            secFieldName = getEleFieldName(1);
            secEleId = secFieldName.toLowerCase() + "_id";
            secEleCode = secFieldName.toLowerCase() + "_code";
        }
        CommonElementDto ce = null;
        // For editType 2, the rows are walked in order and the new row goes before the first row
        // it sorts ahead of. Rows are compared by first-element code and then by secondary code,
        // both as strings. For example, with codes "101" and "103" in the table, a new "102" meets
        // "103" at index 1 and is inserted there.
        if (2 == editType) {
            XMLData nextData = null;
            for (int i = 0; i < rowCount; i++) {
                nextData = (XMLData) compDetailTable.getDataByIndex(i);
                if (null == nextData || null == nextData.get(eleCode)) {
                    continue;
                }
                // A row that has a secondary id but no secondary code gets its code looked up and
                // stored first, so the string comparison below has a value to compare.
                if (DataTools.isNull(nextData.get(secEleCode))
                        && !DataTools.isNull(nextData.get(secEleId))) {
                    ce = eleService.findEleValue("", secFieldName.toUpperCase(),
                            (String) nextData.get(secEleId));
                    nextData.put(secEleCode, ce.getChr_code());
                }
                String ss = (String) rowData.get(eleCode);
                if (ss.compareTo((String) nextData.get(eleCode)) <= 0) {
                    if (ss.compareTo((String) nextData.get(eleCode)) != 0) {
                        compDetailTable.addBlankRow(i);
                        compDetailTable.getDataByIndex(i).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                    if (null == rowData.get(secEleCode)) {
                        compDetailTable.addBlankRow(i);
                        compDetailTable.getDataByIndex(i).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                    // When the first-element codes match and the existing row has no secondary
                    // code, that row is overwritten instead of a new row being added.
                    if (null == nextData.get(secEleCode)) {
                        compDetailTable.getDataByIndex(i).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                    if (((String) rowData.get(secEleCode)).compareTo((String) nextData
                            .get(secEleCode)) < 0) {
                        compDetailTable.addBlankRow(i);
                        compDetailTable.getDataByIndex(i).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                    // When the codes match and the new secondary code sorts after every row up to
                    // the last, the row is appended at the end.
                    if (rowCount == i + 1) {
                        compDetailTable.addBlankRow();
                        compDetailTable.getDataByIndex(rowCount).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(rowCount, rowCount);
                        break;
                    }
                }
            }
        } else if (1 == editType) {
            // For editType 1, a current row with zero debit and zero credit is reused. It is
            // overwritten when its secondary code is blank or the same as the new one. When the
            // secondary code differs, a new row is inserted at the current position and the
            // selection index is stepped back by one.
            if (DataTools.todouble(compDetailTable.getDataByIndex(currentRow)
                    .get("deb_money")) == 0
                    && DataTools.todouble(compDetailTable.getDataByIndex(
                    currentRow).get("cre_money")) == 0) {
                if (DataTools.isNull(compDetailTable.getCurrentRow().get(
                        secEleCode))) {
                    compDetailTable.getCurrentRow().putAll(rowData);
                } else if (((String) rowData.get(secEleCode))
                        .compareTo((String) compDetailTable.getCurrentRow()
                                .get(secEleCode)) != 0) {
                    compDetailTable.addBlankRow(currentRow);
                    compDetailTable.getDataByIndex(currentRow).putAll(rowData);
                    currentRow--;
                } else {
                    compDetailTable.getCurrentRow().putAll(rowData);
                }
                compDetailTable.setRowSelectionInterval(currentRow, currentRow);
            } else {
                compDetailTable.addBlankRow(currentRow + 1);
                compDetailTable.getDataByIndex(currentRow + 1).putAll(rowData);
                compDetailTable.setRowSelectionInterval(currentRow, currentRow);
            }
        } else {
            compDetailTable.getCurrentRow().putAll(rowData);
        }

        // Summary rows are recomputed for the current side, and detailList is refilled from the
        // table. Callers of getData then see the inserted row.
        if (isDebit()) {
            countDetailMoney("deb_money");
        } else {
            countDetailMoney("cre_money");
        }

        detailList.clear();
        detailList.addAll(getDetailList(compDetailTable.getData()));
    }

    protected void doDetailTableExtendAction() {
        compDetailTable.add(popup);
        if (isShowByEle()) {
            // Sorting is turned off in tree mode. Inserts, deletes and the neighbour check rely on
            // the table's row order matching the tree grouping.
            compDetailTable.setSortable(false);
        }
        addDefaultFocusListenerToDetailTable();
        debMoneyControl.getEditor().addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
            }

            // Leaving the debit or credit editor re-sums that column. Parent rows therefore follow
            // each amount as soon as the field loses focus.
            public void focusLost(FocusEvent e) {
                countDetailMoney("deb_money");
            }

        });
        creMoneyControl.getEditor().addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                countDetailMoney("cre_money");
            }

        });
    }

    protected List getPatchModifyData(List detailList, String value, String valueNew) {
        if (isShowByEle()) {
            // In tree mode batch changes go through VoucherUILogic.changeDataByLeaf instead of the
            // base implementation.
            return VoucherUILogic.changeDataByLeaf(detailList, value, valueNew);
        } else {
            return super.getPatchModifyData(detailList, value, valueNew);
        }
    }

    /**
     * 按首要素对末级行的金额列重新汇总并刷新明细列表。
     */
    private void countDetailMoney(String moneyColumnId) {
        // Only leaf rows are summed, grouped by the first element field and filtered by the
        // zero-display setting. The table is rebuilt from the result, so summary rows are
        // regenerated and never added together twice. The selection is restored by row index.
        if (isShowByEle()) {
            int row = compDetailTable.getCurrentRowIndex();
            List sumFields = new ArrayList();
            sumFields.add(moneyColumnId);
            List newList = null;
            try {
                newList = treeDataBuilding.sumList(getBaseList(compDetailTable
                                .getData()), sumFields, getEleFieldName(0),
                        ApposeVoucherView.isDisplayZero);
            } catch (Exception e) {
                e.printStackTrace();
            }
            compDetailTable.setData(newList);
            compDetailTable.setColumnSelectionAllowed(false);
            if (-1 != row) {
                compDetailTable.setRowSelectionInterval(row, row);
            }
        }
        // lastIndex and lastDetailLine are refreshed in both modes, so the inherited state points
        // at the current row after every recount.
        lastIndex = compDetailTable.getCurrentRowIndex();
        XMLData data = ((XMLData) compDetailTable.getDataByIndex(lastIndex));
        lastDetailLine = compDetailTable.getCurrentRow();
    }

    /**
     * 从上一次操作的末级行向上查找其上级的层级。
     *
     * @param moneyColumnId
     * @param oldValue
     * @param newValue
     * @return void
     */
    private void sumDetailMoney(String moneyColumnId, String oldValue, String newValue) {
        if (isShowByEle()) {
            if (lastIndex < 0 || lastIndex > compDetailTable.getRowCount())
                return;
            if (lastDetailLine == null)
                return;
            if (!"1".equals((String) lastDetailLine.get("is_leaf"))) //判断是不是末级:非末级不处理
                return;
            XMLData aLine = null;
            int curLevel = Integer.parseInt((String) lastDetailLine.get("level_num"));    //当前行的数据层级
            int level = 0;
            int cur = curLevel;
            for (int i = lastIndex - 1; i >= 0; i--) //向上找看是不是父节点
            {
                aLine = (XMLData) compDetailTable.getData().get(i);
                level = Integer.parseInt((String) aLine.get("level_num"));
                if (curLevel > level && cur > level) {
                    cur = level;
                }
            }
        }
    }

    /**
     * 根据传入的列表返回其中的末级行。
     *
     * @param tableList
     * @return
     */
    private List getBaseList(List tableList) {
        // Keeps rows whose is_leaf is "1", ignoring case. These are the inputs for re-summing.
        List baseList = new ArrayList();
        if (tableList != null && !tableList.isEmpty()) {
            String isLeaf = "";
            XMLData baseData = null;
            for (int i = 0; i < tableList.size(); i++) {
                baseData = (XMLData) tableList.get(i);
                isLeaf = (String) baseData.get("is_leaf");
                if ("1".equalsIgnoreCase(isLeaf)) {
                    baseList.add(baseData);
                }
            }
        }
        return baseList;
    }

    /**
     * 返回要显示的明细行
     *
     * @param tableList
     * @return
     */
    private List getDetailList(List tableList) {
        // Keeps leaf rows whose amount on the current side is nonzero. On the debit side, a leaf
        // with deb_money "0" is dropped and one with "12.5" is kept. This is what goes back into
        // detailList.
        List baseList = new ArrayList();
        if (tableList != null && !tableList.isEmpty()) {
            String isLeaf = "";
            XMLData baseData = null;
            boolean isDebit = isDebit();
            for (int i = 0; i < tableList.size(); i++) {
                baseData = (XMLData) tableList.get(i);
                isLeaf = (String) baseData.get("is_leaf");
                if ("1".equalsIgnoreCase(isLeaf)) {
                    if (isDebit) {
                        if (0. != (DataTools.todouble(baseData.get("deb_money")))) {
                            baseList.add(baseData);
                        }
                    } else {
                        if (0. != (DataTools.todouble(baseData.get("cre_money")))) {
                            baseList.add(baseData);
                        }
                    }
                }
            }
        }
        return baseList;
    }

    /**
     * 将明细列表中各个数据控制添加一个默认的焦点事件监听,用于在编辑状态下数据输入的有效性判读
     */
    private void addDefaultFocusListenerToDetailTable() {
        if (isShowByEle()) {
            ControlFocusListener cfl = null;
            AbstractDataField comp = null;
            // Each column's first sub-control gets its own listener. That listener enables editing
            // only on leaf rows and writes values back into the row map.
            for (int i = 0; i < compDetailTable.getColumnCount(); i++) {
                comp = (AbstractDataField) compDetailTable.getColumnModel()
                        .getColumn(i).getSubControls().get(0);
                cfl = new ControlFocusListener(comp);
                comp.getEditor().addFocusListener(cfl);
            }
        }
    }

    class ControlFocusListener implements FocusListener {
        /**
         * One listener per column control. It records the row, column id and row map when focus
         * arrives and uses them again when focus leaves.
         */
        AbstractDataField comp;

        int row = -1;

        int column = -1;

        String columnId = null;

        XMLData data = null;

        public ControlFocusListener(AbstractDataField comp) {
            this.comp = comp;
        }

        public void focusGained(FocusEvent e) {
            // In tree mode the control is editable and enabled only on leaf rows. Summary rows are
            // locked because countDetailMoney rebuilds their amounts.
            String isLeaf = (String) compDetailTable.getCurrentRow().get("is_leaf");
            row = compDetailTable.getCurrentRowIndex();
            column = compDetailTable.getRightActiveTable().getSelectedColumn();
            columnId = compDetailTable.getColumnModel().getColumn(column).getId();
            data = compDetailTable.getCurrentRow();
            if (1 == asEleDto.getIs_spread()) {
                if ("1".equalsIgnoreCase(isLeaf)) {
                    comp.setEditable(true);
                    comp.setEnabled(true);
                } else {
                    comp.setEditable(false);
                    comp.setEnabled(false);
                }
            } else {
                comp.setEditable(true);
                comp.setEnabled(true);
            }
        }

        public void focusLost(FocusEvent e) {
            // The value is written into the row map captured when focus was gained, under the
            // column id captured then. If nothing was captured, or no row is selected, nothing is
            // written.
            if (-1 != compDetailTable.getCurrentRowIndex() && null != data) {
                data.put(columnId, comp.getValue());
            }
        }

    }

    /**
     * 获取科目中默认显示的要素字段、代码
     *
     * @param point
     * @return
     */
    private String getEleFieldName(int point) {
        // Returns the element code at the given position in the account's fator list, or null when
        // the list is too short. For a single-element account, position 1 gives null, which
        // isContinueEditRelation reads as "only one element".
        if (asEleDto != null && asEleDto.getFator() != null
                && asEleDto.getFator().size() >= (point + 1)) {
            Object obj = asEleDto.getFator().get(point);
            if (null != obj) {
                return ((CoaDetailDto) obj).getEleCode();
            }
        }
        return null;
    }

    /**
     * 获取科目中默认显示的要素字段、名称
     *
     * @param point
     * @return
     */
    private String getEleFieldTitle(int point) {
        if (asEleDto != null && asEleDto.getFator() != null
                && asEleDto.getFator().size() >= (point + 1)) {
            Object obj = asEleDto.getFator().get(point);
            if (null != obj) {
                return ((CoaDetailDto) obj).getEleName();
            }
        }
        return null;
    }

    /**
     * 根据科目层级、当前数据及当前页面状态，判断是否继续编辑关联关系，满足条件返回true，
     * 否则返回false并给出信息提示
     *
     * @param secEleFieldName
     * @return
     */
    private boolean isContinueEditRelation(String secEleFieldName) {
        // The checks run in a fixed order: tree mode, then a selected row, then a secondary
        // element, then a leaf row. The user sees only the first failure.
        int currentRow = compDetailTable.getCurrentRowIndex();

        if (!isShowByEle()) {
            VoucherUILogic.getMessageBox("当前会计科目不是首要素展开，不能编辑关联关系", null).setVisible(true);
            return false;
        } else if (-1 == currentRow) {
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return false;
        } else if (null == secEleFieldName) {
            VoucherUILogic.getMessageBox("当前科目只存在一个要素，无法配置关联关系", null).setVisible(true);
            return false;
        } else if (!"1".equals(compDetailTable.getCurrentRow().get("is_leaf"))) {
            VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 展示关联关系编辑窗口。
     *
     * @param priEleFieldName
     * @param secEleFieldName
     * @param priEleFieldTitle
     * @param secEleFieldTitle
     * @param priEleValue
     */
    private void showRelationEditView(String priEleFieldName, String secEleFieldName,
                                      String priEleFieldTitle, String secEleFieldTitle, String priEleValue) {
        List list = null;
        try {
            // Existing links are loaded for the account, the primary field and its current value,
            // and the secondary field. A RelationException ends the edit after the message is
            // shown.
            list = relationService.loadRelation(asEleDto.getChr_id(), priEleFieldName, priEleValue, secEleFieldName);
        } catch (RelationException e) {
            VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
            return;
        }
        newTree.setSource(secEleFieldName);
        Object[] sourceObj = null;
        Vector sourceObjNew = null;
        if (null != list) {
            // The ids of the currently linked secondary values preselect the tree. A Vector copy
            // is kept so that newly chosen ids can be found once the tree is closed.
            sourceObj = transformRelationList(list, secEleFieldName);
            sourceObjNew = new Vector();
            if (null != sourceObj) {
                for (int i = 0; i < sourceObj.length; i++) {
                    sourceObjNew.addElement(sourceObj[i]);
                }
            }
        }
        newTree.setValue(sourceObj);
        Vector data = newTree.getTree("");
        newTree.setVisible(true);
        // The tree's result is turned into chr_id values. An empty set of leaf relations deletes
        // the previously loaded links; otherwise the new set is saved. Rows for newly linked
        // values are then added.
        if (data != null) {
            FAssistObjectDTO treeDTO = null;
            int treeSize = data.size();
            Object obj[] = new Object[treeSize];
            for (int i = 0; i < treeSize; i++) {
                treeDTO = (FAssistObjectDTO) data.get(i);
                obj[i] = treeDTO.getChr_id();
            }
            try {
                List relationList = transformResultList(obj, priEleFieldName, secEleFieldName);
                if (null == relationList || relationList.isEmpty()) {
                    relationService.deleteRelation(list);
                } else {
                    relationService.saveRelation(relationList);
                }
            } catch (RelationException e) {
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                return;
            }
            addRowByRelation(sourceObjNew, obj, secEleFieldName);
        }
        newTree.setVisible(false);
    }

    /**
     * 将GLElesRelationDTO列表里的次要素编码取出，并根据其信息取出id，构建成Object数组。
     *
     * @param list
     * @param secEleFieldName 次要素ID
     * @return
     */
    private Object[] transformRelationList(List list, String secEleFieldName) {
        Object[] obj = null;
        if (null != list && !list.isEmpty()) {
            int size = list.size();
            obj = new Object[size];
            GLElesRelationDTO relation = null;
            // With no secondary field name, null is returned even when relations exist. The caller
            // then preselects nothing.
            if (null == secEleFieldName) {
                return null;
            }
            for (int i = 0; i < size; i++) {
                relation = (GLElesRelationDTO) list.get(i);
                // Each relation holds a secondary code, and the tree works with ids, so each code
                // is mapped back to its chr_id through the element service.
                obj[i] = eleService.findEleValue("", secEleFieldName, relation
                        .getSecEleCode()).getChr_id();
            }
        }
        return obj;
    }

    /**
     * 根据前后次要素信息添加数据行。
     *
     * @param sourceObj 原先次要素数据
     * @param obj       修改后次要素数据
     */
    private void addRowByRelation(Vector sourceObj, Object[] obj, String secEleFieldName) {
        // When there was no previous selection, every chosen leaf value gets a new row. Otherwise
        // only ids absent from the previous set are added. For example, previous {A, B} and chosen
        // {B, C} add only C. A's row is not removed here.
        if (null == obj) {
            return;
        }
        CommonElementDto ce = null;
        XMLData data = null;
        if (sourceObj == null) {
            for (int i = 0; i < obj.length; i++) {
                ce = eleService.findEleValue("", secEleFieldName,
                        (String) obj[i]);
                if (ce.getIs_leaf() == 1) {
                    // Each added row starts from getDefaultInsertData, so it inherits the current
                    // first element. It then gets a blank remark and the secondary id, code and
                    // name, and is placed in sorted position through addRowToTable with editType
                    // 2.
                    data = getDefaultInsertData();
                    data.put("remark", "");
                    data.put(secEleFieldName.toLowerCase() + "_id", ce
                            .getChr_id());
                    data.put(secEleFieldName.toLowerCase() + "_code", ce
                            .getChr_code());
                    data.put(secEleFieldName.toLowerCase() + "_name", ce
                            .getChr_name());
                    addRowToTable(2, data);
                }
            }
        } else {
            for (int i = 0; i < obj.length; i++) {
                if (!sourceObj.contains(obj[i])) {
                    ce = eleService.findEleValue("", secEleFieldName,
                            (String) obj[i]);
                    if (ce.getIs_leaf() == 1) {
                        data = getDefaultInsertData();
                        data.put("remark", "");
                        data
                                .put(secEleFieldName.toLowerCase() + "_id", ce
                                        .getChr_id());
                        data.put(secEleFieldName.toLowerCase() + "_code",
                                ce.getChr_code());
                        data.put(secEleFieldName.toLowerCase() + "_name",
                                ce.getChr_name());
                        addRowToTable(2, data);
                    }
                }
            }
        }
    }

    /**
     * 将次要素编码数组转换为GLElesRelationDTO列表。
     *
     * @param obj
     * @param priEleFieldName
     * @param secEleFieldName
     * @return
     */
    private List transformResultList(Object[] obj, String priEleFieldName,
                                     String secEleFieldName) {
        List result = new ArrayList();
        if (null == obj) {
            return result;
        }
        GLElesRelationDTO relation = null;
        // The primary value comes from the current row's "<element>_code", so the relation is tied
        // to the row that was selected when the editor opened.
        String priEleValue = (String) compDetailTable.getCurrentRow().get(
                priEleFieldName.toLowerCase() + "_code");
        CommonElementDto ce = null;
        for (int i = 0; i < obj.length; i++) {
            relation = new GLElesRelationDTO();
            // The lookup here passes Global.getSetId(), where the other lookups in this class pass
            // "". Non-leaf selections are skipped, so only leaf secondary values are linked.
            ce = eleService.findEleValue(Global.getSetId(),
                    secEleFieldName, (String) obj[i]);
            if (ce.getIs_leaf() == 1) {
                relation.setAsId(asEleDto.getChr_id());
                relation.setPriEleCode(priEleValue);
                relation.setPriFieldName(priEleFieldName);
                relation.setSecEleCode(ce.getChr_code());
                relation.setSecFieldName(secEleFieldName);
                relation.setSetYear(Global.getSetYear());
                relation.setStId(Global.getSetId());
                result.add(relation);
            }
        }
        return result;
    }

    /**
     * Side of the entry. True selects deb_money and false selects cre_money in summing, filtering
     * and dialog creation.
     */
    private boolean isDebit = true;

    protected boolean isDebit() {
        return isDebit;
    }

    public void setDebit(boolean isDebit) {
        this.isDebit = isDebit;
    }

    /**
     * The dialog is built for the current account and side. In tree mode the dialog control at
     * index 1 is made read-only.
     */
    protected EditingDetailsView createDetailDialog(ASElementDto asEleDto) {
        EditingDetailsView openView = new EditingDetailsView();
        openView.dynamicCreatePanel(asEleDto, isDebit());
        if (isShowByEle()) {
            openView.setControlEditable(1, false);
        }
        return openView;
    }

    private PopupMenu createPopupMenu() {
        PopupMenu popup = new PopupMenu();
        MenuItem menuItem = new MenuItem();
        menuItem.setLabel("关联关系维护");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editElesRelation();
            }
        });
        popup.add(menuItem);
        return popup;
    }

    //定位
    public void orientation() {
        // The static DetailPanel.detailPanel is pointed at this panel before the locate dialog
        // opens.
        DetailPanel.detailPanel = me();
        DetailOrientation o = new DetailOrientation();
        Vector v = new Vector();
        int columns = compDetailTable.getColumnCount();
        FBaseTableColumn c = null;
        List l = new ArrayList();
        Map m = null;
        // Each visible column except isCheck becomes a one-entry map from key to title.
        // Tree-assist columns add their element source to the name vector. Remark, money and
        // vouhold columns add nothing to it. Any other column adds its upper-cased id, and its key
        // gets an "_id" suffix.
        for (int i = 0; i < columns; i++) {
            m = new HashMap();
            c = compDetailTable.getColumnModel().getColumn(i);
            if ("isCheck".equals(c.getId())) {
            } else {
                if (c.isVisible() == true) {
                    String key = c.getId();
                    String value = c.getTitle();
                    if (c.getSubControls().get(0) instanceof FTreeAssistInputForVoucher) {
                        v.add(((FTreeAssistInputForVoucher) c.getSubControls().get(0)).getSource());
                    } else if ("remark".equalsIgnoreCase(c.getId()) || "cre_money".equalsIgnoreCase(c.getId()) || "deb_money".equalsIgnoreCase(c.getId()) || "vouhold".equalsIgnoreCase(c.getId())) {


                    } else {
                        v.add(c.getId().toUpperCase());
                        key = c.getId() + "_id";
                    }
                    m.put(key, value);
                    l.add(m);
                }
            }
        }
        o.setElementNameVector(v);
        o.setData(l);
        o.setVisible(true);
        // The search runs only when the dialog was closed with confirmation. The chosen key and
        // value are kept in oriMap so that setRowSelectedForNext can search again.
        if (o.isQuitBySure) {
            oriMap = (Map) o.getData();
            setRowSelected();
        }
    }

    private Map oriMap;  //定位窗口选记录

    private void setRowSelected() {
        if (null != oriMap && !oriMap.isEmpty()) {
            List d = compDetailTable.getData();
            // Only the first entry of oriMap is used.
            String key = (String) oriMap.keySet().toArray()[0];
            String value = (String) oriMap.get(key);
            int row = compDetailTable.getCurrentRowIndex();
            int rows = compDetailTable.getRowCount();
            // When a sum row is shown, both the current index and the row count move up by one.
            // The search then works in indices that include the sum row, and
            // setSelectionInterval(int) removes the offset again.
            if (compDetailTable.isShowSumRow()) {
                rows += 1;
                row += 1;
            }
            if (row == -1) {
                row = 0;
            }
            if (d == null) {
                return;
            }
            // The search runs from the current row, inclusive, to the end, and then wraps from the
            // top back to the current row.
            if (!selectRow(row, rows, key, value))
                selectRow(0, row, key, value);
        }
    }

    public void setRowSelectedForNext() {
        if (null != oriMap && !oriMap.isEmpty()) {
            List d = compDetailTable.getData();
            String key = (String) oriMap.keySet().toArray()[0];
            String value = (String) oriMap.get(key);
            int row = compDetailTable.getCurrentRowIndex();
            int rows = compDetailTable.getRowCount();
            if (compDetailTable.isShowSumRow()) {
                rows += 1;
                row += 1;
            }
            if (row == -1) row = 0;
            if (d == null) {
                return;
            }
            // Like setRowSelected, but the search starts one row past the current one, so repeated
            // calls step through successive matches.
            if (!selectRow(row + 1, rows, key, value))
                selectRow(0, row + 1, key, value);
        }
    }

    private boolean selectRow(int startRow, int endRow, String key, String value) {
        compDetailTable.clearSelection();
        // When a sum row is shown and the search starts at 0, it starts at 1 instead, so the sum
        // row is never matched.
        if (compDetailTable.isShowSumRow() && startRow == 0) {
            startRow = 1;
        }
        CommonElementDto eleDTO = null;
        for (int i = startRow; i < endRow; i++) {
            Object columnValue = null;
            try {
                columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key));
            } catch (Exception ex) {
                columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key.split("_id")[0]));
            }
            if (columnValue instanceof SumRowValueTypes) continue;
            //数值列按数值比较
            if (columnValue instanceof Double || columnValue instanceof Float || columnValue instanceof Integer) {
                if (DataTools.todouble(columnValue) == DataTools.todouble(value)) {
                    setSelectionInterval(i);
                    return true;
                }
            } else {
                // Text cells match when they contain the value anywhere. If not, the value is
                // looked up as an element value, and the first space-separated word of the cell is
                // compared with that element's code. This matches display strings such as "101
                // Cash".
                if (((String) DataTools.formatNull(DataTools.toString(columnValue))).indexOf(value) != -1) {
                    setSelectionInterval(i);
                    return true;
                } else {
                    eleDTO = eleService.findEleValue("", key.split("_id")[0], value);
                    if (eleDTO != null) {
                        String[] strs = columnValue.toString().trim().split(" ");
                        if (strs != null && strs.length > 1) {
                            if (strs[0].equals(eleDTO.getChr_code())) {
                                setSelectionInterval(i);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void setSelectionInterval(int row) {
        // The sum-row offset added by the caller is removed before selecting. Both the locked and
        // the active table are scrolled to the same row.
        if (compDetailTable.isShowSumRow()) row -= 1;
        compDetailTable.setRowSelectionInterval(row, row);
        int tableHeight = compDetailTable.getHeight();
        setSelectionInterval(compDetailTable.getLeftLockedTable(), row, tableHeight);
        setSelectionInterval(compDetailTable.getRightActiveTable(), row, tableHeight);
    }

    private void setSelectionInterval(JTable table, int row, int height) {
        Rectangle rect = table.getCellRect(row, 0, true);
        // When the cell lies below half the table height, the scroll rectangle starts h - 30
        // pixels above the cell and grows by 2h. With a height of 400 and rect.y of 500, h is 200,
        // the rectangle starts at 330 and is 400 pixels taller, which places the row roughly
        // mid-view.
        int h = height / 2;
        if (rect.y - h > 0) {
            rect.y = rect.y - h + 30;
            rect.height += h * 2;
        }
        table.scrollRectToVisible(rect);
    }

    public void refreshData() {
        // Nothing is refreshed until an account with a coa_id is loaded.
        if (this.asEleDto == null || DataTools.isNull(this.asEleDto.getCoa_id())) {
            return;
        }
        // When detailList is empty but the table has more than one row, detailList is rebuilt from
        // the table's leaf rows that carry money. This keeps the refresh from wiping out rows the
        // user has entered.
        if ((null == detailList || detailList.isEmpty()) && compDetailTable.getData() != null && compDetailTable.getData().size() > 1) {
            detailList = DataTools.cloneList(getDetailList(compDetailTable.getData()));
        }
        compDetailTable.setData(transformDetails(detailList));
    }
}
