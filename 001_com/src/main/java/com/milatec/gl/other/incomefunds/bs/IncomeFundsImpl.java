/*
 * Loads income-fund balances as DTOs and validates income payment records, reusing the no-budget
 * payment service it extends. LoadIncomeFundsBill queries through the inherited payDao and
 * converts each row it gets back. checkPayDto overrides the base check with the fields an income
 * payment form requires.
 */
package com.milatec.gl.other.incomefunds.bs;

import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.other.incomefunds.dao.IncomeFundsDAO;
import com.milatec.gl.other.incomefunds.dto.IncomeAutoFundsDTO;
import com.milatec.gl.other.incomefunds.dto.IncomeFundsCondDTO;
import com.milatec.gl.other.incomefunds.exception.IncomeFundsBillException;
import com.milatec.gl.other.incomefunds.ibs.IIncomeFunds;
import com.milatec.gl.other.nobudgetpay.bs.NoBudgetPayImpl;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class IncomeFundsImpl extends NoBudgetPayImpl implements IIncomeFunds {

	public List LoadIncomeFundsBill(IncomeFundsCondDTO condDTO)
		throws IncomeFundsBillException {
		// The inherited DAO must be an IncomeFundsDAO here, or the cast throws ClassCastException.
		IncomeFundsDAO incomeFundsDao = (IncomeFundsDAO) payDao;
		List result = null;
		List incomeBillSet = (List) new ArrayList();
		// 加载收入票据
		result = incomeFundsDao.LoadIncomeFundsBill(condDTO);
		// A null query result gives an empty list rather than null.
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				try {
					IncomeAutoFundsDTO fundsDTO = (IncomeAutoFundsDTO) PropertiesUtil
							.getData((XMLData) result.get(i),
									IncomeAutoFundsDTO.class);
					incomeBillSet.add(fundsDTO);
				} catch (Exception e) {
					throw new IncomeFundsBillException(e.getMessage());
				}
			}
		}
		return incomeBillSet;
	}

	@Override
    protected int getBookSetParam() {
        return 1;
    }

    @Override
    protected void checkPayDto(NoBudgetPayDTO payDto, ParamConfigDTO configDto)
        throws NoBudgetPayException {
        // Checks run in a fixed order and the first missing field throws. Null and the empty
        // string both count as missing, while whitespace-only text passes.
        if (payDto.getBill_type() == null || payDto.getBill_type().equals(""))
            throw new NoBudgetPayException("收入缴款书的类型不能为空。");
        if (payDto.getBill_date() == null || payDto.getBill_date().equals(""))
            throw new NoBudgetPayException("收入缴款书的缴款日期不能为空。");
        if (payDto.getPay_account_name() == null ||
            payDto.getPay_account_name().equals(""))
            throw new NoBudgetPayException("收款单位财政机关不能为空。");
        if (payDto.getPay_account_no() == null ||
            payDto.getPay_account_no().equals(""))
            throw new NoBudgetPayException("收款单位预算级次不能为空。");
        if (payDto.getPay_account_bank() == null ||
            payDto.getPay_account_bank().equals(""))
            throw new NoBudgetPayException("收款单位收款国库不能为空。");
        if (payDto.getReceipt_account_name() == null ||
            payDto.getReceipt_account_name().equals(""))
            throw new NoBudgetPayException("缴款单位全称不能为空。");
        if (payDto.getReceipt_account_no() == null ||
            payDto.getReceipt_account_no().equals(""))
            throw new NoBudgetPayException("缴款单位账号不能为空。");
        if (payDto.getReceipt_account_bank() == null ||
            payDto.getReceipt_account_bank().equals(""))
            throw new NoBudgetPayException("缴款单位开户行不能为空。");
        // Only a null amount or an exact zero is rejected; a negative amount such as -5 passes.
        if (payDto.getBill_money() == null || payDto.getBill_money().doubleValue() == 0)
            throw new NoBudgetPayException("缴款单位金额不能为空。");
    }
}
