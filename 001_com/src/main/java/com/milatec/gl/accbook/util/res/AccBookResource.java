/*
 * Loads and saves Properties files that are named by a short resource name, which is mapped to the
 * path "/props/<name>.properties". Reading looks first for a copy under the user's home directory
 * and falls back to the classpath resource of the same path. Saving always writes the
 * home-directory copy, creating the props directory and the file when they are absent. Load and
 * save failures are printed and then rethrown as plain exceptions with fixed messages.
 */
package com.milatec.gl.accbook.util.res;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class AccBookResource {

	public static final String PROP_PATH_PREFIX = "/props/";

	public static final String PROP_PATH_SUFFIX = ".properties";

	public static Properties getProperties(String resourceName) throws Exception {
		// For example, the name "accbook" becomes "/props/accbook.properties", which is then
		// resolved against the home directory or the classpath.
		return getPropertiesByWholePath(PROP_PATH_PREFIX + resourceName + PROP_PATH_SUFFIX);
	}

	public static Properties getPropertiesByWholePath(String resourcePath) throws Exception {

		Properties pro = new Properties();
		InputStream inputStream = null;
		// 首先去用户主目录下面查找
		String filePath = new StringBuffer().append(getUserHomePath()).append(resourcePath).toString();
		File oFile = new File(filePath);
		// A home-directory file overrides the bundled resource. If neither exists,
		// getResourceAsStream yields null, and the load fails with the "not found" exception.
		if (!oFile.exists()) {
				inputStream = AccBookResource.class.getResourceAsStream(resourcePath);
		} else {
			inputStream = new FileInputStream(filePath);
		}

		loadProperties(inputStream, pro);

		return pro;
	}

	public static Properties getPropertiesByFile(File oFile) throws Exception {
		Properties pro = new Properties();
		InputStream inputStream = new FileInputStream(oFile);
		loadProperties(inputStream, pro);

		return pro;
	}

	/**
	 * Any load error, including a null stream, loses its original cause; it is only printed before
	 * the fixed message is thrown.
	 */
	private static void loadProperties(InputStream inputStream, Properties prop) throws Exception {
		try {
			prop.load(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("查找不到配置文件。");
		}
	}

	public static void store(Properties prop, String resourceName) throws Exception {
		String filePath = new StringBuffer().append(AccBookResource.class.getResource(PROP_PATH_PREFIX).getPath()).append(resourceName).append(PROP_PATH_SUFFIX).toString();
		filePath = new StringBuffer().append(getUserHomePath()).append(PROP_PATH_PREFIX).toString();
		File oDir = new File(filePath);
		// mkdir creates only the final "props" level, so the home directory itself must already
		// exist.
		if (!oDir.exists()) {
			oDir.mkdir();
		}
		filePath = filePath + resourceName + PROP_PATH_SUFFIX;
		File oFile = new File(filePath);
		if (!oFile.exists()) {
			oFile.createNewFile();
		}

		storeProperties(prop, oFile);
	}

	public static void storeProperties(Properties prop, File oFile) throws Exception {
		try {
			OutputStream out = new FileOutputStream(oFile);
			prop.store(out, "");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("保存配置文件失败。");
		}
	}

	/**
	 * 获取用户主目录的完整路径
	 */
	public static String getUserHomePath() {
		// The returned value is the user.home system property, which is prefixed to every resource
		// path read or written here.
		String os = System.getProperties().getProperty("os.name");
		String userHome = "";
		if (os.toUpperCase().indexOf("UNIX") == -1)
			userHome = System.getProperties().getProperty("user.home");
		else {
			userHome = System.getProperties().getProperty("user.home");
		}

		return userHome;
	}
}
