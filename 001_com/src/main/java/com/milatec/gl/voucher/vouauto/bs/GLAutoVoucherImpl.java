/*
 * Turns business-bill detail rows into accounting vouchers by matching each row against configured
 * rule models. loadMasterList loads the rules for a bill type and reads detail rows through the
 * DAO. It groups adjacent rows into one master map per bill, merges rows that share a key, and
 * caches each bill's detail list in detailListCache under the client IP, bill type and bill id.
 * The maps it returns hold no details. generateVoucherDTO and addDetailToVoucher read those cached
 * details back, so a load with the same IP and bill type has to run first. saveAutoVoucherDTO
 * stores the bill-to-voucher links and then inserts the vouchers.
 */
package com.milatec.gl.voucher.vouauto.bs;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelConditionsDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.ibs.ICommonAutoVoucherRulesManager;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.BSElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.INBSElementDto;
import com.milatec.gl.core.server.voucher.bs.GLVoucherBuild;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.ObjectUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.cache.GLCache;
import com.milatec.gl.core.util.mainline.MainIdBaseFactory;
import com.milatec.gl.core.util.mainline.MainLineUtil;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.voucher.vouauto.dao.IGLAutoVoucherDAO;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherDTO;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherDetailDTO;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillDetailRelationDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillRelationDTO;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Uses booksetService, eleFactory and the voucher-building helpers (translateBillToVoucherDTO,
 * getVoucherMainDTO, getVoucherDetailDTO, detailPlus, newVoucherMain, fillVoucherDetailDTO) that
 * it inherits from GLVoucherBuild, and overrides newVoucherDTO and newVoucherDetailDTO so that the
 * built objects carry bill ids.
 */
