/*
 * Shows the money columns in a table where the user can tick a column, edit its title and reorder
 * rows with up/down buttons. Each row is an XMLData keyed by four string constants. The
 * constructor adds the button box and the table, defines the columns, fills default unselected
 * rows from FinaStaticCondDTO's money-column name arrays, and wires the buttons. setData turns a
 * ShowField list into rows, and getData reads the rows back in the table's display order as
 * ShowFields. Both directions put selected entries first, in their relative order, followed by the
 * unselected ones.
 */
package com.milatec.gl.accbooknew.finastatic.ui;

import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.accbooknew.finastatic.dto.ShowField;
import com.milatec.pf.control.FCheckBox;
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
 * 金额列显示设置表格面板，可调整列的选择、标题和顺序
 */
public class AccBookTablePanel extends FPanel {

    private static final long serialVersionUID = 1L;

    FTable table = new FTable();

    private JButton buttonUp = new JButton("∧");

    private JButton buttonDown = new JButton("∨");

    private Box centerBox = null;

    /**
     * Each of these four strings serves both as a column id in createTable and as the row key in
     * setData, getData and createTable, so a cell edit lands under the key that getData reads.
     */
    private static final String SELECTED = "selected";

    private static final String COLTITLEID = "coltitleid";

    private static final String INITTITLE = "inittitle";

    private static final String COLTITLE = "coltitle";

    /**
     * 每个标题字符对应的列宽
     */
    private static final int WIDTHCONST = 20;

    /**
     * 构造函数
     */
    public AccBookTablePanel() {
        this.setLayout(new BorderLayout());
        // 添加右侧按钮面板
        this.addRightPanel();
        this.add(table, BorderLayout.CENTER);
        // centerBox is only created in addRightPanel, so that call must come first; otherwise a
        // null component would be added here.
        this.add(centerBox, BorderLayout.EAST);

        // 最后加列和数据
        this.createTable();
        this.buttonListener();
    }

 

