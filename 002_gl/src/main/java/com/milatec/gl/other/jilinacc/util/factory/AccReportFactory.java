/*
 * Turns a report-type key into a new report object for the account book screens, so callers get an
 * AbstractJLAccountReport without naming its concrete class. Each call builds a fresh instance and
 * keeps no state.
 */
package com.milatec.gl.other.jilinacc.util.factory;

import com.milatec.gl.other.jilinacc.ui.report.AbstractJLAccountReport;
import com.milatec.gl.other.jilinacc.ui.report.BalanceSheetReport;
import com.milatec.gl.other.jilinacc.ui.report.GeneralLedgerReport;
import com.milatec.gl.other.jilinacc.ui.report.MonthReport;
import com.milatec.gl.other.jilinacc.ui.report.SubjectDetailReport;
import com.milatec.gl.other.jilinacc.util.AccBookConstants;

/**
 * 账务报表接口实现类的创建工厂
 *
 */
public class AccReportFactory implements AccBookConstants
{
	public AccReportFactory()
	{
	}

	/**
	 * 根据账务类型创建账务报表接口实现的抽象类
	 *
	 * @param accType String
	 */
	static public AbstractJLAccountReport getAccReport(String accType)
	{
		// Stays null for any key that no branch fills, so callers must handle a null result. A
		// null accType throws NullPointerException at the first equals.
		AbstractJLAccountReport irp = null;
		if (accType.equals("totalJLAcc")) //总分类账
		{
			irp = new GeneralLedgerReport(8);
		}
		else if (accType.equals("subjectJLDetail")) //明细分类账
		{
			irp = new SubjectDetailReport(8);
		}
		else if (accType.equals("balanceJL")) //收支
		{
			;
		}
		else if (accType.equals("assetJL")) //资金表
		{
			irp = new BalanceSheetReport(10);
		}
		else if (accType.equals("monthReportJL")) //月报表
		{
			irp = new MonthReport(4);
		}
		return irp;
	}
}
