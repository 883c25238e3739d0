/*
 * Defines the ledger function with id glsbf by giving the base class a GlAdvMoney with prefix SUM_
 * and the values 3, 1 and -1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlAdvMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期期末累计余额函数
 */
public class GLSumBalanceFunction extends GLBaseFunction{
	
	public GLSumBalanceFunction(){
		// Matches GLBefRemainFunction's handler except for the prefix, SUM_ instead of BEF_.
		money=new GlAdvMoney("SUM_",3,1,-1);
	}

	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glsbf";
	}

	public String getFuncName() {
		return "本期期末累计余额";
	}

	public String getPath() {
		return GLSumBalanceFunction.class.getName();
	}

}
