/*
 * Holds one summary row, with fields named after the gl_summary columns, and is the entity that
 * SummaryDAO's HQL selects as "SummaryDTO a" and that it saves, updates, deletes and loads by
 * s_id. The query filters in SummaryDAO compare st_id, set_year and type with the session's set,
 * year and requested type. The summary type and the year are Integer fields, while the codes and
 * ids are Strings.
 */
package com.milatec.gl.core.util.summary.dto;

/**
 * 摘要值对象实体类
 * 
 *  摘要维护模块实体
 */
public class SummaryDTO {
	/**
	 * 摘要ID 
	 */
	private String s_id;
	/**
	 * 摘要编码
	 */
	private String s_no;
	/**
	 * 摘要内容
	 */
	private String s_content;
	/**
	 * 账套编号
	 */
	private String st_id;
	/**
	 * 会计年度
	 */
	private Integer set_year;
	/**
	 * 借科目ID
	 */
	private String deb_as_id;
	/**
	 * 贷科目ID
	 */ 
	private String cre_as_id;
	
	/**
	 * 摘要类型
	 */
	private Integer type;
	
	public String getS_content() {
		return s_content;
	}
	public void setS_content(String s_content) {
		this.s_content = s_content;
	}
	public String getS_id() {
		return s_id;
	}
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
	public String getS_no() {
		return s_no;
	}
	public void setS_no(String s_no) {
		this.s_no = s_no;
	}
	public Integer getSet_year() {
		return set_year;
	}
	public void setSet_year(Integer set_year) {
		this.set_year = set_year;
	}
	public String getSt_id() {
		return st_id;
	}
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
	public String getCre_as_id() {
		return cre_as_id;
	}
	public void setCre_as_id(String cre_as_id) {
		this.cre_as_id = cre_as_id;
	}
	public String getDeb_as_id() {
		return deb_as_id;
	}
	public void setDeb_as_id(String deb_as_id) {
		this.deb_as_id = deb_as_id;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	
}
