/*
 * Manages batch entry templates for no-budget pay bills, stored through the shared configuration
 * base class as NoBudgetPayBatchDTO objects under one fixed option info string.
 * getOptionListByType narrows the stored templates to one bill type. For each kept template it
 * fills the id of every row entry whose code key names an accounting element of the current set.
 * Element names come from getCurrentSTElement, which reads the current set's COA elements, and the
 * ids come from elementService lookups. Validation covers only the template name: its byte length,
 * its characters, and that no template in the searched list has the same name.
 */
package com.milatec.gl.other.nobudgetpay.bs;

import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.configmanage.bs.ConfigManageImpl;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayBatchDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NobudgetPayBatchConfigManageImpl extends ConfigManageImpl
		implements INobugetPayBatchConfigManage {

	/**
	 * Injected through the setter and used by replaceIdByCode to turn element codes into ids.
	 */
	private IElementService elementService;

	public void setElementService(IElementService elementService) {
		this.elementService = elementService;
	}

	@Override
	protected String getOptionInfo(Object aOption) {
		// Every template shares this one option info value, whatever DTO is passed in.
		return "无指标批量录入模板";
	}

	@Override
	protected int getOptionType() {
		return 6;
	}

	@Override
	public void checkDTO(Object obj) throws Exception {
		NoBudgetPayBatchDTO dto = (NoBudgetPayBatchDTO) obj;
		this.checkCommon(dto);
	}

	@Override
	public void checkIsExistTheSameCodeOrName(Object obj) throws Exception {
		NoBudgetPayBatchDTO dto = (NoBudgetPayBatchDTO) obj;
		if (this.checkIsExistSameName(dto.getModel_id(), dto.getModel_name())) {
			throw new Exception("此名称在拨款单批量录入中已存在");
		}
	}

	@Override
	public Object getDefaultDTO() throws Exception {
		return new NoBudgetPayBatchDTO();
	}

	/**
	 * Same name rules as the pay bill setting check: 2 to 39 bytes in the platform default
	 * encoding, and each character in the CJK range or in charSet. There is no code rule.
	 */
	private void checkCommon(NoBudgetPayBatchDTO dto) throws Exception {
		String charSet = "0123456789abcdefdhijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-/[]()\\ ";
		if (dto.getModel_name().getBytes().length < 2
				|| dto.getModel_name().getBytes().length >= 40) {
			throw new Exception("账簿名称在2-20个字符或者1-20个汉字之间");
		}

		String strChar = "";
		for (int i = 0; i < dto.getModel_name().length(); i++) {
			strChar = dto.getModel_name().charAt(i) + ""; // char转string
			if (((strChar.charAt(0) >= '一') && (strChar.charAt(0) <= '龥')) // 汉字编码范围
					|| (charSet.indexOf(strChar) != -1))
				continue;
			throw new Exception("账簿名称中含非法字符：" + strChar);
		}

	}

	/**
	 * Calls the base getOptionList directly. A failed load, including a model_id that is null or
	 * under three characters, is printed and treated as no duplicate.
	 */
	private boolean checkIsExistSameName(String code, String name) {
		List list = null;
		boolean existflag = false;
		try {
			list = super.getOptionList(code.substring(0, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list == null || list.size() == 0) {
			existflag = false;
		} else {
			int listsize = list.size();
			GlConfigManage managedto = null;
			NoBudgetPayBatchDTO accBookCondDTO = null;
			for (int i = 0; i < listsize; i++) {
				managedto = (GlConfigManage) list.get(i);
				accBookCondDTO = (NoBudgetPayBatchDTO) managedto.getObject();
				if ((accBookCondDTO.getModel_name().equals(name))) {
					existflag = true;
					break;
				}
			}
		}
		return existflag;
	}

	public GlConfigManage saveOption(Object aOption) throws Exception {
		return super.saveOption(aOption);
	}

	/**
	 * The element code list is read once per call and shared by all kept templates. The bill type
	 * must match exactly. Templates keep the base list's order and their GlConfigManage wrappers,
	 * and ids are written into the DTOs in place.
	 */
	public List getOptionListByType(String optionInfo, String billType)
			throws Exception {
		List coaElementEndByCodeList = getCurrentSTElement();
		List result = super.getOptionList(optionInfo);
		List newResult = new ArrayList();
		for (int i = 0; result != null && i < result.size(); i++) {
			GlConfigManage dto = (GlConfigManage) result.get(i);
			NoBudgetPayBatchDTO batchDto = (NoBudgetPayBatchDTO) dto.getObject();
			if (batchDto.getBill_type().equals(billType)) {
				replaceIdByCode(batchDto, coaElementEndByCodeList);
				newResult.add(dto);
			}
		}
		return newResult;
	}

	/**
	 * Keys are lowercased before matching against the element list. Example: a row {en_code=001,
	 * en_id=x}, with EN in the set, yields element name en, and en_id becomes the chr_id found for
	 * code 001. Rows with no non-null element _id entry, or with an empty code, are left
	 * unchanged.
	 */
	private void replaceIdByCode(NoBudgetPayBatchDTO batchDto,
			List coaElementEndByCodeList) {
		List payBillsList = batchDto.getNo_budget_PayBills();
		for (int i = 0; payBillsList != null && i < payBillsList.size(); i++) {
			Map idMap = new HashMap();
			XMLData paraMap = (XMLData) payBillsList.get(i);
			Iterator it = paraMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				String key = e.getKey().toString().toLowerCase();
				String keyValue = e.getValue().toString();
				if (coaElementEndByCodeList.contains(key) && keyValue != null
						&& !keyValue.equals("")) {
					String elementName = key.substring(0, key
							.lastIndexOf("_code"));
					if (paraMap.get(elementName + "_id") != null) {
						CommonElementDto commDto = elementService
								.findEleValue(SessionUtil.getUserInfoContext()
										.getSetID(), elementName, keyValue);
						idMap.put(elementName + "_id", commDto.getChr_id());
					}
				}
			}
			// Ids are gathered in idMap and merged only after the loop, so the row is not modified
			// while its entries are being iterated.
			paraMap.putAll(idMap);
		}
	}

	/**
	 * 找出当前账套的核算要素的集合
	 */
	public List getCurrentSTElement() {
		// Each COA element code becomes its lowercase form plus _code, so AS gives as_code,
		// matching the lowercased row keys in replaceIdByCode.
		List coaElementEndByCodeList = new ArrayList();
		BooksetInfoDTO booksetInfoDto = getBookService().getStBooksetInfoDTO(
				SessionUtil.getUserInfoContext().getSetID());
		List coaElementList = booksetInfoDto.getCoaElements();
		for (int m = 0; m < coaElementList.size(); m++) {
			CoaDetailDto caoDetailDto = (CoaDetailDto) coaElementList.get(m);
			coaElementEndByCodeList.add(caoDetailDto.getEleCode().toLowerCase()
					+ "_code");
			System.out.println("得到的要素：" + coaElementEndByCodeList.get(m));
		}
		return coaElementEndByCodeList;
	}
}
