/*
 * Data access for pooling percentages: loading units with percentages for a set, inserting,
 * updating, and finding an existing row for a DTO.
 */
package com.milatec.gl.configmanage.tcpercent.dao;

import com.milatec.gl.configmanage.tcpercent.dto.TcpercentDTO;

import java.util.List;

/**
 * 统筹比例设置dao接口
 * */
public abstract interface ITcPercentDAO
{
  public abstract List loadAs(String stId, String tablename)
    throws Exception;

  public abstract void saveTcPercent(TcpercentDTO dto)
    throws Exception;

  public abstract boolean modifyTcPercent(TcpercentDTO data)
    throws Exception;

  public abstract List isAsExist(TcpercentDTO dto)
    throws Exception;
}
