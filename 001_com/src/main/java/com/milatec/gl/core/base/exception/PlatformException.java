/*
 * Unchecked like its base; each of its four constructors passes straight to the matching
 * BaseException one.
 */
package com.milatec.gl.core.base.exception;

/**
 * @Title : PlatformException.java
 * @Description : 平台(界面框架、工具栏、菜单等)层面的异常。
 */
public class PlatformException extends BaseException {
	private static final long serialVersionUID = 1L;

	public PlatformException() {
		super();
	}

	public PlatformException(String message) {
		super(message);
	}

	public PlatformException(String message, Throwable cause) {
		super(message, cause);
	}

	public PlatformException(Throwable cause) {
		super(cause);
	}
}
