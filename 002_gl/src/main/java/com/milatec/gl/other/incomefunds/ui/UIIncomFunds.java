/*
 * A Swing screen for listing and editing income payment bills, built on UINoBudgetPay, whose
 * table, configuration map, parameter object and service fields it fills and reads. The
 * constructor binds the income-funds service. refreshBillType loads the bill-type configurations,
 * or creates and saves a default one when none exist, and then builds the bill table with
 * createPayBillTable. The add, modify and batch actions look up the current configuration in
 * configMap, copy its coa id into the shared paramConfigDto, open a manual or automatic dialog,
 * and requery the list only when the dialog reports a confirm.
 */
package com.milatec.gl.other.incomefunds.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.incomefunds.ibs.IIncomeFunds;
import com.milatec.gl.other.incomefunds.ui.dialog.AutoIncomeFundsDialog;
import com.milatec.gl.other.incomefunds.ui.dialog.ManualIncomFundsDialog;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.ui.UINoBudgetPay;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 收入缴款书
 */
public class UIIncomFunds extends UINoBudgetPay {

    private static final long serialVersionUID = 1L;

    /** 收入缴款书表头中文信息 */
    private String[] incomeCnName = new String[]
            {
                    "拨款单id",
                    "单据号",
                    "单据号",
                    "单据日期",
                    "财政机关",
                    "预算级次",
                    "收缴国库",
                    "缴款帐户id",
                    "缴款单位全称",
                    "缴款账号",
                    "缴款开户行",
                    "缴款金额",
                    "生成方式",
                    "退回意见",
            };

    /** 收入缴款书表头数据 */
    private String[] incomeEnName = new String[]
            {
                    "bill_id",
                    "no",
                    "bill_no",
                    "bill_date",
                    "pay_account_name",
                    "pay_account_no",
                    "pay_account_bank",
                    "receipt_account_id",
                    "receipt_account_name",
                    "receipt_account_no",
                    "receipt_account_bank",
                    "bill_money",
                    "create_type",
                    "advice"
            };

    /** 生成方式 自动*/
    private static final String AUTOSTYLE = "1";
    /**
     * Display name paired with AUTOSTYLE in the combo model below.
     */
    private static final String AUROSTYLENAME = "自动";

    /** 生成方式 手工*/
    private static final String MANUALSTYLE = "0";
    private static final String MANUALSTYLENAME = "手工";

    /**
     * Evaluates to "0#手工+1#自动": code#name pairs joined by "+", the same model format that
     * refreshBillType builds for billType.
     */
    private static final String INCOMEFUNDS_TYPE = MANUALSTYLE + "#" + MANUALSTYLENAME
            + "+" + AUTOSTYLE + "#" + AUROSTYLENAME;

    /** 上缴方式下拉列表框 */
    private FComboBox typeBox = new FComboBox("上缴方式");

    /**
     * Element service used only by getCoa_id to insert the default chart-of-accounts record.
     */
    private IElement element = (IElement) BusinessFactory.getIElement();

    /**
     * Report code stored on the default configuration built by saveDefaultSetting.
     */
    private static final String REPORTCODE = "002999";

    public UIIncomFunds() {
        // The inherited payService is set to the income-funds service, so inherited query and
        // workflow calls reach that service.
        super.payService = (IIncomeFunds) BusinessFactory.getIncomeFunsService();
        // Gives the create_type column's combo its code-to-name model, so a stored "1" is shown as
        // 自动.
        typeBox.setRefModel(INCOMEFUNDS_TYPE);
    }

