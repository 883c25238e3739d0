/*
 * Stand-in for the platform's data-right service: the right combination (rcid) of a bill.
 */
package com.milatec.pf.rule.interfaces;

import com.milatec.pf.util.XMLData;

public interface IDataRight
{
	String getRcid(XMLData bill);
}
