/*
 * Builds the account balance SQL by delegating to UniversalAccSQLHelper, then rewrites every
 * create_date reference to new_bill_date. It also copies the helper's title list into a static
 * field, so getTitleList only returns something useful after getSql or getBSOnlySql has run, and
 * it reflects whichever of them ran last.
 */
package com.milatec.gl.other.budgetacc.dao;

import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;

import java.util.List;

/**
 * <p/>
 * Description: 这个类的主要功能是根据传入的数据抽象模型创建出科目余额表相应的SQL
 * </p>
 */
public class AccSQLFactory implements BudgetAccSQLConstants {

    /**
     * Shared by all callers and overwritten on each build, so concurrent builds can see each
     * other's titles.
     */
    private static List titleList;

    /**
     * 根据账簿类型抽象模型采用SQL的方式创建科目余额表的数据源
     *
     * @param bookType 账簿类型抽象模型
     * @return 科目余额表SQL
     */
    public static String getSql(BudgetAccBookTypeDTO bookType) {
        String sql = UniversalAccSQLHelper.getSql(bookType, false, 0);
        titleList = UniversalAccSQLHelper.getTitleList();
        return getUserDataRights(sql);
    }

    /**
     * 只取指定BS类型的科目余额表SQL
     *
     * @param bookType 账簿类型抽象模型
     * @param bsType   BS类型
     * @return 科目余额表SQL
     */
    public static String getBSOnlySql(BudgetAccBookTypeDTO bookType, int bsType) {
        String sql = UniversalAccSQLHelper.getSql(bookType, true, bsType);
        titleList = UniversalAccSQLHelper.getTitleList();
        return getUserDataRights(sql);
    }

    /**
     * replaceAll matches substrings, so a longer identifier such as x_create_date also becomes
     * x_new_bill_date.
     */
    public static String getUserDataRights(String sqlSource) {
        // 将 create_date 替换为 new_bill_date
        return sqlSource.replaceAll("create_date", "new_bill_date");
    }

    public static List getTitleList() {
        return titleList;
    }

}
