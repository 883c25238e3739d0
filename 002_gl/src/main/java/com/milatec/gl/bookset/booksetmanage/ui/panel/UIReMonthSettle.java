/*
 * Shows the month-end status of the current accounting month as a grid of labels, and lets the
 * user refresh it, undo the month-end, or open a balance dialog for that month. The constructor
 * builds every label into panelShow and then fills it from boManagePeriod.canMonthUnSelect().
 * After that, the toolbar buttons call refresh, onUnMonthEnd or showBalance. Undoing starts two
 * threads at once: a worker that runs unMonthEnd and then sets unMonthForEnd, and a
 * progress-dialog thread that polls that flag to know when to close. currentMon is shared: refresh
 * and unMonthEnd write it, and showBalance reads it.
 */
package com.milatec.gl.bookset.booksetmanage.ui.panel;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.UIBalanceTrace;
import com.milatec.gl.accbooknew.common.ui.UIAccBookTraceDialog;
import com.milatec.gl.bookset.booksetmanage.dto.GlMonthEnd;
import com.milatec.gl.bookset.booksetmanage.ibs.IManagePeriod;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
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


public class UIReMonthSettle extends JPanel {

    private static final long serialVersionUID = 1L;

    private JPanel panelData = new JPanel();

    private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");

    /**
     * Clicking this button starts onUnMonthEnd; the worker thread disables it while the undo runs.
     */
    private FButton buttonMonthEnd = CustomButton.getToolButton("月结/yuejie.gif","撤消月结");

    private FButton buttonBalances = CustomButton.getToolButton("摘要/quote.gif","余额表");

    private IManagePeriod boManagePeriod = (IManagePeriod) BusinessFactory
            .getIManagePeriod();

    /**
     * Holds 11 rows by 3 columns, matching strContent. Rows 0 and 10 fill only column 0, rows 1 to
     * 4 fill columns 0 and 1, and rows 5 to 9 fill all three, so the remaining cells stay null.
     */
    private JLabel[][] label = new JLabel[11][3];

    private FToolBar toolbar = new FToolBar();

    /**
     * Indexed by label type minus one: LONG 800, NAME 200, VALUE_BIG 600, VALUE_SMALL 300. Each
     * grid row adds up to 800 (200+600 or 200+300+300), so the zero-gap FlowLayout in the 800-wide
     * panelShow wraps exactly one row per line.
     */
    private Dimension[] size = {
            new Dimension(800, 30), new Dimension(200, 30),
            new Dimension(600, 30), new Dimension(300, 30)		
            };
    
    /**
     * Starting captions and placeholder values; refresh overwrites every value cell except row 5,
     * which is the header for the two amount columns.
     */
    private String[][] strContent = {
            {
                "当前会计月份", "", ""
            }, {
                "未审核凭证", "0", ""
            }, {
                "已审核未记账凭证", "0", ""
            }, {
                "已记账凭证", "2", ""
            }, {
                "合计", "2", ""
            }, {
                " ", "借方科目", "贷方科目"
            }, {
                "借方发生额", "0.0", "0.0"
            }, {
                "贷方发生额", "0.0", "0.0"
            }, {
                "借方累计额", "0.0", "0.0"

            }, {
                "贷方累计额", "0.0", "0.0"
            }, {
                "可以月结", "", ""		
            }

    };

    private JPanel panelShow = new JPanel();

    /**
     * Type codes passed to createLabel; each picks a preferred size from size[type - 1].
     */
    private final static int LONG_LABEL       = 1;
    private final static int NAME_LABEL       = 2;
    private final static int VALUE_BIG_LABEL    = 3;
    private final static int VALUE_SMALL_LABEL = 4;
    
    
    /**
     * Stays 0 until canMonthUnSelect first returns; showBalance derives its date range from it.
     */
    private int currentMon;

    /**
     * The worker sets this flag true once unMonthEnd returns, whether it succeeded or not;
     * DlgThread reads it to close early, and onUnMonthEnd resets it to false first.
     */
    private boolean unMonthForEnd = false;

    public UIReMonthSettle() {
			
        super(new BorderLayout());
			
        // createUI must run before refresh, because refresh writes into the labels that createUI
        // creates.
        createUI();
			
        refresh();
			
        addListener();
			
    }

