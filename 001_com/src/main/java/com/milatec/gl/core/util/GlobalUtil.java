/*
 * Holds process-wide static state: four HashMap caches handed out by getters, which callers fill
 * and read directly, and a voucher mode read from a properties file on the classpath. The voucher
 * type is loaded on the first isSingleVoucher call, and a value of 0 or 1 then overrides the flag
 * on every call. The budget and payment account codes are read from a second properties file on
 * each call, with built-in defaults when loading fails.
 */
package com.milatec.gl.core.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class GlobalUtil {
	/**
	 * 缓存Map
	 */
	private static Map asNameCache = new HashMap();

	/**
	 * 缓存Map
	 */
	private static Map userNameCache = new HashMap();
	private static Map setNameCache = new HashMap();
	private static Map coaCache = new HashMap();

	public static Map getSetNameCache() {
		return setNameCache;
	}

	public static Map getAsNameCache() {
		return asNameCache;
	}

	public static Map getUserNameCache() {
		return userNameCache;
	}

	public static Map getCoaCache() {
		return coaCache;
	}

	private static boolean singleVoucher;
	private static String voucherType;
	
	
	private final static String VOUCHER_TYPE = "voucher_type";
	private final static String PROP_PATH = "/props/voucherType.properties";

	public static boolean isSingleVoucher() {
		// voucherType is null only before the first load; later calls reuse the loaded value.
		if (voucherType == null) {
			initVoucherType();
		}
		//用户无法选择模式，因此通过/props/voucherType.properties来取得模式
		if (voucherType.equals("0"))
			singleVoucher = false;
		// A value other than 0 or 1 leaves singleVoucher as it was last set, for example by
		// setSingleVoucher.
		if (voucherType.equals("1"))
			singleVoucher = true;
		
		return singleVoucher;
	}

	public static void setSingleVoucher(boolean sv) {
		// While the loaded type is 0 or 1, this value is replaced on the next isSingleVoucher
		// call.
		singleVoucher = sv;
	}

	private static void initVoucherType() {
		try {
			Properties pro = new Properties();
			InputStream stream = GlobalUtil.class.getResourceAsStream(PROP_PATH);
			pro.load(stream);
			voucherType = (String) pro.get(VOUCHER_TYPE);
		} catch (Exception e) {
			// A missing file or a read error falls back to type 0, which isSingleVoucher reports
			// as false.
			e.printStackTrace();
			voucherType = "0";
		}		
	}
	
	/**
	 * 预算会计科目
	 */
	private static final String BUDGET_AS_CODE = "budget_as_code";
	/**
	 * 支出会计科目
	 */
	private final static String PAY_AS_CODE = "pay_as_code";
	
	private final static String PROP_AS_CODE_PATH = "/props/asCode.properties";
	
	public static String getBudAsCode(){
		String asCode = "631";
		try {
			Properties properties = new Properties();
			InputStream stream = GlobalUtil.class.getResourceAsStream(PROP_AS_CODE_PATH);
			properties.load(stream);
			// The file is reloaded on every call. Only an exception restores the default, so a
			// file that lacks the key gives null.
			asCode = (String) properties.get(BUDGET_AS_CODE);
		} catch (Exception e) {
			e.printStackTrace();
			asCode = "631";
		}
		return asCode;
	}
	
	public static String getOutAsCode(){
		String asCode = "811";
		try {
			Properties properties = new Properties();
			InputStream stream = GlobalUtil.class.getResourceAsStream(PROP_AS_CODE_PATH);
			properties.load(stream);
			// Same lookup as getBudAsCode, using the payment key and its own default.
			asCode = (String) properties.get(PAY_AS_CODE);
		} catch (Exception e) {
			e.printStackTrace();
			asCode = "811";
		}
		return asCode;
	}
}
