package com.milatec.gl.other.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.other.quartz.bs.ExchangeCenterConfigServices;
import com.milatec.gl.other.quartz.bs.PeopleBankEarningImportServices;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

/**
 * The scheduled import of the bank's earnings files (gl-local.xml's gl.quartz.pbEarningImportServices)
 * over a new H2 database: a file in the accept folder under the server path is parsed by the stored
 * settings, its records are saved in gl_pb_importdata and the file is moved to the backup folder.
 * The settings are stored as the settings service builds them (the import's defaults).
 */
public class BankEarningImportTest
{
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	/** The settings service's own option of the import's default settings. */
	static class Settings extends ExchangeCenterConfigServices
	{
		GlConfigManage defaults() throws Exception
		{
			return buildOption(getDefaultDTO());
		}
	}

	@Test
	public void aFileInTheAcceptFolderIsSavedAndMovedToTheBackup() throws Exception
	{
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		GlConfigManage option = new Settings().defaults();
		dao.executeBySql("insert into gl_config_manage (config_id, config_type, config_info, config_xml, st_id, set_year)"
				+ " values (?, ?, ?, ?, ?, ?)", new Object[] { "9901", new Integer(option.getConfig_type()),
				option.getConfig_info(), option.getConfig_xml(), option.getSt_id(), option.getSet_year() });

		File server = File.createTempFile("server", "");
		server.delete();
		File accept = new File(server, "test/accept");
		accept.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(accept, "earn1.xml")), "UTF-8");
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><header><dataType>313</dataType>"
				+ "<sendTime>20260105</sendTime></header><body><object name=\"nrbudget\"><record>"
				+ "<object name=\"nrbudgetbill\"><record><attribute name=\"budgetsubjectcode\">1010101</attribute>"
				+ "<attribute name=\"budgetsubjectname\">国内增值税</attribute><attribute name=\"dayamt\">12.50</attribute>"
				+ "</record></object></record></object></body></root>");
		w.close();

		PeopleBankEarningImportServices job = (PeopleBankEarningImportServices) beans
				.getBean("gl.quartz.pbEarningImportServices");
		job.downLoadeRHFile(server.getPath());

		List rows = dao.findBySql("select * from gl_pb_importdata where budgetsubjectcode = ?",
				new Object[] { "1010101" });
		assertEquals(1, rows.size());
		Map row = (Map) rows.get(0);
		assertEquals("国内增值税", row.get("budgetsubjectname"));
		assertEquals("20260105", row.get("send_time"));
		assertEquals(12.5, Double.parseDouble(String.valueOf(row.get("dayamt"))), 0.001);
		assertFalse(new File(accept, "earn1.xml").exists());
		assertTrue(new File(server, "test/back/earn1.xml").exists());
	}
}
