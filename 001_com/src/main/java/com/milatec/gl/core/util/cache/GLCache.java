/*
 * Wraps an Ehcache Cache so that callers store and fetch Serializable keys and values directly.
 * The no-argument constructor uses the shared default cache, and the other constructor uses a
 * named cache with given idle and live times. Both get their cache from GLCacheManager and throw
 * if none is returned.
 */
package com.milatec.gl.core.util.cache;

import java.io.Serializable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

/**
 * 功能说明： Cache Map类
 */
public class GLCache {
    private Cache cache;

    /**
     * 空构造，使用默认Cache
     * 
     * @throws Exception
     */
    public GLCache() throws Exception {
        super();
        this.cache = GLCacheManager.getDefaultCache();
        // Failing here keeps later calls from hitting a null cache.
        if (this.cache == null) throw new Exception("初始化缓存失败！");
    }

    /**
     * 构造，使用指定Cache
     * 
     * @param cacheName
     * @param timeToIdle
     * @param timeTolive
     * @throws Exception
     */
    public GLCache(String cacheName, long timeToIdle, long timeTolive) throws Exception {
        this.cache = GLCacheManager.getCache(cacheName, timeToIdle, timeTolive);
        if (cache == null) throw new Exception("初始化缓存失败！");
    }

    /**
     * 向缓存中存对象。
     */
    public void put(Serializable key, Serializable value) {
        // The pair is wrapped in an Element, and a put with an equal key replaces the earlier
        // value.
        cache.put(new Element(key, value));
    }

    /**
     * 从缓存中取对象，若无，返回null
     * 
     * @param key
     * @return
     */
    public Serializable get(Serializable key) throws Exception {
        Element element = cache.get(key);
        // A missing or expired entry yields no Element, so null is returned.
        if (element == null) return null;

        return element.getValue();
    }

    /**
     * 从缓存中将该key值数据删除
     * 
     * @param key
     */
    public void remove(Serializable key) {
        cache.remove(key);
    }

    /**
     * 清空缓存
     */
    public void clear() throws Exception {
        // The manager hands out one Cache per name, so removeAll empties it for every GLCache
        // built on the same name.
        cache.removeAll();
    }
}
