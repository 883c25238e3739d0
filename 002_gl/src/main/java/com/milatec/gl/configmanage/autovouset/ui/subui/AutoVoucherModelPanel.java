/*
 * Builds the auto-voucher template settings screen and moves template data between
 * AutoVoucherModelDTO objects and its controls. The screen has a toolbar of seven buttons, a
 * two-column template list, and a single-template editor (savmp) whose sub-panels are reached
 * through the getters at the end. The bookset's voucher format, read by getVoucherFormat, decides
 * the shape of the main table: "并列式" uses one row with separate debit and credit account columns,
 * while "单列式" and "按类别" use a debit row and a credit row that share as_id. setDataMap fills the
 * list from a code-keyed map plus an ordered code vector and loads the first template through
 * setData, and getData reads the editor back into a new DTO. Edit mode is tracked only by the
 * button enablement that setButtonsStatus sets and isEditing reads back.
 */
package com.milatec.gl.configmanage.autovouset.ui.subui;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelConditionsDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherModelDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.configmanage.autovouset.ui.action.AutoVoucherModelActionListener;
import com.milatec.gl.configmanage.autovouset.ui.action.ModelListMouseListener;
import com.milatec.gl.configmanage.autovouset.ui.action.ModelListSelectionListener;
import com.milatec.gl.configmanage.autovouset.ui.component.GenerateConditionComponent;
import com.milatec.gl.configmanage.autovouset.ui.component.SummaryComponent;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.layout.TFrameExtend;
import com.milatec.gl.core.server.bookset.dto.BooksetInfoDTO;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * 机制凭证设置-主界面
 * 
 */
