package com.milatec.gl.other.jilinacc.ibs;

import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;

import java.util.List;
import java.util.Map;

/**
 * 
 * Description: 要素接口 <br>
 * 
 */
public interface IElementService {
	/**
	 * 元素种类（AS, BS, IN_BS, EN, IEN）
	 */
	static String FIELD_AS = "AS";
	/**
	 * Interface fields are implicitly public static final, so these codes are fixed constants.
	 * FIELD_AS matches the "AS" id on the group field of the account-book DTOs.
	 */
	static String FIELD_BS = "BS";
	/**
	 * The value has an underscore (IN_BS) while the constant name has none, so compare against the
	 * value, not the name.
	 */
	static String FIELD_INBS = "IN_BS";
	static String FIELD_EN = "EN";
	/**
	 * This one is named IEN without the FIELD_ prefix, and its value is the same string.
	 */
	static String IEN = "IEN";

	/**
	 * 用ID取得要素值
	 * 
	 * @param year
	 * @param stId
	 * @return
	 */
	public CommonElementDto findEleValueById(String year, String stId);

	/**
	 * 查询某年度的要素数据
	 * 
	 * @return
	 * @param year 年度
	 */
	public Map queryEleData(String year);

	/**
	 * 用编号取得要素值
	 * 
	 * @param code
	 * @param year
	 * @return
	 */
	public CommonElementDto findEleValueByCode(String year, String code);

	/**
	 * 刷新要素缓存中的数据
	 * 
	 * @param year 年度
	 */
	public void refreshElementCache(String year);

	/**
	 * 得到要素值指定级次的父级要素
	 * 
	 * @param dto
	 *            要素值
	 * @param level
	 *            级别
	 * @return
	 */
	public CommonElementDto findLevelEle(CommonElementDto dto, int level);

	/**
	 * 取出科目的指定父级要素，如果是本级就返回本级
	 * 
	 * @param year 年度
	 * @param eleId 要素id
	 * @param level 级别
	 * @return 返回父级科目要素
	 */
	public CommonElementDto findForLevelEle(String year, String eleId, int level);

	/**
	 * 找出某年度的所有科目,map键值对为 ：科目id ASElementDTO
	 * 
	 * @param year 年度
	 * @return
	 */
	public Map findAsElements(String year);

	/**
	 * 
	 * <p>
	 * 得到父级要素值
	 * </p>
	 * 
	 * @param year
	 * @param subjectCode
	 *            科目编号
	 * @param backLevel
	 *            级别
	 * @param asEleType
	 * @return
	 */
	public CommonElementDto findLevelEle(String year, String subjectCode,
			int backLevel, String asEleType);

	/**
	 * 取得同级别的科目的集合
	 * 
	 * @param year
	 * @param accBookLevel 级别
	 * @return
	 */
	public List findSameLeveEleSet(String year, int accBookLevel);

	/**
	 * 找到下一年度对应的科目
	 * 
	 * @param year
	 * @param asElementId
	 * @param subject_type
	 * @return
	 */
	public CommonElementDto findNextYearAsEle(String year,
			String asElementId, String subject_type);

	/**
	 * 通过元素id找出科目
	 * 
	 * @param strCoaYear
	 * @param stId
	 * @param value
	 * @return
	 */
	public CommonElementDto findAsEleByStId(String strCoaYear, String stId,
			String value);
	/**
	 * 用编号和要素类型取得要素值
	 * 
	 * @param code
	 * @param year
	 * @param mEleType
	 * @return
	 */
	public CommonElementDto findEleValueByCode(String year, String code,
			String mEleType);
}
