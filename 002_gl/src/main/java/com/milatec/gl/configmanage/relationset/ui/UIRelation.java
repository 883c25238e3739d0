/*
 * Provides a module panel that lists the relation definitions for the current set in a table and
 * shows the element trees of the selected relation. The table is filled from a two-level map
 * returned by the relation service; each RelationDTO in it becomes one row. Selecting a row loads
 * the left tree with the elements of the row's primary element code. Selecting a node in that tree
 * loads the right checkbox tree and marks the secondary element ids that the relation maps to that
 * node's chr_id. initize must be called after construction, and the cached id, code and flag
 * fields stop one selection from rebuilding the trees more than once.
 */
package com.milatec.gl.configmanage.relationset.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.dto.RelationDTO;
import com.milatec.gl.core.server.relation.ibs.IRelationManage;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 功能介绍：关联关系主界面
 */
public class UIRelation extends FModulePanel {
    private static final long serialVersionUID = 1L;
    //刷新动作
    private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");
    //添加动作
    private FButton buttonAdd = CustomButton.getToolButton("增加/add.gif", "新增");
    //修改动作
    private FButton buttonModify = CustomButton.getToolButton("修改/modify.gif");
    //删除动作
    private FButton buttonDel = CustomButton.getToolButton("删除/delete.gif");
    //关联关系表格
    private FTable relationTable;
    /**
     * Reused for every column built in createUI, so after the loop it only holds the last column
     * added.
     */
    private FBaseTableColumn col;
    //主控要素树
    private FTree relationPriEleTree;
    //被控要素树
    private FTree relationSecEleTree;

    /**
     * Id of the row whose primary tree is currently loaded; initRelationPriEleTree returns early
     * when the same id is selected again, so repeated selection events for one row rebuild the
     * trees only once.
     */
    private String relation_id_temp = "";//关联关系编号暂存
    /**
     * Code of the relation whose secondary tree data is loaded; together with the flag below it
     * decides whether initRelationSecEleTree must rebuild the right tree or only re-mark it.
     */
    private String relation_code_temp = "";//编码暂存
    /**
     * Set to true when a different table row loads its primary tree, forcing the next
     * secondary-tree build to reload data even if the code matches; reset to false after that
     * reload.
     */
    private boolean relation_table_change_flag = false;

    //关联关系业务
    private IRelationManage relationManage = (IRelationManage) BusinessFactory.getRelationManageService();
    //要素业务
    private IElementService elementService = (IElementService) BusinessFactory.getElementService();

    /**
     * Builds nothing; the panel has no components, listeners or data until initize is called.
     */
    public UIRelation() {

    }

    /**
     * Order matters: addListener attaches to the table, trees and buttons that createUI creates,
     * and the first load passes an empty code so no row is preselected.
     */
    public void initize() {
        createUI();
        addListener();
        findDataFromMap("");
    }

