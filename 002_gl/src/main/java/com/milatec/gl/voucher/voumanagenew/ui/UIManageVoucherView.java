/*
 * Drives the voucher management screen: it adds its own toolbar buttons, wires each one to an
 * action, and tracks the editing state in the `status` field. The values are 1 for viewing, 2 for
 * adding, 3 for inserting, 4 for modifying, and 10, which marks continued entry after a save. add,
 * insert and modify load a blank or current voucher into voucherView, collapse the tree where the
 * bookset allows it, and switch the button set. save validates the voucher, renumbers vouchers for
 * an insert, persists through voucherService, refreshes the tree, reselects by curVoucherId and
 * returns to viewing. cancel returns to viewing in the same way. The button fields are assigned
 * only in createViewToolBar, so setButtionStatus and setupActionListeners rely on it having run
 * first.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.bs.ExportTxtFormat;
import com.milatec.gl.core.util.imexport.bs.ExportVoucherType;
import com.milatec.gl.core.util.imexport.ibs.IExportType;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.vouadjustno.ui.UIAdjustVoucher;
import com.milatec.gl.voucher.vouauto.ui.UIGLAutoVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 功能：【凭证管理】界面
 */
public class UIManageVoucherView extends BaseManageVoucherView {


    /**
     * Toolbar buttons owned by this screen. They are created in createViewToolBar, wired in
     * setupActionListeners and enabled or disabled for the current editing state in
     * setButtionStatus.
     */
    private FButton addButton; //  增加
    private FButton insertButton; //插入
    private FButton modifyButton; // 修改
    private FButton delButton; // 删除
    private FButton saveButton; // 保存
    private FButton cancelButton; // 放弃
    private FButton autoButton; //机制凭证
    private FButton adjustButton; //调号
    private FButton summaryButton; // 摘要
    private FButton exportButton;   // 导出
    private FButton modelUseButton;   // 模板


    /**
     * Kept in a field rather than a local so that the exit button listener created in auto() can
     * dispose this dialog.
     */
    private JDialog dialogAutoVoucher = null;//机制凭证视图

    //  左边视图宽度,树结构视图宽度,用于左边树结构的显示和隐藏
    protected static int leftCompWidth = 0;

    //编辑状态
    private int status = 1;

    /**
     * Id of the voucher being edited or last saved. It is remembered on add, insert, modify and
     * save so that cancel and save can find the same voucher again with setTreeSelect after the
     * tree is rebuilt by refresh.
     */
    private String curVoucherId = null;

    //  编辑状态为查看时，树结构视图的状态(显示或隐藏)
    private boolean treeVisible = true;

    //凭证服务接口
    protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory.getIGLVoucherManageService();

    /**
     * 构造方法
     */
    public UIManageVoucherView() {
        // The no-argument form builds the screen without the tab pane.
        this(false);
    }

    /**
     * 构造方法
     *
     * @param tabPaneVisible 是否显示页签面板
     */
    public UIManageVoucherView(boolean tabPaneVisible) {
        super(tabPaneVisible);
    }


