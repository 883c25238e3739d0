/*
 * Looks up element entries by id or by code and caches each element's whole data map in memory
 * under its element code, loading it from the DAO on first use. A code of HIS_AS in any letter
 * case becomes a per-set key (session set id plus "AS") or a per-year key (year plus "AS"), and
 * any key containing "AS" loads the shared "AS" data set. The level helpers combine a lookup by
 * id, then by code, with a walk up the parent chain to a requested level number. The id and code
 * variants, with or without a year, all read and fill the same cache map.
 */
package com.milatec.gl.other.jilinacc.bs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.other.jilinacc.dao.IElementDAO;
import com.milatec.gl.other.jilinacc.ibs.IElementService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementServiceImp implements IElementService
{
	/**
	 * Maps an element code (after the HIS_AS rewrite) to that element's loaded map of
	 * CommonElementDto values. Entries are only added here and reused on every later lookup for
	 * the same key; nothing in this class removes them.
	 */
	private Map elementSet = new HashMap();

	private IElementDAO dao = null;

	public void setElementDao(IElementDAO dao)
	{
		this.dao = dao;
	}

	public IElementDAO getElementDao()
	{
		return dao;
	}

	public CommonElementDto findEleValueById(String ele_code, String id)
	{
		// Null and empty ids both return null before any lookup; the empty check is called on the
		// literal, so a null id does not throw.
		if ("".equalsIgnoreCase(id) || id == null)
		{
			return null;
		}

		Map eleInfo = new HashMap();

		// The cache key becomes the session set id plus "AS", for example set id "X1" gives
		// "X1AS", so each set gets its own cache slot.
		if (ele_code.toUpperCase().equals("HIS_AS"))
		{
			ele_code = new StringBuffer().append(
					SessionUtil.getUserInfoContext().getSetID()).append("AS")
					.toString();
		}
		// On a cache hit the stored map answers directly, and an id missing from it returns null
		// without reloading.
		if (elementSet.get(ele_code) != null)
		{
			CommonElementDto commonElementDto = null;
			eleInfo = (Map) elementSet.get(ele_code);
			commonElementDto = (CommonElementDto) eleInfo.get(id);
			return commonElementDto;
		} else
		{
			// A substring test, so "X1AS" and any other key containing "AS" load the generic "AS"
			// data rather than their own code.
			if (ele_code.indexOf("AS") != -1)
			{
				eleInfo = (Map) dao.loadEleData("AS");
			} else
			{
				eleInfo = (Map) dao.loadEleData(ele_code);
			}

			// A null result from the DAO is not cached, so the next call for this code asks the
			// DAO again.
			if (eleInfo != null)
			{
				elementSet.put(ele_code, eleInfo);
				eleInfo = (Map) elementSet.get(ele_code);
				if (eleInfo != null)
				{
					if (eleInfo.get(id) != null)
					{
						return (CommonElementDto) eleInfo.get(id);
					} else
						return null;
				} else
					return null;
			} else
				return null;
		}
	}

	public Map queryEleData(String ele_code)
	{
		return null;
	}

	/**
	 * Works like findEleValueById but uses the code as the map key; because both share the cache,
	 * whichever call loads an element code first fills the entry the other then reads.
	 */
	public CommonElementDto findEleValueByCode(String ele_code, String code)
	{
		if (code == null || code == "")
		{
			return null;
		}
		Map eleInfo = null;

		if (ele_code.toUpperCase().equals("HIS_AS"))
		{
			ele_code = new StringBuffer().append(
					SessionUtil.getUserInfoContext().getSetID()).append("AS")
					.toString();
		}

		if (elementSet.get(ele_code) != null)
		{
			CommonElementDto commonElementDto = null;
			eleInfo = (Map) elementSet.get(ele_code);
			commonElementDto = (CommonElementDto) eleInfo.get(code);
			return commonElementDto;
		} else
		{
			if (ele_code.indexOf("AS") != -1)
			{
				eleInfo = (Map) dao.loadEleData("AS");
			} else
			{
				eleInfo = (Map) dao.loadEleData(ele_code);
			}

			if (eleInfo != null)
			{
				elementSet.put(ele_code, eleInfo);
				if (eleInfo != null)
				{
					if (eleInfo.get(code) != null)
					{
						return (CommonElementDto) eleInfo.get(code);
					} else
						return null;
				} else
					return null;
			} else
				return null;
		}
	}

	public void refreshElementCache(String ele_code)
	{
	}

	/**
	 * Returns null for a null node, and for a non-leaf node when level is -1. A node already above
	 * the requested level, or any node when level is 0, or a leaf when level is -1, comes back
	 * unchanged. Otherwise it climbs parents while level_num is greater than level: a node at
	 * level 4 asked for level 2 returns its grandparent at level 2, and the result is null if the
	 * chain ends first.
	 */
	public CommonElementDto findLevelEle(CommonElementDto curDto, int level)
	{
		CommonElementDto result = null;
		if (curDto == null || curDto.getIs_leaf() != 1 && level == -1)
			return result;
		if (curDto.getLevel_num() < level)
			return curDto;
		if (level == 0 || level == -1)
		{
			return curDto;
		}
		result = curDto;
		if (result.getIs_leaf() == 1 && level == -1 || result.getLevel_num() == level)
			return result;
		while (result != null && result.getLevel_num() > level)
			result = result.getParent();
		return result;
	}

	/**
	 * Null or empty values give null; otherwise the value is tried as an id, then as a code, and
	 * the match is raised to the requested level.
	 */
	public CommonElementDto findForLevelEle(String fieldName, String fieldValue, int level)
	{
		CommonElementDto result = null;
		if (fieldValue != null && !"".equalsIgnoreCase(fieldValue))
		{
			result = findEleValueById(fieldName, fieldValue);
			if (result == null)
			{
				result = findEleValueByCode(fieldName, fieldValue);
			}
			result = findLevelEle(result, level);
		}
		return result;
	}

	public Map findAsElements(String ele_code)
	{
		return null;
	}

	/**
	 * Same search as findForLevelEle, but uses the year-aware lookups so data is loaded for the
	 * given year.
	 */
	public CommonElementDto findLevelEle(String fieldName, String fieldValue, int level, String year)
	{
		CommonElementDto result = null;
		if (fieldValue != null && !"".equalsIgnoreCase(fieldValue))
		{
			result = findEleValueById(fieldName, fieldValue, year);
			if (result == null)
			{
				result = findEleValueByCode(fieldName, fieldValue, year);
			}
			result = findLevelEle(result, level);
		}
		return result;
	}

	/**
	 * HIS_AS becomes the year plus "AS", for example year "Y" gives "YAS". Other codes are cached
	 * under the bare code, so once an element is loaded for one year, later calls with another
	 * year are answered from that cached map.
	 */
	public CommonElementDto findEleValueByCode(String ele_code, String code, String year)
	{
		if (code == null || code == "")
		{
			return null;
		}
		Map eleInfo = null;

		if (ele_code.toUpperCase().equals("HIS_AS"))
		{
			ele_code = new StringBuffer().append(year).append("AS").toString();
		}

		if (elementSet.get(ele_code) != null)
		{
			CommonElementDto commonElementDto = null;
			eleInfo = (Map) elementSet.get(ele_code);
			commonElementDto = (CommonElementDto) eleInfo.get(code);
			return commonElementDto;
		} else
		{
			if (ele_code.indexOf("AS") != -1)
			{
				eleInfo = (Map) dao.loadEleData("AS", year);
			} else
			{
				eleInfo = (Map) dao.loadEleData(ele_code, year);
			}

			if (eleInfo != null)
			{
				elementSet.put(ele_code, eleInfo);
				if (eleInfo != null)
				{
					if (eleInfo.get(code) != null)
					{
						return (CommonElementDto) eleInfo.get(code);
					} else
						return null;
				} else
					return null;
			} else
				return null;
		}
	}

	public CommonElementDto findEleValueById(String ele_code, String id, String year)
	{
		if ("".equalsIgnoreCase(id) || id == null)
		{
			return null;
		}

		Map eleInfo = new HashMap();

		if (ele_code.toUpperCase().equals("HIS_AS"))
		{
			ele_code = new StringBuffer().append(year).append("AS").toString();
		}
		if (elementSet.get(ele_code) != null)
		{
			CommonElementDto commonElementDto = null;
			eleInfo = (Map) elementSet.get(ele_code);
			commonElementDto = (CommonElementDto) eleInfo.get(id);
			return commonElementDto;
		} else
		{
			if (ele_code.indexOf("AS") != -1)
			{
				eleInfo = (Map) dao.loadEleData("AS", year);
			} else
			{
				eleInfo = (Map) dao.loadEleData(ele_code, year);
			}

			if (eleInfo != null)
			{
				elementSet.put(ele_code, eleInfo);
				eleInfo = (Map) elementSet.get(ele_code);
				if (eleInfo != null)
				{
					if (eleInfo.get(id) != null)
					{
						return (CommonElementDto) eleInfo.get(id);
					} else
						return null;
				} else
					return null;
			} else
				return null;
		}
	}

	public List findSameLeveEleSet(String ele_code, int level_num)
	{
		return null;
	}

	public CommonElementDto findNextYearAsEle(String st_id, String year, String as_code)
	{
		return null;
	}

	public CommonElementDto findAsEleByStId(String st_id, String year, String as_code)
	{
		return null;
	}
}
