/*
 * Shows the screen for generating vouchers automatically from business bills: a query area on top
 * and a list panel below, joined in a split pane. The query area holds the bill type and status
 * combos, a date or bill-number range, an amount range and up to two accounting-element tree
 * inputs read from a local XML file. refreshPanel sets the shared state that the rest depends on:
 * autoVoucherRulesDTO, mainPanel and glAutoVoucherService. It must run before the element inputs
 * are built, because reading the XML file goes through that service. Most toolbar buttons hand off
 * to GLAutoVoucherAction, while appending a detail calls the service directly.
 */
package com.milatec.gl.voucher.vouauto.ui;

import com.milatec.gl.accbook.util.res.AccBookResource;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ibs.ICommonAutoVoucherRulesManager;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.base.ui.panel.OperationPanel;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.gl.voucher.vouauto.ui.action.GLAutoVoucherAction;
import com.milatec.gl.voucher.vouauto.ui.panel.UIAutoVoucherDetailPanel;
import com.milatec.gl.voucher.vouauto.ui.panel.UIAutoVoucherMainPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;

/***
 * 用于自动凭证生成的主界面
 *
 */
public class UIGLAutoVoucher extends DisplayPanel implements GLVoucherConstants,IAutoVoucherContants{

	private static final long serialVersionUID = 1757096642077870269L;

	// 自动凭证相关接口
	private IGLAutoVoucher glAutoVoucherService = null;

	// 自动凭证规则配置信息
	private ICommonAutoVoucherRulesManager autoVoucherRules = null;

	// 凭证类型信息
	private ITypeService typeService = (ITypeService) BusinessFactory.getVoucherTypeService();

	// 期间信息
	private IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

	// 按钮
	private FButton btnExit = CustomButton.getToolButton("退出/exit.gif");

	private FButton btnQuery = CustomButton.getToolButton("查询/search.gif");

	private FButton btnQuerySet = CustomButton.getToolButton("账簿设置/tiaojianshezhi.gif", "条件设置");

	private FButton btnSave = CustomButton.getToolButton("生成/shengcheng.gif", "凭证生成");

	private FButton btnCancelSave = CustomButton.getToolButton("撤销/ungrow.gif", "撤销生成");

	private FButton btnView = CustomButton.getToolButton("预览/preview.gif", "查看凭证");

	private FButton btnAddDetail = CustomButton.getToolButton("新增明细/addDetail.gif", "追加明细");

	/**
	 * File name given to XMLUtil.setXMLtoLocal whenever getQueryList writes the element selection
	 * back.
	 */
	private String fileName = "voucherCoaQuery.xml";

	// 查询面板部分
	private JPanel queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private JPanel queryPanelLeft = new JPanel(new GridLayout(2, 0));

	private JPanel queryPanelCenter = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private JPanel queryPanelCenterOne = new JPanel(new GridLayout(2, 0));

	private JPanel queryPanelCenterTwo = new JPanel(new GridLayout(2, 0));

	private JPanel queryPanelCenterThree = new JPanel(new GridLayout(2, 0));

	private JPanel queryPanelRight = new JPanel();

	private FComboBox billType = new FComboBox("类型"); // 单据类型 含下拉列表

	/**
	 * Filled by setQueryPanel as "index#name" entries joined by "+", so the combo's value is a
	 * string index into billTypeList.
	 */
	private String billTypeDataStr = "";


	private FComboBox billStatus = new FComboBox("状态"); // 单据状态 含下拉列表

	/**
	 * "0" means no voucher generated yet and "1" means already generated; setPanelByBillStatus and
	 * getAutoVoucherQueryDTO test only for "0".
	 */
	private String billStatusValue = "0#未生成凭证+1#已生成凭证"; // 单据状态数据集合


	private JRadioButton date = new JRadioButton(); // 日期单选框

	private JRadioButton billNo = new JRadioButton(); // 单号单选框

	private FTimeChooser startDate = new FTimeChooser("日期"); // 起始日期

	private FTimeChooser endDate = new FTimeChooser("至"); // 结束日期

	private FTextField startBillNo = new FTextField("单号"); // 起始单号

	private FTextField endBillNO = new FTextField("至"); // 结束单号

	private ButtonGroup bg = new ButtonGroup(); // 用来封装及控制日期单选框

	/**
	 * Holds the FTreeAssistInput controls created by initQueryPanelRight; each call appends to it,
	 * and getAutoVoucherQueryDTO reads every entry to build like-clauses.
	 */
	private List queryEleList = new ArrayList(); //存放查询时需要查询的保存在xml中的核算要素项

