/*
 * Serves the account tree for the accounting books. getElementTree asks the "treeJL" SQL factory
 * for a query with fixed paging arguments (one row, first page, no cache) and returns the rows
 * that generalDAO finds, unchanged. The other interface methods return fixed values (null, 0 or
 * false), so execute yields no grid here. generalDAO must be set before getElementTree is called.
 */
package com.milatec.gl.other.jilinacc.bs;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.other.jilinacc.dao.AccSqlFactory;
import com.milatec.gl.other.jilinacc.util.AccBookConstants;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public class TreeShapeServiceImp implements IAccountBooks,AccBookConstants{

	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	public List getElementTree(AccBookCommonConditionDto conditions) throws Exception{
		
		CommonAccSqlFactory accSqlFactory = AccSqlFactory
		.findAccSqlFactory("treeJL");
		
		String sql = accSqlFactory.findAccSqlByPaging(conditions, 1, 1, false);
		
		System.out.println("sql is: " + sql);
		
		List list = generalDAO.findBySql(sql);
		
		return list;
	}

	public List getDebRemain() {
		return null;
	}

	public List getCreRemain() {
		return null;
	}

	public int getIsDebit() {
		return 0;
	}

	public boolean getFirstIsAs() {
		return false;
	}

	public List getVoucherDetailCount(AccBookCommonConditionDto conditions) {
		return null;
	}

	public String[][] execute(AccBookCommonConditionDto conditions, int rows,
			int page, boolean isCache) throws Exception {
		return null;
	}

	public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception {
		
		return 0;
	}

}
