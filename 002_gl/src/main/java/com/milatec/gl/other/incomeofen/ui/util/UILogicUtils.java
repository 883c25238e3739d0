/*
 * Sorts bill records held as XMLData by their status field "is_end" and their print field
 * "is_print". getMapByFlags builds a two-level map: the outer keys are status codes plus "2" for
 * every status, and the inner keys are print flags plus "-1" for every print flag. getListByKeys
 * reads one list back out of that map. getListByFlag filters a flat list by a single status
 * instead.
 */
package com.milatec.gl.other.incomeofen.ui.util;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UILogicUtils {
	
	/**
	 * 录入状态
	 */
	public static final String STATUS_INPUT = "-1";

	/**
	 * 待确认状态
	 */
	public static final String STATUS_WAIT_CONFIRM = "0";

	/**
	 * 已确认
	 */
	public static final String STATUS_CONFIRM = "1";
	
	/**
	 * 根据票据的状态，返回其所对应的集合
	 * @param list
	 * @param isEnd
	 * @return List
	 */
	
	public static List getListByFlag(List list, String isEnd) {
		// Null or empty input gives null rather than an empty list, so callers must check for
		// null.
		if (list == null || list.isEmpty()) {
			return null;
		}
		List datas = new ArrayList();
		XMLData data = null;
		int size = list.size();
		for(int i = 0; i < size; i ++) {
			data = (XMLData) list.get(i);
			if (data.get("is_end").toString().equals(isEnd)) {
				// Adds the record's clone rather than the record itself.
				datas.add(data.clone());
			}
		}
		return datas;
	}
	
	public static List getListByKeys(Map rootMap, String isEnd, String isPrint) {
		if (null == rootMap || rootMap.isEmpty()) {
			return null;
		}
		// Each step returns null as soon as a level is missing, so a status or print flag that
		// never occurred gives null rather than an empty list.
		if (null == rootMap.get(isEnd) || ((Map) rootMap.get(isEnd)).isEmpty()) {
			return null;
		}
		if (null == ((Map) rootMap.get(isEnd)).get(isPrint)) {
			return null;
		}
		return (List) ((Map)rootMap.get(isEnd)).get(isPrint);
	}
	
	public static Map getMapByFlags(List list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		XMLData data = null;
		int size = list.size();
		Map map = new HashMap();
		for (int i = 0; i < size; i ++) {
			data = (XMLData) list.get(i);
			// Only the three status codes are grouped, and a record whose "is_end" is any other
			// value or missing is skipped. For example, a bill with is_end "0" and is_print "1"
			// lands in root["2"]["-1"], root["2"]["1"], root["0"]["-1"] and root["0"]["1"].
			if (String.valueOf(STATUS_INPUT).equals(data.get("is_end"))) {
				getMapByTypeFlag(map, data, (String)data.get("is_end"), (String) data.get("is_print"));
			} else if(String.valueOf(STATUS_WAIT_CONFIRM).equals(data.get("is_end"))) {
				getMapByTypeFlag(map, data, (String)data.get("is_end"), (String) data.get("is_print"));
			} else if(String.valueOf(STATUS_CONFIRM).equals(data.get("is_end"))) {
				getMapByTypeFlag(map, data, (String) data.get("is_end"), (String) data.get("is_print"));
			}
		}
		return map;
	}
	
	/**
	 * 将票据同时放入汇总分组（键 "2"）和其状态分组中
	 */
	
	private static void getMapByTypeFlag(Map rootMap, XMLData bill, String isEnd, String isPrint) {
		if (null == rootMap || null == bill) {
			return;
		}
		Map typeMap = null;
		if (null == rootMap.get(String.valueOf(2))) {
			typeMap = new HashMap();
		} else {
			typeMap = (Map) rootMap.get(String.valueOf(2));
		}
		getMapByPrintFlag(typeMap, bill, isPrint);
		// The put is needed when typeMap was just created, and it is harmless otherwise.
		rootMap.put(String.valueOf(2), typeMap);
		if (null == rootMap.get(isEnd)) {
			typeMap = new HashMap();
		} else {
			typeMap = (Map) rootMap.get(isEnd);
		}
		getMapByPrintFlag(typeMap, bill, isPrint);
		rootMap.put(isEnd, typeMap);
	}
	
	/**
	 * 将票据同时放入全部分组（键 "-1"）和其打印标志分组中
	 */
	
	private static void getMapByPrintFlag(Map typeMap, XMLData bill, String isPrint) {
		if (null == typeMap || null == bill) {
			return;
		}
		List list = null;
		// The "-1" key is an inner key, separate from the outer status key "-1" that STATUS_INPUT
		// uses.
		if (null == typeMap.get(String.valueOf(-1))) {
			list = new ArrayList();
		} else {
			list = (List) typeMap.get(String.valueOf(-1));
		}
		list.add(bill);
		typeMap.put(String.valueOf(-1), list);
		if (null == typeMap.get(isPrint)) {
			list = new ArrayList();
		} else {
			list = (List) typeMap.get(isPrint);
		}
		list.add(bill);
		typeMap.put(isPrint, list);
	}
}
