/*
 * Runs a report screen for extra-budget accounts, built on UICommonAccBook. init reads the accType
 * parameter and loads condition definitions from the server into conditionMap. It then builds a
 * query panel for that type and creates the report from the panel's current condition. buildReport
 * later turns a condition DTO and a value map into a worksheet and shows it.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccCondition;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.xml.AccXMLParser;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ui.action.ExtraBudgetAccReportAction;
import com.milatec.gl.other.budgetacc.ui.part.BudgetEIOQueryConditionPanel;
import com.milatec.gl.other.budgetacc.ui.report.ExtraBudgetAccReport;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccXMLToObject;
import com.milatec.pf.util.Global;
import com.fr.report.WorkSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * 预算外账报表
 */
public class UIExtraBudgetAccReport extends UICommonAccBook {

	private static final long serialVersionUID = -4916640690928907365L;
	private BudgetEIOQueryConditionPanel queryPanel;
	private ExtraBudgetAccReport report;
	/** 标识功能 */
	private String accType;
	protected Map conditionMap = new HashMap();
	protected String[] conditionNames;
	/**
	 * Order matters here. conditionMap must be filled before the query panel is built, and the
	 * report needs queryPanel because getTypeDto reads it. A null accType throws
	 * NullPointerException.
	 */
	protected void init() {
		accType = this.getParameter("accType");
		this.uiAccBook.hideEleTree();
		this.btnAccFormat.setVisible(false);
		//预算外账隐藏账簿条件设置按钮
		if (accType.equals("extraBudget"))
			this.btnAccSet.setVisible(false);
		this.conditionNames = getTypeListNames(accType, conditionMap);
		this.queryPanel = getQueryPanel(conditionNames, conditionMap, accType,
				accType);
		this.uiAccBook.getFramePanel().addMainQueryArea(this.queryPanel);
		report = new ExtraBudgetAccReport(this.getTypeDto());
		this.uiAccBook.getJWorkSheet().setWorkSheet(
				this.report.getReport());
		this.add(this.uiAccBook.getFramePanel());
	}

	private BudgetEIOQueryConditionPanel getQueryPanel(String[] typeList,
			Map conditions, String selectedItem, String accType) {
		// Only "extraBudget" and "extraBudgetIO" create a panel. Any other type leaves queryPanel
		// as it was, null during init, and getTypeDto then throws.
		if ("extraBudget".equals(accType))
			this.queryPanel = new BudgetEIOQueryConditionPanel(initDefaultCondition(accType));
		else if ("extraBudgetIO".equals(accType))
			this.queryPanel = new BudgetEIOQueryConditionPanel(typeList,
					conditions, selectedItem, accType);
		return this.queryPanel;
	}
	
	/** 预算外账默认查询为“预算外资金”一项 */
	private BudgetAccBookTypeDTO initDefaultCondition(String accType) {
		// For other types this returns an empty DTO; for "extraBudget" it holds one query field
		// whose id and data source are both "EN".
		BudgetAccBookTypeDTO type = new BudgetAccBookTypeDTO();
		if (accType.equals("extraBudget")) {
			type.setConditionName("预算外资金财政专户收支项目表");
			type.setTitle("样例市预算外资金财政专户");
		    type.setConditionType(accType);
		    List queryList = new ArrayList();
			QueryField field = new QueryField();
			field.setId("EN");
			field.setDataSource("EN");
			field.setName("预算外资金");
			queryList.add(field);
			type.setQueryFields(queryList);
		}
		return type;
	}
	
	//获得账簿条件
    public AccBookCommonConditionDto getAccBookCondition(){
    	// Only the name and type of the panel's condition are copied; other condition fields stay
    	// at their defaults.
    	AccBookCondition condition = new AccBookCondition();
    	BudgetAccBookTypeDTO queryCondition = this.queryPanel.getCondition();
    	condition.setConditionName(queryCondition.getConditionName());
		condition.setConditionType(queryCondition.getConditionType());
        return condition;
    }
//  获得账簿格式
    public AccBookFormat getAccBookFormat(){
    	return null;
    }
    
    
    protected CommonAccBookAction getBookAction() {
		// Created lazily and cached in the inherited bookAction field.
		if (this.bookAction  == null) {
			this.bookAction = new ExtraBudgetAccReportAction(this);
		}
		return this.bookAction;
	}

	public void setReportFormat(AccBookFormat accFormat) {
		
	}
	
	public String getAccType(){
		return accType;
	}
	
	public BudgetAccBookTypeDTO getTypeDto() {
		return this.queryPanel.getCondition();
	}
	
	/**
	 * 生产账簿表格
	 */
	public void buildReport(Map value, BudgetAccBookTypeDTO dto){
		WorkSheet sheet = null;
		// The report builds the sheet from the DTO and value map, and setReportToJWorkSheet
		// displays it.
		sheet = this.report.buildReport(dto, value);
		setReportToJWorkSheet(sheet);
	}
	
	private String[] getTypeListNames(String accType, Map map){
		String[] names = null;
		String xml = null;
		GlAccTypeDefine typeDefine = null;
		BudgetAccBookTypeDTO dto = null;
		AccBookCondition bookCondition = null;
		try {
			IAccCondition condition = (IAccCondition) BeanUtil
					.getServerBean("gl.accConditionService");
			// A null result returns null names and leaves the map empty.
			List result = condition.getCondition(accType, false);
			if (result == null)
				return names;
			names = new String[result.size()];
			for (int i = 0; i < result.size(); i++) {
				typeDefine = (GlAccTypeDefine) result.get(i);
				// Each XML is parsed twice: once for name and type, and once as a generic
				// condition for group fields, level totals and caption.
				xml = new String(typeDefine.getType_xml());
				dto = BudgetAccXMLToObject.xmlToObject(xml);
				names[i] = dto.getConditionName();
				if (dto.getConditionType().equals(accType))
					UIBudgetAccBook.setSelectedName(names[i]);
				dto.setConditionID(typeDefine.getChr_id());
				//设置明细账默认或通用型收入支出账查询条件
				bookCondition = AccXMLParser.xmlToObject(xml);
				dto.setGroupFields(bookCondition.getGroupFields());
				dto.setSumByEle(bookCondition.isShowLevelTotal());
				dto.setTitle("样例市预算外资金财政专户");
				// The map key remains the first-parse name, but the stored DTO's name is replaced
				// by the report caption.
				dto.setConditionName( bookCondition.getReportCaption());
				map.put(names[i], dto);
			}
		} catch (Exception e) {
			// After a failure, names holds the entries parsed so far, with null in the later
			// slots.
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "初始化列表出错!");
		}
		return names;
	}

	public Map getConditionMap() {
		return this.conditionMap;
	}
}
