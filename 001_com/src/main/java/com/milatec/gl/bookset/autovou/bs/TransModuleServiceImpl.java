/*
 * Stores, loads, copies and deletes transfer module templates: a module header plus detail rows
 * that each link one "AS" element on the from side to a comma-separated list of "AS" elements on
 * the to side. Most reads take the set ID and set year from the session user context, turn a
 * module code into its module id through the module DAO, and then query the detail DAO with that
 * id. Saving and the year copy turn element codes into ids and codes, and throw when a code is not
 * found. Loading turns stored ids back into codes. Cached Class objects let PropertiesUtil map
 * loaded rows onto the two DTO classes.
 */
package com.milatec.gl.bookset.autovou.bs;

import com.milatec.gl.bookset.autovou.dao.ITransModuleDAO;
import com.milatec.gl.bookset.autovou.dao.ITransModuleDetailDAO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDTO;
import com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO;
import com.milatec.gl.bookset.autovou.ibs.ITransModuleService;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.dictionary.ibs.IElementServiceForYear;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the module service and the span-year copy contract. Collaborators are injected
 * through setters and must be set before any method runs, because each one is used without a null
 * check.
 */
public class TransModuleServiceImpl implements ITransModuleService, ISpanYearService, BooksetConstant {

    /**
     * DAO for module header rows: listing, code-to-id lookup, insert, delete, duplicate check and
     * per-year copy of headers and details.
     */
    private ITransModuleDAO transModuleDAO = null;
    /**
     * Looks up elements by set ID, element type and value, using the current set rather than an
     * explicit year.
     */
    private IElementService elementService = null;
    /**
     * Year-aware element lookup, used only by copyInfo to find elements in the target set and
     * year.
     */
    private IElementServiceForYear eleServiceForYear = null;
    /**
     * DAO for detail rows, which are keyed by set ID, set year and module id.
     */
    private ITransModuleDetailDAO transModuleDetailDAO = null;
    /**
     * Gives the subject record whose detail list supplies the element codes and names used in
     * eleCodeNameVector.
     */
    private ICoaOperService coaOperService = null;

    public ITransModuleDAO getTransModuleDAO() {
        return transModuleDAO;
    }

    public void setTransModuleDAO(ITransModuleDAO transModuleDAO) {
        this.transModuleDAO = transModuleDAO;
    }

    public ITransModuleDetailDAO getTransModuleDetailDAO() {
        return transModuleDetailDAO;
    }

    public void setTransModuleDetailDAO(ITransModuleDetailDAO transModuleDetailDAO) {
        this.transModuleDetailDAO = transModuleDetailDAO;
    }

    public void setCoaOperService(ICoaOperService coaOperService) {
        this.coaOperService = coaOperService;
    }

    public void setElementService(IElementService elementService) {
        this.elementService = elementService;
    }

    public void setEleServiceForYear(IElementServiceForYear eleServiceForYear) {
        this.eleServiceForYear = eleServiceForYear;
    }

    /**
     * Returns the module rows for the session's current set and year. loadTransModuleDTOList casts
     * each row to XMLData.
     */
    public List getTransModuleList() throws Exception {
        String stId = SessionUtil.getUserInfoContext().getSetID();
        String stYear = SessionUtil.getUserInfoContext().getSetYear();

        return transModuleDAO.getTransModuleDAOList(stId, stYear);

    }

    /**
     * The caller passes a module code, which is first turned into the module id that the detail
     * table is keyed on.
     */
    public List getTransModuleDetailList(String moduleCode) throws Exception {
        String stId = SessionUtil.getUserInfoContext().getSetID();
        String stYear = SessionUtil.getUserInfoContext().getSetYear();
        String moduleId = "";

        moduleId = transModuleDAO.getTransModuleCodeDAO(moduleCode);

        return transModuleDetailDAO.getTransModuleDetailDAOList(stId, stYear, moduleId);

    }

    /**
     * Deletes one module in the session's set and year. Detail rows are removed before the header
     * row, and both use the module id resolved from the code.
     */
    public void deleteModuleAll(String moduleCode) throws Exception {
        String stId = SessionUtil.getUserInfoContext().getSetID();
        String stYear = SessionUtil.getUserInfoContext().getSetYear();
        String moduleId = "";

        moduleId = transModuleDAO.getTransModuleCodeDAO(moduleCode);
        transModuleDetailDAO.deleteTransModuleDetailDAO(moduleId, stId, stYear);
        transModuleDAO.deleteTransModuleDAO(moduleId, stId, stYear);
    }

