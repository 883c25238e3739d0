/*
 * Stand-in for the platform's dictionary service (beans sys.dictionaryBO and
 * sys.controlDictionaryService): the values of an element are the rows of the table named by its
 * sys_element.ele_source; relations between elements are sys_relation_manager/sys_relations.
 * One user works in this JVM with every right, so no data-right filter applies.
 */
package com.milatec.pf.dictionary.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class DictionaryBO implements IDictionary, IControlDictionary
{
	private GeneralDAO generalDAO;

	private Tables tables;

	public void setGeneralDAO(GeneralDAO generalDAO)
	{
		this.generalDAO = generalDAO;
		this.tables = new Tables(generalDAO);
	}

	/** The table of the element's values. */
	String tableOf(String eleCode)
	{
		List rows = generalDAO.findBySql("select ele_source from sys_element where upper(ele_code) = upper(?)",
				new Object[] { eleCode });
		for (int i = 0; i < rows.size(); i++)
		{
			String source = (String) ((Map) rows.get(i)).get("ele_source");
			if (source != null && source.trim().length() > 0)
				return Tables.checkName(source.trim());
		}
		throw new IllegalArgumentException("element " + eleCode + " is not in sys_element");
	}

	public FElementDTO findEleValueById(String eleCode, String chrId)
	{
		return best(generalDAO.findBySql("select * from " + tableOf(eleCode) + " where chr_id = ?",
				new Object[] { chrId }));
	}

	public FElementDTO findEleValueByCode(String eleCode, String chrCode)
	{
		return best(generalDAO.findBySql("select * from " + tableOf(eleCode) + " where chr_code = ?",
				new Object[] { chrCode }));
	}

	/** Of several rows, the one of the session's account set and year that is not deleted. */
	private static FElementDTO best(List rows)
	{
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String year = SessionUtil.getUserInfoContext().getSetYear();
		Map best = null;
		int bestScore = Integer.MIN_VALUE;
		for (int i = 0; i < rows.size(); i++)
		{
			Map row = (Map) rows.get(i);
			int score = 0;
			if (row.get("st_id") != null && row.get("st_id").equals(stId))
				score += 2;
			if (row.get("set_year") != null && row.get("set_year").equals(year))
				score += 1;
			if ("1".equals(row.get("is_deleted")))
				score -= 4;
			if (score > bestScore)
			{
				best = row;
				bestScore = score;
			}
		}
		return best == null ? null : new FElementDTO(best);
	}

	public List findEleValues(String eleCode, FPaginationDTO page, String[] columns,
			boolean needRight, String coaId, Map ctrlElementValues, String conditions)
	{
		StringBuffer select = new StringBuffer("select ");
		if (columns == null || columns.length == 0)
			select.append("*");
		else
			for (int i = 0; i < columns.length; i++)
				select.append(i == 0 ? "" : ", ").append(columns[i]);
		StringBuffer sql = new StringBuffer(" from ").append(tableOf(eleCode)).append(" where 1=1");
		List params = new ArrayList();
		if (ctrlElementValues != null)
		{
			for (Iterator it = ctrlElementValues.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry e = (Map.Entry) it.next();
				if (e.getValue() == null || !hasRelation(String.valueOf(e.getKey()), eleCode))
					continue;
				sql.append(" and chr_code in (select n.sec_ele_value from sys_relation_manager m,"
						+ " sys_relations n where m.relation_id = n.relation_id"
						+ " and upper(m.pri_ele_code) = upper(?) and upper(m.sec_ele_code) = upper(?)"
						+ " and n.pri_ele_value = ?)");
				params.add(String.valueOf(e.getKey()));
				params.add(eleCode);
				params.add(String.valueOf(e.getValue()));
			}
		}
		if (conditions != null)
			sql.append(" ").append(conditions);
		Object[] args = params.toArray();
		if (page == null || page.getCurrpage() <= 0 || page.getPagecount() <= 0)
			return generalDAO.findBySql(select.toString() + sql, args);
		String total = (String) ((Map) generalDAO.findBySql(
				"select count(*) total_count from (select *" + withoutOrder(sql.toString()) + ") t", args)
				.get(0)).get("total_count");
		List rows = generalDAO.findBySql(select.toString() + sql + " offset "
				+ (page.getCurrpage() - 1) * page.getPagecount() + " rows fetch next "
				+ page.getPagecount() + " rows only", args);
		for (int i = 0; i < rows.size(); i++)
			((Map) rows.get(i)).put("total_count", total);
		return rows;
	}

	private static String withoutOrder(String sql)
	{
		int at = sql.toLowerCase().lastIndexOf("order by");
		return at < 0 ? sql : sql.substring(0, at);
	}

	private boolean hasRelation(String priEleCode, String secEleCode)
	{
		return !generalDAO.findBySql("select relation_id from sys_relation_manager"
				+ " where upper(pri_ele_code) = upper(?) and upper(sec_ele_code) = upper(?)",
				new Object[] { priEleCode, secEleCode }).isEmpty();
	}

	public List getPrimaryRelationElement(String secEleCode)
	{
		return generalDAO.findBySql("select * from sys_relation_manager"
				+ " where upper(sec_ele_code) = upper(?) order by relation_code",
				new Object[] { secEleCode });
	}

	public Map insertValue(String eleCode, XMLData value)
	{
		XMLData row = new XMLData(value);
		if (row.get("chr_id") == null || "".equals(row.get("chr_id")))
			row.put("chr_id", UUIDRandom.generate());
		String table = tableOf(eleCode);
		Map parent = fill(eleCode, table, row);
		tables.insert(table, row);
		if (parent != null && tables.columns(table).contains("is_leaf"))
			generalDAO.executeBySql("update " + table + " set is_leaf = 0 where chr_id = ?",
					new Object[] { parent.get("chr_id") });
		return row;
	}

	/**
	 * Fills what the caller leaves out of a new value: set_year (the session's year), enabled (1),
	 * and its place in the tree from the element's code rule and its parent: the parent (parent_id,
	 * or else the value whose code is this code cut to the level above), level_num, is_leaf (a new
	 * value is a leaf) and the codes and ids of its levels (chr_code1..5, chr_id1..5). Gives the
	 * parent row, or null.
	 */
	private Map fill(String eleCode, String table, XMLData row)
	{
		String year = SessionUtil.getUserInfoContext().getSetYear();
		if (empty(row.get("set_year")) && year != null)
			row.put("set_year", year);
		if (empty(row.get("enabled")))
			row.put("enabled", "1");
		if (empty(row.get("is_leaf")))
			row.put("is_leaf", "1");
		String code = empty(row.get("chr_code")) ? "" : row.get("chr_code").toString();
		int[] ends = codeEnds(eleCode);
		int level = 0;
		for (int i = 0; i < ends.length; i++)
			if (ends[i] == code.length())
				level = i + 1;
		Map parent = null;
		if (!empty(row.get("parent_id")))
			parent = first(generalDAO.findBySql("select * from " + table + " where chr_id = ?",
					new Object[] { row.get("parent_id") }));
		else if (level > 1)
		{
			Set columns = tables.columns(table);
			StringBuffer sql = new StringBuffer("select * from ").append(table).append(" where chr_code = ?");
			List args = new ArrayList();
			args.add(code.substring(0, ends[level - 2]));
			if (columns.contains("set_year") && !empty(row.get("set_year")))
			{
				sql.append(" and set_year = ?");
				args.add(row.get("set_year"));
			}
			if (columns.contains("st_id") && !empty(row.get("st_id")))
			{
				sql.append(" and st_id = ?");
				args.add(row.get("st_id"));
			}
			if (columns.contains("is_deleted"))
				sql.append(" and is_deleted = 0");
			parent = first(generalDAO.findBySql(sql.toString(), args.toArray()));
			if (parent != null)
				row.put("parent_id", parent.get("chr_id"));
		}
		if (!empty(row.get("level_num")))
			level = Integer.parseInt(row.get("level_num").toString().trim());
		else
		{
			if (level == 0)
				level = parent == null || empty(parent.get("level_num")) ? 1
						: Integer.parseInt(parent.get("level_num").toString().trim()) + 1;
			row.put("level_num", String.valueOf(level));
		}
		for (int n = 1; n <= level && n <= 5; n++)
		{
			if (empty(row.get("chr_code" + n)))
				row.put("chr_code" + n, n == level ? code : parent != null ? parent.get("chr_code" + n)
						: n <= ends.length && ends[n - 1] < code.length() ? code.substring(0, ends[n - 1]) : null);
			if (empty(row.get("chr_id" + n)))
				row.put("chr_id" + n, n == level ? row.get("chr_id") : parent != null ? parent.get("chr_id" + n) : null);
		}
		return parent;
	}

	/** The code lengths of the element's levels from its code rule (3-2-2 gives 3, 5, 7). */
	private int[] codeEnds(String eleCode)
	{
		List rows = generalDAO.findBySql("select code_rule from sys_element where upper(ele_code) = upper(?)",
				new Object[] { eleCode });
		String rule = rows.isEmpty() ? null : (String) ((Map) rows.get(0)).get("code_rule");
		if (rule == null || !rule.trim().matches("[0-9]+(-[0-9]+)*"))
			return new int[0];
		String[] parts = rule.trim().split("-");
		int[] ends = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			ends[i] = (i == 0 ? 0 : ends[i - 1]) + Integer.parseInt(parts[i]);
		return ends;
	}

	private static Map first(List rows)
	{
		return rows.isEmpty() ? null : (Map) rows.get(0);
	}

	private static boolean empty(Object value)
	{
		return value == null || "".equals(value.toString().trim());
	}

	public Map updateEleValue(String eleCode, String chrId, XMLData value)
	{
		XMLData row = new XMLData(value);
		row.put("chr_id", chrId);
		tables.update(tableOf(eleCode), row, "chr_id", chrId);
		return row;
	}

	/** Updates the value and the code and name that the code combinations (gl_ccids) copy of it. */
	public Map updateEleValueAndRefreshCCID(String eleCode, String chrId, XMLData value)
	{
		Map row = updateEleValue(eleCode, chrId, value);
		FElementDTO stored = findEleValueById(eleCode, chrId);
		String ele = eleCode.toLowerCase();
		Set ccidColumns = tables.columns("gl_ccids");
		if (stored != null && ccidColumns.contains(ele + "_id") && ccidColumns.contains(ele + "_code"))
		{
			String names = ccidColumns.contains(ele + "_name") ? ", " + ele + "_name = ?" : "";
			List args = new ArrayList();
			args.add(stored.getChr_code());
			if (names.length() > 0)
				args.add(stored.getChr_name());
			args.add(chrId);
			generalDAO.executeBySql("update gl_ccids set " + ele + "_code = ?" + names + " where "
					+ ele + "_id = ?", args.toArray());
		}
		return row;
	}

	/** Marks the value deleted (is_deleted = 1) where the table keeps deleted rows, else deletes it. */
	public void deleteEleValue(String eleCode, String chrId)
	{
		String table = tableOf(eleCode);
		if (tables.columns(table).contains("is_deleted"))
			generalDAO.executeBySql("update " + table + " set is_deleted = 1 where chr_id = ?",
					new Object[] { chrId });
		else
			generalDAO.executeBySql("delete from " + table + " where chr_id = ?", new Object[] { chrId });
	}
}
