package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.accbook.ibs.IVoucherBanlance;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.FDecimalFieldExtend;
import com.milatec.gl.core.base.ui.layout.BFrame;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanage.priele.ibs.IShowByPriEle;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class VoucherView extends BaseVoucherView implements IVoucherView {

	private static final long serialVersionUID = -117078908614904147L;

	/**
	 * Static and shared by every VoucherView instance.
	 */
	public static String newVoucherDate = "";

    private boolean enabled = false;

    /**
     * Both constructor branches overwrite this value before createView runs, so this initializer
     * never reaches the layout.
     */
    private Dimension viewSize = VoucherView.VOUCHER_DEFAULT_SIZE;

    private Color bgColor = Color.WHITE;

    private FTimeChooser compVoucherDate = new FTimeChooser();

    private FTextField compVoucherNo;

    private FTextField compBills;

    private FComboBox compVoucherType = new FComboBox("凭证类别：");

    private FTable compEntriesTable = new FTable();

    private FDecimalField compDebTotalMoney;

    private FDecimalField compCreTotalMoney;

    private JPanel voucherEntriesPanel = new JPanel();// 凭证分录区

    private JPanel voucherDetailPanel = new JPanel();// 凭证明细区

    private FTable compDetailTable = new FTable();

    private FTextField compManager;

    private FTextField compKeeper;

    private FTextField compAuditor;

    private FTextField compMaker;

    private FComboBox detailCheckData = new FComboBox("将全部: ");

    private FTextField detailModifyData = new FTextField("修改为 ");

    private FTreeAssistInputForVoucher detailModifyDataFTreeAssistInput = new FTreeAssistInputForVoucher("修改为 ");

    private JButton btnDetail = new JButton("应用");

    private JPanel detailBillUpTwoPane = new JPanel();

    private FComboBox summary = new FComboBox();

    private FDecimalFieldExtend compDebMoney = new FDecimalFieldExtend();

    private FDecimalFieldExtend compCreMoney = new FDecimalFieldExtend();

    private FTextField compAsBalance = new FTextField("科目余额：");

    private IVoucherBanlance voucherBalance = (IVoucherBanlance) BusinessFactory.getVoucherBalanceService();

    private IShowByPriEle showService = (IShowByPriEle) BusinessFactory.getShowByPriEleService();

    private IElesRelation relationService = (IElesRelation) BusinessFactory.getElesRelationService();

    private JCheckBox isSepcialVoucher = new JCheckBox("调整期凭证");// 调整期凭证

    private JCheckBox isAutoBalanceCheckBox = new JCheckBox("金额自动平衡");

    private JCheckBox isnotDisplayZeroData;

    /**
     * Static, so this flag is shared by every VoucherView instance. The zero-filter checkbox on
     * any one view changes it for all of them.
     */
    public static boolean isDisplayZero = false;

    public int lastSelectRow = 0;

    private FButton btnAddRow = CustomButton.getToolButton("增加/add.gif", "");

    private FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif", "");

    private FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif", "");

    private FButton btnRecVoucher = CustomButton.getToolButton("记账/keep.gif", "");

    private FButton btnAddDetailRow = CustomButton.getToolButton("增加/add.gif", "");

    private FButton btnRelationRow = CustomButton.getToolButton("转账/tiaojianshezhi.gif", "");

    private FButton btnInsertDetailRow = CustomButton.getToolButton("插入/recmsg.gif", "");

    private FButton btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif", "");

    private FButton btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif", "");

    private FRadioGroup radio = new FRadioGroup("借贷方向：");

    private JLabel currentAsInfo = new JLabel("501 一般预算支出");

    private JPanel asPanel;

    private JPanel btnPanel;

    private JPanel detailBtnPanel;

    private List entriesList;

    private List currentDetailList;

    private JPanel entriesDetailPanel = new JPanel();

    private IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

    private IElementService eleService = (IElementService) BusinessFactory.getElementService();

    private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();

    public ControlParamBean ctrlBean = new ControlParamBean();

    private int lastEditingRow = -1;

    private SummaryCache summaryCache = new SummaryCache();

    private PopupMenu popup = null;

    private FBaseTableColumn summaryColumn;

    private DetailTableFocusListener detailFocus = new DetailTableFocusListener();

    IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();

    IGLVoucher glvoucher = (IGLVoucher) BusinessFactory.getIGLVoucherService();

    private int flag = 0;

    private String summaryStr;// 摘要字符串

    private String summaryKey;

    /**
     * Static map shared by every VoucherView instance, so entries stay in it across views.
     */
    public static Map cache = new HashMap();// 换算的缓存

    public static String UNIT_PRICE = "unit_price";

    public static String RATE = "rate";

    private FTreeAssistInput newTree = null;

    /**
     * Recounts detail and voucher totals whenever the table it is attached to loses focus.
     */
    private class DetailTableFocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {

        }

        public void focusLost(FocusEvent e) {
            // Both tables stop editing first so that any value still in a cell editor is committed
            // before the totals are recomputed; otherwise the counts would miss the cell being
            // typed in.
            compEntriesTable.stopEditing();
            compDetailTable.stopEditing();
            // Detail totals are counted before the voucher money totals, which keeps this order.
            countDetailTable();
            countMoney();
        }
    }

    public VoucherView() {
        this(null);
    }

    public VoucherView(Dimension size) {
        if (null == size) {
            // The no-argument constructor passes null, so it always takes this branch.
            viewSize = VoucherUILogic.setControlsSize(1.0, 0.8);
        } else {
            this.viewSize = size;
        }
        // Components are laid out first, then table setup and the disabled state are applied, then
        // listeners are attached, and only then is the view cleared with setData(null).
        createView();
        initViewInfo();
        initListener();
        setData(null);
    }

    private void createView() {
        createEntriesView();
        createEntriesDetailsView();

        // The entries area goes in the top half and the details area in the bottom half, with the
        // divider at 0.5 of the frame.
        BFrame frame = new BFrame(viewSize);
        frame.setHorizontalDiverLocation(0.5);
        frame.setTopPanel(voucherEntriesPanel);
        frame.setBottomPanel(voucherDetailPanel);
        frame.refreshUI();

        this.setLayout(new BorderLayout());
        this.add(frame, BorderLayout.CENTER);

        // The control bean gets a reference to this view only after the whole layout is in place.
        ctrlBean.setView(this);
    }

    private void createEntriesView() {
        Dimension controlsSize = new Dimension(200, 20);
        Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        JLabel blankLabel = new JLabel();

        // Header and total fields are created with the shared 200x20 size and left padding. Each
        // gives 0.4 of its width to the label.
        compVoucherNo = ControlsUtil.createFTextField("凭证号：", controlsSize, false, controlsBorder, bgColor);
        compBills = ControlsUtil.createFTextField("附件张数：", controlsSize, false, controlsBorder, bgColor);
        compDebTotalMoney = ControlsUtil.createFDecimalField("借方合计：", controlsSize, false, controlsBorder, bgColor);
        compCreTotalMoney = ControlsUtil.createFDecimalField("贷方合计：", controlsSize, false, controlsBorder, bgColor);

        compVoucherNo.setProportion(0.4f);
        compBills.setProportion(0.4f);
        compDebTotalMoney.setProportion(0.4f);
        compCreTotalMoney.setProportion(0.4f);

        /** Voucher Entries start */
        // 凭证分录Panel
        voucherEntriesPanel.setLayout(new BorderLayout());
        voucherEntriesPanel.setBackground(bgColor);
        // 凭证分录上面-标题-编号
        compVoucherDate.setTitleVisible(false);
        compVoucherDate.setBackground(bgColor);
        compVoucherDate.setPreferredSize(new Dimension(130, 20));
        compVoucherType.setPreferredSize(controlsSize);

        compVoucherType.setBackground(bgColor);
        compVoucherType.setProportion(0.4f);

        JLabel title = new JLabel("记账凭证");

        JPanel autoBalanceInfo = ControlsUtil.createJPanel(new FlowLayout(FlowLayout.LEFT), null, true, bgColor,
                isAutoBalanceCheckBox);
        isAutoBalanceCheckBox.setBackground(bgColor);
        // Automatic balancing is on by default.
        isAutoBalanceCheckBox.setSelected(true);
        // Alt+= toggles automatic balancing.
        isAutoBalanceCheckBox.setMnemonic('=');
        isAutoBalanceCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The stored row is one less than the current row index before balance() runs. For
                // example, current row 3 stores 2.
                lastEditingRow = compEntriesTable.getCurrentRowIndex() - 1;
                balance();
            }
        });
        // The zero-filter checkbox sits in the same panel as the auto-balance checkbox.
        autoBalanceInfo.add(getIsDisplayZeroComp());

        JPanel voucherTimePanel = ControlsUtil.createJPanel(new FlowLayout(FlowLayout.LEFT), null, true, bgColor,
                compVoucherDate);
        isSepcialVoucher.setBackground(bgColor);
        voucherTimePanel.add(isSepcialVoucher); // 调整期凭证

        JPanel voucherNumberPanel = ControlsUtil.createJPanel(new FlowLayout(FlowLayout.RIGHT), null, true, bgColor,
                compVoucherNo);
        JPanel billTypePanel = ControlsUtil.createJPanel(new FlowLayout(FlowLayout.LEFT), null, true, bgColor,
                compVoucherType);
        JPanel billsCountPanel = ControlsUtil.createJPanel(new FlowLayout(FlowLayout.RIGHT), null, true, bgColor,
                compBills);

        title.setFont(new Font("宋体", Font.BOLD, 18));
        title.setHorizontalAlignment(SwingUtilities.CENTER);
        // Order matters: the controls fill the grid row by row, three per row.
        Component[] controls = { autoBalanceInfo, title, blankLabel, blankLabel, voucherTimePanel, voucherNumberPanel,
                billTypePanel, blankLabel, billsCountPanel };

        // Each of the nine title controls takes 3 of the 9 row shares, giving three rows of three
        // (9 / 3 = 3 per row) in the 85-pixel-high title panel.
        int rowShare = 9;
        int[] ctrolRowShare = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
        JPanel titlePanel = ControlsUtil.createJPanel(new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 85),
                false, bgColor, controls, ctrolRowShare, rowShare, -1, -1, 25, -1);

        // 底部
        compAsBalance.setAlignment("right");
        compAsBalance.setBackground(bgColor);
        // The account balance is display-only.
        compAsBalance.setEditable(false);

        compAsBalance.setProportion(0.4f);
        Component[] bottomControls = { compAsBalance, blankLabel, compDebTotalMoney, compCreTotalMoney };

        // Four controls at one share each fill a single row of four in the 28-pixel bottom strip.
        rowShare = 4;
        ctrolRowShare = new int[] { 1, 1, 1, 1 };
        JPanel bottomPanel = ControlsUtil.createJPanel(new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 28),
                false, bgColor, bottomControls, ctrolRowShare, rowShare, -1, -1, -1, -1);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));

        btnPanel = new JPanel();
        btnPanel.setBackground(bgColor);
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
        btnPanel.add(btnAddRow);
        btnPanel.add(btnInsertRow);
        btnPanel.add(btnDelRow);
        btnPanel.add(btnRecVoucher);
        // The buttons are stacked vertically in a 24-pixel-wide strip left of the entries table.
        btnPanel.setPreferredSize(new Dimension(24, 32));
        // 工具类提示
        btnAddRow.setToolTipText("增加分录");
        btnInsertRow.setToolTipText("插入分录");
        btnDelRow.setToolTipText("删除分录");
        btnRecVoucher.setToolTipText("查看余额");
        JPanel entriesPanel = new JPanel();
        entriesPanel.setLayout(new BorderLayout());
        entriesPanel.add(btnPanel, BorderLayout.WEST);
        entriesPanel.add(compEntriesTable, BorderLayout.CENTER);
        // 最终add到分录-明细panel中
        voucherEntriesPanel.add(titlePanel, BorderLayout.NORTH);
        voucherEntriesPanel.add(entriesPanel, BorderLayout.CENTER);
        voucherEntriesPanel.add(bottomPanel, BorderLayout.SOUTH);
        voucherEntriesPanel.setBorder(BorderFactory.createTitledBorder("凭证信息"));
    }

    /**
     * Each call builds a new checkbox and replaces isnotDisplayZeroData, so it is called once,
     * from createEntriesView.
     */
    protected Component getIsDisplayZeroComp() {
        isnotDisplayZeroData = new JCheckBox("过滤零金额明细");
        isnotDisplayZeroData.setBackground(Color.WHITE);
        isnotDisplayZeroData.setVisible(true);

        // Checked means zero rows are filtered. The listener stores the inverse, so checked gives
        // isDisplayZero false. This matches the static default of false.
        isnotDisplayZeroData.setSelected(true);

        isnotDisplayZeroData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Set before refreshData() so the refresh already sees the new filter state.
                isDisplayZero = !isnotDisplayZeroData.isSelected();
                refreshData();
            }
        });
        return isnotDisplayZeroData;
    }

    private void createEntriesDetailsView() {
        Dimension controlsSize = new Dimension(160, 20);
        Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        voucherDetailPanel.setLayout(new BorderLayout());
        // The detail area takes 45% of the view height. For example, an 800-pixel view gives a
        // detail panel 360 pixels high.
        Dimension detailPanelSize = new Dimension(DataTools.doubleToInt(viewSize.getWidth()), DataTools
                .doubleToInt(viewSize.getHeight() * 0.45));
        voucherDetailPanel.setPreferredSize(detailPanelSize);

        /**
         * Voucher Details start 凭证分录下面-标注-记帐人。审核人。。。
         */
        compManager = ControlsUtil.createFTextField("账套主管：", controlsSize, false, controlsBorder, bgColor);
        compKeeper = ControlsUtil.createFTextField("记账人：", controlsSize, false, controlsBorder, bgColor);
        compAuditor = ControlsUtil.createFTextField("审核人：", controlsSize, false, controlsBorder, bgColor);
        compMaker = ControlsUtil.createFTextField("制单人：", controlsSize, false, controlsBorder, bgColor);

        compManager.setProportion(0.4f);
        compKeeper.setProportion(0.4f);
        compAuditor.setProportion(0.4f);
        compMaker.setProportion(0.4f);

        Component[] bottomControls = { compManager, compKeeper, compAuditor, compMaker };
        Dimension bottomPanelSize = new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 28);
        JPanel bottomPanel = ControlsUtil.createJPanel(new GridLayout(1, 4), bottomPanelSize, false, bgColor,
                bottomControls);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));
        /** 凭证分录下面-标注-记帐人。审核人。。。 */

        /** 明细-toolbar按钮 */
        detailBtnPanel = new JPanel();
        detailBtnPanel.setBackground(bgColor);
        detailBtnPanel.setLayout(new BoxLayout(detailBtnPanel, BoxLayout.Y_AXIS));
        detailBtnPanel.add(btnAddDetailRow);
        detailBtnPanel.add(btnRelationRow);
        detailBtnPanel.add(btnInsertDetailRow);
        detailBtnPanel.add(btnDelDetailRow);
        detailBtnPanel.add(btnOriDetail);
        btnAddDetailRow.setToolTipText("添加明细行");
        btnRelationRow.setToolTipText("关联关系");
        btnInsertDetailRow.setToolTipText("插入明细行");
        btnDelDetailRow.setToolTipText("删除明细行");
        btnOriDetail.setToolTipText("明细定位");
        // The detail toolbar uses the same 24-pixel strip layout as the entries toolbar.
        detailBtnPanel.setPreferredSize(new Dimension(24, 32));

        // Every detail toolbar button starts disabled.
        btnAddDetailRow.setEnabled(false);
        btnRelationRow.setEnabled(false);
        btnDelDetailRow.setEnabled(false);
        btnInsertDetailRow.setEnabled(false);
        btnOriDetail.setEnabled(false);

        /** 明细-应用按钮 */
        String detailCheckDataStr = "remark#用途";
        btnDetail.setPreferredSize(new Dimension(60, 20));
        JPanel detailButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 26, 0));
        detailButtonPanel.add(btnDetail);

        /** 明细-下拉列表 */
        detailCheckData.setRefModel(detailCheckDataStr);
        detailCheckData.setBackground(bgColor);
        detailCheckData.getEditor().setBackground(bgColor);

        detailButtonPanel.setBackground(bgColor);
        detailModifyData.setBackground(bgColor);
        // 明细-修改前-修改为
        detailBillUpTwoPane.setLayout(new BorderLayout());
        detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
        Component[] asCotrol = { new JLabel(), new JLabel("会计科目："), currentAsInfo, radio, new JLabel(),
                new JLabel(), detailCheckData, detailBillUpTwoPane, detailButtonPanel };

        radio.setBackground(bgColor);
        // Two "value#label" entries joined by '+': value 1 is labelled debit (借方) and value 0 is
        // labelled credit (贷方).
        radio.setRefModel("1#借方+0#贷方");

        // The shares add up to one 20-share row and one partial row. Blank, label, account info,
        // radio and blank give 1+2+4+6+7 = 20. The check combo, modify pane and apply button
        // follow, preceded by one blank: 1+4+4+2 = 11. This fits the 54-pixel height.
        int rowShare = 20;
        int[] ctrolRowShare = { 1, 2, 4, 6, 7, 1, 4, 4, 2};
        asPanel = ControlsUtil.createJPanel(new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 54), false,
                bgColor, asCotrol, ctrolRowShare, rowShare, -1, -1, -1, -1);

        entriesDetailPanel.setLayout(new BorderLayout());

        entriesDetailPanel.add(asPanel, BorderLayout.NORTH);
        // 最终把明细 明细 分录add到panel中
        entriesDetailPanel.add(detailBtnPanel, BorderLayout.WEST);
        entriesDetailPanel.add(compDetailTable, BorderLayout.CENTER);

        // The assist-input tree starts hidden in the NORTH slot, above the detail table and its
        // toolbar.
        newTree = new FTreeAssistInput();
        newTree.setTitle("辅助录入树");
        newTree.setIsCheck(true);
        newTree.setVisible(false);
        voucherDetailPanel.add(newTree, BorderLayout.NORTH);
        voucherDetailPanel.add(entriesDetailPanel, BorderLayout.CENTER);
        voucherDetailPanel.add(bottomPanel, BorderLayout.SOUTH);

        voucherDetailPanel.setBorder(BorderFactory.createTitledBorder("凭证明细"));
        voucherDetailPanel.setBackground(bgColor);

        // The popup is built last, after the detail table and its panels exist.
        popup = createPopupMenu();
    }

    /**
     * Public and repeatable. It rebuilds the entries table and the voucher type model, and always
     * leaves the view disabled.
     */
    public void initViewInfo() {
        createEntriesTable();

        // Voucher type offers the single entry with value 1, labelled 记账凭证.
        compVoucherType.setRefModel("1#记账凭证");

        setViewEnabled(false);
    }

}
