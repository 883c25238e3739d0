/*
 * Carries one book set's descriptive values between layers of the migration tool as a plain bean
 * extending FBaseDTO. Every field is a String, including the year, start date, month and the two
 * flag-like fields, so parsing and format checks fall to whoever fills or reads it. Each getter
 * returns its field, and each setter stores its argument unchanged, null or empty included, so the
 * object holds exactly what the last setter call gave it. No method reads or updates any other
 * field.
 */
package com.milatec.gl.other.configtool.dto;

import com.milatec.pf.util.FBaseDTO;

public class BookSetMoveDTO extends FBaseDTO {
    //账套ID
    private String old_set_id;
    //账套编码
    private String old_set_code;
    //账套名称
    private String old_set_name;
    //账套年度
    private String old_set_year;
    //账套开始日期
    private String old_start_date;
    /**
     * Month is kept as text; nothing here ties it to old_set_year or old_start_date or checks its
     * range.
     */
    private String old_current_month;
    /**
     * This flag is held as a String rather than a boolean, so any value a caller stores, including
     * null, passes through, and readers must agree on its encoding.
     */
    private String old_is_initialized;

    /**
     * This is another String-typed flag, passed through under the same rule as old_is_initialized.
     */
    private String old_is_year_finished;

    /**
     * The codes below are independent Strings; none is looked up or validated in this class.
     */
    private String old_manager_code;
    private String old_input_user_code;
    private String old_en_code;
    private String old_set_type;
    private String old_balancetype_code;
    private String old_mk_code;

    /**
     * This is stored on its own, not built from old_set_code and old_set_name, so a caller that
     * changes either of those must also set this if it should match.
     */
    private String old_set_code_name;

    public String getOld_set_id() {
        return old_set_id;
    }

    public void setOld_set_id(String old_set_id) {
        this.old_set_id = old_set_id;
    }

    public String getOld_set_code() {
        return old_set_code;
    }

    public void setOld_set_code(String old_set_code) {
        this.old_set_code = old_set_code;
    }

    public String getOld_set_name() {
        return old_set_name;
    }

    public void setOld_set_name(String old_set_name) {
        this.old_set_name = old_set_name;
    }

    public String getOld_set_year() {
        return old_set_year;
    }

    public void setOld_set_year(String old_set_year) {
        this.old_set_year = old_set_year;
    }

    public String getOld_start_date() {
        return old_start_date;
    }

    public void setOld_start_date(String old_start_date) {
        this.old_start_date = old_start_date;
    }

    public String getOld_current_month() {
        return old_current_month;
    }

    public void setOld_current_month(String old_current_month) {
        this.old_current_month = old_current_month;
    }

    public String getOld_is_initialized() {
        return old_is_initialized;
    }

    public void setOld_is_initialized(String old_is_initialized) {
        this.old_is_initialized = old_is_initialized;
    }

    public String getOld_is_year_finished() {
        return old_is_year_finished;
    }

    public void setOld_is_year_finished(String old_is_year_finished) {
        this.old_is_year_finished = old_is_year_finished;
    }

    public String getOld_manager_code() {
        return old_manager_code;
    }

    public void setOld_manager_code(String old_manager_code) {
        this.old_manager_code = old_manager_code;
    }

    public String getOld_input_user_code() {
        return old_input_user_code;
    }

    public void setOld_input_user_code(String old_input_user_code) {
        this.old_input_user_code = old_input_user_code;
    }

    public String getOld_en_code() {
        return old_en_code;
    }

    public void setOld_en_code(String old_en_code) {
        this.old_en_code = old_en_code;
    }

    public String getOld_set_type() {
        return old_set_type;
    }

    public void setOld_set_type(String old_set_type) {
        this.old_set_type = old_set_type;
    }

    public String getOld_balancetype_code() {
        return old_balancetype_code;
    }

    public void setOld_balancetype_code(String old_balancetype_code) {
        this.old_balancetype_code = old_balancetype_code;
    }

    public String getOld_mk_code() {
        return old_mk_code;
    }

    public void setOld_mk_code(String old_mk_code) {
        this.old_mk_code = old_mk_code;
    }

    public String getOld_set_code_name() {
        return old_set_code_name;
    }

    public void setOld_set_code_name(String old_set_code_name) {
        this.old_set_code_name = old_set_code_name;
    }
}
