/*
 * Base panel for income bill lists. init builds a four-tab view (all, input, awaiting
 * confirmation, confirmed) over data fetched through IIncomeBill, and initBillList splits one
 * result list by status flag into those tabs. Search conditions live in the static
 * SEARCH_CONDITION_CACHE, which every instance shares; initIncomeBillsList sets them and
 * refreshIncomeBillsList reuses them. The counts in the toolbar label come from a separate
 * getBillsStatus call, not from the sizes of the lists. Only the all and confirmed tabs are paged,
 * and subclasses decide what happens on a tab switch through stateChangedAction.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FPageRollerController;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.base.ui.panel.OperationPanel;
import com.milatec.gl.core.base.ui.panel.SingleListOprPanel;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.dto.IncomeBillStatusDTO;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.util.UILogicUtils;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 收入单显示抽象界面
 */
public abstract class UIAbstractIncomeBill extends DisplayPanel {
    /**
     * 列表模板ID
     */
    protected static final String LIST_NO = "002007001";

    /**
     * 收入单属性
     */
    protected static final String HIDE_COLUMN_ID = "status";

    /**
     * 存入缓存查询条件
     */
    public static IncomeBillSearchConditions SEARCH_CONDITION_CACHE = new IncomeBillSearchConditions();

    private static final long serialVersionUID = 6822109023027178800L;

    /** 下层标签页 */
    protected JTabbedPane tabPane;
    /** 主面板 */
    protected FramePanel mainPanel;
    /** 所有 List Panel */
    protected FListPanel billList;
    /** 录入 List Panel */
    protected FListPanel noAccessBillList;
    /** 待确认 List Panel */
    protected FListPanel noConfirmBillList;
    /** 已确认 List Panel */
    protected FListPanel confirmBillList;
    /** 收入单接口 */
    protected IIncomeBill incomeBillService;
    /** 录入数 */
    protected int numberOfInput = 0;
    /** 待确认数 */
    protected int numberOfWaitConfirm = 0;
    /** 已确认数 */
    protected int numberOfConfirm = 0;
    /** toolbar */
    protected FToolBarPanel toolBar;
    /** 状态展示label */
    protected JLabel statusDisplay = new JLabel();

    /**
     * Holds the confirmed tab. It is kept as a field, unlike the input and awaiting tabs, because
     * addPageRoller needs its page roller after init.
     */
    protected SingleListOprPanel singleList2;

    /**
     * Holds the all tab, which is also kept for addPageRoller.
     */
    protected SingleListOprPanel singleList;

    /**
     * Pages the all list. It stays null until addPageRoller runs, and setDataToPageRoller skips a
     * null controller.
     */
    protected FPageRollerController allControl;

    protected FPageRollerController confirmControl;

    /**
     * Print-flag filter passed to getListByKeys. initBillList resets it to "-1" before splitting
     * the data.
     */
    protected String isPrint = "-1";
    /**
     * Status-grouped data from the last initBillList call, keyed by the flag strings used there.
     */
    Map rootMap = null;

    /**
     * 构建toolbar
     */
    public void initToolbar() {
        // Builds the label from the current counters, which are all 0 until refreshToolBarInfo has
        // run.
        StringBuffer statusInfo = new StringBuffer();
        statusInfo.append("已录入: ").append(numberOfInput).append(" 条；")
                .append(" 待确认： ").append(numberOfWaitConfirm).append(" 条；")
                .append(" 已确认： ").append(numberOfConfirm).append(" 条");
        this.toolBar = getToolbarPanel();
        statusDisplay.setText(statusInfo.toString());
        statusDisplay.setForeground(Color.RED);
        // 将问题描述label放在toolbar右边
        toolBar.add(Box.createHorizontalGlue());
        toolBar.add(statusDisplay, BorderLayout.EAST);
        toolBar.add(Box.createRigidArea(new Dimension(30, 5)));
    }

