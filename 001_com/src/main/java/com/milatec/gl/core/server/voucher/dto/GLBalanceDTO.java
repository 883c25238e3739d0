/*
 * Accumulates one general-ledger balance row from voucher details or from other balance objects,
 * keeping debit, credit and opening-balance totals. addData folds in a single detail and
 * addBalanceDTOData folds in a whole balance; both add opening balances only when this object's
 * own period_code is "0", while debit and credit totals grow in any period. Both also record which
 * voucher detail ids fed the totals, grouped by voucher id in voucherIDMap, and adopt the first
 * non-empty factorMap they meet. clone gives a copy whose factorMap is a separate map.
 */
package com.milatec.gl.core.server.voucher.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GLBalanceDTO implements Cloneable, Serializable {
    private String st_id;
    private String set_year;
    private String period_code;
    private String sum_id;
    private String balance_id;
    private String ccid;
    private String rcid;
    private String as_id;
    private String as_code;
    /**
     * Never merged: the add methods replace it with the incoming map only while it is null or
     * empty, so the first contributor with factors decides it. Once adopted, the map object is the
     * contributor's own, not a copy.
     */
    private HashMap factorMap = new HashMap();
    /**
     * Opening balance; the add methods raise it, and foreign_balance and unit_balance, only when
     * period_code is "0".
     */
    private double balance = 0;
    /**
     * Running debit total; both add methods add to it whatever the period.
     */
    private double deb_money = 0;
    private double cre_money = 0;
    // 当前余额
    private double cur_balance = 0;
    private double foreign_balance = 0;
    private double foreign_deb = 0;
    private double foreign_cre = 0;
    // 当前外币余额
    private double cur_foreign = 0;
    private double unit_balance = 0;
    private double unit_deb = 0;
    private double unit_cre = 0;
    // 当前数量余额
    private double cur_unit = 0;

    /**
     * Maps a voucher id to a List of that voucher's detail ids, so the detail rows behind this
     * balance can be traced back.
     */
    private HashMap voucherIDMap = new HashMap();

    /**
     * Holds the same "0" literal that the add methods compare period_code against.
     */
    public static final String ISREMAIN = "0";
    public static final String INSETLIST = "insertlist";
    public static final String UPDATELIST = "updatelist";

    public GLBalanceDTO() {
    }

    public String getAs_code() {
        return as_code;
    }

    public void setAs_code(String as_code) {
        this.as_code = as_code;
    }

    public String getAs_id() {
        return as_id;
    }

    public void setAs_id(String as_id) {
        this.as_id = as_id;
    }

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBalance_id() {
        return balance_id;
    }

    public void setBalance_id(String balance_id) {
        this.balance_id = balance_id;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public double getCre_money() {
        return cre_money;
    }

    public void setCre_money(double cre_money) {
        this.cre_money = cre_money;
    }

    public double getCur_balance() {
        return cur_balance;
    }

    public void setCur_balance(double cur_balance) {
        this.cur_balance = cur_balance;
    }

    public double getCur_foreign() {
        return cur_foreign;
    }

    public void setCur_foreign(double cur_foreign) {
        this.cur_foreign = cur_foreign;
    }

    public double getCur_unit() {
        return cur_unit;
    }

    public void setCur_unit(double cur_unit) {
        this.cur_unit = cur_unit;
    }

    public double getDeb_money() {
        return deb_money;
    }

    public void setDeb_money(double deb_money) {
        this.deb_money = deb_money;
    }

    public HashMap getFactorMap() {
        return factorMap;
    }

    public void setFactorMap(HashMap factorMap) {
        this.factorMap = factorMap;
    }

    public double getForeign_balance() {
        return foreign_balance;
    }

    public void setForeign_balance(double foreign_balance) {
        this.foreign_balance = foreign_balance;
    }

    public double getForeign_cre() {
        return foreign_cre;
    }

    public void setForeign_cre(double foreign_cre) {
        this.foreign_cre = foreign_cre;
    }

    public double getForeign_deb() {
        return foreign_deb;
    }

    public void setForeign_deb(double foreign_deb) {
        this.foreign_deb = foreign_deb;
    }

    public String getPeriod_code() {
        return period_code;
    }

    public void setPeriod_code(String period_code) {
        this.period_code = period_code;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }

    public String getSet_year() {
        return set_year;
    }

    public void setSet_year(String set_year) {
        this.set_year = set_year;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getSum_id() {
        return sum_id;
    }

    public void setSum_id(String sum_id) {
        this.sum_id = sum_id;
    }

    public double getUnit_balance() {
        return unit_balance;
    }

    public void setUnit_balance(double unit_balance) {
        this.unit_balance = unit_balance;
    }

    public double getUnit_cre() {
        return unit_cre;
    }

    public void setUnit_cre(double unit_cre) {
        this.unit_cre = unit_cre;
    }

    public double getUnit_deb() {
        return unit_deb;
    }

    public void setUnit_deb(double unit_deb) {
        this.unit_deb = unit_deb;
    }

    public HashMap getVoucherIDMap() {
        return voucherIDMap;
    }

    public void setVoucherIDMap(HashMap voucherIDMap) {
        this.voucherIDMap = voucherIDMap;
    }

    /**
     * A null detail is ignored. Only a GLRemainDetailDTO can carry opening balances, so a plain
     * detail changes only the debit and credit totals and the id map.
     */
    public void addData(GLVoucherDetailDTO voucherDetailDTO) throws Exception {
        if (voucherDetailDTO == null) {
            return;
        }
        // opening balances only count in the remain period
        if ("0".equals(this.period_code)
                && voucherDetailDTO instanceof GLRemainDetailDTO) {
            // Example: with period_code "0", balance 100 and a remain detail of balance 20 and
            // debit 5, balance becomes 120 and deb_money rises by 5; with period_code "3" balance
            // stays 100 but the debit is still added.
            this.balance += ((GLRemainDetailDTO) voucherDetailDTO).getBalance();
            this.foreign_balance += ((GLRemainDetailDTO) voucherDetailDTO)
                    .getForeign_balance();
            this.unit_balance += ((GLRemainDetailDTO) voucherDetailDTO)
                    .getUnit_balance();
        }

        this.deb_money += voucherDetailDTO.getDeb_money();
        this.cre_money += voucherDetailDTO.getCre_money();

        // Foreign debit and credit are summed like local money.
        this.foreign_deb += voucherDetailDTO.getForeign_deb();
        this.foreign_cre += voucherDetailDTO.getForeign_cre();

        // The detail's map is cast to HashMap, so a detail returning another Map type makes the
        // cast throw ClassCastException.
        if (this.factorMap == null || this.factorMap.isEmpty())
            this.factorMap = (HashMap) voucherDetailDTO.getFactorMap();
        // Swaps an empty map for a new one before the grouping step, so that step always has a map
        // to write into.
        if (this.voucherIDMap == null || this.voucherIDMap.isEmpty()) {
            this.voucherIDMap = new HashMap();
        }
        // Creates the list on a voucher's first detail. Example: details D1 and D2 of voucher V
        // give {V: [D1, D2]}. A detail id added twice is stored twice, since lists keep
        // duplicates.
        if (!this.voucherIDMap.containsKey(voucherDetailDTO.getVoucher_id())) {
            this.voucherIDMap.put(voucherDetailDTO.getVoucher_id(),
                    new ArrayList());
        }
        ((List) this.voucherIDMap.get(voucherDetailDTO.getVoucher_id()))
                .add(voucherDetailDTO.getVoucher_detail_id());
    }

    /**
     * A null argument is ignored. Unlike addData, the other object's totals are added as a whole
     * rather than one detail at a time.
     */
    public void addBalanceDTOData(GLBalanceDTO balanceDTO) throws Exception {
        if (balanceDTO == null) {
            return;
        }
        // Only this object's period is checked; the other balance's period_code plays no part in
        // whether its opening amounts are added.
        if ("0".equals(this.period_code)) {
            this.balance += balanceDTO.getBalance();
            this.foreign_balance += balanceDTO.getForeign_balance();
            this.unit_balance += balanceDTO.getUnit_balance();
        }
        this.deb_money += balanceDTO.getDeb_money();
        this.cre_money += balanceDTO.getCre_money();

        this.foreign_deb += balanceDTO.getForeign_deb();
        this.foreign_cre += balanceDTO.getForeign_cre();

        // When this map is null or empty, the other object's map is taken over by reference, so
        // both objects then hold the same map and any later merge into one shows in the other.
        HashMap balanceDTOMap = balanceDTO.getVoucherIDMap();
        if (this.factorMap == null || this.factorMap.isEmpty())
            this.factorMap = balanceDTO.getFactorMap();

        if (this.voucherIDMap == null || this.voucherIDMap.isEmpty()) {
            this.voucherIDMap = balanceDTOMap;
        } else {
            // merge the other balance's voucher detail ids into this one
            Iterator it = balanceDTOMap.keySet().iterator();
            Object key;
            // Merges key by key: a voucher id new to this map takes the other's list object
            // itself, while a known id gets the other's detail ids appended to its existing list.
            while (it.hasNext()) {
                key = it.next();
                if (!this.voucherIDMap.containsKey(key))
                    this.voucherIDMap.put(key, balanceDTOMap.get(key));
                else
                    ((List) this.voucherIDMap.get(key))
                            .addAll((List) balanceDTOMap.get(key));
            }
        }

    }

    /**
     * super.clone already copies every field shallowly, so the setter calls that follow restate
     * values that are already there. CloneNotSupportedException cannot occur because the class
     * implements Cloneable, hence the InternalError.
     */
    public Object clone() {
        GLBalanceDTO clone = null;
        try {
            clone = (GLBalanceDTO) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
        clone.setSt_id(this.st_id);
        clone.setSet_year(this.set_year);
        clone.setPeriod_code(this.period_code);
        clone.setSum_id(this.sum_id);
        // The only new object in the copy: factors can change on the clone without touching this
        // one, while voucherIDMap and its lists stay shared with the original.
        clone.setFactorMap((HashMap) this.factorMap.clone());
        clone.setBalance(this.balance);
        clone.setDeb_money(this.deb_money);
        clone.setCre_money(this.cre_money);
        return clone;
    }
}
