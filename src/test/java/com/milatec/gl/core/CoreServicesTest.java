/*
 * Tests core ledger services, each looked up by bean name from the shared test factory. They cover
 * element values and chart-of-accounts lookups, adding and deleting an enterprise element, and
 * payee accounts. They also cover the operator who manages the shipped account set, periods, the
 * voucher type order, numbered summaries and the name check on a new account set. Some results are
 * read back through the service and others straight from the tables through GeneralDAO. The
 * private helpers at the end insert period rows and build the sort and summary records the tests
 * pass in.
 */
package com.milatec.gl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.core.base.exception.CoaException;
import com.milatec.gl.core.server.bookset.bs.BooksetBO;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.exception.VoucherSummaryException;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

/**
 * The core's services as the program joins them (gl-local.xml) over a new H2 database made from
 * the shipped scripts (account set "1" of 2026): the chart of accounts and element values,
 * periods, the voucher type order, summaries and account sets. Each test removes what it adds or
 * works in an account set of its own.
 */
public class CoreServicesTest
{
	/**
	 * Set once before any test; each test looks up its services from it by name.
	 */
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	@Test
	public void subjectsOfTheChartAreLoadedAsATreeWithTheirCoa() throws Exception
	{
		IElementService elements = (IElementService) beans.getBean("gl.ElementServiceImp");
		// Loads every subject (element AS) of account set "1"; the loop below checks that each
		// entry equals what findEleValue returns for its chr_id.
		List subjects = elements.findEleSet("1", "AS");
		assertNotNull(subjects);
		// findEleValue is called here with a code and in the loop below with a chr_id, so the test
		// expects it to find a value by either.
		ASElementDto bank = (ASElementDto) elements.findEleValue("1", "AS", "102");
		assertEquals("银行存款", bank.getChr_name());
		assertEquals("9202", bank.getChr_id());
		ASElementDto child = (ASElementDto) elements.findEleValue("1", "AS", "10201");
		assertEquals(2, child.getLevel_num());
		// The child 10201 has level 2, and its parent equals the value loaded for 102, so the set
		// is linked as a tree by code.
		assertEquals(bank, child.getParent());
		assertTrue(subjects.contains(child));
		for (int i = 0; i < subjects.size(); i++)
			assertEquals(subjects.get(i),
					elements.findEleValue("1", "AS", ((ASElementDto) subjects.get(i)).getChr_id()));
		assertEquals("应缴预算款", elements.findEleValue("1", "AS", "201").getChr_name());

		ICoaOperService coas = (ICoaOperService) beans.getBean("gl.CoaOperServiceImpService");
		// The COA is found through the coa_id held on the subject; its code "002" and size 1 come
		// from the shipped data.
		CoaDto coa = coas.getCoabyID(bank.getCoa_id());
		assertEquals("002", coa.getCoaCode());
		assertEquals(1, coa.size());
		try
		{
			// An empty id must raise a CoaException carrying the message checked in the catch;
			// reaching fail means nothing was thrown.
			coas.refreshCoaCache("");
			fail("a COA without an id was looked up");
		}
		catch (CoaException e)
		{
			assertEquals("COA的id为空!", e.getMessage());
		}
	}

	@Test
	public void anElementValueAddedIsStoredAndFoundByItsCode() throws Exception
	{
		IElementService elements = (IElementService) beans.getBean("gl.ElementServiceImp");
		ENElementDto unit = new ENElementDto();
		unit.setEle_code("EN");
		unit.setChr_code("999");
		unit.setChr_name("第二单位");
		unit.setLevel_num(1);
		unit.setIs_leaf(1);
		unit.setSet_year("2026");
		// The stored row's chr_id is compared with unit.getChr_id(), so addElement is expected to
		// set chr_id on the dto passed in.
		elements.addElement("1", unit);
		assertEquals("第二单位", elements.findEleValue("1", "EN", "999").getChr_name());
		GeneralDAO dao = dao();
		List rows = dao.findBySql("select chr_id, chr_name from ele_enterprise where chr_code = ?",
				new Object[] { "999" });
		assertEquals(1, rows.size());
		assertEquals(unit.getChr_id(), ((XMLData) rows.get(0)).get("chr_id"));
		// After deleteElement the service no longer finds code 999. The SQL delete that follows
		// removes any ele_enterprise row with that code, whatever deleteElement left.
		elements.deleteElement("1", unit);
		assertEquals(null, elements.findEleValue("1", "EN", "999"));
		dao.executeBySql("delete from ele_enterprise where chr_code = ?", new Object[] { "999" });
	}

