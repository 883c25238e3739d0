/*
 * Contract for a report that loads its template and resets its cells.
 */
package com.milatec.gl.other.incomeofen.ui.report;

public interface IReport {

	/**
	 * 重置参数值到初始化状态.
	 */
	public void initData();
	
	/**
	 * 生成业务报表.
	 * <p>包含两个步骤：1.解析为CPT文件; 2.通过CPT文件生产报表.
	 */
	public void createReport();
	
}
