/*
 * Holds one exchange rate as a double, which stays zero until it is set.
 */
package com.milatec.gl.voucher.voumanage.ui.bean;

/**
 * 汇率：外币录入时保存到本地文件(local_rate_file.xml)的汇率，下次打开时读出。
 */
public class RateDTO {

	private double rate;

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
}
