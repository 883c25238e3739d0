/*
 * Builds the budget detail ledger. It validates the month range and runs the query from
 * DetailAccSqlFactory after rewriting it with the current user's data-rights filter. It then
 * splits the rows by the order-by field value and, inside each value, by bill month. Each month
 * becomes a String[][] block that ends with a month-total row and a running year-total row, and
 * each key's blocks are finally merged into one array. The private steps share yearSum, eleRows
 * and totalCol, so getList must fill them before convertListToArrayFromMap reads them.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.validator.DateValidator;
import com.milatec.gl.other.budgetacc.dao.DetailAccSqlFactory;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: 预算明细台账与报表
 * </p>
 */
public class DetailAccBO implements IBudgetAccBook {
	
	private GeneralDAO generalDAO;
	
	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
	
	/**
	 * Running total of month sums for the key being processed; getList resets it per key and
	 * addSumRows adds each month into it.
	 */
	private double yearSum;

	/**
	 * Order-by key to total row count, kept as a String; each block adds its record count plus two
	 * summary rows, and the merge step sizes its array from it.
	 */
	private Map eleRows = new HashMap();

	/**
	 * Column width of the most recently built block, used as the width of every merged array.
	 */
	private int totalCol;

	/**
	 * 获得预算明细台账数据。
	 * 
	 * @return 预算明细台账数据集合。
	 * @param typeDto
	 *            预算台账类型实体对象。
	 */
	public Map getBudgetAccData(BudgetAccBookTypeDTO typeDto) throws Exception {
		// isMonthValid returns an empty string for a valid range, otherwise the message that is
		// thrown.
		String valid = DateValidator.isMonthValid(typeDto.getStartMonth(),typeDto.getEndMonth());
    	if(!valid.equals(""))
    		throw new Exception(valid);
		Map returnMap = new LinkedHashMap();
		List sumList = null;
		try {
			String sql = DetailAccSqlFactory.getQuerySql(typeDto);
			sql = getUserRightsDataSource(sql);
			List result = generalDAO.findBySql(sql);
			if (result == null || result.isEmpty()) {
				throw new Exception("查询不到数据");
			}
			// Only a start month of 3 or later triggers the sum query, which covers the month
			// before the start month.
			int mon = Integer.parseInt(typeDto.getStartMonth());
			if (mon > 2) {
				// 直接获得汇总数据
				sumList = getSumData(typeDto,mon);
			}
			System.out.print(sumList);
			// getList removes rows from result as it groups them and puts a list of month blocks
			// under each key in returnMap; the next call replaces each list with a single array.
			getList(result,returnMap,typeDto);
			convertListToArrayFromMap(returnMap);
			return returnMap;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private List getSumData(BudgetAccBookTypeDTO typeDto,int mon) {
		String sumMonth = null;
		String sql = null;
		// The decrement happens before the comparison, so the sum month is the start month minus
		// one, zero-padded: start 10 gives "09", start 11 gives "10".
		if ((--mon) < 10) {
			// 月份必须两位，比如09月
			sumMonth = new StringBuffer().append("0").append(String.valueOf(mon)).toString();
		} else {
			sumMonth = String.valueOf(mon);
		}
		sql = DetailAccSqlFactory.getSumSql(typeDto, sumMonth);
		sql = getUserRightsDataSource(sql);
		return generalDAO.findBySql(sql);	
	}
	
	/**
	 * Reads the rights clause for the session's user and role on gl_bus_voucher_detail_his, and
	 * wraps every mention of that table in a subquery on vw_gl_bus_voucher_detail_his filtered by
	 * the clause.
	 */
	private String getUserRightsDataSource(String sqlSource) {
		AccBookDataRightsHelper rightsService = new AccBookDataRightsHelper();
		String rightSQL = rightsService.getSqlBusiRight(SessionUtil.getUserInfoContext().getUserID(), SessionUtil.getUserInfoContext()
				.getRoleID(), "gl_bus_voucher_detail_his");
		String szSQL = "";
        rightSQL = rightSQL.trim();
		// An empty clause or the no-op "and 1=1" leaves the SQL unwrapped.
		if (!rightSQL.equals("") && !rightSQL.equals("and 1=1")) {
			 rightSQL = rightSQL.replaceAll("gl_bus_voucher_detail_his", "vw_gl_bus_voucher_detail_his");
		     szSQL = sqlSource.replaceAll("gl_bus_voucher_detail_his","(select * from vw_gl_bus_voucher_detail_his where 1=1 " + rightSQL + ")");
		} else {
			szSQL = sqlSource;
		}
		// Runs on both paths; breakUpDataByMonth and convertList read the date column as
		// new_bill_date.
		szSQL = szSQL.replaceAll("create_date", "new_bill_date");
		return szSQL;
	}
	
	/**
	 * Concatenates each key's month blocks in list order into one array with eleRows[key] rows and
	 * totalCol columns.
	 */
	private void convertListToArrayFromMap(Map map) {
		List list = null;
		Object key = null;
		String[][] value = null;
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			key = iter.next();
			list = (List)map.get(key);
			// Example: months with 3 and 1 records give (3+2)+(1+2)=8 rows.
			int rows = Integer.parseInt(eleRows.get(key).toString());
			String[][] values = new String[rows][totalCol];
			int flag = 0;
			for (int i = 0; i < list.size(); i++) {
				value = (String[][])list.get(i);
				System.arraycopy(value,0,values,flag,value.length);
				flag += value.length;
			}
			// Overwriting an existing key is not a structural change, so the keySet iteration
			// continues and LinkedHashMap keeps the key order.
			map.put(key, values);
		}
	}
	
	/**
	 * Handles one order-by value per call. It resets the per-key state, lets breakUpDataByMonth
	 * build that key's blocks, and recurses while rows remain, so recursion depth grows with the
	 * number of distinct keys.
	 */
	private void getList(List result,Map returnMap,BudgetAccBookTypeDTO typeDto) {
		List tempList = new ArrayList();
		String code = null;
		int length = result.size();
		// 以主键为依据分离数据
		int flag = 0;
		// The first row's order-by value becomes this group's key in returnMap and eleRows.
		String fieldCode = (String)((XMLData)result.get(0)).get(DetailAccSqlFactory.getOrderbyField());
		for (int i = 0; i < length; i++) {
			XMLData data = (XMLData)result.get(flag);
			code = (String)data.get(DetailAccSqlFactory.getOrderbyField());
			if (!fieldCode.equals(code)) {
				break;
			}
			flag++;
			tempList.add(data);
			result.remove(flag - 1);
		}
		returnMap.put(fieldCode, new ArrayList());
		eleRows.put(fieldCode,"0");
		// Resetting here restarts the year total for each key.
		yearSum = 0;
		breakUpDataByMonth(tempList, returnMap, fieldCode,typeDto);
		if (!result.isEmpty()) {
			getList(result,returnMap,typeDto);
		}
	}
	
	private void breakUpDataByMonth(List values, Map returnMap, String key,BudgetAccBookTypeDTO typeDto) {
		List tempList = new ArrayList();
		int length = values.size();
		int flag = 0;
		String month = null;
		// The month of the first remaining row decides which month this block covers.
		String date = (String)((XMLData)values.get(0)).get("new_bill_date");
		String firstMonth = DateUtil.getMonth(date);
		for (int i = 0; i < length; i++) {
			XMLData data = (XMLData)values.get(flag);
			month = DateUtil.getMonth((String)data.get("new_bill_date"));
			if (!month.equals(firstMonth)) {
				break;
			}
			flag++;
			tempList.add(data);
			values.remove(flag - 1);
		}
		((List)returnMap.get(key)).add(convertList(tempList,typeDto,key));
		// Each call adds one block to the key's list and recurses for the next month until values
		// is empty.
		if (!values.isEmpty()) {
			breakUpDataByMonth(values, returnMap, key,typeDto);
		}
	}
	
	/**
	 * Lays out one month as size+2 rows. Columns are 0 month, 1 day, 3 summary, then element
	 * names, with the signed amount in the last column; column 2 stays null.
	 */
	private String[][] convertList(List datas,BudgetAccBookTypeDTO typeDto,String key) {
		if (datas == null || datas.isEmpty()) {
			return null;
		}
		// The base width is 5. With two display fields and names not on the remark, the width
		// becomes 7: names in columns 4 and 5, amount in 6.
		int initialCol = 4 + 1;
		final int size = datas.size();
		XMLData data = null;
		String eleName = null;
		String eleCode = null;
		String date = null;
		String money = null;
		String month = DateUtil.getMonth((String)((XMLData)(datas.get(0))).get("new_bill_date"));
		List disList = typeDto.getDetailDisFields();
		if (disList != null && !disList.isEmpty() && !typeDto.isEleOnRemark()) {
			initialCol += disList.size();
		}
		// Recomputed on every block; all blocks of one call use the same display fields.
		totalCol = initialCol;
		String[][] result = new String[size + 2][initialCol];
		// 添加记录到数组中
		for (int i = 0; i < size; i++) {
			data = (XMLData)datas.get(i);
			date = (String)data.get("new_bill_date");
			// 月
			result[i][0] = month;
			// 日
			result[i][1] = DateUtil.getDay(date);
			result[i][3] = (String)data.get("summary");
			double mon = NumberUtil.convertObjectToDouble(data.get("vou_money"));
			// An is_busincrease of "0" makes the amount negative: a vou_money of 120.5 becomes
			// "-120.5".
			if (data.get("is_busincrease").toString().equals("0")) {
				// 是否是收入为0，表示支出
				money = String.valueOf(-mon);
			} else {
				money = String.valueOf(mon);
			}
			result[i][result[i].length - 1] = money;
			// Either appends the element names to the summary or writes each one into its own
			// column starting at index 4, read from the "<lowercased id>_name" field.
			if (typeDto.isEleOnRemark()) {
				// 把要素拼到摘要上去
				result[i][3] += addElesToRemark(disList,data);
			} else {
				int flag = 3 + 1;
				for (int j = 0; j < disList.size(); j++) {
					eleCode = ((QueryField)disList.get(j)).getId().toLowerCase();
					eleName = (String)data.get(new StringBuffer().append(eleCode).append("_name").toString());
					result[i][flag] = eleName;
					flag++;
				}
			}
		}
		// addSumRows fills the two trailing rows, and the key's row count then grows by the full
		// block length.
		addSumRows(result,month);
		String rows = eleRows.get(key).toString();
		int sum = Integer.parseInt(rows) + result.length;
		eleRows.put(key, String.valueOf(sum));
		return result;
	}
	
	/**
	 * Builds "-name1-name2…" from each display field's "<lowercased id>_name" value, in list
	 * order.
	 */
	private String addElesToRemark(List disList,XMLData data) {
		StringBuffer sb = new StringBuffer();
		String eleName = null;
		String eleCode = null;
		for (int j = 0; j < disList.size(); j++) {
			sb.append("-");
			eleCode = ((QueryField)disList.get(j)).getId().toLowerCase();
			eleName = (String)data.get(new StringBuffer().append(eleCode).append("_name").toString());
			sb.append(eleName);
		}
		return sb.toString();
	}
	
	/**
	 * Adds up the last column of the record rows. The second-to-last row shows that month total;
	 * the last row adds it to yearSum and shows the result. Example: amounts 100 and -30 give 70,
	 * and a previous month of 50 for the same key gives a year total of 120.
	 */
	private void addSumRows(String[][] result,String month) {
		double monthSum = 0;
		for (int i = 0; i < result.length; i++) {
			// Record rows are every row except the final two.
			if (i < result.length - 2) {
				monthSum += Double.parseDouble(result[i][result[i].length - 1]);
			} else {
				// 月汇总
				result[i][0] = month;
				if (i == result.length - 2) {
					result[i][3] = "本月累计";
					result[i][result[i].length - 1] = String.valueOf(monthSum);
				} else {
					yearSum += monthSum;
					result[i][3] = "本年累计";
					result[i][result[i].length - 1] = String.valueOf(yearSum);
				}
			}
		}
	}
}
