/*
 * Shows the account-book directory report in a modal 800x600 dialog centered on the screen, which
 * the caller must make visible. Report 002010 runs at once with the given parameter map and is
 * placed in a display panel redrawn through repaintNoQueryPanel.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.Global;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JDialog;

public class UIAccDirectory extends JDialog{
	public static final String DIRECTORY_REPORT_ID = "002010";
	private static final long serialVersionUID = -6807780681045091984L;

	public UIAccDirectory(Map paraMap) {
		super(Global.mainFrame, "账簿目录", true);
		ReportCore reportCore = new ReportCore(DIRECTORY_REPORT_ID, paraMap);
		reportCore.execute();
		ReportDisplayPanel reportDisplay = new ReportDisplayPanel(reportCore);
		reportDisplay.repaintNoQueryPanel();
		this.getContentPane().add(reportDisplay);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((screenSize.width - 800) / 2, (screenSize.height - 600) / 2,
				800, 600);
	}
	
}
