/*
 * Fixed string constants naming the income-data import configuration and giving its system id,
 * year and data-type code.
 */
package com.milatec.gl.other.quartz.ibs;

public interface IPBImportDataConfigManager {
	/**
	 * 人行收入数据导入配置信息
	 */
	public static final String PB_CONFIG_INFO = "人行收入数据导入配置001";
	/**
	 *  人行收入数据导入配置所在业务系统
	 */
	public static final String PB_CONFIG_STID = "1";
	/**
	 *  人行收入数据导入配置所在年度
	 */
	public static final String PB_CONFIG_SETYEAR = "1";
	/**
	 *  人行收入数据导入配置所在数据报类型
	 */
	public static final String PB_DATA_TYPE = "303";
}
