/*
 * Stores voucher templates, held as GLVoucherModelDTO objects, as configuration options through
 * the ConfigManageImpl base, keyed by their config_info name. Before saving, checkDTO clears the
 * voucher id and checks the name's length and characters, and checkIsExistTheSameCodeOrName
 * rejects a name that is already stored. On loading, getOptionList either reads raw option rows
 * for the session's set and year, or takes the base class list and rewrites the element codes in
 * each template into the matching element ids for the current set. That rewrite uses
 * getCurrentSTElement and the injected elementService. Templates are written out as XML bytes by
 * ObjecttoByte.
 */
package com.milatec.gl.voucher.voumanagenew.bs;

import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.configmanage.bs.ConfigManageImpl;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.ReflectionUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.voucher.voumanagenew.dto.GLVoucherModelDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GLVoucherDTOConfigManageImpl extends ConfigManageImpl {

	/**
	 * Looks up element values by code. It must be set before a load reaches replaceIdByCode, which
	 * calls it for each non-empty code.
	 */
	private IElementService elementService;

	public void setElementService(IElementService elementService) {
		this.elementService = elementService;
	}

	public void checkDTO(Object dto) throws Exception {

		GLVoucherModelDTO modelDTO = (GLVoucherModelDTO) dto;
		GLVoucherDTO voucherDTO = modelDTO.getVoucherDTO();
		// The voucher id is blanked on the passed object itself, so the caller's DTO changes as
		// well.
		voucherDTO.setVoucher_id("");

		checkCommon((GLVoucherModelDTO) dto);

	}

	public void checkIsExistTheSameCodeOrName(Object obj) throws Exception {

		GLVoucherModelDTO dto = (GLVoucherModelDTO) obj;

		// A match means an existing option has exactly the same config_info, compared
		// case-sensitively.
		if (checkIsExistSameCode(dto.getConfig_info())) {
			throw new Exception("此名称已存在"); // 已经存在同名
		}
	}

	@Override
	protected String getOptionInfo(Object aOption) {
		// config_info is the name used as the option key here and in the duplicate check.
		return ((GLVoucherModelDTO) aOption).getConfig_info();
	}

	@Override
	protected int getOptionType() {
		// Option type code passed to configDAO.loadOptionList in getOptionList; it selects which
		// stored options are read.
		return 7;
	}

	@Override
	public Object getDefaultDTO() throws Exception {

		return null;
	}

	private void checkCommon(GLVoucherModelDTO dto) throws Exception {

		String charSet = "0123456789abcdefgdhijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-/[]()\\ ";
		// Length is counted in bytes of the platform default charset, and 2 to 39 bytes are
		// accepted. E.g. ab (2 bytes) passes and a (1 byte) fails; the byte count of a Chinese
		// character depends on that charset.
		if (dto.getConfig_info().getBytes().length < 2
				|| dto.getConfig_info().getBytes().length >= 40) {
			throw new Exception("名称在" + "2-20个字符或者" + "1-20个汉字" + "之间");
		}

		for (int i = 0; i < dto.getConfig_info().length(); i++) {
			char strChar = dto.getConfig_info().charAt(i);

			// Characters from U+4E00 to U+9FA5 are accepted. Any other character must appear in
			// charSet, which allows ASCII digits and letters, hyphen, slash, square brackets,
			// parentheses, backslash and space; e.g. A-1 passes but a_b fails on the underscore.
			if (!(strChar >= 0x4e00 && strChar <= 0x9fa5)) // 判断是否为汉字
			{
				if (charSet.indexOf(String.valueOf(strChar)) == -1)
					throw new Exception("名称中含非法字符：" + strChar);
			}
		}
	}

	private boolean checkIsExistSameCode(String code) {
		List list = null;
		try {
			// A failure while loading is printed and treated like an empty list, so the name
			// counts as unused.
			list = getOptionList(code);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (list == null || list.size() == 0)
			return false;

		int listsize = list.size();
		GlConfigManage managedto = null;
		GLVoucherModelDTO accBookCondDTO = null;

		for (int i = 0; i < listsize; i++) {
			managedto = (GlConfigManage) list.get(i);
			accBookCondDTO = (GLVoucherModelDTO) managedto.getObject();

			// Each stored option is cast to GLVoucherModelDTO, and the first exact name match ends
			// the search.
			if (accBookCondDTO.getConfig_info().equals(code))

			{
				return true;// 编码重复
			}
		}

		return false;
	}

	public List getOptionList(String optionInfo) throws Exception {
		List result = null;
		// When DataTools.isNull accepts optionInfo, raw rows are read for this option type and the
		// session's set and year. Each row is converted to GlConfigManage without any code-to-id
		// rewriting.
		if (DataTools.isNull(optionInfo)) {
			List dataSet = configDAO.loadOptionList(getOptionType(),
					optionInfo, SessionUtil.getUserInfoContext().getSetID(),
					SessionUtil.getUserInfoContext().getSetYear());
			if (dataSet != null) {
				int length = dataSet.size();
				if (length > 0) {
					result = new ArrayList();
					for (int i = 0; i < length; i++) {
						try {
							result.add(PropertiesUtil.getData(
									(XMLData) dataSet.get(i),
									GlConfigManage.class));
						} catch (Exception e) {
							e.printStackTrace();
							// One failed conversion discards the whole result and returns null
							// rather than a partial list.
							return null;
						}
					}
				}
			}
		} else {
			// The element name list is built once and shared by all templates in the loop below.
			List coaElementEndByCodeList = getCurrentSTElement();
			result = super.getOptionList(optionInfo);
			for (int i = 0; result != null && i < result.size(); i++) {
				GlConfigManage dto = (GlConfigManage) result.get(i);
				GLVoucherModelDTO voucherModelDto = (GLVoucherModelDTO) dto
						.getObject();
				// Rewrites the template in place, so the returned GlConfigManage objects carry ids
				// for the current set.
				replaceIdByCode(voucherModelDto, coaElementEndByCodeList);
			}
		}
		return result;
	}

	private void replaceIdByCode(GLVoucherModelDTO voucherModelDto,
			List coaElementEndByCodeList) {
		if (voucherModelDto == null)
			return;
		// Walks the main rows, then their detail rows, then each detail's factor map; a main row's
		// AS codes are resolved before its details.
		GLVoucherDTO voucherDto = voucherModelDto.getVoucherDTO();
		List voucherMainDtoList = voucherDto.getVoucherMainDTOList();
		for (int i = 0; voucherMainDtoList != null && i < voucherMainDtoList.size(); i++) {
			GLVoucherMainDTO voucherMainDto = (GLVoucherMainDTO) voucherMainDtoList
					.get(i);
			changeVoucherMainDto(voucherMainDto);
			List voucherDetailDtoList = voucherMainDto
					.getVoucherDetailDTOList();
			for (int n = 0; voucherDetailDtoList != null
					&& n < voucherDetailDtoList.size(); n++) {
				GLVoucherDetailDTO voucherDetailDto = (GLVoucherDetailDTO) voucherDetailDtoList
						.get(n);
				changeVoucherDetailDto(voucherDetailDto,
						coaElementEndByCodeList);
				Map factorMap = voucherDetailDto.getFactorMap();
				if (factorMap != null && !factorMap.isEmpty()) {
					Iterator it = factorMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry e = (Map.Entry) it.next();
						GLVoucherFactorDTO factorDto = (GLVoucherFactorDTO) e
								.getValue();
						String eleCode = factorDto.getEle_code().toLowerCase();
						// A factor gets an id only when its lower-cased ele_code equals one of the
						// _code-suffixed names from getCurrentSTElement and its code is non-empty;
						// other factors keep their current id.
						if (coaElementEndByCodeList.contains(eleCode)
								&& factorDto.getCode() != null
								&& !factorDto.getCode().equals("")) {
							CommonElementDto commDto = elementService
									.findEleValue(SessionUtil
											.getUserInfoContext().getSetID(),
											eleCode, factorDto.getCode());
							factorDto.setId(commDto.getChr_id());
						}
					}
				}
			}
		}
	}

	private void changeVoucherMainDto(GLVoucherMainDTO voucherMainDto) {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		// A blank code is skipped and the existing id stays untouched; a non-blank code is looked
		// up as an AS element value in the session's set.
		if (validateNull(voucherMainDto.getAs_code())) {
			CommonElementDto commDto = elementService.findEleValue(stId, "AS",
					voucherMainDto.getAs_code());
			voucherMainDto.setAs_id(commDto.getChr_id());
		}
		if (validateNull(voucherMainDto.getOther_as_code())) {
			CommonElementDto commDto = elementService.findEleValue(stId, "AS",
					voucherMainDto.getOther_as_code());
			voucherMainDto.setOther_as_id(commDto.getChr_id());
		}
	}

	private void changeVoucherDetailDto(
			GLVoucherDetailDTO voucherDetailDto, List coaElementEndByCodeList) {
		String stId = SessionUtil.getUserInfoContext().getSetID();
		if (validateNull(voucherDetailDto.getOther_as_code())) {
			CommonElementDto commDto = elementService.findEleValue(stId, "AS",
					voucherDetailDto.getOther_as_code());
			voucherDetailDto.setOther_as_id(commDto.getChr_id());
		}
		// For each name such as dept_code, that property's getter is read by reflection. A
		// reflection failure is printed and leaves codeValue null, so that element is skipped.
		for (int i = 0; i < coaElementEndByCodeList.size(); i++) {
			String element = coaElementEndByCodeList.get(i).toString();
			Object codeValue = null;
			try {
				codeValue = ReflectionUtil.invokeGetMethod(voucherDetailDto,
						element, new Object[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (validateNull(codeValue)) {
				// Strips the suffix to get the element name, e.g. dept_code gives dept, then
				// writes the looked-up chr_id through the dept_id setter. The suffix is always
				// present because getCurrentSTElement appends it.
				String elementName = element.substring(0, element
						.lastIndexOf("_code"));
				CommonElementDto commDto = elementService.findEleValue(stId,
						elementName, codeValue.toString());
				try {
					ReflectionUtil.invokeSetMethod(voucherDetailDto,
							new StringBuffer().append(elementName).append(
									"_id").toString(), new Object[] { commDto
									.getChr_id() });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds one name per COA element of the session's bookset: the element code in lower case
	 * plus _code, e.g. DEPT becomes dept_code.
	 */
	public List getCurrentSTElement() {
		List coaElementEndByCodeList = new ArrayList();
		BooksetInfoDTO booksetInfoDto = getBookService()
				.getStBooksetInfoDTO(
						SessionUtil.getUserInfoContext().getSetID());
		List coaElementList = booksetInfoDto.getCoaElements();
		for (int m = 0; m < coaElementList.size(); m++) {
			CoaDetailDto caoDetailDto = (CoaDetailDto) coaElementList.get(m);
			coaElementEndByCodeList.add(new StringBuffer().append(
					caoDetailDto.getEleCode().toLowerCase()).append("_code")
					.toString());
		}
		return coaElementEndByCodeList;
	}

	/**
	 * Returns true only when obj is non-null and its string form is non-empty, so true means a
	 * value is present; callers use it to skip blank codes.
	 */
	private boolean validateNull(Object obj) {
		boolean isCorrect = false;
		if (obj != null && !obj.toString().equals(""))
			isCorrect = true;
		return isCorrect;
	}

	@Override
	protected byte[] ObjecttoByte(Object aOption) {
		String config_xml = null;
		try {
			// Serialises the option with its class name passed to XMLParser, then encodes it with
			// the platform default charset. Any exception yields null instead of being thrown.
			config_xml = XMLParser.packObjectToXml(aOption, aOption.getClass()
					.getName(), false);
			return config_xml.getBytes();
		} catch (Exception e) {
			return null;
		}
	}
}
