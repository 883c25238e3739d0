/*
 * Stand-in for the platform's reference model: turns a control's value into the text it shows.
 */
package com.milatec.pf.control;

public interface RefModel
{
	/** The text shown for a value. */
	String getNameByValue(Object value);
}
