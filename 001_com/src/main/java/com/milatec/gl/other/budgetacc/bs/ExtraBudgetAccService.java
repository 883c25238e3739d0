/*
 * Serves two off-budget reports, chosen by the DTO's condition type. "extraBudget" runs an income
 * query and a pay query, turns each row into four strings and keeps running totals.
 * "extraBudgetIO" first runs a view statement, then either a detail query or an element-summed
 * query, and builds eight-column rows whose code and name are indented by level. Both variants
 * clear the shared map field first and write totals and row lists into it, and that field is what
 * the caller gets back.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.other.budgetacc.dao.ExtraBudgetAccSqlFactory;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IExtraBudgetAccReport;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 预算外账目管理</p>
 */

public class ExtraBudgetAccService implements IExtraBudgetAccReport {
    
    private GeneralDAO generalDAO;
    
    /**
     * Holds the totals under the query's column labels next to the row lists under "data" and
     * "pdata"; every method reads or writes it, and the caller receives this same object.
     */
    private Map map = new HashMap();
    
    public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
     * 获得预算外账目管理数据。
     * @param typeDto 预算台账类型实体对象。
     * @return 预算外账目管理数据集合。
     */
    public Map getExtraBudgetAccData(BudgetAccBookTypeDTO typeDto)throws Exception {
        // Any other condition type returns the map as it was left by the previous call.
        if("extraBudget".equals(typeDto.getConditionType())) 
            map = this.getExtraBudgetData(typeDto);
        else if("extraBudgetIO".equals(typeDto.getConditionType()))
            map = this.getExtraBudgetIOData(typeDto);
        return map;
    }
    
    public Map getExtraBudgetData(BudgetAccBookTypeDTO typeDto)throws Exception{
        this.map.clear();
        List iResult = generalDAO.findBySql(ExtraBudgetAccSqlFactory.getIncomeSql(typeDto));
        List pResult = generalDAO.findBySql(ExtraBudgetAccSqlFactory.getPaySql(typeDto));
        // An error is raised only when both queries return nothing.
        if((iResult==null || iResult.isEmpty()) && (pResult==null||pResult.isEmpty())) throw new Exception("查不到数据");
        XMLData iData = null;
        XMLData pData = null;
        List ilist = new ArrayList();
        List plist = new ArrayList();
        for(int i=0;i<iResult.size();i++){
            String[] values = new String[4];
            iData = (XMLData)iResult.get(i);
            // The running income totals are updated before the row is formatted, so after the loop
            // the map holds the totals for all rows.
            addDataToInSumMap(iData);
            values[0]=(String)iData.get("code");
            values[1]=(String)iData.get("chr_name");
            // The keys are the aggregate column labels as the query returns them; both money
            // columns go through holdNumberByFlag with flag 2.
            values[2]=NumberUtil.holdNumberByFlag((String)iData.get("sum(a.income_money)"),2);
            values[3]=NumberUtil.holdNumberByFlag((String)iData.get("sum(a.sum_incomemoney)"),2);
            ilist.add(values);
        }
        for(int i=0;i<pResult.size();i++){
            String[] values = new String[4];
            pData = (XMLData)pResult.get(i);
            addDataToPaySumMap(pData);
            values[0]=(String)pData.get("code");
            values[1]=(String)pData.get("chr_name");
            values[2]=NumberUtil.holdNumberByFlag((String)pData.get("sum(a.pay_money)"),2);
            values[3]=NumberUtil.holdNumberByFlag((String)pData.get("sum(a.sum_paymoney)"),2);
            plist.add(values);
        }
        map.put("data", ilist);
        map.put("pdata", plist);
        return this.map;
    }
    
