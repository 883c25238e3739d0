package com.milatec.gl.configmanage.autovouset.dao;

import com.milatec.gl.configmanage.autovouset.dto.VouBillModelDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * <p>Title: IVouBillModelDAO 自动凭证配置中的模板管理</p>
 * <p>Description: 模板表GL_VOU_BILL_MODEL </p>
 * 每个单据类型对应多个模板，但对应其中一个凭证受控类型是默认类型
 */
public interface IVouBillModelDAO {
    /**
     * 查询出某单据类型的所有凭证模板
     * @param billTypeId
     * @return
     * @throws Exception
     */
    public List getVouBillModel(String stId, String setYear, String billTypeId) throws Exception;

    /**
     * 单据类型保存一个默认的凭证模板 模版数据保存在gl_vou _bill_model表中
     * @param vouBillModel
     * @throws Exception
     */
    public void insertVouBillModel(VouBillModelDTO vouBillModel) throws Exception;

    /**
     * 根据主键 ( st_id, set_year, bill_type_id, model_id ) 删除凭证模板
     * @param vouBillModel
     * @throws Exception
     */
    public void deleteVouBillModel(VouBillModelDTO vouBillModel) throws Exception;

    /**
     * 多号分录按单位，年度，单据类型id删除
     * @param stId
     * @param setYear
     * @param billTypeId
     * @param modelId
     * @throws Exception
     */
    public void deleteVouBillModel(String stId, String setYear, String billTypeId, String modelId) throws Exception;

    /**
     * 根据id查询得到模板数据对象
     * @param modelId
     * @return
     */
    public XMLData getModelById(String modelId) throws Exception;

}
