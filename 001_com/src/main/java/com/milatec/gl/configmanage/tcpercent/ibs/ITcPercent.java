/*
 * Service contract for loading and saving a set's unit pooling percentages.
 */
package com.milatec.gl.configmanage.tcpercent.ibs;

import java.util.List;

/**
 * 设置统筹比例接口
 * */
public abstract interface ITcPercent
{
  public abstract List loadTc(String stId)
    throws Exception;

  public abstract boolean saveTc(List tcPercentDtoList)
    throws Exception;
}
