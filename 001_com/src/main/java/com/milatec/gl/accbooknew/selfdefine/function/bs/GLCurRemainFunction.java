/*
 * Defines the ledger function with id glcrf by giving the base class a GlDebCreMoney with prefix
 * CUR_ and the values 3, 1 and -1.
 */
package com.milatec.gl.accbooknew.selfdefine.function.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlDebCreMoney;
import com.milatec.gl.core.util.DataTools;

/**
 * 本期发生净额函数
 */
public class GLCurRemainFunction extends GLBaseFunction{
	
	public GLCurRemainFunction(){
		// The same arguments as GLBefBalanceFunction's handler, with only the prefix changed.
		money=new GlDebCreMoney("CUR_",3,1,-1);
	}

	public String getFuncEName() {
		return getStartName()+DataTools.getPy(getFuncName());
	}

	public String getFuncId() {
		return "glcrf";
	}

	public String getFuncName() {
		return "本期发生净额函数";
	}

	public String getPath() {
		return GLCurRemainFunction.class.getName();
	}

}
