/*
 * Shared keys, code values, status flags and message texts used by the income bill code. Because
 * the fields are declared in an interface, each is implicitly public static final. Extending
 * CommonConstants means those constants are inherited as well. IncomeBillValidator implements this
 * interface, so it can use keys such as BILL_DATE and VOUCHER_NO without qualification.
 * UIIncomeBillTools reaches the same keys through the interface name. The lower-case string values
 * name entries that are read from XMLData bill records. ERROR_MSG is appended after a row prefix
 * in the validator.
 */
package com.milatec.gl.other.incomeofen.util;

import com.milatec.gl.core.base.constant.CommonConstants;

/**
 * 
 * 收入单标识常量
 * 
 */
public interface IncomeBillConstants extends CommonConstants{
	/** 收入单更新成功标识 update = true */
	public int IS_UPDATE = 10;
	/** 收入单录入成功标识 input = true */
	public int IS_INPUT = 20;
	/** 号收入单已确认提示语 */
	public String BILL_CONFIRM_MSG = "号收入单已确认！";
	/** 号收入单未确认提示语 */
	public String BILL_NO_CONFIRM_MSG = "号收入单未确认！";
	/** 单据保存错误提示语 */
	public String ERROR_MSG = "收入单由于以下原因无法保存：\n";
	/** 收入性质代码 */
	public String MK_INCOME_CODE = "003001";

	/** 号收入单定位资金往来凭证未确认id */
	public String NO_CONFIRM_BILL_ID = "nc_bill_id";
	/** 收入单财政资金往来凭证编码 */
	public String MK_COME_AND_GO_CODE = "003002";
	/** 未确认资金往来定位凭证编码 */
	public String NO_CONFIRM_BILL_COA_CODE = "531";
	/** 已确认入资金往来定位凭证编码 */
	public String CONFIRM_BILL_COA_CODE = "532";
	/**
	 * Holds the same value, "531", as NO_CONFIRM_BILL_COA_CODE, so code that compares against
	 * either constant sees identical text.
	 */
	public String NO_CONFIRM_BILLTYPE_CODE = "531";
	/**
	 * Holds the same value, "532", as CONFIRM_BILL_COA_CODE.
	 */
	public String CONFIRM_BILLTYPE_CODE = "532";
	/** 新单据类型编码 */
	public String NEW_BILLTYPE_CODE = "606";
	public String NO_CONFIRM_DETAIL_BILLTYPE_CODE = "581";
	public String CONFIRM_DETAIL_BILLTYPE_CODE = "591";
	/** 单据状态 */
	public String STATUS = "status";
	/** 已确认入资金往来定位id */
	public String CONFIRM_BILL_ID = "confirm_bill_id";
	/** 收入单业务类型编码 */
	public String BILLTYPE_CODE = "billtype_code";
	/** 收入单业务类型 */
	public String BILLTYPE_ID = "billtype_id";
	/** 收入单业务标识 */
	public String BILL_ID = "bill_id";
	/** 收入单单据详细id */
	public String BILL_DETAIL_ID = "bill_detail_id";
	/** 收入单单号 */
	public String BILL_NO = "bill_no";
	/** 收入单收入账户 */
	public String BAI_ID = "bai_id";
	/** 收入单性质 */
	public String MK_ID = "mk_id";
	/** 收入单单位 */
	public String EN_ID = "en_id";
	/** 收入单帐针 */
	public String BS_ID = "bs_id";
	/**
	 * Record key "mb_id", read from XMLData bills in the same way as the other keys.
	 */
	public String MB_ID = "mb_id";
	/** 收入单银行标识 */
	public String IB_ID = "ib_id";
	/** 收入性质编码值 */
	public String MK_CODE_VALUE = "003003";
	/** 收入单单位帐户标识 */
	public String CB_ID = "cb_id";
	/** 收入单业务日期 */
	public String BILL_DATE = "bill_date";
	/** 收入单收入金额 */
	public String INCOME_MONEY = "income_money";
	/** 收入单摘要 */
	public String REMARK = "remark";
	/** 收入单付款账号 */
	public String PAYOUT_ACCOUNT_NO = "payout_account_no";
	/** 收入单付款名称 */
	public String PAYOUT_ACCOUNT_NAME = "payout_account_name";
	/** 收入单付款银行 */
	public String PAYOUT_ACCOUNT_BANK = "payout_account_bank";
	/** 是否可用 */
	public String IS_VALID = "is_valid";
	/** 是否末级 */
	public String IS_END = "is_end";

