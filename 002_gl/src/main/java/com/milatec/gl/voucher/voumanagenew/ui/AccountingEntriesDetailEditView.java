/*
 * Shows a modal dialog for entering auxiliary-accounting detail rows under one accounting subject
 * (an ASElementDto) of a voucher. When built with a subject, it loads that subject's
 * chart-of-accounts (COA) record by id. It then creates one input per COA detail element: a tree
 * picker, a voucher-hold text field, or a single foreign-money or unit-quantity field. A remark
 * field and a money field are always added. getData validates the inputs and packs them, with a
 * factor map per element, into a GLVoucherDetailDTO; sure() hands that to the owning DetailPanel
 * at the given row. When the bookset's isVouStartRelation flag is set, opening or focusing a tree
 * picker narrows its search condition using the values already chosen in the other pickers. The
 * dialog keeps a balance amount that flips sign with the debit/credit choice and that the "=" key
 * turns into the remaining amount.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.voucher.voumanage.ui.component.GlCommonDecimalField;
import com.milatec.gl.voucher.voumanage.ui.panel.ForeignMoneyView;
import com.milatec.gl.voucher.voumanage.ui.panel.UnitEditView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherView;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class AccountingEntriesDetailEditView extends JDialog implements IVoucherView {

	private static final long serialVersionUID = 5568834032460029235L;

	protected JCheckBox continueInput = new JCheckBox("继续添加");
	protected FRadioGroup radio = new FRadioGroup("借贷方向");
	private JLabel currentAsInfo = new JLabel("[当前会计科目]：");

	protected ICoaOperService coaService = (ICoaOperService) BusinessFactory
			.getCoaService();
	protected IElementService eleService = (IElementService) BusinessFactory
			.getElementService();
	protected IBooksetService bookset = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	/**
	 * Maps each tree-element code, as it appears in the COA detail, to its tree picker. Later code
	 * casts these entries to FTreeAssistInput; FM, UNIT and vouhold elements never get an entry.
	 */
	protected Map controls = new HashMap();
	protected FTextField remark;
	protected FTextField vouInput = new FTextField("凭证字段");
	protected FDecimalField money = null;
	protected CoaDto coa = null;
	protected CoaDetailDto element = null;
	protected GTreeAssistInput ftreeAssInput = null;
	public boolean isExist = false;
	protected List elementlist = new ArrayList();
	protected JPanel activePanel = null;
	protected JScrollPane scrollPanel = null;
	protected GlCommonDecimalField t = null;
	protected IGLVoucherManage vm = (IGLVoucherManage) BusinessFactory
			.getIGLVoucherManageService();
	protected boolean isForeignMoney = false;
	protected boolean isUnit = false;
	protected IBooksetService bookService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	protected String moneyUnit = bookService.getBooksetInfoDTO().getParaDTO()
			.getMoneyUnit();
	protected FTable compEntriesTable = null;
	protected FTable compDetailTable = null;
	protected IDictionary dictionary = ServiceFactory
			.getDictionary();
	protected static final String IEN_CODE = "IEN";
	protected static final String EN_CODE = "EN";
	/**
	 * Index of the last FM or UNIT element seen while building the panel, or -1 when the subject
	 * has neither. createGlCommonDecimalField builds nothing while it is -1.
	 */
	protected int specialElementPoint = -1;
	protected List treeList = new ArrayList();
	protected ASElementDto asDTO;
	/**
	 * Direction value passed by the caller: 1 is the first radio option (debit) and 0 the second
	 * (credit), following the ref model set in getTopJPanel.
	 */
	protected int isdebit = 0;
	protected String remarkData;
	protected JPanel contentPanel = new JPanel(); //总容器
	protected JButton btnSure = new JButton("确定(S)");
	protected JButton btnCancel = new JButton("取消(Q)");
	protected List controlsList = null;
	protected Map controlsMap = null;
	protected JPanel mainPanel;
	private DetailPanel detailPanel;
	protected int row = -1;
	/**
	 * Target amount for this subject. getBalanceMoney subtracts the money of the details already
	 * entered from it, and radioCange negates it on each direction change.
	 */
	protected double balanceMoney = 0.0;
	protected FTreeAssistInput asTree = null;

	/**
	 * With this constructor asDTO stays null, so no detail fields are built and both setData and
	 * getData return at once.
	 */
	public AccountingEntriesDetailEditView(FTable mainTable) {
		super(Global.mainFrame, "辅助核算录入", true);
		creatView();
		initListener();
	}

	public AccountingEntriesDetailEditView(ASElementDto asDTO, int isdebit,
			String remarkData, DetailPanel dp, int row) {
		super(Global.mainFrame, "辅助核算录入", true);
		// With a null subject nothing is built at all. Otherwise the order matters: creatView
		// creates contentPanel, which setViewValue then fills. initListener runs last, so the
		// radio value set in setViewValue does not fire radioCange.
		if (asDTO != null) {
			this.asDTO = asDTO;
			this.isdebit = isdebit;
			this.remarkData = remarkData;
			this.detailPanel = dp;
			this.row = row;
			creatView();
			this.setViewValue();
			initListener();
		}
	}
	public AccountingEntriesDetailEditView(ASElementDto asDTO, int isdebit,
			String remarkData, DetailPanel dp, int row,double balanceMoney) {
		// The delegated constructor has already put balanceMoney, still 0.0 at that point, into
		// the money field. The value stored here therefore only affects later "=" presses and
		// direction flips.
		this(asDTO,isdebit,remarkData,dp,row);
		this.balanceMoney = balanceMoney;
		
	}

	/**
	 * Locks the debit/credit choice so the user cannot change direction.
	 */
	public void setSatus() {
		radio.setEditable(false);
		radio.setEnabled(false);
	}

	protected JPanel getTopJPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new RowPreferedLayout(10));
		topPanel.add(currentAsInfo, new TableConstraints(1, 8));
		topPanel.add(radio, new TableConstraints(1, 8));
		radio.setRefModel("1#借方+0#贷方");
		// Defaults to value 1, the debit option; setViewValue later overrides this with isdebit.
		radio.setValue(String.valueOf(1));
		topPanel.setBorder(BorderFactory.createTitledBorder("基本信息"));
		return topPanel;
	}

	protected void creatView() {
		
		Dimension size = new Dimension(330, 400);
		this.setSize(size);
		
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(getTopJPanel(), BorderLayout.NORTH);

		// 初始化界面
		int windowWidth = 20;// 总列数
		// The button row spans 20 columns: a 2-column spacer plus 6 each for the two buttons and
		// the checkbox (2 + 6 + 6 + 6 = 20).
		int buttonWidth = 6;// 每个按钮占用的列数
		int blankWidth = 6;// 复选框占用的列数
		continueInput.setSelected(true);
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new RowPreferedLayout(windowWidth));
		btnPanel.add(new JLabel(), new TableConstraints(1, 2));
		btnPanel.add(btnSure, new TableConstraints(1, buttonWidth));
		btnPanel.add(btnCancel, new TableConstraints(1, buttonWidth));
		btnPanel.add(continueInput, new TableConstraints(1, blankWidth));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		mainPanel.add(btnPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel);
		BookUIUtil.setToScreenCenter(this);
	}

	public void setViewValue() {
		// Returns early when there is no subject id or the COA cannot be read. In that case
		// dynamicCreatePanel never runs and the remark and money fields stay null.
		if (asDTO == null || DataTools.isNull(asDTO.getCoa_id())) {
			return;
		}
		try {
			coa = coaService.getCoabyID(asDTO.getCoa_id());
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("操作异常",
					"读取coa时出现异常：" + e.getMessage()).show();
			return;
		}
		// A subject with no detail elements gets no detail panel at all.
		if (null == coa.getCoaDetail() || coa.getCoaDetail().isEmpty())
			return;
		dynamicCreatePanel();
		if (!DataTools.isNull(this.remarkData))
			this.remark.setValue(this.remarkData);
		this.currentAsInfo.setText("[当前会计科目]：" + asDTO.getChr_code() + " "
				+ asDTO.getChr_name());
		this.radio.setValue(String.valueOf(this.isdebit)); 
	}

	/**
	 * Builds the detail panel in this order: remark first, then one row per COA detail element,
	 * then the money field, then padding. It also fills controls, treeList and the
	 * isForeignMoney/isUnit flags that setData and getData depend on.
	 */
	protected void dynamicCreatePanel() {
		activePanel = new JPanel();
		specialElementPoint = -1;
		activePanel.setLayout(new RowPreferedLayout(1));
		remark = new FTextField("用途");
		activePanel.add(remark, new TableConstraints(1, 1));
		int defaultSize = 10;
		int size = 0;
		if (coa != null) {
			elementlist = coa.getCoaDetail();
			size = elementlist.size();
			String condition = "";
			for (int i = 0; i < size; i++) {
				condition = "";
				// The shared element field must point at the current detail before the listeners
				// below are created, because their field initializers read element.getEleCode()
				// when they are constructed.
				element = (CoaDetailDto) elementlist.get(i);
				if ("vouhold".equals(element.getEleCode().toLowerCase())) {
					activePanel.add(vouInput, new TableConstraints(1, 1));
				} else if ("FM".equals(element.getEleCode())) { //外币
					isForeignMoney = true;
					specialElementPoint = i;
				} else if ("UNIT".equals(element.getEleCode())) { //数量单位
					isUnit = true;
					specialElementPoint = i;
				} else {
					ftreeAssInput = new GTreeAssistInput();
					ftreeAssInput.setTitle(element.getEleName());
					ftreeAssInput.setSource(element.getEleCode());
					if ("SM".equalsIgnoreCase(element.getEleCode()))
						ftreeAssInput.setIsCodeShow(false);
					ftreeAssInput.setIsSetValueByExistingData(false);
					ftreeAssInput.setOnlyLeafCanBeSelected(true);
					// Levels 1 to 5 limit the tree to that depth; for example, levelNum 3 gives "
					// and level_num > 0 and level_num <= 3". A level of -2 allows non-leaf nodes
					// to be picked, and any other level adds no limit.
					if (element.getLevelNum() > 0 && element.getLevelNum() < 6) {
						condition = " and level_num > 0" + " and level_num <= "
								+ element.getLevelNum();
					} else if (element.getLevelNum() == -2) {
						ftreeAssInput.setOnlyLeafCanBeSelected(false);
					}

					controls.put(element.getEleCode(), ftreeAssInput);
					ftreeAssInput
							.setSearchCondition(" and is_deleted = 0 and enabled = 1 "
									+ condition);
					ftreeAssInput.getEditor().addFocusListener(
							new FTreeAssistInputExtendFocusListener(
									ftreeAssInput));
					ftreeAssInput
							.addMouseListenerToTreeButtonOK(new FTreeAssistBtnMouseListener(
									ftreeAssInput));
					ftreeAssInput
							.addActionListenerToBtnTree(new FTreeAssistBtnTreeActionListener(
									ftreeAssInput));
					activePanel.add(ftreeAssInput, new TableConstraints(1, 1));
					// Starts each picker on the element's default value from the COA detail.
					ftreeAssInput.setValue(element.getDefaultValue());
					treeList.add(ftreeAssInput);
				}
			}
		}
		String moneyTitle = null;
		CommonElementDto ce;
		// When a subject has both FM and UNIT elements, foreign money wins and isUnit is cleared.
		// The money field is then titled as the base-currency amount.
		if (isForeignMoney) {
			ce = eleService.findEleValue("", "FM", asDTO.getForeign_mon());
			if(null!=ce){
				t = createGlCommonDecimalField(ce);
				moneyTitle = "本位币金额";
				isUnit=false;
			}
		} else if (isUnit) {
			ce = eleService.findEleValue("", "UNIT", asDTO.getUnit_num());
			if(null!=ce){
				t = createGlCommonDecimalField(ce);
				isForeignMoney=false;
			}
		}

		if (null == moneyTitle) {
			moneyTitle = "金额";
		}
		money = new FDecimalField(moneyTitle);
		activePanel.add(money, new TableConstraints(1, 1));
		money.setValue(new Double(this.balanceMoney));
		// Links the foreign-money or unit field to the money field. In both of those modes the
		// money field is made read-only below.
		if (null != t) {
			t.setBenlibi(money);
		}
		if (isUnit || isForeignMoney) {
			money.setEditable(false);
		}
		// Pads the panel up to 10 rows. The remark and money rows count as 2, so a subject with 3
		// elements gets 10 - 3 - 2 = 5 glue boxes, and one with 8 or more gets none.
		if (defaultSize > (size + 2)) {
			for (int i = 0; i < (defaultSize - size - 2); i++) {
				activePanel.add(Box.createGlue());
			}
		}
		this.fillENValueFromIEN();
		scrollPanel = new JScrollPane(activePanel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		contentPanel.add(scrollPanel);
		activePanel.setBorder(BorderFactory.createTitledBorder("明细信息"));
		activePanel.validate();
		activePanel.repaint();
		// The first time the money field gains focus, focus is pushed to the remark field. The
		// listener then removes itself, so this happens only once.
		money.getEditor().addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				remark.setFocus();
				remark.setFocusable(true);
				money.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {
			}
		});
		money.getEditor().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Pressing "=" in the money field fills in the amount still unassigned, as
				// computed by getBalanceMoney.
				if (keyCode == KeyEvent.VK_EQUALS) {
					money.setValue(new Double(getBalanceMoney()));
				}

			}
		});
	}

	/**
	 * Creates the foreign-money or unit field, stores it in t, and adds it to the panel. The
	 * field's sub-window unit pair is the element value's name and the bookset's money unit.
	 */
	protected GlCommonDecimalField createGlCommonDecimalField(CommonElementDto ce) {
		if (specialElementPoint == -1)
			return null;
		t = new GlCommonDecimalField();
		t.setTitleProportion((float) 0.4);
		t.setTitle(ce.getChr_name());
		t.setUnit(ce.getChr_name());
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
	 * Reloads the COA for the subject and copies the default value of the first detail whose code
	 * matches eleCode and whose default is not empty into the given picker.
	 */
	protected void setDefaultValue(String eleCode, FTreeAssistInput aimTree) {
		if (null == asDTO)
			return;
		String coaId = asDTO.getCoa_id();
		CoaDto coa = coaService.getCoabyID(coaId);
		if (null == coa)
			return;
		int size = coa.getCoaDetailList().size();
		for (int i = 0; i < size; i++) {
			if (coa.get(i).getEleCode().equals(eleCode)) {
				if (!DataTools.isNull(coa.get(i)
						.getDefaultValue())) {
					aimTree.setValue(coa.get(i)
							.getDefaultValue());
					break;
				}
			}
		}

	}

	/**
	 * Copies the default value of the first vouhold detail into the voucher-hold field, even when
	 * that default is empty.
	 */
	protected void setDefaultValueVouHold(String eleCode) {
		if (null == asDTO)
			return;
		String coaId = asDTO.getCoa_id();
		CoaDto coa = coaService.getCoabyID(coaId);
		if (null == coa)
			return;
		int size = coa.getCoaDetailList().size();
		for (int i = 0; i < size; i++) {
			if (coa.get(i).getEleCode().toLowerCase()
					.equals("vouhold")) {
				vouInput.setValue(coa.get(i).getDefaultValue());
				break;
			}
		}
	}

	/**
	 * The detail being edited, or null for a new entry. getData uses it to carry over the spread.
	 */
	protected GLVoucherDetailDTO mainData = null;

	/**
	 * A null obj means a new entry, so only defaults are applied. Otherwise remark, money and the
	 * special field are filled first, then each tree picker through reflection, and finally
	 * defaults for any picker still empty.
	 */
	public void setData(Object obj, int noWriteRow) {
		if (asDTO == null) {
			return;
		}
		Object[] keys = controls.keySet().toArray();
		this.mainData = (GLVoucherDetailDTO) obj;
		if (null == this.mainData) {
			setDefaultValue(keys);
			return;
		}
		remark.setValue(this.mainData.getRemark());
		money.setValue(new Double(this.mainData.getMoney()));
		if (null != t) {
			if (isForeignMoney) {
				t.setValue(this.mainData.getForeign_money());
			} else if (isUnit) {
				t.setValue(this.mainData.getUnit_money());
			}
		}
		try {
			if (!DataTools.isNull(asDTO.getCoa_id())) {
				CoaDto coaDto = this.coaService.getCoabyID(asDTO.getCoa_id());
				List coaList = coaDto.getCoaDetailList();
				int size = coaList.size();
				CoaDetailDto coaDetailDto = null;
				PropertyDescriptor pd = null;
				for (int i = 0; i < size; i++) {
					coaDetailDto = (CoaDetailDto) coaList.get(i);
					// Reads the DTO property named after the element code; for example, code "SM"
					// gives property "sm_id", read through getSm_id. Any exception in this loop
					// stops the remaining elements, but the catch still lets setDefaultValue(keys)
					// run.
					pd = new PropertyDescriptor(coaDetailDto.getEleCode()
							.toLowerCase()
							+ "_id", this.mainData.getClass());
					Object object = pd.getReadMethod().invoke(this.mainData,
							null);
					if (!DataTools.isNull(object)) {
						((FTreeAssistInput) this.controls.get(coaDetailDto
								.getEleCode().toString())).setValue(object);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setDefaultValue(keys);
	}

	/**
	 * COA defaults are applied only when table relations are off, as the comment inside says. With
	 * relations on, the pickers are left to the relation filtering in validateTreeValues.
	 */
	protected void setDefaultValue(Object[] keys) {
		// 未启用表关系时，按科目设置为空的要素填入默认值
		if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
			setDefaultValueVouHold("vouhold");
			for (int i = 0; i < keys.length; i++) {
				if (DataTools.isNull(((FTreeAssistInput) controls.get(keys[i]))
						.getValue())) {
					setDefaultValue((String) keys[i],
							(FTreeAssistInput) controls.get(keys[i]));
				}
			}
		}
	}

	/**
	 * Returns null, after showing a message, when money is empty or zero, or when the required
	 * foreign-money or unit amount is zero. sure() treats null as "stay open".
	 */
	public GLVoucherDetailDTO getData() {
		if (asDTO == null) {
			return null;
		}
		if (DataTools.isNull(money.getValue())
				|| 0 == (DataTools.todouble(money.getValue()))) {
			VoucherUILogic.getMessageBox("金额不能为空或零", null).show();
			return null;
		}
		if (isForeignMoney
				&& (DataTools.isNull(String.valueOf(t.getValue())) || 0 == (t
						.getValue()))) {
			VoucherUILogic.getMessageBox("外币金额不能为空或零", null).show();
			return null;
		}
		if (isUnit
				&& (DataTools.isNull(String.valueOf(t.getValue())) || 0 == (t
						.getValue()))) {
			VoucherUILogic.getMessageBox("数量单位不能为空或零", null).show();
			return null;
		}
		GLVoucherDetailDTO detailDTO = new GLVoucherDetailDTO();
		detailDTO.setRemark(DataTools.toString(remark.getValue()));
		if (asDTO != null && !DataTools.isNull(asDTO.getCoa_id())) {
			CoaDto coaDto = this.coaService.getCoabyID(asDTO.getCoa_id());
			List coaList = coaDto.getCoaDetailList();
			int size = coaList.size();
			CoaDetailDto coaDetailDto = null;
			GLVoucherFactorDTO voucherFactorDTO = null;
			Map factorMap = new HashMap();
			detailDTO.setFactorMap(factorMap);
			CommonElementDto eleDTO;

			for (int i = 0; i < size; i++) {
				coaDetailDto = (CoaDetailDto) coaList.get(i);

				// FM and UNIT details only set the flags again; their amounts are copied from t
				// after the loop.
				if ("FM".equalsIgnoreCase(coaDetailDto.getEleCode())) {
					isForeignMoney = true;
				}else if ("UNIT".equalsIgnoreCase(coaDetailDto.getEleCode())) {
					isUnit = true;
				} else {
					// The factor-map key is the detail's toString() in lower case. Its upper-case
					// form is the controls lookup key, so a picker is found only when toString()
					// gives the element code.
					String ds = coaList.get(i).toString().toLowerCase();
					if ("vouhold".equalsIgnoreCase(coaDetailDto.getEleCode())
							&& !DataTools.isNull(vouInput.getValue())) {
						detailDTO.setVouhold(DataTools.toString(vouInput.getValue()));
						// A voucher-hold factor carries only the raw text as its id.
						voucherFactorDTO = new GLVoucherFactorDTO();
						voucherFactorDTO.setId((String) this.vouInput.getValue());
						factorMap.put(ds, voucherFactorDTO);
					}else if(null != (FTreeAssistInput) controls.get(ds.toUpperCase())) {
						if (!DataTools.isNull(((FTreeAssistInput) controls
								.get(ds.toUpperCase())).getValue())) {
							eleDTO = eleService.findEleValue(Global.getSetId(),ds
											.toUpperCase(), DataTools.toString(((FTreeAssistInput) controls
											.get(ds.toUpperCase())).getValue()));
							// A picker value that cannot be resolved to an element value adds no
							// factor for that element.
							if (eleDTO != null) {
								voucherFactorDTO = new GLVoucherFactorDTO();
								voucherFactorDTO.setEle_code(ds);
								voucherFactorDTO.setId(eleDTO.getChr_id());
								voucherFactorDTO.setCode(eleDTO.getChr_code());
								voucherFactorDTO.setName(eleDTO.getChr_name());
								factorMap.put(ds, voucherFactorDTO);
							}
						}
					} 
				}
			}
		}
		detailDTO.setMoney(DataTools.todouble(money.getValue()));
		if (null != t) {
			// Foreign money takes precedence over unit quantity, matching the choice made in
			// dynamicCreatePanel.
			if (isForeignMoney) {
				detailDTO.setForeign_money(t.getValue());
				isUnit = false;
			} else if (isUnit) {
				detailDTO.setUnit_money(t.getValue());
				isForeignMoney = false;
			}
		}
		
		// 修改时沿用原明细的金额分解
		if (this.mainData != null) {
			detailDTO.setSpread(DataTools.toString(this.mainData.getSpread()));
		}

		detailDTO.setAs_id(asDTO.getChr_id());
		detailDTO.setAs_code(asDTO.getChr_code());
		detailDTO.setAs_name(asDTO.getChr_name());
		// setDetailFactor is called after the subject and factor map are set, so it sees the
		// complete detail.
		detailDTO.setDetailFactor();
		return detailDTO;
	}

	/**
	 * Takes effect only when the subject has both an IEN and an EN picker. EN is then disabled and
	 * filled from the IEN choice.
	 */
	protected void fillENValueFromIEN() {
		if (controls == null || controls.isEmpty())
			return;
		if (controls.get(IEN_CODE) == null || controls.get(EN_CODE) == null)
			return;
		final FTreeAssistInput ftreeAssInput = (FTreeAssistInput) controls
				.get(IEN_CODE);
		final FTreeAssistInput ftreeAssInputEN = (FTreeAssistInput) controls
				.get(EN_CODE);
		ftreeAssInputEN.setEnabled(false);
		ftreeAssInput.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent evt) {
				String value = (String) ftreeAssInput.getValue();
				try {
					IENElementDto dto = (IENElementDto) eleService
							.findEleValue("", IEN_CODE, value);
					// A failed lookup, including a null result whose exception has no message,
					// shows a dialog instead of changing EN.
					ftreeAssInputEN.setValue(dto.getEn_id());
				} catch (Exception ex) {
					if (ex.getMessage() == null)
						JOptionPane.showMessageDialog(Global.mainFrame,
								"预算单位的值为空");
					else
						JOptionPane.showMessageDialog(Global.mainFrame, ex
								.getMessage());
				}
			}
		});

	}

	/**
	 * Re-filters the picker's tree when its OK button is clicked. eleCode is fixed when the
	 * listener is constructed.
	 */
	private class FTreeAssistBtnMouseListener implements MouseListener {
		String eleCode = element.getEleCode();
		GTreeAssistInput aimTree = null;

		public FTreeAssistBtnMouseListener(GTreeAssistInput tree) {
			aimTree = tree;
		}

		public void mouseClicked(MouseEvent e) {
			validateTreeValues(aimTree, eleCode);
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
	 * Re-filters the picker's tree when its tree button fires.
	 */
	private class FTreeAssistBtnTreeActionListener implements ActionListener {
		String eleCode = element.getEleCode();
		GTreeAssistInput aimTree = null;

		public FTreeAssistBtnTreeActionListener(GTreeAssistInput tree) {
			aimTree = tree;
		}

		public void actionPerformed(ActionEvent e) {
			validateTreeValues(aimTree, eleCode);
		}
	}

	/**
	 * Re-filters the picker's tree when its editor gains focus.
	 */
	private class FTreeAssistInputExtendFocusListener implements FocusListener {
		String eleCode = element.getEleCode();
		GTreeAssistInput aimTree = null;

		public FTreeAssistInputExtendFocusListener(GTreeAssistInput ta) {
			aimTree = ta;
		}

		public void focusGained(FocusEvent e) {
			validateTreeValues(aimTree, eleCode);
		}

		public void focusLost(FocusEvent e) {
		}
	}

	/**
	 * Rebuilds the picker's search condition from the element's relation fields. Each related
	 * field is mapped to its chosen value, or to null when nothing valid is chosen. With no
	 * related fields, only the subject-based condition is used.
	 */
	protected void validateTreeValues(GTreeAssistInput aimTree, String eleCode) {
		if (null == aimTree)
			return;
		String cond = null;
		// 未启用表关系时不按关联关系过滤
		if (!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation())
			return;
		try {
			Map map = new HashMap();
			String priCode = ((IRelation) BusinessFactory.getRelationService())
					.getPerFieldNames(eleCode, Global.getSetId());
			if (priCode == null || priCode.equalsIgnoreCase(""))
				;
			else {
				// The trailing comma, together with the leading comma added below, lets codes
				// match whole; for example, "AS,SM" becomes ",AS,SM," and a search for ",SM,"
				// finds it.
				priCode += ",";
				Object[] c = controls.keySet().toArray();
				FTreeAssistInput tree = null;
				CommonElementDto dto = null;
				if (priCode.indexOf("AS,") != -1) {
					map.put("AS", asDTO.getChr_id());
				}
				for (int i = 0; i < c.length; i++) {
					if (controls.get(c[i]) instanceof FTreeAssistInput) {
						tree = (FTreeAssistInput) controls.get(c[i]);
						dto = eleService.findEleValue(Global.getSetId(), tree
								.getSource(), (String) tree.getValue());
						if (dto != null
								&& (","
										+ priCode)
										.indexOf(","
												+ tree.getSource()
														.toUpperCase() + ",") != -1) {
							map.put(tree.getSource(), (String) DataTools
									.formatNull(tree.getValue()));
						} else if ((","
								+ priCode)
								.indexOf(","
										+ tree.getSource().toUpperCase() + ",") != -1) {
							map.put(tree.getSource(), null);
						}

					}
				}
			}
			if (map.isEmpty()) {
				cond = RelationUtil.disposeBsAndInBsType(eleCode, asDTO
						.getChr_id(), RelationUtil.getControlLevel(asDTO
						.getFator(), eleCode));
			} else
				cond = RelationUtil.getRelationCondition(eleCode, map,
						RelationUtil.getControlLevel(asDTO.getFator(), eleCode));
			RelationUtil.changeTreeSearchCondition(aimTree, asDTO.getFator(),
					cond, eleCode);
			aimTree.validate();
			aimTree.repaint();
		} catch (Exception e1) {
			e1.printStackTrace();
			this.remark.setFocus();
			this.remark.setFocusable(true);
			VoucherUILogic.getMessageBox("请先填入该科目的主控要素值",e1.getMessage()).setVisible(true);
			aimTree.getSelectTree().setVisible(false);
		}
	}

	/**
	 * After a valid entry only the money is reset, so the other fields stay filled for the next
	 * detail. The dialog closes only when "continue adding" is unchecked; that box starts checked.
	 */
	protected void sure() {
		GLVoucherDetailDTO detailDTO = getData();
		if (detailDTO != null) {
			detailPanel.addDetail(detailDTO, this.row);
			money.setValue("0.0");
			if (!continueInput.isSelected()) {
				colse();
			}
		}
	}

	/**
	 * Sets isExist so callers can tell the dialog has been closed.
	 */
	protected void colse() {
		isExist = true;
		dispose();
	}

	protected void initListener() {
		btnSure.setMnemonic('s');
		btnSure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sure();
			}
		});
		btnCancel.setMnemonic('q');
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colse();
			}
		});
		this.radio.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent evt) {
				radioCange();
			}
		});
	}

	/**
	 * The first option (debit) sets the panel to 1 and the second (credit) to 0. Each selection
	 * negates balanceMoney; for example, 500 becomes -500.
	 */
	protected void radioCange() {
		if (this.radio.getRadioByIndex(0).isSelected()) {
			this.detailPanel.setRadio(1);
			this.balanceMoney = this.balanceMoney * -1;
		}
		if (this.radio.getRadioByIndex(1).isSelected()) {
			this.detailPanel.setRadio(0);
			this.balanceMoney = this.balanceMoney * -1;
		}
	}
	
	/**
	 * Subtracts the money of every detail already in the panel from balanceMoney; for example,
	 * 1000 minus existing details of 300 and 200 gives 500.
	 */
	protected double getBalanceMoney(){
		double existMoney = 0.0;
		List list = detailPanel.getDetailDTOList();
		if(list !=null&& !list.isEmpty()){
			int size = list.size();
			GLVoucherDetailDTO detailDTO = null;
			for(int i=0;i<size;i++){
				detailDTO  = (GLVoucherDetailDTO)list.get(i);
				existMoney +=detailDTO.getMoney();
			}
		}
		return this.balanceMoney-existMoney;
	}


	/**
	 * Does nothing; the direction radio is locked through setSatus.
	 */
	public void setStatus() {
		
	}

}
