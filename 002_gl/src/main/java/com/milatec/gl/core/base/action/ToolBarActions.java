/*
 * Gives every toolbar action an empty method on a JPanel, so a subclass panel overrides only the
 * actions it handles.
 */
package com.milatec.gl.core.base.action;

import javax.swing.JPanel;

/**
 * 工具栏动作响应：T形模板的按钮调用这些方法。每个动作默认什么也不做，子类只覆盖它需要的动作。
 */
public class ToolBarActions extends JPanel {
	private static final long serialVersionUID = 1L;

	/** 退出 */
	public void exit() {
	}

	/** 增加 */
	public void add() {
	}

	/** 修改 */
	public void modify() {
	}

	/** 删除 */
	public void delete() {
	}

	/** 保存 */
	public void save() {
	}

	/** 放弃 */
	public void cancel() {
	}

	/** 导出 */
	public void exp() {
	}

	/** 导入 */
	public void imp() {
	}
}
