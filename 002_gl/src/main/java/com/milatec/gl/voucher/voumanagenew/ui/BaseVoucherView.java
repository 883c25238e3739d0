/*
 * Builds an abstract Swing panel for entering and viewing accounting vouchers, inside a split
 * BFrame. The top half holds the header controls, the entries table and its row buttons; the
 * bottom half holds a detail area and four read-only signature fields. setData pushes a
 * GLVoucherDTO into the controls and table, and getData copies the header controls back into that
 * same held object. setStatus switches which controls can be edited for each numeric status code.
 * Subclasses supply the table, the detail panel, row objects and checks through abstract hooks,
 * some of which run during this class's constructor.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.UIBalanceTrace;
import com.milatec.gl.accbooknew.common.ibs.IVouBalance;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.base.ui.layout.BFrame;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherView;
import com.milatec.gl.voucher.voumanagenew.ui.dialog.DialogBalance;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 基本记账凭证显示界面
 */
public abstract class BaseVoucherView extends JPanel implements IVoucherConstants, IVoucherView, ActionListener {
    /**
     * The constructor replaces this default with VoucherUILogic.setControlsSize(1.00, 0.8) before
     * createView reads it. No field initialiser uses it, so the default is never used for layout.
     */
    protected Dimension viewSize = VOUCHER_DEFAULT_SIZE;
    protected IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
    // 要素服务类型
    protected IElementService eleService = (IElementService) BusinessFactory.getElementService();
    /**
     * Used only by fillFactorMap, to load the chart-of-accounts detail list for an element's
     * coa_id.
     */
    private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();
    protected ITypeService vocherTypeService = (ITypeService) BusinessFactory.getVoucherTypeService();
    protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory.getIGLVoucherManageService();
    /**
     * Looked up by bean name rather than through a typed factory method; getVoucherBalance uses it
     * to fetch a balance string for a balance query condition.
     */
    protected IVouBalance accService = (IVouBalance) BusinessFactory.getServerBean("gl.accBooknew.vouBalance");
    /**
     * Created in createView with the header/entries panel on top and the detail panel at the
     * bottom, split at half height.
     */
    protected BFrame frame;
    // 主显示界面
    protected JPanel voucherMainPanel = new JPanel();
    // 凭证录入区域panel
    protected JPanel entriesPanel = new JPanel(new BorderLayout());
    /**
     * 记账凭证录入区域底部panel
     */
    protected JPanel bottomPanel;
    /**
     * Created in createMainView, so it is null until createView has run; its action is delegated
     * to the subclass through DisplayZeroData. Statuses 2 and 33 clear it, and setData(null)
     * selects it.
     */
    protected JCheckBox isnotDisplayZeroData;
    /**
     * Created selected in createMainView; setData(null) clears it.
     */
    public JCheckBox isContinue;
    // 名称显示标题
    protected JLabel title = new JLabel("记账凭证");
    // 凭证日期
    protected FTimeChooser compVoucherDate = new FTimeChooser();
    // 凭证号
    protected FIntegerField compVoucherNo;
    // 凭证附件张数
    protected FIntegerField compBills;
    // 凭证类型
    protected JLabel voucherStyle = new JLabel("凭证类型：手工凭证");
    /**
     * 凭证类别combo box
     */
    protected FComboBox compVoucherType = new FComboBox("凭证类别");
    // 是否调整期
    protected JCheckBox isSepcialVoucher = new JCheckBox("调整期");
    // 添加一行分录按钮
    protected FButton btnAddRow = CustomButton.getToolButton("增加/add.gif","");
    // 删除分录按钮
    protected FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif","");
    // 插入一行分录按钮
    protected FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif","");
    // 科目余额按钮
    protected FButton btnBalance = CustomButton.getToolButton("记账/keep.gif","");

    // 凭证分录区域显示的表格
    protected FTable compMainTable = new FTable();
    /**
     * 科目余额计算器
     */
    private UIBalanceTrace uiBal;
    /**
     * 科目余额
     */
    private JDialog dialogBalance;
    /**
     *  凭证分录明细显示区域
     */
    protected JPanel voucherDetailPanel = new JPanel();
    /**
     * 凭证分录明细填写区域panel
     */
    protected JPanel detailJPanel = new JPanel();

    // 账套主管
    protected FTextField compManager;
    // 记账人
    protected FTextField compKeeper;
    // 审核人
    protected FTextField compAuditor;
    // 制单人
    protected FTextField compMaker;
    // 科目余额
    protected FDecimalField compAsBalance = new FDecimalField("科目余额");
    /**
     * 摘要选择工具类
     */
    protected SummaryUtil summaryCache = new SummaryUtil();
    /**
     * 摘要显示控件
     */
    protected FComboBox summary = new FComboBox();
    
    /** 界面状态：写 */
    public static final int WRITE = 1;
    /** 界面状态：读 */
    public static final int READ = 0;
    /** 显示数据 */
    protected GLVoucherDTO voucherDTO = null;
    /** 凭证分录及余额显示区域 */
    protected AccountingEntriesDetailEditView view = null;
    /**
     * 会计分录表格辅助类
     */
    protected MainTableTreeAssistInput asTreeInput = null;
    // 界面显示状态
    protected int status = 9;
    /**
     * 是否响应回车事件
     */
    protected boolean enterRespond = true;
    
    protected boolean expStatus = true;
    /**
     * 最近一次选中行的索引
     */
    private int lastRow = -1;
    protected boolean columnChange = false;
    /* 记录凭证类别 */
    public Map voucherTypeMap = new HashMap();
    
    /**
     * The order of the steps matters. viewSize must be set before createView, because both the
     * header bottom bar and the detail area take their width or height from it. initListener must
     * follow createView, because it attaches listeners to checkboxes that createMainView creates.
     * The focus policy must come last, because its constructor reads the editors of already-built
     * controls. createView calls the abstract hooks createMainTable, createMainBottomPanel and
     * paintDetailView while this constructor is still running. By Java's rules, a subclass's own
     * field initialisers have not run yet at that point.
     */
    public BaseVoucherView() {
        // A width factor of 1.00 and a height factor of 0.8 are passed to VoucherUILogic, which
        // computes the panel size.
        this.viewSize = VoucherUILogic.setControlsSize(1.00, 0.8);
        this.createView();
        this.initListener();
        // 焦点控制
        VoucherEntriesFocusTraversalPolicy focus = new VoucherEntriesFocusTraversalPolicy(new ArrayList());
        // The policy gets an empty extra list, so the cycle holds only the date editor, the type
        // editor, the bills editor and the table. Making this panel a focus cycle root keeps Tab
        // traversal inside that cycle.
        this.setFocusTraversalPolicy(focus);
        this.setFocusCycleRoot(true);
        
    }

