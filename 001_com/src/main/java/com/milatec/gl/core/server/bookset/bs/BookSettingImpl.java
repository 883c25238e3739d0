/*
 * Serves ledger book settings: voucher sorts, accounting periods, opening balances (the "remain"
 * rows) and the links between accounting subjects and their COA. Most methods hand off directly to
 * the injected BookSettingDAO, and the period getters search a list of XMLData rows that getPeriod
 * has already loaded, matching on period_id. Saving opening balances goes through saveRemain. It
 * calls getSaveData to filter the rows, build per-row column and value strings from each subject's
 * COA detail list and collect a quoted list of subject ids. It then deletes the old rows for those
 * ids, inserts the kept rows and refreshes voucher balances. The collaborators (dao, coa, subject,
 * element, coaService) arrive through setters and must all be set before the methods that use them
 * run.
 */
package com.milatec.gl.core.server.bookset.bs;

import com.milatec.gl.core.server.bookset.dao.BookSettingDAO;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.systemmanager.eleaccsbj.ibs.IEleAccountantSubject;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state beyond the injected collaborators and a few key constants; methods that
 * need the current set, year, region or user read them from SessionUtil's user context at call
 * time.
 */
public class BookSettingImpl implements IBookSetting {

    /**
     * COA lookup that returns a COA's detail as XMLData; used by getBookCoa, getBookEle, getAsEle,
     * getAsCoa and getCCIDbyELEvalue.
     */
    private ICoa coa;

    /**
     * Supplies accounting-subject rows carrying chr_id and coa_id; getAsEle, getAsCoa and
     * getAsByBookId search these rows.
     */
    private IEleAccountantSubject subject;

    /**
     * Performs all persistence; several finder methods receive this same dao as their first
     * argument.
     */
    private BookSettingDAO dao;

    /**
     * Resolves an element value from a set id, an element code and a value id; getSaveData uses it
     * both for the subject's leaf flag and COA id and for the codes and names of detail elements.
     */
    IElementService element;

    /**
     * Returns a CoaDto whose detail list decides which columns getSaveData generates for each
     * opening-balance row.
     */
    ICoaOperService coaService;

    public void setDao(BookSettingDAO dao) {
        this.dao = dao;
    }

    public BookSettingDAO getDao() {
        return dao;
    }

    public void setCoa(ICoa coa) {
        this.coa = coa;
    }

    public void setSubject(IEleAccountantSubject subject) {
        this.subject = subject;
    }

    public ICoa getCoa() {
        return this.coa;
    }

    public IEleAccountantSubject getSubject() {
        return subject;
    }

    public List getVoucherSort(String st_id) throws Exception {
        // The DAO receives itself as its first argument, the same pattern used by getPeriod and
        // getRemain.
        List list = dao.findVoucherSortInfo(dao, st_id);
        return list;
    }

    public boolean setVoucherSort(List list, String st_id) throws Exception {
        boolean result = false;
        // Replaces the stored voucher sort entries for set st_id with list; the boolean is the
        // DAO's own success flag.
        result = dao.refreshVoucherSortInfo(list, st_id);
        return result;
    }

    public boolean insertVoucherSort(XMLData data) throws Exception {
        boolean result = false;
        result = dao.insertVoucherSort(data);
        return result;
    }

    public boolean updateVoucherSort(XMLData data) throws Exception {
        boolean result = false;
        result = dao.updateVoucherSort(data);
        return result;
    }

    public boolean delVoucherSort(String ds_id, String st_id) throws Exception {
        boolean result = false;
        result = dao.delVoucherSort(ds_id, st_id);
        return result;
    }

    public List getPeriodByID(String period_id) throws Exception {
        return dao.findPeriodByID(period_id);
    }

    public List getPeriod(String st_id) throws Exception {
        // Returns every period row of the set; the period getters below expect this list as their
        // input.
        return dao.findPeriod(dao, st_id);
    }

    public boolean setPeriod(List list, String st_id) throws Exception {
        boolean result = false;
        // Same DAO call as resetPeriod, but the DAO's result is passed back to the caller here.
        result = dao.refreshPeriod(list, st_id);
        return result;
    }

    public boolean insertPeriod(XMLData data, String st_id) throws Exception {
        boolean b = dao.insertPeriod(data, st_id);
        return b;
    }

    public boolean updatePeriod(XMLData data, String st_id) throws Exception {
        boolean b = dao.updatePeriod(data, st_id);
        return b;
    }

    public boolean delPeriod(String period_id, String st_id) throws Exception {
        boolean b = dao.delPeriod(period_id, st_id);
        return b;
    }

