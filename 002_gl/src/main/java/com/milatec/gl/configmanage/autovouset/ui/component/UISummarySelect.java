/*
 * Shows a modal checkbox table of selectable fields, listing ele_code and ele_name. The rows come
 * from a copy of the given elements with four fixed bill fields appended. OK or Cancel sets
 * modalResult and disposes the dialog. After it returns, the caller checks getModalResult and
 * reads the checked rows from getSelectedResult.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.core.util.controls.FTableUtil;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 摘要选择界面 没有树形式，可选择多个字段
 */
public class UISummarySelect extends JDialog {
	private static final long serialVersionUID = 4219193574628532693L;
	public static int DIAG_MODALRESULT_CANCEL = 0;
	public static int DIAG_MODALRESULT_OK = 1;

	private FTable fieldsTable = new FTable();
	private List elements = new ArrayList();
	/**
	 * Starts as CANCEL, so any close without OK reads as cancelled.
	 */
	private int modalResult = DIAG_MODALRESULT_CANCEL;

	private JButton btnOk = new JButton("确定");
	private JButton btnCancel = new JButton("取消");
	private JPanel bottomPanel = new JPanel();

	public UISummarySelect(List elements) {
		super(Global.mainFrame, "内容选择", true);
		this.setSize(300, 400);

		this.getContentPane().add(fieldsTable);
		this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		bottomPanel.add(btnOk);
		bottomPanel.add(btnCancel);

		// The caller's list is copied, so the fixed fields added later do not change it. elements
		// must not be null for addAll.
		this.elements.addAll(elements);
		addListeners();

		loadFields();
	}

	private void loadFields() {
		fieldsTable.setIsCheck(true);
		fieldsTable.setShowRowNumber(false);
		fieldsTable.setIsShowHeaderCheckBox(false);
		fieldsTable.setIsCheckBoxAffectedByClickRow(false);

		fieldsTable.addColumn(FTableUtil.getTableColumn(new FTextField(),
				"字段英文名称", "ele_code", "left", 120, true));
		fieldsTable.addColumn(FTableUtil.getTableColumn(new FTextField(),
				"字段中文名称", "ele_name", "left", 140, true));

		// Fixed fields must be added before setData for the table to show them. They come after
		// the caller's elements and are not subject to UISummaryConf's AS filter.
		addFixedFields();
		fieldsTable.setData(elements);
	}

	/**
	 * 添加系统预有字段 单据日期 主单据号 明细单据号 单据摘要
	 */
	protected void addFixedFields() {
		XMLData billDate = new XMLData();
		billDate.put("ele_code", "BILL_DETAIL_DATE");
		billDate.put("ele_name", "单据日期");

		XMLData billId = new XMLData();
		billId.put("ele_code", "BILL_CODE");
		billId.put("ele_name", "主单据号");

		XMLData billDetailId = new XMLData();
		billDetailId.put("ele_code", "BILL_DETAIL_CODE");
		billDetailId.put("ele_name", "明细单据号");

		XMLData billSummary = new XMLData();
		billSummary.put("ele_code", "BILL_SUMMARY");
		billSummary.put("ele_name", "单据摘要");

		elements.add(billDate);
		elements.add(billId);
		elements.add(billDetailId);
		elements.add(billSummary);
	}

	private void addListeners() {
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				modalResult = DIAG_MODALRESULT_OK;
				closeDialog();
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				modalResult = DIAG_MODALRESULT_CANCEL;
				closeDialog();
			}
		});
	}

	public int getModalResult() {
		return modalResult;
	}

	public void setModalResult(int modalResult) {
		this.modalResult = modalResult;
	}

	/**
	 * 返回用户选择的值，List中是Bean XMLData 字段的属性包括 ele_code 字段编码 ele_name 字段名称
	 */
	public List getSelectedResult() {
		// Returns the rows FTable reports as selected in the checkbox column.
		return fieldsTable.getSelectedData();
	}

	private void closeDialog() {
		this.dispose();
	}
}
