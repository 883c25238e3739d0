/*
 * Presents a modal batch-print dialog for bills. The constructor previews only the first bill with
 * report 002011 and then wires the buttons. Confirming sets the print flag, passes the whole list
 * to a background PrintThread, and closes the dialog at once. The thread runs and prints one
 * report per bill, so printing goes on after the dialog is gone. The caller reads getPrintFlag
 * once the modal dialog returns.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 拨款单批量打印对话框
 */
public class PrintBillDialog extends JDialog
{

    private ReportDisplayPanel reportDisplay = null;
	
	/**
	 * Stays false unless the confirm button is pressed, so closing the window by its frame also
	 * reads as not printed.
	 */
	private boolean isPrint = false;
	
    private List printBills = null;

    private FButton confirmButton = new FButton();

    private FButton cancelButton = new FButton();
    
    private FButton batchButton = new FButton();
    
    /**
     * @param printBills
     */
    public PrintBillDialog(List printBills) {
        super(Global.mainFrame, true);
        super.setTitle("银行账户维护");
        this.printBills = printBills;
        initUI();
        initListeners();
    }

    /**
     * UI界面初始化
     */
    private void initUI() {

        // With a null list no report or buttons are built, although the constructor still calls
        // initListeners afterwards.
        if (printBills == null)
        {
            return;
        }
        confirmButton.setText("确认");
        batchButton.setText("取消");
        confirmButton.setMnemonic('O');
        cancelButton.setMnemonic('C');
        confirmButton.setToolTipText("ALT + O");
        cancelButton.setToolTipText("ALT + C");

        JPanel ButtomPanel = new JPanel();

        ButtomPanel.setPreferredSize(new Dimension(400, 30));

        ButtomPanel.setLayout(new RowPreferedLayout(300));

        ButtomPanel.add(new FPanel(), new TableConstraints(1, 110));
        ButtomPanel.add(batchButton, new TableConstraints(1, 40));
        ButtomPanel.add(confirmButton, new TableConstraints(1, 40));
        ButtomPanel.add(cancelButton, new TableConstraints(1, 40));

        getContentPane().setLayout(new BorderLayout());

        // 添加报表
        Map paraMap = new HashMap();
        NoBudgetPayDTO payDto = (NoBudgetPayDTO) printBills.get(0);
        // The bill number is wrapped in single quotes, so B001 is passed to the report as 'B001'.
        paraMap.put("bill_no", new StringBuffer().append("'").append(payDto.getBill_no()).append("'").toString());
        ReportCore reportCore = new ReportCore("002011", paraMap);
        reportCore.execute();
        reportDisplay = new ReportDisplayPanel(reportCore);
        reportDisplay.repaintNoQueryPanel();
        getContentPane().add(reportDisplay, BorderLayout.CENTER);
        getContentPane().add(ButtomPanel, BorderLayout.SOUTH);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(screenSize.width, screenSize.height));
        BookUIUtil.setToScreenCenter(this);
    }

    /**
     * Runs and prints every bill in list order off the event thread, so the dialog can close
     * without waiting for the printer.
     */
    class PrintThread extends Thread
    {
    	private List bills = null;
    	
    	public PrintThread(List bills)
    	{
    		this.bills = bills;
    	}
    	
		public void run() {
			// The null check makes a null list run zero times instead of throwing.
			for (int i = 0; bills != null&&i < bills.size(); i++)
			{
				NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
				Map paraMap = new HashMap();
				paraMap.put("bill_no", new StringBuffer().append("'").append(payDto.getBill_no()).append("'").toString());
				  ReportCore reportCore = new ReportCore("002011", paraMap);
					
					reportCore.execute();
					try
					{
						// If printing fails, the error is only logged, and the loop moves on to
						// the next bill.
						reportCore.print();	
					}
					catch(PrinterException pe)
					{
						pe.printStackTrace();
					}
					try {
						// Pauses three seconds after each bill, so printing three bills takes at
						// least nine seconds.
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
			
		}

    }

	public boolean getPrintFlag()
	{
		return isPrint;
	}
    
    /**
     * 事件监听器初始化
     */
    private void initListeners() {

        confirmButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	isPrint = true;
            	// The thread is handed the same list object that the dialog holds.
            	new PrintThread(printBills).start();
				PrintBillDialog.this.dispose();
            }
		});
        
        cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				isPrint = false;
				dispose();
			}
		});
    }

}
