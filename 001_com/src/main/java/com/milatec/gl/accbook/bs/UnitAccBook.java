/*
 * Builds a quantity-and-amount ledger as a table of strings with 13 columns per row: month, day,
 * voucher number and remark, then quantity, unit price and amount for the debit side, the credit
 * side and the balance. execute gets the paged ledger SQL from the "unitAcc" SQL factory and runs
 * it through generalDAO. It takes the opening balance either from separate debit and credit
 * remainder queries or from the first ledger row, depending on whether the first grouping
 * dimension is an "AS" element. It then walks the rows, keeping running totals and balances, and
 * hands the month-total and year-total rows for periods with no vouchers to
 * computeVoucherWithoutData. For whole-year queries it can also insert such a pair of rows for
 * each month that has no rows. The balance direction is kept in the isDebit field, and execute
 * overwrites it on each call.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Only execute and getAccBookPageCount query data; the helper methods below build the filler rows,
 * match months and find month lengths.
 */
public class UnitAccBook implements IAccountBooks {
	// 缓存科目的余额方向
	private int isDebit = 1; // 0:贷方 1:借方
	/**
	 * Flags passed to findRemainForSql, asking for the debit-side remainder and the credit-side
	 * remainder respectively.
	 */
	private static final String IS_DEBIT_DEB = "1";
	private static final String IS_DEBIT_CRE = "0";
	// 保存会计期间的结束日期数组
	private String[] end_Date = null;

	/**
	 * Used only when the first grouping dimension is an "AS" element, to read that element's
	 * balance direction, so it must be injected before execute runs such a query.
	 */
	private IElementService dic; // 元素字典服务

	public void setDic(IElementService dic) {
		this.dic = dic;
	}

	public IElementService getDic() {
		return dic;
	}

	/**
	 * Runs every SQL string built here, so it must be set before execute or getAccBookPageCount is
	 * called.
	 */
	private GeneralDAO generalDAO;

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public String[][] execute(AccBookCommonConditionDto conditions, int rows,
			int page, boolean isCache) throws Exception {

		// 获取会计期间的结束日期
		IPeriod period = (IPeriod) SessionUtil
				.getServerBean("gl.bookset.GLPeriodService");
		// Periods of the book set; their end_date values are copied into end_Date in the order the
		// service returns them.
		List periodList = period.getPeriod(conditions.getStID());
		end_Date = new String[periodList.size()];
		for (int i = 0; i < periodList.size(); i++) {
			XMLData data = (XMLData) periodList.get(i);
			end_Date[i] = (String) data.get("end_date");
		}
		// 年初余额SQL
		String remainDebSql = "";
		String remainCreSql = "";
		// 年初余额结果集
		List listDebRemain = new ArrayList();
		List listCreRemain = new ArrayList();
		/*** 以下为得到的年初余额 ***/
		double debBalance = 0;
		double creBalance = 0;
		double unit_DebBalance = 0;
		double unit_CreBalance = 0;
		/*** 以下为得到的本期发生额 ***/
		// 上期发生累计，本期累计，本年累计
		double dAllDeb = 0, unit_DAllDeb = 0, dAllCre = 0, unit_DAllCre = 0, dSpareDeb = 0, dSpareCre = 0, dSpareUnitDeb = 0, dSpareUnitCre = 0;
		// 期初发生额及余额
		double remainDeb = 0, remainCre = 0, balance = 0, remainBalance = 0, remainUnitBalance = 0, unit_remainDeb = 0, unit_remainCre = 0, unit_balance = 0;
		// 周期上期发生额累计
		double dAllSpare = 0, dAllUnitSpare = 0;
		// 第一行的原始余额，用于计算明细行余额
		double temp_balance = 0, temp_unit_balance = 0;

		List listData = new ArrayList();
		// The cast needs the caller to pass a UnitAccBookConditionDto; any other
		// AccBookCommonConditionDto throws ClassCastException here.
		UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto) conditions;
		List groupList = unitDto.getGroupFields();
		List queryList = unitDto.getQueryFields();
		CommonAccSqlFactory accSqlFactory = AccSqlFactory
				.findAccSqlFactory("unitAcc");
		String sql = accSqlFactory.findAccSqlByPaging(conditions, rows, page,
				isCache);
		// A null or blank SQL string leaves listData as an empty list, and the table then gets the
		// 4-row minimum.
		if (sql != null && !sql.trim().equals("")) {
			// 取得账专用表中的数据
			listData = generalDAO.findBySql(sql);
		}
		// 判断第一个维度是否为辅助元素
		boolean firstIsAs = accSqlFactory.getFirstIsAs(groupList, "AS");
		// 第一个维度不是辅助元素时，单独查询借贷方期初余额
		if (!firstIsAs) {
			// The last argument asks the factory for the remainder SQL in its true mode. The two
			// queries differ only in the side flag, and their results are combined further down
			// into the opening balance.
			remainDebSql = accSqlFactory.findRemainForSql(conditions,
					String.valueOf(IS_DEBIT_DEB), true);
			remainCreSql = accSqlFactory.findRemainForSql(conditions,
					String.valueOf(IS_DEBIT_CRE), true);
			listDebRemain = generalDAO.findBySql(remainDebSql);
			listCreRemain = generalDAO.findBySql(remainCreSql);
			// 从界面上获得本次的余额方向，用于计算累计
			isDebit = unitDto.getAssistBalanceWay();
		} else {
			// 第一个维度为辅助元素，取其余额方向
			String chrCode = accSqlFactory.findQueryString(queryList, "AS");
			// Looks up the element by the session's set ID, the "AS" type and the code taken from
			// the query fields, so the element's own direction overrides any screen setting.
			ASElementDto elementDto = (ASElementDto) dic.findEleValue(
					SessionUtil.getUserInfoContext().getSetID(), "AS", chrCode);
			if (elementDto != null) {
				this.isDebit = elementDto.getIsDebit();
			}

		}
		// 若查出的结果为空,默认最少有四行
		int rowNum = listData.size();
		// Sizing rule: 0 or 2 rows give 4, 1 or 3 rows give 3, and 5 or more keep their count.
		// This leaves room for the two rows computeVoucherWithoutData writes after index 0, or
		// after a previous-period row at index 1.
		if (rowNum < 4) {
			rowNum = 4;
		}
		if (listData.size() == 1 || listData.size() == 3) {
			rowNum = 3;
		}

