/*
 * Shows bills that have detail rows and are turned into vouchers, as a split view with the bill
 * summary table above and the detail table below. Master columns come from the rule's bill
 * settings, and selection or checkbox changes on the master rows move through a baseCode hierarchy
 * of group levels: down to child rows, up to parent rows, and into the detail checkboxes of the
 * current leaf row. Detail lists are fetched again from the voucher service for each master row as
 * needed. getSelectData then flattens each checked detail into its own copy of its master row for
 * voucher generation. Money totals count only leaf rows, so parent summary rows are not counted
 * twice.
 */
package com.milatec.gl.voucher.vouauto.ui.panel;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.ISumRowCount;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * 有子表生成凭证的主单据面板
 */
public class UIAutoVoucherDetailPanel extends UIAutoVoucherMainPanel {
    private static final long serialVersionUID = 6975866528792628880L;
    /**
     * Element dictionary service used by getParentBaseCode to find the parent of a group code; it
     * must be set before any master-table click reaches that method.
     */
    protected IElementService eleFactory;

    /**
     * Fields are set again after super(...) and before initComponents, so the layout and listeners
     * built there see the rule and status passed in here.
     */
    public UIAutoVoucherDetailPanel(AutoVoucherRulesDTO autoVoucherRulesDTO, String status) {
        super(autoVoucherRulesDTO, status);
        this.autoVoucherRulesDTO = autoVoucherRulesDTO;
        this.billStatusValue = status;
        this.eleFactory = (IElementService) BusinessFactory
                .getElementService();
        initComponents();
    }

    /**
     * 初始化界面
     */
    private void initComponents() {
        // The size is only a starting value; the BorderLayout centre fills the panel with the
        // split pane.
        this.setSize(500, 100);
        this.setLayout(new BorderLayout());
        //界面上方的主表面板
        this.setMasterPanel();
        //界面下方的明细表
        this.setDetailPanel();
        //上下拼合成一页
        this.billSplitPane.setDividerLocation(700);
        this.billSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        this.billSplitPane.setTopComponent(this.masterBillPane);
        this.billSplitPane.setBottomComponent(this.detailBillPane);
        //添加到父面板上去
        this.add(this.billSplitPane, BorderLayout.CENTER);
        //初始化界面决策
        setupActionListenersDetail();
    }

