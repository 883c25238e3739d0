package com.milatec.gl.other.jilinacc.ibs;

import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.util.List;

/**
 * Extending IAccountBooks lets an implementation be fetched through
 * AccBookServiceFactory.getAccBookService and then cast to this type.
 */
public interface IBalanceSheet extends IAccountBooks {

	/**
	 * 获得指定级次的科目
	 * 
	 * @return
	 * @param asEleTypeStr 科目元素类型
	 * @exception Exception
	 */
	List findFirstLevelAS(AccBookCommonConditionDto dto, String condition,
			int level, String asEleTypeStr) throws Exception;

	/**
	 * 资产负债表数据
	 * 
	 * @return
	 * @param condition 查询条件
	 * @param year 年度
	 * @param startPeriod 起始期间
	 * @param endPeriod 结束期间
	 * @param coaId 父级科目Id
	 * @param asEleType 科目元素类型
	 * @param flag
	 * @exception Exception
	 */
	public List findBalanceSheetData(AccBookCommonConditionDto dto,
			String condition, String year, String startPeriod,
			String endPeriod, String coaId, String asEleType,
			boolean flag) throws Exception;
}