    private void createUI() {
        
        FlowLayout flowLayout = new FlowLayout();
			
        flowLayout.setHgap(0);
			
        flowLayout.setVgap(0);
			
        panelShow.setPreferredSize(new Dimension(800, 600));
			
        panelShow.setLayout(flowLayout);
			
        panelShow.setBackground(Color.WHITE);
			
        // createLabel appends each label to panelShow, so the order of these calls is the
        // on-screen order, row by row.
        label[0][0] = createLabel(1, strContent[0][0]);
			
        for (int i = 1; i < 5; i++) {
				
            // The literal codes 2 and 3 are NAME_LABEL and VALUE_BIG_LABEL; the later loop uses 4,
            // VALUE_SMALL_LABEL, for the two amount columns.
            label[i][0] = createLabel(2, strContent[i][0]);
				
            label[i][1] = createLabel(3, strContent[i][1]);
				
       }
			
        for (int i = 5; i < 10; i++) {
				
            label[i][0] = createLabel(2, strContent[i][0]);
				
            label[i][1] = createLabel(4, strContent[i][1]);
				
            label[i][2] = createLabel(4, strContent[i][2]);
				
        }
			
        label[10][0] = createLabel(1, strContent[10][0]);
			
        // Every label draws only bottom and right edges, so the top cell gets a top border to
        // close the grid.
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
			
        add(toolbar, BorderLayout.NORTH);
			
        add(panelData, BorderLayout.CENTER);
			
    }

    /**
     * Pads the text with a space on each side, gives it a bottom-right border and a size taken
     * from size[type - 1], then adds it to panelShow itself. A type outside 1 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public JLabel createLabel(int type, String string) {
        JLabel label = new JLabel();
        
        label.setFont(new Font("宋体", 0, 14));
        
        label.setText(" " + string + " ");
			
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1,
                Color.BLACK));
        
        label.setPreferredSize(size[type - 1]);
			
        // Only the two value types change alignment, and both set it to right; the text types keep
        // the JLabel default.
        if ((type == LONG_LABEL) || (type == NAME_LABEL)) {
				
            // text labels keep the default alignment
            ;		
        } else if (type == VALUE_BIG_LABEL) {
				
            label.setHorizontalAlignment(SwingConstants.RIGHT);
				
        } else if (type == VALUE_SMALL_LABEL) {
				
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
					
                onUnMonthEnd();
					
            }
				
        });
        
        buttonBalances.addActionListener(new ActionListener() {
  			
	        public void actionPerformed(ActionEvent e) {
	       
	            showBalance();
	               
	        }
	                
	    });
    }
    
    /**
     * Starts from the default balance condition, limits it to the first and last dates of
     * currentMon, and opens the balance trace view in a dialog. Any failure is reported through
     * showException.
     */
    public void showBalance() {
        
        BalanceCondDTO balDto = (BalanceCondDTO)BalanceCondDTO.getDefaultCondDto();
        
        try {
        	
        	balDto.getQueryDto().setStartDate(DateUtil.getStartDateByMonth(currentMon));
        	balDto.getQueryDto().setEndDate(DateUtil.getEndDateByMonth(currentMon));
            
            UIBalanceTrace uiBal = new UIBalanceTrace(balDto);
            
            UIAccBookTraceDialog dialogBalance = new UIAccBookTraceDialog(uiBal, "科目余额表");
            
            dialogBalance.setVisible(true);
        } catch (Exception e) {

            String strException = "刷新业务数据出现异常，可能的原因是：" + e.getMessage();

            showException(strException, "");
            
        }
    }
    
    /**
     * Copies the counts and amounts from canMonthUnSelect into the fixed label cells. If the call
     * throws, the labels and currentMon keep their previous values and only the message is shown.
     */
    public void refresh() {
				
        GlMonthEnd beanMonthEnd = new GlMonthEnd();
			
        NumberFormat numberFormat = NumberFormat.getInstance();
			
        numberFormat.setMaximumFractionDigits(2);
			
        try {
				
            beanMonthEnd = boManagePeriod.canMonthUnSelect();
			
            currentMon = beanMonthEnd.getCurrentMonth();
			
            label[0][0].setText("当前会计月份： " + beanMonthEnd.getCurrentMonth()
                    + " 月份");
			
            label[1][1].setText(" "
                    + String.valueOf(beanMonthEnd.getUnauditedVoucherCount())
                    + " ");
			
            label[2][1].setText(" "
                    + String.valueOf(beanMonthEnd.getUngeneratedVoucherCount())
                    + " ");
			
            label[3][1].setText(" "
                    + String.valueOf(beanMonthEnd.getGeneratedVoucherCount())
                    + " ");
			
            label[4][1].setText(" "
                    + String.valueOf(beanMonthEnd.getTotalVoucherCount()) + " ");
			
            // Column 1 uses the Ds getters and column 2 the Cs getters; rows 6 to 9 show, in
            // order, the DebCm, CreCm, DebAg and CreAg amounts through MoneyUtil.formatNumber.
            label[6][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getDsDebCmMoney())) + " ");
			
