/*
 * Plain font bean for one row: the empty constructor and the setters let it be filled property by
 * property, while the four-argument constructor builds it in one step with the same four values.
 */
package com.milatec.gl.accbooknew.common.dto;

/**
 * 帐页一行的字体设置：字体名、字号、字形(java.awt.Font 的 PLAIN/BOLD/ITALIC)
 * 及水平对齐方式(0 居中、2 居左、4 居右)。随帐页格式一起存入本地 xml 文件。
 */
public class FontFormatDTO {

	private String fontName;

	private int fontSize;

	/**
	 * Style flags add up as in java.awt.Font, so BOLD (1) plus ITALIC (2) gives 3, and 0 is PLAIN.
	 */
	private int fontStyle;

	private int align;

	public FontFormatDTO() {
	}

	public FontFormatDTO(String fontName, int fontSize, int fontStyle, int align) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.align = align;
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

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}
}
