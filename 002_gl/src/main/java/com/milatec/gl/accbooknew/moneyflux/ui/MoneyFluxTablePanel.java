/*
 * Provides a reusable Swing panel for editing cash-flow item rows, with five columns: accounting
 * subject, subject display mode, auxiliary accounting, auxiliary level and contra subject. It
 * converts between a list of MoneyFluxTableDto objects and the table's XMLData rows. setData fills
 * the table. getData reads the rows back in their displayed (sorted) order and adds subject codes
 * looked up through the element service. Four side buttons move, add and delete rows, and each
 * works on the data after it has been reordered into display order.
 */
package com.milatec.gl.accbooknew.moneyflux.ui;

import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxTableDto;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 现金流量项目表
 */
public class MoneyFluxTablePanel extends FPanel {

	private static final long serialVersionUID = 1L;

	FTable table = new FTable();

	private JButton buttonUp = new JButton("∧");

	private JButton buttonDown = new JButton("∨");

	private Box centerBox = null;

	JButton buttonAdd = new JButton("+ ");
	
	JButton buttonDel = new JButton("- ");
	
	private Box addAndDelBox = null;

	/**
	 * Column titles, kept index-aligned with left_AS_ELE_ID: position i of both arrays describes
	 * the same column.
	 */
	private static final String[] left_AS_ELE_Name = { "会计科目", "科目显示方式", "辅助核算", "辅助核算级次", "对方科目" };

	/**
	 * Column ids, which double as the XMLData keys used by setData and getData and as the indexes
	 * accepted by setColumnVisble.
	 */
	private static final String[] left_AS_ELE_ID = { "ACCOUNT", "SHOWTYPE", "ASSISTANT", "LEVE", "OTHERSUBJECT" };

	/**
	 * Built once when the class loads, from the set id and year current at that moment, and
	 * appended to subject tree searches here and in other panels.
	 */
	public final static String conditionStr = new StringBuffer().append("and st_id='").append(Global.getSetId())
			.append("' and set_year=").append(Global.getSetYear()).append(" and enabled=1 and is_deleted=0")
			.toString();

	/**
	 * Combo model format is "#+" followed by code#name entries joined by "+", the same format
	 * getRTAssistantModel builds.
	 */
	private static final String RT_SHOW_TYPE = "#+0#仅显示本级+1#含下级";

	private static final String RT_ASSISTANT_LEVE_MODEL = "#+0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";

	private IElement element = (IElement) BusinessFactory.getIElement();

	private IElementService elementService = (IElementService) BusinessFactory.getElementService();

	/**
	 * 构造方法
	 */
	public MoneyFluxTablePanel() {

		// Both button boxes must be built before the east panel below adds them, otherwise null
		// boxes would be added.
		this.setLayout(new BorderLayout());

		this.addRightPanel();

		this.addAndDeletePanel();

		this.add(table, BorderLayout.CENTER);

		JPanel eastPanel = new JPanel();
		eastPanel.setLayout(new GridLayout(2,1));
		eastPanel.add(addAndDelBox);
		eastPanel.add(centerBox);
		this.add(eastPanel, BorderLayout.EAST);

		this.createTable();

		this.buttonListener();
	}

