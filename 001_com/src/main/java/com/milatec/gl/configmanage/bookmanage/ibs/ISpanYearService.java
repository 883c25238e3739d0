/*
 * Copies information from one set id to a new id for a year.
 */
package com.milatec.gl.configmanage.bookmanage.ibs;

public interface ISpanYearService {
    public void copyInfo(String fromBookId, String newBookId,String setyear) throws Exception;

}
