/*
 * Pads entry line numbers so that their text order matches their numeric order, and sorts string
 * arrays into a new array.
 */
package com.milatec.gl.core.util.mainline;

import java.util.Arrays;

/**
 * 主分录号工具
 */
public class MainUtil {

	/** 主分录号数字部分的位数 */
	private static final int WIDTH = 4;

	/**
	 * 主分录号的数字部分补足前导0(如"3"为"0003")，使按文字排序(如order by main_line)与按数字排序一致。
	 * 不是数字的原样返回。
	 */
	public static String updateMailLine(String mainLine) {
		if (mainLine == null) {
			return null;
		}
		String text = mainLine.trim();
		// Only all-digit input is padded; anything else comes back trimmed, for example " A1 "
		// gives "A1".
		if (!text.matches("\\d+")) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		// Pads up to WIDTH digits: "12" gets two zeros and becomes "0012", while "12345" is
		// already longer and comes back unchanged.
		for (int i = text.length(); i < WIDTH; i++) {
			sb.append('0');
		}
		return sb.append(text).toString();
	}

	/**
	 * 按文字升序排序，返回排好序的新数组(原数组不变)
	 */
	public static String[] sort(String[] strs) {
		if (strs == null) {
			return null;
		}
		String[] result = new String[strs.length];
		System.arraycopy(strs, 0, result, 0, strs.length);
		Arrays.sort(result, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 == null || o2 == null) {
					// Nulls sort first: two nulls are equal, and a null comes before any string.
					return o1 == null ? (o2 == null ? 0 : -1) : 1;
				}
				return ((String) o1).compareTo((String) o2);
			}
		});
		return result;
	}
}
