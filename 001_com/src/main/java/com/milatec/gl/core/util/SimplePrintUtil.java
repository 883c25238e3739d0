/*
 * Previews a report: its pages go to a preview frame, which is sized to full screen and then
 * shown.
 */
package com.milatec.gl.core.util;

import com.fr.report.Report;
import com.fr.view.PreviewFrame;

public class SimplePrintUtil
{
	
	public static void preview(Report rpt) {
	       PreviewFrame pf = new PreviewFrame();        
	        pf.print( rpt.generateReportPageIterator() );
	        ReportUtil.setWindowFullScreen(pf);
	        pf.setVisible(true);
	}
    
}