    /**
     * Rebuilds the bill table from scratch: fixed columns from the two parallel name arrays, then
     * columns for each selected display element, then the double-click listener and the table's
     * locally stored settings. It returns the table and also stores it in billTable.
     */
    protected FTable createPayBillTable(NoBudgetPayConfigDTO configDto) {
        List<QueryField> eleList = configDto.getBill_show_elements();
        //清空面板所有控件
        tablePanel.removeAll();
        //创建表体
        billTable = new FTable();
        // Sum row and check boxes are on; clicking a row does not toggle its check box.
        billTable.setShowSumRow(true);
        billTable.setIsCheck(true);
        billTable.setIsCheckBoxAffectedByClickRow(false);
        // Both arrays have 14 entries, and column i takes its title from incomeCnName[i] and its
        // id from incomeEnName[i]. Width is 30 per title character, so "缴款金额" gives 4 × 30 = 120.
        for (int i = 0; i < incomeCnName.length; i++) {
            FBaseTableColumn col = new FBaseTableColumn();
            col.setTitle(incomeCnName[i]);
            col.setWidth(incomeCnName[i].length() * 30);
            if (incomeEnName[i].equals("bill_id")
                    || incomeEnName[i].equals("bill_type")
                    || "bill_no".equals(incomeEnName[i])
                    || "receipt_account_id".equals(incomeEnName[i])) {
                // Internal id and number columns stay in the model for data binding but are not
                // shown.
                col.setVisible(false);
            }
            if (incomeEnName[i].equals("bill_money")) {
                // The money column gets a decimal editor, and setIsTotal includes it in the sum
                // row.
                col.addControl(new FDecimalField());
                col.setIsTotal(true);
            }
            if (incomeEnName[i].equals("create_type")) {
                // The shared typeBox translates create_type codes to names.
                col.addControl(typeBox);
            }
            if (incomeEnName[i].equals("advice")) {
                // The return-advice column is shown only when the status filter's value is "004".
                // It is hidden for any other status.
                if (billStatus.getValue().equals("004")) {
                    col.setVisible(true);
                } else {
                    col.setVisible(false);
                }
            }
            col.setId(incomeEnName[i]);
            billTable.addColumn(col);
        }
        //添加显示基础信息
        for (int i = 0; eleList != null && i < eleList.size(); i++) {
            QueryField qf = (QueryField) eleList.get(i);
            if (qf.isSelected()) {
                FBaseTableColumn col = new FBaseTableColumn();
                col.setTitle(qf.getName());
                col.setWidth(qf.getName().length() * 30);
                // Column ids come from the lower-cased data source; "IN_BS" yields "in_bs_name"
                // here and "in_bs_code" for the hidden code column.
                col.setId(new StringBuffer().append(qf.getDataSource().toLowerCase()).append("_name").toString());
                billTable.addColumn(col);
                col = new FBaseTableColumn();
                col.setTitle(new StringBuffer().append(qf.getName()).append("id").toString());
                col.setWidth(qf.getName().length() * 30);
                col.setId(new StringBuffer().append(qf.getDataSource().toLowerCase()).append("_id").toString());
                col.setVisible(false);
                col = new FBaseTableColumn();
                col.setTitle(new StringBuffer().append(qf.getName()).append("code").toString());
                col.setWidth(qf.getName().length() * 30);
                col.setId(new StringBuffer().append(qf.getDataSource().toLowerCase()).append("_code").toString());
                col.setVisible(false);
                billTable.addColumn(col);
            }
        }
        //添加表格监听
        billTable.addMouseListener(new MouseAdapter() {
                                       public void mouseClicked(MouseEvent e) {
                                           if (e.getClickCount() == 2) {
                                               int selIndex = billTable.getSelectedRowModelIndex();
                                               // -1 means no row is selected, so the double-click
                                               // does nothing.
                                               if (selIndex == -1) return;
                                               NoBudgetPayDTO payDto = (NoBudgetPayDTO)billTable.getData().get(selIndex);
                                               //根据当前配置编码取配置对象
                                               NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap.get(getConfigDTO().getConfig_code());
                                               //打开收入缴款书窗口
                                               ManualIncomFundsDialog imDialog = new ManualIncomFundsDialog(configDto, paramConfigDto, false, false, isPreview());
                                               imDialog.setPayData(payDto);
                                               imDialog.setVisible(true);
                                           }
                                       }
                                   }
        );
        billTable.updateUI();
        // The id includes the config code, so each bill type keeps its own locally stored table
        // settings. A code of X gives the id "nobudgetTableX".
        billTable.setId(new StringBuffer().append("nobudgetTable").append(configDto.getConfig_code()).toString());
        try {
            // A failure here is only printed, so the table is still added to the panel without
            // stored settings.
            localMemory.loadLocalMen(billTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            localMemory.addSaveLocalMenListener(billTable);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        tablePanel.add(billTable);
        return billTable;
    }

    /**
     * Ignores pos and always places the divider at 0.
     */
    protected void setSplitPos(int pos) {
        splitPane.setDividerLocation(0);
    }

    //获取收入缴款书类型
    protected void refreshBillType() {
        // Loads every configuration for configInfo, falls back to a saved default, registers each
        // one in newBillType and configMap, and fills the locked bill-type combo. It requires
        // exactly one configuration before building the table.
        List configs = null;
        NoBudgetPayConfigDTO configDto = null;
        String bill_type_combo = "";
        List configPays = new ArrayList();
        try {
            // If loading throws, the error is printed and configPays stays empty, so the default
            // setting is created instead.
            configs = configManage.getOptionList(configInfo);
            for (int i = 0; configs != null && i < configs.size(); i++) {
                GlConfigManage manageDto = (GlConfigManage) configs.get(i);
                configPays.add(manageDto.getObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configPays == null || configPays.size() == 0) {
            // Reached when no saved option exists; saveDefaultSetting also tries to persist the
            // new default.
            configPays = saveDefaultSetting();
        }
        for (int i = 0; configPays != null && i < configPays.size(); i++) {
            NoBudgetPayConfigDTO payConfigDto = (NoBudgetPayConfigDTO) configPays.get(i);
            newBillType.add(payConfigDto);
            configMap.put(payConfigDto.getConfig_code(), payConfigDto);
            // Each entry appends "code#name+", so one config coded C gives "C#收入缴款书+", with a
            // trailing "+".
            bill_type_combo = new StringBuffer().append(bill_type_combo)
                    .append(payConfigDto.getConfig_code())
                    .append("#")
                    .append(payConfigDto.getConfig_name())
                    .append("+").toString();
        }
        if (!bill_type_combo.equals("")) {
            // The combo is filled, given its text as tooltip, and then disabled, so the user
            // cannot switch the bill type.
            billType.setRefModel(bill_type_combo);
            billType.setToolTipText(billType.getText());
            ((JComboBox) billType.getEditor()).setToolTipText(billType.getText());
            billType.setEditable(false);
            billType.setEnabled(false);
        }
        // With exactly one config, it is also mapped under configInfo, its query elements become
        // the query controls, and the table is built. Any other count only shows a message, and no
        // table is built.
        if (configPays.size() == 1) {
            configDto = (NoBudgetPayConfigDTO) newBillType.get(0);
            configMap.put(configInfo, newBillType.get(0));
            queryCon.setEleCondCtl(configDto.getBill_query_elements());
            createPayBillTable(configDto);
        } else {
            DialogUtil.showMessageBox("收入缴款书默认设置不正确.");
        }
    }

    /**
     * Builds one default configuration under configInfo with a new coa id, two display elements
     * and two matching query elements, then saves it. On a save failure a message is shown, yet
     * the unsaved list is still returned and used.
     */
    private List saveDefaultSetting() {
        List settingList = new ArrayList();
        NoBudgetPayConfigDTO configDto = new NoBudgetPayConfigDTO();
        configDto.setConfig_code(configInfo);
        configDto.setConfig_name("收入缴款书");
        configDto.setCoa_id(getCoa_id());
        configDto.setReportCode(REPORTCODE);
        //设置要显示的基础项
        List showEles = new ArrayList();
        QueryFieldExt qfe = new QueryFieldExt();
        qfe.setSelSum(true);
        qfe.setName("预算单位");
        qfe.setId("EN");
        qfe.setDataSource("EN");
        qfe.setCode("EN");
        // -1 is used for both level settings on every element built here.
        qfe.setLevelNum(-1);
        qfe.setShowLevelNum(-1);
        qfe.setSelected(true);
        qfe.setVisible(false);
        qfe.setSourceFlag(false);
        qfe.setShowEleCode(true);
        qfe.setLevelSum(true);
        showEles.add(qfe);
        qfe = new QueryFieldExt();
        qfe.setSelSum(true);
        qfe.setId("IN_BS");
        qfe.setName("收入分类");
        qfe.setDataSource("IN_BS");
        qfe.setCode("IN_BS");
        qfe.setLevelNum(-1);
        qfe.setShowLevelNum(-1);
        qfe.setSelected(true);
        qfe.setVisible(false);
        qfe.setSourceFlag(false);
        qfe.setShowEleCode(true);
        qfe.setLevelSum(true);
        showEles.add(qfe);
        configDto.setBill_show_elements(showEles);
        //设置查询条件
        showEles = new ArrayList();
        qfe = new QueryFieldExt();
        qfe.setSelSum(true);
        qfe.setId("EN");
        qfe.setName("预算单位");
        qfe.setDataSource("EN");
        qfe.setLevelNum(-1);
        qfe.setShowLevelNum(-1);
        qfe.setSelected(true);
        qfe.setVisible(false);
        qfe.setSourceFlag(false);
        qfe.setShowEleCode(true);
        qfe.setLevelSum(true);
        showEles.add(qfe);
        qfe = new QueryFieldExt();
        qfe.setSelSum(true);
        qfe.setId("IN_BS");
        qfe.setName("收入分类");
        qfe.setDataSource("IN_BS");
        qfe.setLevelNum(-1);
        qfe.setShowLevelNum(-1);
        qfe.setSelected(true);
        qfe.setVisible(false);
        qfe.setSourceFlag(false);
        qfe.setShowEleCode(true);
        qfe.setLevelSum(true);
        showEles.add(qfe);
        configDto.setBill_query_elements(showEles);
        settingList.add(configDto);
        try {
            configManage.saveOption(configDto);
        } catch (Exception e) {
            DialogUtil.showMessageBox("生成收入缴款书类型出错.");
            e.printStackTrace();
        }
        return settingList;
    }

    private String getCoa_id() {
        // Creates a chart-of-accounts record with two elements (IN_BS, then EN), each with an
        // empty coa_detail_id and level -1, and returns its coa_id.
        List coaElement = new ArrayList();
        XMLData coaData = new XMLData();
        coaData.put("ele_name", "收入分类");
        coaData.put("coa_detail_id", "");
        coaData.put("level_num", "-1");
        coaData.put("ele_code", "IN_BS");
        coaElement.add(coaData);
        coaData = new XMLData();
        coaData.put("ele_name", "预算单位");
        coaData.put("coa_detail_id", "");
        coaData.put("level_num", "-1");
        coaData.put("ele_code", "EN");
        coaElement.add(coaData);
        ElementDTO elementDto = new ElementDTO();
        // The code is "92", then the current set code, then "999999", concatenated.
        String configCode = new StringBuffer().append("92").append(Global.getSetCode()).append("999999").toString();
        elementDto.setChrCode(configCode);
        elementDto.setCoaElement(coaElement);
        elementDto.setRelationObject("incomeFunds");
        ElementDTO retDto = null;
        try {
            // Inserted under the current set id. On failure the error message is shown and "" is
            // returned, so the default configuration gets an empty coa id.
            retDto = element.insertCoa(elementDto, Global.getSetId());
        } catch (Exception e) {
            DialogUtil.showMessageBox(e.getMessage());
            return "";
        }
        // The new id is read from the "coa_id" key of the returned coa map.
        return (String) retDto.getCoa().get("coa_id");
    }

    /**
     * 新增一笔收入缴款单信息
     */
    public void addPayBills() {
        // The lookup runs before the empty check, using the current config code.
        NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap.get(getConfigDTO().getConfig_code());
        if (newBillType.isEmpty()) {
            DialogUtil.showMessageBox("收入缴款书类型没有设置,不能新增收入缴款书");
            return;
        }
        //设置参数对象中操作状态为录入
        paramConfigDto.setOperCnName("录入");
        paramConfigDto.setOperEnName("INPUT");
        paramConfigDto.setCoa_id(configDto.getCoa_id());
        //打开收入缴款书窗口
        ManualIncomFundsDialog imDialog = new ManualIncomFundsDialog(configDto, paramConfigDto, true, false, false);
        imDialog.setVisible(true);
        //如果点确定继续刷新列表
        if (imDialog.getIsConfirm()) {
            //刷新列表
            queryPayBills();
            // After a confirm the list is requeried, the dialog's current bill number is kept in
            // cur_bill_no, and IsMaxPage is set to true. A cancel sets IsMaxPage to false.
            cur_bill_no = imDialog.getCur_bill_no();
            IsMaxPage = true;
        } else {
            IsMaxPage = false;
        }
    }

    /**
     * 修改一笔收入缴款单信息
     */
    public void modifyPayBills() {
        // Requires a selected row; the model index maps the view selection to the table's data
        // list.
        int index = billTable.getSelectedRowModelIndex();
        if (index == -1) {
            DialogUtil.showMessageBox("请选中需要修改的收入缴款书");
            return;
        }
        NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap.get(getConfigDTO().getConfig_code());
        paramConfigDto.setCoa_id(configDto.getCoa_id());
        // All three flags are false for a plain edit. The selected row's DTO is passed in, and
        // only a confirm triggers a requery.
        ManualIncomFundsDialog imDialog = new ManualIncomFundsDialog(configDto, paramConfigDto, false, false, false);
        NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable.getData().get(index);
        imDialog.setPayData(payDto);
        imDialog.setVisible(true);
        if (imDialog.getIsConfirm()) {
            queryPayBills();
        }
    }

    /**
     * Same flow as modifyPayBills, except that the second flag is true; its message refers to the
     * bill as 拨款单.
     */
    public void modifyBillDate() {
        int index = billTable.getSelectedRowModelIndex();
        if (index == -1) {
            DialogUtil.showMessageBox("请选中需要修改的拨款单");
            return;
        }
        NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap.get(getConfigDTO().getConfig_code());
        paramConfigDto.setCoa_id(configDto.getCoa_id());
        ManualIncomFundsDialog imDialog = new ManualIncomFundsDialog(configDto, paramConfigDto, false, true, false);
        NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable.getData().get(index);
        imDialog.setPayData(payDto);
        imDialog.setVisible(true);
        if (imDialog.getIsConfirm()) {
            queryPayBills();
        }
    }

    /**
     * Adds to the current billTable the same double-click handler that createPayBillTable
     * installs: open the selected bill's dialog with isPreview() as the last flag, with no requery
     * afterwards.
     */
    protected void initFTableListener() {
        billTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    int selIndex = billTable.getSelectedRowModelIndex();
                    if (selIndex == -1) return;
                    NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable.getData().get(selIndex);
                    //根据当前配置编码取配置对象
                    NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap.get(getConfigDTO().getConfig_code());
                    //打开收入缴款书窗口
                    ManualIncomFundsDialog imDialog = new ManualIncomFundsDialog(configDto, paramConfigDto, false, false, isPreview());
                    imDialog.setPayData(payDto);
                    imDialog.setVisible(true);
                }
            }
        }
        );

    }

