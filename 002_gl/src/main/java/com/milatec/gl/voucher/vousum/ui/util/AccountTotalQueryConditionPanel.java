/*
 * A Swing panel for the query conditions of a voucher summary, with two tabs: tab 0 filters by
 * period and voucher-number range, and tab 1 by date range. The constructor stores a shared map of
 * period data and defaults, and both tab builders then fill widgets from it. The map holds
 * "periodNameVector", "periodNameMap", "startDate" and "endDate". getCondition copies every widget
 * into a single reused AccBookCondition, and takes status and grade from whichever tab is
 * selected. A listener on the period combo rebuilds both voucher-number lists whenever the period
 * changes.
 */
package com.milatec.gl.voucher.vousum.ui.util;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 查询条件面板
 *
 */

public class AccountTotalQueryConditionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// 查询条件
	private JPanel monPanel = new JPanel(new GridLayout(1, 1));

	private JPanel datePanel = new JPanel(new GridLayout(1, 1));

	protected JTabbedPane tabPane = new JTabbedPane();

	private AccBookCondition condition;

	/**
	 * Static, so every instance reads the map passed to the most recently constructed panel.
	 */
	private static Map conditions = null;

	public static final int BY_VOU = 1;

	public static final int BY_DATE = 2;

	private JComboBox cbVouStatus1 = new JComboBox(status);

	private JComboBox cbVouStatus = new JComboBox(status);

	private FComboBox cbStartMon = new FComboBox("月份");

	private FComboBox cbStartVou = new FComboBox("凭证号");

	private FComboBox cbEndVou = new FComboBox("至");

	private JComboBox cbGrade1 = new JComboBox(grade);

	private JComboBox cbGrade = new JComboBox(grade);

	private FTimeChooser startDate = new FTimeChooser();

	private FTimeChooser endDate = new FTimeChooser();

	private static final String status[] = { "全部", "未审核", "已审核未记账", "未记账",
			"已记账" };

	private static final String grade[] = { "一级", "二级", "三级", "四级", "五级",
			"六级", "七级", "八级", "九级", "十级", "末级" };

	private Vector periodNameVector = new Vector();

	private HashMap periodNameMap = new HashMap();

	JPanel panelHigh1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

	JPanel panelHigh = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

	private IBooksetService booksetService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();

	public AccountTotalQueryConditionPanel(Map conditions) {
		super();
		this.setBorder(BorderFactory.createTitledBorder("查询条件"));
		this.setLayout(new BorderLayout());
		// Must be set before the init calls, because initComponentsValue reads this map.
		AccountTotalQueryConditionPanel.conditions = conditions;

		// Each init method calls initComponentsValue, setupListener and setComponentSize, so these
		// run twice and cbStartMon ends up with two listeners that set the same models.
		this.initComponents();
		this.initComponentsData();

		// Tab order matters: index 0 and index 1 are the values that getCondition and
		// getQueryCondition test.
		tabPane.addTab("按凭证号汇总", null, monPanel, "按凭证号汇总 Alt+1");
		tabPane.setMnemonicAt(0, KeyEvent.VK_1);

		tabPane.addTab("按日期汇总", null, datePanel, "按日期汇总 Alt+2");
		tabPane.setMnemonicAt(1, KeyEvent.VK_2);

		this.add(tabPane);
	}

	/**
	 * 获取查询条件信息
	 */
	public AccBookCondition getQueryCondition() {
		int sel = tabPane.getSelectedIndex();
		if (sel == 0) {
			// The month flag is true only on the voucher-number tab; every other field comes from
			// getCondition.
			condition = this.getCondition();
			condition.setMonthSelected(true);
		} else {
			condition = this.getCondition();
			condition.setMonthSelected(false);
		}
		return condition;
	}

	public void initComponents() {
		panelHigh1.add(new JLabel("凭证状态"));
		panelHigh1.add(cbVouStatus1);
		panelHigh1.add(cbStartMon);
		panelHigh1.add(cbStartVou);
		panelHigh1.add(cbEndVou);
		panelHigh1.add(new JLabel("汇总级次"));
		panelHigh1.add(cbGrade1);
		this.monPanel.add(panelHigh1);
		initComponentsValue();
		setupListener();
		setComponentSize();
	}

	public void initComponentsData() {
		panelHigh.add(new JLabel("凭证状态"));
		panelHigh.add(cbVouStatus);
		panelHigh.add(new JLabel("日期范围"));
		panelHigh.add(startDate);
		panelHigh.add(new JLabel("至"));
		panelHigh.add(endDate);
		panelHigh.add(new JLabel("汇总级次"));
		panelHigh.add(cbGrade);
		this.datePanel.add(panelHigh);
		initComponentsValue();
		setupListener();
		setComponentSize();
	}

	public void initComponentsValue() {
		// periodNameMap maps a period name to a map holding string values "start_voucher_no" and
		// "max_voucher_no".
		periodNameVector = (Vector) conditions.get("periodNameVector");
		cbStartMon.setRefModel(periodNameVector);
		periodNameMap = (HashMap) conditions.get("periodNameMap");
		// Only the first period is checked; if it has no entry, both voucher combos stay without a
		// model.
		if (periodNameMap.containsKey(periodNameVector.get(0))) {
			String periodNameOne = (String) periodNameVector.get(0);
			cbStartVou.setRefModel(this.startVouValue(periodNameOne));
			cbEndVou.setRefModel(this.startVouValue(periodNameOne));
			// 默认显示的起始和截至凭证号
			int maxVou = Integer
					.parseInt((String) ((HashMap) periodNameMap
							.get(periodNameOne)).get("max_voucher_no"));
			// The initial end list is ascending (same as the start list), so the highest number is
			// selected explicitly.
			cbEndVou.setValue(String.valueOf(maxVou));

		}
		startDate.setValue(conditions.get("startDate"));
		endDate.setValue(conditions.get("endDate"));
	}

	public void setupListener() {
		cbStartMon.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {
				// Periods missing from periodNameMap leave the voucher lists unchanged.
				if (periodNameMap.containsKey(cbStartMon.getValue())) {
					cbStartVou
							.setRefModel(startVouValue((String) cbStartMon
									.getValue()));
					// The end list is built in descending order, so its first entry is the highest
					// number.
					cbEndVou.setRefModel(endVouValue((String) cbStartMon
							.getValue()));

				}
			}
		});

	}

	/*
	 * 凭证开始的那个凭证号
	 */
	public Vector startVouValue(String periodName) {
		// The period must be a key of periodNameMap; the callers check this before calling.
		int startVou = Integer.parseInt((String) ((HashMap) periodNameMap
				.get(periodName)).get("start_voucher_no"));
		int maxVou = Integer.parseInt((String) ((HashMap) periodNameMap
				.get(periodName)).get("max_voucher_no"));
		// A period with no vouchers (max 0) yields the single entry "0" instead of an empty range.
		if (maxVou == 0) {
			startVou = 0;
		}
		Vector startVouVector = new Vector();
		// For example, start 3 and max 6 give "3","4","5","6".
		for (int i = startVou; i < maxVou + 1; i++) {
			startVouVector.add(Integer.toString(i));
		}
		return startVouVector;
	}

	/*
	 * 凭证末的凭证号
	 */
	public Vector endVouValue(String periodName) {
		int startVou = Integer.parseInt((String) ((HashMap) periodNameMap
				.get(periodName)).get("start_voucher_no"));
		int maxVou = Integer.parseInt((String) ((HashMap) periodNameMap
				.get(periodName)).get("max_voucher_no"));
		if (maxVou == 0) {
			startVou = 0;
		}
		Vector maxVouVector = new Vector();
		// For example, start 3 and max 6 give "6","5","4","3"; if max is 0, the result is just
		// "0".
		for (int i = maxVou; i > startVou - 1; i--) {
			maxVouVector.add(Integer.toString(i));
		}
		return maxVouVector;
	}

	/**
	 * 设置组件的大小
	 */
	private void setComponentSize() {
		// d3 is for the narrow grade combos, d1 for the status and start-voucher combos, and d2
		// for the dates, month and end-voucher combos.
		Dimension d3 = new Dimension(70, 20);
		Dimension d1 = new Dimension(140, 20);
		Dimension d2 = new Dimension(110, 20);
		this.cbVouStatus1.setPreferredSize(d1);
		cbVouStatus.setPreferredSize(d1);
		startDate.setTitleVisible(false);
		endDate.setTitleVisible(false);
		startDate.setPreferredSize(d2);
		endDate.setPreferredSize(d2);
		this.cbStartMon.setPreferredSize(d2);
		this.cbStartVou.setPreferredSize(d1);
		this.cbEndVou.setPreferredSize(d2);
		this.cbGrade1.setPreferredSize(d3);
		cbGrade.setPreferredSize(d3);
	}

	public AccBookCondition getCondition() {
		// A single object is reused and overwritten on each call, so callers that keep the result
		// share it with later calls.
		if (condition == null) {
			condition = new AccBookCondition();
		}
		condition.setStartDate((String) startDate.getValue());
		condition.setEndDate((String) endDate.getValue());
		condition.setStartMonth((String) cbStartMon.getValue());
		// The end month is the 1-based position of the selected period, not a name; for example,
		// the third entry gives "3".
		condition.setEndMonth(String.valueOf(cbStartMon.getSelectedIndex() + 1));
		// Voucher numbers are always parsed, even on the date tab; an empty combo makes parseInt
		// throw NumberFormatException.
		condition.setStartVou(Integer.parseInt((String) cbStartVou.getValue()));
		condition.setEndVou(Integer.parseInt((String) cbEndVou.getValue()));
		condition.setSetYear(Global.getSetYear());
		condition.setStID(Global.getSetId());

		int sel = tabPane.getSelectedIndex();
		// The condition type is "0" for the voucher-number tab and "1" for the date tab.
		condition.setConditionType(String.valueOf(sel));

		// 设置币种名称
		condition.setMoneyName(booksetService.getBooksetInfoDTO().getParaDTO()
				.getMoneyUnit());

		if (sel == 0) {
			// Indexes follow the arrays: status 0 is all and 4 is posted; grade 0–9 are levels one
			// to ten, and 10 is the last level.
			condition.setVoucherStatus(cbVouStatus1.getSelectedIndex());
			condition.setGrade(cbGrade1.getSelectedIndex());
		} else {
			condition.setVoucherStatus(cbVouStatus.getSelectedIndex());
			condition.setGrade(cbGrade.getSelectedIndex());
		}
		return condition;
	}

	public void setCondition(AccBookCondition condition) {
		// Replaces the object that getCondition will fill on its next call.
		this.condition = condition;
	}

	public void setQueryCondition(AccBookCondition condition) {
		int sel = tabPane.getSelectedIndex();
		// Only the condition type is written; all other fields of the argument are left as they
		// are.
		condition.setConditionType(String.valueOf(sel));
	}

}
