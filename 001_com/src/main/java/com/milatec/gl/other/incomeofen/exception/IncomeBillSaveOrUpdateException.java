/*
 * Checked exception for failed income bill saves or updates; it can carry a message but has no
 * constructor that takes a cause.
 */
package com.milatec.gl.other.incomeofen.exception;

/**
 * 
 *         单位其他资金收入单保存或者更新异常
 */
public class IncomeBillSaveOrUpdateException extends Exception {

	private static final long serialVersionUID = 8191232504324473575L;

	public IncomeBillSaveOrUpdateException() {
		super();
	}

	public IncomeBillSaveOrUpdateException(String msg) {
		super(msg);
	}
}
