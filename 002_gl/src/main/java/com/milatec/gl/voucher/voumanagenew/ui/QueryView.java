/*
 * A dialog that gathers voucher query criteria into a GLVoucherQueryDTO. The constructor builds
 * the layout, wires the listeners and loads the combo-box option strings for voucher type, maker,
 * auditor, keeper and period from services. A caller hands in an existing DTO, or null for a new
 * one, through setData. sure() then runs getData, which checks the input and writes it back into
 * that same DTO, and getResult tells whether the dialog was confirmed. Two radio buttons choose
 * between a month with a voucher-number range and a date range, and in DEAL_VOUCHER_NO mode only
 * the month path can be used.
 */
package com.milatec.gl.voucher.voumanagenew.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.AdvanceQueryView;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.gl.voucher.voumanage.ui.panel.uiinterface.IResult;
import com.milatec.gl.voucher.voumanage.ui.panel.util.VoucherUILogic;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The int constants below pick the mode. voucherQueryDTO is shared by setData, getData and the
 * advanced-query listener, and result is set only by a successful sure().
 */
public class QueryView extends AbstractInputEditView implements IResult

{

	private static final long serialVersionUID = 8360858998822687343L;

	private FComboBox voucherType = new FComboBox("凭证类别");

	private FComboBox voucherMaker = new FComboBox("制单人");

	private FComboBox voucherAuditor = new FComboBox("审核人");

	private FComboBox voucherKeeper = new FComboBox("记账人");

	private JLabel voucherStatus = new JLabel("凭证状态");

	private JCheckBox noAuditing = new JCheckBox("未审核凭证");

	private JCheckBox auditing = new JCheckBox("已审核未记账凭证");

	private JCheckBox keeped = new JCheckBox("已记账凭证");

	private FComboBox voucherMonth = new FComboBox("凭证月份");

	private FTextField voucherStartNumber = new FTextField("凭证编号");

	private FTextField voucherEndNumber = new FTextField("至");

	private JCheckBox containSepcialVoucher = new JCheckBox("包括调整期凭证");

	private FTimeChooser voucherStartDate = new FTimeChooser("凭证日期");

	private FTimeChooser voucherEndDate = new FTimeChooser("至");

	private JRadioButton selectMonth = new JRadioButton();

	private JRadioButton selectDate = new JRadioButton();

	private FTextField summary = new FTextField("摘要");

	private JButton btnAdvance = new JButton("高级查询");
	
	/**
	 * Stays false until sure() gets a non-null result from getData. getResult returns it boxed.
	 */
	private boolean result = false;

	/**
	 * The DTO being edited. setData replaces it, getData creates one when it is still null, and
	 * the advanced-query listener writes to it only when it is not null.
	 */
	private GLVoucherQueryDTO voucherQueryDTO = null;

	/**
	 * Fixed at construction. setData reads it again so that DEAL_VOUCHER_NO always takes the month
	 * path, even when period_id is empty.
	 */
	private int function = VOUCHER_MANAGE;

	public final static int VOUCHER_MANAGE = 0;

	public final static int DEAL_VOUCHER_NO = 1;

	/**
	 * Used by initMaker, initAuditor and initKeeper, which ask for users with codes 0, 1 and 2.
	 */
	protected IGLVoucherManage voucherManageService = (IGLVoucherManage) BusinessFactory
			.getIGLVoucherManageService();

	/**
	 * The advanced query string. setData seeds it from the DTO, and it is passed into
	 * AdvanceQueryView and replaced only when that dialog ends with its exit flag set.
	 */
	private String conditonEnglish = "";

	/**
	 * 凭证查询对话框 默认为凭证管理查询
	 */
	public QueryView() {
		this(VOUCHER_MANAGE);
	}

