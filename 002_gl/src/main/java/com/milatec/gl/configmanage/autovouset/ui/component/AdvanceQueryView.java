/*
 * Runs a modal dialog in which the user builds advanced voucher query conditions one at a time,
 * then turns them into a SQL fragment stored on a GLVoucherQueryDTO. The constructor fills the
 * element dropdown from the bookset's chart-of-account elements plus four fixed fields. It also
 * swaps the inherited add-button and element-change listeners for the inner classes below. Each
 * add click fills a condition map through saveSelectedData, rejects duplicates through
 * hasSameCondition, and then appends the map, its display text and its SQL to eleList, disData and
 * sqlMap. setData restores that state from a DTO, and getData writes it back, rebuilding querySql
 * through putListToSql.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 *
 * 凭证管理->高级查询界面
 *
 */

public class AdvanceQueryView extends UISeniorQuery implements IVoucherView {
	private static final long serialVersionUID = 3288769871384338018L;

	/**
	 * Held between setData and getData; getData creates an empty DTO if none was set and returns
	 * this same object after filling it.
	 */
	private GLVoucherQueryDTO queryDto;

	// 科目要素
	protected static String ELE_NAME_DATA_MODEL = "";

	/**
	 * Appended after the bookset elements in the element dropdown, in the same code#name entries
	 * joined by "+"; ValueChangeAction matches these four codes to decide which input box to show.
	 */
	protected static final String ELE_NAME_EXTENDS = "summary#凭证摘要+remark#凭证用途+deb_money#明细借方金额+cre_money#明细贷方金额";

	// 关系
	protected static String RELATION_DATA_MODEL = "and#并且+" + "or#或者";

	// 操作
	protected static String OPERATOR_DATA_MODEL = "=#=+" + ">#>+" + ">=#>=+"
			+ "<#<+" + "<=#<=+" + "<>#不等于+" + "LIKE#包含+" + "NOT LIKE#不包含+"
			+ "IN#多项选择+" + "NOT IN#剔除";

	// 备注的操作
	protected static String OPERATOR_REMARK_MODEL = "LIKE#包含";

	// 金额的操作
	protected static String OPERATOR_MONEY_MODEL = "=#=";

	// 备注的输入框
	private FTextField condition = new FTextField("");

	// 金额的输入框
	private FDecimalField money = new FDecimalField("");

	// 高级查询条件的类型
	public static String ADVANCE_CONDITION_TYPE = "advance_condition_type";

	// 标识作为条件的类型是科目要素
	public static String ELEMNET_CONTENT = "0";

	// 标识作为条件的类型是备注
	public static String OTHER_CONTENT = "1";

	// 标识作为条件的类型是金额
	public static String MONEY_CONTENT = "2";

	/**
	 * 构造函数
	 */
	public AdvanceQueryView() {
		super(Global.mainFrame, "高级查询", true);

		// The text and money boxes start hidden; at most one of eleInput, condition and money is
		// shown at a time, and saveSelectedData and AddConditionAction use that visibility to
		// decide the condition type.
		this.condition.setTitleVisible(false);
		this.condition.setVisible(false);
		this.row.add(this.condition);

		this.money.setTitleVisible(false);
		this.money.setVisible(false);
		this.row.add(this.money);

		this.relationType.setRefModel(RELATION_DATA_MODEL);
		// May hide eleInput and show the text box when the bookset yields no usable element, so it
		// runs after the extra boxes are added to the row.
		this.setEleCodeAndName();

		this.operator.setRefModel(OPERATOR_DATA_MODEL);

		// Expects the inherited add button to already carry a listener, reads index 0, and
		// replaces it so that only AddConditionAction handles the click.
		if (null != super.add.getActionListeners()[0])
			super.add.removeActionListener(super.add.getActionListeners()[0]);
		super.add.addActionListener(new AddConditionAction());

		// Does the same for the element dropdown's first value-change listener; the listener Class
		// object is loaded once through classForName and cached in the static field.
		if (null != super.elementName.getListeners(valueChangeListenerClass == null ? (valueChangeListenerClass = classForName("com.milatec.pf.control.ValueChangeListener"))
				: valueChangeListenerClass)[0]) {
			super.elementName
					.removeValueChangeListener((ValueChangeListener) super.elementName
							.getListeners(valueChangeListenerClass == null ? (valueChangeListenerClass = classForName("com.milatec.pf.control.ValueChangeListener"))
									: valueChangeListenerClass)[0]);
		}
		// Keeps the operator choices and visible input box in step with the chosen element.
		super.elementName.addValueChangeListener(new ValueChangeAction());
	}

