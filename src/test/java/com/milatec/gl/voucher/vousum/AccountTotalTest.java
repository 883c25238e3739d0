/*
 * Checks the subject summary query against vouchers saved in the ledger database. One voucher of
 * 120 is saved in March and another of 7 in April, and the summary service is then asked for March
 * only. The returned map is checked for its bill count and for the debit and credit amounts per
 * subject. The April amount of 7 must stay out of every sum, so each expected amount is exactly
 * 120. Both vouchers are deleted once the checks have run.
 */
package com.milatec.gl.voucher.vousum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.voucher.vousum.ibs.IAccountTotalService;
import com.milatec.pf.util.XMLData;

/**
 * Voucher summary by subject (UIAccountTotal's query, gl.autobill.AccountTotalService) over the
 * vouchers of a date range, on a new H2 database made from the shipped scripts.
 */
public class AccountTotalTest
{
	/**
	 * Shared by every test of the class and set once by load before any test runs.
	 */
	private static BeanFactory beans;

	@BeforeClass
	public static void load()
	{
		beans = TestLedger.beans();
	}

	@Test
	public void sumsTheVouchersOfTheDatesBySubjectWithTheirParents() throws Exception
	{
		IGLVoucher vouchers = (IGLVoucher) beans.getBean("gl.voucher.GLVoucherService");
		GLVoucherDTO voucher = TestLedger.voucher("2026-03-10", "10201", "401", "收到拨款", 120);
		voucher.setBills(3);
		// The returned voucher is kept because its id is what the deletion at the end loads by.
		voucher = vouchers.insertVoucher(voucher);
		GLVoucherDTO other = TestLedger.post("2026-04-02", "10201", "401", "四月拨款", 7);

		AccBookCondition condition = new AccBookCondition();
		condition.setConditionType("1");
		condition.setStartDate("2026-03-01");
		condition.setEndDate("2026-03-31");
		IAccountTotalService service = (IAccountTotalService) beans.getBean("gl.autobill.AccountTotalService");
		HashMap result = service.ExecuteQuery(condition);

		// The service returns the bill count as a string, so it is parsed before comparing; 3 is
		// the count set on the March voucher.
		assertEquals(3, Integer.parseInt((String) result.get("bills")));
		List rows = (List) result.get("data");
		assertEquals(120, money(rows, "10201", "deb_money"), 0.001);
		// the level-1 parent (102) carries its child's amount
		assertEquals(120, money(rows, "102", "deb_money"), 0.001);
		assertEquals(120, money(rows, "401", "cre_money"), 0.001);

		vouchers.deleteVoucher(vouchers.loadVoucherDTO(other.getVoucher_id()));
		vouchers.deleteVoucher(vouchers.loadVoucherDTO(voucher.getVoucher_id()));
	}

	/**
	 * Returns the column of the first row whose as_code equals the subject, parsed as a double.
	 * The test fails when that value is null or when no row has the subject.
	 */
	private static double money(List rows, String asCode, String column)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			XMLData row = (XMLData) rows.get(i);
			if (asCode.equals(row.get("as_code")))
			{
				assertNotNull(row.get(column));
				return Double.parseDouble(String.valueOf(row.get(column)));
			}
		}
		throw new AssertionError("no row for subject " + asCode + " in " + rows);
	}
}
