/*
 * Adds string helpers on top of commons-lang StringUtils: capitalizing the first letter, regex
 * removal, operator lookup, blank checks, joining with a connector, and a character whitelist
 * check.
 */
package com.milatec.gl.core.util;

import org.apache.commons.lang.StringUtils;

/**
* StringUtil静态工具类<br>
* 
* StringUtil提供一些有关于String的实用方法。
* 
* 
*/
public class StringUtil extends StringUtils
{
	public static String toUpperCaseFirstLetter(String source_string)
	{
		// The input must be non-null and non-empty, or substring(0, 1) throws.
		String temp = source_string.substring(0, 1);
		String temp1 = source_string.substring(1);
		return new StringBuffer(temp.toUpperCase()).append(temp1).toString();
	}
	/**
	 * 从String中移除特殊字符。
	 * @param src String 源字符串
	 * @param symbol String 特殊字符（按正则表达式匹配）
	 * @return String 新的字符串
	 */
	public static String removeSymBol(String src, String symbol)
	{
		if (src == null)
			return null;
		// symbol is a regular expression, so characters such as "." or "+" must be escaped;
		// removeSymBol("1,234", ",") gives "1234".
		src = src.replaceAll(symbol, "");
		return src;
	}

	/**
	 * 取得字符串中第一个运算符(+、-、*、/)的位置,没有则返回-1
	 * @param expression String
	 * @return int
	 */
	public static int getSymbolIndex(String expression)
	{
		int tempIndex = -1;
		int index = -1;
		tempIndex = expression.indexOf("+");
		// Only the first occurrence of each operator is checked, and the smallest index found so
		// far is kept: for "a-b+c", '+' sets 3, then '-' at 1 replaces it, giving 1.
		if (tempIndex > index)
		{
			index = tempIndex;
		}

		tempIndex = expression.indexOf("-");
		if ((tempIndex > -1 && index > -1 && tempIndex < index) || tempIndex > -1
				&& index == -1)
		{
			index = tempIndex;
		}

		tempIndex = expression.indexOf("*");
		if ((tempIndex > -1 && index > -1 && tempIndex < index) || tempIndex > -1
				&& index == -1)
		{
			index = tempIndex;
		}

		tempIndex = expression.indexOf("/");
		if ((tempIndex > -1 && index > -1 && tempIndex < index) || tempIndex > -1
				&& index == -1)
		{
			index = tempIndex;
		}

		return index;
	}

	/**
	 * 判断字符串是否为空
	 * @param src String
	 * @return boolean
	 */
	public static boolean nullString(String src)
	{
		// The "null" check runs on the untrimmed text, so " null " counts as non-empty while
		// "NULL" counts as empty.
		return (src == null || "".equalsIgnoreCase(src.trim())
				|| "null".equalsIgnoreCase(src));
	}

	/**
	 * 添加字符串
	 * @param left String
	 * @param right String
	 * @param connector String
	 * @return String
	 */
	public static String addString(String left, String right, String connector)
	{
		// With an empty connector the parts are simply concatenated; otherwise an empty side is
		// dropped, so ("a", "", ",") gives "a" and ("a", "b", ",") gives "a,b".
		if (nullString(connector))
		{
			return left + right;
		}

		// 现在连接符是非空的
		if (nullString(left))
		{
			return right;
		}

		if (nullString(right))
		{
			return left;
		}

		return left + connector + right;
	}

	/**
	 * 添加字符串
	 * @param left StringBuffer
	 * @param right String
	 * @param connector String
	 * @return StringBuffer
	 */
	public static StringBuffer addStringBuffer(StringBuffer left, String right,
			String connector)
	{
		StringBuffer result = new StringBuffer();

		// The caller's buffer is appended to and returned when the connector is empty or both
		// sides are non-empty; only an empty left yields a new buffer.
		if (nullString(connector)) { return left.append(right); }

		// 现在连接符是非空的
		if (nullString(left.toString())) { return result.append(right); }

		if (nullString(right)) { return left; }

		return left.append(connector + right);
	}

	/**
	 * 用来检查字符串的合法性
	 * 
	 * @param checkStr
	 *            字符串
	 * @param hintName
	 *            字符串名称
	 * @return 合法时返回空串，否则返回提示信息
	 */
	public static String checkStrValid(String checkStr, String hintName)
	{
		String result = "";
		if (hintName == null || hintName.equalsIgnoreCase(""))
		{
			hintName = "文本";
		}
		if (checkStr == null)
		{
			result = hintName + "为空！";
			return result;
		}
		// 去掉字符串前后的空格

		checkStr = checkStr.trim();
		String charSet =
				"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
				"-/[]()\\“”{}|+_<>";
		for (int i = 0; i < checkStr.length(); i++)
		{
			char strChar = checkStr.charAt(i);

			// A character passes if it lies in 19968–40869, which the inline note treats as
			// Chinese, or if it appears in charSet; a space inside the trimmed text fails, so "a
			// b" reports the space.
			if ((strChar < 19968 || strChar > 40869) // 非汉字

					&& // 非特殊字符

					(charSet.indexOf(String.valueOf(strChar)) == -1))
			{
				result = hintName + "含非法字符：" + strChar;
				break;
			}
		}
		return result;
	}

	public static void main(String arg[])
	{
		String[][] s = new String[][]{{"1", "2"}, {"3", "4"}, {"5", "6"}};

		String[][] s1 = new String[s.length - 1][];

		System.arraycopy(s, 1, s1, 0, (s.length - 1));
		System.out.println("s1=" + s1);
	}
}
