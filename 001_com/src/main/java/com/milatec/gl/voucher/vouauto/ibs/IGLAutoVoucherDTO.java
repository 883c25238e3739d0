package com.milatec.gl.voucher.vouauto.ibs;

import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;

/**
 * <p>Description:
 * 自动生成凭证的远程接口
 * </p>
 */

public interface IGLAutoVoucherDTO
{
   /**
    * 选取被选中的单据生成凭证, 返回凭证列表给显示面板显示
    * @param pList List
    * @param billTypeId int
    * @return List
    * @throws Exception
    */
   public List generateVoucherDTO(List pList,  int billTypeId) throws Exception ;


   /**
    * 加载立即转化单据信息
    * @param queryDto GLAutoVoucherQueryDTO
    * @param pDto FPaginationDTO
    * @return List
    * @throws Exception
    */
   public List getBillList(GLAutoVoucherQueryDTO queryDto,
                               FPaginationDTO pDto) throws Exception;

}
