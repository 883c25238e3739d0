/*
 * Exception type for a user lacking sufficient permission, meant to be shown to the user; each
 * constructor only passes its arguments to PlatformException.
 */
package com.milatec.gl.core.base.exception;

/**
 * @Title : DataRightException.java
 * @Description : 权限异常。一般来说是提示用户的，当用户权限不够时抛出。
 * 
 */
public class DataRightException extends PlatformException {
	private static final long serialVersionUID = 1L;

	public DataRightException() {
		super();
	}

	public DataRightException(String message) {
		super(message);
	}

	public DataRightException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataRightException(Throwable cause) {
		super(cause);
	}

}
