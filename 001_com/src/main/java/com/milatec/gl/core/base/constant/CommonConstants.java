/*
 * Column names shared by persistence objects: the account-set keys and the audit fields that the
 * comments assign to the po parent class.
 */
package com.milatec.gl.core.base.constant;

/**
 * 项目相关的常量定义类
 */
public interface CommonConstants {
    /** 账套参数字段名字* */
    public static final String SET_YEAR = "set_year";
    /**
     * COA_ID sits with SET_YEAR as an account-set parameter name. LAST_VER and CCID appear again
     * with the same values in GLVoucherConstants.
     */
    public static final String COA_ID = "coa_id";
    /** 辅助核算* */
    public static final String CCID = "ccid";

    /** po对象的父类所包括的字段：创建人* */
    public static final String CREATE_USER = "create_user";
    /** po对象的父类所包括的字段：创建时间* */
    public static final String CREATE_DATE = "create_date";
    /** po对象的父类所包括的字段：最后操作用户* */
    public static final String LAST_OP_USER = "last_op_user";
    /** po对象的父类所包括的字段：最后操作时间* */
    public static final String LAST_OP_DATE = "last_op_date";
    /** po对象的父类所包括的字段：最后操作版本* */
    public static final String LAST_VER = "last_ver";
    /** po对象的父类所包括的字段：状态ID* */
    public static final String ST_ID = "st_id";

}
