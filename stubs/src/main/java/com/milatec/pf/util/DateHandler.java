/*
 * Stand-in for the platform's date helper: today's date and a date some days from now, as text.
 */
package com.milatec.pf.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateHandler
{
	/** Today as yyyy-MM-dd. */
	public static String getToday()
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}

	/** The time the given number of days from now, as yyyy-MM-dd HH:mm:ss. */
	public static String getDateFromNow(int days)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
	}
}
