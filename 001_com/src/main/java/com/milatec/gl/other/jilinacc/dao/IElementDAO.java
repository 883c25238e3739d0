package com.milatec.gl.other.jilinacc.dao;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;

import java.util.Map;

/**
 * Loads element data by element code, optionally for a set year. It also loads single elements, or
 * their next level, by st_id and code.
 */
public interface IElementDAO {

    /**
     * 加载元素数据
     *
     * @param element_Code 要素编码
     * @return Map
     */
    public Map loadEleData(String element_Code);

    /**
     * 加载元素的数据
     *
     * @param element_Code   要素编码
     * @param setYear        帐套年份
     * @return Map
     */
    public Map loadEleData(String element_Code, String setYear);

    /**
     * 根据编码加载单个元素
     */
    public CommonElementDto loadAsEleData(String element_Code, String setYear,
                                        String st_id, String code);

    /**
     * 根据编码加载单个元素的下级
     */
    public CommonElementDto loadAsEleDataForNext(String element_Code, String setYear,
                                        String st_id, String code);

}
