/*
 * Builds a two-sided balance sheet grid for one account-set year. execute first replaces a
 * per-year view of first-level subjects, then runs a paged query built by the "assetJL" SQL
 * factory. It sorts the returned rows into category lists, each headed by a title row, and totals
 * every list through getAsSum. getAsSum stores each total in the shared sumMap and appends it to
 * the list, and the category totals are then combined into one grand total per side. Each side is
 * copied into a 10-column string array, with the left side in columns 0-4 and the right side in
 * 5-9; year "1997" goes through getData, which groups rows by chr_code instead of subject_kind.
 */
package com.milatec.gl.other.jilinacc.bs;

import com.milatec.gl.accbook.dao.CommonAccSqlFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.other.jilinacc.dao.AccSqlFactory;
import com.milatec.gl.other.jilinacc.ibs.IBalanceSheet;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 说明：实现用于查询资产负债表的功能查询指定条件的资产负债表信息
 */
public class BalanceSheetServiceImp implements IBalanceSheet{

	/**
	 * Injected through the setter and used by both execute paths, so it must be set before execute
	 * or getData runs.
	 */
	private GeneralDAO generalDAO;
	
	/**
	 * Maps each total title to the total row that getAsSum last built. It lives on the instance,
	 * so entries persist across calls and are overwritten whenever the same title is summed again.
	 */
	private Map sumMap=new HashMap();

	/**
	 * Scratch holder for the grand-total row of a side; it is reassigned to a fresh XMLData before
	 * each use, so rows already added to a list are not changed.
	 */
	private XMLData totalData=null;
	
	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	/**
	 * Returns null and runs no query; findBalanceSheetData below does the same.
	 */
	public List findFirstLevelAS(AccBookCommonConditionDto conditions, String stId, int level_num, String sort) throws Exception{
		return null;
	}
	public List findBalanceSheetData(AccBookCommonConditionDto conditions,String chrCode,String firstDate,String endDate,String status,String periodId, String endPeriodId, boolean isEndPeriod) throws Exception{
		return null;
	}

