package com.milatec.gl.voucher.vouprint.dto;

import java.util.List;

/**
 * <br>
 * 功能说明：凭证打印DTO <br>
 */
public class VoucherPrintDTO {
	
	//凭证主信息
	private String voucher_id;//凭证id
	
	private String title = "记账凭证";//标题
	
	private String vou_date;//凭证日期
	
	private int voucher_no;//凭证号
	
	private String bills = "";//附单据数
	
	private double debSumMoney;//借方金额合计
	
	private double creSumMoney;//贷方金额合计
	
	private int totalPage;//总共的打印页
	
	private String manager_name;//主管
	
	private String keeper_name;//出纳
	
	private String auditor_name;//审核
	
	private String maker_name;//制单
	
	private String vouType;//凭证类型
	
	private String setName;//套打格式名称
	
	private String ds_id;//数据源文件
	
	private List printDetail;//凭证明细                             
	
	private int pageRow;
	
	public double getCreSumMoney() {
		return creSumMoney;
	}

	public void setCreSumMoney(double creSumMoney) {
		this.creSumMoney = creSumMoney;
	}

	public double getDebSumMoney() {
		return debSumMoney;
	}

	public void setDebSumMoney(double debSumMoney) {
		this.debSumMoney = debSumMoney;
	}

	public List getPrintDetail() {
		return printDetail;
	}

	public void setPrintDetail(List printDetail) {
		this.printDetail = printDetail;
	}

	public String getSetName() {
		return setName;
	}

	public void setSetName(String setName) {
		this.setName = setName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getVouType() {
		return vouType;
	}

	public void setVouType(String vouType) {
		this.vouType = vouType;
	}

	public String getBills() {
		return bills;
	}

	public void setBills(String bills) {
		this.bills = bills;
	}

	public String getVou_date() {
		return vou_date;
	}

	public void setVou_date(String vou_date) {
		this.vou_date = vou_date;
	}

	public int getVoucher_no() {
		return voucher_no;
	}

	public void setVoucher_no(int voucher_no) {
		this.voucher_no = voucher_no;
	}


	/**
	 * @return Returns the auditor_name.
	 */
	public String getAuditor_name() {
		return auditor_name;
	}

	/**
	 * @param auditor_name The auditor_name to set.
	 */
	public void setAuditor_name(String auditor_name) {
		this.auditor_name = auditor_name;
	}

	/**
	 * @return Returns the keeper_name.
	 */
	public String getKeeper_name() {
		return keeper_name;
	}

	/**
	 * @param keeper_name The keeper_name to set.
	 */
	public void setKeeper_name(String keeper_name) {
		this.keeper_name = keeper_name;
	}

	/**
	 * @return Returns the maker_name.
	 */
	public String getMaker_name() {
		return maker_name;
	}

	/**
	 * @param maker_name The maker_name to set.
	 */
	public void setMaker_name(String maker_name) {
		this.maker_name = maker_name;
	}

	/**
	 * @return Returns the manager_name.
	 */
	public String getManager_name() {
		return manager_name;
	}

	/**
	 * @param manager_name The manager_name to set.
	 */
	public void setManager_name(String manager_name) {
		this.manager_name = manager_name;
	}

	/**
	 * @return Returns the voucher_id.
	 */
	public String getVoucher_id() {
		return voucher_id;
	}

	/**
	 * @param voucher_id The voucher_id to set.
	 */
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	public int getPageRow() {
		return pageRow;
	}

	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}

	public String getDs_id() {
		return ds_id;
	}

	public void setDs_id(String ds_id) {
		this.ds_id = ds_id;
	}



}
