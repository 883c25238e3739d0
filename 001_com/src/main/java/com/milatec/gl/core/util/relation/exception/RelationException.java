/*
 * Checked exception for relation operations. The constructors that take a message prefix it with a
 * fixed Chinese label, and the cause-only constructor uses a label alone as its message.
 */
package com.milatec.gl.core.util.relation.exception;

public class RelationException extends Exception {

	private static final long serialVersionUID = 7801942510775169697L;

	/**
	 * Leaves the message null.
	 */
	public RelationException() {
	}

	public RelationException(String message) {
		super("要素关联关系异常：" + message);
	}

	public RelationException(String message, Throwable cause) {
		super("要素关联关系异常：" + message, cause);
	}

	public RelationException(Throwable cause) {
		super("要素关联关系异常原因：", cause);
	}
}
