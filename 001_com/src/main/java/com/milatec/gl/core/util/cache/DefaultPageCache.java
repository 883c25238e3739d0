/*
 * Keeps the whole result of a PageLoader in one cache entry and serves fixed-size pages from it.
 * The constructor checks the page size, builds a GLCache on the default cache, then initData
 * either reuses the list stored under cacheKey or calls loadAllPage once and stores a copy.
 * getPage and getPageCount slice and count that in-memory list. clearCache and removeCache act on
 * the shared cache, not on the list this object already holds.
 */
package com.milatec.gl.core.util.cache;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能说明： 内存分页缓存实现
 */
public class DefaultPageCache implements PageCache {
    /** 缓存Map */
    protected GLCache cache;
    /** 缓存key名 */
    protected Serializable cacheKey;
    /** 每页行数 */
    private int pageNum = 50;
    /** 页面加载器 */
    private PageLoader pageLoader;
    /** 所有页数据 */
    private LinkedList allPageData;

    /**
     * 构造，采用默认的每页50行数据
     * 
     * @param cacheKey
     * @param loader
     * @throws Exception
     */
    public DefaultPageCache(Serializable cacheKey, PageLoader loader) throws Exception {
        this(cacheKey, loader, 50);
    }

    /**
     * 构造，实例缓存，检查缓存，初始化缓存
     * 
     * @param cacheKey
     * @param loader
     * @param pageNum
     * @throws Exception
     */
    public DefaultPageCache(Serializable cacheKey, PageLoader loader, int pageNum)
            throws Exception {
        // A page size of zero or less is rejected before any cache work, since getPageCount
        // divides by it.
        if (pageNum < 1)
            throw new Exception("每页行数应是大于零的整数！");

        initCache(cacheKey, loader, pageNum);
        // initData reads cacheKey, pageLoader and cache, so initCache must run first.
        initData();
    }

    /**
     * 初始化缓存，实例缓存工具
     * 
     * @param cacheKey
     * @param loader
     * @param pageNum
     * @throws Exception
     */
    private void initCache(Serializable cacheKey, PageLoader loader, int pageNum) throws Exception {
        this.cacheKey = cacheKey;
        this.pageLoader = loader;
        this.pageNum = pageNum;
        this.cache = new GLCache();
    }

    /**
     * 初始化数据，若缓存中已有，直接使用。若无，加载数据，存入缓存
     * 
     * @throws Exception
     */
    private void initData() throws Exception {
        Serializable cacheValue = cache.get(this.cacheKey);

        if (cacheValue != null) {
            // An existing entry under the key is reused, so the loader is not called.
            allPageData = (LinkedList) cacheValue;
        } else {
            allPageData = new LinkedList();
            List pageData = pageLoader.loadAllPage();
            // A null or empty load is an error, so this path never stores an empty list.
            if (pageData == null || pageData.isEmpty()) throw new Exception("数据为空！");
            // The rows are copied into a LinkedList because GLCache.put takes a Serializable and
            // the loader's List type is not declared as one.
            allPageData.addAll(pageData);
            cache.put(cacheKey, allPageData);
        }
    }

    /**
     * 取指定页数据
     */
    public List getPage(int pageNo) throws Exception {
        // Pages are 1-based. With 50 rows per page and 120 rows, page 3 gives st 100 and en 120,
        // which is 20 rows. Page 4 gives st 150 and en 120, so the loop never runs and an empty
        // list comes back.
        if (pageNo < 1) throw new Exception("页码不应小于1！");

        // 所有数据大小
        int size = allPageData.size();
        // 要获取的开始行数
        int st = (pageNo - 1) * pageNum;
        // 结束行数
        int en = pageNo * pageNum > size ? size : pageNo * pageNum;

        return makeNewSubList(allPageData, st, en);
    }

    /**
     * 创建新的List
     * 
     * @param source
     * @param start
     * @param end
     * @return
     */
    private List makeNewSubList(List source, int start, int end) {
        // A new list is built, so a caller changing a page does not change the held rows.
        List result = new LinkedList();

        for (int i = start; i < end; i++)
            result.add(source.get(i));

        return result;
    }

    /**
     * 共取页数
     * 
     * @return
     * @throws Exception
     */
    public int getPageCount() throws Exception {
        if (allPageData == null) initData();

        int size = allPageData.size();
        // This is ceiling division: 120 rows at 50 per page gives 2 with remainder 20, so 3 pages.
        int pageNum = size % this.pageNum == 0 ? size / this.pageNum : size / this.pageNum + 1;

        return pageNum;
    }

    public void clearCache() throws Exception {
        // This empties the whole underlying cache, including entries stored under other keys.
        cache.clear();
    }

    public void removeCache(Serializable key) throws Exception {
        // Only the cache entry is removed; this instance keeps its list in memory.
        cache.remove(key);
    }

    public List getAllPage() throws Exception {
        // The held list itself is returned, not a copy, so changes made by the caller show up in
        // later getPage results.
        return allPageData;
    }

}
