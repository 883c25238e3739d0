package com.milatec.gl.core.server.voucher.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of one main entry. It groups detail lines under main_line and holds their debit and
 * credit totals.
 */
public class GLVoucherMainDTO {

	/** 凭证ID */
	private String voucher_id;

	/** 主分录号 */
	private String main_line;

	/** 科目 */
	private String as_id;

	private String as_code;

	private String as_name;

	/** 摘要 */
	private String summary;

	/** 借方金额合计 */
	private double sum_deb_money = 0;

	/** 贷方金额合计 */
	private double sum_cre_money = 0;

	// 借方外币币别金额合计
	private double sum_foreign_deb_money;

	// 贷方外币币别金额合计
	private double sum_foreign_cre_money;

	// 借方数量金额合计
	private double sum_unit_deb_money;

	// 贷方数量金额合计
	private double sum_unit_cre_money;

	// 分录表
	private List voucherDetailDTOList = new ArrayList();

	private String other_as_id = "";

	private String other_as_code = "";

	/**
	 * @return 返回 as_id。
	 */
	public String getAs_id() {
		return as_id;
	}

	/**
	 * @param as_id
	 *            要设置的 as_id。
	 */
	public void setAs_id(String as_id) {
		this.as_id = as_id;
	}

	/**
	 * @return 返回 main_line。
	 */
	public String getMain_line() {
		return main_line;
	}

	/**
	 * @param main_line
	 *            要设置的 main_line。
	 */
	public void setMain_line(String main_line) {
		this.main_line = main_line;
	}

	/**
	 * @return 返回 summary。
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @param summary
	 *            要设置的 summary。
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return 返回 voucher_id。
	 */
	public String getVoucher_id() {
		return voucher_id;
	}

	/**
	 * @param voucher_id
	 *            要设置的 voucher_id。
	 */
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	/**
	 * @return 返回 voucherDetailDTOList。
	 */
	public List getVoucherDetailDTOList() {
		return voucherDetailDTOList;
	}

	/**
	 * @param voucherDetailDTOList
	 *            要设置的 voucherDetailDTOList。
	 */
	public void setVoucherDetailDTOList(List voucherDetailDTOList) {
		// A null list makes sumCreAndDebMoney leave the totals unchanged.
		this.voucherDetailDTOList = voucherDetailDTOList;
	}

	/**
	 * @return 返回 as_code。
	 */
	public String getAs_code() {
		return as_code;
	}

	/**
	 * @param as_code
	 *            要设置的 as_code。
	 */
	public void setAs_code(String as_code) {
		this.as_code = as_code;
	}

	/**
	 * @return 返回 as_name。
	 */
	public String getAs_name() {
		return as_name;
	}

	/**
	 * @param as_name
	 *            要设置的 as_name。
	 */
	public void setAs_name(String as_name) {
		this.as_name = as_name;
	}

	/**
	 * @return 返回 sum_cre_money。
	 */
	public double getSum_cre_money() {
		return sum_cre_money;
	}

	/**
	 * 按末级分录计算借贷方金额合计
	 * 
	 */
	public void sumCreAndDebMoney() {
		// With a null list the totals are not reset and keep their previous values.
		if (voucherDetailDTOList != null) {
			int size = voucherDetailDTOList.size();
			// Reset before summing so that repeated calls do not accumulate. An empty list yields
			// all zeros.
			sum_cre_money = 0;
			sum_deb_money = 0;
			sum_foreign_cre_money = 0;
			sum_foreign_deb_money = 0;
			sum_unit_cre_money = 0;
			sum_unit_deb_money = 0;

			if (size > 0) {
				GLVoucherDetailDTO voucherDetailDTO = null;
				for (int i = 0; i < size; i++) {
					voucherDetailDTO = (GLVoucherDetailDTO) voucherDetailDTOList
							.get(i);
					// LEAF is the receiver, so a null is_leaf simply counts as non-leaf. The match
					// ignores case.
					if (GLVoucherDetailDTO.LEAF
							.equalsIgnoreCase(voucherDetailDTO.getIs_leaf())) {
						// Sums are plain double additions, so float rounding carries through: 0.1
						// + 0.2 gives 0.30000000000000004.
						sum_cre_money += voucherDetailDTO.getCre_money();
						sum_deb_money += voucherDetailDTO.getDeb_money();
						sum_foreign_cre_money += voucherDetailDTO
								.getForeign_cre();
						sum_foreign_deb_money += voucherDetailDTO
								.getForeign_deb();
						sum_unit_cre_money += voucherDetailDTO
								.getUnit_cre();
						sum_unit_deb_money += voucherDetailDTO
								.getUnit_deb();
					}
				}// end for
			}/* end if */
		}/* end if */
	}

	/**
	 * @param sum_cre_money
	 *            要设置的 sum_cre_money。
	 */
	public void setSum_cre_money(double sum_cre_money) {
		// The next sumCreAndDebMoney call overwrites a value set here.
		this.sum_cre_money = sum_cre_money;
	}

	/**
	 * @return 返回 sum_deb_money。
	 */
	public double getSum_deb_money() {
		return sum_deb_money;
	}

	/**
	 * @param sum_deb_money
	 *            要设置的 sum_deb_money。
	 */
	public void setSum_deb_money(double sum_deb_money) {
		this.sum_deb_money = sum_deb_money;
	}

	/**
	 * @return 返回 sum_foreign_cre_money。
	 */
	public double getSum_foreign_cre_money() {
		return sum_foreign_cre_money;
	}

	/**
	 * @param sum_foreign_cre_money
	 *            要设置的 sum_foreign_cre_money。
	 */
	public void setSum_foreign_cre_money(double sum_foreign_cre_money) {
		this.sum_foreign_cre_money = sum_foreign_cre_money;
	}

	/**
	 * @return 返回 sum_foreign_deb_money。
	 */
	public double getSum_foreign_deb_money() {
		return sum_foreign_deb_money;
	}

	/**
	 * @param sum_foreign_deb_money
	 *            要设置的 sum_foreign_deb_money。
	 */
	public void setSum_foreign_deb_money(double sum_foreign_deb_money) {
		this.sum_foreign_deb_money = sum_foreign_deb_money;
	}

	/**
	 * @return 返回 sum_unit_cre_money。
	 */
	public double getSum_unit_cre_money() {
		return sum_unit_cre_money;
	}

	/**
	 * @param sum_unit_cre_money
	 *            要设置的 sum_unit_cre_money。
	 */
	public void setSum_unit_cre_money(double sum_unit_cre_money) {
		this.sum_unit_cre_money = sum_unit_cre_money;
	}

	/**
	 * @return 返回 sum_unit_deb_money。
	 */
	public double getSum_unit_deb_money() {
		return sum_unit_deb_money;
	}

	/**
	 * @param sum_unit_deb_money
	 *            要设置的 sum_unit_deb_money。
	 */
	public void setSum_unit_deb_money(double sum_unit_deb_money) {
		this.sum_unit_deb_money = sum_unit_deb_money;
	}

	/**
	 * @return 返回 other_as_id。
	 */
	public String getOther_as_id() {
		return other_as_id;
	}

	/**
	 * @param other_as_id
	 *            要设置的 other_as_id。
	 */
	public void setOther_as_id(String other_as_id) {
		this.other_as_id = other_as_id;
	}

	/**
	 * @return 返回 other_as_code。
	 */
	public String getOther_as_code() {
		return other_as_code;
	}

	/**
	 * @param other_as_code
	 *            要设置的 other_as_code。
	 */
	public void setOther_as_code(String other_as_code) {
		this.other_as_code = other_as_code;
	}

}
