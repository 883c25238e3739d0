/*
 * A Swing dialog for building an advanced query condition list. The user picks a relation
 * (and/or), an element code, an operator and values from a tree input. Pressing Add stores a
 * readable row in disData and a matching SQL fragment in sqlMap. OK concatenates the fragments
 * into querySql, keeps sqlMap and disData in the static saveMap so the next dialog reopens with
 * them, and writes the rows into the assist text field. Cancel puts back the copies taken when the
 * dialog opened. init ends by calling setVisible(true), so the dialog is shown from within the
 * constructor.
 */
package com.milatec.gl.configmanage.accset.ui.dialog;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FTextField;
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

/**
 * 高级查询选择表对话框
 * 
 */
public class UISeniorQuery extends FDialog implements ActionListener {
	private static final long serialVersionUID = 3499705975700981511L;
	protected static final String ACTION_OK = "ok";

	protected static final String ACTION_CANCEL = "cancel";

	// 组成SQL查询语句的各个部分

	private String querySql = null;

	private FTextField assistQueryConditon = null;
	
	FComboBox relationType = new FComboBox("");

	/**
	 * The combo model strings are code#label entries joined by "+". The codes and/or go into the
	 * SQL; the labels go into the displayed rows.
	 */
	String strRelationType = "and#\u5E76\u4E14+or#\u6216\u8005";

	FComboBox elementName = new FComboBox("");

	String strElementName = "";

	FComboBox operator = new FComboBox();

	FTreeAssistInput eleInput = new FTreeAssistInput("");

	/* 界面 */
	FList sqlList = new FList();

	FButton add = new FButton();

	FButton del = new FButton();

	FButton clear = new FButton();

	FButton okBtn = new FButton();

	FButton cancelBtn = new FButton();

	/* 列表 */
	
	Vector disData = new Vector();// 注意：一定要Vector

	Vector oldDisData = new Vector();

	/**
	 * Maps each displayed row string to its SQL fragment. Insertion order matters because
	 * updataSql joins the fragments in the order the rows were added.
	 */
	LinkedHashMap sqlMap = new LinkedHashMap();

	LinkedHashMap oldSqlMap = new LinkedHashMap();

	/**
	 * Static, so it is shared by every instance. It holds one entry whose key is a sqlMap and
	 * whose value is the matching disData, which is how conditions survive between openings of the
	 * dialog.
	 */
	public static Map saveMap = null;

	/**
	 * A snapshot of the state at open time (cloned map to cloned vector). Cancel writes it back
	 * into saveMap.
	 */
	private Map beforeMap = new HashMap();

	public UISeniorQuery(Frame parent, String title, boolean modal,
			FTextField assistQueryConditon) {
		super(parent, title, modal);

		this.assistQueryConditon = assistQueryConditon;

		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* 界面设置 */
	private void init() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout());

		relationType.setRefModel(strRelationType);
		relationType.setProportion(0.01f);
		relationType.setSize(new Dimension(20, 25));

		elementName.setRefModel(getElementName());
		elementName.setProportion(0.01f);
		elementName.addValueChangeListener(new ChangeListener());
		elementName.setPreferredSize(new Dimension(100, 25));

		operator.setRefModel(getOperator());
		operator.setProportion(0.01f);
		operator.addValueChangeListener(new OpChangeListener());
		operator.setPreferredSize(new Dimension(50, 25));

		// The tree input starts on the EN source, the first element code offered by
		// getElementName.
		initTreeValue("EN");
		eleInput.setProportion(0.01f);
		eleInput.setIsCheck(false);
		eleInput.setPreferredSize(new Dimension(150, 25));

		add.setText("\u52A0\u5165");
		add.addActionListener(new AddActionListener());

		del.setText("\u5220\u9664");
		del.setEnabled(false);
		del.addActionListener(new DelActionListener());

		clear.setText("\u6E05\u7A7A");
		clear.setEnabled(false);
		clear.addActionListener(new ClearActionListener());

