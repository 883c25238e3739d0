/*
 * Maps constant names to the field keys of the voucher entity as used inside the voucher report.
 * The interface extends CommonConstants, so code that implements it gets both sets of constants by
 * their simple names.
 */
package com.milatec.gl.voucher.vouprint.ui.util;

import com.milatec.gl.core.base.constant.CommonConstants;

public interface VoucherMappingConstants extends CommonConstants {
    /**
     * 凭证实体表的字段，於凭证报表内部使用
     */
    public static final String VOUCHER_ID = "voucher_id";
    public static final String VOUCHER_NO = "voucher_no";
    /**
     * The key here is "vou_date", not the constant's name, so look up by the value when matching
     * field names.
     */
    public static final String VOUCHER_DATE = "vou_date";
    public static final String BILLS = "bills";
    public static final String DEFINE_NO = "define_no";
    /**
     * Bill type is stored under the key "ds_id".
     */
    public static final String BILL_TYPE_ID = "ds_id";
    public static final String STATUS = "status";
    public static final String SUMMARY = "summary";
    public static final String REMARK = "remark";
    public static final String MAIN_LINE = "main_line";
    public static final String AS_ID = "as_id";
    public static final String VOUCHER_DETAIL_ID = "voucher_detail_id";
    public static final String MAKER_ID = "maker_id";
    public static final String AUDITOR_ID = "auditor_id";
    public static final String KEEPER_ID = "keeper_id";
    public static final String MANAGER_ID = "manager_id";
    /**
     * The name fields hold display names for the four people whose id fields appear just above.
     */
    public static final String MAKER_NAME = "maker_name";
    public static final String AUDITOR_NAME = "auditor_name";
    public static final String KEEPER_NAME = "keeper_name";
    public static final String MANAGER_NAME = "manager_name";
    public static final String IS_COVERED = "is_covered";
    public static final String COV_HEAD_ID = "cov_head_id";
    public static final String PERIOD_ID = "period_id";
    public static final String PERIOD_NAME = "period_name";
    /**
     * Debit and credit amounts are separate keys.
     */
    public static final String DEB_MONEY = "deb_money";
    public static final String CRE_MONEY = "cre_money";
    public static final String V_TYPE = "v_type";
}
