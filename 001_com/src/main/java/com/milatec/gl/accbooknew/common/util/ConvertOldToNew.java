/*
 * Converts a saved account-book condition from the older configuration DTO family into the
 * matching new query DTO. convertOldDTOToNew reads the condition type string and casts the input
 * to the old subclass for that type. It then creates the new DTO, stamps a fixed account code and
 * type string, and copies the settings field by field. List settings become fresh new-style
 * objects through copyQueryField and copyMoneyTableDTO, which append to the list the new DTO
 * already holds. convertConfigInfo maps a type name to the same fixed code, but only for the
 * balance and subject-detail books.
 */
package com.milatec.gl.accbooknew.common.util;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.count.dto.CountDTO;
import com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.accbooknew.manysubject.dto.ManySubjectDTO;
import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxTableDto;
import com.milatec.gl.accbooknew.monthreport.dto.MonthReportDTO;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so callers need no instance and no call order.
 */
public class ConvertOldToNew {
	/**
	 * 将老版的帐簿条件转成新的
	 * 
	 * @param accCode
	 * @param bookCondition
	 * @return AccBookCondDTO
	 */
	public static AccBookCondDTO convertOldDTOToNew(String accCode,
			AccBookCommonConditionDto bookCondition) {
		// Stays null when the type matches none of the branches below, and that null is what the
		// method returns for an unknown type.
		AccBookCondDTO accBookDto = null;

		// The type string picks the branch, and a null type makes the first equals call throw
		// NullPointerException. Each branch casts to one specific old subclass, so a type string
		// that does not match the object's real class ends in ClassCastException.
		String accConditionType = bookCondition.getConditionType();

		// These are separate ifs rather than else-if, but the literals all differ, so at most one
		// branch runs. Codes assigned are totalAcc 100, subjectDetail 110, multiSubject 120,
		// balance 130, accountBill 150, fmAcc 160, unitAcc 170, monthReport 180 and moneyFlux 190.
		if (accConditionType.equals("totalAcc")) {
			TotalAccBookConditionDto olddto = (TotalAccBookConditionDto) bookCondition;
			accBookDto = new TotalAccDTO();
			TotalAccDTO totalAccDTO = (TotalAccDTO) accBookDto;
			totalAccDTO.setAccCode("100");
			totalAccDTO.setConfig_id(olddto.getConditionID());
			totalAccDTO.setAccName(olddto.getAccBookName());
			totalAccDTO.setAccTitle(olddto.getAccBookTitle());
			totalAccDTO.setAccType("totalAcc");
			totalAccDTO.setAdvancedSql(olddto.getAdvancedSql());
			totalAccDTO.setAssistBalanceWay(olddto.getAssistBalanceWay());
			totalAccDTO.setAssistQueryCond(olddto.getOtherAccBookQuery());
			totalAccDTO.setChangeBalance(olddto.getIsChangeBalance());
			// The old DTO stores a show flag and the new one stores a filter flag, so the value is
			// negated: showing empty months true becomes filterNoDataMonth false.
			totalAccDTO.setFilterNoDataMonth(!olddto.getIsShowNoDataMonth());
			// Group fields are appended to the list the new DTO already returns. Nothing is
			// cleared first, so any entries it starts with are kept ahead of the copies.
			copyQueryField(totalAccDTO.getGroupList(), olddto.getGroupFields());
			totalAccDTO.setMoneyUnit(olddto.getMoneyUnit());
			copyQueryField(totalAccDTO.getQueryList(), olddto.getQueryFields());
			totalAccDTO.setSetYear(olddto.getSetYear());
			totalAccDTO.setShowNegativeRed(olddto.getIsShowNegativeRed());
			totalAccDTO.setShowRemainZero(olddto.getIsShowZero());
			totalAccDTO.setSt_id(olddto.getStID());
		}
		if (accConditionType.equals("subjectDetail")) {
			SubjectAccBookConditionDto subjectAccBookConditionDto = (SubjectAccBookConditionDto) bookCondition;
			accBookDto = new LedgerCondDTO();
			LedgerCondDTO ledgerConddto = (LedgerCondDTO) accBookDto;
			ledgerConddto.setAccType("subjectDetail");
			ledgerConddto.setAccCode("110");
			ledgerConddto.setConfig_id(subjectAccBookConditionDto
					.getConditionID());
			ledgerConddto.setAccName(subjectAccBookConditionDto
					.getAccBookName());
			ledgerConddto.setAccTitle(subjectAccBookConditionDto
					.getAccBookTitle());
			ledgerConddto.setSt_id(subjectAccBookConditionDto.getStID());
			ledgerConddto.setSetYear(subjectAccBookConditionDto.getSetYear());
			ledgerConddto.setAssistQueryCond(subjectAccBookConditionDto
					.getOtherAccBookQuery());
			// This branch reads the flags through is-style getters, while other branches use
			// get-style ones for the same settings, because each old subclass exposes its own
			// accessor names.
			ledgerConddto.setChangeBalance(subjectAccBookConditionDto
					.isChangeBalance());
			ledgerConddto.setShowNegativeRed(subjectAccBookConditionDto
					.isShowNegativeRed());
			ledgerConddto.setAssistBalanceWay(subjectAccBookConditionDto
					.getAssistBalanceWay());
			ledgerConddto
					.setAdvancedSql(subjectAccBookConditionDto.getAdvancedSql());
			copyQueryField(ledgerConddto.getGroupList(),
					subjectAccBookConditionDto.getGroupFields());
			copyQueryField(ledgerConddto.getQueryList(),
					subjectAccBookConditionDto.getQueryFields());
			ledgerConddto.setMoneyUnit(subjectAccBookConditionDto
					.getMoneyUnit());
			// A new empty list is installed before copying, so the summary fields land in a fresh
			// list rather than in any list the DTO started with. The accountBill and multiSubject
			// branches instead copy into whatever getSummaryList returns.
			ledgerConddto.setSummaryList(new ArrayList());
			copyQueryField(ledgerConddto.getSummaryList(),
					subjectAccBookConditionDto.getSummaryFields());
			ledgerConddto
					.setFilterNoDataMonth(!subjectAccBookConditionDto
							.getIsShowNoDataMonth());
			// The old detail-summary flag maps onto showInSum, and the old show-account flag
			// further down maps onto showRecordVoucher.
			ledgerConddto.setShowInSum(subjectAccBookConditionDto
					.isShowDetailSummary());
			ledgerConddto.setShowRemainZero(subjectAccBookConditionDto
					.getIsShowZero());
			ledgerConddto.setShowRecordVoucher(subjectAccBookConditionDto
					.isShowAccount());
		}
		// Balance books add multi-month columns, detail-only rows, zero-amount filtering and
		// automatic code reduction, the last taken from the old show-current-level-code flag.
		if (accConditionType.equals("balance")) {
			BalanceAccBookConditionDto balanceAccBookConditionDto = (BalanceAccBookConditionDto) bookCondition;
			accBookDto = new BalanceCondDTO();
			BalanceCondDTO balanceCondDTO = (BalanceCondDTO) accBookDto;
			balanceCondDTO.setAccType("balance");
			balanceCondDTO.setAccCode("130");
			balanceCondDTO.setConfig_id(balanceAccBookConditionDto
					.getConditionID());
			balanceCondDTO.setAccName(balanceAccBookConditionDto
					.getAccBookName());
			balanceCondDTO.setAccTitle(balanceAccBookConditionDto
					.getAccBookTitle());
			balanceCondDTO.setSt_id(balanceAccBookConditionDto.getStID());
			balanceCondDTO.setSetYear(balanceAccBookConditionDto.getSetYear());
			balanceCondDTO.setAssistQueryCond(balanceAccBookConditionDto
					.getOtherAccBookQuery());
			balanceCondDTO.setChangeBalance(balanceAccBookConditionDto
					.isChangeBalance());
			balanceCondDTO.setShowNegativeRed(balanceAccBookConditionDto
					.isShowNegativeRed());
			balanceCondDTO.setAssistBalanceWay(balanceAccBookConditionDto
					.getAssistBalanceWay());
			balanceCondDTO
					.setAdvancedSql(balanceAccBookConditionDto.getAdvancedSql());
			copyQueryField(balanceCondDTO.getGroupList(),
					balanceAccBookConditionDto.getGroupFields());
			copyQueryField(balanceCondDTO.getQueryList(),
					balanceAccBookConditionDto.getQueryFields());
			balanceCondDTO
					.setMoneyUnit(balanceAccBookConditionDto.getMoneyUnit());
			balanceCondDTO
					.setShowMultiMonCol(balanceAccBookConditionDto
							.getIsShowMultiColumnsInBalanceTable());
			balanceCondDTO.setShowDetailOnly(balanceAccBookConditionDto
					.getIsShowDetailOnly());

			// Only a filter condition of exactly 0 turns on zero-amount filtering. Any other
			// value, for example 1 or -1, sets it false.
			if (balanceAccBookConditionDto.getFilterCondition() == 0)// 本期发生额和累计发生额均为0
				balanceCondDTO.setFilterMoneyZero(true);
			else
				balanceCondDTO.setFilterMoneyZero(false);
			balanceCondDTO.setAutoReduceCode(balanceAccBookConditionDto
					.isShowCurLevelCode());
			// Multi-element columns are always switched off for converted balance books, whatever
			// the old settings held.
			balanceCondDTO.setShowMultiEleCol(false);
		}
		// Same shape as totalAcc, but the zero flag goes to setShowZero instead of
		// setShowRemainZero, and the no-data-month flag is read through isShowNoDataMonth.
		if (accConditionType.equals("fmAcc")) {
			FmAccBookConditionDto olddto = (FmAccBookConditionDto) bookCondition;
			accBookDto = new FMAccDTO();
			FMAccDTO fMAccDto = (FMAccDTO) accBookDto;
			fMAccDto.setAccCode("160");
			fMAccDto.setConfig_id(olddto.getConditionID());
			fMAccDto.setAccName(olddto.getAccBookName());
			fMAccDto.setAccTitle(olddto.getAccBookTitle());
			fMAccDto.setAccType("fmAcc");
			fMAccDto.setAdvancedSql(olddto.getAdvancedSql());
			fMAccDto.setAssistBalanceWay(olddto.getAssistBalanceWay());
			fMAccDto.setAssistQueryCond(olddto.getOtherAccBookQuery());
			fMAccDto.setChangeBalance(olddto.getIsChangeBalance());
			fMAccDto.setFilterNoDataMonth(!olddto.isShowNoDataMonth());
			copyQueryField(fMAccDto.getGroupList(), olddto.getGroupFields());
			fMAccDto.setMoneyUnit(olddto.getMoneyUnit());
			copyQueryField(fMAccDto.getQueryList(), olddto.getQueryFields());
			fMAccDto.setSetYear(olddto.getSetYear());
			fMAccDto.setShowNegativeRed(olddto.getIsShowNegativeRed());
			fMAccDto.setShowZero(olddto.getIsShowZero());
			fMAccDto.setSt_id(olddto.getStID());
		}
		// Unit books convert into CountDTO, and like fmAcc they send the zero flag to setShowZero.
		if (accConditionType.equals("unitAcc")) {
			UnitAccBookConditionDto olddto = (UnitAccBookConditionDto) bookCondition;
			accBookDto = new CountDTO();
			CountDTO countDto = (CountDTO) accBookDto;
			countDto.setAccCode("170");
			countDto.setConfig_id(olddto.getConditionID());
			countDto.setAccName(olddto.getAccBookName());
			countDto.setAccTitle(olddto.getAccBookTitle());
			countDto.setAccType("unitAcc");
			countDto.setAdvancedSql(olddto.getAdvancedSql());
			countDto.setAssistBalanceWay(olddto.getAssistBalanceWay());
			countDto.setAssistQueryCond(olddto.getOtherAccBookQuery());
			countDto.setChangeBalance(olddto.getIsChangeBalance());
			countDto.setFilterNoDataMonth(!olddto.getIsShowNoDataMonth());
			copyQueryField(countDto.getGroupList(), olddto.getGroupFields());
			countDto.setMoneyUnit(olddto.getMoneyUnit());
			copyQueryField(countDto.getQueryList(), olddto.getQueryFields());
			countDto.setSetYear(olddto.getSetYear());
			countDto.setShowNegativeRed(olddto.getIsShowNegativeRed());
			countDto.setShowZero(olddto.getIsShowZero());
			countDto.setSt_id(olddto.getStID());

		}
		// Account bills carry no no-data-month filter. They carry containRemain, sumByEleLeve,
		// vouDetail and a summary list instead.
		if (accConditionType.equals("accountBill")) {
			AccountBillConditionDto olddto = (AccountBillConditionDto) bookCondition;
			accBookDto = new AccountBillDTO();
			AccountBillDTO accountdto = (AccountBillDTO) accBookDto;
			accountdto.setAccCode("150");
			accountdto.setConfig_id(olddto.getConditionID());
			accountdto.setAccName(olddto.getAccBookName());
			accountdto.setAccTitle(olddto.getAccBookTitle());
			accountdto.setAccType("accountBill");
			accountdto.setAdvancedSql(olddto.getAdvancedSql());
			accountdto.setAssistBalanceWay(olddto.getAssistBalanceWay());
			accountdto.setAssistQueryCond(olddto.getOtherAccBookQuery());
			accountdto.setChangeBalance(olddto.getIsChangeBalance());
			accountdto.setContainRemain(olddto.isContainRemain());
			copyQueryField(accountdto.getGroupList(), olddto.getGroupFields());
			accountdto.setMoneyUnit(olddto.getMoneyUnit());
			copyQueryField(accountdto.getQueryList(), olddto.getQueryFields());
			accountdto.setSetYear(olddto.getSetYear());
			accountdto.setShowNegativeRed(olddto.getIsShowNegativeRed());
			accountdto.setSt_id(olddto.getStID());
			accountdto.setSumByEleLeve(olddto.isSumByEleLeve());
			copyQueryField(accountdto.getSummaryList(),
					olddto.getSummaryFields());
			accountdto.setVouDetail(olddto.isVouDetail());
		}
		// Month reports copy element levels and display switches, but this mapping gives them no
		// no-data-month or zero-remainder flag.
		if (accConditionType.equals("monthReport")) {

			MonthReportConditionDto olddto = (MonthReportConditionDto) bookCondition;
			accBookDto = new MonthReportDTO();
			MonthReportDTO month = (MonthReportDTO) accBookDto;
			month.setAccCode("180");
			month.setConfig_id(olddto.getConditionID());
			month.setAccName(olddto.getAccBookName());
			month.setAccTitle(olddto.getAccBookTitle());
			month.setAccType("monthReport");
			month.setAdvancedSql(olddto.getAdvancedSql());
			month.setAssistBalanceWay(olddto.getAssistBalanceWay());
			month.setAssistQueryCond(olddto.getOtherAccBookQuery());
			month.setBsElementLevel(olddto.getBsElementLevel());
			month.setChangeBalance(olddto.getIsChangeBalance());
			month.setFilterSubject(olddto.isFilterSubject()); // 过滤掉无余额科目
			copyQueryField(month.getGroupList(), olddto.getGroupFields());
			month.setInbsElementLevel(olddto.getInbsElementLevel());
			month.setMoneyUnit(olddto.getMoneyUnit());
			copyQueryField(month.getQueryList(), olddto.getQueryFields());
			month.setSetYear(olddto.getSetYear());
			month.setShowBaseEleCode(olddto.isShowBaseEleCode());
			month.setShowBsEle(olddto.isShowBsEle());
			month.setShowInBsEle(olddto.isShowInBsEle());
			month.setShowLastBalande(olddto.isShowLastBalande());
			month.setShowNegativeRed(olddto.isShowNegativeRed());
			month.setShowSumMoney(olddto.isShowSumMoney());
			month.setSt_id(olddto.getStID());

		}
		// The imported MoneyFluxDto is the old configuration class, so the new DTO is written with
		// its full package name to tell the two apart.
		if (accConditionType.equals("moneyFlux")) {
			MoneyFluxDto olddto = (MoneyFluxDto) bookCondition;
			accBookDto = new com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto();
			com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto moneydto = (com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto) accBookDto;
			moneydto.setAccCode("190");
			moneydto.setConfig_id(olddto.getConditionID());
			moneydto.setAccName(olddto.getAccBookName());
			moneydto.setAccTitle(olddto.getAccBookTitle());
			moneydto.setAccType("moneyFlux");
			moneydto.setAdvancedSql(olddto.getAdvancedSql());
			moneydto.setAssistBalanceWay(olddto.getAssistBalanceWay());
			moneydto.setAssistQueryCond(olddto.getOtherAccBookQuery());
			moneydto.setBalanceSubject(olddto.getBalanceSubject());
			moneydto.setBalanceSubjectCode(olddto.getBalanceSubjectCode());
			moneydto.setChangeBalance(olddto.isChangeBalance());
			// Inflow and outflow rows are converted separately into the new DTO's two lists. No
			// group or query lists are copied for this type.
			copyMoneyTableDTO(moneydto.getInfluxInformation(),
					olddto.getInfluxInformation()); // 流入信息
			moneydto.setMoneyUnit(olddto.getMoneyUnit());
			copyMoneyTableDTO(moneydto.getOutfluxInformation(),
					olddto.getOutfluxInformation()); // 流出信息
			moneydto.setSetYear(olddto.getSetYear());
			moneydto.setShowNegativeRed(olddto.isShowNegativeRed());
			moneydto.setShowSubjectCode(olddto.isShowSubjectCode());
			moneydto.setSt_id(olddto.getStID());

		}
		// Multi-subject books keep break element and position plus row-level flags. Their summary
		// list is copied into whatever getSummaryList returns, without the fresh list that
		// subjectDetail installs first.
		if (accConditionType.equals("multiSubject")) {
			ManySubjectAccBookConditionDto olddto = (ManySubjectAccBookConditionDto) bookCondition;
			accBookDto = new ManySubjectDTO();
			ManySubjectDTO manydto = (ManySubjectDTO) accBookDto;
			manydto.setAccCode("120");
			manydto.setConfig_id(olddto.getConditionID());
			manydto.setAccName(olddto.getAccBookName());
			manydto.setAccTitle(olddto.getAccBookTitle());
			manydto.setAccType("multiSubject");
			manydto.setAdvancedSql(olddto.getAdvancedSql());
			manydto.setAssistBalanceWay(olddto.getAssistBalanceWay());
			manydto.setAssistQueryCond(olddto.getOtherAccBookQuery());
			manydto.setBreakElement(olddto.getBreakElement());
			manydto.setBreakPosition(olddto.getBreakPosition());
			manydto.setChangeBalance(olddto.getIsChangeBalance());
			manydto.setFilterNoDataMonth(!olddto.getIsShowNoDataMonth());
			manydto.setFilterNoDataRow(olddto.isFilterNoDataRow());
			copyQueryField(manydto.getGroupList(), olddto.getGroupFields());
			manydto.setMoneyUnit(olddto.getMoneyUnit());
			copyQueryField(manydto.getQueryList(), olddto.getQueryFields());
			manydto.setSetYear(olddto.getSetYear());
			manydto.setShowAccount(olddto.isShowAccount());
			manydto.setShowDetailSummary(olddto.isShowDetailSummary());
			manydto.setShowNegativeRed(olddto.getIsShowNegativeRed());
			manydto.setShowNotCheckRow(olddto.isShowNotCheckRow());
			manydto.setShowTotalRow(olddto.isShowTotalRow());
			manydto.setShowZero(olddto.getIsShowZero());
			manydto.setSt_id(olddto.getStID());
			copyQueryField(manydto.getSummaryList(), olddto.getSummaryFields());
		}
		// The result is typed as the common AccBookCondDTO, so callers use the type string or
		// instanceof to reach the concrete class.
		return accBookDto;
	}

