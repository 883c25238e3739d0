/*
 * Defines the ledger function with id glsrf, using a GlAdvMoney with prefix BEF_ and the values 3,
 * 1 and -1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlAdvMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期期初函数
 */
public class GLBefRemainFunction extends GLBaseFunction{
	public GLBefRemainFunction(){
		// Shares prefix and values with GLBefBalanceFunction but uses a different money class.
		money=new GlAdvMoney("BEF_",3,1,-1);
	}
	
	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glsrf";
	}

	public String getFuncName() {
		return "本期期初数函数";
	}

	public String getPath() {
		return GLBefRemainFunction.class.getName();
	}

}