    /**
     * Adds this row's two income amounts to the totals kept in map under the same aggregate labels
     * and stores the new sums back.
     */
    private void addDataToInSumMap(XMLData data){
        double imoney = NumberUtil.convertObjectToDouble(data.get("sum(a.income_money)"));
        double sumimoney = NumberUtil.convertObjectToDouble(data.get("sum(a.sum_incomemoney)"));
        imoney += NumberUtil.convertObjectToDouble(this.map.get("sum(a.income_money)"));
        sumimoney += NumberUtil.convertObjectToDouble(this.map.get("sum(a.sum_incomemoney)"));
        System.out.println(new StringBuffer().append("imoney:\t").append(imoney).append("\tsumimoney:\t").append(sumimoney).toString());
        this.map.put("sum(a.income_money)", NumberUtil.holdNumberByFlag(String.valueOf(imoney), 2));
        this.map.put("sum(a.sum_incomemoney)", NumberUtil.holdNumberByFlag(String.valueOf(sumimoney), 2));
    }
    
    /**
     * Does the same as the income version for the two pay amounts.
     */
    private void addDataToPaySumMap(XMLData data){
        double pmoney = NumberUtil.convertObjectToDouble(data.get("sum(a.pay_money)"));
        double sumpmoney = NumberUtil.convertObjectToDouble(data.get("sum(a.sum_paymoney)"));
        pmoney += NumberUtil.convertObjectToDouble(this.map.get("sum(a.pay_money)"));
        sumpmoney += NumberUtil.convertObjectToDouble(this.map.get("sum(a.sum_paymoney)"));
        this.map.put("sum(a.pay_money)", NumberUtil.holdNumberByFlag(String.valueOf(pmoney), 2));
        this.map.put("sum(a.sum_paymoney)", NumberUtil.holdNumberByFlag(String.valueOf(sumpmoney), 2));
    }
    
    /**
     * Runs the view statement before either query, with the same data source, code and query field
     * passed to both.
     */
    public Map getExtraBudgetIOData(BudgetAccBookTypeDTO dto)throws Exception{
        this.map.clear();
        String dataSource = getDataSourceByDto(dto);
        String code = getCodeByDto(dto);
        QueryField qf = getQueryFieldByDto(dto);
//      生成视图sql
        generalDAO.executeBySql(ExtraBudgetAccSqlFactory.getBudgetIOViewSql(dto,dataSource,code,qf));
//      执行查询sql
        List result = null;
        // isSumByEle chooses the element-summed query; otherwise the detail query runs.
        if(dto.isSumByEle()) result = generalDAO.findBySql(ExtraBudgetAccSqlFactory.getTotalBudgetIOSql(dto,dataSource,code,qf));
        else result = generalDAO.findBySql(ExtraBudgetAccSqlFactory.getBudgetIOSql(dto,dataSource,code,qf));
        if(result==null || result.isEmpty()) throw new Exception("查询不到数据!");
        XMLData data = null;
        String[] values = null;
        List list = new ArrayList();
        for(int i=0;i<result.size();i++){
            values = new String[8];
            data = (XMLData)result.get(i);
            String level_num = "";
            if (data.get("level_num") != null) {
            	level_num = data.get("level_num").toString();
            }
            // Without element summing, every returned row is added to the totals.
            if(dto.isSumByEle()){
            	// 按要素汇总时只累计一级数据
                if("1".equals(level_num)) {
                	addDataToSumMap(data);
                }
            }else{
                addDataToSumMap(data);
            }
            // Rows of level 1 or with no level are not indented. For level n, the code gets 2n
            // leading spaces and the name n: level 3 gives 6 and 3 spaces.
            if("1".equals(level_num)||"".equals(level_num)) values[0] = data.get("code").toString();
            else values[0] = new StringBuffer().append(getBank(Integer.parseInt(level_num)*2)).append(data.get("code").toString()).toString();
            if("1".equals(level_num)||"".equals(level_num)) values[1] = data.get("name").toString();
            else values[1] = new StringBuffer().append(getBank(Integer.parseInt(level_num))).append(data.get("name").toString()).toString();
            // Columns 2..7 hold balance, income, pay, cumulative income, cumulative pay and
            // remain.
            values[2] = NumberUtil.holdNumberByFlag((String)data.get("balance"),2);
            values[3] = NumberUtil.holdNumberByFlag((String)data.get("income"),2);
            values[4] = NumberUtil.holdNumberByFlag((String)data.get("pay"),2);
            values[5] = NumberUtil.holdNumberByFlag((String)data.get("sumincome"),2);
            values[6] = NumberUtil.holdNumberByFlag((String)data.get("sumpay"),2);
            values[7] = NumberUtil.holdNumberByFlag((String)data.get("remain"),2);
            list.add(values);
        }
        map.put("data", list);
        return this.map;
    }
    
