/*
 * Lets a caller read a result object, ask isSure, and clear it.
 */
package com.milatec.gl.bookset.remainmanage.ui.uiinterface;

public interface IRemainResult
{
	public Object getResult();
	
	public boolean isSure();
	
	public void clear();
}
