/*
 * Declares one lookup that turns an as_id and a list zw into a result list, and may throw.
 */
package com.milatec.gl.voucher.voumanagenew.priele.ibs;

import java.util.List;

/**
 * @功能描述：科目要素展示接口
 */
public interface IShowPriEle {
	public List getPreResultList(String as_id, List zw) throws Exception;
}
