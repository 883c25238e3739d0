/*
 * Contract for storing batch-print directory entries, where each operation but the insert is
 * scoped by a BatchPrintControlDTO.
 */
package com.milatec.gl.accbook.common.dao;

import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.dto.DirectoryDTO;

import java.util.List;

public interface IDirectoryDAO {

	/**
	 * In DirectoryDAO this returns the entries for the control's account type and set, ordered by
	 * seq_id.
	 */
	public List getDirectory(BatchPrintControlDTO controlParams) throws Exception;
	
	//删除目录索引
	public void deleteDiretory(BatchPrintControlDTO controlParams) throws Exception;
	
	//插入新的目录索引
	public void insertDirectory(DirectoryDTO directory) throws Exception;
	
	//更新总页数
	public void updateTotalPageCount(BatchPrintControlDTO controlParams,int totalPageCount) throws Exception;
}
