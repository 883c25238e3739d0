/*
 * Supplies the total-ledger settings. It builds the default DTO for a new setup with a fixed type,
 * code 100 and title, and adds a check that runs the inherited validation and then requires at
 * least one selected account subject.
 */
package com.milatec.gl.accbooknew.totalacc.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO;

/**
 * 功能：总账设置IMPL
 */
public class TotalAccImpl extends AccBookConfigManageImpl {
	public Object getDefaultDTO() throws Exception {
		TotalAccDTO toatalAccDTO = new TotalAccDTO();
		// 新增时默认为无数据月份不打印
		toatalAccDTO.setFilterNoDataMonth(true);
		toatalAccDTO.setAccType("totalAcc");
		// This code must agree with getAccCode, which returns the same value.
		toatalAccDTO.setAccCode("100");
		toatalAccDTO.setAccName("总账");
		toatalAccDTO.setAccTitle("总账"
				+ toatalAccDTO.getDefaultTitleSuffix());
		initCommonDTO(toatalAccDTO);
		return toatalAccDTO;
	}

	protected String getAccCode() {
		return "100";
	}
	
	/**
	 * <pre>
	 * 检查总账设置数据是否合法
	 * </pre>
	 * @param obj
	 * @throws Exception
	 */
	public void checkDTO(Object obj) throws Exception {
		// The inherited checks run first, so their errors are raised before the subject-count
		// check.
		super.checkDTO(obj);
		//会计科目设置最少记录数检查
		TotalAccDTO dto = (TotalAccDTO)obj;
		if(getSelectedEleNum(dto.getGroupList()) < 1)
			throw new Exception("会计科目设置设置中的记录不能小于1条。");
	}
}
