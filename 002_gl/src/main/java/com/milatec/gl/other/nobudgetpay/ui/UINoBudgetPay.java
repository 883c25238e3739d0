/*
 * Lists the payment bills of one configured bill type in a paged, checkable table and runs
 * workflow actions on the checked rows through the INoBudgetPay service. initize fills the shared
 * paramConfigDto, turns the PayArg parameter into an allowed bill-type list, and builds a split
 * layout: an element tree with a find box on the left, query controls, page roller and table on
 * the right. Changing the bill type, the status or the tree selection rebuilds the table and/or
 * starts a QueryThread; the page roller calls back into its jump method to load one page. Almost
 * every action mutates paramConfigDto, sends it with the bills to the service and then requeries.
 * The panel also exports the current page to Excel, prints through report pages and registers an
 * application-wide F3 listener for find-next.
 */
package com.milatec.gl.other.nobudgetpay.ui;

import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.base.ui.controls.ProgressDialog;
import com.milatec.gl.core.server.configmanage.dto.GlConfigManage;
import com.milatec.gl.core.server.configmanage.ibs.IConfigManage;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.dto.ENElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.controls.FTableLocalMemory;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayCondDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayConfigDTO;
import com.milatec.gl.other.nobudgetpay.dto.NoBudgetPayDTO;
import com.milatec.gl.other.nobudgetpay.dto.ParamConfigDTO;
import com.milatec.gl.other.nobudgetpay.exception.NoBudgetPayException;
import com.milatec.gl.other.nobudgetpay.ibs.INoBudgetPay;
import com.milatec.gl.other.nobudgetpay.ui.dialog.BankAccountDialog;
import com.milatec.gl.other.nobudgetpay.ui.dialog.BatchInputDialog;
import com.milatec.gl.other.nobudgetpay.ui.dialog.BillTypeSetDialog;
import com.milatec.gl.other.nobudgetpay.ui.dialog.OrientationDialog;
import com.milatec.gl.other.nobudgetpay.ui.dialog.PreviewBillDialog;
import com.milatec.gl.other.nobudgetpay.ui.dialog.SummaryDialog;
import com.milatec.gl.other.nobudgetpay.ui.util.PLCheckAdvice;
import com.milatec.gl.other.nobudgetpay.ui.util.PlatformTools;
import com.milatec.gl.other.nobudgetpay.ui.util.TreeNodeSearchUtil;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.SumRowValueTypes;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.ExcelExporter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Holds the selected bill type's configuration in configMap, keyed by config code. billTable is
 * replaced on every rebuild, so other code should fetch it through getBillTable rather than keep
 * the reference.
 */
public class UINoBudgetPay extends FModulePanel {
	private static final long serialVersionUID = 1L;

	// 分页控件
	private FPageRoller pageRoller = new FPageRoller();

	/** 拨款单列表 */
	protected FTable billTable = new FTable();

	/** 查询条件 */
	protected QueryCondPanel queryCon = new QueryCondPanel();

	/** 单据类型控件 */
	protected FComboBox billType = null;

	/** 单据状态 */
	protected FComboBox billStatus = null;

	/** 配置服务 */
	protected IConfigManage configManage = (IConfigManage) BusinessFactory
			.getPayNoBudgetSetService();

	/** 无指标拨款服务 */
	protected INoBudgetPay payService = (INoBudgetPay) BusinessFactory
			.getNoBudgetPayService();

	/** 单据类型配置信息 */
	protected Map configMap = new HashMap();

	/**
	 * Raw GlConfigManage list from the last getOptionList call, before filtering.
	 */
	private List billTypeResult = null;

	/** 单据类型列表 */
	protected List newBillType = new ArrayList();

	/** 单据参数配置 */
	protected ParamConfigDTO paramConfigDto = new ParamConfigDTO();

	/**
	 * True while a PrintThread is between its constructor and the end of run; a second print
	 * request is ignored while it is set.
	 */
	private boolean startFlag = false;

	/**
	 * Reads the EN element set for the left tree and resolves element values in selectRow.
	 */
	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	// 自动凭证服务
	private IGLAutoVoucher autoVoucher = (IGLAutoVoucher) BusinessFactory
			.getIGLAutoVoucherService();

	/** 无指标拨款单列表字段中文名 */
	protected String[] stCnNewName = { "拨款单id", "拨款单类型", "拨款单类型", "拨款单号",
			"拨款单号", "拨款单日期", "付款账户", "付款账号", "收款人", "收款账号", "收款银行", "拨款金额",
			"退回意见" };

	/** 无指标拨款单列表字段英文名 */
	protected String[] stEnNewName = { "bill_id", "bill_type", "bill_type_name",
			"no", "bill_no", "bill_date", "pay_account_name",
			"pay_account_no", "receipt_account_name", "receipt_account_no",
			"receipt_account_bank", "bill_money", "advice" };

	/**
	 * Raw "PayArg" module parameter, parsed by loadBillTypes.
	 */
	protected String payArg;

	/**
	 * Config codes the user may use, from loadBillTypes. A null or empty list means every type is
	 * allowed, and it also unlocks the bill-type setup dialog.
	 */
	private List billTypeSet = null;

	/** 摘要管理 */
	private FButton buttonSummary = CustomButton
			.getToolButton("摘要/quote.gif");

	/** 账户维护 */
	private FButton buttonAccount = CustomButton
			.getToolButton("账户维护/tiaojianshezhi.gif");

	/** 分割面板 */
	protected FSplitPane splitPane = null;

	/** 标记是否修改状态 */
	private boolean isModify = false;

	/**
	 * Holds only the current billTable; createPayBillTable empties it and adds the new table.
	 */
	protected JPanel tablePanel = new JPanel();

	// 参数集合
	private Map argMap = new HashMap();

	/**
	 * Last search criteria from setRowSelected, reused by F3 find-next. Only its first key is ever
	 * used.
	 */
	Map selectMap = null;

	/**
	 * Kept with cl so close can remove the global key listener it registered.
	 */
	private Toolkit toolkit = null;
	/**
	 * Application-wide key listener, created in initGlobalKey.
	 */
	private CapListener cl;

	/** 单据状态下拉框 */
	private JComboBox statusCB = null;

	/**
	 * Root "全部" with EN element nodes below it; selecting a non-root node filters the query by
	 * owner_code.
	 */
	private FTree leftTree = new FTree();
	/**
	 * Lets the tree scroll inside the left panel of the split pane.
	 */
	private JScrollPane scrollPanel = new JScrollPane(leftTree);

	/**
	 * Name of the print service recorded by print after a first print, used as the target for
	 * later calls. PrintThread clears it before each batch.
	 */
	private String printPath = "";

	/** 功能选择配置信息 */
	protected String configInfo = "999999";

	/**
	 * Maps each element's chr_code to its tree node, so createTreeNode can attach children to
	 * parents already built.
	 */
	private Map nodeMap = new HashMap();

	/**
	 * Current tree selection, saved by leftTreeEvent and read by addQueryConditions during every
	 * page load.
	 */
	protected TreePath path = null;

	// 用于标示当前录入单据的单据号，在自动返回最后一页的时候定位该单据
	protected String cur_bill_no = "";

	// 用于标示是否录入或者修改了单据
	protected boolean IsMaxPage = false;

	/**
	 * Saves and restores each bill table's column layout under the table id set in
	 * createPayBillTable.
	 */
	protected FTableLocalMemory localMemory = new FTableLocalMemory();

