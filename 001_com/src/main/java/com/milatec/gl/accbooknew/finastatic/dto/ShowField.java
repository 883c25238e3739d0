/*
 * Describes one selectable money column: its id, name, display value, selection flag and the
 * IMoney calculator that the DAO attaches before building SQL. The string fields start empty
 * rather than null, and money stays null until createIMoneyObject sets it.
 */
package com.milatec.gl.accbooknew.finastatic.dto;

import com.milatec.gl.accbooknew.common.util.moneydeal.ibs.IMoney;

public class ShowField {

	private String showName = "";

	private boolean selected = false;

	private String showVal = "";

	/**
	 * Must match a FinaStaticCondDTO column id for getIMoneyObject to choose a specific
	 * calculator; any other value gets the fallback.
	 */
	private String showId = "";

	private IMoney money = null;

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getShowId() {
		return showId;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getShowName() {
		return showName;
	}

	public void setSelected(boolean isSelected) {
		selected = isSelected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setShowVal(String showVal) {
		this.showVal = showVal;
	}

	public String getShowVal() {
		return showVal;
	}

	public void setMoney(IMoney money) {
		this.money = money;
	}

	public IMoney getMoney() {
		return money;
	}

}
