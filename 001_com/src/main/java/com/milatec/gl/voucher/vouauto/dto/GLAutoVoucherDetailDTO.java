/*
 * Adds to the general voucher entry DTO the source bill ID and one packed string tying entries to
 * bill and bill-entry IDs. Accessors store and return both as given, and nothing here splits or
 * checks the packed format.
 */
package com.milatec.gl.voucher.vouauto.dto;

import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;

/**
 * <p>Description:
 * 自动生成的记账凭证分录的dto对象
 * </p>
 */

public class GLAutoVoucherDetailDTO extends GLVoucherDetailDTO
{
   /**
    * 单据ID
    */
   private String bill_id;
   /**
    * 分录关联的单据详细信息(如果有dd\bb两条分录，其关联单据信息为：dd_id\dd_detail_id,=\bb_id\bb_detail_id,=)
    */
   private String bill_detail_ids;

   public GLAutoVoucherDetailDTO()
   {
   }

   public String getBill_detail_ids()
   {
      return bill_detail_ids;
   }

   public void setBill_detail_ids(String bill_detail_ids)
   {
      this.bill_detail_ids = bill_detail_ids;
   }

   public String getBill_id()
   {
      return bill_id;
   }

   public void setBill_id(String bill_id)
   {
      this.bill_id = bill_id;
   }
}
