/*
 * Runs the voucher lifecycle of a general ledger for the session's bookset: validation, insert,
 * edit, delete, audit, keep, their cancellations and reversal, plus rebuilding of balance tables
 * and cash-flow relation rows. Each public action first calls its is* check, which throws on the
 * first broken rule, then fills defaults, writes host and detail rows through the DAO and moves
 * amounts into balances with updateBalance. Amounts are taken out again by negating detail amounts
 * in place with reverseVoucherMoney. The bookset parameter genBalRule decides whether balances
 * move at save time (1) or keep time (0).
 */
package com.milatec.gl.core.server.voucher.bs;

import com.milatec.gl.accbooknew.common.util.ConverNewToOld;
import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto;
import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxTableDto;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dao.IGLVoucherDAO;
import com.milatec.gl.core.server.voucher.dto.GLBalanceDTO;
import com.milatec.gl.core.server.voucher.dto.GLRemainDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.dto.VoucherMessageDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * 概述：凭证操作接口实现
 ******************************************************************************/
public class GLVoucherServiceImpl implements IGLVoucher, GLVoucherConstants {

    /**
     * Collaborators injected through the setters below; none is created here, so each must be set
     * before any public method runs. voucherDAO does the reads and writes, voucherManage supplies
     * and adjusts voucher numbers, elementService resolves element rows by set id, element code
     * and id, and periodService maps dates to accounting periods.
     */
    private IGLVoucherDAO voucherDAO = null;
    private IGLVoucherManage voucherManage = null;
    private IElementService elementService = null;
    private ICoaOperService coaOperService = null;
    private IPeriod periodService = null;
    private IBooksetService booksetService = null;
    /**
     * Supplies the opening-balance rows read by loadRemainDTO and the ccid lookup by element
     * values used in getCcidByMap.
     */
    private IBookSetting bookSettingService = null;
    /**
     * Used only for ccid work: getCcidBatchReturn over a detail list and getCCIDByBaseDTO for a
     * single detail.
     */
    private ICoa coa;
    /**
     * Supplies the money-flux configuration options that getConditionDTOList turns into
     * MoneyFluxDto conditions.
     */
    private IConfigManage configManage = null;

    public void setCoa(ICoa coa) {
        this.coa = coa;
    }

    public void setBookSettingService(IBookSetting bookSettingService) {
        this.bookSettingService = bookSettingService;
    }

    public void setConfigManage(IConfigManage configManage) {
        this.configManage = configManage;
    }

    public IBooksetService getBooksetService() {
        return booksetService;
    }

    public void setBooksetService(IBooksetService booksetService) {
        this.booksetService = booksetService;
    }

    public ICoaOperService getCoaOperService() {
        return coaOperService;
    }

    public void setCoaOperService(ICoaOperService coaOperService) {
        this.coaOperService = coaOperService;
    }

    public IElementService getElementService() {
        return elementService;
    }

    public void setElementService(IElementService elementService) {
        this.elementService = elementService;
    }

    public IPeriod getPeriodService() {
        return periodService;
    }

    public void setPeriodService(IPeriod periodService) {
        this.periodService = periodService;
    }

    public IGLVoucherDAO getVoucherDAO() {
        return voucherDAO;
    }

    public void setVoucherDAO(IGLVoucherDAO voucherDAO) {
        this.voucherDAO = voucherDAO;
    }

    public IGLVoucherManage getVoucherManage() {
        return voucherManage;
    }

    public void setVoucherManage(IGLVoucherManage voucherManage) {
        this.voucherManage = voucherManage;
    }



    /**
     * Validation runs before defaults are filled, so rules such as the two-entry minimum and the
     * debit and credit balance are checked on the caller's data; a failure throws before any row
     * is written.
     */
    public GLVoucherDTO insertVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isInsert(voucherDTO);
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();
        boolean genccid = paraDTO.isGenCcid();

        // Assigns voucher id, period, number, user fields and detail ids; the host insert below
        // needs these, and insertVoucherDetail needs the detail ids for its relation rows.
        fillVoucherDTOWithCcid(voucherDTO, genccid);

        // The host row goes in first, then the detail rows built from the same DTO.
        voucherDAO.insertVoucherHost(voucherDTO);

        insertVoucherDetail(voucherDTO);
        // With genBalRule 1 balances move when a voucher is saved; with 0 they move only in
        // keepVoucherBatch and cancelKeepVoucherBatch. The voucher is wrapped in a one-element
        // list because updateBalance works on lists.
        if (paraDTO.getGenBalRule() == 1) {
            List voucherDTOList = new ArrayList();
            voucherDTOList.add(voucherDTO);
            updateBalance(
                    voucherDTOList,
                    SessionUtil.getUserInfoContext().getSetID(),
                    SessionUtil.getUserInfoContext().getSetYear());
        }

