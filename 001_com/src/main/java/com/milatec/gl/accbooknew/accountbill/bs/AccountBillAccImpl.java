/*
 * Turns queried voucher rows for an account ledger into report rows, each a String array of nine
 * columns: row id, month, day, voucher number, remark, debit, credit, balance direction and
 * balance. packListByCondition is the entry point. Without element-level grouping, the rows go to
 * buildArrayDetailData, which keeps a single running balance. With grouping, a tree of group nodes
 * is built, and buildArrayData then does four things: addVoucherDetailData places detail rows
 * under their leaf nodes, prepareBalanceData rewrites voucher numbers, remarks and per-group
 * running balances, addSumRow optionally adds month and year totals, and toArray converts each
 * row. The detail XMLData maps are changed in place, so these steps must run in this order on the
 * same list.
 */
package com.milatec.gl.accbooknew.accountbill.bs;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.common.bs.BaseAccBookServiceImpl;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBillAccImpl extends BaseAccBookServiceImpl {
	/**
	 * Order matters: position 0, 1 and 2 of an ElementTreeDTO's total list hold debit, credit and
	 * balance, and the three *_SUM_INDEX constants below read them back by these positions.
	 */
	private static final String[] SUM_FIELD = { "deb_money", "cre_money", "balance" };
	public static final int DEB_SUM_INDEX = 0;

	public static final int CRE_SUM_INDEX = 1;
	public static final int BAL_SUM_INDEX = 2;

	// 报表最后一列（余额）的索引
	private static final int REPORT_COL = 8;

	@Override
	protected int[] getBalanceHintCol(AccBookCondDTO condition) {
		int balCol[] = new int[2];
		balCol[0] = 4;
		balCol[1] = REPORT_COL;
		return balCol;
	}

	/**
	 * The condition must be an AccountBillDTO, because the cast happens before the null check. At
	 * least one of containRemain, sumByEleLeve or vouDetail must be set, or the call fails with an
	 * exception.
	 */
	protected List packListByCondition(AccBookCondDTO condition, List resultSet) throws Exception {
		AccountBillDTO accountBillDto = (AccountBillDTO) condition;
		// 0方向 1反向
		String debOrCre = "";
		List dataSet = null;
		List groupList = null;
		if (condition == null) {
			throw new Exception("查询失败。查询条件为空!");
		}
		if (!accountBillDto.isContainRemain() && !accountBillDto.isSumByEleLeve() && !accountBillDto.isVouDetail()) {
			throw new Exception("账簿设置不正确");
		}
		if (resultSet == null) {
			throw new Exception("查询不到数据!");
		}
		// The balance direction code is passed on as a string and used by the row builders.
		int assistBalanceWay = getBalanceWay(condition);
		debOrCre = String.valueOf(assistBalanceWay);
		if (!accountBillDto.isSumByEleLeve()) {
			return buildArrayDetailData(accountBillDto, resultSet, debOrCre, accountBillDto.isVouDetail());
		} else {
			// The first entry of the packed group list is dropped, so the tree is built only from
			// the remaining grouping fields.
			groupList = CommonAccBookUtil.packGroupList(condition, SUM_FIELD);
			if (groupList != null) {
				groupList.remove(0);
			}
			// treeBuild turns the flat rows into a list of ElementTreeDTO nodes, and
			// buildArrayData later inserts detail rows between these nodes.
			dataSet = treeBuild.getTreeList(resultSet, groupList);
			return buildArrayData(accountBillDto, debOrCre, accountBillDto.isVouDetail(), dataSet, resultSet);
		}

	}

	/**
	 * Picks one of four layouts from isShowDetail and containRemain. Without detail, only the tree
	 * nodes are output. With detail, the nodes and their detail rows are output. With
	 * containRemain, consecutive rows go through unionSameParentData so opening rows are merged.
	 * In every layout, the grand-total row from prepareBalanceData goes first.
	 */
	private List buildArrayData(AccountBillDTO condition, String debOrCre, boolean isShowDetail, List dataSet, List datas) throws Exception {
		List result = new ArrayList();
		if (datas == null)
			return null;
		// The period counts as starting in January only when the start date contains "-01-01", for
		// example "2023-01-01".
		boolean isJanuary = condition.getQueryDto().getStartDate().indexOf("-01-01") != -1;
		if (isShowDetail == false && condition.isContainRemain() == false) {
			// The tree nodes are copied before addVoucherDetailData inserts detail rows into
			// dataSet itself. This keeps the no-detail output to the nodes only, while the
			// balances are still computed from the details.
			List newDataList = new ArrayList();
			for (int i = 0; i < dataSet.size(); i++) {
				newDataList.add(dataSet.get(i));
			}
			List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupList());
			List vouDetailList = xmlDataSet(gatherList);
			XMLData data = prepareBalanceData(vouDetailList, condition);
			newDataList.add(0, data);
			for (int i = 0; i < newDataList.size(); i++) {
				result.add(toArray(newDataList.get(i), debOrCre, condition));
			}
		} else if (isShowDetail == true && condition.isContainRemain() == false) {
			// 明细账且显示合计
			List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupList());
			List vouDetailList = xmlDataSet(gatherList);
			XMLData data = prepareBalanceData(vouDetailList, condition);
			gatherList.add(0, data);
			// Month and year total rows are added only when isShowSum is set; otherwise the same
			// list comes back unchanged.
			List ret = addSumRow(gatherList, condition.isShowSum());
			for (int i = 0; i < ret.size(); i++) {
				result.add(toArray(ret.get(i), debOrCre, condition));
			}
		} else if (isShowDetail == true && condition.isContainRemain() == true) {
			List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupList());
			List vouDetailList = xmlDataSet(gatherList);
			XMLData data = prepareBalanceData(vouDetailList, condition);
			gatherList.add(0, data);
			List ret = addSumRow(gatherList, condition.isShowSum());
			for (int i = 0; i < ret.size(); i++) {
				this.unionSameParentData(result, toArray(ret.get(i), debOrCre, condition), isJanuary);
			}
		} else if (isShowDetail == false && condition.isContainRemain() == true) {
			List newDataList = new ArrayList();
			for (int i = 0; i < dataSet.size(); i++) {
				newDataList.add(dataSet.get(i));
			}
			List gatherList = addVoucherDetailData(dataSet, datas, condition.getGroupList());
			List vouDetailList = xmlDataSet(gatherList);
			XMLData data = prepareBalanceData(vouDetailList, condition);
			newDataList.add(0, data);
			for (int i = 0; i < newDataList.size(); i++) {
				this.unionSameParentData(result, toArray(newDataList.get(i), debOrCre, condition), isJanuary);
			}
		}
		return result;
	}

	/**
	 * Column 4 holds the remark. Consecutive "上期发生" rows collapse into the last output row: debit
	 * and credit are added and the newer balance wins. For example, debit 100 merged with debit 50
	 * gives "150.0". A null list or null row is ignored.
	 */
	private void unionSameParentData(List result, String[] curData, boolean isJanuary) {
		if (result == null || curData == null)
			return;
		if (isJanuary && curData[4].equalsIgnoreCase("上期发生"))
			// 对结转影响的摘要上期发生不显示
			return;
		if (result.isEmpty()) {
			result.add(curData);
		} else {
			String[] lastData = (String[]) result.get(result.size() - 1);
			if (lastData[4].equalsIgnoreCase(curData[4]) && lastData[4].equalsIgnoreCase("上期发生")) {
				lastData[5] = String.valueOf(NumberUtil.convertObjectToDouble(lastData[5]) + NumberUtil.convertObjectToDouble(curData[5]));
				lastData[6] = String.valueOf(NumberUtil.convertObjectToDouble(lastData[6]) + NumberUtil.convertObjectToDouble(curData[6]));
				lastData[8] = curData[8];
				result.set(result.size() - 1, lastData);
			} else {
				result.add(curData);
			}
		}
	}

	/**
	 * Walks the list while copying it, and after the last detail row of each month appends a
	 * "本月合计" (month) row and a "本年累计" (year) row. The month total leaves out "上期发生" rows, but the
	 * year total includes them. Rows whose remark is "合计" and rows without a date add nothing, and
	 * tree nodes are copied unchanged.
	 */
	private List addSumRow(List vouList, boolean isAddSumRow) throws NumberFormatException, Exception {
		if (isAddSumRow == false)
			return vouList;

		else {
			List addSumRowList = new ArrayList();
			double sum_deb_money = 0;
			double sum_cre_money = 0;
			double cur_deb_money = 0;
			double cur_cre_money = 0;
			for (int i = 0; (vouList != null && i < vouList.size()); i++) {
				addSumRowList.add(vouList.get(i));
				if (vouList.get(i) instanceof XMLData) {
					XMLData data = (XMLData) vouList.get(i);
					if (data.get("remark").equals("合计"))

						continue;

					String cur_date = (String) data.get("vou_date");
					if (cur_date == null || cur_date == "")
						continue;
					// The month is taken from characters 5 to 7 of a yyyy-MM-dd date. Month "00"
					// marks opening rows, which never get totals of their own.
					String cur_month = cur_date.substring(5, 7);
					if (!data.get("remark").equals("上期发生")) {
						cur_deb_money += NumberUtil.toDouble((String) data.get("deb_money"));
						cur_cre_money += NumberUtil.toDouble((String) data.get("cre_money"));
					}

					sum_deb_money += NumberUtil.toDouble((String) data.get("deb_money"));
					sum_cre_money += NumberUtil.toDouble((String) data.get("cre_money"));

					// A break comes when the next item is a tree node (the group changes) or a
					// detail row in another month. The last item and month-"00" items fall to the
					// else branch below.
					if (i + 1 < vouList.size() && !cur_month.equals("00")) {
						if ((vouList.get(i) instanceof XMLData) && (vouList.get(i + 1) instanceof ElementTreeDTO)) {

							if (cur_month.equals("00")) {

							} else {
								// When the group changes, both the month and year sums are reset
								// after output, so each group gets its own year total.
								XMLData curMonthData = new XMLData();
								String endDate = DateUtil.getEndDateByMonthServer(Integer.parseInt(cur_month));
								curMonthData.put("voucher_no", String.valueOf(-1));
								curMonthData.put("vou_date", endDate);

								curMonthData.put("deb_money", String.valueOf(cur_deb_money));
								curMonthData.put("cre_money", String.valueOf(cur_cre_money));
								curMonthData.put("summary", "本月合计");
								curMonthData.put("remark", "本月合计");
								curMonthData.put("balance", "0.00");

								addSumRowList.add(addSumRowList.size(), curMonthData);
								cur_deb_money = 0;
								cur_cre_money = 0;

								XMLData curYearData = new XMLData();
								curYearData.put("voucher_no", String.valueOf(-1));
								curYearData.put("vou_date", endDate);
								curYearData.put("deb_money", String.valueOf(sum_deb_money));
								curYearData.put("cre_money", String.valueOf(sum_cre_money));
								curYearData.put("summary", "本年累计");
								curYearData.put("remark", "本年累计");
								curYearData.put("balance", "0.00");

								addSumRowList.add(addSumRowList.size(), curYearData);
								sum_deb_money = 0;
								sum_cre_money = 0;
							}

						} else if (vouList.get(i + 1) instanceof XMLData) {
							XMLData nextData = (XMLData) vouList.get(i + 1);
							if (!nextData.get("remark").equals("本年累计") && !nextData.get("remark").equals("本月合计")) {
								String next_date = (String) nextData.get("vou_date");
								String next_month = next_date.substring(5, 7);
								if (!cur_month.equals(next_month) && !nextData.get("summary").equals("本年累计")
										&& !nextData.get("summary").equals("本月合计") && !cur_month.equals("00")) {

									// At a month change within a group, only the month sums reset,
									// so the year total keeps adding up.
									XMLData curMonthData = new XMLData();
									String endDate = DateUtil.getEndDateByMonthServer(Integer.parseInt(cur_month));
									curMonthData.put("voucher_no", String.valueOf(-1));
									curMonthData.put("vou_date", endDate);

									curMonthData.put("deb_money", String.valueOf(cur_deb_money));
									curMonthData.put("cre_money", String.valueOf(cur_cre_money));
									curMonthData.put("summary", "本月合计");
									curMonthData.put("remark", "本月合计");
									curMonthData.put("balance", "0.00");

									addSumRowList.add(addSumRowList.size(), curMonthData);
									cur_deb_money = 0;
									cur_cre_money = 0;

									XMLData curYearData = new XMLData();
									curYearData.put("voucher_no", String.valueOf(-1));
									curYearData.put("vou_date", endDate);
									curYearData.put("deb_money", String.valueOf(sum_deb_money));
									curYearData.put("cre_money", String.valueOf(sum_cre_money));
									curYearData.put("summary", "本年累计");
									curYearData.put("remark", "本年累计");
									curYearData.put("balance", "0.00");

									addSumRowList.add(addSumRowList.size(), curYearData);

								}
							}
						}
					} else {
						// This is reached at the end of the list. Month "00" is skipped; otherwise
						// the final month and year totals close the list. For example, Jan debits
						// 100 and 200 at the end give a month total of 300.0.
						XMLData curMonthData = new XMLData();
						if (cur_month.equals("00")) {
							continue;
						}
						String endDate = DateUtil.getEndDateByMonthServer(Integer.parseInt(cur_month));
						curMonthData.put("voucher_no", String.valueOf(-1));
						curMonthData.put("vou_date", endDate);

						curMonthData.put("deb_money", String.valueOf(cur_deb_money));
						curMonthData.put("cre_money", String.valueOf(cur_cre_money));
						curMonthData.put("summary", "本月合计");
						curMonthData.put("remark", "本月合计");
						curMonthData.put("balance", "0.00");

						addSumRowList.add(addSumRowList.size(), curMonthData);
						cur_deb_money = 0;
						cur_cre_money = 0;

						XMLData curYearData = new XMLData();
						curYearData.put("voucher_no", String.valueOf(-1));
						curYearData.put("vou_date", endDate);
						curYearData.put("deb_money", String.valueOf(sum_deb_money));
						curYearData.put("cre_money", String.valueOf(sum_cre_money));
						curYearData.put("summary", "本年累计");
						curYearData.put("remark", "本年累计");
						curYearData.put("balance", "0.00");

						addSumRowList.add(addSumRowList.size(), curYearData);
						sum_deb_money = 0;
						sum_cre_money = 0;
						continue;
					}

				}
			}
			return addSumRowList;
		}

	}

	/**
	 * Maps either a tree node or a detail map to the nine report columns, leaving any column that
	 * is not set as null.
	 */
	private String[] toArray(Object data, String debOrCre, AccountBillDTO condition) {
		String[] result = new String[REPORT_COL + 1];
		if (data instanceof ElementTreeDTO) {
			// 表示为树型节点对象时，需要按照定义来获得对应的列
			ElementTreeDTO elementTreeDTO = (ElementTreeDTO) data;
			String remark = "";
			// Each tree level adds two spaces before code+name, so the remark column shows the
			// hierarchy. For example, level 2 gives four leading spaces.
			for (int i = 0; i < elementTreeDTO.getLevel(); i++) {
				remark = remark + "  ";
			}
			remark += elementTreeDTO.getCode() + elementTreeDTO.getName();
			String deb_money = (String) elementTreeDTO.getTotalFieldList().get(DEB_SUM_INDEX);
			String cre_money = (String) elementTreeDTO.getTotalFieldList().get(CRE_SUM_INDEX);
			String balance = (String) elementTreeDTO.getTotalFieldList().get(BAL_SUM_INDEX);
			// A missing balance falls back to "0.00" so the direction lookup and column 8 always
			// get a number string.
			if (balance == null || balance == "") {
				balance = "0.00";
			}
			result[0] = "sumRow";
			result[3] = "";
			result[4] = remark;
			result[5] = deb_money;
			result[6] = cre_money;
			result[7] = getBalWayName(condition.getAssistBalanceWay(), NumberUtil.convertObjectToDouble(balance));
			result[8] = balance;
		} else if (data instanceof XMLData) {
			// 表示为明细记录对象时，需要按照定义存储其对应的数组
			XMLData xmlData = (XMLData) data;
			String voucher_id = (String) xmlData.get("voucher_id");
			String vou_date = (String) xmlData.get("vou_date");
			String voucher_no = (String) xmlData.get("voucher_no");
			String remark = (String) xmlData.get("remark");
			String deb_money = (String) xmlData.get("deb_money");
			String cre_money = (String) xmlData.get("cre_money");
			String balance = (String) xmlData.get("balance");
			if (balance == null || balance == "") {
				balance = "0.00";
			}

			if ((remark != null) && (remark.equals("合计") || remark.equals("本月合计") || remark.equals("本年累计"))) {
				result[0] = "sumRow";
			}
			// A voucher number of "0" is shown blank.
			if ((voucher_no != null) && voucher_no.trim().equals("0")) {
				voucher_no = "";
			}
			// A real voucher_id replaces any "sumRow" marker set just above.
			if ((voucher_id != null) && !voucher_id.trim().equals("")) {
				result[0] = voucher_id;
			}
			// Dates of the form <setYear>-00-00 are opening rows and get no month or day columns.
			if ((vou_date != null) && !vou_date.equals(condition.getSetYear() + "-00-00")) {
				try {
					if (Integer.parseInt(DateUtil.getMonthOfTheDate(vou_date)) < 10) {
						result[1] = DateUtil.getMonthOfTheDate(vou_date);
					} else {
						result[1] = DateUtil.getMonthOfTheDate(vou_date);
					}
					if (Integer.parseInt(DateUtil.getDayOfTheMonth(vou_date)) < 10) {
						result[2] = DateUtil.getDayOfTheMonth(vou_date);
					} else {
						result[2] = DateUtil.getDayOfTheMonth(vou_date);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			// Total rows carry the voucher number "-1", and it is never shown.
			if (!voucher_no.trim().equals("-1")) {
				result[3] = voucher_no;
			}
			result[4] = remark;
			result[5] = deb_money;
			result[6] = cre_money;
			// Month and year total rows get no balance direction, since their balance is the
			// placeholder "0.00".
			if (!remark.equals("本月合计") && !remark.equals("本年累计")) {
				result[7] = getBalWayName(condition.getAssistBalanceWay(), NumberUtil.convertObjectToDouble(balance));
			}
			result[8] = balance;
		}
		return result;
	}

	/**
	 * Rewrites every detail row except month and year totals in place. It prefixes voucher_no with
	 * type_name (or with "调整期" plus type_name for adjustment periods), rebuilds the remark via
	 * getSummary, and replaces balance with the running balance of the row's group. It returns a
	 * new "合计" row whose balance is the sum of the original balances of rows that have a voucher
	 * number.
	 */
	private XMLData prepareBalanceData(List datas, AccountBillDTO condition) {
		double sumBalance = 0;
		String voucher_no = "";
		Map balanceMap = new HashMap();
		// 循环遍历特殊字符的值和正常值
		for (int i = 0; i < datas.size(); i++) {
			XMLData data = (XMLData) datas.get(i);
			if (data.get("remark").equals("本月合计") || data.get("remark").equals("本年累计"))

				continue;
			voucher_no = (String) data.get("voucher_no");
			if (voucher_no.equals("")) {
				;
			} else {
				if (data.get("balance").equals("") || data.get("balance").equals(null)) {
					sumBalance += 0;
				} else {
					// This reads the row's incoming balance, before the getBalance result replaces
					// it further down.
					sumBalance += Double.parseDouble((String) data.get("balance"));
				}

			}

			// 转换凭证对象
			String balance = "";
			String remark = "";
			String isAdjustPeriod = (String) data.get("isadjustperiod");

			String type_name = (String) data.get("type_name");

			// Rows marked "-1" keep their stored remark; others get a remark built from the
			// selected summary fields.
			if (isAdjustPeriod != "-1" && !isAdjustPeriod.equals("-1")) {
				remark = getSummary(condition.getSummaryList(), data);
			} else {
				remark = (String) data.get("remark");
			}
			// 赋voucher_no值
			if (isAdjustPeriod.equals("1") || isAdjustPeriod == "1") {
				voucher_no = "调整期" + type_name + "-" + voucher_no;
			} else {
				if (!voucher_no.equals("-1")) {
					voucher_no = type_name + "-" + voucher_no;
				}
			}
			data.put("voucher_no", voucher_no);
			// The previous row passed to getBalance has already been rewritten in the last
			// iteration, so its balance is already a running value.
			if (i == 0) {
				balance = getBalance(condition.getGroupList(), datas.get(i), null, balanceMap);
			} else {
				balance = getBalance(condition.getGroupList(), datas.get(i), datas.get(i - 1), balanceMap);
			}

			// 赋值
			data.put("balance", balance);
			data.put("remark", remark);
		}

		// 增加合计行对象
		XMLData sumData = new XMLData();
		sumData.put("remark", "合计");
		sumData.put("voucher_no", "-1");
		sumData.put("cre_money", "0.00");
		sumData.put("deb_money", "0.00");
		sumData.put("balance", String.valueOf(sumBalance));
		return sumData;
	}

	/**
	 * Keeps one running balance per group key in balanceMap, which belongs to a single
	 * prepareBalanceData call. The first row of a key starts the run with its own balance. Later
	 * rows add their balance to the cached value: for example, cached 100 plus row 20 gives
	 * "120.0", which is stored and returned.
	 */
	private String getBalance(List groupList, Object curData, Object preData, Map balanceMap) {
		XMLData curMap = null;
		XMLData preMap = null;
		String balance = "0.00";
		String curStrBalance = "0.00";
		String preStrBalance = "0.00";
		double curBalance = 0;
		double preBalance = 0;
		// 构造balanceMap的KEY值
		String key = "";
		// 得到当前对象的KEY值
		key = getKeyByGroupEle(groupList, curData);

		// 如果不存在将余额赋值
		if (balanceMap.get(key) == null) {
			String tempKey = "";
			curMap = (XMLData) curData;
			if (preData == null) {
				// 表示第一张第一笔记录
				balance = (String) curMap.get("balance");

				// 将这第一笔余额加入到缓存
				balanceMap.put(key, balance);
				return balance;
			} else {
				tempKey = getKeyByGroupEle(groupList, preData);
				// 不等表示是新的第一笔记录
				if (tempKey == key) {
					;
				} else {
					balance = (String) curMap.get("balance");
					// 将这第一笔余额加入到缓存
					balanceMap.put(key, balance);
					return balance;
				}
			}

			// 如果相等表示还在第一张凭证第一行
			preMap = (XMLData) preData;
			curStrBalance = (String) curMap.get("balance");
			preStrBalance = (String) preMap.get("balance");
			if (curStrBalance == null || curStrBalance.equals("")) {
				;
			} else {
				curBalance = Double.parseDouble(curStrBalance);
			}
			if (preStrBalance == null || preStrBalance.equals("")) {
				;
			} else {
				preBalance = Double.parseDouble(preStrBalance);
			}
			curBalance = curBalance + preBalance;
			balance = Double.toString(curBalance);
			// 将余额加入到缓存
			balanceMap.put(key, balance);
			return balance;
		} else {
			double tempBalance = 0;
			balance = (String) balanceMap.get(key);
			curMap = (XMLData) curData;
			curStrBalance = (String) curMap.get("balance");
			if (balance != null && balance != "") {
				tempBalance = Double.parseDouble(balance);
			} else {
				tempBalance = 0;
			}
			if (curStrBalance != null && curStrBalance != "") {
				curBalance = Double.parseDouble(curStrBalance);
			} else {
				curBalance = 0;
			}
			curBalance = curBalance + tempBalance;
			balance = Double.toString(curBalance);
			// 将累计余额加入到缓存
			balanceMap.put(key, balance);
			return balance;
		}

	}

	/**
	 * The key joins the <datasource>_code values of the selected group fields, starting from the
	 * second selected one. For example, codes "01" and "A" give "01A". Null input gives "".
	 */
	private String getKeyByGroupEle(List groupList, Object data) {
		String key = "";
		Map eleMap = (XMLData) data;
		if (groupList == null || data == null)
			return "";
		List filterList = this.filterList(groupList);
		for (int i = 1; i < filterList.size(); i++) {
			QueryField qf = (QueryField) filterList.get(i);
			String tempKey = (String) eleMap.get("" + qf.getDataSource().toLowerCase() + "_code");
			key += tempKey;
		}
		return key;
	}

	/**
	 * Keeps only the detail maps, dropping tree nodes, so prepareBalanceData can cast every item.
	 */
	private List xmlDataSet(List gatherList) {
		List list = new ArrayList();
		for (int i = 0; i < gatherList.size(); i++) {
			if (gatherList.get(i) instanceof XMLData) {
				list.add(gatherList.get(i));
			}
		}
		return list;
	}

	/**
	 * Changes and returns the same gatherList. For each leaf node, every detail row gets a path:
	 * each selected group code is resolved to its ancestor at the field's level and joined as
	 * "A/B/". When "A/B" equals the node id, the row is inserted after that node and its earlier
	 * matches. Rows with no group codes are collected once and put at the front. If gatherList is
	 * empty, all rows are simply appended.
	 */
	private List addVoucherDetailData(List gatherList, List datas, List groupList) throws Exception {
		List tempList = new ArrayList();
		// 添加末级级的数据的遍历
		for (int i = 0; i < gatherList.size(); i++) {
			if (gatherList.get(i) instanceof ElementTreeDTO) {
				ElementTreeDTO elementTreeDTO = (ElementTreeDTO) gatherList.get(i);
				// 只处理末级节点
				if (elementTreeDTO.getIs_leaf() == 1) {
					// 遍历得到现在最小级次的字符串组合
					for (int j = 0; j < datas.size(); j++) {
						XMLData data = (XMLData) datas.get(j);
						// 过滤
						List filterGroupList = this.filterList(groupList);
						String compareCode = "";
						for (int k = 1; k < filterGroupList.size(); k++) {
							QueryField qf = (QueryField) filterGroupList.get(k);
							if (data.get((qf.getDataSource() + "_code").toLowerCase()) != null && !data.get((qf.getDataSource() + "_code").toLowerCase()).equals("null")) {
								// dic looks up the element value at the level set on the query
								// field for the current set.
								CommonElementDto commonElementDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), qf.getDataSource(), (String) data.get((qf.getDataSource() + "_code").toLowerCase()),
										qf.getLevelNum());
								compareCode += commonElementDto.getChr_code() + "/";

							}
						}
						if (compareCode.equals("")) {
							// 如果没有别的辅助核算项
							if (tempList.contains(data) == false)
								tempList.add(data);
							continue;
						}
						if (compareCode.substring(0, compareCode.length() - 1).equals(elementTreeDTO.getId())) {
							int idx = getInsertNextIndex(i, gatherList, groupList, compareCode);
							// The inserted rows are XMLData, so the outer loop passes over them
							// without treating them as nodes.
							gatherList.add(idx, data);
						}

					}
				}
			}
		}
		// 将其他对象添加到数据集合之中
		for (int i = 0; i < tempList.size(); i++) {
			gatherList.add(i, tempList.get(i));
		}
		if (gatherList.size() == 0) {
			// 添加所有不在groupList中元素设置到gatherList中
			for (int i = 0; i < datas.size(); i++) {
				gatherList.add(datas.get(i));
			}
		}

		return gatherList;
	}

	/**
	 * Finds where the next matching row goes under the node at idx. That is the first later tree
	 * node, or the first detail row whose raw code path differs from code. If no such item exists,
	 * it returns the end of the list.
	 */
	private int getInsertNextIndex(int idx, List gatherList, List groupList, String code) {
		// 返回插入id下面的位置索引
		if (gatherList.size() - 1 <= idx)
			return idx + 1;
		else {
			for (int i = idx + 1; i < gatherList.size(); i++) {
				if (gatherList.get(i) instanceof ElementTreeDTO)
					return i;
				if (gatherList.get(i) instanceof XMLData) {
					XMLData data = (XMLData) gatherList.get(i);
					// 过滤
					List filterGroupList = this.filterList(groupList);
					String compareCode = "";
					for (int k = 1; k < filterGroupList.size(); k++) {
						QueryField qf = (QueryField) filterGroupList.get(k);
						if (data.get((qf.getDataSource() + "_code").toLowerCase()) != null && !data.get((qf.getDataSource() + "_code").toLowerCase()).equals("null")) {
							compareCode += data.get((qf.getDataSource() + "_code").toLowerCase()) + "/";
						}
					}
					if (compareCode.equals(code) == false)
						return i;
				}
			}
		}
		return gatherList.size();
	}

	/**
	 * Keeps only the selected QueryFields in their order, and returns null for a null list.
	 */
	private List filterList(List groupList) {
		List selList = new ArrayList();
		if (groupList == null)
			return null;
		for (int i = 0; i < groupList.size(); i++) {
			QueryField qf = (QueryField) groupList.get(i);
			if (qf.isSelected()) {
				selList.add(qf);
			}
		}
		return selList;
	}

	/**
	 * Flat layout with no tree. After optional totals, each row gets a type-prefixed voucher
	 * number, a remark and a running balance summed over all rows in order. For example, balances
	 * 100 and -30 show 100.0 and then 70.0. A "合计" row with the final total is placed first.
	 */
	private List buildArrayDetailData(AccountBillDTO accountBillDto, List datas, String debOrCre, boolean isShowDetail) {
		List result = new ArrayList();
		String[] detailData = null;
		List addSumRowList = null;
		try {
			addSumRowList = this.addSumRow(datas, accountBillDto.isShowSum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		double sumBalance = 0;
		for (int i = 0; i < addSumRowList.size(); i++) {
			detailData = new String[REPORT_COL + 1];
			XMLData data = (XMLData) addSumRowList.get(i);
			String vou_date = (String) data.get("vou_date");
			String voucher_id = (String) data.get("voucher_id");
			String voucher_no = (String) data.get("voucher_no");
			String type_name = (String) data.get("type_name");
			String deb_money = (String) data.get("deb_money");
			String cre_money = (String) data.get("cre_money");
			String balance = (String) data.get("balance");
			String isAdjustPeriod = (String) data.get("isadjustperiod");
			// A missing adjustment flag is treated as "-1", which keeps the stored remark.
			if (isAdjustPeriod == null)
				isAdjustPeriod = "-1";
			if (isAdjustPeriod.equals("1") || isAdjustPeriod == "1") {
				voucher_no = "调整期" + type_name + "-" + voucher_no;
			} else {
				voucher_no = type_name + "-" + voucher_no;
			}
			// 赋值摘要字符串保持与查询列表的顺序一致
			String remark = "";
			if (isAdjustPeriod != "-1" && !isAdjustPeriod.equals("-1")) {
				remark = getSummary(accountBillDto.getSummaryList(), data);
			} else {
				remark = (String) data.get("remark");
			}
			if (balance != null && balance != "" && !balance.equals("null") && !balance.equals(""))
				sumBalance += Double.parseDouble(balance);
			if ((vou_date != null) && !vou_date.equals(accountBillDto.getSetYear() + "-00-00")) {
				try {
					if (Integer.parseInt(DateUtil.getMonthOfTheDate(vou_date)) < 10) {
						detailData[1] = DateUtil.getMonthOfTheDate(vou_date);
					} else {
						detailData[1] = DateUtil.getMonthOfTheDate(vou_date);
					}
					if (Integer.parseInt(DateUtil.getDayOfTheMonth(vou_date)) < 10) {
						detailData[2] = DateUtil.getDayOfTheMonth(vou_date);
					} else {
						detailData[2] = DateUtil.getDayOfTheMonth(vou_date);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (!voucher_no.trim().equals("-1")) {
				detailData[3] = voucher_no;
			}
			if (voucher_id != null && !voucher_id.equals("")) {
				detailData[0] = voucher_id;
			}
			detailData[4] = remark;
			detailData[5] = deb_money;
			detailData[6] = cre_money;

			// Month and year total rows are marked "sumRow", get no direction, and show the
			// balance "0.00".
			if (!remark.equals("本月合计") && !remark.equals("本年累计")) {
				detailData[7] = getBalWayName(accountBillDto.getAssistBalanceWay(), sumBalance);
				detailData[8] = String.valueOf(sumBalance);
			} else {
				detailData[0] = "sumRow";
				detailData[7] = "";
				detailData[8] = String.valueOf("0.00");
			}
			result.add(detailData);
		}
		detailData = new String[REPORT_COL + 1];
		detailData[0] = "sumRow";
		detailData[4] = "合计";
		detailData[5] = "0.00";
		detailData[6] = "0.00";
		detailData[7] = getBalWayName(accountBillDto.getAssistBalanceWay(), sumBalance);
		detailData[8] = String.valueOf(sumBalance);
		result.add(0, detailData);
		return result;
	}

	/**
	 * Builds a remark by joining the parts for each selected summary field with "-". REMARK,
	 * SUMMARY and VOUHOLD add the row's stored values. Any field with a matching <field>_code
	 * value adds the code and name, or just the name, of that element at the field's level. For
	 * example, a remark "Pay" plus the element "01 Sales" gives "Pay-01 Sales". A null list gives
	 * null.
	 */
	private String getSummary(List summayList, XMLData data) {
		String newRemark = "";
		Map detailMap = (Map) data;
		// 过滤摘要列表保持只有select对象存在
		List selectedList = new ArrayList();
		if (summayList == null)
			return null;
		for (int i = 0; i < summayList.size(); i++) {
			QueryField qf = (QueryField) summayList.get(i);
			if (qf.isSelected()) {
				selectedList.add(qf);
			}
		}
		// 遍历摘要拼接摘要字符串
		for (int j = 0; (selectedList != null && j < selectedList.size()); j++) {
			QueryField qf = (QueryField) selectedList.get(j);
			String ele_code = qf.getDataSource();
			if (ele_code.equals("REMARK")) {
				newRemark += detailMap.get("remark") + "-";
			} else if (ele_code.equals("SUMMARY")) {
				newRemark += detailMap.get("summary") + "-";
			} else if (ele_code.equalsIgnoreCase("VOUHOLD")) {
				newRemark += (String) data.get("vouhold") + "-";
			}

			String ele_value = (String) detailMap.get(ele_code.toLowerCase() + "_code".toLowerCase());
			if (ele_value != null) {
				// 取对应级次的要素值名称
				int level = qf.getLevelNum();
				CommonElementDto dto = dic.findEleValue("", ele_code, ele_value);
				// getCode(level) gives the ancestor code at the configured level; an empty code
				// adds nothing.
				String code = dto.getCode(level);
				if (!code.equals("")) {
					CommonElementDto curDto = dic.findEleValue("", ele_code, code);
					if (qf.isShowEleCode()) {
						newRemark += curDto.getChr_code() + " " + curDto.getChr_name() + "-";
					} else {
						newRemark += curDto.getChr_name() + "-";
					}
				}
			}
		}
		// 去除末尾的‘-’
		if (!newRemark.trim().equals("") && newRemark.indexOf("-") != -1) {
			newRemark = newRemark.substring(0, newRemark.length() - 1);
		}
		return newRemark;
	}
}
