/*
 * Renumbers vouchers within one accounting period by building SQL text and running it through
 * GeneralDAO. Table names come from SysParaUtil for the session's set ID, and most statements are
 * also scoped by that set ID and the session's set year. Each public renumbering method takes a
 * ds_id list and calls its private Action method once per entry, or once with an empty ds_id when
 * the list is empty; adjustVoucherNoForUser instead returns 0 for an empty list. String values are
 * embedded through escapeLiteral, while integers are appended directly.
 */
package com.milatec.gl.core.server.voucher.dao;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sql.SqlUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Implements IGLVoucherManageDAO and keeps no state between calls beyond the two injected
 * collaborators.
 */
public class GLVoucherManageDAO implements IGLVoucherManageDAO {
    /**
     * Runs every query and update in this class through findBySql and executeBySql, so it must be
     * set before any adjust or find method is called.
     */
    private GeneralDAO generalDAO = null;

    private DaoSupport daoSupport = null;

    /**
     * Leaves both collaborators null, so setGeneralDAO must be called before the DAO is used.
     */
    public GLVoucherManageDAO()
    {}

    /**
     * 
     * @return DaoSupport
     */
    public DaoSupport getDaoSupport() {
        return daoSupport;
    }

    /**
     * 
     * @param daoSupport DaoSupport
     */
    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

    /**
     * 
     * @return GeneralDAO
     */
    public GeneralDAO getGeneralDAO() {
        return generalDAO;
    }

    /**
     * 
     * @param generalDAO GeneralDAO
     */
    public void setGeneralDAO(GeneralDAO generalDAO) {
        this.generalDAO = generalDAO;
    }

    /**
     * 调号管理(插入与删除)
     * @param periodId String
     * @param start int
     * @param end int
     * @param position int
     * @param dsIdList List
     * @throws Exception
     */
    public void adjustVoucherNoForInsertAndDelete(String periodId, int start,
                                                  int end, int position, List dsIdList) throws Exception {
        // Turns position into the SQL arithmetic suffix: 1 gives "+1" and -1 gives "-1". Any other
        // value leaves it empty, which yields "voucher_no=voucher_no", an update that changes
        // nothing.
        String pos = "";
        if (position == 1) {
            pos = "+1";
        } else if (position == -1) {
            pos = "-1";
        }
        int size = dsIdList.size();
        // An empty list produces a single call with an empty ds_id, so the shift is not limited to
        // one ds_id and applies to the whole period.
        if (dsIdList == null || dsIdList.isEmpty()) {
            adjustVoucherNoForInsertAndDeleteAction(periodId, start, end, pos,
                                                    "");
        } else {
            // Each ds_id gets its own UPDATE over the same number range, so vouchers in different
            // ds_id groups are shifted independently.
            for (int i = 0; i < size; i++) {
                String ds_id = (String) dsIdList.get(i);
                adjustVoucherNoForInsertAndDeleteAction(periodId, start, end,
                                                        pos, ds_id);
            }
        }
    }

    /**
     * 调号管理(插入与删除)
     * @param periodId String
     * @param start int
     * @param end int
     * @param pos String
     * @param dsId String
     * @throws Exception
     */
    private void adjustVoucherNoForInsertAndDeleteAction(String periodId,
            int start, int end, String pos, String dsId) throws Exception {
        //update voucher_no = voucher_no+-1 where voucher_no>=1 and voucher_no<=4
        StringBuffer sql = new StringBuffer();
        // Builds the UPDATE on the main voucher table for the session set, limited to the session
        // set and year and the given period. The pos suffix is appended directly after voucher_no.
        sql.append(new StringBuffer().append("update ").append(
                SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().
                                            getSetID())).append(" set voucher_no=voucher_no").
                   append(pos).append(" where  st_id='").append(
                SessionUtil.getUserInfoContext().getSetID()).append("' and set_year = '")
                   .append(SessionUtil.getUserInfoContext().getSetYear()).append(
                "' and period_id='").append(escapeLiteral(periodId)).append("' ").toString());

