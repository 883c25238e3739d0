/*
 * Maps an account-type name to a new instance of the matching CommonAccSqlFactory subclass and
 * returns null for unknown names. A null accType throws a NullPointerException at the first check.
 */
package com.milatec.gl.accbook.dao;

public class AccSqlFactory {	
	
	public static CommonAccSqlFactory findAccSqlFactory(String accType){
		CommonAccSqlFactory sqlFactory = null;
		// Only this first comparison trims, so " totalAcc " matches but " balanceAcc" falls
		// through to null.
		if(accType.trim().equals("totalAcc")){
			sqlFactory = new TotalAccSqlFactory();
		}else if(accType.equals("balanceAcc")){
			sqlFactory = new BalanceAccSqlFactory();
		}else if(accType.equals("subjectAcc")){
			sqlFactory = new SubjectAccSqlFactory();
		}else if(accType.equals("fmAcc")){
			sqlFactory = new FmAccSqlFactory();
		}else if(accType.equals("unitAcc")){
			sqlFactory = new UnitAccSqlFactory();
		}else if(accType.equals("accountBill")){
			sqlFactory = new AccountBillSqlFactory();
		}else if(accType.equals("monthReport")){
			sqlFactory = new MonthReportSqlFactory();
		}
		return sqlFactory;
	}
	

}
