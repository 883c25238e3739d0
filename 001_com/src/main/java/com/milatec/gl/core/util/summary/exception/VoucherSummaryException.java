/*
 * Signals failures in summary maintenance. Each message-taking constructor prefixes the text with
 * a fixed label. The cause-only constructor uses a separate label as its whole message, and the
 * no-argument form adds no text.
 */
package com.milatec.gl.core.util.summary.exception;

/**
 * 摘要维护模块异常类
 * 
 *  摘要维护模块异常处理类
 */
public class VoucherSummaryException extends Exception {

	
	private static final long serialVersionUID = 5912662459265511555L;
	private static final String SUMMARY_EXCEPTION = "摘要维护异常：";
	private static final String SUMMARY_EXCEPTION_CAUSE = "摘要维护异常原因：";
	
	public VoucherSummaryException(){
		super();
	}
	
	public VoucherSummaryException(String msg) {
		super(SUMMARY_EXCEPTION+msg);
	}
	
	public VoucherSummaryException(String aMessage,Throwable cause){
		super(SUMMARY_EXCEPTION+aMessage,cause);
	}

	public VoucherSummaryException(Throwable cause){
		super(SUMMARY_EXCEPTION_CAUSE,cause);
	}
}
