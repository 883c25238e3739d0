/*
 * Builds the income bill main screen, which keeps four bill lists (billList, noAccessBillList,
 * noConfirmBillList, confirmBillList) on tabs, and decides which toolbar buttons work on each tab.
 * init must run first: it sets up the lists' columns and sum rows, finds the toolbar buttons by
 * their captions, and adds two print-status combo boxes. The button fields are null until init has
 * found them, and both setButtonsEnabled and stateChangedAction use them. A combo change calls
 * pickUpListByStatus, which stores the chosen status in the inherited isPrint field and the shared
 * SEARCH_CONDITION_CACHE. It then refreshes and reloads one list from rootMap, filtered by a
 * status key.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.other.incomeofen.ui.util.UILogicUtils;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 类功能说明 ：收入单主界面
 */
public class UIIncomeList extends UIAbstractIncomeBill {
    /**
     * Toolbar captions. Only indices 4, 5 and 6 ("修改", "删除", "退回") are used to find buttons; print
     * and batch print are matched by literal text.
     */
    private static final String[] BUTTON_NAMES = { "刷新", "查询", "定位",
            "新增", "修改", "删除", "退回", "预览", "打印", "导入", "导出" };

    private FButton btnUpdate;

    private FButton btnDelete;

    private FButton btnPrint;

    private FButton btnCancel;

    private FButton btnBatchPrint;

    private FComboBox printStatusInAll;

    private FComboBox printStatus;

    /**
     * Stored only through getCurrentRow and setCurrentRow; nothing in this class reads it.
     */
    private int currentRow;

    private static final long serialVersionUID = 7641677201999077046L;

    public void init() {
        super.init();
        try {
            // All four lists are created from the same identifier. The column ids used below
            // ("status", "income_money", "mb_id") must exist after these calls.
            billList.create("002007001");
            noAccessBillList.create("002007001");
            noConfirmBillList.create("002007001");
            confirmBillList.create("002007001");
            //在各列表中不显示状态
            noAccessBillList.setColumnVisible("status", false);
            noConfirmBillList.setColumnVisible("status", false);
            confirmBillList.setColumnVisible("status", false);
            //添加列
            //在已确认收入列表中添加功能分类列
            this.addNewTextColumn(confirmBillList, new FTextField(), "功能分类",
                    "bs_name", false);
            //在待确认列表中添加退回原因列
            this.addNewTextColumn(noConfirmBillList, new FTextField(), "退回原因",
                    "back_reason", false);
            //在已确认收入列表中添加打印状态列
            addNewColumn(confirmBillList);
            //获取现有按钮列表
            List list = getToolbarPanel().getSubControls();
            // Every toolbar control is cast to FButton. A control of any other type throws
            // ClassCastException, and the catch at the end of init then skips all the setup steps
            // that follow.
            int size = list.size();
            for (int i = 0; i < size; i++) {
                FButton button = (FButton) list.get(i);
                // Each caption is checked on its own, so a button whose caption matches none of
                // these is ignored. A caption that is never found leaves its field null.
                if (BUTTON_NAMES[4].equals(button.getText()))
                    btnUpdate = button;
                if (BUTTON_NAMES[5].equals(button.getText()))
                    btnDelete = button;
                // "打印" is the same text as BUTTON_NAMES[8]. "批量打印" does not appear in the array.
                if ("打印".equals(button.getText()))
                    btnPrint = button;
                if (BUTTON_NAMES[6].equals(button.getText()))
                    // 找出退回按钮
                    btnCancel = button;
                if ("批量打印".equals(button.getText()))
                    // 找出批量打印按钮
                    btnBatchPrint = button;

            }

            // 修改、删除按钮初始不可用
            setButtonsEnabled(false);
            // 刷新收入单列表
            initIncomeBillsList(false);
            // 显示待确认列表
            tabPane.setSelectedIndex(1);
            // 支持合计行
            billList.setShowSumRow(true);
            // Each list shows an income_money total in a sum row pinned to the top.
            billList.getColumnById("income_money").setIsTotal(true);
            billList.setSumRowAtTop(true);
            noAccessBillList.setShowSumRow(true);
            noAccessBillList.getColumnById("income_money").setIsTotal(true);
            noAccessBillList.setSumRowAtTop(true);
            noConfirmBillList.setShowSumRow(true);
            noConfirmBillList.getColumnById("income_money").setIsTotal(true);
            noConfirmBillList.setSumRowAtTop(true);
            confirmBillList.setShowSumRow(true);
            confirmBillList.getColumnById("income_money").setIsTotal(true);
            confirmBillList.setSumRowAtTop(true);
            // 不支持CheckBox
            billList.setIsCheck(false);
            // confirmBillList keeps its check boxes, because unconfirming reads the selected bills
            // from it with getSelectedDataByCheckBox.
            noAccessBillList.setIsCheck(false);
            noConfirmBillList.setIsCheck(false);
            //设置处室列不显示
            this.billList.setColumnVisible("mb_id", false);
            this.noAccessBillList.setColumnVisible("mb_id", false);
            this.noConfirmBillList.setColumnVisible("mb_id", false);
            //设置收纳数不可编辑
            this.billList.getColumnById("income_money").setEditable(false);
            // confirmBillList is not made read-only for income_money here.
            this.noAccessBillList.getColumnById("income_money").setEditable(false);
            this.noConfirmBillList.getColumnById("income_money").setEditable(false);
            //添加打印状态下拉框
            this.addComboBox();

        }
            catch (Exception e) {
            // Any failure is only printed, and the remaining steps of init do not run.
            e.printStackTrace();
        }

        }