    /**
     * The base toolbar is built first so these buttons are appended after its controls.
     * addActionOfView runs last, so any extra view buttons land at the end of the toolbar.
     */
    protected void createViewToolBar() {
        super.createViewToolBar();
        // 增加
        addButton = CustomButton.getToolButton("增加/add.gif");
        // 插入
        insertButton = CustomButton.getToolButton("插入/recmsg.gif");
        // 修改
        modifyButton = CustomButton.getToolButton("修改/modify.gif");
        // 删除
        delButton = CustomButton.getToolButton("删除/delete.gif");
        // 保存
        saveButton = CustomButton.getToolButton("保存/save.gif");
        // 放弃
        cancelButton = CustomButton.getToolButton("放弃/undo.gif");
        // 机制凭证
        autoButton = CustomButton.getToolButton("生成/shengcheng.gif", "机制凭证");
        // 调号
        adjustButton = CustomButton.getToolButton("调号/change-role.gif");
        // 摘要
        summaryButton = CustomButton.getToolButton("摘要/quote.gif");
        // 导出
        exportButton = CustomButton.getToolButton("导出/out.gif");
        // 模板
        modelUseButton = CustomButton.getToolButton("模板/voucher_model.gif");


        // Each mnemonic matches the ALT shortcut shown in the tooltip set further down, so the two
        // lists must be changed together.
        addButton.setMnemonic('A');
        insertButton.setMnemonic('I');
        modifyButton.setMnemonic('M');
        delButton.setMnemonic('D');
        saveButton.setMnemonic('S');
        cancelButton.setMnemonic('C');
        autoButton.setMnemonic('J');
        summaryButton.setMnemonic('Z');
        adjustButton.setMnemonic('T');
        exportButton.setMnemonic('E');
        modelUseButton.setMnemonic('U');


        // The order of addControl calls is the left-to-right order of the buttons on the toolbar.
        toolbar.addControl(addButton);
        toolbar.addControl(insertButton);
        toolbar.addControl(modifyButton);
        toolbar.addControl(delButton);
        toolbar.addControl(saveButton);
        toolbar.addControl(cancelButton);

        toolbar.addControl(autoButton);
        toolbar.addControl(summaryButton);
        toolbar.addControl(adjustButton);
        toolbar.addControl(exportButton);
        toolbar.addControl(modelUseButton);


        addButton.setToolTipText("ALT + A");
        insertButton.setToolTipText("ALT + I");
        modifyButton.setToolTipText("ALT + M");
        delButton.setToolTipText("ALT + D");
        saveButton.setToolTipText("ALT + S");
        cancelButton.setToolTipText("ALT + C");
        autoButton.setToolTipText("ALT + J");
        summaryButton.setToolTipText("ALT + Z");
        adjustButton.setToolTipText("ALT + T");
        exportButton.setToolTipText("ALT + E");
        modelUseButton.setToolTipText("ALT + U");

        // Adds extra detail-view buttons, but only when the bookset voucher format matches the one
        // checked inside addActionOfView.
        addActionOfView();

    }


    /**
     * Codes: 1 is viewing, 2 is adding or inserting, 4 is modifying. Any other code leaves this
     * class's buttons as they were, apart from the template button, which is enabled in every case
     * after the base class sets its own buttons.
     */
    protected void setButtionStatus(int status) {
        super.setButtionStatus(status);
        modelUseButton.setEnabled(true);
        switch (status) {

            // 查看
            case 1:
                // Viewing: every action except save and cancel is available.
                addButton.setEnabled(true);
                insertButton.setEnabled(true);
                modifyButton.setEnabled(true);
                delButton.setEnabled(true);
                saveButton.setEnabled(false);
                cancelButton.setEnabled(false);
                autoButton.setEnabled(true);

                adjustButton.setEnabled(true);
                summaryButton.setEnabled(true);
                exportButton.setEnabled(true);

                break;

            //增加,插入功能
            case 2:
                // Editing a new voucher: only save and cancel are offered, plus summary and
                // export, so no second edit can start on top of this one.
                addButton.setEnabled(false);
                insertButton.setEnabled(false);
                modifyButton.setEnabled(false);
                delButton.setEnabled(false);
                saveButton.setEnabled(true);
                cancelButton.setEnabled(true);
                autoButton.setEnabled(false);

                adjustButton.setEnabled(false);
                summaryButton.setEnabled(true);
                exportButton.setEnabled(true);

                break;

            //修改功能
            case 4:
                // Modifying uses the same button set as adding, so save and cancel are the only
                // ways out of the edit.
                addButton.setEnabled(false);
                insertButton.setEnabled(false);
                modifyButton.setEnabled(false);
                delButton.setEnabled(false);

                saveButton.setEnabled(true);
                cancelButton.setEnabled(true);

                autoButton.setEnabled(false);
                adjustButton.setEnabled(false);
                summaryButton.setEnabled(true);
                exportButton.setEnabled(true);

                break;
        }
    }

