/*
 * One inflow or outflow row of a MoneyFluxDto, stored as plain strings with no checks of its own.
 * Unlike the condition DTOs, it implements no interface.
 */
package com.milatec.gl.accbooknew.moneyflux.dto;

public class MoneyFluxTableDto  {
    /**
     * MoneyFluxImpl.checkDTO requires account, showType and otherSubject to be non-empty, and leve
     * to be filled exactly when assistant is. The two code fields are not checked.
     */
    private String account;
    private String accountCode;
    private String showType;
    private String assistant;
    private String leve;
    private String otherSubject;
    private String otherSubjectCode;
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getAssistant() {
        return assistant;
    }
    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }
    public String getLeve() {
        return leve;
    }
    public void setLeve(String leve) {
        this.leve = leve;
    }
    public String getOtherSubject() {
        return otherSubject;
    }
    public void setOtherSubject(String otherSubject) {
        this.otherSubject = otherSubject;
    }
    public String getShowType() {
        return showType;
    }
    public void setShowType(String showType) {
        this.showType = showType;
    }
    public String getAccountCode() {
        return accountCode;
    }
    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }
    public String getOtherSubjectCode() {
        return otherSubjectCode;
    }
    public void setOtherSubjectCode(String otherSubjectCode) {
        this.otherSubjectCode = otherSubjectCode;
    }




}
