/*
 * Shows a modal dialog in which the user builds a query condition from element, operator and
 * element-value pickers, joined by and/or relations and brackets, and turns it into an SQL
 * fragment. Each condition step is held twice: as an AdvanceQueryViewDTO in sqlList, which
 * getQuerySql assembles into the fragment, and as a readable line in showData, which the list
 * displays and getShowSql joins. Delete removes the same index from both lists, so the button
 * handlers keep them aligned. The constructors load the element list and fill the code-to-label
 * maps, then call init, which first parses any earlier fragment back into both lists and then
 * builds the controls and listeners. After the dialog closes, exitFlag tells whether OK ended it.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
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
 * 高级查询条件设置主框架类
 */
public class AdvanceQueryView extends FDialog{
	
	private static final long serialVersionUID = 1L;
	/* 核算类型隐藏字段 */
	final static String VOUHOLD = "vouhold";

	private FComboBox elementName = null;// 要素名称

	private FComboBox operator = null;// 操作符

	private FTreeAssistInput eleInput = null;// 要素明细

	/**
	 * Displays showData, one row per step of the condition in readable form.
	 */
	private FList showList = null;

	// 加入并且按钮
	private FButton andButton = null;

	// 加入或者按钮
	private FButton orButton = null;

	// 加入按钮
	private FButton addButton = null;

	// 删除按钮
	private FButton delButton = null;

	// 加入左括号按钮
	private FButton addLeftBarcketButton = null;

	// 加入右括号按钮
	private FButton addRightBarcketButton = null;

	// 清空按钮
	private FButton clearButton = null;

	// 确定按钮
	private FButton okButton = null;

	// 取消按钮
	private FButton cancelButton = null;

	// 需要显示的数据
	private Vector showData = new Vector();

	/*
	 * 输出sql 语句
	 */
	private List sqlList = new ArrayList();

	/*
	 * by前缀
	 */
	private String byname = "";

	/*
	 * 关系集
	 */
	private Map relationMap = null;

	/*
	 * 要素项集
	 */
	private Map elementMap = null;

	/*
	 * 操作符集
	 */
	private Map operatorMap = null;

	/* 操作符 模型数据 */
	private static String OPERATOR_DATA_MODEL = "=#=+"
			+ ">#>+" + ">=#>=+" + "<#<+" + "<=#<=+"
			+ "like#包含+" + "in#多项选择+" + "not in#剔除";

	/**
	 * Source of the chart-of-accounts element list loaded by getElementData.
	 */
	private IBooksetService element = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	
	/**
	 * Looks up element value names when an incoming fragment is parsed back into display text.
	 */
	private IElementService elementService = (IElementService) BusinessFactory.getElementService();

	/**
	 * Set to true only by the OK handler after its completeness check passes, and to false by
	 * Cancel; read through isExitFlag.
	 */
	private boolean exitFlag = false;

	/*
	 * 定义属性 拼接sql语句的标志变量
	 */
	private String AND_FIELD = "and";

	private String OR_FIELD = "or";

	private String LIKE_FIELD = "like";

	private String NOT_LIKE_FIELD = "not like";

	private String IN_FIELD = "in";

	private String NOT_IN_FIELD = "not in";

	// 操作符种类
	private String[] operatorStr = new String[] { "not in", "in", "like", "<=",
			"<", ">=", ">", "=" };

	/**
	 * Separator that changeSqlToData substitutes for a repeated operator before splitting a piece.
	 */
	private final static String espSplitFlag = "#";
	
	/**
	 * Kept as a field because operatorEvent swaps the eleInput component inside it.
	 */
	private JPanel topPanel ;
	
	/**
	 * Loads the elements from the bookset service. initMap must run before init, because parsing
	 * an existing fragment looks up labels in all three maps.
	 */
	public AdvanceQueryView(String sql, String byname) {
		super(Global.mainFrame, "高级查询", true);
		this.byname = byname;
		List elementList = initElementList();
		initMap(elementList);
		init(sql, elementList);
	}

	/**
	 * Uses the caller's list of CoaDetailDto entries instead of loading one. init reads the first
	 * entry to seed the value picker, so the list needs at least one element.
	 */
	public AdvanceQueryView(String sql, String byname, List elementList) {
		super(Global.mainFrame, "高级查询", true);
		this.byname = byname;
		initMap(elementList);
		init(sql, elementList);
	}

	private List initElementList() {
		List elementList = this.getElementData();
		return elementList;
	}

