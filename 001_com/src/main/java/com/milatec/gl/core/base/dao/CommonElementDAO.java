/*
 * Generic lookups on element tables named by the caller: loadElement filters by column=value pairs
 * and sorts by chr_code, while isFather counts rows whose parent_id equals the given id.
 */
package com.milatec.gl.core.base.dao;

import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

/**
 * CoaElement通用操作dao
 *
 */
public class CommonElementDAO extends BaseDAO implements ICommonElementDAO{

	public List loadElement(String table, String[] column, String[] value)
			throws Exception {
		String sql = "select * from " + table
				+ " t ";
		Object[] params = null;
		//查询字段
		if(column.length > 0 && column.length == value.length){
			sql += " where ";
			for(int i = 0; i < column.length; i++){
				if(i > 0){
					sql += " and ";
				}
				sql += " t." + column[i] + " = ? ";
			}
			params = value;
		}
		//排序条件：编码
		sql += " order by t.chr_code ";
		
		List list = params == null ? this.findBySql(sql) : this.findBySql(sql, params);
		// A null or empty result becomes a new empty list, so callers always receive a list.
		if(list == null || list.isEmpty()){
			list = new ArrayList();
		}
		
		return list;
	}

	public boolean isFather(String table, String chrId) throws Exception {
		String sql = "select count(*) as num from " + table
				+ " t " +
				"where t.parent_id = ? ";

		List list = this.findBySql(sql, new Object[] { chrId });
		if(list == null || list.isEmpty()){
			return false;
		}
		
		XMLData data = (XMLData)list.get(0);
		
		// Any count other than "0" means at least one child row exists.
		if("0".equals(data.get("num"))){
			return false;
		}else{
			return true;
		}
	}

}
