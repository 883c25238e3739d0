/*
 * Service contract for account-total book queries; each method returns a HashMap and may throw any
 * Exception.
 */
package com.milatec.gl.voucher.vousum.ibs;

import com.milatec.gl.accbook.dto.AccBookCondition;

import java.util.HashMap;

public interface IAccountTotalService {
    public HashMap getAccTotalBookDataList(AccBookCondition cons) throws Exception;
    public HashMap getPeriodNameAndDate() throws Exception;
    public HashMap ExecuteQuery(AccBookCondition cons) throws Exception;
}
