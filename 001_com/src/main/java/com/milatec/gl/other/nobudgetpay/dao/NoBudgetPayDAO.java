/*
 * Lists, counts, inserts, updates, voids, deletes and renumbers no-budget payment bills, reading
 * from the view vw_gl_pay_nobudget and writing to the table gl_pay_nobudget through the injected
 * GeneralDAO. Listing and count methods share getPayQueryCond, which scopes rows to the session's
 * set id and year, so a page and its total use the same filter. New bill numbers come from
 * getSeqMaxBillNo, which gives the next six-digit tail, and getMaxBillNo, which adds the year,
 * code and optional type prefix. saveBill and saveBill_old store st_param and st_code in fields
 * that getSaveParam reads later. Most SQL is built as text, with escapeLiteral doubling quotes in
 * values placed inside literals.
 */
package com.milatec.gl.other.nobudgetpay.dao;

import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public class NoBudgetPayDAO implements INoBudgetPayDAO {

	/**
	 * Every query and update in this class goes through this DAO; it stays null until setDao is
	 * called.
	 */
	protected GeneralDAO dao = null;

	/**
	 * Numbering mode, set by saveBill and saveBill_old and read by getSaveParam: 0 numbers bills
	 * across the whole set, 1 numbers them per bill type.
	 */
	private int st_param = 0;

	/**
	 * Code placed after the year in generated bill numbers; it has the same lifetime as st_param.
	 */
	private String st_code = "";

	/**
	 * Type id that getSeqMaxBillNo leaves out when it finds the set-wide maximum in mode 0.
	 */
	private static final String CONFIGCODE = "999999";

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * pageIndex counts from 1. The filtered query is wrapped twice: the inner rownum keeps the
	 * first pageIndex*pageRows rows, and the outer filter on the aliased rownum_ drops the rows
	 * before the page. For example, pageIndex 3 and pageRows 20 give rownum <= 60 and rownum_ >=
	 * 41, which is rows 41 to 60.
	 */
	public List loadPayBillWithFilterSql(NoBudgetPayCondDTO condDTO,
			String workFlowSql, int pageIndex, int pageRows)
			throws NoBudgetPayException {
		StringBuffer sql = new StringBuffer();

		sql.append(" select * from vw_gl_pay_nobudget payTbl ");
		addOwnerCodeTable(sql);
		sql.append(" where ");  
		sql.append("" + getPayQueryCond(condDTO));
		// workFlowSql is added after the shared conditions, so it must start with its own
		// connective, such as "and".
		sql.append(" " + workFlowSql);

		StringBuffer sb = new StringBuffer();
		sb.append("select * from ( select row_.*, rownum rownum_ from ( ");
		sb.append(sql.toString());
		sb.append(" order by bill_no,bill_date ) row_ "
				+ "  where rownum <= " + (pageIndex * pageRows)
				+ ") where rownum_ >= " + ((pageIndex - 1) * pageRows + 1)
				+ "");
		sb.append("   ");
		List result = dao.findBySql(sb.toString());

		return result;
	}

	/**
	 * Adds epa as a second FROM item. addOwnerCodeCond supplies the join condition for it, so a
	 * subclass that overrides one of these methods must override the other to match.
	 */
	protected void addOwnerCodeTable(StringBuffer sql) {
		sql.append(" ,(select chr_id,owner_code from ele_payee_account) epa ");
	}

	/**
	 * Wraps the filtered view in a subquery aliased payTbl and then appends workFlowSql after a
	 * comma as a further FROM item, so workFlowSql must begin with a table expression and not with
	 * a condition.
	 */
	public int getNoBudgetPayBillCount(NoBudgetPayCondDTO condDTO,
			String workFlowSql) throws NoBudgetPayException {
		StringBuffer sql = new StringBuffer();
		sql.append("select count(*) as rowcount_  from (");
		sql.append(" select * from vw_gl_pay_nobudget payTbl  ");
		addOwnerCodeTable(sql);
		sql.append(" where ");
		sql.append("" + getPayQueryCond(condDTO));
		sql.append(" ) payTbl ");
		sql.append(", " + workFlowSql);
		List result = dao.findBySql(sql.toString());
		if (result != null && !result.isEmpty()) {
			XMLData data = (XMLData) result.get(0);
			// The count comes back as a string in the row map and is parsed here. An empty or null
			// result gives 0.
			return Integer.parseInt((String) data.get("rowcount_"));
		}
		return 0;
	}

	/**
	 * 获取符合过滤条件的拨款单总数
	 * 
	 * @param condDTO
	 * @param workFlowSql
	 * @return
	 * @throws NoBudgetPayException
	 */
	public int getPayBillCountWithFilterSql(NoBudgetPayCondDTO condDTO,
			String workFlowSql) throws NoBudgetPayException {
		// Builds the same FROM and WHERE text as loadPayBillWithFilterSql, so this total matches
		// the pages that method returns for the same arguments.
		StringBuffer sql = new StringBuffer();
		sql.append(" select count(*) as rowcount_ from vw_gl_pay_nobudget payTbl  ");
		addOwnerCodeTable(sql);
		sql.append(" where ");
		sql.append("" + getPayQueryCond(condDTO));
		sql.append(" " + workFlowSql);
		List result = dao.findBySql(sql.toString());
		if (result != null && !result.isEmpty()) {
			XMLData data = (XMLData) result.get(0);
			return Integer.parseInt((String) data.get("rowcount_"));
		}
		return 0;
	}

	/**
	 * 获取满足条件的拨款单
	 * 
	 * @param condDTO
	 * @param workFlowSql
	 * @param pageIndex
	 * @param pageRows
	 * @return
	 * @throws NoBudgetPayException
	 */
	public List loadPayBill(NoBudgetPayCondDTO condDTO, String workFlowSql,
			int pageIndex, int pageRows) throws NoBudgetPayException {
		StringBuffer sql = new StringBuffer();

		sql.append(" select * from vw_gl_pay_nobudget payTbl  ");
		addOwnerCodeTable(sql);
		sql.append(" where ");
		// Bill status "103" also limits the rows to voided bills (is_valid = 0). getBill_status
		// must not be null because equals is called on it.
		if (condDTO.getBill_status().equals("103")) {
			sql.append(" is_valid = 0 and ");
		}
		sql.append("" + getPayQueryCond(condDTO));
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ( select row_.*, rownum rownum_ from ( ");
		sb.append(sql.toString());
		// The paging bounds work as in loadPayBillWithFilterSql, and the order by bill_no,
		// bill_date keeps the pages stable between calls.
		sb.append("  order by bill_no,bill_date ) row_ "

				+ "  where rownum <= " + (pageIndex * pageRows)
				+ ") where rownum_ >= " + ((pageIndex - 1) * pageRows + 1)
				+ "");
		sb.append("   ");
		List result = dao.findBySql(sb.toString());

		return result;
	}

	/**
	 * 获取符合条件的拨款单总数
	 * 
	 * @param condDTO
	 * @param workFlowSql
	 * @return
	 * @throws NoBudgetPayException
	 */
	public int getPayBillCount(NoBudgetPayCondDTO condDTO, String workFlowSql)
			throws NoBudgetPayException {
		StringBuffer sql = new StringBuffer();
		sql.append(" select count(*) as rowcount_ from vw_gl_pay_nobudget payTbl   ");
		addOwnerCodeTable(sql);
		sql.append(" where ");
		// This must apply the same status rule as loadPayBill, or the total will not match the
		// pages.
		if (condDTO.getBill_status().equals("103")) {
			sql.append(" is_valid = 0 and ");
		}
		sql.append("" + getPayQueryCond(condDTO));
		List result = dao.findBySql(sql.toString());
		if (result != null && !result.isEmpty()) {
			XMLData data = (XMLData) result.get(0);
			return Integer.parseInt((String) data.get("rowcount_"));
		}
		return 0;
	}

	/**
	 * Reads every row of the view, with no set or year filter, and compares type ids as integers,
	 * so "010" matches "10". A type id that is not numeric throws NumberFormatException.
	 */
	public boolean isExistCurBillType(String billType)
			throws NoBudgetPayException {
		int curBillType = Integer.parseInt(billType);
		StringBuffer sql = new StringBuffer();
		sql.append(" select type_id as bill_type from vw_gl_pay_nobudget ");
		List result = dao.findBySql(sql.toString());
		for (int i = 0; result != null && i < result.size(); i++) {
			XMLData data = (XMLData) result.get(i);
			String bill_type = (String) data.get("bill_type");
			int tempBill_type = Integer.parseInt(bill_type);
			// Returns at the first match. If nothing matches, or the view is empty, the method
			// returns false.
			if (tempBill_type == curBillType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts with "and" because getPayQueryCond appends it straight after the st_id condition.
	 */
	protected String addOwnerCodeCond() {
		return "and payTbl.receipt_account_id = epa.chr_id";
	}

	/**
	 * 封装拨款单查询条件
	 * 
	 * @param condDTO
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected String getPayQueryCond(NoBudgetPayCondDTO condDTO)
			throws NoBudgetPayException {
		// The result has no leading "and", so callers append it directly after " where ".
		// getQuery_type and getQueryCon must not be null.
		StringBuffer sql = new StringBuffer();
		// 账套id
		sql.append(" st_id = '"
				+ SessionUtil.getUserInfoContext().getSetID() + "'");
		sql.append(" " + this.addOwnerCodeCond()); 
		// 会计年度
		sql.append(" and set_year = '"
				+ SessionUtil.getUserInfoContext().getSetYear() + "'");
		// 单据类型
		sql.append(" and type_id = '" + escapeLiteral(condDTO.getBill_type()) + "' ");
		// Query type "0" filters on a bill_date range, compared as text. Any other value filters
		// on the last six characters of bill_no; for example, "AA-01-000123" gives "000123".
		if (condDTO.getQuery_type().equals("0")) {
			sql
					.append(" and bill_date >='" + escapeLiteral(condDTO.getStart_time())
							+ "'");
			sql.append(" and bill_date <='" + escapeLiteral(condDTO.getEnd_time()) + "'");
		} else {
			sql
					.append(" and substr(bill_no,length(bill_no)-5) >='"
							+ escapeLiteral(condDTO.getStart_bill_no()) + "'");
			sql.append(" and substr(bill_no,length(bill_no)-5) <='"
					+ escapeLiteral(condDTO.getEnd_bill_no()) + "'");
		}
		// Each entry becomes a prefix match. Key "agency" with value "01" gives " and agency_code
		// like '01%' ", while "owner_code" is used as the column name as it stands.
		if (!condDTO.getQueryCon().isEmpty()) {
			Map query = condDTO.getQueryCon();
			Iterator keyIt = query.keySet().iterator();
			while (keyIt.hasNext()) {
				String key = (String) keyIt.next();
				String value = (String) query.get(key);
				// The key is placed into the SQL as a column name rather than a quoted literal.
				// Only letters, digits and underscores pass this check; any other key throws
				// NoBudgetPayException.
				if (!isColumnName(key)) {
					throw new NoBudgetPayException("查询条件无效：" + key);
				}
				if (key.toLowerCase().equals("owner_code"))
					sql.append(" and owner_code like '" + escapeLiteral(value) + "%' ");
				else
					sql.append(" and " + key + "_code like '" + escapeLiteral(value) + "%' ");
			}
		}
		return sql.toString(); 
	}

	/**
	 * Doubles each single quote so the value stays inside its quoted SQL literal. Null is returned
	 * as null, and string concatenation then writes it as the text "null".
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * Rejects null, empty names, and any name containing a character that is not a letter, digit
	 * or underscore.
	 */
	private static boolean isColumnName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 删除拨款单
	 * 
	 * @param bills
	 * @throws NoBudgetPayException
	 */
	public void deletePayBill(List bills) throws NoBudgetPayException {
		// A null list throws. The rows are removed by one delete statement with an IN condition on
		// bill_id.
		if (bills == null) {
			throw new NoBudgetPayException("没有勾选需删除的无指标拨款项。");
		}
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from gl_pay_nobudget ");
		sql.append(" where " + getCondWithInSql(bills));
		dao.executeBySql(sql.toString());
		// Commits on the session's connection straight after the delete. Commit failures are
		// printed and not rethrown.
		try {
			dao.getSession().connection().commit();
		} catch (HibernateException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成满足条件的后面条件前的in语句句子
	 * 
	 * @param bills
	 * @return
	 */
	private String getCondWithInSql(List bills) {
		// Joins the escaped bill ids with commas and hands the joined text to SqlUtil.packInString
		// to build the bill_id condition. An empty list returns the empty string.
		String bill_id = "";
		for (int i = 0; i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			bill_id += escapeLiteral(payDto.getBill_id()) + ",";
		}
		if (bill_id.endsWith(",")) {
			bill_id = bill_id.substring(0, bill_id.length() - 1);
			return SqlUtil.packInString(bill_id, "bill_id");
		}
		return bill_id;
	}

	/**
	 * 作废拨款单
	 * 
	 * @param bills
	 * @throws NoBudgetPayException
	 */
	public void abolishPayBill(List bills) throws NoBudgetPayException {
		// Voids the bills without removing them, by setting is_valid to 0 and stamping the
		// latest-operation fields.
		if (bills == null) {
			throw new NoBudgetPayException("没有勾选需删除的无指标拨款项。");
		}

		StringBuffer sql = new StringBuffer();
		sql.append(" update gl_pay_nobudget ");
		sql.append(" set is_valid = 0 ");
		sql.append(this.getLatestFields());
		sql.append(" where " + getCondWithInSql(bills));
		dao.executeBySql(sql.toString());
	}

	/**
	 * Returns text that begins with ", " so that it can follow an existing set clause.
	 * latest_op_user takes the session user id, and latest_op_date and last_ver are each set from
	 * the current time in DateUtil's long format.
	 */
	private String getLatestFields() {
		StringBuffer sql = new StringBuffer();
		sql.append(" , latest_op_user = '"
				+ SessionUtil.getUserInfoContext().getUserID() + "'");
		sql
				.append(" , latest_op_date = '"
						+ DateUtil.formatDateToLongString(new Date(System
								.currentTimeMillis())) + "'");

		// 最后一次操作时间
		sql
				.append(" , last_ver = '"
						+ DateUtil.formatDateToLongString(new Date(System
								.currentTimeMillis())) + "'");
		return sql.toString();
	}

	/**
	 * 新增拨款单
	 * 
	 * @param noBudgetPayBills
	 * @param st_param
	 * @param st_code
	 * @return
	 * @throws Exception
	 */
	public List saveBill_old(List noBudgetPayBills, int st_param, String st_code)
			throws Exception {
		// The fields must be set before the loop because getSaveParam reads them through this, not
		// from its own arguments.
		if (noBudgetPayBills == null) {
			throw new NoBudgetPayException("没有新增的拨款单。");
		}
		this.st_param = st_param;
		this.st_code = st_code;
		for (int i = 0; i < noBudgetPayBills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) noBudgetPayBills.get(i);
			// Takes one id from the sequence server and uses it as the bill id and as both voucher
			// ids.
			String bill_id = UUIDRandom.generateNumberBySeqServer("SEQ_GL_PAY_NOBUDGET");
			payDto.setVou_id(bill_id);
			payDto.setVou_bill_id(bill_id);
			// getSaveParam computes the bill number inside param[4], and the next line copies it
			// back to the DTO.
			String[] param = getSaveParam(payDto, bill_id);
			payDto.setBill_id(bill_id);
			payDto.setBill_no(param[4]);
			String insertSql = this.getInsertSql();
			dao.executeBySql(insertSql, param);
			// Each insert is committed before the next bill is numbered, so the next getMaxBillNo
			// call sees the row just saved and moves on to the next number.
			dao.getSession().connection().commit();
		}
		return noBudgetPayBills;
	}

	/**
	 * 生成新增拨款单的insert语句
	 * 
	 * @param payDto
	 * @return
	 */
	private String addNewBillSql(NoBudgetPayDTO payDto) {
		// Builds a literal insert with 27 columns, and the values must follow the same order as
		// the columns. Set id, year and user come from the session, and create date, latest-op
		// date and last_ver come from the current time.
		StringBuffer sql = new StringBuffer();
		sql.append(" insert into gl_pay_nobudget( \n");
		sql.append("  ST_ID ");
		sql.append("  ,SET_YEAR ");
		sql.append("  ,TYPE_ID ");
		sql.append("  ,BILL_ID ");
		sql.append("  ,BILL_NO ");
		sql.append("  ,BILL_DATE ");
		sql.append(" ,PAY_ACCOUNT_ID ");
		sql.append(" ,PAY_ACCOUNT_NAME ");
		sql.append(" ,PAY_ACCOUNT_NO ");
		sql.append(" ,PAY_ACCOUNT_BANK ");
		sql.append(" ,RECEIPT_ACCOUNT_ID ");
		sql.append(" ,RECEIPT_ACCOUNT_NAME ");
		sql.append(" ,RECEIPT_ACCOUNT_NO ");
		sql.append(" ,RECEIPT_ACCOUNT_BANK ");
		sql.append(" ,BILL_MONEY ");
		sql.append(" ,IS_VALID ");
		sql.append(" ,IS_END ");
		sql.append(" ,SUMMARY ");
		sql.append(" ,CCID ");
		sql.append(" ,RCID ");
		sql.append(" ,RG_CODE ");
		sql.append(" ,CREATE_USER ");
		sql.append(" ,CREATE_DATE ");
		sql.append(" ,LATEST_OP_USER ");
		sql.append(" ,LATEST_OP_DATE ");
		sql.append(" ,LAST_VER ");
		sql.append(" ,create_type) ");
		sql.append(" values ( ");
		// 账套号
		sql.append("'" + SessionUtil.getUserInfoContext().getSetID() + "'");
		// 会计年度
		sql.append(",'" + SessionUtil.getUserInfoContext().getSetYear() + "'");
		// 单据类型
		sql.append(",'" + escapeLiteral(payDto.getBill_type()) + "'");
		// 单据ID
		sql.append(",'" + escapeLiteral(payDto.getBill_id()) + "'");
		// 单据号
		sql.append(",'" + escapeLiteral(payDto.getBill_no()) + "'");
		// 单据日期
		sql.append(",'" + escapeLiteral(payDto.getBill_date()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getPay_account_id()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getPay_account_name()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getPay_account_no()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getPay_account_bank()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getReceipt_account_id()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getReceipt_account_name()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getReceipt_account_no()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getReceipt_account_bank()) + "'");
		// Money, is_valid and is_end are written as quoted text without escaping, and the database
		// converts them to the column types.
		sql.append(",'" + payDto.getBill_money() + "'");
		sql.append(",'" + payDto.getIs_valid() + "'");
		sql.append(",'" + payDto.getIs_end() + "'");
		sql.append(",'" + escapeLiteral(payDto.getSummary()) + "'");
		sql.append(",'" + escapeLiteral(payDto.getCcid()) + "'");
		// A null rcid becomes the text "null" through String.valueOf.
		sql.append(",'" + escapeLiteral(String.valueOf(payDto.getRcid())) + "'");
		sql.append(",'" + escapeLiteral(payDto.getRg_code()) + "'");
		sql.append(",'" + SessionUtil.getUserInfoContext().getUserID() + "'");
		sql.append(",'"
				+ DateUtil.formatDateToLongString(new Date(System
						.currentTimeMillis())) + "'");
		sql.append(",'" + SessionUtil.getUserInfoContext().getUserID() + "'");
		sql.append(",'"
				+ DateUtil.formatDateToLongString(new Date(System
						.currentTimeMillis())) + "'");
		sql.append(",'"
				+ DateUtil.formatDateToLongString(new Date(System
						.currentTimeMillis())) + "'");
		sql.append(",'" + escapeLiteral(payDto.getCreate_type()) + "')");
		return sql.toString();
	}

	/**
	 * 批量新增拨款单
	 * 
	 * @param payBills
	 * @param st_param
	 * @param st_code
	 * @return
	 * @throws Exception
	 */
	public List saveBill(List payBills, int st_param, String st_code)
			throws Exception {
		// Inserts every bill in a single JDBC batch on one connection with autocommit off, so
		// either all rows commit or the rollback below runs.
		if (payBills == null) {
			throw new NoBudgetPayException("没有新增的单据。");
		}
		// These are stored for the same shared state that saveBill_old uses, although this method
		// passes st_param and st_code to getMaxBillNo directly.
		this.st_param = st_param;
		this.st_code = st_code;
		Session session = null;
		Connection conn = null;
		Statement statmt = null;
		try {
			session = dao.getSession();
			conn = session.connection();
			conn.setAutoCommit(false);
			statmt = conn.createStatement();
			int size = payBills.size(); 
			for (int i = 0; i < size; i++) {
				NoBudgetPayDTO payDto = (NoBudgetPayDTO) payBills
						.get(i);
				// No row is written until executeBatch runs, so each call here returns the same
				// next number for the same type, and the loop index i is added to keep the numbers
				// apart. The index counts across the whole list, not per type.
				String bill_no = getMaxBillNo(payDto.getBill_type(),st_param, st_code);
				String bill_no_start = bill_no.substring(0,
						bill_no.length() - 6);
				String bill_no_end = bill_no
						.substring(bill_no.length() - 6);
				// Splits off the six-digit tail and adds i. For example, base "SY-01-000041" gives
				// "SY-01-000041" for i 0 and "SY-01-000042" for i 1.
				int iBill_no_end = i + Integer.parseInt(bill_no_end);
				String pattern = "000000";
				DecimalFormat df = new DecimalFormat(pattern);
				// The "000000" pattern pads the number to six digits. Values above 999999 print
				// with more digits.
				bill_no_end = df.format(iBill_no_end);
				String newBillNo = bill_no_start + bill_no_end;
				payDto.setBill_no(newBillNo);
				String bill_id = UUIDRandom.generateNumberBySeqServer(
						"SEQ_GL_PAY_NOBUDGET");
				payDto.setVou_id(bill_id);
				payDto.setVou_bill_id(bill_id);
				payDto.setBill_id(bill_id);
				statmt.addBatch(addNewBillSql(payDto));
			}
			// All of the batched inserts are sent in one call and committed together.
			statmt.executeBatch();
			statmt.clearBatch();
			conn.commit();
		} catch (SQLException e) {
			// 回滚
			try {
				// When the rollback itself fails, that exception is thrown instead of the generic
				// batch error below.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
				throw e1;
			}
			e.printStackTrace();
			throw new Exception("批量处理出错！");
		} finally {
			// The session is closed before the statement, and a failure while closing either one
			// is printed and rethrown.
			try {
				if (session != null) {
					dao.closeSession(session);
				}
				if (statmt != null) {
					statmt.close();
					statmt = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return payBills;
	}

	/**
	 * getSeqMaxBillNo returns only the sequence part. This method adds the prefix: mode 0 gives
	 * year-code-seq, mode 1 gives year-code-type-seq, and any other mode returns the sequence
	 * unchanged. For example, year "SY", code "01", type "T" and sequence "000007" give
	 * "SY-01-T-000007" in mode 1.
	 */
	public String getMaxBillNo(String bill_type,int st_param, String st_code)
			throws NoBudgetPayException {
		String bill_no = getSeqMaxBillNo(String.valueOf(st_param),bill_type);
		// Throws when the value's first '-' is at index 2 and the mode is 1, or at index 3 in any
		// mode.
		if (bill_no.indexOf("-") == 2) {
			if (st_param == 1) {
				throw new NoBudgetPayException("已经按照账套编码，不能再更改编码方式。");
			}
		} else if (bill_no.indexOf("-") == 3) {
			throw new NoBudgetPayException("已经按照账套和拨款单类型编码，不能再更改编码方式。");
		}
		if (st_param == 0) {
			bill_no = SessionUtil.getUserInfoContext().getSetYear() + "-"
					+ st_code + "-" + bill_no;
		} else if (st_param == 1) {
			bill_no = SessionUtil.getUserInfoContext().getSetYear() + "-"
					+ st_code + "-" + bill_type + "-" + bill_no;
		}
		return bill_no;
	}

	/**
	 * 生成新增拨款单单据SQL
	 * 
	 * @return
	 * @throws NoBudgetPayException
	 */
	private String getInsertSql() throws NoBudgetPayException {
		// Uses 27 placeholders for parameters in column order. getSaveParam fills them in the same
		// order.
		StringBuffer sql = new StringBuffer();
		sql.append(" insert into gl_pay_nobudget ");
		sql.append(" ( ST_ID ");
		sql.append("  ,SET_YEAR ");
		sql.append("  ,TYPE_ID ");
		sql.append("  ,BILL_ID ");
		sql.append("  ,BILL_NO ");
		sql.append("  ,BILL_DATE ");
		sql.append(" ,PAY_ACCOUNT_ID ");
		sql.append(" ,PAY_ACCOUNT_NAME ");
		sql.append(" ,PAY_ACCOUNT_NO ");
		sql.append(" ,PAY_ACCOUNT_BANK ");
		sql.append(" ,RECEIPT_ACCOUNT_ID ");
		sql.append(" ,RECEIPT_ACCOUNT_NAME ");
		sql.append(" ,RECEIPT_ACCOUNT_NO ");
		sql.append(" ,RECEIPT_ACCOUNT_BANK ");
		sql.append(" ,BILL_MONEY ");
		sql.append(" ,IS_VALID ");
		sql.append(" ,IS_END ");
		sql.append(" ,SUMMARY ");
		sql.append(" ,CCID ");
		sql.append(" ,RCID ");
		sql.append(" ,RG_CODE ");
		sql.append(" ,CREATE_USER ");
		sql.append(" ,CREATE_DATE ");
		sql.append(" ,LATEST_OP_USER ");
		sql.append(" ,LATEST_OP_DATE ");
		sql.append(" ,LAST_VER ");
		sql.append(",create_type ");
		sql.append(" )");
		sql
				.append(" values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		return sql.toString();
	}

	/**
	 * 获取保存sql语句值
	 * 
	 * @param payDto
	 * @param bill_id
	 * @return
	 * @throws NoBudgetPayException
	 */
	private String[] getSaveParam(NoBudgetPayDTO payDto, String bill_id)
			throws NoBudgetPayException {
		// The array indexes match the column order of getInsertSql.
		String[] param = new String[27];

		param[0] = SessionUtil.getUserInfoContext().getSetID();
		param[1] = SessionUtil.getUserInfoContext().getSetYear();
		param[2] = payDto.getBill_type();
		param[3] = bill_id;
		// Uses the stored st_param and st_code fields, which saveBill_old sets before calling this
		// method.
		param[4] = getMaxBillNo(payDto.getBill_type(),this.st_param, this.st_code);
		param[5] = payDto.getBill_date();
		param[6] = payDto.getPay_account_id();
		param[7] = payDto.getPay_account_name();
		param[8] = payDto.getPay_account_no();
		param[9] = payDto.getPay_account_bank();
		param[10] = payDto.getReceipt_account_id();
		param[11] = payDto.getReceipt_account_name();
		param[12] = payDto.getReceipt_account_no();
		param[13] = payDto.getReceipt_account_bank();
		param[14] = payDto.getBill_money().toString();
		param[15] = String.valueOf(payDto.getIs_valid());
		param[16] = String.valueOf(payDto.getIs_end());
		param[17] = payDto.getSummary();
		param[18] = payDto.getCcid();
		// RCID is always written as an empty string in this path, unlike addNewBillSql, which
		// writes getRcid.
		param[19] = "";
		// When StringUtil.nullString reports rg_code as empty, an empty string is stored instead.
		if (StringUtil.nullString(payDto.getRg_code())) {
			param[20] = "";
		} else {
			param[20] = payDto.getRg_code();
		}
		param[21] = SessionUtil.getUserInfoContext().getUserID();
		param[22] = DateUtil.formatDateToLongString(new Date(System
				.currentTimeMillis()));
		param[23] = SessionUtil.getUserInfoContext().getUserID();
		param[24] = DateUtil.formatDateToLongString(new Date(System
				.currentTimeMillis()));
		param[25] = DateUtil.formatDateToLongString(new Date(System
				.currentTimeMillis()));
		param[26] = payDto.getCreate_type();
		return param;
	}

	/**
	 * 更新拨款信息
	 * 
	 * @param payDto
	 * @throws NoBudgetPayException
	 */
	public NoBudgetPayDTO updatePayBill(NoBudgetPayDTO payDto)
			throws NoBudgetPayException {

		// Overwrites the editable columns of the row whose bill_id matches, then returns the same
		// DTO unchanged.
		dao.executeBySql(this.getUpdateSql(payDto));
		return payDto;
	}

	/**
	 * 根据页面输入项VO生成修改sql语句
	 * 
	 * @param payDto
	 * @return
	 * @throws NoBudgetPayException
	 */
	private String getUpdateSql(NoBudgetPayDTO payDto)
			throws NoBudgetPayException {
		StringBuffer sql = new StringBuffer();
		sql.append(" update gl_pay_nobudget ");
		sql.append("  set bill_money = '" + payDto.getBill_money() + "' ");
		// 拨款单日期,制单日期
		sql.append(", bill_date = '" + escapeLiteral(payDto.getBill_date()) + "'");
		sql.append(", PAY_ACCOUNT_ID = '" + escapeLiteral(payDto.getPay_account_id())
				+ "' ");
		sql.append(", PAY_ACCOUNT_NAME = '" + escapeLiteral(payDto.getPay_account_name())
				+ "' ");
		sql.append(", PAY_ACCOUNT_NO = '" + escapeLiteral(payDto.getPay_account_no())
				+ "' ");
		sql.append(", PAY_ACCOUNT_BANK = '" + escapeLiteral(payDto.getPay_account_bank())
				+ "'");
		sql.append(", RECEIPT_ACCOUNT_ID = '"
				+ escapeLiteral(payDto.getReceipt_account_id()) + "'");
		sql.append(", RECEIPT_ACCOUNT_Name = '"
				+ escapeLiteral(payDto.getReceipt_account_name()) + "'");
		sql
				.append(", RECEIPT_ACCOUNT_NO = '"
						+ escapeLiteral(payDto.getReceipt_account_no()) + "'");
		sql.append(", RECEIPT_ACCOUNT_BANK = '"
				+ escapeLiteral(payDto.getReceipt_account_bank()) + "'");
		sql.append(", IS_END = '" + payDto.getIs_end() + "'");
		sql.append(", is_valid = '" + payDto.getIs_valid() + "'");
		sql.append(", SUMMARY = '" + escapeLiteral(payDto.getSummary()) + "'");
		sql.append(", CCID = '" + escapeLiteral(payDto.getCcid()) + "'");
		sql.append(", RCID = '" + escapeLiteral(String.valueOf(payDto.getRcid())) + "'");
		sql.append(", RG_CODE = '" + escapeLiteral(payDto.getRg_code()) + "'");
		sql.append(this.getLatestFields());
		sql.append(" where bill_id = '" + escapeLiteral(payDto.getBill_id()) + "'");
		// The full update text is printed to standard output each time.
		System.out.println(sql);
		return sql.toString();
	}

	/**
	 * 更新单据日期
	 * 
	 * @param payDto
	 * @throws NoBudgetPayException
	 */
	public void updateBillDate(NoBudgetPayDTO payDto)
			throws NoBudgetPayException {
		// Only bill_date and the latest-operation stamp change; the date and id are bound as
		// parameters.
		StringBuffer sql = new StringBuffer();
		sql.append(" update gl_pay_nobudget ");
		sql.append(" set bill_date = ? ");
		sql.append(this.getLatestFields());
		sql.append(" where bill_id = ? ");
		String[] param = new String[2];
		param[0] = payDto.getBill_date();
		param[1] = payDto.getBill_id();
		dao.executeBySql(sql.toString(), param);
	}

	/**
	 * 获取当前会计年度下一个单据流水号
	 * 
	 * @param st_param
	 * @param bill_type
	 * @return
	 * @throws NoBudgetPayException
	 */
	public String getSeqMaxBillNo(String st_param,String bill_type)
			throws NoBudgetPayException {
		StringBuffer sql = new StringBuffer();
		// Finds the largest bill_no as text within the session's set and year, takes its last six
		// characters, adds one and pads to six digits. For example, a maximum of "SY-01-000041"
		// gives "000042".
		String pattern = "000000";
		DecimalFormat df = new DecimalFormat(pattern);
		List bills = null;
		String bill_no = "";
		String max_bill_no = "";
		sql.append(" select max(bill_no) as bill_no ");
		sql.append(" from gl_pay_nobudget ");
		sql.append(" where st_id = '"
				+ SessionUtil.getUserInfoContext().getSetID() + "' \n");
		sql.append(" and set_year = '"
				+ SessionUtil.getUserInfoContext().getSetYear() + "'");
		// Mode "0" looks at every type except CONFIGCODE. Mode "1" looks only at the given type.
		// Any other mode runs no query and returns "".
		if (st_param.equals("0")) {
			sql.append(" and type_id != '" + CONFIGCODE + "'");
			bills = dao.findBySql(sql.toString());
		}
		// 按帐套和单据类型编码
		else if (st_param.equals("1")) {
			sql.append(" and type_id = '" + escapeLiteral(bill_type) + "'");
			bills = dao.findBySql(sql.toString());
		}
		if (bills != null && !bills.isEmpty()) {
			XMLData result = (XMLData) bills.get(0);
			bill_no = (String) result.get("bill_no");
			if (bill_no != null) {
				// Assumes the stored bill number ends in six digits. When no row matches, max()
				// returns null and the else branch below increments from max_bill_no instead.
				max_bill_no = bill_no.substring(bill_no.length() - 6);
				int max_no = NumberUtil.toInt(max_bill_no);
				max_no++;
				max_bill_no = df.format(max_no);
			} else {
				int max_no = NumberUtil.toInt(max_bill_no);
				max_no++;
				max_bill_no = df.format(max_no);
			}
		}
		return max_bill_no;
	}

	/**
	 * 根据返回值更新拨款单新需要的字段
	 * 
	 * @param noBudgetPayBills
	 * @throws NoBudgetPayException
	 */
	public void updatePayBillFields(List noBudgetPayBills)
			throws NoBudgetPayException {
		// A null list does nothing. Each bill gets its own update, and the parameters must stay in
		// the order of the placeholders below.
		if (noBudgetPayBills != null) {
			for (int i = 0; i < noBudgetPayBills.size(); i++) {
				StringBuffer sql = new StringBuffer();
				NoBudgetPayDTO payDto = (NoBudgetPayDTO) noBudgetPayBills
						.get(i);
				String[] param = new String[7];
				param[0] = payDto.getPrint_bill_id();
				param[1] = payDto.getPrint_bill_no();
				param[2] = payDto.getBill_no();
				param[3] = payDto.getPrint_date();
				param[4] = String.valueOf(payDto.getIs_end());
				param[5] = payDto.getAdvice();
				param[6] = payDto.getBill_id();
				sql.append(" update gl_pay_nobudget ");
				sql.append(" set print_bill_id = ? ");
				sql.append("    ,print_bill_no = ? ");
				sql.append("    ,bill_no = ? ");
				sql.append("    ,print_date = ? ");
				sql.append("    ,is_end = ? ");
				sql.append("    ,advice = ?");
				sql.append(this.getLatestFields());
				sql.append(" where bill_id = ? ");
				dao.executeBySql(sql.toString(), param);
			}
		}
	}

	/**
	 * 根据单据编号查询拨款单
	 * 
	 * @param billNo
	 * @return
	 */
	public List getBillByNo(String billNo) throws NoBudgetPayException {
		// Looks up bills by number alone, without the set or year filter the other lookups use.
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from gl_pay_nobudget ");
		sql.append(" where bill_no = '" + escapeLiteral(billNo) + "'");
		List result = dao.findBySql(sql.toString());
		return result;
	}

	/**
	 * 移动拨款单号
	 * 
	 * @param newBillNo
	 * @param oldBillNo
	 * @param old_bill_id
	 * @throws NoBudgetPayException
	 */
	public void moveBillsNo(String newBillNo, String oldBillNo,
			String old_bill_id) throws NoBudgetPayException {
		// Moves one bill to a new number and shifts the bills in between by one to fill the gap.
		// The comparison is done on the text, so all numbers involved must share a prefix and a
		// six-digit tail for that to match numeric order. If the two numbers are equal, nothing
		// changes.
		StringBuffer sql = new StringBuffer();
		// 新单据号大于老单据号，将之间的单据号依次减一
		if (newBillNo.compareTo(oldBillNo) > 0) {
			sql.append("select bill_id,bill_no ");
			sql.append(" from gl_pay_nobudget ");
			sql.append(" where st_id = '"
					+ SessionUtil.getUserInfoContext().getSetID()
					+ "' and set_year = '"
					+ SessionUtil.getUserInfoContext().getSetYear() + "' ");
			sql.append(" and bill_no > '" + escapeLiteral(oldBillNo) + "' and bill_no <= '"
					+ escapeLiteral(newBillNo) + "' order by bill_no ");
			List result = dao.findBySql(sql.toString());
			// For example, moving the bill at 000003 to 000006 first renumbers 000004 to 000006 as
			// 000003 to 000005, and only then gives the moved bill 000006. The neighbours must
			// move first so that their rows are selected by their old numbers.
			this.subNewBillNO(result);
			modifyOldBillNo(newBillNo, old_bill_id);
		}
		// 如果新单据号小于老单据号，将之间的单据号依次加一
		else if (newBillNo.compareTo(oldBillNo) < 0) {
			sql.append("select bill_id,bill_no ");
			sql.append(" from gl_pay_nobudget ");
			sql.append(" where st_id = '"
					+ SessionUtil.getUserInfoContext().getSetID()
					+ "' and set_year = '"
					+ SessionUtil.getUserInfoContext().getSetYear() + "' ");
			sql.append(" and bill_no < '" + escapeLiteral(oldBillNo) + "' and bill_no >= '"
					+ escapeLiteral(newBillNo) + "' order by bill_no ");
			List result = dao.findBySql(sql.toString());
			// Here the rows from newBillNo up to just before oldBillNo each gain one. For example,
			// moving 000006 to 000003 turns 000003 to 000005 into 000004 to 000006.
			this.addNewBillNo(result);
			modifyOldBillNo(newBillNo, old_bill_id);
		}
	}

	/**
	 * 根据传入的结果集将拨款单号依次减一
	 * 
	 * @param result
	 */
	private void subNewBillNO(List result) {
		// Rows are updated one by one in bill_no order through the DAO, with no explicit commit in
		// this method.
		for (int i = 0; i < result.size(); i++) {
			XMLData data = (XMLData) result.get(i);
			String bill_no = (String) data.get("bill_no");
			String bill_id = (String) data.get("bill_id");
			// Rebuilds the number as the unchanged prefix plus the six-digit tail minus one,
			// padded back to six digits.
			String bill_no_aft = bill_no.substring(bill_no.length() - 6);
			int iBill_no = Integer.parseInt(bill_no_aft) - 1;
			String pattern = "000000";
			DecimalFormat df = new DecimalFormat(pattern);
			bill_no_aft = df.format(iBill_no);
			String bill_no_bef = bill_no.substring(0, bill_no.length() - 6);
			String new_bill_no = bill_no_bef + bill_no_aft;
			StringBuffer updateSql = new StringBuffer();
			updateSql.append(" update gl_pay_nobudget ");
			updateSql.append(" set bill_no = ? ");
			updateSql.append(" where st_id = '"
					+ SessionUtil.getUserInfoContext().getSetID()
					+ "' and set_year = '"
					+ SessionUtil.getUserInfoContext().getSetYear() + "' ");
			updateSql.append(" and bill_id = ? ");
			dao.executeBySql(updateSql.toString(), new String[] { new_bill_no,
					bill_id });
		}
	}

	/**
	 * 根据传入的结果集将拨款单号依次加一
	 * 
	 * @param result
	 */
	private void addNewBillNo(List result) {
		// A null list does nothing. Otherwise this works like subNewBillNO, but adds one to each
		// tail.
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				XMLData data = (XMLData) result.get(i);
				String bill_no = (String) data.get("bill_no");
				String bill_id = (String) data.get("bill_id");
				String bill_no_aft = bill_no.substring(bill_no.length() - 6);
				int iBill_no = 1 + Integer.parseInt(bill_no_aft);
				String pattern = "000000";
				DecimalFormat df = new DecimalFormat(pattern);
				bill_no_aft = df.format(iBill_no);
				String bill_no_bef = bill_no.substring(0, bill_no.length() - 6);
				String new_bill_no = bill_no_bef + bill_no_aft;
				StringBuffer updateSql = new StringBuffer();
				updateSql.append(" update gl_pay_nobudget ");
				updateSql.append(" set bill_no = ? ");
				updateSql.append(" where st_id = '"
						+ SessionUtil.getUserInfoContext().getSetID()
						+ "' and set_year = '"
						+ SessionUtil.getUserInfoContext().getSetYear()
						+ "' ");
				updateSql.append(" and bill_id = ? ");
				dao.executeBySql(updateSql.toString(), new String[] {
						new_bill_no, bill_id });
			}
		}
	}

	/**
	 * 修改老单据号
	 * 
	 * @param newBillNo
	 * @param old_bill_id
	 */
	public void modifyOldBillNo(String newBillNo, String old_bill_id) {
		// Sets the moved bill's number, matched by bill_id within the session's set and year.
		StringBuffer updateSql = new StringBuffer();
		updateSql.append(" update gl_pay_nobudget ");
		updateSql.append(" set bill_no = ? ");
		updateSql.append(" where st_id = '"
				+ SessionUtil.getUserInfoContext().getSetID()
				+ "' and set_year = '"
				+ SessionUtil.getUserInfoContext().getSetYear() + "' ");
		updateSql.append(" and bill_id = ? ");
		dao.executeBySql(updateSql.toString(), new String[] { newBillNo,
				old_bill_id });
	}

	/**
	 * 获取单据打印时候的状态
	 * 
	 * @param bill_id
	 * @return
	 */
	public int getIsPrintStatus(String bill_id) {
		StringBuffer sb = new StringBuffer();
		sb.append(" select print_bill_no,is_end from gl_pay_nobudget ");
		sb.append(" where bill_id = '" + escapeLiteral(bill_id) + "'");
		// No matching row leaves is_end as "" and print_bill_no as "", which gives 0.
		List result = dao.findBySql(sb.toString());
		String print_bill_no = "";
		String is_end = "";
		if (result != null && !result.isEmpty()) {
			XMLData data = (XMLData) result.get(0);
			is_end = (String) data.get("is_end");
			print_bill_no = (String) data.get("print_bill_no");
		}
		// 作废打印
		if (is_end.equals("1")) {
			// is_end "1" returns 2 before print_bill_no is checked. A non-empty print_bill_no
			// returns 1, and every other case returns 0.
			return 2;
		}
		// 正常打印
		else if (print_bill_no != null && !print_bill_no.equals("")) {
			// 正常打印
			if (print_bill_no != null && !print_bill_no.equals("")
					&& !is_end.equals("1"))
				return 1;
			else
				return 0;
		} else
			return 0;
	}

	/**
	 * 判断当前账套和会计年度下是否存在该类型的拨款单
	 * 
	 * @param type_id
	 * @return
	 */
	public boolean IsExistBillType(String type_id) {
		// Returns true when at least one row of this type exists in the session's set and year.
		List result = null;
		StringBuffer sql = new StringBuffer();
		sql.append("select * from gl_pay_nobudget ");
		sql.append(" where st_id = '"
				+ SessionUtil.getUserInfoContext().getSetID()
				+ "' and set_year = '"
				+ SessionUtil.getUserInfoContext().getSetYear() + "' ");
		sql.append(" and type_id = '" + escapeLiteral(type_id) + "'");
		result = dao.findBySql(sql.toString());
		if (result != null && !result.isEmpty()) {
			return true;
		} else
			return false;
	}
}
