/*
 * Specialises book settings for the subject balance table, whose codes start with 130.
 */
package com.milatec.gl.accbooknew.balance.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;

/**
 * 文件名称：BalanceImpl.java
 * 内容摘要：科目余额表的设置管理类
 */
public class BalanceImpl extends AccBookConfigManageImpl
{

	public Object getDefaultDTO() throws Exception
	{
		BalanceCondDTO balanceCondDTO = new BalanceCondDTO();
		balanceCondDTO.setAccType("balance");
		balanceCondDTO.setAccCode("130");
		balanceCondDTO.setAccName("科目余额表");
		balanceCondDTO.setAccTitle("科目余额表" + balanceCondDTO.getDefaultTitleSuffix());
		// Only the three-character prefix is set as the code here; the group and query lists are
		// then filled from the chart of accounts by initCommonDTO.
		initCommonDTO(balanceCondDTO);
		return balanceCondDTO;
	}

	public void checkDTO(Object obj) throws Exception
	{
		super.checkDTO(obj);
		BalanceCondDTO dto = (BalanceCondDTO) obj;

		// Beyond the base checks, at least one group element must be selected.
		if (getSelectedEleNum(dto.getGroupList()) < 1) {
			throw new Exception("会计科目设置设置中的记录不能小于1条。");
		}
		
		if (!dto.getAccCode().substring(0, 3).equals("130")) {
			throw new Exception("账簿编码的前三位必须为130");
		}
		if (getSelectedEleNum(dto.getQueryList()) > 4) {
			throw new Exception("查询条件设置中的记录不能超过4条。");
		}
	}

	protected String getAccCode()
	{
		return "130";
	}
}
