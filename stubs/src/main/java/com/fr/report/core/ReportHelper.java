// Stand-in for the report engine's report helper (com.fr.report.core.ReportHelper): the row
// heights of a sheet, row by row.
package com.fr.report.core;

import com.fr.report.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportHelper {
    public static List getRowHeightList(Report report) {
        List list = new ArrayList();
        for (int r = 0; r <= report.getLastRow(); r++) {
            list.add(new Double(report.getRowHeight(r)));
        }
        return list;
    }
}