    /**
     * Inserts the DTO exactly as given, with no id generation or duplicate check. saveTransModule
     * adds those.
     */
    public void insertTransModuleDTO(TransModuleDTO transModule) throws Exception {
        transModuleDAO.insertTransModuleDTODAO(transModule);
    }

    /**
     * Inserts one detail DTO as given, with no id or code resolution.
     */
    public void insertTransModuleDetailDTO(TransModuleDetailDTO transModuleDetail) throws Exception {
        transModuleDetailDAO.insertTransModuleDetailDTODAO(transModuleDetail);
    }

    /**
     * 拼接科目的核算项目编码和名称，供具体业务选择
     *
     * @throws Exception
     */


    public String eleCodeNameVector(String asId) throws Exception {
        // Builds a string listing the elements attached to the subject behind an "AS" element.
        List coaList = null;
        CoaDto coaDto = null;
        // The result always starts with this fixed prefix, so it is returned unchanged when the
        // subject has no usable elements or when a lookup fails.
        String eleName = "000# ";
        try {

            ASElementDto asElement = (ASElementDto) elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", asId);
            // The subject id can be missing or hold the literal text "null", in any case; in both
            // cases the lookup is skipped and only the prefix is returned.
            if (asElement.getCoa_id() != null && !asElement.getCoa_id().toLowerCase().equals("null")) {
                coaDto = coaOperService.getCoabyID(asElement.getCoa_id());
                coaList = coaDto.getCoaDetailList();                                         //得到该科目的核算项目信息列表

                int size = coaList.size();
                CoaDetailDto coaDetailDto = null;
                for (int i = 0; i < size; i++) {
                    coaDetailDto = (CoaDetailDto) coaList.get(i);
                    //不增加币种和计量项目
                    if (!"FM".equalsIgnoreCase(coaDetailDto.getEleCode().toUpperCase()) &&
                            !"UNIT".equalsIgnoreCase(coaDetailDto.getEleCode().toUpperCase())) {

                        // Each kept element adds "+CODE#name", with the code upper-cased. For
                        // example, elements DEPT "Sales" and FM give "000# +DEPT#Sales", because
                        // FM is skipped.
                        eleName = new StringBuffer().append(eleName).append("+").append(coaDetailDto.getEleCode().toUpperCase()).append("#").append(coaDetailDto.getEleName()).toString();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the lookups is printed here and not rethrown, so the caller still
            // receives whatever was built so far.
            ex.printStackTrace();
        }
        return eleName;
    }

    /**
     * Takes only the text before the first space as the lookup value, so "1001 Cash" looks up
     * "1001", and returns that element's chr_id.
     */
    public String eleIdByCodeName(String chrName) throws Exception {
        ASElementDto asElementDTO = (ASElementDto) elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chrName.split(" ")[0]);
        return asElementDTO.getChr_id();
    }


    /**
     * Returns the detail rows for a module with two display fields added to each row in place:
     * "from_as" and "to_as". The same list object that the DAO returned is handed back.
     */
    public List getTransModuleDetailNameList(String moduleCode) throws Exception {

        String stId = SessionUtil.getUserInfoContext().getSetID();
        String stYear = SessionUtil.getUserInfoContext().getSetYear();
        String moduleId = "";

        moduleId = transModuleDAO.getTransModuleCodeDAO(moduleCode);
        List transModuleDetailList = transModuleDetailDAO.getTransModuleDetailNameListDAO(stId, stYear, moduleId);
        String fromAsId = "";
        String fromFilter = "";
        String toAsId = "";
        ASElementDto asElementDTO = null;
        CommonElementDto elementDTO = null;
        CoaDto coaDto = null;
        CoaDetailDto coaDetailDto = null;
        String eleName = "";
        if (transModuleDetailList != null) {
            for (int i = 0; i < transModuleDetailList.size(); i++) {
                XMLData xmlData = (XMLData) transModuleDetailList.get(i);

                fromAsId = (String) xmlData.get("from_as_id");
                // from_as_id may hold several comma-separated ids. Each is looked up separately,
                // and ids with no matching element are skipped.
                String[] from_as_idArr = fromAsId.split(",");
                String from_as_code = "";
                for (int j = 0; j < from_as_idArr.length; j++) {
                    asElementDTO = (ASElementDto) elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", from_as_idArr[j]);
                    if (asElementDTO != null) {
                        if (j == 0) {
                            // The first found element starts the text as "code name". Each later
                            // one is appended after a comma, giving for example "1001 Cash,1002
                            // Bank".
                            from_as_code = new StringBuffer().append(asElementDTO.getChr_code()).append(" ").append(asElementDTO.getChr_name()).toString();
                        } else {
                            from_as_code = new StringBuffer().append(from_as_code).append(",").append(asElementDTO.getChr_code()).append(" ").append(asElementDTO.getChr_name()).toString();
                        }
                    }

                }
                xmlData.put("from_as", from_as_code);

                // The to side is handled the same way, using the to_as_id field and writing the
                // result to "to_as".
                toAsId = (String) xmlData.get("to_as_id");
                String[] to_as_idArr = toAsId.split(",");
                String to_as_code = "";
                for (int j = 0; j < to_as_idArr.length; j++) {
                    asElementDTO = (ASElementDto) elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", to_as_idArr[j]);

                    if (asElementDTO != null) {
                        if (j == 0) {
                            to_as_code = new StringBuffer().append(asElementDTO.getChr_code()).append(" ").append(asElementDTO.getChr_name()).toString();
                        } else {
                            to_as_code = new StringBuffer().append(to_as_code).append(",").append(asElementDTO.getChr_code()).append(" ").append(asElementDTO.getChr_name()).toString();
                        }
                    }
                }
                xmlData.put("to_as", to_as_code);
            }
        }
        return transModuleDetailList;
    }

    /**
     * Returns the DAO's answer to whether the model code already exists for the given set and
     * year. saveTransModule refuses to save when it is true.
     */
    public boolean isRepeatModelCode(String modelCode, String st_id, int set_year) throws Exception {
        return transModuleDAO.isRepeatModelCodeDAO(modelCode, st_id, set_year);
    }

    /**
     * Stores a voucher id on the module with this model code in the session's set and year.
     */
    public void saveVoucherIdToTransModule(String modelCode, String voucherId) throws Exception {
        String stId = SessionUtil.getUserInfoContext().getSetID();
        String stYear = SessionUtil.getUserInfoContext().getSetYear();

        transModuleDAO.saveVoucherIdToTransModuleDAO(modelCode, voucherId, stId, stYear);
    }

    /**
     * Copies modules into set st_id for year set_year, reading them from set st_id_old for the
     * previous year. For example, set_year N reads year N-1 and writes year N.
     */
    public void copyInfo(String st_id_old, String st_id, String set_year) throws Exception {
        int nextYear = Integer.parseInt(set_year);
        String nowYear = String.valueOf(nextYear - 1);

        List moduleList = transModuleDAO.getTransModuleDAOList(st_id_old, nowYear);
        // Returns quietly when the source year has no modules.
        if ((moduleList == null) || (moduleList.size() < 1))
            return;

        int size = moduleList.size();
        HashMap transModuleMap = null;
        ASElementDto asElementDTO = null;

        for (int i = 0; i < size; i++) {
            transModuleMap = (HashMap) moduleList.get(i);

            String moduleId = (String) transModuleMap.get("module_id");

            if ((moduleId != null) && (!"".equalsIgnoreCase(moduleId))) {
                // Modules with a blank id are skipped. Modules that have no detail rows are also
                // skipped, so no header is created for them.
                List moduleDetailList = transModuleDetailDAO.getTransModuleDetailDAOList(st_id_old, nowYear, moduleId);
                if ((moduleDetailList == null) || (moduleDetailList.size() < 1))
                    continue;
                // The header is copied into the new set and year, and the new module id it returns
                // becomes the parent of every copied detail row.
                String moduleIdNew = transModuleDAO.setTransModuleListByYear(transModuleMap, st_id, nextYear);
                int sizeDetail = moduleDetailList.size();
                HashMap map = null;
                String filter = "";

                for (int j = 0; j < sizeDetail; j++) {
                    map = (HashMap) moduleDetailList.get(j);
                    if (!DataTools.isNull(map.get("from_filter"))) {
                        filter = (String) map.get("from_filter");
                        // Each single quote in the filter is doubled before the row is written, so
                        // a'b becomes a''b. A null filter is stored as an empty string.
                        filter = filter.replaceAll("'", "''");
                    } else {
                        filter = "";
                    }
                    map.put("from_filter", filter);

                    // The from code is looked up in the target set and year. The copy stops with
                    // an exception if the code does not exist there, leaving any rows already
                    // written for earlier details in place.
                    asElementDTO = (ASElementDto) eleServiceForYear.findElementValueForYear("AS", (String) map.get("from_as_code"), st_id, String.valueOf(nextYear));
                    if (asElementDTO == null) {
                        throw new Exception("转入科目不存在该账套中");
                    }
                    map.put("from_as_code", asElementDTO.getChr_code());
                    map.put("from_as_id", asElementDTO.getChr_id());

                    String to_as_code = (String) map.get("to_as_code");
                    // Each to code must also exist in the target year, or an exception is thrown.
                    String[] to_as_codeArr = to_as_code.split(",");

                    String to_as_codeStr = "";
                    String to_as_idStr = "";

                    for (int k = 0; k < to_as_codeArr.length; k++) {
                        asElementDTO = (ASElementDto) eleServiceForYear.findElementValueForYear("AS", to_as_codeArr[k], st_id, String.valueOf(nextYear));
                        if (asElementDTO != null) {
                            // Codes and ids are joined with a comma after each one, so two codes A
                            // and B are stored as "A,B," with the trailing comma kept.
                            to_as_codeStr = new StringBuffer().append(to_as_codeStr).append(asElementDTO.getChr_code()).append(",").toString();
                            to_as_idStr = new StringBuffer().append(to_as_idStr).append(asElementDTO.getChr_id()).append(",").toString();
                        } else {
                            throw new Exception("转出科目不存在该账套中");
                        }
                    }
                    map.put("to_as_code", to_as_codeStr);
                    map.put("to_as_id", to_as_idStr);

                    transModuleDAO.setTransModuleDetailListByYear(map, moduleIdNew, st_id, nextYear);
                }
            }
        }
    }

    /**
     * Saves a new module and its details for the given set and year. The header gets a fresh UUID
     * and an empty voucher id, and it is inserted before any detail so the details can reference
     * its id.
     */
    public void saveTransModule(TransModuleDTO transModule, String st_id, int set_year) throws Exception {
//      如果模板编号重复，抛出异常
        if (isRepeatModelCode(transModule.getModel_code(), st_id, set_year)) {
            throw new Exception("模板编号不能重复！");
        }
        ASElementDto asElementDTO = null;
        transModule.setSt_id(st_id);
        transModule.setSet_year(set_year);

        transModule.setModule_id(UUIDRandom.generate());
        transModule.setVoucher_id("");
        transModuleDAO.insertTransModuleDTODAO(transModule);
        //保存模板明细信息
        List detailList = transModule.getModuleDetailList();
        TransModuleDetailDTO detailDTO = null;

        // The detail list must not be null. Each detail gets the set, year, a new UUID and the
        // header's module id before its codes are resolved.
        for (int i = 0; i < detailList.size(); i++) {
            detailDTO = (TransModuleDetailDTO) detailList.get(i);
            detailDTO.setSt_id(st_id);
            detailDTO.setSet_year(set_year);
            detailDTO.setModule_detail_id(UUIDRandom.generate());
            detailDTO.setModule_id(transModule.getModule_id());

            //查询from_as_id
            String from_as_code = "";
            // When the from code contains a comma, its last character is dropped, so "1001,"
            // becomes "1001". Otherwise the code is used as given.
            if (detailDTO.getFrom_as_code().indexOf(",") != -1) {
                from_as_code = detailDTO.getFrom_as_code().substring(0, detailDTO.getFrom_as_code().length() - 1);
            } else {
                from_as_code = detailDTO.getFrom_as_code();
            }
            // The from code is looked up in the given set. The stored code and id come from the
            // element found, not from the input text.
            asElementDTO = (ASElementDto) elementService.findEleValue(st_id, "AS", from_as_code);
            if (asElementDTO == null) {
                throw new Exception("转入科目不存在该账套中");
            }
            detailDTO.setFrom_as_id(asElementDTO.getChr_id());
            detailDTO.setFrom_as_code(asElementDTO.getChr_code());

            String to_as_code = detailDTO.getTo_as_code();
            String[] to_as_codeArr = to_as_code.split(",");

            String to_as_idStr = "";
            String to_as_codeStr = "";
            // Every comma-separated to code must resolve, or the whole save stops with an
            // exception. Rows already inserted for this module stay in place.
            for (int j = 0; j < to_as_codeArr.length; j++) {
                asElementDTO = (ASElementDto) elementService.findEleValue(st_id, "AS", to_as_codeArr[j]);
                if (asElementDTO != null) {
                    to_as_idStr = new StringBuffer().append(to_as_idStr).append(asElementDTO.getChr_id()).append(",").toString();
                    to_as_codeStr = new StringBuffer().append(to_as_codeStr).append(asElementDTO.getChr_code()).append(",").toString();
                } else {
                    throw new Exception("转出科目不存在该账套中");
                }
            }
            // The trailing comma added in the loop is cut off, so codes A,B become "idA,idB" and
            // "A,B". If both strings are empty, the DTO keeps its original values.
            if ((!DataTools.isNull(to_as_idStr)) && (!DataTools.isNull(to_as_codeStr))) {
                detailDTO.setTo_as_id(to_as_idStr.substring(0, to_as_idStr.length() - 1));
                detailDTO.setTo_as_code(to_as_codeStr.substring(0, to_as_codeStr.length() - 1));
            }
            transModuleDetailDAO.insertTransModuleDetailDTODAO(detailDTO);
        }
    }

    /**
     * Deletes module data for a set and year through the module DAO; it is not split into a detail
     * pass and a header pass as in deleteModuleAll.
     */
    public void deleteModuleByStId(String st_id, String set_year) throws Exception {
        transModuleDAO.deleteTransModuleDAOByStId(st_id, set_year);
    }

    /**
     * Loads every module of the session's set and year as a TransModuleDTO with its detail DTOs.
     * Stored element ids are turned back into element codes for display.
     */
    public List loadTransModuleDTOList() throws Exception {
        ASElementDto asElementDTO = null;
        List result = new ArrayList();
        XMLData data;
        XMLData dataDetail;
        List transModuleList = getTransModuleList();
        data = null;
        dataDetail = null;
        List transModuleDetailList = null;
        int size = transModuleList.size();
        TransModuleDTO transModuleDTO = null;
        TransModuleDetailDTO detailDTO = null;
        for (int i = 0; i < size; i++) {
            data = (XMLData) transModuleList.get(i);
            // The Class object is looked up once and kept in a static field. PropertiesUtil then
            // fills a new DTO from the row's fields.
            transModuleDTO = (TransModuleDTO) PropertiesUtil.getData(data, transModuleDtoClass == null ? (transModuleDtoClass = classForName("com.milatec.gl.bookset.autovou.dto.TransModuleDTO")) : transModuleDtoClass);
            // Fetches the details by model code, which runs a second code-to-id lookup and session
            // read for each module.
            transModuleDetailList = getTransModuleDetailList(transModuleDTO.getModel_code());
            if (transModuleDetailList != null) {
                transModuleDTO.setModuleDetailList(new ArrayList());
                int sizeDetail = transModuleDetailList.size();
                for (int j = 0; j < sizeDetail; j++) {
                    dataDetail = (XMLData) transModuleDetailList.get(j);
                    detailDTO = (TransModuleDetailDTO) PropertiesUtil.getData(dataDetail, transModuleDetailDtoClass == null ? (transModuleDetailDtoClass = classForName("com.milatec.gl.bookset.autovou.dto.TransModuleDetailDTO")) : transModuleDetailDtoClass);
                    // The from code is replaced only when an element is found for the stored id.
                    // Otherwise the code loaded from the row is kept.
                    if (!DataTools.isNull(detailDTO.getFrom_as_id())) {
                        asElementDTO = (ASElementDto) elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", detailDTO.getFrom_as_id());
                        if (asElementDTO != null)
                            detailDTO.setFrom_as_code(asElementDTO.getChr_code());
                    }
                    if (!DataTools.isNull(detailDTO.getTo_as_id())) {
                        String to_as_id = detailDTO.getTo_as_id();
                        // Each id in the to list is turned into its code. Ids with no element are
                        // dropped, and the codes are rejoined with commas and the trailing comma
                        // removed.
                        String[] to_as_idArr = to_as_id.split(",");
                        if (to_as_idArr != null) {
                            String to_as_code = "";
                            for (int k = 0; k < to_as_idArr.length; k++) {
                                asElementDTO = (ASElementDto) elementService.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", to_as_idArr[k]);
                                if (asElementDTO != null)
                                    to_as_code = new StringBuffer().append(to_as_code).append(asElementDTO.getChr_code()).append(",").toString();
                            }
                            if (to_as_code != "")
                                detailDTO.setTo_as_code(to_as_code.substring(0, to_as_code.length() - 1));
                        }
                    }
                    // Details are added in the order the DAO returned them.
                    transModuleDTO.getModuleDetailList().add(detailDTO);
                }
            }
            result.add(transModuleDTO);
        }
        return result;
    }

    /**
     * Lazily filled caches of the two DTO classes, set on first use in loadTransModuleDTOList. The
     * static fields are shared by every instance.
     */
    static Class transModuleDtoClass;
    static Class transModuleDetailDtoClass;

    /**
     * Loads a class by name. A ClassNotFoundException is rethrown as a NoClassDefFoundError with
     * the original exception as its cause, so callers need no checked exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
