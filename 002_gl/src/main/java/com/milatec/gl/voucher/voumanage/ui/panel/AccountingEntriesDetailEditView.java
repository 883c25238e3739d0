/*
 * Provides the dialog for entering the auxiliary accounting details of one voucher entry line for
 * the current account. setControlParamBean loads the account and its chart of accounts (COA), then
 * dynamicCreatePanel builds one tree input per dimension element, plus an optional
 * foreign-currency or quantity field and an amount field. setData fills the form from an existing
 * row, or applies default values when there is none. getData checks the amounts and packs every
 * value into an XMLData row, and sure() writes that row into the detail table that ctrlBean holds,
 * then refreshes the owning voucher view. setControlParamBean must run first, because setData and
 * getData return at once while asId is empty.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.component.GlCommonDecimalField;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dialog takes its whole context from a ControlParamBean: the current account id, the
 * debit/credit direction, the entries and detail tables, and the IVoucherView to refresh after a
 * save.
 */
public class AccountingEntriesDetailEditView extends AbstractInputEditView implements IVoucherView {

    private static final long serialVersionUID = 5568834032460029235L;

    /**
     * Selected in the constructor. In sure(), a checked box keeps the dialog open and clears the
     * amount fields for the next line; an unchecked box calls cancel().
     */
    private JCheckBox continueInput = new JCheckBox("继续添加");

    //借贷方向
    private FRadioGroup radio = new FRadioGroup("借贷方向");
    /**
     * This text is only a placeholder; setControlParamBean replaces it with the loaded account's
     * code and name.
     */
    private JLabel currentAsInfo = new JLabel("[当前会计科目]：501 一般预算支出");
    /**
     * Empty until setControlParamBean runs. setData and getData treat an empty, null or "null"
     * value as "not initialised" and return early.
     */
    private String asId = "";

    private ASElementDto asDto = null;
    /**
     * Created lazily by getData and reused by later calls, so keys written by an earlier call stay
     * unless they are overwritten. sure() works on a clone of it.
     */
    private XMLData data = null;

    private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();
    private IElementService eleService = (IElementService) BusinessFactory.getElementService();

    /**
     * Maps each ordinary dimension element code to its tree input. vouhold, FM and UNIT elements
     * never get an entry. The keys drive setData, getData, validateTreeValues and
     * fillENValueFromIEN.
     */
    private Map controls = new HashMap();

    //用途字段
    private FTextField remark = new FTextField("用途");
    /**
     * Added to the panel only when the COA has a vouhold element. It is not placed in the custom
     * focus order, and getData writes its value only when it is non-empty.
     */
    private FTextField vouInput = new FTextField("凭证字段");
    //分录行借贷方金额
    private FDecimalField money = null;

    /**
     * Loaded in setControlParamBean from the account's coa_id. Its detail list gives the elements
     * that dynamicCreatePanel lays out.
     */
    private CoaDto coa = null;

    /**
     * Holds the COA detail currently being processed in the dynamicCreatePanel loop. The listener
     * classes read its code when they are constructed, and after the loop it keeps the last detail
     * visited.
     */
    private CoaDetailDto element = null;

    /**
     * Reassigned for each ordinary element in the build loop, so after the loop it refers to the
     * last tree input that was built.
     */
    private GTreeAssistInputExtend ftreeAssInput = null;

    //获得会计科目辅助核算
    private List elementlist = null;
    //承载动态行的容器
    private JPanel activePanel = null;

    JScrollPane scrollPanel = null;

    /**
     * Replaced by setControlParamBean only after every guard has passed. setData and getData also
     * write the chosen direction back into it.
     */
    public ControlParamBean ctrlBean = new ControlParamBean();

    //外币的数据
    private GlCommonDecimalField t = null;

    IGLVoucherManage vm = (IGLVoucherManage) BusinessFactory.getIGLVoucherManageService();

    /**
     * This flag and isUnit are set while scanning the COA details. Whichever special field is
     * actually created clears the other flag; foreign currency is checked first.
     */
    private boolean isForeignMoney = false;
    private boolean isUnit = false;
    private IBooksetService bookService =
            (IBooksetService) BusinessFactory.getOuterIBooksetService();
    /**
     * Read once, when the dialog is constructed, from the book set parameters. It becomes the
     * second unit label of the foreign-currency or quantity sub-window.
     */
    private String moneyUnit = bookService.getBooksetInfoDTO().getParaDTO().
                               getMoneyUnit();

    /**
     * Both tables are fetched from ctrlBean in sure(). While compEntriesTable is still null,
     * sure() first asks the view to create the detail table, unless the detail editable type is 1.
     */
    private FTable compEntriesTable = null;
    private FTable compDetailTable = null;

    IDictionary dictionary = ServiceFactory.getDictionary();

    /**
     * The two element codes that fillENValueFromIEN links: choosing an IEN value fills the EN
     * input automatically.
     */
    private static final String IEN_CODE = "IEN";
    private static final String EN_CODE = "EN";

    /**
     * Index of the last FM or UNIT element found by dynamicCreatePanel, reset to -1 at the start
     * of each build. While it is -1, createGlCommonDecimalField returns null.
     */
    private int specialElementPoint = -1;
    protected boolean isUpdateStatus = false; //是否修改状态
    protected int voucherType = -1;

    /**
     * Every tree input built by dynamicCreatePanel is appended here.
     */
    protected List treeList = new ArrayList();

