package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.dto.VouBillModelDetailDTO;

import java.util.List;

/**
 * <p>Title: IVouBillModelDetailDAO 凭证模板明细DAO</p>
 */
public interface IVouBillModelDetailDAO {
    /**
     * 插入一条模板明细数据
     * @param vouBillModelDetailInfo
     * @throws Exception
     */
    public void insertVouBillModelDetail(VouBillModelDetailDTO vouBillModelDetailInfo) throws
        Exception;

    /**
     * 删除一条模板明细数据
     * @param vouBillModelDetail
     * @throws Exception
     */
    public void deleteVouBillModelDetail(VouBillModelDetailDTO vouBillModelDetail) throws
        Exception;

    /**
     * 查询出指定条件的模型信息
     * @param billYear
     * @param myst_id
     * @param billTypeID
     * @param modelID
     * @return
     * @throws Exception
     */
    public List getVouBillModelDetail(String billYear, String myst_id, String billTypeID,
                                         String modelID) throws Exception;

    /**
     * 删除模型信息
     * 在删除模型信息后要删除表gl_modelbillrela关于该模型的数据
     * @param billYear
     * @param myst_id
     * @param strBillTypeID
     * @param strModelID
     * @throws Exception
     */
    public void batchDeleteVouBillModelDetail(String billYear, String myst_id,
                                                String strBillTypeID, String strModelID) throws
        Exception;

    /**
     * 根据条件得到模型凭证数据
     * @param stId
     * @param setYear
     * @param modelID
     * @return
     *  @throws Exception
     */
    public List getVoubillModelDetail(String stId,
                                         String setYear, String modelID) throws
        Exception;

}
