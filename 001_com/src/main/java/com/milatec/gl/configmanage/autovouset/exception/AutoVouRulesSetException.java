/*
 * Checked exception for auto-voucher rule setup errors; constructors taking a message put a fixed
 * Chinese label in front of it.
 */
package com.milatec.gl.configmanage.autovouset.exception;

/**
 * 目的：机制凭证规则设置异常
 */
public class AutoVouRulesSetException extends Exception {
	private static final long serialVersionUID = 1L;

	public AutoVouRulesSetException() {
        super();
    }

    public AutoVouRulesSetException(String message) {
        super("机制凭证规则设置异常：" + message);
    }

    public AutoVouRulesSetException(String message, Throwable cause) {
        super("机制凭证规则设置异常：" + message, cause);
    }

    public AutoVouRulesSetException(Throwable cause) {
        // The cause-only form passes a label as the message, so getMessage returns just that label
        // and not the cause's text.
        super("机制凭证规则设置异常原因：",cause);
    }
}
