/*
 * Swing panel for entering and checking a bookset's opening balances. It has a main table of
 * per-account amounts, a three-row totals grid above it, and a lower detail table for accounts
 * that carry accounting elements. initValue loads the rows and totals from the bookset business
 * service. Edits arrive either directly in leaf cells, where column macros roll each difference
 * into ancestor rows and the static totals, or in the detail table, whose rows countMoney sums
 * back into the selected main row. getData and saveData send the result back. The shared
 * RemainControlParamBean carries the selected row indexes, the current account and the live detail
 * table to the detail edit dialog. Cell editing, save, clear and carry-forward are refused while
 * the bookset is flagged as initialized or year-finished.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.bookset.remainmanage.dto.BeanList;
import com.milatec.gl.bookset.remainmanage.dto.GLRemain;
import com.milatec.gl.bookset.remainmanage.dto.UIAction;
import com.milatec.gl.bookset.remainmanage.ui.bean.RemainControlParamBean;
import com.milatec.gl.bookset.remainmanage.ui.uiinterface.IRemainView;
import com.milatec.gl.bookset.remainmanage.ui.util.RemainUiUtil;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.base.ui.table.BeanTableModel;
import com.milatec.gl.core.base.ui.table.CellMacro;
import com.milatec.gl.core.base.ui.table.GTable;
import com.milatec.gl.core.base.ui.table.TableUtils;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.SimplePrintUtil;
import com.milatec.gl.core.util.io.ExportData;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

@SuppressWarnings("unchecked")
public class UIPanelRemain extends JPanel implements IRemainView {

  private static final long serialVersionUID = 1L;
  // 信息录入面板
  private JPanel panelDataEditor = new JPanel();
  // 已选总数面板
  private JPanel panelSelected = new JPanel();
  // 期初数表格
  private GTable st = new GTable(REMAIN_COLUMNS, COLUMN_CTRL_CELL);
  private JPanel panel = new JPanel();

  /**
   * ButtonListenser chooses its action by comparing each button's trimmed action command to fixed
   * strings such as "刷新" and "读取上年结余", so these buttons and that listener must agree on those
   * strings.
   */
  private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");
  private FButton buttonCompute = CustomButton.getToolButton("试算/bsxpz.gif");
  private FButton buttonSave = CustomButton.getToolButton("保存/save.gif");
  private FButton buttonReview = CustomButton.getToolButton("预览/preview.gif");
  private FButton buttonClear = CustomButton.getToolButton("清空/qingkong.gif");
  private FButton buttonLeadOut = CustomButton.getToolButton("导出/out.gif");
  private FButton buttonLastYearMoney = CustomButton.getToolButton("引入/recmsg.gif",
      "读取上年结余");
  private JTextField txtSelected = new JTextField();
  private FToolBar toolbar = new FToolBar();
  private JPanel panelTotal = new JPanel();
  private Dimension sizeTotal = new Dimension(650, 40);
  private JPanel panelLabel = new JPanel();
  private Dimension sizeLabel = new Dimension(400, 40);
  /**
   * Fifteen captions laid out five per row by layoutLabel. Row one holds headers. Row two is the
   * debit-direction totals at indexes 6 to 9 (year-opening, cumulative debit, cumulative credit,
   * period-opening). Row three is the credit-direction totals at indexes 11 to 14. initValue and
   * the three macros rewrite exactly those indexes of label.
   */
  private String[] strLabel = {" ", "年初余额", "借方累计", "贷方累计", "期初余额", "借方合计",
      "0.00", "0.00", "0.00",
      "0.00", "贷方合计", "0.00",
      "0.00", "0.00", "0.00"};
  /**
   * Static, so all instances of this panel share one array; each construction replaces its entries
   * with new labels through createTotal.
   */
  private static JLabel[] label = new JLabel[15];
  private GridLayout layoutLabel = new GridLayout(0, 5);
  private IBookSetting bo = (IBookSetting) BusinessFactory
      .getIBookSetting();
  /**
   * Running totals for the summary grid, split by balance direction and static, so shared by all
   * instances. initValue seeds them from the server totals, and the three column macros adjust
   * them by each edit's difference. saveData compares the two period-opening totals to detect an
   * unbalanced entry.
   */
  static double totalDebBalance = 0.0;//借方累计年初余额
  static double totalDebDebMoney = 0.0;//借方累计借方发生额
  static double totalDebCreMoney = 0.0;//借方累计贷方发生额
  static double totalDebBalanceDate = 0.0;//借方累计期初余额
  static double totalCreBalance = 0.0;//贷方累计年初余额
  static double totalCreDebMoney = 0.0;//贷方累计借方发生额
  static double totalCreCreMoney = 0.0;//贷方累计贷方发生额
  static double totalCreBalanceDate = 0.0;//贷方累计期初余额
  static double oldValue = 0.0;//曾经的值
  static double newValue = 0.0;//当前的值
  Component parent = SwingUtilities.getWindowAncestor(this);
  IBookset bookset = (IBookset) BusinessFactory
      .getIBookset();
  /**
   * Replaced by the loaded bookset in createDataEditorPanel. Its start date decides whether the
   * cumulative columns are editable, and its code is written into each non-element record by
   * getData.
   */
  BooksetInfoDTO booksetDTO = new BooksetInfoDTO();
  /**
   * Supplies the initialized and year-finished flags and the element-relation switch. It is
   * queried afresh on every check rather than cached here.
   */
  IBooksetService booksetService = (IBooksetService)
      BusinessFactory.getOuterIBooksetService();

  /**
   * Builds the totals grid before createDataSelectedPanel wraps it, then the editor area (which
   * also builds the detail area) and the toolbar. Data loading and listeners follow layout so
   * initValue fills an already configured table. The bean receives this view and the main table
   * last, and the final enable check disables save, clear and carry-forward on a locked bookset.
   */
  public UIPanelRemain() {
    super(new BorderLayout());
    createTotal();
    createDataSelectedPanel();
    createDataEditorPanel();
    createToolBar();

    JPanel frame = new JPanel();
    add(toolbar, BorderLayout.NORTH);
    frame.setLayout(new BorderLayout());
    frame.add(panelDataEditor, BorderLayout.CENTER);
    add(frame, BorderLayout.CENTER);

    this.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY),
        BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    initValue();
    initDataOperator();
    initTableListener();

    ctrlBean.setView(this);
    ctrlBean.setCurrentEntriesTable(st);
    setViewEnabledBySetting();
  }

  /**********************************************************************
   * 通过账套设置设置界面是否可以编辑
   * 
   * @return
   **********************************************************************/
  private boolean setViewEnabledBySetting() {
    // Locked when either flag is "1"; any other value, including null, leaves the view editable.
    // Besides returning the state, this toggles the save, clear and carry-forward buttons, so each
    // caller (isCellEditable, every button press, the detail refresh) also refreshes those
    // buttons.
    boolean result = true;
    if ("1".equals(booksetService.getBooksetInfoDTO()
        .getIsInitialized())
        || "1".equals(booksetService.getBooksetInfoDTO()
            .getIsYearFinished())) {
      result = false;
    } else {
      result = true;
    }
    buttonSave.setEnabled(result);
    buttonClear.setEnabled(result);
    buttonLastYearMoney.setEnabled(result);
    return result;
  }

  /**********************************************************************
   * 创建期初数选择面板
   **********************************************************************/
  private void createDataSelectedPanel() {
    txtSelected.setPreferredSize(new Dimension(160, 12));

    panelSelected.setLayout(new BorderLayout());
    // Wraps panelTotal, which createTotal must already have filled, as the constructor's call
    // order ensures.
    panelSelected.add(panelTotal, BorderLayout.CENTER);
    panelSelected.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(0, 5, 5, 5),
      BorderFactory.createTitledBorder(
        BorderFactory.createMatteBorder(1, 1, 1, 1,
          Color.GRAY), "期初数")));
  }

  /**********************************************************************
   * 创建合计期初数面板
   **********************************************************************/
  private void createTotal() {
    panelLabel.setLayout(layoutLabel);
    panelLabel.setSize(sizeLabel);
    // Creates a new label per caption; setSize asks for 40 pixels per caption character, e.g. a
    // four-character caption asks for 160 by 25.
    for (int i = 0; i < strLabel.length; i++) {
      label[i] = new JLabel();
      label[i].setText(strLabel[i]);
      label[i].setSize(strLabel[i].length() * 40, 25);
      panelLabel.add(label[i]);
    }
    panelTotal.setLayout(new BorderLayout());
    panelTotal.add(panelLabel, BorderLayout.CENTER);
    panelTotal.setSize(sizeTotal);
    panelTotal.setBorder(
        BorderFactory.createEmptyBorder(0, 15, 10, 10));
  }

  /**********************************************************************
   * 创建数据编辑面板
   **********************************************************************/
  private void createDataEditorPanel() {
    // A failed bookset load is only printed, leaving the default DTO in place for the start-date
    // check below and for the bookset code used by getData.
    try {
      booksetDTO = bookset.loadBookset(Global.getSetId());
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 设置表头样式
    CommonRenderHeader rh = null;
    // 设置表格样式
    SubTableModel stm = new SubTableModel(st);

    // Gives every column the same bordered, centred header renderer.
    for (int i = 0; i < st.getColumnCount(); i++) {
      rh = new CommonRenderHeader();
      st.getColumnModel().getColumn(i).setHeaderRenderer(rh);
    }
    //    设置表体内容样式
    CommonCellRender ch = new CommonCellRender();
    NumberCellRender nr = new NumberCellRender();
    IsDebitCellRender dc = new IsDebitCellRender();

    st.setModel(stm);
    // Renderers are bound by column index: 0 code, 1 name, 2 balance direction, 3 year-opening
    // balance, 4 cumulative debit, 5 cumulative credit, 6 period-opening balance, 7 element name.
    // Text columns use the striped plain renderer, amount columns the right-aligned number
    // renderer, and column 2 shows the direction word.
    st.addCellRenderer(ch, -1, 0);
    st.addCellRenderer(ch, -1, 1);
    st.addCellRenderer(dc, -1, 2);
    st.addCellRenderer(ch, -1, 7);
    st.addCellRenderer(nr, -1, 3);
    st.addCellRenderer(nr, -1, 4);
    st.addCellRenderer(nr, -1, 5);
    st.addCellRenderer(nr, -1, 6);

    st.setRowHeight(22);
    //    期初余额只能修改叶级明细数据
    BalanceCellEditor bce = new BalanceCellEditor();
    // The year-opening column always gets an editor. isCellEditable treats a GTable cell as
    // editable only where an editor is registered, so columns left without one stay read-only.
    st.setCellEditor(-1, 3, bce);
    //    账套不是从年初启用时才能修改借贷累计
    if (!new StringBuffer().append(Global.getSetYear())
        .append("-01-01").toString()
        .equals(booksetDTO.getStartDate())) {
      // When the bookset's start date differs from the first day of its year, for example a
      // mid-year start, cumulative debit and credit become enterable. The bean flag tells
      // countMoney and the detail table builder to handle those columns as well.
      ctrlBean.setDebCreMoneyEditable(true);
      st.setCellEditor(-1, 4, bce);
      st.setCellEditor(-1, 5, bce);
    } else {
      ctrlBean.setDebCreMoneyEditable(false);
    }
    //    单元格宏：修改金额后同步更新上级科目和表头合计
    BalanceDateMacro bdm = new BalanceDateMacro();
    // Column 6 is derived by BalanceDateMacro, while edits to columns 3, 4 and 5 pass through
    // macros that add the difference to ancestor rows and to the summary totals.
    st.setCellMacro(bdm, -1, 6);

    DebMacro dm = new DebMacro();
    st.setCellMacro(dm, -1, 4);

    CreMacro cm = new CreMacro();
    st.setCellMacro(cm, -1, 5);

    BalanceMacro bm = new BalanceMacro();
    st.setCellMacro(bm, -1, 3);

    // The detail panel must exist before the split pane takes it as its bottom component.
    createEntriesDetailsView();
    JScrollPane jsp = TableUtils.buildTableScrollPane(st);

    panel.setLayout(new BorderLayout());
    panel.add(jsp, BorderLayout.CENTER);

    JSplitPane splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    panelDataEditor.setLayout(new BorderLayout());
    panelDataEditor.add(panelSelected, BorderLayout.NORTH);
    panelDataEditor.add(splitPanel, BorderLayout.CENTER);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Divider at half the screen height, e.g. 384 pixels on a 768-pixel-high screen.
    splitPanel.setDividerLocation(
        new Double(screenSize.getHeight() * 0.5).intValue());
    splitPanel.setDividerSize(5);
    splitPanel.setTopComponent(panel);
    splitPanel.setBottomComponent(voucherDetailPanel);
  }

  /**********************************************************************
   * 创建工具栏
   **********************************************************************/
  private void createToolBar() {
    // 菜单样式
    toolbar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 2));
    toolbar.addControl(buttonRefresh);
    toolbar.addControl(buttonCompute);
    toolbar.addSeparator();
    toolbar.addControl(buttonSave);

    toolbar.addControl(buttonReview);
    toolbar.addControl(buttonClear);
    toolbar.addSeparator();
    toolbar.addControl(buttonLeadOut);
    toolbar.addControl(buttonLastYearMoney);

  }

  /**表格模型*/
  class SubTableModel extends BeanTableModel {
    /**
     * Model over a plain row list whose entries may be Maps or beans; each column's identifier is
     * used as the map key or bean property name. The column count follows the table's column model
     * rather than a column list of its own.
     */
    private static final long serialVersionUID = -2536527609955223891L;
    private List rows = null;
    private JTable table = null;

    public SubTableModel(JTable table) {
      super(table);
      this.table = table;
    }

    /** 取值*/
    public List getRows() {
      // Creates the list on first access so callers can add to it, while getRowCount still reports
      // 0 until a list exists.
      if (rows == null)
        rows = new ArrayList();
      return rows;
    }

    /** 赋值*/
    public void setRows(List rows) {
      this.rows = rows;
    }

    /** 是否可编辑*/
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      //      账套已初始化或者年结，则不能编辑
      if (!setViewEnabledBySetting()) {
        // A locked bookset makes every cell read-only; this check also re-toggles the toolbar
        // buttons on each call.
        return false;
      }
      // For a GTable, a cell is editable only if an editor was registered for it, e.g. column 3
      // through setCellEditor(-1, 3, ...).
      if (table instanceof GTable)
        return ((GTable) table).getMultiEditor().isEditorExist(rowIndex,
            columnIndex);
      else
        return super.isCellEditable(rowIndex, columnIndex);
    }

    /** 取得列数*/
    public int getColumnCount() {
      return table.getColumnCount();
    }

    /** 清除数据*/
    public void clear() {
      if (rows != null) {
        rows.clear();
      }
    }

    /** 取得行数*/
    public int getRowCount() {
      if (rows != null)
        return rows.size();
      else
        return 0;
    }

    /**修改指定行、列的数据*/
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      // For bean rows, BeanUtils converts the value to the property's type. Any failure is printed
      // and the cell keeps its old value.
      String propertyName = getPropertyName(columnIndex);
      Object object = getRowObject(rowIndex);
      try {
        if (object instanceof Map)
          ((Map) object).put(propertyName, value);
        else
          BeanUtils.setProperty(object, propertyName, value);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * 取得行、列指定处的数据
     * 
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      // Returns null when the property cannot be read, so renderers receive null for such cells.
      String propertyName = getPropertyName(columnIndex);
      Object object = getRowObject(rowIndex);
      try {
        if (object instanceof Map)
          return ((Map) object).get(propertyName);
        else
          return PropertyUtils.getProperty(object, propertyName);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    /**从期初数列表中取得指定行*/
    private Object getRowObject(int rowIndex) {
      // An unset list throws here, whereas getRowCount reports 0 for the same state.
      if (rows == null)
        throw new NullPointerException();
      else
        return rows.get(rowIndex);
    }

    /**
     * 取得指定列的列的属性名
     */
    private String getPropertyName(int columnIndex) {
      // Column identifiers are expected to be Strings; any other identifier fails this cast.
      return (String) table.getColumnModel().getColumn(columnIndex)
          .getIdentifier();
    }
  }

  /********************************************************************
   * 余额方向显示：0为贷，1为借
   *******************************************************************/
  class IsDebitCellRender extends CommonCellRender {

    private static final long serialVersionUID = 1L;
    // 是否显示借贷
    String name = "";

    public IsDebitCellRender() {
      super();
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // The base renderer applies text, striping and selection colours first; only the text and
      // alignment are then overridden.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
          row, column);

      // Flag "1" shows 借; every other value, "0" included, shows 贷, and the next step blanks a
      // null cell.
      if ("1".equals(value)) {
        name = "借";
      } else {
        name = "贷";
      }
      setText((value == null) ? "" : name);
      setHorizontalAlignment(SwingConstants.CENTER);
      setFont(new Font("宋体", 4, 13));

      return this;
    }
  }

  /***********************************************************
   * 普通单元格显示
   **********************************************************/
  class CommonCellRender extends JLabel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;
    /**未被点击时的前景色*/
    private Color unselectedForeground;
    /**未被点击时的背景色*/
    private Color unselectedBackground;

    public CommonCellRender() {
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      setText((value == null) ? "" : value.toString());
      setHorizontalAlignment(SwingConstants.LEFT);//左对齐
      setFont(new Font("宋体", 4, 13));

      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        // Unselected rows alternate by view row index, so row 0 is blue, row 1 yellow, row 2 blue
        // again.
        if (row % 2 == 0) {
          unselectedBackground = new Color(220, 255, 255);//淡蓝色
        } else {
          unselectedBackground = new Color(255, 255, 220);//淡黄色
        }
        // Foreground falls back to the table's own foreground while unselectedForeground is null.
        super.setForeground((unselectedForeground != null) ? unselectedForeground
            : table.getForeground());
        super.setBackground((unselectedBackground != null) ? unselectedBackground
            : table.getBackground());
      }
      return this;
    }
  }

  /*************************************************
   * 金额单元格显示
   *************************************************/
  class NumberCellRender extends JLabel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;
    /**未被点击时的前景色*/
    private Color unselectedForeground;
    /**未被点击时的背景色*/
    private Color unselectedBackground;
    // 数字参照模式
    private NumberRefModel refModel = new NumberRefModel(FormatManager
        .getDecimalNumberFormat());
    GTable table = null;

    public NumberCellRender() {
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // Keeps the table as a GTable, so this renderer can only be installed on GTable instances.
      this.table = (GTable) table;
      // Cell text is parsed into BigDecimal and formatted by the shared decimal format. The value
      // must be non-null for toString, and text that does not parse reaches the formatter as null.
      String text = refModel
          .getNameByValue(toValue(value.toString()));
      // 右对齐
      setHorizontalAlignment(SwingConstants.RIGHT);
      setText(text);
      setFont(new Font("宋体", 4, 13));

      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        if (row % 2 == 0) {
          unselectedBackground = new Color(220, 255, 255);//淡蓝色
        } else {
          unselectedBackground = new Color(255, 255, 220);//淡黄色
        }
        super.setForeground((unselectedForeground != null) ? unselectedForeground
            : table.getForeground());
        super.setBackground((unselectedBackground != null) ? unselectedBackground
            : table.getBackground());
      }
      return this;
    }

    /**
     * Parse failures return null instead of throwing.
     */
    protected Object toValue(String s) {
      BigDecimal decimal = null;
      try {
        decimal = new BigDecimal((String) s);
      } catch (NumberFormatException ex) {}
      return decimal;
    }
  }

  /*************************************************
   * 表头显示
   ************************************************/
  class CommonRenderHeader extends JLabel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    public CommonRenderHeader() {
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

      // Header cells get a 100 by 22 preferred size and a black border on their left and bottom
      // edges.
      setPreferredSize(new Dimension(100, 22));
      setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Color.BLACK));
      setText((value == null) ? "" : value.toString());
      setHorizontalAlignment(SwingConstants.CENTER);
      setFont(new Font("宋体", 4, 13));

      return this;
    }
  }

  /**
   * Editor for the amount columns 3 to 5 that refuses rows whose amounts are derived. Returning
   * null from getTableCellEditorComponent makes JTable.editCellAt decline to start editing. Parent
   * accounts take their amounts from their children, and rows with an element name in column 7
   * from the detail table, so only plain leaf rows open the decimal field.
   */
  class BalanceCellEditor extends AbstractCellEditor implements TableCellEditor {
    private static final long serialVersionUID = 1L;

    FDecimalField ff = new FDecimalField();

    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      // A null cell starts the field at "0.0" rather than empty.
      ff.setValue((value != null) ? value : "0.0");
      //期初余额只有叶子节点才能录入
      try {
        // Parent status is decided by UIAction.isFatherAs from the account code in column 0.
        String chr_code = table.getModel().getValueAt(row, 0).toString();
        //        上级科目不允许录入
        boolean result = UIAction.isFatherAs(chr_code);
        if (result)
          return null;
        if (table.getModel().getValueAt(row, 7) != null)
          return null;
        String ele_name = (String) table.getModel().getValueAt(
            row, 7);
        if (ele_name != null)
          return null;
      } catch (Exception e) {
        // Lookup failures are only printed, and editing then proceeds as for a leaf row.
        e.printStackTrace();
      }
      return ff.getEditor();
    }

    public Object getCellEditorValue() {
      // Returns whatever the decimal field holds when editing stops.
      return ((Object) ff.getValue());
    }
  }

  /**
   * Cell logic for column 6. Reading a cell recomputes the period-opening balance from the row's
   * GLRemain and writes it back, so the column follows the other three amounts. The fields are
   * scratch space reused on every call.
   */
  class BalanceDateMacro implements CellMacro {
    GLRemain r = null;
    double doubleBalanceDate = 0.0;//期初余额
    double doubleBalance;//年初余额
    double doubleDebMoney;//借方累计
    double doubleCreMoney;//贷方累计
    String debit = null;//余额方向

    public void setValue(JTable table, Object value, int rowIndex,
        int columnIndex) {
      // Writes go straight to the model with no recalculation.
      table.getModel().setValueAt(value, rowIndex, columnIndex);
    }

    public Object getValue(JTable table, int rowIndex, int columnIndex) {
      // The backing GLRemain is fetched by the same index as the view row, so table data and view
      // order must correspond.
      r = (GLRemain) ((GTable) table).getData().get(
          rowIndex);
      doubleBalanceDate = 0.0;
      doubleBalance = r.getBalance();
      doubleDebMoney = r.getDebMoney();
      doubleCreMoney = r.getCreMoney();
      debit = r.getIsDebit();
      // Debit rows: opening = debit + year balance - credit, e.g. 30 + 100 - 10 = 120. Credit
      // rows: credit + year balance - debit, e.g. 10 + 100 - 30 = 80. getIsDebit must be non-null,
      // and any value other than "1" or "0" writes nothing and returns "0.0".
      if (debit.equals("1")) {
        doubleBalanceDate = doubleDebMoney + doubleBalance - doubleCreMoney;
        ((GTable) table).setValueAt(String.valueOf(doubleBalanceDate),
            rowIndex, 6);
      } else if (debit.equals("0")) {
        doubleBalanceDate = doubleCreMoney + doubleBalance - doubleDebMoney;
        ((GTable) table).setValueAt(String.valueOf(doubleBalanceDate),
            rowIndex, 6);
      }
      return String.valueOf(doubleBalanceDate);
    }
  }

  // 借方累计宏控制类
  class DebMacro implements CellMacro {
    /**
     * Applies an edit of cumulative debit (column 4). Only when old and new amounts differ, it
     * adds the difference to the debit total of the row's direction, refreshes the affected
     * summary labels and adds the same difference to earlier rows whose code prefixes this one.
     * The edited cell is written last, so it ends at the entered value whatever the roll-up did to
     * it.
     */
    public void setValue(JTable table, Object value, int rowIndex,
        int columnIndex) {
      // A cleared cell counts as zero.
      if (value == null || "".equals(value)) {
        value = "0.00";
      }
      // These locals shadow the static oldValue and newValue fields.
      double oldValue = DataTools.todouble(((GTable) table).getModel()
          .getValueAt(rowIndex, columnIndex));
      double newValue = DataTools.todouble(value);
      String ele_code = (String) table.getModel().getValueAt(rowIndex, 0);
      NumberRefModel refModel = new NumberRefModel(FormatManager
          .getDecimalNumberFormat());
      double fatherValue = 0.0;
      if (oldValue != newValue) {
        GLRemain r = (GLRemain) ((GTable) table).getData().get(
            rowIndex);
        String debit = r.getIsDebit();
        // Debit-direction row: the debit-side opening total is rebuilt. E.g. balance 500, credit
        // 30, debit raised from 50 to 80 moves it from 520 to 550.
        if (debit.equals("1")) {
          totalDebDebMoney = totalDebDebMoney + newValue - oldValue;
          totalDebBalanceDate = totalDebBalance + totalDebDebMoney
              - totalDebCreMoney;
        } else if (debit.equals("0")) {
          totalCreDebMoney = totalCreDebMoney + newValue - oldValue;
          totalCreBalanceDate = totalCreBalance - totalCreDebMoney
              + totalCreCreMoney;
        }
        // Labels 7 and 9 sit in the debit row of the grid, labels 12 and 14 in the credit row.
        label[7].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalDebDebMoney))));// 借总借方累计
        label[9].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalDebBalanceDate))));// 借总期初余额
        label[12].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalCreDebMoney))));// 贷总借方累计
        label[14].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalCreBalanceDate))));// 贷总期初余额
        String tempEleCode = "";
        // Only rows up to the edited one are scanned, so ancestors must come before descendants,
        // as in a code-sorted list. The match is by prefix: editing 100101 from 0 to 50 adds 50 to
        // rows coded 1001 and 10 when present. The edited row also matches itself but is
        // overwritten afterwards.
        for (int i = 0; i <= rowIndex; i++) {
          tempEleCode = (String) table.getModel().getValueAt(i, 0);
          //当前行的父行累计金额改变
          if (ele_code.indexOf(tempEleCode) == 0) {//父级模糊查询
            //当前行的父行的金额
            fatherValue = DataTools.todouble(table.getModel()
                .getValueAt(i, columnIndex));
            //赋上父行合计后的值
            table.getModel().setValueAt(
                DataTools.toDouble(fatherValue + newValue - oldValue), i,
                columnIndex);
          }
        }
        table.repaint();
      }
      table.getModel().setValueAt(value, rowIndex, columnIndex);
    }

    /**
     * Reads pass straight through to the model.
     */
    public Object getValue(JTable table, int rowIndex, int columnIndex) {
      return table.getModel().getValueAt(rowIndex, columnIndex);
    }

    /**
     * Same parse-or-null helper as the class-level toValue.
     */
    protected Object toValue(String s) {
      BigDecimal decimal = null;
      try {
        decimal = new BigDecimal((String) s);
      } catch (NumberFormatException ex) {
      }
      return decimal;
    }
  }

  //贷方累计宏控制类
  class CreMacro implements CellMacro {
    /**
     * Mirror of DebMacro for cumulative credit (column 5). The difference moves the credit total
     * of the row's direction, labels 8 and 13 show the credit totals, labels 9 and 14 the opening
     * totals, and ancestor rows gain the same difference.
     */
    public void setValue(JTable table, Object value, int rowIndex,
        int columnIndex) {
      if (value == null || "".equals(value)) {
        value = "0.00";
      }
      double oldValue = DataTools.todouble(((GTable) table).getModel()
          .getValueAt(rowIndex, columnIndex));
      double newValue = DataTools.todouble(value);
      String ele_code = (String) table.getModel().getValueAt(rowIndex, 0);
      NumberRefModel refModel = new NumberRefModel(FormatManager
          .getDecimalNumberFormat());
      double fatherValue = 0.0;
      if (oldValue != newValue) {
        GLRemain r = (GLRemain) ((GTable) table).getData().get(
            rowIndex);
        String debit = r.getIsDebit();
        // Debit side: more credit lowers the opening. E.g. balance 500, debit 50, credit raised
        // from 30 to 50 moves it from 520 to 500.
        if (debit.equals("1")) {
          totalDebCreMoney = totalDebCreMoney + newValue - oldValue;
          totalDebBalanceDate = totalDebBalance + totalDebDebMoney
              - totalDebCreMoney;
        } else if (debit.equals("0")) {
          // Credit side: more credit raises the credit-side opening by the same amount.
          totalCreCreMoney = totalCreCreMoney + newValue - oldValue;
          totalCreBalanceDate = totalCreBalance - totalCreDebMoney
              + totalCreCreMoney;
        }
        label[8].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalDebCreMoney))));// 借总贷方累计
        label[9].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalDebBalanceDate))));// 借总期初余额
        label[13].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalCreCreMoney))));// 贷总贷方累计
        label[14].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalCreBalanceDate))));// 贷总期初余额
        String tempEleCode = "";
        // Same code-prefix roll-up as DebMacro, limited to rows up to the edited one.
        for (int i = 0; i <= rowIndex; i++) {
          tempEleCode = (String) table.getModel().getValueAt(i, 0);
          //当前行的父行累计金额改变
          if (ele_code.indexOf(tempEleCode) == 0) {//父级模糊查询
            //当前行的父行的金额
            fatherValue = DataTools.todouble(table.getModel()
                .getValueAt(i, columnIndex));
            //赋上父行合计后的值
            table.getModel().setValueAt(
                DataTools.toDouble(fatherValue + newValue - oldValue), i,
                columnIndex);
          }
        }
        table.repaint();
      }
      table.getModel().setValueAt(value, rowIndex, columnIndex);
    }

    public Object getValue(JTable table, int rowIndex, int columnIndex) {
      return table.getModel().getValueAt(rowIndex, columnIndex);
    }

    protected Object toValue(String s) {
      BigDecimal decimal = null;
      try {
        decimal = new BigDecimal((String) s);
      } catch (NumberFormatException ex) {
      }
      return decimal;
    }
  }

  //年初余额宏控制类
  class BalanceMacro implements CellMacro {
    /**
     * Applies an edit of the year-opening balance (column 3). For either direction the
     * period-opening balance is this balance plus or minus the cumulative amounts, so the
     * difference is added one-for-one to both the year-opening and the opening total of the row's
     * direction. It is then added to every ancestor row's column 3.
     */
    public void setValue(JTable table, Object value, int rowIndex,
        int columnIndex) {
      if (value == null || "".equals(value)) {
        value = "0.00";
      }
      double oldValue = DataTools.todouble(((GTable) table).getModel()
          .getValueAt(rowIndex, columnIndex));
      double newValue = DataTools.todouble(value);
      String ele_code = (String) table.getModel().getValueAt(rowIndex, 0);
      NumberRefModel refModel = new NumberRefModel(FormatManager
          .getDecimalNumberFormat());
      double fatherValue = 0.0;
      if (oldValue != newValue) {
        GLRemain r = (GLRemain) ((GTable) table).getData().get(
            rowIndex);
        String debit = r.getIsDebit();
        if (debit.equals("1")) {
          // E.g. raising a debit row from 200 to 260 adds 60 to the totals shown in labels 6 and
          // 9.
          totalDebBalance = totalDebBalance + newValue - oldValue;
          totalDebBalanceDate = totalDebBalanceDate + newValue - oldValue;
        } else if (debit.equals("0")) {
          totalCreBalance = totalCreBalance + newValue - oldValue;
          totalCreBalanceDate = totalCreBalanceDate + newValue - oldValue;
        }
        label[6].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalDebBalance))));// 借总年初余额
        label[9].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalDebBalanceDate))));// 借总期初余额
        label[11].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalCreBalance))));// 贷总年初余额
        label[14].setText(refModel.getNameByValue(toValue(String
            .valueOf(totalCreBalanceDate))));// 贷总期初余额

        String tempEleCode = "";
        // Ancestor roll-up by code prefix, as in the other two macros.
        for (int i = 0; i <= rowIndex; i++) {
          tempEleCode = (String) table.getModel().getValueAt(i, 0);
          //当前行的父行累计金额改变
          if (ele_code.indexOf(tempEleCode) == 0) {//父级模糊查询
            //当前行的父行的金额
            fatherValue = DataTools.todouble(table.getModel()
                .getValueAt(i, columnIndex));
            //赋上父行合计后的值
            table.getModel().setValueAt(
                DataTools.toDouble(fatherValue + newValue - oldValue), i,
                columnIndex);
          }
        }

        table.repaint();
      }
      table.getModel().setValueAt(value, rowIndex, columnIndex);
    }

    public Object getValue(JTable table, int rowIndex, int columnIndex) {
      return table.getModel().getValueAt(rowIndex, columnIndex);
    }

    protected Object toValue(String s) {
      BigDecimal decimal = null;
      try {
        decimal = new BigDecimal((String) s);
      } catch (NumberFormatException ex) {
      }
      return decimal;
    }
  }

  // 初始化数据
  public void initValue() {
    // Reloads the main table and every total from the server. A failing query shows a message, and
    // the affected list stays empty rather than keeping stale rows.
    BeanList beanlist = new BeanList();
    IBookSetting bo = (IBookSetting) BusinessFactory.getIBookSetting();
    List listRemain = new ArrayList();
    List listTotalMoney = new ArrayList();
    NumberRefModel refModel = new NumberRefModel(FormatManager
        .getDecimalNumberFormat());
    double debBalance = 0.0;
    double debBalanceDate = 0.0;
    double creBalance = 0.0;
    double creBalanceDate = 0.0;
    double debDebMoney = 0.0;
    double debCreMoney = 0.0;
    double creDebMoney = 0.0;
    double creCreMoney = 0.0;
    try {
      listRemain = bo.getRemain(Global.getSetId());
      listTotalMoney = bo.getTotalMoney(Global.getSetId());
    } catch (Exception e) {
      MessageBox msg = new MessageBox(new StringBuffer().append("查询期初数错误，原因：").append(
          e.getMessage()).toString(), 2, 1);
      msg.setVisible(true);
    }
    // getRemain must return an ArrayList for this cast. The clone is a shallow new list over the
    // same row maps, which exchangeListContent then annotates.
    List list = (List) (((ArrayList) listRemain).clone());

    List dataList = new ArrayList();
    dataList = exchangeListContent(list, false);
    beanlist.setList(dataList);
    st.setData(beanlist);

    // Total rows are told apart by is_debit: "1" fills the debit side and anything else the credit
    // side. When several rows share a side, the last one wins.
    if (listTotalMoney != null && !listTotalMoney.isEmpty()
        && listTotalMoney.size() > 0) {
      for (int i = 0; i < listTotalMoney.size(); i++) {
        if (((XMLData) listTotalMoney.get(i)).get("is_debit").equals("1")) {
          debBalance = DataTools.todouble(((XMLData) listTotalMoney
              .get(i)).get("balance"));
          debCreMoney = DataTools.todouble(((XMLData) listTotalMoney
              .get(i)).get("cre_money"));
          debDebMoney = DataTools.todouble(((XMLData) listTotalMoney
              .get(i)).get("deb_money"));
        } else {
          creBalance = DataTools.todouble(((XMLData) listTotalMoney
              .get(i)).get("balance"));
          creCreMoney = DataTools.todouble(((XMLData) listTotalMoney
              .get(i)).get("cre_money"));
          creDebMoney = DataTools.todouble(((XMLData) listTotalMoney
              .get(i)).get("deb_money"));
        }
      }
      // Derived like a row's opening balance. E.g. debit side 40 + 500 - 10 = 530; credit side
      // with credit 40, balance 300 and debit 10 gives 330.
      debBalanceDate = debDebMoney + debBalance - debCreMoney;
      creBalanceDate = creCreMoney + creBalance - creDebMoney;
    }
    //重置合计
    totalDebBalance = 0.0;//借方累计年初余额
    totalDebDebMoney = 0.0;//借方累计借方发生额
    totalDebCreMoney = 0.0;//借方累计贷方发生额
    totalDebBalanceDate = 0.0;//借方累计期初余额
    totalCreBalance = 0.0;//贷方累计年初余额
    totalCreDebMoney = 0.0;//贷方累计借方发生额
    totalCreCreMoney = 0.0;//贷方累计贷方发生额
    totalCreBalanceDate = 0.0;//贷方累计期初余额
    oldValue = 0.0;//曾经的值
    newValue = 0.0;
    // The statics are replaced outright, discarding whatever the macros accumulated since the
    // previous load. Labels 6 to 9 and 11 to 14 are then rewritten to match.
    totalDebBalance = debBalance;
    totalDebBalanceDate = debBalanceDate;
    totalCreBalance = creBalance;
    totalCreBalanceDate = creBalanceDate;
    totalDebDebMoney = debDebMoney;
    totalDebCreMoney = debCreMoney;
    totalCreDebMoney = creDebMoney;
    totalCreCreMoney = creCreMoney;
    label[6].setText(refModel.getNameByValue(toValue(String
        .valueOf(debBalance))));// 借总年初余额
    label[9].setText(refModel.getNameByValue(toValue(String
        .valueOf(debBalanceDate))));// 借总期初余额
    label[11].setText(refModel.getNameByValue(toValue(String
        .valueOf(creBalance))));// 贷总年初余额
    label[14].setText(refModel.getNameByValue(toValue(String
        .valueOf(creBalanceDate))));// 贷总期初余额
    label[7].setText(refModel.getNameByValue(toValue(String
        .valueOf(debDebMoney))));// 借总借方累计
    label[8].setText(refModel.getNameByValue(toValue(String
        .valueOf(debCreMoney))));// 借总贷方累计
    label[12].setText(refModel.getNameByValue(toValue(String
        .valueOf(creDebMoney))));// 贷总借方累计
    label[13].setText(refModel.getNameByValue(toValue(String
        .valueOf(creCreMoney))));// 贷总贷方累计

  }

  /**
   * Annotates rows in place. For each row with a non-empty coa_id, it stores the account's element
   * name under ele_name when the lookup returns non-empty text; other rows are left untouched. It
   * returns the list it was given, so callers keep the same row objects. A failing lookup shows a
   * message for that row and moves on.
   */
  private static List exchangeListContent(List list, boolean isAs) {
    IBookSetting bo = (IBookSetting) BusinessFactory
        .getIBookSetting();
    XMLData data = new XMLData();
    List listRemain = new ArrayList();
    String as_id = "";
    String eleName = "";
    int size = list.size();
    for (int i = 0; i < size; i++) {
      data = (XMLData) list.get(i);
      if (data.get("coa_id") != null) {
        if (!"".equals(data.get("coa_id").toString())) {
          try {
            as_id = data.get("chr_id").toString();
            // The lookup key is the row's chr_id within the current bookset.
            eleName = bo.getAsEleName(Global.getSetId(), as_id);
            if (!"".equals(eleName)) {
              data.put("ele_name", eleName);
            }
          } catch (Exception e) {
            MessageBox box = new MessageBox(e.getMessage(),
                1, 1);
            box.setVisible(true);
          }
        }
      }
      listRemain.add(data);
    }
    return list;
  }

  /**
   * Parses text into BigDecimal for the number formatter. It returns null for text it cannot
   * parse, such as the strings String.valueOf gives for NaN or infinity.
   */
  protected static Object toValue(String s) {
    BigDecimal decimal = null;
    try {
      decimal = new BigDecimal((String) s);
    } catch (NumberFormatException ex) {
    }
    return decimal;
  }

  public void initDataOperator() {
    buttonListener();

  }

  /**
   * Same sequence as the refresh button: reload, drop every detail row, then rebuild the detail
   * area for the current selection.
   */
  public void refresh() {
    initValue();
    compDetailTable.deleteAllRows();
    createDetailTableAndSetData();
  }

  /***********************************************************
   * 读取上年结余
   */
  private void load(boolean isEnabled) {
    // Carry-forward of last year's balances runs only on an editable bookset. It starts CheckTask
    // as its own thread and also hands the same task to MultiThreadHelp with the parent window.
    if (isEnabled) {
      CheckTask task = new CheckTask(this);
      task.start();
      new MultiThreadHelp((JFrame) parent, task).start();
    } else {
      BookUIUtil.getMessageBox("账套已经初始化或者年结，不能读取上年结余", null).setVisible(true);
    }
  }

  public void buttonListener() {
    // One listener for all toolbar and detail buttons, dispatching on the trimmed action command.
    class ButtonListenser implements ActionListener {
      GLRemain remain = new GLRemain();
      AccountingEntriesDetailEditView aed = null;

      /**
       * Before any action, it refreshes the lock state, commits any open detail cell and pushes
       * the detail sums into the main row through countMoney, so save, preview and export see
       * current amounts.
       */
      public void actionPerformed(ActionEvent e) {
        boolean isEnabled = setViewEnabledBySetting();
        compDetailTable.stopEditing();
        countMoney();
        String buttonName = e.getActionCommand().trim();
        // The detail table is emptied before rebuilding because its rows belonged to the data just
        // replaced.
        if (buttonName.equals("刷新")) {
          initValue();
          compDetailTable.deleteAllRows();
          createDetailTableAndSetData();
        }
        // 进行试算
        else if (buttonName.equals("试算")) {
          calculator();
        } else if (buttonName.equals("核算明细")) {
          remain = (GLRemain) st.getSelectedData().get(0);
          // 当前科目没有下级科目
          if (remain != null) {
            if (remain.getEleName() != null
                && !"".equals(remain.getEleName())) {

              int row = st.getSelectedRow();
              if (row < st.getRowCount() - 1) {
                String ele_code = (String) st.getModel().getValueAt(
                    row, 0);
                String tail_ele_code = (String) st.getModel()
                    .getValueAt(row + 1, 0);
                if (tail_ele_code.indexOf(ele_code) != -1)
                  return;
              }

            }
          }
        } else if (buttonName.equals("保存")) {
          // saveData reloads the table through initValue, so the detail area is rebuilt for the
          // selection afterwards.
          if (isEnabled) {
            saveData(false);
            createDetailTableAndSetData();
          } else {
            BookUIUtil.getMessageBox("账套已经初始化或者年结，不能保存期初数", null)
                .setVisible(true);
          }
        } else if (buttonName.equals("预览")) {
          // Preview and export share one path: getRemainData turns each row into display text, and
          // ExportData lays it out under the fixed column titles and ids.
          ExportData export = new ExportData();
          export.addColumnTitles(REMAIN_COLUMN_NAME);
          export.addColumnId(REMAIN_COLUMN_ID);
          export.setData(getRemainData());
          Report report = export.getReport();
          SimplePrintUtil.preview(report);
        } else if (buttonName.equals("清空")) {
          if (isEnabled) {
            clear();
          } else {
            BookUIUtil.getMessageBox("账套已经初始化或者年结，不能清空期初数", null).setVisible(true);
          }
        } else if (buttonName.equals("导出")) {
          ExportData export = new ExportData();
          export.addColumnTitles(REMAIN_COLUMN_NAME);
          export.addColumnId(REMAIN_COLUMN_ID);
          export.setData(getRemainData());
          export.export();
        } else if (buttonName.equals("读取上年结余")) {
          load(isEnabled);
        }
        // Detail buttons form a second if chain after the toolbar chain. After each use their
        // enabled state is reset to the lock state.
        if (buttonName.equals("增加")) {
          if (isEnabled) {
            // Add opens the detail edit dialog with no row data and without setting a target
            // detail row index in the bean.
            aed = new AccountingEntriesDetailEditView();
            aed.setControlParamBean(ctrlBean);
            aed.setData(null);
            aed.setVisible(true);
          } else {
            BookUIUtil.getMessageBox("账套已经初始化或者年结，不能编辑明细", null).setVisible(true);
          }
          btnAddDetailRow.setEnabled(isEnabled);
          btnInsertDetailRow.setEnabled(isEnabled);
          btnDelDetailRow.setEnabled(isEnabled);
        } else if (buttonName.equals("插入")) {
          if (isEnabled) {
            aed = new AccountingEntriesDetailEditView();
            // The insert position is just after the selected detail row, or the end when none is
            // selected. E.g. selected row 2 gives 3; no selection with 5 rows gives 5. Edit type 0
            // is used here, whereas double-click editing uses 1.
            int row = compDetailTable.getCurrentRowIndex();
            if (row == -1) {
              row = compDetailTable.getRowCount();
            } else {
              row++;
            }
            ctrlBean.setDetailTableCurrentRowIndex(row);
            ctrlBean.setDetailEditableType(0);
            aed.setControlParamBean(ctrlBean);
            aed.setData(null);
            aed.setVisible(true);
          } else {
            BookUIUtil.getMessageBox("账套已经初始化或者年结，不能编辑明细", null).setVisible(true);
          }
          btnAddDetailRow.setEnabled(isEnabled);
          btnInsertDetailRow.setEnabled(isEnabled);
          btnDelDetailRow.setEnabled(isEnabled);
        } else if (buttonName.equals("删除")) {
          if (isEnabled) {
            int rowCount = compDetailTable.getRowCount();
            int row = compDetailTable.getCurrentRowIndex();
            XMLData rowData;
            // An empty table or a missing selection each shows a message and stops.
            if (0 == rowCount) {
              BookUIUtil.getMessageBox("无法删除期初数明细", "期初数明细为空").show();
              return;
            }
            if (-1 == row) {
              BookUIUtil.getMessageBox("请选择需要删除的期初数明细", "请选择需要删除的期初数明细")
                  .show();
              return;
            }
            compDetailTable.deleteRow(row);
            rowCount = compDetailTable.getRowCount();
            // When the last detail row goes, the main row is flagged is_delete_empty "2", which
            // initDetailRemains reads as already fetched, so it does not refetch. Its amounts are
            // then zeroed.
            if (0 == rowCount) {
              rowData = (XMLData) ((GLRemain) st
                  .getSelectedData().get(0)).getData();
              if (null != rowData) {
                rowData.put("is_delete_empty", "2");
                row = st.getSelectedRow();
                st.setValueAt(new Double(0), row, 3);
                if (ctrlBean.isDebCreMoneyEditable()) {
                  st.setValueAt(new Double(0), row, 4);
                  st.setValueAt(new Double(0), row, 5);
                }
              }
            }
            // The trimmed detail list is written back to the main row before countMoney
            // recalculates its totals.
            setCurrentData();
            countMoney();
          } else {
            BookUIUtil.getMessageBox("账套已经初始化或者年结，不能编辑明细", null).setVisible(true);
          }
          btnAddDetailRow.setEnabled(isEnabled);
          btnInsertDetailRow.setEnabled(isEnabled);
          btnDelDetailRow.setEnabled(isEnabled);
        }
      }
    }
    // A single listener instance serves every button, so its remain and aed fields persist across
    // clicks.
    ButtonListenser bl = new ButtonListenser();
    buttonRefresh.addActionListener(bl);
    buttonSave.addActionListener(bl);
    buttonCompute.addActionListener(bl);
    buttonReview.addActionListener(bl);
    buttonClear.addActionListener(bl);
    buttonLeadOut.addActionListener(bl);
    buttonLastYearMoney.addActionListener(bl);

    btnAddDetailRow.addActionListener(bl);
    btnInsertDetailRow.addActionListener(bl);
    btnDelDetailRow.addActionListener(bl);
  }

  /**
   * 读取上年结余的线程
   */
  class CheckTask extends Thread {
    public FProgressBarDlg dlg = null;
    UIPanelRemain remain = null;

    public CheckTask(UIPanelRemain remain) {
      this.remain = remain;
    }

    /**
     * Shows an indeterminate progress dialog, opens the last-year balance report for this panel,
     * and closes the dialog once show returns. On any exception it closes the dialog and shows a
     * failure message.
     */
    public void run() {
      try {
        dlg = new FProgressBarDlg((JFrame) parent,
            "系统正在读取，请稍侯...", false, 0, 5);
        dlg.getProgressbar().setIndeterminate(true);
        dlg.getProgressbar().setStringPainted(false);
        dlg.setVisible(true);
        UILastYearBalanceReport lastYearBalanceReport =
            new UILastYearBalanceReport(remain);
        lastYearBalanceReport.setTitle("上年余额表");
        lastYearBalanceReport.show();
        dlg.setVisible(false);
        dlg.dispose();
      } catch (Exception e) {
        dlg.setVisible(false);
        dlg.dispose();
        MessageBox.msgBox(this, "读取上半年余额失败！",
            2);
      }
    }
  }

  /**
   * 表格监听：松开鼠标时刷新明细表
   */
  private void initTableListener() {
    st.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {}

      public void focusLost(FocusEvent e) {}
    });
    st.addMouseListener(new MouseListener() {

      public void mouseClicked(MouseEvent e) {}

      public void mousePressed(MouseEvent e) {}

      public void mouseEntered(MouseEvent e) {}

      public void mouseExited(MouseEvent e) {}

      // Every mouse release on the main table, including one that leaves the selection unchanged,
      // rebuilds the detail area.
      public void mouseReleased(MouseEvent e) {
        createDetailTableAndSetData();
      }

    });
  }

  /**
   * 根据选中的会计科目刷新期初数明细表
   */
  protected void createDetailTableAndSetData() {
    GLRemain remain = new GLRemain();
    try {
      // Commits and sums the open detail table first. The bean's entries row index still names the
      // previously shown row until it is updated below, so countMoney writes those sums to that
      // row, not to the new selection.
      compDetailTable.stopEditing();
      countMoney();
      if (null == st.getSelectedData() || st.getSelectedData().isEmpty()) {
        return;
      }
      remain = (GLRemain) st.getSelectedData().get(0);
      // Rows with an element name use the detail table. When the following row's code contains
      // this row's code (e.g. 1001 followed by 100101), this row is a parent and gets an empty
      // detail area with the buttons disabled.
      if (remain != null
          && null != remain.getEleName()
          && !"".equals(remain.getEleName())) {
        int row = st.getSelectedRow();
        if (row < st.getRowCount() - 1) {
          String ele_code = (String) st.getModel().getValueAt(row, 0);
          String tail_ele_code = (String) st.getModel().getValueAt(
              row + 1, 0);
          if (tail_ele_code.indexOf(ele_code) != -1) {
            createEmptyDetailsTable();
            btnAddDetailRow.setEnabled(false);
            btnInsertDetailRow.setEnabled(false);
            btnDelDetailRow.setEnabled(false);
            return;
          }
        }
        createDetailsTable();
      } else {
        // Rows without elements show only the account caption, with the detail buttons disabled.
        createEmptyDetailsTable();
        btnAddDetailRow.setEnabled(false);
        btnInsertDetailRow.setEnabled(false);
        btnDelDetailRow.setEnabled(false);
        XMLData rowData = (XMLData) ((GLRemain) st
          .getSelectedData().get(0)).getData();
        String asId = (String) rowData.get("chr_id");
        asEleDto = (ASElementDto) eleService.findEleValue(Global
          .getSetId(), "AS", asId);
        refreshDetailAs(asEleDto);
      }
      // Recorded after the detail table is built, so later countMoney calls target this row.
      ctrlBean.setEntriesTableCurrentRowIndex(st.getSelectedRow());
      if (!setViewEnabledBySetting()) {
        compDetailTable.getRightActiveTable().setEnabled(false);
        btnAddDetailRow.setEnabled(false);
        btnInsertDetailRow.setEnabled(false);
        btnDelDetailRow.setEnabled(false);
      }
    } catch (Exception e) {
      // Any failure is printed and reported with a generic message.
      e.printStackTrace();
      BookUIUtil.getMessageBox("期初数出现异常", "").show();
    }
  }

  // 进行试算
  public void calculator() {
    // Lays out pending changes before the trial balance dialog opens for this panel.
    super.validate();
    UIDialogValidateEquality dpo = new UIDialogValidateEquality(this,
        "试算平衡");
    dpo.show();

  }

  /**
   * Asks for confirmation, then passes every table row to UIAction.clearRemain and reloads. The
   * reload also runs when clearing failed, so the table shows what the server still holds.
   */
  public void clear() {

    MessageBox msg = new MessageBox("清空数据是不可逆的，您确定要执行吗？",
        2, 3);
    msg.setVisible(true);
    // A dialog result of 2 ends here without clearing.
    if (msg.result == 2) {
      return;
    }
    try {
      UIAction.clearRemain(st.getData());
    } catch (Exception e) {
      msg = new MessageBox("清除会计期间出现异常", 2, 1);
      msg.setVisible(true);
    }
    initValue();

  }

  /** 保存数据 */
  public boolean saveData(boolean isValidate) {

    // Both tables stop editing first, so a value still sitting in an editor is committed before
    // getData reads the rows.
    compDetailTable.stopEditing();
    if (st.getCellEditor() != null) {
      st.getCellEditor().stopCellEditing();
    }
    // With isValidate true, the balance question and success message are skipped. Otherwise
    // unequal opening totals, e.g. debit 530 and credit 470, need a dialog result of 1 to
    // continue.
    if (!isValidate) {
      if (totalDebBalanceDate != totalCreBalanceDate) {
        MessageBox msg = new MessageBox("借方与贷方期初数不平衡，您确定要保存数据吗？",
            2, 3);
        msg.setVisible(true);
        if (msg.result != 1) {
          return false;
        }
      }
    }

    boolean result = false;
    List list = getData();
    // Nothing is sent when getData signalled a problem by returning null.
    if (list != null) {
      try {
        bo.saveRemain(list);
        if (!isValidate) {
          MessageBox msg = new MessageBox("期初数保存成功！", 2,
              1);
          msg.setVisible(true);
        }
        // A successful save reloads rows and totals from the server.
        initValue();
      } catch (Exception e) {
        e.printStackTrace();
        MessageBox msg = new MessageBox(new StringBuffer().append(
            "期初数存储出错，原因：").append(e.getMessage()).toString(),
            2, 1);
        msg.setVisible(true);
        return false;
      }
    }
    result = true;
    return result;
  }

  /** 得到表格控件 */
  public GTable getTable() {
    return st;
  }

  /////////////////////////////////////////////////////////////////////////////
  private FButton btnAddDetailRow = CustomButton.getToolButton(
    "增加/add.gif", "增加");
  /**
   * Like the other fields declared down here, initialized before any constructor body runs, so the
   * constructor's calls into createEntriesDetailsView and buttonListener already see these
   * buttons.
   */
  private FButton btnInsertDetailRow = CustomButton.getToolButton(
    "插入/recmsg.gif", "插入");
  private FButton btnDelDetailRow = CustomButton.getToolButton(
    "删除/delete.gif", "删除");
  // 明细面板
  private JPanel voucherDetailPanel = new JPanel();
  /**
   * Holds the account caption row and the detail table; createEmptyDetailsTable swaps the table
   * component inside it.
   */
  private JPanel entriesDetailPanel = new JPanel();
  // 会计科目信息(科目代码,科目名称)
  private JLabel currentAsInfo = new JLabel("");
  // 本币明细表
  private FTable compDetailTable = new FTable();

  private ICoaOperService coaService = (ICoaOperService) BusinessFactory.
    getCoaService();
  private IElementService eleService =
    (IElementService) BusinessFactory.getElementService();
  /**
   * Shared with AccountingEntriesDetailEditView. It carries the main and detail row indexes, the
   * current account, whether cumulative columns are editable, and the live detail table reference,
   * which must be reset whenever that table is replaced.
   */
  private RemainControlParamBean ctrlBean = new RemainControlParamBean();
  /**
   * Account of the detail table now shown. countMoney refuses to sum when it or its coa id is
   * missing, and initDetailRemains uses its id and code.
   */
  private ASElementDto asEleDto = null;
  /**
   * Maps a detail-row key to its element code, e.g. element EN gives key en_id mapped to EN, while
   * vouhold maps to itself. commonCreateDetailsTable rebuilds it per account and countMoney walks
   * it.
   */
  private Map currentElements = new HashMap();

  /**********************************************************************
   * 会计科目明细面板
   **********************************************************************/
  private void createEntriesDetailsView() {

    voucherDetailPanel.setLayout(new BorderLayout());

    btnAddDetailRow.setIconTextGap(0);
    btnDelDetailRow.setIconTextGap(0);
    btnInsertDetailRow.setIconTextGap(0);
    // Detail buttons start disabled and are enabled only once a detail table is built for an
    // element account.
    btnAddDetailRow.setEnabled(false);
    btnDelDetailRow.setEnabled(false);
    btnInsertDetailRow.setEnabled(false);
    Component[] asCotrol = new Component[] {
      new JLabel(),
      new JLabel("会计科目："),
      currentAsInfo,
      btnAddDetailRow,
      btnInsertDetailRow,
      btnDelDetailRow};
    // Caption row widths as shares of 100: 5 and 5 for the leading labels, 15 for the account text
    // and 6 for each button.
    int rowShare = 100;
    int[] ctrolRowShare = new int[] {
      5,
      5,
      15,
      6,
      6,
      6};
    JPanel asPanel = RemainUiUtil.createJPanel(null, false, null,
      asCotrol, ctrolRowShare, rowShare, -1, -1, -1, -1
      );
    entriesDetailPanel.setLayout(new BorderLayout());
    entriesDetailPanel.add(asPanel, BorderLayout.NORTH);
    entriesDetailPanel.add(compDetailTable, BorderLayout.CENTER);
    voucherDetailPanel.add(entriesDetailPanel, BorderLayout.CENTER);

    voucherDetailPanel.setBorder(BorderFactory.createTitledBorder(
      "期初数明细"));
    voucherDetailPanel.setPreferredSize(new Dimension(300, 120));
  }

  /**
   * Builds the detail table for the selected row. It clears the detail area instead when the row
   * has no data or its chr_id is null, empty or the text "null".
   */
  private void createDetailsTable() {
    if (st.getSelectedRow() == -1) {
      return;
    }
    XMLData rowData = (XMLData) ((GLRemain) st
      .getSelectedData().get(0)).getData();
    if (null == rowData || rowData.isEmpty()) {
      refreshDetailAs(null);
      createEmptyDetailsTable();
      return;
    }
    if (null == rowData.get("chr_id")
        || "".equals(rowData.get("chr_id"))
        || "null".equals(rowData.get("chr_id"))) {
      refreshDetailAs(null);
      createEmptyDetailsTable();
      return;
    }
    String asId = (String) rowData.get("chr_id");
    commonCreateDetailsTable(asId, rowData);
  }

  /** 如果会计科目代码为空，则建立一个空的表格显示*/
  private void createEmptyDetailsTable() {
    // Replaces the detail table with a new FTable instead of clearing it, which also drops the
    // columns and listeners of the old one. The bean is pointed at the new instance so the edit
    // dialog uses it.
    compDetailTable.removeData();
    entriesDetailPanel.remove(compDetailTable);
    compDetailTable = new FTable();
    entriesDetailPanel.add(compDetailTable, BorderLayout.CENTER);
    ctrlBean.setCurrentDetailTable(compDetailTable);
    // validate and repaint make the swapped-in component appear.
    validate();
    repaint();
  }

  /**
   * 通用单据，建立会计科目明细录入表
   *
   * @param asId 会计科目ID
   */
  public void commonCreateDetailsTable(String asId, XMLData entriesRowData) {

    // 当前会计科目是否有外币核算或者数量核算
    boolean isForeignMoney = false;
    boolean isUnit = false;
    // Always starts from an empty table and the new account's caption. An unknown account, or one
    // with no coa, stops here, leaving that empty table with the buttons disabled.
    asEleDto = (ASElementDto) eleService.findEleValue(Global
      .getSetId(), "AS", asId);
    CommonElementDto ce = null;
    currentElements = new HashMap();
    //  先禁用明细按钮，明细表建好后再启用
    btnAddDetailRow.setEnabled(false);
    btnInsertDetailRow.setEnabled(false);
    btnDelDetailRow.setEnabled(false);
    boolean isEditable = true;
    refreshDetailAs(asEleDto);
    createEmptyDetailsTable();
    if (null == asEleDto) {
      return;
    }
    if (null == asEleDto.getCoa_id()
        || "".equals(asEleDto.getCoa_id())
        || "null".equals(asEleDto.getCoa_id())) {
      return;
    }
    ctrlBean.setAsEleDto(asEleDto);
    ctrlBean.setCurrentAsId(asId);
    CoaDto coa = null;
    try {
      coa = coaService.getCoabyID(asEleDto.getCoa_id());
    } catch (Exception e) {
      // A failure reading the coa shows a message and stops the same way; a coa without detail
      // lines adds no element columns.
      VoucherUILogic.getMessageBox("操作异常",
        new StringBuffer().append("读取coa时出现异常：").append(
        e.getMessage()).toString()).show();
      return;
    }
    if (null == coa.getCoaDetail() || coa.getCoaDetail().isEmpty()) {
      return;
    }
    String condition;
    // 根据coa信息加入核算要素列
    int size = coa.getCoaDetail().size();
    CoaDetailDto element;
    for (int i = 0; i < size; i++) {
      // FM and UNIT lines add no column of their own; they only switch on foreign-currency or
      // quantity handling further down.
      if ("FM".equals(((CoaDetailDto) coa.getCoaDetail()
        .get(i)).getEleCode())) {
        isForeignMoney = true;
        continue;
      }
      if ("UNIT".equals(((CoaDetailDto) coa.getCoaDetail()
        .get(i)).getEleCode())) {
        isUnit = true;
        continue;
      }
      condition = "";
      element = (CoaDetailDto) coa.getCoaDetail().get(i);
      // Levels 1 to 5 limit the element tree, e.g. level 3 adds " and level_num > 0 and level_num
      // <= 3"; other levels add nothing.
      if (element.getLevelNum() != -1
          && element.getLevelNum() > 0
          && element.getLevelNum() < 6) {
        condition = new StringBuffer()
          .append(" and level_num > 0 and level_num <= ")
          .append(element.getLevelNum()).toString();
      }

      // For BS and IN_BS elements, accounts 401, 405, 501 and 505 each append a fixed type_id
      // filter to the condition.
      if (element.getEleCode().equals("BS")
          || element.getEleCode().equals("IN_BS")) {
        if (asEleDto.getChr_code().equals("401")) {
          condition = new StringBuffer().append(condition).append(
              " and type_id = '24' ").toString();
        }
        else if (asEleDto.getChr_code().equals("405")) {
          condition = new StringBuffer().append(condition).append(
              " and type_id = '12' ").toString();
        }
        else if (asEleDto.getChr_code().equals("501")) {
          condition = new StringBuffer().append(condition).append(
              " and type_id = '22' ").toString();
        }
        else if (asEleDto.getChr_code().equals("505")) {
          condition = new StringBuffer().append(condition).append(
              " and type_id = '11' ").toString();
        }
      }
      FBaseTableColumn col = VoucherUILogic
        .getColumnFromEleForCondition(((CoaDetailDto) coa
        .getCoaDetail().get(i)).getEleCode(),
        ((CoaDetailDto) coa.getCoaDetail().get(i))
          .getEleName(), isEditable, ((CoaDetailDto) coa
          .getCoaDetail().get(i)).getLevelNum(),
          condition);
      compDetailTable.addColumn(col);

      // Key later read by countMoney: vouhold keeps its own code, and other elements become the
      // lowercase code plus _id, e.g. EN gives en_id.
      if ("vouhold".equalsIgnoreCase(element.getEleCode())) {
        currentElements.put(element.getEleCode(),
            ((CoaDetailDto) coa.getCoaDetail().get(i))
            .getEleCode());
      } else {
        currentElements.put(new StringBuffer().append(
          ((CoaDetailDto) coa.getCoaDetail().get(i))
            .getEleCode().toLowerCase()).append(
            "_id").toString(),
            ((CoaDetailDto) coa.getCoaDetail().get(i))
            .getEleCode());
      }
    }

    // 取得外币币种或计量单位
    if (isForeignMoney) {
      // The currency or unit comes from the account's own setting, looked up with an empty set id.
      ce = eleService.findEleValue(
        "",
        "FM",
        asEleDto.getForeign_mon());
    } else if (isUnit) {
      ce = eleService.findEleValue("",
        "UNIT",
        asEleDto.getUnit_num());
    }

    // 借方累计、贷方累计列
    if (ctrlBean.isDebCreMoneyEditable()) {
      //在外币状态下，借方累计|贷方累计 有外币和本位币的值
      if (isForeignMoney) {
        // With foreign currency, four read-only columns are added: currency debit, base debit,
        // currency credit, base credit. They are skipped when the currency is not found.
        if (null != ce) {
          FBaseTableColumn col = VoucherUILogic.getColumn(
              new StringBuffer().append(ce.getChr_name())
              .append("借方累计").toString(),
              "foreign_deb", 150, new FDecimalField(),
              false);
          compDetailTable.addColumn(col);
          col = VoucherUILogic.getColumn("本位币借方累计",
              "deb_money", 150, new FDecimalField(),
              false);
          compDetailTable.addColumn(col);

          col = VoucherUILogic.getColumn(
              new StringBuffer().append(ce.getChr_name())
              .append("贷方累计").toString(),
              "foreign_cre", 150, new FDecimalField(),
              false);
          compDetailTable.addColumn(col);
          col = VoucherUILogic.getColumn("本位币贷方累计",
              "cre_money", 150, new FDecimalField(),
              false);
          compDetailTable.addColumn(col);
        }
      } else if (isUnit) {
        // Quantity accounts get the same four-column pattern with unit columns.
        if (null != ce) {
          FBaseTableColumn col = VoucherUILogic.getColumn(
              new StringBuffer().append(ce.getChr_name())
              .append("借方累计").toString(), "unit_deb",
              150, new FDecimalField(), false);
          compDetailTable.addColumn(col);
          col = VoucherUILogic.getColumn("借方累计",
              "deb_money", 150, new FDecimalField(),
              false);
          compDetailTable.addColumn(col);

          col = VoucherUILogic.getColumn(
              new StringBuffer().append(ce.getChr_name())
              .append("贷方累计").toString(), "unit_cre",
              150, new FDecimalField(), false);
          compDetailTable.addColumn(col);
          col = VoucherUILogic.getColumn("贷方累计",
              "cre_money", 150, new FDecimalField(),
              false);
          compDetailTable.addColumn(col);
        }
      } else {
        // Plain accounts get editable debit and credit columns.
        FBaseTableColumn col = VoucherUILogic.getColumn("借方累计",
            "deb_money", 150, new FDecimalField(),
            isEditable);
        compDetailTable.addColumn(col);
        col = VoucherUILogic.getColumn("贷方累计",
            "cre_money", 150, new FDecimalField(),
            isEditable);
        compDetailTable.addColumn(col);
      }
    }

    // 外币或数量核算时增加对应的年初数列
    if (isForeignMoney) {
      // Foreign and quantity accounts also show a read-only opening column in their currency or
      // unit.
      if (null != ce) {
        FBaseTableColumn col = VoucherUILogic.getColumn(
            new StringBuffer().append(ce.getChr_name())
            .append("年初数").toString(),
            "foreign_balance", 150, new FDecimalField(),
            false);
        compDetailTable.addColumn(col);
      }
    } else if (isUnit) {
      if (null != ce) {
        FBaseTableColumn col = VoucherUILogic.getColumn(
            new StringBuffer().append(ce.getChr_name())
            .append("年初数").toString(), "unit_balance",
            150, new FDecimalField(), false);
        compDetailTable.addColumn(col);
      }
    }

    // 年初余额
    String title = null;
    if (!isForeignMoney) {
      title = "年初数";
    } else {
      title = "本位币年初数";
    }

    // The balance column is editable only for plain accounts; foreign or quantity accounts show it
    // read-only.
    boolean isColumnEditable = true;
    if (isUnit || isForeignMoney) {
      isColumnEditable = false;
    }

    FBaseTableColumn col = VoucherUILogic.getColumn(title,
        "balance", 150, new FDecimalField(), isColumnEditable);
    compDetailTable.addColumn(col);

    // Buttons are enabled only after every column exists.
    btnAddDetailRow.setEnabled(isEditable);
    btnDelDetailRow.setEnabled(isEditable);
    btnInsertDetailRow.setEnabled(isEditable);

    ctrlBean.setCurrentDetailTable(compDetailTable);
    // 失去焦点时重新计算合计
    compDetailTable.getRightActiveTable().addFocusListener(
        new FocusListener() {

          public void focusGained(FocusEvent e) {}

          // Leaving the detail table recalculates the main row's totals.
          public void focusLost(FocusEvent e) {
            countMoney();
          }

        });
    // 处理表格鼠标编辑事件
    compDetailTable.addMouseListener(new MouseListener() {
      AccountingEntriesDetailEditView aed = null;

      // Each click first applies EN-from-IEN derivation and relation filtering for the clicked
      // cell. Only a double-click on a non-empty row goes on to open the editor with edit type 1.
      public void mouseClicked(MouseEvent e) {
        int column = compDetailTable.getRightActiveTable().getSelectedColumn();
        int row = compDetailTable.getCurrentRowIndex();
        setENByIEN(row, column);
        setValueByRelation(row, column);
        if (2 != e.getClickCount()) {
          return;
        }

        if (null == compDetailTable.getCurrentRow()
            || compDetailTable.getCurrentRow().isEmpty()) {
          return;
        }
        aed = new AccountingEntriesDetailEditView();
        row = compDetailTable.getCurrentRowIndex();

        ctrlBean.setDetailEditableType(1);
        ctrlBean.setDetailTableCurrentRowIndex(row);
        aed.setControlParamBean(ctrlBean);
        aed.setData(compDetailTable.getCurrentRow());
        aed.setVisible(true);

      }

      public void mouseEntered(MouseEvent e) {}

      public void mouseExited(MouseEvent e) {}

      public void mousePressed(MouseEvent e) {}

      public void mouseReleased(MouseEvent e) {}

    });
    // Rows are loaded only after columns and listeners are in place.
    initDetailRemains(entriesRowData);
  }

  /**
   * 取得当前科目的期初数明细并显示在明细表中
   */
  public void initDetailRemains(XMLData entriesRowData) {
    List detailList = new ArrayList();

    // Uses the cached detail_list when it holds rows; if its first element is itself a List, the
    // method returns without filling the table. Otherwise the server is asked once per main row:
    // is_delete_empty "2" marks the row as fetched and is set even when nothing came back.
    if (-1 < st.getSelectedRow() && null != entriesRowData) {
      detailList = (List) entriesRowData
        .get("detail_list");
      if (null != detailList && !detailList.isEmpty()) {
        if (detailList.get(0) instanceof List) {
          return;
        }
      } else if (!"2".equals(entriesRowData.get("is_delete_empty"))) {
        try {
          detailList = bo
            .getRemainDetail(
              Global
                .getSetId(),
              asEleDto
                .getChr_id(),
              Global
                .getSetYear());
          if (null != detailList
              && !detailList.isEmpty()) {
            entriesRowData.put(
                "detail_list",
                detailList);
          }
          entriesRowData.put(
              "is_delete_empty", "2");
        } catch (Exception e) {
          BookUIUtil.getMessageBox(
              new StringBuffer().append(
              "取得会计科目[").append(
              asEleDto.getChr_code()).append(" ")
              .append(
                  asEleDto
                    .getChr_name()).append(
              "]的期初数明细异常").toString(),
              new StringBuffer().append("异常原因：")
                .append(e.getMessage()).toString())
                .show();
        }
      }
    }

    // May receive null when the row has no cached list and no fetch happened or the fetch failed;
    // with no selection it receives an empty list.
    compDetailTable.setData(detailList);
  }

  /**
   * 刷新当前科目信息显示
   */
  private void refreshDetailAs(ASElementDto asEleDto) {
    // A null account clears the caption and the bean's account. Otherwise the caption is the code
    // and name separated by a space.
    if (null == asEleDto) {
      currentAsInfo.setText("");
      ctrlBean.setCurrentAsId("");
      ctrlBean.setAsEleDto(null);
      return;
    }

    currentAsInfo.setText(new StringBuffer().append(
        asEleDto.getChr_code()).append(" ")
        .append(asEleDto.getChr_name()).toString());
    ctrlBean.setCurrentAsId(asEleDto.getChr_id());
    ctrlBean.setAsEleDto(asEleDto);
  }

  /** 计算总额 */
  public void countMoney() {
    int rowe, columne;

    // Runs only when no detail cell is in an editor. Callers that need a sum stop editing first,
    // as createDetailTableAndSetData and the button listener do.
    rowe = compDetailTable.getRightActiveTable().getEditingRow();
    columne = compDetailTable.getRightActiveTable().getEditingColumn();
    if (rowe != -1 && columne != -1) {
      //正在编辑时不计算，避免打断当前单元格的录入
      return;
    }

    compDetailTable.stopEditing();
    int i, detailRows = compDetailTable.getRowCount();
    double balanceMoney, detailDebMoney, detailCreMoney;
    CommonElementDto ceDto = null;
    XMLData rowData = null;
    int row;
    Object[] s;
    // The target is the main row recorded in the bean when the detail table was built, not
    // necessarily the current selection.
    row = ctrlBean.getEntriesTableCurrentRowIndex();

    if (-1 == row || detailRows <= 0) {
      return;
    }
    ctrlBean.getDetailTableCurrentRowIndex();
    if (null == asEleDto || null == asEleDto.getCoa_id()
        || "".equals(asEleDto.getCoa_id())
        || "null".equals(asEleDto.getCoa_id())) {
      return;
    }
    balanceMoney = detailDebMoney = detailCreMoney = 0;
    // Sums balance over the detail rows, and debit and credit only when the bookset allows them
    // and those columns exist. E.g. balances 100 and 50 give 150 for column 3.
    for (i = 0; i < detailRows; i++) {
      balanceMoney += DataTools.todouble(compDetailTable.getValueAt(
          i, "balance"));
      if (ctrlBean.isDebCreMoneyEditable()) {
        if (null != compDetailTable.getColumnById("deb_money")) {
          detailDebMoney += DataTools
            .todouble(compDetailTable.getValueAt(
              i, "deb_money"));
        }
        if (null != compDetailTable.getColumnById("cre_money")) {
          detailCreMoney += DataTools
            .todouble(compDetailTable.getValueAt(
              i, "cre_money"));
        }
      }
      // Detail data may be a single XMLData or a list of rows.
      if (compDetailTable.getData() instanceof XMLData) {
        rowData = (XMLData) compDetailTable.getData();
      } else {
        rowData = (XMLData) compDetailTable.getData().get(i);
      }
      // An empty row ends the scan early and writes the sums gathered so far, that row's own
      // amounts included.
      if (null == rowData || rowData.isEmpty()) {
        st.setValueAt(new Double(balanceMoney), row, 3);
        if (ctrlBean.isDebCreMoneyEditable()) {
          st.setValueAt(new Double(detailDebMoney), row, 4);
          st.setValueAt(new Double(detailCreMoney), row, 5);
        }
        return;
      }
      // For each element key, looks up the element by the value in the row's cell. When found, it
      // writes its id, name and code into the row under the key with _id, _name and _code
      // appended. The vouhold value is only copied back, normalized by formatNull.
      s = currentElements.keySet().toArray();
      for (int j = 0; j < s.length; j++) {
        if ("vouhold".equalsIgnoreCase((String) s[j])) {
          rowData.put(((String) s[j]).toLowerCase(),
              (String) DataTools.formatNull(rowData
              .get("vouhold")));
        } else {
          ceDto = eleService.findEleValue(
              "",
              (String) DataTools
              .formatNull(currentElements.get(s[j])),
              (String) DataTools.formatNull(compDetailTable
              .getValueAt(i, (String) s[j])));
          if (DataTools.isNull(ceDto)
              || DataTools.isNull(ceDto.getChr_id())) {
            continue;
          }
          rowData.put(new StringBuffer().append(
            ((String) s[j]).toLowerCase()).append(
            "_id").toString(), ceDto.getChr_id());
          rowData.put(new StringBuffer().append(
            ((String) s[j]).toLowerCase()).append(
            "_name")
            .toString(), ceDto.getChr_name());
          rowData.put(new StringBuffer().append(
            ((String) s[j]).toLowerCase()).append(
            "_code")
            .toString(), ceDto.getChr_code());
        }
      }
    }
    // Totals go to columns 3, 4 and 5 of the main row, with 4 and 5 only when the cumulative
    // columns are editable.
    st.setValueAt(new Double(balanceMoney), row, 3);
    if (ctrlBean.isDebCreMoneyEditable()) {
      st.setValueAt(new Double(detailDebMoney), row, 4);
      st.setValueAt(new Double(detailCreMoney), row, 5);
    }

  }

  /**
   * Builds display rows for preview and export. Amounts in columns 3 to 6 are formatted as text;
   * code, name and element name are copied; the direction flag becomes 借 when it converts to 1 and
   * 贷 otherwise.
   */
  public List getRemainData() {
    List list = st.getData();
    GLRemain remain = new GLRemain();
    List listResult = new ArrayList();
    int size = list.size();
    XMLData dataResult;
    if (list != null) {
      for (int i = 0; i < size; i++) {
        remain = (GLRemain) list.get(i);
        dataResult = new XMLData();
        dataResult.put(REMAIN_COLUMN_ID[3], DataTools
            .toStringFormart(remain.getData().get(
            REMAIN_COLUMN_ID[3])));
        dataResult.put(REMAIN_COLUMN_ID[4], DataTools
            .toStringFormart(remain.getData().get(
            REMAIN_COLUMN_ID[4])));
        dataResult.put(REMAIN_COLUMN_ID[5], DataTools
            .toStringFormart(remain.getData().get(
            REMAIN_COLUMN_ID[5])));
        dataResult.put(REMAIN_COLUMN_ID[0], remain.getData().get(
            "chr_code"));
        dataResult.put(REMAIN_COLUMN_ID[1], remain.getData().get(
            "chr_name"));
        dataResult.put(REMAIN_COLUMN_ID[6], DataTools
            .toStringFormart(remain.getData().get(
            REMAIN_COLUMN_ID[6])));
        dataResult.put(REMAIN_COLUMN_ID[7], remain.getData().get(
            REMAIN_COLUMN_ID[7]));
        if (1 == DataTools.toint(remain.getData().get(
            REMAIN_COLUMN_ID[2]))) {
          dataResult.put(REMAIN_COLUMN_ID[2], "借");
        } else {
          dataResult.put(REMAIN_COLUMN_ID[2], "贷");
        }
        listResult.add(dataResult);
      }
    }
    return listResult;
  }

  /**
   * 把明细表的数据写回当前选中的期初数行
   */
  private void setCurrentData() {
    GLRemain remain = new GLRemain();
    if (st.getSelectedData() == null
        || st.getSelectedData().isEmpty()
        || compDetailTable.getData() == null) {
      return;
    }
    // Stores the detail table's data as the selected row's detail_list, which getData later
    // expands into saved records. Nothing happens without a selection or detail data.
    remain = (GLRemain) st.getSelectedData().get(0);
    remain.getData().remove("detail_list");

    remain.getData().put("detail_list",
        compDetailTable.getData());

  }

  // 获得期初数录入的数据
  public List getData() {
    // Builds the list to save. Any exception shows a message and returns null, discarding
    // everything gathered.
    List list = st.getData();
    GLRemain remain = new GLRemain();
    List listResult = new ArrayList();
    int size = list.size();
    XMLData dataResult;
    Map remainData = null;
    if (list != null) {
      for (int i = 0; i < size; i++) {
        remain = (GLRemain) list.get(i);
        if (remain.getChrCode().equalsIgnoreCase("401")) {
          System.out.println(remain.getData());
        }
        dataResult = new XMLData();
        try {
          // Rows without a coa become one record each. They keep their remain_id or get a fresh
          // UUID, are stamped with bookset id, year, code and user, and carry columns 3 to 5 as
          // numbers.
          if (DataTools.isNull(remain.getCoaId())) {
            if (remain.getRemainId() != null) {
              dataResult.put("remain_id", remain.getRemainId());
            } else {
              dataResult.put("remain_id", UUIDRandom
                .generate());
            }
            dataResult.put("as_id", remain.getChrId());
            dataResult.put("st_id", Global.getSetId());
            dataResult.put("st_year", Global.getSetYear());
            dataResult.put("st_code", booksetDTO.getChrCode());
            dataResult.put("input_user_code", Global
                .getUserName());
            dataResult.put(REMAIN_COLUMN_ID[3], DataTools
                .toDouble(remain.getData().get(
                REMAIN_COLUMN_ID[3])));
            dataResult.put(REMAIN_COLUMN_ID[4], DataTools
                .toDouble(remain.getData().get(
                REMAIN_COLUMN_ID[4])));
            dataResult.put(REMAIN_COLUMN_ID[5], DataTools
                .toDouble(remain.getData().get(
                REMAIN_COLUMN_ID[5])));
            dataResult.put(REMAIN_COLUMN_ID[0], remain.getData()
                .get("chr_code"));
            dataResult.put(REMAIN_COLUMN_ID[1], remain.getData()
                .get("chr_name"));
            listResult.add(dataResult);
          } else {
            // Rows with a coa contribute their detail rows instead. A row flagged is_delete_empty
            // "1", or one with an empty detail list, is sent itself with as_id set and the flag
            // "1". A row with no detail_list at all contributes nothing.
            remainData = remain.getData();
            if ("1".equals(remainData.get("is_delete_empty"))) {
              remainData.put("as_id", remainData.get("chr_id"));
              remainData.put("is_delete_empty", "1");
              listResult.add(remainData);
            } else if (null == remainData
                || remainData.isEmpty()
                || null == remainData
                    .get("detail_list")) {
            } else if (!((List) remainData
                .get("detail_list")).isEmpty()) {
              listResult.addAll((List) remainData
                  .get("detail_list"));
            } else {
              remainData.put("as_id", remainData.get("chr_id"));
              remainData.put("is_delete_empty", "1");
              listResult.add(remainData);
            }
          }
        } catch (Exception e) {
          BookUIUtil.getMessageBox(
              new StringBuffer().append(
              "检查期初数出现异常，原因：").append(e.getMessage())
              .toString(), null).setVisible(true);
          return null;
        }
      }
    }
    return listResult;
  }

  /**********************************************************************
   * 根据科目对应的会计核算要素带出相应的要素值
   *
   * @param row
   * @param column
   **********************************************************************/
  private void setValueByRelation(int row, int column) {
    // Runs only when element relations are enabled for the bookset and a cell is selected.
    if (!booksetService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
//      未启用要素关联，直接返回
      return;
    }
    if (-1 == column || -1 == row) {
      return;
    }
    // Only columns whose first sub-control is a FTreeAssistInputForVoucher take part, and the
    // selected account must have factor elements.
    Component com1 = (Component) compDetailTable.getColumnModel().getColumn(column).getSubControls().get(0);
    if (com1 instanceof FTreeAssistInputForVoucher) {
      if (st.getSelectedRow() == -1) {
        return;
      }
      XMLData rowData = (XMLData) ((GLRemain) st.getSelectedData().get(0)).getData();
      String asId = (String) rowData.get("chr_id");
      ASElementDto asDto = (ASElementDto) eleService.findEleValue(
          Global.getSetId(), "AS", asId);
      if (null == asDto
          || DataTools.isNull(asDto.getCoa_id())
          || null == asDto.getFator()
          || asDto.getFator().isEmpty()) {
//        当前会计科目为空，或者会计科目没有会计核算要素，则直接返回
        return;
      }
      String source = ((FTreeAssistInputForVoucher) com1).getSource();
      // An EN column is left alone when an IEN column exists, since setENByIEN derives EN from it.
      if ("EN".equals(source)) {
//   存在IEN列时，EN由IEN带出，不参与关联
        if (null != compDetailTable.getColumnById("ien_id")) {
          return;
        }
      }
      try {
        Map map = new HashMap();
        List coaDetailList = asDto.getFator();
        int cdSize = coaDetailList.size();
        String fieldName = null;
        String eleId = null;
        XMLData data = compDetailTable.getCurrentRow();
        GTreeAssistInputExtend tree = (GTreeAssistInputExtend) com1;
        // The condition input holds ASCODE and AS for the account, plus each factor's upper-case
        // code mapped to the current detail row's value under lowercase code plus _id.
        map.put("ASCODE", asDto.getChr_code());
        map.put("AS", asDto.getChr_id());
        for (int i = 0; i < cdSize; i++) {
          fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
          eleId = new StringBuffer().append(fieldName.toLowerCase()).append("_id").toString();
          map.put(fieldName.toUpperCase(),
              (String) DataTools.formatNull(data.get(eleId)));
        }
        // The relation condition for the clicked column's source is applied to its tree; the
        // fieldName passed along is the last factor's code after the loop.
        String s = PlatformRelationUtil.getRelationCondition(source, map, Global.getSetYear());
        PlatformRelationUtil.changeTreeSearchCondition(
            tree,
            asDto.getFator(),
            s,
            fieldName);
        tree.validate();
        tree.repaint();
      } catch (Exception e1) {
        // Failures are printed and shown in a message box.
        e1.printStackTrace();
        VoucherUILogic.getMessageBox("查询基础数据异常", e1.getMessage()).setVisible(true);
      }
    }
  }

  /**********************************************************************
   * 会计核算要素列设置：由IEN带出EN
   *
   * @param row
   * @param column
   **********************************************************************/
  private void setENByIEN(int row, int column) {
    // Like setValueByRelation, acts only on tree-input columns while a main row with factor
    // elements is selected.
    Component com1 = (Component) compDetailTable.getColumnModel().getColumn(column).getSubControls().get(0);
    if (com1 instanceof FTreeAssistInputForVoucher) {
      try {
        if (st.getSelectedRow() == -1) {
          return;
        }
        XMLData rowData = (XMLData) ((GLRemain) st.getSelectedData().get(0)).getData();
        String asId = (String) rowData.get("chr_id");
        ASElementDto asDto = (ASElementDto) eleService.findEleValue(
            Global.getSetId(), "AS", asId);
        if (null == asDto
            || DataTools.isNull(asDto.getCoa_id())
            || null == asDto.getFator()
            || asDto.getFator().isEmpty()) {
//        当前会计科目为空，或者会计科目没有会计核算要素，则直接返回
          return;
        }
        String source = ((FTreeAssistInputForVoucher) com1).getSource();
        // With an IEN column present, the EN column is locked, and its tree is narrowed to the
        // IEN's en_id, which is also written into the row as en_id.
        if ("EN".equals(source)) {
//         存在IEN列时，EN由IEN带出且不可编辑
          if (null != compDetailTable.getColumnById("ien_id")) {
            ((FTreeAssistInputForVoucher) com1).setEnabled(false);
            ((FTreeAssistInputForVoucher) com1).setEditable(false);
            XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
            if (null != data && !data.isEmpty() && !DataTools.isNull(data.get("ien_id"))) {
              IENElementDto ienDto = (IENElementDto) eleService.findEleValue("", "IEN", (String) data.get("ien_id"));
              if (null != ienDto) {
                ((FTreeAssistInputForVoucher) com1).setSearchCondition(
                     new StringBuffer().append(" and chr_id = '").append(ienDto.getEn_id()).append("'").toString());
                compDetailTable.getDataByIndex(row).put("en_id", ienDto.getEn_id());
              }
            }
          }
        } else if ("IEN".equals(source)) {
          // Picking an IEN sets the row's en_id from that IEN; a missing row or IEN id ends in the
          // catch below and is printed.
          XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
          IENElementDto ienDto = (IENElementDto) eleService.findEleValue("", "IEN", (String) data.get("ien_id"));
          if (null != ienDto) {
            compDetailTable.getDataByIndex(row).put("en_id", ienDto.getEn_id());
          }
        }
        // Revalidation and repaint make the derived EN value visible.
        compDetailTable.validate();
        compDetailTable.repaint();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

}
