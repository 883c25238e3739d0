/*
 * Builds the Swing panel where a user picks an account book type, a time range, voucher options
 * and a money unit, and turns those choices into a fresh condition DTO for a report. The
 * constructor loads the bookset's money unit, fills the type combo from the given names, lays out
 * the widgets through init, and shows an element panel for the first type's selected query fields.
 * Changing the type swaps the element panel, looks up the matching DTO in the shared conditions
 * map and retitles the report. getCondition writes the current widget state into that shared DTO,
 * then copies it into a new DTO made by ConditionFactory, merging in the values entered in the
 * element panel.
 */
package com.milatec.gl.accbook.ui.component;

import com.milatec.gl.accbook.common.ui.UIUniversalAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.ConditionFactory;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.panel.FramePanelWithQuery;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class ConditionInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 账簿类型 */
	private FComboBox accType = new FComboBox("账簿类型:");

	/** 金额单位 */
	private FComboBox moneyUnit = new FComboBox("金额单位:");

	/**
	 * DTO for the selected account type, taken from the conditions map by initElementPanel;
	 * getCondition writes widget state into this same object before copying it, so the map entry
	 * changes too.
	 */
	private AccBookCommonConditionDto condition = null;

	/**
	 * Inner combo of accType; stays null when the constructor returns early on empty names, so
	 * getAccTypeComboBox can return null.
	 */
	private JComboBox accTypeComboBox = null;

	private String typeName = "";

	/**
	 * Combo model text built as index#name pairs joined by '+', for example names {"A","B"} give
	 * "0#A+1#B".
	 */
	private String accTypeStr = "";

	/** 时间区域 */
	private FPanel timePanel = new FPanel();

	private JRadioButton yearRadioButton = new JRadioButton("全年");

	private JRadioButton periodRadioButton = new JRadioButton("会计期间");

	private String monthStr = "";

	/**
	 * Period combo; its value is the period code and getCondition also reads its display name
	 * through the ref model.
	 */
	private FComboBox monthCom = new FComboBox("查询截至");

	/** 未记账凭证, 含调整期凭证 */
	private FCheckBox accoutCheckBox = new FCheckBox("含未记账凭证");
	private FCheckBox ajustmentCheckBox = new FCheckBox("含调整期凭证");

	private FPanel accAndadjPanel = new FPanel();

	private FPanel panel = new FPanel();

	private JPanel jPanel = new JPanel();
	private JLabel queryLabel = new JLabel("查询截至");
	private JLabel dataLabel = new JLabel("的数据");

	/** 上部面板 */
	private JPanel upPanel = new JPanel();

	/** 用于要素的fielddesc */
	private ElementsPanel elePanel;

	/**
	 * Maps each account type name to its condition DTO; shared with the caller and captured by the
	 * type-change listener.
	 */
	protected Map conditions = null;

	/** 判断期间类型是年还是期间 */
	public static final String PERIOD_TYPE = "period_type";
	/**
	 * Keys read from each XMLData row returned by the period service when the constructor builds
	 * the month list.
	 */
	public static final String PERIOD_TYPE_VALUE = "1";
	public static final String PERIOD_CODE = "period_code";
	public static final String PERIOD_NAME = "period_name";

	public String accTypeName = "";
	/** 按日期查询 */
	private JRadioButton date = new JRadioButton();
	/** 按期间查询 */
	private JRadioButton accountPeriod = new JRadioButton();

	/**
	 * Date and period range widgets; they are only laid out by initTimeQueryPanel, but
	 * getCondition reads them in every layout.
	 */
	private FTimeChooser startDate = new FTimeChooser("按日期查询");
	private FTimeChooser endDate = new FTimeChooser("至");
	private FComboBox startPeriod = new FComboBox("按会计期间查询");
	private FComboBox endPeriod = new FComboBox("至");

	/**
	 * Groups only the date and accountPeriod radios; init uses its own local group for the year
	 * and period radios.
	 */
	private ButtonGroup bg = new ButtonGroup();
	private JPanel queryPanelTwo = new JPanel(new BorderLayout());
	private JPanel queryPanelTwoOne = new JPanel(new GridLayout(2, 0));
	private JPanel queryPanelTwoTwo = new JPanel(new GridLayout(2, 0));
	private JPanel queryPanelTwoThree = new JPanel(new GridLayout(2, 0));
	private JPanel timeQueryPanel = new JPanel();
	/**
	 * "1" together with type multiSubject, subjectDetail or accountBill selects the date/period
	 * range layout instead of the year/period layout.
	 */
	private String queryPanelFlag = "0";
	/**
	 * Default pairs of value#label; the constructor replaces it with labels built from the
	 * bookset's own money unit.
	 */
	private String moneyUnitStr = "1#元+1000#千元+10000#万元";
	JPanel j1 = new JPanel();
	private FramePanelWithQuery queryPanel = null;

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(Global.mainFrame, msg);
	}

	@SuppressWarnings("unchecked")
	public ConditionInfoPanel(String typeName, String[] names, final Map conditions,
			final AbstractAccountReport report, String queryPanelFlag,
			FramePanelWithQuery queryPanel) {

		this.queryPanel = queryPanel;

		// The bookset parameters supply the money unit name used as the suffix of every money unit
		// label.
		BooksetParaDTO dto = ((IBooksetService) BusinessFactory
				.getOuterIBooksetService()).getBooksetInfoDTO().getParaDTO();
		// Yields four pairs whose values are the divisors 1, 1000, 10000 and 100000000 and whose
		// labels carry the unit name after a scale prefix.
		moneyUnitStr = "1#" + dto.getMoneyUnit() + "+1000#千" + dto.getMoneyUnit()
				+ "+10000#万" + dto.getMoneyUnit() + "+100000000#亿"
				+ dto.getMoneyUnit();
		this.queryPanelFlag = queryPanelFlag;
		this.typeName = typeName;
		IPeriod period = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

		// Periods of the current set; the string built from them is replaced by the fixed
		// twelve-month list a few lines below.
		List periodList = period.getPeriod(Global.getSetId());

		for (int i = 0; i < periodList.size(); i++) {
			XMLData data = (XMLData) periodList.get(i);
			monthStr = monthStr + data.get(PERIOD_CODE) + "#"
					+ data.get(PERIOD_NAME) + "+";
		}

		// Drops the trailing '+' left by the loop; accTypeStr is still empty here and gets its
		// real content from names below.
		if (monthStr.length() > 0) {
			monthStr = monthStr.substring(0, monthStr.length() - 1);
			accType.setRefModel(accTypeStr);
		}

		// Fixed month model: codes 01 to 12 with their labels, used by the month, start and end
		// period combos in init.
		monthStr = "01#1月份+02#2月份+03#3月份+04#4月份+05#5月份+"
				+ "06#6月份+07#7月份+08#8月份+09#9月份+"
				+ "10#10月份+11#11月份+12#12月份";

		// With no names the panel is left without children or listeners and condition stays null,
		// so getCondition will return null.
		if (names == null || names.length == 0) {
			showMessage("帐簿查询条件不能为空！");
			return;
		} else {
			this.conditions = conditions;
			this.typeName = typeName;
			for (int i = 0; i < names.length; i++) {
				// Index i becomes the item value and names[i] the label, so item values match the
				// positions in names.
				accTypeStr = accTypeStr + i + "#" + names[i] + "+";
			}

			if (names.length != 0) {
				accTypeStr = accTypeStr.substring(0, accTypeStr.length() - 1);
				accType.setRefModel(accTypeStr);
			} else {
				accType.setEnabled(false);
			}

			accType.setSize(new Dimension(10, 25));

			// init must run before addElementPanel, because initElementPanel resets this panel's
			// layout and adds the element panel below the widgets init added.
			init();

			// Shows the elements of the first name; conditions is keyed by these same names.
			addElementPanel(typeName, names, conditions);

			// Takes the second child of the FComboBox and casts it; the listener below depends on
			// this cast succeeding.
			accTypeComboBox = (JComboBox) accType.getComponent(1);

			// One selection change fires a deselect event for the old item and a select event for
			// the new one; acting only on the deselect half runs the rebuild once per change.
			accTypeComboBox.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent arg0) {
					if (arg0.getStateChange() != ItemEvent.DESELECTED) {
						return;
					}
					// Reads the combo's current selection; its toString is used as the key into
					// conditions.
					FComboBoxItem accTypeName = (FComboBoxItem) accTypeComboBox
							.getSelectedItem();
					// Assumes the parent is a JPanel; the parent's preferred size is set smaller
					// when an old element panel is removed and larger when none existed.
					if (elePanel != null) {
						remove(elePanel);
						((JPanel) getParent())
								.setPreferredSize(new Dimension(400, 400));

					} else
						((JPanel) getParent())
								.setPreferredSize(new Dimension(500, 500));
					// elePanel is only replaced when the new type has selected query fields;
					// otherwise the field keeps pointing at the removed panel.
					initElementPanel(accTypeName.toString(), conditions);

					// Rebuilds the condition for the new type to fetch its title, so the new type
					// needs an entry in conditions for this to work.
					report.changeTitle(getCondition().getAccBookTitle());
					validate();
					repaint();
				}
			});
			// Called after init, so this border and preferred size apply to the finished panel.
			setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

			// 设置一个缺省尺寸
			setPreferredSize(new Dimension(10, 10));
		}
	}

	public void setMoneyUnit() {
		// Selects the entry whose value is 10000, the third pair in moneyUnitStr.
		moneyUnit.setValue(new Integer(10000));
	}

	/**
	 * Lays out the widgets in two branches picked by queryPanelFlag and typeName; the same test is
	 * repeated further down to choose which time widget to add to upPanel.
	 */
	public void init() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
		upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.X_AXIS));

		panel.add(new JPanel());
		panel.add(accType);
		panel.add(new JPanel());

		jPanel.add(Box.createHorizontalStrut(10));
		jPanel.add(panel);
		jPanel.add(Box.createHorizontalStrut(50));

		// All three period combos share the twelve-month model from the constructor.
		monthCom.setRefModel(monthStr);
		// 增加会计期间设置
		startPeriod.setRefModel(monthStr);
		endPeriod.setRefModel(monthStr);
		// 设为不可编辑
		startPeriod.setEditable(false);
		endPeriod.setEditable(false);
		monthCom.setEditable(false);

		accType.setEditable(false);

		// Only the date/period range layout is built in this case; timePanel stays empty and is
		// not added.
		if (queryPanelFlag.equals("1")
				&& (typeName.equals("multiSubject")
						|| typeName.equals("subjectDetail") || typeName.equals("accountBill"))) {
			initTimeQueryPanel();
		} else {

			timePanel.setBorder(BorderFactory.createTitledBorder("时间范围"));
			timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));

			// Local group: selecting "全年" unselects "会计期间" and the reverse, independent of the
			// field bg.
			ButtonGroup bg = new ButtonGroup();
			bg.add(yearRadioButton);
			bg.add(periodRadioButton);

			timePanel.add(yearRadioButton);
			timePanel.add(Box.createHorizontalStrut(20));
			timePanel.add(periodRadioButton);
			timePanel.add(monthCom);
			timePanel.add(dataLabel);
			// 默认情况下会计明细账不显示“的数据”
			dataLabel.setVisible(false);
			queryLabel.setAlignmentX(4.0F);
			timePanel.add(Box.createHorizontalStrut(40));
			timePanel.setPreferredSize(new Dimension(250, 50));
		}

		accAndadjPanel.setLayout(new BoxLayout(accAndadjPanel, BoxLayout.Y_AXIS));

		accoutCheckBox.setTitlePosition("RIGHT");
		ajustmentCheckBox.setTitlePosition("RIGHT");

		accAndadjPanel.add(accoutCheckBox);
		accAndadjPanel.add(ajustmentCheckBox);

		// Unposted vouchers are included by default.
		accoutCheckBox.setValue(new Boolean(true));

		JPanel moneyUnitPanel = new JPanel();
		moneyUnitPanel.setLayout(new BoxLayout(moneyUnitPanel, BoxLayout.Y_AXIS));

		moneyUnit.setRefModel(moneyUnitStr);

		moneyUnit.setPreferredSize(new Dimension(100, 15));

		moneyUnitPanel.add(new JPanel());
		moneyUnitPanel.add(new JPanel());

		moneyUnitPanel.add(moneyUnit);

		// Two rows: upPanel on top and, when present, the element panel added later by
		// initElementPanel.
		setLayout(new GridLayout(2, 1));
		upPanel.add(jPanel);

		if (queryPanelFlag.equals("1")
				&& (typeName.equals("multiSubject")
						|| typeName.equals("subjectDetail") || typeName.equals("accountBill"))) {
			Box b = Box.createHorizontalBox();
			b.add(queryPanelTwo);
			b.setPreferredSize(new Dimension(100, 80));
			upPanel.add(b);
			upPanel.add(accAndadjPanel);
			accAndadjPanel.setPreferredSize(new Dimension(120, 30));
			Box moneyUnitBox = Box.createVerticalBox();
			moneyUnitBox.add(moneyUnitPanel);
			moneyUnitBox.setPreferredSize(new Dimension(180, 40));
			upPanel.add(Box.createHorizontalStrut(160));
			upPanel.add(moneyUnitBox);
			// Year is the default choice; monthCom's first child is hidden until the balance case
			// below shows it.
			yearRadioButton.setSelected(true);
			yearRadioButton
					.addActionListener(new ConditionInfoPanel.yearActionListener());
			periodRadioButton
					.addActionListener(new ConditionInfoPanel.periodActionListener());
			monthCom.getComponent(0).setVisible(false);
			add(upPanel);
		} else {
			upPanel.add(timePanel);
			upPanel.add(Box.createHorizontalStrut(30));
			upPanel.add(accAndadjPanel);
			// 金额单位条件
			Box moneyUnitBox = Box.createVerticalBox();
			moneyUnitBox.add(moneyUnitPanel);
			moneyUnitPanel.setPreferredSize(new Dimension(150, 40));
			upPanel.add(Box.createHorizontalStrut(140));
			upPanel.add(moneyUnitPanel);
			yearRadioButton.setSelected(true);
			yearRadioButton
					.addActionListener(new ConditionInfoPanel.yearActionListener());
			periodRadioButton
					.addActionListener(new ConditionInfoPanel.periodActionListener());
			monthCom.getComponent(0).setVisible(false);
			add(upPanel);
		}

		// 余额表界面显示调整
		if (typeName.equals("balance")) {
			yearRadioButton.setVisible(false);
			periodRadioButton.setVisible(false);
			queryLabel.setVisible(true);
			dataLabel.setVisible(true);
			monthCom.getComponent(0).setVisible(true);
		} else {
			monthCom.getComponent(0).setVisible(false);
			yearRadioButton.setVisible(true);
			periodRadioButton.setVisible(true);
			queryLabel.setVisible(false);
			dataLabel.setVisible(false);
		}

	}

	/**
	 * Only the first name is used to build the initial element panel; typeName is not read here.
	 */
	private void addElementPanel(String typeName, String[] names, Map conditions) {
		if ((names != null) && (names.length > 0)) {
			initElementPanel(names[0], conditions);
		}
	}

	/**
	 * Copies each query field that is selected into a new QueryField, so the element panel edits
	 * copies, not the DTO's own fields.
	 */
	protected void initElementPanel(String accTypeName, Map conditions) {
		condition = (AccBookCommonConditionDto) conditions.get(accTypeName);
		this.accTypeName = accTypeName;
		// Returns before touching layout or elePanel when the type has no condition or no query
		// fields.
		if (condition == null)
			return;
		List queryFields = condition.getQueryFields();
		List result = new ArrayList();
		if ((queryFields == null) || (queryFields.isEmpty())) {
			// 如果不含要素查询域,就不初始化要素面板
			return;
		}
		for (int i = 0; i < queryFields.size(); i++) {
			QueryField field = (QueryField) queryFields.get(i);
			QueryField fieldClone = new QueryField(field.getId(), field
					.getDataSource(), field.getName(), field.getCode(), field
					.getLevelNum(), field.isSelected(), field.isSourceFlag());

			if (field.isSelected())
				result.add(fieldClone);
		}
		// multiSubject and totalAcc pass true to ElementsPanel; other types pass false.
		if ((accTypeName != null) && (result != null) && (!result.isEmpty())) {
			if ((this.typeName.equals("multiSubject"))
					|| (this.typeName.equals("totalAcc"))) {
				elePanel = new ElementsPanel(result, true);
			} else {
				elePanel = new ElementsPanel(result, false);
			}
			// With fields the panel gets two rows and the split divider goes to 150; without, one
			// row and divider 80. queryPanel must be non-null here.
			setLayout(new GridLayout(2, 1));
			queryPanel.getSplitPane().setDividerLocation(150);

		} else {
			setLayout(new GridLayout(1, 1));
			queryPanel.getSplitPane().setDividerLocation(80);

		}

		if ((accTypeName != null) && (result != null) && (!result.isEmpty())) {
			add(elePanel);
			repaint();
		}
	}

	/**
	 * Year mode: the month choice is disabled and adjustment vouchers can be chosen.
	 */
	class yearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			monthCom.setEnabled(false);
			ajustmentCheckBox.setEnabled(true);
		}
	}

	/**
	 * Period mode: the month choice is enabled and adjustment vouchers are cleared and locked off.
	 */
	class periodActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			monthCom.setEnabled(true);
			ajustmentCheckBox.setValue(new Boolean(false));
			ajustmentCheckBox.setEnabled(false);
		}
	}

	/**
	 * Returns null when no type has a condition; otherwise mutates the shared DTO from the widgets
	 * and returns a new DTO of the same kind filled from it.
	 */
	@SuppressWarnings("unchecked")
	public AccBookCommonConditionDto getCondition() {
		List queryList = null;
		// Fresh DTO picked by the panel's typeName; it receives the copied values below.
		AccBookCommonConditionDto conditionClone = ConditionFactory
				.getConditionDto(typeName);
		if (condition == null)
			return condition;
		// Boolean(String) is true only for the text "true", ignoring case, so any other checkbox
		// value gives false.
		condition.setIsRecordVoucher(new Boolean(accoutCheckBox.getValue()
				.toString()));
		condition.setAdjustVoucher(new Boolean(ajustmentCheckBox.getValue()
				.toString()));
		condition.setSelectYear(yearRadioButton.isSelected());
		condition.setPeriod(periodRadioButton.isSelected());

		condition.setPeriodValue(monthCom.getValue().toString());
		condition.setQueryType(queryPanelFlag);
		// In the year/period layout these radios are never selected, so both flags come out false.
		condition.setIsDateQuery(date.isSelected());
		condition.setIsPeriodQuery(accountPeriod.isSelected());
		condition.setStartTime((String) startDate.getValue());
		condition.setEndTime((String) endDate.getValue());
		condition.setStartPeriod((String) startPeriod.getValue());
		condition.setEndPeriod((String) endPeriod.getValue());

		AccBookFormat bookFormat = null;
		try {
			// Page rows and columns come from the format for the condition's type.
			bookFormat = AccFormatFactory.getAccFormatFactory(condition
					.getConditionType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stores the label shown for the chosen month, looked up from its code in monthCom's
		// model.
		condition.setPeriodName(monthCom.getRefModel().getNameByValue(
				monthCom.getValue()));
		condition.setSetYear(Global.getSetYear());
		condition.setStID(Global.getSetId());

		// 余额表固定按期间查询
		if (condition.getConditionType().equals("balance")) {
			condition.setSelectYear(false);
			condition.setPeriod(true);
		}
		condition.setRows(bookFormat.getPageRow());
		condition.setCols(bookFormat.getPageCol());
		// The chosen value string is parsed to the divisor, for example "1000" gives 1000.
		condition.setMoneyUnit(Integer.parseInt((String) moneyUnit.getValue()));

		// 克隆属性
		conditionClone.setBalanceSubject(condition.getBalanceSubject());
		conditionClone.setBalanceSubjectCode(condition.getBalanceSubjectCode());
		conditionClone.setShowSubjectCode(condition.isShowSubjectCode());
		conditionClone.setBreakElement(condition.getBreakElement());
		conditionClone.setBreakPosition(condition.getBreakPosition());
		conditionClone.setShowHintInformation(condition
				.isShowHintInformation());
		conditionClone.setShowTotalRow(condition.isShowTotalRow());
		conditionClone.setShowNotCheckRow(condition.isShowNotCheckRow());
		conditionClone.setFilterNoDataRow(condition.isFilterNoDataRow());
		// Each influx entry is copied into a new MoneyFluxTableDto, so edits to the returned lists
		// do not reach the shared DTO.
		if (condition.getInfluxInformation() != null) {
			List inCloneList = new ArrayList();
			List inList = condition.getInfluxInformation();
			for (int i = 0; i < inList.size(); i++) {
				MoneyFluxTableDto cloneDto = new MoneyFluxTableDto();
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) inList
						.get(i);
				cloneDto.setAccount(moneyFluxTableDto.getAccount());
				cloneDto.setAccountCode(moneyFluxTableDto.getAccountCode());
				cloneDto.setAssistant(moneyFluxTableDto.getAssistant());
				cloneDto.setLeve(moneyFluxTableDto.getLeve());
				cloneDto.setOtherSubject(moneyFluxTableDto.getOtherSubject());
				cloneDto.setOtherSubjectCode(moneyFluxTableDto
						.getOtherSubjectCode());
				cloneDto.setShowType(moneyFluxTableDto.getShowType());
				inCloneList.add(cloneDto);
			}
			conditionClone.setInfluxInformation(inCloneList);
		}

		// Outflux entries are copied the same way as influx entries.
		if (condition.getOutfluxInformation() != null) {
			List outCloneList = new ArrayList();
			List outList = condition.getOutfluxInformation();
			for (int i = 0; i < outList.size(); i++) {
				MoneyFluxTableDto cloneDto = new MoneyFluxTableDto();
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) outList
						.get(i);
				cloneDto.setAccount(moneyFluxTableDto.getAccount());
				cloneDto.setAccountCode(moneyFluxTableDto.getAccountCode());
				cloneDto.setAssistant(moneyFluxTableDto.getAssistant());
				cloneDto.setLeve(moneyFluxTableDto.getLeve());
				cloneDto.setOtherSubject(moneyFluxTableDto.getOtherSubject());
				cloneDto.setOtherSubjectCode(moneyFluxTableDto
						.getOtherSubjectCode());
				cloneDto.setShowType(moneyFluxTableDto.getShowType());
				outCloneList.add(cloneDto);
			}
			conditionClone.setOutfluxInformation(outCloneList);
		}

		conditionClone.setMoneyUnit(condition.getMoneyUnit());
		conditionClone.setAccBookCode(condition.getAccBookCode());
		conditionClone.setAccBookName(condition.getAccBookName());
		conditionClone.setAccBookTitle(condition.getAccBookTitle());
		conditionClone.setAccBookType(condition.getAccBookType());
		conditionClone.setAdjustVoucher(condition.getAdjustVoucher());
		conditionClone.setAdvancedSql(condition.getAdvancedSql());
		conditionClone.setAssistBalanceWay(condition.getAssistBalanceWay());
		conditionClone.setConditionID(condition.getConditionID());
		conditionClone.setConditionName(condition.getConditionName());
		conditionClone.setConditionType(condition.getConditionType());
		conditionClone.setEleSql(condition.getEleSql());
		conditionClone.setFilterCondition(condition.getFilterCondition());
		// Lists and objects without explicit copying, such as group fields, are passed on as the
		// same references.
		conditionClone.setGroupFields(condition.getGroupFields());
		conditionClone.setIsChangeBalance(condition
				.isChangeBalance());
		conditionClone.setIsRecordVoucher(condition.isRecordVoucher());
		conditionClone.setIsShowCurLevelCode(condition
				.isShowCurLevelCode());
		conditionClone.setIsShowDetailOnly(condition.isShowDetailOnly());
		conditionClone.setIsShowMultiColumnsInBalanceTable(condition
				.isShowMultiColumnsInBalanceTable());
		conditionClone.setIsShowNegativeRed(condition
				.isShowNegativeRed());
		conditionClone.setIsShowNoDataMonth(condition
				.isShowNoDataMonth());
		conditionClone.setIsShowZero(condition.isShowZero());
		conditionClone.setLastTitle(condition.getLastTitle());
		conditionClone.setOtherAccBookQuery(condition
				.getOtherAccBookQuery());
		conditionClone.setPeriod(condition.getPeriod());
		conditionClone.setPeriodName(condition.getPeriodName());
		conditionClone.setPeriodValue(condition.getPeriodValue());
		conditionClone
				.setIsShowDetailSummary(condition.isShowDetailSummary());
		conditionClone.setQueryType(condition.getQueryType());
		conditionClone.setIsDateQuery(condition.isDateQuery());
		conditionClone.setIsPeriodQuery(condition.isPeriodQuery());
		conditionClone.setStartTime(condition.getStartTime());
		conditionClone.setEndTime(condition.getEndTime());
		conditionClone.setStartPeriod(condition.getStartPeriod());
		conditionClone.setEndPeriod(condition.getEndPeriod());
		conditionClone.setIsVouDetail(condition.isVouDetail());
		conditionClone.setIsSumByEleLeve(condition.isSumByEleLeve());
		conditionClone.setIsContainRemain(condition.isContainRemain());
		conditionClone.setIsShowAccount(condition.isShowAccount());
		conditionClone.setIsShowBsEle(condition.isShowBsEle());
		conditionClone.setIsShowInBsEle(condition.isShowInBsEle());
		conditionClone.setIsShowLastBalande(condition
				.isShowLastBalande());
		conditionClone.setIsShowSumMoney(condition.isShowSumMoney());
		conditionClone.setIsFilterSubject(condition.isFilterSubject());
		conditionClone.setIsShowBaseEleCode(condition
				.isShowBaseEleCode());

		conditionClone.setBsElementLevel(this.condition.getBsElementLevel());
		conditionClone.setInbsElementLevel(this.condition.getInbsElementLevel());

		// 克隆QueryFields属性
		if (condition.getQueryFields() != null) {
			for (int j = 0; j < condition.getQueryFields().size(); j++) {
				QueryField qfDto = (QueryField) condition.getQueryFields().get(
						j);
				QueryField qfClone = new QueryField();

				qfClone.setCode(qfDto.getCode());
				qfClone.setDataSource(qfDto.getDataSource());
				qfClone.setId(qfDto.getId());
				qfClone.setLevelNum(qfDto.getLevelNum());
				qfClone.setName(qfDto.getName());
				qfClone.setSelected(qfDto.isSelected());
				qfClone.setShowLevelNum(qfDto.getShowLevelNum());
				qfClone.setSource(qfDto.isSourceFlag());
				qfClone.setValue(qfDto.getValue());
				qfClone.setVisible(qfDto.isVisible());
				conditionClone.getQueryFields().add(qfClone);
			}
		}

		// With an element panel, the copies whose source flag is set are dropped and replaced by
		// the panel's fields that have a value; for example copies [a(source), b] and panel fields
		// [c(value), d(null)] end as [b, c].
		if (elePanel != null) {
			List removeList = new ArrayList();
			if (conditionClone.getQueryFields() != null) {
				// Collects first and removes afterwards, so the list being walked is not changed
				// during the walk.
				for (int i = conditionClone.getQueryFields().size() - 1; i > -1; i--) {
					QueryField qf = (QueryField) conditionClone.getQueryFields()
							.get(i);
					if (qf.isSourceFlag())
						removeList.add(qf);
				}
			}

			for (int i = 0; i < removeList.size(); i++) {
				conditionClone.getQueryFields().remove(removeList.get(i));
			}

			// The panel's own QueryField objects are added, not copies.
			queryList = elePanel.getQueryFields();
			if (queryList != null) {
				for (int i = 0; i < queryList.size(); i++) {
					QueryField qf = (QueryField) queryList.get(i);

					// 只把值不为空的值传过去
					if (qf.getValue() != null)
						conditionClone.getQueryFields().add(queryList.get(i));
				}
			}
		}

		conditionClone.setRecordVoucher(condition.getRecordVoucher());
		conditionClone.setReportTitle(condition.getReportTitle());
		// 分页属性
		conditionClone.setRows(condition.getRows());
		conditionClone.setCols(condition.getCols());
		conditionClone.setSelectYear(condition.getSelectYear());
		conditionClone.setSetYear(condition.getSetYear());
		conditionClone.setStID(condition.getStID());
		conditionClone.setSummaryFields(condition.getSummaryFields());
		return conditionClone;
	}

	/**
	 * Needs an element panel to exist; elePanel is only set when some type had selected query
	 * fields.
	 */
	public List getElementPanel() {
		return elePanel.getFtreeAssitList();
	}

	public JComboBox getAccTypeComboBox() {
		return accTypeComboBox;
	}

	/**
	 * Builds the date/period range layout: date mode is the default, the date choosers are
	 * editable and the period combos stay read-only.
	 */
	private void initTimeQueryPanel() {
		timeQueryPanel.setLayout(new BoxLayout(timeQueryPanel, BoxLayout.X_AXIS));
		bg.add(date);
		date.setSelected(true);
		startDate.setEditable(true);
		endDate.setEditable(true);
		startPeriod.setEditable(false);
		endPeriod.setEditable(false);

		bg.add(accountPeriod);
		try {
			// Start date is January 1 of the set year.
			startDate.timeSelect(DateUtil.formatDate(new StringBuffer().append(
					Global.getSetYear()).append("-01-01").toString()));
			// End date is today, or December 31 of the set year when today sorts after it; the
			// check compares strings, so it orders dates only while dateToString yields the same
			// zero-padded year-first form.
			String curTime = DateUtil.dateToString(new Date());
			if (curTime.compareTo(new StringBuffer().append(
					Global.getSetYear()).append("-12-31").toString()) > 0)
				endDate.timeSelect(DateUtil
						.formatDate(new StringBuffer()
								.append(Global.getSetYear()).append("-12-31")
								.toString()));
			else
				endDate.timeSelect(DateUtil.formatDate(curTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startDate.setProportion((float) 0.45);
		startDate.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		startPeriod.setProportion((float) 0.45);
		startPeriod.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		endDate.setProportion((float) 0.15);
		endDate.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		endPeriod.setProportion((float) 0.15);
		endPeriod.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// Radios sit in the west column with start and end widgets in two grid columns, one row
		// per mode.
		queryPanelTwoOne.add(date);
		queryPanelTwoOne.add(accountPeriod);
		queryPanelTwo.add(queryPanelTwoOne, BorderLayout.WEST);
		queryPanelTwoTwo.add(startDate);
		queryPanelTwoTwo.add(startPeriod);
		queryPanelTwoThree.add(endDate);
		queryPanelTwoThree.add(endPeriod);
		queryPanelTwoTwo.setPreferredSize(new Dimension(150, 30));
		queryPanelTwoThree.setPreferredSize(new Dimension(110, 30));
		timeQueryPanel.add(queryPanelTwoTwo);
		timeQueryPanel.add(queryPanelTwoThree);
		queryPanelTwo.add(timeQueryPanel, BorderLayout.CENTER);
		queryPanelTwo.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(Color.GRAY), "查询方式"));

		setupActionListeners();
	}

	/**
	 * Period mode locks all four range widgets; date mode unlocks only the date choosers, so the
	 * period combos stay read-only in both modes.
	 */
	public void setupActionListeners() {
		this.accountPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (accountPeriod.isSelected()) {
					startDate.setEditable(false);
					endDate.setEditable(false);
					startPeriod.setEditable(false);
					endPeriod.setEditable(false);
				}
			}
		});
		this.date.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (date.isSelected()) {
					startDate.setEditable(true);
					endDate.setEditable(true);
					startPeriod.setEditable(false);
					endPeriod.setEditable(false);
				}
			}
		});
	}

	/***
	 * 获得当前屏幕的宽度或高度的一个百分比
	 * 
	 * @param doubleWidth
	 *            要设置的宽度的百分比(如:宽度的80%可以写成:.8\0.8\8.0E-1)
	 * @param doubleHeight
	 *            要设置的高度的百分比(如:高度的75%可以写成:.75\0.75\7.5E-1)
	 * @return 转换完成并可以正常使用的Dimesion对象
	 */
	public Dimension setControlsSize(double doubleWidth, double doubleHeight) {

		// 获得整个屏幕的 Dimesion 对象
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// 判断引入的值是否符合要求
		if (doubleWidth > 1 || doubleWidth < 0) {
			// 输出指定错误
			try {
				// An out-of-range fraction only prints a stack trace; the size is still computed
				// with the given value.
				throw new Exception("宽度的百分比不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (doubleHeight > 1 || doubleHeight < 0) {
			// 输出指定错误
			try {
				throw new Exception("高度的百分比不能为空");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 对高度或宽度进行截取,并转换成 int 类型存储在 intWidth 与 intHeight 中
		int intWidth = Double
				.valueOf(String.valueOf(screenSize.getWidth() * doubleWidth))
				.intValue();
		// The product is truncated toward zero by intValue, for example a 1000-pixel width at 0.8
		// gives 800.
		int intHeight = Double
				.valueOf(String.valueOf(screenSize.getHeight() * doubleHeight))
				.intValue();

		return new Dimension(intWidth, intHeight);
	}

	/** 通用账簿界面 */
	private UIUniversalAccBook uiAccBook = null;

	/*****************************************************************************
	 * 函数名称 : setUiAccBook | 功能描述 : 设置通用账簿界面
	 */
	public void setUiAccBook(UIUniversalAccBook uiAccBook) {
		// Only stores the reference; nothing in the panel reads it.
		this.uiAccBook = uiAccBook;
	}

}