        return voucherDTO;
    }

    /**
     * Checks with isUpdate, then CheckVouDate works out the period for the possibly changed date
     * and performs the save through updateVoucherCore; the same DTO, mutated, is returned.
     */
    public GLVoucherDTO updateVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isUpdate(voucherDTO);
        CheckVouDate(voucherDTO);
        return voucherDTO;
    }

    /**
     * Saves an edit by deleting the stored rows and inserting them again from the DTO, under the
     * same voucher_id because fillVoucherDTOPreview only generates an id when it is blank. With
     * genBalRule 1 the old amounts are subtracted first and the new ones added last, so an amount
     * changed from 100 to 120 nets +20 in the balance table.
     */
    public GLVoucherDTO updateVoucherCore(GLVoucherDTO voucherDTO) throws Exception {
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();
        List voucherDTOList = new ArrayList();
        if (paraDTO.getGenBalRule() == 1) {
            // The stored copy is loaded because the incoming DTO already holds the edited amounts;
            // negating that copy and passing it to updateBalance removes exactly what was
            // recorded.
            GLVoucherDTO oldVoucherDTO = loadVoucherDTO(voucherDTO
                    .getVoucher_id());
            reverseVoucherMoney(oldVoucherDTO);
            voucherDTOList.clear();
            voucherDTOList.add(oldVoucherDTO);
            updateBalance(voucherDTOList, SessionUtil.getUserInfoContext()
                    .getSetID(), SessionUtil.getUserInfoContext().getSetYear());
        }

        // Details are deleted before the host row, and the cash-flow relation rows go too so
        // insertVoucherDetail can rebuild them for the new lines.
        voucherDAO.deleteVoucherDetail(voucherDTO.getVoucher_id());
        voucherDAO.deleteVoucherHost(voucherDTO.getVoucher_id());
        deleteMoneyRelation(voucherDTO);
        // Refills defaults, assigns a number only when voucher_no is 0, and computes ccid when the
        // bookset asks for it.
        fillVoucherDTOWithCcid(voucherDTO, paraDTO.isGenCcid());
        voucherDAO.insertVoucherHost(voucherDTO);
        insertVoucherDetail(voucherDTO);

        if (paraDTO.getGenBalRule() == 1) {
            voucherDTOList.clear();
            voucherDTOList.add(voucherDTO);
            updateBalance(voucherDTOList, SessionUtil.getUserInfoContext()
                    .getSetID(), SessionUtil.getUserInfoContext().getSetYear());
        }
        return voucherDTO;
    }

    /**
     * Deletes in this order: validation, detail and host rows, renumbering, auto-voucher relation
     * or source document status by v_type, cash-flow relations, clearing of the reversed voucher's
     * mark, and finally the balance change. Everything after isDelete uses the DTO as passed, so
     * its voucher_no, v_type, is_covered and amounts must match the stored voucher.
     */
    public void deleteVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isDelete(voucherDTO);

        // 删除凭证明细表、凭证表
        voucherDAO.deleteVoucherDetail(voucherDTO.getVoucher_id());
        voucherDAO.deleteVoucherHost(voucherDTO.getVoucher_id());

        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO()
                .getParaDTO();
        // 删除凭证后维护凭证号
        if (paraDTO.isSortVoucherAfterDel() == true) {
            // Only when the bookset asks to renumber after a delete: adjustVoucherNo gets the
            // period, the number after the deleted one, the values 0 and -1 and the voucher's
            // ds_id. Deleting voucher 5 passes 6 as the start.
            int start = voucherDTO.getVoucher_no();

            List dsIdList = new ArrayList();
            dsIdList.add(voucherDTO.getDs_id());

            voucherManage.adjustVoucherNo(
                    voucherDTO.getPeriod_id(),
                    start + 1,
                    0,
                    -1,
                    dsIdList);
        }

        // 如果是机制凭证，删除机制凭证对应关系
        if (voucherDTO.getV_type() == 1
                || voucherDTO.getV_type() == 3)
            voucherDAO.deleteAutovouRelation(voucherDTO.getVoucher_id());
        // 如果是核算转来的凭证，则修改相应核算单据的状态
        if (voucherDTO.getV_type() == 2)
            voucherDAO.updateTransModule(voucherDTO.getVoucher_id());
        // 删除现金流量表相关
        deleteMoneyRelation(voucherDTO);
        // 清除被冲销凭证的冲销标志
        if (voucherDTO.getIs_covered() == 1) {
            // A voucher with is_covered 1 is a reversal. Its counterpart is the voucher whose
            // cov_head_id holds this voucher's id; blanking that field lets the counterpart pass
            // the cov_head_id test in offSetVoucher again. Only the first match is touched.
            GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
            voucherQueryDTO.setCov_head_id(voucherDTO.getVoucher_id());
            List list = voucherDAO.loadVoucherDTOList(voucherQueryDTO);
            if (list != null && list.size() > 0) {
                GLVoucherDTO offsetedVocuherDTO = (GLVoucherDTO) list.get(0);
                offsetedVocuherDTO.setCov_head_id("");
                voucherDAO.updateVoucherHost(offsetedVocuherDTO);
            }
        }
        // The passed DTO's amounts are negated in place before updateBalance, so with genBalRule 1
        // the deleted voucher's amounts are subtracted; the caller's DTO keeps the negated values
        // afterwards.
        if (paraDTO.getGenBalRule() == 1) {
            List voucherDTOList = new ArrayList();
            reverseVoucherMoney(voucherDTO);
            voucherDTOList.add(voucherDTO);
            updateBalance(
                    voucherDTOList,
                    SessionUtil.getUserInfoContext().getSetID(),
                    SessionUtil.getUserInfoContext().getSetYear());
        }
    }

    /**
     * Moves status from 0 to 1 and stamps the auditor from the first row returned for the session
     * user; an empty user lookup makes get(0) throw IndexOutOfBoundsException before anything is
     * written. Only the host row is updated.
     */
    public void auditVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isAudit(voucherDTO);
        List userMessage = this.getUserMessage(SessionUtil.getUserInfoContext()
                .getUserID());
        HashMap map = (HashMap) userMessage.get(0);
        voucherDTO.setStatus(1);
        voucherDTO.setAuditor_id((String) map.get("user_id"));
        voucherDTO.setAuditor_code((String) map.get("user_code"));
        voucherDTO.setAuditor_name((String) map.get("user_name"));
        voucherDAO.updateVoucherHost(voucherDTO);
    }

    /**
     * Returns status 1 to 0 and blanks all three auditor fields; isCancelAudit has already
     * required the session user to be the recorded auditor.
     */
    public void cancelAuditVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isCancelAudit(voucherDTO);
        voucherDTO.setStatus(0);
        voucherDTO.setAuditor_id("");
        voucherDTO.setAuditor_code("");
        voucherDTO.setAuditor_name("");
        voucherDAO.updateVoucherHost(voucherDTO);
    }

    /**
     * Moves status from 1 to 2 and stamps the keeper from the session user's first row. Balances
     * are not touched here; keepVoucherBatch handles them when genBalRule is 0.
     */
    public void keepVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isKeep(voucherDTO);
        List userMessage = this.getUserMessage(SessionUtil.getUserInfoContext()
                .getUserID());
        HashMap map = (HashMap) userMessage.get(0);
        voucherDTO.setStatus(2);
        voucherDTO.setKeeper_id((String) map.get("user_id"));
        voucherDTO.setKeeper_code((String) map.get("user_code"));
        voucherDTO.setKeeper_name((String) map.get("user_name"));
        voucherDAO.updateVoucherHost(voucherDTO);
    }

    /**
     * Returns status 2 to 1 and blanks the keeper fields; balance reversal is left to
     * cancelKeepVoucherBatch.
     */
    public void cancelKeepVoucher(GLVoucherDTO voucherDTO) throws Exception {
        isCancelKeep(voucherDTO);
        voucherDTO.setStatus(1);
        voucherDTO.setKeeper_id("");
        voucherDTO.setKeeper_code("");
        voucherDTO.setKeeper_name("");
        voucherDAO.updateVoucherHost(voucherDTO);
    }

    /**
     * Each map must carry voucher_id. The voucher is loaded outside the try, so a load failure
     * aborts the whole batch, while an audit failure is recorded as that entry's message and the
     * loop goes on. The result holds one VoucherMessageDTO per processed map, in input order.
     */
    public List auditVoucherBatch(List voucherList) throws Exception {
        int size = voucherList.size();
        GLVoucherDTO voucherDTO = null;
        VoucherMessageDTO messageDTO = null;
        HashMap map = null;
        List list = new ArrayList();
        for (int i = 0; i < size; i++) {
            map = (HashMap) voucherList.get(i);
            String voucherId = (String) map.get("voucher_id");
            voucherDTO = loadVoucherDTO(voucherId);
            try {
                messageDTO = fillMessageDTO(voucherDTO, map);
                auditVoucher(voucherDTO);
            } catch (Exception ex) {
                ex.printStackTrace();
                messageDTO.setMessage(ex.getMessage());
            }
            list.add(messageDTO);
        }
        return list;
    }

    /**
     * Same per-entry error capture as auditVoucherBatch, applied to cancelAuditVoucher.
     */
    public List cancelAuditVoucherBatch(List voucherList) throws Exception {
        int size = voucherList.size();
        GLVoucherDTO voucherDTO = null;
        VoucherMessageDTO messageDTO = null;
        HashMap map = null;
        List list = new ArrayList();
        for (int i = 0; i < size; i++) {
            map = (HashMap) voucherList.get(i);
            String voucherId = (String) map.get("voucher_id");
            voucherDTO = loadVoucherDTO(voucherId);
            try {
                messageDTO = fillMessageDTO(voucherDTO, map);
                cancelAuditVoucher(voucherDTO);
            } catch (Exception ex) {
                ex.printStackTrace();
                messageDTO.setMessage(ex.getMessage());
            }
            list.add(messageDTO);
        }
        return list;
    }

    /**
     * Unlike the audit batches, the first failure stops the loop and throws a message naming the
     * period and voucher number; vouchers kept before it are not reverted here. Example: a failure
     * on the third of five maps throws with the third voucher's period name and number.
     */
    public List keepVoucherBatch(List voucherList) throws Exception {
        int size = voucherList.size();
        GLVoucherDTO voucherDTO = null;
        VoucherMessageDTO messageDTO = null;
        HashMap map = null;
        List list = new ArrayList();
        boolean status = false;
        List voucherDTOList = new ArrayList();
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();

        try {
            for (int i = 0; i < size; i++) {
                map = (HashMap) voucherList.get(i);
                String voucherId = (String) map.get("voucher_id");
                voucherDTO = loadVoucherDTO(voucherId);
                messageDTO = fillMessageDTO(voucherDTO, map);
                keepVoucher(voucherDTO);
                list.add(messageDTO);
                // With genBalRule 0 the kept vouchers are collected so their amounts enter
                // balances now; with 1 they were added at save time, the list stays empty and
                // updateBalance returns at once.
                if (paraDTO.getGenBalRule() == 0)
                    voucherDTOList.add(voucherDTO);
            }
            status = true;
            // The balance update runs once for the whole batch, after every voucher has been kept.
            updateBalance(
                    voucherDTOList,
                    SessionUtil.getUserInfoContext().getSetID(),
                    SessionUtil.getUserInfoContext().getSetYear());
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            messageDTO.setMessage(ex.getMessage());
            // status false means the failure came from loading or keeping a voucher; true means it
            // came from updateBalance, reported with a fixed message.
            if (status == false) {
                throw new Exception(
                        messageDTO.getPeriod_name() +
                                "的" +
                                messageDTO.getVoucher_no() +
                                "号凭证记账失败!原因:" +
                                messageDTO.getMessage());
            } else {
                throw new Exception("刷新科目余额表出错！");
            }
        }
    }

    /**
     * Mirror of keepVoucherBatch: each voucher goes from status 2 to 1 and, with genBalRule 0, its
     * amounts are negated before being collected, so updateBalance subtracts them.
     */
    public List cancelKeepVoucherBatch(List voucherList) throws Exception {
        int size = voucherList.size();
        GLVoucherDTO voucherDTO = null;
        VoucherMessageDTO messageDTO = null;
        HashMap map = null;
        List list = new ArrayList();
        boolean status = false;
        List voucherDTOList = new ArrayList();
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();
        try {
            for (int i = 0; i < size; i++) {
                map = (HashMap) voucherList.get(i);
                String voucherId = (String) map.get("voucher_id");
                voucherDTO = loadVoucherDTO(voucherId);
                messageDTO = fillMessageDTO(voucherDTO, map);

                cancelKeepVoucher(voucherDTO);
                list.add(messageDTO);
                if (paraDTO.getGenBalRule() == 0) {
                    reverseVoucherMoney(voucherDTO);
                    voucherDTOList.add(voucherDTO);
                }
            }
            status = true;
            updateBalance(
                    voucherDTOList,
                    SessionUtil.getUserInfoContext().getSetID(),
                    SessionUtil.getUserInfoContext().getSetYear());
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            messageDTO.setMessage(ex.getMessage());
            if (status == false) {
                throw new Exception(
                        messageDTO.getPeriod_name() +
                                "的" +
                                messageDTO.getVoucher_no() +
                                "号凭证反记账失败!原因:" +
                                messageDTO.getMessage());
            } else {
                throw new Exception("刷新科目余额表出错！");
            }
        }
    }

    /**
     * Vouchers with v_type 1 or 3 are refused with a message pointing the user to the auto-voucher
     * revocation screen; others go through deleteVoucher. Errors are stored per entry as in
     * auditVoucherBatch.
     */
    public List delVoucherBatch(List voucherList) throws Exception {
        int size = voucherList.size();
        GLVoucherDTO voucherDTO = null;
        VoucherMessageDTO messageDTO = null;
        HashMap map = null;
        List list = new ArrayList();
        for (int i = 0; i < size; i++) {
            map = (HashMap) voucherList.get(i);
            String voucherId = (String) map.get("voucher_id");
            voucherDTO = loadVoucherDTO(voucherId);
            try {
                messageDTO = fillMessageDTO(voucherDTO, map);
                if (voucherDTO.getV_type() == 1 || voucherDTO.getV_type() == 3) {
                    throw new Exception("当前凭证为机制凭证，请在机制凭证撤销处对其进行删除操作!");
                } else {
                    deleteVoucher(voucherDTO);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                messageDTO.setMessage(ex.getMessage());
            }
            list.add(messageDTO);
        }
        return list;
    }

    /**
     * Checks in order and throws on the first failure: voucher present, year not closed, period of
     * vou_date not closed, accounts present and leaf, date inside an open period, attachment count
     * digits only, at least two entries, summary and remark lengths, debits equal to credits.
     */
    public void isInsert(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO == null)
            throw new Exception("凭证不存在！");

        // Bookset and period checks come before the content checks, so a closed year or month is
        // reported first.
        isYearFinished();
        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());
        checkVoucherDTO(voucherDTO);
        checkVoucherDate(voucherDTO.getVou_date());
        checkVoucherBills(voucherDTO);
        checkVoucherMain(voucherDTO);
        checkVoucherSummary(voucherDTO);
        checkMoney(voucherDTO);
    }

    /**
     * Existence is checked against the database, but maker, status and is_covered are read from
     * the incoming DTO. Editing needs the bookset to permit changing generated vouchers or the
     * session user to be the maker, status 0 and a voucher that is not a reversal; then every
     * insert rule applies too.
     */
    public void isUpdate(GLVoucherDTO voucherDTO) throws Exception {
        if (!isVoucherExist(voucherDTO.getVoucher_id()))
            throw new Exception("当前凭证已经被删除，无法保存当前修改。");

        BooksetParaDTO paraDTO = isYearFinished();

        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());

        if (paraDTO == null)
            throw new Exception("账套参数设置有误！");

        // Either condition suffices: with the bookset flag on any user may edit, with it off only
        // the maker.
        if (!(paraDTO.isModOrDelGeneratedVoucher() || isModifyVoucherByUser(voucherDTO)))
            throw new Exception("只能操作自制的凭证");

        if (isModifyVoucherByStatus(voucherDTO) == false)
            throw new Exception("只能操作未审核的凭证");

        if (voucherDTO.getIs_covered() == 1)
            throw new Exception("不能操作冲销凭证");

        // isInsert repeats the year and month checks made above before running the content checks.
        isInsert(voucherDTO);
    }

    /**
     * Same gate as isUpdate, except reversals may be deleted and only the date rule of isInsert is
     * repeated, not the content checks.
     */
    public void isDelete(GLVoucherDTO voucherDTO) throws Exception {
        if (!isVoucherExist(voucherDTO.getVoucher_id()))
            throw new Exception("当前凭证已经被删除，无法删除。");
        BooksetParaDTO paraDTO = isYearFinished();

        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());

        if (paraDTO == null)
            throw new Exception("账套参数设置有误！");

        if (!(paraDTO.isModOrDelGeneratedVoucher() || isModifyVoucherByUser(voucherDTO)))
            throw new Exception("只能删除自制的凭证");

        if (isModifyVoucherByStatus(voucherDTO) == false)
            throw new Exception("只能删除未审核的凭证");

        checkVoucherDate(voucherDTO.getVou_date());
    }

    /**
     * Requires status 0. Accounts must still exist and be leaf, and the date must lie in an open
     * period.
     */
    public void isAudit(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO == null)
            throw new Exception("当前凭证已经被删除，无法审核。");

        BooksetParaDTO paraDTO = isYearFinished();

        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());

        if (paraDTO == null)
            throw new Exception("账套参数设置有误！");

        // The bookset flag matters only when the session user is the maker; any other user may
        // audit.
        if (paraDTO.isAuditMyVoucher() == false && isModifyVoucherByUser(voucherDTO))
            throw new Exception("不允许审核自制的凭证!");

        if (isModifyVoucherByStatus(voucherDTO) == false)
            throw new Exception("凭证状态不是待审核");

        checkVoucherDTO(voucherDTO);

        checkVoucherDate(voucherDTO.getVou_date());
    }

    /**
     * Requires status 1 and the session user as the recorded auditor, compared case-insensitively;
     * a voucher with no auditor_id cannot be un-audited by anyone.
     */
    public void isCancelAudit(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO == null)
            throw new Exception("当前凭证已经被删除，无法反审核。");

        isYearFinished();

        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());

        if (voucherDTO.getStatus() != 1)
            throw new Exception("凭证状态不是已审核待记账");

        if (!isAuditVoucherByUser(voucherDTO))
            throw new Exception("当前登录人不是审核该张凭证的人");
    }

    /**
     * Requires status 1; no user restriction applies to keeping, unlike cancelling it.
     */
    public void isKeep(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO == null)
            throw new Exception("当前凭证已经被删除，无法记账。");

        isYearFinished();

        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());

        if (voucherDTO.getStatus() != 1)
            throw new Exception("凭证状态不是已审核待记账");

        checkVoucherDTO(voucherDTO);

        checkVoucherDate(voucherDTO.getVou_date());
    }

    /**
     * Requires status 2 and the session user as keeper. When cov_head_id is set and names a stored
     * voucher, the voucher has been reversed and cannot be un-kept; a cov_head_id that finds no
     * stored voucher lets it through.
     */
    public void isCancelKeep(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO == null)
            throw new Exception("当前凭证已经被删除，无法反记账。");

        isYearFinished();

        isMonthEnd(SessionUtil.getUserInfoContext().getSetID(), voucherDTO
                .getVou_date());

        if (voucherDTO.getStatus() != 2)
            throw new Exception("凭证状态不是已记账");

        if (!isKeepVoucherByUser(voucherDTO))
            throw new Exception("当前登录人不是记账该张凭证的人");

        checkVoucherDate(voucherDTO.getVou_date());

        // DataTools.isNull decides blankness here, so a blank cov_head_id skips the lookup.
        if (!DataTools.isNull(voucherDTO.getCov_head_id())) {
            GLVoucherDTO dto = voucherDAO.loadVoucherHostDTO(voucherDTO.getCov_head_id());
            if (dto != null) {
                throw new Exception(
                        "此凭证已经被" + dto.getPeriod_name() +
                                String.valueOf(dto.getVoucher_no())
                                + "号凭证冲销,不能反记账!"
                );
            }
        }
    }

    /**
     * Fills defaults through fillVoucherDTOPreview, assigns a number when voucher_no is 0, and
     * optionally computes ccid. The number is the highest stored for the session year, set, period
     * and ds_id plus one: a returned "12" yields 13. A null or empty result throws, and a
     * non-numeric one makes parseInt throw NumberFormatException.
     */
    private GLVoucherDTO fillVoucherDTOWithCcid(GLVoucherDTO voucherDTO,
                                                boolean genCcid)
            throws Exception {
        String stId = SessionUtil.getUserInfoContext().getSetID();

        // 填充凭证表当前数据
        fillVoucherDTOPreview(voucherDTO);
        // 凭证号为0重取凭证号
        if (voucherDTO.getVoucher_no() == 0) {
            String num = voucherManage.getMaxNoByVoucherPeriodId(
                    SessionUtil.getUserInfoContext().getSetYear(),
                    stId,
                    voucherDTO.getPeriod_id(),
                    voucherDTO.getDs_id());
            if (num == null || "".equalsIgnoreCase(num))
                throw new Exception("获得最大凭证号出现问题");
            voucherDTO.setVoucher_no((Integer.parseInt(num)) + 1);
        }
        // Ccid is computed after putVoucherDetail has filled the detail rows, since the batch call
        // works on those details.
        if (genCcid) {
            putVoucherDetailCCID(voucherDTO);
        }
        return voucherDTO;
    }

    /**
     * 填充凭证表数据
     *
     * @param voucherDTO
     * @return voucherDTO
     */
    public GLVoucherDTO fillVoucherDTO(GLVoucherDTO voucherDTO) throws Exception {
        // Always asks for ccid, whatever the bookset's genCcid setting that insertVoucher and
        // updateVoucherCore follow.
        return fillVoucherDTOWithCcid(voucherDTO, true);
    }

    /**
     * Returns null when no host row is found, because fillVoucherDetailDTO passes null straight
     * through; isVoucherExist depends on that.
     */
    public GLVoucherDTO loadVoucherDTO(String voucherId) throws Exception {
        GLVoucherDTO voucherDTO = voucherDAO.loadVoucherHostDTO(voucherId);
        return fillVoucherDetailDTO(voucherDTO);
    }

    /**
     * Inserts in list order through insertVoucher; the first exception stops the loop and vouchers
     * already inserted stay. A null list is returned as null.
     */
    public List insertVoucherDTOList(List voucherDTOList) throws Exception {
        GLVoucherDTO voucherDTO = null;
        if (voucherDTOList != null) {
            int size = voucherDTOList.size();
            for (int i = 0; i < size; i++) {
                voucherDTO = new GLVoucherDTO();
                voucherDTO = (GLVoucherDTO) voucherDTOList.get(i);

                insertVoucher(voucherDTO);
            }
        }

        return voucherDTOList;
    }

    /**
     * Runs one detail query per voucher found, so the cost grows with the number of matching
     * vouchers.
     */
    public List loadVoucherAndDetailDTOList(GLVoucherQueryDTO voucherQueryDTO)
            throws Exception {
        List voucherList = voucherDAO.loadVoucherDTOList(voucherQueryDTO);
        List voucherListNew = new ArrayList();

        if (voucherList != null) {
            int size = voucherList.size();
            GLVoucherDTO voucherDTO = null;
            for (int i = 0; i < size; i++) {
                voucherDTO = new GLVoucherDTO();
                voucherDTO = (GLVoucherDTO) voucherList.get(i);

                voucherDTO = fillVoucherDetailDTO(voucherDTO);

                voucherListNew.add(voucherDTO);
            }
        }

        return voucherListNew;
    }

    public List loadVoucherDTOList(GLVoucherQueryDTO voucherQueryDTO)
            throws Exception {
        List voucherList = voucherDAO.loadVoucherDTOList(voucherQueryDTO);
        return voucherList;
    }

    public List loadVoucherList(
            GLVoucherQueryDTO voucherQueryDTO,
            FPaginationDTO page) throws Exception {
        List list = voucherDAO.loadVoucherList(voucherQueryDTO, page);
        return list;
    }

    public int loadVoucherListNum(GLVoucherQueryDTO voucherQueryDTO)
            throws Exception {
        return voucherDAO.loadVoucherListNum(voucherQueryDTO);
    }

    public List getUserMessage(String userId) throws Exception {
        return voucherDAO.getUserMessage(userId);
    }

    /**
     * Rebuilds the cash-flow relation rows of one configuration. The condition becomes a map from
     * other-subject code to allowed account-code prefixes, old relation rows of that configuration
     * are deleted, rows of vouchers using those codes are loaded, and each voucher's lines are
     * paired into other-account codes before saveMoneyRelation stores the matched lines.
     */
    public void refreshMoneyRelation(MoneyFluxDto bookCondition)
            throws Exception {
        List list = new ArrayList();
        list.add(bookCondition);
        // step 1:得到条件map
        HashMap conMap = getConditonMap(list);
        //step 2:存入gl_mf_relation
        HashMap map = null;
        Iterator itConMap = conMap.keySet().iterator();
        List dataList = null;
        int size = 0;
        List debList = new ArrayList();
        List creList = new ArrayList();
        String voucherOldId = "";
        String voucherId = "";
        HashMap dataMap = null;
        GLVoucherDTO voucherDTO = null;
        GLVoucherMainDTO mainDTO = null;
        List resultDTOList = new ArrayList();
        boolean canSave = false;

        // Only one condition goes in, so the map has at most one entry; a condition with no influx
        // or outflux rows gives an empty map and nothing is deleted or rebuilt.
        if (itConMap.hasNext()) {
            Object keyConMap = itConMap.next();
            //删除该配置原有的凭证分录对应数据
            voucherDAO.deleteMoneyVoucherList(String.valueOf(keyConMap));
            // Old relation rows of this configuration are removed before rebuilding, so the result
            // reflects only vouchers that match now.
            map = (HashMap) conMap.get(keyConMap);

            Iterator it = map.keySet().iterator();
            String asCodes = "";
            while (it.hasNext()) {
                String key = (String) it.next();
                // Each key has its quotes doubled and is wrapped in quotes; the trailing comma is
                // cut before the query. Keys 1001 and 1002 give '1001','1002'.
                asCodes = asCodes + "'" + escapeSqlLiteral(key) + "',";
            }
            if (!"".equalsIgnoreCase(asCodes)) {
                dataList = voucherDAO.getMoneyVoucherList(asCodes.substring(0, asCodes.length() - 1));
            }
            if (dataList != null) {
                size = dataList.size();
                for (int i = 0; i < size; i++) {
                    dataMap = (HashMap) dataList.get(i);
                    mainDTO = convertVoucherDTO(dataMap);
                    String mainLine = (String) dataMap.get("main_line");
                    // Rows of one voucher must arrive together: a change of voucher_id closes the
                    // previous group and decides whether it can be saved. On the first row
                    // voucherDTO is null and both lists are empty, so no branch matches and
                    // nothing is added.
                    voucherId = (String) dataMap.get("voucher_id");
                    // 遇到新凭证时先处理上一张凭证
                    if (voucherDTO == null || !(voucherOldId.equalsIgnoreCase(voucherId))) {
                        // 如果多借多贷直接判断是否能保存，否则先完善借贷一方,然后再次判断是否能保存
                        if (debList.size() > 1 && creList.size() > 1) {
                            // Several debit and several credit lines need line-by-line pairing; a
                            // single line on either side lets every line on the other side pair
                            // with it. A group with lines on only one side matches no branch and
                            // is dropped.
                            canSave = dealMutilVoucher(voucherDTO, debList, creList, map);
                        } else if (debList.size() == 1 && creList.size() >= 1) {
                            canSave = dealCommonVoucher(voucherDTO, debList, creList, map);
                        } else if (creList.size() == 1 && debList.size() >= 1) {
                            canSave = dealCommonVoucher(voucherDTO, creList, debList, map);
                        }
                        // canSave is reset after each save so it cannot carry into the next group.
                        if (canSave) {
                            resultDTOList.add(voucherDTO);
                            canSave = false;
                        }
                        debList.clear();
                        creList.clear();
                        // A fresh DTO per voucher collects its paired lines; only its id is set.
                        voucherDTO = new GLVoucherDTO();
                        voucherDTO.setVoucher_id(voucherId);
                        voucherOldId = voucherId;
                    }
                    // 将当前记录数据的借贷方信息加入当前的借贷list
                    if (mainLine.endsWith("-1")) {
                        // A main_line ending in -1 is a debit line; any other suffix counts as
                        // credit.
                        debList.add(mainDTO);
                    } else {
                        creList.add(mainDTO);
                    }
                    // 最后一行是无论如何都要判断是否要保存
                    if (i == (size - 1)) {
                        // 如果多借多贷直接判断是否能保存，否则先完善借贷一方,然后再次判断是否能保存
                        if (debList.size() > 1 && creList.size() > 1) {
                            // The last row must close its group here, since no later voucher_id
                            // change will do it.
                            canSave = dealMutilVoucher(voucherDTO, debList, creList, map);
                        } else if (debList.size() == 1 && creList.size() >= 1) {
                            canSave = dealCommonVoucher(voucherDTO, debList, creList, map);
                        } else if (creList.size() == 1 && debList.size() >= 1) {
                            canSave = dealCommonVoucher(voucherDTO, creList, debList, map);
                        }
                        if (canSave) {
                            resultDTOList.add(voucherDTO);
                            canSave = false;
                        }
                    }
                }
                // 保存到gl_mf_relation
                saveMoneyRelation(resultDTOList, String.valueOf(keyConMap));
            }
        }
    }

    /**
     * Copies only as_id, as_code and main_line, which are all the pairing code reads.
     */
    private GLVoucherMainDTO convertVoucherDTO(HashMap dataMap) throws Exception {
        GLVoucherMainDTO mainDTO = new GLVoucherMainDTO();
        mainDTO.setAs_id((String) dataMap.get("as_id"));
        mainDTO.setAs_code((String) dataMap.get("as_code"));
        mainDTO.setMain_line((String) dataMap.get("main_line"));
        return mainDTO;
    }

    /**
     * Returns otherCode when the condition map has it as a key and asCode starts with one of its
     * comma-separated prefixes, otherwise an empty string. With {1001: "5501,5502"}, otherCode
     * 1001 and asCode 550101 gives 1001; asCode 6601 gives "".
     */
    private String matchOneCode(HashMap conMap, String otherCode, String asCode) throws Exception {
        Iterator itConMap = conMap.keySet().iterator();

        while (itConMap.hasNext()) {
            Object key = itConMap.next();
            if (key.equals(otherCode)) {
                String[] value = ((String) conMap.get(key)).split(",");
                for (int m = 0; m < value.length; m++) {
                    if (asCode.startsWith(value[m])) {
                        return otherCode;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Handles one line on one side against one or more on the other. If every many-side code is a
     * condition key, the single line's other_as_code is built by appending each many-side line's
     * other_as_code and a comma, and reset to empty once a prefix match fails. If the single
     * line's own code is a key, each many-side line gets it as other code when its account
     * matches. Always returns true.
     */
    private boolean dealCommonVoucher(
            GLVoucherDTO voucherDTO,
            List oneList,
            List manyList,
            HashMap conMap) throws Exception {
        // 一方只有一行，另一方有多行
        int size = manyList.size();
        GLVoucherMainDTO mainDTO = null;
        GLVoucherMainDTO mainOneDTO = (GLVoucherMainDTO) oneList.get(0);
        List mainList = new ArrayList();
        int manyConuter = 0;

        for (int i = 0; i < size; i++) {
            mainDTO = (GLVoucherMainDTO) manyList.get(i);
            // 统计多方科目中属于现金流量条件的个数
            if (conMap.containsKey(mainDTO.getAs_code())) {
                manyConuter++;
            }
        }
        // 如果另外列表中的科目均在启用现金流量表的多方中 则放入对方科目
        if (size == manyConuter) {
            for (int i = 0; i < size; i++) {
                mainDTO = (GLVoucherMainDTO) manyList.get(i);
                if ("".equalsIgnoreCase(matchOneCode(conMap, mainDTO.getAs_code(), mainOneDTO.getAs_code()))) {
                    mainOneDTO.setOther_as_code("");
                    break;
                } else {
                    mainOneDTO.setOther_as_code(
                            mainOneDTO.getOther_as_code() +
                                    mainDTO.getOther_as_code() + ",");
                }
            }
        }
        // 匹配借贷方法
        if (conMap.containsKey(mainOneDTO.getAs_code())) {
            for (int i = 0; i < size; i++) {
                mainDTO = (GLVoucherMainDTO) manyList.get(i);
                mainDTO.setOther_as_code(matchOneCode(conMap, mainOneDTO.getAs_code(), mainDTO.getAs_code()));
                mainList.add(mainDTO);
            }
        }
        // The many-side lines join the result only when the single line's code is a condition key;
        // the single line is always included.
        mainList.add(mainOneDTO);
        voucherDTO.setVoucherMainDTOList(mainList);
        return true;
    }

    /**
     * Pairs a debit line n-1 with the credit line n-2 of the same number and gives each the
     * other's code when the prefixes match. main_line "3-1" splits on "-1" to "3", so the partner
     * sought is "3-2". Returns true when at least one pair is found; unpaired lines stay in the
     * result with whatever other code they had.
     */
    private boolean dealMutilVoucher(
            GLVoucherDTO voucherDTO,
            List debList,
            List creList,
            HashMap conMap) throws Exception {
        GLVoucherMainDTO mainDebDTO = null;
        GLVoucherMainDTO mainCreDTO = null;
        int debSize = debList.size();
        int creSize = creList.size();
        boolean isAppose = false;
        List mainList = new ArrayList();

        // 多借多贷 则先生成相对方公式
        for (int i = 0; i < debSize; i++) {
            mainDebDTO = (GLVoucherMainDTO) debList.get(i);
            for (int j = 0; j < creSize; j++) {
                mainCreDTO = (GLVoucherMainDTO) creList.get(j);
                // 根据两者的行号是否符合是来判断是否是相对方
                if (mainCreDTO.getMain_line().equalsIgnoreCase(
                        mainDebDTO.getMain_line().split("-1")[0] + "-2")) {
                    mainCreDTO.setOther_as_code(matchOneCode(conMap, mainDebDTO.getAs_code(), mainCreDTO.getAs_code()));
                    mainDebDTO.setOther_as_code(matchOneCode(conMap, mainCreDTO.getAs_code(), mainDebDTO.getAs_code()));
                    isAppose = true;
                    break;
                }
            }
        }
        // Credit lines are listed before debit lines; saveMoneyRelation reads them all the same
        // way.
        mainList.addAll(creList);
        mainList.addAll(debList);
        voucherDTO.setVoucherMainDTOList(mainList);

        return isAppose;
    }

    /**
     * For each voucher only lines with a non-blank other_as_code are saved: their main_line values
     * are quoted and comma-joined, for example '1-1','1-2', and passed with the voucher id and
     * configuration id. Vouchers with no such line write nothing.
     */
    private void saveMoneyRelation(List voucherDTOList, String config_id)
            throws Exception {
        int size = voucherDTOList.size();
        GLVoucherMainDTO mainDTO = null;
        int mainSize = 0;
        List mainList = null;
        GLVoucherDTO voucherDTO = null;
        for (int i = 0; i < size; i++) {
            voucherDTO = (GLVoucherDTO) voucherDTOList.get(i);
            mainList = voucherDTO.getVoucherMainDTOList();
            mainSize = mainList.size();
            String mainLines = "";
            for (int j = 0; j < mainSize; j++) {
                mainDTO = (GLVoucherMainDTO) mainList.get(j);
                if (!DataTools.isNull(mainDTO.getOther_as_code())) {
                    mainLines = mainLines + "'" + escapeSqlLiteral(mainDTO.getMain_line()) + "',";
                }
            }
            if (!"".equalsIgnoreCase(mainLines)) {
                voucherDAO.saveMoneyRelationByMainId(voucherDTO.getVoucher_id(),
                        mainLines.substring(0, mainLines.length() - 1), config_id
                );
            }
        }
    }

    /**
     * 修改凭证时按新日期确定期间；若期间发生变化，则重取凭证号并将凭证调整到新期间
     */
    private GLVoucherDTO CheckVouDate(GLVoucherDTO vouDTO) throws Exception {
        // Same period: updateVoucherCore only. Different period: the voucher gets the next number
        // of the new period (max 7 gives 8), its period id and name change, it is saved, and the
        // old period is renumbered from the old number plus one when the bookset asks. Any
        // exception is rethrown with a prefix, or with a fixed message when it had none.
        try {
            String curDate = vouDTO.getVou_date();
            String stId = SessionUtil.getUserInfoContext().getSetID();
            HashMap curPeriod = null;

            // Dates in the end window go to the end period only when isadjustperiod is 1; an
            // adjustment voucher dated outside that window is refused.
            if (periodService.isEndPeriodDate(stId, curDate)) {//是否为调整期
                if (vouDTO.getIsadjustperiod() == 1) {
                    curPeriod = (HashMap) periodService.getEndPeriod(stId);
                } else {
                    curPeriod = periodService.getCurrentPeriod(stId, curDate);
                }
            } else {//不在调整期内的情况
                if (vouDTO.getIsadjustperiod() == 1)
                    throw new Exception("该日期不在调整期内,无法生成调整期凭证!");

                curPeriod = periodService.getCurrentPeriod(stId, curDate);
            }

            String curPeriodID = (String) curPeriod.get("period_id");
            String oldPeriodID = vouDTO.getPeriod_id();

            // An empty or null stored period_id returns without calling updateVoucherCore, so
            // nothing is written.
            if ("".equalsIgnoreCase(oldPeriodID) || oldPeriodID == null)
                return vouDTO;

            if (oldPeriodID.equalsIgnoreCase(curPeriodID))
                this.updateVoucherCore(vouDTO);
            else {
                int start = vouDTO.getVoucher_no();
                String num = voucherManage.getMaxNoByVoucherPeriodId(
                        SessionUtil.getUserInfoContext().getSetYear(),
                        stId,
                        curPeriodID,
                        vouDTO.getDs_id());
                if (num == null || "".equalsIgnoreCase(num))
                    throw new Exception("获得最大凭证号出现问题");
                vouDTO.setVoucher_no((Integer.parseInt(num)) + 1);
                if (curPeriod == null)
                    throw new Exception("获得会计期间出现问题");
                String period_id = (String) curPeriod.get("period_id");
                vouDTO.setPeriod_id(period_id);
                String period_name = (String) curPeriod.get("period_name");
                vouDTO.setPeriod_name(period_name);
                this.updateVoucherCore(vouDTO);
                BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();
                // 删除凭证后维护凭证号
                if (paraDTO.isSortVoucherAfterDel() == true) {
                    List dsIdList = new ArrayList();
                    dsIdList.add(vouDTO.getDs_id());

                    voucherManage.adjustVoucherNo(oldPeriodID, start + 1, 0, -1, dsIdList);
                }

            }
            return vouDTO;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ex.getMessage() != null) {
                throw new Exception("原因：" + ex.getMessage());
            } else {
                throw new Exception("调整凭证日期出错！");
            }
        }
    }

    /**
     * Null passes through unchanged. Otherwise detail rows are loaded with the bookset's account
     * element list and parameters and grouped into main lines.
     */
    private GLVoucherDTO fillVoucherDetailDTO(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO != null) {
            BooksetParaDTO paraDto = booksetService.getBooksetInfoDTO().getParaDTO();
            List detailList = voucherDAO.loadVoucherDetail(voucherDTO.getVoucher_id(),
                    booksetService.getAsCoaElement(), paraDto);
            List mainDTOList = detailListTOVoucherDTO(detailList, voucherDTO);
            voucherDTO.setVoucherMainDTOList(mainDTOList);
        }

        return voucherDTO;
    }

    /**
     * Builds every detail INSERT first and runs them in one executeSql call, then the relation
     * INSERTs in a second; an exception during the loop, such as a partial match in
     * matchMoneyRelation, leaves no detail or relation rows written by this method. Cash-flow
     * matching happens only when the bookset has it started.
     */
    private void insertVoucherDetail(GLVoucherDTO voucherDTO) throws Exception {
        HashMap conditionMap = null;

        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();
        if (paraDTO.isStartMoneyFlux()) {
            conditionMap = getConditonMap(getConditionDTOList());
        }

        List voucherMainDTOList = voucherDTO.getVoucherMainDTOList();
        int voucherMainListSize = voucherMainDTOList.size();
        GLVoucherMainDTO voucherMainDTO = null;
        List voucherDetailDTOList = null;
        GLVoucherDetailDTO voucherDetailDTO = null;
        int voucherDetailListSize = 0;
        List detailInsertList = new ArrayList();
        List moneyRelationList = new ArrayList();

        for (int i = 0; i < voucherMainListSize; i++) {
            voucherMainDTO = (GLVoucherMainDTO) voucherMainDTOList.get(i);
            voucherDetailDTOList = voucherMainDTO.getVoucherDetailDTOList();
            voucherDetailListSize = voucherDetailDTOList.size();

            for (int j = 0; j < voucherDetailListSize; j++) {
                voucherDetailDTO = (GLVoucherDetailDTO) voucherDetailDTOList.get(j);
                // Every detail takes its main line's as_id, whatever it held before.
                voucherDetailDTO.setAs_id(voucherMainDTO.getAs_id());
                detailInsertList.add(voucherDAO.insertVoucherDetailSql(
                        voucherDetailDTO,
                        SessionUtil.getUserInfoContext().getSetID()));
                // Relation rows are built only when at least one money-flux condition exists.
                if (conditionMap != null && !conditionMap.isEmpty()) {
                    //如果子分录没有对方科目的话，则取主分录与之匹配
                    if ("".equalsIgnoreCase(voucherDetailDTO.getOther_as_id()) && "".equalsIgnoreCase(voucherDetailDTO.getOther_as_code())) {
                        // Only empty-string other ids and codes on the detail trigger this
                        // fallback; null values do not, since "".equalsIgnoreCase(null) is false.
                        // A main line whose other_as_id is empty copies nothing.
                        if (!"".equalsIgnoreCase(voucherMainDTO.getOther_as_id())) {
                            voucherDetailDTO.setOther_as_id(voucherMainDTO.getOther_as_id());
                            voucherDetailDTO.setOther_as_code(voucherMainDTO.getOther_as_code());
                        }
                    }
                    // 通过对方科目来匹配条件
                    List conditionIdList = matchMoneyRelation(voucherDetailDTO, conditionMap);
                    // 再插入一个与gl_voucher_detail匹配的gl_mf_relation关系
                    if (!conditionIdList.isEmpty())
                        moneyRelationList.addAll(voucherDAO.insertMoneyRelationSql(
                                voucherDTO.getVoucher_id(),
                                voucherDetailDTO.getVoucher_detail_id(),
                                conditionIdList
                        ));
                }
            }
        }
        voucherDAO.executeSql(detailInsertList);
        voucherDAO.executeSql(moneyRelationList);
    }

    /**
     * Each option of the money-flux configuration holds a MoneyFluxDto; it is stamped with the
     * option's config id so getConditonMap can key by it. A null option list gives an empty
     * result.
     */
    private List getConditionDTOList() throws Exception {
        List result = new ArrayList();
        String accCode = ConverNewToOld.convertConfigInfo("moneyFlux");
        List conList = configManage.getOptionList(accCode);
        GlConfigManage accType = null;
        MoneyFluxDto bookCondition = null;
        if (conList == null)
            return result;
        for (int i = 0; i < conList.size(); i++) {
            accType = (GlConfigManage) conList.get(i);
            bookCondition = (MoneyFluxDto) accType.getObject();
            bookCondition.setConfig_id(accType.getConfig_id());
            result.add(bookCondition);
        }
        return result;
    }

    /* 按配置ID获得对方科目与科目编码的对应条件 */
    private HashMap getConditonMap(List conditionList) throws Exception {
        // For each condition, influx and outflux rows are merged into one map from other-subject
        // code to comma-joined account codes. Rows (1001, 5501), (1001, 5502), (1002, 6601) give
        // {1001: "5501,5502", 1002: "6601"}. A condition with no rows is left out, and a repeated
        // config id replaces the earlier entry.
        HashMap result = new HashMap();
        int size = conditionList.size();
        MoneyFluxDto bookCondition = null;
        HashMap conditionMap = null;
        List setList = new ArrayList();
        MoneyFluxTableDto tableDTO = null;

        for (int i = 0; i < size; i++) {
            // setList is reused, so it is cleared before each condition to keep rows from leaking
            // into the next.
            setList.clear();
            conditionMap = new HashMap();
            bookCondition = (MoneyFluxDto) conditionList.get(i);
            setList.addAll(bookCondition.getInfluxInformation());
            setList.addAll(bookCondition.getOutfluxInformation());
            for (int j = 0; j < setList.size(); j++) {
                tableDTO = (MoneyFluxTableDto) setList.get(j);
                if (!conditionMap.isEmpty() &&
                        conditionMap.containsKey(tableDTO.getOtherSubjectCode()))
                    conditionMap.put(
                            tableDTO.getOtherSubjectCode(),
                            conditionMap.get(tableDTO.getOtherSubjectCode()) + "," +
                                    tableDTO.getAccountCode()
                    );
                else
                    conditionMap.put(
                            tableDTO.getOtherSubjectCode(),
                            tableDTO.getAccountCode()
                    );
            }
            if (!conditionMap.isEmpty())
                result.put(bookCondition.getConfig_id(), conditionMap);
        }
        return result;
    }

    /* 匹配条件 */
    private List matchMoneyRelation(
            GLVoucherDetailDTO voucherDetailDTO,
            HashMap conMap) throws Exception {
        // Returns the config ids for which every code in the detail's comma-separated
        // other_as_code has a key with a prefix of the detail's as_code. If only some match it
        // throws; if none match that config is skipped. Example: other 1001,1002 and as_code
        // 550101 against {1001: "5501"} gives 1 of 2 matches and throws. A blank other_as_code
        // returns an empty list.
        List result = new ArrayList();
        HashMap map = null;
        Iterator itConMap = conMap.keySet().iterator();
        int otherCounter = 0;

        if (!DataTools.isNull(voucherDetailDTO.getOther_as_code())) {
            String[] otherAsCode = voucherDetailDTO.getOther_as_code().split(",");

            while (itConMap.hasNext()) {
                Object keyConMap = itConMap.next();
                map = (HashMap) conMap.get(keyConMap);
                /* 匹配对方科目 */
                otherCounter = 0;
                for (int k = 0; k < otherAsCode.length; k++) {
                    /* 匹配科目 */
                    Iterator it = map.keySet().iterator();
                    while (it.hasNext()) {
                        Object key = it.next();
                        if (key.equals(otherAsCode[k])) {
                            String[] value = ((String) map.get(key)).split(",");
                            for (int m = 0; m < value.length; m++) {
                                if (voucherDetailDTO.getAs_code().startsWith(value[m])) {
                                    otherCounter += 1;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (otherAsCode.length == otherCounter)
                    result.add(keyConMap);
                else {
                    if (otherAsCode.length > 0 && otherCounter > 0)
                        throw new Exception("由于启用现金流量表,数据无法匹配!请不选择启用现金流量表或者生成一借一贷凭证!");
                }
            }
        }
        return result;
    }

    /**
     * Runs only when the bookset has cash flow started; otherwise relation rows are left alone.
     */
    private void deleteMoneyRelation(GLVoucherDTO voucherDTO) throws Exception {
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO().getParaDTO();
        if (paraDTO.isStartMoneyFlux()) {
            voucherDAO.deleteMoneyRelation(voucherDTO.getVoucher_id());
        }
    }

    /**
     * Groups rows, which must arrive ordered by main_line, into main lines. A new main_line closes
     * the current main and starts one seeded with that row; a repeated one adds a detail and its
     * debit, credit, foreign and unit amounts to the main's sums. main_line values "1-1", "1-1",
     * "2-2" give two mains with two and one details. An empty list returns an empty list.
     */
    private List detailListTOVoucherDTO(List detailList, GLVoucherDTO voucherDTO)throws Exception {
        int size = detailList.size();
        HashMap detailMap = null;

        String mainLineOld = "";
        GLVoucherMainDTO mainDTO = null;
        GLVoucherDetailDTO voucherDetailDTO = null;
        List detailDTOList = null;
        List mainDTOList = new ArrayList();

        for (int i = 0; i < size; i++) {
            detailMap = (HashMap) detailList.get(i);

            String mainLine = (String) detailMap.get("main_line");

            if (!mainLineOld.equalsIgnoreCase(mainLine)) {
                if (mainDTO != null)
                    mainDTOList.add(mainDTO);
                mainDTO = newVoucherMainDTO(detailMap);
                mainLineOld = mainLine;
            } else {
                voucherDetailDTO = new GLVoucherDetailDTO();
                converTOGLVoucherDetailDTO(detailMap, voucherDetailDTO);

                // 加上明细的借贷两方一级科目的本币金额、原币金额、数量金额
                mainDTO.sumCreAndDebMoney();
                // sumCreAndDebMoney runs on the main first, and this row's amounts are then added
                // to the sums it leaves.
                double sum_cre_money = mainDTO.getSum_cre_money();
                double sum_deb_money = mainDTO.getSum_deb_money();
                String deb = (String) detailMap.get("deb_money");
                double deb_money;
                if (isNotNull(deb)) {
                    deb_money = Double.parseDouble(deb);
                } else {
                    deb_money = 0;
                }
                String cre = (String) detailMap.get("cre_money");
                double cre_money;
                if (isNotNull(cre)) {
                    cre_money = Double.parseDouble(cre);
                } else {
                    cre_money = 0;
                }
                mainDTO.setSum_cre_money(sum_cre_money + cre_money);
                mainDTO.setSum_deb_money(sum_deb_money + deb_money);

                double sum_foreign_cre_money = mainDTO.getSum_foreign_cre_money();
                double sum_foreign_deb_money = mainDTO.getSum_foreign_deb_money();
                String f_deb = (String) detailMap.get("foreign_deb");
                double foreign_deb_money;
                if (isNotNull(f_deb)) {
                    foreign_deb_money = Double.parseDouble(f_deb);
                } else {
                    foreign_deb_money = 0;
                }
                String f_cre = (String) detailMap.get("foreign_cre");
                double foreign_cre_money;
                if (isNotNull(f_cre)) {
                    foreign_cre_money = Double.parseDouble(f_cre);
                } else {
                    foreign_cre_money = 0;
                }
                mainDTO.setSum_foreign_cre_money(sum_foreign_cre_money + foreign_cre_money);
                mainDTO.setSum_foreign_deb_money(sum_foreign_deb_money + foreign_deb_money);

                double sum_unit_cre_money = mainDTO.getSum_unit_cre_money();
                double sum_unit_deb_money = mainDTO.getSum_unit_deb_money();
                String u_deb = (String) detailMap.get("unit_deb");
                double unit_deb_money;
                if (isNotNull(u_deb)) {
                    unit_deb_money = Double.parseDouble(u_deb);
                } else {
                    unit_deb_money = 0;
                }
                String u_cre = (String) detailMap.get("unit_cre");
                double unit_cre_money;
                if (isNotNull(u_cre)) {
                    unit_cre_money = Double.parseDouble(u_cre);
                } else {
                    unit_cre_money = 0;
                }
                mainDTO.setSum_unit_cre_money(sum_unit_cre_money + unit_cre_money);
                mainDTO.setSum_unit_deb_money(sum_unit_deb_money + unit_deb_money);

                // 加上新的明细
                detailDTOList = mainDTO.getVoucherDetailDTOList();
                detailDTOList.add(voucherDetailDTO);

                mainDTO.setVoucherDetailDTOList(detailDTOList);
            }

            // The current main is flushed at the last row because no later main_line change will
            // close it.
            if (i == size - 1) {
                mainDTOList.add(mainDTO);
            }
        }

        return mainDTOList;
    }

    /**
     * Seeds a main line from its first row: account, summary and all six sums from that row,
     * blanks counted as 0, and a detail list holding the row itself.
     */
    private GLVoucherMainDTO newVoucherMainDTO(HashMap detailMap)
            throws Exception {
        GLVoucherMainDTO voucherMainDTO = new GLVoucherMainDTO();

        voucherMainDTO.setMain_line((String) detailMap.get("main_line"));
        voucherMainDTO.setAs_id((String) detailMap.get("as_id"));
        voucherMainDTO.setAs_code((String) detailMap.get("as_code"));
        voucherMainDTO.setAs_name((String) detailMap.get("as_name"));
        voucherMainDTO.setSummary((String) detailMap.get("summary"));
        String deb = (String) detailMap.get("deb_money");
        if (isNotNull(deb)) {
            voucherMainDTO.setSum_deb_money(Double.parseDouble(deb));
        } else {
            voucherMainDTO.setSum_deb_money(0);
        }
        String cre = (String) detailMap.get("cre_money");
        if (isNotNull(cre)) {
            voucherMainDTO.setSum_cre_money(Double.parseDouble(cre));
        } else {
            voucherMainDTO.setSum_cre_money(0);
        }

        String foreign_deb = (String) detailMap.get("foreign_deb");
        if (isNotNull(foreign_deb)) {
            voucherMainDTO.setSum_foreign_deb_money(Double.parseDouble(foreign_deb));
        } else {
            voucherMainDTO.setSum_foreign_deb_money(0);
        }

        String foreign_cre = (String) detailMap.get("foreign_cre");
        if (isNotNull(foreign_cre)) {
            voucherMainDTO.setSum_foreign_cre_money(Double.parseDouble(foreign_cre));
        } else {
            voucherMainDTO.setSum_foreign_cre_money(0);
        }

        String unit_deb = (String) detailMap.get("unit_deb");
        if (isNotNull(unit_deb)) {
            voucherMainDTO.setSum_unit_deb_money(Double.parseDouble(unit_deb));
        } else {
            voucherMainDTO.setSum_unit_deb_money(0);
        }

        String unit_cre = (String) detailMap.get("unit_cre");
        if (isNotNull(unit_cre)) {
            voucherMainDTO.setSum_unit_cre_money(Double.parseDouble(unit_cre));
        } else {
            voucherMainDTO.setSum_unit_cre_money(0);
        }

        // 加入明细帐
        GLVoucherDetailDTO voucherDetailDTO = new GLVoucherDetailDTO();
        voucherDetailDTO = converTOGLVoucherDetailDTO(detailMap, voucherDetailDTO);

        List voucherDetailDTOList = new ArrayList();
        voucherDetailDTOList.add(voucherDetailDTO);

        voucherMainDTO.setVoucherDetailDTOList(voucherDetailDTOList);

        return voucherMainDTO;
    }

    /**
     * Parses the row's string amounts, blank or "null" counting as 0. money takes the non-zero
     * side, credit winning when both are non-zero; foreign_money and unit_money work the same.
     * detail_line must be numeric or parseInt throws. Example: deb_money "100", cre_money "" give
     * deb 100, cre 0, money 100.
     */
    private GLVoucherDetailDTO converTOGLVoucherDetailDTO(
            HashMap map,
            GLVoucherDetailDTO voucherDetailDTO) throws Exception {
        voucherDetailDTO.setVoucher_detail_id((String) map.get("voucher_detail_id"));
        voucherDetailDTO.setVoucher_id((String) map.get("voucher_id"));
        voucherDetailDTO.setMain_line((String) map.get("main_line"));
        voucherDetailDTO.setDetail_line(Integer.parseInt((String) map.get("detail_line")));
        voucherDetailDTO.setAs_id((String) map.get("as_id"));
        voucherDetailDTO.setAs_code((String) map.get("as_code"));
        voucherDetailDTO.setAs_name((String) map.get("as_name"));
        voucherDetailDTO.setSummary((String) map.get("summary"));
        voucherDetailDTO.setRemark((String) map.get("remark"));
        voucherDetailDTO.setSettle_no((String) map.get("settle_no"));

        voucherDetailDTO.setCcid(DataTools.toString(map.get("ccid")));

        String deb = (String) map.get("deb_money");
        if (isNotNull(deb)) {
            voucherDetailDTO.setDeb_money(Double.parseDouble(deb));
        } else {
            voucherDetailDTO.setDeb_money(0);
        }
        if (voucherDetailDTO.getDeb_money() != 0)
            voucherDetailDTO.setMoney(Double.parseDouble(deb));
        String cre = (String) map.get("cre_money");
        if (isNotNull(cre)) {
            voucherDetailDTO.setCre_money(Double.parseDouble(cre));
        } else {
            voucherDetailDTO.setCre_money(0);
        }
        if (voucherDetailDTO.getCre_money() != 0)
            voucherDetailDTO.setMoney(Double.parseDouble(cre));

        String foreign_deb = (String) map.get("foreign_deb");
        if (isNotNull(foreign_deb)) {
            voucherDetailDTO.setForeign_deb(Double.parseDouble(foreign_deb));
        } else {
            voucherDetailDTO.setForeign_deb(0);
        }
        if (voucherDetailDTO.getForeign_deb() != 0)
            voucherDetailDTO.setForeign_money(Double.parseDouble(foreign_deb));

        String foreign_cre = (String) map.get("foreign_cre");
        if (isNotNull(foreign_cre)) {
            voucherDetailDTO.setForeign_cre(Double.parseDouble(foreign_cre));
        } else {
            voucherDetailDTO.setForeign_cre(0);
        }
        if (voucherDetailDTO.getForeign_cre() != 0)
            voucherDetailDTO.setForeign_money(Double.parseDouble(foreign_cre));

        String unit_deb = (String) map.get("unit_deb");
        if (isNotNull(unit_deb)) {
            voucherDetailDTO.setUnit_deb(Double.parseDouble(unit_deb));
        } else {
            voucherDetailDTO.setUnit_deb(0);
        }
        if (voucherDetailDTO.getUnit_deb() != 0)
            voucherDetailDTO.setUnit_money(Double.parseDouble(unit_deb));

        String unit_cre = (String) map.get("unit_cre");
        if (isNotNull(unit_cre)) {
            voucherDetailDTO.setUnit_cre(Double.parseDouble(unit_cre));
        } else {
            voucherDetailDTO.setUnit_cre(0);
        }
        if (voucherDetailDTO.getUnit_cre() != 0)
            voucherDetailDTO.setUnit_money(Double.parseDouble(unit_cre));
        voucherDetailDTO.setLast_ver((String) map.get("last_ver"));
        voucherDetailDTO.setRg_code((String) map.get("rg_code"));
        voucherDetailDTO.setFactorMap(converTOGLVoucherFactorMap(map));
        voucherDetailDTO.setDetailFactor();
        return voucherDetailDTO;
    }

    /**
     * True only for a string that is non-empty, non-null and not the text "null" in any case.
     * "".equalsIgnoreCase(null) is false, so a null reaches the null test without error.
     */
    private boolean isNotNull(String str) {
        if (!"".equalsIgnoreCase(str) && str != null && !"null".equalsIgnoreCase(str)) {
            return true;
        }

        return false;
    }

    /**
     * Builds a detail's factor map from the account's coa: FM and UNIT entries are skipped, and
     * each other entry is keyed by its toString() lower-cased, which also names the row fields
     * read. Values come from the row's key_id, key_code and key_name unless the coa level is
     * shallower than the element's, when the ancestor at that level is used. The vouhold entry
     * takes only an id, from the row field named by the key. No coa gives an empty map; failures
     * are rethrown with a prefix.
     */
    private Map converTOGLVoucherFactorMap(HashMap map) throws Exception {
        String asId = (String) map.get("as_id");
        Map coaMap = new HashMap();
        GLVoucherFactorDTO voucherFactorDTO = null;
        List coaList = null;
        ASElementDto asElement = null;
        CommonElementDto elementDTO = null;

        try {
            asElement = (ASElementDto) elementService.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS",
                    asId);

            if (asElement != null && asElement.getCoa_id() != null) {
                if (!"".equalsIgnoreCase(asElement.getCoa_id()) &&
                        !"null".equalsIgnoreCase(asElement.getCoa_id())
                ) {
                    CoaDto coaDto = coaOperService.getCoabyID(asElement.getCoa_id());
                    coaList = coaDto.getCoaDetailList();
                    int size = coaList.size();
                    CoaDetailDto coaDetailDto = null;
                    boolean isAsLevleNum = false;

                    for (int i = 0; i < size; i++) {
                        coaDetailDto = (CoaDetailDto) coaList.get(i);

                        // 排除FM和UNIT要素
                        if (!("FM").equalsIgnoreCase(coaDetailDto.getEleCode()
                                .toUpperCase())
                                && !("UNIT").equalsIgnoreCase(coaDetailDto
                                .getEleCode().toUpperCase())) {

                            isAsLevleNum = false;
                            String ds = coaList.get(i).toString().toLowerCase();
                            voucherFactorDTO = new GLVoucherFactorDTO();

                            // 获得当前核算种类
                            voucherFactorDTO.setEle_code(ds);

                            // 当前种类ID在种类字典里
                            elementDTO = elementService.findEleValue(
                                    SessionUtil.getUserInfoContext().getSetID(),
                                    ds.toUpperCase(),
                                    (String) map.get(ds + "_" + "id")
                            );

                            // Level -1 with a leaf element, a coa level at or below the element's,
                            // or level -2 keep the row's own values. Example: coa level 2 and
                            // element level 3 ask for the level-2 ancestor; when none is found the
                            // row values are kept.
                            if (elementDTO != null) {
                                // 如果核算COA层级数是-1并且当前核算是末级
                                if (((coaDetailDto.getLevelNum() == -1) && (elementDTO
                                        .getIs_leaf() == 1))) {

                                    isAsLevleNum = false;
                                } else if (coaDetailDto.getLevelNum() >= elementDTO
                                        .getLevel_num() || coaDetailDto.getLevelNum() == -2) {
                                    // 核算设置层级数大于等于字典维护层级数

                                    isAsLevleNum = false;
                                } else {
                                    // 核算设置层级数小于字典维护层级数，取对应层级的要素值
                                    elementDTO = elementService
                                            .findEleValueForLevel(
                                                    SessionUtil
                                                            .getUserInfoContext()
                                                            .getSetID(),
                                                    ds.toUpperCase(),
                                                    (String) map.get(ds + "_"
                                                            + "id"), coaDetailDto
                                                    .getLevelNum());

                                    if (elementDTO != null) {
                                        isAsLevleNum = true;
                                    } else {
                                        isAsLevleNum = false;
                                    }
                                }
                            } else {
                                isAsLevleNum = false;
                            }

                            if (("vouhold").equalsIgnoreCase(coaDetailDto
                                    .getEleCode().toLowerCase())) {
                                voucherFactorDTO.setId((String) map.get(ds));
                            } else if (isAsLevleNum) {

                                voucherFactorDTO.setId(elementDTO.getChr_id());
                                voucherFactorDTO.setCode(elementDTO
                                        .getChr_code());
                                voucherFactorDTO.setName(elementDTO
                                        .getChr_name());

                            } else {
                                voucherFactorDTO.setId((String) map.get(ds
                                        + "_" + "id"));
                                voucherFactorDTO.setCode((String) map.get(ds
                                        + "_" + "code"));
                                voucherFactorDTO.setName((String) map.get(ds
                                        + "_" + "name"));
                            }
                            coaMap.put(ds, voucherFactorDTO);
                        }
                    }
                }
            }
            return coaMap;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("调用COA接口出现问题" + ex.getMessage());
        }
    }

    /**
     * Returns the account's coa entries without FM and UNIT, or an empty list when the account or
     * its coa id is missing; failures are rethrown with the same prefix as
     * converTOGLVoucherFactorMap.
     */
    private List getCoaDetail(String asId) throws Exception {
        List coaList = null;
        List list = new ArrayList();
        ASElementDto asElement = null;

        try {
            asElement = (ASElementDto) elementService.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS",
                    asId);

            if (asElement != null && asElement.getCoa_id() != null) {
                if (!"".equalsIgnoreCase(asElement.getCoa_id()) &&
                        !"null".equalsIgnoreCase(asElement.getCoa_id()))
                {
                    CoaDto coaDto = coaOperService.getCoabyID(asElement.getCoa_id());
                    coaList = coaDto.getCoaDetailList();
                    int size = coaList.size();
                    CoaDetailDto coaDetailDto = null;

                    for (int i = 0; i < size; i++) {
                        coaDetailDto = (CoaDetailDto) coaList.get(i);

                        // 排除FM和UNIT要素
                        if (!("FM").equalsIgnoreCase(coaDetailDto.getEleCode().toUpperCase())
                                && !("UNIT").equalsIgnoreCase(coaDetailDto.getEleCode().toUpperCase()))
                            list.add(coaDetailDto);
                    }
                }
            }
            return list;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("调用COA接口出现问题" + ex.getMessage());
        }
    }

    /**
     * Every main line needs an as_id resolving to a leaf account. For a missing account the
     * message is built from main_line: "3-1" reports row 3 on the debit side, any other suffix the
     * credit side; a main_line without a dash makes the split throw.
     */
    private void checkVoucherDTO(GLVoucherDTO voucherDTO) throws Exception {
        if (voucherDTO == null)
            throw new Exception("凭证信息为空");

        List voucherMainDTOList = voucherDTO.getVoucherMainDTOList();
        int sizeMain = voucherMainDTOList.size();
        ASElementDto asElementDTO = null;
        GLVoucherMainDTO voucherMainDTO = null;
        String dir = "";

        for (int i = 0; i < sizeMain; i++) {
            voucherMainDTO = (GLVoucherMainDTO) voucherMainDTOList.get(i);
            String asId = voucherMainDTO.getAs_id();

            if ("".equalsIgnoreCase(asId) || asId == null)
                throw new Exception("会计科目不能为空");

            asElementDTO = (ASElementDto) elementService.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS",
                    asId);

            if (asElementDTO == null) {
                String mainLine = voucherMainDTO.getMain_line();
                int row = Integer.parseInt(mainLine.split("-")[0]);
                if ("1".equalsIgnoreCase(mainLine.split("-")[1]))
                    dir = "借方";
                else
                    dir = "贷方";
                throw new Exception(
                        "第" + row + "行" + dir + "会计科目不存在！");
            } else {
                if (asElementDTO.getIs_leaf() != 1) {
                    throw new Exception("会计科目必须为底级！");
                }
            }

        }

    }

    /**
     * Collects the details' factor ids under ele_code_id keys, with "-1" for a blank id, and asks
     * the coa service to check levels after each detail. The collected map is shared across
     * details, so later details overwrite earlier keys. The first detail without a factor map ends
     * the check early.
     */
    private void detailCompareLevelNum(
            GLVoucherMainDTO voucherMainDTO,
            ASElementDto asElementDTO) throws Exception {
        List voucherDetailDTOList = voucherMainDTO.getVoucherDetailDTOList();
        int sizeDetail = voucherDetailDTOList.size();
        GLVoucherDetailDTO voucherDetailDTO = null;
        Map factorMap = null;
        String coaId = "";

        GLVoucherFactorDTO voucherFactorDTO = null;

        if (voucherDetailDTOList != null) {
            Map elementSet = new HashMap();

            for (int j = 0; j < sizeDetail; j++) {
                voucherDetailDTO = (GLVoucherDetailDTO) voucherDetailDTOList
                        .get(j);
                factorMap = voucherDetailDTO.getFactorMap();

                if (factorMap == null) {
                    return;
                }

                Iterator it = factorMap.keySet().iterator();

                while (it.hasNext()) {

                    Object key = it.next();
                    voucherFactorDTO = (GLVoucherFactorDTO) factorMap.get(key);

                    String eleId = voucherFactorDTO.getId();
                    if (!"".equalsIgnoreCase(eleId) && eleId != null) {
                        elementSet.put(voucherFactorDTO.getEle_code()
                                .toLowerCase() + "_" + "id", eleId);
                    } else {
                        elementSet.put(voucherFactorDTO.getEle_code()
                                .toLowerCase() + "_" + "id", "-1");
                    }

                }

                if (asElementDTO != null) {
                    coaId = asElementDTO.getCoa_id();

                    if (coaId != null && !"".equalsIgnoreCase(coaId) && !"null".equalsIgnoreCase(coaId)) {
                        try {

                            coaOperService.compareLevelNumByIdInSet(coaId,
                                    elementSet);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw new Exception("会计科目为"
                                    + voucherDetailDTO.getAs_code() + " "
                                    + voucherDetailDTO.getAs_name() + "的第"
                                    + voucherDetailDTO.getDetail_line()
                                    + "条明细级次出错:" + ex.getMessage());
                        }
                    }
                }

            }
        }
    }


    /**
     * Requires a non-blank date inside a period whose status is not 1; the status string must
     * parse as an integer. Returns true or throws.
     */
    private boolean checkVoucherDate(String voucherDate) throws Exception {
        if (!"".equalsIgnoreCase(voucherDate) && voucherDate != null) {
            // 判断该日期是否处于期间之内，如果不在停止其外的操作

            HashMap periodMap = periodService.getCurrentPeriod(
                    SessionUtil.getUserInfoContext().getSetID(), voucherDate);

            if (periodMap == null) {
                throw new Exception("凭证日期不在会计期间内");
            }

            int status = Integer.parseInt((String) periodMap.get("status"));
            if (status == 1) {
                throw new Exception(
                        "日期所在的会计期间已经月结");
            }

            return true;
        } else {
            throw new Exception("凭证日期不能为空");
        }
    }

    /**
     * Every character of the count turned into text must be a digit, so a negative count such as
     * -2 fails on the minus sign.
     */
    private boolean checkVoucherBills(GLVoucherDTO voucherDTO)
            throws Exception {
        String bills = String.valueOf(voucherDTO.getBills());
        boolean billsCheck = true;

        for (int j = 0; j < bills.length(); j++) {
            if (bills.charAt(j) < '0' || bills.charAt(j) > '9') {
                billsCheck = false;
                throw new Exception("凭证附件张数需要为正整数!");
            }
        }

        return billsCheck;
    }

    private boolean checkVoucherMain(GLVoucherDTO voucherDTO) throws Exception {
        int voucherMainListSize = voucherDTO.getVoucherMainDTOList().size();

        if (voucherMainListSize < 2) {
            throw new Exception("凭证分录数不能少于2条");
        } else
            return true;
    }

    /**
     * Summary is required on each main line and remark is optional on each detail; both must be 1
     * to 200 bytes in the platform default charset, so how many characters fit depends on that
     * charset.
     */
    private void checkVoucherSummary(GLVoucherDTO voucherDTO) throws Exception {
        List voucherMainList = voucherDTO.getVoucherMainDTOList();
        int mainSize = voucherMainList.size();
        List voucherDetailList = null;
        int DetailSize = 0;
        GLVoucherMainDTO mainDTO = null;
        GLVoucherDetailDTO voucherDetailDTO = null;
        String summary = "";
        String remark = "";

        for (int i = 0; i < mainSize; i++) {
            mainDTO = (GLVoucherMainDTO) voucherMainList.get(i);
            voucherDetailList = mainDTO.getVoucherDetailDTOList();

            summary = mainDTO.getSummary();
            if ("".equalsIgnoreCase(summary) || summary == null) {
                throw new Exception("摘要不能为空");
            }
            int length = summary.getBytes().length;

            if (length < 1 || length > 200) {
                throw new Exception("摘要长度不符合要求,英文字符应在1-200之间,中文字符在1-100之间");
            }

            DetailSize = voucherDetailList.size();

            for (int j = 0; j < DetailSize; j++) {
                voucherDetailDTO = (GLVoucherDetailDTO) voucherDetailList.get(j);
                remark = voucherDetailDTO.getRemark();

                if (!"".equalsIgnoreCase(remark) && remark != null && !"null".equalsIgnoreCase(remark)) {
                    int lengthremark = remark.getBytes().length;
                    if (lengthremark < 1 || lengthremark > 200) {
                        throw new Exception("用途长度不符合要求,英文字符应在1-200之间,中文字符在1-100之间");
                    }
                }
            }
        }
    }

    /**
     * Totals credit and debit over the main lines after sumCreAndDebMoney and formats the
     * difference with two decimals, rounding half-even. Credits 100.004 against debits 100.00
     * format as 0.00 and pass; 100.01 against 100.00 give 0.01 and throw.
     */
    private void checkMoney(GLVoucherDTO voucherDTO) throws Exception {
        List voucherMainList = voucherDTO.getVoucherMainDTOList();
        int mainSize = voucherMainList.size();
        GLVoucherMainDTO voucherMainDTO = null;
        double sumCreMoney = 0;
        double sumDebMoney = 0;
        double creMoney = 0;
        double debMoney = 0;

        for (int i = 0; i < mainSize; i++) {
            voucherMainDTO = (GLVoucherMainDTO) voucherMainList.get(i);

            // 计算某一条分录的借贷两方本币金额
            voucherMainDTO.sumCreAndDebMoney();
            creMoney = voucherMainDTO.getSum_cre_money();
            debMoney = voucherMainDTO.getSum_deb_money();

            // 借贷两方本币累加
            sumCreMoney = sumCreMoney + creMoney;
            sumDebMoney = sumDebMoney + debMoney;


        }

        // 最后判断
        double aa = Math.abs(sumCreMoney - sumDebMoney);

        DecimalFormat nf = new DecimalFormat("0.00");
        String money = nf.format(aa);

        if (Double.parseDouble(money) >= 0.01)
            throw new Exception("借贷金额不平衡");
    }

    /**
     * Case-insensitive match of the session user id with maker_id; a null maker_id gives false.
     */
    private boolean isModifyVoucherByUser(GLVoucherDTO voucherDTO)
            throws Exception {
        String userIdCurrent = SessionUtil.getUserInfoContext().getUserID();

        if (!(userIdCurrent.equalsIgnoreCase(voucherDTO.getMaker_id()))) {
            return false;
        } else
            return true;
    }

    private boolean isAuditVoucherByUser(GLVoucherDTO voucherDTO)
            throws Exception {
        String userIdCurrent = SessionUtil.getUserInfoContext().getUserID();

        if (!(userIdCurrent.equalsIgnoreCase(voucherDTO.getAuditor_id()))) {
            return false;
        }

        return true;
    }

    private boolean isKeepVoucherByUser(GLVoucherDTO voucherDTO)
            throws Exception {
        String userIdCurrent = SessionUtil.getUserInfoContext().getUserID();

        if (!(userIdCurrent.equalsIgnoreCase(voucherDTO.getKeeper_id()))) {
            return false;
        }

        return true;
    }

    /**
     * Only status 0, not yet audited, counts as modifiable.
     */
    private boolean isModifyVoucherByStatus(GLVoucherDTO voucherDTO)
            throws Exception {
        if (voucherDTO.getStatus() != 0) {
            return false;
        } else
            return true;
    }

    /**
     * Fills each detail from its main line: main_line always, account fields and voucher_id when
     * blank, a new UUID when voucher_detail_id is blank, summary always copied from the main,
     * remark from the summary when blank, last_ver from the current time and rg_code from the
     * voucher when blank. A main line with no details throws. For accounts with a coa id, factor
     * codes and names are refreshed and setDetailFactor runs.
     */
    private void putVoucherDetail(GLVoucherDTO voucherDTO) throws Exception {
        List voucherMainList = voucherDTO.getVoucherMainDTOList();
        int mainSize = voucherMainList.size();
        int DetailSize = 0;
        List voucherDetailList = null;
        GLVoucherMainDTO mainDTO = null;
        GLVoucherDetailDTO voucherDetailDTO = null;
        String summary = "";
        String remark = "";
        double foreignDebMoney = 0;
        double foreignCreMoney = 0;
        double unitDebMoney = 0;
        double unitcreMoney = 0;
        String last_ver = "";
        String voucherDetailId = "";
        String rg_code = "";

        ASElementDto asDTO = null;
        Map factorMap = null;

        for (int i = 0; i < mainSize; i++) {
            mainDTO = (GLVoucherMainDTO) voucherMainList.get(i);
            voucherDetailList = mainDTO.getVoucherDetailDTOList();

            if (voucherDetailList == null || voucherDetailList.isEmpty()) {
                throw new Exception("科目["
                        + mainDTO.getAs_code() + " "
                        + mainDTO.getAs_name()
                        + "]的明细不能为空！");
            }

            DetailSize = voucherDetailList.size();

            // 根据会计科目IDGL_AS的主键，获得主要信息
            asDTO = (ASElementDto) elementService.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS", mainDTO.getAs_id());

            for (int j = 0; j < DetailSize; j++) {
                voucherDetailDTO = (GLVoucherDetailDTO) voucherDetailList.get(j);

                voucherDetailDTO.setMain_line(mainDTO.getMain_line());

                // Detail values win over main-line values for as_id, as_code and as_name; only
                // blanks are filled.
                if (DataTools.isNull(voucherDetailDTO.getAs_id())) {
                    voucherDetailDTO.setAs_id(mainDTO.getAs_id());
                }
                if (DataTools.isNull(voucherDetailDTO.getAs_code())) {
                    voucherDetailDTO.setAs_code(mainDTO.getAs_code());
                }
                if (DataTools.isNull(voucherDetailDTO.getAs_name())) {
                    voucherDetailDTO.setAs_name(mainDTO.getAs_name());
                }

                summary = mainDTO.getSummary();
                voucherDetailDTO.setSummary(summary);

                remark = voucherDetailDTO.getRemark();
                foreignDebMoney = voucherDetailDTO.getForeign_deb();
                foreignCreMoney = voucherDetailDTO.getForeign_cre();
                unitDebMoney = voucherDetailDTO.getUnit_deb();
                unitcreMoney = voucherDetailDTO.getCre_money();
                last_ver = voucherDetailDTO.getLast_ver();
                voucherDetailId = voucherDetailDTO.getVoucher_detail_id();
                rg_code = voucherDetailDTO.getRg_code();

                if (DataTools.isNull(voucherDetailDTO.getVoucher_id())) {
                    voucherDetailDTO.setVoucher_id(voucherDTO.getVoucher_id());
                }
                if (DataTools.isNull(voucherDetailId)) {
                    voucherDetailDTO.setVoucher_detail_id(UUIDRandom.generate());
                }

                if (DataTools.isNull(remark)) {
                    remark = summary;
                    voucherDetailDTO.setRemark(remark);
                }
                if (foreignDebMoney == 0) {
                    foreignDebMoney = 0;
                    voucherDetailDTO.setForeign_deb(foreignDebMoney);
                }
                if (foreignCreMoney == 0) {
                    foreignCreMoney = 0;
                    voucherDetailDTO.setForeign_cre(foreignCreMoney);
                }
                if (unitDebMoney == 0) {
                    unitDebMoney = 0;
                    voucherDetailDTO.setUnit_deb(unitDebMoney);
                }
                if (unitcreMoney == 0) {
                    unitcreMoney = 0;
                    voucherDetailDTO.setUnit_cre(unitcreMoney);
                }

                if ("".equalsIgnoreCase(last_ver) || last_ver == null) {
                    voucherDetailDTO.setLast_ver(DataTools.time());
                }

                if ("".equalsIgnoreCase(rg_code) || rg_code == null) {
                    voucherDetailDTO.setRg_code(voucherDTO.getRg_code());
                }

                if (!DataTools.isNull(asDTO.getCoa_id())) {
                    voucherDetailDTO.setCoa_id(asDTO.getCoa_id());
                    factorMap = voucherDetailDTO.getFactorMap();

                    if(factorMap != null && !factorMap.isEmpty()){
                    	fillDetailFatorMap(factorMap);
                        voucherDetailDTO.setDetailFactor();
                    }
                }

            }
        }
    }

    /**
     * For each factor with an id, the element is looked up under the key upper-cased and its code
     * and name are copied in; factors without an id or with no element found are left as they are.
     */
    private void fillDetailFatorMap(Map factorMap) throws Exception {
        GLVoucherFactorDTO voucherFactorDTO = null;

        CommonElementDto eleDTO = null;
        String eleId = null;
        if(factorMap == null){
        	return;
        }
        Iterator it = factorMap.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            voucherFactorDTO = (GLVoucherFactorDTO) factorMap.get(key);
            eleId = voucherFactorDTO.getId();

            if (!DataTools.isNull(eleId)) {
                eleDTO = elementService.findEleValue(
                        SessionUtil.getUserInfoContext().getSetID(),
                        key.toString().toUpperCase(),
                        eleId);

                if (null != eleDTO) {
                    voucherFactorDTO.setCode(eleDTO.getChr_code());
                    voucherFactorDTO.setName(eleDTO.getChr_name());
                }
            }
        }

    }


    /**
     * Every main line must have details; for accounts with a coa id the detail list is passed to
     * getCcidBatchReturn.
     */
    private void putVoucherDetailCCID(GLVoucherDTO voucherDTO) throws Exception {
        List voucherMainList = voucherDTO.getVoucherMainDTOList();
        int mainSize = voucherMainList.size();
        List voucherDetailList = null;
        GLVoucherMainDTO mainDTO = null;

        ASElementDto asDTO = null;

        for (int i = 0; i < mainSize; i++) {
            mainDTO = (GLVoucherMainDTO) voucherMainList.get(i);
            voucherDetailList = mainDTO.getVoucherDetailDTOList();

            if (voucherDetailList == null || voucherDetailList.isEmpty()) {
                throw new Exception("科目["
                        + mainDTO.getAs_code() + " "
                        + mainDTO.getAs_name()
                        + "]的明细不能为空！");
            }

            // 根据会计科目IDGL_AS的主键，获得主要信息
            asDTO = (ASElementDto) elementService.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS", mainDTO.getAs_id());

            if (!DataTools.isNull(asDTO.getCoa_id())) {
                voucherDetailList = coa
                        .getCcidBatchReturn(voucherDetailList);
            }
        }
    }

    /**
     * Keeps a given voucher_id or makes a UUID. The period is looked up by period_id when set,
     * else derived from vou_date with the adjustment-window rule of CheckVouDate; no period found
     * throws at the end. Period id, name and code always come from the period row, other header
     * fields only fill blanks. Main lines then get voucher_id and account code and name, and
     * putVoucherDetail fills the details.
     */
    public GLVoucherDTO fillVoucherDTOPreview(GLVoucherDTO voucherDTO) throws Exception {

        String userId = SessionUtil.getUserInfoContext().getUserID();
        String stId = SessionUtil.getUserInfoContext().getSetID();
        if ("".equalsIgnoreCase(voucherDTO.getVoucher_id()) || voucherDTO.getVoucher_id() == null) {
            voucherDTO.setVoucher_id(UUIDRandom.generate());
        }

        HashMap periodmap = null;
        if (DataTools.isNull(voucherDTO.getPeriod_id())) {
            // 按凭证日期分配期间
            if (periodService.isEndPeriodDate(stId, voucherDTO.getVou_date())) {
                if (voucherDTO.getIsadjustperiod() == 1) {
                    periodmap = (HashMap) periodService.getEndPeriod(stId);
                } else {
                    periodmap = periodService.getCurrentPeriod(stId, voucherDTO.getVou_date());
                }
            } else {
                if (voucherDTO.getIsadjustperiod() == 1)
                    throw new Exception("该日期不在调整期内,无法生成调整期凭证!");

                periodmap = periodService.getCurrentPeriod(stId, voucherDTO.getVou_date());
            }
        } else {
            List periodList = periodService.getPeriodByID(voucherDTO.getPeriod_id());
            if (periodList != null && !periodList.isEmpty()) {
                periodmap = (HashMap) periodList.get(0);
            }
        }

        if (periodmap != null) {
            String period_id = (String) periodmap.get("period_id");
            voucherDTO.setPeriod_id(period_id);
            String period_name = (String) periodmap.get("period_name");
            voucherDTO.setPeriod_name(period_name);
            voucherDTO.setPeriod_code((String) periodmap.get("period_code"));


            // 标准套ID
            if (DataTools.isNull(voucherDTO.getSt_id())) {
                voucherDTO.setSt_id(stId);
            }
            // 所属会计年度
            if (voucherDTO.getSet_year() == 0) {
                // set_year comes from the session year text, which must be numeric.
                voucherDTO.setSet_year(Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear()));
            }
            // 数据来源ID
            if (DataTools.isNull(voucherDTO.getDs_id()))
                voucherDTO.setDs_id("1");
            // 最后操作日期
            if (DataTools.isNull(voucherDTO.getLast_op_date())) {
                voucherDTO.setLast_op_date(DataTools.time());
            }
            // 最后操作员
            if (DataTools.isNull(voucherDTO.getLast_op_user())) {
                voucherDTO.setLast_op_user(userId);
            }
            // 最后操作时间戳
            if (DataTools.isNull(voucherDTO.getLast_ver())) {
                voucherDTO.setLast_ver(DataTools.time());
            }

            // The session user's first row becomes maker only when maker_id is blank; an empty
            // lookup makes get(0) throw.
            List userMessage = voucherDAO.getUserMessage(userId);
            // 制单人
            if (DataTools.isNull(voucherDTO.getMaker_id())) {
                voucherDTO.setMaker_id((String) ((HashMap) userMessage.get(0)).get("user_id"));
                voucherDTO.setMaker_code((String) ((HashMap) userMessage.get(0)).get("user_code"));
                voucherDTO.setMaker_name((String) ((HashMap) userMessage.get(0)).get("user_name"));
            }
            // 会计主管
            if (DataTools.isNull(voucherDTO.getManager_id())) {
                // The manager is looked up through getUserMessage with the bookset's manager name;
                // no row throws asking for a manager to be set.
                BooksetInfoDTO bookDto = booksetService.getBooksetInfoDTO();
                List managerList = voucherDAO.getUserMessage(bookDto
                        .getManagerName());
                if (managerList == null || managerList.size() <= 0)
                    throw new Exception("请设置该账套的会计主管！");

                voucherDTO.setManager_id((String) ((HashMap) managerList.get(0)).get("user_id"));
                voucherDTO.setManager_code((String) ((HashMap) managerList.get(0)).get("user_code"));
                voucherDTO.setManager_name((String) ((HashMap) managerList.get(0)).get("user_name"));
            }
            // 区域
            if (DataTools.isNull(voucherDTO.getRg_code()))
                voucherDTO.setRg_code(SessionUtil.getUserInfoContext().getCurrRegion());

            // 分录数据
            List voucherMainDTOList = voucherDTO.getVoucherMainDTOList();
            int size = voucherMainDTOList.size();
            GLVoucherMainDTO voucherMainDTO = null;

            for (int i = 0; i < size; i++) {
                voucherMainDTO = (GLVoucherMainDTO) voucherMainDTOList.get(i);

                if (DataTools.isNull(voucherMainDTO.getVoucher_id())) {
                    voucherMainDTO.setVoucher_id(voucherDTO.getVoucher_id());
                }

                if (DataTools.isNull(voucherMainDTO.getAs_code()) || DataTools.isNull(voucherMainDTO.getAs_name())) {
                    ASElementDto asDTO = (ASElementDto) elementService.findEleValue(
                            SessionUtil.getUserInfoContext().getSetID(),
                            "AS",
                            voucherMainDTO.getAs_id());

                    if (asDTO != null) {
                        voucherMainDTO.setAs_code(asDTO.getChr_code());
                        voucherMainDTO.setAs_name(asDTO.getChr_name());
                    }
                }
            }

            // 分录详细
            putVoucherDetail(voucherDTO);

            return voucherDTO;
        } else
            throw new Exception("获得会计期间出现问题");
    }

    /**
     * Builds coa field names with a leading comma: element codes E1 and E2 give
     * ",e1_code,e2_code"; none gives "".
     */
    private String getCoa() throws Exception {

        List coaList = booksetService.getAsCoaElement();

        String str = "";

        if (coaList != null && !coaList.isEmpty()) {

            for (int i = 0; i < coaList.size(); i++) {

                String coaDetail = (String) ((HashMap) coaList.get(i)).get("ele_code");

                str += "," + coaDetail.toLowerCase() + "_" + "code";
            }
        }


        return str;
    }

    /**
     * Prefers the request map when it has period_id, period_name and voucher_no, so batch results
     * echo what the caller sent; voucher_no must then be a numeric String. Otherwise values come
     * from the voucher; with neither, an empty DTO is returned.
     */
    public VoucherMessageDTO fillMessageDTO(GLVoucherDTO voucherDTO, HashMap map) throws Exception {
        VoucherMessageDTO messageDTO = new VoucherMessageDTO();
        if (map != null && map.containsKey("period_id")
                && map.containsKey("period_name")
                && map.containsKey("voucher_no")
        ) {
            messageDTO.setPeriod_id((String) map.get("period_id"));
            messageDTO.setPeriod_name((String) map.get("period_name"));
            messageDTO.setVoucher_no(Integer.parseInt(((String) map.get("voucher_no"))));
            messageDTO.setVoucher_id((String) map.get("voucher_id"));
            messageDTO.setType_name((String) map.get("type_name"));
            messageDTO.setDs_id((String) map.get("ds_id"));
        } else if (voucherDTO != null) {
            messageDTO.setPeriod_id(voucherDTO.getPeriod_id());
            messageDTO.setPeriod_name(voucherDTO.getPeriod_name());
            messageDTO.setVoucher_id(voucherDTO.getVoucher_id());
            messageDTO.setVoucher_no(voucherDTO.getVoucher_no());
            messageDTO.setDs_id(voucherDTO.getDs_id());
        }

        return messageDTO;
    }

    /**
     * Loads the full voucher with its details just to test for existence.
     */
    private boolean isVoucherExist(String voucherId) throws Exception {
        GLVoucherDTO voucherDTO = loadVoucherDTO(voucherId);
        if (voucherDTO == null) {
            return false;
        } else
            return true;
    }

    /**
     * Throws when bookset info is missing or its year-finished flag parses to 1; the flag must be
     * numeric. The returned parameters may be null, which isUpdate and isDelete check themselves.
     */
    private BooksetParaDTO isYearFinished() throws Exception {
        BooksetInfoDTO booksetDto = booksetService.getBooksetInfoDTO();

        if (null == booksetDto) {
            throw new Exception("账套参数设置有误！");
        }

        if (Integer.parseInt(booksetDto.getIsYearFinished()) == 1) {
            throw new Exception("已经年结！");
        }

        BooksetParaDTO paraDTO = booksetDto.getParaDTO();

        return paraDTO;
    }

    /**
     * Throws for a blank date, a date outside any period or a period whose status is "1". Status
     * is compared as text here, while checkVoucherDate parses it.
     */
    private void isMonthEnd(String st_id, String currentDate) throws Exception {
        if (DataTools.isNull(currentDate)) {
            throw new Exception("日期不存在！");
        }
        XMLData data = periodService.getCurrentPeriod(st_id, currentDate);
        if (null == data)
            throw new Exception("会计期间不存在！");

        String status = (String) data.get("status");
        // 期间状态为1表示已经月结
        if ("1".equalsIgnoreCase(status))
            throw new Exception("已经月结！");

    }

    /**
     * A blank period code rebuilds periods "0" through "12", thirteen passes, where "0" is the
     * opening-balance period built by loadRemainDTO; otherwise only the given period. A
     * garbage-collection hint follows each pass.
     */
    public void refreshVoucherBalance(String period_code) throws Exception {
        if (DataTools.isNull(period_code)) {
            for (int i = 0; i < 13; i++) {
                refreshVoucherBalanceAction(String.valueOf(i));
                Runtime.getRuntime().gc();
            }
        } else {
            refreshVoucherBalanceAction(period_code);
            Runtime.getRuntime().gc();
        }
    }

    /**
     * With genBalRule 0 only kept vouchers count. Period "0" uses only the opening-balance
     * voucher, any other code only vouchers of that period, and a blank code both. When nothing is
     * found the method returns before clearing, so existing balance rows stay; otherwise the
     * period's balances are cleared and rebuilt.
     */
    private void refreshVoucherBalanceAction(String period_code) throws Exception {
        String st_id = SessionUtil.getUserInfoContext().getSetID();
        String set_year = SessionUtil.getUserInfoContext().getSetYear();
        GLVoucherQueryDTO queryDTO = new GLVoucherQueryDTO();
        queryDTO.setSt_id(st_id);
        List voucherDTOList = new ArrayList();
        // Matches keepVoucherBatch, which moves balances only for kept vouchers when genBalRule is
        // 0.
        if (booksetService.getBooksetInfoDTO().getParaDTO().getGenBalRule() == 0) {
            queryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED);
        }
        if (!DataTools.isNull(period_code)) {
            queryDTO.setPeriod_code(period_code);
        }
        // 加入一般凭证
        if (!"0".equalsIgnoreCase(period_code) || DataTools.isNull(period_code)) {

            voucherDTOList.addAll(loadVoucherAndDetailDTOList(queryDTO));
        }
        // 加入期初余额
        if ("0".equalsIgnoreCase(period_code) || DataTools.isNull(period_code)) {

            GLVoucherDTO remainDTO = loadRemainDTO(st_id, set_year);

            if (remainDTO != null) {
                voucherDTOList.add(remainDTO);
            }
        }

        if (voucherDTOList == null || voucherDTOList.isEmpty())
            return;
        /* 清空余额表相应数据 */
        voucherDAO.clearBalanceMoney(st_id, set_year, period_code);
        /* 更新单据数据 */
        updateBalance(voucherDTOList, st_id, set_year);
        /* 删除无发生额科目 */
        voucherDAO.deleteBalanceZoreMoney(st_id, set_year);
    }

    /**
     * A null or empty list does nothing. Otherwise vouchers are grouped into balance records per
     * table, written as inserts or updates, and rows with no amounts are removed.
     */
    protected void updateBalance(
            List voucherDTOList,
            String st_id,
            String set_year) throws Exception {
        if (voucherDTOList == null || voucherDTOList.isEmpty())
            return;

        /* 将凭证信息转换为表名+科目的GL_Balance */
        Map tableMap = translateBalanceDTO(voucherDTOList, st_id, set_year);
        /* 处理科目表信息 */
        dealBalanceDTO(tableMap, st_id, set_year);
        /* 删除无发生额科目 */
        voucherDAO.deleteBalanceZoreMoney(st_id, set_year);
    }

    // 获得期初数据凭证
    private GLVoucherDTO loadRemainDTO(String st_id, String set_year) throws Exception {
        /* 取期初数列表 */
        List remainList = bookSettingService.getRemainDetailByStId(st_id, set_year);

        // With no opening-balance rows there is nothing to rebuild and null is returned.
        if (remainList == null || remainList.isEmpty()) return null;

        // Builds a pseudo voucher in period "0" from the opening-balance rows. Consecutive rows
        // with the same account code share a main line; each row becomes a GLRemainDetailDTO whose
        // detail id is its remain_id, with balance, debit, credit, foreign and unit amounts,
        // factor map and coa id. A row whose account cannot be found throws.
        GLVoucherDTO voucherDTO = new GLVoucherDTO();
        String voucher_id = UUIDRandom.generate();
        voucherDTO.setPeriod_code("0");
        voucherDTO.setVoucher_id(voucher_id);
        List mainDTOList = new ArrayList();
        voucherDTO.setVoucherMainDTOList(mainDTOList);

        /* 循环所有期初数，放入凭证中 */
        String as_code_old = "";
        GLVoucherMainDTO mainDTO = null;
        ASElementDto asDTO = null;
        String as_code = "";
        String remain_id = "";
        String coa_id = "";
        String coa_id_last = "";

        for (int i = 0; i < remainList.size(); i++) {
            HashMap remainMap = (HashMap) remainList.get(i);
            String as_id = (String) remainMap.get("as_id");
            asDTO = (ASElementDto) elementService.findEleValue(st_id, "AS",
                    as_id);
            if (asDTO == null)
                throw new Exception("期初数"
                        + remainMap.get("as_code") + " "
                        + remainMap.get("as_name") + "的记录会计科目为空！");
            as_code = asDTO.getChr_code();
            coa_id = asDTO.getCoa_id();
            remain_id = (String) remainMap.get("remain_id");
            if ("".equalsIgnoreCase(as_code_old)
                    || !as_code_old.equalsIgnoreCase(as_code)) {
                // When a new account group starts, the group just closed gets its ccid by a batch
                // call, provided the last row read had a coa id; on the first row there is no
                // group yet, hence the i != 0 test.
                if (!DataTools.isNull(coa_id_last)
                        && i != 0) {
                    // 计算CCID
                    mainDTO.setVoucherDetailDTOList(coa
                            .getCcidBatchReturn(mainDTO
                                    .getVoucherDetailDTOList()));
                }

                mainDTO = new GLVoucherMainDTO();
                mainDTOList.add(mainDTO);
                mainDTO.setAs_id(as_id);
                mainDTO.setAs_code(asDTO.getChr_code());
                mainDTO.setVoucher_id(voucher_id);
                mainDTO.setVoucherDetailDTOList(new ArrayList());
            }
            GLRemainDetailDTO remainDTO = new GLRemainDetailDTO();
            remainDTO.setAs_code(as_code);
            remainDTO.setAs_id(as_id);
            remainDTO.setVoucher_id(voucher_id);
            remainDTO.setVoucher_detail_id(remain_id);

            remainDTO.setBalance(NumberUtil.toDouble((String) remainMap
                    .get("balance")));
            remainDTO.setDeb_money(NumberUtil.toDouble((String) remainMap
                    .get("deb_money")));
            remainDTO.setCre_money(NumberUtil.toDouble((String) remainMap
                    .get("cre_money")));

            remainDTO.setForeign_balance(NumberUtil.toDouble((String) remainMap
                    .get("foreign_balance")));
            remainDTO.setForeign_cre(NumberUtil.toDouble((String) remainMap
                    .get("foreign_cre")));
            remainDTO.setForeign_deb(NumberUtil.toDouble((String) remainMap
                    .get("foreign_deb")));

            remainDTO.setUnit_balance(NumberUtil.toDouble((String) remainMap
                    .get("unit_balance")));
            remainDTO.setUnit_cre(NumberUtil.toDouble((String) remainMap
                    .get("unit_cre")));
            remainDTO.setUnit_deb(NumberUtil.toDouble((String) remainMap
                    .get("unit_deb")));

            Map factorMap = converTOGLVoucherFactorMap((remainMap));
            remainDTO.setFactorMap(factorMap);
            remainDTO.setCoa_id(coa_id);
            remainDTO.setDetailFactor();

            coa_id_last = coa_id;

            mainDTO.getVoucherDetailDTOList().add(remainDTO);

            as_code_old = as_code;

        }

        return voucherDTO;
    }

    //得到ccid
    private String getCcid(GLVoucherDetailDTO detailDTO,String coa_id) throws Exception {
        detailDTO.setDetailFactor();

        detailDTO.setCoa_id(coa_id);
        String ccid = coa.getCCIDByBaseDTO(detailDTO);
        return ccid;
    }

    //得到ccid
    private String getCcidByMap(Map factorMap,String coa_id) throws Exception {
        String ccid = "";
        if (!DataTools.isNull(coa_id) && factorMap != null && !factorMap.isEmpty()) {
            XMLData factorXML = new XMLData();
            Iterator it = factorMap.keySet().iterator();
            CommonElementDto eleDTO = null;
            String eleId = null;

            while (it.hasNext()) {
                Object key = it.next();
                eleId = ((GLVoucherFactorDTO) factorMap.get(key)).getId();
                factorXML.put(key.toString().toLowerCase() + "_id", eleId);
                eleDTO = elementService.findEleValue(
                        SessionUtil.getUserInfoContext().getSetID(),
                        key.toString().toUpperCase(),
                        eleId);

                if (null != eleDTO) {
                    ((GLVoucherFactorDTO) factorMap.get(key)).setCode(eleDTO.getChr_code());
                    ((GLVoucherFactorDTO) factorMap.get(key)).setName(eleDTO.getChr_name());
                }
            }
            ccid = bookSettingService.getCCIDbyELEvalue(coa_id, factorXML);
        }

        return ccid;
    }

    /**
     * Negates all six debit and credit amounts of every detail, and for opening-balance details
     * the three balances too. The change is in place, so a second call restores the values; main
     * lines without details are skipped.
     */
    private void reverseVoucherMoney(GLVoucherDTO voucherDTO) {
        List mainDTOList = voucherDTO.getVoucherMainDTOList();
        int size = mainDTOList.size();
        GLVoucherDetailDTO detailDTO = null;
        GLVoucherMainDTO mainDTO = null;
        List detailDTOList = null;
        if (mainDTOList == null || mainDTOList.isEmpty())
            return;
        for (int i = 0; i < size; i++) {
            mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);
            detailDTOList = mainDTO.getVoucherDetailDTOList();
            if (detailDTOList == null || detailDTOList.isEmpty())
                continue;
            for (int j = 0; j < detailDTOList.size(); j++) {
                detailDTO = (GLVoucherDetailDTO) detailDTOList.get(j);
                if (detailDTO instanceof GLRemainDetailDTO) {
                    ((GLRemainDetailDTO) detailDTO)
                            .setBalance(((GLRemainDetailDTO) detailDTO)
                                    .getBalance()
                                    * -1);
                    ((GLRemainDetailDTO) detailDTO)
                            .setForeign_balance(((GLRemainDetailDTO) detailDTO)
                                    .getForeign_balance()
                                    * -1);
                    ((GLRemainDetailDTO) detailDTO)
                            .setUnit_balance(((GLRemainDetailDTO) detailDTO)
                                    .getUnit_balance()
                                    * -1);
                }
                detailDTO.setDeb_money(detailDTO.getDeb_money() * -1);
                detailDTO.setCre_money(detailDTO.getCre_money() * -1);
                detailDTO.setForeign_deb(detailDTO.getForeign_deb() * -1);
                detailDTO.setForeign_cre(detailDTO.getForeign_cre() * -1);
                detailDTO.setUnit_deb(detailDTO.getUnit_deb() * -1);
                detailDTO.setUnit_cre(detailDTO.getUnit_cre() * -1);
            }
        }
    }

    /**
     * Turns vouchers into balance records grouped by balance table and keyed period_code#account
     * code#ccid, e.g. "3#1001#" followed by the ccid. Missing ccids are filled first by
     * setGLVoucherCCID, which also writes them to the detail table. The first detail of a key
     * creates the record and each detail is passed to addData.
     */
    private Map translateBalanceDTO(
            List voucherDTOList,
            String st_id,
            String set_year) throws Exception {
        Map tableASMap = new HashMap();
        int size = voucherDTOList.size();
        GLVoucherDTO voucherDTO = null;
        List mainList = null;
        GLVoucherMainDTO mainDTO = null;
        ASElementDto asDTO = null;
        GLVoucherDetailDTO detailDTO = null;
        GLBalanceDTO balanceDTO = null;
        for (int i = 0; i < size; i++) {
            voucherDTO = (GLVoucherDTO) voucherDTOList.get(i);
            // Adjustment-period vouchers never reach the balance tables.
            if (voucherDTO.getIsadjustperiod() == 1)
                continue;
            // 首先将转入的凭证核算体系计算出ccid
            setGLVoucherCCID(voucherDTO);
            mainList = voucherDTO.getVoucherMainDTOList();
            for (int j = 0; j < mainList.size(); j++) {
                mainDTO = (GLVoucherMainDTO) mainList.get(j);
                asDTO = (ASElementDto) elementService.findEleValue(
                        SessionUtil.getUserInfoContext().getSetID(), "AS",
                        mainDTO.getAs_id());
                // SysParaUtil decides which balance table an account writes to; a blank name
                // leaves the account out.
                String balTable = SysParaUtil.getVouBalTable(asDTO);
                if (DataTools.isNull(balTable)) {
                    continue;
                }
                //按余额表名存放余额记录
                if (!tableASMap.containsKey(balTable)) {
                    tableASMap.put(balTable, new HashMap());
                }
                Map balanceDTOMap = (Map) tableASMap.get(balTable);
                List detailDTOList = mainDTO.getVoucherDetailDTOList();
                for (int k = 0; k < detailDTOList.size(); k++) {
                    detailDTO = (GLVoucherDetailDTO) detailDTOList.get(k);

                    String key = voucherDTO.getPeriod_code() + "#"
                            + asDTO.getChr_code() + "#"
                            + DataTools.toString(detailDTO.getCcid());

                    if (!balanceDTOMap.containsKey(key)) {
                        balanceDTOMap.put(key, new GLBalanceDTO());
                        balanceDTO = (GLBalanceDTO) balanceDTOMap.get(key);

                        balanceDTO.setSet_year(set_year);
                        balanceDTO.setSt_id(st_id);
                        balanceDTO.setAs_id(mainDTO.getAs_id());
                        balanceDTO.setAs_code(asDTO.getChr_code());

                        balanceDTO.setPeriod_code(voucherDTO.getPeriod_code());

                        // 取得ccid
                        setGLVoucherDetailCCID(detailDTO, "");

                        balanceDTO.setCcid(detailDTO.getCcid());
                        balanceDTO.setFactorMap((HashMap) detailDTO.getFactorMap());

                    } else {
                        balanceDTO = (GLBalanceDTO) balanceDTOMap.get(key);
                    }

                    balanceDTO.addData(detailDTO);

                }
            }
        }
        // 一本账对多本账模式

        Map asGroupMap = getAsGroupMap(st_id);
        // One-to-many books: each record whose account has related accounts is copied for each of
        // them with that account's id, code and a ccid recomputed under its coa, and stored under
        // the related code's key. Related accounts that cannot be found are skipped.
        if (asGroupMap == null || asGroupMap.isEmpty() || tableASMap.isEmpty())
            return tableASMap;
        Iterator it = tableASMap.keySet().iterator();
        GLBalanceDTO balanceDTONew = null;
        Map tableMap = null;
        while (it.hasNext()) {
            Object tableName = it.next();
            Map balanceDTOMap = (Map) tableASMap.get(tableName);
            Iterator itBalance = balanceDTOMap.keySet().iterator();
            while (itBalance.hasNext()) {
                balanceDTO = (GLBalanceDTO) balanceDTOMap.get(itBalance.next());
                List re_as_id_list = (List) asGroupMap.get(balanceDTO
                        .getAs_id());
                if (re_as_id_list == null || re_as_id_list.isEmpty())
                    continue;
                for (int i = 0; i < re_as_id_list.size(); i++) {
                    String re_as_id = (String) re_as_id_list.get(i);
                    asDTO = (ASElementDto) elementService.findEleValue(
                            SessionUtil.getUserInfoContext().getSetID(), "AS",
                            re_as_id);
                    if (asDTO == null)
                        continue;
                    // The copy starts as a clone, then takes the related account's fields and the
                    // source record's amounts.
                    balanceDTONew = (GLBalanceDTO) balanceDTO.clone();

                    balanceDTONew.setAs_id(re_as_id);
                    balanceDTONew.setAs_code(asDTO.getChr_code());

                    balanceDTONew.setCcid(this.getCcidByMap(balanceDTO.getFactorMap(), asDTO.getCoa_id()));

                    if (!tableASMap.containsKey(asDTO.getBal_table())) {
                        tableASMap.put(tableName, new HashMap());
                    }
                    balanceDTONew.setBalance(balanceDTO.getBalance());
                    balanceDTONew.setDeb_money(balanceDTO.getDeb_money());
                    balanceDTONew.setCre_money(balanceDTO.getCre_money());
                    balanceDTONew.setCur_balance(balanceDTO.getCur_balance());

                    balanceDTONew.setForeign_balance(balanceDTO
                            .getForeign_balance());
                    balanceDTONew.setForeign_deb(balanceDTO.getForeign_deb());
                    balanceDTONew.setForeign_cre(balanceDTO.getForeign_cre());
                    balanceDTONew.setCur_foreign(balanceDTO.getCur_foreign());

                    balanceDTONew.setUnit_balance(balanceDTO.getUnit_balance());
                    balanceDTONew.setUnit_deb(balanceDTO.getUnit_deb());
                    balanceDTONew.setUnit_cre(balanceDTO.getUnit_cre());
                    balanceDTONew.setCur_unit(balanceDTO.getCur_unit());

                    tableMap = (Map) tableASMap.get(tableName);
                    tableMap.put(balanceDTONew.getPeriod_code() + "#"
                            + asDTO.getChr_code()
                            + "#" + balanceDTONew.getCcid(), balanceDTONew
                    );
                }

            }
        }

        return tableASMap;
    }

    /**
     * Maps each as_id to the list of its re_as_id values: rows (A,B) and (A,C) give {A: [B, C]}.
     */
    private Map getAsGroupMap(String st_id) throws Exception {
        Map asGroupMap = new HashMap();

        List asList = voucherDAO.getASRelation(st_id);
        int size = asList.size();
        for (int i = 0; i < size; i++) {
            HashMap asMap = (HashMap) asList.get(i);
            String as_id = (String) asMap.get("as_id");
            if (!asGroupMap.containsKey(as_id)) {
                asGroupMap.put(as_id, new ArrayList());
            }
            ((List) asGroupMap.get(as_id)).add((String) asMap.get("re_as_id"));

        }
        return asGroupMap;
    }

    // 如果余额记录已存在则按原balance_id更新，否则生成新balance_id插入

    private Map dealBalanceDTO(Map tableMap, String st_id, String set_year)
            throws Exception {
        // Computes current balances and writes each record as an insert or update. For a debit
        // account with balance 100, debit 30 and credit 10, cur_balance is 100 + 1 × 20 = 120; for
        // a credit account it is 100 − 20 = 80. Foreign and unit values follow the same rule.
        // Existing rows are found under period#code#ccid, ccid left off when blank; new rows take
        // an id from the SEQ_GL_BALANCE_ID sequence. All inserts run before all updates.
        if (tableMap == null || tableMap.isEmpty())
            return null;

        Map resultMap = new HashMap();
        GLBalanceDTO balanceDTO = null;// 科目余额信息
        ASElementDto asDTO = null;

        // 获得表名和余额表中的记录MAP
        Map balanceMap = voucherDAO.getBalanceMap(tableMap, st_id, set_year);
        List insertList = new ArrayList();
        List updateList = new ArrayList();

        Iterator it = tableMap.keySet().iterator();
        while (it.hasNext()) {
            Object tableName = it.next();
            resultMap.put(tableName, new HashMap());
            ((HashMap) resultMap.get(tableName)).put("insertlist",
                    new ArrayList());
            ((HashMap) resultMap.get(tableName)).put("updatelist",
                    new ArrayList());
            Map balanceDTOMap = (Map) tableMap.get(tableName);
            Iterator itBalance = balanceDTOMap.keySet().iterator();
            while (itBalance.hasNext()) {
                balanceDTO = (GLBalanceDTO) balanceDTOMap.get(itBalance.next());
                asDTO = (ASElementDto) elementService.findEleValue(SessionUtil
                        .getUserInfoContext().getSetID(), "AS",
                        balanceDTO.getAs_id());
                // The direction is +1 or -1 from the account's debit flag, as getDir returns it.
                int curDir = getDir(asDTO);
                balanceDTO.setCur_balance(balanceDTO.getBalance() + curDir
                        * (balanceDTO.getDeb_money() - balanceDTO.getCre_money()));
                balanceDTO.setCur_foreign(balanceDTO.getForeign_balance()
                        + curDir
                        * (balanceDTO.getForeign_deb() - balanceDTO.getForeign_cre()));
                balanceDTO.setCur_unit(balanceDTO.getUnit_balance()
                        + curDir
                        * (balanceDTO.getUnit_deb() - balanceDTO.getUnit_cre()));
                // 按期间+科目+ccid查找已有余额记录
                String balanceMapKey = balanceDTO.getPeriod_code() + "#"
                        + balanceDTO.getAs_code() + "#";
                if (!DataTools.isNull(balanceDTO.getCcid())) {
                    balanceMapKey += balanceDTO.getCcid();
                }
                Map balanceList = (HashMap) balanceMap.get(balanceMapKey);
                if (balanceList == null || balanceList.isEmpty()) {
                    balanceDTO.setBalance_id(UUIDRandom
                            .generateNumberBySeqServer("SEQ_GL_BALANCE_ID"));
                    insertList.addAll(voucherDAO.insertBalanceDTOStr(String
                            .valueOf(tableName), balanceDTO));
                } else {
                    String balance_id = (String) balanceList.get("balance_id");
                    balanceDTO.setBalance_id(balance_id);
                    updateList.addAll(voucherDAO.updateBalanceDTOStr(String
                            .valueOf(tableName), balanceDTO));
                }

            }
        }

        voucherDAO.executeSql(insertList);
        voucherDAO.executeSql(updateList);

        return resultMap;
    }

    /**
     * Any isDebit value other than 0 counts as debit, so 2 also returns 1.
     */
    protected int getDir(ASElementDto elementDTO) {
        // 贷方科目或科目不存在时返回-1，借方科目返回1
        if (elementDTO != null) {
            if (elementDTO.getIsDebit() == 0) {
                return -1;
            }
            return 1;
        }
        return -1;
    }

    /**
     * For accounts with a coa id, every detail lacking a ccid gets one plus an UPDATE of
     * gl_voucher_detail with quotes doubled in each value; all statements go to updateCCID
     * together. Accounts missing or without coa are skipped.
     */
    private void setGLVoucherCCID(GLVoucherDTO voucherDTO) throws Exception {
        List mainDTOList = voucherDTO.getVoucherMainDTOList();
        int mainSize = mainDTOList.size();
        GLVoucherMainDTO mainDTO = null;

        ASElementDto asDTO = null;

        List sqlList = new ArrayList();

        for (int i = 0; i < mainSize; i++) {
            mainDTO = (GLVoucherMainDTO) mainDTOList.get(i);

            // 根据会计科目IDGL_AS的主键，获得主要信息
            asDTO = (ASElementDto) elementService.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS", mainDTO.getAs_id());

            if (asDTO == null || DataTools.isNull(asDTO.getCoa_id())) {
                continue;
            } else {
                List detailDTOList = mainDTO.getVoucherDetailDTOList();
                int detailSize = detailDTOList.size();
                GLVoucherDetailDTO detailDTO = null;
                for (int j = 0; j < detailSize; j++) {

                    detailDTO = (GLVoucherDetailDTO) detailDTOList.get(j);
                    // 取得ccid
                    if (DataTools.isNull(detailDTO.getCcid())) {

                        setGLVoucherDetailCCID(detailDTO, asDTO.getCoa_id());

                        String sql = "update gl_voucher_detail set ccid='" +
                                escapeSqlLiteral(detailDTO.getCcid()) +
                                "' where voucher_id='" +
                                escapeSqlLiteral(detailDTO.getVoucher_id()) +
                                "' and voucher_detail_id = '" +
                                escapeSqlLiteral(detailDTO.getVoucher_detail_id()) +
                                "'";

                        sqlList.add(sql);
                    }
                }
            }

        }
        voucherDAO.updateCCID(sqlList);
    }

    /**
     * Doubles single quotes: a'b becomes a''b. A null value becomes the text "null".
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Leaves a detail that already has a ccid alone. With a blank coa_id the account's coa is
     * looked up, and without one nothing is set. Exceptions are printed and swallowed, so the ccid
     * may stay blank.
     */
    private void setGLVoucherDetailCCID(
            GLVoucherDetailDTO detailDTO,
            String coa_id) {
        try {
            if (DataTools.isNull(detailDTO.getCcid())) {

                if (DataTools.isNull(coa_id)) {
                    ASElementDto asDTO = (ASElementDto) elementService.findEleValue(
                            SessionUtil.getUserInfoContext().getSetID(),
                            "AS",
                            detailDTO.getAs_id());
                    if (asDTO == null || DataTools.isNull(asDTO.getCoa_id()))
                        return;

                    coa_id = asDTO.getCoa_id();
                }

                if (!DataTools.isNull(coa_id)) {

                    detailDTO.getFactorMap();

                    detailDTO.setCcid(getCcid(detailDTO, coa_id));
                }
            } else {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the reversal of a kept voucher, reusing the passed DTO as the new voucher. The
     * voucher must exist, not itself be a reversal, not be reversed already (cov_head_id blank or
     * "0"), have status 2 and not be an adjustment voucher. Checks other than existence and
     * reversal read the DTO as passed.
     */
    public GLVoucherDTO offSetVoucher(GLVoucherDTO voucherDTO) throws Exception {
        // 取冲销表头
        GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
        // A voucher that another voucher's cov_head_id points to is itself a reversal and may not
        // be reversed.
        voucherQueryDTO.setCov_head_id(voucherDTO.getVoucher_id());
        List _list = (List) voucherDAO.loadVoucherDTOList(voucherQueryDTO);
        if ((_list != null) && (_list.size() > 0))
            throw new Exception("此凭证为冲销凭证，不能被冲销！");

        // 检查需要冲销的项
        if (isVoucherExist(voucherDTO.getVoucher_id()) == false) {
            throw new Exception("未找到需要冲销的凭证!");
        }

        if (!DataTools.isNull(voucherDTO.getCov_head_id()) &&
                !voucherDTO.getCov_head_id().equals("0"))
            throw new Exception("此凭证已经冲销,不能再次冲销!");

        if (voucherDTO.getStatus() != 2)
            throw new Exception("此凭证尚未记账,仅能针对已记账凭证进行冲销操作!");

        if (voucherDTO.getIsadjustperiod() == 1)
            throw new Exception("此凭证为调整期凭证,不能进行冲销操作!");

        // The reversed voucher's header is updated with the new id in cov_head_id before the
        // reversal is inserted; if insertVoucher throws later, that mark is already written.
        String offSet_voucher_id = UUIDRandom.generate();
        int voucherNo = voucherDTO.getVoucher_no();
        String periodName = voucherDTO.getPeriod_name();
        // 原凭证记录冲销凭证ID
        voucherDTO.setCov_head_id(offSet_voucher_id);
        // 发生冲销标志表头更新
        voucherDAO.updateVoucherHost(voucherDTO);

        // 主表
        voucherDTO.setVoucher_id(offSet_voucher_id);
        // The DTO becomes the new voucher: blank cov_head_id, is_covered 1, today's date, status
        // 0, v_type 0, not adjustment, and number 0 so insertVoucher assigns the next one.
        voucherDTO.setCov_head_id("");
        voucherDTO.setIs_covered(1);
        voucherDTO.setVou_date(DataTools.Now());
        voucherDTO.setStatus(0);
        voucherDTO.setV_type(0);
        voucherDTO.setIsadjustperiod(0);
        voucherDTO.setVoucher_no(0);
        // 期间字段
        voucherDTO.setPeriod_id(null);
        // Cleared period and user fields make fillVoucherDTOPreview take the period from today's
        // date, the session user as maker and the manager from the bookset again.
        voucherDTO.setPeriod_name(null);
        voucherDTO.setPeriod_code(null);
        // 操作信息
        voucherDTO.setLast_op_date(null);
        voucherDTO.setLast_op_user(null);
        voucherDTO.setLast_ver(null);
        voucherDTO.setMaker_id(null);
        voucherDTO.setAuditor_id(null);
        voucherDTO.setManager_id(null);
        // code
        voucherDTO.setMaker_code(null);
        voucherDTO.setKeeper_code(null);
        voucherDTO.setMaker_code(null);
        // rg_code
        voucherDTO.setRg_code(null);
        // name
        voucherDTO.setMaker_name(null);
        voucherDTO.setAuditor_name(null);
        voucherDTO.setKeeper_name(null);
        voucherDTO.setMaker_name(null);
        voucherDTO.setBill_create_user(null);

        List list = voucherDTO.getVoucherMainDTOList();
        for (int i = 0; i < list.size(); i++) {
            GLVoucherMainDTO mainDTO = (GLVoucherMainDTO) list.get(i);
            mainDTO.setVoucher_id(offSet_voucher_id);
            // Every main summary is replaced with a text naming the reversed voucher's period and
            // number.
            mainDTO.setSummary("冲销" + periodName + voucherNo + "号凭证");

            List subList = mainDTO.getVoucherDetailDTOList();
            for (int j = 0; j < subList.size(); j++) {
                GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) subList
                        .get(j);
                detailDTO.setVoucher_id(offSet_voucher_id);
                // Null detail ids make putVoucherDetail issue new UUIDs, and every amount is
                // negated so the reversal cancels the reversed voucher.
                detailDTO.setVoucher_detail_id(null);
                detailDTO.setLast_ver(null);
                detailDTO.setRg_code(null);
                // 金额取反
                double deb_money = detailDTO.getDeb_money();
                detailDTO.setDeb_money(deb_money * -1);
                double cre_money = detailDTO.getCre_money();
                detailDTO.setCre_money(cre_money * -1);
                double foreign_deb = detailDTO.getForeign_deb();
                detailDTO.setForeign_deb(foreign_deb * -1);
                double foreign_cre = detailDTO.getForeign_cre();
                detailDTO.setForeign_cre(foreign_cre * -1);
                double unit_deb = detailDTO.getUnit_deb();
                detailDTO.setUnit_deb(unit_deb * -1);
                double unit_cre = detailDTO.getUnit_cre();
                detailDTO.setUnit_cre(unit_cre * -1);
            }
        }

        // Runs the full insert path, including validation and, with genBalRule 1, the balance
        // update.
        insertVoucher(voucherDTO);
        return voucherDTO;
    }
}