	/***
	 * 说明：执行资产负债表的查询方法
	 * @throws Exception 
	 */
	private String[][] getData(AccBookCommonConditionDto conditions, int rows,int page,boolean isCache) throws Exception {
		String[][] queryData=null; //资产负债表数据
		String sql ="";  //要执行的sql语句
		double sourceRemainSum=0;
		double sourceCurMonthSum=0;
		double sourceBalanceSum=0;
		
		double useRemainSum=0;
		double useCurMonthSum=0;
		double useBalanceSum=0;
		
		double leftRemainSum=0;
		double leftCurMonthSum=0;
		double leftBalanceSum=0;
		
		double useLeftRemainTotal=0;
		double useLeftCurMonthTotal=0;
		double useLeftBalanceTotal=0;
		
		List listData=null;
		List sourceData=new ArrayList();
		List useLeftData=new ArrayList();
		
		List sourceList=new ArrayList(); //来源类
		List useList=new ArrayList(); //运用类
		List leftList=new ArrayList(); //结存类
		
		// The view for the set year is replaced before the paged SQL is built and run.
		String viewSql=createAsViewSql(conditions);
		generalDAO.executeBySql(viewSql);
		CommonAccSqlFactory accSqlFactory=AccSqlFactory.findAccSqlFactory("assetJL");
		sql=accSqlFactory.findAccSqlByPaging(conditions, rows, page, isCache);
		System.out.println("sql is "+sql);
		listData=generalDAO.findBySql(sql);
		// Each category list begins with a title row that holds only chr_name, so its amount cells
		// come back null in the grid and getAsSum skips them when summing.
		XMLData dataTitle=new XMLData();
		
			//来源
			dataTitle.put("chr_name", "一.来源类");
			sourceList.add(dataTitle);
			dataTitle=new XMLData();
			
			//运用
			dataTitle.put("chr_name", "二.运用类");
			useList.add(dataTitle);
			dataTitle=new XMLData();
			
			//结存
			dataTitle.put("chr_name", "三.结存类");
			leftList.add(dataTitle);
		
		// Rows are grouped by exact chr_code: 01-10 go to the source side, 11-18 to use and 19-21
		// to left; blank codes and any other codes are dropped.
		for (int i=0;i<listData.size();i++){
			
			XMLData data=(XMLData)listData.get(i);
			String chr_code=(String)data.get("chr_code");
			if (chr_code==null||chr_code.trim().equals(""))continue;
			//来源
			//01+02+03+04+05+06+07+08+09+10
			if (chr_code.equals("01")||chr_code.equals("02")||chr_code.equals("03")||chr_code.equals("04")
					||chr_code.equals("05")||chr_code.equals("06")||chr_code.equals("07")||chr_code.equals("08")
					||chr_code.equals("09")||chr_code.equals("10")){
			
				sourceList.add(data);
			}else if  (chr_code.equals("11")||chr_code.equals("12")||chr_code.equals("13")||chr_code.equals("14")
					||chr_code.equals("15")||chr_code.equals("16")||chr_code.equals("17")||chr_code.equals("18")){
				useList.add(data);
			}else if (chr_code.equals("19")||chr_code.equals("20")||chr_code.equals("21")){
				leftList.add(data);
			}
			
		}
		// Each call appends a total row to its list and records it in sumMap, and the lookups
		// below depend on these exact titles.
		getAsSum(sourceList,"来源合计");
		getAsSum(useList,"运用合计");
		getAsSum(leftList,"结存合计");
		
		XMLData assetMap=(XMLData)sumMap.get("来源合计");
		sourceRemainSum=DataTools.todouble(assetMap.get("remainbalance"));
		sourceCurMonthSum=DataTools.todouble(assetMap.get("curmonthmoney"));
		sourceBalanceSum=DataTools.todouble(assetMap.get("balance"));
		
		XMLData debtMap=(XMLData)sumMap.get("运用合计");
		useRemainSum=DataTools.todouble((String)debtMap.get("remainbalance"));
		useCurMonthSum=DataTools.todouble((String)debtMap.get("curmonthmoney"));
		useBalanceSum=DataTools.todouble((String)debtMap.get("balance"));
		
		XMLData netassetMap=(XMLData)sumMap.get("结存合计");
		leftRemainSum=DataTools.todouble((String)netassetMap.get("remainbalance"));
		leftCurMonthSum=DataTools.todouble((String)netassetMap.get("curmonthmoney"));
		leftBalanceSum=DataTools.todouble((String)netassetMap.get("balance"));

		
		// The right side's grand total combines use and left, for example a use balance of 300 and
		// a left balance of 200 give 500; the source grand total is the source sum alone.
		useLeftRemainTotal=useRemainSum+leftRemainSum;
		useLeftCurMonthTotal=useCurMonthSum+leftCurMonthSum;
		useLeftBalanceTotal=leftBalanceSum+useBalanceSum;

		//来源部类的总计
		totalData=new XMLData();
		totalData.put("chr_name", "来源部类总计");
		totalData.put("remainbalance", String.valueOf(sourceRemainSum));
		totalData.put("curmonthmoney", String.valueOf(sourceCurMonthSum));
		totalData.put("balance", String.valueOf(sourceBalanceSum));
		
		// The three blank rows pad the source side. When codes 01-21 each appear once, the source
		// side has 1+10+1+3+1 = 16 rows and the use-plus-left side has (1+8+1)+(1+3+1)+1 = 16, so
		// the two grand totals land on the same row.
		XMLData spaceData1=new XMLData();
		
		spaceData1.put("chr_name", "");
		spaceData1.put("remainbalance", String.valueOf("0.00"));
		spaceData1.put("curmonthmoney", String.valueOf("0.00"));
		spaceData1.put("balance", String.valueOf("0.00"));
		XMLData spaceData2=new XMLData();
		spaceData2.put("chr_name", "");
		spaceData2.put("remainbalance", String.valueOf("0.00"));
		spaceData2.put("curmonthmoney", String.valueOf("0.00"));
		spaceData2.put("balance", String.valueOf("0.00"));
		XMLData spaceData3=new XMLData();
		spaceData3.put("chr_name", "");
		spaceData3.put("remainbalance", String.valueOf("0.00"));
		spaceData3.put("curmonthmoney", String.valueOf("0.00"));
		spaceData3.put("balance", String.valueOf("0.00"));
		
		sourceData.addAll(sourceList);
		sourceData.add(spaceData1);
		sourceData.add(spaceData2);
		sourceData.add(spaceData3);
		sourceData.add(totalData); //把总计信息加到数据列表中
		
		//运用与结存类的总计
		totalData=new XMLData();
		totalData.put("chr_name", "运用与结存类总计");
		totalData.put("remainbalance", String.valueOf(useLeftRemainTotal));
		totalData.put("curmonthmoney", String.valueOf(useLeftCurMonthTotal));
		totalData.put("balance", String.valueOf(useLeftBalanceTotal));
		
		useLeftData.addAll(useList);
		useLeftData.addAll(leftList);
		useLeftData.add(totalData);
		
		//如果运用与结存的大小大于来源则取运用与结存的大小，否则取来源的大小
		if (useLeftData.size()>sourceData.size())
			queryData=new String[useLeftData.size()][10];
		else
			queryData=new String[sourceData.size()][10];
		
		//列：0科目编号 1科目名称 2期初余额 3本期发生 4期末余额，5-9为右侧的相同各列
		for (int i=0;i<sourceData.size();i++){
			// The grid height is the larger side's row count, so cells below the shorter side stay
			// null; chr_code is null for title, total and blank rows.
			XMLData assetdata=(XMLData)sourceData.get(i);
			queryData[i][0]=(String)assetdata.get("chr_code");
			queryData[i][1]=(String)assetdata.get("chr_name");
			queryData[i][2]=(String)assetdata.get("remainbalance");
			queryData[i][3]=(String)assetdata.get("curmonthmoney");
			queryData[i][4]=(String)assetdata.get("balance");
		}
		
		for (int i=0;i<useLeftData.size();i++){
			XMLData debtdata=(XMLData)useLeftData.get(i);
			// The right side fills columns 5-9 of the same row indices, starting from row 0 like
			// the left side.
			queryData[i][5]=(String)debtdata.get("chr_code");
			queryData[i][6]=(String)debtdata.get("chr_name");
			queryData[i][7]=(String)debtdata.get("remainbalance");
			queryData[i][8]=(String)debtdata.get("curmonthmoney");
			queryData[i][9]=(String)debtdata.get("balance");
		}
		return queryData;		
	}
	
