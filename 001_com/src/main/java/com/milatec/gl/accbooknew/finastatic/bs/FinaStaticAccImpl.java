/*
 * Turns the result rows of a financial statistics query into report rows of strings.
 * packListByCondition drives the work: packGroupList defines the grouping levels, the tree builder
 * nests the rows, and makeArray turns each node into a row. When a total row is requested, each
 * node also feeds makeSumArray, and the total row is placed first. isChangeSign and isSameWay
 * decide sign flips by comparing account debit flags with the assistBalanceWay field, which
 * packListByCondition sets on each call.
 */
package com.milatec.gl.accbooknew.finastatic.bs;

import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.accbooknew.finastatic.dao.FinaStaticAccDAO;
import com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO;
import com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt;
import com.milatec.gl.accbooknew.finastatic.dto.ShowField;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.cache.PageCache;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinaStaticAccImpl extends BaseAccBookServiceImpl {
	/**
	 * Holds the balance direction of the current condition. isSameWay compares against it, so it
	 * must be set before any rows are built.
	 */
	private int assistBalanceWay = 0;
	

	@Override
	protected int[] getBalanceHintCol(AccBookCondDTO condition) {
		FinaStaticCondDTO dto = (FinaStaticCondDTO) condition;
		int[] pos = new int[2];
		pos[0] = 1;
		int cols = dto.getReportCols();
		pos[1] = cols;
		return pos;
	}

	/**
	 * Left empty, so this book adds no hint rows.
	 */
	@Override
	protected void addHintRow(PageCache pageCache, AccBookCondDTO condition,
			List list, int curPage, int totalPage) throws Exception {

	}

	@Override
	protected List packListByCondition(AccBookCondDTO condition, List resultSet)
			throws Exception {
		// A null or empty result is reported as an exception, not as an empty report.
		if (resultSet == null || (resultSet != null && resultSet.isEmpty())) {
			throw new Exception("当前条件下查询不到数据。");
		}
		FinaStaticCondDTO conddto = (FinaStaticCondDTO) condition;

		assistBalanceWay = condition.getAssistBalanceWay();
		
		List retResult = new ArrayList();

		List groupList = new ArrayList();
		int offset = 0;
		List listData = null;
		String[] sumRow = null;
		boolean isFirstAs = this
				.equalsFirstEle(condition.getGroupList(), "AS");
		List selGroupList = condition.getSelectedfields(condition
				.getGroupList());

		assistBalanceWay = condition.getAssistBalanceWay();
		boolean isModify = false;
		// When the first group is the account element, the first row's account decides the
		// direction. If its debit flag differs from assistBalanceWay, isModify is set, and the
		// total row's balance columns are later negated. An unknown code throws.
		if (isFirstAs) {
			String asCode = "";
			XMLData data = (XMLData) resultSet.get(0);
			asCode = (String) data.get("as_code");
			CommonElementDto ele = (CommonElementDto) dic.findEleValue(
					SessionUtil.getUserInfoContext().getSetID(), "AS", asCode);
			if (ele == null)
				throw new Exception("会计科目编码为" + asCode + "的记录不存在！");
			int is_debit = ((ASElementDto) ele).getIsDebit();
			if (is_debit != assistBalanceWay)
				isModify = true;
		}

		packGroupList(groupList, conddto);
		// 按分组构建树形数据
		listData = treeBuild.getTreeLists(resultSet, groupList,
				new GroupDTOforIMoney());

		// Cell 0 marks the row and cell 1 holds the label. Money cells start at offset, which is 4
		// with base element columns and 3 selected groups, and 2 without base element columns.
		// Each money cell starts at "0.00".
		if (conddto.isShowSumRow()) {
			sumRow = new String[conddto.getColsNames().length + 1];
			sumRow[0] = "sumRow";
			sumRow[1] = "合计";
			if (conddto.isShowBaseEleCols())
				offset = selGroupList.size() + 1;
			else
				offset = 2;
			for (int i = 0; i < sumRow.length - offset; i++) {
				sumRow[i + offset] = "0.00";
			}
		}

		int i = 0;
		
		for (i = 0; i < listData.size(); i++) {
			ElementTreeDTO dto = (ElementTreeDTO) listData.get(i);

			// A row is dropped when every total, divided by the money unit, is below 0.005 in
			// absolute value; with unit 10000 a total of 40 gives 0.004 and counts as zero.
			// Dropped rows add nothing to the total row.
			if (conddto.isFilterZeroRow()) {
				boolean isZero = true;
				for (int j = 0; j < dto.getTotalFieldList().size(); j++) {
					double showMoney = NumberUtil.toDouble(dto.getTotalField(j));
					if (Math.abs((showMoney / condition.getMoneyUnit())) < 0.005)
						showMoney = 0.00;
					if (showMoney != 0) {
						isZero = false;
						break;
					}
				}
				if (isZero)
					continue;
			}
			// 合计行
			if (conddto.isShowSumRow()) {
				makeSumArray(dto, conddto, sumRow,
						isFirstAs, offset, assistBalanceWay, isModify);
			}
			String[] data = makeArray(dto, conddto, isFirstAs);
			retResult.add(data);
		}

		if (conddto.isShowSumRow()) {
			// Totals below 0.01 in absolute value are reset to "0.00", so residue from repeated
			// double addition does not show. The row is then inserted ahead of all detail rows.
			for (i = 0; i < sumRow.length - offset; i++) {
				if (sumRow[i + offset] != null) {
					if (Math.abs(NumberUtil.toDouble(sumRow[i + offset])) < 0.01)
						sumRow[i + offset] = "0.00";
				}
			}
			retResult.add(0, sumRow);
		}

		return retResult;
	}

	private void makeSumArray(ElementTreeDTO dto, FinaStaticCondDTO conddto,
			String[] sumRow, boolean isFirstAs, int offset, int assistBalalnceWay, boolean isModify) throws Exception {
		// Only level-1 nodes are added, so each total sums the top-level nodes. The node's total k
		// goes to cell offset + k, and balance columns are negated when isModify is set.
		if (conddto.isShowSumRow() && dto.getLevel() == 1) {
			sumRow[1] = "合计";
			sumRow[0] = "sumRow";

			List moneyList = conddto.getShowMoneyItem();
			if (moneyList != null) {
				for (int k = 0; k < moneyList.size(); k++) {
					ShowField sf = (ShowField) moneyList.get(k);
					boolean flag = isChangeSign(sf);

					if (dto.getTotalFieldList() != null) {
						String showMoneyStr = (String) (dto
								.getTotalFieldList().get(k));
						double dShowMoney = 0.00;
						if (isFirstAs) {
							if (flag && !isSameWay(dto))
								dShowMoney = NumberUtil
										.toDouble(showMoneyStr);
							else
								dShowMoney = NumberUtil
										.toDouble(showMoneyStr);
							if (isModify && flag)
								dShowMoney = dShowMoney * -1.0;
						} else
							dShowMoney = NumberUtil.toDouble(showMoneyStr);
						double tempMoney = NumberUtil.toDouble(sumRow[offset + k]);
						sumRow[offset + k] = String.valueOf(tempMoney + dShowMoney);
					}
				}
			}
		}
	}
	
	/**
	 * Looks up the account named by the node's as_id. Returns true only when that account exists
	 * and its debit flag equals assistBalanceWay, so a node without detail info counts as
	 * opposite.
	 */
	private boolean isSameWay(ElementTreeDTO dto) {
		Map detailInfo = dto.getDetailInfo();
		ASElementDto asdto = null;
		if (detailInfo != null) {
			String as_id = (String) detailInfo.get("as_id");
			asdto = (ASElementDto) dic.findEleValue(SessionUtil
					.getUserInfoContext().getSetID(), "AS", as_id);
		}
		if (asdto != null && asdto.getIsDebit() == assistBalanceWay)
			return true;
		else
			return false;
	}

	/**
	 * Builds one row of reportCols + 1 cells and leaves cell 0 unset. Name cells start at 1, and
	 * money item k lands at cell k + offset + 1.
	 */
	private String[] makeArray(ElementTreeDTO dto, FinaStaticCondDTO conddto, boolean isFirstAs)
			throws Exception {
		String[] data = new String[conddto.getReportCols() + 1];

		List selFields = conddto.getSelectedfields(conddto.getGroupList());
		
		int offset = 0;

		// Each selected group whose data source matches the node's element code, ignoring case,
		// gets the code and name. The text is indented by the element's level when the group is
		// summed by level. With 2 selected groups, money starts at cell 3. A missing element
		// throws.
		if (conddto.isShowBaseEleCols()) {
			offset = selFields.size();
			CommonElementDto commondto = (CommonElementDto) dic.findEleValue(
					SessionUtil.getUserInfoContext().getSetID(), dto
							.getEle_code(), dto.getCode());
			if (commondto == null)
				throw new Exception("缺少要素");
			for (int i = 0; i < selFields.size(); i++) {
				QueryFieldExt qf = (QueryFieldExt) selFields.get(i);
				if (qf.getDataSource().toLowerCase().equals(
						dto.getEle_code().toLowerCase())) {
					if (qf.isSelSum())
						data[i + 1] = new StringBuffer().append(
								CommonAccBookUtil.getBlank(commondto
										.getLevel_num())).append(dto.getCode())
								.append(" ").append(dto.getName()).toString();
					else
						data[i + 1] = new StringBuffer().append(dto.getCode())
								.append(" ").append(dto.getName()).toString();
				}
			}
		} else {
			// Without base element columns, a single name cell is indented by tree depth and money
			// starts at cell 2.
			offset = 1;
			data[1] = new StringBuffer().append(
					CommonAccBookUtil.getBlank(dto.getLevel())).append(
					dto.getCode()).append(" ").append(dto.getName()).toString();
		}

		List moneyList = conddto.getShowMoneyItem();
		if (moneyList != null) {
			for (int k = 0; k < moneyList.size(); k++) {
				ShowField sf = (ShowField) moneyList.get(k);
				boolean flag = isChangeSign(sf);

				if (dto.getTotalFieldList() != null) {
					String showMoneyStr = (String) (dto.getTotalFieldList()
							.get(k));
					double dShowMoney = 0.00;
					// A balance column is negated when the node's account direction differs from
					// assistBalanceWay; other columns pass through unchanged.
					if (isFirstAs){
						if (flag && !isSameWay(dto))
							dShowMoney = NumberUtil.toDouble(showMoneyStr) * -1.0;
						else
							dShowMoney = NumberUtil.toDouble(showMoneyStr);
					}
					else
						dShowMoney = NumberUtil.toDouble(showMoneyStr);
					data[k + offset + 1] = String.valueOf(dShowMoney);
				}
			}
		}
		return data;

	}
	
	/**
	 * A field counts as a balance column when its id matches any entry of SHOWMONEYBALCOLS,
	 * ignoring case.
	 */
	private boolean isChangeSign(ShowField sf) {
		boolean flag = false;
		String[] moneyCols = FinaStaticCondDTO.SHOWMONEYBALCOLS;
		for (int i = 0; i < moneyCols.length; i++) {
			if (sf.getShowId().equalsIgnoreCase(moneyCols[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}    
	
	
	
	/**
	 * Appends one grouping map per selected group field, holding its data source and level number;
	 * the level is prefixed "ULS" when the field is not summed by level. Then it appends one map
	 * per gather field, holding the DAO's IMoney object and level "-100". The list passed in is
	 * filled and returned.
	 */
	private List packGroupList(List groupList, AccBookCondDTO condition) {
		FinaStaticCondDTO dto = (FinaStaticCondDTO) condition;
		String[] GATHERFIELD = dto.getGatherFields();
		HashMap groupData = new HashMap();
		List selList = condition.getSelectedfields(condition.getGroupList());
		for (int j = 0; j < selList.size(); j++) {
			groupData = new HashMap();
			QueryFieldExt qf = (QueryFieldExt) selList.get(j);
			groupData.put(ITreeBuilding.GROUP_ID[0], qf
					.getDataSource());
			if (qf.isSelSum())
				groupData.put(ITreeBuilding.GROUP_ID[1], String
						.valueOf(qf.getLevelNum()));
			else
				groupData.put(ITreeBuilding.GROUP_ID[1],
						new StringBuffer().append("ULS").append(
								qf.getLevelNum()).toString());
			groupList.add(groupData);
		}
		
		for (int j = 0; j < GATHERFIELD.length; j++) {
			groupData = new HashMap();
			groupData.put(ITreeBuilding.GROUP_ID[0],
					FinaStaticAccDAO.getIMoneyObject(GATHERFIELD[j],
							condition.getAssistBalanceWay()));
			groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
			groupList.add(groupData);
		}
		return groupList;

	}	
}
