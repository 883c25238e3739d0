/*
 * Extends the report function contract with a money-handler getter, plus shared string keys, flag
 * values and a separator used by the functions attached to report cells.
 */
package com.milatec.gl.accbooknew.selfdefine.function.ibs;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;

public interface IGLFunction extends IFunction {
    public static final String SPLIT = "#";

    public static final String PERIOD = "period";
    public static final String ST_ID = "st_id";

    public static final String ST = "ST";

    public static final String VOU_HOLD = "vouhold";
    /**
     * This is a SQL expression, not a key. It takes two characters from position 6 of vou_date,
     * which is the month when the date is written as yyyy-MM-dd.
     */
    public static final String PERIODMONTH = "substr(vou_date,6,2)";
    public static final String VOU_STATUS = "vou_status";
    public static final String VOU_ADJUST = "vou_adjust";

    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

    public static final String MONTH_SELECT="month_select";
    public static final String DATE_SELECT="date_select";
    
    /**
     * Flags are held as the strings "1" and "0", so they must be compared as strings, not as
     * booleans.
     */
    public final static String YES = "1";
    public final static String NO = "0";

	//单位名称
	public static final String UNIT = "unit";
	
	public static final String FF = "ff";
    
    IMoney getIMoney();
}
