/*
 * Reads and writes voucher summary records for the account set and fiscal year of the current
 * session, handing persistence to an injected GeneralDAO. The lookup queries build SQL or HQL text
 * from the set ID and year that SessionUtil's user context returns, so a user context must be
 * available before they run. Text supplied by the caller goes through escapeSql before it is
 * quoted into SQL. isExistSameNumber reports a duplicate by throwing rather than by returning a
 * value.
 */
package com.milatec.gl.core.util.summary.dao;

import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

/**
 * 摘要维护DAO实现类
 * 
 *  摘要维护模块DAO实现类
 */
public class SummaryDAO implements ISummaryDAO {
	/**
	 * Must be injected through setDao before any method is called, since every operation goes
	 * through it.
	 */
	public GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * 根据AS要素ID判断其是否被当前账套下的摘要引用
	 * 
	 * @param asId
	 * @return 被引用返回true  否则,返回false
	 * @throws VoucherSummaryException
	 */
	public boolean isAsInSummary(String asId)
			throws VoucherSummaryException {
		StringBuffer sqlBuffer = new StringBuffer();
		// Matches type-1 summaries whose debit or credit AS id equals asId; the escaped value is
		// inserted once for each column, so asId "a'b" appears twice as 'a''b'.
		sqlBuffer.append(" select s_no from gl_summary s ")
			.append("where set_year = ").append(SessionUtil.getUserInfoContext().getSetYear())
			.append(" and st_id = '").append(SessionUtil.getUserInfoContext().getSetID())
			.append("' and (s.deb_as_id = '").append(escapeSql(asId)).append("' or s.cre_as_id='")
			.append(escapeSql(asId)).append("') and s.type=1");
		
		List list = dao.findBySql(sqlBuffer.toString());
		// Any returned row counts as a reference; a null or empty result falls through to false.
		if(list!=null && !list.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * 查询摘要信息
	 * 
	 * @param type
	 * @return	摘要List
	 * @throws VoucherSummaryException
	 */
	public List loadSummaryByType(String type)
			throws VoucherSummaryException {
		//此处使用hql查询，没对sql的返回值做处理
		StringBuffer sql = new StringBuffer("select a from SummaryDTO a ");
		sql.append(new StringBuffer(" where a.st_id = '").append(
				SessionUtil.getUserInfoContext().getSetID()).append("' ")
				.toString());
		sql.append(new StringBuffer(" and a.set_year = ").append(
				SessionUtil.getUserInfoContext().getSetYear()).append(" ")
				.toString());
		Integer typeValue;
		try {
			// The type is parsed before it is appended, so only an integer reaches the HQL: " 3 "
			// becomes 3, a null type appends the text null, and "x" raises VoucherSummaryException
			// wrapping the NumberFormatException.
			typeValue = type == null ? null : Integer.valueOf(type.trim());
		} catch (NumberFormatException e) {
			throw new VoucherSummaryException("摘要类型格式不正确[" + type + "]", e);
		}
		sql.append(new StringBuffer(" and a.type = ").append(typeValue).append(" ")
				.toString());
		// to_number sorts codes numerically, so "10" comes after "9" rather than between "1" and
		// "2".
		sql.append(" order by to_number(s_no)");
		return dao.findByHql(sql.toString());
	}

	/**
	 * 保存摘要
	 * 
	 * @param summaryDTO
	 * @throws VoucherSummaryException
	 */
	public void saveVoucherSummary(SummaryDTO summaryDTO)
			throws VoucherSummaryException {
		dao.save(summaryDTO);
	}

	/**
	 * 更新摘要;在修改时调用
	 * 
	 * @param summaryDTO
	 * @throws VoucherSummaryException
	 */
	public void updateVoucherSummary(SummaryDTO summaryDTO)
			throws VoucherSummaryException {
		dao.update(summaryDTO);
	}

	/**
	 * 删除记录
	 * 
	 * @param summaryDTO 摘要
	 * @throws VoucherSummaryException
	 */
	public void deleteVoucherSummary(SummaryDTO summaryDTO)
			throws VoucherSummaryException {
		dao.deleteByHql(summaryDTO);
	}

	/**
	 * 获取摘要
	 * @param s_id ID
	 * @return 摘要对象
	 */
	public SummaryDTO getSummaryById(String s_id) {
		return (SummaryDTO) dao.get(SummaryDTO.class, s_id);
	}

	/**
	 * 根据摘要编码和摘要类型 判断是否存在相同纪录
	 * @param sNo 摘要编码
	 * @param type 摘要类型
	 * @throws VoucherSummaryException
	 */
	public void isExistSameNumber(String sNo, Integer type)
			throws VoucherSummaryException {
		StringBuffer sqlBuffer = new StringBuffer();
		// type is appended unquoted; a null Integer appends the text null.
		sqlBuffer.append(" select 1 from gl_summary where ")
			.append(" set_year = '").append(SessionUtil.getUserInfoContext().getSetYear()).append("' ")
			.append(" and st_id = '").append(SessionUtil.getUserInfoContext().getSetID()).append("' ")
			.append(" and type = ").append(type)
			.append(" and s_no = '").append(escapeSql(sNo)).append("' ");
	
		List list = dao.findBySql(sqlBuffer.toString());
		if(list!=null && !list.isEmpty()) {
			// A duplicate is reported only by this exception; the method returns normally when no
			// row matches.
			throw new VoucherSummaryException("当前账套内存在相同的摘要编码[" + sNo + "]");
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its SQL literal, e.g. O'Neil becomes
		// O''Neil; null stays null and is appended as the text null.
		return value == null ? null : value.replace("'", "''");
	}

}
