/*
 * Builds a pooled transfer voucher: the user picks a month, one or more income accounts and a
 * target account, and the panel loads per-budget-unit rows from the TC voucher service into a
 * checkable table. From the checked leaf rows, it builds a GL voucher that is either previewed in
 * a dialog or inserted through the voucher service. The query condition built by getDataList is
 * shared state, reused by createAccBookCondDto, showNoZero, printing and the locally saved
 * settings. The make and print buttons stay disabled until a query returns rows. After a direct
 * insert, the form and query condition are written to a per-set XML file, which initDefaultValue
 * reads back on the next start.
 */
package com.milatec.gl.other.tcvoucher.ui;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.msg.GMessageBox;
import com.milatec.gl.core.base.msg.GMessageBoxEx;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.io.FileExportor;
import com.milatec.gl.core.util.io.XMLExportor;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherDTO;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherDetailAccDTO;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherQueryCondDTO;
import com.milatec.gl.other.tcvoucher.dto.VoucherBaseInfoDTO;
import com.milatec.gl.other.tcvoucher.ibs.ITCVoucherServices;
import com.milatec.gl.other.tcvoucher.ui.dialog.TCVoucherPrintDialog;
import com.milatec.gl.other.tcvoucher.ui.dialog.TCVoucherViewDialog;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <p>
 * Title: 统筹转账
 * </p>
 * <p>
 * Description: 统筹转账
 * </p>
 */
public class UITCVoucher extends FModulePanel {

	private static final long serialVersionUID = 1L;
	// /////////////////////// 定义页面工具条
	private FToolBarPanel toolBarPanel = null;
	// /////////////////////// 定义查询区域
	private JPanel queryPanel;
	// /////////////////////// 定义分隔条

	private FSplitPane splitPane = null;

	/**
	 * Outer vertical split: the header (toolbar, query strip and base-info form) sits above the
	 * search bar and unit table.
	 */
	private FSplitPane mainSplitPane = null;

	// /////////////////////// 定义页面工具条按钮=======================

	// 定义查询按钮
	private FButton queryButton = CustomButton.getToolButton("查询/search.gif");
	// 定义生成按钮
	private FButton makeButton = CustomButton.getToolButton("生成/shengcheng.gif");
	// 定义打印按钮
	private FButton printButton = CustomButton.getToolButton("打印/print.gif");

	// ////////////////////定义查询区域============================
	// 会计期间

	private FComboBox voucherMonth = new FComboBox("月份：");

	// 是否含未记账

	private JCheckBox noChargeUp = new JCheckBox("含未记账");

	// 收入科目
	private FTreeAssistInput inComeTree = null;
	// 统筹目标科目
	private FTreeAssistInput targetTree = null;

	// /////////////////////// 定义凭证基本信息=======================

	// 凭证类别

	private FComboBox voucherType = new FComboBox("凭证类别：");

	// 凭证日期

	private FTimeChooser voucherDate = new FTimeChooser("凭证日期：");
	// 附件张数

	private FTextField bills = new FTextField("附件张数：");

	// 借方摘要

	private FTextField debitSummary = new FTextField("借方摘要：");

	// 借方科目

	private FTextField debitSubject = new FTextField("借方科目：");

	// 贷方摘要

	private FTextField creditSummary = new FTextField("贷方摘要：");

	// 贷方科目

	private FTreeAssistInput creditSubject = null;
	
	// /////////////////////// 定义查找区域=======================
	// 查找

	private FTextField search = new FTextField("查找：");

	// 是否仅显示本次统筹金额不为0的单位

	private JCheckBox noZero = new JCheckBox("仅显示本次统筹金额不为0的单位");
	
	// 生成凭证后的预览
	private JCheckBox viewVoucher = new JCheckBox("生成后即时预览凭证");

	// /////////////////////// 定义预算单位表=======================

	public FTable voucherDetialTable = new FTable();

	/**
	 * Condition built by the most recent getDataList call, null before the first query;
	 * createAccBookCondDto overwrites its two checkbox flags, and saveBaseInfoToLocal persists it.
	 */
	private TCVoucherQueryCondDTO dto;

	/**
	 * Rows last returned by the service; the same list is handed to the table, so the two hold the
	 * same data.
	 */
	private List voucherDetialList;

	/** 预算单位表标识 */
	public static final String[] voucherDetialId = { "enName", "tcPercent", "incomeMoney",
			"tcMoney", "payMoney", "thisTCMoney" };

	/** 预算单位表名称 */
	public static final String[] voucherDetialName = { "预算单位", "统筹比例", "收入金额", "统筹金额",
			"已统筹金额", "本次统筹金额" };

	/** 会计期间的范围，1月到12月 */
	private String month = "01#01月+02#02月+03#03月+04#04月+05#05月+06#06月+07#07月"
			+ "+08#08月+09#09月+10#10月+11#11月+12#12月";

	// //////////////////////////////用户选择条件集合///////////////////
	Map selectMap = null;
	// /////////////////////////////监听键盘响应＝＝＝＝＝＝＝＝＝＝＝＝＝
	private Toolkit toolkit = null;
	/**
	 * Global key listener created in initGlobalKey and removed again in close.
	 */
	private CapListener cl;

	//基本信息本地存储文件名
	private final String baseInfoLocalFileName="tcVoucherBaseInfo";
	
	/**
	 * Service that checks whether ratios are set, returns the per-unit rows and builds the unsaved
	 * GL voucher DTO.
	 */
	private ITCVoucherServices tcService = (ITCVoucherServices) BusinessFactory
			.getTCVoucherService();

	/**
	 * Element service used to expand parent income accounts into their leaves and to look up
	 * search values.
	 */
	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();
	
	/**
	 * Persists the generated voucher when immediate preview is switched off.
	 */
	private IGLVoucher voucherService = (IGLVoucher) BusinessFactory
		.getIGLVoucherService();