	/**
	 * 凭证查询对话框
	 * 
	 * @param function 查询功能模块 VOUCHER_MANAGE = 0 凭证查询 DEAL_VOUCHER_NO = 1 整理凭证号
	 */
	public QueryView(int function) {
		this.function = function;
		// Both modes build the same controls. DEAL_VOUCHER_NO then disables the date inputs, the
		// date radio button and the adjustment-period box, so the user cannot switch to the date
		// path.
		if (VOUCHER_MANAGE == function) {
			this.createView();
		} else if (DEAL_VOUCHER_NO == function) {
			this.createView();
			voucherStartDate.setEnabled(false);
			voucherEndDate.setEnabled(false);
			selectDate.setEnabled(false);
			containSepcialVoucher.setEnabled(false);
		}
	}

	public void createView() {
		this.setDefaultSize(new Dimension(500, 335));
		super.createView();
		// The widths of each row's controls add up to the 100 given to the layout, e.g. the status
		// row is 15+25+30+25 plus a 5-wide blank label.
		RowPreferedLayout r = new RowPreferedLayout(100);
		r.setRowHeight(25);
		r.setRowGap(10);
		this.getContentPanel().setLayout(r);

		this.getContentPanel().add(voucherType, new TableConstraints(1, 50));
		this.getContentPanel().add(voucherMaker, new TableConstraints(1, 50));
		this.getContentPanel().add(voucherAuditor, new TableConstraints(1, 50));
		this.getContentPanel().add(voucherKeeper, new TableConstraints(1, 50));
		this.getContentPanel()
				.add(voucherStatus, new TableConstraints(1, 15));
		this.getContentPanel().add(noAuditing, new TableConstraints(1, 25));
		this.getContentPanel().add(auditing, new TableConstraints(1, 30));
		this.getContentPanel().add(keeped, new TableConstraints(1, 25));
		this.getContentPanel().add(new JLabel(), new TableConstraints(1, 5));
		voucherStartNumber.setProportion((float) 0.4);
		voucherEndNumber.setProportion((float) 0.15);

		this.getContentPanel().add(selectMonth, new TableConstraints(1, 7));
		this.getContentPanel().add(voucherMonth, new TableConstraints(1, 38));
		this.getContentPanel().add(voucherStartNumber,
				new TableConstraints(1, 30));
		this.getContentPanel()
				.add(voucherEndNumber, new TableConstraints(1, 25));

		voucherStartDate.setProportion((float) 0.35);
		voucherEndDate.setProportion((float) 0.15);

		this.getContentPanel().add(selectDate, new TableConstraints(1, 7));
		this.getContentPanel().add(voucherStartDate,
				new TableConstraints(1, 38));
		this.getContentPanel()
				.add(voucherEndDate, new TableConstraints(1, 30));
		this.getContentPanel().add(containSepcialVoucher,
				new TableConstraints(1, 50));
		// The default end date is today, but it is capped at December 31 of the set year when
		// today is later. The check is a plain string compareTo, so it orders correctly only when
		// dateToString gives the same zero-padded year-month-day form as the literal.
		String curTime = DateUtil.dateToString((new Date()));
		try {
			if (curTime.compareTo(Global.getSetYear() + "-12-31") > 0)
				voucherEndDate.timeSelect(DateUtil.formatDate(Global
						.getSetYear()
						+ "-12-31"));
			else
				voucherEndDate.timeSelect(DateUtil.formatDate(curTime));
		} catch (Exception e) {
			// A failure to parse or select a date is only printed, and the end date is left unset.
			e.printStackTrace();
		}
		summary.setProportion((float) 0.15);
		this.getContentPanel().add(summary, new TableConstraints(1, 100));
		this.getContentPanel().setBorder(
				BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder("选择条件"), BorderFactory
						.createEmptyBorder(5, 10, 10, 10)));

