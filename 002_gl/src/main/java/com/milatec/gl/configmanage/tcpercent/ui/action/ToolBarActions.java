/*
 * A Swing panel that declares the toolbar operations (edit, save, cancel, export, import, print,
 * preview, refresh, batch) as empty methods, so calling any of them here does nothing.
 */
package com.milatec.gl.configmanage.tcpercent.ui.action;

import javax.swing.JPanel;

/**
 * 工具栏动作响应接口
 *
 */
public class ToolBarActions extends JPanel {

	private static final long serialVersionUID = 1L;
	
	public ToolBarActions() { }
	
	/**
	 * 切换编辑状态
	 */
	public void modify() { }
	
	/**
	 * 保存
	 */
	public void save() { }	
	
	/**
	 * 放弃
	 */
	public void cancel() { }
	
	/**
	 * 导出
	 */
	public void exp() {	}
	
	/**
	 * 导入
	 */
	public void imp() { }
	
	/**
	 * 打印
	 */
	public void print() { }	
	
	public void preview() {	}	
	
	/**
	 * 刷新
	 */
	public void refresh() { }	
	
	/**
	 * 批量处理
	 */
	public void batch() { }	
}
