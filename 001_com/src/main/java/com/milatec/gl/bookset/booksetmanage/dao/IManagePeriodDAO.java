/*
 * Declares the data-access contract for managing a book set's periods. Every operation may throw a
 * checked Exception. Results come back as raw Maps, Lists, XMLData, ints or booleans, and this
 * contract fixes no typed structure for them.
 */
package com.milatec.gl.bookset.booksetmanage.dao;

import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

public interface IManagePeriodDAO {

	/**
	 * Takes an untyped Map, so the keys it expects are defined by implementations, not here.
	 */
	public void setBookSet(Map map) throws Exception;	
	public Map getBookSet() throws Exception;	
	public int getCurrentMonth() throws Exception;
	public Map getCurrentPeriod(String ccyCode) throws Exception;
	public Map getVoucherCount(boolean isass) throws Exception;
	public Map getMoney() throws Exception;	
	public boolean isBookInit() throws Exception;
	public boolean isConstantlyNo() throws Exception;
	public boolean monthSelect() throws Exception;
	public boolean unMonthSelect() throws Exception;
	public XMLData getPeriodId(String sFlag1, String sFlag2)  throws Exception ;
	public List getCurrentEqualityBalance(String sChecked, int curMonth) throws Exception;
	public List getCurrentEqualityInfo(String sChecked, int curMonth, String mode) throws Exception;
	public boolean doYearFinished(int monthCount) throws Exception;
}
