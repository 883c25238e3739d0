/*
 * Exports the data of the income screen's current list panel to a file the user picks.
 * ExportIncomeType writes it as text for a "txt" extension and as a spreadsheet for "xls". Any
 * other extension writes nothing.
 */
package com.milatec.gl.other.incomeofen.ui.action;

import com.milatec.gl.core.base.action.CommonAction;
import com.milatec.gl.core.util.imexport.bs.ExportExcelFormat;
import com.milatec.gl.core.util.imexport.bs.ExportIncomeType;
import com.milatec.gl.core.util.imexport.bs.ExportTxtFormat;
import com.milatec.gl.core.util.imexport.ibs.IExportType;
import com.milatec.gl.core.util.imexport.util.ExportUtil;
import com.milatec.gl.other.incomeofen.ui.UIIncomeList;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

public class IncomeBillExportAction extends CommonAction{
	private static final long serialVersionUID = 1L;

	public void realActionPerform(ActionEvent e) {
		UIIncomeList incomePanel =(UIIncomeList) getModulePanel();
		if(incomePanel instanceof UIIncomeList){
			
			// A new Frame serves as the chooser's owner. A null result means no file was chosen,
			// and the export is skipped.
			File exportFile = ExportUtil.getSaveChooser(new Frame(),
							ExportUtil.EXTENSIONS);
			if(exportFile != null){
				// Only the list on the currently shown tab is exported.
				List incomeList = (List) incomePanel.getCurrentListPanel().getData();
				IExportType exportType = new ExportIncomeType();
				// The format follows the file extension alone.
				if(ExportUtil.checkFileExtension(exportFile, "txt")){
					exportType.exportTypeToFormat(new ExportTxtFormat(), incomeList, exportFile);
				}else if (ExportUtil.checkFileExtension(exportFile, "xls")){
					exportType.exportTypeToFormat(new ExportExcelFormat(), incomeList, exportFile);
				}
			}
		
		}
	}
}
