/*
 * Extends QueryField with one extra flag, selSum, kept through a plain getter and setter.
 */
package com.milatec.gl.accbooknew.finastatic.dto;

import com.milatec.gl.accbooknew.common.dto.QueryField;

/**
 * QueryField 的扩充类
 */

public class QueryFieldExt extends QueryField {

	private boolean selSum;

	public void setSelSum(boolean isSelSum) {
		selSum = isSelSum;
	}

	public boolean isSelSum() {
		return selSum;
	}
}