    public String getPeriodId(String date) throws Exception {
        // A null DAO result yields "" instead of null; otherwise the period_id of the first row is
        // returned, so the DAO result must hold at least one row.
        List list = dao.getPeirod(date);
        if (list == null)
            return "";
        String periodId = (String) ((XMLData) list.get(0)).get("period_id");
        return periodId;
    }

    public String getPeriodName(List list, String period_id) {
        // Linear search in which the first row whose period_id, compared as a string, equals
        // period_id wins. Rows that are null or have no period_id are skipped, and a null list or
        // no match yields null. The getters for start date, end date, voucher numbers and type
        // below follow the same pattern with a different field.
        String result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                if (data != null && data.get("period_id") != null) {
                    if (data.get("period_id").toString().equals(period_id)) {
                        result = data.get("period_name").toString();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getPeriodMaxCode(String st_id) throws Exception {
        List list = dao.getPeriodMaxCode(st_id);
        // The DAO must return at least one row; the maxcode field of the first row is the result.
        String result = (String) ((XMLData) list.get(0)).get("maxcode");
        return result;
    }

    public String getPeriodStartDate(List list, String period_id) {
        // Same lookup as getPeriodName but reads start_date; the matched row must carry that
        // field, because toString is called on it.
        String result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                if (data != null && data.get("period_id") != null) {
                    if (data.get("period_id").toString().equals(period_id)) {
                        result = data.get("start_date").toString();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getPeriodEndDate(List list, String period_id) {
        // Same lookup pattern, reading end_date from the first row whose period_id matches.
        String result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                if (data != null && data.get("period_id") != null) {
                    if (data.get("period_id").toString().equals(period_id)) {
                        result = data.get("end_date").toString();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getPeriodStartVoucherNo(List list, String period_id) {
        // Same lookup pattern, reading start_voucher_no from the matched period row.
        String result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                if (data != null && data.get("period_id") != null) {
                    if (data.get("period_id").toString().equals(period_id)) {
                        result = data.get("start_voucher_no").toString();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public final String getPeriodMaxVoucherNo(List list, String period_id) {
        // Same lookup pattern, reading max_voucher_no; declared final, so subclasses cannot
        // override it.
        String result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                if (data != null && data.get("period_id") != null) {
                    if (data.get("period_id").toString().equals(period_id)) {
                        result = data.get("max_voucher_no").toString();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getPeriodType(List list, String period_id) {
        // Same lookup pattern, reading period_type from the matched period row.
        String result = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                if (data != null && data.get("period_id") != null) {
                    if (data.get("period_id").toString().equals(period_id)) {
                        result = data.get("period_type").toString();
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getPeriodFirstDate(String st_id) throws Exception {
        String result = null;
        // Finds the smallest start_date of the set's periods by string comparison, which matches
        // date order only for fixed-width formats. For example, start dates "03", "01", "02" give
        // "01" after the swap at i=1; i=2 causes no swap. An empty list returns null.
        List list = this.getPeriod(st_id);
        String[] firstDate = new String[list.size()];
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XMLData data = (XMLData) list.get(i);
                firstDate[i] = data.get("start_date").toString();
                // Slot 0 always holds the smallest start date seen so far; whenever the current
                // entry sorts lower, the two slots are swapped.
                if (firstDate[i] != null && firstDate[0].compareTo(firstDate[i]) > 0) {
                    String str = firstDate[i];
                    firstDate[i] = firstDate[0];
                    firstDate[0] = str;
                }
                // Reassigned on every pass, so after the loop it holds the overall minimum.
                result = firstDate[0];
            }
        }
        return result;
    }

    public Object getCurrentPeriod(String st_id, String currentDate)
            throws Exception {
        Object result = null;
        // Returns the first period row whose inclusive range from start_date to end_date contains
        // currentDate, compared as strings; a null list or no match returns null.
        List list = getPeriod(st_id);
        XMLData detail = null;
        String startDate = null;
        String endDate = null;
        if (list == null)
            return null;
        else {
            for (int i = 0; i < list.size(); i++) {
                detail = (XMLData) list.get(i);
                startDate = detail.get("start_date").toString();
                endDate = detail.get("end_date").toString();
                // Both ends are inclusive; with start "05" and end "10", a currentDate of "10"
                // matches this period.
                if ((startDate.compareTo(currentDate) <= 0) && (endDate.compareTo(currentDate) >= 0)){
                    result = detail;
                    break;
                }
            }
        }
        return result;
    }

    public Object getZLQPeriod(String st_id) throws Exception {

        // Returns the first row from the DAO, or null when the DAO returns null; a non-null result
        // must not be empty.
        List datalist = dao.getZLQPeriodDAO(st_id);
        XMLData xmlData = null;
        if (datalist != null) {
            xmlData = (XMLData) datalist.get(0);
        }
        return xmlData;
    }

    public void clearPeriod(String st_id) throws Exception {
        dao.clearPeriod(st_id);
    }

    public void resetPeriod(List datalist, String st_id) throws Exception {
        // Same DAO call as setPeriod, with the success flag discarded.
        dao.refreshPeriod(datalist, st_id);
    }

    public boolean isSameName(String period_name) throws Exception {
        // A null name becomes "" so the DAO always receives a string; isPeriodUsed,
        // dealwithRemain, isAsLived, getAsByCode, getCoa and exchangeDataBetweenFS normalise their
        // input the same way.
        if (period_name == null)
            period_name = "";
        return dao.isSameName(period_name);
    }

    public boolean isPeriodUsed(String period_code) throws Exception {
        if (period_code == null)
            period_code = "";
        return dao.isPeriodUsed(period_code);
    }

    public boolean isPeriodUsedInBook() throws Exception {
        return dao.isPeriodUsedInBook();
    }

    public boolean dealwithRemain(String chr_code) throws Exception {
        if (chr_code == null)
            chr_code = "";
        return dao.dealwithRemain(chr_code);
    }

    public List getRemain(String st_id) throws Exception {
        coa.getCoabyID("22291068877264");
        List list = null;
        // Opening-balance rows for the set, fetched with the dao passed as its own first argument.
        list = dao.findRemain(dao, st_id);
        return list;
    }

    public boolean setRemain(List list) throws Exception {
        String st_id = "";
        String st_year = "";
        String as_id = "";
        XMLData data = new XMLData();
        boolean result = false;
        // A null list returns false without touching the DAO. A non-null list must have at least
        // one element, because the subject id is read from its first row.
        if (list != null) {
            data = (XMLData) list.get(0);
            // The set id and year come from the session, not from the rows; refreshRemain reads
            // them from the first row instead.
            st_id = com.milatec.pf.util.sessionmanager.SessionUtil
                    .getUserInfoContext().getSetID();
            st_year = com.milatec.pf.util.sessionmanager.SessionUtil
                    .getUserInfoContext().getSetYear();
            as_id = data.get("chr_id").toString();
            try {
                // Any DAO failure is printed and rethrown as a new Exception that carries only the
                // fixed message text.
                result = dao.setRemain(list, st_id, st_year, as_id);
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception("保存期初数出现异常。");
            }
        }
        return result;
    }

    public void clearRemain() throws Exception {
        dao.clearRemain();
    }

    public boolean setCoaToBook(String coa_id, String book_id) throws Exception {
        boolean result = false;
        // Both ids must be non-blank after trimming; otherwise false is returned and the DAO is
        // never called. setCoaToAs applies the same rule.
        if (coa_id != null && !"".equals(coa_id.trim()) && book_id != null
                && !"".equals(book_id.trim()))
            result = dao.insertCoaToBook(coa_id, book_id);
        return result;
    }

    public boolean deleteAsCoa(String as_id) throws Exception {
        boolean result = false;
        result = deleteAsCoa(as_id);
        return result;
    }

    public XMLData getBookCoa() throws Exception {
        String st_id = com.milatec.pf.util.sessionmanager.SessionUtil
                .getUserInfoContext().getSetID();
        // The COA id bound to the session's set; a null id skips the lookup and returns null.
        String coa_id = dao.getBookCoaId(st_id);
        XMLData coa_detail = null;
        if (coa_id != null)
            coa_detail = coa.getCoabyID(coa_id);
        return coa_detail;
    }

    public List getBookEle() throws Exception {
        // Builds the element list of the book's COA. The detail's "row" entry may hold one element
        // or a list, so it is normalised to a List. A null COA id, a null detail or an empty
        // detail (string form "{}") gives an empty list.
        List listEle = new ArrayList();
        String strEle = null;
        XMLData coa_detail = new XMLData();
        String st_id = com.milatec.pf.util.sessionmanager.SessionUtil
                .getUserInfoContext().getSetID();
        String coa_id = dao.getBookCoaId(st_id);
        if (coa_id != null) {
            coa_detail = coa.getCoabyID(coa_id);
            if (coa_detail != null && !"{}".equals(coa_detail.toString())) {
                strEle = coa_detail.get("row").toString();
                // Decides single versus list from the string form. No '[' or only one '{' means a
                // single row, which is wrapped; for example "{ele_code=X}" becomes a one-element
                // list. Otherwise "row" is used as the list itself.
                if (strEle.indexOf('[') == -1
                        || strEle.indexOf('{') == strEle.lastIndexOf('{')) {
                    listEle.add(coa_detail.get("row"));
                } else {
                    listEle = (List) coa_detail.get("row");
                }
            }
        }
        return listEle;
    }

    public boolean isRelationOfTwoAs(String father_code, String child_code)
            throws Exception {
        // Returns false when either code is null, without asking the DAO.
        if (father_code != null && child_code != null)
            return dao.isRelationOfTwoAs(father_code, child_code);
        else
            return false;
    }

    public List getAsByBookId(String st_id, String set_year) {
        List list = new ArrayList();
        try {
            // set_year is parsed as an int. A parse error or lookup failure is printed and the
            // empty list is returned instead of an exception.
            list = subject.findEleAccountantSubjectBySubjectType(st_id, Integer
                    .parseInt(set_year));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean setCoaToAs(String coa_id, String as_id) throws Exception {
        boolean result = false;
        if (coa_id != null && !"".equals(coa_id.trim()) && as_id != null
                && !"".equals(as_id.trim()))
            result = dao.insertCoaToAs(coa_id, as_id);
        return result;
    }

    public List getAsEle(String book_id, String as_id) throws Exception {
        // Finds the subject row of book_id whose chr_id equals as_id and has a coa_id, then
        // returns that COA's elements as a List. Null ids or no match give an empty list. The loop
        // does not stop at a match, so every matching row is processed.
        List listEle = new ArrayList();
        String coa_id = null;
        XMLData data = new XMLData(), coa_detail = new XMLData();
        if (book_id != null && as_id != null) {
            List listAs = null;
            listAs = subject.findAllEleAccountantSubjects(book_id);
            for (int i = 0; i < listAs.size(); i++) {
                data = (XMLData) listAs.get(i);
                if (data.get("chr_id").toString().equals(as_id)
                        && data.get("coa_id") != null) {
                    coa_id = data.get("coa_id").toString();
                    coa_detail = coa.getCoabyID(coa_id);
                    if (coa_detail != null && !"{}".equals(coa_detail.toString())) {
                        String strClass = coa_detail.get("row").getClass()
                                .toString();
                        // Chooses by the runtime class name of "row": an ArrayList is used
                        // directly, a single XMLData is wrapped, and any other type leaves the
                        // list unchanged.
                        if ("class java.util.ArrayList".equals(strClass)) {
                            listEle = (List) coa_detail.get("row");
                        } else if ("class com.milatec.pf.util.XMLData"
                                .equals(strClass)) {
                            listEle.add(coa_detail.get("row"));
                        }
                    }

                }
            }
        }
        return listEle;
    }

    public XMLData getAsCoa(String book_id, String as_id) throws Exception {
        // Uses the same subject search as getAsEle but returns the COA detail of the last matching
        // row. With null ids or no match, the initial empty XMLData is returned rather than null.
        String coa_id = null;
        XMLData data = new XMLData(), coa_detail = new XMLData();
        if (book_id != null && as_id != null) {
            List listAs = null;
            listAs = subject.findAllEleAccountantSubjects(book_id);
            for (int i = 0; i < listAs.size(); i++) {
                data = (XMLData) listAs.get(i);
                if (data.get("chr_id").toString().equals(as_id)
                        && data.get("coa_id") != null) {
                    coa_id = data.get("coa_id").toString();
                    coa_detail = coa.getCoabyID(coa_id);
                }
            }
        }
        return coa_detail;
    }

    public String getAsEleName(String book_id, String as_id) throws Exception {
        String eleName = "";
        eleName = dao.getAsElementsName(book_id, as_id);
        return eleName;
    }

    public String[] getAsEleCode(String book_id, String as_id) throws Exception {
        // Collects the ele_code of each element in order. Since getAsEle never returns null, the
        // array's length equals the element count and is 0 when there are none.
        String[] eleCode = null;
        List listEle = this.getAsEle(book_id, as_id);
        XMLData data = null;
        if (listEle != null) {
            eleCode = new String[listEle.size()];
            for (int i = 0; i < listEle.size(); i++) {
                data = (XMLData) listEle.get(i);
                eleCode[i] = data.get("ele_code").toString();
            }
        }
        return eleCode;
    }

    public List getCoaByCode(String coa_code) throws Exception {
        List list = dao.getCoaByCode(coa_code);
        return list;
    }

    public List getRemainDetail(String book_id, String as_id, String set_year)
            throws Exception {
        // The opening-balance table name depends on the book, so it comes from SysParaUtil instead
        // of being fixed.
        String remain = SysParaUtil.getRemainTable(book_id);
        String sql = "";
        String firstHalfSql = "";
        String secondHalfSql = "";
        List listResult = null;
        firstHalfSql = "select r.*,s.chr_name as as_name,s.chr_code as as_code";
        secondHalfSql = new StringBuffer().append(" from ").append(remain)
                .append(" r,ele_accountant_subject s ").toString();
        // Joins the balance rows to ele_accountant_subject on as_id. It keeps one subject of one
        // set and year and skips rows with is_delete = 1. Every quoted value passes through
        // escapeSql, and secondHalfSql ends with a space so "where" stays a separate word.
        sql = new StringBuffer().append(sql)
                .append(firstHalfSql)
                .append(secondHalfSql)
                .append("where s.chr_id = r.as_id ").append(" and s.chr_id = '")
                .append(escapeSql(as_id)).append("'").append(" and s.st_id = '").append(
                        escapeSql(book_id)).append("'").append(" and s.set_year = '")
                .append(escapeSql(set_year)).append("' ")
                .append("and r.is_delete = 0").toString();
        listResult = dao.findRemainDetail(dao, sql);
        return listResult;
    }

    public List getBookRemainDetail(String book_id, String condition)
            throws Exception {
        return null;
    }

    public String getCCIDbyELEvalue(String coa_id, XMLData data)
            throws Exception {
        // The row values are serialised as XML with root "data" before the COA resolves them to a
        // ccid.
        String ccid = coa.getCCIDbyELEvalue(coa_id, data.asXML("data"));
        return ccid;
    }

    public boolean refreshRemain(List list) throws Exception {
        String st_id = "";
        String st_year = "";
        String as_id = "";
        XMLData data = new XMLData();
        boolean result = false;
        // A null list returns false. Otherwise st_id, st_year and chr_id must all be present on
        // the first row, because toString is called on each.
        if (list != null) {
            data = (XMLData) list.get(0);
            st_id = data.get("st_id").toString();
            st_year = data.get("st_year").toString();
            as_id = data.get("chr_id").toString();
            result = dao.refreshRemain(list, st_id, st_year, as_id);
        }
        return result;
    }

    public void saveAccountSubject(XMLData data) throws Exception {
        dao.insertNewAccountSubject(data);
    }

    public void updateAccountSubject(XMLData data) throws Exception {
        dao.updateAccountSubject(data);
    }

    public void delAccountSubject(XMLData data) throws Exception {
        // String.valueOf turns a missing value into the text "null", which is then passed to the
        // DAO as is.
        String set_year = String.valueOf(data.get("set_year"));
        String st_id = String.valueOf(data.get("st_id"));
        String chr_id = String.valueOf(data.get("chr_id"));

        String strCode = (String) data.get("chr_code");
        // Only rows with a non-empty chr_code are deleted. The parent code is taken as chr_code
        // minus its last two characters, so chr_code must be at least two characters long; for
        // example "100101" gives parent "1001".
        if (strCode != null && !"".equals(strCode)) {
            strCode = strCode.substring(0, strCode.length() - 2);
            // The subject is deleted before isFatherAs runs, so the check sees whether the parent
            // still has other children; if none remain, the parent's position is set to "1".
            dao.delAccountSubject(set_year, st_id, chr_id);
            // 将父科目代码的position字段重新赋值
            if (!isFatherAs(strCode))
                dao.setAsPosition(set_year, st_id, strCode, "1");
        }
    }

    public void updatRelationAccountSubject(String chr_code, String coa_id)
            throws Exception {
        // The relation is updated first; an empty coa_id, meaning the link is cleared, then also
        // triggers dealwithRemain for the subject.
        dao.updatRelationAccountSubject(chr_code, coa_id);
        if ("".equals(coa_id))
            dealwithRemain(chr_code);
    }

    public void clearAccountSubject(String set_year, String st_id)
            throws Exception {
        dao.clearAccountSubject(set_year, st_id);
    }

    public void updatRelationOfSubjectType(String chr_code, String is_debit,
            String subject_type) throws Exception {
        // Both is_debit and subject_type must be non-empty; otherwise an exception with a fixed
        // message is thrown before the DAO is called.
        if (is_debit != null && !"".equals(is_debit) && subject_type != null
                && !"".equals(subject_type))
            dao.updatRelationOfSubjectType(chr_code, is_debit, subject_type);
        else
            throw new Exception("科目方向和科目类型都不能为空值，请您重新输入！");
    }

    public boolean isAsLived(String chr_code, boolean is_deleted)
            throws Exception {
        if (chr_code == null)
            chr_code = "";
        return dao.isAsLived(chr_code, is_deleted);
    }

    public String getEleSource(String ele_code) throws Exception {
        String result = dao.getEleSource(ele_code);
        return result;
    }

    public List getEleDetail(String ele_source) throws Exception {
        List list = dao.getEleDetail(ele_source);
        return list;
    }

    public boolean isAsUsed(String as_id) throws Exception {
        boolean result = dao.isAsUsed(as_id);
        return result;
    }

    public List getUsedElement(String set_year, String st_id) throws Exception {
        List list = dao.getUsedElement(set_year, st_id);
        return list;
    }

    public boolean isFatherAs(String chr_code) throws Exception {
        return dao.isFatherAs(chr_code);
    }

    public String getBookId() throws Exception {
        return null;
    }

    public String getMaxBookCoaCode() throws Exception {
        return dao.getMaxBookCoaCode();
    }

    public XMLData getAsByCode(String as_code) throws Exception {
        if (as_code == null)
            as_code = "";
        return dao.getAsByCode(as_code);
    }

    public XMLData getCoa(String coa_code) throws Exception {
        if (coa_code == null)
            coa_code = "";
        return dao.getCoa(coa_code);
    }

    public boolean exchangeDataBetweenFS(String chr_code) throws Exception {
        if (chr_code == null)
            chr_code = "";
        return dao.exchangeDataBetweenFS(chr_code);
    }

    public void sortPeriod(String st_id) throws Exception {
        // Any DAO failure is replaced by an exception with a fixed message, and the original
        // exception is not attached.
        try {
            dao.sortPeriod(st_id);
        } catch (Exception e) {
            throw new Exception("排序会计期间出现异常");
        }
    }

    public List getTotalMoney(String stId) throws Exception {
        return dao.getTotalMoney(stId);
    }
    
    /**
     * Key in getSaveData's result map for the comma-joined list of quoted subject ids whose old
     * balance rows are deleted.
     */
    String KEY_AS = "as";
    
    /**
     * Key in getSaveData's result map for the rows that are inserted.
     */
    String KEY_LIST = "remain";
    
    /*
     * @see com.milatec.gl.core.server.bookset.ibs.IBookSetting#saveRemain(java.util.List)
     */
    public void saveRemain(List list) throws Exception {
        // A null or empty list does nothing. Otherwise getSaveData prepares the data, old rows for
        // the collected subject ids are deleted, each kept row is inserted one by one, and voucher
        // balances are refreshed. Deleting first means a subject's balances are replaced rather
        // than added to.
        if (null != list && !list.isEmpty()) {
            Map result=getSaveData(list);
            List remain=(List)result.get(KEY_LIST);
            // DataTools.formatNull guards the id list before it is handed to deleteRemain.
            String asIds=(String)DataTools.formatNull(result.get(KEY_AS));
            try {
                dao.deleteRemain(asIds);
                int size=remain.size();
                for(int i=0;i<size;i++){
                    dao.saveRemain((XMLData)remain.get(i));
                }
                // Voucher balances are recomputed through the server bean "gl.voucher.GLVoucher"
                // with argument "0" once all inserts are done.
                IGLVoucher voucher = (IGLVoucher) SessionUtil.getServerBean("gl.voucher.GLVoucher");
                voucher.refreshVoucherBalance("0");
            } catch (Exception e) {
                // Any failure in the delete, insert or refresh steps is printed and rethrown as a
                // new Exception whose text is the fixed prefix followed by the original message.
                e.printStackTrace();
                throw new Exception(new StringBuffer().append("保存期初数异常:")
                        .append(e.getMessage()).toString());
            }

        }
    }

    /**
     * Row flag: any non-null value makes getSaveData treat a row as empty even when it has
     * amounts, and the value HAS_DELETE_EMPTY also queues the row's subject for deletion.
     */
    final String IS_DELETE_EMPTY = "is_delete_empty";

    final String HAS_DELETE_EMPTY = "1";
    /**
     * Classifies each row by its subject. Rows without as_id are ignored. Leaf subjects with all
     * three amounts at zero, or with the IS_DELETE_EMPTY flag, are not saved. Their id is queued
     * for deletion only when the flag is "1" or the subject has no COA. Other leaf rows are saved
     * with generated columns, and their id is queued. Non-leaf subjects are only queued. For
     * example, a leaf row with cre_money 5 is saved and its as_id is queued.
     */
    private Map getSaveData(List list) throws Exception{
        Map result=new HashMap();
        List saveList=new ArrayList();
        //creMoney:原币贷方金额,balance:本币余额,
        double creMoney=0,debMoney=0,balance=0;
        String asIds="";
        XMLData data=null;
        int size=list.size();
        CoaDto coa=null;
        Map coaMap=new HashMap();
        Map coaDetailMap=null;
        List coaDetailList=null;
        String insertStr="";
        String valueStr="";
        String ds="";
        for(int i=0;i<size;i++){
            data=(XMLData)list.get(i);
            creMoney=DataTools.todouble(data.get("cre_money"));
            debMoney=DataTools.todouble(data.get("deb_money"));
            balance=DataTools.todouble(data.get("balance"));
            if(!DataTools.isNull(data.get("as_id"))){//有对应关系的as
                final String as_id=data.get("as_id").toString();
                // Looks up the subject as element "AS" within the session's set; the result
                // supplies the leaf flag and the COA id used below.
                ASElementDto asDto=(ASElementDto)element.findEleValue(SessionUtil.getUserInfoContext().getSetID(),"AS",as_id);
                if(asDto.getIs_leaf()==1){
                    // A row counts as empty when balance, credit and debit are all 0, or when the
                    // IS_DELETE_EMPTY key is present at all.
                    if((balance==0&&
                            creMoney==0&&
                            debMoney==0)||null!=data.get(IS_DELETE_EMPTY)){
                        // The indexOf check keeps an id from being appended twice.
                        if(HAS_DELETE_EMPTY.equals(data.get(IS_DELETE_EMPTY))&&asIds.indexOf(as_id)==-1){
                            asIds=new StringBuffer().append(asIds).append("'").append(escapeSql(as_id)).append("',").toString();
                        }
                        if(DataTools.isNull(asDto.getCoa_id())&&asIds.indexOf(as_id)==-1){
                            asIds=new StringBuffer().append(asIds).append("'").append(escapeSql(as_id)).append("',").toString();  
                        }
                    }else {
                        if(!DataTools.isNull(asDto.getCoa_id())){
                            // Only subjects with a COA get generated columns; a row whose COA
                            // lookup returns null is still saved, but without insertStr and
                            // valueStr.
                            coa=coaService.getCoabyID(asDto.getCoa_id());
                            if(null!=coa){
                                insertStr=new String();
                                valueStr=new String();
                                coaDetailMap=new HashMap();
                                // Each detail entry names an element, lowercased; it yields the
                                // columns the row carries for that element.
                                coaDetailList=coa.getCoaDetailList();
                                int detailSize=coaDetailList.size();
                                for(int j=0;j<detailSize;j++){
                                    ds=coaDetailList.get(j).toString().toLowerCase();
                                    // "vouhold" maps to one column, named as is, whose value is
                                    // the row's own vouhold entry.
                                    if("vouhold".equalsIgnoreCase(ds)){
                                        insertStr=new StringBuffer().append(insertStr).append(ds).append(",").toString();
                                        valueStr=new StringBuffer().append(valueStr).append("'").append(
                                                escapeSql(String.valueOf(DataTools.formatNull(data.get(ds))))).append("',").toString();
                                    }else {
                                        // "unit" and "fm" produce no columns or values at all.
                                        if("unit".equalsIgnoreCase(ds)||"fm".equalsIgnoreCase(ds)){
                                            continue;
                                        }
                                        // Any other element yields three columns; for ds "dept"
                                        // this appends "dept_id,dept_code,dept_name,".
                                        insertStr=new StringBuffer().append(insertStr).append(ds).append("_id").append(",").toString();
                                        insertStr=new StringBuffer().append(insertStr).append(ds).append("_code").append(",").toString();
                                        insertStr=new StringBuffer().append(insertStr).append(ds).append("_name").append(",").toString();
                                        valueStr=new StringBuffer().append(valueStr).append("'").append(escapeSql(String.valueOf(DataTools.formatNull(data.get(new StringBuffer().append(ds).append("_id").toString()))))).append("',").toString();
                                        // Resolves the element by code and value id with an empty
                                        // set id. If found, its code and name are used; otherwise
                                        // the row's own ds_code and ds_name fill the two values.
                                        CommonElementDto commonDto=element.findEleValue("",ds.toUpperCase(),String.valueOf(data.get(new StringBuffer().append(ds).append("_id").toString())));
                                        if(commonDto!=null){
                                            valueStr=new StringBuffer().append(valueStr).append("'").append(
                                                    escapeSql(String.valueOf(DataTools.formatNull(commonDto.getChr_code()))))
                                                    .append("',").toString();
                                            valueStr=new StringBuffer().append(valueStr).append("'").append(
                                                    escapeSql(String.valueOf(DataTools.formatNull(commonDto.getChr_name()))))
                                                    .append("',").toString();
                                        }else {
                                            valueStr=new StringBuffer().append(valueStr).append("'").append(
                                                    escapeSql(String.valueOf(DataTools.formatNull(data.get(new StringBuffer().append(ds).append("_code").toString())))))
                                                    .append("',").toString();
                                            valueStr=new StringBuffer().append(valueStr).append("'").append(
                                                    escapeSql(String.valueOf(DataTools.formatNull(data.get(new StringBuffer().append(ds).append("_name").toString())))))
                                                    .append("',").toString();
                                        }
                                    }
                                }
                                // Strips the trailing comma, so "a,b," becomes "a,b"; valueStr
                                // below is trimmed the same way, keeping both lists the same
                                // length.
                                if(!DataTools.isNull(insertStr)){
                                    insertStr=insertStr.substring(0,insertStr.length()-1);
                                }else {
                                    insertStr="";
                                }
                                if(!DataTools.isNull(valueStr)){
                                    valueStr=valueStr.substring(0,valueStr.length()-1);
                                }else {
                                    valueStr="";
                                }
                                coaDetailMap.put("insertStr",insertStr);
                                coaDetailMap.put("valueStr",valueStr);
                                coaMap.put(coa.getCoaId(),coaDetailMap);
                                // The column and value strings are stored on the row itself, so
                                // the DAO's saveRemain can build the insert from each row.
                                data.put("insertStr",insertStr);
                                data.put("valueStr",valueStr);
                            }
                        }
                        if(asIds.indexOf(as_id)==-1){
                            asIds=new StringBuffer().append(asIds).append("'").append(escapeSql(as_id)).append("',").toString();  
                        }
                        // Saved rows are marked not deleted and stamped with the session's region,
                        // year and authorised user code.
                        data.put("is_delete","0");
                        data.put("region_code",SessionUtil.getUserInfoContext().getCurrRegion());
                        data.put("set_year",SessionUtil.getUserInfoContext().getSetYear());
                        data.put("input_user_code",SessionUtil.getUserInfoContext().getAuthorizedUserCode());
                        saveList.add(data);  
                    }
                }else {
                    // A non-leaf subject is never saved, but its id is queued so any existing
                    // balance rows for it are deleted.
                    if(asIds.indexOf(as_id)==-1){
                        asIds=new StringBuffer().append(asIds).append("'").append(escapeSql(as_id)).append("',").toString();  
                    }
                }
            }
        }
        // Removes the trailing comma from the id list, so "'A','B'," becomes "'A','B'", ready for
        // an SQL IN list.
        asIds=asIds.substring(0,asIds.length()-1);
        result.put(KEY_AS, asIds);
        result.put(KEY_LIST, saveList);
        return result;
    }
    
    

    public IElementService getElement() {
        return element;
    }

    public void setElement(IElementService element) {
        this.element = element;
    }

    public ICoaOperService getCoaService() {
        return coaService;
    }

    public void setCoaService(ICoaOperService coaService) {
        this.coaService = coaService;
    }

    /*
     * @param st_id 子账套ID
     * @param set_year 年份
     * @see com.milatec.gl.core.server.bookset.ibs.IBookSetting#getRemainDetailByStId(java.lang.String, java.lang.String)
     */
    public List getRemainDetailByStId(String st_id,String set_year)throws Exception{
        // Returns every balance row of the set and year, ordered by as_code. Unlike
        // getRemainDetail it does not join the subject table and does not filter on is_delete.
        String sql = new StringBuffer().append("select * from ").append(
                SysParaUtil.getRemainTable(st_id)).append(" where st_id='").append(
                        escapeSql(st_id)).append("' and set_year='").append(escapeSql(set_year))
                .append("' order by as_code").toString();
        List listResult = null;
        listResult = dao.findRemainDetail(dao, sql);
        return listResult;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null.
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b, which the database reads back as a'b inside a quoted
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

}
