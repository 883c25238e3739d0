/*
 * Builds the lower-right options panel of an account-book query screen and moves option values
 * between its Swing controls and a condition DTO. The constructor reads the account-book type
 * string and places a different mix of shared checkboxes, a credit/debit radio pair and one table,
 * summarySetTable, on the panel. That table holds either summary-field rows or cash-flow outflow
 * rows, depending on the type. setData copies a DTO into the controls and getData writes the
 * controls back into the DTO passed in, and both branch on the same type string, so they must get
 * the type the panel was built with. For "moneyFlux", setData keeps the DTO in moneyFluxTempDto,
 * which the refresh button later sends to the voucher service.
 */
package com.milatec.gl.configmanage.accset.ui.component;

import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbooknew.common.util.ConvertOldToNew;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto;
import com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxDto;
import com.milatec.gl.configmanage.accset.dto.MoneyFluxTableDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto;
import com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto;
import com.milatec.gl.configmanage.accset.ui.UILogicTools;
import com.milatec.gl.configmanage.bookfator.dto.ElementDTO;
import com.milatec.gl.configmanage.bookfator.ibs.IElement;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 右下部分面板
 */


public class RightDownPanel extends JPanel {
	/**
	 * Fixed serialization id for this Swing panel.
	 */
	private static final long serialVersionUID = -2690644508528027443L;
	
	/**
	 * Left half of the panel's grid: option checkboxes go in the top part, and the radio group and
	 * any extra rows go in the bottom part.
	 */
	private JPanel rightDownPanelLeft = new JPanel();
	/**
	 * Right half of the panel's grid: the summary table with its arrow buttons, or the
	 * balance-direction radios for "balance".
	 */
	private JPanel rightDownPanelRight = new JPanel();
	private JPanel rightDownPanelLeftTop = new JPanel();
	private JPanel rightDownPanelLeftDown = new JPanel();
	//共用控件
	private JCheckBox showzero = new JCheckBox("年初数/期初数为零时不显示。");
	private JCheckBox showcolor = new JCheckBox("金额为负数时，用红字显示金额。");
	private JCheckBox showposition = new JCheckBox("余额为负时，科目余额方向取反。");
	private JCheckBox showdate = new JCheckBox("过滤没有业务发生的月份");
	//余额表
	private static final String SHOWMULTIBALANCE = "在余额表中显示多栏金额";
	private static final String SHOWDETAILONLY = "在余额表中仅显示明细数据";
	private static final String SHOWCURLELVEL = "科目编码自动缩减";
	private static final String SHOWSUMMARY = "汇总显示";
	//辅助核算明细账(含出纳账)
	private static final String CONTAINREMAIN = "统计上期发生数";
	private static final String SUMBYELELEVEL = "显示按要素逐级汇总信息";
	private static final String VOUCHERDETAIL = "显示凭证详细信息";
	private static final String SHOWISVOUCHER = "显示未记帐";
	//多栏明细账
	private static final String SHOWHINTINFORMATION = "含未记账时在标题中显示提示信息";
	private static final String SHOWTOTALROW = "分栏中显示合计列";
	private static final String SHOWNOTCHECKROW = "分栏中显示未核算的要素列";
	private static final String FILTERNODATAROW = "过滤没有数据发生的子栏目";
	//分栏要素
	private FTreeAssistInput breakElement = new FTreeAssistInput("分栏要素：");
	/**
	 * Combo for the break position; its entries come from RT_BREAK_POSITION, and setData/getData
	 * move its value as an Integer in and a String out.
	 */
	private FComboBox breakPosition = new FComboBox("分栏位置");
	//余额表
	private JCheckBox showmultibalance = new JCheckBox("在余额表中显示多栏金额");
	private JCheckBox showdetailonly = new JCheckBox("在余额表中仅显示明细数据");
	private JCheckBox showcurlevel = new JCheckBox("科目编码自动缩减");
	/**
	 * The summary checkbox is used by both "subjectDetail" and "multiSubject", so one field serves
	 * both layouts.
	 */
	private JCheckBox showDetailSummary = new JCheckBox("汇总显示"); //控件共用
	//出纳账
	private JCheckBox showContainRemain = new JCheckBox("统计上期发生数");
	private JCheckBox showSumByEleLevel = new JCheckBox("显示按要素逐级汇总信息");
	private JCheckBox showVoucherDetail = new JCheckBox("显示凭证详细信息");
	/**
	 * The voucher checkbox is placed for both "subjectDetail" and "multiSubject"; setData and
	 * getData map it to the DTO's show-account flag.
	 */
	private JCheckBox showIsVoucher = new JCheckBox("显示未记帐"); //控件共用
	//多栏明细账
	private JCheckBox showHintInformation = new JCheckBox("含未记账时在标题中显示提示信息");
	private JCheckBox showTotalRow = new JCheckBox("分栏中显示合计列");
	private JCheckBox showNotCheckRow = new JCheckBox("分栏中显示未核算的要素列");
	private JCheckBox filterNoDataRow = new JCheckBox("过滤没有数据发生的子栏目");
	
	//共用控件
	private JRadioButton creRadion = null;
	//现金流量表控件
	private FCheckBox subjectCode = new FCheckBox("显示科目编码");
	private JButton refreshButton = new JButton("刷新");
	
	
	private JRadioButton debRadion = null;
	//余额表的特殊控件
	private JCheckBox filterSubject = new JCheckBox("剔除发生额与余额均为零的记录");
	
	
	//摘要的通用控件
	private FTable summarySetTable = new FTable(false);
	/**
	 * Combo model in "code#label" entries joined by "+", the same shape getRTAssistantModel
	 * builds; used for the LEVEl column.
	 */
	String RT_TYPE_COMBO_MODEL = "0#底级+1#一级+2#二级+3#三级+4#四级";
	
	//现金流量账相关的常量:辅助下拉框
	String RT_ASSISTANT_LEVE_MODEL = "#+0#底级+1#一级+2#二级+3#三级+4#四级+5#五级";
	/**
	 * The leading "#+" adds an entry with an empty code and label before the real choices.
	 */
	String RT_SHOW_TYPE = "#+0#仅显示本级+1#含下级";
	String deb_and_cre = "0#贷+1#借";
	String RT_BREAK_POSITION = "0#账簿末尾+1#在借贷方下分栏";
	//还有对方科目下拉框
	
	
	//分栏按钮
	private JPanel rightPanelButton = new JPanel();
	JButton buttonAdd = new JButton("+ ");
	JButton buttonDel = new JButton("- ");
	JButton buttonUp = new JButton("∧");
	JButton buttonDown = new JButton("∨");
	//摘要按钮
	private JPanel rightDownPanel = new JPanel();
	JButton summaryButtonUp = new JButton("∧");
	JButton summaryButtonDown = new JButton("∨");
	/**
	 * Created by addRightDownPanel; the constructor adds it to rightDownPanelRight, so
	 * addRightDownPanel must run first or a null component is added.
	 */
	private Box downBox=null;
	private Box centerBox=null;
	
	//影响现金流量的控件
	private MoneyFluxDto moneyFluxTempDto = new MoneyFluxDto();
	
	/**
	 * Built once when the panel is created, from the current set id (quoted) and set year
	 * (unquoted). It is then given as the search condition to both account reference inputs in the
	 * cash-flow table. A later change of Global's set or year is not picked up.
	 */
	private String conditionStr = new StringBuffer().append("and st_id='")
			.append(Global.getSetId()).append("' and set_year=")
			.append(Global.getSetYear())
			.append(" and enabled=1 and is_deleted=0").toString();