    /**
     * createView must run before the content panel is laid out. The dynamic rows are added later
     * by setControlParamBean. Direction 1 is the default until a bean or a data row sets another
     * value.
     */
    public AccountingEntriesDetailEditView() {

        this.setTitle("辅助核算录入");
        this.setDefaultSize(new Dimension(330, 400));

        this.createView();
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new RowPreferedLayout(10));
        topPanel.add(currentAsInfo, new TableConstraints(1, 8));
        topPanel.add(radio, new TableConstraints(1, 8));

        topPanel.setBorder(BorderFactory.createTitledBorder("基本信息"));

        // Each option is written as value#label. The first radio therefore carries value 1 and the
        // second value 0, which the two listeners below mirror.
        radio.setRefModel("1#借方+0#贷方");

        JPanel bottomPanel = new JPanel();
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().add(topPanel, BorderLayout.NORTH);
        this.getContentPanel().add(bottomPanel, BorderLayout.CENTER);

        //设置默认的借贷方向
        radio.setValue(String.valueOf(1));
        this.setButtonWidthRatio(20, 6, 6);
        btnCancel.setText("退出(Q)");
        // These listeners keep the group's value in step with clicks: index 0 sets "1" and index 1
        // sets "0". getData later reads this value, as an int, into the bean's direction.
        radio.getRadioByIndex(0).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (radio.getRadioByIndex(0).isSelected()) {
                    radio.setValue(String.valueOf(1));
                }
            }
        });
        radio.getRadioByIndex(1).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (radio.getRadioByIndex(1).isSelected()) {
                    radio.setValue(String.valueOf(0));
                }
            }
        });
        continueInput.setSelected(true);
    }

    //重新设置button面板的宽度
    public void setButtonWidthRatio(int windowWidth, int buttonWidth,
                                    int blankWidth) {
        btnPanel.setLayout(new RowPreferedLayout(windowWidth));
        btnPanel.add(continueInput, new TableConstraints(1, blankWidth));
        btnPanel.add(btnSure, new TableConstraints(1, buttonWidth));
        btnPanel.add(btnCancel, new TableConstraints(1, buttonWidth));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    }

    /**
     * Runs a chain of guards: bean, account id, AS element lookup, coa_id, COA load and a
     * non-empty detail list. Any failure returns with no panel built. asId is assigned before the
     * later checks, so it can already be set even when the rest fails.
     */
    public void setControlParamBean(ControlParamBean ctrlBean) {
    	if(null == ctrlBean){
    		return;
    	}
        asId = ctrlBean.getCurrentAsId();
        if (null == asId||"".equals(asId)||"null".equals(asId)) {
            return;
        }

        asDto = (ASElementDto)eleService.findEleValue(Global.getSetId(), "AS", asId);
        if (null == asDto) {
            return;
        }

        if (null == asDto.getCoa_id()||"".equals(asDto.getCoa_id())||"null".equals(asDto.getCoa_id())) {
            return;
        }
        try {
            coa = coaService.getCoabyID(asDto.getCoa_id());

        }
        catch (Exception ex) {
            // A COA load failure is shown to the user, and the dialog stays without dynamic rows.
            VoucherUILogic.getMessageBox("操作异常",
                                         "读取coa时出现异常：" +
                                         ex.getMessage()).show();
            return;
        }

        if (null == coa.getCoaDetail() || coa.getCoaDetail().isEmpty() ) {
            return;
        }
        // The bean is kept only once the account is known to carry auxiliary elements. The radio
        // and label then follow the bean's direction and the account.
        this.ctrlBean  = ctrlBean;
        radio.setValue(String.valueOf(ctrlBean.getAmountOfDirection()));
        currentAsInfo.setText("[当前会计科目]：" + asDto.getChr_code()+" "+asDto.getChr_name());

        dynamicCreatePanel();
    }

    /**
     * Rebuilds the dynamic rows and the focus order from the COA details. The remark field comes
     * first, then one row per element, then the foreign-currency or quantity field, the amount
     * field and filler glue. The last steps install the scroll pane and the focus traversal
     * policy.
     */
    private void dynamicCreatePanel() {
        activePanel = new JPanel();
    	controlsList = new ArrayList();
    	controlsMap = new HashMap();
    	specialElementPoint = -1;

        elementlist = coa.getCoaDetail();
        int defaultSize = 10;
        int size = elementlist.size();
        activePanel.setLayout(new RowPreferedLayout(1));

        remark = new FTextField("用途");
        activePanel.add(remark, new TableConstraints(1, 1));
        controlsList.add(remark.getEditor());
		// Each controlsMap value is the component's position in controlsList, which the focus
		// policy uses to find its neighbours.
		controlsMap.put(remark.getEditor(), new Integer(controlsList.size() -1));

        //如果是下拉选择树，还要注意加监听器判断是否在所选树的查找范围内
        String condition = "";
        for (int i = 0; i < size; i++) {
            condition = "";
            element = (CoaDetailDto) elementlist.get(i);
            //for string type
            if ("vouhold".equals(element.getEleCode().toLowerCase())) {
                // The vouhold element, matched case-insensitively, gets the plain text field
                // instead of a tree, and it gets no entry in controls.
                activePanel.add(vouInput, new TableConstraints(1, 1));
            }
            else if ("FM".equals(element.getEleCode())) {

                // FM and UNIT only set flags and record their index here; their input field is
                // created after the loop, once the account's currency or unit value is looked up.
                isForeignMoney = true;
                //deal with the currency(外币核算)
                specialElementPoint = i;
            }
            else if ("UNIT".equals(element.getEleCode())) {
                isUnit = true;
                //数量核算
                specialElementPoint = i;

            }
            else {
                // The element's level number shapes the lookup. A value of 1 to 5 limits choices
                // to levels up to it; for example, 3 adds " and level_num > 0 and level_num <= 3".
                // A value of -2 lets non-leaf nodes be chosen. Other values add no level filter.
                ftreeAssInput = new FTreeAssistInputForVoucher(element.getEleName(), element.getEleCode(), element.getLevelNum());
                ftreeAssInput.setIsSetValueByExistingData(false);
                ftreeAssInput.setOnlyLeafCanBeSelected(true);
                if (element.getLevelNum() != -1) {
                    if (element.getLevelNum() > 0 && element.getLevelNum() < 6) {
                        condition = " and level_num > 0 and level_num <= " +
                                    element.getLevelNum();
                    }
                    else if (element.getLevelNum() == -2) {
                        ftreeAssInput.setOnlyLeafCanBeSelected(false);
                    }
                }
           
                // Keyed by element code. Since later entries with the same code overwrite earlier
                // ones, a code maps to a single input.
                controls.put(element.getEleCode(), ftreeAssInput);
                
                //按会计科目限定预算单位的类型
                if(element.getEleCode().equals("BS")||element.getEleCode().equals("IN_BS")){
                    if(asDto.getChr_code().equals("401")){
                       condition +=" and type_id = '24' ";
                    } else if(asDto.getChr_code().equals("405")) {
                       condition +=" and type_id = '12' ";
                    }else if(asDto.getChr_code().equals("501")){
                        condition +=" and type_id = '22' ";
                    }else if(asDto.getChr_code().equals("505")) {
                        condition +=" and type_id = '11' ";
                    }
               }
                // Every tree is limited to rows that are not deleted and are enabled, followed by
                // any level and type filters. For example, BS at level 3 under account 501 gets "
                // and is_deleted = 0 and enabled = 1  and level_num > 0 and level_num <= 3 and
                // type_id = '22' ".
                ftreeAssInput.setSearchCondition(" and is_deleted = 0 and enabled = 1 " +
                                                 condition);
                activePanel.add(ftreeAssInput, new TableConstraints(1, 1));

                // Gaining focus, pressing the tree button and clicking OK in the tree all run
                // validateTreeValues for this input. Each listener captures the current element's
                // code when it is constructed.
                ftreeAssInput.getEditor().addFocusListener(new
                        FTreeAssistInputExtendFocusListener(ftreeAssInput));
                //添加监听器
                ftreeAssInput.addActionListenerToBtnTree(new
                        FTreeAssistBtnTreeActionListener(ftreeAssInput));
                
                ftreeAssInput.addMouseListenerToTreeButtonOK(new FTreeAssistBtnMouseListener(ftreeAssInput));
                treeList.add(ftreeAssInput);
				controlsList.add(ftreeAssInput.getEditor());
				controlsMap.put(ftreeAssInput.getEditor(), new Integer(controlsList.size() -1));

            }

        }

        String moneyTitle = null;
        // The currency is looked up from the account's foreign_mon value. Only when it is found is
        // the field built and the amount titled as the base-currency amount. Foreign currency
        // takes precedence over quantity.
        if (isForeignMoney) {
            CommonElementDto ce = (CommonElementDto) eleService
                                  .findEleValue("",
                    "FM", asDto.getForeign_mon());
            if (null != ce) {
                t = createGlCommonDecimalField(ce);
                moneyTitle = "本位币金额";
                isUnit = false;
            }
        }
        else if (isUnit) {
            CommonElementDto ce = (CommonElementDto) eleService
                                  .findEleValue("",
                    "UNIT", asDto.getUnit_num());
            if (null != ce) {
                t = createGlCommonDecimalField(ce);
                isForeignMoney = false;
            }
        }

		// The special field's open button joins the focus order between the trees and the amount.
		if(null != t){
		   controlsList.add(t.getBtnOpen());
			controlsMap.put(t.getBtnOpen(), new Integer(controlsList.size() -1));
        }

        if (null == moneyTitle) {
            moneyTitle = "金额";
        }
        money = new FDecimalField(moneyTitle);

        activePanel.add(money, new TableConstraints(1, 1));
        //在录入外币核算汇率的时候需要用到
        if (null != t) {
            // The special field keeps a reference to the amount field, so its sub-window can fill
            // the base-currency amount.
            t.setBenlibi(money); //记录本位币金额
        }

        // The amount is typed directly only without foreign currency or quantity. Otherwise it is
        // read-only and left out of the focus order, because it is filled from the special field.
        if (!isUnit && !isForeignMoney) {
        	controlsList.add(money.getEditor());
			controlsMap.put(money.getEditor(), new Integer(controlsList.size() -1));
        } else {//外币核算或者数量核算时金额不可编辑
        	money.setEditable(false);
        }

        // Pads short forms to about ten rows. For example, with 3 elements, 10 > 5, so 10 - 3 - 2
        // = 5 glue components are added.
        if (defaultSize > size +2) {//为多增加的行填补 动态布局
            for (int i = 0; i < defaultSize - size -2; i++) {
                activePanel.add(Box.createGlue());
            }
        }
        // Must run after the loop, because it looks the IEN and EN inputs up in controls.
        fillENValueFromIEN();
        scrollPanel = new JScrollPane(activePanel,
                                      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The content panel uses BorderLayout, so adding without a constraint puts the scroll pane
        // in the CENTER region.
        this.getContentPanel().add(scrollPanel);

        activePanel.validate();
        activePanel.repaint();

        // This listener fires once: the first time the amount editor gets focus, it moves focus to
        // the remark field and then removes itself.
        money.getEditor().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                if (null != remark) {
                    remark.setFocus();
                    remark.setFocusable(true);
                }
                money.getEditor().removeFocusListener(this);
            }

            public void focusLost(FocusEvent e) {
            }
        });
		
        // The OK and cancel buttons close the focus order, so tabbing from the last input reaches
        // them before wrapping back to remark.
        controlsList.add(btnSure);
		controlsMap.put(btnSure, new Integer(controlsList.size() -1));
        controlsList.add(btnCancel);
		controlsMap.put(btnCancel, new Integer(controlsList.size() -1));

		 	// The mainPanel becomes a focus cycle root, so Tab and Shift+Tab follow controlsList
		 	// instead of the default component order.
		 	VoucherDetailFocusTraversalPolicy vdt = new VoucherDetailFocusTraversalPolicy();
			mainPanel.setFocusTraversalPolicy(vdt);
			mainPanel.setFocusCycleRoot(true);
    }

    //创建外币、数量核算构件
    private GlCommonDecimalField createGlCommonDecimalField(CommonElementDto ce) {
        if (specialElementPoint == -1) {
            return null;
        }
        t=new GlCommonDecimalField();
            t.setTitleProportion(0.4f);
            t.setTitle(ce.getChr_name());
            t.setUnit(ce.getChr_name());
            if ("FM".equalsIgnoreCase(ce.getEle_code())) {
                //改为外币录入框
                t.setSubWindow(new ForeignMoneyView());
            }
            else {
                //改为单位录入框
                t.setSubWindow(new UnitEditView());
            }
            activePanel.add(t, new TableConstraints(1, 1));
            String[] unit = {
                            ce.getChr_name(), moneyUnit
            };
            // The sub-window gets two unit labels: the element value's name first and the book
            // set's money unit second.
            t.setSubWindowUnit(unit);
        return t;
    }

    //根据要素编码获取科目辅助核算默认值
     public void setDefaultValue(String eleCode, FTreeAssistInputForVoucher aimTree) {
        if (null == asDto) {
            return;
        }
        String coaId = asDto.getCoa_id();
        CoaDto coa = coaService.getCoabyID(coaId);
        if (null == coa) {
            return;
        }
        CoaDetailDto sl = null;
        int size = coa.getCoaDetailList().size();
        for (int i = 0; i < size; i++) {
            sl = (CoaDetailDto) coa.get(i);
            if (sl.getEleCode().equals(eleCode)) {
                if (DataTools.isNull(coa.get(i).getDefaultValue())) {
                    continue;
                }
                aimTree.setValue((String) coa.get(i).getDefaultValue());
                return;
            }
        }
    }

    //辅助核算--> 凭证字段：vouhold 的默认值设置
    public void setDefaultValueVouHold(String eleCode) {
        if (null == asDto) {
            return;
        }
        String coaId = asDto.getCoa_id();
        CoaDto coa = coaService.getCoabyID(coaId);
        if (null == coa) {
            return;
        }
        CoaDetailDto sl = null;
        int size = coa.getCoaDetailList().size();
        for (int i = 0; i < size; i++) {
            sl = (CoaDetailDto) coa.get(i);
            if (sl.getEleCode().toLowerCase().equals("vouhold")) {
                vouInput.setValue((String) coa.get(i).getDefaultValue());
                return;
            }
        }
    }

    boolean isCued = false;

    /**
     * Runs the relation check when a tree input gains focus; losing focus does nothing.
     */
    private class FTreeAssistInputExtendFocusListener
            implements FocusListener {
        /**
         * Read from the outer element field when the listener is created inside the build loop, so
         * it holds that loop element's code.
         */
        String eleCode = element.getEleCode();
        GTreeAssistInputExtend aimTree = null;

        public FTreeAssistInputExtendFocusListener(GTreeAssistInputExtend ta) {
            aimTree = ta;
        }

        public void focusGained(FocusEvent e) {
        	validateTreeValues(aimTree,eleCode);
        }

        public void focusLost(FocusEvent e) {
        }
    }

    private XMLData mainData = null;

    /**
     * With no row, or an empty one, only defaults are applied, and only when the book set's
     * isVouStartRelation is off. With a row, the remark, direction, amounts and tree values are
     * restored, and defaults then fill any tree that is still empty.
     */
    public void setData(Object obj) {
    	if(null == asId||"".equals(asId)||"null".equals(asId)){
    		return;
    	}
        Object[] keys = controls.keySet().toArray();

        this.mainData = (XMLData) obj;
        if (null == mainData || mainData.isEmpty()) {

            if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
                setDefaultValueVouHold("vouhold");
                for (int i = 0; i < keys.length; i++) {
                    if (DataTools.isNull( ( (FTreeAssistInputForVoucher)
                                           controls.get(keys[i])).getValue())) {
                        setDefaultValue( (String) keys[i],
                                        (FTreeAssistInputForVoucher)
                                        controls.get(keys[i]));

                    }
                }
            }
            //没有数据时只设置默认值
            return;
        }
        remark.setValue(mainData.get("remark"));

        // The direction comes from whichever amount is non-zero, debit first, falling back to the
        // account's own isDebit value. For example, deb_money 0 and cre_money 120 give direction
        // 0, so the amount becomes 120.
        if (0.0  != DataTools.todouble(mainData.get("deb_money"))) {
            ctrlBean.setAmountOfDirection(1);
        }
        else if (0.0  != DataTools.todouble(mainData.get("cre_money"))) {
            ctrlBean.setAmountOfDirection(0);
        }
        else {
            ctrlBean.setAmountOfDirection(asDto.getIsDebit()  );
        }
        radio.setValue(String.valueOf(ctrlBean.getAmountOfDirection()  ));

        if (1 == ctrlBean.getAmountOfDirection()  ) {
            money.setValue(mainData.get("deb_money"));
            if (null != t) {
                if (isForeignMoney) {
                    t.setValue(DataTools.todouble(mainData.get("foreign_deb")));
                }
                else if (isUnit) {
                    t.setValue(DataTools.todouble(mainData.get("unit_deb")));
                }
            }
        }
        else if (0 == ctrlBean.getAmountOfDirection()) {
            money.setValue(mainData.get("cre_money"));
            if (null != t) {
                if (isForeignMoney) {
                    t.setValue(DataTools.todouble(mainData.get("foreign_cre")));
                }
                else if (isUnit) {
                    t.setValue(DataTools.todouble(mainData.get("unit_cre")));
                }
            }
        }
        else {
            // Reached only when the direction is neither 1 nor 0; both amounts are then reset to
            // zero.
            money.setValue(new Double(0));
            if (null != t) {
                t.setValue(0.0);
            }
        }

        // Each tree reads the row key formed from its lowercased code; for example, BS reads
        // "bs_id".
        for (int i = 0; i < keys.length; i++) {
            ((GTreeAssistInputExtend) controls.get(keys[i].toString())).setValue(
                    mainData.get(keys[i].toString().toLowerCase() + "_id"));
        }
        setDefaultValue(keys);

    }

    /**
     * Fills only the trees that are still empty with COA defaults, and sets the vouhold default,
     * but only while isVouStartRelation is off.
     */
    private void setDefaultValue(Object [] keys) {
        if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
            setDefaultValueVouHold("vouhold");
            for (int i = 0; i < keys.length; i++) {
                if (DataTools.isNull( ( (FTreeAssistInputForVoucher)
                                       controls.get(keys[i])).getValue())) {
                    setDefaultValue( (String) keys[i],
                                    (FTreeAssistInputForVoucher)
                                    controls.get(keys[i]));

                }
            }
        }
    }

    /**
     * Returns null, without building a row, when the account is unset, when any required amount is
     * empty or zero, or when the direction is missing. Each check except the account check shows
     * its own message first.
     */
    public Object getData() {

    	// 不应当进一步处理
    	if(null == asId||"".equals(asId)||"null".equals(asId)){
    		return null;
    	}
    	ctrlBean.setAmountOfDirection(DataTools.toint(radio.getValue()));
        // The amounts are checked in order: the amount, then the foreign amount, then the
        // quantity, so only the first failure is reported.
        if (DataTools.isNull(money.getValue()) || 0.0  == DataTools.todouble(money.getValue())) {
            VoucherUILogic.getMessageBox("金额不能为空或零", null).show();
            return null;
        }
        else if (isForeignMoney &&
                 (DataTools.isNull(String.valueOf(t.getValue()))
                  || 0.0  == t.getValue())) {
            VoucherUILogic.getMessageBox("外币金额不能为空或零", null).show();
            return null;
        }
        else if (isUnit &&
                 (DataTools.isNull(String.valueOf(t.getValue()))
                  || 0.0  == t.getValue())) {
            VoucherUILogic.getMessageBox("数量单位不能为空或零", null).show();
            return null;
        }

        if (null == data) {
            data = new XMLData();
        }
        //补充取值

        data.put("remark", remark.getValue());
        if (!DataTools.isNull(vouInput.getValue())) {
            data.put("vouhold", vouInput.getValue());
        }

        Object[] keys = controls.keySet().toArray();

        // element still holds the last COA detail visited by dynamicCreatePanel, so only that
        // detail can set a flag here.
        if ("FM".equals(element.getEleCode())) {
            isForeignMoney = true;
        }
        else if ("UNIT".equals(element.getEleCode())) {
            isUnit = true;
        }

        int size = controls.size();
        for (int i = 0; i < size; i++) {
            String key = (String) keys[i];
            if ("FM".equalsIgnoreCase(key) || "UNIT".equalsIgnoreCase(key)) {
                continue;
            }

            //建立编码与名称的对应关系
            if (!DataTools.isNull( ( (GTreeAssistInputExtend) controls.get(
                    keys[i].toString())).getText())) {
                data.put(keys[i].toString().toLowerCase() + "_id", ( (
                        GTreeAssistInputExtend) controls.get(keys[i].toString())).
                         getValue());

                if ( ( (GTreeAssistInputExtend) controls.get(keys[i].toString())).
                    getText().split(" ").length > 1) {
                    data.put(keys[i].toString().toLowerCase() + "_name", ( (
                            GTreeAssistInputExtend) controls.get(keys[i].toString())).
                             getText().split(" ")[1]);
                }
                data.put(keys[i].toString().toLowerCase() + "_code", ( (
                        GTreeAssistInputExtend) controls.get(keys[i].toString())).
                         getText().split(" ")[0]);
            }
            else {
                // An empty tree is stored as id "-1" with blank code and name.
                data.put(keys[i].toString().toLowerCase() + "_id", "-1");
                data.put(keys[i].toString().toLowerCase() + "_name", "");
                data.put(keys[i].toString().toLowerCase() + "_code", "");
            }
        }

        // Direction 1 puts the amounts in the debit columns and zeroes the credit columns;
        // direction 0 does the reverse. For example, an amount of 500 with foreign amount 80 under
        // direction 0 gives cre_money 500, deb_money 0, foreign_cre 80 and foreign_deb 0.
        if (1 == ctrlBean.getAmountOfDirection()  ) {
            data.put("deb_money", new Double(DataTools.toDouble(money.getValue())));
            data.put("cre_money", new Double(0));
            if (null != t) {
                if (isForeignMoney) {
                    data.put("foreign_deb", new Double(DataTools.toDouble(t.getValue())));
                    data.put("foreign_cre", new Double(0));
                    isUnit = false;
                }
                else if (isUnit) {
                    data.put("unit_deb", new Double(DataTools.toDouble(t.getValue())));
                    data.put("unit_cre", new Double(0));
                    isForeignMoney = false;
                }
            }
        }
        else if (0 == ctrlBean.getAmountOfDirection()   ) {
            data.put("deb_money", new Double(0));
            data.put("cre_money", new Double(DataTools.toDouble(money.getValue())));
            if (null != t) {
                if (isForeignMoney) {
                    data.put("foreign_cre", new Double(DataTools.toDouble(t.getValue())));
                    data.put("foreign_deb", new Double(0));
                    isUnit = false;
                }
                else if (isUnit) {
                    data.put("unit_cre", new Double(DataTools.toDouble(t.getValue())));
                    data.put("unit_deb", new Double(0));
                    isForeignMoney = false;
                }
            }
        }
        else {
            VoucherUILogic.getMessageBox("操作异常", "缺少借贷方向").show();
            return null;
        }
        // The account id, code and name always go into the row, so the detail line records which
        // account it belongs to.
        data.put("as_id", asDto.getChr_id());
        data.put("as_code", asDto.getChr_code());
        data.put("as_name", asDto.getChr_name());
        return data;
    }

  /**
   * The old account id is read from the current entries row before getData runs, so an account
   * change can be detected. The row is cloned, so later reuse of the data field does not change
   * what is stored in the table.
   */
  protected void sure() {
      String oldAsId = (String)ctrlBean.getCurrentEntriesTable().getCurrentRow().get("as_id");
        Object obj = getData();
        if(null == obj || null == ctrlBean.getView()){
            return ;
        }

		XMLData data = (XMLData)((XMLData)obj).clone();

        if(null == compEntriesTable && 1 != ctrlBean.getDetailEditableType() ){

			ctrlBean.getView().commonCreateDetailsTable(asId, ctrlBean.getCurrentEntriesTable().getCurrentRow());
		}
		compEntriesTable = ctrlBean.getCurrentEntriesTable() ;
		compDetailTable = ctrlBean.getCurrentDetailTable() ;
        // Shows the columns for the chosen side and hides the opposite ones, for the amount, the
        // foreign amount and the quantity alike.
        if(1 == ctrlBean.getAmountOfDirection()){
            refreshDetailTable("deb_money", "cre_money");
            refreshDetailTable("foreign_deb", "foreign_cre");
            refreshDetailTable("unit_deb", "unit_cre");

        }else if(0 == ctrlBean.getAmountOfDirection()   ){
            refreshDetailTable("cre_money", "deb_money");
            refreshDetailTable("foreign_cre", "foreign_deb");
            refreshDetailTable("unit_cre", "unit_deb");
        }
        else{
            VoucherUILogic.getMessageBox("操作异常", "缺少借贷方向").show();
            return ;
        }
        //得到明细表的当前行
        int currentRow =  ctrlBean.getDetailTableCurrentRowIndex();

        // When the detail editable type is not 1, a target row is picked. A changed account whose
        // new COA is set clears the table to one blank row at 0. Otherwise a blank row is inserted
        // at the current index, or appended when none is selected. Type 1 edits the current row in
        // place.
        if(1 != ctrlBean.getDetailEditableType() ){

            String newAsId = this.asId;

            ASElementDto asDtoOld = (ASElementDto) (eleService.findEleValue(Global.getSetId(), "AS", oldAsId));

            ASElementDto asDtoNewd = (ASElementDto)(eleService.findEleValue(Global.getSetId(), "AS", newAsId));

            if(null != oldAsId && !"".equalsIgnoreCase(oldAsId) && !oldAsId.equalsIgnoreCase(newAsId)  ){

                if(DataTools.isNull(asDtoOld.getCoa_id()) && !DataTools.isNull(asDtoNewd.getCoa_id()) ){
                	compDetailTable.deleteAllRows();
					compDetailTable.addBlankRow();
					currentRow = 0;
                }else if(!DataTools.isNull(asDtoOld.getCoa_id()) && !DataTools.isNull(asDtoNewd.getCoa_id())){
                	compDetailTable.deleteAllRows();
					compDetailTable.addBlankRow();
					currentRow = 0;
                }else{
					// Under the else branch with no selection, the last existing row is reused,
					// and a blank row is added only when the table is empty.
					if(-1 ==currentRow){
						if(compDetailTable.getRowCount() > 0){
							currentRow = compDetailTable.getRowCount() -1;
						}else{
							compDetailTable.addBlankRow();
							currentRow = 0;
						}

					} else {
						compDetailTable.addBlankRow(currentRow);
					}

                }

            } else {
            	if(-1 ==currentRow){
					compDetailTable.addBlankRow();
                	currentRow = compDetailTable.getRowCount() -1;
                } else {
                	compDetailTable.addBlankRow(currentRow);
                }
			}

        }

	   compDetailTable.setRowSelectionInterval(currentRow, currentRow);

        // The new values are merged into the selected row, so columns not in the data keep their
        // old values.
        compDetailTable.getCurrentRow().putAll(data);

	   // Only the first save stores the detail table's data list under "detail_list" in the
	   // entries row; the table is then set to that stored list.
	   if(null == compEntriesTable.getCurrentRow().get("detail_list")){
                  //只需要在初始的时候赋值
	   	compEntriesTable.getCurrentRow().put("detail_list", compDetailTable.getData());
        compDetailTable.setData((List)compEntriesTable.getCurrentRow().get("detail_list"));
	   }
		compEntriesTable.stopEditing();
		compDetailTable.stopEditing();
    	// The view recounts the detail rows and the amounts and refreshes its direction radio, so
    	// the voucher reflects the new line.
    	ctrlBean.getView().countDetailTable();
    	ctrlBean.getView().countMoney();
    	ctrlBean.getView().refreshRadioValue();

		// Continuing clears the amount and the special field and returns focus to remark for the
		// next line. Otherwise the dialog closes through cancel().
		if(continueInput.isSelected()){
			if(null != money){
				money.setValue("");
			}
            if(null != t){
    	       t.setValue(0.0);
               t.clear();
            }
			if(null != remark){
				remark.setFocus();
				remark.setFocusable(true);
			}
		} else {
			 cancel();
		}


    }

     /**
      * Does nothing if either column is missing. With rows present, it asks the view to switch
      * columns only when the first row's hidden column is non-zero. With no rows, it fixes the
      * shown column at 100 pixels and hides the other; for example, direction 1 shows deb_money
      * and hides cre_money.
      */
     private void refreshDetailTable(String showColumnId, String hiddenColumnId){

     	if(null == compDetailTable.getColumnById(showColumnId) || null == compDetailTable.getColumnById(hiddenColumnId)){
     		return ;
     	}
         if(compDetailTable.getRowCount() > 0){
            if(!(DataTools.todouble(compDetailTable.getValueAt(0, hiddenColumnId)) == 0)){
				ctrlBean.getView().refreshDetailTable(showColumnId, hiddenColumnId);
            }
		}else{
			Object id = compDetailTable.getColumnById(showColumnId).getIdentifier();
			compDetailTable.getRightActiveTable().getColumn(id).setMaxWidth(100);
  		    compDetailTable.getRightActiveTable().getColumn(id).setMinWidth(100);

  		    compDetailTable.getColumnById(hiddenColumnId).setVisible(false);

     				compDetailTable.getColumnById(showColumnId).setVisible(true);
            compDetailTable.validate();
            compDetailTable.repaint();
		}
     }

	public void setParent(Object obj) {
	}

	/**
	 * 函数功能说明 ：如果有「预算单位（IEN）」和「功能科目（EN）」二个要素，要求「预算单位」要素做为「功能科目」要素的数据源，
	 *              功能科目对应的预算单位（IEN）编码在该单位（EN）中设置，当使用人做「辅助核算录入」时选择预算单位时，功能科目要素自动填入。
	 *              一定是这二个要素都存在才执行该功能。
	 */
	private void fillENValueFromIEN() {
		// The EN input is disabled, so its value comes only from the IEN listener below. Any
		// exception in the lookup is shown in a dialog, and one with no message gets a fixed
		// notice.
		if(controls == null || controls.isEmpty()) return;
		// 存在IEN、EN要素，才执行下面功能代码
		if(controls.get(IEN_CODE) == null || controls.get(EN_CODE) == null) return;
		// 前提：二个要素都存在
		// 1、获取这二个要素对应的控件
		final  GTreeAssistInputExtend ftreeAssInput = (GTreeAssistInputExtend) controls.get(IEN_CODE);
		final GTreeAssistInputExtend ftreeAssInputEN = (GTreeAssistInputExtend) controls.get(EN_CODE);
		// 功能科目对应控件设为不可编辑
		ftreeAssInputEN.setEnabled(false);
		// 2、将“预算单位”控件的数据变化作为源头进行数据填写
		ftreeAssInput.addValueChangeListener(new ValueChangeListener() {
			@Override
			public void valueChanged(ValueChangeEvent e) {
				// 获取预算单位当前选择的值
				String value = (String)ftreeAssInput.getValue();
				try {
					// 获取预算单位对应功能科目并保存到功能科目控件上
					IENElementDto dto = (IENElementDto) eleService.findEleValue("", IEN_CODE, value);
					ftreeAssInputEN.setValue(dto.getEn_id());
				} catch (Exception ex) {
					if(ex.getMessage() == null) {
						JOptionPane.showMessageDialog(Global.mainFrame, "预算单位的值为空");
					} else {
						JOptionPane.showMessageDialog(Global.mainFrame, ex.getMessage());
					}
				}
			}
		});
	}


 /**
  * Rebuilt by dynamicCreatePanel. The list order is the Tab order, and the map gives each
  * component's index in that list.
  */
 List controlsList = null;
 Map controlsMap = null;
 /**
  * Walks controlsList and wraps at both ends. For example, with six entries, the component after
  * index 5 is index 0 and the one before index 0 is index 5. A component not in the map yields
  * null.
  */
 private class VoucherDetailFocusTraversalPolicy extends FocusTraversalPolicy{

			public Component getDefaultComponent(Container focusCycleRoot){
				if(null == controlsList || null == controlsMap ){
					return null;
				}
				return (Component) controlsList.get(0);
			}
			public Component getFirstComponent(Container focusCycleRoot){
				if(null == controlsList || null == controlsMap ){
					return null;
				}
				return (Component) controlsList.get(0);
			}
			public Component getLastComponent(Container focusCycleRoot){
				if(null == controlsList || null == controlsMap ){
					return null;
				}
				return (Component) controlsList.get(controlsList.size() -1);
			}
			public Component getComponentAfter(Container focusCycleRoot, Component aComponent){
				if(null == controlsList || null == controlsMap || null == controlsMap.get(aComponent)){
					return null;
				}
				int index = DataTools.toint(controlsMap.get(aComponent));
				if(index == controlsList.size() -1){
					return (Container) controlsList.get(0);
				}

				return (Component) controlsList.get(index + 1) ;
			}
			public Component getComponentBefore(Container focusCycleRoot, Component aComponent){
			    if(null == controlsList || null == controlsMap || null == controlsMap.get(aComponent)){
					return null;
				}
				int index = DataTools.toint(controlsMap.get(aComponent));
				if(index == 0){
					return (Container) controlsList.get(controlsList.size() - 1);
				}

				return (Component) controlsList.get(index -1) ;
			}

 }

	public boolean isUpdateStatus() {
		return isUpdateStatus;
	}

	public void setUpdateStatus(boolean isUpdateStatus) {
		this.isUpdateStatus = isUpdateStatus;
	}
	public void setVoucherType(int voucherType){
		this.voucherType = voucherType;
	}

    /**
     * Runs the relation check when the tree's button is pressed. Like the focus listener, it
     * captures the element code when it is constructed in the build loop.
     */
    private class FTreeAssistBtnTreeActionListener implements ActionListener{

    	String eleCode = element.getEleCode();
    	GTreeAssistInputExtend aimTree = null;
    	public FTreeAssistBtnTreeActionListener(GTreeAssistInputExtend tree){
    		aimTree = tree;
    	}
        public void actionPerformed(ActionEvent e)
        {
			validateTreeValues(aimTree,eleCode);
        }

    }

    /**
     * Only a click on the tree's OK button triggers the relation check; the other mouse events do
     * nothing.
     */
    private class FTreeAssistBtnMouseListener implements MouseListener{

    	String eleCode = element.getEleCode();
    	GTreeAssistInputExtend aimTree = null;
    	public FTreeAssistBtnMouseListener(GTreeAssistInputExtend tree){
    		aimTree = tree;
    	}
        public void mouseClicked(MouseEvent e)
        {
			validateTreeValues(aimTree,eleCode);
        }
        public void mouseEntered(MouseEvent e){

        }
        public void mouseExited(MouseEvent e){

        }
        public void mousePressed(MouseEvent e){

        }
        public void mouseReleased(MouseEvent e){

        }

    }

    /**
     * Runs only while isVouStartRelation is on, the opposite of the condition for applying
     * defaults. It collects the account code and id, plus the value of every tree whose value
     * resolves to an element value. From these it derives a relation condition for eleCode and
     * narrows the search of the input registered under that code.
     */
    private void validateTreeValues(GTreeAssistInputExtend aimTree,String eleCode){
		if (null != aimTree) {
			if (!bookService.getBooksetInfoDTO().getParaDTO()
					.isVouStartRelation()) {
				return;
			}

			try {
				Map map = new HashMap();
				Object[] c = controls.keySet().toArray();
				GTreeAssistInputExtend tree = null;
				CommonElementDto dto = null;
				// 加入科目设置
				map.put("ASCODE", asDto.getChr_code());
				map.put("AS", asDto.getChr_id());
				for (int i = 0; i < c.length; i++) {
					if (controls.get(c[i]) instanceof GTreeAssistInputExtend) {
						tree = (GTreeAssistInputExtend) controls.get(c[i]);
						dto = (CommonElementDto) eleService.findEleValue(Global.getSetId(),
								tree.getSource(), (String) tree.getValue());
						// Only trees whose current value is found as an element value contribute
						// to the relation map, so empty or unknown selections add no constraint.
						if (dto != null) {
							map.put(tree.getSource(), (String) DataTools
									.formatNull(tree.getValue()));
						}
					}
				}

				String s = PlatformRelationUtil.getRelationCondition(
						eleCode, map, Global.getSetYear());
				PlatformRelationUtil.changeTreeSearchCondition(
						((GTreeAssistInputExtend) controls.get(eleCode)),
						asDto.getFator(), s, eleCode);

				aimTree.validate();
				aimTree.repaint();
			} catch (Exception e1) {
				// On failure, focus goes back to remark, the error is shown, and the tree's
				// selection popup is hidden, so no choice is made from an unfiltered list.
				e1.printStackTrace();
				remark.setFocus();
				remark.setFocusable(true);
				VoucherUILogic.getMessageBox("查询基础数据异常", e1.getMessage())
						.setVisible(true);
				aimTree.getSelectTree().setVisible(false);
			}
		}
    }

}
