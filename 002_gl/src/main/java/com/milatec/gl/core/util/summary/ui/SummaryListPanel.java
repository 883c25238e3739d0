/*
 * Toolbar panel that shows summaries in a table, with add, modify, delete and exit tool buttons.
 * The constructor puts the table in the center panel and then builds its columns, hiding account
 * columns according to the bookset's voucher format. SummaryManageDialog fills the table through
 * setData and takes over the buttons through the getters.
 */
package com.milatec.gl.core.util.summary.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SummaryListPanel extends ToolbarPanelTemplate implements
		ISummary {

	private static final long serialVersionUID = 4457292313260665610L;

	JPanel subPanel;

	public FTable summaryTable = new FTable();

	FButton addButton;

	FButton modifyButton;

	FButton delButton;

	FButton exitButton;

	/**
	 * <构造函数>
	 */
	public SummaryListPanel() {
		createSubPanel();
		createUI();
		initUI();
	}

	public void createSubPanel() {
		subPanel = new JPanel();
		subPanel.setLayout(new BorderLayout());
		subPanel.add(summaryTable, BorderLayout.CENTER);
		setCenterPanel(subPanel);

	}

	/**
	 * 初始化
	 */
	public void initUI() {
		// Columns 0 and 1 (number and name) are plain. Columns 2 and 3 (debit and credit account)
		// are built from the "AS" element, so the table shows account names for the stored ids.
		// Column ids come from SUMMARY_IDS, which getColumnById relies on below.
		for (int i = 0; i < SUMMARY_COLUMN_COUNT; i++) {
			FBaseTableColumn col;
			if (i != 2 && i != 3) {

				col = BookUIUtil.getColumn(
						SUMMARY_TITLES[i].toString(),
						SUMMARY_IDS[i].toString(), -1, null, false);

			} else {// 科目编码转化为科目名称
				if (i == 2) {
					col = BookUIUtil.getColumnFromEle("AS", SUMMARY_IDS[i],
							SUMMARY_TITLES[i], false);
				} else {
					col = BookUIUtil.getColumnFromEle("AS", SUMMARY_IDS[i],
							SUMMARY_TITLES[i], false);
				}
			}
			summaryTable.addColumn(col);
		}
		IBooksetService bookService = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();

		// "单列式" shows one account column, retitled as a plain account. "按类别" hides both account
		// columns. Any other format shows both.
		if ("单列式".equals(bookService.getBooksetInfoDTO().getParaDTO()
				.getVoucherFormat())) {

			summaryTable.getColumnById(SUMMARY_IDS[3]).setVisible(false);
			summaryTable.getColumnById(SUMMARY_IDS[2])
			.setTitle("会计科目");
		} else if ("按类别".equals(bookService.getBooksetInfoDTO()
				.getParaDTO().getVoucherFormat())) {
			summaryTable.getColumnById(SUMMARY_IDS[3]).setVisible(false);
			summaryTable.getColumnById(SUMMARY_IDS[2]).setVisible(false);			
		}

	}

	/**
	 * 获取按钮
	 * 
	 * @return
	 */
	public List getButtons() {
		// Each call creates new buttons and overwrites the fields, so the getters return the
		// latest set and return null before any call. The list holds exit first, then add, modify
		// and delete.
		List buttons = new ArrayList();
		addButton = CustomButton.getToolButton("增加/add.gif");
		modifyButton = CustomButton.getToolButton("修改/modify.gif");
		delButton = CustomButton.getToolButton("删除/delete.gif");
		exitButton = CustomButton.getToolButton("退出/exit.gif");

		buttons.add(exitButton);
		buttons.add(addButton);
		buttons.add(modifyButton);
		buttons.add(delButton);

		return buttons;
	}

	/**
	 * 设置表格数据
	 */
	public void setData(List list) {
		summaryTable.setData(list);
	}
	/**
	 * 获取表格数据
	 * @return
	 */
	public List getData(){
		return summaryTable.getData();
	}
	public JPanel getSubPanel() {
		return subPanel;
	}

	public void setSubPanel(JPanel subPanel) {
		this.subPanel = subPanel;
	}

	public FTable getSummaryTable() {
		return summaryTable;
	}

	public void setSummaryTable(FTable summaryTable) {
		this.summaryTable = summaryTable;
	}

	public FButton getAddButton() {
		return addButton;
	}

	public FButton getDelButton() {
		return delButton;
	}

	public FButton getExitButton() {
		return exitButton;
	}

	public FButton getModifyButton() {
		return modifyButton;
	}

}
