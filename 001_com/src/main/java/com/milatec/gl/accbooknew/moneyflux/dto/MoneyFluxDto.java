/*
 * Carries the settings for the "190" account book on top of the inherited condition fields. These
 * are a balance subject with its code, two raw lists of inflow and outflow rows, and a flag.
 * MoneyFluxImpl.checkDTO reads the subject and both lists.
 */
package com.milatec.gl.accbooknew.moneyflux.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

import java.util.ArrayList;
import java.util.List;

public class MoneyFluxDto extends AccBookCondDTO{

	private static final long serialVersionUID = 1L;

	/**
	 * checkDTO rejects only a null value here. balanceSubjectCode is not checked there.
	 */
	private String balanceSubject ;

    private String balanceSubjectCode;

    /**
     * The rows are cast to MoneyFluxTableDto by MoneyFluxImpl. Both lists start empty, and
     * checkDTO rejects an empty list.
     */
    private List influxInformation = new ArrayList();

    private List outfluxInformation = new ArrayList();
    
    private boolean showSubjectCode;

    public String getBalanceSubject() {
        return balanceSubject;
    }

    public void setBalanceSubject(String balanceSubject) {
        this.balanceSubject = balanceSubject;
    }

    public String getBalanceSubjectCode() {
        return balanceSubjectCode;
    }

    public void setBalanceSubjectCode(String balanceSubjectCode) {
        this.balanceSubjectCode = balanceSubjectCode;
    }

    public List getInfluxInformation() {
        return influxInformation;
    }

    public void setInfluxInformation(List influxInformation) {
        this.influxInformation = influxInformation;
    }

    public List getOutfluxInformation() {
        return outfluxInformation;
    }

    public void setOutfluxInformation(List outfluxInformation) {
        this.outfluxInformation = outfluxInformation;
    }

	public boolean isShowSubjectCode() {
		return showSubjectCode;
	}

	public void setShowSubjectCode(boolean showSubjectCode) {
		this.showSubjectCode = showSubjectCode;
	}
    
    
}
