/*
 * Manages saved account-book settings: it checks a settings DTO before it is stored and builds the
 * default field lists a new book starts with. checkDTO requires the three-character prefix
 * returned by getAccCode and at most four selected query fields, then checks for a six-digit
 * numeric code and for name and title lengths in bytes. initCommonDTO reads the book set's chart
 * of accounts to fill the group and query lists. checkIsExistTheSameCodeOrName looks up stored
 * settings sharing the code's first three characters and rejects a duplicate code or name.
 */
package com.milatec.gl.accbooknew.accset.bs;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.configmanage.bs.ConfigManageImpl;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.util.StringUtil;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名称：AccBookConfigManageImpl.java
 * 内容摘要：账簿的设置管理类
 */
public class AccBookConfigManageImpl extends ConfigManageImpl
{

	protected int getOptionType()
	{
		return 3;
	}

	protected String getOptionInfo(Object aOption)
	{
		return ((AccBookCondDTO) aOption).getAccCode();
	}

	public void checkDTO(Object obj) throws Exception
	{
		AccBookCondDTO accBookCondDTO = (AccBookCondDTO) obj;
		// The prefix check runs before checkCommon's length check, so a code shorter than three
		// characters makes substring throw StringIndexOutOfBoundsException instead of reaching the
		// length message; getAccCode supplies the expected prefix, for example 130 in BalanceImpl.
		if(!accBookCondDTO.getAccCode().substring(0, 3).equals(getAccCode())) {
			throw new Exception("账簿编码的前三位必须为" + getAccCode());
		}
		if(getSelectedEleNum(accBookCondDTO.getQueryList()) > 4) {
			throw new Exception("查询条件设置中的记录不能超过4条。");
		}

		checkCommon(accBookCondDTO);
	}

