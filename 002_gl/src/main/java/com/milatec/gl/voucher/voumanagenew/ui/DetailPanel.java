/*
 * Shows and edits the detail rows of one voucher entry that carries an auxiliary-accounting item.
 * setData receives a DetailDataDTO holding the shared main table, the detail row list, the total
 * fields, the direction and the balance amount. It looks up the accounting item, rebuilds the
 * detail table's columns from the item's factors and fills the table, or empties the view when
 * there is no item or no factors. addDetail, deleteDetailRow, the direction radio and leaving the
 * money editor all end in detailTableToDTO. That method splits each row's money into debit or
 * credit fields, then recomputes the main table's totals.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.dto.CoaDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.relation.ibs.IRelation;
import com.milatec.gl.core.server.voucher.dto.GLUIVoucherMainDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.RelationUtil;
import com.milatec.gl.core.util.controls.FTableLocalMemory;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherConstants;
import com.milatec.gl.voucher.voumanagenew.common.IVoucherView;
import com.milatec.gl.voucher.voumanagenew.dto.DetailDataDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A Swing panel with the row buttons on the west, the batch-modify bar on the north and the detail
 * table in the center. The main table, the detail list and the total fields it works on are the
 * ones handed over by setData.
 */
public class DetailPanel extends JPanel implements IVoucherView,
		IVoucherConstants {

	/**
	 * ----------- 界面组件 --------------
	 */

	/** 明细页面上面板修改按钮 */
	private JButton btnDetail;// 修改值得按钮
	/**
	 * Its reference model is built in createTable as "field#title" pairs joined by "+", starting
	 * with remark. The chosen field decides which modify control the listener in initListener
	 * shows.
	 */
	private FComboBox detailCheckData;// 要修改的数据
	/**
	 * Free-text value, used by the apply button when the chosen field does not contain "_id".
	 */
	private FTextField detailModifyData;// 将修改的数据
	/**
	 * The reference model is "1#借方+0#贷方". The listener on index 0 sets dir to 1 and the listener
	 * on index 1 sets dir to 0, so 1 means debit and 0 means credit.
	 */
	protected FRadioGroup radio;// 单选按钮组组件
	private JLabel currentAsInfo;// 显示当前的科目信息
	/**
	 * Holds either detailModifyData or detailModifyDataFTreeAssistInput in its center; the combo
	 * listener swaps them.
	 */
	private JPanel detailBillUpTwoPane;// 明细修改的面板
	/**
	 * createView replaces this with the panel built by ControlsUtil.createJPanel, so the instance
	 * made in init is never shown.
	 */
	private JPanel asPanel;// 所有关于 as 的组件面板
	/**
	 * compDetailTable is removed from and re-added to this container whenever createTable builds a
	 * new table.
	 */
	private JPanel tablePanel;// 放明细行表格的容器

	/** 明细按钮面板组件 */
	protected JPanel detailBtnPanel;// 明细按钮面板
	private FButton btnAddDetailRow, btnInsertDetailRow, btnDelDetailRow,
			btnOriDetail;// 添加，插入，删除，定位明细行按钮

	/** 辅助录入树 */
	protected FTreeAssistInput newTree = null;
	/** 明细表 */
	protected FTable compDetailTable;
	/** 当前的辅助核算科目dto */
	protected ASElementDto asEleDto = null;
	/** 要素类修改值的输入控件 */
	private FTreeAssistInput detailModifyDataFTreeAssistInput = new FTreeAssistInput(
			"修改为");//$NON-NLS-1$
	/** 凭证的金额修改控件 */
	protected FDecimalField moneyControl = new FDecimalField();
	/** 明细表的贷方合计 */
	private FDecimalField compCreTotalMoney;
	/** 明细表的借方合计 */
	private FDecimalField compDebTotalMoney;

	/** 所需的 ele service */
	protected IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * Both services are fetched once, when the panel is constructed.
	 */
	protected ICoaOperService coaService = (ICoaOperService) BusinessFactory
			.getCoaService();

	protected IBooksetService bookService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();

	/**
	 * ------------------------------
	 */
	public DetailDataDTO detailDataDTO;
	/**
	 * Default remark passed to the row edit view when adding or inserting a row.
	 */
	protected String remark;
	/** 当前方向 */
	protected int dir = 1;
	/** 主表 */
	public FTable compMainTable;
	/**
	 * The list the detail table, direction split and totals all work on. detailTODTO changes it in
	 * place and may replace XMLData entries with new DTOs.
	 */
	protected List detailDTOList;
	/** 是否过滤明细行 */
	protected boolean isnotDisplayZeroData = false;
	/**
	 * Single-entry map from a column id to search text, returned by the locate dialog and read by
	 * setRowSelected.
	 */
	private Map oriMap;

	/**
	 * Target amount for auto-balance. Each direction change negates it, so 500 becomes -500 after
	 * one switch and 500 again after the next.
	 */
	private double balanceMoney;

	/**
	 * Saves and restores the column layout of the detail table under the table's id.
	 */
	private FTableLocalMemory localMen;

	/**
	 * 构造方法
	 * 
	 * @param asDto
	 * @param remark
	 */
	public DetailPanel(ASElementDto asDto, String remark) {
		// asEleDto is set before init, so createTable inside createView can build the factor
		// columns right away.
		this.asEleDto = asDto;
		this.remark = remark;
		init();
	}

	/**
	 * asEleDto stays null here, so createTable returns early and the table has no columns until
	 * setData supplies an item.
	 */
	public DetailPanel() {
		// 初始化
		init();
	}

	/**
	 * Status 2, 4, 14 and 33 enable the row buttons and the table. Status 5 disables the row
	 * buttons and the apply button but leaves the table as it was. Status 9 disables both. Status
	 * 13 allows only the batch apply. Any other status changes nothing but still repaints.
	 */
	public void setStatus(int status) {
		switch (status) {
		case 2: {
			btnAddDetailRow.setEnabled(true);
			btnInsertDetailRow.setEnabled(true);
			btnDelDetailRow.setEnabled(true);
			VoucherUILogic.setTableEnabled(compDetailTable, true);
		}
			break;
		case 4: {
			btnAddDetailRow.setEnabled(true);
			btnInsertDetailRow.setEnabled(true);
			btnDelDetailRow.setEnabled(true);
			VoucherUILogic.setTableEnabled(compDetailTable, true);
		}
			break;
		case 5: {
			btnDetail.setEnabled(false);
			btnAddDetailRow.setEnabled(false);
			btnInsertDetailRow.setEnabled(false);
			btnDelDetailRow.setEnabled(false);
		}
			break;
		case 9: {
			btnAddDetailRow.setEnabled(false);
			btnInsertDetailRow.setEnabled(false);
			btnDelDetailRow.setEnabled(false);
			VoucherUILogic.setTableEnabled(compDetailTable, false);
		}
			break;
		case 13: {

			btnAddDetailRow.setEnabled(false);
			btnInsertDetailRow.setEnabled(false);
			btnDelDetailRow.setEnabled(false);
			btnDetail.setEnabled(true);
			VoucherUILogic.setTableEnabled(compDetailTable, true);
			// In status 13 the money and remark columns stay read-only, so only factor columns and
			// the apply button can change values.
			VoucherUILogic.setTableEnabled(compDetailTable, "money", false);
			VoucherUILogic.setTableEnabled(compDetailTable, "remark", false);
		}
			break;
		case 14:
			btnAddDetailRow.setEnabled(true);
			btnInsertDetailRow.setEnabled(true);
			btnDelDetailRow.setEnabled(true);
			btnDetail.setEnabled(true);
			VoucherUILogic.setTableEnabled(compDetailTable, true);
			break;
		case 33:
		{
			btnAddDetailRow.setEnabled(true);
			btnInsertDetailRow.setEnabled(true);
			btnDelDetailRow.setEnabled(true);
			VoucherUILogic.setTableEnabled(compDetailTable, true);
		}
			break;
		default:
			break;
		}

		this.repaint();
		this.validate();
	}

	/**
	 * Status 12 and 4 show the item panel, 9 hides it, and 11 hides the direction radio. Status 4
	 * and 5 show the panel only when both the detail data and the item carry an id.
	 */
	public void hidden(int type) {
		switch (type) {
		// Case 12 has no break: it shows asPanel unconditionally, then also runs the case 4 check.
		case 12:
			asPanel.setVisible(true);
		case 4:
			if (detailDataDTO != null && !DataTools.isNull(detailDataDTO.getAs_id())
					&& asEleDto != null && !DataTools.isNull(asEleDto.getCoa_id())) {
				asPanel.setVisible(true);
			}
			break;
		case 5: {
			if (detailDataDTO != null && !DataTools.isNull(detailDataDTO.getAs_id())
					&& asEleDto != null && !DataTools.isNull(asEleDto.getCoa_id())) {
				asPanel.setVisible(true);
			}
		}
			break;
		case 9: {
			asPanel.setVisible(false);
		}
			break;
		case 11: {
			// Status 11 hides only the direction radio and leaves the item panel as it is.
			radio.setVisible(false);
		}
			break;

		default:
			break;
		}

		this.repaint();
		this.validate();
	}

	/**
	 * 
	 * 设置data
	 * 
	 * @param tempDetailDataDto
	 */
	public void setData(DetailDataDTO tempDetailDataDto) {

		// 得到这个凭证的as信息
		detailDataDTO = tempDetailDataDto;
		// 当前凭证的 as科目ID
		String as_id = tempDetailDataDto.getAs_id();
		// These fields are assigned on every setData call, before the id check, so they are
		// current even when the view ends up empty.
		remark = tempDetailDataDto.getRemark();
		compMainTable = tempDetailDataDto.getCompMainTable();
		detailDTOList = tempDetailDataDto.getDetailDTOList();
		compDebTotalMoney = tempDetailDataDto.getCompDebTotalMoney();
		compCreTotalMoney = tempDetailDataDto.getCompCreTotalMoney();
		this.isnotDisplayZeroData = tempDetailDataDto.isIsnotDisplayZeroData();

		// The balance and direction come from the caller; the radio below is set from dir rather
		// than from user input.
		balanceMoney = tempDetailDataDto.getBalanceMoney();
		this.dir = tempDetailDataDto.getDir();

		// The button column is hidden first and shown again only when the item has factors.
		detailBtnPanel.setVisible(false);

		if (!DataTools.isNull(as_id)) {

			// The lookup result replaces asEleDto even when it is null; a null result or an empty
			// factor list leads to createViewEmpty.
			asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(),
					"AS", as_id);
			// 有AS科目
			if (asEleDto != null && asEleDto.getFator() != null
					&& !asEleDto.getFator().isEmpty()) {
				// 根据asEleDto，设置表格列
				changeDetailTable();

				// 设置表格数据
				compDetailTable.setData(getDetailDTOFilterZeroList());
				// 设置方向
				radio.setValue(String.valueOf(dir));
				// Each call adds one more one-shot focus listener to the modify field and selects
				// the first detail row.
				oriDetailPanel();
				detailBtnPanel.setVisible(true);
			} else {
				// The item exists but has no factors, so there is nothing to show in the table.
				createViewEmpty();
			}
		} else {
			createViewEmpty();
		}

		this.repaint();
		this.validate();
	}

	/**
	 * The controls are created before createView lays them out, and initListener runs last because
	 * it attaches to the buttons and radio that were just made.
	 */
	protected void init() {
		btnDetail = new JButton("应用");
		detailCheckData = new FComboBox("将");
		detailModifyData = new FTextField("修改为");// 将修改的数据
		radio = new FRadioGroup("借贷方向");
		currentAsInfo = new JLabel();
		detailBillUpTwoPane = new JPanel();
		asPanel = new JPanel();

		// 明细按钮面板
		detailBtnPanel = new JPanel();
		btnAddDetailRow = CustomButton.getToolButton("增加/add.gif", "");
		btnInsertDetailRow = CustomButton.getToolButton("插入/recmsg.gif", "");
		btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif", "");
		btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif", "");

		// This is only a placeholder; createTable replaces it whenever asEleDto has a coa_id.
		compDetailTable = new FTable();
		// This replaces the instance from the field initializer. The focus and key listeners in
		// createTable are bound to this one.
		moneyControl = new FDecimalField();
		createView();
		initListener();
	}

	protected void createView() {
		btnDetail.setPreferredSize(new Dimension(60, 20));
		JPanel detailButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,
				26, 0));
		detailButtonPanel.add(btnDetail);

		detailCheckData.setBackground(DetailPanel.BG_COLOR);
		detailCheckData.getEditor().setBackground(DetailPanel.BG_COLOR);
		detailButtonPanel.setBackground(DetailPanel.BG_COLOR);
		detailModifyData.setBackground(DetailPanel.BG_COLOR);
		detailModifyData.setEditable(true);
		detailBillUpTwoPane.setLayout(new BorderLayout());
		detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);

		// Share of each control's width given to its title.
		final float TITLE_PERCENT = 0.34F; // 标题的宽度占百分比
		radio.setProportion(0.3F);
		detailModifyData.setProportion(TITLE_PERCENT);
		detailCheckData.setProportion(0.12F);
		Component[] asCotrol = { detailCheckData, detailBillUpTwoPane,
				detailButtonPanel, radio };
		radio.setBackground(BG_COLOR);
		radio.setRefModel("1#借方+0#贷方");
		radio.setValue(String.valueOf(dir));
		// The four controls split 22 row shares as 6+7+3+6. The panel's preferred size is 400/2 =
		// 200 wide by 30 high.
		int rowShare = 22;
		int[] ctrolRowShare = { 6, 7, 3, 6 };
		int width = 400;
		asPanel = ControlsUtil.createJPanel(new Dimension(
				DataTools.doubleToInt(width) / 2, 30), false, DetailPanel.BG_COLOR,
				asCotrol, ctrolRowShare, rowShare, -1, -1, -1, -1);

		// 增加快捷键
		btnAddDetailRow.setMnemonic('J');
		btnInsertDetailRow.setMnemonic('C');
		btnDelDetailRow.setMnemonic('F');
		btnOriDetail.setMnemonic('G');

		btnAddDetailRow.setToolTipText("添加明细行 ALT + J");
		btnInsertDetailRow.setToolTipText("插入明细行 ALT + C");
		btnDelDetailRow.setToolTipText("删除明细行 ALT + F");
		btnOriDetail.setToolTipText("明细定位 ALT + O");

		// Replaces the panel made in init; the four row buttons and the hidden tree are added to
		// this new one.
		detailBtnPanel = new JPanel();
		detailBtnPanel.setBackground(BG_COLOR);
		detailBtnPanel.setLayout(new BoxLayout(detailBtnPanel,
				BoxLayout.Y_AXIS));
		detailBtnPanel.add(btnAddDetailRow);
		detailBtnPanel.add(btnInsertDetailRow);
		detailBtnPanel.add(btnDelDetailRow);
		detailBtnPanel.add(btnOriDetail);
		// This helper tree is hidden, checkable, and lets only leaf nodes be selected.
		newTree = new FTreeAssistInput();
		newTree.setOnlyLeafCanBeSelected(true);
		newTree.setTitle("辅助录入树");
		newTree.setIsCheck(true);
		newTree.setVisible(false);
		detailBtnPanel.add(newTree);
		// The 24-pixel preferred width keeps the button column narrow beside the table.
		detailBtnPanel.setPreferredSize(new Dimension(24, 32));

		// 创建明细table
		createTable();

		// Final layout: row buttons on the west, the modify bar on the north, and the table
		// container in the center.
		this.setLayout(new BorderLayout());
		this.add(detailBtnPanel, BorderLayout.WEST);
		// 一个放触发的checkCoa 和自由录入辅助核算的面板
		this.add(asPanel, BorderLayout.NORTH);

		tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(compDetailTable);
		this.add(tablePanel);
	}

	/**
	 * createTable reassigns compDetailTable, so the old table must be removed through the old
	 * reference first. Reversing these steps would leave the old table in the container.
	 */
	private void changeDetailTable() {
		asPanel.setVisible(true);
		tablePanel.remove(compDetailTable);
		// 新建明细table
		createTable();
		tablePanel.add(compDetailTable);
		tablePanel.repaint();
		tablePanel.validate();
		this.revalidate();
	}

	/**
	 * The table is only removed from view; the compDetailTable reference and its data stay in
	 * place for later calls.
	 */
	private void createViewEmpty() {
		tablePanel.remove(compDetailTable);
		tablePanel.setBackground(Color.WHITE);
		asPanel.setVisible(false);
		this.revalidate();
	}

	/**
	 * Builds a new table and adds columns in this order: remark, one column per factor except FM
	 * and UNIT, an optional foreign-money column, an optional unit column, then money. It also
	 * fills the modify combo's model and attaches the selection, mouse and money-editor listeners.
	 */
	private void createTable() {
		// With no item or coa_id, compDetailTable keeps its previous instance and no listeners are
		// added.
		if (asEleDto == null || DataTools.isNull(asEleDto.getCoa_id())) {
			return;
		}

		List factorList = asEleDto.getFator();
		FBaseTableColumn col;
		compDetailTable = new FTable();
		if (factorList != null && !factorList.isEmpty()) {
			String eleCode = null;
			String eleName = null;
			int size = factorList.size();
			CoaDetailDto coaDTO = null;
			String comboStr = "remark#用途";
			boolean isForeignMoney = false;
			boolean isUnit = false;
			boolean edit = false;
			// The remark column comes first. It and every factor column are built with edit set to
			// false.
			col = VoucherUILogic.getColumn("用途", "remark", 100, null, edit);
			compDetailTable.addColumn(col);

			for (int i = 0; i < size; i++) {
				coaDTO = (CoaDetailDto) factorList.get(i);
				eleCode = coaDTO.getEleCode();
				eleName = coaDTO.getEleName();
				// FM and UNIT factors get no factor column; they only switch on the amount columns
				// added after the loop.
				if ("FM".equalsIgnoreCase(eleCode)) {
					isForeignMoney = true;
				} else if ("UNIT".equalsIgnoreCase(eleCode)) {
					isUnit = true;
				}
				else {
					// Only the first factor is offered to getFactorFirst. A true result skips both
					// its column and its combo entry.
					if (i == 0) {
						if (getFactorFirst(eleCode, eleName)) {
							continue;
						}
					}
					String condition = "";

					col = VoucherUILogic.getColumnFromEleForCondition(eleCode,
							eleName, edit, coaDTO.getLevelNum(), condition);

					// The column's first sub-control is its editor. Tree inputs get a focus
					// listener that reloads their search condition through getRelation.
					Component com1 = (Component) col.getSubControls().get(0);
					if (com1 instanceof FTreeAssistInput) {

						com1
								.addFocusListener(new FTreeAssistInputExtendFocusListener(
										(FTreeAssistInput) com1));
					}
					compDetailTable.addColumn(col);
					// vouhold is keyed by its code, and every other factor by code plus "_id". For
					// example, code "XY" named "Name" appends "+xy_id#Name".
					if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase())) {
						comboStr = comboStr + "+" + eleCode.toLowerCase()
								+ "#" + eleName;
					} else
						comboStr = comboStr + "+" + eleCode.toLowerCase()
								+ "_id#" + eleName;
				}
			}

			// For example, the model becomes "remark#用途+xy_id#Name". Keys containing "_id" later
			// switch the modify control to a tree.
			this.detailCheckData.setRefModel(comboStr);
			currentAsInfo.setText(asEleDto.getChr_code() + " "
					+ asEleDto.getChr_name());
			DecimalCellRender render = new DecimalCellRender();
			String moneyTitle = null;
			// The foreign-money column is titled with the FM element's name. It also renames the
			// money column to "本位币金额"; without it the money column is titled "金额".
			if (isForeignMoney) {
				CommonElementDto ce = eleService.findEleValue("", "FM",
						((ASElementDto) asEleDto).getForeign_mon());
				if (null != ce) {
					col = VoucherUILogic.getColumn(ce.getChr_name(),
							"foreign_money", 100, new FDecimalField(), false);
					compDetailTable.addColumn(col);
					col.setEditable(false);
					col.setCellRenderer(render);
					moneyTitle = "本位币金额";
				}
			}
			if (isUnit) {
				CommonElementDto ce = eleService.findEleValue("", "UNIT",
						asEleDto.getUnit_num());
				if (null != ce) {
					col = VoucherUILogic.getColumn(ce.getChr_name(),
							"unit_money", 100, new FDecimalField(), false);
					col.setCellRenderer(render);
					compDetailTable.addColumn(col);
				}
			}
			if (null == moneyTitle) {
				moneyTitle = "金额";
			}
			// The money column uses the shared moneyControl, so the focus and key listeners
			// attached below act on this column's editor.
			col = VoucherUILogic.getColumn(moneyTitle, "money", 100,
					moneyControl, edit);
			col.setCellRenderer(render);
			compDetailTable.addColumn(col);
		}
		// 设置id，设置表格的列选择状态，用于相同科目不同系统记忆表格项。
		compDetailTable.setId("["
				+ Global.getSetCode() + "]" + asEleDto.getChr_code());
		// The table id is "[" + set code + "]" + item code, so layouts are remembered separately
		// per account set and item. Load failures are ignored and the default layout stays.
		localMen = new FTableLocalMemory();
		try {
			localMen.addSaveLocalMenListener(compDetailTable);
			localMen.loadLocalMen(compDetailTable);
		} catch (Exception e1) {
		}

		/** 明细行选择改变时处理 */
		compDetailTable.addListSelectionListener(new ListSelectionListener() {

			// Reacts only to the final selection event, not to the intermediate events fired while
			// the selection is still adjusting.
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					tableListSelAction();
				}
			}
		});

		/* 明细table的鼠标点击事件 */
		compDetailTable.addMouseListener(new MouseAdapter() {
			// The column comes from the right-hand active table and the row from the current row
			// index. The EN/IEN link runs first, then the relation condition.
			public void mouseClicked(MouseEvent e) {
				int column = compDetailTable.getRightActiveTable()
						.getSelectedColumn();
				int row = compDetailTable.getCurrentRowIndex();
				setENByIEN(row, column);
				setValueByRelation(row, column);
				return;
			}
		});

		/**
		 * 添加其单元格处的控件的焦点监听事件————为金额控件添加焦点获得和失去事件
		 */
		moneyControl.getEditor().addFocusListener(new FocusListener() {
			// Stops editing in the main table so its pending cell value is committed before detail
			// money is edited.
			public void focusGained(FocusEvent e) {
				compMainTable.stopEditing();
			}

			public void focusLost(FocusEvent e) {
				moneyColFocusLostAction();
			}

		});

		moneyControl.getEditor().addKeyListener(new KeyAdapter(){
			@Override
			public void keyPressed(KeyEvent e) {// 按"="键:自动平衡
				int keyCode = e.getKeyCode();
				// Pressing "=" in an editable money cell fills it with the auto-balance amount.
				if (keyCode == KeyEvent.VK_EQUALS
						&& moneyControl.isEditable() ) {
					setMoneyControlValue();
				}

			}
		});
	}

	/**
	 * 自动平衡金额
	 */
	protected void setMoneyControlValue() {
		// For example, with balanceMoney 1000 and other leaf rows holding 300 and 200, the
		// selected cell gets 500.
		moneyControl.setValue(new Double(getApposeBalanceMoney())); // 设置自定义的金额控件的值
	}

	/**
	 * 当辅助核算树的首要自由录入时，子类覆盖此方法，完成特别操作
	 * 
	 * @param eleCode
	 * @param eleName
	 * @return
	 */
	protected boolean getFactorFirst(String eleCode, String eleName) {
		// Returning false gives the first factor a normal column and combo entry; a subclass may
		// return true to skip both.
		return false;
	}

	/**
	 * The add, insert and delete actions run only when checkData returns true, which is the
	 * default.
	 */
	protected void initListener() {
		btnAddDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkData()) {
					addDetailRow();
				}
			}
		});

		btnInsertDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkData()) {
					insertDetailRow();
				}
			}

		});

		btnDelDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkData()) {
					deleteDetailRow();
				}
			}
		});

		/** 定位 */
		btnOriDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				orientation();
			}
		});

		// Does nothing when the table has no columns. Otherwise it sets debit, negates the balance
		// and re-splits every row's money into debit or credit.
		radio.getRadioByIndex(0).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 先判断是否存在辅助核算的明细
				if (compDetailTable.getColumnCount() == 0) {
					return;
				}
				dir = 1;
				balanceMoney = balanceMoney * -1;
				detailTableToDTO();
			}
		});
		radio.getRadioByIndex(1).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 先判断是否存在辅助核算的明细
				if (compDetailTable.getColumnCount() == 0) {
					return;
				}
				dir = 0;
				balanceMoney = balanceMoney * -1;
				detailTableToDTO();
			}
		});

		/**
		 * 为辅助核算的下拉框添加值改变事件——要素类的值用树控件输入
		 */
		detailCheckData.addValueChangeListener(new ValueChangeListener() {
			// Limits the tree to rows that are not deleted, are enabled and belong to the current
			// set year.
			String filter = " and is_deleted = 0 and enabled = 1 and set_year = '"
					+ Global.getSetYear() + "' ";

			String eleCode = "";

			public void valueChanged(ValueChangeEvent event) {
				// A key containing "_id" selects an element field. For example, "xy_id" becomes
				// source "XY" and the tree input replaces the text field.
				if (((String) event.getNewValue()).indexOf("_id") > -1) {
					// FTreeAssistInput
					eleCode = ((String) event.getNewValue()).replaceAll("_id",
							"").toUpperCase();
					detailBillUpTwoPane
							.remove(detailModifyData);
					detailBillUpTwoPane.add(
							detailModifyDataFTreeAssistInput, BorderLayout.CENTER);
					if (compDetailTable != null
							&& compDetailTable.getColumnCount() > 0) {
						// Leaf-only selection is copied from the matching table column's tree when
						// that column exists; otherwise any node can be picked.
						if (compDetailTable.getColumnById((String) event
								.getNewValue()) != null) {
							boolean canBeSelected = ((FTreeAssistInput) compDetailTable
									.getColumnById((String) event.getNewValue())
									.getSubControls().get(0))
									.isOnlyLeafCanBeSelected();
							(detailModifyDataFTreeAssistInput)
									.setOnlyLeafCanBeSelected(canBeSelected);
						} else {
							(detailModifyDataFTreeAssistInput)
									.setOnlyLeafCanBeSelected(false);
						}
					} else {
						(detailModifyDataFTreeAssistInput)
								.setOnlyLeafCanBeSelected(false);
					}
					(detailModifyDataFTreeAssistInput)
							.setIsSetValueByExistingData(false);
					(detailModifyDataFTreeAssistInput).setTitle("修改为");
					(detailModifyDataFTreeAssistInput)
							.setBackground(Color.WHITE);
					(detailModifyDataFTreeAssistInput)
							.setSearchCondition(filter);
					(detailModifyDataFTreeAssistInput).setSource(eleCode);

					(detailModifyDataFTreeAssistInput).validate();
					(detailModifyDataFTreeAssistInput).repaint();
					(detailModifyDataFTreeAssistInput).setValue("");

					(detailModifyDataFTreeAssistInput).setProportion(0.4f);
				} else {
					// Any other key, such as remark, brings back the plain text field, cleared and
					// editable.
					detailBillUpTwoPane
							.remove(detailModifyDataFTreeAssistInput);
					detailBillUpTwoPane
							.add(detailModifyData, BorderLayout.CENTER);
					detailModifyData
							.setValue("");
					detailModifyData
							.setEditable(true);
					detailModifyData
							.setEnabled(true);
				}
				detailBillUpTwoPane.repaint();
				detailBillUpTwoPane.validate();
			}
		});

		// 应用按钮
		btnDetail.addActionListener(new ActionListener() {
			// Does nothing when no field is chosen, and shows a message when the table data is
			// null. stopEditing commits an open cell edit before the rows are rewritten through
			// getPatchModifyData. Totals are not recomputed here.
			public void actionPerformed(ActionEvent e) {
				List detailList = compDetailTable.getData();
				if (detailList == null) {
					DialogUtil.showMessageBox("明细没有数据");
					return;
				}
				String key = (String) detailCheckData.getValue();
				String valueNew = null;
				if (DataTools.isNull(key)) {
					return;
				}
				if (key.indexOf("_id") > -1) {
					valueNew = (String) detailModifyDataFTreeAssistInput
							.getValue();
				} else {
					valueNew = (String) detailModifyData
							.getValue();
				}

				compDetailTable.stopEditing();
				compDetailTable.setData(getPatchModifyData(detailList, key,
						valueNew));
				compDetailTable.repaint();
			}
		});
	}

	/**
	 * 传入0-贷方 1-借方
	 * 
	 * @param dir
	 */
	public void setRadio(int dir) {
		// Unlike the radio listeners, this sets the radio value itself. dir is always updated, but
		// the balance is negated and rows re-split only when the table has columns.
		radio.setValue(String.valueOf(dir));
		this.dir = dir;
		// 先判断是否存在辅助核算的明细
		if (compDetailTable.getColumnCount() == 0) {
			return;
		}
		balanceMoney = balanceMoney * -1;
		detailTableToDTO();
	}

	/**
	 * 应用按钮，调用处理数据
	 * 
	 * @param detailList
	 * @param key
	 * @param valueNew
	 * @return
	 */
	protected List getPatchModifyData(List detailList, String key,
			String valueNew) {
		// Hands the rows, the chosen field key and the new value to VoucherUILogic.changeData and
		// shows whatever list it returns.
		return VoucherUILogic.changeData(detailList, key, valueNew);
	}

	/**
	 * A selected row with an empty remark takes the remark of the row above. For example,
	 * selecting row 2 when row 1 holds "A" fills row 2 with "A". Row 0 has no row above and is
	 * left as it is.
	 */
	protected void tableListSelAction() {
		XMLTODTO();
		int selectInt = compDetailTable.getSelectedRowModelIndex();
		if (selectInt > 0) {
			GLVoucherDetailDTO upDetailDTO = (GLVoucherDetailDTO) compDetailTable
					.getData().get(selectInt - 1);
			GLVoucherDetailDTO newDetailDTO = (GLVoucherDetailDTO) compDetailTable
					.getData().get(selectInt);
			if (DataTools.isNull(newDetailDTO.getRemark()))
				newDetailDTO.setRemark(upDetailDTO.getRemark());
		}
	}

	/** 选中行为XMLData时替换为明细DTO */
	private void XMLTODTO() {
		// When the selected entry is XMLData, the same index in detailDTOList is replaced by a
		// new, empty detail DTO.
		int selectRow = compDetailTable.getSelectedRowModelIndex();
		if (selectRow == -1) {
			return;
		}
		Object object = compDetailTable.getData().get(selectRow);
		if ((object instanceof GLVoucherDetailDTO)) {
		} else if (object instanceof XMLData) {
			GLVoucherDetailDTO detailDTO = new GLVoucherDetailDTO();
			detailDTOList.set(selectRow, detailDTO);
		}
	}

	/**
	 * Leaving the money editor re-splits the rows by direction and refreshes the main totals.
	 */
	protected void moneyColFocusLostAction() {
		detailTableToDTO();
	}

	/**
	 * Always true here; a subclass can return false to block the add, insert and delete buttons.
	 */
	protected boolean checkData() {
		return true;

	}

	/**
	 * @param detailDTO
	 * @param row
	 */
	protected void addDetail(GLVoucherDetailDTO detailDTO, int row) {
		// Row -1 appends the row and selects the last one; any other row inserts at that index,
		// shifting later rows down. Either way the totals are refreshed afterwards.
		if (detailDTO == null) {
			return;
		}
		if (row == -1) {
			detailDTOList.add(detailDTO);
			detailTableSetData();
			// 设置当前操作行
			compDetailTable.setRowSelectionInterval(detailDTOList.size() - 1,
					detailDTOList.size() - 1);
		} else {
			detailDTOList.add(row, detailDTO);
			detailTableSetData();
			// 设置当前操作行
			compDetailTable.setRowSelectionInterval(row, row);
		}
		moneyColFocusLostAction();
	}

	/**
	 * 添加行
	 */
	protected void addDetailRow() {
		// Passes the current radio direction, the default remark, this panel, row -1 and the
		// balance to the edit view. Row -1 is the value addDetail treats as append.
		AccountingEntriesDetailEditView view = new AccountingEntriesDetailEditView(
				this.asEleDto, DataTools.toint(radio.getValue()), remark, this,
				-1, balanceMoney);
		view.setVisible(true);
	}

	/**
	 * 插入行
	 */
	protected void insertDetailRow() {

		// Insert needs a selected row; its index is passed as the insertion point.
		if (isSelectRow()) {
			AccountingEntriesDetailEditView view = new AccountingEntriesDetailEditView(
					this.asEleDto, DataTools.toint(radio.getValue()), remark, this,
					compDetailTable.getCurrentRowIndex(), balanceMoney);
			view.setVisible(true);
		}
	}

	/**
	 * 删除行
	 */
	protected void deleteDetailRow() {
		if (isSelectRow()) {
			// The row count is read before removal. With one row nothing is reselected; removing
			// the last row selects the one before it; otherwise the same index, now holding the
			// next row, is selected. For example, deleting row 2 of 3 selects row 1.
			int rowCount = compDetailTable.getRowCount();
			int row = compDetailTable.getCurrentRowIndex();
			List dataList = compDetailTable.getData();
			dataList.remove(row);
			detailTableSetData();
			if (rowCount == 1) {

			} else if (row == rowCount - 1)
				// 如果是选择最后一行
				compDetailTable.setRowSelectionInterval(row - 1, row - 1);
			else
				compDetailTable.setRowSelectionInterval(row, row);
		}
	}

	/**
	 * Returns null when the item's coa is not found.
	 */
	protected List getCoaList(String coa_id) {

		CoaDto coa = coaService.getCoabyID(coa_id);
		if (coa != null)
			return coa.getCoaDetail();
		else
			return null;
	}

	/**
	 * 定位
	 */
	public void orientation() {
		// 定位框的主页面
		DetailOrientation o = new DetailOrientation();
		// Builds one single-entry map per searchable column (key to title) for the locate dialog.
		// It also collects the factor codes in v.
		Vector v = new Vector();
		int columns = compDetailTable.getColumnCount();
		FBaseTableColumn c = null;
		List l = new ArrayList();
		Map m = null;

		// Nothing happens unless the item's coa has detail elements.
		List elementlist = getCoaList(asEleDto.getCoa_id());
		if (null != elementlist && !elementlist.isEmpty()) {
			int size = elementlist.size();
			CoaDetailDto element = null;
			HashMap cache = new HashMap();// 缓存辅助核算项（fz_id）

			// 获取vo的详细行定位信息
			for (int i = 0; i < size; i++) {
				m = new HashMap();
				element = (CoaDetailDto) elementlist.get(i);
				String key = element.getEleCode();
				String value = element.getEleName();
				// vouhold keeps its code as the key. FM and UNIT keep their raw code but are not
				// added to v. Other codes become "code_id" and are added to v.
				if ("vouhold".equals(element.getEleCode().toLowerCase())) {
					v.add(element.getEleCode());
				} else if ("FM".equals(element.getEleCode())
						|| "UNIT".equals(element.getEleCode())) {
				} else {
					v.add(element.getEleCode());
					key = new StringBuffer().append(
							element.getEleCode().toLowerCase()).append("_id")
							.toString();
				}
				cache.put(key, value);
				m.put(key, value);
				l.add(m);
			}
			// 获取表格中其它可见列
			for (int i = 0; i < columns; i++) {
				m = new HashMap();
				c = (FBaseTableColumn) compDetailTable.getColumnModel()
						.getColumn(i);
				if (!"isCheck".equals(c.getId()) && c.isVisible()) {
					String key = c.getId();
					String value = c.getTitle();
					if (!cache.containsKey(key) && !key.equalsIgnoreCase("spread")) {
						m.put(key, value);
						l.add(m);
					}
				}
			}
			o.setElementNameVector(v);
			o.setData(l);
			o.setVisible(true);
			// Only a confirmed dialog stores the search and starts from the current row, including
			// that row.
			if (o.isQuitBySure) {
				oriMap = (Map) o.getData();
				setRowSelected(false);
			}
			o.setEnabled(false);
		}

	}

	/**
	 * 定位到的行的焦点
	 */
	public void setRowSelected(boolean isF3) {
		// Only the first key of oriMap is searched. isF3 starts one row after the current one, so
		// repeated calls step to the next match.
		if (null != oriMap && !oriMap.isEmpty()) {
			List d = compDetailTable.getData();
			String key = (String) oriMap.keySet().toArray()[0];
			String value = (String) oriMap.get(key);
			// 当前行
			int row = compDetailTable.getCurrentRowIndex();
			// 设置当前的最大行数
			int rows = compDetailTable.getRowCount();
			// When a sum row is shown, both the row count and the current row are shifted by one.
			if (compDetailTable.isShowSumRow()) {
				rows = rows + 1;
				row++;
			}
			if (row == -1) {
				row = 0;
			}
			if (d == null) {
				return;
			}
			int startRow = row;
			if (isF3) {
				startRow = row + 1;
			}
			// 先从当前行向后遍历
			if (selectRow(startRow, rows, key, value)) {
				return;
			}
			// 再从开始向当前行遍历
			if (selectRow(0, startRow, key, value)) {
				return;
			}
			// 对于没找到的当前行的不再遍历
		}
	}

	/**
	 * The selection is cleared first, so a search with no match leaves no row selected.
	 */
	private boolean selectRow(int startRow, int endRow, String key, String value) {
		compDetailTable.clearSelection();
		Object columnValue = null;
		// Row 0 holds the sum row when one is shown, so a search from the top begins at 1.
		if (compDetailTable.isShowSumRow() && startRow == 0) {
			startRow = 1;
		}
		CommonElementDto eleDTO = null;

		String[] strs = null;
		for (int i = startRow; i < endRow; i++) {
			try {
				// When the key is not a readable column, the value of the spread column is used
				// instead.
				columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, key));
			} catch (Exception ex) {
				columnValue = DataTools.formatNull(compDetailTable.getValueAt(i, "spread"));
			}
			if (columnValue instanceof SumRowValueTypes) {
				continue;
			}
			// Numeric cells match only on exact double equality, so "12.5" matches 12.5.
			if (columnValue instanceof Double
					|| columnValue instanceof Float
					|| columnValue instanceof Integer) {
				if (DataTools.todouble(columnValue) == DataTools.todouble(value)) {
					compDetailTable.setRowSelectionInterval(i, i);
					return true;
				}
			} else {
				// Other cells match when their text contains the search text.
				if ( ((String) DataTools.formatNull(DataTools.toString(columnValue))).indexOf(value) != -1) {
					compDetailTable.setRowSelectionInterval(i, i);
					return true;
				}
				// As a fallback, the search text is looked up as an element value whose code is
				// the key before "_id". The cell matches when its first space-separated word
				// equals that element's code; this needs at least two words.
				eleDTO = (CommonElementDto) eleService.findEleValue("", key.split("_id")[0], value);
				if (eleDTO != null) {
					strs = columnValue.toString().trim().split(" ");
					if (strs != null && strs.length > 1)
						if (strs[0].equals(eleDTO.getChr_code())) {
							compDetailTable.setRowSelectionInterval(i, i);
							return true;
						}

				}
			}
		}
		return false;
	}

	/**
	 * 当前明细行成功选中返回true
	 * 
	 * @return
	 */
	protected boolean isSelectRow() {
		// Shows a prompt and returns false when no row is current.
		if (compDetailTable.getCurrentRowIndex() == -1) {
			VoucherUILogic.getMessageBox("请选择操作的表格行!", null).show();
			return false;
		}
		return true;
	}

	/**
	 * 向明细表里写入数据
	 */
	protected void detailTableSetData() {
		// Re-binds the table to detailDTOList, then re-splits the rows and refreshes the totals.
		compDetailTable.setData(detailDTOList);
		detailTableToDTO();
	}

	/** 为修改输入框添加焦点监听，并选中明细表首行 */
	private void oriDetailPanel() {
		/* 修改明细数据输入框 */
		detailModifyData.getEditor().addFocusListener(new FocusListener() {
			// Gaining focus moves it to the main table and opens its selected cell for editing,
			// using row 0 and column 0 when nothing is selected. The listener then removes itself,
			// so this happens once per listener.
			public void focusGained(FocusEvent e) {
				int row = compMainTable.getSelectedRowModelIndex();
				int col = compMainTable.getRightActiveTable().getSelectedColumn();
				if (row == -1) {
					row = 0;
				}
				if (col == -1) {
					col = 0;
				}
				// 转移焦点给主表
				compMainTable.transferFocus();
				// 启动编辑模式
				compMainTable.getRightActiveTable().editCellAt(row, col);
				compMainTable.repaint();
				compMainTable.validate();
				/* 修改焦点获得后的查找焦点问题 */
				detailModifyData.getEditor().removeFocusListener(this);
			}

			public void focusLost(FocusEvent e) {
			}
		});
		// Selects the first detail row whenever the table data is not null.
		if (compDetailTable != null && compDetailTable.getData() != null) {
			compDetailTable.setRowSelectionInterval(0, 0);
		}
	}

	/** 明细表的数据传到列表的里面去 */
	public void detailTableToDTO() {
		// 使正在编辑的字段提交
		compDetailTable.stopEditing();
		// stopEditing runs first so a value still in an open editor is part of the split.
		detailTODTO(detailDTOList, dir);
		repaintMainTable();
	}

	/**
	 * XMLData entries are replaced by new DTOs without being split; existing DTOs are split by the
	 * given direction.
	 */
	private void detailTODTO(List list, int detailDir) {
		int size = list.size();
		GLVoucherDetailDTO detailDTO = null;
		for (int i = 0; i < size; i++) {
			Object object = list.get(i);
			if (!(object instanceof GLVoucherDetailDTO) && object instanceof XMLData) {
				detailDTO = new GLVoucherDetailDTO();
				list.set(i, detailDTO);
			} else if (object instanceof GLVoucherDetailDTO) {
				detailDTO = (GLVoucherDetailDTO) object;
				detailDTODebCreMoney(detailDTO, detailDir);
			}
		}
	}

	// 按借贷方向设置明细的借贷金额
	protected void detailDTODebCreMoney(GLVoucherDetailDTO detailDTO,
			int detailDir) {
		// For example, money 100 with direction 1 gives debit 100 and credit 0; direction 0 gives
		// credit 100. Foreign and unit amounts follow the same rule.
		if (detailDir == 1) {
			detailDTO.setDeb_money(detailDTO.getMoney());
			detailDTO.setCre_money(0.0);
			detailDTO.setForeign_deb(detailDTO.getForeign_money());
			detailDTO.setForeign_cre(0.0);
			detailDTO.setUnit_deb(detailDTO.getUnit_money());
			detailDTO.setUnit_cre(0.0);
		} else {
			detailDTO.setCre_money(detailDTO.getMoney());
			detailDTO.setDeb_money(0.0);
			detailDTO.setForeign_deb(0.0);
			detailDTO.setForeign_cre(detailDTO.getForeign_money());
			detailDTO.setUnit_deb(0.0);
			detailDTO.setUnit_cre(detailDTO.getUnit_money());
		}
	}

	/**
	 * 重画主面板的数据, 同时将借贷方总金额设置入值——同本页面更改值的时候，应该调用该方法
	 */
	protected void repaintMainTable() {
		// Main rows come in two kinds: GLVoucherMainDTO rows add to separate debit and credit
		// totals, and GLUIVoucherMainDTO rows add to one money total.
		List mainDTOList = compMainTable.getData();
		if (mainDTOList == null) {
			return;
		}
		int size = mainDTOList.size();
		Object mainDTO = null;
		double creMoney = 0.00;
		double debMoney = 0.00;

		int row = compMainTable.getSelectedRowModelIndex();
		
		double money = 0.00;
		for (int i = 0; i < size; i++) {
			mainDTO = mainDTOList.get(i);
			if(mainDTO instanceof GLVoucherMainDTO){
				// Sums are recalculated only for rows that have detail lists; other rows
				// contribute their stored sums.
				if( ((GLVoucherMainDTO)mainDTO).getVoucherDetailDTOList()==null||((GLVoucherMainDTO)mainDTO).getVoucherDetailDTOList().isEmpty()){
				}else
					((GLVoucherMainDTO) mainDTO).sumCreAndDebMoney();
				creMoney = creMoney + ((GLVoucherMainDTO) mainDTO).getSum_cre_money(); // 得到贷方金额
				debMoney = debMoney + ((GLVoucherMainDTO) mainDTO).getSum_deb_money(); // 得到借方金额
			}else if(mainDTO instanceof GLUIVoucherMainDTO){
				// Only the selected UI row is recomputed from this panel's detail list; the other
				// rows keep their stored money.
				if ( i == row) {
					( (GLUIVoucherMainDTO) mainDTO).sumMoney(detailDTOList);
				}
				money = money +( (GLUIVoucherMainDTO) mainDTO).getMoney();
			}
		}
		// The choice depends on the type of the last row. An empty list leaves mainDTO null and
		// takes the single-total branch.
		if(mainDTO instanceof GLVoucherMainDTO){
			compDebTotalMoney.setValue(new Double(debMoney));
			compCreTotalMoney.setValue(new Double(creMoney));
			showRedMoney(creMoney, debMoney);
		}else{
			detailDataDTO.getCompTotalMoney().setValue(
					new Double(money));
		}
		compMainTable.repaint();
		compMainTable.validate();
	}

	/** 显示借贷方合计，负数按设置以红字显示其绝对值 */
	public void showRedMoney(double creMoney, double debMoney) {
		// With red display on, a negative total is shown as its absolute value in red; for
		// example, -300 shows as 300 in red.
		if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
			// 借方
			if (debMoney < 0) {
				compDebTotalMoney.setValue(new Double(debMoney * -1));
				compDebTotalMoney.getEditor().setForeground(Color.RED);
			} else {
				compDebTotalMoney.setValue(new Double(debMoney));
				compDebTotalMoney.getEditor().setForeground(Color.BLACK);
			}
			// 贷方
			if (creMoney < 0) {
				compCreTotalMoney.setValue(new Double(creMoney * -1));
				compCreTotalMoney.getEditor().setForeground(Color.RED);
			} else {
				compCreTotalMoney.setValue(new Double(creMoney));
				compCreTotalMoney.getEditor().setForeground(Color.BLACK);
			}
		} else {
			// With red display off, the values set by repaintMainTable stay as they are, shown in
			// black.
			compDebTotalMoney.getEditor().setForeground(Color.BLACK);
			compCreTotalMoney.getEditor().setForeground(Color.BLACK);
		}
	}

	/**
	 * 获取按设置过滤金额为0后的明细行
	 * 
	 * @return
	 */
	protected List getDetailDTOFilterZeroList() {
		// getDetailDTOList's return value is unused here; the filtering works on detailDTOList,
		// and that same list is returned.
		getDetailDTOList();
		firstFilterZero(isnotDisplayZeroData);
		return this.detailDTOList;
	}

	/**
	 * Unlike filterZero, this has no branch that restores rows when isZero is false.
	 */
	private void firstFilterZero(boolean isZero) {
		this.isnotDisplayZeroData = isZero;
		if (detailDTOList == null || detailDTOList.isEmpty()) {
			return;
		}
		if (isZero) {
			List detailNew = new ArrayList();
			int size = detailDTOList.size();
			GLVoucherDetailDTO detailDTO = null;
			for (int i = 0; i < size; i++) {
				detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
				if (!DataTools.isEquals(detailDTO.getMoney(), 0.0)) {
					detailNew.add(detailDTO);
				}
			}
			// clear and addAll keep the same list object, so zero rows are removed from the list
			// the caller holds too.
			detailDTOList.clear();
			detailDTOList.addAll(detailNew);
			compDetailTable.setData(detailDTOList);
		}
		compDetailTable.repaint();
		compDetailTable.validate();

	}

	protected List getDetailDTOList() {
		return compDetailTable.getData();
	}

	// 判断多选框选中状况,判断是否去除明细行值为0的(不显示)
	public void filterZero(boolean isZero) {
		// With isZero false, the table is given a new copy of its current data, so rows removed
		// earlier are not brought back.
		this.isnotDisplayZeroData = isZero;
		if (detailDTOList == null || detailDTOList.isEmpty()) {
			return;
		}
		if (isZero) {
			List detailNew = new ArrayList();
			int size = detailDTOList.size();
			GLVoucherDetailDTO detailDTO = null;
			for (int i = 0; i < size; i++) {
				detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
				if (!DataTools.isEquals(detailDTO.getMoney(), 0.0)) {
					detailNew.add(detailDTO);
				}
			}
			detailDTOList.clear();
			detailDTOList.addAll(detailNew);
			compDetailTable.setData(detailDTOList);
		} else {
			List list = new ArrayList();
			list.addAll(getDetailDTOList());
			compDetailTable.setData(list);
		}
		compDetailTable.repaint();
		compDetailTable.validate();
	}

	/* 设置自由录入的触发关系 */
	private void setValueByRelation(int row, int column) {

		// Runs only when the account set's relation option is on and a cell is selected.
		if(!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation())
			return;
		if (column == -1 || row == -1) {
			return;
		}
		Component com1 = (Component) ((compDetailTable.getColumnModel()
				.getColumn(column).getSubControls()).get(0));
		if (com1 instanceof FTreeAssistInput) {
			if (null == asEleDto || DataTools.isNull(asEleDto.getCoa_id())) {
				return;
			}

			String source = ((FTreeAssistInput) com1).getSource();
			// An EN column is skipped when an ien_id column exists, because setENByIEN drives it
			// from the IEN value.
			if ("EN".equals(source)) {
				if (compDetailTable.getColumnById("ien_id") != null) {
					return;
				}
			}
			getRelation((FTreeAssistInput) com1, source);
		}
	}

	/**
	 * 获取关系条件,为树加载条件
	 * 
	 * @param tree
	 * @param source
	 */
	private void getRelation(FTreeAssistInput tree, String source) {
		// Collects the values of the item's controlling elements from the selected row. From them
		// it builds a search condition and applies it to the given tree.
		try {
			String cond = null;
			
			if(!bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation())
				return;
			Map map = new HashMap();
			// The controlling names come back as a comma-joined list. The appended comma makes
			// whole-name matching work: "AS,XY" becomes "AS,XY,", and ",XY," is searched in
			// ",AS,XY,".
			String priCode = ((IRelation) BusinessFactory.getRelationService())
					.getPerFieldNames(source, Global.getSetId());
			if (priCode != null && !priCode.equalsIgnoreCase("")) {
				priCode += ",";
				List coaDetailList = asEleDto.getFator();
				int cdSize = coaDetailList.size();
				String fieldName = null, value = null, eleId = null;
				int row = compDetailTable.getSelectedRowModelIndex();
				// 明细行
				GLVoucherDetailDTO detailDTO = null;
				if (row != -1) {
					int size = compDetailTable.getData().size();
					if (row < size) {
						if (compDetailTable.getData().get(row) instanceof GLVoucherDetailDTO) {
							detailDTO = (GLVoucherDetailDTO) compDetailTable.getData()
									.get(row);
						}
					}
				}
				// The current XMLData row is used when the selected entry is not a detail DTO.
				XMLData data = compDetailTable.getCurrentRow();

				if (priCode.indexOf("AS,") != -1) {
					map.put("AS", asEleDto.getChr_id());
				}
				for (int i = 0; i < cdSize; i++) {
					value = "";
					fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
					eleId = new StringBuffer().append(fieldName.toLowerCase())
							.append("_id").toString();
					if (detailDTO != null) {
						// Reads property "code_id" from the DTO by reflection. A missing property
						// throws and reaches the message box below.
						PropertyDescriptor pd = new PropertyDescriptor(eleId,
								detailDTO.getClass());
						Object object = pd.getReadMethod().invoke(detailDTO, null);
						if (!DataTools.isNull(object)) {
							value = String.valueOf(object);
						}
					} else if (!DataTools.isNull(data.get(eleId))) {
						value = String.valueOf((Object) data.get(eleId));
					}
					if (!DataTools.isNull(value)
							&& (("," + priCode).indexOf(","
									+ fieldName.toUpperCase() + ",") != -1)) {
						map.put(fieldName.toUpperCase(), (String) DataTools
								.formatNull(value));
					} else if ((("," + priCode).indexOf(","
							+ fieldName.toUpperCase() + ",") != -1)) {
						// A controlling element with no value is still put in the map, mapped to
						// null.
						map.put(fieldName.toUpperCase(), null);
					}
				}
			}
			// With no controlling values, the condition is built from the source, the item id and
			// the control level alone.
			if (map.isEmpty()) {
				cond = RelationUtil.disposeBsAndInBsType(source, asEleDto
						.getChr_id(), RelationUtil.getControlLevel(asEleDto
						.getFator(), source));
			} else {
				cond = RelationUtil.getRelationCondition(source, map,
						RelationUtil.getControlLevel(asEleDto.getFator(), source));
			}
			RelationUtil.changeTreeSearchCondition(tree, asEleDto.getFator(),
					cond, source);
			tree.validate();
			tree.repaint();
		} catch (Exception e1) {
			// Any failure prints the stack trace and asks the user to fill in the item's main
			// control element values first.
			e1.printStackTrace();
			VoucherUILogic.getMessageBox("请先填入该科目的主控要素值",
					e1.getMessage()).setVisible(true);
		}
	}

	/**
	 * 实现 FocusListener 接口的内部类
	 */
	private class FTreeAssistInputExtendFocusListener implements FocusListener {
		/** 目标树控件 */
		FTreeAssistInput aimTree = null;

		/**
		 * Each tree editor gets its own listener, which reloads that tree's relation condition
		 * every time it gains focus.
		 */
		public FTreeAssistInputExtendFocusListener(FTreeAssistInput ta) {
			aimTree = ta;
		}

		public void focusGained(FocusEvent e) {
			getRelation(aimTree, aimTree.getSource());

		}

		public void focusLost(FocusEvent e) {

		}

	}

	/**
	 * For EN and IEN tree columns, EN is locked when an ien_id column exists. When the row has an
	 * IEN value, the EN tree is limited to that IEN's en_id and the same id is written into the
	 * row's en_id.
	 */
	private void setENByIEN(int row, int column) {
		Component com1 = (Component) ((compDetailTable.getColumnModel()
				.getColumn(column).getSubControls()).get(0));
		if (com1 instanceof FTreeAssistInput) {
			try {
				if (null != asEleDto
						&& !DataTools.isNull(asEleDto.getCoa_id())) {
					String source = ((FTreeAssistInput) com1).getSource();
					// The row indexes detailDTOList directly; failures inside this block are
					// printed and ignored.
					GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) detailDTOList
							.get(row);
					if ("EN".equals(source) || "IEN".equals(source)) {
						if ("EN".equals(source)) {
							if (compDetailTable.getColumnById("ien_id") != null) {
								((FTreeAssistInput) com1).setEnabled(false);
								((FTreeAssistInput) com1).setEditable(false);
							}
						}
						if (detailDTO != null) {
							PropertyDescriptor pd = new PropertyDescriptor(
									"ien_id", detailDTO.getClass());
							Object object = pd.getReadMethod().invoke(detailDTO,
									null);
							if (!DataTools.isNull(object)) {
								IENElementDto ienDto = (IENElementDto) eleService
										.findEleValue(Global.getSetId(), "IEN",
												(String) object);
								if (ienDto != null) {
									((FTreeAssistInput) com1)
											.setSearchCondition(new StringBuffer()
													.append(" and chr_id = '")
													.append(ienDto.getEn_id())
													.append("'").toString());
									compDetailTable.setValueAt(ienDto.getEn_id(),
											row, "en_id");
								}
							}

						}

					}
					compDetailTable.validate();
					compDetailTable.repaint();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}
	
	/**
	 * 设置金额平衡基数
	 * @param balanceMoney
	 */
	public void setBalanceMoney(double balanceMoney) {
		// Sets the target that auto-balance subtracts the other rows from; direction changes later
		// negate it.
		this.balanceMoney = balanceMoney;
	}
	
	/**
	 * 获取适合的平衡金额，就是除去选中这行外，累计除自身外的其他金额，用自动平衡金额减去其他金额
	 * @return
	 */
	private double getApposeBalanceMoney(){
		// Sums the money of every other row whose is_leaf is "1" and subtracts that sum from
		// balanceMoney. With no rows the whole balance is returned.
		double existMoney = 0;//除去自己外的其他金额
		List list = detailDTOList;
		if (list == null || list.isEmpty()) {
			return this.balanceMoney;
		}else{
			int size = list.size();
			int row = compDetailTable.getSelectedRowModelIndex();
			GLVoucherDetailDTO detailDTO = null;
			for (int i = 0; i < size; i++) {
				detailDTO = (GLVoucherDetailDTO) list.get(i);
				if(row==i || !"1".equalsIgnoreCase(detailDTO.getIs_leaf()))
					continue;
				existMoney = existMoney+detailDTO.getMoney();
			}
		}
		return this.balanceMoney-existMoney;
	}
	
	/**
	 * 获取金额的编辑框控件
	 * @return
	 */
	public FDecimalField getMoneyControl() {
		// The same editor instance is used by the money column of every table createTable builds.
		return moneyControl;
	}
}
