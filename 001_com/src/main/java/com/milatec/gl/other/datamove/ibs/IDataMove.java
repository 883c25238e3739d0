/*
 * Declares the data-move service: moving business data, WF data and voucher-bill relations, each
 * driven by one DataMoveDTO, plus saving bills.
 */
package com.milatec.gl.other.datamove.ibs;

import com.milatec.gl.other.datamove.dto.DataMoveDTO;

import java.util.List;

public interface IDataMove { 
	
	public List moveBusiData(DataMoveDTO dto) throws Exception;
	
	public void moveWFData(DataMoveDTO dto) throws Exception;
	
	public void moveVouBillRelation(DataMoveDTO dto) throws Exception;
	
	public List saveBill(List sourceList,int mainType,String setYear) throws Exception;
	
}