	/**
	 * 设置边框标题
	 * 
	 * @param title
	 */
	public void setBorderTitile(String title) {
		this.setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * 设置隐藏列
	 * 
	 * @param number
	 *            (0(ACCOUNT),1(SHOWTYPE),2(ASSISTANT),3(LEVE),4(OTHERSUBJECT))
	 */
	public void setColumnVisble(int number) {
		// number must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
		table.setColumnVisible(left_AS_ELE_ID[number], false);
	}

	/**
	 * 获取设置结果集
	 * 
	 * @return List
	 */
	public List getData() {
		// Ends any cell edit in progress so that the value being typed is included in the rows
		// read below.
		table.stopEditing();
		List result = new ArrayList();
		List oldtableData = this.table.getData();
		if (oldtableData == null || oldtableData.size() == 0) {
			return result;
		} else {
			// Rows are taken in the table's sorted display order, so the DTO list follows what the
			// user sees and not the insertion order.
			List tableData = this.changeTableModel(this.table);
			int tableDataSize = tableData.size();
			// A null cell value makes toString throw; the exception is printed, the loop stops and
			// only the rows converted so far are returned.
			try {
				for (int i = 0; i < tableDataSize; i++) {

					MoneyFluxTableDto moneyFluxTableDto = new MoneyFluxTableDto();
					moneyFluxTableDto.setAccount(((XMLData) tableData.get(i)).get("ACCOUNT").toString());
					// The account id is resolved to its code in the "AS" element for the current
					// set; if the lookup finds nothing, the code stays unset.
					CommonElementDto ced = this.elementService.findEleValue(Global.getSetId(), "AS",
							((XMLData) tableData.get(i)).get("ACCOUNT").toString());
					if (ced != null)
						moneyFluxTableDto.setAccountCode(ced.getChr_code());
					
					moneyFluxTableDto.setAssistant(((XMLData) tableData.get(i)).get("ASSISTANT").toString());
					moneyFluxTableDto.setLeve(((XMLData) tableData.get(i)).get("LEVE").toString());
					moneyFluxTableDto.setOtherSubject(((XMLData) tableData.get(i)).get("OTHERSUBJECT").toString());
					ced = this.elementService.findEleValue(Global.getSetId(), "AS",
							((XMLData) tableData.get(i)).get("OTHERSUBJECT").toString());
					if (ced != null)
						moneyFluxTableDto.setOtherSubjectCode(ced.getChr_code());
					
					moneyFluxTableDto.setShowType(((XMLData) tableData.get(i)).get("SHOWTYPE").toString());
					result.add(moneyFluxTableDto);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 显示数据
	 * 
	 * @param data
	 */
	public void setData(List data) {
		List tableData = new ArrayList();
		// A null or empty list leaves tableData empty, so the table is cleared.
		if (data == null || data.size() == 0) {
		} else {
			int outfluxInformationListSize = data.size();
			for (int i = 0; i < outfluxInformationListSize; i++) {
				MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto) data.get(i);
				XMLData tempData = new XMLData();
				tempData.put("ACCOUNT", moneyFluxTableDto.getAccount());
				tempData.put("ASSISTANT", moneyFluxTableDto.getAssistant());
				tempData.put("LEVE", moneyFluxTableDto.getLeve());
				tempData.put("OTHERSUBJECT", moneyFluxTableDto.getOtherSubject());

				tempData.put("SHOWTYPE", moneyFluxTableDto.getShowType());
				tableData.add(tempData);
			}
		}
		this.table.setData(tableData);
	}

	/**
	 * @description 控件状态
	 * @param flag
	 */
	public void setTableFlag(boolean flag) {
		// The right-hand active table is enabled or disabled along with the outer table, and all
		// four buttons follow the same flag.
		this.table.setEnabled(flag);
		table.getRightActiveTable().setEnabled(flag);
		this.buttonUp.setEnabled(flag);
		this.buttonDown.setEnabled(flag);
		this.buttonAdd.setEnabled(flag);
		this.buttonDel.setEnabled(flag);
	}

	/**
	 * 添加右侧操纵面板
	 */
	private void addRightPanel() {
		JPanel rightPanelButton = new JPanel();
		rightPanelButton.setLayout(new BoxLayout(rightPanelButton, BoxLayout.Y_AXIS));

		// The up and down buttons are stacked vertically in an inner panel and then wrapped in a
		// horizontal box, which the constructor places in the lower cell of the east grid.
		centerBox = Box.createHorizontalBox();

		// 上下按钮
		rightPanelButton.add(this.buttonUp);
		rightPanelButton.add(Box.createVerticalStrut(4));
		rightPanelButton.add(this.buttonDown);

		// 增加布局组件
		centerBox.add(rightPanelButton);
	}
	
	public void addAndDeletePanel(){
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		
		addAndDelBox = Box.createHorizontalBox();
		rightPanel.add(this.buttonAdd);
		rightPanel.add(Box.createVerticalStrut(4));
		rightPanel.add(this.buttonDel);
		
		addAndDelBox.add(rightPanel);
	}

	private void createTable() {

		for (int i = 0; i < left_AS_ELE_Name.length; i++) {

			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(left_AS_ELE_Name[i]);
			// The width is 20 pixels per title character, e.g. the four-character account title
			// gives 80.
			col.setWidth(left_AS_ELE_Name[i].length() * 20);
			col.setId(left_AS_ELE_ID[i]);
			if (left_AS_ELE_ID[i].equals("ACCOUNT")) {// 会计科目

				FTreeAssistInput balanceSub = new FTreeAssistInput();
				// Non-leaf subjects may be chosen, and searches are limited to enabled, undeleted
				// subjects of the current set and year.
				balanceSub.setOnlyLeafCanBeSelected(false);
				balanceSub.setIsSetValueByExistingData(false);
				balanceSub.setSource("AS");
				balanceSub.setSearchCondition(conditionStr);
				col.addControl(balanceSub);
				col.setEditable(true);
			}

			if (left_AS_ELE_ID[i].equals("SHOWTYPE")) {// 科目显示方式

				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_SHOW_TYPE);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}

			if (left_AS_ELE_ID[i].equals("ASSISTANT")) {// 辅助核算

				FComboBox combo = new FComboBox();
				// Unlike the fixed models, this list is loaded from the chart-of-accounts elements
				// when the table is created.
				combo.setRefModel(this.getRTAssistantModel());
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}

			if (left_AS_ELE_ID[i].equals("LEVE")) {// 辅助核算级次

				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_ASSISTANT_LEVE_MODEL);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if (left_AS_ELE_ID[i].equals("OTHERSUBJECT")) {// 对方科目

				FTreeAssistInput othersubject = new FTreeAssistInput();
				othersubject.setIsSetValueByExistingData(false);
				othersubject.setOnlyLeafCanBeSelected(false);
				othersubject.setSource("AS");
				othersubject.setSearchCondition(conditionStr);
				col.addControl(othersubject);
				col.setEditable(true);
			}
			table.addColumn(col);
		}
	}

	private void buttonListener() {
		class ButtonListenser implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// The action command defaults to the button text; trim turns "+ " and "- " into
				// "+" and "-" so they match the checks below.
				String buttonName = (e.getActionCommand()).trim();

				if (buttonName.equals("∧")) {
					MoneyFluxTablePanel.this.moveUp();
				} else if (buttonName.equals("∨")) {
					MoneyFluxTablePanel.this.moveDown();
				} else if (buttonName.equals("+")) {
					MoneyFluxTablePanel.this.addBlankRow();
				} else if (buttonName.equals("-")) {
					MoneyFluxTablePanel.this.deleteRow();
				}
			}
		}
		ButtonListenser bl = new ButtonListenser();
		this.buttonUp.addActionListener(bl);
		this.buttonDown.addActionListener(bl);
		this.buttonAdd.addActionListener(bl);
		this.buttonDel.addActionListener(bl);
	}

	private List changeTableModel(FTable table) {
		// getSortedIndex maps each display position to a row in getData, e.g. indexes [2,0,1]
		// produce rows 2, 0, 1 in that order.
		int[] index1 = table.getSortedIndex();
		List newTableData = new ArrayList();
		for (int i = 0; i < index1.length; i++) {
			newTableData.add(table.getData().get(index1[i]));
		}
		return newTableData;
	}

	private void moveUp() {
		this.table.moveUpCurrentRow();
	}

	private void moveDown() {
		this.table.moveDownCurrentRow();
	}

	private void addBlankRow() {
		// With no checked rows the blank row is appended at the end; otherwise it is inserted just
		// after the current row.
		if (this.table.getSelectedDataByCheckBox() == null || this.table.getSelectedDataByCheckBox().size() == 0) {
			this.table.setData(this.changeTableModel(this.table));
			this.table.addBlankRow();
		} else {
			// The current index is read before setData rewrites the rows into display order, and
			// the insert then happens at index + 1 in that reordered data.
			int index = this.table.getCurrentRowIndex();
			this.table.setData(this.changeTableModel(this.table));
			this.table.addBlankRow(index + 1);
		}
	}

	private void deleteRow() {
		List tempList = this.table.getData();
		// Nothing is deleted unless the table has data and at least one row is checked; the row
		// removed is the current row, not the checked ones.
		if (tempList == null || tempList.size() == 0
				|| this.table.getSelectedDataByCheckBox() == null
				|| this.table.getSelectedDataByCheckBox().size() == 0) {

		} else {
			int index = this.table.getCurrentRowIndex();
			this.table.setData(this.changeTableModel(this.table));
			this.table.deleteRow(index);
		}
	}

	/**
	 * The model is built from every chart element except "AS". For example, elements AS, X (name
	 * A) and Y (name B) give "#+X#A+Y#B+", and the trailing "+" is then cut. An empty element list
	 * returns "#+". A list that holds only AS gets "#+" trimmed to "#".
	 */
	private String getRTAssistantModel() {
		String RT_ASSISTANT_MODEL = "#+";
		List tempList = this.getAllElement();
		XMLData data = null;
		if (tempList == null || tempList.size() == 0) {

		} else {
			int tempListSize = tempList.size();
			for (int i = 0; i < tempListSize; i++) {
				data = (XMLData) tempList.get(i);
				if (!(data.get("ele_code").toString()).equals("AS")) {
					RT_ASSISTANT_MODEL = new StringBuffer().append(RT_ASSISTANT_MODEL).append(
							data.get("ele_code").toString()).append("#").append(data.get("ele_name")).append("+")
							.toString();
				}
			}
			RT_ASSISTANT_MODEL = RT_ASSISTANT_MODEL.substring(0, RT_ASSISTANT_MODEL.length() - 1);
		}
		return RT_ASSISTANT_MODEL;
	}

	private List getAllElement() {

		List data = null;
		try {
			ElementDTO elementdto = this.element.loadCoa();
			data = elementdto.getCoaElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception while loading, or a null element list, yields an empty list, so callers
		// never receive null.
		return data == null ? new ArrayList() : data;
	}
}
