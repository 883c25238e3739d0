/*
 * Configures the book with code 170: builds its default settings DTO and adds checks on a
 * submitted DTO on top of the parent's.
 */
package com.milatec.gl.accbooknew.count.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.count.dto.CountDTO;

public class CountImpl extends AccBookConfigManageImpl{
	public Object getDefaultDTO() throws Exception {
		CountDTO countDTO = new CountDTO();
		countDTO.setFilterNoDataMonth(true);
		countDTO.setAccType("unitAcc");
		countDTO.setAccCode("170");
		countDTO.setAccName("数量表");
		countDTO.setAccTitle("数量表" + countDTO.getDefaultTitleSuffix());
		initCommonDTO(countDTO);
		return countDTO;
	}
	
	/**
	 * The parent checks run first. Then at least one selected group row, a book code starting with
	 * "170" and at most four selected query rows are required; otherwise an exception with a
	 * message is thrown.
	 */
	public void checkDTO(Object obj) throws Exception {
		super.checkDTO(obj);

		CountDTO dto = (CountDTO) obj;
		
		if(getSelectedEleNum(dto.getGroupList()) < 1){
			throw new Exception("会计科目设置设置中的记录不能小于1条。");
		}
		if(!dto.getAccCode().substring(0, 3).equals("170")){
			throw new Exception("账簿编码的前三位必须为170");
		}
		if(getSelectedEleNum(dto.getQueryList()) >4){
			throw new Exception("查询条件设置中的记录不能超过4条。");
		}
	}

	@Override
	protected String getAccCode() {
		return "170";
	}
}
