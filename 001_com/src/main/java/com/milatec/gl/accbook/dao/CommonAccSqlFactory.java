/*
 * Supplies the shared parts of ledger SQL generation. It has abstract hooks that a subclass fills
 * in to build the ledger, balance, prior-period and period-total queries. It also has helpers that
 * turn lists of QueryField filters into SQL fragments. The filter fragments begin with " and ", so
 * callers append them after an existing WHERE clause. Columns are referenced through the alias
 * gvd, so any query using these fragments must alias its detail or balance table as gvd.
 */
package com.milatec.gl.accbook.dao;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.sql.SqlUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAccSqlFactory {

    /**
     * Returns an empty string unless a subclass overrides it; getLastPeriodAccSql and
     * getVoucherDetailCountSql behave the same way.
     */
    public String getAccSql(AccBookCommonConditionDto vo){
        return "";
    }
    public String getLastPeriodAccSql(AccBookCommonConditionDto vo){
        return "";
    }
    /**
     * 取分页的sql
     * @param conditions
     * @param rows
     * @param page
     * @param isCurCache
     * @return
     * @throws Exception
     */
    public abstract String findAccSqlByPaging(AccBookCommonConditionDto conditions,
                                              int rows, int page, boolean isCurCache) throws Exception;

    /**
     * 取得账簿的sql
     * @param conditions
     * @return
     */
    protected abstract String findAccBookForSql(AccBookCommonConditionDto conditions);
    /**
     * 取得余额的sql
     * @return
     */
    public abstract String findRemainForSql(AccBookCommonConditionDto conditions, String isDebit, boolean isAssist);
    /**
     * 取得账簿的sql(除去余额)
     * @return
     */
    protected abstract String findSpareVoucherForSql(AccBookCommonConditionDto conditions);
    /**
     * 取得本期合计的sql
     * @return
     */
    protected abstract String findVoucherForSql(AccBookCommonConditionDto conditions);

    public String getVoucherDetailCountSql(AccBookCommonConditionDto conditions){
        return "";
    }
    /**
     * Builds code filters from selected fields, skipping remark and summary, which
     * getConsByRemarks handles. A single code becomes a prefix match: id "dept" with code "01"
     * yields " and gvd.dept_code like '01%'". A comma-separated code is passed to
     * SqlUtil.packInString against gvd.<id>_code. A null or empty list yields " and 1=1", while a
     * non-empty list with nothing usable yields an empty string.
     */
    protected String getConsByQueryFields(List queryFields) {
        StringBuffer whereSB = new StringBuffer();
        QueryField field = null;
        if (queryFields != null && queryFields.size() != 0) {
            for (int i = 0; queryFields != null && i < queryFields.size(); ++i) {
                field = (QueryField) queryFields.get(i);
                if (field.getId()
                    .toLowerCase()
                    .equals("remark")
                        || field.getId()
                        .toLowerCase()
                        .equals("summary")) {
                    continue;
                }

                if (!field.isSelected()) {
                    continue;
                }

                // A null or empty code adds no condition for this field.
                if (field.getCode() != null && !"".equalsIgnoreCase(field.getCode())
                        && field.getCode().indexOf(",") == -1) {
                    whereSB.append(" and gvd.")
                            .append(new StringBuffer().append(field.getId())
                                    .append("_code like '")
                                    .toString())
                            .append(escapeLiteral(field.getCode()))
                            .append("%'");
                }
                String con = "";
                if(field.getCode() != null && field.getCode().indexOf(",")!=-1){
                    con = SqlUtil.packInString(field.getCode(),"gvd." + field.getId().toString() + "_code");
                    whereSB.append(new StringBuffer().append(" and ").append(con).toString());
                }
            }
        } else {
            whereSB.append(" and 1=1");
        }
        return whereSB.toString();
    }
    /**
     * Doubles single quotes so the value can sit inside a quoted SQL literal; being private, the
     * subclass keeps its own copy.
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Adds contains-matches for selected remark and summary fields; for example, code "fee" on
     * remark gives " and gvd.remark like '%fee%'". Other ids are ignored, and empty-list handling
     * matches getConsByQueryFields.
     */
    protected String getConsByRemarks(List queryFields) {
        StringBuffer whereSB = new StringBuffer();
        QueryField field = null;
        if (queryFields != null && queryFields.size() != 0) {
            for (int i = 0; queryFields != null && i < queryFields.size(); ++i) {
                field = (QueryField) queryFields.get(i);
                if(field.isSelected()){
                    if (field.getId().toLowerCase().equals("remark")) {
                        whereSB.append(" and gvd.")
                            .append(new StringBuffer().append(field.getId()).append(" like '%").toString())
                            .append(escapeLiteral(field.getCode())).append("%'");
                    }else if(field.getId().toLowerCase().equals("summary")){
                        whereSB.append(" and gvd.")
                            .append(new StringBuffer().append(field.getId())
                                .append(" like '%")
                                .toString())
                            .append(escapeLiteral(field.getCode()))
                            .append("%'");    
                    }
                }
            }
        } else {
            whereSB.append(" and 1=1");
        }
        return whereSB.toString();
    }
     /**
      * Joins each field id, lowercased and suffixed with _id, into a comma list: ids Dept and
      * Project give "dept_id,project_id". Selection is not checked, and a null list yields an
      * empty string.
      */
     protected String getConsByGroupFields(List groupList){
        StringBuffer sqlCond = new StringBuffer();
        QueryField query = null;
        String id = "";
         if(groupList == null){
             groupList = new  ArrayList();
         }
        for(int i = 0;i<groupList.size();i++){
             query = (QueryField)groupList.get(i);
            id = new StringBuffer().append(query.getId().toLowerCase()).append("_id").toString();
            sqlCond.append(new StringBuffer().append(id).append(",").toString());
        }

        // Drops the trailing comma left by the loop.
        if(sqlCond != null&& !sqlCond.toString().equals("")){
            sqlCond.delete(sqlCond.length() - 1,sqlCond.length());
        }

        return sqlCond.toString();
    }
    /**
     * Returns true only when the first selected field's id equals id, ignoring case. If no field
     * is selected, the loop ends on the last element, which is compared instead. A null or empty
     * list gives false.
     */
    public boolean getFirstIsAs(List groupList,String id){
        boolean isAs = true;
        QueryField queryField = null;
        if(groupList == null||groupList.isEmpty()){
           return false;
        }
        for(int i =0;i<groupList.size();i++){
            queryField = (QueryField)groupList.get(i);
           if(queryField.isSelected()){
                break;
            }
        }

        if(queryField.getId().toLowerCase().equals(id.toLowerCase())){
            return isAs;
        }else{
            return false;
        }
    }
    /**
     * Returns the code of the first field whose id equals id, ignoring case, and skips fields with
     * the source flag set. Selection is not checked, and an empty string means no match.
     */
    public String findQueryString(List queryList,String id){
        String strValue = "";
        QueryField queryField = null;
        for(int i = 0;queryList!=null&&i<queryList.size();i++){
           queryField = (QueryField)queryList.get(i);
           if(queryField.isSourceFlag()){
                continue;
            }
            if(!queryField.getId().toLowerCase().equals(id.toLowerCase())){
                continue;
            }                
            strValue = queryField.getCode();
            break;
        }
        return strValue;
    }
}