        // Adds the ds_id filter unless DataTools.isNull reports dsId as null.
        if (!DataTools.isNull(dsId)) {
            sql.append(new StringBuffer().
                       append(" and ds_id='").append(escapeLiteral(dsId)).
                       append("'").toString());
        }

        // This check runs after the text has been built but before anything executes, so a null
        // period throws a fixed-message Exception and no update runs.
        if (periodId == null) {
            throw new Exception("\u8c03\u53f7\u7684\u4f1a\u8ba1\u671f\u95f4\u4e0d\u7b26\u5408\u8981\u6c42");
        }
        // A zero start means no lower bound, and a zero end below means no upper bound. For
        // example, start=3, end=7 and pos "+1" turn numbers 3..7 into 4..8. With both bounds zero,
        // the whole period is shifted.
        if (start != 0) {
            sql = sql.append(new StringBuffer().append(" and voucher_no>=").
                             append(start).append(" ").toString());
        }
        if (end != 0) {
            sql = sql.append(new StringBuffer().append(" and voucher_no<=").
                             append(end).append(" ").toString());
        }
        // The whole shift happens in a single statement, so rows in the range move together and do
        // not see each other's new numbers.
        generalDAO.executeBySql(sql.toString());
    }

    /**
     * 调号管理(改号)
     * @param periodId String
     * @param start int
     * @param end int
     * @param dsIdList List
     * @throws Exception
     */
    public void adjustVoucherNoForChange(String periodId, int start, int end,
                                         List dsIdList) throws Exception {
        int size = dsIdList.size();
        // An empty list swaps the two numbers once, without a ds_id filter.
        if (dsIdList == null || dsIdList.isEmpty()) {
            adjustVoucherNoForChangeAction(periodId, start, end, "");
        } else {
            for (int i = 0; i < size; i++) {
                String ds_id = (String) dsIdList.get(i);
                adjustVoucherNoForChangeAction(periodId, start, end, ds_id);
            }
        }
    }

    /**
     * 调号管理(改号)
     * @param periodId String
     * @param start int
     * @param end int
     * @param dsId String
     * @throws Exception
     */
    private void adjustVoucherNoForChangeAction(String periodId, int start,
                                                int end, String dsId) throws Exception {
        // Shares one ds_id condition between the two lookups below. The two updates filter only by
        // voucher_id, so they do not need it.
        String dsIdSql = "";
        if (!DataTools.isNull(dsId)) {
            dsIdSql = new StringBuffer().
                      append(" and ds_id='").append(escapeLiteral(dsId)).
                      append("'").toString();
        }
        // Finds the voucher_id currently holding number start in this period.
        String startSqlSelect = new StringBuffer().append(
                "select voucher_id from ").append(
                SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().
                                            getSetID())).
                append("  where  st_id='").append(
                SessionUtil.getUserInfoContext().getSetID()).append("' and set_year = '")
                .append(SessionUtil.getUserInfoContext().getSetYear()).append(
                "' and period_id='").append(escapeLiteral(periodId)).append(
                "' and voucher_no=").append(start).append(" ").append(dsIdSql).
                toString();
        // Both lookups run before any update. If the end lookup ran after the first update, it
        // would also find the start voucher, which by then already carries number end.
        List startList = this.generalDAO.findBySql(startSqlSelect);

        String endSqlSelect = new StringBuffer().append(
                "select voucher_id from ").append(
                SysParaUtil.getVouMainTable(SessionUtil.getUserInfoContext().
                                            getSetID())).
                append("  where  st_id='").append(
                SessionUtil.getUserInfoContext().getSetID()).append("' and set_year = '")
                .append(SessionUtil.getUserInfoContext().getSetYear()).append(
                "' and period_id='").append(escapeLiteral(periodId)).append(
                "' and voucher_no=").append(end).append(" ").append(dsIdSql).
                toString();
        List endList = this.generalDAO.findBySql(endSqlSelect);

        // If several vouchers share the number, only the first returned row is used.
        if (startList != null && startList.size() > 0) {
            String startVoucherId = (String) ((HashMap) startList.get(0)).get(
                    "voucher_id");

            // Gives the start voucher the end number by its voucher_id. For example, with start=3
            // and end=8, voucher A at 3 becomes 8 here and voucher B at 8 becomes 3 below.
            String startSql = new StringBuffer().append("update ").
                              append(SysParaUtil.
                                     getVouMainTable(SessionUtil.
                    getUserInfoContext().
                    getSetID())).
                              append(" set voucher_no=").
                              append(end).
                              append(" where  st_id='").
                              append(SessionUtil.getUserInfoContext().
                                     getSetID()).
                              append("' and set_year = '").
                              append(SessionUtil.getUserInfoContext().
                                     getSetYear()).
                              append("' and period_id='").
                              append(escapeLiteral(periodId)).
                              append("' and voucher_id='").
                              append(escapeLiteral(startVoucherId)).
                              append("' ").toString();
            this.generalDAO.executeBySql(startSql);

            // When no voucher holds number end, the start voucher's update has already been
            // executed by the time the exception below is thrown.
            if (endList != null && endList.size() > 0) {
                String endVoucherId = (String) ((HashMap) endList.get(0)).get(
                        "voucher_id");
                String endSql = new StringBuffer().append("update ").
                                append(SysParaUtil.
                                       getVouMainTable(SessionUtil.
                        getUserInfoContext().
                        getSetID())).
                                append(" set voucher_no=").
                                append(start).
                                append(" where  st_id='").
                                append(SessionUtil.getUserInfoContext().
                                       getSetID()).
                                append("' and set_year = '").
                                append(SessionUtil.getUserInfoContext().
                                       getSetYear()).
                                append("' and period_id='").
                                append(escapeLiteral(periodId)).
                                append("' and voucher_id='").
                                append(escapeLiteral(endVoucherId)).
                                append("' ").toString();
                this.generalDAO.executeBySql(endSql);
            } else {
                // The message is the missing end number followed by a fixed text.
                throw new Exception(new StringBuffer().append(end).append(
                        "\u53f7\u51ed\u8bc1\u4e0d\u5b58\u5728").toString());
            }
        } else {
            // When no voucher holds number start, nothing has been updated yet, and the message
            // begins with the start number.
            throw new Exception(new StringBuffer().append(start).append(
                    "\u53f7\u51ed\u8bc1\u4e0d\u5b58\u5728").toString());
        }
    }

    /**
     * 调号管理(重新排号)
     *
     * @param periodId String
     * @param start int
     * @param end int
     * @param dsIdList List
     * @throws Exception
     */
    public void adjustVoucherNoForAll(String periodId, int start, int end,
                                      List dsIdList) throws Exception {
        int size = dsIdList.size();
        // With an empty list the renumbering runs once across every ds_id in the period, so the
        // sequence is shared by all of them.
        if (dsIdList == null || dsIdList.isEmpty()) {
            adjustVoucherNoForAllAction(periodId, start, end, "");
        } else {
            for (int i = 0; i < size; i++) {
                String ds_id = (String) dsIdList.get(i);
                adjustVoucherNoForAllAction(periodId, start, end, ds_id);
            }
        }
    }

    /**
     * 调号管理(重新排号)
     * @param periodId String
     * @param start int
     * @param end int
     * @param dsId String
     * @throws Exception
     */
    private void adjustVoucherNoForAllAction(String periodId, int start,
                                             int end, String dsId) throws Exception {

        StringBuffer sql = new StringBuffer();

        // Each detail row gets a flag. It is 1 for an as_code starting with 4. It is 2 for a 5
        // code when the voucher has no 4 row. It is 3 when the voucher has no 4 or 5 row at all.
        // Every other row gets 0. Because of these rules each voucher with details has exactly one
        // non-zero flag. For example, a voucher with 4xxx and 5xxx rows yields flags 1 and 0, and
        // DISTINCT keeps both.
        sql.append(new StringBuffer().
                   append("select r.voucher_id, r.voucher_no, r.vou_date,r.flag from ").
                   append("(select distinct t.voucher_id, t.voucher_no, t.vou_date, ").
                   append("(case ").
                   append("when d.as_code like '4%' then 1 when d.as_code like '5%' ").
                   append("and not exists (select 1 from ").
                   append(SysParaUtil.getVouDetailTable(SessionUtil.
                getUserInfoContext().getSetID())).
                   append(" d2 ").
                   append("where d.voucher_id = d2.voucher_id ").
                   append("and d2.as_code like '4%' and d2.st_id = '").
                   append(SessionUtil.getUserInfoContext().getSetID()).append(
                "') then 2 ").
                   append("when not exists (select 1 from ").
                   append(SysParaUtil.getVouDetailTable(SessionUtil.
                getUserInfoContext().getSetID())).
                   append(" d2 ").
                   append("where d.voucher_id = d2.voucher_id ").
                   append("and (d2.as_code like '4%' or d2.as_code like '5%') ").
                   append("and d2.st_id = '").
                   append(SessionUtil.getUserInfoContext().getSetID()).append(
                "') then 3 ").
                   append("else 0 ").
                   append("end) as flag ").
                   append("from ").
                   append(SysParaUtil.getVouMainTable(SessionUtil.
                getUserInfoContext().getSetID())).
                   append(" t,").
                   append(SysParaUtil.getVouDetailTable(SessionUtil.
                getUserInfoContext().getSetID())).
                   append(" d ").
                   append("where t.voucher_id=d.voucher_id ").
                   append("and t.st_id = '").
                   append(SessionUtil.getUserInfoContext().getSetID()).
                   append("' ").
                   append("and t.set_year = '").
                   append(SessionUtil.getUserInfoContext().getSetYear()).append(
                "' ").
                   append("and t.period_id = '").append(escapeLiteral(periodId)).append("' ").
                   append("and t.voucher_no>=").append(start).append(" ")
                            .toString());
        // The lower bound voucher_no>=start is always applied, so a start of 0 covers every
        // number. The upper bound is added only for a non-zero end.
        if (end != 0) {
            sql.append(new StringBuffer()
                               .append(" and t.voucher_no<=")
                               .append(end)
                               .append(" ")
                               .toString());
        }
        if (!DataTools.isNull(dsId)) {
            sql.append(new StringBuffer()
                       .append(" and t.ds_id='")
                       .append(escapeLiteral(dsId))
                       .append("' ")
                       .toString());
        }
        // Dropping flag 0 leaves one row per voucher. The order puts date first, then the flag
        // group 1, 2, 3, then the old number as a tie-breaker.
        sql.append(") r where r.flag<>0 ");
        sql.append(" order by r.vou_date, r.flag, r.voucher_no");
        List voucherList = generalDAO.findBySql(sql.toString());
        // No vouchers were selected, so there is nothing to renumber.
        if (voucherList == null || voucherList.isEmpty()) {
            return; //修改完成，退出
        }
        int size = voucherList.size();
        StringBuffer adjustSql = null;
        // With a non-zero start, j is incremented before use, so numbering begins at start+1. For
        // example, start=5 gives 6, 7, 8. With start 0, the vouchers get 1..n in list order.
        int j = start;
        int maxNo = 0;
        for (int i = 0; i < size; i++) {
            String voucherId = (String) ((HashMap) voucherList.get(i)).
                               get("voucher_id");
            String voucherNo = (String) ((HashMap) voucherList.get(i)).
                               get("voucher_no");
            adjustSql = new StringBuffer();
            if (start != 0) {
                j = j + 1;
                maxNo = j;
            } else {
                maxNo = i + 1;
            }
            // Compares as strings and skips the UPDATE when the voucher already has its target
            // number, so only changed rows are written.
            if (!voucherNo.equalsIgnoreCase(String.valueOf(maxNo))) {
                adjustSql.append(new StringBuffer().append("update ")
                                 .append(SysParaUtil.getVouMainTable(
                        SessionUtil.getUserInfoContext().getSetID()))
                                 .append(" set voucher_no=")
                                 .append(maxNo)
                                 .append(" ")
                                 .toString());
                // The update targets a single voucher by voucher_id within the session set and
                // year. It repeats the range bounds of the selection.
                adjustSql.append(new StringBuffer().append(" where st_id='")
                                 .append(SessionUtil.getUserInfoContext().
                        getSetID())
                                 .append("' ")
                                 .append("and set_year = '")
                                 .append(SessionUtil.getUserInfoContext()
                                         .getSetYear())
                                 .append("' ")
                                 .append("and voucher_id='")
                                 .append(escapeLiteral(voucherId))
                                 .append("' ")
                                 .append("and voucher_no>=").append(start).append(
                        " ")
                                 .toString());
                if (end != 0) {
                    adjustSql.append(new StringBuffer().append(
                            " and voucher_no<=")
                                     .append(end)
                                     .append(" ")
                                     .toString());
                }
                generalDAO.executeBySql(adjustSql.toString());
            }
        }
    }

    /**
     * 调号管理(按制单人排号)
     * @param userList List
     * @param periodId String
     * @param dsIdList List
     * @return int
     * @throws Exception
     */
    public int adjustVoucherNoForUser(List userList, String periodId,
                                      List dsIdList) throws Exception {
        // Running number assigned to vouchers. It is reset for each ds_id and continues from one
        // maker to the next.
        int voucherNo = 0;
        if (userList != null) {
            int size = userList.size();
            List voucherList = null;
            int sizeVoucher = 0;
            HashMap map = null;
            String dsIdStr = "";
            // Unlike the other adjust methods, an empty ds_id list returns 0 without touching any
            // voucher.
            if (dsIdList == null || dsIdList.isEmpty()) {
                return 0;
            }
            for (int k = 0; k < dsIdList.size(); k++) {
                dsIdStr = new StringBuffer().
                          append("'").append(escapeLiteral(String.valueOf(dsIdList.get(k)))).append("'")
                          .toString();
                // Numbering restarts at 1 for each ds_id. For example, if maker A has 3 vouchers
                // and maker B has 2, A's get 1-3 and B's get 4-5, in userList order.
                voucherNo = 0;
                for (int i = 0; i < size; i++) {
                    map = (HashMap) userList.get(i);
                    String makeId = (String) map.get("maker_id");
                    StringBuffer sql = new StringBuffer();
                    // Uses the same flag classification and ordering as the full renumbering, but
                    // with no number range. Instead it is restricted to one ds_id and one maker.
                    sql.append(new StringBuffer().
                               append("select r.voucher_id, r.voucher_no, r.vou_date,r.flag from ").
                               append("(select distinct t.voucher_id, t.voucher_no, t.vou_date, ").
                               append("(case ").
                               append("when d.as_code like '4%' then 1 when d.as_code like '5%' ").
                               append("and not exists (select 1 from ").
                               append(SysParaUtil.getVouDetailTable(SessionUtil.
                            getUserInfoContext().getSetID())).
                               append(" d2 ").
                               append("where d.voucher_id = d2.voucher_id ").
                               append("and d2.as_code like '4%' and d2.st_id = '").
                               append(SessionUtil.getUserInfoContext().getSetID()).
                               append(
                            "') then 2 ").
                               append("when not exists (select 1 from ").
                               append(SysParaUtil.getVouDetailTable(SessionUtil.
                            getUserInfoContext().getSetID())).
                               append(" d2 ").
                               append("where d.voucher_id = d2.voucher_id ").
                               append("and (d2.as_code like '4%' or d2.as_code like '5%') ").
                               append("and d2.st_id = '").
                               append(SessionUtil.getUserInfoContext().getSetID()).append(
                            "') then 3 ").
                               append("else 0 ").
                               append("end) as flag ").
                               append("from ").
                               append(SysParaUtil.getVouMainTable(SessionUtil.
                            getUserInfoContext().getSetID())).
                               append(" t,").
                               append(SysParaUtil.getVouDetailTable(SessionUtil.
                            getUserInfoContext().getSetID())).
                               append(" d ").
                               append("where t.voucher_id=d.voucher_id ").
                               append("and t.st_id = '").
                               append(SessionUtil.getUserInfoContext().getSetID()).
                               append("' ").
                               append("and t.set_year = '").
                               append(SessionUtil.getUserInfoContext().getSetYear()).
                               append("' ").
                               append("and t.period_id = '").append(escapeLiteral(periodId)).append("' ").
                               toString());

                    sql.append(
                            new StringBuffer().append(" and t.ds_id in (").append(
                            dsIdStr).append(")").
                            toString());

                    sql.append(
                            new StringBuffer().
                            append("  and t.maker_id='").append(escapeLiteral(makeId)).append(
                            "' ) r ").
                            toString());
                    sql.append(" where r.flag<>0 ");
                    sql.append("order by r.vou_date, r.flag, r.voucher_no");
                    voucherList = generalDAO.findBySql(sql.toString());
                    sizeVoucher = voucherList.size();
                    StringBuffer adjustSql = null;
                    for (int j = 0; j < sizeVoucher; j++) {
                        String voucherId = (String) ((HashMap) voucherList.get(
                                j)).
                                           get("voucher_id");
                        adjustSql = new StringBuffer();
                        // Incremented before the update, so the first voucher of a ds_id gets
                        // number 1.
                        voucherNo = voucherNo + 1;
                        adjustSql.append(new StringBuffer().append("update ").
                                         append(SysParaUtil.getVouMainTable(SessionUtil.
                                getUserInfoContext().getSetID())).
                                         append(" set voucher_no=").append(
                                voucherNo).
                                         append(" ").
                                         toString());
                        // Matches by voucher_id and maker_id within the session set and year.
                        adjustSql.append(new StringBuffer().
                                         append(" where st_id='").append(
                                SessionUtil.getUserInfoContext().getSetID()).
                                         append(
                                "' and set_year = '").append(
                                SessionUtil.getUserInfoContext().getSetYear()).
                                         append(
                                "' and voucher_id='").append(escapeLiteral(voucherId)).
                                         append(
                                "' and maker_id='").append(escapeLiteral(makeId)).append(
                                "' ").toString());

                        generalDAO.executeBySql(adjustSql.toString());
                    }
                }
            }
            // Returns the last number assigned for the final ds_id, which is the count of vouchers
            // numbered there. It is 0 when userList is empty.
            return voucherNo;
        } else {
            // A null userList is rejected with a fixed-message Exception.
            throw new Exception("\u6ca1\u6709\u7528\u6237\u540d\u79f0\uff01");
        }
    }

    /**
     * 调号管理(调号插入)
     * @param periodId String
     * @param src int[]
     * @param des int
     * @param srcList List
     * @param dsIdList List
     * @throws Exception
     */
    public void adjustVoucherNoInsert(String periodId, int[] src, int des,
                                      List srcList, List dsIdList) throws Exception {
        int size = dsIdList.size();
        // An empty list moves the block once, with no ds_id filter on the shift of the other
        // vouchers.
        if (dsIdList == null || dsIdList.isEmpty()) {
            adjustVoucherNoInsertAction(periodId, src, des, srcList, "");
        } else {
            for (int i = 0; i < size; i++) {
                String ds_id = (String) dsIdList.get(i);
                adjustVoucherNoInsertAction(periodId, src, des, srcList, ds_id);
            }
        }
    }

    /**
     * 调号管理(调号插入)
     * @param periodId String
     * @param src int[]
     * @param des int
     * @param srcList List
     * @param dsId String
     * @throws Exception
     */
    private void adjustVoucherNoInsertAction(String periodId, int[] src,
                                             int des, List srcList, String dsId) throws Exception {

        // This ds_id filter is added only to the second statement of each branch, the one that
        // shifts the vouchers not being moved.
        String dsIdSql = "";
        if (!DataTools.isNull(dsId)) {
            dsIdSql = new StringBuffer().
                      append(" and ds_id='").append(escapeLiteral(dsId)).append("'").toString();
        }
        int size = srcList.size();
        String sql = null;
        String lastSql = null;
        HashMap srcMap = null;
        // Reads src[0] as the lowest number of the moved block and src[src.length-1] as the
        // highest. This assumes src is sorted ascending, and that srcList holds the matching rows
        // carrying voucher_id. When des lies within the block, neither branch runs and nothing
        // changes.
        if (src[0] > des) {
            StringBuffer vouNo = new StringBuffer("");
            // Builds a comma-separated list of quoted voucher_ids. The last element, which gets no
            // trailing comma, is detected against src.length, so srcList is expected to have
            // src.length entries.
            for (int i = 0; i < size; i++) {
                srcMap = (HashMap) srcList.get(i);
                if (i != src.length - 1) {
                    vouNo.append(
                            new StringBuffer().append("'").append(escapeLiteral(String.valueOf(srcMap.get(
                            "voucher_id")))).append("',").toString());
                } else {
                    vouNo.append(
                            new StringBuffer().append("'").append(escapeLiteral(String.valueOf(srcMap.get(
                            "voucher_id")))).append("'").toString());
                }
            }
            // Moving the block down to des: for example, src={7,8} and des=3 subtract 4 from each,
            // giving 3 and 4.
            sql = new StringBuffer().append("update ").
                  append(SysParaUtil.getVouMainTable(SessionUtil.
                    getUserInfoContext().getSetID())).
                  append(" set voucher_no=").append("voucher_no-").append(src[0] -
                    des).append(" where  ").
                  append("(").
                  append(SqlUtil.packInString(vouNo.toString(),
                                              "voucher_id")).
                  append(")").toString();
            // The moved vouchers are renumbered first. The second statement then excludes them
            // through the NOT IN condition, so they are not shifted twice.
            generalDAO.executeBySql(sql.toString());
            // Shifts every other voucher numbered from des up to just below src[0] by the block
            // size. Continuing the example, numbers 3..6 (>2 and <7) become 5..8.
            lastSql = new StringBuffer().append("update ").
                      append(SysParaUtil.getVouMainTable(SessionUtil.
                    getUserInfoContext().getSetID())).
                      append(" set voucher_no=voucher_no+").append(src.length).
                      append(" where voucher_no>").append(des - 1).
                      append(" and voucher_no<").append(src[0]).
                      append(" and ")
                      .append("(").
                      append(SqlUtil.packNotInString(vouNo.toString(),
                                                     "voucher_id")).
                      append(")")
                      .append(" and period_id = '")
                      .append(escapeLiteral(periodId)).append("' ").append(dsIdSql).toString();

            generalDAO.executeBySql(lastSql);
        } else if (src[src.length - 1] < des) {
            StringBuffer vouNo = new StringBuffer("");

            for (int i = 0; i < src.length; i++) {
                srcMap = (HashMap) srcList.get(i);
                if (i != src.length - 1) {
                    vouNo.append(
                            new StringBuffer().append("'").append(escapeLiteral(String.valueOf(srcMap.get(
                            "voucher_id")))).append("',").toString());
                } else {
                    vouNo.append(
                            new StringBuffer().append("'").append(escapeLiteral(String.valueOf(srcMap.get(
                            "voucher_id")))).append("'").toString());
                }
            }
            sql = new StringBuffer().append("update ").
                  append(SysParaUtil.getVouMainTable(SessionUtil.
                    getUserInfoContext().getSetID())).
                  append(" set voucher_no=").append("voucher_no+").append(des -
                    src[src.length - 1]).append(" where ").
                  append("(").
                  append(SqlUtil.packInString(vouNo.toString(),
                                              "voucher_id")).
                  append(")").toString();
            generalDAO.executeBySql(sql.toString());
            // Shifts the other vouchers above the block and up to des down by the block size.
            // Continuing the example, 4..6 become 2..4, which closes the gap left by the block.
            lastSql = new StringBuffer().append("update ").
                      append(SysParaUtil.getVouMainTable(SessionUtil.
                    getUserInfoContext().getSetID())).
                      append(" set voucher_no=voucher_no-").append(src.length).
                      append(" where voucher_no>").append(src[src.length - 1]).
                      append(" and voucher_no<=").append(des).
                      append(" and ").
                      append("(").
                      append(SqlUtil.packNotInString(vouNo.toString(),
                                                     "voucher_id")).
                      append(")").
                      append(" and period_id = '")
                      .append(escapeLiteral(periodId)).append("' ").append(dsIdSql).toString();

            generalDAO.executeBySql(lastSql);
        }
    }

    /**
     * 调号管理(查找所有用户)
     * @param flag int
     * @throws Exception
     * @return List
     */
    public List findAllGlUsers(int flag) throws Exception {
        String user = "maker";
        // flag selects a role prefix: 0 maker, 1 auditor, 2 keeper, 3 manager. Any other value
        // keeps "maker".
        switch (flag) {
        case 0:
            user = "maker";
            break;
        case 1:
            user = "auditor";
            break;
        case 2:
            user = "keeper";
            break;
        case 3:
            user = "manager";
            break;
        default:
            break;
        }
        // For flag 2, for example, the query returns keeper_name and keeper_id columns. It lists
        // users whose id appears in keeper_id on vouchers of the session set and year that have a
        // non-null keeper_name.
        String sql = new StringBuffer().append("select user_name as ").append(user).
                     append("_name,user_id as ").append(user).append(
                "_id from sys_usermanage where user_id in (select distinct ").
                     append(user).append("_id from ").append(SysParaUtil.
                getVouMainTable(SessionUtil.getUserInfoContext().getSetID())).
                     append(" where st_id='").append(SessionUtil.
                getUserInfoContext().getSetID()).append("' and set_year = '").
                     append(SessionUtil.getUserInfoContext().getSetYear()).
                     append("' and ").
                     append(user).append("_name is not null)").toString();
        return generalDAO.findBySql(sql);
    }

    /**
     * Queries the gl_voucher table by name, using the set, year, period and ds_id passed in rather
     * than those from the session.
     */
    public String getMaxNoByVoucher(String year, String stId, String periodId, String ds_id) throws
            Exception {
        String sql =
                "select max(voucher_no) as maxno from gl_voucher m where m.st_id='"
                + escapeLiteral(stId) + "' and m.set_year='" + escapeLiteral(year) + "' and m.period_id='" +
                escapeLiteral(periodId) +
                "' and m.ds_id='" + escapeLiteral(ds_id) + "'";
        List dataList = generalDAO.findBySql(sql);
        // Stays "0" when the query returns no row.
        String maxNo = "0";
        if (dataList != null && dataList.size() > 0) {
            maxNo = (String) ((HashMap) dataList.get(0)).get("maxno");
        }
        // Also gives "0" when max() returns no value, which happens when no voucher matches.
        if (DataTools.isNull(maxNo)) {
            maxNo = "0";
        }
        return maxNo;
    }

    /**
     * Doubles each single quote so the value stays inside its SQL literal; for example a'b becomes
     * a''b. Null is returned as null, and StringBuffer.append then writes it as the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }
}
