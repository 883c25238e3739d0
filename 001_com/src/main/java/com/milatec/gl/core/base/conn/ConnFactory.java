/*
 * Builds a GlDataSource from the first entry of an XML file. It uses the default file when the
 * importer reports that the file exists; otherwise it asks the user to pick one. getJdbcTemplate
 * wraps the result in a GlJdbcTemplate.
 */
package com.milatec.gl.core.base.conn;

import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;

import java.io.File;
import java.util.List;

/**
 * 数据源创建类：从默认数据源文件或选择的本地xml文件创建数据源
 */
public class ConnFactory {

	private static final String DEFAULT_DATASOURCE_FILE = "gldatasource.xml";// 默认数据源文件名

	// 用户选择的数据源文件，选择后缓存
	private static File file;

	/**
	 * 创建数据源
	 * 
	 * @return
	 * @throws Exception
	 */
	public static GlDataSource getDataSource() throws Exception {
		GlDataSource ds = null;
		try {
			List list = null;
			// 初始化默认数据源文件所在的xml路径
			XMLImporter importer = new XMLImporter(DEFAULT_DATASOURCE_FILE);
			// 通过xml获取data source
			if (importer.isFileExists()) {
				list = importer.importFile(GlDataSource.class); // 从默认的数据源文件导入
				if (list != null && !list.isEmpty()) {
					ds = (GlDataSource) list.get(0);
				}
			} else// 这是是处理从文件选择创建数据源
			{
				// The chosen file is kept in the static field, so the dialog appears only on the
				// first call. Later calls reuse that file.
				if (file == null)
					file = FileChooseAndSaveUtil.getOpenChooser(null, "xml");// 取得文件选择对话框
				if (file == null)
					throw new Exception("无法取得数据源文件！");
				// Any failure here, including the missing-file case above, is caught below and
				// rethrown with a generic message, so the original text reaches only the printed
				// stack trace.
				list = importer.readFile(file, GlDataSource.class);
				if (list != null && !list.isEmpty()) {
					ds = (GlDataSource) list.get(0);
				}
			}
			// Returns null rather than throwing when the XML yields no entries.
			return ds;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("数据源创建失败！");
		}
	}

	/**
	 * 创建模板对象
	 * 
	 * @return
	 * @throws Exception
	 */
	public static GlJdbcTemplate getJdbcTemplate() throws Exception {
		GlJdbcTemplate template = new GlJdbcTemplate(getDataSource());
		return template;
	}

	public static void main(String[] args) {
		try {
			GlJdbcTemplate template = getJdbcTemplate();
			List list = template.findBySql("select * from user");
			System.out.println("list=" + list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
