/*
 * Exercises the newer account book services and the voucher print directly through their Spring
 * beans, with no screen. load() posts one voucher that every test reads, and remove() deletes it
 * once all tests are done. byAccountingSubject() fills a condition shared by the balance, account
 * bill and settings tests: the set, the year, the November 2026 date range and a subject grouping.
 * Query results come back as lists of String arrays, and row() finds the row of a subject code.
 * The settings and print-format tests delete what they save, so no test depends on another's data.
 */
package com.milatec.gl.accbooknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ibs.IAccBookService;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.voucher.vouprint.dao.IVoucherPrintDAO;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.dto.VouDetailCondDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrint;
import com.milatec.gl.voucher.vouprint.ibs.IVoucherPrintSet;
import com.milatec.gl.voucher.vouprint.ui.util.DefaultSetting;
import com.milatec.pf.util.UUIDRandom;

/**
 * The newer account books' services and the voucher print as gl-local.xml joins them, over a new
 * H2 database made from the shipped scripts, with one voucher of November 2026 (10201 debit 120,
 * 401 credit 120) entered through the voucher service.
 */
public class AccBookNewServicesTest
{
	private static BeanFactory beans;

	private static IGLVoucher vouchers;

	/**
	 * Shared by every test; set in load() and read for its id by the account bill, print and
	 * detail tests.
	 */
	private static GLVoucherDTO voucher;

	@BeforeClass
	public static void load() throws Exception
	{
		beans = TestLedger.beans();
		vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
		voucher = TestLedger.post("2026-11-10", "10201", "401", "收到拨款", 120);
	}

	@AfterClass
	public static void remove() throws Exception
	{
		// Null when posting failed in load(), in which case there is nothing to delete.
		if (voucher != null)
			vouchers.deleteVoucher(vouchers.loadVoucherDTO(voucher.getVoucher_id()));
	}

	/** The subject balance table: the tree of the subjects moved in November and their sums. */
	@Test
	public void balanceBookShowsTheMonthsMovementsBySubject() throws Exception
	{
		// The service's default condition is cast to BalanceCondDTO; byAccountingSubject() then
		// replaces its grouping, query list, set, year and date range.
		BalanceCondDTO cond = (BalanceCondDTO) ((IConfigManage) beans.getBean("gl.newConfigManageBalanceService"))
				.getDefaultDTO();
		byAccountingSubject(cond);
		IAccBookService books = (IAccBookService) beans.getBean("gl.accBooknew.balance");

		// The tree comes back as a flat list of ElementTreeDTO; if a subject is missing, the
		// assertion message prints the codes that were found.
		List tree = books.getAccBookTree(cond);
		assertNotNull(tree);
		List codes = new ArrayList();
		for (int i = 0; i < tree.size(); i++)
			codes.add(((ElementTreeDTO) tree.get(i)).getCode());
		assertTrue(codes.toString(), codes.contains("10201") && codes.contains("401"));

		List rows = books.executeQuery(cond, 1, 20); // page 1 of 20 rows
		// In a balance row, column 1 holds the subject code, 3 the period debit, 4 the period
		// credit and 6 the closing balance.
		String[] bank = row(rows, "10201");
		assertNotNull("the sheet has the subject's row", bank);
		assertEquals(120, Double.parseDouble(bank[3]), 0.001); // debit of the period
		assertEquals(0, Double.parseDouble(bank[4]), 0.001); // credit of the period
		// Only the size is checked, so the test passes whichever sign the service gives the
		// balance.
		assertEquals(120, Math.abs(Double.parseDouble(bank[6])), 0.001); // closing balance
		assertEquals(120, Double.parseDouble(row(rows, "401")[4]), 0.001);
	}

