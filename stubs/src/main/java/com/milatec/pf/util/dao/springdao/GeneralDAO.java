/*
 * Stand-in for the platform's general DAO: SQL and HQL on the database through Hibernate's
 * session. Rows of SQL queries come back as XMLData keyed by the lower-case column label, with
 * the values as text (numbers in their plain form, as Oracle gives them), null for NULL.
 * The DAOs of the project use it as a bean (generalDAO) or extend it; both get the
 * sessionFactory of the platform's context.
 */
package com.milatec.pf.util.dao.springdao;

import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.milatec.pf.util.XMLData;

public class GeneralDAO
{
	/** The key of a row map that names its mapped entity (saveorUpdate, delete). */
	public static final String TABLE_NAME = "table_name";

	private SessionFactory sessionFactory;

	private HibernateTemplate hibernateTemplate;

	public SessionFactory getSessionFactory()
	{
		return sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory)
	{
		this.sessionFactory = sessionFactory;
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public HibernateTemplate getHibernateTemplate()
	{
		return hibernateTemplate;
	}

	/** A session of the caller's own (outside a transaction a new one); closeSession ends it. */
	public Session getSession()
	{
		return SessionFactoryUtils.getSession(sessionFactory, true);
	}

	public void closeSession(Session session)
	{
		SessionFactoryUtils.releaseSession(session, sessionFactory);
	}

	/** A JDBC connection to the database of the year (one database holds every year). */
	public Connection getConnectionByYear(int year)
	{
		return getSession().connection();
	}

	public List findBySql(String sql)
	{
		return findBySql(sql, null);
	}

	/** The rows of the query, the parameters bound to its ? marks in order. */
	public List findBySql(final String sql, final Object[] params)
	{
		return (List) hibernateTemplate.execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session) throws HibernateException, SQLException
			{
				PreparedStatement ps = session.connection().prepareStatement(sql);
				try
				{
					bind(ps, params);
					ResultSet rs = ps.executeQuery();
					ResultSetMetaData meta = rs.getMetaData();
					int count = meta.getColumnCount();
					List rows = new ArrayList();
					while (rs.next())
					{
						XMLData row = new XMLData();
						for (int i = 1; i <= count; i++)
							row.put(meta.getColumnLabel(i).toLowerCase(), text(rs.getObject(i)));
						rows.add(row);
					}
					rs.close();
					return rows;
				}
				finally
				{
					ps.close();
				}
			}
		});
	}

	public List findBySqlWithYear(int year, String sql)
	{
		return findBySql(sql);
	}

	public List findBySqlWithYear(Integer year, String sql)
	{
		return findBySql(sql);
	}

	/** Runs an insert, update, delete or DDL statement; the count of rows it changed. */
	public int executeBySql(String sql)
	{
		return executeBySql(sql, null);
	}

	public int executeBySql(final String sql, final Object[] params)
	{
		Integer n = (Integer) hibernateTemplate.execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session) throws HibernateException, SQLException
			{
				PreparedStatement ps = session.connection().prepareStatement(sql);
				try
				{
					bind(ps, params);
					return new Integer(ps.executeUpdate());
				}
				finally
				{
					ps.close();
				}
			}
		});
		return n.intValue();
	}

	public int executeBySqlWithYear(int year, String sql)
	{
		return executeBySql(sql);
	}

	public int executeBySqlWithYear(Integer year, String sql)
	{
		return executeBySql(sql);
	}

	public List findByHql(String hql)
	{
		return hibernateTemplate.find(hql);
	}

	public Object get(Class entityClass, Serializable id)
	{
		return hibernateTemplate.get(entityClass, id);
	}

	public void save(Object entity)
	{
		hibernateTemplate.save(entity);
	}

	public void update(Object entity)
	{
		hibernateTemplate.update(entity);
	}

	public void saveOrUpdate(Object entity)
	{
		hibernateTemplate.saveOrUpdate(entity);
	}

	/** Deletes the mapped entity. */
	public void deleteByHql(Object entity)
	{
		hibernateTemplate.delete(entity);
	}

	/** Saves or updates a row given as a map; its table_name key names the mapped entity. */
	public void saveorUpdate(XMLData data)
	{
		final String entityName = (String) data.get(TABLE_NAME);
		final Map row = typed(entityName, data);
		hibernateTemplate.execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session) throws HibernateException
			{
				Session maps = session.getSession(EntityMode.MAP);
				maps.saveOrUpdate(entityName, row);
				maps.flush();
				return null;
			}
		});
	}

	/** Deletes a row given as a map; its table_name key names the mapped entity. */
	public void delete(XMLData data)
	{
		final String entityName = (String) data.get(TABLE_NAME);
		final Map row = typed(entityName, data);
		hibernateTemplate.execute(new HibernateCallback()
		{
			public Object doInHibernate(Session session) throws HibernateException
			{
				Session maps = session.getSession(EntityMode.MAP);
				maps.delete(entityName, row);
				maps.flush();
				return null;
			}
		});
	}

	/**
	 * The row without its table_name, each value of a mapped property as the property's type: rows
	 * carry their values as text ("1", "125.5") or as the numbers the code put in; "" is null.
	 */
	private Map typed(String entityName, XMLData data)
	{
		Map row = new HashMap(data);
		row.remove(TABLE_NAME);
		ClassMetadata meta = sessionFactory.getClassMetadata(entityName);
		if (meta == null)
			return row;
		convert(row, meta.getIdentifierPropertyName(), meta.getIdentifierType());
		String[] names = meta.getPropertyNames();
		Type[] types = meta.getPropertyTypes();
		for (int i = 0; i < names.length; i++)
			convert(row, names[i], types[i]);
		return row;
	}

	private static void convert(Map row, String name, Type type)
	{
		Object value = row.get(name);
		Class target = type.getReturnedClass();
		if (value == null || target.isInstance(value))
			return;
		if (target == String.class)
		{
			row.put(name, value.toString());
			return;
		}
		String text = value.toString().trim();
		if (text.length() == 0)
		{
			row.put(name, null);
			return;
		}
		BigDecimal number = new BigDecimal(text);
		if (target == Integer.class)
			row.put(name, new Integer(number.intValueExact()));
		else if (target == Long.class)
			row.put(name, new Long(number.longValueExact()));
		else if (target == Double.class)
			row.put(name, new Double(number.doubleValue()));
		else if (target == BigDecimal.class)
			row.put(name, number);
	}

	/** The first of the found entities as a map of its properties; null when none was found. */
	public Map getClientMap(List found)
	{
		if (found == null || found.isEmpty())
			return null;
		Object first = found.get(0);
		if (first instanceof Map)
			return new XMLData((Map) first);
		try
		{
			XMLData data = new XMLData(PropertyUtils.describe(first));
			data.remove("class");
			return data;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e.toString(), e);
		}
	}

	static void bind(PreparedStatement ps, Object[] params) throws SQLException
	{
		if (params == null)
			return;
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
	}

	/** A column value as the platform hands it out: text, numbers without trailing zeros. */
	static Object text(Object value) throws SQLException
	{
		if (value == null || value instanceof String)
			return value;
		if (value instanceof BigDecimal)
			return plain((BigDecimal) value);
		if (value instanceof Double || value instanceof Float)
			return plain(new BigDecimal(value.toString()));
		if (value instanceof Clob)
		{
			Clob clob = (Clob) value;
			return clob.getSubString(1, (int) clob.length());
		}
		if (value instanceof Blob)
		{
			Blob blob = (Blob) value;
			return blob.getBytes(1, (int) blob.length());
		}
		if (value instanceof byte[] || value instanceof Reader)
			return value;
		return value.toString();
	}

	private static String plain(BigDecimal number)
	{
		if (number.signum() == 0)
			return "0";
		return number.stripTrailingZeros().toPlainString();
	}
}
