/*
 * Exercises the voucher services the way their screens do: a balanced two-line voucher is saved
 * and read back, audited and kept and then undone, deleted and renumbered, and found by a query.
 * Every voucher saved through save() has its id recorded in the per-test list made. After each
 * test, removeMade undoes any keep and audit and deletes those vouchers, so every test starts with
 * period 101 empty. The number assertions rely on that, since the first voucher of the period gets
 * number 1. addLine builds each main line and its detail the way the entry panel does.
 */
package com.milatec.gl.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * The voucher jobs as their screens call the services (gl.voucher.GLVoucherService and
 * gl.voucher.GLVoucherManagerService) over a new H2 database made from the shipped scripts
 * (account set "1", 2026, January = period "101"). Each test removes the vouchers it makes.
 */
public class VoucherServiceTest
{
	private static BeanFactory beans;

	private static IGLVoucher vouchers;

	/**
	 * JUnit creates a new instance for each test, so this list starts empty every time and holds
	 * only that test's ids, in the order they were saved.
	 */
	private final List made = new ArrayList();

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
		vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
	}

	@After
	public void removeMade() throws Exception
	{
		// The vouchers are removed from the newest to the oldest.
		for (int i = made.size() - 1; i >= 0; i--)
		{
			GLVoucherDTO v = vouchers.loadVoucherDTO((String) made.get(i));
			// A voucher that is already gone loads as null or without an id, and it is skipped.
			if (v != null && v.getVoucher_id() != null)
			{
				// The status checked on the next line is still the one read at load time, so a
				// kept voucher (2) passes the >= 1 check as well and has both its keep and its
				// audit undone before the delete.
				if (v.getStatus() == 2)
					vouchers.cancelKeepVoucher(v);
				if (v.getStatus() >= 1)
					vouchers.cancelAuditVoucher(v);
				vouchers.deleteVoucher(v);
			}
		}
	}

	@Test
	public void enteredVoucherIsReadBackWithItsLines() throws Exception
	{
		GLVoucherDTO saved = save("2026-01-15", "收到拨款", 250.5);
		assertNotNull(saved.getVoucher_id());
		// Number 1 depends on period 101 holding no other voucher, which the cleanup after each
		// test keeps true.
		assertEquals(1, saved.getVoucher_no());

		GLVoucherDTO back = vouchers.loadVoucherDTO(saved.getVoucher_id());
		assertEquals("2026-01-15", back.getVou_date().substring(0, 10));
		assertEquals(2, back.getBills());
		// The period comes from the voucher's date, since save() never sets it.
		assertEquals("101", back.getPeriod_id());
		List mains = back.getVoucherMainDTOList();
		assertEquals(2, mains.size());
		double deb = 0, cre = 0;
		for (int i = 0; i < mains.size(); i++)
		{
			GLVoucherMainDTO main = (GLVoucherMainDTO) mains.get(i);
			List details = main.getVoucherDetailDTOList();
			assertEquals(1, details.size());
			GLVoucherDetailDTO detail = (GLVoucherDetailDTO) details.get(0);
			assertEquals("收到拨款", detail.getSummary());
			// "en" is the unit element that addLine puts on every detail.
			assertEquals("9301", ((GLVoucherFactorDTO) detail.getFactorMap().get("en")).getId());
			// 9203 is the id of subject 10201, the debit line, and 9207 the id of 401, the credit
			// line.
			if ("9203".equals(main.getAs_id()))
				deb += detail.getDeb_money();
			else if ("9207".equals(main.getAs_id()))
				cre += detail.getCre_money();
		}
		assertEquals(250.5, deb, 0.001);
		assertEquals(250.5, cre, 0.001);
		// the next voucher of the period takes the next number
		assertEquals(2, save("2026-01-20", "再次拨款", 10).getVoucher_no());
	}

	@Test
	public void auditedVoucherIsKeptAndBothAreUndone() throws Exception
	{
		String id = save("2026-01-16", "审核记账", 80).getVoucher_id();
		// a voucher is audited and kept by another user than its maker
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		// User 2 is inserted only when missing, because VoucherJobsTest inserts the same user and
		// neither test deletes it.
		if (dao.findBySql("select user_id from sys_usermanage where user_id = '2'").isEmpty())
			dao.executeBySql("insert into sys_usermanage (user_id, user_code, user_name, password, belong_org,"
					+ " org_type, rg_code, enabled, is_deleted) values (?, ?, ?, ?, ?, ?, ?, 1, 0)",
					new Object[] { "2", "checker", "审核员", "checker", "001", "1", "000000" });
		SessionUtil.getUserInfoContext().fill("1", "2026", "2", "checker", "1", "000000", "001");
		try
		{
			vouchers.auditVoucher(vouchers.loadVoucherDTO(id));
			GLVoucherDTO audited = vouchers.loadVoucherDTO(id);
			assertEquals(1, audited.getStatus());
			// The auditor is recorded as the session user's code.
			assertEquals("checker", audited.getAuditor_code());

			vouchers.keepVoucher(audited);
			GLVoucherDTO kept = vouchers.loadVoucherDTO(id);
			assertEquals(2, kept.getStatus());
			// The keeper is recorded as the session user's id.
			assertEquals("2", kept.getKeeper_id());

			vouchers.cancelKeepVoucher(kept);
			assertEquals(1, vouchers.loadVoucherDTO(id).getStatus());
			vouchers.cancelAuditVoucher(vouchers.loadVoucherDTO(id));
			assertEquals(0, vouchers.loadVoucherDTO(id).getStatus());
		}
		finally
		{
			// This switches back to user 1, so removeMade and the later tests run as the usual
			// user.
			SessionUtil.getUserInfoContext().fill("1", "2026", "1", "admin", "1", "000000", "001");
		}
	}

	@Test
	public void deletedVoucherIsGoneAndNumbersCloseUpWhenRenumbered() throws Exception
	{
		// These three vouchers take numbers 1, 2 and 3 in period 101.
		save("2026-01-05", "一", 1);
		GLVoucherDTO second = save("2026-01-06", "二", 2);
		GLVoucherDTO third = save("2026-01-07", "三", 3);
		vouchers.deleteVoucher(vouchers.loadVoucherDTO(second.getVoucher_id()));
		// The deleted voucher is dropped from made because it no longer exists.
		made.remove(second.getVoucher_id());
		GLVoucherDTO gone = vouchers.loadVoucherDTO(second.getVoucher_id());
		assertTrue(gone == null || gone.getVoucher_id() == null);

		List ds = new ArrayList();
		// ds holds the single value "1", the same ds_id that save() sets.
		ds.add("1");
		((IGLVoucherManage) beans.getBean("gl.voucher.GLVoucherManagerService")).adjustVoucherNo("101", 0, 0, 0, ds);
		// Renumbering period 101 closes the gap, so the third voucher moves from number 3 to
		// number 2.
		assertEquals(2, vouchers.loadVoucherDTO(third.getVoucher_id()).getVoucher_no());
	}

	@Test
	public void queryFindsTheVouchersOfTheConditions() throws Exception
	{
		save("2026-01-08", "查询甲", 5);
		String second = save("2026-01-09", "查询乙", 6).getVoucher_id();
		GLVoucherQueryDTO query = new GLVoucherQueryDTO();
		query.setPeriod_id("101");
		query.setVoucher_no_start(2);
		// A range from 2 to 2 selects only the second voucher of the period.
		query.setVoucher_no_end(2);
		List found = vouchers.loadVoucherDTOList(query);
		assertEquals(1, found.size());
		assertEquals(second, ((GLVoucherDTO) found.get(0)).getVoucher_id());
	}

	/** A balanced voucher of January: the bank account (10201) against appropriations (401). */
	private GLVoucherDTO save(String date, String summary, double money) throws Exception
	{
		GLVoucherDTO voucher = new GLVoucherDTO();
		voucher.setVou_date(date);
		voucher.setDs_id("1");
		// The voucher records two attached bills, which the read-back test checks.
		voucher.setBills(2);
		// Direction 0 debits 10201 and direction 1 credits 401 with the same money, so the voucher
		// balances.
		addLine(voucher, "10201", 0, summary, money);
		addLine(voucher, "401", 1, summary, money);
		GLVoucherDTO saved = vouchers.insertVoucher(voucher);
		// The id is recorded only after insertVoucher returns, so a failed insert leaves nothing
		// for removeMade to undo.
		made.add(saved.getVoucher_id());
		return saved;
	}

	/** One entry line as the entry panel packs it: its own main line, unit 001 as element. */
	private static void addLine(GLVoucherDTO voucher, String asCode, int dir, String summary, double money)
			throws Exception
	{
		IElementService elements = (IElementService) beans.getBean("gl.ElementServiceImp");
		// This looks up the subject's element by its code in account set "1". It supplies the
		// chr_id and the subject's factor map.
		ASElementDto as = (ASElementDto) elements.findEleValue("1", "AS", asCode);
		IBooksetService bookset = (IBooksetService) beans.getBean("gl.bookset.GLInnerBooksetService");
		// The factory is built from the main lines the voucher already holds, so the second call
		// numbers its line with the first one already counted.
		MainIdBaseFactory lines = MainLineUtil.getExistMainIdFactory(voucher.getVoucherMainDTOList(),
				bookset.getBooksetInfoDTO().getParaDTO().getVoucherFormat());

		GLVoucherDetailDTO detail = new GLVoucherDetailDTO();
		detail.setAs_id(as.getChr_id());
		detail.setSummary(summary);
		if (dir == 0)
			detail.setDeb_money(money);
		else
			detail.setCre_money(money);
		// the subject's elements, as the entry panel packs a line (UIAccountVoucherPanel.getDataCore),
		// with the unit entered in the line's element column
		detail.setFactorMap(as.getFator());
		// The unit is put under "en" in the subject's factor map, replacing any unit value the map
		// had.
		GLVoucherFactorDTO unit = new GLVoucherFactorDTO();
		unit.setEle_code("en");
		unit.setId("9301");
		unit.setCode("001");
		unit.setName("示范单位");
		detail.getFactorMap().put("en", unit);
		// Each main line holds a single detail, so its detail line is always 1.
		detail.setDetail_line(1);

		// The key uses ds_id and deb_summary for a debit and cs_id and cre_summary for a credit.
		// The summary gets the current count of main lines appended, 0 for the first line and 1
		// for the second, so the two keys differ even though the summary is the same.
		HashMap key = new HashMap();
		key.put(dir == 0 ? "ds_id" : "cs_id", as.getChr_id());
		key.put(dir == 0 ? "deb_summary" : "cre_summary", summary + voucher.getVoucherMainDTOList().size());
		GLVoucherMainDTO main = new GLVoucherMainDTO();
		main.setAs_id(as.getChr_id());
		main.setSummary(summary);
		// The second argument is 1 for a debit and 0 for a credit.
		main.setMain_line(lines.getMainLine(key, dir == 0 ? 1 : 0));
		main.getVoucherDetailDTOList().add(detail);
		voucher.getVoucherMainDTOList().add(main);
	}
}
