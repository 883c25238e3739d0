/*
 * Carries the outcome of saving imported data: a result list, a message, and source codes that
 * build up across successive setSourceCodes calls.
 */
package com.milatec.gl.voucher.dataimport.dto;

import java.util.ArrayList;
import java.util.List;

public class ImportResultDTO {
	List result = new ArrayList();
	String resultInfo;
	String sourceCodes="";//不能删除生成的凭证源代码
	public List getResult() {
		return result;
	}
	public void setResult(List result) {
		this.result = result;
	}
	public String getResultInfo() {
		return resultInfo;
	}
	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
	
	public String getSourceCodes(){
		if(sourceCodes.length()<=0)return "";
		// Only the last character is removed: setSourceCodes("A") then setSourceCodes("B") stores
		// "A,\nB,\n", and this returns "A,\nB,".
		return sourceCodes.substring(0,sourceCodes.length()-1);
	}
	public void setSourceCodes(String sourceCodes){
		this.sourceCodes=new StringBuffer().append(this.sourceCodes).append(sourceCodes).
						 append(",\n").toString();
	}

}