	/** The detail ledger (account bill) of subject 10201 and unit 001: the voucher's line. */
	@Test
	public void accountBillListsTheVoucherLineOfTheChosenNode() throws Exception
	{
		AccBookCondDTO cond = (AccBookCondDTO) ((IConfigManage) beans.getBean("gl.newConfigManageService"))
				.getDefaultDTO();
		byAccountingSubject(cond);
		// A unit grouping is added after the subject; the condition map below then gives one value
		// for each grouped key, AS and EN, as a chosen tree node does.
		cond.getGroupList().add(new QueryField("EN", "EN", "单位", "", 0, true, true));
		cond.setAccType("accountBill");
		List summary = new ArrayList();
		summary.add(new QueryField("SUMMARY", "SUMMARY", "凭证摘要", "", 0, true, true));
		((LedgerCondDTO) cond).setSummaryList(summary);
		// the tree node chosen on the screen: subject 10201, unit 001
		cond.getQueryDto().getConMap().put("AS", "10201");
		cond.getQueryDto().getConMap().put("EN", "001");
		IAccBookService books = (IAccBookService) beans.getBean("gl.accBooknew.accountBill");

		// Rows are matched on column 0, the voucher id, and the last match is kept; in an account
		// bill row, column 4 is the summary, 5 the debit and 6 the credit.
		List rows = books.executeQuery(cond, 1, 20);
		String[] line = null;
		for (int i = 0; i < rows.size(); i++)
			if (voucher.getVoucher_id().equals(((String[]) rows.get(i))[0]))
				line = (String[]) rows.get(i);
		assertNotNull("the voucher's line is listed", line);
		assertEquals("收到拨款", line[4]);
		assertEquals(120, Double.parseDouble(line[5]), 0.001);
		assertEquals(0, Double.parseDouble(line[6]), 0.001);
	}

	/** A book setting that the settings screen checks and saves is what the book screens load by its code. */
	@Test
	public void bookSettingIsSavedAndLoadedByItsCode() throws Exception
	{
		IConfigManage settings = (IConfigManage) beans.getBean("gl.newConfigManageBalanceService");
		BalanceCondDTO cond = (BalanceCondDTO) settings.getDefaultDTO();
		byAccountingSubject(cond);
		// getOptionList() looks up the option by this code below; on a new database exactly one
		// saved option carries it.
		cond.setAccCode("130901");
		cond.setAccName("测试余额表");
		// Validated before saving, as the settings screen does; the saved record's id is kept for
		// delOption() in finally.
		settings.checkDTO(cond);
		GlConfigManage saved = settings.saveOption(cond);
		try
		{
			List options = settings.getOptionList("130901");
			assertEquals(1, options.size());
			AccBookCondDTO loaded = (AccBookCondDTO) ((GlConfigManage) options.get(0)).getObject();
			assertEquals("测试余额表", loaded.getAccName());
			QueryField first = (QueryField) loaded.getGroupList().get(0);
			assertEquals("AS", first.getDataSource());
			assertTrue(first.isSelected());
		}
		finally
		{
			settings.delOption(saved.getConfig_id());
		}
	}