public class AutoVoucherModelPanel extends JPanel implements
		IAutoVoucherContants {

	private static final long serialVersionUID = 8930382901855557542L;

	/**
	 * Receives the buttons in createToolBar and is placed as the top panel of the frame in
	 * createUI.
	 */
	public FToolBar toolbar = new FToolBar();

	/**
	 * 单张机制凭证模板
	 */
	SingleAutoVoucherModelPanel savmp;

	/**
	 * Template DTOs keyed by model code, as handed to setDataMap; the field is assigned the
	 * caller's map itself, so the panel and the caller share one map.
	 */
	Map mapModelCode = new HashMap();
	/**
	 * Template codes in list order; getDataCodeVector clears and refills this same Vector object,
	 * so every holder of the reference sees the rebuilt order.
	 */
	Vector modelCodeVector = new Vector();
	/**
	 * Each table builder assigns a new SummaryComponent here, so after construction this refers to
	 * the last one made in createDetailTable.
	 */
	SummaryComponent sc;

	protected FButton addButton; // 增加
	protected FButton modifyButton;// 修改
	protected FButton delButton;// 删除
	protected FButton saveButton;// 保存
	protected FButton cancelButton;// 放弃
	protected FButton upButton;// 上移
	protected FButton downButton;// 下移
	/**
	 * Left-hand template list with the columns model_code and model_name; its row order is the
	 * order given to setDataMap.
	 */
	protected FTable modelList;// 模板列表

	/**
	 * The service is fetched once per panel; its bookset info supplies the voucher format, the COA
	 * elements, the set code and name, and the manager name used throughout.
	 */
	IBooksetService bookset = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	/**
	 * Used only to look up the accounting manager's user record in defaultModelUI and setData.
	 */
	IGLVoucher glvoucher = (IGLVoucher) BusinessFactory
			.getIGLVoucherService();
	/**
	 * Used in getData to turn a default element id into its chr_code.
	 */
	IElementService eleFactory = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * Builds the panel with non-editable columns and a horizontal divider location of 0.
	 */
	public AutoVoucherModelPanel() {
		this(false);
	}

	/**
	 * The order is required: createUI creates savmp, modelList and the button fields, and every
	 * later step dereferences them. isEditable affects only the divider location and the
	 * editability of the columns the table builders create.
	 */
	public AutoVoucherModelPanel(boolean isEditable) {
		createUI(isEditable);
		createTable();
		createMainTable(isEditable);
		createDetailTable(isEditable);

		// The voucher type combo is loaded with the voucher types of the current set before any
		// value is put into it.
		getBillType().setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
		// 凭证号：不能编辑，始终为空
		getVoucherNumber().setEditable(false);
		// 匹配凭证
		getIsMatchingModel().setEnabled(false);
		// The matching checkbox starts checked and disabled; setControlsStatus(false) below keeps
		// it disabled.
		getIsMatchingModel().setSelected(true);
		// 会计主管：不能编辑
		getManager().setEditable(false);
		getUserAuditing().setEditable(false);
		getUserMake().setEditable(false);
		getUserTally().setEditable(false);

		// 设置控件状态
		setControlsStatus(false);
		// Together these give the browse state: add, modify, delete, up and down are enabled,
		// while save and cancel are disabled, so isEditing returns false.
		setButtonsStatus(true);
		// 不可编辑
		setControlUnEnable();
		// 设置账套信息
		BooksetInfoDTO book = bookset.getBooksetInfoDTO();
		// The header label shows the set code in square brackets followed by the set name.
		getSt().setText("账套:[" + book.getChrCode() + "]" + book.getChrName());
	}

	/**
	 * 创建用户界面
	 */
	public void createUI(boolean isEditable) {
		// The frame holds the toolbar on top, the template list on the left and savmp on the
		// right; all of its setters run before frame.createUI().
		TFrameExtend frame = new TFrameExtend();
		// savmp and modelList must exist before createTable, createMainTable, createDetailTable
		// and all the getters below, because each of them uses these fields.
		savmp = new SingleAutoVoucherModelPanel();
		modelList = new FTable();
		// 创建工具条并加监听器
		createToolBar(getButtons());
		// 模板列表
		JPanel listPanel = new JPanel();
		listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.GRAY), "凭证列表"));

		// 设置面板尺寸
		Dimension size = BookUIUtil.setControlsSize(1, 0.8);
		// Only the horizontal divider depends on isEditable: it is 0.1 when editable and 0
		// otherwise.
		if (isEditable) {
			frame.setHorizontalDiverLocation(0.1f);
		} else {
			frame.setHorizontalDiverLocation(0f);

		}
		frame.setVerticalDiverLocation(0.2f);
		// The same size from BookUIUtil.setControlsSize(1, 0.8) is used as the frame's preferred
		// size and as this panel's size.
		frame.setPreferredSize(size);
		frame.setTopPanel(toolbar);
		frame.setLeftPanel(modelList);
		frame.setRightPanel(savmp);

		frame.createUI();

		setLayout(new BorderLayout());
		add(frame, BorderLayout.CENTER);
		setSize(size);
	}

	public void createTable() {
		// ----------- 机制凭证模板列表 ------------//
		FBaseTableColumn col = null;

		// The column ids model_code and model_name are the keys that setDataMap writes and that
		// getDataCodeVector reads back.
		col = BookUIUtil.getColumn("编码", "model_code", 30, null, false);
		modelList.addColumn(col);
		col = BookUIUtil.getColumn("模板名称", "model_name", 85, null, false);
		modelList.addColumn(col);

		// Both listeners are given this panel, so they can call back into methods such as setData
		// and setUpDownButtonStatus.
		modelList.addMouseListener(new ModelListMouseListener(this));
		modelList
				.addListSelectionListener(new ModelListSelectionListener(this));
		// Sorting is off, so the row indexes read by getDataCodeVector and setUpDownButtonStatus
		// follow the order in which the data was set.
		modelList.setSortable(false);
	}

	public void createToolBar(List list) {
		// A single listener instance is attached to every button in the list.
		AutoVoucherModelActionListener actions = new AutoVoucherModelActionListener(
				this);
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);

		toolbar.setLayout(flowLayout);
		toolbar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// Each list element is cast to FButton, and the buttons are added in list order to a
		// left-aligned flow layout.
		for (int i = 0; i < list.size(); i++) {
			FButton btn = (FButton) list.get(i);
			btn.setIconTextGap(0);
			btn.addActionListener(actions);
			toolbar.addControl(btn);
		}

	}

	/**
	 * 取得工具条按钮
	 */
	public List getButtons() {
		// Besides returning the list, this assigns the seven button fields, which setButtonsStatus
		// and the up/down setters need; it therefore has to run before those methods.
		List buttons = new ArrayList();

		addButton = CustomButton.getToolButton("增加/add.gif");
		modifyButton = CustomButton.getToolButton("修改/modify.gif");
		delButton = CustomButton.getToolButton("删除/delete.gif");
		saveButton = CustomButton.getToolButton("保存/save.gif");
		cancelButton = CustomButton.getToolButton("放弃/undo.gif");
		upButton = CustomButton.getToolButton("上移/move_up.gif");
		downButton = CustomButton.getToolButton("下移/move_down.gif");

		// The order of this list is the left-to-right order of the buttons on the toolbar.
		buttons.add(addButton);
		buttons.add(modifyButton);
		buttons.add(delButton);
		buttons.add(saveButton);
		buttons.add(cancelButton);
		buttons.add(upButton);
		buttons.add(downButton);
		return buttons;
	}

	/**
	 * 初始化机制凭证表格一
	 * 
	 * @param isEditable
	 *            true--可编辑 false--不可编辑
	 */
	public void createMainTable(boolean isEditable) {

		FBaseTableColumn col = null;
		FTable table = getMainTable();
		String voucherFormat = getVoucherFormat();

		// For "并列式" the table gets a summary column plus one column each for the debit account and
		// the credit account, so a single row holds a whole voucher line pair.
		if (voucherFormat.equalsIgnoreCase("并列式")) {

			sc = new SummaryComponent(table, isEditable, "摘要", "summary", 1);

			col = BookUIUtil.getColumnFromEle("AS", "借方科目", isEditable);
			// The id is overridden to deb_as_id (and to cre_as_id below) so the two account
			// columns from the same "AS" element keep separate keys in the row map.
			col.setId("deb_as_id");
			col.setWidth(115);
			table.addColumn(col);

			col = BookUIUtil.getColumnFromEle("AS", "贷方科目", isEditable);
			col.setId("cre_as_id");
			col.setWidth(115);
			table.addColumn(col);

		} else {

			sc = new SummaryComponent(table, isEditable, "摘要", "summary", 1);

			// The account column keeps the id that BookUIUtil gives it; getData, setData and
			// setControlEnable address it as as_id.
			col = BookUIUtil.getColumnFromEle("AS", "会计科目", isEditable);
			col.setWidth(115);
			table.addColumn(col);

			table.addColumn(col);

			// The debMoney and creMoney checkbox columns mark which side a row is on;
			// defaultModelUI and setData always set them to true/false for the debit row and
			// false/true for the credit row.
			col = BookUIUtil.getColumn("借方金额", "debMoney", 85, new FCheckBox(),
					false);
			table.addColumn(col);
			col = BookUIUtil.getColumn("贷方金额", "creMoney", 85, new FCheckBox(),
					false);
			table.addColumn(col);
		}

	}

	/**
	 * 机制凭证表格二
	 * 
	 * @param isEditable
	 *            true--可编辑 false--不可编辑
	 */
	public void createDetailTable(boolean isEditable) {

		FTable table = getDetailTable();

		// Two remark columns, deb_remark and cre_remark, come first; addColumn then appends one
		// column for each COA element of the bookset.
		sc = new SummaryComponent(table, isEditable, "借方用途", "deb_remark", 2);
		sc = new SummaryComponent(table, isEditable, "贷方用途", "cre_remark", 2);

		addColumn(table, getDetailFactorList());

	}

	/**
	 * 获取机制凭证表格二里最多可增加要素
	 * 
	 * @return
	 */
	public List getDetailFactorList() {

		// Produces one item per COA element, with the column id set to the lower-cased element
		// code. For example, code "AB" gives column id "ab", and addColumn later turns that into
		// the table column id "ab_id".
		List l = new ArrayList();

		List listCoa = bookset.getBooksetInfoDTO().getCoaElements();

		// With no elements, a message is shown and an empty list is returned, so the detail table
		// keeps only its two remark columns.
		if (listCoa == null || listCoa.isEmpty()) {

			JOptionPane.showMessageDialog(Global.mainFrame, "请先账套启用要素！");
			return l;
		}

		int size = listCoa.size();

		for (int i = 0; i < size; i++) {

			CoaDetailDto coaDetail = (CoaDetailDto) listCoa.get(i);

			AutoVoucherShowListItemDTO sit = new AutoVoucherShowListItemDTO();
			sit.setColumnId(coaDetail.getEleCode().toLowerCase());
			sit.setColumnName(coaDetail.getEleName());
			// The defaults start empty; setData fills in saved values later through
			// setDetailFactorValue.
			sit.setDefaultCode("");
			sit.setDefaultId("");
			sit.setLevel(coaDetail.getLevelNum());
			sit.setIsElement(1);

			l.add(sit);

		}

		return l;
	}

	/**
	 * @param isEditable
	 *            true--可编辑 false--不可编辑
	 */
	public void setControlsStatus(boolean isEditable) {
		// Covers only these header controls; the editability of the table columns is switched
		// separately by setControlEnable and setControlUnEnable.
		getBillType().setEnabled(isEditable);
		getBillsCount().setEditable(isEditable);
		getModelCode().setEditable(isEditable);
		getModelName().setEditable(isEditable);
		getCondition().getBtn().setEnabled(isEditable);
		getIsMatchingModel().setEnabled(isEditable);
	}

	/**
	 * 设置操作按钮状态
	 * 
	 * @param isEditable
	 *            true--可编辑 false--不可编辑
	 */
	public void setButtonsStatus(boolean isEditable) {
		// true enables the browse actions and disables save and cancel; false does the reverse,
		// which isEditing reports as editing.
		addButton.setEnabled(isEditable);
		modifyButton.setEnabled(isEditable);
		delButton.setEnabled(isEditable);
		saveButton.setEnabled(!isEditable);
		cancelButton.setEnabled(!isEditable);
		upButton.setEnabled(isEditable);
		downButton.setEnabled(isEditable);
	}

	public AutoVoucherModelDTO getData() {

		// Returns a new DTO built from the controls, or null after a message when the attachment
		// count is not numeric.
		AutoVoucherModelDTO model = new AutoVoucherModelDTO();

		// A blank attachment count is written back into the field as "0" before the numeric check,
		// so an empty field saves as 0.
		if ("".equals(getBillsCount().getValue())) {
			getBillsCount().setValue("0");
		}
		// 判断附件张数是否数字型
		if (!DataTools.isNumber(getBillsCount().getValue())) {
			BookUIUtil
					.getMessageBox("无法保存模板，失败原因：[" + "附件张数不是数字]", null)
					.show();
			return null;
		}

		model.setBills(DataTools.toint(getBillsCount().getValue()));

		// -------------保存机制凭证模板生成条件---------------//
		List contentList = new ArrayList();

		// Each map from the condition component becomes a conditions DTO; the keys ele_type_code,
		// ele_code, ele_id and ele_name are the same keys setData writes.
		List eleList = getCondition().getValue();
		AutoVoucherModelConditionsDTO conditionDto = null;
		if (eleList != null && !eleList.isEmpty()) {
			int size = eleList.size();
			Map eleMap = null;
			String eleTypeCode = "";
			int eleTypeId = -1;
			for (int i = 0; i < size; i++) {
				eleMap = (Map) eleList.get(i);
				conditionDto = new AutoVoucherModelConditionsDTO();

				eleTypeCode = (String) eleMap.get("ele_type_code");
				eleTypeCode = (String) eleMap.get("ele_type_code");
				// typeId stays -1 unless the upper-cased type code is D_BS or D_IN_BS. For
				// example, ele_type_code "d_bs" with ele_id "12" gives typeId 12, while any other
				// type gives -1.
				eleTypeId = -1;
				if ("D_BS".equals(eleTypeCode.toUpperCase())
						|| "D_IN_BS".equals(eleTypeCode.toUpperCase())) {
					eleTypeId = DataTools.toint(eleMap.get("ele_id"));
				}
				conditionDto.setEleTypeCode(eleTypeCode);
				conditionDto.setEleCode((String) eleMap.get("ele_code"));
				conditionDto.setEleId((String) eleMap.get("ele_id"));
				conditionDto.setTypeId(eleTypeId);
				conditionDto.setEleName((String) eleMap.get("ele_name"));
				contentList.add(conditionDto);
			}
		}
		model.setConditions(contentList);

		// -----------------保存机制凭证表格一和表格二的内容---------------------//
		getMainTable().stopEditing();
		getDetailTable().stopEditing();
		String voucherFormat = getVoucherFormat();

		// For "并列式", row 0 holds both accounts, and its single summary is stored as both the debit
		// summary and the credit summary. Otherwise, row 0 is the debit row and row 1 is the
		// credit row, matching the rows built by setData and defaultModelUI.
		if (voucherFormat.equalsIgnoreCase("并列式")) {

			model.setDebAsId((String) getMainTable().getDataByIndex(0).get(
					"deb_as_id"));
			model.setDebSummary((String) getMainTable().getDataByIndex(0).get(
					"summary"));
			model.setCreAsId((String) getMainTable().getDataByIndex(0).get(
					"cre_as_id"));
			model.setCreSummary((String) getMainTable().getDataByIndex(0).get(
					"summary"));

		} else {

			model.setCreAsId((String) getMainTable().getDataByIndex(1).get(
					"as_id"));
			model.setCreSummary((String) getMainTable().getDataByIndex(1).get(
					"summary"));
			model.setDebAsId((String) getMainTable().getDataByIndex(0).get(
					"as_id"));
			model.setDebSummary((String) getMainTable().getDataByIndex(0).get(
					"summary"));

		}

		// --------------其它信息-------------------//
		// 匹配凭证
		model.setDisabledFromNext(DataTools.toint(getIsMatchingModel()
				.isSelected()));
		// 模板编码
		model.setModelCode((String) getModelCode().getValue());
		// 模板名称
		model.setModelName((String) getModelName().getValue());
		// 凭证类别
		model.setVoucherType((String) getBillType().getValue());

		// ----取得机制凭证模板表格二 中的最多可增加要素默认值------//
		FTable detailTable = getDetailTable();
		// Walks every detail column. The remark columns fill the DTO's remark fields, the vouhold
		// column is read directly by its id, and every other column is treated as an element
		// column whose first sub-control is an FTreeAssistInput.
		int size = detailTable.getColumnCount();
		Map data = getDetailTable().getDataByIndex(0);
		AutoVoucherShowListItemDTO sit = null;
		List sitList = new ArrayList();
		FBaseTableColumn col = null;
		FTreeAssistInput ftreeAssInput = null;
		for (int i = 0; i < size; i++) {
			col = (FBaseTableColumn) detailTable.getColumnModel()
					.getColumn(i);
			if ("deb_remark".equals(detailTable.getColumnModel()
					.getColumn(i).getId())) {
				model.setDebRemark((String) data.get("deb_remark"));
			} else if ("cre_remark".equals(detailTable.getColumnModel()
					.getColumn(i).getId())) {
				model.setCreRemark((String) data.get("cre_remark"));
			} else {
				if ("vouhold".equals(detailTable.getColumnModel()
						.getColumn(i).getId())) {
		            sit = new AutoVoucherShowListItemDTO();
		            // Default values are read from the first row of the detail data, which setData
		            // and defaultModelUI always create.
		            String id = (String) ((HashMap)detailTable.getData().get(0)).get("vouhold");
		            sit.setDefaultId( id );		 
		            sit.setColumnId( "vouhold".toLowerCase() );
		            sit.setColumnName( col.getTitle() );
		            sit.setIsElement(1);

		            sitList.add(sit);
		        }else{
		        	sit = new AutoVoucherShowListItemDTO();
					ftreeAssInput = (FTreeAssistInput) col.getSubControls()
							.get(0);
					// set默认要素值
					String id =(String)((HashMap)detailTable.getData().get(0)).get(ftreeAssInput.getSource().toLowerCase() + "_id" ); 
					sit.setDefaultId(id);
					// The element code is looked up only for a non-empty id, and it stays unset
					// when no element is found.
					if(!DataTools.isNull(id)){
						CommonElementDto eleDTO = eleFactory.findEleValue("", ftreeAssInput
								.getSource().toUpperCase(),id);
						if(eleDTO != null){
							String code = eleFactory.findEleValue("", ftreeAssInput
								.getSource().toUpperCase(),id).getChr_code();
							sit.setDefaultCode(code);
						}
					}
					// The column id is saved lower-case without "_id"; setDetailFactorValue adds
					// "_id" again when the template is loaded.
					sit.setColumnId(ftreeAssInput.getSource().toLowerCase());
					sit.setColumnName(col.getTitle());
					sit.setIsElement(1);

					sitList.add(sit);
		        }
			}
		}
		model.setFactorDefault(sitList);

		return model;
	}

	/**
	 * 将界面恢复到初始状态
	 */
	public void defaultModelUI() {

		// --------------------------------机制凭证表格数据----------------------------//
		String voucherFormat = getVoucherFormat();
		// "单列式" and "按类别" get a debit row followed by a credit row, "并列式" gets one row, and any
		// other format value leaves the main table data as it was.
		if (voucherFormat.equalsIgnoreCase("单列式")
				|| voucherFormat.equalsIgnoreCase("按类别")) {
			XMLData debMap = new XMLData();
			// 科目
			debMap.put("as_id", "");
			// 摘要
			debMap.put("summary", "");
			// 借方金额
			debMap.put("debMoney", new Boolean(true));
			// 贷方金额
			debMap.put("creMoney", new Boolean(false));

			XMLData creMap = new XMLData();
			// 科目
			creMap.put("as_id", "");
			// 摘要
			creMap.put("summary", "");
			// 借方金额
			creMap.put("debMoney", new Boolean(false));
			// 贷方金额
			creMap.put("creMoney", new Boolean(true));

			List list = new ArrayList();
			list.add(debMap);
			list.add(creMap);
			getMainTable().setData(list);
		} else if (voucherFormat.equalsIgnoreCase("并列式")) {
			XMLData tableData = new XMLData();
			// 借方科目
			tableData.put("deb_as_id", "");
			// 摘要
			tableData.put("summary", "");
			// 贷方科目
			tableData.put("cre_as_id", "");

			List tableList = new ArrayList();
			tableList.add(tableData);
			getMainTable().setData(tableList);
		}

		// ---------------------------------机制凭证表格二--------------------------------//
		XMLData remarkMap = new XMLData();
		// The detail table is reset to one row holding only the two empty remarks, so all element
		// default values are cleared.
		remarkMap.put("deb_remark", "");
		remarkMap.put("cre_remark", "");
		List remarkList = new ArrayList();
		remarkList.add(remarkMap);
		getDetailTable().setData(remarkList);

		// ---------------------------------附件张数、模板编码、模板名称、匹配凭证----------------------------------//
		getBillsCount().setValue("0");
		getModelCode().setValue("");
		getModelName().setValue("");
		getIsMatchingModel().setSelected(true);

		// --------------------------------凭证制单人、会计主管-------------------------------//
		getUserMake().setValue(Global.getUserName());
		if (DataTools.isNull(bookset.getBooksetInfoDTO().getManagerName())) {
			getManager().setValue("");
		} else {
			try {
				List userList = glvoucher.getUserMessage(bookset.getBooksetInfoDTO().getManagerName());
				if (userList != null && !userList.isEmpty()) {
					Map map = (Map) userList.get(0);
					getManager().setValue(map.get("user_name"));
				} else {
					getManager().setValue("");
				}
			} catch (Exception e) {
				BookUIUtil.getMessageBox("机制凭证设置异常",
						"获取会计主管异常" + e.getMessage() + "").show();
			}
		}

		// 清空生成条件
		getCondition().setValue(null);
	}

	public void setData(AutoVoucherModelDTO model) {

		// A null model leaves every control unchanged.
		if (model == null) {
			return;
		}

		// -------------------------------机制凭证模板条件------------------------------------//
		getBillsCount().setValue(String.valueOf(model.getBills()));

		// The DTO stores no operator or relation, so each restored condition gets the fixed values
		// "=" and "and".
		List objList = model.getConditions();
		List eleList = new ArrayList();

		Map eleMap = new HashMap();
		AutoVoucherModelConditionsDTO conditionDto = null;
		if (objList != null && !objList.isEmpty()) {

			int length = objList.size();

			for (int i = 0; i < length; i++) {
				conditionDto = (AutoVoucherModelConditionsDTO) objList.get(i);
				eleMap = new HashMap();
				eleMap.put("ele_type_code", conditionDto.getEleTypeCode());
				eleMap.put("ele_code", conditionDto.getEleCode());
				eleMap.put("ele_name", conditionDto.getEleName());
				eleMap.put("ele_id", conditionDto.getEleId());
				eleMap.put("operator", "=");
				eleMap.put("relation", "and");
				eleList.add(eleMap);
			}

		}
		getCondition().setValue(eleList);

		// -------------------------------机制凭证模板表格一------------------------------------//
		String voucherFormat = getVoucherFormat();
		// The row shapes mirror defaultModelUI: the debit row comes first, so getData reads index
		// 0 as the debit side and index 1 as the credit side.
		if (voucherFormat.equalsIgnoreCase("单列式")
				|| voucherFormat.equalsIgnoreCase("按类别")) {

			XMLData debMap = new XMLData();
			// 科目
			debMap.put("as_id", model.getDebAsId());
			// 摘要
			debMap.put("summary", model.getDebSummary());
			// 借方金额
			debMap.put("debMoney", new Boolean(true));
			// 贷方金额
			debMap.put("creMoney", new Boolean(false));

			XMLData creMap = new XMLData();
			// 科目
			creMap.put("as_id", model.getCreAsId());
			// 摘要
			creMap.put("summary", model.getCreSummary());
			// 借方金额
			creMap.put("debMoney", new Boolean(false));
			// 贷方金额
			creMap.put("creMoney", new Boolean(true));

			List list = new ArrayList();
			list.add(debMap);
			list.add(creMap);
			getMainTable().setData(list);

		} else if (voucherFormat.equalsIgnoreCase("并列式")) {

			// Only the debit summary is shown in the shared summary cell; getData later saves that
			// cell for both sides.
			XMLData tableData = new XMLData();
			// 借方科目
			tableData.put("deb_as_id", model.getDebAsId());
			// 摘要
			tableData.put("summary", model.getDebSummary());
			// 贷方科目
			tableData.put("cre_as_id", model.getCreAsId());

			List tableList = new ArrayList();
			tableList.add(tableData);
			getMainTable().setData(tableList);

		}

		// -------------------------------机制凭证模板表格二------------------------------------//

		XMLData remarkMap = new XMLData();
		remarkMap.put("deb_remark", model.getDebRemark());
		remarkMap.put("cre_remark", model.getCreRemark());

		// 最多可增加要素默认值
		List factorDefault = model.getFactorDefault();
		AutoVoucherShowListItemDTO itemDTO = null;
		for (int i = 0; i < factorDefault.size(); i++) {
			itemDTO = (AutoVoucherShowListItemDTO) factorDefault.get(i);
			remarkMap.put(itemDTO.getColumnId(), itemDTO.getDefaultId());
		}

		List remarkList = new ArrayList();
		remarkList.add(remarkMap);
		getDetailTable().setData(remarkList);
		// -------------------------------机制凭证模板编码-----------------------------------//
		getModelCode().setValue(model.getModelCode());
		// -------------------------------机制凭证模板名称-----------------------------------//
		getModelName().setValue(model.getModelName());
		// -------------------------------凭证类别--------------------------------------------//
		getBillType().setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
		getBillType().setValue(String.valueOf(model.getVoucherType()));
		// ---------------------------------匹配凭证------------------------------------------//
		getIsMatchingModel().setSelected(
				DataTools.toboolean(model.getDisabledFromNext()));
		// ---------------------------------制单人、会计主管 ------------------------------------//
		getUserMake().setValue(Global.getUserName());
		if (DataTools.isNull(bookset.getBooksetInfoDTO().getManagerName())) {
			getManager().setValue("");
		} else {
			try {
				List userList = glvoucher.getUserMessage(bookset.getBooksetInfoDTO().getManagerName());
				if (userList != null && !userList.isEmpty()) {
					Map map = (Map) userList.get(0);
					getManager().setValue(map.get("user_name"));
				} else {
					getManager().setValue("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				BookUIUtil.getMessageBox("机制凭证设置异常",
						"获取会计主管异常" + e.getMessage() + "").show();
			}
		}

		// This runs last because it writes into row 0 of the detail table, which the setData call
		// above has just replaced.
		setDetailFactorValue(getDetailTable(), model.getFactorDefault());
	}

	public void setDataMap(Map map, Vector v) {

		// Both references are stored before validation, so they are replaced even when the check
		// below rejects the data.
		mapModelCode = map;
		modelCodeVector = v;
		int size = v.size();
		Object[] key = v.toArray();
		List list = new ArrayList();

		XMLData model = new XMLData();

		AutoVoucherModelDTO dto = null;

		// 没有模板数据时，将右边的数值全部恢复到初始状态
		if (map == null || map.isEmpty()) {
			defaultModelUI();
		}

		// Every code in the vector must be a distinct key of the map. For example, the vector [A,
		// B, A] with a two-entry map fails because 2 != 3, and the list is left as it was.
		if (map.size() != size) {
			BookUIUtil.getMessageBox("机制凭证异常",
					"异常原因：模板设置中存在相同的Code。").show();
			return;
		}

		// Rows are built in vector order, and each DTO is looked up by its code.
		for (int i = 0; i < size; i++) {
			dto = (AutoVoucherModelDTO) map.get(key[i]);

			model = new XMLData();

			model.put("model_code", dto.getModelCode());
			model.put("model_name", dto.getModelName());

			list.add(model);
		}

		modelList.setData(list);

		// The first row is selected, and its template is loaded into the editor.
		if (!(v == null || v.isEmpty())) {
			modelList.setRowSelectionInterval(0, 0);
			setData((AutoVoucherModelDTO) map.get(v.get(0)));
		}

		setUpDownButtonStatus();
	}

	public Map getDataMap() {
		return this.mapModelCode;
	}

	public Vector getDataCodeVector() {
		// Rebuilds the code order from the list rows, in displayed order, into the same Vector
		// object, so after rows are moved the stored order matches the screen.
		int size = modelList.getRowCount();
		Vector v = getModelCodeVector();
		v.clear();
		for (int i = 0; i < size; i++) {
			v.add(modelList.getDataByIndex(i).get("model_code"));
		}
		this.modelCodeVector = v;
		return this.modelCodeVector;
	}

	public boolean isEditing() {
		// Editing is inferred from the save button alone, which setButtonsStatus(false) enables.
		if (this.saveButton.isEnabled()) {
			return true;
		}
		return false;
	}
	
	public void setControlEnable(){
		// Editing is stopped before the editability changes; then each column is given the table's
		// current FTableModel before its setEditable call.
		FTable table = getMainTable();
		table.stopEditing();
		table.setEnabled(true);

		String voucherFormat = getVoucherFormat();
		// The columns made editable depend on the format: summary and as_id for "单列式" and "按类别",
		// and summary, deb_as_id and cre_as_id for "并列式".
		if (voucherFormat.equalsIgnoreCase("单列式")
				|| voucherFormat.equalsIgnoreCase("按类别")) {

			table.getColumnById("summary").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("summary").setEditable(true);
			table.getColumnById("as_id").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("as_id").setEditable(true);

		} else if (voucherFormat.equalsIgnoreCase("并列式")) {

			table.getColumnById("summary").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("summary").setEditable(true);
			table.getColumnById("deb_as_id").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("deb_as_id").setEditable(true);
			table.getColumnById("cre_as_id").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("cre_as_id").setEditable(true);

		}

		FTable detailTable = getDetailTable();
		detailTable.setEnabled(true);
		detailTable.stopEditing();
		int size = detailTable.getColumnCount();

		// Every detail column becomes editable, including the two remark columns and each element
		// column.
		for (int i = 0; i < size; i++) {

			detailTable.getColumnModel().getColumn(i).setTableModel(
					(FTableModel) detailTable.getModel());
			detailTable.getColumnModel().getColumn(i).setEditable(true);

		}
	}

	public void setControlUnEnable() {
		// Mirrors setControlEnable: the same columns are switched to non-editable, and both tables
		// end up disabled.
		FTable table = getMainTable();
		table.stopEditing();
		table.setEnabled(false);

		String voucherFormat = getVoucherFormat();
		if (voucherFormat.equalsIgnoreCase("单列式")
				|| voucherFormat.equalsIgnoreCase("按类别")) {

			table.getColumnById("summary").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("summary").setEditable(false);
			table.getColumnById("as_id").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("as_id").setEditable(false);

		} else if (voucherFormat.equalsIgnoreCase("并列式")) {

			table.getColumnById("summary").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("summary").setEditable(false);
			table.getColumnById("deb_as_id").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("deb_as_id").setEditable(false);
			table.getColumnById("cre_as_id").setTableModel(
					(FTableModel) table.getModel());
			table.getColumnById("cre_as_id").setEditable(false);

		}

		FTable detailTable = getDetailTable();
		detailTable.setEnabled(true);
		detailTable.setEnabled(false);
		int size = detailTable.getColumnCount();

		for (int i = 0; i < size; i++) {

			detailTable.getColumnModel().getColumn(i).setTableModel(
					(FTableModel) detailTable.getModel());
			detailTable.getColumnModel().getColumn(i).setEditable(false);

		}
	}

	private String getVoucherFormat() {

		// Returns "" when the bookset has no parameter DTO. No format string matches "", so
		// createMainTable takes its single-row-per-side branch, while defaultModelUI and setData
		// leave the main table untouched.
		String voucherFormat = "";
		BooksetParaDTO paraDTO = bookset.getBooksetInfoDTO().getParaDTO();
		if (paraDTO != null) {
			voucherFormat = paraDTO.getVoucherFormat();
		}
		return voucherFormat;
	}

	/**
	 * 设置上移按钮状态
	 * 
	 * @param isEditable
	 */
	public void setUpButtonStatus(boolean isEditable) {
		upButton.setEnabled(isEditable);
	}

	/**
	 * 设置下移按钮状态
	 * 
	 * @param isEditable
	 */
	public void setDownButtonStatus(boolean isEditable) {
		downButton.setEnabled(isEditable);
	}

	public void setUpDownButtonStatus() {
		// Enables the move buttons from the selected row. For example, with 3 rows, row 0 disables
		// up and enables down, row 2 enables up and disables down, and with a single row both are
		// disabled. -1 means nothing is selected.
		int row = modelList.getCurrentRowIndex();
		if (row == -1) {
			setUpButtonStatus(false);
			setDownButtonStatus(false);
			return;
		}
		if (row == 0) {
			setUpButtonStatus(false);
		} else {
			setUpButtonStatus(true);
		}
		if (row == modelList.getRowCount() - 1) {
			setDownButtonStatus(false);
		} else {
			setDownButtonStatus(true);
		}
	}

	public void addColumn(FTable table, List l) {

		// Null arguments add nothing.
		if (null == table || null == l) {
			return;
		}

		Iterator it = l.iterator();

		AutoVoucherShowListItemDTO sit = null;
		FBaseTableColumn col = null;
		while (it.hasNext()) {

			sit = (AutoVoucherShowListItemDTO) it.next();
			// 是科目不做处理
			if ("AS".equalsIgnoreCase(sit.getColumnId().toUpperCase())) {
				continue;
			}
			// Each column gets the id columnId + "_id", the item's name as title and its default
			// id as initial value, and it is not editable.
			col = getColumnFromEle(sit.getColumnId().toUpperCase(), sit
					.getColumnId()
					+ "_id", sit.getColumnName(), sit.getDefaultId(), false);
			table.addColumn(col);
		}
	}

	public void setDetailFactorValue(FTable table, List l) {

		// Null arguments leave the table unchanged; otherwise row 0 must already exist.
		if (null == table || null == l) {
			return;
		}

		Iterator it = l.iterator();

		AutoVoucherShowListItemDTO sit = null;
		XMLData r = (XMLData) table.getDataByIndex(0);
		while (it.hasNext()) {
			sit = (AutoVoucherShowListItemDTO) it.next();
			// The key is the lower-cased column id plus "_id", for example "ab" gives "ab_id",
			// which matches the element column ids built by addColumn.
			r.put(sit.getColumnId().toLowerCase() + "_id", sit.getDefaultId());
		}
		table.getDataByIndex(0).putAll(r);
	}

	public FBaseTableColumn getColumnFromEle(String eleSource, String id,
			String title, String value, boolean isEditable) {
		FBaseTableColumn col = new FBaseTableColumn();

		// Defaults: a blank id becomes the lower-cased source plus "_id", and a blank title
		// becomes the lower-cased source plus "_name". For example, source "AB" gives "ab_id" and
		// "ab_name".
		String name = eleSource.toLowerCase() + "_name";
		if (DataTools.isNull(id)) {
			id = eleSource.toLowerCase() + "_id";
		}
		col.setId(id);
		if (DataTools.isNull(title)) {
			col.setTitle(name);
		} else {
			col.setTitle(title);
		}
		// For "vouhold", the column is replaced by one from VoucherUILogic.getColumn with width
		// 100; getData looks for this column by the id vouhold.
		if ("vouhold".equalsIgnoreCase(eleSource)) {
			 col = VoucherUILogic.getColumn(title, eleSource.toLowerCase(), 100, null, isEditable);
		}else{
			FTreeAssistInput ftreeAssInput = new FTreeAssistInput();
			ftreeAssInput.setSource(eleSource);
			// The tree input does not take its value from existing data and allows only leaf nodes
			// to be chosen.
			ftreeAssInput.setIsSetValueByExistingData(false);
			ftreeAssInput.setOnlyLeafCanBeSelected(true);
			// 只取启用且未删除的要素值，科目另按账套和年度过滤
			if (eleSource.equals("AS")) {
				ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0"
					+ " and st_id = '" + Global.getSetId()
					+ "' and set_year = '" + Global.getSetYear() + "'");
			}else{
				ftreeAssInput.setSearchCondition(" and enabled = 1 and is_deleted = 0 ");
			}
	
			col.addControl(ftreeAssInput);
			col.setWidth(150);
			col.setEditable(isEditable);
			
			// An initial value is set only when one is given; otherwise the input starts empty.
			if (!DataTools.isNull(value)) {
				ftreeAssInput.setValue(value);
			}
		}
		return col;
	}

	public FTable getDetailTable() {
		// The getters from here to getModelName reach into savmp's sub-panels (getVsbc, getVstc,
		// getCic), so they all need createUI to have run first.
		return savmp.getVsbc().getDetailTable();

	}

	public FTextField getManager() {
		return savmp.getVsbc().getManager();
	}

	public FTextField getUserAuditing() {
		return savmp.getVsbc().getUserAuditing();
	}

	public FTextField getUserMake() {
		return savmp.getVsbc().getUserMake();
	}

	public FTextField getUserTally() {
		return savmp.getVsbc().getUserTally();
	}

	public FComboBox getBillType() {
		return savmp.getVstc().getBillType();
	}

	public FTable getMainTable() {
		return savmp.getVstc().getMainTable();
	}

	public FTextField getVoucherNumber() {
		return savmp.getVstc().getVoucherNumber();
	}

	public FTextField getBillsCount() {
		return savmp.getVstc().getBillsCount();
	}

	public JLabel getSt() {
		return savmp.getVstc().getSt();
	}

	public GenerateConditionComponent getCondition() {
		return savmp.getCic().getCondition();
	}

	public JCheckBox getIsMatchingModel() {
		return savmp.getCic().getIsMatchingModel();
	}

	public FTextField getModelCode() {
		return savmp.getCic().getModelCode();
	}

	public FTextField getModelName() {
		return savmp.getCic().getModelName();
	}

	public FTable getModelList() {
		// This is the same FTable instance that the listeners act on and that setDataMap fills.
		return modelList;
	}

	public Map getMapModelCode() {
		// Returns the same map object as getDataMap.
		return mapModelCode;
	}

	public Vector getModelCodeVector() {
		// Returns the stored vector as it is; unlike getDataCodeVector, it does not rebuild it
		// from the list rows.
		return modelCodeVector;
	}
}
