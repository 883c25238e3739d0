/*
 * Stand-in for the platform's check of the text a ValueChangeProxyTextField may hold.
 */
package com.milatec.pf.control.text;

public interface ReasonableModel
{
	/** True when the field may hold this (non-empty) text. */
	boolean isReasonableModelValue(String text);
}
