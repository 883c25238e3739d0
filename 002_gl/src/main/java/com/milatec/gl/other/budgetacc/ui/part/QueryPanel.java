/*
 * Builds a switchable query panel where the user picks a report type, and the matching
 * BudgetAccBookTypeDTO from the conditions map rebuilds the element row. The top row shows either
 * a month range for detail books or a date range, plus a money unit. For collectUniversal it also
 * shows a summary choice that becomes an extra and-clause. Changing the report type replaces both
 * the ElementsPanel and the type field, so getCondition and setQueryFieldValue work on the DTO of
 * the current selection unless setCondition has overridden it.
 */
package com.milatec.gl.other.budgetacc.ui.part;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.component.ElementsPanel;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QueryPanel extends JPanel {

  private static final long serialVersionUID = 1528539570268892630L;

  private static final String[] months =
      {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

  private static final String[] moneyType = {"元", "千元", "万元", "千万元", "亿万元"};

  /**
   * getAndCondition maps indexes 0, 1 and 2 to no clause, billtype_code='325', and
   * billtype_code<>'325'.
   */
  private static final String[] SUM_CONDITION = {"全部汇总", "实拨拨款汇总", "集中支付拨款汇总"};

  private static final String TYPE_NAME = "报表类型";

  private JComboBox cbType;

  private FTimeChooser startDate = new FTimeChooser();

  private FTimeChooser endDate = new FTimeChooser();

  private JComboBox cbStartMon = new JComboBox(months);

  private JComboBox cbEndMon = new JComboBox(months);

  private JComboBox cbMoney = new JComboBox(moneyType);

  private JComboBox cbSumSelected = new JComboBox(SUM_CONDITION);

  private ElementsPanel elePanel;

  private BudgetAccBookTypeDTO type;

  /**
   * Maps a report type name to its BudgetAccBookTypeDTO. Values are cast to that type, and a
   * missing name yields an empty ElementsPanel.
   */
  private Map conditions;

  private String accType;

  public QueryPanel(String[] typeList, Map conditions, String selectedItem, String accType,
      boolean isDetailAcc) {
    // Row one is the control bar. Row two is the ElementsPanel that initElementPanel adds and the
    // type listener swaps.
    this.setLayout(new GridLayout(2, 1));
    this.setBorder(BorderFactory.createTitledBorder("查询条件"));

    this.accType = accType;
    this.conditions = conditions;

    JPanel panelHigh = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    cbType = new JComboBox(typeList);
    cbType.setSelectedItem(selectedItem);

    panelHigh.add(new JLabel("报表类型"));
    panelHigh.add(cbType);
    Dimension dimen = new Dimension(110, 20);
    // Detail books use the month boxes with the money unit locked. Other books use date choosers,
    // with the start date preset.
    if (isDetailAcc) {
      panelHigh.add(new JLabel("月份范围"));
      panelHigh.add(cbStartMon);
      panelHigh.add(new JLabel("至"));
      panelHigh.add(cbEndMon);
      cbMoney.setEnabled(false);
    } else {
      panelHigh.add(new JLabel("日期范围"));
      startDate.setPreferredSize(dimen);
      startDate.setValue("2007-01-01");
      endDate.setPreferredSize(dimen);
      startDate.setTitleVisible(false);
      panelHigh.add(startDate);
      panelHigh.add(new JLabel("至"));
      endDate.setTitleVisible(false);
      panelHigh.add(endDate);
    }

    panelHigh.add(new JLabel("金额单位"));
    panelHigh.add(cbMoney);
    // The summary box appears only for collectUniversal, which is also the only case in which the
    // and-condition is read.
    if (accType.equals("collectUniversal")) {
      panelHigh.add(new JLabel("汇总条件"));
      panelHigh.add(cbSumSelected);
    }
    this.add(panelHigh);

    setComponentSize();

    // Loads the element row for the initial type; selectedItem must be a key in conditions for its
    // query fields to appear.
    initElementPanel(selectedItem);

    // The listener is added after setSelectedItem above, so the initial selection does not trigger
    // a second rebuild.
    cbType.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent arg0) {
        String accTypeName = (String) cbType.getSelectedItem();
        // Removing the old panel first keeps the grid at two children, and the new panel is
        // appended as the second row.
        if (elePanel != null) {
          QueryPanel.this.remove(elePanel);
        }
        // This also rebinds type to the map entry for the new name, so any DTO passed to
        // setCondition is dropped.
        initElementPanel(accTypeName);
        repaint();
      }
    });
  }

  private void initElementPanel(String accType) {
    // 通用条件
    this.type = (BudgetAccBookTypeDTO) conditions.get(accType);
    // A null entry gives an empty ElementsPanel, and type stays null until getCondition creates
    // one.
    if (type == null) {
      this.elePanel = new ElementsPanel();
    } else {
      this.elePanel = new ElementsPanel(this.type.getQueryFields(), false);
    }
    this.add(elePanel);
  }

  public void setCondition(BudgetAccBookTypeDTO type) {
    this.type = type;
  }

  /**
   * 此函数只获取类型，不获取日期
   */
  public BudgetAccBookTypeDTO getConditionOnly() {
    // Returns the current DTO without reading months, dates, money unit or element values; only
    // the and-condition is refreshed.
    if (accType.equals("collectUniversal")) {
      type.setAndCondition(getAndCondition());
    }
    return type;
  }

  public BudgetAccBookTypeDTO getCondition() {
    if (type == null) {
      type = new BudgetAccBookTypeDTO();
    }
    // Both the month pair and the date pair are copied whichever layout is shown, so the unshown
    // pair passes its defaults.
    type.setStartMonth((String) cbStartMon.getSelectedItem());
    type.setEndMonth((String) cbEndMon.getSelectedItem());
    type.setStartDate((String) startDate.getValue());
    type.setEndDate((String) endDate.getValue());
    type.setSetYear(Global.getSetYear());
    String stID = Global.getSetId();
    if (stID == null) {
      // 未设置账套时使用默认账套
      stID = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
    }
    type.setStID(stID);
    int index = cbMoney.getSelectedIndex();
    // The unit is the 1-based index: 千元 at index 1 gives unit 2.
    type.setMoneyUnit(index + 1);
    type.setMoneyName((String) cbMoney.getSelectedItem());
    // Element values come from the panel currently on screen and replace the DTO's stored query
    // fields.
    List list = elePanel.getQueryFields();
    type.setQueryFields(list);
    if (accType.equals("collectUniversal")) {
      type.setAndCondition(getAndCondition());
    }
    return type;
  }

  private String getAndCondition() {
    int index = cbSumSelected.getSelectedIndex();
    // Index 0 returns null, so no extra filter is added.
    if (index == 0) {
      return null;
    } else if (index == 1) {
      return " and billtype_code='325'";
    } else {
      return " and billtype_code<>'325'";
    }
  }

  /**
   * 设置下查询条件中的值
   */
  public void setQueryFieldValue(String source, String value, String code) {
    // Requires type and its query-field list to be non-null.
    List queryList = type.getQueryFields();
    QueryField field = null;
    for (int i = 0; i < queryList.size(); i++) {
      field = (QueryField) queryList.get(i);
      // Ids match case-insensitively, and only the first match is removed. The new field is
      // appended at the end rather than put back in place, so with fields EN, ST, setting en moves
      // it after ST.
      if (field.getId().toUpperCase().equals(source.toUpperCase())) {
        queryList.remove(i);
        break;
      }
    }
    field = new QueryField();
    field.setId(source);
    field.setValue(value);
    field.setCode(code);
    queryList.add(field);
    type.setQueryFields(queryList);
  }

  public String getElementText(String source) {
    // Delegates to the ElementsPanel now displayed, which follows the selected report type.
    return elePanel.getElementText(source);
  }

  /**
   * 设置栏目大小
   */

  private void setComponentSize() {
    Dimension dimension = new Dimension(110, 20);
    cbType.setPreferredSize(dimension);
    cbStartMon.setPreferredSize(dimension);
    cbEndMon.setPreferredSize(dimension);
    cbMoney.setPreferredSize(dimension);
    cbSumSelected.setPreferredSize(dimension);
  }

  public JComboBox getCbType() {
    return cbType;
  }

}
