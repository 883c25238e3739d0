/*
 * Shows a modal "平衡校验" dialog with the current period's debit and credit figures in an 8x3 grid of
 * labels, plus a one-line verdict on whether they balance. The constructor builds the grid and the
 * verdict panel, stacks them with the button row in nested vertical split panes, then sizes and
 * centres the dialog, wires the OK button and loads the data. The data comes from the
 * period-management service and needs the labels from createContent to exist already. If the
 * service returns null, the placeholder texts stay and the verdict is empty; a thrown exception is
 * shown in a message box.
 */
package com.milatec.gl.bookset.booksetmanage.ui.panel;

import com.milatec.gl.bookset.booksetmanage.dto.EqualityDTO;
import com.milatec.gl.bookset.booksetmanage.ibs.IManagePeriod;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BookUIUtil;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FormatManager;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.NumberRefModel;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/**
 * 平衡性校验页面
 */

public class UIDialogEquality extends JDialog {
	private static final long serialVersionUID = -6068937314761848719L;

	JSplitPane paneContainer = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	JSplitPane paneContent = new JSplitPane(JSplitPane.VERTICAL_SPLIT); // 数据部分的上面部分和结论部分一起

	JPanel panelData = new JPanel(); // 上面部分显示的总帐期初数据

	JPanel panelConclusion = new JPanel(); // 下面部分显示的是结论说明部分

	JPanel panelButton = new JPanel(); // 用来显示按钮

	JButton buttonOK = new JButton("确定");

	/**
	 * Eight rows by three columns gives 24 cells, one for each entry of strLabelName, filled row
	 * by row, so a cell's index is row*3+column.
	 */
	GridLayout layoutData = new GridLayout(8, 3);

	int width = 500;

	int height = 360;

	/**
	 * Only indexes 0 to 23 are ever created, by createContent; slots 24 to 39 stay null.
	 */
	FLabel labelData[] = new FLabel[40];

	// 方便页面的创建，直接将显式数据创建成数组
	String strLabelName[] = {
			" ",
			"借方科目",
			"贷方科目",
			"本月期初数",
			"0.00",
			"0.00",
			" ",
			"+",
			"-",
			"借方发生",
			"0.00",
			"0.00",
			" ",
			"-",
			"+",
			"贷方发生",
			"0.00",
			"0.00",
			" ",
			"=",
			"=",
			"余额",
			"0.00",
			"0.00"
	};

	FLabel labelConclusion = new FLabel();

	FTextArea txtConclusion = new FTextArea();

	private NumberRefModel refModel = new NumberRefModel(FormatManager.getDecimalNumberFormat());

	public UIDialogEquality() {
		super(Global.mainFrame, "平衡校验", true);
		initUI();
		init();
	}

	private void initUI() {
		createContent();
		createContainer();
	}

	private void createContent() {
		// 创建数据部分
		panelData.setPreferredSize(new Dimension(width, 200));
		panelData.setLayout(layoutData);
		panelData.setBackground(Color.WHITE);
		// Adding the labels in index order is what places each text in its grid cell, because
		// GridLayout fills left to right, then top to bottom.
		for (int i = 0; i < 24; i++) {
			labelData[i] = new FLabel();
			labelData[i].setHorizontalAlignment(SwingConstants.CENTER);
			labelData[i].setText(strLabelName[i]);
			labelData[i].setBorder(BorderFactory.createLineBorder(new Color(0, 160, 120), 1));
			labelData[i].setId(String.valueOf(i));
			panelData.add(labelData[i]);
		}
		// 创建结论部分
		panelConclusion.setLayout(new BorderLayout());
		panelConclusion.setBackground(Color.WHITE);
		panelConclusion.setSize(new Dimension(width, 80));
		panelConclusion.setBorder(BorderFactory.createEmptyBorder(5, 0, 3, 0));
		labelConclusion.setVerticalAlignment(SwingConstants.TOP);
		labelConclusion.setHorizontalAlignment(SwingConstants.LEFT);
		labelConclusion.setBorder(BorderFactory.createLineBorder(new Color(0, 160, 120), 1));
		labelConclusion.setSize(new Dimension(width, 80));
		panelConclusion.add(labelConclusion, BorderLayout.CENTER);
		// 将创建好的两部分数据添加到panelContent里
		paneContent.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		paneContent.setPreferredSize(new Dimension(width, 280));
		// 200 matches panelData's preferred height, so the data grid gets its full area and the
		// verdict gets the rest of the 280.
		paneContent.setDividerLocation(200);
		paneContent.setDividerSize(3);
		paneContent.setVisible(true);
		paneContent.setTopComponent(panelData);
		paneContent.setBottomComponent(panelConclusion);
	}

