package com.milatec.gl.other.incomeofen.dto;

/**
 * <li>功能描述:收入单的状态</li>
 */
public class IncomeBillStatusDTO {
	//未复核
	private int noAccessNumber = 0;
	//未确认
	private int noConfirmNumber = 0;
	//未入账的单据数
	private int confirmNumber = 0;

	/**
	 * @return the confirmNumber
	 */
	public int getConfirmNumber() {
		// Per its field comment, confirmNumber counts bills not yet posted.
		return confirmNumber;
	}

	/**
	 * @param confirmNumber the confirmNumber to set
	 */
	public void setConfirmNumber(int confirmNumber) {
		this.confirmNumber = confirmNumber;
	}

	/**
	 * @return the noAccessNumber
	 */
	public int getNoAccessNumber() {
		// All three counts start at 0, so a zero may mean the count was never set.
		return noAccessNumber;
	}

	/**
	 * @param noAccessNumber the noAccessNumber to set
	 */
	public void setNoAccessNumber(int noAccessNumber) {
		this.noAccessNumber = noAccessNumber;
	}

	/**
	 * @return the noConfirmNumber
	 */
	public int getNoConfirmNumber() {
		return noConfirmNumber;
	}

	/**
	 * @param noConfirmNumber the noConfirmNumber to set
	 */
	public void setNoConfirmNumber(int noConfirmNumber) {
		this.noConfirmNumber = noConfirmNumber;
	}
	
	
}
