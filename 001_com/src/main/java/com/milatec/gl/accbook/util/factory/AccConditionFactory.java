package com.milatec.gl.accbook.util.factory;

import java.util.List;

/**
 * 账簿查询条件工厂
 */
public class AccConditionFactory
{
	/**
	 * 获得相应的账簿查询条件，目前始终返回 null
	 *
	 * @param accType
	 * @return List
	 */
	public static List getAccCondition(String accType)
	{
		// accType is ignored; callers must handle null.
		List list = null;
		return list;
	}

}
