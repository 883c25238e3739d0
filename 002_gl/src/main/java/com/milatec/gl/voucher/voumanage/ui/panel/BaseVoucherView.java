/*
 * An abstract Swing panel for entering and showing one accounting voucher. It has a header with
 * date, number, type and attachment count, an entry table with debit and credit totals, and a
 * lower detail area with signer names. The constructor builds the layout and then attaches
 * listeners, which forward table and button events to abstract hooks that subclasses implement.
 * setData stores a GLVoucherDTO and fills the controls through showData. getData copies header
 * fields back into that same DTO and validates them, returning null on failure. detailListToObj
 * and objToDetailList convert between per-entry XMLData detail rows and GLVoucherDetailDTO objects
 * keyed by factor code.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.accbook.ibs.IVoucherBanlance;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ControlsUtil;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.base.ui.controls.gtreeassistinput.GTreeAssistInput;
import com.milatec.gl.core.base.ui.controls.gtreeassistinput.TreeAssistInputExtendMethods;
import com.milatec.gl.core.base.ui.layout.BFrame;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.coa.dto.CoaDetailDto;
import com.milatec.gl.core.server.coa.ibs.ICoaOperService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDetailDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherFactorDTO;
import com.milatec.gl.core.server.voucher.dto.GLVoucherMainDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.ui.panel.SummaryCache;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IVoucherView;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class BaseVoucherView extends JPanel implements IVoucherView {
	/**
	 * The constructor replaces this in both of its branches before createView reads it, so this
	 * initial value is never used for layout.
	 */
	protected Dimension viewSize = VOUCHER_DEFAULT_SIZE;
	protected FTimeChooser compVoucherDate = new FTimeChooser();
	/**
	 * Assigned in createEntriesView during construction; the same applies to the other
	 * ControlsUtil-built fields here.
	 */
	protected FIntegerField compVoucherNo;
	protected FIntegerField compBills;
	protected FComboBox compVoucherType = new FComboBox("凭证类别：");
	protected FTable compMainTable = new FTable();
	protected FDecimalField compDebTotalMoney;
	protected FDecimalField compCreTotalMoney;
	protected JPanel voucherEntriesPanel = new JPanel();
	protected JPanel voucherDetailPanel = new JPanel();
	protected FTextField compManager;
	protected FTextField compKeeper;
	protected FTextField compAuditor;
	protected FTextField compMaker;

	/**
	 * setViewEnabled replaces this with the summary column's first sub-control when that column
	 * exists. Until then, refreshSummaryColumn and setSummaryCanBeModify act on this standalone
	 * combo, not the table's editor.
	 */
	protected FComboBox summary = new FComboBox();
	/**
	 * Ticked automatically by timeValueChangedAction and by showData. transformViewInfo turns it
	 * into isadjustperiod 1 or 0.
	 */
	protected JCheckBox isSepcialVoucher = new JCheckBox("调整期凭证");
	protected FButton btnAddRow = CustomButton.getToolButton("增加/add.gif", "");
	protected FButton btnDelRow = CustomButton.getToolButton("删除/delete.gif",
			"");
	protected FButton btnInsertRow = CustomButton.getToolButton("插入/recmsg.gif",
			"");
	protected FButton btnRecVoucher = CustomButton
			.getToolButton("记账/keep.gif", "");
	protected JPanel entriesDetailPanel = new JPanel();

	protected IPeriod periodService = (IPeriod) BusinessFactory
			.getGLIPeriodSerivce();
	protected IElementService eleService = (IElementService) BusinessFactory
			.getElementService();
	protected ICoaOperService coaService = (ICoaOperService) BusinessFactory
			.getCoaService();

	protected SummaryCache summaryCache = new SummaryCache();

	protected FBaseTableColumn summaryColumn;

	IBooksetService bookset = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	/**
	 * Read on every call of setRedMoney and on every DecimalCellRender paint to fetch the
	 * red-negative display flag.
	 */
	protected IBooksetService bookService = (IBooksetService) BusinessFactory
			.getOuterIBooksetService();
	IGLVoucher glvoucher = (IGLVoucher) BusinessFactory.getIGLVoucherService();
	public static Map cache = new HashMap();
	public static String UNIT_PRICE = "unit_price";
	public static String RATE = "rate";
	/**
	 * Last value given to setViewEnabled; isViewEnabled returns it.
	 */
	protected boolean enabled = false;

	protected IVoucherBanlance voucherBalance = (IVoucherBanlance) BusinessFactory
			.getVoucherBalanceService();
	/**
	 * Cleared by setData each time a voucher is shown.
	 */
	protected FDecimalField compAsBalance = new FDecimalField("科目余额：");
	protected JPanel btnPanel;
	protected GLVoucherDTO voucher;
	protected JPanel bottomPanel;
	/**
	 * -1 means no remembered cell. Both getData (on success) and setData reset the row and the
	 * column.
	 */
	protected int lastSelectedRow = -1;
	protected int lastSelectedColumn = -1;

	/**
	 * Passes null, so the constructor picks the default size.
	 */
	public BaseVoucherView() {
		this(null);
	}

	/**
	 * A null size becomes VoucherUILogic.setControlsSize(1.0, 0.8). createView runs before
	 * initListener, so any table or date events fired while the view is being built are not
	 * forwarded to the subclass hooks.
	 */
	public BaseVoucherView(Dimension size) {
		if (null == size) {
			viewSize = VoucherUILogic.setControlsSize(1.0d, 0.8d);
		} else {
			viewSize = size;
		}
		createView();
		initListener();
	}

	/*
	 * 获得凭证数据
	 */
	public GLVoucherDTO getData() {
		// Commits any cell still being edited so the table model holds the typed value before the
		// voucher is assembled.
		compMainTable.stopEditing();
		// A false result from either step returns null, so callers must check for null.
		// transformViewInfo has already written the header fields into the stored voucher even
		// when checkViewInfo then rejects it.
		if (!transformViewInfo())
			return null;
		if (!checkViewInfo())
			return null;
		lastSelectedColumn = -1;
		lastSelectedRow = -1;
		return voucher;
	}

	/*
	 * 显示凭证数据
	 */
	public void setData(GLVoucherDTO voucher) {
		// Any edit in progress is committed first so it does not get written into the newly loaded
		// rows. showData dereferences the argument, so a null voucher fails there.
		compMainTable.stopEditing();
		compAsBalance.setValue("");
		this.voucher = voucher;
		showData(voucher);
		lastSelectedColumn = -1;
		lastSelectedRow = -1;
	}

	/**
	 * Some controls always end up read-only or disabled, whatever the argument: voucher type,
	 * number, signer names and totals. The record button is always enabled and the button panel
	 * always visible. Call setVoucherNoEditable afterwards if the number must stay editable.
	 */
	public void setViewEnabled(boolean enabled) {
		this.enabled = enabled;
		compVoucherDate.setEnabled(enabled);
		isSepcialVoucher.setEnabled(enabled);
		compVoucherType.setEnabled(false);
		compAuditor.setEditable(false);
		compBills.setEditable(enabled);
		compCreTotalMoney.setEditable(false);
		compDebTotalMoney.setEditable(false);
		compKeeper.setEditable(false);
		compMaker.setEditable(false);
		compManager.setEditable(false);
		compVoucherNo.setEditable(false);

		btnPanel.setVisible(true);
		btnAddRow.setEnabled(enabled);
		btnDelRow.setEnabled(enabled);
		btnInsertRow.setEnabled(enabled);
		btnRecVoucher.setEnabled(true);

		VoucherUILogic.setTableEnabled(compMainTable, enabled);
		// Looks the summary column up again on each call so the summary field points at the combo
		// the table actually uses for editing.
		summaryColumn = (FBaseTableColumn) compMainTable
				.getColumnById("summary");
		if (null != summaryColumn) {
			summary = (FComboBox) summaryColumn.getSubControls().get(0);
			summary.setEditable(enabled);
		}
	}

	public void setVoucherNoEditable(boolean editable) {
		compVoucherNo.setEditable(editable);
	}

	/**
	 * The policy visits the date editor, the bills editor and the main table, then each component
	 * of compList in list order, wrapping at both ends.
	 */
	public FocusTraversalPolicy getDefaultFocusTraversalPolicy(List compList) {
		VoucherEntriesFocusTraversalPolicy ve = new VoucherEntriesFocusTraversalPolicy(
				compList);
		return ve;
	}

	/**
	 * Reloads the client summary cache and gives its combo model to the summary editor, then
	 * repaints the table so the new choices show.
	 */
	public void refreshSummaryColumn() {
		// 刷新摘要下拉列表
		summaryCache.refreshClientSummaryCache();
		summary.setRefModel(summaryCache.getComboDataModel());
		compMainTable.validate();
		compMainTable.repaint();
	}

	/**
	 * 获得凭证界面基本信息
	 */
	protected boolean transformViewInfo() {
		if (null == voucher) {
			voucher = new GLVoucherDTO();
		}
		voucher.setVou_date((String) compVoucherDate.getValue());
		// 附件
		voucher.setBills(DataTools.toint(compBills.getValue()));
		// 凭证字号
		voucher.setVoucher_no(DataTools.toint(compVoucherNo.getValue()));
		// 是否调整期凭证
		if (isSepcialVoucher.isSelected()) {
			voucher.setIsadjustperiod(1);
		} else {
			voucher.setIsadjustperiod(0);
		}
		return true;
	}

	/**
	 * 检查合法性
	 */
	protected boolean checkViewInfo() {
		// 检查日期合法性
		String date = ((JTextField) compVoucherDate.getEditor()).getText();

		if (!VoucherUILogic.isDateValidate(date)) {
			VoucherUILogic.getMessageBox(
					"日期内容不正确，日期应采用“2008年01月01日”的形式", null).show();
			compVoucherDate.setValue(DataTools.Now());
			return false;
		}
		// 检查日期合法性end
		if (DataTools.isNull(voucher.getVou_date())) {
			VoucherUILogic.getMessageBox("日期不能为空值", null).show();
			return false;
		}

		// The first four characters of the date must equal the current set year. A date from
		// another year is rejected even if it is well formed.
		if (!voucher.getVou_date().substring(0, 4).equals(Global.getSetYear())) {
			VoucherUILogic.getMessageBox("不能录入其他业务年度凭证", null).show();
			return false;
		}

		int bills = 0;
		bills = voucher.getBills();
		// Only counts above 999999 are rejected here.
		if (bills > 999999) {
			VoucherUILogic.getMessageBox("附件张数范围应在0-999999之间！", null).show();
			return false;
		}
		return true;
	}

	/**
	 * 将分录的明细列表转换为凭证明细对象，加入到分录中
	 */
	protected boolean detailListToObj(GLVoucherMainDTO mainDto, int row) {

		// Looks up the entry's subject within the current set. An unknown subject returns false
		// without a message.
		ASElementDto asEleDto = (ASElementDto) eleService.findEleValue(Global
				.getSetId(), "AS", mainDto.getAs_id());

		String mainLine = mainDto.getMain_line();

		XMLData data = null;

		if (null == asEleDto) {
			return false;
		}

		GLVoucherDetailDTO detailDto = null;
		// A subject with no coa_id gets exactly one detail line (detail_line 1) with an empty
		// factor map and no amounts copied, carrying the entry's summary and subject.
		if (DataTools.isNull(asEleDto.getCoa_id())) {
			detailDto = new GLVoucherDetailDTO();
			detailDto.setMain_line(mainLine);
			detailDto.setDetail_line(1);
			detailDto.setSummary(mainDto.getSummary());
			detailDto.setFactorMap(new HashMap());
			
			// 会计科目
			detailDto.setAs_id(asEleDto.getChr_id());
			detailDto.setAs_code(asEleDto.getChr_code());
			detailDto.setAs_name(asEleDto.getChr_name());
			detailDto.setOther_as_id(mainDto.getOther_as_id());
			detailDto.setOther_as_code(mainDto.getOther_as_code());

			// Appends to the entry's existing detail list without clearing it, so that list must
			// be non-null, and a second call adds the lines again.
			mainDto.getVoucherDetailDTOList().add(detailDto);
		} else {
			// getDetailList is called twice, once for this null check and again below. A null
			// result shows a message naming the subject and returns false.
			if (null == getDetailList(mainDto, row)) {
				VoucherUILogic
						.getMessageBox(
								"操作异常",
								new StringBuffer()
										.append("会计科目")
										.append(asEleDto.getChr_code())
										.append(" ")
										.append(asEleDto.getChr_name())
										.append("所在的凭证分录缺少凭证明细")
										.toString()).show();
				return false;
			}
			List detailList = getDetailList(mainDto, row);
			int details = detailList.size();
			boolean isContinue = false;
			CommonElementDto elementDto = null;
			GLVoucherFactorDTO factorDto = null;
			CoaDetailDto coaDetail = null;
			for (int j = 0; j < details; j++) {
				detailDto = new GLVoucherDetailDTO();
				data = (XMLData) detailList.get(j);
				detailDto.setSummary(mainDto.getSummary());
				if (DataTools.isNull(data.get("remark"))) {
					detailDto.setRemark(mainDto.getSummary());
				} else {
					detailDto.setRemark((String) data.get("remark"));
				}
				detailDto
						.setDeb_money(DataTools.todouble(data.get("deb_money")));
				detailDto
						.setCre_money(DataTools.todouble(data.get("cre_money")));
				detailDto.setForeign_deb(DataTools.todouble(data
						.get("foreign_deb")));
				detailDto.setForeign_cre(DataTools.todouble(data
						.get("foreign_cre")));
				detailDto.setUnit_deb(DataTools.todouble(data.get("unit_deb")));
				detailDto.setUnit_cre(DataTools.todouble(data.get("unit_cre")));

				// The factor count comes from the subject's setup, not from the row, so a factor
				// the subject lacks is never read even if the row holds it.
				int coaDetails = asEleDto.getFator().size();
				detailDto.setFactorMap(new HashMap());
				for (int m = 0; m < coaDetails; m++) {
					factorDto = new GLVoucherFactorDTO();
					coaDetail = (CoaDetailDto) asEleDto.getFator().get(m);
					// 外币、数量要素排除
					if ("FM".equalsIgnoreCase(coaDetail.getEleCode())
							|| "UNIT".equalsIgnoreCase(coaDetail.getEleCode())) {
						continue;
					}
					factorDto.setEle_code(coaDetail.getEleCode());

					// A vouhold factor stores the row value under its lowercased code directly as
					// the id. Other factors read the key "<lowercased code>_id"; for code DEPT
					// that is "dept_id".
					if ("vouhold".equalsIgnoreCase(coaDetail.getEleCode()
							.toLowerCase())) {
						// 凭证号辅助 直接取值不需要编号、名称
						factorDto.setId((String) data.get(coaDetail
								.getEleCode().toLowerCase()));
					} else {
						factorDto.setId((String) data.get(factorDto
								.getEle_code().toLowerCase()
								+ "_id"));
						// An empty id, or one that eleService cannot resolve, is stored as id "-1"
						// with empty code and name. The map still gets the entry, so the prompt
						// below can see it.
						if (DataTools.isNull(factorDto.getId())) {
							factorDto.setId("-1");
							factorDto.setCode("");
							factorDto.setName("");
						} else {
							elementDto = (CommonElementDto) eleService
									.findEleValue("", factorDto.getEle_code(),
											factorDto.getId());
							if (null != elementDto) {
								factorDto.setId(elementDto.getChr_id());
								factorDto.setCode(elementDto.getChr_code());
								factorDto.setName(elementDto.getChr_name());
							} else {
								factorDto.setId("-1");
								factorDto.setCode("");
								factorDto.setName("");
							}
						}
					}
					// The map key is the factor code exactly as the subject setup gives it, not
					// lowercased.
					detailDto.getFactorMap()
							.put(factorDto.getEle_code(), factorDto);

					// 当辅助要素中有不存在的值时 给出提示信息
					if (!isContinue && "-1".equals(factorDto.getId())) {
						MessageBox message = new MessageBox(
								new StringBuffer()
										.append("会计科目[")
										.append(asEleDto.getChr_code())
										.append(" ")
										.append(asEleDto.getChr_name())
										.append("]所在分录的第")
										.append(j + 1)
										.append("条明细辅助要素值为空，是否继续？")
										.toString(), 2,
								3);
						message.setVisible(true);
						if (2 == message.result) {
							return false;
						}
						isContinue = true;
					}
				}
				detailDto.setMain_line(mainLine);
				detailDto.setDetail_line(j + 1);

				detailDto.setAs_id(asEleDto.getChr_id());
				detailDto.setAs_code(asEleDto.getChr_code());
				detailDto.setAs_name(asEleDto.getChr_name());
				detailDto.setOther_as_id(mainDto.getOther_as_id());
				detailDto.setOther_as_code(mainDto.getOther_as_code());

				mainDto.getVoucherDetailDTOList().add(detailDto);
			}
		}
		return true;
	}

	protected abstract void doMainTableMouseClickAction();

	protected abstract void doMainTableKeyPressAction(KeyEvent event);

	protected abstract void doMainTableListChangeAction(ListSelectionEvent event);

	/**
	 * 更新摘要
	 */
	protected abstract void updateSummary(int row);

	/*
	 * 刷新凭证录入界面的金额合计
	 */
	protected abstract void countMoney();

	protected abstract void refreshVoucherBalance();

	protected abstract List objToList(GLVoucherDTO glVoucher);

	/**
	 * Runs on every date change. If the chosen date falls inside the start and end dates of the
	 * period returned by getEndPeriod, both ends inclusive, the adjustment-period box is ticked;
	 * otherwise it is cleared. A failed or empty period lookup returns early and leaves the box as
	 * it was.
	 */
	protected void timeValueChangedAction() {
		Date currentDate = null;
		XMLData period = null;
		Date startDate = null;
		Date endDate = null;

		try {
			period = (XMLData) periodService.getEndPeriod(Global.getSetId());
		} catch (Exception e) {
			return;
		}
		if (null == period || period.isEmpty()) {
			return;
		}
		currentDate = DataTools.stringToDate((String) DataTools
				.formatNull(compVoucherDate.getValue()));
		startDate = DataTools.stringToDate((String) period.get("start_date"));
		endDate = DataTools.stringToDate((String) period.get("end_date"));
		if ((currentDate.compareTo(startDate) >= 0)
				&& (currentDate.compareTo(endDate) <= 0)) {
			isSepcialVoucher.setSelected(true);
		} else {
			isSepcialVoucher.setSelected(false);
		}
	}

	/**
	 * Builds a non-editable table column whose control is the subject picker. The picker accepts
	 * only leaf subjects and searches only records that are not deleted, are enabled, and belong
	 * to the current set and year. Width is 18% of screen width: a 1920-pixel screen gives 345.6,
	 * passed to DataTools.doubleToInt.
	 */
	protected FBaseTableColumn getColumnForAs(String columnId, String title) {
		FBaseTableColumn col = new FBaseTableColumn();
		col.setId(columnId);
		col.setTitle(title);
		AccountantSubjectFTreeAssistInput ftreeAssInput = new AccountantSubjectFTreeAssistInput();
		ftreeAssInput.setIsSetValueByExistingData(false);
		ftreeAssInput.setOnlyLeafCanBeSelected(true);
		ftreeAssInput.setSearchCondition(new StringBuffer()
				.append(" and is_deleted = 0 and enabled = 1")
				.append(" and st_id = '").append(Global.getSetId()).append("'")
				.append(" and set_year = '").append(Global.getSetYear())
				.append("'").toString());
		col.addControl(ftreeAssInput);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		col.setWidth(DataTools.doubleToInt((screenSize.getWidth()) * 0.18d));
		col.setEditable(false);

		return col;
	}

	/*
	 * 判断当前凭证是否调整期凭证
	 */
	protected boolean isSpecialPeriod() {
		try {
			XMLData data = (XMLData) periodService.getEndPeriod(Global
					.getSetId());
			if (voucher == null || data == null) {
				return false;
			}
			if (!DataTools.isNull(voucher.getPeriod_id())
					&& voucher.getPeriod_id().equals(data.get("period_id"))) {
				return true;
			}
			if (voucher.getIsadjustperiod() != 1) {
				return false;
			}
		} catch (Exception e1) {
			VoucherUILogic.getMessageBox(
					"操作异常",
					new StringBuffer()
							.append("在读取会计期间的整理期时存在异常：")
							.append(e1.getMessage()).toString()).show();
			return false;
		}
		return true;
	}

	/**
	 * 显示凭证
	 */
	protected void showData(GLVoucherDTO voucher) {
		// The date is set before the checkbox. If the date listener recomputes the box, the DTO's
		// own isadjustperiod flag is still what remains.
		this.voucher = voucher;
		// 凭证日期
		compVoucherDate.setValue(voucher.getVou_date());
		// 是否调整期凭证
		if (1 == voucher.getIsadjustperiod()) {
			isSepcialVoucher.setSelected(true);
		} else {
			isSepcialVoucher.setSelected(false);
		}
		// 附件张数
		compBills.setValue(String.valueOf(voucher.getBills()));
		// 人员姓名

		compAuditor.setValue(voucher.getAuditor_name());
		compManager.setValue(voucher.getManager_name());
		compKeeper.setValue(voucher.getKeeper_name());
		compMaker.setValue(voucher.getMaker_name());

		// 凭证字号
		compVoucherNo.setValue(String.valueOf(voucher.getVoucher_no()));
		// 合计金额
		double sumCreMoney = voucher.getSumCreMoney();
		double sumDebMoney = voucher.getSumDebMoney();
		// These string values are overwritten at once by setRedMoney, which stores the number
		// again with the sign and colour rule applied.
		compCreTotalMoney.setValue(String.valueOf(sumCreMoney));
		compDebTotalMoney.setValue(String.valueOf(sumDebMoney));
		setRedMoney(compCreTotalMoney, sumCreMoney);
		setRedMoney(compDebTotalMoney, sumDebMoney);

		// 凭证类别
		if (!DataTools.isNull(voucher.getDs_id())) {
			compVoucherType.setValue(voucher.getDs_id());
		}

		// 填充到“凭证录入”模块中的凭证列表中
		List list = objToList(voucher);
		// When the subclass returns no rows, the table is cleared and refilled with four blank
		// rows so entry can start straight away.
		if (null == list) {
			compMainTable.deleteAllRows();
			for (int i = 0; i < 4; i++) {
				compMainTable.addBlankRow();
			}
		} else {
			compMainTable.setData(list);
		}
	}

	/**
	 * 负数处理
	 * 
	 * @param fd
	 * @param money
	 */
	protected void setRedMoney(FDecimalField fd, double money) {
		if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
			if (money < 0) {
				fd.setValue(new Double(money * -1));
				fd.getEditor().setForeground(Color.RED);
			} else {
				fd.setValue(new Double(money));
				fd.getEditor().setForeground(Color.BLACK);
			}
		} else {
			fd.setValue(new Double(money));
			fd.getEditor().setForeground(Color.BLACK);
		}
	}

	/**
	 * 将分录中的凭证明细对象转换为list
	 * 
	 * @param mainDto
	 * @return
	 */
	protected List objToDetailList(GLVoucherMainDTO mainDto) {
		List currentDetailList = new ArrayList();
		XMLData detailData = null;
		GLVoucherDetailDTO detailDto = null;
		Object[] eleKey = null;
		GLVoucherFactorDTO factorDto = null;
		if (mainDto.getVoucherDetailDTOList() != null) {
			int detailSize = mainDto.getVoucherDetailDTOList().size();
			for (int j = 0; j < detailSize; j++) {
				detailData = new XMLData();
				detailDto = (GLVoucherDetailDTO) mainDto.getVoucherDetailDTOList().get(j);
				detailData.put("remark", detailDto.getRemark());
				detailData.put("deb_money", new Double(detailDto.getDeb_money()));
				detailData.put("cre_money", new Double(detailDto.getCre_money()));
				detailData.put("foreign_deb", new Double(detailDto.getForeign_deb()));
				detailData.put("foreign_cre", new Double(detailDto.getForeign_cre()));
				detailData.put("unit_deb", new Double(detailDto.getUnit_deb()));
				detailData.put("unit_cre", new Double(detailDto.getUnit_cre()));

				if (detailDto.getFactorMap() != null) {
					eleKey = detailDto.getFactorMap().keySet().toArray();
					for (int m = 0; m < eleKey.length; m++) {
						factorDto = (GLVoucherFactorDTO) detailDto.getFactorMap().get(eleKey[m]);
						// vouhold writes only the id, under the lowercased code. Other factors
						// write id, code and name under the map key plus "_id", "_code" and
						// "_name", keeping the key's original case.
						if ("vouhold".equalsIgnoreCase(factorDto.getEle_code().toLowerCase())) {
							detailData.put(factorDto.getEle_code().toLowerCase(), factorDto.getId());
						} else {
							detailData.put(eleKey[m] + "_id", factorDto.getId());
							detailData.put(eleKey[m] + "_code", factorDto.getCode());
							detailData.put(eleKey[m] + "_name", factorDto.getName());
						}

					}
				}
				currentDetailList.add(detailData);
			}
		}

		return currentDetailList;
	}

	/**
	 * 点击记账按钮后的动作
	 */
	protected abstract void btnRecVoucherAction();

	protected abstract void btnDelRowAction();

	/**
	 * 将SINGLE(集合)的单行数据转换为GLVoucherMainDTO(逻辑对象)
	 * 
	 * @param xmlData
	 * @return
	 */
	protected abstract GLVoucherMainDTO getMainDto(XMLData xmlData);

	/**
	 * 
	 * 通过会计科目id查找显示对应区域的辅助要素
	 */
	protected abstract void showDetail(String as_id);

	/**
	 * 
	 * @param mainDto
	 * @param row
	 * @return XMLData格式数据
	 */
	protected abstract List getDetailList(GLVoucherMainDTO mainDto, int row);

	/**
	 * 
	 * 绘制凭证详细信息界面
	 */
	protected abstract void paintDetailView();

	/**
	 * 
	 * 凭证分录主表（界面）构建
	 */
	protected abstract void createMainTable();

	/**
	 * 
	 * 凭证分录主表底部栏创建
	 */
	protected abstract void createMainBottomPanel();

	// ---------------------------------------具体逻辑方法定义----------------------------------------
	/**
	 * “增加”按钮的动作
	 */
	private void btnAddRowAction() {
		// Appends at the end and selects the new last row. With 3 rows the new row is index 3.
		compMainTable.addBlankRow();
		// 将光标定位在插入的空行上
		int row = compMainTable.getRowCount() - 1;
		compMainTable.setRowSelectionInterval(row, row);
	}

	/**
	 * “插入”按钮的动作
	 */
	private void btnInsertRowAction() {
		// Inserts directly below the current row and selects it. With row 1 current, the blank row
		// goes to index 2.
		int row = compMainTable.getCurrentRowIndex() + 1;
		compMainTable.addBlankRow(row);
		// 将光标定位在插入的空行上
		compMainTable.setRowSelectionInterval(row, row);
	}

	// -------------------------------具体UI界面的构建-------------------------------
	BFrame frame;

	/**
	 * 创建VIEW
	 */
	private void createView() {
		// Both panels are built before the frame so it receives populated panels. The three
		// abstract builders run last, from inside the superclass constructor, so a subclass's own
		// field initializers have not yet run when they execute.
		createEntriesView();
		createEntriesDetailsView();
		frame = new BFrame(viewSize);
		frame.setDiverLocation(0.5d);
		frame.setTopPanel(voucherEntriesPanel);
		frame.setBottomPanel(voucherDetailPanel);
		frame.refreshUI();
		setLayout(new BorderLayout());
		add(frame, BorderLayout.CENTER);
		paintDetailView();
		createMainTable();
		createMainBottomPanel();
	}

	/**
	 * 创建凭证录入部分的界面
	 */
	private void createEntriesView() {
		// Controls in this header are 200x20 with a 5-pixel left inset, and field labels take 0.4
		// of each control's width.
		Dimension controlsSize = new Dimension(200, 20);
		Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		JLabel blankLabel = new JLabel();

		compVoucherNo = ControlsUtil.createFIntegerField("凭证号：", controlsSize,
				false, controlsBorder, BG_COLOR);
		compBills = ControlsUtil.createFIntegerField("附件张数：", controlsSize,
				false, controlsBorder, BG_COLOR);

		compDebTotalMoney = ControlsUtil.createFDecimalField("借方合计：",
				controlsSize, false, controlsBorder, BG_COLOR);
		compCreTotalMoney = ControlsUtil.createFDecimalField("贷方合计：",
				controlsSize, false, controlsBorder, BG_COLOR);

		compVoucherNo.setProportion(0.4f);
		compBills.setProportion(0.4f);
		compDebTotalMoney.setProportion(0.4f);
		compCreTotalMoney.setProportion(0.4f);

		voucherEntriesPanel.setLayout(new BorderLayout());
		voucherEntriesPanel.setBackground(BG_COLOR);

		compVoucherDate.setTitleVisible(false);
		compVoucherDate.setBackground(BG_COLOR);
		compVoucherDate.setPreferredSize(new Dimension(130, 20));

		compVoucherType.setPreferredSize(controlsSize);
		compVoucherType.setBackground(BG_COLOR);
		compVoucherType.setProportion(0.4f);

		JLabel title = new JLabel("记账凭证");

		JPanel voucherTimePanel = ControlsUtil.createJPanel(new FlowLayout(
				FlowLayout.LEFT), null, true, BG_COLOR, compVoucherDate);
		isSepcialVoucher.setBackground(BG_COLOR);
		voucherTimePanel.add(isSepcialVoucher);

		JPanel voucherNumberPanel = ControlsUtil.createJPanel(new FlowLayout(
				FlowLayout.RIGHT), null, true, BG_COLOR, compVoucherNo);
		JPanel billTypePanel = ControlsUtil.createJPanel(new FlowLayout(
				FlowLayout.LEFT), null, true, BG_COLOR, compVoucherType);
		JPanel billsCountPanel = ControlsUtil.createJPanel(new FlowLayout(
				FlowLayout.RIGHT), null, true, BG_COLOR, compBills);

		title.setFont(new Font("宋体", Font.BOLD, 18));
		title.setHorizontalAlignment(JLabel.CENTER);

		// Nine cells for the header grid. getTopLeftComp supplies the first one, and blankLabel is
		// reused as filler.
		Component[] controls = { getTopLeftComp(), title, blankLabel,
				blankLabel, voucherTimePanel, voucherNumberPanel,
				billTypePanel, blankLabel, billsCountPanel };
		int rowShare = 9;
		int[] ctrolRowShare = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
		JPanel titlePanel = ControlsUtil.createJPanel(new Dimension(DataTools
				.doubleToInt(viewSize.getWidth()), 85), false, BG_COLOR,
				controls, ctrolRowShare, rowShare, -1, -1, 25, -1);

		// Kept as a field and left empty here, below the entry table; it is separate from the
		// local panel of the same name in createEntriesDetailsView.
		bottomPanel = new JPanel();
		bottomPanel.setBackground(BG_COLOR);
		bottomPanel.setLayout(new BorderLayout());
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));
		bottomPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(viewSize
				.getWidth()), 28));

		btnPanel = new JPanel();
		btnPanel.setBackground(BG_COLOR);
		btnPanel.setLayout(new javax.swing.BoxLayout(btnPanel,
				javax.swing.BoxLayout.Y_AXIS));
		btnPanel.add(btnAddRow);
		btnPanel.add(btnInsertRow);
		btnPanel.add(btnDelRow);
		btnPanel.add(btnRecVoucher);
		btnPanel.setPreferredSize(new Dimension(24, 32));

		JPanel entriesPanel = new JPanel();
		entriesPanel.setLayout(new BorderLayout());
		entriesPanel.add(btnPanel, BorderLayout.WEST);
		entriesPanel.add(compMainTable, BorderLayout.CENTER);

		voucherEntriesPanel.add(titlePanel, BorderLayout.NORTH);
		voucherEntriesPanel.add(entriesPanel, BorderLayout.CENTER);
		voucherEntriesPanel.add(bottomPanel, BorderLayout.SOUTH);
		voucherEntriesPanel.setBorder(BorderFactory.createTitledBorder("凭证信息"));

		// The type combo gets a fixed model string here; setViewEnabled always disables it
		// afterwards.
		compVoucherType.setRefModel("1#记账凭证");
	}

	/**
	 * 创建凭证明细部分的界面
	 */
	private void createEntriesDetailsView() {
		Dimension controlsSize = new Dimension(160, 20);
		Border controlsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);

		voucherDetailPanel.setLayout(new BorderLayout());

		// The detail area asks for 45% of the view height: a 600-pixel view gives 270.
		Dimension detailPanelSize = new Dimension(
				DataTools.doubleToInt(viewSize.getWidth()),
				DataTools.doubleToInt(viewSize.getHeight() * 0.45));
		voucherDetailPanel.setPreferredSize(detailPanelSize);

		compManager = ControlsUtil.createFTextField("账套主管：", controlsSize, false,
				controlsBorder, BG_COLOR);
		compKeeper = ControlsUtil.createFTextField("记账人：", controlsSize, false,
				controlsBorder, BG_COLOR);
		compAuditor = ControlsUtil.createFTextField("审核人：", controlsSize, false,
				controlsBorder, BG_COLOR);
		compMaker = ControlsUtil.createFTextField("制单人：", controlsSize, false,
				controlsBorder, BG_COLOR);

		compManager.setProportion(0.4f);
		compKeeper.setProportion(0.4f);
		compAuditor.setProportion(0.4f);
		compMaker.setProportion(0.4f);

		Component[] bottomControls = { compManager, compKeeper, compAuditor,
				compMaker };
		Dimension bottomPanelSize = new Dimension(DataTools
				.doubleToInt(viewSize.getWidth()), 28);

		// This local bottomPanel shadows the field and holds the four signer fields in one row;
		// the field of the same name is not touched here.
		JPanel bottomPanel = ControlsUtil.createJPanel(new GridLayout(1, 4),
				bottomPanelSize, false, BG_COLOR, bottomControls);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 3, 0));

		voucherDetailPanel.add(entriesDetailPanel, BorderLayout.CENTER);
		voucherDetailPanel.add(bottomPanel, BorderLayout.SOUTH);
		voucherDetailPanel.setBorder(BorderFactory.createTitledBorder("凭证明细"));
		voucherDetailPanel.setBackground(BG_COLOR);
	}

	/**
	 * 各个控件添加事件并定义其动作
	 */
	private void initListener() {
		// “记账”按钮
		btnRecVoucher.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnRecVoucherAction();
			}
		});

		// “增加”按钮的动作
		btnAddRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnAddRowAction();
			}
		});

		// “删除”按钮的动作
		btnDelRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnDelRowAction();
			}
		});

		// “插入”按钮的动作
		btnInsertRow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnInsertRowAction();
			}
		});

		// Any value change of the chooser re-evaluates the adjustment-period box.
		compVoucherDate.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				timeValueChangedAction();
			}
		});

		// 在记账凭证部分的表格中的焦点变化或对数据的编辑随之改变动作
		compMainTable
				.addMouseListener(new BaseVoucherView.EntriesTableMouseListener());

		compMainTable
				.addKeyListener(new BaseVoucherView.EntriesTableKeyListener());

		compMainTable
				.addListSelectionListener(new BaseVoucherView.EntriesTableListListener());
	}

	/**
	 * 主要用来控制记账凭证和记账凭证明细中各组件的焦点顺序
	 */
	private class VoucherEntriesFocusTraversalPolicy extends
			FocusTraversalPolicy {
		List controlsList = null;
		Map controlsMap = null;

		public VoucherEntriesFocusTraversalPolicy(List component) {
			controlsList = new ArrayList();
			controlsMap = new HashMap();

			// 日期
			controlsList.add(compVoucherDate.getEditor());
			controlsMap.put(compVoucherDate.getEditor(), new Integer(
					controlsList.size() - 1));

			// 附件
			controlsList.add(compBills.getEditor());
			controlsMap.put(compBills.getEditor(), new Integer(controlsList
					.size() - 1));

			// 主表
			controlsList.add(compMainTable.getRightActiveTable());
			controlsMap.put(compMainTable.getRightActiveTable(), new Integer(
					controlsList.size() - 1));

			// Extra components supplied by the caller come after the main table, in list order.
			if (null != component) {
				int size = component.size();
				for (int i = 0; i < size; i++) {
					controlsList.add(component.get(i));
					controlsMap.put(component.get(i), new Integer(controlsList
							.size() - 1));
				}
			}

		}

		/**
		 * 获得焦点的默认控件——最后一个控件
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			if ((null == controlsList) || (null == controlsMap)) {
				return null;
			}
			return (Component) controlsList.get(controlsList.size() - 1);
		}

		/**
		 * 获得第一个获得焦点的控件——VoucherDate日期控件
		 */
		public Component getFirstComponent(Container focusCycleRoot) {
			if ((null == controlsList) || (null == controlsMap)) {
				return null;
			}
			return (Component) controlsList.get(0);
		}

		/**
		 * 获得最后一个获得焦点的控件
		 */
		public Component getLastComponent(Container focusCycleRoot) {
			if ((null == controlsList) || (null == controlsMap)) {
				return null;
			}
			return (Component) controlsList.get(controlsList.size() - 1);
		}

		/**
		 * 定义各控件获得焦点的顺序
		 */
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			// A component that was never registered yields null rather than a neighbour.
			if ((null == controlsList) || (null == controlsMap)
					|| (null == controlsMap.get(aComponent))) {
				return null;
			}
			int index = DataTools.toint(controlsMap.get(aComponent));
			/* 最后一个控件之后回到第一个控件 */
			if (index == controlsList.size() - 1) {
				return (Container) controlsList.get(0);
			}
			return (Component) controlsList.get(index + 1);
		}

		/**
		 * 定义各控件获得焦点的顺序————与getComponentAfter方法正好相反
		 */
		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if ((null == controlsList) || (null == controlsMap)
					|| (null == controlsMap.get(aComponent))) {
				return null;
			}
			int index = DataTools.toint(controlsMap.get(aComponent));
			/* 第一个控件之前回到最后一个控件 */
			if (index == 0) {
				return (Container) controlsList.get(controlsList.size() - 1);
			}
			return (Component) controlsList.get(index - 1);
		}
	}

	// 各项组件监听事件的内部类定义
	private class EntriesTableMouseListener implements MouseListener {

		public void mouseClicked(MouseEvent e) {
			doMainTableMouseClickAction();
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
	 * 表格按键
	 */
	private class EntriesTableKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
			doMainTableKeyPressAction(e);
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}

	/**
	 * Forwards every selection event, including ones still adjusting; the subclass hook must
	 * filter them if needed.
	 */
	private class EntriesTableListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			doMainTableListChangeAction(e);
		}
	}

	/**
	 * 会计科目辅助录入控件
	 */
	protected class AccountantSubjectFTreeAssistInput extends
			GTreeAssistInput implements TreeAssistInputExtendMethods {

		private static final long serialVersionUID = -1152679012195594844L;

		public static final String AS_SOURCE = "AS";

		private static final String AS_EX_FUNC_NAME = "as_func";

		public static final int DEFUALT_LEVEL = -1;

		private ASElementDto asDto = null;

		/**
		 * Separate from the outer view's eleService field of the same name.
		 */
		private IElementService eleService = (IElementService) BusinessFactory
				.getElementService();

		private boolean isModify = false;
		private boolean isAutoVoucher = false;

		public void setAutoVoucher(boolean isAutoVoucher) {
			this.isAutoVoucher = isAutoVoucher;
		}

		public void setModify(boolean isModify) {
			this.isModify = isModify;
		}

		/**
		 * Registers itself as an extension function of the picker under the name "as_func".
		 */
		public AccountantSubjectFTreeAssistInput() {
			super();

			// 设置源种类
			setSource(AS_SOURCE);

			// 增加扩展功能
			super.addExtendFunction(this, AS_EX_FUNC_NAME);
		}

		/**
		 * Skips the detail refresh only when both the auto-voucher and modify flags are set. An
		 * empty value also skips it.
		 */
		public void execute() {
			if (isAutoVoucher && isModify) {
				return;
			}
			String v = (String) (getValue());
			if (!DataTools.isNull(v)) {
				showDetail((String) getValue());
			}

		}

		/**
		 * 按钮输入事件，按钮响应时调用
		 */
		protected void btnInput_Action() {

			Object oldValue = getValue();

			Vector vNode = getTree("");
			if (vNode != null) {
				getShowContent(vNode);
			}

			Object newValue = getValue();

			// fire the value change.
			fireValueChange(oldValue, newValue);

			execute();
			// 重置输入值变更标记
			isInputValueChanged = false;

		}
	}

	/**
	 * 单元格颜色
	 * 
	 */
	protected class DecimalCellRender extends FBaseTableCellRenderer {
		private static final long serialVersionUID = 1L;
		NumberRefModel refModel = new NumberRefModel(FormatManager
				.getDecimalNumberFormat());

		public DecimalCellRender() {
			setOpaque(true);
			setBorder(noFocusBorder);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The superclass call runs first so selection colours and the base value are set
			// before this class adjusts text and colour.
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			if (bookService.getBooksetInfoDTO().getParaDTO().isRedShow()) {
				this.disposeDecimalValue(value);
			} else {
				setHorizontalAlignment(JLabel.RIGHT);
				setValue(this.getDisposeValue(value));
			}
			return this;
		}

		/**
		 * 处理Decimal类型数据
		 * 
		 */
		public void disposeDecimalValue(Object value) {
			setHorizontalAlignment(JLabel.RIGHT);
			super.setForeground(getFontColor(value));

			if (DataTools.todouble(value) < 0) {
				setValue(getDisposeValue(new Double(DataTools.todouble(value)
						* -1)));
			} else {
				setValue(getDisposeValue(value));
			}
		}

		/**
		 * 处理单元格字体颜色
		 * 
		 */
		public Color getFontColor(Object value) {
			// Non-negative values keep the foreground that the superclass render call set.
			if (DataTools.todouble(value) < 0) {
				return Color.RED;
			} else {
				return super.getForeground();
			}
		}

		/**
		 * 处理值
		 * 
		 */
		public Object getDisposeValue(Object value) {
			if (value == null || "".equals(value) || "null".equals(value)
					|| String.valueOf(value).equals("0.0"))
				value = "";
			value = refModel.getNameByValue(toValue(value.toString()));
			return value;
		}

		/**
		 * obj转换成BigDecimal
		 * 
		 */
		protected Object toValue(String s) {
			BigDecimal i = null;
			try {
				i = new BigDecimal(s);
			} catch (NumberFormatException numberformatexception) {
			}
			return i;
		}
	}

	/**
	 * 设置凭证信息区域可编辑性。
	 * 
	 * @param enabled
	 */
	public void setCommonInfoEnabled(boolean enabled) {
		compBills.setEditable(enabled);
		compVoucherDate.setEditable(enabled);
		compVoucherDate.setEnabled(enabled);
	}

	public void setAsCanBeModify(boolean enabled) {
		VoucherUILogic.setTableEnabled(compMainTable, "as_id", enabled);
	}

	/**
	 * The column's editability follows the argument, but the summary combo itself is always left
	 * editable and enabled.
	 */
	public void setSummaryCanBeModify(boolean enabled) {
		VoucherUILogic.setTableEnabled(compMainTable, "summary", enabled);
		summary.setEditable(true);
		summary.setEnabled(true);
	}

	public void setMoneyCanBeModify(boolean enabled) {
		VoucherUILogic.setTableEnabled(compMainTable, "money", enabled);
	}

	public void setEditButtonsEnabled(boolean enabled) {
		// 将整个区域的编辑按钮至成一致的可编辑性。
		btnAddRow.setEnabled(enabled);
		btnInsertRow.setEnabled(enabled);
		btnDelRow.setEnabled(enabled);
	}

	public void setMainTableDelButtonEanbled(boolean enabled) {
		// 单独设置删除按钮的可编辑性
		btnDelRow.setEnabled(enabled);
	}

	/**
	 * These four detail setters do nothing in this class.
	 */
	public void setDetailRemarkCanBeModify(boolean enabled) {
	}

	public void setDetailMoneyCanBeModify(boolean enabled) {
	}

	public void setDetailEditButtonsEnabled(boolean enabled) {
	}

	public void setDetailColumnEditable(boolean enabled) {
	}

	/**
	 * Only stored and returned here.
	 */
	protected boolean isUpdateStatus = false;

	/** Getter for property isUpdateStatus. */
	// 在修改状态的视图
	public boolean isUpdateStatus() {
		return isUpdateStatus;
	}

	/** Setter for property isUpdateStatus. */
	public void setUpdateStatus(boolean isUpdateStatus) {
		this.isUpdateStatus = isUpdateStatus;
	}

	public GLVoucherDTO getVoucher() {
		return voucher;
	}

	public void setVoucherDate(String date) {
		compVoucherDate.setValue(date);
	}

	public boolean isViewEnabled() {
		return enabled;
	}

	public void setRowSelectedForNext() {

	}

	/**
	 * Fills the first header cell, and the base version gives an empty label. It is called during
	 * construction, before subclass field initializers run.
	 */
	protected Component getTopLeftComp() {
		return new JLabel();
	}
}
