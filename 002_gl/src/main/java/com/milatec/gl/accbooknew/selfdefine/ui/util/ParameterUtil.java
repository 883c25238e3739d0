/*
 * Builds the fixed report attribute and the query parameters for a self-defined account book
 * report as arrays of ParameterBean. getAttrs supplies the current account set code under "st_id".
 * getParameters describes seven user inputs, each with a name, a Chinese caption and an input
 * type, and enumerations also get a source list. Each call creates new beans, so one caller's
 * changes do not reach another.
 */
package com.milatec.gl.accbooknew.selfdefine.ui.util;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.util.Global;

public class ParameterUtil {
	
	/**
	 * Returns a one-element array whose value is read from Global.getSetCode() at call time, so it
	 * follows whichever set is current then.
	 */
	public static ParameterBean[] getAttrs(){
		ParameterBean[] attrs = new ParameterBean[1];
		attrs[0]= new ParameterBean();
		attrs[0].setName("st_id");
        attrs[0].setChName("账套");
        attrs[0].setValue(Global.getSetCode());  
		return attrs;
	}
	
	/**
	 * Slots follow a fixed order, with the period first and the special fund selector last, and
	 * indices 0 to 6 are all filled before returning.
	 */
	public static ParameterBean[] getParameters(){
		ParameterBean[] params = new ParameterBean[7];
		
		params[0] = new ParameterBean();
        params[0].setName("period");
        params[0].setChName("月份");
        // Enumeration sources are "code#label" entries joined by "+", which here gives twelve
        // codes "01" to "12"; the last entry has no trailing "+".
        StringBuilder month = new StringBuilder();
        month.append("01#1月份+").append("02#2月份+").append("03#3月份+");
        month.append("04#4月份+").append("05#5月份+").append("06#6月份+");
        month.append("07#7月份+").append("08#8月份+").append("09#9月份+");
        month.append("10#10月份+").append("11#11月份+").append("12#12月份");
        params[0].setSource(month.toString());
        params[0].setValue("01");
        params[0].setShowInAdvanced(true);
        params[0].setInputType(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S);
        
        params[1] = new ParameterBean();
        params[1].setName("start_date");
        params[1].setChName("开始日期");
        params[1].setShowInAdvanced(true);
        // The date parameters get no value, so they start empty, unlike the enumerations, which
        // all have defaults.
        params[1].setInputType(InputTypeConstants.INPUT_TYPE_11_TIME_S);
        
        params[2] = new ParameterBean();
        params[2].setName("end_date");
        params[2].setChName("结束日期");
        params[2].setShowInAdvanced(true);
        params[2].setInputType(InputTypeConstants.INPUT_TYPE_11_TIME_S);
        
        params[3] = new ParameterBean();
        params[3].setName("vou_status");
        params[3].setChName("含未记账");
        params[3].setShowInAdvanced(true);
        String account = "0#不含未记账+1#含未记账";
        params[3].setSource(account);
        params[3].setValue("0");
        params[3].setInputType(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S);
        
        params[4] = new ParameterBean();
        params[4].setName("vou_adjust");
        params[4].setChName("含调整期");
        String adjust ="0#不含调整+1#含调整期";
        params[4].setSource(adjust);
        params[4].setShowInAdvanced(true);
        params[4].setValue("0");
        params[4].setInputType(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S);
        
        params[5] = new ParameterBean();
        params[5].setName("unit");
        params[5].setChName("单位");
        // The numbers before "#" are the stored codes and the Chinese words are their labels; the
        // default "1" picks the first entry.
        String unit="1#元+1000#千元+10000#万元+100000000#亿元";
        params[5].setSource(unit);
        params[5].setValue("1");
        params[5].setShowInAdvanced(true);
        params[5].setInputType(InputTypeConstants.INPUT_TYPE_2_ENUMERATE_S);
        
        params[6] = new ParameterBean();
        params[6].setName("ff");
        params[6].setChName("专项资金");
        // Multi-select with an empty default value, so nothing is selected at first.
        params[6].setSource("FF");
        params[6].setValue("");
        params[6].setShowInAdvanced(true);
        params[6].setInputType(InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S);
        
		return params;
	}
}
