/*
 * Computes a signed balance for one result row. It takes the row's balance column and adds the
 * period's debit minus credit, each signed by a balance direction. That direction comes from the
 * subject found through the row's as_code when there is one, and from the constructor otherwise.
 */
package com.milatec.gl.accbooknew.common.util.moneydeal.bs;

import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Map;

public class GlAdvMoney extends GlBaseMoney {
	public GlAdvMoney(String moneyPeriod, int moneyKind, int moneyTypeSatus, int dir) {
		super(moneyPeriod, moneyKind, moneyTypeSatus, dir);
	}

	public String getMoneyID() {
		return "balance" + getMoneyPeriod() + getBaseInfo();
	}

	/**
	 * The set id comes from the row's st_id if present, else from the session. Debit and credit
	 * are counted only when both prefixed columns exist in the row; otherwise both stay 0.
	 */
	public String getMoney(Map dataLine) {
		int curDir = this.dir;
		String stID = SessionUtil.getUserInfoContext().getSetID();
		ASElementDto elementDTO = null;

		double deb = 0;
		double cre = 0;
		double balance = 0;
		balance = getBalance(dataLine);
		if (dataLine.containsKey(getMoneyPeriod().toLowerCase() + moneyType.getDeb())
				&& dataLine.containsKey(getMoneyPeriod().toLowerCase() + moneyType.getCre())) {
			deb = DataTools.todouble((String) dataLine.get(getMoneyPeriod().toLowerCase() + moneyType.getDeb()));
			cre = DataTools.todouble((String) dataLine.get(getMoneyPeriod().toLowerCase() + moneyType.getCre()));
		}

		if (dataLine.containsKey(AS_CODE)) {
			if (dataLine.containsKey(ST_ID)) {
				stID = (String) dataLine.get(ST_ID);
			}
			elementDTO = (ASElementDto) this.elementImp.findEleValue(stID, AS, (String) dataLine.get(AS_CODE));
			curDir = getDir(elementDTO);
		}
		// 按科目余额方向累加借贷发生额
		balance += curDir * deb - curDir * cre;
		// With defaulFirst set, a subject whose direction differs from the default dir has its
		// whole result negated, so it reads in the default direction.
		if (this.defaulFirst) {
			if (curDir != this.dir) {
				balance *= -1;
			}
			return String.valueOf(balance);
		}
		return String.valueOf(balance);
	}

	/**
	 * Reads the balance column under its lower-cased name; a missing column gives 0.
	 */
	protected double getBalance(Map dataLine) {
		double balance = 0.0;
		if (dataLine.containsKey(moneyType.getBal().toLowerCase()))
			balance = DataTools.todouble((String) dataLine.get(moneyType.getBal().toLowerCase()));
		return balance;
	}
}
