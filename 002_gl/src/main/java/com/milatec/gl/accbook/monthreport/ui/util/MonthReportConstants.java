/*
 * Holds the constants for the income and expenditure monthly report. The report codes EARN 0, PAY
 * 1 and EP 2 match the positions in the two-entry arrays and in END_TITLE, and the codes in
 * QUERY_RANGE.
 */
package com.milatec.gl.accbook.monthreport.ui.util;

public interface MonthReportConstants {        
    /**
     * 收入类，支出类
     * 收入    0
     * 支出    1
     */
    public final String TYPE = "type";      //报表类型标识
    /**
     * PAY and EARN index TOTAL_NAME and MAP_KEY, so index 1 gives 支出合计. EP has a title only in the
     * three-entry END_TITLE.
     */
    public final int PAY= 1;
    public final int EARN = 0;
    public final int EP = 2;
    
    public final String[] MAP_KEY = {"in_bs_code", "bs_code"};
    
    public final String[] TOTAL_NAME = {"收入合计", "支出合计"};    
    
    public final String MAIN_TITLE = "2007年7月本级地方财政预算";        //主标题
    public final String[] INFO_PARTS = {"年", "月", "本级地方财政预算"};
    public final int INITIAL_COL = 1;
    public final int MONEY_COL = 3;
    public final String MONEY_UNIT = "单位:";      //金额单位

    public final String[] EARN_COLUMN_NAME = {"项目", "数据"};
    public final String[] PAY_COLUMN_NAME = {"项目", "数据"};
    /**
     * Each entry is code#label and entries are separated by '+', the same format as QUERY_RANGE.
     */
    public final String MONTHS = "01#一月+02#二月+03#三月+04#四月+05#五月+06#六月+07#七月+08#八月+09#九月+10#十月+11#十一月+12#十二月";
    public final String[] END_TITLE = {"收入月报","支出月报","收支月报"};
    public final String QUERY_RANGE = "0#收入月报+1#支出月报+2#收支月报";             //查询范围
    public final String QUERY_NAME = "查询条件";
    public final String MONTH_REPORT = "gl.monthReport";                 //传入后台标识
    public final int COLUMN_WIDTH = 220;           //打印时的列宽   
    /**
     * This is a flat key/value list: even positions hold a number as text, and the odd position
     * after each holds its padding string.
     */
    public final String[] BLANK = {"0", "", "2", "", "4", "  ", "6", "    ", "8", "      ", "10", "        "};    //填补空格
}
