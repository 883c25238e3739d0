/*
 * Shows and edits the detail rows of one voucher line as an FTable whose columns are rebuilt from
 * the factor list of the element looked up for the given asId. setData fetches that element
 * through isAsHasCoa, which stores it in asEleDto, and every later step (changedView, changeTable,
 * isDebit, the relation lookups on click) reads that field, so setData has to run first.
 * changeTable replaces the table object itself: it adds remark, one column per factor, optional
 * foreign_ and unit_ pairs and the deb_money/cre_money pair, restores the remembered column order
 * from a local mem file and installs the click listener. A strip above the table lets the user
 * pick a column in detailCheckData and pass a new value for all rows to VoucherUILogic.changeData,
 * while the side buttons open an EditingDetailsView dialog to add, insert or update rows.
 * setViewEnabled combines the caller's flag with viewHasWrong, the column count and the bookset
 * parameters for voucher types 1 and 3.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.gtreeassistinput.GTreeAssistInput;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.IENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.LocalMemFileFilter;
import com.milatec.gl.core.util.pfrelation.PlatformRelationUtil;
import com.milatec.gl.voucher.voumanage.ui.component.DecimalCellRender;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.XMLObjectVisitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The protected methods createView, getControlsWidthPercent, transformDetails,
 * isUsedByPatchModify, doDetailTableExtendAction, createDetailDialog, getDefaultInsertData and
 * addRowToTable are called in a fixed order by the constructor, setData and changeTable, so a
 * subclass can override them to change layout, rows or the dialog without changing that order.
 */
public class DetailPanel extends JPanel implements IVoucherView {


	private static final long serialVersionUID = 2017218221490722395L;

	/**
	 * 借方，贷方
	 */
	protected FRadioGroup radio = new FRadioGroup("借贷方向：");
	/**
	 * 可修改可输入的树
	 */
	private FTreeAssistInputForVoucher detailModifyDataFTreeAssistInput = new FTreeAssistInputForVoucher("修改为 ");
	/**
	 * 可修改类目
	 */
	private FComboBox detailCheckData = new FComboBox("将全部: ");

	/**
	 * 批量修改输入区
	 */
	private JPanel detailBillUpTwoPane = new JPanel();
	/**
	 * 一般性文本输入框。
	 */


	private FTextField detailModifyData = new FTextField("修改为 ");


	/**
	 * 应用按钮
	 */
	private JButton btnDetail = new JButton("应用");

	/**
	 * add/ins/del/dw
	 */
	private FButton btnAddDetailRow = CustomButton.getToolButton("增加/add.gif", "");
	private FButton btnInsertDetailRow = CustomButton.getToolButton("插入/recmsg.gif", "");
	private FButton btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif", "");
	/**
	 * btnOriDetail is enabled by setViewEnabled and setDetailEditButtonsEnabled whatever flag they
	 * receive; its action calls orientation(), which is empty here.
	 */
	private FButton btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif", "");

	/**
	 * 当前科目等辅助核算信息
	 */
	private JLabel currentAsInfo = new JLabel("501 一般预算支出");

	/**
	 * 科目等辅助核算基本信息，只有明细存在时显示。
	 */
	private JPanel asPanel;
	/**
	 * add,ins,del,ori
	 */
	protected JPanel detailBtnPanel;
	/**
	 * 明细表格
	 */
	protected FTable compDetailTable = new FTable();
	/**
	 * 金额控件
	 */
	protected FDecimalField debMoneyControl = new FDecimalField();
	/**
	 * debMoneyControl and creMoneyControl are handed to changeTable as the editors of deb_money
	 * and cre_money, so the same two instances are reused every time the table is rebuilt.
	 */
	protected FDecimalField creMoneyControl = new FDecimalField();

	/**
	 * 金额渲染
	 */
	private DecimalCellRender fdcr = new DecimalCellRender();
	/**
	 * 业务方法，用于获取科目明细等信息。
	 */
	private IElementService eleService = (IElementService) BusinessFactory.getElementService();

	/**
	 * main傳入的摘要
	 */
	private String summary = null;
	/**
	 * summary and money are read only by getDefaultInsertData to prefill a new row: remark gets
	 * summary, and deb_money or cre_money gets String.valueOf(money), e.g. 120.5 becomes "120.5".
	 */
	private double money = 0.00;
	/**
	 * Holds the last flag accepted by setViewEnabled after the viewHasWrong check; changeTable
	 * reads it when building columns, so columns made while it is false start non-editable, and
	 * the click handler does nothing while it is false.
	 */
	protected boolean isEnabled = false;


	/**
	 * The constructor only builds the fixed layout and listeners; the table has no columns until
	 * setData finds an element with factors, so setViewEnabled and setViewVisible treat the panel
	 * as disabled until then.
	 */
	public DetailPanel() {
		super();

		createView();
		initListener();
	}

	/**
	 * 根据asId设置明细
	 */
	public void setData(List list, String asId, String summary,
			double money, boolean isOpenView) {
		this.summary = summary;
		this.money = money;
		this.viewHasWrong = false;
		// isAsHasCoa assigns asEleDto as a side effect; when it returns false (no element, empty
		// coa_id or no factors) the table loses its data and every column, leaving nothing to
		// edit.
		if (!isAsHasCoa(asId)) {
			compDetailTable.removeData();
			int column = compDetailTable.getColumnCount();
			if (column > 0) {
				// Columns are removed from the last index down, so each removal does not shift the
				// indexes still to visit.
				for (int i = column - 1; i > -1; i--) {
					compDetailTable
							.removeColumn(compDetailTable.getColumnModel()
									.getColumn(i));
				}
			}
			// With zero columns setViewEnabled turns everything off and hides asPanel regardless
			// of the flag.
			this.setViewEnabled(false);

			return ;
		}
		// Must run before the data is loaded, because changeTable replaces compDetailTable with a
		// new FTable and rows set on the old one would be dropped.
		changedView();
		// Reapplies the stored isEnabled to the new table, whose columns were just built with that
		// same flag.
		setViewEnabled(isEnabled);
		compDetailTable.setData((transformDetails(list)));
		// A non-null empty list with isOpenView set opens the add dialog at once; a null list or
		// one with rows does not.
		if (null != list && list.size() == 0 && isOpenView) {
			showEditingDialog(DetailPanel.ADD_DETAIL);
		}
	}

