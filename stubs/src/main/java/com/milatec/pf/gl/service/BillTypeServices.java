/*
 * Stand-in for the platform ledger's bill numbering: a bill's number is its type's code followed
 * by the next number of the type's own sequence (six digits at least), e.g. 531000001.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;

public class BillTypeServices implements IBillTypeServices
{
	public String getBillNo(String billTypeCode, XMLData bill) throws Exception
	{
		String type = billTypeCode.replaceAll("[^A-Za-z0-9]", "");
		String next = UUIDRandom.generateNumberBySeqServer("SEQ_BILL_NO_" + type);
		StringBuffer no = new StringBuffer(next);
		while (no.length() < 6)
			no.insert(0, '0');
		return type + no;
	}
}
