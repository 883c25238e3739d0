// Stand-in for the report platform's cell function interface
// (com.milatec.pf.reportcy.functionm.ibs.IFunction): what a report function tells about itself,
// its parameters, the strategy classes that work it out, and its own execution.
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public interface IFunction {
    String getFuncId();
    String getFuncName();
    String getFuncEName();
    String getFuncRemark();
    String getFuncClassify();
    String getFuncType();
    String getPath();
    String getSQL();
    String getSysId();
    /** Class names of the IFunStrategy implementations that work this function out. */
    String[] getStrategy();
    IParameter[] getParameters();
    Object execute(IParameter[] paras) throws Exception;
}
