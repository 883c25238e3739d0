/*
 * Ledger action specialised for the daily subject report. It creates an AccountBillReport, sets
 * default widths for eight columns, and queries on a clone of the condition whose group list holds
 * only the first selected grouping item. The query also stores the tree in eleTree, which batch
 * printing requires, so a query must come first or batch printing only shows a prompt.
 */
package com.milatec.gl.accbooknew.accountbill.ui.action;

import com.milatec.gl.accbooknew.accountbill.ui.UIBatchPrintExt;
import com.milatec.gl.accbooknew.accountbill.ui.report.AccountBillReport;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.ledger.ui.action.LedgerAction;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;
import com.fr.cell.JWorkSheet;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;

/**
 * @tags 科目日报表执行类
 */
public class AccountBillAction extends LedgerAction {

    public AccountBillAction(AccBookCondDTO condDto) {
        super(condDto);
    }

    protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
        report = new AccountBillReport(condition);
        return report;
    }

    /**
     * Starts from the ledger defaults and replaces only the column formats.
     */
    protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition) {
        AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);
        // 初始化默认列宽
        LinkedList cols = new LinkedList();
        // Columns 1 to 8 differ only in the third argument: 30, 30, 40, 158, 110, 110, 40, 130.
        PageFormatDTO colDto = new PageFormatDTO(1, 0, 30, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(2, 0, 30, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(3, 0, 40, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(4, 0, 158, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(5, 0, 110, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(6, 0, 110, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(7, 0, 40, "", null);
        cols.add(colDto);

        colDto = new PageFormatDTO(8, 0, 130, "", null);
        cols.add(colDto);

        formatDto.setColFormat(cols);
        return formatDto;
    }

    public void clickQueryButton(JWorkSheet jWorkSheet, JTree tree, AccBookCondDTO condition) {
        // 科目日报表查询树前，确保只查一个主辅项目
        List groupList = condition.getGroupList();
        // Stays null when the list is null, empty or has nothing selected.
        QueryField firstQf = null;
        for (int i = 0; groupList != null && i < groupList.size(); i++) {
            QueryField qf = (QueryField) groupList.get(i);
            if (qf.isSelected()) {
                firstQf = qf;
                break;
            }
        }
        // The query runs on the clone, not on the condition passed in.
        AccBookCondDTO conClone = (AccBookCondDTO) condition.clone();
        if (groupList != null) {
            // Example: groups A (unselected), B (selected) and C (selected) leave only B; with
            // nothing selected the list holds a single null.
            conClone.getGroupList().clear();
            conClone.getGroupList().add(firstQf);
        }

        super.clickQueryButton(jWorkSheet, tree, conClone);
        // Saved after the query so batch printing can reuse the built tree; a tree that is not an
        // FTree throws ClassCastException here.
        eleTree = (FTree) tree;
    }

    public void clickBatchPrintButton(AccBookCondDTO condition) {
        // eleTree is set only by clickQueryButton, so printing before any query stops here with a
        // message.
        if (eleTree == null) {
            JOptionPane.showMessageDialog(Global.mainFrame, "请先查询构造会计科目树！");
            return;
        }

        // Passes the current tree node so the dialog starts from the node in view.
        UIBatchPrintExt uiBatchPrint = new UIBatchPrintExt(this, condition, eleTree, curTreeDto);
        uiBatchPrint.setVisible(true);
    }

}
