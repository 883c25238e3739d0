/*
 * A dialog owned by the main frame for adding or editing one carry-forward detail row held in a
 * caller-supplied FTable. The constructor builds the form, then either leaves the default values
 * (insert) or fills the fields from the table's current row (update). On OK,
 * checkTransModuleDetail validates the summary, the out and in subjects and the ratio.
 * saveTransModuleDetailTable then resolves each subject code through the element service into ids
 * and appends a new XMLData row or replaces the row at rowNo. The table, rowNo and conditonEnglish
 * are the state shared between loading, the condition picker and saving.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.AdvanceQueryView;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 结转明细（新增/修改）
 */
public class UITransModuleDetail extends JDialog {

    private static final long serialVersionUID = 1L;

    // 要素服务
    private IElementService eleService = (IElementService) BusinessFactory
            .getElementService();

    /**
     * Separator between several "code name" entries in a tree input's text; fetchCodeOfEle splits
     * on it.
     */
    private String SEMI = ";";

    /**
     * Separator between the code and the name inside one entry; only the first token, the code, is
     * passed to findEleValue.
     */
    private String SPACE = " ";

    String winTitle = "";

    /**
     * Replaced in the constructor by the caller's table, so rows added or replaced here appear in
     * the caller's view.
     */
    FTable transModuleDetailTable = new FTable();

    // 新增/修改 结转明细的值传入值："0"是增加；"1"是修改
    private String saveOrModifyDetail = "";

    // 创建容器
    private JPanel detailPanel = new JPanel();

    /**
     * Vertical split with the form on top and the OK/Cancel panel below; the divider is set to 220
     * inside a 320-pixel-high container.
     */
    private JSplitPane SplitPaneContainer = new JSplitPane(
            JSplitPane.VERTICAL_SPLIT);

    private Dimension sizeContainer = new Dimension(480, 320);

    // 创建内容panel
    private JPanel contentPanel = new JPanel(new GridLayout(0, 1));

    private JPanel contentPanelOne = new JPanel(new GridLayout(0, 1));

    private JPanel contentPanelTwo = new JPanel(new GridLayout(0, 2));

    private JPanel contentPanelThree = new JPanel(new RowPreferedLayout(150));

    private JPanel contentPanelFour = new JPanel(new GridLayout(0, 1));

    // 摘要
    private FTextField summaryTextField = new FTextField("摘要：");

    // 转出科目
    private FTreeAssistInput fromAsIdTree = new FTreeAssistInput("转出科目：");

    /**
     * Holds the readable form of the out condition, saved as from_filter_chinese; conditonEnglish
     * holds the query form saved as from_filter.
     */
    private FTextField assistQueryConditon = new FTextField("转出条件：");

    // 用于存储条件的英文值
    private String conditonEnglish = "";

    /**
     * The "..." button beside the condition field, which opens AdvanceQueryView.
     */
    private FButton setButton = new FButton();

    // 转入科目
    private FTreeAssistInput toAsIdTree = new FTreeAssistInput("转入科目：");

    // 创建说明Panel
    private JCheckBox checBoxCon = new JCheckBox("手工结转", false);

    /**
     * Disabled in createContent together with the manual checkbox, so the checkbox state only
     * comes from a loaded row's manual_set value.
     */
    private JButton buttonSet = new JButton("设置");

    /**
     * Defaults to "100"; checkTransModuleDetail rejects values below 0 or above 100.
     */
    private FDecimalField perNum = new FDecimalField("转出比例：");

    private FLabel perNameSign = new FLabel();

