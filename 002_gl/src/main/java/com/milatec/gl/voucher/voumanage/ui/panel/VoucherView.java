/*
 * Swing panel for entering and viewing one accounting voucher. The top half holds header fields
 * and an entries table of summary, account and debit/credit amounts. The bottom half holds a
 * detail table whose columns are rebuilt from the selected entry's account COA. setData turns a
 * GLVoucherDTO into XMLData rows, each entry row carrying its detail rows under the detail_list
 * key, and getData validates the screen and builds the DTO tree again from those rows. Selection
 * and focus events keep the two tables in step: countDetailTable writes detail sums into the entry
 * row, countMoney recomputes the voucher totals, and the shared ControlParamBean ctrlBean carries
 * the current row indices, account id and debit/credit direction to the detail edit dialogs. The
 * constructor has to run createView, initViewInfo, initListener and setData in that order, because
 * each later step uses controls that the earlier ones create.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.accbook.common.ui.UIVoucherBalance;
import com.milatec.gl.accbook.ibs.IVoucherBanlance;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.FDecimalFieldExtend;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.base.ui.layout.BFrame;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.LocalMemFileFilter;
import com.milatec.gl.core.util.collect.ibs.ITreeDataBuilding;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanage.priele.ibs.IShowByPriEle;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.component.SingleAccountantSubjectFTreeAssistInput;
import com.milatec.gl.voucher.voumanage.ui.component.SummaryCellRender;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.XMLObjectVisitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Fields such as voucher, bookService and isUpdateStatus, and the constant VOUCHER_DEFAULT_SIZE,
 * are not declared here; they come from BaseVoucherView. Every method that reads
 * voucher.getV_type() needs voucher to be non-null, which setData ensures by creating an empty
 * GLVoucherDTO when it is given null.
 */
public class VoucherView extends BaseVoucherView implements IVoucherView {

	private static final long serialVersionUID = -117078908614904147L;

	public static String newVoucherDate = "";

    /**
     * 当前凭证是否能够编辑的状态
     * 是否有修改命令权限
     */
    private boolean enabled = false;

    private Dimension viewSize = VoucherView.VOUCHER_DEFAULT_SIZE;

    private Color bgColor = Color.WHITE;

    /**
     * 凭证日期
     */
    private FTimeChooser compVoucherDate = new FTimeChooser();

    /**
     * 凭证号
     */
    private FTextField compVoucherNo;

    /**
     * 附单据张数
     */
    private FTextField compBills;

    /**
     * initViewInfo fills this combo with a single voucher type, and setViewEnabled disables it in
     * both modes, so the user never changes it.
     */
    private FComboBox compVoucherType = new FComboBox("凭证类别：");

    /**
     * 分录表
     */
    private FTable compEntriesTable = new FTable();

    /** 借方合计 */
    private FDecimalField compDebTotalMoney;

    /** 贷方合计 */
    private FDecimalField compCreTotalMoney;

    private JPanel voucherEntriesPanel = new JPanel();// 凭证分录区

    private JPanel voucherDetailPanel = new JPanel();// 凭证明细区

    // 分录辅助信息表
    private FTable compDetailTable = new FTable();

    /**
     * The four signature fields (manager, keeper, auditor, maker) are filled by setData, and
     * setViewEnabled keeps them read-only in every mode.
     */
    private FTextField compManager;

    private FTextField compKeeper;

    private FTextField compAuditor;

    private FTextField compMaker;

    // 辅助核算区 >>> 批量修改
    private FComboBox detailCheckData = new FComboBox("将全部: ");

    /**
     * Text input for the batch value when the column chosen in detailCheckData is not an element
     * column. The detailCheckData listener and repaintBatchPanel swap it in and out of
     * detailBillUpTwoPane, trading places with detailModifyDataFTreeAssistInput.
     */
    private FTextField detailModifyData = new FTextField("修改为 ");

    // Used when the batch-modified column is an element (_id) column
    private FTreeAssistInputForVoucher detailModifyDataFTreeAssistInput = new FTreeAssistInputForVoucher("修改为 ");

    /**
     * Applies the batch value. Its listener reads the column id from detailCheckData and the new
     * value from whichever of the two inputs matches that kind of column.
     */
    private JButton btnDetail = new JButton("应用");

    /**
     * Holds one of the two batch inputs in its CENTER slot. Every swap removes one input before
     * adding the other.
     */
    private JPanel detailBillUpTwoPane = new JPanel();

    // 摘要
    private FComboBox summary = new FComboBox();

    /**
     * Cell editors for the debit and credit amount columns of the entries table.
     * createEntriesTable binds them to column indices 2 and 3, which must stay in step with the
     * order of the ids array there.
     */
    private FDecimalFieldExtend compDebMoney = new FDecimalFieldExtend();

    private FDecimalFieldExtend compCreMoney = new FDecimalFieldExtend();

    // 科目余额
    private FTextField compAsBalance = new FTextField("科目余额：");

    /**
     * Gives the running balance of an account that loadVoucherBalance shows in compAsBalance.
     */
    private IVoucherBanlance voucherBalance = (IVoucherBanlance) BusinessFactory.getVoucherBalanceService();

    /**
     * Builds the expanded detail rows of spread accounts (is_spread 1) in transformDetails, from
     * the factor list, the non-zero leaf rows and any relation conditions.
     */
    private IShowByPriEle showService = (IShowByPriEle) BusinessFactory.getShowByPriEleService();

    /**
     * Loads, saves and deletes the primary/secondary element relations edited in
     * showRelationEditView.
     */
    private IElesRelation relationService = (IElesRelation) BusinessFactory.getElesRelationService();

    /**
     * 特殊凭证，调整期凭证
     */
    private JCheckBox isSepcialVoucher = new JCheckBox("调整期凭证");// 调整期凭证

    /**
     * 是否自动平衡
     */
    private JCheckBox isAutoBalanceCheckBox = new JCheckBox("金额自动平衡");

    // 是否不显示零金额数据
    private JCheckBox isnotDisplayZeroData;

    /**
     * Static, so this flag is shared by every VoucherView instance. The zero-filter checkbox on
     * any one view changes it for all of them.
     * 零显示模式（true：显示为0->不能置空,false：不显示为0->可以置空）
     */
    public static boolean isDisplayZero = false;

    /**
     * Entries row index recorded on each mouse click that is not swallowed by the flag check in
     * EntriesTableMouseListener.
     */
    public int lastSelectRow = 0;

    /* Tool buttons of the voucher entries table */
    private FButton btnAddRow = CustomButton.getToolButton("增加/add.gif", "");

    private FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif", "");

    private FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif", "");

    /**
     * Its listener opens a modal account-balance dialog for the current entry's account.
     * setViewEnabled keeps this button enabled even in read-only mode.
     */
    private FButton btnRecVoucher = CustomButton.getToolButton("记账/keep.gif", "");

    /* Tool buttons of the entry details table */
    private FButton btnAddDetailRow = CustomButton.getToolButton("增加/add.gif", "");

    /**
     * Opens the element relation editor through editElesRelation. It is enabled only together with
     * the other detail row buttons.
     */
    private FButton btnRelationRow = CustomButton.getToolButton("转账/tiaojianshezhi.gif", "");

    private FButton btnInsertDetailRow = CustomButton.getToolButton("插入/recmsg.gif", "");

    private FButton btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif", "");

    /**
     * Runs orientation(), a search dialog that selects the first detail row matching a chosen
     * field value. Both setViewEnabled and commonCreateDetailsTable always enable it.
     */
    private FButton btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif", "");

    /**
     * Direction of the current entry as used by the detail area. The value is the string 1 for
     * debit or 0 for credit, the same numbers ctrlBean keeps as amount direction.
     */
    private FRadioGroup radio = new FRadioGroup("借贷方向：");

    /**
     * Shows the code and name of the current entry's account. refreshDetailAs overwrites the
     * initial text, and clears it when no account applies.
     */
    private JLabel currentAsInfo = new JLabel("501 一般预算支出");

    /**
     * Header row of the detail area, with the account label, the direction radio and the
     * batch-modify controls. setViewEnabled and commonCreateDetailsTable show it only while the
     * view is editable.
     */
    private JPanel asPanel;

    private JPanel btnPanel;

    private JPanel detailBtnPanel;

    /**
     * 转换稳定的分录数据
     */
    private List entriesList;

    /**
     * Scratch list that setData rebuilds for each main DTO. Each entry row gets its own new
     * instance under detail_list.
     */
    private List currentDetailList;

    // 存放详细信息的
    private JPanel entriesDetailPanel = new JPanel();

    /**
     * Gives the set's end period. Both isSpecialPeriod and the date listener treat that period as
     * the adjustment period.
     */
    private IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

    /**
     * 会计要素服务接口
     */
    private IElementService eleService = (IElementService) BusinessFactory.getElementService();

    /**
     * COA服务接口
     */
    private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();

    // Control parameters for the entry detail editing view
    //用于控制所有的参数
    public ControlParamBean ctrlBean = new ControlParamBean();

    /** Entries row that was being edited before the current one */
    private int lastEditingRow = -1;

    /**
     * 摘要缓存
     */
    private SummaryCache summaryCache = new SummaryCache();

    /**
     * 右键菜单
     */
    private PopupMenu popup = null;

    /**
     * Column 0 of the entries table. createEntriesTable and setViewEnabled read it again together
     * with its combo, so that summary always refers to the editor the column really owns.
     */
    private FBaseTableColumn summaryColumn;

    /**
     * A new instance is created and added every time commonCreateDetailsTable builds a detail
     * table, because that method always works on a freshly created FTable.
     */
    private DetailTableFocusListener detailFocus = new DetailTableFocusListener();

    /**
     * 账套服务接口
     */
    IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();

    /**
     * setData uses this only to turn the book set's manager value into a display name.
     */
    IGLVoucher glvoucher = (IGLVoucher) BusinessFactory.getIGLVoucherService();

    /**
     * Lets the entries selection and mouse listeners cooperate. The selection listener sets 1
     * after it has rebuilt the details. The next click then only changes it to 2 and returns, so
     * one user click does not rebuild the details twice.
     */
    private int flag = 0;

    private String summaryStr;// 摘要字符串

    // 根据下拉选择存储的摘要key
    private String summaryKey;

    public static Map cache = new HashMap();// 换算的缓存

    public static String UNIT_PRICE = "unit_price";

    public static String RATE = "rate";

    // 要素关联关系编辑树
    private FTreeAssistInput newTree = null;

	/**
	 * Running sums of the debit and credit columns of the entries table. countMoney refreshes
	 * them; balance, balanceCheck and showRedMoney read them; setData takes them from the DTO
	 * sums.
	 */
	protected double totalDebMoney = 0.0;
	protected double totalCreMoney = 0.0;

    /** Whether the edited cell of the entries table has changed */
    private boolean isEntriesTalbeCellFocusChange = false;

    /**
     * When the detail table loses focus, both tables' editors are committed before
     * countDetailTable writes the detail sums into the entry row and countMoney recomputes the
     * totals. Committing first matters, because the sums are read from the table models.
     */
    private class DetailTableFocusListener implements FocusListener {

        public void focusGained(FocusEvent e) {

        }

        public void focusLost(FocusEvent e) {
            compEntriesTable.stopEditing();
            compDetailTable.stopEditing();
            countDetailTable();
            countMoney();
        }
    }

    /**
     * Passing null lets the view take its size from VoucherUILogic.setControlsSize(1.0, 0.8).
     */
    public VoucherView() {
        this(null);
    }

    public VoucherView(Dimension size) {
        if (null == size) {
            viewSize = VoucherUILogic.setControlsSize(1.0, 0.8);
        } else {
            this.viewSize = size;
        }
        // createView must come first: initViewInfo calls setViewEnabled, which uses
        // isnotDisplayZeroData, btnPanel and asPanel, and only the create methods assign those
        // fields.
        createView();
        initViewInfo();
        initListener();
        // setData(null) sets up a blank voucher: four empty entries, the default date, the manager
        // name and the current user as maker.
        setData(null);
    }

    private void createView() {
        createEntriesView();
        createEntriesDetailsView();

        // Entries on top and details below, with the divider at half the height.
        BFrame frame = new BFrame(viewSize);
        frame.setHorizontalDiverLocation(0.5);
        frame.setTopPanel(voucherEntriesPanel);
        frame.setBottomPanel(voucherDetailPanel);
        frame.refreshUI();

        this.setLayout(new BorderLayout());
        this.add(frame, BorderLayout.CENTER);

        // Gives the shared bean a reference back to this view, so code that holds only the bean
        // can reach the view.
        ctrlBean.setView(this);
    }

