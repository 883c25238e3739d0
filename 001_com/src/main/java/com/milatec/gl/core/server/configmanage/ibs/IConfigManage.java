/*
 * Service contract for saving, deleting, loading, listing and validating configuration objects,
 * plus the int codes for each configuration kind.
 */
package com.milatec.gl.core.server.configmanage.ibs;

import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;

import java.util.List;

public interface IConfigManage {

    /**
     * Each code is a distinct value. Codes 6, 7 and 8 are declared out of numeric order, so check
     * every existing value before adding a new one.
     */
    int CONFIGTYPE_AUTOVOU = 1;// 自动转账配置类型
    int CONFIGTYPE_PRINTSET = 2;// 打印配置类型
    int CONFIGTYPE_ACCCONDITION = 3;// 查询条件配置类型
    int CONFIGTYPE_BOOKSET = 4;// 账簿配置类型
    int CONFIGTYPE_DATA_IMPORT = 5;// 数据导入配置类型
    int CONFIGTYPE_NOBUDGETPAY = 8;// 无预算指标支出单配置类型
    int CONFIGTYPE_NOBUDGETPAYBATCH = 6;// 无预算指标单据生成凭证批量处理配置
    int CONFIGTYPE_GLVOUCHER = 7;// 凭证配置类型
    int CONFIGTYPE_PB_IMPORTDATA_CONFIG = 9;// 集中式导入数据类型

    // 保存方法
    GlConfigManage saveOption(Object option) throws Exception;

    // 删除方法
    void delOption(String configId) throws Exception;

    // 返回编号是configId的配置对象
    Object getOptionByID(String configId) throws Exception;

    // 返回参数对象的list
    List getOptionList(String stId) throws Exception;

    // 返回默认的dto
    Object getDefaultDTO() throws Exception;

    // 检查dto
    void checkDTO(Object dto) throws Exception;

    // 重码校验
    void checkIsExistTheSameCodeOrName(Object dto) throws Exception;
}
