/*
 * Shared constants for the set code: int status flags, int type codes with separate string codes,
 * and string keys whose values equal the lowercase field names used in the set DTOs, such as
 * chr_id, set_year and start_date. CommonBookSetDTO implements this interface, so it and its
 * subclasses read these constants without qualifying them.
 */
package com.milatec.gl.configmanage.bookmanage.ibs;

public interface BooksetConstant {
	/**
	 * Fields of an interface are implicitly public static final, so these six unmarked ones are
	 * constants like the rest.
	 */
	int START_BOOK_SET=1;
	int STOP_BOOK_SET=0;
	/**
	 * The flags come in 1/0 pairs for enabled, is_initialized and is_year_finished.
	 * START_BOOK_SET, INIT_BOOK_SET and END_YEAR all equal 1, so a value means something only when
	 * compared with the pair for its own field.
	 */
	int INIT_BOOK_SET=1;	
	int NOT_INIT_BOOK_SET=0;
	int END_YEAR=1;
	int NOT_END_YEAR=0;	
	
    /**
     * TYPE_FINANCE is the default set_type in CommonBookSetDTO; the string codes below are
     * separate values and are not derived from these ints.
     */
    public static final int TYPE_FINANCE=10;
    public static final int TYPE_OTHER_FINANCE=11;
    public static final String FINANCE_CODE="1001";
    public static final String OTHER_FINANCE_CODE="1101";
    
    /**
     * ENABLED, LAST_VER and SET_YEAR share their values with field names in the DTOs.
     */
    public static final String  COA_ID ="coa_id";
    public static final String  COA_CODE ="coa_code";
    public static final String  COA_NAME ="coa_name";
    public static final String  COA_DESC ="coa_desc";
    public static final String  ENABLED ="enabled";
    public static final String  CREATE_DATE ="create_date";
    public static final String  CREATE_USER ="create_user";
    public static final String  LATEST_OP_DATE ="latest_op_date";
    public static final String  LATEST_OP_USER ="latest_op_user";
    public static final String  LAST_VER ="last_ver";
    public static final String  SET_YEAR ="set_year";
    public static final String  SET_TYPE_NAME ="set_type_name";
    
	/**
	 * These five values match field names of GLCoaDetailDTO.
	 */
	public static final String ELE_CODE = "ele_code";
	public static final String DISP_ORDER = "disp_order";
	public static final String LEVEL_NUM = "level_num";
	public static final String IS_MUSTINPUT = "is_mustinput";
	public static final String DEFAULT_VALUE = "default_value";
	
	/**
	 * CHR_ID, CHR_CODE and CHR_NAME match fields of CommonBookSetDTO and BookSetDTO.
	 */
	public static final String  CHR_ID ="chr_id";
	public static final String  CHR_CODE ="chr_code";
	public static final String  DISP_CODE ="disp_code";
	public static final String  CHR_NAME ="chr_name";
	public static final String  IS_DELETED ="is_deleted";
	public static final String  IS_LEAF ="is_leaf";
	public static final String  CHR_CODE1 ="chr_code1";
	public static final String  CHR_CODE2 ="chr_code2";
	public static final String  CHR_CODE3 ="chr_code3";
	public static final String  CHR_CODE4 ="chr_code4";
	public static final String  CHR_CODE5 ="chr_code5";
	public static final String  RG_CODE ="rg_code";
	public static final String  IS_DEBIT ="is_debit";
	public static final String  SUBJECT_TYPE ="subject_type";
	public static final String  PARENT_ID ="parent_id";
	public static final String  CHR_ID1 ="chr_id1";
	public static final String  CHR_ID2 ="chr_id2";
	public static final String  CHR_ID3 ="chr_id3";
	public static final String  CHR_ID4 ="chr_id4";
	public static final String  CHR_ID5 ="chr_id5";
	public static final String  ST_ID ="st_id";
	public static final String  SUBJECT_KIND ="subject_kind";

	public static final String  ANALY_CODE ="analy_code";
	public static final String  HINT_CODE ="hint_code";
	public static final String  HELP_CODE ="help_code";
	public static final String  IS_FROM_MOUDLE ="is_from_moudle";
	public static final String  REMARK ="remark";
	public static final String  ELE_CODE3 ="ele_code3";
	public static final String  FOREIGN_MON ="foreign_mon";
	public static final String  UNIT_NUM ="unit_num";
	
	public static final String  MODEL_CODE ="model_code";
	public static final String  MODEL_NAME ="model_name";
	public static final String  LINE ="line";
	public static final String  SUMMARY ="summary";
	public static final String  FROM_AS_ID ="from_as_id";
	public static final String  FROM_AS_CODE ="from_as_code";
	public static final String  FROM_FILTER ="from_filter";
	public static final String  TO_AS_ID ="to_as_id";
	public static final String  TO_AS_CODE ="to_as_code";
	
	/**
	 * MANAGER_NAME, START_DATE and CURRENT_MONTH match BookSetDTO fields, while ENABLED_NAME,
	 * IS_INITIALIZED_NAME and IS_YEAR_FINISHED_NAME match no field in BookSetDTO or
	 * CommonBookSetDTO.
	 */
	public static final String  MANAGER_NAME ="manager_name";
	public static final String  MANAGER_NAME_CODE ="manager_name_code";
	public static final String  START_DATE ="start_date";
	public static final String  CURRENT_MONTH ="current_month";
	public static final String  ENABLED_NAME ="enabled_name";
	public static final String  IS_INITIALIZED_NAME ="is_initialized_name";
	public static final String  IS_YEAR_FINISHED_NAME ="is_year_finished_name";
	
	public static final String BILL_TYPE_ID = "bill_type_id";
	public static final String BILL_TYPE_CODE = "bill_type_code";
	public static final String BILL_TYPE_NAME = "bill_type_name";
	public static final String BILL_VIEW_NAME = "bill_view_name";
	public static final String DETAIL_VIEW_NAME = "detail_view_name";
}
