/*
 * Runs a modal batch-print dialog for account books: the user picks a per-page delay, step
 * printing, reverse order, odd/even kind and a page-range mode, and optionally checks nodes in a
 * tree copied from the main screen. setControlParams packs these choices into the single
 * BatchPrintControlDTO each time. Two background threads then use it: CalTotalPageThread fills the
 * total page count, nodePage and nodePageMap, and BatchPrintThread passes the condition,
 * parameters and nodePageMap to accAction.batchPrint. A calculation must finish before the
 * directory button works, and before printing when total pages or reverse order is chosen.
 * Listeners and threads share controlParams, nodePage, nodePageMap and the button states.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.BatchPrintControlDTO;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.util.CommonAccBookUtil;
import com.milatec.gl.accbooknew.common.util.TreeNodeComparator;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 批量打印
 */
public class UIAccBatchPrint extends JDialog {

	private static final long serialVersionUID = 8590323005798834158L;

	/**
	 * Action command for the advanced button's "show" state; the listener switches between this
	 * and "hide" on each click.
	 */
	private static final String ADVANCED = "advanced";

	private String oneLabelTxt = "请键入页码或者页码范围，（用逗号分割，从账簿第一页算起。）例如：1,3,4,6-10";

	private String twoLabelTxt = "提示：当前总页码";

	private String explainTxt = "              打印范围: 当前查询条件下,树的全部叶子节点!";

	/**
	 * Code-and-label model for the print-kind combo; the selected value is passed on as a String
	 * through setPrintKind.
	 */
	private String oddEvenStr = "0#全部+1#奇数+2#偶数";

	protected FButton btnRepeatCount = new FButton("", "重新计算(R)");

	private FButton btnAdvanced = new FButton("", "高级设置(A)");

	protected FButton btnPrintDirectory = new FButton("", "账簿目录(D)");

	private FButton btnStartPrint = new FButton("", "开始打印(P)");

	private FButton btnPausePrint = new FButton("", "终止打印(S)");

	private FButton btnCancel = new FButton("", "取消(C)");

	private FCheckBox stepPrint = new FCheckBox(" 逐级打印");

	protected FCheckBox reverOrderPrint = new FCheckBox(" 逆序打印");
	
	protected FCheckBox cbPrintTotalPage = new FCheckBox("总页码按照计算结果显示");

	private FComboBox oddEvenCombox = new FComboBox("打印种类");

	private JRadioButton radioAll = new JRadioButton();

	private JRadioButton radioCur = new JRadioButton();

	private JRadioButton radioSel = new JRadioButton();

	protected JTextField totalPageNumber = new JTextField(10);

	private JTextField selPageNumber = new JTextField(60);

	/**
	 * Delay in seconds, defaulting to 1; setControlParams reads it with Integer.parseInt, so
	 * non-numeric text throws from the button listener.
	 */
	private JTextField pageDelay = new JTextField("1", 5);

	private JPanel upPanel = new JPanel();

	private JPanel downPanel = new JPanel();

	/**
	 * One shared instance; resetProps clears it before each refill, and both threads and
	 * getControlParams read this same object.
	 */
	private BatchPrintControlDTO controlParams = new BatchPrintControlDTO();

	public static int threadStatus = 0;

	private AccBookAction accAction;

	private AccBookCondDTO condition = null;

	private JPanel treePanel = new JPanel(new BorderLayout());

	private FSplitPane splitPane = new FSplitPane();

	private FTree tree = new FTree();

	/**
	 * Node selected on the main screen; it becomes the only print node when printing in
	 * current-subject mode while the tree is hidden.
	 */
	private ElementTreeDTO curNode;
	
	/**
	 * Kept so closeAllThread can stop the running print; a new thread replaces it on each start.
	 */
	private BatchPrintThread batchPrintThread = null;
	
	private CalTotalPageThread calPageThread = null;
	
	/**
	 * Start page of each print node as a String, in print-node order; CalTotalPageThread fills it,
	 * e.g. page counts 3,2,4 give "1","4","6".
	 */
	private List nodePage = new ArrayList();
	
	/**
	 * Maps each ElementTreeDTO to its start-page string; LinkedHashMap keeps print order for
	 * showAccDirectory and batchPrint.
	 */
	private Map nodePageMap = new LinkedHashMap();
	
