/*
 * Shows a dialog where the user builds a query condition list row by row, choosing a relation, an
 * element, an operator and tree-selected values for each row. Each row is kept twice: as display
 * text in disData, and as that same text mapped to an SQL fragment in sqlMap. The add, delete and
 * clear listeners keep these two structures and the list view in step. On OK the fragments are
 * joined into querySql, and getQuerySql returns it without its leading relation. The static
 * saveMap carries the list over to the next dialog, and Cancel puts back the snapshot taken when
 * the dialog opened.
 */
package com.milatec.gl.core.base.ui.panel;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class UISeniorQuery extends FDialog implements ActionListener {

	/**
	 * 高级查询
	 */
	private static final long serialVersionUID = 3499705975700981511L;
	/**
	 * Action commands set on the OK and Cancel buttons and checked in actionPerformed.
	 */
	protected static final String ACTION_OK = "ok";

	protected static final String ACTION_CANCEL = "cancel";

	private String querySql = null; // 要返回的查询语句

	FComboBox relationType = new FComboBox(""); // 前缀逻辑关系（并且/或者）

	/**
	 * Choice lists for the combo boxes are written as value#label pairs joined by "+", as here and
	 * in getElementName and getOperator. The value part goes into the SQL fragment and the label
	 * into the display text.
	 */
	String strRelationType = "and#并且+or#或者";

	FComboBox elementName = new FComboBox(""); // 查询元素

	String strElementName = "";

	FComboBox operator = new FComboBox(); // 逻辑运算

	FTreeAssistInput eleInput = new FTreeAssistInput("");

	FList sqlList = new FList();

	FButton add = new FButton();

	FButton del = new FButton();

	FButton clear = new FButton();

	FButton okBtn = new FButton();

	FButton cancelBtn = new FButton();
	
	/**
	 * disData and sqlMap are kept in step: each added row puts its display text in disData and
	 * uses the same text as the key in sqlMap, mapped to its SQL fragment.
	 */
	Vector disData = new Vector();// 界面显示的语句	
	/**
	 * Copies taken when the dialog opens, so Cancel can restore the earlier list even when disData
	 * and sqlMap are the very objects held in saveMap.
	 */
	Vector oldDisData = new Vector();// 原来的界面显示语句
	LinkedHashMap sqlMap = new LinkedHashMap();	// 条件列表中的内容 Map(key:显示语句,value:查询语句)
	LinkedHashMap oldSqlMap = new LinkedHashMap();	//原来的条件列表中的内容 
	/**
	 * Shared by all instances: after OK it holds one entry, with the live sqlMap as key and
	 * disData as value, which the next dialog reloads in init.
	 */
	public static Map saveMap = null;
	
	/**
	 * Snapshot of the list as it stood on opening; Cancel puts it back into saveMap.
	 */
	private Map beforeMap = new HashMap();
	
	public UISeniorQuery(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			// init ends by showing the dialog, and the results are read through getQuerySql and
			// getSaveMap after it closes.
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 组件初始化
	 */
	private void init() {
		// 将组件放在一个容器里
		Container c = this.getContentPane();

		c.setLayout(new BorderLayout());

		relationType.setRefModel(strRelationType);
		relationType.setProportion(0.01f);
		relationType.setSize(new Dimension(20,25));

		// 设置查询元素中的内容
		elementName.setRefModel(getElementName());
		elementName.setProportion(0.01f);
		elementName.addValueChangeListener(new ChangeListener());
		elementName.setPreferredSize(new Dimension(100, 25));

		operator.setRefModel(getOperator());
		operator.setProportion(0.01f);
		operator.addValueChangeListener(new OpChangeListener());
		operator.setPreferredSize(new Dimension(50, 25));

		// 设置树型辅助输入控件的内容
		initTreeValue("EN");
		eleInput.setProportion(0.01f);
		eleInput.setIsCheck(false);
		eleInput.setPreferredSize(new Dimension(150, 25));

		add.setText("加入");
		add.addActionListener(new AddActionListener());

		del.setText("删除");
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

		JPanel pp = new JPanel(); // 上面的面板
		pp.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		Box row = Box.createHorizontalBox();
		row.add(relationType);
		row.add(elementName);
		row.add(operator);
		row.add(eleInput);

		row.setPreferredSize(new Dimension(516, 25)); // 设置Box的大小
		row.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		pp.add(row);
		c.add(pp, BorderLayout.NORTH);

		JPanel col = new JPanel(); // 按钮组
		col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
		col.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		Box b = Box.createHorizontalBox();

		col.add(add);
		col.add(Box.createVerticalStrut(10));
		col.add(del);
		col.add(Box.createVerticalStrut(10));
		col.add(clear);
		
		b.setBorder(BorderFactory.createEmptyBorder(10, 1, 30, 10));
		b.add(col);
		c.add(b, BorderLayout.EAST);

		JPanel listPanel = new JPanel(); // 条件列表的面板
		sqlList.setFixedCellWidth(430);
		sqlList.setBorder(BorderFactory.createTitledBorder("查询条件列表"));

		Object key = null;
		Object value = null;
		Iterator it = null;
		// Walks all entries and keeps the last one; OK and Cancel each store a one-entry map, so
		// that entry is the saved list. With nothing saved, disData and sqlMap stay empty.
		if (saveMap != null) {
			it = saveMap.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				value = entry.getValue();
				key = entry.getKey();
			}
		}
		if (value != null) {
			// disData and sqlMap become the saved objects themselves, not copies, so edits change
			// saveMap's contents directly; the clones are what Cancel falls back to.
			disData = (Vector) value;
			oldDisData = (Vector) disData.clone();
		}
		if (key != null) {
			sqlMap = (LinkedHashMap) key;	
			oldSqlMap = (LinkedHashMap) sqlMap.clone();
		}
		beforeMap.put(oldSqlMap, oldDisData);
				
		sqlList.setListData(disData);
		sqlList.setVisibleRowCount(13);
		JScrollPane listScrollPane = new JScrollPane(sqlList);
		listPanel.add(listScrollPane);

		// Delete and Clear start enabled only when a saved, non-empty list was restored.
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

		Toolkit kit = Toolkit.getDefaultToolkit(); // 定义工具包
		Dimension screenSize = kit.getScreenSize(); // 获取屏幕的尺寸
		int screenHeight = screenSize.height; // 获取屏幕的高
		int screenWidth = screenSize.width;// 获取屏幕的宽
		int width = 550;
		int height = 355;
		this.setSize(width, height);
		this.setResizable(false);
		// Centres the fixed 550x355 window, e.g. on a 1920x1080 screen its corner goes to (685,
		// 362).
		this.setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);// 设置窗口居中显示
		
		setVisible(true);
	}

	// 确定 / 取消
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals(ACTION_OK)) {

			// querySql is rebuilt from sqlMap before saveMap is replaced, so the result string and
			// the saved list match.
			updataSql();

			saveMap = new HashMap();
			saveMap.put(sqlMap, disData);

			dispose();

		}

		if (command.equals(ACTION_CANCEL)) {
			// Restores the opening snapshot and empties querySql, so getQuerySql then returns an
			// empty string.
			this.setSaveMap(beforeMap);
			this.setQuerySql("");
			dispose();
		}

	}

	/**
	 * 内部类，作为下拉列表项改变事件监听器。
	 */
	class OpChangeListener implements ValueChangeListener {

		/**
		 * Changing the operator clears the chosen value and re-applies the element's source. The
		 * check flag is set only for IN and NOT IN, the operators whose value can be a list, which
		 * getSelectCode writes as (a,b).
		 */
		public void valueChanged(ValueChangeEvent e) {
			String str = (String) ((FComboBox) e.getSource()).getValue();

			eleInput.setValue("");

			String strCode = (String) elementName.getValue();
			initTreeValue(strCode);

			if (str != null
					&& (str.equals("IN") || str.equals("NOT IN"))) {
				eleInput.setIsCheck(true);
			} else {
				eleInput.setIsCheck(false);
			}
		}
	}

	class ChangeListener implements ValueChangeListener {

		public void valueChanged(ValueChangeEvent e) {

			eleInput.setValue("");// 每一次变化都讲数据置空

			String strCode = (String) elementName.getValue(); // 获取下拉列表的值。
			initTreeValue(strCode);
		}
	}

	/**
	 * 初始化树型辅助输入控件的各项数据 传入的参数是输入类型的系列代码
	 */
	private void initTreeValue(String strCode) {
		// A null or empty code leaves the tree input's source unchanged; EN, passed from init, is
		// the first element code in getElementName.
		if (strCode != null && !strCode.equals("")) {
			eleInput.setSource(strCode); // 输入树型辅助输入的系列代码。
			eleInput.setIsSetValueByExistingData(false);
			eleInput.setOnlyLeafCanBeSelected(false);
		}
	}

	/**
	 * 查询元素
	 */
	private String getElementName() {
		String eleName = "";

		eleName = "EN#预算单位+BS#功能分类+MB#业务处（科）室+BSI#经济分类+MK#资金性质";

		return eleName;
	}

	/**
	 * 逻辑运算符号
	 */
	private String getOperator() {
		String strOperator = "=#=+>#>+>=#>=+<#<+<=#<=+<>#不等于+"
				+ "IN#包含于+NOT IN#不包含于+LIKE#模糊匹配";

		return strOperator;
	}

	/**
	 * 内部类，作为对加入按钮动作监听器
	 */
	class AddActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String sqlRel = (String) relationType.getValue();
			String sqlEle = (String) elementName.getValue();
			String sqlOpe = (String) operator.getValue();

			StringBuffer strDisplay = new StringBuffer(); // 要显示在查询列表中的sql
			StringBuffer strSql = new StringBuffer(); // 要传回的sql
			
			// The relation label is shown only once the list has rows, so a first row starts with
			// a space and a quote. The SQL fragment, by contrast, always begins with the relation
			// value.
			if (disData != null && disData.size() > 0) {
				strDisplay = strDisplay.append(" "
						+ relationType.getRefModel().getNameByValue(
								sqlRel));
			}
			strDisplay = strDisplay.append(" \""
					+ elementName.getRefModel().getNameByValue(sqlEle)
					+ "\"");

			strDisplay = strDisplay.append(" "
					+ operator.getRefModel().getNameByValue(sqlOpe));

			strDisplay = strDisplay.append(" " + getSelectText() + "");

			// Example: relation and, element MK, operator =, one selected code 001 gives the
			// fragment " and MK_CODE = 001".
			strSql = strSql.append(" " + sqlRel);
			strSql = strSql.append(" "+sqlEle.concat("_CODE"));
			strSql = strSql.append(" " + sqlOpe);
			strSql = strSql
					.append(" " + (String) getSelectCode() + "");
			
			
			// A new row with its three-character relation prefix (a space plus a two-character
			// label) removed is compared against the list, so a condition whose text equals the
			// first row's is reported as a duplicate; only display text is compared.
			if(disData.contains(strDisplay.toString().substring(3)) || disData.contains(strDisplay.toString().substring(2))){
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
			}else if (disData.contains(strDisplay.toString())) { // 如果列表中已经存在该查询条件
				JOptionPane.showMessageDialog(null, "列表中已经存在相同的查询条件！");
			} else {
				disData.add(strDisplay.toString());
				// Display text is the key, so the delete handler can find this entry again through
				// the value selected in the list.
				sqlMap.put(strDisplay.toString(), strSql.toString());
				if (disData != null && disData.size() > 0) {
					del.setEnabled(true);
					clear.setEnabled(true);
				}
				sqlList.setListData(disData);
				sqlList.updateUI();

			}

		}

	}

	/*
	 * 返回条件标识
	 */
	private String getSelectCode() {
		StringBuffer code = new StringBuffer();

		List selectMenuList = eleInput.getAllSelectedDatas();
		XMLData selData = new XMLData();
		// Codes come from each selected item's chr_code: several give "a,b," (trimmed below), one
		// gives the bare code or, for LIKE, 'a%', and none gives ''.
		if (selectMenuList != null && selectMenuList.size() > 0) {
			Iterator it = selectMenuList.iterator();
			while (it.hasNext()) {
				selData = (XMLData) it.next();
				if (selectMenuList.size() > 1) {
					code.append((String) selData.getSubObject("chr_code")
							+ ",");
				} else if (selectMenuList.size() == 1) {
					String sqlOpe = (String) operator.getValue();
					if (sqlOpe != null
							&& (sqlOpe.equals("LIKE") || sqlOpe
									.equals("NOT LIKE"))) {
						code.append("'");
						code.append((String) selData.getSubObject("chr_code"));
						code.append("%");
						code.append("'");
					}else{
						code.append((String) selData.getSubObject("chr_code"));
					}

				}
			}
		} else {
			code.append("''");
		}
		// Drops the trailing comma before wrapping, e.g. "01,02," becomes "(01,02)".
		if (selectMenuList != null && selectMenuList.size() > 1) {
			String retCode = new StringBuffer().append("(").append(
					code.toString().substring(0, code.toString().length() - 1))
					.append(")").toString();

			return retCode;
		}
		return code.toString();
	}

	/*
	 * 返回条件名称
	 */
	private String getSelectText() {
		StringBuffer name = new StringBuffer();

		List list = eleInput.getAllSelectedDatas();
		XMLData selectData = new XMLData();
		// Mirrors getSelectCode using chr_name: several names give (x,y) without quotes, one gives
		// "x" in quotes, and none gives an empty quoted pair.
		if (list != null && list.size() > 0) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				selectData = (XMLData) it.next();
				if (list.size() > 1) {
					name.append((String) selectData.getSubObject("chr_name")
							+ ",");
				} else {
					name.append("\"");
					name.append((String) selectData.getSubObject("chr_name"));
					name.append("\"");
				}
			}
		} else {
			name.append("\"\"");
		}

		if (list != null && list.size() > 1) {
			String retName = new StringBuffer().append("(").append(
					name.toString().substring(0, name.toString().length() - 1))
					.append(")").toString();
			return retName;
		}
		return name.toString();
	}

	/**
	 * 内部类，作为对删除按钮动作监听器
	 */
	class DelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			if (disData != null && disData.size() > 0) {
				if (sqlList.getSelectedValue() == null) {
					JOptionPane.showMessageDialog(null, "请选择要删除的查询条件！");
				} else {
					String first = ""; // 第一个，如果其中包含并且或者字样，要去掉
					Object sele = sqlList.getSelectedValue(); // 获取选中要删除的条件记录

					if (sele == null) { // 如果选择的为空，直接返回
						return;
					} else {
						// The row is removed from both structures by its display text.
						sqlMap.remove(sele);
						disData.removeElement(sele);

						if (disData != null && disData.size() > 0) {
							// 再出第一个，将并且或者字样去掉
							first = (String) disData.firstElement();
							// Rows after the first start with a space and a two-character relation
							// label. When the first row is gone, the new first row loses that
							// space and label through substring(3), so it reads like a first row,
							// and it is put back at index 0.
							if (first.substring(1, 3).equals("并且") // 第一个的并且要去掉
									|| first.substring(1, 3).equals("或者")) {

								first = first.substring(3);
							}
							disData.remove(0);
							disData.add(0, first);
						}
						sqlList.updateUI();

					}
				}

			}
			// Delete and Clear are turned off once the list is empty, whichever path got here.
			if (disData == null || disData.size() <= 0) {
				del.setEnabled(false);
				clear.setEnabled(false);
			}
		}
	}

	/*
	 * 更新查询条件
	 */
	private void updataSql() {
		
		StringBuffer sql = new StringBuffer();
		Iterator it = sqlMap.entrySet().iterator();

		// LinkedHashMap iterates in insertion order, so fragments join in the order the rows were
		// added, e.g. " and EN_CODE = 001 or MK_CODE = 02".
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			sql = sql.append((String) value);
		}
		setQuerySql(sql.toString());
		
	}

	/**
	 * 内部类，作为对清空按钮的动作监听器
	 */
	class ClearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Clears the result string, the display rows and the fragment map together; the
			// opening snapshot stays intact for Cancel.
			setQuerySql("");

			if (disData != null && disData.size() > 0) {
				disData.removeAllElements();
				sqlList.setListData(disData);
				sqlList.updateUI();
			}
			if (sqlMap != null && sqlMap.size() > 0) {
				sqlMap.clear();
			}

			if (disData == null || disData.size() <= 0) {
				del.setEnabled(false);
				clear.setEnabled(false);
			}
		}
	}

	/**
	 * 返回查询条件（去掉开头的逻辑关系）
	 */
	public String getQuerySql() {
		String sql = querySql;
		if (sql != null && !sql.equals("")) {
			// Strips the first fragment's relation: " and X" loses 4 characters and anything else
			// loses 3, which fits " or X". A querySql that was never set is returned as null.
			if (sql.substring(1, 4).equals("and")) {
				sql = sql.substring(4);
			} else {
				sql = sql.substring(3);
			}
		}
		return sql;
	}

	/**
	 * 设置查询条件
	 */
	private void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public Map getSaveMap() {
		return saveMap;
	}

	/**
	 * Replaces the shared map for every later dialog, not just this one.
	 */
	public void setSaveMap(Map sMap) {
		saveMap = sMap;
	}

}