    /**
     * Adds the selected tree node's chr_code under the "en" query key. Nothing is added with no
     * tree path or when the last node has no parent.
     */
    protected void addQueryConditions(NoBudgetPayCondDTO payCondDto) {
        if (path != null) {
            Object obj = path.getLastPathComponent();
            // The last path component is cast to DefaultMutableTreeNode, and a node with a parent
            // must carry a CommonElementDto.
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
            if (treeNode.getParent() != null) {
                CommonElementDto dto = (CommonElementDto) treeNode.getUserObject();
                payCondDto.getQueryCon().put("en", dto.getChr_code());
            }
        }
    }

    /**
     * Opens the automatic-generation dialog with only the shared parameter object, after setting
     * its coa id from the current config. The list is requeried on confirm.
     */
    public void billBatchInput() {
        //根据当前配置编码取配置对象
        NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap.get(getConfigDTO().getConfig_code());
        paramConfigDto.setCoa_id(configDto.getCoa_id());
        //打开自动生成收入缴款书窗口
        AutoIncomeFundsDialog autoDialog = new AutoIncomeFundsDialog(paramConfigDto);
        autoDialog.setVisible(true);
        if (autoDialog.getIsConfirm()) {
            queryPayBills();
        }
    }

    /**
     * Four field#label pairs joined by "+", in the same format as the combo models.
     */
    public String getOrientationFields() {
        return "bill_no#"
                + "单据号"
                + "+bill_date#"
                + "单据日期"
                + "+receipt_account_no#"
                + "缴款账号"
                + "+bill_money#"
                + "缴款金额";
    }