	/**
	 * 用于显示获取的生成凭证对象中的高级查询参数值
	 *
	 * @param queryDto
	 */
	@SuppressWarnings("unchecked")
	public void setData(GLVoucherQueryDTO queryDto) {
		// With no DTO, an empty one is stored and the existing lists and list display are left as
		// they are.
		if (null == queryDto) {
			this.queryDto = new GLVoucherQueryDTO();
			return;
		}

		this.queryDto = queryDto;

		// addAll appends to what is already held, so calling setData twice accumulates conditions.
		if (null != queryDto.getAdvanceConditionEleList()) {
			this.eleList.addAll(queryDto.getAdvanceConditionEleList());
		}

		if (null != queryDto.getAdvanceConditionDispData()) {
			this.disData.addAll(queryDto.getAdvanceConditionDispData());
		}

		// A saved SQL string takes precedence; only when it is empty is the SQL rebuilt from the
		// condition maps.
		if (!DataTools.isNull(queryDto.getQuerySql())) {
			this.querySql = queryDto.getQuerySql();
		} else {
			this.putListToSql(this.eleList);
		}

		this.sqlList.setListData(this.disData);

		this.sqlList.updateUI();

		// 有已选择的条件时启用删除和清空按钮
		if (!DataTools.isNull(this.querySql)) {
			this.del.setEnabled(true);
			this.clear.setEnabled(true);
		}
	}

	/**
	 * 返回生成凭证对象的高级查询参数值
	 * @return
	 */
	public GLVoucherQueryDTO getData() {
		if (null == this.queryDto) {
			this.queryDto = new GLVoucherQueryDTO();
		}

		this.queryDto.setAdvanceConditionEleList(this.eleList);

		this.queryDto.setAdvanceConditionDispData(this.disData);

		// querySql is recomputed from eleList on every call; with an empty eleList putListToSql
		// leaves the previous querySql in place.
		this.putListToSql(this.eleList);

		this.queryDto.setQuerySql(this.querySql);

		return this.queryDto;
	}

	/**
	 * 将列表数据转化成sql保存
	 */
	@SuppressWarnings("unchecked")
	private void putListToSql(List list) {
		// A null or empty list leaves querySql unchanged.
		if (null != list && !list.isEmpty()) {
			int size = list.size();
			Map map = null;
			StringBuffer sql = new StringBuffer();
			String firstRelation = "";
			for (int i = 0; i < size; i++) {
				map = (Map) list.get(i);

				// Element conditions use ele_type_code plus "_CODE", lowercased, as the column and
				// ele_code as the value; text and money conditions use ele_type_code itself and
				// ele_id. For example, {type 0, and, DEPT, =, '01'} followed by {type 1, or,
				// summary, LIKE, '%x%'} gives " and dept_code = '01' or summary LIKE  '%x%'  ".
				if (ELEMNET_CONTENT.equals(map
						.get(AdvanceQueryView.ADVANCE_CONDITION_TYPE))) {
					sql = sql.append(" " + map.get("relation"));
					sql = sql.append(" " + ((String) DataTools.formatNull(map.get("ele_type_code"))).concat("_CODE").toLowerCase());
					sql = sql.append(" " + map.get("operator"));
					sql = sql.append(" " + map.get("ele_code") + "");
				} else if (OTHER_CONTENT.equals(map
						.get(AdvanceQueryView.ADVANCE_CONDITION_TYPE))) {
					sql = sql.append(" " + map.get("relation"));
					sql = sql.append(" " + ((String) DataTools.formatNull(map.get("ele_type_code"))).toLowerCase());
					sql = sql.append(" " + map.get("operator"));
					sql = sql.append(" " + map.get("ele_id") + " ");
				} else if (MONEY_CONTENT.equals(map
						.get(AdvanceQueryView.ADVANCE_CONDITION_TYPE))) {
					sql = sql.append(" " + map.get("relation"));
					sql = sql.append(" " + ((String) DataTools.formatNull(map.get("ele_type_code"))).toLowerCase());
					sql = sql.append(" " + map.get("operator"));
					sql = sql.append(" " + map.get("ele_id") + " ");
				}

				// The first map's relation is recorded even if its type matches none of the three
				// branches.
				if (i == 0) {
					firstRelation = (String) map.get("relation");
				}
			}

			this.querySql = sql.toString();
			// 第一个条件不需要关系，删除掉条件中的关系
			this.querySql = this.querySql.replaceFirst(firstRelation, "");
			// 用括号利于判断or的情况
			this.querySql = new StringBuffer().append(" and ( ").append(
					this.querySql).append(" ) ").toString();
		}
	}

