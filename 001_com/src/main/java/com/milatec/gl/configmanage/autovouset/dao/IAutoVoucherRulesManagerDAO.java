/*
 * Declares the operations on bill-type-to-rule relations for one set id and year: saving,
 * updating, checking, deleting and loading them, plus listing bill types and finding the ones
 * without a config. AutoVoucherRulesManagerDAO implements it; its ForNextYear methods are not
 * declared here.
 */
package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface IAutoVoucherRulesManagerDAO {
    /**
     * 存储一条凭证生成规则
     * @param data
     */
    public void saveRelation(XMLData data) throws AutoVouRulesSetException;

    /**
     * 加载当前账套、年度的凭证生成规则配置，
     * 结果中 config_xml 为所有已配置单据的配置xml拼接而成的字符串
     * @return
     */
    public Map loadBooksetRules() throws AutoVouRulesSetException;
    public void updateRelation(XMLData data) throws AutoVouRulesSetException;

    public boolean isExistRelation(String st_id, String set_year, int billTypeId) throws AutoVouRulesSetException;
    public List loadAllBillTypeList() throws AutoVouRulesSetException;
    /**
     * billTypeList names the bill types to keep. Relations of the set and year whose type is
     * outside it are removed.
     */
    public void deleteBillTypes(String st_id, String set_year, String billTypeList) throws AutoVouRulesSetException;
    public Vector loadBillsWithoutConfig() throws AutoVouRulesSetException;
    /**
     * Returns an empty string, not null, for an unknown code.
     */
    public String loadOldBillTypeId(String billTypeCode) throws AutoVouRulesSetException;


    /**删除指定账套、年度已经配置的自动凭证配置规则及单据类型关联
     * */
    public void deleteAutoVoucherRules(String st_id, String set_year);
}
