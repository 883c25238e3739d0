/*
 * Serializable carrier for one element record of an account set (code, name, level, leaf flag,
 * activation serial) together with paging values; every field is reached through a plain getter
 * and setter pair with no checks or derived values. Unset int fields read as 0 and unset String
 * fields as null, so callers must set page_index and page_count themselves.
 */
package com.milatec.gl.accbook.dto;

import java.io.Serializable;

public class DirectoryDTO implements Serializable {
    /**
     * Fixed stream version id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4860678892471573521L;
    /**
     * 科目类别
     */
    private String acc_type_id;
    /**
     * 帐套主键
     */
    private String set_id;
    /**
     * 激活流水号
     */
    private int seq_id;
    /**
     * 元素代码
     */
    private String ele_code;
    /**
     * 元素名称
     */
    private String ele_name;
    /**
     * 元素级别
     */
    private int level_num;
    /**
     * 是否末元素
     */
    private int is_leaf;
    /**
     * 页码
     */
    private int page_index;
    /**
     * 总页数
     */
    private int page_count;


    public String getAcc_type_id() {
        return acc_type_id;
    }

    public void setAcc_type_id(String acc_type_id) {
        this.acc_type_id = acc_type_id;
    }

    public String getEle_code() {
        return ele_code;
    }

    public void setEle_code(String ele_code) {
        this.ele_code = ele_code;
    }

    public String getEle_name() {
        return ele_name;
    }

    public void setEle_name(String ele_name) {
        this.ele_name = ele_name;
    }

    /**
     * is_leaf is an int flag rather than a boolean, so any integer value passes through unchecked.
     */
    public int getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public int getLevel_num() {
        return level_num;
    }

    public void setLevel_num(int level_num) {
        this.level_num = level_num;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(int seq_id) {
        this.seq_id = seq_id;
    }

    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }


}