	/**
	 * 设置科目要素的代码和名称
	 *
	 */
	private void setEleCodeAndName() {
		// Skips the element whose code equals "vouhold", ignoring case; the first element kept
		// seeds the tree input through initTreeValue with its uppercased code.
		IBooksetService bookset = (IBooksetService) BusinessFactory
				.getOuterIBooksetService();
		List listCoa = bookset.getBooksetInfoDTO().getCoaElements();
		StringBuffer s = new StringBuffer();
		CoaDetailDto coaDetail = null;
		boolean isFirstEle = true;
		int size = listCoa.size();
		for (int i = 0; i < size; i++) {
			coaDetail = (CoaDetailDto) listCoa.get(i);
			if (!"vouhold".equalsIgnoreCase(coaDetail.getEleCode())) {
				if (isFirstEle) {
					this.initTreeValue(coaDetail.getEleCode().toUpperCase());
					isFirstEle = false;
				}
				s.append(coaDetail.getEleCode()).append("#");
				// Whether a "+" follows an entry depends on its position in the full element list,
				// not among the kept entries.
				if (i < size - 1) {
					s.append(coaDetail.getEleName()).append("+");
				} else {
					s.append(coaDetail.getEleName());
				}
			}
		}
		// With no bookset entries only the fixed fields are offered; otherwise the two parts are
		// joined with "+".
		if (DataTools.isNull(s.toString())) {
			ELE_NAME_DATA_MODEL = s.append(ELE_NAME_EXTENDS).toString();
		} else {
			ELE_NAME_DATA_MODEL = s.append("+").append(ELE_NAME_EXTENDS)
					.toString();
		}

		// isFirstEle still being true means no element was kept, so the tree input is replaced by
		// the plain text box.
		if (isFirstEle) {
			this.eleInput.setVisible(false);
			this.money.setVisible(false);
			this.condition.setVisible(true);
		}

		// ELE_NAME_DATA_MODEL is static and is rebuilt by every new dialog, so the last one built
		// sets the shared value.
		super.elementName.setRefModel(ELE_NAME_DATA_MODEL);
	}

