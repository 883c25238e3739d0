/*
 * A modal dialog where the user builds a list of filter conditions, each one a relation, an
 * element, an operator and selected values, and turns them into a SQL condition string. Each Add
 * puts a readable line into disData and a matching SQL fragment into sqlMap, keyed by that line.
 * OK joins the fragments into querySql and writes the readable lines into the caller's text field.
 * The static saveMap carries the list from one opening to the next. beforeMap holds copies taken
 * at opening so that Cancel can put that state back. The constructor ends by showing the dialog,
 * so a modal caller reads getQuerySql after the constructor returns.
 */
package com.milatec.gl.accbook.common.ui.dialog;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class UISeniorQuery extends FDialog implements ActionListener {
    private static final long serialVersionUID = 3499705975700981511L;
    protected static final String ACTION_OK = "ok";

    protected static final String ACTION_CANCEL = "cancel";

    // 查询的sql组合语句
    private String querySql = null;
    // 显示查询条件的文本框
    private FTextField assistQueryConditon = null;

    // 数据初始化
    // 关系选择条件
    FComboBox relationType = new FComboBox("");
    /**
     * Code and name pairs for the relation combo. getNameByValue turns the code into the displayed
     * name, and the code itself goes into the SQL fragment.
     */
    String strRelationType = "and#并且+or#或者";
    // 要素选择
    FComboBox elementName = new FComboBox("");
    String strElementName = "";
    // 操作符号选择
    FComboBox operator = new FComboBox();

    // 取值文本框
    FTreeAssistInput eleInput = new FTreeAssistInput();

    // 需要显示的数据
    FList sqlList = new FList();
    FButton add = new FButton();
    FButton del = new FButton();
    FButton clear = new FButton();
    FButton okBtn = new FButton();
    FButton cancelBtn = new FButton();

    /**
     * Display lines in list order. When a saved state exists, this is the same Vector stored in
     * saveMap, so edits change the saved state in place until OK or Cancel replaces it.
     */
    Vector disData = new Vector();
    Vector oldDisData = new Vector();
    /**
     * Maps each display line to its SQL fragment. Insertion order is kept, and updataSql relies on
     * it to join the fragments in the order they were added.
     */
    LinkedHashMap sqlMap = new LinkedHashMap();
    LinkedHashMap oldSqlMap = new LinkedHashMap();
    /**
     * Shared by all instances and written only by OK and Cancel. It holds at most one entry: the
     * SQL map as key and the display Vector as value.
     */
    public static Map saveMap = null;

    /**
     * Snapshot of the state at opening, made from clones in init. Cancel installs it as saveMap so
     * the next opening shows the list as it was before this session.
     */
    private Map beforeMap = new HashMap();

    /**
     * 
     *Title:构造函数
     */
    public UISeniorQuery(Frame owner, String title, boolean modal,
    		FTextField assistQueryConditon) {
        super(owner, title, modal);
        this.assistQueryConditon = assistQueryConditon;
        try {
            // init also shows the dialog, so for a modal dialog this call returns only after OK or
            // Cancel has disposed it.
            init();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() {

        Container c = this.getContentPane();
        c.setLayout(new BorderLayout());

        relationType.setRefModel(strRelationType);
        relationType.setProportion(0.01f);
        relationType.setSize(new Dimension(20, 25));

        elementName.setRefModel(getElementName());
        elementName.setProportion(0.01f);
        elementName.addValueChangeListener(new ChangeListener());
        elementName.setPreferredSize(new Dimension(100, 25));

        operator.setRefModel(getOperator());
        operator.setProportion(0.01f);
        operator.addValueChangeListener(new OpChangeListener());
        operator.setPreferredSize(new Dimension(50, 25));

        // EN is the first element code in getElementName, so the value input starts on that
        // element's source.
        initTreeValue("EN");

        eleInput.setProportion(0.01f);
        eleInput.setIsCheck(false);
        eleInput.setPreferredSize(new Dimension(150, 25));

        add.setText("加入");
        add.addActionListener(new AddActionListener());
        del.setText("删除");
        // Delete and Clear start disabled and are enabled once the list has entries, either from
        // the saved state below or after an Add.
        del.setEnabled(false);
        del.addActionListener(new DelActionListener());
        clear.setText("清空");
        clear.setEnabled(false);
        clear.addActionListener(new ClearActionListener());
        okBtn.setText("确定");
        cancelBtn.setText("取消");
        okBtn.setActionCommand(ACTION_OK);
        cancelBtn.setActionCommand(ACTION_CANCEL);
        okBtn.addActionListener(this);
        cancelBtn.addActionListener(this);

        JPanel pp = new JPanel();
        pp.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        Box row = Box.createHorizontalBox();
        row.add(relationType);
        row.add(elementName);
        row.add(operator);
        row.add(eleInput);
        row.setPreferredSize(new Dimension(516, 25));
        row.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        pp.add(row);
        c.add(pp, BorderLayout.NORTH);

        JPanel col = new JPanel();
        col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
        col.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        Box b = Box.createHorizontalBox();
        col.add(add);
        col.add(Box.createVerticalStrut(10));
        col.add(del);
        col.add(Box.createVerticalStrut(10));
        col.add(clear);
        b.setBorder(BorderFactory.createEmptyBorder(10, 1, 30, 10));
        b.add(col);
        c.add(b, BorderLayout.EAST);

        JPanel listPanel = new JPanel();
        sqlList.setFixedCellWidth(430);
        sqlList.setBorder(BorderFactory.createTitledBorder("查询条件列表"));
        Object key = null;
        Object value = null;
        Iterator it = null;
        // saveMap has a single entry, so after the loop key and value hold that entry.
        if (saveMap != null) {
            it = saveMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                value = entry.getValue();
                key = entry.getKey();
            }

        }

        // The saved objects are reused so the list continues from the last OK. The clones stay
        // untouched for Cancel.
        if (value != null) {
            disData = (Vector) value;
            oldDisData = (Vector) disData.clone();
        }
        if (key != null) {
            sqlMap = (LinkedHashMap) key;
            oldSqlMap = (LinkedHashMap) sqlMap.clone();
        }
        // With no saved state, the snapshot pairs an empty map with an empty Vector, so Cancel on
        // a first opening stores an empty state rather than null.
        beforeMap.put(oldSqlMap, oldDisData);
        sqlList.setListData(disData);
        sqlList.setVisibleRowCount(13);
        JScrollPane listScrollPane = new JScrollPane(sqlList);
        listPanel.add(listScrollPane);
        if (disData != null && disData.size() > 0) {
            del.setEnabled(true);
            clear.setEnabled(true);
        }
        Box fixedcol = Box.createVerticalBox();
        fixedcol.add(Box.createVerticalStrut(5));
        fixedcol.add(listPanel);
        fixedcol.add(Box.createVerticalStrut(2));

        Box fixedrow = Box.createHorizontalBox();
        fixedrow.add(Box.createHorizontalStrut(2));
        fixedrow.add(fixedcol);
        fixedrow.add(Box.createHorizontalStrut(5));
        c.add(listPanel, BorderLayout.CENTER);

        JPanel pan = new JPanel();
        Box buttonbox = Box.createHorizontalBox();
        buttonbox.add(Box.createVerticalStrut(50));
        buttonbox.add(Box.createHorizontalGlue());
        buttonbox.add(okBtn);
        buttonbox.add(Box.createHorizontalStrut(20));
        buttonbox.add(cancelBtn);
        pan.add(buttonbox);
        c.add(pan, BorderLayout.SOUTH);

        Toolkit kit = Toolkit.getDefaultToolkit();
        Dimension screenSize = kit.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        int width = 550;
        int height = 355;
        this.setSize(width, height);
        this.setResizable(false);
        // Centers the fixed 550x355 window. On a 1920x1080 screen the location is ((1920-550)/2,
        // (1080-355)/2) = (685, 362).
        this.setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(ACTION_OK)) {
            // updataSql must run before dispose so that querySql is ready for the caller. saveMap
            // then becomes a new one-entry map pointing at the live map and Vector.
            updataSql();
            // 删除原先的查询信息中间状态并保存现在的信息状态
            saveMap = new HashMap();
            saveMap.put(sqlMap, disData);
            setQueryInfo();
            this.dispose();
        }
        if (command.equals(ACTION_CANCEL)) {
            // Restores the opening snapshot and empties querySql, so getQuerySql returns "" after
            // Cancel.
            setSaveMap(beforeMap);
            setQuerySql("");
            this.dispose();
        }

    }

    /**
     * 
     * Title: 取值文本框引用设置
     * 
     */
    private void initTreeValue(String strCode) {
        // A null or empty code leaves the input on its previous source.
        if (strCode != null && !strCode.equals("")) {
            eleInput.setSource(strCode);
            eleInput.setIsSetValueByExistingData(false);
            eleInput.setOnlyLeafCanBeSelected(false);
        }
    }

    /**
     * Element codes also become column prefixes: Add appends "_CODE" to the chosen code.
     */
    private String getElementName() {
        String eleName = "";
        eleName = "EN#预算单位+BS#功能分类+MB#业务处（科）室+BSI#经济分类+MK#资金性质";

        return eleName;
    }

    /**
     * Operator codes go into the SQL verbatim. IN and NOT IN switch the value input to check mode,
     * and LIKE makes getSelectCode build a quoted pattern.
     */
    private String getOperator() {
        String strOperator = "=#=+>#>+>=#>=" + "+<#<+<=#<=" + "+<>#不等于"
                + "+IN#包含于+NOT IN#不包含于" + "+LIKE#模糊匹配";
        return strOperator;
    }

    /**
     * Changing the element clears the entered value and points the value input's source at the
     * newly chosen element code.
     */
    class ChangeListener implements ValueChangeListener {
        public void valueChanged(ValueChangeEvent event) {
            eleInput.setValue("");
            String strCode = (String) elementName.getValue();
            initTreeValue(strCode);
        }
    }

    class OpChangeListener implements ValueChangeListener {
        public void valueChanged(ValueChangeEvent e) {
            String str = (String) ((FComboBox) e.getSource()).getValue();
            eleInput.setValue("");
            String strCode = (String) elementName.getValue();
            initTreeValue(strCode);
            // Check mode is turned on only for IN and NOT IN. These are the operators whose values
            // getSelectCode wraps in parentheses when several items are selected.
            if (str != null && (str.equals("IN") || str.equals("NOT IN"))) {
                eleInput.setIsCheck(true);
            } else {
                eleInput.setIsCheck(false);
            }
        }
    }

    /**
     * Example: relation "and", element "EN", operator "=" and one item with code 001. The SQL
     * fragment is " and EN_CODE = 001", and the display line is the element name in quotes, the
     * operator name and the item name in quotes.
     */
    class AddActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String sqlRel = (String) relationType.getValue();
            String sqlEle = (String) elementName.getValue();
            String sqlOpe = (String) operator.getValue();
            StringBuffer strDisplay = new StringBuffer();
            StringBuffer strSql = new StringBuffer();
            // The relation name is displayed only when earlier conditions exist. The SQL fragment
            // always starts with the relation, and getQuerySql strips it from the joined string.
            if (disData != null && disData.size() > 0) {
                strDisplay = strDisplay.append(" "
                        + relationType.getRefModel().getNameByValue(sqlRel));
            }
            strDisplay = strDisplay.append(" \"" + elementName.getRefModel().getNameByValue(sqlEle) + "\"");
            strDisplay = strDisplay.append(" "
                    + operator.getRefModel().getNameByValue(sqlOpe));
            strDisplay = strDisplay
                    .append(" " + getSelectText() + "");
            // 关系 and, or
            strSql = strSql.append(" " + sqlRel);
            // 要素对应的 _CODE 字段
            strSql = strSql.append(" " + sqlEle.concat("_CODE"));
            strSql = strSql.append(" " + sqlOpe);
            strSql = strSql.append(" " + getSelectCode());
            // Compares the new line without its leading space and relation name, so a condition
            // already stored as a first entry (with no relation) is reported as a duplicate.
            if (disData.contains(strDisplay.toString().substring(3))
                    || disData.contains(strDisplay.toString().substring(2))) {
                JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
                return;
            }
            if (!disData.contains(strDisplay.toString())) {
                disData.add(strDisplay.toString());
                // The display line is the key, which lets Delete remove the fragment using the
                // selected list value.
                sqlMap.put(strDisplay.toString(), strSql.toString());
                if (disData != null && disData.size() > 0) {
                    del.setEnabled(true);
                    clear.setEnabled(true);
                }
                sqlList.setListData(disData);
                sqlList.updateUI();
            } else {
                JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
            }
        }
    }

    /**
     * 
     * Title: 取值文本框对应的代码值获取
     */
    private String getSelectCode() {
        // Builds the value part of the fragment from the chr_code of each selected item.
        StringBuffer code = new StringBuffer();
        List selectMenuList = eleInput.getAllSelectedDatas();
        XMLData selData = new XMLData();
        if (selectMenuList != null && selectMenuList.size() > 0) {
            Iterator it = selectMenuList.iterator();
            while (it.hasNext()) {
                selData = (XMLData) it.next();
                // With several items, each code gets a trailing comma and the operator is not
                // consulted, so LIKE with several selections still yields a plain list.
                if (selectMenuList.size() > 1)
                    code.append(((String) selData.getSubObject("chr_code"))
                            + ",");
                else if (selectMenuList.size() == 1) {
                    String sqlOpe = (String) operator.getValue();
                    if (sqlOpe != null
                            && (sqlOpe.equals("LIKE") || sqlOpe.equals("NOT LIKE"))) {
                        code.append("'");
                        code.append((String) selData.getSubObject("chr_code"));
                        code.append("%");
                        code.append("'");
                    } else {
                        code.append((String) selData.getSubObject("chr_code"));
                    }
                }
            }
        } else {
            // 对于空值我们要区分是否为字符类型，应该不止此一种处理方式，暂时仅以此解决
            code.append("''");
        }
        // For several items the last comma is dropped and the list is wrapped: codes 001 and 002
        // give "001,002," and then "(001,002)". A single item is returned as built, for example
        // 'A%' for LIKE with code A, and no selection gives ''.
        if (selectMenuList != null && selectMenuList.size() > 1) {
            String retCode = "("
                    + code.toString().substring(0, code.toString().length() - 1)
                    + ")";
            return retCode;
        } else
            return code.toString();

    }

    /**
     * 
     * Title: 判断录入的内容是单值还是多值并进行处理。
     */
    private String getSelectText() {
        // Display counterpart of getSelectCode, built from chr_name: one name X gives "X" in
        // double quotes, names X and Y give (X,Y), and no selection gives an empty pair of quotes.
        StringBuffer name = new StringBuffer();
        List list = eleInput.getAllSelectedDatas();
        XMLData selectData = new XMLData();
        if (list != null && list.size() > 0) {
        	
            Iterator it = list.iterator();
            while (it.hasNext()) {
                selectData = (XMLData) (it.next());
                if (list.size() > 1) {
                    name.append(((String) selectData.getSubObject("chr_name"))
                            + ",");
                } else {
                    name.append("\"");
                    name.append((String) selectData.getSubObject("chr_name"));
                    name.append("\"");
                }
            }
        } else {
            name.append("\"\"");
        }
        if (list != null && list.size() > 1) {
            String retName = "("
                    + name.toString().substring(0, name.toString().length() - 1)
                    + ")";
            return retName;
        } else {
            return name.toString();
        }
    }

    class DelActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String first = "";
            Object sele = null;
            if (disData != null && disData.size() > 0) {
                if (sqlList.getSelectedValue() == null) {
                    JOptionPane.showMessageDialog(null, "请选择要删除的查询条件！");
                    return;
                }
                sele = sqlList.getSelectedValue();
                if (sele == null) {
                    return;
                }
                // 删除选择的值
                sqlMap.remove(sele);
                disData.removeElement(sele);
                // 去掉新的第一个条件前面的关系（并且、或者）
                if (disData != null && disData.size() > 0) {
                    first = (String) disData.firstElement();
                    // A non-first line starts with a space and a two-character relation name. When
                    // it becomes the first line, substring(3) drops both, leaving the line that
                    // begins with the quoted element name.
                    if (first.substring(1, 3).equals("并且")
                            || first.substring(1, 3).equals("或者"))
                        first = first.substring(3);
                    disData.remove(0);
                    disData.add(0, first);
                }
                sqlList.updateUI();
            }
            if (disData == null || disData.size() <= 0) {
                del.setEnabled(false);
                clear.setEnabled(false);
            }
        }
    }

    /**
     * Joins the fragments in insertion order. For example, " and EN_CODE = 001" followed by " or
     * BS_CODE IN (1,2)" gives " and EN_CODE = 001 or BS_CODE IN (1,2)". An empty map gives "".
     */
    private void updataSql() {
        StringBuffer sql = new StringBuffer();
        Iterator it = sqlMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            sql.append((String) value);
        }
        setQuerySql(sql.toString());
    }

    class ClearActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Clearing also resets querySql. The saved objects are emptied in place, while
            // beforeMap keeps its own copies for Cancel.
            setQuerySql("");
            if (disData != null && disData.size() > 0) {
                disData.removeAllElements();
                sqlList.setListData(disData);
                sqlList.updateUI();
            }
            if (sqlMap != null && sqlMap.size() > 0) {
                sqlMap.clear();
            }
            if (disData == null || disData.size() <= 0) {
                del.setEnabled(false);
                clear.setEnabled(false);
            }
        }
    }

    /**
     * The result is stored back into querySql, so later calls work on the already shortened
     * string.
     */
    public String getQuerySql() {
        // 去掉第一个条件的关系，不管是and还是or
        if (querySql != null && !querySql.equals("")) {
            // " and EN_CODE = 001" passes the "and" test, and substring(4) leaves " EN_CODE =
            // 001". Any other string is taken to start with " or", and substring(3) removes those
            // three characters.
            if (querySql.substring(1, 4).equals("and"))
                querySql = querySql.substring(4);
            else
                querySql = querySql.substring(3);
        }
        return querySql;
    }

    private void setQuerySql(String querySql) {
        this.querySql = querySql;
    }

    public Map getSaveMap() {
        return saveMap;
    }

    /**
     * This instance method writes the static field, so the change is seen by every later instance.
     */
    public void setSaveMap(Map saveMap) {
        UISeniorQuery.saveMap = saveMap;
    }

    public void setAssistQueryConditon(FTextField assistQueryConditon) {
        this.assistQueryConditon = assistQueryConditon;
    }

    /**
     * <Title> 将查询条件在界面上显示出来</Title>
     */
    public void setQueryInfo() {
        // The lines are joined without separators. Every line after the first starts with a space
        // and its relation name, so the text field reads as one chained condition.
        String disQueryInfo = "";
        for (int i = 0; i < disData.size(); i++) {
            disQueryInfo += (String) disData.get(i);
        }
        assistQueryConditon.setValue(disQueryInfo);

    }
}
