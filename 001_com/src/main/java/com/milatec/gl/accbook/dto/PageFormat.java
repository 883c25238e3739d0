package com.milatec.gl.accbook.dto;

import java.io.Serializable;

/**
 * 账簿格式中的一项：标题、表头、表内容的字体与对齐，或一列（content为列号）的宽度。
 * <p>
 * PropertiesHelper writes these as name#value items and sets them back by reflection, through a
 * setter taking int when the value reads as a number and one taking String otherwise.
 */
public class PageFormat implements Serializable {

	private static final long serialVersionUID = 1L;

	private int content; // 内容（列格式中为列号）

	private int height; // 高度

	private int width; // 宽度

	private String fontName; // 字体名称

	private int fontSize; // 字号

	private int fontStyle; // 字形（java.awt.Font的样式）

	private String description; // 说明

	private int align; // 对齐方式

	public int getContent() {
		return content;
	}

	public void setContent(int content) {
		this.content = content;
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

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}
}
