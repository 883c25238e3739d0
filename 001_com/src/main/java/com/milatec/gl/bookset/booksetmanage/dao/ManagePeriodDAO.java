/*
 * Reads and updates the period state of one book set: its current month, start date, initialised
 * and year-end flags in ele_book_set, period rows in gl_period, and sums from the voucher and
 * remain tables. setBookSet must be called first, because it fixes st_id and set_year, which most
 * queries filter on; until then both are empty strings and lookups find no rows. getCurrentMonth
 * feeds the voucher counts, the money sums and the numbering checks. monthSelect and unMonthSelect
 * move current_month by one, and doYearFinished writes the year-end flag. Each string filter value
 * is passed through escapeQuotes before it is spliced into SQL text.
 */
package com.milatec.gl.bookset.booksetmanage.dao;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the chosen book set as instance state, so one instance serves one book set at a time, and
 * each query method reads st_id and set_year from that state.
 */
public class ManagePeriodDAO extends BaseDAO implements IManagePeriodDAO{
	
	/**
	 * Book set id and year used as the chr_id/st_id and set_year filters; they stay empty strings
	 * until setBookSet runs.
	 */
	private String st_id = "";
	private String set_year = "";
	/**
	 * Replaced only when setBookSet receives a non-empty map; the session fallback path leaves it
	 * untouched.
	 */
	private Map bookset = new HashMap();
	
	/**
	 * A non-empty map supplies chr_id and set_year, which are cast to String, so any other value
	 * type throws ClassCastException. A null or empty map falls back to the set ID and set year of
	 * the session user.
	 */
	public void setBookSet(Map bookset) throws Exception{
		if(bookset != null && !bookset.isEmpty()){
			this.bookset = bookset;
			this.st_id = (String) bookset.get("chr_id");
			this.set_year = (String) bookset.get("set_year");;
		}else{
			this.st_id = SessionUtil.getUserInfoContext().getSetID();
			this.set_year = SessionUtil.getUserInfoContext().getSetYear();
		}
	}
	
	public Map getBookSet() throws Exception{
		return bookset;
	}
	
	/**
	 * 
	 * 获取当前期间
	 */
	public int getCurrentMonth() throws Exception{
		// Month 1 is the result whenever no ele_book_set row matches the current id and year.
		int month = 1;
		String sql = new StringBuffer().append("select e.current_month as month from ele_book_set e \t\t"
		  		+ "where e.chr_id = '").append(escapeQuotes(st_id)).append("' and e.set_year = '")
		  		.append(escapeQuotes(set_year)).append("'").toString();
		List list = findBySql(sql);
		if(list != null && !list.isEmpty()){
			// Only the first row is read; the column is aliased to month so the map key is fixed.
			month = DataTools.toint(((Map)list.get(0)).get("month"));
		}else{
			month = 1;
		}
		return month;
	}
	
