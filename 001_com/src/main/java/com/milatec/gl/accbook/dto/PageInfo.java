package com.milatec.gl.accbook.dto;

import java.io.Serializable;

/**
 *
 * <p>Title:明细账/总账/日记账打印设置</p>
 *
 *
 */
public class PageInfo implements Serializable {

	/**
	 * Keep this value fixed, or previously serialized print settings will no longer deserialize.
	 */
	private static final long serialVersionUID = 5589227753236310634L;

	/**
     * 表头
     */
    public static final int HEADER = 11;

    /**
     * 表尾
     */
    public static final int FOOTER = 22;

    /**
     * 左对齐
     */
    public static final int LEFT = 10;

    /**
     * 居中
     */
    public static final int CENTER = 20;

    /**
     * 右对齐
     */
    public static final int RIGHT = 30;

    /**
     * SELECTED and NO_SELECTED are values for selected. The constructor and setters store any int,
     * so nothing enforces 0 or 1.
     */
    public static final int SELECTED = 1;

    public static final int NO_SELECTED = 0;

    /**
    * 说明
    */
    private String description;

    /**
     * 位置
     */
    private int location;

    /**
     * 对齐
     */
    private int horizontalAlignment;

    /**
     * 是否选择
     */
    private int selected;

    /**
     * Leaves location, horizontalAlignment and selected at 0. That equals NO_SELECTED but matches
     * none of the location or alignment constants.
     */
    public PageInfo() {
    }

    /**
     *
     * @param description String
     * @param location int
     * @param horizon int
     * @param isSelected int
     */
    public PageInfo(String description, int location, int horizon, int isSelected) {
        // The three int arguments are location, alignment and selection, in that order. A swapped
        // order still compiles and is stored without a check.
        this.description = description;
        this.location = location;
        this.horizontalAlignment = horizon;
        this.selected = isSelected;

    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the horizontalAlignment.
     */
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * @param horizontalAlignment The horizontalAlignment to set.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * @param isSelected 是否选择
     */
    public void setSelected(int isSelected) {
        this.selected = isSelected;
    }

    /**
     * @return Returns the location.
     */
    public int getLocation() {
        return location;
    }

    /**
     * @param location The location to set.
     */
    public void setLocation(int location) {
        this.location = location;
    }
}
