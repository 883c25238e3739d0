/*
 * Shows one payment bill as a fixed report grid on the left, with header controls above it and a
 * scrollable column of element pickers on the right, split by a divider. The constructor must run
 * initSheet before initPanel, because the panel embeds the grid, and initBillDetail before the
 * first setBillDetailInfo, because that fills the bill type combo the latter reads. Named cells
 * such as "bac", "pay_money" and "summary", the picker map eleMap and the ids chosen through
 * dialogs are shared state: the selection dialogs and the set/import methods write them, and
 * getDetailData and checkIsInputAll read them. Each selection dialog's search condition comes from
 * getEleCondSql, which narrows choices using the values already picked.
 */
package com.milatec.gl.other.nobudgetpay.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.NumberTextField;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.dictionary.dto.BACElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayBatchDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.gl.other.nobudgetpay.ui.util.PayKeyListener;
import com.milatec.gl.other.nobudgetpay.ui.util.PayMouseListener;
import com.milatec.gl.other.nobudgetpay.ui.util.PlatformTools;
import com.milatec.gl.other.nobudgetpay.ui.util.ReportTool;
import com.milatec.gl.other.nobudgetpay.ui.util.ShowEleTreeDialog;
import com.milatec.gl.other.nobudgetpay.ui.util.SummaryTreeDialog;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.ui.GTreeAssistInput;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.cell.CellSelection;
import com.fr.cell.Grid;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.NumberCellEditorDef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 拨款单据的详细信息界面
 *
 */
@SuppressWarnings({"unchecked","deprecation"})
public class PayBillDetail extends JPanel {
  private static final long serialVersionUID = 1525580757165575484L;
  private JWorkSheet jWorkSheet;
  private WorkSheet sheet;
  // Row and column sizes also drive getControlLocation, which turns a cell position into a screen
  // point for the selection dialogs.
  private static final int ORIGIN_ROW = 35; //原始行高
  private static final int ORIGIN_CLO = 58; //原始列宽
  //结果list
  private LinkedList cellList = new LinkedList();
  // Cells that checkIsInputAll requires to be non-empty; addCellElement fills it with the "bac",
  // "payee_account_name" and "summary" cells, in that order, so the first missing one found is
  // reported in that order.
  private List validCellList = new ArrayList();
  // Cell name to display name, filled by initCNMap and used only to build the "must be entered"
  // message.
  private Map validCellCNName = new HashMap();
  // Gates every mouse and key listener on the grid; configEnable and batchConfigEnable set it.
  public boolean enable;
  // Holds the amount parsed during the last checkIsInputAll call.
  private BigDecimal money = new BigDecimal(0);
  private FCheckBox conInput = new FCheckBox("连续录入");
  private FLabel billName = new FLabel();
  private FComboBox billTypes = null;  //单据类型下拉框
  // Shows only the last six characters of curBillNo; getDetailData joins the rest of curBillNo
  // back in front of it.
  private NumberTextField billNo = new NumberTextField();  //填写单据编号信息:6位数字
  private JLabel afterNo = new JLabel("号");  //放在单据编号后面的文字显示
  private FTimeChooser timeChooser = new FTimeChooser();  //户单据上的年月日
  private RowPreferedLayout rowLayout = new RowPreferedLayout(300);  //表头布局

  //保存单据类型的Map
  private Map billTypeSet = new HashMap();
  // GlConfigManage entries whose getObject returns a NoBudgetPayConfigDTO; null is allowed and
  // leaves the combo empty.
  private List billTypeList = null;
  // Built by initBillDetail as "code#name+" for each bill type and handed to the combo as its
  // model.
  private String bill_type_combo = "";
  private JScrollPane scrollPane = null;
  // Supplies the next bill number per bill type code.
  private INoBudgetPay noBudgetPayService = (INoBudgetPay) BusinessFactory.getNoBudgetPayService();

  private JPanel rightContentPanel = new JPanel();
  // Reused across getDetailData calls, so fields it does not set keep values from earlier calls or
  // from setDetailData.
  private NoBudgetPayDTO payDto =  new NoBudgetPayDTO();
  // Picker controls keyed by element data source, in the order the bill type lists its selected
  // fields; rebuilt on each bill type change.
  private LinkedHashMap eleMap = new LinkedHashMap();

  // Ids of the chosen payer account, payee account and budget unit; they are not visible in the
  // grid but feed getDetailData and the relation filters in getEleMapInfo.
  private String bac_account_id = "";
  private String payee_account_id = "";
  private String en_code = "";
  private String en_id = "";
  private String en_name="";

  // Config of the selected bill type; stays null when no bill types were given, and several
  // getters and checkIsInputAll read it without a null check.
  private NoBudgetPayConfigDTO configDto =null;
  // The first selected element field of the current config, whose value is shown in the "elevalue"
  // cell; null when the config lists no elements.
  private QueryField qf = null;
  // Lets payee and payer double-clicks work even when enable is false; only batchConfigEnable sets
  // it, to true.
  private boolean isBatchFlag=false;
  private FSplitPane splitPane=null;
  private IRelation relationService=(IRelation)BusinessFactory.getRelationService();
  private IElementService elementService =(IElementService) BusinessFactory.getElementService();
  // Full bill number from the service or the imported bill; only its last six characters are
  // edited on screen.
  private String curBillNo="";

  // Table that batch payee selection fills; set through setPayBillTable.
  private FTable payBillTbl = null;

  // Builds the grid, the layout and the bill type list, then shows the first bill type if the list
  // has any entries.
  public PayBillDetail(List billTypeList) {
    billTypes = new FComboBox("单据类型");
    this.billTypeList = billTypeList;
    initSheet();
    initPanel();
    initBillDetail();
    // With no bill types the combo has no selection, so the element pickers and bill number are
    // left as initBillDetail set them and configDto stays null.
    if(billTypeList!=null&&!billTypeList.isEmpty()){
      FComboBoxItem accTypeName = (FComboBoxItem) billTypes.getSelectedItem();
      String configCode =(String) accTypeName.getValue();
      configDto = (NoBudgetPayConfigDTO)billTypeSet.get(configCode);
      setBillDetailInfo(configDto);
    }
    initListeners();
    initCNMap();
  }

