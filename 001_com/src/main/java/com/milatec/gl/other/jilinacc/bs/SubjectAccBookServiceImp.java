/*
 * Builds the subject ledger grid from rows returned by the "subjectJLDetail" SQL factory. The
 * subject's debit or credit direction comes from the year-aware element lookup. The first row
 * gives the opening balance, and later detail rows carry a running balance built from cumulative
 * debits and credits. Month-total and year-total rows are passed through without changing the
 * running sums. Each grid row has ten slots: month, day, voucher number, summary, debit, credit,
 * direction label, and balance fill the first eight, and the last two stay null.
 */
package com.milatec.gl.other.jilinacc.bs;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.DataTool;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.other.jilinacc.dao.AccSqlFactory;
import com.milatec.gl.other.jilinacc.dto.ASElementDto;
import com.milatec.gl.other.jilinacc.ibs.IElementService;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.List;

public class SubjectAccBookServiceImp  implements IAccountBooks{
	/**
	 * Summary texts matched against each row: last month cumulative, this month total, and this
	 * year cumulative.
	 */
	private static String lastMonthTotalName = "上月累计";
	private static String curMonthTotalName = "本月合计";
	private static String curYearTotalName = "本年累计";

	private static int INDEX_0 = 0;
	private static int INDEX_1 = 1;
	private static int INDEX_2 = 2;
	private static int INDEX_3 = 3;
	private static int INDEX_4 = 4;
	private static int INDEX_5 = 5;
	private static int INDEX_6 = 6;
	private static int INDEX_7 = 7;
	private IElementService dic;
	private GeneralDAO generalDAO;
	/**
	 * Kept as instance state: execute overwrites it only when the subject is found, so otherwise
	 * the value from an earlier call, or the default 1, is used.
	 */
	private int    isDebit = 1;//是否是借方科目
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