    /**
     * 设置工具条上按钮所执行的动作
     */
    protected void setupActionListeners() {
        // The base listeners are registered first, and then each button below is bound to the
        // method of the same purpose.
        super.setupActionListeners();
        // 增加
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                add();
            }
        });

        // 插入
        insertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insert();
            }
        });

        // 修改
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modify();
            }
        });

        // 删除
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delete();
            }
        });

        // 保存
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });


        // 放弃[cancelButton]
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        //机制凭证
        autoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                auto();
            }
        });

        // 摘要
        summaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                summary();
            }
        });

        // 调号
        adjustButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                adjust();
            }
        });

        // 导出
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                export();
            }
        });

        // 模板
        modelUseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The template dialog receives the voucher view and the value of `status` at click
                // time, not at wiring time.
                UIVoucherUseModel uiVoucherUseModel = new UIVoucherUseModel(voucherView, status);
                uiVoucherUseModel.show();
            }
        });
    }


    /**
     * 方法：初始化
     */
    public void initize() {
        // Defaults to "0" so that a missing parameter, which makes getParameter throw, leaves the
        // screen in viewing mode.
        String editStatus = "0";
        try {
            editStatus = this.getParameter("status");
        } catch (Exception ex) {

        }

        //编辑状态为1(增加)
        if ("1".equals(editStatus)) {
            // Only the value "1" opens the screen directly in add mode; any other value does
            // nothing here.
            add();
        }
    }


    /**
     * 方法：增加
     */
    protected void add() {
        // Starts from a blank voucher whose date, bill count and names come from getDefaultData.
        GLVoucherDTO voucherDTO = getDefaultData();

        // Status 10 is set only by save() after a new voucher is saved with the continue box
        // ticked, so the next voucher keeps the last one's date and voucher type.
        if (status == 10) {
            //如果是勾选继续录入后保存，复制当前凭证会计期和凭证类别
            voucherDTO.setVou_date(curVoucherDTO.getVou_date());
            voucherDTO.setDs_id(curVoucherDTO.getDs_id());
        }

        status = 2;
        // curVoucherDTO can be null when nothing has been chosen yet, in which case the previous
        // id is kept for cancel to reselect.
        if (curVoucherDTO != null) {
            curVoucherId = curVoucherDTO.getVoucher_id();
        }
        voucherView.setData(voucherDTO);
        voucherView.setStatus(2);
        // Clearing the selection makes cancel() take its refresh-and-reselect branch, which
        // restores the voucher remembered in curVoucherId.
        tree.clearSelection();
        treeVisible = false;
        //设置左边视图的宽度(不可视)
        setTreeVisible(false);
        //设置按钮状态
        setButtionStatus(2);
    }

    /**
     * 【插入】操作
     */
    protected void insert() {
        // Status 3 is what tells save() to check the number range and renumber existing vouchers.
        status = 3;
        if (!checkExist()) {
            return;
        }
        // An insert uses the same button set as an add.
        setButtionStatus(2);
        /**
         *获取默认的数据
         */
        GLVoucherDTO voucherDTO = getDefaultData();
        //获取当前凭证的会计日期
        voucherDTO.setVou_date(curVoucherDTO.getVou_date());
        //获取当前凭证的凭证号
        int voucherNO = curVoucherDTO.getVoucher_no();
        //新凭证使用当前凭证的凭证号
        voucherDTO.setVoucher_no(voucherNO);
        curVoucherId = curVoucherDTO.getVoucher_id();
        voucherView.setData(voucherDTO);
        // View status 33 is distinct from the 2 used by add, so the view can treat an inserted
        // voucher differently from a plain new one.
        voucherView.setStatus(33);
        // Unlike add, the tree selection is kept, so cancel() reselects the same row instead of
        // refreshing.
        treeVisible = false;
        setTreeVisible(false);
    }


    /**
     * 【修改】操作
     */
    protected void modify() {
        // A voucher node must be selected and pass checkIsModify before editing starts. Otherwise
        // the message has already been shown and the state is left unchanged.
        if (!checkExist()) {
            return;
        }
        if (!checkIsModify()) {
            return;
        }
        status = 4;
        // Generated vouchers, with v_type 1 or 3, open in view status 5 instead of 4.
        if (isAuto())
            voucherView.setStatus(5);
        else
            voucherView.setStatus(4);
        curVoucherId = curVoucherDTO.getVoucher_id();
        treeVisible = false;
        setTreeVisible(false);
        setButtionStatus(4);
    }


    /**
     * 【删除】操作
     */
    protected void delete() {
        if (!checkExist()) {
            return;
        }
        // Generated vouchers are refused before the confirmation box is shown.
        if (isAuto()) {
            VoucherUILogic.getMessageBox("该凭证为机制凭证,不能删除!", null).show();
            return;
        }
        // A result of 2 from the confirmation box is treated as declining, and nothing is deleted.
        MessageBox m = new MessageBox("删除操作不可逆，是否继续？", 2, 3);
        m.setVisible(true);
        if (2 == m.result) {
            return;
        }
        // The row is taken before deletion. getRow steps back one row when the last row is
        // selected, so the selection after refresh lands on a row that still exists.
        int row = getRow();

        try {
            // The voucher passed to deleteVoucher is re-read from the view, not taken from the
            // tree.
            curVoucherDTO = voucherView.getData();

            voucherService.deleteVoucher(curVoucherDTO);
            VoucherUILogic.getMessageBox("凭证删除成功", null).show();
            refresh();
            selectNode(row);
        } catch (Exception ex) {
            // The failure message names the voucher from currentNode, the tree node object, and
            // adds the exception text to the detail.
            VoucherUILogic.getMessageBox("删除" + currentNode.getTmpName() + currentNode.getNo() + "号凭证异常", "删除" + currentNode.getTmpName() + currentNode.getNo() + "号凭证异常：" + ex.getMessage()).show();
            return;
        }
    }

    /**
     * 【保存】操作
     */
    protected void save() {
        try {
            // checkData throws on invalid input. The catch block below shows the exception message
            // and re-enables save.
            voucherView.checkData();
            // Save is disabled while the work runs and re-enabled on each early exit and on
            // failure, so a second click cannot start a second save.
            saveButton.setEnabled(false);
            curVoucherDTO = voucherView.getData();

            // A voucher with zero attached bills needs an extra confirmation, and declining
            // returns to editing with save enabled again.
            if (curVoucherDTO.getBills() == 0) {
                MessageBox msg = new MessageBox("当前凭证附件数为0，你确认要保存凭证？", 2, 3);
                msg.setVisible(true);
                if (2 == msg.result) {
                    saveButton.setEnabled(true);
                    return;
                }
            }

            if (status == 2 ||
                    status == 3) {
                //插入操作,需要做凭证号重排的问题
                if (status == 3) {
                    //取得当前会记期间的最大凭证号
                    XMLData periodData = (XMLData) getPeriodData();
                    // Maximum voucher number in the period for this voucher type. The period comes
                    // from getPeriodData, which can itself throw on a bad date.
                    String maxNo = voucherManageService.getMaxNoByVoucherPeriodId(Global.getSetYear(), Global.getSetId(), String.valueOf(periodData.get("period_id")), curVoucherDTO.getDs_id());

                    // Accepted numbers run from 1 to max + 1. For example, with a maximum of "12",
                    // numbers 1 to 13 pass, 0 fails the first check and 14 fails the second.
                    if (curVoucherDTO.getVoucher_no() <= 0) {
                        throw new Exception("凭证号不能小于等于零");
                    }
                    if (curVoucherDTO.getVoucher_no() > DataTools.toint(maxNo) + 1) {
                        throw new Exception("凭证号超出该会计期间最大凭证号");
                    }

                    //新增插入重排序部分
                    GLVoucherQueryDTO vDto = new GLVoucherQueryDTO();
                    vDto.setPeriod_id(String.valueOf(periodData.get("period_id")));
                    vDto.setVoucher_no_start(curVoucherDTO.getVoucher_no());
                    vDto.setVoucher_no_end(curVoucherDTO.getVoucher_no());
                    vDto.setDs_id(Integer.parseInt(curVoucherDTO.getDs_id()));
                    List list = voucherService.loadVoucherDTOList(vDto);
                    // Renumbering is requested only when that number is already taken. For max + 1
                    // the list is empty, and the voucher is inserted without adjusting any others.
                    if (list != null && !list.isEmpty()) {
                        List dsIdList = new ArrayList();
                        dsIdList.add(String.valueOf(vDto.getDs_id()));
                        voucherManageService.adjustVoucherNo(vDto.getPeriod_id(), curVoucherDTO.getVoucher_no(), 0, 1, dsIdList);
                    }

                }
                //增加时凭证号置0
                if (status == 2) {
                    // A plain add always sends voucher number 0, whatever the view held.
                    curVoucherDTO.setVoucher_no(0);
                }

                // The returned DTO replaces the current one, so the id, period name and number
                // shown below come from the saved result.
                curVoucherDTO = voucherService.insertVoucher(curVoucherDTO);
            } else if (status == 4) {
                // Saving a modified voucher of type 1 turns it into type 3. isAuto accepts both,
                // so it still counts as generated for later modify and delete checks.
                if (curVoucherDTO.getV_type() == 1) {
                    curVoucherDTO.setV_type(3);
                }
                //修改操作,不做凭证号重排的问题
                curVoucherDTO = voucherService.updateVoucher(curVoucherDTO);
            }
            curVoucherId = curVoucherDTO.getVoucher_id();
            // Looks up the voucher type name for the success message; an unknown type id gives an
            // empty name.
            VoucherTypeDTO voucherTypeDTO = (VoucherTypeDTO) voucherView.voucherTypeMap.get(curVoucherDTO.getDs_id());
            String typeStr = "";
            if (voucherTypeDTO != null) {
                typeStr = voucherTypeDTO.getTypeName();
            }
            VoucherUILogic.getMessageBox(curVoucherDTO.getPeriod_name() + typeStr + curVoucherDTO.getVoucher_no() + "号凭证保存成功", null).show();
            // Resets the list query to the saved voucher's period with no date range, so refresh
            // shows the period that contains the voucher just saved.
            if (voucherQueryDTO == null) {
                voucherQueryDTO = new GLVoucherQueryDTO();
            }
            voucherQueryDTO.setVou_date_start(null);
            voucherQueryDTO.setVou_date_end(null);
            voucherQueryDTO.setPeriod_id(curVoucherDTO.getPeriod_id());

            //如果选择继续，跳入增加凭证界面
            if (status == 2 && voucherView.isContinue.isSelected()) {
                status = 10;
                add();
                return;
            }
            // The tree is rebuilt first so that setTreeSelect can find the saved voucher by id.
            refresh();
            setTreeSelect(curVoucherId);
            treeVisible = true;
            setTreeVisible(true);
            voucherView.setStatus(9);
            setButtionStatus(1);
        } catch (Exception ex) {
            // Any validation or service failure lands here. The edit state is kept, so the user
            // can correct the data and save again.
            saveButton.setEnabled(true);
            VoucherUILogic.getMessageBox(ex.getMessage(), null).show();
            ex.printStackTrace();
            return;
        }
    }

    /**
     * 方法：取消
     */
    protected void cancel() {
        treeVisible = true;
        setTreeVisible(true);
        voucherView.setStatus(9);
        setButtionStatus(1);
        setTreeVisible(true);

        // After an insert or modify, a voucher node is still selected, so its row is selected
        // again to reload it. After an add, the selection was cleared, so the tree is refreshed
        // and the remembered id is reselected.
        DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        //选中的是树结构中的凭证结点
        if (t != null && t.getUserObject() != null &&
                (t.getUserObject() instanceof TreeNodeObject)) {
            //选中树结构中的某行
            selectNode(getSelectRow());
            setMoveButtions();
        } else {
            refresh();
            setTreeSelect(curVoucherId);
        }
        // status is reset last, so the branch above still ran with the state of the abandoned
        // edit.
        status = 1;
    }

    /**
     * 方法：机制凭证
     */
    protected void auto() {
        // The dialog is modal on the main frame, so setVisible below blocks until it is closed.
        dialogAutoVoucher = new JDialog(Global.mainFrame, "机制凭证", true);
        //创建机制凭证视图
        UIGLAutoVoucher uiAutoVoucher = new UIGLAutoVoucher();

        dialogAutoVoucher.getContentPane().add(uiAutoVoucher);
        uiAutoVoucher.getBtnExit().setVisible(true);
        // The exit button refreshes the list before disposing, so vouchers generated in the dialog
        // appear in the tree.
        uiAutoVoucher.getBtnExit().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                refresh();
                dialogAutoVoucher.dispose();
            }

        });
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The position is computed from a 1000 by 690 box. For example, a 1920 by 1080 screen
        // gives x = 460 and y = 195.
        dialogAutoVoucher.setBounds((screenSize.width - 1000) / 2, (screenSize.height - 690) / 2, 1020, 690);
        dialogAutoVoucher.setVisible(true);


    }

    /**
     * 方法：摘要
     */
    protected void summary() {
        //维护摘要后刷新凭证界面的摘要
        VoucherUISummaryDialog summaryDialog = new VoucherUISummaryDialog();
        VoucherUILogic.setToScreenCenter(summaryDialog);
        summaryDialog.show();
        voucherView.refreshSummary();
    }

    /**
     * 方法：调号
     */
    protected void adjust() {

        // Opens the renumbering screen in a modal 800 by 600 dialog centred on screen. The voucher
        // list here is not refreshed afterwards.
        UIAdjustVoucher ui = new UIAdjustVoucher();
        JDialog d = new JDialog(Global.mainFrame, "凭证调号", true);
        d.setSize(800, 600);
        d.getContentPane().add(ui);
        VoucherUILogic.setToScreenCenter(d);

        d.setVisible(true);
    }


    /**
     * 方法：导出
     */
    protected void export() {
        // The chooser returns null when the user cancels, and then nothing is exported.
        File exportFile = ExportUtil.getSaveChooser(new Frame(), ExportUtil.EXTENSIONS);
        if (exportFile != null) {
            try {
                List voucherList = null;
                // A selected voucher node exports just that voucher, reloaded by its id. Any other
                // selection falls through to the current list query.
                if (tree.getLastSelectedPathComponent() instanceof DefaultMutableTreeNode) {

                    DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    if (t != null && t.getUserObject() != null && t.getUserObject() instanceof TreeNodeObject) {
                        currentNode = (TreeNodeObject) t.getUserObject();
                        curVoucherDTO = voucherService.loadVoucherDTO(
                                currentNode.getVoucherId());
                        voucherList = new ArrayList();
                        voucherList.add(curVoucherDTO);
                    } else {
                        // A non-voucher node clears the current voucher, and voucherList stays
                        // null, so the query branch below is used.
                        curVoucherDTO = null;

                    }
                }
                if (voucherList == null) {
                    voucherList = voucherService.loadVoucherAndDetailDTOList(voucherQueryDTO);
                }

                IExportType exportType = new ExportVoucherType();
                // The file extension picks the format. A file that is neither txt nor xls is left
                // unwritten, and no message is shown.
                if (ExportUtil.checkFileExtension(exportFile, "txt")) {
                    exportType.exportTypeToFormat(new ExportTxtFormat(), voucherList, exportFile);
                } else if (ExportUtil.checkFileExtension(exportFile, "xls")) {
                    exportType.exportTypeToFormat(new ExportExcelFormat(), voucherList, exportFile);
                }


            } catch (Exception e) {
                // Any read or write failure shows one generic error box and prints the stack
                // trace.
                MessageBox errorBox = new MessageBox("导出时出错!", "凭证信息读取错误！", 2, 1);
                errorBox.show();
                e.printStackTrace();
            }
        }
    }


	/*##############################################
     * 私有方法
	 *############################################## */

    /**
     * 方法：得到日期对应的会计期间信息
     *
     * @return 会计期间信息
     * @throws Exception 日期不合法或会计期间不存在
     */
    private XMLData getPeriodData() throws Exception {

        // 获取当前制单日期
        String vouDate = DateUtil.dateToString(null);
        // Flag for the adjustment period; 1 means the voucher belongs to it.
        int adjust = 0;

        // 如果存在当前凭证,取当前凭证的日期和调整期标志
        if (curVoucherDTO != null) {
            // With a current voucher, its own date and flag are used instead of the date generated
            // for today.
            vouDate = curVoucherDTO.getVou_date();
            adjust = curVoucherDTO.getIsadjustperiod();
        }
        // 检查[日期]的合法性
        if (DataTools.isNull(vouDate)) {
            throw new Exception("日期不能为空值");
        } else if (!vouDate.substring(0, 4).equals(Global.getSetYear())) {
            throw new Exception("不能录入其他业务年度凭证");
        }

        //判断日期是否为期末日期
        boolean dataSpe = periodService.isEndPeriodDate(Global.getSetId(), vouDate);

        // An adjustment-period voucher is allowed only on a date that periodService reports as a
        // period-end date.
        if (1 == adjust && !dataSpe) {
            throw new Exception("该日期不在调整期内,无法生成调整期凭证!");
        }

        //得到会计期间信息
        XMLData period;
        // Adjustment vouchers use the bookset's end period; all others use the period that
        // contains the date. An empty result in either case is an error.
        if (1 == adjust) {
            period = (XMLData) periodService.getEndPeriod(Global.getSetId());
            if (period == null || period.isEmpty()) {
                throw new Exception("当前账套不存在调整期");
            }
        } else {
            period = periodService.getCurrentPeriod(Global.getSetId(), vouDate);
            if (period == null || period.isEmpty()) {
                throw new Exception("该日期不存在当前账套的会计期间内");
            }
        }
        return period;

    }

    /**
     * 方法：取得当前需要操作的行
     *
     * @return 行号
     */
    private int getRow() {
        //判断当前树结构被选中的行数
        int row = 0;
        // Example: with 10 visible rows and row 9 (the last) selected, 8 is returned; with row 3
        // selected, 3 is returned; with an empty array, 0 is returned.
        int[] rows = tree.getSelectionRows();
        int nums = tree.getRowCount();
        if (rows.length > 0) {
            row = rows[0];
            if (row + 1 == nums) {
                row--;
            }
        }
        return row;
    }

    /**
     * 方法：取得选中的树行数
     *
     * @return 行号
     */
    private int getSelectRow() {
        //判断当前树结构被选中的行数
        int row = 0;
        // Same as getRow but without stepping back from the last row, so the row currently
        // selected is reselected as it is.
        int[] rows = tree.getSelectionRows();
        if (rows.length > 0) {
            row = rows[0];
        }
        return row;
    }


    /**
     * 方法：是否机制凭证
     *
     * @return true 机制凭证 false 非机制凭证
     */
    private boolean isAuto() {
        // Voucher types 1 and 3 count as generated vouchers; a null current voucher counts as not
        // generated.
        if (curVoucherDTO != null &&
                (1 == curVoucherDTO.getV_type() ||
                        3 == curVoucherDTO.getV_type())) {
            return true;
        }
        return false;
    }


    /**
     * 方法：判断凭证是否存在
     *
     * @return 存在 返回true
     */
    private boolean checkExist() {
        // Both a voucher node in the tree and a loaded current voucher are required; otherwise the
        // message is shown once and false is returned.
        DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        //未选中凭证结点或当前凭证为空
        if (t == null || t.getUserObject() == null ||
                !(t.getUserObject() instanceof TreeNodeObject) || curVoucherDTO == null) {
            VoucherUILogic.getMessageBox("请选择凭证", null).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 方法：判断当前凭证是否可以修改
     *
     * @return 返回true/false
     */
    private boolean checkIsModify() {
        //取得参数DTO
        BooksetParaDTO paraDTO = bookService.getBooksetInfoDTO().getParaDTO();
        // Editing needs either the bookset option that allows changing generated vouchers or the
        // current user as maker. The voucher must then have status 0 and must not be a covered
        // voucher, and each failure shows its own message.
        if (paraDTO.isModOrDelGeneratedVoucher() || isModifyVoucherByUser(curVoucherDTO)) {
            if (isModifyVoucherByStatus(curVoucherDTO)) {
                if (curVoucherDTO.getIs_covered() == 1) {
                    VoucherUILogic.getMessageBox("不能修改冲销凭证", null).show();
                    return false;
                }
                return true;
            } else {
                VoucherUILogic.getMessageBox("只能修改未审核的凭证", null).show();
                return false;
            }
        } else {
            VoucherUILogic.getMessageBox("只能修改自制的凭证", null).show();
            return false;
        }
    }

    /**
     * 方法：当用户修改一张凭证时，须判断该凭证是否是该操作员制作
     *
     * @param dto 用户修改的凭证
     * @return 可以修改 返回true，不可修改 返回false
     */
    private boolean isModifyVoucherByUser(GLVoucherDTO dto) {
        String userIdCurrent = Global.getUserId();
        // The maker id comparison ignores case.
        if (!userIdCurrent.equalsIgnoreCase(dto.getMaker_id())) {
            return false;
        }
        return true;
    }

    /**
     * 方法：当用户修改一张凭证时，须判断该凭证是否已处于非录入状态
     *
     * @param dto 用户修改的凭证
     * @return 可以修改 返回true，不可修改 返回false
     */
    private boolean isModifyVoucherByStatus(GLVoucherDTO dto) {
        // Only status 0 is editable; any other value blocks modification.
        if (dto.getStatus() != 0) {
            return false;
        }

        return true;
    }


    /**
     * 方法：取得新凭证的默认数据
     *
     * @return 默认凭证
     */
    private GLVoucherDTO getDefaultData() {
        // New vouchers start outside the adjustment period, with no attached bills and the default
        // date.
        GLVoucherDTO voucher = new GLVoucherDTO();
        voucher.setIsadjustperiod(0);
        voucher.setBills(0);
        voucher.setVou_date(getDefaultVoucherDate());

        // With no manager configured, the manager name is empty. Otherwise the first matching
        // user's user_name is used. If the lookup throws, a message is shown and the manager name
        // is left unset.
        if (DataTools.isNull(bookService.getBooksetInfoDTO().getManagerName())) {
            voucher.setManager_name("");
        } else {
            try {
                List userList = voucherService.getUserMessage(bookService.getBooksetInfoDTO().getManagerName());
                if (userList != null && !userList.isEmpty()) {
                    Map map = (Map) userList.get(0);
                    voucher.setManager_name((String) map.get("user_name"));
                } else {
                    voucher.setManager_name("");
                }
            } catch (Exception e) {
                VoucherUILogic.getMessageBox("操作异常", "获取会计主管异常" + e.getMessage()).show();
            }
        }
        // The maker is always the logged-in user's name.
        voucher.setMaker_name(Global.getUserName());
        return voucher;
    }

    /**
     * 增加凭证或插入的默认日期是当前日期，如果不是当前业务年度，则为业务年度的12月31日
     *
     * @return 默认日期
     */
    private String getDefaultVoucherDate() {
        String voucherDate;
        // Uses today's date when the set year is the current year; otherwise it uses December 31
        // of the set year.
        if (Global.getSetYear().equals(DataTools.Now().substring(0, 4))) {
            voucherDate = DataTools.Now();
        } else {
            voucherDate = Global.getSetYear() + "-12-31";
        }
        return voucherDate;
    }

    /**
     * 方法：设置左边树状菜单显示或隐藏
     *
     * @param flag 是否显示
     */
    private void setTreeVisible(boolean flag) {
        // The first divider position seen is kept in a static field, so it is shared by every
        // instance of this screen.
        if (leftCompWidth == 0) {
            leftCompWidth = mainSplitPane.getDividerLocation();
        }
        //仅当账套参数设置为隐藏凭证树时才隐藏
        if (!flag && bookService.getBooksetInfoDTO().getParaDTO().isHideVouTree()) {
            mainSplitPane.setDividerLocation(0);
        } else {
            mainSplitPane.setDividerLocation(DataTools.doubleToInt(0.16 * size.getWidth()));
        }
    }

    /**
     * 【并列式】凭证界面相关功能扩展
     */
    private void addActionOfView() {
        //非【并列式】凭证不扩展功能
        if (!"并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
            // Vouchers in any other format get no extra buttons.
            return;
        }
        // These three buttons have no icon or text, only mnemonics: ALT+1, ALT+2 and ALT+Q.
        FButton showDebView = new FButton();
        FButton showCreView = new FButton();
        FButton showView = new FButton();

        showDebView.setMnemonic('1');
        showCreView.setMnemonic('2');
        showView.setMnemonic('Q');

        System.out.println((new String("'")).getBytes());
        // These buttons go in through toolbar.add rather than addControl like the others.
        toolbar.add(showDebView);
        toolbar.add(showCreView);
        toolbar.add(showView);

        showDebView.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Hides the tree, where the bookset allows it, to make room for the debit detail
                // view; the next handler does the same for the credit side.
                setTreeVisible(false);
                voucherView.setDebDetailViewShow(true);

            }

        });
        showCreView.addActionListener(new ActionListener() {


            public void actionPerformed(ActionEvent e) {
                setTreeVisible(false);
                voucherView.setCreDetailViewShow(true);

            }

        });
        showView.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Restores the tree to the visibility recorded by the last add, insert, modify,
                // save or cancel, and returns the detail views to normal.
                setTreeVisible(treeVisible);
                voucherView.resumeDetailViewShow();

            }

        });

    }

}
