/*
 * Builds a condition panel for a general-ledger account book query and turns the user's choices
 * into an AccBookCondition. The constructor lays out a row of combo boxes and either month or date
 * range pickers. It then builds an ElementsPanel from the condition mapped to the selected book
 * type, and rebuilds it each time the type combo changes. getCondition copies the widget values
 * and the element fields into that mapped condition and returns it. updateAccTypes swaps the type
 * list and condition map later without rebuilding the element panel.
 */
package com.milatec.gl.accbook.ui.component;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 类描述：  综合账查询条件面板
 *
 */
public class ConditionPanel extends JPanel {

	private static final long serialVersionUID = -1441175261915046586L;

	private AccBookCondition condition;

	/**
	 * Static, so every ConditionPanel shares one map, and the most recently constructed or updated
	 * panel sets it for all.
	 */
	protected static Map conditions = null;

	public static final int BY_MONTH = 1;

	/**
	 * Equals 2, a separate bit from BY_MONTH (1).
	 */
	public static final int BY_DATE = BY_MONTH << 1;


	protected JComboBox cbAccType;

	/**
	 * These initializers can use the static arrays declared below, because static fields are set
	 * before any instance is built.
	 */
	private JComboBox cbVouType = new JComboBox(types);

	private JComboBox cbVouStatus = new JComboBox(status);

	private JComboBox cbStartMon = new JComboBox(months);

	private JComboBox cbEndMon = new JComboBox(months);

	private JComboBox cbMoney = new JComboBox(moneyType);

	private FTimeChooser startDate = new FTimeChooser();

	private FTimeChooser endDate = new FTimeChooser();

	private static final String[] types = { "记账凭证" };

	private static final String[] status = { "全部", "未审核", "审核未记账", "未记账", "记账" };

	private static final String[] months = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };

	private static final String[] moneyType = { "元","千元","万元","千万元","亿万元" };

	private ElementsPanel elePanel;

	public ConditionPanel(int type, String typeName, String[] names, final Map conditions) {
		this.setLayout(new GridLayout(1, 1));

		this.conditions = conditions;

		JPanel panelHigh = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));

        cbAccType = new JComboBox(names);

		panelHigh.add(new JLabel(typeName));
		panelHigh.add(this.cbAccType);
		panelHigh.add(new JLabel("凭证类别"));
		panelHigh.add(this.cbVouType);
		panelHigh.add(new JLabel("凭证状态"));
		panelHigh.add(this.cbVouStatus);

		// Only BY_MONTH selects month pickers. Any other value, BY_DATE included, shows the date
		// pickers.
		if (type == BY_MONTH) {
			panelHigh.add(new JLabel("月份范围"));
			panelHigh.add(this.cbStartMon);
			panelHigh.add(new JLabel("至"));
			panelHigh.add(this.cbEndMon);
		} else {
			panelHigh.add(new JLabel("日期范围"));
			panelHigh.add(this.startDate);
			// Both date pickers start at today, so a date range defaults to a single day.
			startDate.timeSelect(new Date());
			panelHigh.add(new JLabel("至"));
			panelHigh.add(this.endDate);
			endDate.timeSelect(new Date());
		}
		panelHigh.add(new JLabel("金额单位"));
		panelHigh.add(this.cbMoney);

		add(panelHigh);

		// Builds the element panel for the first book type up front, because no item event fires
		// for the initial selection.
		if (names != null && names.length > 0) {
			initElementPanel(names[0], conditions);
		}

		setComponentSize();

		// The voucher type list has only one entry, so the combo is locked; status stays
		// selectable.
		this.cbVouType.setEnabled(false);
		this.cbVouStatus.setEnabled(true);

		this.cbAccType.addItemListener(new ItemListener() {

			public void  itemStateChanged(ItemEvent arg0) {
				String accTypeName = (String) ConditionPanel.this.cbAccType.getSelectedItem();
				// The old element panel is removed first, so a type change leaves at most the new
				// one from this listener.
				if (elePanel != null) {
					remove(elePanel);
				}
				initElementPanel(accTypeName, conditions);
			}
		});
	}

	/**
	 * Replaces the book types and the shared map, then points condition at the new first
	 * selection. The element panel is left as it was.
	 */
	public void updateAccTypes(String[] names, Map cons) {
		conditions = cons;
		this.cbAccType.removeAllItems();
		DefaultComboBoxModel model = new DefaultComboBoxModel(names);
		this.cbAccType.setModel(model);
		String accTypeName = (String) this.cbAccType.getSelectedItem();
		condition = (AccBookCondition) conditions.get(accTypeName);
	}

	/**
	 * Looks up the condition for the book type and stores it even when it is null, then returns
	 * early. Each query field is marked as source before an ElementsPanel is built from the
	 * non-empty list.
	 */
	protected void initElementPanel(String accTypeName, Map conditions) {
		this.condition = (AccBookCondition) conditions.get(accTypeName);
		if (condition == null) {
			return;
		}

		List queryFields = this.condition.getQueryFields();

		for(int i=0;queryFields != null && i<queryFields.size();i++){
			QueryField qf = (QueryField)queryFields.get(i);
			qf.setSource(true);
		}

		if (accTypeName != null && queryFields != null && !queryFields.isEmpty()) {
			elePanel = new ElementsPanel(this.condition.getQueryFields(), false);
			this.add(elePanel);
		}
	}

	/**
	 * Gives the date and month pickers the same 110x20 size, the type combo 180 wide and the small
	 * combos 70 wide; the money unit is disabled here.
	 */
	private void setComponentSize() {
		Dimension dimension = new Dimension(110, 20);

		startDate.setTitleVisible(false);
		endDate.setTitleVisible(false);

		startDate.setPreferredSize(dimension);
		endDate.setPreferredSize(dimension);


		this.cbAccType.setPreferredSize(new Dimension(180, 20));

		Dimension d3 = new Dimension(70, 20);
		this.cbVouType.setPreferredSize(d3);
		this.cbVouStatus.setPreferredSize(d3);

		this.cbStartMon.setPreferredSize(dimension);
		this.cbEndMon.setPreferredSize(dimension);

		this.cbMoney.setPreferredSize(d3);
		this.cbMoney.setEnabled(false);
	}

	/**
	 * Requires a non-null condition. Date and month values are both copied whatever the mode, so
	 * callers pick by the mode. Voucher status is stored as the index into status, e.g. 审核未记账
	 * gives 2. Query fields become null when there is no element panel.
	 */
	public AccBookCondition getCondition() {

		condition.setStartDate((String) startDate.getValue());
		condition.setEndDate((String) endDate.getValue());
		condition.setStartMonth((String) cbStartMon.getSelectedItem());
		condition.setEndMonth((String) cbEndMon.getSelectedItem());
		condition.setSetYear(Global.getSetYear());
        condition.setStID(Global.getSetId());

		condition.setVoucherStatus(cbVouStatus.getSelectedIndex());

		List list = null;
		if (elePanel != null) {
			list = elePanel.getQueryFields();
			for (int i = 0; i < list.size(); i++) {
			}
		}

		condition.setQueryFields(list);
		return condition;
	}

	public void setCondition(AccBookCondition condition) {
		this.condition = condition;
	}


}