	private void init(String sql, List elementList) {
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		
		/* 对传输进来的sql语句进行解析 */
		if (sql != null && !sql.equals("")) {
			// Keeps only the text between the first '(' and the last ')', which strips the "and ("
			// ... ")" wrapper that getQuerySql adds: "and (dept_code = '01' )" leaves "dept_code =
			// '01' ". Lowercasing matches the lowercased keys of elementMap.
			sql = sql.trim();
			sql = sql.toLowerCase();
			sql = sql.substring(sql.indexOf('(') + 1, sql.length());
			sql = sql.trim();
			sql = sql.substring(0, sql.lastIndexOf(')'));
			this.changeSqlToData(sql);
		}

		// 要素名称
		elementName = new FComboBox();
		// The combo model uses the same "value#label" pairs joined by '+' as OPERATOR_DATA_MODEL;
		// getElementModel builds it.
		elementName.setRefModel(getElementModel(elementList));
		elementName.setProportion(0.01f);
		elementName.setPreferredSize(new Dimension(135, 25));

		// 操作符
		operator = new FComboBox();
		operator.setRefModel(AdvanceQueryView.OPERATOR_DATA_MODEL);
		operator.setProportion(0.01f);
		operator.setPreferredSize(new Dimension(150, 25));

		// 要素明细
		eleInput = new FTreeAssistInput();
		// Gives the picker a source before the user picks an element, using the first entry of the
		// list.
		initTreeValue(((CoaDetailDto) elementList.get(0)).getEleCode());
		eleInput.setProportion(0.01f);
		// Starts with single selection. operatorEvent switches to multiple selection for in and
		// not in.
		eleInput.setIsCheck(false);
		eleInput.setPreferredSize(new Dimension(232, 25));
		eleInput.setIsCodeAsValue(true);
		eleInput.setEditable(false);

		// 加入按钮
		addButton = new FButton();
		addButton.setText("  加入  ");

		andButton = new FButton();
		andButton.setText("加入并且");

		orButton = new FButton();
		orButton.setText("加入或者");

		addLeftBarcketButton = new FButton();
		addLeftBarcketButton.setText("  加入( ");

		addRightBarcketButton = new FButton();
		addRightBarcketButton.setText("  加入) ");

		// 删除按钮
		delButton = new FButton();
		delButton.setText("  删除  ");
		// Delete and clear stay disabled until the list has entries; setConFlag toggles both
		// together.
		delButton.setEnabled(false);

		clearButton = new FButton();
		clearButton.setText("  清空  ");
		clearButton.setEnabled(false);

		okButton = new FButton();
		okButton.setText("确定");

		cancelButton = new FButton();
		cancelButton.setText("取消");

		// 顶部面板
		topPanel = new JPanel();
		topPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		topPanel.setLayout(flowLayout);

		topPanel.add(elementName);
		topPanel.add(operator);
		topPanel.add(eleInput);
		c.add(topPanel, BorderLayout.NORTH);

		JPanel col = new JPanel();
		col.setLayout(new BoxLayout(col, BoxLayout.Y_AXIS));
		col.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		Box b = Box.createHorizontalBox();
		// 加入下面的各种按钮
		col.add(addButton);
		col.add(Box.createVerticalStrut(5));
		col.add(andButton);
		col.add(Box.createVerticalStrut(5));
		col.add(orButton);
		col.add(Box.createVerticalStrut(5));
		col.add(addLeftBarcketButton);
		col.add(Box.createVerticalStrut(5));
		col.add(addRightBarcketButton);
		col.add(Box.createVerticalStrut(5));
		col.add(delButton);
		col.add(Box.createVerticalStrut(5));
		col.add(clearButton);

		b.setBorder(BorderFactory.createEmptyBorder(10, 1, 10, 10));
		b.add(col);
		c.add(b, BorderLayout.EAST);

		// 创建查询条件列表显示
		JPanel listPanel = new JPanel();
		showList = new FList();
		showList.setFixedCellWidth(430);
		showList.setBorder(BorderFactory.createTitledBorder("查询条件列表"));
		showList.setListData(showData);
		showList.setVisibleRowCount(13);
		JScrollPane listScrollPane = new JScrollPane(showList);
		listPanel.add(listScrollPane);
			
		// Entries can already exist here when init parsed an incoming fragment above.
		if (showData != null && showData.size() > 0) {
			// 删除和清空按钮
			delButton.setEnabled(true);
			clearButton.setEnabled(true);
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
		buttonbox.add(okButton);
		buttonbox.add(Box.createHorizontalStrut(20));
		buttonbox.add(cancelButton);

		pan.add(buttonbox);
		c.add(pan, BorderLayout.SOUTH);

		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		// Centres the fixed 550x355 dialog on the screen; on a 1920x1080 screen the top-left
		// corner lands at (685, 362).
		int width = 550;
		int height = 355;
		this.setSize(width, height);
		this.setResizable(false);
		this.setLocation((screenWidth - width) / 2, (screenHeight - height) / 2);

		initListener();

	}

	/**
	 * Each listener only forwards to one handler method, so all behaviour lives in the ...Event
	 * methods below.
	 */
	private void initListener() {
		elementName.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				elementNameValueChangedEvent();
			}
		});
		
		operator.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent event) {
				operatorEvent();
			}
		});

		andButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				andButtonEvent();
				
			}});	
		orButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				orButtonEvent();
			}});		
		addButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				addButtonEvent();			
			}});
		
		delButton.addActionListener(new ActionListener(){

		
			public void actionPerformed(ActionEvent e) {
				delButtonEvent();				
			}});
		
		addLeftBarcketButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				addLeftBarcketButtonEvent();
				
			}});
		addRightBarcketButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				addRightBarcketButtonEvent();
			}});
		
		clearButton.addActionListener(new ActionListener(){

		
			public void actionPerformed(ActionEvent e) {
				clearButtonEvent();				
			}});
		okButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				okButtonEvent();				
			}});
		
		cancelButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				cancelButtonEvent();				
			}});
		
	}

	/**
	 * 要素名称
	 */
	private void elementNameValueChangedEvent() {
		// Clears the old selection before pointing the tree at the newly chosen element, so a
		// value picked for the previous element is not kept.
		eleInput.setValue("");

		String element_code = elementName.getValue().toString();
		initTreeValue(element_code);
	}

	/**
	 * 操作符
	 */
	private void operatorEvent() {
		// Replaces the picker instead of reconfiguring it. The new instance gets multiple
		// selection only for in and not in. elementNameValueChangedEvent then re-sources it for
		// the current element before it is added back, and validate lays the panel out again.
		topPanel.remove(eleInput);
		eleInput = new FTreeAssistInput();
		eleInput.setProportion(0.01f);
		eleInput.setPreferredSize(new Dimension(232, 25));
		eleInput.setIsCodeAsValue(true);
		eleInput.setEditable(false);

		String operator = this.operator.getValue().toString();
		if (operator.equals(AdvanceQueryView.this.IN_FIELD)
				|| operator.equals(AdvanceQueryView.this.NOT_IN_FIELD)) {
			eleInput.setIsCheck(true);
		} else {
			eleInput.setIsCheck(false);
		}

		elementNameValueChangedEvent();
		
		topPanel.add(eleInput);
		topPanel.validate();
	}

	/**
	 * and事件
	 */
	private void andButtonEvent() {
		// Adds an entry holding only the relation. The next condition or bracket is merged into
		// this same entry and appended to its display line, which starts with the label 并且.
		AdvanceQueryViewDTO dto = new AdvanceQueryViewDTO();
		
		dto.setRelation(AND_FIELD);
		sqlList.add(dto);
		this.showData.add(this.relationMap.get(AND_FIELD));
		
		showList.setListData(showData);	
		showList.updateUI();
	}

	/**
	 * or事件
	 */
	private void orButtonEvent() {
		// Same as the and handler, but the pending entry and its display line carry the or
		// relation (或者).
		AdvanceQueryViewDTO dto = new AdvanceQueryViewDTO();
		
		
		dto.setRelation(OR_FIELD);
		sqlList.add(dto);
		this.showData.add(this.relationMap.get(OR_FIELD));
		
		showList.setListData(showData);
		showList.updateUI();
	}

	/**
	 * 加入按钮事件
	 */
	private void addButtonEvent() {
		// Allows a condition only when the last entry is pending, meaning it has a relation and no
		// operator yet. If the last entry already has an operator, the user must add a relation
		// first.
		if(sqlList.size() > 0 && (((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1)).getRelation().equals("") 
				|| !((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1)).getOperator().equals(""))){
			JOptionPane.showMessageDialog(null, "    请先添加一个关系！");
			return;
		}
		// getEleName reads the picker's text, so an empty picker means no value was selected.
		if(this.getEleName().equals("")){
			JOptionPane.showMessageDialog(null, "   请先选择一个要素节点！");
			return;
		}
		
		// Also refuses when the entry before the pending one has no operator yet.
		if(sqlList.size() > 0 && ((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 2)).getOperator().equals("")){
			JOptionPane.showMessageDialog(null, "    请添加一个完整关系！");
			return;
		}
		
		AdvanceQueryViewDTO dto = null;

		// Display text has the form “element”operator“values”, for example “Dept”=“Cash”. It uses
		// the labels from elementMap and operatorMap, not the codes.
		String showsql = new StringBuffer().append("“").append(this.elementMap.get(elementName.getValue().toString().toLowerCase()))
				.append("”").append(this.operatorMap.get(
								operator.getValue().toString().toLowerCase()))
				.append("“").append(this.getEleName()).append("”").toString();

		// With an empty list, a fresh entry starts the condition. Otherwise the condition is
		// written into the last, pending entry and its text is appended to the last display line,
		// which keeps the two lists index-aligned.
		if (this.showData.size() == 0) {
			dto = new AdvanceQueryViewDTO();
			sqlList.add(dto);
			
			this.showData.add(showsql);
		} else {
			dto = (AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1);
			showsql = new StringBuffer().append(this.showData.get(this.showData.size() - 1).toString()).append(showsql).toString();
			this.showData.remove(this.showData.size() - 1);
			
			this.showData.add(showsql);
		}
		// Stores the element code as chosen. getQuerySql later adds "_code" and the optional
		// byname prefix.
		dto.setEle_code(elementName.getValue().toString());
		dto.setOperator(operator.getValue().toString().toLowerCase());
		// getSelectCode supplies the SQL literal: '01' for =, '01%' for like, and ('01','02') for
		// in.
		dto.setChr_code(this.getSelectCode());

		this.setConFlag(true);
		showList.setListData(showData);
		
		showList.updateUI();
	}

	/**
	 * 删除按钮事件
	 */
	private void delButtonEvent() {
		// Removes the same index from showData and sqlList, relying on their alignment.
		int index = showList.getSelectedIndex();
		if (index == -1) {
			JOptionPane.showMessageDialog(null, "请选择要删除的查询条件！");
			return;
		}
		
		this.showData.remove(index);
		sqlList.remove(index);
		
		showList.setListData(showData);
		showList.updateUI();

		if (this.showData.size() == 0) {
			this.setConFlag(false);
		}
		// If one entry remains and it still carries a relation, the relation is dropped. The
		// display loses its first two characters, which are the two-character label 并且 or 或者 from
		// relationMap.
		if (this.showData.size() == 1) {
			AdvanceQueryViewDTO dto = (AdvanceQueryViewDTO) sqlList.get(0);
			if (dto.getRelation() != null && !dto.getRelation().equals("")) {
				dto.setRelation("");

				String showstr = this.showData.get(0).toString();
				showstr = showstr.substring(2, showstr.length());
				this.showData.remove(0);
				
				this.showData.add(showstr);
				showList.setListData(showData);
				showList.updateUI();
			}
		}
	}

	/**
	 * 加入左括号事件
	 */
	private void addLeftBarcketButtonEvent() {
		// Refused when the last entry is complete (it has an operator) or already closed with a
		// right bracket. Otherwise the '(' joins the pending entry.
		if(sqlList.size() > 0 && (!((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1)).getRightBarcket().equals("")
				|| !((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1)).getOperator().equals(""))){
			JOptionPane.showMessageDialog(null, "不能添加左括号！");
			return;
		}
		
		AdvanceQueryViewDTO dto = null;

		String showsql = "";
		
		if (this.showData.size() == 0) {
			dto = new AdvanceQueryViewDTO();
			// On an empty list the bracket starts a new entry of its own.
			dto.setLeftBarcket("(");
			sqlList.add(dto);
			
			showsql = new StringBuffer().append(showsql).append("(").toString();
		} else {
			showsql = this.showData.get(this.showData.size() - 1).toString();
			showsql = new StringBuffer().append(showsql).append("(").toString();
			this.showData.remove(this.showData.size() - 1);
			
			dto = (AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1);
			// Prepends to what is there, so pressing twice stores "((".
			dto.setLeftBarcket(new StringBuffer().append("(").append(dto.getLeftBarcket()).toString());
		}

		this.showData.add(showsql);

		this.setConFlag(true);
		showList.setListData(showData);
		
		showList.updateUI();
	}

	/**
	 * 加入右括号事件
	 */
	private void addRightBarcketButtonEvent() {
		// A right bracket may only follow an entry that has an operator. It is appended to that
		// entry and to its display line.
		if(sqlList.size() > 0 && ((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1)).getOperator().equals("")){
			JOptionPane.showMessageDialog(null, "不能添加右括号！");
			return;
		}
		
		AdvanceQueryViewDTO dto = null;

		String showsql = "";
		if (this.showData.size() == 0) {
			dto = new AdvanceQueryViewDTO();
			dto.setRightBarcket(")");
			sqlList.add(dto);
			
			showsql = new StringBuffer().append(showsql).append(")").toString();
		} else {
			showsql = this.showData.get(this.showData.size() - 1).toString();
			showsql = new StringBuffer().append(showsql).append(")").toString();
			this.showData.remove(this.showData.size() - 1);
			
			dto = (AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1);
			// Accumulates like the left bracket: two presses store "))".
			dto.setRightBarcket(new StringBuffer().append(")").append(dto.getRightBarcket()).toString());
		}
		this.showData.add(showsql);
		
		showList.setListData(showData);
		showList.updateUI();
	}

	/**
	 * 清空事件
	 * 
	 */
	private void clearButtonEvent() {
		// Empties both lists together, so they stay aligned, and disables delete and clear.
		this.showData.clear();
		sqlList.clear();
		showList.setListData(showData);
		this.setConFlag(false);

		showList.updateUI();
	}

	/**
	 * 确定事件
	 * 
	 */
	private void okButtonEvent() {
		// A trailing entry without an operator (a bare relation or bracket) blocks closing.
		// Otherwise exitFlag records OK before the dialog is disposed.
		if(sqlList.size() > 0 && ((AdvanceQueryViewDTO) sqlList.get(sqlList.size() - 1)).getOperator().equals("")){
			JOptionPane.showMessageDialog(null, "    请添加一个完整关系！");
			return;
		}
		
		this.setExitFlag(true);
		dispose();
	}

	/**
	 * 取消事件
	 * 
	 */
	private void cancelButtonEvent() {
		// Leaves sqlList and showData as they are; only exitFlag marks the cancel.
		this.setExitFlag(false);
		dispose();
	}

	/**
	 * Rebuilds sqlList and showData from a fragment in the form getQuerySql writes, without its
	 * wrapper. It splits on every "and" text, then splits each piece on "or". Each resulting piece
	 * becomes one entry: leading brackets are peeled off, the operator is found, and a helper
	 * decodes the value and appends the display line.
	 */
	private void changeSqlToData(String sql) {
		String showstr = "";
		String tempstr = "";
		
		String[] sqlStr1 = sql.split(this.AND_FIELD);
		AdvanceQueryViewDTO dto = null;

		for (int i = 0; i < sqlStr1.length; i++) {
			String[] sqlStr2 = sqlStr1[i].split(this.OR_FIELD);
			for (int j = 0; j < sqlStr2.length; j++) {
				showstr = "";
				
				tempstr = sqlStr2[j].trim();

				dto = new AdvanceQueryViewDTO();
				sqlList.add(dto);

				// The first piece of every later "and" piece gets relation and. Every other piece
				// after the first within an "and" piece gets or, and the display line starts with
				// the matching label.
				if (i != 0) {
					if (j == 0) {
						dto.setRelation(this.AND_FIELD);
						showstr = new StringBuffer().append(showstr).append(this.relationMap.get(
										this.AND_FIELD).toString()).toString();
					} else {
						dto.setRelation(this.OR_FIELD);
						showstr = new StringBuffer().append(showstr).append(this.relationMap.get(this.OR_FIELD)
										.toString()).toString();
					}
				}

				if (i == 0 && j != 0) {
					dto.setRelation(this.OR_FIELD);
					showstr = new StringBuffer().append(showstr).append(this.relationMap.get(this.OR_FIELD).toString()).toString();
				}

				// Counts the run of leading '(' characters. The post-increments make the next
				// substring skip one character more than the run, which is the space getQuerySql
				// writes after a bracket. For "( dept_code = '01'" the count is 1, leftBarcket
				// becomes "(", and the piece becomes "dept_code = '01'".
				int leftBarcketIndex = tempstr.indexOf('(');
				if (leftBarcketIndex != -1 && leftBarcketIndex == 0) {
					int count = 0;
					
					char[] chr = tempstr.toCharArray();
					for (int ch = 0; ch < chr.length; ch++) {
						if (chr[ch] == '(') {
							count++;
						} else {
							break;
						}
					}
					dto.setLeftBarcket(tempstr.substring(0, count));
					
					showstr = new StringBuffer().append(showstr).append(tempstr.substring(0, count++)).toString();
					
					tempstr = tempstr.substring(count++, tempstr.length());
				}
				
				// Tries the operators in operatorStr order. "not in" comes before "in", and "<="
				// and ">=" come before "<", ">" and "=", so a compound operator is matched before
				// any of its parts. Setting p to the array length stops the loop at the first key
				// that splits the piece.
				for (int p = 0; p < operatorStr.length; p++) {
					String key = operatorStr[p];
					String[] strtemp = new String[0];
					
					
					// A key that occurs once, or not at all, splits the piece directly. A repeated
					// key, or a piece containing "in_bs", is split instead after each " key" is
					// replaced by the '#' flag. An absent key yields one part, and the loop moves
					// on.
					if ((tempstr.indexOf(key) == tempstr.lastIndexOf(key))
							&& tempstr.indexOf("in_bs") == -1) {
						strtemp = tempstr.split(key);
					} else {
						tempstr = tempstr.replaceAll(new StringBuffer().append(" ").append(key).toString(), "#");
						strtemp = tempstr.split(AdvanceQueryView.espSplitFlag);
					}

					if (strtemp.length > 1) {
						p = operatorStr.length;

						// Strips the byname prefix and its dot: with byname t, "t.dept_code "
						// becomes "dept_code".
						if (this.byname != null && !this.byname.trim().equals("")) {
							strtemp[0] = strtemp[0].trim().substring(this.byname.length() + 1, strtemp[0].trim().length());
						}
						// Cuts from the last '_' onward, so "dept_code " becomes the element code
						// "dept".
						strtemp[0] = strtemp[0].substring(0, strtemp[0].lastIndexOf("_"));
						
						dto.setEle_code(strtemp[0]);
						dto.setOperator(key);

						showstr = new StringBuffer().append(showstr).append("“") 
								  .append(this.elementMap.get(strtemp[0]).toString()).append("”")
										.append(this.operatorMap.get(key).toString()).toString();
							
						// Each helper decodes the value side in strtemp[1], fills chr_code and any
						// right brackets, looks up value names and appends the finished display
						// line to showData.
						if (key.equals(AdvanceQueryView.this.LIKE_FIELD) || key.equals(AdvanceQueryView.this.NOT_LIKE_FIELD)) {
							changeLikeCodeToShow(dto, strtemp, showstr);
						} else if (key.equals(AdvanceQueryView.this.IN_FIELD) || key.equals(AdvanceQueryView.this.NOT_IN_FIELD)) {
							changeInCodeToShow(dto, strtemp, showstr);
						} else {
							changeOtherOperatorToShow(dto, strtemp, showstr);
						}

					}
				}
			}
		}

	}

	/**
	 * The value is the text between the first quote and the last '%'. For '01%' it is 01, chr_code
	 * is rebuilt as '01%', and the name is looked up with the element code in upper case.
	 */
	private void changeLikeCodeToShow(AdvanceQueryViewDTO dto, String[] strtemp, String showstr) {
		String str = strtemp[1].trim().substring(strtemp[1].trim().indexOf("'") + 1, strtemp[1].trim().lastIndexOf("%"));
		dto.setChr_code(new StringBuffer().append("'").append(str).append("%'").toString());
		
		// 得到要素名称
		
		CommonElementDto commonElementDto = elementService.findEleValue(Global.getSetId(), strtemp[0].toUpperCase(),str);
		
		showstr = new StringBuffer().append(showstr).append("“").append(commonElementDto.getChr_name()).append("”").toString();
		// Everything from the first ')' in the value side is the entry's closing bracket run; it
		// is stored and also shown.
		int rightBarcketIndex = strtemp[1].trim().indexOf(')');
		if (rightBarcketIndex != -1) {
			dto.setRightBarcket(strtemp[1].trim().substring(rightBarcketIndex, strtemp[1].trim().length()));
			
			showstr = new StringBuffer().append(showstr).append(strtemp[1].trim().substring(rightBarcketIndex, strtemp[1].trim().length())).toString();
			
		}
		this.showData.add(showstr);
	}

	/**
	 * chr_code keeps the whole value side. Each comma-separated quoted item is cut out and its
	 * name looked up, giving a display such as (Cash,Bank). For ('01','02') the items are 01 and
	 * 02 and the stored right bracket is empty.
	 */
	private void changeInCodeToShow(AdvanceQueryViewDTO dto, String[] strtemp,
			String showstr) {
		String str = strtemp[1].trim();
		dto.setChr_code(str);
		
		
		String str1 = str.substring(0, str.lastIndexOf(')'));
		String[] tempstr1 = str1.split(",");
		
		for (int m = 0; m < tempstr1.length; m++) {
			if (m == 0) {
				showstr = new StringBuffer().append(showstr).append("(").toString();
			}
			tempstr1[m] = tempstr1[m].trim().substring(tempstr1[m].trim()
					.indexOf("'") + 1, tempstr1[m].trim().lastIndexOf("'"));
			CommonElementDto commonElementDto = elementService.findEleValue(Global.getSetId(), strtemp[0].toUpperCase(),tempstr1[m]);
			
			if (m == tempstr1.length - 1) {
				showstr = new StringBuffer().append(showstr).append(commonElementDto.getChr_name()).toString();
			} else
				showstr = new StringBuffer().append(showstr).append(commonElementDto.getChr_name()).append(",").toString();
		}
		// The right bracket is what follows the first ')', which is the list's own closing
		// bracket. The display takes the text from that ')' onward, so it closes the name list.
		dto.setRightBarcket(str.substring(str.indexOf(')') + 1, str
				.length()));
		
		showstr = new StringBuffer().append(showstr).append(str.substring(str.indexOf(')'), str.length())).toString();
		this.showData.add(showstr);
	}

	private void changeOtherOperatorToShow(AdvanceQueryViewDTO dto,
			String[] strtemp, String showstr) {
		
		// The value lies between the first and last quote, and chr_code re-quotes it. Unlike the
		// like helper, the lookup passes the element code unchanged.
		String str = strtemp[1].trim().substring(strtemp[1].trim().indexOf("'") + 1, strtemp[1].trim().lastIndexOf("'"));
		dto.setChr_code(new StringBuffer().append("'").append(str).append("'").toString());
		
		// 得到要素名称
		CommonElementDto commonElementDto = elementService.findEleValue(Global.getSetId(), strtemp[0],str);
		
		showstr = new StringBuffer().append(showstr).append("“").append(commonElementDto.getChr_name()).append("”").toString();
		// Trailing ')' characters are handled as in the like helper: stored as the right bracket
		// and appended to the display.
		int rightBarcketIndex = strtemp[1].trim().indexOf(')');
		if (rightBarcketIndex != -1) {
			dto
					.setRightBarcket(strtemp[1].trim().substring(rightBarcketIndex,
							strtemp[1].trim().length()));
			showstr = new StringBuffer().append(showstr).append(strtemp[1].trim().substring(rightBarcketIndex, strtemp[1].trim().length())).toString();
			
		}

		this.showData.add(showstr);
	}

	/**
	 * Both labels are two characters long; delButtonEvent depends on this when it strips a leading
	 * relation from a display line.
	 */
	private void initRelationMap() {
		this.relationMap = new HashMap();
		this.relationMap.put(this.AND_FIELD, "并且");
		this.relationMap.put(this.OR_FIELD, "或者");
	}

	/**
	 * Keys are lowercased element codes because parsed SQL and combo values are lowercased before
	 * every lookup.
	 */
	private void initElementMap(List list) {
		elementMap = new HashMap();
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			CoaDetailDto temp = (CoaDetailDto) list.get(i);
			elementMap.put(temp.getEleCode().toLowerCase(), temp.getEleName());
		}
	}

	/**
	 * "<>" and "not like" have labels here even though the operator combo does not offer them.
	 */
	private void initOperatorMap() {
		this.operatorMap = new HashMap();
		this.operatorMap.put("=", "=");
		this.operatorMap.put(">", ">");
		this.operatorMap.put(">=", ">=");
		this.operatorMap.put("<", "<");
		this.operatorMap.put("<=", "<=");
		this.operatorMap.put("<>", "不等于");
		this.operatorMap.put("like", "包含");
		this.operatorMap.put("not like", "不包含");
		this.operatorMap.put("in", "多项选择");
		this.operatorMap.put("not in", "剔除");
	}

	/**
	 * All three maps must exist before init parses an incoming fragment.
	 */
	private void initMap(List list) {
		this.initRelationMap();
		this.initElementMap(list);
		this.initOperatorMap();
	}

	/**
	 * Returns the bookset's COA elements with the first vouhold entry removed (case-insensitive).
	 * The loop stops right after the removal, so it never walks the shifted indexes. A null result
	 * or any exception yields an empty list.
	 */
	private List getElementData() {
		List data = null;
		try {
			data = element.getBooksetInfoDTO().getCoaElements();

			// 需要将menu中的vouhold去除
			if (data != null && !data.isEmpty()) {
				CoaDetailDto dto = null;
				for (int i = 0, length = data.size(); i < length; i++) {
					dto = (CoaDetailDto) data.get(i);
					String eleCode = dto.getEleCode();
					if (AdvanceQueryView.VOUHOLD.equalsIgnoreCase(eleCode.toLowerCase())) {
						data.remove(dto);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data == null ? new ArrayList() : data;
	}

	/**
	 * Builds "code#name" pairs joined by '+': two elements give "c1#n1+c2#n2". The final substring
	 * drops the trailing '+' and needs a non-empty list.
	 */
	private String getElementModel(List list) {
		String model = "";
		int listSize = list.size();
		
		for (int i = 0; i < listSize; i++) {
			CoaDetailDto temp = (CoaDetailDto) list.get(i);
			model = new StringBuffer().append(model).append(temp.getEleCode()).append("#").append(temp.getEleName()).append("+").toString();
		}
		
		return model.substring(0, model.length() - 1);
	}

	/**
	 * A null or empty code leaves the picker as it is.
	 */
	private void initTreeValue(String strCode) {
		if (strCode == null || strCode.equals("")) {
			return;
		}

		// 这里需要将树放到标准区域中
		eleInput.setSource("");

		eleInput.setSource(strCode);

		// 给树增加条件
		if (!AdvanceQueryView.VOUHOLD.equalsIgnoreCase(strCode)) {

			// The AS element is filtered to the current set and year from Global; other elements
			// are filtered only to rows that are not deleted. The vouhold element gets no
			// condition.
			if ("AS".equals(strCode)) {
				eleInput.setSearchCondition(new StringBuffer().append(" and is_deleted = 0 and st_id = '")
						.append(Global.getSetId()).append("' and set_year = '")
								.append(Global.getSetYear()).append("'").toString());
			} else {
				eleInput.setSearchCondition(" and is_deleted = 0 ");
			}
			eleInput.setIsSetValueByExistingData(false);
			eleInput.setOnlyLeafCanBeSelected(false);
		}

	}

	/**
	 * 返回已经拼装好的sql语句
	 * 
	 * @return
	 */
	public String getQuerySql() {
		// Concatenates each entry's parts in the order relation, left brackets, column, operator,
		// value, right brackets, with a space after each. The first entry's relation is skipped.
		// For example, two entries give "and (dept_code = '01' and dept_code in ('01','02') )",
		// and with byname t the column reads t.dept_code. No entries give an empty string.
		String querysql = "";
		AdvanceQueryViewDTO dto = null;
		if (sqlList.size() == 0) {
			return querysql;
		}
		int sqlListSize = sqlList.size();
		for (int i = 0; i < sqlListSize; i++) {
			dto = (AdvanceQueryViewDTO) sqlList.get(i);
			if (i != 0) {
				querysql = new StringBuffer().append(querysql).append(dto.getRelation()).append(" ").toString();
			}
			
			if (!dto.getLeftBarcket().equals("")) {
				querysql = new StringBuffer().append(querysql).append(dto.getLeftBarcket()).append(" ").toString();
			}
			if (!dto.getEle_code().equals("")) {
				if (this.byname != null && !this.byname.trim().equals("")) {
					querysql = new StringBuffer().append(querysql).append(this.byname).append(".").append(dto.getEle_code())
							.append("_code").append(" ").toString();
				} else {
					querysql = new StringBuffer().append(querysql).append(dto.getEle_code()).append("_code").append(" ").toString();
				}
			}
			if (!dto.getOperator().equals("")) {
				querysql = new StringBuffer().append(querysql).append(dto.getOperator()).append(" ").toString();
			}
			if (!dto.getChr_code().equals("")) {
				querysql = new StringBuffer().append(querysql).append(dto.getChr_code()).append(" ").toString();
			}
			if (!dto.getRightBarcket().equals("")) {
				querysql = new StringBuffer().append(querysql).append(dto.getRightBarcket()).append(" ").toString();
			}

		}
		
		querysql = new StringBuffer().append("and (").append(querysql).append(")").toString();

		return querysql;
	}

	/**
	 * 设置删除和清空按钮的属性
	 * 
	 * @param flag
	 */
	private void setConFlag(boolean flag) {
		// 删除和清空按钮
		delButton.setEnabled(flag);
		clearButton.setEnabled(flag);
	}

	/**
	 * 获得所有选择code值
	 * 
	 * @return
	 */
	private String getSelectCode() {
		// Builds the SQL literal from the chr_code of the picker's selected rows. like uses the
		// first row and appends %, in and not in quote every row and wrap them in brackets, and
		// other operators quote the first row. An empty selection gives '' or ().
		String code = new String();
		List selectMenuList = eleInput.getAllSelectedDatas();
		XMLData itemMap = null;
		
		String operatorname = this.operator.getValue().toString().toLowerCase();
		
		if (operatorname.equals(AdvanceQueryView.this.LIKE_FIELD)
				|| operatorname.equals(AdvanceQueryView.this.NOT_LIKE_FIELD)) {
			if (selectMenuList == null || selectMenuList.size() == 0) {
				return "''";
			}
			code = new StringBuffer().append(code).append("'").append(((XMLData) selectMenuList.get(0)).get("chr_code").toString()).append("%'").toString();
		} else if (operatorname.equals(AdvanceQueryView.this.IN_FIELD)
				|| operatorname.equals(AdvanceQueryView.this.NOT_IN_FIELD)) {
			if (selectMenuList == null || selectMenuList.size() == 0) {
				return "()";
			}
			int selectMenuListSize = selectMenuList.size();
			code = new StringBuffer().append(code).append("(").toString();
			for (int i = 0; i < selectMenuListSize; i++) {
				itemMap = (XMLData) selectMenuList.get(i);
				code = new StringBuffer().append(code).append("'").append(itemMap.get("chr_code").toString()).append("'").append(",").toString();
			}
			// Drops the trailing comma, so '01','02', becomes '01','02' before the closing bracket
			// is added.
			code = code.substring(0, code.length() - 1);
			code = new StringBuffer().append(code).append(")").toString();

		} else {
			if (selectMenuList == null || selectMenuList.size() == 0) {
				return "''";
			}

			code = new StringBuffer().append(code).append("'").append(((XMLData) selectMenuList.get(0)).get("chr_code").toString()).append("'").toString();
		}

		return code.toString();
	}

	/**
	 * 得到要素名称
	 * 
	 * @return
	 */
	private String getEleName() {
		// Reads the picker's text, not its selection. The text is split on ';' and the second
		// space-separated token of each part is kept. For "01 Cash;02 Bank" the result is
		// Cash,Bank, or (Cash,Bank) for in and not in.
		String str = "";
		if (this.eleInput.getText().equals("")) {
			return "";
		}

		String[] name = this.eleInput.getText().trim().split(";");
		for (int i = 0; i < name.length; i++) {
			str = new StringBuffer().append(str).append(name[i].split(" ")[1]).append(",").toString();
		}

		String operatorname = this.operator.getValue().toString().toLowerCase();
		
		// Removes the comma left after the last name.
		str = str.trim().substring(0, str.trim().length() - 1);
		
		if (operatorname.equals(AdvanceQueryView.this.IN_FIELD)
				|| operatorname.equals(AdvanceQueryView.this.NOT_IN_FIELD)) {
			str = new StringBuffer().append("(").append(str).append(")").toString();
		}

		return str;
	}

	/**
	 * 重新构造查询语句
	 * 
	 * @return
	 */
	public String getShowSql() {
		// Joins the display lines with a space after each one; an empty list returns an empty
		// string.
		String showsql = "";

		if (this.showData.size() == 0) {
			return showsql;
		}

		int showDataSize = showData.size();
		for (int i = 0; i < showDataSize; i++) {
			showsql = new StringBuffer().append(showsql).append(showData.get(i).toString()).append(" ").toString();
		}
		return showsql;
	}

	/**
	 * True only after OK passed its check. It stays false after Cancel or when the window is
	 * closed another way.
	 */
	public boolean isExitFlag() {
		return exitFlag;
	}

	public void setExitFlag(boolean exitFlag) {
		this.exitFlag = exitFlag;
	}

}
