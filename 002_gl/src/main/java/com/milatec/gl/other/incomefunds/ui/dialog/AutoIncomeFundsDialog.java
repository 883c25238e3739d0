/*
 * A modal dialog that finds income amounts still to be paid in and turns the rows the user checks
 * into income payment bills, which it saves in one batch. The constructor builds the whole form,
 * fetches the latest bill number from the income service, and registers an application-wide key
 * listener so F3 repeats the last locate search. A query fills the shared `result` list, and
 * `filterDataSet` decides which of those rows the table shows. The locate flow stores its search
 * map in `selectMap`, which both locate entry points use. The payer and payee header fields are
 * saved to an XML file before each create and restored from it when the dialog opens.
 */
package com.milatec.gl.other.incomefunds.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.other.incomefunds.dto.IncomeAutoFundsDTO;
import com.milatec.gl.other.incomefunds.dto.IncomeFundsCondDTO;
import com.milatec.gl.other.incomefunds.ibs.IIncomeFunds;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.voucher.voumanagenew.ui.GTreeAssistInput;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;

/**
 * Callers construct it with the bill-type configuration, show it, and read `getIsConfirm()`
 * afterwards; that configuration object is also changed and sent to the server on create.
 */
public class AutoIncomeFundsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private FComboBox monthComBo = new FComboBox("    月份");
	private FCheckBox keepVouCheckBox = new FCheckBox("含未记账");
	/**
	 * Checked by default in `initConditionUI`; while checked, `filterDataSet` hides rows whose
	 * `bal_money` is zero.
	 */
	private FCheckBox filterZeroCheckBox = new FCheckBox("余额不为零");
	// 会计科目
	private FTreeAssistInput as_tree = new FTreeAssistInput("会计科目");
	// 预算单位树形核算
	private FTreeAssistInput en_tree = new FTreeAssistInput("预算单位");
	// 收入分类树形核算
	private FTreeAssistInput in_bs_tree = new FTreeAssistInput("收入分类");
	// 查询按钮
	private FButton buttonQuery = CustomButton.getToolButton("查询/search.gif");
	// 生成按钮
	private FButton buttonCreate = CustomButton.getToolButton("生成/shengcheng.gif");
	// 定位按钮
	private FButton buttonPos = CustomButton.getToolButton("定位/dingwei.gif");
	// 退出按钮
	private FButton buttonQuit = CustomButton.getToolButton("退出/exit.gif");
	// 操作工具条
	private FToolBar toolBar = new FToolBar();

	// 过滤条件面板,包括过滤月份,会计科目,收入分类
	private FPanel conditionPanel = new FPanel();
	// 生成收入缴款书界面的大面板
	private FPanel mainPanel = new FPanel();
	// 主上面辖区面板
	private FPanel payeePanel = new FPanel();
	// 左边收款单位
	private JLabel lblRecEn = new JLabel("<html>收<br>款<br>单<br>位<br></html>", 4);
	/**
	 * The HTML breaks stack the characters vertically; the alignment argument 4 is
	 * `SwingConstants.RIGHT`.
	 */
	private JLabel lblPayEn = new JLabel("<html>缴<br>款<br>单<br>位<br></html>", 4);
	// 用于存放lblRecEn的面板
	private FPanel recENTitlePanel = new FPanel();

	/**
	 * Holds `lblPayEn` in a titled border, like `recENTitlePanel` does for `lblRecEn`.
	 */
	private FPanel payENTitlePanel = new FPanel();
	// 收款单位辖区
	private FPanel recENPanel = new FPanel();

	/**
	 * Wraps `payeepanel` with an empty `FLabel` below it, like `recENPanel` does for `paypanel`.
	 */
	private FPanel payENPanel = new FPanel();
	// 收款单位辖区面板
	private FPanel paypanel = new FPanel();
	// 缴款单位辖区面板
	private FPanel payeepanel = new FPanel();
	// 入账金融机构
	private FPanel oppanel = new FPanel();
	// 缴款单位账号
	private FTextField payout_account_no = new FTextField("账户：");
	// 缴款单位名称
	private GTreeAssistInput payout_account_name = new GTreeAssistInput();
	// 缴款单位开户行
	private FTextField payout_account_bank = new FTextField("开户行：");
    //财政机关
	private FTextField finaSector=new FTextField("财政机关：");
	//预算级次
	private FTextField budgetLevel=new FTextField("预算级次：");
	//收款国库
	private FTextField gatherTreaSury=new FTextField("收款国库：");
	// 辖区面板分隔器
	private FSplitPane splitPane = new FSplitPane();
	// 收入缴款书明细的中文列字段
	private String inComeCnField[] = { "预算单位", "收入分类", "收入金额", "已缴款金额", "余额",
			"本次缴款金额" };
	// 收入缴款书明细的英文列字段
	private String inComeEnField[] = { "en_id", "in_bs_id",
	        "income_money", "pay_money", "bal_money", "bill_money" };
	// 月份
	private static final String MONTH = "01#1月份+02#2月份+03#3月份+04#4月份+05#5月份+06#6月份+07#7月份+08#8月份+09#9月份+10#10月份+11#11月份+12#12月份";
	// 远程调用
	private IIncomeFunds incomeService = (IIncomeFunds) BusinessFactory
			.getIncomeFunsService();
	/**
	 * Used to turn unit and income-class ids into display names for error messages, and to match
	 * element codes during locate.
	 */
	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();
	// 明细表格
	private FTable detailTble = new FTable();
    //参数配置
    private ParamConfigDTO paramConfigDto=null;
    /**
     * Large centred heading that shows `CONFIGNAME`.
     */
    private FLabel lblTitle=new FLabel();
	// 单据编号
    private FPanel billpanel=new FPanel();
    /**
     * Right-aligned row that holds `bill_no` and the trailing `noLabel`.
     */
    private FPanel billNoPanel=new FPanel();
	/**
	 * Starts at today's date; its value is copied into every bill that is created.
	 */
	protected FTimeChooser bill_date=new FTimeChooser("单据日期：");
	/**
	 * Shown as the dialog heading.
	 */
	private static final String CONFIGNAME="收入缴款书";//参数配置名称
    /**
     * Read-only; shows the last six characters of the number returned by `getMaxBillNo`.
     */
    protected FTextField bill_no=new FTextField("第");//单号
    protected FTextField chinaLb=new FTextField();//lable
    protected JLabel noLabel=new JLabel("号");//後lable
    /**
     * Used both as the key for `getMaxBillNo` and as the bill type of every created bill.
     */
    private static final String CONFIGCODE="999999";//参数配置code
    /**
     * Rows from the last query in full. Filtering builds a new list for the table, so these rows
     * stay intact when the zero-balance checkbox is toggled.
     */
    private List result = new ArrayList();
    //导出附加用户信息的xml文件名称
    private static final String AUTOFILENAME="AUTOINCOMEBILL";
    // 跳转结果行对象
    private Map selectMap = null;
    /**
     * Set to true after the Create button's handler runs, and to false by Quit.
     */
    private boolean isConfirem = false;
	public boolean getIsConfirm() {
		return isConfirem;
	}
    /**
     * Kept only so that `close()` can remove `cl` from the same toolkit.
     */
    private Toolkit toolkit = null;
    private CapListener cl;
	/**
	 * Modal over `Global.mainFrame`; `initUI` already calls the income service, so building the
	 * dialog needs the service to be reachable.
	 */
	public AutoIncomeFundsDialog(ParamConfigDTO paramConfigDto) {
		super(Global.mainFrame, true);
		super.setTitle("自动生成缴款书");
		this.paramConfigDto=paramConfigDto;
		initUI();
		initGlobalKey();
	}

	/**
	 * 创建收款明细列表并初始化
	 * 
	 * @return
	 */
	private FTable createIncomeTable() {
		// Checked rows are the ones `createEvent` turns into bills; clicking a row does not toggle
		// its checkbox.
		detailTble.setIsCheck(true);
		detailTble.setCheckBoxAffectedByClickRow(false);
		// The sum row shifts view indices by one, which is why the locate code adds and subtracts
		// one when this is on.
		detailTble.setShowSumRow(true);
		// Column titles and ids are paired by index, so both arrays must keep the same length and
		// order.
		for (int i = 0; i < inComeCnField.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(inComeCnField[i]);
			col.setId(inComeEnField[i]);
			// Id columns are rendered through read-only tree inputs, so the cell holds the id
			// while showing the element name.
			if (inComeEnField[i].equals("en_id")) {
				col.setEditable(false);
				col.addControl(makeTreeAssistInput("EN"));
				col.setWidth(200);
			} else if (inComeEnField[i].equals("in_bs_id")) {
				col.setEditable(false);
				col.addControl(makeTreeAssistInput("IN_BS"));
				col.setWidth(200);
			} else {
				// Only the amount to pay this time can be edited; every numeric column is totalled
				// in the sum row.
				if (inComeEnField[i].equals("bill_money")) {
					col.setEditable(true);
				} else {
					col.setEditable(false);
				}
				col.addControl(new FDecimalField());
				col.setIsTotal(true);
			}
			detailTble.addColumn(col);
		}
		return detailTble;
	}

	/**
	 * 获取一个树形的窗口
	 * 
	 * @param source
	 *            核算类型
	 * @return
	 */
	private FTreeAssistInput makeTreeAssistInput(String source) {
		// Small preferred size so the tree input fits inside a table cell.
		Dimension dimen = new Dimension(50, 20);
		GTreeAssistInput ele = new GTreeAssistInput();
		ele.setPreferredSize(dimen);
		ele.setSource(source);
		ele.setOnlyLeafCanBeSelected(true);
		ele.setIsNeedRight(false);
		// Restricts choices to elements that are not deleted and belong to the current year;
		// account subjects are further limited to the current set.
		String condition = " and is_deleted=0 and set_year="
				+ Global.getSetYear();
		if (source.toUpperCase().equals("AS")) {
			condition += " and st_id = '" + Global.getSetId() + "' ";
		}
		ele.setSearchCondition(condition);
		// Leaf-only selection is set both before and after the search condition; the second call
		// has the same value.
		ele.setIsSetValueByExistingData(false);
		ele.setOnlyLeafCanBeSelected(true);
		return ele;
	}

	/**
	 * The condition controls and table columns must exist before `initListeners` attaches handlers
	 * to them; `initMaxBillNo` runs last and makes a remote call.
	 */
	private void initUI() {
		initToolBar();
		conditionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		payeePanel.setLayout(new RowPreferedLayout(15));
		mainPanel.setLayout(new BorderLayout());
		// 初始化过滤条件面板
		initConditionUI();
		// 初始化明细表
		createIncomeTable();
		// 初始化明细
		initDetailUI();
		// 初始化事件监听
		initListeners();
		mainPanel.add(conditionPanel, BorderLayout.NORTH);
		mainPanel.add(splitPane, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.setBounds(100, 100, 850, 600);
		initMaxBillNo();
		// 设置定位、生成、查询快捷键并加提示
		buttonQuery.setMnemonic('Q');
		buttonQuery.setToolTipText("ALT + Q");
		buttonCreate.setMnemonic('C');
		buttonCreate.setToolTipText("ALT + C");
		buttonPos.setMnemonic('P');
		buttonPos.setToolTipText("ALT + P");
		buttonQuit.setMnemonic('Q');
		buttonQuit.setToolTipText("ALT + Q");
	}
	/**
	 * Takes the trailing six characters, e.g. "AB000123" shows "000123"; a returned value shorter
	 * than six characters makes `substring` throw.
	 */
	private void initMaxBillNo(){
		String payBillNo=incomeService.getMaxBillNo(CONFIGCODE);
		bill_no.setValue(payBillNo.substring(payBillNo.length()-6));
	}
	/**
	 * 创建工具条
	 */
	private void initToolBar() {
		toolBar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		toolBar.setBorder(BorderFactory.createTitledBorder(""));
		// Buttons appear in this order: Quit, Query, Create, Locate.
		toolBar.addControl(buttonQuit);
		toolBar.addControl(buttonQuery);
		toolBar.addControl(buttonCreate);
		toolBar.addControl(buttonPos);
	}

	/**
	 * 初始化过滤条件面板
	 */
	private void initConditionUI() {
		// Puts the checkbox text to the right of the box.
		keepVouCheckBox.setTitlePosition("Right");
		filterZeroCheckBox.setTitlePosition("Right");
		// 初始化月份
		monthComBo.setRefModel(MONTH);
		monthComBo.setProportion(0.5f);
		// Zero balances are hidden by default, so the first query already shows filtered rows.
		filterZeroCheckBox.setValue(Boolean.valueOf(true));
		// 初始化会计科目
		String condition = " and is_deleted=0 and set_year="
				+ Global.getSetYear();
		// Only subjects of the current set can be chosen, matching what `makeTreeAssistInput` does
		// for source "AS".
		condition += " and st_id = '" + Global.getSetId() + "' ";
		as_tree.setSearchCondition(condition);
		as_tree.setOnlyLeafCanBeSelected(true);
		as_tree.setIsNeedRight(false);
		as_tree.setSource("AS");
		as_tree.setProportion(0.3f);
		// 初始化预算单位
		en_tree.setOnlyLeafCanBeSelected(true);
		en_tree.setIsNeedRight(false);
		en_tree.setSource("EN");
		// Several units can be checked; their text is then a ';'-separated list that
		// `packSelectValue` parses.
		en_tree.setIsCheck(true);
		en_tree.setProportion(0.3f);
		// 收入分类
		in_bs_tree.setOnlyLeafCanBeSelected(true);
		in_bs_tree.setIsNeedRight(false);
		in_bs_tree.setSource("IN_BS");
		in_bs_tree.setIsCheck(true);
		in_bs_tree.setProportion(0.3f);
		// The bill number is display-only; the user cannot type one.
		bill_no.setEditable(false);
		bill_no.setEnabled(false);
		as_tree.setPreferredSize(new Dimension(165, 20));
		en_tree.setPreferredSize(new Dimension(165, 20));
		in_bs_tree.setPreferredSize(new Dimension(165, 20));
		monthComBo.setPreferredSize(new Dimension(110, 20));
		keepVouCheckBox.setPreferredSize(new Dimension(80, 20));
		filterZeroCheckBox.setPreferredSize(new Dimension(110, 20));
		conditionPanel.add(monthComBo);
		conditionPanel.add(keepVouCheckBox);
		conditionPanel.add(filterZeroCheckBox);
		conditionPanel.add(as_tree);
		conditionPanel.add(en_tree);
		conditionPanel.add(in_bs_tree);
	}

	/**
	 * 格式化2lab标签
	 */
	protected void adjLabPosition() {
		// Assumes the first child of each field is its `JLabel` title; a field with another first
		// child would fail this cast.
		JLabel label = (JLabel) payout_account_name.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label = (JLabel) payout_account_no.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label = (JLabel) payout_account_bank.getComponent(0);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		
        label=(JLabel)finaSector.getComponent(0);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label=(JLabel)budgetLevel.getComponent(0);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label=(JLabel)gatherTreaSury.getComponent(0);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * 初始化缴款单位辖区，
	 * 初始化4个信息面板，缴款单位，收入缴款书标题，
	 * 缴款单位，收款基本信息，收入缴款明细
	 */
	private void initDetailUI() {
		// Labels are right-aligned before the fields are placed in panels.
		adjLabPosition();
		payout_account_name.setTitle("全称：");
		// The payee name picks from bank-account elements; selecting one fills account number and
		// bank through the listener in `initListeners`.
		payout_account_name.setSource("BAC");
		//从本地保存的xml文件中获取最后一次填写的数据
		Object object=initLocalXMLToObj();
		if (object!=null) {
			NoBudgetPayDTO modelDto=(NoBudgetPayDTO)object;
			// The stored DTO fields map to controls in the same way that `saveLocalObjToXml` fills
			// them, so values round-trip: budget level in `pay_account_no`, finance sector in
			// `pay_account_name`, treasury in `pay_account_bank`, and the payee fields in the
			// `receipt_*` fields.
			budgetLevel.setValue(modelDto.getPay_account_no());
			finaSector.setValue(modelDto.getPay_account_name());
			gatherTreaSury.setValue(modelDto.getPay_account_bank());
			payout_account_name.setValue(modelDto.getReceipt_account_id());
			payout_account_no.setValue(modelDto.getReceipt_account_no());
			payout_account_bank.setValue(modelDto.getReceipt_account_bank());
		}
		paypanel.setBorder(BorderFactory.createTitledBorder("收款单位"));
		payeepanel.setBorder(BorderFactory.createTitledBorder("缴款单位"));
		recENPanel.setLayout(new BorderLayout());
		payENPanel.setLayout(new BorderLayout());
		recENTitlePanel.setLayout(new BorderLayout());
		payENTitlePanel.setLayout(new BorderLayout());
		recENTitlePanel.add(lblRecEn);
		payENTitlePanel.add(lblPayEn);
		payENTitlePanel.setBorder(BorderFactory.createTitledBorder(""));
		recENTitlePanel.setBorder(BorderFactory.createTitledBorder(""));
		oppanel.setBorder(BorderFactory.createTitledBorder(""));
		recENPanel.add(paypanel, BorderLayout.CENTER);
		recENPanel.add(new FLabel(), BorderLayout.SOUTH);
		payENPanel.add(payeepanel, BorderLayout.CENTER);
		payENPanel.add(new FLabel(), BorderLayout.SOUTH);
		
		paypanel.setLayout(new RowPreferedLayout(25));
		oppanel.setLayout(new RowPreferedLayout(30));
		payeepanel.setLayout(new RowPreferedLayout(25));
		payeepanel.add(payout_account_name, new TableConstraints(1, 25));
		payeepanel.add(payout_account_no, new TableConstraints(1, 25));
		payeepanel.add(payout_account_bank, new TableConstraints(1, 25));
		payeepanel.add(new FLabel(), new TableConstraints(1, 25));
		// Account number and bank are read-only because they come from the selected account name.
		payout_account_no.setEditable(false);
		payout_account_no.setEnabled(false);
		payout_account_bank.setEnabled(false);
		payout_account_bank.setEditable(false);
		paypanel.add(finaSector, new TableConstraints(1, 25));
		paypanel.add(budgetLevel, new TableConstraints(1, 25));
		paypanel.add(gatherTreaSury, new TableConstraints(1, 25));
		paypanel.add(new FLabel(), new TableConstraints(1, 25));
		
		
		billpanel.setLayout(new RowPreferedLayout(30));
		billNoPanel.setLayout(new RowPreferedLayout(30));
		billpanel.add(new FLabel(),new TableConstraints(1, 8));
		bill_date.setProportion(0.3f);
		billpanel.add(bill_date, new TableConstraints(1, 9));
		billpanel.add(new FLabel(),new TableConstraints(1, 5));
		//单号
		billNoPanel.add(new FLabel(), new TableConstraints(1, 20));
		// Date is formatted with `DateUtil.dateToString` for today.
		bill_date.setValue(DateUtil.dateToString(new Date()));
		billNoPanel.add(bill_no,new TableConstraints(1, 4));
		billNoPanel.add(noLabel,new TableConstraints(1, 2));
		//标题
		lblTitle.setFontSize(22);
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitle.setText(CONFIGNAME);
		//缴款单位信息
		payeePanel.add(lblTitle, new TableConstraints(2, 15));
		payeePanel.add(new FLabel(), new TableConstraints(1, 1));
		payeePanel.add(billpanel,new TableConstraints(1, 13));
		payeePanel.add(new FLabel(), new TableConstraints(1, 1));
		payeePanel.add(new FLabel(), new TableConstraints(1, 1));
		payeePanel.add(billNoPanel,new TableConstraints(1, 13));
		payeePanel.add(new FLabel(), new TableConstraints(1, 1));
		payeePanel.add(new FLabel(), new TableConstraints(5, 2));
		payeePanel.add(recENPanel, new TableConstraints(5, 5));
		payeePanel.add(payENPanel, new TableConstraints(5, 5));
		payeePanel.add(new FLabel(), new TableConstraints(5, 2));
		// 缴款单位表格信息
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 10));
		splitPane.setTopComponent(payeePanel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(createIncomeTable(), BorderLayout.CENTER);
		splitPane.setBottomComponent(panel);
		splitPane.setDividerLocation(220);

	}

	/**
	 * 初始化事件监听
	 */
	private void initListeners() {
		// The confirm flag is set once `createEvent` returns, whether it saved bills or stopped at
		// a validation message.
		buttonCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				createEvent();
				isConfirem = true;
			}
		});
		buttonPos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				posEvent();
			}
		});
		buttonQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				queryEvent();
			}
		});
		// Toggling the zero filter re-filters the cached `result` with no new server call.
		filterZeroCheckBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				filterDataSet(result);
			}

		});
        // Copies `account_no` and `bank_name` from the selected account record into the read-only
        // fields.
        payout_account_name.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent event) {
                XMLData payData=payout_account_name.getSelectedData();
                String account_no=(String)payData.get("account_no");
                String bankname=(String)payData.get("bank_name");
                payout_account_bank.setValue(bankname);
                payout_account_no.setValue(account_no);
            }
        });
        //退出按钮监听事件
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes with `dispose()`, not `close()`, so the F3 key listener added in
                // `initGlobalKey` stays registered.
                AutoIncomeFundsDialog.this.dispose();
                isConfirem = false;
            }
        });
	}

	/**
	 * Builds the server query from the month, the two checkboxes and the three element filters,
	 * keyed "AS", "EN" and "IN_BS".
	 */
	private IncomeFundsCondDTO getCondDTO() {
		IncomeFundsCondDTO condDto = new IncomeFundsCondDTO();
		condDto.setMonth((String) monthComBo.getValue());
		condDto.setContainNoKeepVou((Boolean) keepVouCheckBox.getValue());
		condDto.setNotShowZero((Boolean) filterZeroCheckBox.getValue());
		condDto.getConMap().put("AS", packSelectValue(as_tree.getText()));
		condDto.getConMap().put("EN", packSelectValue(en_tree.getText()));
		condDto.getConMap().put("IN_BS", packSelectValue(in_bs_tree.getText()));
		return condDto;
	}

	/**
	 * 生成单位一串号
	 * 
	 * @param text
	 * @return
	 */
	private String packSelectValue(String text) {
		// No selection gives an empty filter string.
		if (text == null || text.equalsIgnoreCase(""))
			return "";
		String result = "";
		// Each entry looks like "code name" and only the code is kept. "001 Cash" gives 001
		// unquoted, while "001 Cash;002 Bank" gives '001','002', a quoted comma list.
		String[] values = text.split(";");
		if (values.length == 1) {
			return values[0].split(" ")[0];
		}
		for (int i = 0; i < values.length; i++) {
			result += "'" + values[i].split(" ")[0] + "',";
		}
		// Drops the trailing comma left by the loop.
		if (result.indexOf(",") != -1)
			result = result.substring(0, result.lastIndexOf(","));
		return result;
	}
	/**
	 * 查询事件
	 */
	private void queryEvent() {
		// An account subject is required; without one no query is sent.
		if (as_tree.getValue() == null || ((String) as_tree.getValue()).equals("")) {
			DialogUtil.showMessageBox("请选择缴款的会计科目.");
			return;
		}
		List autoIncomeList = incomeService.LoadIncomeFundsBill(getCondDTO());
		// The same list object is cleared and refilled, so the filter listener always sees the
		// latest query.
		result.clear();
		for (int i = 0; autoIncomeList != null && i < autoIncomeList.size(); i++) {
			IncomeAutoFundsDTO fundsDto = (IncomeAutoFundsDTO) autoIncomeList
					.get(i);
			XMLData xmldata = null;
			try {
				// Each DTO becomes an `XMLData` row whose keys match the table column ids; a
				// conversion error is logged and a null entry is added.
				xmldata = PropertiesUtil.getData(fundsDto);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result.add(xmldata);
		}
		// The table is filled only through the filter, so the checkbox state applies right away.
		filterDataSet(result);
	}

	/**
	 * 过滤会显示余额为零的缴款书明细
	 * 
	 * @param result
	 */
	private void filterDataSet(List result) {
		List newResult = new ArrayList();
		boolean isZero = (Boolean) filterZeroCheckBox.getValue();
		// With the filter off, all cached rows are shown as they are.
		if (!isZero) {
			detailTble.setData(result);
			return;
		}
		for (int i = 0; i < result.size(); i++) {
			XMLData data = (XMLData) result.get(i);
			String bal_money = (String) data.get("bal_money");
			// A row is kept only when its balance, parsed from a string, is non-zero, e.g. "0.00"
			// is dropped and "15.5" is kept.
			if (NumberUtil.toDouble(bal_money) != 0 && isZero) {
				newResult.add(data);
			}
		}
		detailTble.setData(newResult);

	}

	/**
	 * Caches the DTO class after the first lookup so later conversions reuse it.
	 */
	private static Class incomeAutoFundsDtoClass;
	/**
	 * 将所要生成的缴款书作为payDto传进去批量保存
	 */
	private void createEvent() {

		// Only rows whose checkbox is ticked are turned into bills.
		List bills = detailTble.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox("请选择要自动生成的收入缴款书.");
			return;
		}
        // The header fields are saved locally before validation, so they persist even if a row is
        // then rejected.
        saveLocalObjToXml();
		List newBills = new ArrayList();
		List inputBills = new ArrayList();
		for (int i = 0; i < bills.size(); i++) {
			IncomeAutoFundsDTO fundsDTO = null;
			try {
				fundsDTO = (IncomeAutoFundsDTO) PropertiesUtil.getData(
						(XMLData) bills.get(i),
						(incomeAutoFundsDtoClass == null) ? (incomeAutoFundsDtoClass = classForName("com.milatec.gl.other.incomefunds.dto.IncomeAutoFundsDTO"))
								: incomeAutoFundsDtoClass);
				newBills.add(fundsDTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 对金额大于余额和小于零进行判断
			if (fundsDTO.getBill_money().doubleValue() <= 0) {

				CommonElementDto comEnDto = eleService.findEleValue("", "EN", fundsDTO.getEn_id());
				CommonElementDto comInBsDto = eleService.findEleValue("", "IN_BS", fundsDTO.getIn_bs_id());
				DialogUtil
						.showMessageBox("预算单位为" + comEnDto.getChr_name() + ",收入分类为"
								+ comInBsDto.getChr_name()
								+ "的缴款金额不能小于等于零");
				return;
			}
			// An amount above the row's income money also aborts the batch, e.g. income 100 and
			// amount 120 stops creation.
			if (fundsDTO.getBill_money().doubleValue() > fundsDTO.getIncome_money()
					.doubleValue()) {
				CommonElementDto comEnDto = eleService.findEleValue("", "EN", fundsDTO.getEn_id());
				CommonElementDto comInBsDto = eleService.findEleValue("", "IN_BS", fundsDTO.getIn_bs_id());
				DialogUtil
						.showMessageBox("预算单位为" + comEnDto.getChr_name() + ",收入分类为"
								+ comInBsDto.getChr_name() + "缴款金额不能小于余额");
				return;
			}
			// One bill per checked row. Number and print fields start empty, and the header and
			// date fields are shared by all bills of the batch.
			NoBudgetPayDTO payDto = new NoBudgetPayDTO();
			payDto.setSt_id(Global.getSetId());
			payDto.setBill_no("");
			payDto.setPrint_bill_id("");
			payDto.setPrint_bill_no("");
			payDto.setPrint_date("");
     		payDto.setBill_date((String) bill_date.getValue());
            payDto.setPay_account_id("");
            // The mapping of header controls to DTO fields is the same one used by
            // `saveLocalObjToXml`.
            if (finaSector.getValue() != null) {
                String finaName=(String)finaSector.getValue();//缴款单位名称
                if (finaName!=null)
                  payDto.setPay_account_name(finaName);
            }
            if (budgetLevel.getValue() != null)
              payDto.setPay_account_no((String) budgetLevel.getValue());//缴款单位账号
            if (gatherTreaSury.getValue() != null)
              payDto.setPay_account_bank((String) gatherTreaSury.getValue());//缴款单位开户行
            payDto.setBill_type(CONFIGCODE);
            if (payout_account_no.getValue() != null)
              payDto.setReceipt_account_no((String) payout_account_no.getValue());//收款单位账号
            if (payout_account_name.getValue() != null) {
                payDto.setReceipt_account_id((String) payout_account_name.getValue());//收款单位名称
                // The payee account name is the second space-separated token of the displayed
                // text, e.g. "B01 Bank" gives "Bank"; a name that itself contains spaces keeps
                // only its first word.
                String account_name=payout_account_name.getText();
                if (account_name!=null) {
                   String[] name=account_name.split(" ");
                   if (name!=null&&name.length>1) {
                     payDto.setReceipt_account_name(name[1]);
                   }
                }
            }
            if (payout_account_bank.getValue() != null)
                payDto.setReceipt_account_bank((String) payout_account_bank.getValue());//收款单位开户行
			if (fundsDTO != null) {
				payDto.setBill_money(fundsDTO.getBill_money());//缴款金额
			}
			payDto.setRg_code(Global.getCurrRegion());
			payDto.setEn_id(fundsDTO.getEn_id());
			payDto.setIn_bs_id(fundsDTO.getIn_bs_id());
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			// Each bill takes its unit and income class from its row, and the bill type code from
			// the configuration.
			payDto.setCreate_type("1");
			inputBills.add(payDto);
		}

		// 批量添加缴款书
		try {
            // The operation names are written into the shared configuration object before it is
            // sent along with the batch.
            paramConfigDto.setOperCnName("录入");
            paramConfigDto.setOperEnName("INPUT");
			List incomeList = incomeService.savePayBill(inputBills,paramConfigDto);
			String msg = "";
			if (incomeList != null) {
				// Lists each saved bill's number and amount; the amount passes through
				// `holdNumberByFlag` with argument 2.
				msg = "<html>共生成" + incomeList.size() + "条收入缴款书<br>";
				for (int i = 0; i < incomeList.size(); i++) {
					NoBudgetPayDTO tempDto = (NoBudgetPayDTO) incomeList
							.get(i);
					msg += "单号：" + tempDto.getNo() + ",金额："
							+ NumberUtil.holdNumberByFlag(tempDto.getBill_money().toString(),
									2) + "<br>";
				}
				msg += "</html>";
			}
			// When the service returns null, the message box is shown with an empty string.
			DialogUtil.showMessageBox(msg);
		} catch (Exception e) {
			DialogUtil.showMessageBox(e.getMessage());
			e.printStackTrace();
			return;
		}
		// Success ends with a confirmation and `dispose()`, which also skips `close()`.
		DialogUtil.showMessageBox("自动生成收入缴款书成功.");
		dispose();
	}
	/**
	 * 定位事件
	 */
	private void posEvent() {
		// The locate dialog is given this dialog as its owner.
		OrientationDialog oDialog = new OrientationDialog(this);
		oDialog.setVisible(true);
	}
	
	 /**
	 * set row be selected
	 * 
	 * @param map
	 */
	public void setRowSelected(Map map) {
		// The map is kept so F3 can repeat the same search through `setRowSelectedForNext`.
		selectMap = map;

		if (selectMap == null || selectMap.isEmpty())
			return;
		// Only the first entry of the map is used: its key names the column and its value is
		// searched for.
		String key = (String) selectMap.keySet().toArray()[0];
		String value = (String) selectMap.get(key);

		List dataList = detailTble.getData();
		int row = detailTble.getCurrentRowIndex();
		int rows = detailTble.getRowCount();
		// Converts to indices that count the sum row, which `selectRow` and `setSelectionInterval`
		// expect.
		if (detailTble.isShowSumRow()) {
			rows = rows + 1;
			row = row + 1;
		}
		if (dataList == null || dataList.size() == 0) {
			DialogUtil.showMessageBox("没有符合条件的数据！");
			return;
		}

		// Searches from the row after the current one to the end, then wraps to search from the
		// top up to the current row.
		if (selectRow(row + 1, rows, key, value))
			return;
		if (selectRow(0, row + 1, key, value))
			return;

		DialogUtil.showMessageBox("没有符合条件的数据！");
	}
	
	 /**
	 * set row selected by goto key
	 */
	public void setRowSelectedForNext() {
		if (null == selectMap || selectMap.isEmpty())
			return;
		List d = detailTble.getData();
		String key = (String) selectMap.keySet().toArray()[0];
		String value = (String) selectMap.get(key);

		// A current index of -1, with no sum row, is treated as row 0 below.
		int row = detailTble.getCurrentRowIndex();
		int rows = detailTble.getRowCount();
		if (detailTble.isShowSumRow()) {
			rows = rows + 1;
			row = row + 1;
		}

		if (row == -1)
			row = 0;
		if (d == null)
			return;

		if (selectRow(row + 1, rows, key, value))
			return;
		if (selectRow(0, row + 1, key, value))
			return;
	}

	/**
	 * Clears the selection first, so a failed search leaves no row selected.
	 */
	private boolean selectRow(int startRow, int endRow, String key, String value) {
		detailTble.clearSelection();
		// Index 0 is the sum row when shown, so scanning starts at 1.
		if (detailTble.isShowSumRow() && startRow == 0)
			startRow = 1;

		CommonElementDto eleDTO = null;
		Object columnValue;
		for (int i = startRow; i < endRow; i++) {
			// Looks up the column as the lowercased key plus "_id", e.g. "EN" becomes "en_id"; if
			// that fails, the key with its "_id" part removed is used.
			try {
				columnValue = DataTools.formatNull(detailTble.getValueAt(i,
						key.toLowerCase() + "_id"));
			} catch (Exception ex) {
				columnValue = DataTools.formatNull(detailTble.getValueAt(i, key
						.split("_id")[0]));
			}

			// Sum-row cells are skipped.
			if (columnValue instanceof SumRowValueTypes)
				continue;
			// Numbers and any column whose key ends in "money" are compared by numeric value; a
			// number that does not match moves on to the next row.
			if (columnValue instanceof Double
					|| columnValue instanceof java.lang.Float
					|| columnValue instanceof java.lang.Integer
					|| columnValue instanceof BigDecimal
					|| isMoneyCols(key)) {
				if (DataTools.todouble(columnValue) == DataTools.todouble(value)) {
					setSelectionInterval(i);
					return true;
				}
				continue;
			}

			String strs = (String) DataTools.formatNull(DataTools
					.toString(columnValue));
			// Text cells match when they contain the searched value anywhere.
			if (strs.indexOf(value) != -1) {
				setSelectionInterval(i);
				return true;
			}
			// Otherwise the value is looked up as an element, and the cell matches when it starts
			// with that element's id.
			eleDTO = (CommonElementDto) eleService.findEleValue("",
					key.split("_id")[0], value);
			if (eleDTO != null) {
				strs = columnValue.toString().trim();
				if (strs != null && !strs.equals("") && strs.startsWith(eleDTO.getChr_id())) {
					setSelectionInterval(i);
					return true;
				}
			}
		}// end for

		return false;
	}

	/**
	 * True for keys such as "bal_money" or "bill_money".
	 */
	private boolean isMoneyCols(String key) {
		if (key.endsWith("money"))
			return true;
		else
			return false;
	}

	/**
	 * Turns the sum-row-adjusted index back into a real table row before selecting it.
	 */
	private void setSelectionInterval(int row) {
		if (detailTble.isShowSumRow())
			row--;
		detailTble.setRowSelectionInterval(row, row);
		
		int tableHeight = detailTble.getHeight();
		// The table has locked and active parts, and both are scrolled to the selected row.
		setSelectionInterval(detailTble.getLeftLockedTable(), row, tableHeight);
		setSelectionInterval(detailTble.getRightActiveTable(), row, tableHeight);
	}

	/**
	 * Scrolls the row toward the middle of the view. With a height of 400 and a row at y=500, y
	 * becomes 500-200+30=330 and the rectangle grows by 400.
	 */
	private void setSelectionInterval(JTable table, int row, int height) {
		Rectangle rect = table.getCellRect(row, 0, true);
		int halfTableHeight = height / 2;
		if (rect.y - halfTableHeight > 0) {
			rect.y = (rect.y - halfTableHeight) + 30;
			rect.height = rect.height + (halfTableHeight * 2);
		}
		table.scrollRectToVisible(rect);
	}
	
	/**
	 * The only place that removes the global key listener before disposing.
	 */
	public void close() {
		if (toolkit != null)
			toolkit.removeAWTEventListener(cl);
		super.dispose();
	}
	
	protected void initGlobalKey() {
		// A toolkit-level listener receives key events from every window of the application, not
		// only from this dialog.
		toolkit = Toolkit.getDefaultToolkit();
		cl = new CapListener();
		toolkit.addAWTEventListener(cl, AWTEvent.KEY_EVENT_MASK);
	}
	
	class CapListener implements AWTEventListener {
		public void eventDispatched(AWTEvent e) {
			// Relies on `KeyEvent.paramString()` putting the event type first and the key text
			// third, so an F3 press reads "KEY_PRESSED" and "keyText=F3".
			String param = e.paramString();
			if (DataTools.isNull(param))
				return;
			String[] p = param.split(",");
			if ("KEY_PRESSED".equals(p[0]) && "keyText=F3".equals(p[2])) {
				setRowSelectedForNext();
			}
		}
	}  // end CapListener class 
	/**
	 * 自动生成缴款书界面的缴款单位信息，存储到本地一个xml文件中
	 */
	protected void saveLocalObjToXml(){
       XMLExportor export=new XMLExportor();
       // One file per set code, overwritten each time the user creates bills.
       export.setExpFileName(AUTOFILENAME+Global.getSetCode());
       export.setIsCoverSameFile(true);
       // Only the header fields are stored; amounts and rows are not.
       NoBudgetPayDTO payDto=new NoBudgetPayDTO();
       payDto.setPay_account_id("");
        if (finaSector.getValue() != null) {
            String finaName=(String)finaSector.getValue();//缴款单位名称
            if (finaName!=null)
              payDto.setPay_account_name(finaName);
        }
        if (budgetLevel.getValue() != null)
          payDto.setPay_account_no((String) budgetLevel.getValue());//缴款单位账号
        if (gatherTreaSury.getValue() != null)
          payDto.setPay_account_bank((String) gatherTreaSury.getValue());//缴款单位开户行
        if (payout_account_no.getValue() != null)
          payDto.setReceipt_account_no((String) payout_account_no.getValue());//收款单位账号
        if (payout_account_name.getValue() != null) {
            payDto.setReceipt_account_id((String) payout_account_name.getValue());//收款单位名称
            String account_name=payout_account_name.getText();
            if (account_name!=null) {
               String[] name=account_name.split(" ");
               if (name!=null&&name.length>1) {
                 payDto.setReceipt_account_name(name[1]);
               }
            }
        }
        if (payout_account_bank.getValue() != null)
            payDto.setReceipt_account_bank((String) payout_account_bank.getValue());//收款单位开户行
        try {
        	export.exportFile(payDto);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * 从本地存储的xml文件中，获取上一次填写的缴款单位数据
	 * 
	 * @return
	 */
	protected Object initLocalXMLToObj() {
		Object object = null;
		try {
			// Looks only in the user's home directory. A missing or unreadable file is logged and
			// gives null.
			String defaultExpPath = System.getProperty("user.home");
			File file = new File(defaultExpPath + "/" + AUTOFILENAME
					+ Global.getSetCode() + ".xml");
			Document doc = XMLUtil.loadFile(file);
			object = (Object) XMLParser.parseDocToObject(doc);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}
	/**
	 * Turns a missing class into `NoClassDefFoundError`, keeping the original exception as its
	 * cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(e));
		}
	}
}
