package com.milatec.gl.other.tcvoucher.ibs;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.other.tcvoucher.dto.VoucherBaseInfoDTO;

import java.util.List;

/**
 * 凭证接口
 */
public interface ITCVoucherServices {
    /**
     * 是否启用某个外部模块
     */
    public boolean stIsset();

    /**
     * 获取总成凭证接口
     */
    public List getTCVoucherList(AccBookCondDTO acc) throws Exception;

    /**
     * 生成其他模块的凭证对象
     */
    public GLVoucherDTO createGLVoucherDTO(VoucherBaseInfoDTO acc) throws Exception;

}
