/*
 * Builds a modal preview window over the main frame, lays out the preview pane, centers the window
 * and loads the report. Showing the window is left to the caller.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.core.base.ui.controls.print.PreviewPane;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.util.Global;
import com.fr.report.Report;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * 账簿打印预览对话框：在预览面板中分页显示账簿报表，可翻页、页面设置和打印。
 */
public class PreviewDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private PreviewPane previewPane;

	/**
	 * @param report 预览的账簿报表
	 */
	public PreviewDialog(Report report) {
		super(Global.mainFrame, "打印预览", true);
		previewPane = new PreviewPane();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(previewPane, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(800, 600);
		BookUIUtil.setToScreenCenter(this);
		// The report is handed over only after sizing and centering. The constructor never shows
		// the dialog, so callers must call setVisible themselves.
		previewPane.print(report);
	}
}
