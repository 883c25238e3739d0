/*
 * Defines the five button handlers that a format-settings dialog delegates to: import, export,
 * reset to default, confirm and cancel. The constructor keeps the dialog in disPanel for
 * subclasses.
 */
package com.milatec.gl.accbook.common.ui.action;

import javax.swing.JDialog;

/**
 * <p>Title: 账簿格式控制面板功能，具体行为按钮包括 </p>
 * <p>面板输入处理、文件处理、界面重置处理</p>
 */

public abstract class AbstractFormatAction {

	protected JDialog disPanel;

	public AbstractFormatAction(JDialog panel) {
		this.disPanel = panel;
	} 

	public abstract void clickImportButton();

	public abstract void clickExportButton();

	public abstract void clickDefaultButton();

	public abstract void clickConfirmButton();

	public abstract void clickCancelButton();

}
