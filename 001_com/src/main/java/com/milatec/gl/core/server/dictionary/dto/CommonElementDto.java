/*
 * Holds one dictionary element as a tree node: identity, name, year, level and leaf flags,
 * per-level codes chr_code1 to chr_code5, a parent link and a child list. getCode maps a level
 * number to its code field, and getCodeByLevel uses it to fall back to the nearest filled code at
 * a lower level. Each of the other element DTOs extends this class with its own fields.
 */
package com.milatec.gl.core.server.dictionary.dto;

import java.util.ArrayList;
import java.util.List;

public class CommonElementDto{
		
	private String set_year = ""; 
	private String chr_id = ""; 
	private String chr_code = ""; 
	private String chr_name = ""; 
	private int level_num = 0; 
	private int is_leaf = 0;
	/**
	 * Defaults to 1, unlike the other int flags, which start at 0.
	 */
	private int enabled = 1; 
	private String chr_code1 = ""; 
	private String chr_code2 = ""; 
	private String chr_code3 = ""; 
	private String chr_code4 = "";
	private String chr_code5 = "";
	private String parent_id = ""; 
	private CommonElementDto parent = null; 
	/**
	 * getChildset returns this same list, so adding to the returned list changes this node's
	 * children.
	 */
	private List childset = new ArrayList(); 
	private String ele_name = ""; 
	private String ele_code = "";
	
	/** 设置要素的年度 */
	public void setSet_year(String set_year) {
		this.set_year = set_year;
	}
	/**获取要素的年度*/
	public String getSet_year() {
		return set_year;
	}
	/**设置要素的id*/
	public void setChr_id(String chr_id) {
		this.chr_id = chr_id;
	}
	/**获取要素的id*/
	public String getChr_id() {
		return chr_id;
	}
	/**设置要素的编码*/
	public void setChr_code(String chr_code) {
		this.chr_code = chr_code;
	}
	/**获取要素的编码*/
	public String getChr_code() {
		return chr_code;
	}
	/**设置要素的名称*/
	public void setChr_name(String chr_name) {
		this.chr_name = chr_name;
	}
	/**获取要素的名称*/
	public String getChr_name() {
		return chr_name;
	}
	/**设置要素的级次*/
	public void setLevel_num(int level_num) {
		this.level_num = level_num;
	}
	/**获取要素的级次*/
	public int getLevel_num() {
		return level_num;
	}
	/**设置要素是否为叶子节点*/
	public void setIs_leaf(int is_leaf) {
		this.is_leaf = is_leaf;
	}
	/**获取要素是否为叶子节点*/
	public int getIs_leaf() {
		return is_leaf;
	}
	/**设置要素是否有效*/
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	/**获取要素是否有效*/
	public int getEnabled() {
		return enabled;
	}
	/**设置一级子编码*/
	public void setChr_code1(String chr_code1) {
		this.chr_code1 = chr_code1;
	}
	/**获取一级子编码*/
	public String getChr_code1() {
		return chr_code1;
	}
	public void setChr_code2(String chr_code2) {
		this.chr_code2 = chr_code2;
	}
	public String getChr_code2() {
		return chr_code2;
	}
	public void setChr_code3(String chr_code3) {
		this.chr_code3 = chr_code3;
	}
	public String getChr_code3() {
		return chr_code3;
	}
	public void setChr_code4(String chr_code4) {
		this.chr_code4 = chr_code4;
	}
	public String getChr_code4() {
		return chr_code4;
	}
	public void setChr_code5(String chr_code5) {
		this.chr_code5 = chr_code5;
	}
	public String getChr_code5() {
		return chr_code5;
	}
	
	/** 取指定级次的编码，1到5级以外返回完整编码 */
	public String getCode(int level){
		String code = "";
		switch(level){
			case 1:
				code = this.chr_code1;
				break;
			case 2:
				code = this.chr_code2;
				break;
			case 3:	
				code = this.chr_code3;
				break;
			case 4:
				code = this.chr_code4;
				break;
			case 5:
				code = this.chr_code5;
				break;
			default:
				// Reached for 0, negatives and anything above 5; e.g. getCode(6) returns chr_code.
				code = this.chr_code;
		}
		return code;
	}
	
	/** 从指定级次向上找第一个非空的编码，都为空时返回该级次的编码 */
	public String getCodeByLevel(int level){
		for(int i = level; i > 0; i--){
			// null, the empty string and the text "null" in any letter case all count as empty.
			// E.g. chr_code3="" and chr_code2="0101" make getCodeByLevel(3) return "0101". A level
			// above 5 first sees chr_code through getCode's default case.
			if(this.getCode(i) != null && !this.getCode(i).equals("") && !this.getCode(i).equalsIgnoreCase("null")){
				return this.getCode(i);
			}
		}
		
		// Reached when every level from level down to 1 is empty, or when level is below 1; the
		// result may itself be null, empty or "null".
		return this.getCode(level);
	}
	
	/**设置父节点的ID*/
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	/**获取父节点的ID*/
	public String getParent_id() {
		return parent_id;
	}
	/**设置父节点*/
	public void setParent(CommonElementDto parent) {
		// Only stores the reference; it does not add this node to the parent's childset, so both
		// links have to be set separately.
		this.parent = parent;
	}
	/**获取父节点*/
	public CommonElementDto getParent() {
		return parent;
	}
	/**设置子节点*/
	public void setChildset(List childset) {
		this.childset = childset;
	}
	/**获取子节点*/
	public List getChildset() {
		return childset;
	}
	/**
	 * @param ele_name The ele_name to set.
	 */
	public void setEle_name(String ele_name) {
		this.ele_name = ele_name;
	}
	/**
	 * @return Returns the ele_name.
	 */
	public String getEle_name() {
		return ele_name;
	}
	/**
	 * @param ele_code The ele_code to set.
	 */
	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}
	/**
	 * @return Returns the ele_code.
	 */
	public String getEle_code() {
		return ele_code;
	}
	
}
