/*
 * Holds the constants the opening-balance views share. These include the numeric debit and credit
 * direction codes, field ids paired with display titles for the money, foreign-currency and
 * quantity columns, and three parallel eight-entry column tables addressed by the COLUMN_*_INDEX
 * positions.
 */
package com.milatec.gl.bookset.remainmanage.ui.uiinterface;

import java.awt.Dimension;

/**
 * 期初数字典常量类。
 */
public interface IRemainView
{

	/**
	 * Debit is coded 1 and credit 0, and both codes are built into AS_IS_DEBIT_MODEL below.
	 */
	public final static int DEB_MONEY = 1;

	public final static int CRE_MONEY = 0;

	/**
	 * Concatenating an int with strings gives "1#借方+0#贷方": each code is joined to its label by
	 * "#", and entries are separated by "+". Changing DEB_MONEY or CRE_MONEY changes this text.
	 */
	public final static String AS_IS_DEBIT_MODEL = DEB_MONEY + "#借方+" + CRE_MONEY + "#贷方";
	
	/**
	 * Holds the same text as COLUMN_CRE_MONEY_ID, so both constants name one field and should
	 * change together.
	 */
	public final static String REMAIN_CRE_MONEY_ID = "cre_money";
	
	/**
	 * Equal to COLUMN_DEB_MONEY_ID, so the two should stay in step.
	 */
	public final static String REMAIN_DEB_MONEY_ID = "deb_money";
	
	public final static String REMAIN_CRE_MONEY_TITLE = "贷方金额";
	
	public final static String REMAIN_DEB_MONEY_TITLE = "借方金额";
	
	public final static String REMAIN_NO_TITLE = "期初数号：";
	
	public final static String ST_TITLE = "账套[001]总会预算内";
	
	public final static String COLUMN_AS_TITLE = "会计科目";
	
	public final static String COLUMN_AS_ID = "chr_id";
	
	public final static String COLUMN_AS_CODE = "chr_code";

	public final static String COLUMN_AS_NAME = "chr_name";

	public final static String COLUMN_BENLIBI_TITILE = "本位币";

	public final static String COLUMN_MONEY_TITLE = "本位币年初数";
	
	public final static String COLUMN_MONEY_ID = "balance";
	
	public final static String COLUMN_DEB_MONEY_TITLE = "借方累计";

	public final static String COLUMN_DEB_MONEY_ID = "deb_money";

	public final static String COLUMN_CRE_MONEY_TITLE = "贷方累计";
	
	public final static String COLUMN_CRE_MONEY_ID = "cre_money";

	public final static String DETAIL_TOTAL_MONEY_TITLE = "";
	
	public final static Dimension REMAIN_DEFAULT_SIZE = new Dimension(600, 400);

	public final static String REMAIN_INFO_TITLE = "期初数信息";

	public final static String REMAIN_DETAIL_INFO_TITLE = "期初数明细";
	
	public final static float TITLE_PERCENT = (float) 0.4;
	
	public final static String AMOUNT_OF_DIRECTION_TITLE = "借贷方向：";
	
	public final static String AS_TITLE = "会计科目：";
	
	public final static String DETAIL_LIST_ID = "detail_list";
	
	/**
	 * These suffixes are appended to an element code: lowercase AS_CODE with ELE_CODE_END and
	 * ELE_NAME_END gives "as_code" and "as_name", the first two REMAIN_COLUMN_ID entries.
	 */
	public final static String ELE_ID_END = "_id";
	
	public final static String ELE_CODE_END = "_code";
	
	public final static String ELE_NAME_END = "_name";
	
	public final static String AS_CODE = "AS";
	
	public final static int DETAIL_COLUMN_WIDTH = 150;	
	
	public final static String COA_ID = "coa_id";
	
	public final static String USER_NAME = "user_name";
	
	public final static int ROOT_FLAG = 0;
	
	public final static int FIRST_FLAG = 1;
	
	public final static int SECOND_FLAG = 2;
	
	public final static String COLUMN_BALANCE_FM_TITLE = "年初数"; 
	public final static String COLUMN_BALANCE_FM_ID = "foreign_balance";
	/**
	 * The debit and credit foreign-money columns share one title, so only their ids tell them
	 * apart.
	 */
	public final static String COLUMN_DEB_FM_TITLE = "外币金额";
	public final static String COLUMN_DEB_FM_ID = "foreign_deb";
	public final static String COLUMN_CRE_FM_TITLE = "外币金额";
	public final static String COLUMN_CRE_FM_ID = "foreign_cre";
	
	public final static String COLUMN_BALANCE_UNIT_TITLE = "数量年初数"; 
	public final static String COLUMN_BALANCE_UNIT_ID = "unit_balance";
	/**
	 * As with the foreign columns, the debit and credit quantity titles are identical and only the
	 * ids differ.
	 */
	public final static String COLUMN_DEB_UNIT_TITLE = "数量";
	public final static String COLUMN_DEB_UNIT_ID = "unit_deb";
	public final static String COLUMN_CRE_UNIT_TITLE = "数量";
	public final static String COLUMN_CRE_UNIT_ID = "unit_cre";
	
	public final static String FM_ELE_CODE = "FM";
	
	public final static String UNIT_ELE_CODE = "UNIT";
	
	/**
	 * REMAIN_COLUMN_ID, REMAIN_COLUMN_NAME and REMAIN_COLUMNS run in the same order with eight
	 * entries each, so one index selects the matching id, title and property name. Reordering one
	 * array without the others mismatches them.
	 */
	public final static String [] REMAIN_COLUMN_ID = {"as_code","as_name",
		"is_debit","balance","deb_money", "cre_money","balance_date","ele_name"};
	
	public final static String [] REMAIN_COLUMN_NAME = {"科目编码", "科目名称", "借/贷",
		"年初余额", "借方累计", "贷方累计", "期初余额", "核算段位"};
	
	public final static String [][] REMAIN_COLUMNS = {
		{"chrCode", "科目编码"},
		{"chrName", "科目名称"},
		{"isDebit", "借/贷"},
		{"balance", "年初余额"},
		{"debMoney", "借方累计"},
		{"creMoney", "贷方累计"},
		{"balanceDate", "期初余额"},
		{"eleName", "核算段位"}		
	};
	
	/**
	 * Has one -1 entry for each of the eight columns.
	 */
	public static final int[] COLUMN_CTRL_CELL ={-1,-1,-1,-1,-1,-1,-1,-1};
	
	/**
	 * These are positions into the three column arrays; for example, COLUMN_BALANCE_INDEX 3
	 * selects "balance", "年初余额" and the pair {"balance", "年初余额"}.
	 */
	public static final int COLUMN_AS_CODE_INDEX = 0;
	
	public static final int COLUMN_AS_NAME_INDEX = 1;
	
	public static final int COLUMN_DIRECTION_INDEX = 2;
	
	public static final int COLUMN_BALANCE_INDEX = 3;
	
	public static final int COLUMN_DEB_MONEY_INDEX = 4;
	
	public static final int COLUMN_CRE_MONEY_INDEX = 5;
	
	/**
	 * Index 6 is the "balance_date" column, whose title is "期初余额".
	 */
	public static final int COLUMN_PERIOD_BALANCE_INDEX = 6;
	
	public static final int COLUMN_ELE_INDEX = 7;
	
	public static final String DETAIL_INPUT_AS_TITLE = "[当前会计科目]：";
	
	public static final String IS_DELETE_EMPTY = "is_delete_empty";
	
	public static final String HAS_DELETE_EMPTY = "1";
	
	public static final String HAS_FIRST_READ = "2";
}
