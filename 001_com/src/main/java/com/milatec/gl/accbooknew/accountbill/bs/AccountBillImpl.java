/*
 * Supplies the default settings and the validation for the account-bill ledger type, whose code
 * starts with 150, on top of the shared ledger configuration base class. getDefaultDTO fills a new
 * AccountBillDTO with flags, code, name and title. It also builds a summary-field list from the
 * current book set's chart of accounts and then applies the common initialisation. checkDTO runs
 * the base checks first and then the rules specific to this type.
 */
package com.milatec.gl.accbooknew.accountbill.bs;

import com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO;
import com.milatec.gl.accbooknew.accset.bs.AccBookConfigManageImpl;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

public class AccountBillImpl extends AccBookConfigManageImpl {

	public Object getDefaultDTO() throws Exception {
		AccountBillDTO dto = new AccountBillDTO();
		dto.setSumByEleLeve(true);
		dto.setVouDetail(true);
		dto.setAccType("accountBill");
		dto.setAccCode("150");
		dto.setAccName("对账单");
		dto.setAccTitle("对账单" + dto.getDefaultTitleSuffix());
		List summaryFields = new ArrayList();
		CoaDto coaDto = null;
		try{
			// The chart of accounts is looked up by the current book set's COA id, and any failure
			// here is replaced by a fixed message.
			coaDto = getCoaService().getCoabyID(getBookService().getBooksetInfoDTO().getCoaId());
		}catch (Exception e){
			e.printStackTrace();
			throw new Exception("COA取出数据出错!");
		}

		// Adds one unselected row at level 0 for each index up to the COA detail count, holding
		// the element code and name.
		for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
			CoaDetailDto detailDto = (CoaDetailDto)coaDto.get(i);
			XMLData dataEle = new XMLData();
			dataEle.put("selected", new Boolean(false));
			dataEle.put("EN", detailDto.getEleCode());
			dataEle.put("CN", detailDto.getEleName());
			dataEle.put("LEVEl", String.valueOf(0));
			summaryFields.add(dataEle);
		}
		XMLData xml = new XMLData();
		xml.put("selected", new Boolean(true));
		xml.put("EN", "SUMMARY");
		xml.put("CN", "凭证摘要");
		xml.put("LEVEl", String.valueOf(0));

		XMLData xml2 = new XMLData();
		xml2.put("selected", new Boolean(false));
		xml2.put("EN", "REMARK");
		xml2.put("CN", "凭证用途");
		xml2.put("LEVEl", String.valueOf(0));

		// The two fixed rows are inserted ahead of the elements. With three COA elements, the list
		// becomes SUMMARY, REMARK, then e1, e2, e3, and only SUMMARY is preselected.
		summaryFields.add(0, xml);
		summaryFields.add(1, xml2);

		dto.setSummaryList(summaryFields);
		this.initCommonDTO(dto);
		return dto;
	}

	public void checkDTO(Object dto) throws Exception {
		super.checkDTO(dto);

		AccountBillDTO accbillDto = (AccountBillDTO) dto;

		if (getSelectedEleNum(accbillDto.getGroupList()) < 1) {
			throw new Exception("会计科目设置设置中的记录不能小于1条。");
		}

		// An account code shorter than three characters makes substring throw instead of reaching
		// this message.
		if (!accbillDto.getAccCode().substring(0, 3).equals("150")) {
			throw new Exception("账簿编码的前三位必须为150");
		}
		
		// At least one of the balance, level-sum and voucher-detail options must be on. The
		// defaults turn on the last two.
		if (!accbillDto.isContainRemain() && 
    		!accbillDto.isSumByEleLeve() &&
    		!accbillDto.isVouDetail()) {
    		throw new Exception("账簿设置不正确");
    	}

		// Together with the earlier check, this requires at least two selected grouping elements.
		if (this.getSelectedEleNum(accbillDto.getGroupList()) < 2) {
			throw new Exception("会计科目设置设置中的记录不能小于2条。");
		}

		if (this.getSelectedEleNum(accbillDto.getQueryList()) > 4) {
			throw new Exception("查询条件设置中的记录不能超过4条。");
		}

	}

	/**
	 * This matches the code that getDefaultDTO assigns.
	 */
	protected String getAccCode() {

		return "150";
	}
}
