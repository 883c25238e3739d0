/*
 * Shows a fixed-width grid telling whether year-end closing can be undone for the current
 * accounting month, and performs that undo on request. createUI builds every label through
 * createLabel, which appends each one to panelShow, so creation order fixes its grid position.
 * refresh then fills the labels from the YearFinishedDTO returned by canReYearFinal and keeps that
 * DTO and its month in fields. The toolbar buttons call refresh, reFinishedYear and showBalance,
 * and reFinishedYear decides from the DTO of the latest refresh.
 */
package com.milatec.gl.bookset.booksetmanage.ui.panel;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.balance.ui.UIBalanceTrace;
import com.milatec.gl.accbooknew.common.ui.UIAccBookTraceDialog;
import com.milatec.gl.bookset.booksetmanage.dto.YearFinishedDTO;
import com.milatec.gl.bookset.booksetmanage.ibs.IManagePeriod;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.MoneyUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UIReYearFinished extends JPanel {

	private static final long serialVersionUID = -1736128592492027615L;

	private JPanel panelData = new JPanel();

	private JPanel panelShow = new JPanel();

	private FToolBar toolbar = new FToolBar();

	/**
	 * Only the cells built in createUI are set: rows 0 and 10 use column 0, rows 1 to 4 use
	 * columns 0 and 1, and rows 5 to 9 use all three; every other cell stays null.
	 */
	private JLabel label[][] = new JLabel[11][3];

	private FButton buttonRefresh = CustomButton.getToolButton("刷新/refresh.gif");

	private FButton buttonMonthEnd = CustomButton.getToolButton("月结/yuejie.gif", "撤消年结");

	private FButton buttonBalances = CustomButton.getToolButton("摘要/quote.gif", "余额表");

	private YearFinishedDTO yearFinishedDTO = new YearFinishedDTO();

	private IBooksetService booksetService = (IBooksetService) BusinessFactory.getOuterIBooksetService();

	/**
	 * Preferred sizes are indexed by label type minus one, and each grid row sums to 800. For
	 * example, 200 + 600 covers a name and a big value, and 200 + 300 + 300 covers a name and two
	 * small values, so the zero-gap FlowLayout in the 800-wide panelShow wraps after each row.
	 */
	private Dimension[] size = { new Dimension(800, 30), new Dimension(200, 30), new Dimension(600, 30),
			new Dimension(300, 30) };

	/**
	 * Starting text per row; refresh overwrites the value cells and rows 0 and 10, while the
	 * column 0 names and the row-5 headings stay as written.
	 */
	private String[][] strContent = { { "当前会计月份", "", "" }, { "未审核凭证", "0", "" }, { "已审核未记账凭证", "0", "" },
			{ "已记账凭证", "2", "" }, { "合计", "2", "" }, { " ", "借方科目", "贷方科目" }, { "借方发生额", "0.0", "0.0" },
			{ "贷方发生额", "0.0", "0.0" }, { "借方累计额", "0.0", "0.0" }, { "贷方累计额", "0.0", "0.0" }, { "可以月结", "", "" } };

	private static final int LONG_LABEL = 1;

	private static final int NAME_LABEL = 2;

	private static final int VALUE_BIG_LABEL = 3;

	private static final int VALUE_SMALL_LABEL = 4;

	/**
	 * Month from the last refresh, used by showBalance for its date range; it keeps the int
	 * default 0 until a refresh reaches it.
	 */
	private int currentMon;

	private IManagePeriod boManagePeriod = (IManagePeriod) BusinessFactory.getIManagePeriod();

	public UIReYearFinished() {
		super(new BorderLayout());
		// createUI must come first because refresh writes into the labels it creates; listeners
		// are added only after the first refresh.
		createUI();
		refresh();
		initListener();
	}

	private void createUI() {
		panelShow.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		panelShow.setPreferredSize(new Dimension(800, 600));
		panelShow.setBackground(Color.WHITE);

		// Creation order is grid order, so these calls must stay row by row, left to right.
		label[0][0] = createLabel(LONG_LABEL, strContent[0][0]);

		for (int i = 1; i < 5; i++) {
			label[i][0] = createLabel(NAME_LABEL, strContent[i][0]);
			label[i][1] = createLabel(VALUE_BIG_LABEL, strContent[i][1]);
		}

		for (int i = 5; i < 10; i++) {
			label[i][0] = createLabel(NAME_LABEL, strContent[i][0]);
			label[i][1] = createLabel(VALUE_SMALL_LABEL, strContent[i][1]);
			label[i][2] = createLabel(VALUE_SMALL_LABEL, strContent[i][2]);
		}

		label[10][0] = createLabel(LONG_LABEL, strContent[10][0]);
		label[0][0].setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.BLACK));
		label[10][0].setForeground(Color.RED);
		label[0][0].setHorizontalAlignment(SwingConstants.CENTER);
		label[5][1].setHorizontalAlignment(SwingConstants.CENTER);
		label[5][2].setHorizontalAlignment(SwingConstants.CENTER);

		panelData.setMaximumSize(new Dimension(800, 600));
		panelData.setLayout(new BorderLayout());
		panelData.add(panelShow, BorderLayout.WEST);
		panelData.setBackground(Color.WHITE);

		toolbar.setBorder(BorderFactory.createEmptyBorder(3, 2, 0, 2));
		toolbar.addControl(buttonRefresh);
		toolbar.addControl(buttonMonthEnd);
		toolbar.addControl(buttonBalances);
		add(toolbar, BorderLayout.NORTH);
		add(panelData, BorderLayout.CENTER);

	}

	/**
	 * Pads the text with one space on each side, sizes the label by type, and adds it to panelShow
	 * as a side effect; a type outside 1 to 4 makes the size lookup throw.
	 */
	private JLabel createLabel(int type, String string) {
		JLabel label = new JLabel();
		label.setFont(new Font("宋体", Font.PLAIN, 14));
		label.setText(new StringBuffer().append(" ").append(string).append(" ").toString());
		label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLACK));
		label.setPreferredSize(size[type - 1]);
		if (type == 3) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		} else if (type == 4) {
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		panelShow.add(label);

		return label;
	}

	private void initListener() {

		buttonRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});

		buttonMonthEnd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reFinishedYear();
			}
		});

		buttonBalances.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showBalance();
			}
		});

	}

	/**
	 * 刷新业务数据
	 */
	private void refresh() {
		try {
			// If canReYearFinal throws, the catch runs before any field or label changes, so the
			// previous DTO, month and texts stay.
			yearFinishedDTO = boManagePeriod.canReYearFinal();
			currentMon = yearFinishedDTO.getCurrentMonth();
			label[0][0].setText(
					new StringBuffer().append("当前会计月份： ").append(yearFinishedDTO.getCurrentMonth()).append(" 月份").toString());
			label[1][1].setText(new StringBuffer().append(" ")
					.append(String.valueOf(yearFinishedDTO.getUnauditedVoucherCount())).append(" ").toString());
			label[2][1].setText(new StringBuffer().append(" ")
					.append(String.valueOf(yearFinishedDTO.getUngeneratedVoucherCount())).append(" ").toString());
			label[3][1].setText(new StringBuffer().append(" ")
					.append(String.valueOf(yearFinishedDTO.getGeneratedVoucherCount())).append(" ").toString());
			label[4][1].setText(new StringBuffer().append(" ")
					.append(String.valueOf(yearFinishedDTO.getTotalVoucherCount())).append(" ").toString());
			// Rows 6 to 9 take the Ds amounts in column 1 and the Cs amounts in column 2.
			label[6][1].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getDsDebCmMoney()))).append(" ").toString());
			label[7][1].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getDsCreCmMoney()))).append(" ").toString());
			label[8][1].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getDsDebAgMoney()))).append(" ").toString());
			label[9][1].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getDsCreAgMoney()))).append(" ").toString());
			label[6][2].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getCsDebCmMoney()))).append(" ").toString());
			label[7][2].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getCsCreCmMoney()))).append(" ").toString());
			label[8][2].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getCsDebAgMoney()))).append(" ").toString());
			label[9][2].setText(new StringBuffer()
					.append(MoneyUtil.formatNumber(String.valueOf(yearFinishedDTO.getCsCreAgMoney()))).append(" ").toString());
			// Row 10 joins the error and detail text, the same pair reFinishedYear shows when
			// status is 0.
			label[10][0].setText(
					new StringBuffer().append(" ").append(yearFinishedDTO.getStrError()).append(yearFinishedDTO.getStrErrorDetail()).toString());
		} catch (Exception e) {
			showException("刷新业务数据出现异常，可能的原因是：", e.getMessage());

		}
	}

	/**
	 * 显示科目余额表
	 */
	private void showBalance() {
		BalanceCondDTO balDto = (BalanceCondDTO) BalanceCondDTO.getDefaultCondDto();
		try {
			balDto.getQueryDto().setStartDate(DateUtil.getStartDateByMonth(currentMon));
			balDto.getQueryDto().setEndDate(DateUtil.getEndDateByMonth(currentMon));
			UIBalanceTrace uiBal = new UIBalanceTrace(balDto);
			UIAccBookTraceDialog dialogBalance = new UIAccBookTraceDialog(uiBal, "科目余额表");
			dialogBalance.setVisible(true);
		} catch (Exception e) {
			showException("显示科目余额表数据出现异常，可能的原因是：", e.getMessage());
		}
	}

	/**
	 * 撤消年结，数据异常处理
	 */
	private void reFinishedYear() {

		// Status 0 from the last refresh blocks the undo and only shows the stored error; any
		// other value proceeds.
		if (yearFinishedDTO.getStatus() == 0) {
			showException(yearFinishedDTO.getStrError(), yearFinishedDTO.getStrErrorDetail());
		} else {
			boolean succeeded = false;
			try {
				boManagePeriod.doReYearFinished();
				// The cache for the current set is updated only after the undo returns; if either
				// call throws, succeeded stays false and the error is shown instead.
				booksetService.updateBooksetCache(Global.getSetId());
				succeeded = true;
			} catch (Exception e) {
				showException("撤消年结出现异常，可能的原因是：", e.getMessage());
			}
			// Refresh runs whether or not the attempt succeeded, so the grid shows the state
			// afterwards; the success message follows it.
			refresh();
			if (succeeded) {
				showException("撤消年结成功！", "");
			}
		}
	}

	/**
	 * An empty detail uses the single-message MessageBox form. Any other detail, null included
	 * since "".equals(null) is false, uses the form with a detail string.
	 */
	private void showException(String exception, String exception_detail) {
		MessageBox msg;
		if ("".equals(exception_detail)) {
			msg = new MessageBox(exception, 2, 1);
		} else {
			msg = new MessageBox(exception, exception_detail, 2, 1);

		}
		msg.setVisible(true);
	}

}