	public List getData() {
		return compDetailTable.getData();
	}

	/**
	 * 设置明细是否可以修改
	 * 
	 * @param isEnabledFlag
	 *            true可编辑 false不可编辑
	 */
	public void setViewEnabled(boolean isEnabledFlag) {
		// viewHasWrong overrides the caller and keeps the panel read-only; setData clears it at
		// the start of each call.
		if (viewHasWrong) {
			isEnabledFlag = false;
		}
		this.isEnabled = isEnabledFlag;
		// isEnabled keeps the requested value, but a table with no columns is still shown
		// disabled, so a later changeTable builds its columns with the requested editability.
		if (compDetailTable.getColumnCount() < 1) {
			isEnabledFlag = false;
		}
		VoucherUILogic.setTableEnabled(compDetailTable, isEnabledFlag);

		btnAddDetailRow.setEnabled(isEnabledFlag);
		btnDelDetailRow.setEnabled(isEnabledFlag);
		btnDetail.setEnabled(isEnabledFlag);
		btnInsertDetailRow.setEnabled(isEnabledFlag);
		// The orientation button stays enabled even when everything else is locked.
		btnOriDetail.setEnabled(true);

		setViewVisible(isEnabledFlag);
		// Runs last so the voucher-type rules for types 1 and 3 can narrow what the general enable
		// step just opened.
		setTableEnabledForAutoVoucher();
	}
	protected void setRadioEditable(boolean editable){
		// Both editable and enabled are set so the direction radio is fully locked or fully
		// usable.
		radio.setEditable(editable);
		radio.setEnabled(editable);
	}


	/**
	 * 设置可见
	 * 
	 * @param isVisible
	 */
	protected void setViewVisible(boolean isVisible) {
		// Only asPanel depends on the flag and the column count; the side button panel is always
		// shown.
		if (compDetailTable.getColumnCount() < 1) {
			isVisible = false;
		}
		asPanel.setVisible(isVisible);
		detailBtnPanel.setVisible(true);

	}

	protected void createView() {
		// Ref model strings are key#label pairs joined by "+"; the batch combo starts with only
		// the remark key until addColumnByCoa appends one entry per factor.
		String detailCheckDataStr = "remark#用途";

		btnDetail.setPreferredSize(new Dimension(60, 20));
		JPanel detailButtonPanel = new JPanel(new FlowLayout(
				FlowLayout.CENTER, 26, 0));
		detailButtonPanel.add(btnDetail);

		detailCheckData.setRefModel(detailCheckDataStr);
		detailCheckData.setBackground(BG_COLOR);
		detailCheckData.getEditor().setBackground(BG_COLOR);
		detailButtonPanel.setBackground(BG_COLOR);
		detailModifyData.setBackground(BG_COLOR);

		detailBillUpTwoPane.setLayout(new BorderLayout());
		detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);

		radio.setProportion((float) 0.45);
		detailModifyData.setProportion((float) 0.45);
		detailCheckData.setProportion((float) 0.45);

		// Nine components fill asPanel in this order, lined up with the nine widths of
		// getControlsWidthPercent; the blank JLabels act as spacers.
		Component[] asCotrol = new Component[] { new JLabel(),
				new JLabel("会计科目："), currentAsInfo, radio,new JLabel(),new JLabel(),
				detailCheckData, detailBillUpTwoPane, detailButtonPanel };
		radio.setBackground(BG_COLOR);
		// Keys 1 and 0 match DEB_MONEY and CRE_MONEY, which changedView writes into the radio.
		radio.setRefModel("1#借方+0#贷方");
		int rowShare = 20;
		int[] ctrolRowShare = getControlsWidthPercent();
		int width = 800;

		// ControlsUtil.createJPanel lays the components out in an 800 by 54 panel using the width
		// shares and rowShare of 20.
		asPanel = ControlsUtil.createJPanel(new Dimension(DataTools
				.doubleToInt(width), 54), false, BG_COLOR, asCotrol, ctrolRowShare, rowShare,
				-1, -1, -1, -1);

		detailBtnPanel = new JPanel();
		 detailBtnPanel.setBackground(BG_COLOR);
		detailBtnPanel.setLayout(new BoxLayout(detailBtnPanel,
				BoxLayout.Y_AXIS));
		detailBtnPanel.add(btnAddDetailRow);
		detailBtnPanel.add(btnInsertDetailRow);
		detailBtnPanel.add(btnDelDetailRow);
		detailBtnPanel.add(btnOriDetail);
		 // newTree is created hidden, with check mode on, and added to the side button panel.
		 newTree = new FTreeAssistInput();
			newTree.setTitle("辅助录入树");
			newTree.setIsCheck(true);
			newTree.setVisible(false);
			detailBtnPanel.add(newTree);
		detailBtnPanel.setPreferredSize(new Dimension(24, 32));

