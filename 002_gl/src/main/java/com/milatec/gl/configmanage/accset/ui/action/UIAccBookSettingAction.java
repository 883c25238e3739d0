/*
 * Drives the account-book condition settings screen: a left tree lists nine account-book types,
 * each holding the saved query conditions of that type, and a right panel shows the condition
 * chosen in the tree. Conditions are read from the condition service as records of type "3", their
 * XML is parsed into condition DTOs, and each DTO is cached in the static conditionMap under book
 * name + type string + current set id, while the tree is built separately from the same records.
 * Selecting a condition leaf sets commonDto, which modify and delete then act on. Import and
 * export move conditions between that cache and an XML file, and refresh rebuilds both the cache
 * and the tree. findTreeNode searches the tree through the shared treeNode cursor and treeNodeList
 * queue, so its callers seed the queue with the root first.
 */
package com.milatec.gl.configmanage.accset.ui.action;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.configmanage.accset.ibs.IAccCondition;
import com.milatec.gl.configmanage.accset.ui.component.LeftTreePanel;
import com.milatec.gl.configmanage.accset.ui.component.RightPanel;
import com.milatec.gl.configmanage.accset.ui.dialog.DialogUIAccBookSetting;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.core.util.xml.AccObjectToXML;
import com.milatec.gl.core.util.xml.AccXMLToObject;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 账簿设置ui的action类
 */
@SuppressWarnings("rawtypes")
public class UIAccBookSettingAction extends TshapeTemplate {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Holds the tree panel built in getLeftPane; the constructor body, modify, delete, import and
     * refresh all reach the tree through it, so getLeftPane must already have run when any of them
     * is called.
     */
    private LeftTreePanel leftTree;
    private JPanel rightPanel = new JPanel();
    /**
     * Static, so every instance shares one cache; each key is the book name, then a type string
     * such as "totalAcc", then Global.getSetId(), e.g. name "A", type "totalAcc" and set "S1" give
     * "AtotalAccS1", and lookup, removal and the import duplicate check must rebuild exactly that
     * form.
     */
    private static Map conditionMap = new HashMap();        //服务器端各账簿对应的查询条件对象集合
    
    //定义一个标识变量，用来表示"对话框是修改状态打开"
    public static final int ISMODIFYFLAG = 1;
    //定义一个标识变量，用来表示"对话框是增加状态打开"
    public static final int ISADDFLAG = 2;
    
    /**
     * Each label starts with a three-digit code and a space; the listener, modify, delete and
     * findTreeNode take the part before the first space and compare it with the matching *NUM
     * constant, so a label and its number must change together.
     */
    public static final String TOTALACC = "100 总账";
    public static final String SUBJECTDETAIL = "110 三栏明细账";
    public static final String BALANCE = "120 科目余额表";
    public static final String FMSUBJECTDETAIL = "130 外币账";
    public static final String UNITSUBJECTDETAIL = "140 数量账";
    public static final String ACCOUNTBILL = "150 对账单";
    public static final String MONTHREPORT = "160 月报";
    public static final String MONEYFLUX = "170 现金流量表";
    public static final String MANYSUBJECTACCBOOKCONDITION = "180 多栏明细账";
    
    public static final String ROOTNAME = "全部账簿";
    
    /**
     * Each code equals the prefix of the label above it, e.g. "100 总账".split(" ")[0] is "100",
     * which is how a type node is recognised from its label.
     */
    public static final String TOTALACCNUM = "100";
    public static final String SUBJECTDETAILNUM = "110";
    public static final String BALANCENUM = "120";
    public static final String FMSUBJECTDETAILNUM = "130";
    public static final String UNITSUBJECTDETAILNUM = "140";
    public static final String ACCOUNTBILLNUM = "150";
    public static final String MONTHREPORTNUM = "160";
    public static final String MONEYFLUXNUM = "170";
    public static final String MANYSUBJECTACCBOOKCONDITIONNUM = "180";
    
    /**
     * Source of the saved conditions: getCondition("", true, "3") reads them, saveConditionWithRet
     * stores an imported one and delCondition removes one by its condition ID.
     */
    private IAccCondition accConditionService = (IAccCondition) BusinessFactory.getAccConditionService();
    
    /**
     * Cursor shared by findTreeNode and findAccBookTypeTreeNode: findAccBookTypeTreeNode moves it
     * to the root, and findTreeNode starts its check at wherever it points and leaves it on the
     * last node it examined.
     */
    private DefaultMutableTreeNode treeNode = null;
    /**
     * Work queue for findTreeNode's walk; callers put the root in it before a search, and
     * findTreeNode empties it once both the name and the type match.
     */
    private List treeNodeList = new ArrayList();
    /**
     * accConfigCondition, accType and xml are scratch values used only by the constructor's
     * loading loop.
     */
    private List accConfigCondition = null;
    private GlConfigManage accType = null;
    private String xml = null;
    /**
     * The condition of the currently selected leaf, or null once a type node with children or the
     * root is selected; modify returns at once and delete asks for a selection while it is null.
     */
    private AccBookCommonConditionDto commonDto = null;
    
    /**
     * Used only to check whether the set's parameters enable the cash-flow statement before a
     * cash-flow condition may be modified or deleted.
     */
    private IBooksetService bookSet = (IBooksetService) BusinessFactory.getOuterIBooksetService();
    
