// Stand-in for the report engine's preview window (com.fr.view.PreviewFrame): a frame holding
// this project's preview pane (page by page, page set-up, print).
package com.fr.view;

import com.fr.base.Inter;
import com.fr.report.Report;
import com.milatec.gl.core.base.ui.controls.print.PreviewPane;

import java.util.Iterator;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class PreviewFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    private final PreviewPane previewPane = new PreviewPane();

    public PreviewFrame() {
        super(Inter.getLocText("PrintP-Print_Preview"));
        setContentPane(previewPane);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setSize(800, 600);
    }

    public void print(Report report) {
        previewPane.print(report);
    }

    public void print(List reportPages) {
        previewPane.print(reportPages);
    }

    public void print(Iterator reportPages) {
        previewPane.print(reportPages);
    }
}
