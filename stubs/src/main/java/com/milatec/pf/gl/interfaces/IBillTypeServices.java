/*
 * Stand-in for the platform ledger's bill type service: the number of a new bill of a type.
 */
package com.milatec.pf.gl.interfaces;

import com.milatec.pf.util.XMLData;

public interface IBillTypeServices
{
	String getBillNo(String billTypeCode, XMLData bill) throws Exception;
}
