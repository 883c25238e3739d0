/*
 * Budget account book screen that picks a detail or universal layout from the accType request
 * parameter. init loads the condition types for that accType from a server bean, parses each XML
 * definition into a BudgetAccBookTypeDTO stored by name, and then builds the matching query panel
 * and report builder. buildReport turns query results into a report sheet through the chosen
 * builder. In detail mode the title is prefixed with the selected entity text for that build, and
 * tree clicks pass the node's code to the book action through the query panel's BS field.
 */
package com.milatec.gl.other.budgetacc.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookCondition;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.GlAccTypeDefine;
import com.milatec.gl.accbook.ibs.IAccCondition;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.other.budgetacc.dto.BudgetAccBookTypeDTO;
import com.milatec.gl.other.budgetacc.ui.action.BudgetAccBookAction;
import com.milatec.gl.other.budgetacc.ui.part.QueryPanel;
import com.milatec.gl.other.budgetacc.ui.report.DetailAccBookReport;
import com.milatec.gl.other.budgetacc.ui.report.UniversalAccBookReport;
import com.milatec.gl.other.budgetacc.ui.util.BudgetAccXMLToObject;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.report.Report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * 预算账 主界面
 */
public class UIBudgetAccBook extends UICommonAccBook {

	/** 序列化版本号 */
	private static final long serialVersionUID = 2813333889304027483L;
	/** 明细式报表类型 */
	public static final int DETAIL_REPORT = 1;
	/** 通用式报表类型 */
	public static final int UNIVERSAL_REPORT = 2;

	/** 明细式报表 */
	private DetailAccBookReport detailReport;
	/** 通用式报表 */
	private UniversalAccBookReport universalReport;
	/** 查询面板 */
	private QueryPanel queryPanel;
	/** 报表类型 */
	private int reportType;
	/** 报表名 */
	private String title;
	/** 账簿等级，从申请中得到 */
	protected String accType;
	/** 选中的项目比如：余额表、明细帐 */
	private static String selectedName;

	/** 保存账簿类型的xml数据转换对象集合 */
	private Map conditionMap = new HashMap();
	/** 账簿类型名称集合 */
	private String[] conditionNames;

	public UIBudgetAccBook() {
	}

	/**
	 * 执行入口
	 */
	public void init() {
		// 从申请中得到账簿等级
		accType = this.getParameter("accType");

		// 设置报表类型，明细式/通用式
		this.initReportType(accType);

		this.btnAccSet.setText("报表类型");
		this.btnAccSet.setToolTipText("报表类型 Alt+S");
		this.btnAccFormat.setText("报表格式");
		this.btnAccFormat.setToolTipText("报表格式 Alt+F");

		// 获得账簿类型名称
		conditionNames = UIBudgetAccBook.getTypeListNames(accType, getConditionMap());

		// 根据取得的账簿类型生成不同的查询面板
		this.initQueryPanelByType();

		// getTypeDto reads the query panel, so this works only after initQueryPanelByType has
		// created it.
		if (this.getTypeDto() != null) {
			title = this.getTypeDto().getTitle();
		}
		this.add(uiAccBook.getFramePanel());
	}

