/*
 * Shows query fields as table rows, each with a selection checkbox, English and Chinese names and
 * an editable level combo, and optionally a level-sum or show-code checkbox column. Up and down
 * buttons move the current row. setData turns QueryFieldExt, QueryField or XMLData items into rows
 * keyed by the column ids. getData reads the rows back in displayed order as QueryFieldExt
 * objects. Both directions put selected entries ahead of unselected ones, keeping the relative
 * order within each group, and both rely on the column ids fixed in the constructor.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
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
 * 功能：拥有table的panel
 */

public class AccBookBaseTablePanel extends FPanel {

    private static final long serialVersionUID = 1L;

    /**
     * This field is package-visible, and createTable gives it all of its columns.
     */
    FTable table = new FTable();

    /**
     * The button texts double as the action commands the listener in buttonListener compares
     * against. Changing a label means changing that comparison as well.
     */
    private JButton buttonUp = new JButton("∧");

    private JButton buttonDown = new JButton("∨");

    private Box centerBox = null;

    /**
     * This is the reference model for the level combo; the constructor swaps in a version with an
     * extra -2 entry when all levels are requested.
     */
    private String RT_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";

    /**
     * Titles and ids of the columns that follow the selection column, kept index-aligned. Their
     * length is 3, or 4 when an extra checkbox column is requested.
     */
    private String[] left_AS_ELE_Name;

    private String[] left_AS_ELE_ID;

    private static final String SHOW_CODE_ID = "showEleCode";

    public AccBookBaseTablePanel() {
        this(false);
    }

    public AccBookBaseTablePanel(boolean showAllLevel) {
        this(showAllLevel, false);
    }

    /**
     * showSum 为 true 时增加一个逐级汇总的勾选列
     * 
     * @param showAllLevel
     * @param showSum
     */
    public AccBookBaseTablePanel(boolean showAllLevel, boolean showSum) {
        this(showAllLevel, showSum, false);
    }

    public AccBookBaseTablePanel(boolean showAllLevel, boolean showSum, boolean showEleCode) {
        if (showAllLevel) {
            RT_TYPE_COMBO_MODEL = "-2#逐级+0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";
        }
        // When showSum and showEleCode are both true, only the sum column is created, because the
        // show-code slot is filled only when showSum is false.
        if (!showSum && !showEleCode) {
            left_AS_ELE_Name = new String[3];
            left_AS_ELE_ID = new String[3];
        } else {
            left_AS_ELE_Name = new String[4];
            left_AS_ELE_ID = new String[4];
            if (showSum) {
                left_AS_ELE_Name[3] = "逐级汇总";
                left_AS_ELE_ID[3] = "SUM";
            }
            if (!showSum && showEleCode) {
                left_AS_ELE_Name[3] = "显示编码";
                left_AS_ELE_ID[3] = SHOW_CODE_ID;
            }
        }

        left_AS_ELE_Name[0] = "英文名称";
        left_AS_ELE_Name[1] = "中文名称";
        left_AS_ELE_Name[2] = "级次";

        // The ids must stay spelled exactly as here, "LEVEl" included, because createTable,
        // getData and setData match them as literal keys.
        left_AS_ELE_ID[0] = "EN";
        left_AS_ELE_ID[1] = "CN";
        left_AS_ELE_ID[2] = "LEVEl";

        // addRightPanel must run before centerBox is added, since centerBox is null until then and
        // Container.add rejects a null component. createTable needs the id and name arrays filled
        // above.
        this.setLayout(new BorderLayout());
        addRightPanel();
        this.add(table, BorderLayout.CENTER);
        this.add(centerBox, BorderLayout.EAST);
        createTable();
        buttonListener();
    }

