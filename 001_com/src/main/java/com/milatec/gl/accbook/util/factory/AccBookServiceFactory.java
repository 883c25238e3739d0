/*
 * Looks up account book services by name from a Spring bean factory, which is built once from
 * gl-local.xml when the class is initialised.
 */
package com.milatec.gl.accbook.util.factory;

import com.milatec.gl.accbook.ibs.IAccountBook;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

public class AccBookServiceFactory
{
	private static BeanFactory factory = BeanFactoryUtil
			.getSpringBeanFactory("gl-local.xml");

	private static final String SERVICE_PREFIX = "gl.accBook.";

	private static final String SERVICE_SUFFIX = "Service";

	private static Object getServerBean(String bean)
	{
		return factory.getBean(bean);
	}

	/**
	 *
	 * 获得账本服务对象
	 *
	 * @param accType
	 * @return IAccountBook
	 */
	public static IAccountBook getAccountBookService(String accType)
	{
		StringBuffer served = new StringBuffer();
		// For accType balance, this asks for the bean gl.accBook.balanceService. That bean must
		// implement IAccountBook, or the cast throws ClassCastException.
		served.append(SERVICE_PREFIX).append(accType).append(SERVICE_SUFFIX);
		return (IAccountBook) getServerBean(served.toString());
	}

	public static IAccountBooks getAccBookService(String accType)
	{
		StringBuffer served = new StringBuffer();
		// Uses the same prefix without the suffix, e.g. gl.accBook.balance, and casts the bean to
		// IAccountBooks.
		served.append(SERVICE_PREFIX).append(accType);
		return (IAccountBooks) getServerBean(served.toString());
	}
}
