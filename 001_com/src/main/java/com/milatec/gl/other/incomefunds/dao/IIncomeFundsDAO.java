/*
 * DAO contract for income funds: the no-budget payment DAO operations plus a query returning
 * income-fund balance rows for given conditions.
 */
package com.milatec.gl.other.incomefunds.dao;

import com.milatec.gl.other.incomefunds.dto.IncomeFundsCondDTO;
import com.milatec.gl.other.incomefunds.exception.IncomeFundsBillException;
import com.milatec.gl.other.nobudgetpay.dao.INoBudgetPayDAO;

import java.util.List;

public interface IIncomeFundsDAO extends INoBudgetPayDAO{

	public List LoadIncomeFundsBill(IncomeFundsCondDTO condDTO)
			throws IncomeFundsBillException;
}