	private void createContainer() {
		panelButton.setSize(new Dimension(width, 40));
		panelButton.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		// Three blank areas fill the first three of five cells, so the OK button sits in the
		// fourth cell and the fifth stays empty.
		panelButton.setLayout(new GridLayout(1, 5));
		panelButton.add(Box.createRigidArea(new Dimension(10, 10)));// 添加空白
		panelButton.add(Box.createRigidArea(new Dimension(10, 10)));// 添加空白
		panelButton.add(Box.createRigidArea(new Dimension(10, 10)));// 添加空白
		panelButton.add(buttonOK);
		// 容器
		paneContainer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		paneContainer.setPreferredSize(new Dimension(width, height));
		// 280 matches paneContent's preferred height, which leaves about 80 of the dialog's 360
		// for the button row.
		paneContainer.setDividerLocation(280);
		paneContainer.setDividerSize(3);
		paneContainer.setVisible(true);
		paneContainer.setTopComponent(paneContent);
		paneContainer.setBottomComponent(panelButton);
	}

	private void init() {
		setSize(new Dimension(width,height));
		getContentPane().add(paneContainer);
		setResizable(false);
		BookUIUtil.setToScreenCenter(this);
		initButtonListener();
		initData();
	}

	private void initButtonListener() {
		class ButtonListenser implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				String buttonName = e.getActionCommand();
				// The action command defaults to the button's text, so this matches only while
				// buttonOK keeps the label "确定".
				if (buttonName.equals("确定")) {
					UIDialogEquality.this.dispose();
				}
			}
		}
		ButtonListenser bl = new ButtonListenser();
		buttonOK.addActionListener(bl);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {

		EqualityDTO dto = null;
		try {

			dto = ((IManagePeriod) BusinessFactory.getIManagePeriod()).getCurrentEqualityInfo();
			if (null != dto) {
				showData(dto);
				showResult(dto);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("获取数据异常：" + e.getMessage(), 2, 1);
			msg.setVisible(true);
		}
	}

	/*
	 * 显示数据
	 */
	private void showData(EqualityDTO dto) {
		// Cell 0 is the top-left corner and gets the date; column 1 (cells 4, 10, 16, 22) holds
		// the debit side and column 2 (cells 5, 11, 17, 23) the credit side, for opening balance,
		// debit movement, credit movement and total.
		labelData[0].setText(dto.getCurrentDate());
		labelData[4].setText(this.toNumberDetail(dto.getDeb_as_balance()));
		labelData[10].setText(this.toNumberDetail(dto.getDeb_as_deb_money()));
		labelData[16].setText(this.toNumberDetail(dto.getDeb_as_cre_money()));
		labelData[22].setText(this.toNumberDetail(dto.getDeb_as_total_money()));
		labelData[5].setText(this.toNumberDetail(dto.getCre_as_balance()));
		labelData[11].setText(this.toNumberDetail(dto.getCre_as_deb_money()));
		labelData[17].setText(this.toNumberDetail(dto.getCre_as_cre_money()));
		labelData[23].setText(this.toNumberDetail(dto.getCre_as_total_money()));
	}

	/*
	 * 初始化结果
	 */
	private void showResult(EqualityDTO dto) {
		String strConclusion = "";
		int mark = 0;// 用来记录平衡的情况
		// First check: the opening balances of the two sides are compared as raw doubles, not as
		// the rounded text shown in the grid.
		if (dto.getDeb_as_balance() != dto.getCre_as_balance()) {// 第一行
			labelConclusion.setForeground(Color.RED);
			strConclusion = (" 期初余额不平衡 \n");
			mark = 1;
		}
		// Second check: all debit movement must equal all credit movement; for example, 100 + 0
		// against 0 + 100 passes.
		if (dto.getCre_as_deb_money() + dto.getDeb_as_deb_money() != dto.getCre_as_cre_money()
				+ dto.getDeb_as_cre_money()) {
			labelConclusion.setForeground(Color.RED);
			// mark tells whether the first check already failed, so the second message gets a
			// leading comma after it.
			if (mark == 1)
				strConclusion += (", 借方累计和贷方累计不平衡 \n");
			else
				strConclusion +=  (" 借方累计和贷方累计不平衡 \n");
			mark = 1;
		}
		// 平衡的话
		if (mark == 0) {
			// Reached only when neither check failed; the text colour is then left unchanged.
			strConclusion += ("平衡\n");
		}
		labelConclusion.setVerticalTextPosition(SwingConstants.TOP);
		labelConclusion.setText(strConclusion);
	}

	/**
	 * @过程摘要 依据要求的格式将金额转换为String类型
	 */
	private String toNumberDetail(double d) {
		String result = "";
		try {
			// Values in (-0.01, 0) become 0, so that, for example, -0.004 shows as zero rather
			// than a negative zero after two-decimal formatting.
			if (d > -0.01 && d < 0.0)
				d = 0;
			// Going through Double.toString gives the shortest decimal form, for example 0.1
			// rather than its long binary expansion.
			BigDecimal i = new BigDecimal(Double.toString(d));

			result = refModel.getNameByValue(i);

		} catch (Exception e) {
			MessageBox msg = new MessageBox("数型转换的时候发生异常，异常原因：" + e.getMessage(), 2, 1);
			msg.setVisible(true);
		}

		// After a formatting failure the result stays empty, so the target label goes blank.
		return result;
	}
}
