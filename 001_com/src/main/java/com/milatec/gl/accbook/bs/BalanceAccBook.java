/*
 * Builds an account balance table as an 11-column string grid. execute fetches rows with SQL from
 * the "balanceAcc" factory through generalDAO and turns them into a tree via treeBuilding,
 * grouping by the selected group fields plus seven summed amount fields. prepareReportData then
 * derives start and end balances per node, applies direction and zero-row filtering, and appends a
 * debit and a credit total row. The accSqlFactory field is assigned in execute and getElementTree
 * and read again inside prepareReportData, so that assignment has to happen first. getElementTree
 * returns the raw query rows without the tree step.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 科目余额表的构建类
 */

public class BalanceAccBook implements IAccountBooks {
	/**
	 * Amount columns summed up the tree; prepareReportData reads them back by position 0 to 6 in
	 * this same order (fcre_money at 0 through cur_cre_money at 6), so keep both in step when
	 * editing either.
	 */
	private static final String[] TOTAL_FIELD = { "fcre_money", "fdeb_money",
			"cre_money", "deb_money", "balance", "cur_deb_money",
			"cur_cre_money" };
	/**
	 * Element service used to read an AS element's debit flag when the first group field is AS.
	 */
	private IElementService dic;
	/**
	 * Turns the flat query rows into ordered tree nodes carrying level, leaf flag and the totals
	 * list.
	 */
	private ITreeBuilding treeBuilding;

	/**
	 * 明细账本个数
	 */
	public static final int INDEX_1 = 1;

	/**
	 * 查询起始月
	 */
	public static final int INDEX_2 = 2;

	/**
	 * 查询终止月
	 */
	public static final int INDEX_3 = 3;

	/**
	 * 辅助项目个数
	 */
	public static final int INDEX_4 = 4;

	/**
	 * 科目的起始级别
	 */
	public static final int INDEX_0 = 0;

	/**
	 * 科目的终止级别
	 */
	public static final int INDEX_5 = 5;

	/**
	 * 辅助项目任务
	 */
	public static final int INDEX_6 = 6;

	/**
	 * 科目的借或贷特有特征 "平"
	 */
	public static final String DEBORCRE = "平";

	/**
	 * Runs the generated SQL and returns the detail rows.
	 */
	private GeneralDAO generalDAO;

	public void setDic(IElementService dic) {
		this.dic = dic;
	}

