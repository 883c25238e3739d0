/*
 * Only a message constructor exists, so no cause can be attached.
 */
package com.milatec.gl.core.base.exception;

/**
 * @Title : CoaException.java
 * @Description : COA(会计科目与辅助要素组合)配置异常，如COA不存在、要素级次不符。
 */
public class CoaException extends BaseException {
	private static final long serialVersionUID = 1L;

	public CoaException(String message) {
		super(message);
	}
}
