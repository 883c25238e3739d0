/*
 * Declares the auto-voucher data operations: a paged or counting list of bill details, a list for
 * one bill, inserts for bill-level and detail-level relation rows, and two existence checks on the
 * bill relation table. GLAutoVoucherDAO implements them, and GLAutoVoucherDAOForDetail inherits
 * that implementation.
 */
package com.milatec.gl.voucher.vouauto.dao;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillDetailRelationDTO;
import com.milatec.gl.voucher.vouauto.dto.GLVoucherBillRelationDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;

public interface  IGLAutoVoucherDAO {

	/**
	 * When isNum is true the implementation returns a count row instead of a page, and pageSet is
	 * not read.
	 */
	public List getDetailList(GLAutoVoucherQueryDTO autoVoucherQueryDTO, AutoVoucherRulesDTO model,FPaginationDTO pageSet,boolean isNum) throws Exception;
	
	public void insertVoucherRelation(GLVoucherBillRelationDTO billRelation)throws Exception ;
	public void insertVoucherDetailRelation(GLVoucherBillDetailRelationDTO billDetailRelation) throws Exception;
	public List getDetailByBillIdList(GLAutoVoucherQueryDTO autoVoucherQueryDTO,AutoVoucherRulesDTO autoVoucherRulesDTO,  String billId) throws Exception;
	public boolean isExsitVoucherByBillId(String billTypeId,String billId,String st_id,String set_year)throws Exception ;
	public boolean isExistVoucher(String billId,String st_id,String set_year,String bill_type_code) throws Exception;
	
}
