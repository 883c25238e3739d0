/*
 * Plain holder that pairs a voucher DTO with a configuration id and configuration text, with no
 * logic of its own.
 */
package com.milatec.gl.voucher.voumanagenew.dto;

import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;

public class GLVoucherModelDTO {
	/**
	 * Both config strings start empty rather than null, while voucherDTO stays null until it is
	 * set.
	 */
	private String config_id = "";
	
	private String config_info = "";
	
	private GLVoucherDTO voucherDTO;

	public String getConfig_id() {
		return config_id;
	}

	public void setConfig_id(String config_id) {
		this.config_id = config_id;
	}

	public String getConfig_info() {
		return config_info;
	}

	public void setConfig_info(String config_info) {
		this.config_info = config_info;
	}

	public GLVoucherDTO getVoucherDTO() {
		return voucherDTO;
	}

	public void setVoucherDTO(GLVoucherDTO voucherDTO) {
		this.voucherDTO = voucherDTO;
	}
}
