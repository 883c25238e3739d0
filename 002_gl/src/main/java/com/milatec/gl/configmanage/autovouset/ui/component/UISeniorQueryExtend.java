/*
 * Edits the effective conditions of an auto-voucher setting in a modal dialog built on
 * UISeniorQuery. The constructor collects the bookset's accounting elements and two fixed
 * assistant items into a static code#name string. That string fills the element drop-down and is
 * also used by the static helpers translateFromCode and assembledConditions. setValue turns each
 * condition into a display row in disData and an SQL fragment in sqlMap. On OK the saved
 * conditions are copied into exportMap and passed to the ISeniorQueryExtends callback;
 * translateFromCondition later parses that copy back into code/value pairs.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class UISeniorQueryExtend extends UISeniorQuery implements
		IAutoVoucherContants {

	protected Map importMap = new HashMap();
	/**
	 * Shallow copy of the superclass saveMap, taken only when ok is handled with a callback set;
	 * until then translateFromCondition finds it empty and returns an empty map.
	 */
	protected Map exportMap = new HashMap();

	private static final long serialVersionUID = -5511054283893299593L;
	public ISeniorQueryExtends isqe = null;

	/**
	 * Static, so all instances share it: each constructor overwrites it, and the static helpers
	 * translate codes against whichever value was set last.
	 */
	protected static String eleNameCodeString = "";
	protected final String assistants = "D_BS#功能分类辅助项+D_IN_BS#收入分类辅助项";

	public UISeniorQueryExtend(ISeniorQueryExtends isqe, List importDataList) {
		super(Global.mainFrame, "生效条件", true);
		setEleCodeAndName();
		// The user cannot change relation and operator here, but setValue still reads their ref
		// models to turn stored codes into display names.
		relationType.setEnabled(false);
		operator.setEnabled(false);

		this.importDataList = copyListData(importDataList); // 复制一份原始数据
		this.isqe = isqe;
	}

	/**
	 * 获得当前核算体系所有辅助核算项目
	 */
	public void setEleCodeAndName() {
		// Every COA element except AS and vouhold is added as code#name. Example: elements AS and
		// BI with name N give just BI#N, and the assistant pairs are then appended after a +.
		IBooksetService bookset = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		List listCoa = bookset.getBooksetInfoDTO().getCoaElements();
		StringBuffer s = new StringBuffer();
		CoaDetailDto coaDetail = null;
		int size = listCoa.size();
		for (int i = 0; i < size; i++) {
			coaDetail = (CoaDetailDto) listCoa.get(i);
			if (!"AS".equals(coaDetail.getEleCode().toUpperCase())
					&& !"vouhold".equalsIgnoreCase(coaDetail.getEleCode())) {
				s.append(coaDetail.getEleCode()).append("#");
				if (i < size - 1) {
					s.append(coaDetail.getEleName()).append("+");
				} else {
					s.append(coaDetail.getEleName());
				}
			}
		}
		// 如果没有核算体系则只显示功能分类和收入分类
		if (DataTools.isNull(s.toString())) {
			eleNameCodeString = s.append(assistants).toString();
		} else {
			eleNameCodeString = s.append("+").append(assistants).toString();
		}

		// 直接缓存到元素编码&名称下来菜单
		elementName.setRefModel(eleNameCodeString);
		if (!DataTools.isNull(eleNameCodeString)) {
			initTreeValue((String) elementName.getValue());
		}

	}

	public void actionPerformed(ActionEvent e) {
		// Superclass handling runs first; then, only for the ok command with a callback, saveMap
		// is snapshotted into exportMap and eleList is handed to the callback.
		super.actionPerformed(e);
		if (e.getActionCommand().equals("ok") && isqe != null) {
			exportMap = (Map) ((HashMap) saveMap).clone();
			isqe.getChildQueryResult(eleList);
		}
	}

	protected void changeEleInputTree() {
		// After the superclass rebuilds the tree, the element currently selected is compared with
		// the ele_type_code of each eleList row, ignoring case, and the ele_id values of matching
		// rows are preselected. A value such as 001;002 is split into 001 and 002. The two
		// assistant codes are never preselected, and when nothing matches, the tree keeps what the
		// superclass set.
		super.changeEleInputTree();
		String strCode = (String) elementName.getValue();
		Set eleIdSet = new HashSet();
		if (!strCode.equals("D_BS") && !strCode.equals("D_IN_BS")) {
			for (int i = 0; eleList != null && i < eleList.size(); i++) {
				Map data = (Map) eleList.get(i);
				System.out.println(data.get("ele_type_code"));
				if (strCode.equalsIgnoreCase(data.get("ele_type_code")
						.toString())) {
					String ele_id = data.get("ele_id").toString();
					if (ele_id.indexOf(";") > -1) {
						String[] ele_id_array = ele_id.split(";");
						for (int m = 0; m < ele_id_array.length; m++) {
							eleIdSet.add(ele_id_array[m]);
						}
					} else {
						eleIdSet.add(data.get("ele_id"));
					}
				}
			}
		}
		if (eleIdSet.size() > 0) {
			eleInput.setValue(eleIdSet.toArray());
		}
	}

	/**
	 * 将字段编码转换成中文名称
	 * 
	 * @param eleTypeCode
	 *            输入的值
	 */
	public static Vector translateFromCode(Vector eleTypeCode) {
		// Each code is upper-cased and resolved through BookUIUtil.getStringContent against the
		// cached code#name string. An unresolved code shows an error box and adds an empty string,
		// so the result keeps one entry per input code, in order.
		Vector v = new Vector();
		int length = eleTypeCode.size();
		String s = "";
		for (int i = 0; i < length; i++) {
			s = BookUIUtil.getStringContent(eleNameCodeString,
					((String) eleTypeCode.get(i)).toUpperCase());
			if (!DataTools.isNull(s)) {
				v.add(s);
			} else {
				BookUIUtil.getMessageBox("机制凭证设置异常",
						new StringBuffer().append("生效条件中的")
								.append(eleTypeCode.get(i)).append("无法解析")
								.toString()).show();
				v.add("");
			}
		}
		return v;
	}

	/**
	 * 拼装生效条件
	 */
	public static Vector assembledConditions(Vector eleTypeCode, Vector eleCode) {
		// Entries are paired by index, so eleCode needs at least as many entries as eleTypeCode.
		// Example: names N1, N2 with codes 01, 02 give "N1" = '01' and 并且 "N2" = '02', each padded
		// with spaces.
		Vector n = translateFromCode(eleTypeCode);
		int length = n.size();
		Vector v = new Vector();
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				v.add(new StringBuffer().append(" \"").append(n.get(i))
						.append("\" = '").append(eleCode.get(i)).append("' ")
						.toString());
			} else {
				v.add(new StringBuffer().append(" 并且 \"").append(n.get(i))
						.append("\" = '").append(eleCode.get(i)).append("' ")
						.toString());
			}
		}
		return v;
	}

	/**
	 * 初始化列表
	 */
	public void initList(Vector listData) {
		// Old rows and eleList are reset only when rows were shown, while sqlMap is cleared on its
		// own check. The list then shows listData itself rather than disData, so those rows get no
		// SQL in sqlMap.
		if (disData != null && disData.size() > 0) {
			disData.removeAllElements();
			sqlList.setListData(disData);
			sqlList.updateUI();
			eleList = new ArrayList();
		}
		if (sqlMap != null && sqlMap.size() > 0) {
			sqlMap.clear();
		}
		if (disData == null || disData.size() <= 0) {
			del.setEnabled(false);
			clear.setEnabled(false);
		}

		sqlList.setListData(listData);
		sqlList.updateUI();
	}

	public Map translateFromCondition() {
		// Example: the fragment " and BI_CODE = '001'" loses and, the quotes and _CODE, becomes
		// BI=001, and yields BI->001 plus the index key 0->BI. The index key is added even when
		// the split does not give exactly two parts.
		Map v = new HashMap();
		String value = "";
		if (exportMap != null && !exportMap.isEmpty()) {
			// exportMap's keys are themselves maps, and a HashMap gives no defined order, so the
			// key taken is whichever the key set returns first.
			Map m = (Map) exportMap.keySet().toArray()[0]; // 只取第一个值
			Object[] key = m.keySet().toArray();
			if (key != null) {
				for (int i = 0; i < key.length; i++) {
					value = (String) m.get(key[i]);
					if (!DataTools.isNull(value)) {
						value = value.replaceAll("and", "");
						value = value.replaceAll("'", "");
						value = value.replaceAll("_CODE", "");
						value = value.replaceAll(" = ", "=");
						value = value.trim();
						if (!DataTools.isNull(value)) {
							String[] s = value.split("=");
							if (s != null) {
								if (s.length == 2) {
									v.put(s[0], s[1]);
								}
								v.put(String.valueOf(i), s[0]);
							}
						}
					}
				}
			}
		}
		return v;
	}

	public void setValue(List list) {
		// Null or empty input changes nothing. Otherwise eleList is replaced, and all rows are
		// added before a single list refresh.
		if (list == null || list.isEmpty())
			return;
		eleList = list;
		int size = eleList.size();
		for (int i = 0; i < size; i++) {
			setValue((Map) eleList.get(i));
		}
		sqlList.setListData(disData);
		sqlList.updateUI();
	}

	/**
	 * 将一条生效条件加入列表
	 */
	public void setValue(Map map) {
		if (map == null || map.isEmpty()) {
			return;
		}
		// The display text and the SQL are built side by side. The relation is shown only when
		// rows already exist, but it always opens the SQL. Example: relation and, element bi and
		// operator = give " and BI_CODE =" followed by getSelectCode().
		String sqlRel = (String) map.get("relation");
		String sqlEle = ((String) map.get("ele_type_code")).toUpperCase();
		String sqlOpe = (String) map.get("operator");
		String sqlName = (String) map.get("ele_name");
		StringBuffer strDisplay = new StringBuffer(); // 列表中显示值
		StringBuffer strSql = new StringBuffer(); // 生成的sql语句
		if (disData != null && disData.size() > 0) {
			strDisplay = strDisplay.append(new StringBuffer().append(" ")
					.append(relationType.getRefModel().getNameByValue(sqlRel))
					.toString());
		}
		strDisplay = strDisplay.append(new StringBuffer().append(" \"")
				.append(elementName.getRefModel().getNameByValue(sqlEle))
				.append("\"").toString());
		strDisplay = strDisplay.append(new StringBuffer().append(" ")
				.append(operator.getRefModel().getNameByValue(sqlOpe))
				.toString());
		strDisplay = strDisplay.append(new StringBuffer().append(" \"")
				.append(sqlName).append("\"").toString());
		strSql = strSql.append(new StringBuffer().append(" ").append(sqlRel)
				.toString());
		strSql = strSql.append(new StringBuffer().append(" ").append(
				sqlEle.concat("_CODE")).toString());
		strSql = strSql.append(new StringBuffer().append(" ").append(sqlOpe)
				.toString());
		strSql = strSql.append(new StringBuffer().append(" ").append(
				getSelectCode()).toString());

		// Duplicate display text is ignored, so sqlMap keeps the SQL of the first row with that
		// text.
		if (!disData.contains(strDisplay.toString())) {
			disData.add(strDisplay.toString());
			sqlMap.put(strDisplay.toString(), strSql.toString());
		}

		if (disData != null && disData.size() > 0) {
			del.setEnabled(true);
			clear.setEnabled(true);
		}

	}
}
