/*
 * Shared string keys for the account book module. The TYPE_ values name the book types, and the
 * remaining keys name condition and display options. Callers compare or look up by value, so
 * changing a value breaks any stored or exchanged data keyed by it.
 */
package com.milatec.gl.accbook.util;

public interface AccBookConstants {

	/**
	 * 账簿类型
	 */
	public static final String TYPE_SUBJECT_DETAIL = "subjectDetail";

	/**
	 * Book type values are stored or compared as these exact strings, so renaming a value changes
	 * which book type is selected.
	 */
	public static final String TYPE_TOTAL_ACC = "totalAcc";

	public static final String TYPE_MUL_SUBJECT = "multiSubject";

	public static final String TYPE_BALANCE = "balance";

	public static final String TYPE_FM = "fmAcc";

	public static final String TYPE_UNIT = "unitAcc";
	
	public static final String TYPE_DETAIL_STATEMENT = "detailStatement";
	
	public static final String TYPE_TOTAL_STATEMENT = "totalStatement";
	
	public static final String TYPE_ACCOUNT_BILL = "accountBill";
	
	public static final String TYPE_MONTH_REPORT = "monthReport";
	
	public static final String TYPE_MONEY_FLUX = "moneyFlux";

	/**
	 * Holds the same value as TYPE_MUL_SUBJECT, so a value comparison cannot tell the two
	 * constants apart.
	 */
	public static final String TYPE_MANY_SUBJECT_ACC_BOOK_CONDITION = "multiSubject";

	/**
	 * Same value as TYPE_MONEY_FLUX; the two are interchangeable wherever only the string is
	 * compared.
	 */
	public static final String Type_MOENY_FLUX = "moneyFlux";


	/**
	 * Separator placed between several values packed into one string.
	 */
	public static final String SYMBOL_DIVISION = ",";
	/**
	 * Separates a code from its label, as in the "code#label" option lists used by the month
	 * report.
	 */
	public static final String SYMBOL_WELL = "#";


	/**
	 * These three keys are upper case, unlike the camel-case condition keys below, and lookups are
	 * case-sensitive.
	 */
	public static final String ACC_KIND = "ACC_KIND";

	public static final String TYPE = "TYPE";

	public static final String NAME = "NAME";

	// ------------------------------------------------------------------------------------------
	// 会计账簿模块--多子目
	// ------------------------------------------------------------------------------------------

	public static final String ACCBOOKCODE = "accBookCode";

	/**
	 * Keys for the saved query condition of a book: its code, name, type and title template.
	 */
	public static final String ACCBOOKNAME = "accBookName";

	public static final String ACCBOOKTYPE = "accBookType";

	/**
	 * The value under this key is the title template that AccUtil.getMainTitleName splits on "+"
	 * and expands.
	 */
	public static final String ACCBOOKTITLE = "accBookTitle";

	public static final String OTHERACCBOOKQUERY = "otherAccBookQuery";

	public static final String CONDITIONID = "conditionID";

	public static final String CONDITIONTYPE = "conditionType";

	public static final String CONDITIONNAME = "conditionName";

	/**
	 * Display switches for the condition; each key names a flag for how rows are shown.
	 */
	public static final String ISSHOWZERO = "isShowZero";

	public static final String ISSHOWNEGATIVERED = "isShowNegativeRed";

	public static final String ISSHOWNODATAMONTH = "isShowNoDataMonth";

	public static final String ISCHANGEBALANCE = "isChangeBalance";

	public static final String ASSISTBALANCEWAY = "assistBalanceWay";

	public static final String QUERYFIELDS = "queryFields";

	/**
	 * CLASS and FIELD are upper case, while ID and FIELDNAME below are lower case; the exact case
	 * must match the stored keys.
	 */
	public static final String CLASS = "CLASS";

	public static final String FIELD = "FIELD";

	public static final String ID = "id";

	/**
	 * Its value is "name" in lower case, a different key from NAME ("NAME") above.
	 */
	public static final String FIELDNAME = "name";
	
	public static final String FILTERCONDITION = "filterCondition";

	public static final String FIELDDS = "dataSource";

	/**
	 * Key for the level number of a query field.
	 */
	public static final String FIELDLEVELNUM = "levelNum";

	public static final String FIELDSELECTED = "isSelected";

	public static final String FIELDVALUE = "value";

	/**
	 * Keys for the lists of fields to group by and fields to sum.
	 */
	public static final String GROUPFIELDS = "groupFields";

	public static final String SUMMARYFIELDS = "summaryFields";

	public static final String ISSHOWCURLEVELCODE = "isShowCurLevelCode";

	public static final String ADVANCEDSQL = "advancedSql";

	/**
	 * The constant keeps its mixed-case name ISShOWDETAILONLY; code must use this exact spelling.
	 */
	public static final String ISShOWDETAILONLY = "isShowDetailOnly";

