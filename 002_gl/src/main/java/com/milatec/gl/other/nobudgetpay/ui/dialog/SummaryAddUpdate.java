/*
 * Edits one voucher summary (its number, name and debit and credit subjects) in a dialog owned by
 * a SummaryManageDialog. The constructor builds the layout in createUI and then wires the buttons
 * and subject pickers in initUI. setData can then load an existing DTO, which switches the isSave
 * mode from insert (0) to update (1). On confirm, sure validates the fields and copies them into
 * the summary DTO. It then inserts or updates the summary through the service, and the parent
 * reloads its list and cache before the dialog closes.
 */
package com.milatec.gl.other.nobudgetpay.ui.dialog;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IConstants;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
import com.milatec.gl.core.util.summary.ui.SummaryManageDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 新增/修改摘要
 *
 */
public class SummaryAddUpdate extends JDialog implements IConstants{

	/**
	 * serialversionUID
	 */
	private static final long serialVersionUID = -150215986145371712L;
	
	/**
	 *根面板
	 */
	protected JSplitPane mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	/**
	 * 顶部面板
	 */
	protected JPanel topPanel = new JPanel();
	
	/**
	 * 底部面板
	 */
	protected JPanel bottomPanel = new JPanel();
	
	/**
	 * 摘要编码
	 */
	protected FTextField summaryNumber = new FTextField(SUMMARY_TITLES[0]);
	
	/**
	 * 摘要名称
	 */
	protected FTextField summaryName = new FTextField(SUMMARY_TITLES[1]);
	
	/**
	 * 摘要科目
	 */
	protected GTreeAssistInputExtend asId = new GTreeAssistInputExtend();
	
	/**
	 *  贷方科目
	 */
	protected GTreeAssistInputExtend secAsId = new GTreeAssistInputExtend();
	
	/**
	 *  确定按钮
	 */
	private JButton btnSure = new JButton(BUTTON_NAME[0]);
	
	/**
	 *  取消按钮
	 */
	private JButton btnCancel = new JButton(BUTTON_NAME[1]);
	
	/**
	 * 摘要dto
	 */
	SummaryDTO summary = new SummaryDTO();
	
	/**
	 * 摘要service
	 */
	ISummaryService service = (ISummaryService) BusinessFactory
			.getSummaryService();
	
	/**
	 * 是否保存
	 */
	int isSave = 0;
	
	/**
	 * 摘要管理界面
	 */
	SummaryManageDialog dialog;
	
	/**
	 * Used only to read the bookset's voucher format. The parallel format "并列式" decides whether
	 * the credit-subject picker is added and how the debit picker is titled.
	 */
	private IBooksetService bookService = (IBooksetService) BusinessFactory
	.getOuterIBooksetService();
	
	/**
	 * 是否是修改操作
	 */
	private boolean isModify;
	
	/**
	 * 构造函数
	 * @param dialog
	 */
	public SummaryAddUpdate(SummaryManageDialog dialog, boolean isModify) {
		super(dialog);
		this.dialog = dialog;
		// isModify must be set before createUI runs, because createUI reads it to lock the number
		// field.
		this.isModify = isModify;
		this.setSize(DIALOG_SIZE);
		this.setResizable(false);
		this.setTitle("摘要管理");
		this.getContentPane().setLayout(new BorderLayout());
		// Centring relies on the size set above, since the components are only added afterwards.
		BookUIUtil.setToScreenCenter(this);
		createUI();
		initUI();
	}
	
