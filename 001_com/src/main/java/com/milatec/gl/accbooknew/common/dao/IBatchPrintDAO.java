/*
 * Declares the data calls used in batch printing, namely voucher detail rows, row counts per group
 * condition and remain rows. Each call is driven by an AccBookCondDTO together with group, summary
 * or field lists and, where given, print control settings.
 */
package com.milatec.gl.accbooknew.common.dao;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;

import java.util.List;

public interface IBatchPrintDAO
{

    List getVoucherDetailRows(List rowList,
                                  AccBookCondDTO condition,
                                  BatchPrintControlDTO printControl,
                                  List fieldList) throws Exception;

    List getSumRowNumByGroupCon(AccBookCondDTO condition,
                                              List groupList,
                                              List summaryList,
                                              BatchPrintControlDTO printControl) throws Exception;

    List getRemainRow(AccBookCondDTO condition, List groupList, List summaryList) throws Exception;
}
