/*
 * Service contract for voucher types whose six methods mirror IVoucherTypeDAO one to one.
 */
package com.milatec.gl.configmanage.voutype.ibs;

import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;

import java.util.List;

public interface ITypeService {
	/**
	 * These keys spell the VoucherTypeDTO field names exactly.
	 */
	final static public String TYPE_ID = "typeId"; 
	final static public String TYPE_NAME = "typeName"; 
	final static public String SHOW_NAME = "showName"; 
	final static public String SHOW_STYLE = "showStyle";
	final static public String ST_ID = "stId";
	
	public  List loadVoucherTypesByStId(String stId) throws Exception;
	public void saveVoucherType(VoucherTypeDTO dto) throws Exception;
	public void updateVoucherType(VoucherTypeDTO dto) throws Exception;
	public void deleteVoucherType(VoucherTypeDTO dto) throws Exception;
	public VoucherTypeDTO loadVoucherTypeById(int typeId) throws Exception;
	public List loadVoucherTypeByTypeName(String typeName, String stId) throws Exception;
}
