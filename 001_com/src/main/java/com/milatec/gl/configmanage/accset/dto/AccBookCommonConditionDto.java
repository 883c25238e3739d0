/*
 * Holds the query settings shared by every account-book report, and declares the report-specific
 * settings as placeholders. The shared ones (stID, book code, name, type, title, other query text,
 * year and period choice, accounting year, voucher flags, last and report titles, period name)
 * live in real fields here, so every subclass keeps them. Every other setting is an accessor pair
 * whose setter discards its argument and whose getter returns a fixed default. A subclass gives a
 * setting real storage only by overriding both halves, so whether a value set through this type
 * survives depends on the concrete subclass ConditionFactory returned.
 */
package com.milatec.gl.configmanage.accset.dto;

import java.util.List;

public abstract class AccBookCommonConditionDto {

    /**
     * Kept as a real field so every subclass stores it; it is null until setStID is called, unlike
     * the book fields below, which start as empty strings.
     */
    private String stID;

    /**
     * Placeholder pair: setRows ignores its argument and getRows returns 0 unless a subclass
     * overrides both. Cols, fillSpace and fillSpaceCol below work the same way, and none of the
     * subclasses in this package overrides the cols or fillSpaceCol pair, so those always read 0
     * there.
     */
    public void setRows(int rows){}
    public int getRows(){return 0;}

    public void setCols(int cols){};
    public int getCols(){return 0;}
    public void setFillSpace(int fillSpace){}
    public int getFillSpace(){return 0;}
    public void setFillSpaceCol(int fillSpaceCol){}
    public int getFillSpaceCol(){return 0;}


    public String getStID() {
        return stID;
    }

    public void setStID(String stID) {
        this.stID = stID;
    }

    // 核算账簿的公有属性
    //账簿代码
    private String accBookCode = "";
    //账簿名称
    private String accBookName = "";
    //账簿类型
    private String accBookType = "";
    //账簿抬头
    private String accBookTitle = "";
    //除了抬头其他账簿的查询字段
    private String otherAccBookQuery = "";

    //核算账簿是按期还是按年核算
    private boolean isSelectYear = false;   //是否按年核算
    /**
     * Starts as "1" rather than empty. isSelectYear, isPeriod and this value are set through
     * separate setters, and the class does not keep the two flags mutually exclusive, so both can
     * be true at once.
     */
    private String periodValue = "1";    //按期查询
    private boolean isPeriod = false;
    //核算年度
    private String setYear  = "";

    //是否记录凭证
    private boolean isRecordVoucher = false;

    //是否调整凭证
    private boolean isAdjustVoucher = false;

    //设置账簿代码
    public void setAccBookCode(String accBookCode) {
        this.accBookCode = accBookCode;
    }

    //获得账簿代码
    public String getAccBookCode() {
        return this.accBookCode;
    }

    //设置账簿名称
    public void setAccBookName(String accBookName) {
        this.accBookName = accBookName;
    }

    //获得账簿名称
    public String getAccBookName() {
        return this.accBookName;
    }

    //设置帐簿类型
    public void setAccBookType(String accBookType) {
        this.accBookType = accBookType;
    }

    //获得账簿类型
    public String getAccBookType() {
        return this.accBookType;
    }

    //设置账簿抬头
    public void setAccBookTitle(String accBookTitle) {
        this.accBookTitle = accBookTitle;
    }

    //获得账簿抬头
    public String getAccBookTitle() {
        return this.accBookTitle;
    }

    //设置其他所有字段
    public void setOtherAccBookQuery(String oAccBookQuery) {
        this.otherAccBookQuery = oAccBookQuery;
    }

    //获得其他所有字段
    public String getOtherAccBookQuery() {
        return this.otherAccBookQuery;
    }

      //是否按年查询
    public void setSelectYear(boolean isSelectYear) {
        this.isSelectYear = isSelectYear;
    }

    //是否按年查询
    public boolean getSelectYear() {
        // getSelectYear and isSelectYear further down read the same field; the other stored flags
        // also have two readers each, so either naming style returns the same value.
        return this.isSelectYear;
    }

      //是否按期查询
    public void setPeriod(boolean isPeriod) {
        this.isPeriod = isPeriod;
    }

    //是否按期查询
    public boolean getPeriod() {
        return this.isPeriod;
    }



      //期间值的设置
    public void setPeriodValue(String periodValue) {
        this.periodValue = periodValue;
    }

    //期间值的获取
    public String getPeriodValue() {
        return this.periodValue;
    }



      //设置核算年度
    public void setSetYear(String setYear) {
        this.setYear = setYear;
    }

    //得到核算年度
    public String getSetYear() {
        return this.setYear;
    }

    //设置是否记录凭证
    public void setRecordVoucher(boolean isRecordVoucher) {
        this.isRecordVoucher = isRecordVoucher;
    }
    //设置是否记录凭证
    public void setIsRecordVoucher(boolean isRecordVoucher) {
        // Writes the same field as setRecordVoucher, so the last call through either name wins;
        // getRecordVoucher and isRecordVoucher both read it back.
        this.isRecordVoucher = isRecordVoucher;
    }
    //得到是否记录凭证
    public boolean getRecordVoucher() {
        return this.isRecordVoucher;
    }
    //得到是否记录凭证
    public boolean isRecordVoucher() {
        return this.isRecordVoucher;
    }

