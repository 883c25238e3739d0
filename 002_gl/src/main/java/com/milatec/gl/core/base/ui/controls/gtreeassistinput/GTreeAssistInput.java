/*
 * Wraps a tree-selection input whose data comes from a GTreeAssistRefModel. The source,
 * search-condition and flag setters pass their values to that model by casting refModel, so
 * refModel has to stay a GTreeAssistRefModel. The selection dialog is built on first request and
 * takes the input's check and leaf flags at that moment. Named callbacks can be registered, and
 * all of them run after an Enter-key match, which also raises isValueChanged. Values can be preset
 * from an '&'-separated id, code and name string, or from an existing XMLData record list.
 */
package com.milatec.gl.core.base.ui.controls.gtreeassistinput;

import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.assist.AbstractAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.control.TreeAssistDialog;
import com.milatec.pf.util.DealString;
import com.milatec.pf.util.XMLData;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class GTreeAssistInput extends FTreeAssistInput {
    public static final String DEFAULT_TEXT = "...";
	private static final long serialVersionUID = -7889666597584297775L;

	public GTreeAssistInput()
    {
        extendFunctions = new HashMap();
        // Every constructor creates the model before allLayout(), so it already exists when layout
        // runs.
        refModel = new GTreeAssistRefModel();
        allLayout();
    }

    public GTreeAssistInput(String title, String dataSource)
    {
        getEditor();
        setTitle(title);
        extendFunctions = new HashMap();
        refModel = new GTreeAssistRefModel(dataSource);
        allLayout();
    }

    public GTreeAssistInput(String title, String dataSource, boolean is_Check)
    {
        getEditor();
        setIsCheck(is_Check);
        setTitle(title);
        extendFunctions = new HashMap();
        refModel = new GTreeAssistRefModel(dataSource);
        allLayout();
    }

    public GTreeAssistInput(String title, String dataSource, boolean is_Check, boolean is_OnlyLeaf)
    {
        getEditor();
        setIsCheck(is_Check);
        extendFunctions = new HashMap();
        setOnlyLeafCanBeSelected(is_OnlyLeaf);
        refModel = new GTreeAssistRefModel(dataSource);
        setTitle(title);
        allLayout();
    }

    public void setSource(String dataSource)
    {
        ((GTreeAssistRefModel)refModel).setDataSource(dataSource);
    }

    /**
     * Takes the parts that parseString2Array returns for '&' as id, code and name, so at least
     * three are needed. For parts 12, 1001 and 'Cash ' the field shows '1001 Cash ', the record
     * keeps the trimmed name 'Cash', and the value becomes 12.
     */
    public void setComValue(String comValue)
    {
        String str[] = DealString.parseString2Array(comValue, "&");
        String codeName = (new StringBuffer()).append(str[1]).append(" ").append(str[2]).toString();
        dataField.setText(codeName);
        List list = new ArrayList();
        XMLData xmldata = new XMLData();
        xmldata.put("chr_id", str[0]);
        xmldata.put("chr_code", str[1]);
        xmldata.put("chr_name", str[2].trim());
        list.add(xmldata);
        // setData runs before setValue, so the record for the id is already in the data when the
        // value is set.
        setData(list);
        setValue(str[0]);
    }

    public void setDataByExistingData(XMLData xmlData)
    {
        // A null record leaves the current data unchanged.
        if(xmlData != null)
            setData(xmlData.getRecordList());
    }

    public String getSource()
    {
        return ((GTreeAssistRefModel)refModel).getDataSource();
    }

    public void setIsNeedRight(boolean isNeedRight)
    {
        ((GTreeAssistRefModel)getRefModel()).setIsNeedRight(isNeedRight);
    }

    public void setCoaId(String coaId)
    {
        ((GTreeAssistRefModel)getRefModel()).setCoaId(coaId);
    }

    public void setSearchCondition(String searchCondition)
    {
        ((GTreeAssistRefModel)getRefModel()).setSearchCondition(searchCondition);
    }

    public void setIsValueFromOut(boolean isValueFromOut)
    {
        ((GTreeAssistRefModel)getRefModel()).setIsValueFromOut(isValueFromOut);
    }

    public void setIsCodeAsValue(boolean isCodeAsValue)
    {
        ((AbstractAssistRefModel)getRefModel()).setIsCodeAsValue(isCodeAsValue);
    }

    public void setIsSetActualValue(boolean isSetActualValue)
    {
        ((AbstractAssistRefModel)getRefModel()).setIsSetActualValue(isSetActualValue);
    }

    public boolean isSetActualValue()
    {
        return ((AbstractAssistRefModel)getRefModel()).isSetActualValue();
    }

    /**
     * Returns null when there is no value, otherwise a list that may be empty. An array value is
     * looked up element by element and a single value once, and values with no matching record are
     * skipped.
     */
    public List getAllSelectedDatas()
    {
        List list = new ArrayList();
        Object value = getValue();
        if(value == null)
            return null;
        Object obj = null;
        if(value instanceof Object[])
        {
            Object ls[] = (Object[])(Object[])value;
            for(int i = 0; i < ls.length; i++)
            {
                obj = refModel.getDataByValue(ls[i]);
                if(obj != null)
                    list.add(obj);
            }

        } else
        {
            obj = refModel.getDataByValue(value);
            if(obj != null)
                list.add(obj);
        }
        return list;
    }

    protected AbstractAssistDialog getAssistDialog()
    {
        // The dialog is created only on the first call and then reused, so flag changes made later
        // do not reach an existing dialog.
        if(assistDialog == null)
        {
            Container container = SwingUtilities.getWindowAncestor(dataField);
            TreeAssistDialog baseDialog = null;
            if(assistDialog == null)
            {
                // The dialog is owned by the window holding dataField, and any owner that is not a
                // Frame is cast to JDialog.
                if(container instanceof Frame)
                    baseDialog = new TreeAssistDialog((Frame)container, "\u5185\u5BB9\u9009\u62E9", getIsCheck());
                else
                    baseDialog = new TreeAssistDialog((JDialog)container, "\u5185\u5BB9\u9009\u62E9", getIsCheck());
                baseDialog.setCheck(getIsCheck());
                baseDialog.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelected());
                baseDialog.setLeafSetColor(isLeafSetColor());
                baseDialog.setGetParentByChild(isGetParentByChild());
                assistDialog = baseDialog;
            }
        }
        return assistDialog;
    }

    /**
     * Returns null until getAssistDialog has created the dialog.
     */
    public TreeAssistDialog getSelectTree()
    {
        return (TreeAssistDialog)assistDialog;
    }

    /**
     * Accepting only GTreeAssistRefModel keeps the casts in the other setters valid for models
     * installed here.
     */
    public void setRefModel(GTreeAssistRefModel refModel)
    {
        this.refModel = refModel;
    }

    public void setElementShowLevel(int level)
    {
        ((GTreeAssistRefModel)refModel).setElementShowLevel(level);
    }

    // 如果某些业务还需要执行其它方法,加上以下
    Map extendFunctions;
    /**
     * Set to true by an Enter-key match, and nothing in this class sets it back to false.
     */
    boolean isValueChanged = false;
    /**
     * Registering under a name already in use replaces the earlier callback.
     */
    public void addExtendFunction(TreeAssistInputExtendMethods f,String funcName){
        if(null==extendFunctions){
            extendFunctions = new HashMap();
        }
        extendFunctions.put(funcName,f);
    }
    /**
     * A non-empty name runs only that callback, if one is registered. A null or empty name runs
     * every callback in the HashMap's iteration order, which is unspecified.
     */
    public void doExtendFunction(String funcName) {
        Object value = null;
        if(null!=funcName && !"".equals(funcName)){
            value = extendFunctions.get(funcName);
            if(null!=value && value instanceof TreeAssistInputExtendMethods){
                ((TreeAssistInputExtendMethods)value).execute();
            }
        }else{//执行所有的方法
            if(null==extendFunctions || extendFunctions.isEmpty())return;
            Iterator keys = extendFunctions.keySet().iterator();
            Object key = null;
            while(keys.hasNext()){
                key = (String) keys.next();
                if(key instanceof String){
                    value = extendFunctions.get(key);
                    if(null!=value && value instanceof TreeAssistInputExtendMethods){
                        ((TreeAssistInputExtendMethods)value).execute();
                    }
                }
            }
        }
    }
    /**
     * The flag is raised and the callbacks run only after the inherited matching has finished, so
     * they see the state after the match.
     */
    protected void findMatchedDataByEnter()
    {
    	super.findMatchedDataByEnter();
    	isValueChanged = true;
        doExtendFunction(null);
    }
    public boolean isValueChanged(){
        return isValueChanged;
    }
	public String getSearchCondition() {
		return ((GTreeAssistRefModel)getRefModel()).getSearchCondition();
	}
	/**
	 * Joins each node's 'code name' with ';' and cuts the trailing separator, so 1001 Cash and
	 * 1002 Bank give '1001 Cash;1002 Bank'. Null or empty input gives null, and each element must
	 * be an XMLData.
	 */
	public String getShowContents(Vector vNode) {
		if(vNode==null||vNode.size()<1)return null;
		StringBuffer ret = new StringBuffer();
		for(int i = 0;i<vNode.size();i++){
			ret.append(((XMLData)vNode.get(i)).get("chr_code")+" "+((XMLData)vNode.get(i)).get("chr_name"));
			ret.append(";");
		}
		return ret.substring(0,ret.length()-1);
	}
}
