/*
 * Builds a modal dialog owned by the main frame, fills its content area with a preview pane, sizes
 * it to 800 by 600, positions it with the UI helper and only then hands the worksheet to the pane.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.core.base.ui.controls.print.PreviewPane;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.util.Global;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * 帐簿打印预览对话框：在预览面板中分页显示帐簿报表，可翻页、页面设置和打印。
 */
public class PreviewDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private PreviewPane previewPane;

	/**
	 * @param workSheet 预览的帐簿报表
	 * @param title 标题(帐簿类型加帐簿名称)
	 */
	public PreviewDialog(WorkSheet workSheet, String title) {
		super(Global.mainFrame, title, true);
		previewPane = new PreviewPane();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(previewPane, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(800, 600);
		// Called after setSize, so the size the helper sees is already 800 by 600.
		BookUIUtil.setToScreenCenter(this);
		previewPane.print(workSheet);
	}
}
