/*
 * Turns amounts into Chinese uppercase money text and into fixed-width per-digit arrays, and
 * formats numbers as strings. The text conversion splits the integer part into four-digit groups,
 * renders each group with its own unit set, joins them from highest to lowest, then adds 角 and 分
 * from the fraction and trims stray 零. The double overload and the array methods first normalize
 * input through formatNumber and rely on its two-decimal output.
 */
package com.milatec.gl.core.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MoneyUtil {
    /**
     * 功能说明：金额转大写
     */
    public static String getCNMoney(double money) {
        // formatNumber rounds to exactly two decimals, so the String overload always gets a
        // two-digit fraction from here.
        String doubleStr = String.valueOf(money);

        return getCNMoney(formatNumber(doubleStr));

    }


    /**
     * 功能说明：金额转大写
     */
    public static String getCNMoney(String amount) {
        if (amount == null) {
            return "";
        }

        if (amount.equals("")) {
            return "";
        }

        StringBuffer sb = new StringBuffer("");
        // 汉字的数字
        final String[] HanDigiStr = new String[]{"零", "壹", "贰", "叁", "肆", "伍",
                "陆", "柒", "捌", "玖"};
        // 个级单位
        final String[] HanDiviStr = new String[]{"圆", "拾", "佰", "仟"};
        // 万级单位
        final String[] HanDiviStr0 = new String[]{"万", "拾", "佰", "仟"};
        // 亿级单位
        final String[] HanDiviStr1 = new String[]{"亿", "拾", "佰", "仟"};
        // 万亿级单位
        final String[] HanDiviStr2 = new String[]{"万", "拾", "佰", "仟"};
        String value = amount;
        // 处理负数
        // 如果负数，添加“负”，且去掉“-”号
        if (value.startsWith("-")) {
            sb = new StringBuffer("负");
            value = value.substring(1);
        }

        // Worked example: "1005.30" splits into integer part "1005" and fraction "30", rendered as
        // 壹仟零伍圆 plus 叁角, giving 壹仟零伍圆叁角.
        int dogIndex = value.indexOf(".");
        String aMoney = "";
        String bMoney = "";
        if (dogIndex >= 0) {
            aMoney = value.substring(0, dogIndex);
            bMoney = value.substring(dogIndex + 1, value.length());
        } else
            aMoney = value;
        // Groups are appended from the highest unit set to the lowest; an all-zero group
        // contributes nothing, so 10000 yields 壹万 and the 圆 is supplied by the check below.
        if (!aMoney.equals("")) {
            StringBuffer[] asb = getSegments(aMoney);
            sb.append(getSegmentMoney(asb[3].toString(), HanDigiStr, HanDiviStr2));
            sb.append(getSegmentMoney(asb[2].toString(), HanDigiStr, HanDiviStr1));
            sb.append(getSegmentMoney(asb[1].toString(), HanDigiStr, HanDiviStr0));
            sb.append(getSegmentMoney(asb[0].toString(), HanDigiStr, HanDiviStr));
        }

        if (!String.valueOf(sb.charAt(sb.length() - 1)).equals("圆")) {
            sb.append("圆");
        }

        if (bMoney.equals("") || bMoney.equals("00")) {
            sb.append("整");
        } else {
            if (bMoney.length() == 1) {
                char jia = bMoney.charAt(0);
                int iJia = Integer.parseInt(String.valueOf(jia));
                if (iJia == 0) {
                    sb.append("整");
                } else {
                    // A zero units digit before the point inserts 零 ahead of the 角, e.g. "10.5"
                    // becomes 壹拾圆零伍角.
                    if (String.valueOf(value.charAt(dogIndex - 1)).equals("0"))
                        sb.append("零");
                    sb.append(HanDigiStr[iJia]);
                    sb.append("角");
                }
            }
            if (bMoney.length() == 2) {
                char jia = bMoney.charAt(0);
                int iJia = Integer.parseInt(String.valueOf(jia));
                // A zero 角 with a non-zero 分 keeps a 零 placeholder, e.g. "3.05" becomes 叁圆零伍分.
                if (iJia == 0) {
                    sb.append("零");
                } else {
                    if (String.valueOf(value.charAt(dogIndex - 1)).equals("0"))
                        sb.append("零");
                    sb.append(HanDigiStr[iJia]);
                    sb.append("角");
                }
                char fen = bMoney.charAt(1);
                int iFen = Integer.parseInt(String.valueOf(fen));
                if (iFen != 0) {
                    sb.append(HanDigiStr[iFen]);
                    sb.append("分");
                }
            }
        }

        // Removes the 零圆 left by a zero integer part, then any leading 零; e.g. "0.5" builds 零圆零伍角
        // and ends as 伍角.
        if (sb.toString().startsWith("零圆")) {
            sb.delete(0, 2);
        }
        while (sb.toString().startsWith("零")) {
            sb = sb.deleteCharAt(0);
        }

        // A zero amount such as "0.00" is reduced to just 整 by the cleanup above and is reported
        // as 零圆.
        if (sb.toString().equals("整")) {
            sb = new StringBuffer("零圆");
        }
        return sb.toString();
    }

    /**
     * Splits integer digits into four-digit groups counted from the right: index 0 holds the
     * lowest four, 1 and 2 the next two, and 3 every digit from the 13th onward; unreached groups
     * stay empty. E.g. "123456" gives "3456", "12", "", "".
     */
    private static StringBuffer[] getSegments(String numStr) {
        StringBuffer[] s = new StringBuffer[4];
        s[0] = new StringBuffer("");
        s[1] = new StringBuffer("");
        s[2] = new StringBuffer("");
        s[3] = new StringBuffer("");
        //反转字符串
        StringBuffer mStr = new StringBuffer(numStr);
        mStr = mStr.reverse();
        for (int i = 0; i < mStr.length(); i++) {
            if (i < 4) {
                s[0].append(mStr.charAt(i));
            }
            if (i >= 4 && i < 8) {
                s[1].append(mStr.charAt(i));
            }
            if (i >= 8 && i < 12) {
                s[2].append(mStr.charAt(i));
            }
            if (i >= 12) {
                s[3].append(mStr.charAt(i));
            }
        }
        s[0] = s[0].reverse();
        s[1] = s[1].reverse();
        s[2] = s[2].reverse();
        s[3] = s[3].reverse();
        return s;
    }

    // 将至多四位的一段数字转为带单位的大写
    private static String getSegmentMoney(String segment, String[] HanDigiStr, String[] HanDiviStr) {
        if (segment == null) {
            return "";
        }

        if (segment.equals("")) {
            return "";
        }
        // Digits are walked from the lowest place; a non-zero digit appends its unit then its
        // digit, and the later reverse turns each pair into digit-then-unit, while each zero digit
        // leaves a 零 to be cleaned up below.
        StringBuffer sbb = new StringBuffer(segment);
        sbb = sbb.reverse();
        char[] x = sbb.toString().toCharArray();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < x.length; i++) {
            int aInt = Integer.parseInt(String.valueOf(x[i]));
            if (aInt != 0) {
                sb.append(HanDiviStr[i]);
                sb.append(HanDigiStr[aInt]);
            } else {
                sb.append("零");
            }
        }
        if (x.length != 4) {
            sb.append("零");
        }

        sb = sb.reverse();
        String sxx = sb.toString();

        while (sxx.startsWith("零")) {
            sxx = sxx.substring(1, sxx.length());
        }

        while (sxx.endsWith("零")) {
            sxx = sxx.substring(0, sxx.length() - 1);
        }

        // Runs of 零 from interior zero digits collapse to one, so "1005" reads 壹仟零伍.
        while (sxx.indexOf("零零") >= 0) {
            sxx = sxx.replaceAll("零零", "零");
        }

        // Adds the group's base unit when the lowest digit was zero and so never emitted it, e.g.
        // "1500" in the 万 group becomes 壹仟伍佰万.
        if (!sxx.endsWith(HanDiviStr[0])) {
            sxx += HanDiviStr[0];
        }

        // A group starting with 0 gets a leading 零 to mark the gap after a higher group, so 10500
        // reads 壹万零伍佰圆.
        if (String.valueOf(segment.charAt(0)).equals("0")) {
            sxx = "零" + sxx;
        }

        // An all-zero group is dropped entirely, so no unit such as 万 appears for it.
        if (segment.equals("0000"))
            sxx = "";
        return sxx;
    }

    /**
     * Returns the digits lowest place first in 11 slots: the decimal point, always three from the
     * end after formatNumber, is removed and the digits reversed, so "1234.56" gives ret[0]="6",
     * ret[1]="5", ret[2]="4" up to ret[5]="1", with ret[6..10] null. Zero returns all nulls; more
     * than 11 digits fills slots 10 down to 4 with a too-large notice and blanks 0 to 3.
     */
    public static String[] getNumWithoutUint(String amount) {
        String[] ret = new String[11];

        String s = formatNumber(new StringBuffer(amount));
        if (s.equals("0.00")) {
            return ret;
        }

        StringBuffer sb = new StringBuffer(s);
        sb.deleteCharAt(s.length() - 3);

        if (sb.length() > 11) {
            ret[10] = "数";
            ret[9] = "据";
            ret[8] = "太";
            ret[7] = "大";
            ret[6] = "不";
            ret[5] = "支";
            ret[4] = "持";
            ret[3] = "";
            ret[2] = "";
            ret[1] = "";
            ret[0] = "";

            return ret;
        }
        System.out.println(sb);
        char[] mm = sb.reverse().toString().toCharArray();
        for (int i = mm.length - 1; i >= 0; i--) {
            ret[i] = String.valueOf(mm[i]);
        }

        return ret;
    }


    /**
     * Same layout as getNumWithoutUint, but every slot starts as 零 and digits become Chinese
     * numerals, so unused high places and a zero amount read 零 instead of null.
     */
    public static String[] getCNNumWithoutUint(String amount) {
        String[] ret = new String[11];
        for (int i = 0; i < 11; i++) {
            ret[i] = "零";
        }
        final String[] HanDigiStr = new String[]{"零", "壹", "贰", "叁", "肆", "伍",
                "陆", "柒", "捌", "玖"};
        String s = formatNumber(new StringBuffer(amount));
        if (s.equals("0.00")) {
            return ret;
        }

        StringBuffer sb = new StringBuffer(s);
        sb.deleteCharAt(s.length() - 3);

        if (sb.length() > 11) {
            ret[10] = "数";
            ret[9] = "据";
            ret[8] = "太";
            ret[7] = "大";
            ret[6] = "不";
            ret[5] = "支";
            ret[4] = "持";
            ret[3] = "";
            ret[2] = "";
            ret[1] = "";
            ret[0] = "";

            return ret;
        }
        System.out.println(sb);
        char[] mm = sb.reverse().toString().toCharArray();
        for (int i = mm.length - 1; i >= 0; i--) {
            int kk = Integer.parseInt(String.valueOf(mm[i]));

            ret[i] = HanDigiStr[kk];
        }

        return ret;
    }

    /**
     * Groups thousands and keeps exactly two decimals using the default locale's number format,
     * e.g. 1234567.891 gives "1,234,567.89" in an English locale.
     */
    public static String formatMoney(Object value) {
        String s = "";
        String pattern = "#,##0.00";
        DecimalFormat nf = (DecimalFormat) NumberFormat.getInstance();
        nf.applyPattern(pattern);
        s = nf.format(NumberUtil.convertObjectToDouble(value));

        return s;
    }

    /**
     * Null or an empty string yields "0.00"; otherwise two decimals without grouping, e.g. 1234.5
     * gives "1234.50".
     */
    public static String formatNumber(Object value) {
        if (value == null) {
            return "0.00";
        }

        if (value.equals("")) {
            return "0.00";
        }

        String s = "";
        String pattern = "###0.00";
        DecimalFormat df = new DecimalFormat(pattern);
        s = df.format(NumberUtil.convertObjectToDouble(value));

        return s;
    }

    /**
     * Groups thousands and keeps up to four decimals, dropping trailing zeros, e.g. 1234.56789
     * gives "1,234.5679" and 12.5 gives "12.5".
     */
    public static String formatNumberForRate(Object value) {
        if (value == null) {
            return "0.00";
        }
        if (value.equals("")) {
            return "0.00";
        }
        String s = "";
        String pattern = "#,##0.####";
        DecimalFormat df = new DecimalFormat(pattern);
        s = df.format(NumberUtil.convertObjectToDouble(value));

        return s;
    }

    /**
     * Manual check: the first amount has twelve digits once its point is removed, so it prints the
     * too-large notice.
     */
    public static void main(String[] args) {
        String[] aaa = MoneyUtil.getNumWithoutUint("1230990678.60");
        for (int i = 0; i < aaa.length; i++) {
            System.out.println(aaa[i]);
        }
        System.out.println("result:" + MoneyUtil.getCNMoney("110099999999.01"));
    }


}
