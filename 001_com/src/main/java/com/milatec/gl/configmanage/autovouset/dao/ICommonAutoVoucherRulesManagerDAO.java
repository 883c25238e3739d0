package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * The current account set and year are taken from the session.
 */
public interface ICommonAutoVoucherRulesManagerDAO {


    /**
     * 加载当前账套、年度已关联的单据类型
     * @return
     * @throws AutoVouRulesSetException
     */
    public List loadBillTypeList() throws AutoVouRulesSetException;

    /**
     * 查询一条凭证生成规则，它包括：bill_type_id, master_filter_sql,
     * detail_filter_sql, config_id,config_xml信息
     * @param bill_type_id
     * @return
     */
    public XMLData loadRules(int bill_type_id, String st_id,
                             String set_year) throws AutoVouRulesSetException;

    /**
     * 判断该单据是否显示分录信息
     * @param bill_type_id
     * @return
     * @throws AutoVouRulesSetException
     */
    public boolean isShowDetail(int bill_type_id) throws AutoVouRulesSetException;
}
