/*
 * Builds a multi-column detail ledger as a String[][] that execute returns. Entry rows come from
 * the DAO and column elements from the dictionary service. Row 0 is the year opening balance row,
 * row 1 may be the previous-period row, and later rows are entries followed by MONTHSUM and
 * YEARSUM total rows. Columns 0 to 8 are fixed (month, day, voucher number, summary, debit,
 * credit, direction label, balance, cumulative amount). Column 9 collects amounts whose break
 * element matches no column, and column 10+j belongs to the j-th element. execute stores the
 * conditions and book direction in instance fields that the date helpers read. It then may pass
 * the grid through fillMonthsOFNoData and gatherData.
 */
package com.milatec.gl.accbook.multisubject.bs;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.multisubject.dao.IMultiSubjectDAO;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the interface methods, only execute produces ledger data here; the remaining interface
 * methods return fixed null, 0 or false values.
 */
public class MultiSubjectImpl implements IAccountBooks {

	/**
	 * 多栏式明细账DAO接口
	 */
	private IMultiSubjectDAO multiSubjectDAO;

	/**
	 * 基础字典服务
	 */
	private IElementService dic;

	/**
	 * 方向的常量值 1 借 0 贷
	 */
	public static final String IS_DEBIT_DEB = "1";

	/**
	 * Sent to the DAO as the direction argument for credit-side remain queries; IS_DEBIT_DEB plays
	 * the same role for the debit side.
	 */
	public static final String IS_DEBIT_CRE = "0";

	/**
	 * 本账簿所统计的方向
	 */
	private int isDebit = 1;

	/**
	 * 月合计的常量
	 */
	public static final String MONTHSUM = "本月合计";
	
	/**
	 * 年累计的常量
	 */
	public static final String YEARSUM = "本年累计";

	/**
	 * 账簿查询条件
	 */
	private AccBookCommonConditionDto conditions;

	/**
	 * 设置多栏式明细账DAO接口
	 * 
	 * @param multiSubjectDAO
	 *            多栏式明细账DAO接口
	 */
	public void setMultiSubjectDAO(IMultiSubjectDAO multiSubjectDAO) {
		// execute calls this DAO for every query, so it must be injected before the first call.
		this.multiSubjectDAO = multiSubjectDAO;
	}

	/**
	 * 设置基础字典服务
	 * 
	 * @param dic
	 *            dictionary
	 */
	public void setDic(IElementService dic) {
		// execute and every row-building helper look up element values through this service, so it
		// must be injected before execute runs.
		this.dic = dic;
	}

	/**
	 * 获取基础字典服务
	 * 
	 * @return dic about dictionary.
	 */
	public IElementService getDic() {
		return this.dic;
	}

	/**
	 * 从期初余额行的金额列获取数据
	 * 
	 * @param startResult
	 *            整个期初行数据
	 * @param yearSum
	 *            年累计的数组
	 */
	private void initSumYear(String[] startResult, double[] yearSum) {
		// Copies the amount columns, from index 9 onward, into yearSum shifted by 9: column 9 goes
		// to slot 0 and column 10+j goes to slot j+1. It assigns rather than adds, so a later call
		// with row 1 replaces the values taken from row 0. That is correct here because row 1
		// already holds row 0 plus the previous period.
		for (int i = 9; i < startResult.length; i++) {
			// A blank or null cell is skipped, so that yearSum slot keeps whatever value it held
			// before.
			if (startResult[i] == null || startResult[i].equals("") || startResult[i].equals(null))
				continue;
			yearSum[i - 9] = Double.parseDouble(startResult[i]);
		}
	}

