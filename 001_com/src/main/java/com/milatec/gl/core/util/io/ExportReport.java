/*
 * Shows a save dialog and writes a worksheet to the chosen file with FineReport's ExcelExporter,
 * asking before it overwrites an existing file; cancelling the dialog does nothing, and any
 * exception is shown in a message box and printed.
 */
package com.milatec.gl.core.util.io;

import com.milatec.pf.control.MessageBox;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class ExportReport {
	public static void export(WorkSheet workSheet){
		JDialog frame = new JDialog();
		Date today = new Date(System.currentTimeMillis());

		JFileChooser jFileChooser = new JFileChooser ();
	    try {
	    	int returnVal = jFileChooser.showSaveDialog(frame);
	    	File file = null;
	    	String name = "";
	    	String path = "";
	    	if(returnVal == JFileChooser.APPROVE_OPTION){
	    		file = jFileChooser.getSelectedFile();
	    		name = file.getName();
	    		path = file.getPath();
	    		// Only the file name is checked for a dot, so "report" becomes "report.xls" while
	    		// "report.txt" is kept as typed, and a dot in a folder name does not count.
	    		int index = name.lastIndexOf(".");
	    		if(index == -1){
	    			path += ".xls";
	    		}
				File fileName=new File(path);
				int flag = 0;
				if (fileName.exists()) {
					MessageBox box= new MessageBox("原件已经存在，是否覆盖？",
							2,3);
					box.show();
					// Export runs only when flag is 1: a newly created file sets it directly,
					// while an existing one takes the message box's result.
					flag = box.result;
				}else{
					fileName.createNewFile();
					flag = 1;
				}
	
				if(flag == 1){
					System.out.println("导出前时间:"+today);
					FileOutputStream outputStream = new FileOutputStream(fileName);//取得文件输出流
					ExcelExporter excelExporter = new ExcelExporter(outputStream);//生成ExcelExporter对象
					excelExporter.exportReport(workSheet);
					Date today1 = new Date(System.currentTimeMillis());
					System.out.println("导出EXCEL完成时间:"+today1);
					MessageBox msgbox= new MessageBox("导出成功!",2,1);
					msgbox.setVisible(true);
				}
	    	}
		} catch (Exception e1) {
			System.out.println("导出出错！");
			MessageBox msgbox = new MessageBox("导出时出错!",
					2,1);
			msgbox.setVisible(true);
			e1.printStackTrace();
		}
	}

}
