/*
 * Shared label texts, row indexes and codes for the ledger reports. BaseAccBookReport implements
 * this interface. It takes YEAR_SUFFIX, MONTH and DAY when it builds its main title, and it
 * redeclares ROW_HEADING, ROW_TABLE_TITLE and MONEY_UNIT_PREFIX with the same values.
 */
package com.milatec.gl.accbooknew.common.ui.report;

public interface ReportConstants {

    public static final String ELE_CODE = "编码";

    public static final String ELE_NAME = "名称";

    public static final String SUBJECT_CODE = "科目代码";

    public static final String SUBJECT_NAME = "科目名称";

    public static final String MONEY_UNIT_PREFIX = "单位：";

    public static final String SET_NAME_PREFIX = "账套：";

    public static final String AS_PREFIX = "会计科目：";

    public static final String PREFIX = "科目：";

    /**
     * MONTH and DAY are concatenated after numbers from DateUtil, giving <month>月<day>日 in titles.
     */
    public static final String YEAR_SUFFIX = "年";

    public static final String MONTH = "月";

    public static final String DAY = "日";

    public static final String VOUCHER_NO = "凭证号";

    public static final String REMARK = "摘要";

    public static final String DEB_AS_NAME = "借方科目";

    public static final String CRE_AS_NAME = "贷方科目";

    public static final String DEB_OR_CRE = "借或贷";

    public static final String BALANCE = "余额";

    public static final String MONEY = "金额";

    public static final int ROW_HEADING = 0; // 表头行

    public static final int ROW_DETAIL_HEADING = 2; // 表头行

    /**
     * The value 3 matches BaseAccBookReport, where the table header starts after three title rows.
     */
    public static final int ROW_TABLE_TITLE = 3; // 表格表头开始的行

    public static final String FOREIGN_MONEY = "外币";

    public static final String DEB_NAME = "借方";

    public static final String CRE_NAME = "贷方";

    public static final String REMAIN_BALANCE = "年初余额";

    public static final String YEAR_BALANCE = "年初数";

    public static final String REMAIN_SPARE = "期初余额";

    public static final String DEB_MONEY = "借方发生";

    public static final String CRE_MONEY = "贷方发生";

    public static final String DEB_ALL = "借方累计";

    public static final String CRE_ALL = "贷方累计";

    public static final String EDIT_EN = "编制单位:";

    public static final String EDIT_DATE = "编制时间:";

    public static final String COL_CODE = "代码";

    public static final String COL_EN = "预算单位";

    public static final String UNIT_COL_NAME = "其中:";

    /**
     * The spaces inside these totals labels are part of the text shown in the cells.
     */
    public static final String COL_SUM_ALL = "合   计";

    public static final String COL_SUM_TOTAL = "总   计";

    public static final int GL_AS_TYPE_CRE = 0;

    public static final int GL_AS_TYPE_DEB = 1;

    /**
     * These keys are SQL aggregate expressions over columns of the table aliased a, so they must
     * keep that exact text.
     */
    public static final String KEY_INCOMEMONEY = "sum(a.income_money)"; // 收入合计

    public static final String KEY_SUM_INCOMEMONEY = "sum(a.sum_incomemoney)";

    public static final String KEY_PAYMONEY = "sum(a.pay_money)"; // 支出合计

    public static final String KEY_SUM_PAYMONEY = "sum(a.sum_paymoney)";

    public final static String CUR_MONTH_SUM = "本月合计";// 本月合计

    public final static String CUR_YEAR_SUM = "本年累计";// 本年累计

    public static final String DEB_SUM = "借方合计";

    public static final String CRE_SUM = "贷方合计";

    public static final String BROUGHT_FORWARD = "承前页";

    public static final String CARRIED_FORWARD = "过次页";

    public static final String SUMTOTAL = "合计";

    public static final String IN_BS_SUM = "收入分类合计";

    public static final String BS_SUM = "功能分类合计";

    // 一 般 预 算 收 入 表 统 计
    public static final String COM_IN_SUM = "一般预算收入";

    public static final String COM_OUT_SUM = "一般预算支出";

    public static final String SPE_IN_SUM = "基金预算收入";

    public static final String SPE_OUT_SUM = "基金预算支出";
}
