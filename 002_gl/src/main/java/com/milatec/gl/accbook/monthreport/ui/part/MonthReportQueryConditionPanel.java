/*
 * Builds the month report's query-condition panel and turns its choices into a
 * BudgetAccBookTypeDTO. createUI lays out a visible start-month box and a disabled report-type
 * box. The end-month box is created but never added to the layout, and it keeps "12". getCondition
 * reads the boxes when it is called, so the DTO holds whatever they contain then, including values
 * set through the getters.
 */
package com.milatec.gl.accbook.monthreport.ui.part;

import com.milatec.gl.accbook.monthreport.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.accbook.monthreport.ui.util.MonthReportConstants;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MonthReportQueryConditionPanel extends JPanel implements
		MonthReportConstants {

	private static final long serialVersionUID = 8594004049724478348L;
	FComboBox cbStartMon = new FComboBox();
	FComboBox cbEndMon = new FComboBox();
	FComboBox reportType = new FComboBox();
	Dimension commonSize = new Dimension(110, 20);
	/**
	 * Each getCondition call overwrites this with the END_TITLE entry for the selected report
	 * type.
	 */
	String titleEnd = "收支月报";

	public MonthReportQueryConditionPanel() {
		this.createUI();
		// Runs after createUI has installed the three choices; because the box is disabled, "1"
		// stays selected unless code changes it through getReportType.
		reportType.setValue("1"); // 初始化选择支出月报
	}

	protected void createUI() {
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

		cbStartMon.setTitleVisible(false);
		cbStartMon
				.setRefModel("01#一月+02#二月+03#三月+04#四月+05#五月+06#六月+07#七月+08#八月+09#九月+10#十月+11#十一月+12#十二月");
		cbStartMon.setPreferredSize(commonSize);
		cbEndMon.setTitleVisible(false);
		cbEndMon
				.setRefModel("01#一月+02#二月+03#三月+04#四月+05#五月+06#六月+07#七月+08#八月+09#九月+10#十月+11#十一月+12#十二月");
		cbEndMon.setPreferredSize(commonSize);
		// The box is also never added to subPanel, yet getCondition still reads its value.
		cbEndMon.setVisible(false);
		cbEndMon.setValue("12"); // 默认截止月份为12

		reportType.setTitleVisible(false);
		reportType.setRefModel("0#收入月报+1#支出月报+2#收支月报");
		reportType.setVisible(true);
		reportType.setPreferredSize(commonSize);
		reportType.setEnabled(false);

		subPanel.add(new JLabel("选择月份"));
		subPanel.add(cbStartMon);
		subPanel.add(new JLabel("选择报表类型"));
		subPanel.add(reportType);
		this.setBorder(BorderFactory.createTitledBorder("查询条件"));
		this.setLayout(new BorderLayout());
		this.add(subPanel, BorderLayout.CENTER);
	}

	public BudgetAccBookTypeDTO getCondition() {

		BudgetAccBookTypeDTO dto = new BudgetAccBookTypeDTO();
		// The report-type value is "0", "1" or "2" from the ref model and is parsed as an index
		// into END_TITLE, so "1" picks END_TITLE[1]; a null or non-numeric value would throw here.
		titleEnd = END_TITLE[Integer.parseInt(reportType.getValue().toString())];
		dto.setTitle(new StringBuffer().append("2007年7月本级地方财政预算")
				.append(titleEnd).toString());
		dto.setStartMonth((String) this.cbStartMon.getValue());
		dto.setEndMonth((String) this.cbEndMon.getValue());
		dto.setSetYear(Global.getSetYear()); // 设置年度
		String stID = Global.getSetId();
		if (stID == null) {
			// When Global returns no set ID, a fixed ID string is used so the DTO never carries a
			// null set ID.
			stID = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
		}
		dto.setStID(stID); // 设置账套ID
		dto.setConditionID(reportType.getValue().toString());
		return dto;
	}

	public FComboBox getCbEndMon() {
		return cbEndMon;
	}

	public FComboBox getCbStartMon() {
		return cbStartMon;
	}

	public FComboBox getReportType() {
		return reportType;
	}
}
