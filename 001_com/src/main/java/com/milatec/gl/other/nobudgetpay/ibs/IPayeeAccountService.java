/*
 * Contract for payee account records: reading them by a PayeeAccountDTO filter, inserting and
 * updating one under a set id, deleting or importing a list, checking whether a code is in use,
 * and looking up elements by year, table name and value.
 */
package com.milatec.gl.other.nobudgetpay.ibs;

import com.milatec.gl.core.server.dictionary.dto.PayeeAccountDTO;

import java.util.List;

public interface IPayeeAccountService
{
    public static final String PAYEE_ACCOUNT = "PAYEE_ACCOUNT";

    public static final String EN = "EN";

    public static final String PB = "PB";
    
    // 预算单位实拨账户常量
    public static final String SB_ACCOUNT = "62" ;
    /**
     * Each _NAME constant is the display label kept beside the code constant declared above it.
     */
    public static final String SB_ACCOUNT_NAME = "预算单位实拨账户" ;

    // 账务普通收款人账户常量
    public static final String SK_ACCOUNT = "69" ;
    public static final String SK_ACCOUNT_NAME = "账务普通收款人账户" ;
    
    public abstract List getPayeeAccountData (PayeeAccountDTO compdata);

    public abstract boolean insertValue (PayeeAccountDTO areaData, String setId)
            throws Exception;

    public abstract boolean updateValue (PayeeAccountDTO areaData, String setId)
            throws Exception;

    public abstract void deleteValue (List datalist) throws Exception;

    public abstract boolean accountIsUse (String code);

    public abstract void importAccountData (List accountdata) throws Exception;

    public abstract List getElementByName (String accoutyear, String tablename,
            String value) throws Exception;

}
