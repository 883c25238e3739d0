/*
 * Builds the voucher query dialog and moves data between its controls and a GLVoucherQueryDTO. The
 * constructor lays out the controls, wires the listeners and fills the maker, auditor, keeper and
 * period lists from the voucher and period services. setData pushes a DTO into the controls, and
 * getData reads the controls back into that same DTO, validating as it goes. The month and date
 * radio buttons choose which of two filter sets is active. sure only closes the dialog once
 * getData succeeds, and it records the outcome in result for getResult; the DEAL_VOUCHER_NO mode
 * keeps the view on month filtering.
 */
package com.milatec.gl.voucher.voumanage.ui.panel;

import com.milatec.gl.configmanage.autovouset.ui.component.AdvanceQueryView;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.base.ui.dialog.AbstractInputEditView;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucherManage;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * 凭证查询条件录入界面
 */
public class QueryView extends AbstractInputEditView implements IResult {
	
	private static final long serialVersionUID = 8360858998822687343L;

	/**
	 * 凭证类型
	 */
	private FComboBox voucherType = new FComboBox("凭证类别");
	
	/**
	 * 制单人
	 */
	private FComboBox voucherMaker = new FComboBox("制单人");
	
	/**
	 * 审核人
	 */
	private FComboBox voucherAuditor = new FComboBox("审核人");
	
	/**
	 * 记账人
	 */
	private FComboBox voucherKeeper = new FComboBox("记账人");
	
	/**
	 * 凭证状态Label
	 */
	private JLabel voucherStatus = new JLabel("凭证状态");
	
	/**
	 * 未审核凭证
	 */
	private JCheckBox noAuditing = new JCheckBox("未审核凭证");
	
	/**
	 * 已审核未记账凭证
	 */
	private JCheckBox auditing = new JCheckBox("已审核未记账凭证");
	
	/**
	 * 已记账凭证
	 */
	private JCheckBox keeped = new JCheckBox("已记账凭证");
	
	/**
	 * 凭证月份
	 */
	private FComboBox voucherMonth = new FComboBox("凭证月份");
	
	/**
	 * 凭证起始编号
	 */
	private FTextField voucherStartNumber = new FTextField("凭证编号");
	
	/**
	 * 凭证截止编号
	 */
	private FTextField voucherEndNumber = new FTextField("至");
	
	/**
	 * 包括调整期凭证
	 */
	private JCheckBox containSepcialVoucher = new JCheckBox("包括调整期凭证");
	
	/**
	 * 凭证起始日期
	 */
	private FTimeChooser voucherStartDate = new FTimeChooser("凭证日期");
	
	/**
	 * 凭证截止日期
	 */
	private FTimeChooser voucherEndDate = new FTimeChooser("至");
	
	/**
	 * 选择月份
	 */
	private JRadioButton selectMonth = new JRadioButton();
	
	/**
	 * 选择日期
	 */
	private JRadioButton selectDate = new JRadioButton();
	
	/**
	 * 摘要
	 */
	private FTextField summary = new FTextField("摘要");
	
	/**
	 * 高级查询
	 */
	private JButton btnAdvance = new JButton("高级查询");
	
	/**
	 * 是否由确定退出
	 */
	private boolean result = false;
	
	/**
	 * 凭证查询DTO
	 */
	private GLVoucherQueryDTO voucherQueryDTO = null;
	
	/**
	 * 区分是凭证管理的查询还是处理断号的查询
	 */
	private int function = 0;
	
	/**
	 * 凭证管理函数标志
	 */
	public static final int VOUCHER_MANAGE = 0;
	
	/**
	 * 处理断号函数标志
	 */
	public static final int DEAL_VOUCHER_NO = 1;
	
	/**
	 * 凭证管理服务
	 */
	protected IGLVoucherManage voucherManageService = (IGLVoucherManage)BusinessFactory.getIGLVoucherManageService();
	
	/**
	 * 构造凭证管理的查询界面
	 */
	public QueryView() {
		// Defaults to the VOUCHER_MANAGE function.
		this(0);
	}
	