	/**
	 * 创建页面
	 */
	protected void createUI() {
		asId.setTitle(SUMMARY_TITLES[2]);
		secAsId.setTitle(SUMMARY_TITLES[3]);
		topPanel.setBorder(BorderFactory.createTitledBorder("摘要信息"));
		topPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(DIALOG_SIZE.getWidth()),
				DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.6)));
		// 3*1的布局
		topPanel.setLayout(new GridLayout(3, 1));
		topPanel.add(summaryNumber);
		topPanel.add(summaryName);
		topPanel.add(asId);
		// In modify mode the existing number is shown but cannot be changed.
		if (isModify) {
			summaryNumber.setEditable(false);
		} 
		// Swing's GridLayout keeps the three rows fixed and works out the columns, so a fourth
		// component turns the grid into three rows of two columns.
		if ("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
			topPanel.add(secAsId);
		}
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 8));
		bottomPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(DIALOG_SIZE.getWidth()),
				DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.4)));
		// 一行，两个按钮
		bottomPanel.setLayout(new GridLayout(1, 5));
		// Three glue cells take the first three of five equal cells, which leaves the two buttons
		// in the right two-fifths of the row.
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(btnSure);
		bottomPanel.add(btnCancel);
		// The divider sits at 60 percent of the height, the same as the top panel's preferred
		// height. A divider size of zero leaves nothing to drag.
		mainPanel.setDividerLocation(DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.6));
		mainPanel.setTopComponent(topPanel);
		mainPanel.setBottomComponent(bottomPanel);
		mainPanel.setDividerSize(0);
		getContentPane().add(mainPanel);
	}
	
	/**
	 * 初始化事件
	 */
	protected void initUI() {
		btnSure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sure();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		// This runs after createUI, so the title chosen here replaces the one set there.
		asId.setSource("AS");
		if ("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
			asId.setTitle(SUMMARY_TITLES[2]);
		} else {
			asId.setTitle("会计科目");
		}
		asId.setIsSetValueByExistingData(false);
		asId.setOnlyLeafCanBeSelected(true);
		// The condition limits the picker to enabled, undeleted subjects of the current set id and
		// set year taken from Global.
		asId.setSearchCondition(new StringBuffer().append(
		" and enabled = 1 and is_deleted = 0 and st_id = '")
		.append(Global.getSetId()).append("' and set_year = '")
		.append(Global.getSetYear()).append("'").toString());
		secAsId.setSource("AS");
		secAsId.setTitle(SUMMARY_TITLES[3]);
		secAsId.setIsSetValueByExistingData(false);
		secAsId.setOnlyLeafCanBeSelected(true);
		secAsId.setSearchCondition(new StringBuffer().append(
		" and enabled = 1 and is_deleted = 0 and st_id = '")
		.append(Global.getSetId()).append("' and set_year = '")
		.append(Global.getSetYear()).append("'").toString());
		summaryName.setFocusable(true);
		summaryName.setFocus();
	}
	
	/**
	 * 设置数据
	 * @param dto
	 */
	public void setData(SummaryDTO dto) {
		// A null DTO returns early and leaves isSave at 0, so a later confirm inserts a new
		// summary instead of updating one.
		if (dto == null) {
			return;
		}
		this.summary = dto;
		summaryNumber.setValue(dto.getS_no());
		summaryName.setValue(dto.getS_content());
		if (!DataTools.isNull(dto.getDeb_as_id())) {
			asId.setValue(dto.getDeb_as_id());
		}
		if (!DataTools.isNull(dto.getCre_as_id())) {
			secAsId.setValue(dto.getCre_as_id());
		}
		this.setIsSave(1);
	}
		
		/**
		 * 返回数据
		 * @return
		 */
		public SummaryDTO getData() {
			// String.valueOf turns a null field value into the text "null", whereas the cast used
			// for the credit subject keeps null.
			summary.setS_no(String.valueOf(summaryNumber.getValue()));
			summary.setS_content(String.valueOf(summaryName.getValue()));
			summary.setDeb_as_id(String.valueOf(asId.getValue()));
			summary.setCre_as_id((String) secAsId.getValue());
			return summary;
		}

		/**
		 * 点击确定
		 */
		public void sure() {
		// 检验长度和必填项
			if (!isContentNull()) {
				// Each failing check has already shown its own message, so the dialog simply stays
				// open for correction.
				return;
			}
			if (!isSuitLength()) {
				return;
			}
			// A missing debit subject is stored as an empty string, not as null.
			if (DataTools.isNull(asId.getValue())) {
				asId.setValue("");
			}
			summary.setDeb_as_id((String) asId.getValue());
			summary.setS_content(summaryName.getValue().toString());
			summary.setS_no(summaryNumber.getValue().toString());
			// The year and set id come from Global, so the summary is stored under the set that is
			// currently open.
			summary.setSet_year(Integer.valueOf(Global.getSetYear()));
			summary.setSt_id(Global.getSetId());
			summary.setCre_as_id((String) secAsId.getValue());
			try {
				if (getIsSave() == 0) {
					// A new row gets a fresh UUID and type 2, which is the type SummaryDialog
					// lists.
					summary.setS_id(UUIDRandom.generate());
					summary.setType(Integer.valueOf("2"));
					service.saveVoucherSummary(summary);
				} else if (getIsSave() == 1) {
					service.updateVoucherSummary(summary);
				}
			} catch (Exception e) {
				// A save error is shown in a message box only. The code below still refreshes the
				// parent and closes the dialog.
				BookUIUtil.getMessageBox("保存摘要异常", e.getMessage()).show();
			}
			// The parent reloads its list here, then cancel rebuilds its cache and disposes, so
			// confirm and cancel both refresh the parent.
			dialog.getSummary();
			this.cancel();
		}
		
		/**
		 * 取消
		 */
		public void cancel() {
			dialog.initSummaryCache();
			this.dispose();
		}
		
		/**
		 * 检查必填项
		 * @return
		 */
		public boolean isContentNull() {
			// Returns true only when the name and the number are filled in and the number parses
			// as an int. Both "12a" and "99999999999" (beyond the int range) get the numeric
			// message.
			if (DataTools.isNull(summaryName.getValue())) {
				BookUIUtil.getMessageBox("摘要名称不能为空值", null).show();
				return false;
			}
			if (DataTools.isNull(summaryNumber.getValue())) {
				BookUIUtil.getMessageBox("摘要编码不能为空值", null).show();
				return false;
			}
			try {
				Integer.parseInt(String.valueOf(summaryNumber.getValue()));
			} catch (Exception e) {
				BookUIUtil.getMessageBox("摘要编码应为数字型", null).show();
				return false;
			}
			return true;
		}

		/**
		 * 检查长度
		 * @return
		 */
		public boolean isSuitLength() {
		// Lengths count characters, so a 101-character name or a 21-character number is rejected.
		if (summaryName.getValue().toString().length() > 100) {
		BookUIUtil.getMessageBox("摘要名称字数不能超过一百", null).show();
		return false;
		}
		if (summaryNumber.getValue().toString().length() > 20) {
		BookUIUtil.getMessageBox("摘要编码字数不能超过二十", null).show();
		return false;
		}
		return true;
		}
		
		public GTreeAssistInputExtend getAsId() {
			return asId;
		}
		
		public void setAsId(GTreeAssistInputExtend asId) {
			this.asId = asId;
		}
		
		public FTextField getSummaryName() {
			return summaryName;
		}
		
		public void setSummaryName(FTextField summaryName) {
			this.summaryName = summaryName;
		}
		
		public FTextField getSummaryNumber() {
			return summaryNumber;
		}
		
		public void setSummaryNumber(FTextField summaryNumber) {
			this.summaryNumber = summaryNumber;
		}
		
		public int getIsSave() {
			return isSave;
		}
		
		/**
		 * 0 means insert and 1 means update. Any other value makes sure() save nothing, but it
		 * still refreshes the parent and closes.
		 */
		public void setIsSave(int isSave) {
			this.isSave = isSave;
		}
		
		public GTreeAssistInputExtend getSecAsId() {
			return secAsId;
		}
		
		public void setSecAsId(GTreeAssistInputExtend secAsId) {
			this.secAsId = secAsId;
		}

		
}
