/*
 * Builds and runs an Oracle-style SQL query that works out, for each unit, how much pooled money
 * is still owed. Income comes from one set of accounts and payments from one target account.
 * `getQuerySql` first resolves the voucher main and detail table names for the set into two
 * fields. It then calls `getVoucherDetail`, which nests the other builders: per-unit income and
 * pay rows are unioned and summed, joined to `gl_tc_percent` for the pooling rate, and filtered
 * through a correlated voucher check. `stIsset` is a separate existence check on the same rate
 * table.
 */
package com.milatec.gl.other.tcvoucher.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherQueryCondDTO;

import java.util.List;
import java.util.Map;

/**<p>
 * Title: 业务模块--核算簿（查询历史数据）
 * </p>
 *
 * <p>
 * Description:核算簿数据库操作访问工具类-查询操作
 * </p>
 *
 */
public class TCVoucherAccDAO extends AccBookDAO implements ITCVoucherAccDAO
{
	/**
	 * Table names are set by `getQuerySql` and read by the private builders, so those builders
	 * give usable SQL only after `getQuerySql` has run for the current set.
	 */
	private String vou_main_table = "";
	private String vou_detail_table = "";
	
	
	/**
	 * 界面卡片打开时验证是否存在统筹数据
	 * @param st_id
	 * @return
	 */
	public boolean stIsset(String st_id){
		// True only when the set has at least one rate row whose `percents` is non-null and
		// non-zero.
		boolean isExist = false;
		
		String sql = new StringBuffer().append("select 1 from  gl_tc_percent  t where t.st_id = '")
		.append(escapeLiteral(st_id)).append("' and t.percents != 0 and t.percents is not null").toString();
		
		List list = dao.findBySql(sql);
		if(list != null && list.size() > 0){
			// 查询到相关单位的统筹比例 就认为需要统筹数据
			isExist = true;
		}
		
		return isExist;
	}
		
	
	/**
	 * Delegates unchanged to the inherited `findAccBySql`; the SQL it runs comes from this class's
	 * `getQuerySql` override.
	 */
	public List findVouDetailBySql(AccBookCondDTO condition) throws Exception
	{
		return super.findAccBySql(condition);
	}

	/**
	 * 转义sql字符串常量中的单引号
	 */
	private static String escapeLiteral(Object value)
	{
		// Doubles every single quote, so `a'b` becomes `a''b` inside a quoted literal; a null
		// value becomes the text `null` through `String.valueOf`.
		return String.valueOf(value).replaceAll("'", "''");
	}
	
	/**
	 * 获得子类具体的查询sql
	 * 
	 * @param condition
	 *            条件
	 * @return 查询sql
	 */
	protected String getQuerySql(AccBookCondDTO condition)
	{

		// The cast requires the condition's query DTO to be a `TCVoucherQueryCondDTO`; any other
		// type throws a `ClassCastException`.
		TCVoucherQueryCondDTO dto = (TCVoucherQueryCondDTO) condition.getQueryDto();
		String setYear = condition.getSetYear();
		String stId = condition.getSt_id();

		// Both table names must be assigned before `getVoucherDetail`, because its nested builders
		// splice them into the SQL.
		vou_main_table = SysParaUtil.getVouMainTable(stId);
		vou_detail_table = SysParaUtil.getVouDetailTable(stId);

		return getVoucherDetail(dto, setYear, stId);
	}

	private String getVoucherDetail(TCVoucherQueryCondDTO dto, String setYear, String stId)
	{
		StringBuffer sql = new StringBuffer();

		sql.append("select * from ( ");
		// `tc_money` is income times `percents` percent, rounded to 2 places, and `thistc_money`
		// subtracts pay. For example, income 1000 at 15 gives 150, and with pay 40 the result is
		// 110.
		sql
				.append("select a.*, percents, decode(a.income_money*tcp.percents*0.01,'',0,round(a.income_money*tcp.percents*0.01,2)) as tc_money, decode((a.income_money*tcp.percents*0.01 - a.pay_money),'',0,(round(a.income_money*tcp.percents*0.01,2) - a.pay_money)) thistc_money ");

		sql.append("from ( ");
		sql.append(getMoneyGroupByEn(dto, setYear, stId));
		sql.append(" ) a ");

		// A left join keeps units that have no rate row for this set and year; their `percents`
		// comes back null.
		sql.append(
			new StringBuffer().append(" left join gl_tc_percent tcp on tcp.en_id = a.en_id and tcp.st_id = '")
					.append(escapeLiteral(stId)).append("' and  tcp.set_year = ").append(setYear).append("")
					.toString());

		sql.append(" order by a.en_code");
		sql.append(" ) tc ");

		// The outer wrapper `tc` exists so the computed alias `thistc_money` can be filtered,
		// since a select's own aliases cannot be used in its `where`.
		if (dto.isContainNoZero())
		{
			sql.append(" where tc.thistc_money != 0");
		}

		return sql.toString();
	}

