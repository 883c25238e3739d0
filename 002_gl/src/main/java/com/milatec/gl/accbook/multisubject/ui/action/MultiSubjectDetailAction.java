/*
 * Runs the query, tree and output steps of a multi-column account book window. clickQueryButton
 * checks the condition taken from the UIMultiSubject window, fetches element rows from the
 * "balance" service and turns them into a check tree. It then restores the last selected node and
 * rewrites the report titles. A later clickTreeNode builds a MultiColsPaging from the
 * "multiSubject" service for the chosen node, and the print, preview and export tasks read that
 * paging on their own threads. While a query runs, DlgQueryThread shows a progress dialog and
 * polls the shared isQueryEnd flag, which each query method clears before starting the dialog and
 * sets once it finishes.
 */
package com.milatec.gl.accbook.multisubject.ui.action;

import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.multisubject.ui.UIMultiSubject;
import com.milatec.gl.accbook.multisubject.ui.cache.MultiColsPaging;
import com.milatec.gl.accbook.ui.UIAccountBook;
import com.milatec.gl.accbook.ui.action.CommonAccBookAction;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.AccUtil;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.bookset.dto.BooksetParaDTO;
import com.milatec.gl.core.server.bookset.ibs.IBooksetService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.tree.CheckTreeSeed;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.gl.core.util.tree.GCheckTree;
import com.milatec.gl.core.util.tree.ITreeBuilding;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FTree;
import com.milatec.pf.util.Global;
import com.fr.report.ReportHF;
import com.fr.report.io.ExcelExporter;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Action behind a UIMultiSubject window: the constructor's cast means any other UICommonAccBook
 * fails with a ClassCastException.
 */
public class MultiSubjectDetailAction extends CommonAccBookAction {

  private MultiColsPaging accPaging=null;
  //多栏帐
  private IAccountBooks multiSubjectReportService;

  //树
  private IAccountBooks treeService;
  
  /**
   * Condition of the latest query; clickQueryButton reloads it from the window, clickTreeNode
   * replaces it with the node's condition, and getMainTitleName reads its title template.
   */
  private AccBookCommonConditionDto condition=null;
  //业务窗口
  private UIMultiSubject uiBook = null;

  /**
   * Shared with DlgQueryThread, which closes its dialog once this turns true; each query method
   * sets it to false just before starting the dialog thread and back to true when it is done.
   */
  private boolean isQueryEnd = false;

  /**
   * Static, so a printer name stored by one instance's PrintTask is reused by the print tasks of
   * every instance.
   */
  private static String printPath="";

  /**
   * Rebuilt by queryByAccPaging on each tree-node query; PrintTask and ExportTask do nothing while
   * it is still null, that is, before any node has been queried.
   */
  private MultiColsPaging multiColsPaging;

  private GCheckTree checkTree = null;

  private List listTree = null;

  /**
   * Amount and balance columns that packGroupList appends after the selected group fields, each
   * with level "-100".
   */
  private final static String[] TOTAL_FIELD = {"fcre_money", "fdeb_money",
      "cre_money", "deb_money", "balance"};
  private final static String ADD="[+]";
  private final static String LEFTBRACKET = "[";
  private final static String RIGHTBRACKET = "]";
  private final static String TO = "至";
  /**
   * Both hold yyyy-MM-dd text written by getQueryDateRange and read by getMainTitleName, which
   * does not refresh them itself, so they keep whatever the last getQueryDateRange call stored
   * (empty at first).
   */
  private String startTime = "";
  private String endTime   = "";
  String YEAR_SUFFIX = "年";
  String MONTH = "月";
  String DAY = "日";

  public MultiSubjectDetailAction(UICommonAccBook uiAccBook) {
    super(uiAccBook);

    uiBook = ( UIMultiSubject) uiAccBook;   

    multiSubjectReportService = AccBookServiceFactory.getAccBookService("multiSubject");

    treeService = AccBookServiceFactory.getAccBookService("balance");
  }

