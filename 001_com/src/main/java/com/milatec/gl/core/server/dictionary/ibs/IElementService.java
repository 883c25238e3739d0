/*
 * Declares element dictionary operations keyed by an element code: adding, updating and deleting
 * values given as CommonElementDto, keeping a cache in step with those changes, and looking up
 * single values or whole sets by set id, value and level, plus shared string codes.
 */
package com.milatec.gl.core.server.dictionary.ibs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.FatorDto;

import java.util.List;
import java.util.Map;

public interface IElementService {
    public static final String BAC = "BAC";
    public static final String FIELD_AS = "AS";
    public static final String FIELD_BS = "BS";
    public static final String FIELD_EN = "EN";
    public static final String FIELD_INBS = "IN_BS";
    public static final String FIELD_LIST = "LIST";
    public static final String FM_ELE_CODE = "FM";
    public static final String IEN = "IEN";
    public static final String JJYSSR = "12";
    public static final String JJYSZC = "11";
    public static final String PAYEE_ACCOUNT = "PAYEE_ACCOUNT";
    public static final int ST_ID_LENGTH = 38;
    public static final String UNIT_ELE_CODE = "UNIT";
    public static final String VOUHOLD = "vouhold";
    public static final String YBYSSR = "24";
    public static final String YBYSZC = "22";

    void addElement(String eleCode, CommonElementDto elementDto) throws Exception;

    boolean addCache(String eleCode, CommonElementDto elementDto);

    boolean deleteCache(String eleCode, CommonElementDto elementDto);

    void refreshElementCache();

    void deleteElement(String eleCode, CommonElementDto elementDto) throws Exception;

    void deleteElementByCode(String eleCode, String chrCode) throws Exception;

    List findEleByCondition(String stId, String eleCode, String condition) throws Exception;

    /**
     * RelationManageImpl casts each entry of the returned list to CommonElementDto and reads its
     * chr_id.
     */
    List findEleSet(String stId, String eleCode) throws Exception;

    List findEleSetForLevel(String stId, String eleCode, int level);

    /**
     * RelationManageImpl passes the session's set ID here, and loadBaseRelation treats a null
     * result, or one with a null chr_id, as not found.
     */
    CommonElementDto findEleValue(String setId, String eleCode, String value);

    CommonElementDto findEleValueForLevel(String setId, String eleCode, String value, int level) throws Exception;

    /**
     * getRelation reads getEle_name from the result, passing the code upper-cased, to name an
     * element in its error message.
     */
    FatorDto getFator(String eleCode);

    List getFators();

    List getTypeElement(String type, int level);

    Map refreshElement(String stId, String eleCode);

    void updateElement(String eleCode, CommonElementDto elementDto) throws Exception;

    boolean updateCache(String eleCode, CommonElementDto elementDto);
}
