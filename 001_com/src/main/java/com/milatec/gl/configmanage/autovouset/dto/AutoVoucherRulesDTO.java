package com.milatec.gl.configmanage.autovouset.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The Strings start as "" and the lists and containers start empty. The only numeric field not
 * starting at 0 is showType, which starts at 1.
 */
public class AutoVoucherRulesDTO {
	private String billTypeCode = "";
	private String billTypeName = "";
	//业务单据id
	private int billTypeId;
	
	private String configId = "";
	private String configType = "";
	private String configInfo = "";
	/**
	 * 第一个参数是模板ID，第二个参数是编号
	 */
	private Map accountModelMap = new HashMap();
	
	/**
	 * Vector is synchronized per call. The setter replaces the instance, and the getter returns it
	 * directly rather than a copy.
	 */
	private Vector modelCodeVector = new Vector();
	
	/**
	 * These int settings all start at 0 when not set.
	 */
	private int differentModelSameVoucher=0;
	private int countLotsOfBills = 0;
	
	private int countVoucherDetailByEles=0;
	
	private int reviewBeforeBuildVoucher=0;
	
	private int filterVoucher=0;//是否进行单据过滤 0 不进行 1 进行
	
	/**
	 * Both getters return the live lists, so callers may fill them in place. The setters replace
	 * them without copying.
	 */
	private List billSet = new ArrayList();
	private List billDetailSet = new ArrayList();
	
	/**
	 * View names and condition texts start as "" rather than null.
	 */
	private String billViewName="";
	private String detailViewName="";
	private String billConditions="";
	private String detailConditions="";
	public Map getAccountModelMap() {
		return accountModelMap;
	}
	public void setAccountModelMap(Map accountModelMap) {
		this.accountModelMap = accountModelMap;
	}
	/**
	 * @return Returns the billTypeCode.
	 */
	public String getBillTypeCode() {
		return billTypeCode;
	}
	/**
	 * @param billTypeCode The billTypeCode to set.
	 */
	public void setBillTypeCode(String billTypeCode) {
		this.billTypeCode = billTypeCode;
	}
	/**
	 * @return Returns the billTypeName.
	 */
	public String getBillTypeName() {
		return billTypeName;
	}
	/**
	 * @param billTypeName The billTypeName to set.
	 */
	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}
	/**
	 * @return Returns the countLotsOfBills.
	 */
	public int getCountLotsOfBills() {
		return countLotsOfBills;
	}
	/**
	 * @param countLotsOfBills The countLotsOfBills to set.
	 */
	public void setCountLotsOfBills(int countLotsOfBills) {
		this.countLotsOfBills = countLotsOfBills;
	}
	/**
	 * @return Returns the countVoucherDetailByEles.
	 */
	public int getCountVoucherDetailByEles() {
		return countVoucherDetailByEles;
	}
	/**
	 * @param countVoucherDetailByEles The countVoucherDetailByEles to set.
	 */
	public void setCountVoucherDetailByEles(int countVoucherDetailByEles) {
		this.countVoucherDetailByEles = countVoucherDetailByEles;
	}
	public int getDifferentModelSameVoucher() {
		return differentModelSameVoucher;
	}
	public void setDifferentModelSameVoucher(int differentModelSameVoucher) {
		this.differentModelSameVoucher = differentModelSameVoucher;
	}
	/**
	 * @return Returns the reviewBeforeBuildVoucher.
	 */
	public int getReviewBeforeBuildVoucher() {
		return reviewBeforeBuildVoucher;
	}
	/**
	 * @param reviewBeforeBuildVoucher The reviewBeforeBuildVoucher to set.
	 */
	public void setReviewBeforeBuildVoucher(int reviewBeforeBuildVoucher) {
		this.reviewBeforeBuildVoucher = reviewBeforeBuildVoucher;
	}
	/**
	 * @return Returns the billSet.
	 */
	public List getBillSet() {
		return billSet;
	}
	/**
	 * @param billSet The billSet to set.
	 */
	public void setBillSet(List billSet) {
		this.billSet = billSet;
	}
	/**
	 * @return Returns the billDetailSet.
	 */
	public List getBillDetailSet() {
		return billDetailSet;
	}
	/**
	 * @param billDetailSet The billDetailSet to set.
	 */
	public void setBillDetailSet(List billDetailSet) {
		this.billDetailSet = billDetailSet;
	}
	/**
	 * @return Returns the billConditions.
	 */
	public String getBillConditions() {
		return billConditions;
	}
	/**
	 * @param billConditions The billConditions to set.
	 */
	public void setBillConditions(String billConditions) {
		this.billConditions = billConditions;
	}
	/**
	 * @return Returns the billViewName.
	 */
	public String getBillViewName() {
		return billViewName;
	}
	/**
	 * @param billViewName The billViewName to set.
	 */
	public void setBillViewName(String billViewName) {
		this.billViewName = billViewName;
	}
	/**
	 * @return Returns the detailConditions.
	 */
	public String getDetailConditions() {
		return detailConditions;
	}
	/**
	 * @param detailConditions The detailConditions to set.
	 */
	public void setDetailConditions(String detailConditions) {
		this.detailConditions = detailConditions;
	}
	/**
	 * @return Returns the detailViewName.
	 */
	public String getDetailViewName() {
		return detailViewName;
	}
	/**
	 * @param detailViewName The detailViewName to set.
	 */
	public void setDetailViewName(String detailViewName) {
		this.detailViewName = detailViewName;
	}
	/**
	 * @return Returns the configId.
	 */
	public String getConfigId() {
		return configId;
	}
	/**
	 * @param configId The configId to set.
	 */
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	/**
	 * @return Returns the configInfo.
	 */
	public String getConfigInfo() {
		return configInfo;
	}
	/**
	 * @param configInfo The configInfo to set.
	 */
	public void setConfigInfo(String configInfo) {
		this.configInfo = configInfo;
	}
	/**
	 * @return Returns the configType.
	 */
	public String getConfigType() {
		return configType;
	}
	/**
	 * @param configType The configType to set.
	 */
	public void setConfigType(String configType) {
		this.configType = configType;
	}
	public Vector getModelCodeVector() {
		return modelCodeVector;
	}
	public void setModelCodeVector(Vector modelCodeVector) {
		this.modelCodeVector = modelCodeVector;
	}
	/**
	 * @return Returns the billTypeId.
	 */
	public int getBillTypeId() {
		return billTypeId;
	}
	/**
	 * @param billTypeId The billTypeId to set.
	 */
	public void setBillTypeId(int billTypeId) {
		this.billTypeId = billTypeId;
	}
	/**
	 * This field is declared after most accessors, but it is still set to 1 when the object is
	 * created, like the other fields.
	 */
	private int showType = 1;//账表数据显示方式 默认1 当前参数启用/2 当前参数停用/3 账表结果
	
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public int getFilterVoucher() {
		return filterVoucher;
	}
	public void setFilterVoucher(int filterVoucher) {
		this.filterVoucher = filterVoucher;
	}
}
