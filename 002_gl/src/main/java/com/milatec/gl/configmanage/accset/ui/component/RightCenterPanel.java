/*
 * Builds one of three settings panels for an account book condition editor, chosen by the
 * constructor's type string. "monthReport" gives a column of option checkboxes and two level
 * combos. "moneyFlux" gives a balance-subject picker above an editable inflow table with add,
 * delete, up and down buttons. Any other value gives two tables: subject structure fields and
 * query condition fields. setData copies a condition DTO into the controls by testing its concrete
 * class, and getData writes the edited controls back into that same DTO. Table rows are XMLData
 * maps keyed by column ids, converted to and from QueryField objects, with checked rows kept ahead
 * of unchecked ones.
 */
package com.milatec.gl.configmanage.accset.ui.component;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;
import com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.configmanage.accset.ui.UILogicTools;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IDefine;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Fields are shared by all three layouts, though each layout places only some of them;
 * setPaneVisible still touches every one, whichever layout was built.
 */
public class RightCenterPanel extends JPanel implements IDefine {

	private static final long serialVersionUID = -7992374403746606111L;

	private JPanel leftPanel = new JPanel(new BorderLayout()); // 主指标设置表格

	private JPanel rightPanel = new JPanel(new BorderLayout()); // 查询条件设置表格

	/**
	 * Used only by the month report layout.
	 */
	private JPanel otherPanel = new JPanel();

	/**
	 * In the default layout its columns are selected, EN, CN and LEVEl; in the money flux layout
	 * they are ACCOUNT, SHOWTYPE, ASSISTANT, LEVE and OTHERSUBJECT. The move, add and delete
	 * actions only ever act on this table.
	 */
	private FTable accountSubjectTable = new FTable(false); // 主指标设置表格

	private FTable queryConditionTable = new FTable(false); // 查询条件设置表格

	private JPanel rightPanelButton = new JPanel(); // 上下按钮面板

	/**
	 * Combo reference models are code#label entries joined by '+'; this one offers levels 0 to 4
	 * and feeds the LEVEl column of the default layout.
	 */
	String RT_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级"; //$NON-NLS-1$

	/**
	 * The leading "#" entry gives a choice with an empty code before levels 0 to 5; used by the
	 * LEVE column of the inflow table.
	 */
	String RT_ASSISTANT_LEVE_MODEL = "#+0#底级+1#一级+2#二级+3#三级+4#四级+5#五级"; //$NON-NLS-1$

	String RT_SHOW_TYPE = "#+0#仅显示本级+1#含下级"; //$NON-NLS-1$

	/**
	 * The captions double as action commands, and the listener compares the trimmed command, so "+
	 * " matches "+"; changing a caption means changing the listener too.
	 */
	JButton buttonUp = new JButton("∧"); //$NON-NLS-1$

	JButton buttonDown = new JButton("∨"); //$NON-NLS-1$

	JButton buttonAdd = new JButton("+ "); //$NON-NLS-1$

	JButton buttonDel = new JButton("- "); //$NON-NLS-1$

	private Box addAndDelBox = null;

	private Box centerBox = null;

	private JCheckBox showBsCtl = new JCheckBox("显示功能分类信息。"); //$NON-NLS-1$

	private JCheckBox showInBsCtl = new JCheckBox("显示收入分类信息。");//$NON-NLS-1$

	private JCheckBox showLastBalanceCtl = new JCheckBox("显示上期余额"); //$NON-NLS-1$

	private JCheckBox showWholeYearCtl = new JCheckBox("显示年累计金额。"); //$NON-NLS-1$

	private JCheckBox filterNoDataCtl = new JCheckBox("过滤未发生数据的科目。"); //$NON-NLS-1$

	private JCheckBox showBaseEleCtl = new JCheckBox("显示基础数据编码"); //$NON-NLS-1$
  
	/**
	 * Placed only in the money flux layout; getData reads its value as an Object[] of subject ids
	 * and its text as ';'-separated display entries.
	 */
	private FTreeAssistInput balanceSubject = new FTreeAssistInput("上期余额科目："); //$NON-NLS-1$
                                         
	FComboBox bsComboCtl = new FComboBox("显示到");
	
	FComboBox inbsComboCtl = new FComboBox("显示到");
	
	String BS_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";
	
	String INBS_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";

	/**
	 * Filter fragment appended to the subject pickers' searches, limiting them to the current set
	 * id and year and to enabled, non-deleted rows. It is built once per panel from Global, so a
	 * later change of set or year is not reflected.
	 */
	private String conditionStr = new StringBuffer().append("and st_id='") //$NON-NLS-1$
			.append(Global.getSetId()).append("' and set_year=") //$NON-NLS-1$
			.append(Global.getSetYear()).append(" and enabled=1 and is_deleted=0") //$NON-NLS-1$
			.toString();