    public UIAccBookSettingAction() {
        super();

        accConditionService = (IAccCondition) BusinessFactory.getAccConditionService();
        
        //将现存的所有账簿条件对象信息通过xml方式转换为Java对象
        treeNode = (DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot();
        // A failed read is swallowed and treated as no conditions, so the screen still opens with
        // an empty cache.
        try {
            accConfigCondition = accConditionService.getCondition("",true,"3");
        } catch (Exception e) { }

        if (accConfigCondition == null) {
            accConfigCondition = new ArrayList();
        }
        
        // Fills conditionMap keyed by book name, the DTO's own condition type string and the set
        // id; the tree was already built from the same records by createTreeNode.
        for(int i = 0; i < accConfigCondition.size(); i++) {
            accType = (GlConfigManage)accConfigCondition.get(i);
            // the newer account books keep theirs under the same type, by their numeric code
            if (accType.getConfig_info().matches("[0-9]+"))
                continue;
            // config_xml holds bytes, decoded here with the platform default charset before
            // parsing.
            xml = new String(accType.getConfig_xml());
            try {
                commonDto = AccXMLToObject.xmlToObj(xml);
            } catch (Exception e) {
                // On the first record that cannot be parsed the message is shown and the
                // constructor stops, so later records stay out of the cache and initCurTreeNode is
                // never run.
                DialogUtil.showMessageBox(e.getMessage());
                return;
            }
            String conditionName = commonDto.getAccBookName();              //账簿名称
            String conditionType = commonDto.getConditionType();          //账簿类型
            String conditionKey = new StringBuffer().append(conditionName).append(conditionType).append(Global.getSetId()).toString();             //将账簿名称连接账簿类型及帐套作为键
            conditionMap.put(conditionKey, commonDto);
        }
        
        // Seeds findTreeNode's queue with the root so a modify can search even before any delete
        // or refresh has reseeded it.
        treeNodeList.add((DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot());
        
        //初始化左边树的选中节点
        initCurTreeNode();
    }
    
    /**
     * getButtons
     * 功能描述: 从类TshapeTemplate重新定义方法getButtons，完成顶部工具栏的定制    
     * @return             List           定制式样的按钮列表
     */
    protected java.util.List getButtons() {
        
        // The order of the adds below sets the toolbar order: refresh, add, modify, delete, then
        // import before export, although export is created first.
        List list = new ArrayList();
        FButton refresh = CustomButton.getToolButton("刷新/refresh.gif");
        FButton btnAdd = CustomButton.getToolButton("增加/add.gif");
        FButton btnModify = CustomButton.getToolButton("修改/modify.gif");
        FButton btnDel = CustomButton.getToolButton("删除/delete.gif");
        FButton btnExport = CustomButton.getToolButton("导出/out.gif");
        FButton btnImport = CustomButton.getToolButton("导入/in.gif");
        
        list.add(refresh);
        list.add(btnAdd);
        list.add(btnModify);
        list.add(btnDel);
        list.add(btnImport);
        list.add(btnExport);
        
        return list;
    }

    /**
     * getLeftPane
     * 功能描述: 从类TshapeTemplate重新定义方法getLeftPane，初始化帐簿查询条件树            
     * @return        JComponent     自定义的JComponent
     */
    public JComponent getLeftPane() {
        
        // Stored in the field before the model is set so the constructor and the action methods
        // can reach the tree.
        leftTree = new LeftTreePanel();
        
        FTree ftree = leftTree.getTree();
        try {
            // createTreeNode calls the service and parses XML, so any failure there lands in this
            // catch and the method returns null instead of the tree.
            ftree.setModel(new DefaultTreeModel(createTreeNode()));
        } catch (Exception e) {
            DialogUtil.getMessageBox("初始化帐簿查询条件树时出错", "");
            return null;
        }
        
        ftree.setId("tree");
        ftree.addTreeSelectionListener(new TreeSelectionListener() {
            
            public void valueChanged(TreeSelectionEvent e) {
                // Events that only clear the selection carry a null new lead path and are ignored.
                if (e.getNewLeadSelectionPath() != null) {
                    String accType = "";
                    String accBookType = "";
                    Object currentObj = e.getPath().getLastPathComponent();
                    if (currentObj instanceof DefaultMutableTreeNode) {
	                    DefaultMutableTreeNode currentTreeNode = (DefaultMutableTreeNode)currentObj;
	                    
	                    // Only leaves are acted on: a leaf directly under the root is a type with
	                    // no saved conditions, and a leaf under a type node is a saved condition.
	                    if (currentTreeNode.isLeaf()) {
	                        if (currentTreeNode.getParent() == null) {
	                            commonDto = null;
	                            return;
	                        } else if (((DefaultMutableTreeNode)currentTreeNode.getParent()).getUserObject().equals(ROOTNAME)) {      //叶节点如果是根节点的一级子节点
	                            if (currentTreeNode.getParent() == null) {
	                                commonDto = null;
	                            }
	                            // Returning here leaves commonDto unchanged, so the condition
	                            // shown before stays the target of modify and delete.
	                            return;
	                        } else {
	                        	DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)currentTreeNode.getParent();
	                            accType = (String)parentTreeNode.getUserObject();
	                            // The parent label's code picks the type string, e.g. "110 三栏明细账"
	                            // splits to "110", which gives "subjectDetail"; a code outside the
	                            // nine leaves accBookType empty.
	                            String accCode = accType.split(" ")[0];
	                            String accCondition = (String)currentTreeNode.getUserObject();
	                            getRightPanel().setBorder(javax.swing.BorderFactory.createTitledBorder("账簿设置详细信息"));
	                            if (accCode.equals(TOTALACCNUM)) {
	                                accBookType = "totalAcc";
	                            } else if (accCode.equals(SUBJECTDETAILNUM)) {
	                                accBookType = "subjectDetail";
	                            } else if (accCode.equals(BALANCENUM)) {
	                                accBookType = "balance";
	                            } else if (accCode.equals(FMSUBJECTDETAILNUM)) {
	                                accBookType = "fmAcc";
	                            } else if (accCode.equals(UNITSUBJECTDETAILNUM)) {
	                                accBookType = "unitAcc";
	                            } else if (accCode.equals(ACCOUNTBILLNUM)) {
	                                accBookType = "accountBill";
	                            } else if (accCode.equals(MONTHREPORTNUM)) {
	                                accBookType = "monthReport";
	                            } else if (accCode.equals(MONEYFLUXNUM)) {
	                                accBookType = "moneyFlux";
	                            } else if (accCode.equals(MANYSUBJECTACCBOOKCONDITIONNUM)) {
	                                accBookType = "multiSubject";
	                            }
	                            // The old detail panel is cleared before a new one is added so
	                            // only one RightPanel sits in the container; modify later reads
	                            // component 0 as that panel.
	                            if (getRightPanel().getComponentCount() > 0) {
	                                getRightPanel().removeAll();
	                            }
	                            getRightPanel().invalidate();
	                            RightPanel rigthPane = new RightPanel(accBookType);
	                             
	                            // Looks up the cache by leaf label plus type string; a miss leaves
	                            // commonDto null and the new panel without data.
	                            commonDto = getAccBookConditionByConfigInfo(accBookType, accCondition); //获取所选账簿对应的查询条件对象
	                            if (commonDto != null) {
	                                rigthPane.setData(commonDto, accBookType);            //将查询条件信息设置到右边面板中
	                            }
	                            // Set up with false and ISADDFLAG, the same call initCurTreeNode
	                            // makes for its panel.
	                            rigthPane.setPaneVisible(false, UIAccBookSettingAction.ISADDFLAG);
	                            getRightPanel().add(rigthPane);
	                            // validate after removeAll and add makes the container lay out the
	                            // newly added panel.
	                            getRightPanel().validate();
	                        }
	                    } else {
	                        // Selecting a type node that has children, or the root, clears the
	                        // selection, so modify does nothing and delete asks the user to pick a
	                        // condition.
	                        commonDto = null;
	                    }
                    }
                }
            }
        });
        return ftree;
    }

    /**
     * getRightPane
     * 功能描述: 从类TshapeTemplate重新定义方法getRightPane，右边面板的初始化
     * @return        JComponent     自定义的JComponent
     */
    public JComponent getRightPane() {

    	// A new empty panel with a titled border; condition details are added to the right
    	// container later by the listener and initCurTreeNode.
    	rightPanel = new JPanel();
        rightPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("帐簿设置详细信息"));
        
        return rightPanel;
    }
    
