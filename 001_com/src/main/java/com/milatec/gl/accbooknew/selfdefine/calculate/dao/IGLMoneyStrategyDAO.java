package com.milatec.gl.accbooknew.selfdefine.calculate.dao;

import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.selfdefine.calculate.dto.QueryDTO;

import java.util.List;

/**
 * Lifecycle of one calculation: beginJob creates table viewName, queryData reads it as often as
 * needed, and endJob drops it. A table of that name must not already exist when beginJob runs.
 */
public interface IGLMoneyStrategyDAO {
    /**
	 * 开始计算前的执行
	 * @param viewName
	 * @param conditionDTO
	 * @param queryDTO
	 * @return
	 * @throws Exception
	 */
	boolean beginJob(String viewName,AccQueryCondDTO conditionDTO,QueryDTO queryDTO)throws Exception;
	
    /**
     * 数据操作
     * @param viewName
     * @param factorKeys
     * @param levelKeys
     * @param cellList
     * @param stId
     * @param period
     * @return
     * @throws Exception
     */
    public List queryData(String viewName,String factorKeys,String levelKeys,List cellList,String stId,String period)throws Exception;
    
    /**
     * 计算结束后的操作
     * @param viewName
     * @throws Exception
     */
    public void endJob(String viewName) throws Exception ;
}
