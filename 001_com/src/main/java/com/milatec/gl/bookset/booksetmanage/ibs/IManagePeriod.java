/*
 * Declares period-closing operations for month end and year end: an info query, a "can" check and
 * the action itself for each, plus an undo for each action and a query returning an EqualityDTO;
 * every method may throw Exception.
 */
package com.milatec.gl.bookset.booksetmanage.ibs;

import com.milatec.gl.bookset.booksetmanage.dto.EqualityDTO;
import com.milatec.gl.bookset.booksetmanage.dto.GlMonthEnd;
import com.milatec.gl.bookset.booksetmanage.dto.YearFinishedDTO;

public abstract interface IManagePeriod {
	public abstract GlMonthEnd getMonthEndInfo() throws Exception;

	public abstract GlMonthEnd canMonthSelect() throws Exception;

	public abstract GlMonthEnd canMonthUnSelect() throws Exception;

	/**
	 * Unlike unMonthSelect and the year-end actions, this action reports a boolean result, so
	 * callers can test it.
	 */
	public abstract boolean monthSelect() throws Exception;

	public abstract void unMonthSelect() throws Exception;

	public abstract EqualityDTO getCurrentEqualityInfo() throws Exception;

	public abstract YearFinishedDTO getYearFinalInfo() throws Exception;

	public abstract YearFinishedDTO canYearFinal() throws Exception;

	public abstract YearFinishedDTO canReYearFinal() throws Exception;

	public abstract void doYearFinished() throws Exception;

	public abstract void doReYearFinished() throws Exception;
}
