/*
 * Declares setUnit taking a string array, plus two constants that both hold 元.
 */
package com.milatec.gl.voucher.voumanage.ui.panel.uiinterface;

/**
 *
 * <p>Title: 设置单位（千、万）接口</p>
 *
 * <p>Description: 设置单位接口</p>
 *
 */

public interface IUnit {
    public static final String MONEY_YUAN="元";
    public static final String UNIT_YUAN = "元";
    public void setUnit(String[] unitAndData);
}
