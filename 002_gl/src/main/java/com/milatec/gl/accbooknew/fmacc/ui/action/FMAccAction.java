/*
 * Sets up the foreign currency detail ledger: it supplies an FMAccReport as the report and
 * replaces the inherited default column format with thirteen column entries. The count matches the
 * 13 columns that FMAccReport lays out.
 */
package com.milatec.gl.accbooknew.fmacc.ui.action;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookFormatDTO;
import com.milatec.gl.accbooknew.common.dto.PageFormatDTO;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.accbooknew.fmacc.ui.report.FMAccReport;

import java.util.LinkedList;

/**
 * <p>Description:外币明细账Action </p>
 *
 */
public class FMAccAction
    extends AccBookAction {

    public FMAccAction(AccBookCondDTO condDto) {
        super(condDto);
    }

    /**
     * Keeps the new report in the inherited report field as well as returning it, so later code in
     * the action and the caller use the same instance.
     */
    protected BaseAccBookReport initAccReport(AccBookCondDTO condition) {
        report = new FMAccReport(condition);
        return report;
    }

    /**
     * 初始化格式DTO
     * @param condition AccBookCondDTO
     * @return AccBookFormatDTO
     */
    protected AccBookFormatDTO initDefaultFormatDTO(AccBookCondDTO condition) {
        // Starts from the base class defaults so that any other settings they hold are kept; only
        // the column format is replaced below.
        AccBookFormatDTO formatDto = super.initDefaultFormatDTO(condition);
        // Holds one PageFormatDTO per report column, added in order with first arguments 1 to 13;
        // the list stays raw, unparameterised.
        LinkedList cols = new LinkedList();
        PageFormatDTO colDto = new PageFormatDTO(1, 0, 30, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(2, 0, 30, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(3, 0, 40, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(4, 0, 158, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(5, 0, 70, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(6, 0, 70, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(7, 0, 40, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(8, 0, 130, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(9, 0, 110, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(10, 0, 70, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(11, 0, 70, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(12, 0, 40, "", null);
        cols.add(colDto);
        colDto = new PageFormatDTO(13, 0, 90, "", null);
        cols.add(colDto);
        // Whatever column format the base default held is overwritten here, so the thirteen
        // entries above are the only column layout used.
        formatDto.setColFormat(cols);
        return formatDto;
    }
}