    public void setBorderTitile(String title) {
        this.setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * 添加右侧按钮
     */
    private void addRightPanel() {
        /**
         * 上下移按钮
         */
        JPanel rightPanelButton = new JPanel();
        rightPanelButton.setLayout(new BoxLayout(rightPanelButton, BoxLayout.Y_AXIS));

        centerBox = Box.createHorizontalBox();

        // 将按钮加入面板
        rightPanelButton.add(buttonUp);
        rightPanelButton.add(Box.createVerticalStrut(10));
        
        rightPanelButton.add(buttonDown);

        centerBox.add(rightPanelButton);
      
    }

    /**
     * 设置显示数据方法
     */
    public void setData(List data) {
        // Selected fields are inserted at a moving front index, and unselected ones are appended.
        // For example, [A off, B on, C on] gives [A], then [B, A], then [B, C, A].
        List tempList = new ArrayList();
        int index = 0;
        // A null data list throws inside the try at data.size(); the exception is printed and the
        // table is set to the empty list.
        try {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof ShowField) {
                    ShowField tempdata = (ShowField) data.get(i);
                    XMLData xmldata = new XMLData();
                    xmldata.put(SELECTED,new Boolean(tempdata.isSelected()));
                    xmldata.put(COLTITLEID,tempdata.getShowId());
                    xmldata.put(INITTITLE,tempdata.getShowName());
                    xmldata.put(COLTITLE,tempdata.getShowVal());
                    if (tempdata.isSelected()) {
                        tempList.add(index,xmldata);
                        index++;
                    } else {
                        tempList.add(xmldata);
                    }
                }else{
                    // A non-ShowField element switches tempList to the caller's list itself; later
                    // iterations then insert converted rows into that same list.
                    tempList = data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached even after a caught exception, so the table shows whatever rows were
        // built up to that point.
        this.table.setData(tempList);
    }

    public List getData() {
        // changeTableModel returns rows in the order the user sees them, so moves made with the
        // arrow buttons are kept.
        List dataList = this.changeTableModel(this.table);
        List result = new ArrayList();

        int dataListSize = dataList.size();
        int index = 0;
        try {
            for (int i = 0; i < dataListSize; i++) {
                XMLData xmldata = (XMLData) dataList.get(i);
                ShowField tempdata = new ShowField();
                // A missing key makes toString() throw; the exception is caught and the partly
                // built result is returned.
                tempdata.setShowId(xmldata.get(COLTITLEID).toString());
                tempdata.setShowName(xmldata.get(INITTITLE).toString());
                tempdata.setShowVal(xmldata.get(COLTITLE).toString());
                // The selected flag is compared through toString(), so both a Boolean true and the
                // string "true" count as selected.
                if(xmldata.get(SELECTED).toString().equals("true")){
                    tempdata.setSelected(true);
                    // This uses the same selected-first ordering as setData, so the returned order
                    // is the display order with ticked rows moved to the front.
                    result.add(index,tempdata);
                    index ++;
                }else{
                    tempdata.setSelected(false);
                    result.add(tempdata);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 定义数据表格显示选项
     */
    private void createTable() {
        FBaseTableColumn col = new FBaseTableColumn();
        col.setTitle("选择");
        // The width is the title length times WIDTHCONST; for example, "选择" has 2 characters,
        // giving 40, and "初始化标题" has 5, giving 100.
        col.setWidth("选择".length() * WIDTHCONST);
        col.setId(SELECTED);
        col.addControl(new FCheckBox());
        col.setEditable(true);
        col.setVisible(true);
        this.table.addColumn(col);

        col = new FBaseTableColumn();
        col.setTitle("初始化标题");
        col.setWidth("初始化标题".length() * WIDTHCONST);
        col.setId(INITTITLE);
        col.setVisible(true);
        this.table.addColumn(col);

        col = new FBaseTableColumn();
        col.setTitle("列标题");
        col.setWidth("列标题".length() * WIDTHCONST);
        col.setId(COLTITLE);
        col.setEditable(true);
        col.setVisible(true);
        this.table.addColumn(col);
        
        col = new FBaseTableColumn();
        col.setTitle("列标题id");
        col.setWidth("列标题id".length() * WIDTHCONST);
        col.setId(COLTITLEID);
        col.setEditable(true);
        // The id column is hidden but still holds the English column id, which getData copies into
        // showId.
        col.setVisible(false);
        this.table.addColumn(col);
        
        // 为表格填写数据
        List result = new ArrayList();
        // One row is made per Chinese name; its id comes from the same index of MONEYCOLENNAME, so
        // that array must be at least as long.
        for (int i = 0; i < FinaStaticCondDTO.MONEYCOLCNNAME.length; i++) {
            XMLData data = new XMLData();

            data.put(SELECTED, new Boolean(false));
            data.put(INITTITLE, FinaStaticCondDTO.MONEYCOLCNNAME[i]);
            data.put(COLTITLE, FinaStaticCondDTO.MONEYCOLCNNAME[i]);
            data.put(COLTITLEID, FinaStaticCondDTO.MONEYCOLENNAME[i]);
            result.add(data);
        }
        this.table.setData(result);
    }

    /**
     * 新建按钮监听事件
     */
    private void buttonListener() {
        class ButtonListenser implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                // The command comes from the button text, which is set to the arrow characters by
                // the field initializers; trim tolerates surrounding spaces.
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
     * 上移
     */
    private void moveUp() {
        table.moveUpCurrentRow();
    }

    /**
     * 下移
     */
    private void moveDown() {
        table.moveDownCurrentRow();
        
    }

    private List changeTableModel(FTable table) {
        // Each entry gives the getData() index shown at that position; for example, [2, 0, 1]
        // yields data[2], data[0], data[1].
        int[] index1 = table.getSortedIndex();

        List newTableData = new ArrayList();
        for (int i = 0; i < index1.length; i++) {
            newTableData.add(table.getData().get(index1[i]));
        }
        return newTableData;
    }

    /**
     * Both the table and the inner table returned by getRightActiveTable are switched, together
     * with the two move buttons.
     */
    public void setTableFlag(boolean flag) {
        table.setEnabled(flag);
        table.getRightActiveTable().setEnabled(flag);
        
        buttonUp.setEnabled(flag);
        buttonDown.setEnabled(flag);
    }
}