	protected void initCommonDTO(AccBookCondDTO accBookCondDTO)
	{
		List groupFields = new ArrayList();
		List queryFields = new ArrayList();
		CoaDto coaDto = null;
		try {
			coaDto = getCoaService().getCoabyID(getBookService().getBooksetInfoDTO().getCoaId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each element yields a query entry, while the group list skips vouhold and moves AS to
		// the front; for elements DEPT, AS, VOUHOLD the groups become AS, DEPT and the queries,
		// after the inserts below, become SUMMARY, REMARK, DEPT, AS, VOUHOLD.
		for (int i = 0; i < coaDto.getCoaDetail().size(); i++) {
			CoaDetailDto coaDetailDto = (CoaDetailDto)coaDto.get(i);

			if(!"vouhold".equalsIgnoreCase(coaDetailDto.getEleCode().toLowerCase())){
				XMLData groupData = new XMLData();
				groupData.put("selected", new Boolean(false));
				groupData.put("EN", coaDetailDto.getEleCode());
				groupData.put("CN",coaDetailDto.getEleName());
				groupData.put("LEVEl", String.valueOf(0));
				if ("AS".equalsIgnoreCase(coaDetailDto.getEleCode())) {
					groupFields.add(0, groupData);
				} else {
					groupFields.add(groupData);
				}
			}
			XMLData queryData = new XMLData();
			queryData.put("selected", new Boolean(false));
			queryData.put("EN", coaDetailDto.getEleCode());
			queryData.put("CN",coaDetailDto.getEleName());
			queryData.put("LEVEl", String.valueOf(0));
			queryFields.add(queryData);
		}

		// 凭证摘要在第一行
		XMLData summaryXMLData = new XMLData();
		summaryXMLData.put("selected", new Boolean(false));
		summaryXMLData.put("EN", "SUMMARY");
		summaryXMLData.put("CN", "凭证摘要");
		summaryXMLData.put("LEVEl", String.valueOf(0));

		// 用途在第二行
		XMLData remarkXMLData = new XMLData();
		remarkXMLData.put("selected", new Boolean(false));
		remarkXMLData.put("EN", "REMARK");
		remarkXMLData.put("CN", "凭证用途");
		remarkXMLData.put("LEVEl", String.valueOf(0));

		// Inserting at 0 and then at 1 puts the summary first and the remark second, ahead of all
		// chart elements.
		queryFields.add(0, summaryXMLData);
		queryFields.add(1, remarkXMLData);
		accBookCondDTO.setShowNegativeRed(true);
		accBookCondDTO.setGroupList(groupFields);
		accBookCondDTO.setQueryList(queryFields);
	}

	//校验通用设置值
	private void checkCommon(AccBookCondDTO dto) throws Exception
	{
		if (dto.getAccCode().length() != 6) {
			throw new Exception("账簿编码的长度为6位");
		}

		try {
			// parseInt only confirms that the six characters form an int; the parsed value is
			// discarded.
			Integer.parseInt(dto.getAccCode());
		} catch (Exception e) {
			throw new Exception("账簿编码的不是数字型");
		}

		// Lengths are counted in bytes of the platform default charset, so how many characters fit
		// within the limit depends on the encoding.
		if (dto.getAccName().getBytes().length < 2 || dto.getAccName().getBytes().length > 200) {
			throw new Exception("账簿名称在2-200个字符或者1-100个汉字之间");
		}
		StringUtil.checkStrValid(dto.getAccName(), "账簿名称");

		if (dto.getAccTitle().getBytes().length < 2 || dto.getAccTitle().getBytes().length > 200) {
			throw new Exception("账簿标题在2-200个字符或者1-100个汉字之间");
		}
		StringUtil.checkStrValid(dto.getAccTitle(), "账簿标题");
	}

	protected String getAccCode()
	{
		return "";
	}
	protected int getSelectedEleNum(List dataList)
	{
		int iNum = 0;
		for (int i = 0; i < dataList.size(); i++) {
			QueryField queryfield = (QueryField) dataList.get(i);
			if (queryfield.isSelected())
				iNum++;
		}
		return iNum;
	}

	private boolean checkIsExistSameCode(String code)
	{
		List list = null;
		try {
			// Settings are grouped by the first three characters of the code; a lookup failure is
			// printed and leaves list null, which counts as no duplicate.
			list = getOptionList(code.substring(0, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list == null || list.size() == 0) {
			return false;
		}

		int listsize = list.size();
		GlConfigManage managedto = null;
		for (int i = 0; i < listsize; i++) {
			managedto = (GlConfigManage) list.get(i);

			AccBookCondDTO accBookCondDTO = (AccBookCondDTO) managedto.getObject();
			if (accBookCondDTO.getAccCode().equals(code))
				return true;
		}

		return false;
	}

	private boolean checkIsExistSameName(String code, String name)
	{
		List list = null;
		try {
			list = getOptionList(code.substring(0, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list == null || list.size() == 0) {
			return false;
		}

		int listsize = list.size();
		GlConfigManage managedto = null;
		for (int i = 0; i < listsize; i++) {
			managedto = (GlConfigManage) list.get(i);

			AccBookCondDTO accBookCondDTO = (AccBookCondDTO) managedto.getObject();
			// Names are compared only among settings with the same code prefix, so the same name
			// under another prefix is accepted.
			if (accBookCondDTO.getAccName().equals(name))
				return true;
		}

		return false;
	}

	public Object getDefaultDTO() throws Exception
	{
		return null;
	}

	public void checkIsExistTheSameCodeOrName(Object obj) throws Exception
	{
		AccBookCondDTO dto = (AccBookCondDTO) obj;
		// The code is checked before the name, so when both clash only the code message is
		// reported.
		if (checkIsExistSameCode(dto.getAccCode())) {
			throw new Exception("此编码在账簿设置中已存在");
		}
		if (checkIsExistSameName(dto.getAccCode(), dto.getAccName())) {
			throw new Exception("此名称在账簿设置中已存在");
		}
	}
}
