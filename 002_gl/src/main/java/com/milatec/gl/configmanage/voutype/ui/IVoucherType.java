/*
 * Shared constants for the voucher-type list and dialog: dialog size, labels, button captions and
 * the style choices.
 */
package com.milatec.gl.configmanage.voutype.ui;

import java.awt.Dimension;

public interface IVoucherType {
	
    public static final int VOUCHER_TYPE_COLUMN_COUNT = 3;

    public static final int SAVE_VOUCHER_TYPE = 0;   //Save Voucher Type
    public static final int UPDATE_VOUCHER_TYPE = 1; //Update Voucher Type
    
    public static final Dimension DIALOG_SIZE = new Dimension(370, 160);
    /**
     * Pairs by index with EN_VOUCHER_TYPE_NAMES; only the first three become table columns.
     */
    public static final String[] CN_VOUCHER_TYPE_NAMES = {"凭证类别", "显示名称", "显示样式", "凭证类别ID", "帐套ID"};
    public static final String[] EN_VOUCHER_TYPE_NAMES = {"typeName", "showName", "showStyle", "typeId", "stId"};
    public static final String BORDER_TITLE = "凭证类别信息";
    public static final String[] BUTTON_NAME = {"保存(S)", "放弃(C)"};
    /**
     * Entries are split by "+", each in the form code#label.
     */
    public static final String fComboBoxString = "1#收入凭证+2#支出凭证+3#转账凭证";
}
