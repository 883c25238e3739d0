/*
 * Parses a user-entered count and accepts only integers from 1 to 10000. Any other input throws an
 * Exception carrying a message for the user.
 */
package com.milatec.gl.accbook.util;

public class CommonAccBookUtil {
	public static int convertIntToString(String num)throws Exception{
		int result = 0;
		try {
			result = Integer.parseInt(num);
		} catch (Exception e) {
			throw new Exception("请输入一个整数!");
		}
		if (result <= 0)
			throw new Exception("请输入大于零的整数！");
		if (result > 10000)
			throw new Exception("请输入小余10000的整数！");
		return result;
	}
}