	/**
	 * 执行账簿服务
	 * 
	 * @param conditions
	 *            账簿查询条件
	 * @param rows
	 *            每页显示的条数
	 * @param page
	 *            当前页
	 * @param isCache
	 *            是否缓存结果集
	 * @throws Exception
	 *             产生的异常
	 * @return Object 返回数据集
	 */
	public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache) throws Exception {
		// Stored in a field because getMonthByQueryCon and getDayByQueryCon read the conditions
		// without taking a parameter; each execute call overwrites it.
		this.conditions = conditions;
		int dataRows = 0;
		int dataCols = 0;
		/**
		 * 定义返回的二维字符串生成账簿
		 */
		String[][] result = null;
		List listDebRemain = null;
		List listCreRemain = null;
		// The conditions must really be a ManySubjectAccBookConditionDto; otherwise this cast
		// throws ClassCastException before any data is read.
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) conditions;
		List groupList = conditions.getGroupFields();
		List queryList = conditions.getQueryFields();

		// 从数据库按查询条件取出分录数据
		List dataList = multiSubjectDAO.getAccountBooksData(conditions);

		// 分栏辅助核算相关科目的下级元素
		List eleList = null;
		// Returns the code of a selected query field that targets the break element, or an empty
		// string when no such field has a code.
		String elementcode = getQueryCodeOfEle(conditions);
		String ele_code = multiDto.getBreakElement();
		// Level of the elements that become columns; later element codes in entries are mapped to
		// this level before they are compared.
		int level_num = 1;
		// With no code filter on the break element, the columns are every element at the level
		// chosen by the same scan that getQueryCodeOfEle uses.
		if (elementcode.equals("")) {
			// 取出分栏栏目元素的级次
			level_num = getLevelNumOfEle(conditions);
			// 取元素的所有下级
			eleList = dic.findEleSetForLevel(SessionUtil.getUserInfoContext().getSetID(), ele_code, level_num);
		} else {
			// 复合条件中是否包含分栏元素，有则统计该元素下级
			CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), ele_code, elementcode);
			// A leaf filter value gets one column at its own level. A non-leaf value gets one
			// column per child, one level deeper; for example, a level-2 parent yields its
			// children at level 3.
			if (dto.getIs_leaf() == 1) {
				eleList = new ArrayList();
				eleList.add(dto);
				level_num = dto.getLevel_num();
			} else {
				eleList = dto.getChildset();
				level_num = dto.getLevel_num() + 1;
			}
		}

		for (int i = 0; eleList != null && i < eleList.size(); i++) {
			CommonElementDto dto = (CommonElementDto) eleList.get(i);
		}

		// Slot 0 accumulates unmatched amounts (column 9), and slot j+1 accumulates amounts for
		// element j (column 10+j). Both arrays therefore have one more slot than there are
		// elements.
		double monthSum[] = new double[eleList.size() + 1];
		double yearSum[] = new double[eleList.size() + 1];

		// 判断是否其他辅助核算
		boolean firstIsAs = getFirstIsAs(groupList, "AS");

		/**
		 * 如果数据集为空则直接返回
		 */
		if (dataList == null) {
			// Returns null, not an empty grid, when the DAO yields no list.
			return result;
		}
		// 定义返回的二维数组的大小：行数、列数（10个固定的列，另加分栏元素的个数）

		/**
		 * 查出的数据源行数
		 */
		if (dataList != null) {
			dataRows = dataList.size();
		}

		/**
		 * 查出的数据源列数
		 */
		dataCols += 8 + 2;
		if (eleList != null) {
			dataCols = dataCols + eleList.size();
		}

		// For 1 to 4 DAO rows, the grid is forced to 3 or 4 rows so that modifyAmountRow has room
		// for its month and year total rows. With one row, rows 1 and 2 hold the totals; with two
		// rows, row 1 is the previous period and rows 2 and 3 hold the totals. Otherwise grid row
		// i mirrors DAO row i.
		if (dataList.size() == 1 || dataList.size() == 3) {
			dataRows = 3;
		}
		if (dataList.size() == 2 || dataList.size() == 4) {
			dataRows = 4;
		}

		// Grid rows share their index with dataList, so the loop below writes result[i] from
		// dataList.get(i).
		result = new String[dataRows][dataCols];

		// 账簿方向
		if (!firstIsAs) {
			listDebRemain = multiSubjectDAO.getRemainData(conditions, IS_DEBIT_DEB, true);
			listCreRemain = multiSubjectDAO.getRemainData(conditions, IS_DEBIT_CRE, true);
			isDebit = conditions.getAssistBalanceWay();
		} else {
			String chrCode = this.findQueryString(queryList, "AS");
			ASElementDto elementDto = (ASElementDto) this.dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), "AS", chrCode);
			if (elementDto != null) {
				this.isDebit = elementDto.getIsDebit();
			}
		}

		/**
		 * 本年累计借方发生
		 */
		double dAllDeb = 0;
		/**
		 * 本年累计贷方发生
		 */
		double dAllCre = 0;

		/**
		 * 汇总第一行、第二行，处理余额
		 */
		XMLData firstLineData = (XMLData) dataList.get(0);
		// These defaults stand whenever the first row's field is absent or empty.
		String remainDebStr = "0.00";
		String remainCreStr = "0.00";
		String remainBalStr = "0.00";
		// The first row's debit is used only when it is present and not empty.
		if (firstLineData.get("deb_money") != null && firstLineData.get("deb_money") != "null" && firstLineData.get("deb_money") != ""
				&& !firstLineData.get("deb_money").equals(""))
			remainDebStr = (String) firstLineData.get("deb_money");
		if (firstLineData.get("cre_money") != null && firstLineData.get("cre_money") != "null" && firstLineData.get("cre_money") != ""
				&& !firstLineData.get("cre_money").equals(""))
			remainCreStr = (String) firstLineData.get("cre_money");
		if (firstLineData.get("balance") != null && firstLineData.get("balance") != "null" && firstLineData.get("balance") != ""
				&& !firstLineData.get("balance").equals(""))
			remainBalStr = (String) firstLineData.get("balance");

		// These opening amounts are later subtracted from the running totals, so entry balances
		// count only movements after the opening row.
		double remainDebMoney = NumberUtil.toDouble(remainDebStr);
		double remainCreMoney = NumberUtil.toDouble(remainCreStr);
		// Fills result[0] and returns the opening balance in the book's direction; every later
		// balance is built on this value.
		double remainBal = arrangeYearBalRow(firstLineData, result[0], listDebRemain, listCreRemain, eleList, firstIsAs, isDebit, conditions, level_num);

		/**
		 * 取出年余额的金额行
		 */
		initSumYear(result[0], yearSum);

		/**
		 * 取出本年借方发生和本年贷方发生的值
		 */
		dAllDeb = dAllDeb + remainDebMoney;
		// Year running totals start from the opening row's amounts, so each YEARSUM row includes
		// them.
		dAllCre = dAllCre + remainCreMoney;

		// Running balance; entry rows compute their own balanceDetail, while the previous-period
		// branch updates this value.
		double balance = remainBal;

		// 如果只查到第一行(年余额),则直接从这里返回:本年借方发生、本年贷方发生、年余额。
		if (dataList.size() == 1) {
			// 取到本月合计是0
			double dVoucherDebofMonth = 0;
			double dVoucherCreofMonth = 0;
			// With only the opening row, the year totals equal the opening amounts and the month
			// totals stay zero. Both strings are never blank here because of the defaults set
			// above.
			double dAllDebofYear = Double.parseDouble(remainDebStr);
			double dAllCreOfYear = Double.parseDouble(remainCreStr);

			// 年余额
			if (Math.abs(balance) < 0.01) {
				// Any magnitude under one cent is shown as zero, so float residue such as 1.0E-12
				// does not print as a tiny balance.
				balance = 0;
			}
			// Index 1 writes the MONTHSUM row at 1 and the YEARSUM row at 2, the two rows reserved
			// when dataRows was forced to 3.
			modifyAmountRow(result, dVoucherDebofMonth, dVoucherCreofMonth, dAllDebofYear, dAllCreOfYear, balance, 1);

			return result;

		}

		/**
		 * 第一条记录已作为年余额行处理，从第二条记录开始
		 */
		for (int i = 0; i < dataList.size(); i++) {
			/**
			 * 从第二行记录开始处理
			 */
			if (i > 0) {
				/**
				 * 从dataList中得到XMLData数据
				 */
				XMLData data = (XMLData) dataList.get(i);

				/**
				 * 1.摘要
				 */
				String remark = (String) data.get("remark");

				/**
				 * 月、日信息
				 */
				String vou_date = (String) data.get("vou_date");

				/**
				 * 得到借方发生金额
				 */
				double dDetailDeb = NumberUtil.toDouble((String) data.get("deb_money"));

				/**
				 * 得到贷方发生金额
				 */
				double dDetailCre = NumberUtil.toDouble((String) data.get("cre_money"));

				// When this flag is "1", the voucher number later gets an adjustment-period
				// prefix.
				String adjustVouFlag = (String) data.get("isadjustperiod");

				// Read through DataTool rather than by a direct cast like the neighbouring fields.
				String vouNo = DataTool.getString(data, "voucher_no");

				// 上期发生行
				if (remark.equals("上期发生")) {
					// Previous-period row: its balance replaces the running balance before the
					// movement step below.
					balance = NumberUtil.toDouble((String) data.get("balance"));
					// Writes result[1], passing the totals so far and row 0 so the row's amount
					// columns can include the opening amounts; the returned value is not used.
					arrangePreviousPeriodbalRow(data, result[1], eleList, conditions, isDebit, dAllDeb, dAllCre, remainBal, result[0], level_num);

					/**
					 * 每条记录借方、贷方的发生合计
					 */
					dAllDeb += dDetailDeb;
					// The previous-period movements join the year totals so that later YEARSUM
					// rows include them.
					dAllCre += dDetailCre;

					// 取到本月合计是0
					double dVoucherDebofMonth = 0;
					double dVoucherCreofMonth = 0;
					// 本年累计包含上期发生
					double dAllDebofYear = dAllDeb;
					// Month totals stay zero because the previous period belongs to no shown
					// month.
					double dAllCreofYear = dAllCre;
					/**
					 * 1、余额账间计算和处理
					 **/
					if (isDebit == 1)
						balance = balance + remainBal + dDetailDeb - dDetailCre;
					else
						balance = balance + remainBal - dDetailDeb + dDetailCre;

					// Same one-cent rounding as the opening-only case.
					if (Math.abs(balance) < 0.01) {
						balance = 0;
					}

					// 只查到上期发生时，组装本月合计和本年累计行
					if (dataList.size() == 2 || dataList.size() == 4) {
						// With 2 or 4 DAO rows, rows 2 and 3 were reserved, so the month and year
						// totals are written there from the values gathered so far.
						modifyAmountRow(result, dVoucherDebofMonth, dVoucherCreofMonth, dAllDebofYear, dAllCreofYear, balance, 2);
					}

					// 上期发生加入年累计
					initSumYear(result[1], yearSum);

				} else if (remark.equals(MONTHSUM) || remark.equals(YEARSUM)) {
					// vou_date is read as a yyyy-MM-dd string: characters 5 and 6 give the month
					// and characters 8 and 9 give the day.
					String vouMonth = vou_date.substring(5, 7);
					String vouDay = vou_date.substring(8, 10);
					// 月合计
					if (remark.equals(MONTHSUM)) {
						// The MONTHSUM row shows the DAO's own month amounts, and its element
						// columns come from monthSum gathered from the entry rows since the
						// previous month total.
						result[i][0] = vouMonth;
						result[i][1] = vouDay;
						result[i][2] = "";
						result[i][3] = remark;
						result[i][4] = String.valueOf(dDetailDeb);
						result[i][5] = String.valueOf(dDetailCre);
						result[i][6] = "";
						result[i][7] = "0.00";
						if (isDebit == 1)
							result[i][8] = String.valueOf(dDetailDeb);
						else if (isDebit == 0)
							result[i][8] = String.valueOf(dDetailCre);
						/**
						 * 填充合计
						 */
						for (int k = 0; k < monthSum.length; k++) {
							// Slot k goes to column 9+k, so the unmatched bucket lands in column 9
							// and element j in column 10+j.
							result[i][k + 9] = String.valueOf(monthSum[k]);
						}
						// A fresh array restarts the month accumulation after each MONTHSUM row.
						monthSum = new double[eleList.size() + 1];
					}
					/* 年累计 */
					if (remark.equals(YEARSUM)) {
						// The YEARSUM row uses the running year totals, which already include the
						// opening row and any previous period.
						result[i][0] = vouMonth;
						result[i][1] = vouDay;
						result[i][2] = "";
						result[i][3] = remark;
						result[i][4] = String.valueOf(dAllDeb);
						result[i][5] = String.valueOf(dAllCre);
						result[i][6] = "";
						result[i][7] = "0.00"; // 年累计行余额
						if (isDebit == 1)
							result[i][8] = String.valueOf(dAllDeb);
						else if (isDebit == 0)
							result[i][8] = String.valueOf(dAllCre);
						/**
						 * 填充合计
						 */
						for (int k = 0; k < yearSum.length; k++) {
							// yearSum is never reset, so each YEARSUM row shows all amounts from
							// the opening row up to that point.
							result[i][k + 9] = String.valueOf(yearSum[k]);
						}
					}
				}
				// 分录行
				else {

					/**
					 * 2.取出余额
					 */
					/**
					 * 2.1 余额
					 */
					double curBalance = NumberUtil.toDouble((String) data.get("balance"));

					/**
					 * 2.2 贷方发生
					 */
					double creMoney = NumberUtil.toDouble((String) data.get("cre_money"));
					/**
					 * 2.3 借方发生
					 */
					double debMoney = NumberUtil.toDouble((String) data.get("deb_money"));
					/**
					 * 2.4 摘要
					 */
					String summary = (String) data.get("summary");

					// 2.5 按选中的摘要字段组装摘要
					List lists = getSelectedSummaryFields(conditions.getSummaryFields());
					// The summary text is built from the user's selected summary fields; each part
					// is followed by a dash, and element names are also wrapped in dashes.
					String strSummary = "";

					// REMARK and SUMMARY add text directly. Any field whose lower-cased
					// "<source>_code" key has a value in the row also adds the name of the element
					// found via that field's level.
					for (int j = 0; lists != null && j < lists.size(); j++) {
						QueryField qf = (QueryField) lists.get(j);
						String elecode = qf.getDataSource();
						if (elecode.equals("REMARK"))
							strSummary = strSummary + remark + "-";
						else if (elecode.equals("SUMMARY"))
							strSummary = strSummary + summary + "-";
						// For example, a data source of "AS" reads the key "as_code"; the whole
						// key is lower-cased after the suffix is added.
						String ele_value = (String) data.get(new StringBuffer().append(elecode).append("_code").toString().toLowerCase());
						if (ele_value != null) {
							int level = qf.getLevelNum();
							CommonElementDto dto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), elecode, ele_value);
							if (dto != null) {
								String code = dto.getCode(level);
								// An empty code from getCode(level) adds nothing, so that field
								// contributes no name.
								if (!code.equals("")) {
									CommonElementDto curDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), elecode, code);
									strSummary = strSummary + "-" + curDto.getChr_name() + "-";
								}
							}
						}
					}

					// Drops the final character, the trailing dash; for example "Rent-" becomes
					// "Rent".
					if (!strSummary.trim().equals("") && strSummary.indexOf("-") != -1)
						strSummary = strSummary.substring(0, strSummary.length() - 1);
					// When no selected field contributed any text, the raw summary column is shown
					// instead.
					if (strSummary.trim().equals(""))
						strSummary = summary;

					if (adjustVouFlag.equals("1")) {
						vouNo = new StringBuffer().append("调整期").append(vouNo).toString();
					}

					/**
					 * 每条记录借方、贷方的发生合计
					 */
					dAllDeb += debMoney;
					// The running totals include the opening amounts, which the balance formula
					// below subtracts back out.
					dAllCre += creMoney;
					/**
					 * 2.6 计算余额
					 */
					double balanceDetail = 0;
					// The balance is the opening balance plus this row's stored balance plus the
					// net movement since the opening row. For example, in debit direction with
					// remainBal 100, curBalance 0, 50 debit and 20 credit since opening, the
					// result is 130.
					if (isDebit == 1)
						balanceDetail = remainBal + curBalance + (dAllDeb - remainDebMoney) - (dAllCre - remainCreMoney);
					else
						balanceDetail = remainBal + curBalance + (dAllCre - remainCreMoney) - (dAllDeb - remainDebMoney);

					// One-cent rounding before the direction label is derived from the balance.
					if (Math.abs(balanceDetail) < 0.01) {
						balanceDetail = 0;
					}

					/**
					 * 3.格式化为账簿显示数据
					 */
					/**
					 * 3.1.从vouDate取月、日
					 */
					String vouMonth = vou_date.substring(5, 7);
					// Same yyyy-MM-dd slicing as the total rows.
					String vouDay = vou_date.substring(8, 10);
					/**
					 * 3.2.填充0列（月）
					 */
					result[i][0] = vouMonth;
					/**
					 * 3.3.填充1列（日）
					 */
					result[i][1] = vouDay;
					/**
					 * 3.4.填充2列（凭证号）
					 */
					result[i][2] = vouNo;
					/**
					 * 3.5.填充3列(摘要)
					 */
					result[i][3] = strSummary;
					/**
					 * 3.6.填充4列(借方发生)
					 */
					result[i][4] = String.valueOf(dDetailDeb);
					/**
					 * 3.7.填充5列(贷方发生)
					 */
					result[i][5] = String.valueOf(dDetailCre);
					/**
					 * 3.8.填充6列(余额借贷方向)
					 */
					result[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), balanceDetail, isDebit);
					/**
					 * 3.9.余额绝对值小于0.01时置0
					 */
					if (Math.abs(balanceDetail) < 0.01) {
						balanceDetail = 0;
					}
					/**
					 * 3.10.填充7列(余额)
					 */
					result[i][7] = String.valueOf(balanceDetail);
					/**
					 * 3.11.填充8列(累计)
					 */
					if (isDebit == 1)
						result[i][8] = String.valueOf(debMoney);
					else
						result[i][8] = String.valueOf(creMoney);
					// Tells whether the entry's break element, mapped to level_num, matches one of
					// the columns.
					boolean isExist = false;
					/* 分录中对象的code */

					String code = (String) data.get(new StringBuffer().append(ele_code.toLowerCase()).append("_code").toString());

					/* 转换成相应级次的code */
					CommonElementDto compareDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), ele_code, code, level_num);

					// compareDto is the entry's element raised or lowered to the column level, so
					// an entry on a deeper element still lands in its ancestor's column.
					for (int k = 0; k < eleList.size(); k++) {
						CommonElementDto dto = (CommonElementDto) eleList.get(k);
						if (compareDto != null && dto.getChr_code().equals(compareDto.getChr_code())) {
							isExist = true;
							break;
						}
					}
					// A matched entry writes its amount in column 10+j and adds it to slot j+1 of
					// both sums. For example, with columns [A, B] and an entry under B, the amount
					// goes to column 11 and slot 2.
					if (isExist) {
						for (int j = 0; j < eleList.size(); j++) {
							CommonElementDto dto = (CommonElementDto) eleList.get(j);
							if (compareDto != null && dto.getChr_code().equals(compareDto.getChr_code())) {
								if (isDebit == 1) {
									result[i][j + 10] = String.valueOf(debMoney);
									monthSum[j + 1] = monthSum[j + 1] + debMoney;
									yearSum[j + 1] = yearSum[j + 1] + debMoney;
								} else {
									monthSum[j + 1] = monthSum[j + 1] + creMoney;
									result[i][j + 10] = String.valueOf(creMoney);
									yearSum[j + 1] = yearSum[j + 1] + creMoney;
								}
							}
						}
					} else {
						// An unmatched entry goes to column 9 and slot 0 instead.
						if (isDebit == 1) {
							result[i][9] = String.valueOf(debMoney);
							monthSum[0] += debMoney;
							yearSum[0] += debMoney;
						} else {
							result[i][9] = String.valueOf(creMoney);
							monthSum[0] += creMoney;
							yearSum[0] += creMoney;
						}
					}
				}

			}
		}

		// Empty months are filled in only when they are hidden and the query is a period query
		// ("1") or a whole-year query ("0"); row merging, if requested, runs afterwards on the
		// filled grid.
		String[][] data = null;
		if ((!conditions.isShowNoDataMonth()) && (conditions.getQueryType().equals("1") || (conditions.getSelectYear() && conditions.getQueryType().equals("0")))) {
			data = fillMonthsOFNoData(result, conditions);
			if (conditions.isShowDetailSummary()) {
				// Rows sharing the same date, voucher number and summary are combined when detail
				// summaries are requested.
				return gatherData(data, dataCols);// 凡是各子科目摘要相同的进行合并
			}
			return data;
		} else {
			if (conditions.isShowDetailSummary()) {
				return gatherData(result, dataCols);
			}
			return result;
		}

	}

	/**
	 * 把同日期相同摘要的不同辅助摘要分录数据进行汇总求和。
	 */
	private String[][] gatherData(String[][] data, int dataCols) {
		// Merges each run of rows whose month, day, voucher number and summary match into the
		// run's first row, then drops the merged rows. Debit, credit and columns 8 onward are
		// summed, while the direction and balance are taken from the last row of the run. Rows
		// with a blank summary are skipped without ending a run.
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
			/* 摘要为空的行不参与合并 */
			if (data[i][3] == null || data[i][3] == "" || data[i][3].trim().equals(""))
				continue;
			/* 月、日、凭证字、摘要相同，则合并它们，余额行以最后一条不同辅助为准 */
			tempStr = new StringBuffer().append(data[i][0]).append(data[i][1]).append(data[i][2]).append(data[i][3]).toString();
			// Compares against the key of the run's first row. For example, two rows both keyed
			// "03" "15" "V-5" "Pay" with debits 10 and 20 leave 30 in the first row.
			if ((tempStr == compStr) || tempStr.equals(compStr)) {
				startDebMoney = NumberUtil.toDouble(data[tempIndex][4]);
				startCreMoney = NumberUtil.toDouble(data[tempIndex][5]);
				curDebMoney = NumberUtil.toDouble(data[i][4]);
				curCreMoney = NumberUtil.toDouble(data[i][5]);

				gather_debMoney = curDebMoney + startDebMoney;
				gather_creMoney = curCreMoney + startCreMoney;

				// The sums are written back as text into the first row of the run, which stays in
				// the output.
				data[tempIndex][4] = new Double(gather_debMoney).toString();
				data[tempIndex][5] = new Double(gather_creMoney).toString();

				// Direction and balance come from the latest row because it carries the balance
				// after all of the merged entries.
				data[tempIndex][6] = data[i][6];// 余额方向以最后一条不同辅助分录为主
				data[tempIndex][7] = data[i][7];// 余额以最后一条不同辅助分录为主

				// Cumulative and element columns are added cell by cell, with blank cells parsed
				// through NumberUtil.
				for (int j = 8; j < data[i].length; j++) {
					data[tempIndex][j] = String.valueOf(NumberUtil.toDouble(data[tempIndex][j]) + NumberUtil.toDouble(data[i][j]));
				}

				// The "-del" suffix marks the row for removal; the counting and copy loops below
				// drop such rows.
				data[i][3] = new StringBuffer().append(data[i][3]).append("-del").toString();// 标记要删除的行
			} else {
				tempStr = new StringBuffer().append(data[i][0]).append(data[i][1]).append(data[i][2]).append(data[i][3]).toString();
				compStr = tempStr;
				// Starts a new run at this row.
				tempIndex = i;// 把相同摘要中第一条数据的行数记录下来
			}
		}

		int dataSize = 0;
		/* 统计行数 */
		for (int i = 0; i < row; i++) {
			/* 去除因合并而删除的行数 */
			if (data[i][3].indexOf("-del") == -1) {
				// Counts rows that survive the merge so the output array is sized exactly.
				dataSize += 1;
			}
		}

		// The allocated inner rows are replaced below by the original row arrays, so the output
		// shares rows with the input.
		showData = new String[dataSize][dataCols];
		int showDataIndex = 0;

		/* 组装 */
		for (int i = 0; i < row; i++) {
			if (data[i][3].indexOf("-del") == -1) {
				showData[showDataIndex] = data[i];
				showDataIndex += 1;
			}
		}
		return showData;
	}

	/**
	 * 填充无数据月份的摘要
	 */
	private String[][] fillMonthsOFNoData(String[][] result, AccBookCommonConditionDto conditions) {
		// Adds a zero MONTHSUM row and a YEARSUM row for each month in the query range that has no
		// rows. Months in range come from start and end dates, start and end periods, or 1 to 12
		// for a year query. Months with data are read from column 0. Each missing month is
		// inserted between, after or before the existing months in a grid pre-sized with two extra
		// rows per missing month.
		List monthList = new ArrayList();
		List monthWithoutDataList = new ArrayList();
		List monthWithDataList = new ArrayList();
		String[][] data = null;
		// Showing empty months needs no filling, so the grid is returned as is.
		if (conditions.isShowNoDataMonth()) {
			return result;
		}
		if (conditions.getQueryType().equals("1")) {// 期间
			if (conditions.isDateQuery()) {
				// Characters 5 and 6 of a yyyy-MM-dd start time give the start month.
				String startMonth = conditions.getStartTime().substring(5, 7);
				String endMonth = conditions.getEndTime().substring(5, 7);
				int iStartMonth = Integer.parseInt(startMonth);
				int iEndMonth = Integer.parseInt(endMonth);
				for (int i = iStartMonth; i <= iEndMonth; i++) {
					monthList.add(String.valueOf(i));
				}
			}
			if (conditions.isPeriodQuery()) {
				String startPeriod = conditions.getStartPeriod();
				String endPeriod = conditions.getEndPeriod();
				int iStartPeriond = Integer.parseInt(startPeriod);
				int iEndPeriod = Integer.parseInt(endPeriod);
				for (int i = iStartPeriond; i <= iEndPeriod; i++) {
					monthList.add(String.valueOf(i));
				}
			}
			// Column 0 holds two-digit month strings such as "03"; rows with a blank month, like
			// the opening row, are not counted.
			for (int i = 0; i < result.length; i++) {
				if ((result[i][0] != "" && result[i][0] != null) && (!monthWithDataList.contains(result[i][0])))
					monthWithDataList.add(result[i][0]);
			}

			for (int i = 0; i < monthList.size(); i++) {
				// isIncludeCurMonth compares months as integers, so "3" from monthList matches
				// "03" from the grid.
				if (!isIncludeCurMonth(String.valueOf(monthList.get(i)), monthWithDataList)) {
					monthWithoutDataList.add(String.valueOf(monthList.get(i)));
				}

			}
			// For example, periods 1 to 6 with data in three months give 3 missing months and 6
			// extra rows.
			int monthSize = monthList.size() - monthWithDataList.size();

			// With no missing month, the original grid is returned unchanged.
			if (monthSize <= 0) {
				return result;
			}
			// Existing rows are copied by reference into the larger grid; the extra slots are
			// filled below.
			data = new String[result.length + monthSize * 2][result[0].length];
			for (int i = 0; i < result.length; i++) {
				data[i] = result[i];
			}
		} else {// 年度
			if (conditions.getSelectYear() && !conditions.isShowNoDataMonth() && conditions.getQueryType().equals("0")) {// 补充缺少的月份的摘要
				int[] months = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
				for (int i = 0; i < months.length; i++) {
					monthList.add(String.valueOf(months[i]));
				}
				for (int i = 0; i < result.length; i++) {
					if ((result[i][0] != "" && result[i][0] != null) && (!monthWithDataList.contains(result[i][0]))) {

						monthWithDataList.add(result[i][0]);
					}
				}
				// Walking backwards lists the missing months from December down.
				for (int i = monthList.size() - 1; i >= 0; i--) {
					if (!isIncludeCurMonth(String.valueOf(monthList.get(i)), monthWithDataList)) {
						monthWithoutDataList.add(String.valueOf(monthList.get(i)));
					}
				}
				// Two rows are reserved for each of the months in the year that have no data.
				int otherMonths = 12 - monthWithDataList.size();
				data = new String[result.length + otherMonths * 2][result[0].length];
				for (int i = 0; i < result.length; i++) {
					data[i] = result[i];
				}
			}
		}

		// 将无数据月份的摘要加入result中
		int minIndex = (new Integer((String) monthWithDataList.get(0))).intValue();
		// The first and last months with data are taken in row order, so they are the earliest and
		// latest only if the rows are in month order.
		int maxIndex = (new Integer((String) monthWithDataList.get(monthWithDataList.size() - 1))).intValue();
		// Number of filled rows; it grows by 2 after each insertion so later insertions shift the
		// right range.
		int oldDataLen = result.length;
		for (int i = 0; i < monthWithoutDataList.size(); i++) {

			int insertIndex = Integer.parseInt(String.valueOf(monthWithoutDataList.get(i)));
			// A month inside the range is placed between row j and row j+1 when their months
			// bracket it; for example, it goes after month 03 and before month 06 for month 04.
			if (minIndex < insertIndex && insertIndex < maxIndex) {
				for (int j = 0; j < oldDataLen; j++) {
					if (j + 1 <= oldDataLen) {
						if (data[j][0] == null || data[j][0].equals(""))
							continue;
						// Rows with a blank month, such as the opening row, cannot bracket a gap
						// and are skipped.
						int curIndex = (new Integer(data[j][0])).intValue();
						if (data[j + 1][0] == null)
							continue;
						else {
							int nextIndex = (new Integer(data[j + 1][0])).intValue();
							if (insertIndex > curIndex && insertIndex < nextIndex) {
								// Shifts rows after j down by two, working from the end so no row
								// is overwritten before it is copied.
								for (int k = oldDataLen - 1; k > j; k--) {
									String[] temp = (String[]) data[k].clone();
									data[k + 2] = temp;
								}
								// 插入该月份的摘要
								String strInsertIndex = "";
								// Pads single-digit months so they match the grid's format, for
								// example 4 becomes "04".
								if (insertIndex < 10) {
									strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();
								} else {
									strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
								}
								// The inserted total rows are dated on the last day of their month
								// in the set year.
								String day = this.getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
								data[j + 1][0] = strInsertIndex;
								data[j + 1][1] = day;
								data[j + 1][2] = "";
								data[j + 1][3] = MONTHSUM;
								data[j + 1][4] = "0.00";
								data[j + 1][5] = "0.00";
								data[j + 1][6] = "";
								data[j + 1][7] = "0.00";
								for (int k = 0; k < (data[0].length - 8); k++) {
									data[j + 1][8 + k] = "0.00";
								}
								data[j + 2][0] = strInsertIndex;
								data[j + 2][1] = day;
								data[j + 2][2] = "";
								data[j + 2][3] = YEARSUM;
								// The year total carries forward the totals of row j, the row just
								// before the gap, since an empty month adds nothing.
								data[j + 2][4] = data[j][4];
								data[j + 2][5] = data[j][5];
								data[j + 2][6] = "";
								data[j + 2][7] = "0.00";
								for (int k = 0; k < (data[0].length - 8); k++) {
									data[j + 2][8 + k] = data[j][8 + k];
								}
							}
						}
					}
				}
			}

			// A month after the last month with data is appended at the end, copying totals from
			// the current last row; raising maxIndex lets the next later month append after it.
			if (insertIndex > maxIndex) {
				String strInsertIndex = "";
				if (insertIndex < 10) {
					strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();// 如果月份小于10,在前面补0
				} else {
					strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
				}
				String day = this.getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
				data[oldDataLen][0] = strInsertIndex;// 月
				data[oldDataLen][1] = day;// 日
				data[oldDataLen][2] = "";// 凭证字号
				data[oldDataLen][3] = MONTHSUM;// 摘要
				data[oldDataLen][4] = "0.00";// 借方
				data[oldDataLen][5] = "0.00";// 贷方
				data[oldDataLen][6] = "";// 余额方向
				data[oldDataLen][7] = "0.00";// 余额
				for (int k = 0; k < (data[0].length - 8); k++) {
					data[oldDataLen][8 + k] = "0.00";
				}
				data[oldDataLen + 1][0] = strInsertIndex;// 月
				data[oldDataLen + 1][1] = day;// 日
				data[oldDataLen + 1][2] = "";// 凭证字号
				data[oldDataLen + 1][3] = YEARSUM;// 摘要
				data[oldDataLen + 1][4] = data[oldDataLen - 1][4];// 借方
				data[oldDataLen + 1][5] = data[oldDataLen - 1][5];// 贷方
				data[oldDataLen + 1][6] = "";// 余额方向
				data[oldDataLen + 1][7] = "0.00";// 余额
				for (int k = 0; k < (data[0].length - 8); k++) {
					data[oldDataLen + 1][8 + k] = data[oldDataLen - 1][8 + k];
				}
				maxIndex = insertIndex;
			}
			// A month before the first month with data is inserted near the top; where it goes
			// depends on whether row 1 is a previous-period row.
			if (insertIndex < minIndex) {
				String strInsertIndex = "";
				if (insertIndex < 10) {
					strInsertIndex = new StringBuffer().append("0").append(insertIndex).toString();// 如果月份小于10,在前面补0
				} else {
					strInsertIndex = new StringBuffer().append("").append(insertIndex).toString();
				}
				if (!isLastPeriodBalance(conditions)) {// 没有上期余额
					// Shifts every row except row 0 down by two, freeing rows 1 and 2.
					for (int j = oldDataLen - 1; j > 0; j--) {
						String[] temp = (String[]) data[j].clone();
						data[j + 2] = temp;
					}
					String day = this.getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
					data[1][0] = strInsertIndex;// 月
					data[1][1] = day;// 日
					data[1][2] = "";// 凭证字号
					data[1][3] = MONTHSUM;// 摘要
					data[1][4] = "0.00";// 借方
					data[1][5] = "0.00";// 贷方
					data[1][6] = "";// 余额方向
					data[1][7] = "0.00";// 余额
					for (int k = 0; k < (data[0].length - 8); k++) {
						data[1][8 + k] = "0.00";
					}
					data[2][0] = strInsertIndex;// 月
					data[2][1] = day;// 日
					data[2][2] = "";// 凭证字号
					data[2][3] = YEARSUM;// 摘要
					// The year total before the first month repeats the opening row's amounts.
					data[2][4] = data[0][4];// 借方
					data[2][5] = data[0][5];// 贷方
					data[2][6] = "";// 余额方向
					data[2][7] = "0.00";// 余额
					for (int k = 0; k < (data[0].length - 8); k++) {
						data[2][8 + k] = data[0][8 + k];
					}
					minIndex = insertIndex;
				} else {
					// With a previous-period row, rows 0 and 1 stay in place and the new rows go
					// at 2 and 3.
					for (int j = oldDataLen - 1; j > 1; j--) {
						String[] temp = (String[]) data[j].clone();
						data[j + 2] = temp;
					}
					String day = this.getLastDayPerMonth(conditions.getSetYear(), strInsertIndex);
					data[2][0] = strInsertIndex;// 月
					data[2][1] = day;// 日
					data[2][2] = "";// 凭证字号
					data[2][3] = MONTHSUM;// 摘要
					data[2][4] = "0.00";// 借方
					data[2][5] = "0.00";// 贷方
					data[2][6] = "";// 余额方向
					data[2][7] = "0.00";// 余额
					for (int k = 0; k < (data[0].length - 8); k++) {
						data[2][8 + k] = "0.00";
					}
					data[3][0] = strInsertIndex;// 月
					data[3][1] = day;// 日
					data[3][2] = "";// 凭证字号
					data[3][3] = YEARSUM;// 摘要
					// The year total copies row 1, the previous-period row, which already includes
					// the opening amounts.
					data[3][4] = data[1][4];// 借方
					data[3][5] = data[1][5];// 贷方
					data[3][6] = "";// 余额方向
					data[3][7] = "0.00";// 余额
					for (int k = 0; k < (data[0].length - 8); k++) {
						data[3][8 + k] = data[1][8 + k];
					}
					minIndex = insertIndex;
				}

			}

			// Each insertion adds two rows, so later bracket searches and shifts cover them.
			oldDataLen += 2;
		}
		return data;
	}

	/**
	 * 是否有选择中最小月的上期余额，期间和日期查询时可以选择显示其上期余额或者本期发生，本方法为了判断在选择最小月份为前一个月的摘要补充完整时是否在查询上期余额
	 */
	private boolean isLastPeriodBalance(AccBookCommonConditionDto conditions) {
		// Reports true when a date query starts on any day other than the first of January (MM-dd
		// "01-01"), or when a period query starts at a period other than "1" or "01". Year queries
		// report false. fillMonthsOFNoData uses this to decide whether row 1 must stay in place as
		// a previous-period row.
		if (conditions.isDateQuery()) {
			if (!conditions.getStartTime().substring(5, 10).equals("01-01")) {
				return true;
			} else {
				return false;
			}
		} else if (conditions.isPeriodQuery()) {
			if (!conditions.getStartPeriod().equals("1") && !conditions.getStartPeriod().equals("01")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断在选中的月份中是否包括查询的月份
	 */
	private boolean isIncludeCurMonth(String curMonth, List monthList) {
		// Integer comparison makes "03" and "3" equal; a non-numeric entry throws
		// NumberFormatException.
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
	 * 合并第一行数据和第二行数据
	 */
	private void mergeRowsDataWithStartRows(String[][] result) {
		// Adds row 0's debit and credit into row 1, and adds row 0's cells from column 7 onward
		// into row 1, so row 1 carries both rows' amounts.
		result[1][4] = String.valueOf(NumberUtil.toDouble(result[1][4]) + NumberUtil.toDouble(result[0][4]));
		result[1][5] = String.valueOf(NumberUtil.toDouble(result[1][5]) + NumberUtil.toDouble(result[0][5]));
		for (int i = 7; i < result[0].length; i++) {
			result[1][i] = String.valueOf(NumberUtil.toDouble(result[0][i]) + NumberUtil.toDouble(result[1][i]));
		}
	}

	/**
	 * 当只查询到年余额的时候根据查询条件组装金额栏行
	 * 
	 * @param result
	 *            结果数组
	 * @param dVoucherDebofMonth
	 *            本月借方合计
	 * @param dVoucherCreofMonth
	 *            本月贷方合计
	 * @param dAllDebofYear
	 *            本年累计借方发生
	 * @param dAllCreofYear
	 *            本年累计贷方发生
	 * @param balance
	 *            余额
	 * @param index
	 *            本月合计行所在的行号
	 */
	private void modifyAmountRow(String[][] result, double dVoucherDebofMonth, double dVoucherCreofMonth, double dAllDebofYear, double dAllCreofYear, double balance, int index) {
		// Writes a MONTHSUM row at index and a YEARSUM row at index+1, dated from the query
		// conditions. The year row copies columns 8 onward from row index-1: the opening row when
		// index is 1, or the previous-period row when index is 2.
		result[index][0] = getMonthByQueryCon();
		result[index][1] = getDayByQueryCon();
		result[index][2] = "";
		result[index][3] = MONTHSUM;
		result[index][4] = String.valueOf(dVoucherDebofMonth);
		result[index][5] = String.valueOf(dVoucherCreofMonth);

		result[index + 1][0] = getMonthByQueryCon();
		result[index + 1][1] = getDayByQueryCon();
		result[index + 1][2] = "";
		result[index + 1][3] = YEARSUM;
		result[index + 1][4] = String.valueOf(dAllDebofYear);
		result[index + 1][5] = String.valueOf(dAllCreofYear);
		for (int i = 8; i < result[index + 1].length; i++) {
			result[index + 1][i] = result[index - 1][i];
		}
	}

	/**
	 * 根据查询条件，期间或日期获取月值
	 */
	private String getMonthByQueryCon() {
		// The month defaults to the period value padded to two digits, for example 3 becomes "03"
		// and 11 stays "11"; the branches below may replace it.
		String month = "";
		if (Integer.parseInt(conditions.getPeriodValue()) < 10) {
			month = new StringBuffer().append("0").append(Integer.parseInt(conditions.getPeriodValue())).toString();
		} else {
			month = new StringBuffer().append("").append(Integer.parseInt(conditions.getPeriodValue())).toString();
		}
		if (conditions.getQueryFields().equals("0")) {
			// 期间
			if (conditions.isDateQuery()) {
				// 日期，不能为空
				if (conditions.getEndTime() == null || conditions.getEndTime().trim().equals("")) {
					return "12";
				} else {
					// Characters 5 and 6 of a yyyy-MM-dd end time.
					return conditions.getEndTime().substring(5, 7);
				}
			} else if (conditions.isPeriodQuery()) {
				int end_index = (new Integer(conditions.getEndPeriod())).intValue();
				if (end_index < 10) {
					// A period query uses the end period, padded the same way.
					month = new StringBuffer().append("0").append(Integer.parseInt(conditions.getEndPeriod())).toString();
				} else {
					month = new StringBuffer().append("").append(Integer.parseInt(conditions.getEndPeriod())).toString();
				}
				return month;
			}
			return month;

		} else {
			// 年度
			if (conditions.getSelectYear()) {
				// A whole-year selection dates its totals in month "01".
				return "01";
			}
			return month;
		}
	}

	/**
	 * Returns the number of days in the given month as a string. Leap years are those divisible by
	 * 400, or divisible by 4 but not by 100, so 2000 is leap and 1900 is not. Months 1, 3, 5, 7,
	 * 8, 10 and 12 give 31, month 2 gives 29 or 28, and any other number gives 30. Non-numeric
	 * input throws NumberFormatException.
	 */
	private String getLastDayPerMonth(String year, String month) {
		int iYear = Integer.parseInt(year);
		int iMonth = Integer.parseInt(month);
		if ((iYear % 100 == 0 && iYear % 400 == 0) || (iYear % 4 == 0) && (iYear % 100 != 0)) {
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
	 * 取得查询条件中的日
	 */
	private String getDayByQueryCon() {
		// 期间
		String month = "";
		// Same padded default as getMonthByQueryCon; here it only feeds the last-day lookup at the
		// end.
		if (Integer.parseInt(conditions.getPeriodValue()) < 10) {
			month = new StringBuffer().append("0").append(Integer.parseInt(conditions.getPeriodValue())).toString();
		} else {
			month = new StringBuffer().append("").append(Integer.parseInt(conditions.getPeriodValue())).toString();
		}
		if (conditions.getQueryFields().equals("1")) {
			if (conditions.isDateQuery()) {
				// 日期，不能为空
				if (conditions.getEndTime() == null || conditions.getEndTime().trim().equals("")) {
					return "31";
				} else {
					// Characters 8 and 9 of a yyyy-MM-dd end time give the day.
					return conditions.getEndTime().substring(8, 10);
				}
			} else if (conditions.isPeriodQuery()) {
				int end_index = (new Integer(conditions.getEndPeriod())).intValue();
				if (end_index < 10) {
					month = new StringBuffer().append("0").append(Integer.parseInt(conditions.getEndPeriod())).toString();
				} else {
					month = new StringBuffer().append("").append(Integer.parseInt(conditions.getEndPeriod())).toString();
				}
				// A period query dates its totals on the last day of the end period's month.
				return this.getLastDayPerMonth(conditions.getSetYear(), conditions.getEndPeriod());
			}
			// A date query without end time handling, or any other query of this kind, leaves the
			// day blank.
			return "";
		} else {
			// 年度
			if (conditions.getSelectYear()) {
				return "31";
			}
			// Otherwise the day is the last day of the padded period month.
			return this.getLastDayPerMonth(conditions.getSetYear(), month);
		}
	}

	/**
	 * 处理上期发生行
	 * 
	 * @param secondLineData
	 *            Second line
	 * @param secondData
	 * @param eleList
	 *            list
	 */
	private double arrangePreviousPeriodbalRow(XMLData secondLineData, String[] secondData, List eleList, AccBookCommonConditionDto conditions, int isDebit, double dAllDeb, double dAllCre,
			double remainBal, String[] firstData, int level_num) throws Exception {
		// Fills the previous-period row (result[1]) with the movements, a balance, the direction
		// label and the cumulative column. It then distributes the DAO's spare voucher field
		// amounts into element columns and finally adds row 0's amount columns. The return value
		// is always 0.
		List previousPeriodList = null;
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) conditions;
		// 得到上期发生的分录预留字段数据
		previousPeriodList = multiSubjectDAO.getSpareVoucherSubFieldData(conditions);
		// 上期发生
		secondData[3] = "上期发生";

		// 借方发生加上本年累计借方发生
		secondData[4] = String.valueOf(NumberUtil.toDouble((String) secondLineData.get("deb_money")) + dAllDeb);

		// 贷方发生加上本年累计贷方发生
		secondData[5] = String.valueOf(NumberUtil.toDouble((String) secondLineData.get("cre_money")) + dAllCre);

		double balance = 0;
		double deb_money = 0;
		double cre_money = 0;
		// 2、余额
		balance = NumberUtil.toDouble((String) secondLineData.get("balance"));
		// The row's own movements feed both the balance and the cumulative column 8.
		deb_money = NumberUtil.toDouble((String) secondLineData.get("deb_money"));
		cre_money = NumberUtil.toDouble((String) secondLineData.get("cre_money"));

		/**
		 * 2、余额:上期余额(借贷方向)+上期发生(借贷方向)+本年期初余额
		 */
		if (isDebit == 1)
			balance = remainBal + balance + deb_money - cre_money;
		else
			balance = remainBal + balance - deb_money + cre_money;
		// For example, in debit direction with opening balance 100, row balance 0, debit 40 and
		// credit 10, the cell shows 130.
		secondData[7] = String.valueOf(balance);

		/**
		 * 3、余额方向
		 */
		secondData[6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), balance, isDebit);

		/**
		 * 4、累计
		 */

		if (isDebit == 1)
			secondData[8] = String.valueOf(deb_money);
		else
			secondData[8] = String.valueOf(cre_money);

		/*
		 * 以下是对其他辅助核算的处理
		 */
		if (previousPeriodList != null) {
			// Each spare-field row is placed in an element column when its break element, mapped
			// to level_num, has that exact level and code; otherwise it goes to column 9.
			for (int i = 0; i < previousPeriodList.size(); i++) {
				/**
				 * 从previousPeriodList中得到XMLData数据
				 */
				XMLData data = (XMLData) previousPeriodList.get(i);

				double debMoney = 0;// 借方
				double creMoney = 0;// 贷方
				/**
				 * 2、余额
				 */
				balance = 0;
				/**
				 * 2.1 借方发生
				 */
				debMoney = NumberUtil.toDouble((String) data.get("deb_money"));
				/**
				 * 2.2 贷方发生
				 */
				creMoney = NumberUtil.toDouble((String) data.get("cre_money"));
				/**
				 * 2.3 余额
				 */
				balance = NumberUtil.toDouble((String) data.get("balance"));
				/**
				 * 2.4 计算余额
				 */
				if (isDebit == 1)

					balance = balance + debMoney - creMoney;
				else if (isDebit == 0)

					balance = balance + creMoney - creMoney;

				// 分录中对象的code
				String code = (String) data.get(new StringBuffer().append((multiDto.getBreakElement()).toLowerCase()).append("_code").toString());

				// Unlike execute's matching, this check also requires the mapped element's level
				// to equal level_num.
				boolean isExist = false;
				for (int k = 0; k < eleList.size(); k++) {
					CommonElementDto dto = (CommonElementDto) eleList.get(k);
					CommonElementDto commonEleDto = null;
					if (code != null) {
						commonEleDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), multiDto.getBreakElement().toLowerCase(), code, level_num);
					}
					if (code != null && commonEleDto != null) {
						if (commonEleDto.getLevel_num() == level_num && dto.getChr_code().equals(commonEleDto.getChr_code())) {
							isExist = true;
							break;
						}
					}
				}
				if (isExist) {
					for (int j = 0; j < eleList.size(); j++) {
						CommonElementDto dto = (CommonElementDto) eleList.get(j);
						CommonElementDto commonEleDto = null;
						if (code != null) {
							commonEleDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), multiDto.getBreakElement().toLowerCase(), code, level_num);
						}
						if (code != null && commonEleDto != null) {
							if (commonEleDto.getLevel_num() == level_num && dto.getChr_code().equals(commonEleDto.getChr_code())) {
								if (isDebit == 1) {
									// An empty cell starts at this row's amount; a filled one
									// accumulates, so several rows under one element add up.
									if (secondData[j + 10] == null || secondData[j + 10].equals(null) || secondData[j + 10].equals(""))
										secondData[j + 10] = String.valueOf(debMoney);
									else
										secondData[j + 10] = String.valueOf(debMoney + NumberUtil.toDouble(secondData[j + 10]));
								} else {
									if (secondData[j + 10] == null || secondData[j + 10].equals(null) || secondData[j + 10].equals(""))
										secondData[j + 10] = String.valueOf(creMoney);
									else
										secondData[j + 10] = String.valueOf(creMoney + NumberUtil.toDouble(secondData[j + 10]));
								}
							}
						}
					}
				} else {
					// Unmatched rows accumulate in column 9, the bucket for elements outside the
					// columns.
					if (isDebit == 1) {
						if (secondData[9] == null || secondData[9].equals(null) || secondData[9].equals(""))
							secondData[9] = String.valueOf(debMoney);
						else
							secondData[9] = String.valueOf(debMoney + NumberUtil.toDouble(secondData[9]));
					} else {
						if (secondData[9] == null || secondData[9].equals(null) || secondData[9].equals(""))
							secondData[9] = String.valueOf(creMoney);
						else
							secondData[9] = String.valueOf(creMoney + NumberUtil.toDouble(secondData[9]));
					}

				}

			}
		}

		// Adds row 0's cells from column 8 on, making row 1 cumulative from the opening row; for
		// example, an opening 50 plus 20 in the period gives 70.
		for (int i = 8; i < secondData.length; i++) {
			String secondDataStr = secondData[i];
			String firstDataStr = firstData[i];
			double lastSum = NumberUtil.toDouble(secondDataStr) + NumberUtil.toDouble(firstDataStr);
			secondData[i] = String.valueOf(lastSum);
		}

		return 0;
	}

	/**
	 * 组装年余额行
	 * 
	 * @param firstLineData
	 *            First line
	 * @param firstData
	 * @param listDebRemain
	 *            for debit sum
	 * @param listCreRemain
	 *            for credit sum
	 * @param eleList
	 *            对象列表
	 * @param firstIsAs
	 *            是否第一辅助对象-辅助科目本身
	 * @param isDebit
	 *            账簿方向
	 * @param conditions
	 *            查询条件
	 */
	private double arrangeYearBalRow(XMLData firstLineData, String[] firstData, List listDebRemain, List listCreRemain, List eleList, boolean firstIsAs, int isDebit,
			AccBookCommonConditionDto conditions, int level_num) throws Exception {
		// Fills row 0, the opening row, and returns its balance in the book's direction. Without
		// the AS group first, amounts come from the debit-side and credit-side remain lists, and
		// the element columns are filled by arrangeBalEleColForAssist. With AS first, amounts come
		// from the first DAO row, and sub-rows are distributed into element columns here.
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) conditions;
		double balance = 0;
		double remainBalance = 0;
		double remainDeb = 0;
		double remainCre = 0;
		double creBalance = 0;
		double debBalance = 0;
		double creStartBalance = 0;
		double debStartBalance = 0;
		String remark = (String) firstLineData.get("remark");
		List listSubDebRemain = null;
		List listSubCreRemain = null;
		List listSubRemain = null;
		if (!firstIsAs) {
			double debRemain = 0;
			double creRemain = 0;
			balance = DataTool.getDouble(firstLineData, "balance");
			// Movements from both remain lists add into remainDeb and remainCre, which become the
			// opening row's debit and credit.
			for (int j = 0; j < listDebRemain.size(); j++) {
				XMLData dataDeb = (XMLData) listDebRemain.get(j);
				debBalance = DataTool.getDouble(dataDeb, "balance");
				debRemain = DataTool.getDouble(dataDeb, "deb_money");
				creRemain = DataTool.getDouble(dataDeb, "cre_money");
				debStartBalance += debBalance;// 期初
				debBalance = debBalance + debRemain - creRemain;// 余额
				remainDeb += debRemain;
				remainCre += creRemain;
			}

			for (int x = 0; x < listCreRemain.size(); x++) {
				XMLData dataCeb = (XMLData) listCreRemain.get(x);
				creBalance = DataTool.getDouble(dataCeb, "balance");
				debRemain = DataTool.getDouble(dataCeb, "deb_money");
				creRemain = DataTool.getDouble(dataCeb, "cre_money");
				creStartBalance += creBalance;
				creBalance = creBalance + creRemain - debRemain;
				remainDeb += debRemain;
				remainCre += creRemain;
			}

			if (isDebit == 1) {
				remainBalance = debBalance - creBalance;
				balance = debStartBalance - creStartBalance;
			} else if (isDebit == 0) {
				remainBalance = creBalance - debBalance;
				balance = creStartBalance - debStartBalance;
			}
			listSubDebRemain = multiSubjectDAO.getRemainSubFieldData(conditions, IS_DEBIT_DEB, true);
			listSubCreRemain = multiSubjectDAO.getRemainSubFieldData(conditions, IS_DEBIT_CRE, true);
		} else {
			balance = DataTool.getDouble(firstLineData, "balance");
			remainDeb = DataTool.getDouble(firstLineData, "deb_money");
			remainCre = DataTool.getDouble(firstLineData, "cre_money");
			if (isDebit == 1) {
				// For example, with balance 200, debit 30 and credit 10, a debit-direction book
				// opens at 220.
				remainBalance = balance + remainDeb - remainCre;
			} else {
				remainBalance = balance + remainCre - remainDeb;
			}
			// Sub-rows are fetched for the book's own direction only, since the direction is
			// already fixed by the AS element.
			listSubRemain = multiSubjectDAO.getRemainSubFieldData(conditions, String.valueOf(isDebit), firstIsAs);
		}

		// The opening row carries no date or voucher number; its summary is the DAO's remark.
		firstData[0] = "";// "月"
		firstData[1] = "";// "日"
		firstData[2] = "";// "字"
		firstData[3] = remark;// "摘要"
		// 借方发生
		firstData[4] = String.valueOf(remainDeb);

		// 贷方发生
		firstData[5] = String.valueOf(remainCre);

		/**
		 * 6、余额方向
		 */
		firstData[6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), remainBalance, isDebit);
		/**
		 * 2、余额
		 */

		firstData[7] = String.valueOf(remainBalance);
		/**
		 * 4、累计
		 */

		if (isDebit == 1)
			firstData[8] = String.valueOf(remainDeb);
		else
			firstData[8] = String.valueOf(remainCre);

		CommonElementDto commonEleDto = null;

		double sumSubDebMoney = 0;
		double sumSubCreMoney = 0;
		// With AS first, each opening sub-row is routed to its element column or to column 9,
		// using the same level-and-code match as the previous-period row.
		if (firstIsAs) {
			/**
			 * 按分栏元素汇总期初余额到对应栏目
			 */
			if (listSubRemain != null) {
				for (int i = 0; i < listSubRemain.size(); i++) {
					double subbalance = 0;
					double subDebMoney = 0;
					double subCreMoney = 0;
					XMLData data = (XMLData) listSubRemain.get(i);
					String elementCode = null;
					elementCode = (String) data.get(new StringBuffer().append((multiDto.getBreakElement()).toLowerCase()).append("_code").toString());
					if (data.get("balance") != null) {
						subbalance = NumberUtil.toDouble((String) data.get("balance"));
					}
					if (data.get("deb_money") != null) {
						subDebMoney = NumberUtil.toDouble((String) data.get("deb_money"));
					}
					if (data.get("cre_money") != null) {
						subCreMoney = NumberUtil.toDouble((String) data.get("cre_money"));
					}

					sumSubDebMoney += subDebMoney;
					sumSubCreMoney += subCreMoney;

					if (isDebit == 1) {
						// Column 8 is rewritten with the running sum of sub-row amounts for the
						// book's side, replacing the first-row amount written above.
						firstData[8] = String.valueOf(sumSubDebMoney);
						subbalance = subbalance + subDebMoney - subCreMoney;
					} else {
						firstData[8] = String.valueOf(sumSubCreMoney);
						subbalance = subbalance - subDebMoney + subCreMoney;
					}
					// Reset per sub-row so a null code never reuses the previous row's lookup.
					commonEleDto = null;
					if (elementCode != null) {
						commonEleDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), multiDto.getBreakElement().toLowerCase(), elementCode, level_num);
					}
					boolean isExist = false;
					for (int k = 0; k < eleList.size(); k++) {
						CommonElementDto dto = (CommonElementDto) eleList.get(k);
						if (elementCode != null && commonEleDto != null) {
							if (commonEleDto.getLevel_num() == level_num && dto.getChr_code().equals(commonEleDto.getChr_code())) {
								isExist = true;
								break;
							}
						}
					}
					if (isExist) {
						for (int j = 0; j < eleList.size(); j++) {
							CommonElementDto dto = (CommonElementDto) eleList.get(j);
							if (elementCode != null && commonEleDto != null) {
								if (commonEleDto.getLevel_num() == level_num && dto.getChr_code().equals(commonEleDto.getChr_code())) {
									if (isDebit == 1) {
										// An empty cell starts from this amount and a filled one
										// accumulates, so several sub-rows under one element add
										// up.
										if (firstData[j + 10] == null || firstData[j + 10].equals("") || firstData[j + 10].equals(null))
											firstData[j + 10] = String.valueOf(subDebMoney);
										else
											firstData[j + 10] = String.valueOf(NumberUtil.toDouble(firstData[j + 10]) + subDebMoney);
									} else {
										if (firstData[j + 10] == null || firstData[j + 10].equals("") || firstData[j + 10].equals(null))
											firstData[j + 10] = String.valueOf(subCreMoney);
										else
											firstData[j + 10] = String.valueOf(NumberUtil.toDouble(firstData[j + 10]) + subCreMoney);
									}
								}
							}
						}
					} else {
						// Sub-rows with no element column, or whose code is absent, add into
						// column 9.
						if (isDebit == 1) {
							if (firstData[9] == null || firstData[9].equals("") || firstData[9].equals(null))
								firstData[9] = String.valueOf(subDebMoney);
							else
								firstData[9] = String.valueOf(NumberUtil.toDouble(firstData[9]) + subDebMoney);
						} else {
							if (firstData[9] == null || firstData[9].equals("") || firstData[9].equals(null))
								firstData[9] = String.valueOf(subCreMoney);
							else
								firstData[9] = String.valueOf(NumberUtil.toDouble(firstData[9]) + subCreMoney);
						}
					}
				}
			}
		} else {
			// 按分栏分配
			this.arrangeBalEleColForAssist(firstData, listSubDebRemain, listSubCreRemain, eleList, firstIsAs, isDebit, multiDto.getBreakElement());
		}
		// This opening balance becomes the base for every later balance in execute.
		return remainBalance;

	}

	/**
	 * 按辅助核算汇总栏目余额
	 * 
	 * @param result
	 * @param listSubDebRemain
	 * @param listSubCreRemain
	 * @param eleList
	 * @param firstIsAs
	 * @param is_debits
	 * @param ele_code
	 */
	private void arrangeBalEleColForAssist(String[] result, List listSubDebRemain, List listSubCreRemain, List eleList, boolean firstIsAs, int is_debits, String ele_code) {

		// For each element column, checks whether any debit-side or credit-side sub-remain row
		// maps, at that column's level, to the column's code. It then adds the movements of the
		// matching rows into running totals that are written into the row. Lookups that throw are
		// printed and treated as no match.
		double debBalance = 0;
		double debRemain = 0;
		double creRemain = 0;
		double debStartBalance = 0;
		double creBalance = 0;

		double debNoCountBalance = 0;// 不在辅助核算范围内的合计
		double debNoCountRemain = 0;
		double creNoCountRemain = 0;
		double debNoCountStartBalance = 0;

		double creNoCountBalance = 0;
		double creNoCountStartBalance = 0;
		double creStartBalance = 0;
		double debNoCountSumRemain = 0;// 不在辅助核算范围内的合计--借方发生
		double creNoCountSumRemain = 0;// 不在辅助核算范围内的合计--贷方发生

		double debSumRemain = 0;// 增加总的借方合计
		double creSumRemain = 0;// 增加总的贷方合计

		for (int i = 0; eleList != null && i < eleList.size(); i++) {
			boolean isExistInDeb = false;
			boolean isExistInCre = false;

			double debCountRemain = 0;// 增加借方合计
			double creCountRemain = 0;// 增加贷方合计

			CommonElementDto dto = (CommonElementDto) eleList.get(i);
			if (dto.getChr_code().equals("011041")) {
				;
			}
			// This first pass only sets the flag; the amounts are summed in the later pass over
			// the same list.
			for (int j = 0; listSubDebRemain != null && j < listSubDebRemain.size(); j++) {
				XMLData dataDeb = (XMLData) listSubDebRemain.get(j);
				// data All Deb
				String debCode = (String) dataDeb.get(new StringBuffer().append((ele_code).toLowerCase()).append("_code").toString());
				if (debCode != null) {
					CommonElementDto debDto = null;
					// An exception here is printed and leaves debDto null, so that row simply does
					// not match.
					try {
						debDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), (ele_code).toLowerCase(), debCode, dto.getLevel_num());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (debDto != null) {
						if (debDto.getLevel_num() == dto.getLevel_num() && debDto.getChr_code().equals(dto.getChr_code())) {
							isExistInDeb = true;
							break;
						}
					}
				}
			}

			for (int x = 0; listSubCreRemain != null && x < listSubCreRemain.size(); x++) {
				XMLData dataCre = (XMLData) listSubCreRemain.get(x);
				// data All Cre
				String creCode = (String) dataCre.get(new StringBuffer().append((ele_code).toLowerCase()).append("_code").toString());
				if (creCode != null) {
					CommonElementDto creDto = null;
					try {
						creDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), (ele_code).toLowerCase(), creCode, dto.getLevel_num());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (creDto != null) {
						if (creDto.getLevel_num() == dto.getLevel_num() && creDto.getChr_code().equals(dto.getChr_code())) {
							isExistInCre = true;
							break;
						}
					}
				}
			}

			for (int j = 0; listSubDebRemain != null && j < listSubDebRemain.size(); j++) {
				XMLData dataDeb = (XMLData) listSubDebRemain.get(j);

				// data All Deb
				String debCode = (String) dataDeb.get(new StringBuffer().append((ele_code).toLowerCase()).append("_code").toString());

				if (!isExistInDeb) {// 整行不存在科目的情况
					if (debCode != null) {
						CommonElementDto debDto = null;
						try {
							debDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), (ele_code).toLowerCase(), debCode, dto.getLevel_num());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (debDto != null) {
							if (debDto.getLevel_num() == dto.getLevel_num() && debDto.getChr_code().equals(dto.getChr_code())) {// 科目代码匹配
								debNoCountBalance = DataTool.getDouble(dataDeb, "balance");
								debNoCountRemain = DataTool.getDouble(dataDeb, "deb_money");
								creNoCountRemain = DataTool.getDouble(dataDeb, "cre_money");
								debNoCountStartBalance += debNoCountBalance;
								debNoCountBalance = debNoCountBalance + debNoCountRemain - creNoCountRemain;

								debNoCountSumRemain += debNoCountRemain;
								creNoCountSumRemain += creNoCountRemain;
								debSumRemain += debNoCountRemain;
								creSumRemain += creNoCountRemain;
							}
						}
					}

				} else if (isExistInDeb) {// 行值存在
					if (debCode != null) {
						CommonElementDto debDto = null;
						try {
							debDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), (ele_code).toLowerCase(), debCode, dto.getLevel_num());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (debDto != null) {
							// Matching debit-side rows add their movements to both the per-column
							// and the overall running totals.
							if (debDto.getLevel_num() == dto.getLevel_num() && debDto.getChr_code().equals(dto.getChr_code())) {// 科目代码匹配
								debBalance = DataTool.getDouble(dataDeb, "balance");
								debRemain = DataTool.getDouble(dataDeb, "deb_money");
								creRemain = DataTool.getDouble(dataDeb, "cre_money");
								debStartBalance += debBalance;
								debBalance = debBalance + debRemain - creRemain;

								debCountRemain += debRemain;
								creCountRemain += creRemain;
								debSumRemain += debRemain;
								creSumRemain += creRemain;
							}
						}
					}
				}
			}

			for (int x = 0; listSubCreRemain != null && x < listSubCreRemain.size(); x++) {
				XMLData dataCre = (XMLData) listSubCreRemain.get(x);
				// data All Cre
				String creCode = (String) dataCre.get(new StringBuffer().append((ele_code).toLowerCase()).append("_code").toString());
				if (isExistInCre) {// 行值存在
					if (creCode != null) {
						CommonElementDto creDto = null;
						try {
							creDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), (ele_code).toLowerCase(), creCode, dto.getLevel_num());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (creDto != null) {
							// Matching credit-side rows add to the same totals, and their opening
							// balance adds into creStartBalance.
							if (creDto.getLevel_num() == dto.getLevel_num() && creDto.getChr_code().equals(dto.getChr_code())) {// 科目代码匹配
								creBalance = DataTool.getDouble(dataCre, "balance");
								debRemain = DataTool.getDouble(dataCre, "deb_money");
								creRemain = DataTool.getDouble(dataCre, "cre_money");

								debCountRemain += debRemain;
								creCountRemain += creRemain;
								debSumRemain += debRemain;
								creSumRemain += creRemain;

								creStartBalance += creBalance;
								creBalance = creBalance + creRemain - debRemain;
							}
						}
					}
				} else if (isExistInDeb) {// 贷方不存在而借方存在的情况
					if (creCode != null) {
						CommonElementDto creDto = null;
						try {
							creDto = dic.findEleValueForLevel(SessionUtil.getUserInfoContext().getSetID(), (ele_code).toLowerCase(), creCode, dto.getLevel_num());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (creDto != null) {
							if (creDto.getLevel_num() == dto.getLevel_num() && creDto.getChr_code().equals(dto.getChr_code())) {// 科目代码匹配
								creNoCountBalance = DataTool.getDouble(dataCre, "balance");
								debNoCountRemain = DataTool.getDouble(dataCre, "deb_money");
								creNoCountRemain = DataTool.getDouble(dataCre, "cre_money");
								debSumRemain += debNoCountRemain;
								creSumRemain += creNoCountRemain;

								debNoCountSumRemain += debNoCountRemain;
								creNoCountSumRemain += creNoCountRemain;

								creNoCountStartBalance += creNoCountBalance;
								creNoCountBalance = creNoCountBalance + creNoCountRemain - debNoCountRemain;
							}
						}
					}
				}
			}

			if (isDebit == 1 && isExistInDeb) {
				result[10 + i] = String.valueOf(debSumRemain);
				result[5] = String.valueOf(creSumRemain);
			} else if (isDebit == 0 && isExistInCre) {
				result[4] = String.valueOf(debSumRemain);
				result[10 + i] = String.valueOf(creSumRemain);
			}

		}

		// Column 8 gets the overall total for the book's side and column 9 the total kept for rows
		// outside the columns.
		if (isDebit == 1) {
			result[8] = String.valueOf(debSumRemain); // "累计"
			result[9] = String.valueOf(debNoCountSumRemain);
		} else if (isDebit == 0) {
			result[8] = String.valueOf(creSumRemain);
			result[9] = String.valueOf(creNoCountSumRemain);
		}

		return;
	}

	/**
	 * 获取赋于id的查询字段值
	 * 
	 * @param queryList
	 * @param id
	 * @return String
	 */
	private String findQueryString(List queryList, String id) {
		// Returns the code of the first query field whose id matches ignoring case; fields with
		// the source flag set are passed over, and "" is returned when nothing matches.
		String strValue = "";
		QueryField queryField = null;
		for (int i = 0; queryList != null && i < queryList.size(); i++) {
			queryField = (QueryField) queryList.get(i);
			if (queryField.isSourceFlag()) {
				;
			} else if (queryField.getId().toLowerCase().equals(id.toLowerCase())) {
				strValue = queryField.getCode();
				return strValue;
			}
		}
		return strValue;
	}

	/**
	 * 得到第一个选中的分组是否是指定元素；没有选中的分组时按最后一项判断
	 * 
	 * @param groupList
	 *            得到的分组序列
	 * @return boolean 如果该项是id对应的元素，则返回true,否则返回false
	 */
	private boolean getFirstIsAs(List groupList, String id) {
		// Stops at the first selected group field, or is left on the last field when none is
		// selected, and compares its id to the given one ignoring case. A null or empty list gives
		// false.
		boolean isAs = true;
		QueryField queryField = null;
		if (groupList == null || groupList.isEmpty()) {
			return false;
		} else {
			for (int i = 0; i < groupList.size(); i++) {
				queryField = (QueryField) groupList.get(i);
				if (queryField.isSelected()) {
					break;
				}
			}
			if (queryField.getId().toLowerCase().equals(id.toLowerCase())) {
				return isAs;
			}
			return false;
		}
	}

	/**
	 * 得到条件中的元素Code值，如果没有，则返回值""
	 */
	private String getQueryCodeOfEle(AccBookCommonConditionDto condition) {
		// Scans selected query fields, other than remark and summary, whose id is the break
		// element and that carry a code. It keeps a code only when its level is at least the
		// running threshold and then raises the threshold to that level plus one. For example,
		// codes at level 1 then level 2 keep the level-2 code, and a later level-1 code is
		// ignored.
		String code = "";
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		String ele_code = multiDto.getBreakElement();
		int level_num = 1;// 分栏元素对应的选中复合条件元素级次
		List queryList = multiDto.getQueryFields();
		if (queryList == null || queryList.size() == 0)
			return code;

		for (int i = 0; queryList != null && i < queryList.size(); i++) {
			QueryField field = (QueryField) queryList.get(i);
			if (field.getId().toLowerCase().equals("remark") || field.getId().toLowerCase().equals("summary"))
				continue;
			else {
				if (field.isSelected() && field.getCode() != null && !"".equalsIgnoreCase(field.getCode()) && field.getId().toLowerCase().equals(ele_code.toLowerCase())) {
					String ele_code_value = field.getCode();

					// 表示这里有分栏元素,查询其级次
					// 查询选中条件对应的级次是否大于分栏元素级次，如果大于，将其下的元素算作本次分组
					CommonElementDto elementDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), field.getId(), ele_code_value);
					if (elementDto != null) {
						// 取最大的分栏级次
						if (elementDto.getLevel_num() >= level_num) {
							level_num = elementDto.getLevel_num() + 1;
							code = ele_code_value;
						}
					}
				} else
					continue;
			}
		}
		return code;
	}

	/**
	 * 取得条件中分栏元素选中级次，如果没有返回1
	 */
	private int getLevelNumOfEle(AccBookCommonConditionDto condition) {

		// Runs the same scan as getQueryCodeOfEle but returns the threshold: one more than the
		// deepest accepted level, for example 3 for a selected level-2 code, and 1 when nothing
		// matches.
		int level_num = 1;// 分栏元素对应的选中复合条件元素级次
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		String ele_code = multiDto.getBreakElement();

		List queryList = multiDto.getQueryFields();
		if (queryList == null || queryList.size() == 0)
			return level_num;

		for (int i = 0; queryList != null && i < queryList.size(); i++) {
			QueryField field = (QueryField) queryList.get(i);
			if (field.getId().toLowerCase().equals("remark") || field.getId().toLowerCase().equals("summary"))
				continue;
			else {
				if (field.isSelected() && field.getCode() != null && !"".equalsIgnoreCase(field.getCode()) && field.getId().toLowerCase().equals(ele_code.toLowerCase())) {
					String ele_code_value = field.getCode();

					// 表示这里有分栏元素,查询其级次
					// 查询选中条件对应的级次是否大于分栏元素级次，如果大于，将其下的元素算作本次分组
					CommonElementDto elementDto = dic.findEleValue(SessionUtil.getUserInfoContext().getSetID(), field.getId(), ele_code_value);
					if (elementDto != null) {
						// 取最大的分栏级次
						if (elementDto.getLevel_num() >= level_num) {
							level_num = elementDto.getLevel_num() + 1;
						}
					}
				} else
					continue;
			}
		}
		return level_num;
	}

	public List getElementTree(AccBookCommonConditionDto conditions) throws Exception {
		// Not served by this book; this and the stubs below return fixed null, 0 or false, and
		// getIsDebit does not read the isDebit field.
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

	public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception {
		return 0;
	}

	/**
	 * 取得用户选择的摘要字段
	 */
	private List getSelectedSummaryFields(List summaryFields) {
		// A null list gives null, which execute's summary loop guards against; otherwise only the
		// selected fields are kept, in their original order.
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
}
