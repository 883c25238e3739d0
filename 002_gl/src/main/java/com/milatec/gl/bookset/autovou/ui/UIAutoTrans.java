/*
 * Shows a dialog that generates transfer vouchers from a transfer template picked in the caller's
 * table. The constructor builds the layout, fills the widgets from the table and the period and
 * voucher-type sources, wires listeners, then sizes and centres the window. Clicking the generate
 * button starts a CheckTask thread. The thread validates the input and asks before regenerating
 * for a template that already has vouchers. It then calls saveAutoVoucher, which packs the widget
 * values into an AutoTransDTO and either previews one created voucher or shows the service's
 * result message. The template code used throughout is the text before the first space of the
 * template combo value.
 */
package com.milatec.gl.bookset.autovou.ui;

import com.milatec.gl.bookset.autovou.dto.AutoTransDTO;
import com.milatec.gl.bookset.autovou.ibs.AutoTransContants;
import com.milatec.gl.bookset.autovou.ibs.IAutoTransService;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.gl.core.server.voucher.dto.GLVoucherDTO;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.sys.SysParaUtil;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 自动转账：按转账模板生成凭证的对话框。
 */

public class UIAutoTrans extends JDialog implements AutoTransContants {

	private static final long serialVersionUID = 1L;	
	//自动转账service
	private IAutoTransService autoTransService = null;
	/**
	 * Used to test whether a voucher date is an end-of-period date, which decides if the
	 * adjustment-period checkbox is enabled.
	 */
	protected IPeriod periodService = (IPeriod) BusinessFactory.getGLIPeriodSerivce();

