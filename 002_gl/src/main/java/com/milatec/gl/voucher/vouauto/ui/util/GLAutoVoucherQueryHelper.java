/*
 * Static helpers that convert auto-voucher query conditions between a list and XML. Each call
 * fetches the IGLAutoVoucher service from BusinessFactory and passes the work to it. The string
 * constants hold the element names and the query's key and display name.
 */
package com.milatec.gl.voucher.vouauto.ui.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;

import java.util.List;

/**
 * 机制凭证工具类
 * 
 */
public class GLAutoVoucherQueryHelper {

	public static final String ROOT = "ROOT";

	public static final String Field = "Field";

	public static final String ID = "ID";

	public static final String Name = "Name";

	public static final String CName = "CName";

	public static final String AutoVoucherQueryValue = "AutoVoucherQuery";

	public static final String AutoVoucherQueryName = "机制凭证条件查询";

	// 前台 -> 中间层 xml转换
	public static StringBuffer packAutoVoucherSetToXml(List coaDetailList)
			throws Exception {
		// The service is looked up again on each call, so nothing is kept between the two
		// conversions.
		IGLAutoVoucher service = (IGLAutoVoucher) BusinessFactory.getIGLAutoVoucherService();
		return service.packAutoVoucherSetToXml(coaDetailList);
	}

	// 中间层 -> 前台 xml转换
	public static List packXmlToAutoVoucherSet(StringBuffer queryConStr,
			String sTid) throws Exception {
		IGLAutoVoucher service = (IGLAutoVoucher) BusinessFactory.getIGLAutoVoucherService();
		return service.packXmlToAutoVoucherSet(queryConStr, sTid);
	}
}
