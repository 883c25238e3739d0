/*
 * Shows one element's values as a tree inside a ShowEleTreeDialog, with a quick-locate field above
 * it, and passes the chosen record back to that dialog. Construction stores the parameters, builds
 * the layout and listeners, then loads matching rows from the element service into the tree. In
 * single mode, a double-click or Enter on a leaf copies its fields into the dialog through
 * getData, marks the dialog OK and disposes it. Enter on a parent toggles it, and Escape cancels.
 * In batch mode the tree shows checkboxes, those keys are ignored, and callers read the checked
 * leaves through getSelectedData.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeQueryPanelForSheet extends JPanel {
    private static final long serialVersionUID = -8910384979023839356L;
    private JTextField textField;
    private JLabel label;
    // NavigateTree,即要素树
    protected FTree navigateTree = new FTree();
    // 放navigateTree,即要素树
    private JPanel treePanel = new JPanel();
    // 放查询框
    private JPanel queryPanel = new JPanel();
    private JScrollPane scrollPane1 = new JScrollPane();
    // 要素名称,要素长名，SQL条件
    private Object[] param;
    // 要素选择窗口
    private ShowEleTreeDialog dialog;
    // 要素类型
    private String type = "";

    // 是否是批量设置要素，默认否
    private boolean batchFlag = false;

    // 要素服务
    private IElementService elementService;

    /**
     * 构造函数
     */
    public TreeQueryPanelForSheet(ShowEleTreeDialog dialog, Object[] param, String type) {
        this.elementService = (IElementService) BusinessFactory.getElementService();
        this.param = param;
        this.dialog = dialog;
        this.type = type;
        // param needs at least three entries: param[0] is also the element code queried by
        // loadEleValues, param[1] appears in messages, and param[2] must be non-null because
        // loadEleValues calls toString on it.
        this.navigateTree.setId((String) param[0]);

        initUI();
        initListeners();

        refresh();

    }

    // 批量设置
    public TreeQueryPanelForSheet(ShowEleTreeDialog dialog, Object[] param, String type, boolean batchFlag, List data) {
        this(dialog, param, type);
        // Runs after this(...) has already loaded the tree, so the marks below land on existing
        // nodes; setIsCheck(true) overrides the false set in initUI.
        this.batchFlag = true;
        this.navigateTree.setIsCheck(true);
        if (data != null)
            for (int i = 0; i < data.size(); i++) {
                XMLData tempData = (XMLData) data.get(i);
                // Each record's receipt_name is matched against the nodes' chr_id field; a null
                // list leaves every node unmarked.
                this.navigateTree.markSelectionBySpecFieldValue("chr_id", tempData.get("receipt_name"));
            }
    }

    private void initUI() {
        this.setLayout(new BorderLayout());
        this.treePanel.setLayout(new BorderLayout());
        // Width is fixed at 170 pixels; the zero height doesn't matter because this panel's
        // BorderLayout stretches the tree panel in its center.
        this.treePanel.setPreferredSize(new Dimension(170, 0));
        this.navigateTree.setIsCheck(false);
        this.queryPanel.setPreferredSize(new Dimension(0, 20));
        this.scrollPane1.getViewport().add(this.navigateTree, null);
        // With a null layout, the label and text field rely on the bounds set in getLabel and
        // getTextField, inside the 20-pixel-high strip.
        this.queryPanel.setLayout(null);
        this.queryPanel.add(getLabel());
        this.queryPanel.add(getTextField());
        treePanel.add(scrollPane1, BorderLayout.CENTER);
        treePanel.add(queryPanel, BorderLayout.NORTH);
        this.add(treePanel);
    }

    private void initListeners() {
        // 查询面板的查询事件
        getTextField().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    String findValue = getTextField().getText().trim();
                    // Mode 0 searches the whole tree from the start of its depth-first order; an
                    // empty entry matches the first node visited, since indexOf("") is 0.
                    findTreeNode(findValue, 0, null);
                }
            }
        });

        // navigateTree的鼠标点击事件
        navigateTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // In batch mode a double-click does nothing here; the caller reads results
                    // through getSelectedData.
                    if (batchFlag) {
                        return;
                    } else {
                        // 判断有效性
                        if (isValid(true) == false) {
                            return;
                        }

                        // 获取点击行相应数据
                        dialog.setData(getData(type));
                        dialog.setIsOk(true);
                        dialog.dispose();
                    }
                }
            }
        });

        // 要素树面板的键盘事件
        navigateTree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Batch mode ignores every key, Escape included, so the dialog can't be cancelled
                // from the tree.
                if (batchFlag) {
                    return;
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (isValid(true) == false) {
                        // Reached for a parent node (after isValid has shown its dialog) or with
                        // no selection. A parent is expanded if collapsed, else collapsed. With no
                        // selection the path is null, isCollapsed(null) is true and
                        // expandPath(null) does nothing.
                        if (navigateTree.isCollapsed(navigateTree.getSelectionPath())) {
                            navigateTree.expandPath(navigateTree.getSelectionPath());
                            return;
                        }
                        if (navigateTree.isExpanded(navigateTree.getSelectionPath())) {
                            navigateTree.collapsePath(navigateTree.getSelectionPath());
                            return;
                        }
                    }

                    // 判断有效性
                    if (isValid(true) == false) {
                        return;
                    }

                    // 获取回车行相应数据
                    dialog.setData(getData(type));
                    dialog.setIsOk(true);
                    // 关闭窗口
                    dialog.dispose();
                }
                // Escape closes with isOk false, so the dialog reports no choice.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dialog.setIsOk(false);
                    dialog.dispose();
                }

            }
        });
    }

    /*三种查询方法。


     * 0从前往后查找,根据输入值定位。
     * 1从后往前查找,根据输入值定位。
     * 2从某个节点开始查找,查找此节点后的数据,根据输入值定位。     * */
    private void findTreeNode(String value, int type, DefaultMutableTreeNode thisNode) {
        boolean isfind = false;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) navigateTree.getModel().getRoot();
        // depthFirstEnumeration is post-order: children come before their parent and the root
        // comes last.
        Enumeration df = root.depthFirstEnumeration();
        Vector dyV = new Vector();

        // 将树上的点放在向量里
        while (df.hasMoreElements()) {

            dyV.add(df.nextElement());
        }

        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
        int n = -1;
        // Mode 0 takes the first node in that order whose display text contains value, and mode 2
        // the first match after thisNode's index n. Any other mode, such as 1, scans backwards for
        // the nearest match before thisNode and finds nothing when thisNode is null. The parameter
        // type hides the element-type field.
        if (type != 1) {
            for (int z = 0; z < dyV.size(); z++) {
                if (type == 2 && thisNode != null) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (node.equals(thisNode)) {
                        n = z;
                    }
                    if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0 && z > n && n > -1) {
                        isfind = true;
                        break;
                    }
                }
                if (type == 0) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0) {
                        isfind = true;
                        break;
                    }
                }
            }
        } else {
            for (int z = dyV.size() - 1; z >= 0; z--) {
                if (thisNode != null) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (node.equals(thisNode)) {
                        n = z;
                    }
                    if (((PfTreeNode) node.getUserObject()).getShowContent().indexOf(value) >= 0 && z < n && n > -1) {
                        isfind = true;
                        break;
                    }
                }
            }
        }
        // When nothing matched, node still holds the last node inspected, and the expansion pass
        // below runs on it; only the selection step is skipped.
        nodethis = node;
        Vector partentNodes = new Vector();
        int rows = navigateTree.getRowCount();

        // Walks up from the target, recording each parent, until it meets the node at this row.
        // node becomes null if the walk passes the root without meeting it, and it stays null for
        // later rows.
        for (int i = 0; i < rows; i++) {
            TreePath path = navigateTree.getPathForRow(i);
            DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();

            // 查找选中节点的所有父节点，并将它保存在partentNodes向量中
            while (node != null) {
                if (!node.equals(nodetree)) {
                    DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node.getParent();

                    node = nodetrees;
                    partentNodes.add(nodetrees);
                } else {
                    break;
                }
            }

            // 空节点则继续下一行
            if (node == null) {
                continue;
            }

            // 自动展开至partentNodes向量的最后一个节点
            navigateTree.expandRow(i);
            // partentNodes lists ancestors nearest-first, so walking it from the end opens the
            // tree top-down; a child appears as a row only after its parent expands, hence the row
            // count is re-read each time. Example: for target T under R, A, B the list is B, A, R,
            // and R, A, B are expanded in that order.
            for (int k = partentNodes.size() - 1; k >= 0; k--) {
                int rowcount = navigateTree.getRowCount();
                for (int j = 0; j < rowcount; j++) {
                    TreePath pathtemp = navigateTree.getPathForRow(j);
                    DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp.getLastPathComponent();
                    if (nodetreetemp.equals(partentNodes.get(k))) {
                        navigateTree.expandRow(j);
                        navigateTree.repaint();
                        break;
                    }
                }
            }
            break;
        }
        // 选中这个节点
        rows = navigateTree.getRowCount();
        if (isfind) {
            for (int i = 0; i < rows; i++) {
                TreePath path = navigateTree.getPathForRow(i);
                node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node.equals(nodethis)) {
                    navigateTree.setSelectionRow(i);
                    navigateTree.expandRow(i);
                    navigateTree.requestFocus(true);
                    // 移动节点向上两个位置,即向下滚两个位置
                    Rectangle rect = navigateTree.getPathBounds(navigateTree.getPathForRow(i));

                    navigateTree.repaint();

                    // Only rows past index 13 scroll; the view is moved so the node sits 20 pixels
                    // below the top edge, e.g. rect.y 300 gives view y 280.
                    if (i > 13) {
                        scrollPane1.getViewport().setViewPosition(new Point(0, rect.y - 20));
                        scrollPane1.repaint();
                    }
                    break;
                }
            }
        }
        if (!isfind) {
            // On a miss from a start node, the search reruns with the first enumerated node as the
            // start, which in mode 2 wraps round to the beginning. It stops once the start is that
            // node, and mode 0 (thisNode null) never retries.
            if (thisNode != null && !thisNode.equals(dyV.get(0))) {
                findTreeNode(value, type, (DefaultMutableTreeNode) dyV.get(0));
            }
        }
    }

    // 判断所选择节点是否合法
    private boolean isValid(boolean isLeaf) {
        // Nothing selected gives false without a message. Otherwise, with isLeaf true, only a node
        // with no children passes; a parent shows the failure dialog naming param[1].
        XMLData data = this.navigateTree.getSelectedData();
        if (data == null) {
            return false;
        }
        DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) this.navigateTree.getSelectionPath().getLastPathComponent();

        if ((isLeaf == true) && (curNode.getChildCount() > 0)) {
            PlatformTools.showFailDialog("请选择底级" + param[1] + "!");
            return false;
        }
        return true;
    }

    // 获取所选节点(第0项代表要素值，第1项代表要素代码，第2项代表要素名称)
    public String[] getData(String type) {
        // Slot meanings depend on type: "0" gives account_name, account_no, bank_name, chr_id; "1"
        // fills chr_id, chr_code, chr_name and leaves slot 3 null; "2" gives account_no, chr_name,
        // bank_name, chr_id. Any other type returns all four slots null.
        String[] result = new String[4];
        XMLData data = this.navigateTree.getSelectedData();

        // Returns null for no selection or a parent node, showing the failure dialog again for the
        // latter.
        if (isValid(true) == false) {
            return null;
        }
        if (data == null) {
            return null;
        }
        if (type.equals("0")) {
            result[1] = (String) data.get("account_no");

            result[2] = (String) data.get("bank_name");

            result[0] = (String) data.get("account_name");
            result[3] = (String) data.get("chr_id");
            return result;
        }
        if (type.equals("1")) {
            result[0] = (String) data.get("chr_id");

            result[1] = (String) data.get("chr_code");

            result[2] = (String) data.get("chr_name");
        } else if (type.equals("2")) {

            result[0] = (String) data.get("account_no");
            result[1] = (String) data.get("chr_name");
            result[2] = (String) data.get("bank_name");

            result[3] = (String) data.get("chr_id");
        }
        return result;
    }

    public List getSelectedData() {
        // Checked leaf records, which are meaningful in batch mode.
        return this.navigateTree.getAllLeafSelectedDatas();
    }

    private void refresh() {
        this.loadEleValues();
    }

    private JLabel getLabel() {
        // Created once on first use, so initUI and initListeners share one instance; the same
        // holds for the text field.
        if (label == null) {
            label = new JLabel();
            label.setText("快速定位：");
            label.setBounds(2, 0, 61, 20);
        }
        return label;
    }

    private JTextField getTextField() {
        if (textField == null) {
            textField = new JTextField();
            textField.setBounds(57, 2, 81, 17);
        }
        return textField;
    }

    /**
     * 加载要素值 [这里采用底层的方式]
     */
    public void loadEleValues() {

        List en_list = new ArrayList();
        // 清空
        this.navigateTree.setData((List) null);
        // 更新节点
        Component c = PlatformTools.replaceTableAsDoing(this.navigateTree);
        // 查询结果
        List result = null;
        String subSQlCon = "";
        // Every branch builds the same fragment: two spaces plus param[2] when it is non-empty.
        // For example, "X" becomes "  X and is_deleted = 0 and enabled = 1 ".
        if (this.param[0].equals("PAYEE_ACCOUNT")) {
            if (!this.param[2].toString().equals("")) {
                subSQlCon = "  " + this.param[2].toString();
            }
        } else if (this.param[0].equals("BAC")) {
            if (!this.param[2].toString().equals("")) {
                subSQlCon = "  " + this.param[2].toString();
            }
        } else if (this.param[0].equals("EN")) {
            if (!this.param[2].toString().equals("")) {
                subSQlCon = "  " + this.param[2].toString();
            }
        } else {
            if (!this.param[2].toString().equals("")) {
                subSQlCon = "  " + this.param[2].toString();
            }
        }
        subSQlCon = subSQlCon + " and is_deleted = 0 and enabled = 1 ";
        try {
            // An exception is only printed and leaves en_list empty, so the tree is shown empty
            // and the not-found message appears.
            result = this.elementService.findEleByCondition("", (String) this.param[0], subSQlCon);
            // 检查查询结果
            for (int i = 0; result != null && i < result.size(); i++) {
                XMLData elementData = PropertiesUtil.getData(result.get(i));
                en_list.add(elementData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // For payee accounts, each record's chr_code is overwritten with its account_no.
        if (this.param[0].equals("PAYEE_ACCOUNT")) {
            for (int i = 0; en_list != null && i < en_list.size(); i++) {
                XMLData elementData = (XMLData) en_list.get(i);
                elementData.put("chr_code", elementData.get("account_no"));
            }
        }
        // 更新节点
        PlatformTools.replaceTableAsDone(c, this.navigateTree);
        this.navigateTree.setData(en_list);
        // en_list is never null here, so only an empty result triggers the message naming
        // param[1].
        if (en_list == null || en_list.isEmpty()) {
            DialogUtil.showMessageBox(this.param[1] + "不存在");
        }
        return;
    }
}
