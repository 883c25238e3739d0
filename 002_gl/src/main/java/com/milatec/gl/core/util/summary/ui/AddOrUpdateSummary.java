/*
 * Dialog for entering a new voucher summary or editing an existing one, opened from a
 * SummaryManageDialog. The constructor builds the layout in createUI and then wires the buttons
 * and account pickers in initUI. Which account pickers appear depends on the bookset's voucher
 * format. setData loads an existing summary and switches isSave from 0 to 1, so the OK handler
 * sure() updates instead of inserting. sure() validates the fields, checks that the chosen
 * accounts exist and saves through the summary service, then makes the parent reload its table and
 * closes through cancel().
 */
package com.milatec.gl.core.util.summary.ui;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IConstants;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.summary.dto.SummaryDTO;
import com.milatec.gl.core.util.summary.ibs.ISummaryService;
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

public class AddOrUpdateSummary extends JDialog implements IConstants {

	private static final long serialVersionUID = -150215986145371712L;

	protected JSplitPane mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	protected JPanel topPanel = new JPanel();
	protected JPanel bottomPanel = new JPanel();

	/**
	 * Titles come from SUMMARY_TITLES: index 0 labels the number field and 1 the name field, while
	 * 2 and 3 title the account pickers in createUI.
	 */
	protected FTextField summaryNumber = new FTextField(SUMMARY_TITLES[0]);
	protected FTextField summaryName = new FTextField(SUMMARY_TITLES[1]);
	// 借方科目
	protected GTreeAssistInputExtend asId = new GTreeAssistInputExtend();
	// 贷方科目
	protected GTreeAssistInputExtend secAsId = new GTreeAssistInputExtend();

	private JButton btnSure = new JButton(BUTTON_NAME[0]);
	private JButton btnCancel = new JButton(BUTTON_NAME[1]);

	/**
	 * Holds the summary being edited. setData replaces it with the DTO it is given; otherwise it
	 * stays a fresh object that sure() fills in and saves.
	 */
	SummaryDTO summary = new SummaryDTO();
	ISummaryService service = (ISummaryService) BusinessFactory.getSummaryService();
	/**
	 * With 0, sure() inserts a new record. setData sets it to 1, so sure() updates instead. Any
	 * other value makes sure() call neither service method, but it still refreshes the parent and
	 * closes.
	 */
	int isSave = 0;
	/**
	 * Parent window: sure() calls getSummary on it after saving and cancel() calls
	 * initSummaryCache on it, so it must not be null.
	 */
	SummaryManageDialog dialog = null;

	private IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	private IElementService eleService = (IElementService) BusinessFactory.getElementService();
	
	/**
	 * When true, the summary number field is read-only, so an edited summary keeps its number.
	 */
	private boolean isModify;
	/**
	 * 
	 * @param dialog
	 *            父窗口
	 * @param isModify
	 *            是否为修改
	 */
	public AddOrUpdateSummary(SummaryManageDialog dialog, boolean isModify) {
		// createUI must run before initUI, because initUI retitles asId after createUI has set its
		// title, and initUI's title is the one that stays.
		super(dialog);
		this.dialog = dialog;
		this.isModify = isModify;
		this.setSize(DIALOG_SIZE);
		// 设置不可修改
		this.setResizable(false);
		this.setTitle("摘要管理");

		this.getContentPane().setLayout(new BorderLayout());

		BookUIUtil.setToScreenCenter(this);
		createUI();
		initUI();
	}