	@Test
	public void aPayeeAccountAddedIsListedForTheYearAndItsPayeeEdited() throws Exception
	{
		IPayeeAccountService accounts = (IPayeeAccountService) beans.getBean("gl.payeeAccountService");
		PayeeAccountDTO account = new PayeeAccountDTO();
		account.setChr_name("测试收款人");
		account.setAccount_no("6200000000000099");
		account.setAccount_type(IPayeeAccountService.SK_ACCOUNT);
		// insertValue takes the code 099 as a second argument and must return true. The final
		// delete relies on chr_id having been set on the dto.
		assertTrue(accounts.insertValue(account, "099"));
		PayeeAccountDTO query = new PayeeAccountDTO();
		query.setAccount_no("6200000000000099");
		List rows = accounts.getPayeeAccountData(query);
		assertEquals(1, rows.size());
		// A new account is expected to be stored as a leaf, with is_leaf read back as the string
		// "1".
		assertEquals("1", ((XMLData) rows.get(0)).get("is_leaf"));
		account.setPayee_name("新收款人");
		// The same dto, now carrying a payee name, is updated under the same code and read back
		// through the account-number query.
		assertTrue(accounts.updateValue(account, "099"));
		assertEquals("新收款人", ((XMLData) accounts.getPayeeAccountData(query).get(0)).get("payee_name"));
		dao().executeBySql("delete from ele_payee_account where chr_id = ?", new Object[] { account.getChr_id() });
	}

	@Test
	public void theManagerOfAnAccountSetIsAnOperator() throws Exception
	{
		// Of the listed account sets, the one with chr_id "1" is picked; its op_name is expected
		// to be the operator shown in the assertion.
		List sets = ((BooksetBO) beans.getBean("bookset.booksetBO")).loadBooksetList("10");
		XMLData shipped = null;
		for (int i = 0; i < sets.size(); i++)
			if ("1".equals(((XMLData) sets.get(i)).get("chr_id")))
				shipped = (XMLData) sets.get(i);
		assertEquals("系统管理员", shipped.get("op_name"));
		IElementService elements = (IElementService) beans.getBean("gl.ElementServiceImp");
		// The operator element OPUSER is looked up with an empty account set and the code admin,
		// and its chr_id "1" is expected to match that manager.
		assertEquals("1", elements.findEleValue("", "OPUSER", "admin").getChr_id());
	}

	@Test
	public void periodsOfAnAccountSetAndTheirUpdate() throws Exception
	{
		IPeriod periods = (IPeriod) beans.getBean("gl.bookset.GLPeriodService");
		// A random account set id keeps these two periods apart from the shipped set's periods.
		String stId = UUIDRandom.generate();
		period(stId, "p1", 1, "2026-01-01", "2026-01-31");
		period(stId, "p2", 2, "2026-02-01", "2026-02-28");
		// The period whose dates enclose 2026-02-15 is p2, which runs from February 1 to 28.
		XMLData february = periods.getCurrentPeriod(stId, "2026-02-15");
		assertEquals("p2", february.get("period_id"));

		february.put("period_name", "二月");
		// Setting start_voucher_no to 5 is expected to make updatePeriod store max_voucher_no as
		// 4, one below the first number, as read back from getPeriodByID.
		february.put("start_voucher_no", "5");
		assertTrue(periods.updatePeriod(february));
		XMLData saved = (XMLData) periods.getPeriodByID("p2").get(0);
		assertEquals("二月", saved.get("period_name"));
		assertEquals("4", saved.get("max_voucher_no"));
		// The update neither adds nor drops a period: both still belong to the account set.
		assertEquals(2, periods.getPeriod(stId).size());
	}

	@Test
	public void theVoucherTypeOrderOfAnAccountSetIsReplacedAsAWhole() throws Exception
	{
		IBookSetting settings = (IBookSetting) beans.getBean("gl.bookset.BookSettingService");
		String stId = UUIDRandom.generate();
		List order = new ArrayList();
		order.add(sort(stId, "1", "01", "收款凭证"));
		order.add(sort(stId, "2", "02", "付款凭证"));
		// setVoucherSort writes the list for the account set, and a second call replaces the whole
		// order rather than adding to it.
		assertTrue(settings.setVoucherSort(order, stId));
		assertEquals(2, settings.getVoucherSort(stId).size());

		// Dropping the first entry and saving again leaves only 02 in the stored order.
		order.remove(0);
		assertTrue(settings.setVoucherSort(order, stId));
		List saved = settings.getVoucherSort(stId);
		assertEquals(1, saved.size());
		assertEquals("付款凭证", ((XMLData) saved.get(0)).get("ds_name"));
	}