  /**
   * Checks the condition, copies the page layout into it, starts the progress dialog, then builds
   * the tree and titles. Every early return comes before the dialog thread starts, so no dialog is
   * left waiting on isQueryEnd.
   */
  public void clickQueryButton(){
	  condition=uiBook.getAccBookCondition();//取条件	 	 
	// 账簿格式
	  AccBookFormat bookFormat = uiBook.getAccBookFormat();//帐簿格式
	// 余额查询按期间查询
	if (condition.getConditionType().equals("balance")) {
		condition.setSelectYear(false);
		condition.setPeriod(true);
	}
	//日期查询才进行校验
	if (condition.getQueryType().equals("1")){
		if(condition.isDateQuery()){
			if(condition.getStartTime()==null||condition.getStartTime().trim().equals("")){
				DialogUtil.showMessageBox("请选择当前年份的开始时间!");				
				return;
			}
			if(condition.getEndTime()==null||condition.getEndTime().trim().equals("")){
				// A missing end date defaults to the last day of the set year.
				condition.setEndTime(Global.getSetYear()+"-12-31");				
			}
			Calendar startCal=Calendar.getInstance();
		    // The substrings assume yyyy-MM-dd text; a shorter string throws
		    // StringIndexOutOfBoundsException, which is outside the try and so is not caught here.
		    String startYear=condition.getStartTime().substring(0,4);
		    String startMonth=condition.getStartTime().substring(5,7);
		    String startDay=condition.getStartTime().substring(8,10);
		    String endYear=condition.getEndTime().substring(0,4);
		    String endMonth=condition.getEndTime().substring(5,7);
		    String endDay=condition.getEndTime().substring(8,10);
		    // Both ends must lie in the set year, so a date range never spans two years.
		    if(!startYear.equals(Global.getSetYear())){
				DialogUtil.showMessageBox("开始日期请选择当前年份下的日期!");				
				return;
			}
		    if(!endYear.equals(Global.getSetYear())){
				DialogUtil.showMessageBox("结束日期请选择当前年份下的日期!");				
				return;
			}
		    startCal.set(Integer.parseInt(startYear),Integer.parseInt(startMonth),Integer.parseInt(startDay));
		    Calendar endCal=Calendar.getInstance();
		    endCal.set(Integer.parseInt(endYear),Integer.parseInt(endMonth),Integer.parseInt(endDay));
		    // Equal start and end pass; only an end strictly earlier than the start is rejected.
		    if(endCal.getTimeInMillis()<startCal.getTimeInMillis()){
		    	DialogUtil.showMessageBox("开始日期大于结束日期!");				
				return;
		    }
		}
		if(condition.isPeriodQuery()){
		    // Periods are compared as integers, so "9" sorts before "10" as it should; non-numeric
		    // text throws NumberFormatException, which is not caught here.
		    int startPeriod=new Integer(condition.getStartPeriod()).intValue();
		    int endPeriod=new Integer(condition.getEndPeriod()).intValue();
		    if(endPeriod<startPeriod){
		    	DialogUtil.showMessageBox("开始会计期间大于结束会计期间!");				
				return;
		    }
		}
	} 
      // The row and column counts are copied into the condition before they are checked, so the
      // condition keeps a zero or negative value when these messages are shown.
      int rows = bookFormat.getPageRow();
      int cols = bookFormat.getPageCol();

      // Removes the fields without the source flag from the condition's own list.
      clsQueryFields(condition.getQueryFields());

      condition.setSetYear(Global.getSetYear());

      condition.setStID(Global.getSetId());
      condition.setRows(rows);
      condition.setCols(cols);
      condition.setFillSpaceCol(bookFormat.getFillBlankCol());
      condition.setFillSpace(bookFormat.getFillBlankRow());

      if (rows <= 0) {

        DialogUtil.showMessageBox("请设置每页的行数!");

        return;

      }

      if (cols <= 0) {

        DialogUtil.showMessageBox("请设置每页的列数!");

        return;

      }

      List groupList = new ArrayList();

      if (condition.getGroupFields() == null || condition.getGroupFields().size() <= 0) {

        DialogUtil.showMessageBox("请设置分组条件!");

        return;

      }

      // Only the selected group fields count; at least one must be selected or the query stops.
      for (int i = 0; i < condition.getGroupFields().size(); i++) {

        QueryField qf = (QueryField) condition.getGroupFields().get(i);

        if (qf.isSelected()) {
          groupList.add(qf);
        }

      }
      if (groupList.size() <= 0) {

        DialogUtil.showMessageBox("请设置分组条件!");

        return;

      }

	try {

      this.isQueryEnd = false;

      ( new DlgQueryThread()).start();
      

      listTree = treeService.getElementTree(condition);

      
      if (listTree != null && listTree.size() != 0){

	      // Null when the tree builder returns no rows; the titles and toolbar are then left as
	      // they were.
	      checkTree = getTreeNode(condition,listTree);

	      if( checkTree != null )
	      {
	    	  uiBook.buildTree(checkTree.getModel());
	        
	        FTree tree = uiBook.getUIUniversalAccBook().getEleTree();
	        TreeModel tm = tree.getModel();
	        getLastSelectedTreeNode(tm);
	        // Finds the node whose id equals the window's last selected id and selects it again;
	        // its full path becomes part of the lower title.
	        DefaultMutableTreeNode node = getLastSelectedTreeNode(tm);
	        String path = "";
	        if(node != null){
	        	TreePath treePath=new TreePath( ((DefaultTreeModel) tree.getModel()).getPathToRoot(node));
				tree.setSelectionPath(treePath);
				path = uiBook.getFullPath(node);
	        }
	        
	        String title = AccUtil.getMainTitleName(condition);
	        
	        // The marker is added only when unposted vouchers are included and either display flag
	        // is on.
	        if (condition.isRecordVoucher()) {
	             if(condition.isShowAccount() || condition.isShowHintInformation()){
	            	 title += "(含未记账)";
	             }
	        }
	        
	        uiBook.getReport().changeTitle(title);

	        	String moneyUnit = "";
	        	// Only 1000, 10000 and 100000000 get a prefix; 1 or any other value leaves it
	        	// empty. For example, 10000 with a bookset unit text U gives the label "万U".
	        	if(condition.getMoneyUnit() != 1){
	        		if(condition.getMoneyUnit() == 1000){
	        			moneyUnit = "千";
	        		}else if(condition.getMoneyUnit() == 10000){
	        			moneyUnit = "万";
	        		}else if(condition.getMoneyUnit() == 100000000){
	        			moneyUnit = "亿";
	        		}
	        	}
		        
	        // Lower title = group-field prefix + selected node path + foreign-currency and unit
	        // suffixes from the window.
	        uiBook.getReport().changeLastTitle(UIAccountBook.getLastTitlePrefix(condition.getGroupFields()) + path + uiBook.addForeignTitle(condition) + uiBook.addUnitTitle(condition));
	        BooksetParaDTO dto = ( (IBooksetService) BusinessFactory.
	      	        getOuterIBooksetService()).getBooksetInfoDTO().getParaDTO();
	        
	        uiBook.getReport().changeMoneyUnit(moneyUnit + dto.getMoneyUnit());
	
	        // The toolbar buttons are enabled only after the tree and titles have been built.
	        uiBook.setToolBtn(true);
	      }
      } else {
    	
    	JOptionPane.showMessageDialog(Global.mainFrame, "查询不出数据！");
    	
      	if(accPaging!=null){
		}
      	// 无数据时清空树和报表
      	uiBook.buildTree(null);
      	uiBook.buildReport((String[][]) null);
      }

    } catch(Exception e){

      showMessage(e.getMessage());

      e.printStackTrace();

    }

    this.isQueryEnd = true;

  } // 查询

