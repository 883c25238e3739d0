/*
 * Builds the query-condition row of an account-book screen and turns what the user typed or picked
 * into a condition map. The list constructor walks the QueryField list and, for each selected
 * field, adds a label plus either a plain text field (remark, summary, SM, vouhold) or a
 * tree-assist input, recording each control in treeInputs. It then pads the row with blank panels
 * and appends the money-unit combo. getQueryCond later reads treeInputs back by index against
 * queryFields and keys each value by the lower-cased data source. The no-argument constructor
 * shows only a single EN tree input.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *
 * 辅助核算面板
 *
 */
public class ElementsPanel extends JPanel {

	private static final long serialVersionUID = 339805305478183156L;
	/**
	 * Controls in the order they were added, each a JTextField or an FTreeAssistInput;
	 * getQueryCond pairs position i here with position i in queryFields.
	 */
	private List treeInputs;
	private List queryFields;
	private JTextField remarkTxt = new JTextField();
	private JTextField summaryTxt = new JTextField();
	private JTextField vouHoldTxt = new JTextField();
	private JTextField budgetSummaryTxt = new JTextField();
	private FComboBox moneyUnit = null;

	public ElementsPanel() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		init();
		setBorder(BorderFactory.createTitledBorder("查询条件"));
	}

	public ElementsPanel(List queryFields, FComboBox moneyUnit) {
		this.queryFields = queryFields;
		this.moneyUnit = moneyUnit;
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));

		// Only a non-empty list whose first element is a QueryField gets per-field controls;
		// otherwise only blank padding and the money-unit combo are added.
		if (queryFields != null && !queryFields.isEmpty()
				&& queryFields.get(0) instanceof QueryField) {
			treeInputs = new ArrayList();
			for (int i = 0; i < queryFields.size(); i++) {
				QueryField field = (QueryField) queryFields.get(i);
				// Setting sourceFlag marks the field as used, so a field already flagged by an
				// earlier panel built from the same list is skipped here.
				if (field.isSelected() && !field.isSourceFlag()) {
					field.setSourceFlag(true);
					FTreeAssistInput ele = makeTreeAssistInput(field
							.getDataSource().toUpperCase());
					JLabel label = new JLabel("" + field.getName());
					label.setHorizontalAlignment(SwingConstants.CENTER);
					add(label);
					// 如果是摘要和备注，单独处理
					if (field.getDataSource().equalsIgnoreCase("remark")) {
						remarkTxt.setName("remark");
						treeInputs.add(remarkTxt);
						Dimension dimen = new Dimension(100, 20);
						remarkTxt.setPreferredSize(dimen);
						remarkTxt.setEditable(true);
						add(remarkTxt);
					} else if (field.getDataSource().equalsIgnoreCase("summary")) {
						summaryTxt.setName("summary");
						treeInputs.add(summaryTxt);
						Dimension dimen = new Dimension(100, 20);
						summaryTxt.setPreferredSize(dimen);
						summaryTxt.setEditable(true);
						add(summaryTxt);
					} else if (field.getDataSource().equalsIgnoreCase("SM")) {
						treeInputs.add(budgetSummaryTxt);
						Dimension dimen = new Dimension(100, 20);
						budgetSummaryTxt.setPreferredSize(dimen);
						budgetSummaryTxt.setEditable(true);
						add(budgetSummaryTxt);
					} else if (field.getDataSource().equalsIgnoreCase("vouhold")) {
						treeInputs.add(vouHoldTxt);
						Dimension dimen = new Dimension(100, 20);
						vouHoldTxt.setPreferredSize(dimen);
						vouHoldTxt.setEditable(true);
						add(vouHoldTxt);
					} else {
						treeInputs.add(ele);
						add(ele);
					}
				}
			}
			// 为了维持原布局，用面板填充
			addBlankPanel(treeInputs);
			Dimension dimen = new Dimension(100, 20);
			moneyUnit.setProportion(0.5f);
			moneyUnit.setPreferredSize(dimen);
			add(this.moneyUnit);
		} else {
			Dimension dimen = new Dimension(100, 20);
			moneyUnit.setPreferredSize(dimen);
			addBlankPanel(null);
			add(this.moneyUnit);
		}
	}

	/**
	 * Pads the row up to four input slots: with two inputs, two 155-wide panels are added; with no
	 * inputs, four 153-wide panels; with four or more, none.
	 */
	private void addBlankPanel(List treeInputs) {
		if (treeInputs != null && !treeInputs.isEmpty()) {
			for (int i = 0; i < (4 - treeInputs.size()); i++) {

				Dimension dimen = new Dimension(155, 20);
				JPanel addBlankPane = new JPanel();
				addBlankPane.setPreferredSize(dimen);
				this.add(addBlankPane);
			}
		} else {
			for (int i = 0; i < (4); i++) {
				Dimension dimen = new Dimension(153, 20);
				JPanel addBlankPane = new JPanel();
				addBlankPane.setPreferredSize(dimen);
				this.add(addBlankPane);
			}
		}
	}

	/**
	 * 包裝查询条件生成HashMap
	 *
	 * @return
	 */
	public HashMap getQueryCond() {
		// Null or empty values and the text "null" are skipped, so only filled controls become
		// entries; text sources keep their raw text, while tree inputs go through packSelectValue.
		HashMap con = new HashMap();
		Object value = null;
		FTreeAssistInput input = null;
		QueryField field = null;
		String text = "";
		String selValue = null;
		if (treeInputs != null && queryFields != null
				&& !queryFields.isEmpty()) {
			for (int i = 0; i < treeInputs.size(); i++) {
				if (treeInputs.get(i) instanceof JTextField) {
					text = ((JTextField) treeInputs.get(i)).getText();
					value = text;
				} else {
					input = (FTreeAssistInput) treeInputs.get(i);
					value = input.getValue();
					text = input.getText();
				}

				field = (QueryField) queryFields.get(i);
				if (value == null || value.equals("")
						|| value.toString().equals("null")) {
					continue;
				}

				if (text == null)
					continue;
				if (field.getDataSource().equalsIgnoreCase("summary")
						|| field.getDataSource().equalsIgnoreCase("remark")
						|| field.getDataSource().equalsIgnoreCase("SM")
						|| field.getDataSource().equalsIgnoreCase("vouhold")) {
					selValue = text;
				} else {
					selValue = packSelectValue(text);
				}

				con.put(field.getDataSource().toLowerCase(), selValue);
			}
		}
		return con;
	}

	/**
	 * Keeps the first space-separated token of each ';'-separated item: "001 Cash" gives 001, and
	 * "001 Cash;002 Bank" gives '001','002' once the trailing comma is trimmed.
	 */
	private String packSelectValue(String text) {
		if (text == null || text.equalsIgnoreCase(""))
			return "";
		String result = "";
		String[] values = text.split(";");
		if (values.length == 1)
			return values[0].split(" ")[0];
		else {
			for (int i = 0; i < values.length; i++) {
				result += "'" + values[i].split(" ")[0] + "',";
			}
			if (result.indexOf(",") != -1)
				result = result.substring(0, result.lastIndexOf(","));
		}
		return result;
	}

	/**
	 * 初始化FTreeAssistInput
	 *
	 * @param source
	 * @return
	 */
	private FTreeAssistInput makeTreeAssistInput(String source) {
		Dimension dimen = new Dimension(100, 20);
		FTreeAssistInput ele = new FTreeAssistInput();
		ele.setTitleVisible(false);
		ele.setPreferredSize(dimen);
		ele.setSource(source);
		// The filter limits the tree to undeleted rows of the current set year; the AS source also
		// gets the current set id.
		String condition = " and is_deleted=0 and set_year="
				+ Global.getSetYear();
		// 会计科目控件，增加账套编号检索条件
		if (source.toUpperCase().equals("AS")) {
			condition += " and st_id = '" + Global.getSetId() + "' ";
		}
		ele.setSearchCondition(condition);
		ele.setIsCheck(true);
		return ele;
	}

	private void init() {

		add(new JLabel("预算单位"));
		add(makeTreeAssistInput("EN"));
	}

	/**
	 * Counts the controls added for selected fields, or 0 when none were built.
	 */
	public int getTreeInputSize() {
		if (treeInputs != null && !treeInputs.isEmpty()) {
			return treeInputs.size();
		}
		return 0;
	}

}