	private FDecimalField startMoney = new FDecimalField("主单金额");

	private FDecimalField endMoney = new FDecimalField("至");

	// 查询要素内容
	private FTreeAssistInput treeInput = null;

	// 明细与主单
	public UIAutoVoucherMainPanel mainPanel = null;

	// 凭证类型对应的map
	private Map voucherTypeMap = null ;

	// autoVoucherQueryDTO对象
	private GLAutoVoucherQueryDTO autoVoucherQueryDTO = null;

	// autoVoucherRulesDTO对象
	private AutoVoucherRulesDTO autoVoucherRulesDTO = null;

	// 查询
	private JPanel queryPanelRightBotton = null;

	// 对应的Action,处理各种事件
	private GLAutoVoucherAction action = new GLAutoVoucherAction(this);

	// 存放配置的单据
	private List billTypeList = null;

	// eleId取值
	private String[] eleID = new String[] { "eng_name", "cha_name" };

	/**
	 * Top holds the query area and bottom holds whichever list panel refreshPanel installed; the
	 * divider at 90 matches queryPanel's preferred height.
	 */
	private JSplitPane panel = new JSplitPane();

	/**
	 * 构造自动凭证生成界面
	 *
	 */

	public UIGLAutoVoucher() {
		// The rules manager must exist before initComponents, because setQueryPanel loads the bill
		// type list through it.
		autoVoucherRules = (ICommonAutoVoucherRulesManager) BusinessFactory
				.getICommonAutoVoucherRulesManagerService();
		try {
			initComponents();
		} catch (Exception ex) {
			// Any setup failure is only shown and printed, including the "no business bills
			// configured" exception, so the panel can stay half built.
			DialogUtil.showErrorMessage("初始化页面出错:", ex);
			ex.printStackTrace();
		}
	}
	/**
	 * 初始化页面
	 */

