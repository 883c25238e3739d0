/*
 * Shows a transfer voucher's detail rows in a grid whose columns are all read-only. Rows are
 * added, inserted and changed only through a TransferDetailEditView dialog, opened on mainTable
 * with a mode constant. A narrow side strip holds the add, insert, modify and delete buttons,
 * which initListener wires up; it also recomputes the totals on every model change and loads a
 * balance for the selected row's as_id. The viewStatus field, set through setStatus, is passed to
 * every dialog and turns off double-click editing when it is 9. specialData fills each row's
 * spread text with the code and name of its BS or IN_BS element.
 */
package com.milatec.gl.voucher.voumanagenew.ui.panel;

import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanagenew.ui.TransferDetailEditView;
import com.milatec.gl.voucher.voumanagenew.ui.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 *  转账的界面
 */
public class UITransferVoucherPanel extends UIAccountVoucherPanel {

	private static final long serialVersionUID = 1L;
	// 修改行按钮
	protected FButton btnModifyRow;

	/**
	 * Starts at 1; setStatus overwrites it. Each dialog gets a copy of it, and the value 9 blocks
	 * double-click editing.
	 */
	private int viewStatus = 1;
	
	public UITransferVoucherPanel(String voucherTypeId) {
		super(voucherTypeId);
	}
	/**
	 * btnModifyRow is created only here, and initListener and setButton both use it, so they
	 * depend on this method having run first.
	 */
	protected JPanel getBtnJPanel() {		
		btnModifyRow = CustomButton.getToolButton("修改/modify.gif", "");
		JPanel btnPanel = new JPanel();
		btnPanel.setBackground(Color.WHITE);
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
		// The 25-pixel width fits one column of icon buttons, stacked from the top in the order
		// add, insert, modify, delete.
		btnPanel.setPreferredSize(new Dimension(25, 20));
		btnPanel.add(btnAddRow);
		btnPanel.add(btnInsertRow);
		btnPanel.add(btnModifyRow);
		btnPanel.add(btnDelRow);
		return btnPanel;
	}	
	

	/**
	 * 这种PANEL的辅助项固定，列均不可编辑
	 */
	protected void createTableCommon(List list, String asTitle, String asCondition,
			String removeEle) {
		FBaseTableColumn col = null;
		// One shared false flag keeps the summary, spread and element columns non-editable, so
		// edits go through the dialog.
		boolean edit = false;
		col = VoucherUILogic.getColumn("摘要", "summary", 100,
				summary, edit);
		mainTable.addColumn(col);

		// The book set's AS display level sets how deep the AS column shows codes.
		int showLevel = bookset.getBooksetInfoDTO().getParaDTO().getAsShowLevel();
		col = VoucherUILogic.getColumnForAs("as_id",asTitle, "AS", showLevel,asCondition);
		col.setEditable(false);
		col.setWidth(150);
		mainTable.addColumn(col);
		FTextField text = new FTextField();
		col = VoucherUILogic.getColumn("明细科目", "spread", 100,
				text, edit);
		mainTable.addColumn(col);

		// 除BS和IN_BS外，每个要素各加一列
		if (list == null || list.isEmpty())
			return;
		int size = list.size();
		CoaDetailDto detail = null;
		for (int i = 0; i < size; i++) {
			detail = (CoaDetailDto) list.get(i);
			// BS and IN_BS get no column of their own; their value appears in the spread column,
			// which specialData fills.
			if ("BS".equalsIgnoreCase(detail.getEleCode()) || "IN_BS".equalsIgnoreCase(detail.getEleCode())) {
				continue;
			}
			String eleName = getEleName(detail);
			col = VoucherUILogic.getColumnFromEleForCondition(detail.getEleCode(), eleName,
					edit, detail.getLevelNum(), "");
			mainTable.addColumn(col);
		}

	}

