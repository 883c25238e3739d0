/*
 * Supplies the fixed column layout for exporting income records: twelve field ids paired by
 * position with twelve titles. These are packed with the caller's list into an ExportDTO and
 * handed to whichever IExportFormat the caller passes in.
 */
package com.milatec.gl.core.util.imexport.bs;

import com.milatec.gl.core.util.imexport.dto.ExportDTO;
import com.milatec.gl.core.util.imexport.ibs.IExportFormat;
import com.milatec.gl.core.util.imexport.ibs.IExportType;

import java.io.File;
import java.util.List;

public class ExportIncomeType implements IExportType {

	private Object[] ids = new Object[]{"bill_date","voucher_no","en_id","remark","mk_id","income_money",
			"payout_account_name","payout_account_no","payout_account_bank","bai_id","status","mb_id"};
			
	private Object[] titles = new Object[]{"日期","单号","单位","摘要","收入性质","金额","付款账户名称","付款账户","付款银行",
			"收入账户","处理状态","业务处室"};
			
	public void exportTypeToFormat(IExportFormat exportFormat,List incomeList,File exportFile){
		exportFormat.exportToFormatFile(parseToExportType(incomeList),exportFile);
	}
	
	/**
	 * 将收入单列表转换为导出数据
	 * 
	 * @param incomeList
	 * @return
	 */
	private ExportDTO parseToExportType(List incomeList){
		ExportDTO exportDTO = new ExportDTO();
		// A null or empty list yields a DTO with no ids, titles or rows set, and the format
		// receives it in that state.
		if(incomeList == null || incomeList.isEmpty()){
			return exportDTO;
		}
		exportDTO.setIds(ids);
		exportDTO.setTitles(titles);
		exportDTO.setExportList(incomeList);
		return exportDTO;
	}
}
