/*
 * Helpers for working with lists of XMLData income bills.
 */
package com.milatec.gl.other.incomeofen.util;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class UIIncomeBillTools {
	
	public static int FLAG_CONFIRM = 1;
	public static int FLAG_NO_CONFIRM = 0;
	
	/**
	 * Keeps the bills whose is_end equals String.valueOf(is_confirm); a FLAG_CONFIRM of 1 matches
	 * only the string "1". A null or empty input yields an empty list.
	 */
	public static List getConfirmBillList(List aIncomeBills, int is_confirm) {
		List result = new ArrayList();
		if (aIncomeBills != null && !aIncomeBills.isEmpty()) {
			for (int i = 0; i < aIncomeBills.size(); i++) {
				XMLData bill = (XMLData) aIncomeBills.get(i);
				if (String.valueOf(is_confirm).equals(bill.get(IncomeBillConstants.IS_END)))
					result.add(bill);
			}
		}
		return result;
	}
	
	/**
	 * Returns the index of the first bill with an equal bill_id, or -1 if none matches. A list
	 * entry without a bill_id throws NullPointerException.
	 */
	public static int findIncomeBillIndex(List billList,XMLData bill){
		for (int i = 0; i < billList.size(); i++) {
			XMLData tmpBill = (XMLData) billList.get(i);
			if (tmpBill.get(IncomeBillConstants.BILL_ID).equals(bill.get(IncomeBillConstants.BILL_ID)))
				return i;
		}
		return -1;
	}

}
