/*
 * Settings panel for the daily subject report. createDownPanel builds the option check boxes, a
 * debit/credit pair for the auxiliary balance direction and a summary display table. setData
 * copies an AccountBillDTO into these controls and getData writes them back into the inherited
 * accBookDto, so both assume the DTO is an AccountBillDTO and that createDownPanel has already
 * run, since the control fields are null before it. setRightPanelFlag enables or disables every
 * control together with the base panel, and getPreviewPanel opens a trace view of the same
 * condition.
 */
package com.milatec.gl.accbooknew.accountbill.ui;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.accset.ui.AccBookBaseTablePanel;
import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/*
 * 科目日报表设置界面
 */
public class UIAccountBillSet extends RightBasePanel {
	private static final long serialVersionUID = 1L;

	private JCheckBox showcolor; // 金额为负数时，用红色显示金额
	private JCheckBox showposition; // 余额为负时，科目余额方向取反
	private JCheckBox showContainRemain; // 统计上期发生数
	private JCheckBox showSumByEleLeve; // 显示按要素逐级汇总信息

	private JCheckBox showVouDetail; // 显示凭证详细
	private JRadioButton creRadion; // 辅助账余额方向--贷
	private JRadioButton debRadion; // 辅助账余额方向--借

	/**
	 * Tied to the DTO's showSum flag in both setData and getData.
	 */
	private JCheckBox showSum;

	/**
	 * Summary display table; it receives and returns the DTO's summary list.
	 */
	private AccBookBaseTablePanel LedgerrightPanel; // 摘要显示设置

	public UIAccountBillSet() {
		super();
	}