		// asPanel goes north, the buttons west and the table in the centre; changeTable later
		// removes the centre table and adds its replacement in the same place.
		this.setLayout(new BorderLayout());
		this.add(asPanel, BorderLayout.NORTH);
		this.add(detailBtnPanel, BorderLayout.WEST);
		this.add(compDetailTable, BorderLayout.CENTER);
	}
	/**
	 * 获取明細面板控件的长度比例。
	 * 
	 * @return 长度比例集合。
	 */
	protected int[] getControlsWidthPercent() {
		// Relative widths for the nine asPanel components in createView's order; they sum to 31,
		// so e.g. the radio gets 6 of 31 and currentAsInfo 4 of 31.
		return new int[] { 1, 2, 4, 6, 7, 1, 4, 4, 2 };
	}

	protected void initListener() {
		// The filter string is built once when the listener is created, so it carries the set year
		// current at that moment.
		detailCheckData
				.addValueChangeListener(new com.milatec.pf.control.ValueChangeListener() {
					// 过滤条件
					String filter = new StringBuffer()
							.append(" and is_deleted = 0 and enabled = 1 and set_year = '")
							.append(Global.getSetYear()).append("' ")
							.toString();

					String eleCode = "";

					@Override
					public void valueChanged(
							com.milatec.pf.control.ValueChangeEvent event) {
						// Combo keys containing "_id" name element columns from addColumnByCoa;
						// for these the text field is swapped for a tree input whose source is the
						// key with "_id" removed and upper-cased, e.g. "xx_id" gives "XX".
						if (((String) event.getNewValue()).indexOf("_id") > -1) {
							eleCode = ((String) event.getNewValue()).replaceAll("_id", "").toUpperCase();
							detailBillUpTwoPane.remove(detailModifyData);
							detailBillUpTwoPane
								.add(detailModifyDataFTreeAssistInput,
										BorderLayout.CENTER);

							detailModifyDataFTreeAssistInput.setProportion((float)0.45);
							detailModifyDataFTreeAssistInput.setIsSetValueByExistingData(false);

							// Copies the leaf-only rule from the editor of the matching table
							// column so batch values follow the same restriction as cell edits;
							// with no such column, or no columns at all, any node may be picked.
							if(compDetailTable != null && compDetailTable.getColumnCount()>0){
								if (compDetailTable.getColumnById((String)event.getNewValue()) != null){
									boolean canBeSelected = 
											((FTreeAssistInputForVoucher)compDetailTable.getColumnById((String)event.getNewValue()).getSubControls().get(0)).isOnlyLeafCanBeSelected();
									detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(canBeSelected);
								}else{
									detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(false);
								}
							}else{
								detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(false);
							}

							detailModifyDataFTreeAssistInput.setTitle("修改为 ");
							detailModifyDataFTreeAssistInput.setBackground(Color.WHITE);
							detailModifyDataFTreeAssistInput.setSearchCondition(filter);
							detailModifyDataFTreeAssistInput.setSource(eleCode);
							detailModifyDataFTreeAssistInput.validate();
							detailModifyDataFTreeAssistInput.repaint();
							// The tree input is cleared each time so a value from another column
							// is never applied.
							detailModifyDataFTreeAssistInput.setValue("");
						} else {
							// Any other key, such as remark or the vouhold entry, uses the plain
							// text field.
							detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
							detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
							detailModifyData.setValue("");
						}
						// Repaint and validate are needed after swapping the child component, or
						// the old input stays on screen.
						detailBillUpTwoPane.repaint();
						detailBillUpTwoPane.validate();
					}
				});
		// 批量修改的应用按钮
		btnDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A null row list only shows a message; an empty list still goes on to changeData.
				List detailList = compDetailTable.getData();
				if (detailList == null)
					DialogUtil.showMessageBox("明细没有数据");
				else {
					String value = (String) detailCheckData.getValue();
					// With no column chosen there is nothing to apply.
					if (DataTools.isNull(value))
						return;
					String valueNew ;
					// Uses the same "_id" test as the combo listener to decide which input holds
					// the new value.
					if(value.indexOf("_id") > -1){
						valueNew = (String) detailModifyDataFTreeAssistInput.getValue();
					}else{
						valueNew = (String) detailModifyData.getValue();
					}
					// Ends any open cell edit before the table's data is replaced.
					compDetailTable.stopEditing();
					compDetailTable.setData(getPatchModifyData(detailList, value,
							valueNew));
					compDetailTable.repaint();
				}
			}
		});

		// add
		btnAddDetailRow.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Opens the dialog in add mode, which appends rows at the end.
				showEditingDialog(DetailPanel.ADD_DETAIL);
			}
		});
		// ins
		btnInsertDetailRow.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Insert mode needs a selected row; showEditingDialog checks that.
				showEditingDialog(DetailPanel.INSERT_DETAIL);

			}
		});
		// del
		btnDelDetailRow.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				doDeleteRowAction();

			}
		});

		// ori
		btnOriDetail.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				orientation();

			}
		});
	}
	protected List getPatchModifyData(List detailList, String value,
			String valueNew) {
		// Passes the rows, the chosen combo key and the new value to VoucherUILogic.changeData and
		// returns its result for the table; subclasses can override how the batch edit is applied.
		return VoucherUILogic
		.changeData(detailList, value, valueNew);
	}
	protected void doDeleteRowAction () {
		// With no selection (row -1) the last row is deleted and the new last row selected; e.g. 3
		// rows and none selected removes index 2 and selects 1, while 1 row and none selected
		// leaves no selection.
		int rowCount = compDetailTable.getRowCount();
		int row = compDetailTable.getCurrentRowIndex();
		if (0 == rowCount) {
			// 弹出凭证明细为空
			VoucherUILogic.getMessageBox("无法删除凭证明细", "凭证明细为空").show();
			return;
		}
		int selectRow = 0;
		if (-1 == row) {
			compDetailTable.deleteRow(rowCount - 1);
			selectRow = compDetailTable.getRowCount() - 1;
		} else {
			compDetailTable.deleteRow(row);
			rowCount = compDetailTable.getRowCount();
			// After deleting a selected row: if it was at or past the new last index and more than
			// one row remains, the new last row is chosen (4 rows, delete 3, select 2); none left
			// selects nothing; one left selects 0; otherwise the row above (delete 1 of 4, select
			// 0). Deleting index 0 with several rows left gives -1, so no row is reselected.
			if (row >= rowCount - 1 && rowCount > 1) {
				selectRow = rowCount - 1;
			} else if (rowCount == 0) {
				selectRow = -1;
			} else if (rowCount == 1) {
				selectRow = 0;
			} else {
				selectRow = row - 1;
			}
		}
		if (-1 != selectRow) {
			// 重新选中一行
			compDetailTable.setRowSelectionInterval(selectRow, selectRow);
		}
	}

	protected void detailTableMouseClickAction (MouseEvent e) {
		// Clicks are ignored while the panel is disabled.
		if (isEnabled) {
			// The column index comes from the right active part of the FTable, while the row comes
			// from the FTable itself.
			int column = compDetailTable.getRightActiveTable()
					.getSelectedColumn();
			int row = compDetailTable.getCurrentRowIndex();
			// On every click the clicked cell's tree is narrowed first: setENByIEN ties EN to the
			// row's ien_id, and setValueByRelation rebuilds the tree condition from the row's
			// other element values.
			setENByIEN(row, column);
			setValueByRelation(row, column);
			// A double click with the left button opens the update dialog, which needs a current
			// row.
			if (e.getClickCount() == 2
					&& e.getButton() == MouseEvent.BUTTON1) {
				if (null != compDetailTable
						&& compDetailTable.getColumnCount() > 0) {
					// 双击打开编辑窗口
					if (compDetailTable.getCurrentRowIndex()==-1) {
						VoucherUILogic.getMessageBox(
								"请选择一行明细再进行修改", null).setVisible(true);
						return;
					}
					showEditingDialog(DetailPanel.UPDATE_DETAIL);

				}
			}
		}
	}
	/**
	 * Keeps EN in step with IEN for one cell; nothing happens unless the clicked column's editor
	 * is a FTreeAssistInputForVoucher and the element has a coa_id and factors.
	 */
	private void setENByIEN(int row, int column) {
		// 获取列对应的控件
		Component com1 = (Component) compDetailTable.getColumnModel()
				.getColumn(column).getSubControls().get(0);
		if (com1 instanceof FTreeAssistInputForVoucher) {
			try {
				if (null != asEleDto && !DataTools.isNull(asEleDto.getCoa_id())
						&& null != asEleDto.getFator()
						&& !asEleDto.getFator().isEmpty()) {
					String source = ((FTreeAssistInputForVoucher) com1)
							.getSource();
					// For the EN column, when an ien_id column exists the EN cell becomes
					// read-only and its tree is limited to the one chr_id given by the IEN record
					// of the row's ien_id.
					if ("EN".equals(source)) {
						// 有ien_id列时，en_id由ien_id决定，不可直接编辑
						if (compDetailTable.getColumnById("ien_id") != null) {
							((FTreeAssistInputForVoucher) com1).setEnabled(false);
							((FTreeAssistInputForVoucher) com1).setEditable(false);
							XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
							if (data != null && !data.isEmpty() && !DataTools.isNull(data.get("ien_id"))) {
								IENElementDto ienDto = (IENElementDto) eleService.findEleValue("", "IEN",(String)data.get("ien_id"));
								if (ienDto != null) {
									((FTreeAssistInputForVoucher) com1)
									.setSearchCondition(new StringBuffer()
											.append(" and chr_id = '")
											.append(ienDto.getEn_id())
											.append("'").toString());
									// The derived en_id is written straight into the row data so
									// the cell and its restricted tree agree.
									compDetailTable.getDataByIndex(row).put("en_id", ienDto.getEn_id());
								}
							}
						}
					} else if ("IEN".equals(source)) {
						// For the IEN column, the row's en_id is refreshed from the IEN record of
						// its current ien_id.
						XMLData data = (XMLData) compDetailTable.getDataByIndex(row);
						IENElementDto ienDto = (IENElementDto) eleService.findEleValue("", "IEN",(String)data.get("ien_id"));
						compDetailTable.getDataByIndex(row).put("en_id", ienDto.getEn_id());
					}
					// Validate and repaint make the changed en_id cell show at once.
					this.compDetailTable.validate();
					this.compDetailTable.repaint();
				}
			} catch (Exception e1) {
				// Lookup errors are only printed; the cell keeps whatever state it reached.
				e1.printStackTrace();
			}
		}
	}
	private void setValueByRelation(int row, int column) {
		// Skipped unless the bookset parameter isVouStartRelation is on, and also when no cell is
		// selected.
		if(!this.bookService.getBooksetInfoDTO().getParaDTO().isVouStartRelation()){
			return;
		}
		if (column == -1 || row == -1) {
			return;
		}
		// 获取列对应的控件
		Component com1 = (Component) compDetailTable.getColumnModel()
				.getColumn(column).getSubControls().get(0);
		if(com1 instanceof FTreeAssistInputForVoucher ){
			if (null == asEleDto
					|| DataTools.isNull(asEleDto.getCoa_id())
					|| null == asEleDto.getFator()
					|| asEleDto.getFator().isEmpty()){
				return;
			}

			String source = ((FTreeAssistInputForVoucher) com1).getSource();
			// EN under an ien_id column is handled by setENByIEN, so it is not narrowed here.
			if("EN".equals(source) && compDetailTable.getColumnById("ien_id") != null){
				return;
			}
			try {
				// The map holds ASCODE and AS for the element plus one entry per factor, keyed by
				// its upper-case eleCode and valued by the row's lower-case code plus "_id",
				// passed through DataTools.formatNull; e.g. factor XX reads row key xx_id into map
				// key XX.
				Map map = new HashMap();
				List coaDetailList = asEleDto.getFator();
				int cdSize = coaDetailList.size();
				String fieldName = null,eleId =null;
				XMLData data = compDetailTable.getCurrentRow();
				FTreeAssistInputForVoucher tree = (FTreeAssistInputForVoucher)com1;
				map.put("ASCODE",  asEleDto.getChr_code());
				map.put("AS",  asEleDto.getChr_id());
				for (int i = 0; i < cdSize; i++) {
					fieldName = ((CoaDetailDto) coaDetailList.get(i)).getEleCode();
					eleId = new StringBuffer().append(fieldName.toLowerCase()).append("_id").toString();
					map.put(fieldName.toUpperCase(),  (String)DataTools.formatNull( data.get(eleId)));
				}
				// PlatformRelationUtil turns the map into a condition for this source and set
				// year, and changeTreeSearchCondition applies it to the clicked tree; the
				// fieldName passed is the code of the last factor in the loop.
				String s= PlatformRelationUtil.getRelationCondition(source, map, Global.getSetYear());
				PlatformRelationUtil.changeTreeSearchCondition(tree, asEleDto.getFator(), s,fieldName);
			}catch(Exception e1){
				// Errors are printed and also shown to the user in a message box.
				e1.printStackTrace();
				VoucherUILogic.getMessageBox("查询基础数据异常", e1.getMessage()).setVisible(true);
			}

		}


	}
	/**
	 * Sets aimTree to the default value of the first factor whose eleCode equals eleCode and whose
	 * default is not empty; later matches are ignored, and nothing happens when the given element
	 * is null or has no coa_id or no factors. It reads the argument, not the asEleDto field.
	 */
	public void setDefaultValue(ASElementDto asEleDto, String eleCode,
			GTreeAssistInput aimTree) {
		if(null != asEleDto){
			List factorList = asEleDto.getFator();
			if(DataTools.isNull(asEleDto.getCoa_id()) || null == factorList || factorList.isEmpty()){
				return ;
			}
			int size = factorList.size();
			for(int i = 0 ; i < size ; i++){
				if(((CoaDetailDto)factorList.get(i)).getEleCode().equals(eleCode)){
					if(!DataTools.isNull(((CoaDetailDto)factorList.get(i)).getDefaultValue())){
						aimTree.setValue(((CoaDetailDto)factorList.get(i)).getDefaultValue());
						return ;
					}
				}
			}
		}

	}
	/**
	 * 判断科目是否有辅助核算项。
	 * 
	 */
	protected boolean isAsHasCoa(String asId) {
		// 是否有核算项
		asEleDto = (ASElementDto) eleService.findEleValue(Global.getSetId(),
				"AS", asId);
		// Three outcomes: no element or an empty coa_id returns false silently; a coa_id with no
		// factors shows a message naming the code and name and returns false; otherwise true.
		// asEleDto is assigned in every case.
		if (null != asEleDto && !DataTools.isNull(asEleDto.getCoa_id())) {
			if (null == asEleDto.getFator() || asEleDto.getFator().isEmpty()) {
				VoucherUILogic.getMessageBox(
						new StringBuffer().append("科目[")
								.append(asEleDto.getChr_code()).append(" ")
								.append(asEleDto.getChr_name()).append("]")
								.append("缺少辅助核算").toString(), null)
						.setVisible(true);
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Current element for this panel, assigned only in isAsHasCoa; null until the first setData.
	 */
	protected ASElementDto asEleDto = null;
	/**
	 * addColumnByCoa sets isFM or isUnit when the factors include FM or UNIT, and changeTable then
	 * adds the matching foreign_ or unit_ column pair.
	 */
	protected boolean isFM = false;
	protected boolean isUnit = false;

	/**
	 * 根据科目的辅助核算项刷新明细界面。
	 * 
	 */
	protected void changedView() {
		// Does nothing without factors, leaving the old table; setData only gets here after
		// isAsHasCoa has found factors.
		List coaList = asEleDto.getFator();
		if (null == coaList || coaList.isEmpty()) {
			return;
		}
		// The table is rebuilt before isDebit runs below, so isDebit sees a table with no rows yet
		// and falls back to the element's getIsDebit.
		changeTable();
		setViewVisible(true);
		currentAsInfo.setText(new StringBuffer().append(asEleDto.getChr_code())
				.append(" ").append(asEleDto.getChr_name()).toString());
		// The radio key follows DEB_MONEY (1) or CRE_MONEY (0).
		if (isDebit()) {
			radio.setValue(String.valueOf(DEB_MONEY));
		} else {
			radio.setValue(String.valueOf(CRE_MONEY));
		}
	}

	/**
	 * Returns the list unchanged; setData passes incoming rows through it before loading them, so
	 * a subclass can reshape them.
	 */
	protected List transformDetails(List list) {
		return list;
	}

	/**
	 * 根据科目的辅助核算项重建明细表格
	 * 
	 */
	private void changeTable() {
		// Old columns are stripped and the FTable replaced outright, so anything holding the
		// previous compDetailTable keeps a detached table.
		compDetailTable.removeData();
		int column = compDetailTable.getColumnCount();
		if (column > 0) {
			for (int i = column - 1; i > -1; i--) {
				compDetailTable.removeColumn(compDetailTable.getColumnModel()
						.getColumn(i));
			}
		}
		// 删除不用的table 重建新的。

		remove(compDetailTable);
		compDetailTable = new FTable();
		add(compDetailTable, BorderLayout.CENTER);
		// The id joins set id and element chr_id, the same name setDetailTableByMem searches for,
		// so each element gets its own remembered layout.
		String tableId = new StringBuffer().append("gl_voucher_detail_table_")
				.append(Global.getSetId()).append("_")
				.append(asEleDto.getChr_id()).toString();
		compDetailTable.setId(tableId);

		// 添加用途列
		FBaseTableColumn col = VoucherUILogic.getColumn("用途", "remark", 100,
				null, isEnabled);
		// Remark is always the first column, width 100, editable only when isEnabled is true.
		compDetailTable.addColumn(col);
		addColumnByCoa();
		// Direction is read once for all extra columns: the pair member on the active side is
		// visible and the other hidden, e.g. isDebit true shows deb_money and hides cre_money.
		boolean isDebit = isDebit();
		CommonElementDto ce = null;
		// 外币
		if (isFM) {
			ce = eleService.findEleValue("", "FM", asEleDto.getForeign_mon());
			addColumn(ce, "foreign_deb", isDebit);
			addColumn(ce, "foreign_cre", !isDebit);
		}
		// 數量
		if (isUnit) {
			ce = eleService.findEleValue("", "UNIT", asEleDto.getUnit_num());
			addColumn(ce, "unit_deb", isDebit);
			addColumn(ce, "unit_cre", !isDebit);
		}
		// When foreign_ or unit_ columns exist, the money columns are not editable in the grid;
		// with FM the title becomes 本位币金额.
		boolean isMoneyEditabled = true;
		String moneyTitle = "金额";
		if (isFM || isUnit) {
			isMoneyEditabled = false;
			if (isFM) {
				moneyTitle = "本位币金额";
			}
		}
		// Money editability also needs isEnabled; & on booleans evaluates both sides and gives the
		// same result as &&.
		addColumn(moneyTitle, "deb_money", isMoneyEditabled & isEnabled, isDebit,
				debMoneyControl);
		addColumn(moneyTitle, "cre_money", isMoneyEditabled & isEnabled, !isDebit,
				creMoneyControl);

		// Local memo is switched on before setDetailTableByMem reapplies the saved column order.
		compDetailTable.setLocalmemo(true);

		setDetailTableByMem();
		compDetailTable.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// Pressing selects the row under the cursor before the click event arrives, so
				// getCurrentRowIndex reports it in mouseClicked.
				int row = compDetailTable.getRightActiveTable().rowAtPoint(
						new Point(e.getX(), e.getY()));
				if (-1 != row) {
					compDetailTable.setRowSelectionInterval(row, row);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// The static detailPanel is set to this instance on each click, so it holds
				// whichever panel was clicked last.
				detailPanel = me();

				// Click handling runs when the bookset parameters allow both isModifyInfo and
				// isModifyMainLine, or when voucherType is anything other than 1 or 3.
				if (((bookService
						.getBooksetInfoDTO().getParaDTO().isModifyInfo() && bookService
						.getBooksetInfoDTO().getParaDTO().isModifyMainLine()))
						|| (voucherType != 1 && voucherType != 3)) {
					// 只记录第一次点击的行
					if(lastIndex == 0 && lastDetailLine == null){
						// Stores the index and data of the first qualifying click; later clicks
						// keep these values while they are set.
						lastIndex = compDetailTable.getCurrentRowIndex();
						lastDetailLine = compDetailTable.getCurrentRow();
					}

					detailTableMouseClickAction(e);
				}
			}
		});
		// Hook for subclasses, run after the listener is installed and before the final validate
		// and repaint.
		doDetailTableExtendAction ();
		this.compDetailTable.validate();
		this.compDetailTable.repaint();

	}

	/**
	 * Builds extra condition text for a factor's tree: a level limit when levelNum is 1 to 5, e.g.
	 * 3 gives " and level_num > 0 and level_num <= 3"; BS and IN_BS factors also get a type_id
	 * clause chosen by the element's chr_code, and other codes get only the level part.
	 */
	private String getConditionByCoaDetail(CoaDetailDto coaDetail) {
		String condition = "";
		if (null == coaDetail) {
			return "";
		}
		// 次等级控制
		if (coaDetail.getLevelNum() > 0 && coaDetail.getLevelNum() < 6) {
			condition = new StringBuffer().append(" and level_num > 0")
					.append(" and level_num <= ")
					.append(coaDetail.getLevelNum()).toString();
		}
		if (coaDetail.getEleCode().equals("BS")) {
			if (asEleDto.getChr_code().equals("501")) {
				condition = new StringBuffer().append(condition).append(
						" and type_id = '22' ")
						.toString();
			} else if (asEleDto.getChr_code().equals("505")) {
				condition = new StringBuffer().append(condition).append(
						" and type_id = '11' ").toString();
			}
		}
		if (coaDetail.getEleCode().equals("IN_BS")) {
			if (asEleDto.getChr_code().equals("401")) {
				condition = new StringBuffer().append(condition).append(
						" and type_id = '24' ").toString();
			} else if (asEleDto.getChr_code().equals("405")) {
				condition = new StringBuffer().append(condition).append(
						" and type_id = '12' ").toString();
			}
		}
		return condition;
	}

	/**
	 * 重设控件个数以及内容。
	 * 
	 */
	protected void addColumnByCoa() {
		// FM and UNIT factors only set flags and get no column of their own; each other factor
		// adds a tree column with its condition and, when isUsedByPatchModify allows, an entry in
		// the batch combo.
		List eleList = asEleDto.getFator();
		int size = eleList.size();
		CoaDetailDto element = null;
		String comboStr = "remark#用途";
		String eleCode = null;
		for (int i = 0; i < size; i++) {
			eleCode = ((CoaDetailDto) eleList.get(i)).getEleCode();
			String condition = "";
			if ("FM".equals(eleCode) || "UNIT".equals(eleCode)) {
				if ("FM".equals(eleCode)) {
					isFM = true;
				} else if ("UNIT".equals(eleCode)) {
					isUnit = true;
				}
			} else {
				element = ((CoaDetailDto) eleList.get(i));
				condition = new StringBuffer().append(condition).append(
						getConditionByCoaDetail(element)).toString();
				FBaseTableColumn col = VoucherUILogic.getColumnFromEleForCondition(
						element.getEleCode(), element.getEleName(), isEnabled,
						element.getLevelNum(), condition);
				compDetailTable.addColumn(col);
				if (isUsedByPatchModify(eleCode)) {
					// vouhold is listed under its own lower-case key; other codes get key code_id,
					// which makes the combo listener switch to the tree input, e.g. code XX named
					// N appends "+xx_id#N".
					if ("vouhold".equalsIgnoreCase(eleCode.toLowerCase())) {
						comboStr = new StringBuffer().append(comboStr).append(
								"+").append(eleCode.toLowerCase()).append("#")
								.append(element.getEleName()).toString();
					} else {
						comboStr = new StringBuffer().append(comboStr).append(
								"+").append(eleCode.toLowerCase()).append(
								"_id#").append(element.getEleName()).toString();
					}
				}
			}
		}
		// 更新批量编辑下拉框控件
		repaintBatchPanel(comboStr);

	}
	/**
	 * Returns true here, so every element column is offered for batch edit unless a subclass
	 * overrides this.
	 */
	protected boolean isUsedByPatchModify(String eleCode) {
		return true;
	}
	protected void doDetailTableExtendAction () {};

	/**
	 * Replaces the combo choices and always resets the input area to the cleared text field,
	 * removing any tree input shown.
	 */
	private void repaintBatchPanel(String comboStr) {
		// 更新批量编辑下拉框控件
		detailCheckData.setRefModel(comboStr);
		detailCheckData.validate();
		detailCheckData.repaint();
		detailModifyData.setValue("");
		detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
		detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
		detailBillUpTwoPane.repaint();
		detailBillUpTwoPane.validate();
	}

	/**
	 * 外币，数量添加数据
	 * 
	 * @param ce
	 * @param columnId
	 */
	private void addColumn(CommonElementDto ce, String columnId,
			boolean isVisible) {
		// Nothing is added when the lookup returned null; the column is never editable in the
		// grid, and its width is fixed to 100 on the right active table only when visible.
		if (null != ce) {
			FBaseTableColumn col = VoucherUILogic.getColumn(
					ce.getChr_name(), columnId, 100, new FDecimalField(),
					false);
			col.setCellRenderer(fdcr);
			col.setVisible(isVisible);
			compDetailTable.addColumn(col);
			if(isVisible){
				Object id = col.getIdentifier();
				compDetailTable.getRightActiveTable().getColumn(id).setMaxWidth(100);
				compDetailTable.getRightActiveTable().getColumn(id).setMinWidth(100);
			}
		}
	}

	/**
	 * Unlike the other overload, the fixed width is set on the column before it is added to the
	 * table.
	 */
	private void addColumn(String columnTitle, String columnId,
			boolean isEditable, boolean isVisible, FDecimalField control) {
		FBaseTableColumn col = VoucherUILogic.getColumn(columnTitle,
				columnId, 100, control, isEditable);
		col.setCellRenderer(fdcr);
		if(isVisible){
			col.setMaxWidth(100);
			col.setMinWidth(100);
		}
		col.setVisible(isVisible);
		compDetailTable.addColumn(col);
	}

	/**
	 * 是否为借方 false为贷方
	 * 
	 * @return
	 */
	protected boolean isDebit() {

		// Decided from the first row only: debit when it has deb_money but no cre_money, credit
		// for the opposite; both zero, both non-zero or no rows fall back to getIsDebit()==1. E.g.
		// first row deb 0, cre 50 gives false.
		List list = compDetailTable.getData();
		if (list != null && !list.isEmpty()) {
			double debMoney = DataTools.todouble((((XMLData) list.get(0))
					.get("deb_money")));
			double creMoney = DataTools.todouble((((XMLData) list.get(0))
					.get("cre_money")));
			if (debMoney != 0 && creMoney == 0) {
				return true;
			} else if (debMoney == 0 && creMoney != 0) {
				return false;
			}
		}
		if (asEleDto.getIsDebit() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 根據緩存設置顯示內容
	 */
	private void setDetailTableByMem() {
		if (null == asEleDto) {
			return;
		}

		// Searches a fixed local folder for files that LocalMemFileFilter matches on the table
		// name and "mem"; a missing folder or no match keeps the default layout.
		String filePath = "C:\\memory\\FTable\\";
		String tableName = new StringBuffer()
				.append("gl_voucher_detail_table_").append(Global.getSetId())
				.append("_").append(asEleDto.getChr_id()).toString();
		File menDir = new File("C:\\memory\\FTable\\");

		if (!menDir.isDirectory()) {
			return;
		}
		File[] menFiles = menDir.listFiles(new LocalMemFileFilter(filePath,
				tableName, "mem"));
		File menFile = null;
		// Only the first matching file is read.
		if (menFiles.length > 0) {
			menFile = menFiles[0];
		} else {
			return;
		}

		try {
			XMLObjectVisitor visitor = new XMLObjectVisitor();
			ParseXML.convertXmlByFile(menFile.getAbsolutePath(), visitor);
			XMLData mem = (XMLData) visitor.getXmlObj();
			List columnList = (List) mem.get("column");
			if (null == columnList || columnList.isEmpty()) {
				return;
			}
			int size = columnList.size();

			XMLData data = null;
			String columnId = "";

			// Entry i's column is moved to position i, so the file's order becomes the table
			// order; empty ids and ids missing from the table are skipped, and remark's visibility
			// follows the file ("true" shows it, any other non-empty value hides it).
			for (int i = 0; i < size; i++) {
				data = (XMLData) ((List) mem.get("column")).get(i);
				columnId = (String) data.get("id");
				if (DataTools.isNull(columnId)) {
					continue;
				}
				if ("remark".equals(columnId)
						&& !DataTools.isNull(data.get("visible"))) {
					if ("true".equals(data.get("visible"))) {
						compDetailTable.getColumnById(columnId).setVisible(true);
					} else {
						compDetailTable.getColumnById(columnId)
								.setVisible(false);
					}
				}
				if (null != compDetailTable.getColumnById(columnId)) {
					int col = -1;
					int dSize = compDetailTable.getColumnCount();
					for (int j = 0; j < dSize; j++) {
						if (columnId.equals(compDetailTable.getColumnModel()
								.getColumn(j).getId())) {
							col = j;
							break;
						}
					}
					// col is the index found by id in the column model; the move is made on the
					// right active table.
					compDetailTable.getRightActiveTable().moveColumn(col, i);
				}
			}
		} catch (Exception e) {
			// A parse error is only printed, leaving the moves already made in place.
			e.printStackTrace();
		}

	}

	/**
	 * Edit modes for showEditingDialog and addRowToTable.
	 */
	protected static final int UPDATE_DETAIL = 0;
	protected static final int INSERT_DETAIL = 1;
	protected static final int ADD_DETAIL = 2;
	/**
	 * Radio keys matching the model "1#借方+0#贷方".
	 */
	protected static final int DEB_MONEY = 1;
	protected static final int CRE_MONEY = 0;
	/**
	 * 打开明细编辑框。
	 * @param editType
	 */
	protected void showEditingDialog(int editType) {
		XMLData rowData = null;
		int currentRow = compDetailTable.getCurrentRowIndex();
		// Insert and add start from getDefaultInsertData, and insert also needs a selected row;
		// update starts from the current row's own XMLData.
		if (DetailPanel.INSERT_DETAIL == editType || DetailPanel.ADD_DETAIL == editType) {
			if (DetailPanel.INSERT_DETAIL == editType && currentRow == -1) {
				VoucherUILogic.getMessageBox("请选择插入行", null).setVisible(true);
				return;
			}
			rowData = getDefaultInsertData();
		} else {
			rowData = compDetailTable.getCurrentRow();
		}
		EditingDetailsView openView = createDetailDialog(asEleDto);
		openView.setData(rowData);
		boolean isContinue = true;
		// The dialog is shown in a loop: each confirmed result is merged into rowData, added to
		// the table and the dialog money cleared for the next entry; cancelling ends the loop, as
		// does confirming with isContinue false. A confirm with null data shows it again without
		// adding.
		while (isContinue) {
			// isExitAfterSure is reset before each showing so only a confirm in this round counts.
			openView.isExitAfterSure = false;
			openView.setVisible(true);
			if (openView.isExitAfterSure) {
				if (null == openView.getData()) {
					openView.isExitAfterSure = false;
					continue;
				}
				rowData.putAll((XMLData) openView.getData());
				addRowToTable(editType, rowData);
				openView.clearMoney();						
			} else {
				break;
			}
			if (!openView.isContinue) {
				break;
			}
		}
	}
	protected EditingDetailsView createDetailDialog (ASElementDto asEleDto) {
		// The dialog is built for the element and the direction isDebit reports at this moment.
		EditingDetailsView openView = new EditingDetailsView();
		openView.dynamicCreatePanel(asEleDto, isDebit());
		return openView;
	}

	/**
	 * 获取明细默认数据。
	 * @return
	 */
	protected XMLData getDefaultInsertData() {
		// remark gets summary and only the active side's money column is filled.
		XMLData rowData = new XMLData();
		rowData.put("remark", summary);
		if (isDebit()) {
			rowData.put("deb_money", String.valueOf(money));
		} else {
			rowData.put("cre_money", String.valueOf(money));
		}
		return rowData;
	}

	protected void addRowToTable(int editType, XMLData rowData) {
		// ADD appends a blank row and fills the last one; INSERT puts a blank row at the current
		// index, fills it and reselects it; any other type merges into the current row.
		int currentRow = compDetailTable.getCurrentRowIndex();
		if (DetailPanel.ADD_DETAIL == editType) {
			compDetailTable.addBlankRow();
			compDetailTable.getDataByIndex(compDetailTable.getRowCount() - 1)
					.putAll(rowData);
		} else if (DetailPanel.INSERT_DETAIL == editType) {
			if (-1==currentRow) {
				VoucherUILogic.getMessageBox("请指定插入行", null).setVisible(true);
				return;
			}
			compDetailTable.addBlankRow(currentRow);
			compDetailTable.getDataByIndex(currentRow).putAll(rowData);
			//重新选中一行
			compDetailTable.setRowSelectionInterval(currentRow,currentRow);
		} else {
			compDetailTable.getCurrentRow().putAll(rowData);
		}
	}


	/**
	 * 设置明细编辑按钮的编辑状态。
	 * @param enabled
	 */
	public void setDetailEditButtonsEnabled(boolean enabled) {
		// Unlike setViewEnabled, this leaves btnDetail and the table cells unchanged.
		btnAddDetailRow.setEnabled(enabled);
		btnDelDetailRow.setEnabled(enabled);
		btnInsertDetailRow.setEnabled(enabled);
		btnOriDetail.setEnabled(true);
	}
	/**
	 * 设置明细用途的编辑状态。
	 * @param enabled
	 */
	public void setDetailRemarkCanBeModify(boolean enabled) {
		// Without columns there is nothing to lock or unlock.
		if (null == compDetailTable || compDetailTable.getColumnCount() < 1) {
			return ;
		}
		VoucherUILogic.setTableEnabled(compDetailTable,"remark",enabled);
	}
	/**
	 * 设置明细金额的编辑状态。
	 * @param enabled
	 */
	public void setDetailMoneyCanBeModify(boolean enabled) {
		if (null == compDetailTable || compDetailTable.getColumnCount() < 1) {
			return ;
		}
		VoucherUILogic.setTableEnabled(compDetailTable,"deb_money",enabled);
		VoucherUILogic.setTableEnabled(compDetailTable,"cre_money",enabled);
	}
	/**
	 * -1 until setVoucherType is called; types 1 and 3 get the extra rules in
	 * setTableEnabledForAutoVoucher and the click filter.
	 */
	private int voucherType = -1;
	/**
	 * 设置凭证类型
	 * @param voucherType
	 */
	public void setVoucherType(int voucherType) {
		this.voucherType = voucherType;
	}
	/**
	 * 设置明细是否可以编辑
	 * @param enabled
	 */
	public void setDetailColumnEditable(boolean enabled) {
		VoucherUILogic.setTableEnabled(compDetailTable,enabled);
	}
	private void setTableEnabledForAutoVoucher(){
		// For types 1 and 3 on an enabled panel with columns, all columns are locked first, then
		// reopened by bookset parameters: isModifyInfo reopens remark, isModifyEle reopens each
		// element column, isModifyMoney reopens deb_money and cre_money.
		if ((1 == voucherType || 3 == voucherType) && isEnabled) {
			int size = compDetailTable.getColumnCount();
			if (size < 1) {
				return;
			}
			setDetailColumnEditable(false);
			
			String  comboStr = "";
			if (bookService.getBooksetInfoDTO().getParaDTO()
					.isModifyInfo()) {
				setDetailRemarkCanBeModify(true);
				comboStr = new StringBuffer().append(comboStr).append("remark#用途").toString();
			}
			if (bookService.getBooksetInfoDTO().getParaDTO()
					.isModifyEle()) {
				String columnId = "", columnName = "";
				for (int i = 0; i < size; i++) {
					columnId = compDetailTable.getColumnModel().getColumn(i).getId();
					columnName = compDetailTable.getColumnModel().getColumn(i).getTitle();
					if ("remark".equals(columnId) || 
							"deb_money".equals(columnId) ||
							"cre_money".equals(columnId) ||
							"foreign_deb".equals(columnId) || 
							"foreign_cre".equals(columnId) ||
							"unit_deb".equals(columnId) || 
							"unit_cre".equals(columnId)) {
						continue;
					} else {
						VoucherUILogic.setTableEnabled(compDetailTable, columnId,
								true);
					}
					// The continue above skips remark and the money, foreign_ and unit_ columns,
					// so only element columns are appended, each as "+id#title"; when isModifyInfo
					// is off the string starts with "+".
					comboStr = new StringBuffer().append(comboStr).append("+").append(columnId).append("#").append(columnName).toString();
				}
			}
			if (bookService.getBooksetInfoDTO().getParaDTO()
					.isModifyMoney()) {
				setDetailMoneyCanBeModify(true);
			}
			// The batch combo is rebuilt from only the reopened choices.
			repaintBatchPanel(comboStr);
		}
	}
	/**
	 * 获取批量修改的文本输入框。
	 */
	public FTextField getDetailModifyData() {
		return detailModifyData;
	}



	public void refreshData () {
	};
	public void orientation() {

	}
	/**
	 * Supplies the bookset parameters read for relation lookups, click filtering and the type 1
	 * and 3 rules.
	 */
	protected IBooksetService bookService = (IBooksetService) BusinessFactory
	.getOuterIBooksetService();

	/**
	 * setData clears it; while it is true setViewEnabled keeps the panel read-only.
	 */
	protected boolean viewHasWrong = false;

	public void setRowSelectedForNext() {
		
	}

	/**
	 * Lets the anonymous mouse listener store this panel in the static detailPanel field.
	 */
	protected DetailPanel me() {
		return this;
	}


	/**
	 * Static, so it is shared by all instances and holds the panel clicked last.
	 */
	public static DetailPanel detailPanel = null;
	/**
	 * lastDetailLine and lastIndex hold the first qualifying click recorded by the table's mouse
	 * listener.
	 */
	protected XMLData lastDetailLine = null;
	protected int lastIndex = 0;
	protected double clickMoney = 0.0;
	protected FTreeAssistInput newTree = null;
}