    private JPanel patioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 2));

    // 创建按钮panel
    private JPanel butPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30,
            5));

    private JButton buttonOK = new JButton("确定");

    private JButton buttonCancel = new JButton("取消");

    /**
     * Comma-separated subject ids read from the current row in update mode.
     */
    private String fromAsId = "";

    private String toAsId = "";

    // 查询结转模块当前账套和当前年度的结转设置
    private String filter = " and set_year=" + Global.getSetYear()
            + " and st_id like '" + Global.getSetId() + "' and is_deleted=0";

    /**
     * Current table row in update mode; its keys match those written by
     * saveTransModuleDetailTable.
     */
    private XMLData data = new XMLData();

    // 行号
    private int rowNo = -1;

    // 要素名称;
    private String eleNameVector;

    //标志位是否为新增事件生成的数据
    private boolean type;

    /**
     * Components are built first so both init paths find the panels ready. The table must be
     * assigned before initUIUpdate, which reads its current row. type only decides how the form is
     * loaded; saveOrModifyDetail separately decides whether saving appends a row or replaces one.
     */
    public UITransModuleDetail(FTable transModuleDetailTable, boolean type, String winTitle, String saveOrModifyDetail) {
        super(Global.mainFrame);
        initDetailComponents();
        this.winTitle = winTitle;
        this.transModuleDetailTable = transModuleDetailTable;
        //结转明细的状态：0新增;1修改
        this.saveOrModifyDetail = saveOrModifyDetail;
        this.type = type;
        if (type == true) {
            initUIInsert();
        } else {
            initUIUpdate();
        }
    }

    /**
     * 初始化界面组件
     */
    public void initDetailComponents() {
        // 创建容器
        createContent();
        // 创建按钮
        createButton();
        // 添加内容组件
        SplitPaneContainer.setPreferredSize(sizeContainer);
        SplitPaneContainer.setTopComponent(contentPanel);
        // 添加按钮组件
        SplitPaneContainer.setBottomComponent(butPanel);
        // With the 320-pixel container, a divider at 220 leaves about 100 pixels for the button
        // row.
        SplitPaneContainer.setDividerLocation(220);
        detailPanel.add(SplitPaneContainer);
    }

    // 创建说明panel的内容
    private void createContent() {

        // 组件高度和边框宽度
        int thisHeight = (new Double(22.68)).intValue();
        // thisHeight truncates 22.68 to 22, and borderWidth is 10; both are reused for every field
        // below.
        int borderWidth = (new Double(10)).intValue();

        // 创建Panel
        contentPanelOne.setBorder(BorderFactory.createEmptyBorder(15, 5, 6, 50));
        summaryTextField.setBorder(BorderFactory.createEmptyBorder(0,
                borderWidth, 0, borderWidth));
        summaryTextField.setPreferredSize(new Dimension(
                (new Double(160)).intValue(), thisHeight));
        //  摘要输入框的长度;
        summaryTextField.setProportion(0.15f);
        // The summary field uses the full width of its own row.
        contentPanelOne.add(summaryTextField, new TableConstraints(1, 80));
        contentPanel.add(contentPanelOne);

        // 转出科目
        //实例化树形参照并初始化;
        this.fromAsIdTree = UIBaseTransModule.getTreeAssistInput1(
                this.fromAsIdTree, false, "AS", this.filter, true);

        contentPanelTwo.setBorder(BorderFactory
                .createEmptyBorder(15, 5, 5, 10));
        fromAsIdTree.setBorder(BorderFactory.createEmptyBorder(0, borderWidth,
                0, borderWidth));
        fromAsIdTree.setPreferredSize(new Dimension(
                (new Double(160)).intValue(), thisHeight));

        fromAsIdTree.setProportion(0.33f);

        // 转出比例
        perNum.setPreferredSize(new Dimension(
                (new Double(160)).intValue(), thisHeight));
        perNum.setProportion(0.4f);
        // A new detail starts with the whole amount transferred.
        perNum.setText("100");

        perNameSign.setPreferredSize(new Dimension((new Double(8)).intValue(),
                thisHeight));
        // 2 is SwingConstants.LEFT, keeping the percent sign next to the ratio field.
        perNameSign.setHorizontalAlignment(2);
        perNameSign.setText("%");
        patioPanel.add(perNum);
        patioPanel.add(perNameSign);

        contentPanelTwo.add(fromAsIdTree);
        contentPanelTwo.add(patioPanel);
        contentPanel.add(contentPanelTwo);

        contentPanelThree.setBorder(BorderFactory.createEmptyBorder(15, 5, 5,
                50));
        assistQueryConditon.setBorder(BorderFactory.createEmptyBorder(0,
                borderWidth, 0, 0));
        assistQueryConditon.setProportion(0.2f);
        contentPanelThree.add(assistQueryConditon, new TableConstraints(1, 120));
        setButton.setTitle("...");
        // The condition field and its "..." button share one row through RowPreferedLayout.
        contentPanelThree.add(setButton, new TableConstraints(1, 20));
        contentPanel.add(contentPanelThree);

        contentPanelFour.setBorder(BorderFactory.createEmptyBorder(15, 5, 5,
                170));

        // 转入科目
        toAsIdTree.setBorder(BorderFactory.createEmptyBorder(0, borderWidth, 0,
                borderWidth));
        toAsIdTree.setProportion(0.25f);
        //实例化树形参照并初始化;
        this.toAsIdTree = UIBaseTransModule.getTreeAssistInput1(this.toAsIdTree, true, "AS", this.filter, true);
        this.toAsIdTree.setIsCheck(false);
        contentPanelFour.add(toAsIdTree);
        contentPanel.add(contentPanelFour);

        JPanel contentPanelFive = new JPanel(new GridLayout(0, 2));
        contentPanelFive.setBorder(BorderFactory.createEmptyBorder(14, 5, 4,
                320));
        // Both controls are shown but cannot be changed by the user.
        checBoxCon.setEnabled(false);
        buttonSet.setEnabled(false);
        contentPanelFive.add(checBoxCon);
        contentPanelFive.add(buttonSet);
        contentPanel.add(contentPanelFive);

    }

    // 创建按钮panel的内容
    private void createButton() {

        butPanel.add(buttonOK);
        butPanel.add(buttonCancel);
    }

    /**
     * Insert mode keeps the defaults: empty summary, subjects and condition, and a ratio of 100.
     */
    public void initUIInsert() {

        init();
    }

    /**
     * Loads the selected row into the form so that saving can put the edited row back at the same
     * index.
     */
    public void initUIUpdate() {

        // 获取结转明细中当前行号
        rowNo = transModuleDetailTable.getCurrentRowIndex();
        // 获取选中的行的值,并返回的是xmldata类型的数据;
        data = transModuleDetailTable.getCurrentRow();

        if (data != null) {
            summaryTextField.setValue(data.get("summary"));
            //转出科目
            fromAsId = (String) data.get("from_as_id");

            // from_as_id is stored comma separated; for example "a,b," splits into ["a","b"],
            // because String.split drops trailing empty strings.
            String[] fromAsIdArr = fromAsId.split(",");
            this.fromAsIdTree.setValue(fromAsIdArr);
            this.fromAsIdTree.setIsSetValueByExistingData(false);
            // 转出条件
            String fromFilter = (String) data.get("from_filter_chinese");
            this.assistQueryConditon.setValue(fromFilter);
            // 转出条件英文返回值
            this.conditonEnglish = (String) data.get("from_filter");
        }
        toAsId = (String) data.get("to_as_id");
        // 转入科目
        String[] toAsIdArr = toAsId.split(",");

        this.toAsIdTree.setIsSetValueByExistingData(false);
        this.toAsIdTree.setValue(toAsIdArr);
        perNum.setValue(data.get("ratio"));

        // 手工结转

        String manualSet = (String) data.get("manual_set");

        // Any non-empty manual_set ticks the checkbox; saving writes either a fixed marker string
        // or "".
        if (DataTools.isNull(manualSet)) {
            checBoxCon.setSelected(false);
        } else {
            checBoxCon.setSelected(true);
        }
        init();
    }

    /**
     * Shared final step of both init paths: fixed size, content, centering, and a single
     * registration of the listeners.
     */
    private void init() {

        setSize(new Dimension(480, 320));
        this.getContentPane().add(detailPanel);
        this.setResizable(false);
        BookUIUtil.setToScreenCenter(this);
        setupListeners();
    }

    // Listeners
    public void setupListeners() {

        // 设置转出条件
        this.setButton.addActionListener(new ActionListener() {
            // Opens the advanced query view seeded with the current query condition; both fields
            // change only when isExitFlag() is true, otherwise the previous condition stays.
            public void actionPerformed(ActionEvent e) {
                AdvanceQueryView advanceQueryView = null;
                if (type == true) {
                    advanceQueryView = new AdvanceQueryView(conditonEnglish, "gvd");
                    advanceQueryView.setVisible(true);
                } else {
                    advanceQueryView = new AdvanceQueryView(conditonEnglish, "gvd");
                    advanceQueryView.setVisible(true);
                }
                if (advanceQueryView.isExitFlag()) {
                    assistQueryConditon.setValue(advanceQueryView.getShowSql());
                    conditonEnglish = advanceQueryView.getQuerySql();
                }
            }

        });

        //确定按钮事件
        this.buttonOK.addActionListener(new ActionListener() {
            // Validation runs first and shows its own messages. A save exception is shown to the
            // user and dispose is skipped, so the dialog stays open for correction.
            public void actionPerformed(ActionEvent event) {
                //校验用户输入的结转数据;
                if (checkTransModuleDetail()) {
                    try {
                        saveTransModuleDetailTable();
                        dispose();
                    } catch (Exception e) {
                        DialogUtil.showMessageBox(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });

        //取消按钮事件
        this.buttonCancel.addActionListener(new ActionListener() {
            // Closes without touching the table.
            public void actionPerformed(ActionEvent event) {
                dispose();
            }
        });
    }


    public void fixFilterCombox1(String filterComboxValue) {

    }


    /**
     * 保存结转明细到结转表中
     */
    public void saveTransModuleDetailTable() throws Exception {
        // Builds a fresh row map each time, so fields left empty are still written explicitly.
        XMLData transModuleDetailMap = new XMLData();
        transModuleDetailMap.put("summary", this.summaryTextField.getValue());
        transModuleDetailMap.put("from_as", this.fromAsIdTree.getText());

        //将转出科目以;为划分,存入名值员数组中;
        String[] fromcodeNameArr = fetchCodeOfEle(this.fromAsIdTree.getText());

        String fromasid = "";
        // Ten or more entries throw here; the OK handler catches the exception and shows the
        // message.
        if (fromcodeNameArr.length > 9) {

            throw new Exception("转出科目不能多于九个会计科目!");
        }
        ASElementDto asDtoOld = null;
        //遍历转出科目数组,
        for (int i = 0; i < fromcodeNameArr.length; i++) {
            //将名值数组中的元素以空格分开,获取其代码;
            String elementCode[] = fromcodeNameArr[i].split(SPACE);
            //按编码查找科目要素;
            asDtoOld = (ASElementDto) eleService.findEleValue(
                    Global.getSetId(), "AS", elementCode[0]);

            if (asDtoOld != null) {

                // Codes not found are skipped, and each found id gets a trailing comma, for
                // example "id1,id2,".
                fromasid = fromasid + asDtoOld.getChr_id() + ",";
            }
        }
        transModuleDetailMap.put("from_as_id", fromasid);
        // 转出比例
        transModuleDetailMap.put("ratio", this.perNum.getValue());
        // 转出条件
        if (!DataTools.isNull(this.conditonEnglish)
                && !DataTools.isNull(this.assistQueryConditon.getValue())) {
            // Byte limits use the platform default charset: up to 3999 bytes for the query form
            // and 1999 for the readable form, checked only when both are non-empty.
            if (this.conditonEnglish.getBytes().length > 3999
                    || String.valueOf((Object) this.assistQueryConditon.getValue()).getBytes().length > 1999) {

                throw new Exception("转出条件过长!");
            }
        }
        transModuleDetailMap.put("from_filter", this.conditonEnglish);
        transModuleDetailMap.put("from_filter_chinese", this.assistQueryConditon.getValue());
        // The in subjects follow the same code-to-id lookup as the out subjects.
        String[] codeNameArr = fetchCodeOfEle(this.toAsIdTree.getText());

        String asid = "";
        if (codeNameArr.length > 9) {

            throw new Exception("转入科目不能多于九个会计科目!");
        }
        for (int i = 0; i < codeNameArr.length; i++) {

            String elementCode[] = codeNameArr[i].split(SPACE);

            asDtoOld = (ASElementDto) eleService.findEleValue(
                    Global.getSetId(), "AS", elementCode[0]);

            // In ids are joined without a trailing comma, for example "id1,id2".
            if (i == 0) {
                asid = asDtoOld.getChr_id();

            } else {
                asid = asid + "," + asDtoOld.getChr_id();
            }
        }
        transModuleDetailMap.put("to_as", this.toAsIdTree.getText());
        transModuleDetailMap.put("to_as_id", asid);

        // The marker is stored only when the checkbox is ticked; initUIUpdate treats any non-empty
        // value as ticked.
        if (this.checBoxCon.isSelected()) {
            transModuleDetailMap.put("manual_set", "BS#功能分类#-3,");
        } else {
            transModuleDetailMap.put("manual_set", "");
        }
        // 增加结转表
        if ("0".equalsIgnoreCase(this.saveOrModifyDetail)) {

            transModuleDetailMap.put("line", String.valueOf(this.transModuleDetailTable.getColumnCount() + 1));

            this.transModuleDetailTable.addRow(transModuleDetailMap);
        }
        // 修改结转行
        else {

            // Deleting and then inserting at the same index keeps the row's position, and line is
            // set to that index.
            this.transModuleDetailTable.deleteRow(rowNo);
            transModuleDetailMap.put("line", String.valueOf(rowNo));
            this.transModuleDetailTable.addRow(transModuleDetailMap, rowNo);
        }

    }

    /**
     * 检查结转输入计划情况
     * 1)账套中摘要不可为空 2）转出科目和转入科目不可为空
     */
    public boolean checkTransModuleDetail() {

        // Checks run in a fixed order: summary, out subject, in subject, the two being different,
        // each in subject, then ratio. The first failure shows a message and returns false.
        if (this.summaryTextField.getValue() == null
                || "".equalsIgnoreCase((String) this.summaryTextField.getValue())) {
            MessageBox msg = new MessageBox("摘要不能为空！", 2, 1);
            msg.setVisible(true);
            return false;
        } else {
            // 摘要的字节数需在1-200之间
            int length = ((String) this.summaryTextField.getValue())
                    .getBytes().length;
            // Counted in bytes, not characters; for example a 201-byte summary is rejected.
            if (length < 1 || length > 200) {
                MessageBox msg = new MessageBox(
                        "摘要长度不符合要求,英文字符应在1-200之间,中文字符在1-100之间！",
                        2, 1);
                msg.setVisible(true);

                return false;

            }

            // 增加摘要中不可以用特殊字符'
            String summary = (String) this.summaryTextField.getValue();
            String charSet = "'";
            //汉字是不进行判断的!!!
            for (int k = 0; k < summary.length(); k++) {
                char strChar = summary.charAt(k);
                // Characters from 19968 to 40869 (the CJK unified ideographs block) are skipped;
                // of the rest, only the apostrophe fails. For example "a'b" fails at k=1 and shows
                // the apostrophe.
                if ((strChar >= 19968 && strChar <= 40869)
                        || charSet.indexOf(String.valueOf(strChar)) == -1) {
                    continue;
                } else {
                    MessageBox msg = new MessageBox(
                            "摘要中不能有空格或者摘要名称中不能含非法字符："
                                    + strChar, 2, 1);
                    msg.setVisible(true);
                    return false;
                }
            }

            // String.valueOf of null gives "null", so the empty-string test does not catch null;
            // the second test does.
            if ("".equalsIgnoreCase(String.valueOf(this.fromAsIdTree.getValue())) || this.fromAsIdTree.getValue() == null) {
                MessageBox msg = new MessageBox("转出科目不能为空！", 2, 1);
                msg.setVisible(true);
                return false;
            } else {
                if ("".equalsIgnoreCase(String.valueOf(this.toAsIdTree
                        .getValue()))
                        || this.toAsIdTree.getValue() == null) {
                    MessageBox msg = new MessageBox("转入科目不能为空！", 2, 1);
                    msg.setVisible(true);
                    return false;
                } else {

                    // Compares the whole values, so two selections that only partly overlap pass
                    // this check.
                    if (!this.fromAsIdTree.getValue().equals(this.toAsIdTree
                            .getValue())) {
                        //从树形图中获取名值数组;
                        String[] codeNameArr = fetchCodeOfEle(this.toAsIdTree
                                .getText());
                        String asid = "";

                        if (codeNameArr == null) {
                            return false;
                        }
                        //遍历转入科目数组
                        for (int i = 0; i < codeNameArr.length; i++) {
                            //将名值数组中的元素以空格分开
                            String elementCode[] = codeNameArr[i].split(SPACE);

                            ASElementDto asDtoOld = (ASElementDto) eleService
                                    .findEleValue(Global.getSetId(), "AS",
                                            elementCode[0]);

                            // Each in entry must resolve in the current set and be a leaf (is_leaf
                            // equal to 1); the first entry that fails stops validation.
                            if (asDtoOld == null) {

                                MessageBox msg = new MessageBox(
                                        "当前转入科目不在本账套内或者不是底级！",
                                        2, 1);
                                msg.setVisible(true);
                                return false;
                            } else {
                                if (asDtoOld.getIs_leaf() != 1) {
                                    MessageBox msg = new MessageBox(
                                            "转入科目必须为底级！",
                                            2, 1);
                                    msg.setVisible(true);
                                    return false;
                                }
                            }
                            if (i == 0) {
                                asid = asDtoOld.getChr_id();

                            } else {
                                asid = asid + "," + asDtoOld.getChr_id();
                            }
                        }
                        // Both bounds are inclusive: 0 and 100 pass, and for example 150 is
                        // rejected.
                        String ratioStr = this.perNum.getText();
                        double ratioDouble = Double.parseDouble(ratioStr);
                        if (ratioDouble < 0) {
                            DialogUtil.showMessageBox("转出比例在0和100之间.");
                            return false;
                        } else {
                            if (ratioDouble > 100) {
                                DialogUtil.showMessageBox("转出比例在0和100之间.");
                                return false;
                            } else {
                                return true;
                            }
                        }
                    } else {
                        MessageBox msg = new MessageBox("转出科目和转入科目不能为相同！",
                                2, 1);
                        msg.setVisible(true);
                        return false;
                    }
                }
            }
        }

    }

    /**
     * 按分号拆分多个"编码 名称"项
     */
    private String[] fetchCodeOfEle(String multiCode) {
        // An empty string yields one empty entry, [""], rather than an empty array.
        String[] codeNameArr = multiCode.split(SEMI);
        return codeNameArr;
    }


}