	/**
	 * 
	 * 获取账套起始月份
	 */
	public int getBooksetStartMonth() throws Exception{
		// Defaults to 1 when no row matches; a matched row must have a non-null start_date, since
		// toString is called on it directly.
		int startMonth = 1;
		String sql = new StringBuffer().append("select start_date from ele_book_set ")
				.append(" where chr_id = '").append(escapeQuotes(st_id)).append("' and set_year = '").append(escapeQuotes(set_year)).append("'").toString();
		List list = findBySql(sql);
		if(list != null && !list.isEmpty()){
			String startDate = ((Map)list.get(0)).get("start_date").toString();
			System.out.println(new StringBuffer().append("startDate = ").append(startDate).toString());
			// The month part of start_date is cut out by DataTools.getMonthFromDate and then
			// parsed to an int.
			startMonth = DataTools.toint(DataTools.getMonthFromDate(startDate));
			System.out.println(new StringBuffer().append("startMonth = ").append(startMonth).toString());
		}
		return startMonth;
	}
	
	
	/**
	 * 
	 * 查询本期凭证笔数
	 */
	public Map getVoucherCount(boolean isYearFinished) throws Exception{
		
		// The current month is read once and used for every status query in the loop below.
		int month = getCurrentMonth();
		Map voucherCount = new HashMap();
		List list = new ArrayList();
		// The array index doubles as the status value queried: status 0 fills unaudited, 1 fills
		// ungenerated_voucher and 2 fills generated_voucher.
		String strKey[] = {"unaudited","ungenerated_voucher","generated_voucher"};
		String sql = null;
		String andCond = "";
		// 当年已经结转，查询13月与当前月的所有凭证
		if (isYearFinished){
			andCond = new StringBuffer().append(" g.period_code in ('13','").append(month).append("')").toString();
		}else{
			andCond = new StringBuffer().append(" g.period_code = '").append(month).append("'").toString();
		}
		
		// Runs one count query per status, so each call makes three round trips to the database.
		for(int i = 0; i<3; i++){
			// The voucher main table name comes from the set ID in the session, not from st_id, so
			// the table follows the logged-in set even when setBookSet was given another map.
			sql = new StringBuffer().append("select count(*) as vou_count from ")
			.append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" t ")
			.append("where t.status = ").append(i).append(" ")
			.append("and t.st_id = '").append(escapeQuotes(st_id)).append("' ")
			.append("and t.set_year = '").append(escapeQuotes(set_year)).append("' ")
			.append("and t.period_id in (").append("select g.period_id from gl_period g where ").append(andCond)
			.append(" and g.st_id = '").append(escapeQuotes(st_id)).append("'").append(")").toString();
			list = findBySql(sql);
						
			if(list != null && !list.isEmpty()){
				// count(*) returns one row even when nothing matches, so the value comes from the
				// query; the "0" fallback only covers an empty or null result list.
				voucherCount.put(strKey[i], ((Map)list.get(0)).get("vou_count"));
			}else{
				voucherCount.put(strKey[i], "0");
			}
		}
		
