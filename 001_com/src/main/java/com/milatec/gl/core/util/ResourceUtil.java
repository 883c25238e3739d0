/*
 * Reads java.util.Properties either from the classpath under /props/ or from a given File, and
 * saves them as key.properties in a props folder under the user's home directory. Each read passes
 * through loadProperties and each save through storeProperties. Both print the cause of a failure
 * and rethrow a plain Exception with a fixed message. A file written by store lands under the
 * user's home, not on the classpath that getProperties reads.
 */
package com.milatec.gl.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ResourceUtil {

    public final static String PROP_PATH_PREFIX = "/props/";

    public final static String PROP_PATH_SUFFIX = ".properties";

    /**
     * 读取类路径下/props/目录中的属性文件
     * @param theFileName 不含扩展名的属性文件名
     */
    public static Properties getProperties(String theFileName) throws Exception {
        // For theFileName "gl" the resource path is "/props/gl.properties"; the leading slash
        // makes getResourceAsStream resolve it from the classpath root rather than from this
        // class's package.
        return getPropertiesByWholePath(PROP_PATH_PREFIX + theFileName
                + PROP_PATH_SUFFIX);
    }

    /**
     * 根据属性文件的全路径读取属性文件
     * @param wholePath 文件的全路径
     * @return
     * @throws Exception
     */
    public static Properties getPropertiesByWholePath(String wholePath)
            throws Exception {
        Properties pro = new Properties();
        // getResourceAsStream yields null for a missing resource, so Properties.load then fails
        // and loadProperties reports the not-found message.
        InputStream instr = ResourceUtil.class.getResourceAsStream(wholePath);
        loadProperties(instr, pro);
        return pro;
    }

    /**
     * 根据属性文件获取属性文件对象
     * @param file
     * @return
     * @throws Exception
     */
    public static Properties getPropertiesByFile(File file) throws Exception {
        Properties pro = new Properties();
        InputStream instr = new FileInputStream(file);
        loadProperties(instr, pro);
        return pro;
    }

    /**
     * 加载属性文件
     * @param instr 文件输入流
     * @param pro 属性对象
     * @throws Exception
     */
    private static void loadProperties(InputStream instr, Properties pro)
            throws Exception {
        try {
            // Any failure here, including a null stream, is rethrown as a new Exception carrying
            // only the message, so callers cannot tell what kind of error caused it.
            pro.load(instr);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("查找不到配置文件。");
        }
    }

    /**
     * 保存属性文件
     * @param propter Properties
     * @param key String
     */
    public static void store(Properties propter, String key) throws Exception {
        String dirPath = getUserHomePath() + PROP_PATH_PREFIX;
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only the last directory, so the home directory itself must already
            // exist.
            file.mkdir();
        }
        // Example: key "user" gives <home>/props/user.properties.
        String filePath = dirPath + key + PROP_PATH_SUFFIX;
        file = new File(filePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        storeProperties(propter, file);
    }

    /**
     * 保存属性文件
     * @param prop Properties
     * @param file File
     * @throws Exception
     */
    public static void storeProperties(Properties prop, File file)
            throws Exception {
        try {
            OutputStream outs = new FileOutputStream(file);
            // Properties.store writes every entry of prop into the file, with the empty string as
            // the header comment.
            prop.store(outs, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("保存配置文件失败。");
        }
    }

    /**
     * 获得当前用户的HOME路径（系统属性user.home）
     * @return
     */
    public static String getUserHomePath() {
        String homePath = "";
        String osName = System.getProperties().getProperty("os.name");

        if (osName.toUpperCase().indexOf("UNIX") == -1) {
            homePath = System.getProperties().getProperty("user.home");
        } else {
            homePath = System.getProperties().getProperty("user.home");
        }
        return homePath;
    }

}
