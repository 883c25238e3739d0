/*
 * Carries the settings for one account book query and report: which saved condition it is, its
 * report type, the query, group, sum and element lists, many display switches, a voucher number
 * range and paging values. Apart from getQueryFields, getVoucherStatusFilter and clone, each
 * method only stores or returns one field. getVoucherStatusFilter turns the integer voucherStatus
 * into a parenthesised predicate on a status column. getQueryFields swaps a null list for a fresh
 * empty one before returning it. Lists are handed out and taken in by reference, so a caller that
 * edits a returned list changes this condition directly.
 */
package com.milatec.gl.accbook.dto;

import java.util.ArrayList;
import java.util.List;

public class AccBookCondition extends Condition implements Cloneable, UtilDTO {

	private String conditionID; // 报表条件ID

	/**
	 * The report type is a String code, so callers compare it as text such as "1", not as an int.
	 */
	private String conditionType; // 报表类型(0:总账 1:明细账 2:编辑状态 3:自动状态 4:单位汇总 5:联审状态 6:合计 7:摘要合计)

	private String conditionName; // 账簿条件名称

	/*
	 * 用于自定义项目封面显示
	 */
	private String reportCaption; // 封面文字

	/**
	 * 份数
	 */
	private String paperTotal;

	/*
	 * --------------------------------------- 通用查询要素
	 */
	private int filterCondition; // 筛选条件

	/**
	 * Like the other int settings here, this starts at 0 until a setter runs.
	 */
	private int moneyUnit; // 单位数量（金额单位）

	/**
	 * The list fields start as empty raw ArrayLists, so their getters return an empty list rather
	 * than null on a new condition; elements of any type may be added.
	 */
	private List queryFields = new ArrayList(); // 查询要素

	private List groupFields = new ArrayList(); // 分组要素

	private List sumFields = new ArrayList(); // 汇总要素

	private List groupFieldsForAuto = new ArrayList(); //自定义项目的查询要素（用户级）

	private List balanceKindFields = new ArrayList(); // 科目可保存的要素

	private List eleFields = new ArrayList();

	/**
	 * Starts at 0, which is outside the 1 to 3 range listed in the comment, until a caller sets
	 * it.
	 */
	private int sumManner; // 汇总方式(1:按单位汇总 2:按所有条件汇总 3:按固定要素汇总)

	private int sumIsManner; // 汇总方式(1:按科目汇总 2:按要素汇总)

	private int sumType; // 汇总类型(按实体/按虚体)

	/**
	 * This is the only display switch that starts true; every other boolean flag starts false, so
	 * a new condition shows detail subjects only, with every other option off.
	 */
	private boolean isShowDetailOnly = true; // 只显示明细科目

	// 总账筛选条件
	private boolean isShowZero; // 显示零余额账(01000000)

	private boolean isShowNoDataMonth; // 显示无发生额月份(00100000)

	// 明细账筛选条件
	private boolean isShowNegativeRed; // 负数余额以红字表示(00010000)

	private boolean isChangeBalance; // 结出余额为零转为下一科目(00001000)

	// 按已保存要素分组后，是否逐级显示当前级的科目代码
	private boolean isShowCurLevelCode = false;

	// 是否显示分组小计
	private boolean isShowGroupResult = false;

	private boolean isShowMultiColumnsInBalanceTable = false; // 多栏式余额表

	private boolean isShowLendableColumn; // 显示借方发生额(111)

	private boolean isShowBalanceColumn; // 显示余额(111)

	private boolean isShowSubjectSummary; // 显示科目汇总(111)

	private boolean isBankASShowBalanceNO; // 银行存款科目显示"银行账号"标志位(110)

	private boolean isCashShowOtherAS; // 备用

	// 多栏式明细账
	private boolean isShowUse; // 显示用途

	private boolean isNoDataShowChildAS; //月份无发生额是否输出子目录

	private String moneyName; // 外币名称

