/*
 * Declares the persistence operations for voucher types: lookups by stId, by numeric id, or by
 * name within one stId, plus save, update and delete of one VoucherTypeDTO.
 */
package com.milatec.gl.configmanage.voutype.dao;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;

import java.util.List;

/**
 * 凭证类型持久层
 *
 */
public interface IVoucherTypeDAO {
	public  List loadVoucherTypesByStId(String stId) throws Exception;
	public void saveVoucherType(VoucherTypeDTO dto) throws Exception;
	public void updateVoucherType(VoucherTypeDTO dto) throws Exception;
	public void deleteVoucherType(VoucherTypeDTO dto) throws Exception;
	public VoucherTypeDTO loadVoucherTypeById(int typeId) throws Exception;
	public List loadVoucherTypeByTypeName(String typeName, String stId) throws Exception;
}
