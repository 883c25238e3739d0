package com.milatec.gl.voucher.voumanage.ui.panel.uiinterface;

/**
 *
 * <p>Title: 金额接口</p>
 *
 * <p>Description: 该接口主要获取凭证明细中的本位币金额</p>
 *
 */

public interface IMoney {
    /**
     * The return type is the boxed Double, so null can come back. Check before unboxing.
     */
    public Double getBenlibi();
}
