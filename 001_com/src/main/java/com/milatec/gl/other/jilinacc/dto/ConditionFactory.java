/*
 * Maps a ledger-type string to a new query-condition object: subject-detail conditions for the
 * detail type, and total-ledger conditions for the total type or any other value.
 */
package com.milatec.gl.other.jilinacc.dto;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.other.jilinacc.util.AccBookConstants;

public class ConditionFactory {
	/**
	 * 根据不同的账簿类型获取不同的查询条件对象，未知类型按总账处理
	 * 
	 * 
	 * @param accType 账簿类型，如总账
	 * @return AccBookCommonConditionDto 返回AccBookCommonConditionDTO
	 */
	public static AccBookCommonConditionDto getConditionDto(String accType) {

		// equals is called on accType, so a null type throws NullPointerException instead of
		// reaching the default.
		if (accType.equals(AccBookConstants.TYPE_TOTAL_ACC)) {
			return new TotalAccBookConditionDto();

		} else if (accType.equals(AccBookConstants.TYPE_SUBJECT_DETAIL)) {
			return new SubjectAccBookConditionDto();

		}
		return new TotalAccBookConditionDto();
	}
}
