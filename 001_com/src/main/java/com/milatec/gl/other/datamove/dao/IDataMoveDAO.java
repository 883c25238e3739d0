/*
 * Declares the data-move operations: reading source vouchers and lookup rows, inserting converted
 * bills, and re-pointing voucher relation and workflow rows at new bill ids.
 */
package com.milatec.gl.other.datamove.dao;

import com.milatec.gl.other.datamove.dto.DataMoveDTO;

import java.util.List;

public interface IDataMoveDAO {

	public List getMoveData() throws Exception ;
	
	public List getDataByCcid(String ccid) throws Exception;
	
	public List getDataByCoaId(String coa_id) throws Exception;
	
	public List saveBill(List noBudgetPayBills , int st_param , String st_code) throws Exception ;

	public void moveWFData(DataMoveDTO moveDto) throws Exception ;
	
	public void moveVouBillRelation(DataMoveDTO moveDto) throws Exception;
}
