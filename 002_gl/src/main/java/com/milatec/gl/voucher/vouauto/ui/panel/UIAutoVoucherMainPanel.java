/*
 * Shows source bills in a checkbox master table and, below it, the detail lines of the selected
 * bill, so the user can bulk-edit them before vouchers are generated. The columns of both tables
 * are built from the rules DTO's bill set and bill-detail set. Detail lines are read from and
 * written back to the IGLAutoVoucher service, keyed by bill id, client IP and bill type id. When
 * the selected master row changes, the detail table is first saved under the previously selected
 * row (mainMap) and then reloaded for the new row. getSelectData ends all editing, saves the
 * current details and returns the checked bills, with a composed remark on each detail line.
 */
package com.milatec.gl.voucher.vouauto.ui.panel;

import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherRulesDTO;
import com.milatec.gl.configmanage.autovouset.dto.AutoVoucherShowListItemDTO;
import com.milatec.gl.configmanage.autovouset.ibs.IAutoVoucherContants;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.constant.GLVoucherConstants;
import com.milatec.gl.core.base.ui.controls.FDecimalField;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DataTools;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.net.NetAddressUtil;
import com.milatec.gl.voucher.vouauto.ibs.IGLAutoVoucher;
import com.milatec.gl.voucher.vouauto.ui.UIGLFPageRoller;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.table.ISumRowCount;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class UIAutoVoucherMainPanel extends JPanel implements
		GLVoucherConstants, IAutoVoucherContants {

	private static final long serialVersionUID = 5705496908718326209L;

	/**
	 * Read for the bookset's voucher format. Several methods compare it with "并列式"; in that format
	 * one summary column stands for both the debit and the credit summary.
	 */
	protected IBooksetService bookService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	
	public JSplitPane billSplitPane = new JSplitPane();

	/**
	 * Every read and write of detail lines goes through this service's getDetailList and
	 * setDetailList, always with clientIp and the rules DTO's bill type id.
	 */
	protected IGLAutoVoucher glAutoVoucherService = (IGLAutoVoucher) BusinessFactory.getIGLAutoVoucherService();

	protected JPanel billPane;

	protected JPanel billPaneDetail;

	/* ----------------------------------------- s主单区 ----------------------------------------- */

	public JSplitPane masterBillPane = new JSplitPane();

	protected JPanel masterBillUpPane = new JPanel(new FlowLayout(FlowLayout.LEFT));

	protected JPanel masterBillUpTwoPane = new JPanel(new BorderLayout());
	
	protected JPanel masterBillUpRightPane = new JPanel(new BorderLayout());

	
	/**
	 * 主单表格
	 */
	protected FTable masterTable = new FTable(true);
	
	/**
	 * 方式选择panel
	 * */
	protected JPanel menthodPanel = new JPanel(new BorderLayout());
	
	/**
	 * 方式选择cheBox
	 * */
	protected JCheckBox checBoxCon = new JCheckBox("");
	
	/**
	 * 按照选择
	 * */
	protected FComboBox method = new FComboBox("自动勾选同组信息按照");

	/**
	 * 选择方式
	 * */
	protected JLabel methodName = new JLabel("");
	
	/**
	 * 方式选择cheBox
	 * */
	protected JCheckBox checBoxTimeCon = new JCheckBox("");
	/**
	 * 日期选择
	 * */
	
	private FTimeChooser vouDate = new FTimeChooser("生成凭证日期为    ");

	/* ------------------------s主单上半区-------------------------- */
	
	/**
	 * 将勾选主单的
	 */
	protected FComboBox masterCheckData = new FComboBox("    将勾选主单的: ");

	/**
	 * Option string in "value#label" entries joined by "+". btnMaster and the masterCheckData
	 * listener branch on value "1" (attachment count, written to "bills"); any other value means
	 * the bill date, written to "bill_date".
	 */
	protected String masterCheckDataStr = "0#单据日期+1#附件张数";

	/**
	 * 修改为
	 */
	protected FIntegerField masterModifyData = new FIntegerField("修改为");
	
	/**
	 *应用按钮
	 */
	protected JButton btnMaster = new JButton("应用");
	
	protected JPanel masterButtonPanel = new JPanel(new FlowLayout(
			FlowLayout.CENTER, 30, 3));
	
	/**
	 * Shares the CENTER slot of masterBillUpTwoPane with masterModifyData; the masterCheckData
	 * listener swaps them depending on the chosen option.
	 */
	protected FTimeChooser masterDate = new FTimeChooser("修改为");

	/* ------------------------主单明细半区-------------------------- */
	/**
	 * 修改统计的面板
	 * */
	
	protected JPanel detailBillUpTwoPaneUp = new JPanel(new BorderLayout());
	
	protected FComboBox detailCheckDataUp = new FComboBox("将勾选主单的明细: ");

	/**
	 * The codes map to detail keys in btnDetailUp's switch: 0 deb_summary, 1 cre_summary, 2 ds_id,
	 * 3 cs_id, 4 deb_remark, 5 cre_remark. setMasterUpPanel swaps in a list without code 1 when
	 * the format is "并列式".
	 */
	protected String detailCheckDataStrUp = "0#借方摘要+1#贷方摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途";

	/**
	 * 修改为
	 */
	protected FTextField detailModifyDataUp = new FTextField("修改为");
	
	/**
	 *应用按钮
	 */
	protected JButton btnDetailUp = new JButton("应用");
	/**
	 *按钮panel 
	 */
	protected JPanel detailButtonPanelUp = new JPanel(new FlowLayout(
			FlowLayout.CENTER, 30, 5));
	/**
	 *科目树形控件
	 */
	protected FTreeAssistInput treeUp = new FTreeAssistInput();

	
	/* ------------------------s明细半区-------------------------- */
	/**
	 *显示/隐藏明细按钮
	 */
	protected JButton btnHiddenDetail = new JButton("显示/隐藏明细");
	/**
	 * 明细半区
	 */
	protected JSplitPane detailBillPane = new JSplitPane();

	/**
	 * 明细上半区
	 */
	protected JPanel detailBillUpPane = new JPanel(new BorderLayout());

	protected JPanel detailBillUpOnePane = new JPanel(new BorderLayout());

	/**
	 * Holds detailCheckData on the left, btnDetail on the right, and in the centre either
	 * detailModifyData or tree; the detailCheckData listener swaps the centre control.
	 */
	protected JPanel detailBillUpTwoPane = new JPanel(new BorderLayout());

	/**
	 * 业务明细
	 */
	protected JLabel detailBillName = new JLabel();

	/**
	 * 将全部
	 */
	protected FComboBox detailCheckData = new FComboBox("将全部: ");

	/**
	 * Uses the same codes as detailCheckDataStrUp. Here the choice is applied by btnDetail to
	 * every row of the detail table, not to the checked master rows.
	 */
	protected String detailCheckDataStr = "0#借方摘要+1#贷方摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途";

	/**
	 * 修改为
	 */
	protected FTextField detailModifyData = new FTextField("修改为 ");
	
	/**
	 *应用按钮
	 */
	protected JButton btnDetail = new JButton("应用");
	/**
	 *按钮panel 
	 */
	protected JPanel detailButtonPanel = new JPanel(new FlowLayout(
			FlowLayout.CENTER, 30, 5));
	/**
	 *明细表格
	 */
	protected FTable detailTable = new FTable();
	/**
	 *科目树形控件
	 */
	protected FTreeAssistInput tree = new FTreeAssistInput();
	
	/* ------------------------s辅助统计-------------------------- */
	/**
	 * 辅助统计
	 * */
	protected JPanel menthodPanelDetail = new JPanel(new FlowLayout());
	
	/**
	 * 按照选择
	 * */
	protected FComboBox methodDetail = new FComboBox("按照");

	/**
	 * 选择方式
	 * */
	protected JLabel methodNameDetail = new JLabel("自动勾选同组信息");
	
	/**
	 * 方式选择cheBox
	 * */
	protected JCheckBox checBoxConDetail = new JCheckBox();
	
	/**
	 * 翻页控件
	 * */
	public UIGLFPageRoller glPageRoller = new UIGLFPageRoller();
	
	/**
	 * autoVoucherRulesDTO
	 * */
	protected AutoVoucherRulesDTO autoVoucherRulesDTO = null;
	
	/**
	 * billStatusValue
	 * */
	protected String billStatusValue;
	
	
	
	/**
	 * Sits under the master table and shows the bill_money sum of the checked rows. setData resets
	 * it to 0.00 and updateMasterMoneyTotal refreshes it.
	 */
	protected FLabel selectedSubTotal = new FLabel();
	
	/**
	 * 加框和左边界的空白
	 */
	public static final String PREFIX_SUB_TOTAL_SPACE = "                     ";


	protected static final int HIDDENYES = 700;

	protected static final int HIDDENNO = 300;
	
	/**
	 * Model index of the master row whose details the detail table now shows; it stays -1 until
	 * the first selection. The selection listener saves the details only when it is not -1.
	 */
	protected int tableIndex = -1;
	
	protected String clientIp = NetAddressUtil.getHostIp();
	/**
	 * Master row whose details are in detailTable. It starts empty, so changeDetailListByMain
	 * saves nothing before the first real selection.
	 */
	protected HashMap mainMap = new HashMap();
	
	/**
	 * 
	 * @param autoVoucherRulesDTO 
	 *          			规则设置的界面的dto类
	 * */
	public UIAutoVoucherMainPanel(AutoVoucherRulesDTO autoVoucherRulesDTO, String billStatusValue) {
		/* 初始化开始*/
		/*----科目树形控件-----*/
		treeUp.setTitle("修改为 ");
		tree.setTitle("修改为 ");
		/*----科目树形控件-----*/
		/* 初始化结束*/
		this.autoVoucherRulesDTO = autoVoucherRulesDTO;
		// Both values must be set before initComponents, because fillMasterTable and
		// fillDetailTable read the DTO's column sets and use billStatusValue to decide which
		// columns can be edited.
		this.billStatusValue = billStatusValue;
		initComponents();
	}

	/**
	 * Builds the master area (which also creates masterTable and its listeners), then the detail
	 * area (which creates detailTable). The vertical split puts the master area above the details,
	 * with the divider at 300 pixels.
	 */
	private void initComponents() {
		this.setSize(500, 100);
		this.setLayout(new BorderLayout());
		setMasterPanel();
		setDetailPanel();
		billSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		billSplitPane.setDividerLocation(300);
		billSplitPane.setTopComponent(masterBillPane);
		billSplitPane.setBottomComponent(detailBillPane);
		this.add(billSplitPane, BorderLayout.CENTER);
		setupActionListeners();
	}
	/**
	 * 绑定按钮事件
	 * */
	protected void setupActionListeners() {
		/**
		 *应用按钮的处理
		 * */
		btnMaster.addActionListener(new ActionListener() {
			// Acts only on checked rows. Option "1" writes masterModifyData into "bills"; any
			// other option writes the masterDate value into "bill_date". Both edits go through
			// changeData, which changes the row maps in place.
			public void actionPerformed(ActionEvent e) {
				List masterList = masterTable.getSelectedDataByCheckBox();
				if (masterList.size() < 1) {
					DialogUtil.showMessageBox("请选择数据");
				} else {
					String value = (String) masterCheckData.getValue();
					if ("1".equalsIgnoreCase(value)) {
						String valueModify = String.valueOf((Object) masterModifyData
								.getValue());
						// String.valueOf on a null Object gives the text "null", so an empty
						// integer field is caught by the "null" comparison and no change is made.
						if ("null".equalsIgnoreCase(valueModify) || null == valueModify)
							DialogUtil.showMessageBox("请填写附件张数");
						else
							masterList = changeData(masterList, "bills",
									valueModify);
					} else {
						String valueModify = (String) masterDate.getValue();
						masterList = changeData(masterList, "bill_date",
								valueModify);
					}
					// ------start恢复已被勾选的FcheckBox ------//
					List masterTableData = masterTable.getData();
					// Loading the table's own data again redraws the edited cells. The nested loop
					// then ticks every row whose bill_id matches a row in masterList
					// (case-insensitive), taking rows × checked comparisons.
					masterTable.setData(masterTableData);
					int size = masterTableData.size();
					for (int i = 0; i < size; i++) {
						String billIdMaster = ((HashMap) masterTableData.get(i))
								.get("bill_id").toString();
						int masterListSize = masterList.size();
						for (int j = 0; j < masterListSize; j++) {
							String billId = ((HashMap) masterList.get(j))
									.get("bill_id").toString();
							if (billId.equalsIgnoreCase(billIdMaster)) {
								masterTable.setCheckBoxSelectedAtRow(i, true);
							}
						}
					}
					// ------end------//
				}
			}
		});

		/***********************************************************************
		 * 明细半区的按钮事件 将全部的0#借方摘要+1#贷方摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途
		 * 进行对明细trable的数据进行同步保存 在进行对当前选定的主单进行 修改
		 */
		btnDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 明细数据的具体变更情况
				List detailList = null;
				// Uses every row of the detail table, not only checked rows, so the chosen field
				// is set on all detail lines of the current bill.
				detailList = detailTable.getData();// 明细Table的
				if (detailList == null) {
					DialogUtil.showMessageBox("明细没有数据");
				} else {
					String value = (String) detailCheckData.getValue();
					// The combo value is parsed as an int, so it must be one of the numeric codes
					// from detailCheckDataStr.
					switch (Integer.parseInt(value)) {
					case 0:
						String valueNew = (String) detailModifyData.getValue();
						detailList = changeData(detailList, "deb_summary",
								valueNew);
						// In "并列式" format only the deb_summary column is visible, titled 摘要 (see
						// fillDetailTable), so the edit is copied into cre_summary as well to keep
						// both sides the same.
						if("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
							detailList = changeData(detailList, "cre_summary",
									valueNew);
						}
						break;
					case 1:
						valueNew = (String) detailModifyData.getValue();
						detailList = changeData(detailList, "cre_summary",
								valueNew);
						break;
					case 2:
						// Codes 2 and 3 take their value from the subject tree, which the
						// detailCheckData listener has put in place of the text field.
						valueNew = (String) tree.getValue();
						detailList = changeData(detailList, "ds_id",
								valueNew);
						break;
					case 3:
						valueNew = (String) tree.getValue();
						detailList = changeData(detailList, "cs_id",
								valueNew);
						break;
					case 4:
						valueNew = (String) detailModifyData.getValue();
						detailList = changeData(detailList, "deb_remark",
								valueNew);
						break;
					case 5:
						valueNew = (String) detailModifyData.getValue();
						detailList = changeData(detailList, "cre_remark",
								valueNew);
						break;
					}
					// Saves the edited list to the service under the currently selected master
					// row; if no row is selected, changeDetailList saves nothing.
					changeDetailList(detailList);
					detailTable.repaint();
				}
			}
		});

		/***********************************************************************
		 * 批量修改勾选主单的明细 0#借方摘要+1#贷方摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途
		 */
		btnDetailUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// For each checked master row, this fetches that bill's details from the service,
				// applies the chosen edit, and saves them back under that row. onMasterClick then
				// reloads the detail table of the selected row so it shows the saved values.
				List masterList = masterTable.getSelectedDataByCheckBox();
				int size = masterList.size();
				List detailList = null;
				// With an empty selection, size is 0, so after the message the loop below does not
				// run.
				if (masterList == null || masterList.size() == 0) {
					DialogUtil.showMessageBox("请选择数据");
				}
				for (int i = 0; i < size; i++) {
					HashMap map = (HashMap) masterList.get(i);
					try {
						detailList = glAutoVoucherService.getDetailList(map
								.get("bill_id").toString(), clientIp,
								autoVoucherRulesDTO.getBillTypeId());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (detailList != null) {
						String value = (String) detailCheckDataUp.getValue();
						switch (Integer.parseInt(value)) {
						case 0:
							String valueNew = (String) detailModifyDataUp.getValue();
							detailList = changeData(detailList, "deb_summary",
									valueNew);
							// Same "并列式" rule as in btnDetail: the single visible summary column
							// feeds both summaries.
							if("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
								detailList = changeData(detailList, "cre_summary",
										valueNew);
							}
							break;
						case 1:
							valueNew = (String) detailModifyDataUp.getValue();
							detailList = changeData(detailList, "cre_summary",
									valueNew);
							break;
						case 2:
							valueNew = (String) treeUp.getValue();
							detailList = changeData(detailList, "ds_id",
									valueNew);
							break;
						case 3:
							valueNew = (String) treeUp.getValue();
							detailList = changeData(detailList, "cs_id",
									valueNew);
							break;
						case 4:
							valueNew = (String) detailModifyDataUp.getValue();
							detailList = changeData(detailList, "deb_remark",
									valueNew);
							break;
						case 5:
							valueNew = (String) detailModifyDataUp.getValue();
							detailList = changeData(detailList, "cre_remark",
									valueNew);
							break;
						}
						// Saved per bill through changeDetailListByMain, keyed by that row's
						// bill_id, not by the selected row.
						changeDetailListByMain((HashMap) masterList.get(i), detailList);
					}
					detailTable.repaint();
					onMasterClick();
				}
			}
		});

		/*********************************************************************************
		 * 明细统计0#借方摘要+1#贷方摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途value变化的监听事件
		 */
		detailCheckData.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				// Search condition for the subject tree: current set year, set id via a LIKE
				// match, and rows not marked deleted. It is built again on every change of the
				// combo.
				String filter = new StringBuffer()
						.append(" and set_year=")
						.append(Global.getSetYear())
						.append(" and st_id like '")
						.append(Global.getSetId())
						.append("' and is_deleted=0")
						.toString();
				//修改分岔，明细将全部进行下拉分岔，一个树，一个textfield
				int value = Integer.parseInt((String) detailCheckData.getValue());
				// Codes 2 and 3 (debit or credit subject) need a subject picker, so the text field
				// is replaced by the tree; any other code puts the text field back. repaint plus
				// validate lays the pane out again.
				if(value == 2 || value == 3){
					// The private overload reconfigures the existing tree instance instead of
					// making a new one, so btnDetail keeps reading the same control the user sees.
					tree = getTreeAssistInput(tree,"AS", filter, false, true);
					tree.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 3));
					detailBillUpTwoPane.remove(detailModifyData);
					detailBillUpTwoPane.add(tree,BorderLayout.CENTER);
					detailBillUpTwoPane.repaint();
					detailBillUpTwoPane.validate();
				}else{
					detailBillUpTwoPane.remove(tree);
					detailBillUpTwoPane.add(detailModifyData,BorderLayout.CENTER);
					detailBillUpTwoPane.repaint();
					detailBillUpTwoPane.validate();
				}
				
			}
		});
		
		/**************************************************************************
		 * start统计修改
		 * 明细统计0#借方摘要+1#贷方摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途value变化的监听事件
		 * 
		 ***********************************************************************/
		detailCheckDataUp.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				String filter = new StringBuffer()
						.append(" and set_year=")
						.append(Global.getSetYear())
						.append(" and st_id like '")
						.append(Global.getSetId())
						.append("' and is_deleted=0")
						.toString();
				//修改分岔，明细将全部进行下拉分岔，一个树，一个textfield
				int value = Integer.parseInt((String) detailCheckDataUp.getValue());
				if(value == 2 || value == 3){
					// Same swap as the detail-area listener, but on the bulk-edit row above the
					// master table, reconfiguring treeUp in place.
					treeUp = getTreeAssistInput(treeUp,"AS", filter, false, true);
					treeUp.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
					detailBillUpTwoPaneUp.remove(detailModifyDataUp);
					detailBillUpTwoPaneUp.add(treeUp,BorderLayout.CENTER);
					detailBillUpTwoPaneUp.repaint();
					detailBillUpTwoPaneUp.validate();
				}else{
					detailBillUpTwoPaneUp.remove(treeUp);
					detailBillUpTwoPaneUp.add(detailModifyDataUp,BorderLayout.CENTER);
					detailBillUpTwoPaneUp.repaint();
					detailBillUpTwoPaneUp.validate();
				}
			}
		});

		
		
		/**************************************************************************
		 * start批量统计修改
		 * <item value="0" name="单据日期"/>
		 * <item value="1" name="附件张数"/>
		 * 用于显示不同的界面
		 ***********************************************************************/
		masterCheckData.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent arg0) {
				String value = (String) masterCheckData.getValue();
				// Option "1" shows the integer field for attachment count, capped at 1000000; any
				// other option shows the date chooser. validate runs after either branch.
				if("1".equalsIgnoreCase(value)){
					masterModifyData.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 0));
					masterModifyData.setProportion(0.30F);
					masterModifyData.setMaxValue(1000000L);
					masterBillUpTwoPane.remove(masterDate);
					masterBillUpTwoPane.add(masterModifyData,BorderLayout.CENTER);
					masterBillUpTwoPane.repaint();
				}else{
					masterBillUpTwoPane.remove(masterModifyData);
					masterBillUpTwoPane.add(masterDate,BorderLayout.CENTER);
					masterBillUpTwoPane.repaint();
				}
				masterBillUpTwoPane.validate();
			}
		});

	}
	/**
	 * 将list,key值为listKey下的值，填充为value;
	 * */
	protected List changeData(List list, String key, String valueNew) {
		// Puts valueNew under key in each map of the list, changing those map objects directly,
		// and returns a new ArrayList holding the same maps. For example, two rows with key
		// "bills" and "3" both end up with bills="3". A null valueNew is stored as null.
		int size = list.size();
		HashMap map = null;
		List listNew = new ArrayList();
		for (int i = 0; i < size; i++) {
			map = (HashMap) list.get(i);
			map.put(key, valueNew);
			listNew.add(map);
		}
		return listNew;
	}

	/**
	 * 设置主单面板
	 * */
	protected void setMasterPanel() {
		// 主单上半区面板
		setMasterUpPanel();
		// 主单列表初始化
		fillMasterTable();
		// 单据面板面板，顶部加载翻页panel
		billPane = new JPanel(new BorderLayout());
		// Page roller at the top, checked-row subtotal at the bottom, table in the centre.
		// masterTable was just recreated by fillMasterTable, so this adds the new instance.
		billPane.add(glPageRoller, BorderLayout.PAGE_START);
		billPane.add(selectedSubTotal, BorderLayout.SOUTH);
		billPane.add(masterTable, BorderLayout.CENTER);
		
		setMasterBillPane();
	}

	/**
	 * 初始化主单half1与half2的panel
	 * */
	protected void setMasterBillPane() {
		masterBillPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// 88 pixels leaves room for the group-check and bulk-edit area above the bills. setStatus
		// switches between 88 and 5.
		masterBillPane.setDividerLocation(88);
		masterBillPane.setTopComponent(masterBillUpPane);
		masterBillPane.setBottomComponent(billPane);
	}

	/**
	 * 设置主单上区域将主单的分隔
	 * */
	protected void setMasterUpPanel(){
		//将选择方式的单据数据部分
		JPanel menthodPanelUp = new JPanel(new FlowLayout());
		menthodPanel.setPreferredSize(new Dimension(300,80));
		menthodPanelUp.add(checBoxCon);
		method.setPreferredSize(new Dimension(240,18));
		method.setProportion(0.50F);
		// Fills the method combo from the checked bill-set columns. The group-check checkbox and
		// the method combo share the upper row.
		this.setMethodFill();
		menthodPanelUp.add(method);
		
		//数据部分选择日期
		JPanel menthodPanelDown = new JPanel(new FlowLayout());
		menthodPanelDown.setPreferredSize(new Dimension(320,80));
		vouDate.setPreferredSize(new Dimension(240, 18));
		vouDate.setProportion(0.50F);
		// The voucher date defaults to today; getSelectTime returns it only when checBoxTimeCon is
		// ticked.
		vouDate.timeSelect(new Date());
		
		menthodPanelDown.add(checBoxTimeCon);
		menthodPanelDown.add(vouDate);
		
		menthodPanel.add(menthodPanelUp, BorderLayout.NORTH);
		menthodPanel.add(menthodPanelDown, BorderLayout.CENTER);
		menthodPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createLineBorder(Color.GRAY), "勾选同组"));
		
		//右边批量修改面板
		masterBillUpTwoPane.setPreferredSize(new Dimension(380, 25));
		masterCheckData.setPreferredSize(new Dimension(190, 5));
		masterCheckData.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		masterCheckData.setProportion(0.59F);
		// setRefModel takes the "value#label+..." option string. Here that is value 0 for bill
		// date and 1 for attachment count.
		masterCheckData.setRefModel(masterCheckDataStr);
		masterBillUpTwoPane.add(masterCheckData, BorderLayout.WEST);
		
		masterDate.setProportion(0.30F);
		masterDate.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
		masterDate.timeSelect(new Date());
		masterBillUpTwoPane.add(masterDate, BorderLayout.CENTER);

		masterButtonPanel.add(btnMaster);
		btnMaster.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
		btnMaster.setPreferredSize(new Dimension(50, 20));
		masterBillUpTwoPane.add(masterButtonPanel, BorderLayout.EAST);

		/*---------批量修改明细-----------*/
		detailBillUpTwoPaneUp.setPreferredSize(new Dimension(360, 25));
		
		detailCheckDataUp.setPreferredSize(new Dimension(190, 5));
		detailCheckDataUp.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		detailCheckDataUp.setProportion(0.59F);
		// In "并列式" format code 1 (credit summary) is dropped and code 0 is labelled 摘要, because
		// the handler's case 0 writes both summaries.
		if("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
			detailCheckDataStrUp = "0#摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途";
		}
		detailCheckDataUp.setRefModel(detailCheckDataStrUp);
		detailBillUpTwoPaneUp.add(detailCheckDataUp, BorderLayout.WEST);
		
		detailModifyDataUp.setProportion(0.30F);
		detailModifyDataUp.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
		detailBillUpTwoPaneUp.add(detailModifyDataUp, BorderLayout.CENTER);

		detailButtonPanelUp.add(btnDetailUp);
		btnDetailUp.setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));
		btnDetailUp.setPreferredSize(new Dimension(50, 20));
		detailBillUpTwoPaneUp.add(detailButtonPanelUp, BorderLayout.EAST);

		masterBillUpRightPane.setPreferredSize(new Dimension(450,80));
		masterBillUpRightPane.setBorder(BorderFactory
				.createTitledBorder(BorderFactory
						.createLineBorder(Color.GRAY), "批量修改"));
		masterBillUpRightPane.add(masterBillUpTwoPane, BorderLayout.NORTH);
		masterBillUpRightPane.add(detailBillUpTwoPaneUp, BorderLayout.SOUTH);
		masterBillUpPane.add(menthodPanel);
		masterBillUpPane.add(masterBillUpRightPane);
	}
	
	/**
	 * 选择比对方式
	 * */
	private void setMethodFill(){
		// A null DTO is replaced by a new empty one, which stays in the field. With no bill set,
		// the method combo gets no options.
		if(autoVoucherRulesDTO == null)
			autoVoucherRulesDTO = new AutoVoucherRulesDTO();
		List billSetList = autoVoucherRulesDTO.getBillSet();
		if(billSetList == null)
			return;
		int size = billSetList.size();
		AutoVoucherShowListItemDTO billDTO = null;
		int isCheck;
		String columnId;
		String columnName;
		String methodValue ="";
		for(int i=0;i<size;i++){
			billDTO = (AutoVoucherShowListItemDTO)billSetList.get(i);
			isCheck = billDTO.getIsChecked();
			columnId = billDTO.getColumnId();
			columnName = billDTO.getColumnName();
			//勾选的列中排除单据编号、金额、附件张数、凭证号
			if(isCheck == 1 
					&& !"bill_code".equalsIgnoreCase(columnId)
					&& !"bill_money".equalsIgnoreCase(columnId)
					&& !"bills".equalsIgnoreCase(columnId)
					&& !"voucher_no".equalsIgnoreCase(columnId)
					){
				if("bill_date".equalsIgnoreCase(columnId)){
					// A date column adds three choices: the column itself (day), "week" and
					// "tenDay". getSame maps the last two back to bill_date. For example, a
					// checked bill_date titled 单据日期 plus a column dept titled 部门 give
					// "bill_date#单据日期(日)+week#单据日期(周)+tenDay#单据日期(旬)+dept#部门+".
					methodValue = new StringBuffer()
							.append(methodValue)
							.append(columnId).append("#").append(columnName).append("(日)")
							.append("+")
							.append("week").append("#").append(columnName).append("(周)")
							.append("+")
							.append("tenDay").append("#").append(columnName).append("(旬)")
							.append("+")
							.toString();
				}else{
					methodValue = new StringBuffer()
					.append(methodValue)
					.append(columnId).append("#").append(columnName)
					.append("+")
					.toString();
				}
				
			}
		}
		// The trailing "+" is cut off before the string is set. If no column qualified, the combo
		// keeps whatever model it had.
		if(!"".equalsIgnoreCase(methodValue))
			method.setRefModel(methodValue.substring(0, methodValue.length()-1));
	}
	protected void fillMasterTable() {
		// 清空列表
		masterTable.removeAll();
		// A new table replaces the old one, so listeners are added again by masterTableListner at
		// the end of this method.
		masterTable = new FTable(true);
		// 根据找出的模板来填充列表
		List billSetList = autoVoucherRulesDTO.getBillSet();
		int size = billSetList.size();
		AutoVoucherShowListItemDTO billDTO = null;
		int isCheck;
		int isElement;
		boolean isEditor = true;
		String value = billStatusValue;
		// Status "1" makes the bills and bill_date columns read-only; the mouse listener also uses
		// "1" to group by voucher_no.
		if("1".equalsIgnoreCase(value))
			isEditor = false;
		String columnId;
		for (int i = 0; i < size; i++) {
			billDTO = (AutoVoucherShowListItemDTO) billSetList.get(i);
			isCheck = billDTO.getIsChecked();
			columnId = billDTO.getColumnId();
			isElement = billDTO.getIsElement();
			if (isCheck == 1) {
				// 金额
				if ("bill_money".equalsIgnoreCase(columnId)) {
					// The money column is always read-only and is marked for the sum row.
					FBaseTableColumn moneyColumn = getTableColumn(
							new FDecimalField(), billDTO.getColumnName(), billDTO.getColumnId(),
							"right", 160, true, false);
					moneyColumn.setIsTotal(true);
					masterTable.addColumn(moneyColumn);
				} else if (isElement == 1) {
					
					// 单据摘要
					if ("vouhold".equalsIgnoreCase(columnId)) {
						masterTable.addColumn(
								getTableColumn(new FTextField(), billDTO.getColumnName(), billDTO.getColumnId(),
										"left", 160, true, false));
					} else {
						// 项目
						masterTable.addColumn(
								getTableColumn(
										getTreeAssistInput(
											billDTO.getColumnId().toUpperCase(), 
											"", true, false,true),
										billDTO.getColumnName(),
										new StringBuffer().append(billDTO.getColumnId()).append("_id").toString(),
										"left", 160, true, false));
					}
				} else if("bills".equalsIgnoreCase(columnId)){
					
					// Attachment count is capped at 1000000, the same limit as the bulk-edit
					// field.
					masterTable.addColumn(getTableColumn(new FIntegerField(),
									billDTO.getColumnName(), billDTO.getColumnId(),
									"right", 160, true, isEditor));
					((FIntegerField) masterTable.getColumnById("bills")
							.getSubControls().get(0)).setMaxValue(1000000L);
				}else if("bill_date".equalsIgnoreCase(columnId)){
					masterTable.addColumn(getTableColumn(new FTimeChooser(),
							billDTO.getColumnName(), billDTO.getColumnId(),
							"left", 160, true, isEditor));
				}else {
					masterTable.addColumn(getTableColumn(new FTextField(),
								billDTO.getColumnName(), billDTO.getColumnId(),
								"left", 160, true, false));
				}
			}
		}
		// Row clicks don't toggle checkboxes. While this stays false, the group-check branch in
		// the selection listener is skipped, and group ticking is done by the mouse listener.
		masterTable.setCheckBoxAffectedByClickRow(false);

		// 设置总计
		masterTable.setShowSumRow(true);
		masterTableListner();
	}

	/**
	 * 监听Table变化的情况，进行表信息的同步和勾选规则选择
	 * */
	protected void masterTableListner() {
		masterTable.addListSelectionListener(new ListSelectionListener() {
			
			// Runs once per finished selection change. It ends editing in both tables so typed
			// values reach the data, saves the old row's details, records the new row, reloads the
			// details and sets the detail money total.
			public void valueChanged(ListSelectionEvent arg0) {
				if (!arg0.getValueIsAdjusting()) {
					masterTable.stopEditing();
					detailTable.stopEditing();
					if (tableIndex != -1
							&& masterTable.getData() != null) {
						// Must run before mainMap is updated, because mainMap still holds the
						// previous row here. Saving after the update would file the old details
						// under the new bill id.
						changeDetailListByMain(mainMap, detailTable.getData());
					}
					if (masterTable.getCurrentRow() != null
							&& !masterTable.getCurrentRow().isEmpty()) {
						mainMap = masterTable.getCurrentRow();
					}
					tableIndex = masterTable.getCurrentRowIndex();
					onMasterClick();
					// Passing false makes the detail table's money total show the selected
					// master's bill_money instead of row 0's.
					sumRowCount(false);

					if (masterTable.isCheckBoxAffectedByClickRow()
							&& checBoxCon.isSelected()) {
						getSame((String) method.getValue());
					}
				}
			}
		});
		masterTable.addTableHeaderMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Recomputes the checked-row subtotal after any header click.
				updateMasterMoneyTotal(masterTable, "bill_money");
			}

		});
		
		masterTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(final MouseEvent e) {
				// With status "1", rows are always grouped by voucher_no. Otherwise grouping runs
				// only when checBoxCon is ticked, using the chosen method. The subtotal is
				// refreshed afterwards.
				if("1".equalsIgnoreCase(billStatusValue))
					getSame("voucher_no");
				else if(checBoxCon.isSelected())
					getSame((String) method.getValue());
				updateMasterMoneyTotal(masterTable, "bill_money");
			}


		});
	}

	/**
	 * 更新金额栏的合计
	 */
	protected void updateMasterMoneyTotal(FTable masterTable,String moneyName) {
				// Sums moneyName over the checked rows and rounds to cents. Math.round(money*100)
				// gives a whole number, so Math.ceil leaves it unchanged before dividing by 100.
				// For example, 1500.456 becomes 150046, then 1500.46, shown as "1,500.46".
				List selectedData = masterTable.getSelectedDataByCheckBox();
				double money = 0;
				for (int i = 0; selectedData != null && i < selectedData.size(); i++) {
					HashMap xmlData = (HashMap) selectedData.get(i);
					money += NumberUtil.convertObjectToDouble(xmlData
							.get(moneyName));
				}
				DecimalFormat nf = new DecimalFormat("#,##0.00");
				setSelectedSubTotal(nf.format(Math.ceil(Math.round(money * 100)) / 100));
	}
	
	/**
	 * 设置选中的主单金额
	 * @param total
	 */
	protected void setSelectedSubTotal(String total) {
		// The leading spaces constant pads the text away from the left edge.
		selectedSubTotal.setText(new StringBuffer().append(PREFIX_SUB_TOTAL_SPACE).append("勾选的主单合计金额：").append(total).append("元").toString());
	}

	/**
	 * 模板点击的事件
	 * */
	protected void onMasterClick() {
		// Uses the model index of the selected row, so table sorting does not pick the wrong map.
		// Outside the valid range, the detail table gets an empty list.
		int index = masterTable.getSelectedRowModelIndex();
		List masterTableData = masterTable.getData();
		String bill_id;
		List detailList = new ArrayList();
		if (masterTableData != null && masterTableData.size() > index
				&& index >= 0) {
			HashMap map = (HashMap) masterTableData.get(index);
			try {
				if (map.containsKey("bill_id")) {
					bill_id = map.get("bill_id").toString();
					detailList = glAutoVoucherService.getDetailList(bill_id,
							clientIp, autoVoucherRulesDTO.getBillTypeId());
					// An empty, non-null list means the service no longer holds this bill's lines,
					// so the user is told to query again.
					if (detailList != null && detailList.size() == 0) {
						DialogUtil.showMessageBox("长时间未操作，请重新查询！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Whatever the service returned is shown, even when a fetch error left the list empty.
			detailTable.setData(detailList);
		} else {
			detailTable.setData(new ArrayList());
		}
	}
	
	/**
	 * 同单据日期
	 * */
	protected void getSame(String value){
		// Ticks or unticks rows that share a value with the selected row. "week" and "tenDay"
		// compare bill_date through DateUtil. bill_date, bill_money, bills and voucher_no compare
		// the column directly. Any other choice compares columnId + "_id". Matching rows copy the
		// selected row's isCheck state.
		int index = masterTable.getSelectedRowModelIndex();
		List masterTableData = masterTable.getData();
		String column;
		if("week".equalsIgnoreCase(value) || "tenDay".equalsIgnoreCase(value))
			column = "bill_date";
		else if("bill_date".equalsIgnoreCase(value) 
					|| "bill_money".equalsIgnoreCase(value)
					|| "bills".equalsIgnoreCase(value)
					|| "voucher_no".equalsIgnoreCase(value)
				)
			column = value;
		else
			column = new StringBuffer()
					.append(value)
					.append("_id")
					.toString();
		String valueId = null;
		if (masterTableData != null && masterTableData.size() > index
				&& index >= 0) {
			HashMap map = (HashMap) masterTableData.get(index);
			if(map.get(column) != null)
				valueId = map.get(column).toString();
			// If the selected row has no value in the chosen column, nothing changes.
			if(valueId == null || "".equalsIgnoreCase(valueId)){
				return;
			}
			
			String selectWeek = "";
			String selectTenDay = "";
			if("week".equalsIgnoreCase(value)){
				// Only the chosen period is computed for the selected row; the other one stays
				// empty and is not used.
				selectWeek = DateUtil.getWeek(valueId);
			}else if("tenDay".equalsIgnoreCase(value)){
				selectTenDay = DateUtil.getTenDay(valueId);
			}
			
			//循环遍历Table比对，时间相等的hashmap节点，获取节点isCheck值，进行勾选或取消勾选的处理
			int size = masterTableData.size();
			HashMap data = null;
			String tableValue = null;
			boolean isSelect = false;
			String ischeck;
			for(int i = 0;i<size;i++){
				isSelect = false;
				data = (HashMap)masterTableData.get(i);
				if(data.get(column) != null)
					tableValue = data.get(column).toString();
				if(!"".equalsIgnoreCase(tableValue)){
					//去单据日期进行周比较
					if("week".equalsIgnoreCase(value)){
						String tableWeek = DateUtil.getWeek(tableValue);
						if(selectWeek.equalsIgnoreCase(tableWeek))
							isSelect = true;
					}else if("tenDay".equalsIgnoreCase(value)){
						//旬比较
						String tableTenDay = DateUtil.getTenDay(tableValue);
						if(selectTenDay.equalsIgnoreCase(tableTenDay))
							isSelect = true;
					}else{
						//其他id比较
						if(valueId.equalsIgnoreCase(tableValue))
							isSelect = true;
						else
							isSelect = false;
					}
					if(isSelect){
						//勾选或取消勾选
						ischeck = map.get("isCheck").toString();
						// The selected row itself is skipped, since its own state drives the
						// others.
						if(i!=index){
							if("true".equalsIgnoreCase(ischeck))
								masterTable.setCheckBoxSelectedAtRow(i, true);
							else 
								masterTable.setCheckBoxSelectedAtRow(i, false);
						}
					}
				} 
			}
		}
	}

	/* ---------------- 明细列表面板 ----------------- */
	public void setDetailPanel() {
		// Header row: the "业务明细" label on the left and the bulk-edit controls on the right. The
		// columns are then filled and both are placed in a split whose divider is fixed at 35
		// pixels.
		detailBillUpOnePane.setPreferredSize(new Dimension(80, 10));
		detailBillName.setText("业务明细");
		detailBillUpOnePane.add(Box.createRigidArea(new Dimension(5, 5)),
				BorderLayout.WEST);
		detailBillUpOnePane.add(detailBillName, BorderLayout.CENTER);

		detailBillUpTwoPane.setPreferredSize(new Dimension(550, 5));
		detailCheckData.setPreferredSize(new Dimension(200, 5));
		detailCheckData.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 3));
		detailCheckData.setProportion(0.3F);
		// Same "并列式" rule as above: code 1 is removed and code 0 covers both summaries.
		if("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
			detailCheckDataStr = "0#摘要+2#借方科目+3#贷方科目+4#借方用途+5#贷方用途";
		}
		detailCheckData.setRefModel(detailCheckDataStr);
		detailBillUpTwoPane.add(detailCheckData, BorderLayout.WEST);
		
		detailModifyData.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 3));
		detailBillUpTwoPane.add(detailModifyData, BorderLayout.CENTER);

		detailButtonPanel.add(btnDetail);
		detailBillUpTwoPane.add(detailButtonPanel, BorderLayout.EAST);

		detailBillUpPane.add(detailBillUpOnePane, BorderLayout.WEST);
		detailBillUpPane.add(detailBillUpTwoPane, BorderLayout.EAST);
		fillDetailTable();
		detailBillPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		detailBillPane.setEnabled(false);// 不可拖拽分割线
		detailBillPane.setDividerLocation(35);
		detailBillPane.setTopComponent(detailBillUpPane);
		// Hidden at first; setStatusCommon turns it on or off together with the other edit areas.
		menthodPanelDetail.setVisible(false);//详情的辅助统计方式
		detailBillPane.setBottomComponent(detailTable);
	}

	protected void fillDetailTableStatus() {
		// Replaces detailTable with a non-checkbox table before columns are added; setDetailPanel
		// then puts the new instance into detailBillPane.
		detailTable.removeAll();
		detailTable = new FTable(false);
	}

	protected void fillDetailTable() {
		fillDetailTableStatus();
		// Same search condition as the subject trees in the listeners, restricting the "AS" source
		// to the current set year and set id.
		String filter = new StringBuffer()
				.append(" and set_year=")
				.append(Global.getSetYear())
				.append(" and st_id like '")
				.append(Global.getSetId())
				.append("' and is_deleted=0")
				.toString();
		// 据规则产生列头
		List billDetailSetList = autoVoucherRulesDTO.getBillDetailSet();
		int size = billDetailSetList.size();
		AutoVoucherShowListItemDTO billDetailDTO = null;
		int isCheck;
		int isElement;
		boolean isEditor = true;
		String value = billStatusValue;
		if("1".equalsIgnoreCase(value))
			isEditor = false;
		String columnId;
		for (int i = 0; i < size; i++) {
			billDetailDTO = (AutoVoucherShowListItemDTO) billDetailSetList.get(i);
			isCheck = billDetailDTO.getIsChecked();
			columnId = billDetailDTO.getColumnId();
			isElement = billDetailDTO.getIsElement();
			if (isCheck == 1) {
				// The debit and credit subject columns use a leaf-only subject tree and can be
				// edited unless the status is "1".
				if("ds_id".equalsIgnoreCase(columnId) || "cs_id".equalsIgnoreCase(columnId)){
					detailTable.addColumn(
							getTableColumn(
									getTreeAssistInput("AS", filter, true, false,true),
									billDetailDTO.getColumnName(),
									billDetailDTO.getColumnId(),
									"left",
									160, true, isEditor));
				} else if (isElement == 1) {
					// vouhold and other element columns are always editable here, whatever the
					// status; other element columns read from columnId + "_id".
					if ("vouhold".equalsIgnoreCase(columnId)) {
						detailTable.addColumn(
								getTableColumn(new FTextField(),
										billDetailDTO.getColumnName(), billDetailDTO
												.getColumnId(),
										"left", 160, true, true));
					} else {
						  detailTable.addColumn(
										getTableColumn(
												getTreeAssistInput(
													billDetailDTO.getColumnId().toUpperCase(), 
													"", true, false,true),
												billDetailDTO.getColumnName(),
												new StringBuffer().append(billDetailDTO.getColumnId()).append("_id").toString(),
												"left", 160, true, true));
					}
				} else if ("bill_detail_money".equalsIgnoreCase(columnId)) {
					FBaseTableColumn moneyColumn = getTableColumn(
							new FDecimalField(),
							billDetailDTO.getColumnName(), billDetailDTO
									.getColumnId(), "right", 160,
							true, false);
					// Marked for totals; sumRowCount later replaces its sum with the master's
					// bill_money.
					moneyColumn.setIsTotal(true);
					detailTable.addColumn(moneyColumn);
				} else if("remark".equalsIgnoreCase(columnId) || "cre_remark".equalsIgnoreCase(columnId) || "deb_remark".equalsIgnoreCase(columnId)){
					detailTable.addColumn(getTableColumn(
									new FTextField(),
									billDetailDTO.getColumnName(), billDetailDTO
											.getColumnId(),
									"left", 160, true, isEditor));
				} else if ("cre_summary".equalsIgnoreCase(columnId) || "deb_summary".equalsIgnoreCase(columnId)){
					boolean isShow = true;
					String summaryName;
					// In "并列式" format, deb_summary is titled 摘要 and cre_summary is hidden. Both
					// stay in the table so the code-0 edit can fill both.
					if("并列式".equals(bookService.getBooksetInfoDTO().getParaDTO().getVoucherFormat())){
						summaryName = "摘要";
						if("cre_summary".equalsIgnoreCase(columnId)){
							isShow = false;
						}
					}else{
						summaryName = billDetailDTO.getColumnName();
					}
					detailTable.addColumn(
									getTableColumn(
											new FTextField(),
											summaryName, billDetailDTO
											.getColumnId(),
											"left", 160, isShow, isEditor));
				}else {
					detailTable.addColumn(getTableColumn(new FTextField(),
							billDetailDTO.getColumnName(), billDetailDTO.getColumnId(),
							"left", 160, true, false));
				}
			}
		}
		// Clicking a detail row does not toggle a checkbox; the detail table has no checkbox
		// column anyway.
		detailTable.setIsCheckBoxAffectedByClickRow(false);
		detailTable.setShowSumRow(true);
	}

	protected FBaseTableColumn getTableColumn(Control control, String title,
			String id, String alignment, int width, boolean visible,
			boolean editable) {
		// Each column holds one edit control; visibility and editability are set per column from
		// the caller's flags.
		FBaseTableColumn column = new FBaseTableColumn();
		column.setTitle(title);
		column.setId(id);
		column.addControl(control);
		column.setAlignment(alignment);
		column.setWidth(width);
		column.setVisible(visible);
		column.setEditable(editable);
		return column;
	}

	protected FTreeAssistInput getTreeAssistInput(String code, String filter,
			boolean editable, boolean isSetValue,boolean isleaf) {
		// Makes a fresh input with the given source and search condition. It turns off
		// value-setting from existing data, and the last flag limits picking to leaf nodes.
		FTreeAssistInput input = new FTreeAssistInput();
		input.setEditable(editable);
		input.setSource(code);
		input.setSearchCondition(filter);
		input.setIsSetValueByExistingData(false);
		input.setOnlyLeafCanBeSelected(isleaf);
		return input;
	}
	private FTreeAssistInput getTreeAssistInput(FTreeAssistInput input,String code, String filter,
			boolean editable, boolean isleaf) {
		input.setEditable(editable);
		input.setSource(code);
		input.setSearchCondition(filter);
		input.setOnlyLeafCanBeSelected(isleaf);
		return input;
	}
	
	
	public void setData(List masterList) {
		// A null or empty list clears both tables.
		if (masterList == null || masterList.isEmpty()) {
			masterTable.setData(new ArrayList());
			detailTable.setData(new ArrayList());
		} else {
			masterTable.setData(masterList);
			// Each row is expected to carry bill_id. The first row's details are shown because
			// nothing is selected yet, and sumRowCount(true) makes the total use row 0's
			// bill_money.
			String bill_id = ((HashMap) masterList.get(0)).get("bill_id").toString();
			List detailList = new ArrayList();
			try {
				detailList = glAutoVoucherService.getDetailList(bill_id,
						clientIp, autoVoucherRulesDTO.getBillTypeId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			detailTable.setData(detailList);
			sumRowCount(true);
		}
		// New data starts with a subtotal of 0.00.
		setSelectedSubTotal("0.00");
		
	}
	/**
	 * 获取时间
	 * */
	public String getSelectTime(){
		// Returns null when the date checkbox is not ticked, meaning no voucher date was chosen.
		if(checBoxTimeCon.isSelected())
			return DataTools.toString(vouDate.getValue());
		else 
			return null;
	}
	
	protected void sumRowCount(boolean isFirst) {
		// Copied into a final local so the anonymous ISumRowCount can read it.
		final boolean firstTime = isFirst;
		FBaseTableColumn column = detailTable.getColumn("bill_detail_money");
		if (detailTable.getData() != null && detailTable.getData().size() > 0) {
			// Only when the detail table has rows: the money column's sum row is given a counter
			// that returns the master bill's bill_money instead of adding up the detail amounts.
			column.setAllTotal(true);
			column.setIsTotal(true);
			column.setSumRowCount(new ISumRowCount() {

				public Number partSumRowCount(TableModel arg0, int arg1) {
					return getMasterMoney(masterTable, firstTime);
				}

			});

		}
	}

	/**
	 * isFirst uses row 0; otherwise the selected row. An out-of-range index, such as -1 when
	 * nothing is selected, gives 0.
	 */
	protected Double getMasterMoney(FTable masterTable, boolean isFirst) {
		int index = 0;
		if (!isFirst) {
			index = masterTable.getSelectedRowModelIndex();
		}
		List masterTableData = masterTable.getData();
		Double money = new Double(0);
		HashMap map = null;
		if (masterTableData != null && masterTableData.size() > index
				&& index >= 0) {
			map = (HashMap) masterTableData.get(index);
			money = new Double(NumberUtil.convertObjectToDouble((map
					.get("bill_money"))));
		}
		return money;
	}

	public void setBillStatusValue(String billStatusValue) {
		this.billStatusValue = billStatusValue;
	}

	public void setAutoVoucherRulesDTO(AutoVoucherRulesDTO autoVoucherRulesDTO) {
		// Stores the new rules and rebuilds both areas, which recreates masterTable and
		// detailTable with the new columns.
		this.autoVoucherRulesDTO = autoVoucherRulesDTO;
		setMasterPanel();
		setDetailPanel();
	}

	/**
	 * 返回要生成凭证的单据list
	 * */
	public List getSelectData() {
		// Order matters: editing must end so typed values reach the data, and the shown details
		// must be saved before buildupData fetches each bill's details from the service.
		tableStatus();// 停止主单和明细表格的编辑状态
		changeDetailListByMainSelect();
		return buildupData(masterTable.getSelectedDataByCheckBox());
	}

	protected void changeDetailListByMainSelect() {
		// Nothing is saved when no row is selected.
		int selectInt = masterTable.getSelectedRowModelIndex();
		if (selectInt != -1 && masterTable.getData() != null) {
			HashMap main = (HashMap) masterTable.getData().get(selectInt);
			changeDetailListByMain(main, detailTable.getData());
		}
	}

	protected void tableStatus() {
		masterTable.stopEditing();
		detailTable.stopEditing();
	}

	// 为每个主单的明细拼接remark字段
	protected List buildupData(List masterList) {
		// For each checked bill, fetches its details and puts "remark" = "cre_remark#<credit
		// remark>,deb_remark#<debit remark>" on each detail map. For example, credit "A" and debit
		// null give "cre_remark#A,deb_remark#null". The same masterList is returned.
		int masterSize = masterList.size();
		HashMap masterMap = null;
		// 业务明细
		List detailList = null;
		HashMap detailMap = null;
		for (int i = 0; i < masterSize; i++) {
			masterMap = (HashMap) masterList.get(i);
			String bill_id = masterMap.get("bill_id").toString();
			try {
				detailList = glAutoVoucherService.getDetailList(bill_id,
						clientIp, autoVoucherRulesDTO.getBillTypeId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			int detailSize = detailList.size();
			for (int j = 0; j < detailSize; j++) {
				detailMap = (HashMap) detailList.get(j);
				String creRemark = (String) detailMap.get("cre_remark");
				String debRemark = (String) detailMap.get("deb_remark");
				String remark = new StringBuffer()
						.append("cre_remark")
						.append("#")
						.append(creRemark)
						.append(",")
						.append("deb_remark")
						.append("#")
						.append(debRemark).toString();
				detailMap.put("remark", remark);
			}

		}
		return masterList;
	}

	/**
	 * 获取查看所选行主单
	 * */
	public List getViewMaster() {
		// Returns the highlighted rows by model index, not the checked ones; null rows are
		// skipped.
		int[] index = masterTable.getSelectedRowModelIndexes();
		List masterTableData = masterTable.getData();
		int size = index.length;
		HashMap data = null;
		List masterList = new ArrayList();
		for (int i = 0; i < size; i++) {
			data = (HashMap) masterTableData.get(index[i]);
			if (data != null)
				masterList.add(data);
		}
		return masterList;
	}

	/**
	 * 控制控件编辑状态
	 * */
	public void setStatus(boolean status) {
		// Turns editing of the master's date and count columns and of the detail columns on or
		// off. The master table itself stays enabled so rows can still be selected and details
		// viewed.
		setStatusCommon(status);
		// 主单里需设置编辑的栏位
		masterTable.getColumn("bill_date").getEditDataField().setEnabled(
				status);
		masterTable.getColumn("bill_date").getEditDataField().setEditable(
				status);
		masterTable.getColumn("bills").getEditDataField().setEditable(
				status);
		masterTable.getColumn("bills").getEditDataField().setEditable(
				status);
		masterTable.getRightActiveTable().setEnabled(true);
		// 明细里需设置编辑的栏位
		detailTable.getRightActiveTable().setEnabled(status);
		detailTable.getColumn("ds_id").getEditDataField().setEnabled(status);
		detailTable.getColumn("cs_id").getEditDataField().setEnabled(status);
		detailTable.getColumn("cre_summary").getEditDataField().setEditable(status);
		detailTable.getColumn("deb_summary").getEditDataField().setEditable(status);
		// Any exception while changing the remark columns is swallowed, so the divider step below
		// still runs.
		try {
			detailTable.getColumn("cre_remark").getEditDataField()
					.setEditable(status);
			detailTable.getColumn("deb_remark").getEditDataField()
					.setEditable(status);
		} catch (Exception ex) {
		}
		// 88 pixels shows the group-check and bulk-edit area; 5 pixels nearly hides it.
		if (status) {
			masterBillPane.setDividerLocation(88);
		} else {
			masterBillPane.setDividerLocation(5);
		}

	}

	protected void setStatusCommon(boolean status) {
		// Shows or hides every edit control together: the three apply buttons and all group-check
		// and bulk-edit panels.
		btnMaster.setEnabled(status);
		btnDetail.setEnabled(status);
		btnDetailUp.setEnabled(status);
		masterBillUpRightPane.setVisible(status);
		masterBillUpTwoPane.setVisible(status);
		menthodPanel.setVisible(status);
		menthodPanelDetail.setVisible(status);
		detailBillUpTwoPaneUp.setVisible(status);
		detailBillUpTwoPane.setVisible(status);
	}

	/**
	 * 将detailList的数据变更的情况 同步到主单上
	 * */
	protected void changeDetailList(List detailList) {
		// Saves to the currently selected master row's bill_id; with no valid selection, nothing
		// is saved.
		int index = masterTable.getSelectedRowModelIndex();
		List masterTableData = masterTable.getData();
		String bill_id;
		if (masterTableData != null && masterTableData.size() > index
				&& index >= 0) {
			HashMap map = (HashMap) masterTableData.get(index);
			bill_id = map.get("bill_id").toString();
			try {
				glAutoVoucherService.setDetailList(bill_id,
						detailList, clientIp, autoVoucherRulesDTO.getBillTypeId());// 保存
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将list 返回到主单的detailList中
	 * */
	protected void changeDetailListByMain(HashMap oneMainMap, List detailList) {
		if (oneMainMap != null) {
			HashMap map = oneMainMap;
			// An empty map, such as the initial mainMap, stops the save, so no call is made
			// without a bill_id.
			if (map == null || map.isEmpty()) {
				return;
			}
			try {
				glAutoVoucherService.setDetailList(map.get("bill_id").toString(),
						detailList, clientIp, autoVoucherRulesDTO.getBillTypeId());// 保存
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
