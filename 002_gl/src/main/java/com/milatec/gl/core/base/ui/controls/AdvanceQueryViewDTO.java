/*
 * Plain holder for one condition of an advanced query: relation, operator, element code, code
 * value, and opening and closing bracket text, each with a getter and setter. Every field starts
 * as an empty string, not null.
 */
package com.milatec.gl.core.base.ui.controls;

public class AdvanceQueryViewDTO {

	private String relation = "";

	private String operator = "";

	private String ele_code = "";

	private String chr_code = "";

	/**
	 * Bracket text is kept exactly as given; nothing here checks that left and right brackets
	 * balance.
	 */
	private String leftBarcket = "";

	private String rightBarcket = "";

	public String getChr_code() {
		return chr_code;
	}

	public void setChr_code(String chr_code) {
		this.chr_code = chr_code;
	}



	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public String getLeftBarcket() {
		return leftBarcket;
	}

	public void setLeftBarcket(String leftBarcket) {
		this.leftBarcket = leftBarcket;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getRightBarcket() {
		return rightBarcket;
	}

	public void setRightBarcket(String rightBarcket) {
		this.rightBarcket = rightBarcket;
	}
}
