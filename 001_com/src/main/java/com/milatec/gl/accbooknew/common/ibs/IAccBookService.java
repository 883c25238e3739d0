/*
 * Declares the operations the pages call for account books: fetching a range of pages or all pages
 * for a condition, the book tree, page counts per node, the total page and row counts, clearing a
 * book, and saving or deleting directory entries. All of them may throw Exception, so callers must
 * handle failures at the call.
 */
package com.milatec.gl.accbooknew.common.ibs;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;

import java.util.List;

/**
 * 代理层接口，调用逻辑层中的方法，与页面交互的统一接口
 * */

public interface IAccBookService
{
	/**
	 * Same text as AccBookConstants.FLAG_SUM_ROW, so the two can be used interchangeably when
	 * marking a sum row.
	 */
	public final static String SUM_ROW = "sumRow";

	/**
	 * 获取套打模式的pdf页面
	 */
	public List executeQuery(
	        AccBookCondDTO cnf_order,
	        int    firstPage, //查询记录的起始页号
	        int  lastPage    //查询记录的结束页号
	        ) throws Exception;
	   /**
	     * 获取套打模式的所有pdf页面
	     */
   public List getAllPage(
		   AccBookCondDTO cnf_order
		   ) throws Exception;
   
	public List getAccBookTree(
	        AccBookCondDTO cnf_order) throws Exception;
	
	public List getAccNodePageCount(
	        AccBookCondDTO cnfOrder,
	        BatchPrintControlDTO batchPrintControl,
	        int isSelectedSubAcc)
	        throws Exception;
	
	public int getPageCount(AccBookCondDTO cnf_order, int pageRows)	throws Exception;
	
	 public int getTotalRows(AccBookCondDTO cnf_order) throws Exception;
	 
	 public void clearAccBook(AccBookCondDTO cnf_order) throws Exception ;

	 public void saveAccDirectory(List dirList)throws Exception;
	 
	 public void deleteAccDirectory(String id, String name) throws Exception;
}
