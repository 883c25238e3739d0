/*
 * Builds a subject ledger as a grid of strings. Columns 0 to 7 of each row hold month, day,
 * voucher number, summary text, debit amount, credit amount, a debit/credit label and a running
 * balance. execute runs the "subjectAcc" SQL factory's query through the DAO and settles the
 * balance direction, either from the condition or from the first assist element. It then walks the
 * rows to build totals and running balances. Depending on query type and the show-no-data-month
 * flag, it pads months that have no records with zero month-total and year-to-date row pairs, and
 * it can merge rows that share month, day, voucher and summary. isDebit, firstIsAs and the
 * opening-balance lists are instance state written by execute and getBalanceWay; the getters
 * return whatever the last call left there.
 */
package com.milatec.gl.accbook.bs;

import com.milatec.gl.accbook.dao.AccSqlFactory;
import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * setDic and setGeneralDAO must both be called before execute, getBalanceWay or the count methods,
 * since each of these uses dic or generalDAO directly.
 */
public class SubjectAccBook implements IAccountBooks {
	private IElementService dic;
	private GeneralDAO generalDAO;

	// 科目账本适用该字段。为1时余额方向为借，为0时余额方向为贷
	private int isDebit = 1;

	// 余额方向：借
	private static final String IS_DEBIT_DEB = "1";
	// 余额方向：贷
	private static final String IS_DEBIT_CRE = "0";

	/**
	 * Debit-side opening-balance rows. execute replaces them only when the first group field is
	 * not an assist item; otherwise the rows from an earlier call remain.
	 */
	private List listDebRemain = new ArrayList();

	/**
	 * Credit-side opening-balance rows, replaced under the same rule as listDebRemain.
	 */
	private List listCreRemain = new ArrayList();

	/**
	 * True when the factory reports that the first group field is the "AS" assist element; the
	 * balance direction then comes from that element's own IsDebit value.
	 */
	private boolean firstIsAs = false;

	// 期间的结束日期
	private String[] end_Date = null;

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

	public List getDebRemain() {
		return listDebRemain;
	}

	public List getCreRemain() {
		return listCreRemain;
	}

	public int getIsDebit() {
		return isDebit;
	}

	public boolean getFirstIsAs() {
		return firstIsAs;
	}

