/*
 * Builds a configurable report query over vw_gl_bus_voudetail. The group fields of the DTO become
 * the id, code and name columns of a main derived table t. Each display column whose expression
 * has no operator becomes a subquery dis<order>, summing vou_money over a date window, and is
 * outer-joined to t on the group ids. Columns whose expression contains + - * / are not queried
 * but are rewritten into formulas over dis aliases. getSql stores every column name in the static
 * titleList, which getTitleList then returns, so each read belongs to the most recent getSql call
 * across all callers.
 */
package com.milatec.gl.other.budgetacc.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.dto.DisplayColDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用账套查询帮助类
 *
 */
public class UniversalAccSQLHelper implements BudgetAccSQLConstants {

    /**
     * Holds the result of the last getSql call and is null before the first call.
     */
    private static List titleList;

    private final static String PREFFIX_STA = " left join ele_budget_subject ebs on ebs.chr_id=vgbv.BS_ID " +
    "where ebs.type_id=";

    /**
     * 按预算科目类型拼接筛选条件：
     * 类型为11或22时只取该类型，否则排除这两种类型
     * @param bsType
     * @return
     */
    private static String getAndSqlByBsType(int bsType) {
        // For example, bsType 11 gives "... where ebs.type_id=11", while 0 gives a condition
        // excluding both 11 and 22.
        if (bsType == 11 || bsType == 22) {
            return new StringBuffer().append(PREFFIX_STA).append(bsType).toString();
        }
        return " left join ele_budget_subject ebs on ebs.chr_id=vgbv.BS_ID where ebs.type_id!=11 and ebs.type_id!=22";
    }