  /**
   * Builds a title from the condition's template, which is split on '+' (the regex "[+]" matches a
   * literal plus). Tokens ending in "]" are placeholders. The first other token marks the main
   * title: plain tokens at or before it are appended, and later ones are put in front of the
   * result. For example, "[账套名称]+明细账+[起止月份]" gives mainTitlePos 1 and yields set name, then "明细账",
   * then the months.
   */
  protected String getMainTitleName(){
		String tmpstr = condition.getAccBookTitle();
		        
		String startDate = "";
		String endDate   = "";
		String startDateTemp = "";
		String endDateTemp = "";
		String resultStr = "";
		
		if (tmpstr==null || tmpstr.equals(""))
		return resultStr;
		
		int mainTitlePos = 0;
		//用正则分解字符串
		String[] title = tmpstr.split("[+]");
		for(int i=0; i<title.length;i++){
		if(title[i].endsWith("]") == false){
		// 需要使用form的大标题，记录其位置
		mainTitlePos = i;
		break;
		}
		}		
		
		// Uses startTime and endTime as they are, so getQueryDateRange must already have run.
		startDate = startTime;
		endDate = endTime;
		for (int i = 0; i < title.length; i++) {
			if (title[i].equals("[日期]")||"[起止日期]".equalsIgnoreCase(title[i])) {
				try {
					// If parsing fails, the temp strings keep their earlier values (empty at
					// first), and "至" is still appended between them.
					startDateTemp = DateUtil.getMonthOfTheDate(startDate) + MONTH + DateUtil.getDay(startDate) + DAY;
					endDateTemp = DateUtil.getMonthOfTheDate(endDate) + MONTH + DateUtil.getDay(endDate) + DAY;
				}catch(Exception e){
					e.printStackTrace();
				}
				resultStr = resultStr + startDateTemp + TO + endDateTemp;
			} else if ("[当前年度]".equalsIgnoreCase(title[i])) {
				resultStr += DateUtil.getYearOfTheDate(endDate)
						+ YEAR_SUFFIX;
		    } else if ("[起止月份]".equalsIgnoreCase(title[i])) {
		    	try{
		    		String startMon = (DateUtil.getMonthOfTheDate(startDate) + MONTH);
		    		String endMon = (DateUtil.getMonthOfTheDate(endDate) + MONTH);
		    		resultStr += startMon;
		    		// When the start and end month texts are equal, the month is shown once;
		    		// otherwise it shows as "start至end".
		    		if(!startMon.equalsIgnoreCase(endMon)){
		    			resultStr += TO + endMon;
		    		}
		    	} catch (ParseException e) {
					e.printStackTrace();
				} 
			} else if (title[i].equals("[账套编码]")) {
				resultStr += LEFTBRACKET + Global.getSetCode() + RIGHTBRACKET;
			} else if (title[i].equals("[账套名称]")) {
				resultStr += Global.getSetName();
			} else if ("[换行符号]".equals(title[i])){
				resultStr += "\n";
			} else {
				// Unknown tokens, bracketed or not, also land here and are placed as literal text.
				if (i <= mainTitlePos) {
					// 大标题或者与大标题一个级别的
					resultStr += title[i];
				} else {
					// 小标题
					resultStr = title[i] + resultStr;
				}
			}
		}
   return resultStr;
	}
	
