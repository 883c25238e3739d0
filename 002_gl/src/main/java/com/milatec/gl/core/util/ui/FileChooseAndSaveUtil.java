/*
 * Swing file dialog helpers, each limited to one file type through TxtFilterUtil, with the
 * accept-all filter turned off. The open variants return the chosen file. The save variant appends
 * the extension when it is missing and asks before overwriting an existing file. getFileChooser
 * lazily creates one shared chooser, while the open and save methods build their own.
 */
package com.milatec.gl.core.util.ui;

import com.milatec.gl.core.util.TxtFilterUtil;
import com.milatec.pf.control.MessageBox;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooseAndSaveUtil {

	private static JFileChooser fileChooser;

	public static JFileChooser getFileChooser() {
		return initFileChooser();
	}

	public static File getOpenChooser(Frame frame, String acceptFile){
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(new TxtFilterUtil(acceptFile));
        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showOpenDialog(frame);
        File file = null;

        if (returnVal == JFileChooser.APPROVE_OPTION){
        	file = fc.getSelectedFile();
		}
        fc.setSelectedFile(null);
        return file;
	}

	/**
	 * The starting directory comes from filePath, and the same File is returned when the dialog is
	 * not approved, so a cancel gives back filePath rather than null.
	 */
	public static File getOpenChooser(Frame frame, String acceptFile, String filePath){
        File file = new File(filePath);
		JFileChooser fc = new JFileChooser(file);
		fc.addChoosableFileFilter(new TxtFilterUtil(acceptFile));
        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showOpenDialog(frame);	// 选择按钮的返回值

        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	file = fc.getSelectedFile();
		}
        fc.setSelectedFile(null);
        return file;
	}

	private static JFileChooser initFileChooser() {
		if (fileChooser == null){
			fileChooser = new JFileChooser();
		}
		return fileChooser;
	}

	public static File getSaveChooser(Frame frame, String acceptFile){
		JFileChooser fc = new JFileChooser();
		String path = null;
		fc.addChoosableFileFilter(new TxtFilterUtil(acceptFile));
        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showSaveDialog(frame);
        File file = null;

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
        	file = fc.getSelectedFile();
        	// Only a name with no dot at all gets the extension: "report" with acceptFile "txt"
        	// becomes "report.txt", while "report.csv" is kept as typed.
        	int flag = file.getName().lastIndexOf(".");
        	if (flag == -1) path = file.getPath()+ "." +acceptFile;
        	else path = file.getPath();// 用户输入的文件名

    		file = new File(path);
			int result = 0;
			if (file.exists()){
				MessageBox mess = new MessageBox("原文件已经存在，是否覆盖？",
						2,
						3);
				mess.show();
				result = mess.result;
			} else {
				result = 1;
			}

			// 根据提示判断输出文件的合法性
			if (result == 1){
				return file;
			}
        }
        fc.setSelectedFile(null);
        return null;
	}

}
