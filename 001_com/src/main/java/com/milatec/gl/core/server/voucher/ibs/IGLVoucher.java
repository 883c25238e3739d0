package com.milatec.gl.core.server.voucher.ibs;

import com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.pf.util.FPaginationDTO;

import java.util.List;

/**
 * Every method here declares throws Exception, so callers must catch or rethrow a checked
 * Exception even for reads. The List parameters and results are raw types, so the element type is
 * not fixed by these signatures.
 */
public interface IGLVoucher {
    /**
     * 新增凭证
     *
     * @param glVoucherDTO
     * @return
     */
    public GLVoucherDTO insertVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 更新凭证
     *
     * @param glVoucherDTO
     * @return
     */
    public GLVoucherDTO updateVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 覆盖保存凭证
     *
     * @throws Exception
     */
    public GLVoucherDTO updateVoucherCore(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 删除凭证
     *
     * @param glVoucherDTO
     */
    public void deleteVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 审核凭证
     *
     * @param glVoucherDTO
     */
    public void auditVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 反审核凭证
     *
     * @param glVoucherDTO
     */
    public void cancelAuditVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 保留凭证
     *
     * @param glVoucherDTO
     */
    public void keepVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 反保留凭证
     *
     * @param glVoucherDTO
     */
    public void cancelKeepVoucher(GLVoucherDTO glVoucherDTO) throws Exception;

    /**
     * 支持凭证批量处理的审核凭证
     *
     * @param as_list
     * @throws Exception
     */
    public List auditVoucherBatch(List as_list) throws Exception;

    /**
     * 支持凭证批量处理的反审核凭证
     *
     * @param as_list
     * @throws Exception
     */
    public List cancelAuditVoucherBatch(List as_list) throws Exception;

    /**
     * 支持凭证批量处理的保留凭证
     *
     * @param as_list
     * @throws Exception
     */
    public List keepVoucherBatch(List as_list) throws Exception;

    /**
     * 支持凭证批量处理的反保留凭证
     *
     * @param as_list
     * @throws Exception
     */
    public List cancelKeepVoucherBatch(List as_list) throws Exception;

    /**
     * 支持凭证批量处理的删除凭证
     *
     * @param as_list
     * @throws Exception
     */
    public List delVoucherBatch(List as_list) throws Exception;

    /**
     * The is* checks return nothing. A caller can learn their outcome only from whether they
     * throw, so a failed check has to be reported as an exception, never as a silent return.
     */
    public void isInsert(GLVoucherDTO voucherDTO) throws Exception;

    public void isUpdate(GLVoucherDTO voucherDTO) throws Exception;

    public void isDelete(GLVoucherDTO voucherDTO) throws Exception;

    public void isAudit(GLVoucherDTO voucherDTO) throws Exception;

    public void isCancelAudit(GLVoucherDTO voucherDTO) throws Exception;

    public void isKeep(GLVoucherDTO voucherDTO) throws Exception;

    public void isCancelKeep(GLVoucherDTO voucherDTO) throws Exception;

    /**
     * 根据dto里面的信息补充完整dto的明细、单据、控制类型。
     *
     * @param voucherDTO
     * @return
     */
    public GLVoucherDTO fillVoucherDTO(GLVoucherDTO voucherDTO) throws Exception;

    /**
     * 预览界面根据dto里面的信息补充完整dto的明细、单据、控制类型。
     *
     * @param voucherDTO
     * @return
     */
    public GLVoucherDTO fillVoucherDTOPreview(GLVoucherDTO voucherDTO) throws Exception;

    /**
     * <p> 加载一张凭证，返回GLVoucher（包括凭证明细，基础核算，单据，业务日志，控制类型）</p>
     *
     * @param voucherId
     * @return GLVoucherDTO
     * @throws Exception
     */
    public GLVoucherDTO loadVoucherDTO(String voucherId) throws Exception;

    /**
     * <p> 根据查询条件加载凭证列表</p>
     *
     * @param glvoucherDtoQuery
     * @return List
     * @throws Exception
     */
    public List loadVoucherDTOList(GLVoucherQueryDTO glvoucherDtoQuery)
            throws Exception;

    /**
     * <p> 根据查询条件分页加载凭证列表</p>
     *
     * @param glvoucherDtoQuery
     * @param pageParam
     * @return List
     * @throws Exception
     */
    public List loadVoucherList(GLVoucherQueryDTO glvoucherDtoQuery, FPaginationDTO pageParam)
            throws Exception;

    /**
     * 查询凭证总条数
     *
     * @param glvoucherDtoQuery
     * @return
     * @throws Exception
     */
    public int loadVoucherListNum(GLVoucherQueryDTO glvoucherDtoQuery)
            throws Exception;

    /**
     * Both the argument and the result are raw Lists, so the compiler does not check what the
     * elements are. The element type has to be agreed between caller and implementation.
     */
    public List insertVoucherDTOList(List list) throws Exception;

    /**
     * 根据查询条件查询凭证表头表体信息(只返回凭证表头和凭证明细)
     *
     * @param queryDTO
     * @return
     * @throws Exception
     */
    public List loadVoucherAndDetailDTOList(GLVoucherQueryDTO queryDTO) throws Exception;

    /**
     * <p>根据userId获得他所在的org, book, period</p>
     *
     * @param userID
     * @return
     */
    public List getUserMessage(String userID) throws Exception;

    /**
     * 根据修改后的核算项目，刷新与银企联相关的信息
     *
     * @param moneyFluxDto
     * @throws Exception
     */
    public void refreshMoneyRelation(MoneyFluxDto moneyFluxDto) throws Exception;

    /**
     * Only the voucher id is passed, so the implementation has to locate the voucher and its
     * balances itself from that id.
     */
    public void refreshVoucherBalance(String voucherId) throws Exception;

    /**
     * The parameter is the voucher being offset. Whether the result is that same instance or a new
     * voucher is not fixed by this signature.
     */
    public GLVoucherDTO offSetVoucher(GLVoucherDTO offsetVoucher) throws Exception;
}
