/*
 * Checked exception for failures while confirming income bills; its four constructors take an
 * optional message and an optional cause and pass them unchanged to Exception.
 */
package com.milatec.gl.other.incomeofen.exception;

/**
 * 
 * 单位其他资金收入单确认异常
 * 
 */
public class IncomeBillConfirmException extends Exception {

	private static final long serialVersionUID = 9117448308467942182L;

	public IncomeBillConfirmException() {
		super();
	}

	public IncomeBillConfirmException(String msg) {
		super(msg);
	}

	public IncomeBillConfirmException(Throwable throwable) {
		super(throwable);
	}
	
    public IncomeBillConfirmException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