	/**
	 * Fills eleMap for the current inputs and returns false when the condition is incomplete. When
	 * the tree input is hidden, the typed content becomes a text condition (type 1), quoted and
	 * with single quotes doubled, or a money condition (type 2) left as the formatted number. With
	 * the tree input shown, its value becomes an element condition (type 0).
	 */
	protected boolean saveSelectedData(String sqlRel, String sqlEle,
			String sqlOpe, Map eleMap, String content) {
		boolean result = false;
		if (!super.eleInput.isVisible()) {

			// A text or money condition needs a chosen element; the typed content itself may be
			// empty.
			if (DataTools.isNull(sqlEle)) {
				return result;
			}
			eleMap.put("ele_type_code", sqlEle);
			eleMap.put("ele_code", content);
			eleMap.put("ele_name", content);
			eleMap.put("ele_id", content);
			eleMap.put("operator", sqlOpe);
			eleMap.put("relation", sqlRel);

			if (this.money.isVisible()) {
				eleMap.put(AdvanceQueryView.ADVANCE_CONDITION_TYPE,
						MONEY_CONTENT);
			} else {

				// LIKE wraps the content in percent signs, e.g. rent becomes " '%rent%' ", while
				// other operators give " 'rent' ".
				if ("LIKE".equalsIgnoreCase((String) eleMap.get("operator"))
						|| "NOT LIKE".equalsIgnoreCase((String) eleMap
								.get("operator"))) {
					eleMap.put("ele_id", new StringBuffer().append(" '%")
							.append(escapeSqlLiteral(content)).append("%' ").toString());
				} else {
					eleMap.put("ele_id", new StringBuffer().append(" '")
							.append(escapeSqlLiteral(content)).append("' ").toString());
				}

				eleMap.put(AdvanceQueryView.ADVANCE_CONDITION_TYPE,
						OTHER_CONTENT);
			}

			result = true;
		} else if (super.eleInput.isVisible()) {
			if (!DataTools.isNull(super.eleInput.getValue())) {
				// 多个值时用逗号分隔，IN/NOT IN 条件外加括号
				String[] ele = super.eleInput.getText().split(" ");
				if (super.eleInput.getValue() instanceof String) {
					content = (String) super.eleInput.getValue();
				} else if (super.eleInput.getValue() instanceof Object[]){
					content = "";
					Object[] obj = (Object[]) super.eleInput.getValue();
					if (null != obj) {
						for (int i = 0; i < obj.length; i++) {
							content = new StringBuffer()
							.append(content)
							.append("'")
							.append(obj[i])
							.append("',")
							.toString();
						}
						content = content.substring(0,content.length()-1);
						if ("NOT IN".equals(sqlOpe) || "IN".equals(sqlOpe)) {
							content = new StringBuffer()
									.append("(")
									.append(content).append(")")
									.toString();
						}
					}
				}
				eleMap.put("ele_id",content);
				eleMap.put("ele_type_code", sqlEle);
				eleMap.put("ele_code", ele[0]);
				eleMap.put("ele_name", ele[1]);
				eleMap.put("operator", sqlOpe);
				eleMap.put("relation", sqlRel);
				eleMap.put(AdvanceQueryView.ADVANCE_CONDITION_TYPE,
						ELEMNET_CONTENT);
				result = true;
			} else if (DataTools.isNull(super.eleInput.getValue())) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Two conditions match when ele_id and ele_type_code agree ignoring case and the operator
	 * agrees exactly; the relation is not compared, so "and summary LIKE rent" and "or summary
	 * LIKE RENT" count as the same. Each map must hold non-null values for these keys.
	 */
	protected boolean hasSameCondition(final Map eleMap) {
		int size = this.eleList.size();
		String newEleId = ((String) eleMap.get("ele_id")).toLowerCase();
		String newEleTypeCode = ((String) eleMap.get("ele_type_code")).toLowerCase();
		String newOperator = (String) eleMap.get("operator");
		for (int i = 0; i < size; i++) {
			Map map = (Map) eleList.get(i);
			String oldEleId = ((String) map.get("ele_id")).toLowerCase();
			String oldEleTypeCode = ((String) map.get("ele_type_code")).toLowerCase();
			String oldOperator = (String) map.get("operator");

			if (newEleId.equals(oldEleId)
					&& oldEleTypeCode.equals(newEleTypeCode)
					&& newOperator.equals(oldOperator)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the SQL value for the tree selection: "''" when nothing is chosen, "'01'" for one
	 * code (or "'01%'" under LIKE and NOT LIKE), and "('01','02')" for several. Duplicate chr_code
	 * entries are removed from the selection list itself; walking from the end means remove(i)
	 * never shifts an unvisited index. The order follows the HashMap's key order.
	 */
	@SuppressWarnings("unchecked")
	protected String getSelectCode() {
		StringBuffer code = new StringBuffer();
		List selectMenuList = super.eleInput.getAllSelectedDatas();
		Map itemMap = new HashMap();
		XMLData selData = new XMLData();
		if (selectMenuList != null && selectMenuList.size() > 0) {
			int size = selectMenuList.size();
			for (int i = size - 1; i > -1; i--) {
				selData = (XMLData) selectMenuList.get(i);
				if (null == itemMap.get(selData.get("chr_code")))
					itemMap.put(selData.get("chr_code"), selData);
				else
					selectMenuList.remove(i);
			}
			if (null == itemMap || itemMap.isEmpty())
				return "''";

			Iterator it = itemMap.keySet().iterator();
			while (it.hasNext()) {
				selData = (XMLData) itemMap.get(it.next());
				if (selectMenuList.size() > 1) {
					code.append(new StringBuffer()
							.append("'")
							.append((String) selData.getSubObject("chr_code"))
							.append("',").toString());
				} else if (selectMenuList.size() == 1){
					String sqlOpe = (String) super.operator.getValue();
					if (sqlOpe != null &&
							(sqlOpe.equals("LIKE") || sqlOpe.equals("NOT LIKE"))) {
						code.append("'");
						code.append((String) selData.getSubObject("chr_code"));
						code.append("%");
						code.append("'");
						continue;
					}
					code.append(new StringBuffer()
					.append("'")
					.append((String) selData.getSubObject("chr_code"))
					.append("'").toString());
				}
			}
		} else {
			code.append("''");
		}
		// The size checked here is after duplicates were removed, so two picks of the same code
		// count as one.
		if (selectMenuList != null && selectMenuList.size() > 1) {
			String retCode = new StringBuffer()
					.append("(")
					.append(code.toString().substring(0,
							code.toString().length() - 1)).append(")")
					.toString();
			return retCode;
		}
		return code.toString();
	}

	/**
	 * Builds the display text in the same way as getSelectCode: one name in double quotes, several
	 * as "(a,b)" without quotes, and two double quotes when nothing is selected. Duplicate
	 * selections are likewise removed from the list.
	 */
	@SuppressWarnings("unchecked")
	protected String getSelectText() {
		StringBuffer name = new StringBuffer();
		List list = super.eleInput.getAllSelectedDatas();
		XMLData selectData = new XMLData();
		Map itemMap = new HashMap();
		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int i = size - 1; i > -1; i--) {
				selectData = (XMLData) list.get(i);
				if (null == itemMap.get(selectData.get("chr_code")))
					itemMap.put(selectData.get("chr_code"), selectData);
				else
					list.remove(i);
			}

			if (null == itemMap || itemMap.isEmpty())
				return "''";

			Iterator it = itemMap.keySet().iterator();
			while (it.hasNext()) {
				selectData = (XMLData) itemMap.get(it.next());
				if (list.size() > 1)
					name.append(new StringBuffer().append(
							(String) selectData.getSubObject("chr_name"))
							.append(",").toString());
				else {
					name.append("\"");
					name.append((String) selectData.getSubObject("chr_name"));
					name.append("\"");
				}
			}
		} else {
			name.append("\"\"");
		}
		if (list != null && list.size() > 1) {
			String retName = new StringBuffer()
					.append("(")
					.append(name.toString().substring(0,
							name.toString().length() - 1)).append(")")
					.toString();
			return retName;
		}
		return name.toString();
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 点击“加入”按钮后，保存该条件
	 *
	 *
	 */
	protected class AddConditionAction implements ActionListener {

		/**
		 * Reads the three dropdowns, takes the content from the money box (formatted) or the text
		 * box, with the text box winning if both were shown, and fills a fresh eleMap. It rejects
		 * incomplete or duplicate conditions with a message. Otherwise it builds the display line
		 * and SQL fragment and appends them to the shared lists.
		 */
		@SuppressWarnings("unchecked")
		public void actionPerformed(ActionEvent e) {
			// 获取关系的值
			String sqlRel = (String) relationType.getValue();
			// 获取科目要素的值
			String sqlEle = (String) elementName.getValue();
			// 获取操作的值
			String sqlOpe = (String) operator.getValue();
			// 将科目要素的值保存
			eleMap = new HashMap();
			String content = "";
			if (money.isVisible()) {
				content = MoneyUtil.formatNumber(String.valueOf(money
						.getValue()));
			}

			if (condition.isVisible()) {
				content = String.valueOf(condition.getValue());
			}
			if (!saveSelectedData(sqlRel, sqlEle, sqlOpe, eleMap, content)) {
				JOptionPane.showMessageDialog(null, "条件设置不完整，无法加入！");
				return;
			}

			if (hasSameCondition(eleMap)) {
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
				return;
			}

			StringBuffer strDisplay = new StringBuffer();
			StringBuffer strSql = new StringBuffer();

			// Only conditions after the first show their relation name, matching putListToSql,
			// which drops the first relation from the SQL.
			if (disData != null && disData.size() > 0) {
				strDisplay = strDisplay.append(new StringBuffer()
						.append(" ")
						.append(relationType.getRefModel().getNameByValue(
								sqlRel)).toString());
			}
			strDisplay = strDisplay.append(new StringBuffer().append(" \"")
					.append(elementName.getRefModel().getNameByValue(sqlEle))
					.append("\"").toString());
			strDisplay = strDisplay.append(new StringBuffer().append(" ")
					.append(operator.getRefModel().getNameByValue(sqlOpe))
					.toString());

			if (eleInput.isVisible()) {
				strDisplay = strDisplay.append(new StringBuffer().append(" ")
						.append(getSelectText()).append("").toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlRel).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlEle.concat("_CODE").toLowerCase())
						.toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlOpe).toString());
				// The map's ele_code is replaced by the quoted code list, which is the value
				// putListToSql later writes for element conditions.
				String selectedCode = getSelectCode();
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(selectedCode).append("").toString());
				eleMap.put("ele_code", selectedCode);
			} else if (money.isVisible()) {
				strDisplay = strDisplay.append(new StringBuffer().append(" ")
						.append(content).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlRel).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlEle.toLowerCase()).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlOpe).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(content).append(" ").toString());
			} else {
				strDisplay = strDisplay.append(new StringBuffer().append(" ")
						.append(content).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlRel).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlEle.toLowerCase()).toString());
				strSql = strSql.append(new StringBuffer().append(" ")
						.append(sqlOpe).toString());
				strSql = strSql.append(new StringBuffer().append(" '")
						.append(escapeSqlLiteral(content)).append("' ").toString());
			}

			// substring(3) drops the leading space and the two-character relation name, so a later
			// line such as " 并且 \"A\" = x" is compared as " \"A\" = x", the form an earlier first
			// condition was stored in.
			if (disData.contains(strDisplay.toString()
					.substring(3))
					|| disData.contains(strDisplay.toString()
							.substring(2))) {
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
				return;
			} else if (!disData.contains(strDisplay.toString())) {
				eleList.add(eleMap);
				disData.add(strDisplay.toString());
				// sqlMap is keyed by the exact display text, so each display line maps to one SQL
				// fragment.
				sqlMap.put(strDisplay.toString(), strSql.toString());

				if (disData != null && disData.size() > 0) {
					del.setEnabled(true);
					clear.setEnabled(true);

				}
				sqlList.setListData(disData);

				sqlList.updateUI();
			} else {
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
				return;
			}
		}

	}

	/**
	 * Cached Class object for ValueChangeListener, filled on first use by classForName.
	 */
	static Class valueChangeListenerClass;

	/**
	 * 当科目要素发生改变时，将获得的新的值赋值给操作的参照
	 *
	 */
	class ValueChangeAction implements ValueChangeListener {
		/**
		 * Clears all three inputs, then shows one of them by element code. summary and remark get
		 * the text box with LIKE only, and deb_money and cre_money get the money box with = only.
		 * Any other code gets the tree input, sourced from the event's new value and limited to
		 * rows that are not deleted and are enabled. For the code AS it is further limited to the
		 * current set id and set year from Global.
		 */
		@SuppressWarnings("unchecked")
		public void valueChanged(ValueChangeEvent event) {
			eleInput.setValue("");
			condition.setValue("");
			money.setValue("");
			String strCode = (String) elementName.getValue();
			if ("summary".equals(strCode) || "remark".equals(strCode)) {
				eleInput.setVisible(false);
				money.setVisible(false);
				condition.setVisible(true);
				operator.setRefModel(OPERATOR_REMARK_MODEL);
			} else if ("deb_money".equals(strCode)
					|| "cre_money".equals(strCode)) {
				eleInput.setVisible(false);
				condition.setVisible(false);
				money.setVisible(true);
				operator.setRefModel(OPERATOR_MONEY_MODEL);
			} else {
				eleInput.setSource((String) DataTools.formatNull(event.getNewValue()));

				if ("AS".equals((String) DataTools.formatNull(event.getNewValue()))) {
					eleInput
							.setSearchCondition(
									new StringBuffer()
											.append(
													" and is_deleted = 0 and enabled = 1")
											.append(" and st_id = '")
											.append(Global.getSetId())
											.append("'")
											.append(" and set_year = '")
											.append(Global.getSetYear())
											.append("'")
											.toString());
				} else {
					eleInput
							.setSearchCondition(" and is_deleted = 0 and enabled = 1 ");
				}
				eleInput.setVisible(true);
				money.setVisible(false);
				condition.setVisible(false);
				operator.setRefModel(OPERATOR_DATA_MODEL);
			}
		}
	}

	/**
	 * Loads a class by name and rethrows a ClassNotFoundException as a NoClassDefFoundError that
	 * keeps the original exception as its cause.
	 */
	static Class classForName(String className) {
	    try {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	  }
}
