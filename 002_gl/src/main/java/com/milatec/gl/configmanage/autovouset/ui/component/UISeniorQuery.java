/*
 * Provides a Swing dialog in which the user builds a list of query conditions and turns them into
 * a SQL condition string. Each condition is made of a relation (and/or), an element, an operator
 * and one or more chosen values. Each added condition is kept in three places that stay aligned by
 * position: a display line in disData, a detail map in eleList, and a SQL fragment in sqlMap keyed
 * by that display line. OK joins the fragments in insertion order into querySql, stores sqlMap
 * with disData in saveMap and sets result to 1. Cancel, once confirmed, restores the snapshot
 * taken in init. Callers then read getExitFlag, getQuerySql and getSaveMap.
 */
package com.milatec.gl.configmanage.autovouset.ui.component;

import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 高级查询条件设置对话框
 */
public class UISeniorQuery extends JDialog implements
		ActionListener {
	protected static final long serialVersionUID = 3499705975700981511L;

	protected final static String ACTION_OK = "ok";

	protected final static String ACTION_CANCEL = "cancel";

	/**
	 * Joined SQL fragments, set by updataSql on OK and emptied by Clear and Cancel; getQuerySql
	 * strips its leading relation before returning it.
	 */
	protected String querySql = null;

	protected FComboBox relationType;

	/**
	 * Option list for relationType: each '+'-separated entry pairs the value before '#' with the
	 * label shown, so the values are and/or while the display uses the labels.
	 */
	protected String strRelationType;

	protected FComboBox elementName;

	protected String strElementName;

	protected FComboBox operator;

	protected FTreeAssistInput eleInput;

	protected FList sqlList;

	protected FButton add;

	protected FButton del;

	protected FButton clear;

	protected FButton okBtn;

	protected FButton cancelBtn;

	/**
	 * Display lines shown in sqlList, one per condition, handed to the list through setListData;
	 * their order matches eleList.
	 */
	protected Vector disData;

	/**
	 * Copy of disData taken in init, given back through beforeMap when Cancel is confirmed.
	 */
	protected Vector oldDisData;

	/**
	 * Maps each display line to its SQL fragment; updataSql concatenates the fragments in
	 * insertion order, so the SQL follows the order in which rows were added.
	 */
	protected LinkedHashMap sqlMap;

	protected LinkedHashMap oldSqlMap;

	/**
	 * Single-entry map whose key is the sqlMap and whose value is the disData of the confirmed
	 * state; init loads the last entry it finds here.
	 */
	protected Map saveMap = null;

	/**
	 * Snapshot pairing oldSqlMap with oldDisData, installed as saveMap when the user cancels.
	 */
	protected Map beforeMap;

	protected FComboBox assistant;

	/**
	 * One detail map per added condition, kept at the same index as its display line in disData so
	 * Delete can remove it by list index.
	 */
	protected List eleList;

	/**
	 * Detail map of the condition being added, filled with the ELE_* keys below by
	 * saveSelectedData.
	 */
	protected Map eleMap;

	/**
	 * Keys used in the detail maps stored in eleList.
	 */
	public final static String ELE_TYPE_CODE = "ele_type_code";

	public final static String ELE_CODE = "ele_code";

	public final static String ELE_NAME = "ele_name";

	public final static String ELE_ID = "ele_id";

	public final static String OPERATOR = "operator";

	public final static String RELATION = "relation";

	public final static String REMARK = "remark";

	public final static String SUMMARY = "summary";

	public final static String DEBMONEY = "deb_money";

	public final static String CREMONEY = "cre_money";

	/**
	 * Values taken by result: 1 after OK, 2 after Cancel and at the start.
	 */
	public final static int SURE = 1;

	public final static int CANCEL = 2;

	public int result = 2;

	/**
	 * Input row holding the relation, element, operator, tree input and assistant combo, in that
	 * order.
	 */
	protected Box row = Box.createHorizontalBox();

	/**
	 * Collects the copies made by copyListData; nothing in this class clears it.
	 */
	public List importDataList = new ArrayList();

	/**
	 * Creates every control and collection before init runs, because init configures and lays them
	 * out; an exception in init is only printed, leaving the dialog partly built.
	 */
	public UISeniorQuery(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		relationType = new FComboBox("");
		strRelationType = "and#并且" + "+or#或者";
		elementName = new FComboBox("");
		strElementName = "";
		operator = new FComboBox();
		eleInput = new FTreeAssistInput();
		sqlList = new FList();
		add = new FButton();
		del = new FButton();
		clear = new FButton();
		okBtn = new FButton();
		cancelBtn = new FButton();
		disData = new Vector();
		oldDisData = new Vector();
		sqlMap = new LinkedHashMap();
		oldSqlMap = new LinkedHashMap();
		beforeMap = new HashMap();
		assistant = new FComboBox();
		eleList = new ArrayList();
		eleMap = new HashMap();
		try {
			init();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Same set-up as the other constructor, using JDialog's defaults for owner, title and
	 * modality.
	 */
	public UISeniorQuery() {
		relationType = new FComboBox("");
		strRelationType = "and#并且" + "+or#或者";
		elementName = new FComboBox("");
		strElementName = "";
		operator = new FComboBox();
		eleInput = new FTreeAssistInput();
		sqlList = new FList();
		add = new FButton();
		del = new FButton();
		clear = new FButton();
		okBtn = new FButton();
		cancelBtn = new FButton();
		disData = new Vector();
		oldDisData = new Vector();
		sqlMap = new LinkedHashMap();
		oldSqlMap = new LinkedHashMap();
		beforeMap = new HashMap();
		assistant = new FComboBox();
		eleList = new ArrayList();
		eleMap = new HashMap();
		try {
			init();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	protected void init() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		relationType.setRefModel(strRelationType);
		relationType.setProportion((float) 0.01);
		relationType.setSize(new Dimension(20, 25));

		elementName.setRefModel(getElementName());
		elementName.setProportion((float) 0.01);
		elementName.addValueChangeListener(new ChangeListener());
		elementName.setPreferredSize(new Dimension(100, 25));

		operator.setRefModel(getOperator());
		operator.setProportion((float) 0.01);
		operator.addValueChangeListener(new OpChangeListener());
		operator.setPreferredSize(new Dimension(50, 25));
		// Points the tree input at the default element source; the setIsCheck(false) call that
		// follows overrides the check mode initTreeValue switches on, so single selection is the
		// starting mode.
		initTreeValue("EN");
		eleInput.setProportion((float) 0.01);
		eleInput.setIsCheck(false);
		eleInput.setPreferredSize(new Dimension(150, 25));

		assistant.setProportion((float) 0.01);
		assistant.setPreferredSize(new Dimension(150, 25));

		add.setText("加入");
		add.addActionListener(new AddActionListener());
		del.setText("删除");
		// Delete and Clear start disabled and are enabled once the list has at least one row.
		del.setEnabled(false);
		del.addActionListener(new DelActionListener());
		clear.setText("清空");
		clear.setEnabled(false);
		clear.addActionListener(new ClearActionListener());
		okBtn.setText("确定");
		cancelBtn.setText("取消");
		okBtn.setActionCommand(ACTION_OK);
		cancelBtn.setActionCommand(ACTION_CANCEL);
		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		JPanel pp = new JPanel();
		pp.setBorder(BorderFactory.createEtchedBorder(1));
		row.add(relationType);
		row.add(elementName);
		row.add(operator);
		row.add(eleInput);
		row.add(assistant);
		// The assistant combo shares the row with eleInput but starts hidden; changeEleInputTree
		// toggles which of the two is shown.
		assistant.setVisible(false);
		row.setPreferredSize(new Dimension(516, 25));
		row.setBorder(BorderFactory.createEtchedBorder(1));
		pp.add(row);
		c.add(pp, BorderLayout.NORTH);

		JPanel col = new JPanel();
		col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
		col.setBorder(BorderFactory.createEtchedBorder(1));
		Box b = Box.createHorizontalBox();
		col.add(add);
		col.add(Box.createVerticalStrut(10));
		col.add(del);
		col.add(Box.createVerticalStrut(10));
		col.add(clear);
		b.setBorder(BorderFactory.createEmptyBorder(10, 1, 30, 10));
		b.add(col);
		c.add(b, BorderLayout.EAST);

		JPanel listPanel = new JPanel();
		sqlList.setFixedCellWidth(430);
		sqlList.setBorder(BorderFactory.createTitledBorder("查询条件列表"));
		Object key = null;
		Object value = null;
		Iterator it = null;
		// When saveMap holds entries, the loop leaves key and value at the last entry, which then
		// becomes the sqlMap and display list being edited.
		if (saveMap != null) {
			it = saveMap.entrySet().iterator();
			while (it.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
				value = entry.getValue();
				key = entry.getKey();
			}
		}
		if (value != null) {
			disData = (Vector) value;
			// Shallow clones are kept so that Cancel can restore the state as it was on opening,
			// even after disData and sqlMap have been edited.
			oldDisData = (Vector) disData.clone();
		}
		if (key != null) {
			sqlMap = (LinkedHashMap) key;
			oldSqlMap = (LinkedHashMap) sqlMap.clone();
		}
		// Snapshot pair used by Cancel; when nothing was loaded it pairs two empty collections.
		beforeMap.put(oldSqlMap, oldDisData);
		sqlList.setListData(disData);
		sqlList.setVisibleRowCount(13);
		JScrollPane listScrollPane = new JScrollPane(sqlList);
		listPanel.add(listScrollPane);
		if (disData != null && disData.size() > 0) {
			del.setEnabled(true);
			clear.setEnabled(true);
		}
		Box fixedcol = Box.createVerticalBox();
		fixedcol.add(Box.createVerticalStrut(5));
		fixedcol.add(listPanel);
		fixedcol.add(Box.createVerticalStrut(2));
		Box fixedrow = Box.createHorizontalBox();
		fixedrow.add(Box.createHorizontalStrut(2));
		fixedrow.add(fixedcol);
		fixedrow.add(Box.createHorizontalStrut(5));
		c.add(listPanel, BorderLayout.CENTER);

		JPanel pan = new JPanel();
		Box buttonbox = Box.createHorizontalBox();
		buttonbox.add(Box.createVerticalStrut(50));
		buttonbox.add(Box.createHorizontalGlue());
		buttonbox.add(okBtn);
		buttonbox.add(Box.createHorizontalStrut(20));
		buttonbox.add(cancelBtn);
		pan.add(buttonbox);
		c.add(pan, BorderLayout.SOUTH);

		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		int width = 550;
		int height = 355;
		setSize(width, height);
		setResizable(false);
		// Centres the fixed 550x355 dialog; on a 1920x1080 screen the top-left corner lands at
		// (685, 362) because integer division drops the half pixel.
		setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);
	}

	/**
	 * Handles only OK and Cancel, recognised by their action commands; Add, Delete and Clear have
	 * their own listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(ACTION_OK)) {
			// Builds querySql from the fragments first, then stores the current sqlMap and disData
			// as the single entry of a fresh saveMap.
			updataSql();
			saveMap = new HashMap();
			saveMap.put(sqlMap, disData);
			result = 1;
			dispose();
		}
		if (command.equals(ACTION_CANCEL)) {
			MessageBox message = new MessageBox(
					"退出后不会保存最新的修改，您确认要退出吗？", 2,
					3);
			message.show();
			// A result of 2 from the confirmation box leaves the dialog open with its edits
			// intact; any other answer discards them.
			if (2 == message.result) {
				return;
			}
			// Restores the snapshot taken in init and empties querySql so that callers read no
			// condition.
			setSaveMap(beforeMap);
			setQuerySql("");
			result = 2;
			dispose();
		}
	}

	/**
	 * Configures the tree input for an element code. Null, empty or vouhold (in any case) are
	 * skipped. Otherwise the code becomes the source with an is_deleted=0 filter, plus an st_id
	 * filter from Global.getSetId() for NOBUDGETTYPE, and check mode is switched on.
	 */
	protected void initTreeValue(String strCode) {
		if (strCode != null && !strCode.equals("")
				&& !"vouhold".equalsIgnoreCase(strCode)) {
			eleInput.setSource(strCode);
			// NOBUDGETTYPE对应的是预算类别
			if (strCode.equalsIgnoreCase("NOBUDGETTYPE")) {
				eleInput.setSearchCondition(new StringBuffer().append(
						" and st_id='").append(Global.getSetId()).append(
						"' and is_deleted=0").toString());
			} else {
				eleInput.setSearchCondition(" and is_deleted=0");
			}
			eleInput.setIsSetValueByExistingData(false);
			eleInput.setOnlyLeafCanBeSelected(false);
			eleInput.setIsCheck(true);
		}
	}

	/**
	 * Element choices in value#label form; the value is the code initTreeValue uses as tree
	 * source, and Add turns it into a column name by appending _CODE.
	 */
	protected String getElementName() {
		String eleName = "";
		eleName = "EN#预算单位" + "+BS#功能分类" + "+MB#业务处（科）室" + "+BSI#经济分类"
				+ "+MK#资金性质";
		return eleName;
	}

	/**
	 * Operator choices; the value part, for example NOT IN, goes into the SQL as it stands, while
	 * the label goes only into the display line.
	 */
	protected String getOperator() {
		String strOperator = "=#=" + "+>#>" + "+>=#>=" + "+<#<" + "+<=#<="
				+ "+<>#不等于" + "+IN#包含于" + "+NOT IN#不包含于" + "+LIKE#模糊匹配";
		return strOperator;
	}

	/**
	 * Re-targets the value input whenever a different element is chosen.
	 */
	class ChangeListener implements ValueChangeListener {
		public void valueChanged(ValueChangeEvent event) {
			changeEleInputTree();
		}
	}

	/**
	 * 修改eleInput自动填充数据源
	 */
	protected void changeEleInputTree() {
		// Clears the earlier selection before the input is switched to the new element.
		eleInput.setValue("");
		String strCode = (String) elementName.getValue();
		// D_BS and D_IN_BS are picked from a fixed list in the assistant combo instead of the
		// tree; every other code uses the tree with that code as its source.
		if ("D_BS".equals(strCode)) {
			eleInput.setVisible(false);
			assistant.setVisible(true);
			assistant.setRefModel("22#一般预算支出" + "+11#基金预算支出"
					+ "+33#国有资本经营预算");
		} else if ("D_IN_BS".equals(strCode)) {
			eleInput.setVisible(false);
			assistant.setVisible(true);
			assistant.setRefModel("24#一般预算收入" + "+12#基金预算收入"
					+ "+33#国有资本经营预算");
		} else {
			eleInput.setVisible(true);
			assistant.setVisible(false);
			initTreeValue(strCode);
		}
	}

	/**
	 * Resets the tree for the current element, then turns check mode on only for IN and NOT IN;
	 * the setIsCheck calls must come after initTreeValue, which switches check mode on.
	 */
	class OpChangeListener implements ValueChangeListener {
		public void valueChanged(ValueChangeEvent e) {
			String str = (String) ((FComboBox) e.getSource()).getValue();
			eleInput.setValue("");
			String strCode = (String) elementName.getValue();
			initTreeValue(strCode);

			if (str != null && (str.equals("IN") || str.equals("NOT IN"))) {
				eleInput.setIsCheck(true);
			} else {
				eleInput.setIsCheck(false);
			}

		}
	}

	/**
	 * Adds the condition in the input row: it validates the input and rejects duplicates, then
	 * appends the display line, SQL fragment and detail map together so that disData, sqlMap and
	 * eleList stay aligned.
	 */
	class AddActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String sqlRel = (String) relationType.getValue();
			String sqlEle = (String) elementName.getValue();
			String sqlOpe = (String) operator.getValue();
			eleMap = new HashMap();
			String typeId = (String) assistant.getValue();
			// saveSelectedData fills the fresh eleMap; false means the tree has no selection.
			if (!saveSelectedData(sqlRel, sqlEle, sqlOpe, eleMap, typeId)) {
				JOptionPane.showMessageDialog(null, "条件设置不完整，无法加入！");
				return;
			}

			// First duplicate check: the same element type and the same ids as a condition already
			// in eleList.
			if (hasSameCondition(eleMap)) {
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
				return;
			}
			StringBuffer strDisplay = new StringBuffer();
			StringBuffer strSql = new StringBuffer();
			// Only rows after the first get the relation label in front (for example ' 并且'), so
			// the first line reads without a leading relation.
			if (disData != null && disData.size() > 0) {
				strDisplay = strDisplay.append(((new StringBuffer()).append(
						" ")
						.append(relationType.getRefModel().getNameByValue(
								sqlRel))).toString());
			}

			strDisplay = strDisplay.append(((new StringBuffer()).append(" \"")
					.append(elementName.getRefModel().getNameByValue(sqlEle))
					.append("\"")).toString());

			strDisplay = strDisplay.append(((new StringBuffer()).append(" ")
					.append(operator.getRefModel().getNameByValue(sqlOpe)))
					.toString());

			// The value text comes from the tree when the tree is visible, otherwise from the
			// assistant label.
			if (eleInput.isVisible()) {
				strDisplay = strDisplay.append(((new StringBuffer()).append(" ")
						.append(getSelectText()).append("")).toString());
			} else {
				strDisplay = strDisplay.append(((new StringBuffer()).append(" ")
						.append(assistant.getRefModel().getNameByValue(typeId))
						.append("")).toString());
			}

			// The fragment has the form ' relation element_CODE operator values', for example '
			// and EN_CODE IN ('001','002')'; the first fragment keeps its relation, which
			// getQuerySql removes later.
			strSql = strSql.append(((new StringBuffer()).append(" ").append(
					sqlRel)).toString());

			strSql = strSql.append(((new StringBuffer()).append(" ").append(
					(sqlEle = sqlEle.concat("_CODE")))).toString());

			strSql = strSql.append(((new StringBuffer()).append(" ").append(
					sqlOpe)).toString());

			// The value part comes from the tree selections through getSelectCode, even when the
			// assistant combo supplied the display text.
			strSql = strSql.append(((new StringBuffer()).append(" ").append(
					getSelectCode())).toString());

			// Second duplicate check on the display text. substring(3) drops the leading space and
			// the two-character relation label, so a prefixed line is compared with the unprefixed
			// form a first row has; the text with two characters dropped is checked as well.
			if (disData.contains(strDisplay.toString().substring(3))
					|| disData.contains(strDisplay.toString().substring(2))) {
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
				return;
			}
			// Exact-text check: only a new display line is stored, since that line is also the key
			// into sqlMap.
			if (!disData.contains(strDisplay.toString())) {
				eleList.add(eleMap);
				disData.add(strDisplay.toString());
				sqlMap.put(strDisplay.toString(), strSql.toString());
				if (disData != null && disData.size() > 0) {
					del.setEnabled(true);
					clear.setEnabled(true);
				}
				// Resetting the list data and calling updateUI makes the list show the grown
				// Vector.
				sqlList.setListData(disData);
				sqlList.updateUI();
			} else {
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
				return;
			}
			// 加入完成后重新根据是否在assistant显示出树形框
			changeEleInputTree();
		}
	}

	/**
	 * Fills eleMap for the current input and reports whether the condition is complete. Assistant
	 * elements always succeed, using the combo value as code, name and id. Tree elements need a
	 * selection, and each ';'-separated text item is split on a space, so an item without a space
	 * throws at eleCodes[1].
	 */
	protected boolean saveSelectedData(String sqlRel, String sqlEle,
			String sqlOpe, Map eleMap, String typeId) {
		boolean result = false;
		if ("D_BS".equals(sqlEle) || "D_IN_BS".equals(sqlEle)) {
			eleMap.put(ELE_TYPE_CODE, sqlEle);
			eleMap.put(ELE_CODE, typeId);
			eleMap.put(ELE_NAME, assistant.getRefModel().getNameByValue(typeId));
			eleMap.put(ELE_ID, typeId);
			eleMap.put(OPERATOR, sqlOpe);
			eleMap.put(RELATION, sqlRel);
			result = true;
		} else {
			if (!DataTools.isNull(eleInput.getValue())) {
				// Example: the text '001 A;002 B' gives ELE_CODE '001;002' and ELE_NAME '001 A;002
				// B'; each join starts with a ';' that substring(1) removes afterwards.
				String[] ele = eleInput.getText().split(";");
				String eleCode = "";
				String eleName = "";
				String eleCodeName = "";
				for (int i = 0; i < ele.length; i++) {
					String[] eleCodes = ele[i].split(" ");
					eleCode = ((new StringBuffer()).append(eleCode).append(";")
							.append(eleCodes[0])).toString();
					eleName = ((new StringBuffer()).append(eleName).append(";")
							.append(eleCodes[1])).toString();
					eleCodeName = ((new StringBuffer()).append(eleCodeName)
							.append(";").append(ele[i])).toString();
				}
				eleMap.put(ELE_TYPE_CODE, sqlEle);
				eleMap.put(ELE_CODE, eleCode.substring(1, eleCode.length()));
				eleMap.put(ELE_NAME, eleCodeName.substring(1, eleCodeName
						.length()));
				// The ids come from getValue, which must be a String[] here, and are joined with
				// ';' the same way as the codes.
				String[] strs = (String[]) eleInput.getValue();
				String eleId = "";
				for (int i = 0; i < strs.length; i++) {
					eleId = ((new StringBuffer()).append(eleId).append(";")
							.append(strs[i])).toString();
				}
				eleMap.put(ELE_ID, eleId.substring(1, eleId.length()));
				eleMap.put(OPERATOR, sqlOpe);
				eleMap.put(RELATION, sqlRel);
				result = true;
			} else if (DataTools.isNull(eleInput.getValue())) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Tells whether eleList already holds a condition for the same element type and ids. String
	 * ids are compared ignoring case, together with the type code; Object[] ids are compared with
	 * equals; any other id type returns false. Stored maps are cast to String for both keys.
	 */
	protected boolean hasSameCondition(Map eleMap) {
		int size = eleList.size();
		if (eleMap.get(ELE_ID) instanceof String) {
			String newEleId = ((String) eleMap.get(ELE_ID)).toLowerCase();
			String newEleTypeCode = ((String) eleMap.get(ELE_TYPE_CODE))
					.toLowerCase();
			for (int i = 0; i < size; i++) {
				Map map = (Map) eleList.get(i);
				String oldEleId = ((String) map.get(ELE_ID)).toLowerCase();
				String oldEleTypeCode = ((String) map.get(ELE_TYPE_CODE))
						.toLowerCase();
				if (newEleId.equals(oldEleId)
						&& oldEleTypeCode.equals(newEleTypeCode)) {
					return true;
				}
			}
		} else if (eleMap.get(ELE_ID) instanceof Object[]) {
			for (int i = 0; i < size; i++) {
				Map map = (Map) eleList.get(i);
				if (eleMap.get(ELE_ID).equals(map.get(ELE_ID))) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Builds the SQL value. One selection gives a quoted code, with '%' appended for LIKE or NOT
	 * LIKE (for example '001%'). Several selections give a list such as ('001','002'), built by
	 * appending a comma after each code and cutting the last one. No selection gives ''.
	 */
	protected String getSelectCode() {
		StringBuffer code = new StringBuffer();
		List selectMenuList = eleInput.getAllSelectedDatas();
		XMLData selData = new XMLData();
		if (selectMenuList != null && selectMenuList.size() > 0) {
			Iterator it = selectMenuList.iterator();
			while (it.hasNext()) {
				selData = (XMLData) it.next();

				if (selectMenuList.size() > 1) {
					code.append(((new StringBuffer()).append(
							quoteSqlLiteral((String) selData
									.getSubObject("chr_code"), ""))
							.append(",")).toString());
				} else if (selectMenuList.size() == 1) {
					String sqlOpe = (String) operator.getValue();
					if (sqlOpe != null
							&& (sqlOpe.equals("LIKE") || sqlOpe
									.equals("NOT LIKE"))) {
						code.append(quoteSqlLiteral((String) selData
								.getSubObject("chr_code"), "%"));
					} else {
						code.append(quoteSqlLiteral((String) selData
								.getSubObject("chr_code"), ""));
					}
				}
			}
		} else {
			code.append("''");
		}
		if (selectMenuList != null && selectMenuList.size() > 1) {
			String retCode = ((new StringBuffer())
					.append("(")
					.append(code.toString().substring(0,
							code.toString().length() - 1)).append(")"))
					.toString();
			return retCode;
		} else {
			return code.toString();
		}
	}

	/**
	 * Wraps value and suffix in single quotes and doubles any quote inside, so a'b becomes 'a''b';
	 * null counts as empty, giving only the quoted suffix.
	 */
	private static String quoteSqlLiteral(String value, String suffix) {
		String text = value == null ? "" : value.replace("'", "''");
		return "'" + text + suffix + "'";
	}

	/**
	 * Builds the display value from each selection's code and name. One selection gives "001 A"
	 * inside double quotes. Several give (001 A,002 B), with the trailing comma cut. None gives a
	 * pair of double quotes.
	 */
	protected String getSelectText() {
		StringBuffer name = new StringBuffer();
		List list = eleInput.getAllSelectedDatas();
		XMLData selectData = new XMLData();
		if (list != null && list.size() > 0) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				selectData = (XMLData) it.next();
				if (list.size() > 1) {
					name.append(((new StringBuffer()).append(
							(String) selectData.getSubObject("chr_code"))
							.append(" ").append(
									(String) selectData
											.getSubObject("chr_name")).append(
									",")).toString());
				} else {
					name.append("\"");
					name
							.append(((new StringBuffer())
									.append(
											(String) selectData
													.getSubObject("chr_code"))
									.append(" ").append(
											(String) selectData
													.getSubObject("chr_name")))
									.toString());
					name.append("\"");
				}
			}
		} else {
			name.append("\"\"");
		}
		if (list != null && list.size() > 1) {
			String retName = ((new StringBuffer())
					.append("(")
					.append(name.toString().substring(0,
							name.toString().length() - 1)).append(")"))
					.toString();
			return retName;
		} else {
			return name.toString();
		}
	}

	/**
	 * Removes the selected row from sqlMap, disData and eleList; eleList loses the entry at the
	 * selected index, which relies on its alignment with the list.
	 */
	class DelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (disData != null && disData.size() > 0) {
				if (sqlList.getSelectedValue() == null) {
					JOptionPane.showMessageDialog(null, "请选择要删除的查询条件！");
					return;
				}
				Object sele;
				String first = "";
				sele = sqlList.getSelectedValue();
				if (sele == null)
					return;
				sqlMap.remove(sele);
				disData.removeElement(sele);
				int index = sqlList.getSelectedIndex();
				if (index > -1) {
					eleList.remove(index);
				}
				// When rows remain, the new first row must not start with a relation. If
				// characters 1 to 3 are 并且 or 或者, the first three characters are dropped, so ' 或者
				// "功能分类" ...' becomes ' "功能分类" ...'.
				if (disData != null && disData.size() > 0) {
					first = (String) disData.firstElement();
					if (first.substring(1, 3).equals("并且")
							|| first.substring(1, 3).equals("或者")) {
						first = first.substring(3);
					}
					disData.remove(0);
					disData.add(0, first);
				}
				sqlList.updateUI();
			}
			// Delete and Clear are disabled again once no rows are left.
			if (disData == null || disData.size() <= 0) {
				del.setEnabled(false);
				clear.setEnabled(false);
			}
            // 删除条件后重新根据是否在assistant显示出树形框
			changeEleInputTree();
		}
	}

	/**
	 * Concatenates the fragments in sqlMap's insertion order into querySql, for example ' and
	 * EN_CODE = '001'' followed by ' or BS_CODE IN (...)'.
	 */
	protected void updataSql() {
		StringBuffer sql = new StringBuffer();
		Iterator it = sqlMap.entrySet().iterator();
		while (it.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
			Object value = entry.getValue();
			sql.append((String) value);
		}
		setQuerySql(sql.toString());
	}

	/**
	 * Empties querySql and every condition store, then disables Delete and Clear; eleList is
	 * cleared only when disData was non-empty.
	 */
	class ClearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setQuerySql("");
			if (disData != null && disData.size() > 0) {
				disData.removeAllElements();
				sqlList.setListData(disData);
				sqlList.updateUI();
				eleList.clear();
			}
			if (sqlMap != null && sqlMap.size() > 0) {
				sqlMap.clear();
			}
			if (disData == null || disData.size() <= 0) {
				del.setEnabled(false);
				clear.setEnabled(false);
			}
           // 清空后重新根据是否在assistant显示出树形框
			changeEleInputTree();
		}

	}
	
	/**
	 * Returns querySql without its first relation: text starting ' and' loses four characters,
	 * anything else loses three, which fits ' or'. For example, ' and EN_CODE = '001'' becomes '
	 * EN_CODE = '001''. The trimmed text is stored back, so each call trims again; null or empty
	 * is returned unchanged.
	 */
	public String getQuerySql() {
		// 去掉开头的关系符（and/or）
		if (querySql != null && !querySql.equals(""))
			if (querySql.substring(1, 4).equals("and")) {
				querySql = querySql.substring(4);
			} else {
				querySql = querySql.substring(3);
			}
		return querySql;
	}

	/**
	 * Appends a shallow copy of each map to importDataList and returns that list; null or empty
	 * input returns it unchanged, and earlier entries are kept.
	 */
	public List copyListData(List list) {
		if (list != null && !list.isEmpty()) {
			int listsize = list.size();
			for (int i = 0; i < listsize; i++) {
				Map map = (Map) list.get(i);
				Map newMap = new HashMap();
				Iterator it = map.keySet().iterator();
				while (it.hasNext()) {
					Object key = it.next();
					newMap.put(key, map.get(key));
				}
				importDataList.add(newMap);
			}
		}
		return importDataList;
	}

	protected void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	/**
	 * Holds the confirmed state after OK, or the opening snapshot after Cancel.
	 */
	public Map getSaveMap() {
		return saveMap;
	}

	protected void setSaveMap(Map saveMap) {
		this.saveMap = saveMap;
	}

	public FComboBox getElementNameCtl() {
		return elementName;
	}

	public List getImportDataList() {
		return importDataList;
	}

	/**
	 * True only when result is 1, which OK sets.
	 */
	public boolean getExitFlag() {
		if (result == 1)
			return true;
		else
			return false;
	}
}