	/**
	 * Only the print thread sets this; the page calculation uses its own local dialog.
	 */
	private ProgressDialog progDialog;

	/**
	 * Builds the layout and listeners only; the tree stays empty until one of the other
	 * constructors loads it.
	 */
	public UIAccBatchPrint() {
		super(Global.mainFrame, "批量打印", true);
		initComponents();
		setupListeners();
	}

	/**
	 * Copies every node of the caller's tree into this dialog's checkable tree and checks them
	 * all; accAction and curNode are left unset here.
	 */
	public UIAccBatchPrint(AccBookCondDTO condition, FTree ftree, Report report) {
		this();
		List treeData = CommonAccBookUtil.packTreeToXMLDataList(ftree
				.getAllNodes());
		tree.setData(treeData);
		tree.setIsCheck(true);
		tree.markAll();

		treePanel.add(new JScrollPane(this.tree));
		this.condition = condition;
	}

	/**
	 * Same tree copy as the other loading constructor, and it also keeps the action used for
	 * calculating, printing and the directory, plus the current node.
	 */
	public UIAccBatchPrint(AccBookAction accAction, AccBookCondDTO condition,
			FTree ftree, ElementTreeDTO curNode) {
		this();

		this.accAction = accAction;
		this.curNode = curNode;
		List treeData = CommonAccBookUtil.packTreeToXMLDataList(ftree
				.getAllNodes());
		tree.setData(treeData);
		tree.setIsCheck(true);
		tree.markAll();

		treePanel.add(new JScrollPane(this.tree));

		this.condition = condition;
	}

	/**
	 * 检查字符串中是否仅仅存在-,0123456789，且没有连续的分隔符
	 * 
	 * @param str
	 *            需要检查的字符串
	 * 
	 * @return boolean 合法为true，不合法为false。
	 */
	private boolean isOnlyNumber(String str) {
		String strChar = "0123456789-,";
		for (int i = 0; i < str.length(); i++) {
			if (strChar.indexOf(String.valueOf(str.charAt(i))) == -1) {
				return false;
			}
		}
		// The character pass alone would accept "1,,3"; this also rejects adjacent separators, so
		// "1,3-5" passes and "3-,5" fails. An empty string passes both checks.
		if (str.indexOf("--") != -1 || str.indexOf(",,") != -1
				|| str.indexOf(",-") != -1 || str.indexOf("-,") != -1) {
			return false;
		}
		return true;
	}

