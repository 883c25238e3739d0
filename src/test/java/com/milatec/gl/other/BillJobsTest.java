/*
 * Each test builds its input with the private helpers and calls a service by bean name. It checks
 * the result through the service's own list or by reading the tables with GeneralDAO. The
 * non-budget and income-funds tests share bill, config and listed. bill fills a bill with fixed
 * accounts, config names the action being performed, and listed queries one bill type over all of
 * 2026. The percentage test posts two vouchers through TestLedger, reads the unit's row and makes
 * a voucher from it. The move test seeds old pay rows with their links, runs the move, and checks
 * the new bill and the repointed links. Rows and vouchers a test makes are removed by the
 * service's delete or in finally blocks.
 */
package com.milatec.gl.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;
import com.milatec.gl.configmanage.tcpercent.ibs.ITcPercent;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.other.datamove.dto.DataMoveDTO;
import com.milatec.gl.other.datamove.ibs.IDataMove;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherDTO;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherDetailAccDTO;
import com.milatec.gl.other.tcvoucher.dto.TCVoucherQueryCondDTO;
import com.milatec.gl.other.tcvoucher.dto.VoucherBaseInfoDTO;
import com.milatec.gl.other.tcvoucher.ibs.ITCVoucherServices;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

/**
 * The other bill jobs through the services their screens call (gl-local.xml's gl.noBudgetPayService,
 * gl.incomeFundsService, gl.TcPercentService with gl.tcVoucherService, pay.nobudget.MoveDataBusiness)
 * over a new H2 database: a non-budget bill entered, listed, audited, sent and its send cancelled; income
 * funds bills entered and listed; a unit's percentage set and its percentage voucher made; an old pay
 * bill moved with its voucher and workflow links.
 */
