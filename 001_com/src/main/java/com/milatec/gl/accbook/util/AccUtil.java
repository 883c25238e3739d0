/*
 * Static helpers for account book display. They turn debit and credit amounts or flags into the
 * direction labels 借, 贷 and 平. They also expand a title template from the query condition into the
 * printed main title. Dates in the title come from the condition's query type and the set year in
 * Global.
 */
package com.milatec.gl.accbook.util;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.pf.util.Global;

import java.text.ParseException;

public class AccUtil {
	
	/**
	 * Used as a regular expression with String.split; the brackets make "+" a literal plus sign,
	 * not a quantifier.
	 */
	private final static String ADD = "[+]";
	
	private final static String LEFTBRACKET = "[";
	
	private final static String RIGHTBRACKET = "]";
	
	private final static String TO = "至";
	
	private final static String YEAR_SUFFIX = "年";
	
	private final static String MONTH = "月";
	
	private final static String DAY = "日";
	
	/**
	 * 根据借方金额与贷方金额得到方向
	 * 
	 * @param debMoney
	 * @param creMoney
	 * @return 借、贷或平
	 */
	public static String getDebOrCre(double debMoney, double creMoney) {
	    // Uses an exact comparison: any positive difference gives 借, any negative gives 贷, and
	    // only exact equality gives 平.
	    String debOrCre = "";
	    if(debMoney > creMoney){
	    	 debOrCre = "借";
	    }else if(debMoney < creMoney){
	    	debOrCre = "贷";
	    }else{
	    	debOrCre = "平";
	    }
	  
	    return debOrCre;
	  }
	
	
	/**
	 * Only 0 maps to 贷; every other value, including negatives, maps to 借.
	 */
	public static String getDebCre(int isDebit){
		String debOrCre = "借";
		if(isDebit==0)
			debOrCre = "贷";
		return debOrCre;
	}
				 
