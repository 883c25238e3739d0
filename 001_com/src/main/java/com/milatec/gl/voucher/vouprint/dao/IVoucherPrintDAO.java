package com.milatec.gl.voucher.vouprint.dao;

import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.voucher.vouprint.dto.VoucherPrintDTO;

import java.util.List;

public interface IVoucherPrintDAO {

	/**
	 * 保存凭证打印格式设定.
	 * 
	 * @param printDto
	 */
	public void savePrintFormatSetter(GlConfigManage printDto) throws Exception;
	/**
	 * 修改指定帐套的凭证打印格式设定.
	 * 
	 * @param bookSetId
	 * @return
	 * @throws Exception
	 */
	public int modifyPrintFormatSetter(String bookSetId)throws Exception;;

	/**
	 * 删除指定ID的格式设置。
	 * 
	 * @param id
	 * @return
	 */
	public int delPrintFormatSetter(String id) throws Exception;

	/**
	 * 查询指定帐套的凭证打印格式设定.
	 * 
	 * @param bookSetId
	 * @return
	 * @throws Exception
	 */
	public List queryPrintFormatSetter(String bookSetId) throws Exception;
	/**
	 * <br>
	 * 方法说明：查询指定帐套的打印格式设置 <br>
	 * 输入参数：帐套ID <br>
	 * 返回类型：XML格式的字符串
	 */
	public String queryPrintFormatSet(String sId) throws Exception;
	
	/**
	 * <br>
	 * 方法描述:查询满足条件的凭证 <br>
	 * 参数说明:andSql--条件语句， 返回类型：List
	 */
	public List findVoucherByWhere(String andSql) throws Exception;

	/**
	 * <br>
	 * 方法描述: 凭证打印入库打印数据 <br>
	 * 参数说明:  dto--凭证主信息dto
	 *           detail--每一笔分录
	 *           debAsName--借方科目名称（合并）
	 *           creAsName--贷方科目名称（合并）
	 *           money--金额（合并）
	 *           orderNo--序号
	 *           <br>
	 *           返回类型：无返回值
	 */
	public void savePrintVoucher(VoucherPrintDTO dto, Object detail,
			String debAsName, String creAsName, String money, String orderNo) throws Exception;
	/**
	 * <br>
	 * 方法描述:删除打印数据 <br>
	 * 参数说明:voucherId--凭证ID
	 *          opUser--操作员工号 <br>
	 *          返回类型：无返回值
	 */
	public void deletePrintVoucher(List voucherId, String opUser) throws Exception;
}
