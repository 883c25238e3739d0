/*
 * Pages an account-book report held in memory and drives the report panel's first, previous, next,
 * last and jump controls. The first query after a reset calls accService once and caches the whole
 * result in data. It also derives totalPageNum from rows per page, and every later page is sliced
 * from that cache until executeQuery or executeQueryForBatchPrint clears it. When there is more
 * than one page, each slice gets hint rows that carry balances across page breaks.
 * setUIAccountBook must be called before any query or button use, because the button wiring,
 * status changes and page label all reach the panel through uiBook.
 */
package com.milatec.gl.other.jilinacc.ui.cache;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AccBookPaging {
	
	private UICommonAccBook uiBook;
	
	/**
	 * 1-based page index shared by the button listeners, the slicing methods and the balance
	 * lookups in addPageHintRow.
	 */
	private int currentPageIndex = 1;	//当前页

	/**
	 * Only read, for label text the listeners write before slicing; the slicing methods then
	 * overwrite the label with text built from totalPageNum.
	 */
	private int pageCount = 0;
		

	private AccBookCommonConditionDto condition;
	
	private String accType = "";			//账簿类型
	
	private boolean isCache = false;		//是否缓存
	
	private IAccountBooks accService;		//账簿查询功能接口

	private int rows = 0;					//每页记录数

	//根据rows获取的记录
	String[][] data = null;

	//首页面板按钮
	JButton firstButton = null;
	//上一页面板按钮
	JButton lastButton = null;
	//下一页面板按钮
	JButton nextButton = null;
	//末页面板按钮
	JButton endButton = null;
	//跳转页文本框
	JTextField text = null;
	//跳转查询按钮
	JButton queryButton = null;
	//页面总信息（页码:第1页/共3页）标签
	FLabel label = null;


	String pageStr = "";					//页码信息
	
	/**
	 * Set to ceil(data.length / rows) on each service fetch, e.g. 45 records at 20 per page gives
	 * 3; slicing from the cache keeps the value from the last fetch.
	 */
	int totalPageNum = 0;					//总共页的信息
	
	boolean endPageStatus = false;			//末页

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * 
	 * @param isCache		缓存标示
	 */
	public AccBookPaging(boolean isCache){
		this.isCache = isCache;
	}
	
	/**
	 * 设置账簿查询的功能接口 
	 * @param accService
	 */
	public void setAccService(IAccountBooks accService){
		this.accService = accService;
	}
	
	public IAccountBooks getAccService(){
		return this.accService;
	}
	
	/**
	 * 设置通用账簿报表ui对象 
	 */
	public void setUIAccountBook(UICommonAccBook uiBook){
		this.uiBook = uiBook;
		initClickButtonEvent();
	}

	
	/**
	 * 设置账簿类型 
	 */
	public void setAccType(String accType){
		this.accType = accType;
	}	

	/**
	 * 设置缓存标识
	 * @param isCache
	 */
	public void setIsCache(boolean isCache){
		this.isCache = isCache;
	}
	
	/**
	 * 设置每页记录数
	 * @param rows
	 */
	public void setRows(int rows){
		this.rows = rows;
	}
	
	/**
	 * 设置查询条件
	 * @param condition
	 */
	public void setCondition(AccBookCommonConditionDto condition){
		this.condition = condition;
	}
	
	/**
	 * Clears the cache so the page at currentPageIndex is fetched fresh, enabling all controls
	 * first; the slice then narrows the button states.
	 */
	public String[][] executeQuery() throws Exception{	
		String[][] result = null;
		
		setButtonStatus(true);
		data = null;
		endPageStatus = false;
		
		
		result = findDataOfPagingInMemory(rows,currentPageIndex);
		
		return result;
	}
	
	/**
	 * Same reset without touching controls or the label, for batch printing through the print
	 * slicer.
	 */
	public String[][] executeQueryForBatchPrint() throws Exception{	
		
		String[][] result = null;
		
		data = null;
		endPageStatus = false;
		
		result = findDataOfPagingInMemoryForPrint(rows, currentPageIndex);

		return result;
	}	
	
	/**
	 * Stores rows and pages in the fields so addPageHintRow's balance lookups read the requested
	 * page, then slices like findDataOfPagingInMemory but without label or button updates.
	 */
	public String[][] findDataOfPagingInMemoryForPrint(int rows,int pages) throws Exception{
		this.rows = rows;
		this.currentPageIndex = pages;		
		String[][] dataOfPaging = null;		
		int rowsOfPaging = 0;
		int colsOfPaging = 0;	
		
		//获取当前页显示的数据的长度
		rowsOfPaging = pages*rows - (pages-1)*rows;
		
		// Non-positive rows or pages skip all work and return null, as does a null result from the
		// service.
		if(rows > 0 && pages > 0){
			
			if (data == null){
				data = accService.execute(condition, rows, 1, false);//没有缓存数据的情况下，调用接口进行数据库操作
				if (data == null){
					return dataOfPaging;
				}	

				if (data != null){
					totalPageNum = (int)Math.ceil((double)data.length/rows);
					colsOfPaging =  data[0].length;
				}

				dataOfPaging = new String[rowsOfPaging][colsOfPaging];
				
				for(int i = (pages-1)*rows; i < pages*rows; i++){
					
					// A result no longer than one page is returned whole; addPageHintRow leaves it
					// unchanged because totalPageNum is then at most 1.
					if(data.length <= rowsOfPaging){
						data = addPageHintRow(data,pages);
						return data;
					}
					
					dataOfPaging[i-(pages-1)*rows] = data[i];
				}
				
				dataOfPaging = addPageHintRow(dataOfPaging,pages);
				
				return dataOfPaging;
			}else{
				if (data != null){
					colsOfPaging =  data[0].length;
				}

				dataOfPaging = new String[rowsOfPaging][colsOfPaging];
				
				// Copies records (pages-1)*rows through pages*rows-1 and stops at the end of data,
				// so slots past it stay null, e.g. 45 records at 20 per page: page 3 copies
				// indexes 40 to 44 and leaves 15 null rows.
				for(int i = (pages-1)*rows; i < pages*rows; i++){
					
					if(data.length <= rowsOfPaging){
						data = addPageHintRow(data,pages);
						return data;
					} else if(data.length <= i){
						break;
					}else{
						dataOfPaging[i-(pages-1)*rows] = data[i];
					}
				}	
				dataOfPaging = addPageHintRow(dataOfPaging,pages);
				
				return dataOfPaging;
			}
		}else{
			return dataOfPaging;
		}		
	}
	
	
	
	/**
	 * Finds the balance row carried across a page break by scanning page pages from its last index
	 * down to its second, e.g. rows 20 and page 2 checks 39 down to 21. It returns the first row
	 * whose balance is not null, "0" or "0.0", and returns null when no row qualifies or nothing
	 * is cached.
	 */
	private String[] getPageLastData(int rows,int pages){
		System.out.println("fasdfsad");
		if(data != null){
			for(int i = pages*rows-1 ;i > pages*rows-rows;i--){
				String money = getBalance(data[i]);
				if(money != null && !"0".equals(money) && !"0.0".equals(money)){
					return data[i];
				}
			}
			
			return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Slicer for on-screen paging: right after a reset it fetches and caches the data, sets
	 * totalPageNum and the label, and resets the navigation buttons; later calls only slice the
	 * cache and refresh the label.
	 */
	public String[][] findDataOfPagingInMemory(int rows,int pages) throws Exception{
		String[][] dataOfPaging = null;		
		int rowsOfPaging = 0;
		int colsOfPaging = 0;	
		
		// This simplifies to rows: page 3 at 20 rows gives 60 - 40 = 20.
		rowsOfPaging = pages*rows - (pages-1)*rows;
		
		if(rows > 0 && pages > 0){
			
			if (data == null){
				data = accService.execute(condition, rows, 1, false);//没有缓存数据的情况下，调用接口进行数据库操作
				if (data == null){
					totalPageNum = 0;
					pageStr = "页码:第"+pages+"页"+ "/共" + totalPageNum + "页";	
					setCurPageLabel(pageStr);
					return dataOfPaging;
				}	

				if (data != null && data.length != 0){
					System.out.println("data length is " + data.length);
					totalPageNum = (int)Math.ceil((double)data.length/rows);
					pageStr = "页码:第"+pages+"页"+ "/共" + totalPageNum + "页";	
					setCurPageLabel(pageStr);
					colsOfPaging =  data[0].length;
				}	
				// Button states depend on totalPageNum, so they are reset only after it has been
				// derived from the fresh data.
				resetRecordButton();
				dataOfPaging = new String[rowsOfPaging][colsOfPaging];
				
				for(int i = (pages-1)*rows; i < pages*rows; i++){
					
					// A result no longer than one page disables every paging control, since there
					// is no other page to move to.
					if(data.length <= rowsOfPaging){
						setButtonStatus(false);		//设置分页按钮不可用
						data = addPageHintRow(data,pages);
						return data;
					}
					dataOfPaging[i-(pages-1)*rows] = data[i];
				}	
				setCurPageLabel(pageStr);											
				dataOfPaging = addPageHintRow(dataOfPaging,pages);
				return dataOfPaging;
			} else {
				if (data != null){
					colsOfPaging =  data[0].length;
				}

				dataOfPaging = new String[rowsOfPaging][colsOfPaging];
				
				// Same bounded slicing as the print path; on a short last page the unfilled slots
				// stay null.
				for(int i = (pages-1)*rows; i < pages*rows; i++){
					
					if(data.length <= rowsOfPaging){
						data = addPageHintRow(data,pages);
						return data;
					} else if(data.length <= i){
						break;
					}else{
						dataOfPaging[i-(pages-1)*rows] = data[i];
					}
				}	
				
				// Rebuilt from the cached totalPageNum, replacing the pageCount-based text that
				// the button listeners set.
				pageStr = "页码:第"+pages+"页"+ "/共" + totalPageNum + "页";	
				setCurPageLabel(pageStr);
				dataOfPaging = addPageHintRow(dataOfPaging,pages);
				
				return dataOfPaging;
			}
		}else{
			return dataOfPaging;
		}		
	}
	
	
	/**
	 * Wraps a slice with balance hint rows in column 3, or column 0 for monthReportJL. Page 1 gets
	 * a trailing 过次页 row, middle pages get a leading 承前页 row and a trailing 过次页 row, and the last
	 * page gets only the leading row. Single-page or null input is returned unchanged, and a page
	 * above totalPageNum yields null.
	 */
	private String[][] addPageHintRow(String[][] data,int pages) throws Exception{
		if(totalPageNum <= 1 || data == null){
			return data;
		}
		
		//提示信息在报表数据中的列位置
		int index = 3;
		
		if(accType.equalsIgnoreCase("monthReportJL")){
			index = 0;
		}
		
		String[][] result = null;
	
		if(pages == 1){
			// Data rows are copied by reference, leaving the last row as a fresh empty row for the
			// hint. Its balance is looked up through currentPageIndex, so callers must keep that
			// field equal to pages.
			result = new String[data.length+1][data[0].length];
			
			System.arraycopy(data, 0, result, 0, data.length);
			result[result.length-1][index] = "过次页";
			setPageHintBalance(getPageLastData(rows,currentPageIndex),result[result.length-1]);
			
		}else if(pages > 1 && pages < totalPageNum){
			result = new String[data.length+2][data[0].length];
			
			result[0][index] = "承前页";
			// The carried-in balance comes from the last nonzero balance row of the previous page.
			setPageHintBalance(getPageLastData(rows,currentPageIndex-1),result[0]);
			
			System.arraycopy(data, 0, result, 1, data.length);
			
			result[result.length-1][index] = "过次页";
			setPageHintBalance(getPageLastData(rows,currentPageIndex),result[result.length-1]);
			
		}else if(pages == totalPageNum){
			result = new String[data.length+1][data[0].length];
			result[0][index] = "承前页";
			
			setPageHintBalance(getPageLastData(rows,currentPageIndex-1),result[0]);

			System.arraycopy(data, 0, result, 1, data.length);
		}
		
		return result;
	}
	
	//设置承前页，过次页的余额
	private void setPageHintBalance(String[] src,String[] des){
		if(src == null || des == null){
			return;
		}
		
		if(accType.equalsIgnoreCase("totalJLAcc")){
			des[7] = src[7];
		}else if(accType.equalsIgnoreCase("subjectJLDetail")){
			des[7] = src[7];
		}
	}
	
	/**
	 * Reads column 7 as the balance for the same two book types and returns null for any other, so
	 * getPageLastData finds no row for them.
	 */
	private String getBalance(String[] data){
		String money = null;
		if(data != null){
			if(accType.equalsIgnoreCase("totalJLAcc")){
				money = data[7];
			}else if(accType.equalsIgnoreCase("subjectJLDetail")){
				money = data[7];
			}
		}
		
		return money;
	}
	
	/**
	 * Takes the panel's controls from uiBook and, where exactly one listener is registered,
	 * removes it before adding the new one, so calling setUIAccountBook again does not stack a
	 * second handler. A control with more than one listener keeps them all.
	 */
	public void initClickButtonEvent(){
		
		firstButton = uiBook.getUIUniversalAccBook().getFirstButton();
		lastButton = uiBook.getUIUniversalAccBook().getLastButton();
		nextButton = uiBook.getUIUniversalAccBook().getNextButton();
		endButton = uiBook.getUIUniversalAccBook().getEndButton();	
		queryButton = uiBook.getUIUniversalAccBook().getConfirmButton();
		
		ActionListener[] firstActionListener = new ActionListener[1];
		ActionListener[] lastActionListener = new ActionListener[1];
		ActionListener[] nextActionListener = new ActionListener[1];
		ActionListener[] endActionListener = new ActionListener[1];
		
		firstActionListener = firstButton.getActionListeners();
		lastActionListener  = lastButton.getActionListeners();
		nextActionListener = nextButton.getActionListeners();
		endActionListener = endButton.getActionListeners();
		
		if(firstButton.getActionListeners().length == 1){
			firstButton.removeActionListener(firstActionListener[0]);
		}
		
		if(lastButton.getActionListeners().length == 1){
			lastButton.removeActionListener(lastActionListener[0]);
		}
		
		if(nextButton.getActionListeners().length == 1){
			nextButton.removeActionListener(nextActionListener[0]);
		}
		
		if(endButton.getActionListeners().length == 1){
			endButton.removeActionListener(endActionListener[0]);
		}
		
		if(queryButton.getActionListeners().length == 1){
			queryButton.removeActionListener(queryButton.getActionListeners()[0]);
		}
		
		firstButtonAction();
		lastButtonAction();
		nextButtonAction();
		endButtonAction();
		queryButtonAction();
	}
	
	// 没有记录，设置按钮不允许使用
	private void setNoRecordButtons() {
		endButton.setEnabled(false);
		nextButton.setEnabled(false);
		firstButton.setEnabled(false);
		lastButton.setEnabled(false);
	}

	/**
	 * 重置导航栏按钮
	 * 
	 */
	private void resetRecordButton() {
		if (data != null) {
			if (currentPageIndex == 1 && totalPageNum == 1) {
				/** 有记录且只有一页记录,则导航栏按钮均不可点击 */
				setNoRecordButtons();
			} else if (currentPageIndex == 1) {
				/** 首记录: 首记录按钮, 上记录按钮均不可点击,下记录按钮与末记录按钮可点击 */
				setFirstRecordButtons();
			} else if (currentPageIndex == totalPageNum) {
				/** 末记录: 首记录按钮, 上记录按钮均可点击,下记录按钮与末记录按钮不可点击 */
				setLastRecordButtons();
			} else {
				/** 中间记录: 首记录按钮、上一条、下一条、末页按钮均可点击 */
				setMiddleRecordButtons();
			}
		} else {
			setNoRecordButtons();
		}
	}
	
	//设置末页的状态，首记录按钮与上记录按钮可点击，下记录与末记录按钮不可点击
	private void setLastRecordButtons(){
		endButton.setEnabled(false);
		nextButton.setEnabled(false);
		
		firstButton.setEnabled(true);
		lastButton.setEnabled(true);
	}
	
	//设置首页的状态，首记录按钮与上记录按钮不可点击，下记录与末记录按钮可点击
	private void setFirstRecordButtons(){
		firstButton.setEnabled(false);
		lastButton.setEnabled(false);
		
		nextButton.setEnabled(true);
		endButton.setEnabled(true);
	}
	
	//设置中间页的状态，首记录，末记录，上一条，下一条按钮均可点击
	private void setMiddleRecordButtons(){
		firstButton.setEnabled(true);
		lastButton.setEnabled(true);
		
		nextButton.setEnabled(true);
		endButton.setEnabled(true);
	}
	
	/**
	 * Jumps to page 1, refreshes buttons and label, reslices and rebuilds the report; if slicing
	 * throws, an error dialog is shown and the report is built from an empty array.
	 */
	private void firstButtonAction(){
		firstButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				currentPageIndex = 1;

				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第1页" + "/共" + pageCount + "页");
			
				resetRecordButton();
				
				String[][] data = new String[0][];
				
				try {
					data = findDataOfPagingInMemory(rows,currentPageIndex);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(Global.mainFrame,"到首页出错");
				}
				
				uiBook.buildReport(data);
			}
		});
	}
	
	private void lastButtonAction(){
		lastButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				// Already on page 1, the index stays put and the same page is sliced again.
				if(currentPageIndex > 1){
					currentPageIndex--;
				}
				
				resetRecordButton();
				
				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/共" + pageCount + "页");			
				
				String[][] data = new String[0][];
				
				try {
					data = findDataOfPagingInMemory(rows,currentPageIndex);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(Global.mainFrame,"到上一页出错");
				}
				
				uiBook.buildReport(data);
				
			}
		});
	}
	
	private void nextButtonAction(){
		nextButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				// Capped at totalPageNum; the preset array of rows null rows by 10 columns reaches
				// buildReport only if slicing throws.
				if(currentPageIndex < totalPageNum){
					currentPageIndex++;
				}
				
				resetRecordButton();
				
				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/共" + pageCount + "页");
				
				String[][] result = new String[rows][10];
				
				try {
					result = findDataOfPagingInMemory(rows,currentPageIndex);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(Global.mainFrame,"到下一页出错");
				}
				
				uiBook.buildReport(result);
			}
		});
	}
	
	private void endButtonAction(){
		endButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				// With no cached data totalPageNum is 0, and the slicer returns null for page 0.
				currentPageIndex = totalPageNum;
				
				resetRecordButton();
				
				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/共" + pageCount + "页");
				
				String[][] data = new String[0][];
				try {
					data = findDataOfPagingInMemory(rows,currentPageIndex);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(Global.mainFrame,"到末页出错");
				}
				
				uiBook.buildReport(data);
			}
		});
	}

	private void queryButtonAction(){
		queryButton.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				text = uiBook.getUIUniversalAccBook().getTextField();
				
				String txtValue = text.getText();
				
				// The pattern only checks that some digit occurs; Integer.parseInt then parses the
				// whole text.
				String regEx="[0-9]";
				Pattern p = Pattern.compile(regEx); 
				Matcher m = p.matcher(txtValue);
				
				if(!m.find()){
					return;
				}
				
				currentPageIndex = Integer.parseInt(txtValue);
				
				// Page 0 returns without rebuilding the report, though currentPageIndex is left at
				// 0; values at or above totalPageNum clamp to the last page, e.g. 9 with 3 pages
				// shows page 3.
				if(currentPageIndex == 0){
					return;
				}
				
				if(currentPageIndex >= totalPageNum){
					currentPageIndex = totalPageNum;
				}else if(currentPageIndex == 1){
					
				}
				
				resetRecordButton();
				
				String[][] data = new String[0][];
				
				try {
					data = findDataOfPagingInMemory(rows,currentPageIndex);
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(Global.mainFrame,"分页查询功能出错");
				}
				
				uiBook.buildReport(data);
			}
		});		
	}
	
	public boolean verifyTextValue(){
	
		String txt = text.getText();
		
		if(txt.trim().equals("")){
			return false;
		}
		
		return false;
	}
	
	/**
	 * Re-reads all six controls from uiBook before setting them, so it works before
	 * initClickButtonEvent has run and also covers the jump field and confirm button, which the
	 * navigation resets never touch.
	 */
	public void setButtonStatus(boolean flag){
		
		firstButton = uiBook.getUIUniversalAccBook().getFirstButton();
		lastButton = uiBook.getUIUniversalAccBook().getLastButton();
		nextButton = uiBook.getUIUniversalAccBook().getNextButton();
		endButton = uiBook.getUIUniversalAccBook().getEndButton();
		text = uiBook.getUIUniversalAccBook().getTextField();
		queryButton = uiBook.getUIUniversalAccBook().getConfirmButton();
		
		firstButton.setEnabled(flag);
		lastButton.setEnabled(flag);
		nextButton.setEnabled(flag);
		endButton.setEnabled(flag);
		text.setEnabled(flag);
		queryButton.setEnabled(flag);
	}
	
	/**
	 * The label is read from uiBook on each call rather than kept from wiring time.
	 */
	public void setCurPageLabel(String pageInfo){
		label = uiBook.getUIUniversalAccBook().getLabel();
		
		label.setText(pageInfo);
	}
	
	/**
	 * Returns the cached full result set; it is null before the first fetch and right after either
	 * execute method resets it.
	 */
	public String[][] getPrintData(){
		return data;
	}

	public int getPageCount() {
		return pageCount;
	}
}
