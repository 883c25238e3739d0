package com.milatec.gl.core.util;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataTools {
    /**
     * Unboxes toInt, so "null", "" and null all give 0 rather than an exception.
     */
    public static int toint(Object obj) {
        return DataTools.toInt(obj);
    }

    public static double todouble(Object obj) {
        return DataTools.toDouble(obj);
    }

    /**
     * Boxing sends the value through the Object overload, which parses its toString form; 5
     * becomes "5" and then 5.0.
     */
    public static double todouble(int obj) {
        return DataTools.todouble(new Integer(obj));
    }

    public static double todouble(long obj) {
        return DataTools.todouble(new Long(obj));
    }

    public static double todouble(float obj) {
        return DataTools.todouble(new Float(obj));
    }

    /**
     * The boxed Integer resolves to tolong(Object), so the value is parsed back from its decimal
     * text.
     */
    public static long tolong(int obj) {
        return DataTools.tolong(new Integer(obj));
    }

    /**
     * Goes through toBoolean(Object) with an Integer, so only the string checks for "0"/"1" fail
     * and toint decides: 0 gives false, 1 gives true, any other number gives false.
     */
    public static boolean toboolean(int obj) {
        return DataTools.toboolean(new Integer(obj));
    }

    /**
     * Inverse of the numeric boolean rule in toBoolean: true maps to 1, false to 0.
     */
    public static int toint(boolean obj) {
        if (obj == true) return 1;
        return 0;
    }

    public static float tofloat(Object obj) {
        return DataTools.toFloat(obj);
    }

    public static long tolong(Object obj) {
        return DataTools.toLong(obj);
    }

    public static boolean toboolean(Object obj) {
        return DataTools.toBoolean(obj);
    }

    public static String toString(Object obj) {
        // The literal text "null" is folded into the empty result along with null and "", so a
        // value read back from a stringified null is not printed as "null".
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return "";
        return obj.toString();
    }

    public static Integer toInt(Object obj) {
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return new Integer(0);
        // Integer.valueOf accepts only a plain decimal integer, so "1.5", " 12" or "abc" throw
        // NumberFormatException instead of defaulting to 0.
        return Integer.valueOf(obj.toString());
    }

    public static Double toDouble(Object obj) {
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return new Double(0);
        return Double.valueOf(obj.toString());
    }

    /**
     * 防止double转化成字符时出现科学技术法语句
     */
    public static String toStringFormart(Object obj) {
        // Empty input gives the formatted zero "0.00" rather than an empty string, so callers
        // always get a two-decimal number.
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return "0.00";

        // The fixed "0.00" pattern never uses exponent notation, so 1.5E7 prints as "15000000.00"
        // and 0.125 rounds to two places using DecimalFormat's default half-even mode.
        java.text.DecimalFormat nf = new java.text.DecimalFormat("0.00");
        String money = nf.format(Double.parseDouble(obj.toString()));
        return money;
    }

    public static Double toDouble(double obj) {
        // Round-trips through the decimal text of the double, which gives back the same value
        // boxed as a Double.
        return Double.valueOf(String.valueOf(obj));
    }

    public static Float toFloat(Object obj) {
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return new Float(0);
        return Float.valueOf(obj.toString());
    }

    public static Long toLong(Object obj) {
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return new Long(0);
        return Long.valueOf(obj.toString());
    }

    public static Long toLong(long obj) {
        return Long.valueOf(String.valueOf(obj));
    }

    public static Boolean toBoolean(Object obj) {
        // Starts as false, so any text that matches none of the branches below leaves false as the
        // result.
        Boolean returnValue = new Boolean(false);
        if (obj == null || "null".equals(obj) || "".equals(obj))
            return returnValue;
        // The string comparisons run first; only when the value is neither "true" nor "false" does
        // toint parse it, so text such as "yes" throws NumberFormatException.
        if (obj.equals("true"))
            returnValue = new Boolean(true);
        else if (obj.equals("false"))
            returnValue = new Boolean(false);
        else if (obj.equals("0") || toint(obj) == 0)
            returnValue = new Boolean(false);
        else if (obj.equals("1") || toint(obj) == 1)
            returnValue = new Boolean(true);
        return returnValue;
    }

    public static int doubleToInt(double obj) {
        // Boxes then truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return DataTools.toDouble(obj).intValue();
    }

    public static Object formatNull(Object obj) {
        if (null == obj) {
            return "";
        } else if ("null".equals(obj)) {
            return "";
        } else if (obj != null && "".equals(String.valueOf(obj).trim())) {
            return "";
        }
        return obj;
    }

    public static String timeToString(Date date) {
        // A null date means "now", so the method never fails on missing input.
        if (date == null)
            date = new Date(System.currentTimeMillis());
        // HH is the 24-hour field, so 15:04 prints as "15:04" and not "03:04"; a new
        // SimpleDateFormat per call avoids sharing that non-thread-safe class between threads.
        java.text.SimpleDateFormat formatDate = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String strDate = formatDate.format(date);
        return strDate;
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm:ss", produced by timeToString.
     */
    public static String time() {
        // 1 new Date time
        Date now = Calendar.getInstance().getTime();

        // 2 formatted date string
        String strNow = DataTools.timeToString(now);
        return strNow;
    }

    /**
     * 将日期格式化成yyyy-MM-dd字符串
     *
     * @param date 日期，为空时取当前时间
     */
    public static String dateToString(Date date) {
        // Same null-means-now rule as timeToString, but only the date part is kept.
        if (date == null)
            date = new Date(System.currentTimeMillis());
        java.text.SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = formatDate.format(date);
        return strDate;
    }

    /**
     * 取得当前日期字符串
     */
    public static String Now() {
        // 1 new Date time
        Date now = Calendar.getInstance().getTime();

        // 2 formatted date string
        String strNow = DataTools.dateToString(now);
        return strNow;
    }

    /**
     * 将字符串转换成时间格式.
     *
     * @param strDate 字符串
     * @return 时间
     */

    public static Date stringToDate(String strDate) {
        java.text.SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        // A null argument throws NullPointerException here; the split is only a shape check before
        // parsing.
        String[] str = strDate.split("-");
        // 判断是否是格式化字符串

        if (str.length >= 3 && str[0].length() == 4 && str[1].length() == 2
                && str[2].length() == 2) {

            try {

                // SimpleDateFormat is lenient by default, so a well-shaped but impossible date
                // such as "2006-02-30" parses and rolls over to March 2 instead of failing.
                Date newDate = formatDate.parse(strDate);

                return newDate;

            } catch (ParseException e) {

                // Parse errors are printed and swallowed; the caller receives the current time and
                // cannot tell that its input was rejected.
                System.out.println("格式化字符串异常," + e.getMessage());

                Date now = Calendar.getInstance().getTime();

                return now;

            }
        } else {

            // Bad-shape input is treated the same way as a parse failure: a console message and
            // the current time as the result.
            System.out.println("格式化字符串异常，输入的格式化不合法，应为“2006-01-31”");

            Date now = Calendar.getInstance().getTime();
            return now;
        }
    }

    /**
     * 根据月份取得该月的开始日期.
     *
     * @param month 月份
     * @return 开始日期
     */
    public static String getStartDateByMonth(int month)
            throws Exception {
        // Months outside 1..12 skip to the exception at the end; the year comes from
        // Global.getSetYear().
        if (month >= 1 && month <= 12) {
            String strDate = Global.getSetYear() + "-01-01";
            // Months below 10 get a leading zero so the result is always yyyy-MM-dd, e.g. month 3
            // gives "<year>-03-01".
            if (month < 10)
                strDate = Global.getSetYear() + "-0" + String.valueOf(month) + "-" + "01";
            else
                strDate = Global.getSetYear() + "-" + String.valueOf(month) + "-" + "01";

            return strDate;
        }
        throw new Exception("传入的月份[" + month + "]出错");
    }

    /**
     * 取得某月份的结束日期
     *
     * @param month 月份
     */
    public static String getEndDateByMonth(int month)
            throws Exception {
        if (month >= 1 && month <= 12) {
            // The year string is also parsed by toint for the February check, so a non-numeric
            // year throws NumberFormatException there.
            String setYear = Global.getSetYear();
            String strDate = setYear + "-01-31";
            // Months with 31 days; the later month checks only assign the other day counts, and
            // "-01-31" is the starting value, which January overwrites with the same text.
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                    month == 10 || month == 12) {
                if (month < 10)
                    strDate = setYear + "-0" + String.valueOf(month) + "-" + "31";
                if (month >= 10)
                    strDate = setYear + "-" + String.valueOf(month) + "-" + "31";
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (month < 10)
                    strDate = setYear + "-0" + String.valueOf(month) + "-" + "30";
                if (month >= 10)
                    strDate = setYear + "-" + String.valueOf(month) + "-" + "30";
            } else if (month == 2 && DataTools.isLeapYear(DataTools.toint(setYear))) {
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "29";
            } else if (month == 2
                    && !DataTools.isLeapYear(DataTools.toint(setYear))) {
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "28";
            }
            return strDate;
        }
        throw new Exception("传入的月份[" + month + "]出错");
    }

    /**
     * 是否是闰年.
     *
     * @param year 年份
     * @return true 是闰年
     */
    public static boolean isLeapYear(int year)
            throws Exception {
        // Years outside 0..10000 throw; inside that range the result comes from divisibility by 4
        // alone, e.g. 2024 gives true and 2023 false.
        if (year >= 0 && year <= 10000) {
            if (year % 4 == 0)
                return true;
            else
                return false;
        }
        throw new Exception("传入的年度[" + year + "]出错");
    }

    /**
     * 格式化数据转换成字符串，不足长度时左补零
     *
     * @param number 数据
     * @param length 字符串长度
     * @return 格式化后的字符串
     */
    public static String formatNumberToString(int number, int length)
            throws Exception {
        // Counts decimal digits by repeated division, then left-pads with zeros to the requested
        // width; e.g. number 42 with length 5 gives numberBit 2 and "00042".
        String strReturn = "";
        int numberBit = 1;
        int tempNumber = number;
        // Negative numbers never enter the loop, so they count as one digit and the minus sign is
        // kept in front of the padding zeros.
        while (tempNumber >= 10) {
            tempNumber = tempNumber / 10;
            numberBit++;
        }
        // A number wider than the width throws instead of being truncated, e.g. 12345 with length
        // 3.
        if (numberBit > length)
            throw new Exception("数据的位数[" + numberBit + "]大于规定的字符串的位数["
                    + length + "]");
        strReturn = String.valueOf(number);
        for (int i = numberBit; i < length; i++) {
            strReturn = "0" + strReturn;
        }
        return strReturn;
    }

    /**
     * 取代字符串中开头的某几位字符
     *
     * @param aim         目标字符串
     * @param replacement 替代的字符
     * @param number      取代字符的数量
     */
    public static String replaceHeadOfString(String aim,
                                             String replacement, int number) throws Exception {
        // Drops the first number characters and prepends the replacement, whose length may differ
        // from number; e.g. aim "ABCDEF", replacement "X", number 2 gives "XCDEF". A number larger
        // than aim's length throws StringIndexOutOfBoundsException.
        String tempAim = aim.substring(number);
        tempAim = replacement + tempAim;
        return tempAim;
    }

    /**
     * 技术分类相关 重新组织字符串方法
     *
     * @param oldRule 原编码规则
     * @param code    编码
     * @return 按规则3-3-3-3-3-3补零后的编码
     */
    public static String formatStringByRule(String oldRule, String code)
            throws Exception {
        // Re-segments a code written under oldRule so every segment becomes three characters,
        // padding short segments with one or two leading zeros. E.g. oldRule "2-2-3", code
        // "0102003": "01" becomes "001", "02" becomes "002", "003" stays, giving "001002003".
        String newRule = "3-3-3-3-3-3";
        String[] oRule = oldRule.split("-");
        String[] nRule = newRule.split("-");
        String nString = "";
        String oString = code;
        int point = 0;
        // The loop runs until the remaining code is consumed, so a code with more characters than
        // oldRule's segments cover runs past the end of oRule and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; oString.length() > 0; i++) {
            // Only differences of 0, 1 or 2 between the new width 3 and the old segment width are
            // handled; an old width of 4 or 0 reaches the exception.
            if (oRule[i].equals(nRule[i])) {
                nString = nString
                        + oString.substring(0, DataTools.toint(oRule[i]));
            } else if (DataTools.toint(nRule[i]) - DataTools.toint(oRule[i]) == 1) {
                nString = nString
                        + "0"
                        + oString
                        .substring(0, DataTools.toint(oRule[i]));
            } else if (DataTools.toint(nRule[i]) - DataTools.toint(oRule[i]) == 2) {
                nString = nString
                        + "00"
                        + oString
                        .substring(0, DataTools.toint(oRule[i]));
            } else
                throw new Exception("依据规则转换字符串时出现异常");
            // point is the running offset into the original code, so each pass re-slices the
            // remainder from code, not from the shortened oString.
            point = point + DataTools.toint(oRule[i]);
            oString = code.substring(point);
        }
        return nString;
    }

    /**
     * 判断一个字符串是否符合正则表达式规则
     *
     * @param str 字符串
     * @return true 表示符合，false不符合
     */
    public static boolean compile(String str) {

        // The character class allows ASCII letters, digits, underscore, slash, ASCII and
        // full-width parentheses, the CJK range U+4E00 to U+9FA5, square brackets, backslash and
        // hyphen; the star means an empty string also matches.
        Pattern p = Pattern.compile("[A-Za-z0-9_/(/)（）\u4e00-\u9fa5//\\[\\]\\\\//-]*"); // 括号中放正则表达式
        Matcher m = p.matcher(str); // 用括号中的正则表达式去起遍历字符串
        // matches() requires the whole string to fit the class, so one space or dot makes the
        // result false.
        return m.matches();
    }

    /**
     * Same emptiness rule as the converters: null, "" and the text "null"; whitespace-only text is
     * not empty here, unlike formatNull.
     */
    public static boolean isNull(Object obj) {
        if (obj == null)
            return true;
        if ("".equals(obj))
            return true;
        if ("null".equals(obj))
            return true;
        return false;
    }

    public static boolean isNumber(Object obj) {
        if (!isNull(obj))
            return String.valueOf(obj).matches("[\\d]+");
        return false;
    }

    /**
     * 取得某月份的开始日期，context中取得年度
     *
     * @param month 月份
     */
    public static String getStartDateByMonthServer(int month)
            throws Exception {
        if (month >= 1 && month <= 12) {
            // Same construction as getStartDateByMonth, but the year is read from the current
            // session's user context.
            String setYear = SessionUtil.getUserInfoContext().getSetYear();
            String strDate = setYear + "-01-01";
            if (month < 10)
                strDate = setYear + "-0" + String.valueOf(month) + "-"
                        + "01";
            else
                strDate = setYear + "-" + String.valueOf(month) + "-"
                        + "01";

            return strDate;
        }
        throw new Exception("传入的月份[" + month + "]出错");
    }

    /**
     * 取得某月份的结束日期，context中取得年度
     *
     * @param month 月份
     */
    public static String getEndDateByMonthServer(int month)
            throws Exception {
        if (month >= 1 && month <= 12) {
            // Same day-count rules as getEndDateByMonth, with the year taken from the session's
            // user context.
            String setYear = SessionUtil.getUserInfoContext().getSetYear();
            String strDate = setYear + "-01-31";
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                    month == 10 || month == 12) {
                if (month < 10)
                    strDate = setYear + "-0" + String.valueOf(month) + "-" + "31";
                if (month >= 10)
                    strDate = setYear + "-" + String.valueOf(month) + "-" + "31";
            } else if (month == 4
                    || month == 6 || month == 9 || month == 11) {
                if (month < 10)
                    strDate = setYear + "-0" + String.valueOf(month) + "-" + "30";
                if (month >= 10)
                    strDate = setYear + "-" + String.valueOf(month) + "-" + "30";
            } else if ((month == 2)
                    && (DataTools.isLeapYear(DataTools.toint(setYear)) == true )) {
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "29";
            } else if ((month == 2)
                    && (DataTools.isLeapYear(DataTools.toint(setYear)) == false )) {
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "28";
            }

            return strDate;
        }
        throw new Exception("传入的月份[" + month + "]出错");
    }

    /**
     * 取得指定年份某月的开始日期.
     *
     * @param year  年份
     * @param month 月份
     * @return 起始日期
     */
    public static String getStartDateByMonth(int year, int month)
            throws Exception {
        if (month >= 1 && month <= 12) {
            // The year argument is used as given, so a year below 1000 produces fewer than four
            // year digits, e.g. 999 gives "999-01-01".
            String setYear = String.valueOf(year);
            String strDate = setYear + "-01-01";
            if (month < 10)
                strDate = setYear + "-0" + String.valueOf(month) + "-"
                        + "01";
            else
                strDate = setYear + "-" + String.valueOf(month) + "-"
                        + "01";

            return strDate;
        }
        throw new Exception("传入的月份[" + month + "]出错");

    }

    /**
     * 取得指定年份某月的结束日期.
     *
     * @param year  年份
     * @param month 月份
     * @return 结束日期
     */
    public static String getEndDateByMonth(int year, int month)
            throws Exception {
        if (month >= 1 && month <= 12) {
            // The year is converted to text and parsed back by toint for the February leap check,
            // so its range is limited by isLeapYear.
            String setYear = String.valueOf(year);
            String strDate = setYear + "-01-31";
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                    month == 10 || month == 12) {
                if (month < 10)
                    strDate = setYear + "-0" + String.valueOf(month) + "-" + "31";
                if (month >= 10)
                    strDate = setYear + "-" + String.valueOf(month) + "-" + "31";
            } else if (month == 4
                    || month == 6 || month == 9 || month == 11) {
                if (month < 10)
                    strDate = setYear + "-0" + String.valueOf(month) + "-" + "30";
                if (month >= 10)
                    strDate = setYear + "-" + String.valueOf(month) + "-" + "30";
            } else if ((month == 2)
                    && (DataTools.isLeapYear(DataTools.toint(setYear)) == true )) {
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "29";
            } else if ((month == 2)
                    && (DataTools.isLeapYear(DataTools.toint(setYear)) == false )) {
                strDate = setYear + "-0" + String.valueOf(month) + "-" + "28";
            }

            return strDate;
        }
        throw new Exception("传入的月份[" + month + "]出错");
    }

    /**
     * 取得日期的月份属性.
     *
     * @param date 日期字符串，如'2007-01-01'
     * @return 月份
     */
    public static String getMonthFromDate(String date)
            throws Exception {
        // Returns the month without leading zeros, e.g. "2007-03-15" gives "3" because toInt
        // parses "03" and toString drops the zero.
        String month = "1";
        String[] items = date.split("-");
        if (items.length < 3)
            throw new Exception("传入的日期[" + date + "]格式不正确,应为'2007-01-01'");
        // Only a month part longer than four characters or a day part longer than two is rejected,
        // so "2007-3-5" still passes; a non-numeric month throws NumberFormatException from toint.
        if (items[1].length() > 4)
            throw new Exception("传入的日期[" + date + "]格式不正确,应为'2007-01-01'");

        if (items[2].length() > 2)
            throw new Exception("传入的日期[" + date + "]格式不正确,应为'2007-01-01'");
        if (DataTools.toint(items[1]) < 1 || DataTools.toint(items[1]) > 12)
            throw new Exception("传入的日期[" + date + "]格式不正确,应为'2007-01-01'");
        month = DataTools.toInt(items[1]).toString();
        return month;
    }

    /**
     * 从list中取出所需信息，序列成字符串.
     *
     * @param list       List对象
     * @param key        所需的键集合
     * @param beginWords 在每个值前添加的词语
     * @param endWords   在每个值后面添加的词语
     * @return 字符串
     */
    public static String formatFieldsFromList(List list, String[] key,
                                              String beginWords, String endWords) throws Exception {
        // Concatenates formatFieldsFromMap output for every row in order, so each row's trailing
        // comma is kept and the result ends with a comma.
        String fields = "";
        for (int i = 0; i < list.size(); i++) {
            // Each list element must be a Map; any other element throws ClassCastException.
            fields = fields
                    + formatFieldsFromMap((Map) list.get(i), key, beginWords,
                    endWords);
        }

        return fields;
    }

    /**
     * 从map中取出所需信息，序列成字符串.
     *
     * @param map        XMLData map对象
     * @param key        所需的键集合
     * @param beginWords 在每个值前添加的词语
     * @param endWords   在每个值后面添加的词语
     * @return 字符串
     */
    public static String formatFieldsFromMap(Map map, String[] key,
                                             String beginWords, String endWords) throws Exception {
        String fields = "";
        // Null or "null" wrappers become empty so they are not written into the output.
        if (isNull(beginWords))
            beginWords = "";
        if (isNull(endWords))
            endWords = "";
        for (int i = 0; i < key.length; i++) {
            // Each value is wrapped and followed by a comma, e.g. keys {"a","b"} with values 1 and
            // 2 and wrappers "'" and "'" give "'1','2',"; a missing key prints as "null".
            fields = fields + beginWords + map.get(key[i]) + endWords + ",";
        }

        return fields;
    }

    /**
     * 从传入的XMLData中格式化相应的语句
     *
     * @param map        条件键值对
     * @param beginWords 在每个键前添加的词语
     * @param endWords   在每个键后面添加的词语
     * @return 条件语句
     */
    public static String formatWhereCondition(Map map, String beginWords,
                                              String endWords) throws Exception {
        // isAnd marks that one condition has been written, so later conditions are joined with "
        // and ".
        int isAnd = 0;
        String condition = " ";
        // A null map yields "" while a map whose values are all empty yields the single space set
        // above.
        if (map == null)
            return "";
        Object[] key = map.keySet().toArray();
        if (isNull(beginWords))
            beginWords = "";
        if (isNull(endWords))
            endWords = "";
        for (int i = 0; i < key.length; i++) {
            // String.valueOf turns a null value into "null", which isNull treats as empty, so null
            // and "" values are left out of the condition.
            if (!isNull(String.valueOf(map.get(key[i])))) {
                if (isAnd == 1)
                    condition = condition + " and ";
                else {
                    condition = condition + " ";
                    isAnd = 1;
                }
                // The key is wrapped in beginWords/endWords; e.g. {a=1, b=x} with beginWords "t."
                // produces "  t.a =  '1'  and t.b =  'x' ", with clauses in the map's iteration
                // order.
                condition = condition + beginWords + key[i] + endWords + " = ";
                // 转义单引号，避免值破坏语句
                condition = condition + " '" + String.valueOf(map.get(key[i])).replace("'", "''") + "' ";
            }
        }
        return condition;
    }

    /**
     * 将Map转化成List
     */
    public static List transformMapToList(Map map) {
        // Collects the values in keySet order; map.get is called once per key, so a map whose keys
        // map to null contributes null entries.
        List list = new ArrayList();
        int size = map.size();
        Object[] keys = map.keySet().toArray();
        for (int i = 0; i < size; i++) {
            list.add(map.get(keys[i]));
        }
        return list;
    }

    /**
     * Each element must be an XMLData; its entries are copied into a fresh XMLData, so adding or
     * removing keys in the copy leaves the source map unchanged, but entry values are shared.
     */
    public static List cloneList(List list) {
        List result = new ArrayList();
        XMLData data = new XMLData();
        for (int i = 0; i < list.size(); i++) {
            data = new XMLData();
            data.putAll((XMLData) list.get(i));
            result.add(data);
        }
        return result;
    }

    /*
     * 浮点数比较：差值保留两位小数后小于0.01即视为相等
     */
    public static boolean isEquals(double a, double b) {
        // The absolute difference is rounded to two decimals before comparing, e.g. 1.004 vs 1.0
        // gives "0.00" and counts as equal, while 1.006 vs 1.0 gives "0.01" and does not.
        double aa = Math.abs(a - b);

        java.text.DecimalFormat nf = new java.text.DecimalFormat("0.00");
        String m = nf.format(aa);
        if (Double.parseDouble(m) >= 0.01) {
            return false;
        }
        return true;
    }

    /**
     * Formats with any caller-supplied DecimalFormat pattern, e.g. 3.14159 with "0.00" gives
     * "3.14".
     */
    public static String formatNumberToString(double a, String format) {
        java.text.DecimalFormat nf = new java.text.DecimalFormat(format);
        String m = nf.format(a);
        return m;
    }

    public static Double formatNumber(double a, String format) {
        java.text.DecimalFormat nf = new java.text.DecimalFormat(format);
        String m = nf.format(a);
        return DataTools.toDouble(m);
    }

    /**
     * Null and "" become "0.00", but the text "null" is not checked and reaches Double.valueOf.
     */
    public static String formatNumber(Object str) {
        if (str == null)
            return "0.00";
        if (str.equals(""))
            return "0.00";

        String s = "";

        // 使用显示格式
        String pattern = "###0.00";
        DecimalFormat df = new DecimalFormat(pattern);

        s = df.format(Double.valueOf(str.toString()));
        return s;
    }

    /**
     * compare encodes with this charset and decodes with _ToEncode_; both are GBK, so the round
     * trip only changes characters that GBK cannot represent.
     */
    private static String _FromEncode_ = "GBK";
    private static String _ToEncode_ = "GBK";

    /**
     * 得到汉字的首字母
     */
    public static String getPy(String a) {
        // Builds the result one character at a time: characters that compare below the first
        // boundary are copied unchanged, characters inside the boundary range add one lowercase
        // initial, and characters above the upper bound add nothing.
        String result = "";
        for (int i = 0; i < a.length(); i++) {
            String current = a.substring(i, i + 1);
            // 非汉字原样返回
            if (compare(current, "啊") < 0) {
                result += current;
                continue;
            }
            // 汉字取拼音首字母
            if ((compare(current, "啊") >= 0)
                    && (compare(current, "座") <= 0)) {
                // The boundaries are tested from the highest down, so a character gets the letter
                // of the highest boundary it reaches; each boundary is the first character of that
                // initial's block in the order used by compare.
                if (compare(current, "匝") >= 0) {
                    result += "z";
                } else if (compare(current, "压") >= 0) {
                    result += "y";
                } else if (compare(current, "昔") >= 0) {
                    result += "x";
                } else if (compare(current, "挖") >= 0) {
                    result += "w";
                } else if (compare(current, "塌") >= 0) {
                    result += "t";
                } else if (compare(current, "撒") >= 0) {
                    result += "s";
                } else if (compare(current, "然") >= 0) {
                    result += "r";
                } else if (compare(current, "期") >= 0) {
                    result += "q";
                } else if (compare(current, "啪") >= 0) {
                    result += "p";
                } else if (compare(current, "哦") >= 0) {
                    result += "o";
                } else if (compare(current, "拿") >= 0) {
                    result += "n";
                } else if (compare(current, "妈") >= 0) {
                    result += "m";
                } else if (compare(current, "垃") >= 0) {
                    result += "l";
                } else if (compare(current, "喀") >= 0) {
                    result += "k";
                } else if (compare(current, "击") > 0) {
                    result += "j";
                } else if (compare(current, "哈") >= 0) {
                    result += "h";
                } else if (compare(current, "噶") >= 0) {
                    result += "g";
                } else if (compare(current, "发") >= 0) {
                    result += "f";
                } else if (compare(current, "蛾") >= 0) {
                    result += "e";
                } else if (compare(current, "搭") >= 0) {
                    result += "d";
                } else if (compare(current, "擦") >= 0) {
                    result += "c";
                } else if (compare(current, "芭") >= 0) {
                    result += "b";
                } else if (compare(current, "啊") >= 0) {
                    result += "a";
                }
            }
        }
        return result;
    }

    /**
     * 比较中英文通用
     */
    public static int compare(String str1, String str2) {
        int result = 0;
        String m_s1 = null;
        String m_s2 = null;
        try {
            // Re-encoding through the charset fields before comparing; an unsupported charset name
            // makes getBytes throw, and the catch falls back to plain UTF-16 ordering with
            // compareTo.
            m_s1 = new String(str1.getBytes(_FromEncode_), _ToEncode_);
            m_s2 = new String(str2.getBytes(_FromEncode_), _ToEncode_);
        } catch (Exception e) {
            return str1.compareTo(str2);
        }
        // 使用自定义的比较规则
        result = DataTools.chineseCompareTo(m_s1, m_s2);
        return result;
    }

    /**
     * 获取汉字串的第一个汉字的整数
     */
    public static int getCharCode(String s) {
        // Null or empty input returns -1, which chineseCompareTo then multiplies with the other
        // code.
        if (s == null || s.equals(""))
            return -1;
        // Uses the platform default charset and folds up to the first three bytes as
        // value*100+byte, e.g. bytes [65, 66] give 6566. Java bytes are signed, so bytes of 0x80
        // and above add negative amounts.
        byte[] b = s.getBytes();
        int value = 0;
        for (int i = 0; i < b.length && i <= 2; i++) {
            value = value * 100 + b[i];
        }
        return value;
    }

    /**
     * 自已实现多字节语言排序
     */
    public static int chineseCompareTo(String s1, String s2) {
        // Compares character by character using getCharCode and falls back to the length
        // difference when one string is a prefix of the other, e.g. "ab" vs "abc" gives -1.
        int len1 = s1.length();
        int len2 = s2.length();
        int n = Math.min(len1, len2);
        for (int i = 0; i < n; i++) {
            int s1_code = getCharCode(s1.charAt(i) + "");
            int s2_code = getCharCode(s2.charAt(i) + "");
            // A negative product means the two codes have opposite signs; the method then returns
            // the smaller, negative code, which reports s1 as ordered before s2.
            if ((s1_code * s2_code) < 0) {
                return Math.min(s1_code, s2_code);
            } else {
                if (s1_code != s2_code)
                    return (s1_code - s2_code);
            }
        }
        return len1 - len2;
    }
}
