/*
 * Swing screen that queries general-ledger account books through an element tree and a condition
 * panel. init builds the report through AccReportFactory, installs it in the worksheet, adds the
 * panel and tree, and registers the tree listener. Selecting a tree node builds a condition from
 * the panel and adds query fields for the node and its ancestors. It then retitles the report and
 * passes the condition to bookAction.clickTreeNode. buildReport later fills the returned values
 * into the worksheet. init must run first, because queryInfoPanel and bookFormat are only set
 * there.
 */
package com.milatec.gl.other.jilinacc.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.common.ui.UIUniversalAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.other.jilinacc.ui.action.AccBookAction;
import com.milatec.gl.other.jilinacc.ui.component.ConditionInfoPanel;
import com.milatec.gl.other.jilinacc.ui.report.AbstractJLAccountReport;
import com.milatec.gl.other.jilinacc.util.factory.AccReportFactory;
import com.milatec.gl.other.jilinacc.util.tree.ElementTreeDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 类说明：查询账簿界面
 */
public class UIAccountBook extends UICommonAccBook {
	private static final long serialVersionUID = 2813333889304027483L;
	
	/**
	 * The tree listener overwrites this field with the worksheet's current sheet, so later calls
	 * act on whatever sheet is displayed.
	 */
	private AbstractJLAccountReport report;
	
	/**
	 * Passed to the factory and to fillValuesToReport, and the value "balance" enables the query
	 * over the whole tree when a node without an ElementTreeDTO is selected.
	 */
	protected String accType = "totalJLAcc";
	private ConditionInfoPanel queryInfoPanel = null;

	/**
	 * The order matters: the panel and report exist, and the listener is registered, before
	 * setSelectionRow(1) can fire a selection that queries through them.
	 */
	public void init() {
		report = AccReportFactory.getAccReport(accType);
		
		readReportDefaultSetting();

		uiAccBook.getJWorkSheet().setWorkSheet(report);
		uiAccBook.getJWorkSheet().setColumnEndless(false);

		queryInfoPanel = new ConditionInfoPanel();
		uiAccBook.getFramePanel().addMainQueryArea(queryInfoPanel);
		
		uiAccBook.getEleTree().setData(new XMLData(), "全部");
		add(uiAccBook.getFramePanel());

		treeSelectionEvent();
		uiAccBook.getEleTree().setSelectionRow(1);
		report.changeTitle("总账");
		initHidToolBar();
		setAccType(accType);
	}

