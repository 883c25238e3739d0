package com.milatec.gl.core.util.summary.ui;

import java.awt.Dimension;

/**
 * <摘要管理界面的常量集合>
 */
public interface ISummary {
	/* ========================摘要表格常量========================= */
	/** 摘要表格的列数 */
	public int SUMMARY_COLUMN_COUNT = 4;

	/**
	 * 判断此对话框是保存还是修改摘要 当前为保存摘要时，值为 SAVE_SUMMARY = 0;
	 */
	public int SAVE_SUMMARY = 0;

	/**
	 * 判断此对话框是保存还是修改摘要 当前为修改摘要时，值为 UPDATE_SUMMARY = 1;
	 */
	public int UPDATE_SUMMARY = 1;

	/* ========================摘要保存或更新的Dialog常量========================= */
	/** 摘要保存或更新的对话框的大小 */
	public Dimension DIALOG_SIZE = new Dimension(400, 160);

	/** 摘要对象的属性 */
	public String[] SUMMARY_TITLES = { "摘要编号", "摘要名称", "借方科目", "贷方科目" };

	/** 摘要对象字段 */
	public String[] SUMMARY_IDS = { "s_no", "s_content", "deb_as_id",
			"cre_as_id" };

}
