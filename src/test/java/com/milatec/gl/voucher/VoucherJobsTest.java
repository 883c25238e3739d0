/*
 * Four independent tests, each driving one service bean the way its screen does and undoing its
 * own rows in a finally block. The first offsets a kept voucher and switches the global session
 * user between user 2 and user 1. The second imports a text file through a code translation group.
 * The third carries last year's balances over from an added 2025 book set. The fourth turns a bill
 * from a table it creates itself into a voucher. beans and dao are loaded once for the class. The
 * TemporaryFolder rule gives each test a new folder, which is removed after it.
 */
package com.milatec.gl.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.bookset.remainmanage.ibs.ILastYearBalanceReportService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.voucher.dataimport.dto.ImportConfigDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportFieldDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportResultDTO;
import com.milatec.gl.voucher.dataimport.dto.ImportTXTConfigDTO;
import com.milatec.gl.voucher.dataimport.ibs.IDataImport;
import com.milatec.gl.voucher.dataimport.ui.importdatafactory.ImportDataFactory;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * Offsetting a kept voucher, vouchers from bills, importing bill data from a text file and the
 * last year's balance report, through the service beans of gl-local.xml the way their screens call them.
 */
public class VoucherJobsTest
{
	private static BeanFactory beans;

	/**
	 * This DAO runs the raw SQL that sets up rows and removes them in every test.
	 */
	private static GeneralDAO dao;

