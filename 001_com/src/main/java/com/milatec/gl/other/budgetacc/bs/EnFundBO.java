/*
 * Builds the fund detail ledger. It validates the month range, runs one query, and turns each row
 * into a 16-slot String array holding the fund code, its name looked up through the element
 * service, and fourteen value columns. Cells that look empty or zero are blanked. The value
 * columns are totalled in sumMap, which is cleared at the start of each call, and a totals row is
 * put first. The rows are returned under "data".
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.validator.DateValidator;
import com.milatec.gl.other.budgetacc.dao.FundReportSqlFactory;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: 基金明细分类账与报表</p>
 */

public class EnFundBO implements IBudgetAccBook {

	private GeneralDAO dao;
	
	/**
	 * Maps "col1".."col14" to the running column total as a String.
	 */
	private Map sumMap = new HashMap();
	
	private IElementService element;
	
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	
	public void setElement(IElementService element) {
		this.element = element;
	}
	
    /**
     * 获得基金明细分类账数据。
     * @param typeDto 预算台账类型实体对象。
     * @return 基金明细分类账数据集合。
     */
    public Map getBudgetAccData(BudgetAccBookTypeDTO typeDto)throws Exception {
    	String valid = DateValidator.isMonthValid(typeDto.getStartMonth(),typeDto.getEndMonth());
    	if(!valid.equals(""))
    		throw new Exception(valid);
        long l = System.currentTimeMillis();
        List result = dao.findBySql(FundReportSqlFactory.getEnOtherFundSql(typeDto));
        System.out.println("query time is "+(System.currentTimeMillis()-l));
        if(result==null || result.isEmpty()){
            throw new Exception("查询不到数据!");
        }
        // Clearing first keeps totals from an earlier call out of this one.
        sumMap.clear();
        Map returnMap = new HashMap();
        List list = null;
         list = getDisposeData(result);
        addSumRow(list);
        returnMap.put("data", list);
        return returnMap;
    }
    
    private List getDisposeData(List result){
        List list = new ArrayList();
        XMLData data = null;
        String[] datas = null;
        String key = null;
        for(int i=0;i<result.size();i++){
            data = (XMLData)result.get(i);
            // Slot 0 holds en_code, slot 1 the element name, slots 2..15 the values of
            // col1..col14.
            datas = new String[16];
            datas[0] = (String)data.get("en_code");
            // The name slot stays null when no element is found for the code.
            CommonElementDto ele = element.findEleValue("", "EN", datas[0]);
            if(ele!=null) datas[1] = ele.getChr_name();
            for(int j=1;j<15;j++){
                key = new StringBuffer().append("col").append(j).toString();
                datas[j+1] = (String)data.get(key);
                // null, "", "null", "0" and "0.0" are shown as an empty cell; the blanked value is
                // still passed to the column total.
                if(datas[j+1] == null || "".equalsIgnoreCase(datas[j+1]) || "null".equalsIgnoreCase(datas[j+1]) || "0".equalsIgnoreCase(datas[j+1]) || "0.0".equalsIgnoreCase(datas[j+1])) 
                    datas[j+1] = "";
                sumData(key,datas[j+1]);
            }
            list.add(datas);
        }
        return list;
    }
    
    /**
     * The first value seen for a column is stored as it is. Each later value is converted, added
     * to the stored total and stored again in MoneyUtil format, so a column with one row keeps its
     * raw cell text.
     */
    private void sumData(String key,String money){
        Object mon = sumMap.get(key);
        if(mon==null) sumMap.put(key,money);
        else{
            double oldMon = NumberUtil.convertObjectToDouble(mon);
            double newMon = NumberUtil.convertObjectToDouble(money);
            sumMap.put(key, MoneyUtil.formatNumber(new Double(oldMon+newMon)));
        }
    }
    
    /**
     * The totals row leaves slot 0 null, puts the label in slot 1 and the col1..col14 totals in
     * slots 2..15.
     */
    private void addSumRow(List datas){
        String[] data = new String[16];
        data[1] = "合    计";
        for(int i=1;i<15;i++) data[i+1] = (String)sumMap.get(new StringBuffer().append("col").append(i).toString());
        // Inserting at index 0 puts the totals row above the detail rows.
        datas.add(0,data);
    }

}
