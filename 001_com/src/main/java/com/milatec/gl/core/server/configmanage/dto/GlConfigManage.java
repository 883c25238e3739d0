/*
 * Carries one configuration row: a text id, a numeric type, a description, the binary content, an
 * account-set id and a year, plus an untyped object held only in memory.
 */
package com.milatec.gl.core.server.configmanage.dto;

public class GlConfigManage {

    /**
     * Held as text, but saveInfo parses it as an int when inserting.
     */
    private String config_id;// 配置id
    /**
     * -1 until a caller sets it, and saveInfo binds the value as is.
     */
    private int config_type = -1;// 配置类型
    private String config_info;// 详细信息
    /**
     * Written to the blob column by saveBlob; the setter keeps the given array reference rather
     * than a copy.
     */
    private byte[] config_xml;// 大字段
    private String st_id;// 账套id
    private String set_year;// 会计年度
    
    //内存变量
    private Object object;

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getConfig_id() {
        return config_id;
    };

    public void setConfig_type(int config_type) {
        this.config_type = config_type;
    }

    public int getConfig_type() {
        return config_type;
    }

    public void setConfig_info(String config_info) {
        this.config_info = config_info;
    }

    public String getConfig_info() {
        return config_info;
    }

    public void setConfig_xml(byte[] config_xml) {
        this.config_xml = config_xml;
    }

    public byte[] getConfig_xml() {
        return config_xml;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSet_year(String set_year) {
        this.set_year = set_year;
    }

    public String getSet_year() {
        return set_year;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    
}
