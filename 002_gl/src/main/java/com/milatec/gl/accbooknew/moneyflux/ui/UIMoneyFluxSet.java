/*
 * Provides the right-hand settings panel for a cash-flow account book. It holds an inflow table
 * with a prior-period balance subject picker above it, and an outflow table with a
 * show-subject-code checkbox and a refresh button below it. setData spreads a MoneyFluxDto across
 * these controls. getData builds a new MoneyFluxDto from them. refreshData sends the values
 * currently on screen, together with the config id saved by the last setData, to the voucher
 * service.
 */
package com.milatec.gl.accbooknew.moneyflux.ui;

import com.milatec.gl.accbooknew.accset.ui.RightBasePanel;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.UIBaseAccBook;
import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UIMoneyFluxSet extends RightBasePanel {

	private static final long serialVersionUID = 1L;

	private MoneyFluxTablePanel inMoneyFluxTable;

	private MoneyFluxTablePanel outMoneyFluxTable;

	private FTreeAssistInput balanceSubject;

	private FCheckBox subjectCode;

	private JButton refreshButton;

	/**
	 * Kept from the last setData so that refreshData can send it with the collected settings.
	 */
	private String config_id = "";

	protected FPanel createDownPanel() {
		FPanel mainPanel = new FPanel();
		mainPanel.setLayout(new BorderLayout());
		subjectCode = new FCheckBox("显示科目编码");
		refreshButton = new JButton("刷新");
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIMoneyFluxSet.this.refreshData();
			}
		});
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new RowPreferedLayout(10));
		bottomPanel.add(subjectCode, new TableConstraints(1, 3, true, true));
		bottomPanel.add(new JPanel(), new TableConstraints(1, 7, true, true));
		bottomPanel.add(refreshButton, new TableConstraints(1, 1, true, true));
		outMoneyFluxTable = new MoneyFluxTablePanel();
		outMoneyFluxTable.setBorderTitile("流出信息设置");
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		mainPanel.add(outMoneyFluxTable, BorderLayout.CENTER);
		return mainPanel;
	}

	protected FPanel createCenterPanel() {
		FPanel centerPanel = new FPanel();
		centerPanel.setLayout(new BorderLayout());
		balanceSubject = new FTreeAssistInput("上期余额科目：");
		balanceSubject.setIsSetValueByExistingData(false);
		balanceSubject.setIsCheck(true);
		balanceSubject.setSource("AS");
		// Uses the same static search condition as the table columns, so the choice is limited to
		// enabled subjects of the current set and year.
		balanceSubject.setSearchCondition(MoneyFluxTablePanel.conditionStr);
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new RowPreferedLayout(2));
		topPanel.add(balanceSubject, new TableConstraints(1, 1, true, true));
		balanceSubject.setEditable(false);
		inMoneyFluxTable = new MoneyFluxTablePanel();
		inMoneyFluxTable.setBorderTitile("流入信息设置");
		centerPanel.add(topPanel, BorderLayout.NORTH);
		centerPanel.add(inMoneyFluxTable, BorderLayout.CENTER);
		return centerPanel;
	}

	@Override
	public void setData(AccBookCondDTO dto) {
		this.config_id = dto.getConfig_id();
		IElementService elementService = (IElementService) BusinessFactory.getElementService();
		this.accCode = dto.getAccCode();
		this.setTopPanelData(dto);
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) dto;
		this.inMoneyFluxTable.setData(moneyFluxDto.getInfluxInformation());
		this.outMoneyFluxTable.setData(moneyFluxDto.getOutfluxInformation());
		// A null balance subject clears both the value and the displayed name.
		if (moneyFluxDto.getBalanceSubject() == null) {
			this.balanceSubject.setValue("");
			this.balanceSubject.setName("");
		} else {
			// The stored value is a comma-separated list of subject ids. Each id is looked up for
			// its name, and the names are joined the same way, e.g. ids "a,b" give names
			// "NameA,NameB" after the last comma is cut.
			String[] balanceSubject = moneyFluxDto.getBalanceSubject().split(",");
			this.balanceSubject.setValue(balanceSubject);
			String balanceSubjectName = "";
			for (int i = 0; i < balanceSubject.length; i++) {
				CommonElementDto ced = elementService.findEleValue(Global.getSetId(), "AS", balanceSubject[i]);
				balanceSubjectName = new StringBuffer().append(balanceSubjectName).append(ced.getChr_name()).append(",").toString();
			}
			this.balanceSubject.setName(balanceSubjectName.substring(0, balanceSubjectName.length() - 1));
		}
		// The checkbox receives a Boolean true when the flag is set, and an empty string
		// otherwise.
		if (moneyFluxDto.isShowSubjectCode()) {
			this.subjectCode.setValue(new Boolean(moneyFluxDto.isShowSubjectCode()));
		} else {
			this.subjectCode.setValue("");
		}
	}

	@Override
	public AccBookCondDTO getData() {
		// A new MoneyFluxDto replaces accBookDto on every call, so the result holds only what the
		// controls show now.
		this.accBookDto = new MoneyFluxDto();
		this.getTopPanelData(this.accBookDto);
		MoneyFluxDto moneyFluxDto = (MoneyFluxDto) this.accBookDto;
		Object[] temp = (Object[]) this.balanceSubject.getValue();
		// When no balance subject is chosen, neither the balance subject nor its code is set on
		// the DTO.
		if (temp == null || temp.length == 0) {

		} else {
			String subjectStr = "";
			for (int i = 0; i < temp.length; i++) {
				subjectStr = new StringBuffer().append(subjectStr).append(temp[i]).append(",").toString();
			}
			moneyFluxDto.setBalanceSubject(subjectStr.substring(0, subjectStr.length() - 1));
			// The picker text holds "code name" entries separated by ";"; the first
			// space-separated token of each is taken as the code, e.g. "1001 X;1002 Y" gives
			// "1001,1002".
			String[] balanceSubjectCode = this.balanceSubject.getText().split(";");
			String balanceSubjectStr = "";
			for (int i = 0; i < balanceSubjectCode.length; i++) {
				balanceSubjectStr = new StringBuffer().append(balanceSubjectStr).append(balanceSubjectCode[i].split(" ")[0]).append(",").toString();
			}
			moneyFluxDto.setBalanceSubjectCode(balanceSubjectStr.substring(0, balanceSubjectStr.length() - 1));
		}

		moneyFluxDto.setInfluxInformation(this.inMoneyFluxTable.getData());
		moneyFluxDto.setOutfluxInformation(this.outMoneyFluxTable.getData());
		// The show-code flag is copied only when the checkbox returns a value.
		if (this.subjectCode.getValue() != null) {
			moneyFluxDto.setShowSubjectCode((Boolean) this.subjectCode.getValue());
		}
		return this.accBookDto;
	}

	@Override
	public void setRightPanelFlag(boolean flag, int status) {
		this.setControlFlag(flag, status);
		this.inMoneyFluxTable.setTableFlag(flag);
		this.outMoneyFluxTable.setTableFlag(flag);
		this.balanceSubject.setEnabled(flag);
		// The balance subject text stays non-editable even when the control is enabled.
		this.balanceSubject.setEditable(false);
		this.subjectCode.setEnabled(flag);
		// Refresh is enabled only while editing is off, the reverse of the other controls.
		this.refreshButton.setEnabled(!flag);
	}

	private void refreshData() {
		IGLVoucher glVoucher = (IGLVoucher) BusinessFactory.getIGLVoucherService();
		try {
			// Sends the settings as they currently appear on screen, including any edits not yet
			// saved elsewhere.
			MoneyFluxDto moneyFluxDto = (MoneyFluxDto) this.getData();
			moneyFluxDto.setConfig_id(this.config_id);
			glVoucher.refreshMoneyRelation(moneyFluxDto);
		} catch (Exception e) {
			// On failure the exception message is shown and the method returns before the success
			// message.
			new MessageBox(new StringBuffer().append("       刷新失败!").append(e.getMessage()).toString(), 2, 1).show();
			return;
		}
		new MessageBox("      刷新成功!", 2, 1).show();
	}

	@Override
	protected UIBaseAccBook getPreviewPanel(AccBookCondDTO conDto) {
		return null;
	}

}