	private void initComponents() throws Exception {
		// setQueryPanel loads the bill types and calls refreshPanel, so mainPanel already exists
		// when it is placed in the split pane below.
		initToolbar();
		// 查询面板部分布局定制
		setQueryPanel();

		queryPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(Color.GRAY), "")); // 查询面板
		Dimension preferredSize = new Dimension(50, 90);
		queryPanel.setPreferredSize(preferredSize);

		// 上下分割pane 获取对应面板 ,把表格的滚动面板进行分离
		panel.setOrientation(JSplitPane.VERTICAL_SPLIT);
		panel.setDividerLocation(90);
		// 用于分离的主面板

		panel.setTopComponent(queryPanel);
		panel.setBottomComponent(mainPanel);
		add(panel, BorderLayout.CENTER);
		// Listeners are attached only after the combo models are filled, so the initial setup
		// fires none of these handlers.
		setupActionListeners();
		// 初始化凭证类型
		getAction().getVoucherTypeMap();
	}

	/**
	 * 依据单据配置加载不同的服务,主表
	 */
	private void refreshPanel() {
		// refreshPanel chooses panel and service by the rules' show type: 0 gives the detail panel
		// with the detail service and a locked amount range; any other value gives the main panel
		// and main service. It dereferences autoVoucherRulesDTO, so the rules must be loaded
		// first.
		if(mainPanel!=null){
			panel.remove(mainPanel);	
		}
		if(autoVoucherRulesDTO.getShowType()==0){
			// The new panel starts with the current status combo value, so it matches the selected
			// filter.
			mainPanel = new UIAutoVoucherDetailPanel(autoVoucherRulesDTO,(String) billStatus.getValue());
			glAutoVoucherService = (IGLAutoVoucher) BusinessFactory.getIGLAutoVoucherServiceForDetail();			
			setQueryStatus(false);
		}else{
			mainPanel = new UIAutoVoucherMainPanel(autoVoucherRulesDTO,(String) billStatus.getValue());
			glAutoVoucherService = (IGLAutoVoucher) BusinessFactory.getIGLAutoVoucherService();
			setQueryStatus(true);
		}
		// Always switches to generate mode, even when status "1" is selected; the bill type
		// listener calls setPanelByBillStatus afterwards to bring the buttons back in line.
		setStatus(true);
		panel.setBottomComponent(mainPanel);
		panel.repaint();
		panel.validate();

	}
	/**
	 * 设置查询面板
	 * */
	private void setQueryPanel() throws Exception {
		// 单据类型设置

		billType.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

		billType.setProportion(0.2f);

		try{
		// Any load error is rethrown with the generic "no business bills configured" message,
		// which the constructor then shows.
		billTypeList =  autoVoucherRules.loadBillTypeList();
		}catch(Exception e){
			e.printStackTrace();
			throw new Exception("数据库没有配置业务单据");

		}
		// A null or empty list raises the same exception as a load error, so the query area is
		// built only when at least one bill exists.
		if (null != billTypeList && billTypeList.size() > 0) {
			int size = billTypeList.size();
			for (int i = 0; i < size; i++) {
				// autoVoucherRulesDTO briefly holds each list entry; right after the loop it is
				// replaced by the rules loaded for the selected combo value.
				autoVoucherRulesDTO  = (AutoVoucherRulesDTO )billTypeList.get(i);
				String name = autoVoucherRulesDTO.getBillTypeName();
				billTypeDataStr +=i+"#"+name+"+";
			}
			// Example: bills A and B give "0#A+1#B+"; the trailing "+" is cut to leave "0#A+1#B".
			if (billTypeDataStr.endsWith("+")) {
				billTypeDataStr = billTypeDataStr.substring(0, billTypeDataStr.length() - 1);
			}
			// 设置默认的
			billType.setRefModel(billTypeDataStr);

			// 设置自动规则信息
			autoVoucherRulesDTO = this.getAutoVoucherRulesDTO();

			// 加载对应的panel
			this.refreshPanel();

			// 单据状态设置
			billStatus.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
			billStatus.setProportion(0.2f);
			billStatus.setRefModel(billStatusValue);

			// 单据类型与状态一栏设置
			queryPanelLeft.add(billType);

			queryPanelLeft.add(billStatus);

			Dimension di = new Dimension(150, 77);
			queryPanelLeft.setPreferredSize(di);

			queryPanelLeft.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), "业务单据"));
			// 构建中部控件

			bg.add(date);

			// Date mode is the default: the date pickers are editable and the bill-number fields
			// are locked until the other radio button is chosen.
			date.setSelected(true);

			startDate.setEditable(true);
			endDate.setEditable(true);

			startBillNo.setEditable(false);
			endBillNO.setEditable(false);

			// 单号单选框

			bg.add(billNo);

			// Both ends start at the current date.
			startDate.timeSelect(new Date());
			startDate.setProportion(0.19f);
			startDate.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

			startBillNo.setProportion(0.19f);
			startBillNo.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

			endDate.timeSelect(new Date());

			endDate.setProportion(0.1f);
			endDate.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

			endBillNO.setProportion(0.1f);

			endBillNO.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

			// 中间选择框

			queryPanelCenterOne.add(date);
			queryPanelCenterOne.add(billNo);

			// queryPanelCenter uses FlowLayout, so placement follows the order of adding (radio
			// column, start fields, end fields); the BorderLayout names have no effect.
			queryPanelCenter.add(queryPanelCenterOne, BorderLayout.WEST);

			queryPanelCenterTwo.add(startDate);

			queryPanelCenterTwo.add(startBillNo);

			queryPanelCenter.add(queryPanelCenterTwo, BorderLayout.CENTER);

			queryPanelCenterThree.add(endDate);

			queryPanelCenterThree.add(endBillNO);

			// The widths 18 + 140 + 130 = 288 fit inside the 320-wide group.
			queryPanelCenterOne.setPreferredSize(new Dimension(18, 51));
			queryPanelCenterTwo.setPreferredSize(new Dimension(140, 51));
			queryPanelCenterThree.setPreferredSize(new Dimension(130, 51));

			queryPanelCenter.add(queryPanelCenterThree, BorderLayout.EAST);

			queryPanelCenter.setPreferredSize(new Dimension(320, 77));
			queryPanelCenter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), "查询方式"));

			// *******************************查询条件部分***************************
			// 主体割裂

			setquerPanelRight();

			// The right-hand group was built by setquerPanelRight, which needs the
			// glAutoVoucherService chosen by refreshPanel above.
			queryPanel.add(queryPanelLeft);
			queryPanel.add(queryPanelCenter);
			queryPanel.add(queryPanelRight);

		}else{

			throw new Exception("数据库没有配置业务单据");
		}


	}

	/**
	 * 根据单据状态设置是否不可查询
	 * @param status
	 */
	private void setQueryStatus(boolean status){
		// false clears and locks both amount fields; true only unlocks them and does not bring
		// back earlier values.
		if(!status){
			startMoney.setValue(""); 
			endMoney.setValue(""); 
		}
		startMoney.setEditable(status);
		endMoney.setEditable(status);
	}
	/**
	 * 设置查询面板的右半部
	 *
	 */
	private void setquerPanelRight() {

		// Two rows: the amount range on top and the element inputs below.
		queryPanelRight.setLayout(new GridLayout(2, 0));

		queryPanelRight.setPreferredSize(new Dimension(330, 77));

		queryPanelRight.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), "查询条件"));

		// Returns the saved elements that still exist in the bookset; initQueryPanelRight turns at
		// most two of them into inputs and stores that row in queryPanelRightBotton.
		List eleList = this.getQueryList();

		this.initQueryPanelRight(eleList);

		JPanel queryPanelRightTop = new JPanel(new GridLayout(0, 2));
		// startMoney
		startMoney.setProportion(0.35f);
		startMoney.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
		// endMoney
		endMoney.setProportion(0.3f);
		endMoney.setBorder(BorderFactory.createEmptyBorder(3, 15, 3, 0));

		queryPanelRightTop.add(startMoney);

		queryPanelRightTop.add(endMoney);

		queryPanelRight.add(queryPanelRightTop);

		// initQueryPanelRight already added this row first; adding it again makes Swing remove it
		// and append it, so it ends up below the amount row.
		queryPanelRight.add(queryPanelRightBotton);
	}

	// **********************查询设置******************//
	public void initQueryPanelRight(List eleList) {
		// initQueryPanelRight swaps out the old element row and builds a new one: the first
		// element goes WEST and the second EAST, any further elements are ignored, and an empty
		// list leaves the row empty.
		if(queryPanelRightBotton != null){
		queryPanelRight.remove(queryPanelRightBotton);
		}
		queryPanelRightBotton = new JPanel(new BorderLayout());

		if (eleList.size() >= 1) {
			treeInput = this.makeTreeInput((XMLData) eleList.get(0), new Dimension(160, 77),
					this.getProportion((XMLData) eleList.get(0)));

			treeInput.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

			queryPanelRightBotton.add(treeInput, BorderLayout.WEST);

			// Each new input is also recorded for getAutoVoucherQueryDTO.
			queryEleList.add(treeInput);

			if (eleList.size() >= 2) {
				treeInput = makeTreeInput((XMLData) eleList.get(1), new Dimension(160, 77), this.getProportion((XMLData) eleList.get(1)));

				treeInput.setBorder(BorderFactory.createEmptyBorder(3, 1, 3, 0));

				queryPanelRightBotton.add(treeInput, BorderLayout.EAST);

				queryEleList.add(treeInput);

			}
		}

		queryPanelRight.add(queryPanelRightBotton);

		// Repaint and revalidate so a replaced row shows when this is called after setup.
		queryPanelRight.repaint();
		queryPanelRight.validate();

	}

	/**
	 * 中文描述名称如果超出8个字节界面展现的排版有问题
	 *
	 * @param eleData
	 * @return
	 */
	private float getProportion(XMLData eleData) {
		// The label share grows from 0.35 to 0.49 when cha_name is longer than 8 bytes in the
		// platform default charset. A four-character Chinese name is 8 bytes in GBK, giving 0.35,
		// but 12 bytes in UTF-8, giving 0.49.
		float proportion = 0.35f;
		byte[] temp = eleData.get("cha_name").toString().getBytes();
		int beyond = temp.length;
		if (beyond > 8) {
			proportion = 0.49f;
		}
		return proportion;
	}

	/**
	 * Description:依据用户的选择获得xml文档内容与voucher_coa比较相同的数据
	 *
	 *
	 */
	public List getQueryList() {

		// getQueryList makes sure the local file exists, reads it, and keeps only entries whose
		// eng_name matches a bookset element code other than AS. It writes the filtered list back
		// and returns it in file order.
		List queryList = new ArrayList();

		List localList = new ArrayList();

		XMLData localData = new XMLData();;

		XMLData coaData = new XMLData();

		// 获得默认的xml文件路径

		String path= AccBookResource.getUserHomePath() + "\\" + "voucherCoaQuery.xml";

		File file = new File(path);
		// 如果为空,创建一个
		if (!file.exists()) {
			try {
				List initList = new ArrayList();
				// A missing file is created from an empty set; if that fails, the error is printed
				// and the read below yields an empty list.
				StringBuffer initBuffer = glAutoVoucherService.packAutoVoucherSetToXml(initList);
				//写入文件
				XMLUtil.setXMLtoLocal(initBuffer,fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		localList = this.getXMLValue(path);
		try{

			IBooksetService service = (IBooksetService) BusinessFactory.getOuterIBooksetService();
			List coaList = new ArrayList();
			XMLData data = new XMLData();
			// The bookset's accounting elements are turned into eng_name/cha_name maps shaped like
			// the file entries.
			List list = service.getBooksetInfoDTO().getCoaElements();
			for(int i = 0; i<list.size(); i++){
				CoaDetailDto coaDetail = (CoaDetailDto) list.get(i);
				data = new XMLData();
				data.put(eleID[0], coaDetail.getEleCode());
				data.put(eleID[1], coaDetail.getEleName());
				// equalsIgnoreCase excludes "AS" in any case, so that element can never become a
				// query input.
				if(!("AS".equalsIgnoreCase(coaDetail.getEleCode()))){
				coaList.add(data);
				}
			}
			for (int i = 0; i < localList.size(); i++) {
				localData = (XMLData) localList.get(i);

				String localId = (String) localData.get("eng_name");

				for (int j = 0; j < coaList.size(); j++) {
					coaData = (XMLData) coaList.get(j);

					String coaId = (String) coaData.get("eng_name");

					// An entry without eng_name throws here; the catch then returns the matches so
					// far and skips rewriting the file.
					if (localId.equals(coaId)) {
						queryList.add(localData);
					}
				}
			}
			//比较后
			StringBuffer buffer = glAutoVoucherService.packAutoVoucherSetToXml(queryList);
			// Rewriting drops saved elements the bookset no longer has, so they don't return on
			// the next load.
			XMLUtil.setXMLtoLocal(buffer,fileName);

		}catch(Exception ex){

			ex.printStackTrace();
		}
		return queryList;

	}
	// 设置ActionListener

	private void setupActionListeners() {
		// **********退出按钮监听******************//
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});

		// **********查询按钮监听******************//
		btnQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// If less than 15,000,000 bytes of heap are free, garbage collection is requested
				// before the query runs.
				long freememory = Runtime.getRuntime().freeMemory();
				if (freememory < 15000000)
					System.gc();
				// 调用业务处理
				getAction().onQuery();

			}
		});

		// *******************查询条件设置监听***********************//
		btnQuerySet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				getAction().onQueryConfig();
			}
		});

		// ***********************单据提取***********************//
		btnSave.addActionListener(new ActionListener() {
			// Generating needs at least one selected master row; otherwise only a prompt is shown.
			public void actionPerformed(ActionEvent ev) {
				//获得选择的主表记录

				List masterList = mainPanel.getSelectData();

				if (masterList != null && masterList.size() > 0) {
					long freememory = Runtime.getRuntime().freeMemory();
					if (freememory < 15000000)
						System.gc();

					getAction().onSave(masterList);
				} else {
					DialogUtil.showMessageBox("请选择主单!");
				}
			}
		});

		// ***********************单据提取***********************//
		btnCancelSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				List masterList =  mainPanel.getSelectData();
				if(masterList!=null&&masterList.size()>0){
				getAction().onCancelSave(mainPanel.getSelectData());
				}else{

					DialogUtil.showMessageBox("请选择主单!");
				}

			}
		});
		// * 查看按钮监听
		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Viewing uses getViewMaster, a different selection call from the one generate and
				// cancel use.
				List masterList =  mainPanel.getViewMaster();
				if( masterList != null&&masterList.size()>0){
					getAction().onView(masterList);
				}else{

					DialogUtil.showMessageBox("请选择要查看记账凭证对应的业务单据!");
				}
			}
		});

		// ***********************追加明细***************************//
		btnAddDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {

				List masterList = mainPanel.getSelectData();

				if (masterList != null && masterList.size() > 0) {
					// The period is preset only in date mode with a start date. It is the period
					// containing that date, taken only when its status is "0"; otherwise, or on a
					// lookup error, it stays empty.
					String periodId = "";
					if(!(DataTools.isNull(startDate.getValue()))&&date.isSelected()){
						try {
							XMLData periodData = periodService.getCurrentPeriod(Global.getSetId(),
									DataTools.toString(startDate.getValue()));
							String status = (String)periodData.get("status");
							if("0".equalsIgnoreCase(status)){
								periodId = (String)periodData.get("period_id");									
							}
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
					UIAddDetail addDetail = new UIAddDetail(periodId);
					addDetail.setVisible(true);
					if(addDetail.isStatus()){
						// Sends the selected masters, the current bill type id, the chosen period,
						// voucher type, voucher number and host IP. A voucher number that isn't
						// numeric raises NumberFormatException and shows the failure message.
						try {
							// 将明细追加到凭证
							GLVoucherDTO voucherDTO = UIGLAutoVoucher.this.glAutoVoucherService.addDetailToVoucher(masterList,
									getAutoVoucherQueryDTO().getBillTypeId(), (String)
									addDetail.getPeriodCombox().getValue(),
									String.valueOf(addDetail.getVoucherTypeCombox().getValue()),
									Integer.parseInt((String)addDetail.getVoucherNoCombox().getValue()),
									NetAddressUtil.getHostIp());
							addDetail.dispose();
							// A null result counts as failure; on success the list is queried
							// again to show the changes.
							if(voucherDTO != null){
							DialogUtil.showMessageBox("追加凭证成功!");
							UIGLAutoVoucher.this.getAction().onQuery();
							}else{

							DialogUtil.showMessageBox("追加凭证失败!");
							}

						} catch (NumberFormatException e) {
							DialogUtil
							.showMessageBox("追加凭证失败!"
									+ e.getMessage());
							e.printStackTrace();
						} catch (Exception e) {
							DialogUtil
							.showMessageBox("追加凭证失败!"
									+ e.getMessage());
							e.printStackTrace();
						}
					}

				} else {

					DialogUtil.showMessageBox("请选择要查看记账凭证对应的业务单据!");
				}
			}

		});
		// **********************单据状态下拉列表事件********************//
		billStatus.addValueChangeListener(new ValueChangeListener() {
			// A status change updates the panel, toggles the buttons and queries again.
			public void valueChanged(ValueChangeEvent e) {
				mainPanel.setBillStatusValue((String) billStatus.getValue());
				setPanelByBillStatus();
				UIGLAutoVoucher.this.getAction().onQuery();
			}
		});

		// **********************单选框监听*****************************//
		date.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The two radio buttons share a ButtonGroup, so this handler and the next one keep
				// exactly one range pair editable.
				if (date.isSelected()) {
					startDate.setEditable(true);
					endDate.setEditable(true);
					startBillNo.setEditable(false);
					endBillNO.setEditable(false);
				}
			}
		});
		billNo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (billNo.isSelected()) {
					startDate.setEditable(false);
					endDate.setEditable(false);
					startBillNo.setEditable(true);
					endBillNO.setEditable(true);
				}
			}
		});

		// **********************单据类型下拉列表事件********************//

		/*
		 * 类型改变
		 */
		billType.addValueChangeListener(new ValueChangeListener() {
			// A bill type change loads the rules for the new index, rebuilds the panel and
			// service, then restores the button set for the current status. Errors are only
			// printed.
			public void valueChanged(ValueChangeEvent e) {
				try {
					// 获得单据规则
					autoVoucherRulesDTO = UIGLAutoVoucher.this.getAutoVoucherRulesDTO();
					mainPanel.setAutoVoucherRulesDTO(autoVoucherRulesDTO);

					UIGLAutoVoucher.this.refreshPanel();


					setPanelByBillStatus();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	/**
	 * 单据状态改变界面的加载
	 *
	 */
	private void setPanelByBillStatus(){
		// Only "0" gives generate mode; any other value, including null, gives generated mode.
		String value = (String)billStatus.getValue();
		if("0".equalsIgnoreCase(value)){
			this.setStatus(true);
		}else{
			this.setStatus(false);
		}
	}
	/**
	 * 控制面板按钮状态及处理改单据信息
	 * @param status
	 */
	private void setStatus(boolean status){
		// true shows generate and append-detail and hides cancel and view; false does the
		// opposite. mainPanel must not be null.
		btnSave.setVisible(status);
		btnCancelSave.setVisible(!status);
		btnView.setVisible(!status);
		btnAddDetail.setVisible(status);
		mainPanel.setStatus(status);
	}
	protected GLAutoVoucherAction getAction() {
		// Creates a new action only if the field has been cleared, since the field initializer
		// already made one.
		if (null == action) {
			action = new GLAutoVoucherAction(this);
		}
		return action;
	}

	public FTable[] getOperationTable() {
		return null;
	}

	public OperationPanel getPanel() {
		return null;
	}

	public FramePanel getSheet() {
		return null;
	}

	public void init() {

	}

	/**
	 * Buttons appear in the order they are added. Exit stays hidden because setStatus never
	 * touches it, and cancel and view stay hidden until status "1" is chosen.
	 */
	public void initToolbar() {
		FToolBar toolbar = new FToolBar();
		toolbar.addControl(btnExit);
		toolbar.addControl(btnQuery);
		toolbar.addControl(btnQuerySet);
		toolbar.addControl(btnSave);
		toolbar.addControl(btnCancelSave);
		toolbar.addControl(btnView);
		toolbar.addControl(btnAddDetail);
		btnView.setVisible(false);
		btnExit.setVisible(false);
		btnCancelSave.setVisible(false);
		add(toolbar, BorderLayout.NORTH);
	}

	public int loadRowsCount() {
		return 0;
	}

	public void refresh() {

	}


	/**
	 * 获得查询条件信息
	 *
	 * @return
	 * @throws AutoVouRulesSetException
	 */
	public GLAutoVoucherQueryDTO getAutoVoucherQueryDTO()
	throws AutoVouRulesSetException, Exception {

		// Builds a new DTO on each call and replaces the field. The combo value is parsed as an
		// index into billTypeList, so an empty or non-numeric value throws.
		autoVoucherQueryDTO = new GLAutoVoucherQueryDTO();
		// 查询的规则类型
		int billTypeId = ((AutoVoucherRulesDTO)billTypeList.get(Integer.parseInt((String)billType.getValue()))).getBillTypeId();

		autoVoucherQueryDTO.setBillTypeId(billTypeId);

		// 查询的规则状态
		if ("0".equalsIgnoreCase((String) billStatus.getValue())) {

			autoVoucherQueryDTO.setBillTypeStatus("0");
		} else {
			autoVoucherQueryDTO.setBillTypeStatus("1");
		}

		// 依据单号与日期查询
		if (billNo.isSelected()) {
			// Only the pair for the selected mode is set; the other pair is left unset in the DTO.
			autoVoucherQueryDTO.setVouNoStart((String)startBillNo.getValue());

			autoVoucherQueryDTO.setVouNoEnd((String)endBillNO.getValue());
		} else {

			autoVoucherQueryDTO.setDateStart((String)startDate.getValue());

			autoVoucherQueryDTO.setDateEnd((String)endDate.getValue());
		}
		// 核算项目信息
		List queryList = new ArrayList();

		// 项目个数
		int sizeEle = queryEleList.size();

		FTreeAssistInput treeInput = null;

		String queryStr = "";
		// For each input whose value is set, the code is the text before the first space of each
		// ";"-separated item, with single quotes doubled. For source DEPT and text "01 A;02 B"
		// this gives (d.dept_code like '01%' or d.dept_code like '02%'); a single item gives
		// (d.dept_code like '01%').
		if (!(queryEleList.isEmpty())) {

			for (int i = 0; i < sizeEle; i++) {
				// Reset for each input so clauses from one element never carry into the next.
				queryStr = "";
				treeInput = (FTreeAssistInput) queryEleList.get(i);
				if(treeInput.getValue()!=null){	
					String treeText = treeInput.getText();
					if(treeText != null){
					String[] text = treeText.split(";");
					for(int j = 0; j<text.length;j++){
					// 单引号转义,防止拼入查询语句时被截断
					String code = text[j].split(" ")[0].replace("'", "''");

					if(text.length == 1){
						queryStr = "("+"d."+treeInput.getSource().toLowerCase()+"_code"+
						" like '"+code+"%')";
					}else if(j == text.length - 1){
						queryStr += "d."+treeInput.getSource().toLowerCase()+"_code"+
						" like '"+code+"%')";
					}else if(j == 0){
						queryStr += "("+"d."+treeInput.getSource().toLowerCase()+"_code"+
						" like '"+code+"%' or ";
					}else {
						queryStr += "d."+treeInput.getSource().toLowerCase()+"_code"+
						" like '"+code+"%' or ";
					}
					}

					}

				}
				// Inputs without a value or text add no clause.
				if(!"".equalsIgnoreCase(queryStr)){

					queryList.add(queryStr);

				}
			}
		}

		autoVoucherQueryDTO.setQueryList(queryList);
		// 最小值与最大值
		autoVoucherQueryDTO.setMoneyStart(String.valueOf(startMoney.getValue()));
		// String.valueOf turns a null field value into the text "null", so both amount ends are
		// always non-null strings.
		autoVoucherQueryDTO.setMoneyEnd(String.valueOf(endMoney.getValue()));
		//ip

		autoVoucherQueryDTO.setClientIp(NetAddressUtil.getHostIp());

		return autoVoucherQueryDTO;

	}

	/****************************************************
	 * 获得单据配置信息
	 *
	 * @return
	 * @throws AutoVouRulesSetException
	 ****************************************************/
	public AutoVoucherRulesDTO getAutoVoucherRulesDTO()
	throws AutoVouRulesSetException, Exception {

		// getAutoVoucherRulesDTO returns null when the bill type value is empty or null.
		// "".equalsIgnoreCase(null) is false, so the null check that follows is what skips the
		// lookup.
		autoVoucherRulesDTO = null;

		String billTypeStr = (String)this.billType.getValue();
		if(!"".equalsIgnoreCase(billTypeStr)&&billTypeStr != null){
		// 查询的规则类型
		int billTypeId = ((AutoVoucherRulesDTO)billTypeList.get(Integer.parseInt(billTypeStr))).getBillTypeId();
		// 获得对应的规则
		autoVoucherRulesDTO = autoVoucherRules.loadRules(billTypeId);
		}
		return autoVoucherRulesDTO;
	}

	/**
	 * Description: 依据路径得到xml文档
	 *
	 * @param path
	 * @return
	 */
	public List getXMLValue(String path) {
		// getXMLValue reads the file line by line and joins the lines without separators before
		// the service parses them. A missing file or any error yields an empty list.
		List list = new ArrayList();
		try {

			if (path != null) {
				FileReader input = new FileReader(path);
				BufferedReader br = new BufferedReader(input);
				String strFile = "";
				String s = br.readLine();
				while (s != null) {
					strFile = strFile + s;
					s = br.readLine();
				}
				StringBuffer buffer = new StringBuffer(strFile);
				list = glAutoVoucherService.packXmlToAutoVoucherSet(buffer,"1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public FPageRoller getPageRoller() {
		return null;
	}

	/**
	 * Returns the pager of whichever panel refreshPanel last installed.
	 */
	public UIGLFPageRoller getGlPageRoller() {
		return mainPanel.glPageRoller;
	}

	public FButton getBtnExit() {
		return btnExit;
	}

	/**
	 * 依据参数构造相关属性的树结构控件
	 *
	 * @param code
	 * @param filter
	 * @param editable
	 * @param isSetValue
	 * @param isLeaf
	 * @return
	 */
	private FTreeAssistInput getTreeAssistInput(String code, String filter,
			boolean editable, boolean isSetValue, boolean isLeaf) {

		// The code becomes the lookup source; getAutoVoucherQueryDTO lowercases it to form the
		// column d.<source>_code.
		FTreeAssistInput input = new FTreeAssistInput();

		input.setEditable(editable);

		input.setSource(code);

		input.setSearchCondition(filter);

		input.setIsSetValueByExistingData(false);

		input.setOnlyLeafCanBeSelected(isLeaf);

		return input;

	}

	/**
	 * 利用参数设置构造树输入控件,此方法内的数据来源于上述的getTreeAssistInput()
	 *
	 * @param data
	 * @param size
	 * @param proportion
	 * @return
	 */

	private FTreeAssistInput makeTreeInput(XMLData data, Dimension size,
			float proportion) {
		// eng_name becomes the source and cha_name the title; check mode is on, and
		// getAutoVoucherQueryDTO splits the text on ";".
		FTreeAssistInput treeInput = getTreeAssistInput(
				(String) data.get(eleID[0]), "", true, true, false);
		treeInput.setTitle((String) data.get(eleID[1]));
		treeInput.setProportion(proportion);
		treeInput.setIsCheck(true);
		treeInput.setPreferredSize(size);
		return treeInput;
	}
	/**
	 * Enables or disables every action button except exit, apart from their visibility.
	 */
	public void setButtonSatus(boolean status){
		btnQuery.setEnabled(status);
		btnQuerySet.setEnabled(status);
		btnSave.setEnabled(status);
		btnCancelSave.setEnabled(status);
		btnView.setEnabled(status);
		btnAddDetail.setEnabled(status);
	}
	/**
	 * @return mainPanel
	 */
	public UIAutoVoucherMainPanel getMainPanel() {
		return mainPanel;
	}
	/**
	 * @return the glAutoVoucherService
	 */
	public IGLAutoVoucher getGlAutoVoucherService() {
		// Returns the service chosen by the last refreshPanel call; it changes whenever the bill
		// type changes.
		return glAutoVoucherService;
	}


}