	/**
	 * 构造界面
	 */
	protected void createUI() {

		asId.setTitle(SUMMARY_TITLES[2]);
		secAsId.setTitle(SUMMARY_TITLES[3]);

		topPanel.setBorder(BorderFactory.createTitledBorder("摘要信息"));
		topPanel.setPreferredSize(new Dimension(DataTools
				.doubleToInt(DIALOG_SIZE.getWidth()), DataTools
				.doubleToInt(DIALOG_SIZE.getHeight() * 0.6)));
		topPanel.setLayout(new GridLayout(3, 1));

		topPanel.add(summaryNumber);
		topPanel.add(summaryName);
		// The debit picker is left out under the "按类别" voucher format, and the credit picker is
		// added only under "并列式", so the 3-row grid holds either two or three fields.
		if(!"按类别".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
			topPanel.add(asId);
		}
		if(isModify){
			summaryNumber.setEditable(false);
		}

		if ("并列式".equals(bookService.getBooksetInfoDTO()
				.getParaDTO().getVoucherFormat())) {
			topPanel.add(secAsId);
		} else {
			// For formats other than "并列式", the fields get a 0.18 proportion and 30-pixel side
			// padding.
			asId.setProportion(0.18f);
			asId
					.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 30));
			summaryNumber.setProportion(0.18f);
			summaryNumber.setBorder(BorderFactory.createEmptyBorder(0, 30, 0,
					30));
			summaryName.setProportion(0.18f);
			summaryName.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 30));

		}

		bottomPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 8));
		bottomPanel.setPreferredSize(new Dimension(DataTools
				.doubleToInt(DIALOG_SIZE.getWidth()), DataTools
				.doubleToInt(DIALOG_SIZE.getHeight() * 0.4)));
		// The row has five equal cells, and the three glue fillers push the OK and Cancel buttons
		// into the two rightmost cells.
		bottomPanel.setLayout(new GridLayout(1, 5));
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(btnSure);
		bottomPanel.add(btnCancel);

		// The divider sits at 60% of the dialog height, matching the top panel's preferred height.
		// A divider size of 0 hides it, so the split shows as a single panel.
		mainPanel.setDividerLocation(DataTools.doubleToInt(DIALOG_SIZE
				.getHeight() * 0.6));
		mainPanel.setTopComponent(topPanel);
		mainPanel.setBottomComponent(bottomPanel);
		mainPanel.setDividerSize(0);

		getContentPane().add(mainPanel);
	}

	/**
	 * 初始化界面，包括添加事件监听器，设置控件属性等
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
		asId.setSource("AS");
		if ("并列式".equals(bookService.getBooksetInfoDTO()
				.getParaDTO().getVoucherFormat())) {
			asId.setTitle(SUMMARY_TITLES[2]);
		} else {
			// Formats other than "并列式" have only one account picker, so it is titled as a plain
			// account rather than as the debit account.
			asId.setTitle("会计科目");
		}
		asId.setIsSetValueByExistingData(false);
		// Only leaf accounts can be chosen, and the search is limited to enabled, non-deleted rows
		// of the current set id and set year.
		asId.setOnlyLeafCanBeSelected(true);
		asId
				.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '"
						+ Global.getSetId()
						+ "' and set_year = '"
						+ Global.getSetYear() + "'");

		// The credit picker is set up the same way even when createUI did not add it to the panel.
		secAsId.setSource("AS");
		secAsId.setTitle(SUMMARY_TITLES[3]);
		secAsId.setIsSetValueByExistingData(false);
		secAsId.setOnlyLeafCanBeSelected(true);
		secAsId
				.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '"
						+ Global.getSetId()
						+ "' and set_year = '"
						+ Global.getSetYear() + "'");

		summaryName.setFocusable(true);
		summaryName.setFocus();
	}

	/**
	 * 为对话框设置显示数据 <内容摘要>
	 * @param dto  SummaryDTO dto
	 */
	public void setData(SummaryDTO dto) {
		// A null DTO leaves the dialog in insert mode with empty fields.
		if (dto == null) {
			return;
		}
		summary = dto;
		summaryNumber.setValue(dto.getS_no());
		summaryName.setValue(dto.getS_content());

		// Account ids are written to the pickers only when present, so an empty debit or credit
		// account leaves its picker blank.
		if (!DataTools.isNull(dto.getDeb_as_id())) {

			asId.setValue(dto.getDeb_as_id());
		}

		if (!DataTools.isNull(dto.getCre_as_id())) {
			secAsId.setValue(dto.getCre_as_id());
		}
		// 设置判断是否要保存
		this.setIsSave(1);
	}

	/**
	 * 从对话框获取数据
	 * 
	 * @return
	 */
	public SummaryDTO getData() {
		// String.valueOf turns a null debit value into the text "null", while the credit value is
		// cast and stays null.
		summary.setS_no(String.valueOf(summaryNumber.getValue()));
		summary.setS_content(String.valueOf(summaryName.getValue()));
		summary.setDeb_as_id(String.valueOf(asId.getValue()));
		summary.setCre_as_id((String) secAsId.getValue());

		return summary;
	}

	/**
	 * 按钮确定的监听事件，将其数据保存
	 */
	public void sure() {
		// isContentNull returns true only when the name and number are filled in and the number
		// parses as an int. A failed check has already shown its message, so the handler just
		// returns and the dialog stays open.
		if (!isContentNull()) {
			return;
		}
		// 判断摘要名称和编码字符串是否合适长度
		if (!isSuitLength()) {
			return;
		}
		// 校验所选会计科目是否存在
		if (DataTools.isNull(asId.getValue())) {
			asId.setValue("");
		} else {
			ASElementDto asDTO = (ASElementDto) eleService.findEleValue(
					Global.getSetId(), "AS", String.valueOf(asId.getValue()));
			if (asDTO == null) {
				BookUIUtil.getMessageBox(
						"[" + asId.getText() + "]的会计科目不存在", null).show();
				return;
			}
		}

		if (DataTools.isNull(secAsId.getValue())) {
			secAsId.setValue("");
		} else {
			ASElementDto asDTO = (ASElementDto) eleService.findEleValue(
					Global.getSetId(), "AS", String.valueOf(secAsId.getValue()));
			if (asDTO == null) {
				BookUIUtil.getMessageBox(
						"[" + secAsId.getText() + "]的会计科目不存在", null).show();
				return;
			}
		}

		// Fields are copied from the controls only after every check passes, so a rejected save
		// leaves summary unchanged. The set year is parsed from Global.getSetYear().
		summary.setDeb_as_id((String) asId.getValue());
		summary.setS_content(summaryName.getValue().toString());
		summary.setS_no(summaryNumber.getValue().toString());
		summary.setSet_year(Integer.valueOf(Global.getSetYear()));
		summary.setSt_id(Global.getSetId());
		summary.setCre_as_id((String) secAsId.getValue());

		try {
			// 判断此摘要为保存或更新,录入信息
			if (this.getIsSave() == 0) {

				// A new record gets a fresh UUID and type 1.
				summary.setS_id(UUIDRandom.generate());
				summary.setType(new Integer("1"));
				service.saveVoucherSummary(summary);
			} else if (this.getIsSave() == 1) {

				service.updateVoucherSummary(summary);
			}
			// The parent reloads its table before this dialog closes. If the service throws,
			// neither step runs, and the dialog stays open with the error shown.
			dialog.getSummary();

			cancel();
		} catch (Exception e) {
			BookUIUtil.getMessageBox("保存摘要异常", e.getMessage()).show();
		}
	}

	/**
	 * 按钮取消的监听事件
	 */
	public void cancel() {
		// The parent's cache hook runs on both Cancel and a successful save, because sure() closes
		// through this method.
		dialog.initSummaryCache();
		this.dispose();
	}

	/**
	 * 判断对话框是否获取了名称和编码值，且编码为数字
	 * 
	 * @return
	 */
	public boolean isContentNull() {
		// The name is checked before the number, so only the first problem is reported. For
		// example, "0012" parses and passes, while "12a" or "3000000000" (beyond the int range)
		// fails.
		if (DataTools.isNull(summaryName.getValue())) {
			BookUIUtil.getMessageBox("摘要名称不能为空值", null).show();
			return false;
		} else if (DataTools.isNull(summaryNumber.getValue())) {
			BookUIUtil.getMessageBox("摘要编码不能为空值", null).show();
			return false;
		} else {
			try {
				Integer.parseInt(String.valueOf(summaryNumber.getValue()));
			} catch (Exception e) {
				BookUIUtil.getMessageBox("摘要编码应为数字型", null).show();
				return false;

			}
			return true;
		}
	}
	/**判断摘要名称和编码字符串是否合适长度
	 * @return
	 */
	public boolean isSuitLength(){
		// Limits count Java chars, so a 100-char name passes and a 101-char name fails. The number
		// needs its own limit because leading zeros let a 25-char "000…0001" still parse as an
		// int. This relies on isContentNull having run first, so that getValue is not null.
		if (summaryName.getValue().toString().length() > 100) {
			BookUIUtil.getMessageBox("摘要名称字数不能超过一百", null)
					.show();
			return false;
		}
		if (summaryNumber.getValue().toString().length() > 20) {
			BookUIUtil.getMessageBox("摘要编码字数不能超过二十", null)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * 参照控件，借方科目的辅助录入控件
	 * 
	 * @return
	 */
	public GTreeAssistInputExtend getAsId() {
		return asId;
	}

	public void setAsId(GTreeAssistInputExtend asId) {
		this.asId = asId;
	}

	/**
	 * 对话框中，摘要名称的文本输入框
	 * 
	 * @return
	 */
	public FTextField getSummaryName() {
		return summaryName;
	}

	public void setSummaryName(FTextField summaryName) {
		this.summaryName = summaryName;
	}

	/**
	 * 对话框中，摘要编码的文本输入框
	 * 
	 * @return
	 */
	public FTextField getSummaryNumber() {
		return summaryNumber;
	}

	public void setSummaryNumber(FTextField summaryNumber) {
		this.summaryNumber = summaryNumber;
	}

	/**
	 * 判断此对话框是用于保存还是修改摘要
	 * 
	 * @return
	 */
	public int getIsSave() {
		return isSave;
	}

	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}

	/**
	 * 贷方科目的辅助录入控件
	 * 
	 * @return
	 */
	public GTreeAssistInputExtend getSecAsId() {
		return secAsId;
	}

	public void setSecAsId(GTreeAssistInputExtend secAsId) {
		this.secAsId = secAsId;
	}

}