	/**
	 * This holds the import test's text file, and JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
		dao = (GeneralDAO) beans.getBean("generalDAO");
	}

	/** UIOffSetVoucher: a kept voucher gets a red-reversing voucher of today, and only once. */
	@Test
	public void keptVoucherIsOffsetOnce() throws Exception
	{
		// the offset is dated today: the shipped account set has the periods of 2026 alone
		Assume.assumeTrue(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date()).equals("2026"));
		IGLVoucher vouchers = TestLedger.vouchers();
		// Going by TestLedger.post's argument order, 10201 is debited and 401 is credited, each
		// for 66.
		String id = TestLedger.post("2026-01-18", "10201", "401", "冲销测试", 66).getVoucher_id();
		// User 2 is inserted only when missing. VoucherServiceTest runs the same insert, neither
		// test deletes the row, and this check keeps the key from being inserted twice in one
		// database.
		if (dao.findBySql("select user_id from sys_usermanage where user_id = '2'").isEmpty())
			dao.executeBySql("insert into sys_usermanage (user_id, user_code, user_name, password, belong_org,"
					+ " org_type, rg_code, enabled, is_deleted) values (?, ?, ?, ?, ?, ?, ?, 1, 0)",
					new Object[] { "2", "checker", "审核员", "checker", "001", "1", "000000" });
		// This stays null until the offset exists, so the cleanup deletes an offset only when one
		// was made.
		String offsetId = null;
		// From here the session acts as user 2, "checker", which VoucherServiceTest shows is the
		// user recorded as auditor and keeper. The offset itself runs as user 1 again.
		SessionUtil.getUserInfoContext().fill("1", "2026", "2", "checker", "1", "000000", "001");
		try
		{
			// The voucher must be audited (status 1) before it can be kept (status 2).
			vouchers.auditVoucher(vouchers.loadVoucherDTO(id));
			vouchers.keepVoucher(vouchers.loadVoucherDTO(id));
			SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");

			GLVoucherDTO made = vouchers.offSetVoucher(vouchers.loadVoucherDTO(id));
			offsetId = made.getVoucher_id();
			// The original voucher now points at its offset through cov_head_id.
			assertEquals(offsetId, vouchers.loadVoucherDTO(id).getCov_head_id());
			GLVoucherDTO offset = vouchers.loadVoucherDTO(offsetId);
			// The offset is saved as entered (status 0) and is marked as covering with is_covered
			// = 1.
			assertEquals(0, offset.getStatus());
			assertEquals(1, offset.getIs_covered());
			// stamped with the day it was made: read back, not fixed
			assertEquals(made.getVou_date().substring(0, 10), offset.getVou_date().substring(0, 10));
			assertNotNull(offset.getPeriod_id());
			// Only the first detail of each main line is added up. The original 66 debit and 66
			// credit therefore give -66 on each side: the same sides, with the amounts negated.
			double deb = 0, cre = 0;
			for (int i = 0; i < offset.getVoucherMainDTOList().size(); i++)
			{
				GLVoucherMainDTO main = (GLVoucherMainDTO) offset.getVoucherMainDTOList().get(i);
				assertTrue(main.getSummary(), main.getSummary().startsWith("冲销"));
				GLVoucherDetailDTO detail = (GLVoucherDetailDTO) main.getVoucherDetailDTOList().get(0);
				deb += detail.getDeb_money();
				cre += detail.getCre_money();
			}
			assertEquals(-66, deb, 0.001);
			assertEquals(-66, cre, 0.001);
			// A second offset of the same voucher has to throw. Any exception passes.
			try
			{
				vouchers.offSetVoucher(vouchers.loadVoucherDTO(id));
				fail("offset twice");
			}
			catch (Exception expected)
			{
			}
		}
		finally
		{
			// The offset is deleted as user 1. Then user 2 undoes the keep and the audit, and user
			// 1 deletes the original.
			SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");
			if (offsetId != null)
				vouchers.deleteVoucher(vouchers.loadVoucherDTO(offsetId));
			SessionUtil.getUserInfoContext().fill("1", "2026", "2", "checker", "1", "000000", "001");
			GLVoucherDTO v = vouchers.loadVoucherDTO(id);
			// The voucher is reloaded before each check, because the test may have stopped before
			// the keep or before the audit. Only the steps actually reached are undone.
			if (v.getStatus() == 2)
				vouchers.cancelKeepVoucher(v);
			if (vouchers.loadVoucherDTO(id).getStatus() == 1)
				vouchers.cancelAuditVoucher(vouchers.loadVoucherDTO(id));
			// This leaves the session on user 1 for the tests that follow.
			SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");
			vouchers.deleteVoucher(vouchers.loadVoucherDTO(id));
		}
	}

	/** UIImportData: a text file read by its configuration, codes translated, rows saved once (bill ids are numbers). */
	@Test
	public void textFileIsImportedIntoItsTable() throws Exception
	{
		// The file name's eight digits come back as yyyy-MM-dd in the bill_date of both rows.
		File file = folder.newFile("20260305.txt");
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		// The file has two tab-separated lines of id, code, money and unit code. "1,234.5" has a
		// thousands separator and is read as 1234.5. X1 is the outer code that group 77
		// translates.
		out.write("990001\tB001\t1,234.5\tX1\n990002\tB002\t20\t10101\n");
		out.close();
		// The anonymous class below can only capture a final local variable.
		final File chosen = file;
		ImportTXTConfigDTO config = new ImportTXTConfigDTO()
		{
			// Overriding this method puts the temporary file into the config when the import asks
			// for it, so no chooser is shown.
			public boolean getImportMessage()
			{
				setFile(chosen); // the file the user picks in the chooser
				return true;
			}
		};
		config.setDetailStartIndex(1);
		config.setInfName("收入日报");
		// Group 77 matches the code_group_id of the translation row inserted below.
		config.setCodeTransID(77);
		config.setTargetDBTable("gl_income_interface");
		List fields = new ArrayList();
		// The positions are file columns counted from 1. Position -2 is not a column; it is what
		// fills bill_date from the file name, as the assertion below shows.
		fields.add(field(1, "id", "1"));
		fields.add(field(2, "code", "1"));
		fields.add(field(3, "bill_money", "4"));
		((ImportFieldDTO) fields.get(2)).setDataFormat("0.00");
		fields.add(field(4, "in_bs", "2"));
		fields.add(field(-2, "bill_date", "1"));
		config.setImportFieldDTOList(fields);
		// This maps the outer code X1 to the inner code 101 for field IN_BS. The finally block
		// removes it.
		dao.executeBySql("insert into gl_codetrans_detail (code_group_id, field_name, inner_code, outter_code)"
				+ " values (?, ?, ?, ?)", new Object[] { "77", "IN_BS", "101", "X1" });
		IDataImport imports = (IDataImport) beans.getBean("gl.DataImport.DataImportService");
		try
		{
			// The file is parsed here, before the service is called, and the parsed rows are what
			// gets saved.
			List rows = ImportDataFactory.getImportData(config).importData(config);
			// Only these four settings are copied, into a plain ImportConfigDTO, and that object
			// is what the save receives.
			ImportConfigDTO sent = new ImportConfigDTO();
			sent.setCodeTransID(config.getCodeTransID());
			sent.setImportFieldDTOList(config.getImportFieldDTOList());
			sent.setInfName(config.getInfName());
			sent.setTargetDBTable(config.getTargetDBTable());
			ImportResultDTO result = imports.saveImportData(rows, sent);
			// The result text has to begin with the count of two rows.
			assertTrue(result.getResultInfo(), result.getResultInfo().startsWith("有2条"));

			// The single-character wildcard in '99000_' matches the ids 990001 and 990002 and
			// nothing else.
			List saved = dao.findBySql("select id, code, bill_money, in_bs_id, in_bs_code, bill_date, st_id"
					+ " from gl_income_interface where id like '99000_' order by id");
			assertEquals(2, saved.size());
			HashMap first = (HashMap) saved.get(0);
			assertEquals("B001", first.get("code"));
			assertEquals(1234.5, Double.parseDouble(String.valueOf(first.get("bill_money"))), 0.001);
			// Translating X1 filled in_bs_id, a column the file never named.
			assertEquals("9321", first.get("in_bs_id"));
			assertEquals("2026-03-05", first.get("bill_date"));
			// st_id is not in the file, so the save filled it in.
			assertEquals("1", first.get("st_id"));
			assertEquals("9322", ((HashMap) saved.get(1)).get("in_bs_id"));
			// Saving the same ids a second time has to fail. Any exception passes.
			try
			{
				imports.saveImportData(ImportDataFactory.getImportData(config).importData(config), sent);
				fail("imported twice");
			}
			catch (Exception expected)
			{
			}
		}
		finally
		{
			dao.executeBySql("delete from gl_income_interface where id like '99000_'");
			dao.executeBySql("delete from gl_codetrans_detail where code_group_id = '77'");
		}
	}

	/** UILastYearBalanceReport: last year's balances of the same book set are read and saved as this year's. */
	@Test
	public void lastYearBalancesAreReadAndCarriedOver() throws Exception
	{
		ILastYearBalanceReportService report = (ILastYearBalanceReportService) beans
				.getBean("gl.autobill.LastYearBalanceReportService");
		// The 2025 book set inserted below reuses this chr_code, which is what links it to book
		// set 1.
		String code = (String) ((HashMap) dao.findBySql("select chr_code from ele_book_set where chr_id = '1'")
				.get(0)).get("chr_code");
		// These are the ids of the balance rows that existed before the test, so the cleanup
		// deletes only rows the carry-over added.
		List before = dao.findBySql("select remain_id from gl_remain where st_id = '1' and set_year = 2026");
		dao.executeBySql("insert into ele_book_set (chr_id, chr_code, chr_name, set_year, coa_id)"
				+ " values (?, ?, ?, 2025, '1')", new Object[] { "TVOU25", code, "上年账套" });
		// There is a single 2025 balance of 432.1 on as_code 10201 for unit 001, under the new
		// 2025 set.
		dao.executeBySql("insert into gl_remain (remain_id, st_id, set_year, line_id, as_id, as_code, balance,"
				+ " foreign_balance, unit_balance, en_id, en_code, en_name) values"
				+ " ('TVOU-R', 'TVOU25', 2025, '0', '9203', '10201', 432.1, 0, 0, '9301', '001', '示范单位')");
		try
		{
			List ass = report.getAssList();
			List accounts = report.getLastYearBalanceList(ass);
			// This count of one holds only while the inserted row is the only 2025 balance the
			// report finds.
			assertEquals(1, accounts.size());
			XMLData row = (XMLData) accounts.get(0);
			assertEquals("10201", row.get("as_code"));
			assertEquals("001", row.get("en_code"));
			assertEquals(432.1, Double.parseDouble(String.valueOf(row.get("balance"))), 0.001);

			// the screen sends the rows with the balance to carry over
			row.put("restMoney", String.valueOf(row.get("balance")));
			XMLData save = new XMLData();
			save.put("assList", ass);
			save.put("accountList", accounts);
			save.put("stCode", code);
			save.put("regCode", "000000");
			// Saving and the following checkRemain call must both report true.
			assertTrue(report.saveRemainList(save));
			assertTrue(report.checkRemain());
			// The carried row is found by set, year, code and the exact balance, and it keeps last
			// year's unit id.
			List carried = dao.findBySql("select as_id, en_id, balance from gl_remain where st_id = '1'"
					+ " and set_year = 2026 and as_code = '10201' and balance = 432.1");
			assertEquals(1, carried.size());
			assertEquals("9301", ((HashMap) carried.get(0)).get("en_id"));
		}
		finally
		{
			// The '-' seed keeps the NOT IN list from being empty. For example, with one earlier
			// row R1 the list is ('-','R1').
			StringBuffer kept = new StringBuffer("'-'");
			for (int i = 0; i < before.size(); i++)
				kept.append(",'").append(((HashMap) before.get(i)).get("remain_id")).append("'");
			dao.executeBySql("delete from gl_remain where st_id = '1' and set_year = 2026 and remain_id not in ("
					+ kept + ")");
			dao.executeBySql("delete from gl_remain where remain_id = 'TVOU-R'");
			dao.executeBySql("delete from ele_book_set where chr_id = 'TVOU25'");
		}
	}

	/** UIGLAutoVoucher: an unbooked bill is listed, made into a voucher of its lines, and listed no more. */
	@Test
	public void billIsMadeIntoAVoucher() throws Exception
	{
		// The test creates this table as the detail view of bill type 901; the insert into
		// gl_bill_type below names it.
		dao.executeBySql("create table tvou_bill (billtype_id varchar2(38), bill_id varchar2(38), bill_code varchar2(42),"
				+ " bill_date varchar2(30), bill_money number(18,2), bill_create_user varchar2(42),"
				+ " bill_detail_id varchar2(38), bill_detail_code varchar2(42), bill_detail_date varchar2(30),"
				+ " cs_id varchar2(38), ds_id varchar2(38), remark varchar2(200), cre_summary varchar2(200),"
				+ " deb_summary varchar2(200), bill_detail_money number(18,2), summary varchar2(200),"
				+ " en_id varchar2(38), en_code varchar2(42), bs_id varchar2(38), bs_code varchar2(42))");
		// One bill of 88: ds_id 9203 is the debit subject and cs_id 9207 the credit subject, as
		// the sums below check.
		dao.executeBySql("insert into tvou_bill values ('901', 'B1', 'B1', '2026-01-21', 88, '1', 'B1-1', 'B1-1',"
				+ " '2026-01-21', '9207', '9203', null, '收款', '收款', 88, '收款', '9301', '001', null, null)");
		dao.executeBySql("insert into gl_bill_type (bill_type_code, bill_type_id, bill_type_name, detail_view_name,"
				+ " show_type) values ('901', '901', '测试单据', 'tvou_bill', '1')");
		// This makes type 901 visible to account set 1 in 2026.
		dao.executeBySql("insert into gl_billtype_set_relation (bill_type_id, set_year, st_id) values ('901', 2026, '1')");
		IGLAutoVoucher auto = (IGLAutoVoucher) beans.getBean("gl.voucherAuto.GLAutoVoucherService");
		GLAutoVoucherQueryDTO query = new GLAutoVoucherQueryDTO();
		query.setBillTypeId(901);
		query.setBillTypeStatus("0"); // not yet made into vouchers
		query.setClientIp("tvou");
		query.setQueryList(new ArrayList());
		query.setMoneyStart("");
		query.setMoneyEnd("");
		// One page of up to 100 rows is more than enough for the single bill.
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(1);
		page.setRows(100);
		String id = null;
		try
		{
			List bills = auto.loadMasterList(query, page);
			assertEquals(1, bills.size());
			// The listed bills are turned into vouchers and then saved, and the first saved
			// voucher is the one checked.
			List made = auto.saveAutoVoucherDTO(901, auto.generateVoucherDTO(bills, "tvou", 901));
			id = ((GLVoucherDTO) made.get(0)).getVoucher_id();
			GLVoucherDTO voucher = TestLedger.vouchers().loadVoucherDTO(id);
			// The voucher takes the bill's date.
			assertEquals("2026-01-21", voucher.getVou_date().substring(0, 10));
			double deb = 0, cre = 0;
			for (int i = 0; i < voucher.getVoucherMainDTOList().size(); i++)
			{
				GLVoucherMainDTO main = (GLVoucherMainDTO) voucher.getVoucherMainDTOList().get(i);
				GLVoucherDetailDTO detail = (GLVoucherDetailDTO) main.getVoucherDetailDTOList().get(0);
				if ("9203".equals(main.getAs_id()))
					deb += detail.getDeb_money();
				else if ("9207".equals(main.getAs_id()))
					cre += detail.getCre_money();
			}
			assertEquals(88, deb, 0.001);
			assertEquals(88, cre, 0.001);
			// Once the bill has its voucher, the listing of not-yet-made bills is empty.
			assertEquals(0, auto.loadMasterList(query, page).size());
		}
		finally
		{
			// The voucher is cancelled only if one was made. Then the test's rows go, and the
			// table is dropped last.
			if (id != null)
				auto.cancelVoucher(901, id);
			dao.executeBySql("delete from gl_vou_bill_relation where bill_type_id = '901'");
			dao.executeBySql("delete from gl_billtype_set_relation where bill_type_id = '901'");
			dao.executeBySql("delete from gl_bill_type where bill_type_id = '901'");
			dao.executeBySql("drop table tvou_bill");
		}
	}

	/**
	 * This builds one import field from its file position, column name and type code, and every
	 * field is marked as displayed.
	 */
	private static ImportFieldDTO field(int position, String dbName, String type)
	{
		ImportFieldDTO field = new ImportFieldDTO();
		field.setPosition(position);
		field.setField_DBName(dbName);
		field.setFieldType(type);
		field.setIsDisplay(1);
		return field;
	}
}
