/*
 * Carries one inner code and its outer codes for one field in one group, the shape saveCodetrans
 * reads to insert one detail row per outer code.
 */
package com.milatec.gl.configmanage.codecontrans.dto;

import java.util.List;

/**
 * 功能：代码转换VO对象
 * 
 *         代码转换表 gl_codetrans_detail：code_group_id 编码组号，field_name
 *         转换代码栏位名(即转出编码名称)，inner_code 内部代码，outter_code 外部代码
 */
public class CodetransDTO {

	/**
	 * getMaxGroupId reports 0 when no group exists, and findAllSourceByGroupId treats zero or less
	 * as no group.
	 */
	private int code_group_id;

	private String field_name;

	private String inner_code;

	/**
	 * Several outer codes may map to one inner code; each element is saved as its own row and
	 * empty ones are skipped.
	 */
	private List outter_code;

	// 内码+内码名称
	private String inner_code_name;

	public int getCode_group_id() {
		return code_group_id;
	}

	public void setCode_group_id(int code_group_id) {
		this.code_group_id = code_group_id;
	}

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	public String getInner_code() {
		return inner_code;
	}

	public void setInner_code(String inner_code) {
		this.inner_code = inner_code;
	}

	public List getOutter_code() {
		return outter_code;
	}

	public void setOutter_code(List outter_code) {
		this.outter_code = outter_code;
	}

	public String getInner_code_name() {
		return inner_code_name;
	}

	public void setInner_code_name(String inner_code_name) {
		this.inner_code_name = inner_code_name;
	}

}
