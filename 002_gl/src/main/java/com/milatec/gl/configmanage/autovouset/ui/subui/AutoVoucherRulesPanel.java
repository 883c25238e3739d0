/*
 * Shows the automatic voucher rules screen: a toolbar on top, a list of bill types on the left and
 * a SingleAutoVoucherRulesPanel on the right, arranged by a TFrame. At construction, initData asks
 * the rules manager service for the bill types, fills the list, loads the rules of the first type
 * and passes them to setData. setData writes a rules DTO into controls nested inside the right
 * panel, and getData reads them back into a new DTO. createTable and createList turn show-list
 * items into a one-row table and back. Toolbar buttons share one action listener, and list clicks
 * and selection are handled by listeners that receive this panel.
 */
package com.milatec.gl.configmanage.autovouset.ui.subui;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.exception.AutoVouRulesSetException;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ibs.ICommonAutoVoucherRulesManager;
import com.milatec.gl.configmanage.autovouset.ui.action.BillListMouseListener;
import com.milatec.gl.configmanage.autovouset.ui.action.BillListSelectionListener;
import com.milatec.gl.configmanage.autovouset.ui.action.EleButtonActionListener;
import com.milatec.gl.configmanage.autovouset.ui.action.UIAutoVoucherRulesManagerActionListener;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.layout.TFrame;
import com.milatec.gl.core.base.ui.layout.TFrameExtend;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AutoVoucherRulesPanel extends JPanel implements
		IAutoVoucherContants {
	private static final long serialVersionUID = -1364111882621968387L;

	/**
	 * Filled with buttons by createToolBar during createUI.
	 */
	public FToolBar toolbar = new FToolBar();

	/**
	 * One listener handles every toolbar button; it is null until createToolBar runs.
	 */
	protected UIAutoVoucherRulesManagerActionListener actions;

	protected SingleAutoVoucherRulesPanel savrp;

	protected FButton quitButton;

	protected FButton modifyButton;

	protected FButton refreshButton;

	protected FButton importButton;

	protected FButton exportButton;
	
	protected FButton readmodelButton;
	
	protected FButton recmsgButton;

	protected FTable billList;

	protected boolean isEditable = false;
	
	/**
	 * Holds the DTO last passed to setData, and starts as an empty DTO rather than null. getData
	 * copies from it the id, conditions, view names and config fields that no control shows, and
	 * createTable reads its show type.
	 */
	protected AutoVoucherRulesDTO rules=new AutoVoucherRulesDTO();

	public AutoVoucherRulesPanel() {
		this(false);
	}

	/**
	 * The order matters: createUI must run first because every getter below reaches into savrp.
	 * isEditable is stored before initData because setData, createTable and the detail table read
	 * the field, not the argument. The bill code field is never editable.
	 */
	public AutoVoucherRulesPanel(boolean isEditable) {
		this.createUI(isEditable);
		this.createBillList();
		getBillCode().setEditable(false);  
		getBillName().setEditable(isEditable);

		getCollectVoucher().setEnabled(isEditable);  
		getCollectVoucherDetail().setEnabled(isEditable); 
		getBillsCollect().setEditable(isEditable); 
		getPreviewVoucher().setEnabled(isEditable); 
		getFilterVoucher().setEnabled(isEditable); 
		this.isEditable = isEditable;   		
		this.initData();
	}

	/**
	 * A read-only screen uses TFrameExtend with dividers at 0.2 and 0.1, while an editable one
	 * uses TFrame with both dividers at 0. The ele button listener is added last because the
	 * button only exists once savrp has been built.
	 */
	public void createUI(boolean isEditable) {
		TFrame frame = null;

		if (!isEditable) {
			frame = new TFrameExtend();
		} else {
			frame = new TFrame();
		}
		savrp = new SingleAutoVoucherRulesPanel(isEditable);
		billList = new FTable();
		createToolBar(this.getButtons());

		JPanel listPanel = new JPanel();
		listPanel
				.setBorder(BorderFactory.createTitledBorder(BorderFactory
						.createLineBorder(Color.GRAY), "凭证列表"));
		Dimension size = BookUIUtil.setControlsSize(1, 0.8);
		if (isEditable) {
			frame.setVerticalDiverLocation(0d);
			frame.setHorizontalDiverLocation(0);
		} else {
			frame.setVerticalDiverLocation(0.2f);
			frame.setHorizontalDiverLocation(0.1f);
		}
		frame.setPreferredSize(size);
		frame.setTopPanel(toolbar);
		frame.setLeftPanel(billList);
		frame.setRightPanel(savrp);
		frame.createUI();
		this.setLayout(new BorderLayout());
		this.add(frame, BorderLayout.CENTER);
		this.setSize(size);

		this.getEleButton().addActionListener(new EleButtonActionListener(this));
	}

	/**
	 * Each button in the list gets the same listener, a zero icon-text gap and a place on the
	 * left-aligned toolbar, in list order.
	 */
	public void createToolBar(List list) {
		actions = new UIAutoVoucherRulesManagerActionListener(this);
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		toolbar.setLayout(flowLayout);
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		for (int i = 0; i < list.size(); i++) {
			FButton btn = (FButton) list.get(i);
			btn.setIconTextGap(0);
			btn.addActionListener(actions);
			toolbar.addControl(btn);
		}
	}
	
	/**
	 * Changes only whether the enable button is visible; no other button is touched.
	 */
	public void setEnable(boolean enable){
		this.readmodelButton.setVisible(enable);		
	}

	/**
	 * Creates the button fields and returns the toolbar order: refresh, modify, enable, import,
	 * export.
	 */
	public List getButtons() {

		List buttons = new ArrayList();
		quitButton = CustomButton.getToolButton("退出/exit.gif");
		modifyButton = CustomButton.getToolButton("修改/modify.gif");
		refreshButton = CustomButton
				.getToolButton("刷新/refresh.gif");
		this.importButton = CustomButton
				.getToolButton("导入/in.gif");
		this.exportButton = CustomButton
				.getToolButton("导出/out.gif");
		this.readmodelButton = CustomButton
				.getToolButton("启用/recmsg.gif");
		this.recmsgButton = CustomButton
				.getToolButton("插入/recmsg.gif");
		buttons.add(refreshButton);
		buttons.add(modifyButton);
		buttons.add(readmodelButton);
		buttons.add(importButton);
		buttons.add(exportButton);
		return buttons;
	}

	/**
	 * Each bill type becomes one XMLData row whose keys match the columns set up by
	 * createBillList. With bill types, the first is loaded, selected and the buttons enabled. With
	 * none, rules for id -1 are loaded, buttons are disabled and import is switched back on. Both
	 * catch blocks show the same message box, which asks the user to check that business bills are
	 * set for the current account set.
	 */
	public void initData() {
		ICommonAutoVoucherRulesManager rm = (ICommonAutoVoucherRulesManager) BusinessFactory
				.getICommonAutoVoucherRulesManagerService();
		try {
			List list = rm.loadBillTypeList();
			int size = list.size();
			AutoVoucherRulesDTO rules = null;
			List result = new ArrayList();
			XMLData data = null;
			for (int i = 0; i < size; i++) {
				rules = (AutoVoucherRulesDTO) list.get(i);
				data = new XMLData();
				data.put("bill_type_id", String.valueOf(rules.getBillTypeId()));
				data.put("bill_type_name", rules.getBillTypeName());
				data.put("bill_type_code", rules.getBillTypeCode());
				result.add(data);
			}
			billList.setData(result);
			if (list == null || list.isEmpty()) {
				setData(rm.loadRules(-1));
				setButtonUnEnable();
				this.importButton.setEnabled(true);
			} else {
				int id = ((AutoVoucherRulesDTO) list.get(0)).getBillTypeId();
				AutoVoucherRulesDTO r = rm.loadRules(id); 
				setData(r);
				billList.setRowSelectionInterval(0, 0);
				setButtonEnable();
			}
		} catch (AutoVouRulesSetException e) {
			BookUIUtil.getMessageBox("请检查当前账套是否设置业务单据!",
					e.getMessage()).show();
		} catch (Exception e) {
			BookUIUtil.getMessageBox("请检查当前账套是否设置业务单据!",
					e.getMessage()).show();
		}
	}

	public void setButtonEnable() {
		modifyButton.setEnabled(true);
		refreshButton.setEnabled(true);
		this.importButton.setEnabled(true);
		this.exportButton.setEnabled(true);
	}

	/**
	 * Unlike setButtonEnable, this leaves the refresh button as it is.
	 */
	public void setButtonUnEnable() {
		modifyButton.setEnabled(false);
		this.importButton.setEnabled(false);
		this.exportButton.setEnabled(false);
	}

	
	
	public UIAutoVoucherRulesManagerActionListener getActions() {
		return this.actions;
	}

    
	/**
	 * The column keys bill_type_code and bill_type_name must match the keys written in initData;
	 * widths are 35 and 80.
	 */
	public void createBillList() {
		FBaseTableColumn col = null;
		col = BookUIUtil.getColumn("编码", "bill_type_code", 35, null, false);
		billList.addColumn(col);
		col = BookUIUtil.getColumn("名称", "bill_type_name", 80, null, false);
		  
		this.billList.addColumn(col);
		this.billList.addMouseListener(new BillListMouseListener(this));
		this.billList.addListSelectionListener(new BillListSelectionListener(this));
	}

	/**
	 * this.rules is set first because createTable reads its show type. The int flags become check
	 * box states through DataTools.toboolean, and the lot count is turned into a string for the
	 * radio group. Both show-list tables are replaced by new ones rather than refilled, and the
	 * detail table is rebuilt before the account model map is loaded into it.
	 */
	public void setData(AutoVoucherRulesDTO rules) {
		this.rules=rules;
		this.getBillCode().setValue(rules.getBillTypeCode());
		this.getBillName().setValue(rules.getBillTypeName());
		this.getCollectVoucher().setSelected(
				DataTools.toboolean(rules.getDifferentModelSameVoucher()));
		this.getCollectVoucherDetail().setSelected(
				DataTools.toboolean(rules.getCountVoucherDetailByEles()));
		this.getBillsCollect().setValue(
				String.valueOf(rules.getCountLotsOfBills()));
		this.getPreviewVoucher().setSelected(
				DataTools.toboolean(rules.getReviewBeforeBuildVoucher()));
		this.getFilterVoucher().setSelected(
				DataTools.toboolean(rules.getFilterVoucher()));

		this.setBillSetTable(createTable(rules.getBillSet(), true));
		this.setDetailSetTable(createTable(rules.getBillDetailSet(), false));

		this.savrp.getSavmp().createDetailTable(isEditable);
		this.savrp.getSavmp().setDataMap(rules.getAccountModelMap(),
				rules.getModelCodeVector());
	}

	/**
	 * stopEditing is called first so that a value still in a cell editor reaches the table data
	 * before createList reads row 0.
	 */
	public AutoVoucherRulesDTO getData() {
		AutoVoucherRulesDTO rules = new AutoVoucherRulesDTO();
		getBillSetTable().stopEditing();
		getDetailSetTable().stopEditing();

		rules.setBillTypeId(this.rules.getBillTypeId());
		rules.setBillTypeCode((String) this.getBillCode().getValue());
		rules.setBillTypeName((String) this.getBillName().getValue());
		rules.setDifferentModelSameVoucher(DataTools.toint(this
				.getCollectVoucher().isSelected()));

		rules.setCountVoucherDetailByEles(DataTools.toint(this
				.getCollectVoucherDetail().isSelected()));

		rules
				.setCountLotsOfBills(DataTools.toint(this.getBillsCollect()
						.getValue()));

		rules
				.setReviewBeforeBuildVoucher(DataTools.toint(this
						.getPreviewVoucher().isSelected()));
		rules
				.setFilterVoucher(DataTools.toint(this.getFilterVoucher()
						.isSelected()));

		rules.setBillSet(createList(getBillSetTable()));
		rules.setBillDetailSet(createList(getDetailSetTable()));

		rules.setModelCodeVector(this.savrp.getSavmp().getDataCodeVector());

		rules.setAccountModelMap(this.savrp.getSavmp().getDataMap());
		
		rules.setBillConditions(this.rules.getBillConditions());
		rules.setDetailConditions(this.rules.getDetailConditions());
		rules.setBillViewName(this.rules.getBillViewName());
		rules.setDetailViewName(this.rules.getDetailViewName());
		
		rules.setConfigId(this.rules.getConfigId());
		rules.setConfigType(this.rules.getConfigType());
		rules.setConfigInfo(this.rules.getConfigInfo());
		return rules;
	}

	/**
	 * Builds a table with one data row from show-list items. An item with isElement 0 becomes a
	 * check box column whose cell holds a Boolean from isChecked. Other items, unless their column
	 * id is "as", become combo columns whose cell holds the level as a string. The level choices
	 * are value#label pairs: -99 means not shown, -1 the bottom level and 1 to 5 those levels.
	 */
	public FTable createTable(List rules, boolean isMainTable) {
		// level choices as "value#label" pairs joined by '+'
		String strLevel = "-99#不显示+-1#底级+1#1级+2#2级+3#3级+4#4级+5#5级";
		// Only the main table with show type 0 adds -3, shown level by level.
		if (this.rules.getShowType() == 0 && isMainTable) {
			strLevel = "-99#不显示+-3#逐级显示+-1#底级+1#1级+2#2级+3#3级+4#4级+5#5级";
		}		
		FBaseTableColumn col = null;
		AutoVoucherShowListItemDTO sl = null;  
		FComboBox combo = null;
		FTable table = new FTable();
		XMLData map = new XMLData();
		int size = rules.size();
		boolean edit = false;
		for (int i = 0; i < size; i++) {
			sl = (AutoVoucherShowListItemDTO) rules.get(i);
			combo = new FComboBox();
			combo.setRefModel(strLevel);
			if (0 == sl.getIsElement()) {
				// By default only the bill detail code and date check boxes can be edited. In the
				// main table with show type 0, every check box except bill_money can be edited, so
				// bill_money gets false. A read-only panel always forces false.
				edit = "bill_detail_code".equals(sl.getColumnId()) || "bill_detail_date".equals(sl.getColumnId());
				if (isMainTable && this.rules.getShowType() == 0) {
					edit = !sl.getColumnId().equalsIgnoreCase("bill_money");
				}
				
				if (!this.isEditable) {
					edit = this.isEditable;
				}
				col = BookUIUtil.getColumn(sl.getColumnName(), sl.getColumnId(),
						80, new FCheckBox(), edit);
				map.put(sl.getColumnId(), DataTools.toBoolean(String
						.valueOf(sl.getIsChecked())));
			} else if (!"as".equals(sl.getColumnId())) {
				// A vouhold column offers only -99 and -2 instead of the level list.
				if ("vouhold".equalsIgnoreCase(sl.getColumnId().toLowerCase())) {
					combo.setRefModel("-99#不显示+-2#底级");
				}
				col = BookUIUtil.getColumn(sl.getColumnName(), sl.getColumnId(),
						80, combo, this.isEditable);
				map.put(sl.getColumnId(), String.valueOf(sl.getLevel()));
			}
			table.addColumn(col);
		}
		List list = new ArrayList();
		list.add(map);
		table.setData(list);  
		return table;
	}

	/**
	 * Reverses createTable by reading row 0 of the table column by column. A column counts as a
	 * check box column when the class of its first sub-control equals FCheckBox, which is loaded
	 * once and cached. Any other column is read as a level. A level of -99 gives isChecked 0 and
	 * any other level gives 1, so level 2 yields isElement 1 and isChecked 1.
	 */
	public List createList(FTable table) {
		FBaseTableColumn col = null;
		AutoVoucherShowListItemDTO sl = null;
		List data = new ArrayList();		
		for (int i = 0,size=table.getColumnCount(); i < size; i++) {
			col = table.getColumnModel().getColumn(i);  
			sl = new AutoVoucherShowListItemDTO();
			sl.setColumnId(col.getId());
			sl.setColumnName(col.getTitle());			
			if (col.getSubControls().get(0).getClass().equals(	
					(fCheckBoxClass != null) ? fCheckBoxClass : (fCheckBoxClass = loadClass("com.milatec.pf.control.FCheckBox")))) {					
				sl.setIsChecked(DataTools.toint(((Boolean) table.getDataByIndex(
						0).get(col.getId())).booleanValue()));
				sl.setIsElement(0);
			} else {
				int level = DataTools.toint(table.getDataByIndex(0).get(
						col.getId()));
				sl.setLevel(level);
				sl.setIsElement(1);
				if (level == -99)
					sl.setIsChecked(0);
				else
					sl.setIsChecked(1);  
			}
			data.add(sl);
		}
		return data; 
	}

	/**
	 * These accessors reach controls nested in savrp: bill code and name sit in its bill info
	 * header, and the rest in its general-rules tab.
	 */
	public FTextField getBillCode() {		
		return this.savrp.getBic().getBillCode();
	}

	public FTextField getBillName() {
		return this.savrp.getBic().getBillName();
	}

	public FRadioGroup getBillsCollect() {
		return this.savrp.getAvgrp().getCc().getBillsCollect();
	}

	public JCheckBox getCollectVoucher() {
		return this.savrp.getAvgrp().getCc().getCollectVoucher();
	}

	public JCheckBox getCollectVoucherDetail() {
		return this.savrp.getAvgrp().getCc().getCollectVoucherDetail();
	}

	public JCheckBox getPreviewVoucher() {
		return this.savrp.getAvgrp().getPc().getPreviewVoucher();
	}

	public JCheckBox getFilterVoucher() {
		return this.savrp.getAvgrp().getPc().getFilterVoucher();
	}

	public FTable getBillSetTable() {
		return this.savrp.getAvgrp().getSlc().getBillSetTable();
	}

	public FTable getDetailSetTable() {
		return this.savrp.getAvgrp().getSlc().getDetailSetTable();
	}
	
	/**
	 * Swaps the whole table object in the show-list component; setData uses this with tables newly
	 * built by createTable.
	 */
	public void setBillSetTable(FTable billSetTable){
		this.savrp.getAvgrp().getSlc().setBillSetTable(billSetTable);
	}
	
	public void setDetailSetTable(FTable detailSetTable){
		this.savrp.getAvgrp().getSlc().setDetailSetTable(detailSetTable);
	}
	
	public FTable getBillList() {
		return billList;
	}
	
	public JButton getEleButton(){
		return this.savrp.getAvgrp().getSlc().getPanel().getBtn();
	}
	
	public boolean isEditable() {
		return isEditable;
	}
	
	public SingleAutoVoucherRulesPanel getSavrp() {
		return savrp;
	}

	// cached class used to recognise check box columns
	static Class fCheckBoxClass;

	/**
	 * A ClassNotFoundException is rethrown as a NoClassDefFoundError that keeps the original as
	 * its cause, so callers need not catch a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw (NoClassDefFoundError) new NoClassDefFoundError()
						.initCause(e);
			}
		} catch (Throwable t) {
			throw t;
		}
	}
}
