/*
 * Builds the "other settings" part of the account summary book's format panel and moves its
 * options between the controls and a TotalAccDTO. createDownPanel must run first, since it creates
 * every check box and radio button that setRightPanelFlag, setData and getData touch. setData
 * fills the controls from a DTO, getData writes them back into the inherited accBookDto, and
 * getPreviewPanel opens a UITotalAccTrace on a given condition.
 */
package com.milatec.gl.accbooknew.totalacc.ui;

import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;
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

/*******************************************************************************
 * @功能说明：格式设置组件界面 <ul>
 *                 <li>UITotalAccSet </ul>
 ******************************************************************************/

public class UITotalAccSet extends RightBasePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked means zero opening balances are hidden, the reverse of the DTO's showRemainZero
	 * flag.
	 */
	private JCheckBox showzero;

	private JCheckBox showcolor;

	private JCheckBox showposition;

	private JCheckBox showdate;// 是否过滤无业务

	private JRadioButton creRadion; // 辅助项余额方向

	/**
	 * Shares a ButtonGroup with creRadion, so at most one of the two is selected; debit starts
	 * selected.
	 */
	private JRadioButton debRadion;

	/**
	 * 功能：创建底部“其他设置”面板——显示选项和辅助账余额方向 <br>
	 */
	protected FPanel createDownPanel() {

		showzero = new JCheckBox("年初数/期初数为零时不显示。");
		showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
		showposition = new JCheckBox("余额为负时，科目余额方向取反。");
		showdate = new JCheckBox("过滤没有业务发生的月份");

		creRadion = new JRadioButton("贷");
		debRadion = new JRadioButton("借");

		FPanel rightDownPanel = new FPanel();
		rightDownPanel.setLayout(new GridLayout(1, 2));
		rightDownPanel.setBorder(BorderFactory.createTitledBorder("其他设置"));

		FPanel leftPanel = new FPanel();
		JPanel rightDownPanelLeftTop = new JPanel();
		JPanel rightDownPanelLeftDown = new JPanel();
		rightDownPanelLeftTop.setLayout(new RowPreferedLayout(80));
		rightDownPanelLeftDown.setLayout(new BorderLayout());
		leftPanel.setLayout(new BorderLayout());

		leftPanel.add(rightDownPanelLeftTop, BorderLayout.CENTER);
		leftPanel.add(rightDownPanelLeftDown, BorderLayout.SOUTH);
		rightDownPanel.add(leftPanel);

		JPanel jPanel = new JPanel();
		ButtonGroup bg = new ButtonGroup();
		rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 45));
		rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 45));
		rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
		rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));
		// Starts checked and greyed out; setRightPanelFlag(true, ...) enables it again along with
		// the other controls.
		showdate.setEnabled(false);
		showdate.setSelected(true);
		jPanel.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));
		debRadion.setSelected(true);
		bg.add(creRadion);
		bg.add(debRadion);
		jPanel.add(debRadion);
		// An empty panel sits between the two radio buttons as a spacer.
		jPanel.add(new JPanel());
		jPanel.add(creRadion);
		rightDownPanelLeftDown.add(jPanel, BorderLayout.WEST);

		return rightDownPanel;
	}

	/**
	 * Toggles all six controls together after the superclass handles the flag and status; calling
	 * it before createDownPanel throws a NullPointerException.
	 */
	public void setRightPanelFlag(boolean flag, int status) {
		super.setRightPanelFlag(flag, status);
		showzero.setEnabled(flag);
		showcolor.setEnabled(flag);
		showposition.setEnabled(flag);
		showdate.setEnabled(flag);
		creRadion.setEnabled(flag);
		debRadion.setEnabled(flag);
	}

	public void setData(AccBookCondDTO dto) {
		super.setData(dto);

		// Throws ClassCastException unless dto is a TotalAccDTO.
		TotalAccDTO totalAccDTO = (TotalAccDTO) dto;
		showzero.setSelected(!totalAccDTO.isShowRemainZero());
		showcolor.setSelected(totalAccDTO.isShowNegativeRed());
		showposition.setSelected(totalAccDTO.isChangeBalance());
		showdate.setSelected(totalAccDTO.isFilterNoDataMonth());
		// Way 0 selects credit and any other value selects debit, so 1 and 2 both show debit.
		if (totalAccDTO.getAssistBalanceWay() == 0) {
			creRadion.setSelected(true);
		} else {
			debRadion.setSelected(true);
		}
	}

	public AccBookCondDTO getData() {
		// The return value is ignored; the inherited accBookDto field is the object that gets
		// filled and returned.
		super.getData();
		TotalAccDTO totalAccDTO = (TotalAccDTO) accBookDto;

		totalAccDTO.setShowRemainZero(!showzero.isSelected());
		totalAccDTO.setShowNegativeRed(showcolor.isSelected());
		totalAccDTO.setChangeBalance(showposition.isSelected());
		totalAccDTO.setFilterNoDataMonth(showdate.isSelected());
 		
		// Writes 0 for credit and 1 for debit, so a stored 2 read by setData comes back as 1.
		if (creRadion.isSelected()) {
			totalAccDTO.setAssistBalanceWay(0);
		} else {
			totalAccDTO.setAssistBalanceWay(1);
		}
		return accBookDto;
	}

	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		// conDto must be a TotalAccDTO; the preview keeps that condition fixed.
		return new UITotalAccTrace((TotalAccDTO) conDto);
	}

}
