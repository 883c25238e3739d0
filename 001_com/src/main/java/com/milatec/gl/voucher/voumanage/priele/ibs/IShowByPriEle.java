package com.milatec.gl.voucher.voumanage.priele.ibs;

import java.util.List;

/**
 * <p>Description:加载按照核算维度显示数据的远程接口</p>
 */

public interface IShowByPriEle
{

  /**
   * 根据核算维度的集合加载对应的结果集
   * @param elementList List
   * @param pEleIdList List
   * @param master String
   * @param isPageMode boolean
   * @param infoList List
   * @return List
   * @throws Exception
   */
  public List getResultList(List elementList, List pEleIdList,
                            String master, boolean isPageMode ,List infoList) throws Exception;

  /**
   * 装载数据前的预处理 汇总出有效的数据
   * @param master String
   * @param idList List
   * @return List
   * @throws Exception
   */
  public List getPreResultList(String master, List idList) throws
      Exception;
}