	@Test
	public void summariesAreSavedByTypeAndTheirNumberIsUnique() throws Exception
	{
		ISummaryService summaries = (ISummaryService) beans.getBean("gl.core.summaryServiceImpl");
		// The shipped summaries of type 9 are counted first, so the later counts hold whatever the
		// scripts load.
		int shipped = summaries.loadSummaryByType("9").size();
		summaries.saveVoucherSummary(summary("s1", "01", "提现"));
		summaries.saveVoucherSummary(summary("s2", "02", "报销差旅费"));
		List list = summaries.loadSummaryByType("9");
		assertEquals(shipped + 2, list.size());
		// The test expects the summary numbered 01 to come first in the list.
		assertEquals("提现", ((SummaryDTO) list.get(0)).getS_content());
		try
		{
			// Number 02 is already used by s2, so this save must raise a VoucherSummaryException
			// whose message contains the number. The count after it shows nothing was stored.
			summaries.saveVoucherSummary(summary("s3", "02", "购买办公用品"));
			fail("a second summary numbered 02 was saved");
		}
		catch (VoucherSummaryException e)
		{
			assertTrue(e.getMessage(), e.getMessage().indexOf("02") >= 0);
		}
		assertEquals(shipped + 2, summaries.loadSummaryByType("9").size());
		// Each summary is reloaded by id before it is deleted, and the count drops back to the
		// shipped one.
		summaries.deleteVoucherSummary(summaries.getSummaryById("s1"));
		summaries.deleteVoucherSummary(summaries.getSummaryById("s2"));
		assertEquals(shipped, summaries.loadSummaryByType("9").size());
	}

	@Test
	public void anAccountSetNeedsAName() throws Exception
	{
		BooksetBO booksets = (BooksetBO) beans.getBean("bookset.booksetBO");
		BooksetInfoDTO set = new BooksetInfoDTO();
		set.setChrCode("099");
		set.setChrName("");
		try
		{
			// An empty name must be refused with the message checked in the catch. After a name is
			// set, the same dto is saved, and the row with code 099 holds that name.
			booksets.saveBookset(set);
			fail("an account set without a name was saved");
		}
		catch (Exception e)
		{
			assertEquals("账套名称不能为空值！", e.getMessage());
		}
		set.setChrName("第二账套");
		assertTrue(booksets.saveBookset(set));
		List rows = dao().findBySql("select chr_name from ele_book_set where chr_code = ?",
				new Object[] { "099" });
		assertEquals(1, rows.size());
		assertEquals("第二账套", ((XMLData) rows.get(0)).get("chr_name"));
		dao().executeBySql("delete from ele_book_set where chr_code = ?", new Object[] { "099" });
	}

	/**
	 * Returns the shared GeneralDAO for raw SQL, asking the bean factory on every call.
	 */
	private static GeneralDAO dao()
	{
		return (GeneralDAO) beans.getBean("generalDAO");
	}

	/**
	 * Inserts one period of 2026 for the given account set. Its name is the code followed by 月份,
	 * start_voucher_no is 1, and max_voucher_no, period_type and status are all 0. The dates are
	 * passed as strings.
	 */
	private static void period(String stId, String id, int code, String start, String end)
	{
		dao().executeBySql("insert into gl_period (period_id, st_id, set_year, period_code, period_name,"
				+ " start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)"
				+ " values (?, ?, 2026, ?, ?, ?, ?, 1, 0, 0, 0)",
				new Object[] { id, stId, new Integer(code), code + "月份", start, end });
	}

	/**
	 * Builds one entry of a voucher type order as XMLData, using the column names that
	 * setVoucherSort takes and getVoucherSort returns.
	 */
	private static XMLData sort(String stId, String id, String code, String name)
	{
		XMLData sort = new XMLData();
		sort.put("st_id", stId);
		sort.put("ds_id", id);
		sort.put("ds_code", code);
		sort.put("ds_name", name);
		return sort;
	}

	/**
	 * Builds a summary of type 9 for account set "1" and year 2026, the same type that
	 * loadSummaryByType("9") lists.
	 */
	private static SummaryDTO summary(String id, String no, String content)
	{
		SummaryDTO dto = new SummaryDTO();
		dto.setS_id(id);
		dto.setS_no(no);
		dto.setS_content(content);
		dto.setSt_id("1");
		dto.setSet_year(new Integer(2026));
		dto.setType(new Integer(9));
		return dto;
	}
}
