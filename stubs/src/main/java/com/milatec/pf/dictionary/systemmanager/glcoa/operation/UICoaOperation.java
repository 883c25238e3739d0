/*
 * Stand-in for the platform's client operations of the COA (chart of accounting elements)
 * screens: the list of the accounting elements (sys_element rows: ele_code, ele_name, ...) of the
 * current year.
 */
package com.milatec.pf.dictionary.systemmanager.glcoa.operation;

import java.util.List;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class UICoaOperation
{
	/** The enabled elements of the current year, in display order. */
	public List getAllElement() throws Exception
	{
		GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean("generalDAO");
		String year = SessionUtil.getUserInfoContext().getSetYear();
		return dao.findBySql("select * from sys_element where enabled = 1 and is_deleted = 0"
				+ " and (set_year = ? or set_year is null) order by disp_order, ele_code",
				new Object[] { year == null ? null : Integer.valueOf(year) });
	}
}
