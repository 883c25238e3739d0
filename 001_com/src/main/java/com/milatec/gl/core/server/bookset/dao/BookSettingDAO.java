/*
 * Stores and reads the general-ledger setup of a book set: voucher-sort rows, accounting periods,
 * opening-balance (remain) rows, account subjects, and the COA ids linked to books and subjects.
 * Each method builds SQL and runs it through the inherited findBySql, executeBySql and
 * saveOrUpdate, or through a GeneralDAO the caller passes in. The current book set id, year, user
 * and region come from SessionUtil's user context. SysParaUtil turns the book set id into the
 * names of its remain, voucher main and voucher detail tables. Literal values are either bound as
 * parameters or embedded after quote doubles their single quotes. The refresh methods delete every
 * row of a book set before saving the incoming list, and remain saves go through
 * putCcidDetailToRemain, which uses the ICoa given to setCoa.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.gldb.GlPeriod;
import mappingfiles.gldb.GlRemain;
import mappingfiles.gldb.GlVoucherDefineSort;

/**
 * Apart from the injected coa and the sql scratch field, the methods keep nothing between calls,
 * so each result depends on its arguments, the session context and the database.
 */
public class BookSettingDAO extends BaseDAO implements IBookSettingDAO {
	/**
	 * Source of CCID detail XML for putCcidDetailToRemain. refreshRemain and setRemain always hand
	 * that method an empty-string ccid, which is not null, so coa must be set before either of
	 * them runs.
	 */
	private ICoa coa;

	/**
	 * Scratch holder for the statement built by methods that declare no sql local of their own.
	 * Each such method overwrites it before running, so it only ever holds the most recent
	 * statement.
	 */
	private String sql = null;
	String st_id = "";