	/**
	 * Search text for the tree; pressing Enter here acts like clicking btnFind.
	 */
	private JTextField txtFind = new JTextField();
	/**
	 * Runs posTreeNode with the text in txtFind.
	 */
	private JButton btnFind = new JButton("确定");

	/**
	 * Order matters here. payArg must be read before loadBillTypes, and billTypeSet must exist
	 * before initUI, because initUI → initConCtl → refreshBillType filters types with it.
	 * billStatus is only assigned inside initUI, so statusCB can only be taken after it. Listeners
	 * are attached after the first table build, so the initial combo fill does not trigger extra
	 * queries.
	 */
	public void initize() {
		initParamConfig();

		// An absent parameter leaves payArg null, which makes loadBillTypes show the configuration
		// prompt and return null; refreshBillType then treats this as "no restriction".
		payArg = getParameter("PayArg");
		billTypeSet = loadBillTypes();

		initUI();

		// 单据状态下拉框
		statusCB = (JComboBox) billStatus.getEditor();

		/** 创建工具条 */
		try {
			// Toolbar failures are only printed, so the panel still opens without a toolbar.
			createToolBar();
		} catch (ControlException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setBackground(Color.WHITE);
		getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
		getToolbarPanel().setPreferredSize(new Dimension(100, 50));

		// 表面板加载表
		tablePanel.setLayout(new BorderLayout());

		/** 初始化监听器 */
		initListeners();

		/** 初始化无指标拨款单列表数据 */
		initBillTable();

		/** 查询无指标拨款单 */
		queryPayBills();

	}

	/**
	 * Fills the shared paramConfigDto with the fixed flags and the current role, user, module and
	 * region. Every service call and dialog later receives this same object.
	 */
	private void initParamConfig() {
		paramConfigDto.setIs_end(0);
		paramConfigDto.setIs_valid(1);
		paramConfigDto.setRole_id(Global.getRoleId());
		paramConfigDto.setUser_id(Global.getUserId());
		paramConfigDto.setModule_id(getModuleID());
		paramConfigDto.setRg_code(Global.getCurrRegion());
	}

	/**
	 * Parses payArg as "key@value" pairs separated by '|'. For "billtype_code@B1|t1@C1|t2@C2",
	 * bill_type_code becomes B1 and the list returned is [C1, C2]. Each pair is also stored in
	 * argMap. The check only looks for the substring "billtype_code" anywhere in payArg. Each
	 * token needs an '@' followed by a value, since two tokens are read unconditionally. When the
	 * key is absent it prompts for the bill-type code and returns null.
	 */
	protected List loadBillTypes() {
		List billTypeList = new ArrayList();
		if ((payArg != null) && (payArg.indexOf("billtype_code") != -1)) {

			StringTokenizer st = new StringTokenizer(payArg, "|");
			while (st.hasMoreTokens()) {
				String sTemp = st.nextToken();

				StringTokenizer stz = new StringTokenizer(sTemp, "@");
				String key = stz.nextToken();
				String val = stz.nextToken();

				argMap.put(key, val);
				if (!key.equals("billtype_code")) {
					billTypeList.add(val);
				} else {
					paramConfigDto.setBill_type_code(val);
				}
			}

			return billTypeList;
		} else {
			DialogUtil.showMessageBox("请配置单据类型编码");
			return null;
		}
	}

	/**
	 * Any error while building the tree is replaced by one generic message; initUI prints it and
	 * continues with whatever model the tree already has.
	 */
	private void initTree() throws Exception {
		try {
			leftTree.setModel(new DefaultTreeModel(
					createTreeNode(initRootTreeNodeObject())));
		} catch (Exception e) {
			throw new Exception("初始化树出错");
		}
	}

	/**
	 * Adds one node per EN element to the given root. Top-level elements go directly under it;
	 * others go under the node mapped to their parent's chr_code. A parent must therefore appear
	 * earlier in the list, or the child node is built but never attached. Errors inside the loop
	 * are printed and the partly built tree is returned. A null list is reported as a missing
	 * unit.
	 */
	private DefaultMutableTreeNode createTreeNode(
			DefaultMutableTreeNode treeNodeList) throws Exception {
		List enList = eleService.findEleSet("", "EN");
		DefaultMutableTreeNode node = null;
		if (enList == null) {
			throw new Exception("当前系统单位不存在。");
		}
		try {
			for (int i = 0; i < enList.size(); i++) {
				ENElementDto enDto = (ENElementDto) enList.get(i);

				node = new DefaultMutableTreeNode(enDto);
				nodeMap.put(enDto.getChr_code(), node);

				if (enDto.getParent() == null) {
					treeNodeList.add(node);
				} else {
					ENElementDto parentDto = (ENElementDto) enDto.getParent();
					if (nodeMap.get(parentDto.getChr_code()) != null) {
						DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) nodeMap
								.get(parentDto.getChr_code());
						parentTreeNode.add(node);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return treeNodeList;
	}

	/**
	 * Root node labelled "全部"; it has no parent, which addQueryConditions uses to skip the owner
	 * filter.
	 */
	private DefaultMutableTreeNode initRootTreeNodeObject() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("全部");
		return root;
	}

	/**
	 * Left side: find bar above the scrolling tree. Right side: titled condition panel at the top,
	 * page roller above tablePanel in the centre. The query controls are set up first because
	 * initConCtl also builds the first table into tablePanel.
	 */
	private void initUI() {
		try {
			initTree();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化查询控件
		initConCtl();

		JPanel mainContainer = new JPanel();

		// 顶部容器，包含条件面板和表容器
		JPanel topContainer = new JPanel();
		topContainer.setLayout(new BorderLayout());

		// 条件容器
		JPanel conditionPanel = new JPanel();
		conditionPanel.setLayout(new BorderLayout());
		conditionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.GRAY), ""));
		conditionPanel.setLayout(new BorderLayout());
		conditionPanel.add(queryCon, BorderLayout.NORTH);
		topContainer.add(conditionPanel, BorderLayout.NORTH);

		mainContainer.setLayout(new BorderLayout());
		// 内容容器
		JPanel contentConContainer = new JPanel();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(pageRoller, BorderLayout.NORTH);
		tablePanel.add(billTable);
		topPanel.add(tablePanel, BorderLayout.CENTER);

		contentConContainer.setBorder(BorderFactory
				.createTitledBorder(BorderFactory
						.createLineBorder(Color.GRAY), ""));

		topContainer.add(topPanel, BorderLayout.CENTER);

		splitPane = new FSplitPane();
		splitPane
				.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 10));

		JPanel panelFind = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelFind.add(new JLabel("查找:"));
		panelFind.add(txtFind);
		panelFind.add(btnFind);
		txtFind.setPreferredSize(new Dimension(50, 18));
		btnFind.setPreferredSize(new Dimension(60, 20));
		panelFind.setPreferredSize(new Dimension(45, 28));

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(panelFind, BorderLayout.NORTH);
		leftPanel.add(scrollPanel, BorderLayout.CENTER);

		splitPane.add(leftPanel, "left");
		splitPane.add(topContainer, "right");
		// The divider starts 170 pixels from the left; subclasses can move it through setSplitPos.
		setSplitPos(170);

		contentConContainer.setLayout(new BorderLayout());
		contentConContainer.add(splitPane, BorderLayout.CENTER);
		mainContainer.add(contentConContainer, BorderLayout.CENTER);

