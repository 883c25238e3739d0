/*
 * Keeps a static map from cache name to Cache so that a name yields the same Cache after its first
 * request. On that first request it reads gl-cache.xml from this class's package and creates a
 * CacheManager from it. It takes the cache configured under the name or builds one in code, then
 * registers and records it. getDefaultCache fixes the name glCache with both times at 500.
 */
package com.milatec.gl.core.util.cache;

import java.io.InputStream;
import java.util.HashMap;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

/**
 * 功能说明： 缓存管理器类
 */
public class GLCacheManager {
    /** 缓存配置文件名 */
    private static final String CACHE_FILE_NAME = "gl-cache.xml";
    /** 默认缓存名 */
    public static final String DEFAULT_CACHE_NAME = "glCache";
    /** 自动凭证规则缓存名 */
    public static final String AUTOVOU_CACHE_NAME = "glAutoVouCache";
    /** 缓存管理Map */
    private static HashMap cache;

    static {
        cache = new HashMap();
    }

    /**
     * 取指定缓存名的缓存对象(若无，按其它指定的参数新建)
     * 
     * @param cacheName
     * @param timeToIdle
     * @param timeTolive
     * @return
     */
    public static Cache getCache(String cacheName, long timeToIdle, long timeTolive)
            throws Exception {

        // A known name returns early, so the configuration file and the time arguments are ignored
        // after the first call.
        if (cache.containsKey(cacheName)) return (Cache) cache.get(cacheName);

        // The class object is resolved once and kept in glCacheManagerClass. The resource name is
        // relative, so the file is looked up in this class's package.
        InputStream in = (glCacheManagerClass == null ? (glCacheManagerClass = classForName("com.milatec.gl.core.util.cache.GLCacheManager"))
                : glCacheManagerClass)
                        .getResourceAsStream(CACHE_FILE_NAME);
        // A missing file is an error even when the cache would be built by initDefaultCache.
        if (in == null) throw new Exception("文件" + CACHE_FILE_NAME + "不存在！");

        CacheManager cacheManager = CacheManager.create(in);
        Cache result = cacheManager.getCache(cacheName);
        // A name with no definition in the file gets a cache built in code from the given times.
        if (result == null) {
            result = initDefaultCache(cacheName, timeToIdle, timeTolive);
        }
        cacheManager.addCache(result);
        cache.put(cacheName, result);

        return result;
    }

    /**
     * 取默认缓存对象。
     * 
     * @return
     */
    public static Cache getDefaultCache() throws Exception {
        // These times only take effect if glCache is not defined in the file and has not been
        // created yet.
        return getCache(DEFAULT_CACHE_NAME, 500, 500);
    }

    /**
     * 创建默认的Cache (当配置文件中不存在该Cache定义时使用本方法创建Cache)
     * 
     * @return
     */
    private static Cache initDefaultCache(String cacheName, long timeToIdle, long timeTolive) {
        // The Ehcache constructor arguments set 100 elements in memory, overflow to disk on, and
        // not eternal.
        Cache cache = new Cache(cacheName, 100, true, false, timeToIdle, timeTolive);
        return cache;
    }

    static Class classForName(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            // The checked ClassNotFoundException is rethrown as an Error with it as the cause, so
            // callers need not declare it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }

    private static Class glCacheManagerClass;
}