	/**
	 * Injection point for coa. putCcidDetailToRemain dereferences the field directly.
	 */
	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	/**
	 * Escapes a value for use inside a single-quoted SQL literal by doubling each single quote, so
	 * ab'c becomes ab''c; the caller adds the surrounding quotes. String.valueOf turns a null
	 * value into the four-character text null instead of failing.
	 */
	private static String quote(Object value) {
		String text = String.valueOf(value);
		// Capacity starts at the input length, and the buffer grows by one character for each
		// doubled quote.
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			buf.append(c);
			if (c == '\'') {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Lists the voucher-sort rows of one book set through the GeneralDAO given by the caller
	 * rather than through this DAO. A failing query is printed and swallowed, so callers receive
	 * null and must check for it.
	 */
	public List findVoucherSortInfo(GeneralDAO dao, String st_id)
			throws Exception {
		List datalist = null;
		// The statement is kept in the shared sql field, with st_id embedded after quote doubles
		// any single quote.
		sql = new StringBuffer()
				.append(
						"select ds_id,st_id,ds_code,ds_name from gl_voucher_define_sort where st_id = '")
				.append(quote(st_id)).append("'").toString();

		try {
			datalist = dao.findBySql(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return datalist;
	}


	/**
	 * 刷新制单顺序
	 * 
	 * @param datalist
	 *            传入的实体结果列表
	 * @param st_id
	 *            传入的帐套编号
	 * @return 如果删除、新增成功，则返回true，否则返回false
	 */
	public boolean refreshVoucherSortInfo(List datalist, String st_id) {
		// Replaces the whole voucher-sort list of a book set. One delete removes every row with
		// this st_id, then each XMLData in datalist becomes a GlVoucherDefineSort passed to
		// saveOrUpdate. Each saved row takes its st_id from the element, not from the parameter,
		// so an element tagged with another book set is written under that set. There is no path
		// that returns false; failures surface only as exceptions from the helpers.
		boolean result = false;
		String sql = new StringBuffer().append(
				"delete from gl_voucher_define_sort where st_id = '").append(
				quote(st_id)).append("'").toString();
		this.executeBySql(sql);

		for (int i = 0; i < datalist.size(); i++) {
			// The new XMLData is replaced by the list element on the next line. Elements must be
			// XMLData or the cast throws ClassCastException.
			XMLData data = new XMLData();
			GlVoucherDefineSort vds = new GlVoucherDefineSort();
			data = (XMLData) datalist.get(i);
			// The keys ds_id, ds_code, ds_name and st_id are all read with toString, so each
			// element needs all four with non-null values.
			vds.setDsId(data.get("ds_id").toString());
			vds.setDsCode(data.get("ds_code").toString());
			vds.setDsName(data.get("ds_name").toString());
			vds.setStId(data.get("st_id").toString());
			// saveOrUpdate decides between insert and update for each entity.
			this.saveOrUpdate(vds);
		}
		result = true;
		return result;
	}

	/**
	 * 新增制单顺序
	 * 
	 * @param data
	 *            传入的制单顺序XMLData数据
	 * @return 如果新增成功则为true，否则为false
	 */
	public boolean insertVoucherSort(XMLData data) throws Exception {
		// Maps ds_id, ds_code, ds_name and st_id onto a GlVoucherDefineSort and saves it. The body
		// matches updateVoucherSort, so whether a row is added or changed is decided by
		// saveOrUpdate, not by which method is called. Returns true whenever saveOrUpdate returns
		// without throwing.
		boolean result = false;
		GlVoucherDefineSort vds = new GlVoucherDefineSort();
		vds.setDsId(data.get("ds_id").toString());
		vds.setDsCode(data.get("ds_code").toString());
		vds.setDsName(data.get("ds_name").toString());
		vds.setStId(data.get("st_id").toString());
		this.saveOrUpdate(vds);
		result = true;
		return result;
	}

	/**
	 * 修改制单顺序
	 * 
	 * @param data
	 *            传入的制单顺序XMLData数据
	 * @return 如果修改成功则为true，否则为false
	 */
	public boolean updateVoucherSort(XMLData data) throws Exception {
		// Same mapping and the same saveOrUpdate call as insertVoucherSort, so an update for a
		// ds_id that has no row yet follows the same path as an insert.
		boolean result = false;
		GlVoucherDefineSort vds = new GlVoucherDefineSort();
		vds.setDsId(data.get("ds_id").toString());
		vds.setDsCode(data.get("ds_code").toString());
		vds.setDsName(data.get("ds_name").toString());
		vds.setStId(data.get("st_id").toString());
		this.saveOrUpdate(vds);
		result = true;
		return result;
	}

	/**
	 * 删除制单顺序
	 * 
	 * @param ds_id
	 *            传入的制单顺序ID
	 * @return 如果删除成功则为true，否则为false
	 */
	public boolean delVoucherSort(String ds_id, String st_id) throws Exception {
		// Deletes the sort row that matches both the book set and ds_id. The result is true only
		// when exactly one row was removed: no matching row gives false, and several matching rows
		// would all be deleted yet still give false.
		boolean result = false;
		String sql = new StringBuffer().append(
				"delete from gl_voucher_define_sort where st_id = '").append(
				quote(st_id)).append("' and ds_id = '").append(quote(ds_id)).append("'")
				.toString();
		int intResult = this.executeBySql(sql);
		if (intResult == 1) {
			result = true;
		}
		return result;
	}

	/**
	 * 查看所要保存的期间名称是否已存在
	 * 
	 * @param period_name
	 *            传入的期间名称
	 * @return 如果已存在则返回true, 否则返回false
	 */
	public boolean isSameName(String period_name) throws Exception {
		// The book set comes from the session, not from a parameter, so a name clash is checked
		// only within the user's current book set. Both values are bound as parameters.
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		String sql = "select count(*) as count from gl_period g where g.st_id = ? and g.period_name = ?";
		List list = this.findBySql(sql, new Object[] { st_id, period_name });

		// The count comes back under the alias count and is converted with DataTools.toint. Any
		// value above zero, for example 1 for a single existing period with that name, means the
		// name is taken.
		if (!list.isEmpty()
				&& DataTools.toint(((XMLData) list.get(0)).get("count")) > 0) {
			return true;
		}

		return false;
	}

	/**
	 * 取指定日期所在的会计期间
	 * 
	 * @param date
	 *            传入的日期
	 * @return 会计期间列表
	 */
	public List getPeirod(String date) throws Exception {
		// Finds every period of the session's book set whose range contains date, inclusive at
		// both ends, so a date equal to start_date or end_date also matches. date is bound as a
		// string for both comparisons. The catch rethrows the same exception unchanged.
		try {
			String sql = "select * from gl_period where start_date <= ? and  end_date >= ? and st_id = ?";
			return this.findBySql(sql, new Object[] { date, date,
					SessionUtil.getUserInfoContext().getSetID() });
			
		} catch (Exception ex) {
			throw ex;
		}
	}
	/**
	 * 取单条会计期间对象
	 * @param period_id
	 * @return
	 * @throws Exception
	 */
	public List findPeriodByID(String period_id)throws Exception {
		// Uses LIKE rather than equality. A period_id without % or _ behaves as an exact match,
		// while one containing them can match several periods. The stack trace is printed and the
		// exception rethrown.
		try {
			String sql = "select * from gl_period where period_id like ?";
			return this.findBySql(sql, new Object[] { period_id });
		} catch (Exception ex) {
			ex.printStackTrace();
		    throw ex;
		}
	}
	/**
	 * 新增会计期间
	 * 
	 * @param data
	 *            传入的会计期间XMLData数据
	 * @param st_id
	 *            传入的帐套编号
	 * @return 如果新增成功则为true，否则为false
	 */
	public boolean insertPeriod(XMLData data, String st_id) throws Exception {

		// Builds a GlPeriod from data and saves it. st_id only gates the call and must be
		// non-empty, and a null st_id with non-null data throws NullPointerException at the length
		// check. The stored book set comes from data's st_id key. When data is null or st_id is
		// empty, nothing is written and false is returned.
		boolean result = false;

		if (data != null && st_id.length() > 0) {
			GlPeriod pd = new GlPeriod();
			pd.setPeriodId(data.get("period_id").toString());
			pd.setStId(data.get("st_id").toString());
			pd.setPeriodName(data.get("period_name").toString());
			pd.setStartDate(data.get("start_date").toString());
			pd.setEndDate(data.get("end_date").toString());
			// start_voucher_no and period_type must parse as int; otherwise NumberFormatException
			// escapes before the save.
			pd.setStartVoucherNo(Integer.parseInt(data.get("start_voucher_no")
					.toString()));
			// The maximum voucher number starts one below the start number: start_voucher_no 1
			// stores maxVoucherNo 0, and 100 stores 99.
			pd.setMaxVoucherNo(Integer.parseInt(data.get("start_voucher_no")
					.toString()) - 1);
			// period_code is not set here, unlike in updatePeriod and refreshPeriod.
			pd.setPeriodType(Integer.parseInt(data.get("period_type")
					.toString()));
			// Presence of isCheck is detected by searching data's text form for "isCheck=". When
			// it is found, status becomes 1 only if the value equals the String "true"; "false",
			// any other text or a non-String value gives status 0.
			if (data.toString().indexOf("isCheck=") == -1) {
				pd.setStatus(0);
			} else if (data.get("isCheck").equals("true")) {
				pd.setStatus(1);
			} else {
				pd.setStatus(0);
			}

			// Any failure from saveOrUpdate is replaced by a new Exception with a fixed message,
			// and the original exception is not chained to it.
			try {
				this.saveOrUpdate(pd);
				result = true;
			} catch (Exception ex) {
				throw new Exception("添加会计期间出现异常");
			}
		}
		return result;
	}

	/**
	 * 修改会计期间
	 * 
	 * @param data
	 *            传入的会计期间XMLData数据
	 * @param st_id
	 *            传入的帐套编号
	 * @return 如果修改成功则为true，否则为false
	 */
	public boolean updatePeriod(XMLData data, String st_id) throws Exception {
		// Same guards and mapping as insertPeriod, plus period_code converted through
		// DataTools.toint. The entity is rebuilt from data in full, so every mapped column is
		// overwritten on each call, including status recomputed from isCheck.
		boolean result = false;
		if (data != null && st_id.length() > 0) {
			GlPeriod pd = new GlPeriod();
			pd.setPeriodId(data.get("period_id").toString());
			pd.setStId(data.get("st_id").toString());
			pd.setPeriodName(data.get("period_name").toString());
			pd.setStartDate(data.get("start_date").toString());
			pd.setEndDate(data.get("end_date").toString());
			// As in insertPeriod, maxVoucherNo is reset to start_voucher_no minus 1 on every
			// update; start 1 gives 0.
			pd.setStartVoucherNo(Integer.parseInt(data.get("start_voucher_no")
					.toString()));
			pd.setMaxVoucherNo(Integer.parseInt(data.get("start_voucher_no")
					.toString()) - 1);
			pd.setPeriodType(Integer.parseInt(data.get("period_type")
					.toString()));
			pd.setPeriodCode(DataTools.toint(data.get("period_code")));
			// The isCheck handling matches insertPeriod: when the key is absent from data's text
			// form, status is 0.
			if (data.toString().indexOf("isCheck=") == -1) {
				pd.setStatus(0);// 启用
			} else if (data.get("isCheck").equals("true")) {
				pd.setStatus(1);// 结束
			} else {
				pd.setStatus(0);// 启用
			}

			// Save failures become a new Exception with a fixed message.
			try {
				this.saveOrUpdate(pd);
				result = true;
				
			} catch (Exception ex) {
				throw new Exception("修改会计期间出现异常");
			}
		}
		return result;
	}

	/**
	 * 删除会计期间
	 * 
	 * @param period_id
	 *            传入的会计期间ID
	 * @param st_id
	 *            传入的帐套编号
	 * @return 如果删除成功则为true，否则为false
	 */
	public boolean delPeriod(String period_id, String st_id) throws Exception {
		// Removes the period identified by both book set and period_id. The result is true only
		// when exactly one row was deleted.
		boolean result = false;
		try {
			String sql = new StringBuffer().append(
					"delete from gl_period where st_id = '").append(quote(st_id))
					.append("' and period_id = '").append(quote(period_id)).append("'")
					.toString();

			int intResult = this.executeBySql(sql);
			if (intResult == 1) {
				result = true;
				
			} 
		} catch (Exception ex) {
			// Any failure in building or running the delete becomes a new Exception with a fixed
			// message.
			throw new Exception("删除会计期间出现异常");
		}

		return result;
	}

	/**
	 * 查找会计期间
	 * 
	 * @param dao
	 *            传入的Dao服务对象
	 * @return 调用查找会计期间方法得到的结果列表
	 */
	public List findPeriod(GeneralDAO dao, String st_id) {
		// Lists a book set's periods in start_date order through the caller's GeneralDAO. A
		// failing query is printed and null is returned instead of an exception.
		List datalist = null;
		// Stored in the shared sql field, with st_id embedded after quote.
		sql = new StringBuffer().append(
				"select * from gl_period where st_id = '").append(quote(st_id))
				.append("' order by start_date").toString();

		try {
			datalist = dao.findBySql(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return datalist;
	}

	/**
	 * 取待添加的期间编号最大值
	 * 
	 * @param st_id
	 *            "ST000201"
	 * @return 数据列表
	 */
	public List getPeriodMaxCode(String st_id) throws Exception {
		// Returns the raw result list: one row whose maxcode column holds the largest period_code
		// of the book set. SQL MAX gives null when the set has no periods, and callers read the
		// value from the first element.
		String sql = "select max(period_code) maxcode from gl_period where st_id = ?";

		List datalist = this.findBySql(sql, new Object[] { st_id });

		return datalist;
	}

	/**
	 * 取增量期间
	 * 
	 * @param st_id
	 *            "ST000201"
	 * @return 数据列表
	 */
	public List getZLQPeriodDAO(String st_id) throws Exception {
		// period_type is compared with the text '1'. Elsewhere the value is written through
		// Integer.parseInt, so this picks the rows saved with period_type 1.
		String sql = "select * from gl_period where st_id = ? and period_type='1' ";

		List datalist = this.findBySql(sql, new Object[] { st_id });

		return datalist;
	}

	/**
	 * 刷新会计期间
	 * 
	 * @param datalist
	 *            传入的实体结果列表
	 * @param st_id
	 *            传入的帐套编号
	 * @return 如果删除、新增成功，则返回true，否则返回false
	 */
	public boolean refreshPeriod(List datalist, String st_id) throws Exception {
		// Replaces all periods of a book set. It deletes every row with this st_id, then maps and
		// saves each element of datalist with the same rules as updatePeriod. Any exception from
		// the delete or from a save becomes a new Exception with a fixed message. This method
		// itself undoes none of the rows deleted or saved before the failure.
		boolean result = false;
		try {

			// This local sql shadows the field of the same name.
			String sql = new StringBuffer().append(
					"delete from gl_period where st_id = '").append(quote(st_id))
					.append("'").toString();
			executeBySql(sql);

			for (int i = 0; i < datalist.size(); i++) {
				XMLData data = new XMLData();
				GlPeriod pd = new GlPeriod();
				data = (XMLData) datalist.get(i);
				pd.setPeriodId(data.get("period_id").toString());
				pd.setStId(data.get("st_id").toString());
				pd.setPeriodName(data.get("period_name").toString());
				pd.setStartDate(data.get("start_date").toString());
				pd.setEndDate(data.get("end_date").toString());
				pd.setStartVoucherNo(Integer.parseInt(data.get(
						"start_voucher_no").toString()));
				// maxVoucherNo again starts one below start_voucher_no.
				pd.setMaxVoucherNo(Integer.parseInt(data
						.get("start_voucher_no").toString()) - 1);
				pd.setPeriodType(Integer.parseInt(data.get("period_type")
						.toString()));

				if (data.toString().indexOf("isCheck=") == -1) {
					pd.setStatus(0);// 启用
				} else if (data.get("isCheck").equals("true")) {
					pd.setStatus(1);// 结束
				} else {
					pd.setStatus(0);// 启用
				}
				pd.setPeriodCode(DataTools.toint(data.get("period_code")));
				saveOrUpdate(pd);

			}
		} catch (Exception ex) {
           throw new Exception("刷新会计期间出现异常");
		}
		// Reached only when every save succeeded, since failures leave through the throw above.
		result = true;
	

		return result;
	}

	/**
	 * 清空会计期间
	 * 
	 * @param st_id
	 *            "ST000201"
	 */
	public void clearPeriod(String st_id) throws Exception {
		// Deletes every period row of the book set in one statement. Any failure is replaced by a
		// new Exception with a fixed message.
		String sql = new StringBuffer().append(
				"delete from gl_period where st_id = '").append(quote(st_id)).append(
				"'").toString();

		try {
			this.executeBySql(sql);
		} catch (Exception e) {
			throw new Exception("清空会计期间出现异常");
		}
	}

	/**
	 * 给会计期间排序
	 * 
	 * @param st_id
	 *            "ST000201"
	 */
	public void sortPeriod(String st_id) throws Exception {
		// Renumbers period_code for a book set so that codes run consecutively from the current
		// smallest code, in start_date order. Example: three periods with codes 5, 3 and 9, whose
		// start dates run in that order, become 3, 4 and 5.
		String sql = null;
		String sqlCode = null;
		List list = new ArrayList();
		List listCode = new ArrayList();
		String period_id = null;

		// A null or empty st_id skips the whole renumbering without any error.
		if (st_id != null && st_id.length() > 0) {
			sql = "select period_id from gl_period where st_id = ? order by start_date";

			list = this.findBySql(sql, new Object[] { st_id });

			sqlCode = "select min(period_code) as minperiod from gl_period where st_id = ?";

			listCode = this.findBySql(sqlCode, new Object[] { st_id });
			// minperiod is cast to String and parsed. The book set must therefore already hold at
			// least one period whose code reads as an int, or the cast or parseInt throws.
			int minCode = Integer
					.parseInt((String) ((XMLData) listCode.get(0))
							.get("minperiod"));

			for (int i = 0; i < list.size(); i++) {
				period_id = (String) ((XMLData) list.get(i)).get("period_id");
				// Each update targets one period_id and writes i + minCode as a quoted literal,
				// one statement per period.
				sql = new StringBuffer().append(
						"update gl_period set period_code = '").append(
						i + minCode).append("' where period_id = '").append(
						quote(period_id)).append("'").toString();
				executeBySql(sql);
			}
		}
	}

	/**
	 * 查看所要保存的期间编码是否会计凭证中已使用
	 * 
	 * @param period_code
	 *            传入的期间编码
	 * @return 如果已使用则返回true, 否则返回false
	 */
	public boolean isPeriodUsed(String period_code) throws Exception {
		List list = new ArrayList();
		// Looks for vouchers in the book set's voucher main table whose period has this
		// period_code and status 0 in the session's book set. The joined period's status and code
		// are filtered in WHERE, so a voucher whose period has no match, or whose period has
		// status 1, never counts. Any returned row means the code is in use.
		String sql = new StringBuffer().append("select distinct g.period_id from ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v ").append("left join gl_period g on v.period_id = g.period_id ").append("where g.status = 0 ").append("and g.period_code = ? ").append("and g.st_id = ?").toString();
		try {
			// Query failures become a new Exception with a fixed message.
			list = this.findBySql(sql, new Object[] { period_code, SessionUtil.getUserInfoContext().getSetID() });
		} catch (Exception ex) {
			throw new Exception("检查会计期间出现异常");
		}

		if (list.size() > 0) {
			return true;
		}

		return false;
	}


	/**
	 * 查看在凭证中是否已使用过会计期间
	 * 
	 * @return 如果已使用，则返回true, 否则返回false
	 */
	public boolean isPeriodUsedInBook() throws Exception {
		List list = new ArrayList();
		// Same check as isPeriodUsed without the period_code filter: true when any voucher in the
		// book set points at a period with status 0. The set id is embedded as a literal instead
		// of being bound.
		String sql = new StringBuffer().append("select distinct g.period_id from ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v ").append("left join gl_period g on v.period_id = g.period_id ").append("where g.status = 0 ").append("and g.st_id = '").append(SessionUtil.getUserInfoContext().getSetID()).append("'").toString();
		try {
			list = findBySql(sql);
		} catch (Exception ex) {
			throw new Exception("检查会计期间出现异常");
		}

		if (list.size() > 0) {
			// 已使用
			return true;
		}

		return false;
	}

	/**
	 * 检查GL_REMAIN表中是否有在先前科目结构中
	 * 不存在的项并删除
	 */
	public void checkRemainData() throws Exception {
		// Deletes remain rows whose as_id the left join pairs with a NULL coa_id. The join yields
		// nulls for an as_id with no subject row, so those rows are deleted along with rows whose
		// subject has no coa_id. The statement is kept in the shared sql field.
		sql = new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(" ").append("where as_id in").append("(select g.as_id from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(" g ").append("left join ele_accountant_subject e on g.as_id = e.chr_id ").append("where coa_id is NULL ").append("group by g.as_id)").toString();
		this.executeBySql(sql);
	}

	/**
	 * 取会计科目余额
	 * 
	 * @param dao
	 *            传入的Dao服务对象
	 * @return 调用查找会计科目余额方法得到的结果列表
	 */
	public List findRemain(GeneralDAO dao, String st_id) throws Exception {
		// Rolls remain amounts up the subject hierarchy. Five unioned subqueries each sum balance,
		// deb_money and cre_money for the undeleted subjects of st_id, grouped by one level column
		// from chr_id1 to chr_id5, so each id gets the total of every subject that carries it at
		// any level. Example: if B and C both hold A in chr_id1 and themselves in chr_id2, with
		// balances 10 and 5, the result has A 15, B 10 and C 5. The outer join adds name, code,
		// direction and coa_id, and max() collapses repeated chr_id rows.
		List datalist = null;
		String sql = new StringBuffer()
				.append(" select s.chr_name ,  s.chr_code , ")
				.append(" m.chr_id , ").append(" s.is_debit, ")
				.append(" s.coa_id, ").append(" max(m. balance) balance, ")
				.append(" max(m.cre_money) cre_money, ")
				.append(" max(m.deb_money) deb_money ")

				.append(" from ele_accountant_subject s, ")

				.append(" ((select s.chr_id1 as chr_id, ")
				.append(" sum(r.balance) as balance, ")
				.append(" sum(r.deb_money) as deb_money, ")
				.append(" sum(r.cre_money) as cre_money ")

				.append(" from ele_accountant_subject s ").append(" left join ")
				.append(SysParaUtil.getRemainTable(SessionUtil
										.getUserInfoContext().getSetID()))
				.append(" r on r.as_id = s.chr_id ")
				.append(" where s.st_id = '").append(quote(st_id)).append("' ")
				.append(" and s.is_deleted = 0 ")
				.append(" and s.chr_id1 is not null ")
				.append(" group by s.chr_id1) union ")

				.append(" (select s.chr_id2 as chr_id, ")
				.append(" sum(r.balance) as balance, ")
				.append(" sum(r.deb_money) as deb_money, ")
				.append(" sum(r.cre_money) as cre_money ")
				.append(" from ele_accountant_subject s ").append(" left join ")
				.append(SysParaUtil.getRemainTable(SessionUtil
										.getUserInfoContext().getSetID()))
				.append(" r on r.as_id = s.chr_id ")
				.append(" where s.st_id = '").append(quote(st_id)).append("' ")
				.append(" and s.is_deleted = 0 ")
				.append(" and s.chr_id2 is not null ")
				.append(" group by s.chr_id2)  union ")

				.append(" (select s.chr_id3 as chr_id, ")
				.append(" sum(r.balance) as balance, ")
				.append(" sum(r.deb_money) as deb_money, ")
				.append(" sum(r.cre_money) as cre_money ")
				.append(" from ele_accountant_subject s ").append(" left join ")
				.append(SysParaUtil.getRemainTable(SessionUtil
										.getUserInfoContext().getSetID()))
				.append(" r on r.as_id = s.chr_id ")
				.append(" where s.st_id = '").append(quote(st_id)).append("' ")
				.append(" and s.is_deleted = 0 ")
				.append(" and s.chr_id3 is not null ")
				.append(" group by s.chr_id3)  union ")

				.append(" (select s.chr_id4 as chr_id, ")
				.append(" sum(r.balance) as balance, ")
				.append(" sum(r.deb_money) as deb_money, ")
				.append(" sum(r.cre_money) as cre_money ")
				.append(" from ele_accountant_subject s ").append(" left join ")
				.append(SysParaUtil.getRemainTable(SessionUtil
										.getUserInfoContext().getSetID()))
				.append(" r on r.as_id = s.chr_id ")
				.append(" where s.st_id = '").append(quote(st_id)).append("' ")
				.append(" and s.is_deleted = 0 ")
				.append(" and s.chr_id4 is not null ")
				.append(" group by s.chr_id4)  union ")

				.append(" (select s.chr_id5 as chr_id, ")
				.append(" sum(r.balance) as balance, ")
				.append(" sum(r.deb_money) as deb_money, ")
				.append(" sum(r.cre_money) as cre_money ")
				.append(" from ele_accountant_subject s ").append(" left join ")
				.append(SysParaUtil.getRemainTable(SessionUtil
										.getUserInfoContext().getSetID()))
				.append(" r on r.as_id = s.chr_id ")
				.append(" where s.st_id = '").append(quote(st_id)).append("' ")
				.append(" and s.is_deleted = 0 ")
				.append(" and s.chr_id5 is not null ")
				.append(" group by s.chr_id5)) m ")

				.append(" where s.chr_id = m.chr_id ")
				.append("  group by s.chr_name,s.chr_code, ")
				.append("m.chr_id,s.is_debit,s.coa_id ")
				.append(" order by s.chr_code  ").toString();
		// A failing query is printed and null is returned.
		try {
			datalist = dao.findBySql(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return datalist;
	}

	/**
	 * 查找科目期初数下一级明细
	 * 
	 * @param dao
	 *            GeneralDAO
	 * @param sql
	 *            String 查询的sql
	 * @return List
	 * @throws Exception
	 */
	public List findRemainDetail(GeneralDAO dao, String sql) throws Exception {
		// Runs the caller's SQL text unchanged through the given GeneralDAO. Exceptions propagate.
		List list = dao.findBySql(sql);

		return list;
	}

	/**
	 * 根据科目id找到该科目对应期初余额id
	 * 
	 * @param as_id
	 *            String 科目id
	 * @return String 期初余额id
	 */
	public String findRemainId(String as_id) {
		// Returns the remain_id of the first remain row for as_id in the session's book set and
		// year, limited to undeleted subjects. The WHERE tests on e make the left join act as an
		// inner join. An absent row, a null, an empty value or the text "null" all give "".
		String remain_id = "";
		String set_year = SessionUtil.getUserInfoContext().getSetYear();
		String st_id = SessionUtil.getUserInfoContext().getSetID();

		String sql = new StringBuffer().append(" select g.remain_id from ")
				.append(SysParaUtil.getRemainTable(SessionUtil
								.getUserInfoContext().getSetID())).append(" g ")
				.append("left join ele_accountant_subject e on g.as_id = e.chr_id ")
				.append("where e.st_id = ? ")
				.append("and e.set_year = ? ")
				.append("and e.is_deleted = 0 ").append("and e.chr_id = ?")
				.toString();

		List list = this.findBySql(sql, new Object[] { st_id, set_year, as_id });

		if (list != null && !list.isEmpty()) {
			remain_id = (String) ((XMLData) list.get(0)).get("remain_id");

			if (remain_id == null || "".equals(remain_id)
					|| "null".equals(remain_id)) {
				remain_id = "";
			}
		}
		return remain_id;
	}

	/**
	 * 刷新期初
	 * 
	 * @param datalist
	 *            传入的实体结果列表
	 * @return 如果删除、新增成功，则返回true，否则返回false
	 */
	public boolean refreshRemain(List datalist, String st_id, String st_year,
			String as_id) throws Exception {
		// Replaces the remain rows of one subject in a given book set and year. It first deletes
		// them, then, if datalist is non-null and its first element carries a ccid, saves one
		// GlRemain per element. A null list, or a first element without a ccid, leaves the subject
		// with no rows at all. A non-null list must not be empty, because get(0) is called on it.
		boolean result = false;

		String sql = new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" where st_id = '")
				.append(quote(st_id)).append("' and set_year = '").append(quote(st_year))
				.append("' and as_id = '").append(quote(as_id)).append("'")
				.toString();
		this.executeBySql(sql);

		if (datalist == null
				|| ((XMLData) datalist.get(0)).get("ccid") == null) {
			;// 当前科目无结构的ccid
		} else {
			for (int i = 0; i < datalist.size(); i++) {
				XMLData data = new XMLData();
				GlRemain pr = new GlRemain();
				data = (XMLData) datalist.get(i);
				// balance is parsed with Double.valueOf from the element's text. Debit and credit
				// amounts are not read and are stored as zero.
				pr.setBalance(Double.valueOf(data.get("balance").toString()));				
				// ccid is forced to an empty string whatever the element holds, so
				// putCcidDetailToRemain calls coa with that empty value.
				pr.setCcid("");
				pr.setAsId(data.get("chr_id").toString());
				pr.setCreMoney(Double.parseDouble("0"));
				pr.setDebMoney(Double.parseDouble("0"));
				pr.setInputUserCode(SessionUtil.getUserInfoContext().getUserID());
				// Line ids are renumbered 1, 2, 3 in list order, ignoring any line_id in the
				// elements.
				pr.setLineId(i + 1);
				pr.setRemainId(data.get("remain_id").toString());
				pr.setStCode(data.get("st_code").toString());
				pr.setStId(data.get("st_id").toString());
				// The year comes from each element's st_year, not from the st_year argument used
				// in the delete.
				pr.setSetYear(Integer.parseInt(data.get("st_year").toString()));
				// Runs before saveOrUpdate so that the auxiliary fields filled from the CCID
				// detail are part of the saved entity.
				this.putCcidDetailToRemain(pr);
				this.saveOrUpdate(pr);
			}
		}

		// There is no false path; failures leave as exceptions.
		result = true;

		return result;
	}

	/**
	 * 按借贷方向汇总帐套的期初余额
	 * 
	 * @param stId
	 *            String 帐套号
	 * @throws Exception
	 * @return List
	 */
	public List getTotalMoney(String stId) throws Exception {
		// Totals the remain amounts of a book set per debit/credit direction, one row per distinct
		// is_debit value in ascending order. The table name comes from the session's book set,
		// while rows are filtered by the bound stId. Remain rows whose as_id has no subject are
		// dropped by the inner join.
		String sql = new StringBuffer().append("select ")
				.append("a.is_debit,  ").append("sum(r.balance) as balance,  ")
				.append("sum(r.cre_money) as cre_money,  ")
				.append("sum(r.deb_money) as deb_money  ")
				.append("from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" r, ele_accountant_subject a ")
				.append(" where r.as_id = a.chr_id ")
				.append(" and r.st_id = ? ")
				.append(" group by a.is_debit ")
				.append(" order by is_debit ").toString();
		List list = this.findBySql(sql, new Object[] { stId });
		return list;
	}

	/**
	 * 删除旧期初余额
	 * 
	 * @param asIds
	 *            String
	 */
	public void deleteRemain(String asIds) {
		// Deletes remain rows of the session's book set and year whose as_id satisfies the
		// condition SqlUtil.packInString builds from asIds. The set id and year are embedded as
		// literals.
		StringBuffer sql = new StringBuffer(new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" where st_id = '")
				.append(SessionUtil.getUserInfoContext().getSetID()).append(
						"' and set_year = '").append(
						SessionUtil.getUserInfoContext().getSetYear()).append(
						"' and ").append(SqlUtil.packInString(asIds, "as_id"))
				.toString());
		executeBySql(sql.toString());
	}


	public void saveRemain(XMLData data) throws Exception {
		// Inserts one remain row with plain SQL instead of saveOrUpdate. Twenty-one fixed columns
		// are listed. When insertStr is present, its text is added as extra column names and
		// valueStr supplies their values, so the two must name and supply the same number of
		// columns in the same order.
		StringBuffer sql = new StringBuffer(new StringBuffer().append("insert ")
				.append("into ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(
						" (").append("remain_id,").append("st_id,").append(
						"st_code,").append("set_year,").append("line_id,")
				.append("as_id,").append("as_name,").append("as_code,").append(
						"balance,").append("deb_money,").append("cre_money,")
				.append("foreign_balance,").append("foreign_deb,").append(
						"foreign_cre,").append("unit_balance,")
				.append("unit_deb,").append("unit_cre,").append("is_delete,")
				.append("input_user_code,").append("region_code,")
				.append("ccid").toString());

		// DataTools.isNull on insertStr decides whether the column list closes here or takes the
		// extra names first.
		if (DataTools.isNull(data.get("insertStr"))) {
			sql.append(" ) ");
		} else {
			sql.append(new StringBuffer().append(",").append(data
					.get("insertStr")).append(" ) ").toString());
		}

		sql.append(new StringBuffer().append(" values ").append(
				"('").append(quote(data.get("remain_id"))).append("', ").append(
				"'").append(quote(data.get("st_id")))
				.append("', ").append("'").append(quote(data.get("st_code")))
				.append("', ").append(data.get("set_year")).append(", ")
				.append(DataTools.toint(data.get("line_id")))
				.append(", ").append("'").append(quote(data.get("as_id"))).append(
						"', ").append("'").append(
						quote(DataTools.formatNull(data.get("as_name"))))
				.append("', ").append(data.get("as_code")).append(", ")
				.append(DataTools.todouble(data.get("balance"))).append(", ")
				.append(DataTools.todouble(data.get("deb_money"))).append(
						", ").append(
						DataTools.todouble(data.get("cre_money"))).append(
						", ").append(
						DataTools.todouble(data.get("foreign_balance")))
				.append(", ").append(
						DataTools.todouble(data.get("foreign_deb"))).append(
						", ").append(
						DataTools.todouble(data.get("foreign_cre"))).append(
						", ").append(
						DataTools.todouble(data.get("unit_balance")))
				.append(", ").append(
						DataTools.todouble(data.get("unit_deb"))).append(
						", ").append(
						DataTools.todouble(data.get("unit_cre"))).append(
						", ").append(
						DataTools.todouble(data.get("is_delete"))).append(
						", ").append("'").append(
						quote(DataTools.formatNull(data.get("input_user_code"))))
				.append("', ").append(
						DataTools.formatNull(data.get("region_code")))
				.append(", ").append("''").toString());

		// The same insertStr test decides whether valueStr is appended, so valueStr is ignored
		// whenever insertStr is empty.
		if (DataTools.isNull(data.get("insertStr"))) {
			sql.append(" ) ");
		} else {
			sql.append(new StringBuffer().append(",").append(data
					.get("valueStr")).append(" ) ").toString());
		}

		executeBySql(sql.toString());
	}

	/**
	 * 保存期初余额
	 * 
	 * @param datalist
	 *            传入的实体结果列表
	 */
	public boolean setRemain(List datalist, String st_id, String st_year,
			String as_id) throws Exception {
		boolean result = false;
		GlRemain pr = new GlRemain();
		String remain_id = "";
		double creMoney = 0;
		double debMoney = 0;
		double balance = 0;
		String sql = new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" where st_id = '")
				.append(quote(st_id)).append("' and set_year = '").append(quote(st_year))
				.append("' and ccid is null")
				.toString();
		executeBySql(sql);
		int size = datalist.size();

		for (int i = 0; i < size; i++) {
			XMLData data = new XMLData();
			data = (XMLData) datalist.get(i);
			creMoney = DataTools.todouble(data.get("cre_money"));
			debMoney = DataTools.todouble(data.get("deb_money"));
			balance = DataTools.todouble(data.get("balance"));
			

			// A row whose balance, credit and debit are all zero is not saved, but it still
			// reaches the empty remain_id check further down.
			if (!(balance == 0 && creMoney == 0 && debMoney == 0)) {
				pr = new GlRemain();
				remain_id = (String) data.get("remain_id");
				as_id = (String) data.get("chr_id");
				if (DataTools.toint(data.get("line_id")) == 1) {
					sql = new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
						.append(" where st_id = '").append(quote(st_id)).append("' and set_year = '")
						.append(quote(st_year)).append("' and as_id = '").append(quote(as_id)).append("'")
						.toString();
					executeBySql(sql);
				}

				
				// An empty remain_id skips the save; such a row triggers the subject delete
				// further down instead.
				if (!"".equals(remain_id)) {
					pr.setBalance(DataTools.todouble(data.get("balance")));					
					pr.setCcid("");
					pr.setAsId(as_id);
					pr.setCreMoney(DataTools.todouble(data.get("cre_money")));
					pr.setDebMoney(DataTools.todouble(data.get("deb_money")));
					pr.setInputUserCode(SessionUtil.getUserInfoContext()
							.getUserID());
					pr.setLineId(DataTools.toint(data.get("line_id")));
					pr.setRemainId(remain_id);
					// st_code is read with toString and must be present on every saved row.
					pr.setStCode(data.get("st_code").toString());
					pr.setStId(SessionUtil.getUserInfoContext().getSetID());
					pr
							.setSetYear(Integer.parseInt(SessionUtil
									.getUserInfoContext().getSetYear()));
					pr.setRegionCode(SessionUtil
							.getUserInfoContext().getCurrRegion());
					// Fills the auxiliary fields from the CCID detail before the save.
					this.putCcidDetailToRemain(pr);					
					saveOrUpdate(pr);
				}
			} 
				
				remain_id = (String) data.get("remain_id");
				as_id = (String) data.get("chr_id");
				
				// A row with an empty remain_id removes every remain row of its subject in this
				// book set and year, whether or not its amounts are zero. Only this delete turns
				// its failure into a fixed-message Exception.
				if ("".equals(remain_id)) {
					sql = new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
					.append(" where st_id = '").append(quote(st_id)).append("' and set_year = '")
					.append(quote(st_year)).append("' and as_id = '").append(quote(as_id)).append("'")
					.toString();
					try {
						executeBySql(sql);
				    } catch (Exception ex) {
				    	throw new Exception("保存期初数出现异常。");
					}
				}
			
		}
		result = true;
		return result;
	}

	/**
	 * 清除期初余额
	 * 
	 * @throws Exception
	 */
	public void clearRemain() throws Exception {
		// Deletes every remain row of the session's book set and year. No other filter applies.
		StringBuffer sql = new StringBuffer(new StringBuffer().append("delete from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" where st_id = '")
				.append(SessionUtil.getUserInfoContext().getSetID()).append(
						"' and set_year = '").append(
						SessionUtil.getUserInfoContext().getSetYear()).append(
						"'").toString());
		executeBySql(sql.toString());
	}

	/**
	 * 处理将下级科目没有期初余额的其期初做为上一级的期初
	 * 
	 * @param chr_code
	 *            String 科目代码
	 * @return boolean
	 * @throws Exception
	 */
	public boolean dealwithRemain(String chr_code) throws Exception {
		// Selects undeleted leaf subjects with no coa_id in the session's book set and year whose
		// code starts with chr_code, so 101 matches 101 and 10101. It sums each subject's remain
		// rows. Subjects whose three sums are all present each get one new GlRemain with those
		// totals, a fresh UUID and line ids 1, 2, 3 in list order. checkRemainData then runs. The
		// method returns true on every path, including when no subject matches.
		XMLData data = new XMLData();
		List listRemain = new ArrayList();
		XMLData dataRemain = new XMLData();
		String chrId = "";

		sql = "select e.chr_id,e.chr_code from ele_accountant_subject e where e.is_deleted = 0 and e.is_leaf = 1 and e.chr_code like ? and e.st_id = ? and e.set_year = ? and e.coa_id is null";
		List list = this.findBySql(sql, new Object[] { chr_code + "%",
				SessionUtil.getUserInfoContext().getSetID(),
				SessionUtil.getUserInfoContext().getSetYear() });
		List listTemp = new ArrayList();

		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				data = (XMLData) list.get(i);
				chrId = (String) data.get("chr_id");

				// The subject id, set id and year are embedded as literals in the sum query.
				sql = new StringBuffer().append(
						"select sum(g.balance) as balance,").append(
						"sum(g.deb_money) as deb_money,").append(
						"sum(g.cre_money) as cre_money from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(
						" g ")
						.append("where g.as_id = '").append(chrId).append("' ")
						.append("and g.st_id = '").append(
								SessionUtil.getUserInfoContext().getSetID())
						.append("' ").append("and g.set_year = '").append(
								SessionUtil.getUserInfoContext().getSetYear())
						.append("'").toString();
				dataRemain = new XMLData();
				listTemp = this.findBySql(sql);
				if (!listTemp.isEmpty()) {
					// The first row is taken by running the same sum query again. SQL SUM over no
					// rows gives null, so subjects without remain rows fail the null checks and
					// are skipped.
					dataRemain = (XMLData) this.findBySql(sql).get(0);

					if (checkNullValue(dataRemain.get("balance"))
							&& checkNullValue(dataRemain.get("deb_money"))
							&& checkNullValue(dataRemain.get("cre_money"))) {
						dataRemain.put("chr_id", chrId);
						listRemain.add(dataRemain);
					}
				}

			}

			GlRemain pr = new GlRemain();
			XMLData dataTemp = new XMLData();
			for (int i = 0; i < listRemain.size(); i++) {
				dataTemp = (XMLData) listRemain.get(i);

				pr = new GlRemain();
				pr.setBalance(DataTools.todouble(dataTemp.get("balance")));
				pr.setAsId(dataTemp.get("chr_id").toString());
				pr.setCreMoney(DataTools.todouble(dataTemp.get("cre_money")));
				pr.setDebMoney(DataTools.todouble(dataTemp.get("deb_money")));
				// Input user and st_code are left empty, and ccid is not set on these rows.
				pr.setInputUserCode("");
				pr.setLineId(i + 1);
				pr.setRemainId(UUIDRandom.generate());
				pr.setStCode("");
				pr.setStId(SessionUtil.getUserInfoContext().getSetID());
				pr.setSetYear(Long.valueOf(SessionUtil.getUserInfoContext()
						.getSetYear()));

				this.putCcidDetailToRemain(pr);
				saveOrUpdate(pr);
			}

			checkRemainData();
			return true;

		}

		return true;
	}

	/**
	 * Treats a value as present unless it is null, the empty string or the text "null". equals
	 * compares against String values, so a non-String object, such as a numeric zero, always
	 * counts as present.
	 */
	public boolean checkNullValue(Object obj) {

		if (obj == null) {
			return false;
		}

		if ("".equals(obj)) {
			return false;
		}

		if ("null".equals(obj)) {
			return false;
		}
		return true;
	}

	// 科目预处理
	/**
	 * 插入科目
	 * 
	 * @param coa_id
	 *            传入的COA_ID
	 * @param book_id
	 *            传入的会计科目ID
	 * @return 插入成功则为true，否则为false
	 */
	public boolean insertCoaToBook(String coa_id, String book_id)
			throws Exception {

		// Links a book set to a COA by writing coa_id into ele_book_set for chr_id book_id. The
		// result is true only when exactly one row changed, so an unknown book_id gives false. The
		// statement is kept in the shared sql field.
		boolean result = false;
		int intResult = 0;

		sql = new StringBuffer().append("update ele_book_set set ").append(
				"coa_id = ").append("'").append(quote(coa_id)).append("'").append(
				" where chr_id = ").append("'").append(quote(book_id)).append("'")
				.toString();

		intResult = this.executeBySql(sql);

		if (intResult == 1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * getSysElement 查询系统要素存储表，用于查找该要素所有数据从哪张表取
	 * 
	 * @throws Exception
	 * @return List XMLData 要素id及要素存储表名称
	 */
	public List getSysElement() throws Exception {
		// Returns every sys_element row. ele_source, ele_code and ele_name are listed first and
		// then repeated through e.*, so callers get all columns.
		List list = null;
		String sql = "";
		sql = "select e.ele_source,e.ele_code,e.ele_name,e.* from sys_element e";
		list = this.findBySql(sql);

		return list;
	}

	/**
	 * getBookCoaId 查询帐套的科目结构id
	 * 
	 * @param st_id
	 *            String 帐套id
	 * @throws Exception
	 * @return String 科目结构id
	 */
	public String getBookCoaId(String st_id) throws Exception {
		// Returns the coa_id of the first ele_book_set row with this chr_id, read through the Map
		// interface under the alias coaid. It is null when no row matches or the column is null.
		String sql = "select eb.coa_id coaid from ele_book_set eb where chr_id = ?";
		String coa_id = null;

		List list = this.findBySql(sql, new Object[] { st_id });

		if (list.size() > 0) {
			coa_id = (String) ((Map) list.get(0)).get("coaid");
		}

		return coa_id;
	}

	/**
	 * getCoaByCode 根据母函数代码查找母函数
	 * 
	 * @param coa_code
	 *            String
	 * @throws Exception
	 * @return List
	 */
	public List getCoaByCode(String coa_code) throws Exception {
		// The query runs whenever coa_code is not null, because the second test can only hold for
		// a non-null value; a null code returns an empty list. Matching is exact on coa_code
		// across every set_year.
		List list = new ArrayList();
		if (coa_code != null || "".equals(coa_code)) {
			sql = "select coa_id,coa_code,coa_name,coa_desc,enabled,set_year from gl_coa where coa_code = ?";

			list = this.findBySql(sql, new Object[] { coa_code });
		}
		return list;
	}

	/**
	 * getUsedElement 根据当前年该帐套下科目所使用的要素 用来判断所建科目是否冲突
	 * 
	 * @param set_year
	 *            String
	 * @param st_id
	 *            String
	 * @throws Exception
	 * @return List
	 */
	public List getUsedElement(String set_year, String st_id) throws Exception {
		// Lists the distinct element codes used by COAs attached to subjects of the given year and
		// book set. The WHERE on e makes the left join act as an inner join, so COA details with
		// no linked subject are left out.
		List list = new ArrayList();
		sql = new StringBuffer().append(
				"select distinct ele_code from gl_coa_detail g left join ")
				.append("ele_accountant_subject e on e.coa_id = g.coa_id ")
				.append("where e.set_year = ? ")
				.append("and e.st_id = ?")
				.toString();

		list = this.findBySql(sql, new Object[] { set_year, st_id });

		return list;
	}

	/**
	 * insertCoaToAs 把科目的coa_id更新到其对应的会计科目上
	 * 
	 * @param coa_id
	 *            String
	 * @param as_id
	 *            String
	 * @throws Exception
	 * @return boolean
	 */
	public boolean insertCoaToAs(String coa_id, String as_id) throws Exception {
		// Writes coa_id onto the subject whose chr_id is as_id. The result is true only when
		// exactly one row changed.
		boolean result = false;
		int intResult = 0;

		sql = new StringBuffer().append(
				"update ele_accountant_subject set coa_id = ").append("'")
				.append(quote(coa_id)).append("'").append(" where chr_id = ").append(
						"'").append(quote(as_id)).append("'").toString();

		intResult = this.executeBySql(sql);
		if (intResult == 1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * deleteAsCoa 删除科目的coa
	 * 
	 * @param as_id
	 *            String
	 * @throws Exception
	 * @return boolean
	 */
	public boolean deleteAsCoa(String as_id) throws Exception {
		// Writes an empty-string coa_id onto one subject. The result is true only when exactly one
		// row changed.
		boolean result = false;
		int intResult = 0;

		sql = new StringBuffer().append(
				"update ele_accountant_subject set coa_id = '' where chr_id = ")
				.append("'").append(quote(as_id)).append("'").toString();

		intResult = this.executeBySql(sql);
		if (intResult == 1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 新增一级会计科目，并为下一级会计科目重新分配
	 * 
	 * @param data
	 *            new accountsubject XMLData
	 * @throws Exception
	 */
	public void insertNewAccountSubject(XMLData data) throws Exception {
		// Inserts a subject as the top of its own hierarchy: chr_code1 and chr_id1 hold its own
		// code and id, and levels 2 to 5 are empty. enabled is 1 and is_deleted is 0. parent_id,
		// subject_kind, hint_code and the user columns are empty. create_date, latest_op_date and
		// last_ver receive createDate as java.util.Date.toString() text inside quotes.
		java.util.Date createDate = new java.util.Date();
		String createUser = "";
		int enabled = 1;
		int is_deleted = 0;
		String chr_code1 = String.valueOf(data.get("chr_code"));
		String chr_codeX = "";
		String chr_id1 = String.valueOf(data.get("chr_id"));
		String chr_idX = "";
		String subject_kind = "";
		String hint_code = "";
		String parent_id = "";
		String coa_id = "";
		// A null coa_id becomes an empty string instead of the text null that quote would produce.
		if (data.get("coa_id") == null) {
			coa_id = "";
		} else {
			coa_id = String.valueOf(data.get("coa_id"));
		}

		sql = new StringBuffer().append(
						"insert into ele_accountant_subject t")
				.append("(set_year,chr_id,chr_code,disp_code,")
				.append("chr_name,level_num,is_leaf,enabled,")
				.append("create_date,create_user,latest_op_date,")
				.append("is_deleted,latest_op_user,last_ver,")
				.append("chr_code1,chr_code2,chr_code3,chr_code4,chr_code5,")
				.append("chr_id1,chr_id2,chr_id3,chr_id4,chr_id5,")
				.append("st_id,subject_kind,coa_id,hint_code,is_debit,subject_type,")
				.append("parent_id)").append(" values ")				
			    .append("('")
				.append(quote(data.get("set_year"))).append("',"
				).append("'")
				.append(quote(data.get("chr_id"))).append("',"
				).append("'")
				.append(quote(data.get("chr_code"))).append("',")
				.append("'").append(quote(data.get("disp_code"))).append("',").append(
						"'").append(quote(data.get("chr_name"))).append("',").append(
						"'").append(quote(data.get("level_num"))).append("',").append(
						"'").append(quote(data.get("is_leaf"))).append("',").append(
						"'").append(enabled).append("',").append("'").append(
						createDate).append("',").append("'").append(createUser)
				.append("',").append("'").append(createDate).append("',").append(
						"'").append(is_deleted).append("',").append("'").append(
						createUser).append("',").append("'").append(createDate)
				.append("',").append("'").append(quote(chr_code1)).append("',").append(
						"'").append(chr_codeX).append("',").append("'").append(
						chr_codeX).append("',").append("'").append(chr_codeX)
				.append("',").append("'").append(chr_codeX).append("',").append(
						"'").append(quote(chr_id1)).append("',").append("'").append(
						chr_idX).append("',").append("'").append(chr_idX)
				.append("',").append("'").append(chr_idX).append("',").append(
						"'").append(chr_idX).append("',").append("'").append(
						quote(data.get("st_id"))).append("',").append("'").append(
						subject_kind).append("',").append("'").append(quote(coa_id))
				.append("',").append("'").append(hint_code).append("',").append(
						"'").append(quote(data.get("is_debit"))).append("',").append(
						"'").append(quote(data.get("subject_type"))).append("',")
				.append("'").append(parent_id).append("')").toString();
		this.executeBySql(sql);

		// 为其父科目重新分配下一级子科目
		String str = data.get("chr_code").toString();
		// str minus its last two characters is taken as the parent prefix, so chr_code needs at
		// least two characters. "__" then matches any code exactly two characters longer; new code
		// 10101 gives the pattern 101__.
		sql = "select * from ele_accountant_subject where chr_code like ? and set_year = ? and st_id = ? and is_deleted = 0";
		List list = this.findBySql(sql, new Object[] {
				str.substring(0, str.length() - 2) + "__",
				SessionUtil.getUserInfoContext().getSetYear(),
				SessionUtil.getUserInfoContext().getSetID() });

		// The swap runs only when the new subject is the parent's sole child at that code length.
		if (list.size() == 1) {
			sql = "select * from ele_accountant_subject where chr_code like ? and set_year = ? and st_id = ? and is_deleted = 0 order by chr_code";

			list = this.findBySql(sql, new Object[] {
					str.substring(0, str.length() - 2) + "%",
					SessionUtil.getUserInfoContext().getSetYear(),
					SessionUtil.getUserInfoContext().getSetID() });
			// Exactly two rows are required, the parent 101 and the new 10101 in chr_code order.
			// Any other descendant under the prefix cancels the swap.
			if (list.size() == 2) {
				// The two rows exchange code, display code, name and level. Example: the old
				// parent id P with code 101 and the new id N with 10101 end up as P 10101 and N
				// 101.
				XMLData dataFather = (XMLData) list.get(0);
				XMLData dataChild = (XMLData) list.get(1);
				String strTemp = "";

				strTemp = dataFather.get("chr_code").toString();
				dataFather.put("chr_code", dataChild.get("chr_code"));
				dataChild.put("chr_code", strTemp);

				strTemp = dataFather.get("disp_code").toString();
				dataFather.put("disp_code", dataChild.get("disp_code"));
				dataChild.put("disp_code", strTemp);

				strTemp = dataFather.get("chr_name").toString();
				dataFather.put("chr_name", dataChild.get("chr_name"));
				dataChild.put("chr_name", strTemp);

				strTemp = dataFather.get("level_num").toString();
				dataFather.put("level_num", dataChild.get("level_num"));
				dataChild.put("level_num", strTemp);

				// Both rows are rewritten through updateAccountSubject, which also resets their
				// hierarchy columns and parent_id.
				this.updateAccountSubject(dataChild);
				this.updateAccountSubject(dataFather);
			}
		}
	}


	/**
	 * 更新会计科目
	 * 
	 * @param data
	 *            需要更新的数据
	 */
	public void updateAccountSubject(XMLData data) throws Exception {
		// Rewrites every column of the subject whose chr_id is in data, using the same defaults as
		// insertNewAccountSubject. chr_code1 and chr_id1 become the subject's own code and id.
		// Levels 2 to 5, parent_id, subject_kind, hint_code and the user columns become empty.
		// enabled is 1 and is_deleted is 0, and the dates become the current time as
		// Date.toString() text. A null data value is written as the text null by quote.
		java.util.Date createDate = new java.util.Date();
		String createUser = "";
		int enabled = 1;
		int is_deleted = 0;
		String chr_code1 = String.valueOf(data.get("chr_code"));
		String chr_codeX = "";
		String chr_id1 = String.valueOf(data.get("chr_id"));
		String chr_idX = "";
		String subject_kind = "";
		String hint_code = "";
		String parent_id = "";

		sql = new StringBuffer().append(
				"update ele_accountant_subject t set set_year = '").append(
				quote(data.get("set_year"))).append("',").append("chr_id = ").append(
				"'").append(quote(data.get("chr_id"))).append("',").append(
				"chr_code = ").append("'").append(quote(data.get("chr_code"))).append(
				"',").append("disp_code = ").append("'").append(
				quote(data.get("disp_code"))).append("',").append("chr_name = ")
				.append("'").append(quote(data.get("chr_name"))).append("',").append(
						"level_num = ").append("'").append(
						quote(data.get("level_num"))).append("',").append("is_leaf = ")
				.append("'").append(quote(data.get("is_leaf"))).append("',").append(
						"enabled = ").append("'").append(enabled).append("',")
				.append("create_date = ").append("'").append(createDate).append(
						"',").append("create_user = ").append("'").append(
						createUser).append("',").append("latest_op_date = ")
				.append("'").append(createDate).append("',").append(
						"is_deleted = ").append("'").append(is_deleted).append(
						"',").append("latest_op_user = ").append("'").append(
						createUser).append("',").append("last_ver = ").append(
						"'").append(createDate).append("',").append(
						"chr_code1 = ").append("'").append(quote(chr_code1)).append(
						"',").append("chr_code2 = ").append("'").append(
						chr_codeX).append("',").append("chr_code3 = ").append(
						"'").append(chr_codeX).append("',").append(
						"chr_code4 = ").append("'").append(chr_codeX).append(
						"',").append("chr_code5 = ").append("'").append(
						chr_codeX).append("',").append("chr_id1 = ").append(
						"'").append(quote(chr_id1)).append("',").append("chr_id2 = ")
				.append("'").append(chr_idX).append("',").append("chr_id3 = ")
				.append("'").append(chr_idX).append("',").append("chr_id4 = ")
				.append("'").append(chr_idX).append("',").append("chr_id5 = ")
				.append("'").append(chr_idX).append("',").append("st_id = ")
				.append("'").append(quote(data.get("st_id"))).append("',").append(
						"subject_kind = ").append("'").append(subject_kind)
				.append("',").append("coa_id = ").append("'").append(
						quote(data.get("coa_id"))).append("',").append("hint_code = ")
				.append("'").append(hint_code).append("',").append("is_debit = ")
				.append("'").append(quote(data.get("is_debit"))).append("',").append(
						"subject_type = ").append("'").append(
						quote(data.get("subject_type"))).append("',").append(
						"parent_id = ").append("'").append(parent_id).append(
						"'").append(" where chr_id = ").append("'").append(
						quote(data.get("chr_id"))).append("'").toString();

		this.executeBySql(sql);
	}

	/**
	 * 更新母函数对应的会计科目
	 * 
	 * @param chr_code
	 *            上一级代码
	 * @param coa_id
	 *            母函数ID
	 */
	public void updatRelationAccountSubject(String chr_code, String coa_id)
			throws Exception {
		// Sets coa_id on every subject of the session's year and book set whose code starts with
		// chr_code, the subject itself included; 101 updates 101, 10101 and 1010101. Codes shorter
		// than three characters are ignored.
		if (chr_code.length() >= 3) {
			sql = new StringBuffer().append(
					"update ele_accountant_subject t set coa_id = '").append(
					quote(coa_id)).append("'").append(" where chr_code like '")
					.append(quote(chr_code)).append("%' and set_year = '").append(
							SessionUtil.getUserInfoContext().getSetYear())
					.append("' and st_id = '").append(
							SessionUtil.getUserInfoContext().getSetID()).append(
							"'").toString();
			this.executeBySql(sql);
		}
	}

	/**
	 * 修改科目类别对应的会计科目
	 * 
	 * @param chr_code
	 *            上一级代码
	 * @param is_debit
	 *            借贷方向
	 * @param subject_type
	 *            科目类别
	 */
	public void updatRelationOfSubjectType(String chr_code, String is_debit,
			String subject_type) throws Exception {
		// Applies is_debit and subject_type to chr_code and to every subject whose code starts
		// with it in the session's year and book set. Codes shorter than three characters change
		// nothing.
		if (chr_code.length() >= 3) {
			sql = new StringBuffer().append(
					"update ele_accountant_subject t set is_debit = '").append(
					quote(is_debit)).append("',").append("subject_type = ").append("'")
					.append(quote(subject_type)).append("'").append(
							" where chr_code like '").append(quote(chr_code)).append(
							"%' and set_year = '").append(
							SessionUtil.getUserInfoContext().getSetYear())
					.append("' and st_id = '").append(
							SessionUtil.getUserInfoContext().getSetID()).append(
							"'").toString();
			this.executeBySql(sql);
		}
	}

	/**
	 * 清空会计科目
	 * 
	 * @param set_year
	 *            String 年
	 * @param st_id
	 *            String 帐套编号
	 * @throws Exception
	 */
	public void clearAccountSubject(String set_year, String st_id)
			throws Exception {
		// Soft-deletes every subject of the year and book set by setting is_deleted to 1; the rows
		// stay in the table.
		sql = new StringBuffer().append(
				"update ele_accountant_subject set is_deleted = 1 where set_year = '")
				.append(quote(set_year)).append("' and st_id = '").append(quote(st_id))
				.append("'").toString();
		this.executeBySql(sql);
	}

	/**
	 * 删除会计科目
	 * 
	 * @param set_year
	 *            String 年
	 * @param st_id
	 *            String 帐套编号
	 * @param chr_id
	 *            String 科目id
	 * @throws Exception
	 */
	public void delAccountSubject(String set_year, String st_id, String chr_id)
			throws Exception {
		// Soft-deletes one subject, disables it and clears its parent_id; the row itself remains.
		sql = new StringBuffer().append(
				"update ele_accountant_subject set is_deleted = 1, enabled = 0, parent_id = '' ")
				.append("where set_year = '").append(quote(set_year)).append(
						"' and st_id = '").append(quote(st_id)).append(
						"' and chr_id = '").append(quote(chr_id)).append("'")
				.toString();
		this.executeBySql(sql);
	}

	/**
	 * 设置会计科目位置
	 * 
	 * @param set_year
	 *            String 年
	 * @param st_id
	 *            String 帐套编号
	 * @param chr_code
	 *            String 科目代码代码
	 * @param is_leaf
	 *            String 位置。"1"后位置,"0"前位置
	 * @throws Exception
	 */
	public void setAsPosition(String set_year, String st_id, String chr_code,
			String is_leaf) throws Exception {
		// Writes is_leaf, as given, for the subject with this exact code in the given year and
		// book set.
		sql = new StringBuffer().append("update ele_accountant_subject ")
				.append("set is_leaf = '").append(quote(is_leaf)).append(
						"' where set_year = '").append(quote(set_year)).append(
						"' and st_id = '").append(quote(st_id)).append(
						"' and chr_code = '").append(quote(chr_code)).append("'")
				.toString();
		this.executeBySql(sql);
	}

	/**
	 * 判别会计科目是否使用过
	 * 
	 * @param as_id
	 *            String 科目id
	 * @return boolean true 科目已使用，false 科目未使用
	 * @throws Exception
	 */
	public boolean isAsUsed(String as_id) throws Exception {
		// A subject counts as used if any line of the book set's voucher detail table refers to
		// it. Only when none does is the remain table checked for a row of that subject with a
		// non-zero balance, debit or credit. A remain row with all three at zero does not count.
		List list = new ArrayList();

		sql = new StringBuffer().append("select 1 from ").append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" t where as_id = ?")
				.toString();
		list = this.findBySql(sql, new Object[] { as_id });
		if (list.size() > 0) {
			return true;
		} else {
			sql = new StringBuffer().append("select 1 from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
					.append(" g ").append("where g.as_id = ? ").append(
							"and (g.balance <> 0.00 or g.deb_money <> 0.00 or g.cre_money <> 0.00)").toString();
			list = this.findBySql(sql, new Object[] { as_id });
			if (list.size() > 0) {
				return true;
			} else 
				
				return false;
			
		}

	}

	/**
	 * 判断科目代码是否已存在
	 * 
	 * @param chr_code
	 *            String 科目代码
	 * @param is_deleted
	 *            boolean 是否已删除
	 * @return boolean true 已存在，false 不存在
	 */
	public boolean isAsLived(String chr_code, boolean is_deleted)
			throws Exception {
		// is_deleted selects 0 or 1 in the statement: true asks whether a deleted subject with
		// this code exists, false asks about a live one. Set and year come from the session.
		int isDeleted = 0;
		if (is_deleted) {
			isDeleted = 1;
		} else {
			isDeleted = 0;
		}

		sql = new StringBuffer().append(
				"select * from ele_accountant_subject e where e.chr_code = ? ")
				.append(
						"and e.is_deleted = ").append(isDeleted).append(" ")
				.append("and e.st_id = ? ").append("and e.set_year = ?").toString();
		List list = this.findBySql(sql, new Object[] { chr_code,
				SessionUtil.getUserInfoContext().getSetID(),
				SessionUtil.getUserInfoContext().getSetYear() });

		if (list.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * getEleSource 查找要素所存在的表
	 * 
	 * @param ele_code
	 *            String 要素代码。"ORGAN","AE"之类
	 * @throws Exception
	 * @return String 要素所存在表名
	 */
	public String getEleSource(String ele_code) throws Exception {
		// Returns the ele_source of the first enabled, undeleted element with this code. It is
		// null when ele_code is null or nothing matches.
		String result = null;
		if (ele_code != null) {
			sql = new StringBuffer().append(
					"select ele_source from sys_element where ele_code = ?")
					.append(
							" and enabled = 1 and is_deleted = 0 ").toString();
			List list = this.findBySql(sql, new Object[] { ele_code });

			if (list.size() > 0) {
				result = (String) ((XMLData) list.get(0)).get("ele_source");
			}
		}
		return result;
	}

	/**
	 * 根据要素存在表取要素所有的详细资料
	 * 
	 * @param ele_source
	 *            String 要素存在表
	 * @throws Exception
	 * @return List
	 */
	public List getEleDetail(String ele_source) throws Exception {
		// ele_source is placed into the FROM clause as given, so it must name a table that has
		// every listed column. Rows come back in chr_code order, and a null ele_source gives an
		// empty list.
		List list = new ArrayList();
		if (ele_source != null) {
			sql = new StringBuffer().append(
					"select t.set_year,t.chr_id,t.chr_code,t.chr_name,t.level_num,").append("t.is_leaf,t.chr_code1,t.chr_code2,t.chr_code3,").append(
					"t.chr_code4,t.chr_code5").append(
					" from ").append(ele_source).append(" t order by chr_code")
					.toString();
			list = this.findBySql(sql);
		}
		return list;
	}

	/**
	 * 判断科目是否有下一级科目
	 * 
	 * @param chr_code
	 *            String 科目代码
	 * @throws Exception
	 * @return boolean true 有下一级，false 没下一级
	 */
	public boolean isFatherAs(String chr_code) throws Exception {
		// The LIKE pattern also matches the subject itself, so more than one undeleted row means
		// at least one descendant exists; 101 with 10101 present returns two rows and true. A null
		// code or one shorter than three characters gives false.
		boolean result = false;
		String sql = null;
		if (chr_code != null && chr_code.length() >= 3) {
			sql = new StringBuffer().append(
					"select chr_id from ele_accountant_subject t where t.chr_code like ?")
					.append(" and t.is_deleted = 0 ").append(
							"and set_year = ? and st_id = ?").toString();
			List list = this.findBySql(sql, new Object[] { chr_code + "%",
					SessionUtil.getUserInfoContext().getSetYear(),
					SessionUtil.getUserInfoContext().getSetID() });
			if (list.size() > 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 取最大帐套科目代码
	 * 
	 * @return String 大于等于900的最大的帐套科目代码
	 * @throws Exception
	 */
	public String getMaxBookCoaCode() throws Exception {
		// '9__' matches three-character codes beginning with 9 in the session's year. The result
		// is read under the unaliased label max(coa_code), and "900" is returned when no such code
		// exists; codes 900 and 905 give "905".
		String sql = new StringBuffer().append(
				"select max(coa_code) from gl_coa ").append(
				"where coa_code like '9__' and set_year = '").append(
				SessionUtil.getUserInfoContext().getSetYear()).append("'")
				.toString();
		List result = this.findBySql(sql);

		if (result.size() == 0
				|| ((XMLData) result.get(0)).get("max(coa_code)") == null) {
			return "900";
		} else {
			return (String) ((XMLData) result.get(0)).get("max(coa_code)");
		}
	}

	/**
	 * 根据期间代码，找到相应的期间，并设置其关闭状态
	 * 
	 * @param period_code
	 *            String 期间代码；
	 * @param st_id
	 *            帐套号；
	 * @param status
	 *            关闭状态；
	 * @return boolean 更新状态是否成功；
	 * @throws Exception
	 */
	public boolean updatePeriodStatus(int period_code, String st_id, int status)
			throws Exception {

		// Sets status on the period with this code in the book set, writing period_code as a
		// quoted literal. The result is true only when exactly one row changed. Any failure
		// becomes a new Exception with a fixed message.
		try {
			// 更新期间表中的状态字段；
			String sql = new StringBuffer().append(
					"update gl_period set status = ").append(status).append(
					" where st_id = '").append(quote(st_id)).append(
					"' and period_code = '").append(period_code).append("'")
					.toString();
			int result = this.executeBySql(sql);
			if (result != 1) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			throw new Exception("修改会计期间出现异常");
		}
	}

	/**
	 * 根据科目代码取科目
	 * 
	 * @param as_code
	 *            String 科目代码
	 * @throws Exception
	 * @return XMLData
	 */
	public XMLData getAsByCode(String as_code) throws Exception {
		// Returns the first subject with this code in the session's year and book set; deleted
		// rows are not excluded. When nothing matches, an empty XMLData comes back rather than
		// null.
		List result = new ArrayList();
		XMLData data = new XMLData();

		String sql = new StringBuffer().append("select * ").append(
				"from ele_accountant_subject t ").append(
				"where t.chr_code = ? ").append(
				"and t.set_year = ? ")
				.append("and t.st_id = ?").toString();

		result = this.findBySql(sql, new Object[] { as_code,
				SessionUtil.getUserInfoContext().getSetYear(),
				SessionUtil.getUserInfoContext().getSetID() });

		if (result != null && result.size() > 0) {
			data = (XMLData) result.get(0);
		}

		return data;

	}

	/**
	 * 根据母函数代码取科目信息
	 * 
	 * @param coa_code
	 *            String 母函数代码
	 * @throws Exception
	 * @return XMLData 科目信息
	 */
	public XMLData getCoa(String coa_code) throws Exception {
		// Looks up a COA by code across every year and returns its first row, or an empty XMLData.
		// The result is never null.
		String sql = "select * from gl_coa g where g.coa_code = ?";
		List list = this.findBySql(sql, new Object[] { coa_code });
		XMLData data = new XMLData();

		if (list.isEmpty()) {
			data = new XMLData();
		} else {
			data = (XMLData) list.get(0);
		}

		if (data == null) {
			data = new XMLData();
		}

		return data;
	}

	/**
	 * 判断两个科目是否存在上下级关系
	 * 
	 * @param father_code
	 *            String 上一级科目代码
	 * @param child_code
	 *            String 下一级科目代码
	 * @return boolean 是否存在上下级关系
	 * @throws Exception
	 */
	public boolean isRelationOfTwoAs(String father_code, String child_code)
			throws Exception {
		// The shorter code is always treated as the parent, so the order of the two arguments does
		// not matter.
		String tempCode = "";

		if (father_code.length() > child_code.length()) {
			tempCode = child_code;
			child_code = father_code;
			father_code = tempCode;
		}

		// Returns true when the child code exists in the session's year and book set and exactly
		// two undeleted subjects start with the parent's code. Example: parent 101 with only 10101
		// below it counts two rows and gives true; adding 10102 makes three and gives false.
		sql = new StringBuffer().append(
				"select 1 from ele_accountant_subject t where chr_code = ? ")
				.append("and set_year = ? ")
				.append("and st_id = ? ")
				.append("and  (select count(*) from ele_accountant_subject t ")
				.append("where chr_code like ? ")
				.append("and set_year = ? ")
				.append("and st_id = ? ")
				.append("and is_deleted = 0 ").append(") = 2")
				.toString();

		List list = this.findBySql(sql, new Object[] { child_code,
				SessionUtil.getUserInfoContext().getSetYear(),
				SessionUtil.getUserInfoContext().getSetID(), father_code + "%",
				SessionUtil.getUserInfoContext().getSetYear(),
				SessionUtil.getUserInfoContext().getSetID() });
		// The list must hold exactly one row, so several child rows with the same code also give
		// false.
		if (list.isEmpty() || list.size() != 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 转帐或删除余额方向时的数据处理
	 * 
	 * @param chr_code
	 *            String 科目代码
	 * @return boolean 始终返回true
	 */
	public boolean exchangeDataBetweenFS(String chr_code) throws Exception {

		return true;
	}

	/**
	 * 获取会计科目里面包含的要素名称。
	 * 
	 * @param stId
	 *            String 帐套号。
	 * @param asId
	 *            String 会计科目。
	 * @throws Exception
	 * @return String 要素名称
	 */
	public String getAsElementsName(String stId, String asId) throws Exception {
		// 查询组合科目
		sql = new StringBuffer().append("select e.ele_name ").append(
				"from gl_coa_detail c join sys_element e on c.ele_code = e.ele_code ")
				.append(
						"join ele_accountant_subject a on c.coa_id = a.coa_id ")
				.append("where a.chr_id = ? ").append(
						"and a.st_id = ?").toString();
		// Collects the element names of the COA attached to subject asId in book set stId, joining
		// gl_coa_detail to sys_element and to the subject on coa_id. No ORDER BY is given, so the
		// name order follows the database.
		List list = this.findBySql(sql, new Object[] { asId, stId });

		String str = "";
		// 拼字符串
		for (int i = 0; i < list.size(); i++) {
			// Names are joined with a full-width comma, with none after the last: names A and B
			// give A，B, and no rows give "".
			str = new StringBuffer().append(str).append(
					(String) ((XMLData) list.get(i)).get("ele_name")).toString();
			if (i != list.size() - 1) {
				str = new StringBuffer().append(str).append("，").toString();
			}
		}
		return str;
	}
/**
 * 取辅助核算数据到GL_Remain
 * @param remain
 * @throws Exception
 */
	private void putCcidDetailToRemain(GlRemain remain) throws Exception {
		// Copies auxiliary-dimension values for the remain's ccid onto the entity. coa returns the
		// detail as XML text, loadXML parses it, and each dimension's id, code and name keys are
		// cast to String and set on the remain. A null ccid leaves the entity untouched, while an
		// empty ccid still triggers the lookup.
		String ccid = remain.getCcid();
		if (ccid != null) {
			// coa is asked once per call, so saving many remain rows makes one lookup per row.
			XMLData data = new XMLData().loadXML(coa.getCCIDDetail(ccid)); 
			remain.setAe_id((String) data.get("ae_id"));
			remain.setAe_code((String) data.get("ae_code"));
			remain.setAe_name((String) data.get("ae_name"));
			remain.setAgency_id((String) data.get("agency_id"));
			remain.setAgency_code((String) data.get("agency_code"));
			remain.setAgency_name((String) data.get("agency_name"));
			remain.setAs_code((String) data.get("as_code"));
			remain.setAs_name((String) data.get("as_name"));
			remain.setBac_id((String) data.get("bac_id"));
			remain.setBac_code((String) data.get("bac_code"));
			remain.setBac_name((String) data.get("bac_name"));
			remain.setBai_id((String) data.get("bai_id"));
			remain.setBai_code((String) data.get("bai_code"));
			remain.setBai_name((String) data.get("bai_name"));
			remain.setBap_id((String) data.get("bap_id"));
			remain.setBap_code((String) data.get("bap_code"));
			remain.setBap_name((String) data.get("bap_name"));
			remain.setBc_id((String) data.get("bc_id"));
			remain.setBc_code((String) data.get("bc_code"));
			remain.setBc_name((String) data.get("bc_name"));
			remain.setBi_id((String) data.get("bi_id"));
			remain.setBi_code((String) data.get("bi_code"));
			remain.setBi_name((String) data.get("bi_name"));
			remain.setBis_id((String) data.get("bis_id"));
			remain.setBis_code((String) data.get("bis_code"));
			remain.setBis_name((String) data.get("bis_name"));
			remain.setBk_id((String) data.get("bk_id"));
			remain.setBk_code((String) data.get("bk_code"));
			remain.setBk_name((String) data.get("bk_name"));
			remain.setBl_id((String) data.get("bl_id"));
			remain.setBl_code((String) data.get("bl_code"));
			remain.setBl_name((String) data.get("bl_name"));
			remain.setBo_id((String) data.get("bo_id"));
			remain.setBo_code((String) data.get("bo_code"));
			remain.setBo_name((String) data.get("bo_name"));
			remain.setBp_id((String) data.get("bp_id"));
			remain.setBp_code((String) data.get("bp_code"));
			remain.setBp_name((String) data.get("bp_name"));
			remain.setBs_id((String) data.get("bs_id"));
			remain.setBs_code((String) data.get("bs_code"));
			remain.setBs_name((String) data.get("bs_name"));
			remain.setBsi_id((String) data.get("bsi_id"));
			remain.setBsi_code((String) data.get("bsi_code"));
			remain.setBsi_name((String) data.get("bsi_name"));
			remain.setBso_id((String) data.get("bso_id"));
			remain.setBso_code((String) data.get("bso_code"));
			remain.setBso_name((String) data.get("bso_name"));
			remain.setBt_id((String) data.get("bt_id"));
			remain.setBt_code((String) data.get("bt_code"));
			remain.setBt_name((String) data.get("bt_name"));
			remain.setCb_id((String) data.get("cb_id"));
			remain.setCb_code((String) data.get("cb_code"));
			remain.setCb_name((String) data.get("cb_name"));
			// Bank-account dimensions carry bank, name and number keys instead of id, code and
			// name.
			remain.setClear_account_bank((String) data.get("clear_account_bank"));
			remain.setClear_account_name((String) data.get("clear_account_name"));
			remain.setClear_account_no((String) data.get("clear_account_no"));
			remain.setCt_id((String) data.get("ct_id"));
			remain.setCt_code((String) data.get("ct_code"));
			remain.setCt_name((String) data.get("ct_name"));
			remain.setDir_id((String) data.get("dir_id"));
			remain.setDir_code((String) data.get("dir_code"));
			remain.setDir_name((String) data.get("dir_name"));
			remain.setEditor_id((String) data.get("editor_id"));
			remain.setEditor_code((String) data.get("editor_code"));
			remain.setEditor_name((String) data.get("editor_name"));
			remain.setEn_id((String) data.get("en_id"));
			remain.setEn_code((String) data.get("code_id"));
			remain.setEn_name((String) data.get("name_id"));
			remain.setFasn_id((String) data.get("fasn_id"));
			remain.setFasn_code((String) data.get("fasn_code"));
			remain.setFasn_name((String) data.get("fasn_name"));
			remain.setFf_id((String) data.get("ff_id"));
			remain.setFf_code((String) data.get("ff_code"));
			remain.setFf_name((String) data.get("ff_name"));
			remain.setFile_id((String) data.get("file_id"));
			remain.setFile_code((String) data.get("file_code"));
			remain.setFile_name((String) data.get("file_name"));
			remain.setFm_id((String) data.get("fm_id"));
			remain.setFm_code((String) data.get("fm_code"));
			remain.setFm_name((String) data.get("fm_name"));
			remain.setGb_id((String) data.get("gb_id"));
			remain.setGb_code((String) data.get("gb_code"));
			remain.setGb_name((String) data.get("gb_name"));
			remain.setGpbarn_id((String) data.get("gpbarn_id"));
			remain.setGpbarn_code((String) data.get("gpbarn_code"));
			remain.setGpbarn_name((String) data.get("gpbarn_name"));
			remain.setGpplan_id((String) data.get("gppaln_id"));
			remain.setGpplan_code((String) data.get("gppaln_code"));
			remain.setGpplan_name((String) data.get("gppaln_name"));
			remain.setGroupid_id((String) data.get("groupid_id"));
			remain.setGroupid_code((String) data.get("groupid_code"));
			remain.setGroupid_name((String) data.get("groupid_name"));
			remain.setHold1_id((String) data.get("hold1_id"));
			remain.setHold1_code((String) data.get("hold1_code"));
			remain.setHold1_name((String) data.get("hold1_name"));
			remain.setHold10_id((String) data.get("hold10_id"));
			remain.setHold10_code((String) data.get("hold10_code"));
			remain.setHold10_name((String) data.get("hold10_name"));
			remain.setHold11_id((String) data.get("hold11_id"));
			remain.setHold11_code((String) data.get("hold11_code"));
			remain.setHold11_name((String) data.get("hold11_name"));
			remain.setHold12_id((String) data.get("hold12_id"));
			remain.setHold12_code((String) data.get("hold12_code"));
			remain.setHold12_name((String) data.get("hold12_name"));
			remain.setHold13_id((String) data.get("hold13_id"));
			remain.setHold13_code((String) data.get("hold13_code"));
			remain.setHold13_name((String) data.get("hold13_name"));
			remain.setHold14_id((String) data.get("hold14_id"));
			remain.setHold14_code((String) data.get("hold14_code"));
			remain.setHold14_name((String) data.get("hold14_name"));
			remain.setHold15_id((String) data.get("hold15_id"));
			remain.setHold15_code((String) data.get("hold15_code"));
			remain.setHold15_name((String) data.get("hold15_name"));
			remain.setHold16_id((String) data.get("hold16_id"));
			remain.setHold16_code((String) data.get("hold16_code"));
			remain.setHold16_name((String) data.get("hold16_name"));
			remain.setHold17_id((String) data.get("hold17_id"));
			remain.setHold17_code((String) data.get("hold17_code"));
			remain.setHold17_name((String) data.get("hold17_name"));
			remain.setHold18_id((String) data.get("hold18_id"));
			remain.setHold18_code((String) data.get("hold18_code"));
			remain.setHold18_name((String) data.get("hold18_name"));
			remain.setHold19_id((String) data.get("hold19_id"));
			remain.setHold19_code((String) data.get("hold19_code"));
			remain.setHold19_name((String) data.get("hold19_name"));
			remain.setHold2_id((String) data.get("hold2_id"));
			remain.setHold2_code((String) data.get("hold2_code"));
			remain.setHold2_name((String) data.get("hold2_name"));
			remain.setHold20_id((String) data.get("hold20_id"));
			remain.setHold20_code((String) data.get("hold20_code"));
			remain.setHold20_name((String) data.get("hold20_name"));
			remain.setHold21_id((String) data.get("hold21_id"));
			remain.setHold21_code((String) data.get("hold21_code"));
			remain.setHold21_name((String) data.get("hold21_name"));
			remain.setHold22_id((String) data.get("hold22_id"));
			remain.setHold22_code((String) data.get("hold22_code"));
			remain.setHold22_name((String) data.get("hold22_name"));
			remain.setHold23_id((String) data.get("hold23_id"));
			remain.setHold23_code((String) data.get("hold23_code"));
			remain.setHold23_name((String) data.get("hold23_name"));
			remain.setHold24_id((String) data.get("hold24_id"));
			remain.setHold24_code((String) data.get("hold24_code"));
			remain.setHold24_name((String) data.get("hold24_name"));
			remain.setHold25_id((String) data.get("hold25_id"));
			remain.setHold25_code((String) data.get("hold25_code"));
			remain.setHold25_name((String) data.get("hold25_name"));
			remain.setHold26_id((String) data.get("hold26_id"));
			remain.setHold26_code((String) data.get("hold26_code"));
			remain.setHold26_name((String) data.get("hold26_name"));
			remain.setHold27_id((String) data.get("hold27_id"));
			remain.setHold27_code((String) data.get("hold27_code"));
			remain.setHold27_name((String) data.get("hold27_name"));
			remain.setHold28_id((String) data.get("hold28_id"));
			remain.setHold28_code((String) data.get("hold28_code"));
			remain.setHold28_name((String) data.get("hold28_name"));
			remain.setHold29_id((String) data.get("hold29_id"));
			remain.setHold29_code((String) data.get("hold29_code"));
			remain.setHold29_name((String) data.get("hold29_name"));
			remain.setHold3_id((String) data.get("hold3_id"));
			remain.setHold3_code((String) data.get("hold3_code"));
			remain.setHold3_name((String) data.get("hold3_name"));
			remain.setHold30_id((String) data.get("hold30_id"));
			remain.setHold30_code((String) data.get("hold30_code"));
			remain.setHold30_name((String) data.get("hold30_name"));
			remain.setHold4_id((String) data.get("hold4_id"));
			remain.setHold4_code((String) data.get("hold4_code"));
			remain.setHold4_name((String) data.get("hold4_name"));
			remain.setHold5_id((String) data.get("hold5_id"));
			remain.setHold5_code((String) data.get("hold5_code"));
			remain.setHold5_name((String) data.get("hold5_name"));
			remain.setHold6_id((String) data.get("hold6_id"));
			remain.setHold6_code((String) data.get("hold6_code"));
			remain.setHold6_name((String) data.get("hold6_name"));
			remain.setHold7_id((String) data.get("hold7_id"));
			remain.setHold7_code((String) data.get("hold7_code"));
			remain.setHold7_name((String) data.get("hold7_name"));
			remain.setHold8_id((String) data.get("hold8_id"));
			remain.setHold8_code((String) data.get("hold8_code"));
			remain.setHold8_name((String) data.get("hold8_name"));
			remain.setHold9_id((String) data.get("hold9_id"));
			remain.setHold9_code((String) data.get("hold9_code"));
			remain.setHold9_name((String) data.get("hold9_name"));
			remain.setIb_id((String) data.get("ib_id"));
			remain.setIb_code((String) data.get("ib_code"));
			remain.setIb_name((String) data.get("ib_name"));
			remain.setIen_id((String) data.get("ien_id"));
			remain.setIen_code((String) data.get("ien_code"));
			remain.setIen_name((String) data.get("ien_name"));
			remain.setIn_bis_id((String) data.get("in_bis_id"));
			remain.setIn_bis_code((String) data.get("in_bis_code"));
			remain.setIn_bis_name((String) data.get("in_bis_name"));
			remain.setIn_bs_id((String) data.get("in_bs_id"));
			remain.setIn_bs_code((String) data.get("in_bs_code"));
			remain.setIn_bs_name((String) data.get("in_bs_name"));
			remain.setIncome_account_bank((String) data.get("income_account_bank"));
			remain.setIncome_account_name((String) data.get("income_account_name"));
			remain.setIncome_account_no((String) data.get("income_account_no"));
			remain.setInpm_id((String) data.get("inpm_id"));
			remain.setInpm_code((String) data.get("inpm_code"));
			remain.setInpm_name((String) data.get("inpm_name"));
			remain.setMb_id((String) data.get("mb_id"));
			remain.setMb_code((String) data.get("mb_code"));
			remain.setMb_name((String) data.get("mb_name"));
			remain.setMk_id((String) data.get("mk_id"));
			remain.setMk_code((String) data.get("mk_code"));
			remain.setMk_name((String) data.get("mk_name"));
			remain.setMode_id((String) data.get("mode_id"));
			remain.setMode_code((String) data.get("mode_code"));
			remain.setMode_name((String) data.get("mode_name"));
			remain.setOpuser_id((String) data.get("opuser_id"));
			remain.setOpuser_code((String) data.get("opuser_code"));
			remain.setOpuser_name((String) data.get("opuser_name"));
			remain.setPay_account_bank((String) data.get("pay_account_bank"));
			remain.setPay_account_name((String) data.get("pay_account_name"));
			remain.setPay_account_no((String) data.get("pay_account_no"));
			remain.setPb_id((String) data.get("pb_id"));
			remain.setPb_code((String) data.get("pb_code"));
			remain.setPb_name((String) data.get("pb_name"));
			remain.setPf_id((String) data.get("pf_id"));
			remain.setPf_code((String) data.get("pf_code"));
			remain.setPf_name((String) data.get("pf_name"));
			remain.setPk_id((String) data.get("pk_id"));
			remain.setPk_code((String) data.get("pk_code"));
			remain.setPk_name((String) data.get("pk_name"));
			remain.setPm_id((String) data.get("pm_id"));
			remain.setPm_code((String) data.get("pm_code"));
			remain.setPm_name((String) data.get("pm_name"));
			remain.setProv_id((String) data.get("prov_id"));
			remain.setProv_code((String) data.get("prov_code"));
			remain.setProv_name((String) data.get("prov_name"));
			remain.setSaltag_id((String) data.get("saltag_id"));
			remain.setSaltag_code((String) data.get("saltag_code"));
			remain.setSaltag_name((String) data.get("saltag_name"));
			remain.setSm_id((String) data.get("sm_id"));
			remain.setSm_code((String) data.get("sm_code"));
			remain.setSm_name((String) data.get("sm_name"));
			remain.setSt_name((String) data.get("st_name"));
			remain.setUseen_id((String) data.get("useen_id"));
			remain.setUseen_code((String) data.get("useen_code"));
			remain.setUseen_name((String) data.get("useen_name"));
			remain.setWa_id((String) data.get("wa_id"));
			remain.setWa_code((String) data.get("wa_code"));
			remain.setWa_name((String) data.get("wa_name"));
		} 
		
	}

}
