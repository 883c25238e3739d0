/*
 * A modal dialog over the main frame where the user chooses which account tree nodes to export, a
 * target folder and two file options. The constructor stores the tree and the current node,
 * switches the tree into check-box mode, builds the layout in initUI and then wires the listeners.
 * initUI calls loadLocalSet on a new AccBookExportDTO and copies its values into the controls
 * through setData. On confirm, packDtoValue writes the controls and the chosen nodes back into
 * that same DTO, which is then saved. The caller reads isOK and getAccExportor once the dialog
 * closes; the passed tree is changed along the way (check mode, selection mode, marks).
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookExportDTO;
import com.milatec.gl.accbooknew.common.util.TreeNodeComparator;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.tree.TreeSelectionModel;

public class UIAccExportor extends JDialog {
    private static final long serialVersionUID = 1L;


    private JSplitPane sp = new JSplitPane();
    private FTree tree = null;
    private JScrollPane scrollPanel = null;
    private JPanel rPanel = null;
    private JPanel rUpPanel = null;
    /**
     * initUI replaces this panel, and the one in panel, with new instances, so these initial
     * objects are never shown.
     */
    private JPanel rDownPanel = new JPanel();
    private JRadioButton currentNodeRadio = new JRadioButton("仅导出当前节点");
    private JRadioButton allNodesRadio = new JRadioButton("导出全部");
    private JRadioButton selectedInfoRadio = new JRadioButton("导出选中的信息");
    private FTextField exportPathField = new FTextField("将导出文件保存至");
    private JButton browseButton = new JButton("...");
    private JPanel panel = new JPanel();
    private FCheckBox autoCreateFolderCheckBox = new FCheckBox("导出时自动根据表格标签创建子文件夹(已存在时，不重复创建)");
    private FCheckBox coverSameFileCheckBox = new FCheckBox("导出时自动覆盖已存在文件");
    private JButton confirmButton = new JButton("确定(O)");
    private JButton cancelButton = new JButton("取消(C)");
    /**
     * Created and filled in initUI, refilled by packDtoValue on each confirm, and handed out by
     * getAccExportor.
     */
    private AccBookExportDTO accExportor;
    /**
     * Set true as soon as confirm is pressed, before validation, so it stays true if the dialog
     * remains open after an empty selection or a save error; cancel resets it to false.
     */
    private boolean isOK = false;
    /**
     * Position of the child panel, inside each top-level JPanel of the file chooser, whose nested
     * panels the browse handler scans for the file-name and file-type row.
     */
    private static int SECCOMINDEX = 2;
    /**
     * May be null; it is read only when the current-node option is chosen.
     */
    private ElementTreeDTO curNode ;

    /**
     * The current-node radio is selected first, so the check below always takes its first branch
     * here; initUI may select another radio from the loaded settings and then re-applies the tree
     * state for it.
     */
    public UIAccExportor(FTree tree ,ElementTreeDTO curNode) {
        super(Global.mainFrame, "导出", true);
        this.tree = tree;
        this.curNode = curNode ;
        currentNodeRadio.setSelected(true);
        // Check boxes must be on before any markAll or clearAllSelectionMark call can show marks.
        tree.setIsCheck(true);
        // Discontiguous selection allows several separate rows to be selected at once.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        if (currentNodeRadio.isSelected()) {
            tree.setIsCheckBoxEnabled(false);
        } else if (allNodesRadio.isSelected()) {
            tree.setIsCheckBoxEnabled(true);
            // 设置所有节点为选中
            tree.markAll();
        } else if (selectedInfoRadio.isSelected()) {
            tree.setIsCheckBoxEnabled(true);
        }

        scrollPanel = new JScrollPane(tree);
        initUI();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // This runs after initUI, so it replaces the 800x650 bounds set there; on a 1920x1080
        // screen it gives x=(1920-825)/2=547, y=(1080-500)/2=290 and a 750x400 dialog.
        setBounds((screenSize.width - 825) / 2, (screenSize.height - 500) / 2, 750, 400);
        initListeners();
    }

    private void initListeners() {
        cancelButton.setMnemonic('c');
        cancelButton.addActionListener(new ActionListener(){

                               // Cancel only hides the dialog without disposing it, so the caller
                               // can still read isOK as false.
                               public void actionPerformed(ActionEvent e) {
                                   isOK = false;
                                   setVisible(false);
                               }

                           });


        confirmButton.setMnemonic('o');
        confirmButton.addActionListener(new ActionListener(){
                               // On validation or save failure the handler returns early, so the
                               // dialog stays open and the user can correct the input.
                               public void actionPerformed(ActionEvent e) {
                                   isOK = true;
                                   try {
                                       accExportor = packDtoValue();
                                       // With the current-node option and a null curNode the list
                                       // is empty, so this message is shown instead of saving.
                                       if (accExportor.getNodes() == null || accExportor.getNodes().isEmpty()) {
                                           JOptionPane.showMessageDialog(Global.mainFrame, "请选择需要导出的科目节点!");
                                           return;
                                       }

                                       accExportor.saveExportSet();
                                   } catch (Exception ex) {
                                       ex.printStackTrace();
                                       DialogUtil.showMessageBox(ex.getMessage());
                                       return;
                                   }

                                   // Reached only after a successful save; the dialog is hidden
                                   // and then its resources are released.
                                   setVisible(false);
                                   dispose();
                               }
                           });


        // Before the chooser is shown, its component tree is walked to hide controls that make no
        // sense when picking a folder.
        browseButton.addActionListener(new ActionListener(){
                               public void actionPerformed(ActionEvent e) {
                                   JFileChooser fileChooser = FileChooseAndSaveUtil.getFileChooser();
                                   // 隐藏工具栏中的切换按钮，以及文件类型等控件
                                   for (int i = 0; i < fileChooser.getComponentCount(); i++) {
                                       // Toggle buttons in the chooser's tool bar are hidden,
                                       // while other tool bar buttons stay visible.
                                       if (fileChooser.getComponent(i) instanceof javax.swing.JToolBar) {
                                           javax.swing.JToolBar jToolBar = (javax.swing.JToolBar) fileChooser.getComponent(i);
                                           for (int j = 0; j < jToolBar.getComponentCount(); j++) {
                                               if (jToolBar.getComponent(j) instanceof JToggleButton) {
                                                   jToolBar.getComponent(j).setVisible(false);
                                               }
                                           }
                                       }
                                       if (fileChooser.getComponent(i) instanceof JPanel) {
                                           JPanel panel = (JPanel) fileChooser.getComponent(i);

                                           for (int j = 0; j < panel.getComponentCount(); j++) {
                                               // Every child of a top-level JPanel is cast to
                                               // JPanel, so the chooser's layout must nest only
                                               // panels at this level.
                                               JPanel jpanel = (JPanel) panel.getComponent(j);

                                               for (int k = 0; k < jpanel.getComponentCount(); k++) {
                                                   // Only the child at index SECCOMINDEX is searched;
                                                   // labels, combo boxes and matching components
                                                   // elsewhere are left untouched.
                                                   if (j == SECCOMINDEX && jpanel.getComponent(k) instanceof JPanel) {
                                                       JPanel buttomPanel = (JPanel) jpanel.getComponent(k);
                                                       for (int z = 0; z < buttomPanel.getComponentCount(); z++) {
                                                           if (buttomPanel.getComponent(z) instanceof JLabel) {
                                                               JLabel label = (JLabel) buttomPanel.getComponent(z);
                                                              
                                                                   // Labels are matched by their exact displayed text:
                                                                   // the file-type label is hidden and the file-name
                                                                   // label is renamed to read as a path.
                                                                   if (label.getText().equals("文件类型："))
                                                                       label.setVisible(false);
                                                                   if (label.getText().equals("文件名："))
                                                                       label.setText("文件路径：");
                                                               
                                                           }
                                                           if (buttomPanel.getComponent(z) instanceof JComboBox) {
                                                               JComboBox fileTypeLabel = (JComboBox) buttomPanel.getComponent(z);
                                                               fileTypeLabel.setVisible(false);
                                                           }
                                                           String className = buttomPanel.getComponent(z).getClass()
                                                                               .toString();
                                                           // Any component whose class name contains this
                                                           // Windows look-and-feel inner-class name is hidden;
                                                           // under other look-and-feels nothing matches here.
                                                           if (className
                                                                               .indexOf("com.sun.java.swing.plaf.windows.WindowsFileChooserUI$5") !=
                                                                               -1) {
                                                               buttomPanel.getComponent(z).setVisible(false);
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                   }
                                   // Only directories can be picked, because the path field holds
                                   // the target folder.
                                   fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                                   int state = fileChooser.showDialog(Global.mainFrame, "设置路径");
                                   // Any result other than cancel copies the chosen directory's
                                   // absolute path into the path field. The field is read-only, so
                                   // this is the only way to change it.
                                   if (state != JFileChooser.CANCEL_OPTION) {
                                       File f = fileChooser.getSelectedFile();
                                       exportPathField.setValue(f.getAbsolutePath());
                                   }
                               }
                           });

        currentNodeRadio.addActionListener(new ActionListener(){
                               public void actionPerformed(ActionEvent e) {
                                   // Current-node mode ignores check marks, so they are cleared
                                   // and manual checking is turned off.
                                   if (currentNodeRadio.isSelected()) {
                                        tree.clearAllSelectionMark();
                                       tree.setIsCheckBoxEnabled(false);

                                   } else {
                                       tree.setIsCheckBoxEnabled(true);

                                   }
                               }
                           });
        //如果选中全部节点，进行全选，不可以手动选择
        allNodesRadio.addActionListener(new ActionListener(){
                               public void actionPerformed(ActionEvent e) {
                                   // Every node is marked and manual checking is locked, so the
                                   // marked leaves read by getAllSelLeafNodes cover the whole
                                   // tree.
                                   if (allNodesRadio.isSelected()) {
                                       tree.setIsCheckBoxEnabled(false);
                                       tree.markAll();
                                   } else {
                                	   tree.clearAllSelectionMark();
                                   }
                               }
                           });
        //选中时清空勾选，并允许手动勾选
        selectedInfoRadio.addActionListener(new ActionListener(){
                               public void actionPerformed(ActionEvent e) {
                                   // Marks are cleared so the user starts from an empty selection
                                   // and checks nodes by hand.
                                   if (selectedInfoRadio.isSelected()) {
                                       tree.setIsCheckBoxEnabled(true);
                                       tree.clearAllSelectionMark();
                                   }
                               }
                           });

    }

    // 获取树中所有勾选的叶子节点，并排序
    private List getAllSelLeafNodes() {
        // Each element is a Map whose "treeDto" entry holds the node; the result is never null and
        // is empty when the tree returns null.
        List treeList = tree.getAllLeafSelectedDatas();//只获取所有叶子节点
        List leafNodeList = new ArrayList();
        if (treeList != null) {
            ElementTreeDTO treeDto = null;
            Map<String, ElementTreeDTO> map = null;
            for (int i = 0; i < treeList.size(); i++) {
                map = (Map) treeList.get(i);
                treeDto = (ElementTreeDTO) map.get("treeDto");
                leafNodeList.add(treeDto);
            }
            //排序
            TreeNodeComparator comparator = new TreeNodeComparator();
            // Sorting with TreeNodeComparator keeps the export order independent of the order in
            // which leaves were checked.
            Collections.sort(leafNodeList, comparator);
        }

        return leafNodeList;
    }

    private void initUI() {
        // Read-only so the path can be set only through the browse button or the loaded settings.
        exportPathField.setEditable(false);

        getContentPane().setLayout(new BorderLayout());

        //底部按钮
        JPanel buttomPanel = new JPanel();
        buttomPanel.setLayout(new BoxLayout(buttomPanel, BoxLayout.X_AXIS));
        // The struts, 30+30+500 pixels wide, push the confirm and cancel buttons toward the right
        // edge.
        buttomPanel.add(Box.createHorizontalStrut(30));
        buttomPanel.add(Box.createHorizontalStrut(30));
        buttomPanel.add(Box.createHorizontalStrut(500));
        Box confirmBox = Box.createHorizontalBox();
        confirmBox.setPreferredSize(new Dimension(50, 50));
        confirmBox.add(confirmButton);
        Box cancelBox = Box.createHorizontalBox();
        cancelBox.setPreferredSize(new Dimension(50, 50));
        cancelBox.add(cancelButton);
        buttomPanel.add(confirmBox);
        buttomPanel.add(Box.createHorizontalStrut(10));
        buttomPanel.add(cancelBox);
        getContentPane().add(buttomPanel, BorderLayout.SOUTH);

        // The group makes the three radios mutually exclusive, which the mode checks in the
        // listeners and in packDtoValue rely on.
        ButtonGroup jbg = new ButtonGroup();
        JPanel newJpanel = new JPanel(new GridLayout(3, 1));
        jbg.add(currentNodeRadio);
        jbg.add(allNodesRadio);
        jbg.add(selectedInfoRadio);
        newJpanel.add(currentNodeRadio);
        newJpanel.add(allNodesRadio);
        newJpanel.add(selectedInfoRadio);
        autoCreateFolderCheckBox.setTitlePosition("right");
        coverSameFileCheckBox.setTitlePosition("right");
        rPanel = new JPanel();
        rUpPanel = new JPanel();
        DialogUtil.setBorder(rUpPanel, "请选择需要导出的内容");
        rUpPanel.setLayout(new BoxLayout(rUpPanel, BoxLayout.Y_AXIS));
        rUpPanel.add(newJpanel);
        rDownPanel = new JPanel();
        DialogUtil.setBorder(rDownPanel, "请设置导出文件的信息");
        rDownPanel.setLayout(new BoxLayout(rDownPanel, BoxLayout.Y_AXIS));

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        Box box = Box.createHorizontalBox();

        panel.add(exportPathField);
        panel.add(browseButton);
        panel.add(new JPanel());
        rDownPanel.add(panel);

        rDownPanel.add(autoCreateFolderCheckBox);
        rDownPanel.add(coverSameFileCheckBox);

        box = Box.createHorizontalBox();
        box.setPreferredSize(new Dimension(100, 80));
        rDownPanel.add(box);

        rPanel.setLayout(new BoxLayout(rPanel, BoxLayout.Y_AXIS));
        rPanel.add(rUpPanel);
        rPanel.add(rDownPanel);
        // The tree goes on the left and the options on the right; the divider starts 200 pixels
        // from the left.
        sp.add(scrollPanel, JSplitPane.LEFT);
        sp.add(rPanel, JSplitPane.RIGHT);
        sp.setDividerLocation(200);

        getContentPane().add(sp, BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 825) / 2, (screenSize.height - 500) / 2, 800, 650);

        // 加载本地保存的导出设置
        accExportor = new AccBookExportDTO();
        // setData may select a different radio from the loaded values, so the tree state is set
        // again below to match that mode.
        accExportor.loadLocalSet();
        setData(accExportor);

        if (currentNodeRadio.isSelected()) {
            tree.setIsCheckBoxEnabled(false);
        } else if (allNodesRadio.isSelected()) {
            // Unlike the all-nodes branch in the constructor, this branch disables manual
            // checking, matching the all-nodes listener.
            tree.setIsCheckBoxEnabled(false);
            // 设置所有节点为选中
            tree.markAll();
        } else if (selectedInfoRadio.isSelected()) {
            tree.setIsCheckBoxEnabled(true);
        }

    }

    /**
     * Does nothing for a null DTO; a range other than 1, 2 or 3 leaves the radio already selected,
     * which is current-node from the constructor.
     */
    private void setData(AccBookExportDTO accExportor) {
        if (accExportor == null)
            return;
        if (accExportor.getExpContentRange() == 1)
            currentNodeRadio.setSelected(true);
        else if (accExportor.getExpContentRange() == 2)
            allNodesRadio.setSelected(true);
        else if (accExportor.getExpContentRange() == 3)
            selectedInfoRadio.setSelected(true);

        exportPathField.setValue(accExportor.getExpFilePath());
        autoCreateFolderCheckBox.setValue(new Boolean(accExportor.isIsAutoCreateFolder()));
        coverSameFileCheckBox.setValue(new Boolean(accExportor.isIsCoverSameFile()));
    }

    private AccBookExportDTO packDtoValue() {
        // The node list is cleared first so that repeated confirms, for example after a failed
        // validation, do not pile up nodes.
        accExportor.getNodes().clear();
        // 选中当前单选按钮。
        if (this.currentNodeRadio.isSelected()) {
            // Range codes match setData: 1 current node, 2 all nodes, 3 checked nodes.
            accExportor.setExpContentRange(1);
            //如果有传进来的当前节点，则加上此节点，如果没有，返回空list
            if (curNode != null)
                accExportor.getNodes().add(curNode);
        } else {
            // 选中全部导出单选按钮。
            if (this.allNodesRadio.isSelected())
                accExportor.setExpContentRange(2);
            else
                accExportor.setExpContentRange(3);

            // Both the all-nodes and the checked-nodes modes take the sorted checked leaves; in
            // all-nodes mode markAll has checked every leaf.
            accExportor.getNodes().addAll(getAllSelLeafNodes());
        }
        accExportor.setExpFilePath((String) exportPathField.getValue());
        // The name-with-node flag and the auto-create-folder flag both take the value of the same
        // check box.
        accExportor.setIsNameWithNode((Boolean) autoCreateFolderCheckBox.getValue());
        accExportor.setIsCoverSameFile((Boolean) coverSameFileCheckBox.getValue());
        accExportor.setIsAutoCreateFolder((Boolean) autoCreateFolderCheckBox.getValue());
        return accExportor;
    }

    /**
     * After a successful confirm this holds the packed values; after cancel it still holds the
     * values loaded in initUI, or the last packed values if an earlier confirm failed.
     */
    public AccBookExportDTO getAccExportor() {
        return accExportor;
    }

    /**
     * True only if confirm was pressed; see the field for the case where the dialog stays open.
     */
    public boolean isOK() {
        return isOK;
    }
}
