package com.milatec.gl.core.base.ui.cache;

public interface Cache {

  /**
   * 重载该方法, 以实现按主键取得结果
   * @param key
   * @return
   */
  public Object get(Object key);

  /**
   * 重载该方法, 以实现按主键放入结果
   *
   * @param key
   * @param value
   * @return
   */
  public Object put(Object key, Object value);

  /**
   * 重载, 以实现按主键删除缓存内容
   * @param key
   */
  public void remove(Object key);

  /**
   * 清除缓存内容
   */
  public void clear();
}
