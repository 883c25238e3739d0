/*
 * Contract for loading, saving, updating, deleting, starting and stopping sets carried as
 * BooksetInfoDTO, plus checks keyed by a chr id and a period string. Most methods declare
 * Exception, but getCreateStDate, isPeriodExisted, isAccSubjectExisted and isRemainBalanced
 * declare no checked exceptions.
 */
package com.milatec.gl.configmanage.bookmanage.ibs;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;

import java.util.List;

public interface IBookset
{
	int CHR_CODE_BIT = 6;


	BooksetInfoDTO loadBookset(String chrId) throws Exception;
	List loadBooksetList(String condition) throws Exception;
	
	boolean saveBookset(BooksetInfoDTO bookset) throws Exception;
	boolean updateBookset(BooksetInfoDTO bookset) throws Exception;
	
	boolean deleteBookset(BooksetInfoDTO bookset) throws Exception;
	
	/**
	 * Both take a raw List, so element types are not checked at compile time.
	 */
	boolean startBookset(List booksetList) throws Exception;
	boolean stopBookset(List booksetList) throws Exception;
	
	String getMaxChrCode() throws Exception;
	String getCreateStDate(String strChrID);
	

	boolean isInitialed(String strChrID, String strPeriod) throws Exception;
	
	boolean isPeriodExisted(String strChrID, String strPeriod);
	
	public boolean isElementStarted(String eleCode, String strPeriod) throws Exception;
	
	void initializeSt(String id, String setyear) throws Exception;
	
	void reInitializeSt(String id, String setyear) throws Exception;
	
	boolean isAccSubjectExisted(String strChrID,String strCode);
	
	boolean isRemainBalanced(String strChrID, String strPeriod);
}