	private int grade;

	private String voucherType; // 年度的分类凭证字

	/**
	 * Starts at 0, which getVoucherStatusFilter maps to the match-all predicate, so a new
	 * condition does not filter on voucher status.
	 */
	private int voucherStatus; // 凭证状态，决定凭证状态过滤条件

	private int assistBalanceWay; // 辅助账余额方向：0表示按加减项目核算体系中设定的余额方向，1表示借方，2表示贷方

	/**
	 * 科目汇总表使用的属性
	 */
	private int startVou;

	/**
	 * Together with startVou this holds a voucher number range as plain ints; nothing here checks
	 * that the start is not above the end.
	 */
	private int endVou;

	// 科目汇总表的汇总方式
	private String groupTitle;

	private int groupLevel;

	private int kindEleNo; // 第几个保存要素　触发分帐标志条件id　

	private int kindEleLevel; // 可保存要素的级次

	/* 自定义项目业务使用 */
	private int rowsInPage; // 页大小

	private int curPageIndex; // 当前页数

	private String reportLastTitle; // 最后一页的标题

	/**
	 * Stores the page size as given; zero or negative values are not rejected here.
	 */
	public void setRowsInPage(int i) {
		rowsInPage = i;

	}

	/**
	 * 获得页大小
	 */
	public int getRowsInPage() {
		return rowsInPage;

	}

	/**
	 * Stores the page number unchecked; it is not compared against rowsInPage or any row count
	 * here.
	 */
	public void setCurPageIndex(int i) {
		curPageIndex = i;

	}

	/**
	 * 获得当前页数
	 */
	public int getCurPageIndex() {
		return curPageIndex;

	}

	// 汇总层是否显示小计和合计
	private boolean isShowLevelTotal;

	/**
	 * Both total switches start false, so neither level subtotals nor the grand total are
	 * requested until set.
	 */
	private boolean isShowTotal;

	/**
	 * Starts false, so zero-value lines are not requested in preview unless a caller turns this
	 * on.
	 */
	private boolean isShowZeroLine; // 在预览状态下，是否显示零行数据

	public boolean isShowLevelTotal() {
		return isShowLevelTotal;
	}

	public void setShowLevelTotal(boolean isShowLevelTotal) {
		this.isShowLevelTotal = isShowLevelTotal;
	}

	public boolean isShowTotal() {
		return isShowTotal;
	}

	public void setShowTotal(boolean isShowTotal) {
		this.isShowTotal = isShowTotal;
	}

	public boolean isShowZeroLine() {
		return isShowZeroLine;
	}

	public void setShowZeroLine(boolean isShowZeroLine) {
		this.isShowZeroLine = isShowZeroLine;
	}

	/**
	 * 动态查询要素
	 * 
	 * @return
	 */
	public List getGroupFieldsForAuto() {
		return groupFieldsForAuto;
	}

	/**
	 * 动态查询要素
	 * 
	 * @param list
	 */
	public void setGroupFieldsForAuto(List list) {
		groupFieldsForAuto = list;
	}

	public int getAssistBalanceWay() {
		return assistBalanceWay;
	}

	public void setAssistBalanceWay(int assistBalanceWay) {
		this.assistBalanceWay = assistBalanceWay;
	}

	public boolean isChangeBalance() {
		return isChangeBalance;
	}

	public void setChangeBalance(boolean isChangeBalance) {
		this.isChangeBalance = isChangeBalance;
	}

	public boolean isShowNegativeRed() {
		return isShowNegativeRed;
	}

	public void setShowNegativeRed(boolean isShowNegativeRed) {
		this.isShowNegativeRed = isShowNegativeRed;
	}

	public boolean isShowNoDataMonth() {
		return isShowNoDataMonth;
	}

	public void setShowNoDataMonth(boolean isShowNoDataMonth) {
		this.isShowNoDataMonth = isShowNoDataMonth;
	}

