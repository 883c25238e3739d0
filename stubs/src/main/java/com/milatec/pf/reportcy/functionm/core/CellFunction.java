// Stand-in for the report platform's cell function (com.milatec.pf.reportcy.functionm.core.CellFunction):
// a report cell and the function that gives its value.
package com.milatec.pf.reportcy.functionm.core;

import com.fr.report.CellElement;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;

public class CellFunction {
    private final CellElement cell;
    private final IFunction function;

    public CellFunction(CellElement cell, IFunction function) {
        this.cell = cell;
        this.function = function;
    }

    public IFunction getFunction() {
        return function;
    }

    public void setValue(Object value) {
        cell.setValue(value);
    }
}
