/*
 * Serves voucher summary records per account set and keeps one cached list for each set ID taken
 * from the session. Reads go through getServerSummaryCache, which loads from the DAO on the first
 * request for a set and reuses that list afterwards. Save, update and delete each write through
 * the DAO, then reload the list and replace the current set's map entry, so later reads see the
 * change. DAO rows arrive as XMLData, and transformSummaryList turns them into VoucherSummaryDTO
 * objects.
 */
package com.milatec.gl.voucher.voumanage.summary.bs;

import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.dao.IVoucherSummaryDAO;
import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.exception.VoucherSummaryException;
import com.milatec.gl.voucher.voumanage.summary.ibs.IVoucherSummary;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:摘要远程服务实现</p>
 */

public class VoucherSummaryImpl implements IVoucherSummary
{

   /**
    * 摘要的接口
    */
   private IVoucherSummaryDAO summaryDao = null;

   /**
    * 当前服务端待加载一次的对象缓存( 所有主表数据对应的摘要数据)
    */
   private List serverSummaryCache = null;
   /**
    * 根据账套ID将账套的摘要列表缓存在内存里
    */
   private Map serverSummaryMap = new HashMap();

   public VoucherSummaryImpl()
   {
   }

   /**
    * 返回当前缓存的摘要信息
    * @return List
    * @throws VoucherSummaryException
    */
   public List getServerSummaryCache() throws VoucherSummaryException
   {
      // The session set ID is the cache key; the field is overwritten on every call, so it holds
      // only the list served last.
      serverSummaryCache = (List) serverSummaryMap.get(SessionUtil.getUserInfoContext().getSetID());
      // transformSummaryList never returns null, so a miss happens only once per set ID; an empty
      // list is cached as well and does not trigger a reload.
      if (null ==serverSummaryCache)
      {
         serverSummaryCache = loadVoucherSummary();
         // loadVoucherSummary() assigns only the field, so the map entry has to be stored here.
         serverSummaryMap.put(SessionUtil.getUserInfoContext().getSetID(), serverSummaryCache);
      }
      return serverSummaryCache;
   }

   public IVoucherSummaryDAO getSummaryDao()
   {
      return summaryDao;
   }

   public void setSummaryDao(IVoucherSummaryDAO summaryDao)
   {
      this.summaryDao = summaryDao;
   }

   /**
    * 加载指定账套的摘要信息
    * @param accountsetId String
    * @return List
    * @throws VoucherSummaryException
    */
   public List loadVoucherSummary(String accountsetId) throws
      VoucherSummaryException
   {
      // Reads the given set through the DAO without touching the field or the map, so this call
      // does not refresh the per-set cache.
      return transformSummaryList(summaryDao.loadVoucherSummary(accountsetId));
   }

   /**
    * 加载当前账套信息,并将查询的结果存入到缓存中去
    * @return List
    * @throws VoucherSummaryException
    */

   public List loadVoucherSummary() throws VoucherSummaryException
   {
      serverSummaryCache = transformSummaryList(summaryDao.loadVoucherSummary());
      return serverSummaryCache;
   }

   /**
    * 保存摘要信息
    * @param summary VoucherSummaryDTO
    * @throws VoucherSummaryException
    */
   public void saveVoucherSummary(VoucherSummaryDTO summary) throws
      VoucherSummaryException
   {
      // The return value of the same-number check is not read; the save is skipped only if that
      // call throws.
      summaryDao.isExistSameNumber(summary.getSummaryNumber());
      summaryDao.saveVoucherSummary(summary);
      // Reloads after the write and stores the result under the session set ID, replacing the
      // stale list for that set.
      serverSummaryCache = loadVoucherSummary();
      serverSummaryMap.put(SessionUtil.getUserInfoContext().getSetID(), serverSummaryCache);
   }

   /**
    * 更新摘要信息
    * @param summary VoucherSummaryDTO
    * @throws VoucherSummaryException
    */
   public void updateVoucherSummary(VoucherSummaryDTO summary) throws
      VoucherSummaryException
   {
      summaryDao.updateVoucherSummary(summary);
      serverSummaryCache = loadVoucherSummary();
      serverSummaryMap.put(SessionUtil.getUserInfoContext().getSetID(), serverSummaryCache);
   }

   /**
    * 删除摘要信息
    * @param summary VoucherSummaryDTO
    * @throws VoucherSummaryException
    */
   public void deleteVoucherSummary(VoucherSummaryDTO summary) throws
      VoucherSummaryException
   {
      summaryDao.deleteVoucherSummary(summary);
      serverSummaryCache = loadVoucherSummary();
      serverSummaryMap.put(SessionUtil.getUserInfoContext().getSetID(), serverSummaryCache);
   }

   /**
    * 将查询结果转化为摘要DTO列表
    * @param list List
    * @return List
    */
   private List transformSummaryList(List list)
   {
      // Builds a new list in row order; a null input yields an empty list rather than null.
      List pList = new ArrayList();
      XMLData tmpXml = null;
      VoucherSummaryDTO voucher = null;
      int len;
      if (null != list)
      {
         len = list.size();

         for (int i = 0; i < len; i++)
         {
            tmpXml = (XMLData) list.get(i);
            voucher = new VoucherSummaryDTO();
            // Each column maps to one DTO property, for example s_no to summaryNumber, s_content
            // to summaryContent and s_id to summaryId; every value passes through
            // DataTools.formatNull before the String cast.
            voucher.setDebAsId( (String) DataTools.formatNull(tmpXml.get(
               "deb_as_id")));
            voucher.setCreAsId( (String) DataTools.formatNull(tmpXml.get(
               "cre_as_id")));
            voucher.setStId( (String) DataTools.formatNull(tmpXml.get(
               "st_id")));
            voucher.setSetYear( (String) DataTools.formatNull(tmpXml.get(
               "set_year")));
            voucher.setSummaryContent( (String) DataTools.formatNull(tmpXml.get(
               "s_content")));
            voucher.setSummaryId( (String) DataTools.formatNull(tmpXml.get(
               "s_id")));
            voucher.setSummaryNumber( (String) DataTools.formatNull(tmpXml.get(
               "s_no")));
            pList.add(voucher);
         }
      }
      return pList;
   }
}
