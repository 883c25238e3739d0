/*
 * Declares the save operations a migration run calls, one per kind of configuration data, plus
 * String constants naming condition classes and a table. Most methods take the selected records as
 * a List plus an st_relation Map. saveAutoVoucherRules takes its selection as a Map instead,
 * saveBookset returns a List, and saveNoBudgetSetAndBusiData takes a view Map and separate set and
 * user code maps.
 */
package com.milatec.gl.other.configtool.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

public interface IMoveConfig {
	/**
	 * Fields in an interface are implicitly public, static and final, so these values are shared
	 * constants fixed at compile time and inlined into callers.
	 */
	final String GLOBAL_LEDGER = "TTotalAccCnd";// 总账
	final String TRIPLE_COLUMN_SUBSIDIARY_LEDGER = "TDetailAccCnd"; // 借贷余三栏明细账
	final String MULTIPLE_COLUMN_SUBSIDIARY_LEDGER = "TTotalAccCnd";// 多栏明细账
	final String COMPLETE_SUBJECT_BALANCE = "TASBalAccCnd";// 会计科目总账余额表
	final String ASSIST_SUBJECT_BALANCE = "TAssitBalAccCnd"; // 辅助核算科目余额表
	final String BILL_STATEMENT = "TCompareAccCnd"; // 对账单
	final String ACCOUNT_STATISTICS = "TStatisticAccCnd";// 账簿统计
	final String INCOME_DAY_TABLE_NAME="gl_income_interface";//收入日报
	
	public List saveBookset(List selectFile) throws Exception;

	public void saveUserSt(List selectFile, Map st_relation, Map user_relation)
			throws Exception;

	public void saveBooksetPara(List selectFile, Map st_relation)
			throws Exception;

	public void saveCOAInit(List selectFile, Map st_relation)
			throws Exception;

	public XMLData initAccountantSubject(Map st_relation, List selectFile);
	
	public void saveAccountantSubject(List selectFile, Map st_relation)
			throws Exception;

	public void saveAutoVoucherRules(Map selectFile, Map st_relation)
			throws Exception;

	public void saveTransModule(List selectFile, Map st_relation)
			throws Exception;

	public void saveBookSettingInfo(List selectFile, Map st_relation)
			throws Exception;

	public void saveVoucherType(List selectFile, Map st_relation)
			throws Exception;

	public void saveVoucherPrintSetting(List selectFile, Map st_relation)
			throws Exception;
	public void saveIncomeInterface(List selectFile, Map st_relation)
	throws Exception;
    public void saveNoBudgetSetAndBusiData(Map selectView, List selectFile, Map set_codes, Map user_codes) throws Exception;
}
