/*
 * Validates XMLData income bills before save, confirm, locate and query. Each check returns
 * accumulated error text, and an empty string means the input passed. Most checks append one
 * newline-terminated line per problem, so the caller can show every problem at once. The confirm
 * check is the exception: it stops at the first bad bill.
 */
package com.milatec.gl.other.incomeofen.util;

import com.milatec.gl.core.util.DateUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.List;

public class IncomeBillValidator implements IncomeBillConstants {


	/**
	 * Reports blank bill number, account, date, unit, money and payer name. The date's year must
	 * equal Global.getSetYear(). Money is parsed with Double.parseDouble, so non-numeric text
	 * throws NumberFormatException. For example, "0.00" parses to 0 and is rejected, while a
	 * negative amount passes.
	 */
	public static String checkSavingIncomeBill(XMLData bill) {
		StringBuffer result = new StringBuffer();
		String date = (String) bill.get(BILL_DATE);

		if (bill.get(VOUCHER_NO) == null || bill.get(VOUCHER_NO).equals("")) {
			result.append("单号为空\n");
		}
		if (bill.get(BAI_ID) == null || bill.get(BAI_ID).equals("")) {
			result.append("收入账户为空\n");
		}
		if (date == null || date.equals("")) {
			result.append("日期为空\n");
		} else {
			if (!Global.getSetYear().equals(DateUtil.getYearOfTheDate(date))) {
				result.append("输入年度非本会计年度\n");
			}
		}

		if (bill.get(EN_ID) == null || bill.get(EN_ID).equals("")) {
			result.append("单位为空\n");
		}

		Object money = bill.get(INCOME_MONEY);
		if (money == null || money.equals("")) {
			result.append("金额为空\n");
		} else {
			double mon = Double.parseDouble(String.valueOf(money));
			if (mon == 0) {
				result.append("金额不允许等于0.0元\n");
			}
		}

		if (bill.get(PAYOUT_ACCOUNT_NAME) == null
				|| bill.get(PAYOUT_ACCOUNT_NAME).equals("")) {
			result.append("付款账户名称为空\n");
		}

		return result.toString();
	}

	/**
	 * Rows are numbered from 1. A bill missing its date, account or unit gets only the short
	 * incomplete-row message. For example, if the second bill has no date, the result is
	 * "第2行数据录入不完整！" and the detailed check is skipped for that row.
	 */
	public static String checkSavingIncomeBills(List aList) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < aList.size(); i++) {
			XMLData bill = (XMLData) aList.get(i);
			String cause = "";

			if (isValidIncomeBill(bill)) {
				cause = IncomeBillValidator.checkSavingIncomeBill(bill);
				if (!cause.equals("")) {
					result.append("第" + (i + 1) + "行" + ERROR_MSG + cause);
				}
			} else {
				result.append("第" + (i + 1) + "行数据录入不完整！\n");
			}
		}
		return result.toString();
	}

	/**
	 * Treats a null, empty or "1" value as unset. The mk_id check runs before bs_id, so a bill
	 * missing both reports only the income-nature message, and the loop then breaks.
	 */
	public static String checkConfirmIncomeBill(List billList) {
		if (billList == null || billList.isEmpty())
			return "请选择需确认的收入单。";
		StringBuffer result = new StringBuffer();
		int size = billList.size();
		XMLData bill = null;
		Object mk_id = null;
		Object bs_id = null;
		for (int i = 0; i < size; i++) {
			bill = (XMLData) billList.get(i);
			mk_id = bill.get(MK_ID);
			bs_id = bill.get(BS_ID);
			if (mk_id == null || mk_id.equals("") || mk_id.equals("1")) {
				result.append("请确认" + bill.get(VOUCHER_NO) + "号收入单收入性质。\n");
				break;
			} else if (bs_id == null || bs_id.equals("") || bs_id.equals("1")) {
				result.append("请确认" + bill.get(VOUCHER_NO) + "号收入单功能分类。\n");
				break;
			}
		}
		return result.toString();
	}

	/*
	 * 定位条件不能全为空
	 */
	public static boolean isLocateConditionValid(Object date, Object en_id,
			Object billNo, Object money) {
		// Fails only when all four conditions are absent. A blank billNo counts as absent, but an
		// empty date or money string counts as present.
		if (date == null && en_id == null && (billNo == null || billNo.equals(""))
				&& money == null)
			return false;
		return true;
	}

	public static String isQueryConditionValid(boolean isDateSel,
			String startDate, String endDate, String remark) {
		StringBuffer result = new StringBuffer();
		if (isDateSel) {
			// Only null start and end dates are reported; empty strings pass this check.
			if (startDate == null) {
				result.append("起始日期为空！\n");
			}
			if (endDate == null) {
				result.append("终止日期为空！\n");
			}
		}
		if (remark != null && !remark.equals("")) {
			if (remark.indexOf("'") != -1 || remark.indexOf("%") != -1) {
				result.append("摘要包含非法字符!\n");
			}
			// Length is counted in bytes of the platform default charset. In UTF-8, 70 Chinese
			// characters become 210 bytes, which exceeds the 200-byte limit.
			if (remark.getBytes().length > 200) {
				result.append("摘要长度不能超过200字符！\n");
			}
		}
		return result.toString();
	}

	/**
	 * Requires date, account and unit to be non-null and non-empty; checkSavingIncomeBills uses
	 * this as a gate before the full check.
	 */
	private static boolean isValidIncomeBill(XMLData bill) {
		if (bill.get(BILL_DATE) == null || bill.get(BILL_DATE).equals("")
				|| bill.get(BAI_ID) == null || bill.get(BAI_ID).equals("")
				|| bill.get(EN_ID) == null || bill.get(EN_ID).equals("")) {
			return false;
		}
		return true;
	}

}
