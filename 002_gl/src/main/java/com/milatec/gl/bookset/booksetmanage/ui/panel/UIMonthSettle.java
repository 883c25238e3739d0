/*
 * Swing panel that shows the close status of the current accounting month and lets the user run
 * the month-end close. The constructor lays out a grid of labels, fills it from
 * boManagePeriod.canMonthSelect() through refresh, and then wires the four toolbar buttons. A
 * month-end click starts two threads. One calls monthEnd, which leads to doMonthEnd and then
 * refresh; the other shows a progress dialog that watches the shared flag monthForEnd. currentMon
 * is written by refresh and monthEnd and is read by showBalance to bound the dates of the balance
 * query.
 */
package com.milatec.gl.bookset.booksetmanage.ui.panel;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.UIBalanceTrace;
import com.milatec.gl.accbooknew.common.ui.UIAccBookTraceDialog;
import com.milatec.gl.bookset.booksetmanage.dto.GlMonthEnd;
import com.milatec.gl.bookset.booksetmanage.ibs.IManagePeriod;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UIMonthSettle extends JPanel {
    private static final long serialVersionUID = 1L;
    private JPanel panelData = new JPanel();
    private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");
    private FButton buttonMonthEnd = CustomButton.getToolButton("月结/yuejie.gif");
    private FButton buttonBalances = CustomButton.getToolButton("摘要/quote.gif", "余额表");
    private FButton buttonFrushBalance = CustomButton.getToolButton("刷新/refresh.gif", "刷新余额表");
    private IManagePeriod boManagePeriod = (IManagePeriod) BusinessFactory.getIManagePeriod();
    private IGLVoucher voucherService = (IGLVoucher) BusinessFactory.getIGLVoucherService();
    /**
     * Grid that mirrors strContent row for row, but only some cells are created: rows 0 and 10
     * fill column 0 only, rows 1–4 fill columns 0–1, and rows 5–9 fill all three. The other cells
     * stay null.
     */
    private JLabel[][] label = new JLabel[11][3];
    private FToolBar toolbar = new FToolBar();
    /**
     * Preferred sizes are indexed by label type minus one, and each row adds up to the 800-pixel
     * panel width. One LONG label is 800 wide, a NAME plus a VALUE_BIG label is 200 + 600, and a
     * NAME plus two VALUE_SMALL labels is 200 + 300 + 300. With zero gaps, the flow layout
     * therefore wraps each row into a table line.
     */
    private Dimension[] size = { new Dimension(800, 30), new Dimension(200, 30),
                               new Dimension(600,
                                                30),
                               new Dimension(300, 30)
    };
    /**
     * Placeholder texts for the grid. The count and amount cells are overwritten by refresh, and
     * row 5 stays as the column header for the debit and credit columns.
     */
    private String[][] strContent = new String[][] {
                                              {"当前会计月份", "", ""},
                                              {"未审核凭证", "0", ""},
                                              {"已审核未记账凭证", "0", ""},
                                              {"已记账凭证", "2", ""},
                                              {"合计", "2", ""},
                                              {" ", "借方科目", "贷方科目"},
                                              {"借方发生额", "0.0", "0.0"},
                                              {"贷方发生额", "0.0", "0.0"},
                                              {"借方累计额", "0.0", "0.0"},
                                              {"贷方累计额", "0.0", "0.0"},
                                              {"可以月结", "", ""}};

    private JPanel panelShow = new JPanel();
    /**
     * Type codes are 1-based because createLabel uses them directly as size[type - 1].
     */
    private static final int LONG_LABEL = 1;
    private static final int NAME_LABEL = 2;
    private static final int VALUE_BIG_LABEL = 3;
    private static final int VALUE_SMALL_LABEL = 4;

    public UIMonthSettle() {
        super(new BorderLayout());
        // createUI must run before refresh, because refresh writes into the labels that createUI
        // creates.
        createUI();
        refresh();
        addListener();
    }

    private void createUI() {
        // Zero gaps keep the summed label widths at exactly 800, so each logical row wraps in the
        // same place.
        FlowLayout f = new FlowLayout();
        f.setHgap(0);
        f.setVgap(0);
        panelShow.setPreferredSize(new Dimension(800, 600));
        panelShow.setLayout(f);
        panelShow.setBackground(Color.WHITE);

        // Each createLabel call appends to panelShow, so the call order here is the cell order in
        // the flowed grid.
        label[0][0] = createLabel(LONG_LABEL, strContent[0][0]);
        for (int i = 1; i < 5; i++) {
            label[i][0] = createLabel(NAME_LABEL, strContent[i][0]);
            label[i][1] = createLabel(VALUE_BIG_LABEL, strContent[i][1]);
        }
        for (int i = 5; i < 10; i++) {
            label[i][0] = createLabel(NAME_LABEL, strContent[i][0]);
            label[i][1] = createLabel(VALUE_SMALL_LABEL, strContent[i][1]);
            label[i][2] = createLabel(VALUE_SMALL_LABEL, strContent[i][2]);
        }
        label[10][0] = createLabel(LONG_LABEL, strContent[10][0]);
        // createLabel draws only the bottom and right edges, so the first cell adds top and left
        // edges to close the table outline.
        label[0][0].setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,
                Color.BLACK));
        label[10][0].setForeground(Color.RED);

        label[0][0].setHorizontalAlignment(SwingConstants.CENTER);
        label[5][1].setHorizontalAlignment(SwingConstants.CENTER);
        label[5][2].setHorizontalAlignment(SwingConstants.CENTER);
        panelData.setMaximumSize(new Dimension(800, 600));
        panelData.setLayout(new BorderLayout());
        panelData.add(panelShow, BorderLayout.WEST);
        panelData.setBackground(Color.WHITE);
        toolbar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 2));
        toolbar.addControl(buttonRefresh);
        toolbar.addControl(buttonMonthEnd);
        toolbar.addControl(buttonBalances);
        toolbar.addControl(buttonFrushBalance);
        add(toolbar,
            BorderLayout.NORTH);
        add(panelData,
            BorderLayout.CENTER);
    }

    /**
     * Builds a bordered, space-padded label and, as a side effect, adds it to panelShow. type must
     * be between 1 and 4, or size[type - 1] throws ArrayIndexOutOfBoundsException.
     */
    public JLabel createLabel(int type, String string) {
        JLabel label = new JLabel();
        label.setFont(new java.awt.Font("宋体", 0, 14));
        label.setText(" " + string + " ");
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLACK));
        label.setPreferredSize(size[type - 1]);
        // LONG and NAME labels keep the JLabel default left alignment; only value cells are
        // right-aligned.
        if (type == LONG_LABEL || type == NAME_LABEL) {}
        else if (type == VALUE_BIG_LABEL) {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else if (type == VALUE_SMALL_LABEL) {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        panelShow.add(label);
        return label;
    }

    private void addListener() {
        buttonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        buttonMonthEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onMonthEnd();
            }
        });
        buttonBalances.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showBalance();
            }
        });

        buttonFrushBalance.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refushBalance();
            }
        });


    }

    /**
     * Month number from the last successful status query; it stays 0 until refresh or monthEnd
     * succeeds.
     */
    private int currentMon;

    /**
     * Opens the account balance dialog for the whole of currentMon, using the default query
     * conditions with only the start and end dates replaced. Any failure is reported through
     * showException and no dialog is shown.
     */
    public void showBalance() {
        BalanceCondDTO balDto = (BalanceCondDTO)
                                BalanceCondDTO.getDefaultCondDto();

        try {
            balDto.getQueryDto().setStartDate(DateUtil.getStartDateByMonth(currentMon));
            balDto.getQueryDto().setEndDate(DateUtil.getEndDateByMonth(currentMon));
            UIBalanceTrace uiBal = new UIBalanceTrace(balDto);
            UIAccBookTraceDialog dialogBalance =
                    new UIAccBookTraceDialog(uiBal, "科目余额表");

            dialogBalance.setVisible(true);

        }
        catch (Exception e) {
            String strException =
                    "刷新业务数据出现异常，可能的原因是：" +
                    e.getMessage();
            showException(strException, "");
            return;
        }

    }

    /**
     * Queries the month-end status and copies it into the grid: voucher counts go to rows 1–4, and
     * amounts go to rows 6–9. Ds values fill column 1 and Cs values fill column 2, under the
     * header row 5. Row 10 shows the error summary followed by its detail.
     */
    public void refresh() {
        GlMonthEnd beanMonthEnd = new GlMonthEnd();
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        try {
            // If this call throws, no label is touched, so the grid keeps the values of the
            // previous refresh.
            beanMonthEnd = boManagePeriod.canMonthSelect();
            currentMon = beanMonthEnd.getCurrentMonth();

            label[0][0].setText(
                    "当前会计月份： "
                    + beanMonthEnd.getCurrentMonth() + " 月份");

            label[1][1].setText(" " + String.valueOf(beanMonthEnd.
                    getUnauditedVoucherCount()) + " ");
            label[2][1].setText(" " + String.valueOf(beanMonthEnd.
                    getUngeneratedVoucherCount()) + " ");
            label[3][1].setText(" " + String.valueOf(beanMonthEnd.
                    getGeneratedVoucherCount()) + " ");
            label[4][1].setText(" " + String.valueOf(beanMonthEnd.
                    getTotalVoucherCount()) + " ");

            label[6][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getDsDebCmMoney())) + " ");
            label[7][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getDsCreCmMoney())) + " ");
            label[8][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getDsDebAgMoney())) + " ");
            label[9][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getDsCreAgMoney())) + " ");
            label[6][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getCsDebCmMoney())) + " ");
            label[7][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getCsCreCmMoney())) + " ");
            label[8][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getCsDebAgMoney())) + " ");
            label[9][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd.getCsCreAgMoney())) + " ");
            label[10][0].setText(" " + beanMonthEnd.getStrError() + beanMonthEnd.getStrErrorDetail());

        }
        catch (Exception e) {
            String strException =
                    "刷新业务数据出现异常，可能的原因是：" +
                    e.getMessage();
            showException(strException, "");
            return;
        }

    }

    private void onMonthEnd() {
    	// The flag is reset before either thread starts, so a true value left by an earlier run
    	// cannot close the new progress dialog at once.
    	monthForEnd = false;
    	monthEndProgressTask monthEndThread = new monthEndProgressTask();
    	monthEndThread.start();
    	DlgThread  dlgThread = new DlgThread();
        dlgThread.start();
    
    }
    /**
     * Worker thread that runs the close off the caller's thread. Disabling the button stops a
     * second click from starting another run while this one is active. Setting monthForEnd to true
     * after monthEnd returns is what tells DlgThread to close its dialog.
     */
    class monthEndProgressTask extends Thread
    {
        
      public monthEndProgressTask()
      {
      }
       public void run()
       {
    	  buttonMonthEnd.setEnabled(false);
          monthEnd();
          monthForEnd = true;
          buttonMonthEnd.setEnabled(true);
       }
      
    }
    
    
    /**
     * Re-reads the status instead of using the values on screen, so the decision rests on the
     * server state at the moment of the click.
     */
    private void monthEnd()
    {
        GlMonthEnd beanMonthEnd = new GlMonthEnd();
        String strException = "";
        try {
            // If this throws, the error is shown but execution goes on with the default GlMonthEnd
            // created above, and its status picks the branch below.
            beanMonthEnd = boManagePeriod.canMonthSelect();
            currentMon = beanMonthEnd.getCurrentMonth();
        }
        catch (Exception e) {
            strException =
                    "刷新业务数据出现异常，可能的原因是：" +
                    e.getMessage();
            showException(strException, "");
        }
        // status 3: month end is not allowed
        if (beanMonthEnd.getStatus() == 3) {
            showException(beanMonthEnd.getStrError(),
                          beanMonthEnd.getStrErrorDetail());
            return;
        }
        else {
            // Any status other than 3 goes on, with the detail text turned into the confirmation
            // question used for status 2. refresh afterwards makes the grid show the month that
            // follows the close.
            doMonthEnd(beanMonthEnd.getStatus(),
                       beanMonthEnd.getStrErrorDetail() + "，您要强制月结码？");
            refresh();
        }
    }

    /**
     * Runs boManagePeriod.monthSelect() directly for any status other than 2; status 2 first asks
     * for confirmation. Returns true only when monthSelect returned without an exception, and each
     * outcome is shown to the user in a message box.
     */
    public boolean doMonthEnd(int status, String exception) {
        boolean isSuccess = false;
        String strException = exception;
        // status 2: month end allowed only after confirmation
        if (status == 2) {
            MessageBox msg = new MessageBox(strException,
                                            2,
                                            3);
            msg.setVisible(true);
            // Only a result of 1 goes on to close the month; any other answer returns false with
            // no message.
            if (msg.result == 1) {
                try {
                    boManagePeriod.monthSelect();
                }
                catch (Exception e) {
                    strException =
                            "月结时出现异常，可能的原因是：" +
                            e.getMessage();
                    showException(strException, "");
                    return isSuccess;
                }
                strException = "月结成功！";
                showException(strException, "");
                isSuccess = true;
            }
        }
        else {
            try {
                boManagePeriod.monthSelect();
            }
            catch (Exception e) {
                strException =
                        "月结时出现异常，可能的原因是：" +
                        e.getMessage();
                showException(strException, "");
                return isSuccess;
            }
            strException = "月结成功！";
            showException(strException, "");
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 刷新科目余额表
     */

    public void refushBalance() {
        // Asks the voucher service to rebuild the account balances, passing an empty string as its
        // argument, and reports success or failure in a message box. A failure also prints the
        // stack trace.
        try {
            voucherService.refreshVoucherBalance("");
            MessageBox msgBox =new MessageBox("刷新科目余额表成功！",
                                          2,
                                          1);
            msgBox.show();
        }
        catch (Exception e) {
            MessageBox msgBox = new MessageBox(
                    "刷新科目余额表出错！",e.getMessage(),
                    1,
                    1);
                msgBox.show();
            e.printStackTrace();
        }
    }


    /**
     * An empty detail chooses the single-message form of MessageBox. Any other detail, null
     * included, uses the form with a separate detail text.
     */
    private void showException(String exception, String exception_detail) {
        MessageBox msg;
        if ("".equals(exception_detail)) {
            msg = new MessageBox(exception,
                                            2,
                                            1);
        }
        else {
            msg = new MessageBox(exception, exception_detail,
                                            2,
                                            1);
        }
        msg.setVisible(true);
    }
    
    
    /**
     * Shared between the two month-end threads: the worker sets it to true when monthEnd returns,
     * and DlgThread polls it on every progress step.
     */
    private boolean monthForEnd = false;
    /**
     * Shows a non-modal progress dialog and steps the bar from its minimum to its maximum (0 to
     * 100), one unit per iteration with a sleep of about 1 ms. Steps 91–99 add 5 ms each to slow
     * the end of the bar. The dialog is hidden and disposed once monthForEnd is true or the bar
     * reaches its maximum, whichever comes first.
     */
    class DlgThread extends Thread {
        public FProgressBarDlg dlg = null;
        public void run() {
            dlg = new FProgressBarDlg(
                Global.mainFrame,
                "系统正在月结，请稍侯...", false,
                0,
                100);
            dlg.getProgressbar().setIndeterminate(false);
            dlg.getProgressbar().setStringPainted(true);
            dlg.setVisible(true);
            int minimum = dlg.getProgressbar().getMinimum();
            int maximum = dlg.getProgressbar().getMaximum();
            int i = minimum;
            while (i <= maximum) {
                dlg.getProgressbar().setValue(i);
                try {
                	if (!monthForEnd && i != maximum) {
                        if(i > 90 && i < maximum) {
                            Thread.sleep(5);
                        }
                    } else {
                        // Clears this thread's interrupt flag so the sleep below does not throw at
                        // once before the dialog is closed.
                        Thread.interrupted();
                        dlg.setVisible(false);
                        dlg.dispose();
                    }
                	Thread.sleep(1);
                } catch (Exception e) {
                }
                i ++;
            }
        }
    }

}