    /**
     * createTreeNode
     * 功能描述: 生成树节点            
     * @return        DefaultMutableTreeNode     树根节点
     * @throws Exception 
     */
    public DefaultMutableTreeNode createTreeNode() throws Exception {
        // Called from the base class's constructor too, before this class's fields are set.
        if (accConditionService == null) {
            accConditionService = (IAccCondition) BusinessFactory.getAccConditionService();
        }
        // Reads every stored type-"3" record again instead of using conditionMap, so the tree
        // reflects what the service returns at this moment.
        List glConfigCondition = accConditionService.getCondition("",true,"3");
        
        if (glConfigCondition == null) {
            glConfigCondition = new ArrayList();
        }
        
        String conditionName = null;
        GlConfigManage accType = null;
        String xml = null;
        AccBookCommonConditionDto conditions = null;
        
        //创建根节点
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(ROOTNAME);
        //创建"总账"子节点
        DefaultMutableTreeNode totalAccNode = new DefaultMutableTreeNode(TOTALACC);
        //创建"明细账"子节点
        DefaultMutableTreeNode subjectDetailNode = new DefaultMutableTreeNode(SUBJECTDETAIL);
        //创建"科目余额表"子节点
        DefaultMutableTreeNode balanceNode = new DefaultMutableTreeNode(BALANCE);
        //创建"外币账"子节点
        DefaultMutableTreeNode fmSubjectDetailNode = new DefaultMutableTreeNode(FMSUBJECTDETAIL);
        //创建"数量账"子节点
        DefaultMutableTreeNode unitSubjectDetailNode = new DefaultMutableTreeNode(UNITSUBJECTDETAIL);
        //创建"对账单"子节点
        DefaultMutableTreeNode accountBillNode = new DefaultMutableTreeNode(ACCOUNTBILL);
        //创建"月报"子节点
        DefaultMutableTreeNode monthReportNode = new DefaultMutableTreeNode(MONTHREPORT);
        //创建"现金流量表"子节点
        DefaultMutableTreeNode moneyFluxNode = new DefaultMutableTreeNode(MONEYFLUX);
        //创建"多栏明细账"子节点
        DefaultMutableTreeNode manySubjectAccBookConditionNode = new DefaultMutableTreeNode(MANYSUBJECTACCBOOKCONDITION);
        
        // All nine type nodes are added in code order 100 to 180 even when a type has no
        // conditions, so every type always has a node in the tree.
        rootNode.add(totalAccNode);
        rootNode.add(subjectDetailNode);
        rootNode.add(balanceNode);
        rootNode.add(fmSubjectDetailNode);
        rootNode.add(unitSubjectDetailNode);
        rootNode.add(accountBillNode);
        rootNode.add(monthReportNode);
        rootNode.add(moneyFluxNode);
        rootNode.add(manySubjectAccBookConditionNode);
        
        for (int i = 0; i < glConfigCondition.size(); i++) {           //树的所有节点中账簿类型对应的账簿名称遍历，设置其叶子节点
            accType = (GlConfigManage)glConfigCondition.get(i);
            // Same filter as the constructor and refresh, so tree leaves and cache entries come
            // from the same set of records.
            if (accType.getConfig_info().matches("[0-9]+"))
                continue;
            xml = new String(accType.getConfig_xml());
            
            // Unlike the constructor, a parse error here is not caught; it propagates to
            // getLeftPane or refresh, which show the tree-initialisation error.
            conditions = AccXMLToObject.xmlToObj(xml);
            // Leaves are labelled with getConditionName while cache keys use getAccBookName, so
            // looking up a leaf's label in the cache relies on the two values agreeing.
            conditionName = conditions.getConditionName();
            
            // A record whose config_info matches none of the nine type strings is parsed but gets
            // no leaf.
            if (accType.getConfig_info().equals("totalAcc")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);   //遍历(账簿名称列表)，将其设为(账簿名称)字符串的子节点
                totalAccNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("subjectDetail")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                subjectDetailNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("balance")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                balanceNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("fmAcc")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                fmSubjectDetailNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("unitAcc")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                unitSubjectDetailNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("accountBill")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                accountBillNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("monthReport")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                monthReportNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("moneyFlux")) {
                DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
                moneyFluxNode.add(subTreeNode);
            } else if (accType.getConfig_info().equals("multiSubject")) {
            	DefaultMutableTreeNode subTreeNode = new DefaultMutableTreeNode(conditionName);
            	manySubjectAccBookConditionNode.add(subTreeNode);
            }
        }
        return rootNode;
    }
    
    /**
     * Rebuilds the cache key from a leaf label and a type string and returns the cached DTO, e.g.
     * label "A" with "balance" in set "S1" looks up "AbalanceS1"; returns null when there is no
     * such entry.
     */
    private AccBookCommonConditionDto getAccBookConditionByConfigInfo(String config_info, String selectValue) {
        AccBookCommonConditionDto commonCondtion = null;
        if (conditionMap != null) {
            commonCondtion = (AccBookCommonConditionDto)conditionMap.get(new StringBuffer().append(selectValue).append(config_info).append(Global.getSetId()).toString());
        }
        return commonCondtion;
    }
    
    /**
     * add
     * 功能描述:按“增加”按钮，打开增加对话框
     */
    public void add() {
        // Opens the dialog in add mode; only the tree panel is passed, with no condition, no
        // detail panel and no tree node.
        DialogUIAccBookSetting dialog = new DialogUIAccBookSetting(ISADDFLAG, null, null, leftTree, null);
        dialog.show();
    }   
    
    /**
     * modify
     * 功能描述:按“修改”按钮，打开修改对话框
     */
    public void modify() {
        
        // Reseeds findTreeNode's queue with the root if an earlier search emptied it.
        if (treeNodeList.size() == 0) {
            treeNodeList.add((DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot()); 
        }
        if (commonDto == null) {
            return;
        }
        // findTreeNode matches by book name and by the book type "0" to "8", which pair with the
        // codes 100 to 180 in that order.
        DefaultMutableTreeNode curTreeNode = findTreeNode(commonDto.getAccBookName(), commonDto.getAccBookType());
        RightPanel rightPanel = null;
        if (getRightPanel() != null) {
            // Takes the first child of the right container as the RightPanel the listener placed
            // there; a component of any other class would fail the cast.
            rightPanel = (RightPanel)getRightPanel().getComponent(0);
        }
        
        String accType = "";
        String accBookType = "";
        DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)curTreeNode.getParent();
        
        accType = (String)parentTreeNode.getUserObject();
        // Same code-to-type-string mapping as the selection listener.
        String accCode = accType.split(" ")[0];
        String accCondition = (String)curTreeNode.getUserObject();
        if (accCode.equals(TOTALACCNUM)) {
            accBookType = "totalAcc";
        } else if (accCode.equals(SUBJECTDETAILNUM)) {
            accBookType = "subjectDetail";
        } else if (accCode.equals(BALANCENUM)) {
            accBookType = "balance";
        } else if (accCode.equals(FMSUBJECTDETAILNUM)) {
            accBookType = "fmAcc";
        } else if (accCode.equals(UNITSUBJECTDETAILNUM)) {
            accBookType = "unitAcc";
        } else if (accCode.equals(ACCOUNTBILLNUM)) {
            accBookType = "accountBill";
        } else if (accCode.equals(MONTHREPORTNUM)) {
            accBookType = "monthReport";
        } else if (accCode.equals(MONEYFLUXNUM)) {
        	// A cash-flow condition may only be edited while the set's parameters enable the
        	// cash-flow statement; otherwise a message is shown and no dialog opens.
        	if (!bookSet.getBooksetInfoDTO().getParaDTO().isStartMoneyFlux()){
        		new MessageBox("帐套参数设置中没有启用现金流量表!",2,1).setVisible(true);       		
        		return;
        	}
            accBookType = "moneyFlux";
        } else if (accCode.equals(MANYSUBJECTACCBOOKCONDITIONNUM)) {
        	accBookType = "multiSubject";
        }
        // Refetches the DTO from the cache by the found node's label, replacing commonDto before
        // it is handed to the dialog.
        commonDto = getAccBookConditionByConfigInfo(accBookType, accCondition);
        DialogUIAccBookSetting dialog = new DialogUIAccBookSetting(ISMODIFYFLAG, commonDto, rightPanel, leftTree, curTreeNode);
        dialog.show();
    }
    
    /**
     * delete
     * 功能描述:按“删除”按钮，删除所选账簿设置
     */
    public void delete() {
        // Resets the search queue to just the current root so findTreeNode starts from a known
        // state.
        treeNodeList.clear();
        treeNodeList.add((DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot()); 
        if (commonDto == null) {
            DialogUtil.getMessageBox("请选择要删除的账簿设置!", "");
            return;
        }
        DefaultMutableTreeNode curTreeNode = findTreeNode(commonDto.getAccBookName(), commonDto.getAccBookType());
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)curTreeNode.getParent();
        String accType = (String) parentNode.getUserObject();
        String accCode = accType.split(" ")[0];
        // Deleting a cash-flow condition is refused under the same parameter check as modify.
        if (accCode.equals(MONEYFLUXNUM)){
        	if (!bookSet.getBooksetInfoDTO().getParaDTO().isStartMoneyFlux()){
        		new MessageBox("帐套参数设置中没有启用现金流量表!",2,1).setVisible(true);
        		return;
        	}
        }
        
        // The siblings are read before removal; with neither present the node is the only
        // condition of its type, which may not be deleted, e.g. a type holding only A keeps A.
        DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode)parentNode.getChildAfter(curTreeNode);
        DefaultMutableTreeNode previousNode = (DefaultMutableTreeNode)parentNode.getChildBefore(curTreeNode);
        
        if (nextNode == null && previousNode == null) {
            new MessageBox("不能删除此类账簿中的最后一个账簿设置!").setVisible(true);
            return;
        }
        
        if (commonDto == null) {
            DialogUtil.getMessageBox("请选择要删除的账簿设置!", "");
            return;
        }
        try {
            // The server record is removed first; on failure nothing local changes and an error
            // naming the book is shown.
            accConditionService.delCondition(commonDto.getConditionID());
        } catch (Exception e) {
            DialogUtil.getMessageBox(new StringBuffer().append("删除").append(commonDto.getAccBookName()).append("失败").toString(), "");
            return;
        }
        // Removes the cache entry under name + condition type + set id, the key form the
        // constructor and import use.
        conditionMap.remove(new StringBuffer().append(commonDto.getAccBookName()).append(commonDto.getConditionType()).append(Global.getSetId()).toString());
        ((DefaultMutableTreeNode)curTreeNode.getParent()).remove(curTreeNode);
        // A fresh model over the same root makes the tree redraw after the node was removed from
        // its parent.
        leftTree.getTree().setModel(new DefaultTreeModel((DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot()));
        //将该树节点的兄弟节点作为选择节点
        if (nextNode != null) {
            // With children [A, B, C], deleting B selects C and deleting C selects A, the parent's
            // first remaining child; setting the selection fires the listener, which loads that
            // node's details into the right panel.
            TreePath visiblePath = new TreePath(((DefaultTreeModel)leftTree.getTree().getModel()).getPathToRoot(nextNode));
            leftTree.getTree().setSelectionPath(visiblePath);
        } else {
            TreePath visiblePath = new TreePath(((DefaultTreeModel)leftTree.getTree().getModel()).getPathToRoot(parentNode.getFirstChild()));
            leftTree.getTree().setSelectionPath(visiblePath);
        }
    }

    /**
     * exp
     * 功能描述:按“导出”按钮，将查询条件导出到xml文件
     */
    public void exp() {
        // A null file means the chooser was cancelled, and nothing is written.
        File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame, "xml");
        if (file == null) {
            return;
        }

        try {
            // Writes every entry of the shared cache, not only the selected condition.
            AccObjectToXML.writeXML(file, null, conditionMap);
        } catch (Exception e) {
            e.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
            return;
        }

        javax.swing.JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");   
    }

    /**
     * imp
     * 功能描述:按“导入”按钮，从xml文件导入查询条件
     */
    public void imp() {
        // For each imported condition: check its key is not cached, cache it, add a leaf under its
        // type node, then save it to the server.
        File file = FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame, "xml");
        String hint = null;

        if (file == null) {
            return;
        }
        
        try {
            List conditionList = AccXMLToObject.batchImportAccBookConditions(file);
            
            for (int i = 0; i < conditionList.size(); i++) {
                AccBookCommonConditionDto commonDto = null;
                commonDto = (AccBookCommonConditionDto) conditionList.get(i);
                
                String conditionName = new StringBuffer().append(commonDto.getAccBookName()).append(commonDto.getConditionType()).append(Global.getSetId()).toString();
                
                // A duplicate key stops the import at that entry with a message; entries before it
                // are already cached, added to the tree and saved, and the tree model is not
                // rebuilt.
                if (conditionMap.get(conditionName) != null) {
                    javax.swing.JOptionPane.showMessageDialog(Global.mainFrame, new StringBuffer().append("名称为").append(conditionName).append("的查询条件已经存在，不允许导入！").toString());
                    return;
                }
                conditionMap.put(conditionName, commonDto);

                //为树模型添加一个叶子节点
                DefaultMutableTreeNode accBookTreeNode = findAccBookTypeTreeNode(commonDto.getConditionType());
                // findAccBookTypeTreeNode expects a type string such as "fmAcc"; an unknown type
                // returns null, so this add throws and the catch reports the import as failed.
                accBookTreeNode.add(new DefaultMutableTreeNode(commonDto.getAccBookName()));  
                
                // Saved after the leaf is added; a save failure shows its own message but the loop
                // goes on with the next condition.
                clickSaveButtonForImport(commonDto);
            }
            
            hint = "导入成功！";
            // The model is rebuilt only after the whole list went through, which makes the new
            // leaves visible.
            leftTree.getTree().setModel(new DefaultTreeModel((DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot()));
            
        } catch (Exception e) {
            e.printStackTrace();
            // Entries handled before the exception stay cached and in the tree, which is why the
            // hint asks for a refresh.
            hint = "导入失败！检查文件正确性，请点击刷新重新操作！";
        }
        javax.swing.JOptionPane.showMessageDialog(Global.mainFrame, hint);
    }
    
    /**
     * clickSaveButtonForImport
     * 功能描述: 将导入的查询条件保存到服务器
     * @param dto           AccBookCommonConditionDto           导入的查询条件对象
     */
    public void clickSaveButtonForImport(AccBookCommonConditionDto dto) {
        String conditionId = "";
        String config_xml = null;
        
        try {
            // The DTO is serialised first, so one that cannot be turned into XML is never sent to
            // the service.
            config_xml = AccObjectToXML.objectToXML(dto);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Global.mainFrame, "对象解析成XML文件出错!");
            return;
        }

        GlConfigManage configManage = new GlConfigManage();

        // Book type "0" to "8" picks the concrete DTO class and the config_info string, e.g. "3"
        // casts to FmAccBookConditionDto and sets "fmAcc"; a DTO of another class carrying that
        // book type would fail the cast.
        if (dto.getAccBookType().equals("0")) {
            TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto)dto;
            // The condition ID is copied only when it is not empty.
            if (!totalDto.getConditionID().equals("")) {
                configManage.setConfig_id(totalDto.getConditionID());
            }
            configManage.setConfig_info("totalAcc");
            configManage.setConfig_type(new Integer("0"));
        } else if (dto.getAccBookType().equals("1")) {
            SubjectAccBookConditionDto subjectDto = (SubjectAccBookConditionDto)dto;
            if (!subjectDto.getConditionID().equals("")) {
                configManage.setConfig_id(subjectDto.getConditionID());
            }
            configManage.setConfig_info("subjectDetail");
            configManage.setConfig_type(new Integer("1"));            
        } else if (dto.getAccBookType().equals("2")) {
            BalanceAccBookConditionDto balanceDto = (BalanceAccBookConditionDto)dto;
            if (!balanceDto.getConditionID().equals("")) {
                configManage.setConfig_id(balanceDto.getConditionID());
            }
            configManage.setConfig_info("balance");
            configManage.setConfig_type(new Integer("2"));
        } else if (dto.getAccBookType().equals("3")) {
            FmAccBookConditionDto fmDto = (FmAccBookConditionDto)dto;
            if (!fmDto.getConditionID().equals("")) {
                configManage.setConfig_id(fmDto.getConditionID());
            }
            configManage.setConfig_info("fmAcc");
            configManage.setConfig_type(new Integer("3"));
        } else if (dto.getAccBookType().equals("4")) {
            UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto)dto;
            if (!unitDto.getConditionID().equals("")) {
                configManage.setConfig_id(unitDto.getConditionID());
            }
            configManage.setConfig_info("unitAcc");
            configManage.setConfig_type(new Integer("4"));
        } else if (dto.getAccBookType().equals("5")) {
            AccountBillConditionDto accountBillDto = (AccountBillConditionDto)dto;
            if (!accountBillDto.getConditionID().equals("")) {
                configManage.setConfig_id(accountBillDto.getConditionID());
            }
            configManage.setConfig_info("accountBill");
            configManage.setConfig_type(new Integer("5"));
        } else if (dto.getAccBookType().equals("6")) {
            MonthReportConditionDto monthReportDto = (MonthReportConditionDto)dto;
            if (!monthReportDto.getConditionID().equals("")) {
                configManage.setConfig_id(monthReportDto.getConditionID());
            }
            configManage.setConfig_info("monthReport");
            configManage.setConfig_type(new Integer("6"));
        } else if (dto.getAccBookType().equals("7")) {
            MoneyFluxDto moneyFluxDto = (MoneyFluxDto)dto;
            if (!moneyFluxDto.getConditionID().equals("")) {
                configManage.setConfig_id(moneyFluxDto.getConditionID());
            }
            configManage.setConfig_info("moneyFlux");
            configManage.setConfig_type(new Integer("7"));
        } else if (dto.getAccBookType().equals("8")) {
        	ManySubjectAccBookConditionDto manySubjectAccBookConditionDto = (ManySubjectAccBookConditionDto)dto;
            if (!manySubjectAccBookConditionDto.getConditionID().equals("")) {
                configManage.setConfig_id(manySubjectAccBookConditionDto.getConditionID());
            }
            configManage.setConfig_info("multiSubject");
            configManage.setConfig_type(new Integer("8"));       
        }
        
        // The ID and type set above are then overwritten: the ID becomes empty and the type
        // becomes 3, the type getCondition is asked for elsewhere, so config_info alone carries
        // the book type.
        conditionId = configManage.getConfig_id();
        configManage.setConfig_id("");
        configManage.setConfig_type(3);
        // Encoded with the platform default charset, the same default used when stored records are
        // decoded.
        configManage.setConfig_xml(config_xml.getBytes());
        // Tags the record with the current set year and set id.
        configManage.setSet_year(new Integer(Global.getSetYear()));
        configManage.setSt_id(Global.getSetId());
        
        String stId = Global.getSetId();
        if (stId == null || stId.toUpperCase().equals("NULL")) {
        	stId = "{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}";
        }
        try {
            // The ID returned by the service is written back into the DTO, which is the same
            // object import put into conditionMap, so a later delete of it uses that ID.
            conditionId = accConditionService.saveConditionWithRet(configManage);
        } catch (Exception e) { 
            JOptionPane.showMessageDialog(Global.mainFrame, "保存类型出错!");
            return;
        } 
        dto.setConditionID(conditionId);
    }

    /**
     * refresh
     * 功能描述: 按“刷新”按钮，重新加载查询条件并重建树
     */
    public void refresh() {
        // The cache is cleared first, so a read failure leaves it empty rather than holding old
        // entries.
        conditionMap.clear();
        List glConfigCondition = null;
        try {
            glConfigCondition = accConditionService.getCondition("",true,"3");
        } catch (Exception e1) {
            new MessageBox("初始化类型列表错误!无法获得查询条件对象!");
        }
        
        if (glConfigCondition == null) {
            glConfigCondition = new ArrayList();
        }
        
        String accBookType = "";
        GlConfigManage accType = null;
        String xml = null;
        AccBookCommonConditionDto commonDto = null;
        // Indexed like the record list; filtered records leave their slot null.
        String[] conditionName = new String[glConfigCondition.size()];
        
        for(int i = 0; i < glConfigCondition.size(); i++) {
            accType = (GlConfigManage)glConfigCondition.get(i);
            if (accType.getConfig_info().matches("[0-9]+"))
                continue;
            xml = new String(accType.getConfig_xml());
            try {
                // A parse error returns silently: the cache holds only the records before it and
                // the tree is not rebuilt.
                commonDto = AccXMLToObject.xmlToObj(xml);
            } catch (Exception e) {
                return;
            }
            accBookType = "";
            // Maps the DTO's numeric book type to the type string used in keys, e.g. "5" becomes
            // "accountBill"; an unknown code leaves it empty and the key then has no type part.
            if (commonDto.getAccBookType().equals("0")) {
                accBookType = "totalAcc";
            } else if (commonDto.getAccBookType().equals("1")) {
                accBookType = "subjectDetail";
            } else if (commonDto.getAccBookType().equals("2")) {
                accBookType = "balance";
            } else if (commonDto.getAccBookType().equals("3")) {
                accBookType = "fmAcc";
            } else if (commonDto.getAccBookType().equals("4")) {
                accBookType = "unitAcc";
            } else if (commonDto.getAccBookType().equals("5")) {
                accBookType = "accountBill";
            } else if (commonDto.getAccBookType().equals("6")) {
                accBookType = "monthReport";
            } else if (commonDto.getAccBookType().equals("7")) {
                accBookType = "moneyFlux";
            } else if (commonDto.getAccBookType().equals("8")) {
            	accBookType = "multiSubject";
            }
            conditionName[i] = commonDto.getAccBookName();
            conditionMap.put(new StringBuffer().append(conditionName[i]).append(accBookType).append(Global.getSetId()).toString(), commonDto);
        }
        
        treeNodeList.clear();
        // Reseeds the search queue with the root of the model in place before the rebuild below.
        treeNodeList.add((DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot()); 
        try {
        // Rebuilds the tree from the server, independently of the cache filled above.
        leftTree.getTree().setModel(new DefaultTreeModel(createTreeNode()));
        } catch (Exception e) {
            DialogUtil.getMessageBox("初始化帐簿查询条件树时出错", "");
        }
    }
    
    //根据账簿类型找到相应节点
    private DefaultMutableTreeNode findAccBookTypeTreeNode(String accBookType) {
        // Reverse of the listener mapping, type string to code, e.g. "monthReport" gives "160"; an
        // unknown string stays empty, matches no type node and yields null.
        String accBookNodeInfo = "";
        if (accBookType.equals("totalAcc")) {
            accBookNodeInfo = TOTALACCNUM;
        } else if (accBookType.equals("subjectDetail")) {
            accBookNodeInfo = SUBJECTDETAILNUM;
        } else if (accBookType.equals("balance")) {
            accBookNodeInfo = BALANCENUM;
        } else if (accBookType.equals("fmAcc")) {
            accBookNodeInfo = FMSUBJECTDETAILNUM;
        } else if (accBookType.equals("unitAcc")) {
            accBookNodeInfo = UNITSUBJECTDETAILNUM;
        } else if (accBookType.equals("accountBill")) {
            accBookNodeInfo = ACCOUNTBILLNUM;
        } else if (accBookType.equals("monthReport")) {
            accBookNodeInfo = MONTHREPORTNUM;
        } else if (accBookType.equals("moneyFlux")) {
            accBookNodeInfo = MONEYFLUXNUM;
        } else if (accBookType.equals("multiSubject")) {
        	accBookNodeInfo = MANYSUBJECTACCBOOKCONDITIONNUM;
        }
        // Also moves the shared treeNode cursor to the root as a side effect.
        treeNode = (DefaultMutableTreeNode)leftTree.getTree().getModel().getRoot();
        for(int i = 0; i < treeNode.getChildCount(); i++) {
            DefaultMutableTreeNode subTreeNode = (DefaultMutableTreeNode)treeNode.getChildAt(i);
            String nodeInfo = ((String)subTreeNode.getUserObject()).split(" ")[0];
            if (accBookNodeInfo.equals(nodeInfo)) {
                return subTreeNode;
            }
        }
        return null;
    } 
    
    //遍历树的所有节点，根据账簿类型和树的名称可以唯一确定树的节点
    public DefaultMutableTreeNode findTreeNode(String accBookTypeName, String accBookType) {        
        // Checks the cursor node first; a name match returns it, clearing the queue only when the
        // parent's code also agrees with the book type.
        if (treeNode.getUserObject().equals(accBookTypeName)) {
            String parentNodeName = (String)((DefaultMutableTreeNode)this.treeNode.getParent()).getUserObject();
            if (accBookType.equals("0")) {
                if (parentNodeName.split(" ")[0].equals(TOTALACCNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("1")) {
                if (parentNodeName.split(" ")[0].equals(SUBJECTDETAILNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("2")) {
                if (parentNodeName.split(" ")[0].equals(BALANCENUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("3")) {
                if (parentNodeName.split(" ")[0].equals(FMSUBJECTDETAILNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("4")) {
                if (parentNodeName.split(" ")[0].equals(UNITSUBJECTDETAILNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("5")) {
                if (parentNodeName.split(" ")[0].equals(ACCOUNTBILLNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("6")) {
                if (parentNodeName.split(" ")[0].equals(MONTHREPORTNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("7")) {
                if (parentNodeName.split(" ")[0].equals(MONEYFLUXNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            } else if (accBookType.equals("8")) {
                if (parentNodeName.split(" ")[0].equals(MANYSUBJECTACCBOOKCONDITIONNUM)) {
                    treeNodeList.clear();
                    return treeNode;
                }
            }
            return treeNode;
        }
        
        // Otherwise walks the queue: each node's children are appended, the node is removed, the
        // cursor moves to it and the search recurses; a full match empties the queue, which ends
        // the loop at every level.
        for (int j = 0; j < treeNodeList.size(); j++) {
            DefaultMutableTreeNode tempTreeNode = (DefaultMutableTreeNode)treeNodeList.get(j);
            for (int i = 0; i < tempTreeNode.getChildCount(); i++) {
                DefaultMutableTreeNode treeSubNode = (DefaultMutableTreeNode)tempTreeNode.getChildAt(i);
                treeNodeList.add(treeSubNode);
            }
            treeNodeList.remove(tempTreeNode);
            treeNode = tempTreeNode;
            findTreeNode(accBookTypeName, accBookType);
        }
        // Returns the cursor, which is the matched node after a match and otherwise the last node
        // examined.
        return treeNode;
    }

    /**
     * 功能描述:
     * 初始化左边树节点，并展示出相应的账簿条件信息
     */
    private void initCurTreeNode() {
        // Picks the first selection: the root when it has no children, otherwise the first type
        // node, or that type's first condition shown in a "totalAcc" panel when it has any.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) leftTree.getTree().getModel().getRoot();
        if (rootNode.getChildCount() == 0) {
            TreePath visiblePath = new TreePath(((DefaultTreeModel)leftTree.getTree().getModel()).getPathToRoot(rootNode));
            leftTree.getTree().setSelectionPath(visiblePath);
            getJplitPane().setDividerLocation(200);
        } else {
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                DefaultMutableTreeNode curNode = (DefaultMutableTreeNode)rootNode.getChildAt(0);
                if (curNode.getChildCount() == 0) {
                    TreePath visiblePath = new TreePath(((DefaultTreeModel)leftTree.getTree().getModel()).getPathToRoot(curNode));
                    leftTree.getTree().setSelectionPath(visiblePath);
                } else {
                    DefaultMutableTreeNode curChildNode = (DefaultMutableTreeNode)curNode.getChildAt(0);
                    TreePath visiblePath = new TreePath(((DefaultTreeModel)leftTree.getTree().getModel()).getPathToRoot(curChildNode));
                    getRightPanel().invalidate();
                    RightPanel p = new RightPanel("totalAcc");
                    getRightPanel().add(p);
                    getRightPanel().add(p, BorderLayout.CENTER);
                    DefaultMutableTreeNode subNode = (DefaultMutableTreeNode)curNode.getChildAt(0);
                    String accCondition = (String)subNode.getUserObject();
                    // createTreeNode puts the total-account type first, hence the fixed "totalAcc"
                    // lookup and cast; a leaf label missing from the cache passes null to setData.
                    TotalAccBookConditionDto totalCondition = (TotalAccBookConditionDto)getAccBookConditionByConfigInfo("totalAcc", accCondition);
                    p.setData(totalCondition, "totalAcc");
                    p.setPaneVisible(false, UIAccBookSettingAction.ISADDFLAG);
                    getRightPanel().validate();
                    // Makes this condition the target of modify and delete before the selection is
                    // applied; the selection then fires the listener, which rebuilds the right
                    // panel for the same leaf.
                    commonDto = totalCondition;
                    leftTree.getTree().setSelectionPath(visiblePath);
                }
                // Puts the split-pane divider at 200 pixels from the left.
                getJplitPane().setDividerLocation(200);
            }
        }
    }

    /**
     * Returns the shared map itself, so any change a caller makes is seen by every instance and by
     * export.
     */
    public static Map getConditionMap() {
        return conditionMap;
    }
}
