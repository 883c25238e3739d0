package com.milatec.gl.core.base.constant;

/**
 * 要素类别代码常量类
 */
public interface ElementCodeConstants {

	// 主控类
	public static final String MK_CODE = "MK";
	// 企业信息类别
	public static final String EN_CODE = "EN";
	// 合并类
	public static final String BS_CODE = "BS";
	// 合并账套
	public static final String MB_CODE = "MB";
	// 合并抵消类
	public static final String BAC_CODE = "BAC";
	// 单户科目
	public static final String AS_CODE = "AS";
	// 合并抵消科目
	public static final String BAI_CODE = "BAI";
}
