/*
 * Builds a five-tab Swing dialog for editing the parameters of the current account set, loads them
 * through the bookset service and writes them back. The constructor wires the button listeners,
 * lays out the tabs, then refreshes the service cache for Global.getSetId() and copies the loaded
 * parameter object into the controls. Loading and saving share the paraDto field: getData writes
 * the control values onto that same object, so any parameter without a control keeps the value
 * that was loaded. Saving refuses a year-ended account set, checks how the machine-voucher edit
 * options depend on each other, saves, refreshes the cache again and closes the dialog. Any
 * failure is shown in a message box and the dialog stays open.
 */
package com.milatec.gl.configmanage.bookpara.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * 账套参数设置
 * isAuditMyVoucher （是否可以审核自己录入的凭证）
 * modOrDelGeneratedVoucher（是否可以修改/删除他人录入的凭证）
 * isSortVoucherAfterDel（凭证删除时凭证号自动排序）
 * isVouStartRelation （凭证维护时启用关联关系）
 */
public class UIBooksetPara extends JDialog {
    private static final long serialVersionUID = 1L;
    private JRadioButton genBalByInput = new JRadioButton("生成凭证时生成额度表");
    private JRadioButton genBalBykeep = new JRadioButton("凭证记账时生成额度表");
    private JRadioButton genNoBySt = new JRadioButton("分账套编号");
    private JRadioButton genNoByStType = new JRadioButton("分账套分单据类型编号");
    private FTextField incomeEnNoPre = new FTextField(" 收款人单位编号范围");

    private FIntegerField mainlineNum = new FIntegerField(" 分录条数");

    private JRadioButton singleRow = new JRadioButton("单列式");
    private JRadioButton apposeRow = new JRadioButton("并列式");
    private JRadioButton curLevel = new JRadioButton("本级");
    private JRadioButton beginAndEndLevel = new JRadioButton("首尾");
    private JRadioButton allLevel = new JRadioButton("逐级");

    private JCheckBox auditing = new JCheckBox("可以审核自己录入的凭证");
    private JCheckBox showVouNo = new JCheckBox("新增凭证时显示凭证号");
    private JCheckBox hideVouTree = new JCheckBox("新增凭证时隐藏凭证树");
    private JCheckBox modifyOrDel = new JCheckBox("可以修改/删除他人录入的凭证");
    private JCheckBox sortDel = new JCheckBox("凭证删除时凭证号自动排序");
    private JCheckBox startRel = new JCheckBox("凭证维护时启用关联关系");
    private JCheckBox genCcid = new JCheckBox("凭证生成时生成CCID");

    private FTextField moneyName = new FTextField("   本位币名称");
    private FTextField moneyUnit = new FTextField("   本位币单位");
    private JButton saveButton = new JButton("确定(O)");
    private JButton cancelButton = new JButton("取消(C)");

    private JCheckBox isshowBal = new JCheckBox("凭证维护时实时显示科目余额");
    private JCheckBox isCharge = new JCheckBox("统计时含未记账");
    private JCheckBox isAdjust = new JCheckBox("统计时含调整期");
    private JCheckBox isredShow = new JCheckBox("凭证维护时负数金额红字显示");
    private JCheckBox baseInfo = new JCheckBox("基本信息");
    private JCheckBox subjectEle = new JCheckBox("会计科目及辅助核算信息");
    private JCheckBox vouMoney = new JCheckBox("凭证金额");
    private JCheckBox addMainLine = new JCheckBox("增加凭证分录");
    private JCheckBox isShowByCode = new JCheckBox("凭证明细显示时按基础数据编码排序");
    private JCheckBox startMoneyFlux = new JCheckBox("启动现金流量表");
    private JRadioButton categoryRow = new JRadioButton("按类别");

    /**
     * Obtained once for each dialog instance from the factory; the cache refresh, the reads, the
     * year-end check and the save all go through this one service.
     */
    private IBooksetService booksetService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
    /**
     * Starts as a freshly constructed default and is replaced in getDTO only when bookset info is
     * returned; getData writes into whatever object this holds, and setData reads four settings
     * straight from it.
     */
    private BooksetParaDTO paraDto = new BooksetParaDTO();

    public UIBooksetPara() {
        super(Global.mainFrame);

        // The data is loaded only after initUI, because the ButtonGroups that make each set of
        // radio buttons exclusive are created there.
        initListener();
        initUI();

        BooksetParaDTO dto = getDTO();
        setData(dto);
    }