  /**
   * Works out startTime and endTime from a fresh condition taken from the window (this local
   * shadows the field). The returned string is the empty initial value, so callers get the result
   * from the two fields.
   */
  private String getQueryDateRange(){

    String dateRange = "";
    AccBookCommonConditionDto condition = uiBook.getAccBookCondition();
   	
    String setYear=Global.getSetYear();
    // Type "0" is either the whole set year or one period, where the period value is used as the
    // month text. For example, period "03" gives a start of setYear-03-01.
    if( condition.getQueryType().equals("0") )
    {
      if( condition.getSelectYear() == true )
      {
        startTime = setYear + "-01-01";
        endTime = setYear + "-12-31";        
      }

      else if( condition.getPeriod() == true )
      {

        String mon = condition.getPeriodValue().toString();
        int month = Integer.parseInt(mon);
        startTime = setYear + "-" + mon + "-01";
		try {
	        endTime = DateUtil.getEndDateByMonth(month);
		} catch (Exception e) {
		    
		}

      }

    }
    else if( condition.getQueryType().equals("1") )
    {
      if(  condition.isDateQuery() )
      {
        startTime = condition.getStartTime();
        endTime = condition.getEndTime();
      }
      
      // When both date and period flags are set, this block runs second, so the period values
      // override the dates.
      if(  condition.isPeriodQuery()  )
      {
        if( condition.getStartPeriod() != null && !condition.getStartPeriod().equals("") )
        {
          startTime = setYear + "-" + condition.getStartPeriod() + "-01";
        }
        if( condition.getEndPeriod() != null && !condition.getEndPeriod().equals("") )
        {
	          String mon = condition.getEndPeriod().toString();
	          int month = Integer.parseInt(mon);
	   		try {
	   			endTime = DateUtil.getEndDateByMonth(month);
	   		} catch (Exception e) {
	   		    
	   		}
        }
      }
    }
    
    if(endTime == null || "".equalsIgnoreCase(endTime)){
    	endTime = setYear + "-12-31";
    }

    return dateRange;
  }


