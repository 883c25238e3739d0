/*
 * A query-condition panel with two tabs, a month-range panel and a date-range panel, above a
 * paging bar of a row-count combo, a page label and four navigation buttons. The selected tab
 * decides which inner panel receives setQueryCondition and which supplies getQueryCondition, and
 * the latter marks the result as month or date based. setQueryFieldValue edits the condition last
 * fetched by getQueryCondition, so that call must come first. The paging buttons start disabled
 * and are exposed through getters for callers to wire and enable.
 */
package com.milatec.gl.accbook.ui.component;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class QueryConditionPanel extends JPanel {

	private static final long serialVersionUID = 6326030308244094229L;

	public static final String TOTAL_ACCOUNT = "总账类型";
	public static final String DETAIL_ACCOUNT = "账簿类型";
	public static final String MANY_DETAIL_ACCOUNT = "多栏账类型";
	public static final String BALANCE_ACCOUNT = "科目余额表";
	public static final String STATEMENT_ACCOUNT = "对账单";

	// 查询面板
	protected ConditionPanel monPanel;

	protected ConditionPanel datePanel;

	protected JTabbedPane tabPane = new JTabbedPane();

	private AccBookCondition condition;

	/**
     * 行数下拉框查询模板
     */
    String ROWS_COMBO_MODEL = "0#5+1#15+2#20+3#25+4#30";

	private JButton lastButton = new JButton("<前一页");
	private JButton nextButton = new JButton("后一页>");
	private JButton firstButton = new JButton("|<首页");
	private JButton endButton = new JButton("末页>|");
	private JPanel queryPanel = new JPanel();
	private FLabel label = new FLabel();
	/**
	 * Its model maps codes 0 to 4 to 5, 15, 20, 25 and 30 rows, so the value read from it is the
	 * code, not the row count.
	 */
	private FComboBox rowNumComboBox = new FComboBox("行数设置");

	public QueryConditionPanel(String title, String[] months, Map accTypes) {
		setBorder(BorderFactory.createTitledBorder("查询条件"));
		setLayout(new BorderLayout());
		// Both tabs get the same title, months and types; the first argument is 1 for the month
		// tab and 2 for the date tab.
		monPanel = new ConditionPanel(1, title,
				months, accTypes);
		datePanel = new ConditionPanel(2, title,
				months, accTypes);
		tabPane.addTab("按月份范围查询", null, monPanel, "按月份范围查询 Alt+1");
		// Alt+1 and Alt+2 switch to tab 0 and tab 1, matching the tooltips.
		tabPane.setMnemonicAt(0, KeyEvent.VK_1);

		tabPane.addTab("按日期范围查询", null, datePanel, "按日期范围查询 Alt+2");
		tabPane.setMnemonicAt(1, KeyEvent.VK_2);

		// The navigation buttons stay disabled until a caller enables them through the getters
		// below.
		lastButton.setEnabled(false);
		nextButton.setEnabled(false);
		firstButton.setEnabled(false);
		endButton.setEnabled(false);
		
		queryPanel.setLayout(new BoxLayout(queryPanel, BoxLayout.X_AXIS));
		Box downBox = Box.createHorizontalBox();
		// The 400-pixel strut pushes the paging controls toward the right.
		queryPanel.add(Box.createHorizontalStrut(400));
		rowNumComboBox.setRefModel(ROWS_COMBO_MODEL);
		queryPanel.add(rowNumComboBox);
		queryPanel.add(Box.createHorizontalStrut(10));
		// The page text is fixed here; callers change it through getPageInfoLabel.
		label.setText("页码:第1页/共10页");
		queryPanel.add(label);
		queryPanel.add(Box.createHorizontalStrut(10));
		queryPanel.add(firstButton);
		queryPanel.add(Box.createHorizontalStrut(10));
		queryPanel.add(lastButton);
		queryPanel.add(Box.createHorizontalStrut(10));
		queryPanel.add(nextButton);
		queryPanel.add(Box.createHorizontalStrut(10));
		queryPanel.add(endButton);
		downBox.add(queryPanel);
		
		add(downBox, BorderLayout.SOUTH);
		// Added without a constraint, the tabs fill the BorderLayout center above the paging bar.
		add(tabPane);
	}

	/**
	 * 更新账簿类型
	 */
	public void updateAccTypes(String[] accTypes, Map selectTypes) {
		monPanel.updateAccTypes(accTypes, selectTypes);
		datePanel.updateAccTypes(accTypes, selectTypes);
	}

	public void setQueryCondition(AccBookCondition condition) {
		if (condition == null) {
			return;
		}
		// Only the visible tab's panel is updated; the hidden tab keeps its own values.
		int sel = tabPane.getSelectedIndex();
		if (sel == 0) {
			monPanel.setCondition(condition);
		} else {
			datePanel.setCondition(condition);
		}
	}

	/**
	 * 获取查询条件
	 */
	public AccBookCondition getQueryCondition() {
		// Tab index 0 means month range; any other index means date range, and the flag set on the
		// result records which one.
		int sel = tabPane.getSelectedIndex();
		if (sel == 0) {
			condition = monPanel.getCondition();
			condition.setMonthSelected(true);
		} else {
			condition = datePanel.getCondition();
			condition.setMonthSelected(false);
		}
		return condition;
	}

	/**
	 * 设置查询字段值
	 * @param id 字段id
	 * @param code 字段值
	 * @return AccBookCondition
	 */
	public AccBookCondition setQueryFieldValue(String id, String code) {
		// Requires an earlier getQueryCondition call, since condition is only assigned there.
		List queryList = condition.getQueryFields();
		QueryField query = null;
		if(queryList == null){
			queryList = new ArrayList();
		}
		// Walking backwards keeps removals from shifting unvisited indices; ids match
		// case-insensitively, so every old entry for the id goes and one new entry is appended.
		// For example, [acct=1001, dept=01] with ("ACCT","2001") becomes [dept=01, ACCT=2001].
		for (int i = queryList.size() - 1; i>=0; i--) {
			query = (QueryField)queryList.get(i);
			if(query.getId().toUpperCase().equals(id.toUpperCase())){
				queryList.remove(i);
			}
		}
		query = new QueryField();
		query.setId(id);
		query.setCode(code);
		queryList.add(query);
		// Setting the list back is needed when a new list was created because the condition had
		// none.
		condition.setQueryFields(queryList);
		return condition;
	}
	
	
	public FLabel getPageInfoLabel(){
		return this.label;
	}
	
	public JButton getFirstButton(){
		return this.firstButton;
	}
	
	public JButton getLastButton(){
		return this.lastButton;
	}
	
	public JButton getNextButton(){
		return this.nextButton;
	}
	
	public JButton getEndButton(){
		return this.endButton;
	}
}
