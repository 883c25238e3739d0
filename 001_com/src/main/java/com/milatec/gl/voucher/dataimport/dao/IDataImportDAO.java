package com.milatec.gl.voucher.dataimport.dao;

import com.milatec.pf.util.FPaginationDTO;

import java.util.List;
import java.util.Map;

public interface IDataImportDAO {
	/**
	 * 查询数据
	 * 
	 * @param startDate
	 *            String
	 * @param endDate
	 *            String
	 * @param status
	 *            int
	 * @return int
	 * @throws Exception
	 */
	public int loadImportDataSize(String startDate, String endDate, int status, String tableName,
			Map conditions) throws Exception;
	/**
	 * 校验数据类型,插入数据
	 * 
	 * @param saveList
	 *            List
	 * @throws Exception
	 *             void
	 */
	public void insertData(List saveList, String tableName) throws Exception;

	/**
	 * 查询数据
	 * 
	 * @param pageSet
	 *            分页传送对象
	 * @param startDate
	 *            开始日期 String
	 * @param endDate
	 *            结束日期 String
	 * @param status
	 *            单据状态
	 * @return List
	 * @throws Exception
	 */
	public List loadImportData(FPaginationDTO pageSet, String startDate,
			String endDate, int status, String tableName,
			Map conditions) throws Exception;

	/**
	 * 查询数据，根据data的id查询出importdata中的数据
	 * 
	 * @throws Exception
	 */
	public List loadImportDataId(int status, List importData, String tableName) throws Exception;

	/**
	 * 删除临时数据
	 * 
	 * @param deleteData
	 *            List
	 * @throws Exception
	 *             void
	 */
	public void deleteImportData(List deleteData, String tableName)
			throws Exception;
	
	/**
	 * 获得保存时记录的内容
	 * 
	 * @return int
	 * @throws Exception
	 */
	public int getSaveCounter() throws Exception;

	/**
	 * 初始化保存的条数为0
	 * 
	 * @throws Exception
	 *             void
	 */
	public void clearSaveCounter() throws Exception;
}
