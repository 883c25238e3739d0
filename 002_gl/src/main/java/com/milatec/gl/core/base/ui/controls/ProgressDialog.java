/*
 * Shows a progress dialog on its own thread and steps the bar on a timer, with no link to the real
 * work. A caller starts the thread and later calls stopProgress, whose flag run checks at each
 * step.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.util.Global;

public class ProgressDialog extends Thread {
    /**
     * Hint texts for callers to pass as the dialog message.
     */
    public static final String IMPORT_MSG = "系统正在导入，请稍侯...";
    public static final String QUERY_MSG = "系统正在查询，请稍侯...";
    public static final String SAVE_MSG  = "系统正在保存，请稍侯...";
    private FProgressBarDlg dlg          = null;
    private boolean         isEnd;
    private String          hintMsg;

    public ProgressDialog(String msg) {
        this.hintMsg = msg;
        this.isEnd = false;
    }

    public void run() {

        dlg = new FProgressBarDlg(Global.mainFrame, this.hintMsg, false, 0, 100);

        dlg.getProgressbar().setIndeterminate(false);
        dlg.getProgressbar().setStringPainted(true);
        dlg.setVisible(true);

        int minimum = dlg.getProgressbar().getMinimum();

        int maximum = dlg.getProgressbar().getMaximum();

        // Each step waits 700 ms, so reaching 90 takes about 64 s; from 91 to 99 there is an extra
        // wait of 30*i ms, for example 2850 ms at 95.
        for (int i = minimum; i <= maximum; i++) {
            dlg.getProgressbar().setValue(i);

            try {
                if (this.isEnd) {

                    dlg.setVisible(false);
                    dlg.dispose();
                } else if (i == maximum) {
                    if (this.isEnd) {
                        dlg.setVisible(false);
                        dlg.dispose();
                    } else {

                        // Steps back one so the loop's i++ returns to maximum, holding the bar at
                        // 100 until isEnd is set.
                        i = i - 1;

                    }
                } else if (i == maximum - 1) {
                    // Clears any interrupt status so the following sleeps are not cut short by an
                    // earlier interrupt.
                    Thread.interrupted();
                    dlg.setTitle("数据量大，请稍后...");

                } else if ((i > 90) && (i < maximum)) {
                    sleep(30 * i);

                }

                sleep(700);
            } catch (Exception exec) {

            }
        }

    }

    /**
     * The dialog closes at the next step, which can be up to about 3.7 s later near the top of the
     * bar.
     */
    public void stopProgress() {
        this.isEnd = true;
    }

}
