/*
 * Defines the data access for moving configuration: ad hoc SQL reads, checks for account-set/user
 * conflicts, and adding and dropping temporary number columns on the no-budget payment table. It
 * also covers filling those columns, writing workflow history for payments, relinking voucher
 * relation tables and raw inserts. MoveConfigDAO implements it.
 */
package com.milatec.gl.other.configtool.dao;

import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;

import java.util.List;
import java.util.Map;

public interface IMoveConfigDAO {
    public List getListBySql(String sql);

    public String validateBookSetConfig(String set_year_first,
                                        Map bookCodeBrTblSource, Map userCodeUseTblSource,
                                        List useruseridlist);

    public void addTableNewField() throws Exception;

    public void dropTableNewField() throws Exception;

    // temp_pay_no, temp_paybill_no
    public void updateTableNewField(String bill_id, String pay_no,
                                    String pay_bill_no, NoBudgetPayDTO payDTO) throws Exception;

    public void addWorkFlowTbl(List sxb, Map iparamMap) throws Exception;

    public void updateVouBillTbl() throws Exception;

    public void insertData(String table_name,String values);
}
