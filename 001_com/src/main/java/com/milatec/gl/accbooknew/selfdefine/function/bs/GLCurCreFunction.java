/*
 * Defines the ledger function with id glccf by giving the base class a GlBaseMoney with prefix
 * CUR_ and the values 2 and 1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBaseMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期贷方发生数
 */
public class GLCurCreFunction extends GLBaseFunction{
	public GLCurCreFunction(){
		// Differs from GLCurDebFunction's handler only in the second argument, 2 instead of 1.
		money=new GlBaseMoney("CUR_",2,1);
	}

	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glccf";
	}

	public String getFuncName() {
		return "本期贷方发生数";
	}

	public String getPath() {
		return GLCurCreFunction.class.getName();
	}

}
