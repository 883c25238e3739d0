/*
 * Ledger settings section of the wizard. createDownPanel builds the option check boxes, the
 * debit/credit radio pair and the summary table panel, and must run first, since every other
 * method uses those fields. setRightPanelFlag enables or disables them together. setData copies a
 * LedgerCondDTO into the controls, and getData writes them back into the inherited accBookDto; the
 * summary table is copied both ways. getPreviewPanel opens a UILedgerTrace for the chosen
 * condition.
 */
package com.milatec.gl.accbooknew.ledger.ui;

import com.milatec.gl.accbooknew.accset.ui.AccBookBaseTablePanel;
import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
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

public class UILedgerSet extends RightBasePanel {

	/**
	 * 向导中日记账设置部分
	 */

	private static final long serialVersionUID = 1L;

	private JCheckBox showzero;

	private JCheckBox showcolor;

	private JCheckBox showposition;

	private JCheckBox showdate;

	private JCheckBox showDetailSummary;

	private JCheckBox showIsVoucher;

	private JRadioButton creRadion;

	private JRadioButton debRadion;

	private AccBookBaseTablePanel LedgerrightPanel;

	protected FPanel createDownPanel() {
		// This box is inverted relative to the DTO: checked means zero opening balances are
		// hidden, stored as showRemainZero false.
		showzero = new JCheckBox("年初数/期初数为零时不显示。");
		showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
		showposition = new JCheckBox("余额为负时，科目余额方向取反。");
		showdate = new JCheckBox("过滤没有业务发生的月份");
		showDetailSummary = new JCheckBox("汇总显示");
		showIsVoucher = new JCheckBox("显示未记帐");
		creRadion = new JRadioButton("贷");
		debRadion = new JRadioButton("借");

		LedgerrightPanel = new AccBookBaseTablePanel(false, false, true);

		FPanel rightDownPanel = new FPanel();
		// Two equal cells side by side: the option boxes on the left, the summary table panel on
		// the right.
		rightDownPanel.setLayout(new GridLayout(1, 2));
		rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));
		LedgerrightPanel.setBorderTitile("摘要显示设置");
		FPanel leftPanel = new FPanel();
		// 左上角
		JPanel rightDownPanelLeftTop = new JPanel();
		// 左下角
		JPanel rightDownPanelLeftDown = new JPanel();
		rightDownPanelLeftTop.setLayout(new RowPreferedLayout(80));
		rightDownPanelLeftDown.setLayout(new BorderLayout());
		// 左边总的panel
		leftPanel.setLayout(new BorderLayout());

		leftPanel.add(rightDownPanelLeftTop, BorderLayout.CENTER);
		leftPanel.add(rightDownPanelLeftDown, BorderLayout.SOUTH);
		// 总的panel
		rightDownPanel.add(leftPanel);

		rightDownPanel.add(LedgerrightPanel);
		JPanel radioPanel = new JPanel();
		ButtonGroup bg = new ButtonGroup();

		rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 45));
		rightDownPanelLeftTop.add(showDetailSummary, new TableConstraints(1, 19));
		rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 45));
		rightDownPanelLeftTop.add(showIsVoucher, new TableConstraints(1, 30));
		rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
		rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));

		// 不可用
		showdate.setEnabled(false);
		// Disabled and checked at build time. However, setRightPanelFlag re-enables it along with
		// the others, and setData overwrites its selection from the DTO.
		showdate.setSelected(true);

		radioPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));

		// Debit is the default until setData runs; the ButtonGroup keeps the two radios exclusive.
		debRadion.setSelected(true);

		bg.add(creRadion);
		bg.add(debRadion);

		radioPanel.add(debRadion);
		// Empty panel placed as a spacer between the debit and credit buttons.
		radioPanel.add(new JPanel());
		radioPanel.add(creRadion);

		rightDownPanelLeftDown.add(radioPanel, BorderLayout.WEST);

		return rightDownPanel;
	}

	/**
	 * 设置 Panel 是否可填
	 *
	 * @param flag
	 *            boolean
	 * @param status
	 *            int
	 */
	public void setRightPanelFlag(boolean flag, int status) {
		// The same flag applies to every control built here and to the summary table; status goes
		// only to the base class.
		super.setRightPanelFlag(flag, status);
		showzero.setEnabled(flag);
		showcolor.setEnabled(flag);
		showposition.setEnabled(flag);
		showdate.setEnabled(flag);
		showDetailSummary.setEnabled(flag);
		showIsVoucher.setEnabled(flag);
		creRadion.setEnabled(flag);
		debRadion.setEnabled(flag);
		LedgerrightPanel.setTableFlag(flag);
	}

	public void setData(AccBookCondDTO dto) {
		super.setData(dto);
		// The condition must be a LedgerCondDTO, or the cast throws ClassCastException.
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) dto;

		showzero.setSelected(!ledgerCondDto.isShowRemainZero());
		showcolor.setSelected(ledgerCondDto.isShowNegativeRed());
		showposition.setSelected(ledgerCondDto.isChangeBalance());
		showdate.setSelected(ledgerCondDto.isFilterNoDataMonth());
		showDetailSummary.setSelected(ledgerCondDto.isShowInSum());
		showIsVoucher.setSelected(ledgerCondDto.isShowRecordVoucher());

		// Only 0 selects credit; any other value, for example 1 or 2, selects debit.
		if (ledgerCondDto.getAssistBalanceWay() == 0) {
			creRadion.setSelected(true);
		} else {
			debRadion.setSelected(true);
		}
		mergeCoaList(ledgerCondDto.getSummaryList(), false);
		LedgerrightPanel.setData(ledgerCondDto.getSummaryList());
	}

	public AccBookCondDTO getData() {
		// The base call's return value is dropped. The ledger fields are written into the
		// inherited accBookDto, which is what this method returns.
		super.getData();
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) accBookDto;

		// Inverted again, mirroring setData, so a load followed by a save keeps showRemainZero
		// unchanged.
		ledgerCondDto.setShowRemainZero(!showzero.isSelected());
		ledgerCondDto.setShowNegativeRed(showcolor.isSelected());
		ledgerCondDto.setChangeBalance(showposition.isSelected());
		ledgerCondDto.setFilterNoDataMonth(showdate.isSelected());
		ledgerCondDto.setShowInSum(showDetailSummary.isSelected());
		ledgerCondDto.setShowRecordVoucher(showIsVoucher.isSelected());

		// Writes only 0 for credit or 1 for debit, so a stored value such as 2 becomes 1 after a
		// round trip.
		if (creRadion.isSelected()) {
			ledgerCondDto.setAssistBalanceWay(0);
		} else {
			ledgerCondDto.setAssistBalanceWay(1);
		}
		ledgerCondDto.setSummaryList(LedgerrightPanel.getData());
		return accBookDto;
	}

	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		// The condition must be a LedgerCondDTO for this cast.
		return new UILedgerTrace((LedgerCondDTO) conDto);
	}
}
