/*
 * Provides default toolbar handlers for account book screens, all acting on uiBook's worksheet:
 * format settings dialog, page setup keyed by a report id, preview, print and Excel export. Query,
 * batch print and tree node clicks do nothing here.
 */
package com.milatec.gl.accbook.ui.action;

import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.UIAccountFormatSetting;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.util.Global;
import com.fr.cell.JWorkSheet;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class CommonAccBookAction {

	protected UICommonAccBook uiBook;

	/**
	 * uiBook stays null with this constructor, so any handler that reads it needs it assigned
	 * first.
	 */
	public CommonAccBookAction() {
		super();
	}

	public CommonAccBookAction(UICommonAccBook uiAccBook) {
		this.uiBook = uiAccBook;
	}

	public void clickAccBookFormatButton() {
		UIAccountFormatSetting ui = new UIAccountFormatSetting(uiBook);
		ui.setVisible(true);
	}

	public void clickPageSetButton() {

		JWorkSheet jWorkSheet = uiBook.getJWorkSheet();
		// Page setup is stored under the id from getReportId, so each condition type and book name
		// keeps its own settings.
		ReportUtil.showFRPageSetupDialog(jWorkSheet, getReportId(), false);
	}

	public void clickQueryButton() {

	}

	public void clickPreviewButton() {
		WorkSheet sheet = uiBook.getJWorkSheet().getWorkSheet();
		PreviewDialog dialog = new PreviewDialog(sheet);
		dialog.setVisible(true);

	}

	public void clickPrintButton() {
		// Any print failure is reduced to a single message dialog.
		try{			
			uiBook.getJWorkSheet().getWorkSheet().print();
		}catch(Exception e){
			JOptionPane.showMessageDialog(Global.mainFrame, "打印出错");
		}
	}

	public void clickPrintBatchButton() {

	}

	public void clickExportButton() {
		
		try {
			File file = FileChooseAndSaveUtil.getSaveChooser(Global.mainFrame, "xls");
			// A cancelled file chooser returns null, and the export stops without a message.
			if(file == null) return;
			WorkSheet report = uiBook.getJWorkSheet().getWorkSheet();
			FileOutputStream outputStream = new FileOutputStream(file);
			ExcelExporter excelExporter = new ExcelExporter(outputStream);
			excelExporter.exportReport(report);
			outputStream.close();
			JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
		}
	}

	public void clickTreeNode(AccBookCommonConditionDto condition){
		
	}

	/**
	 * The id joins the condition type and the book name with no separator; "A" and "B" give "AB".
	 */
	public String getReportId() {
		AccBookCommonConditionDto conditions = uiBook.getAccBookCondition();
		return conditions.getConditionType()+conditions.getAccBookName();
		
	}

}
