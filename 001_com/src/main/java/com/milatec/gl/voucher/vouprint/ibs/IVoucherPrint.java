/*
 * Declares the voucher printing service: building a VoucherPrintDTO from a print set plus either a
 * voucher DTO or a voucher ID, finding vouchers from an SQL string, and saving or deleting print
 * records.
 */
package com.milatec.gl.voucher.vouprint.ibs;

import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.voucher.vouprint.dto.GLVoucherPrintSetDTO;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;

import java.util.List;

public interface IVoucherPrint {
	//根据打印设置和凭证获得凭证打印需要的模板信息
	public VoucherPrintDTO getPrintObjectBySet(GLVoucherPrintSetDTO paraset,GLVoucherDTO glVoucherDTO) throws Exception;
	public VoucherPrintDTO getPrintObject(GLVoucherPrintSetDTO paraset,String voucherID) throws Exception;
	public List findVoucherByWhere(String sql) throws Exception;
	public void savePrintVoucher(VoucherPrintDTO printvoucher) throws Exception;
	public void deletePrintVoucher(List voucherids,String pati_set_id) throws Exception;
}
