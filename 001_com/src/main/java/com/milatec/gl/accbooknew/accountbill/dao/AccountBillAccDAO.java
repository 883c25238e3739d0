/*
 * Builds the SQL text for a multi-column ledger query: one row per voucher detail line, optionally
 * preceded by a synthetic prior-period row joined with union all. getQuerySql is the entry point.
 * It first settles the balance direction through getBalanceWay and writes it back onto the
 * condition, because every SQL builder reads it to pick the sign of balance columns. It then
 * chooses between a per-group branch (getRemainSql plus getVoucherDetailSql) and a flat branch
 * (getRemainSqlForNoGatherSql plus getVoucherDetailForNoGatherSql). mergeFields and
 * getRemarkSetSql supply the extra group and summary columns, so both sides of each union have
 * matching column lists, with blank literals on the prior-period side.
 */
package com.milatec.gl.accbooknew.accountbill.dao;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.common.dao.AccBookDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 多栏账生成sql与帮助类
 */
public class AccountBillAccDAO extends AccBookDAO {


    /**
     * Description:根据查询条件查询出多栏式账目的明细内容 <br>
     */
    protected String getQuerySql(AccBookCondDTO condition) {

        // The condition must be an AccountBillDTO, or this cast throws ClassCastException; debit
        // starts from the value already on the condition so that value survives if the lookup
        // below fails.
        AccountBillDTO accountBillDto = (AccountBillDTO) condition;
        int debit = ((AccountBillDTO) accountBillDto).getAssistBalanceWay();

        // Any failure in getBalanceWay, such as an unknown account code or a service error, is
        // only printed; the earlier direction is kept and query building continues.
        try {
            debit = getBalanceWay(condition);
        } catch (Exception e) {
            System.out.print("会计科目不存在");
        }
        // Storing the direction back matters because the builders read
        // condition.getAssistBalanceWay(), not the local variable; 1 gives debit minus credit,
        // other values give credit minus debit.
        condition.setAssistBalanceWay(debit);

        StringBuffer querySql = new StringBuffer();

        // The flat branch orders purely by date and voucher; the grouped branch puts the selected
        // group codes first so each group's rows stay together.
        if (!accountBillDto.isSumByEleLeve()) {
            // With the prior-period row requested but isVouDetail false, only that single row is
            // produced; the empty append below changes nothing.
            if (accountBillDto.isContainRemain()) {
                querySql.append(getRemainSqlForNoGatherSql(accountBillDto));
                if (accountBillDto.isVouDetail()) {
                    querySql.append(" union all \n");
                    querySql.append(getVoucherDetailForNoGatherSql(accountBillDto));
                } else
                    querySql.append("");
            } else {
                // Without the prior-period row, only the voucher detail select is emitted.
                querySql.append(getVoucherDetailForNoGatherSql(accountBillDto));
            }
            querySql.append(" order by \n");
            // These names are column aliases, so every union branch must expose them; the
            // prior-period row carries voucher_no -1 and isadjustperiod -1 in those columns.
            querySql.append(" vou_date,isadjustperiod,type_name,voucher_no,main_line,detail_line \n");
        } else {
            if (accountBillDto.isContainRemain()) {
                // Unlike the flat branch, the grouped branch always follows the prior-period rows
                // with the detail select, whatever isVouDetail says.
                querySql.append(getRemainSql(accountBillDto));
                querySql.append(" union all \n");

            }
            querySql.append(getVoucherDetailSql(accountBillDto));
            querySql.append(" order by \n");
            // getEleCodeQueryFields skips the first selected group field, so sorting starts at the
            // second selected field's code column.
            querySql.append(" "+ getEleCodeQueryFields(condition.getGroupList()) +" ");
            querySql.append(" ,vou_date,type_name,voucher_no,main_line,detail_line \n");

        }

        return querySql.toString();
    }

