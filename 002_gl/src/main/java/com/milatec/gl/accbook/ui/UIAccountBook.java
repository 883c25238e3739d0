/*
 * Runs one account-book screen: init reads the "accType" parameter, builds the matching report
 * sheet and its format, adds the query-condition panel and the element tree, and adds extra
 * toolbar buttons for some book types. Selecting a tree node turns that node and its ancestors
 * into query fields on the panel's condition, sets the report title and hands the condition to the
 * book action. For some book types, double-clicking a sheet row drills down to a voucher viewer or
 * to a modal three-column detail book. The report, accType and queryInfoPanel fields are set in
 * init and read by every later step, so init must run before any other method that reads the
 * condition or the report.
 */
package com.milatec.gl.accbook.ui;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.common.ui.UISubjectDetail;
import com.milatec.gl.accbook.common.ui.UIUniversalAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ui.action.AccBookAction;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.component.ConditionInfoPanel;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.ui.report.BalanceReport;
import com.milatec.gl.accbook.util.factory.AccFormatFactory;
import com.milatec.gl.accbook.util.factory.AccReportFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.ui.button.CustomButton;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.server.voucher.dto.GLVoucherQueryDTO;
import com.milatec.gl.core.server.voucher.ibs.IGLVoucher;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.voucher.common.ui.RollerVoucherPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.fr.cell.CellSelection;
import com.fr.cell.JWorkSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Account-book panel on top of UICommonAccBook, which supplies uiAccBook, bookFormat, bookAction
 * and the shared toolbar buttons.
 */
public class UIAccountBook extends UICommonAccBook{
	private static final long serialVersionUID = 2813333889304027483L;

	/**
	 * Sheet model chosen by accType in init; the fill, title and drill-down methods all read and
	 * write cells through it.
	 */
	public AbstractAccountReport report;
    /**
     * 账簿类型
     */
    protected String                    accType;
    /**
     * Pieces of accType split on "&&", set only when the parameter contains "&&"; element 0
     * becomes accType, and the whole array goes to getTypeListNames.
     */
    protected String[]                  conditionType;
    /**
     * Passed by reference to getTypeListNames and to the condition panel built in init.
     */
    protected  Map                      conditionMap = new HashMap();
    /**
     * Added to the toolbar only by seekVoucher, for the subjectDetail, accountBill and
     * multiSubject book types.
     */
    private FButton btnGetVoucher = CustomButton.getToolButton("查询/search.gif", "查看凭证");
    /**
     * Added to the toolbar only by seekTotalVoucher, for the totalAcc book type.
     */
    private FButton btnGetVoucheDetail = CustomButton.getToolButton("查询/search.gif", "查看明细");
    protected String[] conditionNames;
    
    /**
     * 明细账对话框
     */
    protected JDialog dialogVoucherDetail                = null;

    /**
     * Built in init; getAccBookCondition reads every condition from it, so it must exist before
     * any query or title call.
     */
    private ConditionInfoPanel queryInfoPanel=null;   //查询条件
    
    /**
     * 记录上一次选择的科目节点id
     */
    private String lastSelNodeId = "";

    /**
     * Kept as a field so the exit button's listener registered in findVoucher can dispose the
     * voucher dialog.
     */
    private JDialog dialog = null;

