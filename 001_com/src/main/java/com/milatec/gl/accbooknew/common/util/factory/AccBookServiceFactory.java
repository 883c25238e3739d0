/*
 * Looks up account-book services in a Spring bean factory that is loaded once, when the class
 * initialises, from gl-local.xml. Both lookups build the bean name from a fixed prefix and the
 * account type, and cast the bean to IAccBookService.
 */
package com.milatec.gl.accbooknew.common.util.factory;

import com.milatec.gl.accbooknew.common.ibs.IAccBookService;
import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

public class AccBookServiceFactory {

	private static BeanFactory factory = null;

	static {
		// 根据配置文件初始化
		factory = (BeanFactory) BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
	}

	private static final String SERVICE_PREFIX = "gl.accBooknew.";
	private static final String SERVICE_SUFFIX = "Service";

	private static Object getServerBean(String beanName) {
		Object obj = null;
		obj = factory.getBean(beanName);
		return obj;
	}

	public static IAccBookService getAccountBookService(String accType) {
		String name = SERVICE_PREFIX + accType + SERVICE_SUFFIX;
		return (IAccBookService) AccBookServiceFactory.getServerBean(name);
	}

	/**
	 * Unlike getAccountBookService, this adds no "Service" suffix, so type X looks up bean
	 * gl.accBooknew.X.
	 */
	public static IAccBookService getAccBookService(String accType) {
		String name = SERVICE_PREFIX + accType;
		return (IAccBookService) AccBookServiceFactory.getServerBean(name);
	}

}
