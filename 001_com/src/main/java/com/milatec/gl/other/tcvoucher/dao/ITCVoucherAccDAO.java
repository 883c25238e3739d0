package com.milatec.gl.other.tcvoucher.dao;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;

import java.util.List;

/**<p>
 * Title: 业务模块--核算簿（查询历史数据）
 * </p>
 *
 * <p>
 * Description:核算簿数据库操作访问工具类-查询操作
 * </p>
 *
 */
public interface ITCVoucherAccDAO
{

	/**
	 * 界面卡片打开时验证是否存在统筹数据
	 * @param st_id
	 * @return
	 */
	public boolean stIsset(String st_id);
	/**
	 * 根据条件查询凭证明细信息
	 * 
	 * @param condition
	 *            条件dto
	 * @return List 查询到的数据列表
	 * @throws Exception
	 */
	public List findVouDetailBySql(AccBookCondDTO condition) throws Exception;
}
