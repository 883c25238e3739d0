/*
 * Contract for the configuration table: save a record, delete it, read its binary content by id,
 * list records by filter, and get the next free id.
 */
package com.milatec.gl.core.server.configmanage.dao;

import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;

import java.util.List;

public interface IConfigManageDAO {
    
    // 保存配置
    public void saveOption(GlConfigManage aOption) throws Exception;

    // 删除配置
    public void deleteOption(String configId) throws Exception;

    // 读出配置的大字段
    public byte[] loadOption(String configId) throws Exception; 

    /**
     * In the shown implementation, accType 0 means no type filter and optionInfo is matched as a
     * prefix of config_info.
     */
    public List loadOptionList(int accType,String optionInfo,String stID,String setYear) throws Exception;
    
    // 获取最大id加1，作为新的配置id
    public String getMaxConfigId() throws Exception;

}
