/*
 * Describes one entry of an account-book directory: set, user, name, page count and order number,
 * filled either through setters or the five-argument constructor.
 */
package com.milatec.gl.accbooknew.common.dto;

/**
 * 功能：账簿目录类
 */
public class AccDirectoryDTO {
	/**
	 * 账套
	 */
	private String st_id;
	
	/**
	 * 用户id
	 */
	private String op_user;
	
	/**
	 * 名称
	 */
	private String name;
	
	/**
	 * 页数
	 */
	private int page;
	
	/**
	 * 序号
	 */
	private int orderNo;

	/**
	 * 获得名称。
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置名称。
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 获得用户id。
	 */
	public String getOp_user() {
		return op_user;
	}
	/**
	 * 设置用户id。
	 */
	public void setOp_user(String op_user) {
		this.op_user = op_user;
	}
	/**
	 * 获得页数。
	 */
	public int getPage() {
		return page;
	}
	/**
	 * 设置页数。
	 */
	public void setPage(int page) {
		this.page = page;
	}
	/**
	 * 得到账套。
	 */
	public String getSt_id() {
		return st_id;
	}
	/**
	 * 设置账套。
	 */
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
	/**
	 * 获取顺序号。
	 */
	public int getOrderNo() {
		return orderNo;
	}

	/**
	 * 设置顺序号。
	 */
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}
	
	/**
	 * 无参数构造方法。
	 */
	public AccDirectoryDTO(){
		
	}
	
	/**
	 * Assigns each argument to the matching field with no checks; the no-argument constructor
	 * leaves the strings null and the numbers 0.
	 */
	public AccDirectoryDTO(String i_st_id ,String i_op_user , String i_name , int i_page , int i_orderNo){
		st_id = i_st_id;
		op_user = i_op_user;
		name = i_name;
		page = i_page;
		orderNo = i_orderNo;
	}
	
}