	private void readReportDefaultSetting() {
		try {
			// The 30 set here becomes the rows value of every condition returned by
			// getAccBookCondition, and a failure only shows a dialog, leaving bookFormat as it
			// was.
			bookFormat = new AccBookFormat();
			bookFormat.setPageRow(30);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "设置报表格式错误!");
		}
	}
	
	private void initHidToolBar() {
		// Removes the print, preview, page-setup and format buttons inherited from the parent
		// toolbar.
		getToolbarPanel().remove(btnPrint);
		getToolbarPanel().remove(btnPreview);
		getToolbarPanel().remove(btnPageSet);
		getToolbarPanel().remove(btnAccFormat);
	}
	
	/**
	 * Casts the worksheet's current sheet rather than using the report field, then fires the data
	 * change and repaints so the new values show.
	 */
	public void buildReport(String[][] values) {
		AccBookCommonConditionDto condition = getAccBookCondition();
		((AbstractJLAccountReport)uiAccBook.getJWorkSheet().getWorkSheet())
				.fillValuesToReport(values, condition, accType);
		uiAccBook.getJWorkSheet().fireReportDataChanged();
		uiAccBook.getJWorkSheet().repaint();
	}

	public AccBookCommonConditionDto getAccBookCondition() {
		AccBookCommonConditionDto commonDto = null;

		commonDto=queryInfoPanel.getQueryCondition();
		// The panel's own row count is always replaced by the page row of bookFormat.
		commonDto.setRows(bookFormat.getPageRow());

		return commonDto;
	}
	
	public AccBookFormat getAccBookFormat() {
		return report.getFormat();
	}
	
	public AbstractAccountReport getReport() {
		return report;
	}
	
	public AccBookCommonConditionDto getQueryCondition(ElementTreeDTO nodeInfo,
					AccBookCommonConditionDto condition) {
		// With a null node or condition, the condition is returned unchanged, which may itself be
		// null.
		if (nodeInfo == null || condition == null) {
			return condition;
		}
        // Drops earlier non-source fields, keeping source-flagged ones, so each selection starts a
        // fresh chain of fields.
        clsQueryFields(condition.getQueryFields());
		if (nodeInfo != null) {
			QueryField qf = new QueryField();
			qf.setId(nodeInfo.getEle_code());
			qf.setDataSource(nodeInfo.getEle_code());
			qf.setSelected(true);
			qf.setCode(nodeInfo.getCode());
			// Level rule: a leaf at level 1 keeps 1, a deeper leaf gets 0, and a non-leaf keeps
			// its level. For example, a leaf at level 3 gives 0, while a branch at level 3 gives
			// 3.
			if(nodeInfo.getIs_leaf()==1){ 
				if(nodeInfo.getLevel()==1){
					qf.setLevelNum(nodeInfo.getLevel());
				}else{
					qf.setLevelNum(0);
				}
				
			}else{
				qf.setLevelNum(nodeInfo.getLevel());
			}
			condition.getQueryFields().add(qf);
		}
		// Climbs the ancestors, adding a selected field for an element code only when no
		// non-source field already has that code as its data source. Source-flagged fields are
		// ignored in every check.
		while (nodeInfo != null) {
			boolean breakFlag = false;
			ElementTreeDTO parentNodeInfo = nodeInfo.getParent();
			// At the top node: if any non-source field exists, a field for this code is added for
			// each such field whose data source differs, and the method returns.
			if (parentNodeInfo == null) {
				for (int i = 0; i < condition.getQueryFields().size(); i++) {
					QueryField queryField = (QueryField) condition.getQueryFields().get(i);
					if (!queryField.isSourceFlag()){
						if (!nodeInfo.getEle_code().equals(queryField.getDataSource())) {
							QueryField qf = new QueryField();
							qf.setId(nodeInfo.getEle_code());
							qf.setDataSource(nodeInfo.getEle_code());
							qf.setSelected(true);
							qf.setCode(nodeInfo.getCode());
							condition.getQueryFields().add(qf);
						}
						breakFlag = true;
					}
				}
				if (breakFlag) {
					return condition;
				} else {
					QueryField qf = new QueryField();
					qf.setId(nodeInfo.getEle_code());
					qf.setDataSource(nodeInfo.getEle_code());
					qf.setSelected(true);
					qf.setCode(nodeInfo.getCode());
					condition.getQueryFields().add(qf);
				}				
			}
			// The parent shares this node's element code; the field is added only if missing, then
			// the walk moves up one node.
			if (parentNodeInfo.getEle_code().equals(nodeInfo.getEle_code())) {
				for (int i = 0; i < condition.getQueryFields().size(); i++) {
					QueryField queryField = (QueryField) condition.getQueryFields().get(i);
					if (!queryField.isSourceFlag()) {
						if (nodeInfo.getEle_code().equals(queryField.getDataSource())) {
							breakFlag = true;
						}
					}
				}
				if (breakFlag) {
					nodeInfo = parentNodeInfo;
					continue;
				} else {
					QueryField qf = new QueryField();
					qf.setId(nodeInfo.getEle_code());
					qf.setDataSource(nodeInfo.getEle_code());
					qf.setSelected(true);
					qf.setCode(nodeInfo.getCode());
					condition.getQueryFields().add(qf);
					nodeInfo = parentNodeInfo;
					continue;
				}					
			}
			// The parent has a different element code; the same check-and-add runs, then the walk
			// moves up.
			for (int i = 0; i < condition.getQueryFields().size(); i++) {
				QueryField queryField = (QueryField) condition.getQueryFields().get(i);
				if (!queryField.isSourceFlag()) {
					if (nodeInfo.getEle_code().equals(queryField.getDataSource())) {
						breakFlag = true;
					}
				}
			}
			if (breakFlag) {
				nodeInfo = parentNodeInfo;
				if (breakFlag) {
					continue;
				}
			} else {
				QueryField qf = new QueryField();
				qf.setId(nodeInfo.getEle_code());
				qf.setDataSource(nodeInfo.getEle_code());
				qf.setSelected(true);
				qf.setCode(nodeInfo.getCode());
				condition.getQueryFields().add(qf);
			}
			nodeInfo = parentNodeInfo;
		}
		return condition;
	}
	
	/**
	 * A node whose user object is not an ElementTreeDTO only triggers the whole-tree balance
	 * query, and only when accType is "balance"; any other type does nothing.
	 */
	private void treeSelectionEvent() {
		uiAccBook.getEleTree().addTreeSelectionListener(
				new TreeSelectionListener() {
					public void valueChanged(TreeSelectionEvent e) {
						DefaultMutableTreeNode node = 
								(DefaultMutableTreeNode) uiAccBook.getEleTree()
								.getLastSelectedPathComponent();

						if (node == null) {
							return;
						}
						Object nodeObj = node.getUserObject();
						ElementTreeDTO nodeInfo = null;
						if(nodeObj instanceof ElementTreeDTO){
							
							nodeInfo = (ElementTreeDTO) nodeObj;
							try {
								AccBookCommonConditionDto conditions = 
									getAccBookCondition();
								int rows = bookFormat.getPageRow();
								conditions.setRows(rows);
								// Title is the selected group field's name plus the node's
								// dash-joined path, for example "科目：A-B".
								String prefix = getLastTitlePrefix(conditions.getGroupFields());
								prefix += getFullPath(node);
								// Re-reads the displayed sheet so the title change and later fills
								// hit the same report.
								report = (AbstractJLAccountReport)uiAccBook.getJWorkSheet().getWorkSheet();
								report.changeLastTitle(prefix);
	
								conditions = getQueryCondition(nodeInfo, conditions);
								bookAction.clickTreeNode(conditions);
							} catch (Exception ex) {
								// Failures are only printed, and no query is sent.
								ex.printStackTrace();
							}	
						}else{
							if(accType.equals("balance")) {
								getAllBalanceTableData();	
							}
						}
					}
				});
	}
	
	private void getAllBalanceTableData() {
		int r = DialogUtil.showConfirmDialog("确认要查询全部的科目余额表吗? 这可能需要花几分钟时间。",
					"余额表");
		// Only a dialog result of 0 proceeds, and any other answer cancels the query.
		if (r != 0) return;
		AccBookCommonConditionDto conditions = 	getAccBookCondition();
		// Empties every query field, including source-flagged ones, unlike clsQueryFields, so no
		// element filter is sent.
		conditions.getQueryFields().clear();
		
		String prefix = getLastTitlePrefix(conditions.getGroupFields());
		
		this.report.changeLastTitle(prefix + "全部");
		this.bookAction.clickTreeNode(conditions);
	}
	
	/**
	 * A null list gives the default label "科目：". Otherwise the name of the first selected field is
	 * used, and if none is selected, the last field's name is used.
	 */
	public static String getLastTitlePrefix(List groupList) {
		if (groupList == null) {
			return "科目：";
		}
		QueryField field = null;
		for (int i = 0; i < groupList.size(); i++) {
			field = (QueryField)groupList.get(i);
			if (field.isSelected())
				break;
		}
		return field.getName() + "：";
	}
	
	/**
	 * Walks from the node up to the root, prefixing "-" plus each node's text, then strips the
	 * leading dash. Root > A > B gives "A-B", and the root itself gives "".
	 */
	public String getFullPath(DefaultMutableTreeNode node) {
		String path = "";
		TreeNode root = node.getRoot();
		while (true) {
			if (node == root)
				break;
			ElementTreeDTO nodeInfo = (ElementTreeDTO)node.getUserObject();
			path = ("-" + nodeInfo.toString())
					+ path;
			node = (DefaultMutableTreeNode) node.getParent();
		}
		if (path.startsWith("-"))
			path = path.substring(1, path.length());
		return path;
	}
	
	/**
	 * Created lazily on first use, so every caller shares one AccBookAction bound to this screen.
	 */
	protected CommonAccBookAction getBookAction() {
		if (bookAction == null) {
			bookAction = new AccBookAction(this);
		}
		return bookAction;
	}
	
	public String getAccType() {
		return accType;
	}

	public void setAccType(String accType) {
		this.accType = accType;
	}
	
	public UIUniversalAccBook getUIUniversalAccBook(){
		return  uiAccBook;
	}
	
	/**
	 * Collects the non-null, non-source fields first and removes them afterwards, so the index
	 * loop never runs over a list that is shrinking. remove(Object) drops the first element equal
	 * to each collected field.
	 */
	private void clsQueryFields(List queryFields){
        List fields = new ArrayList();
        if (queryFields != null) {
            for (int i = 0; i < queryFields.size(); i++) {
            	QueryField qf =  (QueryField)queryFields.get(i);
                if (qf!=null && !qf.isSourceFlag()) {
                    fields.add(qf);
                }
            }
            for (int i = 0; i < fields.size(); i++) {
                queryFields.remove(fields.get(i));
            }
        }
	}

	/**
	 * Builds the same condition as a tree click, for printing.
	 */
	public AccBookCommonConditionDto getNewAccBookConditionForPrint() {
		AccBookCommonConditionDto conditions = getAccBookCondition();
		
		DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode) 
				uiAccBook.getEleTree().getLastSelectedPathComponent();

		if (node == null) {
            // With no selection, the node after the root in preorder is used, which is the root's
            // first child. If there is none, the condition keeps only the panel's fields.
            node = ((DefaultMutableTreeNode) uiAccBook.getEleTree().getModel().getRoot()).getNextNode();
		}
        if (node != null) {
            Object nodeObj = node.getUserObject();
            ElementTreeDTO nodeInfo = null;
            if (nodeObj instanceof ElementTreeDTO) {
                nodeInfo = (ElementTreeDTO) nodeObj;
            }
            // A node that does not hold an ElementTreeDTO passes null here, so the condition is
            // returned without query fields being rebuilt.
            getQueryCondition(nodeInfo, conditions);
        }
		return conditions;
	}

    public void setReportFormat(AccBookFormat accFormat) {
    }	
	
	public void hidPanel(){
		queryInfoPanel.hidPanel();
	}
	
	public void showPanel(){
		queryInfoPanel.showPanel();	
	}
	
}
