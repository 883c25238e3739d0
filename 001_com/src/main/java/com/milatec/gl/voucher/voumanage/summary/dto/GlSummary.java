/*
 * Holds one summary record with properties named after the gl_summary columns, the same keys
 * listed as constants in IVoucherSummary. It is a plain holder of getters and setters with no
 * logic.
 */
package com.milatec.gl.voucher.voumanage.summary.dto;

public class GlSummary {

	private String s_id;
	private String s_no;
	private String s_content;
	private String st_id;

	/**
	 * Set year is numeric here, unlike the text form kept in VoucherSummaryDTO.
	 */
	private Integer set_year;
	private String deb_as_id;
	private String cre_as_id;
	private Integer type;
	
	/**
	 * The constructor is private, so code outside this class cannot create instances with new.
	 */
	private GlSummary()
	{
		
	}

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
