/*
 * Sits between callers and the two DAOs: loading adds display names and flag labels to each row
 * that BooksetDAO returns, while save, update and delete first run checks that throw on a broken
 * rule and then hand an assembled XMLData to BooksetDAO. saveBookset picks insert or update by
 * whether the DTO's data already holds a chr_id. Start and stop pass each list element straight to
 * the DAO. Both DAOs must be injected through the setters before use, since the operations
 * dereference them without null checks.
 */
package com.milatec.gl.core.server.bookset.bs;

import com.milatec.gl.core.server.bookset.dao.BooksetDAO;
import com.milatec.gl.core.server.bookset.dao.CommonDAO;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.ibs.IBookset;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ObjectUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class BooksetBO implements IBookset {
    /**
     * Display labels indexed by a 0/1 flag; assembleDataForLoad uses a row's converted flag as the
     * index, so only values that convert to 0 or 1 fit these two entries.
     */
    private static String[] RESULT = new String[] { "否", "是" };

    private BooksetDAO booksetDAO;

    private CommonDAO commonDAO;

    public BooksetDAO getBooksetDAO() {
        return booksetDAO;
    }

    public void setBooksetDAO(BooksetDAO booksetDAO) {
        this.booksetDAO = booksetDAO;
    }

    public CommonDAO getCommonDAO() {
        return commonDAO;
    }

    public void setCommonDAO(CommonDAO commonDAO) {
        this.commonDAO = commonDAO;
    }

    /**
     * Returns null when the DAO does; otherwise returns a new list that holds the same row
     * objects, each enriched by assembleDataForLoad.
     */
    public List loadBooksetList(String booksetType) throws Exception {
        List list = booksetDAO.loadBooksetList(booksetType);
        if (list != null) {
            list = assembleDataForLoad(list);
        }

        return list;
    }

    public boolean saveBookset(BooksetInfoDTO bookset) throws Exception {
        boolean saveStatus = false;

        if (bookset != null) {

            XMLData data = null;
            // A null or empty chr_id, as ObjectUtil.isNull judges it, marks a new bookset and
            // takes the insert path; any other value takes the update path.
            String chrId = (String) bookset.getData().get("chr_id");

            if (ObjectUtil.isNull(chrId)) {
                // validateDataForSave throws rather than returning false, so a missing name or
                // code reaches the caller as an exception, not as a false status.
                if (validateDataForSave(bookset)) {
                    data = assembleDataForSave(bookset);
                    saveStatus = booksetDAO.saveBookset(data);
                }
            } else {
                if (validateDataForUpdate(bookset)) {
                    data = assembleDataForUpdate(bookset);
                    saveStatus = booksetDAO.updateBookset(data);
                }
            }
        }

        return saveStatus;
    }

    public boolean deleteBookset(BooksetInfoDTO bookset) throws Exception {
        boolean deleteStatus = false;

        if (bookset != null) {
            XMLData data = null;

            // Validation throws when opening balances or vouchers exist, so false comes back only
            // for a null DTO or a failure reported by the DAO.
            if (validateDataForDelete(bookset)) {
                data = assembleDataForDelete(bookset);
                deleteStatus = booksetDAO.deleteBookset(data);
            }
        }

        return deleteStatus;
    }

    /**
     * Sends each XMLData to the DAO in list order and returns only the last call's status; an
     * empty or null list gives false.
     */
    public boolean startBookset(List list) throws Exception {
        boolean startStatus = false;

        if (list != null) {
            XMLData data = null;

            for (int i = 0; i < list.size(); i++) {
                data = (XMLData) list.get(i);

                startStatus = booksetDAO.startBookset(data);
            }
        }

        return startStatus;
    }

    /**
     * Same pattern as startBookset: the result reflects only the last element, and an empty or
     * null list gives false.
     */
    public boolean stopBookset(List list) throws Exception {
        boolean stopStatus = false;

        if (list != null) {
            XMLData data = null;

            for (int i = 0; i < list.size(); i++) {
                data = (XMLData) list.get(i);

                stopStatus = booksetDAO.stopBookset(data);
            }
        }

        return stopStatus;
    }

    /**
     * One generated ID fills both chr_id and chr_id1, and one timestamp fills create_date,
     * last_ver and latest_op_date so they match; year and region come from the session's user
     * context. A new bookset is stored as an enabled level-1 leaf.
     */
    private XMLData assembleDataForSave(BooksetInfoDTO dto) {

        XMLData data = new XMLData();

        String userId = SessionUtil.getUserInfoContext().getUserID();
        String stDate = DateUtil.getNow();
        String stId = UUIDRandom.generate();

        data.put("current_month", dto.getCurrentMonth());

        data.put("chr_code", dto.getChrCode());
        data.put("start_date", dto.getStartDate());
        data.put("manager_name", dto.getManagerName());
        data.put("set_type", dto.getSetType());
        data.put("en_id", dto.getEnId());
        data.put("chr_name", dto.getChrName());
        data.put("create_date", stDate);
        data.put("create_user", userId);
        data.put("latest_op_user", userId);
        data.put("last_ver", stDate);
        data.put("level_num", "1");
        data.put("is_leaf", "1");
        data.put("chr_code1", dto.getChrCode());
        data.put("chr_id1", stId);
        data.put("enabled", "1");
        data.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
        data.put("chr_id", stId);
        data.put("latest_op_date", stDate);
        data.put("rg_code", SessionUtil.getUserInfoContext().getCurrRegion());

        return data;
    }

    /**
     * Writes the fixed level, leaf and enabled flags into the XMLData returned by the DTO and
     * returns that same object, so the DTO's data holds these values afterwards.
     */
    private XMLData assembleDataForUpdate(BooksetInfoDTO dto) {

        XMLData data = dto.getData();

        data.put("level_num", "1");
        data.put("is_leaf", "1");
        data.put("enabled", "1");

        return data;
    }

    private XMLData assembleDataForDelete(BooksetInfoDTO dto) {

        XMLData data = dto.getData();

        return data;
    }

    /**
     * For each row, looks up the unit name by en_id and the operator name by manager_name through
     * CommonDAO, then adds a label for each of three flags. For example, an is_initialized value
     * converting to 1 stores RESULT[1] as init_value. Rows are modified in place.
     */
    private List assembleDataForLoad(List list) throws Exception {
        String enName = "";
        String opName = "";
        XMLData dataBookset = null;
        List resultList = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            dataBookset = (XMLData) list.get(i);

            enName = commonDAO.loadEleName((String) dataBookset.get("en_id"), "EN");
            opName = commonDAO.loadEleName((String) dataBookset.get("manager_name"), "OPUSER");

            dataBookset.put("en_name", enName);
            dataBookset.put("op_name", opName);

            dataBookset.put("init_value", RESULT[DataTools.toint(dataBookset.get("is_initialized"))]);
            dataBookset.put("year_finished_value", RESULT[DataTools.toint(dataBookset.get("is_year_finished"))]);
            dataBookset.put("enabled_value", RESULT[DataTools.toint(dataBookset.get("enabled"))]);

            resultList.add(dataBookset);
        }

        return resultList;
    }

    private boolean validateDataForSave(BooksetInfoDTO dto) throws Exception {

        if (ObjectUtil.isNull(dto.getChrName())) {
            throw new Exception("账套名称不能为空值！");
        }

        if (ObjectUtil.isNull(dto.getChrCode())) {
            throw new Exception("账套编码不能为空值！");
        }

        return true;
    }

    /**
     * Checks run in order. If vouchers exist, the stored start date must equal the submitted one.
     * Then an out-of-bookset result from isPeriodOutOfBookset rejects the update. Every exception,
     * including these, is rethrown as a plain Exception that carries only its message.
     */
    private boolean validateDataForUpdate(BooksetInfoDTO dto) throws Exception {

        boolean result = false;

        try {

            result = commonDAO.isVoucherExist(dto.getChrId());

            if (result) {
                BooksetInfoDTO dbDTO = loadBookset(dto.getChrId());

                if (!dbDTO.getStartDate().equals(dto.getStartDate())) {
                    throw new Exception("账套有凭证发生，不能修改起始日期！");
                }
            }

            result = commonDAO.isPeriodOutOfBookset(dto.getChrId());

            if (result) {
                throw new Exception("账套起始日期不能大于第一个会计期间的起始日期！");
            }


            return true;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    private boolean validateDataForDelete(BooksetInfoDTO dto) throws Exception {

        boolean result = false;

        try {

            // Opening-balance data is checked before vouchers, so a bookset that has both reports
            // the balance error.
            result = commonDAO.isRemainExistInSt(dto.getChrId());

            if (result) {
                throw new Exception("账套有期初数录入，不能删除！");
            }

            result = commonDAO.isVoucherExist(dto.getChrId());

            if (result) {
                throw new Exception("账套有凭证发生，不能删除！");
            }

            return true;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Rejects a null or empty ID before querying; the DTO wraps whatever the DAO returns, even a
     * null XMLData.
     */
    public BooksetInfoDTO loadBookset(String stId) throws Exception {

        XMLData dataBookset = null;
        BooksetInfoDTO dto = new BooksetInfoDTO();

        if (ObjectUtil.isNull(stId)) {
            throw new Exception("账套ID为空值");
        }

        dataBookset = booksetDAO.loadBookset(stId);

        dto.setData(dataBookset);

        return dto;
    }

    public String getMaxChrCode() throws Exception {

        return booksetDAO.getMaxChrCode();
    }
}
