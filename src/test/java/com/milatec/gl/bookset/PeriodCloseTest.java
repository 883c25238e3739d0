/*
 * Walks the period service through a full year on a fresh account set: eleven month-end closes,
 * the year-end close, then its undoing and eleven month reopenings. Each step is taken only after
 * its can...() check. In these checks a status of 1 comes before every step taken, while 0 and 3
 * appear where a step is refused.
 */
package com.milatec.gl.bookset;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;

import com.milatec.gl.TestLedger;
import com.milatec.gl.bookset.booksetmanage.ibs.IManagePeriod;

/**
 * Month-end and year-end close and their undoing, as their screens call the service
 * (gl.manageperiod.ManagePeriodService), over a new H2 database made from the shipped scripts
 * (account set "1", 2026, no vouchers). The test leaves the set back in its first month.
 */
public class PeriodCloseTest
{
	private static IManagePeriod periods;

	@BeforeClass
	public static void load()
	{
		BeanFactory beans = TestLedger.beans();
		periods = (IManagePeriod) beans.getBean("gl.manageperiod.ManagePeriodService");
	}

	@Test
	public void monthsCloseUpToTheYearEndAndAllIsUndone() throws Exception
	{
		assertEquals(1, periods.canMonthSelect().getCurrentMonth());
		assertEquals("the first month cannot be reopened", 3, periods.canMonthUnSelect().getStatus());
		assertEquals("not the last month", 0, periods.canYearFinal().getStatus());
		assertEquals(0, periods.getCurrentEqualityInfo().getDeb_as_balance(), 0.001);

		// Closes months 1 to 11, moving the current month from 1 to 12; month 12 is not closed
		// here, because it closes with the year.
		for (int month = 1; month < 12; month++)
		{
			assertEquals(1, periods.canMonthSelect().getStatus());
			periods.monthSelect();
			assertEquals(month + 1, periods.getMonthEndInfo().getCurrentMonth());
		}
		assertEquals("month 12 closes with the year", 3, periods.canMonthSelect().getStatus());
		assertEquals(1, periods.canYearFinal().getStatus());
		periods.doYearFinished();
		assertEquals("already finished", 0, periods.canYearFinal().getStatus());
		assertEquals(3, periods.canMonthUnSelect().getStatus());

		assertEquals(1, periods.canReYearFinal().getStatus());
		periods.doReYearFinished();
		assertEquals(0, periods.canReYearFinal().getStatus());
		// Reopens months 12 down to 2, so the current month ends at 1, where the test started.
		for (int month = 12; month > 1; month--)
		{
			assertEquals(1, periods.canMonthUnSelect().getStatus());
			periods.unMonthSelect();
			assertEquals(month - 1, periods.getMonthEndInfo().getCurrentMonth());
		}
		assertEquals(1, periods.canMonthSelect().getStatus());
	}
}
