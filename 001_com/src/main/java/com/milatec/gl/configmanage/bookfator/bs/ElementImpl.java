/*
 * Manages the COA attached to a bookset: building it from a list of element rows, inserting,
 * updating or deleting it, loading it back, and copying it into the next year. getCoaOperater
 * decides the operation by comparing the incoming element list with the rows already held in the
 * DTO's COA data. saveCoa and saveCoaInit call it, then link the resulting COA id to the bookset
 * through the DAO and refresh the COA and bookset caches through server beans fetched from the
 * session. The two ICoa services, the DAO and the bookset service come in through setters and must
 * all be set before any operation runs.
 */
package com.milatec.gl.configmanage.bookfator.bs;

import com.milatec.gl.bookset.booksetmanage.dto.BooksetInfoDTO;
import com.milatec.gl.configmanage.bookfator.dao.IElementDAO;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.configmanage.bookmanage.ibs.ISpanYearService;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementImpl implements IElement, ISpanYearService, BooksetConstant
{
	// 声明元素访问对象
    private ICoa coa;
    /**
     * Handles the writes (saveCoa, updateCoa, deleteCoa); the coa field above is used only to read
     * a COA by id.
     */
    private com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa glcoa;

    private IElementDAO eleDAO;
    private IBookset bookset;

    public ICoa getCoa()
    {
        return coa;
    }

    public void setCoa(ICoa coa)
    {
        this.coa = coa;
    }

    public IElementDAO getEleDAO()
    {
        return eleDAO;
    }

    public void setEleDAO(IElementDAO eleDAO)
    {
        this.eleDAO = eleDAO;
    }

    public com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa getGlcoa()
    {
        return glcoa;
    }

    public void setGlcoa(com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa glcoa)
    {
        this.glcoa = glcoa;
    }

    public IBookset getBookset()
    {
        return bookset;
    }

    public void setBookset(IBookset bookset)
    {
        this.bookset = bookset;
    }

    /**
     * Dispatch and the bookset cache refresh use the session's set ID, while the COA link is
     * written for the st_id argument. On the delete path getCoaOperater returns null, so no link
     * or cache refresh happens.
     */
    public boolean saveCoa(ElementDTO element, String st_id)
            throws Exception
    {
        ElementDTO dto = getCoaOperater(element, SessionUtil.getUserInfoContext().getSetID());
        if (dto != null)
        {
            dto.setRelationObject("ST");
            XMLData data = dto.getCoa();
            String coaId = (String) data.get("coa_id");            
            // The link is written even when coaId is empty; only the cache refresh below is
            // skipped in that case.
            eleDAO.setCoaToBookset(st_id, coaId);
            if (!DataTools.isNull(coaId))
            {
                ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
                coaService.refreshCoaCache(coaId);
                IBooksetService service = (IBooksetService) SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService");
                service.updateBooksetCache(SessionUtil.getUserInfoContext().getSetID());
            }
        }
        return true;
    }

    /**
     * Returns an empty DTO without touching storage when the element list is null or empty.
     */
    public ElementDTO insertCoa(ElementDTO element, String st_id)
            throws Exception
    {
        XMLData insertCoaData = new XMLData();
        ElementDTO dto = new ElementDTO();
        if (validateDataForSave(element))
        {
            insertCoaData = assembleDataForSave(element,st_id);
            try
            {
                // A COA with the same code in the session year is reused: its id is copied in and
                // the record is updated, so saving twice for the same bookset does not create a
                // second COA.
                XMLData dataGetByCode = eleDAO.getCoaByCode(insertCoaData.get("coa_code").toString(), SessionUtil.getUserInfoContext().getSetYear());
                if (dataGetByCode != null && !dataGetByCode.isEmpty())
                {
                	insertCoaData.put("coa_id", dataGetByCode.get("coa_id"));
                	glcoa.updateCoa(insertCoaData);               	
                }
                else
                {
                    insertCoaData = glcoa.saveCoa(insertCoaData);
                }
                // In the insert branch this id comes from the map that glcoa.saveCoa returned, not
                // from the assembled input.
                String coaId = (String) insertCoaData.get("coa_id");
                if (!DataTools.isNull(coaId))
                {
                    ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
                    coaService.refreshCoaCache(coaId);
                    IBooksetService service = (IBooksetService) SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService");
                    service.updateBooksetCache(st_id);
                }

                dto.setCoa(insertCoaData);
                dto.setCoaElement((List) insertCoaData.get("row"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Rethrows with a fixed prefix followed by the cause's message; the stack trace is
                // printed first.
                throw new Exception(new StringBuffer().append("保存启用要素出现异常,").append(e.getMessage()).toString());
            }
        }
        return dto;
    }

    /**
     * validateDataForUpdate always returns true, so the update always runs.
     */
    public ElementDTO updateCoa(ElementDTO element)
            throws Exception
    {
        XMLData updateCoaData = new XMLData();
        ElementDTO dto = new ElementDTO();
        if (validateDataForUpdate(element))
        {
        	updateCoaData = assembleDataForUpdate(element);

            try
            {
            	glcoa.updateCoa(updateCoaData);
                dto.setCoa(updateCoaData);
                String coaId = (String) updateCoaData.get("coa_id");
                if (!DataTools.isNull(coaId))
                {
                    ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
                    coaService.refreshCoaCache(coaId);
                    IBooksetService service = (IBooksetService) SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService");
                    service.updateBooksetCache(SessionUtil.getUserInfoContext().getSetID());
                }
            }
            catch (Exception e)
            {
                // The thrown message is fixed and does not include the cause's text.
                throw new Exception("更新启用要素出现异常");
            }
        }
        return dto;
    }

    /**
     * glcoa is called only when the element list is non-empty; otherwise the method returns true
     * and nothing is deleted.
     */
    public boolean deleteCoa(ElementDTO element)
            throws Exception
    {
        if (validateDataForSave(element))
        {
            try
            {
                // Deletes by the COA map's "chr_id" value, not by "coa_id".
                glcoa.deleteCoa((String) element.getCoa().get("chr_id"));
            }
            catch (Exception e)
            {
                throw new Exception("删除COA出现异常");
            }
        }
        return true;
    }

    /**
     * A null coaId yields a DTO with an empty XMLData and an empty element list. A coaId that is
     * not blank but finds no data throws.
     */
    public ElementDTO loadCoaByCoaId(String coaId)
            throws Exception
    {
        ElementDTO dto = new ElementDTO();
        XMLData coaData = null;
        if (coaId != null)
        {
            coaData = coa.getCoabyID(coaId);
        }
        List listEle = new ArrayList();
        if (coaData != null && !coaData.isEmpty())
        {
            // The "row" value may hold a List of elements or a single Map; both are normalised to
            // a List.
            Object detail = coaData.get("row");
            if (detail instanceof List)
            {
                listEle = (List) detail;
            }
            else if (detail instanceof Map)
            {
                listEle.add(detail);
            }
        }
        else if (!DataTools.isNull(coaId))
        {
            throw new Exception("当前COA不正确");
        }
        else
        {
            coaData = new XMLData();
        }
        dto.setCoaElement(listEle);
        dto.setCoa(coaData);
        return dto;
    }

    /**
     * When the session's bookset has no COA id, the returned DTO has neither COA data nor elements
     * set.
     */
    public ElementDTO loadCoa()
            throws Exception
    {
        String stId = SessionUtil.getUserInfoContext().getSetID();
        String coaId = bookset.loadBookset(stId).getCoaId();
        if (!DataTools.isNull(coaId))
        {
            return loadCoaByCoaId(coaId);
        }
        else
        {
            return new ElementDTO();
        }
    }

    /**
     * Builds the new COA header from the bookset's code and name plus the DTO's relation object
     * and chr_code. The element list is marked and checked in place, so the caller's row maps are
     * changed.
     */
    private XMLData assembleDataForSave(ElementDTO dto, String stId)
			throws Exception {
		XMLData coaData = new XMLData();
		List eleList = dto.getCoaElement();
		BooksetInfoDTO booksetDTO = bookset.loadBookset(stId);

		String coaName = new StringBuffer().append(booksetDTO.getChrName())
				.append("COA").toString();
		String coaCode = "";

		// 账套启用要素和辅助核算币种启用要素时COA代码的显示
		if (dto.getRelationObject().equals("ST")) {
			coaCode = booksetDTO.getChrCode();
			coaCode = DataTools.replaceHeadOfString(coaCode, "9", 1);
		} else if (dto.getRelationObject().equals("AS")) {
			coaCode = booksetDTO.getChrCode();
			coaCode = DataTools.replaceHeadOfString(coaCode, "9", 1);
			coaCode = new StringBuffer().append(coaCode).append(
					dto.getChrCode()).toString();
			// For "AS" the name becomes bookset name + chr_code + "科目COA"; for other values it is
			// chr_code + "无指标COA", without the bookset name.
			coaName = new StringBuffer().append(booksetDTO.getChrName()).append(
					dto.getChrCode()).append("科目").append("COA").toString();
		} else {
			coaCode = booksetDTO.getChrCode();
			coaCode = DataTools.replaceHeadOfString(coaCode, "9", 1);
			coaCode = new StringBuffer().append(coaCode).append(
					dto.getChrCode()).toString();
			coaName = new StringBuffer().append(dto.getChrCode()).append("无指标").append("COA").toString();
		}

		String enabled = "1";
		String isDeleted = "0";
		String coaDesc = coaName;
		String isMustinput = "1";

		XMLData dataElement = new XMLData();

		// Each element row is flagged as mandatory input, and the first row without a level_num
		// aborts the save with an error naming its ele_code.
		if (!DataTools.isNull(eleList)) {
			for (int i = 0; i < eleList.size(); i++) {
				dataElement = (XMLData) eleList.get(i);
				dataElement.put("is_mustinput", isMustinput);
				if (DataTools.isNull(dataElement.get("level_num"))) {
					throw new Exception(new StringBuffer().append("要素[").append(
							dataElement.get("ele_code")).append("]的级次不能为空")
							.toString());
				}
			}
		}

		coaData.put("coa_name", coaName);
		coaData.put("coa_code", coaCode);
		coaData.put("coa_desc", coaDesc);
		coaData.put("enabled", enabled);
		coaData.put("isdeleted", isDeleted);
		// "row" holds the same list object as the DTO, not a copy.
		coaData.put("row", eleList);

		return coaData;
	}

    /**
     * Works on the DTO's own COA map rather than a new one: it swaps in the DTO's element list as
     * "row" and forces enabled to "1".
     */
    private XMLData assembleDataForUpdate(ElementDTO dto)
    {
        XMLData coaData = new XMLData();
        List list = new ArrayList();
        list = dto.getCoaElement();
        coaData = dto.getCoa();
        coaData.remove("row");
        coaData.put("row", list);
        coaData.put("enabled", "1");
        return coaData;
    }

    private boolean validateDataForSave(ElementDTO dto)
    {
        if (dto.getCoaElement() == null || dto.getCoaElement().isEmpty())
        {
            return false;
        }
        return true;
    }

    private boolean validateDataForUpdate(ElementDTO dto)
    {
        return true;
    }

    /**
     * Joins the ele_name values with a full-width comma, e.g. names A, B, C give "A，B，C". An empty
     * list gives "", and a row whose ele_name is null adds the text "null".
     */
    public static String getElementsName(List element)
    {
        String elementsName = "";
        XMLData data = new XMLData();
        int eleSize = element.size();
        for (int i = 0; i < eleSize; i++)
        {
            data = new XMLData();
            data = (XMLData) element.get(i);
            elementsName = new StringBuffer().append(elementsName).append((String) data.get("ele_name")).toString();
            if (i < eleSize - 1)
            {
                elementsName = new StringBuffer().append(elementsName).append("，").toString();
            }
        }
        return elementsName;
    }

    /**
     * Returns the inserted or updated DTO, or null when rows were deleted, when nothing was done,
     * or when a non-"ST" object with no COA and no element list is passed.
     */
    public ElementDTO getCoaOperater(ElementDTO element, String st_id)
            throws Exception
    {
        XMLData saveCoaData = element.getCoa();
        ElementDTO result = null;
        List coaListDTO = element.getCoaElement();
        if (saveCoaData == null || saveCoaData.isEmpty())
        {
            // Only null is checked here; a non-null empty list still goes to insertCoa, which then
            // returns an empty DTO.
            if (!DataTools.isNull(coaListDTO))
            {
                result = insertCoa(element, st_id);
                return result;
            }
            if (element.getRelationObject().equals("ST"))
            {
                throw new Exception("启用要素为空,请添加要素");
            }
        }
        else
        {
            List coaListXML = new ArrayList();
            if (saveCoaData != null && !saveCoaData.isEmpty())
            {
                if (saveCoaData.get("row") instanceof List)
                {
                    // coaListXML aliases the stored list, so it reflects the rows already saved
                    // for this COA.
                    coaListXML = (List) saveCoaData.get("row");
                }

                // A single row stored as XMLData is wrapped so the checks below can use isEmpty.
                if (saveCoaData.get("row") instanceof XMLData)
                {
                	coaListXML.add(saveCoaData.get("row"));
                }
            }
            // No new elements but stored rows exist: delete. Both present: update. Both empty:
            // error. New elements with no stored rows falls through every branch and leaves result
            // null.
            if ((DataTools.isNull(coaListDTO) || coaListDTO.isEmpty()) && !coaListXML.isEmpty())
            {
                deleteCoa(element);
            }
            else if (!DataTools.isNull(coaListDTO) && !coaListDTO.isEmpty() && !coaListXML.isEmpty())
            {
                result = updateCoa(element);
            }
            else if ((DataTools.isNull(coaListDTO) || coaListDTO.isEmpty()) && coaListXML.isEmpty())
            {
                throw new Exception("您还没有添加启用要素");
            }
        }
        return result;
    }

    /**
     * The returned map holds the DAO's "systemElements" list under that key and the loaded COA
     * under "coaDTO".
     */
    public Map getElementsByCoaId(String coaId)
            throws Exception
    {
        Map element = new HashMap();
        List systemElements = eleDAO.getUnUsedElements(coaId);
        ElementDTO dto = loadCoaByCoaId(coaId);
        element.put("systemElements", systemElements);
        element.put("coaDTO", dto);
        return element;
    }

    public Map getElementsByStId(String stId)
            throws Exception
    {
        BooksetInfoDTO dto = bookset.loadBookset(stId);
        return getElementsByCoaId(dto.getCoaId());
    }

    /**
     * Returns the DTO that was passed in, not the one produced by the save.
     */
    public ElementDTO saveBookCoa(ElementDTO dto)
            throws Exception
    {
        boolean result = saveCoa(dto, SessionUtil.getUserInfoContext().getSetID());
        if (!result)
        {
            return new ElementDTO();
        }
        else
        {
            return dto;
        }
    }

    public String isElementsUsed(ElementDTO dto)
            throws Exception
    {
        return eleDAO.isElementsUsed(dto, SessionUtil.getUserInfoContext().getSetID());
    }

	/**
	 * set_year is the target year: for set_year N the old bookset's COA for year N-1 is read. Only
	 * the first COA row is copied, and only when detail rows also exist.
	 */
	public void copyInfo(String st_id_old, String st_id, String set_year)
			throws Exception {
		int nextYear = Integer.parseInt(set_year);
		String nowYear = String.valueOf(nextYear - 1);
		List coaList = eleDAO.getNowYearCoa(st_id_old, nowYear);

		if (coaList != null && coaList.size() >= 1) {
			List coaDetailList = eleDAO.getNowYearCoaDetail(st_id_old, nowYear);
			if (coaDetailList != null && coaDetailList.size() >= 1) {
				HashMap coaMap = (HashMap) coaList.get(0);
				String coa_code = (String) coaMap.get("coa_code");
				// Aborts if a COA with the same code already exists in the target year, so running
				// the copy twice does not duplicate it.
				if (eleDAO.isCoaExist(coa_code, nextYear)) {
					throw new Exception("账套已经生成启用要素！");
				}
				String coa_id = eleDAO.setNextYearCoa(coaMap, nextYear);// 设置coa
				if (coa_id != null && !"".equalsIgnoreCase(coa_id)) {
					eleDAO
							.setNextYearCoaDetail(coaDetailList, coa_id,
									nextYear);// 设置coa明细
				}
				// 设置账套与coa的数据关系
				eleDAO.setCoaToBooksetForNextYear(st_id, nextYear, coa_id);// 设置booksetConfig

			}
		}
	}
	
	/**
	 * Same flow as saveCoa, except that dispatch and the bookset cache refresh use the st_id
	 * argument instead of the session's set ID.
	 */
	public boolean saveCoaInit(ElementDTO element, String st_id)
    	throws Exception
	{
		ElementDTO dto = getCoaOperater(element, st_id);
		if (dto != null)
		{
			dto.setRelationObject("ST");
			XMLData data = dto.getCoa();
			String coaId = (String) data.get("coa_id");
			eleDAO.setCoaToBookset(st_id, coaId);
			if (!DataTools.isNull(coaId))
			{
				ICoaOperService coaService = (ICoaOperService) SessionUtil.getServerBean("gl.CoaOperServiceImpService");
				coaService.refreshCoaCache(coaId);
				IBooksetService service = (IBooksetService) SessionUtil.getServerBean("gl.bookset.GLOuterBooksetService");
				service.updateBooksetCache(st_id);
			}
		}
		return true;
	}
	
    /**
     * The st_id argument is passed unchanged to glcoa.deleteCoa as the id to delete, and any
     * failure is rethrown with a fixed message.
     */
    public void deleteCoaById(String st_id) throws Exception {
        try {
        	glcoa.deleteCoa(st_id);
        } catch (Exception e) {
            throw new Exception("删除COA出现异常");
        }
    }
}
