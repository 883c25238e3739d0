/*
 * Builds SQL text for batch-printing ledger books and runs it through GeneralDAO: row counts per
 * group of selected analysis fields, month-end carry row counts, and opening balances. Each public
 * entry point first resolves the account set id, taken from the condition or else from the
 * session. It then stores that set's balance, voucher and voucher-detail table names in the three
 * instance fields. Private builders read those fields while they nest selects, sharing helpers for
 * group column lists, a concatenated conkey, per-field CASE remapping and WHERE clauses. The
 * fields are overwritten by every public call, so the builders depend on one having run first on
 * this instance.
 */
package com.milatec.gl.accbooknew.common.dao;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchPrintDAO implements IBatchPrintDAO {
	/**
	 * Table names for the current account set; remain is read by getRemainSql, and voucher and
	 * vouDetail by the row-count builders. getRemainSql does not set remain itself, so called
	 * directly it uses whatever the last public call resolved.
	 */
	private String remain;
	private String voucher;
	private String vouDetail;
	/**
	 * Injected through the setter; every query built here is run with its findBySql, and the
	 * result list is returned to the caller as is.
	 */
	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * Returns one row per combination of selected group codes, each carrying a rowscount and a
	 * conkey; the show-in-sum option decides which builder produces the SQL.
	 */
	public List getVoucherDetailRows(List curNodeConList,
			AccBookCondDTO condition, BatchPrintControlDTO batchPrintDto,
			List treeNodeList) throws Exception {
		// 得到该账套下的各个表
		String stId = (condition.getSt_id() != null && !condition.getSt_id()
				.equals("")) ? condition.getSt_id() : SessionUtil
				.getUserInfoContext().getSetID();
		// The builders called below read these fields, so they must be assigned before any SQL is
		// built.
		this.remain = SysParaUtil.getRemainTable(stId);
		this.voucher = SysParaUtil.getVouMainTable(stId);
		this.vouDetail = SysParaUtil.getVouDetailTable(stId);
		// Callers must pass a LedgerCondDTO; any other AccBookCondDTO fails here with a
		// ClassCastException.
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		List result;
		List groupList = condition.getGroupList();
		QueryField field = null;
		String sql = "";
		StringBuffer sqlBuffer = new StringBuffer();
		boolean flag = false; // 分录范围定义
		// flag becomes true as soon as one selected group field has a level number other than -1
		// and 0. For example, a selected field at level 2 sets it and ends the scan; unselected
		// fields are ignored whatever their level.
		for (int i = 0; i < groupList.size(); i++) {
			field = (QueryField) groupList.get(i);
			if ((field.isSelected())
					&& ((field.getLevelNum() != -1) && (field.getLevelNum() != 0))) {
				flag = true;
				break;
			}
		}
		if (ledgerCondDto.isShowInSum()) {// 按科目汇总
			sql = getRowNumSqlWithCol(condition, curNodeConList, ledgerCondDto
					.isShowInSum(), flag, treeNodeList);
			sqlBuffer.append(sql);
		} else {// 按非汇总
			// The print flag is passed as isStepShow, so printing takes the same code-only,
			// CASE-remapped branch as a defined level range.
			sql = getRowNumSqlWithoutCol(condition, curNodeConList, flag,
					treeNodeList, batchPrintDto.getIsPrint());
			String subSql = "";
			if (flag || batchPrintDto.getIsPrint()) {
				// 显示层组合字符串
				subSql = getGroupFieldSql(ledgerCondDto.getGroupList(), false);
			} else {
				// 分录账层级分析 包含分析层组合字符串的完整字符串
				subSql = getGroupFieldSql(ledgerCondDto.getGroupList(), true);
			}
			// getGroupFieldSql leaves a comma after every column, so "A_code,A_id," becomes
			// "A_code,A_id" before it is used in a select or group by list.
			if (subSql.endsWith(",")) {
				subSql = subSql.substring(0, subSql.length() - 1);
			}
			// Ordering always uses code columns only, so id columns never change the sort even
			// when they are grouped on.
			String subCodeSql = getGroupFieldSql(ledgerCondDto.getGroupList(),
					false);
			if (subCodeSql.endsWith(",")) {
				subCodeSql = subCodeSql.substring(0, subCodeSql.length() - 1);
			}
			// The inner query can yield several rows per group, for example one per main_line and
			// detail_line pair. This outer query sums their counts so each group combination
			// appears once.
			sqlBuffer.append(" select sum(rowscount)  as rowscount, "
					+ subSql + "  \n");
			// conkey is rebuilt here from the outer code columns, because the outer select list
			// must name every output column.
			sqlBuffer.append(" , " + getGroupKeySetSql(ledgerCondDto
					.getGroupList()));
			sqlBuffer.append(" from \n");
			sqlBuffer.append(" ( " + sql + ") tbl ");
			sqlBuffer.append(" group by " + subSql);
			sqlBuffer.append(" order by " + subCodeSql);
		}

		result = this.generalDAO.findBySql(sqlBuffer.toString());
		return result;
	}

	/**
	 * Computes month-end carry row counts per group, using the same table resolution and
	 * level-range test as getVoucherDetailRows.
	 */
	public List getSumRowNumByGroupCon(AccBookCondDTO condition, List list,
			List treeNodeList, BatchPrintControlDTO batchPrintDto)
			throws Exception {
		// 得到该账套下的各个表
		String stId = (condition.getSt_id() != null && !condition.getSt_id()
				.equals("")) ? condition.getSt_id() : SessionUtil
				.getUserInfoContext().getSetID();
		this.remain = SysParaUtil.getRemainTable(stId);
		this.voucher = SysParaUtil.getVouMainTable(stId);
		this.vouDetail = SysParaUtil.getVouDetailTable(stId);
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		List groupList = ledgerCondDto.getGroupList();
		QueryField field = null;
		boolean flag = false; // 分录范围定义
		for (int i = 0; i < groupList.size(); i++) {
			field = (QueryField) groupList.get(i);
			if ((field.isSelected())
					&& ((field.getLevelNum() != -1) && (field.getLevelNum() != 0))) {
				flag = true;
				break;
			}
		}
		String sumRowNumSql = getSumRowNumSql(condition, list, ledgerCondDto
				.isShowInSum(), flag, treeNodeList, batchPrintDto);
		List result = this.generalDAO.findBySql(sumRowNumSql);
		return result;
	}

	/**
	 * 得到期初余额集合
	 */
	public List getRemainRow(AccBookCondDTO condition, List eleList,
			List conList) throws Exception {
		// 得到该账套下的各个表
		String stId = (condition.getSt_id() != null && !condition.getSt_id()
				.equals("")) ? condition.getSt_id() : SessionUtil
				.getUserInfoContext().getSetID();
		this.remain = SysParaUtil.getRemainTable(stId);
		this.voucher = SysParaUtil.getVouMainTable(stId);
		this.vouDetail = SysParaUtil.getVouDetailTable(stId);
		// conList supplies the per-field CASE conditions that remap balance codes before summing.
		String sql = getRemainSql(condition, eleList, conList);
		List result = this.generalDAO.findBySql(sql);
		return result;
	}

	/*
	 * 获取分录的线sql
	 * 
	 * @return sql
	 */
	private String getRowNumSqlWithCol(AccBookCondDTO condition, List list,
			boolean isSum, boolean flag, List treeNodeList) {
		// Builds the show-in-sum row count. Both branches collapse detail rows to distinct date,
		// voucher number, remark and group code combinations, and then count those per group.
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		StringBuffer sqlBuffer = new StringBuffer();
		String subSql = "";
		String subCodeSql = "";
		subCodeSql = getGroupFieldSql(ledgerCondDto.getGroupList(), false);
		subSql = getGroupFieldSql(ledgerCondDto.getGroupList(), true);
		if (subSql.endsWith(",")) {
			subSql = subSql.substring(0, subSql.length() - 1);
		}
		if (subCodeSql.endsWith(",")) {
			subCodeSql = subCodeSql.substring(0, subCodeSql.length() - 1);
		}

		// In this branch the group columns include ids and are taken unmapped from the detail
		// table. For example, three detail rows of one voucher with the same date, remark and
		// codes count as one line.
		if (!flag && !isSum) {
			sqlBuffer.append(" select \n");
			sqlBuffer.append("     count(*) as rowscount, \n");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" from (select vou_date,voucher_no,remark, \n");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" from     \n");
			sqlBuffer.append(" (select  \n");
			sqlBuffer.append(" gv.vou_date as vou_date,     \n");
			sqlBuffer.append(" gv.voucher_no as voucher_no, \n");
			sqlBuffer.append(" "
					+ getNewRemark(ledgerCondDto.getSummaryList())
					+ " as remark,        \n");
			sqlBuffer.append(" gvd.deb_money as deb_money,  \n");
			sqlBuffer.append(" gvd.cre_money as cre_money,  \n");
			sqlBuffer.append(" 0             as balance   , \n");
			sqlBuffer.append(" gvd.summary   as summary ,   \n");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" from " + vouDetail + " gvd "
					+ getElectSummary(ledgerCondDto.getSummaryList()));
			sqlBuffer.append(", " + this.voucher + " gv \n");
			sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id and \n");
			sqlBuffer.append("    "
					+ getVouWhereSql(condition, condition.getQueryDto()
							.getStartDate(), condition.getQueryDto()
							.getEndDate()));
			sqlBuffer.append(" ) group by vou_date,voucher_no,remark, ");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" ) group by ");
			sqlBuffer.append(subSql);

		} else {

			// The other branch groups on code columns only, and the innermost select produces them
			// through getCaseWhenSql so that codes are remapped per tree node condition.
			subSql = getGroupFieldSql(ledgerCondDto.getGroupList(), false);
			if (subSql.endsWith(",")) {
				subSql = subSql.substring(0, subSql.length() - 1);
			}
			sqlBuffer.append(" select count(*) as rowscount, \n");
			sqlBuffer.append(" " + subSql + " \n");

			sqlBuffer.append("  ,"
					+ getGroupKeySetSql(ledgerCondDto.getGroupList()));

			sqlBuffer.append(" from ( \n");
			sqlBuffer.append(" select vou_date,voucher_no,remark, \n");
			sqlBuffer.append(" " + subSql + " \n");
			sqlBuffer.append(" from \n");
			sqlBuffer.append(" ( \n");
			sqlBuffer.append(" select gv.vou_date as vou_date, \n");
			sqlBuffer.append("        gv.voucher_no as voucher_no, \n");
			sqlBuffer.append(" "
					+ getNewRemark(ledgerCondDto.getSummaryList())
					+ " as remark,        \n");
			sqlBuffer.append("" + getCaseWhenSql(condition, treeNodeList, flag)
					+ " \n");
			sqlBuffer.append(" from " + vouDetail + " gvd "
					+ getElectSummary(ledgerCondDto.getSummaryList()));
			sqlBuffer.append(", " + this.voucher + " gv \n");
			sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id and \n");
			sqlBuffer.append("    "
					+ getVouWhereSql(condition, condition.getQueryDto()
							.getStartDate(), condition.getQueryDto()
							.getEndDate()));
			// The alias is required because getGroupSymbolSql qualifies the group by columns with
			// this exact name.
			sqlBuffer.append(" ) temp_tbl1 \n");
			sqlBuffer
					.append(" group by vou_date,voucher_no,temp_tbl1.remark, \n");
			sqlBuffer.append(" "
					+ getGroupSymbolSql(ledgerCondDto.getGroupList(), false,
							"temp_tbl1  \n"));
			sqlBuffer.append(" ) temp_tbl2 \n");
			sqlBuffer.append(" group by \n");
			sqlBuffer.append(" " + subSql + " \n");
		}

		sqlBuffer.append(" order by " + subCodeSql);
		return sqlBuffer.toString();
	}

	/**
	 * 获取科目无线的记录条数
	 */
	private String getRowNumSqlWithoutCol(AccBookCondDTO condition, List list,
			boolean flag, List treeNodeList, boolean isStepShow) {
		// Builds the non-summed row count. When a level range is defined or printing is on, codes
		// are remapped by CASE and collapsed by date, voucher and remark. Otherwise raw detail
		// rows are counted.
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		StringBuffer sqlBuffer = new StringBuffer();
		if (flag || isStepShow) {
			String subSql = getGroupFieldSql(ledgerCondDto.getGroupList(),
					false);
			if (subSql.endsWith(",")) {
				subSql = subSql.substring(0, subSql.length() - 1);
			}
			sqlBuffer.append(" select count(*) as rowscount, \n");

			sqlBuffer.append(" " + subSql + " \n");
			sqlBuffer.append(" , "
					+ getGroupKeySetSql(ledgerCondDto.getGroupList()));
			sqlBuffer.append(" from ( \n");
			sqlBuffer.append(" select vou_date,voucher_no,remark, \n");
			sqlBuffer.append(" " + subSql + " \n");
			sqlBuffer.append(" from \n");
			sqlBuffer.append(" ( \n");
			sqlBuffer.append(" select gv.vou_date as vou_date, \n");
			sqlBuffer.append("        gv.voucher_no as voucher_no, \n");
			sqlBuffer.append(" "
					+ getNewRemark(ledgerCondDto.getSummaryList())
					+ " as remark,        \n");
			sqlBuffer.append("" + getCaseWhenSql(condition, treeNodeList, flag)
					+ " \n");
			// Without show-in-sum, main_line and detail_line join the grouping, so entries on
			// different lines of one voucher count separately even with equal remarks.
			if (!ledgerCondDto.isShowInSum()) {
				sqlBuffer.append(" , gvd.main_line, \n");
				sqlBuffer.append("   gvd.detail_line \n");
			}
			sqlBuffer.append(" from " + vouDetail + " gvd "
					+ getElectSummary(ledgerCondDto.getSummaryList()));
			sqlBuffer.append(", " + this.voucher + " gv \n");
			sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id and \n");
			sqlBuffer.append("    "
					+ getVouWhereSql(condition, condition.getQueryDto()
							.getStartDate(), condition.getQueryDto()
							.getEndDate()));
			sqlBuffer
					.append(" ) temp_tbl1 \n");
			sqlBuffer
					.append(" group by vou_date,voucher_no,temp_tbl1.remark, \n");
			sqlBuffer.append(" "
					+ getGroupSymbolSql(ledgerCondDto.getGroupList(), false,
							"temp_tbl1  \n"));
			if (!ledgerCondDto.isShowInSum()) {
				sqlBuffer.append(" ,main_line \n");
				sqlBuffer.append(" ,detail_line \n");
			}
			sqlBuffer.append(" ) temp_tbl2 \n");
			sqlBuffer.append(" group by \n");
			sqlBuffer.append(" " + subSql + " \n");

		} else {
			// This branch groups on raw code and id columns with no CASE remapping, counting
			// detail rows per group, and per line pair when show-in-sum is off.
			String subSql;
			subSql = getGroupFieldSql(ledgerCondDto.getGroupList(), true);
			if (subSql.endsWith(",")) {
				subSql = subSql.substring(0, subSql.length() - 1);
			}
			sqlBuffer.append(" select \n");
			sqlBuffer.append("     count(*) as rowscount, \n");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" , " + getGroupKeySetSql(ledgerCondDto.getGroupList()));
			if (!ledgerCondDto.isShowInSum()) {
				sqlBuffer.append(" , gvd.main_line, \n");
				sqlBuffer.append("   gvd.detail_line \n");
			}
			sqlBuffer.append(" from \n");
			sqlBuffer.append("     " + vouDetail + " gvd," + voucher + " gv \n");
			sqlBuffer.append(" where gv.voucher_id = gvd.voucher_id and \n");
			sqlBuffer.append("    "
					+ getVouWhereSql(condition, condition.getQueryDto()
							.getStartDate(), condition.getQueryDto()
							.getEndDate()));
			sqlBuffer.append(" group by " + subSql);

			if (!ledgerCondDto.isShowInSum()) {
				sqlBuffer.append(" ,main_line \n");
				sqlBuffer.append(" ,detail_line \n");
			}
		}

		return sqlBuffer.toString();
	}

	/**
	 * 获取月末结转的记录条数
	 */
	private String getSumRowNumSql(AccBookCondDTO condition, List list,
			boolean isSum, boolean flag, List treeNodeList, BatchPrintControlDTO batchPrintDto) {
		// Counts the distinct months with entries per group and doubles the count, giving two
		// printed rows per month. For example, entries in three months give rowscount 6.
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		StringBuffer sqlBuffer = new StringBuffer();
		if (!flag && !isSum && !batchPrintDto.getIsPrint()) {
			String subSql = getGroupFieldSql(ledgerCondDto.getGroupList(),
					true);
			if (subSql.endsWith(",")) {
				subSql = subSql.substring(0, subSql.length() - 1);
			}
			sqlBuffer.append(" select count(*)*2 as rowscount, \n");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" , "
					+ getGroupKeySetSql(ledgerCondDto.getGroupList()));
			sqlBuffer.append("  from (select distinct \n");
			// For a value shaped like YYYY-MM-DD, characters 6 and 7 are the month digits, so
			// distinct keeps one row per month and group.
			sqlBuffer.append("  substr(gv.vou_date,6,2), \n");
			sqlBuffer.append(subSql);
			sqlBuffer.append(" from \n");
			sqlBuffer.append("  " + vouDetail + " gvd, " + voucher
					+ " gv  \n");
			sqlBuffer.append("  where gv.voucher_id = gvd.voucher_id and  \n");
			sqlBuffer.append("    "
					+ getVouWhereSql(condition, condition.getQueryDto()
							.getStartDate(), condition.getQueryDto()
							.getEndDate()));
			sqlBuffer.append(" ) ");
			sqlBuffer.append(" group by " + subSql);
		} else {
			sqlBuffer.append(" select count(*)*2 as rowscount, \n");
			// The trailing comma is kept on purpose here, because the conkey expression is
			// appended right after without a leading comma.
			sqlBuffer.append(getGroupFieldSql(ledgerCondDto.getGroupList(),
					false));
			sqlBuffer.append("  "
					+ getGroupKeySetSql(ledgerCondDto.getGroupList()));
			sqlBuffer.append("  from (select distinct \n");
			sqlBuffer.append("  substr(gv.vou_date,6,2), \n");
			sqlBuffer.append("" + getCaseWhenSql(condition, treeNodeList, false)
					+ " \n");
			sqlBuffer.append(" from \n");
			sqlBuffer.append("  " + vouDetail + " gvd, " + voucher
					+ " gv  \n");
			sqlBuffer.append("  where gv.voucher_id = gvd.voucher_id  and \n");
			sqlBuffer.append("    "
					+ getVouWhereSql(condition, condition.getQueryDto()
							.getStartDate(), condition.getQueryDto()
							.getEndDate()));
			sqlBuffer.append(" ) tab ");
			sqlBuffer.append(" group by "
					+ getGroupSymbolSql(ledgerCondDto.getGroupList(), false,
							"tab"));
		}
		// The order by list is code-only and rebuilt after either branch, so both branches sort
		// the same way.
		String subSql = getGroupFieldSql(ledgerCondDto.getGroupList(),
				false);
		if (subSql.endsWith(",")) {
			subSql = subSql.substring(0, subSql.length() - 1);
		}
		sqlBuffer.append(" order by " + subSql);
		return sqlBuffer.toString();
	}

	/**
	 * Sums balance, debit and credit from the balance table per remapped group and returns
	 * balance, conkey and the code columns. Groups where all three sums are zero are left out.
	 */
	public String getRemainSql(AccBookCondDTO condition, List eleList,
			List conList) {
		StringBuffer sqlBuffer = new StringBuffer();
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		sqlBuffer.append(" select tbl.balance,conkey, \n");
		String subSql = getGroupFieldSql(ledgerCondDto.getGroupList(), false);
		if (subSql.endsWith(",")) {
			subSql = subSql.substring(0, subSql.length() - 1);
		}
		sqlBuffer.append(subSql);
		sqlBuffer.append(" from ( \n");
		sqlBuffer
				.append(" select sum(balance) as balance,sum(deb_money) as deb_money,sum(cre_money) as cre_money, \n");
		// As in the month count, the trailing comma here separates the code columns from the
		// conkey expression that follows.
		sqlBuffer.append(getGroupFieldSql(ledgerCondDto.getGroupList(), false));

		sqlBuffer.append("  "
				+ getGroupKeySetSql(ledgerCondDto.getGroupList()));
		sqlBuffer.append("  from (select  \n");
		sqlBuffer
				.append("  gr.balance as balance, gr.deb_money as deb_money, gr.cre_money as cre_money,  \n");
		sqlBuffer.append("" + getCaseWhenSql(condition, conList, false) + " \n");
		sqlBuffer.append(" from \n");
		sqlBuffer.append("  " + remain + " gr  \n");
		sqlBuffer.append("  where  \n");
		sqlBuffer.append("    " + getBaseWhereSql(condition, "gr"));
		sqlBuffer.append(" ) tab ");

		sqlBuffer.append(" group by "
				+ getGroupSymbolSql(ledgerCondDto.getGroupList(), false,
						"tab"));

		sqlBuffer.append(" ) tbl \n");
		// Drops groups whose balance, debit and credit all sum to zero, so only groups with
		// amounts produce opening balance rows.
		sqlBuffer
				.append(" where tbl.balance != 0 or tbl.deb_money !=0 or tbl.cre_money != 0 \n");
		return sqlBuffer.toString();
	}

	/**
	 * Returns left join clauses that attach element names to detail rows, one per selected summary
	 * field other than remark and summary. It returns "" for a null list. Each join's alias is
	 * element_ plus the lowercased data source, which is the name getNewRemark reads chr_name
	 * from.
	 */
	private String getElectSummary(List summaryList) {

		if (summaryList == null) {
			return "";
		}
		List elecList = new ArrayList();
		for (int i = 0; i < summaryList.size(); i++) {
			QueryField qf = (QueryField) summaryList.get(i);
			if (qf.isSelected()) {
				elecList.add(qf);
			}
		}

		// The DAO is fetched from the session bean registry here, not taken from the injected
		// field.
		GeneralDAO genearalDAO = (GeneralDAO) SessionUtil
				.getServerBean("generalDAO");
		StringBuffer sql = new StringBuffer();
		for (int i = 0; i < elecList.size(); i++) {
			QueryField qf = null;
			qf = (QueryField) elecList.get(i);
			if (!qf.getDataSource().toLowerCase().equals("remark")
					&& !qf.getDataSource().toLowerCase().equals("summary")) {
				List elementList = genearalDAO
						.findBySql("select ele_source from sys_element where ele_code = '"
								+ escapeSqlLiteral(qf.getDataSource()) + "'");

				if (elementList != null) {
					// Only the first sys_element row is used; its ele_source names the element
					// table to join.
					String ele_table = (String) ((XMLData) elementList.get(0))
							.get("ele_source");

					sql.append(" left join \n");
					sql.append(" (select ");

					sql.append("     element_" + qf.getDataSource()
							+ "1.chr_code, \n");
					sql.append("     element_" + qf.getDataSource()
							+ "2.chr_name \n");

					sql.append(" from \n");
					sql.append("     " + ele_table + " element_"
							+ qf.getDataSource() + "1 ,");
					sql.append("     " + ele_table + " element_"
							+ qf.getDataSource() + "2 ");
					sql.append(" where 1 = 1 \n");
					// decode picks the field's ancestor code at levels 1 to 5 and falls back to
					// chr_code for any other level. The second copy of the table then supplies
					// that ancestor's name, so a level-2 field shows its level-2 parent name.
					sql.append("     and decode(" + qf.getLevelNum() + ", 1 ,"
							+ "element_" + qf.getDataSource() + "1.chr_code1 \n");
					sql.append("     , 2,  element_" + qf.getDataSource()
							+ "1.chr_code2 \n");
					sql.append("     , 3,  element_" + qf.getDataSource()
							+ "1.chr_code3 \n");
					sql.append("     , 4,  element_" + qf.getDataSource()
							+ "1.chr_code4 \n");
					sql.append("     , 5,  element_" + qf.getDataSource()
							+ "1.chr_code5 \n");
					sql.append("     ,element_" + qf.getDataSource()
							+ "1.chr_code) \n");
					// (+) is the Oracle outer join marker, so element rows whose ancestor code has
					// no matching row are kept with a null name.
					sql.append(" = element_" + qf.getDataSource()
							+ "2.chr_code(+) \n");
					sql.append("  )  element_" + qf.getDataSource().toLowerCase()
							+ " on element_" + qf.getDataSource().toLowerCase()
							+ ".chr_code = gvd." + qf.getDataSource()
							+ "_code \n");
				}
			}

		}

		return sql.toString();
	}

	/**
	 * Builds the remark column as the selected summary fields joined by || in list order. For
	 * example, remark and summary selected gives "gvd.remark || gvd.summary || ''", and the
	 * trailing '' absorbs the last ||.
	 */
	private String getNewRemark(List summaryList) {
		StringBuffer sql = new StringBuffer();

		if (summaryList == null) {
			return "gvd.remark";
		}
		List list = new ArrayList();
		for (int i = 0; i < summaryList.size(); i++) {
			QueryField qf = (QueryField) summaryList.get(i);
			if (qf.isSelected()) {
				list.add(qf);
			}
		}

		for (int i = 0; i < list.size(); i++) {
			QueryField qf = null;
			qf = (QueryField) list.get(i);
			if (qf.getDataSource().toLowerCase().equals("remark")) {
				sql.append("gvd.remark  || ");
			} else if (qf.getDataSource().toLowerCase().equals("summary")) {
				sql.append("gvd.summary  || ");
			} else {
				sql.append("element_" + qf.getDataSource().toLowerCase()
						+ ".chr_name || ");
			}
		}
		// With a null list or nothing selected, the plain detail remark is used.
		if (list.size() == 0) {
			return "gvd.remark";
		}
		sql.append(" '' \n");

		return sql.toString();
	}

	/**
	 * 导航余额表中横向层级sql
	 * 
	 * @param condList
	 *            调整后的条件范围表达式集合
	 * @return 横向层级sql
	 */
	private String getCaseWhenSql(AccBookCondDTO condition, List condList,
			boolean flag) {
		// Maps each selected group field's data source to its WHEN clauses, gathered from every
		// condList entry's ele_sql map.
		Map sqlMap = new HashMap();
		for (int j = 0; j < condition.getGroupList().size(); j++) {
			QueryField field = (QueryField) condition.getGroupList().get(j);
			if (field.isSelected()) {
				String key = field.getDataSource();
				String value = "";
				for (int i = 0; i < condList.size(); i++) {
					XMLData data = (XMLData) condList.get(i);
					Map map = (Map) data.get("ele_sql");
					if (map.get(key) != null) {
						// Later entries are prepended, so entries giving "when a then b" and then
						// "when c then d" produce "when c then d when a then b ".
						value = (String) map.get(key) + " " + value;
					}
				}
				sqlMap.put(key, value);
			}
		}
		String sql = "";
		// HashMap order is unspecified, so these columns may come out in any order. Outer queries
		// read them by their alias, which uses the data source, while other helpers name columns
		// by getId(), so both must name the same column.
		if (sqlMap.size() != 0) {
			Iterator iterator = sqlMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key.equals("EN")) {
				}

				if (sqlMap.get(key) == null || sqlMap.get(key).equals(null)
						|| sqlMap.get(key).equals("")) {
					// A field with no conditions yields an empty literal under its code alias, so
					// the column still exists for the outer grouping.
					sql = sql + " '' as " + key + "_code ,";
				} else {
					sql = sql + " (case " + (String) sqlMap.get(key) + " else "
							+ key + "_code end) as " + key + "_code ,";
				}
			}
			// Only the trailing comma is removed; callers supply any separator needed before this
			// fragment.
			if (sql.endsWith(",")) {
				sql = sql.substring(0, sql.length() - 1);
			}
		}
		return sql;
	}

	/**
	 * 获得分析层组合字符串
	 * 
	 * @return 分析层组合字符串
	 */
	protected String getGroupFieldSql(List groupList, boolean isIncludeId) {
		// Lists the selected fields in list order as id_code, optionally followed by id_id, and
		// leaves a trailing comma; it returns "" for a null or empty list. For example, A and B
		// selected with ids gives "A_code,A_id,B_code,B_id,".
		String retSql = "";
		if ((groupList != null) && !(groupList.isEmpty())) {
			StringBuffer sb = new StringBuffer();
			QueryField field = null;
			for (int i = 0; i < groupList.size(); i++) {
				field = (QueryField) groupList.get(i);
				if (field.isSelected()) {
					sb.append(field.getId() + "_code,");
					if (isIncludeId) {
						sb.append(field.getId() + "_id,");
					}
				}
			}
			retSql = sb.toString();
		}
		return retSql;
	}

	/**
	 * Builds the conkey column by joining, for each selected field, its id followed by its code,
	 * and skipping fields whose code is null. For example, A code 101 with B null gives "A101".
	 */
	private String getGroupKeySetSql(List groupList) {
		String retSql = "";
		if ((groupList != null) && !(groupList.isEmpty())) {
			StringBuffer sb = new StringBuffer();
			QueryField field = null;
			for (int i = 0; i < groupList.size(); i++) {
				field = (QueryField) groupList.get(i);
				if (field.isSelected()) {
					sb
							.append(" decode ( " + field.getId()
									+ "_code,null,'','" + field.getId()
									+ "'||" + field.getId() + "_code) ||");
				}
			}
			retSql = sb.toString();
			// Removes the final || so the expression ends cleanly before the alias is added.
			if (sb.toString().endsWith("||")) {
				retSql = retSql.substring(0, sb.toString().length() - 2);
			}
			retSql = retSql + " as conkey";
		}
		return retSql;
	}

	/**
	 * 获得分析层组合字符串
	 * 
	 * @return 分析层组合字符串
	 */
	private String getGroupSymbolSql(List groupList, boolean isIncludeId,
			String name) {
		// Same list as getGroupFieldSql, but each column is prefixed with the given table alias
		// and the trailing comma is removed, ready for a group by.
		String retSql = "";
		if ((groupList != null) && !(groupList.isEmpty())) {
			StringBuffer sb = new StringBuffer();
			QueryField field = null;
			for (int i = 0; i < groupList.size(); i++) {
				field = (QueryField) groupList.get(i);
				if (field.isSelected() && field.isSelected()) {
					sb.append(name + "." + field.getId() + "_code,");

					if (isIncludeId) {
						sb.append(name + "." + field.getId() + "_id,");
					}
				}
			}
			retSql = sb.toString();
			if (retSql.endsWith(",")) {
				retSql = retSql.substring(0, retSql.length() - 1);
			}
		}
		return retSql;
	}

	/**
	 * Filters on account set and year, each taken from the condition or else from the session. It
	 * then appends the advanced SQL and one condition per query map entry, skipping remark and
	 * summary.
	 */
	private String getBaseWhereSql(AccBookCondDTO condition, String tableAlias) {
		StringBuffer sqlBuffer = new StringBuffer();
		String stId = (condition.getSt_id() != null && !condition.getSt_id()
				.equals("")) ? condition.getSt_id() : SessionUtil
				.getUserInfoContext().getSetID();
		String setYear = (condition.getSetYear() != null && !condition
				.getSetYear().equals("")) ? condition.getSetYear() : SessionUtil
				.getUserInfoContext().getSetYear();
		sqlBuffer.append(tableAlias + ".st_id='" + escapeSqlLiteral(stId) + "' ");
		sqlBuffer.append(" and " + tableAlias + ".set_year=" + setYear + " ");
		sqlBuffer.append(condition.getAdvancedSql());
		if (condition.getQueryDto() != null) {
			Map conMap = condition.getQueryDto().getConMap();
			if ((conMap != null) && (!conMap.isEmpty())) {
				Iterator iter = conMap.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					if (key.toString().equalsIgnoreCase("remark")
							|| key.toString().equalsIgnoreCase("summary")) {
						continue;
					}
					String value = (String) conMap.get(key);
					if (value != null) {
						String con = "";

						// A value without commas becomes a prefix match, for example key EN with
						// 101 gives "gvd.EN_code like '101%'". A comma-separated value is handed
						// to SqlUtil.packInString.
						if (value.indexOf(",") == -1) {
							// Only the balance alias filters its own columns; every other alias,
							// including gv, puts the conditions on detail columns, so voucher
							// queries must join gvd.
							if (tableAlias.equals("gr")) {
								con = "gr." + key.toString() + "_code like '"
										+ escapeSqlLiteral(conMap.get(key)) + "%'";
							} else {
								con = "gvd." + key.toString()
										+ "_code like '" + escapeSqlLiteral(conMap.get(key))
										+ "%'";
							}
						} else {
							if (tableAlias.equals("gr")) {
								con = SqlUtil.packInString((String) conMap
										.get(key), "gr." + key.toString()
										+ "_code");
							} else {
								con = SqlUtil.packInString((String) conMap
										.get(key), "gvd." + key.toString()
										+ "_code");
							}
						}
						sqlBuffer.append(" and " + con);
					}
				}
			}
		}
		return sqlBuffer.toString();
	}

	/**
	 * Adds remark and summary contains-filters on detail rows, and excludes adjustment-period
	 * vouchers and vouchers with status other than 2 unless the query allows them. The start date
	 * is skipped when null, empty or "null", but the end date is always applied. Unlike
	 * getBaseWhereSql, this needs a non-null queryDto.
	 */
	private String getVouWhereSql(AccBookCondDTO condition, String startDate,
			String endDate) {
		StringBuffer sqlBuffer = new StringBuffer(getBaseWhereSql(condition,
				"gv"));
		AccQueryCondDTO queryDto = condition.getQueryDto();
		if (queryDto.getConMap().containsKey("remark")) {
			sqlBuffer.append(" and gvd.remark like '%"
					+ escapeSqlLiteral(queryDto.getConMap().get("remark")) + "%'");
		}
		if (queryDto.getConMap().containsKey("summary")) {
			sqlBuffer.append(" and gvd.summary like '%"
					+ escapeSqlLiteral(queryDto.getConMap().get("summary")) + "%'");
		}
		if (!queryDto.isContainAdjustPeriod()) {
			sqlBuffer.append(" and gv.isadjustperiod = 0 \n");
		}
		if (!queryDto.isContainNoKeepVou()) {
			sqlBuffer.append(" and gv.status = 2 \n");
		}

		if ((startDate != null) && !startDate.equalsIgnoreCase("")
				&& !startDate.equalsIgnoreCase("null")) {
			sqlBuffer.append(" and gv.vou_date >= '" + escapeSqlLiteral(startDate) + "'");
		}
		sqlBuffer.append(" and gv.vou_date <= '" + escapeSqlLiteral(endDate) + "'");
		return sqlBuffer.toString();
	}

	// 用户输入的条件值放入单引号字面量前，先转义其中的单引号
	private String escapeSqlLiteral(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