    private void createEntriesView() {
        Dimension controlsSize = new Dimension(200, 20);
        Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        JLabel blankLabel = new JLabel();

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
        // Auto-balance starts ticked. getData ticks it again whenever the totals fail
        // balanceCheck.
        isAutoBalanceCheckBox.setSelected(true);
        isAutoBalanceCheckBox.setMnemonic('=');
        // lastEditingRow is set to the row above the current one, because balanceMoney refuses a
        // target equal to lastEditingRow. Example: with row 3 current, lastEditingRow becomes 2
        // and row 3 can absorb the difference. With row 0 current it becomes -1, and balanceMoney
        // then returns -1, so nothing is written.
        isAutoBalanceCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lastEditingRow = compEntriesTable.getCurrentRowIndex() - 1;
                balance();
            }
        });
        // Creating the zero-filter box here is the only place that assigns isnotDisplayZeroData,
        // which setViewEnabled, transformDetails and editElesRelation read later.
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
        // Header cells in reading order. The auto-balance/zero-filter panel, the title and spacers
        // form the top, then date, number, voucher type and attachment count. Each cell is given
        // an equal share of 3 against a row total of 9.
        Component[] controls = { autoBalanceInfo, title, blankLabel, blankLabel, voucherTimePanel, voucherNumberPanel,
                billTypePanel, blankLabel, billsCountPanel };

        int rowShare = 9;
        int[] ctrolRowShare = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
        JPanel titlePanel = ControlsUtil.createJPanel(new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 85),
                false, bgColor, controls, ctrolRowShare, rowShare, -1, -1, 25, -1);

        // 底部
        compAsBalance.setAlignment("right");
        compAsBalance.setBackground(bgColor);
        // Read-only; loadVoucherBalance fills it with the formatted balance of the current entry's
        // account.
        compAsBalance.setEditable(false);

        compAsBalance.setProportion(0.4f);
        Component[] bottomControls = { compAsBalance, blankLabel, compDebTotalMoney, compCreTotalMoney };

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
     * Creates the zero-amount filter box, ticked by default, and wires it to the static
     * isDisplayZero. Each call builds a new box and replaces the field, so it is called only once,
     * from createEntriesView.
     */
    protected Component getIsDisplayZeroComp() {
        isnotDisplayZeroData = new JCheckBox("过滤零金额明细");
        isnotDisplayZeroData.setBackground(Color.WHITE);
        isnotDisplayZeroData.setVisible(true);

        isnotDisplayZeroData.setSelected(true);

        isnotDisplayZeroData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is the opposite of the tick: ticked means zero rows are filtered, so
                // isDisplayZero becomes false. refreshData then rebuilds the detail rows under the
                // new setting.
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
        // The detail area asks for 45% of the view height, e.g. 360 px for an 800 px tall view.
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
        detailBtnPanel.setPreferredSize(new Dimension(24, 32));

        // Detail toolbar buttons start disabled. setViewEnabled and commonCreateDetailsTable
        // enable them once an editable entry whose account has analysis columns is shown.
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
        // The radio values are the strings 1 (debit) and 0 (credit). Code reads them back with
        // DataTools.toint and compares them with asEleDto.getIsDebit().
        radio.setRefModel("1#借方+0#贷方");

        int rowShare = 20;
        int[] ctrolRowShare = { 1, 2, 4, 6, 7, 1, 4, 4, 2};
        asPanel = ControlsUtil.createJPanel(new Dimension(DataTools.doubleToInt(viewSize.getWidth()), 54), false,
                bgColor, asCotrol, ctrolRowShare, rowShare, -1, -1, -1, -1);

        entriesDetailPanel.setLayout(new BorderLayout());

        entriesDetailPanel.add(asPanel, BorderLayout.NORTH);
        // 最终把明细 明细 分录add到panel中
        entriesDetailPanel.add(detailBtnPanel, BorderLayout.WEST);
        entriesDetailPanel.add(compDetailTable, BorderLayout.CENTER);

        // Checkable tree used to pick secondary element values for relations. It stays hidden
        // except while showRelationEditView runs.
        newTree = new FTreeAssistInput();
        newTree.setTitle("辅助录入树");
        newTree.setIsCheck(true);
        newTree.setVisible(false);
        voucherDetailPanel.add(newTree, BorderLayout.NORTH);
        voucherDetailPanel.add(entriesDetailPanel, BorderLayout.CENTER);
        voucherDetailPanel.add(bottomPanel, BorderLayout.SOUTH);

        voucherDetailPanel.setBorder(BorderFactory.createTitledBorder("凭证明细"));
        voucherDetailPanel.setBackground(bgColor);

        // The popup's only item opens the relation editor. doDetailTableExtendAction attaches it
        // to each new detail table.
        popup = createPopupMenu();
    }

    /**
     * Builds the entries columns, sets the single voucher type and starts in read-only mode.
     */
    public void initViewInfo() {
        createEntriesTable();

        compVoucherType.setRefModel("1#记账凭证");

        setViewEnabled(false);
    }

	/**
	 * 创建凭证分录表
	 */
	private void createEntriesTable() {
		// 为Table设置“横向键盘跳格事件”
		VoucherUILogic.setFocusMoveHorizontal(compEntriesTable);
		// The amount editors are given their table and column. The indices 3 and 2 must match the
		// positions of cre_money and deb_money in the ids array below.
		compCreMoney.setTable(compEntriesTable);
		compCreMoney.setColumn(3);
		compDebMoney.setTable(compEntriesTable);
		compDebMoney.setColumn(2);
		// The summary cache is loaded before its combo model is taken, so the summary editor
		// starts with the current list.
		summaryCache.refreshClientSummaryCache();
		summary.setRefModel(summaryCache.getComboDataModel());
		Component[] comp = { summary, new FTextField(), compDebMoney, compCreMoney };
		boolean isEditable = false;

		String[] ids = { "summary", "as_id", "deb_money", "cre_money" };

		String[] titles = { "摘要", "会计科目", "借方金额", "贷方金额" };

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Column 1 (as_id) gets the account tree input from getColumnForAs, limited to the book
		// set's account show level. The other columns use comp[i] as editor at 18% of the screen
		// width. Columns with index above 1, the two amounts, are right-aligned.
		for (int i = 0; i < titles.length; i++) {
			FBaseTableColumn col;
			if (i == 1) {
				col = VoucherUILogic.getColumnForAs(ctrlBean);
				int showLevel = bookset.getBooksetInfoDTO().getParaDTO().getAsShowLevel();
				((SingleAccountantSubjectFTreeAssistInput) col.getSubControls().get(0)).setShowLevel(showLevel);
			} else {
				col = VoucherUILogic.getColumn(titles[i], ids[i], DataTools.doubleToInt(screenSize.getWidth() * 0.18), (Control) comp[i], isEditable);
			}

			if (i > 1)
				col.setAlignment("right");
			compEntriesTable.addColumn(col);

		}
		compEntriesTable.setSortable(false);
		compEntriesTable.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
		// 往空表中增加4条空分录行
		VoucherUILogic.addBlankRows(compEntriesTable, 4);
		DecimalCellRender fdcr = new DecimalCellRender();
		compEntriesTable.getColumnModel().getColumn(0).setCellRenderer(fdcr);
		for (int i = 2; i < compEntriesTable.getColumnCount(); i++) {
			compEntriesTable.getColumnModel().getColumn(i).setCellRenderer(fdcr);
		}

		// Replaces the decimal renderer just put on column 0, so the summary column is drawn
		// through the summary cache and only columns 2 and above keep DecimalCellRender.
		SummaryCellRender scr = new SummaryCellRender();

		scr.setSummaryCache(summaryCache);
		compEntriesTable.getColumnModel().getColumn(0).setCellRenderer(scr);
		summaryColumn = compEntriesTable.getColumnModel().getColumn(0);
		// Takes back the combo the column actually uses, so later setRefModel and setEditable
		// calls on summary reach the live editor.
		summary = (FComboBox) summaryColumn.getSubControls().get(0);

		ctrlBean.setCurrentEntriesTable(compEntriesTable);
		doLayout();
	}

	/**
	 * 设置界面控件可编辑状态
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void setViewEnabled(boolean enabled) {

		// Editing unticks the zero filter so zero rows stay visible for input, and read-only mode
		// ticks it. setSelected does not fire the box's action listener, which is why refreshData
		// is called directly; transformDetails reads the flag again from the box.
		isnotDisplayZeroData.setSelected(!enabled);

		refreshData();
		this.enabled = enabled;
		compVoucherDate.setEnabled(enabled);
		isAutoBalanceCheckBox.setEnabled(enabled);
		isSepcialVoucher.setEnabled(enabled);
		// The voucher type stays disabled even when editing; only the date, attachments, options
		// and entries follow enabled.
		compVoucherType.setEnabled(false);
		compAuditor.setEditable(false);
		compBills.setEditable(enabled);
		compCreTotalMoney.setEditable(false);
		compDebTotalMoney.setEditable(false);
		compKeeper.setEditable(false);
		compMaker.setEditable(false);
		compManager.setEditable(false);
		compVoucherNo.setEditable(false);
		btnAddRow.setEnabled(enabled);
		btnDelRow.setEnabled(enabled);
		btnInsertRow.setEnabled(enabled);
		// The balance button stays enabled in both modes, so balances can be looked up on a
		// read-only voucher.
		btnRecVoucher.setEnabled(true);

		btnPanel.setVisible(true);
		asPanel.setVisible(enabled);

		detailBtnPanel.setVisible(true);

		VoucherUILogic.setTableEnabled(compEntriesTable, enabled);
		// Editing with action status 2 rebuilds the detail table so its columns are created
		// editable. Otherwise the existing table is only switched on or off, and its amount
		// columns are locked when foreign-currency or unit columns exist.
		if (enabled && ctrlBean.getActionStatus() == 2) {
			ctrlBean.setControlsEditabled(true);
			createDetailsTable();
		} else {
			setDetailTableEnabled(enabled);
			// commonCreateDetailsTable adds either the foreign_* pair or the unit_* pair, never
			// both, so this if/else covers every layout.
			if (null != compDetailTable.getColumnById("foreign_deb")) {
				compDetailTable.getColumnById("foreign_deb").setEditable(false);
				compDetailTable.getColumnById("foreign_cre").setEditable(false);
				compDetailTable.getColumnById("deb_money").setEditable(false);
				compDetailTable.getColumnById("cre_money").setEditable(false);
			} else if (null != compDetailTable.getColumnById("unit_deb")) {
				compDetailTable.getColumnById("unit_deb").setEditable(false);
				compDetailTable.getColumnById("unit_cre").setEditable(false);
				compDetailTable.getColumnById("deb_money").setEditable(false);
				compDetailTable.getColumnById("cre_money").setEditable(false);
			}
		}
		// 设置附加明细按钮
		if (0 < compDetailTable.getRowCount() && enabled) {
			btnAddDetailRow.setEnabled(enabled);
			btnRelationRow.setEnabled(enabled);
			btnDelDetailRow.setEnabled(enabled);
			btnInsertDetailRow.setEnabled(enabled);

		}
		btnOriDetail.setEnabled(true);
		ctrlBean.setControlsEditabled(enabled);
		// Reads the column's combo again so that summary is the editor whose editability is
		// changed on the next line.
		summaryColumn = compEntriesTable.getColumnModel().getColumn(0);
		summary = (FComboBox) summaryColumn.getSubControls().get(0);
		summary.setEditable(enabled);
		// Puts the book-set limits for v_type 1 or 3 vouchers on top of the general enabling done
		// above.
		changeTableEnabledForAutoVoucher();
	}

	/**
	 * 设置凭证数据，并更新界面
	 *
	 * @param voucher
	 *            GLVoucherDTO
	 */

	public void setData(GLVoucherDTO voucher) {

		// A null voucher resets the view to a blank one: a fresh DTO, four blank entries, an empty
		// detail table, zero totals and no current account.
		if (null == voucher) {
			// 清空数据表
			compEntriesTable.deleteAllRows();
			this.voucher = new GLVoucherDTO();
			// 添加4条空行
			VoucherUILogic.addBlankRows(compEntriesTable, 4);
			ctrlBean.setCurrentAsId("");
			// 创建凭证辅助核算明细表
			createDetailsTable();
			isSepcialVoucher.setSelected(false);
			compBills.setValue("0");
			compVoucherNo.setValue("");
			compDebTotalMoney.setValue("0.00");
			compCreTotalMoney.setValue("0.00");

			totalDebMoney = 0.00;
			totalCreMoney = 0.00;
			// The date defaults to today when the set year is the current calendar year, and
			// otherwise to the last day of the set year, so a new voucher always falls inside the
			// set year that getData checks.
			if (Global.getSetYear().equals(DataTools.Now().substring(0, 4))) {
				compVoucherDate.setValue(DataTools.Now());
			} else
				compVoucherDate.setValue(Global.getSetYear() + "-12-31");
			// The book set's manager value is passed to getUserMessage, and the user_name of the
			// first returned row is shown. An empty result clears the field; an exception only
			// shows a message.
			if (DataTools.isNull(bookset.getBooksetInfoDTO().getManagerName())) {
				compManager.setValue("");
			} else {
				try {
					List userList = glvoucher.getUserMessage(bookset.getBooksetInfoDTO().getManagerName());
					if (userList != null && !userList.isEmpty()) {
						Map map = (Map) userList.get(0);
						compManager.setValue(map.get("user_name"));
					} else {
						compManager.setValue("");
					}

				} catch (Exception e) {
					VoucherUILogic.getMessageBox("操作异常", "获取会计主管异常" + e.getMessage()).show();
				}
			}

			compMaker.setValue(Global.getUserName());

		} else {
			// Loads an existing voucher. Header fields come straight from the DTO, then each main
			// DTO becomes an entries row whose detail DTOs become XMLData rows under detail_list.
			this.voucher = voucher;
			compVoucherDate.setValue(voucher.getVou_date());
			// isSpecialPeriod decides the adjustment tick from the voucher's period id or its
			// stored flag, rather than from the date as the date listener does.
			isSepcialVoucher.setSelected(isSpecialPeriod());
			compAuditor.setValue(voucher.getAuditor_name());
			compBills.setValue(String.valueOf(voucher.getBills()));
			totalDebMoney = voucher.getSumDebMoney();
			totalCreMoney = voucher.getSumCreMoney();
			compKeeper.setValue(voucher.getKeeper_name());
			compMaker.setValue(voucher.getMaker_name());
			compManager.setValue(voucher.getManager_name());
			compVoucherNo.setValue(String.valueOf(voucher.getVoucher_no()));
			// Without entry DTOs the table is reset to four blank rows instead of being filled.
			if (voucher == null || voucher.getVoucherMainDTOList() == null) {
				refreshSummaryColumn();
				compEntriesTable.clearSelection();
				compEntriesTable.deleteAllRows();
				// 添加4条空行
				VoucherUILogic.addBlankRows(compEntriesTable, 4);
			} else {
				int size = voucher.getVoucherMainDTOList().size();
				XMLData entriesData = null;
				entriesList = new ArrayList();
				// 分录的明细，设置在分录中 detail_list
				XMLData entriesDetailData = null;
				int detailSize = 0;
				for (int i = 0; i < size; i++) {
					entriesData = new XMLData();
					GLVoucherMainDTO mainDto = (GLVoucherMainDTO) voucher.getVoucherMainDTOList().get(i);
					entriesData.put("as_id", mainDto.getAs_id());
					// Entry amounts are kept as two-decimal strings, e.g. 1234.5 becomes 1234.50.
					// Detail amounts below are kept as Double objects.
					entriesData.put("deb_money", DataTools.formatNumber(mainDto.getSum_deb_money(), "0.00"));
					entriesData.put("cre_money", DataTools.formatNumber(mainDto.getSum_cre_money(), "0.00"));
					// Registering the voucher's summary first lets getSummary resolve it even when
					// it is not in the shared list, and the same cache drives SummaryCellRender.
					summaryCache.addManualSummary(mainDto.getSummary());
					entriesData.put("summary", summaryCache.getSummary(mainDto.getSummary()));
					currentDetailList = new ArrayList();
					if (mainDto.getVoucherDetailDTOList() != null) {
						detailSize = mainDto.getVoucherDetailDTOList().size();
						for (int j = 0; j < detailSize; j++) {
							entriesDetailData = new XMLData();
							GLVoucherDetailDTO detailDto = (GLVoucherDetailDTO) mainDto.getVoucherDetailDTOList().get(j);
							entriesDetailData.put("remark", detailDto.getRemark());
							entriesDetailData.put("deb_money", new Double(detailDto.getDeb_money()));
							entriesDetailData.put("cre_money", new Double(detailDto.getCre_money()));
							entriesDetailData.put("foreign_deb", new Double(detailDto.getForeign_deb()));
							entriesDetailData.put("foreign_cre", new Double(detailDto.getForeign_cre()));
							entriesDetailData.put("unit_deb", new Double(detailDto.getUnit_deb()));
							entriesDetailData.put("unit_cre", new Double(detailDto.getUnit_cre()));
							// Every loaded detail is marked as a leaf, because getBaseList,
							// getDetailList and countDetailTable count only rows whose is_leaf is
							// 1.
							entriesDetailData.put("is_leaf", "1");
							// 核算要素和核算要素值
							if (detailDto.getFactorMap() != null) {
								Object[] eleKey = detailDto.getFactorMap().keySet().toArray();
								// 将每个核算要素的值赋入分录明细
								for (int m = 0; m < eleKey.length; m++) {
									GLVoucherFactorDTO factorDto = (GLVoucherFactorDTO) detailDto.getFactorMap().get(eleKey[m]);
									if ("vouhold".equalsIgnoreCase(factorDto.getEle_code().toLowerCase())) {
										entriesDetailData.put(factorDto.getEle_code().toLowerCase(), factorDto.getId());
									} else {
										entriesDetailData.put(eleKey[m] + "_id", factorDto.getId());
										entriesDetailData.put(eleKey[m] + "_code", factorDto.getCode());
										entriesDetailData.put(eleKey[m] + "_name", factorDto.getName());
									}

								}
							}

							currentDetailList.add(entriesDetailData);
						}
					}

					entriesData.put("detail_list", currentDetailList);
					entriesList.add(entriesData);

				}

				// 重载数据
				refreshSummaryColumn();
				compEntriesTable.clearSelection();
				compEntriesTable.setData(entriesList);

			}
		}
		compEntriesTable.validate();
		compEntriesTable.repaint();

		// Here the totals come from the DTO sums; countMoney recomputes them from the table only
		// on later events.
		setRedMoney(compCreTotalMoney, totalCreMoney);
		setRedMoney(compDebTotalMoney, totalDebMoney);

	}

    /**
     * 根据界面内容和分录表组装凭证，校验不通过时返回 null。
     *
     * @return 组装好的凭证
     */
    public GLVoucherDTO getData() {
        /**
         * 失去焦点
         */
        compEntriesTable.stopEditing();
        // 自动平衡
        if (!balanceCheck()) {
            // An unbalanced voucher re-ticks auto-balance and aborts the save; balanceCheck has
            // already shown the difference.
            isAutoBalanceCheckBox.setSelected(true);
            return null;
        }
        // 重新统计借方贷方合计
        countDetailTable();
        // A second refresh after countDetailTable, so the balance shown reflects any entry amounts
        // the detail sums just changed.
        loadVoucherBalance();// 再次统计，兼容自动平衡后的保存
        // Keeps the DTO that setData stored, so fields not touched below, such as v_type or period
        // id, survive the save.
        if (null == voucher) {
            voucher = new GLVoucherDTO();
        }

        // 日期
        String date = ((JTextField) compVoucherDate.getEditor()).getText();
        // The date text is checked before the value is read. A bad date resets the field to today
        // and aborts the save.
        if (!VoucherUILogic.isDateValidate(date)) {
            VoucherUILogic.getMessageBox("日期内容不正确，日期应采用“2008年01月01日”的形式",
                    null).show();
            compVoucherDate.setValue(DataTools.Now());
            return null;
        }
        voucher.setVou_date((String) compVoucherDate.getValue());
        if (DataTools.isNull(voucher.getVou_date())) {
            VoucherUILogic.getMessageBox("日期不能为空值", null).show();
            return null;
        }
        // The first four characters of the yyyy-MM-dd value are the year and must equal the set
        // year, e.g. set year 2023 rejects a 2024 date.
        if (!voucher.getVou_date().substring(0, 4).equals(Global.getSetYear())) {
            VoucherUILogic.getMessageBox("不能录入其他业务年度凭证",
                    null).show();
            return null;
        }

        // 是否调整期凭证
        if (isSepcialVoucher.isSelected()) {
            voucher.setIsadjustperiod(1);
        } else {
            voucher.setIsadjustperiod(0);
        }
        // 附单据张数
        if (!VoucherUILogic.compile((String) compBills.getValue())) {
            VoucherUILogic.getMessageBox("附件张数不是数字", null).show();
            return null;
        }
        int bills = 0;
        try {
            bills = DataTools.toint(compBills.getValue());
            if (bills > 999999) {
                VoucherUILogic.getMessageBox("附件张数范围应在0-999999之间！",
                        null).show();
                return null;
            }
        } catch (Exception e) {
            VoucherUILogic.getMessageBox("附件张数范围应在0-999999之间！",
                    null).show();
            return null;
        }

        voucher.setBills(bills);

        // 凭证号
        if (!DataTools.isNumber(compVoucherNo.getValue())) {
            VoucherUILogic.getMessageBox("凭证号不是数字", null).show();
            return null;
        }
        voucher.setVoucher_no(DataTools.toint(compVoucherNo.getValue()));

        // 凭证分录
        int entriesTableRows = compEntriesTable.getRowCount();
        // The save reads the table's row list, the same list where setData and the detail logic
        // store detail_list.
        entriesList = compEntriesTable.getData();

        int details = 0;
        CoaDto coa = null;
        CoaDetailDto coaDetail = null;
        int coaDetails = 0;

        XMLData data = null;

        ASElementDto asEleDto = null;

        // Counters and comma-separated id/code lists for the cash-flow pairing in getOtherAs. A
        // negative debit counts as a credit line and a negative credit as a debit line. Example:
        // debit 100 on A, credit 60 on B and credit 40 on C give debCounter 1 and creCounter 2,
        // with the debit list holding A and the credit list holding B then C.
        int creCounter = 0;
        int debCounter = 0;
        String creOtherAsId = "";
        String debOtherAsId = "";
        String creOtherAsCode = "";
        String debOtherAsCode = "";
        voucher.setVoucherMainDTOList(new ArrayList<>());
        BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
        // 取出凭证格式
        MainIdBaseFactory mainIdFactory = MainLineUtil.getMainIdFactory(paraDTO
                .getVoucherFormat());
        Map detailMainIdMap = null;
        // 是否借方科目
        int asType = 1;
        String mainLine = null;
        // Rows are read in order. The first row with neither account nor amount ends the loop, so
        // rows after it are not saved. A row with an amount but no account aborts the save with a
        // message naming its 1-based position.
        for (int i = 0; i < entriesTableRows; i++) {
            data = (XMLData) entriesList.get(i);
            if (DataTools.isNull(data.get("as_id"))) {
                if (DataTools.todouble(data
                        .get("deb_money")) != 0
                        || DataTools
                        .todouble(data.get("cre_money")) != 0) {
                    VoucherUILogic.getMessageBox(
                            "第" + (i + 1) + "条分录会计科目为空，不能保存！", null)
                            .setVisible(true);
                    return null;
                } else {// 如果是金额为0，科目为空，则为最后一空行，跳出循环
                    break;
                }
            }

            /**
             * 主体分录
             */
            detailMainIdMap = new HashMap<>();
            GLVoucherMainDTO mainDto = new GLVoucherMainDTO();
            mainDto.setAs_id((String) data.get("as_id"));
            mainDto.setSum_deb_money(DataTools.todouble(data
                    .get("deb_money")));
            mainDto.setSum_cre_money(DataTools.todouble(data
                    .get("cre_money")));
            // 主体分录的摘要
            mainDto.setSummary((String) data.get("summary"));
            mainDto.setVoucherDetailDTOList(new ArrayList<>());
            // The account is looked up under the current set id; its COA id decides below whether
            // details come from the table or from a single generated line.
            asEleDto = (ASElementDto) eleService.findEleValue(
                    Global.getSetId(), "AS", mainDto.getAs_id());
            // 如果借方金额不为空
            if (DataTools.todouble(data.get("deb_money")) != 0) {
                // 如果为负值，则判断为贷方科目
                if (DataTools.todouble(data.get("deb_money")) < 0) {
                    creCounter++;
                    creOtherAsId = creOtherAsId
                            + asEleDto.getChr_id() + ",";
                    creOtherAsCode = creOtherAsCode
                            + asEleDto.getChr_code() + ",";
                } else {
                    debCounter++;
                    debOtherAsId = debOtherAsId
                            + asEleDto.getChr_id() + ",";
                    debOtherAsCode = debOtherAsCode
                            + asEleDto.getChr_code() + ",";
                }
                // The main-line key is built from the account id and the summary with the row
                // index appended, e.g. summary S on row 2 gives S2. Two rows with the same summary
                // therefore still give different keys.
                detailMainIdMap.put("ds_id", mainDto.getAs_id());
                detailMainIdMap.put("deb_summary", mainDto.getSummary() + i);

                // An entry with a non-zero debit takes the debit main line even when that debit is
                // negative; only the cash-flow counters above follow the sign.
                asType = 1;
                mainLine = mainIdFactory.getMainLine(
                        (HashMap) detailMainIdMap, asType);
            } else {// 贷方
                if (DataTools.todouble(data.get("cre_money")) < 0) {
                    debCounter++;
                    debOtherAsId = debOtherAsId
                            + asEleDto.getChr_id() + ",";
                    debOtherAsCode = debOtherAsCode
                            + asEleDto.getChr_code() + ",";
                } else {
                    creCounter++;
                    creOtherAsId = creOtherAsId
                            + asEleDto.getChr_id() + ",";
                    creOtherAsCode = creOtherAsCode
                            + asEleDto.getChr_code() + ",";
                }
                detailMainIdMap.put("cs_id", mainDto.getAs_id());
                detailMainIdMap.put("cre_summary", mainDto.getSummary() + i);

                asType = 0;
                mainLine = mainIdFactory.getMainLine(
                        (HashMap) detailMainIdMap, asType);
            }

            if (null == asEleDto) {
                break;
            } else if (null == asEleDto.getCoa_id()
                    || "".equals(asEleDto.getCoa_id())
                    || "null".equals(asEleDto.getCoa_id())) {
                // An account without a COA gets exactly one detail line. It carries the entry's
                // own amounts, line number 1 and an empty factor map.
                GLVoucherDetailDTO detailDto = new GLVoucherDetailDTO();
                detailDto.setMain_line(mainLine);
                detailDto.setDetail_line(1);
                detailDto.setSummary(mainDto.getSummary());
                detailDto.setFactorMap(new HashMap());
                detailDto.setAs_id(asEleDto.getChr_id());
                detailDto.setAs_code(asEleDto.getChr_code());
                detailDto.setAs_name(asEleDto.getChr_name());
                detailDto.setDeb_money(DataTools.todouble(data
                        .get("deb_money")));
                detailDto.setCre_money(DataTools.todouble(data
                        .get("cre_money")));
                mainDto.getVoucherDetailDTOList().add(detailDto);

            } else if (null == data.get("detail_list")) {
                VoucherUILogic.getMessageBox(
                        "操作异常",
                        "会计科目"
                                + data.get("as_code")
                                + " "
                                + data.get("as_name")
                                + "所在的凭证分录缺少凭证明细").show();
                return null;
            } else {
                /**
                 * 具体分录明细项在明细表之中
                 */
                List detailList = (List) data.get("detail_list");
                // From here data is reassigned to each detail row, so the entry row's values are
                // no longer read inside this loop.
                details = detailList.size();
                // 是否继续（需要再次确认）
                boolean isContinue = false;
                // 辅助要素
                CommonElementDto elementDto = null;
                for (int j = 0; j < details; j++) {
                    GLVoucherDetailDTO detailDto = new GLVoucherDetailDTO();
                    data = (XMLData) detailList.get(j);

                    // 明细摘要取主体摘要
                    detailDto.setSummary(mainDto.getSummary());
                    // 备注为空时填充主体摘要
                    if (DataTools.isNull(data
                            .get("remark"))) {
                        // An empty detail remark takes the entry summary, so every saved detail
                        // has a remark.
                        detailDto.setRemark(mainDto.getSummary());
                    } else {
                        detailDto.setRemark((String) data
                                .get("remark"));
                    }
                    detailDto
                            .setDeb_money((DataTools.todouble(data
                                            .get("deb_money"))));
                    detailDto
                            .setCre_money((DataTools.todouble(data
                                    .get("cre_money"))));
                    detailDto
                            .setForeign_deb((DataTools.todouble(data
                                    .get("foreign_deb"))));
                    detailDto
                            .setForeign_cre((DataTools.todouble(data
                                    .get("foreign_cre"))));
                    detailDto
                            .setUnit_deb((DataTools.todouble(data
                                    .get("unit_deb"))));
                    detailDto
                            .setUnit_cre((DataTools.todouble(data
                                    .get("unit_cre"))));

                    // 查询科目的COA
                    try {
                        // The COA is fetched again for each detail row. A lookup exception aborts
                        // the whole save with a message.
                        coa = coaService
                                .getCoabyID(asEleDto.getCoa_id());
                    } catch (Exception e) {
                        VoucherUILogic
                                .getMessageBox(
                                        "操作异常",
                                        "查询会计科目"
                                                + data
                                                .get("as_code")
                                                + " "
                                                + data
                                                .get("as_name")
                                                + "的COA出现异常："
                                                + e.getMessage()).show();

                        return null;
                    }
                    coaDetails = coa.getCoaDetailList().size();

                    // 辅助要素
                    detailDto.setFactorMap(new HashMap());
                    for (int m = 0; m < coaDetails; m++) {
                        GLVoucherFactorDTO factorDto = new GLVoucherFactorDTO();
                        coaDetail = (CoaDetailDto) coa.getCoaDetailList()
                                .get(m);

                        // FM and UNIT get no factor entry; their values travel in the foreign_*
                        // and unit_* amounts set above.
                        if ("FM".equalsIgnoreCase(coaDetail.getEleCode())
                                || "UNIT".equalsIgnoreCase(coaDetail
                                .getEleCode())) {
                            continue;
                        }

                        factorDto.setEle_code(coaDetail.getEleCode());

                        // vouhold is read from its plain lowercase key, the same key setData
                        // writes, while other elements are read from code_id keys.
                        if ("vouhold".equalsIgnoreCase(coaDetail.getEleCode()
                                .toLowerCase())) {
                            factorDto.setId((String) data.get(coaDetail.getEleCode().toLowerCase()));
                        } else {
                            factorDto.setId((String) data.get(factorDto
                                    .getEle_code().toLowerCase()+"_id"));
                            // 如果要素值辅助值不为空
                            if (!DataTools.isNull(factorDto.getId())) {
                                // The element is read again by id with an empty set id, so the
                                // saved code and name come from the element table. An id that no
                                // longer resolves is saved as -1 with an empty code and name.
                                elementDto = eleService
                                        .findEleValue("", factorDto
                                                .getEle_code(),
                                                factorDto.getId());
                                // 如果ID有效，则要素值同ID
                                if (null != elementDto) {
                                    factorDto.setId(elementDto.getChr_id());
                                    factorDto.setCode(elementDto.getChr_code());
                                    factorDto.setName(elementDto.getChr_name());
                                } else {
                                    factorDto.setId("-1");
                                    factorDto.setCode("");
                                    factorDto.setName("");
                                }
                            }
                        }
                        // -1 with an empty code and name marks an empty factor. This also covers
                        // vouhold and ids that were blank from the start.
                        if (DataTools.isNull(factorDto.getId())) {
                            factorDto.setId("-1");
                            factorDto.setCode("");
                            factorDto.setName("");
                        }

                        detailDto.getFactorMap().put(factorDto.getEle_code(),
                                factorDto);
                        // 辅助要素值为空时提示一次是否继续
                        if (!isContinue && "-1".equals(factorDto.getId())) {
                            // The first empty factor in an entry asks once whether to continue.
                            // Result 2 aborts the save; any other answer sets isContinue, so later
                            // empty factors of the same entry pass without asking.
                            MessageBox message = new MessageBox(
                                    "会计科目["
                                            + asEleDto.getChr_code()
                                            + " "
                                            + asEleDto.getChr_name()
                                            + "]所在分录的第"
                                            + (j + 1)
                                            + "条明细辅助要素值为空，是否继续？",
                                    2,
                                    3);
                            message.setVisible(true);
                            // 如果选择了否
                            if (2 == message.result) {
                                return null;
                            }
                            isContinue = true;
                        }
                    }

                    // All details of one entry share its main line, and detail lines are numbered
                    // from 1 in table order.
                    detailDto.setMain_line(mainLine);
                    detailDto.setDetail_line(j + 1);

                    detailDto.setAs_id(asEleDto.getChr_id());
                    detailDto.setAs_code(asEleDto.getChr_code());
                    detailDto.setAs_name(asEleDto.getChr_name());

                    mainDto.getVoucherDetailDTOList().add(detailDto);
                }

            }
            voucher.getVoucherMainDTOList().add(mainDto);
        }
        // With the cash-flow option on, getOtherAs fills in the opposite accounts and may still
        // reject the voucher.
        if (paraDTO.isStartMoneyFlux()) {// 启用了现金流量表
            return getOtherAs(voucher, creCounter, debCounter, creOtherAsId,
                    debOtherAsId, creOtherAsCode, debOtherAsCode);
        } else {
            return voucher;
        }
    }

    /**
     * Fills other_as_id/other_as_code on each entry with the accounts of the opposite side. It
     * works only when one side has exactly one account; otherwise it shows a message and returns
     * null. Example: debit A 100, credit B 60, credit C 40 gives A the list B,C and gives B and C
     * the list A.
     */
    private GLVoucherDTO getOtherAs(GLVoucherDTO voucher, int creCounter,
                                    int debCounter, String creOtherAsId, String debOtherAsId,
                                    String creOtherAsCode, String debOtherAsCode) {
        if (creCounter == 1 || debCounter == 1) {
            List mainDTOList = voucher.getVoucherMainDTOList();
            int size = mainDTOList.size();
            GLVoucherMainDTO mainDTO = null;
            for (int i = 0; i < size; i++) {
                mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
                // One credit, many debits: positive debit-only entries get the credit list and
                // every other entry gets the debit list.
                if (creCounter == 1 && debCounter > 1) // 一贷多借
                {
                    if (mainDTO.getSum_deb_money() != 0
                            && mainDTO.getSum_deb_money() > 0
                            && mainDTO.getSum_cre_money() == 0
                            && !DataTools.isNull(creOtherAsId)) {
                        mainDTO.setOther_as_id(creOtherAsId);
                        mainDTO.setOther_as_code(creOtherAsCode);
                    } else {
                        mainDTO.setOther_as_id(debOtherAsId);
                        mainDTO.setOther_as_code(debOtherAsCode);
                    }
                } else if (creCounter > 1 && debCounter == 1) // 一借多贷
                {
                    if (mainDTO.getSum_deb_money() == 0
                            && mainDTO.getSum_cre_money() != 0
                            && mainDTO.getSum_cre_money() > 0
                            && !DataTools.isNull(debOtherAsId)) {
                        mainDTO.setOther_as_id(debOtherAsId);
                        mainDTO.setOther_as_code(debOtherAsCode);
                    } else {
                        mainDTO.setOther_as_id(creOtherAsId);
                        mainDTO.setOther_as_code(creOtherAsCode);
                    }
                } else if (creCounter == 1 && debCounter == 1) // 一借一贷
                {
                    // One debit, one credit: a positive debit-only entry or a negative credit-only
                    // entry gets the credit-side list; every other entry gets the debit-side list.
                    if (mainDTO.getSum_deb_money() != 0
                            && mainDTO.getSum_deb_money() > 0
                            && mainDTO.getSum_cre_money() == 0
                            && !DataTools.isNull(creOtherAsId)
                            || mainDTO.getSum_cre_money() != 0
                            && mainDTO.getSum_cre_money() < 0
                            && mainDTO.getSum_deb_money() == 0
                            && !DataTools.isNull(creOtherAsId)) {
                        mainDTO.setOther_as_id(creOtherAsId);
                        mainDTO.setOther_as_code(creOtherAsCode);
                    } else {
                        mainDTO.setOther_as_id(debOtherAsId);
                        mainDTO.setOther_as_code(debOtherAsCode);
                    }
                }
            }
            return voucher;
        } else {
            VoucherUILogic
                    .getMessageBox(
                            "由于启用现金流量表,数据无法匹配!请不选择启用现金流量表或者生成一借一贷凭证!",
                            null).show();
            return null;
        }

    }

	/**
	 * Registers the listeners of buttons, tables, radio group and inputs.
	 */
	private void initListener() {
		/********************************************************
		 * Button listeners
		 ********************************************************/
		
		btnRecVoucher.addActionListener(new ActionListener() {
			XMLData data = null;

			String asId = null;

			BalanceAccBookConditionDto dto = new BalanceAccBookConditionDto();

			boolean isRecVoucher = true;

			UIVoucherBalance b;

			JDialog d;

			// Needs a current entry with an account; otherwise it does nothing. A fresh condition
			// DTO and the book set's isCharge flag are passed to UIVoucherBalance, shown in an
			// 800x600 modal dialog centred on screen.
			public void actionPerformed(ActionEvent e) {
				data = compEntriesTable.getCurrentRow();
				if (null == data || data.isEmpty()) {
					return;
				}

				asId = (String) data.get("as_id");
				if (DataTools.isNull(asId)) {
					return;
				}

				dto = new BalanceAccBookConditionDto();
				isRecVoucher = bookService.getBooksetInfoDTO().getParaDTO()
						.isCharge();
				b = new UIVoucherBalance(dto, asId, isRecVoucher);
				d = new JDialog(Global.mainFrame, "\u79d1\u76ee\u4f59\u989d", true);
				d.setSize(800, 600);
				VoucherUILogic.setToScreenCenter(d);
				d.getContentPane().add(b);
				d.setVisible(true);
			}
		});
		

		// Appends a blank row, selects it and sets lastEditingRow to the row above, so balance()
		// can write the remaining difference into the new row. Example: totals debit 100 and
		// credit 60 with four rows select the new row 4, which receives 40 in the credit column
		// when neither amount column is selected.
		btnAddRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compEntriesTable.addBlankRow();
				int row = compEntriesTable.getRowCount() - 1;
				compEntriesTable.setRowSelectionInterval(row, row);
				
				lastEditingRow = compEntriesTable.getCurrentRowIndex() - 1;
				
				balance();
				
				// The new row has no details yet, so the bean's reference to the detail table is
				// cleared.
				ctrlBean.setCurrentDetailTable(null);
			}
		});

		// Deletion is refused only when exactly two rows remain. With no current row, the last row
		// is deleted.
		btnDelRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowCount = compEntriesTable.getRowCount();
				int row = compEntriesTable.getCurrentRowIndex();
				if (2 == rowCount) {
					VoucherUILogic.getMessageBox("\u65e0\u6cd5\u5220\u9664\u51ed\u8bc1\u5206\u5f55","\u51ed\u8bc1\u5206\u5f55\u884c\u6570\u4e0d\u80fd\u5c11\u4e8e\u4e24\u884c").show();
					return;
				}
				if (-1 == row) {
					compEntriesTable.deleteRow(rowCount - 1);
				} else {
					compEntriesTable.deleteRow(row);
				}
			}
		});

		// Inserts below the current row, or at index 0 when none is current (-1 + 1), selects it
		// and copies the radio direction into ctrlBean.
		btnInsertRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = compEntriesTable.getCurrentRowIndex() + 1;
				compEntriesTable.addBlankRow(row);
				compEntriesTable.setRowSelectionInterval(row, row);
				ctrlBean.setAmountOfDirection(DataTools.toint(radio.getValue()));
			}
		});

		// Spread accounts use the EditingDetailsView loop in add mode (2); other accounts open
		// AccountingEntriesDetailEditView for the whole entry.
		btnAddDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isShowByEle()) {
					showEditingDialog(2);
					return;
				}
				showDetailInputView();
			}
		});

		btnRelationRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editElesRelation();
			}
		});

		btnInsertDetailRow.addActionListener(new ActionListener() {
			XMLData rowData = null;

			AccountingEntriesDetailEditView view = null;

			// Spread accounts use insert mode (1). Otherwise the entry editor opens with the
			// target index one past the current detail row, edit type 0 and the entry summary as
			// remark. refreshRadioValue then copies whatever direction the editor left in ctrlBean
			// back to the radio.
			public void actionPerformed(ActionEvent e) {
				if (isShowByEle()) {
					showEditingDialog(1);
					return;
				}

				int row = compDetailTable.getCurrentRowIndex() + 1;

				rowData = compEntriesTable.getCurrentRow();
				if (null == rowData || rowData.isEmpty()) {
					refreshDetailAs(null);
					return;
				}

				if (null == rowData.get("as_id")
						|| "".equals(rowData.get("as_id"))
						|| "null".equals(rowData.get("as_id"))) {
					return;
				}
				
				ctrlBean.setDetailTableCurrentRowIndex(row);
				ctrlBean.setDetailEditableType(0);
				view = new AccountingEntriesDetailEditView();
				ctrlBean.setAmountOfDirection(DataTools
						.toint(radio.getValue()));
				view.setControlParamBean(ctrlBean);
				rowData.put("remark", rowData.get("summary"));
				view.setData(rowData);
				view.show();
				
				refreshRadioValue();
			}
		});
		
		btnOriDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				orientation();
			}
		});

		// An empty table shows a message. Spread accounts go through doDeleteRowAction, which
		// protects the last row of each first-element value. Other tables lose the current row, or
		// the last one when none is selected.
		btnDelDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowCount = compDetailTable.getRowCount();
				int row = compDetailTable.getCurrentRowIndex();
				if (0 == rowCount) {
					VoucherUILogic.getMessageBox("\u65e0\u6cd5\u5220\u9664\u51ed\u8bc1\u660e\u7ec6", "\u51ed\u8bc1\u660e\u7ec6\u4e3a\u7a7a").show();
					return;
				}
				if (isShowByEle()) {
					doDeleteRowAction();
					return;
				}
				if (-1 == row) {
					compDetailTable.deleteRow(rowCount - 1);
				} else {
					compDetailTable.deleteRow(row);
				}
			}
		});

		/********************************************************
		 * Entries table listeners
		 ********************************************************/
		compEntriesTable.removeKeyListener(compEntriesTable.getKeyListeners()[1]);
		compEntriesTable.addMouseListener(new EntriesTableMouseListener());
		compEntriesTable.addKeyListener(new EntriesTableKeyListener());
		compEntriesTable.addListSelectionListener(new EntriesTableListListener());
		/********************************************************
		 * Debit/credit radio listeners
		 ********************************************************/
		radio.getRadioByIndex(0).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (compDetailTable.getColumnCount() == 0) {
					return;
				}
				radioAction(1);
			}
		});

		radio.getRadioByIndex(1).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (compDetailTable.getColumnCount() == 0) {
					return;
				}
				radioAction(0);
			}
		});

		// A date between the start and end of the set's end period, both included, ticks the
		// adjustment box, and any other date unticks it. When the period cannot be read or is
		// empty, the box is left as it was.
		compVoucherDate.addValueChangeListener(new ValueChangeListener() {
			XMLData period = null;

			Date currentDate = null;

			Date startDate = null;

			Date endDate = null;

			public void valueChanged(ValueChangeEvent arg0) {
				try {
					period = (XMLData) periodService.getEndPeriod(Global
							.getSetId());
				} catch (Exception e) {
					return;
				}

				if (null == period || period.isEmpty()) {
					return;
				}

				currentDate = DataTools.stringToDate((String) DataTools
						.formatNull(compVoucherDate.getValue()));
				startDate = DataTools.stringToDate((String) period
						.get("start_date"));
				endDate = DataTools.stringToDate((String) period.get("end_date"));

				// A date inside the last (adjustment) period marks the voucher as special
				if (currentDate.compareTo(startDate) >= 0
						&& currentDate.compareTo(endDate) <= 0) {
					isSepcialVoucher.setSelected(true);
				} else {
					isSepcialVoucher.setSelected(false);
				}
			}
		});

		detailCheckData.addValueChangeListener(new ValueChangeListener() {
			// Limits the tree to values that are not deleted, are enabled and belong to the
			// current set year. The string is built once, when the listener is created.
			String filter = new StringBuffer()
					.append(" and is_deleted = 0 and enabled = 1 and set_year = '")
					.append(Global.getSetYear()).append("' ").toString();

			String eleCode = "";

			// Values containing _id are element columns. The element code is the id with _id
			// removed and upper-cased, e.g. bs_id gives BS. The tree input is then swapped in and
			// takes its leaf-only rule from the matching detail column's editor. Other values,
			// such as remark, bring back the empty text field.
			public void valueChanged(ValueChangeEvent arg0) {
				// Element columns get a tree input, other columns a text field
				if (((String) arg0.getNewValue()).indexOf("_id") > -1) {
					eleCode = ((String) arg0.getNewValue()).replaceAll("_id",
							"").toUpperCase();
					detailBillUpTwoPane.remove(detailModifyData);
					detailBillUpTwoPane.add(
							detailModifyDataFTreeAssistInput, BorderLayout.CENTER);
					if(compDetailTable!=null&&compDetailTable.getColumnCount()>0){
						if(compDetailTable.getColumnById(((String) arg0.getNewValue()))!=null){
							boolean canBeSelected=((FTreeAssistInputForVoucher)compDetailTable.getColumnById(((String)arg0.getNewValue())).getSubControls().get(0)).isOnlyLeafCanBeSelected();
							detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(canBeSelected);
						}else{
							detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(false);
						}
					}else{
						detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(false);
					}
					detailModifyDataFTreeAssistInput.setIsSetValueByExistingData(false);
					detailModifyDataFTreeAssistInput.setTitle("\u4fee\u6539\u4e3a ");
					detailModifyDataFTreeAssistInput.setBackground(Color.WHITE);
					detailModifyDataFTreeAssistInput
							.setSearchCondition(filter);
					detailModifyDataFTreeAssistInput.setSource(eleCode);
					detailModifyDataFTreeAssistInput.validate();
					detailModifyDataFTreeAssistInput.repaint();
					detailModifyDataFTreeAssistInput.setValue("");
				} 
				else {
					detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
					detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
					detailModifyData.setValue("");
				}
				detailBillUpTwoPane.repaint();
				detailBillUpTwoPane.validate();
			}
		});

		// Applies the chosen value to the chosen column of all detail rows
		btnDetail.addActionListener(new ActionListener() {
			// A null table data list shows a message and an empty column choice does nothing.
			// Element columns take the new value from the tree input, other columns from the text
			// field, and getPatchModifyData writes it into the rows.
			public void actionPerformed(ActionEvent e) {
				List detailList = compDetailTable.getData();
				if (detailList == null) {
					DialogUtil.showMessageBox("\u660e\u7ec6\u6ca1\u6709\u6570\u636e");
				} else {
					String value = (String) detailCheckData.getValue();
					if (DataTools.isNull(value)) {
						return;
					}
					String valueNew = "";
					if (value.indexOf("_id") > -1) {
						valueNew = (String) detailModifyDataFTreeAssistInput
								.getValue();
					} else {
						valueNew = (String) detailModifyData.getValue();
					}
					compDetailTable.stopEditing();
					compDetailTable.setData(getPatchModifyData(detailList,
							value, valueNew));
					compDetailTable.repaint();
				}
			}
		});

	}
	
	/**
	 * Reacts to a change of the debit/credit radio selection.
	 * 
	 * @param isDebit
	 *            1 for debit, 0 for credit
	 */
	private void radioAction(int isDebit) {
		// Moves every detail amount to the chosen side with refreshDetailTable. Choosing debit
		// copies each cre_money into deb_money and zeroes cre_money, e.g. credit 30 becomes debit
		// 30 and credit 0; foreign and unit pairs follow the same rule. Spread accounts then
		// refill the entry's detail_list with the non-zero leaves.
		compDetailTable.stopEditing();
			if (isDebit == 1) {
				ctrlBean.setAmountOfDirection(1);
				refreshDetailTable("deb_money", "cre_money");
				refreshDetailTable("foreign_deb", "foreign_cre");
				refreshDetailTable("unit_deb", "unit_cre");

				if (isShowByEle()) {
					XMLData d = compEntriesTable.getCurrentRow();
					if (d == null) {
						return;
					}
					
					List detailList = (List) d.get("detail_list");
					if (detailList == null) {
						detailList = new ArrayList<XMLData>();
					}
					// Clearing and refilling keeps the list object stored in the entry row, so the
					// row sees the new details without a put.
					detailList.clear();
					List baseList = getDetailData();
					detailList.addAll(baseList);
				}

			} else if (isDebit == 0) {
				ctrlBean.setAmountOfDirection(0);
				refreshDetailTable("cre_money", "deb_money");
				refreshDetailTable("foreign_cre", "foreign_deb");
				refreshDetailTable("unit_cre", "unit_deb");

				if (isShowByEle()) {
					XMLData d = compEntriesTable.getCurrentRow();
					if (d == null) {
						return;
					}
					
					List detailList = (List) d.get("detail_list");
					if (detailList == null) {
						detailList = new ArrayList<XMLData>();
					}
					detailList.clear();
					List baseList = getDetailData();
					detailList.addAll(baseList);
				}
			}
	}

	/**
	 * Sets the given key to the new value in every map of the list.
	 * 
	 * @param list
	 * @param key
	 * @param valueNew
	 * @return
	 */
	public List changeData(List list, String key, String valueNew) {
		// Changes each map in place and returns a new list holding the same maps. Every element
		// must be a HashMap or the cast fails.
		int size = list.size();
		HashMap map = null;
		List listNew = new ArrayList();
		for (int i = 0; i < size; i++) {
			map = (HashMap) list.get(i);
			map.put(key, valueNew);
			listNew.add(map);
		}
		return listNew;
	}

	/** Opens the detail input view for the current entries row */
	private void showDetailInputView() {
		// Works on the current entries row. With no row it clears the account display; with a row
		// but no account it returns quietly.
		XMLData rowData = compEntriesTable.getCurrentRow();

		if (null == rowData || rowData.isEmpty()) {
			refreshDetailAs(null);
			return;
		}

		String asId = (String) DataTools.formatNull(rowData.get("as_id"));
		if (DataTools.isNull(asId)) {
			return;
		}

		ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", asId);
		
		// Unlike the insert button, which passes the index below the current detail row, this
		// passes -1.
		ctrlBean.setDetailTableCurrentRowIndex(-1);

		// The direction comes from the non-zero amount, debit checked first. An entry with no
		// amounts uses the account's isDebit setting, and debit when the account is unknown.
		// Example: debit 0 and credit 25 selects credit (0).
		if (!DataTools.isNull(rowData.get("deb_money"))
				&& 0.0 != DataTools.todouble(rowData.get("deb_money"))) {
			radio.setValue(String.valueOf(1));
		} else if (!DataTools.isNull(rowData.get("cre_money"))
				&& 0.0 != DataTools.todouble(rowData.get("cre_money"))) {
			radio.setValue(String.valueOf(0));
		} else if (null != asEleDto) {
			radio.setValue(String.valueOf(asEleDto.getIsDebit()));
		} else {
			radio.setValue(String.valueOf(1));
		}
		
		// Accounts without a COA have no detail analysis, so no editor opens, although the radio
		// has already been set.
		if (null == asEleDto || DataTools.isNull(asEleDto.getCoa_id())) {
			return;
		}
		
		ctrlBean.setCurrentAsId((String) DataTools.formatNull(rowData
				.get("as_id")));
		ctrlBean.setDetailEditableType(0);
		AccountingEntriesDetailEditView view = new AccountingEntriesDetailEditView();
		ctrlBean.setAmountOfDirection(DataTools.toint(radio.getValue()));
		view.setControlParamBean(ctrlBean);
		
		rowData.put("remark", rowData.get("summary"));
		view.setData(rowData);
		view.show();
		refreshRadioValue();
	}

	/**
	 * Checks whether the voucher belongs to the adjustment period.
	 * 
	 * @return true if the voucher is in the adjustment period
	 */
	protected boolean isSpecialPeriod() {
		// True when the voucher's period id equals the end period's id, or when the voucher is
		// flagged as an adjustment voucher. False when either object is missing, or after showing
		// a message when the period lookup throws.
		XMLData period;
		try {
			period = (XMLData) periodService.getEndPeriod(Global.getSetId());
			if (voucher == null || period == null) {
				return false;
			}
			if (!DataTools.isNull(voucher.getPeriod_id())
					&& voucher.getPeriod_id().equals(period.get("period_id"))) {
				return true;
			} else if (voucher.getIsadjustperiod() == 1) {
				return true;
			}
		} catch (Exception e1) {
			VoucherUILogic.getMessageBox("\u64cd\u4f5c\u5f02\u5e38",
					new StringBuffer().append("\u5728\u8bfb\u53d6\u4f1a\u8ba1\u671f\u95f4\u7684\u6574\u7406\u671f\u65f6\u5b58\u5728\u5f02\u5e38\uff1a")
							.append(e1.getMessage()).toString()).show();
			return false;
		}
		return false;
	}

	/**
	 * Mouse listener of the voucher entries table.
	 */
	private class EntriesTableMouseListener implements MouseListener {
		XMLData currentData = null;

		/**
		 * The clicked row's summary is written back first. When the selection listener has just
		 * handled the change (flag 1), the click only sets flag 2 and stops. Otherwise it commits
		 * edits, recomputes detail sums and totals, rebuilds the detail table and reloads the
		 * balance.
		 */
		public void mouseClicked(MouseEvent e) {
			updateSummary(compEntriesTable.getCurrentRowIndex());
			
			if (1 == flag) {
				flag = 2;
				return;
			}
			
			compEntriesTable.stopEditing();
			compDetailTable.stopEditing();
			
			countDetailTable();
			countMoney();
			createDetailsTable();

			loadVoucherBalance();
			lastSelectRow = compEntriesTable.getCurrentRowIndex();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Key listener of the voucher entries table.
	 */
	private class EntriesTableKeyListener implements KeyListener {
		/**
		 * Key events are read against the active JTable, whose columns are 0 summary, 1 account, 2
		 * debit and 3 credit, matching the column checks below.
		 */
		JTable table = compEntriesTable.getRightActiveTable();

		String currentSummary;

		String nextSummary;

		/**
		 * Enter in the credit column of an enabled table appends a blank row when on the last row,
		 * and copies the current summary into the next row when that row's summary is empty.
		 * Example: Enter on row 2 of 3 adds row 3 with row 2's summary. Enter in the summary
		 * column commits it through updateSummary.
		 */
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			int row = compEntriesTable.getCurrentRowIndex();
			int column = table.getSelectedColumn();
			int rowCount = compEntriesTable.getRowCount();
			if (-1 == row) {
				return;
			}
			
			if (keyCode == KeyEvent.VK_ENTER) {
				// Enter on the last money column moves on and carries the summary to the next row
				if (column == 3 && compEntriesTable.isEnabled()) {
					String nextSummary = String.valueOf(table.getValueAt(row, 0));
					if (rowCount - 1 == row) {
						compEntriesTable.stopEditing();
						compEntriesTable.addBlankRow();
					}
					if (rowCount > row) {
	
						currentSummary = (String) table.getValueAt(row + 1, 0);
						if (DataTools.isNull(currentSummary)) {
							table
									.setValueAt(nextSummary, row + 1, 0);
						}
					}
					table.setRowSelectionInterval(row, row);
				} else if (column == 0) {
					compEntriesTable.stopEditing();
					updateSummary(row);
				}
				
				isEntriesTalbeCellFocusChange = true;
				countMoney();
			} else if (((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9)
					|| (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) || keyCode == KeyEvent.VK_MINUS)) {
				// Typing into one money column clears the opposite one
				if (column == 2) {
					// A digit, letter or minus typed in the debit cell clears the credit cell of
					// the same row, and the reverse, so an entry keeps one side. The current
					// cell's old value is also cleared.
					table.setValueAt("", row, column + 1);
				} else if (column == 3) {
					table.setValueAt("", row, column - 1);
				}
				if (!DataTools.isNull(table
						.getValueAt(row, column))) {
					table
							.setValueAt("", row, column);
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}

	/**
	 * Editors shared by the debit and credit columns of every detail table built by
	 * commonCreateDetailsTable. doDetailTableExtendAction hangs the focus-lost re-summing for
	 * spread accounts on them.
	 */
	protected FDecimalField debMoneyControl = new FDecimalField();
	protected FDecimalField creMoneyControl = new FDecimalField();

	//凭证分录区
	private class EntriesTableListListener implements ListSelectionListener {
	//currentData:当前凭证分录
	//row:行
		XMLData currentData = null;
		int row = -1;

		/*
		 * 选择事件，事件后显示凭证分录区所选择分录的相关信息
		 */
		public void valueChanged(ListSelectionEvent e) {
		//只处理调整结束后的事件
			if (!e.getValueIsAdjusting()) {
				//判断entriesTable 的行数是否小于1，如果小于则返回
				if (compEntriesTable.getRowCount() < 1)
					return;
				// 停止当前的编辑模式
				compEntriesTable.stopEditing();
				compDetailTable.stopEditing();

				// flag 1 tells EntriesTableMouseListener that this change has already rebuilt the
				// details, so the click that caused it can skip the work.
				flag = 1;
				// The row being left is the end of the changed range that is not the current row.
				// Example: moving from row 1 to row 4 reports first 1 and last 4, so row becomes 1
				// and updateSummary writes the combo's text into row 1. If neither end is current,
				// row stays -1 and updateSummary does nothing.
				row = -1;
				//currentRowINdex 当前选择的行，getFirstIndex 索引时间中更改的最低索引
				if (compEntriesTable.getCurrentRowIndex() == e.getFirstIndex())
					row = e.getLastIndex();
				else
					if (compEntriesTable.getCurrentRowIndex() == e.getLastIndex())
						row = e.getFirstIndex();
				// Runs while ctrlBean still holds the previous row index, so the detail sums of
				// the row being left are written back before the index moves on.
				countDetailTable();
				//记录凭证分录区当前行
				ctrlBean.setEntriesTableCurrentRowIndex(compEntriesTable
						.getCurrentRowIndex());
						//计算借贷方金额显示在界面上
				countMoney();
				// 初始化当前行对应的详细表
				createDetailsTable();
				
				loadVoucherBalance();

				updateSummary(row);

				// For row 0 the sums and totals are computed again, now that ctrlBean points at
				// it.
				if(0 == compEntriesTable.getCurrentRowIndex()){
					countDetailTable();
					countMoney();
				}
				
			}
		}
	}
	
	/**
	 * 加载当前凭证分录的科目的凭证余额
	 */
	private void loadVoucherBalance() {
		// The field is cleared first, so it stays empty when balances are hidden by the book set,
		// no row is current or the row has no account. A null or empty result counts as 0. The
		// value is shown with grouping and two decimals, e.g. 1234567.8 as 1,234,567.80.
		compAsBalance.setValue("");
		// 判断控制参数是否允许显示余额
		if (!bookService.getBooksetInfoDTO().getParaDTO().isShowBalance())
			return;
		//获取当前行的凭证分录的信息
		XMLData data = compEntriesTable.getCurrentRow();
		if (data == null || data.isEmpty())
			return;
		//获取当前分录的科目id
		String asId = (String) data.get("as_id");
		// 如果分录科目不存在则不显示余额
		if (DataTools.isNull(asId))
			return;
		//根据科目id来加载凭证科目的余额
		String vb = voucherBalance.getVoucherBalance(asId, bookService
				.getBooksetInfoDTO().getParaDTO().isCharge(), bookService
				.getBooksetInfoDTO().getParaDTO().isContainAdjustPeriod());
		double vbd = 0;
		if (DataTools.isNull(vb))
			vbd = 0;
		else
			vbd = Double.parseDouble(vb);
		String pattern = "#,##0.00";
		//更新当前科目的余额
		compAsBalance.setValue(DataTools.formatNumberToString(vbd, pattern));
	}

	/**
	 * 更新摘要
	 * */
	protected void updateSummary(int eidtingRowIndex) {
		// 当当前编辑行发生变化之后，摘要对应的数据也要改变，因此更新当前行摘要的缓存到下拉框
		if (-1 == eidtingRowIndex)
			return;

		// 从摘要下拉框取摘要
		summaryStr = (String) DataTools.formatNull(summary.getValue());

		// 如果有摘要，更新摘要下拉菜单
		if (!DataTools.isNull(summaryStr)) {
			// 如果没有这个摘要则缓存保存
			if (DataTools.isNull(summaryCache.getSummaryByCode(summaryStr))) {
				// The text comes from the combo editor, not from the row's cell. Text the cache
				// cannot resolve as a code is added as a manual summary; a known code is replaced
				// by its summary text. The result goes into row eidtingRowIndex of both the data
				// list and the table.
				summaryCache.addManualSummary(summaryStr);
			} else {
				summaryStr = (String) DataTools.formatNull(summaryCache
						.getSummaryByCode(summaryStr));
			}
			// 刷新摘要
			summary.setRefModel(summaryCache.getComboDataModel());
			//提取摘要码
			summaryKey = summaryStr;
			
			((XMLData) compEntriesTable.getData().get(eidtingRowIndex)).put(
					"summary", summaryCache.getSummary(summaryKey));
			// 设置当前行的摘要
			compEntriesTable.setValueAt(summaryCache.getSummary(summaryKey),
					eidtingRowIndex, "summary");
			
			// When the summary carries an account and the row has none, the account is filled in.
			// For non-spread accounts the detail input view opens at once, and then the detail
			// table is rebuilt.
			if ((null != summaryCache.getAsId(summaryKey))
					&& (DataTools.isNull(compEntriesTable.getValueAt(
							eidtingRowIndex, "as_id")))) {
				compEntriesTable.setValueAt(summaryCache.getAsId(summaryKey),
						eidtingRowIndex, "as_id");
				if (!isShowByEle())
					showDetailInputView();
				// 更新辅助核算表
				createDetailsTable();
			}
			compEntriesTable.validate();
			compEntriesTable.repaint();
		}
	}

	private int lastEditingColumn = -1;
	
	/**
	 * 判断是否分录列表的焦点改变了
	 * @param row <b> int </b> 当前执行编辑的行
	 * @param column <b> int </b> 当前执行编辑的列
	 * @return boolean true 编辑的行或列改变， false 行列都没变
	 */
	private boolean isFocusChange(int row, int column) {
		// Moving to a new cell recomputes totals and runs balance() while lastEditingRow still
		// names the row just left, then records the new cell. Repeating the same cell does
		// nothing. Example: leaving row 1 for row 2 with auto-balance on lets the difference go
		// into row 2.
		if ((lastEditingRow == row) && (lastEditingColumn == column)) {
			return false;
		}
		countMoney();
		balance();
		
		lastEditingRow = row;
		lastEditingColumn = column;
		return true;
	}
	
	//创建凭证分录区的详细信息

	public void createDetailsTable() {

		// Runs on every selection change or click. The focus-change step may first auto-balance
		// into the newly selected row; the detail table is then rebuilt for that row's account, or
		// left empty when there is none.
		int editingRow = compEntriesTable.getCurrentRowIndex();
		//获取当前列
		int editingColumn = compEntriesTable.getRightActiveTable()
		.getSelectedColumn();
		isEntriesTalbeCellFocusChange = isFocusChange(editingRow, editingColumn);
		
		XMLData rowData = compEntriesTable.getCurrentRow();
		
		// Hidden first; commonCreateDetailsTable shows it again only for an editable view with a
		// COA account.
		asPanel.setVisible(false);
		//当前行没有数据时创建空表
		if (rowData == null || rowData.isEmpty()) {
			// 新增行（最后一行或只有一行），但是并没有录入科目
			refreshDetailAs(null);
			createEmptyDetailsTable();
			return;
		}
		
		// 如果科目为空，将辅助区的科目显示也清空
		if ((null == rowData.get("as_id"))
				|| ("".equals(rowData.get("as_id")))
				|| ("null".equals(rowData.get("as_id")))) {
			refreshDetailAs(null);
			createEmptyDetailsTable();
			return;
		}
		
		String asId = (String) rowData.get("as_id");

		//创建凭证的辅助核算区的详细信息
		commonCreateDetailsTable(asId,rowData);
		
	}

	//创建空的详细信息
	public void createEmptyDetailsTable(){
		//清空辅助核算表的数据
		compDetailTable.removeData();
		//从面板中移除旧的辅助核算表
		entriesDetailPanel.remove(compDetailTable);
		//新建辅助核算表
		compDetailTable = new FTable();
		// A new FTable replaces the old one, so the old table's columns and listeners go with it.
		// The fixed id is replaced by a per-set, per-account id once columns are added.
		compDetailTable.setId("gl_voucher_detail_table");
	
		entriesDetailPanel.add(compDetailTable, BorderLayout.CENTER);
		

		ctrlBean.setEntriesTableCurrentRowIndex(compEntriesTable
				.getCurrentRowIndex());
		this.validate();
		this.repaint();
	}

	private DecimalCellRender fdcr=new DecimalCellRender();
	/**
	 * 根据科目的辅助核算设置创建凭证分录区的辅助核算表
	 * @param asId <b> 科目ID </b>
	 * @param entriesRowData <b> 分录行数据 </b> 对应行的属性信息
	 */
	public void commonCreateDetailsTable(String asId,XMLData entriesRowData) {
		boolean isForeignMoney = false;
		boolean isUnit = false;
		FBaseTableColumn col = null;
		boolean isEditable = ctrlBean.isControlsEditabled();
		//查询科目要素
		ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", asId);


		btnAddDetailRow.setEnabled(false);
		btnRelationRow.setEnabled(false);
		btnInsertDetailRow.setEnabled(false);
		btnDelDetailRow.setEnabled(false);
		btnOriDetail.setEnabled(true);
		createEmptyDetailsTable();

		//没有找到就说明没有这个科目ID，那么就退出了
		if (asEleDto == null)
			return;

		//科目有coa_id 才继续往下运行
		if (asEleDto.getCoa_id() == null || "".equals(asEleDto.getCoa_id())
				|| "null".equals(asEleDto.getCoa_id())) {
			// 如果科目为空，将辅助区的科目显示也清空
			refreshDetailAs(null);
			// Without a COA the entry loses its detail_list, which is how getData knows to build a
			// single detail line from the entry's own amounts.
			if (!enabled)
				asPanel.setVisible(false);
				//将detail list 属性信息去掉
			entriesRowData.remove("detail_list");
			return;
		}
		//如果在返回的键-值对中找不到 detail_list，那么就重新赋一个
		if (entriesRowData.get("detail_list") == null)
			entriesRowData.put("detail_list", new ArrayList());

		if (enabled)
			asPanel.setVisible(true);
			//根据coaid 来查询coa
		CoaDto coa = null;
		try {
			coa = coaService.getCoabyID(asEleDto.getCoa_id());
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("操作异常",
					"读取coa时出现异常：" + e.getMessage()).show();
			return;
		}
		//如果coa 里面没有找到coadetail 我们就返回
		if (coa.getCoaDetail() == null || coa.getCoaDetail().isEmpty())
			return;
		//创建用途这一列
		col = VoucherUILogic.getColumn("用途", "remark", 100, null,
				isEditable);
		setDetailColumnEditableForAutoVoucher("remark", col);
		compDetailTable.addColumn(col);
		int size = coa.getCoaDetail().size();
		String condition = "";
		CoaDetailDto element = null;
		//将全部：选择框的选项
		String comboStr = "remark#用途";
		String eleCode = null;
		String eleName = null;
		//遍历这个集合
		for (int i = 0; i < size; i++) {
		//取出来里面的编码和名字
			eleCode = ((CoaDetailDto) coa.getCoaDetail().get(i)).getEleCode();
			eleName = ((CoaDetailDto) coa.getCoaDetail().get(i)).getEleName();

			//币种和单位单独处理
			if (!"FM".equals(((CoaDetailDto) coa.getCoaDetail().get(i))
					.getEleCode())
					&& !"UNIT".equals(((CoaDetailDto) coa.getCoaDetail()
							.get(i)).getEleCode())) {
				// For spread accounts the first element becomes a read-only text column under its
				// lowercase code. It shows the code-and-name text that getFirstElementInfo or
				// showService put there, and it is not offered for batch changes.
				if (isShowByEle() && 0 == i) {
					col = new FBaseTableColumn();
					col.setAlignment("left");
					col.addControl(new FTextField());
					col.setWidth(150);
					col.setTitle(eleName);
					col.setId(eleCode.toLowerCase());
					col.setEditable(false);
					compDetailTable.addColumn(col);
				} else {
					condition = "";
					element = (CoaDetailDto) coa.getCoaDetail().get(i);
					// 根据科目要素的级次限制可选值
					if (element.getLevelNum() != -1 && element.getLevelNum() > 0
							&& element.getLevelNum() < 6) {
						condition = " and level_num > 0 and level_num <= "
								+ element.getLevelNum();
					}
					// 根据所选的科目的科目类别 过滤 经营单位的选择
					if (element.getEleCode().equals("BS")
							|| element.getEleCode().equals("IN_BS")) {
						if (asEleDto.getChr_code().equals("401")) {
							condition = condition + " and type_id = '24' ";
						} else if (asEleDto.getChr_code().equals("405")) {
							condition = condition + " and type_id = '12' ";
						} else if (asEleDto.getChr_code().equals("501")) {
							condition = condition + " and type_id = '22' ";
						} else if (asEleDto.getChr_code().equals("505")) {
							condition = condition + " and type_id = '11' ";
						}
					}
					col = VoucherUILogic.getColumnFromEleForCondition(
							((CoaDetailDto) coa.getCoaDetail().get(i))
									.getEleCode(),
							((CoaDetailDto) coa.getCoaDetail().get(i))
									.getEleName(), isEditable,
							((CoaDetailDto) coa.getCoaDetail().get(i))
									.getLevelNum(), condition);
					compDetailTable.addColumn(col);
					// vouhold is offered for batch change under its plain lowercase id, matching
					// the key setData and getData use for it.
					if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase())) {
						comboStr = comboStr + "+" + eleCode.toLowerCase() + "#"
								+ ((CoaDetailDto) coa.getCoaDetail().get(i))
								.getEleName();
					} else {
						comboStr = comboStr + "+" + eleCode.toLowerCase()
								+ "_id#"
								+ ((CoaDetailDto) coa.getCoaDetail().get(i))
								.getEleName();
					}
				}
			} else if ("FM".equals(((CoaDetailDto) coa.getCoaDetail().get(i))
					.getEleCode())) {
				isForeignMoney = true;
			} else if ("UNIT".equals(((CoaDetailDto) coa.getCoaDetail().get(i))
					.getEleCode())) {
				isUnit = true;
			}
		}

		// 将全部：选择框的内容
		detailCheckData.setRefModel(comboStr);
		detailCheckData.validate();
		detailCheckData.repaint();

		detailModifyData.setValue("");
		// 修改为：使用文本框输入
		detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
		detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
		detailBillUpTwoPane.repaint();
		detailBillUpTwoPane.validate();
		// 处理外币
		// 初始化外币金额标题
		String moneyTitle = null;
		// Foreign currency takes priority over units. When the FM element resolves, isUnit is
		// cleared, only the foreign pair is added and the amounts get the base-currency title.
		if ((isForeignMoney)) {
			// ce表示外币要素，由要素表直接查询得到
			CommonElementDto ce = (CommonElementDto) eleService.findEleValue(
					"", "FM", asEleDto.getForeign_mon());
			if (null != ce) {
				col = VoucherUILogic.getColumn(ce.getChr_name(), "foreign_deb",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);
				// 外币金额不可编辑
				col.setEditable(false);

				col = VoucherUILogic.getColumn(ce.getChr_name(), "foreign_cre",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);
				col.setEditable(false);

				moneyTitle = "本位币金额";// 当有外币金额时，金额+本位币存在
				isUnit = false;

			}
		} else if ((isUnit)) {
			// ce表示单位要素，由要素表直接查询得到
			CommonElementDto ce = (CommonElementDto) eleService.findEleValue(
					"", "UNIT", asEleDto.getUnit_num());
			if (null != ce) {
				col = VoucherUILogic.getColumn(ce.getChr_name(), "unit_deb",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);

				col = VoucherUILogic.getColumn(ce.getChr_name(), "unit_cre",
						100, new FDecimalField(), false);
				compDetailTable.addColumn(col);

				isForeignMoney = false;
			}
		}

		if (null == moneyTitle)
			moneyTitle = "金额";

		// 金额
		// 其它原则可编辑，除非外币和单位不可录入
		boolean isColumnEditable = true;
		// Amounts are read-only when the COA has an FM or UNIT element, even if that element's
		// value did not resolve, and whenever the controls are not editable.
		if (isForeignMoney || isUnit) {// 外币和单位行不可编辑
			isColumnEditable = false;
		}
		// 判断控件是否可编辑
		if (!ctrlBean.isControlsEditabled()) {
			isColumnEditable = false;
		}

		col = VoucherUILogic.getColumn(moneyTitle, "deb_money", 100,
				debMoneyControl, isColumnEditable);
		setDetailColumnEditableForAutoVoucher("deb_money", col);
		compDetailTable.addColumn(col);
		col = VoucherUILogic.getColumn(moneyTitle, "cre_money", 100,
				creMoneyControl, isColumnEditable);
		setDetailColumnEditableForAutoVoucher("cre_money", col);
		compDetailTable.addColumn(col);

		// ---------处理完上面的，开始加载数据当前凭证的数据
		if (compEntriesTable.getCurrentRowIndex() > -1
				&& null != entriesRowData) {
			// Only leaf rows go in for spread accounts. transformDetails then expands them, or
			// returns them unchanged for other accounts.
			compDetailTable.setData(transformDetails(getBaseList((List) entriesRowData.get("detail_list"))));
		}
		refreshDetailAs(asEleDto);

		btnAddDetailRow.setEnabled(isEditable);
		btnRelationRow.setEnabled(isEditable);
		btnDelDetailRow.setEnabled(isEditable);
		btnInsertDetailRow.setEnabled(isEditable);
		btnOriDetail.setEnabled(true);

		// Each rebuild creates a new table, so the focus listener is created and added again for
		// it.
		detailFocus = new DetailTableFocusListener();
		compDetailTable.addFocusListener(detailFocus);

		ctrlBean.setCurrentDetailTable(compDetailTable);

		// 设置辅助信息table的前端配置功能
		compDetailTable.setLocalmemo(true);
		String tableId = "gl_voucher_detail_table_" + Global.getSetId() + "_"
				+ asEleDto.getChr_id();
		compDetailTable.setId(tableId);

		setDetailTableByMem(asEleDto);

		if(null!=compDetailTable.getColumnById("foreign_deb"))
			compDetailTable.getColumnById("foreign_deb").setCellRenderer(fdcr);
		if(null!=compDetailTable.getColumnById("foreign_cre"))
			compDetailTable.getColumnById("foreign_cre").setCellRenderer(fdcr);
		if(null!=compDetailTable.getColumnById("unit_deb"))
			compDetailTable.getColumnById("unit_deb").setCellRenderer(fdcr);
		if(null!=compDetailTable.getColumnById("unit_cre"))
			compDetailTable.getColumnById("unit_cre").setCellRenderer(fdcr);
		compDetailTable.getColumnById("deb_money").setCellRenderer(fdcr);
		compDetailTable.getColumnById("cre_money").setCellRenderer(fdcr);

		// On non-spread tables, single clicks still run setENByIEN and setValueByRelation for the
		// clicked cell. The edit dialog opens only on a double click on a row while the view is
		// editable. For v_type 1 or 3 it also needs both modify-info and modify-main-line.
		compDetailTable.addMouseListener(new MouseListener(){

	AccountingEntriesDetailEditView aed = null;

	// 展开或打开辅助核算编辑界面

	public void mouseClicked(MouseEvent e) {

	// 判断是否根据要素化显示
		if (isShowByEle()) {
			detailTableMouseClickAction(e);
		} else {
			// 获取当前编辑列
			int column = compDetailTable.getRightActiveTable()
			.getSelectedColumn();
		// 获取当前编辑行
		int row = compDetailTable.getCurrentRowIndex();
		// 通过要素真值-值关系填充值
		setENByIEN(row, column);

		// 根据关联关系填充值
		setValueByRelation(row, column);

			// 不允许修改且凭证类型为1或3时不打开编辑界面
			if ((!bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo() || !bookService
					.getBooksetInfoDTO().getParaDTO().isModifyMainLine())
					&& (voucher.getV_type() == 1 || voucher
							.getV_type() == 3)) {
						return;
							}

			if (!enabled) {
				return;
			}

	// 只有双击有效
	if (2 != e.getClickCount()) {
		return;
	}

	// 当选择行为空
	if ((null == compDetailTable.getCurrentRow())
	|| (compDetailTable.getCurrentRow().isEmpty()))
	return;

	// 如果选择的不是叶子节点就直接返回
		if (isShowByEle() && (!"1".equals(compDetailTable.getCurrentRow().get("is_leaf")))) {
							return;
								}

		aed = new AccountingEntriesDetailEditView();

		// 获取当前编辑行
		row = compDetailTable.getCurrentRowIndex();

		// Edit type 1 means edit the selected detail, in contrast with the 0 used by the add and
		// insert paths.
		ctrlBean.setDetailEditableType(1);

		ctrlBean.setDetailTableCurrentRowIndex(row);

		aed.setControlParamBean(ctrlBean);

		aed.setData(compDetailTable.getCurrentRow());
		aed.setVisible(true);
		}
		}

		public void mouseEntered(MouseEvent e) {

		}

public void mouseExited(MouseEvent e) {

}

public void mousePressed(MouseEvent e) {
		}

	public void mouseReleased(MouseEvent e) {
			}});
		
		// The first time the batch text field gains focus, focus moves on to the attachment-count
		// field and the listener removes itself. Each rebuild adds a new one.
		detailModifyData.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// 将焦点转走，只处理一次
				compBills.getEditor().transferFocus();
				detailModifyData.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {

			}

		});
		
		// 根据凭证的状态来锁定辅助核算区的table的控制权限
		changeTableEnabledForAutoVoucher();
		
		doDetailTableExtendAction();
		
	}
	
	/**
	 * 根据明细行的 ien_id 设置 en_id 及其查询条件
	 */
	private void setENByIEN(int row, int column)
	{
		FTreeAssistInputForVoucher ien_Ass = null;

		// Only tree-input columns of accounts with a COA and factors are handled. In an EN column
		// of a table that also has ien_id, the EN input is locked and its search limited to the
		// en_id linked to the row's ien_id, which is also written into the row. In an IEN column,
		// the row's en_id is set from its ien_id.
		Component com1 = (Component) compDetailTable.getColumnModel().getColumn(column).getSubControls().get(0);
		if (com1 instanceof FTreeAssistInputForVoucher) {
			try {
				String asId = (String) compEntriesTable.getCurrentRow().get("as_id");
				ASElementDto asDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
				if (null != asDto && !DataTools.isNull(asDto.getCoa_id()) && (null != asDto.getFator())
						&& (!(asDto.getFator().isEmpty()))) {
					ien_Ass = (FTreeAssistInputForVoucher) com1;
					String source = ien_Ass.getSource();

					if ("EN".equals(source)) {

						if ((compDetailTable.getColumnById("ien_id")) != null) {

							ien_Ass.setEnabled(false);
							ien_Ass.setEditable(false);

							XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
							if ((data != null) && (!data.isEmpty()) && (!DataTools.isNull(data.get("ien_id")))) {
								IENElementDto endto = (IENElementDto) this.eleService.findEleValue(Global.getSetId(),
										"IEN", (String) data.get("ien_id"));
								if (endto != null) {
									ien_Ass.setSearchCondition(new StringBuffer().append(" and chr_id = '")
											.append(endto.getEn_id()).append("'").toString());

									compDetailTable.getDataByIndex(row).put("en_id", endto.getEn_id());
								}
							}
						}
					} else if ("IEN".equals(source)) {
						XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
						IENElementDto endto = (IENElementDto) this.eleService.findEleValue("", "IEN",
								(String) data.get("ien_id"));
						if (endto != null) {
							compDetailTable.getDataByIndex(row).put("en_id", endto.getEn_id());
						}
					}
					compDetailTable.validate();
					compDetailTable.repaint();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setValueByRelation(int row, int column) {
		// When the book set enables voucher relations, the clicked tree column's search is
		// narrowed to values related to the row's other element values. EN columns are left alone
		// when ien_id exists, since setENByIEN already controls them.
		if (!(bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()))
		{
			return;
		}
		if (column == -1 || row == -1) {
			return;
		}
		Component com1 = (Component) compDetailTable.getColumnModel().getColumn(column).getSubControls().get(0);
		if (com1 instanceof FTreeAssistInputForVoucher) {
			String asId = (String) this.compEntriesTable.getCurrentRow().get("as_id");
			ASElementDto asDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
			if (null == asDto || DataTools.isNull(asDto.getCoa_id()) || (null == asDto.getFator())
					|| (asDto.getFator().isEmpty())) {
				return;
			}
			FTreeAssistInputForVoucher ass = (FTreeAssistInputForVoucher) com1;
			String source = ass.getSource();
			if (("EN".equals(source)) && ((this.compDetailTable.getColumnById("ien_id")) != null)) {
				return;
			}
			try {
				Map map = new HashMap();
				List coaDetailList = asDto.getFator();
				int cdSize = coaDetailList.size();
				String fieldName = null;
				String eleId = null;

				XMLData data = (XMLData) this.compDetailTable.getCurrentRow();
				GTreeAssistInputExtend tree = (GTreeAssistInputExtend) com1;

				// The condition map holds AS, ASCODE and, for every factor, the upper-case code
				// mapped to the row's code_id value, with a blank value when that id is unset.
				map.put("AS", asDto.getChr_id());

				map.put("ASCODE", asDto.getChr_code());

				for (int i = 0; i < cdSize; i++) {

					fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
					eleId = new StringBuffer().append(fieldName.toLowerCase()).append("_id").toString();

					map.put(fieldName.toUpperCase(), (String) DataTools.formatNull(data.get(eleId)));
				}

				String s = PlatformRelationUtil.getRelationCondition(source, map, Global.getSetYear());

				// fieldName still holds the last factor's code, as the loop left it.
				PlatformRelationUtil.changeTreeSearchCondition(tree, asDto.getFator(), s, fieldName);

				tree.validate();
				tree.repaint();
			} catch (Exception e) {
				e.printStackTrace();
				VoucherUILogic.getMessageBox("查询基础数据异常", e.getMessage()).setVisible(true);
			}
		}
	}

	/**
	 * Relation conditions keyed by the account's first factor, used by transformDetails. It
	 * returns an empty list when the account has no factors, and shows a message when the lookup
	 * throws.
	 */
	private List setRelation() {
		List result = new ArrayList();
		String asId = (String) this.compEntriesTable.getCurrentRow().get("as_id");
		ASElementDto asDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
		try {
			Map map = new HashMap();
			List coaDetailList = asDto.getFator();
			String eleCode = null;
			if ((null != coaDetailList) && (!(coaDetailList.isEmpty())))
				eleCode = ((CoaDetailDto) coaDetailList.get(0)).getEleCode();
			else {
				return result;
			}

			if (DataTools.isNull(eleCode))
				return result;
			map.put("AS", asDto.getChr_id());

			map.put("ASCODE", asDto.getChr_code());

			result = PlatformRelationUtil.getRelationConditionList(eleCode.toUpperCase(), map, Global.getSetYear());
		} catch (Exception e) {
			e.printStackTrace();
			VoucherUILogic.getMessageBox("查询基础数据异常", e.getMessage()).setVisible(true);
		}
		return result;
	}

	/**
	 * For editable v_type 1 or 3 vouchers, remark is editable only with modify-info and every
	 * other column starts read-only. Amount columns become editable again with modify-main-line or
	 * modify-money, and stay read-only otherwise. Other vouchers keep the editability the column
	 * was built with.
	 */
	private void setDetailColumnEditableForAutoVoucher(String columnId, FBaseTableColumn col)
	{
		if(enabled)
		{
			if ((1 == voucher.getV_type()) || (3 == voucher.getV_type()))
			{
				
				// 允许修改摘要
				boolean isModifyInfo = bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo();
				if(isModifyInfo && "remark".equals(columnId))
				{
					col.setEditable(true);
				}else
				{
					col.setEditable(false);
				}
				
				
				if ("deb_money".equals(columnId) || "cre_money".equals(columnId))
				{
				
					//允许修改主线
					if(bookService.getBooksetInfoDTO().getParaDTO().isModifyMainLine())
					{
						setDetailEditButtonsEnabled(true);
						col.setEditable(true);
					}
					//允许修改金额
					else if(bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney())
					{
						setDetailEditButtonsEnabled(true);
						col.setEditable(true);
					}
					//既不允许修改主线也不允许修改金额
					else if(bookService.getBooksetInfoDTO().getParaDTO().isModifyEle())
					{
						setDetailEditButtonsEnabled(false);
						col.setEditable(false);
					}
				}
			}
		}
	}

	/**
	 * Applies a saved column layout. The first file in a fixed local directory that
	 * LocalMemFileFilter accepts for this set and account is read as XML. Each listed column then
	 * gets remark's visibility and is moved to its listed position. A missing directory or file
	 * changes nothing, and parse errors are only printed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setDetailTableByMem(ASElementDto asEleDto)
	{
		String filePath = "C:\\memory\\FTable\\";
		String tableName = new StringBuffer().append("gl_voucher_detail_table_").append(Global.getSetId()).append("_")
				.append(asEleDto.getChr_id()).toString();

		File menDir = new File(filePath);
		if (!menDir.isDirectory()) {
			return;
		}
		File[] menFiles = menDir.listFiles(new LocalMemFileFilter(filePath, tableName, "mem"));
		File menFile = null;
		if (menFiles.length > 0) {
			menFile = menFiles[0];
		} else {
			return;
		}

		try {
			XMLObjectVisitor visitor = new XMLObjectVisitor();
			ParseXML.convertXmlByFile(menFile.getAbsolutePath(), visitor);
			XMLData mem = visitor.getXmlObj();

			List columnList = (List) mem.get("column");

			if ((null != columnList) && (!(columnList.isEmpty()))) {
				int size = columnList.size();
				XMLData data = null;
				String columnId = "";
				for (int i = 0; i < size; i++) {
					data = (XMLData) ((List) mem.get("column")).get(i);
					columnId = (String) data.get("id");
					if (DataTools.isNull(columnId)) {
						continue;
					}
					if (("remark".equals(columnId)) && (!(DataTools.isNull(data.get("visible"))))) {
						if ("true".equals(data.get("visible")))
							this.compDetailTable.getColumnById(columnId).setVisible(true);
						else {
							this.compDetailTable.getColumnById(columnId).setVisible(false);
						}
					}

					if (null == this.compDetailTable.getColumnById(columnId)) {
						continue;
					}
					int col = -1;
					int dSize = this.compDetailTable.getColumnCount();
					for (int j = 0; j < dSize; j++) {
						if (columnId.equals(this.compDetailTable.getColumnModel().getColumn(j).getId())) {
							col = j;
							break;
						}

					}

					// The i-th saved column moves to view index i. Entries skipped for a missing
					// id or an unknown column still advance i.
					this.compDetailTable.getRightActiveTable().moveColumn(col, i);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 刷新明细部分的有关会计科目的内容 */
	private void refreshDetailAs(ASElementDto asEleDto)
	{
		// Null clears the account label and ctrlBean's account and resets the radio to debit.
		if (null == asEleDto) {
			currentAsInfo.setText("");
			radio.setValue(String.valueOf(1));
			ctrlBean.setCurrentAsId("");
			return;
		}
		currentAsInfo.setText(new StringBuffer().append(asEleDto.getChr_code()).append(" ")
				.append(asEleDto.getChr_name()).toString());
		ctrlBean.setCurrentAsId(asEleDto.getChr_id());

		XMLData entriesRowData = this.compEntriesTable.getCurrentRow();
		// The direction shown is, in order: a non-zero debit, a non-zero credit, the debit of the
		// first detail row, and finally the account's isDebit setting. Only that side's amount
		// columns are left visible.
		if (DataTools.todouble(entriesRowData.get("deb_money")) != 0.0D) {
			radio.setValue(String.valueOf(1));
			setDetailColumnsVisible(true);
		} else if (DataTools.todouble(entriesRowData.get("cre_money")) != 0.0D) {
			radio.setValue(String.valueOf(0));
			setDetailColumnsVisible(false);
		} else if ((-1 < this.compEntriesTable.getCurrentRowIndex()) && (null != entriesRowData)) {
			List detailList = (List) entriesRowData.get("detail_list");
			if ((DataTools.todouble(entriesRowData.get("deb_money")) == 0.0D)
					&& (DataTools.todouble(entriesRowData.get("cre_money")) == 0.0D))
				if ((null != detailList) && (!(detailList.isEmpty()))) {
					if (DataTools.todouble(((XMLData) detailList.get(0)).get("deb_money")) != 0.0D)
						setDetailColumnsVisible(true);
					else
						setDetailColumnsVisible(false);
				} else {
					this.radio.setValue(String.valueOf(asEleDto.getIsDebit()));
					if (asEleDto.getIsDebit() == 1)
						setDetailColumnsVisible(true);
					else {
						setDetailColumnsVisible(false);
					}
				}
		} else {
			this.radio.setValue(String.valueOf(asEleDto.getIsDebit()));
			if (asEleDto.getIsDebit() == 1)
				setDetailColumnsVisible(true);
			else
				setDetailColumnsVisible(false);
		}
	}

	/**
	 * Shows one side's amount column and, when present, its foreign or unit partner. The deb_money
	 * and cre_money columns must exist.
	 */
	private void setDetailColumnsVisible(boolean isDebit)
	{
		this.compDetailTable.getColumnById("deb_money").setVisible(isDebit);
		this.compDetailTable.getColumnById("cre_money").setVisible(!(isDebit));
		if (null != this.compDetailTable.getColumnById("foreign_deb")) {
			this.compDetailTable.getColumnById("foreign_deb").setVisible(isDebit);
			this.compDetailTable.getColumnById("foreign_cre").setVisible(!(isDebit));
		} else if (null != this.compDetailTable.getColumnById("unit_deb")) {
			this.compDetailTable.getColumnById("unit_deb").setVisible(isDebit);
			this.compDetailTable.getColumnById("unit_cre").setVisible(!(isDebit));
		}
	}

	@SuppressWarnings("unchecked")
	public void refreshSummaryColumn() {
		// Reloads the shared summary cache and hands the summary editor a fresh model, so
		// summaries added elsewhere become choosable.
		summaryCache.refreshClientSummaryCache();
		summary.setRefModel(summaryCache.getComboDataModel());
		this.compEntriesTable.validate();
		this.compEntriesTable.repaint();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void countDetailTable() {
		this.compDetailTable.stopEditing();
		if (this.ctrlBean.getEntriesTableCurrentRowIndex() == -1) {
			return;
		}

		int rowe = this.compDetailTable.getRightActiveTable().getEditingRow();
		int columne = this.compDetailTable.getRightActiveTable().getEditingColumn();
		if ((rowe != -1) && (columne != -1)) {
			return;
		}
		int row = this.ctrlBean.getEntriesTableCurrentRowIndex();
		int detailRows = this.compDetailTable.getRowCount();
		if (-1 == row) {
			row = this.compEntriesTable.getCurrentRowIndex();
		}

		if ((row < 0) || (row > this.compEntriesTable.getRowCount() - 1)) {
			return;
		}

		Map d = this.compEntriesTable.getDataByIndex(row);

		String asId = null;
		ASElementDto asEleDto = null;
		if ((-1 != row) && (detailRows > 0)) {
			double detailDebMoney = 0.0D;
			double detailCreMoney = 0.0D;

			if (isShowByEle()) {
				if (null == d) {
					return;
				}

				List detailList = (List) d.get("detail_list");
				if (detailList == null) {
					detailList = new ArrayList();
				}
				detailList.clear();
				List baseList = getDetailData();
				detailList.addAll(baseList);
				detailRows = baseList.size();

				XMLData data = null;
				for (int i = 0; i < detailRows; i++) {
					data = (XMLData) baseList.get(i);
					if ("1".equals(data.get("is_leaf"))) {
						detailDebMoney += DataTools.todouble(data.get("deb_money"));
						detailCreMoney += DataTools.todouble(data.get("cre_money"));
					}
				}
			} else {
				for (int i = 0; i < detailRows; i++) {
					detailDebMoney += DataTools.todouble(this.compDetailTable.getValueAt(i, "deb_money"));
					detailCreMoney += DataTools.todouble(this.compDetailTable.getValueAt(i, "cre_money"));
				}
			}

			if ((null != this.compEntriesTable.getData()) && (row < this.compEntriesTable.getRowCount())
					&& (!(DataTools.isNull(this.compEntriesTable.getDataByIndex(row).get("as_id"))))) {
				asId = (String) this.compEntriesTable.getValueAt(row, "as_id");
				asEleDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
			}

			if ((null == asEleDto) || (null == asEleDto.getCoa_id()) || ("".equals(asEleDto.getCoa_id()))
					|| ("null".equals(asEleDto.getCoa_id())))
				return;

			// For v_type 1 or 3 in update mode without modify-money, the sums are only compared. A
			// rounded difference of 0.01 or more is reported, e.g. 100 against 99.98 is reported
			// and 100 against 99.999 is not.
			if (((1 == voucher.getV_type()) || (3 == voucher.getV_type())) &&
			    (this.isUpdateStatus) &&
			    (!(this.bookset.getBooksetInfoDTO().getParaDTO().isModifyMoney()))) {
				double dMoney = DataTools.todouble(this.compEntriesTable.getValueAt(row, "deb_money"));
				double cMoney = DataTools.todouble(this.compEntriesTable.getValueAt(row, "cre_money"));
				double aa = Math.abs(dMoney - detailDebMoney);
				DecimalFormat nf = new DecimalFormat("0.00");
				String m = nf.format(aa);
				if (Double.parseDouble(m) >= 0.01D) {
					VoucherUILogic.getMessageBox(new StringBuffer().append("第")
							.append(this.ctrlBean.getEntriesTableCurrentRowIndex() + 1)
							.append("条分录的明细的总金额与分录金额不符").toString(),
							null).setVisible(true);
				}
				aa = Math.abs(cMoney - detailCreMoney);
				m = nf.format(aa);
				if (Double.parseDouble(m) >= 0.01D) {
					VoucherUILogic.getMessageBox(new StringBuffer().append("第")
							.append(this.ctrlBean.getEntriesTableCurrentRowIndex() + 1)
							.append("条分录的明细的总金额与分录金额不符").toString(),
							null).setVisible(true);
				}
				return;
			} else {
				this.compEntriesTable.setValueAt(new Double(detailDebMoney), row, "deb_money");
				this.compEntriesTable.setValueAt(new Double(detailCreMoney), row, "cre_money");
			}
			
		} else if (-1 != row) {
			if ((null != this.compEntriesTable.getData()) && (row < this.compEntriesTable.getRowCount())
					&& (!(DataTools.isNull(((XMLData) this.compEntriesTable.getData().get(row)).get("as_id"))))) {
				asId = (String) this.compEntriesTable.getValueAt(row, "as_id");
				asEleDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
			}

			if ((null == asEleDto) || (null == asEleDto.getCoa_id()) || ("".equals(asEleDto.getCoa_id()))
					|| ("null".equals(asEleDto.getCoa_id())))
				return;

			this.compEntriesTable.setValueAt(new Double(0), row, "deb_money");
			this.compEntriesTable.setValueAt(new Double(0), row, "cre_money");
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void countMoney() {
		this.compEntriesTable.stopEditing();
		int rows = this.compEntriesTable.getRowCount();

		this.totalDebMoney = 0.0D;
		this.totalCreMoney = 0.0D;

		for (int i = 0; i < rows; i++) {
			this.totalDebMoney += DataTools.todouble(this.compEntriesTable.getValueAt(i, "deb_money"));
			this.totalCreMoney += DataTools.todouble(this.compEntriesTable.getValueAt(i, "cre_money"));
		}

		compDebTotalMoney.setValue(new Double(this.totalDebMoney));
		compCreTotalMoney.setValue(new Double(this.totalCreMoney));

		showRedMoney();
		
		if(this.isEntriesTalbeCellFocusChange)
		{
		}
	}

	/** 
	 * 显示金额合计部分红字处理 
	 */
	protected void showRedMoney() {
		//金额合计中含有红字标志
		if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
			//借方
			if (totalDebMoney < 0) {
				// With red display on, a negative total is shown as its absolute value in red,
				// e.g. -80 appears as 80 in red. The fields totalDebMoney and totalCreMoney stay
				// negative.
				compDebTotalMoney.setValue(new Double(totalDebMoney * (-1)));
				compDebTotalMoney.getEditor().setForeground(Color.RED);
			} else {
				compDebTotalMoney.setValue(new Double(totalDebMoney));
				compDebTotalMoney.getEditor().setForeground(Color.BLACK);
			}

			if (totalCreMoney < 0) {
				compCreTotalMoney.setValue(new Double(totalCreMoney * (-1)));
				compCreTotalMoney.getEditor().setForeground(Color.RED);
			} else {
				compCreTotalMoney.setValue(new Double(totalCreMoney));
				compCreTotalMoney.getEditor().setForeground(Color.BLACK);
			}
		} else {
			compDebTotalMoney.getEditor().setForeground(Color.BLACK);
			compCreTotalMoney.getEditor().setForeground(Color.BLACK);
		}
	}
	/**
	 * At most two decimals and no grouping, e.g. 1234.567 becomes 1234.57 and 5.0 becomes 5.
	 * balance and balanceCheck round totals through it before comparing them.
	 */
	protected String DECIMAL_FORMAT = "###0.##";
	protected DecimalFormat df = new DecimalFormat(DECIMAL_FORMAT);
	
	// 查找条件：字段名 -> 查找值
	private Map oriMap;

	/**
	 * 科目是否关联了 COA
	 */
	private boolean isAsHasCoa(String asId) {
		// True only when the account resolves and has a non-blank COA id. Such rows get their
		// amounts from their details, so auto-balance leaves them alone.
		ASElementDto asEleDto = (ASElementDto) this.eleService.findEleValue(Global.getSetId(), "AS", asId);
		if ((asEleDto == null) || (DataTools.isNull(asEleDto.getCoa_id()))) {
			return false;
		}
		return true;
	}
	
	private String getBalanceColumnId()
	{
		int row = this.lastEditingRow;
		int rows = this.compEntriesTable.getRowCount();
		if ((-1 == row) || (row >= rows)) {
			return null;
		}
		
		if (DataTools.todouble(this.compEntriesTable.getValueAt(row,"deb_money")) > 0) {
			return "deb_money";
		}

		if (DataTools.todouble(this.compEntriesTable.getValueAt(row,"cre_money")) > 0) {
			return "cre_money";
		}

		return null;
	}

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

    /**
     * Acts only with auto-balance ticked and a rounded difference of at least 0.01, using totals
     * from the last countMoney. When lastEditingRow is unset it falls back to the current row,
     * which makes balanceMoney refuse the current row as target.
     */
    private void balance() {
        if (this.isAutoBalanceCheckBox.isSelected()) {
            compEntriesTable.stopEditing();
            double debMoney = DataTools.todouble(df.format(totalDebMoney));
            double creMoney = DataTools.todouble(df.format(totalCreMoney));
            if (Math.abs(DataTools.todouble(df.format(creMoney - debMoney))) >= 0.01) {
                if (lastEditingRow == -1) {
                    lastEditingRow = compEntriesTable.getCurrentRowIndex();
                }
                int pointRow = balanceMoney(debMoney, creMoney);
                inputMoney(pointRow, debMoney, creMoney);
            }
        }
    }

    /**
     * Recounts first, so the check never uses stale totals. It shows the absolute difference, e.g.
     * debit 100 and credit 99.5 report 0.5.
     */
    private boolean balanceCheck() {
        this.countMoney();
        double debMoney = DataTools.todouble(df.format(totalDebMoney));
        double creMoney = DataTools.todouble(df.format(totalCreMoney));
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

    /**
     * The selected row becomes the target only when it differs from lastEditingRow and is within
     * range. A row whose account has a COA is refused with a message, since countDetailTable sets
     * such rows from their details.
     */
    private int balanceMoney(double debMoney, double creMoney) {
        int pointRow = -1;

        String asId = null;
        int row = this.compEntriesTable.getSelectedRowModelIndex();
        int rows = this.compEntriesTable.getRowCount();
        if (-1 != this.lastEditingRow && row != -1 && row != lastEditingRow
                && row < rows) {
            if (DataTools.isNull(compEntriesTable.getDataByIndex(row)
                    .get("as_id"))) {
                pointRow = row;
            } else {
                asId = (String) compEntriesTable.getValueAt(row, "as_id");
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

    /**
     * Writes the difference into the target row. Credit column 3 or debit column 2 picks the side
     * when selected; otherwise the short side is used. The new value is the target's amount on
     * that side plus the shortfall minus its opposite amount, and the opposite cell is blanked.
     * Example: debit 100, credit 60 and an empty target give credit 40.
     */
    private void inputMoney(int pointRow, double debMoney, double creMoney) {
        String money = "";
        double douMoney = 0;
        String zeroMoney = "";
        String aimColumnId = null;
        String zeroColumnId = null;
        if (pointRow != -1) {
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
            if (column == 3) {
                aimColumnId = "cre_money";
                zeroColumnId = "deb_money";
            } else if (column == 2) {
                zeroColumnId = "cre_money";
                aimColumnId = "deb_money";
            } else {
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

            // A result of exactly 0 is written as an empty cell rather than 0.
            if (douMoney == 0) {
                money = "";
            } else {
                money = df.format(Double
                        .parseDouble(String.valueOf(douMoney)));
            }
            compEntriesTable.setValueAt(money, pointRow, aimColumnId);
            compEntriesTable.setValueAt(zeroMoney, pointRow,
                    zeroColumnId);
            countMoney();
        }
    }

    /**
     * Moves each detail row's hidden-side amount into the shown side and zeroes the hidden one,
     * fixes the shown column at 100 px, swaps visibility and recounts. When either column is
     * missing it does nothing, which lets radioAction call it for the foreign and unit pairs
     * without checking.
     */
    public void refreshDetailTable(String showColumnId, String hiddenColumnId) {
        if (null == compDetailTable.getColumnById(showColumnId)
                || null == compDetailTable.getColumnById(hiddenColumnId)) {
            return;
        }
        int detailRows = compDetailTable.getRowCount();
        for (int i = 0; i < detailRows; i++) {
            compDetailTable.setValueAt(compDetailTable.getValueAt(i,
                    hiddenColumnId), i, showColumnId);
            compDetailTable.setValueAt(new Double(0.0), i, hiddenColumnId);
        }
        Object id = compDetailTable.getColumnById(showColumnId)
                .getIdentifier();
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

        /**
         * Focus order: date editor, attachment-count editor, entries table, then the extra
         * components in list order. controlsMap maps each component to its position so the next
         * and previous steps need no search.
         */
        public VoucherEntriesFocusTraversalPolicy(List component) {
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

        /**
         * The default focus goes to the last component, so with no extras that is the entries
         * table.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            if (null == controlsList || null == controlsMap) {
                return null;
            }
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

        /**
         * Moving past the last component wraps to the first, and moving before the first wraps to
         * the last. Components not in the list give null.
         */
        public Component getComponentAfter(Container focusCycleRoot,
                                           Component aComponent) {
            if (null == controlsList || null == controlsMap
                    || null == controlsMap.get(aComponent)) {
                return null;
            }
            int index = DataTools.toint(controlsMap.get(aComponent));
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

    /**
     * Also passes the update state to the account editor and marks it as auto-voucher for v_type 1
     * or 3. The account column's first sub-control must be a
     * SingleAccountantSubjectFTreeAssistInput.
     */
    public void setUpdateStatus(boolean isUpdateStatus) {
        super.setUpdateStatus(isUpdateStatus);
        SingleAccountantSubjectFTreeAssistInput f = (SingleAccountantSubjectFTreeAssistInput) compEntriesTable
                .getColumnById("as_id").getSubControls()
                .get(0);
        f.setModify(isUpdateStatus);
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
        // For editable v_type 1 or 3 vouchers, applies the book-set permissions to the detail
        // table again: remark follows modify-info and element columns follow modify-ele. Amount
        // columns are opened by modify-money only when neither foreign nor unit columns exist, and
        // closed when it is off. The batch combo is rebuilt with only the columns that became
        // editable.
        if (null == compDetailTable || compDetailTable.getColumnCount() == 0
                || null == voucher) {
            return;
        }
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
        // Installs the new batch combo model and resets the batch input to the empty text field,
        // since the chosen column starts unset.
        detailCheckData.setRefModel(comboStr);
        detailCheckData.validate();
        detailCheckData.repaint();
        this.detailModifyData.setValue("");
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

    /**
     * Builds the search fields from the visible detail columns except isCheck. Tree columns add
     * their source element, plain element columns add their upper-cased id and are searched under
     * id_id, and remark, the amounts and vouhold are searched as they are. A confirmed dialog
     * stores its field/value map and selects the first match.
     */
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

        if (o.isQuitBySure) {
            oriMap = (Map) o.getData();
            setRowSelected();
        }
    }

    private void setRowSelected() {
        // Searches from the current row to the end, then wraps round from the top. When a sum row
        // is shown both bounds shift by one so indices match the table that includes it. Only the
        // first key of oriMap is used.
        if (null == oriMap || oriMap.isEmpty()) {

        } else {
            List d = this.compDetailTable.getData();
            String key = (String) oriMap.keySet().toArray()[0];
            String value = (String) oriMap.get(key);
            int row = this.compDetailTable.getCurrentRowIndex();
            int rows = this.compDetailTable.getRowCount();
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

    /**
     * Like setRowSelected, but starts one row below the current row, so repeated calls step
     * through matches and wrap round to the top.
     */
    public void setRowSelectedForNext() {
        if(null == oriMap || oriMap.isEmpty()){
            return;
        }
        List d = compDetailTable.getData();
        String key = (String)oriMap.keySet().toArray()[0];
        String value = (String)oriMap.get(key);
        int row = compDetailTable.getCurrentRowIndex();
        // 设置最大行数,如果有合计行,最大行数再添加1
        int rows = compDetailTable.getRowCount();
        if(compDetailTable.isShowSumRow()){
            rows ++;
            row++;
        }
        if(row == -1){
            row = 0;
        }
        if(d == null){
            return;
        }

        // 从当前行开始向下查找
        if(!selectRow(row+1, rows, key, value)){
            // 如果向下没有找的,则开始从表头依次到当前行为止查找
            if(!selectRow(0, row + 1, key, value) ) {
            }
        }
    }

    /**
     * 选择指定行
     * @param startRow
     * @param endRow
     * @param key
     * @return 是否找到某行
     */
    private boolean selectRow(int startRow, int endRow, String key, String value){
        // Checks rows from startRow up to, but not including, endRow, skipping the sum row.
        // Numbers must be equal; other values match when they contain the text, or when the text
        // resolves to an element whose code is the first word of the cell. Example: a value
        // resolving to code 101 matches a cell reading 101 followed by a name.
        compDetailTable.clearSelection();
        if(compDetailTable.isShowSumRow() && startRow == 0){
            //如果有合计行,从第二行开始查询
            startRow = 1;
        }
        CommonElementDto eleDTO = null;
        for(int i = startRow; i < endRow; i++){
            Object columnValue;
           try{
               columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key));
           }catch(Exception ex){
               columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key.split("_id")[0]));
           }
           if((columnValue instanceof SumRowValueTypes)){//跳过合计行
               continue;
           }
           if(columnValue instanceof Double||columnValue instanceof Float||columnValue instanceof Integer){//数值型
               if (DataTools.todouble(columnValue) == DataTools.todouble(value)) {//匹配数值
                   setSelectionInterval(i);
                   return true;
               }
           }else{//字符型
               if(((String)DataTools.formatNull(DataTools.toString(columnValue))).indexOf(value)!=-1){//匹配全名称
                   setSelectionInterval(i);
                   return true;
               }else{//匹配简称
                   eleDTO = eleService.findEleValue("",key.split("_id")[0], value);
                   if(eleDTO!=null){
                       String[] strs = columnValue.toString().trim().split(" ");
                       if(strs!=null && strs.length>1){
                           if(strs[0].equals(eleDTO.getChr_code())) {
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

    /**
     * Turns the sum-row-shifted index back into a table row, selects it and scrolls both the
     * locked and the active part.
     */
    private void setSelectionInterval(int row){
        if(compDetailTable.isShowSumRow()){
            row--;
        }
        compDetailTable.setRowSelectionInterval(row,row);
        int tableHeight = compDetailTable.getHeight();
        setSelectionInterval(compDetailTable.getLeftLockedTable(),row,tableHeight);
        setSelectionInterval(compDetailTable.getRightActiveTable(),row,tableHeight);
    }

    /**
     * Scrolls so the row lands near the middle. Example: a 400 px table and a row at y 500 give
     * rect.y 330 (500 - 200 + 30) and a height 400 px larger. Rows higher than half the table
     * height are scrolled to as they are.
     */
    private void setSelectionInterval(JTable table,int row,int tableHeight){
        Rectangle rect = table.getCellRect( row, 0, true );
        int halfTableHeight = tableHeight/2;
        if((rect.y-halfTableHeight)>0){
            rect.y = rect.y - halfTableHeight + 30;
            rect.height += halfTableHeight*2;
        }
        table.scrollRectToVisible( rect );
    }

    /**
     * Edit modes for addRowToTable and showEditingDialog. DEB_MONEY and CRE_MONEY repeat the 1/0
     * direction values used by the radio.
     */
    protected static final int UPDATE_DETAIL = 0;       // 更新一分录
    protected static final int INSERT_DETAIL = 1;       // 插入分录
    protected static final int ADD_DETAIL = 2;          // 按排序规则添加分录
    protected static final int DEB_MONEY = 1;   // 借方
    protected static final int CRE_MONEY = 0;   // 贷方

    /**
     * Resolves the account of the entries row held in ctrlBean, not of the selection. A missing or
     * empty row also clears the account display.
     */
    private ASElementDto getASElementDto(){
        if (ctrlBean.getEntriesTableCurrentRowIndex() == -1) {
            return null;
        }
        // 获得该分录行
        XMLData rowData = (XMLData) compEntriesTable.getDataByIndex(ctrlBean.getEntriesTableCurrentRowIndex());
        if (null != rowData && !rowData.isEmpty()) {
            String asId = (String) DataTools.formatNull(rowData.get("as_id"));
            if (DataTools.isNull(asId)) {
                return null;
            }
            ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", asId);
            return asEleDto;
        } else {
            refreshDetailAs(null);
        }
        return null;
    }
   /**
    * 当前科目是否是展开科目
    * @return
    */
   private boolean isShowByEle(){
       ASElementDto asEleDto = getASElementDto();
       if(null != asEleDto && asEleDto.getIs_spread() == 1){
           return true;
       }
       return false;
   }

   /**
     * 凭证录入状态下，如果所录入的科目有关联关系则智能化分录。
     * @param list List
     * @return List
     */
    protected List transformDetails(List list){
        // The flag is read again from the box because programmatic setSelected calls do not run
        // its listener.
        isDisplayZero = !isnotDisplayZeroData.isSelected();
        ASElementDto asEleDto = getASElementDto();
        // Spread accounts pass their non-zero leaf rows, factor list, zero-display flag and, with
        // relations on, relation conditions to showService and get its rows back. On failure the
        // error is shown, the view switches to read-only and getFirstElementInfo formats the
        // original rows. Other accounts get the list back unchanged.
        if(null != asEleDto && asEleDto.getIs_spread() == 1){
            List eleList = asEleDto.getFator();//要素列表
            List resultList = null;
            List relationList = new ArrayList();
            BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
            if(paraDTO.isVouStartRelation()){//如果启用要素关联关系
                relationList = setRelation();
            }
            try {
                resultList = showService.getResultList(eleList,//要素列表
                                            getDetailList(list),//当前凭证分录列表
                                            asEleDto.getChr_id(), //会计科目id
                                            isDisplayZero,//是否显示零值
                                            relationList);
            } catch (Exception e) {
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                setViewEnabled(false);
                if(null != eleList && !eleList.isEmpty()){
                    String eleCode = ((CoaDetailDto)eleList.get(0)).getEleCode();
                    return getFirstElementInfo(list,eleCode);
                }
                return list;
            }
            return resultList;
        }
        return list;
    }
    /**
     * 当前凭证分录是否启用了展开凭证，但是科目不展开
     * @param list List
     * @return List
     */
    protected List getFirstElementInfo(List list,String eleCode){
        // Fills the first element's display key with its code and name joined by a space and marks
        // each row a leaf. Example: code 01 and name Office give 01 Office.
        if(list!=null && !list.isEmpty() && !DataTools.isNull(eleCode)){
            int size = list.size();
            XMLData data = null;
            for(int i=0;i<size;i++){
                data = (XMLData)list.get(i);
                data.put(eleCode.toLowerCase(),//科目要素编码code+name
                         new StringBuffer().
                         append(DataTools.formatNull(data.get(new StringBuffer().append(eleCode.toLowerCase()).append("_code").toString()))).
                         append(" ").
                         append(DataTools.formatNull(data.get(new StringBuffer().append(eleCode.toLowerCase()).append("_name").toString())))
                         .toString());
                data.put("is_leaf","1");
            }
        }
        return list;
    }

    /**
     * 获取当前分录中的基础要素列表
     * @param tableList List
     * @return List
     */
    private List getBaseList(List tableList){
        // Non-spread accounts get the same list back. Spread accounts keep only leaf rows,
        // dropping the non-leaf rows built for display.
        List baseList = new ArrayList();
        if(!isShowByEle()){
            return tableList;
        }
        if(tableList!=null && !tableList.isEmpty()){
            String isLeaf = "";
            XMLData baseData = null;
            for(int i=0;i<tableList.size();i++){
                baseData = (XMLData)tableList.get(i);
                isLeaf = (String)baseData.get("is_leaf");
                if("1".equalsIgnoreCase(isLeaf)){
                    baseList.add(baseData);
                }
            }
        }
        return baseList;
    }

    /**
     * Needs a selected detail row and the zero filter switched off. The first two factors are the
     * primary and secondary elements, and the row's primary code identifies which relations to
     * edit.
     */
    private void editElesRelation(){
        //获取科目要素信息
        ASElementDto asEleDto = getASElementDto();
        //当前无选择行，提示
        if(-1 == compDetailTable.getCurrentRowIndex()){
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return;
        }
        if(isnotDisplayZeroData.isSelected()){
            VoucherUILogic.getMessageBox("当前状态为过滤零金额,不可编辑关联关系", null).setVisible(true);
            return;
        }
        String priEleFieldName = getEleFieldName(0, asEleDto);
        String priEleFieldTitle = getEleFieldTitle(0, asEleDto);

        String secEleFieldName = getEleFieldName(1, asEleDto);
        String secEleFieldTitle = getEleFieldTitle(1, asEleDto);

        if (!isContinueEditRelation(secEleFieldName)) {
            return;
        }

        String priEleValue = (String) (compDetailTable.getCurrentRow().get(new StringBuffer()
                                        .append(priEleFieldName.toLowerCase()).append("_code")
                                        .toString()));

        showRelationEditView(priEleFieldName, secEleFieldName, priEleFieldTitle, secEleFieldTitle, priEleValue,asEleDto);
    }

    /**
     * 根据要素的位置，获得要素编码
     * @param point int
     * @param asEleDto ASElementDto
     * @return String
     */
    private String getEleFieldName(int point, ASElementDto asEleDto) {
        // Position 0 is the first factor. Returns null when the account has no more than point
        // factors, e.g. point 1 with a single factor.
        if (asEleDto!=null && asEleDto.getFator() != null && asEleDto.getFator().size()>= point+1) {
            Object obj = asEleDto.getFator().get(point);
            if(null != obj){
                return ((CoaDetailDto)obj).getEleCode();
            }
        }
        return null;
    }

    /**
     * 根据要素的位置，获得要素名称
     * @param point int
     * @param asEleDto ASElementDto
     * @return String
     */
    private String getEleFieldTitle(int point, ASElementDto asEleDto) {
        if (asEleDto!=null && asEleDto.getFator() != null && asEleDto.getFator().size()>= point+1) {
            Object obj = asEleDto.getFator().get(point);
            if(null != obj){
                return ((CoaDetailDto)obj).getEleName();
            }
        }
        return null;
    }

    /**
     * Checks, in order: spread account, selected row, a second factor, and a leaf row. Each
     * failure shows its own message and returns false.
     */
    private boolean isContinueEditRelation(String secEleFieldName) {
        int currentRow = compDetailTable.getCurrentRowIndex();
        //判断当前行是否可以编辑
        if(!isShowByEle()){
            VoucherUILogic.getMessageBox("当前会计科目不是首要素展开，不能编辑关联关系", null).setVisible(true);
           return false;
        }

        if (-1 == currentRow) {
            VoucherUILogic.getMessageBox("请选择一行，再编辑关联关系", null).setVisible(true);
            return false;
        }

        if (null == secEleFieldName) {
            VoucherUILogic.getMessageBox("当前科目只存在一个要素，无法配置关联关系", null).setVisible(true);
            return false;
        }
        if(!"1".equals(compDetailTable.getCurrentRow().get("is_leaf"))){
            VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null).setVisible(true);
            return false;
        }

        return true;

    }

    /**
     * Loads the saved relations for the account and primary value and preselects their secondary
     * values in newTree. It then takes the chr_id of each item getTree returns. An empty result
     * deletes the loaded relations; otherwise leaf selections are saved, and selections that were
     * not related before become new detail rows.
     */
    private void showRelationEditView(String priEleFieldName,//首要素名称loan_code
                                      String secEleFieldName,//次要素名称temp_code
                                      String priEleFieldTitle,//首要素名称
                                      String secEleFieldTitle,//次要素名称
                                      String priEleValue,//选择行的编码
                                      ASElementDto asEleDto) {

        // 加载原有关系科目
        List list = null;
        try {
            list = relationService.loadRelation(asEleDto.getChr_id(),//会计科目
                                                priEleFieldName, //首要素名称
                                                priEleValue,//首要素编码
                                                secEleFieldName);//次要素名称
        } catch (RelationException e) {
            VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
            return;
        }

        newTree.setSource(secEleFieldName);
        Object[] sourceObj = null;
        Vector sourceObjNew = null;

        if (null != list) {
            sourceObj = transformRelationList(list, secEleFieldName);//原第二要素科目
            sourceObjNew = new Vector();
            for(int i=0;i<sourceObj.length;i++){
                sourceObjNew.addElement(sourceObj[i]);
            }
        }
        newTree.setValue(sourceObj);

        Vector data = newTree.getTree("");

        newTree.setVisible(true);

        if (data != null) {
            FAssistObjectDTO treeDTO = null;
            int treeSize = data.size();
            Object[] obj = new Object[treeSize];
            for (int i=0;i<treeSize;i++) {
                treeDTO = (FAssistObjectDTO)data.get(i);
                obj[i] = treeDTO.getChr_id();
            }
            List relationList = null;
            try {
                relationList = transformResultList(obj, priEleFieldName, secEleFieldName, asEleDto);
                if(null == relationList || relationList.isEmpty()){
                    relationService.deleteRelation(list);
                }else{
                    relationService.saveRelation(relationList);
                }
            } catch (RelationException e) {
                VoucherUILogic.getMessageBox(e.getMessage(), null).setVisible(true);
                e.printStackTrace();
                return;
            }
            addRowByRelation(sourceObjNew, obj, secEleFieldName, asEleDto);
        }
        newTree.setVisible(false);
    }

    /**
     * 将保存的关联关系转化为树形结构一样，以便进行选择
     * @param list List
     * @param secEleFieldName String
     * @return Object[]
     */
    private Object[] transformRelationList(List list, String secEleFieldName){
        // Turns each saved relation's secondary code into that element's chr_id so the tree can
        // preselect it. An empty list gives null.
        Object[] obj = null;
        if(list != null && !list.isEmpty()){
            int size = list.size();
            obj = new Object[size];
            GLElesRelationDTO relation = null;
            if(null == secEleFieldName){
                return null;
            }
            for(int i=0;i<size;i++){
                relation = (GLElesRelationDTO)list.get(i);
                obj[i] = (eleService.findEleValue("",secEleFieldName,relation.getSecEleCode())).getChr_id();
            }
        }
        return obj;
    }

    /**
     * 将选定的要素值转换为保存的关联关系
     * @param obj Object[]
     * @param priEleFieldName String
     * @param secEleFieldName String
     * @param asEleDto ASElementDto
     * @return List
     */
    private List transformResultList(Object[] obj, String priEleFieldName, String secEleFieldName, ASElementDto asEleDto) {

        // Builds one relation DTO per selected leaf value, with the account, the primary code of
        // the current row, both field names, and the current set year and set id. Non-leaf values
        // are skipped.
        List result = new ArrayList();
        if (null == obj) {
            return result;
        }

        GLElesRelationDTO relation = null;
        String priEleValue = (String) (compDetailTable.getCurrentRow().get(new StringBuffer()
                                .append(priEleFieldName.toLowerCase()).append("_code").toString()));
        CommonElementDto ce = null;
        for (int i = 0; i < obj.length; i++) {
            relation = new GLElesRelationDTO();
            ce = eleService.findEleValue("",secEleFieldName, (String)obj[i]);
            //只选择叶子节点作为关联关系
            if(ce.getIs_leaf() != 1){
               continue;
            }
            relation.setAsId(asEleDto.getChr_id());//会计科目id
            relation.setPriEleCode(priEleValue);//科目主要素编码
            relation.setPriFieldName(priEleFieldName);//主要素名称
            relation.setSecEleCode(ce.getChr_code());//选择的次要素编码
            relation.setSecFieldName(secEleFieldName);//次要素名称
            relation.setSetYear(Global.getSetYear());//年度
            relation.setStId(Global.getSetId());//账套
            result.add(relation);
        }

        return result;
    }

    /**
     * Adds one detail row per selected leaf secondary value that was not related before, or per
     * selected leaf value when there were none. Each row copies the primary element from the
     * current row through getDefaultInsertData, gets an empty remark and goes in through
     * addRowToTable in sort mode (2).
     */
    private void addRowByRelation(Vector sourceObj,Object[] obj,String secEleFieldName, ASElementDto asEleDto){
        if(null == obj){
            return;
        }
        CommonElementDto ce = null;
        XMLData data = null;
        XMLData curData = compDetailTable.getCurrentRow();
        if(sourceObj==null){//如果原要素科目为空,全添加
            for(int i=0;i<obj.length;i++){
                ce = eleService.findEleValue("",secEleFieldName, (String)obj[i]);
                //只添加叶子节点
                if(ce.getIs_leaf() != 1){
                   continue;
                }
                data = getDefaultInsertData(asEleDto,curData);
                data.put("remark", "");
                data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_id").toString(), ce.getChr_id());
                data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_code").toString(), ce.getChr_code());
                data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_name").toString(), ce.getChr_name());
                addRowToTable(2, data, asEleDto);
            }
        }else{
            for(int i=0;i<obj.length;i++){
                if(!sourceObj.contains(obj[i])){
                    ce = eleService.findEleValue("",secEleFieldName, (String)obj[i]);
                    //只添加叶子节点
                    if(ce.getIs_leaf() != 1){
                       continue;
                    }
                    data = getDefaultInsertData(asEleDto,curData);
                    data.put("remark", "");
                    data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_id").toString(), ce.getChr_id());
                    data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_code").toString(), ce.getChr_code());
                    data.put(new StringBuffer().append(secEleFieldName.toLowerCase()).append("_name").toString(), ce.getChr_name());
                    addRowToTable(2, data, asEleDto);
                }
            }
        }

    }

    // 是否是外币
    protected boolean isFM = false;
    // 是否需要单位
    protected boolean isUnit = false;
    private ITreeDataBuilding treeDataBuilding = (ITreeDataBuilding)BusinessFactory.getTreeDataBuildingService();

    /**
     * 在界面上添加分录
     * @param editType 分录的操作方式
     *      2：添加的分录数据要保持所录科目的排序规则（先按照科目代码排序，再按照科目辅助核算中的排序）
     *      1：当前行借贷金额都为零时在当前行处写入，否则在当前行下添加
     *      其他操作则直接在当前行上修改
     * @param rowData 分录的数据
     * @param asEleDto 会计科目
     */
    protected void addRowToTable(int editType, XMLData rowData, ASElementDto asEleDto) {
        // Non-leaf rows are ignored. Mode 2 keeps rows ordered by primary code, then secondary
        // code: the new row goes before the first row with a larger primary code, or with an equal
        // primary code and a larger secondary code. Example: rows A/1, A/3, B/1 and new A/2 put it
        // at index 1. Mode 1 writes into a current zero-amount row or inserts below it; other
        // modes overwrite the current row.
        if(rowData == null){
            VoucherUILogic.getMessageBox("传入的数据为空", null).setVisible(true);
            return;
        }
        if(!"1".equals(rowData.get("is_leaf"))){
            return;
        }
        int currentRow = compDetailTable.getCurrentRowIndex();  //获取弹出提示框时的当前行，
        int rowCount = compDetailTable.getRowCount();           // 获取最大行数
        CommonElementDto ce = null;
        String fieldName = getEleFieldName(0, asEleDto);
        String eleCode = new StringBuffer().append(fieldName.toLowerCase()).append("_code").toString();
        String secFieldName = null;
        String secEleId = null;
        String secEleCode = null;
        if(asEleDto.getFator().size()>1){
            secFieldName = getEleFieldName(1, asEleDto);
            secEleId = new StringBuffer().append(secFieldName.toLowerCase()).append("_id").toString();
            secEleCode = new StringBuffer().append(secFieldName.toLowerCase()).append("_code").toString();
        }
        if(ADD_DETAIL == editType){
            XMLData nextData = null;
            for(int i=0;i<rowCount;i++){
                nextData = (XMLData)compDetailTable.getDataByIndex(i);
                // 数据为空或者不含有主要素值
                if(null == nextData || null == nextData.get(eleCode)){
                    continue;
                }
                // A row with a secondary id but no code gets its code looked up first, so the
                // comparison below has a value.
                if(DataTools.isNull(nextData.get(secEleCode)) && !DataTools.isNull(nextData.get(secEleId))) {
                    ce = eleService.findEleValue("",secFieldName.toUpperCase(), (String) nextData.get(secEleId));
                    nextData.put(secEleCode, ce.getChr_code());
                }
                // 如果小于排序code字段
                if(((String)rowData.get(eleCode)).compareTo((String)nextData.get(eleCode)) <= 0){
                    // 如果和主要素值相等
                    if(((String)rowData.get(eleCode)).compareTo((String)nextData.get(eleCode)) == 0){
                        // 如果次要素值为空
                        if(null == rowData.get(secEleCode)){
                            compDetailTable.addBlankRow(i);
                            compDetailTable.getDataByIndex(i).putAll(rowData);
                            compDetailTable.setRowSelectionInterval(i, i);
                            break;
                        }else if(null == nextData.get(secEleCode)){
                            compDetailTable.getDataByIndex(i).putAll(rowData);
                            compDetailTable.setRowSelectionInterval(i, i);
                            break;
                        }
                        // 如果小于次要素值
                        if(((String)rowData.get(secEleCode)).compareTo((String)nextData.get(secEleCode)) < 0){
                            compDetailTable.addBlankRow(i);
                            compDetailTable.getDataByIndex(i).putAll(rowData);
                            compDetailTable.setRowSelectionInterval(i, i);
                            break;
                        }
                    }else{
                        compDetailTable.addBlankRow(i);
                        compDetailTable.getDataByIndex(i).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(i, i);
                        break;
                    }
                    if((rowCount == i+1) ){
                        compDetailTable.addBlankRow();
                        compDetailTable.getDataByIndex(rowCount).putAll(rowData);
                        compDetailTable.setRowSelectionInterval(rowCount, rowCount);
                        break;
                    }
                }
            }
        }else if(INSERT_DETAIL == editType){
            if(DataTools.todouble(compDetailTable.getDataByIndex(currentRow).get("deb_money"))==0.0 && DataTools.todouble(compDetailTable.getDataByIndex(currentRow).get("cre_money"))==0.0){
                if(DataTools.isNull(compDetailTable.getCurrentRow().get(secEleCode))){
                    compDetailTable.getCurrentRow().putAll(rowData);
                }else{
                    if(((String)rowData.get(secEleCode)).compareTo((String)compDetailTable.getCurrentRow().get(secEleCode)) != 0){
                        compDetailTable.addBlankRow(currentRow);
                        compDetailTable.getDataByIndex(currentRow).putAll(rowData);
                        currentRow--;
                    }else{
                        compDetailTable.getCurrentRow().putAll(rowData);
                    }
                }
                compDetailTable.setRowSelectionInterval(currentRow, currentRow);
            }else{
                compDetailTable.addBlankRow(currentRow+1);
                compDetailTable.getDataByIndex(currentRow+1).putAll(rowData);
                compDetailTable.setRowSelectionInterval(currentRow, currentRow);
            }
        }else{
            compDetailTable.getCurrentRow().putAll(rowData);
        }
        // The sums are rebuilt for both amount columns after any change.
        List sumList = new ArrayList();
        sumList.add("deb_money");
        sumList.add("cre_money");
        countDetailMoney(sumList);
    }

	/**
	 * 获取明细叶子数据
	 * 
	 * @param tableList
	 * @return
	 */
	private List getDetailList(List tableList)
	{
		// Keeps leaf rows with a non-zero debit or credit and drops non-leaf rows. Example: a leaf
		// with 0 and 0 is dropped, one with 0 and 5 is kept.
		List baseList = new ArrayList();
		if (tableList == null || tableList.isEmpty())
			return baseList;
		String isLeaf = "";
		XMLData baseData = null;
		int size = tableList.size();
		for (int i = 0; i < size; i++)
		{
			baseData = (XMLData) tableList.get(i);
			isLeaf = (String) baseData.get("is_leaf");
			// 只获取有数据的明细叶子
			if ("1".equalsIgnoreCase(isLeaf))
			{
				if (0.0 == DataTools.todouble(baseData.get("deb_money")))
				{
					if (0.0 == DataTools.todouble(baseData.get("cre_money")))
						continue;
				}
				baseList.add(baseData);
			}
		}
		return baseList;

	}
	private void countDetailMoney(List moneyColumnId)
	{
		// Spread accounts only. Copies the table's leaf rows into the entry's detail_list,
		// replaces the table data with treeDataBuilding.sumList over the given amount columns and
		// the first element's code, and reselects the row. With no current detail row it does
		// nothing.
		if (this.isShowByEle())
		{
			int row = compDetailTable.getCurrentRowIndex();
			if (row == -1)
				return;
			List detailList = (List) compEntriesTable.getCurrentRow().get(
					"detail_list");
			if (detailList == null)
				detailList = new ArrayList();
			detailList.clear();
			// 确定辅助项值的个数
			List baseList = getBaseList(compDetailTable.getData());

			detailList.addAll(baseList);
			List newList = null;
			try
			{
				newList = treeDataBuilding.sumList(baseList, moneyColumnId,
						getEleFieldName(0, getASElementDto()), isDisplayZero);

			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
			compDetailTable.setData(newList);
			compDetailTable.setColumnSelectionAllowed(false);
			if (-1 != row)
			{
				compDetailTable
						.setRowSelectionInterval(row, row);
			}
		}
	}
	private boolean isDebit()
	{
		// A non-zero debit means debit and a non-zero credit means credit; otherwise the account's
		// isDebit flag decides, so the entries row must have an account.
		XMLData entriesRowData = compEntriesTable.getCurrentRow();

		if ((entriesRowData != null)
				&& !DataTools.isNull(entriesRowData.get("deb_money"))
				&& (DataTools.todouble(entriesRowData.get("deb_money")) != 0))
			return true;
		else if ((entriesRowData != null)
				&& !DataTools.isNull(entriesRowData.get("cre_money"))
				&& (DataTools.todouble(entriesRowData.get("cre_money")) != 0))
			return false;
		else if (1 == getASElementDto()
				.getIsDebit())
			return true;
		else
			return false;
	}
	
	protected XMLData getDefaultInsertData(ASElementDto asEleDto,
			XMLData curData)
	{
		// Starting row for a new detail: remark from the entry summary and blank amounts. For
		// spread accounts the first element's id, code, name and display text are copied from
		// curData, or from the first leaf row, which is then selected, when curData is null; the
		// second element's id is copied too. Returns null when a spread table has no leaf row.
		XMLData mainRowData = compEntriesTable.getCurrentRow();
		XMLData rowData = new XMLData();
		if ((mainRowData == null) || (mainRowData.get("summary") == null))
		{
			rowData.put("remark", "");
		} else
		{
			rowData.put("remark", mainRowData.get("summary"));
		}
		rowData.put("deb_money", "");
		rowData.put("cre_money", "");

		if (this.isShowByEle())
		{
			List eleList = asEleDto.getFator();
			String eleCode = ((CoaDetailDto) eleList.get(0)).getEleCode();
			String eleId = new StringBuffer().append(eleCode.toLowerCase())
					.append("_id").toString();
			String eleValueCode = new StringBuffer().append(
					eleCode.toLowerCase()).append("_code").toString();
			String eleName = new StringBuffer().append(eleCode.toLowerCase())
					.append("_name").toString();
			if (null == curData)
			{
				int rowCount = compDetailTable.getRowCount();
				for (int i = 0; i < rowCount; i++)
				{
					if ("1".equals(((XMLData) compDetailTable
							.getDataByIndex(i)).get("is_leaf")))
					{

						curData = (XMLData) compDetailTable
								.getDataByIndex(i);
						compDetailTable
								.setRowSelectionInterval(i, i);
						break;
					}

				}
			}
			if (null == curData)
			{
				return null;
			}
			rowData.put(eleId, curData.get(eleId));
			rowData.put(eleValueCode, curData.get(eleValueCode));
			rowData.put(eleName, curData.get(eleName));
			rowData.put(eleCode.toLowerCase(), curData.get(eleCode.toLowerCase()));
			rowData.put("is_leaf", "1");
			if (eleList.size() > 1)
			{
				String secEleId = new StringBuffer().append(
						((CoaDetailDto) eleList.get(1)).getEleCode()
								.toLowerCase()).append("_id").toString();
				rowData.put(secEleId, curData.get(secEleId));
			}

		} 

		return rowData;
	}

	/**
	 * 根据辅助项结构，动态添加明细表的列
	 * @param asEleDto, 辅助项结构树Dto
	 * 
	 */
	protected void addColumnByCoa(ASElementDto asEleDto)
	{
		// Adds one element column per factor except FM and UNIT, which only set isFM or isUnit.
		// The batch combo is rebuilt with the columns isUsedByPatchModify allows.
		if (null == asEleDto || null == asEleDto.getFator())
			return;
		List eleList = asEleDto.getFator();

		int size = eleList.size();

		String condition = "";
		CoaDetailDto element = null;
		String comboStr = "remark#用途";
		String eleCode = null;
		Toolkit.getDefaultToolkit().getScreenSize();
		for (int i = 0; i < size; i++)
		{
			element = (CoaDetailDto) eleList.get(i);
			eleCode = element.getEleCode();
			if (!"FM".equals(eleCode) && !"UNIT".equals(eleCode))
			{
				condition = "";
				condition = new StringBuffer().append(condition).append(
						this.getConditionByCoaDetail(element, asEleDto))
						.toString();
				FBaseTableColumn col = VoucherUILogic.getColumnFromEleForCondition(element.getEleCode(),element.getEleName(), enabled,element.getLevelNum(), condition);
				this.compDetailTable.addColumn(col);
				if (this.isUsedByPatchModify(eleCode, asEleDto))
				{
					comboStr = new StringBuffer()
							.append(comboStr)
							.append("+")
							.append(eleCode.toLowerCase())
							.append(
									"_id#")
							.append(element.getEleName())
							.toString();
				}

			} else if ("FM".equals(eleCode))
			{
				this.isFM = true;
			} else if ("UNIT".equals(eleCode))
			{
				this.isUnit = true;
			}

		}
		this.repaintBatchPanel(comboStr);

	}

	protected boolean isUsedByPatchModify(String eleCode, ASElementDto asEleDto)
	{
		// The first element of a spread account carries the grouping, so it is not offered for
		// batch changes.
		if (this.isShowByEle()
				&& eleCode.equals(this.getEleFieldName(0, asEleDto)))
			return false;
		return true;
	}

	/**
	 * @param element
	 * @param asEleDto
	 * @return
	 */
	private String getConditionByCoaDetail(CoaDetailDto element,
			ASElementDto asEleDto)
	{

		// Builds the same level filter as commonCreateDetailsTable. Here BS only checks accounts
		// 501 and 505, and IN_BS only 401 and 405.
		String condition = "";
		if (null == element)
		{
			return "";
		}

		if (element.getLevelNum() > 0 && element.getLevelNum() < 6)
		{
			condition = new StringBuffer().append(
					" and level_num > 0 and level_num <= ").append(
					element.getLevelNum()).toString();

		}
		if (element.getEleCode().equals("BS"))
		{
			if (asEleDto.getChr_code().equals("501"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '22' ").toString();
			else if (asEleDto.getChr_code().equals("505"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '11' ").toString();
		}

		if (element.getEleCode().equals("IN_BS"))
		{
			if (asEleDto.getChr_code().equals("401"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '24' ").toString();
			else if (asEleDto.getChr_code().equals("405"))
				condition = new StringBuffer().append(condition).append(
						" and type_id = '12' ").toString();
		}
		return condition;
	}

	protected void detailTableMouseClickAction(MouseEvent e)
	{
		// Only while editable. Runs the IEN and relation fillers for the clicked cell, opens the
		// update dialog (mode 0) on a left double click with a row selected, and shows the
		// relation popup on a right click.
		if (this.enabled)
		{
			ASElementDto asDto = getASElementDto();

			int column = compDetailTable.getRightActiveTable()
					.getSelectedColumn();
			int row = compDetailTable.getCurrentRowIndex();

			this.setENByIEN(row, column);
			this.setValueByRelation(row, column);

			if ((e.getClickCount() == 2) && (MouseEvent.BUTTON1 == e.getButton())
					&& (null != compDetailTable)
					&& (compDetailTable.getColumnCount() > 0))
			{
				if (compDetailTable.getCurrentRowIndex() == -1)
				{
					VoucherUILogic.getMessageBox("请选择一行明细再进行修改",
							null).setVisible(true);
					return;
				}
				this.showEditingDialog(0, asDto);

			}

			int mods = e.getModifiers();

			if ((mods & InputEvent.BUTTON3_MASK) != 0)
			{
				popup.show(compDetailTable, e.getX(), e.getY());
			}
		}
	}

	protected void doDetailTableExtendAction()
	{
		// Attaches the popup. Spread tables are not sortable, so the order kept by addRowToTable
		// stays. Losing focus in the shared amount editors re-sums only that column.
		compDetailTable.add(popup);
		if (this.isShowByEle())
			this.compDetailTable.setSortable(false);
		this.addDefaultFocusListenerToDetailTable();
		debMoneyControl.getEditor().addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				List sumList = new ArrayList();
				sumList.add("deb_money");
				countDetailMoney(sumList);
			}
			
		});
		creMoneyControl.getEditor().addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e)
			{
			}

			public void focusLost(FocusEvent e)
			{
				List sumList = new ArrayList();
				sumList.add("cre_money");
				countDetailMoney(sumList);
			}		
		});

	}
	
	private void addDefaultFocusListenerToDetailTable()
	{
		// Each column's first sub-control must be an AbstractDataField. The listener limits
		// editing to leaf rows and writes values back on focus loss.
		if (this.isShowByEle())
		{
			
			ControlFocusListener cfl = null;
			AbstractDataField comp = null;
			for (int i = 0; i < compDetailTable.getColumnCount(); i++)
			{
				comp = (AbstractDataField) compDetailTable.getColumnModel()
						.getColumn(i).getSubControls().get(0);
				cfl = new ControlFocusListener(comp);
				comp.getEditor().addFocusListener(cfl);
			}
			
		}
	}

	protected void showEditingDialog(int editType, ASElementDto asEleDto)
	{
		// Opens EditingDetailsView repeatedly. Each confirm with data merges it into rowData,
		// applies it through addRowToTable and clears the money fields. A confirm without data
		// just reopens the dialog. Closing any other way, or clearing isContinue, ends the loop.
		// Non-leaf rows of spread accounts are refused.
		if (this.isShowByEle())
		{

			if (compDetailTable.getCurrentRowIndex() != -1
					&& !"1".equals(compDetailTable
							.getCurrentRow().get("is_leaf")))
			{
				VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null)
						.setVisible(true);
				return;
			}
		}
		XMLData rowData = null;
		int currentRow = this.compDetailTable.getCurrentRowIndex();
		if ((1 == editType) || (2 == editType))
		{
			if ((1 == editType) && (currentRow == -1))
			{
				VoucherUILogic.getMessageBox("请选择插入行", null)
						.setVisible(true);
				return;
			}
			XMLData curData = compDetailTable.getCurrentRow();
			rowData = this.getDefaultInsertData(asEleDto, curData);

		} else
		{
			rowData = compDetailTable.getCurrentRow();
		}

		EditingDetailsView openView = this.createDetailDialog(asEleDto);

		openView.setData(rowData);

		boolean isContinue = true;
		while (isContinue)
		{
			openView.isExitAfterSure = false;
			openView.setVisible(true);
			if (openView.isExitAfterSure)
			{
				if (null == openView.getData())
				{
					openView.isExitAfterSure = false;
					continue;
				}
				// rowData is reused between rounds, so values from earlier confirms stay unless
				// the dialog overwrites them.
				rowData.putAll((XMLData) openView.getData());

				addRowToTable(editType, rowData, asEleDto);
				openView.clearMoney();
			} else
			{
				break;
			}
			if (!openView.isContinue)
			{
				break;
			}
		}

	}

	protected EditingDetailsView createDetailDialog(ASElementDto asEleDto)
	{
		// The dialog's fields follow the account and the current direction from isDebit. Spread
		// accounts also have control 1 made read-only.
		EditingDetailsView openView = new EditingDetailsView();
		openView.dynamicCreatePanel(asEleDto,isDebit());
		if (this.isShowByEle())
		{
			openView.setControlEditable(1, false);
		}
		return openView;
	}

	/**
	 * 生成右键菜单
	 * 
	 * @return
	 */
	private PopupMenu createPopupMenu()
	{
		// A single menu item that opens the relation editor for the selected detail row.
		PopupMenu popup = new PopupMenu();
		MenuItem menuItem = new MenuItem();
		menuItem.setLabel("关联关系维护");
		menuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				VoucherView.this.editElesRelation();
			}
		});
		popup.add(menuItem);
		return popup;
	}

	/**
	 * 明细表格焦点时按是否叶子行控制编辑控件的可编辑状态，失去焦点时回写值
	 */
	class ControlFocusListener implements FocusListener
	{
		AbstractDataField comp;
		int row = -1;
		int column = -1;
		String columnId = null;
		XMLData data = null;

		public ControlFocusListener(AbstractDataField comp)
		{
			this.comp = comp;
		}

		public void focusGained(FocusEvent e)
		{
			ASElementDto asEleDto = VoucherView.this.getASElementDto();
			String isLeaf = (String) VoucherView.this.compDetailTable
					.getCurrentRow().get(
							"is_leaf");
			row = VoucherView.this.compDetailTable.getCurrentRowIndex();
			column = VoucherView.this.compDetailTable.getRightActiveTable()
					.getSelectedColumn();
			columnId = VoucherView.this.compDetailTable.getColumnModel()
					.getColumn(column).getId();
			data = VoucherView.this.compDetailTable.getCurrentRow();

			if (1 == asEleDto.getIs_spread())
			{
				if ("1".equalsIgnoreCase(isLeaf))
				{
					comp.setEditable(true);
					comp.setEnabled(true);
				} else
				{
					comp.setEditable(false);
					comp.setEnabled(false);
				}
			} else
			{
				comp.setEditable(true);
				comp.setEnabled(true);
			}
		}

		public void focusLost(FocusEvent e)
		{
			if (!(-1 == VoucherView.this.compDetailTable.getCurrentRowIndex())
					&& null != data)
				data.put(columnId, comp.getValue());
		}

	}

	/**
	 * 设置明细表格是否可以编辑
	 * @param isEnabled,状态
	 */
	private void setDetailTableEnabled(boolean isEnabled)
	{
		// Spread accounts switch the table by the argument and keep the first element column
		// read-only. Other accounts follow the enabled field.
		if (this.isShowByEle())
		{
			VoucherUILogic.setTableEnabled(this.compDetailTable,
					isEnabled);
			ASElementDto asEleDto = this.getASElementDto();
			if (null == asEleDto || null == asEleDto.getFator()
					|| asEleDto.getFator().isEmpty())
				return;
			this.compDetailTable.getColumnById(
					this.getEleFieldName(0,
							asEleDto).toLowerCase()).setEditable(
					false);

		} else
		{
			VoucherUILogic.setTableEnabled(this.compDetailTable,
					this.enabled);
		}

	}

	/**
	 * Same loop as the two-argument version, with the account taken from getASElementDto.
	 */
	protected void showEditingDialog(int editType)
	{
		if (this.isShowByEle())
		{

			if (compDetailTable.getCurrentRowIndex() != -1
					&& !"1".equals(compDetailTable
							.getCurrentRow().get("is_leaf")))
			{
				VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑", null)
						.setVisible(true);
				return;
			}
		}
		ASElementDto asEleDto = this.getASElementDto();
		XMLData rowData = null;
		int currentRow = this.compDetailTable.getCurrentRowIndex();
		if ((1 == editType) || (2 == editType))
		{
			if ((1 == editType) && (currentRow == -1))
			{
				VoucherUILogic.getMessageBox("请选择插入行", null)
						.setVisible(true);
				return;
			}
			XMLData curData = compDetailTable.getCurrentRow();
			rowData = this.getDefaultInsertData(asEleDto, curData);

		} else
		{
			rowData = compDetailTable.getCurrentRow();
		}

		EditingDetailsView openView = this.createDetailDialog(asEleDto);

		openView.setData(rowData);

		boolean isContinue = true;
		while (isContinue)
		{
			openView.isExitAfterSure = false;
			openView.setVisible(true);
			if (openView.isExitAfterSure)
			{
				if (null == openView.getData())
				{
					openView.isExitAfterSure = false;
					continue;
				}
				rowData.putAll((XMLData) openView.getData());

				addRowToTable(editType, rowData, asEleDto);
				openView.clearMoney();
			} else
			{
				break;
			}
			if (!openView.isContinue)
			{
				break;
			}
		}

	}

	/**
	 * 删除明细表中的数据
	 * 
	 */
	protected void doDeleteRowAction()
	{
		// For spread accounts a leaf row can be deleted only when a neighbour shares its
		// first-element id, so every first-element value keeps at least one row. Example: rows X,
		// X, Y allow deleting either X but not Y. Afterwards the last row, or the row above the
		// deleted one, is selected.
		if (this.isShowByEle())
		{
			int row = compDetailTable.getCurrentRowIndex();
			if (row != -1)
			{

				if (!"1".equals(compDetailTable
						.getCurrentRow().get("is_leaf")))
				{
					VoucherUILogic.getMessageBox("当前行首要素不是底级或指定级次，不能编辑",
							null).setVisible(true);
					return;
				}
				ASElementDto asEleDto = this.getASElementDto();
				String ele = this.getEleFieldName(0, asEleDto).toLowerCase();
				String eleId = new StringBuffer().append(ele).append("_id")
						.toString();

				XMLData previousData = (XMLData) compDetailTable.getDataByIndex(row - 1);
				XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
				XMLData nextData = (XMLData) compDetailTable.getDataByIndex(row + 1);
				if (!isEleIdEquals(previousData, data, eleId)
						&& !isEleIdEquals(nextData, data, eleId))
				{
					VoucherUILogic.getMessageBox("无法删除，至少要存在一条包含当前行首要素的数据", null).setVisible(
									true);
					return;
				}

			}
		}
		int rowCount = compDetailTable.getRowCount();
		int row = compDetailTable.getCurrentRowIndex();
		if (0 == rowCount)
		{
			VoucherUILogic.getMessageBox("无法删除凭证明细", "凭证明细为空").show();
			return;
		}
		int selectRow = 0;
		if (-1 == row)
		{
			compDetailTable.deleteRow(rowCount - 1);
			selectRow = compDetailTable.getRowCount() - 1;
		} else
		{
			compDetailTable.deleteRow(row);
			rowCount = compDetailTable.getRowCount();
			// Deleting row 2 of 5 selects row 1; deleting the last row, or the one before it,
			// selects the new last row.
			if (row >= (rowCount - 1) && rowCount > 1)
			{
				selectRow = rowCount - 1;
			} else if (rowCount == 0)
			{
				selectRow = -1;
			} else if (rowCount == 1)
			{
				selectRow = 0;
			} else
			{
				selectRow = row - 1;
			}

		}
		if (-1 != selectRow)
			compDetailTable.setRowSelectionInterval(
					selectRow, selectRow);
		
		if (this.isShowByEle())
		{
			List sumList = new ArrayList();
			sumList.add("deb_money");
			sumList.add("cre_money");
			countDetailMoney(sumList);
		}
	}

	/**
	 * 比较两行相应属性值是否相同
	 * 
	 * @param preData
	 * @param secData
	 * @param eleId
	 * @return
	 */
	private boolean isEleIdEquals(XMLData preData, XMLData secData,
			String eleId)
	{
		// False when either row is missing or either value is blank.
		if ((null != preData) && (null != secData)
				&& !DataTools.isNull(preData.get(eleId))
				&& !DataTools.isNull(secData.get(eleId))
				&& (preData.get(eleId).equals(secData.get(eleId))))
			return true;
		else
			return false;
	}
	
	protected List getPatchModifyData(List detailList, String value,String valueNew)
	{
		// Spread accounts change only leaf rows, through changeDataByLeaf; others change every
		// row.
		if (this.isShowByEle())
		{
			return VoucherUILogic.changeDataByLeaf(detailList, value, valueNew);
		}
		return VoucherUILogic.changeData(detailList, value, valueNew);
	}
	/**
	 * 刷新底部显示数据，主要实现刷新汇总数据
	 */
	public void refreshData()
	{
		// For accounts with a COA, rebuilds the detail rows from the current leaf rows, so a
		// changed zero filter takes effect at once.
		ASElementDto asEleDto = getASElementDto();
		if ((asEleDto == null) || DataTools.isNull(asEleDto.getCoa_id()))
			return;
		compDetailTable.setData(this.transformDetails(getBaseList(compDetailTable.getData())));
	}
	public List getDetailData()
	{
		// A new list of the table's non-zero leaf rows; callers refill an entry's detail_list from
		// it.
		List detailList = new ArrayList();
		// 只取有金额的明细叶子
		detailList.addAll(getDetailList(compDetailTable.getData()));
		return detailList;
	}

}
