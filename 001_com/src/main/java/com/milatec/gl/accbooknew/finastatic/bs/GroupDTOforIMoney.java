/*
 * A GroupDTO variant that uses an IMoney for the money name and for each line's value when the
 * group map's first group-id entry holds one, and otherwise defers to GroupDTO. getMoneyName must
 * run before getValue, because only getMoneyName stores moneyTool.
 */
package com.milatec.gl.accbooknew.finastatic.bs;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;
import com.milatec.gl.core.util.tree.GroupDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;

import java.util.Map;

public class GroupDTOforIMoney extends GroupDTO {

	/**
	 * Stays null until getMoneyName meets an IMoney; once set, it is kept for every later getValue
	 * call on this instance.
	 */
	IMoney moneyTool = null;

	public GroupDTO create() {
		return new GroupDTOforIMoney();
	}

	protected String getMoneyName(Map groupMap) {
		if (groupMap.get(ITreeBuilding.GROUP_ID[0]) instanceof IMoney) {
			moneyTool = (IMoney) groupMap.get(ITreeBuilding.GROUP_ID[0]);
			return moneyTool.getMoneyID();
		} else {
			return super.getMoneyName(groupMap);
		}
	}

	public String getValue(Map dataLine) {
		String result = "";
		if (moneyTool != null) {
			result = moneyTool.getMoney(dataLine);
		} else {
			result = super.getValue(dataLine);
		}
		return result;
	}
}
