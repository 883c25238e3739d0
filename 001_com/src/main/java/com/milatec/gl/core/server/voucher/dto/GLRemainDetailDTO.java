package com.milatec.gl.core.server.voucher.dto;

/**
 * A detail line that also carries opening balances. GLBalanceDTO.addData adds balance,
 * foreign_balance and unit_balance from it only when the balance row's period code is "0".
 */
public class GLRemainDetailDTO extends GLVoucherDetailDTO {

    private double balance = 0.00;
    private double foreign_balance;
    private double unit_balance;

    public GLRemainDetailDTO() {
        super();
    }

    /**
     * @param balance
     *            The balance to set.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * @return Returns the balance.
     */
    public double getBalance() {
        return balance;
    }

    /**
     * @param foreign_balance
     *            The foreign_balance to set.
     */
    public void setForeign_balance(double foreign_balance) {
        this.foreign_balance = foreign_balance;
    }

    /**
     * @return Returns the foreign_balance.
     */
    public double getForeign_balance() {
        return foreign_balance;
    }

    /**
     * @param unit_balance
     *            The unit_balance to set.
     */
    public void setUnit_balance(double unit_balance) {
        this.unit_balance = unit_balance;
    }

    /**
     * @return Returns the unit_balance.
     */
    public double getUnit_balance() {
        return unit_balance;
    }
}
