/*
 * Filters a Swing file chooser to directories plus files of one extension, matched without regard
 * to case.
 */
package com.milatec.gl.core.util.imexport.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 导出另存为对话框的过滤器：一个扩展名一个过滤器，显示目录和该扩展名(不区分大小写)的文件，
 * 选中的过滤器给出要写的文件格式。
 */
public class ExtensionFileFilter extends FileFilter {

	private final String extension;

	/**
	 * @param extension
	 *            扩展名，如"xls"、"txt"
	 */
	public ExtensionFileFilter(String extension) {
		// Null becomes empty and one leading dot is dropped, so ".XLS" and "XLS" both store "XLS".
		String ext = extension == null ? "" : extension.trim();
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		this.extension = ext;
	}

	public String getExtension() {
		return extension;
	}

	public boolean accept(File f) {
		if (f == null) {
			return false;
		}
		// Directories always pass so the user can still browse into them.
		return f.isDirectory()
				|| f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return "*." + extension;
	}
}
