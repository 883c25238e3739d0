/*
 * Returns an error message when a start/end date or month pair is missing or out of order, and
 * otherwise an empty string.
 */
package com.milatec.gl.core.util.validator;

public class DateValidator {

	public static String isDateValid(String fromDate, String toDate) {
		String msg="";
		if(fromDate ==null || toDate == null)
			return "日期不能为空";
	    // This compares the strings character by character, so the order is only right when both
	    // use the same fixed-width format.
	    int compare =fromDate.compareTo(toDate);
	    if(compare>0)
		  msg="起始日期不能大于结束日期";
	    return msg;
	}
	
	public static String isMonthValid(String fromMon, String toMon) {
		String msg="";
		if(fromMon ==null || toMon == null)
			return "月份不能为空";
	    int compare =fromMon.compareTo(toMon);
	    if(compare>0)
		  msg="起始月份不能大于结束月份";
	    return msg;
	}
}
