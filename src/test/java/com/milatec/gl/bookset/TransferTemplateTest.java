/*
 * Builds a template with one line, saves it for account set "1" and year 2026, and checks that its
 * code then counts as taken. It reads the template list and the template's lines back as maps
 * keyed by column name, then deletes the whole template by code. The service is looked up once per
 * class from the shared test bean factory.
 */
package com.milatec.gl.bookset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;
import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;

/**
 * Period-end transfer templates as their screen (UITransModule) keeps them through
 * gl.autobill.TransModuleService, over a new H2 database made from the shipped scripts.
 */
public class TransferTemplateTest
{
	/**
	 * Set once in load, before any test runs.
	 */
	private static ITransModuleService templates;

	@BeforeClass
	public static void load()
	{
		BeanFactory beans = TestLedger.beans();
		templates = (ITransModuleService) beans.getBean("gl.autobill.TransModuleService");
	}

	@Test
	public void savedTemplateIsListedWithItsLinesAndDeleted() throws Exception
	{
		TransModuleDTO template = new TransModuleDTO();
		template.setModel_code("T01");
		template.setModel_name("结转经费支出");
		TransModuleDetailDTO line = new TransModuleDetailDTO();
		line.setLine(1);
		line.setSummary("结转基本支出");
		line.setFrom_as_id("9209");
		line.setFrom_as_code("50101,");
		line.setTo_as_id("9206");
		line.setTo_as_code("306");
		line.setRatio("100");
		List lines = new ArrayList();
		lines.add(line);
		template.setModuleDetailList(lines);
		// The account set and year passed here are the same pair that the duplicate-code check
		// below is asked about.
		templates.saveTransModule(template, "1", 2026);

		assertTrue("a second template with the same code is refused", templates.isRepeatModelCode("T01", "1", 2026));
		List listed = templates.getTransModuleList();
		// A count of exactly one requires that no other template exists in the database when the
		// test runs.
		assertEquals(1, listed.size());
		assertEquals("结转经费支出", ((Map) listed.get(0)).get("model_name"));
		List details = templates.getTransModuleDetailList("T01");
		assertEquals(1, details.size());
		Map detail = (Map) details.get(0);
		assertEquals("9209", detail.get("from_as_id"));
		assertEquals("9206", detail.get("to_as_id"));
		assertEquals("结转基本支出", detail.get("summary"));

		// Deleting by code also removes the template's lines, as the two zero counts that follow
		// check.
		templates.deleteModuleAll("T01");
		assertEquals(0, templates.getTransModuleList().size());
		assertEquals(0, templates.getTransModuleDetailList("T01").size());
	}
}
