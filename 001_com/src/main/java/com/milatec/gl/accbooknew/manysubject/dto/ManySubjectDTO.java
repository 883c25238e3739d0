/*
 * Holds the query options for a report. It adds a set of boolean switches, two string settings and
 * a raw list to the condition fields inherited from AccBookCondDTO. It has no logic of its own, so
 * the code that reads these values decides what they do.
 */
package com.milatec.gl.accbooknew.manysubject.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

import java.util.ArrayList;
import java.util.List;

public class ManySubjectDTO extends AccBookCondDTO{

	private static final long serialVersionUID = 1L;

	/**
	 * Each boolean field starts false until its setter is called. The explicit false on
	 * showAccount is the same as the default.
	 */
	private boolean showZero ;

    private boolean showDetailSummary ;

    private boolean showAccount = false;

    /**
     * Both string settings start null and are stored as given, with no check on their values.
     */
    private String breakElement ; //: String //选择任意一个作为分页线.
    private String breakPosition ; //: String //按年 、 按季 、 按月、 按日。

    private boolean showTotalRow ;

    private boolean showNotCheckRow ;

    private boolean filterNoDataRow ;
    
    private boolean filterNoDataMonth;

    /**
     * Starts as an empty mutable list, so getSummaryList returns null only after
     * setSummaryList(null). The list is raw, so the type of its elements is not checked.
     */
    private List summaryList = new ArrayList() ;



    public String getBreakElement() {
        return breakElement;
    }

    public void setBreakElement(String breakElement) {
        this.breakElement = breakElement;
    }

    public String getBreakPosition() {
        return breakPosition;
    }

    public void setBreakPosition(String breakPosition) {
        this.breakPosition = breakPosition;
    }

    public boolean isFilterNoDataRow() {
        return filterNoDataRow;
    }

    public void setFilterNoDataRow(boolean filterNoDataRow) {
        this.filterNoDataRow = filterNoDataRow;
    }

    public boolean isShowAccount() {
        return showAccount;
    }

    public void setShowAccount(boolean showAccount) {
        this.showAccount = showAccount;
    }

    public boolean isShowDetailSummary() {
        return showDetailSummary;
    }

    public void setShowDetailSummary(boolean showDetailSummary) {
        this.showDetailSummary = showDetailSummary;
    }

    public boolean isShowNotCheckRow() {
        return showNotCheckRow;
    }

    public void setShowNotCheckRow(boolean showNotCheckRow) {
        this.showNotCheckRow = showNotCheckRow;
    }

    public boolean isShowTotalRow() {
        return showTotalRow;
    }

    public void setShowTotalRow(boolean showTotalRow) {
        this.showTotalRow = showTotalRow;
    }

    public boolean isShowZero() {
        return showZero;
    }

    public void setShowZero(boolean showZero) {
        this.showZero = showZero;
    }

	public boolean isFilterNoDataMonth() {
		return filterNoDataMonth;
	}

	public void setFilterNoDataMonth(boolean filterNoDataMonth) {
		this.filterNoDataMonth = filterNoDataMonth;
	}

	/**
	 * Returns the live list rather than a copy, so adding to the result changes this object.
	 */
	public List getSummaryList() {
		return summaryList;
	}

	public void setSummaryList(List summaryList) {
		this.summaryList = summaryList;
	}
    
    
}
