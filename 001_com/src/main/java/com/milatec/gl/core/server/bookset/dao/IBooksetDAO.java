/*
 * Declares book-set reads keyed by year, ID or code, and writes that each take the whole book as
 * an XMLData and return a boolean. Every method throws Exception.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.pf.util.XMLData;

import java.util.List;

public interface IBooksetDAO {
    public List loadBooksetList(String setYear)throws Exception;
    public XMLData loadBookset(String stId)throws Exception;
    public String loadIdByCode(String chrCode)throws Exception;
    public String getMaxChrCode() throws Exception;
    public boolean saveBookset(XMLData book)throws Exception;
    public boolean updateBookset(XMLData book)throws Exception;
    public boolean deleteBookset(XMLData book)throws Exception;
    public boolean startBookset(XMLData book)throws Exception;
    public boolean stopBookset(XMLData book)throws Exception;
}
