/*
 * Keeps an in-memory cache of element relations, each linking a controlling (primary) element to a
 * controlled (secondary) element within one account set (st_id), and answers which secondary
 * values the given primary values allow. refersh loads all rows from RelationManageDAO into
 * relationMap, keyed by relation id, and into relationIndexMap, keyed by account set, then
 * secondary name, then primary name. Most lookups call refersh lazily while relationMap is empty.
 * Save, update and delete write through the DAO first and then adjust both maps. copyInfo copies
 * one account set's relations to another set and year, translating "AS" ids through the
 * year-scoped element service, and writes the copies through the DAO only.
 */
package com.milatec.gl.core.server.relation.bs;

import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.dictionary.ibs.IElementServiceForYear;
import com.milatec.gl.core.server.relation.dao.RelationManageDAO;
import com.milatec.gl.core.server.relation.dto.RelationDTO;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.relation.ibs.IRelationManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelationManageImpl implements IRelation, IRelationManage, ISpanYearService {
    /**
     * Loads and persists relation rows; copyInfo also writes its copied relations through it.
     */
    private RelationManageDAO relationManageDao;
    /**
     * Converts element values to ids or codes (findEleValue, findEleSet) and supplies element
     * display names for error messages.
     */
    private IElementService elementService;
    /**
     * Only copyInfo uses this, to find an account's id in a given account set and year; it starts
     * null, so it must be injected before copying relations that involve "AS".
     */
    private IElementServiceForYear eleServiceForYear = null;

    public void setEleServiceForYear(IElementServiceForYear service) {
        this.eleServiceForYear = service;
    }

    /**
     * Relation id to RelationDTO; while this map is empty the cache counts as unloaded and the
     * lookup methods call refersh.
     */
    private Map relationMap = new HashMap();
    /**
     * st_id to secondary element name to primary element name to RelationDTO, filled by
     * createIndexMap; this is the structure the relation lookups search.
     */
    private Map relationIndexMap = new HashMap();

    /**
     * relation_id, relation_code, pri_ele_name, sec_ele_name and set_year must be present, or
     * toString throws; a null or empty st_id just leaves the DTO's account set unset.
     */
    private RelationDTO createDTO(XMLData data) throws Exception {
        RelationDTO relationdto = new RelationDTO();
        relationdto.setRelationID(data.get("relation_id").toString());
        relationdto.setRelationCode(data.get("relation_code").toString());
        relationdto.setPerEleName(data.get("pri_ele_name").toString());
        relationdto.setSecEleName(data.get("sec_ele_name").toString());
        if (data.get("st_id") != null && !data.get("st_id").toString().equals("")) {
            relationdto.setStID(data.get("st_id").toString());
        }
        relationdto.setSetYear(data.get("set_year").toString());
        return relationdto;
    }

    private void createIndexMap(RelationDTO dto) throws Exception {
        String st_id = dto.getStID();
        String sec_ele_name = dto.getSecEleName();
        String per_ele_name = dto.getPerEleName();
        Map stMap = (HashMap) this.relationIndexMap.get(st_id);
        if (stMap == null || stMap.size() == 0) {
            stMap = new HashMap();
            this.relationIndexMap.put(st_id, stMap);
        }
        Map secMap = (HashMap) stMap.get(sec_ele_name);
        if (secMap == null || secMap.size() == 0) {
            secMap = new HashMap();
            stMap.put(sec_ele_name, secMap);
        }
        // If the triple is already indexed, the earlier DTO stays, so a second relation for the
        // same account set and element pair is reachable only through relationMap.
        Object obj = secMap.get(per_ele_name);
        if (obj == null) {
            secMap.put(per_ele_name, dto);
        }
    }

    /**
     * Rejects only nulls, so empty strings pass; saveRelations runs it before the DAO call, so a
     * DTO missing any of these fields is never written.
     */
    private void checkRelationDTO(RelationDTO dto) throws Exception {
        String relation_code = dto.getRelationCode();
        String per_ele_name = dto.getPerEleName();
        String sec_ele_name = dto.getSecEleName();
        String st_id = dto.getStID();
        String set_year = dto.getSetYear();
        if (relation_code == null) {
            throw new Exception("关联关系编码不能为空");
        }
        if (per_ele_name == null) {
            throw new Exception("主控要素不能为空");
        }
        if (sec_ele_name == null) {
            throw new Exception("被控要素不能为空");
        }
        if (st_id == null) {
            throw new Exception("账套不能为空");
        }
        if (set_year == null) {
            throw new Exception("业务年度不能为空");
        }
    }

    /**
     * Both maps are updated together, because lookups search relationIndexMap while the emptiness
     * of relationMap decides whether to reload.
     */
    private void addRelationInMap(RelationDTO dto) throws Exception {
        String relation_id = dto.getRelationID();
        this.relationMap.put(relation_id, dto);
        createIndexMap(dto);
    }

    /**
     * Does nothing for an id that is not cached; otherwise the index entry is removed by primary
     * element name under the relation's account set and secondary element.
     */
    private void deleteRelationInMap(String relationID) throws Exception {
        RelationDTO relationdto = (RelationDTO) this.relationMap.get(relationID);
        if (relationdto != null) {
            String st_id = relationdto.getStID();
            String sec_ele_name = relationdto.getSecEleName();
            String pre_ele_name = relationdto.getPerEleName();
            Map tempMap = getRelationBySecFieldName(sec_ele_name, st_id);
            // Throws when the index holds nothing for the relation's secondary element, leaving
            // both maps untouched.
            if (tempMap == null || tempMap.size() == 0) {
                throw new Exception("根据被控要素从缓存中获得要素的主控要素关联关系失败");
            }
            this.relationMap.remove(relationID);
            tempMap.remove(pre_ele_name);
        }
    }

    /**
     * Keeps, in secFieldList order, each element whose toString matches some element of tempList,
     * so [a,b,c] and [c,a] give [a,c]; duplicates in the first list survive, and a null or empty
     * side gives an empty list, never null.
     */
    private List getIntersection(List secFieldList, List tempList) {
        List interList = new ArrayList();
        if (secFieldList != null && tempList != null) {
            int secSize = secFieldList.size();
            int tempSize = tempList.size();
            if (secSize != 0 && tempSize != 0) {
                for (int i = 0; i < secSize; i++) {
                    for (int j = 0; j < tempSize; j++) {
                        if (secFieldList.get(i).toString().equals(tempList.get(j).toString())) {
                            interList.add(secFieldList.get(i));
                            break;
                        }
                    }
                }
            }
        }
        return interList;
    }

    /**
     * Returns the map of primary element name to RelationDTO for the secondary element, or null
     * when the account set has no relations; getRelationByStID may trigger a load first.
     */
    private Map getRelationBySecFieldName(String secFieldName, String stID) throws Exception {
        Map tempMap = getRelationByStID(stID);
        if (tempMap == null || tempMap.size() == 0) {
            return null;
        }
        return (Map) tempMap.get(secFieldName);
    }

    /**
     * Reads the cache without loading it, so the list is empty before the first refersh; its order
     * is relationMap's HashMap iteration order.
     */
    public List getAllRelation() throws Exception {
        List list = new ArrayList();
        Iterator it = this.relationMap.keySet().iterator();
        while (it.hasNext()) {
            list.add(this.relationMap.get(it.next().toString()));
        }
        return list;
    }

    /**
     * Joins the names of the primary elements that control secFieldName in stID with commas, for
     * example "EN,BS" in HashMap order; returns "" when there are none.
     */
    public String getPerFieldNames(String secFieldName, String stID) throws Exception {
        String firFieldStr = "";
        if (secFieldName == null) {
            throw new Exception("被控要素不能为空");
        }
        if (stID == null) {
            throw new Exception("帐套不能为空");
        }
        if (this.relationMap == null || this.relationMap.size() == 0) {
            refersh();
        }
        Map tempMap = getRelationBySecFieldName(secFieldName, stID);
        if (tempMap == null || tempMap.size() == 0) {
            return "";
        }
        Iterator it = ((HashMap) tempMap).keySet().iterator();
        while (it.hasNext()) {
            if (!firFieldStr.equals("")) {
                firFieldStr = firFieldStr + ",";
            }
            firFieldStr = firFieldStr + it.next();
        }
        return firFieldStr;
    }

    /**
     * Computes the secondary values allowed by all entries of perCodeMap (primary element name to
     * value). For each key that has a relation for secFieldName in stID, getList gives that
     * value's list, which is intersected with the running result. Keys without a relation are
     * ignored, so the result is null if no key matched, and an empty list ends the loop early.
     * Example: EN's relation maps e1 to [x,y] and BS's maps b1 to [y,z], so {EN=e1, BS=b1} yields
     * [y] in either order.
     */
    public List getRelation(String secFieldName, String stID, Map perCodeMap) throws Exception {
        List secFieldList = null;
        Map relationTempMap = null;
        if (secFieldName == null) {
            throw new Exception("被控要素不能为空");
        }
        if (stID == null) {
            throw new Exception("账套不能为空");
        }
        if (perCodeMap == null || perCodeMap.size() == 0) {
            throw new Exception("主控要素不能为空");
        }
        if (this.relationMap == null || this.relationMap.size() == 0) {
            refersh();
        }
        Map tempMap = getRelationBySecFieldName(secFieldName, stID);
        // No relation controls this element in this account set, so the method returns null rather
        // than an empty list.
        if (tempMap == null || tempMap.size() == 0) {
            return null;
        }
        Iterator it = perCodeMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            Object value = perCodeMap.get(key);
            RelationDTO relationdto = (RelationDTO) tempMap.get(key);
            if (relationdto != null && relationdto.getRelationID() != null) {
                relationTempMap = relationdto.getRelationMap();
                // The first matched relation, or a value that DataTools.isNull reports, replaces
                // the running list instead of intersecting with it; in that branch a null or ""
                // value aborts with the primary element's display name.
                if (secFieldList == null || DataTools.isNull(value)) {
                    if (value == null || value.equals("")) {
                        throw new Exception(new StringBuffer().append("主控要素【").append(this.elementService.getFator(key.toUpperCase()).getEle_name()).append("】值为空，请先录值！").toString());
                    }
                    // getList falls back to every id of the secondary element when the value has
                    // no mapped list, so an unmapped primary value does not narrow the result; a
                    // list it returns may be the one stored in the cached relation map itself.
                    secFieldList = getList(relationTempMap, value.toString(), secFieldName, relationdto.getStID());
                } else {
                    secFieldList = getIntersection(secFieldList, getList(relationTempMap, value.toString(), secFieldName, relationdto.getStID()));
                }
                if (secFieldList == null || secFieldList.size() == 0) {
                    return secFieldList;
                }
            }
        }
        return secFieldList;
    }

    /**
     * Walks perCodeMap like getRelation but reads each value's list straight from the relation
     * map, with no null check and no fallback to the whole element set. An unmapped value makes
     * the first match return null and a later match return an empty intersection, so any unmapped
     * primary value yields no allowed values.
     */
    public List getRelationForAS(String secFieldName, String stID, Map perCodeMap) throws Exception {
        List secFieldList = null;
        Map relationTempMap = null;
        if (secFieldName == null) {
            throw new Exception("被控要素不能为空");
        }
        if (stID == null) {
            throw new Exception("账套不能为空");
        }
        if (perCodeMap == null || perCodeMap.size() == 0) {
            throw new Exception("主控要素不能为空");
        }
        if (this.relationMap == null || this.relationMap.size() == 0) {
            refersh();
        }
        Map tempMap = getRelationBySecFieldName(secFieldName, stID);
        if (tempMap == null || tempMap.size() == 0) {
            return null;
        }
        Iterator it = perCodeMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            Object value = perCodeMap.get(key);
            RelationDTO relationdto = (RelationDTO) tempMap.get(key);
            if (relationdto != null && relationdto.getRelationID() != null) {
                relationTempMap = relationdto.getRelationMap();
                if (secFieldList == null) {
                    secFieldList = (List) relationTempMap.get(value);
                } else {
                    secFieldList = getIntersection(secFieldList, (List) relationTempMap.get(value));
                }
                if (secFieldList == null || secFieldList.size() == 0) {
                    return secFieldList;
                }
            }
        }
        return secFieldList;
    }

    /**
     * Validation comes first, then the DAO write with an empty year argument, then the cache; if
     * the DAO throws, the cache is left as it was.
     */
    public void saveRelations(RelationDTO currelation) throws Exception {
        checkRelationDTO(currelation);
        this.relationManageDao.saveRelations(currelation, "");
        addRelationInMap(currelation);
    }

    /**
     * Rebuilds relationMap from loadRelations, whose rows must arrive grouped by relation_id and,
     * within each relation, by pri_ele_id. A new DTO starts whenever relation_id differs from the
     * previous row, and a new list whenever pri_ele_id does. Rows (r1,p1,s1), (r1,p1,s2),
     * (r1,p2,s3), (r2,p3,s4) give r1 {p1=[s1,s2], p2=[s3]} and r2 {p3=[s4]}.
     */
    @Override
    public void refersh() throws Exception {
        List tempList = null;
        RelationDTO relationdto = null;
        String relation_id_temp = "";
        String per_ele_id_temp = "";
        this.relationMap.clear();
        List result = this.relationManageDao.loadRelations();
        if (result != null && result.size() != 0) {
            int resultSize = result.size();
            for (int i = 0; i < resultSize; i++) {
                XMLData tempData = (XMLData) result.get(i);
                String relation_id = tempData.get("relation_id").toString();
                String per_ele_id = tempData.get("pri_ele_id").toString();
                if (relationdto == null || !relation_id.equals(relation_id_temp)) {
                    relationdto = createDTO(tempData);
                    addRelationInMap(relationdto);
                    relation_id_temp = relation_id;
                }
                if (tempList == null || !per_ele_id.equals(per_ele_id_temp)) {
                    tempList = new ArrayList();
                    relationdto.getRelationMap().put(per_ele_id, tempList);
                    per_ele_id_temp = per_ele_id;
                }
                String sec_ele_id = tempData.get("sec_ele_id").toString();
                tempList.add(sec_ele_id);
            }
        }
    }

    /**
     * Replaces a relation by deleting it and then saving the DTO again. The id is parsed as an
     * int, so a non-numeric id throws NumberFormatException before anything is deleted, and an id
     * such as "0042" deletes relation "42".
     */
    public void updateRelations(RelationDTO currelation) throws Exception {
        checkRelationDTO(currelation);
        String relationID = new Integer(currelation.getRelationID()).toString();
        deleteRelation(relationID);
        saveRelations(currelation);
    }

    /**
     * Deletes from the database first and then from the cache; an id that was never cached is
     * still deleted through the DAO.
     */
    @Override
    public void deleteRelation(String relationID) throws Exception {
        if (relationID == null) {
            throw new Exception("关联关系编号不能为空");
        }
        this.relationManageDao.deleteRelation(relationID);
        deleteRelationInMap(relationID);
    }

    /**
     * Builds one DTO per row with only the header fields from createDTO and no
     * primary-to-secondary lists; the result is not cached.
     */
    public List getBaseRelations() throws Exception {
        List secFieldList = new ArrayList();
        List result = this.relationManageDao.getBaseRelations();
        if (result != null && result.size() != 0) {
            int resultSize = result.size();
            for (int i = 0; i < resultSize; i++) {
                RelationDTO relationdto = new RelationDTO();
                relationdto = createDTO((XMLData) result.get(i));
                secFieldList.add(relationdto);
            }
        }
        return secFieldList;
    }

    /**
     * Builds a DTO whose relation map sends each primary chr_id to a list of secondary chr_ids;
     * only that map is filled, with no header fields. Each code value is converted through
     * findEleValue under the session's set ID, and rows are grouped by consecutive pri_ele_value.
     * A row whose secondary value does not resolve is skipped. When a primary value does not
     * resolve, its list is built but never put into the map, so its rows are left out of the
     * result.
     */
    @Override
    public RelationDTO loadBaseRelation(String relationID) throws Exception {
        if (relationID == null || relationID.equals("")) {
            throw new Exception("关联关系编号不能为空");
        }
        List tempList = null;
        String pri_ele_value_temp = "";
        RelationDTO relationdto = new RelationDTO();
        List result = this.relationManageDao.loadBaseRelation(relationID);
        if (result != null && result.size() != 0) {
            int resultSize = result.size();
            for (int i = 0; i < resultSize; i++) {
                String pri_ele_value = ((XMLData) result.get(i)).get("pri_ele_value").toString();
                String sec_ele_value = ((XMLData) result.get(i)).get("sec_ele_value").toString();
                String pri_ele_code = ((XMLData) result.get(i)).get("pri_ele_code").toString();
                String sec_ele_code = ((XMLData) result.get(i)).get("sec_ele_code").toString();
                CommonElementDto cedto = this.elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), sec_ele_code, sec_ele_value);
                if (cedto != null && cedto.getChr_id() != null) {
                    sec_ele_value = cedto.getChr_id();
                    // pri_ele_value_temp holds the raw code, while pri_ele_value is then replaced
                    // by its id, so each row is compared with the previous row's raw code.
                    if (!pri_ele_value_temp.equals(pri_ele_value)) {
                        tempList = new ArrayList();
                        pri_ele_value_temp = pri_ele_value;
                        cedto = this.elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), pri_ele_code, pri_ele_value);
                        if (cedto != null && cedto.getChr_id() != null) {
                            pri_ele_value = cedto.getChr_id();
                            relationdto.getRelationMap().put(pri_ele_value, tempList);
                        }
                    }
                    tempList.add(sec_ele_value);
                }
            }
        }
        return relationdto;
    }

    /**
     * Reads relationMap only, without the lazy load, and returns null for an unknown id.
     */
    @Override
    public RelationDTO getRelationFromMap(String relationID) throws Exception {
        if (relationID == null) {
            throw new Exception("关联关系编号不能为空");
        }
        return (RelationDTO) this.relationMap.get(relationID);
    }

    /**
     * Loads the cache lazily, then returns stID's map of secondary element name to primary element
     * name to RelationDTO, or null if the account set has none.
     */
    public Map getRelationByStID(String stID) throws Exception {
        if (this.relationMap == null || this.relationMap.size() == 0) {
            refersh();
        }
        Map resultMap = (Map) this.relationIndexMap.get(stID);
        return resultMap;
    }

    public IElementService getElementService() {
        return this.elementService;
    }

    public void setElementService(IElementService elementService) {
        this.elementService = elementService;
    }

    public RelationManageDAO getRelationManageDao() {
        return this.relationManageDao;
    }

    public void setRelationManageDao(RelationManageDAO relationManageDao) {
        this.relationManageDao = relationManageDao;
    }

    /**
     * Copies every cached relation of account set st_id_old to st_id and set_year, each under a
     * new id from the SEQ_GL_ID sequence; the copies are written through the DAO only and are not
     * added to relationMap. Relations that do not involve "AS" are copied unchanged. For the
     * others, each "AS" id is translated: id to chr_code via findEleValue in the session's set,
     * then code to id in the target set and year via eleServiceForYear.
     */
    @Override
    public void copyInfo(String st_id_old, String st_id, String set_year) throws Exception {
        String pri_ele_name = "";
        String sec_ele_name = "";
        List sec_ele_name_list = null;
        List tempList = null;
        Map relationTempMap = null;
        if (this.relationMap == null || this.relationMap.size() == 0) {
            refersh();
        }
        // Nothing to copy when the cache is still empty after a load.
        if (this.relationMap.size() == 0) {
            return;
        }
        // The loop changes the objects that setRelationDTO gets from RelationDTO.copyDTO, not
        // values read from relationMap directly.
        Map tempMap = setRelationDTO();
        Iterator it = tempMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            RelationDTO relationDtoTemp = (RelationDTO) tempMap.get(key);
            if (relationDtoTemp.getStID().equals(st_id_old)) {
                pri_ele_name = relationDtoTemp.getPerEleName();
                sec_ele_name = relationDtoTemp.getSecEleName();
                relationDtoTemp.setStID(st_id);
                relationDtoTemp.setSetYear(set_year);
                // When neither side is "AS", the relation map is saved as it is under the new id.
                if (!pri_ele_name.equals("AS") && !sec_ele_name.equals("AS")) {
                    String relation_id = UUIDRandom.generateNumberBySeqServer("SEQ_GL_ID");
                    relationDtoTemp.setRelationID(relation_id);
                    this.relationManageDao.saveRelations(relationDtoTemp, set_year);
                    continue;
                }
                relationTempMap = relationDtoTemp.getRelationMap();
                // iterate over a snapshot of the keys, the map is re-keyed inside the loops
                Iterator priIt = new ArrayList(relationTempMap.keySet()).iterator();
                if (pri_ele_name.equals("AS")) {
                    // map the primary account ids to the ones of the target year
                    while (priIt.hasNext()) {
                        String priKey = priIt.next().toString();
                        sec_ele_name_list = (List) relationTempMap.get(priKey);
                        CommonElementDto celdto = this.elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", priKey);
                        String priCode = celdto.getChr_code();
                        celdto = this.eleServiceForYear.findElementValueForYear("AS", priCode, st_id, set_year);
                        // A key with no match in the target year is dropped, because the old key
                        // is removed whether or not a replacement was put.
                        if (celdto != null && !celdto.getChr_id().equals("")) {
                            priCode = celdto.getChr_id();
                            relationTempMap.remove(priKey);
                            relationTempMap.put(priCode, sec_ele_name_list);
                        }
                        relationTempMap.remove(priKey);
                    }
                }
                if (sec_ele_name.equals("AS")) {
                    // map the controlled account ids to the ones of the target year
                    while (priIt.hasNext()) {
                        // Each primary key keeps only the secondary ids that have a counterpart in
                        // the target year, so [a,b] where only b matches becomes [b'], and the key
                        // is dropped when none match.
                        tempList = new ArrayList();
                        String priKey = priIt.next().toString();
                        sec_ele_name_list = (List) relationTempMap.get(priKey);
                        int sec_ele_name_list_size = sec_ele_name_list.size();
                        for (int i = 0; i < sec_ele_name_list_size; i++) {
                            CommonElementDto celdto = this.elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", sec_ele_name_list.get(i).toString());
                            String priCode = celdto.getChr_code();
                            celdto = this.eleServiceForYear.findElementValueForYear("AS", priCode, st_id, set_year);
                            if (celdto != null && !celdto.getChr_id().equals("")) {
                                priCode = celdto.getChr_id();
                                tempList.add(priCode);
                            }
                        }
                        relationTempMap.remove(priKey);
                        if (tempList != null && tempList.size() != 0) {
                            relationTempMap.put(priKey, tempList);
                        }
                    }
                }
                // A relation whose map ended up empty after translation is not saved.
                if (relationDtoTemp.getRelationMap() != null && relationDtoTemp.getRelationMap().size() != 0) {
                    String relation_id = UUIDRandom.generateNumberBySeqServer("SEQ_GL_ID");
                    relationDtoTemp.setRelationID(relation_id);
                    this.relationManageDao.saveRelations(relationDtoTemp, set_year);
                }
            }
        }
    }

    /**
     * Maps each relation id to the DTO that copyDTO returns for the cached DTO.
     */
    private Map setRelationDTO() {
        Map tempMap = new HashMap();
        Iterator it = this.relationMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            RelationDTO tempdto = new RelationDTO();
            tempMap.put(key, tempdto.copyDTO((RelationDTO) this.relationMap.get(key)));
        }
        return tempMap;
    }

    /**
     * Returns the allowed secondary ids for one primary value. This is the relation's stored list,
     * for example [s1,s2] for v1, returned as that same list object. When the value has no list or
     * an empty one, it returns the chr_id of every entry findEleSet gives for the secondary
     * element in st_id, which imposes no restriction. If findEleSet throws, the stack trace is
     * printed and the stored null or empty list is returned instead.
     */
    private List getList(Map relationMap, String value, String secFieldName, String st_id) {
        List list = (List) relationMap.get(value);
        if (list == null || list.size() == 0) {
            try {
                List newList = new ArrayList();
                list = this.elementService.findEleSet(st_id, secFieldName);
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    CommonElementDto eleDTO = null;
                    for (int i = 0; i < size; i++) {
                        eleDTO = (CommonElementDto) list.get(i);
                        newList.add(eleDTO.getChr_id());
                    }
                }
                return newList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
