/*
 * Builds the query-condition panel for budget account books and writes the user's choices back
 * into a BudgetAccBookTypeDTO. A constructor either takes a prepared DTO or builds a default one
 * from an account-type string. init then lays out a top row of combo boxes and, except for
 * "budgetAllocation", a second row holding an ElementsPanel made from the DTO's query fields. The
 * type field is shared state: init reads its condition name and query fields, and getCondition
 * writes months, year, set id, money unit and element values into that same object and returns it.
 */
package com.milatec.gl.other.budgetacc.ui.part;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.component.ElementsPanel;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QueryConditionPanel extends JPanel {

  private static final long serialVersionUID = -7154744330682800483L;

  /**
   * Month choices as code#label pairs joined by '+', given to both month boxes through
   * setRefModel.
   */
  private static final String MONTHS =
      "01#一月" + "+02#二月" + "+03#三月" + "+04#四月" + "+05#五月" + "+06#六月" + "+07#七月"
          + "+08#八月" + "+09#九月" + "+10#十月" + "+11#十一月" + "+12#十二月";

  /**
   * getCondition stores the selected index plus one as the money unit, so the order of this array
   * fixes the unit numbers.
   */
  private static final String[] moneyType = {"元", "千元", "万元", "千万元", "亿万元"};

  private static final String TYPE_NAME = "报表类型";

  private JComboBox cbType;

  private FComboBox cbStartMon = new FComboBox();

  private FComboBox cbEndMon = new FComboBox();

  private JComboBox cbMoney = new JComboBox(moneyType);

  private ElementsPanel elePanel;

  // 该表的类型信息
  private BudgetAccBookTypeDTO type;

  public QueryConditionPanel(String accType) {
    // initDefaultType must run first because init reads type.getConditionName() and
    // type.getQueryFields(), and type is still null before this call.
    this.initDefaultType(accType);
    this.init(accType);
  }

  public QueryConditionPanel(BudgetAccBookTypeDTO type) {
    this.type = type;
    // The DTO must be non-null, and its condition type chooses the layout in place of a separate
    // string.
    this.init(type.getConditionType());
  }

  private void init(String accType) {
    // budgetAllocation gets a single grid row because no ElementsPanel is added for it below.
    if (!"budgetAllocation".equals(accType)) {
      this.setLayout(new GridLayout(2, 1));
    } else {
      this.setLayout(new GridLayout(1, 1));
    }
    this.setBorder(BorderFactory.createTitledBorder("查询条件"));
    JPanel panelHigh = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
    cbStartMon.setRefModel(MONTHS);
    cbEndMon.setRefModel(MONTHS);
    // The report type box holds only the DTO's own name and is disabled, so it only displays the
    // type.
    cbType = new JComboBox(new String[] {type.getConditionName()});
    cbType.setEnabled(false);
    panelHigh.add(new JLabel("报表类型"));
    panelHigh.add(cbType);
    // Only otherFund shows a start month and presets the end month to 12. The other types show
    // just the end month, but getCondition still reads the unshown start box.
    if (accType.equals("otherFund")) {
      panelHigh.add(new JLabel("月份范围"));
      panelHigh.add(cbStartMon);
      panelHigh.add(new JLabel("至"));
      panelHigh.add(cbEndMon);
      cbEndMon.setValue("12");
    } else {
      panelHigh.add(new JLabel("月    份"));
      panelHigh.add(cbEndMon);
    }
    panelHigh.add(new JLabel("金额单位"));
    panelHigh.add(cbMoney);
    cbMoney.setEnabled(false);
    this.add(panelHigh);
    // Sizing must come after cbType is created above, because setComponentSize dereferences it.
    setComponentSize();
    // 通用条件
    if (!"budgetAllocation".equals(accType)) {
      this.elePanel = new ElementsPanel(this.type.getQueryFields(), false);
      // Element controls are editable only for payMonth.
      if (accType.equals("payMonth")) {
        this.elePanel.setControlsEditable(true);
      } else {
        this.elePanel.setControlsEditable(false);
      }
      this.add(elePanel);
    }
  }

  /**
   * 初始化帐簿的默认信息
   * 
   * @param accType
   *          帐簿类型
   */
  private void initDefaultType(String accType) {
    type = new BudgetAccBookTypeDTO();
    if (accType.equals("bankSaving")) {
      type.setConditionName("银行存款余额明细表");
      type.setTitle("银行存款余额明细表");
    } else {
      type.setConditionName("预算单位其他资金流量表");
      type.setTitle("预算单位其他资金流量表");
    }
    type.setDetailTitle("国库收付中心");
    // Two default query fields, EN and ST, each using its id as its data source.
    List queryList = new ArrayList();
    QueryField field = new QueryField();
    field.setId("EN");
    field.setDataSource("EN");
    field.setName("预算单位");
    queryList.add(field);
    field = new QueryField();
    field.setId("ST");
    field.setDataSource("ST");
    field.setName("编制单位");
    queryList.add(field);
    type.setQueryFields(queryList);
  }

  public BudgetAccBookTypeDTO getCondition() {
    if (type == null) {
      type = new BudgetAccBookTypeDTO();
    }
    type.setStartMonth((String) cbStartMon.getValue());
    type.setEndMonth((String) cbEndMon.getValue());
    type.setSetYear(Global.getSetYear());
    String stID = Global.getSetId();
    // Falls back to a fixed set id when no set is configured globally.
    if (stID == null) {
      // 未设置账套时使用默认账套
      stID = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
    }
    type.setStID(stID);
    int index = cbMoney.getSelectedIndex();
    // The unit is stored 1-based: selecting 万元 at index 2 gives money unit 3.
    type.setMoneyUnit(index + 1);
    type.setMoneyName((String) cbMoney.getSelectedItem());
    // Without an element panel (budgetAllocation), the DTO's query fields are replaced by an empty
    // list.
    List list = new ArrayList();
    if (this.elePanel != null) {
      list = this.elePanel.getQueryFields();
    }
    type.setQueryFields(list);
    return type;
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
    cbStartMon.setTitleVisible(false);
    cbEndMon.setTitleVisible(false);
  }

  public int getMonth() {
    // Returns the end month box's selection index plus one, so the first entry, 01, gives 1.
    return this.cbEndMon.getSelectedIndex() + 1;
  }


}
