/*
 * Backs one on-screen voucher line that has a credit side and a debit side, each with its own
 * account id, code, name and list of GLVoucherDetailDTO details. Debit and credit totals are
 * derived from those lists by their getters whenever a list has entries, and fall back to the
 * stored fields only when it is empty. sumCreAndDebMoney picks one side and hands its list to
 * sumMoney, which recomputes the shared money, foreign and unit totals from that list alone. Every
 * total counts only details flagged as leaves, so parent rows are not added on top of their
 * children.
 */
package com.milatec.gl.core.server.voucher.dto;

import com.milatec.gl.core.util.DataTools;

import java.util.ArrayList;
import java.util.List;

public class GLUIVoucherMainDTO {
    private String cre_as_id;
    private String cre_as_code;
    private String cre_as_name;
    private String summary;
    private double money;
    private double cre_money;
    private double deb_money;

    private double foreign_money;
    private double deb_foreign_money;
    private double cre_foreign_money;

    private double unit_money;
    private double deb_unit_money;
    private double cre_unit_money;

    /**
     * Its elements are cast to GLVoucherDetailDTO by the getters and sumMoney, so any other
     * element type throws ClassCastException.
     */
    private List cre_voucherDetailDTOList = new ArrayList();
    private String deb_as_id;
    private String deb_as_code;
    private String deb_as_name;
    private List deb_voucherDetailDTOList = new ArrayList();

    public GLUIVoucherMainDTO() {
    }

    /**
     * Selectors for sumCreAndDebMoney: 1 totals the debit list and 2 the credit list.
     */
    public final static int DEB = 1;
    public final static int CRE = 2;

    /**
     * @param cre_as_code
     *            The cre_as_code to set.
     */
    public void setCre_as_code(String cre_as_code) {
        this.cre_as_code = cre_as_code;
    }

    /**
     * @return Returns the cre_as_code.
     */
    public String getCre_as_code() {
        return cre_as_code;
    }

    /**
     * @param cre_as_id
     *            The cre_as_id to set.
     */
    public void setCre_as_id(String cre_as_id) {
        this.cre_as_id = cre_as_id;
    }

    /**
     * @return Returns the cre_as_id.
     */
    public String getCre_as_id() {
        return cre_as_id;
    }

    /**
     * @param cre_as_name
     *            The cre_as_name to set.
     */
    public void setCre_as_name(String cre_as_name) {
        this.cre_as_name = cre_as_name;
    }

    /**
     * @return Returns the cre_as_name.
     */
    public String getCre_as_name() {
        return cre_as_name;
    }

    /**
     * @param cre_voucherDetailDTOList
     *            The cre_voucherDetailDTOList to set.
     */
    public void setCre_voucherDetailDTOList(List cre_voucherDetailDTOList) {
        this.cre_voucherDetailDTOList = cre_voucherDetailDTOList;
    }

    /**
     * @return Returns the cre_voucherDetailDTOList.
     */
    public List getCre_voucherDetailDTOList() {
        return cre_voucherDetailDTOList;
    }

    /**
     * @param deb_as_code
     *            The deb_as_code to set.
     */
    public void setDeb_as_code(String deb_as_code) {
        this.deb_as_code = deb_as_code;
    }

    /**
     * @return Returns the deb_as_code.
     */
    public String getDeb_as_code() {
        return deb_as_code;
    }

    /**
     * @param deb_as_id
     *            The deb_as_id to set.
     */
    public void setDeb_as_id(String deb_as_id) {
        this.deb_as_id = deb_as_id;
    }

    /**
     * @return Returns the deb_as_id.
     */
    public String getDeb_as_id() {
        return deb_as_id;
    }

    /**
     * @param deb_as_name
     *            The deb_as_name to set.
     */
    public void setDeb_as_name(String deb_as_name) {
        this.deb_as_name = deb_as_name;
    }

    /**
     * @return Returns the deb_as_name.
     */
    public String getDeb_as_name() {
        return deb_as_name;
    }

    /**
     * @param deb_voucherDetailDTOList
     *            The deb_voucherDetailDTOList to set.
     */
    public void setDeb_voucherDetailDTOList(List deb_voucherDetailDTOList) {
        this.deb_voucherDetailDTOList = deb_voucherDetailDTOList;
    }

    /**
     * @return Returns the deb_voucherDetailDTOList.
     */
    public List getDeb_voucherDetailDTOList() {
        return deb_voucherDetailDTOList;
    }

    /**
     * @param foreign_money
     *            The foreign_money to set.
     */
    public void setForeign_money(double foreign_money) {
        this.foreign_money = foreign_money;
    }

    /**
     * @return Returns the foreign_money.
     */
    public double getForeign_money() {
        return foreign_money;
    }

    /**
     * @param money
     *            The money to set.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * @return Returns the money.
     */
    public double getMoney() {
        return money;
    }

    /**
     * @param summary
     *            The summary to set.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @return Returns the summary.
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @param unit_money
     *            The unit_money to set.
     */
    public void setUnit_money(double unit_money) {
        this.unit_money = unit_money;
    }

    /**
     * @return Returns the unit_money.
     */
    public double getUnit_money() {
        return unit_money;
    }

