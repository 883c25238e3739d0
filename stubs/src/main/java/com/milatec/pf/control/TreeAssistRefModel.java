/*
 * Stand-in for the platform's reference model of tree assist inputs: element rows that hang by a
 * parent field and tell leaves by a leaf field; subclasses read them (excuteQuery).
 */
package com.milatec.pf.control;

import com.milatec.pf.control.assist.AbstractAssistRefModel;

public abstract class TreeAssistRefModel extends AbstractAssistRefModel
{
	protected String parentLevelField = "parent_id";

	protected String isLeafField = "is_leaf";

	/** Reads the rows (getData) unless they were given. */
	public abstract void excuteQuery();

	public String getParentLevelField()
	{
		return parentLevelField;
	}
}
