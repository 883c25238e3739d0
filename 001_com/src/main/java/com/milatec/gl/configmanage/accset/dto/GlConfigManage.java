/*
 * Holds one stored configuration record as six plain fields, each with a getter and a setter. The
 * record carries an id, a type, a text value, a byte array, an organisation value and a year. No
 * setter checks or converts its argument, so a record is only as complete as the caller makes it.
 */
package com.milatec.gl.configmanage.accset.dto;

public class GlConfigManage
{

    /**
     * 配置储存
     */
    private String config_id;

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }
    public String getConfig_id() {
        return config_id;
    }

    /**
     * 配置类型
     */
    private int config_type = 3;

    /**
     * A new record starts with type 3 rather than 0, so a caller that never sets the type still
     * stores 3.
     */
    public void setConfig_type(int config_type) {
        this.config_type = config_type;
    }
    public int getConfig_type() {
        return config_type;
    }

    /**
     * 配置信息
     */
    private String config_info;

    public void setConfig_info(String config_info) {
        this.config_info = config_info;
    }
    public String getConfig_info() {
        return config_info;
    }

    /**
     * 配置文件
     */
    private byte[] config_xml;

    /**
     * The array is kept by reference, not copied, and the getter returns that same array. Writes
     * to it by either side change the stored content.
     */
    public void setConfig_xml(byte[] config_xml) {
        this.config_xml = config_xml;
    }
    public byte[] getConfig_xml() {
        return config_xml;
    }

    /**
     * 机构
     */
    private String st_id;

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }
    public String getSt_id() {
        return st_id;
    }

    /**
     * 年度
     */
    private int set_year;

    public void setSet_year(int set_year) {
        this.set_year = set_year;
    }
    public int getSet_year() {
        return set_year;
    }

}
