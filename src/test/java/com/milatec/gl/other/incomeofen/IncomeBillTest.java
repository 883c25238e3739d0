/*
 * Takes one income bill through its whole life as the screens' service sees it: it is saved,
 * listed, confirmed, moved back to awaiting confirmation with a reason, and deleted. Each step
 * after the first works on the row returned by the previous listing, not on the map that was
 * entered. The listing window and the bill date both come from TODAY, so the saved bill always
 * falls inside the window. The last step checks with raw SQL that both the bill row and its detail
 * row are gone.
 */
package com.milatec.gl.other.incomeofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

/**
 * The income bills through the service behind the income screens (gl-local.xml's
 * gl.incomebill.incomeBillService) over a new H2 database: a bill entered with its detail line is
 * listed as newly entered, confirmed, un-confirmed back to awaiting confirmation, and deleted.
 */
public class IncomeBillTest
{
	private static BeanFactory beans;

	/**
	 * This is fixed once, when the class loads. The bill date and the year window in list() both
	 * come from it.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	/** The bills of this year (a confirmation is dated the day it is made). */
	private static List list(IIncomeBill service) throws Exception
	{
		IncomeBillSearchConditions condition = new IncomeBillSearchConditions();
		condition.setDateSel(true);
		// substring(0, 4) takes the year from the yyyy-MM-dd text, so the window covers the whole
		// year that holds the bill date.
		condition.setStartDate(TODAY.substring(0, 4) + "-01-01");
		condition.setEndDate(TODAY.substring(0, 4) + "-12-31");
		return service.findIncomeBills(condition);
	}

	@Test
	public void aBillIsEnteredListedConfirmedUndoneAndDeleted() throws Exception
	{
		IIncomeBill service = (IIncomeBill) beans.getBean("gl.incomebill.incomeBillService");
		XMLData bill = new XMLData();
		bill.put("voucher_no", "880001");
		bill.put("income_money", new BigDecimal("125.50"));
		bill.put("bill_date", TODAY);
		bill.put("bai_id", "9361");
		bill.put("en_id", "9301");
		bill.put("bs_id", "9313");
		bill.put("mk_id", "9331");
		bill.put("remark", "房租收入");
		bill.put("payout_account_no", "6200000000000099");
		bill.put("payout_account_name", "缴款单位");
		bill.put("payout_account_bank", "示范银行");
		List bills = new ArrayList();
		bills.add(bill);
		// One bill goes in as a one-element list.
		service.saveIncomeBills(bills);

		List found = list(service);
		// This count of one holds only while the new database has no other bill dated in this
		// year.
		assertEquals(1, found.size());
		XMLData row = (XMLData) found.get(0);
		assertEquals("新录入", row.get("status"));
		// The type code follows the status: 531 goes with the newly entered and awaiting states,
		// and 532 with the confirmed state.
		assertEquals("531", row.get("billtype_code"));
		// The BigDecimal 125.50 comes back as the text "125.5", so the trailing zero is dropped.
		assertEquals("125.5", row.get("income_money"));
		assertEquals("房租收入", row.get("remark"));
		assertEquals("缴款单位", row.get("payout_account_name"));
		assertEquals("9301", row.get("en_id"));
		// ib_id was never put into the entered map, so this checks the value the save filled in.
		assertEquals("9351", row.get("ib_id"));
		assertEquals("0", row.get("is_print"));

		List selected = new ArrayList();
		selected.add(row);
		service.confirmIncomeBills(selected);
		found = list(service);
		assertEquals(1, found.size());
		row = (XMLData) found.get(0);
		assertEquals("已确认", row.get("status"));
		assertEquals("532", row.get("billtype_code"));
		// Confirming stores the bill's own bill_id as its confirm_bill_id.
		assertEquals(row.get("bill_id"), row.get("confirm_bill_id"));
		assertEquals("125.5", row.get("income_money"));

		selected.clear();
		selected.add(row);
		// Undoing the confirmation needs a reason. The reason comes back in back_reason, and
		// confirm_bill_id is cleared.
		service.confirmCancelIncomeBills(selected, "金额有误");
		found = list(service);
		assertEquals(1, found.size());
		row = (XMLData) found.get(0);
		assertEquals("待确认", row.get("status"));
		assertEquals("531", row.get("billtype_code"));
		assertEquals("金额有误", row.get("back_reason"));
		assertEquals(null, row.get("confirm_bill_id"));

		// The row passed here comes from the last listing, so it carries both bill_id and
		// bill_detail_id.
		service.deleteIncomeBill(row);
		assertTrue(list(service).isEmpty());
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		// The listing is checked first, and then both tables directly, so a detail row left behind
		// would still be caught.
		assertTrue(dao.findBySql("select bill_id from gl_income_bill where bill_id = ?",
				new Object[] { row.get("bill_id") }).isEmpty());
		assertTrue(dao.findBySql("select bill_detail_id from gl_income_detail where bill_detail_id = ?",
				new Object[] { row.get("bill_detail_id") }).isEmpty());
	}
}