        /**
         * 在已确认收入列表和所有收入列表中加打印状态下拉框
         */
        public void addComboBox() {

            // printStatus goes into singleList2 and reloads confirmBillList with key "1".
            // printStatusInAll goes into singleList and reloads billList with key "2".
            printStatusInAll = new FComboBox(" 打印状态");

            printStatus = new FComboBox(" 打印状态");

            // Entries are value#label pairs joined by "+". "-1" means all, "0" means not printed
            // and "1" means printed.
            printStatus.setRefModel("-1#全部+0#未打印+1#已打印");

            printStatus.setPreferredSize(new Dimension(180, 23));

            printStatus.setProportion((float) 0.4);

            this.singleList2.addQueryComponent(printStatus);

            // The cached value is set before the listener is attached, so restoring it does not
            // start a query. printStatusInAll gets no such initial value.
            printStatus.setValue(SEARCH_CONDITION_CACHE.getIsPrint());

            printStatus.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {

                    String type = (String) event.getNewValue();
                    // Example: choosing "0" here calls pickUpListByStatus("0", "1",
                    // confirmBillList), which loads the not-printed confirmed bills.
                    pickUpListByStatus(type, String.valueOf(1),
                            confirmBillList);
                }
            });

            this.printStatusInAll.setRefModel("-1#全部+0#未打印+1#已打印");

            printStatusInAll.setPreferredSize(new Dimension(180, 23));

            printStatusInAll.setProportion((float) 0.4);

            singleList.addQueryComponent(this.printStatusInAll);

            printStatusInAll.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent event) {

                    String type = (String) event.getNewValue();
                    // Same flow as above, but billList is filled from rootMap using key "2".
                    pickUpListByStatus(type, String.valueOf(2), billList);
                }

            });

        }

        /**
         * 按打印状态查询收入单并刷新列表
         * 
         * @param type
         *            收入单的打印状态
         * 
         * @param isEnd
         *            查询用的状态键
         * 
         * @param table
         *            要刷新的列表
         * 
         * @return List 列表
         */

        public List pickUpListByStatus(String type, String isEnd, FTable table) {

            // bills stays null and is returned as null if any step throws; the user sees a message
            // in that case.
            List bills = null;
            try {

                this.isPrint = type;

                UIIncomeList.SEARCH_CONDITION_CACHE.setIsPrint(isPrint);

                // The refresh runs before rootMap is read, so the filter works on the reloaded
                // data.
                refreshIncomeBillsList(false);

                bills = UILogicUtils.getListByKeys(rootMap, isEnd, type);

                table.setData(bills);

            }
                catch (Exception e) {
                JOptionPane.showMessageDialog(Global.mainFrame, "根据打印状态查询失败!");
            }
            return bills;
        }

        /*
         * 
         * 在列表上加打印状态列
         */
        public void addNewColumn(FListPanel table) {
            // The column combo has only the 0 and 1 entries. The "-1" (all) choice exists only in
            // the query combos.
            FComboBox combo = new FComboBox();
            combo.setRefModel("0#未打印+1#已打印");
            this.addNewColumn(table, combo, "打印状态", "is_print", false);
        }

        /*
         * 
         * 删除、修改按钮是否可以使用
         */
        private void setButtonsEnabled(boolean b) {
            // Only update and delete are toggled here. stateChangedAction sets the other buttons
            // itself.
            btnUpdate.setEnabled(b);
            btnDelete.setEnabled(b);

        }

    public int getCurrentRow() {
        return currentRow;
    }

    public void setCurrentRow(int currentRow) {
        this.currentRow = currentRow;
    }
    
    /*
     * 根据选中的页签设置按钮状态
     */
    public void stateChangedAction() {
        // Tab 0 starts allControl and disables everything. Tab 1 enables only update and delete,
        // and init selects it first. Tab 2 disables everything. Any other index starts
        // confirmControl and enables print, return and batch print.
        int index = tabPane.getSelectedIndex();
        try {
            if (index == 0) {
                allControl.start();
                setButtonsEnabled(false);
                btnPrint.setEnabled(false);
                btnCancel.setEnabled(false);
                btnBatchPrint.setEnabled(false);
            } else if (index == 1) {
                setButtonsEnabled(true);
                btnPrint.setEnabled(false);
                btnCancel.setEnabled(false);
                btnBatchPrint.setEnabled(false);
            } else if (index == 2) {
                setButtonsEnabled(false);
                btnPrint.setEnabled(false);
                btnCancel.setEnabled(false);
                btnBatchPrint.setEnabled(false);
            } else {
                confirmControl.start();
                setButtonsEnabled(false);
                btnPrint.setEnabled(true);
                btnCancel.setEnabled(true);
                btnBatchPrint.setEnabled(true);
            }
        }
            catch (Exception e) {
            // A null button field (its caption was never found) ends up here, and the buttons
            // later in the branch keep their old state.
            e.printStackTrace();
        }
    }
    /**
     * 重载了父类的刷新方法，增加了对两个打印状态下拉框的刷新
     */
    public void refresh() {
        // Order: the lists are reloaded first, then both print-status combos, then the toolbar.
        // Any exception stops the chain and shows one failure dialog.
        try {
            refreshIncomeBillsList(false);
            this.refreshPrintStatus(this.printStatusInAll);
            this.refreshPrintStatus(this.printStatus);
            refreshToolBarInfo(false);
        }catch (Exception e) {
            JOptionPane.showMessageDialog(Global.mainFrame, "刷新失败!");
        }   
    }

}
