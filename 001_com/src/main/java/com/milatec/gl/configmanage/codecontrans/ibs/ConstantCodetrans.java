/*
 * Column keys used to read rows of the mapping queries, plus display labels for inner and outer
 * codes and a suffix for group names.
 */
package com.milatec.gl.configmanage.codecontrans.ibs;

/**
 * 功能：常量定义
 */
public interface ConstantCodetrans {
	/**
	 * Matches the alias findCodetrans gives to the code-plus-name column.
	 */
	public static final String INNER_CODE_INNER_NAME = "inner_code_name";
	
	public static final String INNER_CODE = "inner_code";
	
	public static final String INNER_CODE_NAME = "内码";

	public static final String OUTTER_CODE = "outter_code";

	public static final String OUTTER_CODE_NAME = "外码";

	public static final String GROUP_ID = "code_group_id";

	public static final String FIELD_NAME = "field_name";

	public static final String GROUP_NAME_END = "组";

	public static final String ELE_NAME = "ele_name";

	public static final String ELE_CODE = "ele_code";

	public static final String ELE_SOURCE = "ele_source";

}
