package com.milatec.gl.voucher.voumanage.ui.panel;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.component.SingleAccountantSubjectFTreeAssistInput;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class VoucherView extends BaseVoucherView implements IVoucherView {

    private FTimeChooser compVoucherDate = new FTimeChooser();
    private FTextField compVoucherNo;
    private FTextField compBills;
    private FTable compEntriesTable = new FTable();
    private FTable compDetailTable = new FTable();
    private JCheckBox isAutoBalanceCheckBox = new JCheckBox("金额自动平衡");
    private FButton btnAddRow = CustomButton.getToolButton("增加/add.gif", "");
    private FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif", "");
    private FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif", "");
    private FButton btnAddDetailRow = CustomButton.getToolButton("增加/add.gif", "");
    private FButton btnRelationRow = CustomButton.getToolButton("转账/tiaojianshezhi.gif", "");
    private FButton btnInsertDetailRow = CustomButton.getToolButton("插入/recmsg.gif", "");
    private FButton btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif", "");
    private FButton btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif", "");
    private FRadioGroup radio = new FRadioGroup("借贷方向：");
    public ControlParamBean ctrlBean = new ControlParamBean();
    private boolean enabled = false;
    private FComboBox detailCheckData = new FComboBox("将全部: ");
    private FTextField detailModifyData = new FTextField("修改为 ");
    private FTreeAssistInputForVoucher detailModifyDataFTreeAssistInput = new FTreeAssistInputForVoucher("修改为 ");
    private JPanel detailBillUpTwoPane = new JPanel();

    private int lastEditingRow = -1;
    protected DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);
    protected double totalDebMoney = 0.0;
    protected double totalCreMoney = 0.0;
    private Map oriMap;

    /**
     * Scans entry rows in order and returns the first one whose balance column holds zero. The row
     * must have no subject, or a subject without auxiliary accounting. The first row with
     * auxiliary accounting stops the scan with a message and -1, even if a later row would
     * qualify. With no balance column id the result is always -1.
     */
    private int getBalanceRow() {
        int pointRow = -1;
        int rows = compEntriesTable.getRowCount();
        String asId = null;

        if (-1 == pointRow) {
            for (int i = 0; i < rows; i++) {
                if (DataTools.isNull(compEntriesTable.getDataByIndex(i)
                        .get("as_id"))) {
                    if (getBalanceColumnId() != null
                            && 0 == DataTools.todouble(compEntriesTable
                            .getValueAt(i, getBalanceColumnId()))) {
                        pointRow = i;
                        break;
                    }
                } else {
                    asId = (String) compEntriesTable.getValueAt(i, "as_id");
                    if (this.isAsHasCoa(asId)) {
                        VoucherUILogic.getMessageBox(
                                        "此分录存在辅助核算，系统无法自动平衡，当前借方减贷方的差为**，请手工调整！",
                                        null)
                                .setVisible(true);
                        break;
                    }
                    if (getBalanceColumnId() != null
                            && 0 == DataTools.todouble(compEntriesTable
                            .getValueAt(i, getBalanceColumnId()))) {
                        pointRow = i;
                        break;
                    }
                }
            }
        }
        return pointRow;
    }

    private void balance() {
        if (this.isAutoBalanceCheckBox.isSelected()) {
            // The pending cell edit is committed first so that the totals include it.
            compEntriesTable.stopEditing();
            double debMoney = DataTools.todouble(df.format(totalDebMoney));
            double creMoney = DataTools.todouble(df.format(totalCreMoney));
            // Both totals and their difference go through df before comparing, so a gap under one
            // cent counts as balanced.
            if (Math.abs(DataTools.todouble(df.format(creMoney - debMoney))) >= 0.01) {
                // The current row is recorded only when no edited row is stored yet. An earlier
                // value is kept.
                if (lastEditingRow == -1) {
                    lastEditingRow = compEntriesTable.getCurrentRowIndex();
                }
                int pointRow = balanceMoney(debMoney, creMoney);
                inputMoney(pointRow, debMoney, creMoney);
            }
        }
    }

    private boolean balanceCheck() {
        // The totals are recomputed before the check, so the result never rests on stale totals.
        this.countMoney();
        double debMoney = DataTools.todouble(df.format(totalDebMoney));
        double creMoney = DataTools.todouble(df.format(totalCreMoney));
        // Unbalanced means a rounded difference of 0.01 or more. The message shows its absolute
        // value and the save check returns false.
        if (Math.abs(DataTools.todouble(df.format(creMoney - debMoney))) >= 0.01) {
            VoucherUILogic.getMessageBox(
                            "当前借方减贷方的差为"
                                    + Math.abs(DataTools.todouble(df.format(creMoney
                                    - debMoney))) + "，请手工调整！", null)
                    .setVisible(true);
            return false;
        }
        else
        	return true;
    }

    private int balanceMoney(double debMoney, double creMoney) {
        int pointRow = -1;

        String asId = null;
        int row = this.compEntriesTable.getSelectedRowModelIndex();
        int rows = this.compEntriesTable.getRowCount();
        // The selected row becomes the balancing row only when an edited row is recorded, a row is
        // selected, the two differ and the selection is in range. In every other case the result
        // is -1 and nothing is written.
        if (-1 != this.lastEditingRow && row != -1 && row != lastEditingRow
                && row < rows) {
            if (DataTools.isNull(compEntriesTable.getDataByIndex(row)
                    .get("as_id"))) {
                pointRow = row;
            } else {
                asId = (String) compEntriesTable.getValueAt(row, "as_id");
                // A row whose subject has auxiliary accounting is never adjusted automatically.
                // The message shows the unrounded debit minus credit, and -1 is returned.
                if (!this.isAsHasCoa(asId)) {
                    pointRow = row;
                } else {
                    VoucherUILogic.getMessageBox(
                                    "此分录存在辅助核算，系统无法自动平衡，当前借方减贷方的差为"
                                            + (debMoney - creMoney) + "，请手工调整！",
                                    null)
                            .setVisible(true);
                }
            }
        }
        return pointRow;
    }

    private void inputMoney(int pointRow, double debMoney, double creMoney) {
        String money = "";
        double douMoney = 0;
        String zeroMoney = "";
        String aimColumnId = null;
        String zeroColumnId = null;
        if (pointRow != -1) {
            // pointRow is the currently selected row and row is the last edited row. Nothing is
            // written when they are the same row, when no row was recorded, or when the recorded
            // row is past the end of the table.
            int row = lastEditingRow;
            if (pointRow == row) {
                return;
            }
            int rows = compEntriesTable.getRowCount();
            int column = compEntriesTable.getRightActiveTable()
                    .getSelectedColumn();
            if (-1 == row || row >= rows) {
                return;
            }
            // The view column index of the selected cell sets the side. Index 3 writes the
            // difference into credit and index 2 into debit. Any other column lets the sign of
            // debit minus credit decide.
            if (column == 3) {
                aimColumnId = "cre_money";
                zeroColumnId = "deb_money";
            } else if (column == 2) {
                zeroColumnId = "cre_money";
                aimColumnId = "deb_money";
            } else {
                // This method is reached only from balance(), and only when the rounded difference
                // is at least 0.01. So the sign test always picks one of the two columns here.
                if (debMoney - creMoney > 0) {
                    aimColumnId = "cre_money";
                    zeroColumnId = "deb_money";

                } else if (debMoney - creMoney < 0) {
                    zeroColumnId = "cre_money";
                    aimColumnId = "deb_money";
                }
            }
            if (aimColumnId
                    .equals("cre_money")) {
                // Worked example: the target row holds credit 50 and debit 0, with totals debit
                // 300 and credit 250. The new credit is 50 + (300 - 250) - 0 = 100. The value in
                // the other column is subtracted because that column is blanked below, so the
                // row's whole net amount moves into the target column.
                douMoney = DataTools
                        .todouble(compEntriesTable.getValueAt(pointRow,
                                aimColumnId))
                        + (debMoney - creMoney)
                        - DataTools.todouble(compEntriesTable.getValueAt(
                        pointRow, zeroColumnId));
            } else if (aimColumnId
                    .equals("deb_money")) {
                douMoney = DataTools
                        .todouble(compEntriesTable.getValueAt(pointRow,
                                aimColumnId))
                        + (creMoney - debMoney)
                        - DataTools.todouble(compEntriesTable.getValueAt(
                        pointRow, zeroColumnId));
            }

            // A zero result is written as an empty cell rather than a formatted zero.
            if (douMoney == 0) {
                money = "";
            } else {
                money = df.format(Double
                        .parseDouble(String.valueOf(douMoney)));
            }
            compEntriesTable.setValueAt(money, pointRow, aimColumnId);
            compEntriesTable.setValueAt(zeroMoney, pointRow,
                    zeroColumnId);
            // Totals are recounted so that later balance checks see the adjusted amounts.
            countMoney();
        }
    }

    private class DetailTableFocusListener implements FocusListener {
        public void focusGained(FocusEvent e) {
        }

        /**
         * Losing focus commits edits in both tables, then recounts detail totals before the
         * voucher money totals.
         */
        public void focusLost(FocusEvent e) {
            compEntriesTable.stopEditing();
            compDetailTable.stopEditing();
            countDetailTable();
            countMoney();
        }
    }

    public void refreshDetailTable(String showColumnId, String hiddenColumnId) {
        // If either column is missing, the method does nothing.
        if (null == compDetailTable.getColumnById(showColumnId)
                || null == compDetailTable.getColumnById(hiddenColumnId)) {
            return;
        }
        int detailRows = compDetailTable.getRowCount();
        // Values move from the hidden column into the shown one, overwriting it, and the hidden
        // column is zeroed. Its amounts are not counted twice.
        for (int i = 0; i < detailRows; i++) {
            compDetailTable.setValueAt(compDetailTable.getValueAt(i,
                    hiddenColumnId), i, showColumnId);
            compDetailTable.setValueAt(new Double(0.0), i, hiddenColumnId);
        }
        Object id = compDetailTable.getColumnById(showColumnId)
                .getIdentifier();
        // The shown column is fixed at 100 pixels wide.
        compDetailTable.getRightActiveTable().getColumn(id).setMaxWidth(100);
        compDetailTable.getRightActiveTable().getColumn(id).setMinWidth(100);
        compDetailTable.getColumnById(hiddenColumnId).setVisible(false);
        compDetailTable.getColumnById(showColumnId).setVisible(true);
        compDetailTable.validate();
        compDetailTable.repaint();
        countDetailTable();
        countMoney();
    }

    // 从controlParamBean中更新借贷方向到界面
    public void refreshRadioValue() {
        radio.setValue(String.valueOf(ctrlBean.getAmountOfDirection()));
    }

    /**
     * 取得业务层中设置好的默认会计凭证主对象
     *
     * @return GLVoucherDTO VoucherMainDTO
     */
    public GLVoucherDTO getDefaultData() {
        return voucher;
    }

    /**
     * 自定义外加组件的焦点获取策略
     *
     * @param compList List 外加的组件
     * @return VoucherEntriesFocusTraversalPolicy
     */
    public FocusTraversalPolicy getDefaultFocusTraversalPolicy(List compList) {
        VoucherView.VoucherEntriesFocusTraversalPolicy ve = new VoucherView.VoucherEntriesFocusTraversalPolicy(
                compList);
        return ve;
    }

    /**
     * 焦点获得策略
     */
    private class VoucherEntriesFocusTraversalPolicy extends
            FocusTraversalPolicy {
        List controlsList = null;
        Map controlsMap = null;

        public VoucherEntriesFocusTraversalPolicy(List component) {
            // Traversal order is date editor, bills editor, the entries table, then the extra
            // components in list order. The map stores each component's position in that order. A
            // component passed twice keeps only its last position in the map.
            controlsList = new ArrayList();
            controlsMap = new HashMap();

            controlsList.add(compVoucherDate.getEditor());
            controlsMap.put(compVoucherDate.getEditor(), new Integer(
                    controlsList.size() - 1));

            controlsList.add(compBills.getEditor());
            controlsMap.put(compBills.getEditor(), new Integer(controlsList
                    .size() - 1));

            controlsList.add(compEntriesTable.getRightActiveTable());
            controlsMap.put(compEntriesTable.getRightActiveTable(),
                    new Integer(controlsList.size() - 1));

            if (null != component) {
                int size = component.size();
                for (int i = 0; i < size; i++) {
                    controlsList.add(component.get(i));
                    controlsMap.put(component.get(i), new Integer(controlsList
                            .size() - 1));
                }
            }
        }

        public Component getDefaultComponent(Container focusCycleRoot) {
            if (null == controlsList || null == controlsMap) {
                return null;
            }
            // The default focus is the last component in the order.
            return (Component) controlsList.get(controlsList.size() - 1);// 缺省态为最后一个组件
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            if (null == controlsList || null == controlsMap) {
                return null;
            }
            return (Component) controlsList.get(0);
        }

        public Component getLastComponent(Container focusCycleRoot) {
            if (null == controlsList || null == controlsMap) {
                return null;
            }
            return (Component) controlsList.get(controlsList.size() - 1);
        }

        public Component getComponentAfter(Container focusCycleRoot,
                                           Component aComponent) {
            // Components outside this policy get null.
            if (null == controlsList || null == controlsMap
                    || null == controlsMap.get(aComponent)) {
                return null;
            }
            int index = DataTools.toint(controlsMap.get(aComponent));
            // Moving past the last component wraps to the first, and moving back from the first
            // wraps to the last.
            if (index == controlsList.size() - 1) {
                return (Container) controlsList.get(0);
            } else {
                return (Component) controlsList.get(index + 1);
            }
        }

        public Component getComponentBefore(Container focusCycleRoot,
                                            Component aComponent) {
            if (null == controlsList || null == controlsMap
                    || null == controlsMap.get(aComponent)) {
                return null;
            }
            int index = DataTools.toint(controlsMap.get(aComponent));
            if (index == 0) {
                return (Container) controlsList.get(controlsList.size() - 1);
            } else {
                return (Component) controlsList.get(index - 1);
            }
        }
    }

    /**
     * 处理主表鼠标点击事件
     */
    protected void doMainTableMouseClickAction() {

    }

    /**
     * 处理主表键盘事件
     */
    protected void doMainTableKeyPressAction(KeyEvent e) {

    }

    protected void doMainTableListChangeAction(ListSelectionEvent e) {

    }

    protected void refreshVoucherBalance() {

    }

    protected List objToList(GLVoucherDTO voucher) {
        return null;
    }

    protected void btnRecVoucherAction() {

    }

    protected void btnDelRowAction() {

    }

    protected void showDetail(String asId) {
    }

    protected List getDetailList(GLVoucherMainDTO mainDto, int row) {
        return null;
    }

    protected void paintDetailView() {

    }

    protected void createMainTable() {

    }

    protected void createMainBottomPanel() {

    }

    protected GLVoucherMainDTO getMainDto(XMLData data) {
        return null;
    }

    public void setCommonInfoEnabled(boolean enabled) {
        this.compBills.setEditable(enabled);
        this.compVoucherDate.setEditable(enabled);
        this.compVoucherDate.setEnabled(enabled);
    }

    public void setSummaryCanBeModify(boolean enabled) {
        this.compEntriesTable
                .getColumnById("summary")
                .setEditable(enabled);
    }

    public void setAsCanBeModify(boolean enabled) {
        this.compEntriesTable.getColumnById("as_id")
                .setEditable(enabled);
    }

    public void setMoneyCanBeModify(boolean enabled) {
        this.compEntriesTable.getColumnById("deb_money")
                .setEditable(enabled);
        this.compEntriesTable.getColumnById("cre_money")
                .setEditable(enabled);
    }

    public void setEditButtonsEnabled(boolean enabled) {
        this.btnAddRow.setEnabled(enabled);
        this.btnInsertRow.setEnabled(enabled);
        this.btnDelRow.setEnabled(enabled);
    }

    public void setDetailEditButtonsEnabled(boolean enabled) {
        this.btnAddDetailRow.setEnabled(enabled);
        this.btnRelationRow.setEnabled(enabled);
        this.btnDelDetailRow.setEnabled(enabled);
        this.btnInsertDetailRow.setEnabled(enabled);
        // The locate button is always enabled, whatever the flag.
        this.btnOriDetail.setEnabled(true);
    }

    public void setDetailRemarkCanBeModify(boolean enabled) {

        if (null != compDetailTable
                && compDetailTable.getColumnCount() > 0) {
            this.compDetailTable
                    .getColumnById("remark")
                    .setEditable(enabled);
        }
    }

    public void setDetailMoneyCanBeModify(boolean enabled) {
        if (null != compDetailTable
                && compDetailTable.getColumnCount() > 0) {
            this.compDetailTable.getColumnById(
                    "deb_money").setEditable(enabled);
            this.compDetailTable.getColumnById(
                    "cre_money").setEditable(enabled);
        }
    }

    public void setMainTableDelButtonEanbled(boolean enabled) {
        this.btnDelRow.setEnabled(enabled);
    }

    public void setUpdateStatus(boolean isUpdateStatus) {
        super.setUpdateStatus(isUpdateStatus);
        // The first sub-control of the subject column is used as the single-subject tree input.
        SingleAccountantSubjectFTreeAssistInput f = (SingleAccountantSubjectFTreeAssistInput) compEntriesTable
                .getColumnById("as_id").getSubControls()
                .get(0);
        f.setModify(isUpdateStatus);
        // Voucher types 1 and 3 mark the input as an auto voucher. With no voucher loaded, the
        // auto-voucher flag is left as it was.
        if (null != voucher) {
            if (1 == voucher.getV_type()
                    || 3 == voucher.getV_type()) {
                f.setAutoVoucher(true);
            } else {
                f.setAutoVoucher(false);
            }
        }
    }

    /**
     * 根据账套参数设置改变table中各列的enabled属性和可以批量修改的列
     */
    private void changeTableEnabledForAutoVoucher() {
        if (null == compDetailTable || compDetailTable.getColumnCount() == 0
                || null == voucher) {
            return;
        }
        // The batch settings apply only to voucher types 1 and 3, and only while the enabled flag
        // is set. The whole detail table is enabled first, then columns are narrowed by the
        // book-set parameters.
        if ((1 == voucher.getV_type() || 3 == voucher
                .getV_type()) && enabled) {
            int size = compDetailTable.getColumnCount();
            if (size < 1) {
                return;
            }
            VoucherUILogic.setTableEnabled(compDetailTable, enabled);
            String comboStr = "";

            if (bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo()) {
                this
                        .setDetailRemarkCanBeModify(true);
                // comboStr lists entries as "id#title", and entries after the first start with
                // "+", for example "remark#用途+proj#项目". Without the remark entry the string begins
                // with "+".
                comboStr = comboStr + "remark#" + "用途";
            } else {
                this
                        .setDetailRemarkCanBeModify(false);
            }

            String columnId = "";
            String columnName = "";
            if (bookService.getBooksetInfoDTO().getParaDTO().isModifyEle()) {
                for (int i = 0; i < size; i++) {
                    columnId = compDetailTable.getColumnModel().getColumn(i)
                            .getId();
                    columnName = compDetailTable.getColumnModel().getColumn(i)
                            .getTitle();
                    // Remark and all money, foreign and unit amount columns are handled
                    // separately, so only the remaining element columns are toggled and offered
                    // for batch modify.
                    if (!"remark".equals(columnId)
                            && !"deb_money"
                            .equals(columnId)
                            && !"cre_money"
                            .equals(columnId)
                            && !"foreign_deb"
                            .equals(columnId)
                            && !"foreign_cre"
                            .equals(columnId)
                            && !"unit_deb"
                            .equals(columnId)
                            && !"unit_cre"
                            .equals(columnId)) {
                        VoucherUILogic.setTableEnabled(compDetailTable,
                                columnId, true);
                        comboStr = comboStr + "+" + columnId + "#" + columnName;
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    columnId = compDetailTable.getColumnModel().getColumn(i)
                            .getId();
                    columnName = compDetailTable.getColumnModel().getColumn(i)
                            .getTitle();
                    if (!"remark".equals(columnId)
                            && !"deb_money"
                            .equals(columnId)
                            && !"cre_money"
                            .equals(columnId)
                            && !"foreign_deb"
                            .equals(columnId)
                            && !"foreign_cre"
                            .equals(columnId)
                            && !"unit_deb"
                            .equals(columnId)
                            && !"unit_cre"
                            .equals(columnId)) {
                        VoucherUILogic.setTableEnabled(compDetailTable,
                                columnId, false);
                    }
                }
            }
            if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney()) {
                // Money columns are made editable only when the table has neither foreign_deb nor
                // unit_deb. If either column exists, their state stays as the table-wide enabling
                // left it.
                if (compDetailTable
                        .getColumnById("foreign_deb") == null
                        && compDetailTable
                        .getColumnById("unit_deb") == null) {
                    this
                            .setDetailMoneyCanBeModify(true);
                }
            } else {
                this
                        .setDetailMoneyCanBeModify(false);
            }
            repaintBatchPanel(comboStr);
        }
    }

    private void repaintBatchPanel(String comboStr) {
        detailCheckData.setRefModel(comboStr);
        detailCheckData.validate();
        detailCheckData.repaint();
        this.detailModifyData.setValue("");
        // Each refresh resets the batch target to an empty plain text field, removing the tree
        // input from the Center slot.
        this.detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
        this.detailBillUpTwoPane.add(detailModifyData, "Center");
        this.detailBillUpTwoPane.repaint();
        this.detailBillUpTwoPane.validate();
    }

    /**
     * 往“记账日期”组件加值
     *
     * @param date String
     */
    public void setVoucherDate(String date) {
        compVoucherDate.setValue(date);
    }

    /**
     * 设定凭证号码是否可编辑了
     *
     * @param editable boolean
     */
    public void setVoucherNoEditable(boolean editable) {
        compVoucherNo.setEditable(editable);
    }

    public void orientation() {
        DetailOrientation o = new DetailOrientation();

        Vector v = new Vector();
        int columns = this.compDetailTable.getColumnCount();
        FBaseTableColumn c = null;
        List l = new ArrayList();
        Map m = null;
        for (int i = 0; i < columns; i++) {
            m = new HashMap();
            c = this.compDetailTable.getColumnModel().getColumn(i);
            if ("isCheck".equals(c.getId())) {
                continue;
            }
            if (!c.isVisible()) {
                continue;
            }

            // Each visible column except isCheck adds a one-entry map from key to title. A
            // tree-input column keeps its id as the key and adds its source to the element vector.
            // Other element columns add the upper-cased id, for example "proj" gives "PROJ", and
            // use the key "proj_id". Remark, money and vouhold columns add nothing to the vector.
            String key = c.getId();
            String value = c.getTitle();
            if (c.getSubControls().get(0) instanceof FTreeAssistInputForVoucher) {
                v.add(((FTreeAssistInputForVoucher) c.getSubControls()
                        .get(0)).getSource());
            } else if (!"remark".equalsIgnoreCase(c.getId())
                    && !"cre_money".equalsIgnoreCase(c.getId())
                    && !"deb_money".equalsIgnoreCase(c.getId())
                    && !"vouhold".equalsIgnoreCase(c.getId())) {
                String vs = c.getId().toUpperCase();
                v.add(vs);
                key = c.getId() + "_id";
            }
            m.put(key, value);
            l.add(m);
        }
        o.setElementNameVector(v);
        o.setData(l);
        o.setVisible(true);

        // The search runs only when the dialog was confirmed. Cancelling keeps the previous
        // oriMap.
        if (o.isQuitBySure) {
            oriMap = (Map) o.getData();
            setRowSelected();
        }
    }

    private void setRowSelected() {
        if (null == oriMap || oriMap.isEmpty()) {

        } else {
            List d = this.compDetailTable.getData();
            // Only the first key of the returned map is used as the search condition.
            String key = (String) oriMap.keySet().toArray()[0];
            String value = (String) oriMap.get(key);
            int row = this.compDetailTable.getCurrentRowIndex();
            int rows = this.compDetailTable.getRowCount();
            // With a sum row shown, both the start row and the row count shift down by one. A
            // current row of -1 then starts at 0.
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

            // 先从当前行往后找，找不到再从0行往当前行找
            if (selectRow(row, rows, key, value)) {

            } else if (selectRow(0, row, key, value)) {

            }
        }
    }

}
