/*
 * Holds one row linking a whole business-system bill to the voucher generated from it, at bill
 * level rather than entry level. Besides the int bill type it keeps bus_bill_type_id, the bill
 * type as a string, and its accessors store and return values as given.
 */
package com.milatec.gl.voucher.vouauto.dto;

/**
 * <p>Description: 凭证业务系统单据信息对象 </p>
 */
public class GLVoucherBillRelationDTO
{
   /**
    * st_id
    */
   private String st_id;
   /**
    * 用于区分从业务系统传过来的单据id对应的进行查询: 如果业务系统的单据类型id是字符类型, 则取"0"
    */
   private int bill_type_id;
   /**
    * 业务系统传过来的单据id
    */
   private String bill_id;
   /**
    * 传过来的单据生成凭证的id
    */
   private String voucher_id;
   /**
    * 业务单据id类型
    */
   private String bus_bill_type_id;
   /**
    * set_year
    */
   private int set_year;

   public GLVoucherBillRelationDTO()
   {
   }

   public String getBill_id()
   {
      return bill_id;
   }

   public void setBill_id(String bill_id)
   {
      this.bill_id = bill_id;
   }

   public int getBill_type_id()
   {
      return bill_type_id;
   }

   public void setBill_type_id(int bill_type_id)
   {
      this.bill_type_id = bill_type_id;
   }

   public int getSet_year()
   {
      return set_year;
   }

   public void setSet_year(int set_year)
   {
      this.set_year = set_year;
   }

   public String getSt_id()
   {
      return st_id;
   }

   public void setSt_id(String st_id)
   {
      this.st_id = st_id;
   }

   public String getVoucher_id()
   {
      return voucher_id;
   }

   public void setVoucher_id(String voucher_id)
   {
      this.voucher_id = voucher_id;
   }

   /**
    * Kept separately from the int bill_type_id, which its field note sets to 0 for character-type
    * bill types; nothing here keeps the two in step.
    */
   public String getBus_bill_type_id()
   {
      return bus_bill_type_id;
   }

   public void setBus_bill_type_id(String bus_bill_type_id)
   {
      this.bus_bill_type_id = bus_bill_type_id;
   }
}
