package com.milatec.gl.configmanage.autovouset.ibs;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;

import java.util.List;

/**
 * 目的：查询需要的信息的公共方法，提供给机制凭证的几个控制类使用
 */

public interface ICommonAutoVoucherRulesManager {
    /**
     * 目的：查询可用的凭证类别
     * @return 凭证类别编码
     * @throws AutoVouRulesSetException 异常
     */
    List loadBillTypeList() throws AutoVouRulesSetException;

    /**
     * 加载机制凭证规则
     * @param type 类别
     * @return 返回收支类型，机制凭证类别
     * @throws AutoVouRulesSetException 自定义异常
     * @throws Exception 系统异常
     */
    AutoVoucherRulesDTO loadRules(int type) throws AutoVouRulesSetException, Exception;
}