public class BillJobsTest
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

	private static NoBudgetPayDTO bill(String type, String money)
	{
		NoBudgetPayDTO bill = new NoBudgetPayDTO();
		bill.setBill_type(type);
		bill.setBill_date("2026-03-15");
		bill.setPay_account_name("示范财政");
		bill.setPay_account_no("6200000000000001");
		bill.setPay_account_bank("示范银行");
		bill.setReceipt_account_id("9361");
		bill.setReceipt_account_name("示范单位");
		bill.setReceipt_account_no("6200000000000002");
		bill.setReceipt_account_bank("示范银行");
		bill.setBill_money(new BigDecimal(money));
		bill.setSummary("拨款");
		return bill;
	}

	/** The screen's settings: its module, role and user, the operation of the action pressed. */
	private static ParamConfigDTO config(String enName, String cnName)
	{
		ParamConfigDTO config = new ParamConfigDTO();
		config.setModule_id("1");
		config.setRole_id("1");
		config.setUser_id("1");
		config.setOperEnName(enName);
		config.setOperCnName(cnName);
		return config;
	}

	private static List listed(INoBudgetPay service, String type) throws Exception
	{
		NoBudgetPayCondDTO cond = new NoBudgetPayCondDTO();
		cond.setBill_type(type);
		// Status 000 with query type 0 is the filter under which the tests find bills just
		// entered. Page 1 with 50 rows leaves room for every bill a test enters.
		cond.setBill_status("000");
		cond.setQuery_type("0");
		cond.setStart_time("2026-01-01");
		cond.setEnd_time("2026-12-31");
		return service.loadAllPayBill(cond, 1, 50, config("QUERY", "查询"));
	}

	private static XMLData row(String billId)
	{
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		// Reads the stored bill straight from gl_pay_nobudget and requires exactly one row for the
		// id.
		List rows = dao.findBySql("select * from gl_pay_nobudget where bill_id = ?", new Object[] { billId });
		assertEquals(1, rows.size());
		return (XMLData) rows.get(0);
	}

	@Test
	public void aNoBudgetBillIsEnteredAuditedSentAndItsSendCancelled() throws Exception
	{
		INoBudgetPay service = (INoBudgetPay) beans.getBean("gl.noBudgetPayService");
		List bills = new ArrayList();
		bills.add(bill("771", "300.25"));
		// The listed copy is compared with bill_id and bill_no read from this list, so savePayBill
		// is expected to fill them on the dtos it is given.
		service.savePayBill(bills, config("INPUT", "录入"));
		NoBudgetPayDTO saved = (NoBudgetPayDTO) bills.get(0);

		List found = listed(service, "771");
		assertEquals(1, found.size());
		NoBudgetPayDTO listed = (NoBudgetPayDTO) found.get(0);
		assertEquals(saved.getBill_id(), listed.getBill_id());
		assertEquals(saved.getBill_no(), listed.getBill_no());
		// compareTo is used rather than equals, because BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal("300.25").compareTo(listed.getBill_money()));
		assertEquals("示范单位", listed.getReceipt_account_name());

		List selected = new ArrayList();
		// The advice is set on the listed dto so that auditPayBills stores it; the audited bill
		// then has is_end 1.
		listed.setAdvice("同意");
		selected.add(listed);
		service.auditPayBills(selected, config("AUDIT", "审核"));
		assertEquals("同意", row(listed.getBill_id()).get("advice"));
		assertEquals("1", row(listed.getBill_id()).get("is_end"));

		// Sending keeps is_end at 1, and cancelling the send sets it back to 0, each read fresh
		// from the table.
		service.sendPayBills(selected, config("SEND", "送审"));
		assertEquals("1", row(listed.getBill_id()).get("is_end"));
		service.cancelSendPayBills(selected, config("CANCELSEND", "撤销送审"));
		assertEquals("0", row(listed.getBill_id()).get("is_end"));

		// Deleting through the service leaves no bill of type 771 listed, which also removes the
		// test's data.
		service.deletePayBill(selected, config("DELETE", "删除"));
		assertTrue(listed(service, "771").isEmpty());
	}

	@Test
	public void anIncomeFundsBillIsEnteredAndListed() throws Exception
	{
		INoBudgetPay service = (INoBudgetPay) beans.getBean("gl.incomeFundsService");
		List bills = new ArrayList();
		bills.add(bill("999999", "80.5"));
		// Two bills are saved in one call so that their numbers can be compared.
		bills.add(bill("999999", "19.5"));
		service.savePayBill(bills, config("INPUT", "录入"));
		String first = ((NoBudgetPayDTO) bills.get(0)).getBill_no();
		String second = ((NoBudgetPayDTO) bills.get(1)).getBill_no();
		// The last six characters of a bill number form a serial, and the second bill's serial
		// must be the first's plus one, for example 000007 then 000008.
		assertEquals(Integer.parseInt(first.substring(first.length() - 6)) + 1,
				Integer.parseInt(second.substring(second.length() - 6)));

		List found = listed(service, "999999");
		assertEquals(2, found.size());
		// The test expects the list in entry order: 80.5 first, then 19.5.
		assertEquals(0, new BigDecimal("80.5").compareTo(((NoBudgetPayDTO) found.get(0)).getBill_money()));
		assertEquals(0, new BigDecimal("19.5").compareTo(((NoBudgetPayDTO) found.get(1)).getBill_money()));

		// The listed dtos are passed straight to delete, which removes both bills.
		service.deletePayBill(found, config("DELETE", "删除"));
		assertTrue(listed(service, "999999").isEmpty());
	}

	/** The unit 001's row of the screen's percentage list: income 401 (9207) against spending 50101 (9209). */
	private static TCVoucherDTO unitRow(ITCVoucherServices service) throws Exception
	{
		TCVoucherQueryCondDTO query = new TCVoucherQueryCondDTO();
		// The December window holds both vouchers posted by the percentage test.
		query.setStartDate("2026-12-01");
		query.setEndDate("2026-12-31");
		query.setContainNoKeepVou(true);
		HashMap conMap = new HashMap();
		conMap.put("incomeId", "9207");
		conMap.put("targetId", "9209");
		query.setConMap(conMap);
		TCVoucherDetailAccDTO condition = new TCVoucherDetailAccDTO();
		condition.setQueryDto(query);
		condition.setSt_id("1");
		condition.setSetYear("2026");
		List groups = new ArrayList();
		// Grouping on EN with level sums gives rows per unit. The loop returns the row with unit
		// code 001, or null when none has that code.
		QueryField en = new QueryField();
		en.setId("EN");
		en.setLevelSum(true);
		en.setSelected(true);
		groups.add(en);
		condition.setGroupList(groups);
		List rows = service.getTCVoucherList(condition);
		for (int i = 0; i < rows.size(); i++)
		{
			TCVoucherDTO row = (TCVoucherDTO) rows.get(i);
			if ("001".equals(row.getEnCode()))
				return row;
		}
		return null;
	}

	@Test
	public void aPercentageIsSetAndItsVoucherMade() throws Exception
	{
		ITcPercent percents = (ITcPercent) beans.getBean("gl.TcPercentService");
		ITCVoucherServices service = (ITCVoucherServices) beans.getBean("gl.tcVoucherService");
		TcpercentDTO percent = new TcpercentDTO();
		// Unit 9301 is given a 10 percent share in account set 1; the finally block deletes its
		// gl_tc_percent row.
		percent.setEn_id("9301");
		percent.setSn_id("1");
		percent.setPercents("10");
		percent.setIs_leaf("1");
		List settings = new ArrayList();
		settings.add(percent);
		percents.saveTc(settings);
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		List made = new ArrayList();
		try
		{
			assertTrue(service.stIsset());
			// Two vouchers dated in the query window: 1000 posted with 10201 and 401, and 30
			// posted with 50101 and 10201. Each is added to made so that finally deletes it.
			made.add(TestLedger.post("2026-12-20", "10201", "401", "统筹收入", 1000));
			made.add(TestLedger.post("2026-12-21", "50101", "10201", "统筹支出", 30));
			TCVoucherDTO row = unitRow(service);
			// Ten percent of the 1000 income gives a share of 100; with 30 already spent, 100 − 30
			// = 70 is left to transfer.
			assertEquals("10", row.getTcPercent());
			assertEquals(0, new BigDecimal("1000").compareTo(row.getIncomeMoney()));
			assertEquals(0, new BigDecimal("100").compareTo(row.getTcMoney()));
			assertEquals(0, new BigDecimal("30").compareTo(row.getPayMoney()));
			assertEquals(0, new BigDecimal("70").compareTo(row.getThisTCMoney()));

			VoucherBaseInfoDTO base = new VoucherBaseInfoDTO();
			base.setType_id("1");
			base.setVou_date("2026-12-31");
			base.setBills(0);
			base.setDebitID("9209");
			base.setDebitSummary("统筹借");
			base.setCreditID("9203");
			base.setCreditSummary("统筹贷");
			List rows = new ArrayList();
			rows.add(row);
			base.setTcVoucherList(rows);
			// createGLVoucherDTO builds the voucher from the base info and the unit's row, and
			// insertVoucher saves it. It is added to made so it is deleted in finally.
			GLVoucherDTO voucher = TestLedger.vouchers().insertVoucher(service.createGLVoucherDTO(base));
			made.add(voucher);
			// The first line is expected to debit 9209 and the second to credit 9203, each for the
			// 70 left to transfer.
			GLVoucherMainDTO debit = (GLVoucherMainDTO) voucher.getVoucherMainDTOList().get(0);
			GLVoucherMainDTO credit = (GLVoucherMainDTO) voucher.getVoucherMainDTOList().get(1);
			assertEquals("9209", debit.getAs_id());
			assertEquals(70.0, debit.getSum_deb_money(), 0.001);
			assertEquals("9203", credit.getAs_id());
			assertEquals(70.0, credit.getSum_cre_money(), 0.001);
			// Once the voucher is saved, the unit's row shows nothing left to transfer.
			assertEquals(0, new BigDecimal("0").compareTo(unitRow(service).getThisTCMoney()));
		}
		finally
		{
			// The vouchers are deleted even when an assertion failed, then the unit's percentage
			// row.
			for (int i = 0; i < made.size(); i++)
				TestLedger.vouchers().deleteVoucher((GLVoucherDTO) made.get(i));
			dao.executeBySql("delete from gl_tc_percent where en_id = ? and st_id = ?", new Object[] { "9301", "1" });
		}
	}

	/** A rule of the move's config file: its as-to-type or as-to-COA pairs under the same keys. */
	private static LinkedHashMap pairs(String as, String value)
	{
		// Both maps use the key r1, so the subject and its paired value are matched by key.
		LinkedHashMap asMap = new LinkedHashMap();
		asMap.put("r1", as);
		LinkedHashMap typeMap = new LinkedHashMap();
		typeMap.put("r1", value);
		LinkedHashMap rule = new LinkedHashMap();
		rule.put("asMap", asMap);
		rule.put("typeMap", typeMap);
		return rule;
	}

	@Test
	public void anOldPayBillIsMovedWithItsLinks() throws Exception
	{
		GeneralDAO dao = (GeneralDAO) beans.getBean("generalDAO");
		// Deletes for every seeded row, run in finally after the moved bill is removed.
		String[] cleanup = { "delete from gl_ccids where ccid in ('DM1', 'DM2')",
				"delete from pay_nobudget_voucher where id = 'DMV1'",
				"delete from pay_nobudget_voucher_bill where id = 'DMB1'",
				"delete from gl_vou_bill_relation where voucher_id = 'DMVOU'",
				"delete from sys_wf_complete_item where node_id = 'DMNODE'" };
		// Two ccids of the same unit: DM1 for the old voucher row and DM2 for the old bill.
		dao.executeBySql("insert into gl_ccids (ccid, coa_id, set_year, st_id, en_id, en_code, en_name)"
				+ " values ('DM1', '2', 2026, '1', '9301', '001', '示范单位')");
		dao.executeBySql("insert into gl_ccids (ccid, coa_id, set_year, st_id, en_id, en_code, en_name)"
				+ " values ('DM2', '2', 2026, '1', '9301', '001', '示范单位')");
		dao.executeBySql("insert into pay_nobudget_voucher (id, set_year, nobudget_voucher_bill_id, bookset_id,"
				+ " accountant_subject_id, coa_id, ccid, rg_code, is_end, create_date, create_user, latest_op_date,"
				+ " latest_op_user, last_ver) values ('DMV1', 2026, 'DMB1', '1', '9209', '2', 'DM1', '000000', 1,"
				+ " '2026-05-06 10:00:00', '1', '2026-05-06 10:00:00', '1', '1')");
		// The old bill number ends in 000123, and the selection below pairs bills on those last
		// six characters.
		dao.executeBySql("insert into pay_nobudget_voucher_bill (id, bill_no, ccid, create_date, is_end, is_valid,"
				+ " pay_money, pay_summary_name, payee_account_id, payee_account_name, payee_account_no,"
				+ " payee_account_bank) values ('DMB1', '2009-001-000123', 'DM2', '2026-05-06', 1, 1, 456.78,"
				+ " '迁移拨款', '9361', '示范单位', '6200000000000001', '示范银行')");
		// A voucher link and a workflow item on the old bill id, which the move is expected to
		// repoint to the new bill.
		dao.executeBySql("insert into gl_vou_bill_relation (bill_id, voucher_id) values ('DMB1', 'DMVOU')");
		dao.executeBySql("insert into sys_wf_complete_item (entity_id, node_id) values ('DMB1', 'DMNODE')");
		try
		{
			DataMoveDTO config = new DataMoveDTO();
			// Subject 9209 maps to bill type 772 and to COA 2 under the same key.
			config.setAsTypeTemp(pairs("9209", "772"));
			config.setAsCoaTemp(pairs("9209", "2"));
			// substr from length − 5 takes the last six characters, counting from one, so a new
			// bill number ending -000123 pairs with the old bill ending 000123.
			config.setSelSql("select p.bill_id, p.ccid, b.id, b.id as detail_bill_id"
					+ " from gl_pay_nobudget p, pay_nobudget_voucher_bill b where p.type_id = '772'"
					+ " and substr(p.bill_no, length(p.bill_no) - 5) = substr(b.bill_no, length(b.bill_no) - 5)");
			config.setVouBillRelation("update gl_vou_bill_relation set bill_type_id = '772'");
			config.setVouDetailBillRelation("update gl_vou_billdetail_relation set");
			config.setCompleteItemSql("update sys_wf_complete_item set status_code = '001'");
			((IDataMove) beans.getBean("pay.nobudget.MoveDataBusiness")).moveBusiData(config);

			// The moved bill must keep the old serial, amount, payee name and summary, and its
			// ccid must point at a row of unit 9301.
			List moved = dao.findBySql("select * from gl_pay_nobudget where type_id = '772'");
			assertEquals(1, moved.size());
			XMLData bill = (XMLData) moved.get(0);
			assertTrue(((String) bill.get("bill_no")).endsWith("-000123"));
			assertEquals(0, new BigDecimal("456.78").compareTo(new BigDecimal((String) bill.get("bill_money"))));
			assertEquals("示范单位", bill.get("receipt_account_name"));
			assertEquals("迁移拨款", bill.get("summary"));
			List ccid = dao.findBySql("select coa_id, en_id from gl_ccids where ccid = ?", new Object[] { bill.get("ccid") });
			assertEquals("9301", ((XMLData) ccid.get(0)).get("en_id"));
			// The voucher link and the workflow item must now name the new bill_id, and the item
			// must also carry the new ccid.
			assertEquals(bill.get("bill_id"), ((XMLData) dao.findBySql(
					"select bill_id from gl_vou_bill_relation where voucher_id = 'DMVOU'").get(0)).get("bill_id"));
			XMLData item = (XMLData) dao.findBySql(
					"select entity_id, ccid from sys_wf_complete_item where node_id = 'DMNODE'").get(0);
			assertEquals(bill.get("bill_id"), item.get("entity_id"));
			assertEquals(bill.get("ccid"), item.get("ccid"));
		}
		finally
		{
			// The moved bill is removed first, then every seeded row, even when an assertion
			// failed.
			dao.executeBySql("delete from gl_pay_nobudget where type_id = '772'");
			for (int i = 0; i < cleanup.length; i++)
				dao.executeBySql(cleanup[i]);
		}
	}
}
