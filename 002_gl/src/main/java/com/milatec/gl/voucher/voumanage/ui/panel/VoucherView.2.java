package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.FDecimalFieldExtend;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.gl.voucher.voumanage.ui.bean.ControlParamBean;
import com.milatec.gl.voucher.voumanage.ui.component.SingleAccountantSubjectFTreeAssistInput;
import com.milatec.gl.voucher.voumanage.ui.component.SummaryCellRender;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class VoucherView extends BaseVoucherView implements IVoucherView {

	private FTimeChooser compVoucherDate = new FTimeChooser();
	private FTextField compVoucherNo;
	private FTextField compBills;
	private FComboBox compVoucherType = new FComboBox("凭证类别：");
	private FTable compEntriesTable = new FTable();
	private FDecimalField compDebTotalMoney;
	private FDecimalField compCreTotalMoney;
	private FTable compDetailTable = new FTable();
	private FTextField compManager;
	private FTextField compKeeper;
	private FTextField compAuditor;
	private FTextField compMaker;
	private FComboBox summary = new FComboBox();
	private FDecimalFieldExtend compDebMoney = new FDecimalFieldExtend();
	private FDecimalFieldExtend compCreMoney = new FDecimalFieldExtend();

	private JCheckBox isSepcialVoucher = new JCheckBox("调整期凭证");

	private JCheckBox isAutoBalanceCheckBox = new JCheckBox("金额自动平衡");

	private FButton btnAddRow = CustomButton.getToolButton("增加/add.gif", "");
	private FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif", "");
	private FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif", "");
	private FButton btnRecVoucher = CustomButton.getToolButton("记账/keep.gif", "");
	private FButton btnAddDetailRow = CustomButton.getToolButton("增加/add.gif", "");
	private FButton btnRelationRow = CustomButton.getToolButton("转账/tiaojianshezhi.gif", "");
	private FButton btnInsertDetailRow = CustomButton.getToolButton("插入/recmsg.gif", "");
	private FButton btnDelDetailRow = CustomButton.getToolButton("删除/delete.gif", "");
	private FButton btnOriDetail = CustomButton.getToolButton("定位/dingwei.gif", "");
	private JPanel asPanel;
	private JPanel btnPanel;
	private JPanel detailBtnPanel;

	private List entriesList;
	private List currentDetailList;
	public ControlParamBean ctrlBean = new ControlParamBean();
	private SummaryCache summaryCache = new SummaryCache();
	private FBaseTableColumn summaryColumn;
	IBooksetService bookset = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	IGLVoucher glvoucher = (IGLVoucher) BusinessFactory.getIGLVoucherService();
	private boolean enabled = false;

	private JCheckBox isnotDisplayZeroData;
	/**
	 * Running totals shown in the total fields, taken from the voucher or reset to zero in
	 * setData.
	 */
	protected double totalDebMoney = 0.0;
	protected double totalCreMoney = 0.0;

	/**
	 * 创建凭证分录表
	 */
	private void createEntriesTable() {
		// 为Table设置“横向键盘跳格事件”
		VoucherUILogic.setFocusMoveHorizontal(compEntriesTable);
		// Columns 3 and 2 match the positions of cre_money and deb_money in ids below, so these
		// indexes must change if the column order changes.
		compCreMoney.setTable(compEntriesTable);
		compCreMoney.setColumn(3);
		compDebMoney.setTable(compEntriesTable);
		compDebMoney.setColumn(2);
		summaryCache.refreshClientSummaryCache();
		summary.setRefModel(summaryCache.getComboDataModel());
		// Each control sits at the index of its column in ids and titles. Index 1 is never used as
		// an editor, because column 1 is built by getColumnForAs instead.
		Component[] comp = { summary, new FTextField(), compDebMoney, compCreMoney };
		boolean isEditable = false;

		String[] ids = { "summary", "as_id", "deb_money", "cre_money" };

		String[] titles = { "摘要", "会计科目", "借方金额", "贷方金额" };

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		for (int i = 0; i < titles.length; i++) {
			FBaseTableColumn col;
			if (i == 1) {
				col = VoucherUILogic.getColumnForAs(ctrlBean);
				int showLevel = bookset.getBooksetInfoDTO().getParaDTO().getAsShowLevel();
				((SingleAccountantSubjectFTreeAssistInput) col.getSubControls().get(0)).setShowLevel(showLevel);
			} else {
				// Each column is 18% of the screen width, about 345 pixels on a 1920-pixel-wide
				// screen.
				col = VoucherUILogic.getColumn(titles[i], ids[i], DataTools.doubleToInt(screenSize.getWidth() * 0.18), (Control) comp[i], isEditable);
			}

			if (i > 1)
				col.setAlignment("right");
			compEntriesTable.addColumn(col);

		}
		// Sorting and header dragging are turned off because columns are later addressed by fixed
		// index (0, 2, 3).
		compEntriesTable.setSortable(false);
		compEntriesTable.getRightActiveTable().getTableHeader().setReorderingAllowed(false);
		// 往空表中增加4条空分录行
		VoucherUILogic.addBlankRows(compEntriesTable, 4);
		DecimalCellRender fdcr = new DecimalCellRender();
		compEntriesTable.getColumnModel().getColumn(0).setCellRenderer(fdcr);
		for (int i = 2; i < compEntriesTable.getColumnCount(); i++) {
			compEntriesTable.getColumnModel().getColumn(i).setCellRenderer(fdcr);
		}

		SummaryCellRender scr = new SummaryCellRender();

		scr.setSummaryCache(summaryCache);
		// This replaces the decimal renderer set on column 0 above, so column 0 ends up using the
		// summary renderer.
		compEntriesTable.getColumnModel().getColumn(0).setCellRenderer(scr);
		summaryColumn = compEntriesTable.getColumnModel().getColumn(0);
		// Point the field at the combo the column actually holds, so later setEditable calls reach
		// the table's editor.
		summary = (FComboBox) summaryColumn.getSubControls().get(0);

		ctrlBean.setCurrentEntriesTable(compEntriesTable);
		doLayout();
	}

	/**
	 * 设置界面控件可编辑状态
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void setViewEnabled(boolean enabled) {

		// The zero-data box is ticked exactly when the view is read-only.
		isnotDisplayZeroData.setSelected(!enabled);

		// refreshData runs before this.enabled is updated, so it still sees the previous value.
		refreshData();
		this.enabled = enabled;
		compVoucherDate.setEnabled(enabled);
		isAutoBalanceCheckBox.setEnabled(enabled);
		isSepcialVoucher.setEnabled(enabled);
		// These header fields stay read-only whatever enabled is.
		compVoucherType.setEnabled(false);
		compAuditor.setEditable(false);
		compBills.setEditable(enabled);
		compCreTotalMoney.setEditable(false);
		compDebTotalMoney.setEditable(false);
		compKeeper.setEditable(false);
		compMaker.setEditable(false);
		compManager.setEditable(false);
		compVoucherNo.setEditable(false);
		btnAddRow.setEnabled(enabled);
		btnDelRow.setEnabled(enabled);
		btnInsertRow.setEnabled(enabled);
		btnRecVoucher.setEnabled(true);

		btnPanel.setVisible(true);
		asPanel.setVisible(enabled);

		detailBtnPanel.setVisible(true);

		VoucherUILogic.setTableEnabled(compEntriesTable, enabled);
		// In edit mode with action status 2, the details table is rebuilt. Otherwise its money
		// columns are locked.
		if (enabled && ctrlBean.getActionStatus() == 2) {
			ctrlBean.setControlsEditabled(true);
			createDetailsTable();
		} else {
			setDetailTableEnabled(enabled);
			// Only one column set is checked. deb_money and cre_money are locked only when foreign
			// or unit columns exist.
			if (null != compDetailTable.getColumnById("foreign_deb")) {
				compDetailTable.getColumnById("foreign_deb").setEditable(false);
				compDetailTable.getColumnById("foreign_cre").setEditable(false);
				compDetailTable.getColumnById("deb_money").setEditable(false);
				compDetailTable.getColumnById("cre_money").setEditable(false);
			} else if (null != compDetailTable.getColumnById("unit_deb")) {
				compDetailTable.getColumnById("unit_deb").setEditable(false);
				compDetailTable.getColumnById("unit_cre").setEditable(false);
				compDetailTable.getColumnById("deb_money").setEditable(false);
				compDetailTable.getColumnById("cre_money").setEditable(false);
			}
		}
		// 设置附加明细按钮
		if (0 < compDetailTable.getRowCount() && enabled) {
			btnAddDetailRow.setEnabled(enabled);
			btnRelationRow.setEnabled(enabled);
			btnDelDetailRow.setEnabled(enabled);
			btnInsertDetailRow.setEnabled(enabled);

		}
		btnOriDetail.setEnabled(true);
		ctrlBean.setControlsEditabled(enabled);
		// Re-read the summary combo from column 0 for the same reason as when the table was built.
		summaryColumn = compEntriesTable.getColumnModel().getColumn(0);
		summary = (FComboBox) summaryColumn.getSubControls().get(0);
		summary.setEditable(enabled);
		changeTableEnabledForAutoVoucher();
	}

	/**
	 * 设置凭证数据，并更新界面
	 *
	 * @param voucher
	 *            GLVoucherDTO
	 */

	public void setData(GLVoucherDTO voucher) {

		// A null voucher starts a fresh one with four blank entry rows and zero totals.
		if (null == voucher) {
			// 清空数据表
			compEntriesTable.deleteAllRows();
			this.voucher = new GLVoucherDTO();
			// 添加4条空行
			VoucherUILogic.addBlankRows(compEntriesTable, 4);
			ctrlBean.setCurrentAsId("");
			// 创建凭证辅助核算明细表
			createDetailsTable();
			isSepcialVoucher.setSelected(false);
			compBills.setValue("0");
			compVoucherNo.setValue("");
			compDebTotalMoney.setValue("0.00");
			compCreTotalMoney.setValue("0.00");

			totalDebMoney = 0.00;
			totalCreMoney = 0.00;
			// Use today when the set year is the current year. Otherwise use the last day of the
			// set year.
			if (Global.getSetYear().equals(DataTools.Now().substring(0, 4))) {
				compVoucherDate.setValue(DataTools.Now());
			} else
				compVoucherDate.setValue(Global.getSetYear() + "-12-31");
			// A lookup that returns nothing blanks the manager. An exception only shows a message
			// and leaves the field as it was.
			if (DataTools.isNull(bookset.getBooksetInfoDTO().getManagerName())) {
				compManager.setValue("");
			} else {
				try {
					List userList = glvoucher.getUserMessage(bookset.getBooksetInfoDTO().getManagerName());
					if (userList != null && !userList.isEmpty()) {
						Map map = (Map) userList.get(0);
						compManager.setValue(map.get("user_name"));
					} else {
						compManager.setValue("");
					}

				} catch (Exception e) {
					VoucherUILogic.getMessageBox("操作异常", "获取会计主管异常" + e.getMessage()).show();
				}
			}

			compMaker.setValue(Global.getUserName());

		} else {
			this.voucher = voucher;
			compVoucherDate.setValue(voucher.getVou_date());
			isSepcialVoucher.setSelected(isSpecialPeriod());
			compAuditor.setValue(voucher.getAuditor_name());
			compBills.setValue(String.valueOf(voucher.getBills()));
			totalDebMoney = voucher.getSumDebMoney();
			totalCreMoney = voucher.getSumCreMoney();
			compKeeper.setValue(voucher.getKeeper_name());
			compMaker.setValue(voucher.getMaker_name());
			compManager.setValue(voucher.getManager_name());
			compVoucherNo.setValue(String.valueOf(voucher.getVoucher_no()));
			if (voucher == null || voucher.getVoucherMainDTOList() == null) {
				refreshSummaryColumn();
				compEntriesTable.clearSelection();
				compEntriesTable.deleteAllRows();
				// 添加4条空行
				VoucherUILogic.addBlankRows(compEntriesTable, 4);
			} else {
				int size = voucher.getVoucherMainDTOList().size();
				XMLData entriesData = null;
				entriesList = new ArrayList();
				// 分录的明细，设置在分录中 detail_list
				XMLData entriesDetailData = null;
				int detailSize = 0;
				for (int i = 0; i < size; i++) {
					entriesData = new XMLData();
					GLVoucherMainDTO mainDto = (GLVoucherMainDTO) voucher.getVoucherMainDTOList().get(i);
					entriesData.put("as_id", mainDto.getAs_id());
					// Entry amounts become two-decimal strings, while detail amounts below stay
					// Double.
					entriesData.put("deb_money", DataTools.formatNumber(mainDto.getSum_deb_money(), "0.00"));
					entriesData.put("cre_money", DataTools.formatNumber(mainDto.getSum_cre_money(), "0.00"));
					// The text is registered before the lookup below, so getSummary is only asked
					// after it is in the cache.
					summaryCache.addManualSummary(mainDto.getSummary());
					entriesData.put("summary", summaryCache.getSummary(mainDto.getSummary()));
					// A fresh list per entry, so every entry carries its own detail_list, which is
					// empty when it has no details.
					currentDetailList = new ArrayList();
					if (mainDto.getVoucherDetailDTOList() != null) {
						detailSize = mainDto.getVoucherDetailDTOList().size();
						for (int j = 0; j < detailSize; j++) {
							entriesDetailData = new XMLData();
							GLVoucherDetailDTO detailDto = (GLVoucherDetailDTO) mainDto.getVoucherDetailDTOList().get(j);
							entriesDetailData.put("remark", detailDto.getRemark());
							entriesDetailData.put("deb_money", new Double(detailDto.getDeb_money()));
							entriesDetailData.put("cre_money", new Double(detailDto.getCre_money()));
							entriesDetailData.put("foreign_deb", new Double(detailDto.getForeign_deb()));
							entriesDetailData.put("foreign_cre", new Double(detailDto.getForeign_cre()));
							entriesDetailData.put("unit_deb", new Double(detailDto.getUnit_deb()));
							entriesDetailData.put("unit_cre", new Double(detailDto.getUnit_cre()));
							// Every loaded detail row is marked as a leaf.
							entriesDetailData.put("is_leaf", "1");
							// 核算要素和核算要素值
							if (detailDto.getFactorMap() != null) {
								Object[] eleKey = detailDto.getFactorMap().keySet().toArray();
								// 将每个核算要素的值赋入分录明细
								for (int m = 0; m < eleKey.length; m++) {
									GLVoucherFactorDTO factorDto = (GLVoucherFactorDTO) detailDto.getFactorMap().get(eleKey[m]);
									// A vouhold factor is stored under its lowercase code with its
									// id only. Any other factor key xx gives xx_id, xx_code and
									// xx_name.
									if ("vouhold".equalsIgnoreCase(factorDto.getEle_code().toLowerCase())) {
										entriesDetailData.put(factorDto.getEle_code().toLowerCase(), factorDto.getId());
									} else {
										entriesDetailData.put(eleKey[m] + "_id", factorDto.getId());
										entriesDetailData.put(eleKey[m] + "_code", factorDto.getCode());
										entriesDetailData.put(eleKey[m] + "_name", factorDto.getName());
									}

								}
							}

							currentDetailList.add(entriesDetailData);
						}
					}

					entriesData.put("detail_list", currentDetailList);
					entriesList.add(entriesData);

				}

				// 重载数据
				refreshSummaryColumn();
				compEntriesTable.clearSelection();
				compEntriesTable.setData(entriesList);

			}
		}
		compEntriesTable.validate();
		compEntriesTable.repaint();

		// Both branches end here, so the totals always come from totalCreMoney and totalDebMoney.
		// These overwrite the "0.00" set for a new voucher.
		setRedMoney(compCreTotalMoney, totalCreMoney);
		setRedMoney(compDebTotalMoney, totalDebMoney);

	}

}
