/*
 * Holds the options for a month-report account book, on top of the conditions inherited from
 * AccBookCondDTO. There are six display or filter flags, plus the level at which balance-sheet
 * elements and income/expense elements start to be shown. It is a plain bean with no checks;
 * MonthReportImpl creates and validates it.
 */
package com.milatec.gl.accbooknew.monthreport.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

/**
 * 月报账簿参数配置Dto
 */
public class MonthReportDTO extends AccBookCondDTO {
    private static final long serialVersionUID = 1L;

    /**
     * 是否显示资产负债要素
     */
    private boolean showBsEle;

    /**
     * 是否显示收入支出要素
     */
    private boolean showInBsEle;

    /**
     * 是否显示上年结转
     */
    private boolean showLastBalande;

    /**
     * 是否显示合计
     */
    private boolean showSumMoney;

    /**
     * 是否排除外部科目
     */
    private boolean filterSubject;

    /**
     * 是否显示要素编码
     */
    private boolean showBaseEleCode;

    /**
     * 资产负债要素开始显示的层次
     */
    private String bsElementLevel = "0";

    /**
     * 收入支出要素开始显示的层次
     */
    private String inbsElementLevel = "0";

    /**
     * Levels are strings that default to "0". Nothing here parses or range-checks them, so any
     * string, including null, is stored as given.
     */
    public String getBsElementLevel() {
        return bsElementLevel;
    }

    public void setBsElementLevel(String bsElementLevel) {
        this.bsElementLevel = bsElementLevel;
    }

    public boolean isFilterSubject() {
        return filterSubject;
    }

    public void setFilterSubject(boolean filterSubject) {
        this.filterSubject = filterSubject;
    }

    public String getInbsElementLevel() {
        return inbsElementLevel;
    }

    public void setInbsElementLevel(String inbsElementLevel) {
        this.inbsElementLevel = inbsElementLevel;
    }

    public boolean isShowBaseEleCode() {
        return showBaseEleCode;
    }

    public void setShowBaseEleCode(boolean showBaseEleCode) {
        this.showBaseEleCode = showBaseEleCode;
    }

    /**
     * All six flags start as false. MonthReportImpl.getDefaultDTO turns on this flag and
     * showInBsEle for a new book.
     */
    public boolean isShowBsEle() {
        return showBsEle;
    }

    public void setShowBsEle(boolean showBsEle) {
        this.showBsEle = showBsEle;
    }

    public boolean isShowInBsEle() {
        return showInBsEle;
    }

    public void setShowInBsEle(boolean showInBsEle) {
        this.showInBsEle = showInBsEle;
    }

    /**
     * The bean property keeps the spelling showLastBalande, so callers that go through bean
     * accessors must use that exact name.
     */
    public boolean isShowLastBalande() {
        return showLastBalande;
    }

    public void setShowLastBalande(boolean showLastBalande) {
        this.showLastBalande = showLastBalande;
    }

    public boolean isShowSumMoney() {
        return showSumMoney;
    }

    public void setShowSumMoney(boolean showSumMoney) {
        this.showSumMoney = showSumMoney;
    }
}
