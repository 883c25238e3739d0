/*
 * Modal dialog that checks whether the opening-balance sheet in the owner's table is in balance.
 * It lays out 24 labels in an 8-row, 3-column grid: a header row, then rows for opening amount,
 * "+/-", cumulative debit, "-/+", cumulative credit, "=", and resulting balance. The middle column
 * is for debit subjects and the right column for credit subjects. initData sums the owner's rows
 * into that grid and writes a conclusion text below it. The conclusion is built by comparing
 * formatted figures, not raw doubles.
 */
package com.milatec.gl.bookset.remainmanage.ui;

import com.milatec.gl.bookset.remainmanage.dto.GLRemain;
import com.milatec.gl.bookset.remainmanage.dto.UIAction;
import com.milatec.gl.core.base.ui.table.GTable;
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class UIDialogValidateEquality extends JDialog {
	private static final long serialVersionUID = -2783591118109752958L;
	
	// containers
JSplitPane paneContainer = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

JSplitPane paneContent = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

JPanel panelData = new JPanel();

JPanel panelConclusion = new JPanel();

JPanel panelButton = new JPanel();

// controls
javax.swing.JButton buttonOK = new javax.swing.JButton("确定");

// data
GridLayout layoutData = new GridLayout(8, 3);

int width = 360;

int height = 360;

FLabel[] labelData = new FLabel[40];

/**
 * Strings are read row by row into the 3-column grid. Index 4 is the debit cell of the opening row
 * and index 5 its credit cell; indices 10/11, 16/17 and 22/23 follow six apart.
 */
String[] strLabelName = { " ", "借方科目", "贷方科目", "年初数", "0.00", "0.00",
		" ", "+", "-", "借方累计", "0.00", "0.00", " ", "-", "+", 
		"贷方累计", "0.00", "0.00", " ", "=", "=", "期初余额", "0.00","0.00"};

FLabel labelConclusion = new FLabel();

FTextArea txtConclusion = new FTextArea();

UIPanelRemain owner;





/**
 * init runs initButtonListener and initData. refModel is declared further down but is still ready
 * when initData runs, because field initializers run before the constructor body.
 */
public UIDialogValidateEquality(UIPanelRemain owner, String winTitle) {
	super(Global.mainFrame, winTitle, true);
	this.owner = owner;
	this.initUI();
	this.init();
}

private void initUI() {
	this.createContent();
	this.createContainer();

}

private void createContent() {
	panelData.setPreferredSize(new Dimension(width, 200));
	panelData.setLayout(layoutData);
	panelData.setBackground(Color.WHITE);
	for (int i = 0; i < 24; i++) {
		labelData[i] = new FLabel();
		labelData[i].setHorizontalAlignment(SwingConstants.CENTER);
		labelData[i].setText(strLabelName[i]);
		labelData[i].setBorder(BorderFactory.createLineBorder(new Color(0,
				160, 120), 1));
		labelData[i].setId(String.valueOf(i));
		panelData.add(labelData[i]);
	}
	panelConclusion.setLayout(new BorderLayout());
	panelConclusion.setBackground(Color.WHITE);
	panelConclusion.setSize(new Dimension(width, 80));
	panelConclusion
			.setBorder(BorderFactory.createEmptyBorder(5, 0, 3, 0));

	labelConclusion.setVerticalAlignment(SwingConstants.TOP);
	labelConclusion.setHorizontalAlignment(SwingConstants.LEFT);
	labelConclusion.setBorder(BorderFactory.createLineBorder(
			new Color(0, 160, 120), 1));
	labelConclusion.setSize(new Dimension(width, 80));
	panelConclusion.add(labelConclusion, BorderLayout.CENTER);		

	paneContent.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
	paneContent.setPreferredSize(new Dimension(width, 280));
	paneContent.setDividerLocation(200);
	paneContent.setDividerSize(3);
	paneContent.setVisible(true);
	paneContent.setTopComponent(panelData);
	paneContent.setBottomComponent(panelConclusion);
}

private void createContainer() {
	panelButton.setSize(new Dimension(width, 40));
	panelButton.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
	panelButton.setLayout(new GridLayout(1, 5));
	panelButton.add(Box.createRigidArea(new Dimension(10, 10)));
	panelButton.add(Box.createRigidArea(new Dimension(10, 10)));
	panelButton.add(Box.createRigidArea(new Dimension(10, 10)));
	panelButton.add(buttonOK);
	paneContainer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	paneContainer.setPreferredSize(new Dimension(width, height));
	paneContainer.setDividerLocation(280);
	paneContainer.setDividerSize(3);
	paneContainer.setVisible(true);
	paneContainer.setTopComponent(paneContent);
	paneContainer.setBottomComponent(panelButton);
}

private NumberRefModel refModel = new NumberRefModel(FormatManager.getDecimalNumberFormat());

private void init() {

	this.setSize(new Dimension(360, 360));
	this.getContentPane().add(paneContainer);
	this.setResizable(false);
	BookUIUtil.setToScreenCenter(this);
	this.initButtonListener();
	this.initData();
}

private void initButtonListener() {
	class ButtonListenser implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String buttonName = e.getActionCommand();
			if (buttonName.equals("确定")) {
				dispose();
			}
		}
	}
	ButtonListenser bl = new ButtonListenser();
	buttonOK.addActionListener(bl);
}

