/*
 * Carries one data-right row between callers and RightSettingDAO. The string fields start as "",
 * so saveRight's length checks and changeNameToSpace's equals work on values that were never set.
 * They throw only if a setter stores null. is_maker_right starts at 0. clone returns a separate
 * object that can be edited without changing the original.
 */
package com.milatec.gl.configmanage.rightset.dto;

public class RightSettingDTO implements Cloneable {
	private String right_id = "";
	private String user_id = "";
	private String st_id = "";
	private String st_name = "";
	private String role_id = "";
	private String role_name = "";
	/**
	 * saveRight writes maker_right_code and as_right_id, not maker_right or as_right, so these two
	 * fields are never persisted by it.
	 */
	private String maker_right = "";
	private String as_right = "";
	/**
	 * saveRight rejects a value longer than 100 characters and stores "全部" as "".
	 */
	private String ele_right = "";
	/**
	 * Stored as given; saveRight rejects a value longer than 200 characters.
	 */
	private String ele_right_sql = "";
	/**
	 * Bound as its decimal string on insert; getAllDataRight shows 1 as 是 and any other value as
	 * 否.
	 */
	private int is_maker_right ;
	private String as_right_id = "";
	/**
	 * saveRight rejects more than 200 characters and maps "全部" to "".
	 */
	private String maker_right_code = "";
	public void setAs_right_id(String as_right_id) {
		this.as_right_id = as_right_id;
	}
	public String getAs_right_id() {
		return as_right_id;
	}
	public void setMaker_right_code(String maker_right_code) {
		this.maker_right_code = maker_right_code;
	}
	public String getMaker_right_code() {
		return maker_right_code;
	}
	
	public void setEle_right_sql(String ele_right_sql){
		this.ele_right_sql = ele_right_sql;
	}
	public String getEle_right_sql(){
		return ele_right_sql;
	}
	public String getAs_right() {
		return as_right;
	}
	public void setAs_right(String as_right) {
		this.as_right = as_right;
	}
	public String getEle_right() {
		return ele_right;
	}
	public void setEle_right(String ele_right) {
		this.ele_right = ele_right;
	}
	public int getIs_maker_right() {
		return is_maker_right;
	}
	public void setIs_maker_right(int is_maker_right) {
		this.is_maker_right = is_maker_right;
	}
	public String getMaker_right() {
		return maker_right;
	}
	public void setMaker_right(String make_right) {
		maker_right = make_right;
	}
	public String getRole_id() {
		return role_id;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public String getRole_name() {
		return role_name;
	}
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
	public String getSt_id() {
		return st_id;
	}
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
	public String getSt_name() {
		return st_name;
	}
	public void setSt_name(String st_name) {
		this.st_name = st_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getRight_id() {
		return right_id;
	}
	public void setRight_id(String right_id) {
		this.right_id = right_id;
	}
	/**
	 * 克隆
	 */
	public Object clone(){
		RightSettingDTO right = null;
	    try{
	          // super.clone copies every field, including as_right_id and maker_right_code, so the
	          // setter calls below store the same values again. Since the class implements
	          // Cloneable, the catch can only be reached if that changes.
	          right = (RightSettingDTO)super.clone();
	        }catch(CloneNotSupportedException e){
	          throw new InternalError(); 
	        }
	    right.setRight_id(this.getRight_id());
	    right.setAs_right(this.getAs_right());
	    right.setEle_right(this.getEle_right());
	    right.setIs_maker_right(this.getIs_maker_right());
	    right.setMaker_right(this.getMaker_right());
	    right.setRole_id(this.getRole_id());
	    right.setSt_id(this.getSt_id());
	    right.setSt_name(this.getSt_name());
	    right.setUser_id(this.getUser_id());
	    right.setEle_right_sql(this.getEle_right_sql());
	    return right;
	}
}