	/**
	   * 得到标签的 借贷方向
	   * 0 贷,其他 借
	   * @param balance
	   * @param isDebit
	   * @return
	   */
	  public static String getDebOrCreLabel(boolean changeBlanace,double balance, int isDebit) {
	    // Balances within 0.0001 of zero count as balanced, so small floating-point remainders
	    // show 平.
	    if (Math.abs(balance) < 0.0001) {
	      return "平";
	    }
	    
	    int debit = isDebit;
	    // Only when changeBlanace is set does a negative balance flip the flag: 1 becomes 0 (借 to
	    // 贷) and 0 becomes 1. Any other isDebit value gives 1 - isDebit, which is not 0 and so
	    // reads as 借.
	    if (changeBlanace == true && balance < 0) {
	      debit = 1 - isDebit;// 0的时候取1，1的时候取0
	    }
	    return getDebCre(debit);
	  }
	  
	  
	  /**
	   * 得到标题的名称
	   * 
	   * */
	  public static String getMainTitleName(AccBookCommonConditionDto condition){
		    
		  String accTitle = condition.getAccBookTitle();
		  String startDate = "";
		  String endDate = "";
		  String startDateTemp = "";
		  String endDateTemp = "";
		  String resultStr = "";
		  String startTime = "";
		  String endTime = "";
		  if(accTitle == null || accTitle.equals("")){
			  return resultStr;
		  }
		  // Splits a template such as "[账套名称]+明细账+[日期]" into "[账套名称]", "明细账" and "[日期]". The loop
		  // below then sets mainTitlePos to 1, the first part not ending in "]".
		  String[] title = accTitle.split(ADD);
		  int mainTitlePos = 0;//主标题的位置
		  for(int i=0;i<title.length;i++){
			  if(!title[i].endsWith(RIGHTBRACKET)){
				  mainTitlePos = i;
				  break;
			  }
		  }
		  String setYear = Global.getSetYear();
		  // Query type "0" covers the whole set year or one period month. Type "1" uses the
		  // explicit dates, then the period range; the period values override the dates if both
		  // flags are set.
		  if(condition.getQueryType().equals("0")){
			  if(condition.getSelectYear()){
				  startTime = setYear + "-01-01";
				  endTime = setYear + "-12-31";
			  }else if(condition.getPeriod()){
				  String mon = condition.getPeriodValue().toString();
				  int month = Integer.parseInt(mon);
				  // The month string is used as given, so "3" gives "2024-3-01"-style text, not
				  // zero-padded.
				  startTime = setYear + "-" + mon + "-01";
				  try {
					endTime = DateUtil.getEndDateByMonth(month);
				} catch (Exception e) {
				}
			  }
		  }else if(condition.getQueryType().equals("1")){
			  if(condition.isDateQuery()){
				  startTime = condition.getStartTime();
				  endTime = condition.getEndTime(); 
			  }
			  if(condition.isPeriodQuery()){
				  if(condition.getStartPeriod() != null && !condition.getStartPeriod().equals("")){
					  startTime = setYear + "-" + condition.getStartPeriod() + "-01";
				  }
				  if(condition.getEndPeriod() != null && !condition.getEndPeriod().equals("")){
					  String mon = condition.getEndPeriod().toString();
					  int month = Integer.parseInt(mon);
					  try {
						endTime = DateUtil.getEndDateByMonth(month);
					} catch (Exception e) {
					}
				  }
			  }
		  }
		  // If no end date came out, including when getEndDateByMonth threw, the end falls back to
		  // December 31 of the set year.
		  if(endTime == null || "".equalsIgnoreCase(endTime)){
			  endTime = setYear + "-12-31";
		  }
		  startDate = startTime;
		  endDate = endTime;
		  for(int i=0;i<title.length;i++){
			  // Date placeholders render as "M月D日至M月D日"; if parsing fails, the values from any
			  // earlier date placeholder are reused, or "" on the first one.
			  if(title[i].equals("[日期]") || "[起止日期]".equalsIgnoreCase(title[i])){
				  try {
					startDateTemp = DateUtil.getMonthOfTheDate(startDate) + MONTH + DateUtil.getDay(startDate) + DAY;
					endDateTemp = DateUtil.getMonthOfTheDate(endDate) + MONTH + DateUtil.getDay(endDate) + DAY;
				  } catch (Exception e) {
					e.printStackTrace();
				  }
				  resultStr += (startDateTemp + TO + endDateTemp);
			  }else if("[当前年度]".equalsIgnoreCase(title[i])){
				  resultStr += ((DateUtil.getYearOfTheDate(endDate))  + YEAR_SUFFIX);
			  }else if("[起止月份]".equalsIgnoreCase(title[i])){
				  try {
					String  startMon = DateUtil.getMonthOfTheDate(startDate) + MONTH;
					String  endMon = DateUtil.getMonthOfTheDate(endDate) + MONTH;
					resultStr += startMon;
					// Shows only the start month when both months are the same, for example "3月"
					// rather than "3月至3月".
					if(!startMon.equalsIgnoreCase(endMon)){
						resultStr += (TO + endMon);
					}
			      } catch (ParseException e) {
					e.printStackTrace();
				  }
				 
			  }else if(title[i].equals("[账套编码]")){
				  resultStr += (LEFTBRACKET + Global.getSetCode() + RIGHTBRACKET); 
			  }else if(title[i].equals("[账套名称]")){
				  resultStr +=   Global.getSetName() ; 
			  }else if("[换行符号]".equals(title[i])){
				  resultStr = resultStr + "\n" ;
			  }else{
				  // Plain text up to the main title is appended in order, and plain text after it
				  // is prepended. For "总账+[日期]+附注", "附注" ends up at the front.
				  if( i <= mainTitlePos){
					  resultStr = resultStr + title[i];
				  }else{
					  // 主标题之后的内容放在前面
					  resultStr = title[i] + resultStr;
				  }
			  }
		  }
		  return resultStr;
		 
	  
	  }
}
