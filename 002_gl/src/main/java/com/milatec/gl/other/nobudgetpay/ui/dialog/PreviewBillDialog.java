/*
 * Shows a modal print preview of a bill list, built entirely in the constructor. initUI takes the
 * first bill's number, runs the report whose code the caller passes in, and puts the resulting
 * display panel in the centre of the dialog. Nothing is printed here; the caller only has to make
 * the dialog visible.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class PreviewBillDialog extends JDialog
{

    private static final long serialVersionUID = 1L;

    private ReportDisplayPanel reportDisplay = null;
    private List printBills = null;

    private String	REPORT_CODE = "002011";
    
    public PreviewBillDialog(List printBills, String reportCode) {
        super(Global.mainFrame, true);
        super.setTitle("拨款单打印预览");
        REPORT_CODE = reportCode;
        this.printBills = printBills;
        initUI();
    }

    /**
     * UI界面初始化
     */
    private void initUI() {

        // A null list leaves the dialog empty, while an empty list fails at get(0) with an
        // IndexOutOfBoundsException.
        if (printBills == null)
        {
            return;
        }
        getContentPane().setLayout(new BorderLayout());

        // 添加报表
        Map paraMap = new HashMap();
        // Only the first bill is previewed, and its number goes into the report parameters as it
        // is, without quotes.
        NoBudgetPayDTO payDto = (NoBudgetPayDTO) printBills.get(0);
        paraMap.put("bill_no", payDto.getBill_no());

        long starttime = System.currentTimeMillis();
        ReportCore reportCore = new ReportCore(REPORT_CODE, paraMap);
        reportCore.execute();
        reportDisplay = new ReportDisplayPanel(reportCore);
        reportDisplay.repaintNoQueryPanel();
        // The elapsed time is printed in whole seconds because of integer division, so 2500 ms
        // prints 2.
        System.out.println((System.currentTimeMillis() - starttime) / 1000);
        getContentPane().add(reportDisplay, BorderLayout.CENTER);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(screenSize.width, screenSize.height));
        // This replaces the full-screen size set just above with an 800 by 500 box, and the next
        // call moves that box to the centre of the screen.
        this.setBounds(screenSize.width / 2, screenSize.height /2, 800, 500);
        BookUIUtil.setToScreenCenter(this);
    }

}
