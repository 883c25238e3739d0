/*
 * Maps an account type key to a report instance and creates a new object on every call.
 */
package com.milatec.gl.accbook.util.factory;

import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.ui.report.AccountBillReport;
import com.milatec.gl.accbook.ui.report.BalanceReport;
import com.milatec.gl.accbook.ui.report.CashFlowReport;
import com.milatec.gl.accbook.ui.report.FmDetailReport;
import com.milatec.gl.accbook.ui.report.GeneralLedgerReport;
import com.milatec.gl.accbook.ui.report.MonthReport;
import com.milatec.gl.accbook.ui.report.MultiSubjectDetailReport;
import com.milatec.gl.accbook.ui.report.SubjectDetailReport;
import com.milatec.gl.accbook.ui.report.UnitDetailReport;

/**
 * 账簿报表工厂
 */
public class AccReportFactory
{

	public static AbstractAccountReport getAccReport(String accType)
	{
		// An unrecognised type falls through every branch and null is returned. A null accType
		// throws NullPointerException at the first equals.
		AbstractAccountReport report = null;
		if (accType.equals("subjectDetail"))
		{
			// Each report class receives a fixed int constructor argument, chosen per type.
			report = new SubjectDetailReport(8);
		} else if (accType.equals("totalAcc"))
		{
			report = new GeneralLedgerReport( 7);
		} else if (accType.equals("multiSubject"))
		{
			report = new MultiSubjectDetailReport( 8);
		} else if (accType.equals("balance"))
		{
			// Both balance and totalStatement produce a BalanceReport with the same argument, so
			// the two keys give equivalent reports.
			report = new BalanceReport( 11);
		} else if (accType.equals("totalStatement"))
		{
			report = new BalanceReport( 11);
		} else if (accType.equals("fmAcc"))
		{
			report = new FmDetailReport(13);
		} else if (accType.equals("unitAcc"))
		{
			report = new UnitDetailReport( 13);
		} else if (accType.equals("accountBill"))
		{
			report = new AccountBillReport( 8);
		} else if (accType.equals("monthReport"))
		{
			report = new MonthReport( 4);
		} else if (accType.equals("moneyFlux"))
		{
			report = new CashFlowReport(3);
		} else if (accType.equals("multiSubject"))
		{
			report = new MultiSubjectDetailReport( 8);
		}
		return report;
	}

}
