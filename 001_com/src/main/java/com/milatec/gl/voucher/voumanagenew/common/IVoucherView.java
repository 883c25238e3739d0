/*
 * Shared constants for the voucher entry screen: frame ratios, debit/credit direction codes, field
 * and column ids with their titles, element-code suffixes, flags and format patterns. Many fields
 * come as *_ID and *_TITLE pairs for the same field, so the pair should change together.
 */
package com.milatec.gl.voucher.voumanagenew.common;

import java.awt.Color;
import java.awt.Dimension;

public interface IVoucherView {
	/**
	 * These are fractions of 1, not whole-number percents, so 0.8 means 80 percent and the divider
	 * location 0.2 means 20 percent.
	 */
	double BFRAME_WHIDTH_PERCENT = 1;

	double BFRAME_HEIGHT_PERCENT = 0.8;

	double BFRAME_VERTICAL_DIVER_LOCATION = 0.2;

	/**
	 * Direction codes are ints: 1 is debit, 0 is credit, ALL_MONEY is -1 and DEB_CRE is 2.
	 */
	public static final int DEB_MONEY = 1;

	public static final int CRE_MONEY = 0;

	public static final int ALL_MONEY = -1;

	public static final int DEB_CRE = 2;

	/**
	 * Option model in code#label form with entries joined by '+'. Code 1 is labelled debit (借方)
	 * and code 0 credit (贷方), which matches DEB_MONEY and CRE_MONEY.
	 */
	public static final String AS_IS_DEBIT_MODEL = "1#借方+0#贷方";

	public static final String VOUCHER_SUMMARY_ID = "summary";

	public static final String VOUCHER_REMARK_ID = "remark";

	public static final String VOUCHER_CRE_MONEY_ID = "cre_money";

	public static final String VOUCHER_DEB_MONEY_ID = "deb_money";

	public static final String VOUCHER_SUMMARY_TITLE = "凭证摘要";

	public static final String VOUCHER_REMARK_TITLE = "凭证用途";

	public static final String VOUCHER_CRE_MONEY_TITLE = "贷方金额";

	public static final String VOUCHER_DEB_MONEY_TITLE = "借方金额";

	public static final String VOUCHER_TITLE = "记账凭证";
	
	public static final String VOUCHER_TYPE_TITLE = "凭证类别";

	public static final String SPECIAL_PERIOD_VOUCHER = "调整期凭证";
	
	public static final String VOUCHER_NO_TITLE = "  凭证号";
	
	public static final String ST_TITLE = "账套[001]总会预算内";
	
	public static final String BILLS_TITLE = "附件张数";
	
	public static final String COLUMN_SUMMARY_TITLE = "摘要";

	public static final String COLUMN_SUMMARY_ID = "summary";
	
	public static final String COLUMN_AS_TITLE = "会计科目";
	
	public static final String COLUMN_AS_ID = "as_id";
	
	public static final String COLUMN_AS_CODE = "as_code";
	
	public static final String COLUMN_AS_NAME = "as_name";

	public static final String COLUMN_DEB_MONEY_TITLE = "借方金额";

	/**
	 * Detail-column money ids (sum_deb_money, sum_cre_money) differ from the voucher-level ids
	 * deb_money and cre_money, so the two sets are not interchangeable.
	 */
	public static final String COLUMN_DEB_MONEY_ID = "sum_deb_money";

	public static final String COLUMN_CRE_MONEY_TITLE = "贷方金额";

	public static final String COLUMN_CRE_MONEY_ID = "sum_cre_money";

	public static final String DEB_TOTAL_MONEY_TITLE = "借方合计：";

	public static final String CRE_TOTAL_MONEY_TITLE = "贷方合计：";

	public static final String COLUMN_REMARK_TITLE = "用途";

	public static final String COLUMN_REMARK_ID = "remark";

	public static final String COLUMN_MONEY_TITLE = "金额";
	
	public static final String COLUMN_BENLIBI_MONEY_TITLE = "本位币金额";

	public static final String COLUMN_MONEY_ID = "money";
	
	public static final String DETAIL_TOTAL_MONEY_TITLE = "";
	
	public static final String MAKER_TITLE = "制单人";
	
	public static final String KEEPER_TITLE = "记账人";
	
	public static final String MANAGER_TITLE = "账套主管";
	
	public static final String AUDITOR_TITLE = "审核人";
	
	/**凭证类别*/
	public static final String VOUCHER_TYPE_MODEL  = "1#记账凭证";
    
	/**
	 * java.awt.Dimension is mutable and this one static instance is shared by every user, so copy
	 * it before changing its width or height.
	 */
	public static final Dimension VOUCHER_DEFAULT_SIZE = new Dimension(600,400);
    
	public static final String VOUCHER_INFO_TITLE = "凭证信息";
	
	public static final String VOUCHER_DETAIL_INFO_TITLE = "凭证明细";
	
	public static final float TITLE_PERCENT = 0.32f;
	
	public static final String SPECIAL_VOUCHER_TITLE = "调整期";
	
	public static final String AMOUNT_OF_DIRECTION_TITLE = "借贷方向";
	
	public static final String AS_TITLE = "会计科目：";
	
	public static final String DETAIL_LIST_ID = "detail_list";
	
	/**
	 * These suffixes are appended to a lowercased element code to form column names. "AS" gives
	 * as_id, as_code and as_name, which match the COLUMN_AS_* ids. DetailEleComparator builds its
	 * property names this way with ELE_CODE_END.
	 */
	public static final String ELE_ID_END = "_id";
	
