/*
 * Keeps an in-memory cache of element relations for the session's set year and set id, and writes
 * changes through an injected DAO. The cache is a two-level map. The outer key is "year_setId".
 * The inner key is "year_setId_asId_priField_secField", which maps each controlling element code
 * to its relation DTOs. The load methods rebuild the cache when the outer entry for the current
 * session is missing. Both save and delete write to the DAO and then rebuild it. setRelationDao
 * must be called before any other method.
 */
package com.milatec.gl.core.util.relation.bs;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.relation.dao.IElesRelationDAO;
import com.milatec.gl.core.util.relation.dto.GLElesRelationDTO;
import com.milatec.gl.core.util.relation.exception.RelationException;
import com.milatec.gl.core.util.relation.ibs.IElesRelation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElesRelationImpl implements IElesRelation {

	/**
	 * Outer map keyed by "year_setId"; each value is the map of group keys built in
	 * refreshRelationCache. It is shared by every call on this instance.
	 */
	private Map relationMap;

	IElesRelationDAO relationDao;

	public Map loadASRelation(String asId, String priFieldName,
			String secFieldName) throws RelationException {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		String relationkey = setYear + "_" + stId;
		String key;
		key = setYear + "_" + stId + "_" + asId + "_" + priFieldName + "_"
				+ secFieldName;
		// Refreshes only when the current year/set has no entry, so entries cached for other sets
		// stay untouched.
		if (null == relationMap || null == relationMap.get(relationkey)) {
			refreshRelationCache();
		}
		// Null means nothing is recorded for this account set and field pair.
		if (null == relationMap) {
			return null;
		} else if (null == relationMap.get(relationkey)) {
			return null;
		} else if (null == ((Map) relationMap.get(relationkey)).get(key)) {
			return null;
		} else {
			return (Map) ((Map) relationMap.get(relationkey)).get(key);
		}
	}

	public List loadRelation(String asId, String priFieldName,
			String priEleCode, String secFieldName) throws RelationException {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		String relationkey = setYear + "_" + stId;
		String key;
		key = setYear + "_" + stId + "_" + asId + "_" + priFieldName + "_"
				+ secFieldName;
		if (null == relationMap || null == relationMap.get(relationkey)) {
			refreshRelationCache();
		}
		if (null == relationMap) {
			return null;
		} else if (null == relationMap.get(relationkey)) {
			return null;
		} else if (null == ((Map) relationMap.get(relationkey)).get(key)) {
			return null;
		} else {
			// Returns the DTO list for one controlling element code, or null when that code has no
			// relations in the group.
			return (List) ((Map) ((Map) relationMap.get(relationkey)).get(key))
					.get(priEleCode);
		}
	}

	/**
	 * Replaces one group: rows matching the first DTO's year, set, account set, both field names
	 * and controlling code are deleted, then every DTO in the list is inserted, including any DTOs
	 * that belong to another group.
	 */
	public void saveRelation(List list) throws RelationException {
		if (null == list || list.isEmpty()) {
			throw new RelationException("没有需要保存的数据");
		}
		GLElesRelationDTO relation = (GLElesRelationDTO) list.get(0);
		relationDao.deleteRelation(relation.getSetYear(), relation.getStId(),
				relation.getAsId(), relation.getPriFieldName(), relation
						.getSecFieldName(), relation.getPriEleCode());
		int size = list.size();
		for (int i = 0; i < size; i++) {
			relation = (GLElesRelationDTO) list.get(i);
			saveRelation(relation);
		}
		// Rebuilds the cache so that later loads see the rows just written.
		refreshRelationCache();
	}

	/**
	 * Deletes each DTO by its relation id, converted to int; a DTO without an id raises an
	 * exception.
	 */
	public void deleteRelation(List list) throws RelationException {
		if (null == list || list.isEmpty()) {
			throw new RelationException("没有需要删除的数据");
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			GLElesRelationDTO relation = (GLElesRelationDTO) list.get(i);
			if (DataTools.isNull(relation.getRelationId())) {
				throw new RelationException("对象ID不能为空");
			}
			relationDao.deleteRelation(DataTools.toint(relation.getRelationId()));
		}
		refreshRelationCache();
	}

	/**
	 * 刷新关联关系缓存
	 */
	private void refreshRelationCache() throws RelationException {
		// Created on first use; later refreshes reuse the same outer map.
		if (relationMap == null) {
			relationMap = new HashMap();
		}
		String stId = SessionUtil.getUserInfoContext().getSetID();
		String setYear = SessionUtil.getUserInfoContext().getSetYear();
		List list = relationDao.loadRelation(setYear, stId);

		String relationkey = setYear + "_" + stId;
		// Discards only this year/set entry and builds it again from the rows the DAO returns.
		relationMap.remove(relationkey);

		// E.g. the key "2020_S1_A1_dept_proj" maps to {"001" -> [dto, dto]}.
		Map priMap = new HashMap();// key：set_year+"_"+st_id+"_"+as_id+"_"+pri_field_name+"_"+sec_field_name
									// value:Map（key主控要素编码pri_ele_code，value:关联关系对象列表）
		relationMap.put(relationkey, priMap);

		GLElesRelationDTO relation = null;// 关联关系对象
		String key = null;// 主控key
		String code = null;// 主控要素编码
		Map secMap = null;// 按主控要素编码分组的Map
		List sList = null;// 关联关系对象列表

		int size = list.size();
		XMLData data = null;
		for (int i = 0; i < size; i++) {
			data = (XMLData) list.get(i);
			relation = new GLElesRelationDTO();
			relation.setAsId((String) data.get("as_id"));
			relation.setPriEleCode((String) data.get("pri_ele_code"));
			relation.setPriFieldName((String) data.get("pri_field_name"));
			relation.setSecEleCode((String) data.get("sec_ele_code"));
			relation.setSecFieldName((String) data.get("sec_field_name"));
			relation.setSetYear((String) data.get("set_year"));
			relation.setStId((String) data.get("st_id"));
			relation.setRelationId((String) data.get("relation_id"));
			code = relation.getPriEleCode();
			key = relation.getSetYear() + "_" + relation.getStId() + "_"
					+ relation.getAsId() + "_" + relation.getPriFieldName()
					+ "_" + relation.getSecFieldName();

			// The first row of a group creates both its inner map and the list for its controlling
			// code; later rows add to an existing list or start one for a new code.
			if (priMap.get(key) == null) {
				secMap = new HashMap();
				priMap.put(key, secMap);
				sList = new ArrayList();
				sList.add(relation);
				secMap.put(code, sList);
			} else {
				secMap = (Map) priMap.get(key);
				code = relation.getPriEleCode();
				if (secMap.get(code) != null) {
					sList = (List) secMap.get(code);
					sList.add(relation);
				} else {
					sList = new ArrayList();
					sList.add(relation);
					secMap.put(code, sList);
				}
			}
		}
	}

	/**
	 * 保存关联关系对象
	 * 
	 * @param dto
	 */
	private GLElesRelationDTO saveRelation(GLElesRelationDTO dto)
			throws RelationException {
		// All seven key and code fields must be non-empty before the DAO is called; otherwise the
		// save is refused.
		if (DataTools.isNull(dto.getSetYear())
				|| DataTools.isNull(dto.getStId())
				|| DataTools.isNull(dto.getAsId())
				|| DataTools.isNull(dto.getPriFieldName())
				|| DataTools.isNull(dto.getPriEleCode())
				|| DataTools.isNull(dto.getSecFieldName())
				|| DataTools.isNull(dto.getSecEleCode())) {
			throw new RelationException("关联关系对象属性不能为空");
		}
		relationDao.saveRelation(dto);
		return dto;
	}

	public IElesRelationDAO getRelationDao() {
		return relationDao;
	}

	public void setRelationDao(IElesRelationDAO relationDao) {
		this.relationDao = relationDao;
	}

}