	protected void initListener() {
		btnAddRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addRow();
			}
		});

		btnInsertRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertRow();
			}
		});

		btnModifyRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyRow();
			}
		});

		btnDelRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteRow();
			}
		});

		// Every model change, whatever kind, recomputes the totals from the full data list.
		mainTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				setTotalMoney(mainTable.getData());
			}
		});

		mainTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Clearing the selection gives no DTO, so the balance lookup only runs for a
				// selected row.
				GLVoucherDetailDTO detailDTO = getSelectDetailDTO();
				if (detailDTO != null) {
					getVoucherBalance(getSelectDetailDTO().getAs_id());
				}
			}
		});

		// 双击事件
		mainTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (2 == e.getClickCount()) {
					// 记帐后的状态不响应双击
					if(viewStatus == 9){
						return;
					}
					GLVoucherDetailDTO detailDTO = getSelectDetailDTO();

					// A double-click with no selection, or on a row without an as_id, adds a new
					// row; a row that has an as_id is opened for modification.
					if (detailDTO == null || DataTools.isNull(detailDTO.getAs_id())) {
						addRow();
					} else {
						if (!DataTools.isNull(detailDTO.getAs_id())) {
							modifyRow();
						}
					}
				}
			}
		});		
	}
	
	protected void addRow() {
		TransferDetailEditView view = new TransferDetailEditView(mainTable, TransferDetailEditView.ADDROW);
		view.setStatus(viewStatus);
		view.show();
	}
	
	protected void insertRow() {
		// A model index of -1 means nothing is selected, so the user sees a prompt and no dialog
		// opens.
		int row = mainTable.getSelectedRowModelIndex();
		if (row == -1) {
			VoucherUILogic.getMessageBox("请选择要插入的行","").show();
			return;
		}
		TransferDetailEditView view = new TransferDetailEditView(mainTable, TransferDetailEditView.INSERTROW);
		view.setStatus(viewStatus);
		view.show();
	}
	
	protected void modifyRow() {
		int row = mainTable.getSelectedRowModelIndex();
		if (row == -1) {
			VoucherUILogic.getMessageBox("请选择要修改的行","").show();
			return;
		}
		// The model index, not the view index, is used, so it points straight into the data list
		// even when the view is sorted.
		List detailDTOList = mainTable.getData();
		Object rowData = detailDTOList.get(row);
		// Rows that are not GLVoucherDetailDTO are ignored without a message; rows with a blank
		// as_id get a prompt.
		if (rowData instanceof GLVoucherDetailDTO) {
			if (DataTools.isNull(((GLVoucherDetailDTO) detailDTOList.get(row))
					.getAs_id())) {
				VoucherUILogic.getMessageBox("请选择有数据的行修改","").show();
				return;
			}
		} else {
			return;
		}

		TransferDetailEditView view = new TransferDetailEditView(mainTable, TransferDetailEditView.MODIFYROW);
		view.setStatus(viewStatus);
		// The dialog receives the row object and its model index along with the MODIFYROW mode.
		view.setData(detailDTOList.get(row), row);
		view.show();
	}

	/**
	 * 将明细科目显示为编码加名称
	 */
	protected void specialData(GLVoucherMainDTO mainDTO) {		
		try {
			if(mainDTO == null || mainDTO.getVoucherDetailDTOList().isEmpty()){
				return;
			}
			List detailDTOList = mainDTO.getVoucherDetailDTOList();
			int size = detailDTOList.size();
			ASElementDto asDTO = getASElementDto(mainDTO.getAs_id());
			if (asDTO != null && asDTO.getFator() != null
					&& !asDTO.getFator().isEmpty()) {
				List factorList = asDTO.getFator();
				String detailSubject = "";
				// The first BS or IN_BS factor wins and is lower-cased into a property prefix; for
				// example BS gives "bs", so the getters read are bs_code and bs_name.
				for (int i = 0; i < factorList.size(); i++) {
					CoaDetailDto coaDTO = (CoaDetailDto) factorList.get(i);
					if ("BS".equalsIgnoreCase(coaDTO.getEleCode().toUpperCase()) ||
							"IN_BS".equalsIgnoreCase(coaDTO.getEleCode().toUpperCase())) {
							detailSubject = coaDTO.getEleCode().toLowerCase();//获取母项目要素
						break;
					}
				}
				if (!DataTools.isNull(detailSubject)) {
					PropertyDescriptor pd = null;
					for (int i = 0; i < size; i++) {//更新明细科目摘要为科目编码加科目名称
						GLVoucherDetailDTO detailDTO = (GLVoucherDetailDTO) detailDTOList.get(i);
						pd = new PropertyDescriptor(detailSubject+"_code",detailDTO.getClass());
						Object id = pd.getReadMethod().invoke(detailDTO, null);
						// Rows whose code property is empty are left untouched.
						if(!DataTools.isNull(id)){
							pd = new PropertyDescriptor(detailSubject+"_code",detailDTO.getClass());
							Object code = pd.getReadMethod().invoke(detailDTO, null);
							pd = new PropertyDescriptor(detailSubject+"_name",detailDTO.getClass());
							Object name = pd.getReadMethod().invoke(detailDTO, null);
							// If both code and name are present, spread becomes for example "1001
							// Cash"; otherwise the element value is looked up by the code through
							// eleService and its chr_code and chr_name are used.
							if(!DataTools.isNull(code)&&!DataTools.isNull(name)){
								detailDTO.setSpread(code +" "+ name);
							}else{
								CommonElementDto eleDTO = eleService.findEleValue("",detailSubject.toUpperCase(), String.valueOf(id));
								if (eleDTO != null) {									
									detailDTO.setSpread(eleDTO.getChr_code() + " "+ eleDTO.getChr_name());
								}
							}
						}
					}
				}
				
			}
		} catch (Exception ex) {
			// Any reflection or service error stops the loop; rows already done keep their new
			// spread, and the rest keep their old value.
			ex.printStackTrace();
		}			
	}
	
	public void setStatus(int status) {
		this.viewStatus = status;
		// Stopping cell editing before the buttons change commits or drops an edit that is still
		// open.
		mainTable.stopEditing();
		// 2, 4 and 33 enable every button; 13, 14 and 16 disable them but keep modify enabled; 9
		// disables them all; 15 enables everything except delete; 5 runs autoModify without
		// touching the buttons; any other value is only stored.
		switch (status) {
		case 2:// 新增状态
			setButton(true);
			break;
		case 4:// 修改状态
			setButton(true);
			break;
		case 5:
			autoModify();
			break;
		case 13:// 记帐状态
			setButton(false);
			btnModifyRow.setEnabled(true);
			break;
		case 14:// 取消记帐状态
			setButton(false);
			btnModifyRow.setEnabled(true);
			break;
		case 9://记帐后的状态
			setButton(false);
			break;
		case 16:// 作废状态
			setButton(false);
			btnModifyRow.setEnabled(true);
			break;
		case 15:// COPY状态
			setButton(true);
			btnDelRow.setEnabled(false);
			break;
		case 33:// 借贷平衡的调整状态
			setButton(true);
			break;
		}
	}
	
	/**
	 * Adds the modify button to the base class's button toggle so that it follows the same state.
	 */
	protected void setButton(boolean status) {
		super.setButton(status);
		btnModifyRow.setEnabled(status);
	}
}
