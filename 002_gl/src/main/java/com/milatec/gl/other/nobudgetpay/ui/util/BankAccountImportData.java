/*
 * Turns the rows of an imported spreadsheet report into payee account records, splitting them into
 * accepted rows and rows carrying error messages. getListData walks each non-blank row and reads
 * one cell per inherited column id into an XMLData map. It checks the required columns and the
 * account type, then looks up the owner and opening bank by name through the payee account service
 * to check or fill their codes. Rows with no message become PayeeAccountDTO objects tagged with
 * the current region, and the rest keep their map plus the message. validateNull and
 * validateRowIsNull are the blank tests this walk relies on.
 */
package com.milatec.gl.other.nobudgetpay.ui.util;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.io.ImportData;
import com.milatec.gl.other.nobudgetpay.ibs.IPayeeAccountService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.CellElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankAccountImportData extends ImportData{
	
	//帐户类型
	private final static String ACCOUNT_TYPE = "预算单位实拨账户,账务普通收款人账户";
	//预算单位实拨账户
	private final static String ACCOUNT_SB = "62";
	/**
	 * Column 6 must hold exactly this name or ACCOUNT_SK_NAME after trimming; the row then stores
	 * the matching short code, and error rows are translated back to the name for display.
	 */
	private final static String ACCOUNT_SB_NAME = "预算单位实拨账户";
	//账务普通收款人账户
	private final static String ACCOUNT_SK = "69";
	private final static String ACCOUNT_SK_NAME ="账务普通收款人账户";
	
	/**
	 * Used for every by-name lookup of owners and banks; obtained once per instance from the
	 * business factory.
	 */
	private IPayeeAccountService  payeeAccountService = (IPayeeAccountService) BusinessFactory
				.getPayeeAccountService();
	
	/**
	 * 获取导入数据
	 */
	public Map getListData() throws Exception {

		// A returnValue of 1 in the inherited import state yields an empty map, so callers find
		// neither result key.
		if (returnValue == 1)
			return new HashMap();

		// Set id passed to every name lookup below.
		String stId = Global.getSetId();
		List list      = new ArrayList(); 
		List errorList = new ArrayList(); 

		XMLData data = null;
		CellElement cellElement = null;
		int j;
		String oneValue;
		int row = 0;
		
		if (report == null)
			return null;
		
		
		 // With a title row, reading starts at row 1 so the header is not imported; getLastRow is
		 // inclusive, hence the + 1 in the loop bound.
		 if (sheetWithTitle)
			  row = 1;
		 else
			  row = 0;
		 
		 
		 for (int i = row; i < report.getLastRow() + 1; i++) {
			 CellElement[] oneRow = report.getRow(i);
			 // Rows whose cells are all blank are skipped without producing an error entry.
			 if (validateRowIsNull(oneRow))
				  continue;
			 data = new XMLData();
			 StringBuffer message = new StringBuffer();
			 // One cell per inherited column id; each error is prefixed with the column index, so
			 // an empty first cell adds 0: followed by the name-required text and a semicolon.
			 for (j = 0; j < ids.length; j++) {
				 
				 //取得当前列
				 cellElement = report.getCellElement(j, i);
				 
				 //账号名称
				 if (cellElement == null
						 || cellElement.getValue().equals("")) {
					 if (j == 0) {
						 message.append(j + ":账号名称不能为空。;");			
					 }
				 }
				 
				 //账号
				 if (cellElement == null
						 || cellElement.getValue().equals("")) {
					 if (j == 1) {
						 message.append(j + ":账号不能为空。;");			
					 }
				 }
				 
				 //开户行
				 if (cellElement == null
						 || cellElement.getValue().equals("")) {
					 if (j == 3) {
						 message.append(j + ":开户行不能为空。;");			
					 }
				 }
				 
				 //账户所有者
				 if (cellElement == null
						 || cellElement.getValue().equals("")) {
					 if (j == 5) {
						 message.append(j + ":账户所有者不能为空。;");			
					 }
				 }
				 
				 //账户类型
				 if (cellElement == null
						 || cellElement.getValue().equals("")) {
					 if (j == 6) {
						 message.append(j + ":账户类型不能为空。;");			
					 }
				 }else {
					 if (!cellElement.getValue().toString().trim().equals(ACCOUNT_SB_NAME)
							 && !cellElement.getValue().toString().trim().equals(ACCOUNT_SK_NAME)
							 && cellElement != null
							 && !cellElement.getValue().equals("")) {
						 if (j == 6) {
							 message.append(j + ":账户类型必须是" + ACCOUNT_SB_NAME + "或者是" + ACCOUNT_SK_NAME + "之一。;");			
						 }
					 }
				 }
				 
				 // Column 0 is also copied under chr_name, in addition to its own id.
				 if (j == 0){
					 if(cellElement != null)
						data.put("chr_name", String.valueOf(cellElement.getValue()).trim());
				 }
				 
				 // The type column stores the code rather than the text; an unrecognised or blank
				 // type leaves that column's entry unset.
				 if(j==6){
					 String typtStr="";
					 if(cellElement != null)
						 typtStr=String.valueOf(cellElement.getValue()).trim();
					 if(typtStr.equals(ACCOUNT_SB_NAME))
						 data.put(ids[j], ACCOUNT_SB);
					 else if(typtStr.equals(ACCOUNT_SK_NAME))
						 data.put(ids[j], ACCOUNT_SK);
				 }else{
					 // Other columns store the trimmed text, or an empty string for a missing
					 // cell.
					 oneValue = cellElement != null?String.valueOf(cellElement.getValue()).trim():"";
					 data.put(ids[j], oneValue);
				 }
			}
			// Lookups run only when bank name, owner name and account type are all non-blank;
			// otherwise only the column checks above decide the row.
			if(validateNull(data.get("bank_name")) && validateNull(data.get("owner_name")) && validateNull(data.get("account_type"))){
				String owner_name = data.get("owner_name").toString();
				String bank_name = data.get("bank_name").toString();
				//账户类型为预算单位实拨账户
				if(data.get("account_type").equals(ACCOUNT_SB)){
					//按名称查找账户所有者
					List<CommonElementDto> payeeList = 	payeeAccountService.getElementByName(stId, "EN", owner_name);
					// The lookup must match exactly one element: one match checks a given
					// owner_code against its code or fills owner_code when blank, while several
					// matches or none each add an error.
					if(!(payeeList==null || payeeList.size()==0)){
						if(payeeList.size()>0 && payeeList.size()==1){
							CommonElementDto payeeEntDto = payeeList.get(0);
							//账户所有者名称存在的情况下，校验或补充所属单位编码
							if(validateNull(data.get("owner_code"))){
								if(!payeeEntDto.getChr_code().equals(data.get("owner_code"))){
									message.append("账户所有者名称和编码不匹配;");		
								}
							}else{
								data.put("owner_code", payeeEntDto.getChr_code());
							}
						}
						else if(payeeList.size()>1){
							message.append("已有多个账户所有者名称存在;");
						}
					}
					//账户所有者名称不存在或者是账户所有者的级次不是底级
					else if(payeeList==null || payeeList.size()==0){
						message.append("账户所有者不存在或者是账户所有者的级次不是底级;");
					}
					//按名称查找开户行
					List<CommonElementDto> bankList = 	payeeAccountService.getElementByName(stId, "PB", bank_name);
					// The opening bank follows the same one-match rule, checking or filling
					// bank_code.
					if(!(bankList==null || bankList.size()==0)){
						if(bankList.size()>0 && bankList.size()==1){
							CommonElementDto payeeBankDto = bankList.get(0);
							//开户行名称存在的情况下，校验或补充所属银行编码
							if(validateNull(data.get("bank_code"))){
								if(!payeeBankDto.getChr_code().equals(data.get("bank_code"))){
									message.append("开户行名称和编码不匹配;");		
								}
							}else{
								data.put("bank_code", payeeBankDto.getChr_code());
							}
						}
						else if(bankList.size()>1){
							message.append("已有多个开户行名称存在;");
						}
					}
					//开户行名称不存在或者是开户银行的级次不是底级
					else if(bankList==null || bankList.size()==0){
						message.append("开户行名称不存在或者是开户行的级次不是底级;");
					}
				}
				//账户类型为账务普通收款人账户
				else if(data.get("account_type").equals(ACCOUNT_SK)){
					//按名称查找账户所有者
					List<CommonElementDto> payeeList = 	payeeAccountService.getElementByName(stId, "EN", owner_name);
					// For this type owner_code is set to the matched element's name when one owner
					// is found and the code agrees or was blank; when no owner is found the row's
					// own owner name is used, so a missing owner is no error here, and the bank is
					// not looked up.
					if(!(payeeList==null || payeeList.size()==0)){
						if(payeeList.size()>0 && payeeList.size()==1){
							CommonElementDto payeeEntDto = payeeList.get(0);
							//账户所有者存在的情况下，校验所属单位编码
							if(validateNull(data.get("owner_code"))){
								if(!payeeEntDto.getChr_code().equals(data.get("owner_code"))){
									message.append("账户所有者名称和编码不匹配;");	
								}else{
									data.put("owner_code", payeeEntDto.getChr_name());
								}
							}else{
								data.put("owner_code", payeeEntDto.getChr_name());
							}
						}
						else if(payeeList.size()>1){
							message.append("已有多个账户所有者名称存在;");
						}
					}
					//账户所有者不存在时以名称作为编码
					else if(payeeList==null || payeeList.size()==0){						
						data.put("owner_code", owner_name);
					}
				}
				
			}
			
			//没有错误信息则为正确的数据
			if (message.toString().trim().equals("")) {
				// Accepted rows become a PayeeAccountDTO built from the row map, tagged with the
				// current region.
				PayeeAccountDTO payeeAccountDto = (PayeeAccountDTO)PropertiesUtil.getData(data, PayeeAccountDTO.class);  
				payeeAccountDto.setRg_code(Global.getCurrRegion());
				list.add(payeeAccountDto);
			}
			//有错误信息存入错误的数据列表
			else {
				// The StringBuffer itself is stored as the message, and the type code is swapped
				// back to its display name so the error table shows what was typed.
				data.put("message", message);
				//账户类型进行替换
				if(data.get("account_type") != null && data.get("account_type").equals(ACCOUNT_SB)){
					data.put("account_type", ACCOUNT_SB_NAME);
				}else if(data.get("account_type") != null && data.get("account_type").equals(ACCOUNT_SK)){
					data.put("account_type", ACCOUNT_SK_NAME);
				}
				errorList.add(data);
			}
		}
		// Each key is present only when its list is non-empty, so a caller must handle a map with
		// neither.
		Map  mapList = new HashMap();
		if (list.size()>0)
			mapList.put("list", list);
		if (errorList.size()>0)
			mapList.put("errorList", errorList);
		 return mapList ;

	}
	
	 /**
	  * True only for a non-null value whose string form is non-empty; whitespace-only text counts
	  * as filled.
	  */
	 public boolean validateNull(Object obj) {
		 boolean isCorrect = false;
		  if (obj == null) {
		  } else if (obj.toString().equals("")) {

		  } else {
			  isCorrect = true;
		  }
		  return isCorrect;
	 }
	 
	 /**
	  * True when every cell in the row is blank by validateNull, which also holds for a
	  * zero-length row.
	  */
	 public boolean validateRowIsNull(CellElement[] oneRow) {
		 boolean isnull = false;
		 int count = 0;
		 for (int m = 0; m < oneRow.length; m++) {
			 if (!validateNull(oneRow[m].getValue())) {
				 count++;
			 }
		 }
		 if (count == oneRow.length) {
			 isnull = true;
		 }
		 return isnull;
	 }
}
