/*
 * Builds the SQL for the accounting statistics report from a FinaStaticCondDTO. getQuerySql first
 * attaches an IMoney calculator to each ShowField through createIMoneyObject, then collects the
 * calculators of the selected fields, builds the grouping column list and passes both to
 * SqlFactory. The ShowField objects in the condition are changed in place, so the money objects
 * must be set before getMoneyInfo reads them.
 */
package com.milatec.gl.accbooknew.finastatic.dao;

import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlAdvMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlBaseMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.bs.GlDebCreMoney;
import com.milatec.gl.accbooknew.common.util.moneydeal.factory.SqlFactory;
import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.accbooknew.finastatic.dto.ShowField;

import java.util.ArrayList;
import java.util.List;

public class FinaStaticAccDAO extends AccBookDAO {

    protected String getQuerySql(AccBookCondDTO condition) {
        FinaStaticCondDTO finalStaticDto = (FinaStaticCondDTO) condition;
        createIMoneyObject((FinaStaticCondDTO) condition);
        List moneyInfo = getMoneyInfo(finalStaticDto.getShowMoneyList());
        SqlFactory factory = new SqlFactory();
        // A trailing comma from getGroupFieldSql is removed, so appending ",as_code,as_id" below
        // does not produce two commas in a row.
        String factors = getGroupFieldSql(condition.getGroupList(), true);
        if (factors.endsWith(",")) {
            factors = factors.substring(0, factors.length() - 1);
        }
        // When isExistAs finds no selected grouping field with id "as", as_code and as_id are
        // appended to the grouping columns here.
        if (!finalStaticDto.isExistAs())
            factors = factors + ",as_code,as_id";
        String sql = factory.getSql(moneyInfo, factors, condition.getQueryDto(),
                condition.getSt_id(), condition.getSetYear(), null, condition
                        .getAdvancedSql());
        return sql;
    }

    /**
     * Returns the IMoney objects of the selected ShowFields in list order. Fields that are not
     * selected are skipped, and a null list gives an empty result.
     */
    private List getMoneyInfo(List showMoneyList) {
        List result = new ArrayList();
        ShowField sf;
        if (showMoneyList == null) {
            return result;
        }
        int size = showMoneyList.size();
        for (int i = 0; i < size; i++) {
            sf = (ShowField) showMoneyList.get(i);
            if (sf.isSelected()) {
                result.add(sf.getMoney());
            }
        }
        return result;
    }

    /**
     * Maps a column id, one of the FinaStaticCondDTO constants compared case-insensitively, to the
     * calculator that produces it; moneyId must not be null. The debit-total ids get second
     * argument 1 and the credit-total ids get 2, both without isDebit, e.g. CUR_cre_money yields
     * GlBaseMoney("CUR_", 2, 1). The five ids ending in balance get 3, isDebit and
     * setdefaulFirst(true).
     */
    public static IMoney getIMoneyObject(String moneyId, int isDebit) {
        if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWBALANCE)) {
            GlBaseMoney tempMoney = new GlBaseMoney("BAL_", 3, 1, isDebit);
            tempMoney.setdefaulFirst(true);
            return tempMoney;
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWSTARTBAL)) {
            GlAdvMoney newObj = new GlAdvMoney("BEF_", 3, 1, isDebit);
            newObj.setdefaulFirst(true);
            return newObj;
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWSTARTBALANCE)) {
            GlDebCreMoney newObj = new GlDebCreMoney("BEF_", 3, 1, isDebit);
            newObj.setdefaulFirst(true);
            return newObj;
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWCUR_DEB_MONEY)) {
            return new GlBaseMoney("CUR_", 1, 1);
        } else if (moneyId.toLowerCase().equalsIgnoreCase(FinaStaticCondDTO.NEWCUR_CRE_MONEY)) {
            return new GlBaseMoney("CUR_", 2, 1);
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWCUR_BALANCE)) {
            GlDebCreMoney newObj = new GlDebCreMoney("CUR_", 3, 1, isDebit);
            newObj.setdefaulFirst(true);
            return newObj;
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWSUM_DEB_MONEY)) {
            return new GlBaseMoney("SUM_", 1, 1);
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWSUM_CRE_MONEY)) {
            return new GlBaseMoney("SUM_", 2, 1);
        } else if (moneyId.equalsIgnoreCase(FinaStaticCondDTO.NEWSUM_CUR_BALANCE)) {
            GlAdvMoney newObj = new GlAdvMoney("SUM_", 3, 1, isDebit);
            newObj.setdefaulFirst(true);
            return newObj;
        }
        // Any id not matched above falls back to a BAL_ GlAdvMoney with a fixed 1 in place of
        // isDebit and without setdefaulFirst.
        GlAdvMoney newObj = new GlAdvMoney("BAL_", 3, 1, 1);
        return newObj;
    }

    /**
     * Replaces the money object on every ShowField, selected or not, using the condition's assist
     * balance way as isDebit. A null list is left alone.
     */
    private void createIMoneyObject(FinaStaticCondDTO conddto) {
        ShowField sf;
        IMoney tempMoney;
        if (conddto.getShowMoneyList() == null)
            return;
        int rows = conddto.getShowMoneyList().size();
        for (int i = 0; i < rows; i++) {
            sf = (ShowField) conddto.getShowMoneyList().get(i);
            tempMoney = getIMoneyObject(sf.getShowId(),
                    conddto.getAssistBalanceWay());
            sf.setMoney(tempMoney);
        }
    }

}
