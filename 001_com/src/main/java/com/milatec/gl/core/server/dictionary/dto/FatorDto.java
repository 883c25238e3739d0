/*
 * Plain element definition bean; all three fields start as empty strings, so an unset value reads
 * as "" rather than null, though the setters still accept null.
 */
package com.milatec.gl.core.server.dictionary.dto;

/**
 * 要素(核算项)的定义：要素编码、名称及其值所在的表(ele_source)。
 */
public class FatorDto {

	private String ele_code = "";// 要素编码，如EN、AS

	private String ele_name = "";// 要素名称

	private String ele_source = "";// 要素值所在的表

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public String getEle_name() {
		return ele_name;
	}

	public void setEle_name(String ele_name) {
		this.ele_name = ele_name;
	}

	public String getEle_source() {
		return ele_source;
	}

	public void setEle_source(String ele_source) {
		this.ele_source = ele_source;
	}
}
