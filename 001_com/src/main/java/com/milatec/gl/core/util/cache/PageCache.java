package com.milatec.gl.core.util.cache;

import java.io.Serializable;
import java.util.List;

/**
 * 功能说明： 分页缓存接口
 */
public interface PageCache {

    /**
     * 获取指定页数据
     * 
     * @param pageNo
     *            指定页码
     * @return
     * @throws Exception
     */
    public List getPage(int pageNo) throws Exception;

    /**
     * 获取所有数据
     * 
     * @return
     * @throws Exception
     */
    public List getAllPage() throws Exception;

    /**
     * 获取总页数
     * 
     * @return
     * @throws Exception
     */
    public int getPageCount() throws Exception;

    /**
     * 从缓存中删除指定key的缓存数据
     * 
     * @param key
     * @throws Exception
     */
    public void removeCache(Serializable key) throws Exception;

    /**
     * 清空缓存
     * 
     * @throws Exception
     */
    public void clearCache() throws Exception;

}