public class GLAutoVoucherImpl extends GLVoucherBuild implements
        IGLAutoVoucher {
    // 定义 根结点
    public static final String ROOT = "ROOT";
    // 定义 xml中的字段节点
    public static final String Field = "Field";

    /**
     * ID, Name and CName name attributes in the condition XML; CName is always upper-cased before
     * use, so the attribute written and read is CNAME.
     */
    public static final String ID = "ID";

    public static final String Name = "Name";

    public static final String CName = "CName";

    // 机制凭证查询条件的节点名
    public static final String AutoVoucherQueryValue = "AutoVoucherQuery";

    /**
     * Written as the Name attribute of the single query element that packAutoVoucherSetToXml
     * creates.
     */
    public static final String AutoVoucherQueryName = "机制凭证条件查询";

    /**注入的bean */
    protected IGLVoucher voucherService = null;

    /**注入的bean */
    protected IIncomeBill incomeBillService = null;

    /**注入的bean */
    protected ICommonAutoVoucherRulesManager autoVoucherRules = null;

    /**注入的bean */
    protected IGLAutoVoucherDAO autoVoucherDAO = null;

    /**
     * Holds two kinds of entries. An index key (clientIp#billTypeId) maps to an ArrayList of full
     * keys, and each full key (index key followed directly by a bill id) maps to that bill's
     * detail list. It is created lazily by initDetailListCache or getDetailList.
     */
    protected GLCache detailListCache;

    /**
     * Setter-injected collaborators; none of them is null-checked where it is used, so each must
     * be set before the matching method runs.
     */
    public void setAutoVoucherDAO(IGLAutoVoucherDAO autoVoucherDAO) {
        this.autoVoucherDAO = autoVoucherDAO;
    }

    public void setAutoVoucherRules(
            ICommonAutoVoucherRulesManager autoVoucherRules) {
        this.autoVoucherRules = autoVoucherRules;
    }

    public void setIncomeBillService(IIncomeBill incomeBillService) {
        this.incomeBillService = incomeBillService;
    }

    public void setVoucherService(IGLVoucher voucherService) {
        this.voucherService = voucherService;
    }

    /* 获得机制凭证设置实体 */
    protected AutoVoucherRulesDTO getAutoVoucherRulesDTO(
            GLAutoVoucherQueryDTO autoVoucherQueryDTO) throws Exception {
        // Rules are keyed only by the query's bill type id; the result is not null-checked on the
        // loadMasterList path.
        return autoVoucherRules.loadRules(autoVoucherQueryDTO.getBillTypeId());

    }

    protected List getDBDetailList(GLAutoVoucherQueryDTO autoVoucherQueryDTO,
            FPaginationDTO pageSet, AutoVoucherRulesDTO autoVoucherRulesDTO)
            throws Exception {
        // The false flag asks the DAO for detail rows. getDetailNum passes true instead and reads
        // a count from the first row's "num" column.
        return autoVoucherDAO.getDetailList(autoVoucherQueryDTO,
                autoVoucherRulesDTO, pageSet, false);
    }

    /**
     * Rows are grouped by comparing each bill_id with the previous row's, so rows of one bill must
     * be adjacent in detailList; a bill whose rows are split apart produces two master maps. Each
     * master map collects its rows, merged and rule-matched, under "detailList".
     */
    protected List dealAllDetail(AutoVoucherRulesDTO autoVoucherRulesDTO,
            List detailList, GLAutoVoucherQueryDTO autoVoucherQueryDTO,
            FPaginationDTO pageSet) throws Exception {
        List dataList = new ArrayList();

        // masterMap stays null until the first row opens a bill; dealOtherMessage tolerates that
        // null.
        HashMap masterMap = null;
        int detailSize = detailList.size();
        HashMap dataSet = null;
        String billId;
        String lastBillID = "";
        for (int i = 0; i < detailSize; i++) {

            dataSet = (HashMap) detailList.get(i);
            billId = (String) dataSet.get("bill_id");

            // A new master starts only when the id changes (case-insensitively) and the needBill
            // hook allows it. Before switching, the previous master is finalized so that its bills
            // and dsId come from its own details.
            if (!billId.equalsIgnoreCase(lastBillID) && needBill(i)) {

                dealOtherMessage(masterMap);
                masterMap = getMasterMap(dataSet, autoVoucherRulesDTO
                        .getBillSet());

                lastBillID = (String) masterMap.get("bill_id");
                dataList.add(masterMap);
            }
            // Every row, including the one that opened the bill, is merged into the current master
            // and adds to its running bill_money.
            dealDetailInfo(masterMap, dataSet, autoVoucherRulesDTO);

        }
        // The loop only finalizes a master when the next one starts, so the last bill needs this
        // extra call.
        dealOtherMessage(masterMap);
        // Pagination checks and the money-range filter run only when there is data, a query and a
        // page set; getDetailNum-style callers without a page set get the raw grouped list.
        if (dataList != null && dataList.size() > 0 && autoVoucherQueryDTO != null
                && pageSet != null) {

            dataList = checkData(pageSet, dataList, autoVoucherRulesDTO,
                    autoVoucherQueryDTO);
        }

        return dataList;
    }

    /**
     * Copies "bills" and "dsId" from the first detail that a rule model matched onto the master;
     * copyModelInfo marks such details with model_code. When no detail matched, both default to
     * the text "0".
     */
    private void dealOtherMessage(Map masterMap) throws Exception {
        List detail = null;
        Map detailMap = null;
        String bills = "0";
        String voucherType = "0";
        // A null or detail-less master is left without "bills" and "dsId" keys at all, not with
        // the defaults.
        if (masterMap == null)
            return;
        List detailList = (List) masterMap.get("detailList");
        if (detailList == null || detailList.size() <= 0) {
            return;
        }

        detail = detailList;

        int size = detail.size();
        for (int j = 0; j < size; j++) {
            detailMap = (HashMap) detail.get(j);

            // Only the first matched detail counts; later matched details with other bills or
            // voucher types are ignored.
            if (detailMap.containsKey("model_code")) {

                bills = (String) detailMap.get("bills");
                voucherType = (String) detailMap.get("dsId");
                break;
            }
        }

        masterMap.put("dsId", voucherType);
        masterMap.put("bills", bills);
    }

    /**
     * 
     * <p>
     * 功能描述:加载查询的记录
     * </p>
     * 
     * @param autoVoucherQueryDTO
     *            条件实体
     * @param pageSet
     *            分页实体
     * @return List 单据列表
     * @roseuid 41FCCAC0005D
     */
    public List loadMasterList(GLAutoVoucherQueryDTO autoVoucherQueryDTO,
            FPaginationDTO pageSet) throws Exception {
        // Clears every cached detail list from an earlier load for the same IP and bill type, so
        // each load replaces rather than adds to what generateVoucherDTO will see.
        initDetailListCache(autoVoucherQueryDTO.getClientIp(),
                autoVoucherQueryDTO.getBillTypeId());

        /** 得到机制凭证设置实体 */
        AutoVoucherRulesDTO autoVoucherRulesDTO = getAutoVoucherRulesDTO(autoVoucherQueryDTO);
        // 核算机制

        List detailList = getDBDetailList(autoVoucherQueryDTO, pageSet,
                autoVoucherRulesDTO);

        // The returned list may be shorter than the number of bills read, because checkData can
        // drop a trailing bill and the money filter can drop any bill.
        List list = dealAllDetail(autoVoucherRulesDTO, detailList,
                autoVoucherQueryDTO, pageSet);

        /** 保存明细到缓存中 */
        if (list != null && list.size() > 0) {
            // The same key that initDetailListCache just registered; putDetailCache appends to its
            // index list, so the two calls must use identical IP and bill type.
            String detailKey = getDetailKey(autoVoucherQueryDTO.getClientIp(),
                    autoVoucherQueryDTO.getBillTypeId());
            HashMap dataSet = null;
            for (int i = 0; i < list.size(); i++) {
                dataSet = (HashMap) list.get(i);
                // Moves each bill's details into the cache and strips them from the map, so the
                // caller receives master rows only.
                putDetailCache(detailKey, dataSet);
            }
        }

        return list;
    }

    /**
     * Stores the master's detail list under detailKey + bill_id and records that full key in the
     * index list under detailKey, so that the next initDetailListCache can evict it. For example,
     * index "host1#7" and bill "B01" give the entry key "host1#7B01".
     */
    protected void putDetailCache(String detailKey, Map masterMap)
            throws Exception {

        // Maps without a bill_id are neither cached nor stripped of their details.
        if (!masterMap.containsKey("bill_id"))
            return;
        // The index list under detailKey must already exist, which initDetailListCache guarantees;
        // without it the get below returns null.
        detailListCache.put(detailKey + masterMap.get("bill_id").toString(),
                (ArrayList) masterMap.get("detailList"));
        ((ArrayList) detailListCache.get(detailKey)).add(detailKey
                + masterMap.get("bill_id").toString());
        // Removing the details after caching them keeps the returned master map light; later steps
        // re-fetch the details through getDetailList.
        masterMap.remove("detailList");
    }

    /**
     * Resets the cache slot for one IP and bill type and leaves an empty index list under its key,
     * which putDetailCache then appends to.
     */
    protected void initDetailListCache(String clientIp, int billTypeId)
            throws Exception {
        String detailKey = getDetailKey(clientIp, billTypeId);

        ArrayList tempKey = null;
        // The cache is built on first use with a fixed name and two numeric arguments; an existing
        // cache is reused.
        if (this.detailListCache == null) {
            detailListCache = new GLCache("glAutoVouCache", 36000, 36000);
        } else {
            // Every full key recorded under the index is evicted before the index itself, so stale
            // per-bill lists from an earlier load cannot be read back.
            tempKey = (ArrayList) detailListCache.get(detailKey);
            if (tempKey != null) {
                for (int i = 0; i < tempKey.size(); i++) {
                    detailListCache.remove(tempKey.get(i).toString());
                }
                detailListCache.remove(detailKey);
            }

        }
        // Runs in both branches, so an empty index list always exists afterwards.
        tempKey = new ArrayList();

        this.detailListCache.put(detailKey, tempKey);

    }

    /**
     * Builds the index key clientIp#billTypeId, for example "host1#7". A null IP yields "", so
     * every caller with a null IP shares the same keys and the bill type plays no part in them.
     */
    protected String getDetailKey(String clientIp, int billTypeId) {

        // Per-bill entry keys are this result followed directly by the bill id, with no separator.
        if (clientIp != null)
            return clientIp + "#" + billTypeId;
        else
            return "";
    }

    /**
     * 
     * @param bill_id
     *            单据id
     * @param clientIp
     *            IP地址
     * @param billTypeId
     *            单据类型id
     * @return List
     * @throws Exception
     */
    public List getDetailList(String bill_id, String clientIp, int billTypeId)
            throws Exception {
        // Returns null when loadMasterList (or setDetailList) has not stored details for this IP,
        // bill type and bill id. Callers such as addDetailToVoucher iterate the result without a
        // null check.
        List detailList = null;

        // Creating the cache here lets a lookup before any load return null instead of failing on
        // a null cache.
        if (this.detailListCache == null) {
            detailListCache = new GLCache("glAutoVouCache", 36000, 36000);
        }

        detailList = (ArrayList) this.detailListCache.get(getDetailKey(
                clientIp, billTypeId)
                + bill_id);
        return detailList;
    }

    /**
     * 
     * @param bill_id
     *            单据id
     * @param detailList
     *            明细list
     * @param clientIp
     *            IP地址
     * @param billTypeId
     *            单据类型id
     * @throws Exception
     */
    public void setDetailList(String bill_id, List detailList, String clientIp,
            int billTypeId) throws Exception {
        // Writes nothing when no cache exists yet. The new key is not added to the index list, so
        // initDetailListCache evicts it only if the key was already listed. The list must be an
        // ArrayList because of the cast.
        if (this.detailListCache != null) {
            this.detailListCache.put(getDetailKey(clientIp, billTypeId)
                    + bill_id.toString(), (ArrayList) detailList);
        }
    }

    /**
     * Hook that decides whether a row whose bill_id differs from the previous one may open a new
     * master. Here it always allows it, so every id change starts a bill.
     */
    protected boolean needBill(int i) {
        return true;
    }

    /**
     * 追加明细到凭证
     * 
     * @param masterList
     *            单据分录的list(HashMap)
     * @param period_id
     *            期间
     * @param voucherType
     *            凭证类别
     * @param voucherNo
     *            凭证号
     * @return GLVoucherDTO 凭证实体
     */
    public GLVoucherDTO addDetailToVoucher(List masterList, int billTypeId,
            String period_id, String voucherType, int voucherNo,String clientIp)
            throws Exception {
        // 获得凭证实体
        GLVoucherQueryDTO voucherQueryDTO = new GLVoucherQueryDTO();
        // Looks up exactly one voucher number in the period, within the voucher type parsed from
        // voucherType; a non-numeric type fails with NumberFormatException.
        voucherQueryDTO.setPeriod_id(period_id);
        voucherQueryDTO.setVoucher_no_start(voucherNo);
        voucherQueryDTO.setVoucher_no_end(voucherNo);
        voucherQueryDTO.setIsEndPeriod(1);
        // 按凭证类别加载凭证
        voucherQueryDTO.setDs_id(Integer.parseInt(voucherType));
        // Only the first voucher returned is extended.
        List voucherList = voucherService
                .loadVoucherAndDetailDTOList(voucherQueryDTO);

        GLVoucherDTO voucherDTO = null;

        // 凭证不存在
        if (voucherList == null || voucherList.isEmpty()
                || voucherList.size() == 0) {

            // Nothing has been written yet when this is thrown, because relation rows are inserted
            // only later in the loop.
            throw new Exception("凭证不存在！");

        } else {
            // voucherDTO is reused for every bill in masterList, so all bills land in this one
            // voucher.
            voucherDTO = (GLVoucherDTO) voucherList.get(0);
        }

        // Rules are loaded again by bill type here because the merge flag is needed, and a null
        // result stops the call before anything is written.
        AutoVoucherRulesDTO autoVoucherRulesDTO = autoVoucherRules
                .loadRules(billTypeId);

        if (autoVoucherRulesDTO == null)
            throw new Exception("请检查机制设置！");
        // When the rules count voucher details by elements (value 1), details that resolve to an
        // existing voucher detail are merged into it instead of being added as new lines.
        boolean detailCombByFactor = false;
        //凭证是否按核算要素分录合并
        if (autoVoucherRulesDTO.getCountVoucherDetailByEles() == 1)
            detailCombByFactor = true;

        // The main-line factory is built from the voucher's existing entries and the bookset's
        // voucher format, so new lines can be matched to entries that already exist.
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO()
                .getParaDTO();
        MainIdBaseFactory mainIdFactory = MainLineUtil.getExistMainIdFactory(
                voucherDTO.getVoucherMainDTOList(), paraDTO.getVoucherFormat());

        List detailList = null;
        HashMap masterMap;
        GLVoucherBillRelationDTO billRelation = null;

        HashMap detailMap;
        String bill_detail_money;
        // Starts from the voucher's current bills count and adds each bill's own "bills" value,
        // which dealOtherMessage put on the master map.
        int bills = voucherDTO.getBills();

        for (int i = 0; i < masterList.size(); i++) {

            masterMap = (HashMap) masterList.get(i);
            String billId = (String) masterMap.get("bill_id");

            billRelation = new GLVoucherBillRelationDTO();
            // Relation rows take the set id and year from the session context; the year text is
            // parsed to int.
            billRelation.setSt_id(SessionUtil.getUserInfoContext().getSetID());
            billRelation.setSet_year(Integer.parseInt(SessionUtil
                    .getUserInfoContext().getSetYear()));
            billRelation.setBill_type_id(billTypeId);
            billRelation.setBill_id(billId);
            billRelation.setVoucher_id(voucherDTO.getVoucher_id());
            billRelation.setBus_bill_type_id((String) masterMap
                    .get("billtype_id"));
            // The bill-level link is written before any detail of that bill is processed.
            autoVoucherDAO.insertVoucherRelation(billRelation);

            // Reads the cached details for the bill, so loadMasterList must have run with the same
            // client IP and bill type.
            detailList = getDetailList(masterMap.get("bill_id").toString(),
                    clientIp, billTypeId);

            // Each kept detail yields two voucher lines: a debit line (type 1) followed by a
            // credit line (type 0).
            for (int j = 0; j < detailList.size(); j++) {
                detailMap = (HashMap) detailList.get(j);

                if (detailMap == null)
                    continue;

                // Money is a Double after dealDetailInfo; the check below compares its text form.
                bill_detail_money = detailMap.get("bill_detail_money")
                        .toString();
                // 分录金额为空 或金额为0 的分录不生成
                if (DataTools.isNull(bill_detail_money)
                        || "0".equalsIgnoreCase(bill_detail_money)) {
                    // Details whose money text is null or empty, or exactly "0", produce no
                    // voucher lines and no detail relation rows.
                    continue;
                }
                // 借方
                dealDetail(mainIdFactory, voucherDTO, detailMap,
                        detailCombByFactor, 1, billTypeId, billId);
                // 贷方
                dealDetail(mainIdFactory, voucherDTO, detailMap,
                        detailCombByFactor, 0, billTypeId, billId);
            }
            // "bills" must hold a numeric value; String.valueOf turns a missing key into "null",
            // which parseInt rejects.
            bills = bills + Integer.parseInt(String.valueOf(masterMap
                    .get("bills")));
        }
        // The summed bills count and the type value 1 are set once, after all bills are merged,
        // and then the voucher is saved by updateVoucher.
        voucherDTO.setBills(bills);
        voucherDTO.setV_type(1);
        // 更新凭证
        voucherService.updateVoucher(voucherDTO);

        return voucherDTO;
    }

    /**
     * Places one side (type 1 debit, 0 credit) of a detail map into the voucher. It finds or
     * creates the main entry for the factory's main line, then either merges into a matching
     * detail or adds a new one. Finally it writes one bill-detail relation row for each id in
     * bill_detail_ids.
     */
    private void dealDetail(MainIdBaseFactory mainIdFactory,
            GLVoucherDTO voucherDTO, HashMap detailMap, boolean detailComb,
            int type, int billTypeId, String billId) throws Exception {

        // The main line depends on the detail map and the side, so the debit and credit of one
        // detail may land in different main entries.
        String mainId = mainIdFactory.getMainLine(detailMap, type);

        // Entries are found by main line id; a new entry is appended to the voucher so later
        // details with the same main line join it.
        GLVoucherMainDTO curMain = getVoucherMainDTO(voucherDTO, mainId);
        // 凭证中不存在该条目时新建条目
        if (curMain == null) {
            curMain = newVoucherMain(detailMap, type, mainId);
            voucherDTO.getVoucherMainDTOList().add(curMain);
        }
        
        GLVoucherDetailDTO curDetail = null;

        // A match is looked up even when merging is off, but it is used only when detailComb is
        // true.
        curDetail = getVoucherDetailDTO(curMain, detailMap, type);

        // When merging, relation rows below point at the existing detail, so several bill details
        // can link to one voucher detail.
        if (curDetail != null && detailComb) {

            detailPlus(curDetail, detailMap);
        } else {
            // A new detail gets the voucher's id and a fresh UUID as voucher_detail_id; the
            // relation rows below reference that UUID.
            curDetail = newVoucherDetailDTO(detailMap);

            curDetail.setVoucher_id(voucherDTO.getVoucher_id());
            curDetail.setVoucher_detail_id(UUIDRandom.generate());

            fillVoucherDetailDTO(curDetail, detailMap, curMain, type);

            curDetail.setVoucherMainDto(curMain);

            if (curMain.getVoucherDetailDTOList() == null)
                curMain.setVoucherDetailDTOList(new ArrayList());

            curMain.getVoucherDetailDTOList().add(curDetail);
        }
        GLVoucherBillDetailRelationDTO billDetailRelation = new GLVoucherBillDetailRelationDTO();
        // bill_detail_ids is a comma-joined list built by dealDetailInfo; for example "d1,d3"
        // yields two relation rows that both point at curDetail.
        String billDetailIds = (String) detailMap.get("bill_detail_ids");
        if (billDetailIds == null)
            return;
        // 分录明细ID
        String[] ids = billDetailIds.split(",");
        // Runs once per split id.
        for (int m = 0; m < ids.length; m++) {
            billDetailRelation = new GLVoucherBillDetailRelationDTO();
            billDetailRelation
                    .setSt_id(SessionUtil.getUserInfoContext().getSetID());
            billDetailRelation.setSet_year(Integer.parseInt(SessionUtil
                    .getUserInfoContext().getSetYear()));
            billDetailRelation.setBill_type_id(billTypeId);
            billDetailRelation.setBill_id(billId);
            billDetailRelation.setBill_detail_id(ids[m]);
            billDetailRelation.setVoucher_id(voucherDTO.getVoucher_id());
            billDetailRelation.setVoucher_detail_id(curDetail
                    .getVoucher_detail_id());
            autoVoucherDAO.insertVoucherDetailRelation(billDetailRelation);
        }

    }

    /**
     * Regroups the cached details of the selected bills according to the rule's voucher scale,
     * builds one voucher per group, and returns them for preview without saving. Scale 1 means one
     * voucher per bill, 2 one per bill_date, and 3 one for all bills. Any other value builds
     * nothing, which ends in the exception at the bottom.
     */
    public List generateVoucherDTO(List masterList, String clientIp,
            int billTypeId) throws Exception {

        // 凭证实体列表
        List voucherDTOList = new ArrayList();

        // A null rules object stops generation before any map is changed.
        AutoVoucherRulesDTO autoVoucherRulesDTO = autoVoucherRules
                .loadRules(billTypeId);

        if (autoVoucherRulesDTO == null)
            throw new Exception("请检查机制设置！");

        // 凭证规模
        int countLotsOfBills = autoVoucherRulesDTO.getCountLotsOfBills();
        HashMap masterMap = null;
        int size = masterList.size();

        GLAutoVoucherDTO voucherDTO = null;

        String bill_ids = "";

        List detailList = null;

        String billsFirst = "";

        boolean detailCombByFactor = false;

        //凭证是否按核算要素分录合并
        if (autoVoucherRulesDTO.getCountVoucherDetailByEles() == 1)
            detailCombByFactor = true;

        // Holds one master map per voucher to build. Each map carries bill_ids, bills,
        // bill_type_id and the combined detailList that translateBillToVoucherDTO reads.
        List prepareList = new ArrayList();
        // The case values follow the scale settings named in the comments on each case.
        switch (countLotsOfBills) {

        // 逐笔单据生成凭证
        case 1: {

            // The caller's master maps are changed in place here; they gain bill_ids, bill_type_id
            // and, when cached, detailList.
            for (int i = 0; i < size; i++) {

                masterMap = (HashMap) masterList.get(i);
                String bill_id = (String) masterMap.get("bill_id");

                // bill_ids holds just the bill itself, so saveVoucherRelation writes one bill link
                // per voucher.
                masterMap.put("bill_ids", bill_id);

                masterMap.put("bill_type_id", String.valueOf(billTypeId));

                // The cache is read twice for the same key; when it has no entry, the map keeps
                // whatever detailList it already held.
                detailList = getDetailList(masterMap.get("bill_id").toString(),
                        clientIp, billTypeId);
                if (detailList != null)
                    masterMap.put("detailList", getDetailList(masterMap.get(
                            "bill_id").toString(), clientIp, billTypeId));

                prepareList.add(masterMap);
            }

            break;
        }
        // 每日单据生成一张凭证
        case 2: {

            // masterListDate is the group list for one date: index 0 is a shallow clone that
            // accumulates the group's details and bill ids, followed by the original master maps.
            List masterListDate = null;

            // A LinkedHashMap keeps dates in the order they first appear, so vouchers come out in
            // bill order.
            LinkedHashMap masterNewMap = new LinkedHashMap();

            List detailListOld = null;

            HashMap masterMapFirst = null;

            for (int i = 0; i < size; i++) {

                masterMap = (HashMap) masterList.get(i);

                String billDate = (String) masterMap.get("bill_date");

                String bill_id = (String) masterMap.get("bill_id");

                billsFirst = String.valueOf(masterMap.get("bills"));

                // The first bill of a date creates the group. Its "bills" value becomes the
                // group's count, because later bills of that date never overwrite it on the clone.
                if (!masterNewMap.containsKey(billDate)) {

                    masterListDate = new ArrayList();

                    masterMap.put("bill_ids", bill_id);

                    masterMap.put("bills", billsFirst);

                    masterMap.put("bill_type_id", String.valueOf(billTypeId));

                    detailList = getDetailList(masterMap.get("bill_id")
                            .toString(), clientIp, billTypeId);
                    if (detailList != null)
                        masterMap.put("detailList", detailList);

                    // The clone shares its values with masterMap, including the detailList object,
                    // but replacing keys on the clone does not affect the original map.
                    Map masterMapClone = (HashMap) masterMap.clone();

                    masterListDate.add(masterMapClone);
                    masterListDate.add(masterMap);

                    masterNewMap.put(billDate, masterListDate);

                    continue;
                }
                // Later bills of the same date merge into the clone at index 0.
                masterListDate = (List) masterNewMap.get(billDate);

                masterMapFirst = (HashMap) masterListDate.get(0);

                detailList = getDetailList(masterMap.get("bill_id").toString(),
                        clientIp, billTypeId);
                detailListOld = (List) masterMapFirst.get("detailList");

                // A fresh list is built on each merge, so the first bill's cached list object is
                // not appended to.
                List list = new ArrayList();

                list.addAll(detailListOld);
                if (detailList != null)
                    list.addAll(detailList);
                else if (masterMap.containsKey("detailList"))
                    list.addAll((List) masterMap.get("detailList"));

                masterMapFirst.put("detailList", list);
                // Both strings are wrapped in commas so that only whole ids match. For example,
                // existing "B12" and new "B1" compare ",B12," with ",B1,", find no match, and give
                // "B12,B1".
                if ((new StringBuffer().append(",").append(
                        (String) masterMapFirst.get("bill_ids")).append(",")
                        .toString()).indexOf(new StringBuffer().append(",")
                        .append(bill_id).append(",").toString()) == -1)
                    bill_ids = (new StringBuffer()
                            .append((String) masterMapFirst.get("bill_ids"))
                            .append(",").append(bill_id).toString());

                masterMapFirst.put("bill_ids", bill_ids.substring(0, bill_ids
                        .length()));
                // Originals are kept in the group list, but only the clone at index 0 is used to
                // build the voucher.
                masterListDate.add(masterMap);
            }

            HashMap masterMapNew = null;

            masterListDate = null;

            // One prepared map per date, in first-seen order.
            for (Iterator it = masterNewMap.keySet().iterator(); it.hasNext();) {

                Object key = it.next();
                masterListDate = (List) masterNewMap.get(key);

                masterMapNew = (HashMap) masterListDate.get(0);

                prepareList.add(masterMapNew);

            }
            break;
        }

        // 所有单据生成一张凭证
        case 3: {
            // Collects every bill's details into one list for a single voucher.
            List detailNewList = new ArrayList();
            for (int i = 0; i < size; i++) {

                masterMap = (HashMap) masterList.get(i);
                String bill_id = (String) masterMap.get("bill_id");

                // bill_ids grows with a leading comma. A bill is appended only when its id text
                // does not already occur anywhere in the string, for example ",B1" then ",B1,B2".
                if (bill_ids.indexOf((String) masterMap.get("bill_id")) == -1) {
                    bill_ids = (new StringBuffer()).append(bill_ids).append(",")
                            .append((String) masterMap.get("bill_id"))
                            .toString();
                }
                detailList = getDetailList(masterMap.get("bill_id").toString(),
                        clientIp, billTypeId);
                if (detailList != null)
                    detailNewList.addAll(detailList);
                else if (masterMap.containsKey("detailList"))
                    detailNewList.addAll((List) masterMap.get("detailList"));

                // The single voucher uses the first bill's "bills" value, not a sum over the
                // bills.
                if (i == 0) {
                    billsFirst = String.valueOf(masterMap.get("bills"));
                }
                // The combined map is built only after the last bill, from a shallow clone of that
                // bill's master map, so the other master fields come from the last bill.
                if (i == size - 1) {
                    Map masterMapLast = (HashMap) ((HashMap) masterList
                            .get(size - 1)).clone();

                    masterMap = (HashMap) masterMapLast;

                    masterMap.put("bills", billsFirst);
                    // Drops the leading comma, for example ",B1,B2" becomes "B1,B2". An empty
                    // masterList never reaches this line, so nothing is prepared.
                    masterMap.put("bill_ids",
                            bill_ids.substring(1, bill_ids.length()));
                    masterMap.put("bill_type_id", String.valueOf(billTypeId));
                    masterMap.put("detailList", detailNewList);
                    prepareList.add(masterMap);
                }
            }
            break;
        }

        default:
            break;
        }
        // Each prepared map becomes one voucher. Maps that translate to null are skipped silently.
        for (int i = 0; i < prepareList.size(); i++) {

            masterMap = (HashMap) prepareList.get(i);
            // The cast requires translateBillToVoucherDTO to build the object through
            // newVoucherDTO, which creates a GLAutoVoucherDTO.
            voucherDTO = (GLAutoVoucherDTO) translateBillToVoucherDTO(
                    masterMap, detailCombByFactor);
            if (voucherDTO != null) {

                // Subject filtering runs only when the rule's filter flag is nonzero.
                filterSubject(voucherDTO, autoVoucherRulesDTO
                        .getFilterVoucher());
                // The previewed voucher replaces the built one in the result.
                voucherDTO = (GLAutoVoucherDTO) voucherService
                        .fillVoucherDTOPreview(voucherDTO);
                voucherDTOList.add(voucherDTO);
            }
        }
        // Also reached when the scale value matched no case, or every map translated to null.
        if (voucherDTOList.isEmpty()) {
            throw new Exception("没有业务明细，无法生成凭证！");
        }
        return voucherDTOList;
    }

    /**
     * Drops entries that cancel out or hold only zero amounts. Each main entry gets a key from its
     * account code and amount, extended for accounts with a chart by each detail's factor codes
     * and amount. Two entries with the same key are both removed, and entries with no nonzero
     * detail are removed. If only one entry remains, its details are split into separate entries.
     */
    private void filterSubject(GLAutoVoucherDTO voucherDTO, int isFilter)
            throws Exception {
        // A filter flag of 0 leaves the voucher untouched.
        if (voucherDTO == null || isFilter == 0)
            return;
        GLVoucherMainDTO mainDTO = null;
        List detailDTOList = null;
        List detailDTOListNew = new ArrayList();
        GLVoucherDetailDTO detailDTO = null;
        List mainDTOListRemove = new ArrayList();

        // The factory here is built from the voucher format alone and is used only when one entry
        // remains at the end.
        BooksetParaDTO paraDTO = booksetService.getBooksetInfoDTO()
                .getParaDTO();
        // It is passed to detailDTOByMainDTO to build new main lines.
        MainIdBaseFactory mainIdFactory = MainLineUtil
                .getMainIdFactory(paraDTO.getVoucherFormat());
        List mainDTOListNew = new ArrayList();

        // The size is read once before the loop, and removals are only collected in
        // mainDTOListRemove and applied after the loop, so indexes stay valid.
        int mainSize = voucherDTO.getVoucherMainDTOList().size();
        // mainDTOMap maps a key to the first entry seen with it; a second entry with the same key
        // removes both and clears the key.
        Map mainDTOMap = new HashMap();
        for (int j = 0; j < mainSize; j++) {
            detailDTOListNew.clear();
            mainDTO = (GLVoucherMainDTO) voucherDTO.getVoucherMainDTOList()
                    .get(j);
            detailDTOList = mainDTO.getVoucherDetailDTOList();
            ASElementDto asDTO = (ASElementDto) eleFactory.findEleValue(
                    SessionUtil.getUserInfoContext().getSetID(),
                    "AS", mainDTO.getAs_id());
            // The key uses the credit sum when it is nonzero, else the debit sum, so the side is
            // not part of the key. For example, a debit of 100 and a credit of 100 on account code
            // 1001 both give "1001#100.0" and cancel.
            double money = 0;
            mainDTO.sumCreAndDebMoney();
            if (mainDTO.getSum_cre_money() != 0) {
                money = mainDTO.getSum_cre_money();
            } else {
                money = mainDTO.getSum_deb_money();
            }
            // The element lookup is by account id in the session's set; the element's coa_id
            // decides below whether factor codes enter the key.
            String key = asDTO.getChr_code() + "#" + money;
            // 根据会计科目进行合并,条件 避免非明细科目得到的detailList 数量为0
            if (DataTools.isNull(asDTO.getCoa_id())) {
                // Accounts without a chart collapse to a single detail that takes its line,
                // account, summary and all money totals from the entry, with an empty factor map.
                mainDTO.sumCreAndDebMoney();
                // This reuses the first existing detail object, so the entry needs at least one
                // detail.
                detailDTO = (GLVoucherDetailDTO) detailDTOList.get(0);
                detailDTOList.clear();
                detailDTO.setMain_line(mainDTO.getMain_line());
                detailDTO.setAs_id(mainDTO.getAs_id());
                detailDTO.setAs_code(mainDTO.getAs_code());
                detailDTO.setAs_name(mainDTO.getAs_name());
                detailDTO.setDetail_line(1);
                detailDTO.setRemark(mainDTO.getSummary());
                detailDTO.setDeb_money(mainDTO.getSum_deb_money());
                detailDTO.setCre_money(mainDTO.getSum_cre_money());
                detailDTO.setForeign_cre(mainDTO.getSum_foreign_cre_money());
                detailDTO.setForeign_deb(mainDTO.getSum_foreign_deb_money());
                detailDTO.setUnit_cre(mainDTO.getSum_unit_cre_money());
                detailDTO.setUnit_deb(mainDTO.getSum_unit_deb_money());
                detailDTO.setFactorMap(new HashMap());
                detailDTOList.add(detailDTO);
            }
            // Details with both credit and debit at zero are left out of the kept list, but for
            // accounts with a chart they still add to the key.
            int detailSize = detailDTOList.size();
            for (int k = 0; k < detailSize; k++) {
                detailDTO = (GLVoucherDetailDTO) detailDTOList.get(k);

                if (detailDTO.getCre_money() != 0
                        || detailDTO.getDeb_money() != 0) {
                    detailDTOListNew.add(detailDTO);
                }
                if (detailDTO.getCre_money() != 0) {
                    money = detailDTO.getCre_money();
                } else {
                    money = detailDTO.getDeb_money();
                }

                // For accounts with a chart, each detail appends its code for every factor of the
                // account, read as the detail property <element code lower-cased>_code, followed
                // by its own amount.
                if (!DataTools.isNull(asDTO.getCoa_id())) {

                    List factorList = asDTO.getFator();
                    for (int m = 0; m < factorList.size(); m++) {
                        CoaDetailDto coaDTO = (CoaDetailDto) factorList.get(m);

                        key = key
                                + "#"
                                + PropertiesUtil.getObject(detailDTO,
                                        coaDTO.getEleCode().toLowerCase()
                                                + "_code");
                    }

                    key += "#" + money;
                }
            }

            // The earlier entry with the same key and the current one are both marked for removal;
            // removing the key lets a third matching entry start a new pair.
            if (mainDTOMap.containsKey(key)) {
                mainDTOListRemove.add(mainDTO);
                mainDTO = (GLVoucherMainDTO) mainDTOMap.get(key);
                mainDTOListRemove.add(mainDTO);
                mainDTOMap.remove(key);

            } else {
                // An entry that has no nonzero detail and whose key was not seen before is dropped
                // without being registered.
                if (detailDTOListNew.size() == 0) {
                    mainDTOListRemove.add(mainDTO);
                    continue;
                }
                // The entry keeps only its nonzero details; detailDTOListNew is cleared at the
                // start of each pass, so it never carries details from another entry.
                mainDTOMap.put(key, mainDTO);
                mainDTO.getVoucherDetailDTOList().clear();
                mainDTO.getVoucherDetailDTOList().addAll(detailDTOListNew);
            }

        }
        // Removal happens after the loop so that the list being iterated does not shrink during
        // iteration.
        voucherDTO.getVoucherMainDTOList().removeAll(mainDTOListRemove);
        // 只剩一个条目时将其各分录拆分为单独的条目
        if (voucherDTO.getVoucherMainDTOList().size() == 1) {
            // With exactly one entry left, every detail becomes its own entry, built by
            // detailDTOByMainDTO.
            mainDTOListNew = this.detailDTOByMainDTO((GLVoucherMainDTO) voucherDTO
                    .getVoucherMainDTOList().get(0), mainIdFactory);
            voucherDTO.getVoucherMainDTOList().clear();
            voucherDTO.getVoucherMainDTOList().addAll(mainDTOListNew);
        }

    }

    /**
     * 
     * <p>
     * 功能描述：将条目中的每笔分录拆分为单独的条目
     * </p>
     * 
     * @param mainDTO
     * @param mainIdFactory
     * @return List
     * @roseuid 41FCCAC0004D
     */
    private List detailDTOByMainDTO(GLVoucherMainDTO mainDTO,
            MainIdBaseFactory mainIdFactory) {
        // The side is read from the main line text: a line ending in "-1" is passed to the factory
        // as type 1, any other as type 0.
        String mainLine = mainDTO.getMain_line();
        int asType;
        if (mainLine.endsWith("-1")) {
            asType = 1;
        } else {
            asType = 0;
        }

        Map detailMainIdMap = null;
        List detailDTOList = mainDTO.getVoucherDetailDTOList();
        int size = detailDTOList.size();
        GLVoucherMainDTO mainDTONew = null;
        List result = new ArrayList();
        for (int i = 0; i < size; i++) {
            GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) detailDTOList
                    .get(i);
            // Each new entry copies the account and summary of the source entry and holds exactly
            // one of its details.
            mainDTONew = new GLVoucherMainDTO();
            mainDTONew.setAs_id(mainDTO.getAs_id());
            mainDTONew.setSummary(mainDTO.getSummary());
            detailMainIdMap = new HashMap();
            // The factory input uses the account id as ds_id.
            detailMainIdMap.put("ds_id", mainDTO.getAs_id());

            // The detail's index is appended to the summary, for example "Sales0", "Sales1", so
            // each detail gives the factory a distinct input.
            detailMainIdMap.put("deb_summary", mainDTO.getSummary() + i);

            String mainLineNew = mainIdFactory.getMainLine(
                    (HashMap) detailMainIdMap, asType);
            mainDTONew.setMain_line(mainLineNew);
            mainDTONew.getVoucherDetailDTOList().add(detailDTO);
            result.add(mainDTONew);
        }
        return result;
    }

    /**
     * 
     * @param billTypeId
     *            单据类型id
     * @param autoVoucherDTOList
     *            机制凭证实体list
     * @return List
     * @throws Exception
     */
    public List saveAutoVoucherDTO(int billTypeId, List autoVoucherDTOList)
            throws Exception {
        List list = null;
        // 保存关联关系
        saveVoucherRelation(autoVoucherDTOList);
        // Relations are written first and read voucher_id and voucher_detail_id from the DTOs, so
        // those ids must already be set when this method is called.
        list = voucherService.insertVoucherDTOList(autoVoucherDTOList);

        return list;
    }

    /**
     * <p>
     * <b>删除机制凭证</b>
     * </p>
     */
    public void cancelVoucher(int billTypeId, String voucherId)
            throws Exception {
        // Loads the voucher by id and deletes it; the bill type argument is not used.
        GLVoucherDTO voucherDTO = voucherService.loadVoucherDTO(voucherId);
        voucherService.deleteVoucher(voucherDTO);

    }

    /**
     * <p>
     * <b>获取业务单据的工作流选项</b>
     * </p>
     */
    public boolean isWorkFlowBill(String billTypeCode) {
        // Delegates to the income bill service.
        return incomeBillService.needDeal(billTypeCode);
    }

    /**
     * <p>
     * <b>判断是否属于可删除凭证范围之类</b>
     * </p>
     */
    public boolean isCancellableVoucher(String billTypeCode, String billId) {
        // Delegates to the income bill service with the bill type code and bill id.
        return incomeBillService.canCancel(billTypeCode, billId);
    }

    /**
     * <p>
     * <b>添加业务单据至工作流队列</b>
     * </p>
     */
    public void addToWorkflowQueue(String billTypeCode, String billId)
            throws Exception {
        // Hands the bill to the income bill service's workflow queue.
        incomeBillService.setBillToWorkFlow(billTypeCode, billId);

    }

    /**
     * <p>
     * <b>删除业务单据</b>
     * </p>
     */
    public void cancelBill(String billTypeCode, String billId) throws Exception {
        // Delegates bill cancellation to the income bill service.
        incomeBillService.cancelBill(billTypeCode, billId);
    }

    /**
     * 
     * <p>
     * 功能描述: 打包条件设置
     * </p>
     * 
     * @param coaDetailList
     *            条件list
     * @return StringBuffer 条件设置xml
     * @roseuid 41FCCAC0005D
     */

    public StringBuffer packAutoVoucherSetToXml(List coaDetailList)
            throws Exception {

        // A null list yields an empty buffer rather than an XML document.
        if (coaDetailList == null) {
            return new StringBuffer();
        }
        // Builds ROOT containing one AutoVoucherQuery element with ID "1", which has one Field
        // child per list item.
        Document doc = XMLUtil.createDocument();

        Element root = doc.createElement(ROOT);

        Element AutoVoucherQuery = doc.createElement(AutoVoucherQueryValue);

        // The fixed ID "1" is what packXmlToAutoVoucherSet must be given to read this set back.
        XMLUtil.appendAttribute(AutoVoucherQuery, ID, "1");
        XMLUtil.appendAttribute(AutoVoucherQuery, Name, AutoVoucherQueryName);

        for (int i = 0; i < coaDetailList.size(); i++) {

            XMLData data = (XMLData) coaDetailList.get(i);

            // The item's eng_name becomes the field's content; packXmlToAutoVoucherSet reads it
            // back as element text.
            Element field = XMLUtil.appendElement(doc, Field, (String) data
                    .get("eng_name"));

            // cha_name is stored in the CNAME attribute.
            XMLUtil.appendAttribute(field, CName.toUpperCase(), (String) data
                    .get("cha_name"));

            AutoVoucherQuery.appendChild(field);
        }
        root.appendChild(AutoVoucherQuery);

        doc.appendChild(root);

        // The document is serialized with the GB2312 encoding name.
        return XMLUtil.xmlDocumentToStringBuffer(doc, "GB2312");
    }

    /**
     * 
     * <p>
     * 功能描述: 解包条件设置
     * </p>
     * 
     * @param buffer
     *            条件设置xml
     * @param vouId
     *            条件编号
     * @return List 条件设置list
     * @roseuid 41FCCAC0005D
     */

    public List packXmlToAutoVoucherSet(StringBuffer buffer, String vouId)
            throws Exception {

        // Stays empty when no query element has the requested ID.
        List xmlList = new ArrayList();

        XMLData data = null;

        Document doc = XMLUtil.parseXmlDocument(buffer);
        Element root = doc.getDocumentElement();
        // Only the AutoVoucherQuery element whose ID attribute equals vouId is read.
        Element eleAutoVoucherQuery = XMLUtil.getElementByEleNameAndAttr(root,
                AutoVoucherQueryValue, ID, vouId);
        /* 机制凭证条件查询 */
        if (eleAutoVoucherQuery != null) {
            // getElementsByTagName finds Field elements at any depth under that element, in
            // document order.
            NodeList AutoVoucherQuery = eleAutoVoucherQuery
                    .getElementsByTagName(Field);

            for (int i = 0; i < AutoVoucherQuery.getLength(); i++) {

                data = new XMLData();
                Element field = (Element) AutoVoucherQuery.item(i);

                // Each item gets eng_name from the element text and cha_name from the CNAME
                // attribute, the reverse of packAutoVoucherSetToXml.
                data.put("eng_name", XMLUtil.getElementText(field));

                data.put("cha_name", XMLUtil.getElementAttrValue(field,
                        CName.toUpperCase()));

                xmlList.add(data);

            }

        }
        return xmlList;
    }

    /**
     * 
     * <p>
     * 功能描述: 获得符合条件的明细数量
     * </p>
     * 
     * @param autoVoucherQueryDTO
     *            条件实体
     * @return int 明细数量
     * @roseuid 41FCCAC0005D
     */
    public int getDetailNum(GLAutoVoucherQueryDTO autoVoucherQueryDTO)
            throws Exception {
        // A null query counts as zero details instead of failing.
        if (autoVoucherQueryDTO == null) {
            return 0;
        }
        // The page set passed to the DAO has its rows set to 100000.
        FPaginationDTO pageSet = new FPaginationDTO();
        pageSet.setRows(100000);
        // Uses getRulesDTO, so a rule-loading failure surfaces with a message that includes the
        // cause.
        AutoVoucherRulesDTO autoVoucherRulesDTO = getRulesDTO(autoVoucherQueryDTO
                .getBillTypeId());

        // The true flag makes the DAO return a count row instead of detail rows.
        List detailList = autoVoucherDAO.getDetailList(autoVoucherQueryDTO,
                autoVoucherRulesDTO, pageSet, true);

        if (detailList != null && detailList.size() > 0) {
            // The count must come back as a String in the "num" column; any other type fails the
            // cast.
            return Integer.parseInt((String) ((HashMap) detailList.get(0))
                    .get("num"));
        } else {
            return 0;
        }
    }

    /**
     * The check is scoped to the session's set id and set year.
     */
    public boolean isExsitVoucherByBillId(String billTypeId, String billId)
            throws Exception {
        return autoVoucherDAO.isExsitVoucherByBillId(billTypeId, billId,
                SessionUtil.getUserInfoContext().getSetID(), SessionUtil
                        .getUserInfoContext().getSetYear());
    }

    /**
     * 
     * 保存凭证与单据的关联
     * 
     * @param autoVoucherDTOList
     *            机制凭证实体list
     * @throws Exception
     * 
     */
    private void saveVoucherRelation(List autoVoucherDTOList) throws Exception {
        // Writes one bill relation row per id in each voucher's bill_ids. It then writes one
        // detail relation row per id in each voucher detail's bill_detail_ids, linking it to that
        // detail's voucher_detail_id.
        List detailList = null;
        List mainList = null;
        int size = autoVoucherDTOList.size();
        GLAutoVoucherDTO autoVoucherDTO = null;
        GLVoucherMainDTO voucherMainDTO = null;
        GLAutoVoucherDetailDTO autoVoucherDetailDTO = null;

        GLVoucherBillRelationDTO billRelation = null;
        GLVoucherBillDetailRelationDTO billDetailRelation = null;
        for (int i = 0; i < size; i++) {
            autoVoucherDTO = (GLAutoVoucherDTO) autoVoucherDTOList.get(i);
            // 保存单据主表与凭证主表的关联关系
            String billIds = autoVoucherDTO.getBill_ids();
            // A voucher without bill_ids gets no bill rows and, by the check further down, no
            // detail rows either.
            if (billIds != null) {
                // For example, bill_ids "B1,B2" gives two rows that share the voucher id.
                String[] ids = billIds.split(",");
                for (int j = 0; j < ids.length; j++) {
                    billRelation = new GLVoucherBillRelationDTO();
                    billRelation.setSt_id(SessionUtil.getUserInfoContext()
                            .getSetID());
                    billRelation.setSet_year(Integer.parseInt(SessionUtil
                            .getUserInfoContext().getSetYear()));
                    billRelation.setBill_type_id(autoVoucherDTO.getBill_type_id());
                    billRelation.setBill_id(ids[j]);
                    billRelation.setVoucher_id(autoVoucherDTO.getVoucher_id());
                    billRelation.setBus_bill_type_id(autoVoucherDTO
                            .getBus_bill_type_id());
                    autoVoucherDAO.insertVoucherRelation(billRelation);

                }
            }
            // Every main entry's detail list is scanned, including entries that filterSubject
            // split out.
            mainList = autoVoucherDTO.getVoucherMainDTOList();
            int mainListSize = mainList.size();
            // 保存单据明细与凭证分录的关联关系
            for (int j = 0; j < mainListSize; j++) {
                voucherMainDTO = (GLVoucherMainDTO) mainList.get(j);
                detailList = voucherMainDTO.getVoucherDetailDTOList();
                int detailSize = detailList.size();

                for (int k = 0; k < detailSize; k++) {

                    // Null slots in a detail list are skipped.
                    if (detailList.get(k) == null)
                        continue;

                    // Details must be GLAutoVoucherDetailDTO, which newVoucherDetailDTO creates,
                    // or the cast fails.
                    autoVoucherDetailDTO = (GLAutoVoucherDetailDTO) detailList
                            .get(k);
                    String billDetailIds = autoVoucherDetailDTO
                            .getBill_detail_ids();

                    // A detail without bill_detail_ids gets no relation rows.
                    if (billIds == null || billDetailIds == null)
                        continue;

                    String[] ids = billDetailIds.split(",");
                    for (int m = 0; m < ids.length; m++) {
                        billDetailRelation = new GLVoucherBillDetailRelationDTO();
                        billDetailRelation.setSt_id(SessionUtil
                                .getUserInfoContext().getSetID());
                        billDetailRelation.setSet_year(Integer
                                .parseInt(SessionUtil.getUserInfoContext()
                                        .getSetYear()));
                        billDetailRelation.setBill_type_id(autoVoucherDTO
                                .getBill_type_id());
                        billDetailRelation.setBill_id(autoVoucherDetailDTO
                                .getBill_id());
                        billDetailRelation.setBill_detail_id(ids[m]);
                        billDetailRelation.setVoucher_id(autoVoucherDTO
                                .getVoucher_id());
                        billDetailRelation
                                .setVoucher_detail_id(autoVoucherDetailDTO
                                        .getVoucher_detail_id());
                        autoVoucherDAO
                                .insertVoucherDetailRelation(billDetailRelation);
                    }

                }

            }
        }
    }

    /**
     * Wraps any rule-loading failure in a new Exception that keeps the cause's message and drops
     * the cause object.
     */
    private AutoVoucherRulesDTO getRulesDTO(int billTypeId) throws Exception {
        AutoVoucherRulesDTO autoVoucherRulesDTO = null;
        try {
            autoVoucherRulesDTO = autoVoucherRules.loadRules(billTypeId);
        } catch (Exception ex) {

            // The message includes the original error message.
            throw new Exception("请检查机制凭证设置的正确性,"
                    + new StringBuffer().append("错误原因：").append(ex.getMessage())
                            .toString());
        }
        return autoVoucherRulesDTO;
    }

    /**
     * 
     * <p>
     * 功能描述：校验单据与分录金额是否一致
     * </p>
     * 
     * @param masterMap
     * @return boolean
     * @roseuid 41FCCAC0003D
     */
    private boolean checkMoney(HashMap masterMap) {
        double oldBillMoney = Double.parseDouble(masterMap
                .get("old_bill_money").toString());
        double billMoney = (Double) masterMap.get("bill_money");
        // The 0.01 threshold absorbs floating-point error from adding the detail amounts.
        if (Math.abs(billMoney - oldBillMoney) >= 0.01) {
            return false;
        }
        return true;
    }

    protected List checkData(FPaginationDTO pageSet, List dataList,
            AutoVoucherRulesDTO autoVoucherRulesDTO,
            GLAutoVoucherQueryDTO autoVoucherQueryDTO) throws Exception {
        // Only the first and last bills of a page are checked, since they are the ones whose rows
        // a page boundary can split.
        HashMap masterMap = (HashMap) dataList.get(dataList.size() - 1);
        HashMap mapFirst = (HashMap) dataList.get(0);

        HashMap dataSet = null;
        // The last bill is dropped when its total disagrees and there is a page after this one:
        // more than one page, not the last page, and a nonzero page count.
        if (!checkMoney(masterMap)
                && (pageSet.getTotalpages() != 1 && pageSet.getCurrpage() != pageSet
                        .getTotalpages()) && pageSet.getTotalpages() != 0)
            dataList.remove(dataList.size() - 1);
        else if (!checkMoney(mapFirst) && pageSet.getCurrpage() != 1) {
            // Runs only when the last-bill branch did not fire, the first bill's total disagrees
            // and this is not page 1; that bill's detail rows are then fetched by its id.
            String bill_id = (String) mapFirst.get("bill_id");
            List detailByBillList = autoVoucherDAO.getDetailByBillIdList(
                    autoVoucherQueryDTO, autoVoucherRulesDTO, bill_id);
            int detailByBillListSize = detailByBillList.size();
            for (int j = 0; j < detailByBillListSize; j++) {
                dataSet = (HashMap) detailByBillList.get(j);
                if (j == 0) {
                    mapFirst = getMasterMap(dataSet, autoVoucherRulesDTO
                            .getBillSet());
                }
                dealDetailInfo(mapFirst, dataSet, autoVoucherRulesDTO);
            }

        }

        // The money-range filter runs on every checked page.
        if (dataList != null)
            dataList = filterBillMoney(dataList, autoVoucherQueryDTO);

        return dataList;
    }

    /**
     * Keeps bills whose total, rounded to two decimals, lies within the query's optional start and
     * end amounts, bounds included. It returns a new list, or the same list when both bounds are
     * empty.
     */
    private List filterBillMoney(List dataList,
            GLAutoVoucherQueryDTO autoVoucherQueryDTO) {
        List result = new ArrayList();
        int size = dataList.size();
        HashMap data = null;
        String billMoney;
        // With neither bound set, no rounding or parsing happens.
        if (DataTools.isNull(autoVoucherQueryDTO.getMoneyStart())
                && (DataTools.isNull(autoVoucherQueryDTO.getMoneyEnd())))
            return dataList;
        // Totals are rounded before comparing; for example, 99.996 formats as "100.00" and passes
        // a start amount of "100".
        DecimalFormat nf = new DecimalFormat("0.00");
        for (int i = 0; i < size; i++) {
            data = (HashMap) dataList.get(i);
            // bill_money is the Double summed by dealDetailInfo.
            billMoney = data.get("bill_money").toString();
            // Three cases: only an end bound, only a start bound, or both bounds.
            if (DataTools.isNull(autoVoucherQueryDTO.getMoneyStart())
                    && !DataTools.isNull(autoVoucherQueryDTO.getMoneyEnd())) {
                // The bound text is parsed on every row, so a non-numeric bound fails with
                // NumberFormatException.
                if (Double.parseDouble(nf.format(Double
                        .parseDouble(billMoney))) <= Double
                        .parseDouble(autoVoucherQueryDTO.getMoneyEnd())) {
                    result.add(data);
                }
            } else if (DataTools.isNull(autoVoucherQueryDTO.getMoneyEnd())
                    && !DataTools
                            .isNull(autoVoucherQueryDTO.getMoneyStart())) {
                if (Double.parseDouble(nf.format(Double
                        .parseDouble(billMoney))) >= Double
                        .parseDouble(autoVoucherQueryDTO.getMoneyStart())) {
                    result.add(data);
                }
            } else if (!DataTools
                    .isNull(autoVoucherQueryDTO.getMoneyEnd())
                    && Double.parseDouble(nf.format(Double
                            .parseDouble(billMoney))) <= Double
                            .parseDouble(autoVoucherQueryDTO.getMoneyEnd())
                    && !DataTools.isNull(autoVoucherQueryDTO
                            .getMoneyStart())
                    && Double.parseDouble(nf.format(Double
                            .parseDouble(billMoney))) >= Double
                            .parseDouble(autoVoucherQueryDTO.getMoneyStart())) {

                result.add(data);
            }
        }

        return result;
    }

    /**
     * Builds one bill's master map from its first detail row, using the bill-level column
     * settings, then adds the fixed bill columns and an empty detailList.
     */
    private HashMap getMasterMap(HashMap dataSet, List billSet)
            throws Exception {
        HashMap masterMap = new HashMap();

        // The ccid returned here is discarded; only the copied fields are used.
        getDataSetInfo(masterMap, dataSet, billSet);

        // These keys are written after the configured columns, so they override any column of the
        // same name.
        masterMap.put("bill_id", (String) dataSet.get("bill_id"));

        masterMap.put("voucher_id", (String) dataSet.get("voucher_id"));
        masterMap.put("old_bill_money", (String) dataSet.get("old_bill_money"));
        masterMap.put("billtype_id", (String) dataSet.get("billtype_id"));
        masterMap.put("detailList", new ArrayList());

        return masterMap;
    }

    /**
     * Overridable hook that controls how a detail row is copied and which key it gets; by default
     * it uses the same logic as the master columns.
     */
    protected String getDetailDataSetInfo(HashMap detail, HashMap dataSet,
            List detailSet) throws Exception {
        return getDataSetInfo(detail, dataSet, detailSet);
    }

    /**
     * Adds one detail row to a master. Rows whose key (ccid) matches an existing detail are merged
     * by adding their money and appending their id. Other rows go through rule matching, and the
     * row's money always adds to the master's bill_money.
     */
    private void dealDetailInfo(HashMap masterMap, HashMap dataSet,
            AutoVoucherRulesDTO autoRulesDTO) throws Exception {

        List detailList = (List) masterMap.get("detailList");
        HashMap curDetailMap = new HashMap();
        // ccid joins the configured detail values, so two rows with identical values, money aside,
        // count as the same line.
        String ccid = this.getDetailDataSetInfo(curDetailMap, dataSet,
                autoRulesDTO.getBillDetailSet());
        curDetailMap.put("summary", (String) dataSet.get("summary"));
        curDetailMap.put("bill_id", (String) masterMap.get("bill_id"));
        curDetailMap.put("bill_code", (String) masterMap.get("bill_code"));
        curDetailMap.put("ccid", ccid);
        String lastCCID = "";
        HashMap detailMap = null;
        boolean collect = false;
        if (detailList == null)
            return;
        /* 合并相同核算项目 */

        int size = detailList.size();
        double billDetailMoney = 0;
        double billMoney = 0;
        // The search runs from the newest detail backwards and merges into the first one with the
        // same ccid, which is the most recently added.
        for (int i = size; i > 0; i--) {

            detailMap = (HashMap) detailList.get(i - 1);
            lastCCID = (String) detailMap.get("ccid");
            // Case-insensitive comparison, so keys that differ only in letter case are merged.
            if (!lastCCID.equalsIgnoreCase(ccid))
                continue;

            // For example, rows of 30 and 20 with the same ccid leave one detail of 50.0.
            billDetailMoney = NumberUtil.convertObjectToDouble(curDetailMap
                    .get("bill_detail_money"))
                    + NumberUtil.convertObjectToDouble(detailMap
                            .get("bill_detail_money"));

            detailMap.put("bill_detail_money", new Double(billDetailMoney));
            // Ids accumulate comma-separated, for example "d1,d2"; dealDetail and
            // saveVoucherRelation split them again.
            detailMap.put("bill_detail_ids", (new StringBuffer().append(
                    (String) detailMap.get("bill_detail_ids")).append(",")
                    .append((String) dataSet.get("bill_detail_id")).toString()));
            collect = true;
            break;
        }

        // A new key is stored as a Double with its own id list and passed to match. The row's
        // money column must be configured and non-null, or toString fails.
        if (!collect) {
            // The money column is among the configured detail fields.
            String curMoney = curDetailMap.get("bill_detail_money").toString();
            curDetailMap.put("bill_detail_money", new Double(Double
                    .parseDouble(curMoney)));
            curDetailMap.put("bill_detail_ids", (String) dataSet
                    .get("bill_detail_id"));
            curDetailMap.put("bill_detail_id", (String) dataSet
                    .get("bill_detail_id"));
            // match appends to the same list object and returns it. Comparing with the size taken
            // before the call shows whether any model, or the pass-through for rows that need no
            // matching, added an entry.
            detailList = match(autoRulesDTO, curDetailMap, detailList);
            // 没有匹配的规则则单独作为一条分录
            if (size == detailList.size())
                detailList.add(curDetailMap);
        }

        // The first row of a bill starts bill_money; later rows add to it. For example, 30 then 20
        // gives 30.0 and then 50.0, which checkMoney compares with old_bill_money.
        if (size == 0) {
            billMoney = NumberUtil.convertObjectToDouble(curDetailMap
                    .get("bill_detail_money"));
        } else {
            billMoney = NumberUtil.convertObjectToDouble(masterMap
                    .get("bill_money"))
                    + NumberUtil.convertObjectToDouble(curDetailMap
                            .get("bill_detail_money"));
        }
        masterMap.put("bill_money", new Double(billMoney));

    }

    /**
     * 
     * <p>
     * 功能描述：处理从dataSet中的数据 到 detail
     * </p>
     * 
     * @param detail
     * @param detailSet
     * @param dataSet
     * @return String
     * @roseuid 41FCCAB902EF
     */
    protected String getDataSetInfo(HashMap detail, HashMap dataSet,
            List detailSet) throws Exception {
        // Copies every checked setting's value from the row into detail and returns those values
        // joined by commas, without the money column, as the row's key.
        String ccid = "";
        AutoVoucherShowListItemDTO item = null;
        String fieldName = "";
        String fieldValue = "";
        CommonElementDto elementDTO = null;
        for (int i = 0; i < detailSet.size(); i++) {
            item = (AutoVoucherShowListItemDTO) detailSet.get(i);

            // Unchecked settings are neither copied nor part of the key.
            if (item.getIsChecked() == 0) {

                continue;
            }
            // 若包括要素，并且为非第四层的要素
            if (item.getIsElement() == 1 && item.getLevel() != -3) {
                // The vouhold column is copied raw even though it is marked as an element.
                if("vouhold".equalsIgnoreCase(item.getColumnId())){
                    fieldName = item.getColumnId();
                    fieldValue = (String) dataSet.get(fieldName);
                }else{
                    fieldName = item.getColumnId() + "_id";
    
                    // Other element columns read <column>_id from the row and resolve it at the
                    // setting's level. The resolved element's chr_id becomes the value, and its
                    // code is stored as <column>_code for filterSubject's factor key.
                    elementDTO = eleFactory.findEleValueForLevel("", item
                            .getColumnId().toUpperCase(), (String) dataSet
                            .get(fieldName), item.getLevel());
                    if (elementDTO != null) {
                        fieldValue = elementDTO.getChr_id();
                        // An unresolved id leaves the value empty and adds no _code entry.
                        detail.put(item.getColumnId() + "_code", elementDTO
                            .getChr_code());
                    } else {
                        fieldValue = "";
                    }
                }
            } else {
                // 若不为要素或为第四层的要素
                fieldName = item.getColumnId();
                // Plain columns and level -3 elements are copied as they are; a null value enters
                // the key as the text "null".
                fieldValue = (String) dataSet.get(fieldName);
            }
            // 如果是金额的话则不加入到ccid中
            if (!"bill_detail_money".equalsIgnoreCase(fieldName)) {
                // A comma is added only once the key is non-empty, so empty leading values leave
                // no comma; for example, values "", "A" give "A".
                if (!"".equalsIgnoreCase(ccid))
                    ccid = ccid + ",";
                ccid = ccid + fieldValue;
            }

            // Stored under the column name, or <column>_id for resolved elements, replacing the
            // raw id with the resolved chr_id.
            detail.put(fieldName, fieldValue);

        }

        return ccid;
    }

    /**
     * 
     * <p>
     * 功能描述：按照设置的机制和分录信息进行匹配
     * </p>
     * 
     * @param autoRulesDTO
     * @param detailMap
     * @param detailList
     * @roseuid 41FCCABD0208
     */
    private List match(AutoVoucherRulesDTO autoRulesDTO, HashMap detailMap,
            List detailList) throws Exception {
        // Rows that already name both debit and credit accounts are appended unchanged and skip
        // the models.
        if (!this.needMatch(detailMap)) {
            detailList.add(detailMap);
            return detailList;
        }
        // Models are tried in the order of the rule's model code vector. Each matching model
        // appends its own filled copy of the row, so one row can yield several entries.
        Vector modelVecotr = autoRulesDTO.getModelCodeVector();
        Iterator it = modelVecotr.iterator();
        HashMap modelMap = (HashMap) autoRulesDTO.getAccountModelMap();

        // 机制
        AutoVoucherModelDTO autoVoucherModelDTO = null;
        // 机制约束条件
        AutoVoucherModelConditionsDTO modelConditionsDTO = null;

        List conditions = null;

        int condSize = 0;

        String fieldName = "";
        String fieldValue = "";
        CommonElementDto elementDTO = null;
        boolean hadMatch = true;
        HashMap newDetailMap = null;
        boolean codeMatch = false; // 要素代码前缀是否匹配
        // hadMatch is reset for each model; a model with no usable conditions matches every row.
        while (it.hasNext()) {
            hadMatch = true;
            // 机制名称
            Object key = it.next();

            // Codes without a model in the map are skipped.
            autoVoucherModelDTO = (AutoVoucherModelDTO) modelMap.get(key);
            // 浅度复制，否则每次匹配处理的都是上次的detailMap
            newDetailMap = (HashMap) detailMap.clone();
            // A fresh shallow clone is made for every model, so filling one copy does not leak
            // into the next.
            if (autoVoucherModelDTO == null) {
                continue;
            }
            conditions = autoVoucherModelDTO.getConditions();

            // Every condition must hold; the first one that fails stops checking this model.
            condSize = conditions.size();

            // 对机制所有的约束条件判断数据分录的要素信息是否一致,任何一个要素信息不一致不生成凭证
            for (int i = 0; i < condSize; i++) {
                codeMatch = false;
                modelConditionsDTO = (AutoVoucherModelConditionsDTO) conditions
                        .get(i);
                // 要素名称（第一位要素，第二位要素）
                fieldName = modelConditionsDTO.getEleTypeCode().toUpperCase();
                // 要素代码（设置规则分别限制的一级代码）
                fieldValue = modelConditionsDTO.getEleCode();
                // 上述有一个为空 不作判断
                if (fieldName == null || fieldValue == null) {
                    // Conditions missing a type or code are ignored and do not block the match.
                    continue;
                }
                // 如果要素名称为D_BS或D_IN_BS
                if ("D_BS".equalsIgnoreCase(fieldName)
                        || "D_IN_BS".equalsIgnoreCase(fieldName)) {
                    // "D_BS" and "D_IN_BS" become "BS" and "IN_BS". The row's bs_id or in_bs_id is
                    // resolved without a set id, and the element's type_id must equal the
                    // condition's type id.
                    fieldName = fieldName.split("D_")[1];
                    // 根据要素名称在分录明细中获得要素id（收支科目,内收支科目）
                    String id = (String) detailMap.get(fieldName.toLowerCase()
                            + "_id");
                    // 根据要素名称和要素id 在要素表中获得要素数据信息实体
                    elementDTO = eleFactory.findEleValue("", fieldName, id);
                    // 机制分录明细要素要求的三层分类代码
                    String typeId = String.valueOf(modelConditionsDTO
                            .getTypeId());
                    /* 不管是明细还是上一级要素，都用数据库的类型编码进行 筛选更精确 */
                    if (elementDTO == null
                            || ("BS".equalsIgnoreCase(fieldName) && !typeId
                                    .equalsIgnoreCase(((BSElementDto) elementDTO)
                                            .getType_id()))
                            || ("IN_BS".equalsIgnoreCase(fieldName) && !typeId
                                    .equalsIgnoreCase(((INBSElementDto) elementDTO)
                                            .getType_id()))) {
                        // A missing element fails the condition here, unlike in the general branch
                        // below.
                        hadMatch = false;
                        break;// 一个条件不满足 则不匹配
                    }
                } else {
                    // 根据要素名称在分录明细中获得要素id
                    String id = (String) detailMap.get(fieldName.toLowerCase()
                            + "_id");
                    // Other elements are resolved in the session's set. When the id does not
                    // resolve, the condition passes.
                    elementDTO = eleFactory.findEleValue(SessionUtil
                            .getUserInfoContext().getSetID(), fieldName, id);
                    if (elementDTO != null) {
                        // 用给定的代码前缀限制，多个代码由分号分隔
                        String[] codeValues = fieldValue.split(";");

                        for (int j = 0; j < codeValues.length; j++) {
                            // The code must start with one of the ';'-separated prefixes; for
                            // example, condition "1001;1002" accepts code "100201".
                            if (elementDTO.getChr_code().indexOf(codeValues[j]) == 0) {
                                codeMatch = true;
                                break;
                            }
                        }
                        if (!codeMatch) {
                            hadMatch = false;
                            break;// 一个条件不满足 则不匹配
                        }
                    }
                }

            }

            /* 对机制和数据分录信息匹配成功 */
            if (hadMatch) {
                // 当分录相匹配时候将机制的信息填入分录中
                copyModelInfo(newDetailMap, autoVoucherModelDTO);
                // The filled copy is added only when every condition held.
                detailList.add(newDetailMap);

                // 匹配则跳出循环
                if (autoVoucherModelDTO.getDisabledFromNext() == 1) {
                    // A model flagged with disabledFromNext 1 stops later models from also
                    // matching this row.
                    return detailList;
                }
            }
        }
        return detailList;
    }

    /**
     * Returns false only when ds_id and cs_id are both present and non-empty, so rows with one
     * account or none still go through model matching.
     */
    private boolean needMatch(HashMap dataDetail) {
        if (!dataDetail.containsKey("ds_id")
                || !dataDetail.containsKey("cs_id"))
            return true;
        // 借方
        String dsId = (String) dataDetail.get("ds_id");
        String csId = (String) dataDetail.get("cs_id");
        // 直接手工指定了借贷科目的分录不再进行机制匹配
        if (!"".equalsIgnoreCase(dsId) && dsId != null
                && !"".equalsIgnoreCase(csId) && csId != null)
            return false;
        return true;
    }

    /**
     * Fills a matched row with the model's debit and credit accounts, evaluated summaries and
     * remarks, bills, voucher type and model code, then applies the model's default factor values.
     */
    private void copyModelInfo(HashMap detailMap,
            AutoVoucherModelDTO autoVoucherModelDTO) throws Exception {
        String expCreSummary = autoVoucherModelDTO.getCreSummary();
        String expDebSummary = autoVoucherModelDTO.getDebSummary();
        String expcreRemark = autoVoucherModelDTO.getCreRemark();
        String expdebRemark = autoVoucherModelDTO.getDebRemark();
        int bills = autoVoucherModelDTO.getBills();

        // 根据获得的表达式进行摘要等字段信息的获取
        String creSummary = this
                .genSummaryByExpression(expCreSummary, detailMap);

        String debSummary = this
                .genSummaryByExpression(expDebSummary, detailMap);

        String creRemark = this.genSummaryByExpression(expcreRemark, detailMap);

        String debRemark = this.genSummaryByExpression(expdebRemark, detailMap);
        // cs_id is the credit account and ds_id the debit account; needMatch sees these on later
        // passes.
        detailMap.put("cs_id", autoVoucherModelDTO.getCreAsId());
        detailMap.put("ds_id", autoVoucherModelDTO.getDebAsId());
        detailMap.put("cre_summary", creSummary);
        detailMap.put("deb_summary", debSummary);
        detailMap.put("deb_remark", debRemark);
        detailMap.put("cre_remark", creRemark);
        detailMap.put("bills", String.valueOf(bills));
        detailMap.put("dsId", autoVoucherModelDTO.getVoucherType());
        
        // model_code is what dealOtherMessage looks for when it picks the bill's bills and voucher
        // type.
        detailMap.put("model_code", autoVoucherModelDTO.getModelCode());

        // Defaults are applied after the summaries are evaluated, so the summaries use the bill's
        // own values and not the defaults.
        List factorList = autoVoucherModelDTO.getFactorDefault();
        int size = factorList.size();
        AutoVoucherShowListItemDTO item = null;
        for (int i = 0; i < size; i++) {
            item = (AutoVoucherShowListItemDTO) factorList.get(i);
            if (ObjectUtil.isNull(item.getDefaultId()))
                continue;
            // A non-null default replaces the row's value: vouhold by its column name, other
            // factors under <column>_id.
            if("vouhold".equalsIgnoreCase(item.getColumnId())){
                detailMap.put(item.getColumnId().toLowerCase(), item.getDefaultId());
            }else{
               detailMap.put(item.getColumnId().toLowerCase() + "_id", item.getDefaultId());
            }
        }

    }

    /**
     * 
     * <p>
     * 功能描述：按照摘要形式进行父类字段获取信息
     * </p>
     * 
     * @param expSummary
     *            表达式
     * @param detail
     *            数据明细
     * @return String 表达式值
     * @roseuid 41FCCAB802EF
     */
    private String genSummaryByExpression(String expSummary, HashMap detail)
            throws Exception {
        // A model without an expression leaves the field null.
        if (expSummary == null) {
            return null;
        }
        /*
         * 摘要表达式为XXX[字段-字段类型（格式）]+字段-字段类型[类型]+XXX，\\+号需转义.+号表示连接其中包含封闭字段后面
         * 的具体字段，若无+则按封闭字段来获取具体值,需转义
         */
        if (expSummary.indexOf("+") < 0) {

            // Without '+', the whole expression is a single part.
            return getFieldValue(expSummary, detail);
        }
        // Parts are evaluated in order and joined with "--". The separator is added even after a
        // part that came out empty, for example "A", an empty part and "B" give "A----B".
        String[] fields = expSummary.split("\\+");
        String expValue = "";
        String value = null;

        for (int i = 0; i < fields.length; i++) {

            String fieldName = fields[i];
            // Literal parts come back as they are; bracketed parts are looked up in the row.
            value = getFieldValue(fieldName, detail);

            // （除去null） 因为取不到的看做空 不拼到摘要中
            if (value != null && !value.equals("")
                    && !"null".equalsIgnoreCase(value)) {
                expValue += value;
            }
            // 每个摘要间按照 -- 分割
            if (i != fields.length - 1) {
                // No separator follows the last part.
                expValue += "--";
            }
        }
        // 去除结尾的 “--”
        if (expValue.endsWith("--")) {
            // Only one trailing and one leading "--" are trimmed, so an empty first or last part
            // leaves no dangling separator.
            expValue = expValue.substring(0, expValue.length() - 2);
        }
        if (expValue.startsWith("--")) {
            expValue = expValue.substring(2, expValue.length());
        }
        return expValue;
    }

    /**
     * 
     * <p>
     * 功能描述：按照摘要形式进行字段获取信息
     * </p>
     * 
     * @param fieldName
     *            表达式
     * @param detail
     *            数据明细
     * @return String 表达式值
     * @roseuid 41FCCAB802EF
     */
    private String getFieldValue(String fieldName, HashMap detail)
            throws Exception {

        // Returns the part unchanged unless it has '[', a '-' after the first character and a ']'.
        // Otherwise it returns only the looked-up value, so any text around the brackets is
        // dropped.
        String result = "";
        // The field name lies between '[' and the first '-'; text after the '-' is not used.
        int startV = fieldName.indexOf("[");
        int separator = fieldName.indexOf("-");
        int endV = fieldName.indexOf("]");
        // 如果封闭字段不包含[ - ]则不需要具体取值
        if (startV < 0 || separator <= 0 || endV <= 0) {
            // Literal text such as a fixed prefix of the summary.
            result += fieldName;
            return result;
        }

        // 封闭字段名称
        fieldName = fieldName.substring(startV + 1, separator).toLowerCase();
        // 单据日期、编码字段直接从数据明细中取值，其余按要素取名称
        if (fieldName.equals("bill_detail_date")
                || fieldName.equals("bill_code")
                || fieldName.equals("bill_detail_code")) {
            // Dates and codes come straight from the row, which may give null.
            result = (String) detail.get(fieldName);
        } else if (fieldName.equals("bill_summary")) {
            // bill_summary reads the row's "summary" value.
            result = (String) detail.get("summary");
        } else {
            // Any other name is treated as an element: <name>_id is resolved in the session's set,
            // and its chr_name is returned, or "" when not found.
            CommonElementDto field = eleFactory.findEleValue(SessionUtil
                    .getUserInfoContext().getSetID(), fieldName.toUpperCase(),
                    (String) detail.get(fieldName + "_id"));
            if (field != null) {
                result = field.getChr_name();
            }
        }
        return result;
    }

    /**
     * Builds vouchers as GLAutoVoucherDTO so that generateVoucherDTO's cast and
     * saveVoucherRelation can use the bill ids.
     */
    protected GLVoucherDTO newVoucherDTO(HashMap masterMap) {
        GLAutoVoucherDTO voucherDTO = new GLAutoVoucherDTO();
        // bill_type_id must be numeric text, which generateVoucherDTO supplies with
        // String.valueOf.
        voucherDTO.setBill_type_id(Integer.parseInt((String) masterMap
                .get("bill_type_id")));
        // bill_ids is the comma-joined list prepared for each voucher; saveVoucherRelation writes
        // one bill relation row per id.
        voucherDTO.setBill_ids((String) masterMap.get("bill_ids"));

        voucherDTO.setBus_bill_type_id((String) masterMap.get("billtype_id"));
        voucherDTO.setV_type(1);
        return voucherDTO;
    }

    /**
     * Detail lines carry bill_detail_ids and bill_id so saveVoucherRelation can link each voucher
     * detail back to its bill rows.
     */
    protected GLVoucherDetailDTO newVoucherDetailDTO(HashMap detailMap) {
        GLAutoVoucherDetailDTO voucherDetailDTO = new GLAutoVoucherDetailDTO();
        voucherDetailDTO.setBill_detail_ids((String) detailMap
                .get("bill_detail_ids"));
        voucherDetailDTO.setBill_id((String) detailMap.get("bill_id"));
        return voucherDetailDTO;
    }

    /**
     * The check is scoped to the session's set id and year and to the bill type code.
     */
    public boolean isExistVoucher(String billId, String bill_type_code)
            throws Exception {
        return autoVoucherDAO.isExistVoucher(billId, SessionUtil
                .getUserInfoContext().getSetID(), SessionUtil
                .getUserInfoContext().getSetYear(), bill_type_code);
    }

}
