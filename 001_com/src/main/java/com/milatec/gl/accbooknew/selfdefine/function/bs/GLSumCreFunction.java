/*
 * Defines the ledger function with id glscf by giving the base class a GlBaseMoney with prefix
 * SUM_ and the values 2 and 1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBaseMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期贷方累计发生数
 */
public class GLSumCreFunction extends GLBaseFunction{
	
	public GLSumCreFunction(){
		// Matches GLCurCreFunction's handler except for the prefix, SUM_ instead of CUR_.
		money=new GlBaseMoney("SUM_",2,1);
	}

	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glscf";
	}

	public String getFuncName() {
		return "本期贷方累计发生额";
	}

	public String getPath() {
		return GLSumCreFunction.class.getName();
	}

}
