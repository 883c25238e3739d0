/*
 * Carries this book's settings: the inherited query conditions plus two display flags. CountImpl's
 * defaults set filterNoDataMonth to true, and showZero stays false unless set.
 */
package com.milatec.gl.accbooknew.count.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

/**
 * 数量表
 */
public class CountDTO extends AccBookCondDTO{
	private static final long serialVersionUID = 1L;
	
	private boolean ShowZero;//显示零发生额和余额
	
	private boolean filterNoDataMonth;//不显示无发生的月份

	public boolean isShowZero() {
		return ShowZero;
	}

	public void setShowZero(boolean showZero) {
		ShowZero = showZero;
	}

	public boolean isFilterNoDataMonth() {
		return filterNoDataMonth;
	}

	public void setFilterNoDataMonth(boolean filterNoDataMonth) {
		this.filterNoDataMonth = filterNoDataMonth;
	}
}
