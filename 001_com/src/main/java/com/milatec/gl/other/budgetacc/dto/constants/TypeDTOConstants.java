package com.milatec.gl.other.budgetacc.dto.constants;

/**
 * 电子帐簿 电子帐簿参数DTO常量
 */
public interface TypeDTOConstants {

	public final static int YUAN = 1; // 元
	public final static int THOUSAND = 2; // 千元
	public final static int TEN_THOUSAND = 3; // 万元
	public final static int TEN_MILLION = 4; // 千万元
	public final static int HUNDRED_MILLION = 5; // 亿元

	public final static String TYPE_HAPPEN = "0"; // 查询类型：0 发生
	public final static String TYPE_SUM = "1"; // 查询类型: 1累计

}
