/*
 * Stand-in for the platform's dictionary service: the values of the accounting elements (the
 * table of an element is named by sys_element.ele_source) and the relations between elements.
 */
package com.milatec.pf.dictionary.interfaces;

import java.util.List;
import java.util.Map;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

public interface IDictionary
{
	FElementDTO findEleValueById(String eleCode, String chrId);

	FElementDTO findEleValueByCode(String eleCode, String chrCode);

	/**
	 * The values of the element: the columns asked for (all when null), the page asked for (all
	 * when null or page -1), limited by the values of controlling elements (element code to value
	 * code, through the relations) and by the conditions (" and ..." and an order clause).
	 */
	List findEleValues(String eleCode, FPaginationDTO page, String[] columns, boolean needRight,
			String coaId, Map ctrlElementValues, String conditions);

	/** The relations in which the element is the controlled (second) one. */
	List getPrimaryRelationElement(String secEleCode);

	/** Adds a value; the map returned holds it with its new chr_id. */
	Map insertValue(String eleCode, XMLData value);

	Map updateEleValue(String eleCode, String chrId, XMLData value);

	Map updateEleValueAndRefreshCCID(String eleCode, String chrId, XMLData value);

	void deleteEleValue(String eleCode, String chrId);
}
