/*
 * Builds the "other settings" part of the month-report options panel and moves its values to and
 * from a MonthReportDTO. createCenterPanel creates the six check boxes and two level combos, so it
 * must run before setData, getData or setRightPanelFlag use those fields, which are null until
 * then. setData fills the top panel and then copies the DTO's flags and levels into the controls.
 * getData builds a new DTO from the top panel and the same controls. setRightPanelFlag enables or
 * disables all eight settings together.
 */
package com.milatec.gl.accbooknew.monthreport.ui;

import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.monthreport.dto.MonthReportDTO;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class UIMonthReportSet extends RightBasePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 显示功能分类信息checkBox
	 */
	private JCheckBox showBsCtl;

	/**
	 * 显示收入分类信息checkBox
	 */
	private JCheckBox showInBsCtl;

	/**
	 * 显示上期余额checkBox
	 */
	private JCheckBox showLastBalanceCtl;

	/**
	 * 显示年累计金额checkBox
	 */
	private JCheckBox showWholeYearCtl;

	/**
	 * 过滤未发生数据的科目checkBox
	 */
	private JCheckBox filterNoDataCtl;

	/**
	 * 显示基础数据编码checkBox
	 */
	private JCheckBox showBaseEleCtl;

	/**
	 * 功能分类显示至Control
	 */
	private FComboBox bsComboCtl;

	/**
	 * 收入分类显示至Control
	 */
	private FComboBox inbsComboCtl;

	/**
	 * 功能分类级别List对应编码
	 */
	private final static String BS_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";

	/**
	 * 收入分类级别List对应编码
	 */
	private final static String INBS_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";

	/*
	 * 下面的面板
	 * 
	 */
	@Override
	protected FPanel createDownPanel() {
		// The down area has no controls, so an empty panel is returned rather than null.
		return new FPanel();
	}

	/*
	 * 中间的面板
	 */
	@Override
	protected FPanel createCenterPanel() {

		showBsCtl = new JCheckBox("显示功能分类信息。");
		showInBsCtl = new JCheckBox("显示收入分类信息。");
		showLastBalanceCtl = new JCheckBox("显示上期余额");
		showWholeYearCtl = new JCheckBox("显示年累计金额。");
		filterNoDataCtl = new JCheckBox("过滤未发生数据的科目。");
		showBaseEleCtl = new JCheckBox("显示基础数据编码");
		bsComboCtl = new FComboBox("显示到");
		inbsComboCtl = new FComboBox("显示到");

		FPanel centerPanel = new FPanel();
		centerPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));

		FPanel otherPanel = new FPanel();
		// Double.intValue truncates toward zero, so the height becomes 158 and the right border
		// 55. The preferred size is therefore 500 by 158, with a 55-pixel empty inset on the
		// right.
		int thisHeight = new Double(158.76)
				.intValue();
		int borderWidth = new Double(55.5).intValue();
		otherPanel.setPreferredSize(new Dimension(500, thisHeight));
		otherPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
				borderWidth));
		otherPanel.setLayout(new RowPreferedLayout(90));
		// 功能分类
		otherPanel.add(showBsCtl, new TableConstraints(1, 40));
		// The model string holds six entries, codes 0 to 5, each written as code#label and joined
		// by +. Both combos use the same text.
		bsComboCtl.setRefModel(BS_TYPE_COMBO_MODEL);
		otherPanel.add(bsComboCtl, new TableConstraints(1, 40));
		// 收入分类
		otherPanel.add(showInBsCtl, new TableConstraints(1, 40));
		otherPanel.add(inbsComboCtl, new TableConstraints(1, 40));
		inbsComboCtl.setRefModel(INBS_TYPE_COMBO_MODEL);
		otherPanel.add(showLastBalanceCtl, new TableConstraints(1, 80));
		otherPanel.add(showWholeYearCtl, new TableConstraints(1, 80));
		otherPanel.add(filterNoDataCtl, new TableConstraints(1, 80));

		otherPanel.add(showBaseEleCtl, new TableConstraints(1, 80));

		centerPanel.setLayout(new BorderLayout());
		// BorderLayout.WEST keeps the settings at their preferred width of 500 instead of
		// stretching them across the border.
		centerPanel.add(otherPanel, BorderLayout.WEST);
		return centerPanel;
	}

	/*
	 * 给中间和上面的面板赋值
	 */
	@Override
	public void setData(AccBookCondDTO dto) {
		this.accCode = dto.getAccCode();
		// 给上面的panel赋值
		setTopPanelData(dto);
		// The cast throws ClassCastException unless the caller passes a MonthReportDTO, so this
		// panel only accepts month-report conditions.
		MonthReportDTO monthReportDto = (MonthReportDTO) dto;

		showBsCtl.setSelected(monthReportDto.isShowBsEle());
		showInBsCtl.setSelected(monthReportDto.isShowInBsEle());
		showLastBalanceCtl.setSelected(monthReportDto.isShowLastBalande());
		showWholeYearCtl.setSelected(monthReportDto.isShowSumMoney());
		filterNoDataCtl.setSelected(monthReportDto.isFilterSubject());
		showBaseEleCtl.setSelected(monthReportDto.isShowBaseEleCode());
		// getData writes these levels back through toString on the combo values, so a setData
		// followed by getData carries the selected levels through as strings.
		this.bsComboCtl.setValue(monthReportDto.getBsElementLevel());
		this.inbsComboCtl.setValue(monthReportDto.getInbsElementLevel());
	}

	/*
	 * 获得设置的数据
	 */
	@Override
	public AccBookCondDTO getData() {

		// A new DTO is created on each call, so the result shares no state with an earlier one.
		// The top panel values are filled in before the month-report fields are set.
		accBookDto = new MonthReportDTO();
		// 取上面panel的值
		getTopPanelData(accBookDto);
		MonthReportDTO monthReportDto = (MonthReportDTO) accBookDto;
		monthReportDto.setShowBsEle(showBsCtl.isSelected());
		monthReportDto.setShowInBsEle(showInBsCtl.isSelected());
		monthReportDto.setShowLastBalande(showLastBalanceCtl.isSelected());
		monthReportDto.setShowSumMoney(showWholeYearCtl.isSelected());
		monthReportDto.setFilterSubject(filterNoDataCtl.isSelected());
		monthReportDto.setShowBaseEleCode(showBaseEleCtl.isSelected());
		monthReportDto.setBsElementLevel(this.bsComboCtl.getValue().toString());
		monthReportDto.setInbsElementLevel(this.inbsComboCtl.getValue()
				.toString());
		// The accBookDto field keeps pointing at this latest object after the call returns.
		return accBookDto;
	}

	/**
	 * 右边面板控制位的设置，中间的设置控件随endFlag启用或禁用。
	 */
	@Override
	public void setRightPanelFlag(boolean endFlag, int startFlag) {
		// The base controls are set first from both flags. The settings below depend only on
		// endFlag, so startFlag has no effect on them.
		super.setControlFlag(endFlag, startFlag);

		showBsCtl.setEnabled(endFlag);
		showInBsCtl.setEnabled(endFlag);
		showLastBalanceCtl.setEnabled(endFlag);
		showWholeYearCtl.setEnabled(endFlag);
		filterNoDataCtl.setEnabled(endFlag);
		showBaseEleCtl.setEnabled(endFlag);
		this.bsComboCtl.setEnabled(endFlag);
		this.inbsComboCtl.setEnabled(endFlag);
	}

	/**
	 * 预览将使用的方法
	 */
	protected String getAccCode() {
		return "";
	}

	@Override
	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		return null;
	}

}
