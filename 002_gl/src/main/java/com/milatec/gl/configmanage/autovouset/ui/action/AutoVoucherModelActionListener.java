/*
 * Drives the voucher template editor: a template list table plus a form panel that shows the
 * selected template. add and modify unlock the form and lock the list, and save or cancel unlock
 * the list and return operateStatus to 0. Each row's code keys a DTO in the panel's code map, and
 * the panel's code vector mirrors table order. del and save keep both in step with the table,
 * while up and down reorder only the table.
 */
package com.milatec.gl.configmanage.autovouset.ui.action;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherModelPanel;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

public class AutoVoucherModelActionListener extends  AutoVoucherRulesManagerActionListener {
	/* 模板设置面板 */
	AutoVoucherModelPanel avmp;

	/* 凭证模板下来列表 */
	FTable table;

	/**
	 * 操作状态 0：预览状态，1：新增状态，2：修改状态
	 */
	private int operateStatus = 0;

	/**
	 * The list table is fetched once here, so the panel must already have created it.
	 */
	public AutoVoucherModelActionListener(AutoVoucherModelPanel avmp) {
		this.avmp = avmp;
		table = this.avmp.getModelList();
	}

	public void add() {
		avmp.setControlsStatus(true);
		avmp.setButtonsStatus(false);
		avmp.setControlEnable();
		avmp.defaultModelUI();
		// Locking the list keeps the selection fixed while the form holds an unsaved template.
		table.getRightActiveTable().setEnabled(false);
		operateStatus = 1;
	}

	public void modify() {
		int row = table.getCurrentRowIndex();

		if (row == -1) {
			BookUIUtil.getMessageBox("请选择要修改的记账凭证模板！", null).show();
			return;
		}

		avmp.setControlsStatus(true);
		avmp.setButtonsStatus(false);// 设置按钮不可用
		avmp.setControlEnable();
		table.getRightActiveTable().setEnabled(false);
		// The code is frozen while modifying, so save's re-keying of the map normally puts back
		// the same code.
		avmp.getModelCode().setEditable(false);
		operateStatus = 2;
	}

	public void del() {

		String code = "";

		String name = "";

		int row = table.getCurrentRowIndex();

		if (table.getCurrentRowIndex() == -1) {
			BookUIUtil.getMessageBox("请选择要删除的记账凭证模板！", null).show();
			return;
		}

		// A rules set must keep at least one template, so deleting the only row is refused.
		if (table.getRowCount() == 1) {
			BookUIUtil.getMessageBox("每个机制凭证设置中至少要包含一个记账模板，您不能删除最后一个记账模板！", null).show();
			return;
		}

		MessageBox message = new MessageBox("下面的操作将删除记账模板[" + table.getCurrentRow().get("model_code") + " " + table.getCurrentRow().get("model_name") + "]，您确认要删除吗？",
				2, 3);
		message.show();

		// Only a result of 1 from the confirm box goes on with the delete.
		if (!(message.result == 1)) {
			return;
		}

		code = (String) table.getCurrentRow().get("model_code");
		name = (String) table.getCurrentRow().get("model_name");

		// 从mapModel中，删除该记账模板对象。
		avmp.getMapModelCode().remove(table.getCurrentRow().get("model_code"));

		// 从Vector中删除记账模板信息
		Vector v = avmp.getModelCodeVector();
		int size = 0;

		if (v != null && !v.isEmpty()) {
			size = v.size();
		}

		// Walks backwards so that removing an element does not shift one not yet checked; every
		// occurrence of the code is removed.
		for (int i = size - 1; i > -1; i--) {
			if (table.getCurrentRow().get("model_code").equals(v.get(i))) {
				v.remove(i);
			}
		}

		table.deleteRow(row);
		// Picks the row now at the deleted index, or the last row when the deleted one was last:
		// with 3 rows, deleting index 2 leaves 2 rows and selects index 1, while deleting index 0
		// selects the new index 0.
		int nextRow = 0;
		if (row > 0)
			nextRow = row;
		if (row == table.getRowCount())
			nextRow = table.getRowCount() - 1;
		table.setRowSelectionInterval(nextRow, nextRow);

		// The form is reloaded from the map entry of the newly selected row, so the deleted
		// template's values do not stay on screen.
		String modelCode = (String) table.getCurrentRow().get("model_code");
		AutoVoucherModelDTO dto = (AutoVoucherModelDTO) avmp.getMapModelCode().get(modelCode);
		avmp.setData(dto);

		BookUIUtil.getMessageBox("记账模板[" + code + " " + name + "]已删除！", null).show();

		avmp.setUpDownButtonStatus();
		operateStatus = 0;
	}

