/*
 * Picks the client report for a ledger type. General-ledger and subject-detail reports are built
 * with 8, the balance sheet with 10 and the month report with 4. The balance type and unknown
 * types leave the result null, so callers must check for it.
 */
package com.milatec.gl.other.jilinacc.util.factory;

import com.milatec.gl.other.jilinacc.ui.report.AbstractJLAccountReport;
import com.milatec.gl.other.jilinacc.ui.report.BalanceSheetReport;
import com.milatec.gl.other.jilinacc.ui.report.GeneralLedgerReport;
import com.milatec.gl.other.jilinacc.ui.report.MonthReport;
import com.milatec.gl.other.jilinacc.ui.report.SubjectDetailReport;
import com.milatec.gl.other.jilinacc.util.AccBookConstants;

/**
 * 
 * Description: 生成报表的工厂类<br>
 * 
 */
public class AccReportFactory implements AccBookConstants {

	/**
	 * 按账簿类型得到客户端报表，余额表及未知类型返回null
	 * 
	 * @param accType 账簿类型
	 * @return 生成的报表
	 */
	public static AbstractJLAccountReport getAccReport(String accType) {

		AbstractJLAccountReport accReport = null;
		// equals is called on accType, so a null type throws instead of returning null.
		if (accType.equals(TYPE_TOTAL_ACC)) {
			accReport = new GeneralLedgerReport(8);
			return accReport;

		} else if (accType.equals(TYPE_SUBJECT_DETAIL)) {
			
			accReport= new SubjectDetailReport(8);
			
			return accReport;
		} else if (accType.equals(TYPE_BALANCE)) {

		} else if (accType.equals(TYPE_ASSETS)) {
			accReport = new BalanceSheetReport(10);

		} else if (accType.equals(TYPE_MONTHREPORT)) {

			 accReport = new MonthReport(4);

		}

		return accReport;

	}
}