/**
 * Rows for parent subjects are skipped so their amounts are not counted twice alongside their
 * children. Rows whose is-debit flag is neither "1" nor "0" are ignored.
 */
private void initData() {
	GTable table = owner.getTable();
	List list = table.getData();
	double deb_balance = 0.00;
	double cre_balance = 0.00;
	
	double deb_money_deb = 0.00;
	double deb_money_cre = 0.00;
	double cre_money_cre = 0.00;
	double cre_money_deb = 0.00;
	
	double deb_balance_date = 0.00;
	double cre_balance_date = 0.00;
	
	String strConclusion = "";
	int mark = 0;
	
	for (int i = 0; i < list.size(); i++) {
		GLRemain remain = (GLRemain) list.get(i);
		// 父科目不用累加
		if (!UIAction.isFatherAs(remain.getChrCode())) {
			if (remain.getIsDebit().equals("1")) {
				deb_balance += remain.getBalance();
				
				deb_money_deb += remain.getDebMoney();
				deb_money_cre += remain.getCreMoney();
			} else if (remain.getIsDebit().equals("0")) {
				cre_balance += remain.getBalance();
				
				cre_money_deb += remain.getDebMoney();
				cre_money_cre += remain.getCreMoney();
			}
		}
	}
//	期末余额=期初余额+借方累计-贷方累计
	deb_balance_date = deb_balance + deb_money_deb - deb_money_cre;
	cre_balance_date = cre_balance - cre_money_deb + cre_money_cre;
	
	labelData[4].setText(toNumberDetail(deb_balance));
	labelData[10].setText(toNumberDetail(deb_money_deb));
	labelData[16].setText(toNumberDetail(deb_money_cre));
	labelData[22].setText(toNumberDetail(deb_balance_date));
	
	labelData[5].setText(toNumberDetail(cre_balance));
	labelData[11].setText(toNumberDetail(cre_money_deb));
	labelData[17].setText(toNumberDetail(cre_money_cre));
	labelData[23].setText(toNumberDetail(cre_balance_date));
	// 判断是否平衡
	// 期初余额
	if(!toNumberDetail(deb_balance_date).equals(toNumberDetail(cre_balance_date))){
		labelConclusion.setForeground(Color.RED);
		strConclusion = " 期初余额不平衡" +" \n";
		mark = 1;
	}
	//借方累计合计与贷方累计合计
	if(!toNumberDetail(deb_money_deb + cre_money_deb).equals(toNumberDetail(deb_money_cre + cre_money_cre))){
		labelConclusion.setForeground(Color.RED);
		if (mark == 1) {
			strConclusion = new StringBuffer().append(strConclusion).append(
					", 借方累计和贷方累计不平衡" +" \n").toString();
		} else {
			strConclusion = new StringBuffer().append(strConclusion).append(
					" 借方累计和贷方累计不平衡" +" \n").toString();
		}
		
		mark = 1;
	}
	
	if(mark == 0){
		strConclusion = new StringBuffer().append(strConclusion).append("平衡\n").toString();
	}
	labelConclusion.setVerticalTextPosition(SwingConstants.TOP);
	labelConclusion.setText(strConclusion);
}

/**
 * Values between -0.01 and 0 are clamped to 0 so a tiny negative rounding residue does not show as
 * a negative zero. Going through Double.toString builds the BigDecimal from the short decimal form
 * rather than the exact binary expansion. On any exception a message is shown and an empty string
 * is returned.
 */
private String toNumberDetail(double d) {
	String result = "";
	try {
		if(d > -0.01 && d < 0){
			d = 0;
		}
		BigDecimal i = new BigDecimal(Double.toString(d));
		result = refModel.getNameByValue(i);
	} catch (Exception e) {
		MessageBox msg = new MessageBox(new StringBuffer().append(
				"数型转换的时候发生异常，异常原因：").append(e.getMessage()).toString(),
				2, 1);
		msg.setVisible(true);
	}
	return result;
}
}
