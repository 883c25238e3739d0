package com.milatec.gl.accbook.dto;

/**
 * One stored parameter for the asset and liability query condition, with its set id, code, name,
 * value, description, field value set and version. Unlike the other classes here, it is not
 * Serializable.
 */
public class AssetsOwesCondition {
    /**
     * 查询条件参数代码
     */
    public static String PARA_CHR_CODE = "ASSETS_OWES_CONDITION";

    /**
     * 查询条件参数名称
     */
    public static String PARA_CHR_NAME = "查询条件";

    /**
     * 查询条件参数值
     */
    public static String PARA_CHR_VALUE = "0";

    /**
     * 查询条件参数描述
     */
    public static String PARA_CHR_DESC = "资产负债查询条件";

    private String setId;

    private String chrId;

    private String chrCode;

    private String chrName;

    private String chrValue;

    private String chrDesc;

    private String fieldValueSet;

    private String lastVer;

    /**
     * Every field starts null.
     */
    public AssetsOwesCondition() {
        super();
    }

    /**
     * @param setId
     * @param chrId
     * @param chrCode
     * @param chrName
     * @param chrValue
     * @param chrDesc
     * @param fieldValueSet
     * @param lastVer
     */
    public AssetsOwesCondition(String setId, String chrId, String chrCode, String chrName,
            String chrValue, String chrDesc, String fieldValueSet, String lastVer) {
        // All eight parameters are Strings, so passing them in the wrong order still compiles and
        // silently swaps values. The order is setId, chrId, chrCode, chrName, chrValue, chrDesc,
        // fieldValueSet, lastVer.
        super();
        this.setId = setId;
        this.chrId = chrId;
        this.chrCode = chrCode;
        this.chrName = chrName;
        this.chrValue = chrValue;
        this.chrDesc = chrDesc;
        this.fieldValueSet = fieldValueSet;
        this.lastVer = lastVer;
    }

    /**
     * @return Returns the chrCode.
     */
    public String getChrCode() {
        return chrCode;
    }

    /**
     * @param chrCode
     *        The chrCode to set.
     */
    public void setChrCode(String chrCode) {
        this.chrCode = chrCode;
    }

    /**
     * @return Returns the chrDesc.
     */
    public String getChrDesc() {
        return chrDesc;
    }

    /**
     * @param chrDesc
     *        The chrDesc to set.
     */
    public void setChrDesc(String chrDesc) {
        this.chrDesc = chrDesc;
    }

    /**
     * @return Returns the chrId.
     */
    public String getChrId() {
        return chrId;
    }

    /**
     * @param chrId
     *        The chrId to set.
     */
    public void setChrId(String chrId) {
        this.chrId = chrId;
    }

    /**
     * @return Returns the chrName.
     */
    public String getChrName() {
        return chrName;
    }

    /**
     * @param chrName
     *        The chrName to set.
     */
    public void setChrName(String chrName) {
        this.chrName = chrName;
    }

    /**
     * @return Returns the chrValue.
     */
    public String getChrValue() {
        return chrValue;
    }

    /**
     * @param chrValue
     *        The chrValue to set.
     */
    public void setChrValue(String chrValue) {
        this.chrValue = chrValue;
    }

    /**
     * @return Returns the fieldValueSet.
     */
    public String getFieldValueSet() {
        return fieldValueSet;
    }

    /**
     * @param fieldValueSet
     *        The fieldValueSet to set.
     */
    public void setFieldValueSet(String fieldValueSet) {
        this.fieldValueSet = fieldValueSet;
    }

    /**
     * @return Returns the lastVer.
     */
    public String getLastVer() {
        return lastVer;
    }

    /**
     * @param lastVer
     *        The lastVer to set.
     */
    public void setLastVer(String lastVer) {
        this.lastVer = lastVer;
    }

    /**
     * @return Returns the setId.
     */
    public String getSetId() {
        return setId;
    }

    /**
     * @param setId
     *        The setId to set.
     */
    public void setSetId(String setId) {
        this.setId = setId;
    }

}
