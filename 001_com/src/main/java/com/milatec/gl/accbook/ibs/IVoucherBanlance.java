/*
 * A single-method contract: given a set id and two boolean flags, implementations return a String.
 */
package com.milatec.gl.accbook.ibs;

/**
 *
 *
 * <p>Title: 计算不平衡的凭证</p>
 *
 * <1>获取是否借方平衡,true借方平衡，否则贷方平衡
 * <2>获取未平衡的凭证的流水号。
 *
 */
public interface IVoucherBanlance {
  String getVoucherBalance(String strSetId, boolean isDebit,
                           boolean checkTaxBalance);
}