	/** 银行表id */
	public String BANK_ID = "bank_id";
	/** 银行表编码 */
	public String BANK_CODE = "bank_code";
	/** 银行表账户 */
	public String ACCOUNT_NO = "account_no";
	/** 银行表银行 */
	public String BANK_NAME = "bank_name";
	/** 收入单单号 */
	public String VOUCHER_NO = "voucher_no";
	/** 帐套年度 */
	public String SET_YEAR = "set_year";

	/** 静态判断单位和收入单账户是否存在对照关系 */
	public int INCOME_BILL_NOT_ACCESS = -1;
	/** 单位其他资金收入单未确认收入 */
	public int INCOME_BILL_NOT_CONFIRM = 0;
	/** 单位其他资金收入单确认收入 */
	public int INCOME_BILL_CONFIRM = 1;
	/** 单位其他资金收入单所有收入显示 */
	public int INCOME_ALL = 2;
	/**
	 * A boxed Integer with value 1, unlike the int flags above, so comparisons against it should
	 * use equals rather than ==.
	 */
	public Integer VOUCHER_BILL_STATUS = Integer.valueOf("1");

	/** 收入单确认日期 */
	public String GATHERING_DATE = "gathering_date";
	/** 生成人名称 */
	public String CREATE_USER_NAME = "create_user_name";
	/** 收入单确认是否已财政确认 */
	public String IS_ACCOUNT = "is_account";
	/** 单位其他资金收入确认收入性质名称 */
	public String MK_NAME = "收入性质";
	/** 单位其他资金收入确认模块功能编码 */
	public String EN_MODULE_VALUE = "002035005";
	/** 财政单位其他资金收入确认模块功能编码 */
	public String CZ_MODULE_VALUE = "002035001";
	/** 财政单位其他资金收入打印报表编码 */
	public String REPORT_ID = "单位其他资金收入单 001";
	/** 收入单打印标题 */
	public String COLUMN_TITLE_GEN = "是否已生成凭证";
	/** 收入单打印是否已生成凭证状态值 */
	public String COMBO_DATA_MODEL_GEN = "false#未生成+true#已生成";
	/** 收入单打印状态 */
	public String COLUMN_TITLE_PRINT = "打印状态";
	/** 收入单打印id */
	public String COLUMN_ID_PRINT = "is_print";
	/** 收入单打印是否打印状态值 */
	public String COMBO_DATA_MODEL_PRINT = "0#未打印+1#已打印";
	/** 收入单打印是否打印状态值 */
	public String COMBO_DATA_MODEL_PRINT_SELECTED = "-1#全部+0#未打印+1#已打印";
	/** 打印查询全部状态值 */
	public String ALL_OF_DATA = "-1";
	/** 打印状态未打印 */
	public String IS_NOT_PRINT = "0";
	/** 打印状态已打印 */
	public String IS_PRINT = "1";
	/**
	 * The pairs BS_CODE with DEFAULT_BS_VALUE and MK_CODE with DEFAULT_MK_VALUE are declared
	 * together.
	 */
	public String BS_CODE = "BS";
	public String DEFAULT_BS_VALUE = "22999";
	public String MK_CODE = "MK";
	/**
	 * Same text, "003003", as MK_CODE_VALUE.
	 */
	public String DEFAULT_MK_VALUE = "003003";
	public String EN_USER = "002";

}
