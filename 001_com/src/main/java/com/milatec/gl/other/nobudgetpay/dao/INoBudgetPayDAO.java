package com.milatec.gl.other.nobudgetpay.dao;

import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;

import java.util.List;

public interface INoBudgetPayDAO {
	/*
	 * 描述：  加载支付单数据
	 * 参数：  NoBudgetPayCondDTO condDto 查询的条件DTO(如果查询条件在condDTO中不直接体现，放在condDTO的MAP型的Property中)
	 * 			String orderBySql 排序sql
	 * 返回值：List 支付单的基本信息
	 */
	public List loadPayBill(final NoBudgetPayCondDTO condDto,String orderBySql,int curPage,int type) throws NoBudgetPayException ;
	
	public List loadPayBillWithFilterSql(final NoBudgetPayCondDTO condDto,String orderBySql,int curPage,int type) throws NoBudgetPayException;

	public int getPayBillCount(NoBudgetPayCondDTO condDto,String queryType) throws NoBudgetPayException;
	
	public int getPayBillCountWithFilterSql(NoBudgetPayCondDTO condDto,String queryType) throws NoBudgetPayException;

	/*
	 * 描述：  删除支付单
	 * 参数：  List bills 要删除的支付单
	 * 返回值：void 
	 */
	public void deletePayBill(List bills) throws NoBudgetPayException;

	/*
	 * 描述：  作废支付单
	 * 参数：  List bills 要作废的支付单
	 * 返回值：void 
	 */
	public void abolishPayBill(List bills) throws NoBudgetPayException;

	/*
	 * 描述：  保存指定的单据
	 * 参数：  List bills 要保存的单据
	 * 返回值：List 
	 */
	public List saveBill(List bills,int maxCount,String bt_id) throws Exception;

	/*
	 * 描述：  修改指定ID的支付单
	 * 参数：  NoBudgetPayDTO bill 要修改的支付单
	 * 返回值：NoBudgetPayDTO 
	 */
	public NoBudgetPayDTO updatePayBill(NoBudgetPayDTO bill)throws NoBudgetPayException;

	/*
	 * 描述：  读取最大支付单号
	 * 参数：  String billType 单据类型
	 * 		  
	 * 返回值：String 
	 */
	public String getMaxBillNo(String billType,int year,String st_id)  throws NoBudgetPayException;
	
	/*
	 * 描述：  更新指定的支付单;
	 * 参数：  List bills 要更新的支付单的列表
	 * 
	 * 返回值：void 
	 * Exception: NoBudgetPayException
	 */
	public void  updatePayBillFields(List bills) throws NoBudgetPayException;
	
	
	/*
	 * 描述：  取满足指定条件的单据列表
	 * 参数：  String billNo - 满足条件的单据号  
	 * 
	 * 返回值：List 
	 * Exception: NoBudgetPayException
	 */
	public List getBillByNo(String billNo)throws NoBudgetPayException;
	
	/*
	 * 描述：  取满足指定条件的单据列表
	 * 参数：  String preBillNo - 之前要形成的单据号  
	 * 		  String afterBillNo - 之后要形成的单据号
	 * 		  String billType - 要处理的单据类型
	 * 返回值：void 
	 * Exception: NoBudgetPayException
	 */
	public void moveBillsNo(String preBillNo,String afterBillNo,String billType) throws NoBudgetPayException;
	

	/*
	 * 根据传入的账套ID判断其下是否有支付单据（已使用的账套不能删除）
	 * @param st_id(账套ID)
	 * @return boolean
	 */
	public boolean isExistCurBillType(String st_id) throws NoBudgetPayException;
	
	/*
	 * 根据编辑的旧单据编号更新单据
	 * @param oldBillNo
	 * @param newBillNo
	 * 
	 */
	public void modifyOldBillNo(String oldBillNo,String newBillNo);	
	
	/*
	 * 根据单据ID查询打印状态
	 * @param billID
	 * @return int
	 */
	public int getIsPrintStatus(String billID);
	
	/*
	 * 根据传入的参数获得单据数目
	 * @param condDto
	 * @param queryType
	 * @return int
	 */
    public  int getNoBudgetPayBillCount(NoBudgetPayCondDTO condDto,String queryType) throws NoBudgetPayException;
    
    public boolean IsExistBillType(String billTypCode);
    
    /*
     * 更新单据日期
     */
    public void updateBillDate(NoBudgetPayDTO bill)throws NoBudgetPayException ;
}