       //设置是否调整凭证
    public void setAdjustVoucher(boolean isAdjustVoucher) {
        this.isAdjustVoucher = isAdjustVoucher;
    }

    //得到是否调整凭证
    public boolean isAdjustVoucher() {
        return this.isAdjustVoucher;
    }

         //是否按年查询
    public boolean isSelectYear() {
        return this.isSelectYear;
    }

     //是否是按期查询
    public boolean isPeriod() {
        return this.isPeriod;
    }
         //得到是否调整凭证
    public boolean getAdjustVoucher() {
        return this.isAdjustVoucher;
    }


    //需要被子类覆盖的属性
    public String getConditionName() {return "";}
    /**
     * From getConditionName above onward, most accessors are placeholders for subclasses: setters
     * do nothing and getters return a constant. A value set on a subclass that lacks the override
     * is silently dropped, and the getter keeps returning the default shown here. For example,
     * setConditionName("x") followed by getConditionName() yields "" on such a subclass.
     */
    public void setConditionName(String conditionName) {}
    public void setConditionID(String conditionID) {}
    public String getConditionID() {return "";}
    public String getConditionType() {return "";}
    public void setConditionType(String conditionType) {}
    public boolean isShowNegativeRed() {return false;}
    public void setIsShowNegativeRed(boolean isShowNegativeRed) {}
    public boolean isChangeBalance() {return false;}
    public void setIsChangeBalance(boolean isChangeBalance) {}
    //是否只显示明细
    public boolean isShowDetailOnly() {return false;}
    public void setIsShowDetailOnly(boolean isShowDetailOnly) {}
    //是否在余额表中显示一级科目和其子集科目
    public boolean isShowMultiColumnsInBalanceTable() {return false;}
    public void setIsShowMultiColumnsInBalanceTable(boolean isShowMul){}
    //获得分组列表
    public List getGroupFields(){return null;}
    /**
     * getGroupFields above returns null here, not an empty list, as do getQueryFields,
     * getSummaryFields and the influx and outflux lists below. A subclass without an override
     * therefore hands callers null, and a loop over that result throws NullPointerException.
     */
    public void setGroupFields(List groupList){}
    public List getQueryFields(){return null;}
    public void setQueryFields(List queryList){}
    //是否显示零余额借方栏
    public boolean isShowZero(){return false;}
    public void setIsShowZero(boolean isShowZero){};
    //明细账专有方法
    //设置辅助余额显示方式
    public int getAssistBalanceWay(){return 0;}
    public void setAssistBalanceWay(int balanceWay){};
    public void setIsShowNoDataMonth(boolean isShowNoDataMonth){};

    public void setFilterCondition(int filterCondition){};
    public int getFilterCondition(){return 0;};

    /**
     * Defaults to true, unlike most placeholder booleans here, so a subclass without an override
     * reports that months with no data are shown. FmAccBookConditionDto overrides it with a field
     * that starts false.
     */
    public boolean isShowNoDataMonth(){return true;};

    //上期结余栏的抬头
    private String lastTitle;
    /**
     * lastTitle, reportTitle and periodName are real fields kept for every subclass, but they
     * start as null rather than the empty string used by the fields at the top.
     */
    public void setLastTitle(String lastTitle){this.lastTitle = lastTitle; };
    public String getLastTitle(){return this.lastTitle; };

    //报表的抬头设置
    public void setReportTitle(String title){ reportTitle = title; };
    public String getReportTitle(){return reportTitle; };
    private String reportTitle;

    public void setSummaryFields(List summaryFields){}
    public List getSummaryFields(){return null;}

    //是否显示当前科目代码的显示
    public boolean isShowCurLevelCode(){return false;}
    public void setIsShowCurLevelCode(boolean isShowCurLevelCode){}

    //查询条件的定义
    public void setAdvancedSql(String sql)
    {
        System.out.println("fadsfas");
        System.out.println("fadsfas");
    };
    public String getAdvancedSql(){return "";};
    /**
     * getAdvancedSql above and getEleSql below return an empty string here; the subclasses in this
     * package override setter and getter together, so the SQL text they receive is kept.
     */
    public void setEleSql(String sql){};
    public String getEleSql(){return "";};

    private String periodName;

    //返回期间名称
    public String getPeriodName(){

        return this.periodName;
    }
    public void setPeriodName(String periodName){
        this.periodName = periodName;
    }

    //账簿过滤条件信息
    //是否显示总计
    public boolean isShowDetailSummary(){return false; };
    public void  setIsShowDetailSummary(boolean isShowDetailSummary){};

    //查询类型
    public void setQueryType(String queryType){};
    /**
     * Returns "0", the same value AccountBillConditionDto gives its queryType field initially, so
     * an unset query type reads identically on either class.
     */
    public String getQueryType(){return "0";}