	/**
	 * Entry point for the report. Set year "1997" is handed to getData; every other year is
	 * grouped by subject_kind into five categories.
	 */
	public String[][] execute(AccBookCommonConditionDto conditions, int rows,int page,boolean isCache) throws Exception {
		
		//用于处理1997年吉林的账套
		if (conditions.getSetYear().equals("1997")){
			// getData returns the same 10-column layout, so callers need not know which grouping
			// was used.
			return getData(conditions,rows,page,isCache);
		}
		String[][] queryData=null; //资产负债表数据
		String sql ="";  //要执行的sql语句
		double assetRemainSum=0;
		double assetCurMonthSum=0;
		double assetBalanceSum=0;
		
		double payOutRemainSum=0;
		double payOutCurMonthSum=0;
		double payOutBalanceSum=0;
		
		double debtRemainSum=0;
		double debtCurMonthSum=0;
		double debtBalanceSum=0;
		
		double netAssetRemainSum=0;
		double netAssetCurMonthSum=0;
		double netAssetBalanceSum=0;
		
		double incomeRemainSum=0;
		double incomeCurMonthSum=0;
		double incomeBalanceSum=0;
		
		double assetRemainTotal=0;
		double assetCurMonthTotal=0;
		double assetBalanceTotal=0;
		
		double debtRemainTotal=0;
		double debtCurMonthTotal=0;
		double debtBalanceTotal=0;
		
		List listData=null;
		List assetData=new ArrayList();
		List debtData=new ArrayList();
		
		List assetList=new ArrayList();
		List payoutList=new ArrayList();
		List debtList=new ArrayList();
		List netassetList=new ArrayList();
		List incomeList=new ArrayList();
		
		// The same view creation and paged query as getData; the view is replaced on every call.
		String viewSql=createAsViewSql(conditions);
		generalDAO.executeBySql(viewSql);
		CommonAccSqlFactory accSqlFactory=AccSqlFactory.findAccSqlFactory("assetJL");
		sql=accSqlFactory.findAccSqlByPaging(conditions, rows, page, isCache);
		System.out.println("sql is "+sql);

		listData=generalDAO.findBySql(sql);
		// Five title rows are created in order; dataTitle is renewed after each one so every list
		// holds its own object.
		XMLData dataTitle=new XMLData();
		
		//资产
		dataTitle.put("chr_name", "一.资产类");
		assetList.add(dataTitle);
		dataTitle=new XMLData();
		
		//负债 
		dataTitle.put("chr_name", "二.负债类");
		debtList.add(dataTitle);
		dataTitle=new XMLData();
		
		//净资产
		dataTitle.put("chr_name", "三.净资产类");
		netassetList.add(dataTitle);
		dataTitle=new XMLData();
		
		//收入
		dataTitle.put("chr_name", "四.收入类");
		incomeList.add(dataTitle);
		dataTitle=new XMLData();
		
		//支出
		dataTitle.put("chr_name", "五.支出类");
		payoutList.add(dataTitle);
		
		// subject_kind 1 to 5 selects asset, debt, net asset, income or payout; rows with a blank
		// or other kind are left out of the report.
		for (int i=0;i<listData.size();i++){
			
			XMLData data=(XMLData)listData.get(i);
			String subject_kind=(String)data.get("subject_kind");
			if (subject_kind==null||subject_kind.trim().equals(""))continue;
			if (subject_kind.equals("1")){
				assetList.add(data);
			}else if (subject_kind.equals("2")){
				debtList.add(data);
			}else if (subject_kind.equals("3")){
				netassetList.add(data);
			}else if (subject_kind.equals("4")){
				incomeList.add(data);
			}else if (subject_kind.equals("5")){
				payoutList.add(data);
			}
		}
		// Totals must be computed before the sumMap lookups below, or those lookups would return
		// null or values from an earlier call.
		getAsSum(assetList,"资产合计");
		getAsSum(debtList,"负债合计");
		getAsSum(netassetList,"净资产合计");
		getAsSum(incomeList,"收入合计");
		getAsSum(payoutList,"支出合计");
		
		XMLData assetMap=(XMLData)sumMap.get("资产合计");
		assetRemainSum=DataTools.todouble(assetMap.get("remainbalance"));
		assetCurMonthSum=DataTools.todouble(assetMap.get("curmonthmoney"));
		assetBalanceSum=DataTools.todouble(assetMap.get("balance"));
		
		XMLData debtMap=(XMLData)sumMap.get("负债合计");
		debtRemainSum=DataTools.todouble((String)debtMap.get("remainbalance"));
		debtCurMonthSum=DataTools.todouble((String)debtMap.get("curmonthmoney"));
		debtBalanceSum=DataTools.todouble((String)debtMap.get("balance"));
		
		XMLData netassetMap=(XMLData)sumMap.get("净资产合计");
		netAssetRemainSum=DataTools.todouble((String)netassetMap.get("remainbalance"));
		netAssetCurMonthSum=DataTools.todouble((String)netassetMap.get("curmonthmoney"));
		netAssetBalanceSum=DataTools.todouble((String)netassetMap.get("balance"));
		
		XMLData incomeMap=(XMLData)sumMap.get("收入合计");
		incomeRemainSum=DataTools.todouble((String)incomeMap.get("remainbalance"));
		incomeCurMonthSum=DataTools.todouble((String)incomeMap.get("curmonthmoney"));
		incomeBalanceSum=DataTools.todouble((String)incomeMap.get("balance"));

		XMLData payoutMap=(XMLData)sumMap.get("支出合计");
		payOutRemainSum=DataTools.todouble((String)payoutMap.get("remainbalance"));
		payOutCurMonthSum=DataTools.todouble((String)payoutMap.get("curmonthmoney"));
		payOutBalanceSum=DataTools.todouble((String)payoutMap.get("balance"));
		
		// The asset side adds payout to asset and the debt side adds debt, net asset and income,
		// e.g. asset 1000 and payout 200 give 1200, matching debt 400, net asset 500 and income
		// 300.
		assetRemainTotal=assetRemainSum+payOutRemainSum;
		assetCurMonthTotal=assetCurMonthSum+payOutCurMonthSum;
		assetBalanceTotal=assetBalanceSum+payOutBalanceSum;
		//资产部类的总计
		totalData=new XMLData();
		totalData.put("chr_name", "资产部类总计");
		totalData.put("remainbalance", String.valueOf(assetRemainTotal));
		totalData.put("curmonthmoney", String.valueOf(assetCurMonthTotal));
		totalData.put("balance", String.valueOf(assetBalanceTotal));
		
		debtRemainTotal=debtRemainSum+netAssetRemainSum+incomeRemainSum;
		debtCurMonthTotal=debtCurMonthSum+netAssetCurMonthSum+incomeCurMonthSum;
		debtBalanceTotal=debtBalanceSum+netAssetBalanceSum+incomeBalanceSum;
		
		// Left column order is the asset list (title, rows, total), then the payout list, then the
		// side's grand total.
		assetData.addAll(assetList);
		assetData.addAll(payoutList);
		assetData.add(totalData);//把总计信息加到数据列表中
		
		//负债部类的总计
		totalData=new XMLData();
		totalData.put("chr_name", "负债部类总计");
		totalData.put("remainbalance", String.valueOf(debtRemainTotal));
		totalData.put("curmonthmoney", String.valueOf(debtCurMonthTotal));
		totalData.put("balance", String.valueOf(debtBalanceTotal));
		
		debtData.addAll(debtList);
		debtData.addAll(netassetList);
		debtData.addAll(incomeList);
		debtData.add(totalData);

		//如果负债的大小大于资产则取负债的大小，否则取资产的大小
		if (debtData.size()>assetData.size())
			queryData=new String[debtData.size()][10];
		else
			queryData=new String[assetData.size()][10];
			
		//列：0科目编号 1科目名称 2期初余额 3本期发生 4期末余额，5-9为右侧的相同各列
		for (int i=0;i<assetData.size();i++){
			// Row i of the grid pairs the i-th entry of each side; no padding rows are added on
			// this path, so the two grand totals may fall on different rows.
			XMLData assetdata=(XMLData)assetData.get(i);
			queryData[i][0]=(String)assetdata.get("chr_code");
			queryData[i][1]=(String)assetdata.get("chr_name");
			queryData[i][2]=(String)assetdata.get("remainbalance");
			queryData[i][3]=(String)assetdata.get("curmonthmoney");
			queryData[i][4]=(String)assetdata.get("balance");
		}
		
		for (int i=0;i<debtData.size();i++){
			XMLData debtdata=(XMLData)debtData.get(i);
			queryData[i][5]=(String)debtdata.get("chr_code");
			queryData[i][6]=(String)debtdata.get("chr_name");
			queryData[i][7]=(String)debtdata.get("remainbalance");
			queryData[i][8]=(String)debtdata.get("curmonthmoney");
			queryData[i][9]=(String)debtdata.get("balance");
		}
		
		return queryData;
		
	}
	

