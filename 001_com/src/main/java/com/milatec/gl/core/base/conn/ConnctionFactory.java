package com.milatec.gl.core.base.conn;

/**
 * 从数据源获取模板对象的工厂类
 */
public class ConnctionFactory {
	/**
	 * 在数据源存在的情况下获取其本身
	 * 
	 * @param ds
	 *            数据源
	 * @return ds 数据源
	 * @throws Exception
	 */
	public static GlDataSource getDataSource(GlDataSource ds) throws Exception {
		// Returns the argument unchanged, so a null data source reaches GlJdbcTemplate as given.
		return ds;
	}

	/**
	 * 获取模板对象
	 * 
	 * @param ds
	 *            数据源
	 * @return GlJdbcTemplate
	 * @throws Exception
	 */
	public static GlJdbcTemplate getJdbcTemplate(GlDataSource ds)
			throws Exception {
		GlJdbcTemplate template = new GlJdbcTemplate(getDataSource(ds));
		return template;
	}

}
