/*
 * Stand-in for the platform's exception of a control that cannot be built.
 */
package com.milatec.pf.control;

public class ControlException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ControlException(String message)
	{
		super(message);
	}
}
