/*
 * Converts between date strings and Date values, and builds accounting period boundaries as
 * yyyy-MM-dd strings. Parsing goes through formatDate(String), which picks a pattern by the
 * separators it finds. The String overloads of the year, month and day getters delegate to it and
 * then read fields from a Calendar. Month start and end dates are built by string concatenation
 * with zero padding. The year comes either from Global.getSetYear() or from the session's user
 * info context. Each call creates its own SimpleDateFormat, so no formatter state is shared
 * between calls.
 */
package com.milatec.gl.core.util;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.DateUtils;

/**
 * 日期转换工具类
 * 基本概念:
 * (1) 字符串,类似2006-01-31的字符串
 * (2) 时间:日期+时分秒
 * (3) 日期:只有年月日
 */
public class DateUtil  extends DateUtils {

    /**
	 * 获取当前日期
	 * @return String  yyMMddhhmmss
	 */
	public static String getCurDate(){
		Date date = new Date(System.currentTimeMillis());
		// hh is the 12-hour clock field with no AM/PM marker, so 13:05 and 01:05 both give 0105 in
		// the time digits; yy keeps only the last two digits of the year.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyMMddhhmmss");
		String strDate = formatDate.format(date);
		return strDate;
	}

    /**
     * 把字符串类型的日期转换为Date类型
     * @param strDate String  格式yyyy-MM-dd
     * @return Date
     */
    public static Date stringToDate(String strDate) {
        // The formatter is lenient by default, so a value such as 2006-13-01 passes the length
        // check and rolls over to 2007-01-01 instead of failing.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        String[] str = strDate.split("-");
        // The input must split on '-' into at least three parts, and the length of each part is
        // checked before parsing; 2006-1-31 fails because its month has one digit.
        if (str[0].length() != 4 || str[1].length() != 2 || str[2].length() != 2){
        	System.out.println("格式化字符串异常，输入的格式化不合法，应为“2006-01-31”");
        	// On a bad layout, and again on a ParseException, the method does not throw; it prints
        	// to standard output and returns the current date and time.
        	Date now = Calendar.getInstance().getTime();
        	return now;
        }
        try{
        	Date newDate = formatDate.parse(strDate);
        	return newDate;
        }catch (ParseException e){
        	System.out.println("格式化字符串异常," + e.getMessage());
        	Date now = Calendar.getInstance().getTime();
        	return now;
        }
    }
    
    /**
     * 将日期 转化成默认格式 YYYY-MM-DD
     * @param date 
     * @return String 格式 YYYY-MM-DD
     */
    public static String dateToString(Date date){
    	// A null date is replaced by the current time, so the result is never null.
    	if (date == null){
    		date = new Date(System.currentTimeMillis());
    	}
    	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    	String strDate = formatDate.format(date);
		return strDate;
    }
    
    /**
     * 将日期 转化成长日期格式 yyyy-MM-dd hh:mm:ss
     * @param date 
     * @return String 格式 yyyy-MM-dd hh:mm:ss
     */
    public static String formatDateToLongString(Date date){
    	// hh is the 12-hour field, so a time of 15:00:00 formats as 03:00:00.
    	return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(date);
    }

