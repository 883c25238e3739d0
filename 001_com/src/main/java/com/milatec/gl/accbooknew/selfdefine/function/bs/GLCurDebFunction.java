/*
 * Defines the ledger function with id glcdf by giving the base class a GlBaseMoney with prefix
 * CUR_ and the values 1 and 1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBaseMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期借方发生数
 */
public class GLCurDebFunction extends GLBaseFunction{
	public GLCurDebFunction(){
		// Matches GLSumDebFunction's handler except for the prefix, CUR_ instead of SUM_.
		money=new GlBaseMoney("CUR_",1,1);
	}

	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glcdf";
	}

	public String getFuncName() {
		return "本期借方发生数";
	}

	public String getPath() {
		return GLCurDebFunction.class.getName();
	}

}
