/*
 * Declares the payee-account data operations: listing accounts with an extra SQL condition,
 * computing account, public-account and enterprise codes, finding an enterprise by name, updating
 * an account and checking whether any payment bill uses it.
 */
package com.milatec.gl.other.nobudgetpay.dao;

import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;

import java.util.List;
import java.util.Map;

public interface IPayeeAccountDao {
	/*
	 * 获取用户所设置的收款人数据
	 */
	public List getPayeeAccountData(String querySql);
	
	/*
	 * 获取收款人账户或收款单位的最大编号
	 */
	public String getMaxAccountElementCode(String tableName, String en_code);
	
	/*
	 * 获取最大公共账户编号
	 */
	public String getMaxPublicAccountElementCode(String tableName, String setCode);
	
	/*
	 * 根据账套编号获取企业收款单位的最大编号
	 */
	public String getMaxEnterpriseCodeBySetCode(String setCode, String levelNum);
	
	/*
	 * 根据企业名称判断ele_enterprise中是否有记录
	 */
	public Map checkEnterpriseByName(String accountOwnerName);
	
	/*
	 * 修改
	 */
	public void updatePayeeAccount(PayeeAccountDTO accountDto) throws Exception;
	
	/*
	 * 判断支付单中收款人账户是否使用
	 */
	public boolean accountIsUse(String chr_id);
}
