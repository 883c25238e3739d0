package com.milatec.gl.accbook.dto;

/**
 *
 *
 * <p>Title: 工具类接口</p>
 *
 */
public interface UtilDTO {
  /**
   * 借方权重
   */
  int DEB_WAY = 1;
  /**
   * 贷方权重
   */
  int CRE_WAY = 0;
  /**
   * 无小计
   */
  int NO_SUM = 0;
  /**
   * 有小计
   */
  int YES_SUM = 1;
  /**
   * 小计时间段
   */
  int TIME_SUM = 0;
  /**
   * 小计类别
   */
  int TYPE_SUM = 1;
  /**
   * 按天小计
   */
  int DAY_SUM = 0;
  /**
   * 按月小计
   */
  int MONTH_SUM = 1;
  /**
   * 不删除下级科目
   */
  int NO_DEL_SUB = 0;
  /**
   * 删除下级科目
   */
  int YES_DEL_SUB = 1;

}
