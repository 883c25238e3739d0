/*
 * Pooling query condition that adds a `containNoZero` flag to the inherited voucher filters. It
 * folds all of them into one hash that also serves as its equality test. Cloning copies the
 * condition map so the copy's map is a separate object.
 */
package com.milatec.gl.other.tcvoucher.dto;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;

import java.util.HashMap;

/**<p>
 * Title: 业务模块--账簿维护（查询历史数据）
 * </p>
 *
 * <p>
 * Description:统筹查询条件dto
 * </p>
 *
 */
public class TCVoucherQueryCondDTO extends AccQueryCondDTO
{
	private boolean containNoZero;

	public boolean isContainNoZero()
	{
		return containNoZero;
	}

	public void setContainNoZero(boolean containNoZero)
	{
		this.containNoZero = containNoZero;
	}

	public int hashCode()
	{
		// Each boolean flag adds a distinct constant: 1000, 10000 or 100000. The dates, map and
		// voucher type must be non-null.
		int hashCode = getStartDate().hashCode() + getEndDate().hashCode() + getConMap().hashCode()
				+ getVouType().hashCode();
		if (isContainNoKeepVou())
		{
			hashCode += 1000;
		}
		if (isContainAdjustPeriod())
		{
			hashCode += 10000;
		}
		
		if (containNoZero)
		{
			hashCode += 100000;
		}
		return hashCode;
	}

	public boolean equals(Object obj)
	{
		// Two objects count as equal whenever their hash codes match, whatever their class.
		return obj != null && hashCode() == obj.hashCode();
	}

	public Object clone()
	{
		TCVoucherQueryCondDTO clone = null;
		try
		{
			clone = (TCVoucherQueryCondDTO) super.clone();
		}
		catch (Exception e)
		{
			throw new InternalError();
		}
		// The cast needs the condition map to be a `HashMap` at runtime; the clone gets its own
		// map object holding the same entries.
		clone.setConMap((HashMap) getConMap().clone());
		clone.setContainAdjustPeriod(isContainAdjustPeriod());
		clone.setContainNoKeepVou(isContainNoKeepVou());
		clone.setEndDate(getEndDate());
		clone.setStartDate(getStartDate());
		clone.setUnitMoney(getUnitMoney());
		clone.setQueryTreePath(getQueryTreePath());
		clone.setContainNoZero(containNoZero);
		return clone;
	}
}
