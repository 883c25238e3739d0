/*
 * Copies finished non-budget payment vouchers into gl_pay_nobudget and re-points related voucher
 * and workflow rows at the new bill ids, running raw SQL through the injected GeneralDAO.
 * getMoveData reads the source vouchers of the session's bookset and year, with columns aliased to
 * the target layout. saveBill takes NoBudgetPayDTO bills, gives each a sequence id and a prefixed
 * bill number, and inserts it with parameters whose order must match getInsertSql.
 * moveVouBillRelation and moveWFData take a caller's select and SQL prefixes from a DataMoveDTO
 * and complete each prefix per row with a SET tail and a WHERE clause.
 */
package com.milatec.gl.other.datamove.dao;

import com.milatec.gl.core.util.StringUtil;
import com.milatec.gl.other.datamove.dto.DataMoveDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.List;

public class DataMoveDAO implements IDataMoveDAO{
	
	/**
	 * Must be set through setDao before any other method is called, since every statement here
	 * runs through it.
	 */
	public GeneralDAO dao ;
	
	/**
	 * Written by saveBill and read by getSaveParam when bill numbers are built, so it holds the
	 * code from the most recent saveBill call.
	 */
	private String st_code = "" ;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	

	public List getMoveData() throws Exception {
		String sql = getMoveSql() ;
		System.out.println("sql is "+sql);
		List result = dao.findBySql(sql);

		return result ;
	}
	
	public List getDataByCcid(String ccid) throws Exception {
		String sql = getPayDataByCcidSql(ccid) ;
		List result = dao.findBySql(sql);

		return result ;
	}
	
	public List getDataByCoaId(String coa_id) throws Exception {
		String sql = getPayDataByCoaSql(coa_id) ;
		List result = dao.findBySql(sql);

		return result ;
	}
	
	/**
	 * A null id is concatenated as the text null, so the query then matches coa_id = 'null' rather
	 * than failing.
	 */
	private String getPayDataByCoaSql(String coa_id){
		StringBuffer sql = new StringBuffer() ;
		sql.append(" select * from gl_coa_detail where ") ;
		sql.append(" coa_id = '"+escapeLiteral(coa_id)+"'") ;
		System.out.println("sql is "+sql);
		return sql.toString();
	}
	
