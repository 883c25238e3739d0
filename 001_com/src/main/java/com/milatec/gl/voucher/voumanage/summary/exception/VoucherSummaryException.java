/*
 * Signals failures in summary maintenance, putting a fixed label in front of each message.
 */
package com.milatec.gl.voucher.voumanage.summary.exception;

public class VoucherSummaryException extends Exception
{
	private final static long serialVersionUID = 5912662459265511555L;
	private final static String SUMMARY_EXCEPTION = "摘要维护异常：";
	private final static String SUMMARY_EXCEPTION_CAUSE = "摘要维护异常原因：";

	/**
	 * Leaves the message null, as Exception() does.
	 */
	public VoucherSummaryException()
	{
		super();
	}

	public VoucherSummaryException(String msg)
	{
		// For example, a message X becomes the fixed label followed by X.
		super(new StringBuffer().append(SUMMARY_EXCEPTION).append(msg).toString());
	}

	public VoucherSummaryException(String msg, Throwable cause)
	{
		super(new StringBuffer().append(SUMMARY_EXCEPTION).append(msg).toString(), cause);
	}

	public VoucherSummaryException(Throwable cause)
	{
		// With only a cause, the message is the fixed cause label alone.
		super(SUMMARY_EXCEPTION_CAUSE, cause);
	}

}
