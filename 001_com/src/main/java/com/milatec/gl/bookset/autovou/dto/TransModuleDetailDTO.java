/*
 * Holds one detail line of a transfer module as plain fields with getters and setters, and
 * TransModuleDetailDAO.insertTransModuleDetailDTODAO passes it to Hibernate saveOrUpdate. Most
 * fields share the names of the GL_TRANS_MODULE_DETAIL columns that TransModuleDAO writes, and
 * module_id links the line to its header.
 */
package com.milatec.gl.bookset.autovou.dto;

public class TransModuleDetailDTO {

	private String module_detail_id;
	private String module_id;
	private String st_id;
	private int    set_year;
	/**
	 * The detail queries sort by this column, so it sets the order of lines within a module; as an
	 * int it defaults to 0.
	 */
	private int    line;
	private String summary;
	private String from_as_id;
	private String from_as_code;
	private String from_filter;
	/**
	 * from_filter_chinese, ratio and manual_set have no column in the detail insert that
	 * TransModuleDAO builds.
	 */
	private String from_filter_chinese;
	private String to_as_id;
	private String to_as_code;
	private String ratio;
	/**
	 * This starts as an empty string, while the other String fields start as null.
	 */
	private String manual_set = "";
	
	public String getFrom_filter_chinese() {
		return from_filter_chinese;
	}
	public void setFrom_filter_chinese(String from_filter_chinese) {
		this.from_filter_chinese = from_filter_chinese;
	}
	public String getManual_set() {
		return manual_set;
	}
	public void setManual_set(String manual_set) {
		this.manual_set = manual_set;
	}
	
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	
	
	public String getFrom_as_id() {
		return from_as_id;
	}
	public void setFrom_as_id(String from_as_id) {
		this.from_as_id = from_as_id;
	}
	public String getFrom_filter() {
		return from_filter;
	}
	public void setFrom_filter(String from_filter) {
		this.from_filter = from_filter;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public String getModule_detail_id() {
		return module_detail_id;
	}
	public void setModule_detail_id(String module_detail_id) {
		this.module_detail_id = module_detail_id;
	}
	public String getModule_id() {
		return module_id;
	}
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
	public int getSet_year() {
		return set_year;
	}
	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
	public String getSt_id() {
		return st_id;
	}
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getTo_as_id() {
		return to_as_id;
	}
	public void setTo_as_id(String to_as_id) {
		this.to_as_id = to_as_id;
	}
	public String getFrom_as_code() {
		return from_as_code;
	}
	public void setFrom_as_code(String from_as_code) {
		this.from_as_code = from_as_code;
	}
	public String getTo_as_code() {
		return to_as_code;
	}
	public void setTo_as_code(String to_as_code) {
		this.to_as_code = to_as_code;
	}
	
	
	
}