	public static final String ELE_CODE_END = "_code";
	
	public static final String ELE_NAME_END = "_name";
	
	public static final String AS_CODE = "AS";
	
	public static final int DETAIL_COLUMN_WIDTH = 100;
	public static final String COA_ID = "coa_id";
	public static final String USER_NAME ="user_name";
	public static final int ROOT_FLAG = 0;
	public static final int FIRST_FLAG = 1;
	public static final int SECOND_FLAG = 2;
	
	/**外币金额*/
	public static final String COLUMN_DEB_FM_TITLE = "外币金额";

	/**
	 * The debit and credit foreign-amount columns share one title, so only the ids foreign_money
	 * and foreign_cre tell them apart. The unit columns follow the same pattern with unit_money
	 * and unit_cre.
	 */
	public static final String COLUMN_DEB_FM_ID = "foreign_money";

	public static final String COLUMN_CRE_FM_TITLE = "外币金额";

	public static final String COLUMN_CRE_FM_ID = "foreign_cre";
	
	/**数量*/
	public static final String COLUMN_DEB_UNIT_TITLE = "数量";

	public static final String COLUMN_DEB_UNIT_ID = "unit_money";

	public static final String COLUMN_CRE_UNIT_TITLE = "数量";

	public static final String COLUMN_CRE_UNIT_ID = "unit_cre";
	
	public static final String FM_ELE_CODE = "FM";
	
	public static final String VOUHOLD = "vouhold";
	
	public static final String UNIT_ELE_CODE = "UNIT";
	
	public static final String DETAIL_INPUT_TITLE = "[当前会计科目]：";
	
	public static final String VOU_DETAIL_TABLE_MEM_ID = "gl_voucher_detail_table";
	
	public static final String FUN_BUDGET_CODE = "22";
	
	public static final String FUN_FUND_CODE = "11";
	
	public static final String INCOME_BUDGET_CODE = "24";
	
	public static final String INCOME_FUND_CODE = "12";
	
	public static final String EMPTY_CHR_ID = "-1";
	
	/**
	 * The 0-999999 range exists here only as message text, so any check that reports it must use
	 * the same bounds.
	 */
	public static final String ERR_BILL_MSG = "附件张数范围应在0-999999之间！";
	
	public static final String DETAIL_CHECK_DATA = "将";
	
	/**
	 * Uses the same id#label form as the option models, pairing the remark id with the title 用途
	 * from COLUMN_REMARK_TITLE.
	 */
	public static final String DETAIL_CHECK_DATA_STR = "remark#用途";
	
	public static final String DETAIL_MODIFY_DATA = "修改为";
	
	public static final String BTN_DETAIL_TITLE = "应用";
	
	public static final boolean IS_ALL = true;
	
	public static final Color BG_COLOR = Color.WHITE;	
	
	/**
	 * DecimalFormat pattern with no grouping, at most two decimals and trailing zeros dropped:
	 * 1234.5 gives "1234.5", 1234.567 gives "1234.57" and 2.0 gives "2".
	 */
	public static final String DECIMAL_FORMAT = "###0.##";
	
	public static final int END_PERIOD = 1;
	
	public static final int NOT_END_PERIOD = 0;
	
	public static final String COLUMN_DEB_AS_ID = "deb_as_id";
	
	public static final String COLUMN_CRE_AS_ID = "cre_as_id";
	
	public static final String COLUMN_DEB_AS_TITLE = "借方科目";
	
	public static final String COLUMN_CRE_AS_TITLE = "贷方科目";
	
	/**
	 * These flags are strings "1" and "2", unlike the int DEB_MONEY/CRE_MONEY codes, so compare
	 * them with equals.
	 */
	public static final String COLUMN_DEB_AS_FLAG = "1";
	
	public static final String COLUMN_CRE_AS_FLAG = "2";
	
	public static final String DEB_LIST = "deb_list";
	
	public static final String CRE_LIST = "cre_list";
	
	public static final String IS_LEAF = "is_leaf";
	
	public static final String LEAF = "1";
	
	public static final String NOT_LEAF = "0";
	
	/**
	 * SHOW_BY_DEB_AS is 0 while DEB_MONEY is 1, so these display modes cannot stand in for the
	 * direction codes.
	 */
	public static final int SHOW_BY_DEB_AS = 0;
	
	public static final int SHOW_BY_CRE_AS = 1;
	
	public static final int NOT_SHOW = 2;
	
	public static final String LOCAL_RATE_FILE_NAME = "local_rate_file";
	
	public static final String CONTINUE_TITLE = "连续录入";
	
	public static final String DISPLAY_ZERO_DATA = "过滤零金额明细";
	
	public static final String LEVEL_NUM = "level_num";
	public static final int DEFAULTROW = -1;
	public static final String SUMMARY = "summary";
	public static final String MONEY = "money";
	public static final String SPREAD = "spread";
//	凭证类型    
	public static final int ZCVOUCHER = 0;    //暂存凭证
	public static final int JZVOUCHER = 1;    //记账凭证
	public static final int XGJZVOUCHER = 3;  //修改的记账凭证
	/**
	 * ZZVOUCHER takes 2, so the codes run 0, 1, 3, 2 as listed and declaration order is not
	 * numeric order.
	 */
	public static final int ZZVOUCHER = 2;
	public static final String DETAILSUBJECTNAME = "明细科目";//明细科目名称
}