	public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache)  throws Exception{

        double balance = 0.00d;
		double deb_money = 0.00d;
		double cre_money = 0.00d;

		double dAllDeb = 0.00d;
		double dAllCre = 0.00d;

		List listData = new ArrayList();
        //虽然命名的是明细账，但是有合计项;
		CommonAccSqlFactory  accSqlFactory = AccSqlFactory.findAccSqlFactory("subjectJLDetail");
		String sql = accSqlFactory.findAccSqlByPaging(conditions,rows,page,isCache);
		System.out.println(sql);
		if (sql != null && !sql.trim().equals(""))
		{
			listData = generalDAO.findBySql(sql);
		}
		// At least 4 rows are allocated; unused rows stay null, so an empty result gives four null
		// rows.
		int rowNum = listData.size();
		String chrCode = accSqlFactory.findQueryString(conditions.getQueryFields(), "AS");
		// HIS_AS with the set year resolves to that year's "AS" cache entry in the element
		// service.
		CommonElementDto dto= dic.findEleValueByCode("HIS_AS", chrCode,conditions.getSetYear());
		if (dto != null) {
			ASElementDto asDto = (ASElementDto) dto;
			isDebit = asDto.getIsDebit();
		}
		if(rowNum < 4)
		{
			//至少预留4行
			rowNum = 4;
		}

		// A single opening row gets exactly 3 rows: the opening row, a month total and a year
		// total.
		if(listData.size() == 1)
			rowNum = 3;//只有期初一行时，再补本月合计和本年累计，共3行
		String[][] data = new String[rowNum][10];
		for (int i = 0; i < listData.size(); i++)
		{
			XMLData xmlData = (XMLData) listData.get(i);
			String vou_date = (String) xmlData.get("vou_date");
			String voucher_no = (String) xmlData.get("voucher_no");
	        String summary = (String) xmlData.get("summary");
	        // Expects vou_date shaped like yyyy-MM-dd, so MM and dd are taken from fixed
	        // positions; a shorter or null value throws.
	        String vouMonth = vou_date.substring(5, 7);
			String vouDay	= vou_date.substring(8, 10);
			if (i == 0)
			{
				double initBal = 0;//初始余额
				balance = DataTool.getDouble(xmlData, "balance");
				deb_money = DataTool.getDouble(xmlData, "deb_money");
				cre_money = DataTool.getDouble(xmlData, "cre_money");
				// When the first row is the last-month total, balance keeps its raw value and only
				// initBal adds this row's amounts. For example, with balance 100, debit 30 and
				// credit 10, a debit subject gets initBal 120. In the other branch, a direction
				// other than 1 or 0 leaves initBal at 0.
				if(summary.equals(lastMonthTotalName))
				{
					if(isDebit == 1)
					{
						initBal = balance + deb_money - cre_money;
					}
					else{
						initBal = balance + cre_money - deb_money;
					}
				}
				else
				{
					if(isDebit == 1)
					{
						balance = balance + deb_money - cre_money;
						initBal = balance;
					}
					else if(isDebit == 0)
					{
						balance = balance + cre_money - deb_money;
						initBal = balance;
					}
				}
				// The first row's amounts seed the cumulative totals that later detail rows and
				// the year-total row use.
				dAllDeb = dAllDeb + deb_money;
				dAllCre = dAllCre + cre_money;

				data[i][0] = "";
				data[i][1] = "";
				data[i][2] = "";
				data[i][3] = summary;
				data[i][4] = String.valueOf(deb_money);
				data[i][5] = String.valueOf(cre_money);
				data[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(), initBal, isDebit);
				data[i][7] = String.valueOf(initBal);

				// With no detail rows, the month-total and year-total rows are synthesized here.
				// The year total repeats the opening row's debit and credit.
				if(listData.size() == 1)
				{
					String day =  getLastDayPerMonth(conditions.getSetYear(),conditions.getPeriodValue());
					//期间为0时按01处理
					if(conditions.getPeriodValue().equals("0") || conditions.getPeriodValue().equals("00"))
						conditions.setPeriodValue("01");
					data[INDEX_1][INDEX_0] = conditions.getPeriodValue();
					data[INDEX_1][INDEX_1] = day;
					data[INDEX_1][INDEX_2] = "";//凭单号;
					data[INDEX_1][INDEX_3] = curMonthTotalName;
					data[INDEX_1][INDEX_4] = String.valueOf("0.00");
					data[INDEX_1][INDEX_5] = String.valueOf("0.00");
					data[INDEX_1][INDEX_6] = "";
					data[INDEX_1][INDEX_7] = String.valueOf("0.00");

					data[INDEX_2][INDEX_0] = conditions.getPeriodValue();
					data[INDEX_2][INDEX_1] = day;
					data[INDEX_2][INDEX_2] = "";
					data[INDEX_2][INDEX_3] = curYearTotalName;
					data[INDEX_2][INDEX_4] = String.valueOf(deb_money);
					data[INDEX_2][INDEX_5] = String.valueOf(cre_money);
					data[INDEX_2][INDEX_6] = "";
					data[INDEX_2][INDEX_7] = "0.00";

				}
			}
			else
			{
				double dDetailDeb = DataTool.getDouble(xmlData, "deb_money"); //借方发生额
				double dDetailCre = DataTool.getDouble(xmlData, "cre_money");

				double balance_detail = 0.00d;//明细的余额
				if(summary == null)
				{
					System.out.println("fadfa");
					summary = "";
				}

				// Total rows are left out of the cumulative sums so they are not counted twice.
				// For example, after a last-month row of 100, 30 and 10, a detail row with debit
				// 50 and credit 20 makes the sums 80 and 30, giving a balance of 100 + 80 - 30 =
				// 150 for a debit subject.
				if(!summary.equals(curMonthTotalName) && !summary.equals(curYearTotalName))
				{
					dAllDeb = dAllDeb + dDetailDeb;
					dAllCre = dAllCre + dDetailCre;

					if(isDebit == 1)
					{
						balance_detail = balance + dAllDeb - dAllCre;
					}
					else if (isDebit == 0)
					{
						balance_detail = balance + dAllCre - dAllDeb;
					}
				}
				if (summary.equals(curMonthTotalName))
				{
					data[i][INDEX_0] = vouMonth;
					data[i][INDEX_1] = vouDay;
					data[i][INDEX_2] = "";
					data[i][INDEX_3] = summary;
					data[i][INDEX_4] = String.valueOf(dDetailDeb);
					data[i][INDEX_5] = String.valueOf(dDetailCre);
					data[i][INDEX_6] = "";
					data[i][INDEX_7] = "0.00";
				}
				else if (summary.equals(curYearTotalName))
				{
					data[i][INDEX_0] = vouMonth;
					data[i][INDEX_1] = vouDay;
					data[i][INDEX_2] = "";
					data[i][INDEX_3] = summary;
					// The year total shows the cumulative sums, which include the first row's
					// amounts.
					data[i][INDEX_4] = String.valueOf(dAllDeb);
					data[i][INDEX_5] = String.valueOf(dAllCre);
					data[i][INDEX_6] = "";
					data[i][INDEX_7] = "0.00";
				}
				else
				{
					data[i][INDEX_0] = vouMonth;
					data[i][INDEX_1] = vouDay;
					data[i][INDEX_2] = voucher_no;//凭单号;
					data[i][INDEX_3] = summary;
					data[i][INDEX_4] = String.valueOf(dDetailDeb);
					data[i][INDEX_5] = String.valueOf(dDetailCre);
					// Detail rows always pass false as the first argument, unlike the opening row,
					// which uses conditions.isChangeBalance().
					data[i][INDEX_6] = AccUtil.getDebOrCreLabel(false, balance_detail, isDebit);
					data[i][INDEX_7] = String.valueOf(balance_detail);
				}
			}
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
	 * Gregorian rule: 2000 gives "29" and 1900 gives "28" for February. Any month outside the
	 * listed 31-day months, including 0, gives "30", and a non-numeric input throws
	 * NumberFormatException.
	 */
	private String getLastDayPerMonth(String year,String month) {
		int iYear = Integer.parseInt(year);
		int iMonth = Integer.parseInt(month);
		if (iMonth == 2)
		{
			if ((iYear % 100 == 0 && iYear % 400 == 0) || (iYear % 4 == 0 && iYear % 100 != 0))
			{
				return "29";
			}
			else
				return "28";
		}
		else
		{
			if (iMonth == 1 || iMonth == 3 || iMonth == 7 || iMonth == 8
					|| iMonth == 10 || iMonth == 12|| iMonth == 5)
			{
				return "31";
			}
			else
			{
				return "30";
			}
		}
	}
}
