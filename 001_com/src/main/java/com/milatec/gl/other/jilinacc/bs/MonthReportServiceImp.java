/*
 * Produces the month report grid for the accounting books screen. execute gets paged SQL from the
 * "monthReportJL" factory, runs it through GeneralDAO, and hands the rows to ITreeBuilding
 * together with a group list. That group list holds the selected group fields followed by three
 * total fields. The tree nodes that come back are flattened into rows of an indented name and
 * three totals. Before execute runs, the tree builder and DAO must be set through their setters.
 */
package com.milatec.gl.other.jilinacc.bs;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.other.jilinacc.dao.AccSqlFactory;
import com.milatec.gl.other.jilinacc.util.tree.ElementTreeDTO;
import com.milatec.gl.other.jilinacc.util.tree.ITreeBuilding;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonthReportServiceImp implements IAccountBooks {

	/**
	 * Names of the summed columns, in the order they fill columns 1 to 3 of each output row.
	 */
	private static final String[] TOTAL_FIELD = {"curmonthmoney", "lastmonthmoney", "curmonthsummoney"}; 

	private ITreeBuilding treeBuilding;

	private IElementService dic;

	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setDic(IElementService dic) {
		this.dic = dic;
	}

	public IElementService getDic() {
		return dic;
	}


	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setTreeBuilding(ITreeBuilding treeBuilding) {
		this.treeBuilding = treeBuilding;
	}

	/**
	 * Each output row is {indented name, current month, last month, current month cumulative},
	 * read from the node's total list in TOTAL_FIELD order. If the SQL is empty, an empty list
	 * still goes through the tree builder.
	 */
	public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache)  throws Exception{

		List detailList = new ArrayList();

		CommonAccSqlFactory  accSqlFactory = AccSqlFactory.findAccSqlFactory("monthReportJL");
		String sql = accSqlFactory.findAccSqlByPaging(conditions,rows,page,isCache);
		System.out.println("sql is " +sql);
		if (sql != null && !sql.trim().equals("")){
			detailList = generalDAO.findBySql(sql);
		}

		// Group fields must come before the total fields in this list, as packGroupList builds it.
		List groupList = packGroupList(conditions);
		detailList = treeBuilding.getTreeList(detailList, groupList, conditions.getSetYear());
		//数据结构为[][]
		String[][] data = new String[detailList.size()][4];
		for (int i=0;i<detailList.size();i++) {
			ElementTreeDTO elementTreeDTO = (ElementTreeDTO)detailList.get(i);
			String space = "";
			// Four spaces per level beyond the first: a level-3 node gets 8 spaces and a level-1
			// node none.
			for (int j=0;j<elementTreeDTO.getLevel()-1;j++) {
				space = space + "    ";
			}
			data[i][0] = space + elementTreeDTO.getName();
			// Assumes every node's total list holds at least three string values; fewer would
			// throw IndexOutOfBoundsException.
			data[i][1] = (String)elementTreeDTO.getTotalFieldList().get(0);
			data[i][2] = (String)elementTreeDTO.getTotalFieldList().get(1);
			data[i][3] = (String)elementTreeDTO.getTotalFieldList().get(2);
		}

		return data;
	}

	public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception {
		return 0;
	}

	public List getElementTree(AccBookCommonConditionDto conditions) throws Exception {
		return null;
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

	/**
	 *
	 * 方法用途描述：形成分组列表（选中的分组字段加合计字段）
	 *
	 */
	private List packGroupList(AccBookCommonConditionDto condition) {
		// Only selected query fields are included, each with its id and level number stored as a
		// string. The three total fields follow with the fixed level "-100".
		HashMap groupData = null;
		List groupList = new ArrayList();
		List groupFields = condition.getGroupFields();
		QueryField queryField = null;
		for (int i = 0; i < groupFields.size(); i++) {
			queryField = (QueryField) groupFields.get(i);
			if (queryField.isSelected()) {
				groupData = new HashMap();
				groupData.put(ITreeBuilding.GROUP_ID[0], queryField.getId());
				groupData.put(ITreeBuilding.GROUP_ID[1], String.valueOf(queryField.getLevelNum()));
				groupList.add(groupData);
			}
		}
		for (int j=0; j<TOTAL_FIELD.length; j++) {
			groupData = new HashMap();
			groupData.put(ITreeBuilding.GROUP_ID[0], TOTAL_FIELD[j]);
			groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
			groupList.add(groupData);
		}
		return groupList;
	}
}
