/*
 * Exception type for a query-area condition; each of the four constructors only hands its message
 * and/or cause to BaseException unchanged.
 */
package com.milatec.gl.core.base.exception;

/**
 * @Title : NoQueryAreaException.java
 * @Description : 设定查询区域异常
 * 
 */
public class NoQueryAreaException extends BaseException {
	private static final long serialVersionUID = 1L;

	public NoQueryAreaException() {
		super();
	}

	public NoQueryAreaException(String message) {
		super(message);
	}

	public NoQueryAreaException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoQueryAreaException(Throwable cause) {
		super(cause);
	}
}