	/**
	 * 按函数标志构造查询界面，处理断号时禁用日期条件
	 */
	public QueryView(int function) {
		this.function = function;
		// A function value other than the two constants skips createView, which leaves the dialog
		// with no controls or listeners.
		if (VOUCHER_MANAGE == function) {
			createView();
		} else if (DEAL_VOUCHER_NO == function) {
			createView();
			// Handling mode only filters by month, so the date range, its radio button and the
			// adjustment-period box are disabled after creation. setData also never switches this
			// mode to date filtering.
			voucherStartDate.setEnabled(false);
			voucherEndDate.setEnabled(false);
			selectDate.setEnabled(false);
			containSepcialVoucher.setEnabled(false);
		}
	}
	
	/**
	 * 创建界面
	 */
	public void createView() {
		this.setDefaultSize(new Dimension(500, 335));
		super.createView();
		
		// The content panel is split into 100 width units, and each row's TableConstraints widths
		// add up to at most 100. For example, the status row uses 15+25+30+25, and the 5-unit
		// blank label fills it to 100.
		RowPreferedLayout r = new RowPreferedLayout(100);
		r.setRowHeight(25);
		r.setRowGap(10);
		this.getContentPanel().setLayout(r);
		
		//第一行
		this.getContentPanel().add(voucherType, new TableConstraints(1, 50));
		this.getContentPanel().add(voucherMaker, new TableConstraints(1, 50));
		
		//第二行
		this.getContentPanel().add(voucherAuditor, new TableConstraints(1, 50));
		this.getContentPanel().add(voucherKeeper, new TableConstraints(1, 50));
		
		//第三行
		this.getContentPanel().add(voucherStatus, new TableConstraints(1, 15));
		this.getContentPanel().add(noAuditing, new TableConstraints(1, 25));
		this.getContentPanel().add(auditing, new TableConstraints(1, 30));
		this.getContentPanel().add(keeped, new TableConstraints(1, 25));
		
		JLabel label = new JLabel();
		this.getContentPanel().add(label, new TableConstraints(1, 5));
		
		//第四行
		voucherStartNumber.setProportion((float)0.4);
		voucherEndNumber.setProportion((float)0.15);
		this.getContentPanel().add(selectMonth, new TableConstraints(1, 7));
		this.getContentPanel().add(voucherMonth, new TableConstraints(1, 38));
		this.getContentPanel().add(voucherStartNumber, new TableConstraints(1, 30));
		this.getContentPanel().add(voucherEndNumber, new TableConstraints(1, 25));
		
		//第五行
		voucherStartDate.setProportion((float)0.35);
		voucherEndDate.setProportion((float)0.15);
		this.getContentPanel().add(selectDate, new TableConstraints(1, 7));
		this.getContentPanel().add(voucherStartDate, new TableConstraints(1, 38));
		this.getContentPanel().add(voucherEndDate, new TableConstraints(1, 30));
		
		//第六行
		this.getContentPanel().add(containSepcialVoucher, new TableConstraints(1, 50));
		// The end date defaults to today, but is capped at the set year followed by "-12-31" when
		// today's string sorts after it. This is a plain string comparison. Any exception is only
		// printed and leaves the end date unset.
		String curTime=DateUtil.dateToString(new Date());
		try{
		if (curTime.compareTo(Global.getSetYear()+"-12-31")>0){
			voucherEndDate.timeSelect(DateUtil.formatDate(Global.getSetYear()+"-12-31"));		
		}else{
			voucherEndDate.timeSelect(DateUtil.formatDate(curTime));
		}
		}catch(Exception e ){
			e.printStackTrace();
		}
		
		//第七行
		summary.setProportion((float)0.15);
		this.getContentPanel().add(summary, new TableConstraints(1, 100));
		
		//外框
		this.getContentPanel().setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder("选择条件"), BorderFactory.createEmptyBorder(5, 10, 10, 10)));
		
		//设置按钮栏
		this.setButtonWidthRatio(20, 5, 10);
		this.btnCancel.setText("退出(Q)");
		
		//设置是否可缩放
		this.setResizable(false);
		//设置标题
		this.setTitle("凭证查询");
		//初始化监听事件
		this.initQueryViewListener();
		//初始化数据
		this.initControlsData();
	}
	
	/**
	 * 设置按钮宽度占比
	 * 
	 * @param windowWidth
	 *            宽度
	 * @param buttonWidth
	 *            按钮宽度
	 * @param blankWidth
	 *            空白宽度
	 */
	public void setButtonWidthRatio(int windowWidth, int buttonWidth,
			int blankWidth) {
		// Replaces the button panel's layout and adds the advanced query button, a blank spacer,
		// then sure and cancel in that order. The spacer width is blankWidth minus buttonWidth, so
		// blankWidth below buttonWidth gives it a negative width.
		RowPreferedLayout r = new RowPreferedLayout(windowWidth);
		r.setRowHeight(25);
		this.btnPanel.setLayout(r);
		this.btnPanel.add(btnAdvance, new TableConstraints(1, buttonWidth));
		this.btnPanel.add(new JLabel(), new TableConstraints(1, blankWidth
				- buttonWidth));
		this.btnPanel.add(btnSure, new TableConstraints(1, buttonWidth));
		this.btnPanel.add(btnCancel, new TableConstraints(1, buttonWidth));
		this.btnPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
	}
	
	/**
	 * 初始化事件
	 */
	protected void initQueryViewListener() {

		//选择月份
		selectMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectMonth();
			}
		});
		
		//选择日期
		selectDate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectdDate();
			}
		});
		
		/**
		 * 高级查询事件
		 */
		btnAdvance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Edits the shared voucherQueryDTO and creates it first if setData has not run.
				// The advanced view's data replaces it only when that view reports result 1; any
				// other outcome keeps the earlier conditions.
				AdvanceQueryView aqv = new AdvanceQueryView();
				if (null == voucherQueryDTO) {
					voucherQueryDTO = new GLVoucherQueryDTO();
				}
				aqv.setData(voucherQueryDTO);
				aqv.show();
				if (1 == aqv.result) {
					voucherQueryDTO = aqv.getData();
				}
			}
		});
		
		//添加窗口监听器
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing through the window frame counts as cancel, so result ends up false.
				cancel();
			}
		});
		
	}
	
	/**
	 * 选择日期
	 */
	private void selectdDate() {
		// The two radio buttons are kept exclusive by hand: choosing date clears month, disables
		// the month and number fields, and enables the date range and the adjustment-period box.
		// Clicking the button that is already chosen unselects it, so the else branch selects it
		// again and one mode stays on.
		if (selectDate.isSelected()) {
			selectMonth.setSelected(false);
			selectDate.setSelected(true);
			voucherMonth.setEnabled(false);
			this.voucherStartDate.setEnabled(true);
			this.voucherEndDate.setEnabled(true);
			containSepcialVoucher.setEnabled(true);
			this.voucherStartNumber.setEditable(false);
            this.voucherStartNumber.setEnabled(false);
            this.voucherEndNumber.setEditable(false);
            this.voucherEndNumber.setEnabled(false);
		} else {
			selectDate.setSelected(true);
		}
	}
	
	/**
	 * 选择月份
	 *
	 */
	private void selectMonth() {
		// Mirror of selectdDate for month filtering; the adjustment-period box is enabled only in
		// date mode.
		if (selectMonth.isSelected()) {
			selectDate.setSelected(false);
			selectMonth.setSelected(true);
			voucherMonth.setEnabled(true);
			this.voucherStartDate.setEnabled(false);
			this.voucherEndDate.setEnabled(false);
			containSepcialVoucher.setEnabled(false);
            this.voucherStartNumber.setEditable(true);
            this.voucherStartNumber.setEnabled(true);
            this.voucherEndNumber.setEditable(true);
            this.voucherEndNumber.setEnabled(true);
		} else {
			selectMonth.setSelected(true);
		}
	}

	/**
	 * 初始化制单人
	 * 
	 */
	protected void initMaker() {
		try {
			// Builds an id#name list joined by '+' from the maker_id and maker_name fields, and
			// makes sure the logged-in user is in it. With no makers the model is a blank " # "
			// entry plus the current user; otherwise the user is appended only when their id#name
			// pair is not already found.
			List maker = voucherManageService.findAllGlUsers(0);
			String makerStr = VoucherUILogic.formatListToRef(maker, "maker_name",
					"maker_id");

			if (DataTools.isNull(makerStr)) {
				makerStr = " #"+" "+ "+" + Global.getUserId() + "#" + Global.getUserName();
			} else {
				String nowMaker = Global.getUserId() + "#" + Global.getUserName();
				if (makerStr.indexOf(nowMaker) == -1) {
					makerStr = makerStr + "+" + Global.getUserId() + "#" + Global.getUserName();
				}
			}
			
			voucherMaker.setRefModel(makerStr);
			voucherMaker.getValue();
		} catch (Exception e) {
			// A service or formatting failure is reported in a message box instead of stopping the
			// dialog's construction.
			VoucherUILogic.getMessageBox("读取制单人异常", "异常信息：" + e.getMessage()).show();
		}
	}

	/**
	 * 初始化审核人
	 * 
	 */
	protected void initAuditor() {
		try {
			List auditor = voucherManageService.findAllGlUsers(1);
			String auditorStr = VoucherUILogic.formatListToRef(auditor, "auditor_name",
					"auditor_id");
			// An empty auditor list falls back to a single blank " # " entry.
			if (DataTools.isNull(auditorStr)) {
				auditorStr = " # ";
			}
			voucherAuditor.setRefModel(auditorStr);
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("读取审核人异常", "异常信息：" + e.getMessage()).show();
		}
	}

	/**
	 * 初始化记账人
	 * 
	 */
	protected void initKeeper() {
		try {
			List keeper = voucherManageService.findAllGlUsers(2);
			String keeperStr = VoucherUILogic.formatListToRef(keeper, "keeper_name",
					"keeper_id");
			// The keeper list uses the same blank " # " fallback as the auditor list.
			if (DataTools.isNull(keeperStr)) {
				keeperStr = " # ";
			}
			voucherKeeper.setRefModel(keeperStr);
		} catch (Exception e) {
			VoucherUILogic.getMessageBox("读取记账人异常", "异常信息：" + e.getMessage()).show();
		}
	}
	
	/**
	 * 初始化控件数据
	 */
	private void initControlsData() {
		
		//凭证类别
		this.voucherType.setEnabled(false);
		// The voucher type is fixed to a single entry with id 0, and the user cannot change it.
		this.voucherType.setRefModel("0#记账凭证");
		
		//初始化制单人
		this.initMaker();
		
		//初始化审核人
		this.initAuditor();
		
		//初始化记账人
		this.initKeeper();
		
		//初始化期间控件
		IPeriod periodService = (IPeriod)BusinessFactory.getGLIPeriodSerivce();
		// The period model is id#name entries joined by '+', placed after a leading "-1# " entry.
		List list = periodService.getPeriod(Global.getSetId());
		String periodDataModel = "-1# +";
		XMLData data = null;
		if (null != list) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				data = (XMLData)list.get(i);
				periodDataModel = periodDataModel + data.get("period_id") + "#" +data.get("period_name") + "+";
			}
			// Cuts the first character and the trailing '+' left after the last period, so "-1#
			// +3#March+" becomes "1# +3#March". With a null list the untrimmed "-1# +" is used.
			periodDataModel = periodDataModel.substring(1, periodDataModel.length() - 1);
		}
		this.voucherMonth.setRefModel(periodDataModel);
		
	}
	
	/**
	 * 设置数据
	 */
	public void setData(Object obj) {
		// A null argument starts from a fresh DTO; otherwise the caller's DTO is kept, and getData
		// later fills it in place.
		if (null == obj) {
			voucherQueryDTO = new GLVoucherQueryDTO();
		} else {
			voucherQueryDTO = (GLVoucherQueryDTO)obj;
		}
		//设置凭证类别
		this.voucherType.setValue(String.valueOf(voucherQueryDTO.getDs_id()));
		//设置制单人、审核人、记账人及摘要
		this.voucherMaker.setValue(voucherQueryDTO.getMaker_id());
		this.voucherAuditor.setValue(voucherQueryDTO.getAuditor_id());
		this.voucherKeeper.setValue(voucherQueryDTO.getKeeper_id());
		this.summary.setValue(voucherQueryDTO.getSummary());
		
		//设置凭证状态
		if (GLVoucherQueryDTO.VOUCHER_STATUS_ALL == voucherQueryDTO.getStatus()) {
			noAuditing.setSelected(true);
			auditing.setSelected(true);
			keeped.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_NO_AUDITING == voucherQueryDTO.getStatus()) {
			noAuditing.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_AUDITING == voucherQueryDTO.getStatus()) {
			auditing.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_NO_KEEPED == voucherQueryDTO.getStatus()) {
			noAuditing.setSelected(true);
			auditing.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED == voucherQueryDTO.getStatus()) {
			keeped.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_AUDIT_KEEPED == voucherQueryDTO.getStatus()) {
			auditing.setSelected(true);
			keeped.setSelected(true);
		} else if (GLVoucherQueryDTO.VOUCHER_STATUS_NOAUDIT_KEEPED == voucherQueryDTO.getStatus()) {
			noAuditing.setSelected(true);
			keeped.setSelected(true);
		}
		
		// Date mode is chosen only when the DTO has no period and the view is not in handling
		// mode. setSelected does not fire the action listener, so selectdDate and selectMonth are
		// called directly to enable the matching fields.
		if (DataTools.isNull(voucherQueryDTO.getPeriod_id()) && 
				DEAL_VOUCHER_NO != function) {
			this.selectDate.setSelected(true);
			this.selectdDate();
            // A stored "0" means no value and is shown as an empty field.
            this.voucherStartDate.setValue(
                    "0".equals(this.voucherQueryDTO.getVou_date_start()) ? "" : this.voucherQueryDTO.getVou_date_start());
            this.voucherEndDate.setValue(
                    "0".equals(this.voucherQueryDTO.getVou_date_end()) ? "" : this.voucherQueryDTO.getVou_date_end());
            if (1 == voucherQueryDTO.getIsEndPeriod()) {
            	containSepcialVoucher.setSelected(true);
            } else {
            	containSepcialVoucher.setSelected(false);
            }
		} else {
			this.selectMonth.setSelected(true);
			this.selectMonth();
			this.voucherMonth.setValue(this.voucherQueryDTO.getPeriod_id());
			this.voucherStartNumber.setValue(
                    "0".equals(this.voucherQueryDTO.getVou_date_start()) ? "" : this.voucherQueryDTO.getVou_date_start());
            this.voucherEndNumber.setValue(
                    "0".equals(this.voucherQueryDTO.getVou_date_end()) ? "" : this.voucherQueryDTO.getVou_date_end());
		}
	}

	/**
	 * 获取查询条件，校验不通过时返回null
	 */
	public Object getData() {
		// Writes every control into the shared DTO and returns it, so fields set by the advanced
		// query are kept. A null return means validation failed and a message has already been
		// shown.
		if (null == voucherQueryDTO) {
			voucherQueryDTO = new GLVoucherQueryDTO();
		}
		//设置凭证类别
		voucherQueryDTO.setDs_id(DataTools.toint(this.voucherType.getValue()));
		//设置制单人
		voucherQueryDTO.setMaker_id(String.valueOf(DataTools.formatNull(this.voucherMaker.getValue())).trim());
		//设置审核人
		voucherQueryDTO.setAuditor_id(String.valueOf(DataTools.formatNull(this.voucherAuditor.getValue())).trim());
		//设置记账人
		voucherQueryDTO.setKeeper_id(String.valueOf(DataTools.formatNull(this.voucherKeeper.getValue())).trim());
		//设置摘要
		voucherQueryDTO.setSummary((String)DataTools.formatNull(this.summary.getValue()));
		
		//设置凭证状态
		boolean noAudit = noAuditing.isSelected();
		boolean audit = auditing.isSelected();
		boolean keep = keeped.isSelected();
		// Each of the eight combinations of the three boxes is mapped, and ticking none is treated
		// like ticking all. For example, only the audited and posted boxes give
		// VOUCHER_STATUS_AUDIT_KEEPED.
		if (noAudit && audit && keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
		} else if (noAudit && !audit && !keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_NO_AUDITING);
		}  else if (!noAudit && audit && !keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_AUDITING);
		}  else if (noAudit && audit && !keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_NO_KEEPED);
		}  else if (!noAudit && !audit && keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_KEEPED);
		}  else if (!noAudit && audit && keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_AUDIT_KEEPED);
		}  else if (!noAudit && !audit && !keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_ALL);
		}  else if (noAudit && !audit && keep) {
			voucherQueryDTO.setStatus(GLVoucherQueryDTO.VOUCHER_STATUS_NOAUDIT_KEEPED);
		} 
		
		// If neither radio button is selected, the DTO's date, period and number fields keep their
		// earlier values.
		if (selectDate.isSelected()) {
			voucherQueryDTO.setVou_date_start((String)DataTools.formatNull(this.voucherStartDate.getValue()));
			voucherQueryDTO.setVou_date_end((String)DataTools.formatNull(this.voucherEndDate.getValue()));
			// At least one end of the date range is required. Date mode then clears the period and
			// sets both voucher numbers to 0.
			if (DataTools.isNull(voucherQueryDTO.getVou_date_start()) &&
					DataTools.isNull(voucherQueryDTO.getVou_date_end())) {
				VoucherUILogic.getMessageBox("起始日期和结束日期至少存在一个", null).show();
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
			// Month mode clears the date range. Both numbers must pass VoucherUILogic.compile, and
			// the positive check skips empty fields, so "0" or "-2" is rejected.
			if (!VoucherUILogic.compile((String)this.voucherStartNumber.getValue()) ||
					!VoucherUILogic.compile((String)this.voucherEndNumber.getValue())) {
				VoucherUILogic.getMessageBox("凭证号应该为整形数字", null).show();
				return null;
			}
			if ((!DataTools.isNull(this.voucherStartNumber.getValue()) &&
					DataTools.toint((this.voucherStartNumber.getValue())) <= 0) ||
				(!DataTools.isNull(this.voucherEndNumber.getValue()) &&
					DataTools.toint(this.voucherEndNumber.getValue()) <= 0)) {
				VoucherUILogic.getMessageBox("凭证号不能小于等于0", null).show();
				return null;
			}
			voucherQueryDTO.setPeriod_id(String.valueOf(this.voucherMonth.getValue()));
			voucherQueryDTO.setVoucher_no_start(DataTools.toint(this.voucherStartNumber.getValue()));
			voucherQueryDTO.setVoucher_no_end(DataTools.toint(this.voucherEndNumber.getValue()));
		}
		
		return voucherQueryDTO;
	}
	
	/**
	 * 父对象
	 */
	public void setParent(Object parent) {
		
	}
	
	/**
	 * 确定按钮动作
	 */
	protected void sure() {
		// When getData fails, the dialog stays open and result is unchanged.
		if (null == this.getData()) return;
		this.result = true;
		this.dispose();
	}
	
	/**
	 * 取消和退出
	 */
	protected void cancel() {
		this.result = false;
		this.dispose();
	}

	public Object getResult() {
		// Reports, as a Boolean, whether the dialog was closed through sure.
		return new Boolean(result);
	}

	public void clear() {
		
	}

	public boolean isSure() {
		return false;
	}
}
