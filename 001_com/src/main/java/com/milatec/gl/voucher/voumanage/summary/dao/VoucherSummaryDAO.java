/*
 * Reads and writes voucher summary rows in the gl_summary table by building SQL text and passing
 * it to the GeneralDAO helpers findBySql, executeBySql, save and update. The two load methods and
 * the duplicate check limit their queries to the set id and set year read from the session user
 * context, so a user context must exist before any of them is called. Save and update copy the
 * incoming VoucherSummaryDTO into a SummaryDTO through organiseSummary. Delete matches on the
 * summary id alone. Caller strings placed inside quotes pass through escapeSql first.
 */
package com.milatec.gl.voucher.voumanage.summary.dao;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.exception.VoucherSummaryException;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class VoucherSummaryDAO extends GeneralDAO implements
		IVoucherSummaryDAO
{
	
	

	public VoucherSummaryDAO()
	{
	
	}
	
	public List  loadVoucherSummary(String  asId) throws VoucherSummaryException
	{
		
		// No type filter is applied here, and rows are ordered by s_no as text, so a number such
		// as 10 sorts before 2; the parameterless load orders numerically instead.
		StringBuffer sqlBuffer =  new StringBuffer(" select * from gl_summary where ");
		
		sqlBuffer.append(" as_id = '").append(escapeSql(asId)).append("' ")
				 .append(" and set_year = '")
			     .append(SessionUtil.getUserInfoContext()
			     .getSetYear()).append("' ")
				 .append(" and st_id = '").append(SessionUtil.getUserInfoContext().getSetID()).append("' order by s_no");
		
		return this.findBySql(sqlBuffer.toString());
		
	}
	
	public List  loadVoucherSummary() throws VoucherSummaryException
	{
		
		StringBuffer sqlBuffer =  new StringBuffer(" select * from gl_summary where ");
		
		// Only rows with type 1 are returned, which is the type organiseSummary writes for every
		// saved or updated row.
		sqlBuffer.append(" st_id = '")
				 .append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
				 .append(" and type = 1 ");
		
		// to_number makes the ordering numeric, e.g. 2 before 10.
		sqlBuffer.append(" and set_year = '")
		 		 .append(SessionUtil.getUserInfoContext().getSetYear())
		 		 .append("' order by to_number(s_no)");
				 

		
		return this.findBySql(sqlBuffer.toString());
		
	}

	
	public void  saveVoucherSummary(VoucherSummaryDTO pVoucherSummaryDTO)
			   throws VoucherSummaryException
	{
		save(organiseSummary(pVoucherSummaryDTO));
	}
	
	
	public void  updateVoucherSummary(VoucherSummaryDTO pVoucherSummaryDTO)
	   throws VoucherSummaryException
	{
		
		update(organiseSummary(pVoucherSummaryDTO));
		
	}
	
	/**
	 * Copies the DTO onto SummaryDTO column properties. setYear arrives as text and is converted
	 * with DataTools.toInt, and type is fixed to 1 whatever the input, so rows written here show
	 * up in the parameterless load.
	 */
	private SummaryDTO organiseSummary(VoucherSummaryDTO pVoucherSummaryDTO) 
	{
		SummaryDTO summary = new SummaryDTO();
		
		summary.setS_id(pVoucherSummaryDTO.getSummaryId());
		summary.setS_no(pVoucherSummaryDTO.getSummaryNumber());
		summary.setS_content(pVoucherSummaryDTO.getSummaryContent());
		summary.setSet_year(DataTools.toInt(pVoucherSummaryDTO.getSetYear()));
		summary.setSt_id(pVoucherSummaryDTO.getStId());
		summary.setDeb_as_id(pVoucherSummaryDTO.getDebAsId());
		summary.setCre_as_id(pVoucherSummaryDTO.getCreAsId());
		summary.setType(new Integer(1));
		
		return summary;
	}
	
	

	public void  deleteVoucherSummary(VoucherSummaryDTO pVoucherSummaryDTO)
				   throws VoucherSummaryException
	{
		
		StringBuffer sqlBuffer =  new StringBuffer(" delete from gl_summary where ");
		
		// Deletes by s_id only, without the session set and year filters the loads use; the other
		// DTO fields are ignored.
		sqlBuffer.append(" s_id = '").append(escapeSql(pVoucherSummaryDTO.getSummaryId())).append("'");
		
		executeBySql(sqlBuffer.toString());
		
	}
	
	/**
	 * Returns normally when no row in the session's set and year has this number, and throws
	 * otherwise.
	 */
	public void isExistSameNumber(String  sNo)
			throws VoucherSummaryException 
	{
		StringBuffer sqlBuffer =  new StringBuffer(" select 1 from gl_summary where ");
		
		sqlBuffer.append(" set_year = '")
				 .append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
				 .append(" and st_id = '")
				 .append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
				 .append(" and s_no = '").append(escapeSql(sNo)).append("' ");
		
		List list = this.findBySql(sqlBuffer.toString());
		
		// A null result and an empty result both mean the number is free.
		if (list != null && !list.isEmpty())
		{
			// The exception constructor adds its own prefix in front of this text.
			throw new VoucherSummaryException(new StringBuffer("当前账套内存在相同的摘要编码[")
						.append(sNo).append("]").toString());
		}
		
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value)
	{
		// Null passes through unchanged; e.g. O'Brien becomes O''Brien, which the database reads
		// back as a single quote.
		return value == null ? null : value.replace("'", "''");
	}

}
