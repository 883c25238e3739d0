/*
 * Sorts voucher detail rows by a chain of element codes. For each entry of the coa detail list, in
 * list order, it reads the matching code property from both rows by reflection, and the first pair
 * that differs decides the order.
 */
package com.milatec.gl.voucher.voumanagenew.common;

import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.ReflectionUtil;

import java.util.Comparator;
import java.util.List;

public class DetailEleComparator implements Comparator {
	
	private List coaList;
	public DetailEleComparator(List coaDetailList)
	{
		this.coaList = coaDetailList;
	}
	public int compare(Object o1,Object o2)
	{
		if(coaList == null || coaList.isEmpty())
			return -1;
		CoaDetailDto coaDto = null;
		String eleCode = null;
		String code1 = null;
		String code2 = null;
		try
		{
			for(int i=0;i<coaList.size();i++)
			{
				coaDto = (CoaDetailDto)coaList.get(i);
				eleCode = coaDto.getEleCode();
				// The property name is the lowercased element code plus "_code", so element "AS"
				// reads "as_code" from each row.
				code1 =(String)ReflectionUtil.invokeGetMethod(o1,eleCode.toLowerCase()+IVoucherView.ELE_CODE_END,null);
				code2 =(String)ReflectionUtil.invokeGetMethod(o2,eleCode.toLowerCase()+IVoucherView.ELE_CODE_END,null);
				if(code1 ==null || code1.equalsIgnoreCase("null"))
					return -1;
				if(code2 ==null || code2.equalsIgnoreCase("null"))
					return 1;
				if(!code1.equalsIgnoreCase(code2))
					return code1.compareTo(code2);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return -1;		
	}
}
