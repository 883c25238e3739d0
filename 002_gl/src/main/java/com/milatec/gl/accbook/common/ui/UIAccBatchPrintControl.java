/*
 * Builds a modal batch-print dialog for an account book and sends its buttons to one of two print
 * actions: AccBatchPrintControlAction for ordinary printing, or AccBatchStepPrintPrintAction when
 * level-by-level printing is ticked. Recalculation, directory printing and starting a print first
 * call setControlParams. That method copies the delay, page-range choice, total-page text, step
 * flag, odd/even kind and reverse flag into one shared BatchPrintControlDTO. The total page count
 * must be calculated first, because directory and start refuse to run while its field is blank.
 * Printing only the current page is done here directly on a cloned report rather than by either
 * action.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.common.ui.action.AccBatchPrintControlAction;
import com.milatec.gl.accbook.common.ui.action.AccBatchStepPrintPrintAction;
import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.util.Global;
import com.fr.report.ReportHF;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UIAccBatchPrintControl extends JDialog {
	private static final long serialVersionUID = 8590323005798834158L;
	private FButton btnRepeatCount = new FButton("", "重新计算");
	private FButton btnPrintDirectory = new FButton("", "账簿目录");
	private FButton btnStartPrint = new FButton("", "开始打印");
	private FButton btnPausePrint = new FButton("", "暂停打印");
	private FButton btnCancel = new FButton("", "取消");
	private FCheckBox difLevelCheckBo = new FCheckBox(" 逐级打印");
	private JTextField pageDelay = new JTextField("1", 5);
	private JPanel topPanel = new JPanel();
	private JPanel botPanel = new JPanel();

	/**
	 * A single DTO is reused for every button press, so fields that a press does not overwrite
	 * keep their earlier values.
	 */
	private BatchPrintControlDTO controlParams = new BatchPrintControlDTO();
	/**
	 * Both actions are created only by the full constructor; the no-argument constructor leaves
	 * them null.
	 */
	private AccBatchPrintControlAction actionControl = null;
	private AccBatchStepPrintPrintAction stepPrintAction = null;
	public String accType = "";
	private JRadioButton radioAll = new JRadioButton();
	private JRadioButton radioCur = new JRadioButton();
	private JRadioButton radioSel = new JRadioButton();
	private final String oneLabelTxt = "请键入页码或者页码范围，（用逗号分割，从账簿第一页算起。）例如：1,3,4,6-10";
	private JTextField pageNum = new JTextField(60);
	private final String twoLabelTxt = "提示：当前总页码";
	private JTextField lineFiveTextField = new JTextField(10);

	private FComboBox oddEvenCombo = new FComboBox("打印种类");
	private String oddEvenStr = "0#全部+1#奇数+2#偶数";
	private FCheckBox reverOrderCheckBo = new FCheckBox(" 逆序打印");

	/**
	 * Static, so it is shared by every instance of this dialog; within this class only the pause
	 * handler writes to it, setting 2.
	 */
	public static int threadStatus = 0; // 线程的状态,0:未启动;1:启动;2,暂停
	public UICommonAccBook uiBook = null;
	/**
	 * A clone of the caller's report, used only by current-page printing, which adds a footer,
	 * header and format to it.
	 */
	private AbstractAccountReport report = null;

	/**
	 * Position and total supplied by the caller, used only to build the current-page footer text.
	 */
	private int curIndex = 0;
	private int totalPageNum = 0;

	public UIAccBatchPrintControl() {
		super(Global.mainFrame, "批量打印", true);
		initComponents();
		setupListeners();
	}

	public UICommonAccBook getUiBook() {
		return uiBook;
	}

	/**
	 * Returns the displayed total as text, which stays blank until recalculation has run.
	 */
	public String getTotalPageNum() {
		return lineFiveTextField.getText();
	}

	public UIAccBatchPrintControl(UICommonAccBook uiBook, AccBookCommonConditionDto condition,
			AbstractAccountReport report, int curIndex, int totalPageNum) {
		// this() builds the widgets and listeners before the actions exist; the listeners read the
		// action fields only when clicked, so this order works.
		this();
		this.uiBook = uiBook;
		accType = uiBook.getAccType();
		actionControl = new AccBatchPrintControlAction(this, report, btnStartPrint);
		// 分级打印 Action
		stepPrintAction = new AccBatchStepPrintPrintAction(this, report, uiBook, btnStartPrint);
		try {
			this.report = (AbstractAccountReport) report.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		this.curIndex = curIndex;
		this.totalPageNum = totalPageNum;

		// The set id and query condition are stored once here; setControlParams never changes
		// them.
		controlParams.setSetId(Global.getSetId());
		controlParams.setBookCondition(condition);
	}

	private void setupListeners() {
		btnRepeatCount.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setControlParams();
				if (controlParams.getIsPrint()) { // 分级打印
					// The step action writes the count into the field itself, while the ordinary
					// action returns it as text to be set here.
					stepPrintAction.onCalAllPageNum(controlParams, lineFiveTextField);
				} else {
					String totalPage = actionControl.onCalcTotalPage(controlParams);
					lineFiveTextField.setText(totalPage);
				}
				// Disabled afterwards so the computed total cannot be edited by hand before
				// setControlParams sends it as totalNum.
				lineFiveTextField.setEnabled(false);
			}
		});

		btnPrintDirectory.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setControlParams();
				// A blank total means recalculation has not run yet, so the directory is not
				// printed.
				if (lineFiveTextField.getText() != null && !lineFiveTextField.getText().trim().equals("")) {
					if (controlParams.getIsPrint()) {
						stepPrintAction.onPrintDirectory(controlParams);
					} else {
						actionControl.onPrintDirectory(controlParams);
					}
				} else {
					DialogUtil.showMessageBox("计算总页码");
				}
			}
		});

		btnStartPrint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				setControlParams();
				if (lineFiveTextField.getText() != null && !lineFiveTextField.getText().trim().equals("")) {
					// 当打印为当前页时，打印业务放到这里处理
					if (controlParams.getPageInfo() == 1) {
						try {
							// For example, curIndex 3 and totalPageNum 12 give the footer text
							// 第3页,共12页.
							String content = new StringBuffer().append("第").append(curIndex).append("页,共")
									.append(totalPageNum).append("页").toString();
							// 页脚
							ReportUtil.addPageFooter(report, content, 20, new ReportHF());
							// 页眉
							ReportUtil.addPageHeader(report, "", 20, new ReportHF());
							report.setFormat(uiBook.getAccBookFormat());
							report.print();
							DialogUtil.showMessageBox("打印完毕");

						} catch (PrinterException e) {
							e.printStackTrace();
						}
						// Returns before the button toggling below, so after a current-page print
						// Start stays enabled and Pause stays disabled.
						return;
					} else {
						if (controlParams.getIsPrint()) { // 分级打印
							stepPrintAction.onStartPrint(controlParams);
						} else {
							actionControl.onStartPrint(controlParams);
						}
						// Start is disabled while a batch runs so it cannot be started twice;
						// Pause becomes the only way to stop it short of cancelling.
						btnStartPrint.setEnabled(false);
						btnPausePrint.setEnabled(true);
					}
				} else {
					DialogUtil.showMessageBox("计算总页码");
				}
			}
		});

		btnPausePrint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Uses the isPrint value captured when printing last started, not the checkbox's
				// current state, so the pause reaches the action that is actually running.
				if (controlParams.getIsPrint()) { // 分级打印
					stepPrintAction.onPausePrint();
				} else {
					actionControl.onPausePrint();
				}
				UIAccBatchPrintControl.threadStatus = 2;
				btnStartPrint.setEnabled(true);
				btnPausePrint.setEnabled(false);
			}
		});

		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// As with pause, the stored step flag chooses which action is told to cancel
				// before the dialog is disposed.
				if (controlParams.getIsPrint()) {
					stepPrintAction.onCancel();
				} else {
					actionControl.onCancel();
				}
				closeDialog();
			}
		});

		radioAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The page-range text field is editable only while the range radio button is
				// selected; the other two radio buttons lock it.
				if (radioAll.isSelected()) {
					pageNum.setEditable(false);
				}
			}
		});
		radioCur.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (radioCur.isSelected()) {
					pageNum.setEditable(false);
				}
			}
		});
		radioSel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (radioSel.isSelected()) {
					pageNum.setEditable(true);
				}
			}
		});

	}

	private void initComponents() {
		setSize(new Dimension(600, 350));
		FlowLayout leftLayout = new FlowLayout(FlowLayout.LEFT);
		FlowLayout centerLayout = new FlowLayout(FlowLayout.RIGHT);
		topPanel.setLayout(new BorderLayout());
		JPanel panel = new JPanel(new GridLayout(3, 1));
		JPanel firstPanel = new JPanel();
		firstPanel.setLayout(leftLayout);
		JLabel firstLabel = new JLabel("打印每页后延迟");
		JLabel firstTxtLabel = new JLabel("秒");
		JLabel explainLabel = new JLabel("                          打印范围: 当前查询条件下,树的全部叶子节点!");
		firstPanel.add(firstLabel);
		firstPanel.add(pageDelay);
		firstPanel.add(firstTxtLabel);
		firstPanel.add(explainLabel);
		panel.add(firstPanel);

		difLevelCheckBo.setTitlePosition("RIGHT");
		difLevelCheckBo.setProportion(0.15f);
		panel.add(difLevelCheckBo);

		reverOrderCheckBo.setTitlePosition("RIGHT");

		JPanel printSetPanel = new JPanel(new GridLayout(1, 3));
		// The reference model lists three print kinds as code#label entries joined by +;
		// setControlParams passes the combo's value to printKind.
		oddEvenCombo.setRefModel(oddEvenStr);
		printSetPanel.add(oddEvenCombo);

		printSetPanel.add(reverOrderCheckBo);
		printSetPanel.add(new JPanel());
		panel.add(printSetPanel);

		topPanel.add(panel, BorderLayout.NORTH);

		JPanel secondPanel = new JPanel();
		DialogUtil.setBorder(secondPanel, "打印页码范围设置");
		secondPanel.setLayout(new GridLayout(5, 1));
		JLabel lineOneLabel = new JLabel("全部。");
		JLabel lineTwoLabel = new JLabel("当前页。");
		JLabel lineThreeLabel = new JLabel("页码范围: ");
		ButtonGroup jbg = new ButtonGroup();
		jbg.add(radioAll);
		jbg.add(radioCur);
		jbg.add(radioSel);
		JPanel lineOne = new JPanel();
		lineOne.setLayout(leftLayout);
		lineOne.add(radioAll);
		lineOne.add(lineOneLabel);
		// "All" is selected by default, which matches pageNum being made non-editable at the end
		// of this method.
		radioAll.setSelected(true);
		JPanel lineTwo = new JPanel();
		lineTwo.setLayout(leftLayout);
		lineTwo.add(radioCur);
		lineTwo.add(lineTwoLabel);
		JPanel lineThree = new JPanel();
		lineThree.setLayout(leftLayout);
		lineThree.add(radioSel);
		lineThree.add(lineThreeLabel);
		lineThree.add(pageNum);
		JPanel lineFour = new JPanel();
		lineFour.setLayout(leftLayout);
		JLabel lineFourTxtLabel = new JLabel(oneLabelTxt);
		lineFour.add(lineFourTxtLabel);
		JPanel lineFive = new JPanel();
		lineFive.setLayout(leftLayout);
		JLabel lineFiveTxtLabel = new JLabel(twoLabelTxt);
		lineFive.add(lineFiveTxtLabel);
		lineFive.add(lineFiveTextField);
		lineFive.add(btnRepeatCount);
		secondPanel.add(lineOne);
		secondPanel.add(lineTwo);
		secondPanel.add(lineThree);
		secondPanel.add(lineFour);
		secondPanel.add(lineFive);
		topPanel.add(secondPanel);
		getContentPane().add(topPanel, BorderLayout.CENTER);

		DialogUtil.setBorder(topPanel, "批量打印设置");
		botPanel.setLayout(centerLayout);
		botPanel.add(btnPrintDirectory);
		// Two 30-pixel struts leave a 60-pixel gap between the directory button and the print
		// controls.
		botPanel.add(Box.createHorizontalStrut(30));
		botPanel.add(Box.createHorizontalStrut(30));
		botPanel.add(btnStartPrint);
		botPanel.add(btnPausePrint);
		botPanel.add(btnCancel);
		pageNum.setEditable(false);
		getContentPane().add(botPanel, BorderLayout.SOUTH);
	}

	private void setControlParams() {
		// 打印项
		controlParams.setPageDelay(Integer.parseInt(pageDelay.getText()));
		if (radioAll.isSelected()) {
			controlParams.setPageInfo(0);
		} else if (radioCur.isSelected()) {
			controlParams.setPageInfo(1);
		} else if (radioSel.isSelected()) {
			controlParams.setPageInfo(2);
		}
		// The page text is refreshed only for the range choice, so with all or current selected it
		// keeps whatever was stored before.
		if (controlParams.getPageInfo() == 2) {
			controlParams.setPageTxt(pageNum.getText());
		}
		controlParams.setTotalNum(lineFiveTextField.getText());

		// 逐级打印项
		controlParams.setIsPrint((Boolean) difLevelCheckBo.getValue());
		controlParams.setPrintKind((String) oddEvenCombo.getValue());
		controlParams.setIsReversOrder((Boolean) reverOrderCheckBo.getValue()); // 是否逆序
	}

	public BatchPrintControlDTO getControlParams() {
		return controlParams;
	}

	private void closeDialog() {
		this.dispose();
	}

	public String getAccType() {
		return accType;
	}

}
