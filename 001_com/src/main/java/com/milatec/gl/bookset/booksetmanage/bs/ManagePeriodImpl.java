/*
 * Decides whether the current accounting period of the session's book set may be month-closed,
 * reopened, year-closed or year-reopened, and carries those changes out. getMonthEndInfo and
 * getYearFinalInfo fill a result bean from ManagePeriodDAO voucher counts, balances and amounts.
 * The can* methods run a chain of checks on that bean and return at the first failing one, with a
 * status and a message. The action methods write the period status through BookSettingDAO, keyed
 * by the session's set id, and then call the matching ManagePeriodDAO step. Both DAOs are injected
 * through setters and must be set before any method is called.
 */
package com.milatec.gl.bookset.booksetmanage.bs;

import com.milatec.gl.bookset.booksetmanage.dao.ManagePeriodDAO;
import com.milatec.gl.bookset.booksetmanage.dto.EqualityDTO;
import com.milatec.gl.bookset.booksetmanage.dto.GlMonthEnd;
import com.milatec.gl.bookset.booksetmanage.dto.YearFinishedDTO;
import com.milatec.gl.bookset.booksetmanage.ibs.IManagePeriod;
import com.milatec.gl.core.server.bookset.dao.BookSettingDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagePeriodImpl implements IManagePeriod {
	private BookSettingDAO dao; //基本信息数据操作对象
	private ManagePeriodDAO daoManagePeriod; //期间信息数据操作对象
	

	public void setDao(BookSettingDAO dao){
		this.dao = dao;
	}

	public BookSettingDAO getDao() {
		return dao;
	}

	public ManagePeriodDAO getDaoManagePeriod() {
		return daoManagePeriod;
	}

	public void setDaoManagePeriod(ManagePeriodDAO daoManagePeriod) {
		this.daoManagePeriod = daoManagePeriod;
	}

	public ManagePeriodImpl(){
	}
	
	/**
	 * 获取月结详细信息
	 * @return
	 */
	public GlMonthEnd getMonthEndInfo() throws Exception{
		GlMonthEnd beanMonthEnd = new GlMonthEnd();
		Map tempMap=new HashMap();
		
		//首先是对期间的操作 DAO
	    daoManagePeriod.setBookSet(null);
		//取月结信息
		//1 当前会计期间,会计月份
		beanMonthEnd.setCurrentMonth(daoManagePeriod.getCurrentMonth());
		
		//2 凭证统计信息：未审核数，未记账数，已记账数
		
		tempMap = daoManagePeriod.getVoucherCount(false);
		// The counts come from getVoucherCount(false); getYearFinalInfo passes true and otherwise
		// fills the same fields in the same way.
		beanMonthEnd.setUnauditedVoucherCount(DataTools.toint(tempMap.get("unaudited")));
		beanMonthEnd.setUngeneratedVoucherCount(DataTools.toint(tempMap.get("ungenerated_voucher")));
		beanMonthEnd.setGeneratedVoucherCount(DataTools.toint(tempMap.get("generated_voucher")));
		
		
		//3 期初期末余额汇总数
		tempMap = daoManagePeriod.getBalance();
		beanMonthEnd.setDsBalance(DataTools.todouble(tempMap.get("deb_year_balance")));
		beanMonthEnd.setCsBalance(DataTools.todouble(tempMap.get("cre_year_balance")));
		
		//4 当月发生额合计数
		//5 累计发生额合计数
		tempMap = daoManagePeriod.getMoney();

		// The Cm amounts are the current month's debit and credit sums and the Ag amounts the
		// accumulated ones; canMonthSelect compares the four Cm values to test whether the month
		// balances.
		beanMonthEnd.setCsDebCmMoney(DataTools.todouble(tempMap.get("csDebCmMoney")));//现金流量-资产-借
		beanMonthEnd.setCsCreCmMoney(DataTools.todouble(tempMap.get("csCreCmMoney")));//现金流量-负债-贷
		
		beanMonthEnd.setCsDebAgMoney(DataTools.todouble(tempMap.get("csDebAgMoney")));//累计现金流量-资产-借
		beanMonthEnd.setCsCreAgMoney(DataTools.todouble(tempMap.get("csCreAgMoney")));//累计现金流量-负债-贷
		
		beanMonthEnd.setDsDebCmMoney(DataTools.todouble(tempMap.get("dsDebCmMoney")));//所有者权益-权益-借
		beanMonthEnd.setDsCreCmMoney(DataTools.todouble(tempMap.get("dsCreCmMoney")));//所有者权益-权益-贷
		
		beanMonthEnd.setDsDebAgMoney(DataTools.todouble(tempMap.get("dsDebAgMoney")));//累计所有者权益-权益-借
		beanMonthEnd.setDsCreAgMoney(DataTools.todouble(tempMap.get("dsCreAgMoney")));//累计所有者权益-权益-贷

		return beanMonthEnd;
	}
	
	/**
	 * 判断是否能月结
	 * @return
	 */
	public GlMonthEnd canMonthSelect()  throws Exception{
		//首先获取月结信息
		GlMonthEnd beanMonthEnd = getMonthEndInfo();
		// Checks run in a fixed order and the first failure returns at once, so the detail shown
		// is that of the earliest rule broken; status 3 marks refusal here and 1 marks success.
		if(daoManagePeriod.isPeriodClosed(beanMonthEnd.getCurrentMonth())){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("当前会计期间已经月结");
			return beanMonthEnd;
		}
		
		// Month 12 is never month-closed; it is handled by year closing, which canYearFinal allows
		// only in month 12.
		if (beanMonthEnd.getCurrentMonth() == 12) {
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("当前会计期间为本月年度的最后一个会计期间，只能年结");
			return beanMonthEnd;
		}
		// Any unaudited or unposted voucher blocks closing, even when the posted amounts balance.
		if ((beanMonthEnd.getUnauditedVoucherCount() > 0)||(beanMonthEnd.getUngeneratedVoucherCount() > 0)) {
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("存在未记账凭证");
			return beanMonthEnd;
		}
		if(daoManagePeriod.isBooksetFinished()){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("账套已经年结");
			return beanMonthEnd;
		}
		if(daoManagePeriod.isVoucherNoAgain(beanMonthEnd.getCurrentMonth())){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("凭证号有重复");
			return beanMonthEnd;
		}
		if(daoManagePeriod.isConstantlyNo()){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("凭证有断号");
			return beanMonthEnd;
		}
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		double creDeb = beanMonthEnd.getCsDebCmMoney();
		double debDeb = beanMonthEnd.getDsDebCmMoney();
		double creCre = beanMonthEnd.getCsCreCmMoney();
		double debCre = beanMonthEnd.getDsCreCmMoney();
		// Compares total credits (cs plus ds credit) with total debits for the month, allowing
		// 0.01 for rounding: debits 100.00 + 50.00 against credits 149.995 differ by 0.005 and
		// pass, while credits 149.98 differ by 0.02 and fail.
		if (Math.abs((creCre + debCre) - (debDeb + creDeb)) > 0.01) {
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("当前月份发生额借贷不平衡");
			return beanMonthEnd;		}
		
		// The same 0.01 tolerance is applied to the two month-end totals held by the bean.
		if(Math.abs(beanMonthEnd.getCsMonthEndMoney() - beanMonthEnd.getDsMonthEndMoney())>0.01){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以月结！");
			beanMonthEnd.setStrErrorDetail("当前累计发生额借贷不平衡");
			return beanMonthEnd;
		}
		// Reached only when every check above has passed, so no error detail is set.
		beanMonthEnd.setStatus(1);
		beanMonthEnd.setStrError("可以月结！");
		
		return beanMonthEnd;
	}

	public GlMonthEnd canMonthUnSelect()  throws Exception{
		int currentMonth = 0;
		int startMonth = 0;
		GlMonthEnd beanMonthEnd = getMonthEndInfo();
		if(daoManagePeriod.isBooksetFinished()){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以撤消月结！");
			beanMonthEnd.setStrErrorDetail("账套已经年结");
			return beanMonthEnd;
		}
		// Reopening targets the period before the current one, so with current month 5 this check
		// needs month 4 to be closed.
		if(!daoManagePeriod.isPeriodClosed(beanMonthEnd.getCurrentMonth()-1)){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以撤消月结！");
			beanMonthEnd.setStrErrorDetail("上一个会计期间还未月结");
			return beanMonthEnd;
		}
		// The current month is read again from the DAO, not from the bean; startMonth is the book
		// set's first period.
		currentMonth = daoManagePeriod.getCurrentMonth();
		startMonth = daoManagePeriod.getBooksetStartMonth();
		if(currentMonth < startMonth){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以撤消月结！");
			beanMonthEnd.setStrErrorDetail("当前月份小于账套第一个会计期间");
			return beanMonthEnd;
		}
		// Month 1 and the start month are refused because no earlier period of the book set exists
		// to reopen; with startMonth 3, current month 4 passes and current month 3 is refused.
		if(currentMonth == 1 || currentMonth == startMonth){
			beanMonthEnd.setStatus(3);
			beanMonthEnd.setStrError("不可以撤消月结！");
			beanMonthEnd.setStrErrorDetail("当前月份等于账套第一个会计期间");
			return beanMonthEnd;
		}
		else{
			beanMonthEnd.setStatus(1);
			beanMonthEnd.setStrError("可以撤消月结！");
			return beanMonthEnd;
		}
	}

	/**
	 * Writes status 1 for the current month through BookSettingDAO, then runs the DAO month-close
	 * step; the value returned is the one from daoManagePeriod.monthSelect.
	 */
	public boolean monthSelect()  throws Exception{
		boolean isSuccess = false;
		int currentMonth = daoManagePeriod.getCurrentMonth();
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		int status = 1;
		isSuccess = dao.updatePeriodStatus(currentMonth, st_id, status);
		isSuccess = daoManagePeriod.monthSelect();
		
		return isSuccess;
	}

	public void unMonthSelect()  throws Exception{
		int status = 0;
		// Reopens the previous period: status 0 is written to currentMonth - 1, the period that
		// canMonthUnSelect requires to be closed.
		int currentMonth = daoManagePeriod.getCurrentMonth()-1;
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		dao.updatePeriodStatus(currentMonth,st_id, status);
		daoManagePeriod.unMonthSelect();
	}
	
	public EqualityDTO getCurrentEqualityInfo() throws Exception {
		EqualityDTO dto = new EqualityDTO();
		String stId = SessionUtil.getUserInfoContext().getSetID();
		int setYear = DataTools.toint(SessionUtil.getUserInfoContext()
				.getSetYear());
		// 获取当前会计期间
		XMLData map = null;
		// period_id selects the amount rows; period_name only builds the display date, which is
		// the set year, then 年, then the name.
		Map period = daoManagePeriod.getCurrentPeriod(stId);
		String periodId = (String) period.get("period_id");
		// 当前会计期间
		dto.setCurrentDate(new StringBuffer().append(setYear).append("年")
				.append(period.get("period_name")).toString());
		List moneyList = daoManagePeriod.getCurrentEqualityInfo(stId, setYear,
				periodId);
		// A null or empty list leaves every amount in the DTO at its default.
		if (null != moneyList && !moneyList.isEmpty()) {
			int size = moneyList.size();
			// 遍历list 初始化 DTO
			for (int i = 0; i < size; i++) {
				map = (XMLData) moneyList.get(i);
				// Rows are sorted into the DTO by the period code (1 balance, 2 money, 3 total,
				// going by the setters they fill) and by is_debit (0 credit side, 1 debit side).
				// Rows with other codes are ignored, and a later row with the same codes
				// overwrites an earlier one.
				if ("1".equals(map.get("period"))) {
					if ("0".equals(map.get("is_debit"))) {
						dto.setCre_as_balance(DataTools.todouble(map
								.get("cre_money")));
					} else if ("1".equals(map.get("is_debit"))) {
						dto.setDeb_as_balance(DataTools.todouble(map
								.get("deb_money")));
					}
				} else if ("2".equals(map.get("period"))) {
					// Period 2 rows fill both the debit and the credit money of their side;
					// periods 1 and 3 take only the column that matches the side.
					if ("0".equals(map.get("is_debit"))) {
						dto.setCre_as_deb_money(DataTools.todouble(map
								.get("deb_money")));
						dto.setCre_as_cre_money(DataTools.todouble(map
								.get("cre_money")));
					} else if ("1".equals(map.get("is_debit"))) {
						dto.setDeb_as_deb_money(DataTools.todouble(map
								.get("deb_money")));
						dto.setDeb_as_cre_money(DataTools.todouble(map
								.get("cre_money")));
					}
				} else if ("3".equals(map.get("period"))) {
					if ("0".equals(map.get("is_debit"))) {
						dto.setCre_as_total_money(DataTools.todouble(map
								.get("cre_money")));
					} else if ("1".equals(map.get("is_debit"))) {
						dto.setDeb_as_total_money(DataTools.todouble(map
								.get("deb_money")));
					}
				}
			}
		}
		return dto;
	}
	
	/**
	 * 获取年结详细信息
	 * @return
	 */
	public YearFinishedDTO getYearFinalInfo() throws Exception{
		//首先是对期间的操作 DAO
		YearFinishedDTO yearFinalDTO = new YearFinishedDTO();
		Map yearFinalData = new HashMap();
	    daoManagePeriod.setBookSet(null);
		//当前会计期间,会计月份
	    yearFinalDTO.setCurrentMonth(daoManagePeriod.getCurrentMonth());
		//凭证统计信息 未审核数，未记账数
	    yearFinalData = daoManagePeriod.getVoucherCount(true);
	    yearFinalDTO.setUnauditedVoucherCount(DataTools.toint(yearFinalData.get("unaudited")));
	    yearFinalDTO.setUngeneratedVoucherCount(DataTools.toint(yearFinalData.get("ungenerated_voucher")));
	    yearFinalDTO.setGeneratedVoucherCount(DataTools.toint(yearFinalData.get("generated_voucher")));
		
		//期初期末余额汇总数
	    yearFinalData = daoManagePeriod.getBalance();
	    yearFinalDTO.setDsBalance(DataTools.todouble(yearFinalData.get("deb_year_balance")));
	    yearFinalDTO.setCsBalance(DataTools.todouble(yearFinalData.get("cre_year_balance")));
		
	    //当月发生额合计数 ，累计发生额合计数
		yearFinalData = daoManagePeriod.getMoney();

		yearFinalDTO.setCsDebCmMoney(DataTools.todouble(yearFinalData.get("csDebCmMoney")));//现金流量-资产-借
		yearFinalDTO.setCsCreCmMoney(DataTools.todouble(yearFinalData.get("csCreCmMoney")));//现金流量-负债-贷
		
		yearFinalDTO.setCsDebAgMoney(DataTools.todouble(yearFinalData.get("csDebAgMoney")));//累计现金流量-资产-借
		yearFinalDTO.setCsCreAgMoney(DataTools.todouble(yearFinalData.get("csCreAgMoney")));//累计现金流量-负债-贷
		
		yearFinalDTO.setDsDebCmMoney(DataTools.todouble(yearFinalData.get("dsDebCmMoney")));//所有者权益-权益-借
		yearFinalDTO.setDsCreCmMoney(DataTools.todouble(yearFinalData.get("dsCreCmMoney")));//所有者权益-权益-贷
		
		yearFinalDTO.setDsDebAgMoney(DataTools.todouble(yearFinalData.get("dsDebAgMoney")));//累计所有者权益-权益-借
		yearFinalDTO.setDsCreAgMoney(DataTools.todouble(yearFinalData.get("dsCreAgMoney")));//累计所有者权益-权益-贷

		return yearFinalDTO;
	}
	
	/**
	 * 判断是否能年结
	 * @return
	 */
	public YearFinishedDTO canYearFinal() throws Exception{
		//首先获取年结信息
		YearFinishedDTO yearFinalDTO = getYearFinalInfo();
		// Year closing is allowed only in month 12. Refusals here use status 0, not the 3 used by
		// the month checks, and no closed-period, duplicate-number or gap checks are made.
		if(yearFinalDTO.getCurrentMonth() != 12){
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以年结！");
			yearFinalDTO.setStrErrorDetail("当前会计期间不是本月年度的最后一个会计期间");
			return yearFinalDTO;
		}
		if(daoManagePeriod.isBooksetFinished()){
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以年结！");
			yearFinalDTO.setStrErrorDetail("当前账套已经年结");
			return yearFinalDTO;
		}
		if((yearFinalDTO.getUnauditedVoucherCount() > 0)||(yearFinalDTO.getUngeneratedVoucherCount() > 0)){
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以年结！");
			yearFinalDTO.setStrErrorDetail("存在未记账凭证");
			return yearFinalDTO;
		}
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		double creDeb = yearFinalDTO.getCsDebCmMoney();
		double debDeb = yearFinalDTO.getDsDebCmMoney();
		double creCre = yearFinalDTO.getCsCreCmMoney();
		double debCre = yearFinalDTO.getDsCreCmMoney();
		// The same 0.01 credit-versus-debit tolerance as in canMonthSelect.
		if (Math.abs((creCre + debCre) - (debDeb + creDeb)) > 0.01) {
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以年结！");
			yearFinalDTO.setStrErrorDetail("当前月份发生额借贷不平衡");
			return yearFinalDTO;		
		}
		
		if(Math.abs(yearFinalDTO.getCsMonthEndMoney() - yearFinalDTO.getDsMonthEndMoney())>0.01){
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以年结！");
			yearFinalDTO.setStrErrorDetail("当前累计发生额借贷不平衡");
			return yearFinalDTO;
		}
		yearFinalDTO.setStatus(1);
		yearFinalDTO.setStrError("可以年结！");
		return yearFinalDTO;
	}

	/**
	 * 判断是否能反年结
	 * @return
	 */
	public YearFinishedDTO canReYearFinal() throws Exception{
		//首先获取年结信息
		YearFinishedDTO yearFinalDTO = getYearFinalInfo();
		// Reopening the year needs month 12 and an already finished book set; once month 12 is
		// confirmed, the outcome depends only on isBooksetFinished.
		if(yearFinalDTO.getCurrentMonth() != 12){
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以撤消年结！");
			yearFinalDTO.setStrErrorDetail("当前会计期间不是本月年度的最后一个会计期间");
			return yearFinalDTO;
		}
		if(daoManagePeriod.isBooksetFinished()){
			yearFinalDTO.setStatus(1);
			yearFinalDTO.setStrError("可以撤消年结！");
		}
		else{
			yearFinalDTO.setStatus(0);
			yearFinalDTO.setStrError("不可以撤消年结！");
			yearFinalDTO.setStrErrorDetail("当前账套还未年结");
		}
		return yearFinalDTO;
	}

	/**
	 * Writes status 1 to the current month's period, then sets the year-finished flag to 1 through
	 * the DAO.
	 */
	public void doYearFinished() throws Exception {
		int status = 1;
		int is_year_finished = 1;
		int currentMonth = daoManagePeriod.getCurrentMonth();
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		dao.updatePeriodStatus(currentMonth, st_id, status);
	    daoManagePeriod.doYearFinished(is_year_finished);
	   
	}

	/**
	 * Reverses doYearFinished by writing 0 for both the status and the flag on the same current
	 * month.
	 */
	public void doReYearFinished() throws Exception{
		int status = 0;
		int is_year_finished = 0;
		int currentMonth = daoManagePeriod.getCurrentMonth();
		String st_id = SessionUtil.getUserInfoContext().getSetID();
		dao.updatePeriodStatus(currentMonth, st_id, status);
	    daoManagePeriod.doYearFinished(is_year_finished);
	}

}
