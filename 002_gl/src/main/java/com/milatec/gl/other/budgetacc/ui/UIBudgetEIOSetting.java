/*
 * Runs a modal dialog for browsing and editing the saved query conditions of an extra-budget
 * report. At construction it loads the GlAccTypeDefine records for the report's account type,
 * parses each one's XML into an AccBookCondition, and keys both by condition name in conditionMap
 * and glacctypeMap. The names fill the left list and are also stored under "listValue" in
 * listValueMap. Picking a name loads that condition read-only into the right-hand
 * UIBudgetEIOSettingPanel. Toolbar clicks go to one lazily built BudgetEIOConditionAction, which
 * gets these shared maps, the list and the panel; the handlers then switch the buttons between a
 * browse state and an editing state that save or cancel ends.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.ibs.IAccCondition;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.panel.TShapeLayout;
import com.milatec.gl.core.util.xml.AccXMLParser;
import com.milatec.gl.other.budgetacc.ui.action.BudgetEIOConditionAction;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.beans.factory.BeanFactory;

/**
 * 预算外资金表设置界面 
 *
 */
public class UIBudgetEIOSetting extends JDialog {

	private static final long serialVersionUID = -7403253470111302015L;
	protected FButton btnExit = CustomButton.getToolButton("退出/exit.gif");
    protected FButton btnAdd = CustomButton.getToolButton("增加/add.gif");
    protected FButton btnModify = CustomButton
            .getToolButton("修改/modify.gif");
    protected FButton btnDel = CustomButton.getToolButton("删除/delete.gif");
    protected FButton btnSave = CustomButton.getToolButton("保存/save.gif");
    protected FButton btnCancel = CustomButton.getToolButton("放弃/undo.gif");
    protected FButton btnExport = CustomButton.getToolButton("导出/out.gif");
    protected FButton btnImport = CustomButton.getToolButton("导入/in.gif");
    
    protected TShapeLayout layout = new TShapeLayout();
    protected JList list = new JList(); 
    protected BudgetEIOConditionAction conditionAction;
    /**
     * Condition name to parsed AccBookCondition; read on list selection and handed to the action
     * on add, delete and save.
     */
    protected Map conditionMap = new HashMap();
    /**
     * Condition name to the GlAccTypeDefine record it was parsed from; passed to the action on
     * delete and save.
     */
    protected Map glacctypeMap = new HashMap();
    protected String selectValue; 
    protected UIExtraBudgetAccReport uiAccBook;
    protected UIBudgetEIOSettingPanel settingUI; 

    protected String[] listValues; 
    /**
     * Holds the current array of list names under the key "listValue"; the cancel handler reads it
     * back and replaces it.
     */
    protected Map listValueMap = new HashMap();
    /**
     * Editing mode set by the toolbar handlers: 2 after a successful add, 1 after modify, 0 before
     * either; only the cancel handler reads it.
     */
    protected int isModifyOrAdd = 0;
    /**
     * Set true by every save click, whatever the action does, and cleared only through setChanged.
     */
    protected boolean isChanged = false;
    
    public UIBudgetEIOSetting(UIExtraBudgetAccReport uiAccBook) {
        super(Global.mainFrame,"账簿类型设置", true);
        this.uiAccBook = uiAccBook;
        // The list's selection listener uses settingUI, which is only built in the next step, but
        // it cannot fire before the dialog is shown. initListener runs last because its handlers
        // also need both list and panel.
        initToolBar();
        initLeftList();
        initRightPanel();
        this.getContentPane().add(layout);
        initListener();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Roughly centres the 720x480 dialog on the screen.
        this.setBounds((screenSize.width - 700) / 2,
                (screenSize.height - 480) / 2, 720, 480);
        
    }
    
