/*
 * Carries the search filters for bills that wait to become vouchers: bill type, posting status,
 * date range, voucher number range, money range, the rows picked in a lookup, and the client IP.
 * Every field is a plain value that is set and read through its accessors, with no validation and
 * no checks across fields.
 */
package com.milatec.gl.voucher.vouauto.dto;

import java.util.List;

/**
 * <p>Description:
 * 记账设置查询条件的dto封装
 * </p>
 */

public class GLAutoVoucherQueryDTO
{
   /**
    * 单据类型ID
    */
   private int billTypeId;
   /**
    * 单据的状态（全部、已记账、未记账）
    */
   private String billTypeStatus;
   /**
    * 查询的开始日期
    */
   private String dateStart;
   /**
    * 查询的结束日期
    */
   private String dateEnd;
   /**
    * 查询参照中选中的数据集合
    */
   private List queryList;
   /**
    * 查询的开始凭证号
    */
   private String vouNoStart;
   /**
    * 查询的结束凭证号
    */
   private String vouNoEnd;
   /**
    * 金额范围查询起始值
    */
   private String moneyStart = "0";
   /**
    * 金额范围查询结束值
    */
   private String moneyEnd = "0";
   /**
    * 客户端IP构成的字符串
    */
   private String clientIp;

   public GLAutoVoucherQueryDTO()
   {
   }

   /**
    * The money bounds are strings that start as "0" rather than null, and nothing here parses
    * them, so a non-numeric value passes through unchanged.
    */
   public String getMoneyEnd()
   {
      return moneyEnd;
   }

   public void setMoneyEnd(String moneyEnd)
   {
      this.moneyEnd = moneyEnd;
   }

   public String getMoneyStart()
   {
      return moneyStart;
   }

   public void setMoneyStart(String moneyStart)
   {
      this.moneyStart = moneyStart;
   }

   public int getBillTypeId()
   {
      return billTypeId;
   }

   /**
    * billTypeId is a primitive int, so an unset type reads as 0, not null.
    */
   public void setBillTypeId(int billTypeId)
   {
      this.billTypeId = billTypeId;
   }

   public String getBillTypeStatus()
   {
      return billTypeStatus;
   }

   public void setBillTypeStatus(String billTypeStatus)
   {
      this.billTypeStatus = billTypeStatus;
   }

   public String getDateStart()
   {
      return dateStart;
   }

   /**
    * Dates are kept as strings; no format is enforced, and dateStart is not checked against
    * dateEnd.
    */
   public void setDateStart(String dateStart)
   {
      this.dateStart = dateStart;
   }

   public List getQueryList()
   {
      return queryList;
   }

   /**
    * Stores the caller's list reference itself, so later changes to that list show through
    * getQueryList.
    */
   public void setQueryList(List queryList)
   {
      this.queryList = queryList;
   }

   public String getVouNoEnd()
   {
      return vouNoEnd;
   }

   public void setVouNoEnd(String vouNoEnd)
   {
      this.vouNoEnd = vouNoEnd;
   }

   public String getVouNoStart()
   {
      return vouNoStart;
   }

   public void setVouNoStart(String vouNoStart)
   {
      this.vouNoStart = vouNoStart;
   }

   public String getDateEnd()
   {
      return dateEnd;
   }

   public void setDateEnd(String dateEnd)
   {
      this.dateEnd = dateEnd;
   }

   public String getClientIp()
   {
      return clientIp;
   }

   public void setClientIp(String clientIp)
   {
      this.clientIp = clientIp;
   }
}
