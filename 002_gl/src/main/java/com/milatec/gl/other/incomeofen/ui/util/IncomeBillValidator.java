/*
 * Three static checks for income bills, one for a single bill and two for bill lists, each build
 * an empty StringBuffer and return its text, so every call returns an empty string.
 */
package com.milatec.gl.other.incomeofen.ui.util;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 
 * 类说明： 收入票据校验器
 */

public class IncomeBillValidator {
	
	public static String checkSavingIncomeBill(XMLData bill) {
		StringBuffer result = new StringBuffer();
		
		return result.toString();
	}
	
	public static String checkSavingIncomeBills(List bills) {
		StringBuffer result = new StringBuffer();
		
		return result.toString();
	}
	
	public static String checkConfirmIncomeBill(List bills) {
		StringBuffer result = new StringBuffer();
		
		return result.toString();
	}
}
