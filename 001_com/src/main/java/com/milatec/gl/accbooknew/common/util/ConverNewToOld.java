/*
 * Converts a new-style account book condition object into the matching old-style condition object
 * used by the configuration layer, choosing the target type from the first three characters of the
 * account code. Each branch of convertNewDTOToOld casts the input to one concrete subtype, copies
 * header fields and type-specific flags, and then hands the nested lists to copyQueryField or
 * copyMoneyTableDTO. Those helpers build a new old-style item for each source item and append it
 * to the target's own list. convertConfigInfo maps a book type name to the same three-digit codes
 * that convertNewDTOToOld branches on. All members are static and share no state, so no call order
 * is required.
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

public class ConverNewToOld {
	/**
	 * Returns null for a null input and also when the three-character prefix matches none of the
	 * nine branches. Each branch casts the input to one subtype, so a code prefix that does not
	 * match the object's real class throws ClassCastException. For example, an input whose code is
	 * "1301..." must be a BalanceCondDTO.
	 */
	public static AccBookCommonConditionDto convertNewDTOToOld(AccBookCondDTO bookCondition) {
		AccBookCommonConditionDto accBookCommonConditionDto = null;
		if (bookCondition == null) {
			return null;
		}
		// The account code must be non-null and at least three characters long, or substring
		// throws. Only the prefix selects the branch. For example, "13001" gives "130", which
		// selects the balance book.
		String accCode = bookCondition.getAccCode().substring(0, 3);
		// The branches are separate ifs rather than else-ifs, but at most one can match because
		// accCode holds a single value. The order in which they appear does not affect the result.
		if (accCode.equals("100")) {
			accBookCommonConditionDto = new TotalAccBookConditionDto();
			TotalAccBookConditionDto olddto = (TotalAccBookConditionDto) accBookCommonConditionDto;
			TotalAccDTO newdto = (TotalAccDTO) bookCondition;
			// The old book type is a digit string that is not the prefix: "100"→"0", "110"→"1",
			// "130"→"2", "160"→"3", "170"→"4", "150"→"5", "180"→"6", "190"→"7", "120"→"8". Keep
			// this mapping when adding a branch.
			olddto.setAccBookType("0");
			// The stored book code is the three-character prefix, not the full account code.
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			// The flags have opposite meanings in the two models. If the new object filters empty
			// months (true), the old object must not show them (false), and the reverse.
			olddto.setIsShowNoDataMonth(!newdto.isFilterNoDataMonth());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setIsShowZero(newdto.isShowRemainZero());
			olddto.setStID(newdto.getSt_id());
			olddto.setConditionType(newdto.getAccType());

			// Appends converted copies to the lists returned by the old object's getters. This
			// relies on those getters returning live, non-null lists that are owned by the old
			// object.
			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
		}
		if (accCode.equals("110")) {
			accBookCommonConditionDto = new SubjectAccBookConditionDto();
			SubjectAccBookConditionDto olddto = (SubjectAccBookConditionDto) accBookCommonConditionDto;
			LedgerCondDTO newdto = (LedgerCondDTO) bookCondition;
			// The ledger branch copies one extra list, the summary fields, in addition to the
			// group and query lists.
			olddto.setAccBookType("1");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setStID(newdto.getSt_id());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			// The flag is inverted for the same reason as in the total branch: filtering empty
			// months means not showing them.
			olddto.setIsShowNoDataMonth(!newdto.isFilterNoDataMonth());
			olddto.setIsShowDetailSummary(newdto.isShowInSum());
			olddto.setIsShowZero(newdto.isShowRemainZero());
			olddto.setIsShowAccount(newdto.isShowRecordVoucher());
			olddto.setConditionType(newdto.getAccType());

			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
			copyQueryField(newdto.getSummaryList(), olddto.getSummaryFields());
		}
		if (accCode.equals("130")) {
			accBookCommonConditionDto = new BalanceAccBookConditionDto();
			BalanceAccBookConditionDto olddto = (BalanceAccBookConditionDto) accBookCommonConditionDto;
			BalanceCondDTO newdto = (BalanceCondDTO) bookCondition;
			olddto.setAccBookType("2");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setStID(newdto.getSt_id());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setIsShowMultiColumnsInBalanceTable(newdto.isShowMultiMonCol());
			olddto.setIsShowDetailOnly(newdto.isShowDetailOnly());
			// A boolean becomes an integer code here. Filtering zero amounts (true) stores 0, and
			// not filtering (false) stores 1.
			if (newdto.isFilterMoneyZero()) {
				olddto.setFilterCondition(0);
			} else {
				olddto.setFilterCondition(1);
			}
			olddto.setConditionType(newdto.getAccType());
			// The new automatic code-reduction flag feeds the old current-level-code display flag.
			olddto.setIsShowCurLevelCode(newdto.isAutoReduceCode());

			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
		}
		// The "160" branch copies the same fields as the "100" branch, except that the zero flag
		// comes from isShowZero rather than isShowRemainZero.
		if (accCode.equals("160")) {
			accBookCommonConditionDto = new FmAccBookConditionDto();
			FmAccBookConditionDto olddto = (FmAccBookConditionDto) accBookCommonConditionDto;
			FMAccDTO newdto = (FMAccDTO) bookCondition;
			olddto.setAccBookType("3");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			olddto.setIsShowNoDataMonth(!newdto.isFilterNoDataMonth());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setIsShowZero(newdto.isShowZero());
			olddto.setStID(newdto.getSt_id());
			olddto.setConditionType(newdto.getAccType());

			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
		}
		// The "170" branch has the same field set as the "160" branch and differs only in its type
		// digit and concrete classes.
		if (accCode.equals("170")) {
			accBookCommonConditionDto = new UnitAccBookConditionDto();
			UnitAccBookConditionDto olddto = (UnitAccBookConditionDto) accBookCommonConditionDto;
			CountDTO newdto = (CountDTO) bookCondition;
			olddto.setAccBookType("4");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			olddto.setIsShowNoDataMonth(!newdto.isFilterNoDataMonth());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setIsShowZero(newdto.isShowZero());
			olddto.setStID(newdto.getSt_id());
			olddto.setConditionType(newdto.getAccType());

			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
		}

		// The "150" branch sets no empty-month flag. Instead it copies the remain, voucher-detail
		// and element-level summary flags, and it copies three lists, summary fields included.
		if (accCode.equals("150")) {
			accBookCommonConditionDto = new AccountBillConditionDto();
			AccountBillConditionDto olddto = (AccountBillConditionDto) accBookCommonConditionDto;
			AccountBillDTO newdto = (AccountBillDTO) bookCondition;
			olddto.setAccBookType("5");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			olddto.setIsContainRemain(newdto.isContainRemain());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setStID(newdto.getSt_id());
			olddto.setIsVouDetail(newdto.isVouDetail());
			olddto.setIsSumByEleLeve(newdto.isSumByEleLeve());
			olddto.setConditionType(newdto.getAccType());

			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
			copyQueryField(newdto.getSummaryList(), olddto.getSummaryFields());
		}
		if (accCode.equals("180")) {
			accBookCommonConditionDto = new MonthReportConditionDto();
			MonthReportConditionDto olddto = (MonthReportConditionDto) accBookCommonConditionDto;
			MonthReportDTO newdto = (MonthReportDTO) bookCondition;
			olddto.setAccBookType("6");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			// The month report copies two element-level values and several display flags that no
			// other branch uses. It copies only the group and query lists.
			olddto.setBsElementLevel(newdto.getBsElementLevel());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			olddto.setIsFilterSubject(newdto.isFilterSubject());
			olddto.setInbsElementLevel(newdto.getInbsElementLevel());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowBaseEleCode(newdto.isShowBaseEleCode());
			olddto.setIsShowBsEle(newdto.isShowBsEle());
			olddto.setIsShowInBsEle(newdto.isShowInBsEle());
			olddto.setIsShowLastBalande(newdto.isShowLastBalande());

			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setIsShowSumMoney(newdto.isShowSumMoney());
			olddto.setStID(newdto.getSt_id());
			olddto.setConditionType(newdto.getAccType());

			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
		}
		if (accCode.equals("190")) {
			accBookCommonConditionDto = new MoneyFluxDto();
			MoneyFluxDto olddto = (MoneyFluxDto) accBookCommonConditionDto;
			// The fully qualified name is needed because the new and old money flux classes share
			// a simple name, and the import refers to the old one.
			com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto newdto = (com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto) bookCondition;
			olddto.setAccBookType("7");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setBalanceSubject(newdto.getBalanceSubject());
			olddto.setBalanceSubjectCode(newdto.getBalanceSubjectCode());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setShowSubjectCode(newdto.isShowSubjectCode());
			olddto.setStID(newdto.getSt_id());
			olddto.setConditionType(newdto.getAccType());

			// The money flux book has no group or query lists. Its inflow and outflow tables are
			// copied item by item through copyMoneyTableDTO instead.
			copyMoneyTableDTO(newdto.getInfluxInformation(), olddto.getInfluxInformation());
			copyMoneyTableDTO(newdto.getOutfluxInformation(), olddto.getOutfluxInformation());
		}

		if (accCode.equals("120")) {
			accBookCommonConditionDto = new ManySubjectAccBookConditionDto();
			ManySubjectAccBookConditionDto olddto = (ManySubjectAccBookConditionDto) accBookCommonConditionDto;
			ManySubjectDTO newdto = (ManySubjectDTO) bookCondition;
			// Note that prefix "120" maps to type "8", not "2". Type digits follow the order in
			// which these branches were assigned, not the numeric code.
			olddto.setAccBookType("8");
			olddto.setAccBookCode(newdto.getAccCode().substring(0, 3));
			olddto.setConditionID(newdto.getConfig_id());
			olddto.setAccBookName(newdto.getAccName());
			olddto.setAccBookTitle(newdto.getAccTitle());
			olddto.setAdvancedSql(newdto.getAdvancedSql());
			olddto.setAssistBalanceWay(newdto.getAssistBalanceWay());
			olddto.setOtherAccBookQuery(newdto.getAssistQueryCond());
			olddto.setBreakElement(newdto.getBreakElement());
			olddto.setBreakPosition(newdto.getBreakPosition());
			olddto.setIsChangeBalance(newdto.isChangeBalance());
			// The flag is inverted again, while the separate empty-row filter is copied without
			// inversion because both sides express filtering.
			olddto.setIsShowNoDataMonth(!newdto.isFilterNoDataMonth());
			olddto.setFilterNoDataRow(newdto.isFilterNoDataRow());
			olddto.setMoneyUnit(newdto.getMoneyUnit());
			olddto.setSetYear(newdto.getSetYear());
			olddto.setIsShowAccount(newdto.isShowAccount());
			olddto.setIsShowDetailSummary(newdto.isShowDetailSummary());
			olddto.setIsShowNegativeRed(newdto.isShowNegativeRed());
			olddto.setShowNotCheckRow(newdto.isShowNotCheckRow());
			olddto.setShowTotalRow(newdto.isShowTotalRow());
			olddto.setIsShowZero(newdto.isShowZero());
			olddto.setStID(newdto.getSt_id());
			olddto.setConditionType(newdto.getAccType());

			// The multi-subject book copies all three query lists, like the ledger and account
			// bill branches.
			copyQueryField(newdto.getGroupList(), olddto.getGroupFields());
			copyQueryField(newdto.getQueryList(), olddto.getQueryFields());
			copyQueryField(newdto.getSummaryList(), olddto.getSummaryFields());
		}

		// This holds the object built by whichever branch matched, or null if no prefix matched.
		return accBookCommonConditionDto;
	}

	/**
	 * Builds a new old-style QueryField for each element of newList, in order, and appends it to
	 * oldList. newList must be non-null because its size is read directly, and every element must
	 * be a new-style QueryField or the cast throws.
	 */
	private static void copyQueryField(List newList, List oldList) {
		if (oldList == null) {
			oldList = new ArrayList();
		}
		QueryField newQueryField = null;
		// The old QueryField is written fully qualified because the import brings in the new class
		// of the same simple name.
		com.milatec.gl.accbook.dto.QueryField oldQueryField = null;
		// The size is read once before the loop, so a list of three items yields exactly three
		// appended copies. An empty list appends nothing.
		int newListSize = newList.size();
		for (int i = 0; i < newListSize; i++) {
			oldQueryField = new com.milatec.gl.accbook.dto.QueryField();
			newQueryField = (QueryField) newList.get(i);
			oldQueryField.setValue(newQueryField.getValue());
			// The id is filled from the source's data source value, because the loop reads no
			// separate id from the new item.
			oldQueryField.setId(newQueryField.getDataSource());
			oldQueryField.setName(newQueryField.getName());
			oldQueryField.setDataSource(newQueryField.getDataSource());
			oldQueryField.setLevelNum(newQueryField.getLevelNum());
			oldQueryField.setShowLevelNum(newQueryField.getShowLevelNum());
			oldQueryField.setSelected(newQueryField.isSelected());
			oldQueryField.setVisible(newQueryField.isVisible());
			oldQueryField.setCode(newQueryField.getCode());
			// Each appended item is a fresh object, so later edits to the old fields do not reach
			// the new-style items. Field values themselves are passed by reference.
			oldList.add(oldQueryField);
		}
	}

	/**
	 * Works like copyQueryField, but for money flux table rows. It requires a non-null newList
	 * whose elements are new-style MoneyFluxTableDto objects, and it appends one new old-style row
	 * per element in the original order.
	 */
	private static void copyMoneyTableDTO(List newList, List oldList) {
		if (oldList == null) {
			oldList = new ArrayList();
		}
		MoneyFluxTableDto newMoneyFluxTableDto = null;
		// The old row type is fully qualified because the imported MoneyFluxTableDto is the new
		// one.
		com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto oldMoneyFluxTableDto = null;

		int newListSize = newList.size();
		for (int i = 0; i < newListSize; i++) {
			oldMoneyFluxTableDto = new com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto();
			newMoneyFluxTableDto = (MoneyFluxTableDto) newList.get(i);
			// Account, subject, assistant, level and display-type values are copied one for one.
			// No value is converted or checked here.
			oldMoneyFluxTableDto.setAccount(newMoneyFluxTableDto.getAccount());
			oldMoneyFluxTableDto.setAccountCode(newMoneyFluxTableDto.getAccountCode());
			oldMoneyFluxTableDto.setAssistant(newMoneyFluxTableDto.getAssistant());
			oldMoneyFluxTableDto.setLeve(newMoneyFluxTableDto.getLeve());
			oldMoneyFluxTableDto.setOtherSubject(newMoneyFluxTableDto.getOtherSubject());
			oldMoneyFluxTableDto.setOtherSubjectCode(newMoneyFluxTableDto.getOtherSubjectCode());
			oldMoneyFluxTableDto.setShowType(newMoneyFluxTableDto.getShowType());
			oldList.add(oldMoneyFluxTableDto);
		}
	}

	/**
	 * Maps a book type name to its three-digit code, ignoring case. For example, "BALANCE" and
	 * "balance" both give "130". A null or unknown name gives an empty string, because
	 * equalsIgnoreCase returns false for null. The returned codes match the prefixes tested in
	 * convertNewDTOToOld, except "200", which has no branch there.
	 */
	public static String convertConfigInfo(String accType) {
		if ("totalAcc".equalsIgnoreCase(accType)) {
			return "100";
		} else if ("subjectDetail".equalsIgnoreCase(accType)) {
			return "110";
		} else if ("balance".equalsIgnoreCase(accType)) {
			return "130";
		} else if ("fmAcc".equalsIgnoreCase(accType)) {
			return "160";
		} else if ("unitAcc".equalsIgnoreCase(accType)) {
			return "170";
		} else if ("accountBill".equalsIgnoreCase(accType)) {
			return "150";
		} else if ("monthReport".equalsIgnoreCase(accType)) {
			return "180";
		} else if ("moneyFlux".equalsIgnoreCase(accType)) {
			return "190";
		} else if ("multiSubject".equalsIgnoreCase(accType)) {
			return "120";
		} else if ("finaStatic".equalsIgnoreCase(accType)) {
			// "finaStatic" is the only name whose code is not one of the prefixes handled by
			// convertNewDTOToOld.
			return "200";
		} else {
			// Callers must treat the empty string as "no matching book type".
			return "";
		}

	}
}
