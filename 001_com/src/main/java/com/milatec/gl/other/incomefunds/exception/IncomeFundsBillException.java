package com.milatec.gl.other.incomefunds.exception;

import com.milatec.gl.core.base.exception.BaseException;

/**
 * <li>功能描述: 收入结余资金结转异常对象IncomeFundsBillException</li>
 */
public class IncomeFundsBillException extends BaseException{
    /**
     * Fixed serial version. Keep it when fields change so exceptions serialized with it still
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    public IncomeFundsBillException() {
    }

    /**
     * Constructor for IncomeFundsBillException.
     *
     * @param message String
     */
    public IncomeFundsBillException(String message) {
        super(message);
    }

    /**
     * Constructor for IncomeFundsBillException.
     *
     * @param message String
     * @param cause Throwable
     */
    public IncomeFundsBillException(String message, Throwable cause) {
        // Passes both the message and the underlying cause on to BaseException.
        super(message, cause);
    }

    /**
     * Constructor for IncomeFundsBillException.
     *
     * @param cause Throwable
     */
    public IncomeFundsBillException(Throwable cause) {
        super(cause);
    }
}
