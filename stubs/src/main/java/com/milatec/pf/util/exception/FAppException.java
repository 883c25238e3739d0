/*
 * Stand-in for the platform's exception of its server services (workflow and the rest).
 */
package com.milatec.pf.util.exception;

public class FAppException extends Exception
{
	public FAppException(String message)
	{
		super(message);
	}

	public FAppException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