            label[7][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getDsCreCmMoney())) + " ");
			
            label[8][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getDsDebAgMoney())) + " ");
			
            label[9][1].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getDsCreAgMoney())) + " ");
			
            label[6][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getCsDebCmMoney())) + " ");
			
            label[7][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getCsCreCmMoney())) + " ");
			
            label[8][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getCsDebAgMoney())) + " ");
			
            label[9][2].setText(MoneyUtil.formatNumber(String.valueOf(beanMonthEnd
                    .getCsCreAgMoney())) + " ");
			
            // The last row shows the error text and its detail joined with no separator.
            label[10][0].setText(" " + beanMonthEnd.getStrError()
                    + beanMonthEnd.getStrErrorDetail());
					
			
        } catch (Exception e) {
				
            String strException = "刷新业务数据出现异常，可能的原因是：" + e.getMessage();
				
            showException(strException, "");
				
        }
			
    }

    private void onUnMonthEnd() {
			
        // Clearing the flag before either thread starts stops a true value left from an earlier
        // run from closing the new dialog at once.
        unMonthForEnd = false;
			
        unMonthEndProgressTask unMonthEndThread = new unMonthEndProgressTask();
			
        unMonthEndThread.start();
			
        DlgThread dlgThread = new DlgThread();
			
        dlgThread.start();
			
    }
    
    /**
     * Reads the status again, stops with the bean's messages on status 3, and otherwise calls
     * unMonthSelect. It reports success and reloads the panel only if that call does not throw.
     */
    private void unMonthEnd() {		
        GlMonthEnd beanMonthEnd = new GlMonthEnd();		
        String strException = "";
        try {
            beanMonthEnd = boManagePeriod.canMonthUnSelect();
            
            currentMon = beanMonthEnd.getCurrentMonth();
        } catch (Exception e) {
            strException = "刷新业务数据出现异常，可能的原因是：" + e.getMessage();
            showException(strException, "");
        }
			
        // When canMonthUnSelect threw above, this check reads the GlMonthEnd that was created
        // empty at the start of the method.
        if (beanMonthEnd.getStatus() == 3) {
				
            showException(beanMonthEnd.getStrError(), beanMonthEnd
                    .getStrErrorDetail());		
            
            return;	
        }
			
        try {
            boManagePeriod.unMonthSelect();
        } catch (Exception e) {
            strException = "月结时出现异常，可能的原因是：" + e.getMessage();
            showException(strException, "");
            return;
        }
        strException = "撤消月结成功！";			
        // The success message uses the same dialog helper; refresh then shows the new period
        // state.
        showException(strException, "");
        refresh();
			
    }

    private void showException(String exception, String exception_detail) {
			
        MessageBox msg;
			
        // An empty detail uses the shorter MessageBox constructor; any other detail is passed on
        // as the second text.
        if ("".equals(exception_detail)) {
				
            msg = new MessageBox(exception, 2, 1);
				
        } else {
				
            msg = new MessageBox(exception, exception_detail, 2, 1);
				
        }
			
        msg.setVisible(true);
			
    }

    /**
     * Runs the undo off the click handler and keeps the button disabled for the whole call. It
     * then sets the flag and enables the button again.
     */
    class unMonthEndProgressTask extends Thread {
        public unMonthEndProgressTask() {
				
            ;
				
        }

        @Override
        public void run() {
				
            buttonMonthEnd.setEnabled(false);
				
            unMonthEnd();
				
            unMonthForEnd = true;
				
            buttonMonthEnd.setEnabled(true);
				
        }
    }

    /**
     * Drives a progress bar that is not tied to the real work. It counts from the bar's minimum to
     * its maximum with a 1 ms sleep per step, plus 5 ms more for steps 91 to 99 while the flag is
     * still false. With 0 to 100 that comes to about 101 + 9*5 = 146 ms of sleep at most.
     */
    class DlgThread extends Thread {

        public FProgressBarDlg dlg = null;

        @Override
        public void run() {
				
            dlg = new FProgressBarDlg(Global.mainFrame, "系统正在月结，请稍侯...",
                    false, 0, 100);
				
            dlg.getProgressbar().setIndeterminate(false);
				
            dlg.getProgressbar().setStringPainted(true);
				
            dlg.setVisible(true);
				
            int minimum = dlg.getProgressbar().getMinimum();
				
            int maximum = dlg.getProgressbar().getMaximum();
				
            for (int i = minimum; i <= maximum; i++) {
				
                dlg.getProgressbar().setValue(i);
					
                try {
						
                    // The else branch runs once the worker has finished, or at the last step in
                    // any case. From then on it hides and disposes the dialog on each remaining
                    // step, so the dialog is closed by the end of the loop.
                    if (!unMonthForEnd && (i != maximum)) {
							
                        // slow down near the end while the task is still running
                        if ((i > 90) && (i < maximum)) {
								
                            Thread.sleep(5);
									
                        }
							
                    } else {
							
                        // Clears this thread's interrupt status so the sleep that follows does not
                        // throw at once.
                        Thread.interrupted();
							
                        dlg.setVisible(false);
							
                        dlg.dispose();
							
                    }
							
                    // Any exception here, InterruptedException included, is ignored and counting
                    // continues with the next value.
                    Thread.sleep(1);
						
                } catch (Exception ignored) {
						
                    ;
						
                }
				
            }
				
        }

    }

}
