/*
 * Manages income bills: saving new ones (entered by hand or imported from a bank interface),
 * editing, deleting, confirming and un-confirming them, and answering workflow callbacks. Each
 * bill is an XMLData map that the methods fill in place with ids, bill type codes ("531" for the
 * bill, "581" or "591" for its detail, "532" for the confirmation bill), the status flag is_end
 * and a CCID, before passing it to the DAO. Because one map is rewritten step by step, the order
 * of the private helper calls decides which id and type each DAO call sees. is_end runs -1 (new),
 * 0 (awaiting confirmation), 1 (confirmed), and the session user context supplies year, set id and
 * user id throughout.
 */
package com.milatec.gl.other.incomeofen.bs;

import com.milatec.gl.configmanage.autovouset.dao.IBillTypeDAO;
import com.milatec.gl.core.base.msg.GlMessage;
import com.milatec.gl.core.server.bookset.ibs.IBookSetting;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.other.incomeofen.dao.IIncomeBillDAO;
import com.milatec.gl.other.incomeofen.dto.IncomeBillSearchConditions;
import com.milatec.gl.other.incomeofen.dto.IncomeBillStatusDTO;
import com.milatec.gl.other.incomeofen.exception.IncomeBillConfirmException;
import com.milatec.gl.other.incomeofen.exception.IncomeBillSaveOrUpdateException;
import com.milatec.gl.other.incomeofen.ibs.IIncomeBill;
import com.milatec.gl.other.incomeofen.util.IncomeBillConstants;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.pf.dictionary.dao.RelationDAO;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.util.sessionmanager.UserInfoContext;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.plan.interfaces.ibs.IPlanService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import mappingfiles.gldb.GlBillType;

/**
 * Collaborators arrive only through setters and the default constructor leaves them null, so every
 * setter must run before the business methods are called.
 */
