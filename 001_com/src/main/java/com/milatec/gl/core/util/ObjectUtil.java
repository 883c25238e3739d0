/*
 * Two blank checks that treat null and whitespace-only text alike; the Object form tests the
 * value's toString result.
 */
package com.milatec.gl.core.util;

/**
 * 对象工具
 */
public class ObjectUtil {

	/**
	 * 对象是否为空：null，或其文字去掉首尾空白后为空串
	 */
	public static boolean isNull(Object value) {
		return value == null || value.toString().trim().length() == 0;
	}

	/**
	 * 文字是否为空：null，或去掉首尾空白后为空串
	 */
	public static boolean isNull(String value) {
		return value == null || value.trim().length() == 0;
	}
}
