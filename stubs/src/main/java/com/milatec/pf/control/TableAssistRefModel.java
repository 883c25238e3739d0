/*
 * Stand-in for the platform's reference model of table assist inputs: element rows shown in
 * columns (columnId, columnTitle) and read page by page (excuteQuery).
 */
package com.milatec.pf.control;

import com.milatec.pf.control.assist.AbstractAssistRefModel;

public abstract class TableAssistRefModel extends AbstractAssistRefModel
{
	protected String[] columnId;

	protected String[] columnTitle;

	/** Reads page pages of pageRows rows whose columns start with the text; returns all rows' count. */
	public abstract int excuteQuery(int pages, int pageRows, String text);
}