  // Fills the payer cells and date from a batch header; the local configDto below is used only for
  // the title and leaves the field of the same name unchanged.
  public void setPayAccount(NoBudgetPayBatchDTO batchDto){
    if(batchDto==null){
      return;
    }
    sheet.getCellElement("bac").setValue(batchDto.getPay_account_name());
    sheet.getCellElement("account_no").setValue(
                                         batchDto.getPay_account_no());
    sheet.getCellElement("account_bank").setValue(
                                         batchDto.getPay_account_bank());
    // An empty bill date falls back to today, so the chooser never stays blank.
    if(!batchDto.getBill_date().equals("")){
      timeChooser.setValue(batchDto.getBill_date());
    }else{
      timeChooser.setValue(DateHandler.getToday());
    }
    timeChooser.updateUI();
    // The batch's bill type code picks the title text; an unknown code leaves the title as it was.
    if (billTypeSet != null && !billTypeSet.isEmpty()) {
      NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) billTypeSet.get(
        batchDto.getBill_type());
      if (configDto != null) {
        billName.setText(configDto.getConfig_name());
      }
    }
    
  }

  // Switching the bill type re-reads its config from billTypeSet, resets the divider to the same
  // 810 used by initPanel, and rebuilds the pickers and bill number.
  private void initListeners(){
    JComboBox billCombo=(JComboBox)billTypes.getEditor();
    billCombo.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent event){
              FComboBoxItem accTypeName = (FComboBoxItem) billTypes.
                                          getSelectedItem();
              String configCode =  (String)accTypeName.getValue();
              configDto  =(NoBudgetPayConfigDTO)billTypeSet.get(configCode);
              splitPane.setDividerLocation(810);
              setBillDetailInfo(configDto);
            }
            });
  }

  // Rebuilds the right panel for a bill type: one tree picker per selected element field, then a
  // fresh bill number, today's date, the first-element label and a payer account chosen by
  // relation to the fund classification.
  public void setBillDetailInfo(NoBudgetPayConfigDTO configDto){
    // The first picker created is hidden, because its value is edited through the "elevalue" cell
    // on the grid instead.
    boolean isFirstFlag = true;
    if(configDto!=null){
      billName.setText(configDto.getConfig_name());
      List eleList=configDto.getBill_show_elements();
      rightContentPanel.removeAll();
      rightContentPanel.setLayout(new RowPreferedLayout(60));
      rightContentPanel.setBackground(Color.white);
      eleMap.clear();
      // Final so the button listeners below can read the chart of accounts captured at build time.
      final CoaDto coaDto = getCurCoaDto();

        // A null element list from the config would throw here; an empty list gives a panel with
        // no pickers.
        if(!eleList.isEmpty()){
          for(int i = 0; i < eleList.size(); i++){
            final QueryField qf = (QueryField)eleList.get(i);
            // Unselected fields get no picker, so eleMap and getEleData only cover selected ones.
            if(qf.isSelected()){
              final GTreeAssistInput ftreeAssInput = new GTreeAssistInput();
              ftreeAssInput.setSource(qf.getDataSource());
              ftreeAssInput.setIsSetValueByExistingData(false);
              ftreeAssInput.setOnlyLeafCanBeSelected(true);
              ftreeAssInput.setIsNeedRight(false);
              ftreeAssInput.setBackground(Color.white);
              ftreeAssInput.setEditable(this.enable);
              ftreeAssInput.setEnabled(this.enable);
              ftreeAssInput.setTitle(qf.getName()+":");
              ftreeAssInput.setProportion(0.3f);
              ftreeAssInput.setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
              // Before the tree opens, its search condition is rebuilt from the values picked so
              // far; on failure a message is shown and the tree popup is hidden so no unfiltered
              // list appears.
              ftreeAssInput.getBtnInput().addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event){
                  try {
                    String sql = getEleCondSql(ftreeAssInput.getSource().toUpperCase());
                    if(coaDto!=null){
                      RelationUtil.changeTreeSearchCondition(ftreeAssInput,coaDto.getCoaDetail(),sql,ftreeAssInput.getSource().toUpperCase());
                    }else{
                      RelationUtil.changeTreeSearchCondition(ftreeAssInput,null,sql,ftreeAssInput.getSource().toUpperCase());
                    }
                    ftreeAssInput.validate();
                    ftreeAssInput.repaint();
                  } catch (Exception e1) {
                    e1.printStackTrace();
                    VoucherUILogic.getMessageBox("查询基础数据异常",e1.getMessage()).setVisible(true);
                    ftreeAssInput.getSelectTree().setVisible(false);
                  }
                }
              });
              // Focus on the editor runs the same filter refresh through validateTreeValues.
              ftreeAssInput.getEditor().addFocusListener(new FTreeAssistInputExtendFocusListener(ftreeAssInput));
              // Keyed by the source as given; later lookups use the upper-case form, so they find
              // the picker only when sources are stored in upper case.
              eleMap.put(qf.getDataSource(), ftreeAssInput);
              if(isFirstFlag){
                ftreeAssInput.setVisible(false);
                isFirstFlag=false;
              }
              rightContentPanel.add(ftreeAssInput,new TableConstraints(1, 50));
            }
          }
        }

      //设置单据编号
      String payBillNo = noBudgetPayService.getMaxBillNo(configDto.getConfig_code());
      // The full number is kept so getDetailData can rebuild it from the six digits shown; for
      // example a 9-character number keeps its first 3 characters as prefix.
      curBillNo = payBillNo;
      timeChooser.setValue(DateHandler.getToday());
      billNo.setText(payBillNo.substring(payBillNo.length()-6));
      // setFirstEleInfo must run after eleMap is rebuilt, since doFirstEleEvent looks up the
      // picker for qf.
      setFirstEleInfo();
      Map perCodeMap = new HashMap();
      // Only the fund classification id is passed, so the payer account is resolved purely from
      // the bill type.
      perCodeMap.put("AS", configDto.getAs_id());
      // Its setEmpty calls clear the whole bill, so every bill type change also clears the payee,
      // money, summary and pickers.
      setBacInfoByRelation(perCodeMap);
      rightContentPanel.updateUI();
    }
  }

  /**
   * 为树信息校验进行扩展、加入此监听器，增加值校验。
   *
   */
  private class FTreeAssistInputExtendFocusListener implements FocusListener{

      String eleCode = "";
      FTreeAssistInput aimTree = null;

      /**
       * The element code is captured once, so the listener keeps filtering by the picker's source
       * as it was at creation.
       */
      public FTreeAssistInputExtendFocusListener(FTreeAssistInput ta){
          aimTree = ta;
          eleCode = ta.getSource();
      }

      public void focusGained(FocusEvent e) {
          PayBillDetail.this.validateTreeValues(aimTree,eleCode);
      }

      public void focusLost(FocusEvent e) {}
}

  // Asks the relation service for the payer account chain under the given keys; the last entry is
  // taken as the account id. The account is filled only when its level number equals the chain
  // length, for example a chain of 3 ids with a level 3 account; otherwise, or when the call fails
  // and leaves the list null, the payer cells and id are cleared.
  private List setBacInfoByRelation(Map perCodeMap){
    List bacResult=null;
    try {
      bacResult = relationService.getRelation("BAC",Global.getSetId(),perCodeMap);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if(bacResult!=null){
      String chr_id=(String)bacResult.get(bacResult.size()-1);
      BACElementDto dto =(BACElementDto)elementService.findEleValue("","BAC",chr_id);
      if(dto.getLevel_num()==bacResult.size()){
        // setEmpty runs before the account is written, because it clears the "bac" cells too;
        // moving it after would erase the account just filled.
        setEmpty();
          sheet.getCellElement("bac").setValue(dto.getAccount_name());
          sheet.getCellElement("account_no").setValue(dto.getAccount_no());
          sheet.getCellElement("account_bank").setValue(dto.getBank_name());
          this.bac_account_id = dto.getChr_id();
      }else{
        sheet.getCellElement("bac").setValue("");
        sheet.getCellElement("account_no").setValue("");
        sheet.getCellElement("account_bank").setValue("");
        this.bac_account_id = "";
        setEmpty();
        }
    }else{
        sheet.getCellElement("bac").setValue("");
        sheet.getCellElement("account_no").setValue("");
        sheet.getCellElement("account_bank").setValue("");
        this.bac_account_id = "";
        // Only this branch also clears the first element cell, though setEmpty on the next line
        // clears it again.
        sheet.getCellElement("elevalue").setValue("");
        setEmpty();
    }
    return bacResult;
  }

  private void initPanel() {
    // Left side holds the header panel above the grid, right side the scrollable picker panel; the
    // two are joined by a horizontal split.
    setBackground(Color.white);
    setLayout(new BorderLayout());
    //添加表格头部信息panel
    JPanel headPanel=new JPanel();
    headPanel.setLayout(new BorderLayout());
    headPanel.add(createHeadPanel(), BorderLayout.NORTH);
    //添加左边sheet
    JPanel newLeftPanel=new JPanel();
    newLeftPanel.setLayout(new BorderLayout());
    JPanel leftPanel=new JPanel();
    leftPanel.setLayout(new BorderLayout());
    leftPanel.add(jWorkSheet, BorderLayout.CENTER);
    newLeftPanel.add(headPanel, BorderLayout.NORTH);
    newLeftPanel.add(leftPanel, BorderLayout.CENTER);
    //添加右边
    JPanel rightPanel=new JPanel();
    rightContentPanel.removeAll();
    rightContentPanel.setLayout(new RowPreferedLayout(60));
    rightPanel.setLayout(new BorderLayout());
    scrollPane = new JScrollPane(rightContentPanel);
    // The scroll pane's preferred size keeps the right side narrow, while the content panel's
    // preferred height of 600 lets many pickers scroll.
    scrollPane.setPreferredSize(new Dimension(80, 400));  //设置右边的panel的大小
    rightContentPanel.setPreferredSize(new Dimension(60, 600));
    rightPanel.add(scrollPane, BorderLayout.CENTER);
    //使用分割panel将左右两部分分割并添加
    splitPane = new FSplitPane();
    splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setLeftComponent(newLeftPanel);
    splitPane.setRightComponent(rightPanel);
    splitPane.setDividerLocation(810);
    add(splitPane, BorderLayout.CENTER);
    setPreferredSize(new Dimension(696,200));
  }

  //初始化第一个单据模板 放在panel左边
  private void initSheet(){
    // Builds the grid with fixed size and no headers, so only the designed bill cells are shown;
    // setEveryCellSize runs before the cells are added so spans land on sized rows and columns.
    sheet = new WorkSheet();
    jWorkSheet = new JWorkSheet(sheet);
    sheet.getReportSettings().setOrientation(1);
    jWorkSheet.setColumnHeaderVisible(false);
    jWorkSheet.setRowHeaderVisible(false);
    jWorkSheet.setColumnEndless(false);
    jWorkSheet.setRowEndless(false);
    jWorkSheet.getGrid().setCellDragable(false);
    // Removes the grid's key bindings other than copy, so keys reach the listeners added in
    // addListener.
    ReportUtil.removeInputMapExceptCopy(jWorkSheet);
    setEveryCellSize(); //设置每个单元格的大小
    addCellElement(this.sheet);
  }

  /**
   * 创建表格标头
   * @return JPanel
   */
  private JPanel createHeadPanel() {
    // Lays out the header row from left to right: the continuous-input box, bill title, date
    // chooser, bill type combo and bill number, with blank white FPanels as spacers whose widths
    // come from the TableConstraints.
    JPanel titlePanel = new JPanel();
    FPanel tempTitle = new FPanel();
    timeChooser.setPreferredSize(new Dimension(5, 30));
    billTypes.setPreferredSize(new Dimension(5, 60));
    billTypes.setProportion(0.3f);
    rowLayout.setRowHeight(20);
    tempTitle.setBackground(Color.white);
    // Resets this panel's layout to BorderLayout; initPanel has already set the same layout, so
    // the split pane added later still goes to the centre.
    this.setLayout(new BorderLayout());
    titlePanel.setLayout(rowLayout);
    billName.setText("拨款单");
    billName.setTitleFont("宋体",Font.BOLD,20);
    titlePanel.add(conInput, new TableConstraints(1, 70, false, true));
    titlePanel.add(tempTitle, new TableConstraints(1, 30, false, true));
    titlePanel.add(billName, new TableConstraints(1, 100, true, true));
    tempTitle = new FPanel();
    tempTitle.setBackground(Color.white);
    titlePanel.add(tempTitle, new TableConstraints(1, 50, false, true));
    tempTitle = new FPanel();
    tempTitle.setBackground(Color.white);
    titlePanel.add(tempTitle, new TableConstraints(1, 80, false, true));
    titlePanel.add(timeChooser, new TableConstraints(1, 60, false, true));
    tempTitle = new FPanel();
    tempTitle.setBackground(Color.white);
    timeChooser.setBackground(Color.white);
    titlePanel.add(tempTitle, new TableConstraints(1, 140, false, true));
    titlePanel.add(billTypes, new TableConstraints(1, 60, false, true));
    billTypes.setBackground(Color.white);
    tempTitle = new FPanel();
    tempTitle.setBackground(Color.white);
    titlePanel.add(tempTitle, new TableConstraints(1, 150, false, true));
    titlePanel.add(new JLabel("第"), new TableConstraints(1, 10, false, true));
    titlePanel.add(billNo, new TableConstraints(1, 43, false, true));
    titlePanel.add(afterNo, new TableConstraints(1, 10, false, true));
    billNo.setBackground(Color.white);
    conInput.setBackground(Color.white);
    titlePanel.setBackground(Color.white);
    return titlePanel;
  }

  /**
   * 初始化单据，填充基本的数值
   */
  private void initBillDetail(){
        
    // Fills billTypeSet and the combo model from billTypeList, then shows the next bill number for
    // whatever the combo selects first.
    timeChooser.setValue(DateHandler.getToday());
    for (int i = 0; billTypeList!=null&&i < billTypeList.size(); i++) {
      GlConfigManage manageDto = (GlConfigManage) billTypeList.get(
          i);
      NoBudgetPayConfigDTO configDto
          = (NoBudgetPayConfigDTO) manageDto.getObject();
      // A repeated config code replaces the earlier map entry but still adds a second combo entry.
      billTypeSet.put(configDto.getConfig_code(), configDto);
      // For two types with codes A and B and names Alpha and Beta the model becomes
      // "A#Alpha+B#Beta+".
      bill_type_combo += configDto.getConfig_code() + "#" +
                                              configDto.getConfig_name() + "+";
    }
    if (!bill_type_combo.equals("")) {
      billTypes.setRefModel(bill_type_combo);
    }
    // The combo selection is null when no model was set, so no bill number is fetched in that
    // case.
    FComboBoxItem accTypeName = (FComboBoxItem) billTypes.getSelectedItem();
    if(accTypeName!=null){
      String configCode =  (String)accTypeName.getValue();
      String payBillNo = noBudgetPayService.getMaxBillNo(configCode);
      curBillNo = payBillNo;
      // The service value must have at least six characters, or substring throws.
      billNo.setText(payBillNo.substring(payBillNo.length()-6));
    }
  }

  //添加单元格
  private void addCellElement(WorkSheet sheet) {
    //付款账户
    CellElement cell1 = new CellElement(0, 0, 1, 4, "付款账户");
    // Cells are created as (column, row, spans, text); labels take odd positions and the named
    // value cells beside them are what the rest of the class reads and writes by name.
    cellList.add(cell1);
    //单元格左右居中、上下居中设置
    ReportTool.setCellVerticalAndCenter(cell1);
    CellElement cell2 = new CellElement(1, 0, 2, 1, "全   称： ");
    ReportTool.setCellValueLocation(cell2, 0);
    CellElement cell21 = new CellElement(3, 0, 3, 1, "");
    cell21.setName("bac");
    ReportTool.setCellValueLocation(cell21, 2);
    cellList.add(cell2);
    cellList.add(cell21);
    // Payer name is required; account number and bank are not in validCellList, so checkIsInputAll
    // does not check them.
    validCellList.add(cell21);
    CellElement cell3 = new CellElement(1, 1, 2, 1, "账   户：");
    ReportTool.setCellValueLocation(cell3, 0);
    CellElement cell31 = new CellElement(3, 1, 3, 1, "   ");
    cell31.setName("account_no");
    ReportTool.setCellValueLocation(cell31, 2);
    cellList.add(cell3);
    cellList.add(cell31);
    CellElement cell4 = new CellElement(1, 2, 2, 2, "开 户 银 行：");
    ReportTool.setCellValueLocation(cell4, 0);
    CellElement cell41 = new CellElement(3, 2, 3, 2, "   ");
    cell41.setName("account_bank");
    ReportTool.setCellValueLocation(cell41, 2);
    cellList.add(cell4);
    cellList.add(cell41);
    //收款单位：
    CellElement cell5 = new CellElement(6, 0, 1, 4, "收款账户");
    ReportTool.setCellVerticalAndCenter(cell5);
    cellList.add(cell5);
    CellElement cell61 = new CellElement(7, 0, 2, 1, "全   称：");
    ReportTool.setCellValueLocation(cell61, 0);
    CellElement cell62 = new CellElement(7, 1, 2, 1, "账   户：");
    ReportTool.setCellValueLocation(cell62, 0);
    CellElement cell63 = new CellElement(7, 2, 2, 2, "开 户 银 行：");
    ReportTool.setCellValueLocation(cell63, 0);
    cellList.add(cell61);
    cellList.add(cell62);
    cellList.add(cell63);
    CellElement cell71 = new CellElement(9, 0, 3, 1, "");
    cell71.setName("payee_account_name");  //收款账户名称
    ReportTool.setCellValueLocation(cell71, 2);
    CellElement cell72 = new CellElement(9, 1, 3, 1, "");
    cell72.setName("payee_account_no");  //账号
    ReportTool.setCellValueLocation(cell72, 2);
    CellElement cell73 = new CellElement(9, 2, 3, 2, "");
    cell73.setName("payee_account_bank");
    ReportTool.setCellValueLocation(cell73, 2);
    cellList.add(cell71);
    cellList.add(cell72);
    cellList.add(cell73);
    // Only the payee name is required among the payee cells.
    validCellList.add(cell71);

    //拨款金额
    CellElement cell8 = new CellElement(0, 4, 1, 2, "拨款金额");
    ReportTool.setCellValueLocation(cell8, 0);
    cellList.add(cell8);
    CellElement cell81 = new CellElement(1, 4, 2, 1, "人 民 币 ");
    cell81.setName("rmb");
    ReportTool.setCellValueLocation(cell81, 0);
    CellElement cell83 = new CellElement(1, 5, 2, 1, "( 大 写 )");
    cell83.setName("daxie");
    ReportTool.setCellValueLocation(cell83, 0);
    cellList.add(cell81);
    cellList.add(cell83);
    CellElement cell82 = new CellElement(3, 4, 6, 2, "");
    // Receives the amount in Chinese capital form, written by the property listener and by the set
    // methods.
    cell82.setName("chinese");
    ReportTool.setCellValueLocation(cell82, 2);
    cellList.add(cell82);
    //拨款金额（小写）
    
    CellElement cell10 = new CellElement(9,4,3,1,"金 额（ 小 写 ）");
    ReportTool.setCellValueLocation(cell10, 0);
    CellElement cell11 = new CellElement(9, 5, 3, 1, "");
    // Column 9, row 5: addListener and addCellForSheet also identify this cell by these
    // coordinates, so moving it needs those checks changed too.
    cell11.setName("pay_money");
    CellGUIAttr attr=cell11.getCellGUIAttr();
     if(attr==null){
       attr=new CellGUIAttr();
     }
     NumberCellEditorDef numberCell=new NumberCellEditorDef();
     // The editor limits input to 12 integer and 2 decimal digits, and the format shows 1234.5 as
     // 1,234.50.
     numberCell.setMaxDecimalLength(2);//设置最大小数长度
     numberCell.setMaxIntegerLength(12);//设置最大整数长度
     attr.setCellEditorDef(numberCell);
     cell11.setCellGUIAttr(attr);
     DecimalFormat nf = new DecimalFormat("#,##0.00");
     cell11.setStyle(cell11.getStyle().deriveFormat(nf));
    ReportTool.setCellValueLocation(cell11, 4);   
    cellList.add(cell10);
    cellList.add(cell11);
    //用途
    CellElement cell12 = new CellElement(0, 6, 1, 1, "用途");
    ReportTool.setCellValueLocation(cell12, 0);
    CellElement cell13 = new CellElement(1, 6, 6, 1, "");
    cell13.setName("summary");  //用途类型规定
    ReportTool.setCellValueLocation(cell13, 2);
    cellList.add(cell12);
    cellList.add(cell13);
    validCellList.add(cell13);
    //  设置提示信息，按键盘F2可以选择用途信息
    CellGUIAttr guiAttr= cell13.getCellGUIAttr();
    // A tooltip is set whether or not the cell already has GUI attributes.
    if(guiAttr==null){
      guiAttr=new CellGUIAttr();
      guiAttr.setTooltipText("按键盘F2可以选择用途.");
      cell13.setCellGUIAttr(guiAttr);
    }else{
      cell13.getCellGUIAttr().setTooltipText("按键盘F2可以选择用途.");
    }
    //动态生成的要素
    CellElement cell14 = new CellElement(7, 6, 2, 1, "");
    ReportTool.setCellValueLocation(cell14, 0);
    // Label and value of the first selected element field, filled by setFirstEleInfo and the
    // element dialogs.
    cell14.setName("elename");
    cellList.add(cell14);
    CellElement cell15 = new CellElement(9,6,3,1,"");
    cell15.setName("elevalue");
    ReportTool.setCellValueLocation(cell15, 2);
    cellList.add(cell15);

    //将单元格放入sheet
    addCellForSheet();

    //添加事件监听
    addListener();
    
  }

  private void addListener() {
    // Mouse and key listeners are registered both per named cell and on the grid itself, so the
    // per-cell handlers receive the grid's events.
    final Grid grid = jWorkSheet.getGrid();
    grid.setSupportCellEditorDef(true);
    PayMouseListener mouseListener=new PayMouseListener(jWorkSheet);
    addMouseListenerForEveryCell(mouseListener);
    grid.addMouseListener(mouseListener);
    
    PayKeyListener keyListener=new PayKeyListener(jWorkSheet);
    addKeyListenerForEveryCell(keyListener);
    grid.addKeyListener(keyListener);
    
    // Any property change while the money cell (9, 5) is selected rewrites the capital-form
    // amount.
    grid.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent evt) {
        CellSelection selection = jWorkSheet.getCellSelection();
        if (selection.getColumn() == 9 && selection.getRow() == 5) {
          String value = "";
          String chinese = "";
          CellElement cell= sheet.getCellElement("pay_money");
          CellElement cellChina= sheet.getCellElement("chinese");
          // The value goes through BigDecimal so the text has no grouping commas; for -1234.50 the
          // sign is cut off and "负" is put in front of the converted digits.
          if(cell.getValue()!=null&&!cell.getValue().equals("")){
                                            value =
                                            new StringBuffer().append(new
                                            BigDecimal(cell.getValue().
                                            toString())).append("").toString();
          }
          // An empty money cell leaves the capital-form cell unchanged.
          if (value == null || value.trim().equals(""))
            return;
          String newValue="";
          newValue = value.replaceAll(",","");
          if(newValue.indexOf("-")==0){
            chinese = "负";
            newValue = newValue.substring(1);
          }
          else{
            chinese = "";
          }
          chinese+=ReportTool.numtochinese(newValue);
          cellChina.setValue(chinese);
          jWorkSheet.repaint(10);
       }
       if (selection.getColumn() == 1 && selection.getRow() == 6) {

          
            CellElement cell= sheet.getCellElement("summary");
            String value= new StringBuffer().append(cell.getValue()).append("").toString();
        if(!value.equals("")){
        }
      }
    }
    });
  }
  
  // Double-click handlers open the selection dialogs; payee name and payer name also respond in
  // batch mode, the other cells only when enable is true.
  private void addMouseListenerForEveryCell(PayMouseListener mouseListener){
    final CellElement cell1 = sheet.getCellElement("payee_account_name");
    mouseListener.addCellListener(cell1, new MouseAdapter() {
        public void mouseClicked(final MouseEvent en) {
          if (!enable&&!isBatchFlag) {
            return;
          }
          if (en.getClickCount() == 2) {
            doEnEvent(cell1);
          }
        }
      });
    
    final CellElement acccountNoCell = sheet.getCellElement("payee_account_no");
    mouseListener.addCellListener(acccountNoCell, new MouseAdapter() {
        public void mouseClicked(final MouseEvent en) {
          if (!enable) {
            return;
          }
          if (en.getClickCount() == 2) {
            doAccountEvent(acccountNoCell);
          }
        }
      });
    
    final CellElement cell2 = sheet.getCellElement("bac");
    mouseListener.addCellListener(cell2, new MouseAdapter() {
        public void mouseClicked(final MouseEvent en) {
          if (!enable&&!isBatchFlag) {
            return;
          }
          if (en.getClickCount() == 2) {
            doBacEvent(cell2);
          }
        }
      });
    
    final CellElement cell15 = sheet.getCellElement("elevalue");
    mouseListener.addCellListener(cell15, new MouseAdapter() {
        public void mouseClicked(final MouseEvent en) {
          if (!enable) {
            return;
          }
          if (en.getClickCount() == 2) {
            doFirstEleEvent(cell15);
          }
        }
      });
    final CellElement cellSummary = sheet.getCellElement("summary");
    mouseListener.addCellListener(cellSummary, new MouseAdapter() {
        public void mouseClicked(final MouseEvent en) {
          if (!enable){
            return;
          }
          if (en.getClickCount() == 2) {
            doSummaryEvent(cellSummary);
          }
        }
      });
  }
  
  // Keyboard shortcuts mirror the double-clicks: space on payer and payee names, F2 on the purpose
  // cell and Enter on the element value cell, all only when enable is true.
  private void addKeyListenerForEveryCell(PayKeyListener keyListener){
    final CellElement cell = sheet.getCellElement("bac");
    keyListener.addKeyListener(cell, new KeyAdapter() {
        public void keyPressed(final KeyEvent ev) {
          if (!enable) {
            return;
          }
          if (ev.getKeyCode() == KeyEvent.VK_SPACE) {
            doBacEvent(cell);
          }
        }
      });
    final CellElement cell2 = sheet.getCellElement("payee_account_name");
    keyListener.addKeyListener(cell2, new KeyAdapter() {
        public void keyPressed(final KeyEvent ev) {
          if (!enable) {
            return;
          }
          if (ev.getKeyCode() == KeyEvent.VK_SPACE) {
            doEnEvent(cell2);
          }
        }
      });
    final CellElement cellSummary = sheet.getCellElement("summary");
    keyListener.addKeyListener(cellSummary, new KeyAdapter() {
        public void keyPressed(final KeyEvent en) {
          if (!enable) {
            return;
          }
          if (en.getKeyCode() == KeyEvent.VK_F2) {
            doSummaryEvent(cellSummary);
          }
        }
      });
    final CellElement cell15 = sheet.getCellElement("elevalue");
    keyListener.addKeyListener(cell15, new KeyAdapter() {
        public void keyPressed(final KeyEvent en) {
          if (!enable) {
            return;
          }
          if (en.getKeyCode() == KeyEvent.VK_ENTER) {
            doFirstEleEvent(cell15);
          }
        }
      });
  } 
  
  /**
   * 添加单元格
   */
  private void addCellForSheet() {
    // Adds every built cell to the sheet in list order with the same font; the three amount cells
    // get partial borders so they read as one block, the rest get full borders.
    for (int i = 0; i < cellList.size(); i++) {
      CellElement cell = (CellElement) cellList.get(i);
      sheet.addCellElement(cell);
      ReportTool.setCellFontSetting(cell,"宋体",Font.BOLD,15);
      if(cell.getName()!=null&&cell.getName().equals("rmb")){
        ReportTool.isOrSetCellLineAndLoaction(cell,0,true,false,true,false);
      } else if(cell.getName()!=null&&cell.getName().equals("daxie")){
        ReportTool.isOrSetCellLineAndLoaction(cell,0,false,true,true,false);
      }else if(cell.getName()!=null&&cell.getName().equals("chinese")){
        ReportTool.isOrSetCellLineAndLoaction(cell,-1,true,true,false,true);
      } else{
        ReportTool.setCellLine(cell);  //设置单元格边框
      }
      //设置是否可编辑
          if((cell.getColumn()==9&&cell.getRow()==5)||(cell.getName()!=null&&cell.getName().equals("summary"))){
              //保持可编辑状态
          } else {
              // All cells other than the money cell and the purpose cell are made read-only; their
              // values come from dialogs or code.
              ReportTool.setCellEditable(cell,false);  
          }
    }
  }

  /**
   * 设置每个单元格的大小，至此基本框架完
   */
  private void setEveryCellSize(){
    //设置列宽
    for(int i = 0; i < 12; i++){
      // Twelve columns of 58 give the grid a width of 696, the panel's preferred width.
      sheet.setColumnWidth(i, ORIGIN_CLO);
    }
    // Rows 2 to 5 get half height (35 / 2 = 17 with integer division) and rows 0, 1 and 6 full
    // height.
    for(int j = 0; j < 7; j++){
      if(j==2||j==3||j==4||j==5){
        sheet.setRowHeight(j, ORIGIN_ROW/2);
      }else{
        sheet.setRowHeight(j, ORIGIN_ROW);
      }
    }
  }

  /**
   * 获取(x,y)坐标
   * @param cell
   * @return
   */
  private Point getControlLocation(CellElement cell) {
    // Computes a dialog position from this panel's screen position using uniform sizes: x adds
    // column × 58 and y adds row × 35 + 40, less 70 from row 5 on. For the payer cell (3, 0) that
    // is x + 174, y + 40; for the money cell (9, 5) it is x + 522, y + 145.
    Point panelPoint = this.getLocationOnScreen();
    int x = panelPoint.x;
    int y = panelPoint.y;
    int cellCloumn = cell.getColumn();
    int cellRow = cell.getRow();
    Point newPoint;
    if(cellRow>=5){
      newPoint = new Point(x + cellCloumn * ORIGIN_CLO,
                           y + cellRow * ORIGIN_ROW-70+40);
    }else{
      newPoint = new Point(x + cellCloumn * ORIGIN_CLO,
                           y + cellRow * ORIGIN_ROW+40);
    }
    return newPoint;
  }

  /**
   * 是否能够进行编辑
   * @param bool
   */
  public void configEnable(boolean bool) {
    // Bill type and bill number stay disabled whatever the flag; only the date, money, purpose and
    // pickers follow it, and enable gates the grid listeners.
    conInput.setVisible(bool);
    billTypes.setEnabled(false);
    timeChooser.setEnabled(bool);
    billNo.setEnabled(false);
    billNo.setEditable(false);
    ReportTool.setCellEditable(sheet.getCellElement("pay_money"),bool);
    ReportTool.setCellEditable(sheet.getCellElement("summary"),bool);
    //动态生成的要素编辑设置
        if (!eleMap.isEmpty()){
          Iterator iterator = this.eleMap.values().iterator();
          while(iterator.hasNext()){
            FTreeAssistInput treeInput = (FTreeAssistInput)iterator.next();
            treeInput.setEnabled(bool);
            treeInput.setEditable(bool);
          }
        }
    this.enable = bool;
  }

  public void configTimeEnable(boolean bool){
    // Unlike configEnable, this leaves the enable field and the grid cells untouched.
    timeChooser.setEnabled(bool);
    conInput.setVisible(bool);
    billTypes.setEnabled(bool);
  }

  public void batchConfigEnable(boolean flag) {
    // The grid cells follow the flag, but the pickers are always disabled here, and isBatchFlag
    // becomes true.
    ReportTool.setCellEditable(sheet.getCellElement("payee_account_name"), flag);
    ReportTool.setCellEditable(sheet.getCellElement("payee_account_no"), flag);
    ReportTool.setCellEditable(sheet.getCellElement("payee_account_bank"), flag);
    ReportTool.setCellEditable(sheet.getCellElement("elevalue"), flag);
    ReportTool.setCellEditable(sheet.getCellElement("summary"),flag);
    ReportTool.setCellEditable(sheet.getCellElement("pay_money"),flag);
    //动态生成的要素编辑设置
        if (!eleMap.isEmpty()){
          Iterator iterator=eleMap.values().iterator();
          while(iterator.hasNext()){
          FTreeAssistInput treeInput = (FTreeAssistInput)iterator.next();
          treeInput.setEditable(false);
          treeInput.setEnabled(false);
        }
      }
    this.enable = flag;
    this.isBatchFlag=true;
    conInput.setVisible(false);
    billNo.setEnabled(false);
    billNo.setEditable(false);
  }


  /**
   * 设置详细信息
   * @param billXml XMLData
   */
  public void setInfo(XMLData billXml) {
    // Fills the grid from a stored bill's XML fields; pay_money must be a String, with grouping
    // commas stripped before the capital-form conversion.
    if (billXml == null) {
      return;
    }
    sheet.getCellElement("bac").setValue(billXml.get("bac_name"));
    sheet.getCellElement("account_no").setValue(billXml.get("clear_account_no"));
    sheet.getCellElement("account_bank").setValue(billXml.get("clear_account_bank"));

    sheet.getCellElement("payee_account_name").setValue(billXml.get("payee_account_name"));
    sheet.getCellElement("payee_account_no").setValue(billXml.get("payee_account_no"));
    sheet.getCellElement("payee_account_bank").setValue(billXml.get("payee_account_bank"));

    String money = (String) billXml.get("pay_money");
    sheet.getCellElement("pay_money").setValue(money);
    sheet.getCellElement("chinese").setValue(ReportTool.
                                             numtochinese(money.replaceAll(",", "")));
    sheet.getCellElement("summary").setValue(billXml.get("pay_summary_name"));
    
    sheet.getCellElement("").setValue(billXml.get("_name"));
    this.repaint();
  }

  public void setEmpty(){
    // Clears the cells and the unit code and id; en_name, bac_account_id and payee_account_id keep
    // their values.
    sheet.getCellElement("bac").setValue("");
    sheet.getCellElement("account_no").setValue("");
    sheet.getCellElement("account_bank").setValue("");
    sheet.getCellElement("payee_account_name").setValue("");
    sheet.getCellElement("payee_account_no").setValue("");
    sheet.getCellElement("payee_account_bank").setValue("");
    
    sheet.getCellElement("pay_money").setValue("");
    sheet.getCellElement("chinese").setValue("");
    sheet.getCellElement("summary").setValue("");
    
    sheet.getCellElement("elevalue").setValue("");
    this.en_code = "";
    this.en_id = "";
    // Pickers are cleared on both value and text, since getEleData reads the text and the relation
    // filter reads the value.
    Iterator keyIt = eleMap.keySet().iterator();
    while(keyIt.hasNext()){
      String key = (String) keyIt.next();
      FTreeAssistInput treeInput =(FTreeAssistInput) this.eleMap.get(key);
      treeInput.setValue("");
      treeInput.setText("");
    }
    this.repaint();
  }

  /**
   * 判断单据中必填的数据是否都已录入
   * @return boolean
   */
  public boolean checkIsInputAll() {
    // Checks in order: required cells, money present and non-zero, bill number of exactly six
    // digits, and a number within 1 and the current maximum; the first failure shows a message and
    // returns false.
    for (int i = 0; i < this.validCellList
                         .size(); i++) {
      if (((CellElement) this.validCellList.get(
          i)).getValue() == null ||
          ((CellElement) this.validCellList.get(
              i)).getValue().equals("")) {
        PlatformTools.showFailDialog(
            new StringBuffer().append("单据中的“").append(validCellCNName.
                get(((CellElement)
                     validCellList.get(i)).
                    getName())).append("”必须录入！").toString());
        return false;
      }
    }
    if (sheet.getCellElement("pay_money").getValue() == null || sheet.getCellElement("pay_money")
                       .getValue() == "") {
      PlatformTools.showFailDialog("单据中的金额不能为空！");
      return false;
    }
    if (sheet.getCellElement("pay_money")
        .getValue() != null && !sheet.getCellElement("pay_money")
        .getValue().equals("")) {
    // The money value must parse as a number, and a value of 0 or 0.00 is refused.
    money = new BigDecimal(sheet.getCellElement("pay_money")
                   .getValue().toString());
    if (money.doubleValue() == 0) {
      PlatformTools.showFailDialog("单据中的金额不能为零！");
      return false;
    }
    }
    int iBillNo=0;
    if(billNo.getText().length()!=6){
      DialogUtil.showMessageBox("请输入6位的编码.");
      return false;
    }
    // The maximum is fetched again, so the check uses the number current at save time.
    String payBillNo = noBudgetPayService.getMaxBillNo
                       (configDto.getConfig_code());
    try{
      iBillNo = new Integer(this.billNo.getText()).intValue();
    }catch(Exception e){
      DialogUtil.showMessageBox("请输入数值.");
      return false;
    }
    // Leading zeros are ignored: "000045" becomes 45 and is accepted only if the current maximum
    // is 45 or more; "000000" fails the lower bound.
    int maxBillNo = new Integer(payBillNo.substring(payBillNo.length()-6)).intValue();
    if(iBillNo>maxBillNo){
         DialogUtil.showMessageBox(new StringBuffer().append("超过了最大单号:").append(payBillNo).append(".").toString());
      return false;
    }
    if(iBillNo<=0){
      PlatformTools.showFailDialog("拨款单的单号不能小于0.");
      return false;
    }
    if(iBillNo>999999){
      PlatformTools.showFailDialog("拨款单的单号不能大于999999.");
      return false;
    }
    return true;
  }

  // Exposes the required cells and their display names under "cellList" and "cellName".
  public Map getCellMap(){
    Map cellMap=new HashMap();
    cellMap.put("cellList",this.validCellList);
    cellMap.put("cellName",this.validCellCNName);
    return cellMap;
  }

  // Needs a budget unit chosen first; accounts are filtered to those whose owner code starts with
  // the unit code or is null, and whose type is 62 or 69.
  private void doAccountEvent(final CellElement cell){
    if(en_code==null||en_code.equals("")){
      DialogUtil.showMessageBox("请选择收款人单位.");
      return ;
    }
          String condSql = getEleCondSql("PAYEE_ACCOUNT");
          List accountList=null; 
          try {
            accountList=elementService.findEleByCondition("","PAYEE_ACCOUNT",condSql+"   and (owner_code like '"+this.en_code+"%' or (owner_code is null)) and (account_type ='62' or account_type ='69') ");
          } catch (Exception e) {
            e.printStackTrace();
          }
          // When no account matches, the dialog is not opened and the payee cells stay as they
          // were.
          if(accountList==null||accountList.size()==0){
            DialogUtil.showMessageBox("请维护当前单位的账户.");
            jWorkSheet.repaint(10);
            return;
          }
          ShowEleTreeDialog eleTree=
            new ShowEleTreeDialog(new Object[] {
              "PAYEE_ACCOUNT",
          		"收款人帐户",
              condSql+"  and  (owner_code like '"+this.en_code+"%' or (owner_code is null)) and (account_type ='62' or account_type ='69') "
          }, getControlLocation(cell), "2");
       if (!eleTree.getIsOk()) {
          return;
         }
       // Result order for this dialog: [0] account number, [1] name, [2] bank, [3] id.
       String[] result = eleTree.getData();
       if (result != null&&eleTree.getIsOk()) {
         sheet.getCellElement("payee_account_name").setValue(result[1]); 
         sheet.getCellElement("payee_account_no").setValue(result[0]);
         sheet.getCellElement("payee_account_bank").setValue(result[2]);
         this.payee_account_id = result[3];
       }
       jWorkSheet.repaint(10);
  }

  // In batch mode the chosen units become rows of the payee table; otherwise one unit is chosen
  // and its payee account filled in when it has exactly one.
  private void doEnEvent(final CellElement cell){
    if(isBatchFlag){
      String condSql = getEleCondSql("EN");
      ShowEleTreeDialog eleTree=
                new ShowEleTreeDialog(new Object[] {"EN",
                                      "预算单位",
                                      condSql}, getControlLocation(cell),"1",isBatchFlag,payBillTbl.getData());
      if (!eleTree.getIsOk()) {
        return ;
      }
    List allLeafData = eleTree.getSelectedData();
    List receiptEn = new ArrayList();
      // Each selected unit becomes one table row; its account is filled only when exactly one
      // account matches, as in the single path.
      for(int i =0;allLeafData!=null&&i<allLeafData.size();i++){
        XMLData data = (XMLData)allLeafData.get(i);
        NoBudgetPayDTO payDTO  = new NoBudgetPayDTO();
        payDTO.setEn_id((String)data.get("chr_id"));
        CommonElementDto commonDto  =elementService.findEleValue("","EN",payDTO.getEn_id());
        String accountConSql = getEleCondSql("PAYEE_ACCOUNT");
        List accountList=null;
            try {
              accountList=elementService.findEleByCondition("","PAYEE_ACCOUNT",accountConSql+"   and (owner_code like '"+commonDto.getChr_code()+"%' or (owner_code is null)) and (account_type ='62' or account_type ='69') ");
            } catch (Exception e) {
              e.printStackTrace();
            }
        if(accountList!=null&&accountList.size()==1){
          PayeeAccountDTO payAeeccountDto = (PayeeAccountDTO)accountList.get(0);
          payDTO.setReceipt_account_bank(payAeeccountDto.getBank_name());
          payDTO.setReceipt_account_no(payAeeccountDto.getAccount_no());
          payDTO.setReceipt_account_name(payAeeccountDto.getChr_name());
          payDTO.setReceipt_account_id(payAeeccountDto.getChr_id());
        }
        // The receipt name carries the unit id, not its name.
        payDTO.setReceipt_name((String)data.get("chr_id"));
        
        try {
          XMLData xmldata  =PropertiesUtil.getData(payDTO);
          receiptEn.add(xmldata);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if(payBillTbl!=null){
        // Replaces all table rows with the new selection rather than appending.
        payBillTbl.setData(receiptEn);
        payBillTbl.updateUI();
      }
    }else{
      String condSql = getEleCondSql("EN");
    ShowEleTreeDialog eleTree =
              new ShowEleTreeDialog(new Object[] {"EN",
                                        "预算单位",
                                        condSql}, getControlLocation(cell),"1");
    if (!eleTree.getIsOk()) {
      return ;
    }
    // Result order for the unit dialog: [0] id, [1] code, [2] name.
    String[] result = eleTree.getData();
    if (result != null && eleTree.getIsOk()) {
      final String code = result[1];
      final String name = result[2];
      final String id = result[0];
      this.en_code = code;
      this.en_name = name;
      this.en_id = id;
      cell.setValue(result[2]);
      FTreeAssistInput treeInput = (FTreeAssistInput)eleMap.get("EN");
      if(treeInput!=null){
        treeInput.setValue(en_id);
        treeInput.setText(new StringBuffer().append(this.en_code).append(" ").append(en_name).toString());
      }
      // Account number and bank are cleared because they belonged to the previous unit; the name
      // cell keeps the unit name just set.
      sheet.getCellElement("payee_account_no").setValue("");
      sheet.getCellElement("payee_account_bank").setValue("");
    }
    // The account lookup runs with the current unit code even when the dialog returned no data, so
    // an earlier unit's single account can be refilled.
    String accountConSql = getEleCondSql("PAYEE_ACCOUNT");
    List accountList= null;
    try {
      accountList=elementService.findEleByCondition("","PAYEE_ACCOUNT",accountConSql+"   and (owner_code like '"+this.en_code+"%' or (owner_code is null)) and (account_type ='62' or account_type ='69') ");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if(accountList!=null&&accountList.size()==1){
      PayeeAccountDTO payAeeccountDto = (PayeeAccountDTO)accountList.get(0);
      sheet.getCellElement("payee_account_no").setValue(payAeeccountDto.getAccount_no());
      sheet.getCellElement("payee_account_name").setValue(payAeeccountDto.getChr_name());
      sheet.getCellElement("payee_account_bank").setValue(payAeeccountDto.getBank_name());
        this.payee_account_id = payAeeccountDto.getChr_id();
      }
      // When the first element field is the unit itself, its cell is filled from the unit and
      // locked, so it can't differ from the payee unit.
      if(qf!=null&&qf.getDataSource().toLowerCase().equals("en")){
        sheet.getCellElement("elevalue").setValue(new StringBuffer().append(this.en_code).append(" ").append(this.en_name).toString());
        FTreeAssistInput treeInput = (FTreeAssistInput)eleMap.get(qf.getDataSource().toUpperCase());
        treeInput.setValue(en_id);
        treeInput.setText(new StringBuffer().append(this.en_code).append(" ").append(this.en_name).toString());
        ReportTool.setCellEditable(sheet.getCellElement("elevalue"),false);
      }
    jWorkSheet.repaint(10);
    }
  }

  public void setPayBillTable(FTable payBillTbl){
    this.payBillTbl = payBillTbl;
  }

  // Result order for the payer dialog: [0] name, [1] account number, [2] bank, [3] id; the id is
  // kept for saving and relation filtering.
  private void doBacEvent(CellElement cell){
    String conSql = "";
    conSql = getEleCondSql("BAC");
    ShowEleTreeDialog eleTree =
            new ShowEleTreeDialog(new Object[] {"BAC",
                                      "付款账户",
                                      conSql}, getControlLocation(cell),"0");
    if (!eleTree.getIsOk()) {
      return ;
    }
    String[] result = eleTree.getData();
    if (result != null&&eleTree.getIsOk()) {
      sheet.getCellElement("bac").setValue(result[0]);
      sheet.getCellElement("account_no").setValue(result[1]);
      sheet.getCellElement("account_bank").setValue(result[2]);
      this.bac_account_id = result[3];
    }
    jWorkSheet.repaint(10);
  }

  // Does nothing until setFirstEleInfo has picked a field; the chosen value is written as "code
  // name" both to the cell and to the hidden picker that getEleData reads.
  private void doFirstEleEvent(CellElement cell){
    if(qf==null){
      return ;
    }
    String conSql = "";
    conSql = getEleCondSql(qf.getDataSource());
    ShowEleTreeDialog eleTree =
        new ShowEleTreeDialog(new Object[] {qf.getDataSource().toUpperCase(),
                              qf.getName(),
                              conSql}, getControlLocation(cell),"1");
    if (!eleTree.getIsOk()) {
      return ;
    }
   String[] result = eleTree.getData();
   if (result != null) {
     final String id = result[0];
     final String code = result[1];
     final String name = result[2];
     sheet.getCellElement("elevalue").setValue(new StringBuffer().append(code).append(" ").append(name).toString());
     FTreeAssistInput treeInput = (FTreeAssistInput)eleMap.get(qf.getDataSource().toUpperCase());
     treeInput.setValue(id);
     treeInput.setText(new StringBuffer().append(code).append(" ").append(name).toString());
     jWorkSheet.repaint(10);
   }
  }

  private void doSummaryEvent(CellElement cell){
    // Only the first result entry is used; a cancelled dialog leaves the purpose unchanged.
    SummaryTreeDialog  summaryTree= new SummaryTreeDialog(getControlLocation(cell));
    String[] result = summaryTree.getData();
    if (result != null) {
      sheet.getCellElement("summary").setValue(result[0]);
    }
  }
  // Chooses the first selected element field as qf and labels the "elename" cell with its name;
  // with a null or empty list qf becomes null and the label is cleared.
  private void setFirstEleInfo(){
    if(configDto!=null){
      List eleList = configDto.getBill_show_elements();
      if(eleList==null||eleList.isEmpty()){
        qf = null;
        CellElement cell = sheet.getCellElement("elename");
        cell.setValue("");
        jWorkSheet.repaint(10);
      }else{
        //取第一个选中的要素
        for(int i = 0; i < eleList.size(); i++){
          // If the list has entries but none are selected, qf and the label keep their previous
          // values.
          QueryField temp = (QueryField)eleList.get(i);
          if(temp.isSelected()){
            qf = temp;
            final CellElement cell = sheet.getCellElement("elename");
            cell.setValue(new StringBuffer().append(qf.getName()).append(":").toString());
            return;
          }
          jWorkSheet.repaint(10);
        }
      }

  }
  }
  
  public void setBillTypeList(List list){
    this.billTypeList = list;
  }

  public NoBudgetPayDTO getDetailData(){
    // Builds the bill to save from the grid, the header and the pickers into the reused payDto;
    // null cells leave the matching DTO fields as they were.
    CellElement bacCell = sheet.getCellElement("bac");
    CellElement accountCell = sheet.getCellElement("account_no");
    CellElement bankCell = sheet.getCellElement("account_bank");

    CellElement payeeNameCell = sheet.getCellElement("payee_account_name");
    CellElement payeeNoCell = sheet.getCellElement("payee_account_no");
    CellElement payeeBankCell = sheet.getCellElement("payee_account_bank");

    CellElement payMoneyCell = sheet.getCellElement("pay_money");
    CellElement summaryCell = sheet.getCellElement("summary");
    payDto.setSt_id(Global.getSetId());
    // Joins the stored prefix with the six digits on screen: curBillNo "PB000123" and typed
    // "000120" give "PB000120".
    String bill_no = new StringBuffer().append(curBillNo.substring(0,curBillNo.length()-6)).append(billNo.getText()).toString();
    payDto.setBill_no(bill_no);
    payDto.setPrint_bill_id("");
    payDto.setPrint_bill_no("");
    payDto.setPrint_date("");
    payDto.setBill_date((String)timeChooser.getValue());
    payDto.setPay_account_id(this.bac_account_id);
    if(bacCell.getValue()!=null){
      payDto.setPay_account_name((String)bacCell.getValue());
    }
    if(accountCell.getValue()!=null){
      payDto.setPay_account_no((String)accountCell.getValue());
    }
    if(bankCell.getValue()!=null){
      payDto.setPay_account_bank((String)bankCell.getValue());
    }
    // configDto must be set, which needs at least one bill type.
    payDto.setBill_type(this.configDto.getConfig_code());
    payDto.setReceipt_account_id(this.payee_account_id);
    if(payeeNoCell.getValue()!=null){
      payDto.setReceipt_account_no((String)payeeNoCell.getValue());
    }
    if(payeeNameCell.getValue()!=null){
      payDto.setReceipt_account_name((String)payeeNameCell.getValue());
    }
    if(payeeBankCell.getValue()!=null){
      payDto.setReceipt_account_bank((String)payeeBankCell.getValue());
    }
    if(payMoneyCell.getValue()!=null){
      // Money passes through a double before becoming a BigDecimal.
      payDto.setBill_money(new BigDecimal(NumberUtil.toDouble(payMoneyCell.getValue().toString())));
    }
    if(summaryCell.getValue()!=null){
      payDto.setSummary(summaryCell.getValue().toString());
    }
    payDto.setRg_code(Global.getCurrRegion());
    // Element ids, codes and names are copied onto the DTO last, so they replace earlier values
    // under the same property names.
    PlatformTools.copyProperties(payDto,getEleData());
    return payDto;
  }

  private XMLData getEleData(){
    // For each picker, puts "<source>_id", "_code" and "_name" with the source lower-cased, for
    // example en_id, en_code, en_name.
    XMLData  eleData = new XMLData();
    Iterator keyIt = eleMap.keySet().iterator();
        while(keyIt.hasNext()){
          String key = (String) keyIt.next();
          FTreeAssistInput treeInput = (FTreeAssistInput) eleMap.get(key);
          String text = treeInput.getText();
          if(text!=null&&!text.trim().equals("")){
            // Text is expected as "code name", the form the dialogs write; "001 Office" gives code
            // 001 and name Office, and only the first word after the code is kept as the name.
            String[] content = text.split(" ");
            eleData.put(new StringBuffer().append(key.toLowerCase()).append("_id").toString(),treeInput.getValue());
            eleData.put(new StringBuffer().append(key.toLowerCase()).append("_code").toString(),content[0]);
            eleData.put(new StringBuffer().append(key.toLowerCase()).append("_name").toString(),content[1]);
          }else{
            // Empty pickers still put empty strings so the copy clears those properties.
            eleData.put(new StringBuffer().append(key.toLowerCase()).append("_id").toString(),"");
            eleData.put(new StringBuffer().append(key.toLowerCase()).append("_code").toString(),"");
            eleData.put(new StringBuffer().append(key.toLowerCase()).append("_name").toString(),"");
          }

        }
    return eleData;
  }

  private void initEleData(NoBudgetPayDTO payDto,CellElement eleValueCell){
    // Clears every picker and the element value cell; startFlag is true on every pass, so the cell
    // is cleared once per picker.
    Iterator keyIt = eleMap.keySet().iterator();
     boolean startFlag = true;
     while(keyIt.hasNext()){
       String key = (String) keyIt.next();
       FTreeAssistInput treeInput = (FTreeAssistInput) eleMap.get(key);
       treeInput.setValue("");
       treeInput.setText("");
       if(startFlag){
         eleValueCell.setValue("");
       }
     }
  }

  // Reads each picker's id, code and name from the DTO through JavaBean getters named after the
  // lower-cased source, e.g. getEn_id for "EN", and shows them as "code name".
  private void setEleData(NoBudgetPayDTO payDto,CellElement eleValueCell){
    try {
      Iterator keyIt = eleMap.keySet().iterator();
      boolean startFlag = true;
      while(keyIt.hasNext()){
        String key = (String) keyIt.next();
        FTreeAssistInput treeInput = (FTreeAssistInput) eleMap.get(key);
        PropertyDescriptor pdId = new PropertyDescriptor(new StringBuffer().append(key.toLowerCase()).append("_id").toString(), payDto.getClass());
        PropertyDescriptor pdcode = new PropertyDescriptor(new StringBuffer().append(key.toLowerCase()).append("_code").toString(), payDto.getClass());
        PropertyDescriptor pdName = new PropertyDescriptor(new StringBuffer().append(key.toLowerCase()).append("_name").toString(), payDto.getClass());
        Object objectId=pdId.getReadMethod().invoke(payDto,null);
        Object objectCode=pdcode.getReadMethod().invoke(payDto,null);
        Object objectName=pdName.getReadMethod().invoke(payDto,null);
        treeInput.setValue(objectId);
        // An id equal to "" leaves the picker text empty; other ids show code and name even when
        // those are null.
        if(objectId==""){
          treeInput.setText("");
        }else{
          treeInput.setText(new StringBuffer().append(objectCode).append(" ").append(objectName).toString());
        }
        // Only the first key in insertion order, the hidden first picker, writes the element value
        // cell.
        if(startFlag){
          eleValueCell.setValue(new StringBuffer().append(objectCode).append(" ").append(objectName).toString());
          
        }
        startFlag = false;
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }

  }



  // Replaces the DTO that getDetailData later fills and returns.
  public void setDetailData(NoBudgetPayDTO payDto){
    this.payDto = payDto;
  }

  public String getCoa_id(){
    // These getters need a selected bill type; with configDto null they throw.
    return this.configDto.getCoa_id();
  }

  public FComboBox getBillTypeCombo(){
    return billTypes;
  }

  public String getConfig_code(){
    return configDto.getConfig_code();
  }

  public Map getBillTypeSet(){
    return billTypeSet;
  }

  public void  hidenEle(){
    splitPane.setLeftShow(true);
  }

  public boolean getIsConInput(){
    // The check box value must be a Boolean.
    return ((Boolean)this.conInput.getValue()).booleanValue();
  }

  public void setConInput(boolean isConInput){
    this.conInput.setValue(new Boolean(isConInput));
  }

  public void setConInputDetail(NoBudgetPayDTO payDto){
    // Prepares the next bill in continuous input: copies the payer, payee, money and purpose of
    // the given bill, fetches a new bill number, keeps its date and clears the element pickers.
    this.payDto = payDto;
    CellElement bacCell = sheet.getCellElement("bac");
    CellElement accountCell = sheet.getCellElement("account_no");
    CellElement bankCell = sheet.getCellElement("account_bank");

    CellElement payeeNameCell = sheet.getCellElement("payee_account_name");
    CellElement payeeNoCell = sheet.getCellElement("payee_account_no");
    CellElement payeeBankCell = sheet.getCellElement("payee_account_bank");

    CellElement payMoneyCell = sheet.getCellElement("pay_money");
    CellElement summaryCell = sheet.getCellElement("summary");
    CellElement eleValueCell = sheet.getCellElement("elevalue");
    bacCell.setValue(payDto.getPay_account_name());
    this.bac_account_id = payDto.getPay_account_id();
    accountCell.setValue(payDto.getPay_account_no());

    bankCell.setValue(payDto.getPay_account_bank());
    payeeNameCell.setValue(payDto.getReceipt_account_name());
    payeeNoCell.setValue(payDto.getReceipt_account_no());
    payeeBankCell.setValue(payDto.getReceipt_account_bank());
    this.payee_account_id = payDto.getReceipt_account_id();
  // A zero amount leaves the money cell empty so the next amount must be entered; otherwise 1500
  // becomes the Double 1500.0 and "1500.0" is converted to capital form.
  if (payDto.getBill_money().doubleValue()==0){
      payMoneyCell.setValue(null);
      sheet.getCellElement("chinese").setValue("");
  } else{
  payMoneyCell.setValue(new Double(payDto.getBill_money().toString()));
  sheet.getCellElement("chinese").setValue(ReportTool.
                                           numtochinese(new Double(payDto.getBill_money().toString()).toString().
                                                        replaceAll(",", "")));
}
    summaryCell.setValue(payDto.getSummary());
    //初始化动态生成的要素信息
    eleValueCell.setValue("");
    //以下为表格自动填充的内容；
    this.setMaxBillNo(); 
    // Must follow setMaxBillNo, which does not touch the date, so the previous bill's date is
    // kept.
    timeChooser.setValue(payDto.getBill_date());
    this.initEleData(payDto,eleValueCell);
    this.updateUI();
  }

 /**
  * 导入单据时设置单据的详细信息
  * @param payDto
  */
  public void setInputDetail(NoBudgetPayDTO payDto){
    // Loads an imported bill as it is, keeping its own bill number and filling the pickers from
    // its element fields.
    this.payDto = payDto;
    CellElement bacCell = sheet.getCellElement("bac");
    CellElement accountCell = sheet.getCellElement("account_no");
    CellElement bankCell = sheet.getCellElement("account_bank");

    CellElement payeeNameCell = sheet.getCellElement("payee_account_name");
    CellElement payeeNoCell = sheet.getCellElement("payee_account_no");
    CellElement payeeBankCell = sheet.getCellElement("payee_account_bank");

    CellElement payMoneyCell = sheet.getCellElement("pay_money");
    CellElement summaryCell = sheet.getCellElement("summary");
    CellElement eleValueCell =  sheet.getCellElement("elevalue");
    bacCell.setValue(payDto.getPay_account_name());
    this.bac_account_id = payDto.getPay_account_id();
    accountCell.setValue(payDto.getPay_account_no());

    bankCell.setValue(payDto.getPay_account_bank());
    payeeNameCell.setValue(payDto.getReceipt_account_name());
    payeeNoCell.setValue(payDto.getReceipt_account_no());
    payeeBankCell.setValue(payDto.getReceipt_account_bank());
    this.payee_account_id = payDto.getReceipt_account_id();

    if (payDto.getBill_money().doubleValue()==0){
      payMoneyCell.setValue(null);
      sheet.getCellElement("chinese").setValue("");
    } else{
      payMoneyCell.setValue(new Double(payDto.getBill_money().toString()));
      sheet.getCellElement("chinese").setValue(ReportTool.
                                                 numtochinese(payDto.getBill_money().toString().replaceAll(",", "")));
    }
    summaryCell.setValue(payDto.getSummary());
    //初始化动态生成的要素信息
    eleValueCell.setValue("");
    //以下为表格自动填充的内容；
    this.curBillNo = payDto.getBill_no();
      // The imported number must have at least six characters; its last six go on screen and the
      // whole is kept as curBillNo.
      billNo.setText(curBillNo.substring(curBillNo.length()-6));
    timeChooser.setValue(payDto.getBill_date());
    //初始化动态生成的要素信息
    this.setEleData(payDto,eleValueCell);
  }

  /**
   * 此方法为拨款单批量导入 --当前账户信息
   * @param batchDto
   */
  public void setBatchDetail(NoBudgetPayBatchDTO batchDto){
        // Sets only the payer account and date from a batch header, keeping the account id for
        // saving; an empty date becomes today.
        CellElement bacCell = sheet.getCellElement("bac");
        CellElement accountCell = sheet.getCellElement("account_no");
        CellElement bankCell = sheet.getCellElement("account_bank");
          bacCell.setValue(batchDto.getPay_account_name());
          this.bac_account_id = batchDto.getPay_account_id();
          accountCell.setValue(batchDto.getPay_account_no());
        
        bankCell.setValue(batchDto.getPay_account_bank());
        if(!batchDto.getBill_date().equals("")){
          timeChooser.setValue(batchDto.getBill_date());
        }else{
            timeChooser.setValue(DateHandler.getToday());
        }
  }

  private void initCNMap(){
      // Also names cells that are not in validCellList; only names of required cells appear in
      // messages.
      validCellCNName.put("bac", "付款账户名称");
      validCellCNName.put("summary", "用途");
      validCellCNName.put("payee_account_name", "收款账户");
      validCellCNName.put("payee_account_no", "收款账号");
      validCellCNName.put("payee_account_bank", "收款开户银行");
      validCellCNName.put("account_no", "付款账户账号");
      validCellCNName.put("account_bank", "付款账户开户银行");

  }

  public void setMaxBillNo(){
    // Fetches the next number for the type selected in the combo, not for configDto, and does
    // nothing when nothing is selected.
    FComboBoxItem accTypeName = (FComboBoxItem) billTypes.getSelectedItem();
    if(accTypeName!=null){
      String configCode =  (String)accTypeName.getValue();
      String payBillNo = noBudgetPayService.getMaxBillNo(configCode);
      curBillNo = payBillNo;
      billNo.setText(payBillNo.substring(curBillNo.length()-6));
    }
  }
  
  public void modifySpecial(boolean isEnable){
    // Lets the date and bill number be edited together, for example when modifying an existing
    // bill.
    this.timeChooser.setEnabled(isEnable);
    this.billNo.setEnabled(isEnable);
    this.billNo.setEditable(isEnable);
  }
  /**
   * 为指定的树生成范围条件, 用途同getEleCondSql(), 区别在于本方法中必须为树指定eleCode.
   *
   * @param aimTree
   * @param eleCode
   */
  private void validateTreeValues(FTreeAssistInput aimTree, String eleCode){
      // A null picker is ignored; otherwise the condition is rebuilt from current values and
      // passed with the chart of accounts detail, or null when none is found, and errors are shown
      // the same way as in the picker button listener.
      if(null != aimTree){
          try {
              String sql = getEleCondSql(eleCode);
              CoaDto coaDto = getCurCoaDto();
              if(coaDto!=null){
                  RelationUtil.changeTreeSearchCondition(aimTree,coaDto.getCoaDetail(),sql,aimTree.getSource().toUpperCase());
              }else{
                  RelationUtil.changeTreeSearchCondition(aimTree,null,sql,aimTree.getSource().toUpperCase());
              }
              aimTree.validate();
              aimTree.repaint();
          } catch (Exception e1) {
              e1.printStackTrace();
              VoucherUILogic.getMessageBox("查询基础数据异常",e1.getMessage()).setVisible(true);
              aimTree.getSelectTree().setVisible(false);
          }
      }
  }

  private CoaDto getCurCoaDto(){
      // Queries the chart of accounts service on every call, by the coa id of the current bill
      // type.
      CoaDto coaDto = null;
      if(configDto!=null){
          coaDto = ((ICoaOperService)BusinessFactory.getCoaService()).getCoabyID(configDto.getCoa_id());
      }
      return coaDto;
  }

  /**
   * 获取元素控制范围
   * @param eleCode 元素代码
   */
  private String getEleCondSql(String eleCode) {
      // Falls back to " and is_deleted = 0" when no bill type is set or building the condition
      // fails; the error is shown and the fallback returned.
      String sql = " and is_deleted = 0";
      try {
          // With related values already picked, the condition comes from those relations;
          // otherwise it comes from the fund classification id. The control level is taken from
          // the chart of accounts, or -1 when none is found.
          Map map = getEleMapInfo(eleCode);
          if(configDto!=null){
              CoaDto coaDto = getCurCoaDto();
              if(coaDto!=null){
                  if(map!=null&&!map.isEmpty()){
                      sql = RelationUtil.getRelationCondition(eleCode, map,RelationUtil.getControlLevel(coaDto.getCoaDetailList(),eleCode));
                  }else{
                      sql = RelationUtil.disposeBsAndInBsType(eleCode,configDto.getAs_id(),RelationUtil.getControlLevel(coaDto.getCoaDetailList(),eleCode));
                  }
              }else{
                  if(map!=null&&!map.isEmpty()){
                      sql = RelationUtil.getRelationCondition(eleCode, map,-1);
                  }else{
                      sql = RelationUtil.disposeBsAndInBsType(eleCode,configDto.getAs_id(),-1);
                  }
              }
          }
      } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(Global.mainFrame, e.getMessage());
      }
      return sql.toString();
  }

  /**
   * 获取元素控制范围映射 利用basedoc自动映射来控制余下的元素选择
   */
  private Map getEleMapInfo(String eleCode) throws Exception {
    // Builds the relation keys for an element in insertion order, including only fields that the
    // relation service lists as having priority for it.
    IRelation relations = (IRelation) BusinessFactory.getRelationService();
      //获取元素的优先级控制信息
      String priCode = relations.getPerFieldNames(eleCode, Global.getSetId());
      // A trailing comma lets each key be tested as "NAME," even when it is last: "AS,EN" becomes
      // "AS,EN," and "EN," is found.
      priCode = new StringBuffer().append(priCode).append(",").toString();
    Map relationCond =new LinkedHashMap();

    // configDto must be set here; an empty fund classification id is left out.
    if(!this.configDto.getAs_id().equals("")&&priCode.indexOf("AS,")!=-1){
      //按照款项分类
      relationCond.put("AS",this.configDto.getAs_id());
    }
    CellElement payeeNoCell = sheet.getCellElement("payee_account_no");
    // The payee key is added whenever the account number cell is non-null, even if empty, and it
    // uses the stored payee account id.
    if(payeeNoCell.getValue()!=null&&priCode.indexOf("PAYEE_ACCOUNT,")!=-1){
      relationCond.put("PAYEE_ACCOUNT", payee_account_id);//按照收款账户过滤关系
    }
    if(en_id!=null&&!en_id.equals("")&&priCode.indexOf("EN,")!=-1){
      relationCond.put("EN", this.en_id);//按照预算单位过滤关系
    }
    if(bac_account_id!=null&&!bac_account_id.equals("")&&priCode.indexOf("BAC,")!=-1){
      relationCond.put("BAC", bac_account_id);//按照付款账户过滤关系
    }
    Object[] keys = this.eleMap.keySet().toArray();
    FTreeAssistInput tree = null;
    CommonElementDto dto = null;
    for(int i =0;i<keys.length;i++){
      // Each picker whose value resolves to an element adds its own key; a picker with source "EN"
      // or "BAC" replaces the entry added above with its own value.
      if(eleMap.get(keys[i]) instanceof FTreeAssistInput){
        tree = (FTreeAssistInput)eleMap.get(keys[i]);
        //取到要素的basedoc自动映射后的主码
        dto = elementService.findEleValue(Global.getSetId(), tree.getSource(), (String)tree.getValue());
        if(dto!=null && priCode.indexOf(new StringBuffer().append(tree.getSource().toUpperCase()).append(",").toString())!=-1){
          relationCond.put(tree.getSource(), (String)DataTools.formatNull(tree.getValue()));
        }
      }
    }
    // The result is empty when nothing is picked, which makes getEleCondSql use the fund
    // classification condition.
    return relationCond;
  }
}