	public boolean isShowZero() {
		return isShowZero;
	}

	public void setShowZero(boolean isShowZero) {
		this.isShowZero = isShowZero;
	}

	public int getSumManner() {
		return sumManner;
	}

	public void setSumManner(int sumManner) {
		this.sumManner = sumManner;
	}

	public int getVoucherStatus() {
		return voucherStatus;
	}

	public void setVoucherStatus(int voucherStatus) {
		this.voucherStatus = voucherStatus;
	}

	public String getVoucherType() {
		return voucherType;
	}

	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	public boolean isBankASShowBalanceNO() {
		return isBankASShowBalanceNO;
	}

	public void setBankASShowBalanceNO(boolean isBankASShowBalanceNO) {
		this.isBankASShowBalanceNO = isBankASShowBalanceNO;
	}

	public boolean isCashShowOtherAS() {
		return isCashShowOtherAS;
	}

	public void setCashShowOtherAS(boolean isCashShowOtherAS) {
		this.isCashShowOtherAS = isCashShowOtherAS;
	}

	public int getFilterCondition() {
		return filterCondition;
	}

	public void setFilterCondition(int filterCondition) {
		this.filterCondition = filterCondition;
	}

	public boolean isNoDataShowChildAS() {
		return isNoDataShowChildAS;
	}

	public void setNoDataShowChildAS(boolean isNoDataShowChildAS) {
		this.isNoDataShowChildAS = isNoDataShowChildAS;
	}

	public int getMoneyUnit() {
		return moneyUnit;
	}

