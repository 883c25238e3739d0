/*
 * Checked exception for code mapping failures; the message constructors prefix the text with a
 * fixed label.
 */
package com.milatec.gl.configmanage.codecontrans.exception;

/**
 * 功能：代码转换异常类
 */
public class CodetransException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodetransException() {
		super();
	}

	public CodetransException(String message) {
		super("编码对照异常：" + message);
	}

	public CodetransException(String message, Throwable cause) {
		super("编码对照异常：" + message, cause);
	}

	public CodetransException(Throwable cause) {
		// The cause-only form uses the label alone, ending in a colon, with no detail text.
		super("编码对照异常原因：", cause);
	}
}