    /**
     * 将界面显示数据转换为业务数据GLVoucherDTO
     * 
     * @return 业务数据对象
     */
    public GLVoucherDTO getData() {
        // Lazily creates a DTO only when setData was never given one. Otherwise the object passed
        // to setData is updated in place, so the caller's reference sees these changes. Only
        // header fields are written here; the entries list in the DTO is the one setMainTableData
        // stored.
        if (voucherDTO == null) {
            voucherDTO = new GLVoucherDTO();
        }
        
        // Ends any cell edit in progress so the table's row objects hold what the user typed
        // before the DTO is returned.
        compMainTable.stopEditing();
        voucherDTO.setVou_date(DataTools.toString(compVoucherDate.getValue()));
        voucherDTO.setVoucher_no(DataTools.toint(compVoucherNo.getValue()));
        voucherDTO.setBills(DataTools.toint(compBills.getValue()));
        voucherDTO.setDs_id(DataTools.toString(compVoucherType.getValue()));

        // The adjustment-period checkbox is stored as an int flag: 1 when ticked, 0 otherwise.
        if(isSepcialVoucher.isSelected()) {
            voucherDTO.setIsadjustperiod(1);
        }
        else {
            voucherDTO.setIsadjustperiod(0);
        }

        return voucherDTO;
    }

    /**
     * 设置JPanel显示数据
     * 
     * @param voucherDTOOld
     *            业务数据GLVoucherDTO对象
     */
    public void setData(GLVoucherDTO voucherDTOOld) {
        // Keeps the reference, not a copy, so a later getData writes into this same object. A null
        // argument resets the screen to a blank voucher; a non-null argument fills every header
        // field, the signature names and the table.
        voucherDTO = voucherDTOOld;
        
        if (voucherDTO == null) {
            // The blank table gets as many empty rows as the bookset parameter mainlineNum asks
            // for, each built by the subclass's getMainObject.
            this.setBlankMainTable();
            this.isnotDisplayZeroData.setSelected(true);
            this.isContinue.setSelected(false);
            this.compVoucherDate.setValue("");
            this.isSepcialVoucher.setSelected(false);
            this.compBills.setValue("");
            this.compVoucherNo.setValue("");
            this.setMainButtonPanelDefaultValue();
            this.setButtonPanelDefaultValue();
            this.setDetailList(null);
            // The balance field is cleared because it relates to a selected row, and no row is
            // selected after loading.
            this.compAsBalance.setValue("");
        }
        else {
            this.compVoucherDate.setValue(voucherDTO.getVou_date());
            // Only the value 1 ticks the adjustment-period box; any other value leaves it clear,
            // the inverse of getData's mapping.
            this.isSepcialVoucher.setSelected((voucherDTO.getIsadjustperiod() == 1 ? true
                    : false));
            this.compBills.setValue(String.valueOf(voucherDTO.getBills()));
            this.setMainButtonPanelDefaultValue();
            this.compManager.setValue(voucherDTO.getManager_name());
            this.compKeeper.setValue(voucherDTO.getKeeper_name());
            this.compAuditor.setValue(voucherDTO.getAuditor_name());
            this.compMaker.setValue(voucherDTO.getMaker_name());
            this.compAsBalance.setValue("");
            // The type combo is set only when the DTO carries a ds_id, so a DTO without one keeps
            // the type chosen earlier.
            if(!DataTools.isNull(voucherDTO.getDs_id())) {
                this.compVoucherType.setValue(voucherDTO.getDs_id());
            }
            // A voucher number of 0 leaves the number field untouched. In that case the type is
            // forced: the first combo item when ds_id is null, otherwise ds_id again.
            if(voucherDTO.getVoucher_no() != 0) {
                this.compVoucherNo.setValue(String.valueOf(voucherDTO.getVoucher_no()));
            }else {
                if(voucherDTO.getDs_id()==null){
                   this.compVoucherType.setSelectedIndex(0);
                }else{
                   this.compVoucherType.setValue(voucherDTO.getDs_id());
                }
            }
            // v_type values 1 and 3 show the 机制凭证 label; every other value, 0 included, shows the
            // 手工凭证 label.
            if (voucherDTO.getV_type() == 1
                    || voucherDTO.getV_type()  == 3 ) {
                voucherStyle.setText("凭证类型：机制凭证");
            }
            else {
                voucherStyle.setText("凭证类型：手工凭证");
            }
            // 设置表格数据
            this.setMainTableData(voucherDTO);
            // Both branches reset the detail area to an empty list; the details for a row are
            // shown only after that row is chosen.
            this.setDetailList(null);
        }
    }
    
    /**
     * 根据按钮状态来初始化界面可见，可写状态 button change state for frame
     */
    public void setStatus(int status) {
        // The balance button is enabled for every code, including codes with no case below. The
        // status field changes only for codes 2, 4, 9 and 33, or inside autoModify for code 5. Any
        // other code leaves every control and the status field as they were. The status field
        // matters beyond this method: the summary listener ignores summary changes while it is 9.
        this.btnBalance.setEnabled(true);
        compMainTable.stopEditing();
        switch (status) {

            // Codes 2 and 33 differ only in that 33 also makes the voucher number editable. Both
            // clear the zero-amount filter and the signature fields.
            case 2:
                this.status = status;
                this.compVoucherDate.setEnabled(true);
                compVoucherDate.setEditable(true);
                compVoucherType.setEnabled(true);
                this.btnAddRow.setEnabled(true);
                this.btnDelRow.setEnabled(true);
                this.btnInsertRow.setEnabled(true);
                this.compBills.setEditable(true);
                this.isSepcialVoucher.setEnabled(true);
                isnotDisplayZeroData.setSelected(false);
                VoucherUILogic.setTableEnabled(compMainTable,true);
                this.setButtonPanelDefaultValue();
                break;

            // Like code 2, except that the type combo stays disabled, and neither the zero-amount
            // filter nor the signature fields are touched.
            case 4:
                this.status = status;
                this.compVoucherDate.setEnabled(true);
                compVoucherDate.setEditable(true);
                compVoucherType.setEnabled(false);
                this.btnAddRow.setEnabled(true);
                this.btnDelRow.setEnabled(true);
                this.btnInsertRow.setEnabled(true);
                this.compBills.setEditable(true);
                this.isSepcialVoucher.setEnabled(true);
                VoucherUILogic.setTableEnabled(compMainTable,true);

                break;

            // The status field is not assigned here. autoModify sets it to 13 or 14 only when the
            // matching bookset flags are on; otherwise the previous status remains.
            case 5:

                this.autoModify();

                break;
            // Read-only mode. Every editing control is disabled, but the two filter checkboxes are
            // re-enabled so the user can still toggle zero filtering and continuous entry while
            // viewing.
            case 9:
                
                this.status = status;
                this.isnotDisplayZeroData.setEnabled(true);
                this.isContinue.setEnabled(true);
                this.compVoucherDate.setEditable(false);
                this.compVoucherDate.setEnabled(false);
                this.compVoucherType.setEnabled(false);
                this.isSepcialVoucher.setEnabled(false);
                this.compVoucherNo.setEditable(false);
                this.compBills.setEditable(false);
                this.btnAddRow.setEnabled(false);
                this.btnDelRow.setEnabled(false);
                this.btnInsertRow.setEnabled(false);
                VoucherUILogic.setTableEnabled(compMainTable,false);
                break;
            // The same as code 2, plus an editable voucher number field.
            case 33:

                this.status = status;
                this.compVoucherDate.setEnabled(true);
                compVoucherDate.setEditable(true);
                compVoucherType.setEnabled(true);
                compVoucherNo.setEditable(true);
                this.btnAddRow.setEnabled(true);
                this.btnDelRow.setEnabled(true);
                this.btnInsertRow.setEnabled(true);
                this.compBills.setEditable(true);
                this.isSepcialVoucher.setEnabled(true);
                isnotDisplayZeroData.setSelected(false);
                VoucherUILogic.setTableEnabled(compMainTable,true);
                this.setButtonPanelDefaultValue();
                break;

            default:
                break;
        }
    }

