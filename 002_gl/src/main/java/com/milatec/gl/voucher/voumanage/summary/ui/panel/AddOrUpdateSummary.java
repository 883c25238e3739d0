/*
 * A child dialog of SummaryListDialog for adding or editing one voucher summary: a code, a text, a
 * debit account and, only under the "并列式" voucher format, a credit account. The constructor builds
 * the layout in createUI, then wires listeners and account pickers in initUI. setData loads an
 * existing DTO and switches the dialog to update mode. sure() validates the input, copies the
 * fields into the summary DTO and saves or updates it through IVoucherSummary. It then asks the
 * parent to reload and closes through cancel(), which also resets the parent's summary cache.
 */
package com.milatec.gl.voucher.voumanage.summary.ui.panel;

import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.IConstants;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.gl.core.base.ui.controls.GTreeAssistInputExtend;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.voucher.voumanage.summary.dto.VoucherSummaryDTO;
import com.milatec.gl.voucher.voumanage.summary.ibs.IVoucherSummary;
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
 * <p>
 * Description：
 * 凭证录入摘要所需要的基础摘要Dialog,控件JSplitPane
 * </p>
 *
 */
public class AddOrUpdateSummary extends JDialog implements IConstants{

	private static final long serialVersionUID = -150215986145371712L;
	
	/** 装载面板*/
	protected JSplitPane mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	/** 摘要控件所在面板 */
	protected JPanel topPanel = new JPanel();
	
	/** 按钮控件所在面板 */
	protected JPanel bottomPanel = new JPanel();
	
	/** 摘要编码*/ 
	protected FTextField summaryNumber = new FTextField(SUMMARY_TITLES[0]);
	
	/** 摘要名称*/
	protected FTextField summaryName = new FTextField(SUMMARY_TITLES[1]);
	
	/** 借方科目*/
	protected GTreeAssistInputExtend asId = new GTreeAssistInputExtend();
	
	/** 贷方科目*/
	protected GTreeAssistInputExtend secAsId = new GTreeAssistInputExtend();
	
	/** 确定 取消 按钮 */
	private JButton btnSure = new JButton(BUTTON_NAME[0]);
	private JButton btnCancel = new JButton(BUTTON_NAME[1]);

	/** 摘要对象实例*/
	VoucherSummaryDTO summary = new VoucherSummaryDTO();
	/** 引用外部业务办法*/
	IVoucherSummary service = (IVoucherSummary) BusinessFactory.getVoucherSummaryService();
	
	/** 标识是保存(0)还是修改(1)*/
	int isSave = 0;

	/**
	 * The parent list dialog, which is reloaded and has its cache reset when this dialog closes.
	 */
	SummaryListDialog dialog;
	
	// 账套服务对象
	private IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	
	/**
	 * When true, createUI locks the code field so an existing summary's code cannot be changed.
	 */
	private boolean isModify;
	
	public AddOrUpdateSummary(SummaryListDialog dialog,boolean isModify) {
		
		super(dialog);
		this.dialog = dialog;
		this.isModify=isModify;
		this.setSize(DIALOG_SIZE);
		this.setResizable(false);
		this.setTitle("摘要管理");
		this.getContentPane().setLayout(new BorderLayout());
		BookUIUtil.setToScreenCenter(this);
		this.createUI();
	
		this.initUI();
	}

