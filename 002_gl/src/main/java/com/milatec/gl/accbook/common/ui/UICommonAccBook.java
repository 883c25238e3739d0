/*
 * Base panel for account book screens. It owns the report area and the toolbar buttons, and it
 * routes each click to the action object that the subclass returns from getBookAction. initize
 * builds the toolbar, lets the subclass build its panel in init, and then wires the listeners.
 * That order matters because two optional buttons are kept or hidden by looking up methods on the
 * action at wiring time. The class also loads saved book conditions from the condition service and
 * swaps reports and trees into the shared UIUniversalAccBook.
 */
package com.milatec.gl.accbook.common.ui;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.GlConfigManage;
import com.milatec.gl.configmanage.accset.ibs.IAccCondition;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.util.xml.AccXMLToObject;
import com.milatec.pf.control.FButton;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.fr.cell.JWorkSheet;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * 账簿界面的基类：要素树和报表（UIUniversalAccBook）、工具栏按钮（查询、刷新、账簿设置、账簿格式、页面设置、
 * 预览、打印、导出），按钮交给子类的账簿动作（getBookAction）处理。
 * <p>
 * The client window calls initize(): the toolbar is built, then the subclass's init() builds the
 * query panel and the report. Panels made in code (UIBalance, UISubjectDetail) call init()
 * themselves and have no toolbar. The batch-print button is placed by the subclasses that offer
 * it.
 */
public abstract class UICommonAccBook extends FModulePanel {

	private static final long serialVersionUID = 1L;

	/** 账簿条件的配置类型（gl_config_manage.config_type） */
	public static final String CONFIG_TYPE = "3";

	/**
	 * One shared view holding the element tree and the work sheet; the tree and report methods
	 * below read or replace its parts.
	 */
	protected UIUniversalAccBook uiAccBook = new UIUniversalAccBook();

	protected CommonAccBookAction bookAction;

	/**
	 * Null until a subclass sets it; getAccBookFormat returns it as it is.
	 */
	protected AccBookFormat bookFormat;

	protected FButton btnQuery = CustomButton.getToolButton("查询/search.gif");

	protected FButton btnRefresh = CustomButton.getToolButton("刷新/refresh.gif");

	protected FButton btnAccSet = CustomButton.getToolButton("账簿设置/tiaojianshezhi.gif");

	protected FButton btnAccFormat = CustomButton.getToolButton("摘要/quote.gif", "账簿格式");

	protected FButton btnPageSet = CustomButton.getToolButton("模板/voucher_model.gif", "页面设置");

	protected FButton btnPreview = CustomButton.getToolButton("预览/preview.gif");

	protected FButton btnPrint = CustomButton.getToolButton("打印/print.gif");

	protected FButton btnPrintBatch = CustomButton.getToolButton("打印/print.gif", "批量打印");

	protected FButton btnExport = CustomButton.getToolButton("导出/out.gif");

	public UICommonAccBook() {
		super(new BorderLayout());
	}