    public void setBorderTitile(String title) {
        this.setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * number indexes the id array, not the table columns: 0 hides EN, 1 CN, 2 LEVEl and 3 the
     * optional checkbox column. The selection column cannot be hidden this way, and an index past
     * the array length throws ArrayIndexOutOfBoundsException.
     */
    public void setColumnVisble(int number) {
        table.setColumnVisible(left_AS_ELE_ID[number], false);
    }

    /**
     * Reads rows in displayed order and maps each to a QueryFieldExt: data source and id both come
     * from EN, name from CN, and level and show-level from LEVEl. Selected rows are inserted at a
     * running index so they come first in their original order, and unselected rows are appended.
     * For example, rows A (selected), B, C (selected) return A, C, B. Any exception, such as a
     * missing key or a non-numeric level, ends the loop and the rows converted so far are
     * returned.
     */
    public List getData() {
        List dataList = changeTableModel(table);
        List result = new ArrayList();
        int dataListSize = dataList.size();
        int index = 0;
        try {
            for (int i = 0; i < dataListSize; i++) {
                XMLData xmldata = (XMLData) dataList.get(i);
                QueryFieldExt tempdata = new QueryFieldExt();
                tempdata.setDataSource(xmldata.get("EN").toString());
                tempdata.setId(xmldata.get("EN").toString());
                tempdata.setName(xmldata.get("CN").toString());
                tempdata.setLevelNum((new Integer(xmldata.get("LEVEl").toString())).intValue());
                tempdata.setShowLevelNum((new Integer(xmldata.get("LEVEl").toString())).intValue());
                // SUM and the show-code flag are applied only when their key is present, so tables
                // without those columns leave the QueryFieldExt defaults as they are. A "true" SUM
                // sets both levelSum and selSum.
                if (xmldata.get("SUM") != null) {
                    if (xmldata.get("SUM").toString().equals("true")) {
                        tempdata.setLevelSum(true);
                        tempdata.setSelSum(true);
                    } else {
                        tempdata.setSelSum(false);
                        tempdata.setLevelSum(false);
                    }
                }
                if (xmldata.get(SHOW_CODE_ID) != null) {
                    if (xmldata.get(SHOW_CODE_ID).toString().equals("true")) {
                        tempdata.setShowEleCode(true);
                    } else {
                        tempdata.setShowEleCode(false);
                    }
                }

                if (xmldata.get("selected").toString().equals("true")) {
                    tempdata.setSelected(true);
                    result.add(index, (QueryFieldExt) tempdata);
                    index++;
                    continue;
                }
                tempdata.setSelected(false);
                result.add((QueryFieldExt) tempdata);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
	public void setData(List data) {
        List tempList = new ArrayList();
        int index = 0;
        try {
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i) instanceof QueryFieldExt) {
                    QueryFieldExt tempdata = (QueryFieldExt) data.get(i);
                    XMLData xmldata = new XMLData();
                    xmldata.put("selected", Boolean.valueOf(tempdata.isSelected()));
                    xmldata.put("EN", tempdata.getDataSource());
                    xmldata.put("CN", tempdata.getName());
                    xmldata.put("LEVEl", new Integer(tempdata.getLevelNum()));
                    xmldata.put("SUM", Boolean.valueOf(tempdata.isSelSum()));
                    xmldata.put(SHOW_CODE_ID, Boolean.valueOf(tempdata.isShowEleCode()));

                    if (tempdata.isSelected()) {
                        tempList.add(index, (XMLData) xmldata);
                        index++;
                    } else {
                        tempList.add(xmldata);
                    }
                } else if (data.get(i) instanceof QueryField) {
                    QueryField tempdata = (QueryField) data.get(i);
                    XMLData xmldata = new XMLData();
                    xmldata.put("selected", Boolean.valueOf(tempdata.isSelected()));
                    xmldata.put("EN", tempdata.getDataSource());
                    xmldata.put("CN", tempdata.getName());
                    xmldata.put("LEVEl", new Integer(tempdata.getLevelNum()));
                    xmldata.put("SUM", Boolean.valueOf(tempdata.isLevelSum()));
                    xmldata.put(SHOW_CODE_ID, Boolean.valueOf(tempdata.isShowEleCode()));

                    if (tempdata.isSelected()) {
                        tempList.add(index, (XMLData) xmldata);
                        index++;
                    } else {
                        tempList.add(xmldata);
                    }
                } else {
                    // Any other element is cast to XMLData and has SUM set to true, and tempList
                    // becomes the caller's own list, so the table receives that list as passed. An
                    // element of an unrelated type throws ClassCastException, which is caught
                    // below.
                    XMLData tempData = (XMLData) data.get(i);
                    tempData.put("SUM", Boolean.valueOf(true));
                    tempList = data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a caught exception, so a failed conversion still loads whatever
        // tempList held at that point.
        table.setData(tempList);
    }

    /**
     * 设置状态,true可用,false灰掉
     * 
     * @param flag
     */
    public void setTableFlag(boolean flag) {
        // Switches the table, its right active table and both move buttons together, so rows can
        // be neither edited nor reordered while disabled.
        table.setEnabled(flag);
        table.getRightActiveTable().setEnabled(flag);
        buttonUp.setEnabled(flag);
        buttonDown.setEnabled(flag);
    }

    /**
     * 加入右边的上下移的panel
     *
     */
    private void addRightPanel() {
        // The two buttons are stacked vertically 10 pixels apart inside a horizontal box, which
        // the constructor places on the east edge.
        JPanel rightPanelButton = new JPanel();
        rightPanelButton.setLayout(new BoxLayout(rightPanelButton, BoxLayout.Y_AXIS));
        centerBox = Box.createHorizontalBox();
        // 将按钮加入到panelButton中
        rightPanelButton.add(buttonUp);
        rightPanelButton.add(Box.createVerticalStrut(10));
        rightPanelButton.add(buttonDown);
        // 将panelButton加入到容器box中
        centerBox.add(rightPanelButton);
    }

    /**
     * 创建table
     *
     */
    private void createTable() {
        // Column width is 20 pixels per title character, so "选择" with 2 characters gives 40. The
        // id "selected" is the key getData and setData use for this checkbox.
        FBaseTableColumn col = new FBaseTableColumn();
        col.setTitle("选择");
        col.setWidth("选择".length() * 20);
        col.setId("selected");
        col.addControl(new FCheckBox());
        col.setEditable(true);
        col.setVisible(true);
        table.addColumn(col);

        for (int i = 0; i < left_AS_ELE_Name.length; i++) {
            col = new FBaseTableColumn();
            col.setTitle(left_AS_ELE_Name[i]);
            col.setWidth(left_AS_ELE_Name[i].length() * 20);
            col.setId(left_AS_ELE_ID[i]);
            // Only the level, sum and show-code columns get a control and are marked editable
            // here. EN and CN receive neither, and the show-code id is compared without regard to
            // case.
            if (left_AS_ELE_ID[i].equals("LEVEl")) {
                FComboBox combo = new FComboBox();
                combo.setRefModel(RT_TYPE_COMBO_MODEL);
                combo.setEditable(true);
                col.addControl(combo);
                col.setEditable(true);
            } else if (left_AS_ELE_ID[i].equals("SUM") || left_AS_ELE_ID[i].equalsIgnoreCase(SHOW_CODE_ID)) {
                col.setEditable(true);
                col.setVisible(true);
                FCheckBox checkBox = new FCheckBox();
                // The sum checkbox starts with the value "true"; the show-code checkbox gets no
                // initial value.
                if (left_AS_ELE_ID[i].equals("SUM")) {
                    checkBox.setValue("true");
                }
                col.addControl(checkBox);
                col.setAlignment("center");
                col.setEditable(true);
            }
            table.addColumn(col);
        }
    }

    private void buttonListener() {
        // Dispatches on the action command, which for a JButton defaults to its text, so the
        // strings here must match the labels of buttonUp and buttonDown.
        class ButtonListenser implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                String buttonName = e.getActionCommand().trim();
                if (buttonName.equals("∧")) {
                    moveUp();
                } else if (buttonName.equals("∨")) {
                    moveDown();
                }
            }
        }
        ButtonListenser bl = new ButtonListenser();
        buttonUp.addActionListener(bl);
        buttonDown.addActionListener(bl);
    }

    /**
     * 功能描述：按table当前排序取出整个table的数据
     * 
     * @param table:
     *            事件源
     */
    private List changeTableModel(FTable table) {
        // Picks each table data row at the positions given by getSortedIndex, so the list follows
        // the current sorted order rather than the order of the underlying data.
        int[] index1 = table.getSortedIndex();
        List newTableData = new ArrayList();
        for (int i = 0; i < index1.length; i++) {
            newTableData.add(table.getData().get(index1[i]));
        }
        return newTableData;
    }

    /**
     * 功能描述：将选择行向上移一行
     * 
     */
    private void moveUp() {
        table.moveUpCurrentRow();
    }

    /**
     * 功能描述：将选择行向下移一行
     * 
     */
    private void moveDown() {
        table.moveDownCurrentRow();
    }
}
