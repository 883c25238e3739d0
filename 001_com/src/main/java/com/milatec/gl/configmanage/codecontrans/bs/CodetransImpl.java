/*
 * Stores and reads code mappings that link an inner code, per group and field name, to one or more
 * outer codes, with all storage done through codetransDAO. batchSaveCodetrans drives the writes:
 * for each item, refreshContransMap calls findCodetrans to load existing keys into
 * tempContransMap, and then saveCodetrans writes the outer codes. This order makes sure the map
 * exists before saveCodetrans reads it.
 */
package com.milatec.gl.configmanage.codecontrans.bs;

import com.milatec.gl.configmanage.codecontrans.dao.ICodetransDAO;
import com.milatec.gl.configmanage.codecontrans.dto.CodetransDTO;
import com.milatec.gl.configmanage.codecontrans.exception.CodetransException;
import com.milatec.gl.configmanage.codecontrans.ibs.ConstantCodetrans;
import com.milatec.gl.configmanage.codecontrans.ibs.ICodetrans;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CodetransImpl implements ICodetrans, ConstantCodetrans {
	/**
	 * Cache of keys in the form groupId_fieldName_innerCode, each mapped to "1"; for example,
	 * group 3, field AA and inner code 001 give the key 3_AA_001.
	 */
	public Map tempContransMap;
	public ICodetransDAO codetransDAO;

	public void deleteCodetrans(int groupId) throws CodetransException {
		this.codetransDAO.deleteGroup(groupId);
	}

	public void batchSaveCodetrans(List codetransList, boolean isCover)
			throws CodetransException {
		if(null == codetransList || codetransList.isEmpty()) return;
		String fieldName = "";
		CodetransDTO dto = null;
		Object obj = null;
		for(Iterator it = codetransList.iterator(); it.hasNext();){
			obj = it.next();
			if(!(obj instanceof CodetransDTO)){
				throw new CodetransException("数据类型错误");
			}
			dto = (CodetransDTO) obj;
			int groupId = dto.getCode_group_id();
			// Reloads this group's existing keys before every item, so later items in the batch
			// see rows that earlier items saved.
			refreshContransMap(groupId);
			// In cover mode, stored rows for the group and field are deleted whenever the field
			// name differs from the previous item's. A field that comes back after a different
			// field is deleted again, which removes rows this batch already saved, so keep items
			// with the same field together.
			if(isCover && !fieldName.equals(dto.getField_name())){
				this.codetransDAO.
					deleteCodetrans(groupId, dto.getField_name());
				fieldName = dto.getField_name();
			}
			saveCodetrans(dto, isCover);
		}
		// Reached only when every item succeeds; an exception leaves the accumulated keys in
		// place.
		tempContransMap = new HashMap();
	}

	public List findCodetrans(int groupId, String fieldName)
			throws CodetransException {
		// The source table is looked up before groupId is checked, so an unknown field name fails
		// first even when the group is below 1.
		String tableName = this.codetransDAO.findSource(fieldName);
		if(DataTools.isNull(tableName)){
			throw new CodetransException("不存在数据源");
		}
		if(groupId < 1){
			throw new CodetransException("组编码必须为大于等于1的值");
		}
		List l = this.codetransDAO.findCodetrans(groupId, tableName, fieldName);
		List result = new ArrayList();
		String innerCode = "";
		for(Iterator it = l.iterator(); it.hasNext();){
			CodetransDTO dto = null;
			try{
				dto = getData((XMLData)it.next());
			}catch(Exception e){
				e.printStackTrace();
				throw new CodetransException("类型转换错误");
			}
			CodetransDTO aimDto = null;
			// Merges consecutive rows that share an inner code into the previous DTO's outer-code
			// list; for example, rows A/x, A/y and B/z give A with [x, y] and B with [z]. This
			// depends on the DAO returning rows grouped by inner code.
			if(DataTools.isNull(innerCode))
				innerCode = dto.getInner_code();
			else{
				if(innerCode.equals(dto.getInner_code())){
					aimDto = (CodetransDTO)result.get(result.size() -1);
					aimDto.getOutter_code().addAll(dto.getOutter_code());
					continue;
				}
				else{
					innerCode = dto.getInner_code();
				}
			}
			result.add(dto);
		}
		return result;
	}

	public int getMaxGroupId() throws CodetransException {
		return this.codetransDAO.getMaxGroupId();
	}

	private CodetransDTO checkCodetrans(CodetransDTO codetrans)
		throws CodetransException{
		if(codetrans == null)
			throw new CodetransException("编码对照数据对象为空");
		if(codetrans.getCode_group_id() < 1){
			throw new CodetransException("编码对照数据对象的组编码不能小于1");
		}
		if(DataTools.isNull(codetrans.getField_name())){
			throw new CodetransException("编码对照数据对象的要素简称为空");
		}
		if(DataTools.isNull(codetrans.getInner_code())){
			throw new CodetransException("编码对照数据对象的内码为空");
		}
		return codetrans;
	}

	private void saveCodetrans(CodetransDTO codetrans, boolean isCover)
			throws CodetransException {
		checkCodetrans(codetrans);
		List l = codetrans.getOutter_code();
		if(l == null || l.isEmpty()) return;
		String key = "";
		for(Iterator it = l.iterator(); it.hasNext();){
			Object obj = it.next();
			// The cache key leaves out the outer code, so once any mapping exists for this inner
			// code, every new outer code for it is skipped. Keys are not added here, so all outer
			// codes of one new item are written.
			if(!isCover){
				key = (new StringBuffer()).append(codetrans.getCode_group_id()).
					append("_").append(codetrans.getField_name()).append("_").
					append(codetrans.getInner_code()).toString();
				if(tempContransMap.get(key) != null) continue;
				this.codetransDAO.saveCodetrans(codetrans.getCode_group_id(),
											    codetrans.getField_name(),
											    codetrans.getInner_code(),
											    (String)DataTools.formatNull(obj));
			}else{
				// Cover mode skips outer codes that DataTools.isNull flags, while non-cover mode
				// passes every code through formatNull.
				if(!DataTools.isNull(obj)){
					this.codetransDAO.saveCodetrans(codetrans.getCode_group_id(),
								    				codetrans.getField_name(),
								    				codetrans.getInner_code(),
								    				(String)DataTools.formatNull(obj));
				}
			}
		}
	}

	private void refreshContransMap(int groupId) throws CodetransException{
		if(tempContransMap == null) tempContransMap = new HashMap();
		List fieldNames = this.codetransDAO.findCodetransFieldName(groupId);
		// The DAO is queried before the group check; a group below 1 or a null field list adds no
		// keys.
		if(groupId < 1 || fieldNames == null){
			return;
		}
		for(Iterator it = fieldNames.iterator(); it.hasNext();){
			XMLData fieldName = (XMLData)it.next();
			// Throws if a field has no source table, which stops the whole batch.
			List tempList = findCodetrans(groupId, (String)fieldName.get("field_name"));
			if(tempList == null || tempList.isEmpty()) continue;
			for(Iterator tempIt = tempList.iterator(); tempIt.hasNext();){
				CodetransDTO data = (CodetransDTO)tempIt.next();
				String tempKey = (new StringBuffer()).append(data.getCode_group_id()).
					append("_").append(data.getField_name()).append("_").
					append(data.getInner_code()).toString();
				tempContransMap.put(tempKey, "1");
			}
		}
	}

	public ICodetransDAO getCodetransDAO() {
		return codetransDAO;
	}

	public void setCodetransDAO(ICodetransDAO codetransDAO) {
		this.codetransDAO = codetransDAO;
	}

	public List findAllSource() throws CodetransException {
		return this.codetransDAO.findAllSource();
	}

	public List findAllGroupId() throws CodetransException {
		return this.codetransDAO.findAllGroupId();
	}

	private CodetransDTO getData(XMLData d){
		if(d == null) return null;
		CodetransDTO dto = new CodetransDTO();
		List outterList = new ArrayList();
		dto.setCode_group_id(DataTools.toint(d.get("code_group_id")));
		dto.setField_name((String)d.get("field_name"));
		dto.setInner_code((String)d.get("inner_code"));
		dto.setInner_code_name((String)d.get("inner_code_name"));
		outterList.add(d.get("outter_code"));
		dto.setOutter_code(outterList);
		return dto;
	}
	public List findAllSourceByGroupId(int groupId) throws CodetransException {
		return this.codetransDAO.findAllSourceByGroupId(groupId);
	}
}
