/*
 * Defines the ledger function with id glrbf by giving the base class a GlDebCreMoney built with
 * prefix BEF_ and the values 3, 1 and -1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlDebCreMoney;
import com.milatec.gl.core.util.DataTools;

public class GLBefBalanceFunction extends GLBaseFunction{
	
	public GLBefBalanceFunction(){
		money=new GlDebCreMoney("BEF_",3,1,-1);
	}
	
	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glrbf";
	}

	public String getFuncName() {
		return "本年期初数函数";
	}

	public String getPath() {
		// Uses the class literal, so the path follows the class if it is renamed or moved.
		return GLBefBalanceFunction.class.getName();
	}

}
