/*
 * Carries the state of one voucher detail view: the detail row list, the owning account id and
 * remark, two display options, and references to an FTable and three FDecimalField components.
 * Data and components travel together, so code handed this object reaches both through it.
 */
package com.milatec.gl.voucher.voumanagenew.dto;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FTable;

import java.util.List;

public class DetailDataDTO {
	/** 凭证明细列表 */
	private List detailDTOList = null;

	/** 所属科目id */
	private String as_id = null;

	/** 凭证用途 */
	private String remark = null;

	/** 是否是原始凭证明细面板 */
	private boolean isOriDetailPanel = false;

	/**
	 * Setters store the passed component itself, so this object shares the table and fields with
	 * the code that created them.
	 */
	private FTable compMainTable = null;

	private FDecimalField compDebTotalMoney = null;

	private FDecimalField compCreTotalMoney = null;

	private FDecimalField compTotalMoney = null;

	private boolean isnotDisplayZeroData = false;

	/**
	 * Starts at -1 and keeps that value until setDir is called. This class gives the value no
	 * meaning of its own.
	 */
	private int dir = -1;

	private double balanceMoney = 0;
	
	
	
	public String getAs_id() {
		return as_id;
	}

	public void setAs_id(String as_id) {
		this.as_id = as_id;
	}

	public double getBalanceMoney() {
		return balanceMoney;
	}

	public void setBalanceMoney(double balanceMoney) {
		this.balanceMoney = balanceMoney;
	}

	public FDecimalField getCompCreTotalMoney() {
		return compCreTotalMoney;
	}

	public void setCompCreTotalMoney(FDecimalField compCreTotalMoney) {
		this.compCreTotalMoney = compCreTotalMoney;
	}

	public FDecimalField getCompDebTotalMoney() {
		return compDebTotalMoney;
	}

	public void setCompDebTotalMoney(FDecimalField compDebTotalMoney) {
		this.compDebTotalMoney = compDebTotalMoney;
	}

	public FTable getCompMainTable() {
		return compMainTable;
	}

	public void setCompMainTable(FTable compMainTable) {
		this.compMainTable = compMainTable;
	}

	public FDecimalField getCompTotalMoney() {
		return compTotalMoney;
	}

	public void setCompTotalMoney(FDecimalField compTotalMoney) {
		this.compTotalMoney = compTotalMoney;
	}

	public List getDetailDTOList() {
		return detailDTOList;
	}

	public void setDetailDTOList(List detailDTOList) {
		this.detailDTOList = detailDTOList;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	/**
	 * Under JavaBeans naming this getter exposes a property called isnotDisplayZeroData, and
	 * isOriDetailPanel below exposes oriDetailPanel.
	 */
	public boolean isIsnotDisplayZeroData() {
		return isnotDisplayZeroData;
	}

	public void setIsnotDisplayZeroData(boolean isnotDisplayZeroData) {
		this.isnotDisplayZeroData = isnotDisplayZeroData;
	}

	public boolean isOriDetailPanel() {
		return isOriDetailPanel;
	}

	public void setOriDetailPanel(boolean isOriDetailPanel) {
		this.isOriDetailPanel = isOriDetailPanel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
