package com.milatec.gl.accbook.ibs;

import com.milatec.gl.accbook.dto.GlAccTypeDefine;

import java.util.List;

/**
 * <p>Title: 用户自定义条件业务接口</p>
 *
 */
public interface IAccCondition {
  /**
   * 保存条件
   *
   * @param glAccTypeDefine GlAccTypeDefine
   * @throws Exception
   * @return boolean
   */
  boolean saveCondition(GlAccTypeDefine glAccTypeDefine) throws Exception;

  /**
   * 获取条件
   *
   * @param accKind String
   * @param is_sys boolean
   * @throws Exception
   * @return List
   */
  public List getCondition(String accKind, boolean is_sys) throws Exception;

  /**
   * 删除条件
   *
   * @param accKind String
   * @throws Exception
   * @return boolean
   */
  public boolean delCondition(String accKind) throws Exception;

  /**
   * 获取系统元素
   *
   * @throws Exception
   * @return List
   */
  public List getSysElement() throws Exception;
}