		okBtn.setText("\u786E\u5B9A");
		cancelBtn.setText("\u53D6\u6D88");

		okBtn.setActionCommand(ACTION_OK);
		cancelBtn.setActionCommand(ACTION_CANCEL);

		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		// 选择
		JPanel pp = new JPanel();
		pp.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		Box row = Box.createHorizontalBox();
		row.add(relationType);
		row.add(elementName);
		row.add(operator);
		row.add(eleInput);
		row.setPreferredSize(new Dimension(516, 25));
		row.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		pp.add(row);
		c.add(pp, BorderLayout.NORTH);

		// 按钮
		JPanel col = new JPanel();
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
		
		JPanel listPanel = new JPanel();
		sqlList.setFixedCellWidth(430);
		sqlList.setBorder(BorderFactory
				.createTitledBorder("\u67E5\u8BE2\u6761\u4EF6\u5217\u8868"));
		
		// The loop keeps only the last entry of saveMap. OK and the constructor's snapshot only
		// ever put one entry there.
		Object key = null;
		Object value = null;
		Iterator it = null;
		if (saveMap != null) {
			it = saveMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				value = entry.getValue();
				key = entry.getKey();
			}
		}
		// disData is the same Vector that saveMap holds, so later Add/Delete/Clear edits change
		// the saved state directly. Only the clones below stay untouched for Cancel.
		if (value != null) {
			disData = (Vector) value;
			oldDisData = (Vector) disData.clone();
		}
		if (key != null) {
			sqlMap = (LinkedHashMap) key;
			oldSqlMap = (LinkedHashMap) sqlMap.clone();
		}
		// Stored before any edits, so Cancel can restore exactly what was shown at open. On a
		// first opening it is an empty map paired with an empty vector.
		beforeMap.put(oldSqlMap, oldDisData);
		// 显示
		sqlList.setListData(disData);
		sqlList.setVisibleRowCount(13);// 显示多少行
		JScrollPane listScrollPane = new JScrollPane(sqlList);
		listPanel.add(listScrollPane);

		// Delete and Clear start disabled and are enabled here only when restored rows exist.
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

		// 确定以取消按钮
		JPanel pan = new JPanel();
		Box buttonbox = Box.createHorizontalBox();
		buttonbox.add(Box.createVerticalStrut(50));
		buttonbox.add(Box.createHorizontalGlue());
		buttonbox.add(okBtn);
		buttonbox.add(Box.createHorizontalStrut(20));
		buttonbox.add(cancelBtn);
		pan.add(buttonbox);

		c.add(pan, BorderLayout.SOUTH);

		// 位置居中
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		int width = 550;
		int height = 355;
		this.setSize(width, height);
		// 界面不可拉大缩小
		this.setResizable(false);
		// Centres the fixed 550x355 dialog. For example, a 1920x1080 screen gives the location
		// (685, 362).
		this.setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);

		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// The SQL must be built before saveMap is replaced and the text field is filled, because
		// all three read the current sqlMap and disData.
		if (command.equals(ACTION_OK)) {
			//将查询条件列表的数据更新到查询语句SQL中去
			updataSql();
			saveMap = new HashMap();
			saveMap.put(sqlMap, disData);
			setQueryInfo();
			dispose();
		}

		// Restores the open-time snapshot and empties querySql, so a caller reading getQuerySql
		// after Cancel gets "".
		if (command.equals(ACTION_CANCEL)) {
			setSaveMap(beforeMap);
			setQuerySql("");
			dispose();
		}
	}

	/**
	 * 初始化树形控件的数据源
	 * 
	 * @param strCode
	 */
	private void initTreeValue(String strCode) {

		// A null or empty element code leaves the tree source as it was.
		if (strCode == null || strCode.equals(""))
			return;
		eleInput.setSource(strCode);
		eleInput.setIsSetValueByExistingData(false);
		eleInput.setOnlyLeafCanBeSelected(false);

	}

	/**
	 * 功能简述: 返回可选择的元素代码及名称
	 * 
	 * @return
	 */
	private String getElementName() {
		String eleName = "";
		eleName = "EN#\u9884\u7B97\u5355\u4F4D" + "+BS#\u529F\u80FD\u5206\u7C7B"
				+ "+MB#\u4E1A\u52A1\u5904\uFF08\u79D1\uFF09\u5BA4"
				+ "+BSI#\u7ECF\u6D4E\u5206\u7C7B"
				+ "+MK#\u8D44\u91D1\u6027\u8D28";
		return eleName;
	}

	/**
	 * 功能简述: 返回可选择的运算符
	 * 
	 * @return
	 */
	private String getOperator() {
		String strOperator = "=#=+>#>+>=#>=+<#<+<=#<=+<>#\u4E0D\u7B49\u4E8E+IN#\u5305\u542B\u4E8E"
				+ "+NOT IN#\u4E0D\u5305\u542B\u4E8E+LIKE#\u6A21\u7CCA\u5339\u914D";
		return strOperator;
	}

	class ChangeListener implements ValueChangeListener {
		public void valueChanged(ValueChangeEvent event) {
			// A new element invalidates the chosen values, so the selection is cleared and the
			// tree is reloaded for that element's code.
			eleInput.setValue("");
			String strCode = (String) elementName.getValue();
			//根据元素名称构造树形列表显示的值
			initTreeValue(strCode);
		}
	}
	
	class OpChangeListener implements ValueChangeListener {
		public void valueChanged(ValueChangeEvent e) {
			String str = (String) ((FComboBox) e.getSource()).getValue();
			eleInput.setValue("");
			String strCode = (String) elementName.getValue();
			//根据元素名称构造树形列表显示的值
			initTreeValue(strCode);
			// Only IN and NOT IN turn on eleInput's check setting. Any other operator, including
			// null, turns it off.
			if (str != null && (str.equals("IN") || str.equals("NOT IN"))) {
				eleInput.setIsCheck(true);
			} else
				eleInput.setIsCheck(false);
		}
	}

	class AddActionListener implements ActionListener {//点击添加按钮，在查询列表中添加一行
		public void actionPerformed(ActionEvent e) {

			String sqlRel = (String) relationType.getValue();//下拉框中 and|or
			String sqlEle = (String) elementName.getValue();//元素代码如：EN
			String sqlOpe = (String) operator.getValue();//运算符如：=|>|
			StringBuffer strDisplay = new StringBuffer();//一行条件的字符拼串
			StringBuffer strSql = new StringBuffer();
			//如果不是第一条查询条件，前面拼接关联操作符（and|or）
			if (disData != null && disData.size() > 0) {
				// The relation label is prefixed only when rows already exist, so the first
				// displayed row never starts with and/or.
				strDisplay = strDisplay.append(new StringBuffer().append(" ")
						.append(relationType.getRefModel().getNameByValue(sqlRel)).toString());
			}
			//strDisplay加上该行的元素名的显示值：如预算单位
			strDisplay = strDisplay.append(new StringBuffer().append(" \"")
					.append(elementName.getRefModel().getNameByValue(sqlEle))
					.append("\"").toString());
			strDisplay = strDisplay.append(new StringBuffer().append(" ").append(
					operator.getRefModel().getNameByValue(sqlOpe)).toString());
			strDisplay = strDisplay.append(new StringBuffer().append(" ").append(
					getSelectText()).append("").toString());

			// Unlike the display text, the SQL fragment always starts with the relation keyword.
			// getQuerySql later strips it from the first one. For example, element EN, operator =
			// and code 001 give " and EN_CODE = 001".
			strSql = strSql.append(new StringBuffer().append(" ").append(sqlRel)
					.toString());
			strSql = strSql.append(new StringBuffer().append(" ").append(
					sqlEle.concat("_CODE")).toString());
			strSql = strSql.append(new StringBuffer().append(" ")
					.append(sqlOpe).toString());
			strSql = strSql.append(new StringBuffer().append(" ").append(
					getSelectCode()).toString());

			// 判断条件是否重复
			if (disData.contains(strDisplay.toString().substring(3))
					|| disData.contains(strDisplay.toString().substring(2))) {
				// Reached when the new row minus its first three characters (the space and the
				// two-character relation label) matches an existing row. This catches a condition
				// already stored as the unprefixed first row.
				JOptionPane
						.showMessageDialog(null,
								"\u5217\u8868\u4E2D\u5DF2\u7ECF\u5B58\u5728\u76F8\u540C\u7684\u67E5\u8BE2\u6761\u4EF6\uFF01");
				return;
			}

			if (disData.contains(strDisplay.toString())) {//如果查询列表中已经包含该条件项
				JOptionPane
						.showMessageDialog(null,
								"\u5217\u8868\u4E2D\u5DF2\u7ECF\u5B58\u5728\u76F8\u540C\u7684\u67E5\u8BE2\u6761\u4EF6\uFF01");
				return;
			}
			//如果条件未出现过，加入查询条件列表
			disData.add(strDisplay.toString());
			// The display string is the key, so Delete can find the SQL by the selected list
			// value.
			sqlMap.put(strDisplay.toString(), strSql.toString());

			if (disData != null && disData.size() > 0) {
				del.setEnabled(true);
				clear.setEnabled(true);
			}

			sqlList.setListData(disData);
			sqlList.updateUI();
		}
	}

	/**
	 * 获得目前选择的值的code。
	 * 
	 * @return
	 */
	private String getSelectCode() {

		// Builds the value part of the SQL from each selected node's chr_code.
		StringBuffer code = new StringBuffer();
		List selectMenuList = eleInput.getAllSelectedDatas();
		XMLData selData = new XMLData();

		if (selectMenuList != null && selectMenuList.size() > 0) {
			Iterator it = selectMenuList.iterator();
			while (it.hasNext()) {
				selData = (XMLData) it.next();
				// With several nodes the codes are joined by commas, and a trailing comma is cut
				// below. For example, 01 and 02 give "(01,02)".
				if (selectMenuList.size() > 1) {
					code.append(new StringBuffer().append(
							(String) selData.getSubObject("chr_code")).append(
							",").toString());

				} else if (selectMenuList.size() == 1) {
					// For a single value with LIKE or NOT LIKE, the code is quoted with a trailing
					// %. For example, 01 becomes '01%'. Any other operator gets the bare code.
					String sqlOpe = (String) operator.getValue();
					if (sqlOpe != null
							&& (sqlOpe.equals("LIKE") || sqlOpe
									.equals("NOT LIKE"))) {
						code.append("'");
						code.append((String) selData.getSubObject("chr_code"));
						code.append("%");
						code.append("'");
					} else {
						code
								.append((String) selData
										.getSubObject("chr_code"));
					}
				}

			}

		} else {
			// With nothing selected the value is an empty SQL string literal.
			code.append("''");
		}
		if (selectMenuList != null && selectMenuList.size() > 1) {

			String retCode = new StringBuffer().append("(").append(
					code.toString().substring(0, code.toString().length() - 1))
					.append(")").toString();
			return retCode;

		} else {
			return code.toString();
		}

	}

	/**
	 * 功能简述: 获得选择的值显示的name 功能详述: 注意事项: 如果选择多个，有括号；
	 * 
	 * @return
	 */
	private String getSelectText() {

		// Mirrors getSelectCode using chr_name. Several names give "(a,b)", one name is wrapped in
		// double quotes, and none gives two double quotes.
		StringBuffer name = new StringBuffer();
		List list = eleInput.getAllSelectedDatas();

		XMLData selectData = new XMLData();

		if (list != null && list.size() > 0) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				selectData = (XMLData) it.next();
				if (list.size() > 1) {
					name.append(new StringBuffer().append(
							(String) selectData.getSubObject("chr_name"))
							.append(",").toString());

				} else {
					name.append("\"");
					name.append((String) selectData.getSubObject("chr_name"));
					name.append("\"");
				}
			}

		} else {
			name.append("\"\"");
		}
		if (list != null && list.size() > 1) {// 如果选择多个
			String retName = new StringBuffer().append("(").append(
					name.toString().substring(0, name.toString().length() - 1))
					.append(")").toString();
			return retName;
		} else {
			return name.toString();
		}

	}

	class DelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (disData != null && disData.size() > 0) {
				// The row is taken from the list's selection. Its string is used both to remove
				// the SQL from sqlMap and to remove the row from disData.
				if (sqlList.getSelectedValue() == null) {
					JOptionPane
							.showMessageDialog(null,
									"\u8BF7\u9009\u62E9\u8981\u5220\u9664\u7684\u67E5\u8BE2\u6761\u4EF6\uFF01");
					return;
				}
				String first = "";
				Object sele = sqlList.getSelectedValue();
				if (sele == null) {
					return;
				}
				sqlMap.remove(sele);// 从查询条件map中去掉
				disData.removeElement(sele);// 从查询条件列表中去掉
				if (disData != null && disData.size() > 0) {
					// After a removal the new first row may still carry a relation label.
					// Characters 1–2 are compared with the two labels from strRelationType, and
					// the first three characters are dropped, so the list again begins without
					// and/or.
					first = (String) disData.firstElement();
					if (first.substring(1, 3).equals("\u5E76\u4E14")
							|| first.substring(1, 3).equals("\u6216\u8005")) {
						first = first.substring(3);
					}
					// The row is replaced in place at index 0 so that the order stays unchanged.
					disData.remove(0);
					disData.add(0, first);
				}
				sqlList.updateUI();
			}
			if (disData == null || disData.size() <= 0) {
				del.setEnabled(false);
				clear.setEnabled(false);
			}
		}
	}

	/**
	 * 功能简述: 将查询条件列表的数据更新到查询语句SQL中去 功能详述: 注意事项:
	 */
	private void updataSql() {
		// Fragments are appended with no separator because each one already begins with a space
		// and its relation keyword. For example: " and EN_CODE = 001 or BS_CODE IN (01,02)".
		StringBuffer sql = new StringBuffer();
		Iterator it = sqlMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			sql.append((String) value);
		}
		setQuerySql(sql.toString());
	}

	class ClearActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// Clear also empties querySql and sqlMap, so a later OK produces an empty query unless
			// rows are added again.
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

	public String getQuerySql() {
		// Strips the leading relation from the stored SQL and overwrites querySql with the result.
		// If characters 1–3 are "and", four characters are dropped; otherwise the text is taken to
		// start with " or" and three are dropped. For example, " and EN_CODE = 001" becomes "
		// EN_CODE = 001". Null or "" is returned unchanged.
		if (querySql != null && !querySql.equals("")) {
			if (querySql.substring(1, 4).equals("and")) {
				querySql = querySql.substring(4);
			} else {
				querySql = querySql.substring(3);
			}
		}
		return querySql;
	}

	private void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public Map getSaveMap() {
		return saveMap;
	}

	/**
	 * Writes the static field, so every instance of the dialog sees the change.
	 */
	private void setSaveMap(Map saveMap) {
		UISeniorQuery.saveMap = saveMap;
	}

	public void setAssistQueryConditon(FTextField assistQueryConditon) {
		this.assistQueryConditon = assistQueryConditon;
	}
	public void setQueryInfo(){
		//显示在高级查询辅助文本框中的显示
		String disQueryInfo = "";
		// Rows are joined without separators; each one after the first already begins with a space
		// and its relation label, so the text field shows the conditions as one running sentence.
		for(int i=0;i<disData.size();i++){//把查询条件制表的条件在一个字符串里连接起来 
			disQueryInfo = new StringBuffer().append(disQueryInfo).append((String)disData.get(i)).toString();
		}
		//将拼接好的查询条件字符串更新到高级查询辅助文本框中的显示
		assistQueryConditon.setValue(disQueryInfo);
	}

}