    private void initUI() {
        // 选项卡
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 0));// 上左底右
        tabPane.addTab("基本设置", null, createBaseSetPanel(), "基本设置 Alt+1");
        // Mnemonic indexes follow the order of the addTab calls, from 0 to 4, so reordering the
        // tabs means renumbering these calls as well.
        tabPane.setMnemonicAt(0, KeyEvent.VK_1);

        tabPane.addTab("凭证显示", null, createVouShowPanel(), "凭证显示 Alt+2");
        tabPane.setMnemonicAt(1, KeyEvent.VK_2);

        tabPane.addTab("凭证维护", null, createVouManagePanel(), "凭证维护 Alt+3");
        tabPane.setMnemonicAt(2, KeyEvent.VK_3);

        tabPane.addTab("机制凭证维护", null, createAutoVouPanel(), "机制凭证维护 Alt+4");
        tabPane.setMnemonicAt(3, KeyEvent.VK_4);

        tabPane.addTab("拨款单", null, createBillSetPanel(), "拨款单 Alt+5");
        tabPane.setMnemonicAt(4, KeyEvent.VK_5);

        getContentPane().add(tabPane);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

        // The size is fixed here instead of packing to the preferred sizes, so added controls must
        // fit within 540 by 430 or the size must change.
        setSize(new Dimension(540, 430));
        setTitle("账套参数设置");
    }

    // 按钮
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        panel.add(saveButton);
        panel.add(cancelButton);
        return panel;
    }

    // 基本设置
    private JPanel createBaseSetPanel() {
        RowPreferedLayout rowLayout = new RowPreferedLayout(20);
        rowLayout.setRowGap(5);
        rowLayout.setColumnGap(0);
        JPanel baseSet = new JPanel(rowLayout);

        JPanel balRule = new JPanel(new GridLayout(1, 2));
        ButtonGroup genBalGroup = new ButtonGroup();
        balRule.setBorder(new TitledBorder("额度生成规则"));
        genBalGroup.add(genBalByInput);
        genBalGroup.add(genBalBykeep);
        balRule.add(genBalByInput);
        balRule.add(genBalBykeep);

        JPanel panel = new JPanel(new GridLayout(2, 1));
        panel.setBorder(new TitledBorder("本位币信息"));
        moneyName.setProportion(0.18f);
        panel.add(moneyName);
        moneyUnit.setProportion(0.18f);
        panel.add(moneyUnit);

        // The currency panel is added before the balance-rule panel, so it appears above it even
        // though the rule panel is built first.
        baseSet.add(panel, new TableConstraints(3, 60));
        baseSet.add(balRule, new TableConstraints(2, 40));

        return baseSet;
    }

    // 凭证显示
    private JPanel createVouShowPanel() {
        RowPreferedLayout rowLayout = new RowPreferedLayout(20);
        rowLayout.setRowGap(5);
        rowLayout.setColumnGap(0);
        JPanel vouShow = new JPanel(rowLayout);

        JPanel voucherForm = new JPanel(new GridLayout(1, 3));
        ButtonGroup voucherGroup = new ButtonGroup();
        voucherForm.setBorder(new TitledBorder("凭证样式"));
        voucherGroup.add(singleRow);
        voucherGroup.add(apposeRow);
        voucherForm.add(singleRow);
        voucherForm.add(apposeRow);
        // categoryRow joins the same group as the other two styles, so exactly one of the three
        // voucher formats can be selected at a time.
        voucherGroup.add(categoryRow);
        voucherForm.add(categoryRow);
        vouShow.add(voucherForm, new TableConstraints(2, 40));

        JPanel voucherShow = new JPanel(new GridLayout(2, 2));
        mainlineNum.setProportion(0.25f);
        // The entry-count field is bounded to 1 through 21; getData later converts whatever value
        // the field holds with NumberUtil.
        mainlineNum.setMinValue(1L);
        mainlineNum.setMaxValue(21L);
        mainlineNum.setPreferredSize(new Dimension(300, 20));
        voucherShow.add(showVouNo);
        voucherShow.add(mainlineNum);
        voucherShow.add(hideVouTree);
        vouShow.add(voucherShow, new TableConstraints(2, 40));
        

        JPanel asLevel = new JPanel(new GridLayout(1, 3));
        ButtonGroup asLevelGroup = new ButtonGroup();
        asLevel.setBorder(new TitledBorder("凭证会计科目级次显示"));
        // 添加科目级次选项到group中
        asLevelGroup.add(curLevel);
        asLevelGroup.add(beginAndEndLevel);
        asLevelGroup.add(allLevel);
        asLevel.add(curLevel);
        asLevel.add(beginAndEndLevel);
        asLevel.add(allLevel);
        
        vouShow.add(asLevel, new TableConstraints(2, 40));

        vouShow.add(isshowBal, new TableConstraints(1, 25));
        vouShow.add(isCharge, new TableConstraints(1, 15));
        vouShow.add(isAdjust, new TableConstraints(1, 15));
        // The blank label fills one cell so that the next check boxes start on the following row.
        vouShow.add(new JLabel(), new TableConstraints(1, 25));
        vouShow.add(isredShow, new TableConstraints(1, 60));
        vouShow.add(isShowByCode, new TableConstraints(1, 60));
        return vouShow;
    }

    // 凭证维护
    private JPanel createVouManagePanel() {
        RowPreferedLayout rowLayout = new RowPreferedLayout(6);
        rowLayout.setRowGap(5);
        rowLayout.setColumnGap(0);
        JPanel vouManage = new JPanel(rowLayout);

        vouManage.add(auditing, new TableConstraints(1, 30));
        vouManage.add(startMoneyFlux, new TableConstraints(1, 30));
        vouManage.add(modifyOrDel, new TableConstraints(1, 60));
        vouManage.add(startRel, new TableConstraints(1, 60));
        vouManage.add(sortDel, new TableConstraints(1, 60));
        vouManage.add(genCcid, new TableConstraints(1, 60));

        return vouManage;
    }

    // 机制凭证维护
    private JPanel createAutoVouPanel() {
        RowPreferedLayout infoLayout = new RowPreferedLayout(20);
        infoLayout.setRowGap(5);
        infoLayout.setColumnGap(0);
        JPanel modifyVoucher = new JPanel(infoLayout);
        modifyVoucher.setBorder(new TitledBorder("机制凭证下列数据项可修改项"));
        modifyVoucher.add(baseInfo, new TableConstraints(1, 60));
        modifyVoucher.add(subjectEle, new TableConstraints(1, 60));
        modifyVoucher.add(vouMoney, new TableConstraints(1, 60));
        modifyVoucher.add(addMainLine, new TableConstraints(1, 60));
        return modifyVoucher;
    }

    // 拨款单
    private JPanel createBillSetPanel() {
        RowPreferedLayout rowLayout = new RowPreferedLayout(5);
        rowLayout.setRowGap(5);
        rowLayout.setColumnGap(0);
        JPanel billSet = new JPanel(rowLayout);

        JPanel billNoRule = new JPanel(new GridLayout(1, 2));
        ButtonGroup genBillNoGroup = new ButtonGroup();
        billNoRule.setBorder(new TitledBorder("拨款单号生成规则"));
        genBillNoGroup.add(genNoBySt);
        genBillNoGroup.add(genNoByStType);
        billNoRule.add(genNoBySt);
        billNoRule.add(genNoByStType);
        billSet.add(billNoRule, new TableConstraints(2, 60));

        incomeEnNoPre.setProportion(0.25f);
        billSet.add(incomeEnNoPre, new TableConstraints(1, 30));

        return billSet;
    }

    /**
     * Listeners are attached to the buttons created as field initializers, so this can run before
     * initUI has added them to a panel.
     */
    private void initListener() {
        saveButton.setMnemonic('o');
        saveButton.setToolTipText("确定保存并退出 Alt+O");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Success closes the dialog inside saveDTO; on failure the dialog stays open for
                // correction.
                saveDTO();
            }
        });

        cancelButton.setMnemonic('c');
        cancelButton.setToolTipText("取消并退出 Alt+C");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                quit();
            }
        });
    }

    /**
     * Refreshes the service cache for the current set id before reading, so the dialog shows
     * stored values rather than stale cached ones. If no bookset info comes back, the default
     * paraDto is returned, and setData still applies it because it is not null.
     */
    private BooksetParaDTO getDTO() {
        booksetService.updateBooksetCache(Global.getSetId());
        BooksetInfoDTO booksetDto = booksetService.getBooksetInfoDTO();
        if (booksetDto != null) {
            paraDto = booksetDto.getParaDTO();
        }
        return paraDto;
    }

    /**
     * The order of steps matters: the year-end check, then the option dependencies, then the save,
     * then the cache refresh.
     */
    private void saveDTO() {
        try {
            // A year-ended set gets an informational box and an early return, so nothing is
            // validated or saved and the dialog stays open.
            if (isYearFinished(Global.getSetId())) {
                DialogUtil.showMessageBox("当前账套已经年结，账套参数设置功能不可用！");
                return;
            }
            checkParaSave();
            // getData mutates and returns the shared paraDto, so after a failed save the object
            // already holds the edited values.
            booksetService.saveBooksetPara(getData());
            // Refreshing after the save makes later reads through the service see the new
            // parameters.
            booksetService.updateBooksetCache(Global.getSetId());

            MessageBox box = new MessageBox("保存账套参数成功！", 2, 1);
            box.show();
            quit();
        } catch (Exception e) {
            // Covers validation messages from checkParaSave, the bookset-lookup failure, a
            // non-numeric year-end flag and errors from the service; the exception message becomes
            // the box detail.
            MessageBox box = new MessageBox("保存账套参数出错!", e.getMessage(), 1, 1);
            box.show();
            e.printStackTrace();
        }
    }

    /**
     * A null dto leaves every control as it is.
     */
    public void setData(BooksetParaDTO dto) {
        if (dto != null) {
            setVoucherFormat(dto.getVoucherFormat());
            auditing.setSelected(dto.isAuditMyVoucher());
            modifyOrDel.setSelected(dto.isModOrDelGeneratedVoucher());
            startRel.setSelected(dto.isVouStartRelation());
            sortDel.setSelected(dto.isSortVoucherAfterDel());
            genCcid.setSelected(dto.isGenCcid());
            moneyName.setValue(dto.getMoneyName());
            moneyUnit.setValue(dto.getMoneyUnit());

            isshowBal.setSelected(dto.isShowBalance());
            isCharge.setSelected(dto.isCharge());
            isAdjust.setSelected(dto.isContainAdjustPeriod());
            isredShow.setSelected(dto.isRedShow());
            isShowByCode.setSelected(dto.isShowByCode());

            baseInfo.setSelected(dto.isModifyInfo());
            subjectEle.setSelected(dto.isModifyEle());
            vouMoney.setSelected(dto.isModifyMoney());
            addMainLine.setSelected(dto.isModifyMainLine());
            startMoneyFlux.setSelected(dto.isStartMoneyFlux());

            showVouNo.setSelected(dto.isShowVouNo());
            hideVouTree.setSelected(dto.isHideVouTree());
            mainlineNum.setValue(new Integer(dto.getMainlineNum()));
            
            // These last four settings are read from the paraDto field, not from the dto argument;
            // after getDTO in the constructor both refer to the same object.
            setAsShowLevel(paraDto.getAsShowLevel());

            incomeEnNoPre.setValue(paraDto.getIncomeEnNoPre());
            // Only 1 selects the input-time rule; for example, a stored 0 or 3 selects the
            // posting-time rule, and getData then writes it back as 0.
            if (paraDto.getGenBalRule() == 1) {
                genBalByInput.setSelected(true);
            } else {
                genBalBykeep.setSelected(true);
            }
            // Only 0 selects per-set numbering; any other value, for example 2, selects
            // per-set-and-type numbering and is saved back as 1.
            if (paraDto.getGenBillNoRule() == 0) {
                genNoBySt.setSelected(true);
            } else {
                genNoByStType.setSelected(true);
            }
        }
    }

    /**
     * Copies every control onto the shared paraDto and returns that same object rather than a new
     * one, so callers and the dialog share later changes.
     */
    public BooksetParaDTO getData() {
        paraDto.setVoucherFormat(getVoucherFormat());
        paraDto.setAuditMyVoucher(auditing.isSelected());
        paraDto.setModOrDelGeneratedVoucher(modifyOrDel.isSelected());
        paraDto.setVouStartRelation(startRel.isSelected());
        paraDto.setSortVoucherAfterDel(sortDel.isSelected());
        paraDto.setGenCcid(genCcid.isSelected());
        // The cast selects String.valueOf(Object), so a null field value becomes the text "null"
        // instead of reaching the char-array overload and throwing.
        paraDto.setMoneyName(String.valueOf((Object) moneyName.getValue()));
        paraDto.setMoneyUnit(String.valueOf((Object) moneyUnit.getValue()));

        paraDto.setShowBalance(isshowBal.isSelected());
        paraDto.setCharge(isCharge.isSelected());
        paraDto.setContainAdjustPeriod(isAdjust.isSelected());
        paraDto.setRedShow(isredShow.isSelected());
        paraDto.setShowByCode(isShowByCode.isSelected());

        paraDto.setModifyInfo(baseInfo.isSelected());
        paraDto.setModifyEle(subjectEle.isSelected());
        paraDto.setModifyMoney(vouMoney.isSelected());
        paraDto.setModifyMainLine(addMainLine.isSelected());
        paraDto.setStartMoneyFlux(startMoneyFlux.isSelected());

        paraDto.setAsShowLevel(getAsShowLevel());
        paraDto.setShowVouNo(showVouNo.isSelected());
        paraDto.setHideVouTree(hideVouTree.isSelected());
        paraDto.setMainlineNum(NumberUtil.convertObjectToInt(mainlineNum.getValue()));
        // One radio in each group is always selected after setData, so the else branches cover the
        // second choice in each group.
        if (genBalByInput.isSelected()) {
            paraDto.setGenBalRule(1);
        } else {
            paraDto.setGenBalRule(0);
        }
        if (genNoBySt.isSelected()) {
            paraDto.setGenBillNoRule(0);
        } else {
            paraDto.setGenBillNoRule(1);
        }
        paraDto.setIncomeEnNoPre((String) incomeEnNoPre.getValue());
        return paraDto;
    }

    public void quit() { // 取消
        this.dispose();
    }

    // 0: 本级, 1: 首尾, 2: 逐级
    private int getAsShowLevel() {
        if (beginAndEndLevel.isSelected()) {
            return 1;
        }
        if (allLevel.isSelected()) {
            return 2;
        }
        return 0;
    }

    /**
     * Any value other than 1 or 2 selects the current level; for example, 0 or 7 both select
     * curLevel, and getData then saves 0.
     */
    private void setAsShowLevel(int asShow) {
        if (asShow == 1) {
            beginAndEndLevel.setSelected(true);
        } else if (asShow == 2) {
            allLevel.setSelected(true);
        } else {
            curLevel.setSelected(true);
        }
    }

    /**
     * Returns the empty string when none of the three style radios is selected, and that empty
     * string is what getData stores.
     */
    private String getVoucherFormat() {
        String voucherFormat = "";

        if (singleRow.isSelected()) {
            voucherFormat = "单列式";
        } else if (apposeRow.isSelected()) {
            voucherFormat = "并列式";
        } else if (categoryRow.isSelected()) {
            voucherFormat = "按类别";
        }

        return voucherFormat;
    }

    /**
     * Matching uses the exact Chinese labels that getVoucherFormat writes, so the two methods must
     * keep the same three strings; null or unknown text leaves the current selection as it is.
     */
    private void setVoucherFormat(String voucherFormat) {
        if (voucherFormat != null) {
            if (voucherFormat.equals("单列式")) {
                singleRow.setSelected(true);
            } else if (voucherFormat.equals("并列式")) {
                apposeRow.setSelected(true);
            } else if (voucherFormat.equals("按类别")) {
                categoryRow.setSelected(true);
            } else if (voucherFormat.equals("") || voucherFormat == null) {
                singleRow.setSelected(false);
                apposeRow.setSelected(false);
            }
        }
    }

    /**
     * The machine-voucher options form a chain: editing amounts requires editing accounts, and
     * adding entry lines requires both. For example, amounts checked and accounts unchecked fails
     * the first test, and saveDTO shows its message without saving.
     */
    private void checkParaSave() throws Exception {
        if (vouMoney.isSelected() && !(subjectEle.isSelected())) {
            throw new Exception("机制凭证当可修改凭证金额时，前提须可修改“会计科目及辅助核算信息”！");
        }
        // This tests only its own requirement; when both of its conditions fail, the first check
        // has already thrown for amounts without accounts.
        if (addMainLine.isSelected() && !(subjectEle.isSelected() && vouMoney.isSelected())) {
            throw new Exception("机制凭证当可增加凭证分录时，前提须可修改“会计科目及辅助核算信息”、“凭证金额”！");
        }
    }

    /**
     * 账套是否年结了
     */
    private boolean isYearFinished(String stId) throws Exception {
        // Looks up the account set by the given id, separately from the cached info used in
        // getDTO; a missing record throws, which saveDTO reports as a save error.
        BooksetInfoDTO booksetDto = booksetService.getStBooksetInfoDTO(stId);
        if (booksetDto != null) {
            // The flag text must parse as an integer; anything else throws NumberFormatException,
            // which saveDTO reports. Only 1 counts as year-ended, so 0 or 2 both allow the save.
            int flag = Integer.parseInt(booksetDto.getIsYearFinished());
            if (flag == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new Exception("账套信息获取失败！");
        }

    }
}