	protected void createUI()
	{
		asId.setTitle(SUMMARY_TITLES[2]);
		secAsId.setTitle(SUMMARY_TITLES[3]);
		//摘要控件装入topPanel中
		topPanel.setBorder(BorderFactory.createTitledBorder("摘要信息"));
		// The top panel takes 60% of the dialog height and the bottom panel 40%, matching the
		// divider position set below.
		topPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(DIALOG_SIZE.getWidth()), DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.6)));
		// With three fixed rows, adding a fourth field (the credit account) makes GridLayout
		// compute two columns: 4 fields / 3 rows, rounded up.
		topPanel.setLayout(new GridLayout(3, 1));
		topPanel.add(summaryNumber);
		topPanel.add(summaryName);
		topPanel.add(asId);
		if(isModify){
			summaryNumber.setEditable(false);
		}
		// The credit account field is added only for the "并列式" voucher format; otherwise the
		// dialog has just one account picker.
		if ("并列式".equals(this.bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
			//贷方科目
			topPanel.add(secAsId);
		}
		
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 8));
		bottomPanel.setPreferredSize(new Dimension(DataTools.doubleToInt(DIALOG_SIZE.getWidth()), DataTools.doubleToInt(DIALOG_SIZE.getHeight() * 0.4)));
		//确定、取消按钮装入bottomPanel中
		bottomPanel.setLayout(new GridLayout(1, 5));		
		// Three glue cells fill the first three of the five columns, so the two buttons sit in the
		// last two.
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(Box.createGlue());
		bottomPanel.add(Box.createGlue());
		
		bottomPanel.add(btnSure);
		bottomPanel.add(btnCancel);
		
		mainPanel.setDividerLocation(DataTools.doubleToInt(DIALOG_SIZE.getHeight()* 0.6));
		mainPanel.setTopComponent(topPanel);
		mainPanel.setBottomComponent(bottomPanel);
		// A zero divider size hides the split, so the two panels look like one fixed layout.
		mainPanel.setDividerSize(0);
		
		this.getContentPane().add(mainPanel);
	}
	
	protected void initUI()
	{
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
		
		//辅助核算 借方科目
		asId.setSource("AS");
		// The same format check as in createUI chooses the debit picker's title and overrides the
		// title set there.
		if ("并列式".equals(this.bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())) {
			asId.setTitle(SUMMARY_TITLES[2]);
		} else {
			asId.setTitle("会计科目");
		}
		asId.setIsSetValueByExistingData(false);
		// Only leaf accounts can be picked. The search condition below limits choices to enabled,
		// undeleted accounts of the current account set and year taken from Global.
		asId.setOnlyLeafCanBeSelected(true);
		//添加查询条件
		asId.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '"+Global.getSetId()+"' and set_year = '"+Global.getSetYear() + "'");
		
		//辅助核算 贷方科目
		secAsId.setSource("AS");
		secAsId.setTitle(SUMMARY_TITLES[3]);
		secAsId.setIsSetValueByExistingData(false);
		secAsId.setOnlyLeafCanBeSelected(true);
		//添加查询条件
		secAsId.setSearchCondition(" and enabled = 1 and is_deleted = 0 and st_id = '"+Global.getSetId()+"' and set_year = '"+Global.getSetYear() + "'");

		//设置摘要名称硬件能够获得焦点
		summaryName.setFocusable(true);
		summaryName.setFocus();
	}

	/**
	 * <p>方法说明：读取数据，把 VoucherSummaryDTO 类型数据赋到界面
	 * <p>输入参数：VoucherSummaryDTO
	 * <p>返回类型：void
	 */

	public void setData(VoucherSummaryDTO dto)
	{
		// A null DTO leaves the dialog in save mode with its fields untouched.
		if(dto == null)
			return;

		// Because the caller's object is kept, sure() later updates this same instance, and its id
		// is left unchanged.
		summary = dto;
		
		/** 设置摘要编码*/
		summaryNumber.setValue(dto.getSummaryNumber());
		/** 设置摘要内容*/
		summaryName.setValue(dto.getSummaryContent());
		/** 设置借科目*/
		if(!DataTools.isNull(dto.getDebAsId()))
			asId.setValue(dto.getDebAsId());
		/** 设置贷科目*/
		if(!DataTools.isNull(dto.getCreAsId()))
			secAsId.setValue(dto.getCreAsId());
		/** 标识为更新*/
		this.setIsSave(1);
	}

	/**
	 * <p>方法说明：写入数据，把界面上数据赋到VoucherSummaryDTO 类型
	 * <p>输入参数：void
	 * <p>返回类型：VoucherSummaryDTO>
	 */
	public VoucherSummaryDTO getData()
	{
		
		// Three fields go through String.valueOf, while the credit account is cast, so a null
		// credit value stays null.
		summary.setSummaryNumber(String.valueOf(summaryNumber.getValue()));
		summary.setSummaryContent(String.valueOf(summaryName.getValue()));
		summary.setDebAsId(String.valueOf(asId.getValue()));
		summary.setCreAsId((String) secAsId.getValue());

		return summary;
	}


	public void sure() {
		
		// isContentNull returns true only when both fields are filled and the code parses as an
		// int. Any failure shows a message and stops here.
		if(!this.isContentNull())
			return ;
		if(!this.isSuitLength())
			return ;
		// When DataTools.isNull reports no debit account, it is stored as an empty string before
		// being copied into the DTO.
		if(DataTools.isNull(asId.getValue())){
			asId.setValue("");
		}
		
		summary.setDebAsId((String) asId.getValue());
		summary.setSummaryContent(summaryName.getValue().toString());
		summary.setSummaryNumber(summaryNumber.getValue().toString());
		// The current account-set year and id from Global are stamped on every save and every
		// update.
		summary.setSetYear(Global.getSetYear());
		summary.setStId(Global.getSetId());
		summary.setCreAsId((String) secAsId.getValue());
				
		try {
			if (getIsSave() == 0) {
				//设置UUID的摘要主键
				summary.setSummaryId(UUIDRandom.generate());
				service.saveVoucherSummary(summary); // 保存摘要
				
			} else if (getIsSave() == 1) {
				service.updateVoucherSummary(summary);//修改摘要
			}
		} catch (Exception e) {
			// After a failed save the message is shown, and the code below still reloads the
			// parent and closes the dialog.
			BookUIUtil.getMessageBox("保存摘要异常", e.getMessage()).show();
		}
		
		// 刷新表,和后台交互 再从中间层重新获取数据刷新
		dialog.getSummary();
		
		// The parent has already reloaded from the server above, so cancel() only resets its cache
		// and disposes this dialog.
		this.cancel();
	}
	
	public void cancel() {
		// Both the cancel button and the end of sure() pass through here, so the parent's cache is
		// reset on either path.
		dialog.initSummaryCache();
		this.dispose();
	}
	
	/**
	 * <p>
	 * 功能：验证摘要名称，摘要编码是否为空值，摘要编码是否为数字
	 * @return
	 */
	public boolean isContentNull()
	{
		if(DataTools.isNull(summaryName.getValue()))
		{
			BookUIUtil.getMessageBox("摘要名称不能为空值", null).show();
			return false;
		}
		if(DataTools.isNull(summaryNumber.getValue()))
		{
			BookUIUtil.getMessageBox("摘要编码不能为空值", null).show();
			return false;
		}
		else
		{
			try
			{
				// For example, "0012" passes as 12, while "A01" or a value beyond the int range
				// throws and is rejected.
				Integer.parseInt(String.valueOf(summaryNumber.getValue()));
			}
			catch (Exception e) {
				BookUIUtil.getMessageBox("摘要编码应为数字型", null).show();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * <p>
	 * 功能：验证摘要名称（不超过100个字）、摘要编码（不超过20个字）的字数
	 * @return
	 */
	public boolean isSuitLength()
	{
		// Both limits are inclusive: a 100-character name or a 20-character code passes, while 101
		// or 21 fails.
		if(summaryName.getValue().toString().length()>100)
		{
			BookUIUtil.getMessageBox("摘要名称字数不能超过一百", null).show();
			return false;
		}
		
		if(summaryNumber.getValue().toString().length()>20)
		{
			BookUIUtil.getMessageBox("摘要编码字数不能超过二十", null).show();
			return false;
		}
		return true;
	}
	/**
	 * Replacing a control through these setters does not add it to the layout, which already holds
	 * the instances created at construction.
	 */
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

	/**
	 * A value of 0 makes sure() generate a new id and save; 1, set by setData, makes it update;
	 * any other value makes it call neither.
	 */
	public int getIsSave() {
		return isSave;
	}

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
