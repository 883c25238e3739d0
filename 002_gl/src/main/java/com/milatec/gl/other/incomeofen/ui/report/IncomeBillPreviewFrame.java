/*
 * Window that shows one income bill's report in an IncomeBillPriviewPane. The bill is passed to
 * the pane so its print button can update that bill's print status. The print and setReportId
 * methods only forward to the pane.
 */
package com.milatec.gl.other.incomeofen.ui.report;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.util.XMLData;
import com.fr.base.Inter;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class IncomeBillPreviewFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    private IncomeBillPriviewPane previewPane;

    /**
     * Constructor 报表预览窗口
     * @param data 收入单据
     */
    public IncomeBillPreviewFrame(XMLData data) {
        super(Inter.getLocText("PintP-Print_Preview"));
        JPanel panel = new JPanel();
        this.setContentPane(panel);
        panel.setLayout(new BorderLayout());
        previewPane = new IncomeBillPriviewPane(data);
        panel.add(previewPane, BorderLayout.CENTER);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Opens at 800 by 600 pixels, centred on the screen, and is disposed rather than just
        // hidden when closed.
        setSize(800, 600);

        BookUIUtil.setToScreenCenter(this);
    }
    
    public void print(Report report) {
		previewPane.print(report);
	}

	public void print(List reportPageList) {
		previewPane.print(reportPageList);
	}

	public void print(Iterator reportPageIterator) {
		previewPane.print(reportPageIterator);
	}

	public void setReportId(String reportId) {
		previewPane.setReportId(reportId);
	}
}
