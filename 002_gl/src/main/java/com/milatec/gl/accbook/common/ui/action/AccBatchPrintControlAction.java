/*
 * Drives the batch-print control dialog for account books. On construction it loads the current
 * book set name, looks up the batch-print directory service and picks a book service for the
 * dialog's book type. onCalcTotalPage, onCalcDirectory and onPrintDirectory each fetch a subject
 * tree from the directory service and turn every leaf's line count into a page count using the
 * condition's rows per page. onCalcTotalPage also fills pageNoList with each leaf's start page,
 * page count and narrowed query condition; the two directory methods lay out a subject/page table
 * on the sheet from getDirectoryReport and either print it or preview it. onStartPrint,
 * onPausePrint and onCancel start, suspend, resume and stop a PrintThread, keeping its state in
 * the static UIAccBatchPrintControl.threadStatus, where this class writes 0 (idle), 1 (running)
 * and 2 (paused).
 */
package com.milatec.gl.accbook.common.ui.action;

import com.milatec.gl.accbook.common.ibs.IBatchPrintDirectory;
import com.milatec.gl.accbook.common.ui.PreviewDialog;
import com.milatec.gl.accbook.common.ui.PrintThread;
import com.milatec.gl.accbook.common.ui.UIAccBatchPrintControl;
import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.BatchPrintControlDTO;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.util.factory.AccBookServiceFactory;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.gl.core.util.tree.ElementTreeDTO;
import com.milatec.pf.control.FButton;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量打印控制面板的动作处理类
 * 
 */
public class AccBatchPrintControlAction {

	/**
	 * Owning dialog: supplies the book type, book panel and total page count, and is disposed on
	 * cancel or close.
	 */
	private UIAccBatchPrintControl uiAccBatchPrintControl = null;
	//批量打印的服务接口
	private IBatchPrintDirectory directoryService = null;
	
	/**
	 * Book service chosen by the factory from accType and handed to every new print thread.
	 */
	private IAccountBooks accService ;
	/**
	 * Shown after "账套：" in the directory header; stays empty if the book set lookup in the
	 * constructor fails.
	 */
	private String setName = "";
	private String accType = null; 
	
	//打印的线程
	private PrintThread batchPrintThread = null;
	//开始打印按钮
	private FButton btnStartPrint = null;
	//报表预览面板
	private AbstractAccountReport report = null;
	//账簿查询面板
	public UICommonAccBook uiBook = null;
	//页码集合
	private List pageNoList = new ArrayList();
	//页码对象
	private Map pageNoMap = null;