	//总体容器
	private FTable transModuleTable = new FTable();
	private JPanel autoPanel = new JPanel(new BorderLayout());
	private JPanel autoPanelTrans = new JPanel(new BorderLayout());
	private JPanel transModuleSetPanel = new JPanel(new GridLayout(0, 1));
	private JPanel periodPanel = new JPanel(new BorderLayout());
	private JPanel voucherPanel = new JPanel(new GridLayout(0, 1));
	private JPanel butAllPanel = new JPanel(new GridLayout(0, 1));
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));

	//转账模版设置
	private FComboBox transModuleComboBox = new FComboBox("选择转账模板：");
	private FComboBox periodComboBoxStart = new FComboBox("选择会计期间：");
	private FComboBox periodComboBoxEnd = new FComboBox("至 ");
	private JCheckBox checBoxCon = new JCheckBox(
			"含未记账（未选择，只统计记账凭证数据）",true);

	//凭证信息
	private FComboBox voucherComboBox = new FComboBox("凭证类别：");
	private FTimeChooser voucherTime = new FTimeChooser("凭证日期：");
	private FTextField paperText = new FTextField("附件数：");
	private JButton buttonOK = new JButton("生成凭证");
	private JButton buttonCancel = new JButton("取消");
	private JCheckBox checBoxConVoucher = new JCheckBox("生成后是否预览(数据量大时不建议选择)",
			false);
	private JCheckBox containSepcialVoucher = new JCheckBox("调整期凭证");

	//用来指向transModuleTable中的当前行数据	
	private XMLData dataCurrent = new XMLData();
	/**
	 * Scratch holder reused for each row while building the template list; cleared by
	 * releaseResource.
	 */
	private XMLData dataTable = new XMLData();

	/**
	 * The three "Set" fields first hold the preselected row's code, name and combined text;
	 * transModuleSet is later overwritten with the combo's current value each time it is read.
	 */
	private String transModuleCodeSet;
	private String transModuleNameSet;
	private String transModuleSet;
	/**
	 * Per-row scratch values used only inside getTransModuleComboBoxValue.
	 */
	private String transModuleCode;
	private String transModuleName;
	private String transModule;
	/**
	 * Raw space-separated period list from the service; stays empty if loading fails, which leaves
	 * both period combos unfilled.
	 */
	private String transModulePeriodStr = "";
	/**
	 * Holds the reversed "+"-joined period list for the end combo, built by appending onto its
	 * current value.
	 */
	private String transModulePeriodMaxStr = "";
	/**
	 * User and year are captured once, when the dialog is created.
	 */
	private String userId = Global.getUserId();
	private String userName = Global.getUserName();
	private String year = Global.getSetYear();
	//是否存在该类型的转账凭证
	private boolean isVoucherExistStatus = false;
	protected JDialog dialogVoucherDetail = null;

	/**
	 *构造函数
	 */
	public UIAutoTrans(FTable transModuleTable) {
		// Owned by the application's main frame.
		super(Global.mainFrame);
		// The service must be set before initComponentsValue runs, because that method loads the
		// periods through it.
		autoTransService = (IAutoTransService) BusinessFactory.getIAutoTransService();

		this.transModuleTable = transModuleTable;
		// Layout, then values, then listeners, then window; initWin adds autoPanel, which must
		// already be assembled by initComponents.
		initComponents();
		initComponentsValue();
		setupListener();
		initWin();
	}

	/**
	 * Stacks template, period row and status checkbox in one titled grid and the voucher fields in
	 * another, with the preview option and buttons at the bottom.
	 */
	public void initComponents() {
		transModuleComboBox.setBorder(BorderFactory
				.createEmptyBorder(2, 5, 2, 97));

		periodPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 88));

		transModuleSetPanel.add(transModuleComboBox);

		// 控件的高度
		int thisHeight = new Double(22.68).intValue();

		// 控件间的间隔
		int borderWidth = new Double(10.0).intValue();

		// The height 22.68 truncates to 22 through intValue, so the start combo is 160 by 22
		// pixels.
		periodComboBoxStart.setPreferredSize(new Dimension(new Double(160.0).intValue(), thisHeight));
		periodComboBoxStart.setProportion(0.53f);
		// Ten pixels on each side keep the end combo apart from the start combo.
		periodComboBoxEnd.setBorder(BorderFactory.createEmptyBorder(0,
				borderWidth, 0, borderWidth));
		periodComboBoxEnd.setPreferredSize(new Dimension(new Double(176.0).intValue(), thisHeight));
		periodComboBoxEnd.setProportion(0.2f);

		// The start combo keeps its fixed width in WEST while the end combo fills the rest of the
		// row.
		periodPanel.add(periodComboBoxStart, BorderLayout.WEST);
		periodPanel.add(periodComboBoxEnd, BorderLayout.CENTER);

		transModuleSetPanel.add(periodPanel);
		transModuleSetPanel.add(checBoxCon);
		TitledBorder borderTransModuleSetPanel = new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, Color.GRAY),
				"转账设置");
		transModuleSetPanel.setBorder(borderTransModuleSetPanel);
		// Sized to fit the three grid rows: template, periods and status checkbox.
		transModuleSetPanel.setPreferredSize(new Dimension(300, 110));

		voucherComboBox.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 97));
		voucherTime.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 97));
		paperText.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 97));
		containSepcialVoucher.setBorder(BorderFactory.createEmptyBorder(2, 5,
				2, 97));
		voucherPanel.add(voucherComboBox);
		voucherPanel.add(voucherTime);
		voucherPanel.add(paperText);
		voucherPanel.add(containSepcialVoucher);
		TitledBorder borderVoucherPanel = new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, Color.GRAY), "凭证信息");
		voucherPanel.setBorder(borderVoucherPanel);

		buttonPanel.add(buttonOK);
		buttonPanel.add(buttonCancel);

		butAllPanel.add(checBoxConVoucher);
		butAllPanel.add(buttonPanel);

		// autoPanelTrans stacks settings over voucher info; the preview checkbox and buttons sit
		// below it in autoPanel.
		autoPanelTrans.add(transModuleSetPanel, BorderLayout.NORTH);
		autoPanelTrans.add(voucherPanel, BorderLayout.CENTER);

		autoPanel.add(autoPanelTrans, BorderLayout.CENTER);
		autoPanel.add(butAllPanel, BorderLayout.SOUTH);
	}

	/**
	 * 初始化数据
	 */
	public void initComponentsValue() {

		// The template list is loaded before the current row is selected, so setValue can match an
		// existing entry.
		transModuleComboBox.setRefModel(getTransModuleComboBoxValue());

		// With no current row, or an empty one, no template is preselected.
		dataCurrent = transModuleTable.getCurrentRow();
		if (dataCurrent != null && dataCurrent.size() > 0) {
			transModuleCodeSet = (String) dataCurrent.get("model_code");
			transModuleNameSet = (String) dataCurrent.get("model_name");
			// Uses the same "code name" format as getTransModuleComboBoxValue so the value matches
			// a list entry.
			transModuleSet = new StringBuffer().append(transModuleCodeSet)
					.append(" ").append(transModuleNameSet).toString();
			transModuleComboBox.setValue(transModuleSet);
		}

		// 初始化会计期间
		try {
			// On failure the error is shown and the period combos are left unfilled.
			transModulePeriodStr = autoTransService
					.getTransModulePeriodVector(Global.getSetId());
		} catch (Exception ex) {
			DialogUtil.showErrorMessage("加载会议期间出错! ", ex);
			ex.printStackTrace();
		}
		String transModulePeriodMinStr = "";
		if (transModulePeriodStr != null
				&& !"".equalsIgnoreCase(transModulePeriodStr)) {

			// For a service string "a b c" the start model becomes "+a+b+c" and the end model
			// "+c+b+a".
			String[] periodNames = transModulePeriodStr.split(" ");
			for (int i = 0; i < periodNames.length; i++) {
				transModulePeriodMinStr  = new StringBuffer().append(transModulePeriodMinStr).append("+").
				 append(periodNames[i]).toString();
			}

			periodComboBoxStart.setRefModel(transModulePeriodMinStr);

			// Walks the names backwards so the end combo lists them in reverse order.
			for (int i = periodNames.length - 1; i >= 0; i--) {				
				transModulePeriodMaxStr  =  new StringBuffer().append( transModulePeriodMaxStr).append("+").
				append( periodNames[i]).toString();
			}
			periodComboBoxEnd.setRefModel(transModulePeriodMaxStr);			
			// Both period combos are disabled, so the range sent in getAutoTransDTO is whatever
			// value the models give them.
			periodComboBoxStart.setEnabled(false);
			periodComboBoxEnd.setEnabled(false);
		}

		// Voucher types come from the system parameters of the current set.
		voucherComboBox.setRefModel(SysParaUtil.getVouTypeModel(Global.getSetId()));
		// Defaults the voucher date to the last day of the set year, "<year>-12-31".
		voucherTime.setValue(new StringBuffer().append(year).append("-12-31").toString());

        // Runs the same end-of-period check as the date listener, since that listener is added
        // later and does not fire for this initial value.
        if (periodService.isEndPeriodDate(Global.getSetId(), (String) voucherTime.getValue())) {  //判断是否为期末日期
          containSepcialVoucher.setEnabled(true);  //激活创建特别凭证的选项框
        } else {
          containSepcialVoucher.setEnabled(false);
        }

		// A default of "1" passes checkUIAutoTrans without the zero-attachment confirmation.
		paperText.setValue("1");
	}

	/**
	 * 显示窗口
	 */
	public void initWin() {
		//设置窗口大小
		setSize(new Dimension(400, 350));
		getContentPane().add(autoPanel);
		setResizable(false);
		BookUIUtil.setToScreenCenter(this);
	}

	/**
	 * 获得transModuleComboBox的值
	 * @return
	 */
	public Vector getTransModuleComboBoxValue() {
		// Builds one "code name" entry per table row, in table order; an empty table gives an
		// empty list.
		Vector transModuleComboBoxVector = new Vector();
		List transModuleList = transModuleTable.getData();
		for (int i = 0; i < transModuleList.size(); i++) {
			dataTable = (XMLData) transModuleList.get(i);
			transModuleCode = (String) dataTable.get("model_code");
			transModuleName = (String) dataTable.get("model_name");
			transModule = new StringBuffer().append(transModuleCode).append(" ").append(transModuleName).toString();

			transModuleComboBoxVector.add(transModule);
		}
		return transModuleComboBoxVector;
	}
	
	/**
	 * Copies every row whose isonevsmany flag is "1" into assignList and returns true if at least
	 * one was copied.
	 */
	private boolean isExistAsOneVsMany(List detailList, List assignList) {
		boolean isExistOneVsMany = false;
		for (int i = 0; i < detailList.size(); i++) {
			XMLData data = (XMLData)detailList.get(i);
			String isOneVsMany = (String)data.get("isonevsmany");
			if (isOneVsMany.equals("1") || isOneVsMany == "1") {
				assignList.add(data);
				isExistOneVsMany = true;
			}
		}
		return isExistOneVsMany;
	}
	
	/**
	 * 设置事件监听相关内容
	 */
	public void setupListener() {
		// The work runs on a separate thread so the dialog stays responsive; this catch only
		// covers starting the thread.
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
                    CheckTask task = new CheckTask();
                    task.start();
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showErrorMessage("生成结转凭证失败", e);
				}
			}
		});

		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Drops the row references before closing the dialog.
				releaseResource();
				UIAutoTrans.this.dispose();
			}
		});

		// 根据凭证日期判断调整期凭证选项是否可用
		voucherTime.addValueChangeListener(new ValueChangeListener() {
	        // Re-evaluates the adjustment option each time the voucher date changes.
	        public void valueChanged(ValueChangeEvent arg0) {
	          String vouDate = (String) voucherTime.getValue();
	          if(periodService.isEndPeriodDate(Global.getSetId(), vouDate))  {
	            containSepcialVoucher.setEnabled(true);						
	          } else {
	            containSepcialVoucher.setEnabled(false);
	          }
	        }
	      });
	}

    /**
     * Background worker: validates, confirms regeneration, shows a progress dialog and saves the
     * vouchers.
     */
    class CheckTask extends Thread {
        public FProgressBarDlg dlg = null;

        public CheckTask() {

        }

        public void run() {
            try {
                // When validation fails, the failure box appears after the message
                // checkUIAutoTrans already showed, including when the user declines zero
                // attachments.
                if (checkUIAutoTrans()) {
                    transModuleSet = String.valueOf(transModuleComboBox
                            .getValue());
                    // names[0] is the template code, the text before the first space.
                    String[] names = transModuleSet.split(" ");
                    
                    isVoucherExistStatus = autoTransService
                            .isVoucherExistByTransModule(names[0], Global
                                    .getSetId(), Global.getSetYear());
                    // r stays 0, meaning proceed, when no vouchers exist; otherwise it proceeds
                    // only if the confirm dialog returns 0.
                    int r = 0;
                    if (isVoucherExistStatus) {
                        r = DialogUtil.showConfirmDialog(
                                "该模板已经生成转账凭证，是否重新再生成转账凭证?", "提示");

                    }
                    if (r == 0) {
                        try {
                            dlg = new FProgressBarDlg(UIAutoTrans.this,
                                    "系统正在自动转账，请稍侯...", false, 0, 5);
                            // Indeterminate, because the service call reports no step counts.
                            dlg.getProgressbar().setIndeterminate(true);
                            dlg.getProgressbar().setStringPainted(false);
                            dlg.setVisible(true);
                            // saveAutoVoucher catches its own exceptions, so the main dialog also
                            // closes after a failed service call.
                            saveAutoVoucher();
                            dlg.setVisible(false);
                            UIAutoTrans.this.dispose();
                        } catch (Exception e) {
                            // Reached only for exceptions raised outside saveAutoVoucher, such as
                            // while creating the progress dialog.
                            dlg.setVisible(false);
                            dlg.dispose();
                            MessageBox.msgBox(this, "自动转账失败!", 2);
                        }

                    }
                } else {
                    MessageBox.msgBox(this, "自动转账失败!", 2);

                }

            } catch (Exception e) {
                // Errors from validation or the existence check are only printed.
                e.printStackTrace();
            }
        }
    }
    /**
     * 查看凭证
     * @param voucherDto
     */
	public void view(GLVoucherDTO voucherDto) {		
		// Wraps the single voucher in a list and opens the preview with the template code and a
		// false flag.
		try {
			List list = new ArrayList();
			list.add(voucherDto);
			transModuleSet = String.valueOf(transModuleComboBox.getValue());
			String[] names = transModuleSet.split(" ");

			UIGLAutoTransVoucherView autoTranVoucherView = new UIGLAutoTransVoucherView(list,
					names[0], false);
			autoTranVoucherView.setTitle("生成凭证预览");
			autoTranVoucherView.show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 *保存自动转账相关信息
	 */
	public void saveAutoVoucher() {
		// Below 15,000,000 free bytes a garbage collection is requested before the request is
		// built.
		if (Runtime.getRuntime().freeMemory() < 15000000) {
			System.gc();
		}
		// The DTO is built from the widgets before the template code is read again for the service
		// call.
		AutoTransDTO autoTransDto = getAutoTransDTO();
		try {
			transModuleSet = String.valueOf(transModuleComboBox.getValue());
			String[] names = transModuleSet.split(" ");

			// With preview selected, one voucher DTO is created and shown; otherwise the service
			// creates the vouchers and returns a message, which is displayed.
			if (checBoxConVoucher.isSelected()) {
			    GLVoucherDTO voucherDto = autoTransService
						.createAutoVoucher(autoTransDto);
				view(voucherDto);
			} else {
				String message = autoTransService
						.encapsulateCreateAutoVoucher(autoTransDto,names[0]);
				MessageBox.msgBox(this, message, 2);
			}

		} catch (Exception ex) {
			// Errors are reported here and not rethrown, so CheckTask's own failure branch is not
			// reached for service errors.
			ex.printStackTrace();
			DialogUtil.showErrorMessage("生成结转凭证失败", ex);
		}

	}

	/**
	 * 
	 * Title: 组装数据
	 * Description:
	 * @return AutoTransDTO
	 */
	public AutoTransDTO getAutoTransDTO() {

		// Reads every input widget at call time; the template code is the first space-separated
		// part of the combo value.
		transModuleSet = String.valueOf(transModuleComboBox.getValue());
		String[] names = transModuleSet.split(" ");

		AutoTransDTO autoTransDto = new AutoTransDTO();
		// Status "1" when unposted vouchers are included, "5" when the box is cleared.
		if (checBoxCon.isSelected()) {
			autoTransDto.setVoucherStatus("1");
		} else {
			autoTransDto.setVoucherStatus("5");
		}
        // The period range comes from the two disabled period combos.
        autoTransDto.setEndMonth((String)periodComboBoxEnd.getValue());
        autoTransDto.setPagerTextValue((String)paperText.getValue());
		autoTransDto.setStartMonth((String)periodComboBoxStart.getValue());
		autoTransDto.setTransModuleCodeSet(names[0]);

		autoTransDto.setUserId(userId);
		autoTransDto.setUserName(userName);

		autoTransDto.setVoucherTimeValue((String)voucherTime.getValue());
		autoTransDto.setStId(Global.getSetId());

		// Mirrors the adjustment-period checkbox, which can still be checked after it has been
		// disabled.
		if (containSepcialVoucher.isSelected()) {
            autoTransDto.setSepcial(true);  //Adjustment voucher
        } else {
            autoTransDto.setSepcial(false);
        }
        //凭证类别
        autoTransDto.setVoucherType(DataTools.toint(voucherComboBox.getValue()));
		return autoTransDto;
	}

	/**
	 * 
	 * Title: 释放相关的资源
	 * Description:
	 */
	public void releaseResource() {
		// Clears the row references; the dialog itself is disposed by the caller.
		dataCurrent = null;
		dataTable = null;
	}

	/**
	 * 
	 * Title: 检查合法性。
	 * Description:
	 * @return boolean
	 */
	public boolean checkUIAutoTrans() {
		// Checks run in order: voucher date present, attachment count present, zero needing
		// confirmation, then digits only; the first failure shows its message and returns false.
		if (voucherTime.getValue() == null||"".equalsIgnoreCase((String)voucherTime
				.getValue())) {
			MessageBox msg = new MessageBox("凭证日期不能为空!", 2, 1);
			msg.setVisible(true);
			return false;

		} else {
			if (paperText.getValue() == null || "".equalsIgnoreCase((String)
					paperText.getValue())) {
				MessageBox msg = new MessageBox("请录入附件数", 2, 1);
				msg.setVisible(true);
				return false;
			} else {

				// "0" returns the user's answer directly and skips the digit check.
				if ("0".equalsIgnoreCase((String)paperText.getValue())) {
					int r = DialogUtil.showConfirmDialog(
							"附件数为0，是否继续自动转账?", "提示");
					if (r == 0) {
						return true;
					} else {
						return false;
					}
				} else {
					// matches() needs the whole text to be digits, so "12" passes while "1a" or
					// "-1" fail; empty text was rejected earlier.
					Pattern pattern = Pattern.compile("[0-9]*");
					Matcher isNum = pattern.matcher((String)
							paperText.getValue());
					if (!isNum.matches()) {
						MessageBox msg = new MessageBox("附件数必须为数字", 2, 1);
						msg.setVisible(true);
						return false;
					}

				}

			}
		}
		// Reached when the date is set and the attachment count is a non-zero digit string.
		return true;
	}

}
