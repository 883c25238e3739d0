/*
 * Builds a Swing panel for choosing auxiliary accounting elements. The user checks elements in a
 * table, sets each one's level through a combo box and reorders rows with up and down buttons. A
 * side area changes with the selected row to take a default value, a foreign currency or a
 * quantity unit. setDataForAdd or setDataForUpdate fills tableData and controlMap, which maps each
 * element code to its own default-value picker. FieldInputShow, setDefaultData and getData read
 * that map, so one of those setters must run first. getData and getFieldData read the checked rows
 * back for saving, and getData returns them inside dtoAs.
 */
package com.milatec.gl.configmanage.asmanage.ui.panel;

import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Description: 辅助要素</p>
 */
public class ASElementsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JPanel buttomPanel = new JPanel();

    // 左侧面板
    private FTable table = new FTable(true);

    private JPanel tablePanel = new JPanel();

    private JPanel rightPanel = new JPanel();

    private JButton buttonUp = new JButton("上移");

    private JButton buttonDown = new JButton("下移");

    /**
     * Level choices shared by the level column; FieldInputShow swaps it for a one-entry combo
     * while a vouhold row is selected and puts it back for other rows.
     */
    private FComboBox levelBox = new FComboBox();

    private JLabel moneyInputLabel = new JLabel();

    private JLabel unitInputLabel = new JLabel();

    /**
     * Holds one label and one default-value control; FieldInputShow empties and refills it each
     * time an ordinary element row is selected.
     */
    private JPanel inputPanel = new JPanel();

    private JPanel buttonPanel = new JPanel();

    /**
     * Foreign-currency picker, shown only while the selected row's code is FM; setFieldData writes
     * it and getFieldData reads it.
     */
    private FTreeAssistInput moneyInput = new FTreeAssistInput();

    /**
     * Quantity-unit picker, shown only while the selected row's code is UNIT; setFieldData writes
     * it and getFieldData reads it.
     */
    private FTreeAssistInput unitInput = new FTreeAssistInput();

    private JPanel topPanel = new JPanel();

    private JCheckBox autoSpread = new JCheckBox("自动展开首辅助核算信息");

    private JPanel autoPanel = new JPanel();

    private JSplitPane contentPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    /**
     * Element code to that element's FTreeAssistInput default-value picker, filled by
     * setDataForAdd or setDataForUpdate and looked up by FieldInputShow, getData and
     * setDefaultData.
     */
    private Map controlMap = new HashMap();

    /**
     * Shared text field that serves as the default-value input for the vouhold element instead of
     * a controlMap picker.
     */
    private FTextField defaultInputVou = new FTextField();

    private static final String LABEL_NAME = "默认值：";

    /**
     * Level options as code#label entries joined by '+': -2 any level, -1 bottom level, 1 to 5 the
     * explicit levels; the code is what ends up in a row's level_num.
     */
    private static final String STRCOMOCONTENT = "-2#任意级次+-1#底级+1#一级+2#二级+3#三级+4#四级+5#五级";

    /**
     * Display names compared with each checked row's ele_name in setFieldData and getFieldData:
     * index 0 is the quantity unit, index 1 the foreign currency, the same name the appended FM
     * row carries.
     */
    private static final String[] ELENAME = { "数量单位", "外币" };

    private static final String ELE_CODE_ID = "ele_code";

    private static final String ELE_NAME_ID = "ele_name";

    private static final String LEVEL_NUM_ID = "level_num";

    /**
     * Code of the foreign-currency row that both setters append, and the source of moneyInput.
     */
    private static final String FORMON_ID = "FM";

    private static final String UNITNUM_ID = "UNIT";

    private static final String FORMON_TITLE = "外币币种：";

    private static final String UNITNUM_TITLE = "数量单位：";

    private static final String TITLE_NAME = "辅助核算";

    /**
     * Values of the auto-expand flag exchanged by getSpreadFlag and setSpreadFlag.
     */
    private static final String SELECT_ID = "1";

    private static final String NO_SELECT_ID = "0";

    /**
     * DTO returned by getData; autoCheckBox replaces it with the DTO it is given, so getData then
     * fills that same object.
     */
    private ElementDTO dtoAs = new ElementDTO();

    /**
     * Rows backing the table; both setters append to it without clearing it, and continueAddNew
     * reloads the table from it.
     */
    private List tableData = new ArrayList();

    /**
     * Element lookup service used by setFieldData to turn a code into a chr_id.
     */
    private IElementService eleService = (IElementService) BusinessFactory.getElementService();

    /**
     * Builds the layout, then sets the initial visibility and picker sources on those components,
     * then wires the buttons and the selection listener.
     */
    public ASElementsPanel()
    {
        // 创建面板数据
        createUI();
        // 按要求设置面板风格
        initUI();
        // 初始化监听器
        initListener();
    }

    /**
     * createUI:创建UI面板.
     */
    public void createUI()
    {
        // Truncation gives 222 and 158 pixels for the table area's preferred size.
        int panelWidth = new Double(222d).intValue();
        int panelHeight = new Double(158.76d).intValue();

        // buttom面板
        // 创建左侧面板
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 7));
        tablePanel.setPreferredSize(new Dimension(panelWidth, panelHeight));

        // 填写列表域
        levelBox.setRefModel(STRCOMOCONTENT);
        // Only two columns are built: the element name and its level; levelBox already holds its
        // choices when the level column receives it.
        String startName[] = new String[] { "要素名称", "级次" };
        String startCode[] = new String[] { ELE_NAME_ID, LEVEL_NUM_ID };
        for (int i = 0; i < startName.length; i++)
        {
            FBaseTableColumn col = new FBaseTableColumn();   // 列
            col.setId(startCode[i]);
            col.setTitle(startName[i]);
            // Widths come from the length of the column id, not its title: ele_name gives 8 × 13 =
            // 104 and level_num gives 9 × 8 = 72; only the level column is editable, through
            // levelBox.
            if (i == 0)
            {
                col.setWidth(startCode[i].length() * 13);
            } else if (i == 1)
            {
                col.setWidth(startCode[i].length() * 8);
                col.addControl(levelBox);
                col.setEditable(true);
            }
            table.addColumn(col);
        }

        // 左侧面板的列表列表
        tablePanel.add(table, BorderLayout.CENTER);

        // 创建中间按钮
        buttonPanel.setLayout(new GridLayout(5, 1));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // The five grid rows hold spacer, up, spacer, down, spacer, keeping the two buttons apart.
        buttonPanel.add(Box.createRigidArea(new Dimension(1, 1)));
        buttonPanel.add(buttonUp);
        buttonPanel.add(Box.createRigidArea(new Dimension(1, 1)));
        buttonPanel.add(buttonDown);
        buttonPanel.add(Box.createRigidArea(new Dimension(1, 1)));

        // 创建label
        unitInputLabel.setText(UNITNUM_TITLE);
        moneyInputLabel.setText(FORMON_TITLE);
        // Pickers hide their own titles; the adjacent labels carry the caption.
        unitInput.setTitleVisible(false);
        moneyInput.setTitleVisible(false);
        unitInput.setPreferredSize(new Dimension(105, 20));
        moneyInput.setPreferredSize(new Dimension(105, 20));
        unitInputLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        moneyInputLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

        autoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        autoPanel.add(autoSpread);

        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
        // 添加组件到右侧控件
        topPanel.add(moneyInputLabel);
        topPanel.add(moneyInput);
        topPanel.add(unitInputLabel);
        topPanel.add(unitInput);

        contentPane.setPreferredSize(new Dimension(150, 60));

        // The auto-expand check box sits above the currency and unit row; with the divider at 25
        // pixels and a divider size of 0, no divider is visible to drag.
        contentPane.setTopComponent(autoPanel);
        contentPane.setBottomComponent(topPanel);
        contentPane.setDividerLocation(25);

        contentPane.setDividerSize(0);
        // 创建默认值输入面板，存在于布局右侧
        inputPanel.setLayout(new GridLayout(2, 1));
        // Two grid rows, the default label above its input control, in the order FieldInputShow
        // adds them.
        inputPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 30, 5));

        rightPanel.setLayout(new BorderLayout());
        rightPanel.setPreferredSize(new Dimension(236, 0));
        rightPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // Right side: split pane on top, move buttons to the west, default-value input in the
        // center.
        rightPanel.add(contentPane, BorderLayout.NORTH);
        rightPanel.add(buttonPanel, BorderLayout.WEST);
        rightPanel.add(inputPanel, BorderLayout.CENTER);

        buttomPanel.setPreferredSize(new Dimension(300, 140));
        buttomPanel.setLayout(new BorderLayout());
        // The table takes the remaining width while the right panel keeps its 236-pixel preferred
        // width on the east.
        buttomPanel.add(tablePanel, BorderLayout.CENTER);
        buttomPanel.add(rightPanel, BorderLayout.EAST);

        this.setLayout(new BorderLayout());
        this.setBorder(new TitledBorder(TITLE_NAME));
        this.add(buttomPanel, BorderLayout.CENTER);
    }

    /**
     * initUI:按要求设置面板风格.
     */
    public void initUI()
    {
        // 首次进入时不显示
        moneyInputLabel.setVisible(false);
        // The currency and unit pickers stay hidden until a row with code FM or UNIT is selected;
        // each picker's source is the element code it lists.
        moneyInput.setVisible(false);
        moneyInput.setSource(FORMON_ID);
        moneyInput.setIsSetValueByExistingData(false);

        unitInputLabel.setVisible(false);
        unitInput.setVisible(false);
        unitInput.setSource(UNITNUM_ID);
        unitInput.setIsSetValueByExistingData(false);

        // Sorting is off, keeping the row order that the move buttons and autoCheckBox set.
        table.setSortable(false);
        table.setShowRowNumber(false);
        table.setCheckBoxAffectedByClickRow(false);

        // 自动展开首辅助核算信息
        autoSpread.setVisible(true);
    }

    /**
     * initListener:初始化监听器.
     */
    public void initListener()
    {
        buttonUp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                moveUp();
            }
        });
        buttonDown.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                moveDown();
            }
        });
        // Every selection change re-runs FieldInputShow to swap the side inputs.
        table.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event)
            {
                FieldInputShow();
            }
        });
    }

    private void moveUp()
    {
        // Index -1 means no current row, and row 0 cannot go higher; both leave the table
        // unchanged.
        int startRow = table.getCurrentRowIndex();
        int endRow = 0;
        XMLData data = new XMLData();
        if (startRow == 0 || startRow == -1)
        {
            return;
        } else
        {
            // 向上移动
            endRow = startRow - 1;
            // Re-selects the start row so getCurrentRow returns it.
            table.setRowSelectionInterval(startRow, startRow);
            data = table.getCurrentRow();
            if (data == null)
                return;
            // The copy is inserted one row above, pushing the original down one: moving row 3
            // inserts at 2, the original shifts to 4 and is deleted there, then row 2 is selected.
            table.addRow(data, endRow);
            table.deleteRow(startRow + 1);
            table.setRowSelectionInterval(endRow, endRow);
        }
    }

    private void moveDown()
    {
        int startRow = table.getCurrentRowIndex();
        int endRow = 0;
        XMLData data = new XMLData();
        // Stops on the last row or when no row is current.
        if (startRow == table.getRowCount() - 1 || startRow == -1)
        {
            return;
        } else
        {
            // 向下移动

            endRow = startRow + 1;
            table.setRowSelectionInterval(startRow, startRow);
            data = table.getCurrentRow();
            if (data == null)
                return;
            // Deletes first, then inserts: moving row 2 removes it, the rows after it shift up,
            // and the copy goes in at 3, just below its old neighbour; row 3 is then selected.
            table.deleteRow(startRow);
            table.addRow(data, endRow);
            table.setRowSelectionInterval(endRow, endRow);
        }
    }

    /**
     * <p>
     * Title: FieldInputShow
     * <p>
     * Description:显示相应的输入面板
     * @return void
     */
    private void FieldInputShow()
    {
        // Ignores empty selections and rows without a real code, including the literal text
        // "null".
        XMLData currentData = table.getCurrentRow();
        if (currentData == null || currentData.isEmpty())
        {
            return;
        }
        String eleCode = (String) currentData.get(ELE_CODE_ID);
        String eleName = (String) currentData.get(ELE_NAME_ID);
        if (eleCode == null || "".equals(eleCode) || "null".equals(eleCode))
        {
            return;
        }

        // Codes compare case-insensitively: FM shows only the currency picker, UNIT only the unit
        // picker, and both hide the default-value panel.
        if (eleCode.equalsIgnoreCase(FORMON_ID))
        {
            unitInput.setVisible(false);
            moneyInput.setVisible(true);
            unitInputLabel.setVisible(false);
            moneyInputLabel.setVisible(true);
            inputPanel.setVisible(false);
        } else if (eleCode.equalsIgnoreCase(UNITNUM_ID))
        {
            unitInput.setVisible(true);
            moneyInput.setVisible(false);
            unitInputLabel.setVisible(true);
            moneyInputLabel.setVisible(false);
            inputPanel.setVisible(false);
        } else
        {
            unitInput.setVisible(false);
            moneyInput.setVisible(false);
            unitInputLabel.setVisible(false);
            moneyInputLabel.setVisible(false);

            inputPanel.setVisible(true);
            // Emptied each time so only the control for the current element remains.
            inputPanel.removeAll();

            // Label text is the element name followed by the default-value suffix.
            JLabel defaultLabel = new JLabel(eleName + LABEL_NAME);
            inputPanel.add(defaultLabel);
            if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase()))
            {
                inputPanel.add(defaultInputVou);
            } else
            {
                // Each other element uses its own picker from controlMap, so a value entered
                // earlier for that element is still there when the row is selected again; the map
                // must already hold this code.
                FTreeAssistInput defaultInput = (FTreeAssistInput) controlMap.get(eleCode);
                defaultInput.setTitleVisible(false);
                defaultInput.setIsSetValueByExistingData(false);
                inputPanel.add(defaultInput);
            }

            // Level choices follow the selected row: vouhold gets a new combo whose only entry is
            // -2, any level, and every other element gets the shared levelBox back.
            FBaseTableColumn col = table.getColumn(LEVEL_NUM_ID);
            // vouhold 要素的级次只提供"任意级次"
            if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase()))
            {
                FComboBox levelBoxVouhold = new FComboBox();
                levelBoxVouhold.setRefModel("-2#任意级次");
                col.addControl(levelBoxVouhold);
            } else
            {
                col.addControl(levelBox);
            }
            // The controls were added after layout, so validate and repaint are needed to show
            // them.
            inputPanel.validate();
            inputPanel.repaint();
        }
    }

    /**
     * <p>
     * Title: setDataForAdd
     * <p>
     * Description: 设置数据,用于增加辅助要素时自动生成的要素
     * @param dto
     * @return void
     */
    public void setDataForAdd(ElementDTO dto)
    {
        if (dto == null)
        {
            return;
        }

        String eleCode;
        int j = 0;
        // Rows whose code is AS stay out of the table but still get a picker in controlMap; j
        // keeps the remaining rows in source order.
        for (int i = 0; i < dto.getCoaElement().size(); i++)
        {
            eleCode = (String) ((XMLData) dto.getCoaElement().get(i)).get(ELE_CODE_ID);
            if (!"AS".equalsIgnoreCase(eleCode))
            {
                tableData.add(j, dto.getCoaElement().get(i));
                j++;
            }
            // 填写辅助要素
            FTreeAssistInput defaultValue = new FTreeAssistInput();
            defaultValue.setSource(eleCode);
            defaultValue.setSearchCondition(" and is_deleted = 0 and enabled = 1 and set_year = "
                + Global.getSetYear());
            controlMap.put(eleCode, defaultValue);
        }

        // 填写外币
        XMLData fieldData = null;
        fieldData = new XMLData();
        fieldData.put(ELE_NAME_ID, "外币");
        fieldData.put(ELE_CODE_ID, FORMON_ID);
        fieldData.put("level_num", "-1");
        fieldData.put("coa_detail_id", "");
        tableData.add(fieldData);

        table.setData(tableData);
    }

    /**
     * <p>
     * Title: setDataForUpdate
     * <p>
     * Description:设置数据,用于修改时显示辅助要素
     * @param ElementDTO eleDto
     * @param List eleList
     * @return void
     */
    public void setDataForUpdate(ElementDTO eleDto, List eleList)
    {
        if (eleDto == null)
        {
            return;
        }

        int index = 0;
        String eleCode = "";
        String allCode = "";
        String level_num = "";
        XMLData allData = null;
        XMLData eleData = null;
        List allList = eleDto.getCoaElement();
        // Same AS filter as setDataForAdd, but here pickers are built afterwards from the finished
        // table rows.
        for (int i = 0; i < allList.size(); i++)
        {
            allData = (XMLData) allList.get(i);
            eleCode = (String) allData.get(ELE_CODE_ID);
            if (!eleCode.equalsIgnoreCase("AS"))
            {
                tableData.add(index, allData);
                index++;
            }
        }

        // 填写外币
        XMLData fieldData = null;
        fieldData = new XMLData();
        fieldData.put(ELE_NAME_ID, "外币");
        fieldData.put(ELE_CODE_ID, FORMON_ID);
        fieldData.put("level_num", "-1");
        fieldData.put("coa_detail_id", "");
        tableData.add(fieldData);

        // eleList holds the saved elements and must not be null. Each one's level_num is copied
        // onto the first table row with the same code, compared case-insensitively: a saved FM
        // with level 2 replaces the appended -1. Saved codes with no table row are ignored.
        for (int j = 0; j < eleList.size(); j++)
        {
            eleData = (XMLData) eleList.get(j);
            eleCode = (String) eleData.get(ELE_CODE_ID);
            level_num = (String) eleData.get(LEVEL_NUM_ID);
            for (int k = 0; k < tableData.size(); k++)
            {
                allData = (XMLData) tableData.get(k);
                allCode = (String) allData.get(ELE_CODE_ID);
                if (allCode.equalsIgnoreCase(eleCode))
                {
                    allData.put(LEVEL_NUM_ID, level_num);
                    break;
                }
            }
        }

        // 填写辅助要素
        XMLData elementData = null;
        String elementCode = "";
        // Pickers come from tableData, so unlike setDataForAdd the FM row gets one and AS codes do
        // not.
        for (int p = 0; p < tableData.size(); p++)
        {
            elementData = (XMLData) tableData.get(p);
            elementCode = (String) elementData.get(ELE_CODE_ID);
            FTreeAssistInput defaultValue = new FTreeAssistInput();
            defaultValue.setSource(elementCode);
            defaultValue.setSearchCondition(" and is_deleted = 0 and enabled = 1 and set_year = "
                + Global.getSetYear());
            controlMap.put(elementCode, defaultValue);
        }

        table.setData(tableData);
    }

    /**
     * <p>
     * Title: setFieldData
     * <p>
     * Description:根据科目数据设置数量单位/外币币种的值
     * @param dto
     * @return void
     */
    public void setFieldData(AccountantSubjectDTO dto)
    {
        String ele_name = "";
        String chr_id = "";
        String chr_code = "";
        XMLData data = null;
        CommonElementDto commonDto = null;
        // Works only on checked rows, matched by display name rather than code.
        List list = table.getSelectedDataByCheckBox();
        for (int i = 0; i < list.size(); i++)
        {
            data = (XMLData) list.get(i);
            ele_name = (String) data.get(ELE_NAME_ID);
            if (ele_name.equals(ELENAME[0]))
            {
                // The code comes from the subject's data-as map; a missing code or the literal
                // "null" clears the picker.
                chr_code = (String) dto.getDataAs().get("unit_num_code");
                if (chr_code == null || chr_code.equals("null"))
                {
                    unitInput.setValue("");
                } else
                {
                    // The code is turned into the element's chr_id for the picker; if the lookup
                    // returns null, chr_id keeps its previous value, which starts empty.
                    commonDto = eleService.findEleValue(Global.getSetId(), "UNIT", chr_code);
                    if (commonDto != null)
                    {
                        chr_id = commonDto.getChr_id();
                    }
                    unitInput.setValue(chr_id);
                }

            } else if (ele_name.equals(ELENAME[1]))
            {
                chr_code = (String) dto.getDataAs().get("foreign_mon_code");
                if (chr_code == null || chr_code.equals("null"))
                {
                    moneyInput.setValue("");
                } else
                {
                    // Same lookup as for units, against the FM element.
                    commonDto = eleService.findEleValue(Global.getSetId(), "FM", chr_code);
                    if (commonDto != null)
                    {
                        chr_id = commonDto.getChr_id();
                    }
                    moneyInput.setValue(chr_id);
                }

            }
        }
    }

    /**
     * <p>
     * Title: getFieldData
     * <p>
     * Description: 获取外币/数量单位编码
     * @return String
     */
    public String getFieldData()
    {
        // 在选中框中有数量单位或外币
        String fieldValue = "";
        XMLData data = null;
        XMLData inputData = null;
        String ele_name = null;
        // Returns the chr_code of the first checked row that is the quantity unit or the foreign
        // currency and stops there, so when both are checked only the earlier row is read. Returns
        // an empty string if neither is checked.
        List list = table.getSelectedDataByCheckBox();
        for (int i = 0; i < list.size(); i++)
        {
            data = (XMLData) list.get(i);
            ele_name = (String) data.get(ELE_NAME_ID);
            if (ele_name.equals(ELENAME[0]))
            {
                inputData = unitInput.getSelectedData();
                // A checked unit or currency row with an empty picker shows a warning and returns
                // null, which signals the failure to the caller.
                if (inputData == null || inputData.isEmpty())
                {
                    MessageBox msgBox = new MessageBox("辅助要素中数量单位值不能设置为空！", 2,
                        1);
                    msgBox.show();
                    return null;
                } else
                {
                    fieldValue = (String) inputData.get("chr_code");
                    break;
                }
            } else if (ele_name.equals(ELENAME[1]))
            {
                inputData = moneyInput.getSelectedData();
                if (inputData == null || inputData.isEmpty())
                {
                    MessageBox msgBox = new MessageBox("辅助要素中外币币种值不能设置为空！", 2,
                        1);
                    msgBox.show();
                    return null;
                } else
                {
                    fieldValue = (String) inputData.get("chr_code");
                    break;
                }
            }
        }
        return fieldValue;
    }

    /**
     * <p>
     * Title: getData
     * <p>
     * Description:获取要素数据
     * @return ElementDTO
     */
    public ElementDTO getData()
    {
        String eleCode = null;
        String eleName = null;
        String defaultValue = "";
        String levelNum = "";
        XMLData eleData = null;
        // Only checked rows are returned; a null list becomes an empty one so the DTO still gets a
        // list.
        List eleList = table.getSelectedDataByCheckBox();

        if (eleList == null)
        {
            eleList = new ArrayList();
        }
        for (int i = 0; i < eleList.size(); i++)
        {
            // Reset for each row so one row's value never carries into the next; rows with no
            // code, FM or UNIT keep it empty.
            defaultValue = "";
            eleData = (XMLData) eleList.get(i);
            eleCode = (String) eleData.get(ELE_CODE_ID);
            eleName = (String) eleData.get(ELE_NAME_ID);
            levelNum = (String) eleData.get(LEVEL_NUM_ID);
            if (eleCode == null || "".equals(eleCode) || "null".equals(eleCode))
            {

            } else if (eleCode.equals(FORMON_ID))
            {
            } else if (eleCode.equals(UNITNUM_ID))
            {
            } else
            {
                // "vouhold"
                if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase()))
                {
                    // String.valueOf yields the text "null" for a null value; anything
                    // DataTools.isNull flags is stored as empty.
                    defaultValue = String.valueOf(defaultInputVou.getValue());
                    if (DataTools.isNull(defaultValue))
                    {
                        defaultValue = "";
                    }
                } else
                {

                    // Other elements take their controlMap picker's value. A non-empty value is
                    // looked up and its level checked against the row's level_num, which must
                    // parse as an integer such as -2 or 3.
                    defaultValue = (String) ((FTreeAssistInput) controlMap.get(eleCode)).getValue();
                    if (defaultValue != null && !"null".equalsIgnoreCase(defaultValue)
                        && !"".equals(defaultValue))
                    {
                        IElementService eleService = (IElementService) BusinessFactory
                            .getElementService();
                        ICoaOperService coaService = (ICoaOperService) BusinessFactory
                            .getCoaService();

                        CommonElementDto eleDTO = eleService.findEleValue(Global.getSetId(), eleCode,
                            defaultValue);

                        // 检查级次
                        if (eleDTO != null
                            && !coaService.compareLevelResult(eleDTO, Integer.parseInt(levelNum)))
                        {
                            // A level mismatch shows a message naming the element and returns null
                            // instead of the DTO; defaults already written to earlier rows stay in
                            // them.
                            BookUIUtil
                                .getMessageBox(
                                    "设置辅助要素默认值失败！",
                                    new StringBuffer()
                                        .append("辅助要素 [")
                                        .append(eleName)
                                        .append("] 默认值的级次与要素级次不符，请重新输入！")
                                        .toString()).show();
                            return null;
                        }
                    } else
                    {
                        defaultValue = "";
                    }
                }
            }
            // The default goes into the row object itself under default_value.
            eleData.put("default_value", defaultValue);
        }
        // The checked rows, with their defaults, go into dtoAs tagged with relation object AS.
        dtoAs.setCoaElement(eleList);
        dtoAs.setRelationObject("AS");

        return dtoAs;
    }

    public void setDefaultData(AccountantSubjectDTO accDTO)
    {
        // Loads saved defaults from the subject's coa "row" list into the inputs and returns at
        // once when there is no coa data.
        XMLData coaData = accDTO.getElement().getCoa();
        if (coaData == null || coaData.isEmpty())
        {
            return;
        }

        String eleCode = null;
        String defaultValue = "";
        XMLData eleData = null;
        List eleList = (List) coaData.get("row");

        for (int i = 0; i < eleList.size(); i++)
        {
            defaultValue = "";
            eleData = (XMLData) eleList.get(i);
            eleCode = (String) eleData.get(ELE_CODE_ID);
            defaultValue = (String) eleData.get("default_value");

            // vouhold fills the text field; every other code fills its controlMap picker, with a
            // null or "null" default turned into empty.
            if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase()))
            {
                defaultInputVou.setValue(defaultValue);
            } else
            {
                if (eleCode == null || "".equals(eleCode) || "null".equals(eleCode))
                {
                } else if (defaultValue == null || "null".equalsIgnoreCase(defaultValue))
                {
                    defaultValue = "";
                }
                ((FTreeAssistInput) controlMap.get(eleCode)).setValue(defaultValue);
            }
        }

    }

    /**
     * Checks and reorders table rows to match a saved element list, and stores dto as dtoAs for
     * getData.
     */
    public void autoCheckBox(ElementDTO dto)
    {
        String chrName = "";
        List eleList = dto.getCoaElement();
        int nameColumn = 1;
        XMLData data = new XMLData();
        dtoAs = dto;
        if (!eleList.isEmpty())
        {
            for (int i = 0; i < dtoAs.getCoaElement().size(); i++)
            {
                data = (XMLData) dto.getCoaElement().get(i);
                for (int j = 0; j < table.getRowCount(); j++)
                {
                    // Column 0 holds the check box and column 1 the element name, as read and
                    // written here; rows match by name.
                    chrName = (String) table.getRightActiveTable().getValueAt(j, nameColumn);
                    if (data.get(ELE_NAME_ID).equals(chrName))
                    {
                        // A matching row is checked, selected and moved to position i: element 0
                        // found at row 3 is inserted at 0, the original shifts to 4 and is deleted
                        // there.
                        table.getRightActiveTable().setValueAt(new Boolean(true), j, 0);
                        table.setRowSelectionInterval(j, j);
                        table.addRow(table.getCurrentRow(), i);
                        table.deleteRow(j + 1);
                    }
                }
            }
        }
    }

    /**
     * <p>
     * Title: continueAddNew
     * <p>
     * Description: 连续新增
     * @return void
     */
    public void continueAddNew()
    {
        // Clears both pickers and reloads the table from tableData for the next new entry.
        moneyInput.setValue("");
        unitInput.setValue("");
        table.setData(tableData);
    }

    /**
     * <p>
     * Title: startAllControls
     * <p>
     * Description: 隐藏输入控件并禁用列表
     * @return void
     */
    public void startAllControls()
    {
        // Hides every side input and disables the table.
        stopFieldControls();
        table.setEnabled(false);
    }

    /**
     * <p>
     * Title: stopFieldControls
     * <p>
     * Description: 隐藏外币/数量及默认值输入控件
     * @return void
     */
    public void stopFieldControls()
    {
        moneyInputLabel.setVisible(false);
        moneyInput.setVisible(false);
        unitInputLabel.setVisible(false);
        unitInput.setVisible(false);
        inputPanel.setVisible(false);
    }

    /**
     * <p>
     * Title: stopAllControls
     * <p>
     * Description: 启用列表
     * @return void
     */
    public void stopAllControls()
    {
        // Only re-enables the table; the side inputs reappear when the next row is selected.
        table.setEnabled(true);
    }

    public FTable getTable()
    {
        return table;
    }

    public JCheckBox getAutoSpread()
    {
        return autoSpread;
    }

    public String getSpreadFlag()
    {
        // Encodes the check box state as 1 or 0.
        if (autoSpread.isSelected())
        {
            return SELECT_ID;
        } else
        {
            return NO_SELECT_ID;
        }
    }

    public void setSpreadFlag(String spreadFlag)
    {
        // null, empty or 0 clears the box and 1 sets it; any other value leaves it unchanged.
        if (spreadFlag == null || "".equals(spreadFlag))
        {
            autoSpread.setSelected(false);
        } else if (spreadFlag.equals(NO_SELECT_ID))
        {
            autoSpread.setSelected(false);
        } else if (spreadFlag.equals(SELECT_ID))
        {
            autoSpread.setSelected(true);
        }
    }
}
