/*
 * Declares the data-access contract for book-set settings, grouped by the numbered section
 * comments into voucher sorts, periods, opening remains, subject setup, auxiliary classification
 * and book-set management. Every method declares throws Exception, so callers must handle or
 * propagate checked failures. Rows travel as XMLData records and query results as untyped Lists,
 * and the four find methods that take a GeneralDAO receive the DAO to query with from the caller.
 */
package com.milatec.gl.core.server.bookset.dao;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.List;

public interface IBookSettingDAO {
    /**
     * The caller supplies both the GeneralDAO and the parent_id key, and the result is an untyped
     * List.
     */
    public List findVoucherSortInfo(GeneralDAO gDAO,String parent_id)throws Exception;
    public boolean refreshVoucherSortInfo(List bookDate,String stId)throws Exception;
    
    /**
     * Single-record writes take the whole row as an XMLData and report their outcome as a boolean.
     */
    public boolean insertVoucherSort(XMLData voucherSort)throws Exception;
    public boolean updateVoucherSort(XMLData voucherSort)throws Exception;
    public boolean delVoucherSort(String stId,String sortId)throws Exception;
    
    public XMLData getAsByCode(String asCode) throws Exception;
    public List findPeriodByID(String stId)throws Exception;
    
    public List getPeirod(String stId)throws Exception;
    
    //2-账套期间维护
    public List findPeriod(GeneralDAO gDAO,String parent_id)throws Exception;
    /**
     * Period writes carry an oprType string alongside the data, which the voucher-sort writes do
     * not.
     */
    public boolean refreshPeriod(List list,String oprType)throws Exception;
    
    public boolean insertPeriod(XMLData djn,String oprType)throws Exception;
    public boolean updatePeriod(XMLData djn,String oprType)throws Exception;
    /**
     * The period is chosen by its ID together with an int sequence, and isEnd is passed as an int
     * rather than a boolean.
     */
    public boolean updatePeriodStatus(int isEnd,String periodID,int PeroidSeq)throws Exception;
    
    public boolean delPeriod(String periodId,String stId)throws Exception;
    
    public void clearPeriod(String stId)throws Exception;
    public boolean isSameName(String periodName)throws Exception;
    /**
     * Takes no book-set ID, unlike isPeriodUsedInBook(String setId) in IBooksetServiceDAO, so the
     * caller cannot pass in the scope it checks.
     */
    public boolean isPeriodUsedInBook()throws Exception;
    public boolean isPeriodUsed(String periodId)throws Exception;
    
    //3-期初余额录入
    public List findRemain(GeneralDAO gDAO,String asId)throws Exception;
    /**
     * Takes the list together with three ID strings, Id, PId and stId, in the same parameter shape
     * as setRemain below.
     */
    public boolean refreshRemain(List list,String Id,String PId,String stId)throws Exception;
    
    public List findRemainDetail(GeneralDAO gDAO,String Id)throws Exception;
        
    public boolean setRemain(List list,String Id,String PId,String stId)throws Exception;
    /**
     * checkRemainData and clearRemain take no arguments, so the caller does not pass in any scope
     * they act on.
     */
    public void checkRemainData()throws Exception;
    public void clearRemain()throws Exception;
    
    
    public List getTotalMoney(String asId)throws Exception;
    
    public void saveRemain(XMLData djn)throws Exception;
    public void deleteRemain(String remainId)throws Exception;
    
    
    //4-账套科目设置
    public boolean insertCoaToBook(String coaId,String stId)throws Exception;
    public List getSysElement()throws Exception;
    public String getBookCoaId(String stId)throws Exception;
    public void clearAccountSubject(String id,String setYear)throws Exception;
    
    public List getCoaByCode(String coaCode)throws Exception;
    public List getUsedElement(String ele_code,String codes)throws Exception;
    
    public boolean insertCoaToAs(String coaId,String coaBookId)throws Exception;
    public boolean deleteAsCoa(String coaId)throws Exception;
    public void delAccountSubject(String id,String id2,String codes)throws Exception;
    public void updateAccountSubject(XMLData cda)throws Exception;
    public void insertNewAccountSubject(XMLData cda)throws Exception;
    public void updatRelationAccountSubject(String coaId,String coaBookId)throws Exception;
    public boolean isAsUsed(String coaId)throws Exception;
    
    //5-辅助分类设置
    public void sortPeriod(String coaId)throws Exception;
    public XMLData getCoa(String coaBookId)throws Exception;
    public boolean isFatherAs(String parCode)throws Exception;
    public void updatRelationOfSubjectType(String coaBookId,String coaId,String eleStrPar)throws Exception;
    public boolean exchangeDataBetweenFS(String sbId)throws Exception;
    
    //6-账套管理
    //检察科目是否在本年使用:true：没有科目被使用；false：有科目被使用
    //changeOne:true 更换一本账，校验账簿和凭证；false 删除一本账，不校验账簿和凭证
    public boolean isAsLived(String coaId, boolean changeOne)throws Exception;
    public boolean dealwithRemain(String bookCoaID)throws Exception;
    
    //一级科目校验
    public boolean isRelationOfTwoAs(String coaId,String premiseGrade)throws Exception;
    
    //设置科目的花表位置
    public void setAsPosition(String coaId,String maxPosition,String sCTAX,String sBudget)throws Exception;
    public String getAsElementsName(String coaId,String sCTAX)throws Exception;//通过科目的ID+科目辅助名称获取科目
    public String getEleSource(String coaEleCode)throws Exception;//通过eleCode获取表
    public List getEleDetail(String eleSource)throws Exception;
    public String getMaxBookCoaCode()throws Exception;//账套科目最大编码
    
}