	/**
	 * Both services are fetched when the panel is created; element supplies the COA elements for
	 * the assistant combo, and elementService resolves subject ids to names and codes.
	 */
	private IElement element = (IElement) BusinessFactory.getIElement();

	private IElementService elementService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * accType must not be null; any value other than the two named ones falls through to the
	 * two-table layout.
	 */
	public RightCenterPanel(String accType) {

		if (accType.equals("monthReport")) {
			setBorder(BorderFactory.createTitledBorder("其他设置")); //$NON-NLS-1$
			// The int conversion truncates, so the height is 158 and the right border 55.
			int thisHeight = new Double(158.76).intValue();
			int borderWidth = new Double(55.5).intValue();

			otherPanel.setPreferredSize(new Dimension(500, thisHeight));
			otherPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
					borderWidth));
			otherPanel.setLayout(new RowPreferedLayout(90));
			// Both classification options start checked, but setData overwrites them from the DTO.
			this.showBsCtl.setSelected(true);
			this.showInBsCtl.setSelected(true);
			otherPanel.add(showBsCtl, new TableConstraints(1, 40));
			bsComboCtl.setRefModel(BS_TYPE_COMBO_MODEL);
			otherPanel.add(bsComboCtl, new TableConstraints(1, 40));
			otherPanel.add(showInBsCtl, new TableConstraints(1, 40));
			otherPanel.add(inbsComboCtl, new TableConstraints(1, 40));
			inbsComboCtl.setRefModel(INBS_TYPE_COMBO_MODEL);
			otherPanel.add(showLastBalanceCtl, new TableConstraints(1, 80));
			otherPanel.add(showWholeYearCtl, new TableConstraints(1, 80));
			otherPanel.add(filterNoDataCtl, new TableConstraints(1, 80));
			otherPanel.add(showBaseEleCtl, new TableConstraints(1, 80));