	/**
	 * 迭代老版帐簿条件中QueryField对象
	 * 
	 * @param newList
	 * @param oldList
	 */
	private static void copyQueryField(List newList, List oldList) {
		if (newList == null) {
			newList = new ArrayList();
		}
		// Each old accbook QueryField becomes a new QueryField with the same value, id, name, data
		// source, levels, flags and code, appended in the same order. Three old fields add three
		// new objects after whatever newList held. A null oldList throws NullPointerException at
		// size(), and an element of another class throws ClassCastException.
		QueryField newQueryField = null;
		com.milatec.gl.accbook.dto.QueryField oldQueryField = null;
		int oldListSize = oldList.size();
		for (int i = 0; i < oldListSize; i++) {
			oldQueryField = (com.milatec.gl.accbook.dto.QueryField) oldList
					.get(i);
			// A new object is built per element, so the new DTO holds its own QueryField instances
			// rather than the old ones.
			newQueryField = new QueryField();
			newQueryField.setValue(oldQueryField.getValue());
			newQueryField.setId(oldQueryField.getId());// id
			newQueryField.setName(oldQueryField.getName());
			newQueryField.setDataSource(oldQueryField.getDataSource());
			newQueryField.setLevelNum(oldQueryField.getLevelNum());
			newQueryField.setShowLevelNum(oldQueryField.getShowLevelNum());
			newQueryField.setSelected(oldQueryField.isSelected());
			newQueryField.setVisible(oldQueryField.isVisible());
			newQueryField.setCode(oldQueryField.getCode());
			newList.add(newQueryField);
		}
	}