    private void createUI() {
        //获取屏幕的宽度
        int width = Toolkit.getDefaultToolkit().getScreenSize().width;

        //关联关系列表标签
        JLabel relationLabel = new JLabel("关联关系列表");
        //关联关系详细信息标签
        JLabel relationDetailLabel = new JLabel("关联关系详细信息");
        //关联关系列表上部分灰色标题栏
        FPanel relationTopPanel = new FPanel();
        relationTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        relationTopPanel.add(relationLabel);
        relationTopPanel.setBackground(Color.GRAY);
        //关联关系表
        relationTable = new FTable();
        //关联关系表列
        String[] startName = {"编号", "帐套", "主控要素编码", "被控要素编码",
                "年度", "编码", "主控要素", "被控要素"};
        // Column ids must line up index by index with startName and match the keys written in
        // getRelationTableDataFromMap, or cells stay empty.
        String[] startCode = {"relation_id", "st_id", "pri_ele_name", "sec_ele_name",
                "set_year", "relation_code", "pri_ele_name_temp", "sec_ele_name_temp"};
        int i = 0;
        for (i = 0; i < startName.length; i++) {
            col = new FBaseTableColumn();
            col.setId(startCode[i]);
            col.setTitle(startName[i]);
            // Indices 0 to 4 (relation_id, st_id, the two element codes and set_year) are hidden
            // but kept so handlers can read them from the current row; visible columns get 25
            // pixels per title character, e.g. a four-character title is 100 wide.
            if (i <= 4) {
                //前五列为id等不需要显示的字段，隐藏
                col.setWidth(startName[i].length());
                col.setVisible(false);
            } else {
                col.setWidth(startName[i].length() * 25);
            }
            relationTable.addColumn(col);
        }

        FPanel relationPanel = new FPanel();
        relationPanel.setLayout(new BorderLayout());
        relationPanel.add(relationTopPanel, BorderLayout.NORTH);
        relationPanel.add(relationTable, BorderLayout.CENTER);

        //关联关系详细信息上半部分标题
        FPanel relationDetailTopPanel = new FPanel();
        relationDetailTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        relationDetailTopPanel.add(relationDetailLabel);
        relationDetailTopPanel.setBackground(Color.GRAY);
        //左边主控要素树
        relationPriEleTree = new FTree();
        relationPriEleTree.setRoot("主控要素");
        relationPriEleTree.removeData();
        //右边被控要素树
        relationSecEleTree = new FTree();
        relationSecEleTree.setRoot("被控要素");
        relationSecEleTree.setIsCheck(true);
        relationSecEleTree.removeData();
        relationSecEleTree.setIsCheckBoxEnabled(false);
        //左右滚动面板
        FScrollPane relationDetailLeftPanel = new FScrollPane();
        relationDetailLeftPanel.getViewport().add(relationPriEleTree);
        FScrollPane relationDetailRightPanel = new FScrollPane();
        relationDetailRightPanel.getViewport().add(relationSecEleTree);
        //主控要素树面板与被控要素树面板分离面板
        FSplitPane relationSplitDetailPanel = new FSplitPane();
        relationSplitDetailPanel.add(relationDetailLeftPanel, "left");
        relationSplitDetailPanel.add(relationDetailRightPanel, "right");
        // Divider sits at two sevenths of the screen width, e.g. 1400 pixels gives 400.
        relationSplitDetailPanel.setDividerLocation(width * 2 / 7);

        FPanel relationDetailCenterPanel = new FPanel();
        relationDetailCenterPanel.add(relationSplitDetailPanel);

        //关联关系详细信息面板
        FPanel relationDetailMainPanel = new FPanel();
        relationDetailMainPanel.setLayout(new BorderLayout());
        relationDetailMainPanel.add(relationDetailTopPanel, BorderLayout.NORTH);
        relationDetailMainPanel.add(relationSplitDetailPanel, BorderLayout.CENTER);

        //关联关系面板和关联关系详细信息面板分离面板
        FSplitPane relationSplitMainPanel = new FSplitPane();
        relationSplitMainPanel.add(relationPanel, "left");
        relationSplitMainPanel.add(relationDetailMainPanel, "right");
        relationSplitMainPanel.setDividerLocation(width * 2 / 7);
        //工具面板
        FToolBar toolbar = new FToolBar();
        toolbar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 2));

        toolbar.addControl(buttonRefresh);
        toolbar.addControl(buttonAdd);
        toolbar.addControl(buttonModify);
        toolbar.addControl(buttonDel);

        add(toolbar, BorderLayout.NORTH);
        add(relationSplitMainPanel, BorderLayout.CENTER);

        // The panel is sized to the whole screen reported by the default toolkit.
        setSize(Toolkit.getDefaultToolkit().getScreenSize());
        this.setVisible(true);
    }

    private void addListener() {
        buttonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshRelation();
            }
        });

        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRelation();
            }
        });

        buttonModify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modifyRelation();
            }
        });

        buttonDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delRelation();
            }
        });

        // A row selection can raise more than one event; initRelationPriEleTree ignores repeats
        // for the same relation id.
        relationTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //选择关联关系后出现主控要素树
                initRelationPriEleTree();
            }
        });

        // Choosing a primary element node drives the right tree, so it only has content after a
        // row and a node are both selected.
        relationPriEleTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                //选择主控要素树后出现被控要素树
                initRelationSecEleTree();
            }
        });
    }

    /**
     * Asks the service to refresh, then reloads the table with an empty code, which keeps the
     * previously highlighted relation selected by its id; any failure is only printed.
     */
    private void refreshRelation() {
        //刷新动作
        try {
            relationManage.refersh();
            findDataFromMap("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addRelation() {
        new RelationAddAndModityDialog(this, "add");
    }

    /**
     * Modify needs a current row; without one it shows a message and opens no dialog.
     */
    private void modifyRelation() {
        XMLData tempData = relationTable.getCurrentRow();
        if (tempData == null) {
            //请选择一条关联关系
            new MessageBox("请选择一条关联关系!", 2, 1).setVisible(true);
            return;
        }
        new RelationAddAndModityDialog(this, "modify");
    }

    private void delRelation() {
        XMLData tempData = relationTable.getCurrentRow();
        if (tempData == null) {
            //请选择一条要删除的关联关系
            new MessageBox("请选择一条要删除的关联关系！", 2, 1).setVisible(true);
            return;
        }
        MessageBox msg = new MessageBox("确定要删除选择的关联关系?", 2,
                3);
        msg.setVisible(true);
        // When the confirm box reports result 2 the method returns and nothing is deleted.
        if (msg.result == 2)
            return;

        String relation_id = tempData.get("relation_id").toString();
        try {
            // The service delete runs first; if it throws, the table and trees are left as they
            // were and a failure message is shown.
            relationManage.deleteRelation(relation_id);
        } catch (Exception e) {
            //删除关联关系失败
            new MessageBox("删除关联关系失败！", 2, 1).setVisible(true);
            e.printStackTrace();
            return;
        }

        // After a successful delete both trees are reset to their default roots and emptied, and
        // the row is removed from the table locally instead of reloading from the service.
        relationPriEleTree.setRoot("主控要素");
        relationPriEleTree.removeData();
        relationSecEleTree.setRoot("被控要素");
        relationSecEleTree.removeData();
        relationTable.deleteSelectedRows();
        //删除关联关系成功！
        new MessageBox("删除关联关系成功！", 2, 1).setVisible(true);

    }

    private void initRelationPriEleTree() {
        //主控要素树初始化
        XMLData tempData = relationTable.getCurrentRow();
        if (tempData == null) {
            return;
        }
        // The hidden relation_id column identifies the row for the repeat-selection guard below.
        String relation_id = tempData.get("relation_id").toString();
        //如果相等就直接返回    这里主要是用来控制，单击操作只能触发从表初始化过程一次
        if (relation_id_temp.equals(relation_id)) {
            return;
        }
        relation_id_temp = relation_id;
        relation_table_change_flag = true;

        String pri_ele_name = tempData.get("pri_ele_name").toString();
        String pri_ele_name_temp = tempData.get("pri_ele_name_temp").toString();
        // Tree data comes from the element code in the hidden pri_ele_name column, while the root
        // text uses the display name resolved when the table was filled.
        List priEleTreeData = getSecAndPriFieldName(pri_ele_name);
        relationPriEleTree.setRoot(pri_ele_name_temp);
        relationPriEleTree.setData(priEleTreeData);
        //如果关联关系变更，则被控要素树同时清空
        relationSecEleTree.setRoot("被控要素");
        relationSecEleTree.removeData();
    }

    private void initRelationSecEleTree() {
        //被控要素树初始化
        XMLData tempData = relationPriEleTree.getSelectedData();
        // Returns when no node is selected or the selected node carries no data, e.g. the root.
        if (tempData == null || tempData.size() == 0) {
            return;
        }
        XMLData tableData = relationTable.getCurrentRow();
        if (tableData == null) {
            return;
        }
        String sec_ele_name = tableData.get("sec_ele_name").toString();
        String sec_ele_name_temp = tableData.get("sec_ele_name_temp").toString();
        String relation_id = tableData.get("relation_id").toString();
        // The selected primary element's chr_id is the key into the relation map of secondary ids.
        String pri_ele_id = tempData.get("chr_id").toString();
        String relation_code = tableData.get("relation_code").toString();
        //控制单击操作只能触发从表初始化过成一次
        if (relation_code_temp.equals("") ||
                !relation_code_temp.equals(relation_code) || relation_table_change_flag == true) {
            List secEleTreeData = getSecAndPriFieldName(sec_ele_name);
            relationSecEleTree.setRoot(sec_ele_name_temp);
            relationSecEleTree.setData(secEleTreeData);
            relation_code_temp = relation_code;

            relation_table_change_flag = false;
        }
        try {
            // Marking rules: no stored relation, or no entry for this primary id, marks every
            // node; otherwise all marks are cleared and only the listed secondary ids are marked.
            RelationDTO tempdto = relationManage.getRelationFromMap(relation_id);
            if (tempdto == null) {
                relationSecEleTree.markAll();
            } else {
                Object obj = tempdto.getRelationMap().get(pri_ele_id);
                if (obj != null) {
                    relationSecEleTree.clearAllSelectionMark();
                    List secEleTreeList = (List) obj;
                    setDataInTree(secEleTreeList, relationSecEleTree);
                } else {
                    relationSecEleTree.markAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each listed id by matching the chr_id field, and marks every node when the list is
     * null; it does not clear existing marks, so callers clear first when needed.
     */
    public void setDataInTree(List secEleTreeList, FTree secEleTree) {
        //设置被控要素树的选中状态
        if (null != secEleTreeList) {
            for (int i = 0; i < secEleTreeList.size(); i++) {
                secEleTree.markSelectionBySpecFieldValue("chr_id", secEleTreeList.get(i).toString());
            }
        } else {
            secEleTree.markAll();
        }
    }

    /**
     * Returns null for a null code or when the service finds no elements; if the call throws, the
     * list built up to that point is returned after printing the error.
     */
    public List getSecAndPriFieldName(String code) {
        //根据要素编码取得要素树数据
        if (null == code) {
            return null;
        }
        List treeData = new ArrayList();
        XMLData tempData = null;
        try {
            // Elements are fetched for the set id held in Global and the given element code.
            List tempList = elementService.findEleSet(Global.getSetId(), code);
            if (tempList == null || tempList.size() == 0) {
                return null;
            }
            int tempListSize = tempList.size();
            for (int i = 0; i < tempListSize; i++) {
                // Entries that are not CommonElementDto are skipped, so the result can be an empty
                // list.
                if (tempList.get(i) instanceof CommonElementDto) {
                    CommonElementDto commonDto = (CommonElementDto) tempList.get(i);
                    tempData = new XMLData();
                    // chr_id and parent_id are copied with the display fields; chr_id is the field
                    // that setDataInTree matches on.
                    tempData.put("chr_id", commonDto.getChr_id());
                    tempData.put("chr_code", commonDto.getChr_code());
                    tempData.put("chr_name", commonDto.getChr_name());
                    tempData.put("parent_id", commonDto.getParent_id());
                    tempData.put("ele_code", commonDto.getEle_code());
                    treeData.add(tempData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return treeData;
    }

    /**
     * An empty code keeps the highlighted row selected by its relation id; a non-empty code
     * selects the row with that code and loads its primary tree. If the service returns no
     * relations the table keeps its old rows.
     */
    public void findDataFromMap(String relation_code) {
        //将关联关系的信息反应到关联关系表中
        try {
            String relation_id = "";
            List selectData = null;
            if (relation_code.equals("")) {
                // The highlighted row is read before setData replaces the table contents, since
                // the old selection is lost afterwards.
                selectData = relationTable.getHighLightRows();
                if (selectData == null || selectData.size() == 0) {
                } else {
                    //已经选择了一条记录
                    relation_id = ((XMLData) selectData.get(0)).get("relation_id").toString();
                }
            }
            Map result = relationManage.getRelationByStID(this.getStID());
            if (result == null || result.size() == 0) {
                return;
            }
            //得到结果数据后便进行关联关系表格初始化
            relationTable.setData(getRelationTableDataFromMap(result));
            if (!relation_code.equals("")) {
                List tableData = relationTable.getData();
                if (tableData == null || tableData.size() == 0) {
                    return;
                }
                int tableDataSize = tableData.size();
                for (int i = 0; i < tableDataSize; i++) {
                    if (relation_code.equals(((XMLData) tableData.get(i)).get("relation_code").toString())) {
                        // initRelationPriEleTree is also called directly here; if the selection
                        // event already loaded this row, the id guard makes this call return
                        // early.
                        relationTable.setRowSelectionInterval(i, i);
                        initRelationPriEleTree();
                        return;
                    }
                }
            } else {
                //没有选择任何一条关联关系
                if (selectData == null || selectData.size() == 0) {
                    return;
                }
                //已经选择了一条关联关系
                List tableData = relationTable.getData();
                if (tableData == null || tableData.size() == 0) {
                    return;
                }
                int tableDataSize = tableData.size();
                for (int i = 0; i < tableDataSize; i++) {
                    if (relation_id.equals(((XMLData) tableData.get(i)).get("relation_id").toString())) {
                        relationTable.setRowSelectionInterval(i, i);
                        // Only the selection is restored; the trees are not rebuilt here.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens a map whose values are maps of RelationDTO into one row per non-null DTO, skipping
     * null or empty inner maps; row order follows the maps' iteration order.
     */
    private List getRelationTableDataFromMap(Map result) {
        //得到结果数据后便进行关联关系表格的填充工作
        List relationTableData = new ArrayList();
        XMLData tempData = null;
        Iterator it = result.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            //用key到第一级map中获得它的第二级Map
            Map secMap = (Map) result.get(key);
            if (secMap == null || secMap.size() == 0) {
                continue;
            }
            Iterator priIt = secMap.keySet().iterator();
            while (priIt.hasNext()) {
                String priKey = priIt.next().toString();
                //第二级map的值为关联关系定义信息RelationDTO
                RelationDTO relationdto = (RelationDTO) secMap.get(priKey);
                if (relationdto == null) {
                    continue;
                }
                String relation_id = relationdto.getRelationID();
                String st_id = relationdto.getStID();
                String pri_ele_name = relationdto.getPerEleName();
                String sec_ele_name = relationdto.getSecEleName();
                String relation_code = relationdto.getRelationCode();
                String set_year = relationdto.getSetYear();
                //将编码换成名称
                String pri_ele_name_temp = changeCodeToName(pri_ele_name);
                String sec_ele_name_temp = changeCodeToName(sec_ele_name);
                //创建一个新的记录
                tempData = new XMLData();
                tempData.put("relation_id", relation_id);
                tempData.put("st_id", st_id);
                tempData.put("pri_ele_name", pri_ele_name);
                tempData.put("sec_ele_name", sec_ele_name);
                tempData.put("relation_code", relation_code);
                tempData.put("set_year", set_year);
                tempData.put("pri_ele_name_temp", pri_ele_name_temp);
                tempData.put("sec_ele_name_temp", sec_ele_name_temp);
                //加入表格数据
                relationTableData.add(tempData);
            }
        }
        return relationTableData;
    }

    public String changeCodeToName(String code) {
        //根据要素编码得到要素名称
        String name = "";
        // The element definition is looked up by code; its name becomes the display value.
        FatorDto curFator = elementService.getFator(code);
        if (curFator != null) {
            name = curFator.getEle_name();
        }
        return name;
    }

    /**
     * Year and set id are read from Global on each call, not cached in the panel.
     */
    public String getSetYear() {
        return Global.getSetYear();
    }


    public String getStID() {
        return Global.getSetId();
    }

    /**
     * Expose the relation service and the table to code outside this panel.
     */
    public IRelationManage getRelationManage() {
        return relationManage;
    }

    public FTable getRelationTable() {
        return relationTable;
    }
}
