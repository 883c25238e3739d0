/*
 * Builds one Spring bean factory from gl-local.xml when the class is first loaded. getServerBean
 * then returns the bean for a given name, and the three constants are names to pass to it.
 */
package com.milatec.gl.core.util;

import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

/**
 * 获取本地Spring bean服务的静态工具类.
 */
public class BeanUtil {

    public static final String S_VOU_PRINT_SERVICE = "gl.voucher.voucherPrintService";

    public final static String D_VOU_PRINT_SERVICE = "gl.voucher.apposeVouPrintService";

    public static final String XMLPARSER_SERVICE = "gl.xmlParser";

    private static BeanFactory factory = null;

    static {
        //The xml file defines application service.
        factory = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
    }

    /**
     * 按名称获取服务bean
     *
     * @param ejbName
     * @return Object
     */
    public static Object getServerBean(String ejbName) {
        // The return type is Object, so the caller casts it to the service type.
        return factory.getBean(ejbName);
    }

}