public class IncomeBillBO implements IIncomeBill,
		IncomeBillConstants, IMessageClient {
	private IIncomeBillDAO dao;

	private IDictionary dictionary;

	private IBillTypeServices billType;

	private IBookSetting setting;

	private IDataRight dataRight;

	private IPlanService planService;

	private GlMessage glmessage;

	private IGLAutoVoucher autoVoucher;

	private IBillTypeDAO billTypeDAO;
	private IElementService element;

	public void setElement(IElementService element) {
		this.element = element;
	}

	public IncomeBillBO() {
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	public void setDao(IIncomeBillDAO dao) {
		this.dao = dao;
	}

	public void setDictionary(IDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public void setBillType(IBillTypeServices billType) {
		this.billType = billType;
	}

	public void setSetting(IBookSetting setting) {
		this.setting = setting;
	}

	public void setPlanService(IPlanService planService) {
		this.planService = planService;
	}

	public GlMessage getGlmessage() {
		return glmessage;
	}

	public void setGlmessage(GlMessage glmessage) {
		this.glmessage = glmessage;
	}

	public void setAutoVoucher(IGLAutoVoucher autoVoucher) {
		this.autoVoucher = autoVoucher;
	}

	public void setBillTypeDAO(IBillTypeDAO billTypeDAO) {
		this.billTypeDAO = billTypeDAO;
	}

	/***
	 * 增加收入单
	 */
	public List saveIncomeBills(List bills)
			throws IncomeBillSaveOrUpdateException {
		// Bills are checked and saved one at a time, so when a repeated voucher_no throws, the
		// bills earlier in the list have already been passed to the DAO; only the message text
		// survives the rewrap.
		try {
			for (int i = 0; i < bills.size(); i++) {

				XMLData bill = (XMLData) bills.get(i);
				if (dao.isBillNoRepeat(bill))
					throw new Exception("单据号[" + bill.get("voucher_no") + "]重复");

				saveIncomeBillActions(bill);
			}

			// saveIncomeBill set is_end to -1 on each bill, so every returned bill gets the "新录入"
			// status text.
			return addStatusToIncomeBills(bills);
		}

		catch (Exception e) {
			throw new IncomeBillSaveOrUpdateException(e.getMessage());
		}
	}

	/***
	 * 保存从银行中导入的收入单
	 */
	public List saveBillsFromBanks(List bills)
			throws IncomeBillSaveOrUpdateException {
		List returnList = new ArrayList();
		try {

			// The BS element with code "22999" supplies bs_id for every imported bill; when it is
			// not found bs_id is stored as an empty string.
			CommonElementDto ce = element
					.findEleValue("", "BS", "22999");
			String bsId = "";
			if (null != ce)
				bsId = ce.getChr_id();
			String id = "";
			for (int i = 0; i < bills.size(); i++) {
				XMLData bill = (XMLData) bills.get(i);
				// 补齐对账项目
				bill.put("bs_id", bsId);
				// Unlike saveIncomeBills, a repeated voucher_no is skipped here rather than
				// thrown, and only the saved bills reach the returned list.
				if (!dao.isBillNoRepeat(bill)) {
					saveIncomeBillActions(bill);
					returnList.add(bill);
				}
				// Every voucher_no, saved or skipped, is quoted into a comma list, e.g. A1 and O'B
				// give 'A1','O''B',, so all of them are removed from the import table afterwards.
				id += toSqlLiteral(bill.get("voucher_no")) + ",";

			}
			// Drops the trailing comma; with an empty input list id is "" and substring(0, -1)
			// throws, which surfaces as IncomeBillSaveOrUpdateException.
			id = id.substring(0, id.length() - 1);
			dao.deleteImportedBills(id);
		} catch (Exception e) {
			throw new IncomeBillSaveOrUpdateException(e.getMessage());
		}
		return addStatusToIncomeBills(returnList);
	}

	/**
	 * The bill must be saved before its detail: saveIncomeBill fills bill_id in the shared map,
	 * and the detail save reuses that same map. The value 20 selects the "new record" branch in
	 * both helpers.
	 */
	private void saveIncomeBillActions(XMLData bill) throws Exception {
		// 保存收入单
		saveIncomeBill(bill, 20);
		// 保存收入单明细
		saveIncomeDetail(bill, 20);
	}

	/***
	 * 保存收入单
	 */
	private void saveIncomeBill(XMLData bill, int type) throws Exception {
		UserInfoContext context = SessionUtil.getUserInfoContext();
		String date = DateUtil.formatDateToLongString(new java.util.Date());
		// Type 20 means a new bill, so it gets fresh ids, status -1 and a bill number. Any other
		// type (10 from the update paths) keeps the ids already in the map and only refreshes the
		// bank and audit fields below.
		if (type == 20) {
			bill.put("bill_id", UUIDRandom.generate());
			bill.put("billtype_code", "531");
			bill.put("set_year", context.getSetYear());
			bill.put("st_id", context.getSetID());
			bill.put("is_end", new Integer(-1));
			bill.put("is_valid", new Integer(1));
			// The bill number is generated only after billtype_code is set to "531", because
			// generateBillNO reads that key and returns null without it.
			bill.put("bill_no", generateBillNO(bill));
			bill.put("create_date", date);
			bill.put("create_user", context.getUserID());
		}

		// The bank of the account element named by bai_id is written into both ib_id and cb_id.
		String ib_id = (String) findElementByID("BAC", (String) bill
				.get("bai_id")).get("bank_id");
		bill.put("ib_id", ib_id);
		bill.put("cb_id", ib_id);
		// last_op_date and last_ver receive the same timestamp string.
		bill.put("last_op_date", date);
		bill.put("last_ver", date);
		bill.put("last_op_user", context.getUserID());

		dao.saveOrUpdateIncomeBill(bill);
	}

	/***
	 * 保存收入单明细
	 */
	private void saveIncomeDetail(XMLData bill, int type) throws Exception {

		// A new detail gets its own id, and its "581" type overwrites the bill's "531" in the
		// shared map. The CCID is still looked up under COA code "531".
		if (type == 20) {
			bill.put("bill_detail_id", UUIDRandom.generate());
			bill.put("billtype_code", "581");
		}
		// 获取收入单的组合CCID
		String ccid = getCCIDByCoaCode("531", bill);
		bill.put("ccid", ccid);

		dao.saveOrUpdateIncomeBillDetail(bill);
	}

	/***
	 * 根据coa代码外加要素值，查找CCID
	 */
	private String getCCIDByCoaCode(String coaCode, XMLData eles)
			throws Exception {
		// Only the first COA returned for the code is used; when there is none the method returns
		// null and the detail is saved with a null ccid.
		List coas = setting.getCoaByCode(coaCode);
		if (coas != null && !coas.isEmpty()) {
			String coa_id = (String) ((XMLData) coas.get(0)).get("coa_id");
			return setting.getCCIDbyELEvalue(coa_id, eles);
		}

		return null;
	}

	/***
	 * 编辑保存收入单
	 */
	public XMLData updateIncomeBill(XMLData oldBill, XMLData newBill)
			throws IncomeBillSaveOrUpdateException {
		try {
			Object newVoucherNo = newBill.get("voucher_no");
			Object oldVoucherNo = oldBill.get("voucher_no");

			// The duplicate check runs only when the voucher number changed, so saving a bill
			// under its own number never trips it.
			if (!newVoucherNo.equals(oldVoucherNo)) {
				if (dao.isBillNoRepeat(newBill) || newVoucherNo.equals(oldVoucherNo))
					throw new Exception("单据号[" + newBill.get("voucher_no") + "]重复");
			}

			// 保存收入单
			saveIncomeBill(newBill, 10);

			saveIncomeDetail(newBill, 10);

			return newBill;
		} catch (Exception e) {
			throw new IncomeBillSaveOrUpdateException(e.getMessage());
		}
	}

	/***
	 * 判断是否关联业务单据，如果关联则不允许修改， 否则允许修改。
	 */
	public void isUpdateBillRight(XMLData newBill) throws Exception {
		String billtype_code = (String) newBill.get("billtype_code");
		boolean isAccount = false;
		// Only bills of type "531" are checked for a generated voucher; any other type passes
		// without a check.
		if (("531").equals(billtype_code)) {
			isAccount = isAccount(billtype_code, (String) newBill.get("bill_id"));
		}

		if (isAccount)
			throw new Exception("号码为" + newBill.get("voucher_no")
					+ "的收入单据已经生成凭证，无法修改");

	}

	/***
	 * 装配FVoucherDTO对象
	 */
	private FVoucherDTO setVoucherProperties(XMLData bill, String billTypeCode)
			throws Exception {
		// The bill's fields fill a detail DTO with its id, number, money as text, the session
		// year, the data-right rcid and the month from bill_date. A clone of it becomes the
		// header, which gets the given type code and a one-element detail list holding the
		// original.
		FVoucherDTO voucherDetail = new FVoucherDTO();
		voucherDetail.copy(bill);
		voucherDetail.setVou_id((String) bill.get("bill_id"));
		voucherDetail.setVou_no((String) bill.get("voucher_no"));
		voucherDetail.setVou_money(bill.get("income_money").toString());
		voucherDetail.setSet_year(Integer.parseInt(SessionUtil
				.getUserInfoContext().getSetYear()));

		String rcid = dataRight.getRcid(bill);
		voucherDetail.setRcid(rcid);
		voucherDetail.setIs_busincrease(1);
		voucherDetail.setSet_month(createSetMonth(bill));
		List list = new ArrayList();
		list.add(voucherDetail);

		FVoucherDTO voucherDTO = (FVoucherDTO) voucherDetail.clone();

		voucherDTO.setBilltype_code(billTypeCode);

		voucherDTO.setDetails(list);

		return voucherDTO;

	}

	/***
	 * 删除收入单
	 */
	public int deleteIncomeBill(XMLData bill)
			throws IncomeBillSaveOrUpdateException {
		try {

			// 已生成凭证的单据不能删除

			// 根据单据类型和ID 判断是否生成凭证
			boolean isAccount = false;
			// Deletion is refused when a voucher exists for this type and id. The refusal is
			// itself caught below and rewrapped with the "删除收入单异常:" prefix.
			isAccount = isAccount((String)bill.get("billtype_code"), (String)bill.get("bill_id"));
			if (isAccount) {
				throw new IncomeBillSaveOrUpdateException("号码为"
						+ bill.get("voucher_no") + "的收入单据已经生成凭证，无法删除");
			}

			// 删除收入单

			bill.put("table_name", "com.milatec.gl.other.incomeofen.dto.GlIncomeDetail");
			dao.deleteIncomeBillObject(bill);

			bill.put("table_name", "com.milatec.gl.other.incomeofen.dto.GlIncomeBill");
			dao.deleteIncomeBillObject(bill);

			return 0;
		} catch (Exception e) {
			throw new IncomeBillSaveOrUpdateException("删除收入单异常:"
					+ e.getMessage());
		}
	}

	/***
	 * 在一个收入单列表中，定位一个符合条件的收入单
	 */
	public int locateIncomeBill(List bills, Object billDate, Object en_id,
			Object billNO, Object money) throws Exception {
		for (int i = 0; i < bills.size(); i++) {
			XMLData bill = (XMLData) bills.get(i);

			// A null argument matches any bill, and billNO also matches any bill when empty.
			// Comparison uses equals, so the types must agree: a String "10" never matches a
			// numeric 10. Example: billDate null, en_id "E1", billNO "", money null returns the
			// index of the first bill with en_id E1, or -1.
			if ((billDate == null || billDate.equals(bill.get("bill_date")))
					&& (en_id == null || en_id.equals(bill.get("en_id")))
					&& (billNO == null || billNO.equals("")
							|| billNO.equals(bill.get("voucher_no")))
					&& (money == null || money.equals(bill.get("income_money")))) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 查找收入单
	 */
	public List findIncomeBill(boolean isDateSel, String month,
			String startDate, String endDate, String mk_id, String bai_id,
			String en_id, String minBillNO, String maxBillNO, Object minMoney,
			Object maxMoney, String summary, boolean isEnUser) throws Exception {
		// The current user's id is passed so the DAO can scope the query. Enterprise-user results
		// only get the is_account flag, while the others also get creator name and status text.
		List list = dao.findIncomeBill(isDateSel, month, startDate, endDate,
				mk_id, bai_id, en_id, minBillNO, maxBillNO, minMoney, maxMoney,
				summary, isEnUser, SessionUtil.getUserInfoContext().getUserID());

		if (isEnUser) {
			list = supplyVoucherInfo(list); // 分户
		} else {
			list = supplyPrintInfo(list);
		}
		return list;
	}

	/***
	 * 确认收入单
	 */
	public List confirmIncomeBills(List bills)
			throws IncomeBillConfirmException {
		try {
			// Bills are confirmed in place and the same list is returned; the first failure stops
			// the loop and leaves earlier bills confirmed.
			for (int i = 0; i < bills.size(); i++) {
				XMLData bill = (XMLData) bills.get(i);

				// 确认收入单
				confirmIncomeBill(bill);
			}
			return bills;
		}

		catch (Exception e) {
			throw new IncomeBillConfirmException("确认收入单异常:" + e.getMessage());
		}
	}

	/***
	 * 确认收入单
	 */
	private void confirmIncomeBill(XMLData bill) throws Exception {

		// The steps must run in this order. updateIncomeDetail creates confirm_bill_id,
		// setBillConfirm still reads the original bill_id, and saveConfirmBill then overwrites
		// bill_id with the confirmation id, so it has to come last.
		bill.put("is_end", "1");

		// 更新收入单明细记录
		updateIncomeDetail(bill);

		// 更新收入单状态
		setBillConfirm((String) bill.get("bill_id"));

		// 保存生成确认单
		saveConfirmBill(bill);
	}

	/**
	 * 创建计划
	 * 
	 */
	private void createPlan(FVoucherDTO voucherDTO) throws Exception {

		// A plan is created only when the voucher's MK element code is "003002" or "003001"; for
		// other codes nothing happens.
		FElementDTO dto = findElementByID("MK", voucherDTO.getMk_id());

		if ("003002".equals(dto.getChr_code())
				|| "003001".equals(dto.getChr_code())) {

			List list = new ArrayList();
			list.add(voucherDTO);
			planService.createSelfFinancingPlan(list, SessionUtil
					.getUserInfoContext().getUserID());
		}

	}

	/***
	 * 根据收入单创建日记帐
	 */
	private FVoucherDTO translateBillObj(XMLData bill) throws Exception {
		// The map is relabelled "591" before it is copied into the detail DTO, while the header
		// DTO is given "532".
		bill.put("billtype_code", "591");

		FVoucherDTO voucherDTO = setVoucherProperties(bill, "532");

		return voucherDTO;
	}

	/***
	 * 保存收入确认单
	 */
	private void saveConfirmBill(XMLData bill) throws Exception {
		UserInfoContext context = SessionUtil.getUserInfoContext();
		String date = DateUtil.formatDateToLongString(new java.util.Date());

		// The confirmation is stored as a new bill row through the same DAO call, under
		// confirm_bill_id and type "532". Its bill_date becomes the current time, and it gets a
		// fresh "532" bill number; every other field is carried over from the original bill map.
		bill.put("bill_id", bill.get("confirm_bill_id"));
		bill.put("billtype_code", "532");
		bill.put("last_op_date", date);
		bill.put("bill_date", DataTools.Now());//记账日期
		bill.put("last_ver", date);
		bill.put("last_op_user", context.getUserID());

		bill.put("bill_no", generateBillNO(bill));
		dao.saveOrUpdateIncomeBill(bill);
	}

	/***
	 * 更新收入单明细表
	 */
	private void updateIncomeDetail(XMLData bill) throws Exception {
		// Each confirmation gets a new id. The detail is saved as type "591" with a CCID looked up
		// under COA code "532".
		bill.put("confirm_bill_id", UUIDRandom.generate());
		bill.put("billtype_code", "591");

		// 获取确认单的组合CCID
		String ccid = getCCIDByCoaCode("532", bill);
		bill.put("ccid", ccid);

		dao.saveOrUpdateIncomeBillDetail(bill);

	}

	/***
	 * 取消确认收入单
	 */
	public List confirmCancelIncomeBills(List bills, String back_reason)
			throws IncomeBillConfirmException, Exception {
		// Exceptions from a bill propagate unwrapped, and bills cancelled before the failing one
		// stay cancelled.
		for (int i = 0; i < bills.size(); i++) {
			XMLData bill = (XMLData) bills.get(i);

			// 取消确认收入单
			confirmCancelBill(bill, back_reason);
		}

		return bills;
	}

	/***
	 * 取消确认收入单
	 */
	private void confirmCancelBill(XMLData bill, String back_reason)
			throws Exception {

		String ccid = "";
		XMLData billNoConfrim = new XMLData();
		boolean isAccount = false;

		/*
		 * 判断该收入确认单有没有做账务处理 若是则不允许取消
		 */
			isAccount = isAccount((String) bill.get("billtype_code"), (String) bill
					.get("confirm_bill_id"));
		if (isAccount) {
			throw new Exception("号码为" + bill.get("voucher_no")
					+ "的收入单据已经生成凭证，无法撤销");
		}

		// 删除曾经确认的单据和明细
		deleteConfirmBill((String) bill.get("confirm_bill_id"));
		// 置收入单明细表为最新
		List list = dao.getBillDetailInfo((String) bill.get("bill_detail_id"));
		String billId = (String) ((XMLData) list.get(0)).get("bill_id");
		dao.setBillDetailStatus(billId);
		// 更新收入单状态为待确认状态

		setBillNotConfirm(billId);

		// 撤销后调整mk值并记录退回原因
		dao.setMkAfterCancel(billId, back_reason);
		// 增加明细
		List listNoConfirm = dao.findIncomeBillByWhere(" b.bill_id = "
				+ toSqlLiteral(billId) + " and b.bill_id = d.bill_id  ");

		billNoConfrim = (XMLData) listNoConfirm.get(0);
		billNoConfrim.put("cb_id", billNoConfrim.get("ib_id"));
		CommonElementDto ce = element
				.findEleValue("", "MK", "003003");
		if (null != ce)
			billNoConfrim.put("mk_id", ce.getChr_id());
		else
			billNoConfrim.put("mk_id", "");
		ccid = getCCIDByCoaCode("531", billNoConfrim);
		billNoConfrim.put("ccid", ccid);
		dao.saveOrUpdateIncomeBillDetail(billNoConfrim);

	}

	/***
	 * 删除确认收入单
	 */
	private void deleteConfirmBill(String billID) throws Exception {
		dao.deleteIncomeBill(billID);
	}

	/***
	 * 生成收入单号码
	 */
	private String generateBillNO(XMLData bill) throws Exception {
		// Without a billtype_code no number is requested and the bill gets a null bill_no.
		String type = (String) bill.get("billtype_code");

		if (type != null)
			return billType.getBillNo(type, bill);
		else
			return null;
	}

	/***
	 * 查找元素值
	 */
	public FElementDTO findElementByID(String dataSource, String id) {
		return dictionary.findEleValueById(dataSource, id);
	}

	/***
	 * 给收入单列表增加状态
	 */
	private List addStatusToIncomeBills(List bills) {
		// A null or empty list is returned unchanged.
		if (bills != null && !bills.isEmpty()) {
			for (int i = 0; i < bills.size(); i++) {
				XMLData bill = (XMLData) bills.get(i);

				addStatusToBill(bill);
			}
		}

		return bills;
	}

	/***
	 * 给收入单加状态
	 */
	private void addStatusToBill(XMLData bill) {
		// is_end may be an Integer or a String since it is parsed from toString. -1 maps to new, 0
		// to awaiting confirmation, and any other value such as 1 to confirmed.
		int flag = Integer.parseInt(bill.get("is_end").toString());
		if (flag == -1) {
			bill.put("status", "新录入");
		} else if (flag == 0) {
			bill.put("status", "待确认");
		} else {
			bill.put("status", "已确认");
		}
	}

	/***
	 * 加是否已记帐的标记
	 */
	private void addIsAccountStatusToBill(XMLData data) throws Exception {
		// 根据单据类型和ID 判断是否生成凭证
		boolean isAccount = false;

		// The flag depends only on whether the row carries a bill_type_id; the voucher service is
		// not called. A value of null, "" or the literal text "null" counts as not accounted.
		if (data.get("bill_type_id") != null
				&& !(data.get("bill_type_id").equals(""))
				&& !(data.get("bill_type_id").equals("null"))) {
			isAccount = true;
		} else {
			isAccount = false;
		}

		if (isAccount) {
			data.put("is_account", "true");
		} else {
			data.put("is_account", "false");
		}
	}

	private List supplyVoucherInfo(List list) throws Exception {
		// 补充是否已经记帐信息
		List listInfo = new ArrayList();
		// Returns a new list holding the same bill objects; a null or empty input gives an empty
		// list. Errors are printed and rethrown as a plain Exception carrying the message.
		if ((list != null) && (!list.isEmpty())) {
			try {
				XMLData data = new XMLData();
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					addIsAccountStatusToBill(data);
					listInfo.add(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}
		}
		return listInfo;
	}

	private List supplyPrintInfo(List list) {
		List listInfo = new ArrayList();
		String createUserId = "";
		String createUserName = "";
		CommonElementDto dto = null;

		if ((list != null) && (!list.isEmpty())) {

			try {
				XMLData data = new XMLData();
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);

					/*
					 * 导出时补充操作员名称
					 */
					createUserId = (String) data.get("create_user");
					createUserName = "";
					// The creator's display name comes from the OPUSER element for create_user,
					// and is "" when no element is found.
					dto = element.findEleValue("", "OPUSER",
							createUserId);
					if (dto != null) {
						createUserName = dto.getChr_name();
					}
					data.put("create_user_name", createUserName); // 创建人名称

					addIsAccountStatusToBill(data);

					addStatusToBill(data);
					listInfo.add(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listInfo;
	}

	/**
	 * 设置为未提交
	 * 
	 * @param billId
	 * @throws Exception
	 */
	private void setBillNotAccess(String billId) throws Exception {
		// Status -1 maps to the "新录入" text in addStatusToBill.
		dao.setBillStatus(billId, -1);
	}

	/**
	 * 设置为待确认
	 * 
	 * @param billId
	 * @throws Exception
	 */
	private void setBillNotConfirm(String billId) throws Exception {
		// Status 0 maps to the "待确认" text in addStatusToBill.
		dao.setBillStatus(billId, 0);
	}

	/**
	 * 设置为已确认
	 * 
	 * @param billId
	 * @throws Exception
	 */
	private void setBillConfirm(String billId) throws Exception {
		// Status 1 maps to the "已确认" text in addStatusToBill.
		dao.setBillStatus(billId, 1);
	}

	/**
	 * 判断单据是否需要处理
	 */
	public boolean needDeal(String billTypeCode) {
		// Workflow messages are handled only for bill types "531" and "532".
		if (!"531".equals(billTypeCode) && !"532".equals(billTypeCode)) {
			return false;
		}

		return true;
	}

	/**
	 * 设置业务单据为审批通过状态
	 */
	public boolean setBillToWorkFlow(String billTypeCode, String billId)
			throws Exception {
		// 如果数据库中不存在该单据记录，则不调用相关业务处理
		if (!dao.isExistBill(billTypeCode, billId)) {
			return false;
		}

		// A "531" bill moves to awaiting confirmation. A "532" bill is found through its detail's
		// confirm_bill_id, turned into a voucher DTO and used to create a plan, and the method
		// returns false when no row matches. Any other type returns true without action.
		if ("531".equals(billTypeCode)) {
			// 更新收入单状态为待确认状态
			setBillNotConfirm(billId);
		} else if ("532".equals(billTypeCode)) {
			// 创建日记帐数据
			String condition = " d.confirm_bill_id = b.bill_id  ";
			condition += " and b.bill_id = " + toSqlLiteral(billId);

			List list = dao.findIncomeBillByWhere(condition);
			if (list != null && !list.isEmpty()) {
				XMLData bill = (XMLData) list.get(0);

				FVoucherDTO voucherDTO = translateBillObj(bill);

				// 创建计划
				createPlan(voucherDTO);

			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 当收入单为已经确认，已经走完流程，则不能撤回。 当收入单未通过审核并又没有完全走完流程，则可以撤回。
	 */
	public boolean canCancel(String billTypeCode, String billId) {
		// A "531" bill cannot be withdrawn once is_end equals the string "1"; a DAO error also
		// returns false, while a missing row returns true. "532" bills can never be withdrawn, and
		// any other type is allowed.
		if ("531".equals(billTypeCode)) {
			List list = new ArrayList();
			try {
				list = dao.getBillInfo(billTypeCode, billId);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			if (list != null && !list.isEmpty()) {
				XMLData data = (XMLData) list.get(0);
				if ("1".equals(data.get("is_end"))) {
					return false;
				}
			}
			return true;

		} else if ("532".equals(billTypeCode)) {
			return false;
		}
		return true;
	}

	/**
	 * 设置会计月
	 */
	private int createSetMonth(XMLData bill) {
		// -9 marks a missing bill_date. Otherwise characters 5 and 6 of a "yyyy-MM-dd" string give
		// the month, e.g. "MM" parsed to an int.
		int month = -9;
		if (bill.get("bill_date") != null) {

			String date = (String) bill.get("bill_date");
			month = DataTools.toint(date.substring(5, 7));

		}
		return month;
	}

	public boolean cancelBill(String billTypeCode, String billId) {
		// An existing "531" bill goes back to status -1, and a missing one or a DAO error returns
		// false; any other type returns true without action.
		if ("531".equals(billTypeCode)) {
			try {
				if (dao.isExistBill(billTypeCode, billId)) {
					setBillNotAccess(billId);
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 读取银行导入的凭证
	 */
	public List readImportBills() throws Exception {
		// DAO failures are rethrown with the "读取银行接口数据错误," prefix.
		List list = new ArrayList();
		try {
			list = dao.getBillsFromInterface();
			return list;
		} catch (Exception e) {
			throw new Exception("读取银行接口数据错误," + e.getMessage());
		}
	}

	/**
	 * 保存并审核银行导入的收入单
	 */
	public void saveImportBills(List bills) throws Exception {
		try {
			for (int i = 0; i < bills.size(); i++) {
				// Imported bills are confirmed directly, with no new-bill save before it. By the
				// time deleteInterfaceData runs, confirmIncomeBill has replaced bill_date and
				// bill_no in the map with the confirmation's values, and those are the values
				// passed.
				XMLData bill = (XMLData) bills.get(i);
				bill.put("set_year", SessionUtil.getUserInfoContext()
						.getSetYear());
				bill.put("billtype_code", "531");
				// 审核收入单
				confirmIncomeBill(bill);

				// 删除导入数据
				dao.deleteInterfaceData((String) bill.get("bill_date"),
						(String) bill.get("bill_no"));
			}
		} catch (IncomeBillConfirmException ie) {
			throw new Exception("保存收入单出错，" + ie.getMessage());
		} catch (Exception e) {
			throw new Exception("保存收入单出错，" + e.getMessage());
		}
	}

	/**
	 * 是分户用户
	 */
	protected boolean isEnUser() throws Exception {
		// A user counts as an enterprise user when the DAO reports organisation type "002".
		String userId = SessionUtil.getUserInfoContext().getUserID();
		String orgType = dao.getOrgTypeByUser(userId);
		if ("002".equals(orgType)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查找主页待办提醒：分户提醒待确认收入单，财务提醒待导入和已确认收入单
	 */
	public List findTasks(String userId, String roleId) throws Exception {

		String orgType = dao.getOrgTypeByUser(userId);
		String moduleCode = "";
		String[] dataName = new String[0];
		int[] dataSize = new int[0];
		boolean isEnUser = true;
		String taskContent = "";
		XMLData data = new XMLData();
		List list = new ArrayList();
		// The bank interface is read first, so a failure there aborts the reminder lookup. The
		// counting window covers the current year from its first to its last day, plus the current
		// month.
		List listFromBank = readImportBills(); // 从银行接口读取数据
		String month = DateUtil.getMonthOfTheDate(new Date());
		String year = DateUtil.getYearOfTheDate(new Date());
		String startDate = year + "-01-01";
		String endDate = year + "-12-31";

		int size = -1;
		// Enterprise users count rows grouped by is_end 0 and 1, and get no reminder when none
		// await confirmation. With 3 awaiting, the text becomes "待确认：3条； ".
		if ("002".equals(orgType)) {
			moduleCode = "002035005";
			dataName = new String[] { "待确认", "已确认" };
			dataSize = new int[2];

			list = dao.findSimpleIncomeBill(true, month, startDate, endDate,
					null, null, null, null, null, null, null, null, isEnUser, userId);
			size = list.size();

			for (int i = 0; i < size; i++) {
				// 填充数据
				data = (XMLData) list.get(i);
				if ("0".equals(data.get("is_end"))) {
					if (DataTools.isNull(data.get("totalnumber"))) {
						dataSize[0] = 0;
					} else {
						dataSize[0] = DataTools.toint(data.get("totalnumber"));
					}
				} else if ("1".equals(data.get("is_end"))) {
					if (DataTools.isNull(data.get("totalnumber"))) {
						dataSize[1] = 0;
					} else {
						dataSize[1] = DataTools.toint(data.get("totalnumber"));
					}
				}
			}
			if (dataSize[0] == 0) {
				return new ArrayList();
			}
			taskContent = dataName[0] + "：" + dataSize[0] + "条； ";
		} else {
			// Other users take counts for -1 and 0 from the grouped rows, while the confirmed
			// count comes from findWaitAccountBill. No reminder is produced when that count is 0,
			// and the "待导入" figure in the text is the bank import list size rather than
			// dataSize[0].
			isEnUser = false;
			moduleCode = "002035001";
			dataName = new String[] { "待导入", "待确认", "已确认" };
			dataSize = new int[3];

			list = dao.findSimpleIncomeBill(true, month, startDate, endDate,
					null, null, null, null, null, null, null, null, isEnUser, userId);
			size = list.size();

			for (int i = 0; i < size; i++) {
				// 填充数据
				data = (XMLData) list.get(i);
				if ("-1".equals(data.get("is_end"))) {
					if (DataTools.isNull(data.get("totalnumber"))) {
						dataSize[0] = 0;
					} else {
						dataSize[0] = DataTools.toint(data.get("totalnumber"));
					}
				} else if ("0".equals(data.get("is_end"))) {
					if (DataTools.isNull(data.get("totalnumber"))) {
						dataSize[1] = 0;
					} else {
						dataSize[1] = DataTools.toint(data.get("totalnumber"));
					}

				} else if ("1".equals(data.get("is_end"))) {
					dataSize[2] = dao.findWaitAccountBill(true, month,
							startDate, endDate, null, null, null, null, null,
							null, null, null, isEnUser, userId);
				}
			}
			if (dataSize[2] == 0) {
				return new ArrayList();
			}
			taskContent = dataName[0] + ":" + listFromBank.size() + "条;"
					+ dataName[2] + ":" + dataSize[2] + "条;";
		}

		// glmessage must be given the module code, counts and names before findTasks reads them.
		glmessage.initValue(moduleCode, dataSize, dataName);
		return glmessage.findTasks(userId, roleId, taskContent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.milatec.gl.other.incomeofen.ibs.IIncomeBill#setBillPrintStatus(com.milatec.pf.util.XMLData)
	 */
	public void setBillPrintStatus(XMLData newBill) throws Exception {
		// The bill is resaved with type 10, so no new ids are created, but ib_id, cb_id and the
		// audit fields are refreshed.
		newBill.put("is_print", "1");
		saveIncomeBill(newBill, 10);
	}

	public List findIncomeBills(IncomeBillSearchConditions condition)
			throws Exception {
		List list = new ArrayList();
		// For enterprise users the en_id condition is overwritten with the current user's own
		// unit, whatever the caller set.
		if (condition.isEnUser()) {
			condition.setEn_id(dao.getEnIdByCurrentUser(SessionUtil
					.getUserInfoContext().getUserID()));
		}
		list = dao.findIncomeBills(condition);

		if (condition.isEnUser()) {
			list = supplyVoucherInfo(list); // 分户
		} else {
			list = supplyPrintInfo(list);
		}
		System.out.println("Runtime.getRuntime().totalMemory() "
				+ Runtime.getRuntime().totalMemory());
		System.out.println("Runtime.getRuntime().freeMemory() "
				+ Runtime.getRuntime().freeMemory());
		return list;
	}

	public IncomeBillStatusDTO getBillsStatus(boolean isEnUser)
			throws Exception {
		return dao.getBillsStatus(isEnUser);
	}
	
	RelationDAO relationDao;	

	public RelationDAO getRelationDao() {
		return relationDao;
	}

	public void setRelationDao(RelationDAO relationDao) {
		this.relationDao = relationDao;
	}

	
	/**
	 * 通过主要元素值外加会计年，查询分户
	 * @param priEleValue  主要元素值,银行账户 
	 * @return 分户列表
	 * @throws Exception
	 */
	public Vector getRelEleValuesByPriEle(String priEleValue)
			throws Exception {

		Vector v      = new Vector();

		String relationCode = "901";
		// Relation code "901" and the session year select the relations, and each row's
		// sec_ele_value is collected. When nothing matches, an empty Vector is returned.
		int setYear = Integer.valueOf(SessionUtil.getUserInfoContext().getSetYear());
		List list = relationDao.getRelationByPriEleValue(relationCode,priEleValue,setYear);
		if(list != null && !list.isEmpty()){
			int size = list.size();
			for(int i = 0;i < size;i ++){
				XMLData data = (XMLData)list.get(i);
				v.add(data.get("sec_ele_value"));
			}
		
			return v;
		}else {
			return v;
		}

	}
	
	/**
	 * Single quotes are doubled and the value is wrapped in quotes, e.g. O'B becomes 'O''B'. A
	 * null value becomes 'null' through String.valueOf.
	 */
	private static String toSqlLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private String getBillTypeIdByCode(String code) throws Exception {

		// An unknown code yields "", which is still passed on to the voucher check.
		GlBillType billType = billTypeDAO.loadBillTypeByCode(code);
		if (billType==null)
			return "";
		else
		return String.valueOf(billType.getBillTypeId());
		
	}

	/**
	 * 根据业务单据的单据类型和单据ID，判断该单据是否已经生成凭证
	 * 
	 * @param billTypeCode 单据类型代码
	 * @param billId 单据ID
	 * @return 是否已生成凭证
	 * @throws Exception
	 */
	private boolean isAccount(String billTypeCode, String billId)
			throws Exception {
		String billTypeID;
		// A blank type or id returns false without calling the voucher service. Other failures are
		// rewrapped with the "判断单据是否生成凭证出现异常：" prefix.
		if (DataTools.isNull(billTypeCode) || DataTools.isNull(billId)) {
			return false;
		}
		try {
			billTypeID = getBillTypeIdByCode(billTypeCode);
			return autoVoucher.isExsitVoucherByBillId(billTypeID, billId);
		} catch (Exception e) {
			throw new Exception("判断单据是否生成凭证出现异常：" + e.getMessage());
		}
	}

	
}
