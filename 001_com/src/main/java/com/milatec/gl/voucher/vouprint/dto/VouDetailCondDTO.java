package com.milatec.gl.voucher.vouprint.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.pf.util.Global;

import java.util.List;

/**
 * <br>
 * 功能说明：凭证明细账Dto
 */
public class VouDetailCondDTO extends AccBookCondDTO {
		
	private static final long serialVersionUID = -2298519947802810926L;

	//凭证明细帐标识常量
	private static final String TYPE_MARK = "vouDetailAcc";
	//科目标识常量
	private static final String ACC_CODE = "210";
	//金额单位标识常量
	private static final int UNIT_YUAN = 1;
	
	//凭证ID
	private String voucherId;
	
	//凭证号
	private String voucherNo;
	
	private String voucherDate;
	
	/**
	 * <br>
	 * 方法描述:初始化核算类型、帐簿标题、金额单位、余额状态(添加到初始化方法中)
	 */
	public VouDetailCondDTO() {
		super();
		setAccType(TYPE_MARK);
		setAccTitle("记账凭证明细列表");
		setMoneyUnit(UNIT_YUAN);
		setChangeBalance(false);
		setAccName("凭证明细查询条件");
		setAccCode(ACC_CODE);
	}
	
	/**
	 * <br>
	 * 方法描述:获取凭证ID <br>
	 * 参数说明: <br>
	 *         返回类型：{@link String}
	 */
	public String getVoucherId() {
		return voucherId;
	}
	
	/**
	 * <br>
	 * 方法描述:设置凭证ID <br>
	 * 参数说明:voucherId--凭证ID <br>
	 *          返回类型：无返回值
	 */
	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	/**
	 * <br>
	 * 方法描述:获取凭证标识 <br>
	 * 参数说明: <br>
	 *          返回类型：{@link String}
	 */
	public String getAccBookMark() {
		List groupList = getSelectedfields(getGroupList());
		return new StringBuffer().append(TYPE_MARK).append("-").append(
				groupList.size()).toString();
	}

	/**
	 * <br>
	 * 方法描述:获取当前对象的Hash码 <br>
	 * 参数说明: <br>
	 *          返回类型：{@link int}
	 */
	public int hashCode() {
		int hashcode = getSt_id().hashCode() + getSetYear().hashCode()
				+ getGroupListHashCode();
		if (voucherId != null) {
			hashcode += voucherId.hashCode();
		}	
		return hashcode;
	}

	/**
	 * <br>
	 * 方法描述:克隆方法，用于复制对象 <br>
	 * 参数说明: <br>
	 *          返回类型：{@link Object}
	 */
	public Object clone() {
		VouDetailCondDTO clone = null;
		clone = (VouDetailCondDTO) super.clone();
		clone.setVoucherId(getVoucherId());
		clone.setVoucherNo(getVoucherNo());
		return clone;
	}

	/**
	 * @return Returns the voucherNo.
	 */
	public String getVoucherNo() {
		return voucherNo;
	}

	/**
	 * @param voucherNo The voucherNo to set.
	 */
	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}
	
	
	/**
	 * <br>	
	 * 方法描述:获取客户端传过来的参数并存于后台Dto中 <br>
	 * 参数说明:groupList--查询条件 <br>
	 *         voucherId--凭证ID <br>
	 *         voucherNo--凭证号 <br>
	 *         vouDate--凭证日期 <br>
	 *         返回类型：{@link VouDetailCondDTO}	   
	 */
	public static VouDetailCondDTO getClientDto(List groupList, String voucherId, String voucherNo, String vouDate) {
		VouDetailCondDTO condDto = new VouDetailCondDTO();
		condDto.setGroupList(groupList);
		condDto.setVoucherId(voucherId);
		condDto.setSetYear(Global.getSetYear());
		condDto.setSt_id(Global.getSetId());		
		condDto.setUserIp(NetAddressUtil.getHostIp());
		condDto.setVoucherNo(voucherNo);
		condDto.setVoucherDate(vouDate);
		return condDto;
	}

	/**
	 * @return Returns the voucherDate.
	 */
	public String getVoucherDate() {
		return voucherDate;
	}

	/**
	 * @param voucherDate The voucherDate to set.
	 */
	public void setVoucherDate(String voucherDate) {
		this.voucherDate = voucherDate;
	}
}
