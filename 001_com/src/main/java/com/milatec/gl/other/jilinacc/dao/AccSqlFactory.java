/*
 * Maps an account-book type key to the SQL factory that builds its queries. totalJLAcc,
 * subjectJLDetail and treeJL are trimmed before comparison, while assetJL and monthReportJL must
 * match exactly. An unknown key returns null, and a null key throws NullPointerException.
 */
package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.other.jilinacc.util.AccBookConstants;

public class AccSqlFactory implements AccBookConstants{
	/*
	 * 根据传过来的账簿类型返回正确的dao层实现类
	 */
	public static CommonAccSqlFactory findAccSqlFactory(String accType) {
		CommonAccSqlFactory sqlFactory = null;
		if (accType.trim().equals("totalJLAcc")) {
			sqlFactory = new TotalAccBookDAO();
		} else if (accType.trim().equals("subjectJLDetail")) {
			sqlFactory = new SubjectAccBookDAO();
		}else if (accType.trim().equals("treeJL")) {
			sqlFactory = new TreeShapeDAO();
		}else if (accType.equals("assetJL")){
			sqlFactory = new BalanceSheetDAO();
		}else if (accType.equals("monthReportJL")){
			sqlFactory = new MonthReportDAO();
		}
		return sqlFactory;
	}

}
