/*
 * Implements IVoucherTypeDAO on an injected GeneralDAO. Writes pass the DTO straight through, and
 * reads build HQL text against the VoucherTypeDTO entity with the values concatenated in. setDao
 * must be called before any method, since every method uses dao.
 */
package com.milatec.gl.configmanage.voutype.dao;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

/**
 * 凭证类型持久层
 *
 */
public class VoucherTypeDAO implements IVoucherTypeDAO {

	private GeneralDAO dao;
	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}
	/**
	 * Entity name placed in every query's from clause.
	 */
	private String dtoString="VoucherTypeDTO";

	/**
	 * 转义HQL字符串常量中的单引号
	 */
	private static String escapeHql(String value) {
		// Doubles each single quote so a value like O'Neil becomes O''Neil inside the quoted HQL
		// literal; null passes through, and the concatenation then embeds the text null between
		// the quotes.
		return value == null ? null : value.replaceAll("'", "''");
	}
	
	public List loadVoucherTypesByStId(String stId) throws Exception {
		StringBuffer hql = new StringBuffer();
		
		hql.append(" from "+ dtoString +" type ");
		hql.append(" where type.stId = '" + escapeHql(stId) + "' order by type.typeId");
		
		return dao.findByHql(hql.toString());
	}

	public void deleteVoucherType(VoucherTypeDTO dto) throws Exception {
		dao.deleteByHql(dto);
		
	}

	public VoucherTypeDTO loadVoucherTypeById(int typeId) throws Exception {
		VoucherTypeDTO dto = null;
		StringBuffer hql = new StringBuffer();
		
		hql.append(" from "+ dtoString +" type ");
		// typeId is an int, so it is appended unquoted and needs no escaping.
		hql.append(" where type.typeId = " + typeId);
		
		List list = dao.findByHql(hql.toString());
		// Only the first row is returned; when the query gives null or an empty list the method
		// returns null.
		if (list != null && list.size() > 0) {
			dto = (VoucherTypeDTO)list.get(0);
		}
		return dto;
	}

	public void saveVoucherType(VoucherTypeDTO dto) throws Exception {
		dao.save(dto);
		
	}
	
	public void updateVoucherType(VoucherTypeDTO dto) throws Exception {
		dao.update(dto);
	}

	public List loadVoucherTypeByTypeName(String typeName, String stId) throws Exception {
		StringBuffer hql = new StringBuffer();
		
		hql.append(" from "+ dtoString +" type ");
		hql.append(" where type.typeName = '" + escapeHql(typeName) + "' and type.stId = '" + escapeHql(stId) + "'");
		
		return dao.findByHql(hql.toString());
	}

}
