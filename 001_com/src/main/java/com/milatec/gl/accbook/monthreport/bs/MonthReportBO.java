/*
 * Builds monthly change report data by choosing, from the DTO's condition id, whether to run the
 * income query, the expense query or both. getMonthReport first passes the DTO through
 * validateData; then getEarnList and getPayList each resolve a period end date through
 * getMonthEndDate, obtain SQL from MonthReportFactory and run it on the injected GeneralDAO. The
 * period lookup reads the set id and year from the session, so a user session context must exist,
 * and both dao and periodDao must be set before any query runs.
 */
package com.milatec.gl.accbook.monthreport.bs;

import com.milatec.gl.accbook.monthreport.dao.MonthReportFactory;
import com.milatec.gl.accbook.monthreport.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.accbook.monthreport.ibs.IMonthReport;
import com.milatec.gl.core.server.bookset.dao.IPeriodDAO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title:月份变动表业务类
 * </p>
 * <p>
 * Description:导出获取月份变动表数据
 * </p>
 */
public class MonthReportBO implements IMonthReport {
	/**
	 * 会计期间接口
	 */
	private IPeriodDAO periodDao;

	/**
	 * GeneralDAO句柄
	 */
	private GeneralDAO dao;

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public IPeriodDAO getPeriodDao() {
		return periodDao;
	}

	public void setPeriodDao(IPeriodDAO periodDao) throws Exception {
		this.periodDao = periodDao;
	}
	
	/**
	 * 导出月份变动表
	 * 
	 * @return Map
	 * @throws Exception
	 */
	public Map getMonthReport(BudgetAccBookTypeDTO typeDto) throws Exception {
		Map map = new HashMap();

		typeDto = validateData(typeDto);

		// Condition id "0" fills only the "earn" key, "1" only "pay", and "2" both; any other id
		// returns an empty map, and a null id throws NullPointerException on equals.
		if (typeDto.getConditionID().equals("0")) {
			map.put("earn", getEarnList(typeDto));

		} else if (typeDto.getConditionID().equals("1")) {
			map.put("pay", getPayList(typeDto));

		} else if (typeDto.getConditionID().equals("2")) {
			// Each list method looks up the period on its own, so this branch performs the period
			// lookup twice.
			map.put("earn", getEarnList(typeDto));
			map.put("pay", getPayList(typeDto));
		}

		return map;
	}
	
	/**
	 * 获取收取月份变动表数据
	 * 
	 * @param typeDto
	 * @return List
	 * @throws Exception
	 */
	public List getEarnList(BudgetAccBookTypeDTO typeDto) throws Exception {
		String earnSql = MonthReportFactory.getEarnMonthReportSql(typeDto,
				getMonthEndDate(typeDto));

		List earnList = dao.findBySql(earnSql);

		return earnList;
	}

	/**
	 * 获取支出月份变动表数据
	 * 
	 * @param typeDto
	 * @return List
	 * @throws Exception
	 */
	public List getPayList(BudgetAccBookTypeDTO typeDto) throws Exception {
		String paySql = MonthReportFactory.getPayMonthReportSql(typeDto,
				getMonthEndDate(typeDto));

		List payList = dao.findBySql(paySql);

		return payList;
	}
	
	/**
	 * 通过会计期间编码查寻出会计期间ID串
	 * 
	 * @param typeDto
	 *            查询DTO
	 * @return String 会计期间ID串
	 * @throws Exception
	 */
	protected String getPeriodId(BudgetAccBookTypeDTO typeDto) throws Exception {
		XMLData data = periodDao.loadPeriodByPeriodCode(DataTools
					.toInt(typeDto.getStartMonth()).toString(),
				SessionUtil.getUserInfoContext().getSetID());
		if (DataTools.isNull(data)) {
			return "";
		} else {
			return data.get("period_id").toString();
		}
	}
	
	/**
	 * 通过会计期间编码查寻出会计期间月末日期
	 * 
	 * @param typeDto
	 *            查询DTO
	 * @return String 会计期间月末日期
	 * @throws Exception
	 */
	protected String getMonthEndDate(BudgetAccBookTypeDTO typeDto)
			throws Exception {
		XMLData data = periodDao.loadPeriodByPeriodCode(DataTools
					.toInt(typeDto.getStartMonth()).toString(),
				SessionUtil.getUserInfoContext().getSetID());
		// When no period matches the start month code, an empty end date is handed to the SQL
		// builder instead of raising an error.
		if (DataTools.isNull(data)) {
			return "";
		} else {
			int year = Integer.parseInt(SessionUtil.getUserInfoContext()
					.getSetYear());

			// The year comes from the session's set year and the month from the matched period's
			// period_code, not directly from the DTO.
			int month = Integer.parseInt(data.get("period_code").toString());

			return DataTools.getEndDateByMonth(year, month);
		}
	}

	/**
	 * 数据验证
	 * 
	 * @param typeDto
	 * @return BudgetAccBookTypeDTO
	 * @throws Exception
	 */
	protected BudgetAccBookTypeDTO validateData(BudgetAccBookTypeDTO typeDto)
			throws Exception {
		return typeDto;
	}
}
