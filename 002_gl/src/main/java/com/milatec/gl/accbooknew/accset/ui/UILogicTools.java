/*
 * Helpers for the ledger settings screen. One counts selected element rows; the other two keep a
 * ledger's element list in step with the elements of its chart of accounts. emergeShowList and
 * emergeShowListByCoaLevel change the given dataList in place in two passes. First they drop
 * QueryField rows whose data source matches no account element code, then they append an
 * unselected QueryField for each account element the list lacks. New rows get level zero in the
 * first method and the element's own level in the second. All code matching uses equalsIgnoreCase.
 */
package com.milatec.gl.accbooknew.accset.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 账簿设置中，界面处理的一些方法.
 */
public class UILogicTools {
	/**
	 * 获取选中的元素个数.
	 * 
	 * @param dataList
	 *            账簿元素list
	 * @return 选中的元素个数
	 */
	public static int getSelectedEleNum(List dataList) {
		// QueryField and XMLData rows count when selected. An XMLData row is selected only when
		// its "is_selected" text is "true" in any case, because Boolean.valueOf gives false for
		// null or any other text.
		int iNum = 0; // 返回值
		boolean isSel = false; // 标记
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i) instanceof QueryField) {
				isSel = ((QueryField) dataList.get(i)).isSelected();
			} else if (dataList.get(i) instanceof XMLData) {
				isSel = Boolean.valueOf((String) ((XMLData) dataList.get(i))
						.get("is_selected")).booleanValue();
			}
			if (isSel) {
				iNum++;
			}
		}
		return iNum;
	}

	/**
	 * 紧急补入新增要素，保证和科目集要素同步.
	 * 
	 * @param dataList
	 *            账簿元素list
	 * @param coaList
	 *            科目要素list
	 * @param filterVouHold
	 *            是否过滤凭证夹要素 true:过滤/false:不过滤
	 */
	public static void emergeShowList(List dataList, List coaList,
			boolean filterVouHold) {
		if (dataList == null || coaList == null) {
			return;
		}

		int size = dataList.size();
		QueryField field = null;
		for (int i = 0; i < size; i++) {
			// A non-QueryField element ends the method here and skips the add pass below. That
			// pass depends on every element being a QueryField, because getOddCoaEles casts each
			// one.
			if (!(dataList.get(i) instanceof QueryField)) {
				return;
			}
			field = (QueryField) dataList.get(i);
			// 去除已删除的元素．"摘要"/"备注"不再参与处理．
			if (!field.getDataSource().equalsIgnoreCase("remark")
					&& !field.getDataSource().equalsIgnoreCase("summary")) {
				// Rows whose source is "remark" or "summary" stay even with no matching account
				// element. Removing at i and then stepping i and size back re-checks the element
				// that shifted into slot i. For example, in [A, B, C] with B unknown, B is removed
				// at i=1 and C, now at 1, is checked next.
				if (getOddQueryEles(field, coaList) != null) {
					dataList.remove(i--);
					size--;
				}
			}
		}

		size = coaList.size();
		CoaDetailDto dto = null;
		for (int i = 0; i < size; i++) {
			// getOddCoaEles sees each row as soon as it is appended, so a code repeated in coaList
			// is added once. For example, dataList [A, B, summary] with coaList [A, C] ends as [A,
			// summary, C].
			dto = getOddCoaEles((CoaDetailDto) coaList.get(i), dataList);
			if (dto != null) {
				// 过滤凭证状态夹不参与账簿
				if (filterVouHold) {
					// With filterVouHold set, an element coded "vouhold" in any case is never
					// appended.
					if (!dto.getEleCode().equalsIgnoreCase("vouhold")) {
						QueryField qf = makeQueryField(false, 0, dto
								.getEleCode(), dto.getEleName());
						dataList.add(qf);
					}
				} else {
					QueryField qf = makeQueryField(false, 0, dto.getEleCode(),
							dto.getEleName());
					dataList.add(qf);
				}
			}
		}
	}

	/**
	 * 紧急补入新增要素，保证和科目集要素同步; 新增要素带上科目要素的级次.
	 * 
	 * @param dataList
	 *            账簿元素list
	 * @param coaList
	 *            科目要素list
	 * @param filterVouHold
	 *            是否过滤凭证夹要素 true:过滤/false:不过滤
	 */
	public static void emergeShowListByCoaLevel(List dataList, List coaList,
			boolean filterVouHold) {
		if (dataList == null || coaList == null) {
			return;
		}

		int size = dataList.size();
		QueryField field = null;
		for (int i = 0; i < size; i++) {
			if (!(dataList.get(i) instanceof QueryField)) {
				return;
			}
			field = (QueryField) dataList.get(i);
			// 去除已删除的元素．"摘要"/"备注"不再参与处理．
			if (!field.getDataSource().equalsIgnoreCase("remark")
					&& !field.getDataSource().equalsIgnoreCase("summary")) {
				if (getOddQueryEles(field, coaList) != null) {
					dataList.remove(i--);
					size--;
				}
			}
		}

		size = coaList.size();
		CoaDetailDto dto = null;
		for (int i = 0; i < size; i++) {
			dto = getOddCoaEles((CoaDetailDto) coaList.get(i), dataList);
			if (dto != null) {
				// 过滤凭证状态夹不参与账簿
				if (filterVouHold) {
					if (!dto.getEleCode().equalsIgnoreCase("vouhold")) {
						// New rows take the account element's level here instead of zero.
						QueryField qf = makeQueryField(false, dto
								.getLevelNum(), dto.getEleCode(), dto
								.getEleName());
						dataList.add(qf);
					}
				} else {
					QueryField qf = makeQueryField(false, dto.getLevelNum(),
							dto.getEleCode(), dto.getEleName());
					dataList.add(qf);
				}
			}
		}
	}

	/**
	 * 防止账簿要素里已经存在了该科目要素，取出不存在的那个要素.
	 * 
	 * @param dto
	 *            科目要素dto
	 * @param dataList
	 * @return null 存在该要素/ 否则返回科目要素dto
	 */
	private static CoaDetailDto getOddCoaEles(CoaDetailDto dto, List dataList) {
		QueryField field = null;
		for (int i = 0; i < dataList.size(); i++) {
			field = (QueryField) dataList.get(i);
			if (field.getDataSource().equalsIgnoreCase(dto.getEleCode())) {
				return null;
			}
		}
		return dto;
	}

	/**
	 * 防止科目要素里已经存在了该账簿要素，取出不存在的那个要素.
	 * 
	 * @param field
	 *            账簿要素field
	 * @param coaList
	 * @return null 存在该要素/ 否则返回账簿要素field
	 */
	private static QueryField getOddQueryEles(QueryField field, List coaList) {
		CoaDetailDto coaDetailDto = null;
		for (int i = 0; i < coaList.size(); i++) {
			coaDetailDto = (CoaDetailDto) coaList.get(i);
			// A non-null result marks a row whose source matches no account element, so the caller
			// removes it.
			if (field.getDataSource().equalsIgnoreCase(coaDetailDto.getEleCode())) {
				return null;
			}
		}
		return field;
	}

	/**
	 * 构造账簿元素field.
	 * 
	 * @param isSel
	 *            是否显示
	 * @param level
	 *            要素级次
	 * @param ds
	 *            要素code
	 * @param name
	 *            要素名称
	 * @return 账簿要素field
	 */
	private static QueryField makeQueryField(boolean isSel, int level,
			String ds, String name) {
		QueryField qf = new QueryField();
		qf.setSelected(isSel);
		qf.setDataSource(ds);
		qf.setName(name);
		qf.setLevelNum(level);
		return qf;
	}
}
