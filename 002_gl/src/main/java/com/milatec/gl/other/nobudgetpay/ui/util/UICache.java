/*
 * Holds static, raw-typed HashMaps that any code can share as process-wide caches; they aren't
 * synchronized and keep entries until callers remove them.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import java.util.HashMap;
import java.util.Map;

public class UICache {
    public static Map en_list = new HashMap();

    public static Map cacheMatchCb = new HashMap();

    public static Map cacheBilltype2Coa = new HashMap();
    public static Map cacheRefundMoney = new HashMap();
    public static Map cacheDircetBAP = new HashMap();
    public static Map cachePM = new HashMap();

    public static Map cacheParam = new HashMap();
    public static Map cacheSaveBal = new HashMap();

    public static Map CACHE_CARRYFORWARD_DEFAULT = new HashMap();
}