	/**
	 * 树点击事件，通用式用不上
	 */
	private void treeSelectionEvent() {
		this.uiAccBook.getEleTree().addTreeSelectionListener(
				new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {

						XMLData data = UIBudgetAccBook.this.uiAccBook
								.getEleTree().getSelectedData();

						String code = null;
						String value = null;
						if (data != null) {
							code = (String) data.get("chr_code");
							value = (String) data.get("chr_id");
						}

						// The node's id and code go into BS only for this one call and are cleared
						// right after, so later queries are not filtered by the tree node. With no
						// selection, both values are null.
						UIBudgetAccBook.this.queryPanel.setQueryFieldValue("BS",
								value, code);
						UIBudgetAccBook.this.getBookAction().clickTreeNode(
								UIBudgetAccBook.this.queryPanel.getCondition());
						UIBudgetAccBook.this.queryPanel.setQueryFieldValue("BS",
								null, null);
					}
				});
	}

	/**
	 * 建立报表
	 * @param value 从数据库中得到的数据
	 */
	public void buildReport(Map value, boolean isBuildTree) {
		Report sheet = null;
		if (value == null || value.isEmpty()) {
			JOptionPane.showMessageDialog(Global.mainFrame, "查询不到数据!");
			return;
		}
		// 创建报表模型
		if (reportType == UNIVERSAL_REPORT) {
			sheet = universalReport.buildReport(getTypeDto(), value);
		} else if (reportType == DETAIL_REPORT) {
			// Keeps the text after the first space, so "001 Unit A" becomes "Unit A". With no
			// space, indexOf gives -1 and the whole text is kept.
			String en = this.queryPanel.getElementText("EN");
			if (en != null) {
				en = en.substring(en.indexOf(" ") + 1);
			}
			this.getTypeDtoNoReset().setTitle(en + title);
			if (isBuildTree)
				this.initTreeData(value);
			sheet = detailReport.buildReport(this.getTypeDtoNoReset(), value);
		}

		// 设置进报表控件中
		this.setReportToJWorkSheet(sheet);

		// 恢复原报表名
		this.getTypeDtoNoReset().setTitle(title);
		return;
	}

	/**
	 * 初始化树结点, 通用式用不上
	 * @param value
	 */
	private void initTreeData(Map value) {
		// 设定帮助加载方案的条件
		String condition = null;
		String str = null;
		Iterator iter = value.keySet().iterator();
		int flag = 0;
		while (iter.hasNext()) {

			// For keys "101" and "102" the loop builds " and instr('101',chr_code)=1 or
			// instr('102',chr_code)=1" and then appends " order by chr_code"; instr equal to 1
			// matches codes that the key starts with. Only buildReport calls this, after its empty
			// check, so at least one key exists and condition is set before the final append.
			str = " instr('" + iter.next() + "',chr_code)=1";

			if (flag == 0) {
				condition = " and" + str;
			} else {
				condition = condition + " or" + str;
			}
			flag++;
		}
		condition = condition + " order by chr_code";
	}

	/**
	 * 加载查询面板
	 */
	private void initQueryPanelByType() {
		if (reportType == UNIVERSAL_REPORT) {
			// hide entity tree
			this.uiAccBook.hideEleTree();
			queryPanel = new QueryPanel(conditionNames, conditionMap,
					selectedName, accType, false);
			universalReport = new UniversalAccBookReport();
		} else if (reportType == DETAIL_REPORT) {
			this.uiAccBook.getEleTree().setData(new XMLData(), "功能分类");
			this.treeSelectionEvent();
			queryPanel = new QueryPanel(conditionNames, conditionMap,
					selectedName, accType, true);
			detailReport = new DetailAccBookReport();
		}
		this.uiAccBook.getFramePanel().addMainQueryArea(queryPanel);

	}

	/**
	 * 初始化报表type，DETAIL_REPORT is detail report. <BR>
	 * UNIVERSAL_REPORT is universal report.
	 * @param accType
	 */
	private void initReportType(String accType) {
		// Matching ignores case and checks DETAIL first, so "detailBudget" gives DETAIL_REPORT.
		// accType must be non-null. If neither word appears, reportType stays 0 and
		// initQueryPanelByType creates no panel.
		if (accType.toUpperCase().indexOf("DETAIL") != -1) {
			this.reportType = DETAIL_REPORT;
		} else if (accType.toUpperCase().indexOf("UNIVERSAL") != -1) {
			this.reportType = UNIVERSAL_REPORT;
		}
	}

	/**
	 * 获得账簿事件
	 */
	protected CommonAccBookAction getBookAction() {
		// Created on first use and reused on later calls.
		if (bookAction == null) {
			bookAction = new BudgetAccBookAction(this);
		}
		return bookAction;
	}

	/**
	 * 得到查询条件
	 * @return
	 */
	public BudgetAccBookTypeDTO getTypeDto() {
		return this.queryPanel.getCondition();
	}

	/**
	 * 同上，但不重置BS
	 */
	public BudgetAccBookTypeDTO getTypeDtoNoReset() {
		return this.queryPanel.getConditionOnly();
	}

	/**
	 * 得到报表类型
	 */
	public int getReportType() {
		return reportType;
	}

	/**
	 * 得到报表格式，返回空值
	 */
	public AccBookFormat getAccBookFormat() {
		return null;
	}

	public void setReportFormat(AccBookFormat accFormat) {
	}

	/**
	 * 得到账簿等级
	 * @return
	 */
	public String getAccType() {
		return accType;
	}

	public static String getSelectedName() {
		return selectedName;
	}

	public static void setSelectedName(String selectedName) {
		UIBudgetAccBook.selectedName = selectedName;
	}

	public Map getConditionMap() {
		return conditionMap;
	}

	public String[] getConditionNames() {
		return conditionNames;
	}

	/**
	 * 根据给定的账簿等级，从数据库中查询元素类型列表，然后生成各种类型名称和类型对象的映射关系
	 * @param accType 账簿等级
	 * @param map 类型映射集合
	 * @return 类型名称集合
	 */
	public static String[] getTypeListNames(String accType, Map map) {

		String[] names = null;
		String xml = null;
		GlAccTypeDefine typeDefine = null;
		BudgetAccBookTypeDTO dto = null;

		try {
			IAccCondition condition = (IAccCondition) BeanUtil
					.getServerBean("gl.accConditionService");

			List result = condition.getCondition(accType, false);
			// A null result returns null names and leaves the map untouched.
			if (result == null) {
				return names;
			}
			// 算出元素类型有几种
			names = new String[result.size()];

			for (int i = 0; i < result.size(); i++) {
				typeDefine = (GlAccTypeDefine) result.get(i);
				xml = new String(typeDefine.getType_xml());

				// 解析xml成查询条件对象
				dto = BudgetAccXMLToObject.xmlToObject(xml);

				// 取出名称
				names[i] = dto.getConditionName();
				/**
				 * 生成各种类型名称和类型对象的映射关系，
				 * 以名称为key, 类型对象为value
				 * 同时算出当前类型名称
				 */
				if (dto.getConditionType().equals(accType)) {
					UIBudgetAccBook.setSelectedName(names[i]);
				}
				dto.setConditionID(typeDefine.getChr_id());
				map.put(names[i], dto);
			}
		} catch (Exception e) {
			// An exception partway through leaves the array partly filled with nulls, and it is
			// still returned after the message.
			e.printStackTrace();
			JOptionPane.showMessageDialog(Global.mainFrame, "初始化列表出错!");
		}
		return names;
	}

	public AccBookCommonConditionDto getAccBookCondition() {
		// Only the condition name and type are copied from the query panel's condition.
		AccBookCondition condition = new AccBookCondition();
		BudgetAccBookTypeDTO queryCondition = queryPanel.getCondition();
		condition.setConditionName(queryCondition.getConditionName());
		condition.setConditionType(queryCondition.getConditionType());

		return condition;
	}
}
