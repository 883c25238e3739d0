/*
 * Contract for a batch-print directory service: read, generate, delete, and set total page count,
 * each for one BatchPrintControlDTO.
 */
package com.milatec.gl.accbook.common.ibs;

import com.milatec.gl.accbook.dto.BatchPrintControlDTO;

import java.util.List;

public interface IBatchPrintDirectory {
	public List getDirectory(BatchPrintControlDTO controlParams) throws Exception;
	/**
	 * Parameters match by position only: BatchPrintDirectoryService names the last three
	 * pageIndex, isLeaf and level.
	 */
	public List generateDirectory(BatchPrintControlDTO controlParams,String nodePath,int seqId,int pageCount,int ifLastFloor,int parentID) throws Exception;
	public void deleteDirectory(BatchPrintControlDTO controlParams) throws Exception;
	public void updateTotalPageCount(BatchPrintControlDTO controlParams,int totalPageCount) throws Exception;
	
	boolean isBooksetStartWithJan() throws Exception;
}
