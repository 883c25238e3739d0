/*
 * Lists, deletes and moves files on the local disk. moveFile tries a rename first and falls back
 * to copying and then calling delFile, so a failed delete after the copy surfaces as an
 * IllegalStateException.
 */
package com.milatec.gl.other.quartz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据交换文件的本地文件操作：列出接收目录中的文件、删除文件、移动文件到备份目录。
 */
public class FileOperate {

	/**
	 * 目录下的全部文件(不含子目录)的路径，按文件名排序；目录不存在时为空列表
	 * 
	 * @param path
	 *            目录
	 * @return 文件路径(String)的列表
	 */
	public static List getLocalFilesName(String path) {
		List list = new ArrayList();
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is not a readable directory, and that yields the
		// empty list.
		if (files == null) {
			return list;
		}
		// Files compare by path, and all of them share one parent, so this orders them by name.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				list.add(files[i].getPath());
			}
		}
		return list;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 *            文件路径
	 */
	public void delFile(String fileName) {
		File file = new File(fileName);
		// A missing path or a directory is skipped without notice; only a failed delete of an
		// existing file throws.
		if (file.isFile() && !file.delete()) {
			throw new IllegalStateException("文件不能删除：" + fileName);
		}
	}

	/**
	 * 移动文件，目标所在目录不存在时先建立；目标已有同名文件时覆盖
	 * 
	 * @param from
	 *            原文件
	 * @param to
	 *            目标文件
	 */
	public void moveFile(String from, String to) {
		File source = new File(from);
		File target = new File(to);
		// Nothing happens when the source is not an existing file.
		if (!source.isFile()) {
			return;
		}
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		if (target.exists()) {
			// Any old target is removed first, since renameTo may refuse to replace an existing
			// file.
			target.delete();
		}
		if (source.renameTo(target)) {
			return;
		}
		// 不同的文件系统之间不能改名：复制后删除原文件
		try {
			copy(source, target);
		} catch (IOException e) {
			throw new IllegalStateException("文件不能移动：" + from + " -> " + to
					+ "：" + e.getMessage());
		}
		delFile(from);
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at the end of the file, which stops the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
