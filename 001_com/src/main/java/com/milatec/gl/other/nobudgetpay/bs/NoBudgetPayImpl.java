/*
 * Manages no-budget payment bills: it lists and counts them, creates, updates, renumbers, deletes
 * and voids them, and moves them through workflow actions such as send, audit, print and confirm.
 * Queries combine a workflow filter with the DAO, and each row is converted into a NoBudgetPayDTO.
 * Writes go to the DAO first and then to doPayWorkFlow, which runs the batch through the workflow
 * engine, recomputes is_end and saves the bills again. Bill numbers come from the DAO, using the
 * bookset numbering rule and the code of the current set's "ST" element. The cancel-type
 * operations raise the instance field isCancelFlag before the shared workflow step, and that step
 * lowers it again.
 */
package com.milatec.gl.other.nobudgetpay.bs;

import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.io.XMLImporter;
import com.milatec.gl.other.nobudgetpay.dao.INoBudgetPayDAO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FWFSqlDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Dependencies arrive through setters, so every collaborator used by a method must be injected
 * before that method is called.
 */
public class NoBudgetPayImpl implements INoBudgetPay {
	/**
	 * Supplies the bookset parameters whose bill-number rule is passed to the DAO whenever a
	 * number is generated or bills are saved.
	 */
	private IBooksetService bookSetService = null;

	/**
	 * Persistence for bills: queries, counts, saves, field updates, number generation and
	 * renumbering all go through it.
	 */
	protected INoBudgetPayDAO payDao = null;

	/**
	 * Workflow engine used for task filters, batch processing and end-of-flow checks.
	 */
	private IWorkFlowNew workFlow = null;

	/**
	 * Computes the ccid of a single bill in updatePayBill when the bill carries a coa_id.
	 */
	private IVoucherService voucher;

	/**
	 * Table name passed to workFlow.isEnd when doPayWorkFlow checks whether a bill's flow has
	 * finished.
	 */
	private String table_name = "gl_pay_nobudget";

	//  配置信息路径
	public static final String PROP_PATH_PREFIX = "/props/";

	// 数据权限的接口类
	private IDataRight dataRight;

	// 基础字典(自定义)
	private IDictionary sysdic;

	/**
	 * Looks up the "ST" element of the current set; its chr_code is part of bill-number
	 * generation.
	 */
	protected IElementService dic = null;

	//当前是否为取消审批的标志
	private boolean isCancelFlag = false;

	/**
	 * Fills ccids for a whole batch in savePayBill when the configuration carries a coa_id.
	 */
	private ICoa coa;

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public void setPayDao(INoBudgetPayDAO payDao) {
		this.payDao = payDao;
	}

	public void setDic(IElementService dic) {
		this.dic = dic;
	}

	public void setSysdic(IDictionary sysdic) {
		this.sysdic = sysdic;
	}

	public void setWorkFlow(IWorkFlowNew workFlow) {
		this.workFlow = workFlow;
	}

	public void setBookSetService(IBooksetService bookSetService) {
		this.bookSetService = bookSetService;
	}

	public void setVoucher(IVoucherService voucher) {
		this.voucher = voucher;
	}

