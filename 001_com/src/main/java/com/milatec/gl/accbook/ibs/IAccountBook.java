package com.milatec.gl.accbook.ibs;

import com.milatec.gl.accbook.dto.AccBookCondition;

import java.util.List;

/**
 *
 * <p>Title: 科目日记账业务接口</p>
 *
 */

public interface IAccountBook {
  /**
   * 获取分页数据，如果pageCount值为0，那么就表示返回所有的数据；科目日记账
   *
   * @param abcVo AccBookCondition 条件对象
   * @param pageIndex int 当前页码，如果为0则返回所有数据
   * @param pageCount int 每页返回记录数
   * @return String[][] 科目日记账分页数据
   */
  public String[][] ExecuteQuery(AccBookCondition abcVo, int pageIndex,
                                 int pageCount) throws Exception;

  /**
   * 获取所有科目日记账数据
   *
   * @return String[][]
   */
  public String[][] getAccBookData(int pageIndex, int pageCount) throws
      Exception;

  /**
   * 获取科目日记账数据
   *
   * @param vo AccBookCondition 条件对象
   * @param isSum boolean 是否显示小计
   * @return List 科目日记账分页数据
   */
  public List getAccBookDataList(AccBookCondition vo, boolean isSum) throws
      Exception;

  /**
   * 获取元素树
   *
   * @param abc AccBookCondition
   * @return List
   */
  public List getElementTree(AccBookCondition abc) throws Exception;
  
    /**
     * <p>获取所有科目日记账数据条数</p>
     * @param vo AccBookCondition 条件对象
     * @return int 所有科目日记账数据条数
     */
    public int getDetailCount(AccBookCondition vo) throws Exception;
    
    /**
     * 获取分页数据，如果pageCount值为0，那么就表示返回所有的数据；科目日记账
     *
     * @param vo AccBookCondition 条件对象
     * @param pageIndex int 当前页码，如果为0则返回所有数据
     * @param pageCount int 每页返回记录数
     * @param isAll boolean 是否返回所有数据
     * @return List 科目日记账分页数据
     */
    public List ExceuteQuery(AccBookCondition vo, int pageIndex, int pageCount,
                             boolean isAll) throws Exception;
    
    /**
     * <p>获取所有科目日记账数据页数</p>
     * @param vo AccBookCondition 条件对象
     * @return int 所有科目日记账数据页数
     */
    public int getAccPageCount(AccBookCondition vo) throws Exception;
    
}
