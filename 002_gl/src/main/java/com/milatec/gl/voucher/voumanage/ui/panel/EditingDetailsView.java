/*
 * Dialog for entering the auxiliary accounting values of one voucher line for a single accounting
 * subject. dynamicCreatePanel builds the form from the subject's factors: a remark field, one tree
 * input per ordinary factor, and a money field, plus an extra amount field when the subject
 * carries foreign currency (FM) or a quantity unit (UNIT). setData fills those inputs from an
 * existing XMLData row. getData checks the amounts and writes ids, codes, names, debit/credit
 * amounts and the subject back into an XMLData. The controls map, from element code to tree input,
 * is shared by filling, reading, default values and relation filtering, while controlsList and
 * controlsMap fix the Tab order. dynamicCreatePanel must run before setData, getData or
 * setControlEditable, because they all read the controls it creates.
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
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.component.GlCommonDecimalField;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EditingDetailsView extends AbstractInputEditView implements IVoucherView {

	private static final long serialVersionUID = 5568834032460029235L;
	/**
	 * Starts selected (set in the constructor); sure and setDefaultStatus both read it.
	 */
	private JCheckBox continueInput = new JCheckBox("继续添加");
	private FRadioGroup radio = new FRadioGroup("借贷方向");
	private JLabel currentAsInfo = new JLabel("[当前会计科目]：501 一般预算支出");
	private ASElementDto asDto = null;
	private com.milatec.pf.util.XMLData data = null;
	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();
	private ICoaOperService coaService = (ICoaOperService) BusinessFactory
			.getCoaService();
	/**
	 * Element code to its tree input. Filled only for factors other than vouhold, FM and UNIT, and
	 * read by setData, getData, setDefaultValue, fillENValueFromIEN and validateTreeValues.
	 */
	private Map controls = new HashMap();
	private FTextField remark = new FTextField("用途");
	private FDecimalField money = new FDecimalField();
	/**
	 * In dynamicCreatePanel this serves as the loop cursor; the three listener classes read its
	 * element code when they are constructed.
	 */
	private CoaDetailDto element = null;// 辅助核算要素临时对象
	private GTreeAssistInputExtend ftreeAssInput = null; // 辅助核算数据控间
	private List elementlist = null;
	private JPanel activePanel = null;
	JScrollPane scrollPanel = null;
	/**
	 * Built only when the subject has an FM or UNIT factor whose element value is found; every use
	 * checks it for null.
	 */
	private GlCommonDecimalField t = null; // 当存在外币或数量单位时，创建子窗口
	IGLVoucherManage vm = (IGLVoucherManage) BusinessFactory
			.getIGLVoucherManageService();
	private boolean isForeignMoney = false; // 当前科目是否存在外币
	private boolean isUnit = false;// 当前科目是否存在数量单位
	private IBooksetService bookService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	/**
	 * Read once when the dialog is built; createGlCommonDecimalField uses it as the second unit
	 * label of the sub-window.
	 */
	private String moneyUnit = bookService.getBooksetInfoDTO().getParaDTO().getMoneyUnit();// 获取当前本位币单位
	IDictionary dictionary = ServiceFactory.getDictionary();
	private static final String IEN_CODE = "IEN";
	private static final String EN_CODE = "EN";
	/**
	 * Position in the factor list of the FM or UNIT factor; createGlCommonDecimalField builds
	 * nothing while it is -1.
	 */
	private int specialElementPoint = -1; // 用来判断当前是否有外币或数量辅助项存在,初始为-1,不存在外币或数量站位
	

	/**
	 * Set true by sure and false by cancel; public so it can be read after the dialog is disposed.
	 */
	public boolean isExitAfterSure = false;

	/**
	 * Copies the state of the continue checkbox at the moment sure runs.
	 */
	public boolean isContinue = false;

	/**
	 * 创建参照页面
	 */
	public EditingDetailsView() {
		// 初始化界面
		setTitle("辅助核算录入");
		setDefaultSize(new Dimension(330, 400));
		createView();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new RowPreferedLayout(10));
		topPanel.add(currentAsInfo, new TableConstraints(1, 8));
		topPanel.add(radio, new TableConstraints(1, 8));
		topPanel.setBorder(BorderFactory.createTitledBorder("基本信息"));
		// Radio values are "1" for the first option and "0" for the second; dynamicCreatePanel
		// uses "1" for debit and "0" for credit.
		radio.setRefModel("1#借方+0#贷方");
		JPanel bottomPanel = new JPanel();
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(topPanel, BorderLayout.NORTH);
		getContentPanel().add(bottomPanel, BorderLayout.CENTER);
		radio.setValue(String.valueOf(1));
		setButtonWidthRatio(20, 6, 6);
		btnCancel.setText("退出(Q)");
		// 初始化借贷方向选择事件
		radio.getRadioByIndex(0).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Keeps the group value in step with the clicked button: index 0 maps to "1" and
				// index 1 (below) maps to "0".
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

	/**
	 * 设置按钮面板的宽度比例
	 * 
	 * @param windowWidth
	 * @param buttonWidth
	 * @param blankWidth
	 */
	public void setButtonWidthRatio(int windowWidth, int buttonWidth,
			int blankWidth) {
		// 在现有按钮之后 动态加载其他按钮
		btnPanel.setLayout(new RowPreferedLayout(windowWidth));
		// The row has twenty columns; the checkbox takes blankWidth and each button takes
		// buttonWidth, so the constructor's 6+6+6 leaves 2 columns spare.
		btnPanel.add(continueInput, new TableConstraints(1, blankWidth));
		btnPanel.add(btnSure, new TableConstraints(1, buttonWidth));
		btnPanel.add(btnCancel, new TableConstraints(1, buttonWidth));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}

	private boolean isDebit;

	boolean isCued = false;

	/**
	 * 根据传入的Dto动态加载选项布局，用于显示当前会计科目的辅助核算选项
	 */
	public void dynamicCreatePanel(ASElementDto asDto, boolean isDebit) {
		// Stores the direction that setData and getData use to pick the deb_ or cre_ keys; the
		// radio is only set here to match it.
		this.asDto = asDto;
		this.isDebit = isDebit;
		if (isDebit) {
			radio.setValue("1");
		} else {
			radio.setValue("0");
		}
		currentAsInfo
				.setText(new StringBuffer()
						.append("[当前会计科目]：")
						.append(asDto.getChr_code())
						.append(" ")
						.append(asDto.getChr_name()).toString());
		// Each call starts a fresh panel and fresh focus lists, so the Tab order matches only the
		// new layout.
		activePanel = new JPanel();
		controlsList = new ArrayList();
		controlsMap = new HashMap();
		specialElementPoint = -1; // 重置外币数量单位占位信息
		elementlist = asDto.getFator();
		// With no factors, the method shows a message and returns before any panel or focus policy
		// is added.
		if (elementlist == null || elementlist.isEmpty()) {
			VoucherUILogic.getMessageBox(new StringBuffer().append("会计科目[")
					.append(asDto.getChr_code()).append(" ")
					.append(asDto.getChr_name()).append("] 缺少辅助核算").toString(),
					null);
			return;
		}
		int defaultSize = 10;
		int size = elementlist.size();
		// 按行自适应布局
		activePanel.setLayout(new RowPreferedLayout(1));
		remark = new FTextField("用途");
		activePanel.add(remark, new TableConstraints(1, 1));
		// Remark always sits at index 0 of the Tab order, so getFirstComponent and
		// getDefaultComponent return its editor.
		controlsList.add(remark.getEditor());
		controlsMap.put(remark.getEditor(), new Integer(controlsList.size() - 1));
		String condition = "";
		for (int i = 0; i < size; i++) {
			condition = "";
			element = (CoaDetailDto) elementlist.get(i);
			// The check is case-insensitive. vouInput is added to the layout but not to the Tab
			// order.
			if ("vouhold".equals(element.getEleCode().toLowerCase())) {
				// 当录入辅助项为凭证字段时，单独为之创建一输入框，防止在点击辅助核算窗口的编辑面板时与编辑输入框冲突
				activePanel.add(vouInput, new TableConstraints(1, 1));
			} else {
				// FM and UNIT factors get no tree input and no controls entry. Only their position
				// is kept, and a flag is set for the amount field built after the loop.
				if ("FM".equals(element.getEleCode())) {
					isForeignMoney = true;
					specialElementPoint = i;
					continue;
				} else if ("UNIT".equals(element.getEleCode())) {
					isUnit = true;
					specialElementPoint = i;
					continue;
				}
				ftreeAssInput = new FTreeAssistInputForVoucher(element
						.getEleName(), element.getEleCode(), element
						.getLevelNum()); // 生成级次树
				ftreeAssInput.setIsSetValueByExistingData(false);
				ftreeAssInput.setOnlyLeafCanBeSelected(true);
				// A level from 1 to 5 limits the tree to that depth; for example, 3 gives " and
				// level_num > 0 and level_num <= 3". A level of -2 adds no condition but allows
				// non-leaf nodes. -1 and any other value add nothing and keep leaf-only selection.
				if (element.getLevelNum() != -1) { // 设置树级次，如果为-1不加限制
					if (element.getLevelNum() > 0 && element.getLevelNum() < 6) {
						condition = new StringBuffer()
								.append(" and level_num > 0 and level_num <= ")
								.append(element.getLevelNum()).toString(); // 按级次加条件筛选
					} else if (element.getLevelNum() == -2) { // 表示非末级
						// 如果是非末级，则分录界面要素的参照可选择非末级节点作为参照。
						ftreeAssInput.setOnlyLeafCanBeSelected(false);
					}
				}
				controls.put(element.getEleCode(), ftreeAssInput);
				// For BS and IN_BS, subjects 401, 405, 501 and 505 each append a fixed type_id
				// filter after any level condition; other subjects get no type filter.
				if (element.getEleCode().equals("BS")
						|| element.getEleCode().equals("IN_BS")) {
					if (asDto.getChr_code().equals("401")) {
						condition = new StringBuffer()
								.append(condition)
								.append(
										" and type_id = '24' ").toString();
					} else if (asDto.getChr_code().equals("405")) {
						condition = new StringBuffer()
								.append(condition)
								.append(
										" and type_id = '12' ").toString();
					} else if (asDto.getChr_code().equals("501")) {
						condition = new StringBuffer()
								.append(condition)
								.append(
										" and type_id = '22' ").toString();
					} else if (asDto.getChr_code().equals("505")) {
						condition = new StringBuffer()
								.append(condition).append(
										" and type_id = '11' ").toString();
					}
				}
				// Every tree is limited to rows that are not deleted and are enabled, followed by
				// the level and type conditions built above.
				ftreeAssInput.setSearchCondition(new StringBuffer().append(" and is_deleted = 0 and enabled = 1 ").append(condition).toString()); // 设置筛选条件
				activePanel.add(ftreeAssInput, new TableConstraints(1, 1));
				// Each of these three listeners captures this factor's code from element at
				// construction. All three call validateTreeValues: on editor focus, on the tree
				// button, and on a click of the tree's OK button.
				ftreeAssInput.getEditor().addFocusListener(new FTreeAssistInputExtendFocusListener(ftreeAssInput));
				ftreeAssInput.addActionListenerToBtnTree(new FTreeAssistBtnTreeActionListener(ftreeAssInput));
				ftreeAssInput.addMouseListenerToTreeButtonOK(new FTreeAssistBtnMouseListener(ftreeAssInput));
				controlsList.add(ftreeAssInput.getEditor());
				controlsMap.put(ftreeAssInput.getEditor(), new Integer(controlsList.size() - 1));
				// The factor's own default is applied only when it is non-empty; setData may
				// overwrite it later.
				if (!DataTools.isNull(element.getDefaultValue())) {
					ftreeAssInput.setValue(element.getDefaultValue());
				}
			}
		}
		String moneyTitle = null;
		// FM takes precedence: when its element value is found, isUnit is cleared, so only the
		// foreign amount is read and written. When the lookup returns null, no extra field is
		// built here.
		if (isForeignMoney) {
			CommonElementDto ce = eleService.findEleValue("", "FM", asDto.getForeign_mon());
			if (null != ce) {
				t = createGlCommonDecimalField(ce);
				moneyTitle = "本位币金额";
				isUnit = false;
			}
		} else if (isUnit) {
			CommonElementDto ce = eleService.findEleValue("", "UNIT", asDto.getUnit_num());
			if (null != ce) {
				t = createGlCommonDecimalField(ce);
				isForeignMoney = false;
			}
		}
		// The sub-window button joins the Tab order after the tree inputs.
		if(null != t){
			controlsList.add(t.getBtnOpen());
			controlsMap.put(t.getBtnOpen(), new Integer(controlsList.size() - 1));
		}
		if (null == moneyTitle) {
			moneyTitle = "金额";
		}
		money = new FDecimalField(moneyTitle);
		activePanel.add(money, new TableConstraints(1, 1));
		if (null != t) { // 为了设置本位币只读
			t.setBenlibi(money);
		}
		// Money joins the Tab order only when there is no foreign or quantity amount; otherwise it
		// stays read-only.
		if (!isUnit && !isForeignMoney) {
			controlsList.add(money.getEditor());
			controlsMap.put(money.getEditor(), new Integer(controlsList.size() - 1));
		} else {
			money.setEditable(false); // 若存在数量单位或外币，则输入本位币时只读
		}
		// Pads short forms with glue. For example, 3 factors give 10 > 5, so 10 - 3 - 2 = 5 glue
		// components are added.
		if (defaultSize > size + 2) {
			for (int i = 0; i < defaultSize - size - 2; i++) {
				activePanel.add(Box.createGlue());
			}
		}
		// Must run after the loop, because it needs both the IEN and EN entries to be in controls.
		fillENValueFromIEN();// 添加预算单位到部门的联动
		scrollPanel = new JScrollPane(activePanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		this.getContentPanel().add(scrollPanel);
		activePanel.validate();
		activePanel.repaint();
		// One-shot listener: the first time money gains focus, focus moves to remark and the
		// listener removes itself.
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

		// Sure and Cancel close the Tab cycle; getComponentAfter wraps from Cancel back to remark.
		controlsList.add(btnSure);
		controlsMap.put(btnSure, new Integer(controlsList.size() - 1));
		controlsList.add(btnCancel);
		controlsMap.put(btnCancel, new Integer(controlsList.size() - 1));
		VoucherDetailFocusTraversalPolicy vdt = new VoucherDetailFocusTraversalPolicy();
		// Making mainPanel a focus cycle root puts Tab inside it under the policy defined below.
		mainPanel.setFocusTraversalPolicy(vdt);
		mainPanel.setFocusCycleRoot(true);
	}

	/**
	 * Builds the foreign-currency or quantity field, choosing the sub-window by ce's element code,
	 * adds it to activePanel and also stores it in t. Returns null when no FM or UNIT position was
	 * recorded. The unit array pairs ce's name with the base currency unit.
	 */
	private GlCommonDecimalField createGlCommonDecimalField(CommonElementDto ce) {
		if(specialElementPoint == -1){
			return null;
		}
		t = new GlCommonDecimalField(); // 创建外币数量输入框
		t.setTitleProportion(0.4f);
		t.setTitle(ce.getChr_name()); // 设置显示标签
		t.setUnit(ce.getChr_name()); // 设置选择框参照值
		if ("FM".equalsIgnoreCase(ce.getEle_code())) {
			t.setSubWindow(new ForeignMoneyView());
		} else {
			t.setSubWindow(new UnitEditView());
		}
		activePanel.add(t, new TableConstraints(1, 1));
		String[] unit = { ce.getChr_name(), moneyUnit };
		t.setSubWindowUnit(unit);
		return t;
	}

	/**
	 * Each instance keeps the factor code read from element when it was created, and re-runs
	 * relation filtering for its tree whenever the tree's editor gains focus.
	 */
	private class FTreeAssistInputExtendFocusListener implements FocusListener {

		/**
		 * 要素编码
		 */
		String eleCode = element.getEleCode();

		GTreeAssistInputExtend aimTree = null;

		public FTreeAssistInputExtendFocusListener(GTreeAssistInputExtend ta) {
			aimTree = ta;
		}

		public void focusGained(FocusEvent e) {
			validateTreeValues(aimTree, eleCode);
		}

		public void focusLost(FocusEvent e) {

		}
	}

	private XMLData mainData = null;

	public void setData(Object obj) {
		// Keys are taken before mainData is checked, so both branches below can fill defaults.
		Object[] keys = controls.keySet().toArray();
		mainData = (XMLData) obj;
		if (null != mainData && !mainData.isEmpty()) {
			remark.setValue(mainData.get("remark"));
			// The direction stored by dynamicCreatePanel picks the deb_ or cre_ keys. The foreign
			// or unit amount is loaded only when t exists.
			if (isDebit) {
				money.setValue(DataTools.toDouble(mainData.get("deb_money")));
				if(null != t){
					if(isForeignMoney){
						t.setValue(DataTools.todouble(mainData.get("foreign_deb")));
					}else if(isUnit){
						t.setValue(DataTools.todouble(mainData.get("unit_deb")));
					}
				}
			} else {
				money.setValue(DataTools.toDouble(mainData.get("cre_money")));
				if(null != t){
					if(isForeignMoney){
						t.setValue(DataTools.todouble(mainData.get("foreign_cre")));
					}else if(isUnit){
						t.setValue(DataTools.todouble(mainData.get("unit_cre")));
					}
				}
			}
			// Each control code maps to a lowercase "_id" key; for example, "BS" reads "bs_id".
			for (int i = 0; i < keys.length; i++) {
				((GTreeAssistInputExtend) controls.get(keys[i].toString())).setValue(mainData
						.get(new StringBuffer().append(keys[i].toString().toLowerCase()).append("_id").toString()));
			}
			setDefaultValue(keys);
		} else {
			setDefaultValue(keys);
		}
	}

	/**
	 * 
	 * <p>
	 * Description: 元素值放入控件
	 * </p>
	 * 
	 * @param keys
	 */
	private void setDefaultValue(Object[] keys) {
		// Defaults are filled only when voucher relation is off; validateTreeValues works only in
		// the opposite setting.
		if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
			setDefaultValueVouHold("vouhold");
			for (int i = 0; i < keys.length; i++) {
				// Only empty trees get the chart default, so values loaded by setData are kept.
				if (DataTools.isNull(((FTreeAssistInputForVoucher) controls
						.get(keys[i])).getValue())) {
					setDefaultValue((String) keys[i],
							(FTreeAssistInputForVoucher) controls.get(keys[i]));
				}
			}
		}
	}

	public Object getData() {
		// Rejects an empty or zero base amount; for example, 0.00 shows a message and returns
		// null.
		if (DataTools.isNull(money.getValue())
				|| 0.0 == DataTools.todouble(money.getValue())) {
			VoucherUILogic.getMessageBox("金额不能为空或零", null).show();
			return null;
		}
		if (isForeignMoney) { // 判断是否是外币核算的科目
			// Foreign-currency and quantity amounts must also be non-empty and non-zero before any
			// data is written.
			if (DataTools.isNull(String.valueOf(t.getValue())) || 0.0 == t.getValue() ) { //如果金额为0，给出提示
				VoucherUILogic.getMessageBox("外币金额不能为空或零", null).show();
				return null;
			}
		}
		if (isUnit) { // 判断是否是数量单位的科目
			if (DataTools.isNull(String.valueOf(t.getValue())) || 0.0 == t.getValue()) { //如果数量为0，也给出提示
				VoucherUILogic.getMessageBox("数量单位不能为空或零", null).show();
				return null;
			}
		}
		// data is created once and reused, so keys from an earlier call remain unless overwritten
		// below.
		if (null == data) {
			data = new XMLData();
		}
		data.put("remark", remark.getValue());// 设置用途/摘要
		/** 设置凭证字段 */
		if (!DataTools.isNull(vouInput.getValue())) {
			data.put("vouhold", vouInput.getValue());
		}
		/** 设置要素的值如部门项目科研项目等 */
		Object[] keys = controls.keySet().toArray();
		/* 由于外币与数量单位的辅助核算录入控件非FTreeAssistInputForVoucher类型，无统一控件值，需手动进行判断 */
		if ("FM".equals(element.getEleCode())) {
			isForeignMoney = true;
		} else if ("UNIT".equals(element.getEleCode())) {
			isUnit = true;
		}
		int size = controls.size();
		for (int i = 0; i < size; i++) {
			String key = (String) keys[i];
			// FM and UNIT never enter controls in dynamicCreatePanel; this check still keeps them
			// out of the id, name and code keys.
			if (!"FM".equalsIgnoreCase(key) && !"UNIT".equalsIgnoreCase(key)) { 
				// Non-empty text is split at spaces: part 0 is stored as _code, part 1 as _name,
				// and the control value as _id. For example, text "001 Sales" under key BS gives
				// bs_code "001" and bs_name "Sales".
				if (!DataTools.isNull(((GTreeAssistInputExtend) controls
						.get(keys[i].toString())).getText())) {
					data.put(new StringBuffer().append(
							keys[i].toString().toLowerCase()).append("_id")
							.toString(), ((GTreeAssistInputExtend) controls
							.get(keys[i].toString())).getValue());
					data.put(new StringBuffer().append(
							keys[i].toString().toLowerCase()).append("_name")
							.toString(), ((GTreeAssistInputExtend) controls
							.get(keys[i].toString())).getText().split(" ")[1]);
					data.put(new StringBuffer().append(
							keys[i].toString().toLowerCase()).append("_code")
							.toString(), ((GTreeAssistInputExtend) controls
							.get(keys[i].toString())).getText().split(" ")[0]);
				} else {
					// Empty inputs still write all three keys: _id as "-1", with an empty name and
					// code.
					data.put(new StringBuffer().append(
							keys[i].toString().toLowerCase()).append("_id")
							.toString(), "-1");
					data.put(new StringBuffer().append(
							keys[i].toString().toLowerCase()).append("_name")
							.toString(), "");
					data.put(new StringBuffer().append(
							keys[i].toString().toLowerCase()).append("_code")
							.toString(), "");
				}
			}
		}
		/** 设置借贷金额 */
		if (isDebit) {
			// Debit row: the amount goes to deb_money and cre_money is zeroed. The foreign or unit
			// pair follows the same split, and the opposite flag is cleared.
			data.put("deb_money", DataTools.toDouble(money.getValue()));
			data.put("cre_money", new Double(0));
			if (null != t) {
				if (isForeignMoney) {		
					data.put("foreign_deb", DataTools.toDouble(t.getValue()));
					data.put("foreign_cre", new Double(0));
					isUnit = false;
				} else if (isUnit) {
					data.put("unit_deb", DataTools.toDouble(t.getValue()));
					data.put("unit_cre", new Double(0));
					isForeignMoney = false;
				}
			}
		} else {
			// Credit row mirrors the debit case: the amount goes to cre_money and deb_money is
			// zeroed.
			data.put("deb_money", new Double(0));
			data.put("cre_money", DataTools.toDouble(money.getValue()));
			if (null != t) {
				if (isForeignMoney) {
					data.put("foreign_cre", DataTools.toDouble(t.getValue()));
					data.put("foreign_deb", new Double(0));
					isUnit = false;
				} else if (isUnit) {
					data.put("unit_cre", DataTools.toDouble(t.getValue()));
					data.put("unit_deb", new Double(0));
					isForeignMoney = false;
				}
			}
		}
		// The subject's id, code and name are added last, on every successful call.
		data.put("as_id", asDto.getChr_id());
		data.put("as_code", asDto.getChr_code());
		data.put("as_name", asDto.getChr_name());
		return data;
	}

	protected void sure() {
		// Closes in either case. isContinue keeps the checkbox state, and focus is moved to remark
		// before disposal.
		if (continueInput.isSelected()) {
			isContinue = true;
			if (null != remark) {
				remark.setFocus();
				remark.setFocusable(true);
			}
		} else {
			isContinue = false;
		}
		isExitAfterSure = true;
		this.dispose();
	}

	public void setDefaultStatus() {
		// Clears the amounts only while continue is selected, leaving the factors and remark for
		// the next entry.
		if (continueInput.isSelected()) {
			if (null != money) {
				money.setValue("");
			}
			if (null != t) {
				t.setValue(0.0);
				t.clear();
			}
		}
	}

	public void setParent(Object obj) {
	}

	/**
	 * 将预算单位的值填入部门编码
	 */
	@SuppressWarnings("unchecked")
	private void fillENValueFromIEN() {
		// Linking runs only when both the IEN and EN factors were built as tree inputs.
		if (controls != null && !controls.isEmpty()
				&& controls.get(IEN_CODE) != null
				&& controls.get(EN_CODE) != null) {
			final GTreeAssistInputExtend ftreeAssInput = (GTreeAssistInputExtend) controls
					.get(IEN_CODE);
			final GTreeAssistInputExtend ftreeAssInputEN = (GTreeAssistInputExtend) controls
					.get(EN_CODE);
			// EN is disabled. On every IEN change, the IEN row is looked up and its en_id is
			// written into EN; a null result leaves EN unchanged.
			ftreeAssInputEN.setEnabled(false);
			ftreeAssInput.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent e) {
					String value = null;
					value = (String) ftreeAssInput.getValue();
					try {
						IENElementDto dto = (IENElementDto) eleService
								.findEleValue("", IEN_CODE, value);

						if (dto != null) {
							ftreeAssInputEN.setValue(dto.getEn_id());
						}
					} catch (Exception ex) {
						// An exception without a message shows fixed text; otherwise its message
						// is shown.
						if (ex.getMessage() == null) {
							JOptionPane.showMessageDialog(Global.mainFrame,
									"预算单位的值为空");
						} else {
							JOptionPane.showMessageDialog(Global.mainFrame, ex
									.getMessage());
						}
					}
				}
			});
		}
	}

	/**
	 * 改变分录界面控件的焦点顺序
	 */
	List controlsList = null;
	/**
	 * controlsList holds the focusable components in Tab order, and controlsMap maps each one to
	 * its index; dynamicCreatePanel rebuilds both.
	 */
	Map controlsMap = null;

	/**
	 * Takes the Tab order from controlsList. Every method returns null before dynamicCreatePanel
	 * has run; the next and previous lookups also return null for components not in the list.
	 */
	private class VoucherDetailFocusTraversalPolicy extends
			FocusTraversalPolicy {

		@Override
		public Component getDefaultComponent(Container focusCycleRoot) {
			if (null == controlsList || null == controlsMap) {
				return null;
			}
			return (Component) controlsList.get(0);
		}

		@Override
		public Component getFirstComponent(Container focusCycleRoot) {
			if (null == controlsList || null == controlsMap) {
				return null;
			}
			return (Component) controlsList.get(0);
		}

		@Override
		public Component getLastComponent(Container focusCycleRoot) {
			if (null == controlsList || null == controlsMap) {
				return null;
			}
			return (Component) controlsList.get(controlsList.size() - 1);
		}

		@Override
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
			if (null == controlsList || null == controlsMap
					|| null == controlsMap.get(aComponent)) {
				return null;
			}
			// Example: with six entries (remark, two trees, money, Sure, Cancel), Cancel at index
			// 5 wraps to 0, and getComponentBefore from 0 gives 5.
			int index = DataTools.toint(controlsMap.get(aComponent));
			if (index == controlsList.size() - 1) {
				return (Container) controlsList.get(0);
			}
			return (Component) controlsList.get(index + 1);
		}

		@Override
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			if (null == controlsList || null == controlsMap
					|| null == controlsMap.get(aComponent)) {
				return null;
			}
			int index = DataTools.toint(controlsMap.get(aComponent));
			if (index == 0) {
				return (Container) controlsList.get(controlsList.size() - 1);
			}
			return (Component) controlsList.get(index - 1);
		}

	}

	/**
	 * 使指定控件可编辑
	 */

	public void setControlEditable(int point, boolean isEditable) {
		// point must lie within controlsList, counted from remark at 0. For tree editors, whose
		// parent is FTreeAssistInputForVoucher, the surrounding field is toggled as well.
		if (!controlsList.isEmpty() && null != controlsList.get(point)) {
			((Component) controlsList.get(point)).setEnabled(isEditable);
			if (((JComponent) controlsList.get(point)).getParent() instanceof FTreeAssistInputForVoucher) {
				((AbstractDataField) ((JComponent) controlsList.get(point))
						.getParent()).setEditable(isEditable);
				((AbstractDataField) ((JComponent) controlsList.get(point))
						.getParent()).setEnabled(isEditable);
			}
		}
	}

	/**
	 * 给辅助核算要素设置默认值.
	 * 
	 * @param eleCode
	 * @param aimTree
	 */
	public void setDefaultValue(String eleCode, FTreeAssistInputForVoucher aimTree) {
		// Loads the chart through asDto's coa id and sets the first matching detail that has a
		// non-empty default; matches with empty defaults are passed over.
		if (null != asDto) {
			String coaId = asDto.getCoa_id();
			CoaDto coa = coaService.getCoabyID(coaId);
			if (null != coa) {
				int size = coa.getCoaDetailList().size();
				for (int i = 0; i < size; i++) {
					if (coa.get(i).getEleCode().equals(eleCode)) {
						if (!DataTools.isNull(coa.get(i).getDefaultValue())) {
							aimTree.setValue(coa.get(i).getDefaultValue());
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 给凭证字段设置默认值.
	 * 
	 * @param eleCode
	 */
	public void setDefaultValueVouHold(String eleCode) {
		// Stops at the first vouhold detail and sets vouInput even when that default is empty.
		if (null != asDto) {
			String coaId = asDto.getCoa_id();
			CoaDto coa = coaService.getCoabyID(coaId);
			if (null != coa) {
				int size = coa.getCoaDetailList().size();
				for (int i = 0; i < size; i++) {
					if ("vouhold".equals(coa.get(i).getEleCode().toLowerCase())) {
						vouInput.setValue(coa.get(i).getDefaultValue());
						return;
					}
				}
			}
		}
	}

	/**
	 * getData writes vouhold only when this field is non-empty.
	 */
	private FTextField vouInput = new FTextField("凭证字段");

	protected void cancel() {
		// Marks the dialog as left without confirming, then closes it.
		isExitAfterSure = false;
		this.dispose();
	}

	public void clearMoney() {
		money.setValue("");
	}

	/**
	 * Triggered by the tree button; it runs the same relation filtering as the focus listener,
	 * using the code captured at construction.
	 */
	private class FTreeAssistBtnTreeActionListener implements ActionListener {

		/**
		 * 要素编码
		 */
		String eleCode = element.getEleCode();

		GTreeAssistInputExtend aimTree = null;

		public FTreeAssistBtnTreeActionListener(GTreeAssistInputExtend tree) {
			aimTree = tree;
		}

		public void actionPerformed(ActionEvent e) {
			validateTreeValues(aimTree, eleCode);
		}
	}

	private void validateTreeValues(GTreeAssistInputExtend aimTree, String eleCode) {
		// Runs only when voucher relation is on, the opposite of the setting that setDefaultValue
		// needs.
		if (null != aimTree) {
			if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
				return;
			}
			try {
				Map map = new HashMap();
				Object[] c = controls.keySet().toArray();
				GTreeAssistInputExtend tree = null;
				CommonElementDto dto = null;
				// The map holds the subject code, the subject id and, for each tree whose current
				// value resolves to an element row, its source mapped to that value; trees with
				// unresolved values are left out.
				map.put("ASCODE", asDto.getChr_code()); // check the common
				// coa's relation
				map.put("AS", asDto.getChr_id()); // check coa
				for (int i = 0; i < c.length; i++) {
					if (controls.get(c[i]) instanceof GTreeAssistInputExtend) {
						tree = (GTreeAssistInputExtend) controls.get(c[i]);
						dto = eleService.findEleValue(Global.getSetId(), tree
								.getSource(), (String) tree.getValue());
						if (dto != null) {
							map.put(tree.getSource(), (String) DataTools
									.formatNull(tree.getValue()));
						}
					}
				}
				// Builds a condition for eleCode from the map and the set year, then applies it to
				// that element's tree together with the subject's factor list.
				String s = PlatformRelationUtil.getRelationCondition(eleCode,
						map, Global.getSetYear());
				PlatformRelationUtil.changeTreeSearchCondition(
						(GTreeAssistInputExtend) controls.get(eleCode), asDto
								.getFator(), s, eleCode);
				((GTreeAssistInputExtend) controls.get(eleCode)).validate();
				((GTreeAssistInputExtend) controls.get(eleCode)).repaint();
			} catch (Exception e1) {
				// On failure, focus returns to remark, a message is shown and the selection tree
				// is hidden.
				e1.printStackTrace();
				remark.setFocus();
				remark.setFocusable(true);
				VoucherUILogic.getMessageBox("查询基础数据异常", e1.getMessage())
						.setVisible(true);
				aimTree.getSelectTree().setVisible(false);
			}
		}
	}

	/**
	 * Only a click runs the filtering; the other mouse events just print a line.
	 */
	private class FTreeAssistBtnMouseListener implements MouseListener {

		/**
		 * 要素编码
		 */
		String eleCode = element.getEleCode();

		GTreeAssistInputExtend aimTree = null;

		public FTreeAssistBtnMouseListener(GTreeAssistInputExtend tree) {
			aimTree = tree;
		}

		public void mouseClicked(MouseEvent e) {
			validateTreeValues(aimTree, eleCode);
		}

		public void mouseEntered(MouseEvent e) {
			System.out.println("mouseEntered");
		}

		public void mouseExited(MouseEvent e) {
			System.out.println("mouseExited");
		}

		public void mousePressed(MouseEvent e) {
			System.out.println("mousePressed");
		}

		public void mouseReleased(MouseEvent e) {
			System.out.println("mouseReleased");
		}
	}
}
