/*
 * Reads and maintains an account set's accounting periods in gl_period and derives voucher
 * numbering from gl_period and gl_voucher, using the SQL and saveOrUpdate helpers inherited from
 * GeneralDAO. A period_type of 1 marks the closing period: findCurrentPeriod skips such periods,
 * while isVouDateEndPeriod and findEndPeriod look only at them. Each period tracks its voucher
 * counter in max_voucher_no. updatePeriod resets that counter from start_voucher_no, and
 * updateMaxVoucherNO later overwrites it. Some queries take the set ID or year from the session
 * rather than from their parameters.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

import mappingfiles.gldb.GlPeriod;

public class BooksetServiceDAO extends GeneralDAO {
	
	
	/**根据账套ID查询会计期间*/
	public List findPeriod( String st_id ){
		// Ordering by period_code returns the periods in sequence.
		List datalist = null;
		StringBuffer sql = new StringBuffer() ;
		sql.append( "select * from gl_period where st_id = ?" );
		sql.append( " order by period_code" );
		datalist = findBySql( sql.toString(), new Object[] { st_id } );
		return datalist ;		
	}
	/**
	 * Finds the ordinary period whose start and end dates enclose currentDate, comparing stored
	 * values directly, so currentDate must share their format. It returns null when none matches,
	 * and only the first row if periods overlap.
	 */
	public XMLData findCurrentPeriod(String stId, String currentDate) {
		XMLData resultData = null;

		List dataList = null;

		String sql = "select * from gl_period where start_date <= ? "
				+ "and end_date >= ? and st_id = ? "
				+ "and period_type <> 1"; // 不要附加调整期
		dataList = (List) findBySql(sql, new Object[] { currentDate, currentDate, stId });
		if (dataList != null && !dataList.isEmpty()) {
			resultData = (XMLData) dataList.get(0);
		}
		return resultData;
	}
	
	/**判断某一特定日期是否为结账日期*/
	public boolean isVouDateEndPeriod( String st_id , String vouDate ){
		// True when at least one closing period of the set covers vouDate.
		boolean result = false ;
		List resultList = null;
		String sql = "select 1 from gl_period where start_date <= ? "
				+ "and end_date >= ? and st_id = ? "
				+ "and period_type = 1";
		resultList = (List) findBySql(sql, new Object[] { vouDate, vouDate, st_id });
		if( resultList != null && resultList.size() > 0 ){
			result = true ;
		}
		return result;	
	}

	/**查找期末期间*/
	public XMLData findEndPeriod(String stId) {
		XMLData resultData = null;

		List dataList = null;

		// Returns the first closing period of the set, or null when it has none.
		String sql = "select * from gl_period where period_type = 1 and st_id = ?";
		dataList = (List) findBySql(sql, new Object[] { stId });
		if (dataList != null && !dataList.isEmpty()) {
			resultData = (XMLData) dataList.get(0);
		}
		return resultData;
	}
	
	/** 根据期间ID获取最大的凭证号 */
	public String findMaxVoucherNoByID( String st_id , String period_id ){
		List dataList = null;
		// Stays "" when no period matches; a matching row with an empty max_voucher_no yields null
		// instead.
		String max_voucher_no = "";
		String sql = "select max_voucher_no from gl_period where st_id = ?" +
					" and period_id = ?" ;
		dataList = findBySql( sql, new Object[] { st_id, period_id } );
		if( dataList != null && !dataList.isEmpty() ){
			max_voucher_no = (String)((XMLData)dataList.get(0)).get("max_voucher_no");
		}
		return max_voucher_no ;
	}
	
	/** 根据期间ID查找期间 */
	public List findPeriodByID( String period_id ) throws Exception {
		List resultList = null ;
		// A period_id that DataTools.isNull rejects skips the query and returns null rather than
		// an empty list.
		if( ! DataTools.isNull(period_id) ){
			String sql = "select * from gl_period where period_id = ?" ;
			resultList = findBySql( sql, new Object[] { period_id } );		
		}
		return resultList ;
	}
	
	/** 更新会计期间最大的凭证号*/
	public boolean  updateMaxVoucherNO ( String new_max_voucher_no , String st_id , String period_id ){
		boolean result = false ;
		String sql = "update gl_period set max_voucher_no = ? where st_id = ?" +
				" and period_id = ?" ;
		// True only when exactly one row changed, so zero or several matches both give false.
		int intResult = executeBySql( sql, new Object[] { new_max_voucher_no, st_id, period_id } );
		if( intResult == 1 ){
			result = true ;
		}
		return result ;
	}
	
	/**更新会计期间*/
	public boolean  updatePeriod ( XMLData data ) throws Exception{
		boolean result = false ;
		if( data != null ){
			// Each value passes through String.valueOf, so a missing key becomes the text "null",
			// and for int fields Integer.parseInt then throws NumberFormatException.
			GlPeriod pd = new GlPeriod();
			pd.setPeriodId( String.valueOf( data.get("period_id") ) );
			pd.setStId( String.valueOf( data.get("st_id") ) );
			pd.setPeriodName( String.valueOf( data.get("period_name") ) );
			pd.setStartDate( String.valueOf( data.get("start_date") ) );
			pd.setEndDate( String.valueOf( data.get("end_date") ) );
			pd.setStartVoucherNo ( Integer.parseInt( String.valueOf( data.get("start_voucher_no") ) ) ) ;
			// The counter is set one below the first number so that max_voucher_no plus one equals
			// start_voucher_no; a start of 1 stores 0.
			pd.setMaxVoucherNo( Integer.parseInt( String.valueOf( data.get("start_voucher_no") ) ) - 1 );
			pd.setPeriodType( Integer.parseInt( String.valueOf( data.get("period_type") ) ) );	 
			pd.setPeriodCode( Integer.parseInt( String.valueOf( data.get("period_code") ) ) );
			pd.setStatus( Integer.parseInt( String.valueOf( data.get("status") ) ) );	
			try{
				saveOrUpdate( pd );
				result = true ;
			}catch ( Exception e ){
				throw new Exception("更新会计期间出现异常！");
			}			
		}
		return result ;
	}
	
	
	/**
	 * Replaces all periods of st_id. The delete runs first, then each map is saved as a new
	 * GlPeriod with a fresh ID drawn from the SEQ_GL_ID sequence, ignoring any period_id in the
	 * input. The st_id stored on each row comes from the map, not from the parameter.
	 */
	public boolean refreshPeriod ( List datalist , String st_id ) throws Exception{
		boolean result = false ;
		String periodId = ""; 
		GlPeriod pd = null;
		XMLData data = null;
		try{
			String sql = "delete from gl_period where st_id = ?" ;
			executeBySql( sql, new Object[] { st_id } );
			for( int i = 0 ; i < datalist.size() ; i ++ ){
				pd = new GlPeriod();
				
				periodId = UUIDRandom.generateNumberBySeqServer( "SEQ_GL_ID" );	
				data = (XMLData)datalist.get(i);
				
				pd.setPeriodId( periodId );
				pd.setStId( String.valueOf( data.get("st_id") ) );
				pd.setPeriodName( String.valueOf( data.get("period_name") ) );
				pd.setStartDate( String.valueOf( data.get("start_date") ) );
				pd.setEndDate( String.valueOf( data.get("end_date") ) );
				pd.setStartVoucherNo ( Integer.parseInt( String.valueOf( data.get("start_voucher_no") ) ) ) ;
				pd.setMaxVoucherNo( Integer.parseInt( String.valueOf( data.get("max_voucher_no") ) ) );
				pd.setPeriodType( Integer.parseInt( String.valueOf( data.get("period_type") ) ) );	 
				pd.setPeriodCode( Integer.parseInt( String.valueOf( data.get("period_code") ) ) );
				pd.setStatus( Integer.parseInt( String.valueOf( data.get("status") ) ) );					 
				saveOrUpdate( pd );
			}
		}catch ( Exception e ){
			// Any failure, including a parse error in a single row, surfaces as one generic
			// exception.
			throw new Exception("重置会计期间出现异常！");
		}	
		result = true ;
		return result ;
	}
	
	 
	/**
	 * Lists the element codes of the session set's COA, excluding FM, UNIT and VOUHOLD, that also
	 * appear in the COA of some enabled, non-deleted accountant subject of that set. Grouping
	 * removes duplicates produced by the join, and disp_order sets the result order.
	 */
	public List getAsCoaElements() throws Exception{
		String sql = "select d.ele_code,d.disp_order from gl_coa_detail d,ele_book_set b,ele_accountant_subject s where d.coa_id = b.coa_id "
							+" and b.chr_id=s.st_id and s.enabled = 1 and s.is_deleted = 0 "
							+" and d.ele_code not in ('FM', 'UNIT','VOUHOLD') " 
							+" and b.chr_id = ? "
							+" and exists (select 1 from gl_coa_detail dd where dd.coa_id=s.coa_id and dd.ele_code=d.ele_code) group by d.ele_code,d.disp_order order by d.disp_order" ;
		List list = findBySql( sql, new Object[] { SessionUtil.getUserInfoContext().getSetID() } );
		return list ;
	}
	/*判断期间表是否使用*/
	public boolean  isPeriodUsedInBook(String stId){
		List dataList = null;
		// A set's periods count as used when any voucher references one of its periods whose
		// status is 0.
		String sql = "select distinct g.period_id from gl_voucher v left join gl_period g on v.period_id = g.period_id where g.status = 0 and g.st_id = ?";
		dataList = (List)findBySql( sql, new Object[] { stId } );
		if(dataList!=null && dataList.size()>0){
			return true;	
		}
		return false;
	}
	
	/** 
	 * 根据期间ID获取vou_date数据集
	 */
	public List findVoucherByPeriodId(String stId, String periodId){
		// The year comes from the session, so the same period ID can return different rows for
		// different logged-in years.
		String sql = "select vou_date from gl_voucher where st_id = ? " +
			"and period_id = ? and set_year = ? order by vou_date" ;
			return findBySql( sql, new Object[] { stId, periodId, SessionUtil.getUserInfoContext().getSetYear() } );				
	}
	
	/**
	 * 获取某期间中最大的凭证号
	 * */
	public String getMaxNoByVoucher(String year ,String stId,String periodId) 
	{
		// Binds stId, year, periodId in placeholder order, not parameter order. The result is "0"
		// when no voucher matches and max yields null.
		String sql = "select max(voucher_no) as maxno from gl_voucher m where m.st_id=?"
		    +" and m.set_year=?"
		    +" and m.period_id=?";
		List dataList = findBySql(sql, new Object[] { stId, year, periodId });
		String maxNo="0";
		if(dataList!=null&&dataList.size()>0) {
			maxNo= (String)((HashMap)dataList.get(0)).get("maxno");
		   } 
		if(DataTools.isNull(maxNo)) maxNo="0";	
		return maxNo;
	 }

}