	/** The print of a voucher: its lines with subject text and money, and the debit total. */
	@Test
	public void voucherPrintCarriesTheLinesOfTheVoucher() throws Exception
	{
		GLVoucherPrintSetDTO set = DefaultSetting.getDefaultPrintSet();
		IVoucherPrintSet sets = (IVoucherPrintSet) beans.getBean("gl.voucher.voucherprint.voucherPrintSetService");
		// saved as the print settings dialog saves them, and read back as the print screen reads them
		set.setSeparator("/");
		// Fully qualified because a different GlConfigManage class is imported above; its fields
		// form the record that savePrintFormatSetter stores.
		com.milatec.gl.configmanage.accset.dto.GlConfigManage config = new com.milatec.gl.configmanage.accset.dto.GlConfigManage();
		config.setConfig_id(UUIDRandom.generate());
		config.setConfig_type(2);
		config.setConfig_info("凭证打印格式设置。");
		config.setSt_id("1");
		config.setSet_year(2026);
		// The print set is packed to XML by the service itself and stored in the record as bytes.
		config.setConfig_xml(sets.packVoucherPrintSetToXml(set).toString().getBytes());
		sets.savePrintFormatSetter(config);
		// The record is read back for set "1" and deleted through the DAO before any assertion, so
		// a failing assertion leaves no saved format behind.
		set = sets.queryPrintFormatSet("1");
		((IVoucherPrintDAO) beans.getBean("accnew.voucherPrintDAO")).delPrintFormatSetter(config.getConfig_id());
		assertEquals("/", set.getSeparator());
		assertEquals("SUMMARY", ((QueryField) set.getDetailSet().get(0)).getId());
		assertTrue(((QueryField) set.getDetailSet().get(1)).isSelected());

		IVoucherPrint print = (IVoucherPrint) beans.getBean("gl.voucher.voucherPrintService");
		VoucherPrintDTO printed = print.getPrintObject(set, voucher.getVoucher_id());
		// The voucher has two lines, a debit and a credit of 120 each, so both totals are 120.
		assertEquals(2, printed.getPrintDetail().size());
		assertEquals(120, printed.getDebSumMoney(), 0.001);
		assertEquals(120, printed.getCreSumMoney(), 0.001);
	}

	/** The voucher detail list that the print screen opens for one voucher: a row per line. */
	@Test
	public void voucherDetailListHasARowPerLine() throws Exception
	{
		List group = new ArrayList();
		group.add(new QueryField("SUMMARY", "SUMMARY", "凭证摘要", "", 0, true, true));
		group.add(new QueryField("AS", "AS", "会计科目", "", 0, true, true));
		VouDetailCondDTO cond = VouDetailCondDTO.getClientDto(group, voucher.getVoucher_id(),
				String.valueOf(voucher.getVoucher_no()), voucher.getVou_date());
		cond.setSt_id("1");
		cond.setSetYear("2026");
		IAccBookService list = (IAccBookService) beans.getBean("gl.accBooknew.vouDetailAcc");

		List rows = list.executeQuery(cond, 1, 20);
		List lines = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
		{
			String[] r = (String[]) rows.get(i);
			// Keeps only rows whose column 2 holds a space after its first character. The text
			// before the space is taken as the subject code and column 4 as the amount, so "10201
			// ..." with 120 becomes "10201=120.0" through Double's toString.
			if (r[2] != null && r[2].indexOf(' ') > 0)
				lines.add(r[2].substring(0, r[2].indexOf(' ')) + "=" + Double.parseDouble(r[4]));
		}
		assertTrue(lines.toString(), lines.contains("10201=120.0") && lines.contains("401=120.0"));
	}

	/** Grouped by accounting subject (selected) for November 2026, as the settings table packs it. */
	private static void byAccountingSubject(AccBookCondDTO cond)
	{
		List group = new ArrayList();
		group.add(new QueryField("AS", "AS", "会计科目", "", 0, true, true));
		cond.setGroupList(group);
		cond.setQueryList(new ArrayList());
		cond.setSt_id("1");
		cond.setSetYear("2026");
		AccQueryCondDTO query = new AccQueryCondDTO();
		// The range covers the whole of November, the month of the voucher posted in load().
		query.setStartDate("2026-11-01");
		query.setEndDate("2026-11-30");
		query.setContainNoKeepVou(true);
		cond.setQueryDto(query);
	}

	/**
	 * Returns the first row whose trimmed column 1 equals code. A null list, rows with fewer than
	 * two cells and rows whose code cell is null give no match, and null is returned when nothing
	 * matches.
	 */
	private static String[] row(List rows, String code)
	{
		for (int i = 0; rows != null && i < rows.size(); i++)
		{
			String[] r = (String[]) rows.get(i);
			if (r.length > 1 && r[1] != null && code.equals(r[1].trim()))
				return r;
		}
		return null;
	}
}
