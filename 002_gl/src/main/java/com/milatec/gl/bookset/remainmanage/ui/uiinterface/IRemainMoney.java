/*
 * Exposes one Double value, read through getBenlibi.
 */
package com.milatec.gl.bookset.remainmanage.ui.uiinterface;

public interface IRemainMoney
{
	public Double getBenlibi();
}
