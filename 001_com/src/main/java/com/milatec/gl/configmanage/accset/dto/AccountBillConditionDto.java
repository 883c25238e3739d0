/*
 * Stores the account-bill report's conditions by overriding the base placeholders with real
 * fields. These cover condition identity, the negative-red and balance-switch flags, the summary,
 * group and query lists, both SQL fragments, the three design options, assist-balance mode, rows,
 * fill space, money unit and the date-or-period query range. Any setting it does not override,
 * such as columns or zero display, still goes to the base no-ops. isShowDetailOnly and
 * isShowMultiColumnsInBalanceTable are pinned to false.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.ArrayList;
import java.util.List;

public class AccountBillConditionDto extends AccBookCommonConditionDto {

    private String conditionID;
    //效果类型
    private String conditionType;
    //效果名称
    private String conditionName;

    private boolean isShowNegativeRed;
    //是否发生额代替余额
    private boolean isChangeBalance;

    private int fillSpace =0; //填补空行
    //summaryFields:显示的总计列，groupFields：分组，queryFields：具体的账簿查询字段
    private List summaryFields = new ArrayList();
    /**
     * The three lists start as empty ArrayLists, so their getters return an empty list instead of
     * the base null until replaced. The setters keep the caller's list object itself, so later
     * changes to that list show through, and passing null makes the getter return null.
     */
    private List groupFields = new ArrayList();
    private List queryFields = new ArrayList();

    /**
     * advancedSql starts empty, but eleSql below starts null, so on a fresh instance getEleSql
     * returns null while getAdvancedSql returns an empty string.
     */
    private String advancedSql = "";
    //判断是否包含期初期末数据
    private boolean isContainRemain;
    //设置是否按要素汇总
    private boolean isSumByEleLeve;
    //设置是否显示凭证明细
    private boolean isVouDetail;

    //设计元素过滤sql
    private String eleSql;

    private int assistBalanceWay;
    private int moneyUnit = 1;
    //设置单位行数
    private int rows = 0;

    public void setFillSpace(int fillSpace){this.fillSpace = fillSpace;};
    public int getFillSpace(){return this.fillSpace;};
    public void setMoneyUnit(int moneyUnit){this.moneyUnit = moneyUnit;};
    public int getMoneyUnit(){return this.moneyUnit;};

    //查询条件：选择日期或选择期间
    private String queryType = "0";
    /**
     * queryType, isDateQuery and isPeriodQuery are separate fields with no link between them. A
     * fresh instance has queryType "0" with both flags false, and the range strings below start
     * empty rather than null.
     */
    private boolean isDateQuery = false;   //是否按日期查询
    private boolean isPeriodQuery = false;  //是否按期间查询
    private String startTime = "";          //起始日期
    private String endTime = "";            //终止日期
    private String startPeriod = "";        //起始期间
    private String endPeriod = "";          //终止期间
    //查询类型
    public void setQueryType(String queryType){this.queryType = queryType;};
    public String getQueryType(){return this.queryType;};
    //日期查询
    public void setIsDateQuery(boolean dateQuery){this.isDateQuery = dateQuery;};
    public boolean isDateQuery(){return this.isDateQuery;}
    //是否期间查询
    public void setIsPeriodQuery(boolean isPeriodQuery){this.isPeriodQuery = isPeriodQuery;};
    public boolean isPeriodQuery(){return this.isPeriodQuery;}
    //开始日期
    public void setStartTime(String startTime){this.startTime = startTime; };
    public String getStartTime(){return this.startTime; }
    //结束日期
    public void setEndTime(String endTime){this.endTime = endTime;}
    public String getEndTime(){return this.endTime;}
    //起始期间
    public void setStartPeriod(String startPeriod){this.startPeriod = startPeriod; };
    public String getStartPeriod(){return this.startPeriod; }
    //结束期间
    public void setEndPeriod(String endPeriod){this.endPeriod = endPeriod;}
    public String getEndPeriod(){return this.endPeriod;}

    public void setAssistBalanceWay(int assistBalanceWay){this.assistBalanceWay = assistBalanceWay;};
    public int getAssistBalanceWay(){return this.assistBalanceWay; };

    public String getConditionName() {
        return this.conditionName;
    }

    public void setConditionName(String tempConditionName) {
        conditionName = tempConditionName;
    }

    public String getConditionID() {
        return this.conditionID;
    }

    public void setConditionID(String tempConditionID) {
        conditionID = tempConditionID;
    }

    public String getConditionType() {
        return this.conditionType;
    }

    public void setConditionType(String tempConditionType) {
        conditionType = tempConditionType;
    }

    //是否显示负数为红字
    public boolean isShowNegativeRed() {
        return this.isShowNegativeRed;
    }

    //设置是否显示负数为红字
    public void setIsShowNegativeRed(boolean isShowNegativeRed) {
        this.isShowNegativeRed = isShowNegativeRed;
    }

    //是否显示负数为红字
    public boolean getIsShowNegativeRed() {
        return this.isShowNegativeRed;
    }

    //发生额/余额切换
    public void setIsChangeBalance(boolean isChangeBalance) {
        this.isChangeBalance = isChangeBalance;
    }

    /**
     * getIsChangeBalance and isChangeBalance below read the one field, as getIsShowNegativeRed and
     * isShowNegativeRed do above.
     */
    public boolean getIsChangeBalance() {
        return this.isChangeBalance;
    }
    public boolean isChangeBalance(){return this.isChangeBalance;};

    public void setSummaryFields(List summaryFields) {
        this.summaryFields = summaryFields;
    }

    public List getSummaryFields() {
        return this.summaryFields;
    }

    public void setGroupFields(List groupFields) {
        this.groupFields = groupFields;
    }

    public List getGroupFields() {
        return this.groupFields;
    }

    public void setQueryFields(List queryFields) {
        this.queryFields = queryFields;
    }

    public List getQueryFields() {
        return this.queryFields;
    }

    /**
     * Fixed false: the class does not override setIsShowDetailOnly, so the base no-op setter
     * applies and nothing can turn this on. isShowMultiColumnsInBalanceTable below behaves the
     * same way.
     */
    public boolean isShowDetailOnly() {
        return false;
    }

    public boolean isShowMultiColumnsInBalanceTable() {
        return false;
    }

    public void setAdvancedSql(String sql) {
        this.advancedSql = sql;
    }

    public String getAdvancedSql() {
        return this.advancedSql;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getRows() {
        return this.rows;
    }

    public void setEleSql(String sql) {
        this.eleSql = sql;
    }

    public String getEleSql() {
        return this.eleSql;
    }

    //“包含期初、期末数据” “是否按要素汇总” “是否显示凭证明细”设计选项
    public void setIsContainRemain(boolean isContainRemain) {
        // The three design flags start false. The base isContainRemain returns true, so overriding
        // it here changes the default for a fresh account-bill condition from true to false.
        this.isContainRemain = isContainRemain;
    }

    public boolean isContainRemain() {
        return this.isContainRemain;
    }

    public void setIsSumByEleLeve(boolean isSumByEleLeve) {
        this.isSumByEleLeve = isSumByEleLeve;
    }

    public boolean isSumByEleLeve() {
        return this.isSumByEleLeve;
    }

    public void setIsVouDetail(boolean isVouDetail) {
        this.isVouDetail = isVouDetail;
    }

    public boolean isVouDetail() {
        return this.isVouDetail;
    }

}
