/*
 * Builds a Swing panel where the user picks a ledger type, a year, a month and, for the monthly
 * report, a report subtype. It then turns those picks into an AccBookCommonConditionDto. The
 * constructor fills each combo with a list of "value#label" pairs joined by '+', taking the years
 * from the general query service, and then calls init to lay the combos out and attach a listener
 * to the ledger-type combo. That listener swaps the month-report box with a blank filler of the
 * same size, and switches the month list between one that has the "00" whole-year entry and one
 * that does not. getQueryCondition reads the current combo values and builds a condition for the
 * chosen type; hidPanel and showPanel toggle only the month-report box.
 */
package com.milatec.gl.other.jilinacc.ui.component;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.other.jilinacc.dto.ConditionFactory;
import com.milatec.gl.other.jilinacc.ibs.IGenearlQuery;
import com.milatec.gl.other.jilinacc.util.factory.AccBookServiceFactory;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * 记账条件的信息面板
 */
public class ConditionInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 账簿类型下拉列表
	 */
	private FComboBox accType = new FComboBox("账簿类型:");

	/**
	 * 年度下拉列表
	 */
	private FComboBox yearCombo = new FComboBox("");

	/**
	 * 月份下拉列表
	 */
	private FComboBox monthCombo = new FComboBox("  年");

	/**
	 * 月报类型
	 */
	private FComboBox monthReportCombo = new FComboBox("月报类型:");

	/**
	 * 账簿类型参照值串
	 */
	private String accTypeStr = "0#总账+1#三栏明细账+3#资产负债表+4#月报";

	/**
	 * 年度参照值串
	 */
	private String yearStr = "";

	/**
	 * 月报类型
	 */
	private String monthReportStr = "0#全部+1#收入月报+2#支出月报";

	/**
	 * 时间范围
	 */
	private FPanel timePanel = new FPanel();

	/**
	 * 月报范围
	 */
	private FPanel monthReportPanel = new FPanel();

	/**
	 * 填空
	 */
	private FPanel blankPanel = new FPanel();

	/**
	 * 月度参照值串
	 */
	private String monthStr = "00#全年+01#1月+02#2月+03#3月+04#4月+05#5月+06#6月+07#7月+08#8月+09#9月+10#10月+11#11月+12#12月";

	/**
	 * 全部月份
	 */
	private String allMonthStr = "01#1月+02#2月+03#3月+04#4月+05#5月+06#6月+07#7月+08#8月+09#9月+10#10月+11#11月+12#12月";

	/**
	 * 整体组件存放panel
	 */
	private JPanel jPanel = new JPanel();

	/**********************************常量**********************************/
	public static final String PERIOD_TYPE = "period_type";
	public static final String PERIOD_TYPE_VALUE = "1";
	public static final String PERIOD_CODE = "period_code";
	public static final String PERIOD_NAME = "period_name";
	/**
	 * Key read from each year record returned by getVoucherYears, used as both the value and the
	 * label of a year entry.
	 */
	public static final String YEAR = "year";

	/**
	 * 账簿类型名称
	 */
	public String accTypeName = "";

	/**
	 * 初始化
	 */
	public ConditionInfoPanel() {
		// 账簿类型，初始为总账
		accType.setRefModel(accTypeStr);
		accType.setSize(new Dimension(10, 25));

		// 年度
		IGenearlQuery generalQuery = AccBookServiceFactory
				.getGeneralQueryService();
		// Each element is cast to XMLData below, so the service has to return XMLData rows that
		// carry a "year" entry; the list order becomes the order of the year combo.
		List listYear = generalQuery.getVoucherYears();

		// 拼年度参照值串
		for (int i = 0; i < listYear.size(); i++) {
			XMLData data = (XMLData) listYear.get(i);
			// Each year is appended as "Y#Y+", with the year as both value and label; for example,
			// two years Y1 and Y2 give "Y1#Y1+Y2#Y2+".
			yearStr += data.get(YEAR) + "#" + data.get(YEAR) + "+";
		}

		// 去掉最后一个加号
		if (yearStr.length() > 0) {
			// Drops the trailing '+' so the example becomes "Y1#Y1+Y2#Y2"; with no years the
			// string stays empty and the combo gets an empty model.
			yearStr = yearStr.substring(0, yearStr.length() - 1);
		}

		yearCombo.setRefModel(yearStr);
		yearCombo.setSize(new Dimension(40, 25));

		// 月度
		monthCombo.setRefModel(monthStr);
		// The month combo starts with the list that includes "00" (whole year), the same list the
		// listener picks for types 0 and 1.
		monthCombo.setSize(new Dimension(40, 25));

		// 月报
		monthReportCombo.setRefModel(monthReportStr);
		monthCombo.setSize(new Dimension(40, 25));

		// Layout and the type listener are set up only after every combo already holds its model.
		init();
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

	}

	/**
	 * 初始化
	 */
	public void init() {
		// 填空
		JPanel accTypePanel = new JPanel();
		// Empty panels above and below the ledger-type combo in a vertical box keep it centred
		// vertically.
		accTypePanel.setLayout(new BoxLayout(accTypePanel, BoxLayout.Y_AXIS));
		accTypePanel.add(new JPanel());

		// 账簿类型
		accTypePanel.add(accType);

		// 填空
		accTypePanel.add(new JPanel());

		// 布局
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
		setLayout(new BorderLayout());

		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));

		// 时间范围
		timePanel.setBorder(BorderFactory.createTitledBorder("时间范围"));
		timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));
		timePanel.add(yearCombo);
		timePanel.add(monthCombo);
		// The blank filler gets the same preferred size as the month-report box, so swapping their
		// visibility keeps the row layout steady.
		timePanel.setPreferredSize(new Dimension(130, 50));
		blankPanel.setPreferredSize(new Dimension(130, 50));

		// 月报类型
		monthReportPanel.setBorder(BorderFactory.createTitledBorder("月报类型"));
		monthReportPanel.setLayout(new BoxLayout(monthReportPanel,
				BoxLayout.X_AXIS));
		monthReportPanel.add(monthReportCombo);
		monthReportPanel.setPreferredSize(new Dimension(130, 50));

		Box box = Box.createHorizontalBox();
		box.add(accTypePanel);
		box.add(Box.createHorizontalStrut(50));

		box.add(timePanel);
		jPanel.add(Box.createHorizontalStrut(10));
		jPanel.add(box);
		// The subtype box starts hidden with the filler showing; both sit next to each other in
		// jPanel, and the listener shows one at a time.
		monthReportPanel.setVisible(false);
		blankPanel.setVisible(true);
		jPanel.add(monthReportPanel);

		// 填空
		jPanel.add(blankPanel);
		jPanel.add(Box.createHorizontalStrut(250));

		// 加入到面板
		centerPanel.add(jPanel);
		// Adding jPanel here takes it out of centerPanel, since a Swing component has only one
		// parent, so jPanel shows in this panel's CENTER.
		add(jPanel, BorderLayout.CENTER);

		// 添加事件
		accType.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {
				// The new value is the code before '#' in accTypeStr, for example "4" for the
				// monthly report.
				String val = (String) event.getNewValue();

				// For the monthly report, the subtype box replaces the filler, and the month list
				// loses the "00" whole-year entry.
				if (val.equals("4")) {
					monthReportPanel.setVisible(true);
					blankPanel.setVisible(false);

					// 设置月份可供选择的范围
					monthCombo.setRefModel(allMonthStr);

				} else if (val.equals("3")) {
					// For the balance sheet the subtype box is hidden, and only the twelve single
					// months can be chosen.
					monthReportPanel.setVisible(false);
					blankPanel.setVisible(true);

					// 设置月份可供选择的范围
					monthCombo.setRefModel(allMonthStr);

				} else if (val.equals("0")) {
					// Types 0 and 1 restore the list with "00"; a code not handled here leaves the
					// panel unchanged.
					monthReportPanel.setVisible(false);
					blankPanel.setVisible(true);

					// 设置月份可供选择的范围
					monthCombo.setRefModel(monthStr);

				} else if (val.equals("1")) {
					monthReportPanel.setVisible(false);
					blankPanel.setVisible(true);

					// 设置月份可供选择的范围
					monthCombo.setRefModel(monthStr);

				}

			}

		});
	}

	// ---------------------------------------------------------
	/**
	 * getQueryCondition:获取记账的条件
	 * 
	 * @return AccBookCommonConditionDto
	 */
	@SuppressWarnings("unchecked")
	public AccBookCommonConditionDto getQueryCondition() {

		AccBookCommonConditionDto commonDto = null;
		// The selected type code picks the branch; each branch gets a DTO from ConditionFactory by
		// key and copies the year and period from the other combos. A code outside 0, 1, 3 and 4
		// makes the method return null.
		String accBookType = (String) accType.getValue();
		if ((accBookType.trim().equals("0")) || (accBookType.trim() == "0")) {
			// 总账
			commonDto = ConditionFactory.getConditionDto("totalJLAcc");

			// 账簿类型
			commonDto.setAccBookType("0");
			// The year value is the year text itself, because the year list uses each year as its
			// own value.
			commonDto.setSetYear((String) yearCombo.getValue());

			// 月度组件的值，即期间值
			String periodValue = (String) monthCombo.getValue();
			if ((periodValue.trim().equals("0"))
					|| (periodValue.trim() == "0")) {
				// 期初
			}

			// The period is the two-digit month code, "00" through "12", taken from whichever
			// month list is active.
			commonDto.setPeriodValue(periodValue);

			// 会计科目
			List groupList = new ArrayList();
			// A single selected grouping field on HIS_AS with level 1; the detail-ledger and
			// monthly-report branches build the same field with level 0.
			QueryField qf = new QueryField();
			qf.setDataSource("HIS_AS");
			qf.setLevelNum(1);
			qf.setName("会计科目");
			qf.setId("HIS_AS");
			qf.setSelected(true);

			groupList.add(qf);

			// 账簿名称
			commonDto.setAccBookName("总账");

			// 汇总字段
			commonDto.setGroupFields(groupList);

		} else if ((accBookType.trim().equals("1"))
				|| (accBookType.trim() == "1")) {
			// 明细账
			commonDto = ConditionFactory.getConditionDto("subjectJLDetail");

			// 账簿类型
			commonDto.setAccBookType("1");
			commonDto.setSetYear((String) yearCombo.getValue());

			// 月度组件的值，即期间值
			String periodValue = (String) monthCombo.getValue();
			commonDto.setPeriodValue(periodValue);
			if ((periodValue.trim().equals("0"))
					|| (periodValue.trim() == "0")) {
				// 期初
			}

			// 会计科目
			List groupList = new ArrayList();
			QueryField qf = new QueryField();
			qf.setDataSource("HIS_AS");
			qf.setLevelNum(0);
			qf.setName("会计科目");
			qf.setId("HIS_AS");
			qf.setSelected(true);

			groupList.add(qf);

			// 账簿名称
			commonDto.setAccBookName("三账明细账");

			// 汇总字段
			commonDto.setGroupFields(groupList);

		} else if ((accBookType.trim().equals("3"))
				|| (accBookType.trim() == "3")) {
			// 资产负债表
			commonDto = ConditionFactory.getConditionDto("totalJLAcc");

			// 账簿类型
			commonDto.setAccBookType("3");
			// The balance sheet reuses the "totalJLAcc" condition and sets no group fields and no
			// book name.
			commonDto.setSetYear((String) yearCombo.getValue());

			// 月度组件的值，即期间值
			String periodValue = (String) monthCombo.getValue();
			commonDto.setPeriodValue(periodValue);
		} else if ((accBookType.trim().equals("4"))
				|| (accBookType.trim() == "4")) {
			// 月报表
			commonDto = ConditionFactory.getConditionDto("totalJLAcc");

			// 账簿类型
			commonDto.setAccBookType("4");
			commonDto.setSetYear((String) yearCombo.getValue());

			// 月度组件的值，即期间值
			String periodValue = (String) monthCombo.getValue();
			commonDto.setPeriodValue(periodValue);

			// 月报类型
			String monthReportValue = (String) monthReportCombo.getValue();

			// The subtype code "0", "1" or "2" from monthReportStr goes into otherAccBookQuery.
			commonDto.setOtherAccBookQuery(monthReportValue);

			// 会计科目
			List groupList = new ArrayList();
			QueryField qf = new QueryField();
			qf.setDataSource("HIS_AS");
			qf.setLevelNum(0);
			qf.setName("会计科目");
			qf.setId("HIS_AS");
			qf.setSelected(true);

			groupList.add(qf);

			commonDto.setGroupFields(groupList);
		}

		return commonDto;

	}

	// ---------------------------------------------------------

	/**
	 * hidPanel:隐藏控件
	 */
	public void hidPanel() {
		// Only the subtype box is hidden; the filler's visibility is left as it is.
		monthReportPanel.setVisible(false);
	}

	/**
	 * showPanel:显示控件
	 */
	public void showPanel() {
		// Shows the subtype box without hiding the filler, so both can be visible together.
		monthReportPanel.setVisible(true);
	}

}
