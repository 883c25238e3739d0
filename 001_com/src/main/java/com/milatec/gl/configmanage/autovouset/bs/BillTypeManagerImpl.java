package com.milatec.gl.configmanage.autovouset.bs;

import com.milatec.gl.configmanage.autovouset.dao.BillTypeDAO;
import com.milatec.gl.configmanage.autovouset.ibs.IBillTypeManager;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.XMLData;

/**
 * Saves a bill type only after isValidateForSave has checked, in order, the id, code, name, main
 * view name and detail view name, and then asked the DAO whether the id or code already exists.
 * Any failed check throws an Exception carrying a message and nothing is saved. setBillTypeDAO
 * must be called before saveBillType.
 */
public class BillTypeManagerImpl implements IBillTypeManager {
	private BillTypeDAO billTypeDAO;

	public void setBillTypeDAO(BillTypeDAO billTypeDAO) {
		this.billTypeDAO = billTypeDAO;
	}

	public void saveBillType(XMLData billTypeData) throws Exception {
		// The check either returns true or throws, so a failed check never skips the save
		// silently.
		if (isValidateForSave(billTypeData)) {
			this.billTypeDAO.save(billTypeData);
		}
	}

	private boolean isValidateForSave(XMLData billTypeData) throws Exception {
		Object billId = billTypeData.get("bill_type_id");
		Object billCode = billTypeData.get("bill_type_code");
		Object billName = billTypeData.get("bill_type_name");
		Object billView = billTypeData.get("bill_view_name");
		Object detailView = billTypeData.get("detail_view_name");

		if (DataTools.isNull(billId)) {
			throw new Exception("[单据ID] 录入不能为空！");
		} else {
			// Example: "00" parses to 0 and is rejected. A non-numeric id, or a ten-digit one
			// above Integer.MAX_VALUE such as "9999999999", throws NumberFormatException here
			// before the length check.
			if (Integer.parseInt(billId.toString()) == 0) {
				throw new Exception("[单据ID] 录入数字需大于0！");
			}
			// Length is counted on the text, so leading zeros count toward the 10-character limit.
			if (billId.toString().length() > 10) {
				throw new Exception("[单据ID] 录入字符长度超出范围：1-10！");
			}

		}

		if (DataTools.isNull(billCode)) {
			throw new Exception("[单据编码] 录入不能为空！");
		} else {
			if (billCode.toString().length() > 3) {
				throw new Exception("[单据编码] 录入字符长度超出范围：1-3！");
			}

		}
		if (DataTools.isNull(billName)) {
			throw new Exception("[单据名称] 录入不能为空！");
		} else {
			if (billName.toString().length() > 60) {
				throw new Exception("[单据名称] 录入字符长度超出范围：1-60！");
			}

		}
		if (DataTools.isNull(billView)) {
			throw new Exception("[主单视图名称] 录入不能为空！");
		} else {
			if (billView.toString().length() > 60) {
				throw new Exception("[主单视图名称] 录入字符长度超出范围：1-60！");
			}

		}
		if (DataTools.isNull(detailView)) {
			throw new Exception("[明细视图名称] 录入不能为空！");
		} else {
			if (detailView.toString().length() > 60) {
				throw new Exception("[明细视图名称] 录入字符长度超出范围：1-60！");
			}

		}
		// Runs after the field checks, so the DAO only sees records whose required fields are
		// present and within length.
		if (!this.billTypeDAO.isBillTypeDataUnique(billTypeData))
			throw new Exception("[单据ID：" + billId + "]或[单据编码：" + billCode + "] 的单据类型已经存在！");

		return true;
	}
}