		// Column layout: 0 month, 1 day, 2 voucher number, 3 remark, then quantity, unit price and
		// amount for debit (4–6), credit (7–9) and balance (10–12).
		String[][] str = new String[rowNum][13];
		// In cache mode no cell is filled, so every row keeps null cells and only the
		// month-padding step below can touch the table.
		if (isCache) {
			// 缓存过程不填充明细行
		} else {
			for (int i = 0; i < listData.size(); i++) {
				XMLData xmlData = (XMLData) (listData.get(i));
				String vou_date = (String) xmlData.get("vou_date");
				String remark = (String) xmlData.get("remark");
				// Opening balance from the remainder queries. It is worked out once, on row 0,
				// before the running totals start.
				if (!firstIsAs) { // 取出年初余额
					if (i == 0) { // remark为年初余额
						// Each loop keeps only the last row of its list, so a remainder query that
						// returns several rows contributes just its final row's balance and
						// unit_balance.
						for (int j = 0; j < listDebRemain.size(); j++) {
							XMLData dataDeb = (XMLData) (listDebRemain.get(j));
							debBalance = DataTool.getDouble(dataDeb, "balance");
							unit_DebBalance = DataTool.getDouble(dataDeb,
									"unit_balance");
						}
						for (int x = 0; x < listCreRemain.size(); x++) {
							XMLData dataCeb = (XMLData) (listCreRemain.get(x));
							creBalance = DataTool.getDouble(dataCeb, "balance");
							unit_CreBalance = DataTool.getDouble(dataCeb,
									"unit_balance");
						}
						// Direction decides the sign: debit remainder 500 and credit remainder 200
						// give 300 for a debit-balance account and -300 for a credit-balance one.
						// Any isDebit other than 0 or 1 leaves the balance at 0.
						if (isDebit == 1) {
							balance = debBalance - creBalance;
							unit_balance = unit_DebBalance - unit_CreBalance;
						} else if (isDebit == 0) {
							balance = creBalance - debBalance;
							unit_balance = unit_CreBalance - unit_DebBalance;
						}
						// 期初余额
						remainBalance = balance;
						remainUnitBalance = unit_balance;
					}
				} else {
					// The first ledger row already holds a balance plus that row's debit and
					// credit movement. The opening figure is that balance moved by the movement in
					// the account's direction.
					if (i == 0) {
						balance = DataTool.getDouble(xmlData, "balance");
						remainDeb = DataTool.getDouble(xmlData, "deb_money");
						remainCre = DataTool.getDouble(xmlData, "cre_money");
						// 单位
						unit_balance = DataTool.getDouble(xmlData,
								"unit_balance");
						unit_remainDeb = DataTool
								.getDouble(xmlData, "unit_deb");
						unit_remainCre = DataTool
								.getDouble(xmlData, "unit_cre");
						// Example with debit direction: balance 1000, deb_money 200 and cre_money
						// 50 give an opening balance of 1150. With credit direction the same row
						// gives 850.
						if (isDebit == 1) {
							remainBalance = balance + remainDeb - remainCre;
							remainUnitBalance = unit_balance + unit_remainDeb
									- unit_remainCre;
						} else {
							remainBalance = balance + remainCre - remainDeb;
							remainUnitBalance = unit_balance - unit_remainDeb
									+ unit_remainCre;
						}
						// 保存第一行余额，供后续明细行计算
						temp_balance = DataTool.getDouble(xmlData, "balance");
						// temp_balance and temp_unit_balance are assigned only in this branch.
						// When the first dimension is not an "AS" element they stay 0, and detail
						// balances below are then built from the cumulative totals alone.
						temp_unit_balance = DataTool.getDouble(xmlData,
								"unit_balance");
					}
				}
				/*
				 * 计算出 期初余额，期初累计余额
				 */
				if (i == 0) { // remark为年初余额
					// Row 0 is shown as the opening row with no date. Its debit and credit amounts
					// seed every running and previous-period total (see the assignments after
					// column 12).
					remainDeb = DataTool.getDouble(xmlData, "deb_money");
					remainCre = DataTool.getDouble(xmlData, "cre_money");
					unit_remainDeb = DataTool.getDouble(xmlData, "unit_deb");
					unit_remainCre = DataTool.getDouble(xmlData, "unit_cre");
					str[i][0] = "";
					str[i][1] = "";
					str[i][2] = "";
					str[i][3] = remark;
					// 借方数量
					str[i][4] = String.valueOf(unit_remainDeb);
					// Unit price is amount divided by quantity. A zero quantity writes "0.00"
					// instead, since double division by zero would print Infinity or NaN.
					if (unit_remainDeb != 0) {
						str[i][5] = String.valueOf(remainDeb / unit_remainDeb);
					} else {
						str[i][5] = "0.00";
					}
					str[i][6] = String.valueOf(remainDeb);
					// 贷方数量
					str[i][7] = String.valueOf(unit_remainCre);
					if (unit_remainCre != 0) {
						str[i][8] = String.valueOf(remainCre / unit_remainCre);
					} else {
						str[i][8] = "0.00";
					}
					str[i][9] = String.valueOf(remainCre);
					/*
					 * 单位余额
					 */
					str[i][10] = String.valueOf(remainUnitBalance);
					if (remainUnitBalance != 0) {
						str[i][11] = String
								.valueOf(remainBalance / remainUnitBalance);
					} else {
						str[i][11] = "0.00";
					}
					str[i][12] = String.valueOf(remainBalance);
					// The cumulative totals start from row 0's movement, not from zero, so
					// year-to-date figures include the opening row's amounts.
					dSpareDeb = remainDeb;
					dSpareCre = remainCre;
					dAllDeb = dSpareDeb;
					dAllCre = dSpareCre;
					dSpareUnitDeb = unit_remainDeb;
					dSpareUnitCre = unit_remainCre;
					unit_DAllDeb = unit_remainDeb;
					unit_DAllCre = unit_remainCre;
					/*
					 * 只有一行数据时，补上本月合计和本年累计行
					 */
					if (listData.size() == 1) {
						// With a single ledger row, rows 1 and 2 are written as an empty month
						// total and a year total. This is why 1 row sizes the table to 3.
						double dVoucherDeb = 0; // 记录当月借方合计金额
						double dVoucherCre = 0; // 记录当月贷方合计金额
						computeVoucherWithoutData(str, remainBalance, dAllDeb,
								dAllCre, dVoucherDeb, dVoucherCre, isDebit,
								i + 1, unitDto, unit_DAllDeb, unit_DAllCre,
								remainUnitBalance);

					}
				} else {
					// Rows after the first are vouchers, or summary rows told apart only by their
					// remark text: month total, year total or previous-period.
					String vouNo = DataTool.getString(xmlData, "voucher_no");
					// 借方金额
					double dDetailDeb = DataTool.getDouble(xmlData, "deb_money");
					// 贷方金额
					double dDetailCre = DataTool.getDouble(xmlData, "cre_money");
					// 借方数量
					double unit_DDetailDeb = DataTool
							.getDouble(xmlData, "unit_deb");
					// 贷方数量
					double unit_DDetailCre = DataTool
							.getDouble(xmlData, "unit_cre");
					if (remark.equals("本月合计")) {
					}
					double balance_detail = 0;
					double unit_balance_detail = 0;
					// Summary rows are skipped here so their amounts are not added a second time
					// to the running totals that the voucher rows already built.
					if ((isDebit == 1) && !remark.equals("本月合计")
							&& !remark.equals("本年累计")
							&& !remark.equals("上期发生")) {
						unit_DAllDeb = unit_DAllDeb + unit_DDetailDeb;
						unit_DAllCre = unit_DAllCre + unit_DDetailCre;
						dAllDeb += dDetailDeb;
						dAllCre += dDetailCre;
						// Debit-direction example: temp_balance 1000, a voucher debiting 200 gives
						// 1200, and a next voucher crediting 50 gives 1150, since dAllDeb and
						// dAllCre are cumulative.
						balance_detail = temp_balance + dAllDeb - dAllCre;
						unit_balance_detail = temp_unit_balance + unit_DAllDeb
								- unit_DAllCre;
						balance = temp_balance + dAllDeb - dAllCre;
						unit_balance = temp_unit_balance + unit_DAllDeb
								- unit_DAllCre;
					}
					if ((isDebit == 0) && !remark.equals("本月合计")
							&& !remark.equals("本年累计")
							&& !remark.equals("上期发生")) {
						unit_DAllDeb = unit_DAllDeb + unit_DDetailDeb;
						unit_DAllCre = unit_DAllCre + unit_DDetailCre;
						dAllDeb += dDetailDeb;
						dAllCre += dDetailCre;
						balance = balance - dAllDeb + dAllCre;
						unit_balance = unit_balance - unit_DAllDeb
								+ unit_DAllCre;
						// For credit direction, debits lower the running detail balance and
						// credits raise it, mirroring the debit case.
						balance_detail = temp_balance - dAllDeb + dAllCre;
						unit_balance_detail = temp_unit_balance - unit_DAllDeb
								+ unit_DAllCre;
					}
					// Math.abs(x) == 0 holds for both 0.0 and -0.0. Resetting to 0 stops
					// String.valueOf from printing "-0.0".
					if (Math.abs(balance) == 0) {
						balance = 0;
					}
					if (Math.abs(unit_balance) == 0) {
						unit_balance = 0;
					}
					// Month is read from characters 5–6 and day from 8–9, so vou_date must follow
					// a yyyy-MM-dd layout for rows after the first. The month keeps its leading
					// zero, such as "03".
					String vouMonth = vou_date.substring(5, 7);
					String vouDay = vou_date.substring(8, 10);

					// A month-total row shows that row's own debit and credit amounts with the
					// running balance at that point.
					if (remark.equals("本月合计")) {
						str[i][0] = vouMonth;
						str[i][1] = vouDay;
						str[i][2] = "";
						str[i][3] = remark;
						str[i][4] = String.valueOf(unit_DDetailDeb);
						if (unit_DDetailDeb != 0) {
							str[i][5] = String.valueOf(dDetailDeb
									/ unit_DDetailDeb);
						} else {
							str[i][5] = "0.00";
						}
						str[i][6] = String.valueOf(dDetailDeb); // 借方
						str[i][7] = String.valueOf(unit_DDetailCre);
						if (unit_DDetailCre != 0) {
							str[i][8] = String.valueOf(dDetailCre
									/ unit_DDetailCre);
						} else {
							str[i][8] = "0.00";
						}
						str[i][9] = String.valueOf(dDetailCre); // 贷方
						// 用本月合计余额
						str[i][10] = String.valueOf(unit_balance);
						if (unit_balance != 0) {
							str[i][11] = String.valueOf(balance / unit_balance);
						} else {
							str[i][11] = "0.00";
						}
						str[i][12] = String.valueOf(balance); // 余额
					} else if (remark.equals("本年累计")) {
						// A year-total row shows the cumulative debit and credit totals, not the
						// row's own amounts.
						str[i][0] = vouMonth;
						str[i][1] = vouDay;
						str[i][2] = "";
						str[i][3] = remark;
						str[i][4] = String.valueOf(unit_DAllDeb);
						if (unit_DAllDeb != 0) {
							str[i][5] = String.valueOf(dAllDeb / unit_DAllDeb);
						} else {
							str[i][5] = "0.00";
						}
						str[i][6] = String.valueOf(dAllDeb); // 借方
						str[i][7] = String.valueOf(unit_DAllCre);
						if (unit_DAllCre != 0) {
							str[i][8] = String.valueOf(dAllCre / unit_DAllCre);
						} else {
							str[i][8] = "0.00";
						}
						str[i][9] = String.valueOf(dAllCre); // 贷方
						// 用全年余额
						str[i][10] = String.valueOf(unit_balance);
						if (unit_balance != 0) {
							str[i][11] = String.valueOf(balance / unit_balance);
						} else {
							str[i][11] = "0.00";
						}
						str[i][12] = String.valueOf(balance); // 余额
					} else if (remark.equals("上期发生")) {
						// A previous-period row adds its amounts to the previous-period totals and
						// makes those the new cumulative totals.
						dSpareDeb += dDetailDeb;
						dSpareCre += dDetailCre;
						dAllDeb = dSpareDeb;
						dAllCre = dSpareCre;
						dSpareUnitDeb += unit_DDetailDeb;
						dSpareUnitCre += unit_DDetailCre;
						unit_DAllDeb = dSpareUnitDeb;
						unit_DAllCre = dSpareUnitCre;

						// Example with debit direction: balance 300 with previous-period debit 100
						// and credit 40 gives 360. The matching quantity figure is computed the
						// same way from the unit totals.
						if (isDebit == 1) {
							dAllSpare = balance + dSpareDeb - dSpareCre;
							dAllUnitSpare = unit_balance + dSpareUnitDeb
									- dSpareUnitCre;
						}
						if (isDebit == 0) {
							dAllSpare = balance + dSpareCre - dSpareDeb;
							dAllUnitSpare = unit_balance + dSpareUnitCre
									- dSpareUnitDeb;
						}
						str[i][0] = "";
						str[i][1] = "";
						str[i][2] = "";
						str[i][3] = remark;
						str[i][4] = String.valueOf(unit_DDetailDeb);
						if (unit_DDetailDeb != 0) {
							str[i][5] = String.valueOf(dDetailDeb
									/ unit_DDetailDeb);
						} else {
							str[i][5] = "0.00";
						}
						str[i][6] = String.valueOf(dDetailDeb); // 借方上期发生数
						str[i][7] = String.valueOf(unit_DDetailCre);
						if (unit_DDetailCre == 0) {
							str[i][8] = "0.00";
						} else {
							str[i][8] = String.valueOf(dDetailCre
									/ unit_DDetailCre);
						}

						str[i][9] = String.valueOf(dDetailCre); // 贷方上期发生数
						// 用上期发生后的余额
						str[i][10] = String.valueOf(dAllUnitSpare);
						if (dAllUnitSpare != 0) {
							str[i][11] = String.valueOf(dAllSpare
									/ dAllUnitSpare);
						} else {
							str[i][11] = "0.00";
						}

						// Writes an empty month total and a year total at rows i+1 and i+2. With
						// two ledger rows this writes up to index 3, which the 4-row minimum
						// provides.
						computeVoucherWithoutData(str, dAllSpare, dAllDeb,
								dAllCre, dDetailDeb, dDetailCre, isDebit, i
										+ 1, unitDto, unit_DAllDeb,
								unit_DAllCre, dAllUnitSpare);

						str[i][12] = String.valueOf(dAllSpare); // 当期余额

					} else {
						// Ordinary voucher row: own amounts plus the running detail balance worked
						// out above.
						str[i][0] = vouMonth;
						str[i][1] = vouDay;
						str[i][2] = vouNo;
						str[i][3] = remark;
						str[i][4] = String.valueOf(unit_DDetailDeb);
						if (unit_DDetailDeb != 0) {
							str[i][5] = String.valueOf(dDetailDeb
									/ unit_DDetailDeb);
						} else {
							str[i][5] = "0.00";
						}
						str[i][6] = String.valueOf(dDetailDeb); // 借方
						str[i][7] = String.valueOf(unit_DDetailCre);
						if (unit_DDetailCre != 0) {
							str[i][8] = String.valueOf(dDetailCre
									/ unit_DDetailCre);
						} else {
							str[i][8] = "0.00";
						}
						str[i][9] = String.valueOf(dDetailCre); // 贷方
						str[i][10] = String.valueOf(unit_balance_detail);
						if (unit_balance_detail != 0) {
							str[i][11] = String.valueOf(balance_detail
									/ unit_balance_detail);
						} else {
							str[i][11] = "0.00";
						}
						str[i][12] = String.valueOf(balance_detail); // 余额
					}
				}
			}
		}

