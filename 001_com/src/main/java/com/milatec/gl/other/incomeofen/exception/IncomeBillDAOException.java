/*
 * Checked exception for data-access failures on income bills; its constructors accept an optional
 * message and an optional cause and pass them unchanged to Exception.
 */
package com.milatec.gl.other.incomeofen.exception;

/**
 * 
 * 单位其他资金收入单DAO异常
 * 
 */
public class IncomeBillDAOException extends Exception {

	private static final long serialVersionUID = -4481786265834096057L;

	public IncomeBillDAOException() {
		super();
	}

	public IncomeBillDAOException(String msg) {
		super(msg);
	}

	public IncomeBillDAOException(Throwable throwable) {
		super(throwable);
	}
	
    public IncomeBillDAOException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
