/*
 * Holds the fixed settings and cache identity for the pooled voucher list query. The constructor
 * presets the type mark, title, name, code, yuan unit and no balance change. `getClientDto` fills
 * in the group list, year, set and host IP from the running client.
 */
package com.milatec.gl.other.tcvoucher.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.pf.util.Global;

import java.util.List;

/**<p>
 * Title: 业务模块--统筹凭证
 * </p>
 *
 * <p>
 * Description:统筹凭证列表查询条件dto
 * </p>
 *
 */
public class TCVoucherDetailAccDTO extends AccBookCondDTO
{

	private static final long serialVersionUID = -2298519947802810926L;

	private static final String TYPE_MARK = "tcVoucherAcc";

	private static final String ACC_CODE = "300";

	private static final int UNIT_YUAN = 1;

	public TCVoucherDetailAccDTO()
	{
		super.setAccType(TYPE_MARK);
		super.setAccTitle("统筹凭证列表");

		super.setMoneyUnit(UNIT_YUAN);

		super.setChangeBalance(false);

		super.setAccName("统筹凭证");
		super.setAccCode(ACC_CODE);
	}

	/**
	 * @overwrite com.milatec.gl.accbooknew.common.dto.AccBookCondDTO#getAccBookMark()
	 */
	public String getAccBookMark()
	{
		// Yields, for example, `tcVoucherAcc-2` when two group fields are selected.
		List groupList = getSelectedfields(getGroupList());
		return new StringBuffer().append(TYPE_MARK).append("-").append(groupList.size())
				.toString();
	}

	public int hashCode()
	{
		// Sums the hashes of the set id, year, group list and query DTO; a null set id, year or
		// query DTO throws.
		int hashcode = getSt_id().hashCode() + getSetYear().hashCode() + getGroupListHashCode()
				+ getQueryDto().hashCode();
		return hashcode;
	}

	public Object clone()
	{
		TCVoucherDetailAccDTO clone = null;
		clone = (TCVoucherDetailAccDTO) super.clone();
		return clone;
	}

	/**
	 * Only `groupList` is used from the arguments; the year and set come from `Global`.
	 */
	public static TCVoucherDetailAccDTO getClientDto(List groupList, String voucherId,
			String voucherNo, String vouDate)
	{
		TCVoucherDetailAccDTO condDto = new TCVoucherDetailAccDTO();
		condDto.setGroupList(groupList);

		condDto.setSetYear(Global.getSetYear());
		condDto.setSt_id(Global.getSetId());

		condDto.setUserIp(NetAddressUtil.getHostIp());

		return condDto;
	}
}
