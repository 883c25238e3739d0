/*
 * Holds the two fragments that ElesRelationDAO joins into the sequence call for new rows.
 */
package com.milatec.gl.core.util.relation.ibs;

public interface Constant {

	/**
	 * 要素关系编码序列
	 */
	public final String SEQ_RELATIONS = "SEQ_GL_ELEMENTS_RELATION";

	/**
	 * 序列的尾巴
	 */
	public final String SEQ_TAIL = ".Nextval";

}