		// With 20, 5 and 10 the bar holds the advanced button (5), a spacer (10-5=5), OK (5) and
		// exit (5), for a total of 20.
		setButtonWidthRatio(20, 5, 10);
		btnCancel.setText("退出(Q)");
		this.setResizable(false);
		this.setTitle("凭证查询");
		initQueryViewListener();
		initControlsData();
	}

	/**
	 * 功能：设置按钮栏中按钮所占的宽度比例。
	 * @param windowWidth
	 *            按钮栏的总宽度
	 * @param buttonWidth
	 *            其中一个按钮的宽度
	 * @param blankWidth
	 *            按钮间的空白间距
	 */
	public void setButtonWidthRatio(int windowWidth, int buttonWidth,
			int blankWidth) {
		// blankWidth counts one button's width, so the spacer gets blankWidth - buttonWidth.
		// blankWidth must be at least buttonWidth to keep that width non-negative.
		RowPreferedLayout r = new RowPreferedLayout(windowWidth);
		r.setRowHeight(25);
		btnPanel.setLayout(r);
		btnPanel.add(btnAdvance, new TableConstraints(1, buttonWidth));
		btnPanel.add(new JLabel(), new TableConstraints(1, blankWidth
				- buttonWidth));
		btnPanel.add(btnSure, new TableConstraints(1, buttonWidth));
		btnPanel.add(btnCancel, new TableConstraints(1, buttonWidth));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}

	protected void initQueryViewListener() {
		selectMonth.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				selectMonth();
			}
		});
		selectDate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				selectdDate();
			}
		});
		// The advanced query dialog opens with the current string. Its result is kept only when
		// isExitFlag() is true, and it reaches the DTO at once only if one already exists.
		btnAdvance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AdvanceQueryView advanceQueryView = new AdvanceQueryView(
						conditonEnglish, "d");
				advanceQueryView.setVisible(true);
				if (advanceQueryView.isExitFlag()) {
					conditonEnglish = advanceQueryView.getQuerySql();
					if (voucherQueryDTO != null)
						voucherQueryDTO.setQuerySql(conditonEnglish);
				}
			}
		});
	}

	/**
	 * The radio buttons are kept mutually exclusive by hand. Choosing date unticks month, enables
	 * the date fields and the adjustment box, and disables the month combo and both voucher-number
	 * fields.
	 */
	private void selectdDate() {
		if (selectDate.isSelected()) {
			selectMonth.setSelected(false);
			selectDate.setSelected(true);
			voucherMonth.setEnabled(false);
			voucherStartDate.setEnabled(true);
			voucherEndDate.setEnabled(true);
			containSepcialVoucher.setEnabled(true);
			voucherStartNumber.setEditable(false);
			voucherStartNumber.setEnabled(false);
			voucherEndNumber.setEditable(false);
			voucherEndNumber.setEnabled(false);
		} else {
			// Clicking the already-selected button would untick it, so it is ticked again and one
			// mode always stays chosen.
			selectDate.setSelected(true);
		}
	}

	/**
	 * This mirrors selectdDate. Month mode enables the month combo and the number range and
	 * disables the date fields and the adjustment box.
	 */
	private void selectMonth() {
		if (selectMonth.isSelected()) {
			selectDate.setSelected(false);
			selectMonth.setSelected(true);
			voucherMonth.setEnabled(true);
			voucherStartDate.setEnabled(false);
			voucherEndDate.setEnabled(false);
			containSepcialVoucher.setEnabled(false);
			voucherStartNumber.setEditable(true);
			voucherStartNumber.setEnabled(true);
			voucherEndNumber.setEditable(true);
			voucherEndNumber.setEnabled(true);
		} else {
			selectMonth.setSelected(true);
		}
	}

	/**
	 * Turns the users from findAllGlUsers(0) into a reference string of id#name entries joined by
	 * "+". The logged-in user is always added to it, so the current user can be picked even when
	 * the service returns nobody.
	 */
	protected void initMaker() {
		try {
			List maker = voucherManageService
					.findAllGlUsers(0);
			String makerStr = VoucherUILogic.formatListToRef(maker,
					"maker_name", "maker_id");
			// An empty list gives a blank " # " entry followed by the current user.
			if (DataTools.isNull(makerStr)) {
				makerStr = " # +" + Global.getUserId() + "#"
						+ Global.getUserName();
			} else {
				String nowMaker = Global.getUserId() + "#"
						+ Global.getUserName();
				// The containment test is a substring search over the whole model string.
				if (makerStr.indexOf(nowMaker) == -1) {
					makerStr = makerStr + "+" + Global.getUserId() + "#"
							+ Global.getUserName();
				}
			}
			voucherMaker.setRefModel(makerStr);
			voucherMaker.getValue();
		} catch (Exception e) {
			// On failure the combo keeps its previous model, and the message box shows the
			// exception text.
			VoucherUILogic.getMessageBox("读取制单人异常",
					"异常信息：" + e.getMessage()).show();
		}

	}

	/**
	 * Unlike the maker list, the auditor list does not add the current user. An empty result
	 * becomes the single blank " # " entry.
	 */
	protected void initAuditor() {

		try {
			List auditor = voucherManageService
					.findAllGlUsers(1);
			String auditorStr = VoucherUILogic.formatListToRef(auditor,
					"auditor_name", "auditor_id");
			if (DataTools.isNull(auditorStr)) {
				auditorStr = " # ";
			}
			voucherAuditor.setRefModel(auditorStr);
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("读取审核人异常",
					"异常信息：" + e.getMessage()).show();
		}

	}

	/**
	 * Keepers come from code 2, and an empty result falls back to a single blank entry, as with
	 * auditors.
	 */
	protected void initKeeper() {
		try {
			List keeper = voucherManageService
					.findAllGlUsers(2);

			String keeperStr = VoucherUILogic.formatListToRef(keeper,
					"keeper_name", "keeper_id");
			if (DataTools.isNull(keeperStr)) {
				keeperStr = " # ";
			}
			voucherKeeper.setRefModel(keeperStr);
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("读取记账人异常",
					"异常信息：" + e.getMessage()).show();
		}

	}

	/**
	 * 初始化控件数据
	 */
	private void initControlsData() {
		// 凭证类别，一次读出
		String vouTypeModel = "# +"
				+ SysParaUtil.getVouTypeModel(Global.getSetId());
		// The "# +" prefix puts a blank entry ahead of the configured voucher types, so no type
		// can be chosen.
		voucherType.setRefModel(vouTypeModel);

		// 制单人，一次读出
		initMaker();

		// 审核人，一次读出
		initAuditor();

		// 记账人，一次读出
		initKeeper();

		IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

		List list = periodService.getPeriod(Global.getSetId());

		// 凭证月份，一次读出
		String periodDataModel = "-1# +";

		// Each period adds "id#name+". substring(1, length-1) then drops the first character and
		// the trailing "+". For example, period 3 named M gives "-1# +3#M+", which becomes "1#
		// +3#M". An empty list gives "1# ", and a null list leaves "-1# +" unchanged.
		XMLData data = null;
		if (null != list) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				data = (XMLData) list.get(i);
				periodDataModel = periodDataModel + data.get("period_id") + "#"
						+ data.get("period_name") + "+";
			}
			periodDataModel = periodDataModel.substring(1, periodDataModel
					.length() - 1);
		}
		voucherMonth.setRefModel(periodDataModel);
	}

	/**
	 * 功能：显示界面，包括存储在控件内的数据
	 * @param obj
	 *            输入参数，根据实际情况决定其类型
	 */
	public void setData(Object obj) {
		// A null argument starts a new query. Otherwise the caller's DTO is edited in place, so
		// getData writes the changes into the caller's object.
		if (null == obj) // 新加
		{
			voucherQueryDTO = new GLVoucherQueryDTO();
		} else {
			voucherQueryDTO = (GLVoucherQueryDTO) obj;
		}
		conditonEnglish = voucherQueryDTO.getQuerySql();
		// A ds_id of 0 means no voucher type, and the combo is left as it is.
		if (voucherQueryDTO.getDs_id() != 0) {
			voucherType.setValue(String.valueOf(voucherQueryDTO.getDs_id()));
		}
		voucherMaker.setValue(voucherQueryDTO.getMaker_id());
		voucherAuditor.setValue(voucherQueryDTO.getAuditor_id());
		voucherKeeper.setValue(voucherQueryDTO.getKeeper_id());

		// 摘要
		summary.setValue(voucherQueryDTO.getSummary());

		// 状态
		if (GLVoucherQueryDTO.VOUCHER_STATUS_ALL == voucherQueryDTO.getStatus()) {
			noAuditing.setSelected(true);
			auditing.setSelected(true);
			keeped.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_NO_AUDITING == voucherQueryDTO
				.getStatus()) {
			noAuditing.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_AUDITING == voucherQueryDTO
				.getStatus()) {
			auditing.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_NO_KEEPED == voucherQueryDTO
				.getStatus()) {
			noAuditing.setSelected(true);
			auditing.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED == voucherQueryDTO
				.getStatus()) {
			keeped.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_AUDIT_KEEPED == voucherQueryDTO
				.getStatus()) {
			auditing.setSelected(true);
			keeped.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_NOAUDIT_KEEPED == voucherQueryDTO
				.getStatus()) {
			noAuditing.setSelected(true);
			keeped.setSelected(true);
		}

		// 凭证日期与月份
		if (DataTools.isNull(voucherQueryDTO.getPeriod_id())
				&& DEAL_VOUCHER_NO != function)// 为空就代表日期相关的赋值，反之
		{
			// The button is ticked before selectdDate runs so that it takes its enabling branch.
			// Without this, the else branch would only tick the button and leave the fields
			// unchanged. A stored value of "0" is shown as an empty field.
			selectDate.setSelected(true);
			selectdDate();
			voucherStartDate
					.setValue("0".equals(voucherQueryDTO.getVou_date_start()) ? ""
							: voucherQueryDTO.getVou_date_start());
			voucherEndDate
					.setValue("0".equals(voucherQueryDTO.getVou_date_end()) ? ""
							: voucherQueryDTO.getVou_date_end());
			// An isEndPeriod of 1 ticks the adjustment-period box, and any other value clears it.
			if (1 == voucherQueryDTO.getIsEndPeriod()) {
				containSepcialVoucher.setSelected(true);
			} else {
				containSepcialVoucher.setSelected(false);
			}
		} else {
			// The month path is also forced in DEAL_VOUCHER_NO mode, as in the date path, with the
			// button ticked before the handler runs.
			selectMonth.setSelected(true);
			selectMonth();
			voucherMonth.setValue(voucherQueryDTO.getPeriod_id());
			voucherStartNumber
					.setValue("0".equals(voucherQueryDTO.getVou_date_start()) ? ""
							: voucherQueryDTO.getVou_date_start());
			voucherEndNumber
					.setValue("0".equals(voucherQueryDTO.getVou_date_end()) ? ""
							: voucherQueryDTO.getVou_date_end());

		}
	}

	/**
	 * 功能：返回界面中控件内的数据
	 * @return 根据实际情况指定其具体类型
	 */
	public Object getData() {
		// Values are written field by field into the shared DTO. An early null return leaves the
		// fields already written in place.
		if (null == voucherQueryDTO) {
			voucherQueryDTO = new GLVoucherQueryDTO();
		}
		voucherQueryDTO.setDs_id(DataTools.toint(voucherType.getValue()));
		voucherQueryDTO.setMaker_id(String.valueOf(
				DataTools.formatNull(voucherMaker.getValue())).trim());
		voucherQueryDTO.setAuditor_id(String.valueOf(
				DataTools.formatNull(voucherAuditor.getValue())).trim());

		voucherQueryDTO.setKeeper_id(String.valueOf(
				DataTools.formatNull(voucherKeeper.getValue())).trim());

		voucherQueryDTO.setSummary((String) DataTools.formatNull(summary
				.getValue()));

		// All eight tick combinations are mapped. Ticking all three boxes or none gives
		// VOUCHER_STATUS_ALL, and each other combination has its own constant.
		boolean noAudit = noAuditing.isSelected();
		boolean audit = auditing.isSelected();
		boolean keep = keeped.isSelected();
		if (noAudit && audit && keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
		} else if (noAudit && !audit && !keep) {
			voucherQueryDTO
					.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_NO_AUDITING);
		} else if (!noAudit && audit && !keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_AUDITING);
		} else if (noAudit && audit && !keep) {
			voucherQueryDTO
					.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_NO_KEEPED);
		} else if (!noAudit && !audit && keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED);
		} else if (!noAudit && audit && keep) {
			voucherQueryDTO
					.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_AUDIT_KEEPED);
		} else if (!noAudit && !audit && !keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
		} else if (noAudit && !audit && keep) {
			voucherQueryDTO
					.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_NOAUDIT_KEEPED);
		}

		// Date mode needs at least one bound. It clears the month fields, sets period_id to null
		// and both voucher numbers to 0, so the two modes never leave mixed criteria behind.
		if (selectDate.isSelected()) {
			voucherQueryDTO.setVou_date_start((String) DataTools
					.formatNull(voucherStartDate.getValue()));
			voucherQueryDTO.setVou_date_end((String) DataTools
					.formatNull(voucherEndDate.getValue()));

			if (DataTools.isNull(voucherQueryDTO.getVou_date_start())
					&& DataTools.isNull(voucherQueryDTO.getVou_date_end())) {
				VoucherUILogic
						.getMessageBox("起始日期和结束日期至少存在一个", null)
						.show();
				// Returning null keeps the dialog open, because sure() checks for it.
				return null;
			}

			if (containSepcialVoucher.isSelected()) {
				voucherQueryDTO.setIsEndPeriod(1);
			} else {
				voucherQueryDTO.setIsEndPeriod(0);
			}
			voucherQueryDTO.setPeriod_id(null);
			voucherQueryDTO.setVoucher_no_start(0);
			voucherQueryDTO.setVoucher_no_end(0);

		} else if (selectMonth.isSelected()) {
			voucherQueryDTO.setVou_date_start(null);
			voucherQueryDTO.setVou_date_end(null);
			if (!VoucherUILogic
					.compile((String) voucherStartNumber.getValue())
					|| !VoucherUILogic
							.compile((String) voucherEndNumber.getValue())) {
				VoucherUILogic.getMessageBox("凭证号应该为整形数字", null).show();
				return null;
			}
			if ((!DataTools.isNull(voucherStartNumber.getValue()) && DataTools
					.toint(voucherStartNumber.getValue()) <= 0)
					|| (!DataTools.isNull(voucherEndNumber.getValue()) && DataTools
							.toint(voucherEndNumber.getValue()) <= 0)) {
				VoucherUILogic.getMessageBox("凭证号不能小于等于0", null).show();
				return null;
			}
			voucherQueryDTO.setPeriod_id(String.valueOf(voucherMonth
					.getValue()));
			// Numbers are stored through DataTools.toint.
			voucherQueryDTO.setVoucher_no_start(DataTools
					.toint(voucherStartNumber.getValue()));
			voucherQueryDTO.setVoucher_no_end(DataTools.toint(voucherEndNumber
					.getValue()));
		}
		return voucherQueryDTO;
	}

	/**
	 * 功能：设置父对象的引用。
	 * @param parent 父对象的引用
	 */
	public void setParent(Object parent) {
	}

	// 如数据校验不正确，则不返回数据
	protected void sure() {
		// Failed validation keeps the dialog open with result still false. Success marks the
		// result and then leaves through cancel(), so getResult is what tells a confirmed close
		// from a plain exit.
		if (null == this.getData()) {
			return;
		}
		result = true;
		cancel();
	}

	/**
	 * 功能：获取参照界面的返回结果
	 * @return 参照返回结果
	 */
	public Object getResult() {
		// Boxes the confirmation flag for the IResult interface.
		return new Boolean(result);
	}

	/**
	 * 功能：始终返回 false
	 * @return false
	 */
	public boolean isSure() {
		// Confirmation is reported through getResult, not through this method.
		return false;
	}

	public void clear() {
	}
}
