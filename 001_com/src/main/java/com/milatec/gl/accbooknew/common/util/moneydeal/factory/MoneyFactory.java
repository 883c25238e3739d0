/*
 * Maps codes to money helper objects: an int currency kind becomes a new GlMoney, GlForeign or
 * GlUnit, and a period group string becomes the list of period objects whose SQL SqlFactory later
 * unions. Each call builds new instances.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.factory;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBalancePeriod;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBefPeriod;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlCurPeriod;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlForeign;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlSumPeriod;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlUnit;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoneyType;

import java.util.ArrayList;
import java.util.List;

public class MoneyFactory {
    /**
     * 根据类型获取所有类型的类
     * @param moneyType
     * @return
     */
    public static IMoneyType getMoneyType(int moneyType) {
    	// Only the three IMoney kind constants are matched; any other value, zero included, falls
    	// through to null, so callers must check the result.
    	if(moneyType == IMoney.MONEY)
    		return new GlMoney();
    	else if(moneyType == IMoney.FORGIN)
    		return new GlForeign();
    	else if(moneyType == IMoney.UNIT)
    		return new GlUnit();
    	
    	return null;
    }
    
    /**
     * 根据期间分组获取对应的期间类
     * @param moneyPeriod
     * @return
     */
    public static List getMoneyPeriodList(String moneyPeriod) {
    	List result = new ArrayList();
    	
    	// Matching ignores case, and a null or unknown group gives an empty list. BEF and SUM both
    	// put a balance period first and then their own, so "sum_" yields two entries.
    	if(IMoney.BAL.equalsIgnoreCase(moneyPeriod)) {
    		result.add(new GlBalancePeriod());
    	}
    	else if(IMoney.BEF.equalsIgnoreCase(moneyPeriod)) {
    		result.add(new GlBalancePeriod());
    		result.add(new GlBefPeriod());
    	}
    	else if(IMoney.CUR.equalsIgnoreCase(moneyPeriod)) {
    		result.add(new GlCurPeriod());
    	}
    	else if(IMoney.SUM.equalsIgnoreCase(moneyPeriod)) {
    		result.add(new GlBalancePeriod());
    		result.add(new GlSumPeriod());
    	}
    	
    	return result;
    }
}
