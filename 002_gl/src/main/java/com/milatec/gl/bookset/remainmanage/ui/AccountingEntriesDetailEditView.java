/*
 * Dialog for entering one accounting-dimension detail row under a GL account's balance, showing
 * that account's debit/credit direction read-only. setControlParamBean loads the account element
 * and its COA, then dynamicCreatePanel builds one tree input per COA dimension plus amount fields
 * that depend on whether the COA carries a foreign-currency (FM) or quantity (UNIT) dimension.
 * setData fills the controls from an XMLData row, and getData validates the amounts and writes the
 * controls back into that row together with account and set information. sure() puts the row into
 * the caller's detail table, refreshes the selected GLRemain's detail_list, then either clears
 * amounts for another entry or closes. controls, controlsList, controlsMap and ctrlBean are shared
 * state, so setControlParamBean must run before setData or showing.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.dto.GLRemain;
import com.milatec.gl.bookset.remainmanage.ui.bean.RemainControlParamBean;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainView;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.base.ui.table.GTable;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 说明：核算维度明细编辑界面
 * 功能：在此窗口内编辑GL_AS对应COA的核算维度
 * 同时显示GL_AS的借贷方向
 */
public class AccountingEntriesDetailEditView extends AbstractInputEditView implements IRemainView {
	private static final long serialVersionUID = 5568834032460029235L;
	/**
	 * Selected by default in the constructor; when checked, sure() clears the amounts and keeps
	 * the dialog open instead of closing it.
	 */
	private JCheckBox continueInput = new JCheckBox("继续添加");
	/**
	 * Direction radio: the constructor sets it to 1 and makes it read-only, and
	 * setControlParamBean later overwrites it with the account's isDebit value.
	 */
	private FRadioGroup radio = new FRadioGroup("借贷方向");
	private JLabel currentAsInfo = new JLabel("[当前会计科目]：501 一般预算支出");
	/**
	 * Stays empty until setControlParamBean reads it from the bean; setData and getData both stop
	 * early while it is empty, null or the text "null".
	 */
	private String asId = "";
	private ASElementDto asDto = null;
	/**
	 * Row passed to setData; getData writes into this same object, so keys it does not overwrite
	 * keep their incoming values.
	 */
	private XMLData data = null;
	private ICoaOperService coaService = (ICoaOperService) BusinessFactory.getCoaService();
	private IElementService eleService = (IElementService) BusinessFactory.getElementService();
	/**
	 * Element code to its tree input, filled by dynamicCreatePanel; a duplicate element code
	 * replaces the earlier entry, and setData, getData and validateTreeValues iterate over this
	 * map.
	 */
	private Map controls = new HashMap();
	/**
	 * Balance (year-opening) amount field, created on every dynamicCreatePanel run and always part
	 * of the data written by getData under "balance".
	 */
	private FDecimalField money = null;

	private FDecimalField debMoney = null;// 借方金额
	private FDecimalField creMoney = null;// 贷方金额

	private CoaDto coa = null;

	/**
	 * Holds the COA detail currently being processed by dynamicCreatePanel; the listener classes
	 * read it in their field initializers, so each listener captures the element that was current
	 * when it was built.
	 */
	private CoaDetailDto element = null;

	private FTextField vouInput = new FTextField("凭证字段");

	private GTreeAssistInputExtend ftreeAssInput = null;

	/**
	 * COA detail list of the current account, set from coa.getCoaDetail() in dynamicCreatePanel.
	 */
	private List elementlist = null;
	/**
	 * Panel that dynamicCreatePanel fills with one row per control, laid out with a single-column
	 * RowPreferedLayout.
	 */
	private JPanel activePanel = null;
	JScrollPane scrollPanel = null;

	/**
	 * Replaced by the caller's bean only after setControlParamBean finds the account and a
	 * non-empty COA; until then this default instance is used.
	 */
	public RemainControlParamBean ctrlBean = new RemainControlParamBean();// 控制参数Bean

	/**
	 * Created only when an FM or UNIT dimension exists and its currency or unit element is found;
	 * otherwise null, and money joins the focus order directly.
	 */
	private GlRemainDecimalField balanceDf = null; // 年初数

	private GlRemainDecimalField debMoneyDf = null;
	private GlRemainDecimalField creMoneyDf = null;

	/**
	 * Both flags are set while scanning COA details and decide which amount fields and validation
	 * rules apply.
	 */
	private boolean isForeignMoney = false;
	private boolean isUnit = false;
	private IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	/**
	 * Book-set money unit, read once at construction; passed as the second entry of each decimal
	 * field's sub-window unit array.
	 */
	private String moneyUnit = bookService.getBooksetInfoDTO().getParaDTO().getMoneyUnit();

	// 特殊码组（外币、数量单位）的位置
	protected int specialElementPoint = -1;

