/*
 * Declares user permission operations: listing users and their book sets, reading a user's rights
 * narrowed by book sets, rights or roles, and saving rights and user-to-book-set links. Every list
 * is a raw List, so element types are fixed only by implementations, and every method may throw a
 * checked Exception.
 */
package com.milatec.gl.configmanage.rightset.ibs;

import java.util.List;

/**
 * 权限设置接口
 * */
public abstract interface IRightSetting
{
  public abstract List getUserList()
    throws Exception;

  public abstract List getBookSetList(String userId)
    throws Exception;

  public abstract List getUserRight(String userId, List bookSetList)
    throws Exception;

  public abstract List getUserRightBySt(String userId, List bookSetList, List rightList)
    throws Exception;

  public abstract List getUserRightByStRole(String userId, List bookSetList, List roleList)
    throws Exception;

  public abstract List getUserRightByRole(String userId, List roleList)
    throws Exception;

  public abstract void saveRight(String userId, List bookSetList, List rightList)
    throws Exception;

  public abstract void saveUserSt(String userId, List bookSetList)
    throws Exception;

  /**
   * Overload taking a single list in place of one user id plus book sets.
   */
  public abstract void saveUserSt(List userStList)
    throws Exception;

  public abstract List getRight(String userId)
    throws Exception;

  public abstract List getUserRoleList(String userId)
    throws Exception;

  public abstract List getAllDataRight()
    throws Exception;
}
