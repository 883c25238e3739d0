/*
 * Adds no members to FPageRoller, so it pages exactly as the platform component does.
 */
package com.milatec.gl.voucher.vouauto.ui;

import com.milatec.pf.control.FPageRoller;

/**
 * 自动凭证单据列表的分页组件：在平台分页组件上翻页，
 * 查询线程作为 Rollable 加入后由它取出每一页的单据。
 */
public class UIGLFPageRoller extends FPageRoller {

	private static final long serialVersionUID = 1L;

}
