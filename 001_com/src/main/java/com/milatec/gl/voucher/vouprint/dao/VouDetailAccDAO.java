/*
 * Builds the query for a voucher's detail list: each detail row joined to its voucher, with one
 * amount column, a debit/credit label, summary fields and the caller's chosen group columns,
 * filtered by the inherited base conditions and optionally one voucher ID, and sorted by voucher
 * number, entry line and group columns.
 */
package com.milatec.gl.voucher.vouprint.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.vouprint.dto.VouDetailCondDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * <br>
 * 功能说明:
 * 	凭证明细帐设计时数据.	<br>
 */

public class VouDetailAccDAO extends AccBookDAO {
	/**
	 * <br>
	 * 方法描述:根据条件查询的SQL <br>
	 * 参数说明:AccBookCondDTO <br>
	 *          返回类型：String 
	 */
	protected String getQuerySql(AccBookCondDTO condition) {
		// A null or empty set ID on the condition falls back to the session's set, and that set
		// then decides the main and detail table names.
		String stId = condition.getSt_id() != null && !condition.getSt_id().equals("") 
		? condition.getSt_id()
				: SessionUtil.getUserInfoContext().getSetID();

		
		String voucher = SysParaUtil.getVouMainTable(stId);
		String vouDetail = SysParaUtil.getVouDetailTable(stId);

		VouDetailCondDTO dto = (VouDetailCondDTO) condition;
		// Money takes the credit amount only when the debit is 0, and the label is '借' only when
		// the credit is 0: debit 30 and credit 0 give 30 and '借', while debit 0 and credit 50 give
		// 50 and '贷'.
		StringBuffer sqlBuffer = new StringBuffer(
		 "select (case when gvd.deb_money =0 then gvd.cre_money else gvd.deb_money end) as money," +
		 		"(case when gvd.cre_money =0 then '借' else '贷' end) as deborcre," +
		 		"gvd.remark,gvd.summary,");
		// The trailing comma is cut because the same string also ends the ORDER BY clause.
		String groupField =  getGroupFieldSql(dto.getGroupList(),true);
		 if( groupField.endsWith(",")){
			 groupField = groupField.substring(0,groupField.length()-1);
		 }
		sqlBuffer.append(groupField);
		sqlBuffer.append(new StringBuffer(" from ").append(voucher).append(
		" v ,").append(vouDetail).append(" gvd where v.voucher_id=gvd.voucher_id and ").toString());
		//获取基本条件 
		sqlBuffer.append(getBaseWhereSql(condition, "v"));
		
		//凭证id
		if (dto.getVoucherId() != null && !dto.getVoucherId().equalsIgnoreCase("")) {
			sqlBuffer.append(new StringBuffer(" and v.voucher_id = '").append(
					quoteLiteral(dto.getVoucherId())).append("'").toString());
		}
		sqlBuffer.append(new StringBuffer(
		"order by v.voucher_no,gvd.main_line,").append(groupField).toString());
		return sqlBuffer.toString();
	}

	/**
	 * 将字符串中的单引号转义，用于SQL字符串常量.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replaceAll("'", "''");
	}
}