    /**
     * 初始化ToolBar按钮的状态
     */
    private void initToolBar() {
        layout.addButtonToToolBar(btnExit);
        layout.addSeperatorToToolBar();
        layout.addButtonToToolBar(btnAdd);
        layout.addButtonToToolBar(btnModify);
        layout.addButtonToToolBar(btnDel);                  
        layout.addSeperatorToToolBar();
        layout.addButtonToToolBar(btnSave);
        layout.addButtonToToolBar(btnCancel);
        layout.addSeperatorToToolBar();
        layout.addButtonToToolBar(btnExport);
        layout.addButtonToToolBar(btnImport);           
        // Nothing is selected at start, so modify and delete stay off; save and cancel are only
        // enabled while editing.
        btnModify.setEnabled(false);
        btnDel.setEnabled(false);
        btnSave.setEnabled(false);
        btnCancel.setEnabled(false); 
        // 默认进来就设为可增加
        btnAdd.setEnabled(true);
    }
    
    /**
     * 初始化左侧查询条件列表
     */
    private void initLeftList(){
        //获得子账簿类型
        String type = uiAccBook.getAccType();
        String listTitle = "预算外资金收支执行情况表";

        BeanFactory factory = BeanFactoryUtil
        .getSpringBeanFactory("gl-local.xml");
        // The condition service is looked up by bean name from the Spring context "gl-local.xml".
        IAccCondition condition = (IAccCondition) factory.getBean("gl.accConditionService");
        List conList;
        // On failure a message box is shown and the method returns early. The list then gets no
        // data, no selection listener and no place in the left panel.
        try {
            conList = condition.getCondition(type, true);
        } catch (Exception e1) {
            e1.printStackTrace();
            new MessageBox("初始化类型列表错误!无法获得查询条件对象!");
            return;
        } // 获得对应类型的查询model
        // A null result is treated as no conditions, which gives an empty list.
        if (conList == null) {
            conList = new ArrayList();
        }
        GlAccTypeDefine accType = null;
        String xml = null;
        AccBookCondition bookCondition = null;

        String[] conditionName = new String[conList.size()];
        for (int i = 0; i < conList.size(); i++) {
            accType = (GlAccTypeDefine) conList.get(i);
            // Each record's stored XML is converted to a String and parsed. Its condition name
            // becomes both the list entry and the key in both maps.
            xml = new String(accType.getType_xml());// 获得xml的String形式
            bookCondition = AccXMLParser.xmlToObject(xml);// 转换成对象
            conditionName[i] = bookCondition.getConditionName();
            // If two records share a name, the later one replaces the earlier one in both maps,
            // but the list still shows the name twice.
            conditionMap.put(conditionName[i], bookCondition);
            glacctypeMap.put(conditionName[i], accType);
        }
        list.setListData(conditionName);
        listValues = conditionName;
        listValueMap.put("listValue", listValues);
        layout.getLeftPanel().setBorder(BorderFactory.createTitledBorder(listTitle));
        //监听事件
        list.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(
                    ListSelectionEvent e){
                JList jlist = (JList)e.getSource();
                // getSelectedValue is null when the selection is cleared. The map lookup then
                // fails and the handler returns without touching the panel.
                selectValue= (String)jlist.getSelectedValue();
                AccBookCondition accbook = (AccBookCondition)conditionMap.get(selectValue);
                if(accbook==null){
                    return;
                }
                // The panel is locked before the new condition is loaded, so browsing never leaves
                // fields editable.
                settingUI.setPaneVisible(false);
                settingUI.setAccCondition(accbook);
                settingUI.repaint();
                btnModify.setEnabled(true);
                btnDel.setEnabled(true);          
            }
        });
        list.setPreferredSize(new Dimension(120, 150));
        layout.addComponentToLeft(list);
    }
    
    /**
     * Built on first use, so every button shares one action instance bound to this dialog.
     */
    protected BudgetEIOConditionAction getConditionAction() {
        if (conditionAction == null) {
            conditionAction = new BudgetEIOConditionAction(this);
        }
        return conditionAction;
    }
    
    public UIExtraBudgetAccReport getUiAccBook() {
        return uiAccBook;
    }

 
    private void initRightPanel(){
        try{
            // An exception here is only printed, and the dialog is still assembled without a right
            // panel.
            String accType = uiAccBook.getAccType();
            settingUI = new UIBudgetEIOSettingPanel(accType);
            settingUI.setPaneVisible(false); 
            settingUI.setPreferredSize(new Dimension(140,150)); 
            layout.addComponentToRight(settingUI);          
        }catch(Exception e){
            e.printStackTrace();
        }     
    } 
    
    private void initListener() {
        btnExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getConditionAction().clickExitButton();
            }
        });
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {                
                // The action reports whether an add was started. On true the dialog locks the list
                // and unlocks the panel for entry. On false it returns to the browse state with
                // modify and delete enabled.
                boolean r =getConditionAction().clickAddButton(conditionMap,list,listValueMap,settingUI);
                if(r){
                    btnAdd.setEnabled(false);
                    btnDel.setEnabled(false);
                    btnSave.setEnabled(true);
                    btnModify.setEnabled(false);
                    btnCancel.setEnabled(true);
                    list.setEnabled(false);
                    settingUI.setPaneVisible(true);  
                    isModifyOrAdd = 2;
                }else{
                    btnAdd.setEnabled(true);
                    btnDel.setEnabled(true);
                    btnSave.setEnabled(false);
                    btnModify.setEnabled(true);
                    btnCancel.setEnabled(false);
                    list.setEnabled(true);
                    settingUI.setPaneVisible(false);
                }
            }
        });
        btnModify.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Modify leaves the loaded condition in the panel and only locks the list. Save or
                // cancel must follow to restore the browse state.
                getConditionAction().clickModifyButton(settingUI);
                btnAdd.setEnabled(false);
                btnDel.setEnabled(false); 
                btnSave.setEnabled(true);
                btnModify.setEnabled(false);
                btnCancel.setEnabled(true);
                list.setEnabled(false);
                isModifyOrAdd = 1;
            }
        });
        btnDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                /**
                 * 更新list控件的值
                 */               
                getConditionAction().clickDelButton(conditionMap,list,listValueMap,selectValue,glacctypeMap);
                btnAdd.setEnabled(true);
                btnDel.setEnabled(false);
                btnSave.setEnabled(false);
                btnModify.setEnabled(false);
                btnCancel.setEnabled(false);
                list.setEnabled(true);
            }
        });
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {               
                // The panel's getAccCondition rebuilds the group fields from the current controls
                // before the action receives the condition.
                getConditionAction().clickSaveButton(conditionMap,settingUI.getAccCondition(),settingUI,glacctypeMap);  
                btnAdd.setEnabled(true);
                btnDel.setEnabled(true);
                btnSave.setEnabled(false);
                btnModify.setEnabled(true);
                btnCancel.setEnabled(false);
                list.setEnabled(true); 
                isChanged =true;
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Reads the current list selection, which is expected to be set whenever cancel is
            	// enabled.
            	String selectValue = (list.getSelectedValue()).toString();;
                // After an add, the selected name is removed from conditionMap and the stored
                // array is cut by its last slot. For example, ["A","B","C"] becomes ["A","B"] and
                // is pushed back into the list.
                if(isModifyOrAdd == 2){
                    conditionMap.remove(selectValue);
                    String[] name = (String[])listValueMap.get("listValue");
                    String[] resultName = new String[name.length - 1];
                    for(int i = 0;i < resultName.length;i++){
                        resultName[i] = name[i];
                    }
                    listValueMap.put("listValue",resultName);
                    list.removeAll();
                    list.setListData(resultName);
                    list.updateUI();
                }else
                if(isModifyOrAdd == 1){
                   
                }  
                // The action's cancel runs after the list is trimmed, then the dialog returns to
                // the browse state with the panel locked.
                getConditionAction().clickCancelButton();
                btnAdd.setEnabled(true);
                btnDel.setEnabled(true);
                btnSave.setEnabled(false);
                btnModify.setEnabled(true);
                btnCancel.setEnabled(false);
                list.setEnabled(true);
                settingUI.setPaneVisible(false);
                
            }
        });
        
        btnExport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
            }
        });
        
        btnImport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                getConditionAction().clickImportButton();
            }
        });
    }
        
    /**
     * Lets the owner of the dialog see whether a save was clicked since the flag was last cleared.
     */
    public boolean isChanged() {
        return isChanged;
    }
    public void setChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
