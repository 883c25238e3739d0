/*
 * Carries the same summary data as SummaryDTO under camel-case names, a plain bean with getters
 * and setters and no logic. Unlike SummaryDTO, it keeps the fiscal year as a String and has no
 * type field. Note that the credit id field is declared before the debit id field here, the
 * reverse of SummaryDTO's order.
 */
package com.milatec.gl.core.util.summary.dto;

/**
 * 摘要值对象实体类
 * 
 *  摘要维护模块实体
 */
public class VoucherSummaryDTO {
	/**
	 * 摘要ID 
	 */
	private String summaryId;
	/**
	 * 摘要编码
	 */
	private String summaryNumber;
	/**
	 * 摘要内容
	 */
	private String summaryContent;
	/**
	 * 账套编号
	 */
	private String stId;
	/**
	 * 会计年度
	 */
	private String setYear;
	/**
	 * 贷科目ID
	 */ 
	private String creAsId;
	/**
	 * 借科目ID
	 */
	private String debAsId;
	
	public String getStId() {
		return stId;
	}
	public void setStId(String stId) {
		this.stId = stId;
	}
	public String getSetYear() {
		return setYear;
	}
	public void setSetYear(String setYear) {
		this.setYear = setYear;
	}
	public String getSummaryContent() {
		return summaryContent;
	}
	public void setSummaryContent(String summaryContent) {
		this.summaryContent = summaryContent;
	}
	public String getSummaryId() {
		return summaryId;
	}
	public void setSummaryId(String summaryId) {
		this.summaryId = summaryId;
	}
	public String getSummaryNumber() {
		return summaryNumber;
	}
	public void setSummaryNumber(String summaryNumber) {
		this.summaryNumber = summaryNumber;
	}
	public String getCreAsId() {
		return creAsId;
	}
	public void setCreAsId(String creAsId) {
		this.creAsId = creAsId;
	}
	public String getDebAsId() {
		return debAsId;
	}
	public void setDebAsId(String debAsId) {
		this.debAsId = debAsId;
	}
	
}
