/*
 * Reads XMLData fields with lenient defaults. A missing or non-numeric value becomes 0. A missing
 * value or "/" becomes an empty string.
 */
package com.milatec.gl.accbook.util;

import com.milatec.pf.util.XMLData;

import java.util.List;

public class DataTool {
	public static double getDouble(XMLData data, String key) {
		double dData = 0;
		try {
			dData = Double.parseDouble(data.get(key).toString());
		} catch (Exception ex) {

		}
		return dData;
	}

	public static String getString(XMLData data, String key) {
		String sData = "";
		try {
			sData = data.get(key).toString();
			if (sData.equals("/"))
				sData = "";
		} catch (Exception ex) {

		}
		return sData;
	}

	/**
	 * Overwrites value for each element, so the result is the key's value in the last element; a
	 * null or empty list gives "".
	 */
	public static String getValueByKey(List list, String key) {
		String value = "";
		if (list == null || list.size() == 0)
			return "";
		for (int i = 0; i < list.size(); i++) {
			XMLData data = (XMLData) list.get(i);
			value = DataTool.getString(data, key);
		}
		return value;
	}

}
