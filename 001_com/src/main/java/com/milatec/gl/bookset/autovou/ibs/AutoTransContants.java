/*
 * Shared string and int constants: separators for list, XML and path values, level codes for
 * auxiliary accounting pairs, true/false strings and field key names.
 */
package com.milatec.gl.bookset.autovou.ibs;

public interface AutoTransContants {
	//为了存储字段对应关系方便设计，增加一个字段动态列表定义
	String[] AS_ELE_LIST = new String[]{"EN","CN","LEVEl"};

	public static final String LIST_SPLIT=",";

	String XML_SPLIT = "#";

	//辅助核算对照对定义
	int FIELD_KEY = -100;
	int GRADUALLY = -3; //逐级
	int BASELEVEL = -1; //最底级
	int ISLEAF = 1; //是否是底级

	String FALSE = "false";
	String TRUE = "true";
	//xml中的isCheck值为true，该会计科目存在于发生额对照对中
	String ISCHECK = "isCheck";
	String SPLIT = "/";

	//交易标识
	String AUTOMONEY = "bill_detail_money";
	//是否是底级
	String IS_LEAF = "is_leaf";
	//手动设置
	String MANUALSET = "manualset";
	//实体字段名
	String DETAILLIST = "detailList";
}
