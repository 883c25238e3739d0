/*
 * Declares the data-access queries behind the multi-subject account book. Each query takes the
 * shared AccBookCommonConditionDto and returns a raw List of rows.
 */
package com.milatec.gl.accbook.multisubject.dao;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.util.List;

public interface IMultiSubjectDAO {
	/**
	 * Fetches remaining-balance rows for the selected subject; blnGrpByCode chooses whether rows
	 * are grouped by code.
	 */
	public List getRemainData(AccBookCommonConditionDto condition,String selectSubject, boolean blnGrpByCode) throws Exception;
	public List getRemainSubFieldData(AccBookCommonConditionDto condition,String strSqlSubject,boolean blnIsDetail) throws Exception;
	public List getSpareVoucherSubFieldData(AccBookCommonConditionDto condition) throws Exception;

	public List getAccountBooksData(AccBookCommonConditionDto condition) throws Exception;

}