    /**
     * 界面决策
     */
    protected void setupActionListenersDetail() {
        // Toggles the master/detail divider between 300 and 700 pixels; any position other than
        // exactly 300, including one the user dragged to, moves it to 300.
        btnHiddenDetail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (billSplitPane.getDividerLocation() == 300) {
                    billSplitPane.setDividerLocation(700);
                } else {
                    billSplitPane.setDividerLocation(300);
                }
            }
        });
        // 单击明细表的时候，把相同的选中或者取消
        detailTable.addMouseListener(new java.awt.event.MouseAdapter() {
            // The bill_detail_id match runs first, so rows of the same bill detail follow the
            // clicked row; in status "1", rows of the same voucher are synced as well.
            public void mouseClicked(java.awt.event.MouseEvent e) {
                getSameDetail("bill_detail_id");
                // 如果单据的状态是1，则把相同的凭证都选中。
                if ("1".equalsIgnoreCase(billStatusValue)) {
                    getSameDetail("voucher_id");
                }
            }
        });
    }

    /**
     * 生成批量修改的面板
     */
    protected void setMasterUpPanel() {
        // Builds the bulk-edit strip: the choice field and the new-value field side by side with
        // the apply button to their right, all under a titled grey border, with the
        // show/hide-detail button at the far right.
        masterBillUpPane = new JPanel(new BorderLayout());
        JPanel btnPanel = new JPanel(new BorderLayout());
        detailBillUpTwoPaneUp.setPreferredSize(new java.awt.Dimension(300, 25));
        // The choice field takes half of its row (proportion 0.50) and the new-value field 0.38 of
        // the remaining centre space.
        detailCheckDataUp.setPreferredSize(new java.awt.Dimension(230, 5));
        detailCheckDataUp.setBorder(BorderFactory.createEmptyBorder(0x03, 0x03, 0x03, 0x03));
        detailCheckDataUp.setProportion(0.50F);
        detailCheckDataUp.setRefModel(detailCheckDataStrUp);
        detailBillUpTwoPaneUp.add(detailCheckDataUp, BorderLayout.WEST);
        detailModifyDataUp.setProportion(0.38F);
        detailModifyDataUp.setBorder(BorderFactory.createEmptyBorder(0x03, 0x03, 0x03, 0x00));
        detailBillUpTwoPaneUp.add(detailModifyDataUp, BorderLayout.CENTER);
        detailButtonPanelUp.add(btnDetailUp);
        btnDetailUp.setBorder(BorderFactory.createEmptyBorder(0x03, 0x00, 0x03, 0x00));
        btnDetailUp.setPreferredSize(new Dimension(50, 20));
        detailBillUpTwoPaneUp.add(detailButtonPanelUp, BorderLayout.EAST);
        masterBillUpRightPane.setPreferredSize(new Dimension(500, 50));
        masterBillUpRightPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createLineBorder(Color.GRAY), "批量修改"));
        masterBillUpRightPane.add(detailBillUpTwoPaneUp, BorderLayout.NORTH);
        masterBillUpPane.add(masterBillUpRightPane, BorderLayout.WEST);
        btnPanel.add(this.btnHiddenDetail, BorderLayout.SOUTH);
        masterBillUpPane.add(btnPanel, BorderLayout.EAST);
    }

    /**
     * 填充明细表
     */
    protected void fillDetailTable() {
        // After the base table is built, a click anywhere on a detail row also toggles that row's
        // checkbox.
        super.fillDetailTable();
        detailTable.setIsCheckBoxAffectedByClickRow(true);
    }

    /**
     * 填充明细表状态
     */
    protected void fillDetailTableStatus() {
        // Replaces the detail table with a new table that has a single left-aligned, 160-pixel
        // voucher-number column.
        detailTable.removeAll();
        detailTable = new FTable(true);
        detailTable.addColumn(getTableColumn(new FTextField(), "凭证号", "voucher_no", "left", 160, true, false));
    }

    /**
     * 填充主表
     */
    protected void fillMasterTable() {
        masterTable.removeAll();
        // A new table is created on each call, so the listeners added by masterTableListner belong
        // to this instance only.
        masterTable = new FTable(true);
        List billSetList = autoVoucherRulesDTO.getBillSet();
        int size = billSetList.size();
        FBaseTableColumn moneyColumn;
        AutoVoucherShowListItemDTO billDTO = null;
        for (int i = 0; i < size; i++) {
            billDTO = (AutoVoucherShowListItemDTO) billSetList.get(i);
            int isCheck = billDTO.getIsChecked();
            String columnId = billDTO.getColumnId();
            int isElement = billDTO.getIsElement();
            // Only settings with isChecked == 1 become columns; their order in the bill set is the
            // column order.
            if (isCheck != 1) {
                continue;
            }
            // The money column is the only right-aligned decimal column and the only one marked
            // for the sum row.
            if ("bill_money".equalsIgnoreCase(columnId)) {
                moneyColumn = getTableColumn(new FDecimalField(), billDTO
                        .getColumnName(), billDTO.getColumnId(), "right", 160, true, false);
                moneyColumn.setIsTotal(true);
                masterTable.addColumn(moneyColumn);
            } else {
                // Element columns are bound to the code-name field; a column id "dept" reads its
                // value from "dept_codename".
                if (isElement == 1) {
                    // 涉及到代码的名称的时候，在后面加上_codename后缀
                    masterTable.addColumn(getTableColumn(new FTextField(), billDTO.getColumnName(), new StringBuffer().append(billDTO.getColumnId()).append("_codename").toString(), "left", 160, true, false));
                } else {
                    masterTable.addColumn(getTableColumn(new FTextField(), billDTO.getColumnName(), billDTO.getColumnId(), "left", 160, true, false));
                }
            }
        }
        // A row click must not toggle the master checkbox, because checkbox changes here start the
        // parent/child propagation.
        masterTable.setCheckBoxAffectedByClickRow(false);
        masterTable.setShowSumRow(true);
        masterTable.setSortable(false);
        masterTableListner();
    }

    /**
     * 主表监听
     */
    protected void masterTableListner() {
        // Ignores intermediate events while a selection is still being dragged, so the work below
        // runs once per final selection.
        masterTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    // tableIndex is -1 before any row was selected; otherwise the detail table
                    // still holds the previous row's edits, which must be written back through
                    // mainMap before mainMap is replaced below, or they would be filed under the
                    // new row.
                    if (tableIndex != -1 && masterTable.getData() != null) {
                        // 将上一条主表记录里的中途改动保存到对应的集合中
                        changeDetailListByMain(mainMap, detailTable.getData());
                    }
                    // 主表当前行不为空的时候，保存当前行
                    if (masterTable.getCurrentRow() != null && !masterTable.getCurrentRow().isEmpty()) {
                        // An empty current row keeps the previous mainMap.
                        mainMap = masterTable.getCurrentRow();
                    }
                    // 保存当前的行号
                    tableIndex = masterTable.getCurrentRowIndex();
                    onMasterClick();
                    //更新表尾合计数据项
                    sumRowCount(false);
                }
            }
        });
        // A header click can change every checkbox at once, so the selected subtotal is
        // recomputed.
        masterTable.addTableHeaderMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                updateMasterMoneyTotal("bill_money");
            }
        });
        this.masterTable.addMouseListener(new java.awt.event.MouseAdapter() {
            // Children are updated first, then parents, so a parent's "any child checked" test
            // sees the new child states; the detail checkboxes and subtotal follow from the
            // result.
            public void mouseClicked(java.awt.event.MouseEvent e) {
                setChildSelect(masterTable.getSelectedRowModelIndex());
                setParentSelect(masterTable.getSelectedRowModelIndex());
                setDetailCheckBoxSelected(true);
                updateMasterMoneyTotal("bill_money");
            }
        });
    }

    /**
     * Sums moneyName over checkbox-selected rows whose is_leaf is "1", so parent summary rows do
     * not add their children's money a second time.
     */
    protected void updateMasterMoneyTotal(String moneyName) {
        List selectedData = masterTable.getSelectedDataByCheckBox();
        double money = 0.0;
        HashMap xmlData = null;
        String isLeaf = null;
        for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
            xmlData = (HashMap) selectedData.get(i);
            isLeaf = (String) xmlData.get("is_leaf");
            if ("1".equalsIgnoreCase(isLeaf)) {
                money += NumberUtil.convertObjectToDouble(xmlData.get(moneyName));
            }
        }
        DecimalFormat nf = new DecimalFormat("#,##0.00");
        // Math.round returns whole cents as a long and division by 100 restores cents, e.g. 1234.5
        // becomes 123450, then 1234.5, shown as "1,234.50"; ceil does not change a whole number.
        this.setSelectedSubTotal(nf.format(Math.ceil(Math.round(money * 100))/100));
    }

    /**
     * Turns editing of the detail summary and data-source columns on or off together; true opens
     * the master pane to 88 pixels for the bulk-edit strip, false shrinks it to 30.
     */
    public void setStatus(boolean status) {
        super.setStatusCommon(status);
        detailTable.getColumn("deb_summary").getEditDataField().setEditable(status);
        detailTable.getColumn("cre_summary").getEditDataField().setEditable(status);
        detailTable.getColumn("ds_id").getEditDataField().setEditable(status);
        detailTable.getColumn("ds_id").getEditDataField().setEnabled(status);
        detailTable.getColumn("cs_id").getEditDataField().setEditable(status);
        detailTable.getColumn("cs_id").getEditDataField().setEnabled(status);
        // An exception from either remark column is printed, and the divider is still set
        // afterwards.
        try {
            detailTable.getColumn("cre_remark").getEditDataField().setEditable(status);
            detailTable.getColumn("deb_remark").getEditDataField().setEditable(status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //设置分割线的位置
        if (status) {
            this.masterBillPane.setDividerLocation(88);
        } else {
            this.masterBillPane.setDividerLocation(30);
        }
    }

    /**
     * A null or empty list clears both tables; otherwise the master rows are shown and the detail
     * table is filled only for the first row's bill_id.
     */
    public void setData(final List masterList) {
        if (masterList == null || masterList.isEmpty()) {
            masterTable.setData(new ArrayList());
            detailTable.setData(new ArrayList());
        } else {
            masterTable.setData(masterList);
            if (((HashMap) masterList.get(0)).containsKey("bill_id")) {
                String bill_id = ((HashMap) masterList.get(0)).get("bill_id").toString();
                List detailList = new ArrayList();
                try {
                    // If the service throws, the detail table gets the empty list created above.
                    detailList = glAutoVoucherService.getDetailList(bill_id, clientIp, this.autoVoucherRulesDTO.getBillTypeId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detailTable.setData(detailList);
                this.sumRowCount(true);
            }
        }
        // The checkbox subtotal restarts at zero because new data starts with nothing checked.
        this.setSelectedSubTotal("0.00");
        //设置主表金额合计
        sumRowCountMaster(masterList);
    }

    /**
     * The anonymous counter captures masterList, so the master sum row always shows the total of
     * the list passed to setData, not of later table edits.
     */
    protected void sumRowCountMaster(final List masterList) {
        FBaseTableColumn column = masterTable.getColumn("bill_money");
        column.setAllTotal(true);
        column.setIsTotal(true);
        column.setSumRowCount(new ISumRowCount() {
            public Number partSumRowCount(TableModel model, int column) {
                return countMasterMoney(masterList);
            }
        });
    }

    /**
     * Leaf rows only: a parent row of 150 over leaf rows of 100 and 50 gives 150, not 300; a null
     * or empty list gives 0.0.
     */
    protected Double countMasterMoney(List masterList) {
        if (masterList == null || masterList.isEmpty()) {
            return Double.valueOf("0.00");
        } else {
            double money = 0;
            HashMap map = null;
            int size = masterList.size();
            for (int i = 0; i < size; i++) {
                map = (HashMap) masterList.get(i);
                String isLeaf = (String) map.get("is_leaf");
                if ("1".equalsIgnoreCase(isLeaf)) {
                    money += NumberUtil.convertObjectToDouble(map.get("bill_money"));
                }
            }
            // The value goes through a string before becoming a Double; the sum is unchanged by
            // this.
            return Double.valueOf(money + "");
        }
    }

    /**
     * 返回选中的末级主表记录下已生成凭证的明细数据
     *
     * @return 已生成凭证的明细数据列表
     */
    public List getViewMaster() {
        int[] index = masterTable.getSelectedRowModelIndexes();
        List masterTableData = masterTable.getData();
        int size = index.length;
        HashMap data = null, detailData = null;
        List masterList = new ArrayList();
        List detailList = null;
        String isLeaf = null;
        for (int i = 0; i < size; i++) {
            data = (HashMap) masterTableData.get(index[i]);
            if (data != null) {
                isLeaf = (String) data.get("is_leaf");
                if (!"1".equalsIgnoreCase(isLeaf)) {
                    continue;
                }

                try {
                    // A failed fetch is printed and only that master row is skipped; the rest are
                    // still read.
                    detailList = glAutoVoucherService.getDetailList(data.get("bill_id").toString(), clientIp, this.autoVoucherRulesDTO.getBillTypeId());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                for (int j = 0; j < detailList.size(); j++) {
                    detailData = (HashMap) detailList.get(j);
                    // Only detail rows that already carry a voucher_id are returned.
                    if (!DataTools.isNull(detailData.get("voucher_id"))) {
                        masterList.add(detailData);
                    }
                }
            }
        }
        return masterList;
    }

    /**
     * Writes valueNew under key into each row whose "check" is "true" and returns those same map
     * objects, so the input list is changed too; rows with no "check" value are left unchanged and
     * left out.
     */
    protected List changeData(List list, String key, String valueNew) {
        int size = list.size();
        HashMap map = null;
        List listNew = new ArrayList();
        // 修改选中的记录，并放入新的集合中返回
        for (int i = 0; i < size; i++) {
            map = (HashMap) list.get(i);
            String check = (String) map.get("check");
            if ("true".equalsIgnoreCase(check)) {
                map.put(key, valueNew);
                listNew.add(map);
            }
        }
        return listNew;
    }

    /**
     * 主表上点击多选框，那么，下面的凭证生成信息也要被选中或是取消
     *
     * @param mouse
     */
    private void setDetailCheckBoxSelected(boolean mouse) {
        // Works on the current master row only and does nothing when no row is selected or the row
        // is not a leaf.
        int index = masterTable.getSelectedRowModelIndex();
        if (index < 0) {
            return;
        }
        Map curMaster = (HashMap) (masterTable.getData()).get(index);
        if (curMaster == null || !isLeaf(curMaster))
            return;

        String masterCurMultiSel = curMaster.get("isCheck").toString();
        boolean status = false;
        if ("true".equalsIgnoreCase(masterCurMultiSel)) {
            status = true;
        }

        //得到当前行的数据
        List detailList = null;
        try {
            // Detail rows are fetched again from the service instead of read from the table; their
            // stored "check" values decide what may be re-checked.
            detailList = glAutoVoucherService.getDetailList(curMaster.get("bill_id").toString(), clientIp, this.autoVoucherRulesDTO.getBillTypeId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        int rows = detailTable.getRowCount();
        String detailCheck = null;
        Map curDetail = null;
        // Indexes the fetched list by detail-table row number, so both must list the same detail
        // rows in the same order.
        for (int i = 0; i < rows; i++) {
            curDetail = (HashMap) detailList.get(i);
            detailCheck = (String) curDetail.get("check");

            if (curDetail != null) {
                // Unchecking a master row clears every detail checkbox; checking it re-checks only
                // the details whose stored "check" is "true".
                if (!status) {
                    detailTable.setCheckBoxSelectedAtRow(i, status);
                } else if (status && "true".equalsIgnoreCase(detailCheck)) {
                    detailTable.setCheckBoxSelectedAtRow(i, status);
                }
            }
        }

        detailTable.repaint();
        detailTable.validate();
    }

    /**
     * Gives every detail row whose name field equals the current row's (ignoring case, with nulls
     * formatted first) the clicked row's checkbox state, e.g. clicking a checked row with
     * bill_detail_id "A" checks all other "A" rows.
     */
    protected void getSameDetail(String name) {
        int rows = detailTable.getRowCount();
        int row = detailTable.getCurrentRowIndex();
        HashMap detailMap = null;
        if (row > -1) {
            int index = this.detailTable.getSelectedRowModelIndex();
            // The clicked row's data supplies the new state through its "isCheck" entry.
            HashMap map = (HashMap) this.detailTable.getData().get(index);
            Map m = detailTable.getDataByIndex(row);
            if (m != null) {
                detailTable.getColumnModel().getColumn(0);
                String valueNo = (String) DataTools.formatNull(detailTable.getDataByIndex(row).get(name));
                for (int i = 0; i < rows; i++) {
                    detailMap = (HashMap) DataTools.formatNull(detailTable.getDataByIndex(i));
                    String tableNo = (String) DataTools.formatNull(detailTable.getDataByIndex(i).get(name));
                    if (valueNo.equalsIgnoreCase(tableNo)) {
                        String ischeck = (String) map.get("isCheck").toString();
                        // The clicked row is left alone because its own checkbox already holds the
                        // state.
                        if (i != index) {
                            if ("true".equalsIgnoreCase(ischeck)) {
                                detailTable.setCheckBoxSelectedAtRow(i, true);
                            } else {
                                detailTable.setCheckBoxSelectedAtRow(i, false);
                            }
                        }
                        // Every matching row, including the clicked one, gets the state in its
                        // "check" entry as well, which later decides what getSelectData returns.
                        detailMap.put("check", ischeck);
                    }
                }
            }
        }
    }

    /**
     * 获得选择的数据
     *
     * @return 选择的数据
     */
    public List getSelectData() {

        // Pending table state and the current detail edits are saved first, so the check flags
        // read below are up to date.
        super.tableStatus();
        changeDetailListByMainSelect();
        List masterList = masterTable.getSelectedDataByCheckBox();
        List result = new ArrayList();
        HashMap mapStr = null, data;
        int size = masterList.size();
        List detailList = null;
        int detailSize = 0;
        List list;
        HashMap detailData = null;
        for (int i = 0; i < size; i++) {
            data = (HashMap) masterList.get(i);
            try {
                if (data.containsKey("bill_id")) {
                    // Details are read again from the service for each checked master row that has
                    // a bill_id.
                    detailList = glAutoVoucherService.getDetailList(data.get("bill_id").toString(), clientIp, this.autoVoucherRulesDTO.getBillTypeId());
                    detailSize = detailList.size();
                    list = new ArrayList();
                    if (detailList == null || detailList.isEmpty()) {
                        continue;
                    }
                    for (int j = 0; j < detailSize; j++) {
                        detailData = (HashMap) detailList.get(j);
                        if (detailData == null || !check(detailData)) {
                            continue;
                        }
                        // One result entry is built per checked detail, e.g. a bill with three
                        // details of which two are checked gives two entries; each is a shallow
                        // copy of the master row, so the master map itself stays as it was.
                        mapStr = (HashMap) data.clone();
                        list = new ArrayList();
                        list.add(detailData);

                        mapStr.put("billtype_id", detailData.get("billtype_id"));
                        // The copy now points at the detail: bill_id becomes the detail ids, bills
                        // is set to "0", and detailList holds just this detail.
                        mapStr.put("bill_id", detailData.get("bill_detail_ids"));
                        mapStr.put("bill_date", detailData.get("bill_detail_date"));
                        mapStr.put("bills", "0");
                        mapStr.put("voucher_no", detailData.get("voucher_no"));
                        mapStr.put("voucher_id", detailData.get("voucher_id"));
                        mapStr.put("detailList", list);
                        //增加对数据源标识的设置
                        mapStr.put("ds_id", detailData.get("ds_id"));
                        result.add(mapStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 主表上点击子表，那么，其父表也要被选中
     *
     * @param curPos
     */
    private void setParentSelect(int curPos) {
        List masterList = masterTable.getData();
        if (curPos < 0 || curPos >= masterList.size()) {
            return;
        }
        // The clicked row's state is read once and applied at each level above it.
        String isCheck = ((HashMap) masterTable.getData().get(curPos)).get("isCheck").toString();
        Map curLine = null;
        Map aLine = null;
        String baseCode = null;
        String parentBaseCode = null;
        List billSet = this.getGroupList(autoVoucherRulesDTO);
        while (curPos >= 0) {
            curLine = (HashMap) masterList.get(curPos);
            baseCode = (String) curLine.get("baseCode");
            parentBaseCode = this.getParentBaseCode(baseCode, billSet);
            if ("".equalsIgnoreCase(parentBaseCode)) {
                break;
            }
            int i = curPos - 1;
            curPos = -1;
            for (; i >= 0; i--) {
                aLine = (HashMap) masterList.get(i);
                if (parentBaseCode.equalsIgnoreCase((String) aLine.get("baseCode"))) {
                    curPos = i;
                    break;
                }
            }
            if (curPos >= 0) {
                // A checked child always checks its parent; an unchecked child clears the parent
                // only when none of the parent's other children is still checked.
                if ("true".equalsIgnoreCase(isCheck)) {
                    masterTable.setCheckBoxSelectedAtRow(curPos, true);
                } else {
                    if (!this.childSelect(curPos)) {
                        masterTable.setCheckBoxSelectedAtRow(curPos, false);
                    }
                }
            }
        }
    }

    /**
     * 主表上点击父表，那么，下属所有子表也要被选中
     *
     * @param curPos
     */
    private void setChildSelect(int curPos) {
        List masterList = masterTable.getData();
        if (curPos < 0 || curPos >= masterList.size()) {
            return;
        }
        boolean isCheck = isCheck((HashMap) (masterTable.getData()).get(curPos));
        Map curLine = (HashMap) masterList.get(curPos);
        String baseCode = (String) curLine.get("baseCode");
        for (int i = curPos + 1; i < masterList.size(); i++) {
            curLine = (HashMap) masterList.get(i);
            String curCode = (String) curLine.get("baseCode");
            if (!curCode.startsWith(baseCode) || curCode.equalsIgnoreCase(baseCode)) {
                break;
            }
            masterTable.setCheckBoxSelectedAtRow(i, isCheck);
        }
    }

    /**
     * Gives baseCode with its last "/" segment replaced by the dictionary parent of that segment's
     * value, or just with that segment removed when the value has no parent. The segment count
     * chooses which group column (from getGroupList) to look up; e.g. for "A/0102", if 0102 has
     * parent 01 the result is "A/01", otherwise "A". A single segment with no parent gives "".
     */
    private String getParentBaseCode(String baseCode, List groupList) {
        String result = "";
        int index = baseCode.lastIndexOf("/");
        String[] base = baseCode.split("/");
        String lastCode = base[base.length - 1];
        CommonElementDto element = eleFactory.findEleValue(Global.getSetId(),
                (String) ((HashMap) groupList.get(base.length - 1)).get(GROUP_ID[0]), lastCode);
        if (index > 0)
            result = baseCode.substring(0, index);
        if (element != null && element.getParent() != null) {
            if (!"".equalsIgnoreCase(result))
                result += "/" + element.getParent().getChr_code();
            else
                result += element.getParent().getChr_code();
        }
        return result;
    }

    /**
     * Returns true as soon as one row in the contiguous descendant block after curPos is checked;
     * null rows are passed over.
     */
    private boolean childSelect(int curPos) {
        boolean result = false;
        List masterList = masterTable.getData();
        Map curLine = (HashMap) masterList.get(curPos);
        String baseCode = (String) curLine.get("baseCode");
        for (int i = curPos + 1; i < masterList.size(); i++) {
            curLine = (HashMap) masterList.get(i);
            if (curLine != null) {
                String curCode = (String) curLine.get("baseCode");
                if (!curCode.startsWith(baseCode) || curCode.equalsIgnoreCase(baseCode)) {
                    break;
                }
                if (isCheck(curLine)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 返回目前制单明细的分类列表
     *
     * @return List, 每项以GROUP_ID[0]存字段名称，GROUP_ID[1]存层次
     */
    private List getGroupList(AutoVoucherRulesDTO autoVoucherRulesDTO) {
        List result = new ArrayList();
        List masterSet = autoVoucherRulesDTO.getBillSet();
        List detailSet = autoVoucherRulesDTO.getBillDetailSet();
        AutoVoucherShowListItemDTO item = null;
        AutoVoucherShowListItemDTO itemDetail = null;
        String fieldName = "";
        HashMap map = null;
        for (int i = 0; i < masterSet.size(); i++) {
            map = null;
            item = (AutoVoucherShowListItemDTO) masterSet.get(i);
            if (item.getIsChecked() == 0) {
                continue;
            }
            fieldName = item.getColumnId();
            // A level of -3 on an element column means its depth comes from the detail column of
            // the same id, found by the loop below; vouhold is never a group level.
            if (item.getIsElement() == 1 && item.getLevel() == -3) {
                for (int j = 0; j < detailSet.size(); j++) {
                    itemDetail = (AutoVoucherShowListItemDTO) detailSet.get(j);
                    if (item.getIsChecked() == 1 && item.getIsElement() == 1 && (itemDetail.getColumnId().toLowerCase()).equalsIgnoreCase(item.getColumnId().toLowerCase())
                            && !"vouhold".equalsIgnoreCase(item.getColumnId().toLowerCase())) {
                        map = new HashMap();
                        map.put(GROUP_ID[0], item.getColumnId());
                        //分类明细（需要）的层次
                        map.put(GROUP_ID[1], itemDetail.getLevel() + "");
                        break;
                    }
                }
            } else if ("bill_money".equalsIgnoreCase(fieldName)) {
                map = new HashMap();
                map.put(GROUP_ID[0], "bill_detail_money");
                //分类明细（需要）的层次
                map.put(GROUP_ID[1], -100 + "");
            }
            if (map != null) {
                result.add(map);
            }
        }

        return result;
    }

    private boolean isLeaf(Map curLine) {
        // The row must carry is_leaf as a String; "1" marks a leaf.
        return (((String) curLine.get("is_leaf")).equalsIgnoreCase("1"));
    }

    private boolean isCheck(Map curLine) {
        // Master rows keep their checkbox state under "isCheck".
        return "true".equalsIgnoreCase(curLine.get("isCheck").toString());
    }

    private boolean check(Map curLine) {
        // Detail rows keep their selection under "check", which getSameDetail writes.
        return "true".equalsIgnoreCase(curLine.get("check").toString());
    }
}
