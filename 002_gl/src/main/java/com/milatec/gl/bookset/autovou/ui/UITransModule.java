/*
 * Swing panel for maintaining automatic-transfer voucher templates: a left table lists templates
 * (code and name) from ITransModuleService, and selecting one fills the code and name fields and
 * the detail table on the right. The toolbar switches the panel between a browse mode and an edit
 * mode through setToolEnabled. Add, Modify and Delete set the shared saveOrModifyOrDelete code,
 * and Save or a confirmed selection change validates with checkTransModule and then persists
 * through doSaveTransModule. A modify is carried out as delete-all-then-insert of the template and
 * its detail rows. Import and export move whole template lists through XML files, and the transfer
 * button hands the template table to a UIAutoTrans window.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;
import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.DisplayPanel;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.core.base.ui.panel.OperationPanel;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;

/**
 * <p>Title: 自动转账</p>
 * <p>Description: 模板设置</p>
 */
public class UITransModule extends DisplayPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Toolbar holding the main template buttons; it is placed on the panel only by initToolbar.
     */
    private FToolBar toolbar = new FToolBar();

    private FButton btnAdd = CustomButton.getToolButton("增加/add.gif");
    private FButton btnModify = CustomButton.getToolButton("修改/modify.gif");
    private FButton btnDelete = CustomButton.getToolButton("删除/delete.gif");
    private FButton btnSave = CustomButton.getToolButton("保存/save.gif");
    private FButton btnCancel = CustomButton.getToolButton("放弃/undo.gif");
    private FButton btnImport = CustomButton.getToolButton("导入/in.gif");
    private FButton btnExport = CustomButton.getToolButton("导出/out.gif");

    /**
     * Opens the transfer window for the listed templates; enabled only in browse mode.
     */
    private FButton btnTransbill = CustomButton.getToolButton("转账/tiaojianshezhi.gif");

    /**
     * Detail-row buttons under the detail table; they are enabled together with Save and Cancel,
     * always opposite to the toolbar's Add, Modify, Delete and transfer buttons.
     */
    private JButton btnModelAdd = new JButton("增加");
    private JButton btnModelModify = new JButton("修改");
    private JButton btnModelDelete = new JButton("删除");

    /**
     * Service for the template list, details, inserts, deletes and duplicate checks; obtained once
     * in the constructor.
     */
    private ITransModuleService transModuleService = null;

    /**
     * Element lookup used by saveTransModule to turn account ids into account codes.
     */
    protected IElementService eleFactory;

    private JPanel leftPanel = new JPanel(new BorderLayout());

    private JPanel rightPanel = new JPanel(new BorderLayout());
    private JPanel rightUpPanel = new JPanel(new BorderLayout());
    private JPanel rightDnPanel = new JPanel(new BorderLayout());
    private JPanel rightDnToolPanel = new JPanel();
    /**
     * One column with as many rows as components, so the code and name fields stack vertically.
     */
    private JPanel rightUpPanelcontent = new JPanel(new GridLayout(0, 1));

    private JSplitPane leftRightSplitPane = new JSplitPane();

    private JSplitPane rightUpDnSplitPane = new JSplitPane();

    private FTable transModuleTable = new FTable();

    private FTable transModuleDetailTable = new FTable();

    /**
     * Template code field; it becomes editable only after Add, since the code identifies the rows
     * that Modify and Delete remove on the server.
     */
    private FTextField modelFieldUp = new FTextField("模板编号");

    private FTextField modelFieldDn = new FTextField("模板名称");

    /**
     * Tool state reapplied on every selection change; it stays false after a failed save so the
     * panel remains in edit mode.
     */
    private boolean statusEnabled = true;

    /**
     * True while browsing, so a selection change just loads that template's details; false while
     * an Add or Modify is pending, so a selection change first offers to save the edit.
     */
    private boolean dialogEnabled = true;

    /**
     * Code of the current template, set when a template's details are loaded and again from the
     * fields by checkTransModule and saveTransModule; doSaveTransModule deletes by this code.
     */
    private String moduleCode = "";

    private String moduleName = "";

    /**
     * Pending operation code read by doSaveTransModule: "0" none started, "1" add, "2" modify, "3"
     * delete.
     */
    String saveOrModifyOrDelete = "0";

    private static String SAVE = "1";

    private static String MODIFY = "2";

    /**
     * Services must be fetched before initComponents, because building the template table already
     * calls the service.
     */
    public UITransModule() {
        super();
        transModuleService = (ITransModuleService) BusinessFactory
                .getITransModuleService();
        eleFactory = (IElementService) BusinessFactory.getElementService();
        initComponents();
    }

    /**
     * Stub: reports no rows; the template data is loaded in initTransModuleTable instead.
     */
    public int loadRowsCount() {
        return 0;
    }

    public void refresh() {
    }

    @Override
    public FPageRoller getPageRoller() {
        return null;
    }

    public void init() {
    }

    public OperationPanel getPanel() {
        return null;
    }

    public FramePanel getSheet() {
        return null;
    }

    /**
     * Adds the eight toolbar buttons in display order and places the toolbar at the top of the
     * panel; the constructor does not call it.
     */
    public void initToolbar() {
        toolbar.addControl(btnAdd);
        toolbar.addControl(btnModify);
        toolbar.addControl(btnDelete);
        toolbar.addControl(btnSave);
        toolbar.addControl(btnCancel);
        toolbar.addControl(btnImport);
        toolbar.addControl(btnExport);
        toolbar.addControl(btnTransbill);
        this.add(toolbar, BorderLayout.NORTH);
    }

    /**
     * Template list on the left (divider at 235 px), fields over the detail table on the right
     * (divider at 120 px). Listeners are attached last, after the template table has been filled,
     * so the initial load does not run the selection handler; setToolEnabled(true) starts the
     * panel in browse mode.
     */
    private void initComponents() {
        this.add(leftRightSplitPane);
        leftRightSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        leftRightSplitPane.setDividerLocation(235);
        leftRightSplitPane.setLeftComponent(leftPanel);
        leftRightSplitPane.setRightComponent(rightUpDnSplitPane);

        rightUpDnSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        rightUpDnSplitPane.setDividerLocation(120);
        rightUpDnSplitPane.setLeftComponent(rightUpPanel);
        rightUpDnSplitPane.setRightComponent(rightDnPanel);

        initTransModuleTable();
        initTransModuleDetailTable();
        this.initTransModuleDetail();
        setToolEnabled(true);
        setupListeners();
    }

    private void initTransModuleTable() {
        transModuleTable.setSortable(false);
        transModuleTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "模板编号", "model_code", "left", 60, true,
                false));
        transModuleTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "模板名称", "model_name", "left", 160, true,
                false));
        transModuleTable.setShowRowNumber(false);
        UIBaseTransModule.setBorder(transModuleTable, "转账凭证模板");
        leftPanel.add(transModuleTable);
        // If the service call fails, the error is shown and the table is given null instead of a
        // list.
        List transModuleList = null;
        try {
            transModuleList = transModuleService.getTransModuleList();
        } catch (Exception ex) {
            DialogUtil.showErrorMessage("加载模板类型出错! ", ex);
            ex.printStackTrace();
        }
        transModuleTable.setData(transModuleList);
    }

    /**
     * The id and from_filter columns carry the keys that saveTransModule reads back from each row,
     * alongside the displayed summary, account and ratio columns.
     */
    private void initTransModuleDetailTable() {
        transModuleDetailTable.setSortable(false);
        rightPanel.setLayout(new BorderLayout());
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "序号", "line", "center", 60, false, false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "摘要", "summary", "left", 170, true, false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转出科目", "from_as", "left", 170, true, false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转出科目Id", "from_as_id", "left", 170, false,
                false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转出条件", "from_filter_chinese", "left", 170,
                true, false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转出条件F", "from_filter", "left", 170, false,
                false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转入科目", "to_as", "left", 170, true, false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转入科目Id", "to_as_id", "left", 170, false,
                false));
        transModuleDetailTable.addColumn(UIBaseTransModule.getTableColumn(
                new FTextField(), "转出比例(%)", "ratio", "left", 170, true,
                false));
        rightDnPanel.add(transModuleDetailTable);
    }

    /**
     * Builds the read-only code and name area and the row of detail buttons; the fields become
     * editable only through the edit-mode handlers.
     */
    private void initTransModuleDetail() {
        // 右上边的Panel
        rightUpPanelcontent.add(Box.createRigidArea(new Dimension(10, 0)));
        rightUpPanelcontent.setBorder(BorderFactory.createEmptyBorder(2, 3, 5,
                400));
        modelFieldUp.setAlignment("left");
        modelFieldUp.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        modelFieldUp.setEditable(false);
        rightUpPanelcontent.add(modelFieldUp);
        modelFieldDn.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        modelFieldDn.setEditable(false);
        rightUpPanelcontent.add(modelFieldDn);
        TitledBorder border = new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, Color.GRAY), "模板编码名称");
        rightUpPanel.setBorder(border);
        rightUpPanel.add(rightUpPanelcontent, BorderLayout.CENTER);
        // 明细表的维护按钮
        rightDnToolPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        rightDnToolPanel.setBorder(BorderFactory.createEmptyBorder(2, 3, 5,
                400));
        rightDnToolPanel.add(btnModelAdd);
        rightDnToolPanel.add(btnModelModify);
        rightDnToolPanel.add(btnModelDelete);
        rightDnPanel.add(rightDnToolPanel, BorderLayout.NORTH);
    }

    /**
     * Two opposite modes: true enables Add, Modify, Delete and transfer and disables Save, Cancel,
     * the detail buttons and name editing; false does the reverse. For example,
     * setToolEnabled(false) after Add leaves Save, Cancel and the detail buttons as the only
     * active ones.
     */
    private void setToolEnabled(boolean status) {
        btnAdd.setEnabled(status);
        btnModify.setEnabled(status);
        btnDelete.setEnabled(status);
        btnTransbill.setEnabled(status);
        if (!status) {
            setTransModuleDetailEnabled(true);
        } else {
            setTransModuleDetailEnabled(false);
        }
    }

    /**
     * Does not touch the code field; its editability is set separately by the Add, Modify, Save
     * and Cancel handlers.
     */
    public void setTransModuleDetailEnabled(boolean status) {
        btnSave.setEnabled(status);
        btnCancel.setEnabled(status);
        btnModelAdd.setEnabled(status);
        btnModelModify.setEnabled(status);
        btnModelDelete.setEnabled(status);
        modelFieldDn.setEditable(status);
    }

    private void setupListeners() {
        // 增加按钮
        btnAdd.addActionListener(new ActionListener() {
            // Clears the right side for a new template with an editable code; because the mode
            // becomes SAVE, the code is checked for duplicates at save time.
            public void actionPerformed(ActionEvent arg0) {
                modelFieldUp.setEditable(true);
                setToolEnabled(false);
                saveOrModifyOrDelete = SAVE;
                dialogEnabled = false;
                cleanTransModuleDetailPanel();
            }
        });
        // 修改按钮
        btnModify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Modify keeps the code read-only, so the code that checkTransModule copies into
                // moduleCode is the one whose rows doSaveTransModule deletes before reinserting.
                if (transModuleTable.getSelectedRowModelIndex() >= 0) {
                    modelFieldUp.setEditable(false);
                    dialogEnabled = false;
                    setToolEnabled(false);
                    saveOrModifyOrDelete = MODIFY;
                } else {
                    DialogUtil.showMessageBox("请选择一条转账凭证模板进行修改!");
                    return;
                }
            }
        });
        // 删除按钮
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                int r;
                // Without a selection both indexes are -1 and nothing is deleted.
                int start = transModuleTable.getSelectionModel()
                        .getMinSelectionIndex();
                int end = transModuleTable.getSelectionModel()
                        .getMaxSelectionIndex();
                if (start < 0 || end < 0) {
                    DialogUtil.showMessageBox("请选择要删除的转账凭证模板!");
                    return;
                }
                r = DialogUtil.showConfirmDialog("确认要删除转账凭证模版吗?", "转账凭证模板");
                if (r == 0) {
                    // Runs from end to start so removing a row does not shift rows still to be
                    // removed; a selection of 2..4 removes 4, then 3, then 2.
                    for (int i = end; i >= start; i--) {
                        transModuleTable.deleteRow(i);
                    }
                    // The server delete uses moduleCode, the code last loaded by
                    // refreshTransModuleDetailData, not the rows just removed from the table.
                    saveOrModifyOrDelete = "3";
                    // Set before reloading so any selection change during the reload takes the
                    // detail-loading branch rather than the save prompt.
                    dialogEnabled = true;
                    doSaveTransModule(saveOrModifyOrDelete);
                    refreshTransModuleData();
                    cleanTransModuleDetailPanel();
                    statusEnabled = true;
                    setToolEnabled(statusEnabled);
                }
            }
        });
        // 选择模板的事件
        transModuleTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent arg0) {
                if (!arg0.getValueIsAdjusting()) {
                    // Runs once per finished selection change; reapplying statusEnabled keeps the
                    // buttons in the current mode.
                    setToolEnabled(statusEnabled);
                    if (!dialogEnabled) {
                        XMLData xmlRow = (XMLData) transModuleTable
                                .getSelectedData().get(0);
                        // Reselecting the row whose code is already in the code field, such as the
                        // template being modified, raises no prompt; the comparison ignores case.
                        String oldModelCode = (String) xmlRow.get("model_code");
                        if (!oldModelCode.equalsIgnoreCase(String
                                .valueOf((Object) modelFieldUp.getValue()))) {
                            int r = DialogUtil.showConfirmDialog(
                                    "确认要保存转账凭证模版的修改吗?", "转账凭证模板");
                            if (r == 0) {
                                try {
                                    // Same validate-then-save sequence as the Save button; a
                                    // validation failure leaves the panel in edit mode with the
                                    // entered values kept.
                                    checkTransModule(saveOrModifyOrDelete);
                                    dialogEnabled = true;
                                    doSaveTransModule(saveOrModifyOrDelete);
                                    refreshTransModuleData();
                                    statusEnabled = true;
                                    setToolEnabled(statusEnabled);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    JOptionPane
                                            .showMessageDialog(Global.mainFrame,
                                                    ex.getMessage());
                                    dialogEnabled = false;
                                    statusEnabled = false;
                                    setToolEnabled(statusEnabled);
                                    return;
                                }
                            } else {
                                // Declining drops the pending edit: back to browse mode, list
                                // reloaded, code and name fields blanked.
                                dialogEnabled = true;
                                statusEnabled = true;
                                setToolEnabled(statusEnabled);
                                refreshTransModuleData();
                                modelFieldUp.setValue("");
                                modelFieldDn.setValue("");
                            }
                        }
                    } else {
                        // In browse mode the newly selected template's code, name and details are
                        // shown.
                        refreshTransModuleDetailData();
                    }
                }
            }
        });
        // 保存按钮
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                try {
                    // checkTransModule throws with a user-facing message at the first rule broken,
                    // so nothing is sent to the service for invalid input; the message is shown
                    // and edit mode kept.
                    checkTransModule(saveOrModifyOrDelete);
                    modelFieldUp.setEditable(false);
                    dialogEnabled = true;
                    doSaveTransModule(saveOrModifyOrDelete);
                    refreshTransModuleData();
                    statusEnabled = true;
                    setToolEnabled(statusEnabled);
                    DialogUtil.showMessageBox("保存成功!");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(Global.mainFrame, ex
                            .getMessage());
                    dialogEnabled = false;
                    statusEnabled = false;
                    setToolEnabled(statusEnabled);
                }
            }
        });
        // 取消按钮
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Discards the pending edit without saving; the operation code is left as it was
                // and is replaced by the next Add, Modify or Delete.
                dialogEnabled = true;
                cleanTransModuleDetailPanel();
                refreshTransModuleData();
                statusEnabled = true;
                setToolEnabled(statusEnabled);
                modelFieldUp.setEditable(false);
                modelFieldDn.setEditable(false);
            }
        });
        // 导入按钮
        btnImport.addActionListener(new ActionListener() {
            @SuppressWarnings("unchecked")
            public void actionPerformed(ActionEvent arg0) {
                // A cancelled chooser returns null and nothing happens.
                File file = FileChooseAndSaveUtil.getOpenChooser(
                        Global.mainFrame, "xml");
                try {
                    if (file != null) {
                        Document doc = XMLUtil.loadFile(file);
                        // The parsed document is expected to yield a list of TransModuleDTO; an
                        // empty or missing list returns with no message.
                        List list = (List) XMLParser.parseDocToObject(doc);
                        if (list == null || list.size() <= 0) { return; }
                        TransModuleDTO dto = null;
                        // Each template is saved with the current set id and year; if one fails,
                        // those before it have already been saved and the failure message is
                        // shown.
                        for (int i = 0; i < list.size(); i++) {
                            dto = (TransModuleDTO) list.get(i);
                            transModuleService.saveTransModule(dto, getSetId(),
                                    Integer.parseInt(getSetYear()));
                        }
                        DialogUtil.showMessageBox("导入自动转账模版成功！");
                        refreshTransModuleData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showMessageBox("导入自动转账模版失败，请检查文件!" + e.getMessage());
                }
            }
        });
        // 导出按钮
        btnExport.addActionListener(new ActionListener() {
            @SuppressWarnings("unchecked")
            public void actionPerformed(ActionEvent arg0) {
                AutoTransExportor autoTransExportor = new AutoTransExportor();
                File file = FileChooseAndSaveUtil.getSaveChooser(
                        Global.mainFrame, "xml");
                try {
                    if (file != null) {
                        // Writes every template the service returns, not only the rows shown in
                        // the table.
                        List entity = transModuleService
                                .loadTransModuleDTOList();
                        autoTransExportor.writeAutoTransToFile(entity, file);
                        DialogUtil.showMessageBox("导出转账凭证模板成功!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showMessageBox("导出转账凭证模板失败!");
                }
            }
        });
        // 转账按钮
        btnTransbill.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Requires at least one template row before opening the transfer window, which
                // receives the table itself.
                List transModuleList = transModuleTable.getData();
                if (transModuleList == null || transModuleList.size() == 0) {
                    DialogUtil.showMessageBox("请添加一条转账凭证模板!");
                    return;
                }
                UIAutoTrans autoTransWin = new UIAutoTrans(transModuleTable);
                autoTransWin.setTitle("自动转账");
                autoTransWin.setVisible(true);
            }
        });
        // 明细添加按钮事件
        btnModelAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The detail window works directly on transModuleDetailTable; add and modify
                // differ only in the flag, title and mode code passed.
                UITransModuleDetail transModuleDetailWin = new UITransModuleDetail(
                        transModuleDetailTable, true, "添加转账模板明细", "0");
                transModuleDetailWin.setTitle("添加转账模板明细");
                transModuleDetailWin.show();
            }
        });
        // 明细修改按钮事件
        btnModelModify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (transModuleDetailTable.getSelectedRowModelIndex() >= 0) {
                    UITransModuleDetail transModuleDetailWin = new UITransModuleDetail(
                            transModuleDetailTable, false, "修改转账模板明细", "1");
                    transModuleDetailWin.setTitle("修改转账模板明细");
                    transModuleDetailWin.show();
                } else {
                    DialogUtil.showMessageBox("请选择一条转账凭证模板明细进行修改!");
                    return;
                }
            }
        });
        // 明细删除按钮事件
        btnModelDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Removes table rows only, from the end of the selection so indexes do not shift;
                // the change reaches the server on save, since saveTransModule writes whatever
                // rows the table holds.
                int start = transModuleDetailTable.getSelectionModel()
                        .getMinSelectionIndex();
                int end = transModuleDetailTable.getSelectionModel()
                        .getMaxSelectionIndex();
                if (start < 0 || end < 0) {
                    DialogUtil.showMessageBox("请选择一条转账凭证模板明细进行修改!");
                    return;
                }
                for (int i = end; i >= start; i--) {
                    transModuleDetailTable.deleteRow(i);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void doSaveTransModule(String saveOrModifyOrDelete) {
        // The code must be a numeric string; "0" is the initial value, meaning no Add, Modify or
        // Delete was started.
        int saveOrModifyOrDeleteInt = Integer.parseInt(saveOrModifyOrDelete);
        switch (saveOrModifyOrDeleteInt) {
        case 0:
            DialogUtil.showMessageBox("出现错误!");
            return;
        case 1:
            saveTransModule();
            break;
        case 2:
            // saveTransModule catches and reports its own errors, so only a failing
            // deleteModuleAll reaches this catch.
            try {
                transModuleService.deleteModuleAll(this.moduleCode);
                saveTransModule();
                break;
            } catch (Exception ex) {
                DialogUtil.showErrorMessage("修改模板出错!", ex);
                ex.printStackTrace();
            }
            // 修改失败时继续执行删除
        case 3:
            try {
                // A failure is reported and not rethrown, so the calling handlers go on to reload
                // the list.
                transModuleService.deleteModuleAll(this.moduleCode);
            } catch (Exception ex) {
                DialogUtil.showErrorMessage("删除模板出错!", ex);
                ex.printStackTrace();
            }
            break;
        }
    }

    @SuppressWarnings("unchecked")
    private void saveTransModule() {
        try {
            ASElementDto asElementDTO = null;
            // String.valueOf on a null field value gives the text "null", not null.
            this.moduleCode = String.valueOf((Object) modelFieldUp.getValue());
            this.moduleName = (String) modelFieldDn.getValue();
            List transModuleDetailList = transModuleDetailTable.getData();
            // 保存模板
            TransModuleDTO transModule = new TransModuleDTO();
            transModule.setModule_id(this.getUUID());
            transModule.setSt_id(this.getSetId());
            transModule.setSet_year(Integer.parseInt(this.getSetYear()));
            transModule.setModel_code(this.moduleCode);
            transModule.setModel_name(this.moduleName);
            transModuleService.insertTransModuleDTO(transModule);
            // 保存模板明细
            if ("null".equals(transModuleDetailList)
                    || transModuleDetailList == null) { return; }
            String from_as_id = null;
            String[] from_as_idArr = null;
            String to_as_id = null;
            String[] to_as_idArr = null;
            String to_as_code = null;
            String from_as_code = null;

            for (int i = 0; i < transModuleDetailList.size(); i++) {
                XMLData xmlData = (XMLData) transModuleDetailList.get(i);
                TransModuleDetailDTO transModuleDetail = new TransModuleDetailDTO();
                transModuleDetail.setModule_detail_id(this.getUUID());
                transModuleDetail.setModule_id(transModule.getModule_id());
                transModuleDetail.setSt_id(this.getSetId());
                transModuleDetail.setSet_year(Integer.parseInt(this.getSetYear()));
                // Line numbers follow table order, so rows are renumbered 1, 2, 3 on every save
                // regardless of earlier values.
                transModuleDetail.setLine(i + 1);
                transModuleDetail.setSummary((String) xmlData.get("summary"));

                from_as_id = (String) xmlData.get("from_as_id");
                transModuleDetail.setFrom_as_id(from_as_id);
                // from_as_id is a comma-separated list of account ids; each is looked up under the
                // current set and its code appended with a trailing comma, so two ids with codes
                // 1001 and 1002 give "1001,1002,". Ids with no element found are skipped.
                from_as_idArr = from_as_id.split(",");
                from_as_code = "";
                for (int j = 0; j < from_as_idArr.length; j++) {
                    asElementDTO = (ASElementDto) eleFactory.findEleValue(Global
                            .getSetId(), "AS", from_as_idArr[j]);
                    if (asElementDTO != null)
                        from_as_code = from_as_code
                                + asElementDTO.getChr_code() + ",";
                }
                transModuleDetail.setFrom_as_code(from_as_code);
                transModuleDetail
                        .setFrom_filter((String) xmlData.get("from_filter"));
                transModuleDetail
                        .setFrom_filter_chinese((String) xmlData
                                .get("from_filter_chinese"));

                transModuleDetail
                        .setTo_as_id((String) xmlData.get("to_as_id"));
                transModuleDetail.setManual_set((String) xmlData
                        .get("manual_set"));

                to_as_id = (String) xmlData.get("to_as_id");
                // Unlike the from codes, to codes get commas only between them, so the same two
                // ids give "1001,1002".
                to_as_idArr = to_as_id.split(",");
                to_as_code = "";
                for (int j = 0; j < to_as_idArr.length; j++) {
                    asElementDTO = (ASElementDto) eleFactory.findEleValue(Global
                            .getSetId(), "AS", to_as_idArr[j]);
                    if (asElementDTO != null) {
                        if (j == 0) {
                            to_as_code = asElementDTO.getChr_code();
                        } else {
                            to_as_code = to_as_code + ","
                                    + asElementDTO.getChr_code();
                        }
                    }
                }
                transModuleDetail.setTo_as_code(to_as_code);
                // A missing ratio is stored as the text "null" because of String.valueOf.
                transModuleDetail.setRatio(String.valueOf((Object) xmlData.get("ratio")));
                transModuleService.insertTransModuleDetailDTO(transModuleDetail);
            }
        } catch (Exception ex) {
            DialogUtil.showErrorMessage("保存模板出错!", ex);
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void refreshTransModuleDetailData() {
        setToolEnabled(statusEnabled);
        List data = transModuleTable.getSelectedData();
        if (data != null && data.size() > 0) {
            XMLData xmlData = (XMLData) data.get(0);
            this.moduleCode = (String) xmlData.get("model_code");
            this.moduleName = (String) xmlData.get("model_name");
            // 加载模板明细信息
            List transModuleDetailList = null;
            try {
                transModuleDetailList = transModuleService
                        .getTransModuleDetailNameList(this.moduleCode);
            } catch (Exception ex) {
                DialogUtil.showErrorMessage("加载模板详细信息出错!", ex);
                ex.printStackTrace();
            }
            modelFieldUp.setValue(this.moduleCode);
            modelFieldDn.setValue(this.moduleName);
            transModuleDetailTable.setData(transModuleDetailList);
        }
    }

    @SuppressWarnings("unchecked")
    private void refreshTransModuleData() {
        List transModuleList = null;
        try {
            transModuleList = transModuleService.getTransModuleList();
        } catch (Exception ex) {
            DialogUtil.showErrorMessage("加载模板详细信息出错!", ex);
            ex.printStackTrace();
        }
        transModuleTable.setData(transModuleList);
    }

    @SuppressWarnings("unchecked")
    private void cleanTransModuleDetailPanel() {
        // Leaves the right side empty for a new template; the operation code and tool mode are not
        // changed here.
        modelFieldUp.setValue("");
        modelFieldDn.setValue("");
        transModuleDetailTable.deleteAllRows();
    }

    // 检查数据是否合法
    public void checkTransModule(String saveOrModify) throws Exception {
        // Checks run in order and the first failure throws with the message shown to the user; it
        // also copies the fields into moduleCode and moduleName for the save that follows.
        this.moduleCode = String.valueOf((Object) modelFieldUp.getValue());
        this.moduleName = (String) modelFieldDn.getValue();
        if (this.moduleCode == null || "".equalsIgnoreCase(this.moduleCode)) { throw new Exception(
                "请输入模板编号"); }
        // The code must be exactly three characters that parse as an integer: "012" passes, "12"
        // and "A12" fail; a null field reads as "null" and fails here on length.
        if (this.moduleCode.length() != 3) { throw new Exception("模板编码的长度为3位"); }
        try {
            Integer.parseInt(this.moduleCode);
        } catch (Exception e) {
            throw new Exception("模板编码应为数字型");
        }
        if (this.moduleCode.indexOf(" ") > -1) { throw new Exception(
                "模板编号中不能有空格！"); }

        // The duplicate check runs only for new templates; a modify keeps its existing code.
        if (SAVE.equalsIgnoreCase(saveOrModify)) {
            boolean isRepeatModelCode = transModuleService.isRepeatModelCode(
                    moduleCode, this.getSetId(), Integer.parseInt(this
                            .getSetYear()));
            if (isRepeatModelCode) { throw new Exception("模板编号不能重复！"); }
        }
        String charSet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-/[]()" + "\\";
        if (this.moduleName == null || "".equalsIgnoreCase(this.moduleName)) {
            throw new Exception("请输入模板名称！");
        }
        // Length is measured in bytes of the platform's default encoding, so the allowed range is
        // 2 to 99 bytes; "A" is rejected and "AB" accepted.
        if (this.moduleName.getBytes().length < 2
                || this.moduleName.getBytes().length >= 100) {
            throw new Exception("模板名称在2-200个字符或者1-100个汉字之间");
        }
        // Characters whose value lies between 19968 and 40869 are accepted as they are; any other
        // must appear in charSet, so a name like "Tax 01" fails at the space.
        for (int i = 0; i < this.moduleName.length(); i++) {
            char strChar = this.moduleName.charAt(i);
            if (strChar < 19968 || strChar > 40869) {
                if (charSet.indexOf(String.valueOf(strChar)) == -1) { throw new Exception(
                        "模板名称中含非法字符：" + strChar); }
            }
        }

        // A template needs at least one detail row before it can be saved.
        if (transModuleDetailTable.getRowCount() == 0) { throw new Exception(
                "请添加转账模板明细!"); }
    }

    /**
     * Fresh id for each template header and each detail row.
     */
    private String getUUID() {
        return UUIDRandom.generate();
    }

    private String getSetId() {
        return Global.getSetId();
    }

    private String getSetYear() {
        return Global.getSetYear();
    }

    @Override
    public FTable[] getOperationTable() {
        return null;
    }
}
