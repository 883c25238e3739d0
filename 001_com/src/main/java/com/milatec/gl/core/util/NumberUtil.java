/*
 * Most converters go through the private parse, which turns anything unusable into null, and each
 * then picks its own fallback for that case (0, -1, null or the value unchanged). Rounding works
 * on BigDecimal with half-up, so decimal text rounds as written, not as a binary double. The regex
 * checks, sorting and arithmetic helpers stand alone and share no state.
 */
package com.milatec.gl.core.util;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 数字工具：把界面、查询结果里的数值(文字、数字对象)宽松地转换成数字(空值、非数字按0)，
 * 按位数保留小数，金额按单位换算，排序和四则运算。
 */
public class NumberUtil {

	/**
	 * 文字转成BigDecimal：去掉空白和千分位逗号；空值或非数字为null
	 */
	private static BigDecimal parse(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (value instanceof Number) {
			// NaN and infinity have no BigDecimal form and count as not a number; other numbers go
			// through toString, so a Double 0.1 becomes exactly 0.1.
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return null;
			}
			return new BigDecimal(value.toString());
		}
		// Only commas are removed, so "1,234.50" parses to 1234.50, while text like "12abc" or "1
		// 000" stays unparsable and yields null.
		String text = value.toString().trim().replaceAll(",", "");
		if (text.length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 对象转成double，空值或非数字为0
	 */
	public static double convertObjectToDouble(Object value) {
		BigDecimal number = parse(value);
		return number == null ? 0 : number.doubleValue();
	}

	/**
	 * 对象转成int(小数部分舍去)，空值或非数字为0
	 */
	public static int convertObjectToInt(Object value) {
		BigDecimal number = parse(value);
		// intValue drops the fraction toward zero: "-2.7" gives -2 and "3.9" gives 3.
		return number == null ? 0 : number.intValue();
	}

	/**
	 * 文字转成int(小数部分舍去)，空值或非数字为-1
	 */
	public static int convertStringToInt(String value) {
		BigDecimal number = parse(value);
		return number == null ? -1 : number.intValue();
	}

	/**
	 * 文字转成double，空值或非数字为0
	 */
	public static double toDouble(String value) {
		return convertObjectToDouble(value);
	}

	/**
	 * 文字转成int，空值或非数字为0
	 */
	public static int toInt(String value) {
		return convertObjectToInt(value);
	}

	/**
	 * 文字转成Integer，空值或非整数为null
	 */
	public static Integer createInteger(String value) {
		BigDecimal number = parse(value);
		if (number == null) {
			return null;
		}
		try {
			// intValueExact rejects any fraction or overflow, so "12" and "12.0" give 12 but
			// "12.5" gives null.
			return new Integer(number.intValueExact());
		} catch (ArithmeticException e) {
			return null;
		}
	}

	/**
	 * 是否为数字(可带负号、小数点)
	 */
	public static boolean isNumber(String value) {
		if (value == null) {
			return false;
		}
		String text = value.trim();
		// Plain decimal only: "-3.5" and "+7" match, but "1,000", ".5", "5." and "1e3" do not.
		return text.length() > 0 && text.matches("[-+]?\\d+(\\.\\d+)?");
	}

	/**
	 * 把一组文字转成正整数，按原顺序；有一个不是正整数时返回null
	 */
	public static int[] isNumbers(String[] values) {
		if (values == null || values.length == 0) {
			return null;
		}
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			String text = values[i] == null ? "" : values[i].trim();
			// Digits only, so signs and decimals fail at once; text too long for an int fails in
			// parseInt, and "0" fails the positive check below.
			if (!text.matches("\\d+")) {
				return null;
			}
			try {
				result[i] = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				return null;
			}
			if (result[i] <= 0) {
				return null;
			}
		}
		return result;
	}

	/**
	 * 按从小到大排序(就地)
	 */
	public static void sortNum(int[] nums) {
		if (nums != null) {
			Arrays.sort(nums);
		}
	}

	/**
	 * 四舍五入保留flag位小数
	 */
	public static double getNumberByFlag(String value, int flag) {
		BigDecimal number = parse(value);
		if (number == null) {
			return 0;
		}
		// "2.345" with flag 2 gives 2.35 and "-2.345" gives -2.35, since half-up rounds away from
		// zero; a negative flag rounds to tens, hundreds and so on.
		return number.setScale(flag, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入保留flag位小数，返回文字(如"12.30")；空值或非数字为0
	 */
	public static String holdNumberByFlag(String value, int flag) {
		BigDecimal number = parse(value);
		if (number == null) {
			number = new BigDecimal(0);
		}
		return number.setScale(flag, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 金额按金额单位换算：money / unit(如单位"10000"即万元)。单位为空、非数字或0时金额不变
	 */
	public static String calculateMoney(String money, String unit) {
		double value = convertObjectToDouble(money);
		double divisor = convertObjectToDouble(unit);
		// "12345" with unit "10000" gives 1.2345; the result is Double.toString text, so "100"
		// with no unit comes back as "100.0".
		if (divisor != 0) {
			value = value / divisor;
		}
		return String.valueOf(value);
	}

	/**
	 * 两个数按运算符(+、-、*、/)计算；除数为0时结果为0，其它运算符时返回第一个数
	 */
	public static double countNumber(double a, double b, String operator) {
		String op = operator == null ? "" : operator.trim();
		if (op.startsWith("+")) {
			return a + b;
		}
		if (op.startsWith("-")) {
			return a - b;
		}
		if (op.startsWith("*")) {
			return a * b;
		}
		if (op.startsWith("/")) {
			return b == 0 ? 0 : a / b;
		}
		return a;
	}

	/**
	 * 按列的类型还原数值：列为数字类型时把值转成该类型(空值、非数字为0)；其它类型时值不变，
	 * 空值为""。结果不为null。
	 */
	public static Object suitNumber(Object value, Class clazz) {
		if (clazz != null && Number.class.isAssignableFrom(clazz)) {
			if (value != null && clazz.isInstance(value)) {
				return value;
			}
			BigDecimal number = parse(value);
			if (number == null) {
				number = new BigDecimal(0);
			}
			if (clazz == Integer.class) {
				return new Integer(number.intValue());
			}
			if (clazz == Long.class) {
				return new Long(number.longValue());
			}
			if (clazz == Float.class) {
				return new Float(number.floatValue());
			}
			if (clazz == Short.class) {
				return new Short(number.shortValue());
			}
			if (clazz == BigDecimal.class) {
				return number;
			}
			return new Double(number.doubleValue());
		}
		return value == null ? "" : value;
	}

	/**
	 * 数字还原成最合适的类型：没有小数部分的为Integer(超出时为Long)，如12.0为12；有小数部分的为
	 * Double，如12.50为12.5。不是数字对象的值不变
	 */
	public static Object suitNumber(Object value) {
		if (!(value instanceof Number)) {
			return value;
		}
		BigDecimal number = parse(value);
		if (number == null) {
			return value;
		}
		// Zero is tested separately so 0.00 counts as whole; otherwise trailing zeros are stripped
		// first, so 1200 (scale -2 after stripping) and 12.0 count as whole while 12.50 keeps
		// scale 1.
		if (number.signum() == 0 || number.stripTrailingZeros().scale() <= 0) {
			long l = number.longValue();
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
				return new Integer((int) l);
			}
			return new Long(l);
		}
		return new Double(number.doubleValue());
	}
}
