/*
 * Stand-in for the platform's base of the data controls whose shown text comes from a reference
 * model (RefModel).
 */
package com.milatec.pf.control;

public abstract class AbstractRefDataField extends AbstractDataField
{
	private static final long serialVersionUID = 1L;

	public abstract RefModel getRefModel();

	public abstract void setRefModel(RefModel model);
}