    public void init() {
        this.tabPane = new JTabbedPane();
        // Each list reload and count call below goes through this service, so it must be set
        // before any refresh or init method runs.
        this.incomeBillService = (IIncomeBill) BusinessFactory.getIIncomeBill();
        this.mainPanel = new FramePanel();
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        // 在主面板的List部分加入标签页
        this.mainPanel.addListArea(tabPane);
        this.singleList = new SingleListOprPanel();

        this.billList = singleList.getTable();
        // 录入
        SingleListOprPanel singleList0 = new SingleListOprPanel();

        this.noAccessBillList = singleList0.getTable();
        // The input and awaiting tabs show all their rows without paging; only the all and
        // confirmed tabs get page rollers.
        singleList0.hidePageRoller(true);
        // 待确认
        SingleListOprPanel singleList1 = new SingleListOprPanel();

        this.noConfirmBillList = singleList1.getTable();
        singleList1.hidePageRoller(true);

        this.singleList2 = new SingleListOprPanel();
        // 已确认

        this.confirmBillList = singleList2.getTable();

        // Tab order sets the indexes that getCurrentListPanel maps back: 0 all, 1 input, 2
        // awaiting, 3 confirmed. Alt+1 to Alt+4 select them.
        this.tabPane.addTab("所有", null, singleList, "所有 Alt+1");
        this.tabPane.setMnemonicAt(0, KeyEvent.VK_1);

        this.tabPane.addTab("录入", null, singleList0, "录入 Alt+2");
        this.tabPane.setMnemonicAt(1, KeyEvent.VK_2);

        this.tabPane.addTab("待确认", null, singleList1, "待确认 Alt+3");
        this.tabPane.setMnemonicAt(2, KeyEvent.VK_3);

        this.tabPane.addTab("已确认", null, singleList2, "已确认 Alt+4");
        this.tabPane.setMnemonicAt(3, KeyEvent.VK_4);
        // 添加tab切换事件处理
        this.tabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                stateChangedAction();
            }
        });

        // This runs last because the controllers it builds need billList, confirmBillList and both
        // page rollers created above.
        addPageRoller();

    } 
    /**
     * Called on each tab change, so subclasses can reload or refocus the newly shown list.
     */
    protected abstract void stateChangedAction();

    /**
     * 让传入的表格获得焦点
     * 
     * @param list
     */
    protected void focusIncomeList(FListPanel list) {
        // Selects the first row only when there is one; a null or empty list is left alone.
        if (list != null && list.getRowCount() > 0){
            list.setRowSelectionInterval(0, 0);//显示第一条
        }
    }

    /**
     * 刷新所有收入单列表页面
     * 
     * @param isIncomeBillConfirm
     * @throws Exception
     */
    protected void refreshIncomeBillsList(boolean isIncomeBillConfirm)
            throws Exception {
        // Reuses whatever conditions are in the shared cache, so it repeats the last search made
        // by any instance.
        List list = incomeBillService
                .findIncomeBills(SEARCH_CONDITION_CACHE);
        initBillList(isIncomeBillConfirm, list);
    }

    /**
     * 初始化所有收入单列表
     * 
     * @param isIncomeBillConfirm
     * @throws Exception
     */
    protected void initIncomeBillsList(boolean isIncomeBillConfirm)
            throws Exception {

        // Resets the shared cache to a default search: from day 01 of last month to day 31 of this
        // month, both in the set year, with no end flag and print flag "-1".
        Date date = new Date();
        SEARCH_CONDITION_CACHE.setStartDate(Global.getSetYear() + "-"
                + DateUtil.getLastMonthOfTheDate(date) + "-01");
        SEARCH_CONDITION_CACHE.setEndDate(Global.getSetYear() + "-"
                + DateUtil.getMonthOfTheDate(date) + "-31");
        SEARCH_CONDITION_CACHE.setDateSel(true);
        SEARCH_CONDITION_CACHE.setIsEnd(null);
        SEARCH_CONDITION_CACHE.setIsPrint("-1");
        // The confirm flag is stored as the user filter, so confirming users and entering users
        // get different result sets.
        SEARCH_CONDITION_CACHE.setEnUser(isIncomeBillConfirm);
        List list = incomeBillService
                .findIncomeBills(SEARCH_CONDITION_CACHE);
        initBillList(isIncomeBillConfirm, list);
    }

    /**
     * 用给定数据初始化各收入单列表
     * 
     * @param isIncomeBillConfirm
     * @param dataList
     */
    public void initBillList(boolean isIncomeBillConfirm, List dataList) {
        try {

            // 按状态标志对数据分组
            rootMap = UILogicUtils.getMapByFlags(dataList);

            isPrint = "-1";
            List bills = UILogicUtils
                    .getListByKeys(rootMap, String.valueOf(2), isPrint);
            billList.setData(bills);

            noConfirmBillList.setData(UILogicUtils.getListByKeys(rootMap, String
                    .valueOf(0), isPrint));
            List listConfirm = UILogicUtils
                    .getListByKeys(rootMap, String.valueOf(1), isPrint);
            confirmBillList.setData(listConfirm);

            // In confirm mode the input tab is not refilled and keeps its previous data.
            if (!isIncomeBillConfirm) {
                noAccessBillList.setData(UILogicUtils.getListByKeys(rootMap,
                        String.valueOf(-1), isPrint));
            }

            // 刷新
            refreshToolBarInfo(isIncomeBillConfirm);

            // An empty or null list leaves the controller's current list in place, because
            // setDataToPageRoller returns early.
            setDataToPageRoller(bills, allControl);
            setDataToPageRoller(listConfirm, confirmControl);
        } catch (Exception e) {
            // Any failure, including in the count refresh, is reported once and the lists keep
            // what was set before the error.
            e.printStackTrace();
            JOptionPane.showMessageDialog(Global.mainFrame, "初始化收入单列表出错！");
        }
    }

    /**
     * 返回当前选中tabbedPane的index所对应的ListPanel
     * 
     * @return
     */
    public FListPanel getCurrentListPanel() {
        // An index of 3, or -1 when no tab is selected, falls through to the confirmed list.
        int index = tabPane.getSelectedIndex();
        if (index == 0) {
            return billList;
        } else if (index == 1) {
            return noAccessBillList;
        } else if (index == 2)
            return noConfirmBillList;
        else {
            return confirmBillList;
        }
    }

    public void refresh() {
    }

    public FTable[] getOperationTable() {
        return null;
    }

    public FramePanel getSheet() {
        return null;
    }

    public OperationPanel getPanel() {
        return null;
    }

    public int loadRowsCount() {
        return 0;
    }

    public FPageRoller getPageRoller() {
        return null;
    }

    public FListPanel getBillList() {
        return billList;
    }

    public FListPanel getNoAccessBillList() {
        return noAccessBillList;
    }

    public FListPanel getConfirmBillList() {
        return confirmBillList;
    }

    public FListPanel getNoConfirmBillList() {
        return noConfirmBillList;
    }

    /**
     * 刷新状态栏显示的数量信息
     * 
     * @param isIncomeConfirm
     */
    public void refreshMessage(boolean isIncomeConfirm) {
        String statusInfo = "";
        // Confirm mode leaves out the input count; the else-if is reached only when the flag is
        // true.
        if (!isIncomeConfirm) {
            statusInfo = new StringBuffer().append("已录入: ").append(
                    numberOfInput).append(" 条；").append(" 待确认： ").append(
                    numberOfWaitConfirm).append(" 条；").append(" 已确认： ").append(
                    numberOfConfirm).append(" 条").toString();
        } else if (isIncomeConfirm) {
            statusInfo = new StringBuffer().append("待确认： ").append(
                    numberOfWaitConfirm).append(" 条；").append(" 已确认： ").append(
                    numberOfConfirm).append(" 条").toString();
        }
        statusDisplay.setText(statusInfo);
    }

    /**
     * 生成一列combo box
     * 
     * @param combo
     * @param columnTitle
     */
    public void addNewColumn(FListPanel table, FComboBox combo,
            String columnTitle, String columnId, boolean isEditable) {
        FBaseTableColumn col = new FBaseTableColumn();
        col.setAlignment("center");
        col.addControl(combo);
        // The width allows 15 pixels per title character, so a four-character title caps the
        // column at 60.
        col.setMaxWidth(columnTitle.length() * 15);
        col.setTitle(columnTitle);
        col.setId(columnId);
        col.setEditable(isEditable);
        table.addColumn(col);
    }

    /**
     * 生成一列text box
     * 
     * @param combo
     * @param columnTitle
     */
    public void addNewTextColumn(FListPanel table, FTextField combo,
            String columnTitle, String columnId, boolean isEditable) {
        FBaseTableColumn col = new FBaseTableColumn();
        col.setAlignment("center");
        col.addControl(combo);
        col.setTitle(columnTitle);
        col.setId(columnId);
        col.setEditable(isEditable);
        table.addColumn(col);

    }

    /**
     * 初始化分页器
     */
    public void addPageRoller() {
        // 已确认
        List list = new ArrayList();
        // Both controllers start with the same empty list; setDataToPageRoller later gives each
        // its own data.
        this.confirmControl = new FPageRollerController(list,
                this.confirmBillList, this.singleList2.getPageRoller());
        this.singleList2.getPageRoller().addRollable(confirmControl);
        this.singleList2.getPageRoller().setPreferredSize(new Dimension(500, 400));
        // Each paged tab shows 100 rows per page.
        this.singleList2.getPageRoller().setPageRows(100);

        this.allControl = new FPageRollerController(list, this.billList,
                this.singleList.getPageRoller());
        this.singleList.getPageRoller().addRollable(allControl);
        this.singleList.getPageRoller().setPreferredSize(new Dimension(500, 400));
        this.singleList.getPageRoller().setPageRows(100);

    }

    /**
     * 更新分页器数据
     * 
     * @param list 数据
     * @param controller 分页器
     */
    public void setDataToPageRoller(List list, FPageRollerController controller) {
        if (controller == null)
            return;
        if (list == null || list.isEmpty())
            return;

        controller.setList(list);

    }

    /**
     * 刷新打印标志
     * 
     * @param combo
     */
    protected void refreshPrintStatus(FComboBox combo) {

        combo.setValue(SEARCH_CONDITION_CACHE.getIsPrint());
    }

    /**
     * 标签名的刷新
     * 
     * @param isEnUser
     * @throws Exception
     */
    public void refreshToolBarInfo(boolean isEnUser) throws Exception {

        IncomeBillStatusDTO status = new IncomeBillStatusDTO();

        // The new DTO is replaced by the service result, so only the returned status counts are
        // used.
        status = incomeBillService.getBillsStatus(isEnUser);

        this.numberOfInput = status.getNoAccessNumber();
        this.numberOfWaitConfirm = status.getNoConfirmNumber();
        this.numberOfConfirm = status.getConfirmNumber();
        // 标签显示
        refreshMessage(isEnUser);

    }
}
