package com.milatec.gl.voucher.voumanage.ui.panel.uiinterface;

/**
 *
 * <p>Title: 获取结果接口</p>
 *
 * <p>Description: 获取结果用得接口</p>
 *
 */
public interface IResult {
    /** 获取窗口的处理结果 */
    public Object getResult();

    /** 窗口结果集获取后，做些周密，是否取消或者其他方面的结果处理 */
    public boolean isSure();

    /** 清空结果集 */
    public void clear();
}
