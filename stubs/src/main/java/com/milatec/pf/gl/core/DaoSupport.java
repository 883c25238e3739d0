/*
 * Stand-in for the platform ledger's DAO helper: a SQL query whose rows come back as beans of the
 * given class, each column put into the property of the same name (case and underscores aside),
 * converted to the property's type.
 */
package com.milatec.pf.gl.core;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class DaoSupport
{
	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO)
	{
		this.generalDAO = generalDAO;
	}

	public List genericQuery(String sql, Class beanClass) throws Exception
	{
		Map properties = new HashMap();
		PropertyDescriptor[] props = PropertyUtils.getPropertyDescriptors(beanClass);
		for (int i = 0; i < props.length; i++)
			if (props[i].getWriteMethod() != null)
				properties.put(key(props[i].getName()), props[i].getName());
		List rows = generalDAO.findBySql(sql);
		List beans = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			Object bean = beanClass.newInstance();
			Map row = (Map) rows.get(i);
			for (Iterator it = row.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry) it.next();
				String property = (String) properties.get(key((String) e.getKey()));
				if (property != null && e.getValue() != null)
					BeanUtils.setProperty(bean, property, e.getValue());
			}
			beans.add(bean);
		}
		return beans;
	}

	private static String key(String name)
	{
		return name.replace("_", "").toLowerCase();
	}
}
