package com.milatec.gl.core.base.ui.cache;

import java.util.List;

/**
 * 缓存管理类的接口
 */
public interface PageCache extends Cache{
  /**
   * 在第一次页面被调用之前调用
   */
  public void initCache(int pageCount, int pageSize, CacheElementLoader loader);
  
  /**
   * 過濾查詢條件發生改變時需要重設分頁信息
   */
  public void reSetPageInfo(int pageCount, int pageSize);
  
  /**
   * 根据指定页码, 返回相应页面所要显示的记录集
   * @param page
   * @return
   */
  public List getPageCache(int page);
  
  
  /**
   * 刷新缓存
   */
  public void refresh();
}