	/**
	 * 构造方法
	 */
	public AccountingEntriesDetailEditView() {
		// The base createView runs before the panels are built here, so getContentPanel, btnPanel,
		// btnSure and btnCancel already exist.
		this.setTitle("辅助核算录入");
		this.setDefaultSize(new Dimension(330, 400));
		this.createView();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new RowPreferedLayout(10));
		topPanel.add(this.currentAsInfo, new TableConstraints(1, 8));
		topPanel.add(this.radio, new TableConstraints(1, 8));
		topPanel.setBorder(BorderFactory.createTitledBorder("基本信息"));
		// Offers debit (1) and credit (0); the default of 1 set below shows debit until
		// setControlParamBean supplies the account's direction.
		radio.setRefModel("1#借方+0#贷方");
		// Empty placeholder in the centre; dynamicCreatePanel later adds its scroll pane to the
		// content panel without a constraint, which BorderLayout places in the centre in its
		// place.
		JPanel bottomPanel = new JPanel();// 核算维度录入
		this.getContentPanel().setLayout(new BorderLayout());
		this.getContentPanel().add(topPanel, BorderLayout.NORTH);
		this.getContentPanel().add(bottomPanel, BorderLayout.CENTER);
		this.radio.setValue(String.valueOf(1));
		this.radio.setEditable(false);
		// With 20 columns, the checkbox takes 6 and each button 6, filling 18 columns of the
		// button row.
		this.setButtonWidthRatio(20, 6, 6);
		this.btnCancel.setText("退出(Q)");
		this.continueInput.setSelected(true);
	}

	/**
	 * 按比例设置按钮区中复选框与按钮的宽度
	 * 此设置应该在对话框初始化后调用
	 */
	public void setButtonWidthRatio(int windowWidth, int buttonWidth, int blankWidth) {
		// Rebuilds the button panel layout; btnSure and btnCancel are added again after the
		// checkbox, so they appear in that order.
		this.btnPanel.setLayout(new RowPreferedLayout(windowWidth));
		this.btnPanel.add(this.continueInput, new TableConstraints(1, blankWidth));
		this.btnPanel.add(this.btnSure, new TableConstraints(1, buttonWidth));
		this.btnPanel.add(this.btnCancel, new TableConstraints(1, buttonWidth));
		this.btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}

	/**
	 * 功能:根据传入的控制参数修改窗口界面
	 * 在show()之前调用
	 */
	public void setControlParamBean(RemainControlParamBean ctrlBean) {
		// 控制参数为空时不处理
		if (null == ctrlBean) {
			// A null bean leaves the dialog unchanged, including its default ctrlBean.
			return;
		}
		this.asId = ctrlBean.getCurrentAsId();
		if (null == this.asId || "".equals(asId) || "null".equals(this.asId)) {
			return;// 返回退出，不设置值
		}
		// Looks the account up as an "AS" element in the current set; with no match, nothing
		// further is configured.
		this.asDto = (ASElementDto) eleService.findEleValue(Global.getSetId(), "AS", this.asId);
		if (null == this.asDto) {
			return;// 如果当前GL_AS科目未被发现，就退出
		}
		// The account must name a COA, the text "null" being treated as none; if it does not, the
		// dialog keeps its default bean and builds no input panel.
		if (null != this.asDto.getCoa_id() && !"".equals(this.asDto.getCoa_id()) && !"null".equals(this.asDto.getCoa_id())) {
			try {
				coa = coaService.getCoabyID(this.asDto.getCoa_id());
			} catch (Exception e) {
				// A COA read failure is reported in a message box, and the method returns before
				// the bean is stored or panels are built.
				VoucherUILogic.getMessageBox("操作异常", new StringBuffer().append("读取coa时出现异常：").append(e.getMessage()).toString()).show();
				return;
			}
		} else {
			return;
		}
		// A COA with no details leaves the dialog without a dynamic panel and returns before the
		// caller's bean is stored.
		if (null == coa.getCoaDetail() || coa.getCoaDetail().isEmpty()) {
			return;// coa明细为空时不设置值
		}
		// Bean is stored only once the account and COA lookups have all succeeded;
		// dynamicCreatePanel reads its flags right after.
		this.ctrlBean = ctrlBean;
		// Label becomes "[当前会计科目]：" followed by the account code, a space and the name taken from
		// the bean's account element.
		this.currentAsInfo.setText(new StringBuffer().append("[当前会计科目]：").append(ctrlBean.getAsEleDto().getChr_code()).append(" ").append(ctrlBean.getAsEleDto().getChr_name()).toString());
		this.radio.setValue(String.valueOf(ctrlBean.getAsEleDto().getIsDebit()));// 设置借贷方向
		// Must come after ctrlBean is stored, since panel building reads isDebCreMoneyEditable and
		// writes the foreign-money and unit flags on the bean.
		this.dynamicCreatePanel();// 根据COA明细，动态创建面板，并添加其获得焦点时查询事件
	}

	/**
	 * 根据COA明细，动态创建面板
	 * 带有本位币金额
	 */
	private void dynamicCreatePanel() {
		// Focus order list, index map and special position are reset on each build, so a repeated
		// call does not keep stale components in the tab order.
		this.activePanel = new JPanel();
		this.controlsList = new ArrayList();
		this.controlsMap = new HashMap();
		this.specialElementPoint = -1;
		this.elementlist = this.coa.getCoaDetail();// 获取COA明细中各核算维度
		// Target row count for the panel; fewer rows are padded with glue further down.
		int defaultSize = 10;// 默认尺寸
		final int size = elementlist.size();
		this.activePanel.setLayout(new RowPreferedLayout(1));
		String condition = "";
		for (int i = 0; i < size; i++) {
			condition = "";
			element = (CoaDetailDto) elementlist.get(i);
			// The vouhold dimension, matched case-insensitively, uses the plain text field
			// vouInput and stays out of the tab order.
			if ("vouhold".equals(element.getEleCode().toLowerCase())) {
				this.activePanel.add(vouInput, new TableConstraints(1, 1));
			} else if ("FM".equals(element.getEleCode())) {
				isForeignMoney = true;
				ctrlBean.setForeignMoney(true);
				ctrlBean.setUnit(false);
				this.specialElementPoint = i;
			} else if ("UNIT".equals(element.getEleCode())) {
				isUnit = true;
				ctrlBean.setForeignMoney(false);
				ctrlBean.setUnit(true);
				this.specialElementPoint = i;
			} else {
				// Every other dimension gets a tree input for its element code and level number,
				// restricted to leaf nodes by default.
				ftreeAssInput = new FTreeAssistInputForVoucher(element.getEleName(), element.getEleCode(), element.getLevelNum());
				ftreeAssInput.setIsSetValueByExistingData(false);// 新录入，别设置
				ftreeAssInput.setOnlyLeafCanBeSelected(true);// 默认只能选末级
				// Level -1 adds no restriction; levels 1 to 5 limit the level; -2 allows non-leaf
				// picks. For level 3 the condition is " and level_num > 0 and level_num <= 3".
				if (element.getLevelNum() != -1) {
					if (element.getLevelNum() > 0 && element.getLevelNum() < 6) {
						condition = new StringBuffer().append(" and level_num > 0 and level_num <= ").append(element.getLevelNum()).toString();
					} else if (element.getLevelNum() == -2) { // 辅助类型末级不限
						ftreeAssInput.setOnlyLeafCanBeSelected(false);
					}
				}
				controls.put(element.getEleCode(), ftreeAssInput);
				// For BS and IN_BS dimensions, four specific account codes each append a fixed
				// type_id filter; any other account code adds none.
				if (element.getEleCode().equals("BS") || element.getEleCode().equals("IN_BS")) {
					if (this.asDto.getChr_code().equals("401")) {
						condition = new StringBuffer().append(condition).append(" and type_id = '24' ").toString();
					} else if (this.asDto.getChr_code().equals("405")) {
						condition = new StringBuffer().append(condition).append(" and type_id = '12' ").toString();
					} else if (this.asDto.getChr_code().equals("501")) {
						condition = new StringBuffer().append(condition).append(" and type_id = '22' ").toString();
					} else if (this.asDto.getChr_code().equals("505")) {
						condition = new StringBuffer().append(condition).append(" and type_id = '11' ").toString();
					}
				}
				// Every search starts with the deleted and enabled filters; for example level 3 on
				// BS under account 401 yields " and is_deleted = 0 and enabled = 1  and level_num
				// > 0 and level_num <= 3 and type_id = '24' ".
				ftreeAssInput.setSearchCondition(new StringBuffer().append(" and is_deleted = 0 and enabled = 1 ").append(condition).toString());
				// All three listeners call validateTreeValues, so the relation-based search
				// condition is refreshed on focus, on the tree button and on the tree's OK button.
				ftreeAssInput.getEditor().addFocusListener(new FTreeAssistInputExtendFocusListener(ftreeAssInput));
				ftreeAssInput.addActionListenerToBtnTree(new FTreeAssistBtnTreeActionListener(ftreeAssInput));
				ftreeAssInput.addMouseListenerToTreeButtonOK(new FTreeAssistBtnMouseListener(ftreeAssInput));
				controls.put(element.getEleCode(), ftreeAssInput);
				this.activePanel.add(ftreeAssInput, new TableConstraints(1, 1));
				// 控件焦点跳转顺序按照添加的顺序
				this.controlsList.add(ftreeAssInput.getEditor());
				// controlsMap stores each focusable component's index in controlsList, which the
				// focus policy uses to find the next and previous control.
				this.controlsMap.put(ftreeAssInput.getEditor(), new Integer(this.controlsList.size() - 1));
			}
		}
		CommonElementDto ce = null;
		if (this.isForeignMoney) {
			// Looks up the currency or unit element named on the account; ce stays null when
			// neither dimension is present or the lookup finds nothing.
			ce = (CommonElementDto) this.eleService.findEleValue("", "FM", asDto.getForeign_mon());
		} else if (this.isUnit) {
			ce = (CommonElementDto) this.eleService.findEleValue("", "UNIT", asDto.getUnit_num());
		}
		// Debit and credit accumulation fields are built only when the bean allows them; otherwise
		// just the balance fields below are shown.
		if (this.ctrlBean.isDebCreMoneyEditable()) {
			if (this.isForeignMoney) {
				if (null != ce) {
					// 外币借方累计
					this.debMoneyDf = new GlRemainDecimalField();
					this.debMoneyDf.setTitle(new StringBuffer().append(ce.getChr_name()).append("借方累计").toString());
					this.debMoneyDf.setUnit(ce.getChr_name());
					this.debMoneyDf.setTitleProportion((float) 0.4);
					this.debMoneyDf.setSubWindow(new ForeignMoneyView());
					this.activePanel.add(this.debMoneyDf, new TableConstraints(1, 1));
					// Sub-window units are the currency name followed by the book-set money unit.
					String[] unit = { ce.getChr_name(), this.moneyUnit };
					this.debMoneyDf.setSubWindowUnit(unit);
					// 本位币金额
					this.debMoney = new FDecimalField("本位币借方累计");
					this.activePanel.add(this.debMoney, new TableConstraints(1, 1));
					// 外币贷方累计
					this.creMoneyDf = new GlRemainDecimalField();
					this.creMoneyDf.setTitle(new StringBuffer().append(ce.getChr_name()).append("贷方累计").toString());
					this.creMoneyDf.setUnit(ce.getChr_name());
					this.creMoneyDf.setTitleProportion((float) 0.4);
					this.creMoneyDf.setSubWindow(new ForeignMoneyView());
					this.activePanel.add(this.creMoneyDf, new TableConstraints(1, 1));
					this.creMoneyDf.setSubWindowUnit(unit);
					// 本位币金额
					this.creMoney = new FDecimalField("本位币贷方累计");
					this.activePanel.add(this.creMoney, new TableConstraints(1, 1));

					this.debMoneyDf.setBenlibi(this.debMoney);
					this.creMoneyDf.setBenlibi(this.creMoney);
					this.debMoney.setEditable(false);
					this.creMoney.setEditable(false);
					// 控件焦点跳转顺序按照添加的顺序
					this.controlsList.add(this.debMoneyDf.getBtnOpen());
					this.controlsMap.put(this.debMoneyDf.getBtnOpen(), new Integer(this.controlsList.size() - 1));
					this.controlsList.add(this.creMoneyDf.getBtnOpen());
					this.controlsMap.put(this.creMoneyDf.getBtnOpen(), new Integer(this.controlsList.size() - 1));
				}
			} else if (this.isUnit) {
				if (null != ce) {// 数量借方累计
					// Quantity case mirrors the foreign one, using UnitEditView for the quantity
					// fields and read-only linked amount fields.
					this.debMoneyDf = new GlRemainDecimalField();
					this.debMoneyDf.setTitle(new StringBuffer().append(ce.getChr_name()).append("借方累计").toString());
					this.debMoneyDf.setUnit(ce.getChr_name());
					this.debMoneyDf.setTitleProportion((float) 0.4);
					this.debMoneyDf.setSubWindow(new UnitEditView());
					this.activePanel.add(this.debMoneyDf, new TableConstraints(1, 1));
					String[] unit = { ce.getChr_name(), this.moneyUnit };
					this.debMoneyDf.setSubWindowUnit(unit);
					// 本位币金额
					this.debMoney = new FDecimalField("借方累计");
					this.activePanel.add(this.debMoney, new TableConstraints(1, 1));
					// 数量贷方累计
					this.creMoneyDf = new GlRemainDecimalField();
					this.creMoneyDf.setTitle(new StringBuffer().append(ce.getChr_name()).append("贷方累计").toString());
					this.creMoneyDf.setUnit(ce.getChr_name());
					this.creMoneyDf.setTitleProportion((float) 0.4);
					this.creMoneyDf.setSubWindow(new UnitEditView());
					this.activePanel.add(this.creMoneyDf, new TableConstraints(1, 1));
					this.creMoneyDf.setSubWindowUnit(unit);
					// 本位币金额
					this.creMoney = new FDecimalField("贷方累计");
					this.activePanel.add(this.creMoney, new TableConstraints(1, 1));

					this.debMoneyDf.setBenlibi(this.debMoney);
					this.creMoneyDf.setBenlibi(this.creMoney);
					this.debMoney.setEditable(false);
					this.creMoney.setEditable(false);
					// 控件焦点跳转顺序按照添加的顺序
					this.controlsList.add(this.debMoneyDf.getBtnOpen());
					this.controlsMap.put(this.debMoneyDf.getBtnOpen(), new Integer(this.controlsList.size() - 1));
					this.controlsList.add(this.creMoneyDf.getBtnOpen());
					this.controlsMap.put(this.creMoneyDf.getBtnOpen(), new Integer(this.controlsList.size() - 1));
				}
			} else {
				// No FM or UNIT dimension: plain editable debit and credit amounts, both in the
				// tab order.
				this.debMoney = new FDecimalField("借方金额");
				this.activePanel.add(this.debMoney, new TableConstraints(1, 1));
				this.creMoney = new FDecimalField("贷方金额");
				this.activePanel.add(this.creMoney, new TableConstraints(1, 1));
				// 控件焦点跳转顺序按照添加的顺序
				this.controlsList.add(this.debMoney.getEditor());
				this.controlsMap.put(this.debMoney.getEditor(), new Integer(this.controlsList.size() - 1));
				this.controlsList.add(this.creMoney.getEditor());
				this.controlsMap.put(this.creMoney.getEditor(), new Integer(this.controlsList.size() - 1));
			}
			// 外币或数量单位未找到时，使用普通的借贷方金额
			if (null == ce && null == this.debMoney && null == this.creMoney) {
				this.debMoney = new FDecimalField("借方金额");
				this.activePanel.add(this.debMoney, new TableConstraints(1, 1));
				this.creMoney = new FDecimalField("贷方金额");
				this.activePanel.add(this.creMoney, new TableConstraints(1, 1));
				// 控件焦点跳转顺序按照添加的顺序
				this.controlsList.add(this.debMoney.getEditor());
				this.controlsMap.put(this.debMoney.getEditor(), new Integer(this.controlsList.size() - 1));
				this.controlsList.add(this.creMoney.getEditor());
				this.controlsMap.put(this.creMoney.getEditor(), new Integer(this.controlsList.size() - 1));
			}
		}
		// Balance caption stays "年初数" except in the foreign case, where the plain field holds the
		// local-currency balance.
		String balanceTitle = "年初数";
		this.balanceDf = null;
		if (this.isForeignMoney && null != ce) { // 外币年初数
			// Foreign or quantity opening balance field, built only when ce was found, and
			// independent of whether debit and credit are editable.
			this.balanceDf = new GlRemainDecimalField();
			this.balanceDf.setTitle(new StringBuffer().append(ce.getChr_name()).append("年初数").toString());
			this.balanceDf.setUnit(ce.getChr_name());
			this.balanceDf.setSubWindow(new ForeignMoneyView());
			this.balanceDf.setTitleProportion((float) 0.4);
			this.activePanel.add(balanceDf, new TableConstraints(1, 1));
			String[] unit = { ce.getChr_name(), this.moneyUnit };
			this.balanceDf.setSubWindowUnit(unit);
			balanceTitle = "本位币年初数";
		} else if (this.isUnit && null != ce) { // 数量年初数
			this.balanceDf = new GlRemainDecimalField();
			this.balanceDf.setTitle(new StringBuffer().append(ce.getChr_name()).append("年初数").toString());
			this.balanceDf.setUnit(ce.getChr_name());
			this.balanceDf.setTitleProportion((float) 0.4);
			this.balanceDf.setSubWindow(new UnitEditView());
			this.activePanel.add(balanceDf, new TableConstraints(1, 1));
			String[] unit = { ce.getChr_name(), this.moneyUnit };
			this.balanceDf.setSubWindowUnit(unit);
		}
		if (null != balanceDf) {
			// The balance field joins the tab order through its open button.
			this.controlsList.add(this.balanceDf.getBtnOpen());
			this.controlsMap.put(this.balanceDf.getBtnOpen(), new Integer(this.controlsList.size() - 1));
		}
		// 金额录入
		money = new FDecimalField(balanceTitle);
		this.activePanel.add(money, new TableConstraints(1, 1));
		// 外币或数量时，本位币金额不予录入，由系统自己计算
		if ((this.isUnit || this.isForeignMoney) && null != ce) {
			this.money.setEditable(false);
		}
		// Only one balance control enters the tab order: balanceDf when present, otherwise the
		// editable money field.
		if (null != this.balanceDf) { // 外币或数量年初数
			this.balanceDf.setBenlibi(this.money);
		} else { // 不控制外币与数量年初数时
			// 控件焦点跳转顺序按照添加的顺序
			this.controlsList.add(this.money.getEditor());
			this.controlsMap.put(this.money.getEditor(), new Integer(this.controlsList.size() - 1));
		}
		// Pads short panels: with 3 dimensions, 10 > 5, so 10 - 3 - 2 = 5 glue components are
		// added.
		if (defaultSize > size + 2) {
			for (int i = 0; i < defaultSize - size - 2; i++) {
				this.activePanel.add(Box.createGlue());
			}
		}
		// 20 and 31 are the Swing scroll-pane constants for a vertical bar as needed and no
		// horizontal bar.
		scrollPanel = new JScrollPane(this.activePanel, 20, 31);
		this.getContentPanel().add(scrollPanel);
		this.activePanel.validate();
		this.activePanel.repaint();
		// 设置焦点跳转顺序
		this.controlsList.add(this.btnSure);
		this.controlsMap.put(this.btnSure, new Integer(this.controlsList.size() - 1));
		this.controlsList.add(this.btnCancel);
		this.controlsMap.put(this.btnCancel, new Integer(this.controlsList.size() - 1));
		VoucherDetailFocusTraversalPolicy vdt = new VoucherDetailFocusTraversalPolicy();
		// Making mainPanel a focus cycle root makes Tab and Shift-Tab inside it follow the
		// policy's list order.
		this.mainPanel.setFocusTraversalPolicy(vdt);
		this.mainPanel.setFocusCycleRoot(true);
		// One-time listener on the balance field: when it first gets focus, focus jumps to the
		// first control in the list, and the listener then removes itself.
		this.money.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				// 首次获得焦点时转到第一个控件
				if (null != AccountingEntriesDetailEditView.this.controlsList && !AccountingEntriesDetailEditView.this.controlsList.isEmpty()) {
					// Cancel is the last list entry, so the control after it wraps to index 0, the
					// first control built.
					AccountingEntriesDetailEditView.this.mainPanel.getFocusTraversalPolicy().getComponentAfter(AccountingEntriesDetailEditView.this.mainPanel, AccountingEntriesDetailEditView.this.btnCancel)
							.requestFocus();
				}
				AccountingEntriesDetailEditView.this.money.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {
			}

		});
	}

	public void setData(Object obj) {
		// Without an account id nothing is shown; the data is not stored and no defaults are set.
		if (null == this.asId || "".equals(this.asId) || "null".equals(this.asId)) {
			return;// 如果没找到会计科目，则不显示
		}
		this.data = (XMLData) obj;
		// 初始化时设置默认值
		Object[] keys = this.controls.keySet().toArray();
		if (null != this.data && !data.isEmpty()) {
			if (this.ctrlBean.isDebCreMoneyEditable()) { // 借贷方金额赋值
				// Debit and credit are read only when editable, matching the fields that
				// dynamicCreatePanel created under the same flag.
				this.debMoney.setValue(data.get("deb_money"));
				this.creMoney.setValue(data.get("cre_money"));
				if (null == this.debMoneyDf || null == this.creMoneyDf) {
					;
				} else {
					// Foreign accumulations come from foreign_deb and foreign_cre; quantity ones
					// from unit_deb and unit_cre, converted to double.
					if (this.ctrlBean.isForeignMoney()) {// 判断是否外币,借贷方的外币累计赋值
						this.debMoneyDf.setValue(DataTools.todouble(data.get("foreign_deb")));
						this.creMoneyDf.setValue(DataTools.todouble(data.get("foreign_cre")));
					} else if (this.ctrlBean.isUnit()) { // 判断是否带数量,借贷方的数量累计赋值
						this.debMoneyDf.setValue(DataTools.todouble(data.get("unit_deb")));
						this.creMoneyDf.setValue(DataTools.todouble(data.get("unit_cre")));
					}
				}
			}
			this.money.setValue(data.get("balance"));
			if (null != this.balanceDf) {
				if (this.ctrlBean.isForeignMoney()) { // 判断是否外币,年初数赋值
					this.balanceDf.setValue(DataTools.todouble(data.get("foreign_balance")));
				} else if (this.ctrlBean.isUnit()) { // 判断是否带数量,年初数赋值
					this.balanceDf.setValue(DataTools.todouble(data.get("unit_balance")));
				}
			}
			for (int i = 0; i < this.controls.size(); i++) {
				((GTreeAssistInputExtend) this.controls.get(keys[i].toString())).setValue(data.get(new StringBuffer().append(keys[i].toString().toLowerCase()).append("_id").toString()));
			}
			// Defaults are applied in both branches; setDefaultValue fills only dimensions that
			// are still empty, so loaded values are kept.
			setDefaultValue(keys);
		} else {
			setDefaultValue(keys);
		}
	}

	/**
	 * <p>
	 * Title: 设置默认值
	 * </p>
	 * Description: 未启用凭证关联关系时，为空的核算维度提供默认值
	 * </p>
	 */
	private void setDefaultValue(Object[] keys) {
		// Defaults apply only when voucher relations are off; when they are on, validateTreeValues
		// restricts the trees instead.
		if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
			this.setDefaultValueVouHold("vouhold");
			for (int i = 0; i < keys.length; i++) {
				// 设置默认值
				if (DataTools.isNull(((FTreeAssistInputForVoucher) controls.get(keys[i])).getValue())) {
					setDefaultValue((String) keys[i], (FTreeAssistInputForVoucher) controls.get(keys[i]));
				}
			}
		}
	}

	/**
	 * <p>
	 * Title: 设置默认值
	 * </p>
	 * Description: 此方法设置默认 核算维度的选择值
	 * </p>
	 */
	public void setDefaultValue(String eleCode, FTreeAssistInputForVoucher aimTree) {
		// Re-reads the COA of the current account and applies the first detail whose element code
		// matches and whose default is not null, then stops.
		if (null != this.asDto) {
			String coaId = this.asDto.getCoa_id();
			CoaDto coa = this.coaService.getCoabyID(coaId);
			if (null != coa) {
				int size = coa.getCoaDetailList().size();
				for (int i = 0; i < size; i++) {
					if (coa.get(i).getEleCode().equals(eleCode) && !DataTools.isNull(coa.get(i).getDefaultValue())) {
						aimTree.setValue(coa.get(i).getDefaultValue());
						return;
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Title: 设置默认vouhold值
	 * </p>
	 * Description: 此方法设置vouhold的默认值
	 * </p>
	 */
	public void setDefaultValueVouHold(String eleCode) {
		// Copies the default of the first vouhold detail, matched case-insensitively, into the
		// voucher text field, even when that default is empty.
		if (null != this.asDto) {
			String coaId = this.asDto.getCoa_id();
			CoaDto coa = this.coaService.getCoabyID(coaId);
			if (null != coa) {
				int size = coa.getCoaDetailList().size();
				for (int i = 0; i < size; i++) {
					if (coa.get(i).getEleCode().toLowerCase().equals("vouhold")) {
						this.vouInput.setValue(coa.get(i).getDefaultValue());
						return;
					}
				}
			}
		}
	}

	/**
	 * 功能：向结果集中添加原有数据，并把界面上的数据放入。
	 */
	public Object getData() {
		// 如果当前GL_AS科目未被发现，就直接返回null
		if (null == this.asId || "".equals(this.asId) || "null".equals(this.asId)) {
			return null;// 返回退出
		}
		boolean isAllZero = true; // 金额是否为空或者零
		String info = "";
		// With a foreign or quantity dimension, each local amount and its paired special amount
		// must both be non-zero or both empty or zero, and at least one pair must be non-zero.
		if (this.isForeignMoney || this.isUnit) { // 带外币或者数量单位
			if (this.isForeignMoney) {
				info = "录入不正确，本位币金额和外币金额有一方为空或零";
			} else if (this.isUnit) {
				info = "录入不正确，本位币金额和数量单位有一方为空或零";
			}
			// 本位币金额与外币（数量）金额须同时有值或同时为空
			if (this.ctrlBean.isDebCreMoneyEditable()) {
				// 借方检查
				if (!DataTools.isNull(debMoney.getValue()) && 0.0 != DataTools.todouble(debMoney.getValue()) && !DataTools.isNull(String.valueOf(debMoneyDf.getValue())) && 0.0 != debMoneyDf.getValue()) {
					isAllZero = false;
				} else if (!DataTools.isNull(debMoney.getValue()) && 0.0 != DataTools.todouble(debMoney.getValue()) || !DataTools.isNull(String.valueOf(debMoneyDf.getValue())) && 0.0 != debMoneyDf.getValue()) {
					VoucherUILogic.getMessageBox(info, null).show();
					return null;
				}
				// 贷方检查
				if (!DataTools.isNull(creMoney.getValue()) && 0.0 != DataTools.todouble(creMoney.getValue()) && !DataTools.isNull(String.valueOf(creMoneyDf.getValue())) && 0.0 != creMoneyDf.getValue()) {
					isAllZero = false;
				} else if (!DataTools.isNull(creMoney.getValue()) && 0.0 != DataTools.todouble(creMoney.getValue()) || !DataTools.isNull(String.valueOf(creMoneyDf.getValue())) && 0.0 != creMoneyDf.getValue()) {
					VoucherUILogic.getMessageBox(info, null).show();
					return null;
				}
			}
			// 年初数检查
			if (!DataTools.isNull(money.getValue()) && 0.0 != DataTools.todouble(money.getValue()) && !DataTools.isNull(String.valueOf(balanceDf.getValue())) && 0.0 != balanceDf.getValue()) {
				isAllZero = false;
			} else if (!DataTools.isNull(money.getValue()) && 0.0 != DataTools.todouble(money.getValue()) || !DataTools.isNull(String.valueOf(balanceDf.getValue())) && 0.0 != balanceDf.getValue()) {
				VoucherUILogic.getMessageBox(info, null).show();
				return null;
			}
			// Reached when every pair is empty or zero, which is rejected with its own message.
			if (isAllZero) {
				VoucherUILogic.getMessageBox("录入不正确，金额不能为空或零", null).show();
				return null;
			}
		} else {
			info = "录入不正确，金额不能为空或零";
			if (this.ctrlBean.isDebCreMoneyEditable()) {
				// Without special dimensions, one non-zero among debit, credit and balance is
				// enough; if debit and credit are not editable, the balance alone must be
				// non-zero.
				if ((DataTools.isNull(debMoney.getValue()) || 0.0 == DataTools.todouble(debMoney.getValue())) && (DataTools.isNull(creMoney.getValue()) || 0.0 == DataTools.todouble(creMoney.getValue())) && (DataTools.isNull(money.getValue()) || 0.0 == DataTools.todouble(money.getValue()))) {
					VoucherUILogic.getMessageBox(info, null).show();
					return null;
				}
			} else {
				if (DataTools.isNull(money.getValue()) || 0.0 == DataTools.todouble(money.getValue())) {
					VoucherUILogic.getMessageBox(info, null).show();
					return null;
				}
			}
		}

		// A new row is created only when setData received none.
		if (null == data) {
			data = new XMLData();
		}

		if (!DataTools.isNull(vouInput.getValue())) {
			data.put("vouhold", vouInput.getValue());
		}
		if ("FM".equals(this.element.getEleCode())) {
			this.isForeignMoney = true;
		} else if ("UNIT".equals(this.element.getEleCode())) {
			this.isUnit = true;
		}

		Object[] keys = this.controls.keySet().toArray();
		for (int i = 0; i < controls.size(); i++) {
			String key = (String) keys[i];
			// FM and UNIT keys are skipped if present, since they have no tree input.
			if ("FM".equalsIgnoreCase(key) || "UNIT".equalsIgnoreCase(key)) {
				continue;
			}
			// 有值时放入核算维度的id、名称和编码
			if (null != ((GTreeAssistInputExtend) this.controls.get(keys[i].toString())).getValue() && !DataTools.isNull(((GTreeAssistInputExtend) this.controls.get(keys[i].toString())).getText())) {
				data.put(new StringBuffer().append(keys[i].toString().toLowerCase()).append("_id").toString(), ((GTreeAssistInputExtend) this.controls.get(keys[i].toString())).getValue());
				// Relies on the display text being code, a space, then name: "001 Finance" gives
				// name "Finance" and code "001".
				data.put(new StringBuffer().append(keys[i].toString().toLowerCase()).append("_name").toString(), ((GTreeAssistInputExtend) this.controls.get(keys[i].toString())).getText().split(" ")[1] );
				data.put(new StringBuffer().append(keys[i].toString().toLowerCase()).append("_code").toString(), ((GTreeAssistInputExtend) this.controls.get(keys[i].toString())).getText().split(" ")[0] );
			}
		}
		// Amounts are written under the same keys that setData reads, so a row round-trips through
		// this dialog.
		if (this.ctrlBean.isDebCreMoneyEditable()) { // 借贷方金额赋值
			data.put("deb_money", debMoney.getValue());
			data.put("cre_money", creMoney.getValue());
			if (null == this.debMoneyDf || null == this.creMoneyDf) {
				;
			} else {
				if (this.ctrlBean.isForeignMoney()) {// 判断是否外币,借贷方的外币累计赋值
					data.put("foreign_deb", String.valueOf(this.debMoneyDf.getValue()));
					data.put("foreign_cre", String.valueOf(this.creMoneyDf.getValue()));
				} else if (this.ctrlBean.isUnit()) { // 判断是否带数量,借贷方的数量累计赋值
					data.put("unit_deb", String.valueOf(this.debMoneyDf.getValue()));
					data.put("unit_cre", String.valueOf(this.creMoneyDf.getValue()));
				}
			}
		}

		if (null != this.balanceDf) {
			if (this.ctrlBean.isForeignMoney()) { // 判断是否外币,年初数赋值
				data.put("foreign_balance", String.valueOf(this.balanceDf.getValue()));
			} else if (this.ctrlBean.isUnit()) { // 判断是否带数量,年初数赋值
				data.put("unit_balance", String.valueOf(this.balanceDf.getValue()));
			}
		}

		data.put("balance", String.valueOf(money.getValue()));
		data.put("as_id", asDto.getChr_id());
		data.put("as_code", asDto.getChr_code());
		data.put("as_name", asDto.getChr_name());
		// Each call stamps a fresh remain_id and a blank ccid, along with the current set, year
		// and user.
		data.put("remain_id", UUIDRandom.generate());// 新增时，放入新uuid
		data.put("st_id", Global.getSetId());
		data.put("st_year", Global.getSetYear());
		data.put("st_code", Global.getSetCode());
		data.put("ccid", "");
		data.put("input_user_code", Global.getUserName());// 登录人信息
		return data;
	}

	/**
	 * Does nothing; the calling view is reached through ctrlBean.getView() instead.
	 */
	public void setParent(Object obj) {
	}
	/**
	 * Both tables are taken from ctrlBean on each sure() call rather than at construction.
	 */
	private GTable compEntriesTable = null;
	private FTable compDetailTable = null;

	protected void sure() {
		// A null result means validation failed or there was no account; getData has already shown
		// any message.
		if (null == this.getData()) {
			return;
		}

		// 如果本窗口的调用界面对象为null，就直接退出
		if (null == ctrlBean.getView()) {
			return;
		}
		this.compDetailTable = ctrlBean.getCurrentDetailTable();
		this.compEntriesTable = ctrlBean.getCurrentEntriesTable();
		// 修改detailTable中的数据
		int currentRow = ctrlBean.getDetailTableCurrentRowIndex();
		// Type 1 edits the row at the stored index; otherwise a blank row is appended when the
		// index is -1, or inserted at the index, and that new row becomes the target.
		if (1 == ctrlBean.getDetailEditableType()) {
			// 编辑状态，直接修改当前行
		} else {
			// 加行状态
			if (-1 == currentRow) {
				// 添加行
				compDetailTable.addBlankRow();
				// Appended rows go at the end, so the target index is the last row.
				currentRow = compDetailTable.getRowCount() - 1;
			} else {
				// 插入行
				compDetailTable.addBlankRow(currentRow);
			}
		}

		compDetailTable.setRowSelectionInterval(currentRow, currentRow);
		// The validated row's values are copied into the selected detail table row.
		compDetailTable.getCurrentRow().putAll(this.data);
		// 更新GlRemain中的XMLData中的明细列表
		XMLData data = (XMLData) ((GLRemain) compEntriesTable.getData().get(compEntriesTable.getSelectedRow())).getData();
		data.remove("detail_list");
		data.put("detail_list", compDetailTable.getData());
		compDetailTable.setData((List) data.get("detail_list"));
		compDetailTable.stopEditing();
		// Lets the calling view recompute its totals after the detail rows change.
		ctrlBean.getView().countMoney();
		// Reset to -1 so that an entry continued from here appends rather than overwriting or
		// inserting at the old index.
		ctrlBean.setDetailTableCurrentRowIndex(-1);
		if (this.continueInput.isSelected()) {
			// 继续添加时清空金额
			if (null != debMoneyDf) {
				debMoneyDf.setValue(0.0);
				debMoneyDf.clear();
			}
			if (null != creMoneyDf) {
				creMoneyDf.setValue(0.0);
				creMoneyDf.clear();
			}
			if (null != debMoney) {
				debMoney.setValue("0.0");
			}
			if (null != creMoney) {
				creMoney.setValue("0.0");
			}
			if (null != money) {
				money.setValue("0.0");
			}
			if (null != balanceDf) {
				balanceDf.setValue(0.0);
				balanceDf.clear();
			}
			this.mainPanel.getFocusTraversalPolicy().getComponentAfter(this.mainPanel, this.btnCancel).requestFocus();
		} else {
			this.cancel();
		}
	}

	/**
	 * Focus order shared by dynamicCreatePanel and the traversal policy; both stay null until a
	 * panel has been built.
	 */
	List controlsList = null;// 存储的Component控件
	Map controlsMap = null;
	/**
	 * 按控件添加顺序进行焦点跳转的策略
	 */
	private class VoucherDetailFocusTraversalPolicy extends FocusTraversalPolicy {

		/**
		 * Lists order: first, last, and next or previous with wrap-around; components not in
		 * controlsMap get null.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {

			if (null != AccountingEntriesDetailEditView.this.controlsList && null != AccountingEntriesDetailEditView.this.controlsMap) {
				return (Component) AccountingEntriesDetailEditView.this.controlsList.get(0);
			} else {
				return null;
			}
		}

		public Component getFirstComponent(Container focusCycleRoot) {
			if (null != AccountingEntriesDetailEditView.this.controlsList && null != AccountingEntriesDetailEditView.this.controlsMap) {
				return (Component) AccountingEntriesDetailEditView.this.controlsList.get(0);
			} else {
				return null;
			}
		}

		public Component getLastComponent(Container focusCycleRoot) {
			if (null != AccountingEntriesDetailEditView.this.controlsList && null != AccountingEntriesDetailEditView.this.controlsMap) {
				return (Component) AccountingEntriesDetailEditView.this.controlsList.get(AccountingEntriesDetailEditView.this.controlsList.size() - 1);
			} else {
				return null;
			}
		}

		/**
		 * After the last entry (Cancel) comes index 0; otherwise the next index in list order.
		 */
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			if (null != AccountingEntriesDetailEditView.this.controlsList && null != AccountingEntriesDetailEditView.this.controlsMap) {
				if (null != AccountingEntriesDetailEditView.this.controlsMap.get(aComponent)) {
					int index = DataTools.toint(AccountingEntriesDetailEditView.this.controlsMap.get(aComponent));
					// 最后一个时回到第一个
					if (index == AccountingEntriesDetailEditView.this.controlsList.size() - 1) {
						return (Container) AccountingEntriesDetailEditView.this.controlsList.get(0);
					} else {
						return (Component) AccountingEntriesDetailEditView.this.controlsList.get(index + 1);
					}
				}
			}
			return null;
		}

		/**
		 * Before index 0 comes the last entry, so Shift-Tab on the first control reaches Cancel.
		 */
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			if (null != AccountingEntriesDetailEditView.this.controlsList && null != AccountingEntriesDetailEditView.this.controlsMap) {
				if (null != AccountingEntriesDetailEditView.this.controlsMap.get(aComponent)) {
					int index = DataTools.toint(AccountingEntriesDetailEditView.this.controlsMap.get(aComponent));
					if (index == 0) {
						return (Container) AccountingEntriesDetailEditView.this.controlsList.get(AccountingEntriesDetailEditView.this.controlsList.size() - 1);
					} else {
						return (Component) AccountingEntriesDetailEditView.this.controlsList.get(index - 1);
					}
				}
			}
			return null;
		}
	}

	/**
	 * 此方法实现核算维度之间的约束关系
	 * @param aimTree
	 */
	private void validateTreeValues(GTreeAssistInputExtend aimTree, String eleCode) {
		// Runs only when voucher relations are on, which is the opposite case to setDefaultValue.
		if (null != aimTree) {
			// 未启用凭证关联关系时不处理
			if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
				return;
			}
			try {
				Map map = new HashMap();
				Object[] c = this.controls.keySet().toArray();
				GTreeAssistInputExtend tree = null;

				// The relation map holds the account code and id plus each tree's source mapped to
				// its current value, with nulls formatted by DataTools.
				map.put("ASCODE", this.asDto.getChr_code());
				map.put("AS", this.asDto.getChr_id());
				for (int i = 0; i < c.length; i++) {
					if (controls.get(c[i]) instanceof GTreeAssistInputExtend) {

						tree = (GTreeAssistInputExtend) controls.get(c[i]);
						map.put(tree.getSource(), (String) DataTools.formatNull(tree.getValue()));
					}
				}
				// The relation condition is built for the target element and installed on its tree
				// together with the account's getFator() value.
				String s = PlatformRelationUtil.getRelationCondition(eleCode, map, Global.getSetYear());

				PlatformRelationUtil.changeTreeSearchCondition((GTreeAssistInputExtend) controls.get(eleCode), asDto.getFator(), s, eleCode);
				((GTreeAssistInputExtend) controls.get(eleCode)).validate();// 刷新
				((GTreeAssistInputExtend) controls.get(eleCode)).repaint();
			} catch (Exception e1) {
				// On a lookup failure, focus moves to the balance field, a message is shown and
				// the tree's selection popup is hidden.
				e1.printStackTrace();
				money.setFocus();
				money.setFocusable(true);
				VoucherUILogic.getMessageBox("查询基础数据异常", e1.getMessage()).setVisible(true);
				aimTree.getSelectTree().setVisible(false);
			}
		}
	}

	private class FTreeAssistInputExtendFocusListener implements FocusListener {

		/**
		 * Captures the element being processed when the listener is built inside
		 * dynamicCreatePanel's loop.
		 */
		String eleCode = element.getEleCode();
		GTreeAssistInputExtend aimTree = null;

		public FTreeAssistInputExtendFocusListener(GTreeAssistInputExtend ta) {
			this.aimTree = ta;
		}

		public void focusGained(FocusEvent e) {
			validateTreeValues(this.aimTree, this.eleCode);
		}

		public void focusLost(FocusEvent e) {
		}
	}

	private class FTreeAssistBtnTreeActionListener implements ActionListener {

		/**
		 * Like the focus listener, it re-applies relation constraints before the tree is opened
		 * from its button.
		 */
		String eleCode = element.getEleCode();
		GTreeAssistInputExtend aimTree = null;

		public FTreeAssistBtnTreeActionListener(GTreeAssistInputExtend tree) {
			this.aimTree = tree;
		}

		public void actionPerformed(ActionEvent e) {
			AccountingEntriesDetailEditView.this.validateTreeValues(this.aimTree, this.eleCode);

		}
	}

	private class FTreeAssistBtnMouseListener implements MouseListener {

		/**
		 * Only a click on the tree's OK button re-applies relation constraints; the other mouse
		 * events do nothing.
		 */
		String eleCode = element.getEleCode();
		GTreeAssistInputExtend aimTree = null;

		public FTreeAssistBtnMouseListener(GTreeAssistInputExtend tree) {
			this.aimTree = tree;
		}

		public void mouseClicked(MouseEvent e) {
			AccountingEntriesDetailEditView.this.validateTreeValues(this.aimTree, this.eleCode);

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
}
