/*
 * Stand-in for the platform's source of paged data behind an FPageRoller.
 */
package com.milatec.pf.control;

public interface Rollable
{
	/** Shows page pageIndex (from 1) of pageRows rows; returns the number of rows of all pages. */
	int jump(int pageIndex, int pageRows);
}
