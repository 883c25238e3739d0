/*
 * Shows the financial static table for one fixed condition; it is the preview that the settings
 * panel builds. The constructor stores the DTO and calls traceSet with it, and getAccCondition
 * returns that stored DTO whatever clearCondMap is.
 */
package com.milatec.gl.accbooknew.finastatic.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;

/**
 * <p>
 * Title: 科目静态表动态过程显示
 * </p>
 */
public class UIFinaStaticTrace extends UIFinaStatic {
  private static final long serialVersionUID = 1L;
  private FinaStaticCondDTO conDto;

  public UIFinaStaticTrace(FinaStaticCondDTO conDto) {
    super(conDto);
    this.conDto=conDto;
    this.traceSet(conDto);
  }


    /**
     * 得到账簿统一的条件
     */
    protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
         return conDto;
    }
}