  /**
   * 通过树模型获得树中上次选中的节点
   *
   * @param treeModel
   */
  private DefaultMutableTreeNode getLastSelectedTreeNode(TreeModel treeModel) {
	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
	List treeNodeList = new ArrayList();
	for(int i = 0; i < rootNode.getChildCount(); i++){
		treeNodeList.add(rootNode.getChildAt(i));
	}
	for(int j = 0; j < treeNodeList.size(); j++) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNodeList.get(j);
		for(int k = 0; k < node.getChildCount(); k++){
		   treeNodeList.add(node.getChildAt(k));
        }
	}
	for(int i = 0; i < treeNodeList.size(); i++){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNodeList.get(i);
		Object nodeObj = node.getUserObject();
		ElementTreeDTO nodeInfo = null;
		if(nodeObj instanceof ElementTreeDTO){
			nodeInfo = (ElementTreeDTO) nodeObj;
			System.out.println(uiBook.getLastSelNodeId());
			if(nodeInfo.getId().equals(uiBook.getLastSelNodeId()) || nodeInfo.getId() == uiBook.getLastSelNodeId() ){
				return node;
			}
		}
	}
	return null;
  }

  /**
   * Pairs the raw element rows with the group spec from packGroupList and wraps a non-empty result
   * in a check tree; null rows or an empty result give null.
   */
  private GCheckTree getTreeNode(AccBookCommonConditionDto cond, List dataSetList){
    GCheckTree checkTree;
    ITreeBuilding treeBuild = (ITreeBuilding)BusinessFactory.getTreeBuildingService();
    List groupList = null;
    List treeList = null;
    checkTree = null;    
    groupList = packGroupList( cond );
    treeList = treeBuild.getTreeList( dataSetList, groupList);
    if( treeList != null && !treeList.isEmpty() )
    {
      checkTree = new GCheckTree(new CheckTreeSeed(treeList));
    }
    return checkTree;
  } // getTreeNode

  /**
   * Collects the fields first and removes them afterwards, so removing never shifts the indexes of
   * the scan. A null list skips the scan, and the removal loop then runs zero times.
   */
  private void clsQueryFields(List queryFields){

    List fields = new ArrayList();

    if (queryFields != null)
      for (int i = 0; i < queryFields.size(); i++) {

        QueryField qf = (QueryField) queryFields.get(i);

        if (!qf.isSourceFlag()) {

          fields.add(qf);

        }

      }

    for (int i = 0; i < fields.size(); i++) {

      queryFields.remove(fields.get(i));

    }

  } // clsQueryFields

  private void showMessage(String msg){

    JOptionPane.showMessageDialog(Global.mainFrame, msg);

  }

  /**
   * Synchronized on this action, so overlapping tree-node queries build their paging one at a
   * time; each call replaces the paging that print and export use.
   */
  private synchronized void queryByAccPaging(AccBookCommonConditionDto condition,int showRows) throws Exception{

    multiColsPaging = new MultiColsPaging(this.multiSubjectReportService,uiBook,condition);

    multiColsPaging.getFirstPageData();

  }

  /**点击树节点查询账表
   * @param condition
   */
  public void clickTreeNode(AccBookCommonConditionDto condition) {

    this.condition = condition;

    this.isQueryEnd = false;

    ( new DlgQueryThread()).start();

    try {

      this.queryByAccPaging(condition, condition.getRows());

    } catch (Exception e) {
		e.printStackTrace();
		showMessage(e.getMessage());
		
    }

    this.isQueryEnd = true;

  }
  /**
   * Maps each selected field to GROUP_ID[0] = id and GROUP_ID[1] = level text, in list order, then
   * adds the five TOTAL_FIELD entries. Two selected fields give a list of 7 maps. getGroupFields
   * must be non-null, which clickQueryButton checks before calling.
   */
  private List packGroupList(AccBookCommonConditionDto cond) {

    HashMap groupData = null;

    List groupList = new ArrayList();

    List groupFields = cond.getGroupFields();

    for (int i = 0; i < groupFields.size(); i++) {

      QueryField queryField = (QueryField) groupFields.get(i);

      if (queryField.isSelected()) {

        groupData = new HashMap();

        groupData.put(ITreeBuilding.GROUP_ID[0], queryField.getId());

        groupData.put(ITreeBuilding.GROUP_ID[1], String
            .valueOf(queryField.getLevelNum()));

        groupList.add(groupData);

      }

    }

    for (int j = 0; j < TOTAL_FIELD.length; j++) {

      groupData = new HashMap();
      groupData.put(ITreeBuilding.GROUP_ID[0], TOTAL_FIELD[j]);
      groupData.put(ITreeBuilding.GROUP_ID[1], "-100");
      groupList.add(groupData);

    }

    return groupList;

  }

   /**
    * Printing, preview and export each run on a new thread, so the caller returns at once.
    */
   public void clickPrintButton(){

     new PrintTask().start();

   }

   public void clickPreviewButton(){
	   new PreviewTask().start();

   }

   public void clickExportButton(){

     new ExportTask().start();

   }

   /**
    * Prints each page of the current paging in order, numbering pages from 1.
    */
   class PrintTask extends Thread {

     public void run(){

       try {

         if (multiColsPaging != null) {

           int totalPageNum = multiColsPaging.getPageCount();

           for (int i = 0; i < totalPageNum; i++) {

             AbstractAccountReport report = multiColsPaging.getReportOfPageNo(i+1, true);

             // The first nine column widths are saved before the config and format are loaded and
             // written back afterwards, so the printed widths are the page's own.
             double col0Width = report.getColumnWidth(0);
             double col1Width = report.getColumnWidth(1);
             double col2Width = report.getColumnWidth(2);
             double col3Width = report.getColumnWidth(3);
             double col4Width = report.getColumnWidth(4);
             double col5Width = report.getColumnWidth(5);
             double col6Width = report.getColumnWidth(6);
             double col7Width = report.getColumnWidth(7);
             double col8Width = report.getColumnWidth(8);

             ReportUtil.loadReportConfig(report, getReportId(), false);

       		 report.setReportFormat(uiBook.getAccBookFormat());

       		 // With 5 pages, page 2 gets "第2页,共5页". The text goes into the window's shared
       		 // AccBookFormat before the headers and footers are built, so each page carries its
       		 // own number.
       		 String content = "第"+(i+1)+"页,共"+totalPageNum+"页";
       		 uiBook.getAccBookFormat().setAccBookPageNumberValue(content);

       		 report.setRepeatReportHeaderAndFooter( uiBook.getAccBookFormat() );

             report.setColumnWidth(0, col0Width);
             report.setColumnWidth(1, col1Width);
             report.setColumnWidth(2, col2Width);
             report.setColumnWidth(3, col3Width);
             report.setColumnWidth(4, col4Width);
             report.setColumnWidth(5, col5Width);
             report.setColumnWidth(6, col6Width);
             report.setColumnWidth(7, col7Width);
             report.setColumnWidth(8, col8Width);

             if ( printPath == null) {

               report.print(false);

              PrinterJob printerJob = PrinterJob.getPrinterJob();
              printPath = printerJob.getPrintService().getName();

             } else {

              report.print(false, printPath);
             }

             // Each page is followed by a 2-second pause, so n pages take at least 2n seconds.
             this.sleep(2000);

    			 }
           DialogUtil.showMessageBox("打印完毕");


         }

       } catch (Exception e) {

         // An exception stops the remaining pages and shows one failure message.
         DialogUtil.showMessageBox("打印失败.");
         e.printStackTrace();

       }

     }

   }


   /**
    * Exports the paging's whole report, not one page, to an .xls file; cancelling the file chooser
    * (null file) ends the task without a message.
    */
   class ExportTask extends Thread{

     public void run(){

       if (multiColsPaging == null) {

         return;

       }

       FileOutputStream outputStream = null;



       try {

         File file = FileChooseAndSaveUtil.getSaveChooser(
             Global.mainFrame, "xls");

         if (file == null) {

           return;

         }

         AbstractAccountReport exportReport = multiColsPaging.getAccountReport();

         outputStream = new FileOutputStream(file);

         ExcelExporter excelExporter = new ExcelExporter(outputStream);

         excelExporter.exportReport(exportReport);

         // Closed here so the file is complete before success is reported; the second close in
         // finally has no further effect on a FileOutputStream.
         outputStream.close();
         JOptionPane.showMessageDialog(Global.mainFrame, "导出成功！");
       } catch (Exception e) {
         JOptionPane.showMessageDialog(Global.mainFrame, "导出失败！");
       } finally {

         if (outputStream != null) {

           try {

             outputStream.close();

           } catch (Exception ex) {

           }

         }

       }

     }

   }


  class PreviewTask extends Thread {

    public void run(){

      try {

          // Works on a clone, so the headers, footers and format added below do not change the
          // report on screen. Empty 20-high header and footer bands are added first.
          AbstractAccountReport previewReport = (AbstractAccountReport) (uiBook.getReport().
              clone());

          ReportUtil.addPageFooter(previewReport, "", 20, new ReportHF());
          ReportUtil.addPageHeader(previewReport, "", 20, new ReportHF());

          double col0Width = previewReport.getColumnWidth(0);
          double col1Width = previewReport.getColumnWidth(1);
          double col2Width = previewReport.getColumnWidth(2);
          double col3Width = previewReport.getColumnWidth(3);
          double col4Width = previewReport.getColumnWidth(4);
          double col5Width = previewReport.getColumnWidth(5);
          double col6Width = previewReport.getColumnWidth(6);
          double col7Width = previewReport.getColumnWidth(7);
          double col8Width = previewReport.getColumnWidth(8);

          // The clone's column widths are copied into the window's shared format, which then goes
          // back onto the clone; the nine widths saved above are restored afterwards.
          uiBook.getAccBookFormat().setColumnWidth(previewReport.
              getFormat().getColumnWidth());

          AccBookFormat format = uiBook.getAccBookFormat();

          previewReport.setReportFormat(format);

          previewReport.setColumnWidth(0, col0Width);
          previewReport.setColumnWidth(1, col1Width);
          previewReport.setColumnWidth(2, col2Width);
          previewReport.setColumnWidth(3, col3Width);
          previewReport.setColumnWidth(4, col4Width);
          previewReport.setColumnWidth(5, col5Width);
          previewReport.setColumnWidth(6, col6Width);
          previewReport.setColumnWidth(7, col7Width);
          previewReport.setColumnWidth(8, col8Width);

		       //设置页码
		       if( multiColsPaging != null )
		       {
		    	   format.setAccBookPageNumberValue(multiColsPaging.getCurPageInfo());
		       }

		       // A selected value of 1 turns the page number on. The manager, maker and date items
		       // are added only when they share the page number's location, going to the header
		       // for location 11 and to the footer otherwise.
		       if( format.getPageNumber().getSelected() == 1 )
		       {
		           ReportHF footer = new ReportHF();
		           ReportUtil.addPageNumberFooterForPreview(previewReport, format.getPageNumber().getHorizontalAlignment(), format.getPageNumber().getLocation(), footer);

		           if(format.getAccountManager().getLocation() == format.getPageNumber().getLocation()
		                   && format.getAccountManager().getSelected() == 1)
		               if( format.getAccountManager().getLocation()==11/*"top"*/  )
		            	   ReportUtil.addPageHeader(previewReport, format.getAccountManagerName()
		                                        , format.getAccountManager().getHorizontalAlignment(),footer);
		               else
			               ReportUtil.addPageFooter(previewReport, format.getAccountManagerName()
			                                        , format.getAccountManager().getHorizontalAlignment(),footer);

		           if(format.getMaker().getLocation() == format.getPageNumber().getLocation() && format.getMaker().getSelected() == 1
		                   )
		                  if( format.getMaker().getLocation()==11/*"top"*/ )
		                	  ReportUtil.addPageHeader(previewReport, format.getAccountMakerName(),
		                                                 format.getMaker().getHorizontalAlignment(),footer);
		                  else
			                  ReportUtil.addPageFooter(previewReport, format.getAccountMakerName(),
			                                                 format.getMaker().getHorizontalAlignment(),footer);

		           if(format.getDate().getLocation() == format.getPageNumber().getLocation()
		                   && format.getDate().getSelected() == 1)
		                  if( format.getDate().getLocation()==11/*"top"*/ )
		                	  ReportUtil.addPageDateHeader(previewReport, format.getDate().getHorizontalAlignment(),footer);
		                  else
			                  ReportUtil.addPageDateFooter(previewReport, format.getDate().getHorizontalAlignment(),footer);
		          }

          // Exceptions while building the preview are only printed, so the user sees no dialog in
          // that case.
          PreviewDialog dialog = new PreviewDialog(previewReport);

          dialog.setVisible(true);

        } catch (Exception e) {

          e.printStackTrace();

        }

    }

  }

  /**
   * Steps a progress bar from its minimum to its maximum (0 to 100 here), sleeping 50 ms per step
   * plus 50*i ms for steps 91 to 99. A query that never finishes reaches 100 after about 47.8 s:
   * 101 × 50 ms plus 50 × (91 + … + 99) = 42,750 ms.
   */
  class DlgQueryThread extends Thread {

    public FProgressBarDlg dlg = null;

    public void run(){

    	dlg = new FProgressBarDlg(Global.mainFrame, "系统正在查询，请稍侯...", false, 0, 100);

		dlg.getProgressbar().setIndeterminate(false);

		dlg.getProgressbar().setStringPainted(true);

		dlg.setVisible(true);

		int minimum = dlg.getProgressbar().getMinimum();

		int maximum = dlg.getProgressbar().getMaximum();

		for (int i = minimum; i <= maximum; i++) {

			dlg.getProgressbar().setValue(i);

			try {

			    // The flag is read only here, once per step, so a finished query is noticed within
			    // one step's sleep. Thread.interrupted() clears this thread's interrupt status.
			    if (isQueryEnd || i == maximum) {

				Thread.interrupted();

				dlg.setVisible(false);

				dlg.dispose();

			    } else if (i > 90 && i < maximum) {

				Thread.sleep(50*i);

			 }//控制执行上限，不会超过滚动条

               Thread.sleep(50);
             } catch (Exception ex) {
             }

           }

    }

  }

}
