/*
 * Tests four configuration services, each looked up by bean name from the shared test factory. The
 * first enters an accounting subject through its info panel and finds it on the matching tab of
 * the subject list screen. The second saves a voucher type, reads it by id and by name, and
 * deletes it. The third builds the data-rights user tree from rows inserted straight into
 * sys_usermanage. The fourth saves a code translation with two outer codes under a fresh group.
 * Tests that write rows directly or create a group remove them in a finally block, so the shared
 * database looks the same to later tests.
 */
package com.milatec.gl.configmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.gl.configmanage.codecontrans.dto.CodetransDTO;
import com.milatec.gl.configmanage.codecontrans.ibs.ICodetrans;
import com.milatec.gl.configmanage.asmanage.ibs.IAccountantSubject;
import com.milatec.gl.configmanage.asmanage.ui.panel.ASInfoPanel;
import com.milatec.gl.configmanage.asmanage.ui.panel.AccountSubjectRepair;
import com.milatec.gl.configmanage.rightset.dto.UserDTO;
import com.milatec.gl.configmanage.rightset.ibs.IRightSetting;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

/**
 * The configuration's services as gl-local.xml joins them, over a new H2 database made from the
 * shipped scripts (account set "1" of 2026): subjects, voucher types, code translations and the
 * users of the data rights.
 */
public class ConfigManageServicesTest
{
	/**
	 * Set once before any test; every test looks up its services from it by name.
	 */
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	@Test
	public void aSubjectEnteredIsSavedAndListedUnderItsType() throws Exception
	{
		IAccountantSubject service = (IAccountantSubject) beans.getBean("gl.bookset.AccountantSubjectService");
		// The subject code rule is a dash-separated list whose first part is the length of a
		// first-level code. The code is cut from "199" to that length, so a rule starting "3-"
		// gives "199" and one starting "2-" gives "19". A first part above 3 would throw
		// StringIndexOutOfBoundsException.
		String code = "199".substring(0, Integer.parseInt(service.loadAsCodeRule().split("-")[0]));
		ASInfoPanel info = new ASInfoPanel();
		info.getChrCode().setText(code);
		info.getChrName().setText("测试资产");
		// The panel derives the debit flag from the chosen type, and the assertion after getData
		// expects "1" for type "1".
		info.getSubjectType().setValue("1");
		AccountantSubjectDTO dto = info.getData();
		assertEquals("1", dto.getIsDebit());
		dto.setIsSpread("0");
		assertTrue(service.saveAs(dto));

		AccountSubjectRepair list = new AccountSubjectRepair();
		// The list screen is given the subjects of type "1" and builds tab 1. The new code must
		// appear there and not on tab 2.
		list.setDto(service.loadAs("1"));
		list.createContainer(1);
		assertEquals(1, list.getTab());
		XMLData row = find(list.getTable().getData(), code);
		assertNotNull("the asset tab lists " + code, row);
		assertEquals("测试资产", row.get("chr_name"));
		list.createContainer(2);
		assertNull(find(list.getTable().getData(), code));
	}

	/**
	 * Scans the table rows in order for the first one whose chr_code equals code. Returns null
	 * when none matches, including for an empty list.
	 */
	private static XMLData find(List rows, String code)
	{
		for (int i = 0; i < rows.size(); i++)
			if (code.equals(((XMLData) rows.get(i)).get("chr_code")))
				return (XMLData) rows.get(i);
		return null;
	}

	@Test
	public void aVoucherTypeSavedIsListedForItsAccountSet() throws Exception
	{
		ITypeService types = (ITypeService) beans.getBean("gl.voutype.typeServiceImpl");
		VoucherTypeDTO type = new VoucherTypeDTO();
		// A fixed id lets the test load the type back by id and delete it at the end, after which
		// the lookup by id gives null.
		type.setTypeId(901);
		type.setTypeName("转账测试");
		type.setShowName("转测");
		type.setShowStyle(1);
		type.setStId("1");
		types.saveVoucherType(type);
		assertEquals("转账测试", types.loadVoucherTypeById(901).getTypeName());
		// The lookup by name is scoped to an account set, here "1", the same st_id the type was
		// saved with.
		assertEquals(1, types.loadVoucherTypeByTypeName("转账测试", "1").size());
		types.deleteVoucherType(types.loadVoucherTypeById(901));
		assertNull(types.loadVoucherTypeById(901));
	}

	@Test
	public void theDataRightsUsersAreATreeByCodeWithoutBuiltInAdministrators() throws Exception
	{
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		String sql = "insert into sys_usermanage (user_id, user_code, user_name, user_type) values (?, ?, ?, ?)";
		// The three rows set up the cases checked below. 001 and 001001 share a code prefix and
		// are expected to become parent and child. 002 has user type "2" and must not be listed.
		dao.executeBySql(sql, new Object[] { "u1", "001", "会计一", "0" });
		dao.executeBySql(sql, new Object[] { "u2", "001001", "会计二", "0" });
		dao.executeBySql(sql, new Object[] { "u3", "002", "内置", "2" });
		try
		{
			IRightSetting rights = (IRightSetting) beans.getBean("gl.DataRightSettingService");
			List users = rights.getUserList();
			UserDTO parent = null, child = null;
			for (int i = 0; i < users.size(); i++)
			{
				UserDTO u = (UserDTO) users.get(i);
				assertTrue(!"002".equals(u.getUser_code()));
				if ("001".equals(u.getUser_code()))
					parent = u;
				if ("001001".equals(u.getUser_code()))
					child = u;
			}
			assertNotNull(child);
			assertEquals(parent, child.getParentDto());
			// toString is expected to join the code and the name with a single space.
			assertEquals("001001 会计二", child.toString());
		}
		finally
		{
			// This runs even when an assertion fails, so the three inserted users never remain in
			// the shared database.
			dao.executeBySql("delete from sys_usermanage where user_id in ('u1', 'u2', 'u3')");
		}
	}

	@Test
	public void aCodeTranslationSavedIsFoundForItsInnerCode() throws Exception
	{
		ICodetrans codes = (ICodetrans) beans.getBean("gl.codetrans.CodetransService");
		// One past the largest existing group id gives a group no existing row uses. The lookup
		// and the delete in finally then touch only this test's rows.
		int group = codes.getMaxGroupId() + 1;
		CodetransDTO bank = new CodetransDTO();
		bank.setCode_group_id(group);
		bank.setField_name("AS");
		bank.setInner_code("102");
		// One inner code maps to a list of outer codes, and both are expected back on the row that
		// is found.
		bank.setOutter_code(new ArrayList(Arrays.asList(new String[] { "X102", "Y102" })));
		codes.batchSaveCodetrans(new ArrayList(Arrays.asList(new Object[] { bank })), true);
		try
		{
			List found = codes.findCodetrans(group, "AS");
			CodetransDTO row = null;
			for (int i = 0; i < found.size(); i++)
				if ("102".equals(((CodetransDTO) found.get(i)).getInner_code()))
					row = (CodetransDTO) found.get(i);
			assertNotNull(row);
			assertEquals(2, row.getOutter_code().size());
			assertTrue(row.getOutter_code().contains("Y102"));
		}
		finally
		{
			// Deletes the whole group by id, in finally, so a failed assertion still removes it.
			codes.deleteCodetrans(group);
		}
	}
}
