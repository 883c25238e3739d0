/*
 * Writes an ExportDTO as comma-separated text, with the titles on the first line. Each XMLData
 * record then becomes a line of its values, looked up by the ids in order, and every line ends in
 * CR LF. All the text is built in one StringBuffer field and written to the file in a single call,
 * after which a message box reports the result.
 */
package com.milatec.gl.core.util.imexport.bs;

import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.XMLData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExportTxtFormat implements IExportFormat {

	private Object[] titles;
	
	private Object[] ids;
	
	private List exportList = new ArrayList();
	
	private StringBuffer exportTxt = new StringBuffer();
	
	public void exportToFormatFile(ExportDTO exportDTO,File exportFile){
		// An empty row list prompts the user, and a dialog result of 2 ends the call without
		// writing.
		if(exportDTO.getExportList().isEmpty()){
			MessageBox msg = new MessageBox("所导出的文件为空，是否继续导出？",2,3);
			msg.setVisible(true);
			if(msg.result == 2){
				return;
			}
		}
		initExportValue(exportDTO);
		addTitleBuffer();
		addInfoBuffer();
		
		exportToTxtFile(exportFile);
	}
	
	private void initExportValue(ExportDTO exportDTO){
		this.ids = exportDTO.getIds();
		this.titles = exportDTO.getTitles();
		this.exportList = exportDTO.getExportList();
	}
	
	private void addTitleBuffer(){
		for(int i = 0;i < titles.length;i++){
			if(i != titles.length -1){
				exportTxt.append(titles[i]).append(",");
			}else{
				exportTxt.append(titles[i]).append("\r\n");
			}
		}
	}
	
	private void addInfoBuffer(){
		XMLData exportData = null;
		
		for(int i = 0;i < exportList.size();i++){
			exportData = (XMLData)exportList.get(i);
			for(int j = 0;j < ids.length;j++){
				// String.valueOf turns a missing value into the text "null", which is blanked
				// below; the two money ids are first passed through MoneyUtil.formatNumber.
				String content = String.valueOf(exportData.get(ids[j]));
				if(ids[j].equals("deb_money") || ids[j].equals("cre_money")){
					content = MoneyUtil.formatNumber(content);
				}
				if(content == null || content.equalsIgnoreCase("null")){
					content = "";
				}
				if(j != ids.length -1){
					exportTxt.append(content).append(",");
				}else{
					exportTxt.append(content).append("\r\n");
				}
			}
		}
	}
	
	private void exportToTxtFile(File exportFile){
		BufferedOutputStream exportWriter = null;
		try {
			exportWriter = new BufferedOutputStream(new FileOutputStream(exportFile));
			// getBytes without a charset encodes the text with the platform default charset.
			exportWriter.write(exportTxt.toString().getBytes());
			exportWriter.flush();
			if(exportWriter != null){
				exportWriter.close();
			}
			MessageBox msgbox = new MessageBox("导出成功!",2,1);
			msgbox.show();
		} catch (IOException e) {
			MessageBox errorBox = new MessageBox("导出时出错!",e.getMessage(),2,1);
			errorBox.show();
			e.printStackTrace();
		}
	}

}
