/*
 * Shared constants for voucher, bill and bill-detail handling. Most are string keys for map
 * entries or columns, and the rest are small int codes for types, statuses and modes. As interface
 * fields, all of them are implicitly public static final, so a class can read them by qualified
 * name or by implementing the interface.
 */
package com.milatec.gl.core.server.voucher.ibs;

public interface VoucherContants {
    /*
     * 单据
     */
    String BILL_CODE = "bill_code";
    String BILL_MONEY = "bill_money";
    String VOUCHER_NO = "voucher_no";
    /*
     * 单据明细
     */
    String DETAIL_CODE = "bill_detail_code";
    String DETAIL_DATE = "bill_detail_date";
    String DETAIL_MONEY = "bill_detail_money";
    String DEB_SUMMARY = "deb_summary";
    String CRE_SUMMARY = "cre_summary";

    String DS_ID = "ds_id";
    String CS_ID = "cs_id";
    String BILL_ID = "bill_id";
    String BILL_IDS = "bill_ids";
    /*
     * 凭证
     */
    String VOUCHER_ID = "voucher_id";

    String BILL_DETAIL_IDS = "bill_detail_ids";
    String DETAIL_ID = "bill_detail_id";
    String REMARK = "remark";

    String AS_ID = "as_id";

    /**
     * 单据方向类型
     */
    String D_BS = "D_BS";
    String D_IN_BS = "D_IN_BS";

    String VOUCHER_TYPE = "match_end";
    String MATCH_END = "voucher_type";
    /*
     * 凭证模板
     */
    String MODEL_NAME = "name";
    String MODEL_CODE = "code";
    String CONDITIONS = "conditions";

    /**
     * 活页式凭证打印中的列无撇号时表示未匹配完之意；无此列默认值
     */
    String VOUCHER_TYPE_DEFALT_VALUE = "0";

    /**
     * 操作原始的金额
     */
    String OLD_BILL_MONEY = "old_bill_money";

    /**
     * 单据类型ID
     */
    String BILLTYPE_ID = "billtype_id";

    /**
     * 账套维护中的单据类型ID
     */
    String BILL_TYPE_ID = "bill_type_id";
    /**
     * 账套维护单据类型中的code列
     */
    String BILL_TYPE_CODE = "bill_type_code";

    /**
     * 账套维护单据类型中的name列
     */
    String BILL_TYPE_NAME = "bill_type_name";

    /**
     * 单据类型排除SQL
     */
    String DETAIL_FILTER_NAME = "detail_filter_sql";

    /**
     * 默认单据类型
     */
    int DEFAULT_BILL_TYPE_ID = -1;

    String MODEL_QUEUE_VECTOR = "model_queue_vector";

    String SPECIAL = "special";
    /**
     * 科目表余额类型：记贷类型
     */
    int GL_AS_TYPE_CRE = 0;

    /**
     * 科目表余额类型：记借类型
     */
    int GL_AS_TYPE_DEB = 1;

    /**
     * Type codes take 0, 1 and 2, and AUTOVOUCHER at the end also holds 1, so a value is read
     * correctly only against its own set.
     */
    int VOUTYPE = 0;

    int AUTOVOUTYPE = 1;

    int AUTOBILLTYPE = 2;

    /**
     * The three status codes run 0, 1, 2 in this order, one value per state.
     */
    int INITSTATUS = 0;

    int AUDITSTATUS = 1;

    int KEEPSTATUS = 2;

    int VOUCOMMON = 0;

    int VOUSPECIAL = 1;

    String DETAILLIST = "detailList";

    String BILL_DATE = "bill_date";

    String BILLS = "bills";

    /**
     * The value is camel case, unlike the snake-case keys around it, and must match the stored key
     * exactly.
     */
    String VOUCHERTYPE = "dsId";

    String MODELCODE = "model_code";

    /**
     * These codes are strings that hold negative numbers, so they are compared with equals rather
     * than as ints.
     */
    String MAINISDEB = "-1";

    String MAINISCRE = "-2";

    String FOREIGN_MONEY = "foreign_money";

    String UNIT_MONEY = "unit_money";

    String CCID = "ccid";

    String SPECILDATE = "1";

    String _ID = "_id";

    String SUMMARY = "summary";

    /**
     * The modes start at 1, so 0 matches none of them.
     */
    int EACH = 1;
    int BYDATE = 2;
    int BYALL = 3;

    int NOTMATH = 1;

    String LINE = "line";

    /**
     * These are two separate keys that differ only by the underscore, so a value stored under one
     * is not found under the other.
     */
    String MANUALSET = "manualset";

    String MANUAL_SET = "manual_set";
    String VOUHOLD = "vouhold";

    int AUTOVOUCHER = 1;
}