	/**
	 * The constant name is short but its key value is the longer
	 * "isShowMultiColumnsInBalanceTable"; persisted data uses the value.
	 */
	public static final String ISMULTI = "isShowMultiColumnsInBalanceTable";

	/**
	 * Key for an element SQL fragment carried with the condition.
	 */
	public static final String ELESQL = "eleSql";

	public static final String SHOWDETAILSUMMARY = "isShowDetailSummary";
	
	/**
	 * Keys for the account and its code.
	 */
	public static final String ACCOUNT = "account";
	
	public static final String ACCOUNTCODE = "accountCode";

	// ------------------------------------------------------------------------------------------
	// 会计账簿模块--往来账明细
	// ------------------------------------------------------------------------------------------
	/**
	 * 基础字段通用----显示方式
	 */
	public static final String SHOWTYPE = "showType";

	/**
	 * 基础字段通用----辅助核算
	 */
	public static final String ASSISTANT = "assistant";

	/**
	 * 基础字段通用----级别
	 */
	public static final String LEVE = "leve";

	/**
	 * 基础字段通用----对方科目
	 */
	public static final String OTHERSUBJECT = "otherSubject";

	/**
	 * 基础字段通用----对方科目编码
	 */
	public static final String OTHERSUBJECTCODE = "otherSubjectCode";

	/**
	 * 基础字段通用----分断要素
	 */
	public static final String BREAKELEMENT = "breakElement";

	/**
	 * 基础字段通用----断页位置
	 */
	public static final String BREAKPOSITION = "breakPosition";
	
	/**
	 * 基础字段通用----是否显示提示信息
	 */
	public static final String ISSHOWHINTINFORMATION = "isShowHintInformation";

	// ------------------------------------------------------------------------------------------
	// 会计账簿模块--总往来账
	// ------------------------------------------------------------------------------------------

	/**
	 * 基础字段通用----是否显示合计行
	 */
	public static final String ISSHOWTOTALROW = "isShowTotalRow";
	
	/**
	 * 基础字段通用----是否显示未复核信息
	 */
	public static final String ISSHOWNOTCHECKROW = "isShowNotCheckRow";

	/**
	 * 基础通用字段----是否过滤无数据行
	 */
	public static final String ISFILTERNODATAROW = "isFilterNoDataRow";

	/**
	 * 基础通用字段----是否包含期初余额
	 */
	public static final String ISCONTAINREMAIN = "isContainRemain";

	/**
	 * 基础通用字段----是否按要素分级
	 */
	public static final String ISSUMBYELELEVE = "isSumByEleLeve";

	/**
	 * 基础通用字段----是否显示明细
	 */
	public static final String ISVOUDETAIL = "isVouDetail";

	/**
	 * 基础通用字段----是否显示资产负债表要素
	 */
	public static final String ISSHOWBSELE = "isShowBsEle";

	/**
	 * 基础通用字段----是否显示表中表要素
	 */
	public static final String ISSHOWINBSELE = "isShowInBsEle";

	/**
	 * 基础通用字段----是否末级余额
	 */
	public static final String ISSHOWLASTBALANCE = "isShowLastBalande";

	/**
	 * 基础通用字段----是否显示合计余额
	 */
	public static final String ISSHOWSUMMONEY = "isShowSumMoney";

	/**
	 * 基础通用字段----过滤科目范围
	 */
	public static final String ISFILTERSUBJECT = "isFilterSubject";
	
	/**
	 * 基础通用字段----是否显示要素编码
	 */
	public static final String ISSHOWBASEELECODE = "isShowBaseEleCode";
	
	/**
	 * 基础通用字段----资产负要素级次
	 */
	public static final String BSELEMENTLEVEL = "bsElementLevel";
	
	/**
	 * 基础通用字段----表中表要素级次
	 */
	public static final String INBSELEMENTLEVEL = "inbsElementLevel";
	
	/**
	 * 综合月报----是否要以科目为主辅助项为辅
	 */
	public static final String ISSHOWACCOUNT = "isShowAccount";
	
	/**
	 * 账套结转试算----结转科目
	 */
	public static final String BALANCESUBJECT = "balanceSubject";
	
	/**
	 * 账套结转试算----结转科目编码
	 */
	public static final String BALANCESUBJECTCODE = "balanceSubjectCode";
	
	/**
	 * 账套结转试算----资金流入信息
	 */
	public static final String INFLUXINFORMATION = "influxInformation";
	
	/**
	 * 账套结转试算----资金流出信息
	 */
	public static final String OUTFLUXINFORMATION = "outfluxInformation";
	
	/**
	 * Switch for showing the subject code; it has no description comment, unlike the keys before
	 * it.
	 */
	public static final String ISSHOWSUBJECTCODE = "isShowSubjectCode";
}
