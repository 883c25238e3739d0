/*
 * Manages pay bill settings through the shared configuration base class, each stored as a
 * NoBudgetPayConfigDTO inside a GlConfigManage wrapper. Listing goes through the base class, then
 * fills each setting's as_id by looking up its as_code as an AS element in the user's current set.
 * checkDTO holds the field rules and checkIsExistTheSameCodeOrName the duplicate rules. The
 * duplicate checks reuse that listing, so each check also triggers the element lookups.
 */
package com.milatec.gl.other.nobudgetpay.bs;

import com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt;
import com.milatec.gl.core.server.configmanage.bs.ConfigManageImpl;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.List;

public class NoBudgetPayConfigManageImpl extends ConfigManageImpl {

	/**
	 * Injected through the setter and used only to turn as_code into as_id.
	 */
	private IElementService elementService;

	public void setElementService(IElementService elementService) {
		this.elementService = elementService;
	}

	/**
	 * Resolution happens on every call, on the DTOs returned by the base class. An empty or null
	 * as_code leaves as_id untouched, and a null list is returned as is.
	 */
	public List getOptionList(String optionInfo) throws Exception {
		List result = super.getOptionList(optionInfo);
		for (int i = 0; result != null && i < result.size(); i++) {
			GlConfigManage dto = (GlConfigManage) result.get(i);
			NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) dto
					.getObject();

			if (configDto.getAs_code() != null
					&& !configDto.getAs_code().equals("")) {
				CommonElementDto commDto = this.elementService.findEleValue(
						SessionUtil.getUserInfoContext().getSetID(), "AS",
						configDto.getAs_code());
				configDto.setAs_id(commDto.getChr_id());
			}
		}
		return result;
	}

	public void checkDTO(Object dto) throws Exception {
		checkCommon((NoBudgetPayConfigDTO) dto);
	}

	/**
	 * The code check runs first, so a setting that clashes on both code and name reports only the
	 * code message. Both checks search the settings loaded with the code's first three characters.
	 */
	public void checkIsExistTheSameCodeOrName(Object obj) throws Exception {
			NoBudgetPayConfigDTO dto =(NoBudgetPayConfigDTO) obj;
			if(this.checkIsExistSameCode(dto.getConfig_code())){
				throw new Exception("此编码在拨款单设置中已存在");
			}else if(this.checkIsExistSameName(dto.getConfig_code(),dto.getConfig_name())){
				throw new Exception("此名称在拨款单设置中已存在");
			}
	}

	public String getAccCode() {
		return "";
	}

	/**
	 * Rules run in order and the first failure throws: the report code must be exactly six
	 * characters, and the config code must parse as an int (9999999999 fails, being beyond int
	 * range). The name must be 2 to 39 bytes, each name character must be in the CJK range below
	 * or in charSet, and at most four query fields may be selected.
	 */
	private void checkCommon(NoBudgetPayConfigDTO dto) throws Exception {
		String charSet = "0123456789abcdefdhijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-/[]()\\ ";
		if(dto.getReportCode().length()!=6){
			throw new Exception("拨款单编码的长度必须为6位有效数字!");
		}
		try{
			Integer.parseInt(dto.getConfig_code());
		}catch(Exception e){
			throw new Exception("拨款单编码不是数字型，请修改！");
		}

		// Byte length in the platform default encoding is checked, not char count. Under UTF-8 one
		// CJK character is 3 bytes and passes, one ASCII letter is 1 byte and fails, and a
		// 14-character CJK name is 42 bytes and fails.
		if (dto.getConfig_name().getBytes().length < 2
				|| dto.getConfig_name().getBytes().length >= 40) {
			throw new Exception("账簿名称在2-20个字符或者1-20个汉字之间");
		}

		String strChar = "";
		for (int i = 0; i < dto.getConfig_name().length(); i++) {
			strChar = dto.getConfig_name().charAt(i) + ""; // char转string
			if (((strChar.charAt(0) >= '一') && (strChar.charAt(0) <= '龥')) // 汉字编码范围
					|| (charSet.indexOf(strChar) != -1))
				continue;
			throw new Exception("账簿名称中含非法字符：" + strChar);
		}

		// A null query element list counts as no selections.
		List queryList = dto.getBill_query_elements() != null?dto.getBill_query_elements():new ArrayList();
		int index = 0;
		for (int i = 0; i < queryList.size(); i++) {
			QueryFieldExt tempdata = (QueryFieldExt) queryList.get(i);
			if (tempdata.isSelected())
				index++;
		}

		// Five or more selected fields throw; zero to four pass.
		if (index != 0 && index > 4)
			throw new Exception("查询条件设置只能选择4个！");
	}

	/**
	 * Returns true only on an exact, case-sensitive config_code match. If loading throws,
	 * including when a code under three characters makes substring fail, the stack trace is
	 * printed and no duplicate is reported.
	 */
	private boolean checkIsExistSameCode(String code) {
		List list = null;
		boolean existflag = false;
		try {
			list = this.getOptionList(code.substring(0, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list == null || list.size() == 0) {
			existflag = false;
		}else {
			int listsize = list.size();

			GlConfigManage managedto = null;
			NoBudgetPayConfigDTO accBookCondDTO = null;
			for (int i = 0; i < listsize; i++) {
				managedto=(GlConfigManage) list.get(i);
				accBookCondDTO = (NoBudgetPayConfigDTO) managedto.getObject();

				if ((accBookCondDTO.getConfig_code().equals(code))) {
					existflag = true;
					break;
				}
			}
		}
		return existflag;
	}

	/**
	 * Same search as checkIsExistSameCode, but matching config_name exactly; the code only selects
	 * which settings are searched.
	 */
	private boolean checkIsExistSameName(String code, String name) {
		List list = null;
		boolean existflag = false;
		try {
			list = this.getOptionList(code.substring(0, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list == null || list.size() == 0) {
			existflag = false;
			} else {
			int listsize = list.size();

			GlConfigManage managedto = null;
			NoBudgetPayConfigDTO accBookCondDTO = null;
			for (int i = 0; i < listsize; i++) {
				managedto=(GlConfigManage) list.get(i);
				accBookCondDTO = (NoBudgetPayConfigDTO) managedto.getObject();

				if ((accBookCondDTO.getConfig_name().equals(name))) {
					existflag = true;
					break;
				}
			}
		}
		return existflag;
	}

	/**
	 * Each setting is keyed by its config code.
	 */
	protected String getOptionInfo(Object aOption) {
		return ((NoBudgetPayConfigDTO) aOption).getConfig_code();
	}

	protected int getOptionType() {
		return 8;
	}

	public Object getDefaultDTO() throws Exception {
		return new NoBudgetPayConfigDTO();
	}

}
