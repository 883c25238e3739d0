/*
 * Gathers general-ledger codes for voucher types, statuses, debit/credit direction and display
 * options, plus lower-case column names for voucher, detail, account and period fields. Most codes
 * are ints, but a few flags are Strings, so check each type before comparing. Some names overlap
 * other interfaces: LAST_VER and CCID match CommonConstants. DEB_MONEY and CRE_MONEY are Strings
 * here but ints in IConstants.
 */
package com.milatec.gl.core.base.constant;

/**
 * 记账凭证类别相关常量
 */
public interface GLVoucherConstants {
    /** 凭证类别：0：普通凭证；1：工资计算凭证；2：工资计提凭证；3：工资其他凭证* */
    public static final int VOUTYPE = 0;
    public static final int AUTOVOUTYPE = 1;
    public static final int AUTOBILLTYPE = 2;
    public static final int AUTOVOUTYPEOTHER = 3;
    /**
     * TCVOUCHER, value 4, is not among the four types the comment above lists.
     */
    public static final int TCVOUCHER = 4;

    /** 凭证状态：0：未审核；1：已复核；2：已记账* */
    public static final int INITSTATUS = 0;
    public static final int AUDITSTATUS = 1;
    public static final int KEEPSTATUS = 2;

    /** 结转标志：1：已生成；0：未生成* */
    public static final int MONTHEND = 1;

    public static final int MONTHNOTEND = 0;

    /**
     * COVERED and NOCOVERED reuse the 1 and 0 of the month-end flags.
     */
    public static final int COVERED = 1;

    public static final int NOCOVERED = 0;

    /** 科目余额方向：0：贷方；1：借方* */
    public static final int GL_AS_TYPE_CRE = 0;
    /**
     * These codes equal IConstants.DEB_MONEY (1) and CRE_MONEY (0), and IConstants.AS_TYPE_STRING
     * uses the same pair.
     */
    public static final int GL_AS_TYPE_DEB = 1;

    /** 0：自动凭证内嵌子凭证前  使用“+-”（显示子凭证），1：自动凭证内嵌子凭证前  使用“+”（显示总凭证）* */
    public static final int NOSHOWAUTOVOUCHER = 0;
    public static final int SHOWAUTOVOUCHER = 1;

    /** 0：数据表示源票据数据，1：数据表示单据* */
    public static final String MASTERCHECKDATADATA = "0";
    /**
     * Unlike most flags here, these are the Strings "0" and "1", so compare them with equals.
     */
    public static final String MASTERCHECKDATABILLS = "1";

    /** 0：借方登记表中的 ds_summary 字段,1：贷方登记表中的cs_summary 字段,2：借方票据表中的 ds_summary 字段,3：贷方票据表中的cs_summary 字段,4：借方票据表中的 ds_remark 字段,5：贷方票据表中的cs_remark 字段,* */
    public static final int DETAILCHECKDATADSSUMMARY = 0;
    /**
     * Each value is the position of its field in the list above, from 0 for the debit register's
     * ds_summary to 5 for the credit bill's cs_remark.
     */
    public static final int DETAILCHECKDATACSSUMMARY = 1;
    public static final int DETAILCHECKDATADS = 2;
    public static final int DETAILCHECKDATACS = 3;
    public static final int DETAILCHECKDEBREMARK = 4;
    public static final int DETAILCHECKCREREMARK = 5;

    /** 0：未生成凭证，1：已生成凭证* */
    public static final String BILLSTATUSNOVOUCHER = "0";
    /**
     * Bill status is also a String pair: "0" means no voucher and "1" means a voucher exists.
     */
    public static final String BILLSTATUSVOUCHER = "1";

    /** 凭证根据审核标志显示 1：显示，0：不显示* */
    public static final int CHECKTRUE = 1;
    public static final int CHECKFALSE = 0;

    /** 应用单位过滤 1：显示，0：不显示* */
    public static final int YESELEMENT = 1;
    public static final int NOELEMENT = 0;

    /** 凭证审核标志 1：启用，0：不启用* */
    public static final int YESCHECK = 1;
    public static final int NOCHECK = 0;

    /** 会计期是否有特殊字段 0：普通会计年度，1：特殊开始日期(跨年度会计周期)等等* */
    public static final String SPECILDATE = "1";
    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";
    // 用户编号
    public static final String USER_CODE = "user_code";
    // 用户名称
    public static final String USER_NAME = "user_name";
    /**
     * Money columns come in cre/deb pairs for money, foreign and unit amounts.
     */
    public static final String CRE_MONEY = "cre_money";
    public static final String DEB_MONEY = "deb_money";
    public static final String FOREIGN_CRE = "foreign_cre";
    public static final String FOREIGN_DEB = "foreign_deb";
    public static final String UNIT_CRE = "unit_cre";
    public static final String UNIT_DEB = "unit_deb";
    public static final String MAIN_LINE = "main_line";
    public static final String AS_ID = "as_id";
    public static final String AS_CODE = "as_code";
    public static final String AS_NAME = "as_name";
    public static final String SUMMARY = "summary";
    public static final String DETAIL_LINE = "detail_line";
    public static final String VOUCHER_ID = "voucher_id";
    public static final String VOUCHER_DETAIL_ID = "voucher_detail_id";
    public static final String PERIOD_ID = "period_id";
    public static final String PERIOD_CODE = "period_code";
    public static final String PERIOD_NAME = "period_name";
    public static final String PERIOD_TYPE = "period_type";
    /**
     * RENARK holds "remark"; IConstants.DETAILS_COLUMN_ID refers to it by this name.
     */
    public static final String RENARK = "remark";
    public static final String SETTLE_NO = "settle_no";
    public static final String LAST_VER = "last_ver";
    public static final String RG_CODE = "rg_code";
    public static final String STATUS = "status";
    public static final String CCID = "ccid";
    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String NAME = "name";
    /**
     * The value is the text of ID, CODE and NAME joined: "id" + "code" + "name".
     */
    public static final String ALLELE = "idcodename";
    /**
     * ADDMONEY and REDUCEMONEY are +1 and -1, not the 1/0 pair used by the flags.
     */
    public static final int ADDMONEY = 1;
    public static final int REDUCEMONEY = -1;

    public static final int MAKER = 0;
    public static final int AUDITOR = 1;
    public static final int KEEPER = 2;
    public static final int MANAGER = 3;

    /** 凭证树形表格中的树节点展现方式 */
    public static final int VOULIST = 0;
    public static final int VOUTREE = 1;

    /** 凭证本和普通凭证标识 */
    public static final int VOUCOMMON = 0;
    public static final int VOUSPECIAL = 1;

    /** 汇总项 */
    public static final String[] GROUP_ID = { "field_name", "field_level" };

    /** 表格树中的帐簿树汇总节点标识:对于分页的情况则是字段，对于单页的情况则是级别节点 */
    public static final int FIELD_KEY = -100;

    /**
     * ISLEAF is 1, the same value as IConstants.TRUE.
     */
    public static final int ISLEAF = 1;

    /** 生成的系统科目编码分隔符 */
    public static final String SPLIT = "/";

    /** 该参数用于告知调用方，此次参数取得凭证集合的merged字段为1 */
    public static final String VOUHOLD = "vouhold";

    /** 请参照用，记录凭达的明细行 */
    public static final String DETAILlIST = "detailList";
}
