/*
 * Holds one row linking a business-system bill entry to the voucher entry generated from it, keyed
 * by st_id and set_year along with the bill type. It has only the default constructor and plain
 * accessors; the bill and voucher IDs are strings, while the bill type and the year are ints.
 */
package com.milatec.gl.voucher.vouauto.dto;

/**
 * <p>Description: 凭证业务系统单据信息对象 </p>
 */
public class GLVoucherBillDetailRelationDTO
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
    * 业务系统传过来的单据分录id
    */
   private String bill_detail_id;
   /**
    * 传过来的单据生成凭证的id
    */
   private String voucher_id;
   /**
    * 传过来的单据生成的凭证对应的分录id
    */
   private String voucher_detail_id;
   /**
    * set_year
    */
   private int set_year;

   /**
    * bill_detail_id pairs with voucher_detail_id, so together they map one bill entry to one
    * voucher entry, while bill_id and voucher_id name the parent records.
    */
   public String getBill_detail_id()
   {
      return bill_detail_id;
   }

   public void setBill_detail_id(String bill_detail_id)
   {
      this.bill_detail_id = bill_detail_id;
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

   /**
    * set_year is a primitive int, so an unset year reads as 0.
    */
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

   public String getVoucher_detail_id()
   {
      return voucher_detail_id;
   }

   public void setVoucher_detail_id(String voucher_detail_id)
   {
      this.voucher_detail_id = voucher_detail_id;
   }

   public String getVoucher_id()
   {
      return voucher_id;
   }

   public void setVoucher_id(String voucher_id)
   {
      this.voucher_id = voucher_id;
   }

}