	private String getIncomeMoneySql(AccQueryCondDTO dto, String setYear, String stId)
	{
		Map map = dto.getConMap();
		// A missing `incomeId` becomes an empty string before it is handed to
		// `SqlUtil.packInString` to build the `as_id` condition.
		String asId = map.get("incomeId") == null ? "" : map.get("incomeId").toString();

		StringBuffer sql = new StringBuffer();
		// Income is credit minus debit, and `pay_money` is a fixed 0 so the row shape matches the
		// pay query in the union.
		sql.append(
			"select en_id, en_code, en_name, (vd_a.cre_money-vd_a.deb_money) as income_money, 0 as pay_money ");
		sql.append(new StringBuffer().append(" from ").append(vou_detail_table).append(
			" vd_a ").toString());

		sql.append(new StringBuffer().append(" where vd_a.st_id = '").append(escapeLiteral(stId))
				.append("' ").toString());
		sql.append(new StringBuffer().append(" and ").append(
			SqlUtil.packInString(asId, "vd_a.as_id")).toString());
		sql
				.append(" and vd_a.en_id is not null and vd_a.en_code is not null and vd_a.en_name is not null and ");
		// The correlated `exists` limits detail rows to vouchers that pass `getVoucher`'s filters;
		// the voucher id match is appended after that builder's output.
		sql.append("  exists (");
		sql.append(getVoucher(dto, setYear, stId));
		sql.append(" and v.voucher_id = vd_a.voucher_id)");
		return sql.toString();

	}

	private String getPayMoneySql(AccQueryCondDTO dto, String setYear, String stId)
	{
		Map map = dto.getConMap();
		// Unlike the income side, the pay side matches a single `as_id` equal to `targetId`, or an
		// empty string when that key is missing.
		String asId = map.get("targetId") == null ? "" : map.get("targetId").toString();

		StringBuffer sql = new StringBuffer();
		// Pay is debit minus credit, with income fixed at 0.
		sql
				.append("select en_id, en_code, en_name, 0 as income_money, (vd_b.deb_money-vd_b.cre_money) as pay_money ");
		sql.append(new StringBuffer().append(" from ").append(vou_detail_table).append(
			" vd_b ").toString());
		sql
				.append(
					new StringBuffer().append(" where vd_b.st_id = '").append(escapeLiteral(stId)).append(
						"' and vd_b.as_id = '").append(escapeLiteral(asId)).append("'").append(
						" and vd_b.en_id is not null and vd_b.en_code is not null and vd_b.en_name is not null and ")
							.toString());
		sql.append("  exists ( ");
		sql.append(getVoucher(dto, setYear, stId));
		sql.append(" and v.voucher_id = vd_b.voucher_id)");
		return sql.toString();

	}

	private String getMoneyGroupByEn(AccQueryCondDTO dto, String setYear, String stId)
	{
		StringBuffer sql = new StringBuffer();
		// `union all` keeps duplicate rows so every amount is summed. For example, income rows 600
		// and 400 plus a pay row 40 for one unit give income 1000 and pay 40.
		sql
				.append(
					"select en_id, en_code, en_name, sum(income_money) income_money, sum(pay_money) pay_money  ")
				.append(" from ( ").append(getIncomeMoneySql(dto, setYear, stId)).append(
					" union all ")
				.append(getPayMoneySql(dto, setYear, stId)).append(" ) group by en_id, en_code, en_name");
		return sql.toString();
	}

	private String getVoucher(AccQueryCondDTO dto, String setYear, String stId)
	{
		StringBuffer sql = new StringBuffer();
		// The string ends open, without a closing parenthesis, so callers can append their own
		// voucher id match.
		sql.append(new StringBuffer().append("select 1 from ").append(vou_main_table).append(
			" v where st_id = '").append(escapeLiteral(stId)).append("' and set_year = ").append(
			setYear).append(" ").toString());
		// Adjustment-period vouchers are always excluded here.
		sql.append(" and isadjustperiod = 0");
		// Each date bound is added only when `DataTools.isNull` reports a value, so an empty range
		// leaves the date unrestricted.
		if (!DataTools.isNull(dto.getStartDate()))
		{
			sql.append(new StringBuffer().append(" and v.vou_date >= '")
					.append(escapeLiteral(dto.getStartDate())).append("' ").toString());
		}

		if (!DataTools.isNull(dto.getEndDate()))
		{
			sql.append(new StringBuffer().append(" and v.vou_date <= '").append(escapeLiteral(dto.getEndDate()))
					.append("' ").toString());
		}
		// Unless `containNoKeepVou` is set, only vouchers with `status` 2 are counted.
		if (!dto.isContainNoKeepVou())
		{
			sql.append(" and v.status = 2 ");
		}
		return sql.toString();
	}
}
