/*
 * Swing file filter that normalizes the extension once in the constructor and compares lower-cased
 * file names against it on each accept call.
 */
package com.milatec.gl.core.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 文件选择框的过滤器：只显示目录和指定扩展名(不区分大小写)的文件。
 */
public class TxtFilterUtil extends FileFilter {

	private final String extension;

	/**
	 * @param extension
	 *            扩展名，如"txt"、"xml"，可带点
	 */
	public TxtFilterUtil(String extension) {
		String ext = extension == null ? "" : extension.trim();
		if (ext.startsWith(".")) {
			ext = ext.substring(1);
		}
		this.extension = ext.toLowerCase();
	}

	public boolean accept(File f) {
		if (f == null) {
			return false;
		}
		if (f.isDirectory()) {
			return true;
		}
		// Directories always pass so the user can browse; the dot in the match keeps "notes.mytxt"
		// out of a "txt" filter.
		return extension.length() == 0
				|| f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription() {
		return extension.length() == 0 ? "所有文件" : "*." + extension;
	}
}
