/*
 * Supplies SQL fragments that limit a query to the data a user, a role or both may see for a given
 * table alias, by passing each call to the data-right service from the server bean registry. The
 * first three methods log a failure and rethrow it wrapped in RuntimeException. The two NoCCID
 * methods log it and rethrow the original checked exception.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportSessionUtil;
import com.milatec.pf.rule.service.DataRightBO;

public class AccBookDataRightsHelper {

	/**
	 * Looked up once when the helper is constructed, so every call on one instance uses the same
	 * service object.
	 */
	DataRightBO dataRightBO = (DataRightBO) ReportSessionUtil
			.getServerBean("sys.dataRightBO");
	
	public String getSqlBusiRight(String userid,String roleid,String alias){
		String rightSql = " ";
		try{
		    rightSql = dataRightBO.getSqlBusiRight(userid,roleid,
				alias);
		}
		catch(Exception ex){
			Log.logger.error("",ex);
			// Wrapping lets these methods drop the throws clause, and the original exception stays
			// reachable as the cause.
			throw new RuntimeException(ex);
		}
		return rightSql;
	}
	public String getSqlBusiRightByUser(String userid,String alias){
		String rightSql = " ";
		try{
		    rightSql = dataRightBO.getSqlBusiRightByUser(userid,
				alias);
		}
		catch(Exception ex){
			Log.logger.error("",ex);
			throw new RuntimeException(ex);
		}
		return rightSql;
	}
	public String getSqlBusiRightByUserAndRole(String userid,String roleid,String alias){
		String rightSql = " ";
		try{
		    rightSql = dataRightBO.getSqlBusiRightByUserAndRole(userid,roleid,
				alias);
		}
		catch(Exception ex){
			Log.logger.error("",ex);
			throw new RuntimeException(ex);
		}
		return rightSql;
	}
	public String getSqlBusiRightByUserNoCCID(String userid,String tablealias) throws Exception{
		String sql = " ";
		try{
			sql = dataRightBO.getSqlBusiRightByUserNoCCID(userid,tablealias);	
		}
		catch(Exception ex){
			Log.logger.error("",ex);
			throw ex;
		}
		return sql;
	}
	public String getSqlBusiRightNoCCID(String userid,String roleid,String tablealias) throws Exception{
		String sql = " ";
		try{
			sql =  dataRightBO.getSqlBusiRightNoCCID(userid,roleid,tablealias);
		    
		}
		catch(Exception ex){
			Log.logger.error("",ex);
			throw ex;
		}
		return sql;
	}
	
}
