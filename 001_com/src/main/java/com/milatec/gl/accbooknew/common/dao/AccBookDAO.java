/*
 * Builds SQL text for account-book queries over voucher, balance and opening-balance tables, and
 * runs it through the injected GeneralDAO. Subclasses supply getQuerySql. The shared helpers
 * assemble a where clause in a fixed order: account set id and year (taken from the session when
 * the condition leaves them blank), then the advanced SQL fragment, then the condition-map
 * filters, and finally date or period bounds. findAccTree chooses between a balance-table query
 * and an opening-balance-plus-voucher query, based on the bookset's balance rule and the query
 * flags. setDao must run before any query or directory write, because every database call goes
 * through that field.
 */
package com.milatec.gl.accbooknew.common.dao;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccQueryCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AccBookDAO implements IAccBookDAO {

    /**
     * Injected through setDao and used by every query and directory write, so it is null until
     * that setter runs.
     */
    protected GeneralDAO dao;

    /**
     * Runs the subclass's SQL from getQuerySql as-is and returns whatever rows the DAO yields.
     */
    public List findAccBySql(AccBookCondDTO condition) throws Exception {
        String sql = getQuerySql(condition);
        return dao.findBySql(sql);
    }

    /**
     * Returns each distinct combination of the selected group fields, read from the source that
     * getAccTreeSql picks.
     */
    public List findAccTree(AccBookCondDTO condition) throws Exception {
        String sql = getAccTreeSql(condition);
        return dao.findBySql(sql);
    }

    /**
     * Subclasses build the complete select statement for their book type here, normally from the
     * protected where-clause helpers below.
     */
    protected abstract String getQuerySql(AccBookCondDTO condition);

    /**
     * Convenience form that always appends the condition-map filters.
     */
    protected String getBaseWhereSql(AccBookCondDTO condition, String tableAlias) {
        return getBaseWhereSql(condition, tableAlias, true);
    }


    /**
     * 根据账簿的查询条件，得到凭证和余额表用于查询数据的公共的where条件语句
     *
     * @param condition
     * @return String
     */
    protected String getBaseWhereSql(AccBookCondDTO condition, String tableAlias, boolean packCondMap) {
        StringBuffer sqlBuffer = new StringBuffer();
        // A null or empty st_id falls back to the logged-in user's account set; the year below
        // follows the same rule.
        String stId = condition.getSt_id() != null && !condition.getSt_id().equals("") ? condition.getSt_id()
        		:SessionUtil.getUserInfoContext().getSetID();
        String setYear = condition.getSetYear() != null && !condition.getSetYear().equals("") ? condition.getSetYear()
        		:SessionUtil.getUserInfoContext().getSetYear();
        sqlBuffer.append(tableAlias + ".st_id='"+escapeLiteral(stId)+"' ");
        	// The year is spliced in unquoted, so it has to be a numeric string for the SQL to
        	// parse.
        	sqlBuffer.append(" and " + tableAlias + ".set_year=" + setYear + " ");
        // Appended as-is after the year, so a non-empty fragment must begin with its own connector
        // such as "and".
        sqlBuffer.append(condition.getAdvancedSql());


        /**
         * 在查询条件中加上条件映射中的条件
         */
        if (condition.getQueryDto() != null && packCondMap) {
            // Callers can turn this off with packCondMap=false; remark and summary never come from
            // here, because packCondMap drops them and only getVouWhereSql adds them.
            sqlBuffer.append(packCondMap(condition.getQueryDto().getConMap()));
        }
        return sqlBuffer.toString();
    }

    /**
     * 将条件映射拼接为where条件（备注和摘要除外）
     */
    protected String packCondMap(Map conMap) {
        // Each surviving map entry becomes an " and ..." predicate on alias gvd; entries with null
        // values are skipped, and a null or empty map yields "".
        StringBuffer sqlBuffer = new StringBuffer();
        if (conMap != null && (!conMap.isEmpty())) {
            Iterator iter = conMap.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                // Remark and summary are matched against gvd.remark and gvd.summary in
                // getVouWhereSql only, so the balance queries ignore them.
                if (key.toString().equalsIgnoreCase("remark") || key.toString().equalsIgnoreCase("summary"))
                    continue;
                // Values are cast to String, so a non-String value throws ClassCastException.
                String value = (String) conMap.get(key);
                if (value != null) {
                    String con = "";
                    // Keys match case-insensitively. "sm" and "vouhold" are substring matches. Any
                    // other key K targets column gvd.K_code: a single value is a prefix match
                    // (K=acc, value 1001 gives gvd.acc_code like '1001%'), while a comma-separated
                    // value goes to SqlUtil.packInString.
                    if (key.toString().equalsIgnoreCase("sm")) {
                        con = "gvd.sm_name like '%" + escapeLiteral(value) + "%'";
                    } else if (key.toString().equalsIgnoreCase("vouhold")) {
                        con = "gvd.vouhold like '%" + escapeLiteral(value) + "%'";
                    } else if (value.indexOf(",") == -1) {
                    	//编码可以模糊查询
                    	con = "gvd." + key.toString() + "_code like '" + escapeLiteral(value) + "%'";
                    }else {
                    	con = SqlUtil.packInString(escapeLiteral(value), "gvd." + key.toString() + "_code");
                    }
                    sqlBuffer.append(" and " + con);
                }
            }
        }
        return sqlBuffer.toString();
    }

    /**
     * 将值中的单引号转义，用于拼接SQL字符串常量
     */
    private static String escapeLiteral(Object value) {
        // Doubles each single quote so the value stays one SQL string literal, e.g. it's becomes
        // it''s; a null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 根据账簿的查询条件，得到查询凭证表的where条件语句
     *
     * @param condition
     * @param startDate     为null代表从年初开始查询
     * @param isContainLastDate false代表不包含终止日期的数据
     * @return String
     */

    protected String getVouWhereSql(AccBookCondDTO condition, String startDate, String endDate, boolean isContainLastDate) {
        // Always appends the condition-map filters.
        return getVouWhereSql(condition, startDate, endDate, isContainLastDate, true);
    }

    /**
     * The clause uses alias gv for the voucher main table and gvd for the detail table, so the
     * caller's from clause must define both.
     */
    protected String getVouWhereSql(AccBookCondDTO condition, String startDate, String endDate, boolean isContainLastDate, boolean packCondMap) {
        StringBuffer sqlBuffer = new StringBuffer(getBaseWhereSql(condition, "gv", packCondMap));
        AccQueryCondDTO queryDto = condition.getQueryDto();
        // Requires a non-null query DTO with a non-null condition map; remark and summary match
        // anywhere in the text.
        if (queryDto.getConMap().containsKey("remark")) {
            sqlBuffer.append(" and gvd.remark like '%").append(escapeLiteral(queryDto.getConMap().get("remark"))).append("%'");
        }
        if (queryDto.getConMap().containsKey("summary")) {
            sqlBuffer.append(" and gvd.summary like '%").append(escapeLiteral(queryDto.getConMap().get("summary"))).append("%'");
        }
        // Adjustment-period vouchers are excluded unless requested, and only vouchers with status
        // 2 are kept unless isContainNoKeepVou is true.
        if (!queryDto.isContainAdjustPeriod()) {
            sqlBuffer.append(" and gv.isadjustperiod = 0 \n");
        }
        if (!queryDto.isContainNoKeepVou()) {
            sqlBuffer.append(" and gv.status = 2 \n");
        }
        // A null or "-1" voucher type adds no filter; any other value is compared to ds_id
        // unquoted.
        String vouType = queryDto.getVouType();
        if (vouType != null && (!vouType.equalsIgnoreCase("-1"))) {
            sqlBuffer.append(" and gv.ds_id = " + vouType + " \n");
        }
        // A null or empty start date, or the text "null", adds no lower bound, so the range runs
        // from the start of the year.
        if (startDate != null && !startDate.equalsIgnoreCase("") && !startDate.equalsIgnoreCase("null")) {
            sqlBuffer.append(" and gv.vou_date >= '" + escapeLiteral(startDate) + "'");
        }
        // isContainLastDate chooses between <= and <, so for end date D the range either includes
        // or stops before D.
        if (isContainLastDate) {
            sqlBuffer.append(" and gv.vou_date <= '" + escapeLiteral(endDate) + "'");
        } else {
            sqlBuffer.append(" and gv.vou_date < '" + escapeLiteral(endDate) + "'");
        }
        return sqlBuffer.toString();
    }

    /**
     * 根据账簿的查询条件，得到查询余额表的where条件语句
     *
     * @param condition
     * @param startDate  为null代表从年初开始查询
     * @param endDate
     * @param isContainLastDate false代表余额表中不包含查询终止日期月份
     * @return String
     */

    protected String getBalWhereSql(AccBookCondDTO condition, String startDate, String endDate, boolean isContainLastDate) {
        // Uses alias gvd and always packs the condition map. Remark and summary are never added
        // here.
        StringBuffer sqlBuffer = new StringBuffer(getBaseWhereSql(condition, "gvd"));
        if (startDate != null && !startDate.equalsIgnoreCase("") && !startDate.equalsIgnoreCase("null")) {
            // Dates are turned into months by DateUtil.getMonth and compared to period_Code
            // unquoted; if isContainLastDate is false, the end date's own month is excluded.
            String month = DateUtil.getMonth(startDate);
            sqlBuffer.append(" and gvd.period_Code >= " + month + "");
        }
        // Unlike startDate, endDate has no null check and is always used as the upper bound.
        String endMon = DateUtil.getMonth(endDate);
        if (isContainLastDate) {
            sqlBuffer.append(" and gvd.period_Code <= " + endMon + "");
        } else {
            sqlBuffer.append(" and gvd.period_Code < " + endMon + "");
        }
        return sqlBuffer.toString();
    }

    /**
     * 生成分组和获取SQL　编码紧跟  _Code,如acc_code,cust_code
     *
     * @param groupList
     * @param isIncludeId
     * @return
     */
    protected String getGroupFieldSql(List groupList, boolean isIncludeId) {


        // Builds a comma-terminated column list from the selected fields, skipping REMARK and
        // SUMMARY. VOUHOLD is kept by name; any other id X gives X_code, plus X_id when
        // isIncludeId is set. Selected acc and cust with ids give
        // "acc_code,acc_id,cust_code,cust_id,".
        if (groupList != null && !groupList.isEmpty()) {

            //id 紧跟  _id,如acc_id,cust_id
            StringBuffer sb = new StringBuffer();
            QueryField field = null;
            for (int i = 0; i < groupList.size(); i++) {
                field = (QueryField) groupList.get(i);
                //备注和摘要无法分组
                if (field.isSelected()
                        && !field.getId().equalsIgnoreCase("REMARK") && !field.getId().equalsIgnoreCase("SUMMARY")) {
                    if (field.getId().equalsIgnoreCase("VOUHOLD")) {
                        sb.append(field.getId()).append(",");
                    } else {
                        sb.append(field.getId()).append("_code,");
                        if (isIncludeId) {
                            sb.append(field.getId()).append("_id,");
                        }
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 生成汇总字段列表，isNullField为true时以空串占位
     */
    protected String getSummaryCode(List summaryList, boolean isNullField) {

        // Applies the same selection rules as getGroupFieldSql but emits select items, either real
        // gvd columns or empty-string literals aliased to the same names. Field acc gives "
        // gvd.acc_code ," or " '' as acc_code,". The caller removes the trailing comma.
        if (summaryList != null && !summaryList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            QueryField field = null;
            for (int i = 0; i < summaryList.size(); i++) {
                field = (QueryField) summaryList.get(i);
                //备注和摘要无法分组
                if (field.isSelected()
                        && !field.getId().equalsIgnoreCase("REMARK") && !field.getId().equalsIgnoreCase("SUMMARY")) {
                    if (field.getId().equalsIgnoreCase("VOUHOLD")) {
                        if (isNullField) {
                            sb.append(" '' as ").append(field.getId()).append(",");
                        } else {
                            sb.append(" gvd.").append(field.getId()).append(",");
                        }
                    } else {
                        if (isNullField) {
                            sb.append(" '' as ").append(field.getId()).append("_code,");
                        } else {
                            sb.append(" gvd.").append(field.getId()).append("_code ,");
                        }
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 判断第一个选中的字段是否为指定字段
     *
     * @param groupList
     * @param id
     * @return
     */
    protected boolean getFirstIsAs(List groupList, String id) {
        // Compares the first selected field's id to id, ignoring case. If no field is selected,
        // the loop ends on the last field and that field is compared instead. A null or empty list
        // returns false.
        boolean isAs = true;
        QueryField queryField = null;
        if (groupList != null && (!groupList.isEmpty())) {
            for (int i = 0; i < groupList.size(); i++) {
                queryField = (QueryField) groupList.get(i);
                if (queryField.isSelected())
                    break;
            }
            if (queryField.getId().toLowerCase().equals(id.toLowerCase())) {
                return isAs;
            } else
                return false;
        }
        return false;
    }

    /**
     * Looks up the bookset's balance rule on each call. The balance table is used only when
     * adjustment periods are excluded and the posting filter fits the rule: rule 0 with posted
     * vouchers only, or rule 1 with unposted ones included. For example, excluding adjustments
     * with isContainNoKeepVou false gives true under rule 0 and false under rule 1.
     */
    protected boolean isQueryInBalTable(AccBookCondDTO condition) {
    	//获取余额规则
        int balRule = ((IBooksetService) SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService"))
                .getBooksetInfoDTO().getParaDTO().getGenBalRule();

        //不查询调整期、查询未记账的 余额规则（账簿同余额表一致时）；需要查询调整期，查询已记账 这种情况只能查询凭证表
        return !condition.getQueryDto().isContainAdjustPeriod()
                && (!condition.getQueryDto().isContainNoKeepVou() && balRule == 0 ||
                condition.getQueryDto().isContainNoKeepVou() && balRule == 1);
    }


    protected String getAccTreeSql(AccBookCondDTO condition) {
        if (isQueryInBalTable(condition)) {
            return getBalanceAccTreeSql(condition);
        } else {
            return getNormalAccTreeSql(condition);
        }
    }

    /**
     * 通过余额表获取ACC树
     *
     * @param condition
     * @return
     */
    private String getBalanceAccTreeSql(AccBookCondDTO condition) {
        // Unions the opening row (period_code=0) with every period up to the end date's month,
        // then groups and sorts by the selected fields so each combination appears once.
        StringBuffer sqlBuffer = new StringBuffer("select ");
        //生成相应的分组字段
        String groupField = getGroupFieldSql(condition.getGroupList(), true);
        // Strips the trailing comma so one list can serve as the select, group by and order by
        // items.
        if (groupField.endsWith(",")) {
            groupField = groupField.substring(0, groupField.length() - 1);
        }
        // Uses condition.getSt_id() directly, without the session fallback in getBaseWhereSql.
        String balTable = SysParaUtil.getVouBalTable(condition.getSt_id());
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from (select ");
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from " + balTable + " gvd where gvd.period_code=0 and ");
        sqlBuffer.append(getBaseWhereSql(condition, "gvd"));
        sqlBuffer.append(" union all select ");
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from " + balTable + " gvd where ");
        sqlBuffer.append(getBalWhereSql(condition, null, condition.getQueryDto().getEndDate(), true));
        sqlBuffer.append(" ) group by ").append(groupField);
        sqlBuffer.append(" order by ").append(groupField);
        return sqlBuffer.toString();
    }


    /**
     * 通过期初余额表和凭证表获取ACC树
     *
     * @param condition
     * @return
     */
    private String getNormalAccTreeSql(AccBookCondDTO condition) {
        // Same shape as getBalanceAccTreeSql, but the first branch reads the opening-balance table
        // and the second joins the voucher main and detail tables on voucher_id, filtered by
        // getVouWhereSql.
        StringBuffer sqlBuffer = new StringBuffer("select ");
        // Resolved with the same fallback as getBaseWhereSql, so the table names match the account
        // set being filtered.
        String stId = condition.getSt_id() != null && !condition.getSt_id().equals("") ? condition.getSt_id()
        		:SessionUtil.getUserInfoContext().getSetID();
        //生成相应的分组字段
        String groupField = getGroupFieldSql(condition.getGroupList(), true);
        if (groupField.endsWith(",")) {
            groupField = groupField.substring(0, groupField.length() - 1);
        }
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from (select ");
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from " + SysParaUtil.getRemainTable(stId)
                + " gvd where ");
        sqlBuffer.append(getBaseWhereSql(condition, "gvd"));
        sqlBuffer.append(" union all select ");
        sqlBuffer.append(groupField);
        sqlBuffer.append(" from " + SysParaUtil.getVouMainTable(stId) + " gv,"
                + SysParaUtil.getVouDetailTable(stId)
                + " gvd where gv.voucher_id = gvd.voucher_id and ");
        // Both branches filter on gvd columns from the condition map, so both tables must carry
        // those columns under alias gvd.
        sqlBuffer.append(getVouWhereSql(condition, null, condition.getQueryDto().getEndDate(), true));
        sqlBuffer.append(" ) group by ").append(groupField);
        sqlBuffer.append(" order by ").append(groupField);
        return sqlBuffer.toString();
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }


    /**
     * Inserts one directory row through bound parameters; a null name is stored as "", and page
     * and orderNo are sent as strings.
     */
    public void saveAccDirectory(String st_id, String op_user, String name, int page, int orderNo) throws Exception {
        String sql = "insert into gl_accbook_directory (st_id,op_user,name," +
                "page,orderNo) values (?,?,?,?,?)";
        dao.executeBySql(sql, new Object[]{st_id, op_user, name == null ? "" : name,
                String.valueOf(page), String.valueOf(orderNo)});
    }


    /**
     * Removes every directory row for this account set and user.
     */
    public void deleteAccDirectory(String st_id, String op_user) throws Exception {
        String sql = "delete from gl_accbook_directory where st_id =? and op_user=?";
        dao.executeBySql(sql, new Object[]{st_id, op_user});
    }
}