	public IElementService getDic() {
		return dic;
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * Replaced on every execute or getElementTree call; prepareReportData uses it for the AS
	 * checks, so it must be set before that runs.
	 */
	private CommonAccSqlFactory accSqlFactory = null;

	public void setTreeBuilding(ITreeBuilding treeBuilding) {
		this.treeBuilding = treeBuilding;
	}

	public String[][] execute(AccBookCommonConditionDto conditions, int rows,
			int page, boolean isCache) throws Exception {
		List detailList = new ArrayList();

		accSqlFactory = AccSqlFactory.findAccSqlFactory("balanceAcc");
		String sql = accSqlFactory.findAccSqlByPaging(conditions, rows, page,
				false);
		// A null or blank SQL leaves detailList empty, which still yields the two total rows.
		if (sql != null && !sql.trim().equals("")) {
			detailList = generalDAO.findBySql(sql);
		}
		// The cast throws ClassCastException for any other condition type, so execute only accepts
		// balance-table conditions.
		BalanceAccBookConditionDto balanceDto = (BalanceAccBookConditionDto) conditions;
		// 将汇总栏位的条件加入汇总List
		List groupList = packGroupList(balanceDto);
		detailList = treeBuilding.getTreeList(detailList, groupList);
		return prepareReportData(detailList, balanceDto);
	}

	/**
	 * Emits one map per selected group field with its id and level number as a string, skipping
	 * unselected ones, then one map per TOTAL_FIELD entry with level "-100".
	 */
	private List packGroupList(AccBookCommonConditionDto condition) {
		HashMap groupData = null;
		List groupList = new ArrayList();
		List groupFields = condition.getGroupFields();
		for (int i = 0; i < groupFields.size(); i++) {
			QueryField queryField = (QueryField) groupFields.get(i);
			if (queryField.isSelected()) {
				groupData = new HashMap();
				groupData.put(ITreeBuilding.GROUP_ID[0], queryField.getId());
				groupData.put(ITreeBuilding.GROUP_ID[1], String
						.valueOf(queryField.getLevelNum()));
				groupList.add(groupData);
			}
		}
		// 加入汇总字段
		for (int j = 0; j < TOTAL_FIELD.length; j++) {
			groupData = new HashMap();
			groupData.put(ITreeBuilding.GROUP_ID[0], TOTAL_FIELD[j]);
			groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
			groupList.add(groupData);
		}
		return groupList;
	}

	/**
	 * Columns are code, name, start direction, year-start balance, start balance, current-month
	 * debit, current-month credit, cumulative debit, cumulative credit, end direction, end
	 * balance. n starts at node count plus two total rows and shrinks per hidden non-leaf, num
	 * counts filtered zero rows, and the result keeps n - num rows. Example: 5 nodes, one non-leaf
	 * hidden and one zero row filtered gives n 6 and num 1, so 5 rows: 3 accounts plus 2 totals.
	 */
	private String[][] prepareReportData(List detailList,
			BalanceAccBookConditionDto conditions) {

		// 准备报表数据
		int n = detailList.size() + 2;
		if (!conditions.isShowMultiColumnsInBalanceTable()) {
			n = detailList.size() + 2;
		}
		int m = 11;
		String[][] reportData = new String[n][m];
		int row = 0;

		// 合计贷方年初余额
		double dCreYearStartBalance = 0.00;
		// 合计借方年初余额
		double dDebYearStartBalance = 0.00;
		// 合计贷方期初余额
		double dCreStartBalance = 0.00;
		// 合计借方期初余额
		double dDebStartBalance = 0.00;
		// 借方合计
		double dDebMoney = 0.00;
		// 贷方合计
		double dCreMoney = 0.00;
		// 借方累计
		double dDebTotal = 0.00;
		// 贷方累计
		double dCreTotal = 0.00;
		// 合计贷方期末余额
		double dCreEndBalance = 0.00;
		// 合计借方期末余额
		double dDebEndBalance = 0.00;
		// 合计本期借方发生额
		double dCurMonthDebMoney = 0.00;
		// 合计本期贷方发生额
		double dCurMonthCreMoney = 0.00;
		int len = detailList.size();
		// 记录被过滤掉的科目数目
		int num = 0;
		String debOrCre = "";
		// 科目的借贷方向，1为借方，0为贷方
		int isDebit = 0;
		// isDebit lives outside the loop, so a node whose AS lookup finds nothing inherits the
		// previous node's direction. After the loop it holds the last processed node's value,
		// which the total rows use.
		for (int i = 0; i < len; i++) {
			ElementTreeDTO elementTreeDTO = (ElementTreeDTO) detailList.get(i);
			String spaces = "";
			// Two spaces per level below 1, e.g. level 3 gives four; only prefixed when
			// isShowCurLevelCode is on.
			for (int j = 0; j < (elementTreeDTO.getLevel() - 1) * 2; j++) {
				spaces = spaces + " ";
			}
			// 设置编码是否显示当前级别
			String chrCode = "";
			if (conditions.isShowCurLevelCode()) {
				chrCode = spaces + elementTreeDTO.getCode();
			} else {
				chrCode = elementTreeDTO.getCode();	
			}

			// Hidden non-leaf nodes shrink n so the final copy excludes their slot; they add
			// nothing to the totals.
			if (conditions.isShowDetailOnly() && elementTreeDTO.getIs_leaf() == 0) {
				n--;
			} else {
				String chrName = elementTreeDTO.getName();
				// Nodes with an empty code string produce no row and add nothing to the totals.
				if(!chrCode.equals("")){
					//贷方发生额
					double  yearStartCreTotal = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(0));
					//借方发生额
					double  yearStartDebTotal = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(1));
					//年初余额
					double yearStartBalance = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(4));
					// Each parse needs a numeric string; a null or non-numeric entry throws and
					// aborts the whole report.
					double 	creMoney = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(2));
					//借方本期发生额
					double debMoney = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(3));
					//借方本月发生额
					double cur_debMoney = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(5));
					//贷方本月发生额
					double cur_creMoney = Double.parseDouble((String)elementTreeDTO.getTotalFieldList().get(6));
					
					
					// Cumulative amounts add positions 1 and 0 to the period amounts at positions
					// 3 and 2.
					double debTotal = yearStartDebTotal + debMoney;
					double creTotal = yearStartCreTotal + creMoney;
					// 得到这个接点的向上层树的group条件排列
					List groupList = conditions.getGroupFields();
					// 获得所有的条件
					List queryList = conditions.getQueryFields();

					// When the first group field is not AS, direction comes from the condition's
					// assist balance way. Otherwise it comes from the AS element in the session's
					// set, keyed by the query string or, with no query fields, by the node's own
					// code.
					boolean firstIsAs = accSqlFactory.getFirstIsAs(groupList,
							"AS");
					// 第一栏科目不是辅助核算项目
					if (!firstIsAs) {
						isDebit = conditions.getAssistBalanceWay();
					} else // 第一栏科目是辅助核算项目
					{
						String curCode = accSqlFactory.findQueryString(
								queryList, "AS");
						if (queryList == null || queryList.size() == 0) {
							curCode = elementTreeDTO.getCode();
						}
						ASElementDto elementDto = (ASElementDto) dic
								.findEleValue(SessionUtil.getUserInfoContext()
										.getSetID(), "AS", curCode);
						if (elementDto != null) {
							isDebit = elementDto.getIsDebit();
						}
					}
					
					// 期初、期末余额按科目的借贷方向计算
					double startBalance = 0.0;
					// Example for isDebit 1: balance 100, position 1 at 30 and position 0 at 10
					// give start 120; period debit 50 and credit 20 then give end 150. An isDebit
					// other than 0 or 1 leaves both balances at 0.
					if(isDebit == 1){
						startBalance = yearStartBalance +yearStartDebTotal-yearStartCreTotal;
					}
					if(isDebit == 0){
						startBalance = yearStartBalance+yearStartCreTotal-yearStartDebTotal;
					}
					double endBalance = 0.0;
					if(isDebit == 1) {
						endBalance = startBalance + debMoney - creMoney;
					}
					if(isDebit == 0) {
						endBalance = startBalance + creMoney - debMoney;
					}

					// The start direction in column 2 derives from the year-start balance, not
					// startBalance. The year-start amount is negated unless the label matches the
					// account's own (借 for 1, 贷 for 0), so a negative balance flipped by
					// isChangeBalance prints as a positive amount.
					String remainOr = getRemainCreOrDebRelation(isDebit,yearStartBalance,conditions.isChangeBalance());
					// 期初余额方向与科目方向相反时取反
					if ((isDebit == 1 && remainOr.equals("借"))
							|| (isDebit==0 && remainOr.equals("贷"))) {
					} else {
						yearStartBalance = -yearStartBalance;
					}

					// debOrCre keeps the end direction for the total rows; the end balance is
					// negated by the same rule as the year-start one.
					String or = getRemainCreOrDebRelation(isDebit,endBalance,conditions.isChangeBalance());
					debOrCre = or;
					// 期末余额方向与科目方向相反时取反
					if ((isDebit == 1 && or.equals("借"))
							|| (isDebit==0 && or.equals("贷"))) {
					} else {
						endBalance = -endBalance;
					}
					// 本期发生额都为0，也算平
					if (debMoney == 0.0 && creMoney == 0.0
							&& endBalance == 0.0) {
						// 过滤条件为0时不显示此类科目
						if (conditions.getFilterCondition() == 0) {
							// 实际上其多加了1，使其不变，相当于过滤掉了平的期末行
							row--;
							// Zero row (no period movement, zero end balance) with filterCondition
							// 0: row stays put so the next node reuses the slot, and num grows so
							// the final copy drops one row. Otherwise such a row prints 平 in both
							// direction columns.
							num++;
							row++;
						} else {
							reportData[row][0] = chrCode;
							reportData[row][1] = chrName;
							reportData[row][2] = "平";
							reportData[row][3] = String.valueOf(yearStartBalance
									);
							reportData[row][4] = String.valueOf(startBalance
									);
							reportData[row][5] = String.valueOf(cur_debMoney
									);
							reportData[row][6] = String.valueOf(cur_creMoney
									);
							reportData[row][7] = String.valueOf(debTotal
									);
							reportData[row][8] = String.valueOf(creTotal
									);

							reportData[row][9] = "平";
							reportData[row][10] = String.valueOf(endBalance
									);
							row++;
						}
					} else {
						reportData[row][0] = chrCode;
						reportData[row][1] = chrName;

						// 平 when the start balance is exactly zero, whatever the year-start label
						// says.
						if (startBalance == 0) {
							reportData[row][2] = "平";
						} else {
							reportData[row][2] = remainOr;
						}

						reportData[row][3] = String.valueOf(yearStartBalance
								);

						reportData[row][4] = String.valueOf(startBalance
								);

						reportData[row][5] = String.valueOf(cur_debMoney
								);
						reportData[row][6] = String.valueOf(cur_creMoney
								);

						reportData[row][7] = String.valueOf(debTotal
								);
						reportData[row][8] = String.valueOf(creTotal
								);
						reportData[row][9] = or;

						// 期末余额
						if (endBalance == 0) {
							reportData[row][9] = "平";
						} else {
							reportData[row][9] = or;
						}

						reportData[row][10] = String.valueOf(endBalance
								);

						row++;
					}
					// 只汇总一级科目
					if (elementTreeDTO.getLevel() == 1
							&& !conditions.getIsShowDetailOnly()) {

						// Only level-1 nodes are summed here. Filtered zero rows still reach this
						// point and add their year-start and current-month amounts. Start totals
						// split by remainOr, end totals by or.
						if (remainOr.equals("借")) {
							dDebYearStartBalance += yearStartBalance
									;
							dDebStartBalance += startBalance
									;

						} else {
							dCreYearStartBalance += yearStartBalance
									;
							dCreStartBalance += startBalance
									;

						}
						dDebMoney += debMoney
								;
						dCreMoney += creMoney
								;
						dDebTotal += debTotal
								;
						dCreTotal += creTotal
								;
						dCurMonthDebMoney += cur_debMoney
								;
						dCurMonthCreMoney += cur_creMoney
								;
						if (or.equals("借")) {
							dDebEndBalance += endBalance;
						} else {
							dCreEndBalance += endBalance;
						}
					}

					// 只显示末级科目时，汇总所有末级科目
					if (conditions.getIsShowDetailOnly()) {
						{
							// When getIsShowDetailOnly holds, every node reaching this point is
							// summed regardless of level.
							if (remainOr.equals("借")) {
								dDebYearStartBalance += yearStartBalance
										;
								dDebStartBalance += startBalance
										;

							} else {
								dCreYearStartBalance += yearStartBalance
										;
								dCreStartBalance += startBalance
										;

							}
							dDebMoney += debMoney
									;
							dCreMoney += creMoney
									;
							dDebTotal += debTotal
									;
							dCreTotal += creTotal
									;
							dCurMonthDebMoney += cur_debMoney
									;
							dCurMonthCreMoney += cur_creMoney
									;
							if (or.equals("借")) {
								dDebEndBalance += endBalance;
							} else {
								dCreEndBalance += endBalance;
							}
						}
					}
				}
			}
		}
		// 插入合计行
		reportData[row][0] = "借方合计";

		reportData[row][3] = String.valueOf(dDebYearStartBalance
				);

		reportData[row][4] = String.valueOf(dDebStartBalance
				);

		reportData[row][5] = String.valueOf(dCurMonthDebMoney
				);

		reportData[row][7] = String.valueOf(dDebTotal
				);

		// For a last-node isDebit of 1 this is the raw debit end sum. Otherwise it is "0.00" when
		// the last end direction is 贷, else the sum negated. Columns not set here stay null.
		if (isDebit == 1) {
			reportData[row][10] = String.valueOf(dDebEndBalance
					);
		} else {
			reportData[row][10] = "0.00";
			// 如果借方合计期末余额为负，那么将这个借方合计乘以-1
			if ((isDebit == 1 && debOrCre.equals("借"))
					|| (isDebit==0 && debOrCre.equals("贷"))) {
			} else {
				reportData[row][10] = String.valueOf(dDebEndBalance*(-1.0)
						);
			}
		}
		row++;

		reportData[row][0] = "贷方合计";

		reportData[row][3] = String.valueOf(dCreYearStartBalance
				);

		reportData[row][4] = String.valueOf(dCreStartBalance
				);

		reportData[row][6] = String.valueOf(dCurMonthCreMoney
				);

		reportData[row][8] = String.valueOf(dCreTotal
				);

		// 如果贷方合计期末余额为负数，那么将这个贷方合计乘以-1.0
		if (isDebit == 1) {
			// Mirror of the debit row: with isDebit 1 the credit end balance is "0.00" when the
			// last end direction is 借, else the negated sum; otherwise it is the raw sum.
			reportData[row][10] = "0.00";
			if ((isDebit == 1 && debOrCre.equals("借"))
					||( isDebit==0 && debOrCre.equals("贷"))) {
			} else {
				reportData[row][10] = String.valueOf(dCreEndBalance * (-1.0)
						);
			}
		} else {
			reportData[row][10] = String.valueOf(dCreEndBalance
					);
		}

		// Copies the first n - num rows, dropping the slots freed by hidden and filtered nodes.
		String[][] result = new String[n - num][m];
		for (int i = 0; i < n - num; i++) {
			for (int j = 0; j < m; j++) {
				result[i][j] = reportData[i][j];
			}
		}
		return result;
	}

	// 根据科目的借贷方向和余额确定显示的方向（比如余额为负，就取科目方向的反方向）
	// change表示如果余额为负是否显示科目方向的反方向
	private String getRemainCreOrDebRelation(int asDebit, double balance,
			boolean change) {
		// 默认使用科目的借贷方向
		String remainDebOrCre = AccUtil.getDebCre(asDebit);
		// 如果为负那么就取相反的方向
		if (balance < 0 && change) {
			// Flips 0 to 1 and any other value to 0 before asking AccUtil for the label; a
			// non-negative balance or change off keeps the account's own direction.
			int x = asDebit;
			if (x == 0) {
				x = 1;
			} else {
				x = 0;
			}
			remainDebOrCre = AccUtil.getDebCre(x);
		}
		return remainDebOrCre;
	}

	/**
	 * Same SQL as execute but fixed to one row per page and page 1, returning raw rows with no
	 * tree or report step; blank SQL gives an empty list.
	 */
	public List getElementTree(AccBookCommonConditionDto conditions)
			throws Exception {
		List detailList = new ArrayList();

		accSqlFactory = AccSqlFactory.findAccSqlFactory("balanceAcc");
		String sql = accSqlFactory.findAccSqlByPaging(conditions, 1, 1, false);
		if (sql != null && !sql.trim().equals("")) {
			detailList = generalDAO.findBySql(sql);
		}
		return detailList;
	}

	public int getAccBookPageCount(AccBookCommonConditionDto conditions)
			throws Exception {
		// Always 0 for any conditions.
		return 0;
	}

	/**
	 * This and the getters below return fixed null, 0 or false values.
	 */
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
}