	/**
	 * 迭代老版帐簿条件中MoneyFluxTableDto对象
	 * 
	 * @param newList
	 * @param oldList
	 */
	private static void copyMoneyTableDTO(List newList, List oldList) {
		if (newList == null) {
			newList = new ArrayList();
		}
		// Uses the same pattern for money-flow rows. Each old MoneyFluxTableDto becomes a new one
		// with account, codes, element, level, other subject and show type copied, appended in
		// order. A null oldList throws at size().
		MoneyFluxTableDto newMoneyFluxTableDto = null;
		com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto oldMoneyFluxTableDto = null;
		int oldListSize = oldList.size();
		for (int i = 0; i < oldListSize; i++) {
			oldMoneyFluxTableDto = (com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto) oldList
					.get(i);
			newMoneyFluxTableDto = new MoneyFluxTableDto();
			newMoneyFluxTableDto.setAccount(oldMoneyFluxTableDto.getAccount()); // 科目名称
			newMoneyFluxTableDto.setAccountCode(oldMoneyFluxTableDto
					.getAccountCode()); // 科目编码
			newMoneyFluxTableDto.setAssistant(oldMoneyFluxTableDto
					.getAssistant()); // 要素
			newMoneyFluxTableDto.setLeve(oldMoneyFluxTableDto.getLeve()); // 级次
			newMoneyFluxTableDto
					.setOtherSubject(oldMoneyFluxTableDto.getOtherSubject());
			newMoneyFluxTableDto
					.setOtherSubjectCode(oldMoneyFluxTableDto
							.getOtherSubjectCode());
			newMoneyFluxTableDto.setShowType(oldMoneyFluxTableDto.getShowType()); // 流入流出
			newList.add(newMoneyFluxTableDto);
		}
	}

	/**
	 * 帐簿类型转换
	 * 
	 * @param accType
	 * @return accCode
	 */
	public static String convertConfigInfo(String accType) {
		// The match ignores case, so "BALANCE" and "balance" both give 130. Only these two types
		// are mapped, matching the codes convertOldDTOToNew assigns. Any other name, including
		// null, returns null.
		if ("balance".equalsIgnoreCase(accType)) {
			return "130";
		}
		if ("subjectDetail".equalsIgnoreCase(accType)) {
			return "110";
		}
		return null;
	}

}
