/*
 * Looks up one account-set element's balance for the session's set and year. It resolves the
 * element id to its code through the dictionary service, builds a balance query grouped and
 * filtered by that code, runs it through the account-books service, and returns the balance text
 * from the matching row. Both services must be injected through their setters before
 * getVoucherBalance is called.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ibs.IVoucherBanlance;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class VoucherBalanceServiceImp implements IVoucherBanlance
{
    private IElementService dic;

    private IAccountBooks accountBooks;

    public void setAccountBooks(IAccountBooks accountBooks) {
        this.accountBooks = accountBooks;
    }

    public IAccountBooks getAccountBooks()
    {
        return this.accountBooks;
    }

    public void setDic(IElementService dic)
    {
        this.dic = dic;
    }

    public IElementService getDic()
    {
        return this.dic;
    }

    /**
     * Returns "0.00" if the query fails, yields null, or has no matching row; if several rows
     * match, the last one wins.
     */
    public String getVoucherBalance(String chr_id, boolean isRecVoucher, boolean isAdjustVoucher)
    {
        AccBookCommonConditionDto conditions = new BalanceAccBookConditionDto();
        // chr_id is an element id; its resulting code, not the id, is what result rows are matched
        // against later.
        CommonElementDto commonDto = this.dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chr_id);
        String as_code = commonDto.getChr_code();
        QueryField qf = new QueryField();
        qf.setId("AS");
        qf.setSelected(true);
        qf.setLevelNum(0);
        // Grouping on AS at level 0 asks for one result row per element code.
        conditions.getGroupFields().add(qf);

        conditions.setStID(SessionUtil.getUserInfoContext().getSetID());
        conditions.setSetYear(SessionUtil.getUserInfoContext().getSetYear());
        conditions.setConditionType("balance");
        conditions.setPeriod(true);
        // The period is fixed at "12" regardless of the session date.
        conditions.setPeriodValue("12");

        conditions.setIsRecordVoucher(isRecVoucher);
        conditions.setAdjustVoucher(isAdjustVoucher);

        QueryField queryField = new QueryField();
        queryField.setCode(as_code);
        queryField.setDataSource("AS");
        queryField.setId("AS");

        queryField.setLevelNum(0);
        queryField.setSelected(true);

        List queryList = new ArrayList();
        queryList.add(queryField);

        conditions.setQueryFields(queryList);

        String[][] data = (String[][])null;
        try
        {
            // Exceptions are printed and swallowed, leaving data null so the default balance is
            // returned.
            data = this.accountBooks.execute(conditions, 1, 1, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String balance = "0.00";
        if (data != null) {
            // column 0 holds the account code, column 10 the balance value
            for (int i = 0; i < data.length; i++) {
                // Rows whose first column differs from the resolved code are skipped.
                if (data[i][0].equals(as_code)) {
                    balance = data[i][10];
                }

            }

        }

        return balance;
    }
}
