/*
 * Declares the service contract around AutoTransDTO: preparing data, building a GLVoucherDTO or a
 * string result for a set id, listing voucher definition names and checking whether a voucher
 * exists for a module, business id and year.
 */
package com.milatec.gl.bookset.autovou.ibs;

import com.milatec.gl.bookset.autovou.dto.AutoTransDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;

import java.util.List;
import java.util.Vector;

public interface IAutoTransService {
	
	public List prepareData(AutoTransDTO transDTO) throws Exception;
	
	public GLVoucherDTO createAutoVoucher(AutoTransDTO oper) throws Exception;

	public String
	encapsulateCreateAutoVoucher(AutoTransDTO autoTransDTO,String stId)throws Exception;

	public Vector getVoucherDefineName()throws Exception;

	public String getTransModulePeriodVector(String voucherId) throws Exception;

	public boolean isVoucherExistByTransModule(String ts_id,String business_id, String year) throws Exception;

}
