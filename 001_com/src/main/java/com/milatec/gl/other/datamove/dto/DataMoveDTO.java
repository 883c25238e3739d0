/*
 * Carries the settings of one data-move rule: a name, a bill type code, several SQL strings and
 * two pairs of lookup maps. Most members are plain get/set pairs. Raw lookups are supplied through
 * setAsTypeTemp and setAsCoaTemp as a map holding two nested maps under the keys "asMap" and
 * "typeMap". getAsTypeMap and getAsCoaMap join those nested maps by shared key into flat maps on
 * each call.
 */
package com.milatec.gl.other.datamove.dto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataMoveDTO {

    //规则名称
	private String name="";
    //单据类型
    private String billTypeCode="";   
    private String endTasksSql = "";
    private String completeItemSql = "";
    private String completeTasksSql = "";
    private String currentItemSql = "";
    private String currentTaskSql = "";
    private String selSql = "";
    private String vouBillRelation = "";
    public void setVouBillRelation(String vouBillRelation) {
		this.vouBillRelation = vouBillRelation;
	}
	public String getVouBillRelation() {
		 return vouBillRelation;
	}
	public String getVouDetailBillRelation() {
		return vouDetailBillRelation;
	}
	public void setVouDetailBillRelation(String vouDetailBillRelation) {
		this.vouDetailBillRelation = vouDetailBillRelation;
	}
	private String vouDetailBillRelation = "";
	public void setSelSql(String selSql) {
		this.selSql = selSql;
	}
	public String getSelSql() {
		return selSql;
	}
	public void setCurrentItemSql(String currentItemSql) {
		this.currentItemSql = currentItemSql;
	}
	public String getCurrentItemSql() {
		return currentItemSql;
	}
	public void setCurrentTasksSql(String currentTaskSql) {
		this.currentTaskSql = currentTaskSql;
	}
	public String getCurrentTasksSql() {
		return currentTaskSql;
	}
	public void setEndTasksSql(String endTasksSql) {
		this.endTasksSql = endTasksSql;
	}
	public String getEndTasksSql() {
		return endTasksSql;
	}
	public void setCompleteItemSql(String completeItemSql) {
		this.completeItemSql = completeItemSql;
	}  
	
	public String getCompleteItemSql() {
		return completeItemSql;
	}
	public void setCompleteTasksSql(String completeTasksSql) {
		this.completeTasksSql = completeTasksSql;
	}
	public String getCompleteTasksSql() {
		return completeTasksSql;
	}
	
	/**
	 * Flat result filled by getAsTypeMap. Entries are added and never removed, so repeated calls
	 * keep earlier entries and overwrite only equal keys.
	 */
	private Map asTypeMap = new HashMap<String,String>();
	
	/**
	 * Expected to hold "asMap" and "typeMap", each a LinkedHashMap with the same keys; another map
	 * type under those keys fails the casts in getAsTypeMap.
	 */
	private Map asTypeTemp = new LinkedHashMap<String,String>();
	
	private Map asCoaTemp = new LinkedHashMap<String,String>();
	
	public void setAsTypeTemp(Map map){
		asTypeTemp = map;
	}
	public void setAsCoaTemp(Map map){
		asCoaTemp = map;
	}
	
	public Map getAsTypeTemp(){
		return asTypeTemp;
	}
	public Map getAsCoaTemp(){
		return asCoaTemp;
	}
	private Map asCoaMap = new HashMap<String,String>();
	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}
	
	public String getBillTypeCode() {
		billTypeCode="";
		return billTypeCode;
	}
	/**
	 * Pairs values by key: with asMap {k1:"A1"} and typeMap {k1:"T1"}, the entry "A1"->"T1" is
	 * put. typeMap must be present whenever asMap is non-empty, since it is read for every key,
	 * and a key missing from typeMap stores a null value.
	 */
	public Map getAsTypeMap(){
		if(asTypeTemp != null && !asTypeTemp.isEmpty()){
			Map asMap = (LinkedHashMap)asTypeTemp.get("asMap");
			Map typeMap = (LinkedHashMap)asTypeTemp.get("typeMap");
			if(asMap != null && !asMap.isEmpty()){
				Iterator keyIt = asMap.keySet().iterator();
				while(keyIt.hasNext()){
					String key = (String)keyIt.next();
					String asIdVal = (String)asMap.get(key);
					String typeCode = (String)typeMap.get(key);
					asTypeMap.put(asIdVal, typeCode);
				}
			}
		}
		return this.asTypeMap;
	}
	/**
	 * Replaces the map that getAsTypeMap fills and returns, so later joins add into the given map.
	 */
	public void setAsTypeMap(Map asCoaMap){
		this.asTypeMap = asCoaMap;
	}
	
	/**
	 * Does the same join as getAsTypeMap, but reads asCoaTemp and fills asCoaMap.
	 */
	public Map getAsCoaMap(){
		System.out.println("dd");
		if(asCoaTemp!=null&&!asCoaTemp.isEmpty()){
			Map asMap = (LinkedHashMap)asCoaTemp.get("asMap");
			Map typeMap = (LinkedHashMap)asCoaTemp.get("typeMap");
			if(asMap!=null&&!asMap.isEmpty()){
				Iterator keyIt = asMap.keySet().iterator();
				while(keyIt.hasNext()){
					String key = (String)keyIt.next();
					String asIdVal = (String)asMap.get(key);
					String typeCode = (String)typeMap.get(key);
					asCoaMap.put(asIdVal, typeCode);
				}
			}
		}
		return this.asCoaMap;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
