/*
 * Builds SQL in and not in conditions from a comma-separated value list. Lists of 1000 or more
 * items are split into chunks so that no parenthesised list holds more than 1000 items.
 * cutTooLongInString does the splitting, and packString joins the chunks.
 */
package com.milatec.gl.core.util.sql;

public class SqlUtil {

	/**
	 * Returns null for null. The chunk count is items/1000 + 1, so 999 items stay whole while 1000
	 * items make two chunks. Cuts are found with indexOf on item texts: 2000 items become chunks
	 * of 999, 1000 and 1.
	 */
	public static String[] cutTooLongInString(String inString) {
		if (inString == null) {
			return null;
		}
		int maxItem = 1000;
		String[] strSplit = inString.split(",");
		int lenth = strSplit.length / maxItem + 1;
		String[] result = new String[lenth];
		if (lenth == 1) {
			result[0] = inString;
		} else {
			String str = null;
			for (int i = 0; i < lenth; i++) {
				if (i == 0) {
					str = inString.substring(0, inString.indexOf(","
							+ strSplit[maxItem - 1]));
				} else if (i == lenth - 1) {
					str = inString
							.substring(inString.indexOf(strSplit[maxItem * i - 1]));
				} else {
					str = inString.substring(inString
							.indexOf(strSplit[maxItem * i - 1] + ","), inString
							.indexOf(","
									+ strSplit[maxItem * (i + 1) - 1]));
				}
				result[i] = str;
			}
		}
		return result;
	}

	public static String packInString(String inString, String fieldName) {
		return packString(inString, " in (", fieldName, "or");
	}

	public static String packNotInString(String notInString, String fieldName) {
		return packString(notInString, " not in (", fieldName, "and");
	}

	/**
	 * A value is in the whole list if it is in any chunk, hence or; for not in it must be absent
	 * from every chunk, hence and. string must not be null, since str.length is read at once.
	 */
	private static String packString(String string, String inOrNotIn,
			String fieldName, String link) {
		String[] str = cutTooLongInString(string);
		StringBuffer result = new StringBuffer(fieldName + inOrNotIn);
		// With one chunk the result is field in (list). With several it is (field in (c0) or field
		// in (c1)), and the outer parentheses keep the or grouped inside a larger where clause.
		if (str.length == 1) {
			result.append(string + ")");
		} else {
			result = new StringBuffer(" (" + fieldName);
			for (int i = 0; i < str.length; i++) {
				if (i < str.length - 1) {
					result.append(inOrNotIn + str[i] + ") " + link + " "
							+ fieldName);
				} else {
					result.append(inOrNotIn + str[i] + ")) ");
				}
			}
		}
		return result.toString();
	}

	/**
	 * Prints the results for 999, 1000 and 1998 quoted numbers, covering the one-chunk and
	 * two-chunk cases.
	 */
	public static void main(String[] args) {
		String s = "";
		for (int i = 0; i < 999; i++) {
			s += "'" + (i + 1) + "',";
		}
		s = s.substring(0, s.length() - 1);
		String[] result = cutTooLongInString(s);
		System.out.println("result[0]=" + result[0] + "packInString="
				+ packInString(s, "voucher_id"));
		s = "";
		for (int i = 0; i < 1000; i++) {
			s += "'" + (i + 1) + "',";
		}
		s = s.substring(0, s.length() - 1);
		result = cutTooLongInString(s);
		System.out.println("result[0]=" + result[0] + " and result[1]="
				+ result[1]);
		s = "";
		for (int i = 0; i < 1998; i++) {
			s += "'" + (i + 1) + "',";
		}
		s = s.substring(0, s.length() - 1);
		result = cutTooLongInString(s);
		System.out.println("packNotInString="
				+ packNotInString(s, "voucher_id"));
		System.out.println("result[0]=" + result[0] + " and result[1]="
				+ result[1]);
	}
}
