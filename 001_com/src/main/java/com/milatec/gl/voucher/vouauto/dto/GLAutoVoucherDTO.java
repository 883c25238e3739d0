/*
 * Extends the general voucher DTO with the bill data that an automatically generated voucher
 * carries: the bill type ID as a string and as an int, plus one string naming every bill the
 * voucher uses. The accessors store and return these values as given, with no checks or parsing.
 */
package com.milatec.gl.voucher.vouauto.dto;

import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;

/**
 * <p>Description:
 * 自动生成的凭证的对应的dto对象
 * </p>
 */

public class GLAutoVoucherDTO extends GLVoucherDTO
{
   /**
    * 单据类型ID(字母校验后的)
    */
   private String bus_bill_type_id;
   /**
    * 单据类型ID
    */
   private int bill_type_id;
   /**
    * 单据IDs(一个凭证使用的单据，单据ID\分开如：ID001\ID002)
    */
   private String bill_ids;

   public GLAutoVoucherDTO()
   {
   }

   public String getBill_ids()
   {
      return bill_ids;
   }

   public void setBill_ids(String bill_ids)
   {
      this.bill_ids = bill_ids;
   }

   public int getBill_type_id()
   {
      return bill_type_id;
   }

   public void setBill_type_id(int bill_type_id)
   {
      this.bill_type_id = bill_type_id;
   }

   public String getBus_bill_type_id()
   {
      return bus_bill_type_id;
   }

   public void setBus_bill_type_id(String bus_bill_type_id)
   {
      this.bus_bill_type_id = bus_bill_type_id;
   }
}
