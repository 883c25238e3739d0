package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.accbook.common.ui.UIVoucherBalance;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.FTreeAssistInputForVoucher;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

public class VoucherView extends BaseVoucherView implements
		IVoucherView {
	private FTimeChooser compVoucherDate = new FTimeChooser();

	private FTable compEntriesTable = new FTable();
	private FTable compDetailTable = new FTable();
	private JCheckBox isSepcialVoucher = new JCheckBox("\u8c03\u6574\u671f\u51ed\u8bc1");

	/* Tool buttons of the voucher entries table */
	private FButton btnAddRow = CustomButton.getToolButton("\u589e\u52a0/add.gif", "");
	private FButton btnDelRow = CustomButton.getToolButton("\u5220\u9664/delete.gif", "");
	private FButton btnInsertRow = CustomButton.getToolButton("\u63d2\u5165/recmsg.gif", "");
	private FButton btnRecVoucher = CustomButton.getToolButton("\u8bb0\u8d26/keep.gif", "");
	/* Tool buttons of the entry details table */
	private FButton btnAddDetailRow = CustomButton.getToolButton("\u589e\u52a0/add.gif", "");
	private FButton btnRelationRow = CustomButton.getToolButton("\u8f6c\u8d26/tiaojianshezhi.gif", "");
	private FButton btnInsertDetailRow = CustomButton.getToolButton("\u63d2\u5165/recmsg.gif", "");
	private FButton btnDelDetailRow = CustomButton.getToolButton("\u5220\u9664/delete.gif", "");
	private FButton btnOriDetail = CustomButton.getToolButton("\u5b9a\u4f4d/dingwei.gif", "");
	
	private FRadioGroup radio = new FRadioGroup("\u501f\u8d37\u65b9\u5411\uff1a");

	private IPeriod periodService = (IPeriod) BusinessFactory
			.getGLIPeriodSerivce();

	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	// Control parameters for the entry detail editing view
	public ControlParamBean ctrlBean = new ControlParamBean();
	
	private int flag = 0;
	
	private FComboBox detailCheckData = new FComboBox("\u5c06\u5168\u90e8: ");
	private FTextField detailModifyData = new FTextField("\u4fee\u6539\u4e3a ");
	// Used when the batch-modified column is an element (_id) column
	private FTreeAssistInputForVoucher detailModifyDataFTreeAssistInput = new FTreeAssistInputForVoucher("\u4fee\u6539\u4e3a ");
	private JButton btnDetail = new JButton("\u5e94\u7528");
	private JPanel detailBillUpTwoPane = new JPanel();

	public int lastSelectRow = 0;

	/** Entries row that was being edited before the current one */
    private int lastEditingRow = -1;

    /** Whether the edited cell of the entries table has changed */
    private boolean isEntriesTalbeCellFocusChange = false;

	/**
	 * Registers the listeners of buttons, tables, radio group and inputs.
	 */
	private void initListener() {
		/********************************************************
		 * Button listeners
		 ********************************************************/
		
		btnRecVoucher.addActionListener(new ActionListener() {
			XMLData data = null;

			String asId = null;

			BalanceAccBookConditionDto dto = new BalanceAccBookConditionDto();

			boolean isRecVoucher = true;

			UIVoucherBalance b;

			JDialog d;

			public void actionPerformed(ActionEvent e) {
				data = compEntriesTable.getCurrentRow();
				if (null == data || data.isEmpty()) {
					return;
				}

				asId = (String) data.get("as_id");
				if (DataTools.isNull(asId)) {
					return;
				}

				// A fresh condition object is made on every click, while the listener fields are
				// reused between clicks.
				dto = new BalanceAccBookConditionDto();
				isRecVoucher = bookService.getBooksetInfoDTO().getParaDTO()
						.isCharge();
				b = new UIVoucherBalance(dto, asId, isRecVoucher);
				// The dialog is modal, so setVisible blocks until the balance view is closed.
				d = new JDialog(Global.mainFrame, "\u79d1\u76ee\u4f59\u989d", true);
				d.setSize(800, 600);
				VoucherUILogic.setToScreenCenter(d);
				d.getContentPane().add(b);
				d.setVisible(true);
			}
		});
		

		btnAddRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compEntriesTable.addBlankRow();
				int row = compEntriesTable.getRowCount() - 1;
				compEntriesTable.setRowSelectionInterval(row, row);
				
				// The new blank row is selected, so this points at the row before it; for example,
				// with 3 rows the new row is index 3 and lastEditingRow becomes 2.
				lastEditingRow = compEntriesTable.getCurrentRowIndex() - 1;
				
				balance();
				
				// Clears the detail table bound to the previous row, because the new blank row has
				// none yet.
				ctrlBean.setCurrentDetailTable(null);
			}
		});

		btnDelRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowCount = compEntriesTable.getRowCount();
				int row = compEntriesTable.getCurrentRowIndex();
				// Two rows is the floor the user is told about; with no selection the last row is
				// removed instead.
				if (2 == rowCount) {
					VoucherUILogic.getMessageBox("\u65e0\u6cd5\u5220\u9664\u51ed\u8bc1\u5206\u5f55","\u51ed\u8bc1\u5206\u5f55\u884c\u6570\u4e0d\u80fd\u5c11\u4e8e\u4e24\u884c").show();
					return;
				}
				if (-1 == row) {
					compEntriesTable.deleteRow(rowCount - 1);
				} else {
					compEntriesTable.deleteRow(row);
				}
			}
		});

		btnInsertRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no selection the index is -1, so the blank row goes in at the top (row 0).
				int row = compEntriesTable.getCurrentRowIndex() + 1;
				compEntriesTable.addBlankRow(row);
				compEntriesTable.setRowSelectionInterval(row, row);
				ctrlBean.setAmountOfDirection(DataTools.toint(radio.getValue()));
			}
		});

		btnAddDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isShowByEle()) {
					showEditingDialog(2);
					return;
				}
				showDetailInputView();
			}
		});

		btnRelationRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editElesRelation();
			}
		});

		btnInsertDetailRow.addActionListener(new ActionListener() {
			XMLData rowData = null;

			AccountingEntriesDetailEditView view = null;

			public void actionPerformed(ActionEvent e) {
				if (isShowByEle()) {
					showEditingDialog(1);
					return;
				}

				// The insert position is the row after the selected detail row, or 0 when none is
				// selected.
				int row = compDetailTable.getCurrentRowIndex() + 1;

				rowData = compEntriesTable.getCurrentRow();
				if (null == rowData || rowData.isEmpty()) {
					refreshDetailAs(null);
					return;
				}

				// An as_id that is missing, empty or the literal text "null" opens no editor.
				if (null == rowData.get("as_id")
						|| "".equals(rowData.get("as_id"))
						|| "null".equals(rowData.get("as_id"))) {
					return;
				}
				
				ctrlBean.setDetailTableCurrentRowIndex(row);
				ctrlBean.setDetailEditableType(0);
				view = new AccountingEntriesDetailEditView();
				ctrlBean.setAmountOfDirection(DataTools
						.toint(radio.getValue()));
				view.setControlParamBean(ctrlBean);
				// This writes the summary into the entries row itself as its remark before the row
				// is handed to the editor.
				rowData.put("remark", rowData.get("summary"));
				view.setData(rowData);
				view.show();
				
				// Runs after show returns, so the radio reflects whatever the editor left in the
				// row.
				refreshRadioValue();
			}
		});
		
		btnOriDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				orientation();
			}
		});

		btnDelDetailRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowCount = compDetailTable.getRowCount();
				int row = compDetailTable.getCurrentRowIndex();
				// The empty-table check also covers the element-based delete path below.
				if (0 == rowCount) {
					VoucherUILogic.getMessageBox("\u65e0\u6cd5\u5220\u9664\u51ed\u8bc1\u660e\u7ec6", "\u51ed\u8bc1\u660e\u7ec6\u4e3a\u7a7a").show();
					return;
				}
				if (isShowByEle()) {
					doDeleteRowAction();
					return;
				}
				if (-1 == row) {
					compDetailTable.deleteRow(rowCount - 1);
				} else {
					compDetailTable.deleteRow(row);
				}
			}
		});

		/********************************************************
		 * Entries table listeners
		 ********************************************************/
		compEntriesTable.removeKeyListener(compEntriesTable.getKeyListeners()[1]);
		compEntriesTable.addMouseListener(new EntriesTableMouseListener());
		compEntriesTable.addKeyListener(new EntriesTableKeyListener());
		compEntriesTable.addListSelectionListener(new EntriesTableListListener());
		/********************************************************
		 * Debit/credit radio listeners
		 ********************************************************/
		radio.getRadioByIndex(0).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (compDetailTable.getColumnCount() == 0) {
					return;
				}
				radioAction(1);
			}
		});

		radio.getRadioByIndex(1).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (compDetailTable.getColumnCount() == 0) {
					return;
				}
				radioAction(0);
			}
		});

		compVoucherDate.addValueChangeListener(new ValueChangeListener() {
			XMLData period = null;

			Date currentDate = null;

			Date startDate = null;

			Date endDate = null;

			public void valueChanged(ValueChangeEvent arg0) {
				// If the end period cannot be read or is empty, the checkbox keeps its current
				// state.
				try {
					period = (XMLData) periodService.getEndPeriod(Global
							.getSetId());
				} catch (Exception e) {
					return;
				}

				if (null == period || period.isEmpty()) {
					return;
				}

				currentDate = DataTools.stringToDate((String) DataTools
						.formatNull(compVoucherDate.getValue()));
				startDate = DataTools.stringToDate((String) period
						.get("start_date"));
				endDate = DataTools.stringToDate((String) period.get("end_date"));

				// A date inside the last (adjustment) period marks the voucher as special
				if (currentDate.compareTo(startDate) >= 0
						&& currentDate.compareTo(endDate) <= 0) {
					isSepcialVoucher.setSelected(true);
				} else {
					isSepcialVoucher.setSelected(false);
				}
			}
		});

		detailCheckData.addValueChangeListener(new ValueChangeListener() {
			// Built once when the listener is created, so it uses the set year current at that
			// time.
			String filter = new StringBuffer()
					.append(" and is_deleted = 0 and enabled = 1 and set_year = '")
					.append(Global.getSetYear()).append("' ").toString();

			String eleCode = "";

			public void valueChanged(ValueChangeEvent arg0) {
				// Element columns get a tree input, other columns a text field
				if (((String) arg0.getNewValue()).indexOf("_id") > -1) {
					// The column key minus "_id", upper-cased, becomes the element source; for
					// example "dept_id" gives "DEPT".
					eleCode = ((String) arg0.getNewValue()).replaceAll("_id",
							"").toUpperCase();
					// Only one of the two inputs sits in the CENTER slot, so the other is removed
					// before the swap.
					detailBillUpTwoPane.remove(detailModifyData);
					detailBillUpTwoPane.add(
							detailModifyDataFTreeAssistInput, BorderLayout.CENTER);
					if(compDetailTable!=null&&compDetailTable.getColumnCount()>0){
						if(compDetailTable.getColumnById(((String) arg0.getNewValue()))!=null){
							// The batch input copies the leaf-only rule from the column's own tree
							// editor, so it cannot pick values that the cell editor would refuse.
							boolean canBeSelected=((FTreeAssistInputForVoucher)compDetailTable.getColumnById(((String)arg0.getNewValue())).getSubControls().get(0)).isOnlyLeafCanBeSelected();
							detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(canBeSelected);
						}else{
							detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(false);
						}
					}else{
						detailModifyDataFTreeAssistInput.setOnlyLeafCanBeSelected(false);
					}
					detailModifyDataFTreeAssistInput.setIsSetValueByExistingData(false);
					detailModifyDataFTreeAssistInput.setTitle("\u4fee\u6539\u4e3a ");
					detailModifyDataFTreeAssistInput.setBackground(Color.WHITE);
					detailModifyDataFTreeAssistInput
							.setSearchCondition(filter);
					detailModifyDataFTreeAssistInput.setSource(eleCode);
					detailModifyDataFTreeAssistInput.validate();
					detailModifyDataFTreeAssistInput.repaint();
					// Both branches reset the chosen input so a value for the previous column is
					// not applied to the new one.
					detailModifyDataFTreeAssistInput.setValue("");
				} 
				else {
					detailBillUpTwoPane.remove(detailModifyDataFTreeAssistInput);
					detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);
					detailModifyData.setValue("");
				}
				detailBillUpTwoPane.repaint();
				detailBillUpTwoPane.validate();
			}
		});

		// Applies the chosen value to the chosen column of all detail rows
		btnDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List detailList = compDetailTable.getData();
				if (detailList == null) {
					DialogUtil.showMessageBox("\u660e\u7ec6\u6ca1\u6709\u6570\u636e");
				} else {
					String value = (String) detailCheckData.getValue();
					if (DataTools.isNull(value)) {
						return;
					}
					String valueNew = "";
					// Element columns take the value from the tree input; all other columns use
					// the text field.
					if (value.indexOf("_id") > -1) {
						valueNew = (String) detailModifyDataFTreeAssistInput
								.getValue();
					} else {
						valueNew = (String) detailModifyData.getValue();
					}
					// Editing is stopped before the patched rows replace the table data.
					compDetailTable.stopEditing();
					compDetailTable.setData(getPatchModifyData(detailList,
							value, valueNew));
					compDetailTable.repaint();
				}
			}
		});

	}
	
	
	/**
	 * Reacts to a change of the debit/credit radio selection.
	 * 
	 * @param isDebit
	 *            1 for debit, 0 for credit
	 */
	private void radioAction(int isDebit) {
		// Stops editing first so that a value still in a cell editor is not left behind when the
		// amounts move columns.
		compDetailTable.stopEditing();
			if (isDebit == 1) {
				ctrlBean.setAmountOfDirection(1);
				// Each pair moves amounts from the second column into the first; for credit the
				// order is reversed.
				refreshDetailTable("deb_money", "cre_money");
				refreshDetailTable("foreign_deb", "foreign_cre");
				refreshDetailTable("unit_deb", "unit_cre");

				if (isShowByEle()) {
					XMLData d = compEntriesTable.getCurrentRow();
					if (d == null) {
						return;
					}
					
					List detailList = (List) d.get("detail_list");
					if (detailList == null) {
						detailList = new ArrayList<XMLData>();
					}
					// The row's detail_list is cleared and refilled in place, so the same list
					// instance held by the row gets the new contents.
					detailList.clear();
					List baseList = getDetailData();
					detailList.addAll(baseList);
				}

			} else if (isDebit == 0) {
				ctrlBean.setAmountOfDirection(0);
				refreshDetailTable("cre_money", "deb_money");
				refreshDetailTable("foreign_cre", "foreign_deb");
				refreshDetailTable("unit_cre", "unit_deb");

				if (isShowByEle()) {
					XMLData d = compEntriesTable.getCurrentRow();
					if (d == null) {
						return;
					}
					
					List detailList = (List) d.get("detail_list");
					if (detailList == null) {
						detailList = new ArrayList<XMLData>();
					}
					detailList.clear();
					List baseList = getDetailData();
					detailList.addAll(baseList);
				}
			}
	}

	/**
	 * Sets the given key to the new value in every map of the list.
	 * 
	 * @param list
	 * @param key
	 * @param valueNew
	 * @return
	 */
	public List changeData(List list, String key, String valueNew) {
		// Each map is changed in place; the returned list is new but holds the same maps. An empty
		// list gives an empty list. Elements must be HashMap instances.
		int size = list.size();
		HashMap map = null;
		List listNew = new ArrayList();
		for (int i = 0; i < size; i++) {
			map = (HashMap) list.get(i);
			map.put(key, valueNew);
			listNew.add(map);
		}
		return listNew;
	}

	/** Opens the detail input view for the current entries row */
	private void showDetailInputView() {
		XMLData rowData = compEntriesTable.getCurrentRow();

		if (null == rowData || rowData.isEmpty()) {
			refreshDetailAs(null);
			return;
		}

		String asId = (String) DataTools.formatNull(rowData.get("as_id"));
		if (DataTools.isNull(asId)) {
			return;
		}

		ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", asId);
		
		// -1 passes no insert position, unlike the insert button, which passes the row after the
		// selection.
		ctrlBean.setDetailTableCurrentRowIndex(-1);

		// The direction is the first nonzero amount (debit before credit), then the account's
		// default, then debit.
		if (!DataTools.isNull(rowData.get("deb_money"))
				&& 0.0 != DataTools.todouble(rowData.get("deb_money"))) {
			radio.setValue(String.valueOf(1));
		} else if (!DataTools.isNull(rowData.get("cre_money"))
				&& 0.0 != DataTools.todouble(rowData.get("cre_money"))) {
			radio.setValue(String.valueOf(0));
		} else if (null != asEleDto) {
			radio.setValue(String.valueOf(asEleDto.getIsDebit()));
		} else {
			radio.setValue(String.valueOf(1));
		}
		
		// The radio has already been set even when no editor is opened.
		if (null == asEleDto || DataTools.isNull(asEleDto.getCoa_id())) {
			return;
		}
		
		ctrlBean.setCurrentAsId((String) DataTools.formatNull(rowData
				.get("as_id")));
		ctrlBean.setDetailEditableType(0);
		AccountingEntriesDetailEditView view = new AccountingEntriesDetailEditView();
		ctrlBean.setAmountOfDirection(DataTools.toint(radio.getValue()));
		view.setControlParamBean(ctrlBean);
		
		rowData.put("remark", rowData.get("summary"));
		view.setData(rowData);
		view.show();
		refreshRadioValue();
	}

	/**
	 * Checks whether the voucher belongs to the adjustment period.
	 * 
	 * @return true if the voucher is in the adjustment period
	 */
	protected boolean isSpecialPeriod() {
		XMLData period;
		try {
			period = (XMLData) periodService.getEndPeriod(Global.getSetId());
			if (voucher == null || period == null) {
				return false;
			}
			// True when the voucher's period is the end period or the voucher is flagged as an
			// adjustment voucher; a read failure shows a message and gives false.
			if (!DataTools.isNull(voucher.getPeriod_id())
					&& voucher.getPeriod_id().equals(period.get("period_id"))) {
				return true;
			} else if (voucher.getIsadjustperiod() == 1) {
				return true;
			}
		} catch (Exception e1) {
			VoucherUILogic.getMessageBox("\u64cd\u4f5c\u5f02\u5e38",
					new StringBuffer().append("\u5728\u8bfb\u53d6\u4f1a\u8ba1\u671f\u95f4\u7684\u6574\u7406\u671f\u65f6\u5b58\u5728\u5f02\u5e38\uff1a")
							.append(e1.getMessage()).toString()).show();
			return false;
		}
		return false;
	}

	/**
	 * Mouse listener of the voucher entries table.
	 */
	private class EntriesTableMouseListener implements MouseListener {
		XMLData currentData = null;

		public void mouseClicked(MouseEvent e) {
			// The summary is updated even on a click that the flag consumes.
			updateSummary(compEntriesTable.getCurrentRowIndex());
			
			// A flag of 1 swallows exactly one click and then becomes 2.
			if (1 == flag) {
				flag = 2;
				return;
			}
			
			// Editing is stopped on both tables so the counts and the rebuilt detail table see
			// committed values.
			compEntriesTable.stopEditing();
			compDetailTable.stopEditing();
			
			countDetailTable();
			countMoney();
			createDetailsTable();

			loadVoucherBalance();
			lastSelectRow = compEntriesTable.getCurrentRowIndex();
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Key listener of the voucher entries table.
	 */
	private class EntriesTableKeyListener implements KeyListener {
		/**
		 * The table is taken once, when the listener is constructed.
		 */
		JTable table = compEntriesTable.getRightActiveTable();

		String currentSummary;

		String nextSummary;

		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			int row = compEntriesTable.getCurrentRowIndex();
			int column = table.getSelectedColumn();
			int rowCount = compEntriesTable.getRowCount();
			if (-1 == row) {
				return;
			}
			
			if (keyCode == KeyEvent.VK_ENTER) {
				// Enter on the last money column moves on and carries the summary to the next row
				if (column == 3 && compEntriesTable.isEnabled()) {
					String nextSummary = String.valueOf(table.getValueAt(row, 0));
					// On the last row a blank row is appended, so row + 1 exists when the summary
					// is copied below.
					if (rowCount - 1 == row) {
						compEntriesTable.stopEditing();
						compEntriesTable.addBlankRow();
					}
					if (rowCount > row) {
	
						currentSummary = (String) table.getValueAt(row + 1, 0);
						// The summary is copied only into an empty summary cell, never over one
						// the user typed.
						if (DataTools.isNull(currentSummary)) {
							table
									.setValueAt(nextSummary, row + 1, 0);
						}
					}
					table.setRowSelectionInterval(row, row);
				} else if (column == 0) {
					compEntriesTable.stopEditing();
					updateSummary(row);
				}
				
				// Set on every Enter, whatever column was being edited.
				isEntriesTalbeCellFocusChange = true;
				countMoney();
			} else if (((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9)
					|| (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) || keyCode == KeyEvent.VK_MINUS)) {
				// Typing into one money column clears the opposite one
				if (column == 2) {
					table.setValueAt("", row, column + 1);
				} else if (column == 3) {
					table.setValueAt("", row, column - 1);
				}
				// Clearing the current cell makes the keystroke start a fresh value rather than
				// append to the old one.
				if (!DataTools.isNull(table
						.getValueAt(row, column))) {
					table
							.setValueAt("", row, column);
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}
}
