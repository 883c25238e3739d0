/*
 * Mutable result bean filled one field at a time through setters, with nothing validated.
 * voucher_id and period_id have setters but no getters, so bean introspection sees them as
 * write-only properties.
 */
package com.milatec.gl.core.server.voucher.dto;

/**
 * 批量处理(审核、记账等)一张凭证的结果：凭证的期间、类型、凭证号，以及失败原因(成功时为空)。
 */
public class VoucherMessageDTO {

	/** 凭证ID */
	private String voucher_id;

	/** 凭证号 */
	private int voucher_no;

	/** 会计期间ID */
	private String period_id;

	/** 会计期间名称 */
	private String period_name;

	/** 凭证类型ID */
	private String ds_id;

	/** 凭证类型名称 */
	private String type_name;

	/** 失败原因，成功时为空 */
	private String message;

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	public int getVoucher_no() {
		return voucher_no;
	}

	/**
	 * voucher_no is a primitive int, so a number never set reads back as 0, not null.
	 */
	public void setVoucher_no(int voucher_no) {
		this.voucher_no = voucher_no;
	}

	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	public String getPeriod_name() {
		return period_name;
	}

	public void setPeriod_name(String period_name) {
		this.period_name = period_name;
	}

	public String getDs_id() {
		return ds_id;
	}

	public void setDs_id(String ds_id) {
		this.ds_id = ds_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
