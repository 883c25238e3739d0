package com.milatec.gl.other.incomefunds.ibs;

import com.milatec.gl.other.incomefunds.dto.IncomeFundsCondDTO;
import com.milatec.gl.other.incomefunds.exception.IncomeFundsBillException;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;

import java.util.List;

/**
 * <li>功能描述: 收入结余资金结转接口</li>
 */
public interface IIncomeFunds extends INoBudgetPay {
	
	/**
	 * 载入收入结余资金结转拨款单
	 * 
	 * @param cond 查询条件
	 * @return 查询的结果数据列表
	 * @throws IncomeFundsBillException
	 */
	public List LoadIncomeFundsBill(IncomeFundsCondDTO cond) throws IncomeFundsBillException ;
	

}
