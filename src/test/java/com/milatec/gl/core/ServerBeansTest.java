/*
 * Loads gl-local.xml directly through BeanFactoryUtil and points it at an in-memory H2 database in
 * Oracle mode, unless gl.db.url is already set. One test creates every defined bean and reads a
 * shipped row. The other checks how the period service hands out voucher numbers from
 * max_voucher_no.
 */
package com.milatec.gl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.ListableBeanFactory;

import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

/** The server side: gl-local.xml's beans over a new database made from the shipped scripts. */
public class ServerBeansTest
{
	private static ListableBeanFactory beans;

	@BeforeClass
	public static void load()
	{
		// A URL given as a system property wins. Otherwise the named in-memory database is used,
		// and DB_CLOSE_DELAY=-1 keeps it open for the whole JVM run. NON_KEYWORDS lets DAY, MONTH
		// and YEAR serve as column names.
		if (System.getProperty("gl.db.url") == null)
			System.setProperty("gl.db.url", "jdbc:h2:mem:serverbeans;MODE=Oracle;"
					+ "DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=DAY,MONTH,YEAR;DB_CLOSE_DELAY=-1");
		beans = (ListableBeanFactory) BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
	}

	@Test
	public void everyBeanLoads()
	{
		String[] names = beans.getBeanDefinitionNames();
		for (int i = 0; i < names.length; i++)
			assertNotNull(names[i], beans.getBean(names[i]));
		List subjects = ((GeneralDAO) beans.getBean("generalDAO")).findBySql(
				"select ele_source from sys_element where ele_code = 'AS'");
		assertEquals("the shipped data names the subjects' table", "ele_accountant_subject",
				((Map) subjects.get(0)).get("ele_source"));
	}

	@Test
	public void periodServiceHandsOutTheNextVoucherNumber() throws Exception
	{
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		String stId = UUIDRandom.generate();
		// The period starts at max_voucher_no 41 under a random account set, so no other row
		// matches st_id.
		dao.executeBySql("insert into gl_period (period_id, st_id, set_year, period_code, max_voucher_no)"
				+ " values (?, ?, 2025, 1, 41)", new Object[] { "p1", stId });
		IPeriod period = (IPeriod) beans.getBean("gl.bookset.GLPeriodService");

		// Starting from 41, the number handed out is 42. After reducePeriodMaxVoucherNo, 42 is
		// handed out again and the row ends at 42, which the assertions below require.
		assertEquals("42", period.getVoucherNo(stId, "p1"));
		period.reducePeriodMaxVoucherNo(stId, "p1");
		assertEquals("42", period.getVoucherNo(stId, "p1"));
		Map row = (Map) dao.findBySql("select max_voucher_no from gl_period where st_id = ?",
				new Object[] { stId }).get(0);
		assertNotNull(row);
		assertEquals("42", row.get("max_voucher_no"));
	}
}
