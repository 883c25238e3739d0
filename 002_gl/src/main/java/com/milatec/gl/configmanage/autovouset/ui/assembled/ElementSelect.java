/*
 * A modal dialog lists selectable elements with check boxes and pre-checks those already present
 * as columns of the rules panel's bill-set table. On OK it rebuilds that table from the checked
 * ones. The constructor copies the given list, drops an "AS" entry, loads the rows and ticks the
 * matching ones. The OK listener then merges the existing columns with the checked elements and
 * hands the result to panel.createTable and setBillSetTable. modalResult records which button
 * closed the dialog.
 */
package com.milatec.gl.configmanage.autovouset.ui.assembled;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.ui.subui.AutoVoucherRulesPanel;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.controls.FTableUtil;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ElementSelect extends JDialog {
	private static final long serialVersionUID = -8474630539615118379L;

	private FTable fieldsTable = new FTable();

	/**
	 * Holds its own list built from the caller's one, so removing the "AS" entry never changes the
	 * list that was passed in.
	 */
	private List elements = new ArrayList();

	public static int DIAG_MODALRESULT_CANCEL = 0;

	public static int DIAG_MODALRESULT_OK = 1;

	/**
	 * Stays CANCEL unless OK is pressed, so closing through the window frame reads as cancel.
	 */
	private int modalResult = ElementSelect.DIAG_MODALRESULT_CANCEL;

	private JButton btnOk = new JButton("确定");

	private JButton btnCancel = new JButton("取消");

	private JPanel bottomPanel = new JPanel();

	private FTable table;
	
	private AutoVoucherRulesPanel panel;
	
	/**
	 * Maps each ele_code already shown as a column to itself; it is filled in
	 * setRowSelectedByData.
	 */
	private Map usedEle;
	
	public ElementSelect(final List elements,
			final AutoVoucherRulesPanel panel, boolean tableIsEditable) {
		super(Global.mainFrame, "内容选择", true);
		this.setSize(300, 400);
		this.getContentPane().add(fieldsTable);
		this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(btnOk);
		bottomPanel.add(btnCancel);
		this.panel = panel;
		this.elements.addAll(elements);
		// table must be set before loadFields runs, because setRowSelectedByData reads its
		// columns.
		this.table = panel.getBillSetTable();
		usedEle = new HashMap();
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
		filterFields();
		fieldsTable.setData(elements);
		this.setRowSelectedByData();
	}

	/**
	 * 去掉辅助核算项中的 AS项
	 * */
	protected void filterFields() {
		int size = 0;
		XMLData data = null;
		if (this.elements != null && !elements.isEmpty()) {
			size = this.elements.size();
			// Scans from the end and stops at the first hit, so only the last "AS" entry goes: [A,
			// AS, B, AS] becomes [A, AS, B].
			for (int j = size - 1; j > -1; j--) {
				data = (XMLData) this.elements.get(j);
				if ("AS".equals(data.get("ele_code"))) {
					this.elements.remove(j);
					break;
				}
			}
		}
	}

	/**
	 * 根据要素选择勾上对应的列
	 * */
	protected void setRowSelectedByData() {

		int colNum = table.getColumnCount();
		String columnId = null;
		XMLData data = null;
		int size = 0;
		if (this.elements != null && !elements.isEmpty()) {
			size = this.elements.size();
			// Row j of fieldsTable holds elements[j] because setData received this same list. A
			// column id is upper-cased before the compare, so a column "dept" matches an ele_code
			// of "DEPT" and ticks that row's check box in column 0.
			for (int j = size - 1; j > -1; j--) {
				data = (XMLData) this.elements.get(j);
				for (int i = 0; i < colNum; i++) {
					columnId = table.getColumnModel().getColumn(i).getId()
							.toUpperCase();
					if (this.elements.isEmpty()) {
						return;
					}
					if (columnId.equals(data.get("ele_code"))) {
						usedEle.put(data.get("ele_code"), data.get("ele_code"));
						fieldsTable.setRowSelectionInterval(j, j);
						fieldsTable.getRightActiveTable().setValueAt(
								new Boolean(true), j, 0);
						break;
					}
				}
			}
		}
	}

	private void addListeners() {
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Set first, so OK is reported even when the table turns out empty and nothing
				// changes.
				modalResult = DIAG_MODALRESULT_OK;
				List fieldList = fieldsTable.getData();
				if (fieldList != null && !fieldList.isEmpty()) {
					List rules = new ArrayList();//要返回的数集合
					AutoVoucherShowListItemDTO rule = null;
					XMLData data = null;

					List selectedList = new ArrayList();
					AutoVoucherShowListItemDTO item = null;
					
					
					List columnlist = panel.createList(panel.getBillSetTable());
					Map resultMap = new HashMap();//用于保存完附辅助核算项后列信息
					
					int size = 0;
					int length = elements.size();
					// Walks as many rows as elements holds; each checked row becomes a rule marked
					// as an element, with its level taken from level_num.
					for(int row =0;row< length;row++){
						rule = new AutoVoucherShowListItemDTO();
						data = (XMLData) fieldsTable.getDataByIndex(row);
						if ("AS".equals(data.get("ele_code"))) {
							continue;
						}
						if ((Boolean)data.get("isCheck")) {
							rule.setColumnId((String)data.get("ele_code"));
							rule.setColumnName((String)data.get("ele_name"));
							rule.setLevel(DataTools.toint(data.get("level_num")));
							rule.setIsElement(1);
							
							selectedList.add(rule);
							continue;
						}
					}
					
					if (selectedList != null && !selectedList.isEmpty()) {
						size = columnlist.size();//得到本来界面上的模式信息
						length = selectedList.size();
						// Keeps every non-element column (isElement 0), plus each element column
						// whose upper-cased id matches a checked code, in the table's order. For
						// example, columns [AMT(0), DEPT(1), PROJ(1)] with DEPT and FUND checked
						// give [AMT, DEPT], and PROJ is dropped.
						for(int row = 0;row< size;row++){
							rule = (AutoVoucherShowListItemDTO) columnlist.get(row);
							for(int j = 0;j<length;j++){
								item = (AutoVoucherShowListItemDTO)selectedList.get(j);
								if(rule.getIsElement() == 0){
									rules.add(rule);
									break;
								}
								if(rule.getColumnId().toUpperCase().equals(item.getColumnId())){
									rules.add(rule);
									resultMap.put(rule.getColumnId().toUpperCase(), rule);
									break;
								}
							}
						}
						size = selectedList.size();
						// Checked elements that already had a column are removed so that the
						// existing column object is kept. In the example only FUND remains and is
						// appended, giving [AMT, DEPT, FUND].
						for (int row=size-1;row>-1;row--){
							rule = (AutoVoucherShowListItemDTO) selectedList.get(row);
							if(resultMap.get(rule.getColumnId().toUpperCase())!=null){
								selectedList.remove(rule);
							}
						}
						rules.addAll(selectedList);//增加选择后的集合
						
						panel.setBillSetTable(panel.createTable(rules,true));
						ElementSelect.this.closeDialog();
					}else{
						// With nothing checked, every element column is dropped and only isElement
						// 0 columns survive.
						length = columnlist.size();
						for(int row = 0;row< length;row++){
							rule = (AutoVoucherShowListItemDTO) columnlist.get(row);
							if(rule.getIsElement() == 0){
								rules.add(rule);
							}
						}
						panel.setBillSetTable(panel.createTable(rules,true));
						ElementSelect.this.closeDialog();
					}
				}else{
					ElementSelect.this.closeDialog();
				}
			}// end of actionPerformed
		});
		btnCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				modalResult = DIAG_MODALRESULT_CANCEL;
				ElementSelect.this.closeDialog();
			}

		});
	}

	/**
	 * 获取模型结果
	 */
	public int getModalResult() {
		return modalResult;
	}

	/**
	 * 设置模型结果
	 */
	public void setModalResult(int modalResult) {
		this.modalResult = modalResult;
	}

	private void closeDialog() {
		this.dispose();
	}
}