    /**
     * With a non-empty credit list, the stored cre_money is overwritten by the recomputed sum on
     * every call, so a value passed to setCre_money is visible only while the list is null or
     * empty.
     */
    public double getCre_money() {
        if (this.cre_voucherDetailDTOList == null
                || this.cre_voucherDetailDTOList.isEmpty())
            return this.cre_money;

        int size = this.cre_voucherDetailDTOList.size();
        cre_money = 0;
        if (size > 0) {
            GLVoucherDetailDTO voucherDetailDTO = null;
            for (int i = 0; i < size; i++) {
                voucherDetailDTO = (GLVoucherDetailDTO) this.cre_voucherDetailDTOList
                        .get(i);
                // Only details whose is_leaf is "1", in any case, are added. Example: leaf credits
                // 10 and 5 plus a non-leaf 15 give 15.
                if ("1".equalsIgnoreCase(voucherDetailDTO.getIs_leaf()))
                    cre_money += voucherDetailDTO.getCre_money();
            }
        }
        return cre_money;
    }

    public void setCre_money(double cre_money) {
        this.cre_money = cre_money;
    }

    /**
     * Mirror of getCre_money for the debit side: the debit list's leaf debit amounts replace the
     * stored deb_money whenever that list has entries.
     */
    public double getDeb_money() {
        if (this.deb_voucherDetailDTOList == null
                || this.deb_voucherDetailDTOList.isEmpty())
            return this.deb_money;

        int size = this.deb_voucherDetailDTOList.size();
        deb_money = 0;
        if (size > 0) {
            GLVoucherDetailDTO voucherDetailDTO = null;
            for (int i = 0; i < size; i++) {
                voucherDetailDTO = (GLVoucherDetailDTO) this.deb_voucherDetailDTOList
                        .get(i);
                if ("1".equalsIgnoreCase(voucherDetailDTO.getIs_leaf()))
                    deb_money += voucherDetailDTO.getDeb_money();
            }
        }
        return deb_money;
    }

    public void setDeb_money(double deb_money) {
        this.deb_money = deb_money;
    }

    public double getCre_foreign_money() {
        return cre_foreign_money;
    }

    public void setCre_foreign_money(double cre_foreign_money) {
        this.cre_foreign_money = cre_foreign_money;
    }

    public double getCre_unit_money() {
        return cre_unit_money;
    }

    public void setCre_unit_money(double cre_unit_money) {
        this.cre_unit_money = cre_unit_money;
    }

    public double getDeb_foreign_money() {
        return deb_foreign_money;
    }

    public void setDeb_foreign_money(double deb_foreign_money) {
        this.deb_foreign_money = deb_foreign_money;
    }

    public double getDeb_unit_money() {
        return deb_unit_money;
    }

    public void setDeb_unit_money(double deb_unit_money) {
        this.deb_unit_money = deb_unit_money;
    }

    /**
     * Any type other than DEB or CRE does nothing. Both sides write the same money, foreign_money
     * and unit_money fields, so a second call for the other side replaces the first side's totals.
     */
    public void sumCreAndDebMoney(int type) {
        if (type == DEB)
            this.sumMoney(deb_voucherDetailDTOList);
        else if (type == CRE)
            this.sumMoney(cre_voucherDetailDTOList);
    }

    /**
     * A null or empty list returns before anything is reset, leaving the earlier totals in place.
     */
    public void sumMoney(List voucherDetailDTOList) {
        if (voucherDetailDTOList == null || voucherDetailDTOList.isEmpty())
            return;
        int size = voucherDetailDTOList.size();
        // Reset before summing so repeated calls do not add up. cre_money and deb_money are zeroed
        // here but not summed, so a side whose list is empty then reads 0 from its getter.
        money = 0;
        cre_money = 0;
        deb_money = 0;
        foreign_money = 0;
        unit_money = 0;
        if (size > 0) {
            GLVoucherDetailDTO voucherDetailDTO = null;
            for (int i = 0; i < size; i++) {
                voucherDetailDTO = (GLVoucherDetailDTO) voucherDetailDTOList
                        .get(i);
                // Non-leaf details are skipped, as in the getters.
                if ("1".equalsIgnoreCase(voucherDetailDTO.getIs_leaf())) {
                    money += voucherDetailDTO.getMoney();
                    foreign_money += voucherDetailDTO.getForeign_money();
                    // Each detail adds its foreign_money and then one more term: its foreign
                    // credit, or its foreign debit when DataTools.isNull reports the boxed credit
                    // as null. Example: foreign_money 3 and a credit of 2 that counts as present
                    // add 5.
                    if (!DataTools.isNull(new Double(voucherDetailDTO
                            .getForeign_cre())))
                        foreign_money += voucherDetailDTO.getForeign_cre();
                    else
                        foreign_money += voucherDetailDTO.getForeign_deb();
                    unit_money += voucherDetailDTO.getUnit_money();
                    // Unit amounts follow the same rule as foreign ones: unit_money plus the unit
                    // credit, or the unit debit when DataTools.isNull reports the boxed credit as
                    // null.
                    if (!DataTools.isNull(new Double(voucherDetailDTO
                            .getUnit_cre())))
                        unit_money += voucherDetailDTO.getUnit_cre();
                    else
                        unit_money += voucherDetailDTO.getUnit_deb();
                }
            }
        }
    }
}
