/*
 * Base Swing panel for an account-book module. It builds a fixed toolbar and embeds a
 * UIUniversalAccBook (tree on the left, worksheet with page roller on the right). Every button,
 * find-box, tree-selection and condition-panel event is forwarded to the AccBookAction that a
 * subclass supplies through initAction. On the no-arg path, initize must run first: init parses
 * the "accType" parameter, loads the configured conditions into conditionMap, builds the
 * ConditionPanel and only then creates the action. The DTO constructor loads no conditions, so
 * condPanel stays null and getAccCondition hands null to the action.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.accset.ui.CreateAccBookImplFactory;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.ui.action.AccBookAction;
import com.milatec.gl.accbooknew.common.util.ConverNewToOld;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public abstract class UIBaseAccBook extends FModulePanel {
	protected String accType;
	protected String[] conditionType;
	protected AccBookAction accAction;
	/**
	 * Defaults to "0" and is replaced by the text after "#" in the accType parameter when that
	 * parameter splits into exactly two parts; it is passed on to ConditionPanel and to
	 * chooseCondition.
	 */
	protected String queryPanelType = "0";

	// conditionType定义的条件，每个类型的查询条件都有其相应的查询面板
	protected Map conditionMap = new HashMap();
	/**
	 * Stays null on the DTO constructor path and when condition loading fails; getAccCondition and
	 * initListeners check it before use.
	 */
	protected ConditionPanel condPanel;

	/**
	 * Created during field initialization, so both constructors and initize can use its components
	 * right away.
	 */
	protected UIUniversalAccBook uiAccBook = new UIUniversalAccBook();

	public static final String CONFIG_TYPE = "3";

	public UIBaseAccBook() {
	}

	/**
	 * Used when a ready-made condition is given: the action receives condDto directly. Any
	 * exception from createToolBar is swallowed, so the layout is built either way.
	 */
	public UIBaseAccBook(AccBookCondDTO condDto) {
		try {
			createToolBar();
		} catch (Exception e) {
		}

		uiAccBook.getEleTree().setData(new XMLData(), "全部");
		this.add(uiAccBook.getFramePanel());
		accAction = initAction(condDto);
		initToolbar();
		initListeners();
	}

	/**
	 * Entry point for the no-arg path. init must come before initToolbar and initListeners,
	 * because the listeners capture condPanel and call into accAction, which init creates.
	 */
	public void initize() {
		try {
			createToolBar();
		} catch (Exception e) {
		}

		// initToolbar adds the toolbar at BorderLayout.PAGE_START, which needs this layout to be
		// in place.
		this.setLayout(new BorderLayout());

		init();
		initToolbar();
		initListeners();
	}

	public void addExitButtonListener(ActionListener l) {
		btnExit.addActionListener(l);
	}

	protected void init() {
		initAccType();
		// conditionType may already hold names from an "&&" split in initAccType; they act as a
		// filter, and the result replaces them with the kept condition names.
		conditionType = initAccCondition(conditionType);
		// A null result comes from a failed or empty configuration lookup; returning here leaves
		// condPanel and accAction unset.
		if (conditionType == null) {
			JOptionPane.showMessageDialog(Global.mainFrame, "初始化类型列表错误!请检查是否配置了账簿设置!");
			return;
		}
		condPanel = initCondPanel();

		uiAccBook.getEleTree().setData(new XMLData(), "全部");
		uiAccBook.getFramePanel().getSplitPane().setDividerLocation(115);
		uiAccBook.getFramePanel().addMainQueryArea(condPanel);
		this.add(uiAccBook.getFramePanel());
		// The first entry of conditionType follows HashMap key order, not the order of the
		// configuration list.
		accAction = initAction((AccBookCondDTO) conditionMap.get(conditionType[0]));
	}

	protected ConditionPanel initCondPanel() {
		return new ConditionPanel(accType, conditionType, conditionMap, queryPanelType);
	}

	protected void hideQueryPanel() {
		uiAccBook.getFramePanel().hideMainQueryArea(true);
	}

	/**
	 * Example: "A&&B#2" splits on "#" into ["A&&B","2"], which sets queryPanelType to "2" and
	 * accType to "A&&B". That then splits on "&&" into conditionType ["A","B"], and accType
	 * becomes "A". If "#" splits into any count other than two parts, queryPanelType keeps its
	 * value.
	 */
	protected void initAccType() {
		String accInfo = getParameter("accType");
		if (accInfo.indexOf("#") == -1) {
			accType = accInfo;
		} else {
			String[] conds = accInfo.split("#");

			if (conds.length == 2) {
				queryPanelType = conds[1];
			}
			accType = conds[0];
		}
		if (accType.indexOf("&&") != -1) {
			conditionType = accType.split("&&");
			accType = conditionType[0];
		}
	}

	/**
	 * Called from init with the first configured condition and from the DTO constructor with the
	 * given DTO; the result receives every UI event.
	 */
	protected abstract AccBookAction initAction(AccBookCondDTO condDto);

	protected static final String KEY_ACCTYPE = "accType";

	protected FButton btnExit = CustomButton.getToolButton("退出/exit.gif");
	protected FButton btnAccSet = CustomButton.getToolButton("账簿设置/tiaojianshezhi.gif");
	protected FButton btnPrint = CustomButton.getToolButton("打印/print.gif");
	protected FButton btnPrintBatch = CustomButton.getToolButton("打印/print.gif", "批量打印");
	protected FButton btnPreview = CustomButton.getToolButton("预览/preview.gif");
	protected FButton btnAccFormat = CustomButton.getToolButton("摘要/quote.gif", "账簿格式");
	protected FButton btnSaveFormat = CustomButton.getToolButton("保存/save.gif", "保存行高列宽");
	protected FButton btnPageSet = CustomButton.getToolButton("模板/voucher_model.gif", "页面设置");
	protected FButton btnQuery = CustomButton.getToolButton("查询/search.gif");
	protected FButton btnRefresh = CustomButton.getToolButton("刷新/refresh.gif");
	protected FButton btnExport = CustomButton.getToolButton("导出/out.gif");

	/**
	 * The order of addControl calls fixes the toolbar order. The exit button is added but hidden;
	 * traceSet makes it visible.
	 */
	protected void initToolbar() {
		getToolbarPanel().addControl(btnExit);
		getToolbarPanel().addControl(btnQuery);
		getToolbarPanel().addControl(btnRefresh);
		getToolbarPanel().addControl(btnAccFormat);
		getToolbarPanel().addControl(btnSaveFormat);
		getToolbarPanel().addControl(btnPageSet);
		getToolbarPanel().addControl(btnPreview);
		getToolbarPanel().addControl(btnPrint);
		getToolbarPanel().addControl(btnPrintBatch);
		getToolbarPanel().addControl(btnExport);

		this.add(getToolbarPanel(), BorderLayout.PAGE_START);

		// 不显示退出按钮
		btnExit.setVisible(false);
	}

	/**
	 * The boolean passed to getAccCondition reaches ConditionPanel as clearCondMap. Query,
	 * refresh, format, tree selection and money-unit changes pass true; save format, page setup,
	 * preview, export and both print actions pass false.
	 */
	protected void initListeners() {
		btnAccFormat.setMnemonic('f');
		btnAccFormat.setToolTipText("账簿格式 Alt+F");
		btnAccFormat.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickFormatButton(uiAccBook.getJWorkSheet(), getAccCondition(true), uiAccBook.getPageRoller(),
						uiAccBook.getEleTree());
			}
		});

		btnSaveFormat.setMnemonic('s');
		btnSaveFormat.setToolTipText("保存报表的行高列宽 Alt+S");
		btnSaveFormat.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickSavePageFormat(uiAccBook.getJWorkSheet(), getAccCondition(false));
			}
		});

		btnPageSet.setMnemonic('p');
		btnPageSet.setToolTipText("页面设置 Alt+P");
		btnPageSet.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickPageSetButton(uiAccBook.getJWorkSheet(), getAccCondition(false));
			}
		});

		btnQuery.setMnemonic('q');
		btnQuery.setToolTipText("查询 Alt+Q");
		btnQuery.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickQueryButton(uiAccBook.getJWorkSheet(), uiAccBook.getEleTree(), getAccCondition(true));
			}
		});

		btnRefresh.setMnemonic('r');
		btnRefresh.setToolTipText("刷新 Alt+R");
		btnRefresh.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickRefreshButton(uiAccBook.getJWorkSheet(), uiAccBook.getEleTree(), getAccCondition(true));
			}
		});
		btnPreview.setMnemonic('v');
		btnPreview.setToolTipText("预览 Alt+V");
		btnPreview.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickPreviewButton(getAccCondition(false));
			}
		});

		btnExport.setMnemonic('e');
		btnExport.setToolTipText("导出 Alt+E");
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button stays disabled while clickExportButton runs on the event thread and
				// is re-enabled only when that call returns normally.
				btnExport.setEnabled(false);
				accAction.clickExportButton(getAccCondition(false));
				btnExport.setEnabled(true);
			}
		});

		btnPrint.setMnemonic('p');
		btnPrint.setToolTipText("打印 Alt+P");
		btnPrint.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickPrintButton(getAccCondition(false));

			}
		});

		btnPrintBatch.setMnemonic('b');
		btnPrintBatch.setToolTipText("批量打印 Alt+B");
		btnPrintBatch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				accAction.clickBatchPrintButton(getAccCondition(false));

			}
		});
		uiAccBook.getTxtFind().addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Compares the typed character with VK_ENTER ('\n'), so only the Enter key
				// triggers the search; the Find button below runs the same call.
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					accAction.clickPitchButton(uiAccBook.getTxtFind().getText(), uiAccBook.getEleTree());
				}
			}
		});

		uiAccBook.getBtnFind().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accAction.clickPitchButton(uiAccBook.getTxtFind().getText(), uiAccBook.getEleTree());
			}
		});

		uiAccBook.getEleTree().addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				// Each selection change rebuilds the condition and asks the action to reload the
				// worksheet for the selected node.
				accAction.clickTreeNode(uiAccBook.getJWorkSheet(), getAccCondition(true), uiAccBook.getPageRoller(),
						uiAccBook.getEleTree());
			}
		});

		// Only registered when a condition panel exists, so the DTO constructor path gets no
		// money-unit or type-combo handling.
		if (condPanel != null) {
			condPanel.getMoneyUnit().addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent event) {
					accAction.clickTreeNode(uiAccBook.getJWorkSheet(), getAccCondition(true),
							uiAccBook.getPageRoller(), uiAccBook.getEleTree());
				}
			});
			condPanel.getAccTypeComboBox().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Switching the type combo hands the chosen condition DTO and queryPanelType
					// to the action.
					chooseCondition();
				}
			});
		}
	}

	protected AccBookCondDTO getAccCondition(boolean clearCondMap) {
		if (condPanel != null) {
			return condPanel.getAccCondition(clearCondMap);
		} else {
			return null;
		}

	}

	protected void chooseCondition() {
		accAction.chooseCondition(condPanel.getChooseCondDto(), uiAccBook, condPanel, uiAccBook.getJWorkSheet(),
				queryPanelType);

	}

	/**
	 * Used when this panel only shows the result of one given condition. It hides every query and
	 * print button, shows exit, and hides the tree and query area. The action's closeAction then
	 * runs with the condition before excuteQuery fills the worksheet and page roller.
	 */
	protected void traceSet(AccBookCondDTO condition) {
		btnQuery.setVisible(false);
		btnRefresh.setVisible(false);
		btnPrintBatch.setVisible(false);
		btnAccFormat.setVisible(false);
		btnSaveFormat.setVisible(false);
		btnPageSet.setVisible(false);
		btnExport.setVisible(false);
		btnPreview.setVisible(false);
		btnPrint.setVisible(false);
		btnPrintBatch.setVisible(false);
		btnExit.setVisible(true);

		uiAccBook.hideEleTree();
		hideQueryPanel();
		if (accAction != null) {
			accAction.closeAction(condition);
		}

		accAction.excuteQuery(uiAccBook.getJWorkSheet(), condition, uiAccBook.getPageRoller());
	}

	@Override
	public void close() {
		if (accAction != null) {
			// Lets the action release its state for the current condition before the module panel
			// closes.
			accAction.closeAction(getAccCondition(true));
		}
		super.close();
	}

	/**
	 * Returns the condition names to offer. It returns null when the lookup throws or yields an
	 * empty list, and otherwise returns the keys of conditionMap.
	 */
	private String[] initAccCondition(String[] conditions) {
		String[] names = null;
		GlConfigManage glConfig = null;
		List conList = null;

		String accCode = ConverNewToOld.convertConfigInfo(accType);

		// The first three characters of the converted code select the implementation that the
		// factory returns.
		IConfigManage configManage = new CreateAccBookImplFactory().createAccBookImpl(accCode.substring(0, 3));
		try {
			conList = configManage.getOptionList(accCode);
		} catch (Exception e) {
			return names;
		}

		// 得到列表配置信息
		if (conList == null || conList.isEmpty())
			return names;

		names = new String[conList.size()];
		AccBookCondDTO accBookCondDTO = null;
		for (int i = 0; i < conList.size(); i++) {
			glConfig = (GlConfigManage) conList.get(i);
			// 得到条件对像值
			try {
				// If the cast or either setter throws, the raw names array is returned at once,
				// filled only up to the failing index, and conditionMap stays partial.
				accBookCondDTO = (AccBookCondDTO) glConfig.getObject();
				accBookCondDTO.setAccType(accType);
				accBookCondDTO.setConfig_id(glConfig.getConfig_id());
			} catch (Exception e) {
				return names;
			}
			names[i] = accBookCondDTO.getAccName();

			// When a filter list is given, only names found in it are kept. Example: with filter
			// ["A"] and configured names A and B, only A enters the map. A name that appears twice
			// keeps its last DTO.
			if (conditions != null) {
				if (isExistCondition(names[i], conditions)) {
					conditionMap.put(names[i], accBookCondDTO);
				}
			} else {
				conditionMap.put(names[i], accBookCondDTO);
			}
		}
		if (conditionMap != null) {
			// Sized from the map, so filtered-out or duplicate names reduce the count below
			// conList.size().
			String[] retNames = new String[conditionMap.keySet().size()];

			Iterator iterator = conditionMap.keySet().iterator();
			int i = 0;
			while (iterator.hasNext()) {
				retNames[i] = (String) iterator.next();
				i++;
			}
			return retNames;
		} else {
			return null;
		}
	}

	/**
	 * Exact, case-sensitive linear match; a null list yields false.
	 */
	private boolean isExistCondition(String conditionName, String[] conditions) {
		boolean ret = false;
		if (conditions == null)
			return ret;

		for (int i = 0; i < conditions.length; i++) {
			if (conditionName.equals(conditions[i])) {
				ret = true;
				break;
			}
		}
		return ret;
	}
}
