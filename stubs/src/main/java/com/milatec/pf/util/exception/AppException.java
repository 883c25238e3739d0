/*
 * Stand-in for the platform's application exception (unchecked: the frame services that the
 * module panels call may raise it without declaring it).
 */
package com.milatec.pf.util.exception;

public class AppException extends RuntimeException
{
	public AppException(String message)
	{
		super(message);
	}

	public AppException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
