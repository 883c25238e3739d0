/*
 * Expands a voucher account's first auxiliary element (the primary element) into one row per
 * element value, pairs those rows with related values of the second element, and merges the
 * voucher's existing detail rows and money into that expansion. There are two independent paths.
 * getResultList works on XMLData maps and hands the merged rows to a tree-summing service.
 * getPreResultList works on GLVoucherDetailDTO beans, fills their element properties through
 * JavaBeans reflection, and rolls money up to parent element values itself. In the map path,
 * getRelationList must run before getDetailList because it rebuilds the positionMap field that
 * getDetailList reads. In the DTO path, getSecRelation, reBuildDataSet and getAsRelation build the
 * secondary rows, the grouped existing rows and the primary rows, and setDBDetailDTO then merges
 * them and applies the account's fixed values.
 */
package com.milatec.gl.voucher.voumanage.priele.bs;

import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.BSElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.INBSElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.collect.ibs.ITreeDataBuilding;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.gl.voucher.voumanage.priele.ibs.IShowByPriEle;
import com.milatec.gl.voucher.voumanagenew.common.DetailEleComparator;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherView;
import com.milatec.pf.dictionary.dao.RelationDAO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按会计科目的首要素展开科目下的明细要素 <br>
 */
public class ShowByPriEleImpl implements IShowByPriEle, IVoucherView,
        IVoucherConstants {
    /**
     * Maps keys of the form priFieldName + "_" + chr_code, e.g. "BS_1001", to a string index that
     * getDetailList uses as the start of its forward scan. getRelationList replaces the whole map
     * on every call, so its contents always belong to the most recent expansion run on this
     * instance.
     */
    private Map positionMap;

    /**
     * Type ids compared with the type_id of BS and IN_BS element values. isNeedElement uses them
     * to keep or drop values for particular account codes, and getAsRelation passes one of them to
     * getTypeElement as its filter.
     */
    public final String COMMON_BS_TYPE = "11";
    public final String FUND_BS_TYPE = "22";
    
    public final String COMMON_IN_BS_TYPE = "24";
    public final String FUND_IN_BS_TYPE = "12";

    /**
     * The services below are set through the setters and dereferenced without null checks.
     * eleService and relationService serve both public paths, treeDataService only getResultList,
     * relationDao getSlaveEleMap, bookService setDefaultValueToList and getAsRelation, coaService
     * getCoaList, and relation getAsRelation.
     */
    private IElementService eleService;

    private IElesRelation relationService;

    private ITreeDataBuilding treeDataService;

    private RelationDAO relationDao;

    private IBooksetService bookService;

    private ICoaOperService coaService;

    private IRelation relation;

    public ShowByPriEleImpl() {
    }

    /**
     * 按首要素展开并汇总，取得结果列表 <br>
     * 
     * @param coaDetailList
     * @param asId
     * @param filterList
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	public List getResultList(List coaDetailList, List list, String asId,
            boolean isZeroVisible, List filterList) throws Exception {

        // Entry 0 of coaDetailList names the primary element and its level, and entry 1, if
        // present, names the secondary element. list carries existing detail rows with money, and
        // filterList holds primary-element ids chosen on the page. When coaDetailList is null or
        // empty nothing is built, and null is returned after the asId check.
        String eleCode = null;
        int level = -1;
        List detailList = null;
        String secCode = null;
        if (DataTools.isNull(asId)) {
            throw new Exception("会计科目ID不能为空");
        }
        if (null != coaDetailList && !coaDetailList.isEmpty()) {
            eleCode = ((CoaDetailDto) coaDetailList.get(0)).getEleCode();
            level = ((CoaDetailDto) coaDetailList.get(0)).getLevelNum();
            // A level of -2 is folded into -1 before it reaches findEleSetForLevel; -1 is the
            // value the rest of this class treats as no fixed level (see getPriDetailDTO and
            // getAsRelation).
            if (level == -2)
                level = -1;
            // 取得首要素的信息
            detailList = eleService.findEleSetForLevel("", eleCode, level);
            // With no values for the primary element at that level there is nothing to expand, so
            // the call fails and names the element code in the message.
            if (null == detailList || detailList.isEmpty()) {
                throw new Exception("要素" + eleCode + "的要素值为空");
            }
            // 取关联要素
            if (coaDetailList.size() > 1) {
                // secCode stays null when the account has a single element, and getRelationList
                // then receives null as the secondary field name.
                secCode = ((CoaDetailDto) coaDetailList.get(1)).getEleCode();
            }

            // This call builds the expansion rows and also rebuilds positionMap, which
            // getDetailList below depends on, so the two calls must stay in this order.
            detailList = getRelationList(detailList, asId, eleCode, secCode);
            // 将固定值填入会计科目
            setDefaultValueToList(detailList, coaDetailList, asId);
            if (null != list && !list.isEmpty()) {
                // Existing rows are merged only when some are supplied; without them the pure
                // expansion goes on to be summed.
                detailList = getDetailList(detailList, list, eleCode, secCode);
            }
            // 根据页面要素的筛选
            List detailListNew = new ArrayList();
            // The outer loop runs over filter ids and the inner loop over rows, so detailListNew
            // follows filterList order. Ids match case-insensitively against the primary id column
            // (e.g. "bs_id" for element "BS"), and a filter id given twice adds its rows twice.
            // Without a filter, detailListNew is the unfiltered list itself.
            if (filterList != null && !filterList.isEmpty()) {
                int size = detailList.size();
                int filterSize = filterList.size();
                String filterId;
                XMLData data = null;
                for (int i = 0; i < filterSize; i++) {
                    filterId = (String) filterList.get(i);
                    for (int j = 0; j < size; j++) {
                        data = (XMLData) detailList.get(j);
                        if (filterId.equalsIgnoreCase((String) data
                                .get(eleCode.toLowerCase() + "_id"))) {
                            detailListNew.add(data);
                        }
                    }
                }
            } else {
                detailListNew = detailList;
            }
            // 开始汇总，汇总分两种情况，根据是否有明细的合计值
            // 设置要“分类”的科目要素，是明细要素
            List columnlist = new ArrayList();
            columnlist.add("money");
            if (null != list && !list.isEmpty()) {// 有合计值计算，要么deb_money，要么cre_money
                if (DataTools.todouble(((XMLData) list.get(0))
                        .get("deb_money")) != 0) {
                    columnlist.add("deb_money");
                } else {
                    columnlist.add("cre_money");
                }
            } else {// 只有明细，deb_money+cre_money
                columnlist.add("deb_money");
                columnlist.add("cre_money");
            }
            try {
                // The roll-up itself, grouped by the primary element code and honouring
                // isZeroVisible, is delegated to treeDataService, and its result becomes the
                // return value.
                detailList = treeDataService.sumList(detailList, columnlist,
                        eleCode, isZeroVisible);
            } catch (Exception ex) {
                // A failure without a message is reported as the primary element not being ordered
                // by level. Any other failure is rethrown as a new Exception with the same
                // message, so its original type and stack are not carried over.
                if (ex.getMessage() == null) {
                    throw new Exception("首要素展开出错:请检查会计科目的首要素是否按级次排序!");
                } else {
                    throw new Exception(ex.getMessage());
                }
            }
        }
        return detailList;
    }

    /**
     * 将会计科目中次要素的固定值填入值为空的行
     * 
     * @param detailList
     * @param coaDetailList
     * @throws Exception
     */
    private void setDefaultValueToList(List detailList, List coaDetailList,
            String asId) throws Exception {
        // Copies each secondary element's fixed value from coaDetailList into every row whose id
        // column for that element is empty. Example: an entry with element code "DEPT" and default
        // value "D01" writes "D01" under "dept_id" in each row that lacks one.
        if (null != coaDetailList) {
            String defaultValue;
            String eleId;
            String eleCode;
            XMLData data = null;
            Map slaveEleMap = null;
            if (!coaDetailList.isEmpty()) {
                // This lookup runs before the detailList null check, so a missing account throws
                // even when there are no rows to fill.
                ASElementDto asDto = (ASElementDto) eleService
                        .findEleValue(SessionUtil.getUserInfoContext()
                                .getSetID(), "AS", asId);
                if (null == asDto) {
                    throw new Exception("首要素展开使用的会计科目为空");
                }

                slaveEleMap = getSlaveEleMap("AS",
                        ((CoaDetailDto) coaDetailList.get(0)).getEleCode(),
                        asDto.getChr_code());
            }

            bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation();
            int size = coaDetailList.size();
            defaultValue = "";
            eleId = "";
            eleCode = "";
            if (detailList == null) {
                return;
            }
            int dSize = detailList.size();
            for (int i = 0; i < size; i++) {
                // 第一个为首要素，跳过
                if (i > 0) {
                    defaultValue = ((CoaDetailDto) coaDetailList.get(i))
                            .getDefaultValue();
                    if (!DataTools.isNull(defaultValue)) {// 如果有固定值
                        // The column name is the element code in lower case plus "_id", the same
                        // naming getRelationList uses for its id columns.
                        eleId = ((CoaDetailDto) coaDetailList.get(i))
                                .getEleCode().toLowerCase()
                                + "_id";
                        for (int j = 0; j < dSize; j++) {
                            data = (XMLData) detailList.get(j);
                            if (DataTools.isNull(data.get(eleId))) {
                                data.put(eleId, defaultValue);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Collects the secondary values related to one primary value. For every relation record of
     * slaveEleCode whose pri_ele_code equals priEleCode, it reads the rows for priEleValueCode in
     * the session's set year and stores each sec_ele_value as both key and value, so duplicates
     * collapse. Returns null when an argument is empty or no relation records exist, and an empty
     * map when records exist but none match.
     */
    private Map getSlaveEleMap(String priEleCode, String slaveEleCode,
            String priEleValueCode) throws Exception {
        IDictionary dic = (IDictionary) SessionUtil
                .getServerBean("sys.dictionaryBO");
        List aimList = new ArrayList();
        List mainRelationList = null;
        String searchePriEleCode = null;
        XMLData mainRelationData = null;
        XMLData detailRelationData = null;
        String relationCode = null;
        Map aimMap = new HashMap();
        // The session's set year, converted by DataTools.toint, scopes the relation rows fetched
        // below.
        int setYear = DataTools.toint(SessionUtil.getUserInfoContext()
                .getSetYear());

        if (DataTools.isNull(priEleCode) || DataTools.isNull(slaveEleCode)
                || DataTools.isNull(priEleValueCode)) {
            return null;
        }

        mainRelationList = dic.getPrimaryRelationElement(slaveEleCode);
        if (null == mainRelationList || mainRelationList.isEmpty()) {
            return null;
        }

        int mainSize = mainRelationList.size();
        int aimSize = 0;
        for (int i = 0; i < mainSize; i++) {
            mainRelationData = (XMLData) mainRelationList.get(i);
            relationCode = (String) mainRelationData.get("relation_code");
            searchePriEleCode = (String) mainRelationData.get("pri_ele_code");
            // The comparison is case-sensitive, so a record whose pri_ele_code differs only in
            // case is skipped.
            if (priEleCode.equals(searchePriEleCode)) {

                aimList = relationDao.getRelationByPriEleValue(relationCode,
                        priEleValueCode, setYear);
                if (aimList != null && !aimList.isEmpty()) {
                    aimSize = aimList.size();
                    for (int j = 0; j < aimSize; j++) {
                        detailRelationData = (XMLData) aimList.get(j);
                        aimMap.put(detailRelationData.get("sec_ele_value"),
                                detailRelationData.get("sec_ele_value"));
                    }
                }

            }
        }
        return aimMap;
    }

    /**
     * 从会计科目的展开处取得关联要素数据 <br>
     * 
     * @param priFieldName
     *            首要素
     * @param secFieldName
     *            次要素
     * @param asId
     *            会计科目ID
     * @return
     */
    @SuppressWarnings("unchecked")
	private List getRelationList(List list, String asId, String priFieldName,
            String secFieldName) throws Exception {

        // Builds one XMLData row per related secondary code for each primary value that passes
        // isNeedElement; each row carries the primary id, code and name plus the secondary id and
        // code. If loadRelation returns null, the primary value still yields one row without
        // secondary columns. If it returns an empty list, the value yields no row and no
        // positionMap entry.
        List resultlist = new ArrayList();
        XMLData data = null;
        int position = 0;
        String key = null;
        CommonElementDto element = null;
        positionMap = new HashMap();
        String chrId, chrCode, chrName;

        // The account is fetched so that isNeedElement can filter primary values by its code, and
        // a missing account stops the expansion.
        ASElementDto asDto = (ASElementDto) eleService.findEleValue(
                SessionUtil.getUserInfoContext().getSetID(),
                "AS", asId);
        if (null == asDto) {
            throw new Exception("首要素展开使用的会计科目为空");
        }

        if (null != list) {

            int size = list.size();

            for (int i = 0; i < size; i++) {
                element = (CommonElementDto) list.get(i);
                if (!isNeedElement(priFieldName, element, asDto)) {
                    continue;
                }

                chrId = element.getChr_id();
                chrCode = element.getChr_code();
                chrName = element.getChr_name();
                List relationList = relationService.loadRelation(asId,
                        priFieldName, chrCode, secFieldName);
                if (null != relationList) {
                    int rSize = relationList.size();
                    GLElesRelationDTO relation = null;
                    for (int j = 0; j < rSize; j++) {
                        relation = (GLElesRelationDTO) relationList.get(j);
                        data = new XMLData();
                        data.put(priFieldName.toLowerCase() + "_id", chrId);
                        data.put(priFieldName.toLowerCase() + "_code", chrCode);
                        data.put(priFieldName.toLowerCase() + "_name", chrName);
                        // The relation record holds only the secondary code, so the id is looked
                        // up from that code, and the lookup result is used directly.
                        data.put(secFieldName.toLowerCase() + "_id", eleService
                                .findEleValue("", secFieldName,
                                        relation.getSecEleCode()).getChr_id());
                        data.put(secFieldName.toLowerCase() + "_code", relation
                                .getSecEleCode());

                        resultlist.add(data);
                        // The stored value counts distinct primary values, not rows, because it is
                        // recorded only the first time a key appears. Example: primary 1001 with
                        // three secondary rows occupies rows 0 to 2 and stores "0"; the next
                        // primary stores "1" although its first row is 3. The two numbers agree
                        // only while each earlier primary value produced one row.
                        key = priFieldName + "_" + chrCode;
                        if (DataTools.isNull(positionMap.get(key))) {
                            positionMap.put(key, String.valueOf(position));
                            position++;
                        }
                    }
                } else {// 没有关联要素
                    data = new XMLData();
                    data.put(priFieldName.toLowerCase() + "_id", chrId);
                    data.put(priFieldName.toLowerCase() + "_code", chrCode);
                    data.put(priFieldName.toLowerCase() + "_name", chrName);
                    resultlist.add(data);
                    key = priFieldName + "_" + chrCode;
                    // Here the key is stored unconditionally, so a repeated primary code
                    // overwrites its earlier position with the later one.
                    positionMap.put(key, String.valueOf(position));
                    position++;
                }
            }
        }
        return resultlist;

    }

    /**
     * 将明细和合计结果混合组装成目标结果 <br>
     * 
     * @param relationList
     *            需要混合的对象
     * @param detailList
     *            明细
     * @param priFieldName
     *            首要素
     * @param secFieldName
     *            次要素
     * @return 返回混合后的结果
     */
    @SuppressWarnings("unchecked")
	private List getDetailList(List relationList, List detailList,
            String priFieldName, String secFieldName) throws Exception {
        // Merges each existing detail row into relationList in place and returns the same list.
        // For each row it looks up where its primary value starts in positionMap and scans
        // forward. The row goes in before the first expansion row with a greater secondary code
        // under the same primary value, or before the first row with a greater primary code. Codes
        // compare as strings, so "1002" sorts before "1010". A null or empty detailList returns
        // relationList untouched.
        XMLData data = null;
        String sKey = null;
        String key = null;
        String pKey = null;
        int position = 0;
        XMLData relationData = null;
        int rSize = 0;
        if (null == detailList || detailList.isEmpty()) {
            return relationList;
        }
        int size = detailList.size();
        for (int i = 0; i < size; i++) {
            data = (XMLData) detailList.get(i);
            // The key must be built exactly as getRelationList builds it, e.g. "BS_1001" for
            // primary element "BS", or the positionMap lookup below never finds it.
            key = priFieldName
                    + "_"
                    + data.get(priFieldName.toLowerCase() + "_code");
            // 如果合计数据有非法数据
            if (data.get(priFieldName.toLowerCase() + "_code") == null) {
                throw new Exception("凭证明细中首要素存在空值，请取消首要素展开设置再维护凭证");
            }
            // 如果没有对应的首要素
            if (null == positionMap.get(key)) {
                throw new Exception("首要素展开时，凭证明细不符合要素级次要求");
            }
            pKey = priFieldName.toLowerCase() + "_code";
            // 取首要素位置

            position = DataTools.toint(positionMap.get(key));
            int increase = 0;
            rSize = relationList.size();
            int location = -1;
            // increase starts at 0 and grows once per iteration, so position + increase always
            // equals j, and each insertion lands directly in front of the row being compared.
            // Example: rows [1001/01, 1001/03, 1002] with start "0" and detail row 1001/02. At
            // j=0, "02" is not below "01". At j=1, "02" is below "03", so the row goes in at index
            // 1, and row 0 is then removed if isMoneyNull holds for it.
            for (int j = position; j < rSize; j++) {
                relationData = (XMLData) relationList.get(j);
                if (j == rSize - 1) {// 最后一个元素时，用明细替换首要素位置的行
                    relationList.add(position, data);
                    relationList.remove(position + 1);
                }
                if (null != relationData
                        && (data.get(pKey)).equals(relationData.get(pKey))) {
                    // 如果有次要素，按次要素代码排序
                    if (!DataTools.isNull(secFieldName)) {
                        sKey = secFieldName.toLowerCase() + "_code";
                        if (!DataTools.isNull(data.get(sKey))
                                && !DataTools.isNull(relationData
                                        .get(sKey))) {
                            if (((String) data.get(sKey))
                                    .compareTo(((String) relationData.get(sKey))) < 0) {
                                location = position + increase;
                                relationList.add(location, data);
                                // The row just before the insertion point is removed only when
                                // both its money columns are empty; this drops an expansion
                                // placeholder once a row with real money is placed beside it.
                                if (location > 0
                                        && isMoneyNull((XMLData) relationList
                                                .get(location - 1))) {
                                    // 前一行金额都为空时，删除该行
                                    relationList.remove(location - 1);
                                }
                                rSize++;
                                break;
                            }
                        }
                    }
                } else {// 如果首要素不相等
                    // Primary codes compare as strings. The first row with a greater primary code
                    // marks the end of this primary value's block, and the detail row is inserted
                    // there whether or not a secondary element exists.
                    if (((String) relationData.get(pKey))
                            .compareTo((String) data.get(pKey)) > 0) {
                        location = position + increase;
                        if (null == secFieldName) {// 没有次要素,直接插入在该位置
                            relationList.add(location, data);
                            if (location > 0
                                    && isMoneyNull((XMLData) relationList
                                            .get(location - 1))) {
                                // 前一行金额都为空时，删除该行
                                relationList.remove(location - 1);
                            }
                            rSize++;
                            break;
                        } else {// 有次要素,同样插入在该位置
                            relationList.add(location, data);
                            if (location > 0
                                    && isMoneyNull((XMLData) relationList
                                            .get(location - 1))) {
                                // 前一行金额都为空时，删除该行
                                relationList.remove(location - 1);
                            }
                            rSize++;
                            break;
                        }
                    }
                }
                increase++;
            }
        }
        return relationList;
    }

    /**
     * True when data is present and both deb_money and cre_money are either blank by
     * DataTools.isNull or exactly the string "0.0". The test is textual, so a stored "0" or "0.00"
     * does not match the "0.0" comparison.
     */
    private boolean isMoneyNull(XMLData data) {
        if (null != data
                && (("0.0".equals(data.get("deb_money")) || DataTools
                        .isNull(data.get("deb_money"))) && ("0.0"
                        .equals(data.get("cre_money")) || DataTools.isNull(data
                        .get("cre_money"))))) {
            return true;
        }

        return false;
    }

    /**
     * 按会计科目和要素类型判断是否需要该要素值
     * 
     * @param priFieldName
     * @param ce
     * @param asDto
     * @return
     */
    private boolean isNeedElement(String priFieldName, CommonElementDto ce,
            ASElementDto asDto) {
        // Filters primary values by an exact match on the account code, whereas getAsRelation
        // matches by prefix. For "401" with primary IN_BS, only values of type COMMON_IN_BS_TYPE
        // pass, and for "405" only FUND_IN_BS_TYPE. For "501" with primary BS, values of
        // COMMON_BS_TYPE are dropped, and for "505" values of FUND_BS_TYPE. Every other
        // combination keeps the value. The casts expect IN_BS values as INBSElementDto and BS
        // values as BSElementDto.
        if ("401".equals(asDto.getChr_code())) {
            if ("IN_BS".equals(priFieldName)) {
                if (!this.COMMON_IN_BS_TYPE.equals(((INBSElementDto) ce)
                        .getType_id())) {
                    return false;
                }
            }
        } else if ("405".equals(asDto.getChr_code())) {
            if ("IN_BS".equals(priFieldName)) {
                if (!this.FUND_IN_BS_TYPE.equals(((INBSElementDto) ce)
                        .getType_id())) {
                    return false;
                }
            }
        } else if ("501".equals(asDto.getChr_code())) {
            if ("BS".equals(priFieldName)) {
                if (this.COMMON_BS_TYPE.equals(((BSElementDto) ce).getType_id())) {
                    return false;
                }
            }
        } else if ("505".equals(asDto
                .getChr_code())) {
            if ("BS".equals(priFieldName)) {
                if (this.FUND_BS_TYPE.equals(((BSElementDto) ce).getType_id())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @param coaService
     *            The coaService to set.
     */
    public void setCoaService(ICoaOperService coaService) {
        // These accessors are the only way the services get into this class; nothing in it creates
        // them.
        this.coaService = coaService;
    }

    /**
     * @param relation
     *            The relation to set.
     */
    public void setRelation(IRelation relation) {
        this.relation = relation;
    }

    /**
     * @return Returns the relationDao.
     */
    public RelationDAO getRelationDao() {
        return relationDao;
    }

    /**
     * @param relationDao
     *            The relationDao to set.
     */
    public void setRelationDao(RelationDAO relationDao) {
        this.relationDao = relationDao;
    }

    /**
     * @return Returns the eleService.
     */
    public IElementService getEleService() {
        return eleService;
    }

    /**
     * @param eleService
     *            The eleService to set.
     */
    public void setEleService(IElementService eleService) {
        this.eleService = eleService;
    }

    /**
     * @return Returns the relationService.
     */
    public IElesRelation getRelationService() {
        return relationService;
    }

    /**
     * @param relationService
     *            The relationService to set.
     */
    public void setRelationService(IElesRelation relationService) {
        this.relationService = relationService;
    }

    /**
     * @return Returns the treeDataService.
     */
    public ITreeDataBuilding getTreeDataService() {
        return treeDataService;
    }

    /**
     * @param treeDataService
     *            The treeDataService to set.
     */
    public void setTreeDataService(ITreeDataBuilding treeDataService) {
        this.treeDataService = treeDataService;
    }

    /**
     * @return Returns the bookService.
     */
    public IBooksetService getBookService() {
        return bookService;
    }

    /**
     * @param bookService
     *            The bookService to set.
     */
    public void setBookService(IBooksetService bookService) {
        this.bookService = bookService;
    }

    /**
     * Returns the detail list of the chart found by id, or null when coaService finds none;
     * getPreResultList treats null as an account without auxiliary elements.
     */
    protected List getCoaList(String coa_id) {
        CoaDto coa = this.coaService.getCoabyID(coa_id);
        if (coa != null) {
            return coa.getCoaDetail();
        }
        return null;

    }

    /**
     * Returns the element code of the given entry, or null when the list is null or too short for
     * that index.
     */
    private String getEleCode(List coaDetailList, int row) {
        String ele;
        if (coaDetailList != null && coaDetailList.size() > row) {
            ele = ((CoaDetailDto) coaDetailList.get(row)).getEleCode();
        } else {
            return null;
        }
        return ele;
    }

    /**
     * Uses the same bounds rule as getEleCode, returning -1 when out of range and folding -2 into
     * -1 as getResultList does.
     */
    private int getEleLevle(List coaDetailList, int row) {
        int level;
        level = -1;
        if (coaDetailList != null && coaDetailList.size() > row) {
            level = ((CoaDetailDto) coaDetailList.get(row)).getLevelNum();
            if (level == -2)
                level = -1;
        }
        return level;
    }

    /**
     * 按首要素展开凭证明细 <br>
     * 
     * @param asId
     * @param dataList
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	public List getPreResultList(String asId, List dataList) throws Exception {
        // Builds the DTO expansion for account asId, merged with the existing rows in dataList.
        // The account's fator list drives every step: entry 0 is the primary element and entry 1
        // the optional secondary. An account that cannot be found yields an empty list rather than
        // an error.
        if (DataTools.isNull(asId)) {
            throw new Exception("会计科目ID不能为空");
        }

        ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(
                SessionUtil.getUserInfoContext().getSetID(),
                "AS", asId);

        List detailDTOList = new ArrayList();

        if (asEleDto != null) {
            List coaDetailList = null;
            // The chart is looked up only when the account has a coa_id; a missing id and a
            // missing chart both end in the same exception.
            if (asEleDto != null && !DataTools.isNull(asEleDto.getCoa_id())) {
                coaDetailList = getCoaList(asEleDto.getCoa_id());
            }
            if (coaDetailList == null) {
                throw new Exception("该会计科目中没有辅助核算，无法展开");
            }

            int priLevel = getFator(0, asEleDto).getLevelNum();
            if (priLevel == -2)
                priLevel = -1;

            // getSecRelation and reBuildDataSet build maps without touching detailDTOList.
            // getAsRelation clears and refills detailDTOList with primary rows, and setDBDetailDTO
            // then inserts into that list, so getAsRelation must run before setDBDetailDTO.
            Map relation = getSecRelation(asEleDto, priLevel);

            Map detailMap = reBuildDataSet(asEleDto, dataList, priLevel);

            Map priSecMap = getAsRelation(detailDTOList, asEleDto, priLevel);

            setDBDetailDTO(priSecMap, detailMap, relation, detailDTOList,
                    asEleDto);

        }

        return detailDTOList;
    }

    /**
     * 取得有固定值的次要素
     * 
     * @param coaDetailList
     * @return
     */
    @SuppressWarnings("unchecked")
	private List getDefaultValueList(List coaDetailList) throws Exception {
        // Returns the fator entries after entry 0 that carry a fixed value, in fator order. The
        // list is empty when coaDetailList is null or no entry has a fixed value, and
        // addDefaulValue then returns at once.
        List defaultMap = new ArrayList();
        if (null != coaDetailList) {
            int size = coaDetailList.size();
            String defaultValue = "";
            CoaDetailDto coaDTO;
            for (int i = 1; i < size; i++) { // 第一个为首要素跳过
                coaDTO = (CoaDetailDto) coaDetailList.get(i);
                defaultValue = coaDTO.getDefaultValue();
                if (!DataTools.isNull(defaultValue)) { // 如果有固定值
                    defaultMap.add(coaDTO);
                }
            }
        }

        return defaultMap;
    }

    /**
     * 将次要素展开和已有明细的内容合并到首要素展开的结果中
     * 
     * @param priSecMap
     * @param detailMap
     * @param relation
     *            <String,List>
     * @param detailDTOList
     * @param asEleDto
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	private void setDBDetailDTO(Map priSecMap, Map detailMap, Map relation,
            List detailDTOList, ASElementDto asEleDto) throws Exception {
        // Merges the secondary expansion and existing rows, as combined by secList, into
        // detailDTOList, which arrives holding one row per primary value. For each primary code,
        // the combined rows are inserted at the primary row's index and their money is added into
        // the primary row. That total is added to each ancestor row found in priSecMap, and the
        // primary row is then removed. Example: rows with money 30 and 70 under primary 1001 give
        // the 1001 row 100, its parent row gains 100, and the 1001 row is replaced by the two
        // rows.
        String priFieldName = "";
        String secFieldName = "";
        String priCode = "";
        GLVoucherDetailDTO detailDTO = null;
        GLVoucherDetailDTO DBDTO = null;
        List DBList = null;
        // Fixed values come from the account's fator list, the same list that names the primary
        // and secondary elements below.
        List defList = getDefaultValueList(asEleDto.getFator());
        int index = -1;
        CommonElementDto eleDTO = null;
        if (getFator(0, asEleDto) != null) {
            priFieldName = getFator(0, asEleDto).getEleCode();
        }
        if (getFator(1, asEleDto) != null) {
            secFieldName = getFator(1, asEleDto).getEleCode();
        }

        // 将已有明细合并到次要素展开的结果中
        relation = secList(detailMap, relation, priFieldName, secFieldName,
                asEleDto);

        if (relation != null && !relation.isEmpty()) {
            Iterator it = relation.keySet().iterator();
            while (it.hasNext()) {
                priCode = (String) it.next();
                DBList = (List) relation.get(priCode);

                if (DBList != null && DBList.size() > 0) {
                    detailDTO = (GLVoucherDetailDTO) priSecMap.get(priCode);
                    // With no primary row for this code, rows are placed after the existing ones,
                    // but only when existing rows were supplied and the row's money is nonzero.
                    // addDetailMoney does nothing here because detailDTO is null, so no money
                    // reaches any parent.
                    if (detailDTO == null) {
                        index = detailDTOList.size();
                        for (int j = 0; j < DBList.size(); j++) {
                            DBDTO = (GLVoucherDetailDTO) DBList.get(j);
                            if (detailMap != null && !detailMap.isEmpty()
                                    && DBDTO.getMoney() != 0) {
                                detailDTOList.add(index + j, DBDTO);
                                addDetailMoney(detailDTO, DBDTO);
                            }
                        }
                    } else {
                        // indexOf finds the primary row by equals. Inserting at index + j places
                        // the j-th row in front of the primary row, which shifts down and is
                        // removed afterwards.
                        index = detailDTOList.indexOf(detailDTO);

                        for (int j = 0; j < DBList.size(); j++) {
                            DBDTO = (GLVoucherDetailDTO) DBList.get(j);
                            detailDTOList.add(index + j, DBDTO);
                            addDetailMoney(detailDTO, DBDTO);
                        }

                    }

                    // 金额逐级累加到上级首要素
                    if (detailDTO != null && detailDTO.getMoney() != 0) {
                        // Walks up the parent chain of the primary value. Each ancestor that has a
                        // row in priSecMap receives the primary row's money, foreign money and
                        // unit money. Ancestor rows stay in the list, so they keep the totals
                        // passed up to them.
                        eleDTO = eleService.findEleValue("", priFieldName,
                                priCode);
                        while (eleDTO.getParent() != null) {

                            DBDTO = (GLVoucherDetailDTO) priSecMap
                                    .get(eleDTO.getParent().getChr_code());
                            if (DBDTO != null) {
                                addDetailMoney(DBDTO, detailDTO);
                            }
                            eleDTO = eleDTO.getParent();

                        }
                    }

                    detailDTOList.remove(detailDTO);

                }

            }
        }
        // Fixed values are applied last, after all merging, and only to leaf rows (is_leaf "1"),
        // so they fill blanks in both expansion rows and existing rows.
        if (detailDTOList != null && !detailDTOList.isEmpty()) {
            int size = detailDTOList.size();
            for (int i = 0; i < size; i++) {
                detailDTO = ((GLVoucherDetailDTO) detailDTOList.get(i));
                if (detailDTO != null && "1".equalsIgnoreCase(detailDTO.getIs_leaf())) {
                    addDefaulValue(detailDTO, defList);
                }
            }
        }
    }

    /**
     * 加入默认值
     * 
     * @param detailDTO
     * @param defaultList
     * @throws Exception
     */
    private void addDefaulValue(GLVoucherDetailDTO detailDTO, List defaultList)
            throws Exception {
        // For each fixed-value entry, reads the bean property "<code>_id" through its JavaBeans
        // getter and writes the fixed value through the setter only when the read value is blank.
        // The property must have both accessors, or PropertyDescriptor throws
        // IntrospectionException. Non-leaf rows and an empty list return at once.
        String defalutValue;
        PropertyDescriptor pd;
        Object obj;
        if (defaultList.isEmpty() || !"1".equalsIgnoreCase(detailDTO.getIs_leaf())) {
            return;
        }

        for (int i = 0; i < defaultList.size(); i++) {
            defalutValue = ((CoaDetailDto) defaultList.get(i))
                    .getDefaultValue();
            pd = new PropertyDescriptor(
                    ((CoaDetailDto) defaultList.get(i)).getEleCode()
                            .toLowerCase()
                            + "_id", ((Object) detailDTO).getClass());
            obj = pd.getReadMethod().invoke(detailDTO, null);
            if (DataTools.isNull(obj)) {
                pd = new PropertyDescriptor(
                        ((CoaDetailDto) defaultList.get(i)).getEleCode()
                                .toLowerCase()
                                + "_id", ((Object) detailDTO).getClass());
                pd.getWriteMethod().invoke(detailDTO, defalutValue);
            }

        }

    }

    /**
     * 添加金额
     * 
     * @param firstDTO
     * @param secDTO
     */
    private void addDetailMoney(GLVoucherDetailDTO firstDTO,
            GLVoucherDetailDTO secDTO) {
        // Adds secDTO's money, foreign money and unit money into firstDTO; for example, 12.5 + 7.5
        // leaves firstDTO's money at 20.0. If either argument is null, nothing changes.
        if (firstDTO == null || secDTO == null) {
            return;
        }

        firstDTO.setMoney(firstDTO.getMoney() + secDTO.getMoney());
        firstDTO.setForeign_money(firstDTO.getForeign_money()
                + secDTO.getForeign_money());
        firstDTO.setUnit_money(firstDTO.getUnit_money()
                + secDTO.getUnit_money());

    }

    /**
     * 将已有明细detailMap合并到relation中，次要素相同的展开行由明细替换
     * 
     * @param detailMap
     * @param relation
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	private Map secList(Map detailMap, Map relation, String priFieldName,
            String secFieldName, ASElementDto asEleDto) throws Exception {
        // Combines the secondary expansion rows in relation with the existing rows in detailMap,
        // per primary code. When both hold a code, each expansion row whose secondary code matches
        // an existing row, resolved by getDetailDTOFator and compared ignoring case, is removed,
        // and all existing rows are appended. Otherwise the existing list itself becomes the
        // entry. Each touched list is then sorted by DetailEleComparator over the account's
        // fators. Example: expansion rows 01, 02 and 03 plus existing row 02 give 01, 03 and the
        // existing 02, then sorted.
        List relationList = null;
        GLVoucherDetailDTO rcurDTO = null;
        GLVoucherDetailDTO curDTO = null;
        String secEleCode = "";
        String rsecEleCode = "";
        List deteList = null;
        boolean founded = false;

        if (detailMap == null || detailMap.isEmpty()) {
            return relation;
        }

        if (relation == null) {
            relation = new HashMap();
        }

        Iterator it = detailMap.keySet().iterator();
        while (it.hasNext()) {
            String priCode = (String) it.next();
            List dbList = (List) detailMap.get(priCode);
            if (relation.containsKey(priCode)) {
                relationList = (List) relation.get(priCode);

                // Rows with no secondary value resolve to the empty code on both sides, so they
                // count as matching as well.
                int reSize = relationList.size();
                int dbSize = dbList.size();
                deteList = new ArrayList();
                for (int i = 0; i < reSize; i++) {
                    rcurDTO = (GLVoucherDetailDTO) relationList.get(i);
                    rsecEleCode = getDetailDTOFator(rcurDTO, secFieldName);
                    founded = false;

                    for (int j = 0; j < dbSize; j++) {
                        curDTO = (GLVoucherDetailDTO) dbList.get(j);
                        if (curDTO != null) {
                            secEleCode = getDetailDTOFator(curDTO,
                                    secFieldName);
                            if (secEleCode.equalsIgnoreCase(rsecEleCode)) {
                                founded = true;
                                break;
                            }
                        }
                    }
                    if (founded!=true) {
                        continue;
                    } else {
                        deteList.add(rcurDTO);
                    }
                }

                // removeAll uses equals to take out the expansion rows collected in deteList.
                relationList.removeAll(deteList);
                relationList.addAll(dbList);

            } else {
                // The existing list is put in directly and is therefore shared with detailMap, so
                // the sort below reorders detailMap's list as well.
                relationList = dbList;
                relation.put(priCode, relationList);
            }

            Collections.sort(relationList, new DetailEleComparator(asEleDto
                    .getFator()));

        }

        return relation;
    }

    /**
     * 加载首要素
     * 
     * @param asEleDto
     * @param priLevel
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	private Map getAsRelation(List detailDTOList, ASElementDto asEleDto,
            int priLevel) throws Exception {
        // Builds one row per primary value, returns them keyed by chr_code, and refills
        // detailDTOList with the same rows. When the bookset parameter isVouStartRelation is on,
        // the values bound to the account come from relation.getRelationForAS. Otherwise, or when
        // that yields nothing, BS and IN_BS primaries are filtered by type through getTypeElement,
        // and if the list is still empty every value within priLevel is used. Returns null when
        // the account has no primary element.
        Map detailDTOMap = new HashMap();
        List eleList;
        String priEleCode = "";
        GLVoucherDetailDTO detailDTO;
        CommonElementDto eleDTO;
        CommonElementDto parentDTO;
        List relationList;
        Map valueMap;
        int eleListSize;
        int relationSize;
        String eleId;
        int i = 0;

        if (getFator(0, asEleDto) == null) {
            return null;
        } else {
            priEleCode = getFator(0, asEleDto).getEleCode();
        }

        valueMap = new HashMap();
        valueMap.put("AS", asEleDto.getChr_id());

        relationList = null;
        if (bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()) {
            // 根据会计科目ID查询绑定的要素信息
            relationList = relation.getRelationForAS(priEleCode, SessionUtil.getUserInfoContext().getSetID(),valueMap);
        }

        detailDTO = null;
        if (relationList == null || relationList.isEmpty()) {
            detailDTOList.clear();
            // Types are chosen by account-code prefix. For BS, "501" selects FUND_BS_TYPE and
            // "505" COMMON_BS_TYPE; for IN_BS, "401" selects COMMON_IN_BS_TYPE and "405"
            // FUND_IN_BS_TYPE. Other prefixes add nothing here and fall through to the full list
            // below.
            if ("BS".equalsIgnoreCase(priEleCode)) { // BS
                if (asEleDto.getChr_code().startsWith("501")) {
                    getTypeElement(FUND_BS_TYPE, priLevel, priEleCode,
                            detailDTOMap, detailDTOList, asEleDto);
                } else if (asEleDto.getChr_code().startsWith("505")) {
                    getTypeElement(COMMON_BS_TYPE, priLevel, priEleCode,
                            detailDTOMap, detailDTOList, asEleDto);
                }
            } else if ("IN_BS".equalsIgnoreCase(priEleCode)) { // INBS
                if (asEleDto.getChr_code().startsWith("401")) {
                    getTypeElement(COMMON_IN_BS_TYPE, priLevel, priEleCode,
                            detailDTOMap, detailDTOList, asEleDto);
                } else if (asEleDto.getChr_code().startsWith("405")) {
                    getTypeElement(FUND_IN_BS_TYPE, priLevel, priEleCode,
                            detailDTOMap, detailDTOList, asEleDto);
                }
            }

            if (detailDTOList.isEmpty()) {
                eleList = eleService.findEleSet("", priEleCode);
                eleListSize = eleList.size();
                for (i = 0; i < eleListSize; i++) {
                    eleDTO = (CommonElementDto) eleList.get(i);
                    // priLevel -1 takes every value; otherwise values deeper than priLevel are
                    // left out, so priLevel 2 keeps levels 1 and 2.
                    if (priLevel == -1 || eleDTO.getLevel_num() <= (priLevel)) {
                        detailDTO = getPriDetailDTO(eleDTO, priEleCode,
                                new GLVoucherDetailDTO(), priLevel);
                        detailDTOMap.put(eleDTO.getChr_code(), detailDTO);
                        detailDTOList.add(detailDTO);
                    }
                }
            }
        } else {

            relationSize = relationList.size();
            detailDTOList.clear();// 清除原有的内容
            for (i = 0; i < relationSize; i++) {

                eleId = (String) relationList.get(i);
                eleDTO = (CommonElementDto) eleService.findEleValue(
                        SessionUtil.getUserInfoContext().getSetID(), priEleCode
                                .toUpperCase(), eleId);

                // 首要素的级次
                if ((priLevel != -1 && eleDTO.getLevel_num() > (priLevel))) {
                    continue;
                }
                // Values deeper than priLevel were skipped just above. A value already present,
                // possibly added earlier as another id's ancestor, is not added a second time.
                if (detailDTOMap.containsKey(eleDTO.getChr_code())) {
                    continue;
                }

                detailDTO = getPriDetailDTO(eleDTO, priEleCode,
                        new GLVoucherDetailDTO(), priLevel);
                detailDTOMap.put(eleDTO.getChr_code(), detailDTO);
                detailDTOList.add(detailDTO);
                // Ancestors missing from the map are added as non-leaf rows so that parent totals
                // have a row to land in; the walk keeps climbing past ancestors already present.
                parentDTO = eleDTO.getParent();
                while (parentDTO != null) {
                    if (detailDTOMap.containsKey(parentDTO.getChr_code())) {
                        parentDTO = parentDTO.getParent();
                        continue;
                    }

                    detailDTO = getPriDetailDTO(parentDTO, priEleCode,
                            new GLVoucherDetailDTO(), priLevel);
                    detailDTO.setIs_leaf("0");
                    detailDTOMap.put(parentDTO.getChr_code(), detailDTO);
                    detailDTOList.add(detailDTO);
                    parentDTO = parentDTO.getParent();
                }

            }

            // Bound ids and their ancestors were appended in the order they were found, so sorting
            // puts the rows into fator order.
            Collections.sort(detailDTOList, new DetailEleComparator(asEleDto
                    .getFator()));

        }

        return detailDTOMap;
    }

    @SuppressWarnings("unchecked")
	private void getTypeElement(String typeId, int priLevel, String priEleCode,
            Map detailDTOMap, List detailDTOList, ASElementDto asEleDto)
            throws Exception {
        // Loads the BS or IN_BS values within priLevel and keeps those whose type_id equals
        // typeId, ignoring case. Each kept value is added, with any missing ancestors, to both the
        // map and the list, and the list is then sorted. Unlike the bound-id branch of
        // getAsRelation, ancestors keep the is_leaf that getPriDetailDTO computes. A null lookup
        // result adds nothing.
        String fieldName = "";
        List result;
        int i;
        int size;
        CommonElementDto eleDTO = null;
        CommonElementDto parentDTO = null;
        String type_ID = "";
        // The two BS type ids map to element BS, and any other type id, including the two IN_BS
        // ones, maps to IN_BS.
        if(FUND_BS_TYPE.equalsIgnoreCase(typeId) || COMMON_BS_TYPE.equalsIgnoreCase(typeId)) {// 如果是资产负债
        	fieldName = "BS";
        } else {
        	fieldName = "IN_BS";
        }

        result = eleService.findEleSetForLevel("", fieldName, priLevel);

        if (result != null) {
            GLVoucherDetailDTO detailDTO;
            size = result.size();
            detailDTO = null;
            for (i = 0; i < size; i++) {
                eleDTO = (CommonElementDto) result.get(i);
                if ("BS".equalsIgnoreCase(fieldName)) {
                    type_ID = ((BSElementDto) eleDTO).getType_id();
                } else {
                    type_ID = ((INBSElementDto) eleDTO).getType_id();
                }

                if (eleDTO == null
                        || !type_ID.equalsIgnoreCase(typeId)) {
                    continue;
                }

                detailDTO = getPriDetailDTO(eleDTO, priEleCode,
                        new GLVoucherDetailDTO(), priLevel);
                detailDTOMap.put(eleDTO.getChr_code(), detailDTO);
                detailDTOList.add(detailDTO);
                parentDTO = eleDTO.getParent();
                while (parentDTO != null) {
                    if (detailDTOMap.containsKey(parentDTO.getChr_code())) {
                        parentDTO = parentDTO.getParent();
                        continue;
                    }
                    detailDTO = getPriDetailDTO(parentDTO, priEleCode,
                            new GLVoucherDetailDTO(), priLevel);
                    detailDTOMap.put(parentDTO.getChr_code(), detailDTO);
                    detailDTOList.add(detailDTO);
                    parentDTO = parentDTO.getParent();
                }

            }

            Collections.sort(detailDTOList, new DetailEleComparator(asEleDto
                    .getFator()));

        }
    }

    /**
     * 按首要素代码重组原有需要导入的数据
     * 
     * @param dataList
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	private Map reBuildDataSet(ASElementDto asEleDto, List dataList,
            int priLevel) throws Exception {
        // Groups existing rows by primary chr_code, skipping null rows, non-leaf rows and rows
        // whose money equals 0.0. Each kept row is the same object, rewritten by getPriDetailDTO
        // with its primary value's id, code, name, level, leaf flag and indented label. Returns
        // null for a null or empty dataList, which secList and setDBDetailDTO treat as no existing
        // rows.
        if (dataList == null || dataList.size() <= 0) {
            return null;
        }

        Map result = new HashMap();
        int size = dataList.size();
        GLVoucherDetailDTO curDTO = null;
        List aList = null;
        String priFieldName = getFator(0, asEleDto).getEleCode();
        String fatorCode = "";
        for (int i = 0; i < size; i++) {
            curDTO = (GLVoucherDetailDTO) dataList.get(i);

            if (curDTO == null || !"1".equalsIgnoreCase(curDTO.getIs_leaf())
                    || DataTools.isEquals(curDTO.getMoney(), 0.0)) {
                continue;
            }

            // The key is the chr_code behind the row's primary id, so rows that share a primary
            // value land in one list.
            fatorCode = getDetailDTOFator(curDTO, priFieldName);

            CommonElementDto eleDTO = (CommonElementDto) eleService
                    .findEleValue(SessionUtil.getUserInfoContext().getSetID(),
                            priFieldName.toUpperCase(), fatorCode);

            curDTO = getPriDetailDTO(eleDTO, priFieldName, curDTO, priLevel);

            aList = (List) result.get(fatorCode);
            if (aList == null) {
                aList = new ArrayList();
                result.put(fatorCode, aList);
            }
            aList.add(curDTO);

        }

        return result;
    }

    /**
     * Reads the "<field>_id" property from the bean by reflection and returns the chr_code of that
     * element value. Returns the empty code when the bean is null, the id is blank or the value is
     * not found.
     */
    private String getDetailDTOFator(GLVoucherDetailDTO detail, String fieldName)
            throws Exception {
        PropertyDescriptor pd;
        CommonElementDto curDTO;
        Object perObjectDB;

        if (detail != null) {
            pd = new PropertyDescriptor(fieldName.toLowerCase() + "_id",
                    ((Object) detail).getClass());
            if (pd != null) {
                perObjectDB = pd.getReadMethod().invoke(detail, null);
                if (!DataTools.isNull(perObjectDB)) {
                    curDTO = eleService.findEleValue("", fieldName,
                            String.valueOf(perObjectDB));
                    if (curDTO != null) {
                        return curDTO.getChr_code();
                    }

                }
            }

        }
        return "";

    }

    /**
     * Returns fator entry i, or null when the account, its fator list or that index is missing;
     * callers use index 0 for the primary element and index 1 for the secondary.
     */
    private CoaDetailDto getFator(int i, ASElementDto asEleDto) {
        if (asEleDto == null || asEleDto.getFator() == null
                || asEleDto.getFator().size() <= i) {
            return null;
        }

        return (CoaDetailDto) asEleDto.getFator().get(i);
    }

    /**
     * 首要素展开后，次要素展开
     * 
     * @return Map<priValue,List<detailDTO>>: detailDTO包括首要素和次要素的ID、代码及名称
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	private Map getSecRelation(ASElementDto asEleDto, int priLevel)
            throws Exception {

        // Returns, per primary code, new DTOs that carry the primary value's fields from
        // findEleValueForLevel plus one related secondary value's id, code and name. Relations
        // whose secondary code no longer resolves are skipped, so a primary code can map to an
        // empty list. Returns null when the account has no secondary element or loadASRelation
        // yields nothing.
        if (asEleDto == null || getFator(1, asEleDto) == null) {
            return null;// 没有次要素，自然无需向下展开
        }

        String priFieldName = "";
        String secFieldName = "";
        if (getFator(0, asEleDto) != null) {
            priFieldName = getFator(0, asEleDto).getEleCode();
        }
        if (getFator(1, asEleDto) != null) {
            secFieldName = getFator(1, asEleDto).getEleCode();
        }

        Map relationDTOMap = relationService.loadASRelation(
                asEleDto.getChr_id(), priFieldName, secFieldName);
        if (relationDTOMap == null || relationDTOMap.isEmpty()) {
            return null;
        }

        Iterator it = relationDTOMap.keySet().iterator();
        GLElesRelationDTO eleRelationDTO = null;
        GLVoucherDetailDTO curDTO = null;
        CommonElementDto eleDTO = null;
        CommonElementDto secDTO = null;
        Map result = new HashMap();
		while (it.hasNext()) {
            String priCode = (String) it.next();
            eleDTO = eleService.findEleValueForLevel("", priFieldName, priCode,
                    priLevel);
            List secList = (List) relationDTOMap.get(priCode);
            int size = secList.size();
            List list = new ArrayList();
            for (int i = 0; i < size; i++) {
                eleRelationDTO = (GLElesRelationDTO) secList.get(i);
                secDTO = eleService.findEleValue("", secFieldName,
                        eleRelationDTO.getSecEleCode());
                if (secDTO == null) {
                    continue;
                }
                // A fresh DTO is made for each relation, so every secondary row is independent;
                // its primary fields are filled again from the same eleDTO each time.
                curDTO = getPriDetailDTO(eleDTO, priFieldName,
                        new GLVoucherDetailDTO(), priLevel);
                curDTO = getSecDetailDTO(secDTO, secFieldName, curDTO,
                        getFator(1, asEleDto).getLevelNum());
                list.add(curDTO);
            }

            result.put(priCode, list);
        }
        return result;
    }

    /**
     * Fills the given DTO and returns it: level_num, is_leaf, the indented "code name" label in
     * spread, and the primary id, code and name through setters named after priEleCode, e.g.
     * "bs_id" for "BS". With priLevel -1 or -2, the element's own leaf flag is used. Otherwise
     * only values at exactly priLevel are leaves, so with priLevel 2 a level-1 value gets "0" and
     * a level-2 value gets "1".
     */
    private GLVoucherDetailDTO getPriDetailDTO(CommonElementDto eleDTO,
            String priEleCode, GLVoucherDetailDTO detailDTO, int priLevel)
            throws Exception {
        PropertyDescriptor pd;
        detailDTO.setLevel_num(String.valueOf(eleDTO.getLevel_num()));

        if (priLevel == -1 || priLevel == -2) {
            detailDTO.setIs_leaf(String.valueOf(eleDTO.getIs_leaf()));
        } else {
            // 指定级次时，只有该级次的要素值为末级
            if (eleDTO.getLevel_num() == priLevel) {
                detailDTO.setIs_leaf("1");
            } else {
                detailDTO.setIs_leaf("0");
            }

        }

        detailDTO.setSpread(addBlankByLevel(eleDTO.getChr_code() + " "
                + eleDTO.getChr_name(), eleDTO.getLevel_num()));

        pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_id",
                ((Object) detailDTO).getClass());
        pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_id());

        pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_code",
                ((Object) detailDTO).getClass());
        pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_code());
        // 放入首要素的名称，主要是为了显示
        pd = new PropertyDescriptor(priEleCode.toLowerCase() + "_name",
                ((Object) detailDTO).getClass());
        pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_name());

        return detailDTO;
    }

    /**
     * Writes only the secondary id, code and name, so calling it after getPriDetailDTO keeps the
     * level, leaf flag and label that method set.
     */
    private GLVoucherDetailDTO getSecDetailDTO(CommonElementDto eleDTO,
            String secEleCode, GLVoucherDetailDTO detailDTO, int priLevel)
            throws Exception {
        PropertyDescriptor pd;
        pd = new PropertyDescriptor(secEleCode.toLowerCase() + "_id",
                ((Object) detailDTO).getClass());
        pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_id());

        pd = new PropertyDescriptor(secEleCode.toLowerCase() + "_code",
                ((Object) detailDTO).getClass());
        pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_code());

        pd = new PropertyDescriptor(secEleCode.toLowerCase() + "_name",
                ((Object) detailDTO).getClass());
        pd.getWriteMethod().invoke(detailDTO, eleDTO.getChr_name());

        return detailDTO;
    }

    /**
     * Prefixes two spaces for each level above 1: level 1 or below adds none, level 2 adds two and
     * level 3 adds four, so "1001 X" at level 3 becomes "    1001 X".
     */
    private String addBlankByLevel(String content, int level) {
        String blank = "";
        for (int i = 2; i < level + 1; i++) {
            blank = blank + "  ";
        }
        blank += content;
        return blank;
    }
}
