/*
 * Stand-in for the platform's COA services (beans of ICoa for reading and of the glcoa ICoa for
 * maintenance) and the voucher service's ccid: a COA is a row of gl_coa with its elements in
 * gl_coa_detail; a code combination (ccid) is a row of gl_ccids holding, for each element of the
 * COA, the value's <ele>_id, <ele>_code and <ele>_name. A combination not met before gets a new
 * row.
 */
package com.milatec.pf.dictionary.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class CoaBO implements ICoa, com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa,
		IVoucherService
{
	private GeneralDAO generalDAO;

	private Tables tables;

	private DictionaryBO dictionary;

	public void setGeneralDAO(GeneralDAO generalDAO)
	{
		this.generalDAO = generalDAO;
		this.tables = new Tables(generalDAO);
	}

	/** Gives the codes and names of the element values that a row carries by id only. */
	public void setDictionary(DictionaryBO dictionary)
	{
		this.dictionary = dictionary;
	}

	public XMLData getCoabyID(String coaId)
	{
		List coas = generalDAO.findBySql("select * from gl_coa where coa_id = ?", new Object[] { coaId });
		if (coas.isEmpty())
			return null;
		XMLData coa = (XMLData) coas.get(0);
		List details = details(coaId);
		if (details.size() == 1)
			coa.put(XMLData.ROW, details.get(0));
		else if (details.size() > 1)
			coa.put(XMLData.ROW, details);
		return coa;
	}

	private List details(String coaId)
	{
		return generalDAO.findBySql("select d.*, (select max(e.ele_name) from sys_element e"
				+ " where upper(e.ele_code) = upper(d.ele_code)) ele_name from gl_coa_detail d"
				+ " where d.coa_id = ? order by d.disp_order, d.ele_code", new Object[] { coaId });
	}

	public XMLData getCoalist(String condition)
	{
		List coas = generalDAO.findBySql("select * from gl_coa where 1=1 "
				+ (condition == null ? "" : condition) + " order by coa_code");
		if (coas.isEmpty())
			return null;
		XMLData data = new XMLData();
		data.put(XMLData.ROW, coas);
		return data;
	}

	public String getCCIDDetail(String ccid)
	{
		List rows = generalDAO.findBySql("select * from gl_ccids where ccid = ?", new Object[] { ccid });
		if (rows.isEmpty())
			return null;
		XMLData detail = (XMLData) rows.get(0);
		detail.values().removeAll(Collections.singleton(null));
		return detail.asXML("data");
	}

	public List getCcidBatchReturn(List rows)
	{
		if (rows == null)
			return rows;
		for (int i = 0; i < rows.size(); i++)
		{
			Object row = rows.get(i);
			Object coaId = read(row, "coa_id");
			if (coaId == null || "".equals(coaId))
				continue;
			String ccid = ccidOf(coaId.toString(), row);
			if (row instanceof Map)
				((Map) row).put("ccid", ccid);
			else
				write(row, "ccid", ccid);
		}
		return rows;
	}

	public String getCCIDByBaseDTO(FBaseDTO dto)
	{
		return ccidOf(dto.getCoa_id(), dto);
	}

	public String getCCIDbyELEvalue(String coaId, String xml)
	{
		try
		{
			return ccidOf(coaId, new XMLData().loadXML(xml));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e.toString(), e);
		}
	}

	/** The ccid of the bill's element values under its coa_id (IVoucherService). */
	public String getCCID(FVoucherDTO bill)
	{
		return ccidOf(bill.getCoa_id(), bill);
	}

	/** The ccid of the element values that the row (bean or map) carries as <ele>_id. */
	synchronized String ccidOf(String coaId, Object row)
	{
		List elements = generalDAO.findBySql("select distinct lower(ele_code) ele_code from gl_coa_detail"
				+ " where coa_id = ?", new Object[] { coaId });
		Set columns = tables.columns("gl_ccids");
		StringBuffer where = new StringBuffer(" where coa_id = ?");
		List args = new ArrayList();
		args.add(coaId);
		Map newRow = new HashMap();
		for (int i = 0; i < elements.size(); i++)
		{
			String ele = (String) ((Map) elements.get(i)).get("ele_code");
			if (!columns.contains(ele + "_id"))
				continue;
			Object id = read(row, ele + "_id");
			if (id == null || "".equals(id))
				where.append(" and ").append(ele).append("_id is null");
			else
			{
				where.append(" and ").append(ele).append("_id = ?");
				args.add(id.toString());
				newRow.put(ele + "_id", id.toString());
				Object code = read(row, ele + "_code");
				Object name = read(row, ele + "_name");
				if ((code == null || name == null) && dictionary != null)
				{
					FElementDTO value = dictionary.findEleValueById(ele.toUpperCase(), id.toString());
					if (value != null)
					{
						code = code == null ? value.getChr_code() : code;
						name = name == null ? value.getChr_name() : name;
					}
				}
				newRow.put(ele + "_code", code);
				newRow.put(ele + "_name", name);
			}
		}
		List found = generalDAO.findBySql("select ccid from gl_ccids" + where, args.toArray());
		if (!found.isEmpty())
			return (String) ((Map) found.get(0)).get("ccid");
		String ccid = UUIDRandom.generate();
		newRow.put("ccid", ccid);
		newRow.put("coa_id", coaId);
		newRow.put("set_year", SessionUtil.getUserInfoContext().getSetYear());
		tables.insert("gl_ccids", newRow);
		return ccid;
	}

	private static Object read(Object row, String name)
	{
		if (row instanceof Map)
			return ((Map) row).get(name);
		try
		{
			return PropertyUtils.isReadable(row, name) ? PropertyUtils.getProperty(row, name) : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static void write(Object row, String name, String value)
	{
		try
		{
			if (PropertyUtils.isWriteable(row, name))
				PropertyUtils.setProperty(row, name, value);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e.toString(), e);
		}
	}

	public XMLData saveCoa(XMLData coa)
	{
		XMLData saved = new XMLData(coa);
		if (saved.get("coa_id") == null || "".equals(saved.get("coa_id")))
			saved.put("coa_id", UUIDRandom.generate());
		tables.insert("gl_coa", saved);
		insertDetails(saved);
		return saved;
	}

	public void updateCoa(XMLData coa)
	{
		String coaId = (String) coa.get("coa_id");
		tables.update("gl_coa", coa, "coa_id", coaId);
		if (coa.get(XMLData.ROW) != null)
		{
			generalDAO.executeBySql("delete from gl_coa_detail where coa_id = ?", new Object[] { coaId });
			insertDetails(coa);
		}
	}

	private void insertDetails(XMLData coa)
	{
		List rows = coa.getRecordListByTag(XMLData.ROW);
		if (rows == null)
			return;
		for (int i = 0; i < rows.size(); i++)
		{
			Object detail = rows.get(i);
			Map row;
			try
			{
				row = detail instanceof Map ? new HashMap((Map) detail) : PropertyUtils.describe(detail);
			}
			catch (Exception e)
			{
				throw new IllegalArgumentException(e.toString(), e);
			}
			for (Iterator keys = new ArrayList(row.keySet()).iterator(); keys.hasNext();)
			{
				Object key = keys.next();
				if (!(key instanceof String))
					row.remove(key);
			}
			row.put("coa_id", coa.get("coa_id"));
			if (row.get("coa_detail_id") == null || "".equals(row.get("coa_detail_id")))
				row.put("coa_detail_id", UUIDRandom.generate());
			if (row.get("disp_order") == null)
				row.put("disp_order", String.valueOf(i + 1));
			tables.insert("gl_coa_detail", row);
		}
	}

	public void deleteCoa(String coaId)
	{
		generalDAO.executeBySql("delete from gl_coa_detail where coa_id = ?", new Object[] { coaId });
		generalDAO.executeBySql("delete from gl_coa where coa_id = ?", new Object[] { coaId });
	}
}
