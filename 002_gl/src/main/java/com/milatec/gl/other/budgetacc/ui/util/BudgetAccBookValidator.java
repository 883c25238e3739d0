/*
 * Collects each failed check into one message; an empty result means the title has 2 to 60
 * characters and a query source is set.
 */
package com.milatec.gl.other.budgetacc.ui.util;

import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;

public class BudgetAccBookValidator {

	public static String checkDetailBudgetAccBookType(BudgetAccBookTypeDTO dto){
		StringBuffer sb=new StringBuffer();
		String title=dto.getTitle();
		if(title==null){
			sb.append("标题为空!\n");
		}else{
			if(title.length()<2||title.length()>60){
				sb.append("标题应在2-60个字节之间!\n");
			}
		}
		if(dto.getQuerySource()==null){
			sb.append("查询口径为空!");
		}
		return sb.toString();
	}
}