	/**
	 * 执行查询
	 * 
	 * @param conditions
	 *            查询条件
	 * @return 账本数据
	 * @throws Exception
	 */
	public synchronized String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache)

			throws Exception {

		String remainDebSql = "";

		String remainCreSql = "";

		// Period end dates are loaded from the period service for conditions.getStID() and stored
		// in end_Date in list order, one per period.
		IPeriod period = (IPeriod) SessionUtil.getServerBean("gl.bookset.GLPeriodService");
		List periodList = period.getPeriod(conditions.getStID());
		end_Date = new String[periodList.size()];
		for (int i = 0; i < periodList.size(); i++) {
			XMLData data = (XMLData) periodList.get(i);
			end_Date[i] = (String) data.get("end_date");
		}

		// 上期余额
		double debBalance = 0, creBalance = 0;

		// 凭证借方金额总额
		double dAllDeb = 0;

		// 凭证贷方金额总额
		double dAllCre = 0;

		// 上期发生借方金额
		double dSpareDeb = 0;

		// 上期发生贷方金额
		double dSpareCre = 0;

		// 存放历史借贷余额
		double remainDeb = 0, remainCre = 0, balance = 0, remainBalance = 0;

		// Sums of the "balance" column across all debit-side and all credit-side opening rows;
		// their difference becomes the opening balance used for running totals.
		double debStartBalance = 0, creStartBalance = 0;

		// Balance after the prior-period amounts are added; it is shown on the prior-period row.
		double dAllSpare = 0;

		// 所有结果集
		List listData = new ArrayList();

		// 分组字段
		List groupList = conditions.getGroupFields();

		List queryList = conditions.getQueryFields();

		// One "subjectAcc" factory builds both the paged ledger query and the opening-balance
		// queries. The rows must therefore carry the column names read below: vou_date, remark,
		// summary, deb_money, cre_money, balance, voucher_no and isadjustperiod.
		CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("subjectAcc");

		// 查询sql
		String sql = accSqlFactory.findAccSqlByPaging(conditions, rows, page, isCache);

		// 执行查询
		if (sql != null && !sql.trim().equals("")) {
			// A null or blank SQL leaves listData empty, which still yields a grid of at least
			// four rows of nulls.
			listData = generalDAO.findBySql(sql);
		}

		// 是否以辅助项余额方向为准
		firstIsAs = accSqlFactory.getFirstIsAs(groupList, "AS");

		if (!firstIsAs) {
			// The direction argument selects the debit-side rows ("1") or the credit-side rows
			// ("0"); both calls pass true as the third argument.
			remainDebSql = accSqlFactory.findRemainForSql(conditions, String.valueOf(IS_DEBIT_DEB), true);

			remainCreSql = accSqlFactory.findRemainForSql(conditions, String.valueOf(IS_DEBIT_CRE), true);

			// 借方期初余额
			listDebRemain = generalDAO.findBySql(remainDebSql);

			// 贷方期初余额
			listCreRemain = generalDAO.findBySql(remainCreSql);

			// Only 1 and 0 are handled in the balance arithmetic below; any other value leaves
			// remainBalance and balance unchanged.
			isDebit = conditions.getAssistBalanceWay();
		} else {
			// 表示可能的值为辅助项的CHR_CODE
			String chrCode;

			// 首个辅助项标签值
			ASElementDto elementDto;

			// Takes the assist item code from the query fields and looks it up in the current
			// user's set. A null lookup keeps isDebit from the previous call on this instance.
			chrCode = accSqlFactory.findQueryString(queryList, "AS");

			elementDto = (ASElementDto) dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chrCode);

			if (elementDto != null) {
				isDebit = elementDto.getIsDebit();
			}
		}

		int rowNum = listData.size();

		// The grid has at least four rows, except that one or three result rows give exactly
		// three. With one row (opening only), row 0 is the opening line and
		// computeVoucherWithoutData fills rows 1 and 2; two rows still allocate four.
		if (rowNum < 4) {
			rowNum = 4;
		}

		if ((listData.size() == 1) || (listData.size() == 3)) {
			rowNum = 3;
		}

		// Ten columns are allocated but only 0 to 7 are filled; cells that are never set stay
		// null.
		String[][] str = new String[rowNum][10];

		// Pages after the first of a cached query are filled row by row from their own amounts.
		// Columns 6 and 7 come from the local balance, which this branch leaves at 0.0.
		if (isCache && page != 1) {
			for (int i = 0; i < listData.size(); i++) {
				XMLData xmlData = (XMLData) listData.get(i);
				String vou_date = (String) xmlData.get("vou_date");
				// vou_date is read as yyyy-MM-dd text: characters 5-6 give the month and 8-9 give
				// the day, both two digits such as "03".
				String vouMonth = vou_date.substring(5, 7);
				String vouDay = vou_date.substring(8, 10);
				String remark = (String) xmlData.get("remark");
				String vouNo = DataTool.getString(xmlData, "voucher_no");

				// 凭证借方金额
				double dDetailDeb = DataTool.getDouble(xmlData, "deb_money");
				// 凭证贷方金额
				double dDetailCre = DataTool.getDouble(xmlData, "cre_money");

				// Rows whose remark is the month total, year-to-date, prior-period or year-opening
				// marker keep that remark as their summary. All other rows get a summary built
				// from the selected summary fields.
				if (remark.equals("本月合计") || remark.equals("本年累计") || remark.equals("上期发生") || remark.equals("年初数")) {
					str[i][3] = remark;
				} else {
					String summary = (String) xmlData.get("summary");

					List selectedFields = getSelectedSummaryFields(conditions.getSummaryFields());

					String strSummary = "";

					// Each selected field appends text. REMARK and SUMMARY append the raw text,
					// and a field whose code names a column of this row appends the name of its
					// ancestor element at the field's level, followed by a dash. This branch reads
					// the column by the field code as given.
					for (int j = 0; selectedFields != null && j < selectedFields.size(); j++) {

						QueryField qf = (QueryField) selectedFields.get(j);

						String ele_code = qf.getDataSource();

						if (ele_code.equals("REMARK")) {
							strSummary = strSummary + remark;
						} else if (ele_code.equals("SUMMARY")) {
							strSummary = strSummary + summary;
						}

						String ele_value = (String) xmlData.get(ele_code);

						if (ele_value != null) {
							int level = qf.getLevelNum();

							CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, ele_value);

							// getCode(level) gives the element's code at the requested level; an
							// empty code skips the name lookup.
							String code = dto.getCode(level);

							if (!code.equals("")) {
								CommonElementDto curDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, code);
								strSummary = strSummary + curDto.getChr_name() + "-";
							}
						}
					}

					// Drops the final character, the dash after the last appended name.
					if (!strSummary.trim().equals("")) {
						strSummary = strSummary.substring(0, strSummary.length() - 1);
					}

					str[i][3] = strSummary;
				}

				str[i][0] = vouMonth;
				str[i][1] = vouDay;
				str[i][2] = vouNo;
				str[i][4] = String.valueOf(dDetailDeb);
				str[i][5] = String.valueOf(dDetailCre);
				str[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), balance, isDebit);
				str[i][7] = String.valueOf(balance);
			}

		} else {
			// Row 0 is the opening line returned by the query. Every later row is either a voucher
			// detail or a total row, processed against running sums seeded from row 0.
			for (int i = 0; i < listData.size(); i++) {

				XMLData xmlData = (XMLData) listData.get(i);
				String vou_date = (String) xmlData.get("vou_date");
				String remark = (String) xmlData.get("remark");
				String summary = (String) xmlData.get("summary");
				String adjustVouFlag = (String) xmlData.get("isadjustperiod");

				List selectedFields = getSelectedSummaryFields(conditions.getSummaryFields());

				// Without an assist first group, the opening balance comes from the separately
				// queried opening-balance lists, not from row 0.
				if (!firstIsAs) {
					if (i == 0) {
						double debRemain = 0, creRemain = 0;

						balance = DataTool.getDouble(xmlData, "balance");

						// Each debit-side opening row adds its balance to debStartBalance, and
						// debBalance becomes that row's balance plus debits minus credits. Only
						// the last row's debBalance survives the loop.
						for (int j = 0; j < listDebRemain.size(); j++) {
							XMLData dataDeb = (XMLData) listDebRemain.get(j);

							debBalance = DataTool.getDouble(dataDeb, "balance");
							debRemain = DataTool.getDouble(dataDeb, "deb_money");
							creRemain = DataTool.getDouble(dataDeb, "cre_money");
							debStartBalance = debStartBalance + debBalance;
							debBalance = debBalance + debRemain - creRemain;
						}

						// Same as the debit loop, but creBalance is the row's balance plus credits
						// minus debits.
						for (int x = 0; x < listCreRemain.size(); x++) {
							XMLData dataCeb = (XMLData) listCreRemain.get(x);

							creBalance = DataTool.getDouble(dataCeb, "balance");
							debRemain = DataTool.getDouble(dataCeb, "deb_money");
							creRemain = DataTool.getDouble(dataCeb, "cre_money");
							creStartBalance = creStartBalance + creBalance;
							creBalance = creBalance + creRemain - debRemain;
						}

						// Example with isDebit 1: debit opening balances summing to 500 and credit
						// ones to 200 give balance 300. If the last debit row had 500 balance, 100
						// debit and 50 credit, and the last credit row had 200 balance and no
						// movement, remainBalance is 550 - 200 = 350.
						if (isDebit == 1) {
							remainBalance = debBalance - creBalance;
							balance = debStartBalance - creStartBalance;
						} else if (isDebit == 0) {
							remainBalance = creBalance - debBalance;
							balance = creStartBalance - debStartBalance;
						}
					}

				} else {
					// With an assist first group, row 0 itself carries the opening balance and the
					// prior debit and credit sums. Example: balance 1000, debits 200 and credits
					// 50 give 1150 for a debit-direction item and 850 for a credit-direction item.
					if (i == 0) {
						balance = DataTool.getDouble(xmlData, "balance");
						
						remainDeb = DataTool.getDouble(xmlData, "deb_money");

						remainCre = DataTool.getDouble(xmlData, "cre_money");

						// 借方
						if (isDebit == 1) {
							remainBalance = balance + remainDeb - remainCre;
						} else {
							remainBalance = balance + remainCre - remainDeb;
						}
					}
				}

				// Row 0 becomes the opening line: no date or voucher, the row's remark, its debit
				// and credit, and remainBalance. Its amounts seed both the prior-period sums and
				// the year-to-date sums.
				if (i == 0) {
					remainDeb = DataTool.getDouble(xmlData, "deb_money");
					remainCre = DataTool.getDouble(xmlData, "cre_money");

					str[i][0] = "";
					str[i][1] = "";
					str[i][2] = "";
					str[i][3] = remark;
					str[i][4] = String.valueOf(remainDeb);
					str[i][5] = String.valueOf(remainCre);
					str[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), remainBalance, isDebit);
					str[i][7] = String.valueOf(remainBalance);

					dSpareDeb = remainDeb;
					dSpareCre = remainCre;

					dAllDeb = dSpareDeb;

					dAllCre = dSpareCre;

					// When only the opening row came back, rows 1 and 2 of the three-row grid get
					// a zero month-total line and a year-to-date line carrying row 0's amounts.
					if (listData.size() == 1) { // 只输出上期发生
						double dVoucherDeb = 0, dVoucherCre = 0;
						computeVoucherWithoutData(str, balance, dAllDeb, dAllCre, dVoucherDeb, dVoucherCre, isDebit, i + 1, conditions);
					}

				} else {

					String vouNo = DataTool.getString(xmlData, "voucher_no");

					// 凭证借方金额
					double dDetailDeb = DataTool.getDouble(xmlData, "deb_money");
					// 凭证贷方金额
					double dDetailCre = DataTool.getDouble(xmlData, "cre_money");

					// Stays 0 on total rows; only voucher detail rows compute a running balance.
					double balance_detail = 0;

					// 借方
					if (isDebit == 1 && !remark.equals("本月合计") && !remark.equals("本年累计") && !remark.equals("上期发生")) {
						dAllDeb += dDetailDeb;
						dAllCre += dDetailCre;
						balance_detail = balance + dAllDeb - dAllCre;

					}

					// 贷方
					if (isDebit == 0 && !remark.equals("本月合计") && !remark.equals("本年累计") && !remark.equals("上期发生")) {
						dAllDeb += dDetailDeb;
						dAllCre += dDetailCre;
						balance_detail = balance - dAllDeb + dAllCre;

					}

					// Floating-point residues below 0.01 are shown as zero.
					if (Math.abs(balance_detail) < 0.01)
						balance_detail = 0.0;

					// Turns -0.0 into 0.0 so that it prints as "0.0".
					if (Math.abs(balance) == 0)
						balance = 0.0;

					// 显示月
					String vouMonth = vou_date.substring(5, 7);
					// 显示日
					String vouDay = vou_date.substring(8, 10);

					// Month-total rows show the row's own amounts; their label and balance cells
					// stay null.
					if (remark.equals("本月合计")) {
						str[i][0] = vouMonth;
						str[i][1] = vouDay;
						str[i][2] = "";
						str[i][3] = remark;
						str[i][4] = String.valueOf(dDetailDeb);
						str[i][5] = String.valueOf(dDetailCre);

					} else if (remark.equals("本年累计")) {
						str[i][0] = vouMonth;
						str[i][1] = vouDay;
						str[i][2] = "";
						str[i][3] = remark;
						str[i][4] = String.valueOf(dAllDeb);
						str[i][5] = String.valueOf(dAllCre);

					} else if (remark.equals("上期发生")) {
						dSpareDeb += dDetailDeb;
						dSpareCre += dDetailCre;

						dAllDeb = dSpareDeb;
						dAllCre = dSpareCre;

						if (isDebit == 1) {
							dAllSpare = balance + dSpareDeb - dSpareCre;
						}

						if (isDebit == 0) {
							dAllSpare = balance + dSpareCre - dSpareDeb;
						}

						// Writes a zero month-total row at i+1 and a year-to-date row at i+2, so
						// both indexes must exist in the grid. Later iterations overwrite them
						// when the query returned rows at those positions.
						computeVoucherWithoutData(str, dAllSpare, dSpareDeb, dSpareCre, 0, 0, isDebit, i + 1, conditions);

						str[i][0] = "";
						str[i][1] = "";
						str[i][2] = "";
						str[i][3] = remark;
						str[i][4] = String.valueOf(dSpareDeb);
						str[i][5] = String.valueOf(dSpareCre);
						str[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), dAllSpare, isDebit);
						str[i][7] = String.valueOf(dAllSpare);

					} else {

						// Here every REMARK or SUMMARY piece and every element piece (code
						// followed by name) ends with a dash. The element value is read from the
						// lower-cased column named after the field code plus "_code"; for example,
						// data source ABC is read from abc_code.
						String strSummary = "";

						for (int j = 0; selectedFields != null && j < selectedFields.size(); j++) {

							QueryField qf = (QueryField) selectedFields.get(j);

							String ele_code = qf.getDataSource();

							if (ele_code.equals("REMARK")) {
								strSummary = strSummary + remark + "-";
							} else if (ele_code.equals("SUMMARY")) {
								strSummary = strSummary + summary + "-";
							}

							String ele_value = (String) xmlData.get((ele_code + "_code").toLowerCase());

							if (ele_value != null) {
								int level = qf.getLevelNum();
								CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, ele_value);
								// A null lookup skips this field instead of failing.
								if (dto != null) {
									String code = dto.getCode(level);

									if (!code.equals("")) {
										CommonElementDto curDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, code);
										strSummary = strSummary + curDto.getChr_code() + curDto.getChr_name() + "-";
									}
								}
							}
						}

						if (!strSummary.trim().equals("")) {
							strSummary = strSummary.substring(0, strSummary.length() - 1);
						}

						// When no selected field produced text, the row's plain summary is used.
						if (strSummary.trim().equals(""))
							strSummary = summary;

						// 调整期凭证号加前缀
						if (adjustVouFlag.equals("1")) {
							vouNo = "调整期" + vouNo;
						}

						str[i][0] = vouMonth;
						str[i][1] = vouDay;
						str[i][2] = vouNo;
						str[i][3] = strSummary;
						str[i][4] = String.valueOf(dDetailDeb);
						str[i][5] = String.valueOf(dDetailCre);
						str[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), balance_detail, isDebit);
						str[i][7] = String.valueOf(balance_detail);
					}
				}
			}

		}

		// Months 1 to 12 as strings without leading zeros, compared numerically against the grid's
		// months to find the ones with no rows.
		int months[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

		List allMonthList = new ArrayList();

		for (int i = 0; i < months.length; i++) {
			allMonthList.add(String.valueOf(months[i]));
		}

		List noDataMonthList = new ArrayList();

		List monthList = new ArrayList();

		String data[][] = null;

		// When query type is "1" and isShowNoDataMonth is false, padding is done over the queried
		// date or period range instead of the whole year; merging then happens inside
		// getNewSubjectAccData.
		if (conditions.getQueryType().equals("1") && (!conditions.isShowNoDataMonth())) {
			data = getNewSubjectAccData(str, conditions);
			return data;
		}

		// 按年查询时，是否显示无记录月份是个参数
		if (conditions.getSelectYear() && (!conditions.isShowNoDataMonth()) && conditions.getQueryType().equals("0")) {

			// Collects the distinct months from column 0 in row order, skipping the blank opening
			// row. The first and last entries are then taken as the smallest and largest months.
			for (int i = 0; i < str.length; i++) {
				if (str[i][0] == "" || str[i][0] == null)
					continue;
				if (!monthList.contains(str[i][0])) {
					monthList.add(str[i][0]);
				}
			}

			// Months missing from the data are collected from 12 down to 1, so they are inserted
			// in descending order.
			for (int i = allMonthList.size() - 1; i > -1; i--) {
				if (!isIncludeCurMonth(String.valueOf(allMonthList.get(i)), monthList)) {
					noDataMonthList.add(String.valueOf(allMonthList.get(i)));
				}
			}

			// Each missing month adds two rows, a zero month total and a year-to-date row.
			// Example: data only in months 3 and 5 leaves ten months missing and adds twenty rows.
			int otherMonths = (12 - monthList.size());
			data = new String[str.length + otherMonths * 2][10];

			for (int i = 0; i < str.length; i++) {
				data[i] = str[i];
			}

			// Bounds of the months that have data; they widen as earlier or later months are
			// inserted.
			int minIndex = new Integer((String) monthList.get(0)).intValue();
			int maxIndex = new Integer((String) monthList.get(monthList.size() - 1)).intValue();
			int isNotNullLength = str.length;
			for (int i = 0; i < noDataMonthList.size(); i++) {
				int insertIndex = Integer.parseInt(String.valueOf(noDataMonthList.get(i)));
				// A month strictly between the bounds goes after the row j whose month is below it
				// and whose next row's month is above it. Rows after j move down two places to
				// make room.
				if ((minIndex < insertIndex) && (insertIndex < maxIndex)) {
					for (int j = 0; j < isNotNullLength; j++) {
						if (j + 1 > isNotNullLength) {
							continue;
						}
						if (data[j][0] == null || data[j][0].equals("")) {
							continue;
						}
						int curIndex = new Integer(data[j][0]).intValue();
						if (data[j + 1][0] == null) {
							continue;
						}
						int nextIndex = new Integer(data[j + 1][0]).intValue();
						if ((insertIndex > curIndex) && (insertIndex < nextIndex)) {
							for (int j1 = isNotNullLength - 1; j1 > j; j1--) {
								String[] temp = data[j1].clone();
								data[j1 + 2] = temp;
							}
							String strInsertIndex = "";
							if (insertIndex < 10)
								strInsertIndex = "0" + insertIndex;
							else
								strInsertIndex = "" + insertIndex;
							// Months below 10 get a leading zero to match the two-digit months
							// taken from vou_date.
							data[j + 1][0] = strInsertIndex;
							String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
							data[j + 1][1] = day;
							data[j + 1][2] = "";
							data[j + 1][3] = "本月合计";
							data[j + 1][4] = "0.00";
							data[j + 1][5] = "0.00";
							data[j + 1][6] = "";
							// The inserted month total repeats row j's balance, and the
							// year-to-date row copies row j's debit and credit, since nothing was
							// posted in that month.
							data[j + 1][7] = data[j][7];
							data[j + 2][0] = strInsertIndex;
							data[j + 2][1] = day;
							data[j + 2][2] = "";
							data[j + 2][3] = "本年累计";
							data[j + 2][4] = data[j][4];
							data[j + 2][5] = data[j][5];
							data[j + 2][6] = "";
							data[j + 2][7] = data[j][7];
						}
					}
				}
				// A month after the last month with data is appended at the current end, copying
				// amounts and balance from the last filled row.
				if (insertIndex > maxIndex) {
					String strInsertIndex = "";
					if (insertIndex < 10)
						strInsertIndex = "0" + insertIndex;
					else
						strInsertIndex = "" + insertIndex;
					String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
					data[isNotNullLength][0] = strInsertIndex;
					data[isNotNullLength][1] = day;
					data[isNotNullLength][2] = "";
					data[isNotNullLength][3] = "本月合计";
					data[isNotNullLength][4] = "0.00";
					data[isNotNullLength][5] = "0.00";
					data[isNotNullLength][6] = "";
					data[isNotNullLength][7] = data[isNotNullLength - 1][7];
					data[isNotNullLength + 1][0] = strInsertIndex;
					data[isNotNullLength + 1][1] = day;
					data[isNotNullLength + 1][2] = "";
					data[isNotNullLength + 1][3] = "本年累计";
					data[isNotNullLength + 1][4] = data[isNotNullLength - 1][4];
					data[isNotNullLength + 1][5] = data[isNotNullLength - 1][5];
					data[isNotNullLength + 1][6] = "";
					data[isNotNullLength + 1][7] = data[isNotNullLength - 1][7];
					maxIndex = insertIndex;
				}
				// A month before the first month with data goes into rows 1 and 2, after the
				// opening row. Its year-to-date amounts come from row 0, or are 0.00 when row 0
				// has none.
				if (insertIndex < minIndex) {
					String strInsertIndex = "";
					if (insertIndex < 10)
						strInsertIndex = "0" + insertIndex;
					else
						strInsertIndex = "" + insertIndex;
					for (int j = isNotNullLength - 1; j > 0; j--) {
						String[] temp = data[j].clone();
						data[j + 2] = temp;
					}
					String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
					data[1][0] = strInsertIndex;
					data[1][1] = day;
					data[1][2] = "";
					data[1][3] = "本月合计";
					data[1][4] = "0.00";
					data[1][5] = "0.00";
					data[1][6] = "";
					data[1][7] = "0.00";
					data[2][0] = strInsertIndex;
					data[2][1] = day;
					data[2][2] = "";
					data[2][3] = "本年累计";
					if (data[0][4] == null || data[0][4] == "")
						data[2][4] = "0.00";
					else
						data[2][4] = data[0][4];
					if (data[0][5] == null || data[0][5] == "")
						data[2][5] = "0.00";
					else
						data[2][5] = data[0][5];
					data[2][6] = "";
					data[2][7] = "0.00";
					minIndex = insertIndex;
				}
				// This month used two rows, so the filled length grows by two before the next
				// month is placed.
				isNotNullLength = isNotNullLength + 2;
			}

			// With detail summary on, rows with the same month, day, voucher and summary are
			// merged.
			if (conditions.isShowDetailSummary())
				return gatherData(data);
			else
				return data;

		} else {
			// Every other case returns the grid as built, without padding.
			if (conditions.isShowDetailSummary())
				return gatherData(str);
			else
				return str;
		}

	}

	/**
	 * Pads a query-type-1 grid over the queried range. Range months come from the start and end
	 * dates (characters 5-6) or from the start and end period numbers. Each range month with no
	 * rows gets a zero month-total row and a year-to-date row whose balance is 0.00 rather than
	 * carried over. If the range starts after the year's first day or first period, row 1 is a
	 * prior-period row, so months before the first data month go at rows 2 and 3 and copy row 1's
	 * amounts.
	 */
	private String[][] getNewSubjectAccData(String[][] str, AccBookCommonConditionDto conditions) {
		List allMonthList = new ArrayList();
		if (conditions.isDateQuery()) {
			String startMonth = conditions.getStartTime().substring(5, 7);
			String endMonth = conditions.getEndTime().substring(5, 7);
			int iStartMonth = Integer.parseInt(startMonth);
			int iEndMonth = Integer.parseInt(endMonth);
			for (int i = iStartMonth; i <= iEndMonth; i++) {
				allMonthList.add(String.valueOf(i));
			}
		}

		if (conditions.isPeriodQuery()) {
			String startPeriod = conditions.getStartPeriod();
			String endPeriod = conditions.getEndPeriod();
			int iStartPeriond = Integer.parseInt(startPeriod);
			int iEndPeriod = Integer.parseInt(endPeriod);
			for (int i = iStartPeriond; i <= iEndPeriod; i++) {
				allMonthList.add(String.valueOf(i));
			}
		}

		List noDataMonthList = new ArrayList();

		List monthList = new ArrayList();

		String data[][] = null;

		for (int i = 0; i < str.length; i++) {
			if (str[i][0] == "" || str[i][0] == null)
				continue;
			if (!monthList.contains(str[i][0])) {
				monthList.add(str[i][0]);
			}
		}

		for (int i = 0; i < allMonthList.size(); i++) {
			if (!isIncludeCurMonth(String.valueOf(allMonthList.get(i)), monthList)) {
				noDataMonthList.add(String.valueOf(allMonthList.get(i)));
			}
		}

		// Padding is skipped when the count is zero or negative, which includes the case where
		// neither a date nor a period query supplied range months.
		int otherMonths = (allMonthList.size() - monthList.size());
		if (otherMonths <= 0) {
			if (conditions.isShowDetailSummary())
				return gatherData(str);
			else
				return str;
		}

		data = new String[str.length + otherMonths * 2][10];

		for (int i = 0; i < str.length; i++) {
			data[i] = str[i];
		}

		int minIndex = new Integer((String) monthList.get(0)).intValue();
		int maxIndex = new Integer((String) monthList.get(monthList.size() - 1)).intValue();
		int isNotNullLength = str.length;
		for (int i = 0; i < noDataMonthList.size(); i++) {
			int insertIndex = Integer.parseInt(String.valueOf(noDataMonthList.get(i)));
			if ((minIndex < insertIndex) && (insertIndex < maxIndex)) {
				for (int j = 0; j < isNotNullLength; j++) {
					if (j + 1 > isNotNullLength) {
						continue;
					}
					if (data[j][0] == null || data[j][0].equals("")) {
						continue;
					}
					int curIndex = new Integer(data[j][0]).intValue();
					if (data[j + 1][0] == null) {
						continue;
					}
					int nextIndex = new Integer(data[j + 1][0]).intValue();
					if ((insertIndex > curIndex) && (insertIndex < nextIndex)) {
						if (!isLastPeriodBalance(conditions)) {
							for (int j1 = isNotNullLength - 1; j1 > j; j1--) {
								String[] temp = data[j1].clone();
								data[j1 + 2] = temp;
							}
						} else {
							for (int j1 = isNotNullLength - 1; j1 > j; j1--) {
								String[] temp = data[j1].clone();
								data[j1 + 2] = temp;
							}
						}
						String strInsertIndex = "";
						if (insertIndex < 10)
							strInsertIndex = "0" + insertIndex;
						else
							strInsertIndex = "" + insertIndex;
						String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
						data[j + 1][0] = strInsertIndex;
						data[j + 1][1] = day;
						data[j + 1][2] = "";
						data[j + 1][3] = "本月合计";
						data[j + 1][4] = "0.00";
						data[j + 1][5] = "0.00";
						data[j + 1][6] = "";
						data[j + 1][7] = "0.00";
						data[j + 2][0] = strInsertIndex;
						data[j + 2][1] = day;
						data[j + 2][2] = "";
						data[j + 2][3] = "本年累计";
						data[j + 2][4] = data[j][4];
						data[j + 2][5] = data[j][5];
						data[j + 2][6] = "";
						data[j + 2][7] = "0.00";
					}
				}
			}
			if (insertIndex > maxIndex) {
				String strInsertIndex = "";
				if (insertIndex < 10)
					strInsertIndex = "0" + insertIndex;
				else
					strInsertIndex = "" + insertIndex;
				String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
				data[isNotNullLength][0] = strInsertIndex;
				data[isNotNullLength][1] = day;
				data[isNotNullLength][2] = "";
				data[isNotNullLength][3] = "本月合计";
				data[isNotNullLength][4] = "0.00";
				data[isNotNullLength][5] = "0.00";
				data[isNotNullLength][6] = "";
				data[isNotNullLength][7] = "0.00";
				data[isNotNullLength + 1][0] = strInsertIndex;
				data[isNotNullLength + 1][1] = day;
				data[isNotNullLength + 1][2] = "";
				data[isNotNullLength + 1][3] = "本年累计";
				data[isNotNullLength + 1][4] = data[isNotNullLength - 1][4];
				data[isNotNullLength + 1][5] = data[isNotNullLength - 1][5];
				data[isNotNullLength + 1][6] = "";
				data[isNotNullLength + 1][7] = "0.00";
				maxIndex = insertIndex;
			}
			if (insertIndex < minIndex) {
				String strInsertIndex = "";
				if (insertIndex < 10)
					strInsertIndex = "0" + insertIndex;
				else
					strInsertIndex = "" + insertIndex;
				if (!isLastPeriodBalance(conditions)) {
					for (int j = isNotNullLength - 1; j > 0; j--) {
						String[] temp = data[j].clone();
						data[j + 2] = temp;
					}
					String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
					data[1][0] = strInsertIndex;
					data[1][1] = day;
					data[1][2] = "";
					data[1][3] = "本月合计";
					data[1][4] = "0.00";
					data[1][5] = "0.00";
					data[1][6] = "";
					data[1][7] = "0.00";
					data[2][0] = strInsertIndex;
					data[2][1] = day;
					data[2][2] = "";
					data[2][3] = "本年累计";
					data[2][4] = data[0][4];
					data[2][5] = data[0][5];
					data[2][6] = "";
					data[2][7] = "0.00";
					minIndex = insertIndex;
				} else {
					for (int j = isNotNullLength - 1; j > 1; j--) {
						String[] temp = data[j].clone();
						data[j + 2] = temp;
					}
					String day = getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
					data[2][0] = strInsertIndex;
					data[2][1] = day;
					data[2][2] = "";
					data[2][3] = "本月合计";
					data[2][4] = "0.00";
					data[2][5] = "0.00";
					data[2][6] = "";
					data[2][7] = "0.00";
					data[3][0] = strInsertIndex;
					data[3][1] = day;
					data[3][2] = "";
					data[3][3] = "本年累计";
					data[3][4] = data[1][4];
					data[3][5] = data[1][5];
					data[3][6] = "";
					data[3][7] = "0.00";
					minIndex = insertIndex;
				}
			}
			isNotNullLength = isNotNullLength + 2;
		}

		if (conditions.isShowDetailSummary())
			return gatherData(data);
		else
			return data;
	}

	/**
	 * Returns true when the range starts after the beginning of the year: a date query whose
	 * month-day (characters 5-9) is not 01-01, or a period query whose start period is neither "1"
	 * nor "01". Any other query gives false.
	 */
	private boolean isLastPeriodBalance(AccBookCommonConditionDto conditions) {
		if (conditions.isDateQuery()) {
			if (!conditions.getStartTime().substring(5, 10).equals("01-01")) {
				return true;
			}
			return false;
		} else if (conditions.isPeriodQuery()) {
			if (!conditions.getStartPeriod().equals("1") && !conditions.getStartPeriod().equals("01")) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Compares months numerically, so "03" matches "3"; a non-numeric entry throws
	 * NumberFormatException.
	 */
	private boolean isIncludeCurMonth(String curMonth, List monthList) {
		boolean isClude = false;
		for (int i = 0; i < monthList.size(); i++) {
			if (Integer.parseInt((String) monthList.get(i)) == Integer.parseInt(curMonth)) {
				isClude = true;
				break;
			}
		}
		return isClude;
	}

	/**
	 * Writes a zero month-total row at index and a year-to-date row carrying dAllDeb and dAllCre
	 * at index+1. Query type "0" dates them on the last day of the condition's period month.
	 * Otherwise a date query uses the end date's month and day (12/31 when there is no end date),
	 * and a period query uses the end period and its last day. The balance and isdeb arguments are
	 * not read, and columns 6 and 7 are left unchanged.
	 */
	private void computeVoucherWithoutData(String[][] str, double balance, double dAllDeb, double dAllCre, double dVoucherDeb, double dVoucherCre, int isdeb, int index, AccBookCommonConditionDto subjectDto) {

		// 在计算无记账凭证时，输出月份和日期
		String showMonth = "";// 输出月份
		// getPeriodValue must be numeric; it is parsed even when the query type does not use it.
		if (Integer.parseInt(subjectDto.getPeriodValue()) < 10)
			showMonth = "0" + Integer.parseInt(subjectDto.getPeriodValue());
		else
			showMonth = "" + Integer.parseInt(subjectDto.getPeriodValue());

		if (subjectDto.getQueryType().equals("0")) {
			str[index][0] = showMonth;
			String day = getLastDayPerMonth(subjectDto.getSetYear(), showMonth);
			str[index][1] = day;
		} else {
			if (subjectDto.isDateQuery()) {
				if ((subjectDto.getEndTime() != null) && !subjectDto.getEndTime().trim().equals("")) {
					str[index][0] = subjectDto.getEndTime().substring(5, 7);
					str[index][1] = subjectDto.getEndTime().substring(8, 10);
				} else {
					str[index][0] = "12";
					str[index][1] = "31";
				}
			}
			if (subjectDto.isPeriodQuery()) {
				int end_index = new Integer(subjectDto.getEndPeriod()).intValue();
				if (end_index < 10)
					showMonth = "0" + Integer.parseInt(subjectDto.getEndPeriod());
				else
					showMonth = "" + Integer.parseInt(subjectDto.getEndPeriod());
				String day = getLastDayPerMonth(subjectDto.getSetYear(), subjectDto.getEndPeriod());
				str[index][0] = showMonth;
				str[index][1] = day;
			}
		}
		str[index][2] = "";
		str[index][3] = "本月合计";
		str[index][4] = String.valueOf(dVoucherDeb);
		str[index][5] = String.valueOf(dVoucherCre);
		if (subjectDto.getQueryType().equals("0")) {
			String vou_day = getLastDayPerMonth(subjectDto.getSetYear(), showMonth);
			str[index + 1][0] = showMonth;
			str[index + 1][1] = vou_day;
		} else {
			if (subjectDto.isDateQuery()) {
				if ((subjectDto.getEndTime() != null) && !subjectDto.getEndTime().trim().equals("")) {
					str[index + 1][0] = subjectDto.getEndTime().substring(5, 7);
					str[index + 1][1] = subjectDto.getEndTime().substring(8, 10);
				} else {
					str[index + 1][0] = "12";
					str[index + 1][1] = "31";
				}
			}
			if (subjectDto.isPeriodQuery()) {
				String vou_day = getLastDayPerMonth(subjectDto.getSetYear(), subjectDto.getEndPeriod());
				str[index + 1][0] = subjectDto.getEndPeriod();
				str[index + 1][1] = vou_day;
			}
		}
		str[index + 1][2] = "";
		str[index + 1][3] = "本年累计";
		str[index + 1][4] = String.valueOf(dAllDeb);
		str[index + 1][5] = String.valueOf(dAllCre);

	}

	/**
	 * Wraps the unpaged ledger query in a count and divides by conditions.getRows() with ceil; for
	 * example, 45 rows at 20 per page give 3. A null result list gives 0.
	 */
	public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception {

		int iCount = 0;

		CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("subjectAcc");

		String sql = accSqlFactory.findAccSqlByPaging(conditions, 0, 0, false);

		sql = "select ceil(count(*)/" + conditions.getRows() + ") as rec_count from (" + sql + ")";

		List list = generalDAO.findBySql(sql);

		if (list == null) {
			return iCount;
		}

		XMLData data = (XMLData) list.get(0);

		String rec_count = (String) data.get("rec_count");

		iCount = Integer.parseInt(rec_count);

		return iCount;
	}

	/**
	 * Returns null; this ledger builds no element tree.
	 */
	public List getElementTree(AccBookCommonConditionDto conditions) throws Exception {
		return null;
	}

	/**
	 * Keeps only the fields flagged as selected, in order. A null input gives null, which the
	 * summary loops treat as no fields.
	 */
	private List getSelectedSummaryFields(List summaryFields) {
		if (summaryFields == null)
			return null;

		List selectedList = new ArrayList();

		for (int i = 0; i < summaryFields.size(); i++) {
			QueryField qf = (QueryField) summaryFields.get(i);

			if (qf.isSelected()) {
				selectedList.add(qf);
			}
		}

		return selectedList;
	}

	/**
	 * Returns the rows of the factory's voucher-detail count query exactly as the DAO gives them.
	 */
	public List getVoucherDetailCount(AccBookCommonConditionDto conditions) {

		CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("subjectAcc");

		String sql = accSqlFactory.getVoucherDetailCountSql(conditions);

		List list = this.generalDAO.findBySql(sql);

		return list;

	}

	/**
	 * Merges consecutive rows whose month, day, voucher number and summary join to the same text
	 * into the first row of the run. Debit and credit are summed, and the label and balance come
	 * from the last row of the run. Merged rows are marked by appending "-del" to their summary
	 * and are dropped from the returned array, which holds the input's own row arrays. Rows with
	 * an empty summary are skipped and do not break a run. Example: two rows 03/15/V1/x with
	 * debits 10 and 5 become one row with 15.0.
	 */
	private String[][] gatherData(String[][] data) {
		String[][] showData = new String[0][];
		int row = data.length;
		String compStr = "";
		String tempStr = "";
		int tempIndex = 0;
		double curDebMoney = 0;
		double curCreMoney = 0;
		double startDebMoney = 0;
		double startCreMoney = 0;
		double gather_debMoney = 0;
		double gather_creMoney = 0;

		for (int i = 0; i < row; i++) {
			if (data[i][3] == "" || data[i][3].trim().equals("")) {
				continue;
			}
			// 月、日、凭证号和摘要都相同的行合并
			tempStr = data[i][0] + data[i][1] + data[i][2] + data[i][3];
			if (tempStr == compStr || tempStr.equals(compStr)) {
				startDebMoney = Double.valueOf(data[tempIndex][4]).doubleValue();
				startCreMoney = Double.valueOf(data[tempIndex][5]).doubleValue();

				curDebMoney = Double.valueOf(data[i][4]).doubleValue();
				curCreMoney = Double.valueOf(data[i][5]).doubleValue();

				gather_debMoney = curDebMoney + startDebMoney;
				gather_creMoney = curCreMoney + startCreMoney;

				data[tempIndex][4] = new Double(gather_debMoney).toString();
				data[tempIndex][5] = new Double(gather_creMoney).toString();
				data[tempIndex][6] = data[i][6];
				data[tempIndex][7] = data[i][7];

				data[i][3] = data[i][3] + "-del";
			} else {
				compStr = tempStr;
				tempIndex = i;
			}
		}

		int dataSize = 0;
		for (int i = 0; i < row; i++) {
			if (data[i][3].indexOf("-del") == -1) {
				dataSize = dataSize + 1;
			}
		}

		showData = new String[dataSize][10];
		int showDataIndex = 0;
		for (int i = 0; i < row; i++) {
			if (data[i][3].indexOf("-del") == -1) {
				showData[showDataIndex] = data[i];
				showDataIndex++;
			}
		}

		return showData;
	}

	/**
	 * Returns the month's last day as text using the Gregorian leap-year rule: February gives 29
	 * in 2000 and 2024 and 28 in 1900. Months 4, 6, 9 and 11, and any value outside 1-12, give
	 * "30". Both arguments are parsed as integers, so "03" and "3" are the same month.
	 */
	private String getLastDayPerMonth(String year, String month) {
		int iYear = Integer.parseInt(year);
		int iMonth = Integer.parseInt(month);
		if ((iYear % 100 == 0 && iYear % 400 == 0) || (iYear % 4 == 0 && iYear % 100 != 0)) {
			if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8 || iMonth == 10 || iMonth == 12 || iMonth == 5) {
				return "31";
			} else if (iMonth == 2) {
				return "29";
			} else {
				return "30";
			}

		} else {

			if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8 || iMonth == 10 || iMonth == 12 || iMonth == 5) {
				return "31";
			} else if (iMonth == 2) {
				return "28";
			} else {
				return "30";
			}
		}
	}

	/**
	 * Builds one map per selected group field (its id and its level number as text), then one map
	 * per extra field name with level "-100", keyed by the two ITreeBuilding.GROUP_ID names.
	 */
	public List packGroupList(List groupFields, String[] fields) {
		HashMap groupData = null;
		List result = new ArrayList();

		for (int i = 0; i < groupFields.size(); i++) {
			QueryField queryField = (QueryField) groupFields.get(i);

			if (queryField.isSelected()) {

				groupData = new HashMap();

				groupData.put(ITreeBuilding.GROUP_ID[0], queryField.getId());

				groupData.put(ITreeBuilding.GROUP_ID[1], String.valueOf(queryField.getLevelNum()));

				result.add(groupData);

			}

		}
		for (int j = 0; j < fields.length; j++) {

			groupData = new HashMap();

			groupData.put(ITreeBuilding.GROUP_ID[0], fields[j]);

			groupData.put(ITreeBuilding.GROUP_ID[1], "-100");

			result.add(groupData);
		}

		return result;
	}

	/**
	 * Settles the balance direction the way execute does, but without running the ledger queries,
	 * and stores the result in firstIsAs and isDebit on this instance. If the assist element
	 * lookup returns null, the previous isDebit is returned.
	 */
	public int getBalanceWay(AccBookCommonConditionDto conditions) {

		CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("subjectAcc");

		firstIsAs = accSqlFactory.getFirstIsAs(conditions.getGroupFields(), "AS");

		if (!firstIsAs) {
			isDebit = conditions.getAssistBalanceWay();
		} else {
			// 表示可能的值为辅助项的CHR_CODE
			String chrCode;

			// 首个辅助项标签值
			ASElementDto elementDto;

			chrCode = accSqlFactory.findQueryString(conditions.getQueryFields(), "AS");

			elementDto = (ASElementDto) getDic().findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chrCode);

			if (elementDto != null) {
				isDebit = elementDto.getIsDebit();
			}
		}

		return isDebit;
	}

}