    /**
     * Only when the first selected group field is AS does this look up the account code stored
     * under "AS" in the query's condition map, for the session's set, and return that element's
     * isDebit flag; otherwise it returns the condition's current direction. It throws when no
     * element is found, and the cast assumes the service returns an ASElementDto for "AS".
     */
    protected int getBalanceWay(AccBookCondDTO condition) throws Exception {
        if (equalsFirstEle(condition.getGroupList(), "AS")) {
            String asCode = (String) condition.getQueryDto().getConMap().get("AS");

            IElementService elementService = (IElementService)
                    SessionUtil.getServerBean("gl.ElementServiceImpService");
            CommonElementDto ele = elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS",
                    asCode);

            if (ele == null) {
                throw new Exception("会计科目编码为" + asCode + "的记录不存在！");
            }

            return ((ASElementDto) ele).getIsDebit();

        }
        return condition.getAssistBalanceWay();
    }

    /**
     * Compares the first selected field's id with eleCode, ignoring case; for example groupList
     * [AS selected, DEPT] with "as" gives true. A null or empty list gives false, and if no field
     * is selected the loop leaves the last element in queryField, so that element is compared.
     */
    protected boolean equalsFirstEle(List groupList, String eleCode) {
        boolean isAs = true;
        QueryField queryField = null;

        if (groupList == null || groupList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < groupList.size(); i++) {
            queryField = (QueryField) groupList.get(i);
            if (queryField.isSelected()) {
                break;
            }
        }

        if (queryField.getId().toLowerCase().equals(eleCode.toLowerCase()))
            return isAs;
        else
            return false;

    }

    /**
     * Description:将多栏账的分组字段和汇总字段进行合并<br>
     */
    private String mergeFields(List group, List summary, boolean isNull) {

        // Returns a comma-prefixed column list. Group entries are read from index 1 on, since the
        // first entry is the account and is added elsewhere. A vouhold field yields one column and
        // any other field yields <id>_id and <id>_code. With isNull true, each column becomes a
        // blank literal under the same alias, so the prior-period select lines up with the detail
        // select.
        StringBuffer sqlBuffer = new StringBuffer();

        List comFieldList = new ArrayList();
        List sumFieldList = new ArrayList();

        for (int i = 0; group != null && i < group.size(); i++) {
            if (i == 0) {// 第一个为科目，已经在前面加上
                continue;
            }
            QueryField qf = (QueryField) group.get(i);
            if (qf.isSelected()) {
                if (isNull) {
                    if (qf.getId().equalsIgnoreCase("vouhold")){
                        sqlBuffer.append(", '' as " + qf.getId() + "");
                    }else{
                        sqlBuffer.append(", '' as " + qf.getId() + "_id");
                        sqlBuffer.append(", '' as  " + qf.getId() + "_code");
                    }
                } else {
                    if(qf.getId().equalsIgnoreCase("vouhold")){
                        sqlBuffer.append("," + qf.getId() + "");
                    }else {
                        sqlBuffer.append("," + qf.getId() + "_id");
                        sqlBuffer.append("," + qf.getId() + "_code");
                    }

                }
            }

            // Runs for every group entry after the first, selected or not, and records summary
            // fields whose id matches that entry ignoring case; REMARK and SUMMARY never count.
            for (int j = 0; summary != null && j < summary.size(); j++) {

                QueryField summaryQf = (QueryField) summary.get(j);
                if (summaryQf.isSelected() && !summaryQf.getId().equals("REMARK") && !summaryQf.getId().equals("SUMMARY")) {
                    if (summaryQf.getId().equalsIgnoreCase(qf.getId())) {
                        comFieldList.add(summaryQf);
                    }
                }
            }
        }

        // 只保留未出现在分组字段中的汇总字段
        for (int j = 0; summary != null && j < summary.size(); j++) {
            // Example: group [AS, dept, proj] all selected and summary [dept, emp] selected
            // produces ",dept_id,dept_code,proj_id,proj_code,emp_id,emp_code", because dept is
            // already covered by the group list.
            QueryField summaryQf = (QueryField) summary.get(j);
            if (summaryQf.isSelected() && !summaryQf.getId().equals("REMARK") && !summaryQf.getId().equals("SUMMARY")) {
                if (!comFieldList.contains(summaryQf)) {
                    sumFieldList.add(summaryQf);
                }
            }
        }

        for (int i = 0; sumFieldList != null && i < sumFieldList.size(); i++) {
            QueryField qf = (QueryField) sumFieldList.get(i);
            if (qf.isSelected()) {
                if (isNull){
                    if (qf.getId().equalsIgnoreCase("vouhold")){
                        sqlBuffer.append(", '' as " + qf.getId() + "");
                    }else{
                        sqlBuffer.append(", '' as " + qf.getId() + "_id");
                        sqlBuffer.append(", '' as  " + qf.getId() + "_code");
                    }
                }
                else{
                    if (qf.getId().equalsIgnoreCase("vouhold")){
                        sqlBuffer.append("," + qf.getId() + "");
                    }else {
                        sqlBuffer.append("," + qf.getId() + "_id");
                        sqlBuffer.append("," + qf.getId() + "_code");
                    }
                }
            }
        }

        return sqlBuffer.toString();
    }

    /**
     * Description:获取多栏账的明细SQL语句<br>
     */
    private String getVoucherDetailSql(AccountBillDTO condition) {

        // A blank or null st_id falls back to the session's set id; the set id decides which
        // physical voucher tables SysParaUtil returns.
        String stId = (condition.getSt_id() == null || condition.getSt_id().equals("")) ? SessionUtil
                .getUserInfoContext().getSetID()
                : condition.getSt_id();

        String voucher = SysParaUtil.getVouMainTable(stId);
        String vouDetail = SysParaUtil.getVouDetailTable(stId);

        StringBuffer querySql = new StringBuffer();
        /* 分组汇总 */
        String groupSql = getGroupFieldSql(condition.getGroupList(), true);
        // Strips one trailing comma from the inherited group columns, because the next fragment
        // either starts with its own comma or is empty.
        if (groupSql.endsWith(",")) {
            groupSql = groupSql.substring(0, groupSql.length() - 1);
        }
        querySql.append(" select \n");
        querySql.append("     gv.vou_date   as vou_date,   \n");
        querySql.append(" gv.voucher_id as voucher_id,    \n");
        querySql.append(" gvt.type_name as type_name, \n");
        querySql.append("     gv.voucher_no as voucher_no, \n");
        querySql.append("     gvd.remark as remark, \n");
        querySql.append("     gvd.deb_money as deb_money, \n");
        querySql.append("     gvd.cre_money as cre_money, \n");
        // Example: deb_money 100 and cre_money 30 give balance 70 when the direction is 1, and -70
        // for any other value.
        if (condition.getAssistBalanceWay() == 1)
            querySql.append("     gvd.deb_money-gvd.cre_money as balance, \n");
        else
            querySql.append("     gvd.cre_money-gvd.deb_money as balance, \n");
        querySql.append("     gvd.summary as summary,  \n");
        querySql.append("     gv.isadjustperiod as isadjustperiod, \n");
        // The group columns follow the comma after isadjustperiod, and the remark columns and
        // main_line each bring their own leading comma.
        querySql.append(" " + groupSql + "");
        querySql.append("    " + getRemarkSetSql(condition.getSummaryList(), condition.getGroupList(), false) + "");
        querySql.append("    ,gvd.main_line,  \n");
        querySql.append("    gvd.detail_line \n");
        querySql.append(" from  \n");
        querySql.append("     " + vouDetail + " gvd," + voucher + " gv \n");
        querySql.append(" , gl_voucher_type gvt");
        querySql.append(" where gv.voucher_id = gvd.voucher_id \n");
        // The join on ds_id supplies type_name, which the flat and grouped ORDER BY clauses both
        // use.
        querySql.append(" and gvt.type_id = gv.ds_id \n");
        // The detail rows take the query's start-to-end window; the prior-period builders pass
        // null and the start date with the flag false, so the two parts are split at the start
        // date.
        querySql.append("   and " + getVouWhereSql(condition, condition.getQueryDto().getStartDate(), condition.getQueryDto().getEndDate(), true)
                + "");
        return querySql.toString();
    }

    /**
     * Builds "<id>_code," for each selected field after the first selected one and drops the last
     * comma; for example AS, DEPT, PROJ all selected give "dept_code,proj_code". At least two
     * selected fields are needed, since otherwise the string is empty and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private String getEleCodeQueryFields(List groupList) {
        int iStartIndex = 0;
        String groupFields = "";
         for (int i = 0; groupList != null && i < groupList.size(); i++) {
            QueryField field = (QueryField) groupList.get(i);

             if (!field.isSelected()) {
                 continue;
             } else{
                 iStartIndex++;
                 if (iStartIndex == 1) {
                     continue;
                 }
             }

            String eleCode = field.getId().toLowerCase();

            groupFields += eleCode + "_code,";
        }

        return groupFields.substring(0,groupFields.length()-1);
    }


    /**
     * Description:获取多栏账的的上期发生额SQL语句<br>
     */
    private String getRemainSql(AccountBillDTO condition) {

        // The outer select sums, per group, a derived table made of two branches: movements before
        // the start date in total_money, and balances from the remain table in remain. The balance
        // is their sum.
        String stId = (condition.getSt_id() == null || condition.getSt_id().equals("")) ? SessionUtil
                .getUserInfoContext().getSetID()
                : condition.getSt_id();

        String remain = SysParaUtil.getRemainTable(stId);
        String voucher = SysParaUtil.getVouMainTable(stId);
        String vouDetail = SysParaUtil.getVouDetailTable(stId);
        String groupFields = super.getGroupFieldSql(condition.getGroupList(), true);
        if (groupFields.endsWith(",")) {
            groupFields = groupFields.substring(0, groupFields.length() - 1);
        }
        StringBuffer querySql = new StringBuffer();

        // The synthetic row fills every column the detail select has: the set year with "-00-00"
        // as its date, blank voucher id and type, -1 markers, and main_line '0' with detail_line
        // 0, so union all can match by position.
        querySql.append(" select '" + condition.getSetYear() + "-00-00' as vou_date, \n");
        querySql.append(" '' as voucher_id,    \n");
        querySql.append(" '' as type_name, \n");
        querySql.append("     -1         as voucher_no,      \n");
        querySql.append("     '上期发生'  as remark,  \n");
        // deb_money and cre_money here add up both inner branches, because both also report their
        // debit and credit sums.
        querySql.append("    sum(deb_money) as deb_money,        \n");
        querySql.append("    sum(cre_money) as cre_money,        \n");
        querySql.append("    sum(remain+total_money) as balance, \n");
        querySql.append("    '上期发生'                      as summary , \n");
        querySql.append("    -1                             as isadjustperiod, \n");// 设置调整期次
        querySql.append(groupFields);
        querySql.append("    " + getRemarkSetSql(condition.getSummaryList(), condition.getGroupList(), true) + "");
        querySql.append("    ,'0' as main_line   \n");
        querySql.append("    ,0 as detail_line \n");
        querySql.append("    from ( \n");

        /* 本期累计发生 */
        querySql.append(" select \n");
        querySql.append("    sum(gvd.deb_money) as deb_money, \n");
        querySql.append("    sum(gvd.cre_money) as cre_money, \n");
        // Both inner branches list deb_money, cre_money, total_money, remain and then the group
        // columns in that order, since union all matches columns by position.
        if (condition.getAssistBalanceWay() == 1) {
            querySql.append("    sum(gvd.deb_money)-sum(gvd.cre_money) as total_money, \n");
        } else if (condition.getAssistBalanceWay() == 0) {
            querySql.append("    sum(gvd.cre_money)-sum(gvd.deb_money) as total_money, \n");
        }
        querySql.append("    0 as remain, \n");
        querySql.append(groupFields);

        querySql.append(" from " + vouDetail + " gvd," + voucher + " gv \n");
        querySql.append(" where gv.voucher_id = gvd.voucher_id  \n");
        querySql.append("   and "
                + getVouWhereSql(condition, null, condition.getQueryDto().getStartDate(), false) + "");
        querySql.append(" group by  \n");
        querySql.append(" " + groupFields + "\n");

        querySql.append(" union all \n");

        /* 上期余额 */
        querySql.append(" select    \n");
        querySql.append("     sum(gvd.deb_money) as deb_money, \n");
        querySql.append("     sum(gvd.cre_money) as cre_money, \n");
        querySql.append("     0 as total_money, \n");
        if (condition.getAssistBalanceWay() == 1) {
            // Rows whose as_code starts with '1' or '5' keep their stored balance and others are
            // negated, then this period's debit minus credit is added; for example balance 500,
            // deb 20, cre 5 gives 515 for code 1001 and -485 for code 2202.
            querySql
                    .append("     sum((case when substr(gvd.as_code,1,1) in ('1','5') then gvd.balance else -gvd.balance end) +gvd.deb_money-gvd.cre_money) as remain, \n");
        } else {
            // For a non-1 direction every term flips sign: code 1001 with balance 500, deb 20, cre
            // 5 gives -515, and code 2202 gives 485.
            querySql
                    .append("     sum((case when substr(gvd.as_code,1,1) in ('1','5') then -gvd.balance else gvd.balance end)-gvd.deb_money+gvd.cre_money) as remain, \n");
        }
        querySql.append(groupFields);
        // The remain table is filtered by the inherited base condition under the alias gvd, which
        // is the alias the expressions above use.
        querySql.append(" from " + remain + " gvd where ");
        querySql.append(getBaseWhereSql(condition, "gvd"));
        querySql.append(" group by  \n");
        // The inner group by closes the derived table, and the outer group by then merges the two
        // branches' rows for each group.
        querySql.append(" " + groupFields + " ) \n");
        querySql.append(" group by  \n");
        querySql.append(" " + groupFields + "  \n");

        return querySql.toString();
    }

    /**
     * Description:获取多栏账的的上期发生额SQL语句（不按分组汇总）<br>
     */
    private String getRemainSqlForNoGatherSql(AccountBillDTO condition) {

        // Same two-branch sum as getRemainSql but with no grouping, so it yields one aggregate row
        // for the whole filter; its group and summary columns are blank literals from mergeFields,
        // so it lines up with getVoucherDetailForNoGatherSql.
        String stId = (condition.getSt_id() == null || condition.getSt_id().equals("")) ? SessionUtil
                .getUserInfoContext().getSetID()
                : condition.getSt_id();

        String remain = SysParaUtil.getRemainTable(stId);
        String voucher = SysParaUtil.getVouMainTable(stId);
        String vouDetail = SysParaUtil.getVouDetailTable(stId);

        StringBuffer querySql = new StringBuffer();

        querySql.append(" select '" + condition.getSetYear() + "-00-00' as vou_date, \n");
        querySql.append(" '' as voucher_id,    \n");
        querySql.append(" '' as type_name, \n");
        querySql.append("     -1         as voucher_no,      \n");
        querySql.append("     '上期发生'  as remark,  \n");
        querySql.append("    sum(deb_money) as deb_money,        \n");
        querySql.append("    sum(cre_money) as cre_money,        \n");
        querySql.append("    sum(remain+total_money) as balance, \n");
        querySql.append("    '上期发生'                      as summary, \n");
        // No trailing comma here, because mergeFields output begins with its own comma.
        querySql.append("    -1                      as isadjustperiod \n");
        querySql.append(mergeFields(condition.getGroupList(), condition.getSummaryList(), true));
        querySql.append("    ,'0' as main_line, \n");
        querySql.append("    0 as detail_line \n");
        querySql.append("    from ( \n");

        /* 本期累计发生 */
        querySql.append(" select \n");
        querySql.append("    sum(gvd.deb_money) as deb_money, \n");
        querySql.append("    sum(gvd.cre_money) as cre_money, \n");
        if (condition.getAssistBalanceWay() == 1) {
            querySql.append("    sum(gvd.deb_money)-sum(gvd.cre_money) as total_money, \n");
        } else if (condition.getAssistBalanceWay() == 0) {
            querySql.append("    sum(gvd.cre_money)-sum(gvd.deb_money) as total_money, \n");
        }
        // The inner branches carry only the four amount columns; they have no group columns, since
        // nothing is grouped.
        querySql.append("    0 as remain \n");

        querySql.append(" from " + vouDetail + " gvd," + voucher + " gv \n");
        querySql.append(" where gv.voucher_id = gvd.voucher_id  \n");
        querySql.append("   and "
                + getVouWhereSql(condition, null, condition.getQueryDto().getStartDate(), false) + "");
        querySql.append(" union all \n");

        /* 上期余额 */
        querySql.append(" select    \n");
        querySql.append("     sum(gvd.deb_money) as deb_money, \n");
        querySql.append("     sum(gvd.cre_money) as cre_money, \n");
        querySql.append("     0 as total_money, \n");
        if (condition.getAssistBalanceWay() == 1) {
            querySql
                    .append("     sum((case when substr(gvd.as_code,1,1) in ('1','5') then gvd.balance else -gvd.balance end) + gvd.deb_money-gvd.cre_money) as remain \n");
        } else {
            querySql
                    .append("     sum((case when substr(gvd.as_code,1,1) in ('1','5') then -gvd.balance else gvd.balance end) - gvd.deb_money+gvd.cre_money) as remain \n");
        }
        // The remain table rows pass through the same base condition as in the grouped version.
        querySql.append(" from " + remain + " gvd where ");
        querySql.append(getBaseWhereSql(condition, "gvd"));
        querySql.append(" ) \n");

        return querySql.toString();
    }

    /**
     * Selects each detail line with the real id and code columns from mergeFields(false); its
     * column order must stay the same as getRemainSqlForNoGatherSql for the union to line up.
     */
    private String getVoucherDetailForNoGatherSql(AccountBillDTO condition) {

        String stId = (condition.getSt_id() == null || condition.getSt_id().equals("")) ? SessionUtil
                .getUserInfoContext().getSetID()
                : condition.getSt_id();

        String voucher = SysParaUtil.getVouMainTable(stId);
        String vouDetail = SysParaUtil.getVouDetailTable(stId);

        StringBuffer querySql = new StringBuffer();
        querySql.append(" select \n");
        querySql.append("     gv.vou_date   as vou_date,   \n");
        querySql.append(" gv.voucher_id as voucher_id,    \n");
        querySql.append(" gvt.type_name as type_name, \n");
        querySql.append("     gv.voucher_no as voucher_no, \n");
        querySql.append("     gvd.remark as remark, \n");
        querySql.append("     gvd.deb_money as deb_money, \n");
        querySql.append("     gvd.cre_money as cre_money, \n");
        if (condition.getAssistBalanceWay() == 1)
            querySql.append("     gvd.deb_money-gvd.cre_money as balance, \n");
        else
            querySql.append("     gvd.cre_money-gvd.deb_money as balance, \n");
        querySql.append("     gvd.summary as summary,  \n");
        // As in the prior-period select, the comma comes from the mergeFields output.
        querySql.append("     gv.isadjustperiod as isadjustperiod \n");
        querySql.append(""
                + mergeFields(condition.getGroupList(), condition.getSummaryList(), false) + "");
        querySql.append("    ,gvd.main_line   as main_line, \n");
        querySql.append("    gvd.detail_line as detail_line \n");
        querySql.append(" from  \n");
        querySql.append("   " + vouDetail + " gvd," + voucher + " gv \n");
        querySql.append(" , gl_voucher_type gvt");
        querySql.append(" where gv.voucher_id = gvd.voucher_id \n");
        querySql.append("  and gvt.type_id = gv.ds_id ");
        querySql.append(" and   "
                + getVouWhereSql(condition, condition.getQueryDto().getStartDate(), condition.getQueryDto().getEndDate(), true)
                + "");

        return querySql.toString();
    }

    /**
     * Description:针对多栏账生成上期发生 查询SQL中凭证级别SQL语句<br>
     */
    private String getRemarkSetSql(List remark, List groupList, boolean isRemain) {

        // Collects the lowercased ids of the selected group fields and drops the first one, which
        // is the account. It then emits a column for each selected summary field other than REMARK
        // and SUMMARY that is not already a group field: <id>_code, or <id> for vouhold, as a
        // blank literal when isRemain is true.
        List groupSet = new ArrayList();
        StringBuffer whereSB = new StringBuffer();
        for (int i = 0; groupList != null && i < groupList.size(); i++) {
            QueryField field = (QueryField) groupList.get(i);

            if (!field.isSelected()) {
                continue;
            }

            groupSet.add(field.getId().toLowerCase());
        }

        /* 第一个为会计科目，不加入过滤列表 */
        if (groupSet.size() > 0) {
            // This removes the first selected group field, which may not be index 0 of groupList.
            groupSet.remove(0);
        }

        /* 过滤掉备注汇总与摘要汇总项 */
        List remarkSet = new ArrayList();
        // The remark list must not be null; it is read without a check.
        for (int i = 0; i < remark.size(); i++) {
            QueryField qf = (QueryField) remark.get(i);
            if (qf.isSelected() && !qf.getId().equals("REMARK") && !qf.getId().equals("SUMMARY")) {
                remarkSet.add(qf);
            }
        }

        if (remarkSet != null && remarkSet.size() != 0) {
            for (int i = 0; i < remarkSet.size(); i++) {
                QueryField field = (QueryField) remarkSet.get(i);
                if (field.isSelected()) {
                    if (!groupSet.contains(field.getId().toLowerCase())) {
                        if (isRemain) {
                            if(field.getId().equalsIgnoreCase("vouhold")){
                                whereSB.append(" '' as " + field.getId() + ", ");
                            }else{
                                whereSB.append(" '' as " + field.getId() + "_code , ");
                            }
                        } else{
                            if(field.getId().equalsIgnoreCase("vouhold")){
                                whereSB.append(" " + field.getId() + ", ");
                            }else{
                                whereSB.append(" " + field.getId() + "_code , ");
                            }
                        }
                    }
                }
            }
            // A non-empty buffer always ends with ", ", which is cut off before a leading comma is
            // added; for example summary emp alone gives ", emp_code ", while an empty buffer
            // gives "".
            if (("," + whereSB.toString()).length() > 2) {
                return "," + whereSB.toString().substring(0, whereSB.toString().length() - 2);
            } else {
                return "";
            }
        } else {
            return "";
        }

    }


}
