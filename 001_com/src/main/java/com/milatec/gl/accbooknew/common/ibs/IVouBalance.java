package com.milatec.gl.accbooknew.common.ibs;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

/**
 * 代理层接口，调用逻辑层中的方法，与页面交互的统一接口
 * */
public interface IVouBalance
{
	/**
	 * 查询凭证是否平衡
	 */
	public String getVouBalance(AccBookCondDTO cnf_order);
}
