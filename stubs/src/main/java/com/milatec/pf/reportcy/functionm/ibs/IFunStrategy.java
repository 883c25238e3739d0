// Stand-in for the report platform's function strategy interface
// (com.milatec.pf.reportcy.functionm.ibs.IFunStrategy): works out a batch of cell functions
// (CellFunction) of a report under the report's parameters, setting each cell's value.
package com.milatec.pf.reportcy.functionm.ibs;

import com.fr.report.parameter.Parameter;

import java.util.List;

public interface IFunStrategy {
    void execute(List cellFuns, Parameter[] reportParams);
}