    /**
     * 把字符串解析为日期,支持 dd/MM/yyyy 和 yyyy-MM-dd 两种格式,可带时分秒
     * @param date
     * @return 无法识别格式时返回null
     */
    public static Date formatDate(String date) throws ParseException{
        if(date == null){
            return null;
        }
        // The slash test comes first, so any string containing '/' is read day-first, as in
        // 31/01/2006; a colon anywhere switches to the pattern with hh:mm:ss.
        if(date.indexOf("/") != -1){
            if(date.indexOf(":") == -1){
                return new SimpleDateFormat("dd/MM/yyyy").parse(date);
            }
            return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss").parse(date);
        }
        // Dash-separated strings are read year-first, as in 2006-01-31 or 2006-01-31 10:20:30.
        if(date.indexOf("-") != -1){
            if(date.indexOf(":") == -1){
                return new SimpleDateFormat("yyyy-MM-dd").parse(date);
            }
            return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date);
        }
        // A string with neither separator is not parsed and yields null, which callers such as
        // getDayOfTheMonth(String) pass on.
        return null;
    }

    /**
     * 根据月份得到该月第一天的日期
     * @param month
     * @return
     */
    public static String getStartDateByMonth(int month){
        // Months outside 1–12 keep this default, January 1st of the set year; month 3 gives
        // <year>-03-01 and month 11 gives <year>-11-01.
        String strDate = Global.getSetYear() + "-01-01";
        if(month >= 1 && month <= 12){
            if(month < 10){
                strDate =  Global.getSetYear() + "-0" + String.valueOf(month) + "-"
                        + "01";
            }else {
                strDate =  Global.getSetYear() + "-" + String.valueOf(month) + "-"
                        + "01";
            }
        }
        return strDate;
    }

    /**
     * 把通用格式日期转化为会计标准日期
     * @param date
     * @return
     */
    public static String formatStandardDate(String date){
        // Pads a dash-separated date to a two-digit month and day, so 2008-1-5 becomes 2008-01-05;
        // a year shorter than four characters is replaced by 2008.
        String[] tempDate = date.split("-");
        if(tempDate.length != 3){
            // Input that does not split into exactly three parts returns 20080101, which has no
            // dashes, unlike the padded result.
            return "20080101";
        }
        if(tempDate[0].length() < 4){
            tempDate[0] = "2008";
        }
        if(tempDate[1].length() < 2){
            tempDate[1] = "0" + tempDate[1];
        }
        if(tempDate[2].length() < 2){
            tempDate[2] = "0" + tempDate[2];
        }
        return tempDate[0] + "-" + tempDate[1] + "-" + tempDate[2];
    }

    /**
     * 根据年份，月份得到该月第一天的日期
     * @param year
     * @param month
     * @return
     */
    public static String getStartDateByYearAndMonth(int year, int month) throws Exception{
        // Unlike getStartDateByMonth, an out-of-range month throws instead of falling back to
        // January; year 2008 with month 7 gives 2008-07-01.
        if(month >= 1 && month <= 12){
            String setYear = String.valueOf(year);
            String strDate = setYear + "-01-01";
            if(month < 10){
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "01";
            }else {
                strDate = setYear + "-" + String.valueOf(month) + "-" + "01";
            }
            return strDate;
        }
        else
            throw new Exception("传入的月份["+month+"]出错");
    }

    /**
     * 根据月份得到该月第一天的日期
     * 从服务器端服务上下文信息中获取年度
     * @param month
     * @return
     */
    public static String getStartDateByMonthServer(int month) throws Exception{
        if(month >= 1 && month <= 12){
            // The year string is read from SessionUtil's user info context rather than from
            // Global, and it is used as is, without padding.
            String setYear = SessionUtil.getUserInfoContext().getSetYear();
            String strDate = setYear + "-01-01";
            if(month < 10){
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "01";
            }else {
                strDate = setYear + "-" + String.valueOf(month) + "-" + "01";
            }
            return strDate;
        }
        else
            throw new Exception("传入的月份["+month+"]出错");
    }

    /**
     * 根据月份得到该月最后一天的日期
     * @param month
     * @return
     */
    public static String getEndDateByMonth(int month){
        return getEndDate(Global.getSetYear(), month);
    }

    /**
     * 根据年度和月份得到该月最后一天的日期
     * @param setYear
     * @param month
     * @return
     */
    private static String getEndDate(String setYear, int month){
        // Months outside 1–12 return January 31st of the given year. For a valid month exactly one
        // of the three blocks below assigns the result: 31-day months, 30-day months, or February.
        String strDate = setYear + "-01-31";
        if(month < 1 || month > 12){
            return strDate;
        }
        //1,3,5,7,8,10,12为31天
        if ( month == 1 || month == 3  || month == 5
             || month == 7 || month == 8 || month == 10  || month == 12 ){
            if(month < 10){
                strDate =  setYear + "-0" + String.valueOf(month) + "-" + "31";
            }
            if(month >= 10){
                strDate =  setYear + "-" + String.valueOf(month) + "-" + "31";
            }
        }
        if(month == 4 || month == 6 || month == 9 || month == 11){
                // For April, June and September the unpadded string is overwritten by the padded
                // one, so month 4 gives <year>-04-30 while month 11 keeps <year>-11-30.
                strDate =  setYear + "-" + String.valueOf(month) + "-" + "30";
            if(month < 10){
                strDate =  setYear + "-0" + String.valueOf(month) + "-" + "30";
            }
        }
        // February follows isLeapYear on the year converted with DataTools.toint: 2000 gives
        // 2000-02-29 because it divides by 400, and 1900 gives 1900-02-28 because it divides by
        // 100 but not by 400.
        if(month == 2 && isLeapYear(DataTools.toint(setYear))){
            strDate =  setYear + "-0" + String.valueOf(month) + "-" + "29";
        }else if(month == 2 && !isLeapYear(DataTools.toint(setYear))){
            strDate =  setYear + "-0" + String.valueOf(month) + "-" + "28";
        }
        return strDate;
    }

    /**
     * 根据月份得到该月最后一天的日期
     * 从服务器端服务上下文信息中获取年度
     * @param month
     * @return
     */
    public static String getEndDateByMonthServer(int month) throws Exception{
        return getEndDate(SessionUtil.getUserInfoContext().getSetYear(), month);
    }

    /**
     * 是否闰年
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year){
        // Years outside 0–10000 are reported as not leap, regardless of the Gregorian rule below.
        if (year < 0 || year > 10000){
            return false;
        }
        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 取得当前日期
     * @return
     */
    public static String getNow(){
    	Date now = Calendar.getInstance().getTime();
    	String strNow = DateUtil.dateToString(now);
    	return strNow;
    }

    /**
     * 得到日期中的月份
     * @param date
     * @return
     */
    public static String getMonthOfTheDate(Date date){
        Calendar c = null;
        int mon = 0;
        if(date != null){
        	c = Calendar.getInstance();
            c.setTime(date);
            // Calendar.MONTH is zero-based, hence the +1; the result is padded to two digits, so
            // March gives 03.
            mon = c.get(Calendar.MONTH)+1;
	        if(mon < 10)
	            return "0"+String.valueOf(mon);
	        else
	            return String.valueOf(mon);
        } else {
        	return null;
        }
        
    }
    
    /**
     * 得到日期中的上个月月份
     * @param date
     * @return
     */
    public static String getLastMonthOfTheDate(Date date){
        Calendar c = null;
        int mon = 0;
        if(date != null){
        	c = Calendar.getInstance();
            c.setTime(date);
            mon = c.get(Calendar.MONTH)+1;
            // January is not decremented and returns 01, and the year never changes, so February
            // gives 01 and January also gives 01.
            if(mon > 1 ){
            	mon = mon -1;
            }
	        if(mon < 10)
	            return "0"+String.valueOf(mon);
	        else
	            return String.valueOf(mon);
        }else
        	return null;
    }

    /**
     * 得到日期中的年份
     * @param date
     * @return
     */
    public static String getYearOfTheDate(Date date){
    	// A null date returns the default 2000 rather than null, unlike the other Date-based
    	// getters here.
    	String year = "2000";
        try{
        	Calendar c = null;
        	if(date != null){
        		c = Calendar.getInstance();
	            c.setTime(date);
	            year = String.valueOf(c.get(Calendar.YEAR));
        	}
            return year;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return year;
    }
    
    /**
     * 得到日期中的日
     * @param date
     * @return
     */
    public static String getDayOfTheMonth(String date) throws ParseException{
        // formatDate returns null for a string with neither '/' nor '-', and the Date overload
        // then returns null too.
        return getDayOfTheMonth(formatDate(date));
    }
    
    public static String getDayOfTheMonth(Date date) throws ParseException{
    	Calendar c = null;
    	int da = 0;
    	if(date != null){
    		c = Calendar.getInstance();
    		c.setTime(date);
    		da = c.get(Calendar.DAY_OF_MONTH);
        if(da < 10)
            return "0"+String.valueOf(da);
        else
            return String.valueOf(da);
		}else {
			return null;
		}
    }

    /**
     * 得到日期中的月份
     * @param date
     * @return
     */
    public static String getMonthOfTheDate(String date) throws ParseException{
        Calendar c = null;
        if(date != null){
        	c = Calendar.getInstance();
            // Unlike the Date overload, this month is not zero-padded, so 2006-03-15 gives 3, not
            // 03.
            c.setTime(formatDate(date));
            return String.valueOf(c.get(Calendar.MONTH)+1);
        }else {
        	return null;
        }
    }

    /**
     * 得到日期中的年份
     * @param date
     * @return
     */
    public static String getYearOfTheDate(String date){
        // Any failure, including a ParseException from formatDate, is printed and turns into a
        // null result.
        try{
        	Calendar c = null;
        	if(date == null){
        		return null;
        	}
            c = Calendar.getInstance();
            c.setTime(formatDate(date));
            return String.valueOf(c.get(Calendar.YEAR));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 得到日期中的年月日
     * @param date
     * @return
     */
    public static String[] getYearAndMonthAndDay(String date) throws ParseException{
        return getYearAndMonthAndDay(formatDate(date));
    }
    
    public static String[] getYearAndMonthAndDay(Date date) throws ParseException{
        // The slots hold the year, a two-digit month and a two-digit day; for a null date the
        // array is still returned with all three slots null.
        String[] result = new String[3];
        Calendar c = null;
        int mon = 0;
        int day = 0;
        if(date != null){
        	c = Calendar.getInstance();
        	c.setTime(date);
            result[0] = String.valueOf(c.get(Calendar.YEAR));
            mon = c.get(Calendar.MONTH)+1;
            day = c.get(Calendar.DAY_OF_MONTH);
	        if(mon < 10)
	              result[1] =  "0"+String.valueOf(mon);
	        else result[1] = String.valueOf(mon);
	        
	        if(day < 10)
	            result[2] = "0"+String.valueOf(day);
	        else
	            result[2] = String.valueOf(day);
        }
        return result;
    }

    /**
     * 返回特殊日期格式，例如 2004年08月27日
     * @param date
     * @return
     */
    public static String getSpecialChineseDate(String date){
        try{
            // The separator is empty, so 2004-08-27 becomes 2004年08月27日. The input goes through
            // formatDate, so 27/08/2004 gives the same result.
            String space = "";
            String[] str = getYearAndMonthAndDay(date);
            StringBuffer result = new StringBuffer();
            result.append(str[0] + space);
            result.append("年" + space);
            result.append(str[1] + space);
            result.append("月" + space);
            result.append(str[2] + space);
            result.append("日");
            return result.toString();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断两个日期的大小，第一个日期大于或等于第二个日期，返回true
     * @param date 第一个日期
     * @param otherDate 第二个日期
     * @return true 第一个日期大于或等于第二个日期
     *         false 第一个日期小于第二个日期
     */

    public static boolean isEqualOrBigThanOther(String date, String otherDate)
    {
        // compareTo returns zero or a positive value when date sorts at or after otherDate. This
        // is a plain string comparison, so it follows date order only when both strings share the
        // same zero-padded layout.
        if (date.compareTo(otherDate) > -1){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * 根据日期中的月份，返回格式如以下所示：
     * 09 --> 9月
     * 12 --> 12月
     * @param month
     * @return
     */
    public static String getChineseMonth(String month){
        if(month == null) return "";

        // Only a zero in the first position is removed: 09 gives 9月, while 10 keeps its zero and
        // gives 10月.
        int index = month.indexOf("0");
        if(index == 0)
            month = month.substring(index + 1);

        return month + "月";
    }

    public static String getMonth(String date){
    	if(date == null)
    		return null;
    	// Reads characters 5–6 of a yyyy-MM-dd string, so the input needs at least seven
    	// characters; 2007-01-15 gives 1.
    	date = date.substring(5,7);
    	/*去掉月份开头的0*/
    	if(0 == date.indexOf("0")){
    		date = date.substring(1);
    	}
    	return date;
    }
    
    public static String getDay(String date){
    	if(date == null)
    		return null;
    	// Characters 8–9 hold the day, so the input needs at least ten characters; 2007-01-05
    	// gives 5 and 2007-01-25 gives 25.
    	date = date.substring(8,10);
    	/*去掉日开头的0*/
    	if(0 == date.indexOf("0")){
    		date = date.substring(1);
    	}
    	return date;
    }

    /**
     * 从 2007-01-01 格式的Date里面提取月份
     * @param date
     * @return
     * @throws Exception
     */
    public static String getMonthFromDate(String date) throws Exception{
        String month = "1";
        String[] items = date.split("-");
        if(items.length < 3) {
            throw new Exception("传入的日期["+date+"]格式不正确,应为'2007-01-01'");
        }
        // The month part may have up to four characters and the day part up to two; the month must
        // also convert to a value in 1–12, or the same exception is thrown.
        if(items[1].length() > 4) {
            throw new Exception("传入的日期["+date+"]格式不正确,应为'2007-01-01'");
        }
        if(items[2].length() > 2) {
            throw new Exception("传入的日期["+date+"]格式不正确,应为'2007-01-01'");
        }
        if(DataTools.toint(items[1]) < 1 || DataTools.toint(items[1]) > 12)
            throw new Exception("传入的日期["+date+"]格式不正确,应为'2007-01-01'");
        month = DataTools.toInt(items[1]).toString();

        return month;
    }

    /**
     * 判断起始日期和结束日期是否合法,起始日期不能大于结束日期
     * @param fromDate
     * @param toDate
     * @return
     */
    public static String isDateValid(String fromDate, String toDate){
        if(fromDate == null || toDate == null) {
            return "日期不能为空";
        }
        // Both arguments are compared as strings, so they need the same zero-padded layout;
        // 2008-9-01 sorts after 2008-10-01. An empty string means the range is accepted.
        if(fromDate.compareTo(toDate) > 0){
            return "起始日期不能大于结束日期";
        }
        return "";
    }

    /**
     * 判断起始月和结束月是否合法,起始月不能大于结束月
     * @param fromMon
     * @param toMon
     * @return
     */
    public static String isMonthValid(String fromMon, String toMon){
        if(fromMon == null || toMon == null) {
            return "月份不能为空";
        }
        // Months are compared as strings too, so 9 sorts after 10 unless both are padded, as
        // formatMonth does.
        if(fromMon.compareTo(toMon) > 0){
            return "起始月份不能大于结束月份";
        }
        return "";
    }

    /**
     * 根据条件年度、期间(传入根据期间，返回期间库期间起至)
     * @param conYear
     * @param conMonth 月
     * @param conStage 期间
     * @return
     */
    public static String getConDatePeriod(int conYear,String conMonth, int conStage){
    	// Stage 1 spans days 01–10, stage 2 spans 11–20 and stage 3 spans 21 to month end; any
    	// other stage spans the whole month. conMonth is inserted as given, so its padding carries
    	// into both dates.
    	String startDate = conYear+"-"+conMonth+"-01";
    	if(conStage==2)
    		startDate = conYear+"-"+conMonth+"-11";
    	else if(conStage==3)
    		startDate = conYear+"-"+conMonth+"-21";
    	// For 2008, 02 and stage 3 the result is 2008-02-21~2008-02-29. A month outside 1–12 makes
    	// getMonthEndDay return an empty day.
    	String endDate = conYear+"-"+conMonth+"-"+getMonthEndDay(conYear,NumberUtil.convertStringToInt(conMonth));
    	if(conStage==1)
    		endDate = conYear+"-"+conMonth+"-10";
    	else if(conStage==2)
    		endDate = conYear+"-"+conMonth+"-20";
    	return startDate+"~"+endDate;
    }
    
    /**
     * 根据传入的年度、月份,计算当月的天数(月末)
     * @param year
     * @param month
     * @return
     */
    public static String getMonthEndDay(int year,int month){
        // Returns the day count as a string; a month outside 1–12 matches no branch and returns an
        // empty string. The February test repeats the Gregorian rule without isLeapYear's range
        // check.
        String endDay="";
        //1,3,5,7,8,10,12为31天
        if ( month == 1 || month == 3  || month == 5
             || month == 7 || month == 8 || month == 10  || month == 12 ){
        	endDay="31";
        }
        else if(month == 4 || month == 6 || month == 9 || month == 11){
        	endDay="30";
        }
        else if(month == 2 && ((year%4==0 && year%100 !=0) || (year%400==0))){
        	endDay="29";
        }else if(month == 2 && ((year%4!=0 || year%100==0) && year%400 !=0)){
        	endDay="28";
        }
        return endDay;
    }
    
    /**
     * 从输入的日期获取当月的第几周
     * @param value
     * @return
     */
    public static String getWeek(String value){
    	String result="";
    	
    	if (value == null || "".equalsIgnoreCase(value))
		{
			return result;
		}
		String[] valueArray = value.split("-");
		if (valueArray.length < 3)
		{
			return result;
		}
		
    	Calendar cal = GregorianCalendar.getInstance();
    	// The parts are parsed with Integer.parseInt, so a non-numeric part throws
    	// NumberFormatException. The month is made zero-based, and the time of day is kept from
    	// the current time.
    	cal.set(Integer.parseInt(valueArray[0]),Integer.parseInt(valueArray[1])-1,Integer.parseInt(valueArray[2]));
		// WEEK_OF_MONTH depends on the default locale's first day of the week and minimal days in
		// the first week, so the same date can give different week numbers under different
		// locales.
		int valueCal = cal.get(Calendar.WEEK_OF_MONTH);
		result = valueArray[0] + "-" +valueArray[1] + "-" + valueCal;
    	return result;
    }

    /**
     * 从日期判断得到旬
     * @param value
     * @return
     */
    public static String getTenDay(String value){
    	
    	String tenDay = "";
    	if (value == null || "".equalsIgnoreCase(value))
		{
			return tenDay;
		}
		String[] tempDate = value.split("-");
		if(tempDate.length < 3)
            return tenDay;
	
		String year = value.split("-")[0];
		String month = value.split("-")[1];
		int day = Integer.parseInt(value.split("-")[2]);
		// Days 1–10, 11–20 and 21–31 map to ten-day periods 1, 2 and 3, so 2008-05-15 gives
		// 2008-05-2; a day outside 1–31 returns an empty string.
		if(day > 0 && day < 11){
			tenDay = year + "-" + month + "-" + "1";
		} else if(day > 10 && day < 21){
			tenDay = year + "-" + month + "-" + "2";
		} else if(day > 20 && day < 32){
			tenDay = year + "-" + month + "-" + "3";
		}
		
		return tenDay;    	
    }
    
    /**
     * 如果月份小于10，在月份前面补0
     * @param month
     * @return
     */
    public static String formatMonth(int month){
    	// Only values below 10 are padded: 3 gives 03, and 12 stays 12.
    	if(month < 10){
    		return "0"+month;
    	}
    	return String.valueOf(month);
    }
    
    
}
