/*
 * Carries the layout settings of an account-book format: its type and name, how text wider than
 * its cell is handled, the page row count, the fill, set-display and frozen-header flags, and
 * linked lists of column, header and footer formats. Every member is a plain accessor with no
 * checks.
 */
package com.milatec.gl.accbooknew.common.dto;

import java.util.LinkedList;

/**
 *帐簿格式设置的数据传输对象
 * 
 */
public class AccBookFormatDTO
{
    /**
     * 文本过宽时单独处理
     */
    public static final int TOO_LONG_SINGLE = 0;

    /**
     * 文本过宽时统一去除
     */
    public static final int TOO_LONG_REMOVE = 1;

    /**
     * 文本过宽时统一忽略
     */
    public static final int TOO_LONG_IGNORE = 2;

    /**
     * 格式化类型
     */
    private String formatType;

    /**
     * 格式名称
     */
    private String formatName;

    /**
     * 文本位置过宽的处理
     *  0：单元格位置过宽时单独处理（自动换行和自动调整列都单独处理）
     *  1：位置处理时 统一去除单元格自动换行的方式
     *  2：位置处理时 统一忽略单元格自动换行的方式
     */
    private int textTooLong;
    
    /*
     * 页行数
     */
    private int pageRow;
    
    /*
     * 是否填满空余空间
     */
    private boolean fillBlankRow ;
    
    /*
     * 是否显示帐套
     */
    private boolean showBookset ;
    
    /*
     * 是否冻结表头
     */
    private boolean frozenRow ;
    
    /*
     * 列格式
     */
    private LinkedList colFormat ;
    
    
    /**
     * 表头对齐方式
     */
    private LinkedList rowFormat;
    
    /**
     * 表尾格式化
     */
    private LinkedList footerFormat;
    
    
    //////      get、set属性方法      ///////
    
    public LinkedList getColFormat()
    {
        // The three format lists have no initializer, so each getter returns null until its setter
        // runs.
        return colFormat;
    }

    public void setColFormat(LinkedList colFormat)
    {
        // Keeps the caller's list itself, so later changes to that list show through this object.
        this.colFormat = colFormat;
    }

    public LinkedList getFooterFormat()
    {
        return footerFormat;
    }

    public void setFooterFormat(LinkedList footerFormat)
    {
        this.footerFormat = footerFormat;
    }

    /**
     * 获取格式名称
     * 
     * @return  Returns the formatName.
     */
    public String getFormatName()
    {
        return formatName;
    }

    /**
     * 设置格式名称
     * 
     * @param formatName  The formatName to set.
     */
    public void setFormatName(String formatName)
    {
        this.formatName = formatName;
    }

    /**
     * 获取账簿样式号
     * 
     * @return  Returns the formatType.
     */
    public String getFormatType()
    {
        return formatType;
    }

    /**
     * 设置账簿样式号
     * 
     * @param formatType  The formatType to set.
     */
    public void setFormatType(String formatType)
    {
        this.formatType = formatType;
    }

    public int getPageRow()
    {
        // No range check is made; unset it is 0.
        return pageRow;
    }

    public void setPageRow(int pageRow)
    {
        this.pageRow = pageRow;
    }

    public LinkedList getRowFormat()
    {
        return rowFormat;
    }

    public void setRowFormat(LinkedList rowFormat)
    {
        this.rowFormat = rowFormat;
    }

    /**
     * 取得文本过宽的处理方案
     */
    public int getTextTooLong()
    {
        // Meant to hold TOO_LONG_SINGLE, TOO_LONG_REMOVE or TOO_LONG_IGNORE, but any int is stored
        // unchecked; unset it is 0, the same as TOO_LONG_SINGLE.
        return textTooLong;
    }

    /**
     * 设置文本过宽的处理方案
     */
    public void setTextTooLong(int textTooLong)
    {
        this.textTooLong = textTooLong;
    }

	public boolean isShowBookset() {
		return showBookset;
	}

	public void setShowBookset(boolean showBookset) {
		this.showBookset = showBookset;
	}

	public void setFrozenRow(boolean freeZenRow) {
		// Stores the flag that isFrozenRow reads back.
		this.frozenRow = freeZenRow;
	}

	public boolean isFrozenRow() {
		return frozenRow;
	}

	public boolean isFillBlankRow() {
		// All three boolean flags start false until set.
		return fillBlankRow;
	}

	public void setFillBlankRow(boolean fillBlankRow) {
		this.fillBlankRow = fillBlankRow;
	}
	
}
