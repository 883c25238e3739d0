/*
 * Creates a new condition object for a report-type key and returns it as the common base type.
 */
package com.milatec.gl.configmanage.accset.dto;

public class ConditionFactory {

    public static AccBookCommonConditionDto getConditionDto(String accType)
    {
        // Matching uses String.equals, so keys are case-sensitive and a null accType throws
        // NullPointerException. For example, "balance" yields a BalanceAccBookConditionDto, but
        // "Balance" falls through to the last branch.
        if(accType.equals("totalAcc"))
        {
            return new TotalAccBookConditionDto();
        }
        else if(accType.equals("subjectDetail"))
        {
            return new SubjectAccBookConditionDto();
        }
        else if(accType.equals("balance"))
        {
            return new BalanceAccBookConditionDto();
        }
        else if(accType.equals("fmAcc"))
        {
            return new FmAccBookConditionDto();
        }
        else if(accType.equals("unitAcc"))
            return new UnitAccBookConditionDto();
        else if(accType.equals("accountBill"))
            return new AccountBillConditionDto();
        else if(accType.equals("monthReport"))
            return new MonthReportConditionDto();//月度金额统计表
        else if(accType.equals("moneyFlux"))
            return new MoneyFluxDto();//现金流量
        else if(accType.equals("multiSubject"))
            return new ManySubjectAccBookConditionDto();//多科目明细账
        else{
            // Any unknown key gets the same type as "totalAcc", so a misspelt key yields a
            // condition object rather than an error.
            return new TotalAccBookConditionDto();
        }
    }    
}
