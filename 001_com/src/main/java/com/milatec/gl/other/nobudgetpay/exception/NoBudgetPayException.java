/*
 * Exception raised by the INoBudgetPay operations; its four constructors pass no argument, a
 * message, a message with a cause, or just a cause, straight to the BaseException constructor of
 * the same shape.
 */
package com.milatec.gl.other.nobudgetpay.exception;

import com.milatec.gl.core.base.exception.BaseException;

/**
 * 拨款通知单–异常类
 */
public class NoBudgetPayException extends BaseException
{
    private static final long serialVersionUID = 1L;

    public NoBudgetPayException ()
    {
        super ();
    }
    public NoBudgetPayException (String message)
    {
        super (message);
    }
    public NoBudgetPayException (String message, Throwable cause)
    {
        super (message, cause);
    }
    public NoBudgetPayException (Throwable cause)
    {
        super (cause);
    }
}
