/*
 * Static helpers that take the function attached to a report cell and return either its money
 * handler or its parameter array, each returning null when the cell is null.
 */
package com.milatec.gl.accbooknew.selfdefine.util;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.selfdefine.function.ibs.IGLFunction;
import com.milatec.pf.reportcy.functionm.core.CellFunction;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public class SelfdefineUtil {

	public static IMoney getIMoney(CellFunction cell) {
		if (cell == null)
			return null;

		// The cast requires the cell's function to implement IGLFunction; any other function type
		// throws ClassCastException.
		IGLFunction glFunction = (IGLFunction) cell.getFunction();
		return glFunction.getIMoney();
	}

	/**
	 * 取得函数参数的方法
	 */
	public static IParameter[] getIParameter(CellFunction cell) {
		if (cell == null) {
			return null;
		}
		return cell.getFunction().getParameters();
	}

}
