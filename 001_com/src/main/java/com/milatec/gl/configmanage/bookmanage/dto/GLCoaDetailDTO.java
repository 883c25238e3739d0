/*
 * Plain bean tied to a coa_id that pairs an ele_code with a default value, a display order, a
 * level number and an is_mustinput flag for a set year, with getters and setters only and no
 * checks.
 */
package com.milatec.gl.configmanage.bookmanage.dto;

/**
 * Stands alone rather than extending CommonBookSetDTO; its field names match BooksetConstant keys
 * such as ELE_CODE, DISP_ORDER, LEVEL_NUM, IS_MUSTINPUT and DEFAULT_VALUE.
 */
public class GLCoaDetailDTO {
    private String coa_detail_id;
    private String coa_id;
    private String last_ver;
    private int set_year;
    private String ele_code;
    private String default_value;
    /**
     * The int fields default to 0 when never set.
     */
    private int disp_order;
    private int level_num;
    private int is_mustinput;

	public String getCoa_detail_id() {
		return coa_detail_id;
	}

	public void setCoa_detail_id(String coa_detail_id) {
		this.coa_detail_id = coa_detail_id;
	}

	public String getCoa_id() {
		return coa_id;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}

	public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}

	public int getDisp_order() {
		return disp_order;
	}

	public void setDisp_order(int disp_order) {
		this.disp_order = disp_order;
	}

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public int getIs_mustinput() {
		return is_mustinput;
	}

	public void setIs_mustinput(int is_mustinput) {
		this.is_mustinput = is_mustinput;
	}

	public String getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}

	public int getLevel_num() {
		return level_num;
	}

	public void setLevel_num(int level_num) {
		this.level_num = level_num;
	}

	public int getSet_year() {
		return set_year;
	}

	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
}
