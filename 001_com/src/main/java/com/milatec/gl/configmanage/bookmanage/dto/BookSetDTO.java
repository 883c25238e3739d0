/*
 * Holds one set's record: the shared id, code, year and status flags come from CommonBookSetDTO,
 * and this class adds a name, a manager name, coa_id, a start date kept as a String and an int
 * current month.
 */
package com.milatec.gl.configmanage.bookmanage.dto;

public class BookSetDTO extends CommonBookSetDTO {
	private String chr_name;
	private String start_date;
	private String manager_name;
	private String coa_id;
	/**
	 * Defaults to 0 until a value is set.
	 */
	private int current_month;
	public String getChr_name() {
		return chr_name;
	}
	
	public void setChr_name(String chr_name) {
		this.chr_name = chr_name;
	}

    public String getCoa_id() {
        return coa_id;
    }

    public void setCoa_id(String id) {
        coa_id = id;
    }

	public int getCurrent_month() {
		return current_month;
	}

	public void setCurrent_month(int current_month) {
		this.current_month = current_month;
	}

	public String getManager_name() {
		return manager_name;
	}

	public void setManager_name(String manager_name) {
		this.manager_name = manager_name;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	

}
