/*
 * Base bean for set data shared by BookSetDTO and BookSetQueryDTO. Its fields are protected so
 * those subclasses can read them directly, and implementing BooksetConstant lets it use the flag
 * constants unqualified.
 */
package com.milatec.gl.configmanage.bookmanage.dto;

import com.milatec.gl.configmanage.bookmanage.ibs.BooksetConstant;

public class CommonBookSetDTO implements BooksetConstant{
    protected String chr_id;
    protected String chr_code;
    /**
     * A plain int, so 0 means no year was set.
     */
    protected int set_year;
    /**
     * A fresh instance starts as TYPE_FINANCE (10), enabled (START_BOOK_SET, 1), and not
     * initialized and not year-finished (both 0), while chr_id and chr_code stay null until they
     * are set.
     */
    protected int set_type=TYPE_FINANCE;
    protected int enabled=START_BOOK_SET;
    protected int is_initialized=NOT_INIT_BOOK_SET;
    protected int is_year_finished=NOT_END_YEAR;

    public String getChr_code() {
        return chr_code;
    }

    public void setChr_code(String chr_code) {
        this.chr_code = chr_code;
    }

    public String getChr_id() {
        return chr_id;
    }

    public void setChr_id(String chr_id) {
        this.chr_id = chr_id;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getIs_initialized() {
        return is_initialized;
    }

    public void setIs_initialized(int is_initialized) {
        this.is_initialized = is_initialized;
    }

    public int getIs_year_finished() {
        return is_year_finished;
    }

    public void setIs_year_finished(int is_year_finished) {
        this.is_year_finished = is_year_finished;
    }

    public int getSet_type() {
        return set_type;
    }

    public void setSet_type(int set_type) {
        this.set_type = set_type;
    }

    public int getSet_year() {
        return set_year;
    }

    public void setSet_year(int set_year) {
        this.set_year = set_year;
    }
}