	/**
	 * 初始化界面
	 */
	public void initize() {
		// 初始化界面
		initUI();
		// 初始化事件监听
		initListeners();
		// 设置默认值
		initDefaultValue();
		// 查询前，打印、生成凭证的按钮为不可用，查询到有记录，才可操作
		initButtonStatus(false);
		
		//验证是否设置了统筹比例
		valiateSTIsSet();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		// ////////////////定义轮廓局部=========================
		// 公共区域
		JPanel topPanel = new JPanel(new BorderLayout());
		// 非公共区域
		JPanel bottomPanel = new JPanel(new BorderLayout());
		// 拖动条公共区域
		splitPane = new FSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// The inner split gives 70 px to the toolbar and query strip; the base-info form takes the
		// rest of the top area.
		splitPane.setDividerLocation(70);
		splitPane.setDividerSize(5);

		mainSplitPane = new FSplitPane();
		mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// At 240 px the header and form end and the unit table area begins.
		mainSplitPane.setDividerLocation(240);
		mainSplitPane.setDividerSize(5);

		// ////////////////定义公共区域上半部分==================================

		// 初始化工具条
		initToolBar();
		topPanel.add(toolBarPanel, BorderLayout.NORTH);
		// 初始化查询区域
		initQueryCond();
		topPanel.add(queryPanel, BorderLayout.CENTER);

		// ////////////////定义公共区域下半部分==================================

		bottomPanel.add(initTableCond(), BorderLayout.NORTH);
		bottomPanel.add(createTable(), BorderLayout.CENTER);

		// 定义分隔条
		splitPane.setTopComponent(topPanel);
		// Placing the form as the inner split's bottom puts it between the query strip and the
		// table.
		splitPane.setBottomComponent(initBaseInfo());

		mainSplitPane.setTopComponent(splitPane);
		mainSplitPane.setBottomComponent(bottomPanel);

		add(mainSplitPane);
	}

	/**
	 * 初始化工具条
	 */
	private void initToolBar() {
		try {
			toolBarPanel = createToolBar();
			toolBarPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
					10));
			// This titled border replaces the empty border set just above, so only the titled one
			// is in effect.
			toolBarPanel.setBorder(BorderFactory.createTitledBorder(""));
			// 添加查询按钮
			queryButton.setMnemonic('q');
			// The mnemonic gives the Alt+Q shortcut that the tooltip below advertises; the other
			// buttons follow the same pattern.
			toolBarPanel.addControl(queryButton);
			// 添加生成按钮
			makeButton.setMnemonic('c');
			toolBarPanel.addControl(makeButton);
			// 添加打印按钮
			printButton.setMnemonic('p');
			toolBarPanel.addControl(printButton);