	/**
	 * 实现父类不同的下级Panel
	 */
	protected FPanel createDownPanel() {
		// 第一行
		showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
		// 第一行
		showposition = new JCheckBox("余额为负时，科目余额方向取反。");

		// 第二行
		showContainRemain = new JCheckBox("统计上期发生数");
		// 第二行
		showSumByEleLeve = new JCheckBox("显示按要素逐级汇总信息");
		// 第三行
		showVouDetail = new JCheckBox("显示凭证详细信息");
		// 第四行
		creRadion = new JRadioButton("贷");
		// Debit is the default direction; it is preselected below.
		debRadion = new JRadioButton("借");
		// 第五行
		LedgerrightPanel = new AccBookBaseTablePanel(false, false, true);

		// 显示本月合计本年累计
		showSum = new JCheckBox("显示本月合计本年累计");

		// One row and two columns: the option panel on the left, the summary table on the right.
		FPanel rightDownPanel = new FPanel();

		rightDownPanel.setLayout(new GridLayout(1, 2));

		rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));

		LedgerrightPanel.setBorderTitile("摘要显示设置");

		FPanel leftPanel = new FPanel();

		JPanel rightDownPanelLeftTop = new JPanel();
		JPanel rightDownPanelLeftDown = new JPanel();

		rightDownPanelLeftTop.setLayout(new RowPreferedLayout(80));// 20 ＊ 4

		rightDownPanelLeftDown.setLayout(new BorderLayout());
		leftPanel.setLayout(new BorderLayout());

		leftPanel.add(rightDownPanelLeftTop, BorderLayout.CENTER);
		leftPanel.add(rightDownPanelLeftDown, BorderLayout.SOUTH);

		rightDownPanel.add(leftPanel);
		rightDownPanel.add(LedgerrightPanel);

		JPanel radioPanel = new JPanel();
		// Grouping the two radio buttons makes picking one clear the other, so exactly one
		// direction is selected once debit is preset.
		ButtonGroup bg = new ButtonGroup();

		// 第一行
		rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 45));
		// 第一行
		rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
		// 第二行
		rightDownPanelLeftTop.add(showContainRemain, new TableConstraints(1, 30));
		// 第二行
		rightDownPanelLeftTop.add(showSumByEleLeve, new TableConstraints(1, 50));
		// 第三行
		rightDownPanelLeftTop.add(showVouDetail, new TableConstraints(1, 30));
		// 第四行
		rightDownPanelLeftTop.add(showSum, new TableConstraints(1, 50));

		radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));
		// Preselecting debit makes getData store 1 even if setData never ran.
		debRadion.setSelected(true);

		bg.add(creRadion);
		bg.add(debRadion);
		radioPanel.add(debRadion);
		// Empty panel acts as a spacer between the debit and credit buttons.
		radioPanel.add(new JPanel());
		radioPanel.add(creRadion);

		// WEST keeps the direction box at its preferred width instead of stretching across the
		// bottom.
		rightDownPanelLeftDown.add(radioPanel, BorderLayout.WEST);

		return rightDownPanel;
	}

	/**
	 * One flag drives every option and the summary table, so the panel is wholly editable or
	 * wholly read-only.
	 */
	public void setRightPanelFlag(boolean flag,int accBookType) {
		super.setRightPanelFlag(flag,accBookType);

		showcolor.setEnabled(flag);
		showposition.setEnabled(flag);
		showContainRemain.setEnabled(flag);
		showSumByEleLeve.setEnabled(flag);
		showVouDetail.setEnabled(flag);
		creRadion.setEnabled(flag);
		debRadion.setEnabled(flag);
		LedgerrightPanel.setTableFlag(flag);
		showSum.setEnabled(flag);
	}

	public void setData(AccBookCondDTO dto) {
		super.setData(dto);

		// Any other DTO type fails here with ClassCastException.
		AccountBillDTO accountBillDTO = (AccountBillDTO) dto;

		showcolor.setSelected(accountBillDTO.isShowNegativeRed());
		showposition.setSelected(accountBillDTO.isChangeBalance());
		showContainRemain.setSelected(accountBillDTO.isContainRemain());
		showSumByEleLeve.setSelected(accountBillDTO.isSumByEleLeve());
		showVouDetail.setSelected(accountBillDTO.isVouDetail());

		// Only 0 selects credit; 1 or any other value selects debit.
		if (accountBillDTO.getAssistBalanceWay() == 0)
			creRadion.setSelected(true);
		else
			debRadion.setSelected(true);
		showSum.setSelected(accountBillDTO.isShowSum());
		
		// 合并“摘要显示设置”中的科目列表
		this.mergeCoaList(accountBillDTO.getSummaryList(),false);

		// Gets the same summary list object that mergeCoaList was just called with.
		LedgerrightPanel.setData(accountBillDTO.getSummaryList());

	}

	public AccBookCondDTO getData() {
		// The return value is ignored; the base call fills the shared accBookDto, which is then
		// cast and completed below.
		super.getData();

		AccountBillDTO accountBillDTO = (AccountBillDTO) accBookDto;

		accountBillDTO.setShowNegativeRed(showcolor.isSelected());
		accountBillDTO.setChangeBalance(showposition.isSelected());
		accountBillDTO.setContainRemain(showContainRemain.isSelected());
		accountBillDTO.setSumByEleLeve(showSumByEleLeve.isSelected());
		accountBillDTO.setVouDetail(showVouDetail.isSelected());

		// 保存显示本月合计本年累计的勾选状态
		accountBillDTO.setShowSum(showSum.isSelected());

		// Stores 0 for credit and 1 for debit, matching how setData reads the value back.
		if (creRadion.isSelected())
			accountBillDTO.setAssistBalanceWay(0);
		else
			accountBillDTO.setAssistBalanceWay(1);

		// Replaces the summary list with whatever the table currently holds.
		accountBillDTO.setSummaryList(LedgerrightPanel.getData());
		return accBookDto;
	}

	/**
	 * The preview shows the trace screen built from the condition, which must be an
	 * AccountBillDTO.
	 */
	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		return new UIAccountBillTrace((AccountBillDTO) conDto);
	}
}
