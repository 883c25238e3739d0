/*
 * Builds the "查询条件" panel for an account-book query and turns its widget state into an
 * AccBookCondDTO. The constructor fills the combo-box models, lays out one row of controls through
 * init(), then adds an ElementsPanel for the first book type. Picking another type in accType
 * swaps that ElementsPanel for one built from the chosen type's entry in the conditions map.
 * queryPanelFlag decides the time controls: "1" gives date/month radio buttons over date choosers,
 * and any other value gives year/month radio buttons over start and end month combos.
 * getAccCondition reads whichever controls are selected and writes them into the condition object
 * that was taken from the map.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

public class ConditionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final String TYPE_DETAIL_DATE = "1";

	/**
	 * 帐簿类型
	 */
	protected FComboBox accType = new FComboBox(" 类型:");

	/**
	 * 凭证类别
	 */
	protected FComboBox vouType = new FComboBox("凭证类别:");

	/**
	 * 金额单位
	 */
	protected FComboBox moneyUnit = new FComboBox("单位:");

	/**
	 * Holds the same object that is stored in the conditions map under accTypeName, not a copy, so
	 * getAccCondition's setters also change the map entry; it is null when the selected type has
	 * no entry.
	 */
	private AccBookCondDTO condition = null;

	/**
	 * 帐簿类型选择下拉框
	 */
	protected JComboBox accTypeComboBox = null;

	/**
	 * 列表帐簿
	 */
	private String accTypeStr = "";

	/**
	 * 帐簿查询时间选择框
	 */
	private FPanel timePanel = new FPanel();

	/**
	 * 查询全年按钮
	 */
	protected JRadioButton yearRadioButton = new JRadioButton("全年");

	/**
	 * 查询期间按钮
	 */
	protected JRadioButton periodRadioButton = new JRadioButton("会计期间");

	/**
	 * 月数据列表
	 */
	protected String monthStr = "";

	/**
	 * 月数据列表选择框
	 */
	protected FComboBox monthCom = new FComboBox("查询月份：");

	/**
	 * 是否含未记账
	 */
	protected FCheckBox accoutCheckBox = new FCheckBox("含未记账");

	/**
	 * 是否含调整期
	 */
	protected FCheckBox ajustmentCheckBox = new FCheckBox("含调整期");

	/**
	 * 记账与调整期包含面板
	 */
	private FPanel accAndadjPanel = new FPanel();

	private FPanel panel = new FPanel();

	private JPanel jPanel = new JPanel();

	protected JLabel queryLabel = new JLabel("查询截至");

	protected JLabel dataLabel = new JLabel(" 月");

	private JPanel upPanel = new JPanel();

	/**
	 * 会计要素录入面板
	 */
	private ElementsPanel elePanel;

	protected Map conditions = null;


	public static final String PERIOD_TYPE = "period_type";

	public static final String PERIOD_TYPE_VALUE = "1";

	public static final String PERIOD_CODE = "period_code";

	public static final String PERIOD_NAME = "period_name";

	/**
	 * 账簿类型名称
	 */
	public String accTypeName = "";

	/**
	 * 日期
	 */
	private JRadioButton date = new JRadioButton();

	/**
	 * 会计期间
	 */
	private JRadioButton accountPeriod = new JRadioButton();

	private FTimeChooser startDate = new FTimeChooser();

	private FTimeChooser endDate = new FTimeChooser("至");

	private FComboBox startPeriod = new FComboBox("按月份查询");

	private FComboBox endPeriod = new FComboBox("至");

	private ButtonGroup bg = new ButtonGroup();

	private JPanel queryPanelTwo = new JPanel(new BorderLayout());

	private JPanel queryPanelTwoOne = new JPanel(new GridLayout(2, 0));

	private JPanel queryPanelTwoTwo = new JPanel(new GridLayout(2, 0));

	private JPanel queryPanelTwoThree = new JPanel(new GridLayout(2, 0));

	private JPanel timeQueryPanel = new JPanel();

	/**
	 * "1" selects the date-range layout in getPanelByQueyFlag and init_old; every other value
	 * selects the year/month layout.
	 */
	private String queryPanelFlag = "0";

	/**
	 * 设置金额单位
	 */
	protected String moneyUnitStr;

	private JPanel timeCondPanel = new JPanel();

	/**
	 * Holds exactly one inner panel, either the date choosers or the month combos; the date and
	 * accountPeriod listeners clear it and put in the other pair.
	 */
	private JPanel conPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	protected JPanel condPanel = null;

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(Global.mainFrame, msg);
	}

	/**
	 * 构造函数
	 * 
	 * @param queryPanelFlag
	 *            查询面板显示模式
	 */
	public ConditionPanel(String typeName, String[] names, final Map conditions,
			String queryPanelFlag) {

		// The bookset's currency unit is appended to each magnitude label, so all four money-unit
		// items share one base unit.
		BooksetParaDTO dto = ((IBooksetService) BusinessFactory
				.getOuterIBooksetService()).getBooksetInfoDTO().getParaDTO();
		// Ref models use "value#label" items joined by "+". With base unit U this yields
		// "1#U+1000#千U+10000#万U+100000000#亿U", so moneyUnit's value is the multiplier that
		// getAccCondition later converts to an int.
		moneyUnitStr = "1#" + dto.getMoneyUnit() + "+" + "1000#千"
				+ dto.getMoneyUnit() + "+" + "10000#万" + dto.getMoneyUnit()
				+ "+" + "100000000#亿" + dto.getMoneyUnit();

		this.queryPanelFlag = queryPanelFlag;

		setLayout(new GridLayout(2, 1));
		monthStr = "01#1月份+02#2月份+03#3月份+04#4月份" + "+05#5月份+06#6月份+07#7月份"
				+ "+08#8月份+09#9月份+10#10月份+11#11月份+12#12月份";
		// With no names the constructor stops after the message, so init() never runs and the
		// panel has no controls, no conditions map and no ElementsPanel.
		if (names == null || names.length == 0) {
			showMessage("帐簿查询条件不能为空！");
			return;
		}

		this.conditions = conditions;
		// For names {"A","B"} the loop builds "0#A+1#B+", and the substring below drops the
		// trailing "+" to give "0#A+1#B"; item values are the array indexes.
		for (int i = 0; i < names.length; i++) {
			accTypeStr += i + "#" + names[i] + "+";
		}
		if (names.length != 0) {
			accTypeStr = accTypeStr.substring(0, accTypeStr.length() - 1);
			accType.setRefModel(accTypeStr);
		} else {
			accType.setEnabled(false);
		}

		accType.setSize(new Dimension(10, 20));
		// init() has to run before addElementPanel, because the GridLayout(2, 1) fills in add
		// order: the controls row comes first and the ElementsPanel second.
		init();
		addElementPanel(typeName, names, conditions);

		// Relies on the FComboBox keeping its JComboBox as child index 1; the listener below is
		// attached to that inner combo.
		accTypeComboBox = (JComboBox) accType.getComponent(1);

		accTypeComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Only the DESELECTED half of a selection change is handled, so each switch
				// rebuilds the ElementsPanel once instead of twice; by this point
				// getSelectedItem() already returns the newly chosen item.
				if (e.getStateChange() != ItemEvent.DESELECTED)
					return;

				FComboBoxItem item = (FComboBoxItem) accTypeComboBox
						.getSelectedItem();

				accType.setToolTipText(accType.getText());
				((JComboBox) accType.getEditor()).setToolTipText(accType
						.getText());

				// The old ElementsPanel has to be removed before initElementPanel adds a new one,
				// or the two-row grid would collect stale panels; validate() and repaint() then
				// relayout the panel.
				remove(elePanel);
				// The item's toString() is the key into conditions, so it must match a map key for
				// condition to become non-null.
				initElementPanel((String) item.toString(), conditions);

				validate();

				repaint();
			}

		});

		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		// This call replaces the etched border set just above, so only the titled border is shown.
		setBorder(BorderFactory.createTitledBorder("查询条件"));
	}

	protected void initVouTypeModel() {
		// The leading "-1#全部" item makes -1 the value for all voucher types; getAccCondition
		// passes it on as the string "-1".
		StringBuffer typeModel = new StringBuffer("-1#全部+");
		typeModel.append(SysParaUtil.getVouTypeModel(Global.getSetId()));
		vouType.setRefModel(typeModel.toString());
		vouType.setSize(new Dimension(10, 20));
	}

	/**
	 * Builds the single FlowLayout row: type, voucher type, the time panel chosen by
	 * queryPanelFlag, then the two check boxes. moneyUnit gets its model and size here, but this
	 * method does not add it to the row.
	 */
	protected void init() {
		condPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		initVouTypeModel();
		// Each model has to be set before its setValue call below, since the value is matched
		// against the model's items.
		monthCom.setRefModel(monthStr);

		accoutCheckBox.setTitlePosition("RIGHT");
		ajustmentCheckBox.setTitlePosition("RIGHT");
		moneyUnit.setRefModel(moneyUnitStr);
		moneyUnit.setPreferredSize(new Dimension(100, 20));
		// Unposted vouchers are included by default.
		accoutCheckBox.setValue(new Boolean(true));

		accType.setPreferredSize(new Dimension(130, 20));
		vouType.setPreferredSize(new Dimension(110, 20));
		monthCom.setPreferredSize(new Dimension(150, 20));
		accoutCheckBox.setPreferredSize(new Dimension(70, 20));
		ajustmentCheckBox.setPreferredSize(new Dimension(80, 20));

		startPeriod.setRefModel(monthStr);
		endPeriod.setRefModel(monthStr);
		// The end month and the query month start at the current month; in the month layout
		// getPanelByQueyFlag sets start and end again to the current month.
		endPeriod.setValue(DateUtil.getMonthOfTheDate(new Date()));
		monthCom.setValue(DateUtil.getMonthOfTheDate(new Date()));
		accoutCheckBox.setProportion(0.1f);
		ajustmentCheckBox.setProportion(0.1f);
		monthCom.setProportion(0.4f);
		moneyUnit.setProportion(0.6f);
		vouType.setProportion(0.5f);
		accType.setProportion(0.3f);

		startPeriod.setPreferredSize(new Dimension(120, 20));
		startPeriod.setProportion(0.0f);
		endPeriod.setPreferredSize(new Dimension(120, 20));
		endPeriod.setProportion(0.1f);

		condPanel.add(accType);
		condPanel.add(vouType);
		accType.setToolTipText(accType.getText());
		vouType.setToolTipText(vouType.getText());
		((JComboBox) accType.getEditor()).setToolTipText(accType.getText());
		((JComboBox) vouType.getEditor()).setToolTipText(vouType.getText());

		// getPanelByQueyFlag also registers the radio buttons in bg, and setupActionListeners
		// needs that done before it wires the radio buttons.
		condPanel.add(getPanelByQueyFlag());
		condPanel.add(accoutCheckBox);
		condPanel.add(ajustmentCheckBox);

		setupActionListeners();
		add(condPanel);
	}

	/**
	 * 根据显示面板模式取得查询底板面板
	 */
	private JPanel getPanelByQueyFlag() {
		timeCondPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// Date mode puts date and accountPeriod in the shared button group, so at most one of them
		// is selected. It starts with date selected and the date choosers shown in conPanel.
		if (queryPanelFlag.equals("1")) {
			timeCondPanel.removeAll();
			bg.add(date);
			date.setSelected(true);
			startDate.setEditable(true);
			endDate.setEditable(true);
			startPeriod.setEditable(false);
			endPeriod.setEditable(false);
			bg.add(accountPeriod);
			date.setText("日期");
			accountPeriod.setText("月份");
			timeCondPanel.add(date);
			timeCondPanel.add(accountPeriod);

			startDate.setPreferredSize(new Dimension(120, 20));
			startDate.setProportion(0.0f);
			endDate.setProportion(0.1f);
			endDate.setPreferredSize(new Dimension(120, 20));
			// The end date is the earlier of today and 12-31 of the set year, compared as strings.
			// If the set year is Y and today falls after Y, today's string sorts after "Y-12-31",
			// so the end is 12-31 of Y; otherwise the end is today.
			String curTime = DateUtil.dateToString(new Date());
			try {
				startDate.timeSelect(DateUtil.formatDate(Global.getSetYear()
						+ "-01-01"));

				if (curTime.compareTo(Global.getSetYear() + "-12-31") > 0) {
					endDate.timeSelect(DateUtil.formatDate(Global.getSetYear()
							+ "-12-31"));
				} else {
					endDate.timeSelect(DateUtil.formatDate(curTime));
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			JPanel temPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			temPanel.add(startDate);
			temPanel.add(endDate);

			conPanel.add(temPanel);

			timeCondPanel.add(conPanel);
		} else {
			// If getting the current month fails, month stays "" and both period combos are given
			// that empty value.
			String month = "";
			try {
				month = DateUtil.getMonthOfTheDate(DateUtil.getNow());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			startPeriod.setValue(month);
			endPeriod.setValue(month);

			timeCondPanel.removeAll();
			// In month mode yearRadioButton and accountPeriod share bg. periodRadioButton is only
			// relabelled here and is not added to this panel.
			bg.add(yearRadioButton);
			bg.add(accountPeriod);
			yearRadioButton.setText("全年");
			periodRadioButton.setText("月份");
			timeCondPanel.add(yearRadioButton);
			accountPeriod.setText("月份");
			timeCondPanel.add(accountPeriod);

			JPanel temPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			temPanel.add(startPeriod);
			temPanel.add(endPeriod);

			conPanel.add(temPanel);

			timeCondPanel.add(conPanel);

			// Year is the default, so getAccCondition gives the whole set year until the month
			// radio is picked.
			yearRadioButton.setSelected(true);
		}

		return timeCondPanel;
	}

	/**
	 * Older Box-based layout of the same controls. In date mode it delegates to
	 * initTimeQueryPanel; otherwise it builds a titled year/month panel with its own local button
	 * group.
	 */
	protected void init_old() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
		upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.X_AXIS));

		initVouTypeModel();

		panel.add(new JPanel());
		panel.add(accType);
		panel.add(new JPanel());
		panel.add(vouType);

		jPanel.add(Box.createHorizontalStrut(10));
		jPanel.add(panel);
		jPanel.add(Box.createHorizontalStrut(50));

		monthCom.setRefModel(monthStr);
		startPeriod.setRefModel(monthStr);
		endPeriod.setRefModel(monthStr);
		startPeriod.setEditable(false);
		endPeriod.setEditable(false);
		monthCom.setEditable(false);
		accType.setEditable(false);
		vouType.setEditable(false);
		monthCom.setPreferredSize(new Dimension(0, 25));
		if (queryPanelFlag.equals("1")) {
			initTimeQueryPanel();
		} else {
			timePanel.setBorder(BorderFactory.createTitledBorder("时间范围"));
			timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
			ButtonGroup bg = new ButtonGroup();

			bg.add(yearRadioButton); // 分组
			bg.add(periodRadioButton);
			timePanel.add(yearRadioButton);
			timePanel.add(Box.createHorizontalStrut(20));
			timePanel.add(periodRadioButton);
			timePanel.add(monthCom);
			timePanel.add(dataLabel);
			dataLabel.setVisible(false);
			queryLabel.setAlignmentX(4.0f);
			timePanel.add(Box.createHorizontalStrut(20));
			timePanel.setPreferredSize(new Dimension(250, 40));
		}

		accAndadjPanel.setLayout(new BoxLayout(accAndadjPanel, BoxLayout.Y_AXIS));
		accoutCheckBox.setTitlePosition("RIGHT");
		ajustmentCheckBox.setTitlePosition("RIGHT");
		accAndadjPanel.add(accoutCheckBox);
		accAndadjPanel.add(ajustmentCheckBox);
		accoutCheckBox.setValue(new Boolean(true));
		JPanel moneyUnitPanel = new JPanel();
		moneyUnitPanel.setLayout(new BoxLayout(moneyUnitPanel, BoxLayout.Y_AXIS));

		moneyUnit.setRefModel(moneyUnitStr);
		moneyUnit.setPreferredSize(new Dimension(100, 15));

		moneyUnitPanel.add(new JPanel());
		moneyUnitPanel.add(new JPanel());
		moneyUnitPanel.add(moneyUnit);

		upPanel.add(jPanel);
		if (queryPanelFlag.equals("1")) {
			Box b = Box.createHorizontalBox();// 横向盒子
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
			yearRadioButton.setSelected(true);
			yearRadioButton.addActionListener(new yearActionListener());
			periodRadioButton.addActionListener(new periodActionListener());
			// Hides child 0 of the month combo, so only its selector shows.
			monthCom.getComponent(0).setVisible(false);
			add(upPanel);
		} else {
			upPanel.add(timePanel);
			upPanel.add(Box.createHorizontalStrut(30));
			upPanel.add(accAndadjPanel);

			Box moneyUnitBox = Box.createVerticalBox();
			moneyUnitBox.add(moneyUnitPanel);

			moneyUnitPanel.setPreferredSize(new Dimension(150, 40));
			upPanel.add(Box.createHorizontalStrut(140));
			upPanel.add(moneyUnitPanel);
			yearRadioButton.setSelected(true);
			yearRadioButton.addActionListener(new yearActionListener());
			periodRadioButton.addActionListener(new periodActionListener());
			monthCom.getComponent(0).setVisible(false);
			add(upPanel);
		}
		monthCom.getComponent(0).setVisible(false);

		yearRadioButton.setVisible(true);
		periodRadioButton.setVisible(true);
		queryLabel.setVisible(false);
		dataLabel.setVisible(false);
	}

	/**
	 * The first type name picks the starting ElementsPanel, matching the first item of accType's
	 * model.
	 */
	private void addElementPanel(String typeName, String[] names,
			Map conditions) {
		if (names != null && names.length > 0) {
			initElementPanel(names[0], conditions);
		}
	}

	protected void initElementPanel(String accTypeName, Map conditions) {
		// The element panel depends on the selected type's AccBookCondDTO. A missing entry returns
		// before an ElementsPanel is created, so elePanel keeps its previous value.
		condition = (AccBookCondDTO) conditions.get(accTypeName);
		this.accTypeName = accTypeName;

		if (condition == null) {
			return;
		}

		List queryFields = condition.getQueryList();
		List result = new ArrayList();

		if (queryFields != null && !queryFields.isEmpty()) {
			for (int i = 0; i < queryFields.size(); i++) {
				QueryField field = (QueryField) queryFields.get(i);
				// Only selected query fields are passed on, each as a new QueryField with the same
				// seven attributes, so the ElementsPanel works on its own objects instead of the
				// DTO's list entries.
				QueryField fieldClone = new QueryField(field.getId(),
						field.getDataSource(), field.getName(), field.getCode(),
						field.getLevelNum(), field.isSelected(), field
								.isSourceFlag());

				if (field.isSelected()) {
					result.add(fieldClone);
				}
			}
		}

		// Both branches do the same thing, so an ElementsPanel is added even when no field is
		// selected; in that case it gets an empty list.
		if (accTypeName != null && result != null && !result.isEmpty()) {
			elePanel = new ElementsPanel(result, moneyUnit);
			add(elePanel);
		} else {
			elePanel = new ElementsPanel(result, moneyUnit);
			add(elePanel);
		}
	}

	class yearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Whole-year mode does not use the month combo, and it allows the adjustment period.
			monthCom.setEnabled(false);
			ajustmentCheckBox.setEnabled(true);
		}
	}

	class periodActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			monthCom.setEnabled(true);
			// Month mode clears and locks the adjustment-period box, so a single-month query never
			// includes the adjustment period.
			ajustmentCheckBox.setValue(new Boolean(false));
			ajustmentCheckBox.setEnabled(false);
		}
	}

	/**
	 * 根据当前选择组织条件
	 */
	public AccBookCondDTO getAccCondition(boolean clearCondMap) {
		// Returns null when the current type has no condition entry, so callers must check for
		// null.
		if (condition == null) {
			return condition;
		}

		AccQueryCondDTO queryDto = condition.getQueryDto();

		if (queryDto == null) {
			queryDto = new AccQueryCondDTO();
		}

		// Passing true clears the previous element filters and tree path. The map is replaced only
		// when the element panel has tree input; otherwise it stays empty.
		if (clearCondMap) {
			queryDto.getConMap().clear();
			queryDto.setQueryTreePath("");

			if (elePanel.getTreeInputSize() != 0) {
				queryDto.setConMap(elePanel.getQueryCond());
			}
		}

		// 其他条件
		queryDto.setVouType(this.vouType.getValue().toString());
		queryDto.setContainAdjustPeriod(new Boolean(this.ajustmentCheckBox
				.getValue().toString()));
		queryDto.setContainNoKeepVou(new Boolean(this.accoutCheckBox.getValue()
				.toString()));

		// The four radio checks run in this order and a later match overwrites an earlier one. If
		// none is selected, startTime stays null while endTime falls back to year end.
		String startTime = null;
		String endTime = null;
		String setYear = Global.getSetYear();

		if (yearRadioButton.isSelected()) {
			startTime = setYear + "-01-01";
			endTime = setYear + "-12-31";
		}

		// Month codes come from monthStr as "01".."12". For "05", startTime is "Y-05-01" with the
		// zero kept, and parseInt gives 5 for DateUtil.
		if (periodRadioButton.isSelected()) {
			if (monthCom.getValue() != null) {
				String mon = monthCom.getValue().toString();
				int month = Integer.parseInt(mon);

				startTime = setYear + "-" + mon + "-01";

				// 查询期间
				try {
					endTime = DateUtil.getEndDateByMonth(month);
				} catch (Exception ex) {
				}
			}
		}

		if (date.isSelected()) {
			startTime = (String) startDate.getValue();
			endTime = (String) endDate.getValue();
		}

		if (accountPeriod.isSelected()) {
			if (startPeriod.getValue() != null) {
				// The start month is concatenated as-is, so a two-digit code like "03" gives
				// "Y-03-01"; the end month goes through getEndDateByMonth, so the range spans
				// whole months.
				startTime = setYear + "-" + startPeriod.getValue() + "-01";
			}
			if (endPeriod.getValue() != null) {
				String mon = endPeriod.getValue().toString();
				int month = Integer.parseInt(mon);
				// 查询期间
				try {
					endTime = DateUtil.getEndDateByMonth(month);
				} catch (Exception ex) {
				}
			}
		}

		// Guarantees a non-empty end date: null or "" becomes the last day of the set year.
		if (endTime == null || "".equalsIgnoreCase(endTime)) {
			endTime = setYear + "-12-31";
		}

		queryDto.setStartDate(startTime);
		queryDto.setEndDate(endTime);

		// Set id and year come from Global, so they always reflect the current session, whatever
		// the map entry held before.
		condition.setSt_id(Global.getSetId());
		condition.setSetYear(Global.getSetYear());
		condition.setQueryDto(queryDto);
		// Stores the selected multiplier (1, 1000, 10000 or 100000000) as an int.
		condition.setMoneyUnit(NumberUtil.convertObjectToInt(moneyUnit
				.getValue()));
		// 记录客户端IP
		condition.setUserIp(NetAddressUtil.getHostIp());
		return condition;
	}

	/**
	 * 返回当前条件
	 */
	public AccBookCondDTO getChooseCondDto() {
		// Returns the stored condition as it stands, without reading the widgets, so it holds the
		// state from the last getAccCondition call.
		return this.condition;
	}

	/**
	 * Builds the init_old date-mode block. Radio buttons sit in the west column, and to their
	 * right two GridLayout(2, 0) columns put each date chooser in the same row as its month combo.
	 * It starts with date selected and the end date capped as in getPanelByQueyFlag.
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
			startDate.timeSelect(DateUtil.formatDate(Global.getSetYear()
					+ "-01-01"));
			String curTime = DateUtil.dateToString(new Date());
			if (curTime.compareTo(Global.getSetYear() + "-12-31") > 0) {
				endDate.timeSelect(DateUtil.formatDate(Global.getSetYear()
						+ "-12-31"));
			} else {
				endDate.timeSelect(DateUtil.formatDate(curTime));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		startDate.setProportion(0.45f);
		startDate.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		startPeriod.setProportion(0.45f);
		startPeriod.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		endDate.setProportion(0.15f);
		endDate.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		endPeriod.setProportion(0.15f);
		endPeriod.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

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
		queryPanelTwo
				.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createLineBorder(Color.GRAY), "查询方式"));
		setupActionListeners();
	}

	/**
	 * Adds listeners to vouType, accountPeriod and date. Each call adds another set, so a second
	 * call makes every handler run twice.
	 */
	private void setupActionListeners() {
		vouType.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {
				vouType.setToolTipText(vouType.getText());
			}

		});

		accountPeriod.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Choosing month mode swaps conPanel's contents to the start and end month combos.
				// updateUI and repaint are needed because children change after the panel has been
				// laid out.
				if (accountPeriod.isSelected()) {
					startDate.setEditable(false);
					endDate.setEditable(false);
					startPeriod.setEditable(false);
					endPeriod.setEditable(false);
					conPanel.removeAll();

					JPanel temPanel = new JPanel(
							new FlowLayout(FlowLayout.LEFT));
					temPanel.add(startPeriod);
					temPanel.add(endPeriod);

					temPanel.repaint();
					temPanel.updateUI();
					conPanel.add(temPanel);
					conPanel.repaint();
					conPanel.updateUI();

				}
			}
		});

		date.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Choosing date mode makes the date choosers editable again and puts them back
				// into conPanel in place of the month combos.
				if (date.isSelected()) {
					startDate.setEditable(true);
					endDate.setEditable(true);
					startPeriod.setEditable(false);
					endPeriod.setEditable(false);
					conPanel.removeAll();

					JPanel temPanel = new JPanel(
							new FlowLayout(FlowLayout.LEFT));
					temPanel.add(startDate);
					temPanel.add(endDate);
					temPanel.repaint();
					temPanel.updateUI();
					conPanel.add(temPanel);
					conPanel.repaint();
					conPanel.updateUI();
				}

			}
		});
	}

	/**
	 * The combo is the inner JComboBox taken in the constructor; it stays null if the constructor
	 * returned early.
	 */
	public JComboBox getAccTypeComboBox() {
		return this.accTypeComboBox;
	}

	/**
	 * 获取金额单位
	 */
	public FComboBox getMoneyUnit() {
		// Callers get the same combo the ElementsPanel was built with, so changes to it show in
		// both.
		return moneyUnit;
	}

}
