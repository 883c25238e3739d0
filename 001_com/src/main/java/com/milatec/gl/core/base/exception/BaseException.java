/*
 * Unchecked base exception; its four constructors mirror RuntimeException's so subclasses can pass
 * message and cause straight through.
 */
package com.milatec.gl.core.base.exception;

/**
 * @Title : BaseException.java
 * @Description : 总账的基础异常，其它异常都由它派生。不需要声明抛出，由
 *              ExceptionHandler显示给用户。
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