    /**
     * Adds the row's six amounts to the totals stored in map under the same keys.
     */
    private void addDataToSumMap(XMLData data){
        double balance = NumberUtil.convertObjectToDouble(data.get("balance"));
        double imoney = NumberUtil.convertObjectToDouble(data.get("income"));
        double sumimoney = NumberUtil.convertObjectToDouble(data.get("sumincome"));
        double pmoney = NumberUtil.convertObjectToDouble(data.get("pay"));
        double sumpmoney = NumberUtil.convertObjectToDouble(data.get("sumpay"));
        double remain = NumberUtil.convertObjectToDouble(data.get("remain"));
        balance += NumberUtil.convertObjectToDouble(this.map.get("balance"));
        imoney += NumberUtil.convertObjectToDouble(this.map.get("income"));
        sumimoney += NumberUtil.convertObjectToDouble(this.map.get("sumincome"));
        pmoney += NumberUtil.convertObjectToDouble(this.map.get("pay"));
        sumpmoney += NumberUtil.convertObjectToDouble(this.map.get("sumpay"));
        remain += NumberUtil.convertObjectToDouble(this.map.get("remain"));
        this.map.put("balance", NumberUtil.holdNumberByFlag(String.valueOf(balance), 2));
        this.map.put("income", NumberUtil.holdNumberByFlag(String.valueOf(imoney), 2));
        this.map.put("sumincome", NumberUtil.holdNumberByFlag(String.valueOf(sumimoney), 2));
        this.map.put("pay", NumberUtil.holdNumberByFlag(String.valueOf(pmoney), 2));
        this.map.put("sumpay", NumberUtil.holdNumberByFlag(String.valueOf(sumpmoney), 2));
        this.map.put("remain", NumberUtil.holdNumberByFlag(String.valueOf(remain), 2));
    }
    
    /**
     * Finds the element source for the selected group field by looking up ele_source in
     * sys_element.
     */
    private String getDataSourceByDto(BudgetAccBookTypeDTO dto){
        String eleCode = "";
        String dataSource = "";
        String sql = "";
        List list = dto.getGroupFields();
        List resultList = new ArrayList();
        for(int i=0;i<list.size();i++){
            QueryField qf = (QueryField)list.get(i);
            // When several fields are selected, the last one wins.
            if(qf.isSelected()) eleCode = qf.getId();
        }
        // 转义单引号，防止SQL注入
        if(eleCode != null) eleCode = eleCode.replaceAll("'", "''");
        sql = new StringBuffer().append("select e.ele_source from sys_element e where e.ele_code = '").append(eleCode).append("'").toString();
        try {
            // If the lookup throws, resultList stays the empty list and the get(0) below throws
            // IndexOutOfBoundsException.
            resultList = generalDAO.findBySql(sql);
        } catch (Exception e) {
            e.printStackTrace(); 
        }
        dataSource = (String)((XMLData)resultList.get(0)).get("ele_source");
        return dataSource;
    }
    
    private String getCodeByDto(BudgetAccBookTypeDTO dto){
        return getQueryFieldByDto(dto).getId();
    }
    
    /**
     * Returns the last selected group field, or the first field when none is selected; an empty
     * list makes get(0) throw.
     */
    private QueryField getQueryFieldByDto(BudgetAccBookTypeDTO dto){
        QueryField qf = null;
        List list = dto.getGroupFields();
        for(int i=0;i<list.size();i++){
            QueryField temp = (QueryField)list.get(i);
            if(temp.isSelected()) qf = temp;
        }
        if(qf == null) qf = (QueryField)list.get(0);
        return qf;
    }
    
    /**
     * Returns a string of num spaces, used to indent lower-level rows.
     */
    private String getBank(int num){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<num;i++) sb.append(" ");
        return sb.toString();
    }
}
