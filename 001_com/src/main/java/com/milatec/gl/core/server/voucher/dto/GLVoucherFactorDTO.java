/*
 * Plain mutable bean with four String fields, each read and written through a matching getter and
 * setter that perform no checks, so null or any text is stored and returned unchanged.
 */
package com.milatec.gl.core.server.voucher.dto;

/**
 * 凭证分录上的一个辅助核算要素值：要素编码(如en、bk)及所选要素值的ID、编码、名称。
 */
public class GLVoucherFactorDTO {

	/** 要素编码 */
	private String ele_code;

	/** 要素值ID */
	private String id;

	/** 要素值编码 */
	private String code;

	/** 要素值名称 */
	private String name;

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
