/*
 * Declares the operations for managing accounting subjects: save, save as child, update and delete
 * one, load all or as a map by stId, and look one up by code or id. It also covers importing, bulk
 * delete, checking whether vouchers use a subject, reading the code rule, refreshing the element
 * cache and listing leaf subjects. The constants describe the subject code format that
 * implementations work with.
 */
package com.milatec.gl.configmanage.asmanage.ibs;

import com.milatec.gl.configmanage.asmanage.dto.AccountantSubjectDTO;
import com.milatec.gl.configmanage.asmanage.dto.AsListDTO;

import java.util.List;
import java.util.Map;

public interface IAccountantSubject {
	public static final int CHR_CODE_BIT = 9;

	/**
	 * The parts of this rule are separated by the AS_CODE_CONNECT character "-".
	 */
	public static final String AS_CODE_RULE = "3-2-2-2-2";
	public static final String AS_CODE_CONNECT = "-";

	public boolean saveAs(AccountantSubjectDTO asDTO) throws Exception;

	public boolean saveChildAs(AccountantSubjectDTO asDTO) throws Exception;

	public boolean updateAs(AccountantSubjectDTO asDTO) throws Exception;

	public boolean deleteAs(AccountantSubjectDTO asDTO) throws Exception;

	public AsListDTO loadAs(String stId) throws Exception;

	public boolean canEditElements(AccountantSubjectDTO asDTO) throws Exception;

	public AccountantSubjectDTO loadAsByCode(String asCode) throws Exception;

	public AccountantSubjectDTO loadAsById(String asCode) throws Exception;

	public Map loadAsMap(String stId) throws Exception;

	public void importStData(List stDtaList, String stId) throws Exception;

	public boolean deleteAsAll(AccountantSubjectDTO accountantSubjectDTO) throws Exception;

	/**
	 * 是否有录入单据使用了该科目
	 * 
	 * @param asId
	 * @throws Exception
	 */
	public boolean isVoucherExistInAs(String asId) throws Exception;

	/**
	 * 获取帐套科目的编码规则
	 * 
	 * @return
	 */
	public String loadAsCodeRule();

	
	public void refreshElementCache();

	public List getAllLeafAsByCode(String stId) throws Exception;
	
	void deleteAccountSub(String xmlData, String stId) throws Exception;
}
