/*
 * Carries what one export writes: column keys and their titles, the data rows and a paper width.
 * All of it is set and read through plain accessors that do no checks.
 */
package com.milatec.gl.core.util.imexport.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次导出的内容：列的属性名(ids)、列标题(titles，与ids一一对应)、数据行(exportList，每行为Map)
 * 以及纸张宽度。
 */
public class ExportDTO {

	/** 列的属性名 */
	private Object[] ids;

	/** 列标题 */
	private Object[] titles;

	/** 数据行 */
	private List exportList = new ArrayList();

	/** 纸张宽度 */
	private int paperWidth;

	public Object[] getIds() {
		return ids;
	}

	/**
	 * The array is stored as passed, and the titles must line up with it by index.
	 */
	public void setIds(Object[] ids) {
		this.ids = ids;
	}

	public Object[] getTitles() {
		return titles;
	}

	public void setTitles(Object[] titles) {
		this.titles = titles;
	}

	/**
	 * Starts as an empty list, so a fresh DTO never returns null here, though setExportList may
	 * replace it with null.
	 */
	public List getExportList() {
		return exportList;
	}

	public void setExportList(List exportList) {
		this.exportList = exportList;
	}

	public int getPaperWidth() {
		return paperWidth;
	}

	public void setPaperWidth(int paperWidth) {
		this.paperWidth = paperWidth;
	}
}
