/*
 * Builds two voucher-detail queries over gl_bus_voucher_detail_his left-joined to gl_ccids: a
 * row-level listing limited to a start and end month, and a per-month sum that wraps an inner
 * query running from month 01 up to a cutoff month. Both build paths call
 * addSelectedFieldByGroupList, which appends the grouping columns and sets the static orderbyField
 * to the last group field, or to bs_code when there are none. Both also call addQueryFields, which
 * appends the filter text. Because orderbyField is static and assigned during building,
 * getOrderbyField reports the most recent build, and simultaneous builds share it.
 */
package com.milatec.gl.other.budgetacc.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;

import java.util.List;

/**
 * <p/>
 * Description: 这个类的主要功能是根据传入的数据抽象模型创建出明细账表相应的SQL
 * </p>
 */
public class DetailAccSqlFactory implements BudgetAccSQLConstants {

    /**
     * Has no trailing comma; every column appended after it starts with SYMBOL_COMMA.
     */
    private static final String FIXED_STA_PREFIX = "select d.create_date,d.summary,d.vou_money,d.vou_no,d.is_busincrease";

    private static final String SUM_STA_PREFIX = "select vou_month,sum(vou_money) as vou_money";

    /**
     * Ends with cs_id = so the caller must append the subquery from getCsIDByAsCode; only rows
     * with is_valid=1 and a fixed st_id value are read.
     */
    private static final String FROM_STA = " from gl_bus_voucher_detail_his d left join gl_ccids v on d.ccid = v.ccid " +
            "where d.st_id ='{45343C2A-4F6C-4FAB-80E9-5BFBE48D8AE4}' " +
            "and d.is_valid=1 and d.cs_id = ";

    public static final String CREATE_DATE = "d.create_date";

    /**
     * Code length of a level-1 element; deeper levels add a per-level increment in
     * getSubStringLength.
     */
    private static final int FIRST_LEVEL = 3;

    private static final String BS_CODE = "bs_code";

    private static String orderbyField;

    /**
     * Returns a scalar subquery that looks up chr_id by chr_code; asCode is placed inside the
     * quotes as given.
     */
    private static String getCsIDByAsCode(String asCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("(select chr_id from ele_accountant_subject where chr_code= '").append(asCode).append("')");
        return sb.toString();
    }

    /**
     * 产生明细查询的sql
     *
     * @param manager 账簿类型抽象模型
     * @return -
     */
    public static String getQuerySql(BudgetAccBookTypeDTO manager) {

        StringBuffer sb = new StringBuffer(FIXED_STA_PREFIX);
        // 拼接科目选中信息
        QueryField field = null;
        List groupList = manager.getGroupFields();
        // Must run before the ORDER BY is appended, because it is what sets orderbyField.
        addSelectedFieldByGroupList(sb, groupList);
        // 拼接单据分录信息
        List disList = manager.getDetailDisFields();
        if (disList != null && !disList.isEmpty()) {
            for (int i = 0; i < disList.size(); i++) {
                field = (QueryField) disList.get(i);
                // Each detail display field adds both its _code and _name columns, named from the
                // lower-cased id.
                sb.append(SYMBOL_COMMA).append(field.getId().toLowerCase()).append(CODE_SUFFIX);
                sb.append(SYMBOL_COMMA).append(field.getId().toLowerCase()).append(NAME_SUFFIX);
            }
        }

        String csId = getCsIDByAsCode(manager.getQuerySource());
        sb.append(FROM_STA).append(csId);

        // 拼接查询条件
        List queryList = manager.getQueryFields();
        addQueryFields(sb, queryList);

        // 拼接制单日期信息
        sb.append(AND).append(" substr(create_date,6,2)>='").append(manager.getStartMonth()).append("'");
        sb.append(AND).append(" substr(create_date,6,2)<='").append(manager.getEndMonth()).append("'");
        // 拼接排序信息,指定排列方式
        sb.append(ORDER_BY).append(orderbyField).append(SYMBOL_COMMA).append(CREATE_DATE);
        return sb.toString();
    }

