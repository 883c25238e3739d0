/*
 * Holds the query conditions for the three-column detail ledger, adding four display flags and a
 * list of summary columns to the shared account-book conditions; LedgerAccDAO reads the list to
 * add those columns to its SQL.
 */
package com.milatec.gl.accbooknew.ledger.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;

import java.util.ArrayList;
import java.util.List;

public class LedgerCondDTO extends  AccBookCondDTO
{
	private static final long serialVersionUID = 1L;
	private boolean showInSum;

	private boolean showRemainZero;

	private boolean showRecordVoucher;

	private boolean filterNoDataMonth;

	/**
	 * Raw list: setDefaultProps fills it with QueryField objects, and LedgerAccDAO passes it to
	 * getSummaryCode.
	 */
	protected List summaryList;

	public LedgerCondDTO()
	{
		super();
	}

	public boolean isShowInSum()
	{
		return showInSum;
	}

	public void setShowInSum(boolean showInSum)
	{
		this.showInSum = showInSum;
	}

	public boolean isShowRemainZero()
	{
		return showRemainZero;
	}

	public void setShowRemainZero(boolean showRemainZero)
	{
		this.showRemainZero = showRemainZero;
	}

	public boolean isShowRecordVoucher()
	{
		return showRecordVoucher;
	}

	public void setShowRecordVoucher(boolean showRecordVoucher)
	{
		this.showRecordVoucher = showRecordVoucher;
	}

	public boolean isFilterNoDataMonth()
	{
		return filterNoDataMonth;
	}

	public void setFilterNoDataMonth(boolean filterNoDataMonth)
	{
		this.filterNoDataMonth = filterNoDataMonth;
	}

	public List getSummaryList()
	{
		return summaryList;
	}

	public void setSummaryList(List summaryList)
	{
		this.summaryList = summaryList;
	}


	/**
	 * Writes the defaults to the argument, not to this object, so callers pass in the instance to
	 * fill. The summary list is created anew on each call and holds one selected SUMMARY field.
	 */
	public void setDefaultProps(LedgerCondDTO condDto )
	{
		condDto.setAccCode("110999999");
		condDto.setAccName("三栏账默认设置");
		condDto.setAccType("subjectDetail");
		condDto.setAccTitle("三栏明细账");

		condDto.setFilterNoDataMonth(true);
		condDto.setShowInSum(true);
		condDto.setShowRecordVoucher(false);
		condDto.setShowRemainZero(true);

		List summaryList = new ArrayList();
		QueryField qf = new QueryField();
		qf.setId("SUMMARY");
		qf.setDataSource("SUMMARY");
		qf.setName("凭证摘要");
		qf.setSelected(true);
		summaryList.add(qf);
		condDto.setSummaryList(summaryList);  //summary  凭证摘要

	}

}
