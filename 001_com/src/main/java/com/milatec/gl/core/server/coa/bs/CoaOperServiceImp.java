/*
 * Loads chart-of-accounts configurations by id from the `coa` reader, converts the returned
 * XMLData into CoaDto objects and keeps them in an in-memory map keyed by coa_id, so repeat
 * lookups skip the reader. Saves, updates and deletes go through `glcoa`, and each one adjusts the
 * map so later reads see the change. The level-check methods fetch a configuration through
 * getCoabyID and read the element's value from `dic`. They find the detail entry whose ele_code
 * matches the element's alias and call compareLevelResult on its required level, throwing
 * CoaException when the rule fails. findCoaSet gathers every configuration referenced by the
 * current user's account set.
 */
package com.milatec.gl.core.server.coa.bs;

import com.milatec.gl.core.base.exception.CoaException;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDetailLevelNumDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoaOperServiceImp implements ICoaOperService {

	/**
	 * Cache from coa_id string to CoaDto, filled by getCoabyID and savaCoa, replaced by updateCoa
	 * and emptied per id by deleteCoa and refreshCoaCache.
	 */
	private Map coaCache = new HashMap();
	/**
	 * Level value meaning "the element must be a leaf"; it is also the default for a blank
	 * level_num or enabled field when XML is converted.
	 */
	public static final int LEVEL_NUM = -1;
	/**
	 * String form of LEVEL_NUM; when passed as an element id or code, the level methods skip the
	 * "base data not found" error.
	 */
	public static final String LEVELNUM = "-1";
	private ICoa coa;
	private com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa glcoa;
	private IElementService dic;

	public ICoa getCoa() {
		return coa;
	}

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa getGlcoa() {
		return glcoa;
	}

	public void setGlcoa(
			com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa glcoa) {
		this.glcoa = glcoa;
	}

	public void setDic(IElementService dic) {
		this.dic = dic;
	}

	public IElementService getDic() {
		return dic;
	}

	/**
	 * 对于缓存中无该COA数据，使用此方法获取数据
	 * 
	 * @param coa_id
	 *            表示辅助核算项体系的id
	 * @return 返回CoaDto对象用以访问各个元素
	 */
	public CoaDto getCoabyID(String coa_id) throws CoaException {

		// A cache hit returns the same CoaDto instance every time, so callers that modify it
		// change the cached copy.
		if (coaCache.get(coa_id) != null) {
			return (CoaDto) coaCache.get(coa_id);
		}

		CoaDto coaDto = null;
		XMLData coaData;
		coaData = coa.getCoabyID(coa_id);
		// A null result from the reader is not cached, so the next call for the same id asks the
		// reader again.
		if (coaData != null) {
			coaDto = ChangeXMLdataToCoaObj(coaData);
			coaCache.put(coa_id, coaDto);
		}
		return coaDto;
	}

	/**
	 * 根据coa_code来获得coa体系
	 * 
	 * @param coa_code
	 *            coa配置代码
	 * @return 返回CoaDto对象用以访问各个元素
	 * @throws CoaException
	 */
	public CoaDto getCoabyCode(String coa_code) throws CoaException {
		CoaDto coaDto = null;

		// 转义单引号，避免拼接条件时被注入
		String safeCode = coa_code == null ? null : coa_code.replace("'", "''");
		XMLData coaData;
		// The condition string is appended to the reader's query; for example, code O'K becomes "
		// and coa_code='O''K'".
		coaData = coa.getCoalist("" + " and coa_code=" + "'" + safeCode + "'"
				+ "");
		if (coaData != null) {
			List list = (List) coaData.get("row");
			// Only the first matching row is used, and its id goes through getCoabyID so the cache
			// applies.
			String coaId = ((Map) list.get(0)).get("coa_id").toString();
			coaDto = getCoabyID(coaId);
		}
		return coaDto;
	}


	/**
	 * 判断通过辅助核算项判断其级次是否正确
	 * 
	 * @param commonElementDto
	 *            是辅助核算项所对应的基础数据的一个vo
	 * @param levelNumInCoa
	 *            该辅助核算项在对应的coa体系中所对应的级次
	 * @return 返回true 正确 false 错误
	 * @throws CoaException
	 */
	public boolean compareLevelResult(CommonElementDto commonElementDto,
			int levelNumInCoa) throws CoaException {

		// Example of how the rules below resolve: coa level 2 and element level 2 gives true; coa
		// level 3 and a leaf element at level 2 gives true; coa level 1 and element level 2 gives
		// false; coa level -1 gives true only for a leaf.
		boolean result = false;
		// Level -2 means no check, so it passes even when commonElementDto is null.
		if (levelNumInCoa == -2) {

			result = true;

		} else if (commonElementDto != null) {
			// 基础数据的级次
			int levelNumInDs = commonElementDto.getLevel_num();
			// 当前的COA体系中对辅助明细要求必须为明细，且当前辅助核算项为明细
			if (levelNumInCoa == LEVEL_NUM
					&& commonElementDto.getIs_leaf() == 1) {
				result = true;
			}
			// 当前COA体系对辅助明细的级次做了详细的要求
			if (levelNumInCoa != LEVEL_NUM) {
				// 如果级次等于coa的级次或者coa级次的值为-2，都可以导入，级次是符合要求的，
				// 还有coa级次为0代表导入，页代表基础信息
				if (levelNumInCoa == levelNumInDs || levelNumInCoa == -2
						|| levelNumInCoa == 0) {
					result = true;
				} // COA体系的级次小于当前的其级次，但是又是明细的，且在编码体系中，也是明细的，可以导入
				else if (levelNumInCoa > levelNumInDs
						&& commonElementDto.getIs_leaf() == 1) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 包装给外部使用
	 * 
	 * @param commonElementDto
	 * @param levelNumInCoa
	 * @return
	 * @throws CoaException
	 */
	public static boolean compareLevelResultFor(
			CommonElementDto commonElementDto, int levelNumInCoa)
			throws CoaException {

		// Same rules as compareLevelResult, but static so callers need no service instance;
		// changes to one should be made to the other as well.
		boolean result = false;
		if (levelNumInCoa == -2) {

			result = true;

		} else if (commonElementDto != null) {
			// 基础数据的级次
			int levelNumInDs = commonElementDto.getLevel_num();
			// 当前的COA体系中对辅助明细要求必须为明细，且当前辅助核算项为明细
			if (levelNumInCoa == LEVEL_NUM
					&& commonElementDto.getIs_leaf() == 1) {
				result = true;
			}
			// 当前COA体系对辅助明细的级次做了详细的要求
			if (levelNumInCoa != LEVEL_NUM) {
				// 如果级次等于coa的级次或者coa级次的值为-2，都可以导入，级次是符合要求的，
				// 还有coa级次为0代表导入，页代表基础信息
				if (levelNumInCoa == levelNumInDs || levelNumInCoa == -2
						|| levelNumInCoa == 0) {
					result = true;
				} // COA体系的级次小于当前的其级次，但是又是明细的，且在编码体系中，也是明细的，可以导入
				else if (levelNumInCoa > levelNumInDs
						&& commonElementDto.getIs_leaf() == 1) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 
	 * @param coa_id
	 *            coa id
	 * @param elementId
	 *            element_id
	 * @param ds
	 *            辅助核算项别名
	 * @throws CoaException
	 *             错误抛出
	 */
	public void compareLevelNumById(String coa_id, String elementId, String ds)
			throws CoaException {

		boolean isFit = false;
		CoaDto coa = getCoabyID(coa_id);
		if (coa == null) {
			throw new CoaException("未正确传入对应参数,无法得到对应coa配置!");
		}

		// The element is looked up by alias ds and id; a null result is allowed only when the id
		// is the "-1" sentinel.
		CommonElementDto commonElementDto = dic.findEleValue("", ds, elementId);
		if (commonElementDto == null && !(elementId.equals(LEVELNUM))) {
			throw new CoaException("基础要素别名为" + ds + "并且基础要素id为" + elementId
					+ "的基础数据不存在");
		}
		List coaDetailList = coa.getCoaDetail();
		CoaDetailDto coaDetailDto = null;
		if (coaDetailList == null) {
			throw new CoaException("当前的COA对象不存在辅助要素");
		}
		// Finds the detail entry for alias ds; if no entry matches, isFit stays false and no level
		// check is made.
		for (int i = 0; i < coaDetailList.size(); i++) {
			coaDetailDto = (CoaDetailDto) coaDetailList.get(i);
			if (coaDetailDto.getEleCode().equals(ds)) {
				isFit = true;
				break;
			}
		}
		if (isFit) {
			if (!compareLevelResult(commonElementDto, coaDetailDto
					.getLevelNum())) {
				throw new CoaException("COA要素"
						+ coaDetailDto.getEleCode()
						+" "+coaDetailDto.getEleName()
						+ "级次为" + coaDetailDto.getLevelName()
						+ " 辅助要素的级次和COA的要素的级次不相符");
			}
		}
	}

	/**
	 * 根据id遍历所有parameter
	 * 
	 * @param coa_id
	 *            ，coa的id即 coa_id
	 * @param elementSet
	 *            ，根据map传入元素集
	 * @throws CoaException 抛出异常
	 */
	public void compareLevelNumByIdInSet(String coa_id, Map elementSet)
			throws CoaException {

		CoaDto coa = getCoabyID(coa_id);
		if (coa == null) {
			throw new CoaException("未正确传入对应参数,无法得到对应coa配置!");
		}
		if (elementSet == null) {
			throw new CoaException("传入的要素集合为空!");
		}
		List coaDetailList = coa.getCoaDetail();
		CoaDetailDto coaDetailDto = null;
		if (coaDetailList == null) {
			throw new CoaException("当前的COA对象不存在辅助要素");
		}
		// Checks each detail entry against the supplied map, whose keys are the lower-cased
		// ele_code plus "_id"; for example, ele_code DEP is looked up under "dep_id".
		for (int i = 0; i < coaDetailList.size(); i++) {
			coaDetailDto = (CoaDetailDto) coaDetailList.get(i);
			String element_id = coaDetailDto.getEleCode().toLowerCase()+"_id";
			// The fm and unit elements are never checked here.
			if (element_id.equalsIgnoreCase("fm_id") || element_id.equalsIgnoreCase("unit_id")) {
				continue;
			}
			// 级次为-2时不做校验
			if (coaDetailDto.getLevelNum() == -2) {
				continue;
			}
			// Every other entry with a real level requirement must have a value in the map,
			// otherwise the whole set is rejected.
			if (elementSet.get(element_id) == null) {
				throw new CoaException("与COA对象的辅助要素不相符,缺少"
						+ coaDetailDto.getEleName() + "要素");
			}
			CommonElementDto commonElementDto = dic.findEleValue("",
					coaDetailDto.getEleCode(), (String) elementSet
							.get(element_id));
			String eleValue = (String) elementSet.get(element_id);
			// The value "-1" skips the existence and level checks for this element; the lookup
			// above has already run by this point.
			if (eleValue.equals(LEVELNUM)) {
				continue;
			}
			if (commonElementDto == null) {
				throw new CoaException("基础要素别名为"
						+ coaDetailDto.getEleCode() + "并且基础要素id为"
						+ (String) elementSet.get(element_id) + "的基础数据不存在");
			}
			if (!compareLevelResult(commonElementDto, coaDetailDto
					.getLevelNum())) {
				throw new CoaException("COA要素"
						+ coaDetailDto.getEleCode()
						+ " " + coaDetailDto.getEleName()
						+ "级次为" + coaDetailDto.getLevelName()
						+ " 辅助要素的级次和COA的要素的级次不相符");
			}
		}
	}

	/**
	 * 
	 * @param coa_id
	 *            coa id
	 * @param elementCode
	 *            要素代码值
	 * @param ds
	 *            辅助核算项别名
	 * @throws CoaException
	 *             错误抛出
	 */
	public void compareLevelNumByCode(String coa_id, String elementCode,
			String ds) throws CoaException {

		CoaDto coa = getCoabyID(coa_id);
		if (coa == null) {
			throw new CoaException("未正确传入对应参数,无法得到对应coa配置!");
		}

		CommonElementDto commonElementDto = dic
				.findEleValue("", ds, elementCode);
		if (commonElementDto == null && !(elementCode.equals(LEVELNUM))) {
			throw new CoaException("基础要素别名为" + ds + "并且基础要素Code为"
					+ elementCode + "的基础数据不存在");
		}
		List coaDetailList = coa.getCoaDetail();
		CoaDetailDto coaDetailDto = null;
		if (coaDetailList == null) {
			throw new CoaException("当前的COA对象不存在辅助要素");
		}
		// The loop stops on the entry whose ele_code equals ds, and that entry's level is then
		// checked below.
		for (int i = 0; i < coaDetailList.size(); i++) {
			coaDetailDto = (CoaDetailDto) coaDetailList.get(i);
			if (coaDetailDto.getEleCode().equals(ds)) {
				break;
			}
		}

		if (!compareLevelResult(commonElementDto, coaDetailDto.getLevelNum())) {
			throw new CoaException("COA要素"
					+ coaDetailDto.getEleCode()
					+" "+coaDetailDto.getEleName()
					+ "级次为" + coaDetailDto.getLevelName()
					+ " 辅助要素的级次和COA的要素的级次不相符");
		}

	}

	/**
	 * 根据辅助项，对于low级次向high，返回传入ds对于coa的级次的的值
	 * 
	 * @param coa_id
	 *            coa 的id
	 * @param elementCode
	 *            基础要素的代码值
	 * @param ds
	 *            基础要素的别名
	 * @return 级次对应的辅助要素的值，没发现返回null
	 * @throws CoaException
	 *             抛出异常
	 */
	public CommonElementDto isLevelEleDtoByCode(String coa_id,
			String elementCode, String ds) throws CoaException {

		CoaDto coa = getCoabyID(coa_id);
		if (coa == null) {
			throw new CoaException("未正确传入对应参数,无法得到对应coa配置!");
		}

		CommonElementDto commonElementDto = dic
				.findEleValue("", ds, elementCode);
		// The base data for alias ds and the given code is fetched first; its level is compared
		// below with the level the configuration requires.
		if (commonElementDto == null && !(elementCode.equals(LEVELNUM))) {
			throw new CoaException("基础要素别名为" + ds + "并且基础要素Code为"
					+ elementCode + "的基础数据不存在");
		}
		// 等到别名对应的基础数据的级次
		int levelNumInDs = commonElementDto.getLevel_num();
		List coaDetailList = coa.getCoaDetail();
		CoaDetailDto coaDetailDto = null;
		if (coaDetailList == null) {
			throw new CoaException("当前的COA对象不存在辅助要素");
		}
		for (int i = 0; i < coaDetailList.size(); i++) {
			coaDetailDto = (CoaDetailDto) coaDetailList.get(i);
			if (coaDetailDto.getEleCode().equals(ds)) {
				break;
			}
		}
		// 得到辅助核算项该coa体系中的级次
		int levelNumInCoa = coaDetailDto.getLevelNum();
		String code = "";
		// Compares levels to pick the result: equal levels return the element itself; a
		// configuration level deeper than the element's gives null. For a shallower level from 1
		// to 5, the ancestor code stored for that level is looked up. Example: element at level 4,
		// configuration level 2, so the element with chr_code2 is returned.
		if (levelNumInCoa == levelNumInDs) {
			return commonElementDto;
		} else if (levelNumInCoa > levelNumInDs) {
			return null;
		} else if (levelNumInCoa == 1) {
			code = commonElementDto.getChr_code1();
		} else if (levelNumInCoa == 2) {
			code = commonElementDto.getChr_code2();
		} else if (levelNumInCoa == 3) {
			code = commonElementDto.getChr_code3();
		} else if (levelNumInCoa == 4) {
			code = commonElementDto.getChr_code4();
		} else if (levelNumInCoa == 5) {
			code = commonElementDto.getChr_code5();
		} else {
			// 级次不在1到5之间时，直接返回当前基础数据
			return commonElementDto;
		}
		return dic.findEleValue("", ds, code);
	}

	/**
	 * 保存coa体系
	 * 
	 * @param coaData
	 *            临时的coa体系dto对象
	 * @return 保存完毕后的coa体系dto对象
	 * @throws Exception
	 *             错误抛出
	 */
	public CoaDto savaCoa(CoaDto coaData) throws Exception {
		// The DTO is flattened to XML for the writer, and the writer's returned XML is converted
		// back, so the cached object reflects what was saved.
		XMLData coaXmlData = ChangeCoaObjToXmlData(coaData);
		XMLData retXmlData;
		retXmlData = glcoa.saveCoa(coaXmlData);
		CoaDto retCoaDto = ChangeXMLdataToCoaObj(retXmlData);
		coaCache.put(retCoaDto.getCoaId(), retCoaDto);
		return retCoaDto;
	}

	/**
	 * 更新coa体系
	 * 
	 * @param coaData
	 *            临时的coa体系dto对象
	 * @throws Exception
	 *             错误抛出
	 */
	public void updateCoa(CoaDto coaData) throws Exception {
		if (coaData == null) {
			return;
		}
		// The cache entry is replaced only when the id is already cached, and the caller's object
		// becomes the cached instance.
		if (coaCache.get(coaData.getCoaId()) != null) {
			coaCache.remove(coaData.getCoaId());
			coaCache.put(coaData.getCoaId(), coaData);
		}
		XMLData coaXmlData = ChangeCoaObjToXmlData(coaData);
		glcoa.updateCoa(coaXmlData);
	}

	/**
	 * 根据coa的id删除该coa数据
	 * 
	 * @param coa_id
	 *            coa_id coa体系的id
	 * @throws Exception
	 *             错误抛出
	 */
	public void deleteCoa(String coa_id) throws Exception {
		// The cache entry is dropped before the backend delete, so a later getCoabyID goes back to
		// the reader.
		if (coaCache.get(coa_id) != null) {
			coaCache.remove(coa_id);
		}
		glcoa.deleteCoa(coa_id);
	}

	/**
	 * 按照对应的规则将传入的參数转换为xml的模型
	 * 
	 * @param coaDto
	 *            coa体系的dto对象
	 * @return 返回转换后的xml数据格式
	 */
	private XMLData ChangeCoaObjToXmlData(CoaDto coaDto) {
		if (coaDto == null) {
			return null;
		}
		// Header fields are written as strings, with enabled turned into its decimal text, and
		// details go under the "row" key.
		XMLData coaXMLData = new XMLData();
		List coa_detail_codeList = new ArrayList();
		List coa_detai_List = new ArrayList();
		coaXMLData.put("coa_id", coaDto.getCoaId());
		coaXMLData.put("coa_code", coaDto.getCoaCode());
		coaXMLData.put("coa_name", coaDto.getCoaName());
		coaXMLData.put("coa_desc", coaDto.getCoa_desc());
		coaXMLData.put("enabled", new Integer(coaDto.getEnabled()).toString());
		// 得到coa对应的明细
		List detailList = coaDto.getCoaDetail();
		if (detailList == null) {
			coaXMLData.put("row", coaDto.getCoaDetail());
		} else {
			for (int i = 0; i < detailList.size(); i++) {
				// 装化对应的coa
				CoaDetailDto coaDetailDto = (CoaDetailDto) detailList.get(i);
				XMLData coaDetailXMLData = new XMLData();
				coaDetailXMLData.put("level_num", String.valueOf(coaDetailDto
						.getLevelNum()));
				coaDetailXMLData.put("default_value", coaDetailDto
						.getDefaultValue());
				coaDetailXMLData.put("ele_code", coaDetailDto.getEleCode());

				// Level codes are written only for detail entries whose level is 0.
				if (coaDetailDto.getLevelNum() == 0) {
					// 明细级次
					List coaDetailLevelList = coaDetailDto
							.getCoaDetailCodeList();
					if (coaDetailLevelList != null) {
						for (int j = 0; j < coaDetailLevelList.size(); j++) {
							CoaDetailLevelNumDto coaDetailLevel = (CoaDetailLevelNumDto) coaDetailLevelList
									.get(j);
							XMLData coa_detail_codeXMLData = new XMLData();
							coa_detail_codeXMLData.put("level_code",
									coaDetailLevel.getLevel_code());
							coa_detail_codeList.add(coa_detail_codeXMLData);
						}
					}
				}
				// Each detail entry receives the same list object, which is created once before
				// the loop over entries.
				coaDetailXMLData.put("coa_detail_code", coa_detail_codeList);
				coa_detai_List.add(coaDetailXMLData);
			}
			coaXMLData.put("row", coa_detai_List);
		}
		return coaXMLData;
	}

	/**
	 * 根据xml转换为dto
	 * 
	 * @param xmlData
	 *            xml模型
	 * @return 返回CoaDto对象
	 */
	private CoaDto ChangeXMLdataToCoaObj(XMLData xmlData) {
		if (xmlData == null) {
			return null;
		}
		CoaDto coaDto = new CoaDto();
		coaDto.setCoaId(getValuebyKey(xmlData, "coa_id"));
		coaDto.setCoaCode(getValuebyKey(xmlData, "coa_code"));
		coaDto.setCoa_desc(getValuebyKey(xmlData, "coa_desc"));
		coaDto.setCoaName(getValuebyKey(xmlData, "coa_name"));
		// A blank enabled field falls back to -1 instead of failing in parseInt.
		if (!"".equals(getValuebyKey(xmlData, "enabled"))
				&& getValuebyKey(xmlData, "enabled") != null) {
			coaDto.setEnabled(Integer
					.parseInt(getValuebyKey(xmlData, "enabled")));
		} else {
			coaDto.setEnabled(Integer.parseInt(LEVELNUM));
		}
		// 遍历明细加入coaDetail
		List detailList = xmlData.getRecordListByTag("row");
		if (detailList != null) {
			for (int i = 0; i < detailList.size(); i++) {
				XMLData coaDetailXMLData = (XMLData) detailList.get(i);
				CoaDetailDto coaDetailDto = new CoaDetailDto();
				coaDetailDto.setCoaDetailId(getValuebyKey(coaDetailXMLData,
						"coa_detail_id"));
				coaDetailDto.setDefaultValue(getValuebyKey(coaDetailXMLData,
						"default_value"));
				// 级次为空时默认为-1
				if (getValuebyKey(coaDetailXMLData, "level_num") == null
						|| getValuebyKey(coaDetailXMLData, "level_num")
								.equals("")) {
					coaDetailDto.setLevelNum(Integer.parseInt(LEVELNUM));
				} else {
					coaDetailDto.setLevelNum(Integer
							.parseInt(getValuebyKey(coaDetailXMLData,
									"level_num")));
				}
				coaDetailDto.setEleCode(getValuebyKey(coaDetailXMLData,
						"ele_code"));
				coaDetailDto.setEleName(getValuebyKey(coaDetailXMLData,
						"ele_name"));
				// Level codes are read back only for detail entries whose level is LEVEL_NUM.
				if (coaDetailDto.getLevelNum() == LEVEL_NUM) {
					List coaDetailCodeList = coaDetailXMLData
							.getRecordListByTag("coa_detail_code");
					if (coaDetailCodeList != null) {
						for (int j = 0; j < coaDetailCodeList.size(); j++) {
							XMLData coaDetailCodeXMLData = (XMLData) coaDetailCodeList
									.get(j);
							CoaDetailLevelNumDto coaDetailLevelNumDto = new CoaDetailLevelNumDto();
							coaDetailLevelNumDto
									.setLevel_code(getValuebyKey(
											coaDetailCodeXMLData, "level_code"));
							coaDetailDto.addCoaDetail(coaDetailLevelNumDto);
						}
					}
				}
				coaDto.addCoaDetail(coaDetailDto);
			}
		}
		return coaDto;
	}

	/**
	 * 根据key在xmlData中获取值
	 * 
	 * @param xmlData
	 *            xml的对象
	 * @param key
	 *            传入的关键字
	 * @return 得到返回的值
	 */
	private String getValuebyKey(XMLData xmlData, String key) {
		// A missing key yields an empty string, so callers compare with "" to detect absent
		// fields.
		if (xmlData.get(key) == null) {
			return "";
		}
		return (String) xmlData.get(key);
	}

	public void refreshCoaCache(String coa_id) throws CoaException {
		if (coa_id == null || "".equals(coa_id)) {
			throw new CoaException("COA的id为空!");
		} else {
			// Removing the entry first forces getCoabyID to reload from the reader and cache the
			// fresh copy.
			if (coaCache.get(coa_id) != null) {
				// 根据coa_id刷新缓存
				coaCache.remove(coa_id);
				getCoabyID(coa_id);
			} else {
				getCoabyID(coa_id);
			}
		}

	}

	/**
	 * 获取当前账套下科目要素所引用的所有coa体系
	 * @return coa体系对象的list集合
	 * @throws CoaException 抛出异常
	 */
	public List findCoaSet() throws CoaException {
		List coaIdList = new ArrayList();
		List coaObjList = new ArrayList();

		try {
			// Reads the "AS" element set for the set id in the current user's session.
			List asList = dic.findEleSet(SessionUtil.getUserInfoContext()
					.getSetID(), "AS");

			if (asList != null) {
				Iterator iterator = asList.iterator();
				while (iterator != null && iterator.hasNext()) {
					ASElementDto asDto = (ASElementDto) iterator.next();
					// A null entry in the set ends the method with null instead of a list.
					if (asDto == null) {
						return null;
					}
					// Skips both a null coa_id and the literal text "null", and keeps each id
					// once.
					if (!"null".equals(asDto.getCoa_id())
							&& asDto.getCoa_id() != null) {
						if (!coaIdList.contains(asDto.getCoa_id())) {
							coaIdList.add(asDto.getCoa_id());
						}
					}
				}
			}
			// Each configuration is loaded through the cache; a null from getCoabyID is still
			// added to the list.
			for (int i = 0; i < coaIdList.size(); i++) {
				String coa_id = (String) coaIdList.get(i);
				CoaDto coaDto = this.getCoabyID(coa_id);
				coaObjList.add(coaDto);
			}
			return coaObjList;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CoaException(ex.getMessage());
		}

	}

}
