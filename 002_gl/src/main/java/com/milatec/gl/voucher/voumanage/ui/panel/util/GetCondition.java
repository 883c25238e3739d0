/*
 * Builds SQL filter fragments of the form " and chr_code in (...)" that limit a secondary element
 * to the codes related to given primary element values. The dictionary supplies the relations
 * defined for the secondary element. For each primary value code found, the voucher service
 * returns rows whose sec_ele_value becomes both key and value of a result map.
 * getSlaveEleCondition(Map) then quotes those values into the list. The five-argument entry first
 * turns element ids into codes through the element service and may stop early on an IEN-to-EN
 * lookup.
 */
package com.milatec.gl.voucher.voumanage.ui.panel.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.ServiceFactory;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCondition {
	protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory.getIGLVoucherManageService();
	IDictionary dictionary = ServiceFactory.getDictionary();
	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * Returns null when any argument is blank or the secondary element has no relations. Returns
	 * an empty string when relations exist but yield no values. Otherwise returns the chr_code
	 * in-list.
	 */
	public String getRelationCondition(String priEleCode, String slaveEleCode,
			String priEleValueCode) throws Exception {
		return getSlaveEleCondition(getSlaveEleMap(priEleCode, slaveEleCode,
				priEleValueCode));
	}

	/**
	 * Reads each CoA detail element's id from data under its lower-cased code plus _id and stores
	 * the found chr_code under the code plus _code. For example, element EN reads
	 * data.get("en_id") and fills en_code. Returns "" if data or coaDetailList is null or empty.
	 */
	public String getSlaveEleCondition(String slaveEleCode, int setYear,
			Map data, List coaDetailList, String asId) throws Exception {
		if (null == data || data.isEmpty() || null == coaDetailList
				|| coaDetailList.isEmpty())
			return "";
		Map priEleMap = new HashMap();
		int size = coaDetailList.size();
		String fieldName = null;
		String eleCode = null;
		String eleId = null;
		CommonElementDto commonDto = null;
		for (int i = 0; i < size; i++) {
			fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
			eleCode = new StringBuffer().append(fieldName.toLowerCase()).append(
					"_code").toString();
			eleId = new StringBuffer().append(fieldName.toLowerCase()).append(
					"_id").toString();
			// Detail lookups pass an empty set id, while the account lookup below passes the
			// current set id. Ids that resolve to nothing are left out of the map.
			commonDto = eleService.findEleValue("", fieldName, (String) data
					.get(eleId));
			if (null != commonDto)
				priEleMap.put(eleCode, commonDto.getChr_code());
		}
		// The account id is optional; when it is given, it adds as_code so relations keyed on AS
		// can match.
		if (!DataTools.isNull(asId)) {
			commonDto = eleService.findEleValue(Global.getSetId(), "AS", asId);
			if (null != commonDto)
				priEleMap.put("as_code", commonDto.getChr_code());
		}

		return getSlaveEleCondition(getSlaveEleMap(slaveEleCode, setYear,
				priEleMap));
	}

	/**
	 * Returns null for a null map and "" for an empty one. Otherwise it quotes every value: for
	 * example, values 001 and 002 give " and chr_code in ('001','002')", in the map's key
	 * iteration order.
	 */
	public String getSlaveEleCondition(Map aimMap) throws Exception {
		String condiction = null;
		String eleCodes = "";
		String condition = " and chr_code in (";
		if (null == aimMap)
			return null;
		if (aimMap.isEmpty())
			return "";
		if (null == aimMap || aimMap.isEmpty()) {
		} else {
			int mapSize = aimMap.size();
			Object[] mapKey = aimMap.keySet().toArray();
			for (int i = 0; i < mapSize; i++) {
				// quotes inside a value are doubled so the SQL literal stays closed
				eleCodes = new StringBuffer().append(eleCodes).append("'")
						.append(String.valueOf(aimMap.get(mapKey[i])).replace("'", "''"))
						.append("',").toString();
			}
			// Removes the comma left after the last quoted value.
			eleCodes = eleCodes.substring(0, eleCodes.length() - 1);
		}
		if (DataTools.isNull(eleCodes)) {
			condiction = null;
		} else {
			condiction = new StringBuffer().append(condition).append(eleCodes)
					.append(")").toString();
		}
		return condiction;
	}

	/**
	 * Queries only relations whose pri_ele_code exactly equals priEleCode and merges their rows.
	 * Duplicates collapse because each sec_ele_value is its own key. Returns null on blank input
	 * or when no relations exist.
	 */
	private Map getSlaveEleMap(String priEleCode, String slaveEleCode,
			String priEleValueCode) throws Exception {
		List aimList = new ArrayList();
		List mainRelationList = null;
		String searchePriEleCode = null;
		XMLData mainRelationData = null;
		XMLData detailRelationData = null;
		String relationCode = null;
		Map aimMap = new HashMap();
		int setYear = DataTools.toint(Global.getSetYear());
		if (DataTools.isNull(priEleCode) || DataTools.isNull(slaveEleCode)
				|| DataTools.isNull(priEleValueCode))
			return null;
		mainRelationList = dictionary.getPrimaryRelationElement(slaveEleCode);
		if (null == mainRelationList || mainRelationList.isEmpty())
			return null;
		int mainSize = mainRelationList.size();
		int aimSize = 0;
		for (int i = 0; i < mainSize; i++) {
			mainRelationData = (XMLData) mainRelationList.get(i);
			relationCode = (String) mainRelationData.get("relation_code");
			searchePriEleCode = (String) mainRelationData.get("pri_ele_code");
			if (priEleCode.equals(searchePriEleCode)) {
				aimList = voucherManageService.getRelEleValuesByPriEle(
						relationCode, priEleValueCode, setYear);
				if (aimList == null || aimList.isEmpty())
					continue;
				aimSize = aimList.size();
				for (int j = 0; j < aimSize; j++) {
					detailRelationData = (XMLData) aimList.get(j);
					aimMap.put(detailRelationData.get("sec_ele_value"),
							detailRelationData.get("sec_ele_value"));
				}
			}
		}

		return aimMap;
	}

	/**
	 * Returns a new one-entry map holding the EN code reached through the IEN value's en_id.
	 * Returns sourceMap unchanged when the IEN value, its element code or the EN value is missing.
	 */
	public Map getEnByIEN(Map sourceMap, String ienCode) {
		Map aimMap = new HashMap();
		IENElementDto dto = (IENElementDto) eleService.findEleValue("", "IEN",
				ienCode);
		if (null == dto || DataTools.isNull(dto.getEle_code()))
			return sourceMap;
		CommonElementDto commonDto = eleService.findEleValue("", "EN", dto
				.getEn_id());
		if (null == commonDto)
			return sourceMap;
		aimMap.put(commonDto.getChr_code(), commonDto.getChr_code());
		return aimMap;
	}

	/**
	 * Returns an empty map for a null priEleMap and null for a blank slaveEleCode. An ien_code
	 * that resolves to an EN value wins outright: only that code is returned and no relation is
	 * consulted.
	 */
	public Map getSlaveEleMap(String slaveEleCode, int setYear, Map priEleMap)
			throws Exception {
		Map aimMap = new HashMap();
		if (null == priEleMap)
			return aimMap;

		List aimList = new ArrayList();
		List mainRelationList = null;
		String searchePriEleCode = null;
		XMLData mainRelationData = null;
		XMLData detailRelationData = null;
		String relationCode = null;
		if (DataTools.isNull(slaveEleCode))
			return null;
		// An empty map goes in, so a non-empty result can only come from the IEN lookup.
		aimMap = getEnByIEN(aimMap, (String) priEleMap.get("ien_code"));
		if (null != aimMap && !aimMap.isEmpty())
			return aimMap;
		mainRelationList = dictionary.getPrimaryRelationElement(slaveEleCode);
		if (null == mainRelationList || mainRelationList.isEmpty())
			return aimMap;
		int mainSize = mainRelationList.size();
		int aimSize = 0;
		String priEleValueCode = null;
		for (int i = 0; i < mainSize; i++) {
			mainRelationData = (XMLData) mainRelationList.get(i);
			relationCode = (String) mainRelationData.get("relation_code");
			searchePriEleCode = (String) mainRelationData.get("pri_ele_code");
			// For example, pri_ele_code AS reads as_code, matching the keys that the five-argument
			// getSlaveEleCondition fills.
			priEleValueCode = (String) priEleMap.get(new StringBuffer().append(
					searchePriEleCode.toLowerCase()).append("_code").toString());
			if (DataTools.isNull(priEleValueCode))
				continue;
			aimList = voucherManageService.getRelEleValuesByPriEle(relationCode,
					priEleValueCode, setYear);
			if (aimList == null || aimList.isEmpty())
				continue;
			aimSize = aimList.size();
			// The first relation that returns rows fills the map, using each sec_ele_value as both
			// key and value.
			if (null == aimMap || aimMap.isEmpty()) {
				for (int j = 0; j < aimSize; j++) {
					detailRelationData = (XMLData) aimList.get(j);
					aimMap.put(detailRelationData.get("sec_ele_value"),
							detailRelationData.get("sec_ele_value"));
				}
			} else {
				for (int j = aimSize - 1; j >= 0; j--) {
					detailRelationData = (XMLData) aimList.get(j);
					if (DataTools.isNull(aimMap.get("sec_ele_value")))
						aimList.remove(j);
					if (null == aimList || aimList.isEmpty()) {
						aimMap.clear();
						return null;
					}
				}
			}
		}

		return aimMap;
	}
}