    /**
     * Returns the field array itself, not a copy, so a caller's changes affect the columns built
     * later.
     */
    protected String[] getEnColsInfo() {
        return incomeEnName;
    }

    /**
     * Also returns the live array, whose order matches getEnColsInfo by index.
     */
    protected String[] getCnColsInfo() {
        return incomeCnName;
    }

    /**
     * Title used for exported data.
     */
    protected String getExportTitle() {
        return "收入缴款书数据";
    }

    //弹出框提示
    protected String getAlterMsg(int type) {
        // Maps message codes 0 to 19 to prompts for submit, audit, return, print, confirm, delete
        // and void actions. Any other code returns "".
        if (type == 0) {
            return "收入缴款书只有在浏览状态可以送审";
        } else if (type == 1) {
            return "请选择送审的收入缴款书";
        } else if (type == 2) {
            return "请选择撤销送审的收入缴款书";
        } else if (type == 3) {
            return "请选择审核的收入缴款书";
        } else if (type == 4) {
            return "请选择退回的收入缴款书";
        } else if (type == 5) {
            return "请选择撤销审核的收入缴款书";
        } else if (type == 6) {
            return "存在生成凭证的收入缴款书，不能撤销审核.";
        } else if (type == 7) {
            return "请选择预览的收入缴款书";
        } else if (type == 8) {
            return "请选择打印的收入缴款书";
        } else if (type == 9) {
            return "请选择需要打印的收入缴款书";
        } else if (type == 10) {
            return "请选择撤销打印的收入缴款书";
        } else if (type == 11) {
            return "存在生成凭证的收入缴款书，不能撤销打印.";
        } else if (type == 12) {
            return "请选择确认的收入缴款书";
        } else if (type == 13) {
            return "请选择撤销确认的收入缴款书";
        } else if (type == 14) {
            return "存在生成凭证的收入缴款书，不能撤销确认.";
        } else if (type == 15) {
            return "请选择需要删除或者作废的收入缴款书";
        } else if (type == 16) {
            return "存在已经记账的收入缴款书不能作废";
        } else if (type == 17) {
            return "此收入缴款书不能作废";
        } else if (type == 18) {
            return "没有取得收入缴款书数据";
        } else if (type == 19) {
            return "确认删除或作废当前的收入缴款书";
        }
        return "";
    }
}
