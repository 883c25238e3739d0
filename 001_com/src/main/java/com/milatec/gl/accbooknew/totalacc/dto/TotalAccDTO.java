/*
 * Query condition for the total book. It extends the shared book condition with two display flags,
 * and a helper fills in the default book settings.
 */
package com.milatec.gl.accbooknew.totalacc.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

public class TotalAccDTO extends AccBookCondDTO {
	private static final long serialVersionUID = 1L;

	/**
	 * When true, rows whose balance is zero are still shown.
	 */
	private boolean showRemainZero;// 余额为零，是否显示

	/**
	 * When true, months with no postings are hidden.
	 */
	private boolean filterNoDataMonth;// 无发生是否不显示

	public boolean isShowRemainZero() {
		return showRemainZero;
	}

	public void setShowRemainZero(boolean showZero) {
		this.showRemainZero = showZero;
	}

	public boolean isFilterNoDataMonth() {
		return filterNoDataMonth;
	}

	public void setFilterNoDataMonth(boolean filterNoDataMonth) {
		this.filterNoDataMonth = filterNoDataMonth;
	}

	/**
	 * Writes the defaults onto the condDto argument, not onto this instance. Both flags are set to
	 * true.
	 */
	public void setDefaultProps(TotalAccDTO condDto) {
		condDto.setAccCode("100999999");
		condDto.setAccName("总账默认设置");
		condDto.setAccType("totalAcc");
		condDto.setAccTitle("总账");
		condDto.setFilterNoDataMonth(true);
		condDto.setShowRemainZero(true);
	}

}