	private void getAsSum(List dataList,String title){
		double remainbalanceSum=0;
		double curMonthSum=0;
		double balanceSum=0;
		
		for (int i=0;i<dataList.size();i++){
			XMLData data=(XMLData)dataList.get(i);
			String strRemainBalance=(String)data.get("remainbalance");
			String curMonthMoney=(String)data.get("curmonthmoney");
			String balance=(String)data.get("balance");

			// Null cells, as in title rows, are skipped. The != "" test compares references, so it
			// only skips that exact empty-literal instance.
			if (strRemainBalance!=null&&strRemainBalance!=""){
				remainbalanceSum+=DataTools.todouble(strRemainBalance);
			}
			if (curMonthMoney!=null&&curMonthMoney!=""){
				curMonthSum+=DataTools.todouble(curMonthMoney);
			}
			if (balance!=null&&balance!=""){
				balanceSum+=DataTools.todouble(balance);
			}
		}
		//总计的数据
		XMLData data=new XMLData();
		data.put("chr_name", title);
		// String.valueOf(double) gives text like "150.5" for rows of 100.5 and 50, not a fixed
		// two-decimal form like the "0.00" padding rows.
		data.put("remainbalance", String.valueOf(remainbalanceSum));
		data.put("curmonthmoney", String.valueOf(curMonthSum));
		data.put("balance", String.valueOf(balanceSum));
		sumMap.put(title, data);
		// The total row is appended after the loop, so it is not counted in its own sum.
		dataList.add(data); //把总计信息加到数据列表中
	}