    public static String getSql(BudgetAccBookTypeDTO dto, boolean isBsOnly, int bsType) {
        // A new list replaces the previous one, so an earlier caller's reference no longer
        // reflects later calls.
        titleList = new ArrayList();
        //主SQL
        StringBuffer sb = new StringBuffer(" (select ");
        StringBuffer queryString = new StringBuffer();
        StringBuffer groupBy = new StringBuffer(" group by ");
        StringBuffer orderBy = new StringBuffer(" order by ");
        StringBuffer selectPreffix = new StringBuffer(" (select ");
        QueryField field = null;
        DisplayColDTO displayCol = null;
        String queryCon = null;
        List asilNameList = new ArrayList();//子查询列表的字段名列表
        String startDate = dto.getStartDate();
        String endDate = dto.getEndDate();
        StringBuffer groupString = new StringBuffer();
        //拼分组SQL
        List grouplist = dto.getGroupFields();
        if (grouplist != null && !grouplist.isEmpty()) {
            for (int i = 0; i < grouplist.size(); i++) {
                QueryField qf = (QueryField) grouplist.get(i);
                String id = qf.getId();
                // For group ids DEPT and PRJ, the main select gets "DEPT_id,max(DEPT_code) as
                // dept_code,max(DEPT_name) as dept_name,PRJ_id,..." and the ordering becomes
                // "DEPT_code,PRJ_code". The FROM clause is appended only after the last field.
                groupString.append(id).append("_id").append(",");
                sb.append(id).append("_id").append(",");//上面groupString已保存了对应的字段
                sb.append("max(").append(id).append("_code").append(") as ").append(id.toLowerCase()).append("_code").append(",");
                sb.append("max(").append(id).append("_name").append(") as ").append(id.toLowerCase()).append("_name");
                orderBy.append(id).append("_code").append(",");
                if (i == grouplist.size() - 1) {
                    sb.append(" from vw_gl_bus_voudetail vgbv");
                } else {
                    sb.append(",");
                }
            }
            // Drops the trailing comma left by the loop.
            groupString.delete(groupString.length() - 1, groupString.length());
            orderBy.delete(orderBy.length() - 1, orderBy.length());
            // The comma after the ids lets the money expression follow inside each dis subquery.
            selectPreffix.append(new StringBuffer().append(groupString).append(",").toString());
            groupBy.append(groupString);
        }
        //拼业务SQL
        List queryList = dto.getQueryFields();
        String andSql = dto.getAndCondition();//业务字典sql
        if (queryList != null && !queryList.isEmpty()) {
            for (int i = 0; i < queryList.size(); i++) {
                field = (QueryField) queryList.get(i);
                if (field.getCode() == null) {
                    continue;
                }
                // Fields with a null code are skipped. Every other field adds its text and then
                // the whole andCondition, so two such fields include andCondition twice.
                queryString.append(field.toString());
                if (andSql != null) {
                    queryString.append(andSql);
                }
            }
        }
        //拼栏次SQL
        StringBuffer universalDisString = new StringBuffer();
        List disList = dto.getUniversalDisFields();
        String[] dis = null;
        String moneyExpression = null;
        if (disList != null && !disList.isEmpty()) {
            dis = new String[disList.size()];
            for (int i = 0; i < disList.size(); i++) {//先取得各栏次的次序
                moneyExpression = ((DisplayColDTO) disList.get(i)).getMoneyExpression();
                // dis[i] holds the column order of disList entry i, and that order forms the alias
                // suffix.
                dis[i] = ((DisplayColDTO) disList.get(i)).getColOrder();
            }
        }
        String date = null;
        StringBuffer andSuffix = new StringBuffer();//and子句后缀
        if (disList != null && !disList.isEmpty()) {
            for (int i = 0; i < disList.size(); i++) {
                moneyExpression = ((DisplayColDTO) disList.get(i)).getMoneyExpression();
                queryCon = ((DisplayColDTO) disList.get(i)).getAndSql();
                if (!isContainSign(moneyExpression)) {
                    // When the column condition mentions is_busincrease, the amounts are summed as
                    // they are. Otherwise rows with is_busincrease=0 are negated, so rows of 100
                    // (flag 1) and 30 (flag 0) give 70.
                    if (queryCon.toLowerCase().indexOf("is_busincrease") >= 0) {//is_busincrease字段
                        universalDisString.append(selectPreffix).append(" sum(vou_money) ").append("dis").append(dis[i]).append(" from vw_gl_bus_voudetail  vgbv where as_code=");
                    } else {
                        universalDisString.append(selectPreffix).append(" sum(case when is_busincrease=0 then -vou_money else vou_money end) ").append("dis").append(dis[i]).append(" from vw_gl_bus_voudetail  vgbv where as_code=");
                    }
                    //获取年初or期初
                    displayCol = (DisplayColDTO) disList.get(i);
                    // A sumManner of "1" starts the window at January 1 of the set year. Any other
                    // value starts it at the DTO start date.
                    if (displayCol.getSumManner().equals("1")) {//年初
                        date = new StringBuffer().append(SessionUtil.getUserInfoContext().getSetYear()).append("-01-01").toString();
                    } else {//期初
                        date = startDate;
                    }
                    // The lower-cased money expression completes "as_code=". The first ten
                    // characters of create_date are compared as text within the window. The
                    // trailing comma joins this subquery to the next FROM item.
                    universalDisString.append(displayCol.getMoneyExpression().toLowerCase()).append(new StringBuffer().append(" ").append(displayCol.getAndSql()).toString()).append(new StringBuffer().append(" and substr(create_date,1,10) >= '").append(date).append("' and substr(create_date,1,10) <= '").append(endDate).append("' ").append(queryString).append(groupBy).append(" ) dis").append(dis[i]).append(",").toString());
                    asilNameList.add(new StringBuffer().append("dis").append(dis[i]).toString());
                    //拼接and子句后缀
                    for (int j = 0; j < grouplist.size(); j++) {
                        QueryField qf = (QueryField) grouplist.get(j);
                        String id = qf.getId();
                        // Appends, for example, " and dis3.DEPT_id(+)=t.DEPT_id". This is Oracle
                        // outer-join syntax, so rows of t are kept even when the subquery has no
                        // match.
                        andSuffix.append(" and ").append(new StringBuffer().append("dis").append(dis[i]).append(".").toString()).append(id).append("_id").append("(+)=").append("t.").append(id).append("_id");
                    }
                } else {
                    // A formula column such as "1+2" is stored as "dis1+2" for rewriting later.
                    asilNameList.add(new StringBuffer().append("dis").append(moneyExpression).toString());
                }
            }
        }
        //追加科目类型筛选条件
        if (isBsOnly) {
            // The subject-type filter becomes the WHERE clause of the main table t only and does
            // not affect the dis subqueries.
            sb.append(getAndSqlByBsType(bsType));
        }
        sb.append(groupBy).append(" )t");
        StringBuffer disopertion = new StringBuffer("select * from ");
        //计算表达式替换
        for (int i = 0; i < asilNameList.size(); i++) {
            String s = (String) asilNameList.get(i);
            // "dis1+2*3" becomes "dis1+dis2*dis3". The formula is dropped from asilNameList, and
            // i-- keeps the next element from being skipped, but the formula still goes into
            // titleList, so titleList lists every column in display order.
            if (isContainSign(s)) {
                s = s.replaceAll("\\+", "+dis");
                s = s.replaceAll("\\-", "-dis");
                s = s.replaceAll("\\*", "*dis");
                s = s.replaceAll("\\/", "/dis");
                asilNameList.remove(i);
                i--;
            }
            titleList.add(s);//将字段名列表放入titleList
        }
        //拼接主子句之and子句and前半部分
        StringBuffer titleIsNotNull = new StringBuffer(" where (");
        for (int i = 0; i < asilNameList.size(); i++) {
            titleIsNotNull.append(asilNameList.get(i)).append(" is not null or ");
        }
        // Turns " where (dis1 is not null or dis2 is not null or " into "... is not null )". The
        // three-character trim relies on at least one plain column having added a trailing "or ".
        titleIsNotNull.delete(titleIsNotNull.length() - 3, titleIsNotNull.length());
        titleIsNotNull.append(")").append(andSuffix);
        // Produces "select * from dis1,...,t where (...) and joins order by ...", which keeps rows
        // where any plain column has a value.
        String sql = disopertion.append(universalDisString).append(sb).append(titleIsNotNull).append(orderBy).toString();
        System.out.println(sql);
        System.out.println(titleList);
        return sql;

    }

    /**
     * 判断“栏次”公式中是否含有运算符
     * @param expression
     * @return
     */
    private static boolean isContainSign(String expression) {
        // Any single + - * / counts as a formula, including a leading minus.
        if (expression.indexOf("+") > -1 || expression.indexOf("-") > -1 ||
                expression.indexOf("*") > -1 || expression.indexOf("/") > -1) {
            return true;
        }
        return false;
    }

    public static List getTitleList() {
        return titleList;
    }

}
