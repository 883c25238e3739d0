/*
 * Overrides getAccCondition so that every trace and query reuses the DTO passed in, after traceSet
 * has applied it.
 */
package com.milatec.gl.accbooknew.totalacc.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;

/*******************************************************************************
 * @功能说明：科目汇总表追溯及预览使用，查询条件固定为构造时传入的条件。 <ul>
 *                 <li>UITotalAccTrace </ul>
 ******************************************************************************/
public class UITotalAccTrace extends UITotalAcc {

	private static final long serialVersionUID = -6932882208043203301L;

	private TotalAccDTO totalAccDto;

	public UITotalAccTrace(TotalAccDTO totalAccDto) {
		super(totalAccDto);
		this.totalAccDto = totalAccDto;
		traceSet(totalAccDto);
	}

	/**
	 * Ignores clearCondMap and returns null while the superclass constructor is still running,
	 * since the field is assigned only afterwards.
	 */
	protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
		return totalAccDto;
	}
}
