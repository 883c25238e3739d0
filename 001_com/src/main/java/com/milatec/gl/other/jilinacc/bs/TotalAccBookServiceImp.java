/*
 * Builds the rows of a general ledger book for one account. It asks the "totalJLAcc" SQL factory
 * for a query and runs it through generalDAO. It then looks up the account in the HIS_AS
 * dictionary to learn whether the account is debit-normal. Finally it walks the result rows in
 * order, filling a string grid while carrying running debit and credit totals across rows. The
 * first row is the opening line; later rows are vouchers or month and year total lines. dic and
 * generalDAO must be injected before execute is called, and the other interface methods return
 * fixed values.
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

public class TotalAccBookServiceImp implements
IAccountBooks{
	
	private static String lastMonthTotalName    = "上月累计";
	
	private static String curMonthTotalName     = "本月合计";
	
	private static String curYearTotalName     = "本年累计";
	
	private static int INDEX_0 = 0;
	
	private static int INDEX_1 = 1;
	
	private static int INDEX_2 = 2;
	
	private static int INDEX_3 = 3;
	
	private static int INDEX_4 = 4;
	
	private static int INDEX_5 = 5;
	
	private static int INDEX_6 = 6;
	
	private static int INDEX_7 = 7;
	
	private IElementService dic ;
	
	private GeneralDAO generalDAO;
	
	/**
	 * Holds 1 for a debit-normal account and 0 for credit-normal; execute overwrites it from the
	 * dictionary entry, and when no entry is found the value from the previous call (initially 1)
	 * is kept.
	 */
	private int isDebit = 1 ;//是否为借方科目
	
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

	public String[][] execute(AccBookCommonConditionDto conditions, int rows, int page, boolean isCache)
		throws Exception {

		double balance = 0.0; //年初余额
		
		double deb_money = 0.0; //当月借方合计
		
		double cre_money = 0.0; //当月贷方合计
		
		double dAllDeb = 0.0; //年初到当月借方合计
		
		double dAllCre = 0.0; //年初到当月贷方合计
		
		List listData = new ArrayList();
	
		CommonAccSqlFactory accSqlFactory = AccSqlFactory.findAccSqlFactory("totalJLAcc");
		
		String sql = accSqlFactory.findAccSqlByPaging(conditions, rows, page, isCache);
		
		System.out.println(sql);
		
		// A null or blank query leaves listData empty, so the loop below writes nothing and every
		// cell of the grid stays null.
		if (sql != null && !sql.trim().equals("")) {
			listData = generalDAO.findBySql(sql);
		}	
		
		int rowNum = listData.size();
		
		String chrCode = accSqlFactory.findQueryString(conditions
				.getQueryFields(), "AS");
		
		// The account code is taken from the query fields so its dictionary entry can supply the
		// debit/credit direction; the cast below expects an ASElementDto for HIS_AS.
		CommonElementDto dto = dic.findEleValueByCode("HIS_AS", chrCode, conditions.getSetYear()); 
		
		if (dto != null) {
			ASElementDto asDto = (ASElementDto)dto;
			isDebit = asDto.getIsDebit();
		}
		
		//总账输出行数至少4行
		if (rowNum < 4) {
			rowNum = 4;
		}
		
		// A single result row means only the opening line came back, so the grid is cut to 3 rows:
		// opening, a synthesized month total and a year total. With 2 or 3 result rows the grid
		// keeps 4 rows and the trailing ones stay null.
		if (listData.size() == 1) {
			rowNum = 3;
		}
		
		// Only columns 0 to 7 are written: month, day, voucher number, summary, debit, credit,
		// direction label and balance.
		String[][] data = new String[rowNum][10]; 
		
	    for (int i = 0; i < listData.size(); i++) {
	    	
	    	XMLData xmlData = (XMLData) listData.get(i);
	    	// Every row, the first included, needs a vou_date of at least 10 characters, because
	    	// month and day are cut from fixed positions 5-7 and 8-10.
	    	String vou_date = (String) xmlData
	    	.get("vou_date");
	    	String voucher_no = (String) xmlData
	    	.get("voucher_no");
            String summary = (String) xmlData
            .get("summary");
            if (summary == null) {
            	summary = "";
            }
            //月：vou_date是'yyyy-MM-dd'形式
            String vouMonth = vou_date.substring(5, 7);
            String vouDay = vou_date.substring(8, 10);
            
            if (i == 0) { //第一行为年初直接取基础数据
            	double initBal = 0.0 ;
            	balance = DataTool.getDouble(xmlData, "balance");
            	deb_money = DataTool.getDouble(xmlData, "deb_money");
                cre_money = DataTool.getDouble(xmlData, "cre_money");
                //根据借贷方科目余额确定初始余额
            	if (summary.equals(lastMonthTotalName)){ //上月累计为当前月第一笔
            		// For a last-month carry-forward first row, its amounts go only into initBal
            		// while balance keeps the opening figure, because later voucher rows add
            		// dAllDeb and dAllCre, which already include them. Example, debit account:
            		// balance 100, deb 30, cre 10 gives initBal 120; a following voucher with
            		// debit 5 gives 100 + 35 - 10 = 125. Any isDebit other than 1 is treated as
            		// credit here.
            		if ( isDebit == 1) { //借方科目
            		    initBal = balance + deb_money - cre_money;
            		} 
            		else{
            			initBal = balance + cre_money - deb_money;
            		} 
               	} else {
            		// Otherwise balance itself absorbs the first row's amounts; an isDebit other
            		// than 0 or 1 leaves it unchanged.
            		if ( isDebit == 1) { //借方科目
						balance = balance + deb_money - cre_money;
					} else if (isDebit == 0) {
						balance = balance + cre_money - deb_money;
					} 
            	    initBal = balance;
            	}
				dAllDeb += deb_money;
				dAllCre += cre_money;
				data[i][0] = "";
				data[i][1] = "";
				data[i][2] = "";
				data[i][3] = summary;
				data[i][4] = String.valueOf(deb_money);
				data[i][5] = String.valueOf(cre_money);
				data[i][6] = AccUtil.getDebOrCreLabel(conditions.isChangeBalance(),initBal,isDebit);
				data[i][7] = String.valueOf(initBal);
				//当前月没有记录
				if (listData.size() == 1) {
					// getLastDayPerMonth parses both strings as integers and throws
					// NumberFormatException on non-numeric input. Setting the period to 01 also
					// changes the caller's conditions object.
					String day = getLastDayPerMonth(conditions.getSetYear(),conditions.getPeriodValue());
					if (conditions.getPeriodValue().equals("0") || conditions.getPeriodValue().equals("00")) {
						//如果月份为0，定成1
						conditions.setPeriodValue("01");
					} 
					data[INDEX_1][INDEX_0] = conditions.getPeriodValue();
					data[INDEX_1][INDEX_1] = day;
					data[INDEX_1][INDEX_2] = "";
					data[INDEX_1][INDEX_3] = curMonthTotalName;
					data[INDEX_1][INDEX_4] = "0.00";
					data[INDEX_1][INDEX_5] = "0.00";
					data[INDEX_1][INDEX_6] = "";					
					data[INDEX_1][INDEX_7] = "0.00";
				
					data[INDEX_2][INDEX_0] = conditions.getPeriodValue();
					data[INDEX_2][INDEX_1] = day;
					data[INDEX_2][INDEX_2] = "";
					data[INDEX_2][INDEX_3] = curYearTotalName;
					data[INDEX_2][INDEX_4] = String.valueOf(deb_money);
					data[INDEX_2][INDEX_5] = String.valueOf(cre_money);
					data[INDEX_2][INDEX_6] = "";					
					data[INDEX_2][INDEX_7] = "0.00";
				}
            } else { //普通设置第i行输出
            	
				double dDetailDeb = DataTool.getDouble(xmlData, "deb_money");
				
				double dDetailCre = DataTool.getDouble(xmlData, "cre_money");
				
	            double balance_detail = 0.0 ;
	            
            	// Total lines do not feed the running sums, so only voucher lines move dAllDeb,
            	// dAllCre and the running balance; when isDebit is neither 0 nor 1, balance_detail
            	// stays 0.0.
            	if(!(summary.equals(curMonthTotalName) || summary.equals(curYearTotalName))) {
            	    //明细数据
            		dAllDeb += dDetailDeb;
            		dAllCre += dDetailCre;
            		if(isDebit == 1){ //借方科目
            			balance_detail = balance + dAllDeb - dAllCre;
            		} else if(isDebit == 0){
            			balance_detail = balance + dAllCre - dAllDeb;
            		}
            	}
            	//本月合计
                if(summary.equals(curMonthTotalName)){			
					data[i][INDEX_0] = vouMonth;
					data[i][INDEX_1] = vouDay;
					data[i][INDEX_2] = "";
					data[i][INDEX_3] = summary;
					data[i][INDEX_4] = String.valueOf(dDetailDeb);
					data[i][INDEX_5] = String.valueOf(dDetailCre);
					data[i][INDEX_6] = "";					
					data[i][INDEX_7] = "0.00";
				}
                else if (summary.equals(curYearTotalName)) { //本年累计
					data[i][INDEX_0] = vouMonth;
					data[i][INDEX_1] = vouDay;
					data[i][INDEX_2] = "";
					data[i][INDEX_3] = summary;
					// The year-total line shows the running sums from the opening row onward, not
					// the amounts stored on the row itself.
					data[i][INDEX_4] = String.valueOf(dAllDeb);
 				    data[i][INDEX_5] = String.valueOf(dAllCre);
					data[i][INDEX_6] = "";					
					data[i][INDEX_7] = "0.00";
                } else {
					data[i][INDEX_0] = vouMonth;
					data[i][INDEX_1] = vouDay;
					data[i][INDEX_2] = voucher_no;
					data[i][INDEX_3] = summary;
					data[i][INDEX_4] = String.valueOf(dDetailDeb);
					data[i][INDEX_5] = String.valueOf(dDetailCre);
					data[i][INDEX_6] = AccUtil.getDebOrCreLabel(false, balance_detail ,isDebit);	
					data[i][INDEX_7] = String.valueOf(balance_detail);
				}
			}
       }
		return data;
	}
	
	/**
	 * These interface methods return fixed values (0, null or false) whatever the input and
	 * whatever the isDebit field holds.
	 */
	public int getAccBookPageCount(AccBookCommonConditionDto conditions)
			throws Exception {		
		return 0;
	}

	public List getElementTree(AccBookCommonConditionDto conditions)
			throws Exception {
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
	 * 获得每个月的天数
	 * 
	 * @param year
	 *            :年
	 * @param month
	 *            ：月
	 * @return 天数
	 */
	private String getLastDayPerMonth(String year, String month) {
		
		int iYear = Integer.parseInt(year);
		int iMonth = Integer.parseInt(month);

		if (iMonth == 2) {
			// A year divisible by 400 gives 29, one divisible by 100 but not by 400 gives 28, and
			// other years divisible by 4 give 29. Month numbers outside 1-12 fall through to 30.
			if ((((iYear % 100 == 0) && (iYear % 400 == 0)) || ((iYear % 4 == 0) && (iYear % 100 != 0)))) {
				return "29"; // 闰年二月
			}
			return "28"; // 平年二月
		} else {
			if ((iMonth == 1) || (iMonth == 3) || (iMonth == 7) || (iMonth == 8) 
			|| (iMonth == 10) || (iMonth == 12) || (iMonth == 5)) {
				return "31"; // 月有31天
			} else {
				return "30"; // 月有30天
			}
		}
	}
}