    //日期查询
    public void setIsDateQuery(boolean dateQuery){};
    public boolean isDateQuery(){return false;}

    //是否期间查询
    public void setIsPeriodQuery(boolean isPeriodQuery){};
    public boolean isPeriodQuery(){return false;}

    //开始日期
    public void setStartTime(String startTime){};
    public String getStartTime(){return "";}


    //结束日期
    public void setEndTime(String endTime){};
    public String getEndTime(){return "";}

    //起始期间
    public void setStartPeriod(String startPeriod){};
    public String getStartPeriod(){return "";}

    //结束期间
    public void setEndPeriod(String endPeriod){};
    public String getEndPeriod(){return "";}

    //科目余额表设计元素相关
    public void setIsContainRemain(boolean isContainRemain){};
    /**
     * Defaults to true, while AccountBillConditionDto keeps a field that starts false. So
     * isContainRemain gives false on a fresh account-bill condition, but true on a balance
     * condition, which has no override.
     */
    public boolean isContainRemain(){return true;}

    public void setIsSumByEleLeve(boolean isSumByEleLeve){};
    public boolean isSumByEleLeve(){return false;}

    public void setIsVouDetail(boolean isVouDetail){};
    public boolean isVouDetail(){return false;}

    public  void setIsShowBsEle(boolean isShowBsEle){};
    public  boolean isShowBsEle(){return false;}

    //设置是否显示上年末余额
    public  void  setIsShowLastBalande(boolean isShowLastBalande){};
    public  boolean isShowLastBalande(){return false;}
    //设置是否显示合计金额
    public  void  setIsShowSumMoney(boolean isShowSumMoney){};
    public  boolean isShowSumMoney(){return false;}
    //设置是否过滤期初、期末未达账
    public void setIsFilterSubject(boolean isFilterSubject){};
    public  boolean isFilterSubject(){return false;}

    //现金流量
    public void setBsElementLevel(String bsElementLevel){};
    public String getBsElementLevel(){return "";}
    public void setInbsElementLevel(String inbsElementLevel){};
    public String getInbsElementLevel(){return "";}
    //月度金额统计表 设计元素
    public void setMonthReportPeriod(String monthReportPeriod){};
    public String getMonthReportPeriod(){return "";}
    public void setMonthReportStage(int monthReportStage){};
    public int getMonthReportStage(){return 0;};
    public void setIsCharge(boolean isCharge){};
    public boolean isCharge(){return false;}

    //金额单位
    public void setMoneyUnit(int moneyUnit){};
    /**
     * Returns 1. The three subclasses here that store moneyUnit also start it at 1, so an unset
     * unit reads 1 whether or not the class overrides it.
     */
    public int getMoneyUnit(){return 1;}

    //现金流量
    public boolean isShowInBsEle(){return false;}
    /**
     * isShowInBsEle above and getIsShowInBsEle below both return false, so a value passed to this
     * setter is never visible unless a subclass overrides them.
     */
    public void setIsShowInBsEle(boolean isShowInBsEle){};
    //判断“是否显示选择现金流量”
    public boolean getIsShowInBsEle(){return false;}
    //分段式分析账表 设计元素
    public void setIsShowBaseEleCode(boolean isShowBaseEleCode){};
    public boolean isShowBaseEleCode(){return false;};
    //余额表 设计元素
    public void setIsShowAccount(boolean isShowAccount){};
    /**
     * Returns true, one of the few placeholder readers whose default is on; a subclass without an
     * override reports accounts as shown.
     */
    public boolean isShowAccount(){return true;};
    //现金日报表
    public List getOutfluxInformation(){return null;};
    public void setOutfluxInformation(List outfluxInformation){};
    public List getInfluxInformation(){return null;};
    public void setInfluxInformation(List influxInformation){};

    //显示科目编码
    public boolean isShowSubjectCode(){return false; };
    public void  setShowSubjectCode(boolean isShowSubjectCode){};

    //余额表过滤条件，科目起始值
    public String getBalanceSubject(){return ""; };
    public void  setBalanceSubject(String balSubject){};
    public String getBalanceSubjectCode(){return ""; };
    public void  setBalanceSubjectCode(String balSubject){};
    //余额表的辅助项断号位置
    public void  setBreakElement(String breakElement){};
    public String getBreakElement(){return ""; };
    //设置断位的位置
    public void  setBreakPosition(String breakPosition){};
    public String getBreakPosition(){return ""; };

    //科目余额表过滤条件
    public void setShowHintInformation(boolean showHintInformation){};
    public boolean isShowHintInformation(){return false; };
    //设置金额表是否显示“合计”
    public void setShowTotalRow(boolean isShowTotalRow){};
    public boolean isShowTotalRow(){return false; };
    //设置金额表是否显示“未检查差额”
    public void setShowNotCheckRow(boolean isCheckNotCheckRow){};
    public boolean isShowNotCheckRow(){return false; };
    //设置 无数据项是否过滤
    public void setFilterNoDataRow(boolean isFilterNoDataRow){};
    public boolean isFilterNoDataRow(){return false; };
    
}
