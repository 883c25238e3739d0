/*
 * Saves two opening balances through the book setting service and reads them back by subject code.
 * It then checks that the debit and credit totals agree, and clears the balances. row() builds
 * each saved row in the shape the opening balance screen passes to saveRemain().
 */
package com.milatec.gl.bookset;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.pf.util.XMLData;

/**
 * Opening balances as their screen (UIPanelRemain) saves and reads them through
 * gl.bookset.BookSettingService, over a new H2 database made from the shipped scripts.
 */
public class OpeningBalanceTest
{
	private static IBookSetting remains;

	@BeforeClass
	public static void load()
	{
		BeanFactory beans = TestLedger.beans();
		remains = (IBookSetting) beans.getBean("gl.bookset.BookSettingService");
	}

	@Test
	public void savedOpeningBalancesAreReadBackAndBalance() throws Exception
	{
		List rows = new ArrayList();
		rows.add(row("9203", "10201", 1200)); // bank account, a debit balance
		rows.add(row("9207", "401", 1200)); // appropriations received, a credit balance
		remains.saveRemain(rows);

		double deb = 0, cre = 0;
		// Rows for 10201 and 401 are summed separately, and rows of other subjects are ignored.
		List saved = remains.getRemain("1");
		for (int i = 0; i < saved.size(); i++)
		{
			Map r = (Map) saved.get(i);
			if ("10201".equals(r.get("chr_code")))
				deb += Double.parseDouble(String.valueOf(r.get("balance")));
			if ("401".equals(r.get("chr_code")))
				cre += Double.parseDouble(String.valueOf(r.get("balance")));
		}
		assertEquals(1200, deb, 0.001);
		assertEquals(1200, cre, 0.001);

		// A total counts as debit when its is_debit value reads "1" and as credit otherwise; with
		// 1200 on each side, both totals come to 1200.
		List totals = remains.getTotalMoney("1");
		double debTotal = 0, creTotal = 0;
		for (int i = 0; i < totals.size(); i++)
		{
			Map t = (Map) totals.get(i);
			double balance = Double.parseDouble(String.valueOf(t.get("balance")));
			if ("1".equals(String.valueOf(t.get("is_debit"))))
				debTotal += balance;
			else
				creTotal += balance;
		}
		assertEquals("the trial balance of the opening figures", debTotal, creTotal, 0.001);
		assertEquals(1200, debTotal, 0.001);

		remains.clearRemain();
		// Passes when no totals are left, or when the balances that are left add up to zero.
		assertEquals(0, remains.getTotalMoney("1").size() == 0 ? 0 : sum(remains.getTotalMoney("1")), 0.001);
	}

	/**
	 * Adds the balances without regard to their debit or credit direction.
	 */
	private static double sum(List totals)
	{
		double s = 0;
		for (int i = 0; i < totals.size(); i++)
			s += Double.parseDouble(String.valueOf(((Map) totals.get(i)).get("balance")));
		return s;
	}

	/** One row as the opening balances' screen hands it over: subject, unit 001 and the amounts. */
	private static XMLData row(String asId, String asCode, double balance)
	{
		// Both rows use the same set, year, unit and user; only the subject id, code and balance
		// differ, and the period debit and credit are zero.
		XMLData r = new XMLData();
		r.put("as_id", asId);
		r.put("as_code", asCode);
		r.put("st_id", "1");
		r.put("st_year", "2026");
		r.put("st_code", "001");
		r.put("input_user_code", "admin");
		r.put("en_id", "9301");
		r.put("balance", new Double(balance));
		r.put("deb_money", new Double(0));
		r.put("cre_money", new Double(0));
		return r;
	}
}
