package com.milatec.gl.voucher.vouauto.ibs;

import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.voucher.vouauto.dto.GLAutoVoucherQueryDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;

/**
 * <p>Description:
 * 自动生成凭证的远程接口
 * </p>
 */

public interface IGLAutoVoucher
{
   /**
    * 加载立即转化单据信息
    * @param queryDto GLAutoVoucherQueryDTO
    * @param pDto FPaginationDTO
    * @return List
    * @throws Exception
    */
   public List loadMasterList(GLAutoVoucherQueryDTO queryDto,
                               FPaginationDTO pDto) throws Exception;

   /**
    * 获取某张单据的详细分录信息
    * @param master String
    * @param accountSetID String
    * @param setYear int
    * @return List
    * @throws Exception
    */
   public List getDetailList(String master, String accountSetID, int setYear) throws
      Exception;

   /**
    * 设置某张单据的详细分录信息
    * @param tableName String
    * @param pList List
    * @param accountSetId String
    * @param setYear int
    * @throws Exception
    */
   public void setDetailList(String tableName, List pList, String accountSetId, int setYear) throws
       Exception;

   /**
    * 选取被选中的单据生成凭证, 返回凭证列表给显示面板显示
    * @param pList List
    * @param billTypeId String
    * @param accountSet_year int
    * @return List
    * @throws Exception
    */
   public List generateVoucherDTO(List pList, String billTypeId,
                                   int accountSet_year) throws Exception;

   /**
    * 传进来的voucherList, 并非是自动生成的所有凭证,只是被用户选中的
    * 需要保存
    * @param billTypeId int
    * @param voucherList List
    * @return List
    * @throws Exception
    */
   public List saveAutoVoucherDTO(int billTypeId, List voucherList) throws
      Exception;

   /**
    * 进行单据凭证的反记账操作即凭证的作废
    * @param billTypeId int
    * @param voucherID String
    * @throws Exception
    */
   public void cancelVoucher(int billTypeId, String voucherID) throws Exception;

   /**
    * 判断某张单据是否是工作流单据
    * @param bill_id String
    * @return boolean
    */
   public boolean isWorkFlowBill(String bill_id) throws Exception;

    /**
    * 判断某个凭证是否可以作废即使与其关联的单据没有做下一步处理
    * @param bill_id String
    * @param accountsetId String
    * @return boolean
    */
   public boolean isCancellableVoucher(String bill_id, String accountsetId) throws
       Exception;

   /**
    * 将单据加入到工作流队列中去
    * @param billID String
    * @param busBillTypeID String
    */
   public void addToWorkflowQueue(String billID, String busBillTypeID) throws
       Exception;

   /**
    * 单据注销操作
    * @param billId String
    * @param accountSetId String
    * @throws Exception
    */
   public void cancelBill(String billId, String accountSetId) throws Exception;

   /**
    * 生成凭证时凭证的异常信息进行封装
    * @param pList
    * @return StringBuffer
    */
   public StringBuffer packAutoVoucherSetToXml(List pList) throws Exception;

    /**
    * 从异常信息xml报文中提取 VoucherOverView 就是用与批量记账否的异常信息
    * @param xmlBuffer StringBuffer
    * @param accountSetID String
    * @return List
    */
   public List packXmlToAutoVoucherSet(StringBuffer xmlBuffer,
                                        String accountSetID) throws Exception;

   /**
    * 获取单据的详细分录的条数
    * @param queryDto GLAutoVoucherQueryDTO
    * @return int
    * @throws Exception
    */
    public int getDetailNum(GLAutoVoucherQueryDTO queryDto) throws Exception;

   /**
    * 判断某张单据是否生成过凭证
    * @param bill_id String
    * @param accountSetId String
    * @return boolean
    * @throws Exception
    */
   public boolean isExsitVoucherByBillId(String bill_id , String accountSetId) throws Exception;
   /**
    * 检测某张凭证是否已经存在
    * @param voucher_id String
    * @param accountSetId String
    * @return boolean
    * @throws Exception
    */
   public boolean isExistVoucher(String voucher_id , String accountSetId) throws Exception;

   /**
    * 将某些业务单据的详细信息写入到对应的凭证中去
    * @param billList List
    */
   public GLVoucherDTO addDetailToVoucher(List billList , int billTypeId , String userId , String detpId , int year , String accountSetId) throws Exception ;
}
