package com.milatec.gl.accbook.ibs;

import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;

import java.util.List;

/**
 *
 * <p>Title: 科目日记账</p>
 *
 */
public interface IAccountBooks {
  /**
   *
   * 综合查询,查询返回二维数组
   *
   * @param vo AccBookCommonConditionDto 条件对象
   * @param pageIndex int 页码号，如果为0则返回所有数据
   * @param pageCount int 每页页数，如果为0则返回所有数据
   * @param isShowVoucherLine boolean 是否显示分录小计
   * @return String[][] 明细查询数据
   */
  public String[][] execute(AccBookCommonConditionDto vo, int pageIndex,
                            int pageCount, boolean isShowVoucherLine) throws
      Exception;

  /**
   * 计算面页数
   *
   * @throws Exception
   * @param vo AccBookCommonConditionDto 条件对象
   * @return int 科目日记账打印的总页数
   */
  public int getAccBookPageCount(AccBookCommonConditionDto vo) throws
      Exception;

  /**
   * 获取元素树
   *
   * @param vo AccBookCommonConditionDto
   * @return List
   */
  public List getElementTree(AccBookCommonConditionDto vo) throws Exception;


  /**
   * 获取借方余数分录
   *
   * @return List
   */
  public List getDebRemain();

  /**
   * 获取贷方余数分录
   *
   * @return List
   */
  public List getCreRemain();

  /**
   * 获取是否借方
   *
   * @return int
   */
  public int getIsDebit();

  /**
   * 是否余额方向第一行结
   *
   * @return boolean
   */
  public boolean getFirstIsAs();
  
/**
 * 获取多余数据的凭证
 * @return List
 */
public List getVoucherDetailCount(AccBookCommonConditionDto vo);
}