			this.setLayout(new BorderLayout());
			this.add(otherPanel, BorderLayout.WEST);
			
		} else if (accType.equals("moneyFlux")) {
			setLayout(new BorderLayout());
			// The picker searches "AS" data through the set/year filter and is made non-editable
			// after it is placed.
			balanceSubject.setIsSetValueByExistingData(false);
			balanceSubject.setIsCheck(true);
			balanceSubject.setSource("AS"); //$NON-NLS-1$
			balanceSubject.setSearchCondition(conditionStr);
			
			JPanel topPanel = new JPanel();
			topPanel.setLayout(new RowPreferedLayout(2));
			topPanel.add(balanceSubject, new TableConstraints(1, 1, true, true));
			balanceSubject.setEditable(false);
			add(topPanel, BorderLayout.NORTH);
			// The table columns must exist before the table is laid out, and addRightPanel and
			// addAndDeletePanel must run before eastPanel uses centerBox and addAndDelBox, which
			// stay null until then.
			createMoneyFluxTable();
			
			addRightPanel();
			addAndDeletePanel();				
			
			JPanel eastPanel = new JPanel();
			// Two rows stack the add/delete box above the up/down box.
			eastPanel.setLayout(new GridLayout(2, 1));
			eastPanel.add(addAndDelBox);
			eastPanel.add(centerBox);
			
			leftPanel.setBorder(BorderFactory.createTitledBorder("流入信息设置"));
			leftPanel.add(eastPanel, BorderLayout.EAST);
			leftPanel.add(accountSubjectTable, BorderLayout.CENTER);
			// Starts with one empty row for the user to fill in.
			accountSubjectTable.addBlankRow();
			         		
			add(leftPanel);
						
			// Listens on all four buttons, but in the default layout the add and delete buttons
			// are never placed, so only up and down can be reached there.
			buttonListener();
		} else {
			// Two equal halves: structure table on the left, query conditions on the right.
			setLayout(new GridLayout(1, 2));
			rightPanel.setBorder(BorderFactory.createTitledBorder("查询条件设置"));
			leftPanel.setBorder(BorderFactory.createTitledBorder("会计科目结构设置"));

			// createTable and addRightPanel must both run before centerBox and the tables are
			// added below.
			createTable();
			addRightPanel();

			leftPanel.add(accountSubjectTable, BorderLayout.CENTER);
			leftPanel.add(centerBox, BorderLayout.EAST);
			rightPanel.add(queryConditionTable, BorderLayout.CENTER);

			add(leftPanel);
			add(rightPanel);

			buttonListener();
		}

	}

	/**
	 * 创建流入信息设置表格
	 */
	private void createMoneyFluxTable() {
		// The name and id arrays must stay the same length and aligned. Widths are 20 pixels per
		// title character, so the six-character assistant-level title gets 120.
		String[] left_AS_ELE_Name = { "会计科目", "科目显示方式", "辅助核算",
				"辅助核算级次", "对方科目" };

		// These ids are the XMLData keys that setData fills and getData reads for the money flux
		// rows.
		String[] left_AS_ELE_ID = { "ACCOUNT", "SHOWTYPE", "ASSISTANT", "LEVE", "OTHERSUBJECT" };
		for (int i = 0; i < left_AS_ELE_Name.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(left_AS_ELE_Name[i]);
			col.setWidth(left_AS_ELE_Name[i].length() * 20);
			col.setId(left_AS_ELE_ID[i]);
			// Both subject columns use pickers over "AS" data that also accept non-leaf nodes.
			if(left_AS_ELE_ID[i].equals("ACCOUNT")){
				FTreeAssistInput balanceSub = new FTreeAssistInput();
				balanceSub.setOnlyLeafCanBeSelected(false);
				balanceSub.setIsSetValueByExistingData(false);
				balanceSub.setSource("AS"); //$NON-NLS-1$
				balanceSub.setSearchCondition(conditionStr);
				col.addControl(balanceSub);
				col.setEditable(true);
			}
			if (left_AS_ELE_ID[i].equals("SHOWTYPE")) {
				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_SHOW_TYPE);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if(left_AS_ELE_ID[i].equals("ASSISTANT")){
				FComboBox combo = new FComboBox();
				// The assistant choices are read from the COA once, when the table is built.
				combo.setRefModel(getRTAssistantModel());
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if(left_AS_ELE_ID[i].equals("LEVE")){
				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_ASSISTANT_LEVE_MODEL);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if(left_AS_ELE_ID[i].equals("OTHERSUBJECT")){
				FTreeAssistInput othersubject = new FTreeAssistInput();
				othersubject.setIsSetValueByExistingData(false);
				othersubject.setOnlyLeafCanBeSelected(false);
				othersubject.setSource("AS"); //$NON-NLS-1$
				othersubject.setSearchCondition(conditionStr);
				col.addControl(othersubject);
				col.setEditable(true);
			}
				
			accountSubjectTable.addColumn(col);

		}
	}

	/**
	 * 获取辅助核算目录
	 * @return
	 */
	private String getRTAssistantModel() {
		// Starts from "#+" so an empty-code choice comes first, then adds code#name+ for every
		// element except "AS", then drops the trailing '+'. For elements AS, X named A and Y named
		// B the text grows to "#+X#A+Y#B+" and is returned as "#+X#A+Y#B". An empty list returns
		// "#+" unchanged, and a list holding only AS returns "#".
		String RT_ASSISTANT_MODEL = "#+";
		List tempList = getAllElement(); // 获取所有核算要素
		XMLData data = null;
		if (tempList != null && tempList.size() != 0) {
			int tempListSize = tempList.size();
			for (int i = 0; i < tempListSize; i++) {
				data = (XMLData) tempList.get(i);

				// 不包含”AS“ （会计科目）.
				if (!data.get("ele_code").toString().equals("AS")) {
					RT_ASSISTANT_MODEL = new StringBuffer()
							.append(RT_ASSISTANT_MODEL)
							.append(data.get("ele_code").toString()).append("#")
							.append((Object) data.get("ele_name")).append("+")
							.toString();
				}
			}
			return (RT_ASSISTANT_MODEL.substring(0,
					RT_ASSISTANT_MODEL.length() - 1));

		} else {
			return RT_ASSISTANT_MODEL;
		}
	}
	/**
	 * 获取所有的核算要素
	 * @return
	 */
	private List getAllElement() {
		// Never returns null: a load failure is printed and yields an empty list, which makes the
		// assistant combo offer only the empty choice.
		List data = null;
		try {
			ElementDTO elementdto;
			elementdto = element.loadCoa();
			data = elementdto.getCoaElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (data == null ? new ArrayList() : data);
	}

	/**
	 * Both tables begin with a "selected" checkbox column. The ids are the exact keys used by
	 * xmlToQueryField and queryFieldToXML, including the mixed-case "LEVEl", so they must change
	 * together.
	 */
	private void createTable() {
		FBaseTableColumn col = new FBaseTableColumn();
		col.setTitle("选择");
		col.setWidth("选择".length() * 20);

		col.setId("selected");
		col.addControl(new FCheckBox());
		col.setEditable(true);
		col.setVisible(true);
		accountSubjectTable.addColumn(col);

		String[] left_AS_ELE_Name = { "英文名称", "中文名称", "级次" };
		String[] left_AS_ELE_ID = { "EN", "CN", "LEVEl" };
		// The query condition table has no level column, so its rows never carry LEVEl.
		String[] right_query_ELE_Name = { "英文名称", "中文名称" };
		String[] right_query_ELE_ID = { "EN", "CN" };
		for (int i = 0; i < left_AS_ELE_Name.length; i++) {

			col = new FBaseTableColumn();
			col.setTitle(left_AS_ELE_Name[i]);
			col.setWidth(left_AS_ELE_Name[i].length() * 20);
			col.setId(left_AS_ELE_ID[i]);

			if (left_AS_ELE_ID[i].equals("LEVEl")) {
				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_TYPE_COMBO_MODEL);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			accountSubjectTable.addColumn(col);
		}
		col = new FBaseTableColumn();
		col.setTitle("选择");
		col.setWidth("选择".length() * 20);

		col.setId("selected");
		col.setVisible(true);
		col.addControl(new FCheckBox());
		col.setEditable(true);
		queryConditionTable.addColumn(col);

		for (int i = 0; i < right_query_ELE_Name.length; i++) {
			FBaseTableColumn col1 = new FBaseTableColumn();
			col1.setTitle(right_query_ELE_Name[i]);
			col1.setWidth(right_query_ELE_Name[i].length() * 20);
			col1.setId(right_query_ELE_ID[i]);
			queryConditionTable.addColumn(col1);
		}

	}

	/**
	 * Fills centerBox with the up and down buttons stacked 10 pixels apart; callers lay out
	 * centerBox after this.
	 */
	public void addRightPanel() {
		rightPanelButton.setLayout(new BoxLayout(rightPanelButton,
				BoxLayout.Y_AXIS));
		centerBox = Box.createHorizontalBox();
		rightPanelButton.add(buttonUp);
		rightPanelButton.add(Box.createVerticalStrut(10));
		rightPanelButton.add(buttonDown);
		centerBox.add(rightPanelButton);
	}

	/**
	 * The local panel shadows the rightPanel field, so the field is left untouched; only
	 * addAndDelBox is set.
	 */
	public void addAndDeletePanel() {
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		addAndDelBox = Box.createHorizontalBox();

		rightPanel.add(buttonAdd);
		rightPanel.add(Box.createVerticalStrut(10));
		rightPanel.add(buttonDel);
		addAndDelBox.add(rightPanel);
	}

	/**
	 * Each call registers another listener on all four buttons, so it must run once per panel, or
	 * every click would act twice. With no explicit action command, Swing uses the button text as
	 * the command.
	 */
	public void buttonListener() {
		class ButtonListenser implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				String buttonName = e.getActionCommand().trim();
				if (buttonName.equals("∧")) { // 向上
					moveUp();
				} else if (buttonName.equals("∨")) { // 向下
					moveDown();
				} else if (buttonName.equals("+")) { // 增加空行
					addBlankRow();
				}
				else if (buttonName.equals("-")) { // 删除行
					deleteRow();
					
				}
			}
		}
		ButtonListenser bl = new ButtonListenser();
		buttonUp.addActionListener(bl);
		buttonDown.addActionListener(bl);
		buttonAdd.addActionListener(bl);
		buttonDel.addActionListener(bl);
	}

	/**
	 * 主指标部分模型设置 主指标：queryFieldToXML();
	 */
	public void setAsData(List data) {
		// Rows are converted with checked fields placed first.
		accountSubjectTable.setData(queryFieldToXML(data));
	}

	/**
	 * 主指标部分模型获取，按照table表格顺序排序，
	 * 选中的放置到List前面的位置上.
	 */
	public List getAsData() {
		// Reads rows in display order and keeps checked rows in front, in their relative order.
		// Display rows A unchecked, B checked, C checked, D unchecked give [A], then B at 0 gives
		// [B,A], then C at 1 gives [B,C,A], then D appended gives [B,C,A,D].
		List asObjList = new ArrayList();

		int insertIndex = 0;
		List asXMLList = changeTableModel(this.accountSubjectTable);
		if (asXMLList != null) {
			for (int i = 0; i < asXMLList.size(); i++) {
				XMLData xmlData = (XMLData) asXMLList.get(i);
				if (!((Boolean) xmlData.get("selected")).booleanValue()) { // 加到最后
					asObjList.add(xmlToQueryField(xmlData));
				} else { // 放到选中位置
					asObjList.add(insertIndex, xmlToQueryField(xmlData));
					insertIndex++;
				}
			}
		}

		return asObjList;
	}

	public void setQueryConditionData(List data) {
		queryConditionTable.setData(queryFieldToXML(data));
	}

	/**
	 * Keeps display order with no reordering; each field's checked state travels in its
	 * QueryField.
	 */
	public List getQueryConditionData() {
		List queryConditionObjData = new ArrayList();
		List queryConditionXMLData = changeTableModel(queryConditionTable);
		if (queryConditionXMLData != null) {
			for (int i = 0; i < queryConditionXMLData.size(); i++) {
				XMLData xmlData = (XMLData) queryConditionXMLData.get(i);
				queryConditionObjData.add(xmlToQueryField(xmlData));
			}
		}
		return queryConditionObjData;
	}

	/**
	 * Acts on the structure or inflow table only, never the query condition table.
	 */
	private void moveUp() {

		this.accountSubjectTable.moveUpCurrentRow();
	}

	private void moveDown() {
		this.accountSubjectTable.moveDownCurrentRow();
	}

	/**
	 * 转换table排序model to data
	 * 
	 * 界面的顺序和table中数据顺序不一致，转换成对象顺序和界面顺序保持一致
	 */
	private List changeTableModel(FTable table) {
		// getSortedIndex maps each display position to a model index, so [2,0,1] yields data[2],
		// data[0], data[1]. The result is a new list holding the same row objects, which callers
		// store back to make model order match the screen.
		int[] index1 = table.getSortedIndex();
		List newTableData = new ArrayList();
		for (int i = 0; i < index1.length; i++) {
			newTableData.add(table.getData().get(index1[i]));
		}
		return newTableData;
	}

	/**
	 * 增加空行功能
	 */
	private void addBlankRow() {

		// With no row checked, the rows are rewritten in display order and a blank row is appended
		// at the end.
		if( accountSubjectTable.getSelectedDataByCheckBox() == null || 
				accountSubjectTable.getSelectedDataByCheckBox().size() == 0 ){
			accountSubjectTable.setData(changeTableModel(accountSubjectTable));
			accountSubjectTable.addBlankRow();
			return;
		}

		// Otherwise the current row index is read before the rows are rewritten, and the blank row
		// is inserted just after it.
		int index = accountSubjectTable.getCurrentRowIndex();
		accountSubjectTable.setData(changeTableModel(accountSubjectTable));
		accountSubjectTable.addBlankRow(index + 1);

	}
	
	/**
	 * 删除行功能
	 */
	private void deleteRow(){
		// An empty table is left alone.
		List tempList = accountSubjectTable.getData();
		// 没有数据时不删除
		if( tempList == null || tempList.size() == 0 ){
			return;	
		}		
		// Deletion needs at least one checked row, but it removes the current row rather than the
		// checked ones; with nothing checked nothing happens.
		if( accountSubjectTable.getSelectedDataByCheckBox() != null 
				&& accountSubjectTable.getSelectedDataByCheckBox().size() != 0 ){
			int index = accountSubjectTable.getCurrentRowIndex();
			accountSubjectTable.setData(changeTableModel(accountSubjectTable));
			accountSubjectTable.deleteRow(index);
			return ;
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(AccBookCommonConditionDto dto) {
		// On failure a message box is shown and coaList stays null, yet it is still passed to
		// emergeShowList below.
		List coaList = null;
		try {
			coaList = ((IBooksetService) (
			BusinessFactory.getOuterIBooksetService()))
			.getBooksetInfoDTO().getCoaElements();
		} catch (Exception e) {
			DialogUtil.getMessageBox("获得帐套COA出错", "");
		}

		// Each report type merges its group and query fields against the COA list before loading
		// them into the two tables.
		if (dto instanceof TotalAccBookConditionDto) { // 多栏式总账
			TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) dto;
			UILogicTools.emergeShowList(totalDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(totalDto.getQueryFields(), coaList);
			setAsData(totalDto.getGroupFields());
			setQueryConditionData(totalDto.getQueryFields());
		} else if (dto instanceof BalanceAccBookConditionDto) { // 余额式总账
			BalanceAccBookConditionDto balanceDto = (BalanceAccBookConditionDto) dto;
			UILogicTools.emergeShowList(balanceDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(balanceDto.getQueryFields(), coaList);
			setAsData(balanceDto.getGroupFields());
			setQueryConditionData(balanceDto.getQueryFields());
		} else if (dto instanceof FmAccBookConditionDto) { // 数量金额式总账
			FmAccBookConditionDto fmDto = (FmAccBookConditionDto) dto;
			UILogicTools.emergeShowList(fmDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(fmDto.getQueryFields(), coaList);
			setAsData(fmDto.getGroupFields());
			setQueryConditionData(fmDto.getQueryFields());
		} else if (dto instanceof SubjectAccBookConditionDto) { // 科目汇总表
			SubjectAccBookConditionDto subjectDto = (SubjectAccBookConditionDto) dto;
			UILogicTools.emergeShowList(subjectDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(subjectDto.getQueryFields(), coaList); 
			setAsData(subjectDto.getGroupFields());
			setQueryConditionData(subjectDto.getQueryFields());
		} else if (dto instanceof ManySubjectAccBookConditionDto) { // 多栏式明细账
			ManySubjectAccBookConditionDto subjectDto = (ManySubjectAccBookConditionDto) dto;
			UILogicTools.emergeShowList(subjectDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(subjectDto.getQueryFields(), coaList); 
			setAsData(subjectDto.getGroupFields());
			setQueryConditionData(subjectDto.getQueryFields());
		} else if (dto instanceof AccountBillConditionDto) { // 往来对账单

			AccountBillConditionDto subjectDto = (AccountBillConditionDto) dto;
			UILogicTools.emergeShowList(subjectDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(subjectDto.getQueryFields(), coaList); 
			setAsData(subjectDto.getGroupFields());
			setQueryConditionData(subjectDto.getQueryFields());
		}else if(dto instanceof com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto){
			com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto monthReportDto = (MonthReportConditionDto)dto;
			// The month report options are copied straight to the checkboxes and level combos.
			showBsCtl.setSelected(monthReportDto.isShowBsEle());
			showInBsCtl.setSelected(monthReportDto.isShowInBsEle());
			showLastBalanceCtl.setSelected(monthReportDto.isShowLastBalande());
			showWholeYearCtl.setSelected(monthReportDto.isShowSumMoney());
			filterNoDataCtl.setSelected(monthReportDto.isFilterSubject());
			showBaseEleCtl.setSelected(monthReportDto.isShowBaseEleCode());
			this.bsComboCtl.setValue(monthReportDto.getBsElementLevel());
			this.inbsComboCtl.setValue(monthReportDto.getInbsElementLevel());
		}else if(dto instanceof MoneyFluxDto){
			MoneyFluxDto moneyFluxDto = (MoneyFluxDto)dto;
			List tableData = new ArrayList();
			List influxInformationList = moneyFluxDto.getInfluxInformation();
			//------------表中数据设置
			if(influxInformationList!=null && influxInformationList.size()!=0){				
				int influxInformationListSize = influxInformationList.size();
				for(int i=0;i<influxInformationListSize;i++){
					MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto)influxInformationList.get(i);					
					XMLData tempData = new XMLData();
					tempData.put("ACCOUNT",moneyFluxTableDto.getAccount());
					tempData.put("ASSISTANT",moneyFluxTableDto.getAssistant());
					tempData.put("LEVE",moneyFluxTableDto.getLeve());
					tempData.put("OTHERSUBJECT",moneyFluxTableDto.getOtherSubject());
					tempData.put("SHOWTYPE",moneyFluxTableDto.getShowType());
					tableData.add(tempData);
				}				
			}
			//----------------设置余额科目
			if(moneyFluxDto.getBalanceSubject()!=null){
				String[] balanceSubject = moneyFluxDto.getBalanceSubject().split(",");
				this.balanceSubject.setValue(balanceSubject);
				String balanceSubjectName = "";
				for(int i=0;i<balanceSubject.length;i++){
					 CommonElementDto ced = this.elementService.findEleValue(Global.getSetId(), "AS",
								balanceSubject[i]);
					balanceSubjectName = new StringBuffer().append(balanceSubjectName).append(ced.getChr_name()).append(",").toString();
				}
				this.balanceSubject.setName(balanceSubjectName.substring(0,balanceSubjectName.length()-1));				
			}else{
				// With no stored subject, both the value and the shown name are cleared.
				this.balanceSubject.setValue("");
				this.balanceSubject.setName("");				
			}
			
			// Runs even with no inflow entries, leaving the table empty.
			this.accountSubjectTable.setData(tableData);								
		}else if (dto instanceof UnitAccBookConditionDto) { // 单位备查簿式总账
			UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto) dto;
			
			UILogicTools.emergeShowList(unitDto.getGroupFields(), coaList);
			UILogicTools.emergeShowList(unitDto.getQueryFields(), coaList);
			setAsData(unitDto.getGroupFields());
			setQueryConditionData(unitDto.getQueryFields());
		}

	}

	/**
	 * 获得需要保存的数据。实际上也是刷新Dto里面的数据。
	 */
	public AccBookCommonConditionDto getData(AccBookCommonConditionDto dto) {
		// Fills the given DTO in place and returns that same object; a DTO of any other class is
		// returned unchanged.
		if (dto instanceof TotalAccBookConditionDto) { // 多栏式总账
			TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) dto;
			totalDto.setGroupFields(getAsData());
			totalDto.setQueryFields(getQueryConditionData());
		} else if (dto instanceof BalanceAccBookConditionDto) { // 余额式总账
			BalanceAccBookConditionDto balanceDto = (BalanceAccBookConditionDto) dto;
			balanceDto.setGroupFields(getAsData());
			balanceDto.setQueryFields(getQueryConditionData());
		} else if (dto instanceof FmAccBookConditionDto) { // 数量金额式总账
			FmAccBookConditionDto fmDto = (FmAccBookConditionDto) dto;
			fmDto.setGroupFields(getAsData());
			fmDto.setQueryFields(getQueryConditionData());

		} else if (dto instanceof UnitAccBookConditionDto) { // 单位备查簿式总账
			UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto) dto;
			unitDto.setGroupFields(getAsData());
			unitDto.setQueryFields(getQueryConditionData());
		}
		else if (dto instanceof SubjectAccBookConditionDto) {
			SubjectAccBookConditionDto subjectDto = (SubjectAccBookConditionDto) dto;
			subjectDto.setGroupFields(getAsData());
			subjectDto.setQueryFields(getQueryConditionData());
		} else if (dto instanceof ManySubjectAccBookConditionDto) {
			ManySubjectAccBookConditionDto subjectDto = (ManySubjectAccBookConditionDto) dto;
			subjectDto.setGroupFields(getAsData());
			subjectDto.setQueryFields(getQueryConditionData());
		} else if (dto instanceof AccountBillConditionDto) {
			AccountBillConditionDto accountBillDto = (AccountBillConditionDto) dto;
			accountBillDto.setGroupFields(getAsData());
			accountBillDto.setQueryFields(getQueryConditionData());
		} else if(dto instanceof com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto){
			com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto monthReportDto = 
				(MonthReportConditionDto)dto;
			monthReportDto.setIsShowBsEle(showBsCtl.isSelected());
			monthReportDto.setIsShowInBsEle(showInBsCtl.isSelected());
			monthReportDto.setIsShowLastBalande(showLastBalanceCtl.isSelected());
			monthReportDto.setIsShowSumMoney(showWholeYearCtl.isSelected());
			monthReportDto.setIsFilterSubject(filterNoDataCtl.isSelected());
			monthReportDto.setIsShowBaseEleCode(showBaseEleCtl.isSelected());
			monthReportDto.setBsElementLevel((String)bsComboCtl.getValue());
			monthReportDto.setInbsElementLevel((String)inbsComboCtl.getValue());
		}		
		else if(dto instanceof MoneyFluxDto){
			MoneyFluxDto moneyFluxDto = (MoneyFluxDto)dto;
			//------------添加余额科目
			Object[] temp = (Object[]) balanceSubject.getValue();
			// With no subject picked, the DTO's balance subject and its code keep their previous
			// values.
			if ( ((temp!=null && temp.length !=0 ))){
				String subjectStr = ""; 
				for(int i=0;i<temp.length;i++){
					// Ids are joined with commas, and the final comma is cut off below, so
					// ["a","b"] becomes "a,b".
					subjectStr = new StringBuffer().append(subjectStr).append(temp[i]).append(",").toString();
				}
				moneyFluxDto.setBalanceSubject(subjectStr.substring(0,subjectStr.length()-1));
				
				// The display text holds ';'-separated entries, and the part before the first
				// space of each is kept, so "1001 X;1002 Y" gives "1001,1002".
				String[] balanceSubjectCode = balanceSubject.getText().split(";");//取每项显示文本中空格前的编码
				String balanceSubjectStr="";
				for(int i=0;i<balanceSubjectCode.length;i++){
					balanceSubjectStr = new StringBuffer().append(balanceSubjectStr).append(balanceSubjectCode[i].split(" ")[0]).append(",").toString();
				}	
				moneyFluxDto.setBalanceSubjectCode(balanceSubjectStr.substring(0, balanceSubjectStr.length()-1));
			}
			//----------------添加列表主要内容
			accountSubjectTable.stopEditing();
			MoneyFluxTableDto moneyFluxTableDto = null;
			List oldtableData = accountSubjectTable.getData();
			// If the table is empty, the DTO's inflow list is left as it was.
			if(oldtableData != null && oldtableData.size()!=0){
				List tableData = changeTableModel(accountSubjectTable);				
				int tableDataSize = tableData.size();
				List tempList = new ArrayList();
				try {
				for(int i=0;i<tableDataSize;i++){
						moneyFluxTableDto = new MoneyFluxTableDto();
						moneyFluxTableDto.setAccount(((XMLData)tableData.get(i)).get("ACCOUNT").toString());
						 // Account and other-subject codes are looked up by id; when the lookup
						 // returns null the code is left unset.
						 CommonElementDto ced = elementService.findEleValue(Global.getSetId(), "AS",((XMLData)tableData.get(i)).get("ACCOUNT").toString());
						 if (ced != null)
						 {
							 moneyFluxTableDto.setAccountCode(ced.getChr_code());
						 }
						 
						moneyFluxTableDto.setAssistant(((XMLData)tableData.get(i)).get("ASSISTANT").toString());
						moneyFluxTableDto.setLeve(((XMLData)tableData.get(i)).get("LEVE").toString());
						moneyFluxTableDto.setOtherSubject(((XMLData)tableData.get(i)).get("OTHERSUBJECT").toString());
						 ced = elementService.findEleValue(Global.getSetId(), "AS",((XMLData)tableData.get(i)).get("OTHERSUBJECT").toString());
						 if (ced != null)
						 {
							 moneyFluxTableDto.setOtherSubjectCode(ced.getChr_code());
						 }
						moneyFluxTableDto.setShowType(((XMLData)tableData.get(i)).get("SHOWTYPE").toString());				
						tempList.add(moneyFluxTableDto);						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				moneyFluxDto.setInfluxInformation(tempList);				
			}								
		}

		return dto;

	}

	/**
	 * Enables or disables every control the panel owns, whichever layout is showing; it does not
	 * change visibility.
	 */
	public void setPaneVisible(boolean flag) {
		this.accountSubjectTable.setEnabled(flag);
		this.leftPanel.setEnabled(flag);
		this.rightPanel.setEnabled(flag);
		this.queryConditionTable.getRightActiveTable().setEnabled(flag);
		this.accountSubjectTable.getRightActiveTable().setEnabled(flag);
		this.showBsCtl.setEnabled(flag);
		this.showInBsCtl.setEnabled(flag);
		this.showLastBalanceCtl.setEnabled(flag);
		this.showWholeYearCtl.setEnabled(flag);
		this.filterNoDataCtl.setEnabled(flag);
		this.showBaseEleCtl.setEnabled(flag);
		this.bsComboCtl.setEnabled(flag);
		this.inbsComboCtl.setEnabled(flag);
		this.buttonUp.setEnabled(flag);
		this.buttonDown.setEnabled(flag);
		this.balanceSubject.setEnabled(flag);
		this.buttonAdd.setEnabled(flag);
		this.buttonDel.setEnabled(flag);
	}

	/**
	 * EN serves as both data source and id. LEVEl, held as a string, is parsed to an Integer only
	 * when present, so query condition rows keep no level. Every row must carry a Boolean
	 * "selected".
	 */
	private QueryField xmlToQueryField(XMLData xmlData) {
		QueryField qf = new QueryField();
		qf.setDataSource((String) xmlData.get("EN"));
		qf.setId((String) xmlData.get("EN"));
		if (xmlData.get("LEVEl") != null) {
			qf.setLevelNum(new Integer((String) xmlData.get("LEVEl")));
		}
		qf.setName((String) xmlData.get("CN"));
		qf.setSelected(((Boolean) xmlData.get("selected")).booleanValue());
		return qf;
	}

	/**
	 * Checked fields go in front in their original order and unchecked ones follow, the same rule
	 * getAsData applies. A level of 2 is stored as "2" to match the combo codes.
	 */
	private List queryFieldToXML(List objList) {
		List xmlList = new ArrayList();
		int insertIndex = 0;
		for (int i = 0; i < objList.size(); i++) {
			XMLData xmlData = new XMLData();
			QueryField glField = new QueryField();

			// Rows already in XMLData form stop the conversion. If the first element is XMLData
			// the list comes back untouched; if one appears later, only the fields converted
			// before it are returned.
			if (objList.get(i) instanceof XMLData) {
				// 已经是XMLData，不再转换
				break;
			} else {
				glField = (QueryField) objList.get(i);
			}

			glField.getDataSource();
			glField.getName();
			glField.getLevelNum();

			xmlData.put("selected", new Boolean(glField.isSelected()));
			xmlData.put("EN", glField.getDataSource());
			xmlData.put("CN", glField.getName());
			xmlData
					.put("LEVEl", new Integer(glField.getLevelNum())
							.toString());

			if (glField.isSelected()) { // 加到选中位置
				xmlList.add(insertIndex, xmlData);
				insertIndex++;
			} else { // 加到最后
				xmlList.add(xmlData);
			}

		}
		// 没有转换出数据时返回原列表
		if (xmlList.size() != 0) {
			return xmlList;
		}
		return objList;

	}

}
