package com.milatec.gl.configmanage.accset.dto;

/**
 * 帐簿条件的一个核算要素，如从帐簿条件的XML读出的查询、分组、汇总字段。
 * 这些字段放进 com.milatec.gl.accbook.dto.AccBookCondition 等条件的列表里，由帐簿按
 * com.milatec.gl.accbook.dto.QueryField 读取，所以就是那个类。
 */
public class QueryField extends com.milatec.gl.accbook.dto.QueryField {
}
