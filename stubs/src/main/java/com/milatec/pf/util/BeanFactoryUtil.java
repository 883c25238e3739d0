/*
 * Stand-in for the platform's Spring access: a Spring file from the class path, loaded once and
 * then shared. Each file has as parent the platform's own server beans (pf-server.xml: the
 * database, Hibernate's session factory, generalDAO), which are loaded once as well.
 */
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BeanFactoryUtil
{
	/** The platform's server beans, parent of every loaded file. */
	public static final String PLATFORM_BEANS = "pf-server.xml";

	private static ApplicationContext platform;

	private static final Map FACTORIES = new HashMap();

	public static synchronized BeanFactory getSpringBeanFactory(String file)
	{
		BeanFactory factory = (BeanFactory) FACTORIES.get(file);
		if (factory == null)
		{
			if (platform == null)
				platform = new ClassPathXmlApplicationContext(new String[] { PLATFORM_BEANS });
			factory = PLATFORM_BEANS.equals(file) ? platform
					: new ClassPathXmlApplicationContext(new String[] { file }, platform);
			FACTORIES.put(file, factory);
		}
		return factory;
	}

	public static BeanFactory getBeanFactory(String file)
	{
		return getSpringBeanFactory(file);
	}
}