	private void setupListeners() {
		btnRepeatCount.setMnemonic('r');
		// Recalculation checks every tree node and builds parameters in calculation mode, so
		// setPrintNode uses the tree even when current subject is selected.
		btnRepeatCount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				tree.markAll();
				setControlParams(true);
				calPageThread = new CalTotalPageThread();
				calPageThread.start();
			}
		});

		btnPrintDirectory.setMnemonic('d');
		btnPrintDirectory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The directory needs the results of a finished calculation; an empty total field
				// or empty page data means none has run.
				if (totalPageNumber.getText() == null
						|| totalPageNumber.getText().trim().equals("")
						|| nodePageMap.isEmpty() || nodePage.isEmpty()) {
					DialogUtil.showMessageBox("请重新计算总页码！");
					return;
				} else {
					try {
						accAction.showAccDirectory(nodePageMap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		btnStartPrint.setMnemonic('p');
		// Parameters are built in print mode before validation, because checkInputValid reads the
		// print nodes and flags from controlParams.
		btnStartPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				setControlParams(false);

				if (!checkInputValid()) {
					return;
				} else {
					btnStartPrint.setEnabled(false);
					btnPausePrint.setEnabled(true);
					batchPrintThread = new BatchPrintThread();
					batchPrintThread.start();
				}

			}
		});
		btnPausePrint.setMnemonic('s');
		// Stops both worker threads and the print progress dialog, then re-enables Start.
		btnPausePrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				closeAllThread();
				btnStartPrint.setEnabled(true);
				btnPausePrint.setEnabled(false);
			}
		});

		btnCancel.setMnemonic('c');
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				closeAllThread();
				closeDialog();
			}
		});

		// Closing the window behaves like Cancel: worker threads stop before the dialog is
		// disposed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeAllThread();
				closeDialog();
			}
		});

		radioAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (radioAll.isSelected()) {
					selPageNumber.setEditable(false);
					tree.setIsCheckBoxEnabled(true);
					tree.markAll();
				}
			}
		});

		// Current-subject mode clears all tree checks and locks the checkboxes, so only curNode
		// can be printed.
		radioCur.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (radioCur.isSelected()) {
					selPageNumber.setEditable(false);
					tree.clearAllSelectionMark();
					tree.setIsCheckBoxEnabled(false);
				} else {
					selPageNumber.setEditable(true);
					tree.setIsCheckBoxEnabled(true);
				}
			}
		});

		radioSel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (radioSel.isSelected()) {
					selPageNumber.setEditable(true);
					tree.setIsCheckBoxEnabled(true);
					tree.markAll();
				}
			}
		});

		btnAdvanced.setActionCommand(ADVANCED);
		btnAdvanced.setMnemonic('a');
		btnAdvanced.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeAdvancedPanel();
				// The command is read as it was before this click, so a click in the "advanced"
				// state shows the tree and relabels the button as hide.
				if (e.getActionCommand().equalsIgnoreCase(ADVANCED)) {
					btnAdvanced.setActionCommand("hide");
					btnAdvanced.setMnemonic('h');
					btnAdvanced.setText("隐藏设置(H)");
				} else {
					btnAdvanced.setActionCommand(ADVANCED);
					btnAdvanced.setMnemonic('a');
					btnAdvanced.setText("高级设置(A)");
				}

			}
		});
	}
	
	private void closeAllThread(){
		if(batchPrintThread != null){
			batchPrintThread.stop();
		}
		if(calPageThread != null){
			calPageThread.stop();
		}
		if(progDialog != null){
			progDialog.stopProgress();
		}
	}

	/**
	 * Tree visibility is the advanced state. While the tree is shown the radio buttons are
	 * disabled, and setPrintNode also tests this visibility.
	 */
	private void changeAdvancedPanel() {
		if (this.treePanel.isVisible() == true) {
			this.splitPane.setDividerSize(0);
			this.treePanel.setVisible(false);
			this.radioAll.setEnabled(true);
			this.radioCur.setEnabled(true);
			this.radioSel.setEnabled(true);
		} else {
			this.splitPane.setDividerSize(5);
			this.treePanel.setVisible(true);
			this.splitPane.setDividerLocation(0.27);
			this.radioAll.setEnabled(false);
			this.radioCur.setEnabled(false);
			this.radioSel.setEnabled(false);
		}
	}

	/**
	 * The tree panel starts visible, so the final changeAdvancedPanel call hides it and opens the
	 * dialog in its simple form.
	 */
	private void initComponents() {
		FlowLayout leftLayout = new FlowLayout(FlowLayout.LEFT);
		FlowLayout centerLayout = new FlowLayout(FlowLayout.RIGHT);
		upPanel.setLayout(new BorderLayout());

		JPanel upContainer = new JPanel(new GridLayout(3, 1));

		JPanel oneLinePanel = new JPanel();
		oneLinePanel.setLayout(leftLayout);
		
		JLabel delayLabel = new JLabel("打印每页后延迟");
		JLabel secondLabel = new JLabel("秒");
		JLabel explainLabel = new JLabel(explainTxt);
		
		oneLinePanel.add(delayLabel);
		oneLinePanel.add(pageDelay);
		oneLinePanel.add(secondLabel);
		oneLinePanel.add(explainLabel);
		
		upContainer.add(oneLinePanel);

		stepPrint.setTitlePosition("RIGHT");
		stepPrint.setProportion(0.15f);
		upContainer.add(stepPrint);

		reverOrderPrint.setTitlePosition("RIGHT");

		JPanel printSetPanel = new JPanel(new GridLayout(1, 3));
		oddEvenCombox.setRefModel(oddEvenStr);
		printSetPanel.add(oddEvenCombox);
		printSetPanel.add(reverOrderPrint);
		printSetPanel.add(new JPanel());
		upContainer.add(printSetPanel);

		upPanel.add(upContainer, BorderLayout.NORTH);

		JPanel pageNumberScope = new JPanel();
		DialogUtil.setBorder(pageNumberScope, "打印页码范围设置");
		pageNumberScope.setLayout(new GridLayout(5, 1));
		
		JLabel lineOneLabel = new JLabel("全部。");
		JLabel lineTwoLabel = new JLabel("当前科目。");
		JLabel lineThreeLabel = new JLabel("页码范围: ");

		ButtonGroup jbg = new ButtonGroup();
		jbg.add(radioAll);
		jbg.add(radioCur);
		jbg.add(radioSel);

		JPanel lineOne = new JPanel();
		lineOne.setLayout(leftLayout);
		lineOne.add(radioAll);
		lineOne.add(lineOneLabel);
		radioAll.setSelected(true);

		JPanel lineTwo = new JPanel();
		lineTwo.setLayout(leftLayout);
		lineTwo.add(radioCur);
		lineTwo.add(lineTwoLabel);

		JPanel lineThree = new JPanel();
		lineThree.setLayout(leftLayout);
		lineThree.add(radioSel);
		lineThree.add(lineThreeLabel);
		lineThree.add(selPageNumber);

		JPanel lineFour = new JPanel();
		lineFour.setLayout(leftLayout);
		JLabel lineFourTxtLabel = new JLabel(oneLabelTxt);
		lineFour.add(lineFourTxtLabel);

		JPanel lineFive = new JPanel();
		lineFive.setLayout(leftLayout);
		JLabel lineFiveTxtLabel = new JLabel(twoLabelTxt);
		lineFive.add(lineFiveTxtLabel);
		cbPrintTotalPage.setPreferredSize(new Dimension(190,25));
		lineFive.add(totalPageNumber);
		lineFive.add(btnRepeatCount);
		lineFive.add(cbPrintTotalPage);

		pageNumberScope.add(lineOne);
		pageNumberScope.add(lineTwo);
		pageNumberScope.add(lineThree);
		pageNumberScope.add(lineFour);
		pageNumberScope.add(lineFive);

		upPanel.add(pageNumberScope);

		DialogUtil.setBorder(treePanel, "打印范围选择");

		cbPrintTotalPage.setTitlePosition("RIGHT");
		
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(upPanel);

		getContentPane().add(splitPane, BorderLayout.CENTER);

		DialogUtil.setBorder(upPanel, "批量打印设置");

		downPanel.setLayout(centerLayout);
		downPanel.add(btnAdvanced);
		downPanel.add(Box.createHorizontalStrut(95));
		downPanel.add(btnPrintDirectory);
		downPanel.add(Box.createHorizontalStrut(95));
		downPanel.add(btnStartPrint);
		downPanel.add(btnPausePrint);

		downPanel.add(btnCancel);

		selPageNumber.setEditable(false);
		this.btnPausePrint.setEnabled(false);
		getContentPane().add(downPanel, BorderLayout.SOUTH);
		// 将高级选项设置为隐藏状态
		changeAdvancedPanel();

		// Centres a 710×370 dialog; on a 1920×1080 screen the origin is ((1920-710)/2,
		// (1080-370)/2) = (605, 355).
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		int screenHeight = d.height;
		int screenWidth = d.width;
		int width = 710;
		int height = 370;
		setBounds((screenWidth - width) / 2, (screenHeight - height) / 2,
				width, height);

	}
	

	/**
	 * Must run after setControlParams. Checks go in order: total page needed, then current-subject
	 * nodes for mode 1, then a non-blank range that passes isOnlyNumber for mode 2. The first
	 * failure shows a message and returns false.
	 */
	private boolean checkInputValid() {
		// 打印总页码或逆序打印时，需要先计算页码
		if ((controlParams.isPrintTotalNum() || controlParams.getIsReversOrder())
				&& (totalPageNumber.getText() == null || totalPageNumber
						.getText().trim().equals(""))) {
			DialogUtil.showMessageBox("需要计算总页码！");
			return false;
		}
		// 判断选择的是当前科目还是页码范围
		else if ((controlParams.getPageInfo() == 1)
				&& (controlParams.getPrintNode() == null || controlParams
						.getPrintNode().isEmpty())) {
			DialogUtil.showMessageBox("主界面没有选择节点查询，无法打印当前科目。");
			return false;
		} else if (controlParams.getPageInfo() == 2) {
			String range = selPageNumber.getText();
			if (range == null || range == "" || range.trim().equals("")) {
				DialogUtil.showMessageBox("请选择打印页码范围");
				return false;
			}
			if (!isOnlyNumber(range)) {
				DialogUtil.showMessageBox("仅仅能够录入数字,连字符(-),逗号(,),不能有连续的(,-).");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * pageInfo is 0, 1 or 2 for all, current subject or page range. The widget values are cast to
	 * Boolean or String as returned by getValue. Nodes are filled before the range is parsed.
	 */
	private void setControlParams(boolean isCalTotalPage) {
		controlParams.resetProps();
		controlParams.setPageDelay(Integer.parseInt(this.pageDelay.getText()));
		if (radioAll.isSelected()) {
			controlParams.setPageInfo(0);
		} else if (radioCur.isSelected()) {
			controlParams.setPageInfo(1);
		} else if (radioSel.isSelected()) {
			controlParams.setPageInfo(2);
		}
		if (controlParams.getPageInfo() == 2) {
			controlParams.setPageTxt(selPageNumber.getText());
		}
		// Copied from the text field, so it is empty until a calculation has filled it.
		controlParams.setTotalNum(totalPageNumber.getText());
		controlParams.setIsPrint((Boolean) stepPrint.getValue());
		controlParams.setPrintTotalNum((Boolean)cbPrintTotalPage.getValue());
		controlParams.setPrintKind((String) oddEvenCombox.getValue());
		controlParams.setIsReversOrder((Boolean) reverOrderPrint.getValue());
		// 设置打印的节点
		setPrintNode(isCalTotalPage);
		// 设置打印的范围
		setPrintRange();
		
	}

	/**
	 * Example: "5,1-3,2" collects "5","1","2","3" without duplicates as strings, then sorts them
	 * as ints to [1,2,3,5]. On a validation message it returns without setting pageRange, which
	 * keeps the value resetProps left.
	 */
	private void setPrintRange() {
		// 根据页码范围文本设置打印范围参数pageRange
		if (radioSel.isSelected()) {
			String range = selPageNumber.getText();
			if (!isOnlyNumber(range)) {
				DialogUtil.showMessageBox("仅仅能够录入数字,连字符(-),逗号(,),不能有连续的(,-).");
				return;
			}
			List num = new ArrayList();
			String[] page = range.split(",");
			for (int i = 0; i < page.length; i++) {
				if (page[i].indexOf("-") == -1) {
					if (num.contains(page[i]) == false) {
						num.add(page[i]);
					}
				} else if (page[i].indexOf("-") != -1) {
					// Each range is split at its hyphen and both ends are converted with
					// convertObjectToInt; a start greater than the end stops parsing.
					String[] nums = page[i].split("-");
					int start = NumberUtil.convertObjectToInt(nums[0]);
					int end = NumberUtil.convertObjectToInt(nums[1]);
					if (start > end) {
						DialogUtil.showMessageBox("起始页不应大于结束页，正确设置如：1-3");
						return;
					}
					for (int j = start; j <= end; j++) {
						if (num.contains(String.valueOf(j)) == false) {
							num.add(String.valueOf(j));
						}
					}
				}
			}
			if (!num.isEmpty()) {
				int[] pageRange = new int[num.size()];
				for (int i = 0; i < num.size(); i++) {
					pageRange[i] = NumberUtil.convertObjectToInt(num.get(i));
				}
				NumberUtil.sortNum(pageRange);
				controlParams.setPageRange(pageRange);
			}
		}
	}

	/**
	 * Adds nodes to the list from getPrintNode; checkInputValid and CalTotalPageThread read the
	 * nodes back the same way.
	 */
	private void setPrintNode(boolean isCalTotalPage) {
		// 若不选择逐级打印，只打印末级节点
		// 打印末级节点，如果选中当前科目，可能只有一个节点，也可能是选择树中的节点
		List nodeList = controlParams.getPrintNode();
		// curNode is used only when printing, with the tree hidden and current subject selected.
		// Otherwise step printing takes every checked node and plain printing takes only checked
		// leaves.
		if (treePanel.isVisible() == false && radioCur.isSelected() && !isCalTotalPage) {
			if (curNode != null) {
				
				nodeList.add(curNode);
			}
		} else {
			List treeList = null;
			// 从tree的所有节点中，选择需要打印的节点
			if (controlParams.getIsPrint()) {
				// 选择所有节点
				treeList = tree.getAllSelectedDatas();
			} else {
				treeList = tree.getAllLeafSelectedDatas();
			}
			initTreeNodeList(nodeList, treeList);
		}
	}

	/**
	 * Each tree entry is a Map holding its ElementTreeDTO under "treeDto". Sorting with
	 * TreeNodeComparator sets the order that CalTotalPageThread relies on when it pairs nodes with
	 * page counts by index.
	 */
	private void initTreeNodeList(List nodeList, List treeList) {
		// 根据treeList得到打印科目的节点ElementTreeDTO对象，并排序
		if (treeList != null) {
			ElementTreeDTO treeDto = null;
			
			for (int i = 0; i < treeList.size(); i++) {
				treeDto = (ElementTreeDTO) ((Map) treeList.get(i)).get("treeDto");
				nodeList.add(treeDto);
			}
			TreeNodeComparator comparator = new TreeNodeComparator();
			Collections.sort(nodeList, comparator);
		}
	}

	/**
	 * Returns the live parameter object, which is refilled on every recalculation or print.
	 */
	public BatchPrintControlDTO getControlParams() {
		return controlParams;
	}

	private void closeDialog() {
		this.dispose();
	}

	/**
	 * Exceptions from batchPrint are only printed, so the completion message and the button reset
	 * still happen after a failure.
	 */
	private class BatchPrintThread extends Thread {
		public BatchPrintThread() {
			super();
		}

		public void run() {
			progDialog = new ProgressDialog("系统正在批量打印,请稍候...");
			progDialog.start();
			try {
				accAction.batchPrint(condition, controlParams, nodePageMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progDialog.stopProgress();
			JOptionPane.showMessageDialog(Global.mainFrame, "批量打印完成！");
			btnStartPrint.setEnabled(true);
			btnPausePrint.setEnabled(false);
		}
	}
	
	private class CalTotalPageThread extends Thread {
		public CalTotalPageThread() {
			super();
		}

		/**
		 * Clears the previous results first, so an interrupted run leaves partial data instead of
		 * stale data.
		 */
		public void run() {
			if(nodePage != null){
				nodePage.clear();
			}
			if(nodePageMap != null){
				nodePageMap.clear();
			}
			List page = new ArrayList();
			
			ProgressDialog progDialog = new ProgressDialog("系统正在计算总页码,请稍候...");
			progDialog.start();
			try {
				page = accAction.getNodePage(condition, controlParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: counts [3,2,4] give nodePage ["1","4","6"] and total 9; the last count adds
			// no further start page. If getNodePage throws, page stays empty, so nodePage is ["1"]
			// and the total is 0.
			int totalPage = 0;
			int startPage = 1;
			nodePage.add(String.valueOf(startPage));
			for (int i = 0; i < page.size(); i++) {
				totalPage += NumberUtil
						.convertObjectToInt(page.get(i));
				if( i != page.size() -1){
					nodePage.add(String.valueOf(totalPage + startPage));
				}
				// In step mode page counts line up with print nodes by index, and nodePage already
				// holds entry i before it is read.
				if(controlParams.getIsPrint()){
					nodePageMap.put(controlParams.getPrintNode().get(i), nodePage.get(i));
				}
			}
			// In leaf-only mode counts belong to leaves, so every checked node, parents included,
			// gets the start page of its first matching leaf from findNodePage.
			if(!controlParams.getIsPrint()){
				ElementTreeDTO dto = null;
				List allNodes = new ArrayList();
				initTreeNodeList(allNodes, tree.getAllSelectedDatas());
				for(int i = 0; i < allNodes.size(); i++){
					dto = (ElementTreeDTO) allNodes.get(i);
					nodePageMap.put(dto, findNodePage(dto, controlParams.getPrintNode(), nodePage));
				}
			}
			progDialog.stopProgress();
			// Stores and shows the new total, and disables the field so it holds the computed
			// value.
			controlParams.setTotalNum(String.valueOf(totalPage));
			totalPageNumber.setText(String.valueOf(totalPage));
			totalPageNumber.setEnabled(false);
		}
	}
	
	/**
	 * Matches by id prefix against the sorted print nodes and returns the start page of the first
	 * match, or "0" if none. Example: parent "1001" with leaves "100101" at "1" and "100102" at
	 * "4" gets "1".
	 */
	private Object findNodePage(ElementTreeDTO treeDto, List nodeList, List pageNum){
		ElementTreeDTO dto = null;
		for (int i = 0; i < nodeList.size(); i++) {
			dto = (ElementTreeDTO) nodeList.get(i);
			if(dto.getId().startsWith(treeDto.getId())){
				return pageNum.get(i);
			}
		}
		return "0";
	}
}