    /**
     * 按月份合计的方式产生sql
     *
     * @param manager  账簿类型抽象模型
     * @param endMonth 截止月份
     * @return -
     */
    public static String getSumSql(BudgetAccBookTypeDTO manager, String endMonth) {

        StringBuffer sb = new StringBuffer(SUM_STA_PREFIX);

        // Inner query (SQL1); it is later placed in parentheses as the FROM source of the outer
        // sum.
        StringBuffer str = new StringBuffer("(");
        // 构造完整的SQL1
        // a.加上月份
        str.append("select substr(create_date,6,2) as vou_month,d.vou_money");
        // b.加上核算项字段
        List groupList = manager.getGroupFields();
        addSelectedFieldByGroupList(str, groupList);
        // c.from + cs_id
        String csID = getCsIDByAsCode(manager.getQuerySource());
        str.append(FROM_STA).append(csID);
        // 拼接查询条件
        List queryList = manager.getQueryFields();
        addQueryFields(str, queryList);
        // 拼接时间信息(这里以"01"表示一月,以"12"表示12月)
        str.append(AND).append(" substr(create_date,6,2)>='01'");
        str.append(AND).append(" substr(create_date,6,2)<='").append(endMonth).append("'");
        str.append(")");

        // 构造完整的SQL2,需要将之前生成好的SQL1嵌入其中
        sb.append(SYMBOL_COMMA).append(orderbyField).append(" from ").append(str);
        // 拼接分类汇总语句(先科目，再月份)
        sb.append(GROUP_BY).append(orderbyField).append(", vou_month");

        // 排序语句
        sb.append(ORDER_BY).append(orderbyField).append(", vou_month");

        System.out.println("sql=" + sb);
        return sb.toString();
    }

    private static void addQueryFields(StringBuffer sb, List queryList) {
        QueryField field;
        if (queryList != null && !queryList.isEmpty()) {
            for (int i = 0; i < queryList.size(); i++) {
                field = (QueryField) queryList.get(i);
                // Fields with a null value are skipped. The rest are appended as their toString
                // text directly after the cs_id clause, so that text has to supply its own leading
                // connector for the SQL to remain valid.
                if (field.getValue() != null) {
                    sb.append(field.toString());
                }
            }
        }
    }

    private static void addSelectedFieldByGroupList(StringBuffer sb, List groupList) {
        // 拼接科目选中信息,最后一个分组字段作为排序字段
        QueryField field = null;
        String eleCode = null;
        if (groupList != null && !groupList.isEmpty()) {
            for (int i = 0; i < groupList.size(); i++) {
                field = (QueryField) groupList.get(i);
                eleCode = field.getId().toLowerCase();
                // Adds a code expression aliased to the lower-case id, plus the matching _name
                // column.
                sb.append(SYMBOL_COMMA).append(getSelectedByField(field)).append(" ").append(eleCode);
                sb.append(SYMBOL_COMMA).append(field.getId().toLowerCase()).append(NAME_SUFFIX);
                // Only the last group field becomes the sort and group key.
                if (i == groupList.size() - 1) {
                    orderbyField = eleCode;
                }
            }
        } else {
            // A null or empty group list falls back to the raw bs_code column as both the selected
            // column and the sort key.
            sb.append(SYMBOL_COMMA).append(BS_CODE);
            orderbyField = BS_CODE;
        }
    }

    private static String getSelectedByField(QueryField field) {
        if (field == null) {
            return BS_CODE;
        }
        String substr = "substr(";
        int level = getSubStringLength(field.getLevelNum(), field.getId().toUpperCase());
        // -1 means the level is not truncated, so the full _code column is selected.
        if (level == -1) {
            return new StringBuffer().append(field.getId().toLowerCase()).append(CODE_SUFFIX).toString();
        } else {
            return new StringBuffer().append(substr).append(field.getId().toLowerCase()).append(CODE_SUFFIX)
                    .append(SYMBOL_COMMA).append("1,").append(level).append(")").toString();
        }
    }

    /**
     * 计算科目级次对应的编码长度
     *
     * @param level 级次
     * @param code  要素编码
     * @return 编码长度,不截取时为-1
     */
    private static int getSubStringLength(int level, String code) {
        // Worked examples: level 1 gives 3; BS at level 3 gives 3+2*2=7; any other element at
        // level 3 gives 3+2*3=9; level 0 or -1 gives -1.
        int enInc = 3; // 企业级次增量
        int bsInc = 2; // BS级次增量
        if (level == -1 || level == 0) {
            return -1;
        }
        if (level == 1) {
            return FIRST_LEVEL;
        }

        // The caller passes the id upper-cased, so an id of bs also takes the BS increment.
        if (code.equals("BS")) {
            return FIRST_LEVEL + ((level - 1) * bsInc);
        } else {
            return FIRST_LEVEL + ((level - 1) * enInc);
        }
    }

    public static String getOrderbyField() {
        return orderbyField;
    }
}