			queryButton.setToolTipText("查询" + " Alt+Q");
			makeButton.setToolTipText("生成" + " Alt+C");
			printButton.setToolTipText("打印" + " Alt+P");

		} catch (ControlException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化查询区域
	 */
	private void initQueryCond() {
		// 初始化面板流水布局，所有范围都在一行
		queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 10));

		queryPanel.setBorder(new TitledBorder("查询方式"));
		// 设置会计期间

		voucherMonth.setPreferredSize(new Dimension(120, 23));
		queryPanel.add(voucherMonth);

		// 设置是否含未记账

		queryPanel.add(noChargeUp);

		// 设置收入科目

		inComeTree = makeTreeAssistInput("AS", "收入科目", true);

		// The income tree is built with checkboxes, so several accounts can be chosen; getDataList
		// reads them back through getAllSelectedDatas.
		queryPanel.add(inComeTree);

		// 设置统筹目标科目

		targetTree = makeTreeAssistInput("AS", "统筹目标科目", false);
		// Overrides the 0.3 proportion that makeTreeAssistInput sets for every tree input.
		targetTree.setProportion(0.4f);
		queryPanel.add(targetTree);

	}

	/**
	 * 初始化凭证基本信息要填写部分的页面
	 * 
	 * @return
	 */
	private JPanel initBaseInfo() {
		// Four grid rows: title, type/date/attachments, the debit pair and the credit pair.
		JPanel panel = new JPanel(new GridLayout(4, 1));
		panel.setPreferredSize(new Dimension(620, 10));
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 10));
		JLabel label = new JLabel("转账凭证基本信息");
		label.setFont(new Font("宋体", Font.BOLD, 20));
		panel1.add(label);
		panel.add(panel1);

		Dimension size = new Dimension(260, 20);

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 10));

		// 凭证类别

		voucherType.setProportion(0.4f);
		voucherType.setPreferredSize(new Dimension(175, 20));
		panel2.add(voucherType);

		// 凭证日期

		voucherDate.setProportion(0.4f);
		voucherDate.setPreferredSize(new Dimension(190, 20));
		panel2.add(voucherDate);

		// 设置附件张数
		bills.setProportion(0.6f);
		bills.setPreferredSize(new Dimension(113, 20));
		panel2.add(bills);

		panel.add(panel2);

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 10));

		// 借方摘要

		debitSummary.setProportion(0.27f);
		debitSummary.setPreferredSize(size);
		panel3.add(debitSummary);

		// 借方科目

		debitSubject.setPreferredSize(size);
		// Read-only: the target tree's value listener fills this field, and getVoucherBaseInfo
		// takes the debit account from the target tree, not from this text.
		debitSubject.setEditable(false);
		panel3.add(debitSubject);

		panel.add(panel3);

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 10));

		// 贷方摘要

		creditSummary.setProportion(0.27f);
		creditSummary.setPreferredSize(size);
		panel4.add(creditSummary);
		// ********************贷方科目******************************
		creditSubject = makeTreeAssistInput("AS", "贷方科目", false);
		panel4.add(creditSubject);
		panel.add(panel4);

		return panel;
	}

	/**
	 * 初始化预算单位表的查询条件
	 * 
	 * @return
	 */
	private JPanel initTableCond() {

		// Search box plus the two option checkboxes above the table.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 40, 10));
		// 提供按预算单位名称的查找功能

		search.setPreferredSize(new Dimension(150, 20));
		panel.add(search);

		// 是否仅显示本次统筹金额不为0的单位

		panel.add(noZero);
		panel.add(viewVoucher);
		return panel;
	}

	/**
	 * 初始化预算单位表
	 * 
	 * @return
	 */
	private FTable createTable() {

		// Spreads the screen width, less 210 px, over six columns. For a 1290 px screen,
		// (1290-210)/6 = 180 px each, after which enName is forced to 240 and tcPercent to 60.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (screenSize.width - 210) / voucherDetialName.length;
		// Adds a checkbox column. Row clicks do not toggle it, so the mouse listener's cascade
		// reacts only to the row's own check state.
		voucherDetialTable.setIsCheck(true);
		voucherDetialTable.setCheckBoxAffectedByClickRow(false);
		// Sorting is off because the cascade in the mouse listener assumes rows stay in code
		// order, with each parent followed by its descendants.
		voucherDetialTable.setSortable(false);
		for (int i = 0; i < voucherDetialName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setId(voucherDetialId[i]);// 列控件的ID标识
			col.setTitle(voucherDetialName[i]);// 列的标题
			col.setWidth(width);// 列的宽度
			if (voucherDetialId[i].equals("enName")) {
				col.setWidth(240);
			}
			if (voucherDetialId[i].equals("tcPercent")) {
				col.setWidth(60);
			}
			// 列在界面中显示的控件
			if (i > 1) {
				FDecimalField decimal = new FDecimalField();
				col.addControl(decimal);
			}
			voucherDetialTable.addColumn(col);
		}
		return voucherDetialTable;
	}

	/**
	 * 设置凭证基本信息要填充部分的默认值 以及查询条件部分的默认值
	 */
	private void initDefaultValue() {
		// 月份的初始化
		voucherMonth.setRefModel(month);

		voucherType.setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
		voucherDate.setValue(new Date());

		//读取上次查询的数据
		XMLImporter importer = new XMLImporter(baseInfoLocalFileName+"_"+Global.getSetCode()+".xml");
		try{
			List list = importer.importFile(VoucherBaseInfoDTO.class);
			if(list!=null&&list.size()>0){
				VoucherBaseInfoDTO baseDto=(VoucherBaseInfoDTO)list.get(0);
				if(baseDto!=null){
					//查询条件
					AccQueryCondDTO queryCondDto=baseDto.getQueryDto();
					if(queryCondDto!=null){
						if(validateNull(queryCondDto.getStartDate())){
							String startDate=queryCondDto.getStartDate();
							// Keeps the text between the first and last dash, so a start date
							// shaped year-03-01 yields "03", which matches a code in the month
							// model.
							startDate=startDate.substring(startDate.indexOf("-")+1,startDate.lastIndexOf("-"));
							voucherMonth.setValue(startDate);
						}
						noChargeUp.setSelected(queryCondDto.isContainNoKeepVou());
						if(queryCondDto.getConMap()!=null){
							Map conMap=queryCondDto.getConMap();
							if(validateNull(conMap.get("incomeId"))){
								String idsStr=conMap.get("incomeId").toString();
								// The saved incomeId is the quoted list from getEleCond ('a','b');
								// stripping the quotes and splitting gives the leaf ids to
								// re-check, including leaves that were expanded from parent
								// accounts.
								idsStr=idsStr.replaceAll("'","");
								String[] incomeIds=idsStr.split(",");
								inComeTree.setValue(incomeIds);
							}
							if(validateNull(conMap.get("targetId"))){
								targetTree.setValue(conMap.get("targetId"));
							}
						}
					}
					//基本信息
					if(validateNull(baseDto.getType_id()))voucherType.setValue(baseDto.getType_id());
					// The attachment count is restored unconditionally from the saved int.
					bills.setValue(new Integer(baseDto.getBills()));
					if(validateNull(baseDto.getDebitSummary())){
						debitSummary.setValue(baseDto.getDebitSummary());
					}
					// The saved debit id only gates this step; the text shown comes from
					// targetTree, which was set above from targetId.
					if(validateNull(baseDto.getDebitID()))debitSubject.setValue(targetTree.getText());
					
					if(validateNull(baseDto.getCreditSummary())){
						creditSummary.setValue(baseDto.getCreditSummary());
					}
					if(validateNull(baseDto.getCreditID()))creditSubject.setValue(baseDto.getCreditID());
					
				}
			}			
		}catch(Exception e){
			System.out.println("设置默认值出错！");
			e.printStackTrace();
		}

		// Both options are switched on after loading, whether or not a saved file was found.
		noZero.setSelected(true);

		viewVoucher.setSelected(true);

	}

	/**
	 * 查询前，打印、生成凭证的按钮为不可用，查询到有记录，才可操作
	 * 
	 * @param enable
	 */
	private void initButtonStatus(boolean enable) {

		// Only make and print are toggled here; the query button is governed by valiateSTIsSet.
		makeButton.setEnabled(enable);
		printButton.setEnabled(enable);
	}
	
	//验证是否设置了统筹比例
	private void valiateSTIsSet(){
		// Nothing else in this class enables the query button. When no ratios are set, the panel
		// can never query, and so it can never make or print.
		if(tcService.stIsset()){
			queryButton.setEnabled(true);
		}else{
			queryButton.setEnabled(false);//当不满足时，查询按钮不可用
			DialogUtil.showMessageBox("统筹比例未设置，请进入“统筹比例设置”界面设置统筹比例!");			
		}
		
		
	}
	/**
	 * 初始化事件侦听
	 */
	private void initListeners() {

		// 添加查询按钮的动作事件
		queryButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Each toolbar button simply delegates to the panel method of the same role.
				UITCVoucher.this.getDataList();
			}

		});
		// 添加生成按钮的动作事件
		makeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				UITCVoucher.this.createVoucher();
			}

		});
		// 添加打印按钮的动作事件
		printButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				UITCVoucher.this.printVoucher();

			}

		});

		// 添加收入科目的值改变事件，按钮变为不可用
		inComeTree.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				// New income accounts make the shown rows stale, so make and print wait for a
				// fresh query.
				UITCVoucher.this.initButtonStatus(false);

			}
		});
		// 添加统筹目标科目的值改变事件，自动带出借方科目值，按钮变为不可用
		targetTree.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				// Keeps the read-only debit field showing the target account's text.
				UITCVoucher.this.debitSubject.setValue(UITCVoucher.this.targetTree.getText());
				UITCVoucher.this.initButtonStatus(false);

			}
		});

		// 给查找的文本框添加回车监听事件
		search.getEditor().addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {

					// 如果文本框为空，就不提示查找
					if (!UITCVoucher.this.search.getValue().toString().trim().equals("")) {
						UITCVoucher.this.selectMap = new HashMap();
						UITCVoucher.this.selectMap.put("enName", UITCVoucher.this.search.getValue());
						UITCVoucher.this.setRowSelected();
					}
				}

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {

			}

		});

		// Registers an application-wide key listener; close removes it.
		initGlobalKey();

		// 单击表格中的行，联动其下级单位的选中状态
		voucherDetialTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1) {
					int selIndex = voucherDetialTable.getSelectedRowModelIndex();
					// Returns when nothing is selected (-1), and also for model row 0, which never
					// cascades.
					if (selIndex < 1) {
						return;
					}
					TCVoucherDTO tcDto = (TCVoucherDTO) voucherDetialTable.getData().get(
							selIndex);
					// The row's check state decides whether its descendants are all checked or all
					// cleared.
					if (tcDto.getIsCheck()) {
						// Only non-leaf rows cascade; a leaf row's box affects just itself.
						if (tcDto.getIs_leaf() == 0) {
							String pcode = tcDto.getEnCode();
							List ftableList = voucherDetialTable.getData();
							TCVoucherDTO ftableDto;
							// Scans forward from the clicked row; the row itself matches its own
							// prefix, and every row whose code starts with it is treated as a
							// descendant.
							for (int i = selIndex; i < ftableList.size(); i++) {
								ftableDto = (TCVoucherDTO) ftableList.get(i);
								// 以当前选择的层级码为准，和表格中的层级码比较，凡是包含的层级码，都默认选中
								if (ftableDto.getEnCode().startsWith(pcode)) {
									voucherDetialTable.setCheckBoxSelectedAtRow(i,true);
								}
								//遇到同层级的后续单位时，退出循环
								if (ftableDto.getLevel() == tcDto.getLevel()
										&& Integer.parseInt(ftableDto.getEnCode()) > Integer
												.parseInt(pcode)) {
									// Stops at the next same-level row with a numerically larger
									// code. With parent 0101 at level 2, rows 010101 and 010102
									// are checked, then 0102 at level 2 (102 > 101) ends the scan.
									// Codes must be numeric for parseInt.
									break;
								}
							}
						}
					} else {
						if (tcDto.getIs_leaf() == 0) {
							String pcode = tcDto.getEnCode();
							List ftableList = voucherDetialTable.getData();
							TCVoucherDTO ftableDto;
							// Same scan as above, clearing the boxes instead of setting them.
							for (int i = selIndex; i < ftableList.size(); i++) {
								ftableDto = (TCVoucherDTO) ftableList.get(i);
								// 以当前选择的层级码为准，和表格中的层级码比较，凡是包含的层级码，都取消选中
								if (ftableDto.getEnCode().startsWith(pcode)) {
									voucherDetialTable.setCheckBoxSelectedAtRow(i,false);
								}
								//遇到同层级的后续单位时，退出循环
								if (ftableDto.getLevel() == tcDto.getLevel()
										&& Integer.parseInt(ftableDto.getEnCode()) > Integer
												.parseInt(pcode)) {
									break;
								}
							}
						}
					}
				}
			}
		});

		// Toggling the option re-queries with the current condition, so the nonzero filter is
		// applied by the service, not locally.
		noZero.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UITCVoucher.this.showNoZero();
			}

		});
	}

	/**
	 * 根据当前查询条件构造统筹明细查询条件
	 * 
	 * @return
	 */
	private TCVoucherDetailAccDTO createAccBookCondDto() {
		// Copies both checkbox flags onto the shared dto, so a noZero toggle works without
		// rebuilding the dates and accounts. It then wraps the dto with set id, year, host IP and
		// one grouping field.
		TCVoucherDetailAccDTO condition = new TCVoucherDetailAccDTO();

		if (noChargeUp.isSelected()) {
			dto.setContainNoKeepVou(true);
		} else {
			dto.setContainNoKeepVou(false);
		}
		if (noZero.isSelected()) {
			dto.setContainNoZero(true);
		} else {
			dto.setContainNoZero(false);
		}
		condition.setQueryDto(dto);

		// Set id and year come from the logged-in context in Global.
		condition.setSt_id(Global.getSetId());

		condition.setSetYear(Global.getSetYear());

		condition.setUserIp(NetAddressUtil.getHostIp());

		// Groups by "EN" with level sums turned on and the field selected.
		List groupList = new ArrayList();
		QueryField queryField = null;
		queryField = new QueryField();
		queryField.setId("EN");
		queryField.setLevelSum(true);
		queryField.setSelected(true);
		groupList.add(queryField);
		condition.setGroupList(groupList);

		return condition;
	}

	/**
	 * 获得查询后的表格展示数据
	 */
	public void getDataList() {
		// A fresh condition on each query; if no month is chosen, no start or end date is set.
		dto = new TCVoucherQueryCondDTO();
		if (this.validateNull(voucherMonth.getValue())) {
			// The month code "03" parses to 3, and DateUtil derives that month's first and last
			// dates.
			int month = Integer.parseInt(voucherMonth.getValue().toString());
			dto.setStartDate(DateUtil.getStartDateByMonth(month));
			dto.setEndDate(DateUtil.getEndDateByMonth(month));
		}
		if (noChargeUp.isSelected()) {
			dto.setContainNoKeepVou(true);
		}
		if (noZero.isSelected()) {
			dto.setContainNoZero(true);
		}

		HashMap condMap = new HashMap();
		List selectList = inComeTree.getAllSelectedDatas();

		if (selectList == null || selectList.size() == 0) {
			DialogUtil.showMessageBox("请选择收入科目！");
			return;
		}
		
		Set asIdSet = new HashSet();
		List parentDataList = new ArrayList();
		// Checked leaves (is_leaf "1") go straight into the id set; parents are kept to be
		// expanded by code prefix in getEleCond.
		for (int i = 0; selectList != null && i < selectList.size(); i++) {
			XMLData data = (XMLData) selectList.get(i);
			if (data.get("is_leaf").toString().equals("1")) {
				asIdSet.add(data.get("chr_id"));
			} else
				parentDataList.add(data);

		}

		// Returns a quoted, comma-separated id list, or an empty string when no leaf id was
		// collected.
		String ids = getEleCond(parentDataList, asIdSet);

		// Empty when the chosen parents expand to no leaves and no leaf was checked directly.
		if (ids.trim().length() > 0) {
			condMap.put("incomeId", ids);
		} else {
			DialogUtil.showMessageBox("请选择收入科目！");
			return;
		}

		// A target account is required; the condition map is attached to dto only on this path.
		if (this.validateNull(targetTree.getValue())) {
			condMap.put("targetId", targetTree.getValue());
			dto.setConMap(condMap);
			try {
				// 显示进度条
				ProgressDialog progDialog = new ProgressDialog("系统正在查询，请稍侯...");
				progDialog.start();
				voucherDetialList = tcService.getTCVoucherList(this.createAccBookCondDto());
				voucherDetialTable.setData(voucherDetialList);
				progDialog.stopProgress();
			} catch (Exception e1) {		
				new GMessageBoxEx("查询出错！", e1.toString()).setVisible(true);
				e1.printStackTrace();
			}
			// Button state follows the table's row count, whatever data the table now holds.
			if (voucherDetialTable.getRowCount() > 0) {
				initButtonStatus(true);
			} else {
				initButtonStatus(false);
				DialogUtil.showMessageBox("当前查询条件下没有待统筹数据！");
			}

		} else {
			DialogUtil.showMessageBox("请选择统筹目标科目！");
			return;
		}
	}

	/**
	 * 是否显示本次统筹金额不为0的单位
	 */
	private void showNoZero() {
		// Reuses the dto from the last getDataList; an exception is only printed, and
		// voucherDetialList keeps its earlier contents.
		try {
			voucherDetialList = tcService.getTCVoucherList(this.createAccBookCondDto());
		} catch (Exception e) {
			e.printStackTrace();
		}

		voucherDetialTable.setData(voucherDetialList);
		if (voucherDetialTable.getRowCount() > 0) {
			initButtonStatus(true);
		} else {
			initButtonStatus(false);
		}
	}

	/**
	 * 生成统筹凭证
	 */
	private void createVoucher() {
		//校验通过后生成凭证
		if (this.validateVoucherBaseInfo()) {
			// 进度条
			ProgressDialog progDialog = null;
			try {
				// 获得主表数据,从输入框中获取
				VoucherBaseInfoDTO baseDto = getVoucherBaseInfo();
				StringBuffer message = new StringBuffer();
				// 获得子表数据
				List tcVoucherList = voucherDetialTable.getSelectedData();
				List tcDtoList = new ArrayList();
				TCVoucherDTO dto;
				//过滤没有统筹比例的，然后以拼串的形式提示
				for (int i = 0; i < tcVoucherList.size(); i++) {
					dto =(TCVoucherDTO) tcVoucherList.get(i);
					//只保留底级、统筹比例不为空且不为0、本次统筹金额不为0的记录
					if(dto.getIs_leaf()==1&&dto.getTcPercent()!=null&&!(dto.getTcPercent().equals(""))&&!(dto.getTcPercent().equals("0"))&&dto.getThisTCMoney().doubleValue()!=0){
						tcDtoList.add(dto);
					}else{
						// A leaf failing both tests adds two lines to the message, one for the
						// ratio and one for the amount.
						if(dto.getIs_leaf()==1&&(dto.getTcPercent()==null||dto.getTcPercent().equals("")||dto.getTcPercent().equals("0")))
							message.append("预算单位："+dto.getEnName()+" 的统筹比例为空或者为0。\r\n");
						if(dto.getIs_leaf()==1&&dto.getThisTCMoney().doubleValue()==0){
							message.append("预算单位："+dto.getEnName()+" 的本次统筹金额为0。\r\n");
						}
					}					
					
				}
				
				// Stops when no row survives the filter, before any dialog or service call.
				if(tcDtoList.size()==0){					
					DialogUtil.showMessageBox("请在列表中选择底级预算单位并且统筹比例不为空、本次统筹金额不为0的记录！");
					return;
				}
				baseDto.setTcVoucherList(tcDtoList);
				if(!message.toString().trim().equals("")){
					GMessageBox msg=new GMessageBox("您选择的底级预算单位中，有未设置统筹比例的记录。\r\n点击确定：未设置统筹比例的预算单位的记录，将不会生成凭证。\r\n取消:则放弃当前操作。",message.toString(),3,3);
					msg.setVisible(true);
					// Result 2 aborts the run; any other answer continues with only the filtered
					// rows.
					if(msg.result==2){
						return;
					}
				}
				
				// 显示进度条
				progDialog = new ProgressDialog("正在生成统筹凭证，请稍侯...");
				progDialog.start();
				
				// Builds the voucher DTO without saving it.
				GLVoucherDTO voucherDto=tcService.createGLVoucherDTO(baseDto); 
				// Preview path: the unsaved DTO goes to the view dialog and the rows are
				// re-queried afterwards. The settings are saved only on the direct-insert path.
				if(viewVoucher.isSelected()){
					//即时预览生成后的凭证
					progDialog.stopProgress();
					List list=new ArrayList();
					list.add(voucherDto);
					TCVoucherViewDialog tcVoucherView = new TCVoucherViewDialog(this,list);
					tcVoucherView.setTitle("生成后即时预览凭证");
					tcVoucherView.show();
					this.getDataList();
				}else{
					// Insert returns the saved DTO, which carries the voucher number, period name
					// and type id used in the message.
					voucherDto = voucherService.insertVoucher(voucherDto);
					progDialog.stopProgress();
					// A missing type id falls back to "0" before parseInt.
					String typeId = voucherDto.getDs_id() != null ? voucherDto
							.getDs_id() : "0";
					VoucherTypeDTO typeDto = ((ITypeService) BusinessFactory
							.getVoucherTypeService()).loadVoucherTypeById(Integer
							.parseInt(typeId));
					DialogUtil.showMessageBox(new StringBuffer().append(
							"统筹凭证生成:").append(typeDto.getTypeName()).append(
							voucherDto.getPeriod_name()).append("的").append(
							voucherDto.getVoucher_no()).append("号凭证").toString());
					// Re-queries so the already-pooled amounts include the new voucher, then saves
					// the form and condition for the next start.
					this.getDataList();

					//保存凭证基本信息
					this.saveBaseInfoToLocal();
				}

			} catch (Exception e1) {
				// progDialog is still null if the failure happened before it was created.
				if(progDialog!=null)progDialog.stopProgress();			
				new GMessageBoxEx("生成统筹凭证出错！", e1.toString()).setVisible(true);
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 凭证基本信息校验
	 * 
	 * @return 所有值验证都通过，返回true;反之，返回false;
	 */
	private boolean validateVoucherBaseInfo() {
		// Checks run in order; the first failure shows its message and returns false.
		if (!this.validateNull(voucherDate.getValue())) {
			DialogUtil.showMessageBox("请选择凭证日期！");
			return false;
		}
		if (!this.validateNull(bills.getValue())) {
			DialogUtil.showMessageBox("请填写附件张数！");
			return false;
		} else {
			try {
				// Non-numeric or negative counts are rejected; zero passes.
				int num = Integer.parseInt(bills.getValue().toString());
				if (num < 0) {
					DialogUtil.showMessageBox("附件张数只能是正整数！");
					return false;
				}
			} catch (NumberFormatException e) {
				DialogUtil.showMessageBox("附件张数只能是正整数！");
				return false;
			}
		}

		if (!this.validateNull(debitSummary.getValue())) {
			DialogUtil.showMessageBox("请填写借方摘要！");
			return false;
		}
		// Summaries of up to 99 characters pass; 100 or more are rejected.
		if(debitSummary.getValue().toString().length()>99){
			DialogUtil.showMessageBox("借方摘要的长度不能超过100个字符！");
			return false;
		}
		if (!this.validateNull(creditSummary.getValue())) {
			DialogUtil.showMessageBox("请填写贷方摘要！");
			return false;
		}
		if(creditSummary.getValue().toString().length()>99){
			DialogUtil.showMessageBox("贷方摘要的长度不能超过100个字符！");
			return false;
		}
		if (!this.validateNull(creditSubject.getValue())) {
			DialogUtil.showMessageBox("请选择贷方科目！");
			return false;
		}

		// At least one checked row is needed; createVoucher applies the finer leaf, ratio and
		// amount filter.
		List tcVoucherList = voucherDetialTable.getSelectedData();
		if (tcVoucherList == null || tcVoucherList.size() == 0
				||tcVoucherList.isEmpty()) {
			DialogUtil.showMessageBox("请在列表中选择要统筹的记录！");
			return false;
		}

		return true;

	}

	/**
	 * 获得需要统筹的基本信息
	 * 
	 * @return VoucherBaseInfoDTO
	 */
	private VoucherBaseInfoDTO getVoucherBaseInfo() {
		// Assumes validation has passed; parseInt and toString would throw on missing values.
		VoucherBaseInfoDTO baseDto = new VoucherBaseInfoDTO();
		// 凭证类别
		baseDto.setType_id((voucherType.getValue().toString()));
		// 凭证日期
		baseDto.setVou_date(voucherDate.getValue().toString());

		baseDto.setBills(Integer.parseInt(bills.getValue().toString()));
		
		// Commons Lang escapeSql doubles single quotes, so the DTO carries summaries already
		// escaped.
		baseDto.setDebitSummary(StringEscapeUtils.escapeSql(debitSummary
.getValue().toString()));

		// The debit account is the target account selected in the query area.
		baseDto.setDebitID(targetTree.getValue().toString());

		baseDto.setCreditSummary(StringEscapeUtils.escapeSql(creditSummary
				.getValue().toString()));

		baseDto.setCreditID(creditSubject.getValue().toString());
		
		return baseDto;
	}
	
	//保存凭证基本信息到本地
	public void saveBaseInfoToLocal(){
		// The name is given without an extension and any existing file is overwritten, so only the
		// latest settings are kept.
		FileExportor exp = new XMLExportor();		
		exp.setExpFileName(new StringBuffer().append(baseInfoLocalFileName).append("_").append(
						Global.getSetCode()).toString());
		exp.setIsCoverSameFile(true);
		VoucherBaseInfoDTO baseInfoDto=this.getVoucherBaseInfo();
		baseInfoDto.setQueryDto(dto);
		// Detail rows are cleared so that only the form and query condition are stored.
		baseInfoDto.setTcVoucherList(null);
		try {
			exp.exportFile(baseInfoDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成凭证的预览
	 */
	private void printVoucher() {
		// 生成凭证对话框
		TCVoucherPrintDialog dialog = new TCVoucherPrintDialog(createAccBookCondDto());

		dialog.setTitle("生成凭证预览");

		dialog.show();

	}

	/**
	 * 创建树形辅助核算输入框
	 * 
	 * @param source
	 *            来源科目
	 * @param eleName
	 *            控件标题名称
	 * 
	 * @return FTreeAssistInput
	 */
	private FTreeAssistInput makeTreeAssistInput(String source, String eleName,
			boolean isCheck) {
		// Every tree input shares this size, disables rights checking and uses a 0.3 proportion
		// unless the caller overrides it.
		Dimension dimen = new Dimension(260, 23);
		FTreeAssistInput ele = new FTreeAssistInput();
		ele.setPreferredSize(dimen);
		ele.setIsNeedRight(false);
		ele.setIsCheck(isCheck);
		ele.setSource(source);
		ele.setProportion(0.3f);
		ele.setTitle(new StringBuffer().append(eleName).append("：").toString());
		// The filter suffix is " and is_deleted=0 and set_year=<year>"; for source AS it also
		// restricts st_id to the current set.
		String condition = new StringBuffer()
				.append(" and is_deleted=0 and set_year=").append(
						Global.getSetYear()).toString();
		if (source.toUpperCase().equals("AS")) {
			condition = new StringBuffer().append(condition).append(
					" and st_id = '").append(Global.getSetId()).append("' ")
					.toString();
		}
		ele.setSearchCondition(condition);
		return ele;
	}

	/**
	 * 验证一个对象是否有值
	 * 
	 * @param obj
	 * @return
	 */
	public boolean validateNull(Object obj) {
		boolean isCorrect = false;
		// True only for a non-null value whose string form is non-empty; whitespace-only text
		// counts as a value.
		if (null != obj && (!obj.toString().equals(""))) {
			isCorrect = true;
		}
		return isCorrect;
	}

	/**
	 * 根据科目选择条件查询基础数据表，返回基础数据表末级代码的In语句
	 * 
	 * @param parentDataList
	 * @param asIdSet
	 * @return
	 */
	private String getEleCond(List parentDataList, Set asIdSet) {
		String ele_code;
		StringBuffer condSql = new StringBuffer();
		// For parents with codes 01 and 03, this produces " and is_leaf = '1' and ( chr_code like
		// '01%' or chr_code like '03%' )".
		if (parentDataList != null && parentDataList.size() > 0)
			condSql.append(" and is_leaf = '1' and (");

		for (int i = 0; i < parentDataList.size(); i++) {
			XMLData data = (XMLData) parentDataList.get(i);
			ele_code = StringEscapeUtils.escapeSql(data.get("chr_code").toString());
			if (i == 0) {
				condSql.append(new StringBuffer().append(" chr_code like '")
						.append(ele_code).append("%'").toString());
			} else {
				condSql.append(new StringBuffer().append(" or chr_code like '")
						.append(ele_code).append("%'").toString());
			}
		}
		if (parentDataList != null && parentDataList.size() > 0)
			condSql.append(" )");
		try {
			if (!condSql.toString().trim().equals("")) {
				// Queries only when parent accounts were given; otherwise the set holds just the
				// directly checked leaves.
				List list = eleService.findEleByCondition(Global.getSetId(), "AS",
						condSql.toString());
				for (int i = 0; i < list.size(); i++) {
					CommonElementDto commonDto = (CommonElementDto) list.get(i);
					// Adds to the caller's set, so a duplicate leaf (checked directly and also
					// under a parent) appears only once.
					asIdSet.add(commonDto.getChr_id());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Quotes each id and appends a comma: {x, y} becomes 'x','y', and the trailing comma is
		// removed below. HashSet iteration order is not fixed.
		StringBuffer inSql = new StringBuffer();
		Iterator ite = asIdSet.iterator();
		while (ite.hasNext()) {
			inSql.append("'");
			inSql.append(StringEscapeUtils.escapeSql(ite.next().toString()));
			inSql.append("',");
		}
		String asIds = "";
		// An empty set yields "", which getDataList treats as no income account chosen.
		if (inSql.toString().trim().length() > 0)
			asIds = inSql.substring(0, inSql.lastIndexOf(","));
		return asIds;
	}

	/**
	 * 设置哪一行是被选中的
	 */
	public void setRowSelected() {
		// 隐藏合计
		voucherDetialTable.setShowSumRow(false);
		// The sum row is hidden first, so the sum-row offsets below do not apply afterwards.
		if (selectMap == null || selectMap.isEmpty()) {

			return;
		}
		String key = (String) selectMap.keySet().toArray()[0];
		String value = (String) selectMap.get(key);
		List dataList = voucherDetialTable.getData();

		// Wraps around: with current row 4 of 10, rows 5 to 9 are searched, then rows 0 to 4.
		int row = voucherDetialTable.getCurrentRowIndex();
		int rows = voucherDetialTable.getRowCount();
		if (voucherDetialTable.isShowSumRow()) {
			rows++;
			row++;
		}
		if (dataList == null || dataList.size() == 0) {
			DialogUtil.showMessageBox("没有符合条件的数据！");
			return;
		}
		if (!selectRow(row + 1, rows, key, value) && !selectRow(0, row + 1, key, value)) {
			DialogUtil.showMessageBox("没有符合条件的数据！");
		}
	}

	/**
	 * 设置哪一行是被选中的
	 */
	public void setRowSelectedForNext() {
		// Runs on every Enter through CapListener; unlike setRowSelected it shows no message when
		// nothing matches.
		if (null == selectMap || selectMap.isEmpty()) {
			return;
		}
		List dataList = voucherDetialTable.getData();
		String key = (String) selectMap.keySet().toArray()[0];
		String value = (String) selectMap.get(key);

		int row = voucherDetialTable.getCurrentRowIndex();
		int rows = voucherDetialTable.getRowCount();
		if (voucherDetialTable.isShowSumRow()) {
			rows++;
			row++;
		}
		// With no current row, -1 becomes 0, so the search covers rows 1 to the end and then row
		// 0.
		if (row == -1) {
			row = 0;
		}
		if (dataList == null) {
			return;
		}
		if (!selectRow(row + 1, rows, key, value) && !selectRow(0, row + 1, key, value)) {
		}
	}

	/**
	 * 根据的值获取行号选中，支持字符串精确和模糊查询 分为string和其他类型进行处理
	 * 
	 * @param startRow
	 *            int
	 * @param endRow
	 *            int
	 * @param key
	 *            String
	 * @param value
	 *            String
	 * @return boolean
	 */
	private boolean selectRow(int startRow, int endRow, String key, String value) {
		// The selection is cleared first, so a search with no match leaves no row selected.
		voucherDetialTable.clearSelection();
		// When the sum row is shown it occupies row 0, so a wrapped search skips it.
		if (voucherDetialTable.isShowSumRow() && startRow == 0) {
			startRow = 1;
		}
		Object columnValue;
		CommonElementDto eleDTO = null;
		for (int i = startRow; i < endRow; i++) {
			try {
				// First tries the column "<key lowercased>_code"; if reading that column throws,
				// it falls back to the part of the key before "_id", which is the whole key for
				// "enName".
				columnValue = DataTools.formatNull(voucherDetialTable.getValueAt(i,
						new StringBuffer().append(key.toLowerCase()).append("_code")
								.toString()));
			} catch (Exception ex) {
				columnValue = DataTools.formatNull(voucherDetialTable.getValueAt(
						i, key.split("_id")[0]));
			}
			if (columnValue instanceof SumRowValueTypes) {
				continue;
			}
			// Numeric cells match on equal double values; all other cells match when their text
			// contains the search text.
			if (columnValue instanceof java.lang.Double
					|| columnValue instanceof java.lang.Float
					|| columnValue instanceof java.lang.Integer) { // 数字的精确查找查找过程
				if (DataTools.todouble(columnValue) == DataTools.todouble(value)) {
					setSelectionInterval(i);
					return true;
				}
			} else { // string的精确查找查找过程
				if (((String) DataTools.formatNull(DataTools.toString(columnValue)))
						.indexOf(value) != -1) {
					setSelectionInterval(i);
					return true;
				}
				// If the substring test fails, the search text is looked up as an element, and the
				// row matches when its text starts with that element's code.
				eleDTO = eleService.findEleValue("", key.split("_id")[0], value);
				if (eleDTO != null) {
					String strs = columnValue.toString().trim();
					if (strs == null || strs.equals("")) {
						continue;
					}
					if (strs.startsWith(eleDTO.getChr_code())) {
						setSelectionInterval(i);
						return true;
					}
				}
			}
		}
		return false;
	}

	private void setSelectionInterval(int row) {
		// Converts a sum-row-inclusive index back to a table row before selecting it.
		if (voucherDetialTable.isShowSumRow()) {
			row--;
		}
		voucherDetialTable.setRowSelectionInterval(row, row);
		int tableHeight = voucherDetialTable.getHeight();
		setSelectionInterval(voucherDetialTable.getLeftLockedTable(), row,
				tableHeight);
		setSelectionInterval(voucherDetialTable.getRightActiveTable(), row,
				tableHeight);
	}

	private void setSelectionInterval(JTable table, int row, int height) {
		// Scrolls the locked and active halves the same way. With a 600 px table and a row at y
		// 900, rect.y becomes 900-300+30=630 and the height grows by 600, which brings the row
		// near the middle. Rows within the first half-height are scrolled to as they are.
		Rectangle rect = table.getCellRect(row, 0, true);
		int halfTableHeight = height / 2;
		if (rect.y - halfTableHeight > 0) {
			rect.y = rect.y - halfTableHeight + 30;
			rect.height += halfTableHeight * 2;
		}
		table.scrollRectToVisible(rect);
	}

	public void close() {
		// Removes the application-wide listener so it does not keep firing after the panel closes.
		if (toolkit != null) {
			toolkit.removeAWTEventListener(cl);
		}
		super.close();
	}

	// ////////////////////////////////全局键盘监听
	protected void initGlobalKey() {

		toolkit = Toolkit.getDefaultToolkit();
		cl = new CapListener();
		// Listens to key events from every component in the application while the panel is open.
		toolkit.addAWTEventListener(cl, java.awt.AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Watches all key events and advances the search match on each Enter press.
	 */
	class CapListener implements AWTEventListener {
		
		public void eventDispatched(AWTEvent e) {	
			String param = e.paramString();
			if (!DataTools.isNull(param)) {
				String[] p = param.split(",");
				// KeyEvent.paramString begins with the event id, then keyCode, then keyText, so
				// p[0] and p[2] identify a pressed Enter.
				if ("KEY_PRESSED".equals(p[0]) && "keyText=Enter".equals(p[2])) {
					setRowSelectedForNext();
				}
			}
		}
	}

}
