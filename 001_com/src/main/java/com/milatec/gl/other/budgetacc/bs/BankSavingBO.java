/*
 * Builds a budget account book that pairs other-fund amounts with bank-saving amounts per CB code
 * and EN code. getBudgetAccData validates the month range and loads the other-fund rows. getList
 * splits them into runs that share one cb_code, and disposeData turns each row into a five-column
 * array, pulling the matching bank-saving amount out of bankSaving. Both row lists are instance
 * fields that these methods use up by removing entries, so they are cleared at the start of each
 * call.
 */
package com.milatec.gl.other.budgetacc.bs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.validator.DateValidator;
import com.milatec.gl.other.budgetacc.dao.FundReportSqlFactory;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ibs.IBudgetAccBook;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankSavingBO implements IBudgetAccBook {
	private GeneralDAO dao;
	private List otherFund = new ArrayList();
	private List bankSaving = new ArrayList();
	private IElementService element;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	public Map getBudgetAccData(BudgetAccBookTypeDTO typeDto) throws Exception {
		otherFund.clear();
		bankSaving.clear();
		String valid = DateValidator.isMonthValid(typeDto.getStartMonth(), typeDto.getEndMonth());
		// Any non-empty result from the validator counts as an error and becomes the exception
		// message.
		if (!valid.equals("")) {
			throw new Exception(valid);
		}
		long startTime = System.currentTimeMillis();
		otherFund = dao.findBySql(FundReportSqlFactory
				.getOtherFundSql(typeDto));
		if ((otherFund == null || otherFund.isEmpty())
				&& (bankSaving == null || bankSaving.isEmpty())) {
			throw new Exception("查询不到数据!");
		}
		long now = System.currentTimeMillis();
		System.out.println(new StringBuffer().append("query time is ").append(
				now - startTime).toString());
		Map returnMap = new LinkedHashMap();
		// Other-fund rows are grouped first when there are any; bank-saving rows are grouped on
		// their own only when there are no other-fund rows.
		if (otherFund != null && !otherFund.isEmpty() || bankSaving == null
				|| bankSaving.isEmpty()) {
			getList(otherFund, returnMap, true);
		} else {
			getList(bankSaving, returnMap, false);
		}
		// Bank-saving rows not used up while grouping other-fund rows are grouped afterwards under
		// their own codes.
		if (!bankSaving.isEmpty()) {
			getList(bankSaving, returnMap, false);
		}
		System.out.println(new StringBuffer().append("dispose date time is ")
				.append(System.currentTimeMillis() - now).toString());
		return returnMap;
	}

	/**
	 * Expects a non-empty list sorted so that equal cb_code values are adjacent, and removes the
	 * leading run that has the first row's code. For example, codes A, A, B give an entry for A,
	 * then the recursive call handles B, so the recursion depth equals the number of runs.
	 */
	private void getList(List result, Map returnMap, boolean isOtherFund) {
		List tempList = new ArrayList();
		String code = null;
		int length = result.size();
		int flag = 0;
		String fieldCode = (String) ((XMLData) result.get(0)).get("cb_code");
		if (fieldCode == null || "".equals(fieldCode)) {
			// skip rows without a code and continue with the rest
			result.remove(0);
			if (!result.isEmpty()) {
				getList(result, returnMap, isOtherFund);
			}
			return;
		}
		// Index flag stays 0 because each matched row is removed and the next one shifts to the
		// front; a row with a different or null code ends the run.
		for (int i = 0; i < length; i++) {
			XMLData data = (XMLData) result.get(flag);
			code = (String) data.get("cb_code");
			if (!fieldCode.equals(code)) {
				break;
			}
			tempList.add(data);
			result.remove(flag);
		}
		CommonElementDto ele = this.element
		        .findEleValue("", "CB", fieldCode);
		String name = String.valueOf(new StringBuffer()
				.append(fieldCode).append(" ").append(ele.getChr_name()));
		returnMap.put(name, new ArrayList());
		disposeData(tempList, returnMap, name, isOtherFund);

		if (!result.isEmpty())
			getList(result, returnMap, isOtherFund);
	}

	private void disposeData(List datas, Map returnMap, String code,
			boolean isOtherFund) {
		String[] values = null;
		List result = (List) returnMap.get(code);
		XMLData data = null;
		String cbCode = null;
		for (int i = 0; i < datas.size(); i++) {
			data = (XMLData) datas.get(i);
			// Every row in datas shares one cb_code, so the last value read is the group's code
			// used below.
			cbCode = data.get("cb_code").toString();
			values = new String[5];
			values[0] = (String) data.get("en_code");
			CommonElementDto ele = this.element
					.findEleValue("", "EN", values[0]);
			values[1] = ele.getChr_name();
			// Columns are 0 EN code, 1 EN name, 2 total, 3 other-fund money and 4 bank-saving
			// money; bank-only rows get "0" in column 3.
			if (!isOtherFund) {
				values[4] = (String) data.get("money");
				values[3] = "0";
			} else {
				values[3] = (String) data.get("money");
				values[4] = getMoney(bankSaving, data.get("en_code"), cbCode);
			}
			values[2] = getSumColValue(values[3], values[4]);
			result.add(values);
		}
		// Bank-saving rows for this CB code that matched no other-fund row are appended as
		// bank-only rows by a second pass with the flag flipped.
		if (isOtherFund) {
			List list = getListByCBCode(cbCode);
			if (!list.isEmpty())
				disposeData(list, returnMap, code, !isOtherFund);
		}
	}

	private List getListByCBCode(String cbCode) {
		List result = new ArrayList();
		XMLData data = null;
		int flag = 0;
		for (int i = 0; i < bankSaving.size(); i++) {
			// flag only advances on a miss, because removing a match shifts the next row into the
			// same index.
			data = (XMLData) bankSaving.get(flag);
			if (data.get("cb_code").toString().equals(cbCode)) {
				result.add(data);
				bankSaving.remove(data);
			}else{
				flag++;
			}
		}
		return result;
	}

	/**
	 * Adds both amounts as doubles, e.g. "100" and "50" give "150.0".
	 */
	private String getSumColValue(String num, String otherNum) {
		double mon = NumberUtil.convertObjectToDouble(num);
		double otherMon = NumberUtil.convertObjectToDouble(otherNum);
		return String.valueOf(mon + otherMon);
	}

	private String getMoney(List list, Object enCode, Object cbCode) {
		XMLData data = null;
		String money = null;
		for (int i = 0; i < list.size(); i++) {
			data = (XMLData) list.get(i);
			if (data.get("en_code").equals(enCode)
					&& data.get("cb_code").equals(cbCode)) {
				money = (String) data.get("money");
				// Removing the matched row keeps getListByCBCode from emitting it again as a
				// bank-only row.
				list.remove(data);
				return money;
			}
		}
		return "0";
	}

	public void setElement(IElementService element) {
		this.element = element;
	}
}
