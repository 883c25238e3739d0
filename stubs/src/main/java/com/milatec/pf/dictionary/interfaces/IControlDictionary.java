/*
 * Stand-in for the platform's dictionary service of the input controls: the element values that
 * the tree and table assist inputs show.
 */
package com.milatec.pf.dictionary.interfaces;

import java.util.List;
import java.util.Map;

import com.milatec.pf.util.FPaginationDTO;

public interface IControlDictionary
{
	/** As IDictionary.findEleValues; a paged answer has the row count in total_count. */
	List findEleValues(String eleCode, FPaginationDTO page, String[] columns, boolean needRight,
			String coaId, Map ctrlElementValues, String conditions);
}
