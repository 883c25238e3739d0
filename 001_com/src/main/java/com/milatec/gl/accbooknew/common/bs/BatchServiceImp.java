/*
 * Computes how many printed rows each tree node's ledger page will take in a batch print, and
 * appends that count to the node's total field list. getTotalTreeNodeRows is the entry point. It
 * reads the period, then gets detail-row, cumulative-row and balance-row maps from the DAO, and
 * adds fixed balance and monthly rows to them. The maps are keyed by joined element codes and node
 * codes. Helpers turn nodes into SQL "when" fragments (changeSetDto) and split nodes into batches
 * of NODENUM (getLevelNodeSet); in print mode they also climb the tree so parent nodes are
 * counted. The DAO must be injected through the setter before any count is requested.
 */
package com.milatec.gl.accbooknew.common.bs;

import com.milatec.gl.accbooknew.common.dao.IBatchPrintDAO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ibs.IBatchService;
import com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchServiceImp implements IBatchService{	
	
	/**
	 * Positions of the node batches and the condition batches in the two-item list that
	 * getLevelNodeSet returns.
	 */
	private static final int INDEX_0 = 0;
	private static final int INDEX_1 = 1;
	/**
	 * Largest number of nodes sent to the DAO in one call; getLevelNodeSet splits longer lists
	 * into batches of this size.
	 */
	private static final int NODENUM = 100;
	private IBatchPrintDAO batchPrintDAO;
	
	public void setBatchPrintDAO(IBatchPrintDAO batchPrintDAO) {
		this.batchPrintDAO = batchPrintDAO;
	}
	
	/**
	 * 获取树节点在分组中的查询条件：节点自身，以及其后选中分组对应的不同要素的父节点
	 */	
	private List getQueryConds(ElementTreeDTO treeDto, List groupList) {
		List queryList = new ArrayList();
		String ele_code = treeDto.getEle_code();
		// The node itself is always the first entry, so a key built by prepending these entries
		// ends with the node's own element and code.
		queryList.add(treeDto);
		boolean flag = false;	
		// Walks the group list from last to first. The flag turns on at the selected field whose
		// data source is the node's element. Each later-visited selected field with another data
		// source then adds the nearest ancestor whose element code differs from the node's.
		for (int i = (groupList.size() - 1); i > -1; i--) {
			QueryField field = (QueryField) groupList.get(i);
			if(field.isSelected()) {
				if (field.getDataSource().equals(ele_code)) {
					flag = true;
				}
				if (flag) {
					if (!field.getDataSource().equals(ele_code)) {
						ElementTreeDTO parentTreeDto = treeDto.getParent();
						// Climbs past ancestors of the same element; if no ancestor of another
						// element exists, nothing is added for this field.
						while (parentTreeDto != null) {
							if (!parentTreeDto.getEle_code().equals(ele_code)) {
								queryList.add(parentTreeDto);
								break;
							}else {
								parentTreeDto = parentTreeDto.getParent();
							}
						}
					}
				}
			}
			
		}
		return queryList;
	}

	/**
	 * 获得所有树列表的明细分组下得的行数 每个TREE计数一次，多个恰好能分到同一个分组下得只显示一次。
	 * 明细行数为明细行数 + 累计行数
	 */
	public List getTotalTreeNodeRows(List treeNodeList, AccBookCondDTO condition, BatchPrintControlDTO batchPrintDto) throws Exception {
		// The condition must be a LedgerCondDTO, or this cast throws ClassCastException.
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		boolean isLpRow = false;// 是否有上年末余额行
		int monthNum  = 0;// 月份行数
		Map detailRowsMap = null;//用于保存分组条件下的明细行数
		Map sumRowsMap = null;//保存汇总行数
		//如果查询的起始日期不是1月1日，需加一行上年末余额行
		Map remainMap = null;//保存余额
		// Month is read from positions 5-6 of the start and end date text and the day from
		// position 9 onward, so the dates are expected in a fixed-width year-month-day layout.
		String startMonth = ledgerCondDto.getQueryDto().getStartDate().substring(5,7);
		String startDay   = ledgerCondDto.getQueryDto().getStartDate().substring(9);
		String endMonth = ledgerCondDto.getQueryDto().getEndDate().substring(5,7);
		// Any start other than month 01 with day text 01 or 1 needs an extra row for the previous
		// year-end balance.
		if (!startMonth.equals("01") || startMonth.equals("01") && !startDay.equals("01") && !startDay.equals("1")) {
			isLpRow = true;
		}
		// Months in the period, e.g. start month 03 and end month 05 give 3; each month later
		// takes two rows when months without data are not filtered.
		monthNum = Integer.parseInt(endMonth) - Integer.parseInt(startMonth) + 1; 
		List leafNodeList = new ArrayList();
		// Leaves are collected because, outside print mode, only leaves receive a row count.
		for (int i = 0; i < treeNodeList.size(); i++) {
			ElementTreeDTO treeDto = (ElementTreeDTO) treeNodeList.get(i);
			if (treeDto.getIs_leaf() == 1) {
				leafNodeList.add(treeDto);
			}
		}
		//获取树节点的明细行数和累计行数
		if (!batchPrintDto.getIsPrint()) {
			detailRowsMap = getTotalTreeNodeDetailRows(leafNodeList, condition, batchPrintDto);
			sumRowsMap = getTotalTreeNodeSumRows(leafNodeList, condition, batchPrintDto);
		}else {
			detailRowsMap = getTotalTreeNodeDetailRows(treeNodeList, condition, batchPrintDto);
			sumRowsMap = getTotalTreeNodeSumRows(treeNodeList, condition, batchPrintDto);
		}
		//获取各分组下的余额行
		if (!ledgerCondDto.isShowRemainZero()) {
			remainMap = getRemainRows(treeNodeList, condition, batchPrintDto);
		}
		if (!batchPrintDto.getIsPrint()) {
			for (int i = 0; i < leafNodeList.size(); i++) {
				int remainRowwNum = 0;
				int iRowNum = 0;
				int iAddRowNum = 0;
				String conKey = "";
				ElementTreeDTO elementDto = (ElementTreeDTO) leafNodeList.get(i);
				// The key prepends each condition's element code and code, so conditions [ACCT
				// 1001, DEPT 01] give DEPT01ACCT1001; it must match the keys the map builders make
				// from the DAO rows.
				List conList = getQueryConds(elementDto, condition.getGroupList());		
				for (int k = 0; k < conList.size(); k++) {
					ElementTreeDTO tempDto = (ElementTreeDTO) conList.get(k);
					conKey = tempDto.getEle_code() + tempDto.getCode() + conKey;
				}
				XMLData rowData = (XMLData) detailRowsMap.get(conKey);
				XMLData addRowData = (XMLData) sumRowsMap.get(conKey);			
				// With zero balances shown every node gets one balance row, or two with the
				// year-end row. Otherwise a row is counted only if a balance came back for this
				// key, plus the year-end row when needed.
				if (ledgerCondDto.isShowRemainZero()) {
					if (isLpRow) {
						remainRowwNum = remainRowwNum + 2;
					}else {
						remainRowwNum = remainRowwNum + 1;
					}
				}else {
					XMLData remainData = (XMLData) remainMap.get(conKey);
					if (remainData != null) {
						remainRowwNum = remainRowwNum + 1;
					}else {
						remainRowwNum = remainRowwNum + 0;
					}
					if (isLpRow) {
						remainRowwNum = remainRowwNum + 1;
					}
				}
				// With no detail rows the node still prints its balance rows plus either two rows
				// or two per month, e.g. 3 months and 2 balance rows give 8.
				if (rowData == null) {
					if (ledgerCondDto.isFilterNoDataMonth()) {
						//无发生月份
						iRowNum = remainRowwNum + 2;
					} else {
						iRowNum = remainRowwNum + monthNum * 2;
					}
				} else {
					// Counts arrive as strings and go through Double, so text like 12.0 is
					// accepted; a sum row must exist under the same key whenever a detail row
					// does.
					iRowNum = (new Double((String) rowData.get("rowscount"))).intValue();
					iAddRowNum = (new Double((String) addRowData.get("rowscount"))).intValue();
					// With months without data filtered, the DAO's cumulative count is added;
					// otherwise two rows per month of the period are added.
					if (ledgerCondDto.isFilterNoDataMonth()) {
						iRowNum = iRowNum + remainRowwNum + iAddRowNum;
					} else {
						iRowNum = iRowNum + remainRowwNum + monthNum * 2;
					}
				}			
				// The count is appended, not set, so every call adds one more entry to the node's
				// total field list.
				elementDto.getTotalFieldList().add(String.valueOf(iRowNum));
			}
		}else {
			// Print mode counts every node, not only leaves.
			for (int i = 0; i < treeNodeList.size(); i++) {
				int remainRowwNum = 0;
				int iRowNum = 0;
				int iAddRowNum = 0;
				String conKey = "";
				ElementTreeDTO elementDto = (ElementTreeDTO) treeNodeList.get(i);
				List conList = getQueryConds(elementDto, condition.getGroupList());		
				for (int k = 0; k < conList.size(); k++) {
					ElementTreeDTO tempDto = (ElementTreeDTO) conList.get(k);
					conKey = tempDto.getEle_code() + tempDto.getCode() + conKey;
				}
				XMLData rowData = (XMLData) detailRowsMap.get(conKey);
				XMLData addRowData = (XMLData) sumRowsMap.get(conKey);			
				XMLData remainData = null;
				if (remainMap != null) {
					remainData = (XMLData) remainMap.get(conKey);
				}
				// In this branch, with zero balances hidden the balance rows are fixed at two with
				// the year-end row, else one. With them shown, remainMap was never built, so
				// remainData stays null and the count is one.
				if (!ledgerCondDto.isShowRemainZero()) {
					if (isLpRow) {
						remainRowwNum = remainRowwNum + 2;
					}else {
						remainRowwNum = remainRowwNum + 1;
					}
				}else {
					if (remainData != null) {
						remainRowwNum = remainRowwNum + 1;
					}
					remainRowwNum = remainRowwNum + 1;
				}
				if (rowData == null) {
					if (ledgerCondDto.isFilterNoDataMonth()) {
						//无发生月份
						iRowNum = remainRowwNum + 2;
					} else {
						iRowNum = remainRowwNum + monthNum * 2;
					}
				} else {
					iRowNum = (new Double((String) rowData.get("rowscount"))).intValue();
					iAddRowNum = (new Double((String) addRowData.get("rowscount"))).intValue();
					if (ledgerCondDto.isFilterNoDataMonth()) {
						iRowNum = iRowNum + remainRowwNum + iAddRowNum;
					} else {
						iRowNum = iRowNum + remainRowwNum + monthNum * 2;
					}
				}			
				elementDto.getTotalFieldList().add(String.valueOf(iRowNum));
			}
		}
		
		if (!batchPrintDto.getIsPrint()) {
			// Both modes return the list that was passed in, now carrying the appended counts.
			return treeNodeList;
		} else {
			return treeNodeList;
		}
	}
	
	/**
	 * 为每个树节点生成按要素分组的 when 条件语句
	 * @param treeNodeList 树节点集合
	 * @param condition 查询条件
	 * @return 每个节点对应的条件数据
	 */
	private List changeSetDto(List treeNodeList, AccBookCondDTO condition) {
		// The returned list is parallel to treeNodeList: entry j holds the conditions for node j,
		// which getLevelNodeSet relies on when it batches both lists by index.
		List curLevNodeList = new ArrayList();
		for (int j = 0; j < treeNodeList.size(); j++) {
			ElementTreeDTO treeDto = (ElementTreeDTO) treeNodeList.get(j);
			List conList = getQueryConds(treeDto, condition.getGroupList());	
			XMLData data = new XMLData();
			Map map = new HashMap();
			String conKey = "";
			for (int k = 0; k < conList.size(); k++) {
				ElementTreeDTO tempDto = (ElementTreeDTO) conList.get(k);
				tempDto.getCode();
				String whenSql = "";
				String codeLiteral = quoteLiteral(tempDto.getCode());
				// Each condition becomes a CASE branch matching any code that starts with the
				// node's code, e.g. when ACCT_code like '1001%' then '1001', so child codes roll
				// up to this node.
				whenSql = "when " + tempDto.getEle_code() + "_code like '" + codeLiteral + "%' then '" + codeLiteral + "'";
				// Keyed by element code, so two conditions of the same element keep only the last
				// one's fragment.
				map.put(tempDto.getEle_code(), whenSql);
				conKey = tempDto.getEle_code() + tempDto.getCode() + conKey;
			}
			map.put("ele_sql", map);
			data.put("ele_sql", map);
			curLevNodeList.add(data);
		}
		return curLevNodeList;
	}
	
	/**
	 * 将值转换为可放入 SQL 单引号字符串中的形式
	 */
	private static String quoteLiteral(String value) {
		// Null comes back unchanged; otherwise each single quote is doubled, e.g. O'K becomes
		// O''K, so the value stays inside the quoted SQL literal.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
	
	private boolean getIsButtomLev(List groupList) {
		// True as soon as one selected group field has a level number other than -1 and 0;
		// unselected fields are ignored.
		boolean flag = false;
		QueryField field = null;
		for (int i = 0; i < groupList.size(); i++) {
			field = (QueryField) groupList.get(i);
			if (field.isSelected()) {
				if (field.getLevelNum() != -1 && field.getLevelNum() != 0) {
					flag = true;
					break;
				}				
			}
		}
		return flag;
	}
	/**
	 * 获得分组条件下的余额行
	 * @param curNodeLevList
	 * @param condition
	 * @return key是分组前缀＋树节点值
	 * @throws Exception
	 */
	private Map getRemainRows(List curNodeLevList, AccBookCondDTO condition, BatchPrintControlDTO batchPrintDto) throws Exception{
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition; 
		List groupList = ledgerCondDto.getGroupList();
		Map remainRowsMap = new HashMap();			
		XMLData data = null;
		List dataSetList = null;
		List result = new ArrayList();
		// Nodes and their conditions are split into batches of NODENUM, so each DAO call gets at
		// most that many nodes.
		List curNodeConList = changeSetDto(curNodeLevList, condition);
		result = getLevelNodeSet(curNodeLevList, curNodeConList, NODENUM);
		for (int k = 0; k < result.size(); k++) {
			List tempNodeLev = (List) result.get(INDEX_0);
			List tempNodeCon = (List) result.get(INDEX_1);
			for (int t = 0; t < tempNodeLev.size(); t++) {
				List tempLev = (List) tempNodeLev.get(t);
				// Batch t of nodes and batch t of conditions line up by index.
				List tempCon = (List) tempNodeCon.get(t);
				dataSetList = batchPrintDAO.getRemainRow(condition,  
						tempLev, tempCon);
				for (int i = 0; i < dataSetList.size(); i++) {
					data = (XMLData) dataSetList.get(i);
					String hashKey = "";
					// The key joins, in group list order, each selected field's upper-cased data
					// source with the row's matching _code column, skipping columns the row lacks;
					// a later row with the same key replaces an earlier one.
					for (int j = 0; j < condition.getGroupList().size(); j++) {
						QueryField queryField = (QueryField) groupList.get(j);
						if (queryField.isSelected()) {
							String key = queryField.getDataSource().toLowerCase() + "_code";
							if (data.get(key) != null) {
								hashKey = hashKey + queryField.getDataSource().toUpperCase() + (String) data.get(key);
							}
						}
					}
					remainRowsMap.put(hashKey, data);
				}
			}
		}
		

		return remainRowsMap;
	}
	
	/**
	 * 获得所有树列表的明细分组下得的行数 每个TREE计数一次，多个恰好能分到同一个分组下得只显示一次。
	 * @param curNodeLevList
	 * @param condition
	 * @return key是分组前缀＋树节点值，保存明细行数
	 * @throws Exception
	 */
	private Map getTotalTreeNodeDetailRows(List curNodeLevList, AccBookCondDTO condition, BatchPrintControlDTO batchPrintDto) throws Exception {
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		List groupList = ledgerCondDto.getGroupList();
		Map dataRowsMap = new HashMap();			
		XMLData data = null;
		List dataSetList = null;
		List result = new ArrayList();
		List curNodeConList = changeSetDto(curNodeLevList, condition);
		try {
			//打印时逐级向上收集父节点，并分别统计每一级
			if (batchPrintDto.getIsPrint()) {
				List nodeLevList = new ArrayList();
				nodeLevList.add(curNodeLevList);
				// nodeLevList grows while it is scanned: each level appends the distinct parents
				// of its nodes. The walk stops at the first empty level, which is removed, so a
				// three-level tree yields three levels and an empty input yields none.
				for (int i = 0; i < nodeLevList.size(); i++) {
					List levelList = (List) nodeLevList.get(i);
					if (levelList == null || levelList.size() == 0) {
						nodeLevList.remove(i);
						break;
					}
					List tempList = new ArrayList();
					for (int j = 0; j < levelList.size(); j++) {
						ElementTreeDTO elementDto = (ElementTreeDTO) levelList.get(j);
						if (elementDto.getParent() != null) {
							//如果不包含当前tree的父节点
							if (!tempList.contains(elementDto.getParent())) {
								// contains uses equals, so the DAO sees each shared parent once
								// per level.
								tempList.add(elementDto.getParent());
							}
						}
					}
					nodeLevList.add(tempList);
				}
				// Each level is conditioned and batched on its own, and all results go into one
				// map, so a key from a parent level can replace an equal key from a lower level.
				for (int i = 0; i < nodeLevList.size(); i++) {
					List curLevList = (List) nodeLevList.get(i);
					List curNodeList = null;
					List tempLevList = new ArrayList();
					List tempNodeList = new ArrayList();
					curNodeList = changeSetDto(curLevList, condition);
					List resultList = getLevelNodeSet(curLevList, curNodeList, NODENUM);
					tempLevList = (List) resultList.get(0);
					tempNodeList = (List) resultList.get(1);
					for (int z = 0; z < tempLevList.size(); z++) {
						List tempLev = (List) tempLevList.get(z);
						List tempNode = (List) tempNodeList.get(z);
						dataSetList = batchPrintDAO.getVoucherDetailRows(tempLev, 
								condition, batchPrintDto, tempNode);
							for (int k = 0; k < dataSetList.size(); k++) {
								data = (XMLData) dataSetList.get(k);
								String hashKey = "";
								// In print mode the key uses every group field, selected or not,
								// whose _code column is present in the row.
								for (int j = 0; j < condition.getGroupList().size(); j++) {
									QueryField queryField = (QueryField) groupList.get(j);
										String key = queryField.getDataSource().toLowerCase() + "_code";
										if (data.get(key) != null) {
											hashKey = hashKey + queryField.getDataSource().toUpperCase() + (String) data.get(key);
										}
								}
								dataRowsMap.put(hashKey, data);
							}
					}
				}
				return dataRowsMap;
			}
			// When sums are shown or a group field has a level number, nodes go in batches of
			// NODENUM. Otherwise all nodes go in one batch, wrapped in the same two-item shape
			// getLevelNodeSet returns.
			if (ledgerCondDto.isShowInSum() || getIsButtomLev(condition.getGroupList())) {
				result = getLevelNodeSet(curNodeLevList, curNodeConList, NODENUM);
			}else {
				List tempCurNodeLevList = new ArrayList();
				List tempCurNodeConList = new ArrayList();
				tempCurNodeLevList.add(curNodeLevList);
				tempCurNodeConList.add(curNodeConList);
				result.add(tempCurNodeLevList);
				result.add(tempCurNodeConList);
			}	
			for (int k = 0; k < result.size(); k++) {
				List tempNodeLev = (List) result.get(INDEX_0);
				List tempNodeCon = (List) result.get(INDEX_1);
				for (int t = 0; t < tempNodeLev.size(); t++) {
					List tempLev = (List) tempNodeLev.get(t);
					List tempCon = (List) tempNodeCon.get(t);
					dataSetList = batchPrintDAO.getVoucherDetailRows(tempLev, 
							condition, batchPrintDto, tempCon);
					for (int i = 0; i < dataSetList.size(); i++) {
						data = (XMLData) dataSetList.get(i);
						String hashKey = "";
						for (int j = 0; j < condition.getGroupList().size(); j++) {
							QueryField queryField = (QueryField) groupList.get(j);
							if (queryField.isSelected()) {
								String key = queryField.getDataSource().toLowerCase() + "_code";
								if (data.get(key) != null) {
									hashKey = hashKey + queryField.getDataSource().toUpperCase() + (String) data.get(key);
								}
							}
						}
						dataRowsMap.put(hashKey, data);
					}
				}
			}
			return dataRowsMap;
		}catch(Exception e){
			// Any failure is printed and replaced by a new exception with a fixed message; the
			// original is not attached as its cause.
			e.printStackTrace();
			throw new Exception("计算凭证明细行数出错");
		}
	}
	
	/**
	 * 获得所有树列表的累计行数
	 * @param treeNodeList
	 * @param condition
	 * @return key是分组前缀＋树节点值，保存累计条目行数。
	 * @throws Exception 
	 */
	private Map getTotalTreeNodeSumRows(List treeNodeList, AccBookCondDTO condition, BatchPrintControlDTO batchPrintDto) throws Exception {
		Map sumRowsMap = new HashMap();
		List sumRowList = null;
		LedgerCondDTO ledgerCondDto = (LedgerCondDTO) condition;
		List groupList = ledgerCondDto.getGroupList();
		List curNodeConList = null;	
		try {
			// Outside print mode the given nodes are queried directly; in print mode the tree is
			// climbed level by level as in getTotalTreeNodeDetailRows.
			if (!batchPrintDto.getIsPrint()) {
				QueryField field = null;
				boolean flag = false;
				List resultList = new ArrayList();
				//判断分组字段中是否包含下级科目
				for (int i = 0; i < groupList.size(); i++) {
					field = (QueryField) groupList.get(i);
					if (field.isSelected()) {
						if (field.getLevelNum() != -1 && field.getLevelNum() != 0) {
							flag = true;
							break;
						}				
					}
				}
				curNodeConList = changeSetDto(treeNodeList, condition);
				if (ledgerCondDto.isShowInSum() || flag) {
					resultList = getLevelNodeSet(treeNodeList, curNodeConList, NODENUM);
				}else {
					List tempTreeNodeList = new ArrayList();
					List tempNodeConList = new ArrayList();
					tempTreeNodeList.add(treeNodeList);
					tempNodeConList.add(curNodeConList);
					resultList.add(tempTreeNodeList);
					resultList.add(tempNodeConList);
				}
	
				if(resultList != null){
					List tempLevList = (List) resultList.get(0);
					List tempNodeList = (List) resultList.get(1);
					for (int i = 0; i < tempLevList.size(); i++) {
						List tempLev = (List) tempLevList.get(i);
						List tempNode = (List) tempNodeList.get(i);
						sumRowList = batchPrintDAO.getSumRowNumByGroupCon(condition,  
							tempLev, tempNode, batchPrintDto);
						for (int k = 0; k < sumRowList.size(); k++) {
							String hashKey = "";
							XMLData data = (XMLData) sumRowList.get(k);
							// As in print mode, this key uses every group field, selected or not,
							// whose _code column is present in the row.
							for (int j = 0; j < condition.getGroupList().size(); j++) {
								QueryField queryField = (QueryField) groupList.get(j);
									String key = queryField.getDataSource().toLowerCase() + "_code";
									if (data.get(key) != null) {
										hashKey = hashKey + queryField.getDataSource().toUpperCase() + (String) data.get(key);
									}
							}
							sumRowsMap.put(hashKey, data);
						}
					}
				}
				return sumRowsMap;
			}else {
				// Builds levels of distinct parents as the detail count does; each level is then
				// batched and queried separately into the shared map.
				List nodeLevList = new ArrayList();
				nodeLevList.add(treeNodeList);
				for (int i = 0; i < nodeLevList.size(); i++) {
					List levelList = (List) nodeLevList.get(i);
					if (levelList == null || levelList.size() == 0) {
						nodeLevList.remove(i);
						break;
					}
					List tempList = new ArrayList();
					for (int j = 0; j < levelList.size(); j++) {
						ElementTreeDTO elementDto = (ElementTreeDTO) levelList.get(j);
						if (elementDto.getParent() != null) {
							//如果不包含当前tree的父节点
							if (!tempList.contains(elementDto.getParent())) {
								tempList.add(elementDto.getParent());
							}
						}
					}
					nodeLevList.add(tempList);
				}
				for (int i = 0; i < nodeLevList.size(); i++) {
					List tempLevList = new ArrayList();
					List tempNodeList = new ArrayList();
					List curLevList = (List) nodeLevList.get(i);
					curNodeConList = changeSetDto(curLevList, condition);
					List resultList = getLevelNodeSet(curLevList, curNodeConList, NODENUM);
					tempLevList = (List) resultList.get(0);
					tempNodeList = (List) resultList.get(1);
					for (int z = 0; z < tempLevList.size(); z++) {
						List tempLev = (List) tempLevList.get(z);
						List tempNode = (List) tempNodeList.get(z);
						sumRowList = batchPrintDAO.getSumRowNumByGroupCon(condition,  
								tempLev, tempNode, batchPrintDto);
						for (int t = 0; t < sumRowList.size(); t++) {
							String hashKey = "";
							XMLData data = (XMLData) sumRowList.get(t);
							for (int j = 0; j < condition.getGroupList().size(); j++) {
								QueryField queryField = (QueryField) groupList.get(j);
									String key = queryField.getDataSource().toLowerCase() + "_code";
									if (data.get(key) != null) {
										hashKey = hashKey + queryField.getDataSource().toUpperCase() + (String) data.get(key);
									}
							}
							sumRowsMap.put(hashKey, data);
						}
					}
				}
				return sumRowsMap;
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("计算合计累计行数出错");
		}	
	}
	
	/**
	 * 根据数据源的条件TREE和数据保存TREE条件，将条件按指定个数进行分组
	 * @param curLevEleList 数据源的树节点集合
	 * @param curLevNodeList 树节点对应的条件数据
	 * @param count 指定的分组个数
	 * @return 第一项为节点分组列表，第二项为条件分组列表
	 */
	private List getLevelNodeSet(
			List curLevEleList, List curLevNodeList, int count) {
		List resultList = new ArrayList();
		List tempLevList = new ArrayList();
		List tempNodeList = new ArrayList();
		// Batch count is size divided by count, rounded up: 250 nodes and count 100 give 3 batches
		// of 100, 100 and 50. An empty list gives no batches and two empty lists.
		int cols = (curLevEleList.size() % count == 0) ? curLevEleList
				.size() / count : (curLevEleList.size() / count + 1);
		for (int k = 0; k < cols; k++) {
			if (curLevEleList.size() % count == 0) {
				List levTemp = new ArrayList();
				List curTemp = new ArrayList();
				// The start uses NODENUM and the end uses count; every caller passes NODENUM as
				// count, so both bounds agree.
				for (int t = k * NODENUM; t < (k + 1) * count; t++) {
					levTemp.add(curLevEleList.get(t));
					curTemp.add(curLevNodeList.get(t));
				}
				tempLevList.add(levTemp);
				tempNodeList.add(curTemp);
			} else {
				// Every batch but the last is full; the last takes the remainder, size % count.
				if (k <= cols - 2) {
					List levTemp = new ArrayList();
					List curTemp = new ArrayList();
					for (int t = k * count; t < (k + 1) * NODENUM; t++) {
						levTemp.add(curLevEleList.get(t));
						curTemp.add(curLevNodeList.get(t));
					}
					tempLevList.add(levTemp);
					tempNodeList.add(curTemp);
				} else {
					List levTemp = new ArrayList();
					List curTemp = new ArrayList();
					for (int t = k * count; t < k * count
							+ curLevEleList.size() % count; t++) {
						// curLevNodeList must be at least as long as curLevEleList, since both are
						// read with the same index.
						levTemp.add(curLevEleList.get(t));
						curTemp.add(curLevNodeList.get(t));
					}
					tempLevList.add(levTemp);
					tempNodeList.add(curTemp);
				}
			}
		}
		resultList.add(tempLevList);
		resultList.add(tempNodeList);
		return resultList;
	}
	
}
