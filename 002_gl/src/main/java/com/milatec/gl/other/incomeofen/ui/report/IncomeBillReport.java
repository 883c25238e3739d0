/*
 * Builds the print preview for one income bill. The constructor loads the incomebill.cpt template
 * and its print settings. It then copies the current row of the list window's confirmed-bill list
 * into the template cells and opens an IncomeBillPreviewFrame showing the worksheet. Cells are
 * placed by the same three parallel arrays as in BatchPrint, so both print the same layout.
 */
package com.milatec.gl.other.incomeofen.ui.report;

import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;
import com.milatec.pf.util.XMLData;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateImporter;
import com.fr.report.parameter.Parameter;

import java.io.InputStream;

public class IncomeBillReport implements IReport {
		
	// 报表
    private WorkSheet worksheet;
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

    // 列坐标
	private int[] cellColumn = new int[] {
			1, 8, 0, 3, 3, 3, 5, 6, 5, 8, 2, 8
    };

	// 行坐标
	private int[] cellRow = new int[] {
			2, 2, 7, 8, 7, 9, 7, 7, 2, 11, 4, 7
    };
	
	private Parameter[] parameters = new Parameter[] {};
	
	private UIIncomeList uiIncomeList;
	
	private XMLData data;
	
	/**
	 * Constructor
	 * @param incomeList 收入单据列表
	 */
	public IncomeBillReport(UIIncomeList incomeList) { 
		createReport();
		// The list must be stored before setData, which reads its current row; createReport does
		// not use it.
		this.uiIncomeList = incomeList;
		setData();
		showPrintView();
	}

	/**
	 * 重置参数值到初始化状态.
	 */
	public void initData() {
		if (worksheet != null) {		
			for (int i = 0; i < parameters.length; i++) {
				worksheet.setCellValue(cellColumn[i], cellRow[i], "空");
			}
		}	
	}

	/**
	 * 生成业务报表.
	 * <p>包含两个步骤：1.解析为CPT文件; 2.通过CPT文件生产报表.
	 */
    public void createReport() {
    	try {
			String xmlPath = "/props/incomebill.cpt";
            InputStream inStream = IncomeBillReport.class.getResourceAsStream(xmlPath);
			TemplateImporter templateImporter = new TemplateImporter(inStream);
            worksheet = (WorkSheet) templateImporter.generateReport();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
        // 加载打印模板配置
        ReportUtil.loadReportConfig(worksheet, "单位其他资金收入单 001", false);
    }

    /**
     * 给报表设值
     */
	public void setData() {
		// 获得当前选中行的数据
		data = uiIncomeList.getConfirmBillList().getCurrentRow();
		if (worksheet != null && data != null) {
			for (int i = 0; i < cellName.length; i++) {
				// Entry 7, income_money, is formatted through MoneyUtil.formatMoney into column 6,
				// row 7; other null fields are written as empty strings.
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

	public void showPrintView() {
        // The bill passed here is the one the preview pane's print button marks as printed; a null
        // bill leaves every status untouched.
        IncomeBillPreviewFrame previewFrame = new IncomeBillPreviewFrame(data);
		previewFrame.setReportId("单位其他资金收入单 001");
        previewFrame.print(worksheet);
        ReportUtil.setWindowFullScreen(previewFrame);
        previewFrame.setVisible(true);
	}
}