	/**
	 * Service handles are fetched from BusinessFactory once per panel. element feeds
	 * getAllElement, elementService resolves account codes in getData, and glVoucher runs the
	 * cash-flow refresh.
	 */
	private IElement element = (IElement)BusinessFactory.getIElement();
	private IElementService elementService = (IElementService)BusinessFactory.getElementService();
	private IGLVoucher glVoucher = (IGLVoucher)BusinessFactory.getIGLVoucherService();
	
	/**
	 * Builds the layout for one account-book type. Every type except "moneyFlux" uses a one-row,
	 * two-column grid with rightDownPanelLeft and rightDownPanelRight. "moneyFlux" instead uses a
	 * BorderLayout holding the cash-flow table and its buttons. A type that matches no named
	 * branch, such as "fmAcc" or "unitAcc", takes the last else branch. "monthReport" adds no
	 * controls but still gets the two empty halves.
	 */
	public RightDownPanel(String accBookType) {
		//右下部分，用于创建控件
		//右下部分的第一个面板，左面
		ButtonGroup bg = new ButtonGroup();
		// Each branch that builds the credit/debit radios uses this one group and panel, so only
		// one radio stays selected. For "balance" the radios are made later, in the second block.
		JPanel radioPanel = new JPanel();
		//设置控件位置
		if (!accBookType.equals("moneyFlux")) {
			// "multiSubject" keeps rows at 20 pixels with no gap, because it fits more controls
			// into the top part than the other types.
			if(accBookType.equals("multiSubject")){
				RowPreferedLayout rp = new RowPreferedLayout(80);
				rp.setRowHeight(20);
				rp.setRowGap(0);
				rightDownPanelLeftTop.setLayout(rp);
			}else{
				//设置面板宽度
				int thisHeight = new Double(4 * 19 * 2.083333).intValue();
				// thisHeight truncates 4*19*2.083333 = 158.33 to 158. borderWidth truncates
				// 80*0.6944444 = 55.55 to 55, which becomes the top part's empty right border.
				int borderWidth = new Double(80 * 0.6944444).intValue();
				rightDownPanelLeftTop.setPreferredSize(new Dimension(500,
						thisHeight));
				rightDownPanelLeftTop.setBorder(BorderFactory.createEmptyBorder(
						0, 0, 0, borderWidth));
				rightDownPanelLeftTop
						.setLayout(new RowPreferedLayout(80));
			}
			this.setLayout(new GridLayout(1, 2));

			rightDownPanelLeft.setLayout(new BorderLayout());
			rightDownPanelLeft.add(rightDownPanelLeftTop, java.awt.BorderLayout.CENTER);
			rightDownPanelLeft.add(rightDownPanelLeftDown, java.awt.BorderLayout.SOUTH);
			rightDownPanelLeftDown.setLayout(new BorderLayout());
			
			// Starts every non-cash-flow panel read-only, and the caller enables it with
			// setEditFlag(true). The radios and the summary columns do not exist yet at this
			// point, and the null checks in setEditFlag let this call run.
			setEditFlag(false);
		}
		
		//总账
		if (accBookType.equals("totalAcc")) {
			// The total-account branch shows the four shared checkboxes and the radio pair, but
			// not the summary table, which is built below and then hidden for this type.
			this.setBorder(BorderFactory.createTitledBorder("其他设置"));
			rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showposition,
					new TableConstraints(1, 60));
			// The no-data-month option is forced on and greyed out here, but setData may overwrite
			// the tick and setEditFlag(flag) re-enables it.
			showdate.setEnabled(false);
			showdate.setSelected(true);
			rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));

			radioPanel
					.setBorder(BorderFactory.createTitledBorder("辅助总账余额方向"));
			debRadion = new JRadioButton("借");
			debRadion.setSelected(true);
			creRadion = new JRadioButton("贷");

			bg.add(creRadion);
			bg.add(debRadion);
			radioPanel.add(debRadion);
			radioPanel.add(new JPanel());
			radioPanel.add(creRadion);
		
			rightDownPanelLeftDown.add(radioPanel, java.awt.BorderLayout.WEST);
		}else if(accBookType.equals("multiSubject")){
			//多栏明细帐
			this.setBorder(BorderFactory.createTitledBorder("其他设置"));
			//分栏要素
			List breakElementData = getAllElement();
			// The break-element input lists the chart-of-accounts elements by ele_code and
			// ele_name through RelationRefModel, and the user can only pick from that list, not
			// type into it.
			breakElement.setRefModel(new RelationRefModel());
			breakElement.setIsSetValueByExistingData(false);
			breakElement.setData(breakElementData);
			breakElement.setEditable(false);
			
			breakPosition.setRefModel(RT_BREAK_POSITION);
			breakPosition.setEditable(false);
			
			// Controls are added in pairs whose widths add up to 80, the value given to
			// RowPreferedLayout: 38+42 here, and 30+50 for the last pair.
			rightDownPanelLeftTop.add(breakElement, new TableConstraints(1, 38));
			rightDownPanelLeftTop.add(breakPosition, new TableConstraints(1, 42));
			rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 38));
			rightDownPanelLeftTop.add(showDetailSummary, new TableConstraints(1, 42));
			rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 38));
			rightDownPanelLeftTop.add(showIsVoucher, new TableConstraints(1, 42));
			rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 38));
			rightDownPanelLeftTop.add(showTotalRow, new TableConstraints(1, 42));
			rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 30));
			rightDownPanelLeftTop.add(showHintInformation, new TableConstraints(1, 50));
			// Hidden, but setData and getData still copy its value, so the DTO flag round-trips
			// unchanged unless code elsewhere shows it.
			showHintInformation.setVisible(false);
			showdate.setEnabled(false);
			showdate.setSelected(true);
			
			//分栏中显示未核算的要素列 和 过滤没有数据发生的子栏目
			radioPanel.setBorder(BorderFactory.createTitledBorder("辅助明细账余额方向"));
			creRadion = new JRadioButton("贷");
			debRadion = new JRadioButton("借");
			debRadion.setSelected(true);
			bg.add(creRadion);
			bg.add(debRadion);
			radioPanel.add(debRadion);
			radioPanel.add(new JPanel());
			radioPanel.add(creRadion);
			// A second small grid to the right of the radios puts each of the two column
			// checkboxes after a 31-wide spacer, filling 31+169 = 200.
			JPanel rightDownPanelLeftDownRight = new JPanel();
			RowPreferedLayout rpl = new RowPreferedLayout(200);
			rpl.setRowHeight(18);
			rightDownPanelLeftDownRight.setLayout(rpl);
			rightDownPanelLeftDownRight.add(new JPanel(), new TableConstraints(1,31));
			rightDownPanelLeftDownRight.add(showNotCheckRow, new TableConstraints(1,169));
			rightDownPanelLeftDownRight.add(new JPanel(), new TableConstraints(1,31));
			rightDownPanelLeftDownRight.add(filterNoDataRow, new TableConstraints(1,169)); 
			rightDownPanelLeftDown.add(rightDownPanelLeftDownRight, java.awt.BorderLayout.CENTER);
			rightDownPanelLeftDown.add(radioPanel, java.awt.BorderLayout.WEST);
			// Builds the up/down button column and puts it at the right of the right half.
			// buttonListener below wires only the summary arrows, add, delete and refresh.
			addRightPanel();
			rightDownPanelRight.add(this.rightPanelButton, java.awt.BorderLayout.EAST);
			//加入按钮监听方法
			buttonListener();
		} else if (accBookType.equals("subjectDetail")) {
			//明细帐
			this.setBorder(BorderFactory.createTitledBorder("其他设置"));
			// The detail-ledger branch uses the shared checkboxes, the summary and voucher
			// options, and the radio pair, plus the summary table on the right.
			rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 45));
			rightDownPanelLeftTop.add(showDetailSummary, new TableConstraints(1, 19));
			rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 45));
			rightDownPanelLeftTop.add(showIsVoucher, new TableConstraints(1, 30));
			rightDownPanelLeftTop.add(showposition, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));
			showdate.setEnabled(false);
			showdate.setSelected(true);

			radioPanel
					.setBorder(BorderFactory.createTitledBorder("辅助明细账余额方向"));
			creRadion = new JRadioButton("贷");
			debRadion = new JRadioButton("借");
			debRadion.setSelected(true);
			bg.add(creRadion);
			bg.add(debRadion);
			radioPanel.add(debRadion);
			radioPanel.add(new JPanel());
			radioPanel.add(creRadion);
			rightDownPanelLeftDown.add(radioPanel, java.awt.BorderLayout.WEST);
			addRightPanel();
			rightDownPanelRight.add(this.rightPanelButton,
					java.awt.BorderLayout.EAST);
			//加入按钮监听方法
			buttonListener();
		} else if (accBookType.equals("accountBill")) {
			//辅助核算明细帐(含出纳账)
			this.setBorder(BorderFactory.createTitledBorder("其他设置"));
			rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showposition,
					new TableConstraints(1, 80));
			rightDownPanelLeftTop.add(showContainRemain, new TableConstraints(
					1, 30));
			// For the auxiliary/cashier ledger, the voucher-detail and element-level subtotal
			// options start ticked until setData loads stored values.
			showVoucherDetail.setSelected(true);
			showSumByEleLevel.setSelected(true);
			rightDownPanelLeftTop.add(showSumByEleLevel, new TableConstraints(1, 50));
			rightDownPanelLeftTop.add(showVoucherDetail, new TableConstraints(1, 60));

			radioPanel
					.setBorder(BorderFactory.createTitledBorder("辅助明细账余额方向"));
			creRadion = new JRadioButton("贷");
			debRadion = new JRadioButton("借");
			debRadion.setSelected(true);
			bg.add(creRadion);
			bg.add(debRadion);
			radioPanel.add(debRadion);
			radioPanel.add(new JPanel());
			radioPanel.add(creRadion);
			rightDownPanelLeftDown.add(radioPanel, java.awt.BorderLayout.WEST);
			addRightPanel();
			rightDownPanelRight.add(this.rightPanelButton,
					java.awt.BorderLayout.EAST);
			//加入按钮监听方法
			buttonListener();
		} else if (accBookType.equals("monthReport")) {
			// 月度数据汇总表不添加其他设置控件
		}else if(accBookType.equals("moneyFlux")){
			//现金流量表
			setLayout(new BorderLayout());
			// Bottom strip, in order: subject-code checkbox, a blank filler and the refresh
			// button.
			JPanel bottomPanel = new JPanel(); 
			bottomPanel.setLayout(new RowPreferedLayout(10));
			bottomPanel.add(subjectCode, new TableConstraints(1,3,true,true));
			bottomPanel.add(new JPanel(),new TableConstraints(1,7,true,true));
			bottomPanel.add(refreshButton,new TableConstraints(1,1,true,true));
			
			
			// Builds the cash-flow columns into summarySetTable in place of the summary-field
			// columns.
			createMoneyFluxTable();
			JPanel eastPanel = new JPanel();
			//按钮
			RowPreferedLayout rp = new RowPreferedLayout(1);
			// The right-hand strip stacks add, delete, up and down. The up/down buttons are the
			// same summary arrow fields used by the other types, so buttonListener sends them to
			// moveUp/moveDown.
			rp.setRowGap(7);
			rp.setRowHeight(11);
			eastPanel.setLayout(rp);
			eastPanel.setPreferredSize(new Dimension(47,47));
			eastPanel.add(buttonAdd,new TableConstraints(1,1,true,true));
			eastPanel.add(buttonDel,new TableConstraints(1,1,true,true));
			eastPanel.add(summaryButtonUp,new TableConstraints(1,1,true,true));
			eastPanel.add(summaryButtonDown,new TableConstraints(1,1,true,true));
			//表格
			JPanel mainPanel = new JPanel(new BorderLayout());
			// Puts the table inside a titled frame with the button strip to its right, then adds
			// one blank row so the user has a row to start editing.
			mainPanel.setBorder(BorderFactory.createTitledBorder("流出信息设置"));
			mainPanel.add(eastPanel,BorderLayout.EAST);
			mainPanel.add(summarySetTable,BorderLayout.CENTER);
			//加上第一栏空行
			summarySetTable.addBlankRow();
			
			// For "moneyFlux" the panel holds only this frame and the bottom strip; the two-half
			// grid is never added.
			add(bottomPanel,BorderLayout.SOUTH);
			add(mainPanel ,BorderLayout.CENTER);
			//按钮监听方法
			buttonListener();

		}else if(accBookType.equals("balance")){
			//余额表
			this.setBorder(BorderFactory.createTitledBorder("其他设置"));
			// The balance branch puts only checkboxes in the left half; its radio pair goes in the
			// right half in the second block.
			rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showposition,
					new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showmultibalance, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showdetailonly, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(filterSubject, new TableConstraints(1, 60));
			// The zero-record filter is shown ticked and disabled, and setEditFlag never enables
			// it, so only setData changes its state.
			filterSubject.setEnabled(false);
			filterSubject.setSelected(true);
			rightDownPanelLeftTop.add(showcurlevel, new TableConstraints(1, 60));

			//余额方向控件在右侧面板中设置
		}else{
			//用于处理其它几个账的情况，共用！
			this.setBorder(BorderFactory.createTitledBorder("其他设置"));
			// Covers "fmAcc", "unitAcc" and any other type string not named above, with the four
			// shared checkboxes and a radio pair.
			rightDownPanelLeftTop.add(showzero, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showcolor, new TableConstraints(1, 60));
			rightDownPanelLeftTop.add(showposition,
					new TableConstraints(1, 60));
			showdate.setEnabled(false);
			showdate.setSelected(true);
			rightDownPanelLeftTop.add(showdate, new TableConstraints(1, 60));

			radioPanel
					.setBorder(BorderFactory.createTitledBorder("辅助账余额方向"));
			debRadion = new JRadioButton("借");
			debRadion.setSelected(true);
			creRadion = new JRadioButton("贷");

			bg.add(debRadion);
			bg.add(creRadion);
			radioPanel.add(debRadion);
			radioPanel.add(new JPanel());
			radioPanel.add(creRadion);
			rightDownPanelLeftDown.add(radioPanel, java.awt.BorderLayout.WEST);
		}
		
		//右下部分的第二个面板
		if(!accBookType.equals("moneyFlux")){
			// Fills the first grid cell with the left half, then builds the right half according
			// to the type.
			this.add(rightDownPanelLeft); //左侧
			if (accBookType.equals("balance")) {
				//余额表是东南西北方向
				this.setBorder(BorderFactory.createTitledBorder("其他设置"));
				JPanel l1 = new JPanel();
				// This BoxLayout is replaced by the BorderLayout set a few lines below before any
				// child is added, so only the BorderLayout takes effect.
				this.rightDownPanelRight.setLayout(new BoxLayout(
						rightDownPanelRight, BoxLayout.X_AXIS));
				radioPanel.setBorder(BorderFactory
						.createTitledBorder("辅助余额表余额方向"));
				debRadion = new JRadioButton("借");
				debRadion.setSelected(true);
				creRadion = new JRadioButton("贷");

				bg.add(creRadion);
				bg.add(debRadion);

		
				rightDownPanelRight.setLayout(new BorderLayout());
		
				radioPanel.add(debRadion);
				radioPanel.add(new JPanel());
				radioPanel.add(creRadion);
				// A 300-pixel horizontal strut after the radios widens the radio panel.
				radioPanel.add(javax.swing.Box.createHorizontalStrut(300));
				Box box = Box.createVerticalBox();
				box.add(radioPanel);
				rightDownPanelRight.add(l1, java.awt.BorderLayout.SOUTH);
				// GridLayout ignores the BorderLayout constraint strings passed below, so
				// radioPanel and the blank panel split l1 into two equal columns.
				l1.setLayout(new GridLayout());
				l1.add(radioPanel, java.awt.BorderLayout.WEST);
				l1.add(new JPanel(), java.awt.BorderLayout.CENTER);
			}else{
				//总账，明细账等等
				rightDownPanelRight.setBorder(BorderFactory.createTitledBorder("摘要显示设置"));
				// Every type other than "balance" gets the summary table and its arrow column in
				// the right half, even when that half is hidden below.
				rightDownPanelRight.setLayout(new BorderLayout());
				//第二个面板
				createTable();
				rightDownPanelRight.add(summarySetTable, java.awt.BorderLayout.CENTER);
				//右下部分的最后一个面板
				addRightDownPanel();
				rightDownPanelRight.add(downBox, java.awt.BorderLayout.EAST);	
				//只有多栏明细账，明细账，还有辅助核算明细账含出纳账才显示
				if (accBookType.equals("subjectDetail")
					|| accBookType.equals("accountBill")
					|| accBookType.equals("multiSubject")) {
					// Only these three ledger types show the summary-field table, and for the rest
					// the right half keeps its grid cell but is invisible.
					rightDownPanelRight.setVisible(true);	
				} else {
					rightDownPanelRight.setVisible(false);
				}
			}
		} 

		//右下部分
		if(!accBookType.equals("moneyFlux")){
			rightDownPanelRight.repaint();
			// The right half goes into the second grid cell after the left half, so the order of
			// the two add calls sets left and right.
			this.add(rightDownPanelRight);
		}
		
	}

	//创建现金流量账的表的头
	private void createMoneyFluxTable(){
		//设置表的标题与头
		String[] left_AS_ELE_Name = new String[] { "会计科目", "科目显示方式", "辅助核算","辅助核算级次","对方科目"};
		// Names and ids are paired by index, and each id is both the column id and the key used by
		// setData and getData for the cash-flow rows. Each column width is the title length times
		// 20, for example the four-character account title gives 80.
		String[] left_AS_ELE_ID = new String[] { "ACCOUNT", "SHOWTYPE", "ASSISTANT","LEVE","OTHERSUBJECT"};
		//设置表头
		for (int i = 0; i < left_AS_ELE_Name.length; i++) {
			FBaseTableColumn col = new FBaseTableColumn();
			col.setTitle(left_AS_ELE_Name[i]);
			col.setWidth(left_AS_ELE_Name[i].length() * 20); //设置显示宽度
			col.setId(left_AS_ELE_ID[i]);
			//跳转到参照组件

			if (left_AS_ELE_ID[i].equals("ACCOUNT")) {
				// The account and contra-account columns both use an "AS" reference input limited
				// by conditionStr. getData later resolves the chosen values against the same "AS"
				// source to get their codes.
				FTreeAssistInput balanceSub = new FTreeAssistInput();
				balanceSub.setIsSetValueByExistingData(false);
				balanceSub.setSource("AS");
				balanceSub.setSearchCondition(conditionStr);
				col.addControl(balanceSub);
				col.setEditable(true);
			}
			
			if (left_AS_ELE_ID[i].equals("SHOWTYPE")) {
				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_SHOW_TYPE);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if(left_AS_ELE_ID[i].equals("ASSISTANT")){
				FComboBox combo = new FComboBox();
				// The auxiliary column's choices are built from the chart-of-accounts elements
				// when the table is created, so elements added later do not appear until a new
				// panel is built.
				combo.setRefModel(getRTAssistantModel());
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if(left_AS_ELE_ID[i].equals("LEVE")){
				FComboBox combo = new FComboBox();
				combo.setRefModel(RT_ASSISTANT_LEVE_MODEL);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}
			if (left_AS_ELE_ID[i].equals("OTHERSUBJECT")) {
				FTreeAssistInput othersubject = new FTreeAssistInput();
				othersubject.setIsSetValueByExistingData(false);
				othersubject.setSource("AS");
				othersubject.setSearchCondition(conditionStr);
				col.addControl(othersubject);
				col.setEditable(true);
			}
			summarySetTable.addColumn(col);
		}
	}
	
	/**
	 * Builds a combo model from the element list. It starts with "#+", an empty entry, and appends
	 * "code#name+" for each element, then cuts the final "+". Example: elements A/X and B/Y give
	 * "#+A#X+B#Y+", which becomes "#+A#X+B#Y". With no elements it returns "#+" as it is, without
	 * the cut.
	 */
	private String getRTAssistantModel(){
		//设置辅助核算下拉框，将涉及到的要素名称都生成下拉框对应的参数
		String RT_ASSISTANT_MODEL = "#+";
		//找到当前涉及到的辅助核算要素
		List tempList = getAllElement();
		//循环放入相应值
		XMLData data=null;
		if(tempList==null || tempList.size()==0){
			return RT_ASSISTANT_MODEL;
		}else{
			int tempListSize = tempList.size();
			for (int i = 0; i < tempListSize; i++) {
				data = (XMLData)tempList.get(i);
				// A missing ele_code throws NullPointerException from toString, while a missing
				// ele_name is appended as "null".
				RT_ASSISTANT_MODEL = new StringBuffer().append(RT_ASSISTANT_MODEL).append(data.get("ele_code").toString())
										.append("#").append(data.get("ele_name"))
										.append("+").toString();
			}
		}
		return RT_ASSISTANT_MODEL.substring(0, RT_ASSISTANT_MODEL.length()-1);
	}

	/**
	 * Reference model for the break-element input. Its key and display fields are the ele_code and
	 * ele_name keys that getAllElement's records carry, the same keys getRTAssistantModel reads.
	 */
	private class RelationRefModel extends DefaultTreeAssistRefModel{
		public RelationRefModel(){
			initial();
		}
		/**
		 * Runs from the constructor and sets the key field, a one-entry name field, and empty
		 * parent-level and leaf field names.
		 */
		protected void initial(){
			pkField="ele_code";
			nameField=new String[1];
			nameField[0]="ele_name";
			this.parentLevelField="";
			this.isLeafField="";			
		}
	}
	/**
	 * Loads the chart-of-accounts element list through the element service. Any exception is
	 * printed and swallowed, and a null result also becomes a new empty list, so callers never get
	 * null.
	 */
	private List getAllElement(){
		List data=null;
		try{
			ElementDTO elementdto = element.loadCoa();
			data = elementdto.getCoaElement();
		}catch(Exception e){
			e.printStackTrace();
		}
		return data==null?new ArrayList():data;
	}

	//创建第二个面板的表
	private void createTable() {
		//select
		FBaseTableColumn col = new FBaseTableColumn();
		// The first column is an editable checkbox stored under "selected". XMLToObj casts it to
		// Boolean and queryFieldToXML fills it from isSelected.
		col.setTitle("选择");
		col.setWidth("选择".length() * 20); //设置显示宽度
		col.setId("selected");
		col.addControl(new FCheckBox()); //FCheckBox
		col.setEditable(true);

		//将列添加到表中
		this.summarySetTable.addColumn(col);

		String[] left_AS_ELE_Name = new String[] {  "英文名称", "中文名称", "级次"};
		// These ids are the row keys that XMLToObj and queryFieldToXML read and write, so "LEVEl"
		// must keep this exact spelling in all three places.
		String[] left_AS_ELE_ID = new String[] { "EN", "CN", "LEVEl"};
		for (int i = 0; i < left_AS_ELE_Name.length; i++) {
			col = new FBaseTableColumn();
			col.setTitle(left_AS_ELE_Name[i]);
			col.setWidth(left_AS_ELE_Name[i].length() * 20); //设置显示宽度
			col.setId(left_AS_ELE_ID[i]);
			
			if(left_AS_ELE_ID[i].equals("LEVEl")){
				FComboBox combo = new FComboBox();
				
				// Only the level column gets a combo editor, with RT_TYPE_COMBO_MODEL entries; the
				// English and Chinese name columns have no control attached.
				combo.setRefModel(RT_TYPE_COMBO_MODEL);
				combo.setEditable(true);
				col.addControl(combo);
				col.setEditable(true);
			}

			//将列添加到表中
			summarySetTable.addColumn(col);
		}

	}
	
	//设置行数据
	public void setSummarySetTable(List data){
		// Replaces the table rows with the given list as it is, without the conversion from
		// QueryField objects that setData uses.
		summarySetTable.setData(data);
	}
	/**
	 * Returns the rows in the order they are shown, not the model's insertion order, through
	 * changeTableModel.
	 */
	public List getSummarySetTable(){
		return changeTableModel(summarySetTable);
	}

	/**
	 * Copies one DTO into the controls. The DTO must be the subclass that matches the type, or the
	 * cast throws ClassCastException. For every type with radios, an assistBalanceWay of 0 selects
	 * credit and any other value selects debit, so a stored 2 comes back from getData as 1.
	 */
	public void setData(AccBookCommonConditionDto dto, String accBookType) {
		if (accBookType.equals("totalAcc")) {
			TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) dto;
			showzero.setSelected(totalDto.getIsShowZero());
			showcolor.setSelected(totalDto.getIsShowNegativeRed());
			showposition.setSelected(totalDto.getIsChangeBalance());
			showdate.setSelected(totalDto.getIsShowNoDataMonth());
			if (totalDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
		
		} else if (accBookType.equals("multiSubject")) {
			ManySubjectAccBookConditionDto subjectDto = (ManySubjectAccBookConditionDto) dto;
			showzero.setSelected(subjectDto.isShowZero());
			showcolor.setSelected(subjectDto.isShowNegativeRed());
			showposition.setSelected(subjectDto.isChangeBalance());
			showdate.setSelected(subjectDto.isShowNoDataMonth());
			showDetailSummary.setSelected(subjectDto.isShowDetailSummary());
			showIsVoucher.setSelected(subjectDto.isShowAccount());
			// A null break element leaves whatever the input already shows.
			if(subjectDto.getBreakElement()!=null)
				breakElement.setValue(subjectDto.getBreakElement());
			// The DTO holds the break position as text, and it is turned into an Integer to match
			// the combo's codes; getData turns it back into a String.
			breakPosition.setValue(NumberUtil.createInteger(subjectDto.getBreakPosition()));
			
			showHintInformation.setSelected(subjectDto.isShowHintInformation());
			showTotalRow.setSelected(subjectDto.isShowTotalRow());
			showNotCheckRow.setSelected(subjectDto.isShowNotCheckRow());
			filterNoDataRow.setSelected(subjectDto.isFilterNoDataRow());
			
			if (subjectDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
			
			//摘要显示设置表格的框消转换及设值
			List coaList = null;
			// If the bookset lookup fails, a message box is raised and coaList stays null, and the
			// next two calls still run with that null list.
			try {
				coaList = ((IBooksetService) BusinessFactory.getOuterIBooksetService())
						.getBooksetInfoDTO().getCoaElements();
			} catch (Exception e) {
				DialogUtil.getMessageBox("获得帐套COA出错", "");
			}
			UILogicTools.emergeShowList(subjectDto.getSummaryFields(),coaList);
			// Summary rows are converted from QueryField objects to table rows; see
			// queryFieldToXML for what happens when they are already rows.
			summarySetTable.setData(queryFieldToXML(subjectDto.getSummaryFields()));
			
		} else if (accBookType.equals("subjectDetail")) {
			SubjectAccBookConditionDto subjectDto = (SubjectAccBookConditionDto) dto;
			showzero.setSelected(subjectDto.getIsShowZero());
			showcolor.setSelected(subjectDto.getIsShowNegativeRed());
			showposition.setSelected(subjectDto.getIsChangeBalance());
			showdate.setSelected(subjectDto.getIsShowNoDataMonth());
			showDetailSummary.setSelected(subjectDto.isShowDetailSummary());
			showIsVoucher.setSelected(subjectDto.isShowAccount());

			if (subjectDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
			

			//摘要显示设置表格的框消转换及设值
			List coaList = null;
			try {
				coaList = ((IBooksetService) BusinessFactory.getOuterIBooksetService())
						.getBooksetInfoDTO().getCoaElements();
			} catch (Exception e) {
				DialogUtil.getMessageBox("获得帐套COA出错", "");
			}
			UILogicTools.emergeShowList(subjectDto.getSummaryFields(),coaList);
			summarySetTable.setData(queryFieldToXML(subjectDto.getSummaryFields()));
		} else if (accBookType.equals("accountBill")) {
			AccountBillConditionDto subjectDto = (AccountBillConditionDto) dto;
			showcolor.setSelected(subjectDto.getIsShowNegativeRed());
			showposition.setSelected(subjectDto.getIsChangeBalance());
			showContainRemain.setSelected(subjectDto.isContainRemain());
			showSumByEleLevel.setSelected(subjectDto.isSumByEleLeve());
			showVoucherDetail.setSelected(subjectDto.isVouDetail());

			if (subjectDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
			
			//摘要显示设置表格的框消转换及设值
			List coaList = null;
			try {
				coaList = ((IBooksetService) BusinessFactory.getOuterIBooksetService())
						.getBooksetInfoDTO().getCoaElements();
			} catch (Exception e) {
				DialogUtil.getMessageBox("获得帐套COA出错", "");
			}
			UILogicTools.emergeShowList(subjectDto.getSummaryFields(),coaList);
			summarySetTable.setData(queryFieldToXML(subjectDto.getSummaryFields()));
		} else if (accBookType.equals("monthReport")) {
			// 控件都不显示
		}else if(accBookType.equals("moneyFlux")){
			//现金流量表中，主要是对摘要及会签及是否显示科目编码的处理
			MoneyFluxDto moneyFluxDto = (MoneyFluxDto) dto;
			//保存一份到全局
			moneyFluxTempDto = moneyFluxDto;
			// Each outflow entry becomes one row keyed by the column ids of createMoneyFluxTable.
			// An empty or null list leaves the table with no rows, replacing the initial blank
			// row.
			List tableData = new ArrayList();
			List outfluxInformationList = moneyFluxDto.getOutfluxInformation();
			if(outfluxInformationList==null || outfluxInformationList.size()==0){
				;
			}else{
				int outfluxInformationListSize = outfluxInformationList.size();
				for (int i = 0; i < outfluxInformationListSize; i++) {
					MoneyFluxTableDto moneyFluxTableDto = (MoneyFluxTableDto)outfluxInformationList.get(i);
					XMLData tempData = new XMLData();
					tempData.put("ACCOUNT", moneyFluxTableDto.getAccount());
					tempData.put("ASSISTANT", moneyFluxTableDto.getAssistant());
					tempData.put("LEVE", moneyFluxTableDto.getLeve());
					tempData.put("OTHERSUBJECT", moneyFluxTableDto.getOtherSubject());
					tempData.put("SHOWTYPE", moneyFluxTableDto.getShowType());
					tableData.add(tempData);
				}
			}
			//设置显示科目编码的框体
			if(moneyFluxDto.isShowSubjectCode()){
				// The checkbox gets Boolean true when the flag is set, and an empty string rather
				// than false when it is not.
				subjectCode.setValue(new Boolean(moneyFluxDto.isShowSubjectCode()));
			}else{
				subjectCode.setValue("");
			}

			//设置表的内容
			summarySetTable.setData(tableData);
		}else if(accBookType.equals("balance")){
			BalanceAccBookConditionDto subjectDto = (BalanceAccBookConditionDto) dto;
			showcolor.setSelected(subjectDto.getIsShowNegativeRed());
			showposition.setSelected(subjectDto.getIsChangeBalance());
			showmultibalance.setSelected(subjectDto.getIsShowMultiColumnsInBalanceTable());
			showdetailonly.setSelected(subjectDto.getIsShowDetailOnly());
			// Code 0 ticks the zero-record filter and 1 clears it. Any other code leaves the
			// checkbox as it was, ticked after construction.
			if (subjectDto.getFilterCondition() == 0) {
				filterSubject.setSelected(true);
			} else if (subjectDto.getFilterCondition() == 1) {
				filterSubject.setSelected(false);
			}
			showcurlevel.setSelected(subjectDto.isShowCurLevelCode());
			if (subjectDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
		}
		else if (accBookType.equals("fmAcc")) {
			// "fmAcc" and "unitAcc" only map the four shared options and the balance direction,
			// because their layout has nothing more.
			FmAccBookConditionDto fmDto = (FmAccBookConditionDto) dto;
			showzero.setSelected(fmDto.getIsShowZero());
			showcolor.setSelected(fmDto.getIsShowNegativeRed());
			showposition.setSelected(fmDto.getIsChangeBalance());
			showdate.setSelected(fmDto.getIsShowNoDataMonth());

			if (fmDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
		} else if (accBookType.equals("unitAcc")) {
			UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto) dto;
			showzero.setSelected(unitDto.getIsShowZero());
			showcolor.setSelected(unitDto.getIsShowNegativeRed());
			showposition.setSelected(unitDto.getIsChangeBalance());
			showdate.setSelected(unitDto.getIsShowNoDataMonth());

			if (unitDto.getAssistBalanceWay() == 0) {
				creRadion.setSelected(true);
			} else {
				debRadion.setSelected(true);
			}
		}
	}
	
	/**
	 * @param dto
	 * @param accBookType
	 * 得到表单数据
	 */
	public AccBookCommonConditionDto getData(AccBookCommonConditionDto dto,
			String accBookType) {
		// Writes the controls into the DTO passed in, cast by type as in setData, and always
		// returns null, so callers must keep their own reference to the DTO. A selected credit
		// radio stores 0, and otherwise 1 is stored.
		if (accBookType.equals("totalAcc")) {
			TotalAccBookConditionDto totalDto = (TotalAccBookConditionDto) dto;
			totalDto.setIsShowZero(showzero.isSelected());
			totalDto.setIsShowNegativeRed(showcolor.isSelected());
			totalDto.setIsChangeBalance(showposition.isSelected());
			totalDto.setIsShowNoDataMonth(showdate.isSelected());
			if (creRadion.isSelected()) {
				totalDto.setAssistBalanceWay(0);
			} else {
				totalDto.setAssistBalanceWay(1);
			}
		} else if (accBookType.equals("multiSubject")) {
			ManySubjectAccBookConditionDto subjectDto = (ManySubjectAccBookConditionDto) dto;
			subjectDto.setIsShowZero(showzero.isSelected());
			subjectDto.setIsShowNegativeRed(showcolor.isSelected());
			subjectDto.setIsShowMultiColumnsInBalanceTable(showmultibalance.isSelected());
			subjectDto.setIsChangeBalance(showposition.isSelected());
			subjectDto.setIsShowNoDataMonth(showdate.isSelected());
			subjectDto.setIsShowDetailSummary(showDetailSummary.isSelected());
			subjectDto.setIsShowAccount(showIsVoucher.isSelected());
			// An empty break element leaves the DTO's previous value, so clearing the input does
			// not clear the stored element.
			if(breakElement.getValue()!=null && !breakElement.getValue().toString().equals(""))
				subjectDto.setBreakElement(breakElement.getValue().toString());
			// A break position must be selected; a null combo value throws NullPointerException
			// here.
			subjectDto.setBreakPosition(breakPosition.getValue().toString());
			subjectDto.setShowHintInformation(showHintInformation.isSelected());
			subjectDto.setShowTotalRow(showTotalRow.isSelected());
			subjectDto.setShowNotCheckRow(showNotCheckRow.isSelected());
			subjectDto.setFilterNoDataRow(filterNoDataRow.isSelected());
			
			if (creRadion.isSelected()) {
				subjectDto.setAssistBalanceWay(0);
			} else {
				subjectDto.setAssistBalanceWay(1);
			}
			
			//处理summary数据
			List summaryXmlData = getSummarySetTable();
			// Each displayed row goes through XMLToObj in shown order, so the summary field order
			// the user set with the arrows is what gets saved.
			List summaryObjData = new ArrayList();
			if(summaryXmlData!=null){
				for (int i = 0; i < summaryXmlData.size(); i++) {
					XMLData xmlData = (XMLData) summaryXmlData.get(i);
					summaryObjData.add(XMLToObj(xmlData));
				}
				subjectDto.setSummaryFields(summaryObjData);
			}
					
		} else if (accBookType.equals("subjectDetail")) {
			SubjectAccBookConditionDto subjectDto = (SubjectAccBookConditionDto) dto;
			subjectDto.setIsShowZero(showzero.isSelected());
			subjectDto.setIsShowNegativeRed(showcolor.isSelected());
			subjectDto.setIsShowMultiColumnsInBalanceTable(showmultibalance.isSelected());
			subjectDto.setIsChangeBalance(showposition.isSelected());
			subjectDto.setIsShowNoDataMonth(showdate.isSelected());
			subjectDto.setIsShowDetailSummary(showDetailSummary.isSelected());
			subjectDto.setIsShowAccount(showIsVoucher.isSelected());

			if (creRadion.isSelected()) {
				subjectDto.setAssistBalanceWay(0);
			} else {
				subjectDto.setAssistBalanceWay(1);
			}
			
			//处理summary数据
			List summaryXmlData = getSummarySetTable();
			List summaryObjData = new ArrayList();
			if(summaryXmlData!=null){
				for (int i = 0; i < summaryXmlData.size(); i++) {
					XMLData xmlData = (XMLData) summaryXmlData.get(i);
					summaryObjData.add(XMLToObj(xmlData));
				}
				subjectDto.setSummaryFields(summaryObjData);
			}
		} else if (accBookType.equals("accountBill")) {
			AccountBillConditionDto subjectDto = (AccountBillConditionDto) dto;
			subjectDto.setIsShowNegativeRed(showcolor.isSelected());
			subjectDto.setIsChangeBalance(showposition.isSelected());
			subjectDto.setIsContainRemain(showContainRemain.isSelected());
			subjectDto.setIsSumByEleLeve(showSumByEleLevel.isSelected());
			subjectDto.setIsVouDetail(showVoucherDetail.isSelected());

			if (creRadion.isSelected()) {
				subjectDto.setAssistBalanceWay(0);
			} else {
				subjectDto.setAssistBalanceWay(1);
			}
			
			//处理summary数据
			List summaryXmlData = getSummarySetTable();
			List summaryObjData = new ArrayList();
			if(summaryXmlData!=null){
				for (int i = 0; i < summaryXmlData.size(); i++) {
					XMLData xmlData = (XMLData) summaryXmlData.get(i);
					summaryObjData.add(XMLToObj(xmlData));
				}
				subjectDto.setSummaryFields(summaryObjData);
			}
		} else if (accBookType.equals("monthReport")) {
			// 控件都不显示
		}else if(accBookType.equals("moneyFlux")){
			MoneyFluxDto moneyDto = (MoneyFluxDto) dto;
			//这个功能应该打断表格的编辑情况
			summarySetTable.stopEditing();
			
			// With no rows the previous outflow list in the DTO is kept as it is, not replaced by
			// an empty list.
			MoneyFluxTableDto moneyFluxTableDto = null;
			List oldtableData = summarySetTable.getData();
			if(oldtableData==null || oldtableData.size()==0){
				;//如果没有数据，说明什么都没录入！
			}else{

				// Reads the rows in shown order. For each row it copies the five cells, and it
				// looks up the account and contra account in the "AS" element source for their
				// codes. A null lookup leaves that code unset.
				List tableData = changeTableModel(summarySetTable);
				int tableDataSize = tableData.size();
				List tempList = new ArrayList();
				// An empty cell makes toString throw. The catch prints the error and ends the
				// loop, and the rows built so far are still stored below.
				try {
					for (int i = 0; i < tableDataSize; i++) {
						moneyFluxTableDto = new MoneyFluxTableDto();
						moneyFluxTableDto.setAccount(((XMLData)tableData.get(i)).get("ACCOUNT").toString());
						
						//设置科目代码
							CommonElementDto ced = elementService.findEleValue(Global.getSetId(), "AS", ((XMLData)tableData.get(i)).get("ACCOUNT").toString());
							if(ced!=null)
								moneyFluxTableDto.setAccountCode(ced.getChr_code());
						moneyFluxTableDto.setAssistant(((XMLData)tableData.get(i)).get("ASSISTANT").toString());
						moneyFluxTableDto.setLeve(((XMLData)tableData.get(i)).get("LEVE").toString());
						moneyFluxTableDto.setOtherSubject(((XMLData)tableData.get(i)).get("OTHERSUBJECT").toString());
						//设置科目代码
							ced = elementService.findEleValue(Global.getSetId(), "AS", ((XMLData)tableData.get(i)).get("OTHERSUBJECT").toString());
							if(ced!=null)
								moneyFluxTableDto.setOtherSubjectCode(ced.getChr_code());
						moneyFluxTableDto.setShowType(((XMLData)tableData.get(i)).get("SHOWTYPE").toString());
						tempList.add(moneyFluxTableDto);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//表格的数据及要素编码都设置完毕了
				moneyDto.setOutfluxInformation(tempList);
			}
			//设置科目编码是否显示
			if(subjectCode.getValue()!=null){
				// When the checkbox has a value it is cast to Boolean and stored; a null value
				// leaves the DTO's flag unchanged.
				moneyDto.setShowSubjectCode((Boolean)subjectCode.getValue());
			}
			
		} else if (accBookType.equals("balance")) {
			BalanceAccBookConditionDto balanceDto = (BalanceAccBookConditionDto) dto;
			balanceDto.setIsShowNegativeRed(showcolor.isSelected());
			balanceDto.setIsChangeBalance(showposition.isSelected());
			balanceDto.setIsShowMultiColumnsInBalanceTable(showmultibalance.isSelected());
			balanceDto.setIsShowDetailOnly(showdetailonly.isSelected());
			// Ticked stores filter code 0 and unticked stores 1, the reverse of the mapping in
			// setData.
			if (filterSubject.isSelected()) {
				balanceDto.setFilterCondition(0);
			} else {
				balanceDto.setFilterCondition(1);
			}
			balanceDto.setIsShowCurLevelCode(showcurlevel.isSelected());

			if (creRadion.isSelected()) {
				balanceDto.setAssistBalanceWay(0);
			} else {
				balanceDto.setAssistBalanceWay(1);
			}
		}else if (accBookType.equals("fmAcc")) {
			FmAccBookConditionDto fmDto = (FmAccBookConditionDto) dto;
			fmDto.setIsShowZero(showzero.isSelected());
			fmDto.setIsShowNegativeRed(showcolor.isSelected());
			fmDto.setIsChangeBalance(showposition.isSelected());
			fmDto.setIsShowNoDataMonth(showdate.isSelected());

			if (creRadion.isSelected()) {
				fmDto.setAssistBalanceWay(0);
			} else {
				fmDto.setAssistBalanceWay(1);
			}
		} else if (accBookType.equals("unitAcc")) {
			UnitAccBookConditionDto unitDto = (UnitAccBookConditionDto) dto;
			unitDto.setIsShowZero(showzero.isSelected());
			unitDto.setIsShowNegativeRed(showcolor.isSelected());
			unitDto.setIsChangeBalance(showposition.isSelected());
			unitDto.setIsShowNoDataMonth(showdate.isSelected());

			if (creRadion.isSelected()) {
				unitDto.setAssistBalanceWay(0);
			} else {
				unitDto.setAssistBalanceWay(1);
			}
		}
		// The result goes only into the DTO argument; this return value is always null.
		return null;
	}

	//加入右侧分栏按钮
	public void addRightPanel() {
		// Stacks the up arrow, a 10-pixel gap and the down arrow vertically, then wraps them in
		// centerBox. The constructor then adds rightPanelButton itself to rightDownPanelRight,
		// which in Swing moves it out of centerBox.
		rightPanelButton.setLayout(new BoxLayout(rightPanelButton,
				BoxLayout.Y_AXIS));	
		centerBox = Box.createHorizontalBox(); 
		rightPanelButton.add(buttonUp);		
		rightPanelButton.add(Box.createVerticalStrut(10));
		rightPanelButton.add(buttonDown);
		centerBox.add(rightPanelButton);
	}
	//加入右下分栏按钮
	public void addRightDownPanel() {
		// Builds the summary arrow column and assigns downBox. The constructor adds downBox, so
		// this must run before that add.
		rightDownPanel.setLayout(new BoxLayout(rightDownPanel,
				BoxLayout.Y_AXIS));	
		downBox = Box.createHorizontalBox(); 
		rightDownPanel.add(summaryButtonUp);		
		rightDownPanel.add(Box.createVerticalStrut(10));
		rightDownPanel.add(summaryButtonDown);
		downBox.add(rightDownPanel);
	}
	//根据传入参数设置相应的控件是否可编辑
	public void setEditFlag(boolean flag){
		// Enables or disables every editable control for edit mode. It can be called whatever the
		// type, because unused controls still exist and the radios are null-checked.
		buttonAdd.setEnabled(flag);
		buttonDel.setEnabled(flag);
		
		subjectCode.setEnabled(flag);
		// Refresh works the opposite way: it is usable only while the panel is not in edit mode.
		refreshButton.setEnabled(!flag);
		
		showzero.setEnabled(flag);
		showcolor.setEnabled(flag);
		showposition.setEnabled(flag);
		showdate.setEnabled(flag);
		
		showmultibalance.setEnabled(flag);
		showdetailonly.setEnabled(flag);
		showcurlevel.setEnabled(flag);
		showDetailSummary.setEnabled(flag);

		if (creRadion != null)
			creRadion.setEnabled(flag);
		if (debRadion != null)
			debRadion.setEnabled(flag);
		
		// Works on the table's right-hand active part, so the table must already exist, which the
		// field initializer guarantees.
		summarySetTable.getRightActiveTable().setEnabled(flag);
		
		summaryButtonUp.setEnabled(flag);
		summaryButtonDown.setEnabled(flag);
		
		showContainRemain.setEnabled(flag);
		showSumByEleLevel.setEnabled(flag);
		showVoucherDetail.setEnabled(flag);
		showIsVoucher.setEnabled(flag);
		
		breakElement.setEnabled(flag);
		breakPosition.setEnabled(flag);
		
		showHintInformation.setEnabled(flag);
		showTotalRow.setEnabled(flag);
		showNotCheckRow.setEnabled(flag);
		filterNoDataRow.setEnabled(flag);
	}
	
	/**
	 * <p>
	 * 设置面板中的初始状态
	 * @param flag :传入一个设置状态
	 */
	public void setPaneVisible(boolean flag) {
		// Toggles only the four shared checkboxes, leaving the radios, table and other options as
		// they are.
		showzero.setEnabled(flag);
		showcolor.setEnabled(flag);
		showposition.setEnabled(flag);
		showdate.setEnabled(flag);
	}
	
	/**
	 * Turns one summary row into a QueryField, using the English name as both data source and id.
	 * The level text must be numeric, or new Integer throws NumberFormatException. A null
	 * "selected" cell gives a null Boolean to setSelected.
	 */
	private QueryField XMLToObj(XMLData xmlData){
		QueryField glField = new QueryField();
		glField.setDataSource((String)xmlData.get("EN"));
		glField.setId((String)xmlData.get("EN"));
		if(xmlData.get("LEVEl")!=null)
			glField.setLevelNum(new Integer((String)xmlData.get("LEVEl")));
		glField.setName((String)xmlData.get("CN"));
		glField.setSelected((Boolean)xmlData.get("selected"));
		return glField;
	}

	/**
	 * Registers one listener on the summary arrows, add, delete and refresh buttons, and chooses
	 * the action by button text. Each constructor branch calls this once, since a second call
	 * would run each action twice.
	 */
	public void buttonListener() {
		class ButtonListenser implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Trimming lets the "+ " and "- " captions match "+" and "-". For example,
				// pressing buttonAdd gives "+" and runs addBlankRow.
				String buttonName = e.getActionCommand().trim();
				if (buttonName.equals("∧")) {
					moveUp();
				} else if (buttonName.equals("∨")) {
					moveDown();
				} else if (buttonName.equals("+")) {
					addBlankRow();
				} else if (buttonName.equals("-")) {
					deleteRow();
				}else if(buttonName.equals("刷新")){
					refreshData();
				}
			}
		}
		ButtonListenser bl = new ButtonListenser();
		summaryButtonUp.addActionListener(bl);
		summaryButtonDown.addActionListener(bl);
		buttonAdd.addActionListener(bl);
		buttonDel.addActionListener(bl);
		refreshButton.addActionListener(bl);
		
	}
	
	//刷新按钮
	private void refreshData(){
		//获得中间数据
		MoneyFluxDto dto = moneyFluxTempDto;
		// Converts moneyFluxTempDto to the newer MoneyFluxDto type and asks the voucher service to
		// refresh the cash-flow relations. On an exception it shows the failure text and returns
		// before the success message.
		try {
			com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto newdto = (com.milatec.gl.accbooknew.moneyflux.dto.MoneyFluxDto)ConvertOldToNew.convertOldDTOToNew("", dto);
			glVoucher.refreshMoneyRelation(newdto);
		} catch (Exception e) {
			//提示信息
			new MessageBox("刷新失败!" + e.getMessage(), 2, 1).show();
			//跳出
			return;
		}
		//提示一下
		new MessageBox("刷新成功!", 2, 1).show();
	}

	/**
	 * Moves the table's current row, whichever column set the table has.
	 */
	private void moveUp() {
		summarySetTable.moveUpCurrentRow();
	}

	private void moveDown() {
		summarySetTable.moveDownCurrentRow();
	}

	/**
	 * Without checkbox-selected rows, a blank row is added at the end. Otherwise one is inserted
	 * just after the selected row's model index, for example after row 2 it goes in at 3. In both
	 * cases the rows are first reloaded in shown order.
	 */
	private void addBlankRow() {
		if (summarySetTable.getSelectedDataByCheckBox() == null
				|| summarySetTable.getSelectedDataByCheckBox().size() == 0) {
			summarySetTable.setData(changeTableModel(summarySetTable));
			summarySetTable.addBlankRow();
		} else {
			int index = summarySetTable.getSelectedRowModelIndex(); //在选中行之后插入
			summarySetTable.setData(changeTableModel(summarySetTable));
			summarySetTable.addBlankRow(index + 1);
		}
	}

	/**
	 * Does nothing if the table is empty or no row is ticked. It reads the current row index
	 * before reloading the rows in shown order, then deletes at that index.
	 */
	private void deleteRow() {
		List tempList = summarySetTable.getData();
		if (tempList == null
				|| tempList.size() == 0
				|| (summarySetTable.getSelectedDataByCheckBox() == null || summarySetTable
				.getSelectedDataByCheckBox().size() == 0))
			return;
		int index = summarySetTable.getCurrentRowIndex();
		summarySetTable.setData(changeTableModel(summarySetTable));
		summarySetTable.deleteRow(index);
	}
	
	/**
	 * Builds a list of the table's rows in display order from its sorted index. For example, the
	 * index [2,0,1] gives rows 2, 0 and 1 of the data list, in that order.
	 */
	private List changeTableModel(FTable table) {
		int[] index = table.getSortedIndex();
		List newTableData = new ArrayList();

		for (int i = 0; i < index.length; i++) {
			newTableData.add(table.getData().get(index[i]));
		}
		return newTableData;
	}
	
	//把querefieldlist列表转换成xml类型数据----刷新显示.
	private List queryFieldToXML(List objList) {
		// Turns QueryField objects into summary rows, writing the level as text so XMLToObj can
		// parse it again. It stops at the first element that is already a row. If nothing was
		// converted, including for an empty list, it returns the input list itself, so lists of
		// rows pass through unchanged.
		List xmlList = new ArrayList();
		for (int i = 0; i < objList.size(); i++) {
			XMLData xmlData = new XMLData();
			QueryField glField = new QueryField();
			if (objList.get(i) instanceof XMLData) {
				break;
			} else {
				glField = (QueryField) objList.get(i);
			}
			glField.getDataSource();
			glField.getName();
			glField.getLevelNum();
			xmlData.put("selected", new Boolean(glField.isSelected()));
			xmlData.put("EN", glField.getDataSource());
			xmlData.put("CN", glField.getName());
			xmlData.put("LEVEl", new Integer(glField.getLevelNum()).toString());
			xmlList.add(xmlData);
		}
		if (xmlList.size() != 0)
			return xmlList;
		else
			return objList;
	}

	/**
	 * Gives callers direct access to the break-element input, for example to read or listen to its
	 * value outside setData and getData.
	 */
	public FTreeAssistInput getBreakElement() {
		return breakElement;
	}

}