	/**
	 * 构造函数
	 * @param uiAccBatchPrintControl 
	 * @param report 报表预览面板
	 * @param btnStartPrint 开始打印按钮
	 * 
	 */
	public AccBatchPrintControlAction(
			final UIAccBatchPrintControl uiAccBatchPrintControl,
			AbstractAccountReport report, final FButton btnStartPrint) {
		// If the book set lookup throws, the constructor returns here before any other field is
		// set, so directoryService, accService, report and the window listener are all left unset.
		try {
			final IBookset bookset = (IBookset) BusinessFactory.getIBookset();
			// 获取当前帐套名称
			setName = ( bookset.loadBookset(Global
					.getSetId())).getChrName();

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A null report also ends construction early, after the message, with the same fields left
		// unset.
		if (report == null) {
			DialogUtil.showMessageBox("请首先查询数据库!");
			return;
		}

		// The directory service is fetched by bean name on each construction, not shared between
		// instances.
		this.directoryService = (IBatchPrintDirectory) BeanUtil
				.getServerBean("gl.batchPrintDirectoryService");

		this.uiAccBatchPrintControl = uiAccBatchPrintControl;
		// 获取批量打印的账簿类型
		this.accType = uiAccBatchPrintControl.getAccType();
		accService = AccBookServiceFactory.getAccBookService(accType);

		this.report = report;
		this.btnStartPrint = btnStartPrint;
		//添加窗口关闭事件，如果线程没结束，要结束
		uiAccBatchPrintControl.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// threadStatus is a static field, so its value is shared by every dialog and
				// action instance.
				if (UIAccBatchPrintControl.threadStatus != 0) {
					batchPrintThread.stop();
					uiAccBatchPrintControl.dispose();
				}
			}
		});
	}

	/**
	 * 设置当前的账簿查询面板
	 * @param uiBook 账簿查询面板
	 * 
	 */
	public void setUiBook(UICommonAccBook uiBook) {
		this.uiBook = uiBook;
	}

	/**
	 * 根据账簿查询条件重新计算每条末级科目的行数
	 * @param condition 账簿查询条件
	 * @param lineCount 原始行数
	 * 
	 */
	private int calPageNum(AccBookCommonConditionDto condition, int lineCount) {
		// Adds rows for headings and summaries to a leaf's raw line count before pages are worked
		// out; the exact number added depends on the query type and flags. Any case not matched
		// below returns lineCount unchanged.
		int rowCount = lineCount;
		// Month query ("0"): whole-year selection with empty months hidden adds 24 rows, so 10
		// becomes 34.
		if (condition.getQueryType().equals("0")){//月份查询
			if (condition.getSelectYear() && !condition.isShowNoDataMonth()){
				rowCount=rowCount+24;
			}
			// With period set, a count of 1 or 2 gets 2 more rows whatever the period value is;
			// larger counts are left as they are.
			if(condition.getPeriod()&& !condition.getPeriodValue().equals("1")){
				if(rowCount == 1 || rowCount == 2){ 
					rowCount = rowCount +2;
				}
			}
			if(condition.getPeriod()&& condition.getPeriodValue().equals("1")){
				if(rowCount == 1 || rowCount == 2){ 
					rowCount = rowCount +2;
				}
			}
		}
		else{
			// Date query: months come from characters 5–7 of the start and end times, so both
			// strings need at least seven characters and a two-digit month there; years are not
			// compared.
			if(condition.isDateQuery()){//日期查询
				int startMonth=Integer.parseInt(condition.getStartTime().substring(5, 7));
				int endMonth=Integer.parseInt(condition.getEndTime().substring(5, 7));
				
				// Example with months 3 to 5 and empty months hidden: 3 months × 2 = 6 extra rows,
				// so 10 becomes 16. When empty months are shown, only counts of 1 or 2 gain 2
				// rows.
				if(rowCount == 1 || rowCount == 2){ 
					if(!condition.isShowNoDataMonth())
						rowCount = rowCount +(endMonth-startMonth+1)*2;
					else
						rowCount = rowCount +2;
					
				}else{
					if(!condition.isShowNoDataMonth())
						rowCount = rowCount +(endMonth-startMonth+1)*2;
				}
			}else
			if(condition.isPeriodQuery()){//间期查询
				int iStartPeriond=Integer.parseInt(condition.getStartPeriod());
				int iEndPeriod=Integer.parseInt(condition.getEndPeriod());
				
				if(rowCount == 1 || rowCount == 2){ 
					if(!condition.isShowNoDataMonth())
						rowCount = rowCount +(iEndPeriod-iStartPeriond+1)*2;
					else
						rowCount = rowCount +2;
					
				}else{
					if(!condition.isShowNoDataMonth())
						rowCount = rowCount +(iEndPeriod-iStartPeriond+1)*2;
				}
			}
		}
		return rowCount;
	}

	/**
	 * 计算批量打印总页数
	 * @param controlParams 批量打印参数设置类
	 * 
	 */
	public String onCalcTotalPage(BatchPrintControlDTO controlParams) {
		
		// Running page total across leaves, in the order the directory list returns them.
		int totalPageCount = 0;	//总页码
		// 1-based first page of the next leaf, stored in each pageNoList entry.
		int startIndex = 1;		//打印起始页
		
		//根据账簿查询条件，生成批量打印目录树
		try{
			// Pages are assigned as leaves are met in this flat list, so its order decides every
			// page number.
			List listDir = directoryService.generateDirectory(controlParams,"",1,0,0,0);
			AccBookCommonConditionDto condition = controlParams.getBookCondition();
			//遍历所有叶子科目，计算相应的页码
			for (int i = 0; i < listDir.size(); i++) {
				// Each node gets its own copy, so query fields added below belong to that leaf
				// only. The copy is blank unless the condition is a SubjectAccBookConditionDto.
				AccBookCommonConditionDto conditionCopyDto = copySubjectDto(condition);
				ElementTreeDTO element = (ElementTreeDTO) listDir.get(i);
				//是否是叶子科目
				if (element.getIs_leaf() ==1&& element.getTotalField(0)!=null && !element.getTotalField(0).trim().equals("")) {
					//取得该科目的行数
					int lineCount = new Double((String) element
							.getTotalFieldList().get(0)).intValue();
					// calPageNum reads the original condition; the copy is used only for the
					// stored query.
					lineCount = calPageNum(condition, lineCount);
					// 页码
					int pageIndex = new Double(Math.floor(lineCount/ condition.getRows())).intValue();
					
					// 计算放得下放不下
					int num = new Double(lineCount % condition.getRows())
							.intValue();
					if (num != 0) {
						pageIndex++;
					}
					// Column 1 of the leaf gets the cumulative total, i.e. its last page: leaves
					// of 2 and 3 pages get "2" and "5".
					totalPageCount = totalPageCount + pageIndex;
					
					// 设置页码
					element.getTotalFieldList().add(1,
							(new Integer(totalPageCount)).toString());

					// 科目明细查询使用
					String thirdTitle = "";
					List queryList = new ArrayList();
					// Walks from the leaf up to the root, collecting the leaf and its ancestors
					// for the leaf's query and prefixing "-code name" to thirdTitle for each
					// ancestor.
					ElementTreeDTO parentElement = element.getParent();
					// 如果没有父节点
					if (parentElement == null) {
						thirdTitle = element.getCode() + " "+ element.getName() + thirdTitle;
					}
					
					//将当前科目添加到查询集合中
					queryList.add(element);
					
					//往上一级一级添加科目到查询集合中
					while (parentElement != null) {
						thirdTitle = "-" + parentElement.getCode() + " "+ parentElement.getName() + ""+ thirdTitle;
						for (int j = 0; j < queryList.size(); j++) {
							ElementTreeDTO elementDto = (ElementTreeDTO) queryList
									.get(j);
							if (!elementDto.getEle_code().equals(
									parentElement.getEle_code())) {
								queryList.add(parentElement);
							}
						}

						parentElement = parentElement.getParent();
					}

					// 设置查询的科目字段内容
					getNewQueryFields(conditionCopyDto);
					for (int j = 0; j < queryList.size(); j++) {
						ElementTreeDTO elementDto = (ElementTreeDTO) queryList.get(j);
						QueryField qf = new QueryField();
						qf.setDataSource(elementDto.getEle_code());
						qf.setId(elementDto.getEle_code());
						qf.setLevelNum(elementDto.getLevel());
						qf.setSource(false);
						qf.setSelected(true);
						qf.setCode(elementDto.getCode());
						conditionCopyDto.getQueryFields().add(qf);
					}
					
					//设置页码集合信息
					pageNoMap = new HashMap();
					if (startIndex == 1){
						pageNoMap.put("eleCodePageNo", new Integer(startIndex));
					}
					else{
						pageNoMap.put("eleCodePageNo", new Integer(startIndex));
					}
					pageNoMap.put("eleCodeName", element.getName());
					pageNoMap.put("eleCodeCondition", conditionCopyDto);
					pageNoMap.put("eleCodePageNum", new Integer(pageIndex)); 
					pageNoMap.put("eleCodeElement", element);
					// Each call appends to pageNoList; nothing in this class removes entries from
					// it.
					pageNoList.add(pageNoMap);

					// With leaves of 2, 3 and 1 pages, the start pages are 1, 3 and 6.
					startIndex += pageIndex;

					// 相应地增加父节点合计栏
					parentElement = element.getParent();
					// An ancestor with fewer than two total fields has no page yet, so it keeps
					// the value from the first leaf met beneath it; later leaves don't overwrite
					// it.
					for (; parentElement != null; parentElement = parentElement
							.getParent()) {
						// 尚未设置页码的父节点
						if (parentElement.getTotalFieldList().size() < 2) {
							// 设置页码
							parentElement.getTotalFieldList().add(
									1,
									(new Integer(totalPageCount)).toString());
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception here, including service or number-parsing failures, shows the "query
			// before printing" message and returns an empty string instead of a total.
			DialogUtil.showMessageBox("请在打印之前查询!");
			e.printStackTrace();
			return "";
		}
		DialogUtil.showMessageBox("计算完成!");
		return String.valueOf(totalPageCount);
	}

	/**
	 * 根据查询条件类的每个属性值新建一个查询条件，包括查询条件类里的所有属性的copy
	 * @param condition 账簿查询条件
	 * 
	 */
	private SubjectAccBookConditionDto copySubjectDto(AccBookCommonConditionDto condition){
		// Copies each property from getter to setter onto a new SubjectAccBookConditionDto; for
		// any other condition type an empty one is returned.
		SubjectAccBookConditionDto conditionDto = new SubjectAccBookConditionDto();
		if (condition instanceof SubjectAccBookConditionDto){
			SubjectAccBookConditionDto oriConditionDto = (SubjectAccBookConditionDto)condition;
			
			conditionDto.setAccBookCode(oriConditionDto.getAccBookCode());
			conditionDto.setAccBookName(oriConditionDto.getAccBookName());
			conditionDto.setAccBookTitle(oriConditionDto.getAccBookTitle());
			conditionDto.setAdjustVoucher(oriConditionDto.getAdjustVoucher());
			conditionDto.setAdvancedSql(oriConditionDto.getAdvancedSql());
			conditionDto.setAssistBalanceWay(oriConditionDto.getAssistBalanceWay());
			conditionDto.setBsElementLevel(oriConditionDto.getBsElementLevel());
			conditionDto.setConditionID(oriConditionDto.getConditionID());
			conditionDto.setConditionName(oriConditionDto.getConditionName());
			conditionDto.setConditionType(oriConditionDto.getConditionType());
			conditionDto.setEleSql(oriConditionDto.getEleSql());
			conditionDto.setEndPeriod(oriConditionDto.getEndPeriod());
			conditionDto.setEndTime(oriConditionDto.getEndTime());
			conditionDto.setFilterCondition(oriConditionDto.getFilterCondition());
			conditionDto.setGroupFields(oriConditionDto.getGroupFields());
			conditionDto.setInbsElementLevel(oriConditionDto.getInbsElementLevel());
			conditionDto.setIsChangeBalance(oriConditionDto.getIsChangeBalance());
			conditionDto.setIsCharge(oriConditionDto.isCharge());
			conditionDto.setIsContainRemain(oriConditionDto.isContainRemain());
			conditionDto.setIsDateQuery(oriConditionDto.isDateQuery());
			conditionDto.setIsFilterSubject(oriConditionDto.isFilterSubject());
			conditionDto.setIsPeriodQuery(oriConditionDto.isPeriodQuery());
			conditionDto.setIsRecordVoucher(oriConditionDto.isRecordVoucher());
			conditionDto.setIsShowAccount(oriConditionDto.isShowAccount());
			conditionDto.setIsShowBaseEleCode(oriConditionDto.isShowBaseEleCode());
			conditionDto.setIsShowBsEle(oriConditionDto.isShowBsEle());
			conditionDto.setIsShowCurLevelCode(oriConditionDto.isShowCurLevelCode());
			conditionDto.setIsShowDetailOnly(oriConditionDto.isShowDetailOnly());
			conditionDto.setIsShowDetailSummary(oriConditionDto.isShowDetailSummary());
			conditionDto.setIsShowInBsEle(oriConditionDto.isShowInBsEle());
			conditionDto.setIsShowLastBalande(oriConditionDto.isShowLastBalande());
			conditionDto.setIsShowMultiColumnsInBalanceTable(oriConditionDto.isShowMultiColumnsInBalanceTable());
			conditionDto.setIsShowNegativeRed(oriConditionDto.isShowNegativeRed());
			conditionDto.setIsShowNoDataMonth(oriConditionDto.isShowNoDataMonth());
			conditionDto.setIsShowSumMoney(oriConditionDto.isShowSumMoney());
			conditionDto.setIsShowZero(oriConditionDto.isShowZero());
			conditionDto.setIsSumByEleLeve(oriConditionDto.isSumByEleLeve());
			conditionDto.setIsVouDetail(oriConditionDto.isVouDetail());
			conditionDto.setLastTitle(oriConditionDto.getLastTitle());
			conditionDto.setMoneyUnit(oriConditionDto.getMoneyUnit());
			conditionDto.setMonthReportPeriod(oriConditionDto.getMonthReportPeriod());
			conditionDto.setMonthReportStage(oriConditionDto.getMonthReportStage());
			conditionDto.setOtherAccBookQuery(oriConditionDto.getOtherAccBookQuery());
			conditionDto.setPeriod(oriConditionDto.getPeriod());
			conditionDto.setPeriodName(oriConditionDto.getPeriodName());
			conditionDto.setPeriodValue(oriConditionDto.getPeriodValue());
			
			//QueryField
			for(int j=0; j<oriConditionDto.getQueryFields().size(); j++){
				QueryField qfDto = (QueryField)oriConditionDto.getQueryFields().get(j);
				QueryField qfClone = new QueryField();
				qfClone.setCode(qfDto.getCode());
				qfClone.setDataSource(qfDto.getDataSource());
				qfClone.setId(qfDto.getId());
				qfClone.setLevelNum(qfDto.getLevelNum());
				qfClone.setName(qfDto.getName());
				qfClone.setSelected(qfDto.isSelected());
				qfClone.setShowLevelNum(qfDto.getShowLevelNum());
				qfClone.setSource(qfDto.isSourceFlag());
				qfClone.setValue(qfDto.getValue());
				qfClone.setVisible(qfDto.isVisible());
				conditionDto.getQueryFields().add(qfClone);
			}
			
			conditionDto.setQueryType(oriConditionDto.getQueryType());
			conditionDto.setRecordVoucher(oriConditionDto.getRecordVoucher());
			conditionDto.setReportTitle(oriConditionDto.getReportTitle());
			conditionDto.setRows(oriConditionDto.getRows());
			conditionDto.setSelectYear(oriConditionDto.getSelectYear());
			conditionDto.setSetYear(oriConditionDto.getSetYear());
			conditionDto.setStartPeriod(oriConditionDto.getStartPeriod());
			conditionDto.setStartTime(oriConditionDto.getStartTime());
			conditionDto.setStID(oriConditionDto.getStID());
			conditionDto.setSummaryFields(oriConditionDto.getSummaryFields());
			conditionDto.setFillSpace(oriConditionDto.getFillSpace());
		}
		return conditionDto;
	}
	/**
	 * 只保留查询条件中已选中的来源查询字段，并返回这些字段
	 * @param condition 账簿查询条件
	 * 
	 */
	private List getNewQueryFields(AccBookCommonConditionDto condition) {
		// Keeps only fields that are both selected and marked as source, in their original order,
		// by rebuilding the same list in place. Returns null when there is no list;
		// onCalcTotalPage ignores the return value.
		if (condition.getQueryFields() != null) {
			// 得到当前选择的科目
			List selFields = new ArrayList();
			for (int i = 0; i < condition.getQueryFields().size(); i++) {
				QueryField qf = (QueryField) condition.getQueryFields().get(i);
				if (qf.isSelected() && qf.isSourceFlag()) {
					selFields.add(qf);
				}
			}
			condition.getQueryFields().clear();
			for (int i = 0; i < selFields.size(); i++) {
				condition.getQueryFields().add(selFields.get(i));
			}
			return selFields;
		}
		return null;
	}
	

	
	/**
	 * 打印科目目录
	 * @param controlParams 控制参数
	 */
	public void onCalcDirectory(BatchPrintControlDTO controlParams) {
		
		//根据账簿查询条件，生成批量打印目录树
		try{
			//准备排版
			WorkSheet report = getDirectoryReport();
			// Entries are written below the header's last row, so the first subject lands at row +
			// 1.
			int row = report.getLastRow();
			//根据账簿查询条件，生成批量打印目录树
			List listDir = directoryService.generateDirectory(controlParams,"",1,0,0,0);
			AccBookCommonConditionDto condition = controlParams.getBookCondition();
			int totalPageCount = 0;	//总页码
			for (int i = 0; i < listDir.size(); i++) {
				ElementTreeDTO element = (ElementTreeDTO) listDir.get(i);
				//是否是叶子科目
				if (element.getIs_leaf() ==1 && element.getTotalField(0)!=null && !element.getTotalField(0).trim().equals("")) {
					//取得该科目的行数
					int lineCount = new Double((String) element
							.getTotalFieldList().get(0)).intValue();
					lineCount = calPageNum(condition, lineCount);
					// 页码
					int pageIndex = new Double(Math.round(lineCount/ condition.getRows())).intValue();
					
					// 计算放得下放不下
					int num = new Double(lineCount % condition.getRows()).intValue();
					if (num != 0) {
						pageIndex++;
					}
					totalPageCount = totalPageCount + pageIndex;
					
					// 设置页码
					element.getTotalFieldList().add(1,
							(new Integer(totalPageCount)).toString());

					ElementTreeDTO parentElement = element.getParent();

					for (; parentElement != null; parentElement = parentElement
							.getParent()) {
						// 尚未设置页码的父节点
						if (parentElement.getTotalFieldList().size() < 2) {
							parentElement.getTotalFieldList().add(
									1,
									(new Integer(totalPageCount)).toString());
						}
					}
				}
			}
			
			// Every node in the list, parent or leaf, gets its own row, in list order and without
			// indentation.
			if (listDir.size() > 0) {
				for (int i = 0; i < listDir.size(); i++) {
					ElementTreeDTO elementDTO = (ElementTreeDTO) listDir.get(i);
	
					CellElement nameCel1 = new CellElement(0,row + i + 1,elementDTO.getCode() + "  "+ elementDTO.getName());
					CellElement nameCel2 = new CellElement(1, row + i + 1,elementDTO.getTotalField(1));
					ReportUtil.setCellFontSetting(nameCel1, "宋体", 0, 13);
					ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);
	
					report.addCellElement(nameCel1);
	
					ReportUtil.setCellEditable(nameCel1, false);
					ReportUtil.setCellEditable(nameCel2, false);
	
					// A node whose line count is "0" gets its name but no page cell.
					if(!elementDTO.getTotalField(0).equals("0"))
						report.addCellElement(nameCel2);
	
					report.setColumnWidth(0, 500.0);
					report.setColumnWidth(1, 100.0);
				}
			}
			
			//添加页脚
			ReportUtil.addPageNumberFooter(report);
			// Sends the sheet straight to the printer, with no preview.
			report.print();
			DialogUtil.showMessageBox("计算目录完成!");
		}catch(Exception e){
			DialogUtil.showMessageBox("请在打印之前查询!");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same directory as onCalcDirectory but records each leaf's first page rather than
	 * its last. With leaves of 2, 3 and 1 pages the entries read 1, 3 and 6. Names are indented by
	 * level, and the sheet opens in a PreviewDialog instead of printing.
	 */
	public void onPrintDirectory(BatchPrintControlDTO controlParams) {
		
		//根据账簿查询条件，生成批量打印目录树
		try{
			int totalPageCount = 0;	//总页码
			int startIndex = 0;		//打印起始页
			// Holds the running total as it stood before the current leaf, so the next leaf starts
			// at lastPageCount + 1.
			int lastPageCount = 0;	//上一总页码，避免零页
			//准备排版
			WorkSheet report = getDirectoryReport();
			int row = report.getLastRow();
			
			//根据账簿查询条件，生成批量打印目录树
			List listDir = directoryService.generateDirectory(controlParams,"",1,0,0,0);
			AccBookCommonConditionDto condition = controlParams.getBookCondition();
			for (int i = 0; i < listDir.size(); i++) {
				ElementTreeDTO element = (ElementTreeDTO) listDir.get(i);
				//是否是叶子科目
				if (element.getIs_leaf() ==1 && element.getTotalField(0)!=null && !element.getTotalField(0).trim().equals("")){
					//取得该科目的行数
					int lineCount = new Double((String) element
							.getTotalFieldList().get(0)).intValue();
					lineCount = calPageNum(condition, lineCount);
					
					int pageIndex = new Double(Math.floor(lineCount/ condition.getRows())).intValue();
					int num = new Double(lineCount % condition.getRows())
							.intValue();
					
					// 计算放得下放不下
					if (num != 0) {
						pageIndex++;
					}
					totalPageCount = totalPageCount + pageIndex;
					
					// 设置起始页码
					if(startIndex == 0){
						element.getTotalFieldList().add(1,
								(new Integer("1")).toString());
						ElementTreeDTO parentElement = element.getParent();
						for (; parentElement != null; parentElement = parentElement
								.getParent()) {
							// 尚未设置页码的父节点
							if (parentElement.getTotalFieldList().size() < 2) {
								parentElement.getTotalFieldList().add(
										1,
										(new Integer("1")).toString());
							}
						}
					}else
					{
						element.getTotalFieldList().add(1,
								(new Integer(lastPageCount+1)).toString());
						ElementTreeDTO parentElement = element.getParent();
						for (; parentElement != null; parentElement = parentElement
								.getParent()) {
							// 尚未设置页码的父节点
							if (parentElement.getTotalFieldList().size() < 2) {
								parentElement.getTotalFieldList().add(
										1,
										(new Integer(lastPageCount+1)).toString());
							}
						}
					}
					
					// Updated only after the current leaf's start page has been written.
					lastPageCount = totalPageCount;
					startIndex ++;
				}
			}
			
			if (listDir.size() > 0) {
				for (int i = 0; i < listDir.size(); i++) {
					ElementTreeDTO elementDTO = (ElementTreeDTO) listDir.get(i);
					
					String space = "";
					// Two spaces per level below 1, so a level-3 subject is indented four spaces.
					for(int k=0; k<elementDTO.getLevel()-1; k++)
						space += "  ";
					CellElement nameCel1 = new CellElement(0,row + i + 1,space+elementDTO.getCode() + "  "+ elementDTO.getName());
					CellElement nameCel2 = new CellElement(1, row + i + 1,elementDTO.getTotalField(1));
					ReportUtil.setCellFontSetting(nameCel1, "宋体", 0, 13);
					ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);
	
					report.addCellElement(nameCel1);
	
					ReportUtil.setCellEditable(nameCel1, false);
					ReportUtil.setCellEditable(nameCel2, false);
	
					if(!elementDTO.getTotalField(0).equals("0"))
							report.addCellElement(nameCel2);
	
					report.setColumnWidth(0, 500.0);
					report.setColumnWidth(1, 100.0);
				}
			}
			//添加页脚
			ReportUtil.addPageNumberFooter(report);
			// The sheet is shown for preview only; printing from there depends on the dialog.
			PreviewDialog dialog = new PreviewDialog(report);
			dialog.setVisible(true);
		}catch(Exception e){
			DialogUtil.showMessageBox("请在打印之前查询!");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取打印科目目录的WorkSheet对象
	 * 
	 * 
	 */
	private WorkSheet getDirectoryReport() {
		
		// Header rows: the title cell is given a span of 2 columns and 2 rows from column 0, row
		// 0; the book set line sits at row 2 and the two column headings at row 3. Callers start
		// their entries after getLastRow().
		WorkSheet report = new WorkSheet();
		//目录
		CellElement nameCel1 = new CellElement(0, 0, 2, 2, "目录");
		//账套：
		CellElement nameCel2 = new CellElement(0, 2, "账套：" + setName);
		//科目名称
		CellElement nameCel3 = new CellElement(0, 3, "科目名称");
		//页码
		CellElement nameCel4 = new CellElement(1, 3, "页码");

		report.addCellElement(nameCel1);
		report.addCellElement(nameCel2);
		report.addCellElement(nameCel3);
		report.addCellElement(nameCel4);

		ReportUtil.setCellFontSetting(nameCel1, "隶书", 0, 20);
		ReportUtil.setCellFontSetting(nameCel2, "宋体", 0, 13);
		ReportUtil.setCellFontSetting(nameCel3, "宋体", 0, 13);
		ReportUtil.setCellFontSetting(nameCel4, "宋体", 0, 13);
		ReportUtil.setCellCenter(nameCel1);

		ReportUtil.setCellEditable(nameCel1, false);
		ReportUtil.setCellEditable(nameCel2, false);
		ReportUtil.setCellEditable(nameCel3, false);
		ReportUtil.setCellEditable(nameCel4, false);

		return report;
	}

	/**
	 * 开始打印
	 * @param controlParams 参数设置
	 * 
	 */
	public void onStartPrint(BatchPrintControlDTO controlParams) {
		// Status 2 means paused, so the existing thread resumes with the parameters and page list
		// it was started with; the controlParams passed in now are ignored.
		if (UIAccBatchPrintControl.threadStatus == 2) {
			batchPrintThread.resume();
			System.out.println("线程被重新启动!");
		} else {
			System.out.println("新的线程开启!");
			// Any other status starts a fresh thread with the current parameters, the dialog's
			// total page number and pageNoList as filled by onCalcTotalPage.
			batchPrintThread = new PrintThread(this.directoryService,
					accService, this.report, uiAccBatchPrintControl.getUiBook(),
					this.btnStartPrint, uiAccBatchPrintControl.getTotalPageNum());
			batchPrintThread.setParams(controlParams);
			batchPrintThread.setPageNoSet(pageNoList);
			batchPrintThread.start();
			// Marks the run as active so closing the window or cancelling will stop this thread.
			UIAccBatchPrintControl.threadStatus = 1;
		}
	}

	/**
	 * 暂停打印
	 * 
	 */
	public void onPausePrint() {
		// Status 2 makes the next onStartPrint resume this thread rather than start a new one.
		batchPrintThread.suspend();
		UIAccBatchPrintControl.threadStatus = 2;
	}

	/**
	 * 退出打印
	 * 
	 */
	public void onCancel() {
		// When a run is active or paused, the dialog is disposed only if no thread exists;
		// otherwise the thread is stopped and the dialog stays open.
		if (UIAccBatchPrintControl.threadStatus != 0) {
			if (batchPrintThread == null)
				uiAccBatchPrintControl.dispose();
			else
				//停止销毁线程
				batchPrintThread.stop();
		}
		// Reset in every case, so the next onStartPrint always creates a new thread.
		UIAccBatchPrintControl.threadStatus = 0;
	}
}
