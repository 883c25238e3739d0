/*
 * Maps a report-type key to a new report object for one general-ledger screen, passing each report
 * type a fixed integer to its constructor. Each call builds a fresh instance, and both "balance"
 * and "totalStatement" produce a BalanceReport with 11. Keys are matched with equals on the
 * argument, so a null key throws NullPointerException instead of reaching the null return.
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
 * @说明 为不同的总账界面创建不同的FReport.
 */

public class AccReportFactory {
    /**
     * Compares the key against each literal in turn and stops at the first match, so the later
     * "multiSubject" test is reached only if the earlier one fails.
     */
    public static AbstractAccountReport getAccReport(String accType) {
        AbstractAccountReport report = null;
        if (accType.equals("subjectDetail"))// 科目明细账
        {
            report = new SubjectDetailReport(8);
        } else if (accType.equals("totalAcc"))// 总分类账
        {
            report = new GeneralLedgerReport(7);
        } else if (accType.equals("multiSubject"))// 多科目明细
        {
            report = new MultiSubjectDetailReport(8);
        } else if (accType.equals("balance") || accType.equals("totalStatement"))// 科目余额表
        {
            report = new BalanceReport(11);
        } else if (accType.equals("fmAcc"))// 部门明细账
        {
            report = new FmDetailReport(13);
        } else if (accType.equals("unitAcc"))// 单位明细账
        {
            report = new UnitDetailReport(13);
        } else if (accType.equals("accountBill"))// 科目日报表
        {
            report = new AccountBillReport(8);
        } else if (accType.equals("monthReport"))// 月末报告表
        {
            report = new MonthReport(4);
        } else if (accType.equals("moneyFlux"))// 资金流量表
        {
            report = new CashFlowReport(3);
        } else if (accType.equals("multiSubject"))// 多科目明细账汇总
        {
            report = new MultiSubjectDetailReport(8);
        }
        // Null comes back for any key not listed, so callers must check before using the report.
        return report;
    }
}
