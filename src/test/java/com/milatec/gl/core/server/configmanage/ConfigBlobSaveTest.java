package com.milatec.gl.core.server.configmanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.ibs.IAccCondition;
import com.milatec.gl.configmanage.accset.dao.IAccDAO;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;

/**
 * Settings kept in the config_xml BLOB (written through the server's Oracle BLOB stream) are saved
 * and read back: an account-book condition through its service (in the server's transaction), and
 * a row through the account-set settings DAO.
 */
public class ConfigBlobSaveTest
{
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	@Test
	public void aSettingSavedIntoItsBlobIsReadBack() throws Exception
	{
		IAccCondition conditions = (IAccCondition) beans.getBean("gl.accConditionService");
		byte[] condition = "<condition>科目</condition>".getBytes("UTF-8");
		conditions.saveCondition(new GlAccTypeDefine("blob-1", "1", "blobAcc", condition));
		List saved = conditions.getCondition("blobAcc", true);
		assertEquals(1, saved.size());
		assertArrayEquals(condition, ((GlAccTypeDefine) saved.get(0)).getType_xml());

		IAccDAO accSets = (IAccDAO) beans.getBean("accDAO");
		GlConfigManage row = new GlConfigManage();
		row.setConfig_type(4);
		row.setConfig_info("blob-test");
		row.setSt_id("1");
		row.setSet_year(2026);
		byte[] xml = "<book><title>测试</title></book>".getBytes("UTF-8");
		row.setConfig_xml(xml);
		accSets.saveGlAcc(row);
		List found = accSets.findGlAccByAccKind("blob-test", true, "4");
		assertEquals(1, found.size());
		assertArrayEquals(xml, ((GlConfigManage) found.get(0)).getConfig_xml());
	}
}
