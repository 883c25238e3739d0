package com.milatec.gl.voucher.dataimport.ibs;

/**
 * Shared constants. Classes that implement this interface read them without qualification.
 */
public interface ConstantDataImport {
	
	String TXT="1";//TXT文件类型
	String DB="2";//DB文件类型
	
	String BANK_DATA="人行日报导入";
	String DB_DATA="拨款单导入";
	
	int VOUCHER_STATUS_ALL=0;//所有凭证(初始化值)
	int VOUCHER_STATUS_NO_KEEPED=1;//未记账凭证
	int VOUCHER_STATUS_KEEPED=2;//已记账凭证
	
	int ALL_ACCOUNT=0;//未记账和已记账科目
	int NO_ACCOUNT=1;//未记账科目
	int ACCOUNT=2;//已记账科目
	
	String ID="id";
	String DETAIL_NO="detail_no";//表的字段
	//--对照表常量
	String CODE="code";
	
	/**
	 * Field type codes. ImportFieldDTO.fieldType uses the same strings.
	 */
	String NORMAL="1";
	String FACTOR="2";
	String DATE="3";
	String MONEY="4";
	
	String _ID="_id";
	String _CODE="_code";
	String _NAME="_name";
	String CODE_GROUP_ID="code_group_id";
	String FIELD_NAME="field_name";
	String INNER_CODE="inner_code";
	String OUTTER_CODE="outter_code";
	String DATA_TYPE="data_type";

	/**
	 * This is an int, while HIDDEN_COLUMN is the String "0". Compare each against a value of its
	 * own type.
	 */
	int SHOW_COLUMN=1;//gl_code_trans表里的isDisplay是否列显，1显示，0不显示
	String HIDDEN_COLUMN="0";
	int PAGE_ROWS=500;   //一页显示的行数
	String OLD_END="_old";

	//配置对话框需要用到一些变量
	String BTN_IMPORT_CONFIG="导入配置";//导入配置按钮
	String CONFIG_INFO="config_info";//DTO 对应名称
	String CONFIG_XML="config_xml";//xml文件名
	int IMPORT_TYPE=5;//表名后加入 导入标示
		
	/**
	 * SEQ_GL_ID + SEQ_TAIL gives "SEQ_GL_ID.Nextval" for use in SQL text.
	 */
	String SEQ_GL_ID="SEQ_GL_ID";//序列号
	String SEQ_TAIL=".Nextval";
	
	String DATA_RESULT_KEY="result_list";//from bs to view
	String DATA_RESULT_INFO="result_key";
	String DATA_STATUS="status";//单据的状态 1为或税务处理过的数据 2为已生成凭证，无法删除
	String IN_BS = "in_bs";//导入时from view to bs 是否结存
	String BS = "bs";//hashMap 里面参数的键 凭证是否结存 
	/**
	 * Separates parameters that are packed into one string.
	 */
	String PARAM_SEPERATOR = "&&";//参数分隔线
	String IS_CHECK = "isCheck";//选择文件的判断标志
	final String NOT_DELETE_INFO="已经生成凭证,无法删除；";//删除失败信息
}
