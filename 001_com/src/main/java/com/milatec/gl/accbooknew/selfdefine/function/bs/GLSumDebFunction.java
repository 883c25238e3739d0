/*
 * Defines the ledger function with id glsdf by giving the base class a GlBaseMoney with prefix
 * SUM_ and the values 1 and 1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBaseMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期借方累计发生数
 */
public class GLSumDebFunction extends GLBaseFunction{
	
	public GLSumDebFunction(){
		// Differs from GLSumCreFunction's handler only in the second argument, 1 instead of 2.
		money=new GlBaseMoney("SUM_",1,1);
	}

	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glsdf";
	}

	public String getFuncName() {
		return "本期借方累计发生额";
	}

	public String getPath() {
		return GLSumDebFunction.class.getName();
	}

}
