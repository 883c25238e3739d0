/*
 * Shows a Swing save dialog limited to the given extensions and loops until the user picks an
 * acceptable name or gives up. Each overload adds one ExtensionFileFilter per extension and then
 * checks the chosen name: it must have at most one dot, a nonempty base name, and an extension
 * that matches the active filter. If no extension is typed, the filter's extension is appended,
 * and the user is asked before an existing file is overwritten. An invalid name shows an error box
 * and reopens the dialog. checkFileExtension separately compares a file's last extension with an
 * expected one.
 */
package com.milatec.gl.core.util.imexport.util;

import com.milatec.pf.control.MessageBox;

import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class ExportUtil {
	/**
	 * Extensions offered by default, in filter order: text first, then Excel.
	 */
	public static final String[] EXTENSIONS = {"txt", "xls"};
	public static final String TXT_POSTFIX = "txt";
	public static final String EXCEL_POSTFIX = "xls";
	
	/**
	 * @param parent
	 * @param extensions
	 * @return
	 */
	public static File getSaveChooser(JDialog parent, String[] extensions) {
		// Returns the accepted file, or null when the user cancels the chooser or declines to
		// overwrite. The extensions array must be non-null, since its length drives the filter
		// loop.
		File file = null;
		String path = null;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("另存为");
		for (int i = 0; i < extensions.length; i++) {
			fc.addChoosableFileFilter(new ExtensionFileFilter(extensions[i]));				
		}
		// With the accept-all filter removed, every selectable filter is an ExtensionFileFilter,
		// which the cast when reading the active filter relies on.
		fc.setAcceptAllFileFilterUsed(false);
		int continueInput = 1;
		// Only an accepted name clears continueInput, so every validation error falls through and
		// reopens the same chooser.
		while(continueInput!=0) {
			int returnVal = fc.showSaveDialog(parent);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
				String fileName = file.getName();
				String fileFormat = ((ExtensionFileFilter)fc.getFileFilter()).getExtension();
				//校验文件扩展名是否合法
				if(fileName.indexOf(".") != fileName.lastIndexOf(".")) {
					MessageBox err = new MessageBox("文件扩展名 '" + fileName.substring(fileName.indexOf(".")+1) + "' 格式不规范，请重新输入！", 2, 1);
					err.show();
				}
				else {
					int firstIndex = fileName.indexOf(".");
					int lastIndex = fileName.lastIndexOf(".");
					// A leading dot, as in '.xls', means the base name is empty.
					if(firstIndex == 0) {
						MessageBox err = new MessageBox("导出文件名不能为空，请重新输入！", 2, 1);
						err.show();
					}
					else if(lastIndex == -1) {
						path = file.getPath() + "." + fileFormat;
						file = new File(path);
						int flag = 0;
						if (file.exists()) {
							MessageBox msgBox = new MessageBox("原文件已经存在，是否覆盖？", 2, 3);
							msgBox.show();
							flag = msgBox.result;
						}
						else {
							flag = 1;
						}
						// Only a result of 1 from the overwrite box counts as consent; any other
						// answer ends the whole call with null rather than reopening the chooser.
						if(flag == 1) {
							continueInput = 0;
						}
						else {
							return null;
						}
					}		
					else if(lastIndex != firstIndex) {
						MessageBox err = new MessageBox("文件扩展名 '" + fileName.substring(firstIndex+1) + "' 格式不规范，请重新输入！", 2, 1);
						err.show();
					}
					else if(!fileFormat.equalsIgnoreCase(fileName.substring(lastIndex+1))) {
						MessageBox err = new MessageBox("文件扩展名 '" + fileName.substring(firstIndex+1) + "' 与保存类型不相符，请重新输入！", 2, 1);
						err.show();
					}
					else {
						path = file.getPath();
						file = new File(path);
						int flag = 0;
						if (file.exists()) {
							MessageBox msgBox = new MessageBox("原文件已经存在，是否覆盖？", 2, 3);
							msgBox.show();
							flag = msgBox.result;
						}
						else {
							flag = 1;
						}						
						if (flag == 1) {
							continueInput = 0;
						}
						else {
							return null;
						}
					}
				}				
			}
			else {
				// Cancelling or closing the save dialog returns null.
				continueInput = 0;
				return null;
			}
		}
		return file;
	}
	
	/**
	 * @param parent
	 * @param extensions
	 * @return
	 */
	public static File getSaveChooser(Frame parent, String[] extensions) {
		// Same flow as the JDialog overload, with a Frame as the dialog owner; a change to the
		// validation has to be made in both.
		File file = null;
		String path = null;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("另存为");
		for (int i = 0; i < extensions.length; i++) {
			fc.addChoosableFileFilter(new ExtensionFileFilter(extensions[i]));				
		}
		fc.setAcceptAllFileFilterUsed(false);
		int continueInput = 1;
		while(continueInput!=0) {
			int returnVal = fc.showSaveDialog(parent);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
				String fileName = file.getName();
				String fileFormat = ((ExtensionFileFilter)fc.getFileFilter()).getExtension();
				//校验文件扩展名是否合法
				if(fileName.indexOf(".") != fileName.lastIndexOf(".")) {
					MessageBox err = new MessageBox("文件扩展名 '" + fileName.substring(fileName.indexOf(".")+1) + "' 格式不规范，请重新输入！", 2, 1);
					err.show();
				}
				else {
					int firstIndex = fileName.indexOf(".");
					int lastIndex = fileName.lastIndexOf(".");
					if(firstIndex == 0) {
						MessageBox err = new MessageBox("导出文件名不能为空，请重新输入！", 2, 1);
						err.show();
					}
					else if(lastIndex == -1) {
						path = file.getPath() + "." + fileFormat;
						file = new File(path);
						int flag = 0;
						if (file.exists()) {
							MessageBox msgBox = new MessageBox("原文件已经存在，是否覆盖？", 2, 3);
							msgBox.show();
							flag = msgBox.result;
						}
						else {
							flag = 1;
						}
						if(flag == 1) {
							continueInput = 0;
						}
						else {
							return null;
						}
					}		
					else if(lastIndex != firstIndex) {
						MessageBox err = new MessageBox("文件扩展名 '" + fileName.substring(firstIndex+1) + "' 格式不规范，请重新输入！", 2, 1);
						err.show();
					}
					else if(!fileFormat.equalsIgnoreCase(fileName.substring(lastIndex+1))) {
						MessageBox err = new MessageBox("文件扩展名 '" + fileName.substring(firstIndex+1) + "' 与保存类型不相符，请重新输入！", 2, 1);
						err.show();
					}
					else {
						path = file.getPath();
						file = new File(path);
						int flag = 0;
						if (file.exists()) {
							MessageBox msgBox = new MessageBox("原文件已经存在，是否覆盖？", 2, 3);
							msgBox.show();
							flag = msgBox.result;
						}
						else {
							flag = 1;
						}						
						if (flag == 1) {
							continueInput = 0;
						}
						else {
							return null;
						}
					}
				}				
			}
			else {
				continueInput = 0;
				return null;
			}
		}
		return file;
	}

	/**
	 * Compares the text after the last dot, ignoring case. With no dot, lastIndexOf gives -1, so
	 * the whole name is compared; for example, 'a.b.XLS' with 'xls' is true, and so is a file
	 * named just 'xls'.
	 */
	public static boolean checkFileExtension(File file, String fileExtension) {
		int index = file.getName().lastIndexOf(".");
		if(fileExtension.equalsIgnoreCase(file.getName().substring(index+1))) {
			return true;
		}
		else {
			return false;
		}
	}
}
