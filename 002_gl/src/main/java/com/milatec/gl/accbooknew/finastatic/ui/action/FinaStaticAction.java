/*
 * Controls the financial statistics report screen: it creates the report object, builds default
 * column formats, and runs queries and exports on background threads. The format button opens a
 * format dialog. If the dialog is confirmed and data is already loaded, it marks the format for
 * saving and queries again. Tree node clicks also query again. Every query uses the page roller
 * given to the constructor, not the one passed to the click handlers.
 */
package com.milatec.gl.accbooknew.finastatic.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ui.UIAccountFormatSetting;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.accbooknew.finastatic.ui.report.FinaStaticReport;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.fr.cell.JWorkSheet;

import java.util.LinkedList;

import javax.swing.JTree;

/**
 * 财务统计表的操作控制类
 * 
 */
public class FinaStaticAction extends AccBookAction
{
    /**
     * Set once in the constructor. clickQueryButton hands this instance to the query thread, so
     * the pageRoller parameters of clickFormatButton and clickTreeNode are never used.
     */
    private FPageRoller pageRoller = null;

    /**
     * 构造函数
     */
    public FinaStaticAction(AccBookCondDTO condDto, FPageRoller pageRoller)
    {
        super(condDto);
        this.pageRoller = pageRoller;
    }

    protected BaseAccBookReport initAccReport(AccBookCondDTO condition)
    {
        // Stores the report in the inherited report field as well as returning it, so inherited
        // code that reads report sees the same instance.
        report = new FinaStaticReport(condition);
        return report;
    }

    public void clickFormatButton(JWorkSheet jWorkSheet,
            AccBookCondDTO condition, FPageRoller pageRoller, FTree eleTree)
    {
        UIAccountFormatSetting uiFormat = new UIAccountFormatSetting(formatDto);
        uiFormat.setVisible(true);
        // Nothing changes unless the dialog is confirmed. A null format from the dialog keeps the
        // previous formatDto.
        if (uiFormat.isConfirm())
        {
            if (uiFormat.getFormatDto() != null)
                formatDto = uiFormat.getFormatDto();
            // Queries again only when data has already been loaded. The saveAccFormat flag is set
            // before the query thread starts.
            if (accData != null)
            {
                saveAccFormat = true;
                clickQueryButton(jWorkSheet, eleTree, condition);
            }
        }
    }

    protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition)
    {
        AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);
        // The cast requires a FinaStaticCondDTO condition, otherwise it throws ClassCastException.
        FinaStaticCondDTO dto = (FinaStaticCondDTO) condition;
        @SuppressWarnings("rawtypes")
        LinkedList cols = new LinkedList();
        int colsNum = dto.getReportCols();
        PageFormatDTO colDto = null;
        // Columns are numbered from 1. With 5 report columns and 2 element columns, columns 1–2
        // are built with 200 as the third argument and columns 3–5 with 120.
        for (int i = 0; i < colsNum; i++)
        {
            if (i < dto.getEleColsNum())
                colDto = new PageFormatDTO(i + 1, 0, 200, "", null);
            else
                colDto = new PageFormatDTO(i + 1, 0, 120, "", null);
            cols.add(colDto);
        }
        formatDto.setColFormat(cols);
        return formatDto;
    }

    public void clickQueryButton(JWorkSheet jWorkSheet, JTree tree,
            AccBookCondDTO condition)
    {
        // Each click starts a new thread, so this returns before the results reach the worksheet.
        FinaStaticAction.QueryThread thread = new FinaStaticAction.QueryThread(
                jWorkSheet, condition, pageRoller);
        thread.start();

    }

    public void clickTreeNode(JWorkSheet jWorkSheet, AccBookCondDTO condition,
            FPageRoller pageRoller, FTree eleTree)
    {
        // Treats a node click as a plain query; the pageRoller argument is ignored.
        clickQueryButton(jWorkSheet, eleTree, condition);
    }

    public void clickExportButton(AccBookCondDTO condition)
    {
        // Export also runs on its own new thread and returns at once.
        FinaStaticAction.ExportThread thread = new FinaStaticAction.ExportThread(condition);
        thread.start();
    }
}
