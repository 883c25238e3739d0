/*
 * Voucher browsing panel: a toolbar sits on top, and a split pane holds a voucher tree on the left
 * and a voucher display on the right. The bookset's voucher format picks the display's concrete
 * type. The shared query DTO drives loadVoucherList, which fetches the vouchers and rebuilds the
 * tree as root, then accounting-period nodes, then voucher nodes, and selects row 2, the first
 * voucher. Tree clicks, the move buttons, locate and setTreeSelect all change the selected row and
 * then call loadVoucher. loadVoucher loads that voucher into curVoucherDTO, pushes it to the
 * display and sets the move buttons. Selecting a row in code does not fire the tree's mouse
 * listener, so every such caller invokes loadVoucher itself.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.layout.TFrameWithTabbedPane;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.common.util.TreeNodeObject;
import com.milatec.gl.voucher.common.util.VouTreeUtil;
import com.milatec.gl.voucher.voumanage.ui.component.Orientation;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.vouprint.ui.VoucherPrintDialog;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 凭证管理页面基类
 * <p/>
 * 主Panel FSplitPane mainSplitPane
 * 子Panel JScrollPane listPanel 和 BaseVoucherView voucherView
 */
public class BaseManageVoucherView extends FModulePanel implements
        IManageVoucherView, IVoucherConstants {

    /**
     * Bookset service; its bookset parameters decide in createVoucherView which voucher view class
     * fills the right pane.
     */
    protected IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();

    /**
     * Used only when the default query is built, to find the accounting period for the current
     * day.
     */
    protected IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

    /**
     * Supplies both the voucher list that feeds the tree and each full voucher shown on the right.
     */
    protected IGLVoucher voucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();


    /**
     * 凭证类别服务
     */
    protected ITypeService typeService = (ITypeService) BusinessFactory.getVoucherTypeService();

    /**
     * Right-hand display; every loadVoucher call passes it the current voucher, possibly null,
     * followed by setStatus(9).
     */
    public BaseVoucherView voucherView = null;

    /**
     * 主画面Frame（包含标签页）
     */
    private TFrameWithTabbedPane frame = null;

    /**
     * 主区域SplitPane
     */
    protected FSplitPane mainSplitPane = null;

    /**
     * 右区域左边的树
     */
    protected FTree tree = new FTree();

    /**
     * 工具条
     */
    protected FToolBar toolbar;

    /**
     * 工具条上的控制按钮
     */
    protected FButton queryButton = CustomButton.getToolButton("查询/search.gif");

    protected FButton previewButton = CustomButton.getToolButton("预览/preview.gif");

    protected FButton oriButton = CustomButton.getToolButton("定位/dingwei.gif");

    protected FButton moveUpButton = CustomButton.getToolButton("上张/move_left.gif");

    protected FButton moveDownButton = CustomButton.getToolButton("下张/move_right.gif");

    protected FButton moveFirstButton = CustomButton.getToolButton("首张/move_up.gif");

    protected FButton moveLastButton = CustomButton.getToolButton("末张/move_down.gif");

    /**
     * Query criteria shared by refresh, the query dialog and print preview; created lazily with
     * the current period the first time refresh runs.
     */
    protected GLVoucherQueryDTO voucherQueryDTO = null;

    /**
     * User object of the last selected voucher node; selecting the root or a period node leaves it
     * unchanged.
     */
    protected TreeNodeObject currentNode;

    /**
     * Voucher shown on the right; null when no voucher node is selected or loading failed, and
     * preview checks for that null.
     */
    protected GLVoucherDTO curVoucherDTO;

    /**
     * Result of the last list query; null after a failed query.
     */
    protected List voucherList = null;

    /**
     * Base dimensions: the height sets the toolbar divider in createView and the width sets the
     * tree divider in createVoucherView.
     */
    protected java.awt.Dimension size = BookUIUtil.setControlsSize(1.0, 0.8);


    public void initize() {

    }


    /**
     * Builds no UI. createView must run before close, createTabPage or getTabPane, because those
     * use frame and voucherView.
     */
    public BaseManageVoucherView() {

    }

    /**
     * Builds the view, runs the default query, selects the first voucher row and displays it.
     */
    public BaseManageVoucherView(boolean tabPaneVisible) {
        createView(tabPaneVisible);
        refresh();
        // Row 0 is the root, row 1 the first period and row 2 its first voucher. loadVoucher is
        // called explicitly because this selection does not reach the mouse listener.
        tree.setSelectionRow(2);
        this.loadVoucher();
    }

    /**
     * 创建Frame及其内部子容器
     *
     * @param tabPaneVisible
     */
    protected void createView(boolean tabPaneVisible) {

        // Toolbar and split pane must exist before the frame is built, because the frame takes
        // them as its top and right panels.
        createViewToolBar();
        createVoucherView(size);

        frame = new TFrameWithTabbedPane(size);

        // Divider as a fraction of the height, so the toolbar band stays 57.6 units tall; for
        // example, a height of 720 gives 0.08.
        double temp = 57.60 / size.getHeight();
        frame.setHorizontalDiverLocation(temp);
        frame.setVerticalDiverLocation(0.0);

        frame.setTopPanel(toolbar);
        frame.setRightPanel(mainSplitPane);
        frame.setTabVisible(tabPaneVisible);

        this.setLayout(new BorderLayout());
        this.add(frame, BorderLayout.CENTER);

        // Status 1 enables query, preview and locate but keeps the move buttons off until a
        // voucher is loaded.
        setupActionListeners();
        setButtionStatus(1);
    }

    /**
     * 创建工具条
     */
    protected void createViewToolBar() {

        toolbar = new FToolBar();

        // Each mnemonic makes its button reachable with Alt plus that key, matching the tooltips
        // set below.
        queryButton.setMnemonic('F');
        previewButton.setMnemonic('V');
        oriButton.setMnemonic('O');
        moveFirstButton.setMnemonic('3');
        moveUpButton.setMnemonic('4');
        moveDownButton.setMnemonic('5');
        moveLastButton.setMnemonic('6');

        // List order is the left-to-right order of the buttons on the toolbar.
        List buttons = new ArrayList();
        buttons.add(queryButton);
        buttons.add(previewButton);
        buttons.add(oriButton);
        buttons.add(moveFirstButton);
        buttons.add(moveUpButton);
        buttons.add(moveDownButton);
        buttons.add(moveLastButton);

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.LEFT);
        this.toolbar.setLayout(flowLayout);
        this.toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        int size = buttons.size();
        FButton btn = null;
        for (int i = 0; i < size; i++) {
            btn = (FButton) buttons.get(i);
            btn.setIconTextGap(0);
            toolbar.addControl(btn);
        }

        queryButton.setToolTipText("ALT + F");
        previewButton.setToolTipText("ALT + V");
        oriButton.setToolTipText("ALT + O");
        moveFirstButton.setToolTipText("ALT + 3");
        moveUpButton.setToolTipText("ALT + 4");
        moveDownButton.setToolTipText("ALT + 5");
        moveLastButton.setToolTipText("ALT + 6");

    }

    /**
     * 创建凭证查看区域
     */
    private void createVoucherView(Dimension size) {
        // 创建树
        JScrollPane listPanel = new JScrollPane(tree);
        listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), "凭证列表"));
        listPanel.setBackground(Color.WHITE);

        // 得到凭证格式
        if ("并列式".equals(this.bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
            // 并列式
            voucherView = new ApposeVoucherView();
        } else if ("单列式".equals(this.bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
            // 单列式
            voucherView = new SingleVoucherView();
        } else if ("按类别".equals(this.bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
            // 按类别
            voucherView = new UISortVoucherView();
        }

        // 创建主SplitPane
        mainSplitPane = new FSplitPane();
        mainSplitPane.add(listPanel, JSplitPane.LEFT);
        mainSplitPane.add(voucherView, JSplitPane.RIGHT);

        // The tree pane gets 16% of the base width; for example, a width of 1000 puts the divider
        // at 160.
        mainSplitPane.setDividerLocation(DataTools.doubleToInt(0.16 * size.getWidth()));
        mainSplitPane.setDividerSize(10);
    }


    protected void setupActionListeners() {

        // Each button only delegates to a protected method, so overriding that method changes the
        // behaviour without re-wiring listeners.
        queryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search();
            }
        });

        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                preview();
            }
        });

        oriButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                orientation();
            }
        });

        moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUp();
            }
        });

        moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDown();
            }
        });

        moveFirstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveFirst();
            }
        });

        moveLastButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveLast();
            }
        });

        // Any click, including on the root or a period row, reloads the right pane from the
        // current selection; selection changes made with the keyboard do not trigger it.
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                loadVoucher();
            }
        });
    }

    /**
     * 刷新 （依据条件重新查询）
     */
    protected void refresh() {
        // Only the first refresh builds the default query; later ones keep whatever criteria the
        // query object holds.
        if (voucherQueryDTO == null) {
            this.initVoucherQueryDTO();
        }
        // Re-queries and rebuilds the tree, which also resets the selection to row 2.
        this.loadVoucherList();
    }

    /**
     * 查询
     */
    protected void search() {
        // The dialog is handed the shared query object, and the following refresh queries with
        // whatever it then holds.
        QueryView qv = new QueryView();
        qv.setData(this.voucherQueryDTO);
        qv.setVisible(true);
        // This selection applies to the old tree; refresh selects row 2 again on the rebuilt model
        // before loadVoucher shows it.
        tree.setSelectionRow(2);
        this.refresh();
        this.loadVoucher();
    }

    protected void initVoucherQueryDTO() {

        if (voucherQueryDTO == null) {
            voucherQueryDTO = new GLVoucherQueryDTO();

            XMLData period = null;
            try {
                Date date = new Date();

                // The date string combines the bookset's set year with today's month and day, so
                // the period is looked up inside the set year.
                period = periodService.getCurrentPeriod(
                        Global.getSetId(), new StringBuffer().append(
                                            Global.getSetYear()).append(
                                            "-").append(
                                            DateUtil.getMonthOfTheDate(date)).append(
                                            "-").append(
                                            DateUtil.getDayOfTheMonth(date))
                                            .toString());

                // If no period matches, the query carries no period id.
                if (period != null) {
                    voucherQueryDTO.setPeriod_id((String) DataTools.formatNull(period.get("period_id")));
                }
            } catch (Exception e) {
                // The query object has already been created, so later refreshes skip the period
                // lookup instead of retrying it.
                VoucherUILogic.getMessageBox(
                        "刷新异常", new StringBuffer("获取当前会计期间异常：").append(
                                        e.getMessage()).toString()).show();
                return;
            }
        }

    }

    protected List loadVoucherList() {
        // Cleared first so that a failed query leaves and returns null.
        voucherList = null;
        try {
            voucherList = voucherService.loadVoucherDTOList(voucherQueryDTO);
            // The tree is rebuilt only after a successful call; after an exception the previous
            // tree model stays on screen.
            this.setLeftTree();
        } catch (Exception e) {

            VoucherUILogic.getMessageBox(
                    "查询异常", new StringBuffer("原因：").append(e.getMessage()).toString()).show();
            e.printStackTrace();
        }

        return voucherList;
    }

    private FTree setLeftTree() {

        if (voucherList != null) {
            try {
                // 设置凭证树的相关树节点（通过voucherList）
                tree.setModel(new DefaultTreeModel(VouTreeUtil.createTreeNode(voucherList)));
                // Expanding row 1 opens the first period, so row 2 becomes its first voucher,
                // which is then selected.
                tree.expandRow(1);
                tree.setSelectionInterval(2, 2);
            } catch (Exception e) {
                e.printStackTrace();
                VoucherUILogic.getMessageBox(
                        "操作异常", new StringBuffer("生成凭证树时出现异常：").append(e.getMessage())
                                        .toString()).show();

            }
        } else {
            // A null list replaces the tree data with an empty list.
            tree.setData(new ArrayList());
        }
        return tree;
    }

    /**
     * 凭证树选择节点变化时调用
     */
    protected void loadVoucher() {
        // Reset first so that every path which finds no voucher sends null to the display.
        curVoucherDTO = null;
        // A null selection fails this test, leaving curVoucherDTO null and the move buttons
        // unchanged.
        if (tree.getLastSelectedPathComponent() instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode t = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
            if (t == null || t.getUserObject() == null || !(t.getUserObject() instanceof TreeNodeObject)) {
                // 点在了根或会计期间结点上
                this.setMoveButtonsEnable(false);
            } else {
                // 点在了凭证结点上
                currentNode = (TreeNodeObject) (t.getUserObject());

                try {
                    // Fetches the full voucher from the service by id each time instead of using
                    // data held in the tree node.
                    curVoucherDTO = voucherService.loadVoucherDTO(currentNode.getVoucherId());
                    this.setMoveButtions();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    VoucherUILogic.getMessageBox(
                            "操作异常", new StringBuffer("加载凭证时出现异常：").append(ex.getMessage()).toString()).show();
                    curVoucherDTO = null;
                }
            }
        }
        // Runs on every path, so the display is cleared whenever no voucher was loaded.
        voucherView.setData(curVoucherDTO);
        voucherView.setStatus(9);
    }

    /**
     * Sets the move buttons from the lead row. Rows below 3 mean the first voucher, so first and
     * up are off, and with 3 rows or fewer down and last are off too. The last visible row turns
     * off down and last, and any other row enables all four. For example, with 10 rows, row 2
     * enables only down and last, row 9 only up and first, and row 5 all four.
     */
    protected void setMoveButtions() {
        // 上下移动按钮的设置
        if (tree.getRowForPath(tree.getLeadSelectionPath()) < 3) {
            moveFirstButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            if (tree.getRowCount() <= 3) {
                moveLastButton.setEnabled(false);
                moveDownButton.setEnabled(false);
            } else {
                moveLastButton.setEnabled(true);
                moveDownButton.setEnabled(true);
            }
        } else if (tree.getRowForPath(tree.getLeadSelectionPath()) == tree.getRowCount() - 1) {
            moveFirstButton.setEnabled(true);
            moveUpButton.setEnabled(true);
            moveLastButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        } else {
            this.setMoveButtonsEnable(true);
        }
    }

    protected void setMoveButtonsEnable(boolean enable) {
        moveFirstButton.setEnabled(enable);
        moveUpButton.setEnabled(enable);
        moveLastButton.setEnabled(enable);
        moveDownButton.setEnabled(enable);
    }

    protected void preview() {
        if (null != this.curVoucherDTO) {
            VoucherPrintDialog printDialog = null;
            List list = new ArrayList();
            XMLData data = new XMLData();
            // One record for the current voucher; the print dialog receives it as a one-element
            // list together with the query criteria.
            data.put("voucher_id", this.curVoucherDTO.getVoucher_id());
            data.put("period_id", this.curVoucherDTO.getPeriod_id());
            data.put("period_name", this.curVoucherDTO.getPeriod_name());
            data.put("voucher_no", String.valueOf(this.curVoucherDTO.getVoucher_no()));
            data.put("vou_date", this.curVoucherDTO.getVou_date());
            // ds_id is parsed before the try block, so a non-numeric value throws out of this
            // method instead of showing the failure message.
            data.put("ds_id", new Integer(Integer.parseInt(this.curVoucherDTO.getDs_id())));
            list.add(data);
            try {
                printDialog = new VoucherPrintDialog(list, voucherQueryDTO);
                printDialog.setVisible(true);
            } catch (Exception ex) {
                VoucherUILogic.getMessageBox("预览失败", new StringBuffer("预览凭证出现异常：").append(ex.getMessage()).toString()).show();
            }
        } else {
            VoucherUILogic.getMessageBox("预览失败", "没有凭证可以预览").show();
        }
    }

    protected void orientation() {
        // 下拉框字符串：会计期间
        String periodNameModel = "";

        // Element 0 is treated as the root, and its children as the period nodes.
        Vector nodes = tree.getAllNodes();
        // 会计期间列表
        DefaultMutableTreeNode t = (DefaultMutableTreeNode) nodes.get(0);
        int size = t.getChildCount();
        if (size <= 0) {
            DialogUtil.showMessageBox("当前列表没有会计期间！");
            return;
        }
        // 会计期间节点列表
        DefaultMutableTreeNode node = null;
        // Builds one 'name#name' pair per period, joined by '+'; for example, periods A and B give
        // 'A#A+B#B'.
        for (int i = 0; i < size; i++) {
            node = (DefaultMutableTreeNode) t.getChildAt(i);
            if (i == (size - 1)) {
                periodNameModel = new StringBuffer(periodNameModel).append(
                    node.getUserObject()).append("#").append(node.getUserObject())
                    .toString();
            } else {
                periodNameModel = new StringBuffer(periodNameModel).append(
                    node.getUserObject()).append("#").append(node.getUserObject()).append(
                    "+").toString();
            }
        }

        // 对话框定位调用
        Orientation ori = new Orientation();
        // 设置定位参数
        ori.setComboBoxModel(periodNameModel);
        // 对话框可视
        ori.setVisible(true);

        // 节点
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) nodes.get(0));
        // 凭证列表选择行
        int positionTwo = 0;
        int positionThree = 0;
        // 是否找到该凭证
        boolean positionStatus = false;

        // Searches only when the dialog returns both a period and a voucher number; otherwise
        // nothing happens.
        if ((DataTools.isNull(ori.getPeriodName()) == false) && (DataTools.isNull(ori.getVoucherNo()) == false)) {
            // positionTwo counts period rows and positionThree counts voucher rows passed, so the
            // target row is their sum, which assumes every period is expanded. For example, take
            // period A with 3 vouchers and period B, and search for B's second voucher: A adds 1
            // and 3, then B adds 1 and 2, giving row 7 (root 0, A 1, A's vouchers 2 to 4, B 5, B's
            // vouchers 6 and 7).
            for (int i = 0; i < size; i++) {
                // 每个会计期间节点占一行
                positionTwo++;
                // 会计期间的Node
                node = (DefaultMutableTreeNode) t.getChildAt(i);
                if (node.getUserObject().equals(ori.getPeriodName())) {
                    for (int j = 0; j < node.getChildCount(); j++) {
                        positionThree++;
                        child = (DefaultMutableTreeNode) node.getChildAt(j);

                        // Compares the node text before the first '号' with voucher type plus
                        // number, ignoring case; for example, type 'X' with number '12' matches a
                        // label that begins 'X12号'.
                        if (String.valueOf(child.getUserObject()).split("号")[0].equalsIgnoreCase(new StringBuffer().append(ori.getVoucherType()).append(ori.getVoucherNo()).toString())) {
                            tree.setSelectionRow(positionTwo + positionThree);
                            this.loadVoucher();
                            positionStatus = true;
                            // Leaves only the inner loop; later periods are still walked, but a
                            // match has already been recorded.
                            break;
                        }
                    }
                } else {
                    // A skipped period still adds its voucher rows, so row numbers for later
                    // periods stay aligned.
                    positionThree = positionThree + node.getChildCount();
                }
            }
            if (!positionStatus) {
                DialogUtil.showMessageBox("该凭证不存在列表中！");
            }
        }
    }

    /**
     * Moves to the previous voucher row. From a period's first voucher it steps back 2 to skip
     * that period's row and lands on the previous period's last voucher, for example row 6 to row
     * 4. From row 2 the result is 0, which is rejected.
     */
    protected void moveUp() {
        int selectnum = tree.getLeadSelectionRow();
        DefaultMutableTreeNode current = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) current.getParent();

        if (parent.getChildCount() > 0) {
            DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) parent.getChildAt(0);
            int position = 0;
            // The first child is detected by equality of user objects, not by node identity.
            if (current.getUserObject().equals(firstChild.getUserObject())) {
                position = selectnum - 2;
            } else {
                position = selectnum - 1;
            }
            if (position > 0) {
                tree.setSelectionRow(position);
                this.loadVoucher();
            }
        }
    }

    /**
     * Mirror of moveUp: from a period's last voucher it adds 2 to skip the next period's row, for
     * example row 4 to row 6. No upper bound is checked here; setMoveButtions disables down and
     * last on the final row.
     */
    protected void moveDown() {
        int selectnum = tree.getLeadSelectionRow();
        DefaultMutableTreeNode current = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) current.getParent();

        if (parent.getChildCount() > 0) {
            // Despite its name, this holds the parent's last child.
            DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) parent.getChildAt(parent.getChildCount() - 1);
            int position = 0;
            if (current.getUserObject().equals(firstChild.getUserObject())) {
                position = selectnum + 2;
            } else {
                position = selectnum + 1;
            }

            if (position > 0) {
                tree.setSelectionRow(position);
                this.loadVoucher();
            }
        }
    }

    /**
     * Row 2 is the first voucher; the node count only checks that the tree is not empty.
     */
    protected void moveFirst() {
        Vector nodes = tree.getAllNodes();
        int size = nodes.size();
        if (size > 0) {
            tree.setSelectionRow(2);
            this.loadVoucher();
        }
    }

    /**
     * Uses the node count minus one as a row index, which is the last row when every node has a
     * visible row; for example, a root, 2 periods and 5 vouchers give 8 nodes and row 7.
     */
    protected void moveLast() {
        Vector nodes = tree.getAllNodes();
        int size = nodes.size();
        if (size > 1) {
            tree.setSelectionRow(size - 1);
            this.loadVoucher();
        }
    }

    /**
     * Status 1 is the browsing state. Statuses 2 and 4 disable every toolbar button and the tree.
     * Status 5 disables the buttons but leaves the tree as it was, and any other value changes
     * nothing. The move buttons are off after every handled status until a voucher is loaded.
     */
    protected void setButtionStatus(int status) {
        switch (status) {
        case 1:
            queryButton.setEnabled(true);
            previewButton.setEnabled(true);
            oriButton.setEnabled(true);
            this.setMoveButtonsEnable(false);
            tree.setEnabled(true);
            break;
        case 2:
            queryButton.setEnabled(false);
            previewButton.setEnabled(false);
            oriButton.setEnabled(false);
            this.setMoveButtonsEnable(false);
            tree.setEnabled(false);
            break;
        case 4:
            queryButton.setEnabled(false);
            previewButton.setEnabled(false);
            oriButton.setEnabled(false);
            this.setMoveButtonsEnable(false);
            tree.setEnabled(false);
            break;
        case 5:
            queryButton.setEnabled(false);
            previewButton.setEnabled(false);
            oriButton.setEnabled(false);
            this.setMoveButtonsEnable(false);
            break;
        default:
            break;
        }
    }

    /**
     * Selection in code is followed by an explicit load, since it does not trigger the tree's
     * mouse listener.
     */
    protected void selectNode(int row) {
        tree.setSelectionRow(row);
        this.loadVoucher();
    }

    /**
     * Closes the voucher display before the module panel itself.
     */
    public void close() {
        voucherView.close();
        super.close();
    }

    /**
     * Delegates to the frame, so createView must already have run.
     */
    public void createTabPage(String title, JComponent component) {
        frame.createTabPage(title, component);
    }


    public JTabbedPane getTabPane() {
        return frame.getTabPane();
    }

    /**
     * Walks the period and voucher nodes to find the given id and selects that node through
     * selectNode. The loop continues after a match, so with duplicate ids the last one is
     * selected. Every voucher child must hold a TreeNodeObject, or the cast fails. An empty id
     * only reloads the current selection.
     */
    protected void setTreeSelect(String voucherId) {
        if (!DataTools.isNull(voucherId)) {
            Vector nodes = tree.getAllNodes();
            DefaultMutableTreeNode t = (DefaultMutableTreeNode) nodes.get(0);
            int size = t.getChildCount();
            int row = 1;
            for (int i = 0; i < size; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) t.getChildAt(i);
                for (int j = 0; j < node.getChildCount(); j++) {
                    row++;
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(j);
                    TreeNodeObject nodeData = (TreeNodeObject) child.getUserObject();
                    if (voucherId.equalsIgnoreCase(nodeData.getVoucherId())) {
                        selectNode(row);
                    }
                }
            }
        } else {
            this.loadVoucher();
        }
    }
}
