package com.milatec.gl.core.util.cache;

import java.util.List;

/**
 * 功能说明： 页数据加载器
 */
public interface PageLoader {

    /**
     * 加载数据
     * 
     * @return
     * @throws Exception
     */
    public List loadAllPage() throws Exception;
}
