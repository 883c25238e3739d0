/*
 * Maps an account book type, given either as a word key or as a three-digit code, to an
 * IConfigManage server bean looked up by name through BeanUtil. AccBookOldDataRefresh calls it
 * with the first three characters of an account code.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.util.BeanUtil;

/**
 * 类名: CreateAccBookImplFactory.java
 *
 */
public class CreateAccBookImplFactory {
    /**
     * Each branch accepts both forms, so "accountBill" and "150" yield the same bean. An empty
     * string returns the same bean as "moneyFlux". Any unmatched value returns null, and a null
     * argument throws NullPointerException, so callers must check the result before using the
     * service.
     */
    public IConfigManage createAccBookImpl(String accType) {
        if (accType.equals("totalAcc") || accType.equals("100")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageTotalAccService");
        } else if (accType.equals("subjectDetail") || accType.equals("110")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageLedgerService");
        } else if (accType.equals("multiSubject") || accType.equals("120")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageManySubjectService");
        } else if (accType.equals("balance") || accType.equals("130")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageBalanceService");
        } else if (accType.equals("accountBill") || accType.equals("150")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageService");
        } else if (accType.equals("fmAcc") || accType.equals("160")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageFMAccService");
        } else if (accType.equals("unitAcc") || accType.equals("170")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageCountService");
        } else if (accType.equals("monthReport") || accType.equals("180")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageMonthReportService");
        } else if (accType.equals("moneyFlux") || accType.equals("190")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageMoneyFluxService");
        } else if (accType.equals("finaStatic") || accType.equals("200")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageFinaStaticService");
        } else if (accType.equals("")) {
            return (IConfigManage) BeanUtil.getServerBean("gl.newConfigManageMoneyFluxService");
        }
        else {
            return null;
        }
    }
}
