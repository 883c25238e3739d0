package com.milatec.gl.configmanage.autovouset.ibs;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;

import java.util.List;

/**
 * 目的：机制凭证设置规则的接口
 */

public interface IAutoVoucherRulesManager {
    /**
     * 设置外来机制凭证规则
     * @param dto
     * @param type
     * @param basePath
     * @throws AutoVouRulesSetException
     */
    void saveRulesByXML(AutoVoucherRulesDTO dto, String type, String basePath) throws AutoVouRulesSetException;

    /**
     * 设置凭证规则
     * @param dto
     * @param strDeleteCashRule
     * @param strDeleteBankRule
     * @throws AutoVouRulesSetException
     */
    void saveRules(AutoVoucherRulesDTO dto, String strDeleteCashRule, String strDeleteBankRule) throws AutoVouRulesSetException;

    /**
     * Only AutoVouRulesSetException is declared, so an implementation must wrap any other checked
     * failure in it before throwing.
     */
    void saveVouRules(AutoVoucherRulesDTO dto, String strDeleteRule, int type) throws AutoVouRulesSetException;

    /**
     * 为新的机构停用掉所有的一般预算支出，基金预算支出机制凭证
     * @return true or false
     * @throws AutoVouRulesSetException
     */
    boolean updateCanUsed() throws AutoVouRulesSetException;

    /**
     * The plain Exception declaration forces every caller to catch or rethrow any checked
     * exception.
     */
    StringBuffer exportData() throws Exception;

    /**
     * 目的：取出财政总账系统参数中的所有凭证类别
     * @return List dto=TAutoVoucherRulesDTO
     */
    List loadAllBillTypeList() throws AutoVouRulesSetException;

    /**
     * 命令：把过滤条件信息填充列表
     *
     * @param filterList 单据关系表中的过滤条件信息
     * @return List 与凭证类别数相组合的List集合，顺序为正序排列
     */
    List fillBillFilterInfo(List filterList, List billList) throws AutoVouRulesSetException;


    /**
     * 命令：将所有的可能选择的单据配置完成，记下在过滤条件上的关系。
     *
     * @param configList
     * @return 过滤关系信息
     * @throws AutoVouRulesSetException
     */
    List fillBillConfigInfo(List configList) throws AutoVouRulesSetException;

    /**
     * 目的：保存所有的把业务单据对应到凭证上
     *
     * @param billRules 包含类别、会计科目同财政系统凭证映射关系的dto的集合，这些dto属性包括： 设置id，凭证系统编码，本年业务系统编码，上年业务系统编码,
     *                  收支类型，单据类别编码，凭证类别，过滤条件。
     * @throws AutoVouRulesSetException 业务异常
     */
    void saveRelations(List billRules) throws AutoVouRulesSetException;

    /**
     * 向GL－AutoBillConfig表中插入数据时，检查stId是否已经在开始设置平台登记
     * 如果没有，则说明此stId不符合条件，不能操作
     */
    void insertConfig() throws AutoVouRulesSetException;

    /**
     * 清库
     * 删除所有机制凭证的基本信息和规则信息
     */
    void deleteAutoVoucherRules(String as_id, String stId);

    /**
     * This has the same parameters and declared exception as saveVouRules, so callers must pick
     * the right entry point by name.
     */
    void saveVouRulesForNewStId(AutoVoucherRulesDTO dto, String strDeleteRule, int type) throws AutoVouRulesSetException;
}
