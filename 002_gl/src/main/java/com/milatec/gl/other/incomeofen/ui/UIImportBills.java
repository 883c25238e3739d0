/*
 * Panel that shows bills read through readImportBills, lets the user tick rows, and on the 生成
 * button saves them with saveBillsFromBanks. It then reloads the list and reports how many rows
 * succeeded. It replaces the base init with a single checkable list and its own toolbar, so the
 * base class's tabs, other lists and page rollers are not created here. Quit closes the host
 * dialog held in parentDialog, which must be set with setParentDialog before the button is
 * pressed.
 */
package com.milatec.gl.other.incomeofen.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.FramePanel;
import com.milatec.gl.other.incomeofen.exception.IncomeBillSaveOrUpdateException;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.FToolBarPanel;
import com.milatec.pf.gl.viewer.FListPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * 从银行导入收入单的界面
 */
public class UIImportBills extends UIAbstractIncomeBill {

    private static final long serialVersionUID = 1L;

    private FButton btnImport = CustomButton.getToolButton("保存/save.gif", "生成");
    private FButton btnQuit = CustomButton.getToolButton("退出/exit.gif", "退出");
    /**
     * This panel's own toolbar, separate from the base class's toolBar field, which stays unset
     * here.
     */
    private FToolBarPanel toolBar = new FToolBarPanel();
    private JDialog parentDialog;

    public UIImportBills() {
        super();
        // init must run before initToolbar, because the toolbar text reads the row count of the
        // list that init loads.
        init();
        initToolbar();
        initListener();
    }

    @Override
    public void init() {
        List list = new ArrayList();
        this.incomeBillService = (IIncomeBill) BusinessFactory
                .getIIncomeBill();
        this.mainPanel = new FramePanel();
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        this.billList = new FListPanel();
        this.mainPanel.addListArea(billList);
        mainPanel.addToolBarPanel(toolBar);
        mainPanel.addToolsButton(btnQuit);
        mainPanel.addToolsButton(btnImport);
        try {
            // Rows come straight from the service; create then lays the list out with the shared
            // template LIST_NO.
            list = this.incomeBillService.readImportBills();
            this.billList.setData(list);
            this.billList.create(UIAbstractIncomeBill.LIST_NO);
            // The check box column is what getSelectedDataByCheckBox reads when the import button
            // is pressed.
            this.billList.setIsCheck(true);
            // Hides the status column, the same id the base class keeps in HIDE_COLUMN_ID.
            this.billList.setColumnVisible("status", false);
            billList.setShowSumRow(false);

        } catch (ControlException e) {
            MessageBox box = new MessageBox("控件加载错误", e.getMessage(),
                    1, 1);
            box.show();
        } catch (Exception e) {
            MessageBox box = new MessageBox("界面初始化错误", e.getMessage(),
                    1, 1);
            box.show();
        }
    }

    @Override
    public void initToolbar() {
        StringBuffer statusInfo = new StringBuffer();
        statusInfo.append("待导入数据：").append(billList.getRowCount()).append(
                " 条");
        // A new label is made each time, so after an import the toolbar shows the refreshed count.
        statusDisplay = new JLabel();
        statusDisplay.setText(statusInfo.toString());
        statusDisplay.setForeground(Color.RED);
        // 将问题描述label放在toolbar右边
        toolBar.add(Box.createHorizontalGlue());
        toolBar.add(statusDisplay, BorderLayout.EAST);
        toolBar.add(Box.createRigidArea(new Dimension(30, 5)));
        // updateUI makes the toolbar pick up the newly added label.
        toolBar.updateUI();
    }

    /**
     * 添加事件监听
     */
    public void initListener() {
        this.btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    List selectedList = billList.getSelectedDataByCheckBox();
                    // Nothing is saved unless at least one row is ticked.
                    if (selectedList == null || selectedList.size() == 0) {
                        MessageBox box = new MessageBox("请选择要导入的数据",
                                2, 1);
                        box.show();
                    } else {
                        // 生成收入单，并更新数据
                        List successList = incomeBillService
                                .saveBillsFromBanks(selectedList);
                        // 重新读取数据
                        List list = incomeBillService.readImportBills();
                        // After the save the list is reloaded from the service, so rows that were
                        // just imported drop out if the service no longer returns them.
                        billList.setData(list);
                        // 重新刷新一下状态栏
                        initToolbar();
                        // 打印提示信息
                        MessageBox box = new MessageBox(
                                getHintMessage(selectedList, successList),
                                2, 1);
                        box.show();
                    }
                } catch (IncomeBillSaveOrUpdateException e1) {
                    MessageBox box = new MessageBox("数据导入错误", e1.getMessage(),
                            1, 1);
                    box.show();
                } catch (Exception e2) {
                    MessageBox box = new MessageBox("数据读取错误", e2.getMessage(),
                            1, 1);
                    box.show();
                }
            }
        });

        this.btnQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Fails if setParentDialog was never called, since getParentDialog then returns
                // null.
                closeWindow();
            }
        });
    }

    /**
     * 收入提示信息
     * 
     * @param totalList
     * @param successList
     * @return
     */
    private String getHintMessage(List totalList, List successList) {
        // The failure count is total minus success. For example, 5 ticked and 3 saved gives 2
        // failed, plus a second line saying 2 duplicates were removed.
        int total = totalList.size();
        int success = successList.size();
        StringBuffer result = new StringBuffer(new StringBuffer().append(
                "本次操作导入数据").append(total).append("条，成功").append(success).append(
                "条,失败").append(total - success).append("条。").toString());
        // The line about duplicates is added only when some rows failed.
        if (success != total) {
            result.append(new StringBuffer().append("\n系统已自动删除").append(
                    total - success).append("条重复数据！")
                    .toString());
        }
        return result.toString();
    }

    /**
     * No tabs exist on this panel, so a tab change has nothing to do.
     */
    @Override
    protected void stateChangedAction() {
    }

    protected void closeWindow() {
        getParentDialog().dispose();
    }

    public JDialog getParentDialog() {
        return parentDialog;
    }

    public void setParentDialog(JDialog parentDialog) {
        this.parentDialog = parentDialog;
    }
}
