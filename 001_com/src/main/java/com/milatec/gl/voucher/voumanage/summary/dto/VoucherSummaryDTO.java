/*
 * Carries a voucher summary between callers and the summary DAO, which copies it field by field
 * into a SummaryDTO when saving or updating.
 */
package com.milatec.gl.voucher.voumanage.summary.dto;

/**
 * There is no type field, because the DAO always writes type 1 itself.
 */
public class VoucherSummaryDTO
{
	
	


	/**
	 * Used as the key when a summary is deleted.
	 */
	private String summaryId;

	private String summaryNumber;

	private String summaryContent;

	private String stId ;
	/**
	 * Kept as text; the DAO converts it to an int when writing.
	 */
	private String setYear;
	private String debAsId;
	private String creAsId;
	
	
	
	public String getStId()
	{
		return stId;
	}


	public void setStId(String stId)
	{
		this.stId = stId;
	}


	public String getSetYear()
	{
		return setYear;
	}


	public void setSetYear(String setYear)
	{
		this.setYear = setYear;
	}


	public String getSummaryContent()
	{
		return summaryContent;
	}

	
	public void setSummaryContent(String summaryContent)
	{
		this.summaryContent = summaryContent;
	}

	
	public String getSummaryId()
	{
		return summaryId;
	}

	
	public void setSummaryId(String summaryId)
	{
		this.summaryId = summaryId;
	}

	
	public String getSummaryNumber()
	{
		return summaryNumber;
	}

	
	public void setSummaryNumber(String summaryNumber)
	{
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
