/*
 * Reads and writes income bills, their detail rows and the pay_bill_interface import rows, on top
 * of BaseDAO's saveorUpdate, delete, findBySql and executeBySql. Most list queries pair one of the
 * select constants with an SQL fragment from getConditions, in which every filter starts with "
 * and" and any ordering or grouping comes last. String values are quoted through escapeSql, and
 * numeric ones are checked through toNumber. The bill status column is_end runs from -1 to 1, a
 * range setBillStatus enforces, and getBillsStatus and findSimpleIncomeBill count bills per value.
 */
package com.milatec.gl.other.incomeofen.dao.hibernate;

import com.milatec.gl.core.base.dao.BaseDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.dao.IIncomeBillDAO;
import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.dto.IncomeBillStatusDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IncomeBillDAOImpl extends BaseDAO implements IIncomeBillDAO{
	/**
	 * Joins bill columns, detail columns and ccid segment columns; the detail's bill_id is aliased
	 * nc_bill_id so it stays separate from b.bill_id inside b.*.
	 */
	private static final String QUERY_FIELDS = "b.*,d.bill_id as nc_bill_id,d.bill_detail_id,d.detail_line,d.voucher_no,d.confirm_bill_id,d.payout_account_no,d.payout_account_name," +
	"d.payout_account_bank,d.source_id,d.ccid,c.coa_id,c.cb_id,c.cb_code,c.cb_name,c.en_id,c.en_code,c.en_name,c.bs_id,c.bs_code,c.bs_name,c.mk_code,c.mk_name,c.mb_id,c.mb_code,c.mb_name";
	/**
	 * A detail row pairs with a bill either as its confirm bill or as its own bill while that
	 * bill's is_end is below 1. The where clause is already complete, so any appended fragment
	 * must start with " and" or " order by".
	 */
	private static final String FIND_ALL_BILLS = "select " + QUERY_FIELDS + " from gl_income_bill b,gl_income_detail d,gl_ccids c where " +
	"(d.confirm_bill_id = b.bill_id or (d.bill_id = b.bill_id and b.is_end < 1)) and  c.ccid = d.ccid ";
	/**
	 * This and FIND_BILLS end with "and ", so text appended to them must begin with a bare
	 * predicate.
	 */
	private static final String FIND_SUB_BILLS = "select " + QUERY_FIELDS + " from gl_income_bill b,gl_income_detail d ,gl_ccids c where c.ccid = d.ccid and ";
	private static final String FIND_BILLS = "select " + QUERY_FIELDS + " from gl_income_bill b,gl_income_detail d,gl_ccids c where  c.ccid = d.ccid and ";
	/**
	 * The bill id is bound as a parameter but matched with like, so '%' or '_' in the value act as
	 * wildcards and can delete several bills.
	 */
	private static final String DEL_INCOME_BILL = "delete from gl_income_bill where bill_id like ?";
	/**
	 * The key under which the save methods put the mapped entity class name into the map before
	 * calling saveorUpdate.
	 */
	public static final String TABLE_NAME = "table_name";
	public static final String TABLE_INCOME_BILL = "com.milatec.gl.other.incomeofen.dto.GlIncomeBill";
	public static final String TABLE_INCOME_DETAIL = "com.milatec.gl.other.incomeofen.dto.GlIncomeDetail";

	public void saveOrUpdateIncomeBill(XMLData bill) throws Exception{
		try{
			// Writes the key into the caller's own map, so the caller's XMLData gains a table_name
			// entry.
			bill.put(TABLE_NAME, TABLE_INCOME_BILL);
			saveorUpdate(bill);
		}catch(Exception e){
			// Prints the trace, then rethrows the same exception so the caller still sees the
			// failure; most methods here follow this pattern.
			e.printStackTrace();
			throw e;
		}
	}

    public void saveOrUpdateIncomeBillDetail(XMLData billDetail) throws Exception{
		try{
			// Same as saveOrUpdateIncomeBill, but with the detail entity class name.
			billDetail.put(TABLE_NAME, TABLE_INCOME_DETAIL);
			saveorUpdate(billDetail);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
    
	public int deleteIncomeBill(String billID) throws Exception{
		try{
			// Returns the affected row count reported by executeBySql.
			int i =  executeBySql(DEL_INCOME_BILL, new Object[]{billID});
			return i;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}


//******************************************
//加载单据查询相关数据的函数集
//******************************************
	
    private String getStartDate(String month) throws Exception {
    	// Builds "<year>-<month>-01" from the current calendar year; the month is inserted as
    	// given, with no zero padding.
    	return new StringBuffer().append(this.getYear()).append("-")
		.append(month).append("-").append("01").toString();
    }
    
    private String getEndDate(String month) throws Exception {
    	// Uses day 31 for every month as the upper text bound of the range.
    	return new StringBuffer().append(this.getYear()).append("-")
		.append(month).append("-").append("31").toString();
    }
    
    //取当前系统日期所在的年度
    private String getYear() throws Exception {
    	// The year comes from the system clock, not from the session's set year that
    	// getBillsStatus and the duplicate checks use.
    	return DateUtil.getYearOfTheDate(new Date());
    }    
    
    //字符串常量中的单引号转义
    private static String escapeSql(String value) {
    	// Doubles each single quote so the value stays inside one quoted SQL literal: O'Neil
    	// becomes O''Neil. A null value returns null.
    	return value == null ? null : value.replaceAll("'", "''");
    }
    
    //数值条件必须为数字
    private static String toNumber(Object value) {
    	// Parses only so that non-numeric text throws NumberFormatException; the parsed value is
    	// discarded and the original text is returned, so "1e3" passes through as written.
    	if (value != null) Double.parseDouble(value.toString());
    	return String.valueOf(value);
    }
    
    /**
     * 获取查询单据的sql的where条件，供所有获取数据方法使用
     * @param isDateSel
     * @param month
     * @param startDate
     * @param endDate
     * @param mk_id
     * @param bai_id
     * @param en_id
     * @param minBillNO
     * @param maxBillNO
     * @param minMoney
     * @param maxMoney
     * @param summary
     * @param isEnUser
     * @param userID
     * @return
     * @throws Exception
     */
    private String getConditions(boolean isDateSel,String month,String startDate,String endDate,
			String mk_id,String bai_id,String en_id,String minBillNO,String maxBillNO,
			Object minMoney,Object maxMoney,String summary,boolean isEnUser,String userID) throws Exception{
		// Every branch appends a piece that starts with " and", so the result can follow any
		// select whose where clause is already complete.
		try{
			StringBuffer andSql = new StringBuffer();
			// Without an explicit date range, the month is turned into the range from its first to
			// its 31st day in the current year.
			if (!isDateSel) {
				startDate = getStartDate(month);
				endDate = getEndDate(month);
			}
			andSql.append(new StringBuffer().append(" and bill_date between '").append(escapeSql(startDate)).append("' and '")
					.append(escapeSql(endDate)).append("'").toString());
			// Filters by organisation through an exists subquery on gl_ccids keyed by the detail's
			// ccid, instead of through the joined c columns.
			if(!DataTools.isNull(en_id)) {
				andSql.append(new StringBuffer().append(" and exists (select 1 from gl_ccids g where g.ccid=d.ccid and g.en_id = '")
						.append(escapeSql(en_id)).append("')").toString());}
			
			// mk_id and bai_id use like, so wildcard characters in the values match as patterns.
			if(!DataTools.isNull(mk_id)) andSql.append(new StringBuffer().append(" and b.mk_id like '").append(escapeSql(mk_id)).append("'").toString());
			// Only null skips this filter; an empty string still appends "like ''".
			if(bai_id != null) andSql.append(new StringBuffer().append(" and b.bai_id like '").append(escapeSql(bai_id)).append("'").toString());
			// Voucher bounds: both given gives between, only the minimum gives >=, only the
			// maximum gives <=, and neither adds nothing; empty strings count as absent.
			if((minBillNO != null && !minBillNO.equals("")) && ((maxBillNO != null && !maxBillNO.equals("")))) {
				andSql.append(new StringBuffer().append(" and voucher_no between '").append(escapeSql(minBillNO)).append("' and '")
						.append(escapeSql(maxBillNO)).append("'").toString());
			}else if((minBillNO != null && !minBillNO.equals("")) && ((maxBillNO == null ||  maxBillNO.equals("") ))) {
				andSql.append(new StringBuffer().append(" and voucher_no >= '").append(escapeSql(minBillNO)).append("'").toString());
			}else if(((minBillNO == null || minBillNO.equals(""))) && (maxBillNO != null && !maxBillNO.equals(""))) {
				andSql.append(new StringBuffer().append(" and voucher_no <= '").append(escapeSql(maxBillNO)).append("'").toString());
			}
			// Bounds given in reverse order are swapped: min 500 and max 100 produce "between 100
			// and 500". Non-numeric values throw here, before toNumber runs.
			if(minMoney != null && maxMoney != null){
				if(Double.parseDouble(minMoney.toString()) > Double.parseDouble(maxMoney.toString())){
					andSql.append(new StringBuffer().append(" and b.income_money between ").append(toNumber(maxMoney)).append(" and ")
							.append(toNumber(minMoney)).append("").toString());
				}else{
					andSql.append(new StringBuffer().append(" and b.income_money between ").append(toNumber(minMoney)).append(" and ")
							.append(toNumber(maxMoney)).append("").toString());
				}
			}else if(minMoney != null && maxMoney == null) {
				andSql.append(new StringBuffer().append(" and b.income_money >= ").append(toNumber(minMoney)).append("").toString());
			}else if(minMoney == null && maxMoney != null) {
				andSql.append(new StringBuffer().append(" and b.income_money <= ").append(toNumber(maxMoney)).append("").toString());
			}
			
			// The summary matches anywhere in remark because of the '%' on both sides.
			if(summary != null && !summary.equals("")) {
				andSql.append(new StringBuffer().append(" and b.remark like '%").append(escapeSql(summary)).append("%'").toString());
			}
			
			// For organisation-level users, the user's own org is looked up and applied as a
			// further ccid filter. It is skipped when the lookup gives null, empty text or "null"
			// in any case.
			if(isEnUser){
				String enId = this.getEnIdByCurrentUser(userID);
				if(enId != null && !"".equals(enId) && !"null".equals(enId.toLowerCase()))
				andSql.append(new StringBuffer().append(" and exists (select 1 from gl_ccids g where g.ccid=d.ccid and g.en_id = '")
						.append(escapeSql(enId)).append("')").toString());
					
				// Added for every organisation-level user, even when no org was found, so bills
				// with status -1 are hidden from them.
				andSql.append(" and is_end > -1");
			}
			return andSql.toString();
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
    
    /**
     * 条件查询收入单
     * @param isDateSel
     * @param month
     * @param startDate
     * @param endDate
     * @param mk_id
     * @param bai_id
     * @param en_id
     * @param minBillNO
     * @param maxBillNO
     * @param minMoney
     * @param maxMoney
     * @param summary
     * @param isEnUser   判断该用户是否为机构级用户
     * @param userID    用户ID主要用于区分和提取该用户所对应的机构ID
     * @return
     * @throws Exception
     */
    public List findIncomeBill(boolean isDateSel,String month,String startDate,String endDate,
			String mk_id,String bai_id,String en_id,String minBillNO,String maxBillNO,
			Object minMoney,Object maxMoney,String summary,boolean isEnUser,String userID) throws Exception{
			try{
				String conditions = getConditions(isDateSel, month, startDate, endDate,
	    				mk_id, bai_id, en_id, minBillNO, maxBillNO, minMoney, maxMoney, summary, isEnUser, userID);
			    
				// The ordering goes after all conditions because getConditions ends on a
				// predicate.
				conditions = new StringBuffer().append(conditions).append(" order by bill_date,bill_no").toString();
				System.out.println(new StringBuffer().append(" --------sql = ").append(FIND_ALL_BILLS).append(conditions).toString());
				// FIND_ALL_BILLS already ends its where clause, so the leading " and" of the
				// conditions joins on directly.
				List list = findBySql(new StringBuffer().append(FIND_ALL_BILLS).append(conditions).toString());
				
				return list;
			}catch(Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
    /**
     * 查询单据列表的各状态下简单汇总
     * @param isDateSel
     * @param month
     * @param startDate
     * @param endDate
     * @param mk_id
     * @param bai_id
     * @param en_id
     * @param minBillNO
     * @param maxBillNO
     * @param minMoney
     * @param maxMoney
     * @param summary
     * @param isEnUser
     * @param userID
     * @return
     * @throws Exception
     */
	public List findSimpleIncomeBill(boolean isDateSel,String month,String startDate,String endDate,
			String mk_id,String bai_id,String en_id,String minBillNO,String maxBillNO,
			Object minMoney,Object maxMoney,String summary,boolean isEnUser,String userID) throws Exception{
			try{
				String conditions = getConditions(isDateSel, month, startDate, endDate,
	    				mk_id, bai_id, en_id, minBillNO, maxBillNO, minMoney, maxMoney, summary, isEnUser, userID);
			    
				// Grouping by is_end turns the FIND_ALL_BILLS_STATUS select into one count per
				// status value.
				conditions = new StringBuffer().append(conditions).append(" group by b.is_end ").toString();
				List list = findBySql(new StringBuffer().append(FIND_ALL_BILLS_STATUS).append(conditions).toString());
				
				return list;
			}catch(Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
	
	/**
	 * 查询待记账的收入单数
	 * @param isDateSel
	 * @param month
	 * @param startDate
	 * @param endDate
	 * @param mk_id
	 * @param bai_id
	 * @param en_id
	 * @param minBillNO
	 * @param maxBillNO
	 * @param minMoney
	 * @param maxMoney
	 * @param summary
	 * @param isEnUser
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public int findWaitAccountBill(boolean isDateSel,String month,String startDate,String endDate,
			String mk_id,String bai_id,String en_id,String minBillNO,String maxBillNO,
			Object minMoney,Object maxMoney,String summary,boolean isEnUser,String userID) throws Exception {
			    try{
			    	String conditions = getConditions(isDateSel, month, startDate, endDate,
				    				mk_id, bai_id, en_id, minBillNO, maxBillNO, minMoney, maxMoney, summary, isEnUser, userID);
			    	// Counts bills that are the confirm bill of a detail, have is_end 1 and
			    	// billtype_code 532, and have no voucher relation row of type '532' in the
			    	// current year.
			    	String exeSql = " select count(b.bill_no) as totalnumber " +
						 " from gl_income_bill b,gl_income_detail d "+
						 " where b.bill_id=d.confirm_bill_id and "+
							" not exists (select 1 from gl_vou_bill_relation r where b.bill_id=r.bill_id "+
											" and r.set_year="+getYear()+" and r.bill_type_id='532')"+
							" and b.is_end=1 and b.billtype_code = 532 ";
			    	
					List list = findBySql(new StringBuffer().append(exeSql).append(conditions).toString());
			    	
					// Returns 0 when there is no row, when the row is empty or when the count
					// column is null; otherwise it returns the count as an int.
					if(list == null || list.isEmpty()) {
				    	return 0;
				    }
				    XMLData data = (XMLData)list.get(0);
				    if( data == null || data.isEmpty()) {
				    	return 0;
				    }
				    if(DataTools.isNull(data.get("totalnumber"))) {
				    	return 0;
				    }else {
				    	return DataTools.toint(data.get("totalnumber"));
				    }
			    }catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
   
//******************************************
//end加载单据查询相关数据的函数集
//******************************************

    
//******************************************    
//   单据查询相关函数集    
//******************************************
	/**
	 * 根据单据查询条件查询单据
	 * @param andSql
	 * @return
	 * @throws Exception
	 */
	public List findIncomeBillByWhere(String andSql) throws Exception{

		try {
			// andSql must begin with a predicate, not "and", because FIND_BILLS ends with "and ".
			String sql = new StringBuffer().append(FIND_BILLS).append(andSql).toString();			
			List bills = findBySql(sql);
			return bills;   
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 查询所有收入单
	 * @param andSql
	 * @return
	 * @throws Exception
	 */
	public List findIncomeBillInAll(String andSql) throws Exception{

		try {
			// Unlike findIncomeBillByWhere, andSql here follows a complete where clause, so it
			// should start with " and" or an order by.
			String sql = new StringBuffer().append(FIND_ALL_BILLS).append(andSql).toString();		

			List bills = findBySql(sql);
			return bills;   
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 调入流程树的单据列表
	 */
	public static final String LOAD_BILLS_WITH_WORKFLOW_MAIN = "select * from gl_income_bill b,gl_income_detail d ";
	public static final String LOAD_BILLS_WITH_WORKFLOW_CONDITION = " where b.bill_id = d.bill_id ";
	public List findIncomeBillWithWorkFlow(String workFlowView,String workFlowConditions) throws Exception{
		// workFlowView is added as a further entry in the from list after a comma.
		// workFlowConditions follows the bill-detail join predicate, so it should start with "
		// and".
		String sql = new StringBuffer().append(LOAD_BILLS_WITH_WORKFLOW_MAIN).append(",")
		.append(workFlowView).append(LOAD_BILLS_WITH_WORKFLOW_CONDITION)
		.append(workFlowConditions).toString();
		
		try{
			return this.findBySql(sql);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 删除收入单
	 * @param data
	 * @throws Exception
	 */
	public void deleteIncomeBillObject(XMLData data) throws Exception{
		try{
		    // Passes the map straight to BaseDAO.delete; no table_name key is set here.
		    delete(data);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 根据bill_detail_id返回对应的detail记录
	 * @param id
	 * @return
	 */
	public XMLData getIncomeBillDetail(String id) throws Exception{
		// HQL with a positional like parameter; the found list goes through getClientMap and the
		// result is cast to one XMLData.
		return (XMLData)this.getClientMap(this.getHibernateTemplate().find(
				"from GlIncomeDetail d where d.bill_detail_id like ?",new Object[]{id}));
	}
	
	/**
	 * 更新收入单的状态
	 * @param billId
	 * @param status
	 * @throws Exception
	 */
	public void setBillStatus(String billId,int status) throws Exception{
		// Only -1, 0 and 1 are accepted; for example, 2 throws before any SQL runs. status is an
		// int, so it is concatenated into the SQL directly.
		if(status > 1 || status < -1) throw new Exception("收入单状态超出预设值");
		String sql="update gl_income_bill set is_end = " + status + " where bill_id = ?";
		// Status 0 also sets mk_id to the ELE_MONEY_KIND row with code '003003', the same value
		// setMkAfterCancel writes.
		if(status == 0){//状态为0时同时重置mk_id
			sql="update gl_income_bill b set b.is_end = " + status + " , b.mk_id = (select m.chr_id from ELE_MONEY_KIND m where m.chr_code = '003003') where b.bill_id = ?";
		}
		this.executeBySql(sql, new Object[]{billId});
	}
	
	/**
	 * 重置收入单明细的单据类型并清空确认单据ID
	 * @param billId
	 * @throws Exception
	 */
	public void setBillDetailStatus(String billId) throws Exception{
		// Clearing confirm_bill_id leaves FIND_ALL_BILLS able to reach this detail only through
		// its own bill_id, and then only while that bill's is_end is below 1.
		String sql = "update gl_income_detail t set t.billtype_code = '581', t.confirm_bill_id = null where t.bill_id = ?";
		this.executeBySql(sql, new Object[]{billId});
	}
	
	/**
	 * 判断记账请求或取消记账请求中的单据是否存在
	 * @param billTypeCode
	 * @param billId
	 * @return
	 * @throws Exception
	 */
	public boolean isExistBill(String billTypeCode,String billId) throws Exception{
		// Any row returned by getBillInfo for this type and id counts as existing.
		List list = getBillInfo(billTypeCode, billId);
		
		if(list != null && !list.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * 通过单据编码和单据ID获得对应的单据
	 * @param billTypeCode
	 * @param billId
	 * @return
	 * @throws Exception
	 */
	public List getBillInfo(String billTypeCode,String billId) throws Exception{
		// Exact match on both billtype_code and bill_id; it returns every column of
		// gl_income_bill.
		String sql = "select * from gl_income_bill t where t.billtype_code = '" + escapeSql(billTypeCode) + "' and "
						+ "t.bill_id = '" + escapeSql(billId) + "'";
		List list = this.findBySql(sql);
		
		return list;
	}
	
	public List getBillDetailInfo(String detailId) throws Exception{
		// Returns only the owning bill id and the confirm bill id for one detail id.
		String sql = "select bill_id,confirm_bill_id from gl_income_detail t where t.bill_detail_id = '" + escapeSql(detailId) + "'";
		List list = this.findBySql(sql);
		
		return list;
	}
	
	/**
	 * 判断收入单是否存在且状态大于-1
	 * @param billTypeCode
	 * @param billId
	 * @return
	 * @throws Exception
	 */
	public boolean isAccountForUpdate(String billTypeCode,String billId)
			throws Exception {
		// True when a bill with this id and type exists and its is_end is anything other than -1,
		// which means 0 or 1 within setBillStatus's range.
		String sql = " select * from gl_income_bill b where b.bill_id = '" + escapeSql(billId) + "' and b.billtype_code = "
						+ "'" + escapeSql(billTypeCode) + "' and b.is_end > -1";
		List list = this.findBySql(sql);
		
		if(list != null && !list.isEmpty()){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 判断对应的单据编码的收入单是否生成凭证
	 * @param billTypeCode
	 * @param billId
	 * @return
	 * @throws Exception
	 */
	public boolean isAccount(String billTypeCode,String billId) throws Exception{
		// billId is matched against the relation's bill_detail_id, and the type code is resolved
		// to a bill_type_id through gl_vou_bill_type. Any returned row means true.
		String sql = " select 1 from gl_vou_relation r, gl_income_detail t, gl_vou_bill_type b where r.bill_detail_id = '" + escapeSql(billId) + "'"
						+ " and b.bill_type_code = '" + escapeSql(billTypeCode) + "'"
						+ " and r.bill_type_id = b.bill_type_id";
		
		List list = this.findBySql(sql);
		
		if(list != null && !list.isEmpty()){
			return true;
		}
		
		return false;
	}
	/**
	 * 从接口加载收入单数据
	 * 利用DAO查询获得XMLData列表
	 * @return
	 * @throws Exception
	 */
	public List getBillsFromInterface() throws Exception{
		// Renames the interface columns to the income-bill field names, such as pay_money to
		// income_money. It joins the clearing-account view on bank code and account number and
		// keeps only data_type 531 rows.
		String sql = " select t.id            as voucher_no,"
			+ "  t.pay_date           as bill_date,"
			+ "  t.clear_account_no   as bai_code,"
			+ "  bai.chr_id           as bai_id,"
			+ "  bai.BANK_CODE as ib_code,"
			+ "  bai.BANK_ID            as ib_id,"
			+ "  bai.BANK_NAME          as ib_name,"
			+ "  t.en_code            as en_code,"
			+ "  t.en_id            as en_id,"
			+ "  t.en_name          as en_name,"
			+ "  t.mk_code            as mk_code,"
			+ "  t.mk_id            as mk_id,"
			+ "  t.mk_name          as mk_name,"
			+ "  t.pay_money          as income_money,"
			+ "  t.pay_account_no     as payout_account_no,"
			+ "  t.pay_account_name   as payout_account_name,"
			+ "  t.pay_account_bank   as payout_account_bank,"
			+ "  t.pay_summary_name   as remark "
			+ " from pay_bill_interface   t, "
			+ " VW_CLEARBANKACCOUNT  bai "
			+ " where "
			+ "  bai.CHR_CODE = t.clear_account_bank"
			+ "  and bai.ACCOUNT_NO = t.clear_account_no"
			+ "  and t.data_type = 531 "
			+ "order by bill_date,voucher_no";
		List list = this.findBySql(sql);
		
		// An empty list is returned instead of null, so callers can iterate without a null check.
		if(list == null || list.isEmpty()){
			return new ArrayList();
		}
		return list;
	}
	
	public void deleteImportedBills(String id) throws Exception{
		// id is placed unquoted inside "in (...)", so the caller must pass a ready-made list such
		// as 12,15.
		String sql = "delete from pay_bill_interface where id in ("
				+ id + ") and data_type='531'";
		
		this.executeBySql(sql);
	}
	
	/**
	 * 根据当前用户的ID查找对应的单位ID
	 * 用于收入单在条件查询与转入流程等操作中，对操作用户与显示数据之间的筛选
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public String getEnIdByCurrentUser(String userID) throws Exception{
		// belong_org is aliased org. The method returns null when the user has no row or the org
		// value is null.
		String sql = "select belong_org org from sys_usermanage where user_id = '"
			+ escapeSql(userID) + "'";
		List list = findBySql(sql);
		
		if(list == null || list.isEmpty())
			return null;
		
		if(DataTools.isNull(((XMLData)list.get(0)).get("org")))
			return null;
		return ((XMLData)list.get(0)).get("org").toString();
	}
	
	/**
	 * 根据当前用户的ID查找对应的单位类型
	 * 用于收入单在条件查询与转入流程等操作中，对操作用户权限与显示数据之间的筛选
	 * @param userID
	 * @return
	 * @throws Exception
	 */
	public String getOrgTypeByUser(String userID) throws Exception{
		// Returns null only when no user row is found.
		String sql = "select org_type org from sys_usermanage where user_id = '"
			+ escapeSql(userID) + "'";
		List list = findBySql(sql);
		
		if(list == null || list.isEmpty())
			return null;
		
		return ((XMLData)list.get(0)).get("org").toString();
	}
	
	 /**
     * 根据日期和单据编号删除接口中的数据
     * @param billDate
     * @param billNo
     * @throws Exception
     */
    public void deleteInterfaceData(String billDate,String billNo) throws Exception{
    	// Deletes interface rows by pay date and bill number, both bound as parameters.
    	String sql = "delete from PAY_BILL_INTERFACE t where t.pay_date = ? and " +
    					"t.bill_no = ?";
    	this.executeBySql(sql, new Object[]{billDate, billNo});
    }
    
    //*********************************************************************
    //取消记账函数集    
    //*********************************************************************
    /**
     * 取消记账后重置收入单的mk_id并记录退回原因
     * @param billId
     * @param back_reason
     */
	public void setMkAfterCancel(String billId,String back_reason) throws Exception{
		// Resets mk_id to the same '003003' money kind as setBillStatus(…, 0) and stores the
		// return reason; is_end is left unchanged.
		String sql = "update gl_income_bill i set i.mk_id = (select m.chr_id from ele_money_kind m where " +
				"m.chr_code = '003003'),i.back_reason=? where i.bill_id = ? ";
		this.executeBySql(sql, new Object[]{back_reason, billId});
	}
	//******end取消记账函数集  
	
	/**
	 * 收入单保存的时候，对于收入单的单据编码的重复性检验，不区分外部接口或是单据录入，也不区分是否删除
	 */
	public boolean isBillNoRepeat(XMLData bill) throws Exception{

		// Counts details with the same voucher_no on bills of the session's set year; the detail
		// is joined to its own bill, not to its confirm bill.
		String sql = " select count(*) as num from gl_income_bill b , gl_income_detail d where b.bill_id = d.bill_id and d.voucher_no =  '" + 
				escapeSql(String.valueOf(bill.get("voucher_no"))) + "'"+"  and b.set_year = '"+SessionUtil.getUserInfoContext().getSetYear()+"'" ;
						
		List list = this.findBySql(sql);
		
		// A count query always returns one row, so get(0) is taken without a size check.
		int count = DataTools.toint(((XMLData)list.get(0)).get("num"));
		
		if(count == 0) return false;
		return true;
	}
	/**
	 * 数据库中收入单的单据编码的重复性检验，不区分外部接口或是单据录入
	 */
	public boolean isBillNoRepeatForUpdate(XMLData bill) throws Exception{
		String sql = " select count(*) as num from gl_income_bill b , gl_income_detail d where b.bill_id = d.bill_id and d.voucher_no =  '" + 
		escapeSql(String.valueOf(bill.get("voucher_no")))+ "'"+"  and b.set_year = '"+SessionUtil.getUserInfoContext().getSetYear()+"'"  ;

		List list = this.findBySql(sql);
		
		int count = DataTools.toint(((XMLData)list.get(0)).get("num"));
		
		// The threshold is 2 because the bill being updated already matches itself once: a count
		// of 1 means no duplicate, and 2 means one.
		if(count < 2) return false;
		return true;
	}
	
	private String getConditions(IncomeBillSearchConditions condition) throws Exception{
		// The user id comes from the session, not from the conditions object.
		String conditions = getConditions(condition.isDateSel(), condition.getMonth(),
				condition.getStartDate(), condition.getEndDate(), condition.getMk_id(),
				condition.getBai_id(), condition.getEn_id(), condition.getMinBillNO(), condition.getMaxBillNO(),
				condition.getMinMoney(), condition.getMaxMoney(), condition.getSummary(),
				condition.isEnUser(), SessionUtil.getUserInfoContext().getUserID());
		// An is_print of "-1" means any print state above -1; any other value must be numeric and
		// is matched exactly.
		if("-1".equals(condition.getIsPrint()))
			conditions = new StringBuffer().append(conditions).append(" and b.is_print > -1 ").toString();
		else
			conditions = new StringBuffer().append(conditions).append(" and b.is_print =  ")
				.append(toNumber(condition.getIsPrint())).toString();
		// This ordering ends up inside the derived table in findIncomeBills; the outer order by
		// there decides the final row order.
		conditions = new StringBuffer().append(conditions).append(" order by b.is_print,b.bill_date,b.bill_no").toString();
		return conditions;
	}
	
	/**
	 * 根据新的条件构造查询收入单列表
	 */
	public List findIncomeBills(IncomeBillSearchConditions condition) throws Exception{
		String conditions = this.getConditions(condition);
		String sql = "";
		// isEnd null uses both detail-to-bill links. "1" keeps only the confirm-bill link, and any
		// other value keeps the own-bill link with is_end below 1.
		if(condition.getIsEnd() == null){
			sql = FIND_ALL_BILLS;
		}else{
			sql = FIND_SUB_BILLS;
			if("1".equals(condition.getIsEnd())){
				sql = new StringBuffer().append(sql).append(" b.bill_id = d.confirm_bill_id ").toString();
			}else{
				sql = new StringBuffer().append(sql).append(" d.bill_id = b.bill_id and b.is_end < 1 ").toString();
			}
		}		
		// Wraps the query as table a. The left joins add gathering_date from the detail's own bill
		// (nc_bill_id) and bill_type_id from the confirm bill's voucher relation, and they keep
		// rows where either is missing as nulls.
		String finalSql = new StringBuffer().append("select a.*,gil.bill_date as gathering_date,r.bill_type_id from (")
		.append(sql).append(conditions).append(") a left join gl_income_bill gil on a.nc_bill_id = gil.bill_id").append(
		" left join gl_vou_bill_relation r on a.confirm_bill_id = r.bill_id").append(
		" order by a.is_print, a.bill_date, a.voucher_no").toString();
		List list = findBySql(finalSql);
		return list;		
	}
	
	/**
	 * 根据新的条件构造查询收入单列表各状态的数目
	 */
	private static final String FIND_ALL_BILLS_STATUS = "select count(b.is_end) as totalNumber,b.is_end from " +
																								"gl_income_bill b,gl_income_detail d where (d.confirm_bill_id = b.bill_id or (d.bill_id = b.bill_id " +
																								"and b.is_end < 1))";
	
	/**
	 * Counts detail-linked bills per is_end and billtype_code in the session's set year,
	 * optionally limited to the session user's organisation, and fills the three status counters
	 * of a new DTO.
	 */
	public IncomeBillStatusDTO getBillsStatus(boolean isEnUser) 
	throws Exception{
		IncomeBillStatusDTO status = new IncomeBillStatusDTO();
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		// The year range is built as text from the session's set year, for example "<year>-01-01"
		// to "<year>-12-31".
		String sql = new StringBuffer().append(" select count(*) as total_number, b.is_end, b.billtype_code  from gl_income_bill b,gl_income_detail d ")
		.append(" where b.bill_date between '").append(setYear).append("-01-01' and '")
		.append(setYear).append("-12-31' ").append(" and (d.confirm_bill_id = b.bill_id or")
		.append(" (d.bill_id = b.bill_id and b.is_end < 1))").toString();
		// The org comes from the session's belong_org, not from the sys_usermanage lookup used by
		// getConditions; it filters only when isEnUser is set and the org is non-empty.
		String en_id = SessionUtil.getUserInfoContext().getBelongOrg();
		if(isEnUser && en_id != null && !"".equalsIgnoreCase(en_id)){
		sql = new StringBuffer().append(sql)
		.append(" and exists (select 1 from gl_ccids g where g.ccid=d.ccid and g.en_id = '")
		.append(en_id).append("')").toString();}
		sql = new StringBuffer().append(sql).append(" group by b.is_end, b.billtype_code").toString();
		List list = this.findBySql(sql);
		// With no rows, the DTO is returned with its default counts.
		if(list == null || list.isEmpty()) return status;
			XMLData data;
			int size = list.size();
			for(int i = 0; i < size; i ++){
				data = (XMLData)(list.get(i));
				// is_end and total_number are compared and cast as strings. Rows whose is_end is
				// not -1, 0 or 1 are ignored.
				if("-1".equals(data.get("is_end"))){
					status.setNoAccessNumber(Integer.parseInt((String)data.get("total_number")));
				}else if("0".equals(data.get("is_end"))){
					status.setNoConfirmNumber(Integer.parseInt((String)data.get("total_number")));
				}else if("1".equals(data.get("is_end"))){
					status.setConfirmNumber(Integer.parseInt((String)data.get("total_number")));
				}
			}
		return status;
	}
}