    private FButton exitButton = null;
    /**
     * The order matters: the report must exist before its format is read, the panel before any
     * condition is read, and bookFormat before the tree listener fires.
     */
    public void init()
    {
    	String accInfo = getParameter("accType");
    	String queryPanelFlag = "0";
    	// Parameter forms: "subjectDetail#1" gives accType subjectDetail and panel flag "1";
    	// "a#b#c" splits into three parts, so the flag stays "0" and accType is "a"; without "#"
    	// the whole string is the type.
    	if ((accInfo.indexOf("#")) == -1) 
    		accType = accInfo;
    	else
    	{
    		String[] conds = accInfo.split("#");
    		if(conds.length==2)
    			queryPanelFlag = conds[1];
    		accType = conds[0];
    	}
    	// The "&&" split runs after the "#" split, so "balance&&x#1" gives panel flag "1" and
    	// accType balance.
    	if ((accType.indexOf("&&"))!=-1) 
    	{
    		conditionType = accType.split("&&");
			accType = conditionType[0];
		}
        //1.初始化表格
        report = AccReportFactory.getAccReport(accType);
        //2.列宽
        double[] colArray = null;
        // Widths are taken from the freshly built report before readReportDefaultSetting applies
        // bookFormat, then written back at the later width step, so balance and totalStatement
        // keep the report's own column widths over the format's.
        if (report != null && (accType.equals("balance") || accType.equals("totalStatement"))) {
            colArray = getColumnWidthArray(report);
        }
        //3.为表格添加模板
        uiAccBook.getJWorkSheet().setWorkSheet(report);
        uiAccBook.getJWorkSheet().setColumnEndless(false);

        //4.创建查询条件
        String[] conditionNames1 = this.getTypeListNames(accType,conditionMap, true,conditionType);
        // Also assigns bookFormat, which the tree listener later reads for page rows and blank-row
        // filling.
        this.readReportDefaultSetting();
		queryInfoPanel=new ConditionInfoPanel(accType,conditionNames1,this.getConditionMap(),this.report,queryPanelFlag,uiAccBook.getFramePanel());
		uiAccBook.getFramePanel().addMainQueryArea(queryInfoPanel);
		//5.装载树
		uiAccBook.getEleTree().setData(new XMLData(),"全部");
        if (colArray != null && (accType.equals("balance") || accType.equals("totalStatement"))) {
            this.setReportColWidth(report, colArray);
        }
        this.add(uiAccBook.getFramePanel());
        
        //添加树节点事件
        this.treeSelectionEvent();
		// Each of the next three calls returns at once unless accType matches its own list, so
		// subjectDetail gets the voucher and batch-print buttons and totalAcc gets the detail
		// button.
		seekVoucher();
		//查看明细
		seekTotalVoucher();
		//批量打印
		batchPrint();
		//修改后缀
        getReport().changeTitle(getAccBookCondition().getAccBookTitle());
        initMoneyUnit();
        // Disables the output and drill-down buttons; they stay disabled until setToolBtn(true) is
        // called.
        setToolBtn(false);
    }
    /**
     * 金额单位按照账套参数设置
     */
    private void initMoneyUnit(){
    	//获取账套参数dto
    	try{
	     	IBooksetService booksetService = (IBooksetService) BusinessFactory.getOuterIBooksetService();
	     	BooksetParaDTO dto = booksetService.getBooksetInfoDTO().getParaDTO();
	     	getReport().changeMoneyUnit(dto.getMoneyUnit());
    	}catch(Exception e){}
    }
    //批量打印
    protected void batchPrint(){
    	if (!"subjectDetail".equals(accType)) {
    		return;
    	}
        this.getToolbarPanel().addSeparator();

        this.getToolbarPanel().addControl(btnPrintBatch);
        btnPrintBatch.setMnemonic('b');
        btnPrintBatch.setToolTipText("批量打印 Alt+B");
        btnPrintBatch.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
            	getBookAction().clickPrintBatchButton();
            }
        });
    }
    /**
     * Both the toolbar button and a double-click on the grid lead to findVoucherDetail; the four
     * other mouse callbacks do nothing.
     */
    private void seekTotalVoucher() {
		if(!"totalAcc".equals(accType)) {
			return ;
		}
		this.getToolbarPanel().addSeparator();
		this.getToolbarPanel().addControl(btnGetVoucheDetail);
		btnGetVoucheDetail.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				findVoucherDetail();
			}
		});
		
		//双击
		JWorkSheet jWorkSheet = uiAccBook.getJWorkSheet();
		jWorkSheet.getGrid().addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2) {
					findVoucherDetail();
				}
				return;
			}
		});
	}
	/**
	 * Column 0 of the selected row holds the month, and rows 0 to 3 are rejected along with empty
	 * months. The condition is switched to a one-month subjectDetail query and shown in a centered
	 * 860x630 modal dialog; on a 1920x1080 screen that is x=(1920-860)/2=530, y=(1080-630)/2=225.
	 * Any exception, including a cell that is not a String, ends in the same message.
	 */
	private void findVoucherDetail() {
		try {
			AccBookCommonConditionDto conditions = this.getNewAccBookCondition();
			CellSelection selection = uiAccBook.getJWorkSheet().getCellSelection();
			//给予消息提示
			int row = selection.getRow();
			String month = (String) report.getCellValue(0,row);
			//当期计和累计的不让查看
			if(row < 4 || month == null || month.equals("")) {
				JOptionPane.showMessageDialog(Global.mainFrame, "请双击某个月的记录查看明细账！");
				return;
			}
			// Period mode with selectYear off makes the detail book cover only the month read from
			// the row.
			conditions.setConditionType("subjectDetail");
			conditions.setPeriodValue(month);
			conditions.setPeriod(true);
			conditions.setSelectYear(false);
	        dialogVoucherDetail = new JDialog(Global.mainFrame,"三栏明细账",true);
	        UISubjectDetail uiAccountBook = new UISubjectDetail(conditions);
	        //1.修改报表title
			uiAccountBook.getReport().changeLastTitle(conditions.getLastTitle());
	        uiAccountBook.setVisible(true);
	        dialogVoucherDetail.getContentPane().add(uiAccountBook);
	        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	        dialogVoucherDetail.setBounds((screenSize.width - 860) / 2, (screenSize.height - 630) / 2, 860, 630);
	        dialogVoucherDetail.setVisible(true);
		} catch(Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame, "无法追溯到明细账！");
		}
	}
    /**
     * 按当前选中的树节点生成查询条件
     */
	private AccBookCommonConditionDto getNewAccBookCondition() {
		AccBookCommonConditionDto conditions = this.getAccBookCondition();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) uiAccBook.getEleTree().getLastSelectedPathComponent();
		//当用户没有选树节点时,这时选中的树节点为第二层的节点
		if(node == null) {
			node = (DefaultMutableTreeNode)((DefaultMutableTreeNode)uiAccBook.getEleTree().getModel().getRoot()).getNextNode();
		}
   		 Object obj = null;
   		if(node != null) {
   	        obj = node.getUserObject();
   		}
   		 ElementTreeDTO nodeInfo = null;
		if (obj instanceof ElementTreeDTO){
            // 1.获得鼠标选择节点
			nodeInfo = (ElementTreeDTO) obj;
			//2.追溯查询字段
			this.getQueryCondition(nodeInfo, conditions);
		}
		//给定lastTitle
		String prefix = getLastTitlePrefix(conditions.getGroupFields());
        conditions.setLastTitle(prefix + getFullPath(node));
		return conditions;
	}
	/**
	 * The voucher drill-down is reachable three ways: the toolbar button (Alt+W), F2 on the grid,
	 * and a double-click on the grid.
	 */
	protected void seekVoucher()
    {
		if(!"subjectDetail".equals(accType) && 
				!"accountBill".equals(accType)
				&& !"multiSubject".equals(accType)) {
			//多科目分栏账也可以查看凭证
			return ;
		}
		//如果果是此页面才能查看凭证
        this.getToolbarPanel().addSeparator();

        this.getToolbarPanel().addControl(btnGetVoucher);
        btnGetVoucher.setMnemonic('w');
        //快捷键:Alt+W
        btnGetVoucher.setToolTipText("查看凭证 快捷键：'F2' 或 'Alt+W'");

        btnGetVoucher.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                findVoucher();
            }
        });
        
        JWorkSheet jWorkSheet = uiAccBook.getJWorkSheet();
        jWorkSheet.getGrid().addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent e)
            {
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_F2)
                {
                	findVoucher();
                }
            }
        });
        jWorkSheet.getGrid().addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
            	if(e.getClickCount() == 2) {
                	findVoucher();
            	}
            }	
        });

    }
	/**
	 * Columns 0, 1 and 2 of the selected row are read as month, day and voucher number and joined
	 * with the set year as year-month-day. Start and end date and start and end number are all set
	 * to the same values, so the query targets a single voucher. When the list is empty a "not
	 * found" message is shown; any exception gives a different message.
	 */
	private void findVoucher()
    {
		String year = Global.getSetYear();
        CellSelection selection = uiAccBook.getJWorkSheet().getCellSelection();
        //给予消息提示
        int row = selection.getRow();
        String month = (String) report.getCellValue(0,row);
        String vouNo = (String) report.getCellValue(2,row);
        //当期计和累计的不让查看
        if(row < 4 || month == null || month.equals("")
        		|| vouNo == null || vouNo.equals("")) {
        	JOptionPane.showMessageDialog(Global.mainFrame,"请点击某条明细记录再查看凭证！");
        	return;
        }
        String day = (String) report.getCellValue(1,row);
        String date = year + "-" + month + "-" + day;
        try {
        	GLVoucherQueryDTO dto = new GLVoucherQueryDTO();
        	// A number marked "调整期" is an adjustment-period voucher: isEndPeriod becomes 2 and the
        	// three marker characters are cut off, so "调整期12" is queried as 12.
        	if(vouNo.indexOf("调整期") != -1) {//说明是调整期
        		dto.setIsEndPeriod(2);
        		vouNo = vouNo.substring(3);
        	} else {
        		dto.setIsEndPeriod(0);
        	}
			dto.setVou_date_start(date);
			dto.setVou_date_end(date);
			dto.setVoucher_no_start(NumberUtil.convertStringToInt(vouNo));
			dto.setVoucher_no_end(NumberUtil.convertStringToInt(vouNo));
			List list = ((IGLVoucher) BusinessFactory.getIGLVoucherService()).loadVoucherAndDetailDTOList(dto);
		    if(list != null && !list.isEmpty()) {
				RollerVoucherPanel rollerVoucherPanel = new RollerVoucherPanel(list,false);
			    dialog = new JDialog(Global.mainFrame, "凭证查看", true);
			    rollerVoucherPanel.setVisible(true);
			    dialog.getContentPane().add(rollerVoucherPanel);
			    // The first sub-control on the voucher panel's toolbar is wired to dispose the
			    // dialog, so it closes the modal window.
			    exitButton = ((FButton) rollerVoucherPanel.getToolBar().getSubControls().get(0));
			    System.out.println(exitButton.getText());
			    exitButton.addActionListener( new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dialog.dispose();
					}
				});
				java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			    // Centered 960x680, computed the same way as the detail-book dialog.
			    dialog.setBounds((screenSize.width - 960) / 2, (screenSize.height - 680) / 2, 960, 680);
			    dialog.setVisible(true);
		    } else {
		    	JOptionPane.showMessageDialog(Global.mainFrame, "查询不到该凭证！");
		    }
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Global.mainFrame,"无法追溯到凭证！");
		}
        
     }

    /**
     * 取得列宽
     */
    private double[] getColumnWidthArray(AbstractAccountReport inputReport) {
        //2.列宽
        int lastCol = inputReport.getLastColumn();
        double[] colArray = new double[lastCol];
        for(int i = 0; i < lastCol; i++) {
            double tempWidth = inputReport.getColumnWidth(i);
            colArray[i] = tempWidth;
        }
        return colArray;
    }
    /**
     * 设置列宽
     */
    private void setReportColWidth(AbstractAccountReport inputReport,double[] colArray) {
        for(int i = 0; i < colArray.length; i++) {
            inputReport.setColumnWidth(i,colArray[i]);
        }
    }
    /**
     * 读取默认设置
     */
    private void readReportDefaultSetting()
    {
        try
        {
        	bookFormat = AccFormatFactory.getAccFormatFactory(accType);
			//隐藏单位名称列
 			if(accType.equals("totalAcc")) {
 				PageFormat[] columns = bookFormat.getColumnWidth();
				for(int i=0;i<columns.length;i++) {
					if(i == 1) {
						columns[i].setWidth(0);
						break;
					}
				}
				report.setReportFormat(bookFormat);
				return;
			}
            report.setReportFormat(bookFormat);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(Global.mainFrame,"设置报表格式错误!");
        }
    }
    /**
     * 设置报表格式
     */
    public void setReportFormat(AccBookFormat format)
    {
        report.setReportFormat(format);
        uiAccBook.getJWorkSheet().fireReportDataChanged();
        uiAccBook.getJWorkSheet().repaint();
    }
    /**
     * 生成报表数据 values 报表数据
     */
    public void buildReport(String[][] values)
    {
        AccBookCommonConditionDto condition = this.getAccBookCondition();
        report.fillValuesToReport(values, condition, accType);
        //hide columns
        if(getAccBookCondition().getConditionType().equals("balance")){
        	if(getAccBookCondition().isShowMultiColumnsInBalanceTable()){
        		BalanceReport.hideMultiBalanceColumns(report, true);
        	}
        	else{
        		BalanceReport.hideMultiBalanceColumns(report, false);
        	}
        }
        uiAccBook.getJWorkSheet().fireReportDataChanged();
        uiAccBook.getJWorkSheet().repaint();
    }
    /**
     * 汇总查询条件
     */
    public AccBookCommonConditionDto getAccBookCondition()
    {
    	return queryInfoPanel.getCondition();
    }
    /**
     * 取得报表格式
     */
    public AccBookFormat getAccBookFormat()
    {
        return report.getFormat();
    }
    /**
     * 取得报表
     */
    public AbstractAccountReport getReport()
    {
        return report;
    }
    
    /**
     * 按树节点及其上级节点生成查询字段
     */
    public AccBookCommonConditionDto getQueryCondition(ElementTreeDTO nodeInfo,
    		AccBookCommonConditionDto condition)
    {
    	if(nodeInfo==null)return condition;
    	if(condition==null)return condition;
    	//如果树上有被选定的节点，则去除所有的非源查询字段
    	clsQueryFields(condition.getQueryFields());
		if(nodeInfo!=null){
				QueryField qf = new QueryField();
               	qf.setId(nodeInfo.getEle_code());
               	qf.setDataSource(nodeInfo.getEle_code());
               	qf.setSelected(true);
                qf.setCode(nodeInfo.getCode());
               	condition.getQueryFields().add(qf);
        }
		while(nodeInfo!=null){
			boolean breakFlag=false;
			ElementTreeDTO parentNodeInfo=nodeInfo.getParent();
			if(parentNodeInfo==null){//第一个节点,第一次进入
				for(int i=0;i<condition.getQueryFields().size();i++){
					QueryField queryField = (QueryField)condition.getQueryFields().get(i);
					if(!queryField.isSourceFlag()){
						if(!nodeInfo.getEle_code().equals(queryField.getDataSource())){
							QueryField qf = new QueryField();
			               	qf.setId(nodeInfo.getEle_code());
			               	qf.setDataSource(nodeInfo.getEle_code());
			               	qf.setSelected(true);
			               	qf.setCode(nodeInfo.getCode());
			               	condition.getQueryFields().add(qf);
						}
						breakFlag=true;
					}
				}
				if(breakFlag)break;
				QueryField qf = new QueryField();
             	qf.setId(nodeInfo.getEle_code());
             	qf.setDataSource(nodeInfo.getEle_code());
             	qf.setSelected(true);
             	qf.setCode(nodeInfo.getCode());
             	condition.getQueryFields().add(qf);

			}
			// Same-type and different-type parents are handled alike: a field is added only when
			// no non-source field has this element code yet.
			if(parentNodeInfo.getEle_code().equals(nodeInfo.getEle_code())){//上一节点和下一节点同种类型						
				for(int i=0;i<condition.getQueryFields().size();i++){
					QueryField queryField = (QueryField)condition.getQueryFields().get(i);
					if(!queryField.isSourceFlag()){
						if(nodeInfo.getEle_code().equals(queryField.getDataSource())){
							breakFlag=true;
						}	
					}
				}
				if(breakFlag){
					nodeInfo=parentNodeInfo;
					continue;
				}
				QueryField qf = new QueryField();
              	qf.setId(nodeInfo.getEle_code());
              	qf.setDataSource(nodeInfo.getEle_code());
              	qf.setSelected(true);
              	qf.setCode(nodeInfo.getCode());
              	condition.getQueryFields().add(qf);
              	nodeInfo=parentNodeInfo;
			}
			else{//上下层级不一样
				for(int i=0;i<condition.getQueryFields().size();i++){
					QueryField queryField = (QueryField)condition.getQueryFields().get(i);
					if(!queryField.isSourceFlag()){
						if(nodeInfo.getEle_code().equals(queryField.getDataSource())){
							breakFlag=true;
						}	
					}
				}
				if(breakFlag){
					nodeInfo=parentNodeInfo;
					if(breakFlag)continue;
				}
				QueryField qf = new QueryField();
              	qf.setId(nodeInfo.getEle_code());
              	qf.setDataSource(nodeInfo.getEle_code());
              	qf.setSelected(true);
              	qf.setCode(nodeInfo.getCode());
              	condition.getQueryFields().add(qf);
              	nodeInfo=parentNodeInfo;
			}
		}
        return condition;
    }
    /**
     * For an element node the listener records its id, fills year, set id, page rows and blank-row
     * flag from Global and bookFormat, and forces period mode for balance. It builds the title
     * from the group prefix, the node path and any currency or unit suffix, then passes the
     * condition to bookAction. Exceptions are only printed. A non-element node runs the
     * all-subject query, but only for the balance book.
     */
    protected void treeSelectionEvent(){        
    	uiAccBook.getEleTree().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e)
            {
                 Object obj = null;
                 DefaultMutableTreeNode node = (DefaultMutableTreeNode) uiAccBook.getEleTree().getLastSelectedPathComponent();
                 if(node==null)return;
                 obj = node.getUserObject();
                 ElementTreeDTO nodeInfo = null;
                 if (obj instanceof ElementTreeDTO){
                     /**
                      * 1.获得鼠标选择节点
                      */
                     nodeInfo = (ElementTreeDTO) obj;
                     //记录选中的树节点Id
                     lastSelNodeId = nodeInfo.getId();
                     try
                     {
                         AccBookCommonConditionDto conditions = getAccBookCondition();
                         int rows = bookFormat.getPageRow();
                         //设置年度
                         conditions.setSetYear(Global.getSetYear());
                         //设置用户账套
                         conditions.setStID(Global.getSetId());
                         //设置分页行
                         conditions.setRows(rows);
                         conditions.setFillSpace(bookFormat.getFillBlankRow());
                         //如果是余额表,则强制执行按当期和期间（按月度）
                         if(conditions.getConditionType().equals("balance")){
                        	 conditions.setSelectYear(false);
                        	 conditions.setPeriod(true);
                         }
                         String prefix = getLastTitlePrefix(conditions.getGroupFields());
                         // The path prefix is computed before getQueryCondition changes the
                         // fields, so the title reflects the clicked node.
                         prefix = prefix + getFullPath(node);
                         //生成查询字段
                         conditions=getQueryCondition(nodeInfo,conditions);                                                  
                         report.changeLastTitle(prefix + addForeignTitle(conditions) + addUnitTitle(conditions));
                         //打开报表
                         bookAction.clickTreeNode(conditions);
                     }catch (Exception ex){
                         ex.printStackTrace();
                     }
                     
                 }else{
                	//节点不是要素节点，余额表查询全部科目
                	if(accType.equals("balance")){
                		getAllBalanceTableData();
                	}
                 }
                 
            }
        });
    }
    
    /**
     * Only for fmAcc: takes the code of the first query field whose id is "AS" (ignoring case),
     * looks up that AS element in the current set, then looks up its FM element with an empty set
     * id. Returns " (name)", or "" when no AS field is found or the FM lookup returns null.
     */
    public String addForeignTitle(AccBookCommonConditionDto conditions){
    	String fm = "";
    	if("fmAcc".equalsIgnoreCase(this.getAccType())){
    		String asCode = null;
    		List querys = conditions.getQueryFields();
    		for(int i=0;querys!=null&&i<querys.size();i++){
    			if(((QueryField)querys.get(i)).getId().equalsIgnoreCase("AS")){
    				asCode = ((QueryField)querys.get(i)).getCode();
    				break;
    			}
    		}
    		if(asCode!=null&&asCode!=""){
    			IElementService service = (IElementService)BusinessFactory.getElementService();
    			ASElementDto asDto = (ASElementDto)service.findEleValue(Global.getSetId(),"AS",asCode);
    			String fmCode = asDto.getForeign_mon();
    			CommonElementDto dto = service.findEleValue("","FM",fmCode);
    			if(dto!=null){
    				fm = " ("+dto.getChr_name()+")";
    			}
    		}
    	}
    	return fm;
    }
    
    /**
     * Same lookup as addForeignTitle, but only for unitAcc, and it reads the AS element's unit
     * number against the UNIT element.
     */
    public String addUnitTitle(AccBookCommonConditionDto conditions){
    	String fm = "";
    	if("unitAcc".equalsIgnoreCase(this.getAccType())){
    		String asCode = null;
    		List querys = conditions.getQueryFields();
    		for(int i=0;querys!=null&&i<querys.size();i++){
    			if(((QueryField)querys.get(i)).getId().equalsIgnoreCase("AS")){
    				asCode = ((QueryField)querys.get(i)).getCode();
    				break;
    			}
    		}
    		if(asCode!=null&&asCode!=""){
    			IElementService service = (IElementService)BusinessFactory.getElementService();
    			ASElementDto asDto = (ASElementDto)service.findEleValue(Global.getSetId(),"AS",asCode);
    			String fmCode = asDto.getUnit_num();
    			CommonElementDto dto = service.findEleValue("","UNIT",fmCode);
    			if(dto!=null){
    				fm = " ("+dto.getChr_name()+")";
    			}
    		}
    	}
    	return fm;
    }
    //直接读取全部科目的余额表
    private void getAllBalanceTableData(){
		int r = DialogUtil.showConfirmDialog("确认要查询全部的科目余额表吗? 这可能需要花几分钟时间。",
				"余额表");
		if (r != 0) {
			return;
		}
		AccBookCommonConditionDto conditions = getAccBookCondition();
		conditions.getQueryFields().clear();
		String prefix = getLastTitlePrefix(conditions.getGroupFields());
		report.changeLastTitle(prefix + "全部");
		bookAction.clickTreeNode(conditions);
	}
    /**
     * A null list gives "科目：". Otherwise the name of the first selected field is used; if no field
     * is selected, the loop ends on the last field and that field's name is used. The full-width
     * colon is always appended.
     */
    public static String getLastTitlePrefix(List groupList) {
    	if(groupList == null) {
    		return "科目：";
    	}
        QueryField field = null;
		for (int i = 0; i < groupList.size(); i++) {
			field = (QueryField) groupList.get(i);
			if (field.isSelected()) {
				break;
			}
		}
		return field.getName() + "：";
	}
    
    /**
     * 返回树节点全路径，节点信息取自树节点上存的编码
     * @param node
     * @return 树节点全路径
     */
    public String getFullPathForExpExcel(DefaultMutableTreeNode node)
    {
        String path = "";
        TreeNode root = node.getRoot();
		while (node != root) {
			PfTreeNode pfTreeNode =  (PfTreeNode)node.getUserObject();
            XMLData xmlData = (XMLData)pfTreeNode.getCustomerObject();
			ElementTreeDTO nodeInfo = new ElementTreeDTO();
			nodeInfo.setCode((String)xmlData.get("chr_code"));
			nodeInfo.setEle_code((String)xmlData.get("ele_code"));
			path = "-" + nodeInfo.toString() + path;
			node = (DefaultMutableTreeNode) node.getParent();
		}
        if (path.startsWith("-"))
        {
            path = path.substring(1, path.length());
        }
        return path;
    }
    /**
     * Same walk as getFullPathForExpExcel, but it reads toString of the ElementTreeDTO stored
     * directly as each node's user object.
     */
    public String getFullPath(DefaultMutableTreeNode node)
    {
        String path = "";
        TreeNode root = node.getRoot();
		while (node != root) {
			ElementTreeDTO nodeInfo = (ElementTreeDTO) node.getUserObject();
			path = "-" + nodeInfo.toString() + path;
			node = (DefaultMutableTreeNode) node.getParent();
		}
        if (path.startsWith("-"))
        {
            path = path.substring(1, path.length());
        }
        return path;
    }
    /**
     * Creates the AccBookAction on first call and reuses it afterwards.
     */
    protected CommonAccBookAction getBookAction()
    {
        if (bookAction == null)
        {
            bookAction = new AccBookAction(this);
        }
        return bookAction;
    }
    public String getAccType()
    {
        return accType;
    }
    public void setAccType(String accType)
    {
        this.accType = accType;
    }
    public Map getConditionMap()
    {
        return conditionMap;
    }
    public void setConditionMap(Map conditionMap)
    {
        this.conditionMap = conditionMap;
    }
    public String[] getConditionNames()
    {
        return conditionNames;
    }
    public void setConditionNames(String[] conditionNames)
    {
        this.conditionNames = conditionNames;
    }

    public UIUniversalAccBook getUIUniversalAccBook() {
        return uiAccBook;
    }
    
    /**
     * 从查询条件中去除所有的不是源查询字段的查询字段
     * @param queryFields
     */
    private void clsQueryFields(List queryFields){
    	List fields = new ArrayList();
    	if(queryFields!=null){
			for(int i=0;i<queryFields.size();i++){
				QueryField qf = (QueryField)queryFields.get(i);
				if(qf!=null){
					if(!qf.isSourceFlag()){
						fields.add(qf);
					}
				}
			}
			for(int i=0;i<fields.size();i++)
			{
				queryFields.remove(fields.get(i));
			}
		}
    }
    /**
     * 按当前选中的树节点读取账簿查询条件，用于打印
     */
    public AccBookCommonConditionDto getNewAccBookConditionForPrint() {
		AccBookCommonConditionDto conditions = this.getAccBookCondition();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) uiAccBook.getEleTree().getLastSelectedPathComponent();
		//当用户没有选树节点时,这时选中的树节点为第二层的节点
		if(node == null) {
			node = (DefaultMutableTreeNode)((DefaultMutableTreeNode)uiAccBook.getEleTree().getModel().getRoot()).getNextNode();
		}
   		 Object obj = null;
   		if(node != null) {
   	        obj = node.getUserObject();
   		}
   		 ElementTreeDTO nodeInfo = null;
		if (obj instanceof ElementTreeDTO){
            // 1.获得鼠标选择节点
			nodeInfo = (ElementTreeDTO) obj;
			//2.追溯查询字段
			this.getQueryCondition(nodeInfo, conditions);
		}
		return conditions;
	}
    /**
     * 获取当前页面科目树选中节点的信息，
     * 若树没有选中的节点，则取根节点的第一个子节点
     */
    public String getCurPageNodeInfo() {
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode) uiAccBook.getEleTree().getLastSelectedPathComponent();
    	if(node == null) {
        	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) uiAccBook.getEleTree().getModel().getRoot();
        	System.out.println(rootNode.getChildCount());
        	if(rootNode == null || rootNode.getChildCount() <= 0) {
        		return "";
        	}
        	DefaultMutableTreeNode firstSubNode = (DefaultMutableTreeNode)rootNode.getChildAt(0);
        	Object obj = firstSubNode.getUserObject();
    		ElementTreeDTO nodeInfo = null;
    	    if (obj instanceof ElementTreeDTO){
    			nodeInfo = (ElementTreeDTO) obj;
    		}else {
    			return "";
    		}
    		if(nodeInfo == null) {
        		return "";
        	}
    		return "[" +nodeInfo.getCode() +"]"+  nodeInfo.getName() ;
        }
    	Object obj =null;
    	obj = node.getUserObject();
    	ElementTreeDTO nodeInfo = null;
	    if (obj instanceof ElementTreeDTO){
			nodeInfo = (ElementTreeDTO) obj;
		}else {
			return "";
		}
	    if(nodeInfo == null) {
    		return "";
    	}
		return "[" +nodeInfo.getCode() +"]"+  nodeInfo.getName() ;
	}
    /**
     * 启用或禁用部分工具按钮
     */
    public void setToolBtn(boolean isEnabled) {
    	btnAccFormat.setEnabled(isEnabled);
    	btnPageSet.setEnabled(isEnabled);
    	btnExport.setEnabled(isEnabled);
    	btnGetVoucheDetail.setEnabled(isEnabled);
    	btnGetVoucher.setEnabled(isEnabled);
    	btnPreview.setEnabled(isEnabled);
    	btnPrint.setEnabled(isEnabled);
    	btnPrintBatch.setEnabled(isEnabled);
    }

	/**
	 * Stays "" until an element node has been selected in the tree.
	 */
	public String getLastSelNodeId() {
		return lastSelNodeId;
	}
    
}
