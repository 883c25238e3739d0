/*
 * Declares the click handlers for an account book toolbar, covering exit, settings, format, page
 * setup, query, refresh, preview, print, batch print and export.
 */
package com.milatec.gl.accbook.ui.action;

public interface IAccBookAction {

	public void clickExitButton();

	public void clickAccBookSetButton();

	public void clickAccBookFormatButton();

	public void clickPageSetButton();

	public void clickQueryButton();

	public void clickRefreshButton();

	public void clickPreviewButton();

	public void clickPrintButton();

	public void clickPrintBatchButton();

	public void clickExportButton();

}
