/*
 * Defines the ledger function with id glbf by giving the base class a GlBaseMoney built with
 * prefix BAL_ and the values 3 and 1; all else is inherited.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBaseMoney;
import com.milatec.gl.core.util.DataTools;

public class GLBalanceFunction extends GLBaseFunction{
	
	public GLBalanceFunction(){
		money=new GlBaseMoney("BAL_",3,1);
	}

	public String getFuncEName() {
		// The name is built from getFuncName, so changing the display name changes this name too.
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glbf";
	}

	public String getFuncName() {
		return "年初数函数";
	}

	public String getPath() {
		return GLBalanceFunction.class.getName();
	}

}