	/**
	 * 由客户端窗口调用：建工具栏，再由子类初始化界面。
	 */
	public void initize() {
		// A failure while building the toolbar is only printed, and setup goes on with
		// initToolbar.
		try {
			createToolBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		initToolbar();
		// getBookAction is first called in initListeners, which runs after init, so an action made
		// in init is already there when wireOptional looks up methods.
		init();
		initListeners();
	}

	/**
	 * 子类建查询面板、报表，并把 uiAccBook 的面板加入本界面。
	 */
	protected abstract void init();

	/**
	 * 处理工具栏按钮的账簿动作。
	 */
	protected abstract CommonAccBookAction getBookAction();

	/**
	 * 查询面板上的当前账簿条件。
	 */
	public abstract AccBookCommonConditionDto getAccBookCondition();

	protected void initToolbar() {
		getToolbarPanel().addControl(btnQuery);
		getToolbarPanel().addControl(btnRefresh);
		getToolbarPanel().addControl(btnAccSet);
		getToolbarPanel().addControl(btnAccFormat);
		getToolbarPanel().addControl(btnPageSet);
		getToolbarPanel().addControl(btnPreview);
		getToolbarPanel().addControl(btnPrint);
		getToolbarPanel().addControl(btnExport);
		// The toolbar goes at the top, and its buttons appear in the order they were added.
		add(getToolbarPanel(), BorderLayout.PAGE_START);
	}

	protected void initListeners() {
		btnQuery.setMnemonic('q');
		btnQuery.setToolTipText("查询 Alt+Q");
		// These listeners call getBookAction on every click, so they follow whatever action the
		// subclass returns at that moment.
		btnQuery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getBookAction().clickQueryButton();
			}
		});
		btnAccFormat.setMnemonic('f');
		btnAccFormat.setToolTipText("账簿格式 Alt+F");
		btnAccFormat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getBookAction().clickAccBookFormatButton();
			}
		});
		btnPageSet.setMnemonic('p');
		btnPageSet.setToolTipText("页面设置 Alt+P");
		btnPageSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getBookAction().clickPageSetButton();
			}
		});
		btnPreview.setMnemonic('v');
		btnPreview.setToolTipText("预览 Alt+V");
		btnPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getBookAction().clickPreviewButton();
			}
		});
		// Print gets a tooltip but no mnemonic.
		btnPrint.setToolTipText("打印");
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getBookAction().clickPrintButton();
			}
		});
		btnExport.setMnemonic('e');
		btnExport.setToolTipText("导出 Alt+E");
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getBookAction().clickExportButton();
			}
		});
		// Setting and refresh are handled only by the actions that have them; elsewhere the
		// buttons stay off the bar.
		wireOptional(btnAccSet, "clickAccBookSetButton", 's', "账簿设置 Alt+S");
		wireOptional(btnRefresh, "clickRefreshButton", 'r', "刷新 Alt+R");
	}

	/**
	 * Looks up a public no-argument method by name on the action's class. If there is no such
	 * method, or no action yet, the button is hidden. Otherwise the button gets the mnemonic, the
	 * tip only when no tooltip is set yet, and a listener that calls the method by reflection.
	 */
	private void wireOptional(FButton button, final String methodName, char mnemonic, String tip) {
		final Method method = findActionMethod(methodName);
		if (method == null) {
			button.setVisible(false);
			return;
		}
		button.setMnemonic(mnemonic);
		if (button.getToolTipText() == null) {
			button.setToolTipText(tip);
		}
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The Method was found on the class of the action present at wiring time. The
					// action returned now must therefore be of that class or a subclass, or else
					// invoke throws and the error is reported below.
					method.invoke(getBookAction(), new Object[0]);
				} catch (Exception ex) {
					ex.printStackTrace();
					// invoke wraps an exception thrown inside the action, so the message shows its
					// cause.
					JOptionPane.showMessageDialog(Global.mainFrame, ex.getCause() != null ? ex
							.getCause().toString() : ex.toString());
				}
			}
		});
	}

	private Method findActionMethod(String methodName) {
		CommonAccBookAction action = getBookAction();
		if (action == null) {
			return null;
		}
		try {
			// getMethod also finds inherited public methods, so an action that inherits the named
			// method keeps the button.
			return action.getClass().getMethod(methodName, new Class[0]);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * 读取账簿类型 accType 的已配置账簿条件：以账簿名称为键放入 conditionMap，返回名称列表（按配置顺序）。
	 * 
	 * @param accType 账簿类型，如 subjectDetail
	 * @param conditionMap 放入名称和条件
	 * @param isNeedSetId 只取当前账套的条件
	 * @param conditionType 不为空时，只取其中列出的账簿名称
	 * @return 账簿名称，读取失败时为 null
	 */
	public String[] getTypeListNames(String accType, Map conditionMap, boolean isNeedSetId,
			String[] conditionType) {
		// Names keep their first-seen order without repeats, while the map keeps the last
		// condition for each name: configs A, B, A give [A, B], and the map holds the second A.
		List names = new ArrayList();
		try {
			IAccCondition service = (IAccCondition) BusinessFactory.getAccConditionService();
			List list = service.getCondition(accType, isNeedSetId, CONFIG_TYPE);
			// A null list from the service gives an empty array; entries with no XML, or whose XML
			// gives no DTO, are skipped.
			for (int i = 0; list != null && i < list.size(); i++) {
				GlConfigManage config = (GlConfigManage) list.get(i);
				if (config.getConfig_xml() == null) {
					continue;
				}
				AccBookCommonConditionDto dto = AccXMLToObject.xmlToObj(new String(config
						.getConfig_xml()));
				if (dto == null) {
					continue;
				}
				// Tags the parsed condition with its config row id before it is stored.
				dto.setConditionID(config.getConfig_id());
				String name = dto.getAccBookName();
				// A null conditionType keeps all names; otherwise only the listed names pass.
				if (conditionType != null && !contains(conditionType, name)) {
					continue;
				}
				if (!names.contains(name)) {
					names.add(name);
				}
				conditionMap.put(name, dto);
			}
		} catch (Exception e) {
			// Any failure shows a message and returns null, and by then conditionMap may already
			// hold the entries read so far.
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "初始化类型列表错误!请检查是否配置了账簿设置!");
			return null;
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	private static boolean contains(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && values[i].equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把生成的报表放到界面上显示。
	 */
	public void setReportToJWorkSheet(Report report) {
		JWorkSheet sheet = uiAccBook.getJWorkSheet();
		// Work sheets go through setWorkSheet and other reports through setReport; the
		// data-changed event and the repaint then redraw the view.
		if (report instanceof WorkSheet) {
			sheet.setWorkSheet((WorkSheet) report);
		} else {
			sheet.setReport(report);
		}
		sheet.fireReportDataChanged();
		sheet.repaint();
	}

	/**
	 * 用查询出的要素树替换界面上的树；null 时只留根节点。
	 */
	public void buildTree(TreeModel model) {
		// A null model is replaced by a tree with a single root, so the view never holds a null
		// model.
		if (model == null) {
			model = new DefaultTreeModel(new DefaultMutableTreeNode("全部"));
		}
		uiAccBook.getEleTree().setModel(model);
		uiAccBook.getEleTree().repaint();
	}

	public TreeModel getTreeModel() {
		return uiAccBook.getEleTree().getModel();
	}

	/**
	 * 把查询出的数据填入报表，由各账簿实现。
	 */
	public void buildReport(String[][] values) {
	}

	public JWorkSheet getJWorkSheet() {
		return uiAccBook.getJWorkSheet();
	}

	public UIUniversalAccBook getUIUniversalAccBook() {
		return uiAccBook;
	}

	/**
	 * 界面上显示的账簿报表。
	 */
	public AbstractAccountReport getReport() {
		WorkSheet sheet = uiAccBook.getJWorkSheet().getWorkSheet();
		// Null when the sheet shown is not an AbstractAccountReport.
		return sheet instanceof AbstractAccountReport ? (AbstractAccountReport) sheet : null;
	}

	/**
	 * 账簿类型，取自模块参数 accType。
	 */
	public String getAccType() {
		// Reads the module parameter accType; UISubjectDetail, for one, returns its own constant
		// instead.
		return getParameter("accType");
	}

	public AccBookFormat getAccBookFormat() {
		return bookFormat;
	}

	public void setReportFormat(AccBookFormat format) {
		// Only stores the format; nothing here applies it to the report or repaints.
		bookFormat = format;
	}
}