	/**
	 * Runs the checks in order and stops at the first failure with a message, leaving the form in
	 * edit mode. After the checks pass, it either appends a new row or updates the current one,
	 * rebuilds the code vector and restores browse state.
	 */
	public void save() {

		AutoVoucherModelDTO dto = avmp.getData();

		if (dto == null) {
			return;
		}

		if (!DataTools.isNumber(dto.getModelCode())) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[单据类型编码不是3位数字]", null).show();
			return;
		}

		// Together with the number check, the code must be exactly three digits: "012" passes,
		// while "12" or "0123" do not.
		if (dto.getModelCode().length() != 3) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[单据类型编码不是3位数字]", null).show();
			return;
		}

		if (DataTools.isNull(dto.getDebSummary())) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[借方摘要为空]", null).show();
			return;
		}

		if (DataTools.isNull(dto.getCreSummary())) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[贷方摘要为空]", null).show();
			return;
		}

		if (DataTools.isNull(dto.getDebAsId())) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[借方会计科目为空]", null).show();
			return;
		}

		if (DataTools.isNull(dto.getCreAsId())) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[贷方会计科目为空]", null).show();
			return;
		}

		if (dto.getBills() < 0) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[附件张数小于0]", null).show();
			return;
		}

		// Lengths are counted in bytes of the platform default charset, so the 2 to 100 byte limit
		// covers fewer characters of non-ASCII text.
		int length = dto.getDebSummary().getBytes().length;

		if (!(length >= 2 && length <= 100)) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[借方摘要长度不符合要求,英文字符应在2-100之间,中文字符在1-50之间]", null).show();
			return;
		}

		length = dto.getCreSummary().getBytes().length;

		if (!(length >= 2 && length <= 100)) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[贷方摘要长度不符合要求,英文字符应在2-100之间,中文字符在1-50之间]", null).show();
			return;
		}

		length = dto.getModelName().getBytes().length;

		if (!(length >= 2 && length <= 100)) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[模板名称长度不符合要求,英文字符应在2-100之间,中文字符在1-50之间]", null).show();
			return;
		}

		if (!DataTools.compile(dto.getModelName())) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[模板名称包含特殊字符]", null).show();
			return;
		}

		// Summaries may contain only characters from this class. The trailing * would let an empty
		// string match, but the length checks above already rule that out.
		Pattern p = Pattern.compile("[（）\\+A-Za-z0-9_/(/)一-\u9fa5//\\[\\]\\\\//-]*");

		if (!p.matcher(dto.getDebSummary()).matches()) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[借方摘要包含特殊字符]", null).show();
			return;
		}

		if (!p.matcher(dto.getCreSummary()).matches()) {
			BookUIUtil.getMessageBox("无法保存模板，失败原因：[贷方摘要包含特殊字符]", null).show();
			return;
		}

		// Any status other than 1 takes the update branch, which rewrites the selected row.
		if (operateStatus == 1) {

			List list = table.getData();

			if (list == null || list.isEmpty()) {
				list = new ArrayList();
			}

			XMLData data = new XMLData();
			int size = list.size();

			// A duplicate code anywhere in the list aborts the save before any row is added.
			if (size > 0) {
				for (int i = 0; i < size; i++) {

					data = (XMLData) list.get(i);

					if (data.get("model_code").equals(dto.getModelCode())) {
						BookUIUtil.getMessageBox("无法保存模板，失败原因：[模板编码" + dto.getModelCode() + "重复]", null).show();
						return;
					}
				}
			}

			data = new XMLData();
			data.put("model_code", dto.getModelCode());
			data.put("model_name", dto.getModelName());
			list.add(data);

			// 表格设置数据源为List
			table.setData(list);

			// 把MODEL记录到MAP里
			avmp.getMapModelCode().put(dto.getModelCode(), dto);
		} else {
			String lastCode = (String) table.getCurrentRow().get("model_code");
			table.getCurrentRow().put("model_code", dto.getModelCode());
			table.getCurrentRow().put("model_name", dto.getModelName());
			// The entry is removed under the old code before it is put under the new one, so the
			// map never holds the template twice.
			avmp.getMapModelCode().remove(lastCode);
			avmp.getMapModelCode().put(dto.getModelCode(), dto);
			table.validate();
			table.repaint();
		}

		// 记录入vector
		int size = table.getRowCount();
		Vector v = avmp.getModelCodeVector();
		v.clear();
		for (int i = 0; i < size; i++) {
			v.add(table.getDataByIndex(i).get("model_code"));
		}

		avmp.setControlsStatus(false);
		avmp.setButtonsStatus(true);// 把新增，修改，删除等Button.setEnabled(true);
		avmp.setControlUnEnable();

		BookUIUtil.getMessageBox("记账模板[" + dto.getModelCode() + " " + dto.getModelName() + "]已保存！", null).show();

		int rowCount = table.getRowCount();
		int currentRow = table.getCurrentRowIndex();

		// 设置选中行
		if (operateStatus == 1) {
			// A new template was appended, so the last row is selected.
			table.setRowSelectionInterval(rowCount - 1, rowCount - 1);
		} else if (currentRow != -1) {
			table.setRowSelectionInterval(currentRow, currentRow);
		}

		avmp.setUpDownButtonStatus();// 设置上下移按钮可用
		table.getRightActiveTable().setEnabled(true);
		operateStatus = 0;
	}

	/**
	 * 取消
	 */
	public void cancel() {

		MessageBox message = new MessageBox("如果您修改了当前设置，下面的操作将会使您的修改丢失，您确定要退出吗？", 2, 3);

		message.show();

		if (!(message.result == 1)) {// 否
			return;
		}

		avmp.setButtonsStatus(true);
		avmp.setControlsStatus(false);

		// With an empty list there is no row to reload, so only the status is reset.
		if (table.getData() == null || table.getData().isEmpty()) {
			operateStatus = 0;
			return;
		}

		// 新增状态放弃后要选中第一行
		if (1 == operateStatus) {
			// The added row was never created, so the selection goes to the first row.
			table.setRowSelectionInterval(0, 0);
		}

		// Reloading the stored DTO discards the edits in the form.
		String modelCode = (String) table.getCurrentRow().get("model_code");
		AutoVoucherModelDTO dto = (AutoVoucherModelDTO) avmp.getMapModelCode().get(modelCode);
		avmp.setData(dto);

		avmp.setControlsStatus(false);
		avmp.setButtonsStatus(true);// 把新增，修改，删除等Button.setEnabled(true);
		avmp.setControlUnEnable();

		avmp.setUpDownButtonStatus();// 设置上下移按钮可用

		table.getRightActiveTable().setEnabled(true);
		operateStatus = 0;
	}

	/**
	 * 上移
	 */
	public void up() {

		int startRow = table.getCurrentRowIndex();
		int endRow = 0;
		XMLData data = new XMLData();

		// Index 0 cannot move up, and -1 means nothing is selected.
		if (startRow == 0 || startRow == -1) {
			return;// 第一行不能上移
		}

		endRow = startRow - 1;

		table.setRowSelectionInterval(startRow, startRow);

		data = table.getCurrentRow();

		if (data == null) {
			return;
		}

		// Inserting a copy above pushes the original down to startRow + 1, which is then removed:
		// moving row 2 inserts at 1, deletes 3 and selects 1.
		table.addRow(data, endRow);
		table.deleteRow(startRow + 1);
		table.setRowSelectionInterval(endRow, endRow);
		avmp.setUpDownButtonStatus();
		operateStatus = 0;
	}

	/**
	 * 下移
	 */
	public void down() {
		int startRow = table.getCurrentRowIndex();
		int endRow = 0;
		XMLData data = new XMLData();

		// The last row cannot move down, and -1 means nothing is selected.
		if (startRow == table.getRowCount() - 1 || startRow == -1) {
			return;// 最后一行不能下移
		}

		endRow = startRow + 1;

		table.setRowSelectionInterval(startRow, startRow);

		data = table.getCurrentRow();

		if (data == null) {
			return;
		}

		// Deleting first makes the old next row take startRow, so inserting at startRow + 1 puts
		// the moved row after it: moving row 1 of 4 ends with it at 2.
		table.deleteRow(startRow);
		table.addRow(data, endRow);
		table.setRowSelectionInterval(endRow, endRow);
		avmp.setUpDownButtonStatus();
		operateStatus = 0;
	}

	public static void main(String[] args) {
	}

}