		return voucherCount;
	}
	
	/**
	 * 
	 * 获取本期借方、贷方的发生额及累计发生额
	 */
	public Map getMoney() throws Exception{
		// Every sum for this call is tied to the current month read here.
		int month = getCurrentMonth();
		Map money = new HashMap();
		List list = new ArrayList();
		String sql = "";
		double csDebCmMoney = 0;
		double csCreCmMoney = 0;
		double dsDebCmMoney = 0;
		double dsCreCmMoney = 0;
		double dsDebAgMoney = 0;
		double dsCreAgMoney = 0;
		double csDebAgMoney = 0;
		double csCreAgMoney = 0;
		// Two grouped selects are joined by a union: rows tagged period 0 sum voucher lines of the
		// current period_id, and rows tagged period 1 sum all lines dated up to that period's
		// end_date. The second select leaves its sums unaliased; the union takes column names from
		// the first select, so both arrive as deb_money and cre_money.
		sql = new StringBuffer().append("select 0 as period,a.is_debit as is_debit,sum(d.deb_money) as deb_money ,sum(d.cre_money) as cre_money from "				
				+ SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())).append(" d ")
				.append("join ele_accountant_subject a on d.as_id = a.chr_id ")
				.append("join ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v on v.voucher_id = d.voucher_id ")
				.append("where v.st_id = '").append(escapeQuotes(st_id)).append("' ")
				.append("and v.set_year = '").append(escapeQuotes(set_year)).append("' ")
				.append("and v.period_id = ")
				.append("(select g.period_id from gl_period g where g.period_code = '").append(month).append("' and g.st_id = '").append(escapeQuotes(st_id)).append("')")
				.append("group by a.is_debit")
				.append(" union ")
				.append("select 1 as period,a.is_debit as is_debit,sum(d.deb_money),sum(d.cre_money) from ")
				.append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())).append(" d ")
				.append("join ele_accountant_subject a on d.as_id = a.chr_id ")
				.append("join ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v on v.voucher_id = d.voucher_id ")
				.append("where v.st_id = '").append(escapeQuotes(st_id)).append("' ")
				.append("and v.set_year = '").append(escapeQuotes(set_year)).append("' ")
				.append("and v.vou_date <= ")
				.append("(select g.end_date from gl_period g where g.period_code = '").append(month).append("' and g.st_id = '").append(escapeQuotes(st_id)).append("') ")
				.append("group by a.is_debit").toString();
		
		list = findBySql(sql);
		// With no rows, all eight amounts keep their 0 defaults.
		if(list != null && !list.isEmpty()){
			Map tempMap = new HashMap();
			for(int i = 0; i<list.size(); i++){
				tempMap = (Map)list.get(i);
				// 本期 
				if("0".equals(tempMap.get("period"))){
					// 科目性质 是贷方
					if("0".equals(tempMap.get("is_debit"))){
						// Keys starting cs take rows with is_debit 0 and keys starting ds take
						// rows with is_debit 1; Cm keys take period 0 rows, and Ag keys take
						// period 1 rows.
						csDebCmMoney = DataTools.todouble(tempMap.get("deb_money"));
						csCreCmMoney = DataTools.todouble(tempMap.get("cre_money"));
					}else if("1".equals(tempMap.get("is_debit"))){
						dsDebCmMoney = DataTools.todouble(tempMap.get("deb_money")); 
						dsCreCmMoney = DataTools.todouble(tempMap.get("cre_money"));
					}else{
						new Exception(new StringBuffer().append("查询借方贷方科目金额时出现异常数据(is_debit = ").append(tempMap.get("is_debit")).append(")").toString());
					}
				} 
				// 本年 
				else if ("1".equals(tempMap.get("period"))){
					// 科目性质 是贷方
					if("0".equals(tempMap.get("is_debit"))){
						csDebAgMoney = DataTools.todouble(tempMap.get("deb_money"));
						csCreAgMoney = DataTools.todouble(tempMap.get("cre_money"));
					}else if("1".equals(tempMap.get("is_debit"))){
						dsDebAgMoney = DataTools.todouble(tempMap.get("deb_money")); 
						dsCreAgMoney = DataTools.todouble(tempMap.get("cre_money"));
					}else{
						new Exception(new StringBuffer().append("查询借方贷方科目金额时出现异常数据(is_debit = ").append(tempMap.get("is_debit")).append(")").toString());
					}
				}
			}
			
		}
		
		// All eight keys are always present in the result, holding 0 when no matching row was
		// returned.
		money.put("csDebCmMoney", DataTools.toDouble(csDebCmMoney));
		money.put("csCreCmMoney", DataTools.toDouble(csCreCmMoney));
		money.put("dsDebCmMoney", DataTools.toDouble(dsDebCmMoney));
		money.put("dsCreCmMoney", DataTools.toDouble(dsCreCmMoney));
		money.put("dsDebAgMoney", DataTools.toDouble(dsDebAgMoney));
		money.put("dsCreAgMoney", DataTools.toDouble(dsCreAgMoney));
		money.put("csDebAgMoney", DataTools.toDouble(csDebAgMoney));
		money.put("csCreAgMoney", DataTools.toDouble(csCreAgMoney));
		
		return money;
	}
	
	/**
	 * 
	 * 获取本期、本年期初
	 */
	public Map getBalance() throws Exception{
		// Sums the remain table per is_debit and derives, for each side, the summed balance and a
		// year figure that adds that side's net movement.
		Map tempMap = new HashMap();
		double balance = 0;
		double cre_money = 0;
		double deb_money = 0;
		double year_balance = 0;
		// 贷方
		double cre_balance = 0;
		// 借方
		double deb_balance = 0;
		double cre_year_balance = 0;
		double deb_year_balance = 0;
		String sql = new StringBuffer().append("select a.is_debit,sum(g.balance) as balance, sum(g.deb_money) as deb_money, sum(g.cre_money) as cre_money from ")
				  .append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(" g join ele_accountant_subject a on g.as_id = a.chr_id ")
	 			  .append("where g.st_id = '").append(escapeQuotes(st_id)).append("' ")
	 			  .append("and g.set_year = '").append(escapeQuotes(set_year)).append("' ")
	 			  .append("group by a.is_debit").toString();
		List list = findBySql(sql);
		if(list != null && !list.isEmpty()){
			Map map = new HashMap();
			for(int i = 0; i<list.size(); i++){
				map = (Map)list.get(i);
				balance = DataTools.todouble(map.get("balance"));
				deb_money = DataTools.todouble(map.get("deb_money"));
				cre_money = DataTools.todouble(map.get("cre_money"));
				// 科目性质 是贷方
				if("0".equals(map.get("is_debit"))){
					cre_balance = balance;
					year_balance = balance + cre_money - deb_money;
					cre_year_balance = year_balance;
				}else if("1".equals(map.get("is_debit"))){
					deb_balance = balance;
					year_balance = balance + deb_money - cre_money;
					deb_year_balance = year_balance;
				}else{
					new Exception(new StringBuffer().append("查询期初数时出现异常数据(is_debit = ").append(map.get("is_debit")).append(")").toString());
				}
			}
		}
		
		// The four keys are always put, each 0 when its side had no row.
		tempMap.put("cre_year_balance", DataTools.toDouble(cre_year_balance));
		tempMap.put("cre_balance", DataTools.toDouble(cre_balance));
		tempMap.put("deb_year_balance", DataTools.toDouble(deb_year_balance));
		tempMap.put("deb_balance", DataTools.toDouble(deb_balance));
		
		return tempMap;
	}
	
	/**
	 * 
	 * 判断是否初始化
	 */
	public boolean isBookInit() throws Exception{
		// Returns true only when is_initialized reads "1"; "0", any other value or no matching row
		// gives false, while a null column value makes toString throw.
		boolean isInit = false;
		String sql = new StringBuffer().append("select t.is_initialized as init from ele_book_set t where t.chr_id = '").append(escapeQuotes(st_id)).append("' ")
				    .append("and t.set_year = '").append(escapeQuotes(set_year)).append("'").toString();
		List list = findBySql(sql);
		if(list != null && !list.isEmpty()){
			String init = ((Map)list.get(0)).get("init").toString();
			if(init.equals("0")){
				isInit = false;
			}else if(init.equals("1")){
				isInit = true;
			}
		}		
		return isInit;
	}
	
	/**
	 * 
	 * 判断帐套是否年结
	 */
	public boolean isBooksetFinished(){
		// Same pattern as isBookInit on is_year_finished; doYearFinished writes the value this
		// reads.
		boolean isFinished = false;
		
		String sql = new StringBuffer().append("select t.is_year_finished as finished from ele_book_set t where t.chr_id = '").append(escapeQuotes(st_id)).append("'")
					.append("and t.set_year = '").append(escapeQuotes(set_year)).append("'").toString();
		List list = findBySql(sql);
		if(list != null && !list.isEmpty()){
			String finished = ((Map)list.get(0)).get("finished").toString();
			if(finished.equals("0")){
				isFinished = false;
			}else if(finished.equals("1")){
				isFinished = true;
			}
		}
		
		return isFinished;
	}
	
	/**
	 * 
	 * 判断期间是否已经结账
	 */
	public boolean isPeriodClosed(int month) throws Exception{
		boolean isClosed = false;
		// Filters on st_id and period_code only, without set_year, and reads the first row; status
		// "1" means closed and anything else, or no row, gives false.
		String sql = new StringBuffer().append("select status from gl_period where st_id = '").append(escapeQuotes(st_id)).append("' and period_code = '")
			.append(month).append("'").toString();
		List list = findBySql(sql);
		if(list != null && !list.isEmpty()){
			String closed = ((Map)list.get(0)).get("status").toString();
			if(closed.equals("0")){
				isClosed = false;
			}else if(closed.equals("1")){
				isClosed = true;
			}
		}
		return isClosed;
	}
	
	/**
	 * 
	 * 查询凭证编号是否有断号现象
	 */
	public boolean isConstantlyNo() throws Exception{
		// Returns true when voucher numbers of the current month have a gap; the name reads the
		// other way, so go by the result.
		boolean isConstantlyNo = false;
		int month = getCurrentMonth();
		String sql = "ddd";
		List list = new ArrayList();
		// For each ds_id group, count(*) equals max(voucher_no) only if the numbers run 1..n with
		// no gaps or repeats; 5 vouchers whose highest number is 7 differ, which sets the flag.
		// Only st_id is filtered, not set_year.
		sql = new StringBuffer().append(" select count(*) sum,max(voucher_no) max from ")
			.append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v,gl_period p ")
			.append(" where v.st_id='").append(escapeQuotes(st_id)).append("' ")
			.append(" and v.period_id = p.period_id ")
			.append(" and p.period_code = '").append(month).append("' ")
			.append(" group by v.ds_id ").toString();
		list = findBySql(sql);
		// findBySql must return a non-null list here, and each row must be an XMLData, because of
		// the direct cast.
		for (int i = 0;i < list.size();i++){
			if (DataTools.toint(((XMLData)list.get(i)).get("sum")) 
					!= DataTools.toint(((XMLData)list.get(i)).get("max"))){
				isConstantlyNo = true;
			}
		}
		return isConstantlyNo;
	}
	
	/**
	 * 
	 * 结账
	 */
	public boolean monthSelect() throws Exception{
		// Moves current_month forward by one; the update applies no range check, so the caller
		// decides whether month 12 may advance. The executeBySql result is converted to boolean by
		// DataTools.
		boolean isSuccess = false;
		String sql = new StringBuffer().append("update ele_book_set t set t.current_month = t.current_month + 1 ")
					.append("where t.chr_id = '").append(escapeQuotes(st_id)).append("' ")
					.append("and t.set_year = '").append(escapeQuotes(set_year)).append("'").toString();
		isSuccess = DataTools.toboolean(executeBySql(sql));
		return isSuccess;
	}
	
	/**
	 * 
	 * 反结账
	 */
	public boolean unMonthSelect() throws Exception{
		// Mirror of monthSelect: it subtracts one with no lower bound in the SQL, so the caller
		// must guard month 1.
		boolean isSuccess = false;
		String sql = new StringBuffer().append("update ele_book_set t set t.current_month = t.current_month - 1 ")
					.append("where t.chr_id = '").append(escapeQuotes(st_id)).append("' ")
					.append("and t.set_year = '").append(escapeQuotes(set_year)).append("'").toString();
		isSuccess = DataTools.toboolean(executeBySql(sql));
		return isSuccess;
	}
	
	
	/**
	 * 获得会计日期的期间编号
	 * @param stId 账套主体编号
	 * @param date 会计日期
	 * @return
	 * @throws Exception
	 */
	public XMLData getPeriodId(String stId,String date) throws Exception{
		// Uses the stId argument rather than the field, and compares the date string with
		// start_date and end_date in SQL, so the date text must be in a format the database
		// compares correctly with those columns.
		String sql = new StringBuffer().append("select * from gl_period p where p.st_id = '").append(escapeQuotes(stId))
			.append("' and '").append(escapeQuotes(date)).append("' between p.start_date and p.end_date").toString();
		List list = findBySql(sql);
		// If periods overlap, the first row wins; no match throws an exception whose message says
		// the accounting period does not exist.
		if((null!=list)&&(!list.isEmpty())){
			return (XMLData) list.get(0);
		}else{
			throw new Exception("会计期间不存在");
		}	
	}
	
	
	/**
	 * 
	 * 获取科目本位币平衡关系
	 */
	public List getCurrentEqualityBalance(String stId,int setYear) throws Exception{
		// Runs the same per-is_debit sums as getBalance, but for the given id and year, and
		// returns the raw rows without folding them into a map.
		String sql = new StringBuffer().append("select a.is_debit,sum(g.balance) as balance, sum(g.deb_money) as deb_money, sum(g.cre_money) as cre_money from ")
					.append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID())).append(" g join ele_accountant_subject a on g.as_id = a.chr_id ")
		 			.append("where g.st_id = '").append(escapeQuotes(stId)).append("' ")
		 			.append("and g.set_year = '").append(setYear).append("' ")
		 			.append("group by a.is_debit").toString();
		return findBySql(sql);
	}
	/**
	 * 
	 * 当前期间平衡关系数据
	 */
	public List getCurrentEqualityInfo(String stId,int setYear,String periodId) throws Exception{
		
		// Both arguments are escaped once here because each is spliced into the query several
		// times below.
		stId = escapeQuotes(stId);
		periodId = escapeQuotes(periodId);
		StringBuffer str = new StringBuffer();
		//期初
		str.append(" select 1 as period,is_debit,sum(deb_money) as deb_money,sum(cre_money) as cre_money from ( ");
		str.append(" select 1 as period, ");
		str.append(" a.is_debit as is_debit, ");
		str.append(" sum(case when a.is_debit=1 then r.deb_money-r.cre_money+r.balance end) as deb_money, ");
		str.append(" sum(case when a.is_debit=0 then r.cre_money-r.deb_money+r.balance end) as cre_money ");
		str.append(new StringBuffer().append(" from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
			.append(" r, ele_accountant_subject a  ").toString()); 
		str.append(new StringBuffer().append(" where r.st_id = '").append(stId).append("' ").toString());
		str.append(new StringBuffer().append(" and r.set_year = '").append(setYear).append("' ").toString());
		str.append(" and a.chr_id = r.as_id ");
		str.append(" group by a.is_debit ");
		str.append(" union all    ");
		str.append(" select 1 as period, ");
		str.append(" a.is_debit as is_debit, ");
		str.append(" sum(case when a.is_debit=1 then d.deb_money-d.cre_money end) as deb_money, ");
		str.append(" sum(case when a.is_debit=0 then d.cre_money-d.deb_money end) as cre_money ");
		str.append(new StringBuffer().append(" from ").append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())).append(" d ").toString());
		str.append(new StringBuffer().append(" left join ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v on v.voucher_id = d.voucher_id ").toString());
		str.append(" left join ele_accountant_subject a on d.as_id = a.chr_id ");
		str.append(new StringBuffer().append(" where v.st_id = '").append(stId).append("' ").toString());
		str.append(new StringBuffer().append(" and v.set_year = '").append(setYear).append("' ").toString());
		str.append(" and v.vou_date < ");
		str.append(" (select g.start_date ");
		str.append(" from gl_period g ");
		str.append(new StringBuffer().append(" where g.period_id = '").append(periodId).append("' ").toString());
		str.append(new StringBuffer().append(" and g.st_id = '").append(stId).append("') ").toString());
		str.append(" group by a.is_debit ");
		// The outer group by merges the remain part and the voucher part into one row per
		// is_debit.
		str.append(" ) group by is_debit ");
		//本期
		str.append(" union all ");
		// Period 2 is the plain debit and credit total of vouchers booked to periodId.
		str.append(" select 2 as period, ");
		str.append(" a.is_debit as is_debit, ");
		str.append(" sum(deb_money) as deb_money, ");
		str.append(" sum(cre_money) as cre_money ");
		str.append(new StringBuffer().append(" from ").append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())).append(" d ").toString());
		str.append(" left join ele_accountant_subject a on d.as_id = a.chr_id ");
		str.append(new StringBuffer().append(" left join ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
			.append(" v on v.voucher_id = d.voucher_id ").toString());
		str.append(new StringBuffer().append(" where v.st_id = '").append(stId).append("' ").toString());
		str.append(new StringBuffer().append(" and v.set_year = '").append(setYear).append("' ").toString());
		str.append(new StringBuffer().append(" and v.period_id ='").append(periodId).append("' ").toString());
		str.append(" group by a.is_debit ");
		//期末
		str.append(" union all ");
		// Period 3 is the closing figure, built like period 1 but including vouchers up to the
		// period end_date. Worked example for an is_debit 1 subject: balance 100, earlier vouchers
		// deb 50 and cre 20 give an opening of 130; this period's deb 40 and cre 10 give a closing
		// of 160.
		str.append(" select 3 as period,is_debit,sum(deb_money) as deb_money,sum(cre_money) as cre_money from ( ");
		str.append(" select 3 as period, ");
		str.append(" a.is_debit as is_debit, ");
		str.append(" sum(case when a.is_debit=1 then r.deb_money-r.cre_money+r.balance end) as deb_money, ");
		str.append(" sum(case when a.is_debit=0 then r.cre_money-r.deb_money+r.balance end) as cre_money ");
		str.append(new StringBuffer().append(" from ").append(SysParaUtil.getRemainTable(SessionUtil.getUserInfoContext().getSetID()))
			.append(" r, ele_accountant_subject a  ").toString()); 
		str.append(new StringBuffer().append(" where r.st_id = '").append(stId).append("' ").toString());
		str.append(new StringBuffer().append(" and r.set_year = '").append(setYear).append("' ").toString());
		str.append(" and a.chr_id = r.as_id ");
		str.append(" group by a.is_debit ");
		str.append(" union all    ");
		str.append(" select 3 as period, ");
		str.append(" a.is_debit as is_debit, ");
		str.append(" sum(case when a.is_debit=1 then d.deb_money-d.cre_money end) as deb_money, ");
		str.append(" sum(case when a.is_debit=0 then d.cre_money-d.deb_money end) as cre_money ");
		str.append(new StringBuffer().append(" from ").append(SysParaUtil.getVouDetailTable(SessionUtil.getUserInfoContext().getSetID())).append(" d ").toString());
		str.append(new StringBuffer().append(" left join ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" v on v.voucher_id = d.voucher_id ").toString());
		str.append(" left join ele_accountant_subject a on d.as_id = a.chr_id ");
		str.append(new StringBuffer().append(" where v.st_id = '").append(stId).append("' ").toString());
		str.append(new StringBuffer().append(" and v.set_year = '").append(setYear).append("' ").toString());
		str.append(" and v.vou_date <= ");
		str.append(" (select g.end_date ");
		str.append(" from gl_period g ");
		str.append(new StringBuffer().append(" where g.period_id = '").append(periodId).append("' ").toString());
		str.append(new StringBuffer().append(" and g.st_id = '").append(stId).append("') ").toString());
		str.append(" group by a.is_debit ");
		str.append(" ) group by is_debit ");

		return findBySql(str.toString());
	}
	
	/**
	 * 
	 * 判断凭证编号是否重复
	 */
	public boolean isVoucherNoAgain(int month) throws Exception{
		
		// Counts the extra copies of voucher numbers repeated within a ds_id in the given month.
		// The row with the smallest rowid in each repeated group is left out, so a number used
		// three times adds 2 to the count.
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuffer().append("select count(*) from ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID()))
				.append(" v where \n").toString());
		sql.append(new StringBuffer().append("v.voucher_no in (select voucher_no from ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" where period_id = ")
				.append("(select g.period_id from gl_period g where g.period_code = '").append(month).append("' and g.st_id = '").append(escapeQuotes(st_id)).append("') group by ds_id, voucher_no having count(*) > 1) \n")
				.toString());
		sql.append(new StringBuffer().append("and rowid not in (select min(rowid) from ").append(SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).append(" where period_id = ")
				.append("(select g.period_id from gl_period g where g.period_code = '").append(month).append("' and g.st_id = '").append(escapeQuotes(st_id)).append("') group by ds_id, voucher_no having count(*) > 1) \n")
				.toString());
		sql.append(new StringBuffer().append("and period_id = ").append("(select g.period_id from gl_period g where g.period_code = '").append(month).append("' and g.st_id = '").append(escapeQuotes(st_id)).append("') \n").toString());

		List countList=this.findBySql(sql.toString());
        // count(*) always yields one row, read under the key "count(*)" as a String and parsed
        // with Integer.parseInt.
        if (countList != null)
		{
			int count = Integer.parseInt((String)((XMLData)countList.get(0)).get("count(*)"));
            if (count > 0)
            {
                return true;
            }
        }

        return false;
    }
	
	/**
	 * 
	 * 账套年结
	 */
	public boolean doYearFinished(int is_year_finished) throws Exception{
		// Stores the given int unchecked; isBooksetFinished treats only 0 and 1 as meaningful.
		boolean result = false;
		String sql = "";
		sql = new StringBuffer().append("update ele_book_set e set e.is_year_finished = ").append(is_year_finished).append(" where e.chr_id = '")
				.append(escapeQuotes(st_id)).append("' and e.set_year = '").append(escapeQuotes(set_year)).append("'").toString();
		result = DataTools.toboolean(executeBySql(sql)); 
		return result;
	}
	
	/**
	 * 
	 * 获取帐套当前期间
	 */
	public Map getCurrentPeriod(String st_id) throws Exception{
		// The argument shadows the st_id field. It matches period_code to current_month without a
		// set_year filter and returns the first such period, or null when none matches.
		String sql = new StringBuffer().append("select p.* from gl_period p,ele_book_set b where p.period_code=b.current_month and p.st_id=b.chr_id and b.chr_id='")
				  .append(escapeQuotes(st_id)).append("'").toString();
		List list = findBySql(sql);
		Map period = null;
		if(list != null && !list.isEmpty()){
			period = (Map) list.get(0);
		}
		return period;
	}
	
	private static String escapeQuotes(String value){
		// Doubles each single quote so the value stays inside its SQL string literal, e.g. a'b
		// becomes a''b. Null is returned as null, and StringBuffer.append then writes it as the
		// text null.
		return value == null ? null : value.replace("'", "''");
	}
}
