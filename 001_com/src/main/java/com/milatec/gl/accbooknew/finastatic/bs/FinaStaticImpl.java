/*
 * Builds the default query condition for the accounting statistics report and validates a
 * submitted condition before it is run. getDefaultDTO fills a FinaStaticCondDTO with the report
 * code and title and one money-column entry per column, then hands it to initCommonDTO. checkDTO
 * runs the inherited checks first and then this report's own checks.
 */
package com.milatec.gl.accbooknew.finastatic.bs;

import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class FinaStaticImpl extends AccBookConfigManageImpl {
	public Object getDefaultDTO() throws Exception {
		FinaStaticCondDTO finalCondDTO = new FinaStaticCondDTO();
		finalCondDTO.setAccType("finaStatic");
		finalCondDTO.setAccCode("200");
		finalCondDTO.setAccName("账务统计表");
		finalCondDTO.setAccTitle("账务统计表"
				+ finalCondDTO.getDefaultTitleSuffix());

		List result = new ArrayList();
		XMLData data = null;
		// MONEYCOLCNNAME and MONEYCOLENNAME are parallel nine-entry arrays, so index i pairs a
		// display title with its column id; every entry starts unselected so the user chooses the
		// columns.
		for (int i = 0; i < FinaStaticCondDTO.MONEYCOLCNNAME.length; i++) {
			data = new XMLData();
			data.put("selected", new Boolean(false));
			data.put("inittitle", FinaStaticCondDTO.MONEYCOLCNNAME[i]);
			data.put("coltitle", FinaStaticCondDTO.MONEYCOLCNNAME[i]);
			data.put("coltitleid", FinaStaticCondDTO.MONEYCOLENNAME[i]);

			result.add(data);
		}
		finalCondDTO.setShowMoneyList(result);
		initCommonDTO(finalCondDTO);
		return finalCondDTO;
	}

	/**
	 * Returns the same code "200" that getDefaultDTO sets, so the two must be changed together.
	 */
	protected String getAccCode() {
		return "200";
	}

	public void checkDTO(Object obj) throws Exception {
		super.checkDTO(obj);
		FinaStaticCondDTO finalCondDTO = (FinaStaticCondDTO) obj;
		// A condition is rejected if no grouping entry is selected, and then if getShowMoneyItem
		// finds no selected ShowField.
		if (getSelectedEleNum(finalCondDTO.getGroupList()) < 1) {
			throw new Exception("会计科目设置设置中的记录不能小于1条。");
		}
		List moneyItem = finalCondDTO.getShowMoneyItem();
		if (moneyItem.size() == 0) {
			throw new Exception("显示的金额列至少勾选一个");
		}
	}
}
