/*
 * Bean for one row or column of the page layout, filled either through the setters or by the
 * five-argument constructor. It holds its FontFormatDTO by reference, so one font object given to
 * two formats changes for both when edited.
 */
package com.milatec.gl.accbooknew.common.dto;

/**
 * 帐页的一行或一列的格式：编号、行高、列宽、名称及字体(列格式无字体)。
 * 随帐页格式一起存入本地 xml 文件。
 */
public class PageFormatDTO {

	private int id;

	private int height;

	private int width;

	private String name;

	/**
	 * Stays null unless set, as for a column format, so read it with a null check.
	 */
	private FontFormatDTO font;

	public PageFormatDTO() {
	}

	public PageFormatDTO(int id, int height, int width, String name, FontFormatDTO font) {
		this.id = id;
		this.height = height;
		this.width = width;
		this.name = name;
		this.font = font;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public FontFormatDTO getFont() {
		return font;
	}

	public void setFont(FontFormatDTO font) {
		this.font = font;
	}
}
