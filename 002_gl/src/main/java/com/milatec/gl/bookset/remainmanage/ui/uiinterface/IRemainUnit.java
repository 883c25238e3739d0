/*
 * Shares the yuan label constants and a setter that takes an array of unit strings.
 */
package com.milatec.gl.bookset.remainmanage.ui.uiinterface;

public interface IRemainUnit
{
	final static String MONEY_YUAN = "元";

	final static String UNIT_YUAN = "元";

	public void setUnit(String[] unit_array);
}