	public IDataRight getDataRight() {
		return dataRight;
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	/**
	 * 查询所有的或者按条件查询无指标拨款单
	 * 
	 * @param 查询的拨款单的条件
	 *            condDTO
	 * @param 页面总行数
	 *            pageRows
	 * @param 结果集细的页码
	 *            pageIndex
	 * @param 拨款单头的配置信息
	 *            configDto
	 * @return List<NoBudgetPayDTO>
	 * @throws NoBudgetPayException
	 */
	public List loadAllPayBill(NoBudgetPayCondDTO condDTO, int pageIndex, int pageRows,
			ParamConfigDTO configDto) throws NoBudgetPayException {

		//取得工作流的过滤条件
		String filterSql = this.getFileterSqlByWorkFlow(condDTO, configDto);
		// Status codes "000" and "103" take the plain query and every other status takes the
		// filtered query; both receive the workflow filter.
		List result = null;

		//查询所有的拨款单
		if (condDTO.getBill_status().equals("000")
				|| condDTO.getBill_status().equals("103")) {
			result = this.payDao.loadPayBill(condDTO, filterSql, pageIndex, pageRows);
		} else { //减去工作流中的拨款单以外的拨款单
			result = this.payDao.loadPayBillWithFilterSql(condDTO, filterSql, pageIndex,
					pageRows);
		}
		List payBills = new ArrayList();
		try {
			// Each row is an XMLData copied into a NoBudgetPayDTO, and a failure on any one row
			// aborts the whole page.
			for (int i = 0; result != null && i < result.size();) {
				NoBudgetPayDTO payDto = (NoBudgetPayDTO) PropertiesUtil.getData(
						(XMLData) result.get(i), NoBudgetPayDTO.class);
				// The type name comes from the configuration, and the type is read from the row's
				// "type_id" key, overriding whatever the property copy set.
				payDto.setBill_type_name(configDto.getBill_type_name());
				payDto.setBill_type((String) ((XMLData) result.get(i)).get("type_id"));
				payBills.add(payDto);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new NoBudgetPayException("XMLData对象转换为 NoBudgetPayCondDTO对象出错。");
		}
		return payBills;
	}

	/**
	 * 查询所有和按条件查询无指标拨款单的个数
	 * 
	 * @param condDTO
	 *            查询的拨款单的条件
	 * @param configDto
	 *            拨款单头的配置信息
	 * @return
	 * @throws NoBudgetPayException
	 */
	public int getNoBudgetPayBillCount(NoBudgetPayCondDTO condDTO, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		//取得工作流的过滤条件
		String filterSql = this.getFileterSqlByWorkFlow(condDTO, configDto);
		// Statuses "000" and "103" are counted with an empty filter, while all other statuses use
		// the workflow filter.
		if (condDTO.getBill_status().equals("000")
				|| condDTO.getBill_status().equals("103")) {

			return this.payDao.getPayBillCount(condDTO, "");
		} else {

			return this.payDao.getPayBillCountWithFilterSql(condDTO, filterSql);
		}
	}

	/**
	 * 据各种条件得到该用户的工作流中的拨款单
	 * 
	 * @param condDTO
	 *            查询拨款单时的过滤条件
	 * @param configDto
	 *            配置信息对象， configDto.getModule_id()===模块的id
	 * @return
	 */
	private String getFileterSqlByWorkFlow(NoBudgetPayCondDTO condDTO, ParamConfigDTO configDto) {

		// Any workflow error is printed and swallowed, so callers then get an empty filter string.
		String workFlowSql = "";
		try {
			// Asks the workflow for a SQL fragment that limits Bill_id to the current session
			// role's tasks for this module and state, with the bill table aliased as "payTbl".
			workFlowSql = workFlow.getTasksBySql("无指标拨款单表", "Bill_id", SessionUtil
					.getUserInfoContext().getRoleID(), configDto.getModule_id(),
					condDTO.getState(), "payTbl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workFlowSql;
	}

	/**
	 * 是否手工编号的账套参数
	 * 
	 * @return
	 * @throws NoBudgetPayException
	 */
	protected int getBookSetParam() {

		// Any failure while loading the bookset parameters becomes a NoBudgetPayException.
		BooksetParaDTO booksetDto = null;
		try {
			booksetDto = this.bookSetService.loadBooksetPara();
		} catch (Exception e) {

			//取出账套参数信息出错。
			throw new NoBudgetPayException("读取账套参数出错。");
		}
		// 取账套的参数codeRule
		int st_param = booksetDto.getGenBillNoRule();
		// Returns the bookset's GenBillNoRule, which the DAO uses to decide how bill numbers are
		// generated.
		return st_param;
	}

	/**
	 * 保存拨款单列表
	 * 
	 * @param noBudgetPayBills
	 *            拨款单列表,List<NoBudgetPayDTO>
	 * @param configDto
	 *            拨款单头的配置信息
	 * @return List<NoBudgetPayDTO> 未发送工作流之前没有warning的拨款单列表 工作流有warning的异常拨款单列表
	 * @throws Exception
	 */
	public List savePayBill(List noBudgetPayBills, ParamConfigDTO configDto) throws Exception {

		// A null or empty list is rejected before any lookup or numbering is done.
		if (noBudgetPayBills == null || noBudgetPayBills.isEmpty()) {
			throw new NoBudgetPayException("请录入拨款单");
		}

		int i = 0;
		// The "ST" element of the session's set and the numbering rule are read once for the whole
		// batch and handed to saveBill.
		CommonElementDto commonDto = this.dic.findEleValue("", "ST", SessionUtil
				.getUserInfoContext().getSetID());
		int st_param = getBookSetParam();

		if (commonDto == null) {
			// 取账套基础数据出错。
			throw new NoBudgetPayException("取账套基础数据出错。");
		}

		// Each bill receives a fresh number, the configured coa_id and the current user as creator
		// and last operator, and is then validated, so a bad bill stops the save before anything
		// is written.
		for (i = 0; i < noBudgetPayBills.size(); i++) {
			NoBudgetPayDTO payDTO = (NoBudgetPayDTO) noBudgetPayBills.get(i);
			payDTO.setBill_no(this.getMaxBillNo(payDTO.getBill_type()));
			payDTO.setCoa_id(configDto.getCoa_id());
			this.setPayDto(payDTO, configDto);

			//检查录入的单据的主信息完整性,如果出错就返回出错信息
			this.checkPayDto(payDTO, configDto);
		}

		//取得返回的修改ccid后的List，不进数据库
		List retBills = null;
		// With a coa_id, the ccid-filled list returned by coa is what gets saved. Without one, the
		// input list is saved as it is.
		if (!configDto.getCoa_id().equals(""))
			retBills = coa.getCcidBatchReturn(noBudgetPayBills);
		else
			retBills = noBudgetPayBills;

		// The workflow runs only after the save, so that the bills it works on already exist in
		// the database.
		List bills = this.payDao.saveBill(retBills, st_param, commonDto.getChr_code());

		//如果在拨款单发送工作流之前发生的异常要把拨款单删除掉。
		try {
			// The workflow receives the original input list, not retBills.
			this.doPayWorkFlow(noBudgetPayBills, configDto);
		} catch (NoBudgetPayException e) {
			// If the workflow fails with a NoBudgetPayException, the bills just saved are deleted
			// before the error is rethrown, so no bill stays without a workflow entry.
			this.payDao.deletePayBill(bills);
			throw new NoBudgetPayException(e.getMessage());
		}
		return noBudgetPayBills;
	}

	/**
	 * 把拨款单头的配置信息放到PayDto中去。
	 * 
	 * @param payDto
	 * @param configDto
	 * @throws NoBudgetPayException
	 */
	private void setPayDto(NoBudgetPayDTO payDto, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		// 制单人名称
		payDto.setCreate_user(SessionUtil.getUserInfoContext().getAuthorizedUserCode());

		// 最后一次操作人。
		payDto.setLatest_op_user(SessionUtil.getUserInfoContext().getAuthorizedUserCode());
	}

	/**
	 * 检查拨款单中必要的信息是否为空
	 * 
	 * @param payDto
	 * @param configDto
	 * @throws NoBudgetPayException
	 *             如果有必要的信息为空在抛NoBudgetPayException
	 */
	protected void checkPayDto(NoBudgetPayDTO payDto, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		// 拨款单类型
		if (payDto.getBill_type() == null || payDto.getBill_type().equals("")) {
			// 拨款单的类型不能为空。
			throw new NoBudgetPayException("拨款单的类型不能为空。");
		}

		// 开单日期
		if (payDto.getBill_date() == null || payDto.getBill_date().equals("")) {
			// 拨款单的开单日期不能为空。
			throw new NoBudgetPayException("拨款单的开单日期不能为空。");
		}

		// 拨付账户名字
		if (payDto.getPay_account_name() == null || payDto.getPay_account_name().equals("")) {

			// The fields are checked in order, and the first empty one throws. A bill with several
			// gaps therefore reports only the first of them.
			throw new NoBudgetPayException("拨款单的拨款账户名字不能为空。");
		}

		// 拨付账号
		if (payDto.getPay_account_no() == null || payDto.getPay_account_no().equals("")) {

			throw new NoBudgetPayException("拨款单的拨款账户账号不能为空。");
		}

		// 拨款账户银行
		if (payDto.getPay_account_bank() == null || payDto.getPay_account_bank().equals("")) {

			throw new NoBudgetPayException("拨款单的拨款账户银行不能为空。");
		}

		// 收款账户名字
		if (payDto.getReceipt_account_name() == null
				|| payDto.getReceipt_account_name().equals("")) {

			throw new NoBudgetPayException("拨款单的收款账户名字不能为空。");
		}

		// 收款账号
		if (payDto.getReceipt_account_no() == null || payDto.getReceipt_account_no().equals("")) {

			throw new NoBudgetPayException("拨款单的收款账户账号不能为空。");
		}

		// 收款账户银行
		if (payDto.getReceipt_account_bank() == null
				|| payDto.getReceipt_account_bank().equals("")) {

			throw new NoBudgetPayException("拨款单的收款账户银行不能为空。");
		}

		// 拨款金额
		if (payDto.getBill_money() == null || payDto.getBill_money().doubleValue() == 0) {
			// 拨款单的拨款金额不能为零。
			throw new NoBudgetPayException("拨款单的拨款金额不能为零。");
		}
	}

	/**
	 * 更新非审核拨款单的拨款单
	 * 
	 * @param noBudgetPayDto
	 * @param configDto
	 * @return NoBudgetPayDTO
	 * @throws NoBudgetPayException
	 */
	public NoBudgetPayDTO updatePayBill(NoBudgetPayDTO noBudgetPayDto, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		// A bill with an empty number is given the next number for its type before it is saved.
		if (noBudgetPayDto.getBill_no().equals(""))
			noBudgetPayDto.setBill_no(this.getMaxBillNo(noBudgetPayDto.getBill_type()));

		// With a coa_id, the ccid is recomputed from the bill through the voucher service. Without
		// one, it is cleared to "".
		if (!noBudgetPayDto.getCoa_id().equals("")) {
			try {
				String ccid = this.voucher.getCCID(noBudgetPayDto);

				noBudgetPayDto.setCcid(ccid);
			} catch (Exception e) {
				e.printStackTrace();
				throw new NoBudgetPayException("无指标拨款取得ccid出错.");
			}
		} else {
			noBudgetPayDto.setCcid("");
		}

		this.payDao.updatePayBill(noBudgetPayDto);
		return noBudgetPayDto;
	}

	/**
	 * 删除拨款单
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public void deletePayBill(List bills, ParamConfigDTO configDto) throws NoBudgetPayException {

		// Rows are deleted first. The bills are then sent through the workflow with the operation
		// set to DELETE, overwriting the operation names in configDto.
		this.payDao.deletePayBill(bills);

		configDto.setOperCnName("删除");
		configDto.setOperEnName("DELETE");
		doPayWorkFlow(bills, configDto);
	}

	/**
	 * 作废拨款单
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public void abolishPayBill(List bills, ParamConfigDTO configDto) throws NoBudgetPayException {

		this.payDao.abolishPayBill(bills);

		// Setting the cancel flag makes doPayWorkFlow store is_end as 0 for the voided bills.
		this.isCancelFlag = true;
		this.doPayWorkFlow(bills, configDto);
	}

	/**
	 * 根据拨款单的类型得到该类型当前最大的号码
	 * 
	 * @param bill_type
	 * @return
	 * @throws NoBudgetPayException
	 */
	public String getMaxBillNo(String bill_type) throws NoBudgetPayException {

		// Both the numbering rule and the "ST" chr_code are needed, and the DAO derives the next
		// number from them together with the bill type.
		int st_param = getBookSetParam();
		CommonElementDto commonDto = this.dic.findEleValue("", "ST",
				SessionUtil.getUserInfoContext().getSetID());

		if (commonDto == null) {
			// 取账套基础数据出错。
			throw new NoBudgetPayException("取账套基础数据出错。");
		}

		String bill_no = this.payDao.getMaxBillNo(bill_type, st_param, commonDto.getChr_code());
		return bill_no;
	}

	/**
	 * 得到当前的拨款单号是否在系统中有了此编号的拨款单
	 * 
	 * @param curBillNo
	 * @return
	 * @throws NoBudgetPayException
	 */
	public boolean isHasCurBillNo(String curBillNo) throws NoBudgetPayException {

		List result = this.payDao.getBillByNo(curBillNo);
		// Only a null result counts as absent. Any non-null list, even an empty one, yields true.
		if (result == null) {
			return false;
		}
		return true;
	}

	/**
	 * 修改某拨款单单号 如果新编号已经存在，则两张拨款单单号交换
	 * 
	 * @param noBudgetPayDto
	 * @param configDto
	 * @throws NoBudgetPayException
	 */
	public void swapBillsNo(NoBudgetPayDTO noBudgetPayDto, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		List modifyBills = new ArrayList();
		//判断该号码在系统中是否被占用
		List bills = this.payDao.getBillByNo(configDto.getNew_bill_no());

		// 把1位和2位的类型码补足为3位。
		String max_bill_no = "";
		String bill_type = "";

		// Type codes are left-padded with zeros to three characters, for example "7" becomes "007"
		// and "12" becomes "012". Longer codes are passed unchanged.
		if (noBudgetPayDto.getBill_type().length() == 1) {
			bill_type = "00" + noBudgetPayDto.getBill_type();
		} else if (noBudgetPayDto.getBill_type().length() == 2) {
			bill_type = "0" + noBudgetPayDto.getBill_type();
		} else
			bill_type = noBudgetPayDto.getBill_type();

		max_bill_no = getMaxBillNo(bill_type);

		// The comparison is String.compareTo, so numbers are ordered character by character, not
		// numerically. A requested number that sorts after the next available number is rejected.
		if (max_bill_no.compareTo(configDto.getNew_bill_no()) < 0)
			throw new NoBudgetPayException("新修改的拨款单那的单号大于最大的拨款单单号加一。");

		NoBudgetPayDTO newPayDto = null;
		// If the number is taken, the two bills swap numbers: the holder receives this bill's old
		// number, this bill receives the requested one, and both are updated in one call.
		if (bills != null && !bills.isEmpty()) {
			try {
				newPayDto = (NoBudgetPayDTO) PropertiesUtil.getData((XMLData) bills.get(0),
						NoBudgetPayDTO.class);
			} catch (Exception e) {
				throw new NoBudgetPayException("XMLData对象转换为 NoBudgetPayCondDTO对象出错。");
			}
			// 把需要修改的信息放到容器中
			newPayDto.setBill_no(noBudgetPayDto.getBill_no());
			noBudgetPayDto.setBill_no(configDto.getNew_bill_no());
			//拨款单号重复,交换单号
			modifyBills.add(noBudgetPayDto);
			modifyBills.add(newPayDto);
			this.payDao.updatePayBillFields(modifyBills);
		} else {
			//拨款单号不重复,直接修改,
			this.payDao.modifyOldBillNo(configDto.getNew_bill_no(), noBudgetPayDto.getBill_id());
			//返回值
			noBudgetPayDto.setBill_no(configDto.getNew_bill_no());
		}
	}

	/**
	 * 移动某拨款单号后的拨款单单号 新编号后的所有拨款单单号加一
	 * 
	 * @param noBudgetPayDto
	 * @param configDto
	 * @throws NoBudgetPayException
	 */
	public void moveBillsNo(NoBudgetPayDTO noBudgetPayDto, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		// 把1位和2位的类型码补足为3位。
		String max_bill_no = "";
		String bill_type = "";

		if (noBudgetPayDto.getBill_type().length() == 1) {
			bill_type = "00" + noBudgetPayDto.getBill_type();
		} else if (noBudgetPayDto.getBill_type().length() == 2) {
			bill_type = "0" + noBudgetPayDto.getBill_type();
		} else
			bill_type = noBudgetPayDto.getBill_type();

		max_bill_no = getMaxBillNo(bill_type);

		// The limit check runs before the lookup, so an out-of-range number is rejected even when
		// it is free.
		if (max_bill_no.compareTo(configDto.getNew_bill_no()) < 0)
			throw new NoBudgetPayException("新修改的拨款单那的单号大于最大的拨款单单号加一。");
		//判断该号码在系统中是否被占用
		List bills = this.payDao.getBillByNo(configDto.getNew_bill_no());
		// If the number is taken, the DAO shifts that number and every later one up by one, using
		// this bill's id and old number. In this branch the DTO's number is left unchanged.
		if (bills != null && !bills.isEmpty()) {
			// 拨款单号重复,移动单号,把新号码后面(包括这个拨款单号)的所有拨款单单号全部加一
			this.payDao.moveBillsNo(configDto.getNew_bill_no(), noBudgetPayDto.getBill_no(),
					noBudgetPayDto.getBill_id());
		} else { // 拨款单号不重复,直接修改这个拨款单号
			this.payDao.modifyOldBillNo(configDto.getNew_bill_no(), noBudgetPayDto.getBill_id());
			//返回值
			noBudgetPayDto.setBill_no(configDto.getNew_bill_no());
		}
	}

	/**
	 * 下达拨款指标
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public String sendPayBills(List bills, ParamConfigDTO configDto) throws NoBudgetPayException {

		// Send, audit, confirm and their cancel counterparts differ only in whether isCancelFlag
		// is raised first. The operation itself comes from configDto.
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 取消下达拨款指标
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public String cancelSendPayBills(List bills, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		// Raising the flag before the workflow step makes the step store is_end as 0 for these
		// bills.
		isCancelFlag = true;
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 审核拨款指标
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public String auditPayBills(List bills, ParamConfigDTO configDto) throws NoBudgetPayException {

		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 取消审核拨款指标
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public String cancelAuditPayBills(List bills, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		isCancelFlag = true;
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 驳回审核拨款指标
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @throws NoBudgetPayException
	 */
	public String rejectAuditPayBills(List bills, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		isCancelFlag = true;
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 打印拨款指标
	 * 
	 * @param configDto
	 *            拨款单头的配置信息
	 * @param bills
	 * @throws NoBudgetPayException
	 */
	public String printPayBills(ParamConfigDTO configDto, List bills) throws NoBudgetPayException {

		// 给对象设上打印日期，驱动工作流后再更新数据库。
		for (int i = 0; i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setPrint_date(DateUtil.dateToString(new Date(System.currentTimeMillis())));
		}
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 取消打印拨款指标
	 * 
	 * @param configDto
	 *            拨款单头的配置信息
	 * @param bills
	 * @throws NoBudgetPayException
	 */
	public String cancelPrintPayBills(ParamConfigDTO configDto, List bills)
			throws NoBudgetPayException {

		// Cancelling a print leaves print_date alone and only forces is_end to 0 through the
		// cancel flag.
		isCancelFlag = true;
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 确认指标
	 * 
	 * @param configDto
	 *            拨款单头的配置信息
	 * @param bills
	 * @throws NoBudgetPayException
	 */
	public String confirmPayBills(ParamConfigDTO configDto, List bills) throws NoBudgetPayException {

		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 取消确认指标
	 * 
	 * @param configDto
	 *            拨款单头的配置信息
	 * @param bills
	 * @throws NoBudgetPayException
	 */
	public String cancelConfirmPayBills(ParamConfigDTO configDto, List bills)
			throws NoBudgetPayException {

		isCancelFlag = true;
		String warmInfo = doPayWorkFlow(bills, configDto);
		return warmInfo;
	}

	/**
	 * 取得带工作流权限的表和过滤条件
	 * 
	 * @param condDTO
	 * @param configDto
	 * @return
	 * @throws NoBudgetPayException
	 */
	private String getFilterConWithWorkFlow(NoBudgetPayCondDTO condDTO, ParamConfigDTO configDto)
			throws NoBudgetPayException {

		String filterSql = "";
		// Builds the workflow join clause for the user's and role's tasks, then appends "where
		// 1=1" so the workflow's where fragment, which may start with an AND, can follow directly.
		StringBuffer sb = new StringBuffer();
		try {
			FWFSqlDTO wfDTO = workFlow.getTasksWithRightBySqlByJoin(configDto.getUser_id(),
					configDto.getRole_id(), configDto.getModule_id(), condDTO.getState(), "payTbl");
			String table_cause = wfDTO.getTable_clause();
			sb.append(table_cause);
			sb.append("   ");
			filterSql = wfDTO.getWhere_clause();
			sb.append("  where 1=1 " + filterSql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new NoBudgetPayException("查询某种状态的拨款单出错");
		}
		return sb.toString();
	}

	/**
	 * 驱动工作流，设置拨款单的is_end并更新数据库
	 * 
	 * @param bills
	 * @param configDto
	 *            拨款单头的配置信息
	 * @return 工作流返回的警告信息
	 * @throws NoBudgetPayException
	 */
	private String doPayWorkFlow(List bills, ParamConfigDTO configDto) throws NoBudgetPayException {

		List result = null;
		StringBuffer wfBuffer = new StringBuffer();
		// A null or empty list skips the workflow call, the is_end loop and the database update,
		// and yields an empty warning string.
		if (bills != null && !bills.isEmpty()) {
			// DateHandler.getDateFromNow(0) supplies the time stamp passed to the workflow for
			// this batch.
			String time = DateHandler.getDateFromNow(0);
			try {
				// The whole batch is processed in one workflow call, with the operation names
				// taken from configDto. A FAppException is rethrown as a NoBudgetPayException
				// carrying the same message.
				result = workFlow.doBatchAllProcessReturnObjWithNoTableName(configDto.getModule_id(),
						configDto.getRole_id(), configDto.getOperEnName(), configDto.getOperCnName(),
						time, "", bills, false, false, false);
			} catch (FAppException e) {
				e.printStackTrace();
				throw new NoBudgetPayException(e.getMessage());
			}
		}
		if (bills != null && !bills.isEmpty()) {
			for (int k = 0; k < bills.size(); k++) {
				NoBudgetPayDTO data = (NoBudgetPayDTO) bills.get(k);
				List singleInput = new ArrayList();
				singleInput.add(data);
				boolean isEnd = false;
				try {
					// Each bill is checked against the gl_pay_nobudget table to see whether its
					// flow has reached its end.
					isEnd = workFlow.isEnd(table_name, data.getBill_id());
				} catch (FAppException e) {
					throw new NoBudgetPayException(e.getMessage());
				}
				for (int i = 0; i < bills.size(); i++) {
					NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
					if (isEnd && !isCancelFlag) {
						payDto.setIs_end(1);
					} else {
						payDto.setIs_end(0);
					}
				}
			}
			// The cancel flag is lowered before the save, so the next operation starts without it
			// unless it sets the flag again.
			isCancelFlag = false;
			// All bills are saved in one call, which stores is_end and any other changed fields
			// such as a print date.
			this.payDao.updatePayBillFields(bills);
			//拼接工作流返回的警告信息
			if (result != null) {
				// Each returned DTO adds "单号:" + bill_no + "," + warning + ";  ", so two results
				// give two such segments joined in one string.
				for (int i = 0; i < result.size(); i++) {
					NoBudgetPayDTO payDto = (NoBudgetPayDTO) result.get(i);
					wfBuffer.append("单号:" + payDto.getBill_no() + "," + payDto.getWarning() + ";  ");
				}
			}
		}
		return wfBuffer.toString();
	}

	public void getWorkFlowStatusByNodeId(List bills) throws NoBudgetPayException {
	}

	public int getIsPrintStatus(String bill_id) {

		// The DAO decides the print status from the bill id alone.
		return payDao.getIsPrintStatus(bill_id);
	}

	/**
	 * 取得无指标拨款单打印的输出配置信息
	 * 
	 * @return LinkedHashMap
	 * @throws NoBudgetPayException
	 */
	public LinkedHashMap getConfigWithoutBudget() throws NoBudgetPayException {

		// The XML file is located next to this class, and its URL path is decoded as GB2312 so
		// escaped characters, such as %20 for a space, become a usable file path.
		String encodeName = NoBudgetPayImpl.class.getResource(
				"GL_PAY_NOBUDGET.xml").getPath()
				+ "";

		try {
			encodeName = URLDecoder.decode(encodeName, "GB2312");
		} catch (UnsupportedEncodingException e1) {
			// 读取配置文件出错
			throw new NoBudgetPayException("读取配置文件出错");
		}
		File file = new File(encodeName);
		XMLImporter export = new XMLImporter("");
		// The file is read into a list of LinkedHashMap. Only the first map is returned, and an
		// empty or null result yields null.
		List result = export.readFile(file, LinkedHashMap.class);
		if (result != null && !result.isEmpty())
			return (LinkedHashMap) result.get(0);
		else
			return null;
	}

	public boolean IsExistBillType(String type_id) {

		// The DAO answers directly whether the type id exists.
		return payDao.IsExistBillType(type_id);
	}

	public void updateBillDate(NoBudgetPayDTO payDto) throws NoBudgetPayException {

		// Only the bill date is written, through the DAO's dedicated update.
		payDao.updateBillDate(payDto);
	}
}