	/**
	 * Returns 0 and runs no query. The methods from here to getVoucherDetailCount likewise return
	 * null, 0 or false.
	 */
	public int getAccBookPageCount(AccBookCommonConditionDto conditions) throws Exception {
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
	 * Builds a CREATE OR REPLACE VIEW statement named after the parsed set year, e.g. 2005 gives
	 * vw_his_ele_as2005. The view selects level-1 subjects of that year from
	 * his_ele_account_subject, and a set year that is not numeric makes parseInt throw before any
	 * SQL is run.
	 */
	private String createAsViewSql(AccBookCommonConditionDto conditions) {
		int setYear=Integer.parseInt(conditions.getSetYear());
		StringBuffer sb=new StringBuffer();
		sb.append("create or replace view vw_his_ele_as"+setYear);
		sb.append(" as \n");
		sb.append(" select \n");
		sb.append("    hisele.chr_code, \n");
		sb.append("    hisele.chr_name, \n");
		sb.append("    hisele.is_debit, \n");
		sb.append("    hisele.chr_id,   \n");
		sb.append("    balance as balance, \n");
		sb.append("    subject_kind \n");
		
		sb.append(" from his_ele_account_subject hisele \n");
		sb.append(" where 1=1 \n");
		sb.append("     and  hisele.set_year = '"+setYear+"'  "); 
		sb.append("     and hisele.level_num =  1  \n");
		return sb.toString();
	}

}