	public void setMoneyUnit(int moneyUnit) {
		this.moneyUnit = moneyUnit;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public String getConditionID() {
		return conditionID;
	}

	public void setConditionID(String conditionID) {
		this.conditionID = conditionID;
	}

	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public List getGroupFields() {
		return groupFields;
	}

	public void setGroupFields(List groupFields) {
		this.groupFields = groupFields;
	}

	/**
	 * Only this list getter replaces null: after setQueryFields(null) it creates and keeps a new
	 * empty list. The other list getters return whatever their setter stored, null included.
	 */
	public List getQueryFields() {
		if (queryFields == null) {
			queryFields = new ArrayList();
		}
		return queryFields;
	}

	public void setQueryFields(List queryFields) {
		this.queryFields = queryFields;
	}

	public List getSumFields() {
		return sumFields;
	}

	public void setSumFields(List sumFields) {
		this.sumFields = sumFields;
	}

	public boolean isShowLendableColumn() {
		return isShowLendableColumn;
	}

	public void setShowLendableColumn(boolean isShowLendableColumn) {
		this.isShowLendableColumn = isShowLendableColumn;

	}

	public boolean isShowBalanceColumn() {
		return isShowBalanceColumn;
	}

	public void setShowBalanceColumn(boolean isShowBalanceColumn) {
		this.isShowBalanceColumn = isShowBalanceColumn;
	}

	public boolean isShowSubjectSummary() {
		return isShowSubjectSummary;

	}

	public void setShowSubjectSummary(boolean isShowSubjectSummary) {
		this.isShowSubjectSummary = isShowSubjectSummary;

	}

	public boolean isShowUse() {
		return isShowUse;

	}

	public void setShowUse(boolean isShowUse) {
		this.isShowUse = isShowUse;

	}

	public int getSumType() {
		return sumType;
	}

	public void setSumType(int sumType) {
		this.sumType = sumType;
	}

	public int getSumIsManner() {
		return sumIsManner;
	}

	public void setSumIsManner(int sumIsManner) {
		this.sumIsManner = sumIsManner;
	}

	/**
	 * Adds no copying beyond super.clone(), so the list fields are copied only as far as the
	 * superclass clone copies them; with a field-by-field copy, the clone and the original share
	 * the same list objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public boolean isShowDetailOnly() {
		return isShowDetailOnly;
	}

	public void setShowDetailOnly(boolean isShowDetailOnly) {
		this.isShowDetailOnly = isShowDetailOnly;
	}

	public String getReportCaption() {
		return reportCaption;
	}

	public void setReportCaption(String reportCaption) {
		this.reportCaption = reportCaption;
	}

	public boolean isShowMultiColumnsInBalanceTable() {
		return isShowMultiColumnsInBalanceTable;

	}

	public void setShowMultiColumnsInBalanceTable(boolean isShowMultiColumnsInBalanceTable) {
		this.isShowMultiColumnsInBalanceTable = isShowMultiColumnsInBalanceTable;

	}

	public boolean isShowCurLevelCode() {
		return isShowCurLevelCode;
	}

	public void setShowCurLevelCode(boolean isShowCurLevelCode) {
		this.isShowCurLevelCode = isShowCurLevelCode;
	}

	public boolean isShowGroupResult() {
		return isShowGroupResult;
	}

	public void setShowGroupResult(boolean isShowGroupResult) {
		this.isShowGroupResult = isShowGroupResult;
	}

	public int getEndVou() {
		return endVou;

	}

	public void setEndVou(int endVou) {
		this.endVou = endVou;

	}

	public int getStartVou() {
		return startVou;

	}

	public void setStartVou(int startVou) {
		this.startVou = startVou;
	}

	public String getMoneyName() {
		return moneyName;
	}

	public void setMoneyName(String moneyName) {
		this.moneyName = moneyName;
	}

	public String getPaperTotal() {
		return paperTotal;
	}

	public void setPaperTotal(String paperTotal) {
		this.paperTotal = paperTotal;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	/**
	 * 按凭证状态生成过滤条件
	 * 
	 * @return
	 */
	public String getVoucherStatusFilter() {
		// Every branch of the switch below overwrites this, so the empty string is never returned.
		String filter = "";

		// Example: voucherStatus 3 takes case 3 and returns "(status=0 or status=1)", while 4
		// returns "(status=2)". The parentheses keep each fragment intact when it is joined to
		// other conditions with and or or.
		switch (voucherStatus) {
		// Case 0 and the default branch both return "(1=1)", which is true for every row, so an
		// unknown code such as 9 filters nothing.
		case 0:
			filter = "(1=1)"; // 全部
			break;
		case 1:
			filter = "(status=0)"; // 未填制（且未审核）
			break;
		case 2:
			filter = "(status=1)"; // 已审核
			break;
		case 3:
			// Case 3 covers both status 0 and status 1, the union of cases 1 and 2.
			filter = "(status=0 or status=1)"; // 已填制
			break;
		case 4:
			filter = "(status=2)"; // 已记账
			break;
		default:
			filter = "(1=1)";
			break;
		}

		return filter;
	}

	public String getGroupTitle() {
		return groupTitle;

	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public int getGroupLevel() {
		return groupLevel;

	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public List getBalanceKindFields() {
		return balanceKindFields;
	}

	public void setBalanceKindFields(List balanceKindFields) {
		this.balanceKindFields = balanceKindFields;
	}

	public List getEleFields() {
		return eleFields;
	}

	public void setEleFields(List eleFields) {
		this.eleFields = eleFields;
	}

	public int getKindEleNo() {
		return kindEleNo;
	}

	public void setKindEleNo(int kindEleNo) {
		this.kindEleNo = kindEleNo;

	}

	public int getKindEleLevel() {
		return kindEleLevel;
	}

	public void setKindEleLevel(int kindEleLevel) {
		this.kindEleLevel = kindEleLevel;
	}

	public String getReportLastTitle() {
		return reportLastTitle;
	}

	public void setReportLastTitle(String reportLastTitle) {
		this.reportLastTitle = reportLastTitle;
	}

	/**
	 * Leaves every field at its initializer: empty lists, isShowDetailOnly true, other flags
	 * false, ints 0 and Strings null.
	 */
	public AccBookCondition() {
	}

}
