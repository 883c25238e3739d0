package com.milatec.gl.voucher.voumanage.summary.ui.panel;

import java.awt.Dimension;

/**
 * <p>Description：
 * 摘要接口
 * </p>
 */
public interface ISummary{ 
	
	/** 摘要管理面板 四个字段*/
	public final static int SUMMARY_COLUMN_COUNT = 4;
	
    /** 标识为保存摘要*/
	public final static int SAVE_SUMMARY = 0;
	
	/** 标识为修改摘要*/
	public final static int UPDATE_SUMMARY = 1;
	
	/** 摘要管理面板 和录入摘要面板 大小*/
	public final static Dimension DIALOG_SIZE = new Dimension(400, 160);
	
	/** 摘要管理面板 中文字段 */
	public final static String[] SUMMARY_TITLES = {"摘要编号", "摘要名称", "借方科目","贷方科目"};
	
	/** 摘要管理面板 字段名称 ID */
	public final static String[] SUMMARY_IDS = {"s_no", "s_content", "deb_as_id","cre_as_id"};
	

}