		// 按年查询且不显示无发生额月份时，为没有凭证的月份补上本月合计和本年累计
		int[] months = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		// Holds "1" to "12" without zero padding, while months read from the table look like "03".
		// This is why the comparison below is numeric.
		List allMonthList = new ArrayList(); // 存放12个月份
		for (int i = 0; i < months.length; i++) {
			allMonthList.add(String.valueOf(months[i]));
		}
		List noDataMonthList = new ArrayList();
		List monthList = new ArrayList(); // 只存当月有凭证的月份
		String[][] data = null;
		// 如果是选择了年，则应该把没有发生额的月份添加到结果table中去
		if (conditions.getSelectYear() && !conditions.isShowNoDataMonth()) {
			// Collects each distinct month in column 0, in table order. Undated rows, such as the
			// opening row with "", are left out.
			for (int i = 0; i < str.length; i++) {
				if (str[i][0] != "" && str[i][0] != null) {
					if (!monthList.contains(str[i][0])) {
						monthList.add(str[i][0]);
					}
				}
			}
			// 得到无数据月份，存放在noDataMonthList中
			for (int i = 0; i < allMonthList.size(); i++) {
				// isIncludeCurMonth compares the months as integers, so "3" matches "03".
				if (!isIncludeCurMonth(String.valueOf(allMonthList.get(i)),
						monthList)) {
					noDataMonthList.add(String.valueOf(allMonthList.get(i)));
				}
			}
			// Each missing month adds a month-total and a year-total row. For example, 9 months
			// with data leave 3 missing and add 6 rows.
			int otherMonths = 12 - monthList.size();
			data = new String[str.length + otherMonths * 2][13];
			for (int i = 0; i < str.length; i++) {
				data[i] = str[i];
			}
			// Since monthList is in table order, these are the first and last months seen. This
			// relies on at least one dated row being present.
			int minIndex = new Integer((String) monthList.get(0));
			int maxIndex = new Integer(
					(String) monthList.get(monthList.size() - 1));

			// Counts the rows of data filled so far. Each insertion below shifts or appends within
			// this bound and then grows it by two.
			int isNotNullLength = str.length;
			for (int i = 0; i < noDataMonthList.size(); i++) {
				int insertIndex = Integer.parseInt(String
						.valueOf(noDataMonthList.get(i)));
				// 如果在原来的字符串的月份中间
				if (minIndex < insertIndex && insertIndex < maxIndex) {
					// Missing month between two present months: find adjacent rows j and j+1 whose
					// months bracket it, and open a two-row gap after j.
					for (int j = 0; j < isNotNullLength; j++) {
						if (j + 1 <= isNotNullLength
								&& data[j][0] != null
								&& !data[j][0].equals("")) {
							// 将需要添加的月份转换为整型，比较大小
							int curIndex = new Integer(data[j][0]).intValue();
							// 取出当前月份的下个月
							if (data[j + 1][0] != null) {
								int nextIndex = new Integer(data[j + 1][0])
										.intValue();
								// 如果下个月在在添加的月份大，则说明在中间
								if (insertIndex > curIndex
										&& insertIndex < nextIndex) {
									// Shifts from the end backwards, so no row is overwritten
									// before it is copied. The clones make each moved row its own
									// array.
									for (int j1 = isNotNullLength - 1; j1 > j; j1--) {
										String[] temp = (String[]) data[j1]
												.clone();
										data[j1 + 2] = temp;
									}
									String strInsertIndex = "";
									// Zero-pads months below 10, so the inserted rows match the
									// "MM" text read from vou_date.
									if (insertIndex < 10) {
										strInsertIndex = new StringBuffer()
												.append("0").append(
														insertIndex).toString();
									} else {
										strInsertIndex = new StringBuffer()
												.append("").append(insertIndex)
												.toString();
									}
									String showDay = getLastDayPerMonth(conditions
											.getSetYear(), strInsertIndex);
									// 加上本月合计行
									data[j + 1][0] = strInsertIndex;
									data[j + 1][1] = showDay;
									data[j + 1][2] = "";
									data[j + 1][3] = "本月合计";
									data[j + 1][4] = "0.00";
									data[j + 1][5] = "0.00";
									data[j + 1][6] = "0.00";
									data[j + 1][7] = "0.00";
									data[j + 1][8] = "0.00";
									data[j + 1][9] = "0.00";
									// An empty month keeps the balance columns of the row before
									// it.
									data[j + 1][10] = data[j][10];
									data[j + 1][11] = data[j][11];
									data[j + 1][12] = data[j][12];

									// 加上本年累计行，继承上一行
									data[j + 2][0] = strInsertIndex;
									data[j + 2][1] = showDay;
									data[j + 2][2] = "";
									data[j + 2][3] = "本年累计";
									// The year-total row repeats all amount and balance columns of
									// the row before it, since nothing changed in that month.
									data[j + 2][4] = data[j][4];
									data[j + 2][5] = data[j][5];
									data[j + 2][6] = data[j][6];
									data[j + 2][7] = data[j][7];
									data[j + 2][8] = data[j][8];
									data[j + 2][9] = data[j][9];
									data[j + 2][10] = data[j][10];
									data[j + 2][11] = data[j][11];
									data[j + 2][12] = data[j][12];
								}
							}
						}
					}
				}
				// 比最大月份大，放在最后
				if (insertIndex > maxIndex) {
					/**
					 * 直接添加在数组最后
					 */
					String strInsertIndex = "";
					// Missing month after the last present month: the pair is written straight
					// into the two free rows at the end.
					if (insertIndex < 10) {
						strInsertIndex = new StringBuffer().append("0").append(
								insertIndex).toString();
					} else {
						strInsertIndex = new StringBuffer().append("").append(
								insertIndex).toString();
					}
					String showDay = getLastDayPerMonth(
							conditions.getSetYear(), strInsertIndex);
					// 添加本月合计
					data[isNotNullLength][0] = strInsertIndex;
					data[isNotNullLength][1] = showDay;
					data[isNotNullLength][2] = "";
					data[isNotNullLength][3] = "本月合计";
					data[isNotNullLength][4] = "0.00";
					data[isNotNullLength][5] = "0.00";
					data[isNotNullLength][6] = "0.00";
					data[isNotNullLength][7] = "0.00";
					data[isNotNullLength][8] = "0.00";
					data[isNotNullLength][9] = "0.00";
					data[isNotNullLength][10] = data[isNotNullLength - 1][10];
					data[isNotNullLength][11] = data[isNotNullLength - 1][11];
					data[isNotNullLength][12] = data[isNotNullLength - 1][12];
					// 添加本年累计
					data[isNotNullLength + 1][0] = strInsertIndex;
					data[isNotNullLength + 1][1] = showDay;
					data[isNotNullLength + 1][2] = "";
					data[isNotNullLength + 1][3] = "本年累计";
					data[isNotNullLength + 1][4] = data[isNotNullLength - 1][4];
					data[isNotNullLength + 1][5] = data[isNotNullLength - 1][5];
					data[isNotNullLength + 1][6] = data[isNotNullLength - 1][6];
					data[isNotNullLength + 1][7] = data[isNotNullLength - 1][7];
					data[isNotNullLength + 1][8] = data[isNotNullLength - 1][8];
					data[isNotNullLength + 1][9] = data[isNotNullLength - 1][9];
					data[isNotNullLength + 1][10] = data[isNotNullLength - 1][10];
					data[isNotNullLength + 1][11] = data[isNotNullLength - 1][11];
					data[isNotNullLength + 1][12] = data[isNotNullLength - 1][12];
					// Raising maxIndex makes the next later missing month append after this one.
					maxIndex = insertIndex;
				}
				// 比最小月份小，放在最前面
				if (insertIndex < minIndex) {
					String strInsertIndex = "";
					if (insertIndex < 10) {
						strInsertIndex = new StringBuffer().append("0").append(
								insertIndex).toString();
					} else {
						strInsertIndex = new StringBuffer().append("").append(
								insertIndex).toString();
					}
					String showDay = getLastDayPerMonth(
							conditions.getSetYear(), strInsertIndex);
					// 均向后移动两位
					for (int j = isNotNullLength - 1; j > 0; j--) {
						// The shift stops at j > 0, so row 0, the opening row, stays on top and
						// the new pair goes into rows 1 and 2.
						String[] temp = (String[]) data[j].clone();
						data[j + 2] = temp;
					}
					// 添加本月合计,在原来的基础上都向后移动两位
					data[1][0] = strInsertIndex;
					data[1][1] = showDay;
					data[1][2] = "";
					data[1][3] = "本月合计";
					data[1][4] = "0.00";
					data[1][5] = "0.00";
					data[1][6] = "0.00";
					data[1][7] = "0.00";
					data[1][8] = "0.00";
					data[1][9] = "0.00";
					data[1][10] = data[0][10];
					data[1][11] = data[0][11];
					data[1][12] = data[0][12];
					// 本年累计行继承第一行
					data[2][0] = strInsertIndex;
					data[2][1] = showDay;
					data[2][2] = "";
					data[2][3] = "本年累计";
					data[2][4] = data[0][4];
					data[2][5] = data[0][5];
					data[2][6] = data[0][6];
					data[2][7] = data[0][7];
					data[2][8] = data[0][8];
					data[2][9] = data[0][9];
					data[2][10] = data[0][10];
					data[2][11] = data[0][11];
					data[2][12] = data[0][12];
					// 最小月份更新
					minIndex = insertIndex;
				}
				// Runs for every missing month. Each branch above has written two rows, so this
				// keeps the count in step with the filled rows.
				isNotNullLength += 2; // 每添加一个月，有两行，即增长2
			}
			return data;
		} else {
			return str;
		}
	}

	/**
	 * Fills rows index and index+1 with a month total of zero movement and a year total that
	 * carries the given cumulative amounts and balance. The caller must leave those two rows free
	 * in str.
	 */
	private void computeVoucherWithoutData(String[][] str, double balance,
			double dAllDeb, double dAllCre, double dVoucherDeb,
			double dVoucherCre, int isDebit, int index,
			UnitAccBookConditionDto unitDto, double unit_DAllDeb,
			double unit_DAllCre, double unit_balance) {
		String showMonth = "";
		// The month text comes from the DTO's period value and also picks the day shown.
		// Integer.parseInt throws NumberFormatException if that value is not numeric.
		if (Integer.parseInt(unitDto.getPeriodValue()) < 10) {
			showMonth = unitDto.getPeriodValue();
		} else {
			showMonth = new StringBuffer().append("").append(
					unitDto.getPeriodValue()).toString();
		}
		String showDay = "";
		showDay = getLastDayPerMonth(unitDto.getSetYear(), showMonth);
		// 本月合计
		str[index][0] = showMonth;
		str[index][1] = showDay;
		str[index][2] = "";
		str[index][3] = "本月合计";
		// The month-total row has no movement, so its quantity, price and amount cells are all
		// "0". Only the balance columns are filled.
		str[index][4] = "0";
		str[index][5] = "0";
		str[index][6] = "0";
		str[index][7] = "0";
		str[index][8] = "0";
		str[index][9] = "0";
		// 用本月合计余额
		str[index][10] = String.valueOf(unit_balance);
		if (unit_balance != 0) {
			str[index][11] = String.valueOf(balance / unit_balance);
		} else {
			str[index][11] = "0.00";
		}
		str[index][12] = String.valueOf(balance);
		// 本年累计
		str[index + 1][0] = showMonth;
		str[index + 1][1] = showDay;
		str[index + 1][2] = "";
		str[index + 1][3] = "本年累计";
		// The year-total row carries the cumulative debit and credit totals, with unit prices
		// guarded against zero quantity.
		str[index + 1][4] = String.valueOf(unit_DAllDeb);
		if (unit_DAllDeb != 0) {
			str[index + 1][5] = String.valueOf(dAllDeb / unit_DAllDeb);
		} else {
			str[index + 1][5] = "0.00";
		}
		str[index + 1][6] = String.valueOf(dAllDeb); // 借方
		str[index + 1][7] = String.valueOf(unit_DAllCre);
		if (unit_DAllCre != 0) {
			str[index + 1][8] = String.valueOf(dAllCre / unit_DAllCre);
		} else {
			str[index + 1][8] = "0.00";
		}
		str[index + 1][9] = String.valueOf(dAllCre); // 贷方
		// 用全年余额
		str[index + 1][10] = String.valueOf(unit_balance);
		if (unit_balance != 0) {
			str[index + 1][11] = String.valueOf(balance / unit_balance);
		} else {
			str[index + 1][11] = "0.00";
		}
		str[index + 1][12] = String.valueOf(balance); // 余额
	}

	/**
	 * Builds the unpaged ledger SQL, wraps it in a count query and returns the number of pages.
	 */
	public int getAccBookPageCount(AccBookCommonConditionDto conditions)
			throws Exception { // 总页数

		int iCount = 0;
		// 取得账专用表中的数据
		CommonAccSqlFactory accSqlFactory = AccSqlFactory
				.findAccSqlFactory("unitAcc");
		// Rows 0, page 0 and no cache request the full result, which the count query then wraps.
		String sql = accSqlFactory.findAccSqlByPaging(conditions, 0, 0, false);
		// The page count is ceil of the record count over conditions.getRows(). Where the database
		// divides with a fraction, 45 records at 20 per page give ceil(2.25) = 3.
		sql = new StringBuffer().append("select ceil(count(*)/").append(
				conditions.getRows()).append(") as rec_count from (").append(
				sql).append(")").toString();
		List list = generalDAO.findBySql(sql);
		// A null result returns 0 pages. Otherwise rec_count from the first row is parsed as an
		// integer.
		if (list == null) {
			return iCount;
		}
		XMLData data = (XMLData) list.get(0);
		String rec_count = (String) data.get("rec_count");
		iCount = Integer.parseInt(rec_count);
		return iCount;
	}

	@Override
	public List getElementTree(AccBookCommonConditionDto conditions)
			throws Exception {
		return null;
	}

	@Override
	public List getDebRemain() {
		return null;
	}

	@Override
	public List getCreRemain() {
		return null;
	}

	@Override
	public int getIsDebit() {
		return 0;
	}

	@Override
	public boolean getFirstIsAs() {
		return false;
	}

	@Override
	public List getVoucherDetailCount(AccBookCommonConditionDto conditions) {
		return null;
	}

	/**
	 * Returns true when any entry in monthList has the same numeric value as curMonth. Both
	 * strings are parsed with Integer.parseInt, so padding does not matter.
	 */
	private boolean isIncludeCurMonth(String curMonth, List monthList) {
		boolean isClude = false;
		for (int i = 0; i < monthList.size(); i++) {
			if (Integer.parseInt((String) monthList.get(i)) == Integer
					.parseInt(curMonth)) {
				isClude = true;
				break;
			}
		}
		return isClude;
	}

	/**
	 * Returns the last day of the month as text, using the Gregorian leap rule. For example,
	 * February gives "29" for 2000 and 2024 and "28" for 1900 and 2023, while months 1, 3, 5, 7,
	 * 8, 10 and 12 give "31" and the rest "30".
	 */
	private String getLastDayPerMonth(String year, String month) {
		String lastDay = "";
		int iYear = Integer.parseInt(year);
		int iMonth = Integer.parseInt(month);
		if ((iYear % 100 == 0 && iYear % 400 == 0)
				|| (iYear % 4 == 0 && iYear % 100 != 0)) {
			if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8
					|| iMonth == 10 || iMonth == 12 || iMonth == 5) {
				lastDay = "31";
			} else if (iMonth == 2) {
				lastDay = "29";
			} else {
				lastDay = "30";
			}
		} else {
			if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8
					|| iMonth == 10 || iMonth == 12 || iMonth == 5) {
				lastDay = "31";
			} else if (iMonth == 2) {
				lastDay = "28";
			} else {
				lastDay = "30";
			}

		}
		return lastDay;
	}
}
