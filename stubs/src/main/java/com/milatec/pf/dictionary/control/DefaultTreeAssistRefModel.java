/*
 * Stand-in for the platform's tree reference model of the dictionary's element values. The
 * project holds the same model (com.milatec.gl.core.base.ui.controls.DefaultTreeAssistRefModel:
 * chr_id as value, code and name shown, rows read from the control dictionary by element code
 * and condition); this one is that model under the platform's name.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.util.XMLData;

public class DefaultTreeAssistRefModel extends com.milatec.gl.core.base.ui.controls.DefaultTreeAssistRefModel
{
	public DefaultTreeAssistRefModel()
	{
		super();
	}

	/** Reads the values of this element (data source). */
	public DefaultTreeAssistRefModel(String dataSource)
	{
		super(dataSource);
	}

	/** Shows the records of the given XMLData instead of reading them. */
	public DefaultTreeAssistRefModel(XMLData xml)
	{
		super(xml);
	}
}