	private String getPayDataByCcidSql(String ccid){
		StringBuffer sql = new StringBuffer() ;
		sql.append(" select * \n") ;
		sql.append(" from gl_ccids gc \n") ;
		sql.append(" where gc.ccid = '"+escapeLiteral(ccid)+"' ") ;
		System.out.println("sql is "+sql);
		return sql.toString();
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a SQL string literal, e.g. a'b becomes
	 * a''b.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	

	/**
	 * Inner-joins voucher, voucher bill and gl_ccids, so a voucher whose bill ccid has no gl_ccids
	 * row is dropped; only is_end = 1 rows of the session's set year and bookset are read, and
	 * empty literals fill target columns the source lacks.
	 */
	private String getMoveSql() {
		StringBuffer moveSb = new StringBuffer() ;
		

		moveSb.append(" select  a.bookset_id as st_id, \n") ;  
		moveSb.append("       a.set_year as set_year, \n") ;  
		moveSb.append("       '' as type_id, \n") ;  
		moveSb.append("       '' as bill_id, \n") ;  
		// Keeps the last six characters of the bill number: the start position is length-5, so a
		// 10-character number yields characters 5 to 10.
		moveSb.append("       substr(b.bill_no,length(b.bill_no)-5) as bill_no, \n") ;  
		moveSb.append("       b.create_date as bill_date, \n") ;
		moveSb.append("       b.print_date as print_date, \n") ; 
		moveSb.append("       '' as print_bill_id, \n") ;  
		moveSb.append("       '' as print_bill_no, \n") ;  
		

		moveSb.append("       '' as pay_account_id, \n") ; 
		moveSb.append("       '' as pay_account_name, \n") ; 
		moveSb.append("       '' as pay_account_no, \n") ; 
		moveSb.append("       '' as pay_account_bank, \n") ;
		moveSb.append("       b.payee_account_id as receipt_account_id, \n") ; 
		moveSb.append("       b.payee_account_no as receipt_account_no, \n") ; 
		moveSb.append("       b.payee_account_name as receipt_account_name, \n") ; 
		moveSb.append("       b.payee_account_bank as receipt_account_bank, \n") ; 

		moveSb.append("       b.pay_money as bill_money, \n") ; 
		moveSb.append("       b.is_valid as is_valid, \n") ;
		moveSb.append("       b.is_end as IS_END,") ;
		
		
		
		moveSb.append("       b.pay_summary_name as summary, \n") ; 
		moveSb.append("       a.coa_id as coa_id1, \n") ; 
		moveSb.append("       a.ccid as ccid1, \n") ; 
		moveSb.append("       '' as rcid, \n") ;
		
		moveSb.append("       a.rg_code as rg_code, \n") ; 
		moveSb.append("       a.create_date as create_date, \n") ;  
		moveSb.append("       a.create_user as create_user, \n") ; 
		moveSb.append("       a.latest_op_date as latest_op_date, \n") ; 
		moveSb.append("       a.latest_op_user as latest_op_user, \n") ;  
		moveSb.append("       a.last_ver as last_ver, \n") ; 
		// coa_id1 and ccid1 come from the voucher, while coa_id2 and ccid2 come from its bill
		// through gl_ccids, so both pairs reach the caller.
		moveSb.append("       c.coa_id as coa_id2, \n") ;  
		moveSb.append("       b.ccid as ccid2,  \n") ; 
		moveSb.append("       a.accountant_subject_id as as_id \n") ; 
		moveSb.append("       from pay_nobudget_voucher a, pay_nobudget_voucher_bill b,gl_ccids c \n") ; 
		moveSb.append("       where a.nobudget_voucher_bill_id = b.id \n") ; 
		moveSb.append("           and a.set_year = '"+SessionUtil.getUserInfoContext().getSetYear()+"' \n") ;  
		moveSb.append("           and a.bookset_id = '"+SessionUtil.getUserInfoContext().getSetID()+"' \n") ; 
		moveSb.append("           and b.ccid = c.ccid \n") ; 
		moveSb.append(" and a.is_end = 1 ");
		
		return moveSb.toString();
	}
	
	/**
	 * A null list throws NoBudgetPayException and an empty list inserts nothing; each DTO is
	 * changed in place and the same list is returned.
	 */
	public List saveBill(List noBudgetPayBills , int st_param , String st_code) throws Exception {

		// Stored before the loop because getSaveParam reads the field rather than taking the code
		// as an argument.
		this.st_code = st_code;
		if(noBudgetPayBills == null){
			throw new NoBudgetPayException("没有新增的拨款单。");
		}
		

		for(int i=0 ; i<noBudgetPayBills.size() ; i++){
			//取得拨款单
			NoBudgetPayDTO payDto = (NoBudgetPayDTO)noBudgetPayBills.get(i);
			//设置单据id
			String bill_id = UUIDRandom.generateNumberBySeqServer("SEQ_GL_PAY_NOBUDGET");
			// One generated id serves as voucher id, voucher bill id, print bill id and, below,
			// bill id.
			payDto.setVou_id(bill_id);
			payDto.setVou_bill_id(bill_id);
			
			payDto.setPrint_bill_id(bill_id);
			// Taken before the bill number is replaced below, so the DTO's print number keeps the
			// short source number.
			payDto.setPrint_bill_no(payDto.getBill_no());
			
			//取得保存数据
			String[] param = getSaveParam(payDto , bill_id);

			payDto.setBill_id(bill_id);
			// Set only after getSaveParam, which builds the long number from the original short
			// one; replacing it earlier would apply the year and code prefix twice.
			payDto.setBill_no(param[4]);

			String insertSql = getInsertSql();
			// One insert per bill; if an insert fails, the exception leaves the loop and the
			// remaining bills are not inserted.
			dao.executeBySql(insertSql,param) ;
			
			

		}
		return noBudgetPayBills ;
	}
	
	/**
	 *  取得新增拨款单sql
	 * @return
	 * @throws NoBudgetPayException
	 */
	private String getInsertSql() throws NoBudgetPayException{
		// Columns are listed in the order of getSaveParam's indices, with 29 columns and 29
		// placeholders that must stay equal in count.
		StringBuffer sql = new StringBuffer() ;
		sql.append(" insert into gl_pay_nobudget ") ;
		sql.append(" ( ST_ID ")	 ;
		sql.append("  ,SET_YEAR ")  ;
		sql.append("  ,TYPE_ID ")  ;
		sql.append("  ,BILL_ID ")  ;
		sql.append("  ,BILL_NO ")  ;
		sql.append("  ,BILL_DATE ")  ;
		sql.append("  ,print_bill_id ");
		sql.append("  ,print_bill_no ");
		sql.append("  ,print_date ");
		
		sql.append(" ,PAY_ACCOUNT_ID ")  ;
		sql.append(" ,PAY_ACCOUNT_NAME ")  ;
		sql.append(" ,PAY_ACCOUNT_NO ")  ;
		sql.append(" ,PAY_ACCOUNT_BANK ")  ;
		sql.append(" ,RECEIPT_ACCOUNT_ID ")  ;
		sql.append(" ,RECEIPT_ACCOUNT_NAME ")  ;
		sql.append(" ,RECEIPT_ACCOUNT_NO ")  ;
		sql.append(" ,RECEIPT_ACCOUNT_BANK ")  ;
		sql.append(" ,BILL_MONEY ")  ;
		sql.append(" ,IS_VALID ")  ;
		sql.append(" ,IS_END ")  ;
		sql.append(" ,SUMMARY ")  ;
		sql.append(" ,CCID ")  ;
		sql.append(" ,RCID ")  ;

		sql.append(" ,RG_CODE ")  ;
		sql.append(" ,CREATE_USER ")  ;
		sql.append(" ,CREATE_DATE ")  ;
		sql.append(" ,LATEST_OP_USER ")  ;  
		sql.append(" ,LATEST_OP_DATE ")  ;
		sql.append(" ,LAST_VER ")  ;
		sql.append(" )") ;

		sql.append(" values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

		return sql.toString();

	}
	/**
	 * 取得拨款单保存参数
	 * @param payDto
	 * @param bill_id
	 * @return
	 * @throws NoBudgetPayException
	 */
	private String[] getSaveParam(NoBudgetPayDTO payDto ,String bill_id) throws NoBudgetPayException {
		// Index i binds to the i-th column of getInsertSql, so a new column needs the same
		// position in both.
		String[] param = new String[29] ;
		param[0] = SessionUtil.getUserInfoContext().getSetID();
		param[1] = SessionUtil.getUserInfoContext().getSetYear();
		param[2] = payDto.getBill_type() ;
		param[3] = bill_id ;
		//拨款单编号
		param[4] = SessionUtil.getUserInfoContext().getSetYear()+"-"+st_code+"-"+payDto.getBill_no();
		param[5] = payDto.getBill_date();
		//打印单号，打印日期
		
		param[6] = bill_id;
		// Same year-code-number form as the bill number, e.g. year Y, code 01 and bill 000123 give
		// Y-01-000123.
		param[7] = SessionUtil.getUserInfoContext().getSetYear()+"-"+st_code+"-"+payDto.getBill_no();
		// With a non-blank print date, stores the first 10 characters of the bill date, which then
		// must be at least 10 characters long or substring throws; a null or blank print date
		// stores an empty string.
		if (payDto.getPrint_date()!=null&&!payDto.getPrint_date().trim().equals(""))
		param[8] = payDto.getBill_date().substring(0, 10);
		else
			param[8] = "";


		param[9] = payDto.getPay_account_id();
		param[10] =payDto.getPay_account_name();
		param[11] =payDto.getPay_account_no();
		param[12] =payDto.getPay_account_bank();
		param[13] =payDto.getReceipt_account_id();
		param[14] =payDto.getReceipt_account_name();
		param[15] =payDto.getReceipt_account_no();
		param[16] =payDto.getReceipt_account_bank();
		
		// Throws NullPointerException when the bill money is null.
		param[17] =payDto.getBill_money().toString();
		param[18] =String.valueOf(payDto.getIs_valid());
		param[19] =String.valueOf(payDto.getIs_end());
		param[20] =payDto.getSummary();
		param[21] =payDto.getCcid();
		// RCID is bound as an empty string for every bill.
		param[22] ="";
		//单位代码这一列，如果在导入的非预算拨款单中的单位代码为空，就存入空；
		if(StringUtil.nullString(payDto.getRg_code())){
			param[23] = "";
		} else {
			param[23] = payDto.getRg_code();
		}
		param[24] =payDto.getCreate_user();
		param[25] =payDto.getCreate_date();
		param[26] =payDto.getLatest_op_user();
		param[27] =payDto.getLatest_op_user();
		param[28] =payDto.getLast_ver();
		return param ;
	}
	
	
	/**
	 * The select must return bill_id and id columns; each row rewrites relation rows whose bill_id
	 * equals id to the new bill_id.
	 */
	public void moveVouBillRelation(DataMoveDTO moveDto) throws Exception {

		String sql = moveDto.getSelSql() ;
		
		List data = dao.findBySql(sql);
		
		for(int i = 0 ; data!=null && i<data.size() ; i++){
			XMLData payData = (XMLData)data.get(i);
			String bill_id = (String)payData.get("bill_id") ;
			String id = (String)payData.get("id") ;
			String detailId = (String)payData.get("detail_bill_id");
			
			
			//更新表的数据
			String vouBillRelation = moveDto.getVouBillRelation();
			// The tail starts with a comma, so the prefix must be an UPDATE whose SET list already
			// has an assignment, e.g. update t set a = 1 becomes update t set a = 1, bill_id =
			// '88' where bill_id = '12'.
			vouBillRelation += ", bill_id = '"+bill_id+"'"
						  +" where bill_id = '"+id+"'"
						  ;

			dao.executeBySql(vouBillRelation);
			//更新详细表的数据
			String vouDetailBillRelation = moveDto.getVouDetailBillRelation();
			vouDetailBillRelation += ", bill_id = '"+bill_id+"'"
									+" where bill_id = '"+id+"'"
									;
	
	
				dao.executeBySql(vouDetailBillRelation);
			
			
		}
		
	}
	
	/**
	 * The select must return bill_id, ccid, id and detail_bill_id; relation rows are matched on
	 * detail_bill_id and workflow rows on entity_id = id.
	 */
	public void moveWFData(DataMoveDTO moveDto) throws Exception {
		String sql = moveDto.getSelSql() ;
		StringBuffer addSB =  null ;

		String itemSql = moveDto.getCompleteItemSql();
		String taskSql = moveDto.getCompleteTasksSql();
		String endTaskSql = moveDto.getEndTasksSql();
		
		moveDto.getCurrentItemSql() ;
		moveDto.getCurrentTasksSql();
		System.out.println(" sql is : "+sql);
		List data = dao.findBySql(sql);
		
		for(int i = 0 ; data!=null && i<data.size() ; i++){
			XMLData payData = (XMLData)data.get(i);
			String bill_id = (String)payData.get("bill_id") ;
			String ccid = (String)payData.get("ccid") ;
			String id = (String)payData.get("id") ;
			String detailId = (String)payData.get("detail_bill_id");
			
			
			//更新表的数据
			String vouBillRelation = moveDto.getVouBillRelation();
			vouBillRelation += ", bill_id = '"+bill_id+"'"
						  +" where bill_id = '"+detailId+"'"
						  ;

			dao.executeBySql(vouBillRelation);
			//更新详细表的数据
			String vouDetailBillRelation = moveDto.getVouDetailBillRelation();
			// This tail has no leading comma, so this prefix must end where an assignment can
			// start, such as right after SET; bill_id and bill_detail_id both receive the new id.
			vouDetailBillRelation += " bill_id = '"+bill_id+"'"
									+",bill_detail_id = '"+bill_id+"'"
									+" where bill_id = '"+detailId+"'"
									;
	
	
				dao.executeBySql(vouDetailBillRelation);
			
			//插入更新 gl_WF_ITEM 的语句   已办
			addSB = new StringBuffer();
			// to_number requires bill_id to be numeric text; the same tail, also setting ccid, is
			// appended to each of the three workflow statements.
			addSB.append(" , entity_id = to_number("+ bill_id+")");
			addSB.append(" , ccid = '"+ccid+ "'");
			addSB.append(" where entity_id = '"+id+"'");
			// A blank statement is skipped, but a null one throws on trim.
			if(!itemSql.trim().equals("")) {
				String newSql = itemSql + addSB.toString();
				System.out.println(" itemSql is : "+newSql);
				dao.executeBySql(newSql) ;
			}
			//插入更新 gl_WF_TASK 的语句  已办
			if(!taskSql.trim().equals("")){
				String newSql = taskSql + addSB.toString();
				System.out.println(" taskSql is : "+newSql);
				dao.executeBySql(newSql) ;
			}
			//更新  GL_WF_TASK  已办结束的流程
			if(!endTaskSql.trim().equals("")){
				String newSql = endTaskSql + addSB.toString();
				System.out.println(" endTaskSql is : "+newSql);
				dao.executeBySql(newSql) ;
			}
		}
		
		System.out.println("工作流数据迁移完成");
	}
}
