/*
 * Builds a two-list editor for account-set elements: a left table of elements ready to enable, a
 * right table of enabled elements, a central column of transfer buttons, and up/down buttons that
 * reorder the enabled list. The constructor lays out the panels, wires each button to one handler
 * and loads the account-set data into dto through the element service. Enabling copies rows across
 * and sets their level_num. Cancelling first asks the service whether each element is in use,
 * keeps any that are, and lists their codes in one message. Callers fill and read both tables
 * through the four public accessors.
 */
package com.milatec.gl.configmanage.bookfator.ui.panel;

import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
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
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * All handlers work on the same two table fields and the one dto, so every move changes shared
 * state in place.
 */
public class ElementStartSetPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	// 要素为横向分布，有待启用的要素表和已启用的要素表，还有当中拨动的按钮
	private JPanel containerPanel = new JPanel();

	private JPanel readyElePanel = new JPanel();

	private JPanel startElePanel = new JPanel();

	private JPanel panelButtonGroup = new JPanel();

	private JPanel rightPanel = new JPanel();

	private JButton buttonUp = new JButton("上移");  
	
	private JButton buttonDown = new JButton("下移");
	
	private JLabel readyEleLabel = new JLabel("待启用的要素");
	
	private JLabel startLabel = new JLabel("已启用的要素");
	
	private FTable readyEleTable = new FTable();

	private FTable startEleTable = new FTable();
	
	private JButton buttonSelectAll = new JButton("全部启用>>");
	
	private JButton buttonSelectOne = new JButton("  启用-> ");
	
	private JButton buttonDeleteAll = new JButton("<<全部取消");
	
	private JButton buttonDeleteOne = new JButton("  <-取消 ");

	/**
	 * This single combo instance is attached to the level column of both tables.
	 */
	private FComboBox combo=new FComboBox();
	
	/**
	 * Entries are separated by '+' and each pairs a code with a label by '#', so "-1" is shown as
	 * the bottom level and "1" to "5" as levels 1 to 5.
	 */
	private String strLevel = "-1#底级+1#1级+2#2级+3#3级+4#4级+5#5级";

	/**
	 * Obtained once per panel and used both for the initial load and for every in-use check on
	 * cancel.
	 */
	private IElement elementService = (IElement) BusinessFactory.getIElement();

	/**
	 * Replaced by the loadCoa result in the constructor; the cancel handlers overwrite its element
	 * list before each in-use check.
	 */
	private ElementDTO dto = new ElementDTO();

	public ElementStartSetPanel() {
		createButtonGroupPanel();
		createDataSelectionPanel();
		add(containerPanel);
		// intValue truncates, so the preferred height is 499 pixels.
		int thisHeight = new Double(499.89).intValue();
		setPreferredSize(new Dimension(800, thisHeight));
		initListener();
		// If loading fails, a message box shows the exception text and dto stays the empty
		// instance created at the field.
		try {
			this.dto = elementService.loadCoa();
		} catch (Exception e) {
			MessageBox box = new MessageBox("读取账套要素出错!", e.getMessage(), 1,
					1);
			box.show();
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：创建布局面板
	 */
	private void createButtonGroupPanel() {
		// Truncates to 29; the five leading spacers push the transfer buttons down the column.
		int sizeHeight = new Double(29.999100000000002).intValue();
		Dimension sizeSpace = new Dimension(10, sizeHeight);
		{
			panelButtonGroup.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			panelButtonGroup.setLayout(new BoxLayout(panelButtonGroup, BoxLayout.PAGE_AXIS));
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(buttonSelectAll);
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(buttonSelectOne);
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(buttonDeleteOne);
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
			panelButtonGroup.add(buttonDeleteAll);
			panelButtonGroup.add(Box.createRigidArea(sizeSpace));
		}
	}

	private void createDataSelectionPanel() {
		containerPanel.setLayout(new BorderLayout());
		
		// Truncates to 479; the left table is 229 wide inside a 269 panel and the right table 266
		// inside 336.
		int sizeHeight = new Double(479.99699999999996).intValue();
		{
			readyEleTable.setPreferredSize(new Dimension(new Double(229.99999999999997).intValue(), sizeHeight));
			readyElePanel.setPreferredSize(new Dimension(new Double(269.0).intValue(), sizeHeight));
		}
		{
			startEleTable.setPreferredSize(new Dimension(new Double(266.0).intValue(), sizeHeight));
			startElePanel.setPreferredSize(new Dimension(new Double(336.0).intValue(), sizeHeight));
		}
		
		combo.setRefModel(strLevel);;
		combo.setEditable(true);
		// "-1" selects the bottom-level entry of the reference model as the default.
		combo.setValue("-1");
		{
		readyElePanel.setLayout(new BorderLayout());
		String[] eleName = { "要素编码", "要素名称", "控制级次"};
		String[] eleID = { "ele_code", "ele_name", "level_num" };
		// Column ids must match the keys used in each row's XMLData; the level column is editable
		// through the combo but kept hidden.
		for (int i = 0; i < eleName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(eleName[i]);
			if(i==2){
				col.setEditable(true);
				col.addControl(combo);
				col.setVisible(false);
			}// 这一列暂时不启用
			col.setId(eleID[i]);
			readyEleTable.addColumn(col);
			}
		this.readyElePanel.add(readyEleLabel, BorderLayout.NORTH);
		this.readyElePanel.add(readyEleTable, BorderLayout.CENTER);
		}
		{
		startElePanel.setLayout(new BorderLayout());
		String[] startName = { "要素编码", "要素名称","控制级次" };
		String[] startCode = { "ele_code", "ele_name", "level_num" };
		for (int i = 0; i < startName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(startName[i]);
			if(i==2){
				col.setEditable(true);
				col.addControl(combo);
				col.setVisible(false);
			}// 这一列暂时不启用
			col.setId(startCode[i]);
			startEleTable.addColumn(col);
		}
		
		// Seventeen grid rows hold only seven components, so each cell, and therefore each button,
		// takes one seventeenth of the panel height.
		rightPanel.setLayout(new java.awt.GridLayout(17, 1));
		rightPanel.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));
		rightPanel.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));
		rightPanel.add(buttonUp);
		rightPanel.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));
		rightPanel.add(buttonDown);
		rightPanel.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));
		rightPanel.add(Box.createRigidArea(new java.awt.Dimension(1, 1)));
		this.startElePanel.add(startLabel, BorderLayout.NORTH);
		this.startElePanel.add(startEleTable, BorderLayout.WEST);
		this.startElePanel.add(rightPanel, BorderLayout.EAST);
		}
		
		containerPanel.add(readyElePanel, BorderLayout.WEST);
		containerPanel.add(panelButtonGroup, BorderLayout.CENTER);
		containerPanel.add(startElePanel, BorderLayout.EAST);
	}

	private void initListener() {
		// Each listener only delegates to one handler method below.
		buttonSelectOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startOneEle();
			}
		});

		buttonDeleteOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteOneEle();
			}
		});

		buttonSelectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startAllEle();
			}
		});

		buttonDeleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteAllEle();
			}
		});
		
		buttonUp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				moveUp();
			}	
		});
		
		buttonDown.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				moveDown();
			}
		});
	}
	/**
	 * 
	* 方法描述：启用要素上移按钮
	 */
	private void moveUp(){
		int startRow = startEleTable.getCurrentRowIndex();//要移动的行
		int endRow = 0 ;//要移动到的行
		XMLData data = new XMLData();
		// An index of -1 means no selected row, and row 0 cannot go higher, so both return without
		// change.
		if(startRow == 0||startRow==-1){
			//第一行不做任何移动，直接返回
			return;
		}else{
			endRow = startRow - 1;
			startEleTable.setRowSelectionInterval(startRow, startRow);
			data = startEleTable.getCurrentRow();
			if(data==null){
				return;
			}
			// Inserting at endRow pushes the original row down one place, so it is removed at
			// startRow+1; for startRow 3 the copy lands at 2 and the old row is deleted at 4.
			startEleTable.addRow(data, endRow);
			startEleTable.deleteRow(startRow+1);
			startEleTable.setRowSelectionInterval(endRow, endRow);
		}
	}
	/**
	 * 
	* 方法描述：启用要素下移按钮
	 */
	private void moveDown(){
		int startRow = startEleTable.getCurrentRowIndex();//要移动的行
		int endRow = 0 ;//要移动到的行
		XMLData data = new XMLData();
		// The last row cannot go lower and -1 means nothing is selected.
		if(startRow == startEleTable.getRowCount()-1 || startRow==-1){
			//最后一行不做任何移动，直接返回
			return;
		}else{
			endRow = startRow + 1;
			startEleTable.setRowSelectionInterval(startRow, startRow);
			data = startEleTable.getCurrentRow();	
			if(data==null){
				return;
			}
			// Deleting first lets endRow refer to the shortened list; for startRow 1 the row is
			// removed and reinserted at index 2, right after the former row 2.
			startEleTable.deleteRow(startRow);
			startEleTable.addRow(data, endRow);
			startEleTable.setRowSelectionInterval(endRow, endRow);
		}
	}
	/**
	 * 
	 * 方法描述： 全部启用
	 */
	private void startAllEle() {
		List list = this.readyEleTable.getData();
		XMLData data = new XMLData();

		{
			if(list != null){
				for (int i = 0; i < list.size(); i++) {
					data = (XMLData) list.get(i);
					// Unlike single enabling, every row here gets "-1" with no special element
					// code.
					data.put("level_num", "-1");
					this.startEleTable.addRow(data);
				}
			}
		}
		// The ready table is cleared whether or not any rows were copied.
		this.readyEleTable.deleteAllRows();
	}

	/**
	 * 
	 * 方法描述：全部取消 1、得到要素表的所有行，需要移动的行。2、得到这些行的真实行号，3、倒序删除
	 */
	@SuppressWarnings("unchecked")
	private void deleteAllEle() {
		// Selects every enabled row, then runs the same per-row in-use check and back-transfer as
		// single cancel.
		List list = new ArrayList();
		if (this.startEleTable.getRowCount() < 1) {
			return;
		}
		this.startEleTable.getLeftLockedTable().setRowSelectionInterval(0,this.startEleTable.getRowCount()-1);
		int[] rowIndex = this.startEleTable.getLeftLockedTable().getSelectedRows();
		if (rowIndex.length < 1) {
			return;
		}

		// 当前行
		int rowNo = this.startEleTable.getCurrentRowIndex();
		int[] trueRow = new int[rowIndex.length];
		// Maps a displayed index to the table's true row index, so deletions hit the right row
		// when the table is sorted.
		int[] sortRow = this.startEleTable.getSortedIndex();
		String strElementCode = "";
		String strElementCodeGroup = "";
		for (int i = 0; i < rowIndex.length; i++) {
			this.startEleTable.setRowSelectionInterval(rowIndex[i],
					rowIndex[i]);
			list = this.startEleTable.getSelectedData();
			// The service checks only the single row just selected, so each element's in-use
			// result is reported separately.
			this.dto.setCoaElement(list);
			try {
				strElementCode = elementService.isElementsUsed(dto);
			} catch (Exception e) {
				MessageBox box = new MessageBox(
						"判断被使用要素出异常", e.getMessage(),
						2, 1);
				box.show();
			}
			// A row returns to the ready table only when the returned code passes both emptiness
			// checks; otherwise its code is collected and its slot marked -1 so it is not deleted.
			if (DataTools.isNull(strElementCode) && strElementCode.length() <= 0) {
				this.readyEleTable.addRow(this.startEleTable.getCurrentRow());
				trueRow[i] = sortRow[rowIndex[i]];
			} else {
				strElementCodeGroup = new StringBuffer().append(
						strElementCodeGroup).append(strElementCode).append(
						",").toString();
				trueRow[i] = -1;
			}
			// Reset so the next row's result cannot inherit this one.
			strElementCode = "";
		}
		// Drops the trailing comma, turning "A,B," into "A,B".
		if (!DataTools.isNull(strElementCodeGroup)) {
			strElementCodeGroup = strElementCodeGroup.substring(0,
					strElementCodeGroup.length() - 1);
		}
		if (!DataTools
				.isNull(strElementCodeGroup)
				|| strElementCodeGroup.length() > 0) {
			MessageBox box = new MessageBox("某些要素不能被取消",
					new StringBuffer().append(
							"下列要素已经被会计科目使用,不能被取消:\n").append(strElementCodeGroup)
							.toString(), 2, 1);
			box.show();
		}

		// 按真实行号升序排列
		int tempRow = 0;
		// Ascending sort of true rows; the -1 markers sort to the front.
		for (int i = 0; i < rowIndex.length - 1; i++) {
			for (int j = i + 1; j < rowIndex.length; j++) {
				if (trueRow[i] > trueRow[j]) {
					tempRow = trueRow[i];
					trueRow[i] = trueRow[j];
					trueRow[j] = tempRow;
				}
			}
		}

		// Deleting from the highest index down keeps lower indices valid: true rows [1,3] delete 3
		// first, then 1.
		for (int i = trueRow.length - 1; i > -1; i--) {
			if (trueRow[i] != -1) {
				this.startEleTable.setRowSelectionInterval(trueRow[i],trueRow[i]);
				this.startEleTable.deleteRow(trueRow[i]);
			}
		}
		// If the remembered row is now past the end, the previous row is selected; with 5 rows,
		// rowNo 4 and one deleted, row 3 is selected.
		if (this.startEleTable.getRowCount() > 0) {
			if (rowNo < this.startEleTable.getRowCount()) {
				this.startEleTable.setRowSelectionInterval(rowNo, rowNo);
			} else {
				this.startEleTable.setRowSelectionInterval(rowNo - 1,
						rowNo - 1);
			}
		}
	}

	/**
	 * 
	 * 方法描述：启用 1.得到所有的选中行，2.得到所有行要移动到的真实行号，3.倒序删除
	 */
	private void startOneEle() {
		// Selected indices come from the left locked table, which holds the row selection for the
		// whole table.
		int[] rowIndex = this.readyEleTable.getLeftLockedTable().getSelectedRows();
		if (rowIndex.length < 1) {
			return;
		}
		XMLData data = new XMLData();

		int rowNo = this.readyEleTable.getCurrentRowIndex();
		int[] trueRow = new int[rowIndex.length];
		int[] sortRow = this.readyEleTable.getSortedIndex();
		for (int i = 0; i < rowIndex.length; i++) {
			this.readyEleTable.setRowSelectionInterval(rowIndex[i],
					rowIndex[i]);
			data = this.readyEleTable.getCurrentRow();
			// The element with this code, compared case-insensitively, gets level "-2"; every
			// other element gets "-1".
			if("VOUHOLD".equalsIgnoreCase((String)data.get("ele_code"))){
				data.put("level_num", "-2");
			}else{
				data.put("level_num", "-1");
			}
			
			this.startEleTable.addRow(this.readyEleTable.getCurrentRow());
			// Every selected row moves, so every slot receives a true row index and none is marked
			// -1.
			trueRow[i] = sortRow[rowIndex[i]];
		}
		// 按真实行号升序排列
		int tempRow = 0;
		for (int i = 0; i < rowIndex.length - 1; i++) {
			for (int j = i + 1; j < rowIndex.length; j++) {
				if (trueRow[i] > trueRow[j]) {
					tempRow = trueRow[i];
					trueRow[i] = trueRow[j];
					trueRow[j] = tempRow;
				}
			}
		}

		// Deletes from the highest true row down, as in cancel, so earlier deletions do not shift
		// later targets.
		for (int i = trueRow.length - 1; i > -1; i--) {
			this.readyEleTable.setRowSelectionInterval(trueRow[i],trueRow[i]);
			this.readyEleTable.deleteRow(trueRow[i]);
		}
		// Reselects near the old position; with rowNo beyond the new count, the last remaining row
		// is chosen.
		if (this.readyEleTable.getRowCount() > 0) {
			if (rowNo < this.readyEleTable.getRowCount()) {
				this.readyEleTable.setRowSelectionInterval(rowNo, rowNo);
			} else {
				this.readyEleTable.setRowSelectionInterval(rowNo - 1,
						rowNo - 1);
			}
		}
	}

	/**
	 * 
	 * 方法描述：取消 1、得到要素表的所有行，需要移动的行。2、得到这些行的真实行号，3、从后往前删，即逆序删除
	 */
	private void deleteOneEle() {
		// Cancels only the rows the user selected, using the same in-use check, collection of
		// blocked codes and reverse deletion as cancel-all.
		int[] rowIndex = this.startEleTable.getLeftLockedTable()
				.getSelectedRows();
		if (rowIndex.length < 1) {
			return;
		}

		// 当前行
		int rowNo = this.startEleTable.getCurrentRowIndex();
		int[] trueRow = new int[rowIndex.length];
		int[] sortRow = this.startEleTable.getSortedIndex();
		String strElementCode = "";
		String strElementCodeGroup = "";
		List list = new ArrayList();
		for (int i = 0; i < rowIndex.length; i++) {
			this.startEleTable.setRowSelectionInterval(rowIndex[i],
					rowIndex[i]);
			list = this.startEleTable.getSelectedData();
			this.dto.setCoaElement(list);
			try{
				strElementCode = elementService.isElementsUsed(dto);
			} catch (Exception e) {
				MessageBox box = new MessageBox(
						"判断被使用要素出异常", e.getMessage(),
						2, 1);
				box.show();
			}
			// Rows in use stay in the enabled table and get -1, so the deletion loop below skips
			// them.
			if (DataTools.isNull(strElementCode) && strElementCode.length() <= 0) {
				this.readyEleTable.addRow(this.startEleTable.getCurrentRow());
				trueRow[i] = sortRow[rowIndex[i]];
			} else {
				strElementCodeGroup = new StringBuffer().append(
						strElementCodeGroup).append(strElementCode).append(
						",").toString();
				trueRow[i] = -1;
			}
			strElementCode = "";
		}
		// Trims the final comma before the codes are shown.
		if (!DataTools.isNull(strElementCodeGroup)) {
			strElementCodeGroup = strElementCodeGroup.substring(0,
					strElementCodeGroup.length() - 1);
		}
		if (!DataTools
				.isNull(strElementCodeGroup)
				|| strElementCodeGroup.length() > 0) {
			MessageBox box = new MessageBox("某些要素不能被取消",
					new StringBuffer().append(
							"下列要素已经被会计科目使用,不能被取消:\n").append(strElementCodeGroup)
							.toString(), 2, 1);
			box.show();
		}

		// 按真实行号升序排列
		int tempRow = 0;
		// Ascending sort; -1 entries move first and are skipped during deletion.
		for (int i = 0; i < rowIndex.length - 1; i++) {
			for (int j = i + 1; j < rowIndex.length; j++) {
				if (trueRow[i] > trueRow[j]) {
					tempRow = trueRow[i];
					trueRow[i] = trueRow[j];
					trueRow[j] = tempRow;
				}
			}
		}

		// Reverse order keeps the remaining target indices valid while rows are removed.
		for (int i = trueRow.length - 1; i > -1; i--) {
			if (trueRow[i] != -1) {
				this.startEleTable.setRowSelectionInterval(trueRow[i],trueRow[i]);
				this.startEleTable.deleteRow(trueRow[i]);
			}
		}
		// Restores the selection to the old index, or to the one before it if the list shrank
		// below it.
		if (this.startEleTable.getRowCount() > 0) {
			if (rowNo < this.startEleTable.getRowCount()) {
				this.startEleTable.setRowSelectionInterval(rowNo, rowNo);
			} else {
				this.startEleTable.setRowSelectionInterval(rowNo - 1,
						rowNo - 1);
			}
		}
	}

	/**
	 * Replaces the ready table's rows; the handlers above then move these rows in place.
	 */
	public void setReadyEleTableData(List list) {
		this.readyEleTable.setData(list);
	}

	public List getReadyEleTableData() {
		return this.readyEleTable.getData();
	}

	/**
	 * Replaces the enabled table's rows; their order is what the up and down buttons change.
	 */
	public void setStartEleTableData(List list) {
		this.startEleTable.setData(list);
	}

	/**
	 * Returns the enabled rows in their current displayed order together with any level_num values
	 * set by enabling.
	 */
	public List getStartEleTableData() {
		return this.startEleTable.getData();
	}
}
