/*
 * Formats numbers with DecimalFormat patterns and normalises yyyy-MM-dd date strings; the methods
 * are static and share no state.
 */
package com.milatec.gl.core.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {
	

	/**
	 * 根据格式格式化数字，例如格式为#,###,###,###.00，的字符串
	 * 
	 * @param str
	 *            Object
	 * @param pattern
	 *            格式,为空时使用###0.00
	 * @return String
	 */
	public static String formatNumber(Object str, String pattern) {
		// Null or an empty string gives 0.00, whatever pattern is passed.
		if (str == null)
			return "0.00";
		if (str.equals(""))
			return "0.00";
		String s = "";
		if (null == pattern || "".equals(pattern))
			pattern = "###0.00";

		// The instance comes from the default locale, so grouping and decimal symbols follow it;
		// under an English locale, pattern #,###.00 turns 1234.5 into 1,234.50.
		DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
		nf.applyPattern(pattern);

		// str.toString() must parse as a double, or NumberFormatException is thrown.
		s = nf.format(new Double(str.toString()));

		return s;

	}
	
    /**
     * 将日期转成yyyy-MM-dd格式输出
     * @param date
     * @param format
     * @return
     * @throws ParseException
     */
    public static String formatDate(String date, String format) throws ParseException{
        String strDate;
        if (DataTools.isNull(date))
            return null;
        try{
            // Parsing and then reformatting with yyyy-MM-dd pads the fields, so 2008-1-5 becomes
            // 2008-01-05.
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
            Date time = formatDate.parse(date);
            strDate = formatDate.format(time);
        }catch (ParseException ex){
            // The original message is replaced by a fixed one with error offset 0.
            throw new ParseException("日期格式不正确！",0);
        }

        return strDate;
    }

    /**
     * 根据指定的格式，格式化数字
     * @param data
     * @param format
     * @return
     * @throws Exception
     */   
    public static String commonFormatNumber(Object data, String format) throws Exception{
    	String str = null;
    	try{
	        if (!ObjectUtil.isNull(data)) {
	            DecimalFormat df = new DecimalFormat(format);
	            str = df.format(Double.valueOf(data.toString()));
	        }
    	}catch(Exception ex){
    		// Any failure, from a bad pattern or a non-numeric value, becomes an Exception with a
    		// fixed message; data that ObjectUtil.isNull accepts returns null.
    		throw new Exception("数字格式不正确");
    	}
        return str;
    }

}