		add(mainContainer);
	}

	protected void setSplitPos(int pos) {
		splitPane.setDividerLocation(pos);
	}

	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		// 单据类型控件
		billType.addValueChangeListener(new ValueChangeListener() {
			// Switching type rebuilds the columns and element query controls for the new
			// configuration, then reloads page one. The selected item and its configMap entry are
			// expected to exist here.
			public void valueChanged(ValueChangeEvent event) {
				FComboBoxItem accTypeName = (FComboBoxItem) billType
						.getSelectedItem();
				billType.setToolTipText(billType.getText());
				((JComboBox) billType.getEditor())
						.setToolTipText(billType.getText());
				String configCode = (String) accTypeName.getValue();
				NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
						.get(configCode);

				paramConfigDto.setBill_type_name(configDto.getConfig_name());
				createPayBillTable(configDto);
				queryCon.setEleCondCtl(configDto.getBill_query_elements());
				queryPayBills();
			}
		});

		// The status combo also rebuilds the table, not just requeries, because createPayBillTable
		// reads the status to decide whether the advice column is shown. Unlike the type listener,
		// it ignores the event when no type is selected.
		statusCB.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				FComboBoxItem accTypeName = (FComboBoxItem) billType
						.getSelectedItem();
				if (accTypeName == null) {
					return;
				}
				String configCode = (String) accTypeName.getValue();
				NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
						.get(configCode);

				paramConfigDto.setBill_type_name(configDto.getConfig_name());
				createPayBillTable(configDto);
				queryCon.setEleCondCtl(configDto.getBill_query_elements());
				queryPayBills();
			}
		});

		/** 初始化表格监听 */
		initFTableListener();

		/** 摘要管理事件 */
		buttonSummary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				summaryManage();
			}
		});

		/** 账户维护事件 */
		buttonAccount.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bankAccountSet();
			}
		});

		initGlobalKey();

		// Selection changes, including those made by posTreeNode, go through leftTreeEvent, which
		// records the path and requeries.
		leftTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				leftTreeEvent(e);
			}
		});
		// Only the Enter key starts a search; other keys just edit the text.
		txtFind.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyChar() == '\n') {
					posTreeNode(txtFind.getText(), leftTree);
				}
			}
		});
		btnFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				posTreeNode(txtFind.getText(), leftTree);
			}
		});
	}

	/**
	 * Element of the node found by the last search, passed back to TreeNodeSearchUtil as the
	 * starting point for the next search.
	 */
	private ENElementDto curTreeDto = null;

	/**
	 * Blank text does nothing. When a node is found, its path from the root is selected, which
	 * fires the tree listener and reloads bills for that owner. When nothing is found, the
	 * selection and curTreeDto stay as they were.
	 */
	private void posTreeNode(String txtName, FTree tree) {
		if (txtName == null || txtName.toString().trim().equals(""))
			return;
		DefaultMutableTreeNode treeNode = TreeNodeSearchUtil.findNode(tree
				.getModel(), curTreeDto, txtName.toString());
		if (treeNode != null) {
			curTreeDto = (ENElementDto) treeNode.getUserObject();
			TreePath visiblePath = new TreePath(((DefaultTreeModel) tree
					.getModel()).getPathToRoot(treeNode));
			tree.setSelectionPath(visiblePath);
		}
	}

	/**
	 * 初始化表格监听
	 */
	protected void initFTableListener() {
		// Double-click opens the selected bill in a PayIMDialog for the current type, with the
		// last flag from isPreview. The list is reloaded after the dialog closes, whether or not
		// anything was confirmed.
		billTable.addMouseListener(new MouseAdapter() {// 鼠标事件
					public void mouseClicked(MouseEvent e) {
						if (e.getClickCount() == 2) {
							int selIndex = billTable.getSelectedRowModelIndex();
							if (selIndex == -1) {
								return;
							}
							NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable
									.getData().get(selIndex);
							NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
									.get(getConfigDTO().getConfig_code());
							PayIMDialog imDialog = new PayIMDialog(configDto,
									paramConfigDto, false, false, isPreview());

							// 设置数据
							imDialog.setPayData(payDto);

							// 设置数据容器可见
							imDialog.setVisible(true);

							// 刷新数据
							queryPayBills();
						}
					}
				});

	}

	/**
	 * Returns "" when no status control exists, which isPreview treats as preview mode.
	 */
	private String getStatus() {
		if (billStatus != null) {
			return (String) billStatus.getValue();
		}
		return "";
	}

	/**
	 * An empty status gives true. Status "004" gives false. Status "001" gives false only when the
	 * combo also lists "004"; otherwise true. Every other status gives true. For example, with
	 * status "001" and combo items {"001","002"}, no "004" item is found and the result is true.
	 */
	protected boolean isPreview() {
		if (getStatus().equals("")) {
			return true;
		} else if (getStatus().equals("004")) {
			return false;
		} else if (getStatus().equals("001")) {
			for (int i = 0; i < statusCB.getItemCount(); i++) {
				FComboBoxItem itemObj = (FComboBoxItem) statusCB.getItemAt(i);
				if (itemObj.getValue().equals("004")) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 实现树切换事件
	 * 
	 * @param e
	 */
	protected void leftTreeEvent(TreeSelectionEvent e) {
		path = leftTree.getSelectionPath();
		if (e.getNewLeadSelectionPath() != null) {
			Object currentObj = e.getPath().getLastPathComponent();
			if (currentObj instanceof DefaultMutableTreeNode) {
				queryPayBills();
			}
		}
	}

	/**
	 * 初始化无指标拨款单列表
	 */
	private void initBillTable() {
		FComboBoxItem accTypeName = (FComboBoxItem) billType.getSelectedItem();

		if (accTypeName == null) {
			createPayBillTable(new NoBudgetPayConfigDTO());
			return;
		}

		String configCode = (String) accTypeName.getValue();
		NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
				.get(configCode);

		paramConfigDto.setBill_type_name(configDto.getConfig_name());
		createPayBillTable(configDto);
	}

	/**
	 * Gives dialogs that receive this panel access to the shared configuration object.
	 */
	public ParamConfigDTO getParamConfigDTO() {
		return paramConfigDto;
	}

	/**
	 * 初始化控件
	 */
	private void initConCtl() {
		billType = queryCon.getBillTypeCtl();
		billStatus = queryCon.getBillStatusCtl();
		setStatusCbx(billStatus);

		refreshBillType();
		billStatus.setPreferredSize(new Dimension(110, 25));
	}

	/**
	 * 负责初始化单据类型下拉框的
	 */

	protected void refreshBillType() {
		String oldConfigCode = "";
		String bill_type_combo = "";

		// A non-empty configMap means the combo was filled before, so its current item is the
		// selection worth restoring.
		if (!configMap.isEmpty()) {
			FComboBoxItem modelNameItem = (FComboBoxItem) billType
					.getSelectedItem();
			oldConfigCode = (String) modelNameItem.getValue();
		}

		billType.removeAllItems();
		configMap.clear();
		newBillType.clear();

		try {
			billTypeResult = configManage.getOptionList("");
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox("加载拨款单类型出错.");
			return;
		}

		for (int i = 0; billTypeResult != null && i < billTypeResult.size(); i++) {
			GlConfigManage manageDto = (GlConfigManage) billTypeResult.get(i);
			NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) manageDto
					.getObject();

			if ((billTypeSet == null || billTypeSet.size() == 0
					|| billTypeSet.contains(configDto.getConfig_code()))
					&& !configDto.getConfig_code().equals(configInfo)) {
				newBillType.add(manageDto);
				configMap.put(configDto.getConfig_code(), configDto);
				bill_type_combo = bill_type_combo + configDto.getConfig_code()
						+ "#" + configDto.getConfig_name() + "+";
			}
		}

		if (!bill_type_combo.equals("")) {
			billType.setRefModel(bill_type_combo);
			billType.setToolTipText(billType.getText());
			((JComboBox) billType.getEditor()).setToolTipText(billType
					.getText());
		}

		if (!configMap.isEmpty()) {
			FComboBoxItem modelNameItem = (FComboBoxItem) billType
					.getSelectedItem();
			String itemValue = (String) modelNameItem.getValue();
			NoBudgetPayConfigDTO configDto = null;

			if (!oldConfigCode.equals("")) {
				configDto = (NoBudgetPayConfigDTO) configMap.get(oldConfigCode);
				if (configDto != null) {
					billType.setValue(oldConfigCode);
				}
			}

			// Also covers a previous code that was filtered out this time.
			if (configDto == null) {
				configDto = (NoBudgetPayConfigDTO) configMap.get(itemValue);
			}

			// With the chosen configuration, the bill type name is copied into paramConfigDto, the
			// element query controls are set, and the table is rebuilt.
			paramConfigDto.setBill_type_name(configDto.getConfig_name());
			queryCon.setEleCondCtl(configDto.getBill_query_elements());
			createPayBillTable(configDto);
		}

		tablePanel.updateUI();
	}

	/**
	 * 根据单据类型编码重新创建拨款单列表
	 * 
	 * @return
	 */
	protected FTable createPayBillTable(NoBudgetPayConfigDTO configDto) {
		List eleList = configDto.getBill_show_elements();

		tablePanel.removeAll();
		billTable = new FTable();
		billTable.setShowSumRow(true);
		billTable.setIsCheck(true);
		billTable.setIsCheckBoxAffectedByClickRow(false);
		for (int i = 0; i < stCnNewName.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(stCnNewName[i]);
			// Width is 30 pixels per title character; "拨款金额" (4 characters) gives 120.
			col.setWidth((stCnNewName[i].length()) * 30);

			// Ids and type codes are hidden, and so is bill_no; the bill number is shown through
			// the "no" column.
			if (stEnNewName[i].equals("bill_id")
					|| stEnNewName[i].equals("bill_type")
					|| ("bill_no").equals(stEnNewName[i])) {
				col.setVisible(false);
			}

			// The amount column gets a decimal editor and is summed in the sum row.
			if (stEnNewName[i].equals("bill_money")) {
				col.addControl(new FDecimalField());
				col.setIsTotal(true);
			}

			// The return advice column is visible only while the status filter value is "004".
			if (stEnNewName[i].equals("advice")) {
				if (billStatus.getValue().equals("004")) {
					col.setVisible(true);
				} else {
					col.setVisible(false);
				}

			}

			col.setId(stEnNewName[i]);
			billTable.addColumn(col);
		}

		for (int i = 0; eleList != null && i < eleList.size(); i++) {
			QueryField qf = (QueryField) eleList.get(i);

			if (qf.isSelected()) {
				FBaseTableColumn col = new FBaseTableColumn();
				col.setTitle(qf.getName());
				col.setWidth((qf.getName().length()) * 30);
				// Ids are built from the element's data source in lower case, so a source "EN"
				// gives "en_name" here and "en_code" below. selectRow and expExcelFile look up the
				// same ids.
				col.setId(qf.getDataSource().toLowerCase() + "_name");
				billTable.addColumn(col);

				col = new FBaseTableColumn();
				col.setTitle(qf.getName() + "id");
				col.setWidth((qf.getName().length()) * 30);
				col.setId(qf.getDataSource().toLowerCase() + "_id");
				col.setVisible(false);
				col = new FBaseTableColumn();
				col.setTitle(qf.getName() + "code");
				col.setWidth((qf.getName().length()) * 30);
				col.setId(qf.getDataSource().toLowerCase() + "_code");
				col.setVisible(false);
				billTable.addColumn(col);

			}
		}

		// The double-click handler has to be attached to every new table, because the previous
		// table and its listeners are discarded.
		billTable.addMouseListener(new MouseAdapter() {// 鼠标事件
					public void mouseClicked(MouseEvent e) {
						if (e.getClickCount() == 2) {
							int selIndex = billTable.getSelectedRowModelIndex();
							if (selIndex == -1) {
								return;
							}
							NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable
									.getData().get(selIndex);
							NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
									.get(getConfigDTO().getConfig_code());
							PayIMDialog imDialog = new PayIMDialog(configDto,
									paramConfigDto, false, false, isPreview());

							// 设置数据
							imDialog.setPayData(payDto);

							// 设置数据容器可见
							imDialog.setVisible(true);

							// 刷新数据
							queryPayBills();
						}
					}
				});

		billTable.updateUI();

		tablePanel.add(billTable);
		// 设置tabId用于列的信息保存
		billTable
				.setId("nobudgetTable" + configDto.getConfig_code());
		// 加载保存的列信息
		try {
			localMemory.loadLocalMen(billTable);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// 加入保存配置信息的监听器
		try {
			localMemory.addSaveLocalMenListener(billTable);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return billTable;
	}

	/**
	 * 新增拨款单
	 */
	public void addPayBills() {
		if (newBillType.isEmpty()) {
			DialogUtil.showMessageBox("拨款单类型没有设置,不能新增拨款单");
			return;
		}

		NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
				.get(getConfigDTO().getConfig_code());
		paramConfigDto.setOperCnName("录入");
		paramConfigDto.setOperEnName("INPUT");
		paramConfigDto.setCoa_id(configDto.getCoa_id());
		PayIMDialog imDialog = new PayIMDialog(configDto, paramConfigDto, true,
				false, false);
		imDialog.setVisible(true);

		// 如果点击了保存选择最后一行数据
		if (imDialog.getIsConfirm()) {
			queryPayBills();
			cur_bill_no = imDialog.getCur_bill_no();
			IsMaxPage = true;
		} else {
			IsMaxPage = false;
		}
	}

	/**
	 * 修改拨款单
	 */
	public void modifyPayBills() {
		int index = billTable.getSelectedRowModelIndex();

		if (index == -1) {
			DialogUtil.showMessageBox("请选中需要修改的拨款单");
			return;
		}
		NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
				.get(getConfigDTO().getConfig_code());
		PayIMDialog imDialog = new PayIMDialog(configDto, paramConfigDto,
				false, false, false);
		NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable.getData().get(index);
		// 设置数据
		imDialog.setPayData(payDto);

		// 设置数据容器可见
		imDialog.setVisible(true);

		// 刷新数据
		if (imDialog.getIsConfirm()) {
			queryPayBills();
		}

	}

	/**
	 * 设置单据类型
	 */
	public void setBillType() {
		if (billTypeSet != null && !(billTypeSet.isEmpty())) {
			DialogUtil.showMessageBox("由于已经限制了当前用户的使用的拨款单类型，所以拨款单设置不可用.");

			FComboBoxItem accTypeName = (FComboBoxItem) billType
					.getSelectedItem();

			String configCode = (String) accTypeName.getValue();
			billType.setValue(configCode);

			return;
		}

		BillTypeSetDialog billTypeDialog = new BillTypeSetDialog(this);
		billTypeDialog.setVisible(true);

		refreshBillType();
		queryPayBills();
	}

	/**
	 * 查询无指标拨款单
	 */
	public void queryPayBills() {
		QueryThread queryThread = new QueryThread(true);
		queryThread.start();
	}

	/**
	 * 送审
	 */
	public void sendBills() {
		if (isModify) {
			DialogUtil.showMessageBox(getAlterMsg(0));
			return;
		}
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(1));
			return;
		}

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());

		}
		try {
			payService.sendPayBills(bills, paramConfigDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("送审失败");
			return;
		}

		DialogUtil.showMessageBox("送审成功");
		queryPayBills();
	}

	/**
	 * 撤销送审
	 */
	public void cancelSendBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(2));
			return;
		}

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
		}

		try {
			payService.cancelSendPayBills(bills, paramConfigDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("撤销送审失败");
			return;
		}

		DialogUtil.showMessageBox("撤销送审成功");
		queryPayBills();
	}

	/**
	 * 审核
	 */
	public void auditBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(3));
			return;
		}

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
		}

		try {
			payService.auditPayBills(bills, paramConfigDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("审核失败");
			return;
		}

		DialogUtil.showMessageBox("审核成功");
		queryPayBills();
	}

	/**
	 * 退回
	 */
	public void backAuditBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();

		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(4));
			return;
		}

		PLCheckAdvice checkAdvice = null;

		try {
			checkAdvice = new PLCheckAdvice(Global.mainFrame, "退回意见", bills);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String advice = checkAdvice.getText();

		if (advice == null) {
			return;
		}

		if (advice.length() > 50) {
			PlatformTools.showWarningDialog("退回意见太长！");
			return;
		}

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
			payDto.setAdvice(advice);
		}

		try {
			payService.rejectAuditPayBills(bills, paramConfigDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("退回失败");
			return;
		}

		DialogUtil.showMessageBox("退回成功");
		queryPayBills();
	}

	/**
	 * 撤销审核
	 */
	public void cancelAuditBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(5));
			return;
		}

		boolean isExist = false;

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			try {
				isExist = isExistVoucher(payDto.getBill_id());
				if (isExist) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
		}

		if (isExist) {
			DialogUtil.showMessageBox(getAlterMsg(6));
			return;
		}

		try {
			payService.cancelPrintPayBills(paramConfigDto, bills);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("撤销审核失败");
			return;
		}

		DialogUtil.showMessageBox("撤销审核成功");
		queryPayBills();
	}

	/**
	 * 预览
	 */
	public void previewBills() {
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(7));
			return;
		}

		NoBudgetPayConfigDTO configDto = getConfigDTO();

		String reportCode = "002011";

		if (configDto != null && !configDto.getReportCode().equals("")) {
			reportCode = configDto.getReportCode();
		}

		PreviewBillDialog previewBillDialog = new PreviewBillDialog(bills,
				reportCode);
		previewBillDialog.setVisible(true);
	}

	/**
	 * 打印
	 */
	public void printBills() {
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(8));
			return;
		}
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setPrint_bill_no(payDto.getBill_no());
			payDto.setPrint_bill_id(payDto.getBill_id());
			payDto.setRg_code(Global.getCurrRegion());

		}
		try {
			payService.printPayBills(paramConfigDto, bills);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("打印失败");
			return;
		}

		if (!startFlag) {
			PrintThread printThread = new PrintThread(bills);
			printThread.start();
		}
	}

	/**
	 * 打印所选单据，不更新打印状态
	 */
	public void printAllStatusBills() {
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(9));
			return;
		}

		if (!startFlag) {
			PrintThread printAllStatusThread = new PrintThread(bills);
			printAllStatusThread.start();
		}
	}

	/**
	 * Constructing the thread sets startFlag right away, so a second click made before run starts
	 * is already blocked.
	 */
	class PrintThread extends Thread {
		private List bills = null;

		public PrintThread(List bills) {
			this.bills = bills;
			startFlag = true;
		}

		/**
		 * Runs the report once per bill, with bill_no as its parameter, and gathers all pages into
		 * one list, so the whole batch goes out as a single print call. printPath is cleared
		 * first, so this call always takes print's first branch. startFlag is released after
		 * printing, and the list is reloaded.
		 */
		public void run() {
			ProgressDialog progDialog = new ProgressDialog("系统正在查询，请稍侯...");
			progDialog.start();

			List reportPage = new ArrayList();

			for (int i = 0; bills != null && i < bills.size(); i++) {
				NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
				Map paraMap = new HashMap();
				paraMap.put("bill_no", payDto.getBill_no());

				NoBudgetPayConfigDTO configDto = getConfigDTO();

				String reportCode = "002011";

				if (configDto != null && !configDto.getReportCode().equals("")) {
					reportCode = configDto.getReportCode();
				}

				ReportCore reportCore = new ReportCore(reportCode, paraMap);
				reportCore.execute();
				List reportSet = reportCore.getReportPageList();
				for (int j = 0; reportSet != null && j < reportSet.size(); j++) {
					reportPage.add(reportSet.get(j));
				}
			}
			// 每次打印前清空打印机路径
			printPath = "";
			try {
				print(reportPage);
				Thread.sleep(1000);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			progDialog.stopProgress();
			startFlag = false;

			DialogUtil.showMessageBox("打印成功");
			queryPayBills();
		}
	}

	/**
	 * With no stored printer, it prints and then records the name of the print service of a new
	 * PrinterJob. Later calls made with a non-empty printPath pass that name to GraphHelper.
	 */
	public void print(List billReport) throws Exception {
		if (printPath == null || printPath.equals("")) {
			GraphHelper.print(billReport.iterator(), false);
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printPath = printerJob.getPrintService().getName();
		} else {
			GraphHelper.print(billReport.iterator(), false, printPath);
		}
	}

	/**
	 * 撤销打印
	 */
	public void cancelPrintBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(10));
			return;
		}

		boolean isExist = false;

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			try {
				isExist = isExistVoucher(payDto.getBill_id());
				if (isExist) {
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
			payDto.setPrint_bill_no("");
			payDto.setPrint_date("");
			payDto.setPrint_bill_id("");

		}

		if (isExist) {
			DialogUtil.showMessageBox(getAlterMsg(11));
			return;
		}

		try {
			payService.cancelPrintPayBills(paramConfigDto, bills);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("撤销打印失败");
			return;
		}

		DialogUtil.showMessageBox("撤销打印成功");
		queryPayBills();
	}

	/**
	 * Maps message codes to prompts: 0–11 for the workflow actions above, 12–14 for confirm, 15–19
	 * for void/delete and export. Any other code gives "". Code 6, for example, is the refusal
	 * used when a voucher blocks cancelling an approval. It is protected, so subclasses can
	 * replace the wording.
	 */
	protected String getAlterMsg(int type) {
		if (type == 0) {
			return "拨款单只有在浏览状态可以送审";
		}

		if (type == 1) {
			return "请选择送审的拨款单";
		}

		if (type == 2) {
			return "请选择撤销送审的拨款单";
		}

		if (type == 3) {
			return "请选择审核的拨款单";
		}

		if (type == 4) {
			return "请选择退回的拨款单";
		}

		if (type == 5) {
			return "请选择撤销审核的拨款单";
		}

		if (type == 6) {
			return "存在生成凭证的拨款单，不能撤销审核.";
		}

		if (type == 7) {
			return "请选择预览的拨款单";
		}

		if (type == 8) {
			return "请选择打印的拨款单";
		}

		if (type == 9) {
			return "请选择需要打印的拨款单";
		}

		if (type == 10) {
			return "请选择撤销打印的拨款单";
		}

		if (type == 11) {
			return "存在生成凭证的拨款单，不能撤销打印.";
		}

		if (type == 12) {
			return "请选择确认的拨款单";
		}

		if (type == 13) {
			return "请选择撤销确认的拨款单";
		}

		if (type == 14) {
			return "存在生成凭证的拨款单，不能撤销确认.";
		}

		if (type == 15) {
			return "请选择需要删除或者作废的拨款单";
		}

		if (type == 16) {
			return "存在已经记账的拨款单不能作废";
		}

		if (type == 17) {
			return "此拨款单不能作废";
		}

		if (type == 18) {
			return "没有取得拨款单数据";
		}
		if (type == 19) {
			return "确认删除或作废当前的拨款单";
		}

		return "";
	}

	/**
	 * 确认
	 */
	public void confirmBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(12));
			return;
		}

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
		}

		try {
			payService.confirmPayBills(paramConfigDto, bills);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("确认失败");
			return;
		}

		DialogUtil.showMessageBox("确认成功");
		queryPayBills();
	}

	/**
	 * Asks the voucher service whether a voucher exists for the bill under the current bill-type
	 * code. Any exception is printed and counts as no voucher, so the calling action goes on.
	 */
	private boolean isExistVoucher(String bill_id) {
		boolean isExist = false;
		try {
			isExist = autoVoucher.isExistVoucher(bill_id, paramConfigDto
					.getBill_type_code());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	/**
	 * 撤销确认
	 */
	public void cancelConfirmBills() {
		paramConfigDto.setCoa_id(getConfigDTO().getCoa_id());
		List bills = billTable.getSelectedDataByCheckBox();
		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(13));
			return;
		}

		boolean isExist = false;

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			try {
				isExist = isExistVoucher(payDto.getBill_id());
				if (isExist) {
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
			payDto.setIs_end(0);
		}

		if (isExist) {
			DialogUtil.showMessageBox(getAlterMsg(14));
			return;
		}

		try {
			payService.cancelConfirmPayBills(paramConfigDto, bills);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox(e.getMessage());
			DialogUtil.showMessageBox("撤销确认失败");
			return;
		}

		DialogUtil.showMessageBox("撤销确认成功");
		queryPayBills();
	}

	/**
	 * 银行账号
	 */
	public void bankAccounts() {
		BankAccountDialog bankAccountDialog = new BankAccountDialog(this);
		bankAccountDialog.setVisible(true);
	}

	/**
	 * 批量录入拨款单
	 */
	public void billBatchInput() {
		if (getConfigDTO() == null) {
			DialogUtil.showMessageBox("拨款单类型没有设置,不能新增拨款单");
			return;
		}

		BatchInputDialog batchInputDialog = new BatchInputDialog(
				paramConfigDto, newBillType, getConfigDTO().getConfig_code());
		batchInputDialog.setVisible(true);

		queryPayBills();
	}

	/**
	 * Acts as both the query thread and the page roller's data source through jump.
	 */
	private class QueryThread extends Thread implements Rollable {
		private boolean firstQuery = false;

		public QueryThread(boolean firstQuery) {
			this.firstQuery = firstQuery;
		}

		/**
		 * If the roller has no rows yet, this thread becomes its only data source. Otherwise it is
		 * added, and the roller jumps to page one for a fresh query or reloads the current page.
		 * When IsMaxPage is set, it then jumps to the last page, selects the row whose bill_no
		 * equals cur_bill_no, and clears the flag.
		 */
		public void run() {
			if (pageRoller.getTotalRows() == 0) {
				pageRoller.setRollable(this);
			} else {
				pageRoller.addRollable(this);

				if (firstQuery) {
					pageRoller.onJump(1);
				} else {
					pageRoller.onJump(pageRoller.getCurrentPageIndex());
				}
			}

			// 返回最大页

			if (IsMaxPage) {
				pageRoller.onJump(pageRoller.getTotalPage());
				List billData = billTable.getData();
				for (int j = 0; billData != null && j < billData.size(); j++) {
					NoBudgetPayDTO payDto = (NoBudgetPayDTO) billData.get(j);
					if (payDto.getBill_no().equals(cur_bill_no)) {
						billTable.setRowSelectionInterval(j, j);
						break;
					}
				}
				IsMaxPage = false;
				return;
			}

		}

		/**
		 * Builds conditions from the query panel plus the tree's owner filter and loads one page
		 * of bills. The total count is fetched only when the page is non-empty. The roller
		 * receives the total count, not the page size, so an empty page or a service error gives
		 * 0. On an error the message is shown and the table emptied.
		 */
		public int jump(int pageIndex, int pageRows) {
			int rowCount = 0;

			try {
				NoBudgetPayCondDTO payCondDto = queryCon.getCondData();
				addQueryConditions(payCondDto);

				List resultList = payService.loadAllPayBill(payCondDto,
						pageIndex, pageRows, paramConfigDto);

				if (resultList == null || resultList.size() == 0) {
					billTable.setData(new ArrayList());
				} else {
					rowCount = payService.getNoBudgetPayBillCount(payCondDto,
							paramConfigDto);
					billTable.setData(resultList);

					billTable.updateUI();
					billTable.revalidate();

				}
			} catch (NoBudgetPayException e) {
				new MessageBox(e.getMessage(), 2, 1).show();
				billTable.setData(new ArrayList());
				e.printStackTrace();
			}
			firstQuery = false;
			return rowCount;
		}

	}

	/**
	 * The root node has no parent and adds no filter. Any deeper node's element code is put into
	 * the query map as owner_code.
	 */
	protected void addQueryConditions(NoBudgetPayCondDTO payCondDto) {
		if (path != null) {
			Object obj = path.getLastPathComponent();
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;

			if (treeNode.getParent() != null) {
				CommonElementDto dto = (CommonElementDto) treeNode
						.getUserObject();
				payCondDto.getQueryCon().put("owner_code", dto.getChr_code());
			}
		}
	}

	/**
	 * 账户维护事件
	 */
	public void bankAccountSet() {
		BankAccountDialog billTypeDialog = new BankAccountDialog(this);
		billTypeDialog.setVisible(true);
	}

	/**
	 * 拨款日期修改事件
	 */
	public void modifyBillDate() {
		int index = billTable.getSelectedRowModelIndex();

		if (index == -1) {
			DialogUtil.showMessageBox("请选中需要修改的拨款单");
			return;
		}
		NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
				.get(getConfigDTO().getConfig_code());
		PayIMDialog imDialog = new PayIMDialog(configDto, paramConfigDto,
				false, true, false);
		NoBudgetPayDTO payDto = (NoBudgetPayDTO) billTable.getData().get(index);
		// 设置数据
		imDialog.setPayData(payDto);

		// 设置数据容器可见
		imDialog.setVisible(true);

		// 刷新数据
		if (imDialog.getIsConfirm()) {
			queryPayBills();
		}
	}

	/**
	 * After a confirm prompt (a return of 1 aborts), it refuses the batch if any bill has a
	 * voucher. The print status of the first checked bill alone then decides for the whole batch:
	 * 2 refuses, 1 voids every checked bill, and any other value deletes them. Service errors show
	 * only a short failure message.
	 */
	public void abolishBills() {
		List bills = billTable.getSelectedDataByCheckBox();

		if (bills == null || bills.isEmpty()) {
			DialogUtil.showMessageBox(getAlterMsg(15));
			return;
		}

		int ret = DialogUtil.showConfirmDialog(getAlterMsg(19), "");
		if (ret == 1) {
			return;
		}

		boolean isExist = false;

		for (int i = 0; bills != null && i < bills.size(); i++) {
			NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(i);
			try {
				isExist = isExistVoucher(payDto.getBill_id());
				if (isExist) {
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			payDto.setBilltype_code(paramConfigDto.getBill_type_code());
			payDto.setRg_code(Global.getCurrRegion());
		}

		if (isExist) {
			DialogUtil.showMessageBox(getAlterMsg(16));
			return;
		}

		NoBudgetPayDTO payDto = (NoBudgetPayDTO) bills.get(0);
		int status = payService.getIsPrintStatus(payDto.getBill_id());

		if (status == 2) {
			DialogUtil.showMessageBox(getAlterMsg(17));
			return;
		} else if (status == 1) {
			try {
				payService.abolishPayBill(bills, paramConfigDto);
			} catch (NoBudgetPayException e) {
				DialogUtil.showMessageBox("作废失败");
				return;
			}

			DialogUtil.showMessageBox("作废成功");
			queryPayBills();
			return;
		}

		try {
			payService.deletePayBill(bills, paramConfigDto);
		} catch (NoBudgetPayException e) {
			DialogUtil.showMessageBox("删除失败");
			return;
		}

		DialogUtil.showMessageBox("删除成功");
		queryPayBills();

	}

	/**
	 * Exports the rows currently loaded in the table, which is one page, to an .xls file the user
	 * picks. Columns follow the table: fixed columns that are visible, then the visible
	 * "<source>_name" column of each selected element, in that order. The LinkedHashMap keeps
	 * header order and cell order the same. Cancelling the file chooser exports nothing.
	 */
	public void expExcelFile() {
		List eleList = null;
		String[] exportEnName = getEnColsInfo();
		String[] exportCnName = getCnColsInfo();

		if (!configMap.isEmpty()) {
			FComboBoxItem modelNameItem = (FComboBoxItem) billType
					.getSelectedItem();
			String oldConfigCode = (String) modelNameItem.getValue();

			NoBudgetPayConfigDTO configDto = (NoBudgetPayConfigDTO) configMap
					.get(oldConfigCode);
			eleList = configDto.getBill_show_elements();
		}
		List result = new ArrayList();
		for (int i = 0; billTable.getData() != null
				&& i < billTable.getData().size(); i++) {
			try {
				// Each row DTO is turned into an XMLData so cells can be read by lower-case field
				// name; rows that fail conversion are skipped.
				XMLData data = PropertiesUtil.getData(billTable.getData().get(
						i));
				result.add(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// key为英文名，value为中文名
		LinkedHashMap map = new LinkedHashMap();
		for (int i = 0; i < exportEnName.length; i++) {
			FBaseTableColumn tableCol = billTable
					.getColumnById(exportEnName[i]);
			if (tableCol.isVisible()) {
				map.put(exportEnName[i], exportCnName[i]);
			}
		}

		for (int i = 0; eleList != null && i < eleList.size(); i++) {
			QueryField qf = (QueryField) eleList.get(i);
			if (qf.isSelected()) {
				FBaseTableColumn tableCol = billTable.getColumnById(qf
						.getDataSource().toLowerCase()
						+ "_name");
				if (tableCol.isVisible()) {
					map.put(qf.getDataSource().toLowerCase() + "_name", qf
							.getName());
				}
			}
		}
		
		if(result == null){
			DialogUtil.showMessageBox(getAlterMsg(18));
			return ;
		}
		WorkSheet report = getReport(map);

		// getReport puts its last header row at row 3, so row is the last used row, and data
		// starts just below it. The first bill goes to row 4, the next to row 5, and so on.
		int row = report.getRowCount() - 1;

		for (int i = 0; result != null && i < result.size(); i++) {
			XMLData data = (XMLData) result.get(i);
			Iterator key = map.keySet().iterator();
			int j = 0;
			while (key.hasNext()) {
				String dataKey = (String) key.next();
				CellElement cell = null;
				// create_type is written as text: "0" becomes "手工" and "1" becomes "自动"; any other
				// value is copied as is.
				if("create_type".equals(dataKey) && data.get(dataKey.toLowerCase()).equals("0")){
					cell = new CellElement(j, (row + 1 + i), "手工");

				}else if("create_type".equals(dataKey) && data.get(dataKey.toLowerCase()).equals("1")){
					cell = new CellElement(j, (row + 1 + i), "自动");
				}else {
					cell = new CellElement(j, (row + 1 + i), data.get(dataKey
						.toLowerCase()));
				}
				ReportUtil.setCellFontSetting(cell, "宋体", 0, 13);
				report.addCellElement(cell);
				ReportUtil.setCellLine(cell);
				ReportUtil.setCellEditable(cell, false);
				report.setColumnWidth(j, 100.0);
				j++;
			}
		}

		File file = FileChooseAndSaveUtil
				.getSaveChooser(Global.mainFrame, "xls");

		if (file == null) {
			return;
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			ExcelExporter excelExporter = new ExcelExporter(outputStream);
			excelExporter.exportReport(report);
			// The stream is closed on success here, and on failure in the catch block before the
			// error message.
			outputStream.close();
		} catch (Exception e) {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
			return;
		}
		JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
	}

	/**
	 * Builds the sheet header: a title cell at the origin with span arguments of map.size() and 2,
	 * then one caption per exported column on row 3. The caption order is the same as the map's
	 * insertion order, which the data loop relies on.
	 */
	private WorkSheet getReport(Map map) {
		WorkSheet report = new WorkSheet();

		// 加入表头
		CellElement nameCel1 = new CellElement(0, 0, map.size(), 2,
				getExportTitle());
		report.addCellElement(nameCel1);
		ReportUtil.setCellFontSetting(nameCel1, "隶书", 0, 20);
		ReportUtil.setCellLine(nameCel1);
		ReportUtil.setCellEditable(nameCel1, false);
		ReportUtil.setCellCenter(nameCel1);

		// 加入表字段
		Iterator iterator = map.values().iterator();
		int i = 0;
		while (iterator.hasNext()) {
			CellElement nameCel = new CellElement(i, 3, iterator.next());
			report.addCellElement(nameCel);
			ReportUtil.setCellFontSetting(nameCel, "隶书", 0, 20);
			ReportUtil.setCellLine(nameCel);
			ReportUtil.setCellEditable(nameCel, false);
			i++;
		}
		return report;
	}

	/**
	 * 摘要管理
	 */
	public void summaryManage() {
		SummaryDialog summaryDialog = new SummaryDialog();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		summaryDialog.setBounds((screenSize.width - 500) / 2, (screenSize.height - 400) / 2, 500, 400);

		summaryDialog.setVisible(true);
	}

	/**
	 * 定位拨款单
	 */
	public void getOrientationDialog() {
		OrientationDialog orientationDialog = new OrientationDialog(this);
		orientationDialog.setVisible(true);
	}

	/**
	 * 获取拨款单据配置
	 * 
	 * @return
	 */
	public NoBudgetPayConfigDTO getConfigDTO() {
		NoBudgetPayConfigDTO configDto = null;
		FComboBoxItem accTypeName = (FComboBoxItem) billType.getSelectedItem();
		if (accTypeName != null && accTypeName.getValue() != null
				&& !accTypeName.getValue().equals("")) {
			String configCode = (String) accTypeName.getValue();
			configDto = (NoBudgetPayConfigDTO) configMap.get(configCode);
		}

		return configDto;
	}

	public FTable getBillTable() {
		return billTable;
	}

	/**
	 * Stores the criteria for later F3 presses and searches by the first key only. It searches
	 * from the row after the current one to the end, then wraps from the top. With the sum row
	 * shown, both indexes move up by one. For example, current row 2 in a 10-row table becomes 3,
	 * and the search covers 4..10 and then 1..3. Nothing found shows a message.
	 */
	public void setRowSelected(Map map) {
		selectMap = map;
		if (selectMap == null || selectMap.isEmpty())
			return;
		String key = (String) selectMap.keySet().toArray()[0];
		String value = (String) selectMap.get(key);
		List dataList = billTable.getData();
		int row = billTable.getCurrentRowIndex();
		int rows = billTable.getRowCount();
		if (billTable.isShowSumRow()) {
			rows++;
			row++;
		}
		if (dataList == null || dataList.size() == 0) {
			DialogUtil.showMessageBox("没有符合条件的数据！");
			return;
		}

		if (selectRow(row + 1, rows, key, value)) {
			return;
		} else if (selectRow(0, row + 1, key, value)) {
			return;
		}

		DialogUtil.showMessageBox("没有符合条件的数据！");
	}

	// 定位下一条数据
	public void setRowSelectedForNext() {
		if (null == selectMap || selectMap.isEmpty())
			return;
		List d = billTable.getData();
		String key = (String) selectMap.keySet().toArray()[0];
		String value = (String) selectMap.get(key);
		int row = billTable.getCurrentRowIndex();
		// 表格的小计
		int rows = billTable.getRowCount();
		if (billTable.isShowSumRow()) {
			rows++;
			row++;
		}
		if (row == -1)
			row = 0;
		if (d == null) {
			return;
		}
		if (selectRow(row + 1, rows, key, value)) {
			return;
		} else if (selectRow(0, row + 1, key, value)) {
			return;
		} else {
			return;
		}
	}

	/**
	 * @param startRow
	 * @param endRow
	 * @param key
	 *            查询字段KEY
	 * @param value
	 *            查询字段VALUE
	 * @return
	 */
	private boolean selectRow(int startRow, int endRow, String key, String value) {
		// Clearing first means a failed search leaves no row selected.
		billTable.clearSelection();
		if (billTable.isShowSumRow() && startRow == 0)
			startRow = 1;
		// 通过数据方位单元格
		CommonElementDto eleDTO = null;
		for (int i = startRow; i < endRow; i++) {
			Object columnValue = "";

			try {
				columnValue = DataTools.formatNull(billTable.getValueAt(i, key
						.toLowerCase()
						+ "_code"));
			} catch (Exception ex) {
				columnValue = DataTools.formatNull(billTable.getValueAt(i, key
						.split("_id")[0]));
			}
			if (columnValue instanceof SumRowValueTypes)
				continue;

			if ((columnValue instanceof Double) || (columnValue instanceof Float)
					|| (columnValue instanceof Integer)
					|| (columnValue instanceof BigDecimal)) {
				if (DataTools.todouble(columnValue) == DataTools
						.todouble(value)) {
					setSelectionInterval(i);
					return true;
				}
			} else {
				if (((String) DataTools.formatNull(DataTools
						.toString(columnValue))).indexOf(value) != -1) {
					setSelectionInterval(i);
					return true;
				} else {
					eleDTO = eleService.findEleValue("", key.split("_id")[0],
							value);
					if (eleDTO != null) {
						String strs = columnValue.toString().trim();
						if (strs != null && !strs.equals("")) {
							if (strs.startsWith(eleDTO.getChr_code())) {
								setSelectionInterval(i);
								return true;
							}
						}
					}

				}
			}
		}

		return false;
	}

	/**
	 * 滚动到指定行
	 * 
	 * @param row
	 *            行数
	 */
	private void setSelectionInterval(int row) {
		if (billTable.isShowSumRow())
			row--;

		billTable.setRowSelectionInterval(row, row);
		int tableHeight = this.billTable.getHeight();
		setSelectionInterval(this.billTable.getLeftLockedTable(), row,
				tableHeight);
		setSelectionInterval(this.billTable.getRightActiveTable(), row,
				tableHeight);
	}

	/**
	 * 将选择的行滚动到表格中间位置
	 * 
	 * @param table
	 *            JTable
	 * @param row
	 *            行数
	 * @param height
	 *            表格控件高度
	 */
	private void setSelectionInterval(JTable table, final int row,
			final int height) {
		final Rectangle rect = table.getCellRect(row, 0, true);
		final int halfTableHeight = height / 2;
		if ((rect.y - halfTableHeight) > 0) {
			rect.y = rect.y - halfTableHeight + 30; // 将目标行移动到表格中间位置
			rect.height += halfTableHeight * 2;
		}
		table.scrollRectToVisible(rect);
	}

	@Override
	public void close() {
		// The listener is registered with the toolkit for the whole application, so it has to be
		// removed here, or F3 would keep reaching this closed panel.
		if (toolkit != null) {
			toolkit.removeAWTEventListener(cl);
		}
		super.close();
	}

	/**
	 * Listens to key events from every component in the application, not only this panel.
	 */
	protected void initGlobalKey() {
		toolkit = Toolkit.getDefaultToolkit();
		cl = new CapListener();
		toolkit.addAWTEventListener(cl, AWTEvent.KEY_EVENT_MASK);
	}

	class CapListener implements AWTEventListener {
		public void eventDispatched(AWTEvent e) {
			// KeyEvent.paramString gives text such as "KEY_PRESSED,keyCode=…,keyText=F3,…", so
			// field 0 is the event type and field 2 is the key text.
			String param = e.paramString();
			if (!DataTools.isNull(param)) {
				String[] p = param.split(",");
				// p:KEY_PRESSED F3 keyText=F3
				if ("KEY_PRESSED".equals(p[0]) && "keyText=F3".equals(p[2])) {
					setRowSelectedForNext();
				}
			}
		}
	}


	/**
	 * Searchable fields for the locate dialog, as "field#caption" entries joined by '+'.
	 */
	public String getOrientationFields() {
		return "bill_no#拨款单号" + "+" + "bill_date#拨款单日期" + "+"
				+ "receipt_account_no#收款账号" + "+" + "bill_money#拨款金额";
	}

	/**
	 * Export hooks: subclasses can change the exported column ids, captions and sheet title
	 * without touching expExcelFile.
	 */
	protected String[] getEnColsInfo() {
		return stEnNewName;
	}

	protected String[] getCnColsInfo() {
		return stCnNewName;
	}

	protected String getExportTitle() {
		return "无指标拨款数据";
	}
}
