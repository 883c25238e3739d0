/*
 * Holds one level-code record for a chart detail, tied to it by coa_detail_id and tagged with a
 * year. It is a plain bean whose string fields start null and whose set_year stays 0 until set.
 */
package com.milatec.gl.core.server.coa.dto;

/**
 * 科目体系详细信息级次帐套信息
 */
public class CoaDetailLevelNumDto {
    private String coa_code_id = null;
    private String coa_detail_id = null;
    private String level_code = null;
    private int set_year = 0;
    
    public CoaDetailLevelNumDto() {
        super();
    }
    public void setCoa_code_id(String coa_code_id) {
        this.coa_code_id = coa_code_id;
    }
    public String getCoa_code_id() {
        return coa_code_id;
    }
    public void setCoa_detail_id(String coa_detail_id) {
        this.coa_detail_id = coa_detail_id;
    }
    public String getCoa_detail_id() {
        return coa_detail_id;
    }
    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }
    public String getLevel_code() {
        return level_code;
    }
    public void setSet_year(int set_year) {
        this.set_year = set_year;
    }
    public int getSet_year() {
        return set_year;
    }

}
