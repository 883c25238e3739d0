/*
 * Holds the balance book query options on top of AccBookCondDTO: display flags and backwardType.
 * It derives a book mark string from the two column flags and the selected group count. hashCode
 * and clone extend the parent versions to include this class's own fields. getDefaultCondDto
 * copies the parent's default condition into a new instance and then turns on automatic code
 * reduction and multi-month columns.
 */
package com.milatec.gl.accbooknew.balance.dto;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

import java.util.List;

/**
 * 科目余额表账簿查询条件类
 * @see com.milatec.gl.accbooknew.common.dto.AccBookCondDTO
 */
public class BalanceCondDTO extends AccBookCondDTO {

	private static final long serialVersionUID = 1L;
	/**
	 * These two values are the bases of the mark returned by getAccBookMark.
	 */
	private static final String TYPE_MUTILCOL = "balance_mutilcol";
	private static final String TYPE_LESSCOL = "balance_lesscol";
	public static final String totalAcc = "1";
	public static final String ledger = "2";
	/**
	 * Joins the two codes with their labels, giving "1#总账+2#三栏明细账".
	 */
	public static final String refModelStr = totalAcc+"#总账"+"+"+
			ledger+"#三栏明细账";	

	private boolean showMultiMonCol;
	private boolean showDetailOnly;
	private boolean filterMoneyZero;
	private boolean autoReduceCode;
	private boolean showMultiEleCol;
	private String backwardType;
	private boolean showByPeriod;
	private boolean defaultHiddenTree;
	
	/**
	 * Resolves the mark case by case. With only showMultiMonCol set, the result is
	 * "balance_mutilcol". With neither flag set, it is "balance_lesscol". When showMultiEleCol is
	 * set, the base is followed by "-" and the number of selected group fields; for example, both
	 * flags set with three selected groups gives "balance_mutilcol-3".
	 */
	public String getAccBookMark() {
		if(showMultiMonCol && !showMultiEleCol)
			return TYPE_MUTILCOL;
		if(!showMultiMonCol && !showMultiEleCol)
			return TYPE_LESSCOL;
		//多要素列时,标识后附加选中的分组数
		List groupList = getSelectedfields(getGroupList());
		if(showMultiMonCol)
			return TYPE_MUTILCOL + "-" + groupList.size();
		else 
			return TYPE_LESSCOL + "-" + groupList.size();
	}

	public boolean isAutoReduceCode() {
		return autoReduceCode;
	}
	public void setAutoReduceCode(boolean autoReduceCode) {
		this.autoReduceCode = autoReduceCode;
	}
 

	public boolean isFilterMoneyZero() {
		return filterMoneyZero;
	}
	public void setFilterMoneyZero(boolean filterMoneyZero) {
		this.filterMoneyZero = filterMoneyZero;
	}
	public boolean isShowDetailOnly() {
		return showDetailOnly;
	}
	public void setShowDetailOnly(boolean showDetailOnly) {
		this.showDetailOnly = showDetailOnly;
	}


	public boolean isShowMultiEleCol() {
		return showMultiEleCol;
	}
	public void setShowMultiEleCol(boolean showMultiColumns) {
		this.showMultiEleCol = showMultiColumns;
	}
	public boolean isShowMultiMonCol() {
		return showMultiMonCol;
	}
	public void setShowMultiMonCol(boolean showMultiCol) {
		this.showMultiMonCol = showMultiCol;
	}
	public String getBackwardType() {
		return backwardType;
	}
	public void setBackwardType(String backwardType) {
		this.backwardType = backwardType;
	}

	public boolean isShowByPeriod() {
		return showByPeriod;
	}
	public void setShowByPeriod(boolean showByPeriod) {
		this.showByPeriod = showByPeriod;
	}
	public boolean isDefaultHiddenTree() {
		return defaultHiddenTree;
	}
	public void setDefaultHiddenTree(boolean defaultHiddenTree) {
		this.defaultHiddenTree = defaultHiddenTree;
	}
	/**
	 * Adds a distinct power of ten over the parent hash for each flag that is set. For example,
	 * showMultiMonCol together with showByPeriod adds 10001.
	 */
	public int hashCode() {
		int hashcode = super.hashCode();
		if (showMultiMonCol)
			hashcode = hashcode + 1;
		if (showDetailOnly)
			hashcode = hashcode + 10;
		if (autoReduceCode)
			hashcode = hashcode + 100;
		if(showMultiEleCol)
			hashcode += 1000;
		if(showByPeriod)
			hashcode += 10000;
		if(defaultHiddenTree)
			hashcode += 100000;
		return hashcode;
	}
	/**
	 * The parent clone is cast to this class, and then each field of this class is copied through
	 * its setter.
	 */
	public Object clone() {
		BalanceCondDTO clone = null;
		clone = (BalanceCondDTO) super.clone();
		clone.setAutoReduceCode(isAutoReduceCode());
		clone.setFilterMoneyZero(isFilterMoneyZero());
		clone.setShowDetailOnly(isShowDetailOnly());
		clone.setShowMultiEleCol(isShowMultiEleCol());
		clone.setShowMultiMonCol(isShowMultiMonCol());
		clone.setBackwardType(getBackwardType());
		clone.setShowByPeriod(isShowByPeriod());
		clone.setDefaultHiddenTree(isDefaultHiddenTree());
		return clone;
	}
	/**
	 * 获取科目余额表账簿类型的默认查询条件
	 * @return AccBookCondDTO 默认条件
	 * @see com.milatec.gl.accbooknew.common.dto.AccBookCondDTO#getDefaultCondDto()
	 */
	public static AccBookCondDTO getDefaultCondDto(){
		// copy is called with the parent default as its first argument and the new BalanceCondDTO
		// as its second. After that, the flags, account type and title specific to this book are
		// set.
		AccBookCondDTO condDto = AccBookCondDTO.getDefaultCondDto();
		BalanceCondDTO balDto = new BalanceCondDTO();
		condDto.copy(condDto, balDto);
		balDto.setAutoReduceCode(true);
		balDto.setShowMultiMonCol(true);
		balDto.setAccType("balance");
		balDto.setAccTitle("科目余额表");
		return balDto;
	}
}
