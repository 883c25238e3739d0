/*
 * Maintains payee account elements: querying them with a SQL condition built from the filled DTO
 * fields, and adding, updating, deleting and bulk importing them. Adding derives the account's
 * chr_code from its owner. A type 62 account takes the next code under the owner value itself. Any
 * other owned account first resolves the owner name to an EN element, creating one when none is
 * found, and an account with no owner takes the next public code for the set code. Codes come from
 * the account DAO, and writes go through the element service under the session's set ID.
 */
package com.milatec.gl.other.nobudgetpay.bs;

import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.other.nobudgetpay.dao.IPayeeAccountDao;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class PayeeAccountServiceImp implements IPayeeAccountService {
	private IPayeeAccountDao accountDao;

	private IElementService elementService;

	public void setAccountDao(IPayeeAccountDao accountDao) {
		this.accountDao = accountDao;
	}

	public void setElementService(IElementService elementService) {
		this.elementService = elementService;
	}

	/**
	 * True only for a non-null value whose toString is not empty; a string of spaces counts as
	 * filled.
	 */
	public boolean validateNull(Object obj) {
		boolean isCorrect = false;
		// 判断对象为空
		if (obj == null || obj.toString().equals(""))
			return isCorrect;
		else
			return true;
	}

	/**
	 * Each filled field adds a fragment starting with " and", with its value SQL-escaped. chr_id
	 * and account_type match exactly, chr_code, account_name and account_no match anywhere, and
	 * bank_code and owner_code match as prefixes. Example: account_no 123 and bank_code 01 give "
	 * and pa.account_no like '%123%' and pa.bank_code like '01%'". With no field filled the DAO
	 * receives an empty condition.
	 */
	public List getPayeeAccountData(PayeeAccountDTO accountDto) {
		StringBuffer condSql = new StringBuffer();
		//每一个条件都要判断对象为空以及对象是否为空字符串
		//对象是否有效
		if (validateNull(accountDto.getChr_id())) {
			condSql.append(" and pa.chr_id = '");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getChr_id()));
			condSql.append("'");
		}
		//对象是否有效
		if (validateNull(accountDto.getChr_code())) {
			condSql.append(" and pa.chr_code like '%");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getChr_code()));
			condSql.append("%'");
		}
		//对象是否有效
		if (validateNull(accountDto.getAccount_name())) {
			condSql.append(" and pa.account_name like '%");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getAccount_name()));
			condSql.append("%'");
		}
		//对象是否有效
		if (validateNull(accountDto.getAccount_no())) {
			condSql.append(" and pa.account_no like '%");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getAccount_no()));
			condSql.append("%'");
		}
		//对象是否有效
		if (validateNull(accountDto.getBank_code())) {
			condSql.append(" and pa.bank_code like '");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getBank_code()));
			condSql.append("%'");
		}
		//对象是否有效
		if (validateNull(accountDto.getOwner_code())) {
			condSql.append(" and pa.owner_code like '");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getOwner_code()));
			condSql.append("%'");
		}
		//对象是否有效
		if (validateNull(accountDto.getAccount_type())) {
			condSql.append(" and pa.account_type = '");
			condSql.append(StringEscapeUtils.escapeSql(accountDto.getAccount_type()));
			condSql.append("'");
		}
		return accountDao.getPayeeAccountData(condSql.toString());
	}

	public boolean insertValue(PayeeAccountDTO accountDto,String setCode) throws Exception {
		String stID = SessionUtil.getUserInfoContext().getSetID();
		// 添加时判断是企事业单位、就将名称剖成代码
		boolean addOk = true ;// 判断是否添加成功
		FatorDto fatorDto = elementService.getFator("PAYEE_ACCOUNT");
		String tableName = fatorDto.getEle_source();
		// 待赋值的chr_code
		String account_chr_code = "";
		// 要判断是否为空
		if (validateNull(accountDto.getOwner_code())) {
			// The escaped owner value is what goes to the DAO and, when no enterprise matches,
			// becomes the new enterprise's name.
			String owner_code = StringEscapeUtils.escapeSql(accountDto.getOwner_code().toString());
			// 个人账户类型专用,单独生成code
			if (accountDto.getAccount_type() != null && accountDto.getAccount_type().equals("62")) {
				account_chr_code = accountDao.getMaxAccountElementCode(tableName, owner_code);
			} else {
				// 企业和事业单位
				Map returnMap = accountDao.checkEnterpriseByName(owner_code);
				// A null map means no enterprise has that name, so one is created. A map carrying
				// a message stops the add and returns false before anything is written. Otherwise
				// the map's chr_code replaces the owner name on the DTO.
				if (returnMap == null) {
					// 该企业单位不存在，插入新的企业单位，并获取该code
					returnMap =insertEnterprise(owner_code,setCode);
				} else if(returnMap!=null && returnMap.get("message")!=null){
					addOk = false;
					return addOk;
				}
				// 设置owner_code值
				accountDto.setOwner_code(returnMap.get("chr_code").toString());
				// 根据企业单位code生成账户code
				account_chr_code = accountDao.getMaxAccountElementCode(tableName, accountDto.getOwner_code());
			}
		} else {
			// 没有填写收款人名称,采用银行账户的生成方法
			account_chr_code = accountDao.getMaxPublicAccountElementCode(tableName,setCode);
		}
		// Code and element type are set after every branch, so the element is added once with the
		// derived code.
		accountDto.setChr_code(account_chr_code);//赋值
		accountDto.setEle_code("PAYEE_ACCOUNT");
		this.elementService.addElement(stID, accountDto);
		return addOk;
	}

	public boolean updateValue(PayeeAccountDTO accountDto,String setCode) throws Exception {
		SessionUtil.getUserInfoContext().getSetID();
		// 修改时判断是企事业单位、就将名称剖成代码
		// 要判断是否为空
		if (validateNull(accountDto.getOwner_code())
				&& accountDto.getAccount_type() != null
				&& accountDto.getAccount_type().equals("69")) {
			// 私有化的个人账户 不走这里
			Map returnMap = accountDao.checkEnterpriseByName(accountDto
					.getOwner_code());
			// Same resolution as insertValue, but the owner value is not escaped, and accounts of
			// other types keep their owner unchanged. A message from the check returns false
			// before any update.
			if (returnMap == null) {
				// 该企业单位不存在，插入新的企业单位，并获取该code
				returnMap =insertEnterprise(accountDto.getOwner_code(),setCode);
			} else if(returnMap!=null && returnMap.get("message")!=null){
			return false;
			}
			accountDto.setOwner_code(returnMap.get("chr_code").toString());
		}
		accountDao.updatePayeeAccount(accountDto);
		return true;
	}

	/**
	 * Each id becomes its own PAYEE_ACCOUNT DTO and is deleted one at a time; an exception stops
	 * the loop at that id.
	 */
	public void deleteValue(List chrIdList) throws Exception {
		String stID = SessionUtil.getUserInfoContext().getSetID();
		PayeeAccountDTO accountDto = null;
		for (int i = 0; i < chrIdList.size(); i++) {
			accountDto = new PayeeAccountDTO();
			accountDto.setEle_code("PAYEE_ACCOUNT");
	 		accountDto.setChr_id(chrIdList.get(i).toString());
			this.elementService.deleteElement(stID, accountDto);
		}
	}

	public boolean accountIsUse(String chr_id) {
		return accountDao.accountIsUse(chr_id);
	}
	
	public void importAccountData(List importList) throws Exception {
		// The set code for every imported account comes from getIncomeEnNoPre and is read once,
		// before the loop.
		IBooksetService booksetService = (IBooksetService) SessionUtil
		.getServerBean("gl.bookset.GLOuterBooksetService");
		BooksetParaDTO booksetDto = booksetService.loadBooksetPara();
		String setCode = booksetDto.getIncomeEnNoPre();

		PayeeAccountDTO accountDto = null;
		for (int i = 0; i < importList.size(); i++) {
			accountDto = (PayeeAccountDTO) importList.get(i);
			// 加转义
			accountDto.setAccount_name(StringEscapeUtils.escapeSql(accountDto.getAccount_name()));
			accountDto.setChr_name(StringEscapeUtils.escapeSql(accountDto.getChr_name()));
			accountDto.setPayee_name(StringEscapeUtils.escapeSql(accountDto.getPayee_name()));
			accountDto.setAccount_no(StringEscapeUtils.escapeSql(accountDto.getAccount_no()));
			accountDto.setBank_name(StringEscapeUtils.escapeSql(accountDto.getBank_name()));
			this.insertValue(accountDto,setCode);
		}
	}

	/**
	 * The parent is looked up as an EN value by the set code, with an empty set ID. With a parent,
	 * the new code is the next one at the parent's level_num. Without one, the code comes from
	 * level 1 and the parent id is empty. The returned map holds chr_code and chr_name and no
	 * message key, so callers proceed as on a found enterprise.
	 */
	private Map insertEnterprise(String chr_name,String setCode) throws Exception {
		Map map = new HashMap();
		String stID = SessionUtil.getUserInfoContext().getSetID();
		// 为企业单位要素添加
		ENElementDto enDto = new ENElementDto();
		enDto.setEle_code("EN");
		enDto.setChr_name(chr_name);
		// 按账套编码查找上级企业单位
		CommonElementDto commDto = elementService.findEleValue("","EN",setCode);
		if (commDto != null) {
			enDto.setParent_id(commDto.getChr_id());
			// 获取该应用层次最大的编码
			enDto.setChr_code(accountDao.getMaxEnterpriseCodeBySetCode(setCode,String.valueOf(commDto.getLevel_num())));
		} else {
			// 获取第一层最大的code,设置为1
			enDto.setParent_id("");
			enDto.setChr_code(accountDao.getMaxEnterpriseCodeBySetCode(setCode,"1"));
		}
		elementService.addElement(stID, enDto);
		map.put("chr_code", enDto.getChr_code());
		map.put("chr_name", enDto.getChr_name());
		return map;
	}
	
	/**
	 * Matches chr_name exactly after SQL escaping, and returns only leaf elements (is_leaf = 1) of
	 * the given field in the given set.
	 */
	public List getElementByName(String stId,String fieldName,String chr_name) throws Exception {
		String condition = new StringBuffer().append(
		" and chr_name = '"+StringEscapeUtils.escapeSql(chr_name)+"' and is_leaf = 1 ").toString();// 只查找末级要素
		List list = elementService.findEleByCondition(stId,fieldName, condition);
		return list;
	}
}
