package com.milatec.gl.core.base.ui.cache;

import java.util.List;

/**
 * 用于缓存数据操作类的读取器
 *
 */
public interface CacheElementLoader {
	/**
	 * 根据页码及每页结果数, 一次性读取多条缓存数据
	 */
	public List preparedElementLoad(int page, int pageSize);
}
