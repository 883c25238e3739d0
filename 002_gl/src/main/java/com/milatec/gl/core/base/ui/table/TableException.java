/*
 * A checked exception that carries only a message.
 */
package com.milatec.gl.core.base.ui.table;

/**
 * 表格使用不当时的异常，如在没有放入JScrollPane的表格上生成复选框行头。
 */
public class TableException extends Exception {

	private static final long serialVersionUID = 1L;

	public TableException(String message) {
		super(message);
	}
}
