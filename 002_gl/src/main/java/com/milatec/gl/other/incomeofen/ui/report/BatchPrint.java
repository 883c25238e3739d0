/*
 * Prints a batch of income bills one after another on a single worksheet loaded from the
 * incomebill.cpt template. For each bill, printBills fills the template cells from the bill's
 * fields and prints it. After the batch it asks whether printing succeeded and, only on a yes
 * answer, marks each bill as printed through the business layer. The printer used for the first
 * bill is remembered and reused for the rest of the batch.
 */
package com.milatec.gl.other.incomeofen.ui.report;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateImporter;
import com.fr.report.parameter.Parameter;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.util.List;

import javax.swing.JOptionPane;

public class BatchPrint {

	// 报表
    private WorkSheet worksheet;
    private Parameter[] parameters = new Parameter[] {};
    /**
     * Field names read from each bill; entry i goes to the cell at cellColumn[i], cellRow[i], so
     * the three arrays must stay the same length and order. For example, entry 0, en_name, lands
     * at column 1, row 2.
     */
    private String[] cellName = new String[] {
    	"en_name",
    	"bill_date", 
    	"remark",
        "payout_account_no",
        "payout_account_name",
        "payout_account_bank",
        "mk_name", 
        "income_money",
        "gathering_date", 
        "create_user_name", 
        "voucher_no", 
        "mb_name"
    };
    private String printPath = null;

    // 列坐标
	private int[] cellColumn = new int[] {
			1, 8, 0, 3, 3, 3, 5, 6, 5, 8, 2, 8
    };

	// 行坐标
	private int[] cellRow = new int[] {
			2, 2, 7, 8, 7, 9, 7, 7, 2, 11, 4, 7
    };
	
	public BatchPrint(UIIncomeList incomeList) { 
		createReport();
	}

	public BatchPrint() { 
		createReport();
	}

	public void initData() {
		if (worksheet != null) {		
			for (int i = 0; i < parameters.length; i++) {
				worksheet.setCellValue(cellColumn[i], cellRow[i], "空");
			}
		}	
	}

    private void createReport() {
        try {
            String xmlPath = "/props/incomebill.cpt";
            InputStream inStream = BatchPrint.class.getResourceAsStream(xmlPath);
            TemplateImporter templateImporter = new TemplateImporter(inStream);
            worksheet = (WorkSheet) templateImporter.generateReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * A null bill or a worksheet that failed to load falls back to initData. Entry 7,
	 * income_money, is formatted through MoneyUtil.formatMoney into column 6, row 7. Other missing
	 * fields are written as empty strings, so a value from the previous bill in the batch does not
	 * stay in the reused cell.
	 */
	private void setData(XMLData data) {
		if (worksheet != null && data != null) {
			for (int i = 0; i < cellName.length; i++) {
				if (i == 7) {
					worksheet.setCellValue(cellColumn[i], cellRow[i], MoneyUtil.formatMoney(data.get(cellName[i])));
				} else {
					if (data.get(cellName[i]) == null) {
						worksheet.setCellValue(cellColumn[i], cellRow[i], "");
					} else {
						worksheet.setCellValue(cellColumn[i], cellRow[i], data.get(cellName[i]));
					}
				}
			}
		} else {
			initData();
		}
	}

	public void printBills(List list) {
		// A null list gives a size of 0, so the status loop below does nothing in that case.
		int size = list == null ? 0 : list.size();
		if (list == null || list.isEmpty()) {
			MessageBox mb = new MessageBox("请选择需要打印的单据", 2, 1);
			mb.show();
		} else {
			XMLData data = new XMLData();
			for (int i = 0; i < size; i++) {
				// The same worksheet is refilled and printed for each bill, so bills print
				// strictly in list order.
				data = (XMLData) list.get(i);
				setData(data);
				printBill();
			}
		}

		MessageBox mb = new MessageBox("打印是否成功？", 2, 3);
		mb.show();
		// Only a dialog result of 1 goes on to update print status.
		if (mb.result != 1) {
			return;
		}

		// 更新状态
		try {
			// The loop runs inside one try, so the first failing status update stops the remaining
			// bills and reports the error.
			for (int i = 0; i < size; i++) {
				XMLData data = (XMLData) list.get(i);
				IIncomeBill ib = (IIncomeBill) BusinessFactory.getIIncomeBill();
				ib.setBillPrintStatus(data);
			}
        } catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "批量打印异常："
                    + e.getMessage());
			return;
        }
	}

    private void printBill() {
		try {
	        // 加载打印模板配置
	        ReportUtil.loadReportConfig(worksheet, "单位其他资金收入单 001", false);
	        //  打印
			if (printPath == null) {
				PrinterJob pj = PrinterJob.getPrinterJob();
				printPath = pj.getPrintService().getName();
				worksheet.print(false);
			} else {
				worksheet.print(false, printPath);
			}
		} catch (PrinterException e1) {
			// A printer error is reported for this bill only, and printBills still moves on to the
			// next bill.
			MessageBox mb = new MessageBox("批量打印出错", e1.getMessage(), 2, 1);
			mb.show();
			e1.printStackTrace();
		}
    }
}