    /**
     * 修改状态的初始化
     */
    protected void autoModify() {
        // 凭证类别不可修改
        this.compVoucherType.setEnabled(false);
        // 参数中允许操作部分
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyInfo()) {
            this.isSepcialVoucher.setEnabled(true);
            this.compVoucherDate.setEnabled(true);
            compVoucherDate.setEditable(true);
            this.compBills.setEditable(true);
            // 设置表格摘要列可编辑
            VoucherUILogic.setTableEnabled(compMainTable,"summary",true);
            // 设置摘要可编辑
            summary.setEditable(true);
            summary.setEnabled(true);
        }

        // Sets status 13 and passes it to the subclass, which decides what the detail panel allows
        // for this mode.
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyEle()) {
            status = 13;
            this.setdetailPanelStatus(13);
        }

        // This check runs after the element check, so with both flags on the status ends at 14,
        // while setdetailPanelStatus has been called with 13 and then with 14.
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMoney()) {
            status = 14;
            this.setdetailPanelStatus(14);
        }

        // Only add and insert are enabled here; the delete button keeps the state it had before.
        if (bookService.getBooksetInfoDTO().getParaDTO().isModifyMainLine()) {
            this.btnAddRow.setEnabled(true);
            this.btnInsertRow.setEnabled(true);
        }
    }

    /**
     * 根据按钮状态来判断凭证分录明细及余额显示区域处于什么样的可见及可写状态 changedetailPanel button's status
     *  
     */
    protected abstract void setdetailPanelStatus(int detailStatus);

    /**
     * 主表格增加一行时,设置该空行为选中状态或删除最末空行选中状态
     */
    public abstract void setRowSelectedForNext();

    /**
     * Reloads the summary cache and collects the non-empty values already in the combo into a
     * lookup map. It then calls summary.setValue once for each cached key missing from that map,
     * and finally sets the combo to an empty string. For example, with items {A, B} and cache keys
     * {B, C}, only setValue("C") runs before the final reset.
     */
    public void refreshSummary() {
        summaryCache.refreshClientSummaryCache();

        Map refValue = summaryCache.getSummaryRefCache();
        int size = summary.getItemsCount();
        Map summaryMap = new HashMap();
        String item = null;
        for (int i = 0; i < size; i++) {
            item = (String) DataTools.formatNull(((FComboBoxItem) summary
                    .getItemAt(i)).getValue());
            if (!DataTools.isNull(item)) {
                summaryMap.put(item, item);
            }
        }
        
        Iterator it = refValue.keySet().iterator();
        Object key = null;
        while (it.hasNext()) {
            key = it.next();
            if (!summaryMap.containsKey(key)) {
                summary.setValue(key);
            }

        }
        summary.setValue("");
    }


    /**
     * Both halves must exist before the frame is built, because the frame takes them as its top
     * and bottom panels. The divider is placed at half height.
     */
    protected void createView() {
        // 创建主界面
        this.createMainView();
        // 记账凭证详细界面的创建
        this.createDetailsView();

        frame = new BFrame(viewSize);
        frame.setDiverLocation(0.50);
        frame.setTopPanel(voucherMainPanel);
        frame.setBottomPanel(voucherDetailPanel);
        frame.refreshUI();
        this.setLayout(new BorderLayout());
        this.add(frame, BorderLayout.CENTER);
    }

    /**
     * 主记账凭证显示区域创建
     */
    private void createMainView() {
        this.btnAddRow.setMnemonic('A');
        this.btnDelRow.setMnemonic('D');
        this.btnInsertRow.setMnemonic('I');
        this.btnBalance.setMnemonic('B');
        this.btnAddRow.setToolTipText("ALT + A");
        this.btnDelRow.setToolTipText("ALT + D");
        this.btnInsertRow.setToolTipText("ALT + I");
        this.btnBalance.setToolTipText("ALT + B");
        voucherMainPanel.setLayout(new BorderLayout());
        voucherMainPanel.setBackground(BG_COLOR);
        Dimension controlsSize = new Dimension(200, 20);
        Border controlsBorder = BorderFactory.createEmptyBorder(1, 5, 1, 0);

        // The blank label only fills a slot in the header grid, keeping the bills field at the end
        // of the second run of shares.
        JLabel blankLabel = new JLabel();
        isContinue = new JCheckBox("连续录入");
        isContinue.setSelected(true);
        isContinue.setBackground(BG_COLOR);
        JPanel isContinuePanel =  ControlsUtil.createJPanel(new FlowLayout(FlowLayout.LEFT), null, true,
           	     BG_COLOR,isContinue);

        isnotDisplayZeroData = new JCheckBox("过滤零金额明细");
        isnotDisplayZeroData.setBackground(BG_COLOR);
        JPanel isnotDisplayZeroDataPanel =  ControlsUtil.createJPanel(new FlowLayout(FlowLayout.LEFT), null, true,
          	     BG_COLOR,isnotDisplayZeroData);

        title.setFont(new Font("宋体", Font.BOLD, 18));
        title.setHorizontalAlignment(SwingConstants.CENTER);
        voucherStyle.setHorizontalAlignment(SwingConstants.RIGHT);
        voucherStyle.setPreferredSize(new Dimension(180, 20));
        
        JPanel voucherStylePanel =  ControlsUtil.createJPanel(new FlowLayout(FlowLayout.RIGHT), null, true,
          	     BG_COLOR,voucherStyle);
       

        
        
        
        // The voucher number starts read-only; only status 33 makes it editable. It must exist
        // before getVoucherType runs below, because the combo value set there feeds the number
        // logic.
        compVoucherNo = ControlsUtil.createFIntegerField("  凭证号", new Dimension(20, 10), false,
                controlsBorder, BG_COLOR);
        compVoucherNo.setProportion(0.55f);
        compVoucherNo.setEditable(false);
        compVoucherNo.setPreferredSize(new Dimension(96, 20));
        JPanel compVoucherNoPanel =  ControlsUtil.createJPanel(new FlowLayout(FlowLayout.RIGHT), null, true,
          	     BG_COLOR,compVoucherNo);
       
        compVoucherType.setBackground(BG_COLOR);
        compVoucherType.setProportion(0.3f);
        compVoucherType.setRefModel(SysParaUtil.getVouTypeModel(Global
                .getSetId()));
        compVoucherType.setEnabled(false);
        compVoucherType.setPreferredSize(new Dimension(180, 20));
        JPanel compVoucherTypePanel =  ControlsUtil.createJPanel(new FlowLayout(FlowLayout.LEFT),
        		new Dimension(200, 40), true,
          	     BG_COLOR,compVoucherType);
        
        // Fills voucherTypeMap and selects the first type. initListener has not run yet, so this
        // first selection does not trigger voucherTypeAction. The combo's ref model must be set
        // first, so the chosen id can be matched to an item.
        getVoucherType();
        compVoucherDate.setBackground(BG_COLOR);
        compVoucherDate.setBorder(controlsBorder);
        isSepcialVoucher.setBackground(BG_COLOR);

        compBills = ControlsUtil.createFIntegerField("附件张数", controlsSize, false,
                controlsBorder, BG_COLOR);
        compBills.setProportion(0.55f);
        compBills.setPreferredSize(new Dimension(95, 20));
        JPanel compBillsPanel =  ControlsUtil.createJPanel(new FlowLayout(FlowLayout.RIGHT), null, true,
          	     BG_COLOR,compBills);
       
        // 标题区域控件及各自所占份额
        
        Component[] controls = { 
                isContinuePanel,isnotDisplayZeroDataPanel,title,
                voucherStylePanel,compVoucherNoPanel,
                compVoucherTypePanel, compVoucherDate,
                isSepcialVoucher, blankLabel,compBillsPanel};
        // ctrolRowShare lines up by position with the ten controls. The first five shares
        // (2+4+7+4+3) and the last five (6+5+2+3+4) each add up to rowShare's 20, for 40 in total.
        // Adding or removing a control means changing both arrays together.
        int rowShare = 20;
        int[] ctrolRowShare = {2, 4, 7, 4, 3, 6, 5, 2, 3,4};
        // The header width is fixed at 900, read back from a throwaway 900x400 Dimension, and the
        // height is 65. It does not follow viewSize.
        JPanel titlePanel = ControlsUtil.createJPanel(new Dimension(
        		DataTools.doubleToInt(new Dimension(900, 400).getWidth()), 65), false, BG_COLOR, controls,
                ctrolRowShare, rowShare, -1, -1, 25, -1);

        // Calls the abstract createMainTable through createEntriesPanel, so compMainTable is
        // configured by the subclass before it is placed in the layout.
        createEntriesPanel();
        bottomPanel = new JPanel();
        bottomPanel.setBackground(BG_COLOR);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));
        // The bottom bar spans the full view width at a fixed height of 28, and its contents come
        // from the subclass's createMainBottomPanel.
        bottomPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(this.viewSize.getWidth()),28));
        this.createMainBottomPanel();
        // 创建主界面
        voucherMainPanel.add(titlePanel, BorderLayout.NORTH);
        voucherMainPanel.add(entriesPanel, BorderLayout.CENTER);
        voucherMainPanel.add(bottomPanel, BorderLayout.SOUTH);
        voucherMainPanel.setBorder(BorderFactory.createTitledBorder("凭证信息"));
    }

    /**
     * The four buttons are stacked vertically, in the order add, insert, delete, balance, in a
     * 24-pixel-wide column to the left of the table.
     */
    protected void createEntriesPanel() {
        // 凭证录入表格
        this.createMainTable();
        JPanel btnPanel = new JPanel();
        btnPanel.setBackground(BG_COLOR);
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
        btnPanel.add(this.btnAddRow);
        btnPanel.add(this.btnInsertRow);
        btnPanel.add(this.btnDelRow);
        btnPanel.add(this.btnBalance);
        btnPanel.setPreferredSize(new Dimension(24, 32));
        
        entriesPanel.setLayout(new BorderLayout());
        entriesPanel.add(btnPanel, BorderLayout.WEST);
        entriesPanel.add(compMainTable, BorderLayout.CENTER);
    }
    
    /**
     *创建凭证明细录入区域
     */
    private void createDetailsView() {
        Dimension controlsSize = new Dimension(160, 20);
        Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

        // The field is replaced before paintDetailView runs, so the subclass draws into this
        // BorderLayout instance, not the one made by the field initialiser.
        detailJPanel = new JPanel(new BorderLayout());// 凭证分录明细填写区域panel
            // 凭证分录余额
        this.paintDetailView();

        voucherDetailPanel.setLayout(new BorderLayout());
        Dimension detailPanelSize = new Dimension(DataTools.doubleToInt(this.viewSize.getWidth()), 
        		DataTools.doubleToInt(this.viewSize.getHeight() * 0.45));
        voucherDetailPanel.setPreferredSize(detailPanelSize);

        // 设置最下面的注脚
        compManager = ControlsUtil.createFTextField("账套主管", controlsSize, false,
                controlsBorder, BG_COLOR);
        compKeeper = ControlsUtil.createFTextField("记账人", controlsSize, false,
                controlsBorder, BG_COLOR);
        compAuditor = ControlsUtil.createFTextField("审核人", controlsSize, false,
                controlsBorder, BG_COLOR);
        compMaker = ControlsUtil.createFTextField("制单人", controlsSize, false,
                controlsBorder, BG_COLOR);

        // The same label-to-field proportion keeps the four captions aligned across the grid.
        compManager.setProportion(0.32f);
        compKeeper.setProportion(0.32f);
        compAuditor.setProportion(0.32f);
        compMaker.setProportion(0.32f);
        compManager.setEditable(false);
        compKeeper.setEditable(false);
        compAuditor.setEditable(false);
        compMaker.setEditable(false);
        
        Component[] bottomControls = {compManager,compKeeper,compAuditor,compMaker};
        
        Dimension bottomPanelSize = new Dimension(DataTools.doubleToInt(this.viewSize.getWidth()),28);
        JPanel bottomPanel = ControlsUtil.createJPanel(new GridLayout(1, 4),bottomPanelSize, false, BG_COLOR, bottomControls);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));
            // 加入凭证明细录入区域
        voucherDetailPanel.add(detailJPanel,BorderLayout.CENTER);
        voucherDetailPanel.add(bottomPanel, BorderLayout.SOUTH);
        
        // Subclasses can override this hook to change the detail area's decoration; by default it
        // only adds the titled border.
        this.createVoucherDetailPanel();
        voucherDetailPanel.setBackground(BG_COLOR);
    }
    
    /**
     * 创建凭证明细区域
     */
    protected void createVoucherDetailPanel() {
        voucherDetailPanel.setBorder(BorderFactory.createTitledBorder("凭证明细"));
    }
    
    protected Component getTopLeftComp() {
        return new JLabel();
    }
    /**
     * 创建下部按钮panel
     */
    protected abstract void createMainBottomPanel();
    /**
     * 创建凭证主录入
     */
    protected abstract void createMainTable();
    
    /**
     * 分录明细录入区域绘制
     */
    protected abstract void paintDetailView();

    /**
     * 初始化监听器 initialize action lisenter for UI components
     */
    protected void initListener() {
        // The four row buttons each forward to a private handler; every handler first requires a
        // selected table row, except add.
        this.btnAddRow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                BaseVoucherView.this.addMainRow();
            }
        });
        this.btnInsertRow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                BaseVoucherView.this.insertMainRow();
            }
        });
        this.btnDelRow.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                BaseVoucherView.this.deleteMainRow();
            }
        });
        btnBalance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BaseVoucherView.this.subjectBalance();
            }
        });

        compVoucherDate.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent event) {
            }
        });
        // 设置选择明细行数据选中
        compMainTable.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int selectRow = compMainTable.getSelectedRowModelIndex();
                    putSummary(selectRow);
                    enterRespond = true;
                }
               
                lastRow = e.getFirstIndex();
            }
        });

        // Enter pressed while the first view column of the active table is selected pushes the
        // row's summary into view again, matching what a selection change does.
        compMainTable.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                int column = compMainTable.getRightActiveTable().getSelectedColumn();
                if (keyCode == KeyEvent.VK_ENTER && column == 0) {
                    int row = compMainTable.getSelectedRowModelIndex();
                    putSummary(row);
                }
            }
        });

        // 设置选择的摘要写入表格的摘要列中
        summary.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent event) {
                if (compMainTable.isEnabled() && (status != 9)) {
                    updateSummary(lastRow);
                }
            }
        });
        // 记账过滤金额处理
        this.isnotDisplayZeroData.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                BaseVoucherView.this.DisplayZeroData();
            }
        });
       // Each constructed view registers one application-wide key listener on the default Toolkit;
       // close removes it.
       this.initGlobalKey();
        // Attached last, after createMainView has already selected the first type, so only later
        // type changes retitle the header and renumber the voucher.
        compVoucherType.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent event) {
                voucherTypeAction();
            }
        });
    }
    /**
     * 过滤零金额明细选项动作监听
     */
    protected abstract void DisplayZeroData();

    /**
     * 增加一条明细
     */
    private void addMainRow() {
        // 增加一条空行
        List dataList = null;
        dataList = (List) this.compMainTable.getData();
        if (dataList == null) {
            dataList = new ArrayList();
        }
        dataList.add(this.getMainObject());
        compMainTable.setData(dataList);
        if (dataList.size() > 1) {
        	compMainTable.setRowSelectionInterval(dataList.size() - 1, dataList
                    .size() - 1);
        }
    }
    
    /**
     * 增加分行分录对象，不同的对象应该增加不同对象
     */
    protected abstract Object getMainObject();

    /**
     * 插入一条明细
     */
    private void insertMainRow() {
        if (this.isSelectRow()) {
            int row = compMainTable.getCurrentRowIndex();
            List dataList = (List) this.compMainTable.getData();
            dataList.add(row, this.getMainObject());
            compMainTable.setData(dataList);
            compMainTable.setRowSelectionInterval(row, row);
        }
    }

    /**
     * 删除一条明细
     */
    private void deleteMainRow() {
        if (this.isSelectRow()) {
            int rowCount = compMainTable.getRowCount();
            int row = compMainTable.getCurrentRowIndex();
            if (this.getMinMainNum() == rowCount) {
                VoucherUILogic
                        .getMessageBox("无法删除凭证分录", new StringBuffer().append(
                                "凭证分录行数不能少于").append(this.getMinMainNum())
                                .append("行").toString()).show();
                return;
            }
            if (-1 == row) {//行没有选择
            	compMainTable.deleteRow(rowCount - 1);
            }else{//删除选择的行
            	compMainTable.deleteRow(row);
            }

            if (row == -1) {
            	compMainTable.setRowSelectionInterval(0, 0);
            }else if ((row + 1) == rowCount) {
                compMainTable.setRowSelectionInterval(row - 1, row - 1);
            }else {
                compMainTable.setRowSelectionInterval(row, row);
            }
        }
    }

    /**
     * 组装会计对象全年余额查询条件
     */
    private BalanceCondDTO packBalDto(String as_id) {
        BalanceCondDTO balDto = (BalanceCondDTO) BalanceCondDTO
                .getDefaultCondDto();
        balDto.getQueryDto().getConMap().put("AS", this.getAsElementDTO(as_id).getChr_code());
        
        balDto.getQueryDto().setStartDate(
                new StringBuffer().append(Global.getSetYear()).append("-01-01")
                        .toString());
        balDto.getQueryDto().setEndDate(
                new StringBuffer().append(Global.getSetYear()).append("-12-31")
                        .toString());
        balDto.getQueryDto().setContainNoKeepVou(
                bookService.getBooksetInfoDTO().getParaDTO().isCharge());
        balDto.getQueryDto().setContainAdjustPeriod(
                bookService.getBooksetInfoDTO().getParaDTO()
                        .isContainAdjustPeriod());
        return balDto;
    }

    /**
     * 显示会计对象余额
     */
    private void subjectBalance() {
        if (this.isSelectRow()) {
            String as_id = this.getAsId();
            if(!DataTools.isNull(as_id)){
                dialogBalance = new DialogBalance(this.packBalDto(as_id));
                dialogBalance.setVisible(true);
                }
            else{
                this.showBalanceDailog();
            }
        }
    }
    
    protected abstract void showBalanceDailog();
    /**
     * 主表格选择，如果没有选择则提示操作
     */
    private boolean isSelectRow() {
        if (compMainTable.getCurrentRowIndex() == -1) {
            VoucherUILogic.getMessageBox("请选择操作的表格行!", null).show();
            return false;
        }
        return true;
    }
    /**
     * 凭证主表最小行数
     */
    protected abstract int getMinMainNum();
    /**
     * 当前选中行的会计对象id
     */
    protected abstract String getAsId();
    /**
     * 当主表有辅助核算的时候，摘要项为主表摘要
     * @return DetailPanel model
     */
    protected DetailPanel getDetailPanle(String as_id, String summary) {
        DetailPanel detailPanel = null;
        ASElementDto asDTO = this.getAsElementDTO(as_id);
        if(this.getIsSpread(as_id)){//如果是展开项目，则扩充到多行
            detailPanel = new SpreadDetailPanel();
        }else{// 是否有辅助核算项
            detailPanel = new DetailPanel(asDTO, summary);
        }
        return detailPanel;
    }
    
    /**
     * 得到当前选中行对应会计对象的is_spread值
     */
    protected boolean getIsSpread(String as_id){
        if(DataTools.isNull(as_id)){
            return false;
        }
        ASElementDto asEleDto = this.getAsElementDTO(as_id);
        if (asEleDto != null) {
            return asEleDto.getIs_spread()==1;
        }
        return false;
    }

    /**
     * 根据会计对象id查找会计对象要素
     * @param as_id 会计对象id
     * @return 会计对象，id为空时返回null
     */
    protected ASElementDto getAsElementDTO(String as_id) {
        ASElementDto asEleDto = null;
        if(!DataTools.isNull(as_id)){
            asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(),
                    "AS", as_id);
            }
        return asEleDto;
    }

    /**
     * 填充factorMap属性，不为NULL的参数就使用，为NULL使用系统默认参数
     * 
     *  
     */
    protected void fillDetailFactor(List detailDTOList) {
        if (detailDTOList == null || detailDTOList.isEmpty()) {
            return;
        }
        int size = detailDTOList.size();
        GLVoucherDetailDTO detailDTO = null;
        for (int i = 0; i < size; i++) {
            detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
            detailDTO.setDetailFactor();
            
            this.detailDTOMoney(detailDTO);
            
        }
    }
    
    /**
     * 主录入表格焦点设置
     */
    protected void locMainTableFocus(){
        this.mainTableFocus();
        compMainTable.repaint();
        
        
        compMainTable.validate();
    }
    //焦点设置为选中的列
    protected void mainTableFocus(){
        // With no selection, editing starts at row 0 and column 0.
        int row = compMainTable.getSelectedRowModelIndex();
        int col = compMainTable.getRightActiveTable().getSelectedColumn();
        if(row ==-1){
            row=0;
        }
        if(col == -1){//防止col始终不能传入-1
            col = 0;
        }
        compMainTable.transferFocus();
        compMainTable.getRightActiveTable().editCellAt(row, col);
        
    }
    /**
     * 根据科目设置，填充分录的factorMap
     * @param detailDTOList 明细集合
     * @param asDTO 会计对象
     * @param main_line 主行号
     * @see #detailDTOMoney(GLVoucherDetailDTO)
     */
    protected List fillFactorMap(List detailDTOList, ASElementDto asDTO,
            String main_line) {
        List coaList = null;
        String coa_id = asDTO.getCoa_id();

        if (!DataTools.isNull(coa_id)) {
            CoaDto coaDto = (CoaDto)coaService.getCoabyID(coa_id);
            coaList = coaDto.getCoaDetailList();
        }

        int detailSize = detailDTOList.size();
        GLVoucherDetailDTO detailDTO = null;
        List result = new ArrayList();
        int j = 0;
        try {
            for (int i = 0; i < detailSize; i++) {
                detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
                if ("1".equalsIgnoreCase(detailDTO.getIs_leaf()) && (detailDTO
                        .getMoney() != 0 || detailDTO.getCre_money() != 0
                        || detailDTO.getDeb_money() != 0))
                 {
                    j++;
                    detailDTO.setDetail_line(j);
                    detailDTO.setMain_line(main_line);
                    detailDTO.setFactorMap(coaList);
                    result.add(detailDTO);
            }

        }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;

    }
    
    protected abstract List suitMainDTOList(List mainDTOList);
    
    /**
     * 设置凭证分录明细
     * @param detailDTOList 分录明细dto集合
     */
    protected abstract void setDetailList(List detailDTOList);
    
    /**
     * 数据结果集校验，数据校验的所有步骤
     * @throws Exception 校验失败抛出异常
     */
    public abstract void checkData() throws Exception;
    
    /**
     * 初始化主表数据
     * @param voucherDTO 凭证信息
     */
    protected void setMainTableData(GLVoucherDTO voucherDTO) {
        List mainDTOList =voucherDTO.getVoucherMainDTOList();
        if (mainDTOList == null || mainDTOList.isEmpty()) {
            // 无数据时显示空白分录
            this.setBlankMainTable();
        }
        else {
            List mainDTOListNew = this.suitMainDTOList(mainDTOList);
            voucherDTO.setVoucherMainDTOList(mainDTOListNew);
            compMainTable.setData(mainDTOListNew);
        }
        compMainTable.getColumnById("summary").getEditDataField().setValue("");
    }
    
    /**
     * The row count comes from the bookset parameter mainlineNum; a value of 0 or less leaves the
     * table with no rows.
     */
    private void setBlankMainTable(){
        int num = bookService.getBooksetInfoDTO().getParaDTO().getMainlineNum();
        compMainTable.deleteAllRows();
        List mainDTOListNew = new ArrayList();
        for (int i = 0; i < num; i++) {
            mainDTOListNew.add(this.getMainObject());
        }
        compMainTable.setData(mainDTOListNew);
    }
    
    /**
     * 设置凭证分录设置处于空状态,被动显示
     */
    private void setButtonPanelDefaultValue() {
        this.compAsBalance.setValue("");
        this.compManager.setValue("");
        this.compKeeper.setValue("");
        this.compAuditor.setValue("");
        this.compMaker.setValue("");
    }
    
    /**
     * 设置主界面底部panel数据初始化
     */
    protected abstract void setMainButtonPanelDefaultValue();
    
    /**
     * Builds an editable account column whose cell editor is a tree picker limited to leaf nodes.
     * The picker's search condition keeps only rows that are not deleted, are enabled, and belong
     * to the current set id and year. Each call replaces asTreeInput, so the field always refers
     * to the picker of the last column built.
     */
    protected FBaseTableColumn getColumnForAs(String columnId, String title,
            String source) {
        FBaseTableColumn col = new FBaseTableColumn();
        col.setId(columnId);
        col.setTitle(title);
        this.asTreeInput = new MainTableTreeAssistInput();
        this.asTreeInput.setSource(source);   
        this.asTreeInput.setIsSetValueByExistingData(false);
        this.asTreeInput.setOnlyLeafCanBeSelected(true);
        this.asTreeInput.setSearchCondition(new StringBuffer().append(" and is_deleted = 0 and enabled = 1 and st_id = '").append(
                Global.getSetId()).append("' and set_year = '").append(
                Global.getSetYear()).append("'").toString());
        
        col.addControl(asTreeInput);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The width is 18% of the screen width, for example about 345 pixels on a 1920-pixel-wide
        // screen.
        col.setWidth(DataTools.doubleToInt(screenSize.getWidth() * 0.18));
        col.setEditable(true);
        
        
        
        // This view is registered as the picker's OK listener. Since this abstract class declares
        // ActionListener without defining actionPerformed, the concrete subclass's actionPerformed
        // handles the confirmation.
        this.asTreeInput.addButtonOkListener(this);
        // 展开选择框时快捷键编辑
        this.asTreeInput.getEditor().addKeyListener(new KeyAdapter() {
            // Enter inside the open picker hands the table's currently selected column to the
            // subclass's asColEnterAction.
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                int column = compMainTable.getRightActiveTable().getSelectedColumn();

                if (keyCode == KeyEvent.VK_ENTER) {
                   BaseVoucherView.this.asColEnterAction(column);
                }
            }
        });
        return col;
    }
     public abstract double balance();
     /**
     * 刷新表格摘要
     */
    protected abstract void updateSummary(int row);
    /**
     * 将选中的摘要显示在表格中
     */
    protected abstract void putSummary(int row);
    
    /**
     * An element counts as having factors only when it is not null and its factor list is neither
     * null nor empty.
     */
    protected boolean isHasFactor(ASElementDto asDTO) {
        if (asDTO == null || asDTO.getFator() == null
                || asDTO.getFator().isEmpty()) {
            return false;
        }
        return true;
    }
    
    /**
     * Does nothing unless the bookset's isShowBalance flag is on, and leaves the field unchanged
     * for an empty id. An empty balance string is shown as 0.00. Any other string is parsed as a
     * double, so a non-numeric string throws NumberFormatException to the caller. The pattern asks
     * for thousands grouping and two decimals.
     */
    protected void getVoucherBalance(String asId) {
        if (!bookService.getBooksetInfoDTO().getParaDTO().isShowBalance()) {
            return;
        }
        if(!DataTools.isNull(asId)) {
	        String vb = this.accService.getVouBalance(this.packBalDto(asId));
	        double vbd = 0.00;
	        
	        if(DataTools.isNull(vb)) {
	            vbd = 0.00;
	        }
	        else {
	            vbd = Double.parseDouble(vb);
	        }
	        String pattern = "#,##0.00";
	        compAsBalance.setValue(DataTools.formatNumberToString(vbd, pattern));
	        
	    }
    }
    
    protected void fillDetailDTO(List detailDTOList, GLVoucherMainDTO mainDTO) {
        GLVoucherDetailDTO detailDTO;
        if (detailDTOList.size() > 0) {
            detailDTO = (GLVoucherDetailDTO) detailDTOList.get(0);
        }
        else {
            detailDTO = new GLVoucherDetailDTO();
        }
        detailDTOList.clear();
        detailDTO.setMain_line(mainDTO.getMain_line());
        detailDTO.setAs_id(mainDTO.getAs_id());
        detailDTO.setAs_code(mainDTO.getAs_code());
        detailDTO.setAs_name(mainDTO.getAs_name());
        detailDTO.setDetail_line(1);
        detailDTO.setRemark(mainDTO.getSummary());
        detailDTO.setDeb_money(mainDTO.getSum_deb_money());
        detailDTO.setCre_money(mainDTO.getSum_cre_money());
        detailDTO.setForeign_cre(mainDTO.getSum_foreign_cre_money());
        detailDTO.setForeign_deb(mainDTO.getSum_foreign_deb_money());
        detailDTO.setUnit_cre(mainDTO.getSum_unit_cre_money());
        detailDTO.setUnit_deb(mainDTO.getSum_unit_deb_money());
        detailDTOList.add(detailDTO);
    }
    
    /**
     * Null until initGlobalKey runs, which lets close do nothing when no listener was ever
     * registered.
     */
    private Toolkit toolkit =  null;
    private CapListener cl;
    
    /**
     * The default Toolkit holds the registered listener, and through its inner-class reference
     * this view too, until this removal runs.
     */
    public void close(){
        
        if(this.toolkit!=null){
            this.toolkit.removeAWTEventListener(cl);
        }
    }
    
    /**
     * 注册全局键盘监听，响应 F3 和 = 键。
     */
    protected void initGlobalKey(){
        toolkit = Toolkit.getDefaultToolkit(); //得到缺省工具包
        cl = new CapListener();
        /* 创建自己的侦听器对象 */
        toolkit.addAWTEventListener(cl,AWTEvent.KEY_EVENT_MASK);
        /* 向 Toolkit 添加侦听器，其中共享的 AWTEventListener 接收所有专门发送到某一特定事件类型的事件。第一个参数是侦听器,第二个是事件掩码
         */
    }
    
    protected abstract void asColEnterAction(int column);

    public abstract void setDebDetailViewShow(boolean show);

    public abstract void setCreDetailViewShow(boolean show);
    
    public abstract void resumeDetailViewShow();
    
    /*
     * 自己的侦听器类实现 AWTEventListener 接口,这个接口接收事件 
     */
    class CapListener implements AWTEventListener {
        public void eventDispatched(AWTEvent e) {
            String param = e.paramString();//得到事件的参数字符串
            if(!DataTools.isNull(param)) {
	            String[] p = param.split(",");
	            if("KEY_PRESSED".equals(p[0])&&"keyText=F3".equals(p[2])){
	                BaseVoucherView.this.setRowSelectedForNext();
	            }
	            if("KEY_PRESSED".equals(p[0])&&"keyText==".equals(p[2])){
	                BaseVoucherView.this.balance(); 
	            }
            }
        }
    }
    
    /**
     * Fills each single-amount field from a credit/debit pair: money from credit or debit, foreign
     * money from foreign credit or foreign debit, unit money from unit credit or unit debit.
     * Credit wins when it is non-zero; debit is used only when credit is zero. When both are zero,
     * the target is left as it was. For example, credit 0 and debit 250 give money 250, while
     * credit 80 and debit 30 give 80. setDetailFactor then runs with the updated amounts.
     */
    protected void detailDTOMoney(GLVoucherDetailDTO detailDTO) {
        double zore = 0;

        if (!DataTools.isNull(new Double(detailDTO.getCre_money()))
                && !DataTools
                        .isEquals(detailDTO.getCre_money(), zore)) {
            detailDTO.setMoney(detailDTO.getCre_money());
        }
        else if (!DataTools.isNull(new Double(detailDTO.getDeb_money()))
                && !DataTools.isEquals(detailDTO.getDeb_money(), zore)) {
            detailDTO.setMoney(detailDTO.getDeb_money());
        }

        if (!DataTools.isNull(new Double(detailDTO.getForeign_cre()))
                && !DataTools.isEquals(detailDTO.getForeign_cre(), zore)) {
            detailDTO.setForeign_money(detailDTO.getForeign_cre());
        }
        else if (!DataTools.isNull(new Double(detailDTO.getForeign_deb()))
                && !DataTools.isEquals(detailDTO.getForeign_deb(), zore)) {
            detailDTO.setForeign_money(detailDTO.getForeign_deb());
        }

        if (!DataTools.isNull(new Double(detailDTO.getUnit_cre()))
                && !DataTools.isEquals(detailDTO.getUnit_cre(), zore)) {
            detailDTO.setUnit_money(detailDTO.getUnit_cre());
        }
        else if (!DataTools.isNull(new Double(detailDTO.getUnit_deb()))
                && !DataTools.isEquals(detailDTO.getUnit_deb(), zore)) {
            detailDTO.setUnit_money(detailDTO.getUnit_deb());
        }
        detailDTO.setDetailFactor();
    }
    
    
    /**
     * 加载凭证类别并默认选中第一个
     * @return 以"+"分隔的凭证类别串
     */
    private String getVoucherType() {
        String voucherTypeStr ="";
        try {
            List voucherTypeList = vocherTypeService
                    .loadVoucherTypesByStId(Global.getSetId());
            if (voucherTypeList == null || voucherTypeList.isEmpty()) {
                throw new Exception("凭证类别设置为空,凭证无法正常进行");
            }
            int size =voucherTypeList.size();
            VoucherTypeDTO voucherTypeDTO = null;
            for(int i =0;i<size;i++){
               voucherTypeDTO = (VoucherTypeDTO)voucherTypeList.get(i);
               voucherTypeMap.put(String.valueOf(voucherTypeDTO.getTypeId()), voucherTypeDTO); 
               voucherTypeStr = new StringBuffer().append(voucherTypeStr).append("+").append(voucherTypeDTO.getTypeId()).append("#").append(voucherTypeDTO).toString();
            }
            compVoucherType.setValue(String.valueOf(((VoucherTypeDTO)voucherTypeList.get(0)).getTypeId()));
        }
         catch (Exception e) {
            e.printStackTrace();
            VoucherUILogic.getMessageBox(
                    e.getMessage(),"").show();
        }
        if(!DataTools.isNull(voucherTypeStr)) {
            return voucherTypeStr.substring(1, voucherTypeStr.length());
        }
        return voucherTypeStr;
    }
    
    /**
     * 获取当前选中的凭证类别
     */
    protected VoucherTypeDTO getSelectedVouType() {
        VoucherTypeDTO voucherTypeDTO = null;
        if(voucherTypeMap != null) {
            String key = DataTools.toString(this.compVoucherType.getValue());
            voucherTypeDTO = (VoucherTypeDTO)voucherTypeMap.get(key);
        }
        return voucherTypeDTO;
    }
    
    /**
     * Retitles the header with the selected type's display name. When the bookset shows voucher
     * numbers, it asks the service for the highest number for the set year, set id, current
     * voucher date and type, and shows one more. For example, "17" becomes 18. Without a known
     * type, or with numbering switched off, it shows 0. Any exception, including a non-numeric
     * maximum, is printed, and the number field keeps its previous value.
     */
    protected void voucherTypeAction() {
        try{
            VoucherTypeDTO  voucherTypeDTO = this.getSelectedVouType();
        
            if(voucherTypeDTO!=null){
                title.setText(voucherTypeDTO.getShowName());
            
                if (bookService.getBooksetInfoDTO().getParaDTO().isShowVouNo()) {
                    String voucherNo = voucherManageService.getMaxNoByVoucherDate(Global
                		.getSetYear(), Global.getSetId(),
                		DataTools.toString(compVoucherDate.getValue()),String.valueOf(voucherTypeDTO.getTypeId()));
                    compVoucherNo.setValue(String.valueOf(Integer
                		.parseInt(voucherNo) + 1));
                }else{
                    compVoucherNo.setValue("0");
                }
               
             }else{
              compVoucherNo.setValue("0");
             }
             
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * 凭证添加界面，控件获得焦点策略
     */
    private class VoucherEntriesFocusTraversalPolicy extends FocusTraversalPolicy {
        List controlsList = null;
        Map controlsMap = null;
        public VoucherEntriesFocusTraversalPolicy(List component) {
            controlsList = new ArrayList();
            controlsMap = new HashMap();            
            // 添加默认组件
            this.controlsList.add(compVoucherDate.getEditor());
            // Each index is stored right after its add as size-1, keeping the map in step with
            // list positions; any new entry must follow the same add-then-put order.
            this.controlsMap.put(compVoucherDate.getEditor(), new Integer(this.controlsList.size()-1));
            
            controlsList.add(compVoucherType.getEditor());
            controlsMap.put(compVoucherType.getEditor(),new Integer(this.controlsList.size()-1));
            
            controlsList.add(compBills.getEditor());
            controlsMap.put(compBills.getEditor(), new Integer(this.controlsList.size()-1));
            controlsList.add(compMainTable.getRightActiveTable());
            controlsMap.put(compMainTable.getRightActiveTable(), new Integer(this.controlsList.size()-1));
            
            if(null!=component){
                int size =component.size();
                for(int i=0;i<size;i++){
                    controlsList.add(component.get(i));
                    controlsMap.put(component.get(i),new Integer(this.controlsList.size()-1));
                }
            }
        }
        /**
         * The default component is the last entry, which is the entries table when no extra
         * components are passed, so focus starts in the table rather than on the date.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            if(null==this.controlsList|| null==this.controlsMap){
                return null;
            }
            return (Component)this.controlsList.get(this.controlsList.size()-1);
        }

        public Component getFirstComponent(Container focusCycleRoot) {

            if(null==this.controlsList|| null==this.controlsMap){
                return null;
            }
            return (Component)this.controlsList.get(0);
        }

        public Component getLastComponent(Container focusCycleRoot) {
            if(null==this.controlsList|| null==this.controlsMap){
                return null;
            }
            return (Component)this.controlsList.get(this.controlsList.size()-1);
        }
        
        public Component getComponentAfter(Container focusCycleRoot,Component aComponent) {
            if(null==this.controlsList|| null==this.controlsMap||null==this.controlsMap.get(aComponent)){
                return null;
            }
            int index = DataTools.toint(this.controlsMap.get(aComponent));
            
            if(index == this.controlsList.size()-1){
                // Moving past the last entry wraps around to the first, the date editor.
                return (Container)this.controlsList.get(0);
            }else {
                return (Component)this.controlsList.get(index+1);
            }
        }
        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            if(null==this.controlsList|| null==this.controlsMap||null==this.controlsMap.get(aComponent)){
                return null;
            }
            int index = DataTools.toint(this.controlsMap.get(aComponent));
            
            if(index == 0){
                // Moving back from the first entry wraps around to the last, so Shift+Tab from the
                // date editor goes to the table.
                return (Container)this.controlsList.get(this.controlsList.size()-1);
            }else {
                return (Component)this.controlsList.get(index-1);
            }
          
        }       
    }    
}
