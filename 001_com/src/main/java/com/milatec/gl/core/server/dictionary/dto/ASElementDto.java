/*
 * Carries one accounting-subject element. To CommonElementDto's tree and code fields it adds the
 * debit or credit direction, the linked common subject, the subject type, foreign-currency and
 * unit fields, custom auxiliary items and the balance table name. Apart from fator and bal_table,
 * every field starts with a non-null default.
 */
package com.milatec.gl.core.server.dictionary.dto;

import java.util.List;

public class ASElementDto extends CommonElementDto {
	
	private int isDebit = 0;                //标识入库是借项还是贷项
	private String coa_id = "";
	private String subject_type = "";
	private String foreign_mon = "";
	private String unit_num = "";
	/**
	 * Starts as null rather than an empty list, so getFator returns null until setFator is called.
	 */
	private List fator = null; 
	private int is_spread = 0;
	/**
	 * Has no initializer, so unlike the other String fields it stays null until set.
	 */
	private String bal_table;         //余额表名
	
	public String getForeign_mon() {
		return foreign_mon;
	}

	public void setForeign_mon(String foreign_mon) {
		this.foreign_mon = foreign_mon;
	}

	public String getUnit_num() {
		return unit_num;
	}

	public void setUnit_num(String unit_num) {
		this.unit_num = unit_num;
	}

	/**
	 * 设置入库时借贷方向
	 */
	public void setIsDebit(int isDebit) {
		this.isDebit = isDebit;
	}
	
	/**
	 * 入库时借贷方向
	 */
	public int getIsDebit(){
		return this.isDebit;
	}

	/**
	 * 设置会计科目类型
	 */
	public void setSubject_type(String subject_type) {
		this.subject_type = subject_type;
	}

	/**
	 * @return Returns the subject_type.
	 */
	public String getSubject_type() {
		return subject_type;
	}

	/**
	 * 设置会计科目关联的公共科目
	 */
	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public String getCoa_id() {
		return coa_id;
	}
	
	/**
	 * 设置会计科目是否允许录入数量和外币
	 */
	public void setIs_spread(int is_spread) {
		this.is_spread = is_spread;
	}

	public int getIs_spread() {
		return is_spread;
	}
	/**
	 * 获取会计科目关联的自定义辅助项
	 */
	public List getFator() {
		return fator;
	}
	public void setFator(List fator) {
		this.fator = fator;
	}

	/**
	 * @return Returns the bal_table.
	 */
	public String getBal_table() {
		return bal_table;
	}

	/**
	 * @param bal_table The bal_table to set.
	 */
	public void setBal_table(String bal_table) {
		this.bal_table = bal_table;
	}
}
