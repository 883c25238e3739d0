/*
 * Pages the rows of an account-book query for a Swing account-book view and drives its first,
 * previous, next, last and jump-to-page controls. When isCache is false, the whole result is
 * fetched once through accService into the shared data field. Each page is then cut from it, a
 * zero year-opening row may be dropped, and hint rows are added that carry the balance across page
 * breaks. When isCache is true, only the first page and the page count come from the service, and
 * a background thread then walks a PageCache. setUIAccountBook must be called before any query,
 * because the buttons are read from that view. Each handler updates currentPageIndex, button
 * states and the page label, then passes its rows to uiBook.buildReport.
 */
package com.milatec.gl.accbook.ui.cache;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.SubjectAccBookDTO;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.core.base.ui.cache.PageCache;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.util.Global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AccBookPaging {
	private UICommonAccBook uiBook; 												// 别的窗口传来的账簿界面
	private PageCache defaultPageCache = null;										// 默认分页缓存

	private int currentPageIndex = 1; 												// 当前页码
	/**
	 * Read by the cache-mode page labels and by the preload loop; the in-memory path keeps its own
	 * count in totalPageNum.
	 */
	private int pageCount = 0;														// 一共多少页

	private AccBookCommonConditionDto condition;									// 缓行条件
	private String accType = "";													// 账簿类型

    private boolean isCache = false;												// 是否支持缓行

    private IAccountBooks accService;                            					// 初始化调用的接口

    /**
     * Rows per page; the in-memory finders return null when this is zero or negative.
     */
    private int rows = 0;

	/**
	 * Full in-memory result set; null makes the next in-memory call fetch again, and when the
	 * whole result fits on one page it is replaced by the processed page.
	 */
	String[][] data = null;

	JButton firstButton = null;														// 按钮
	JButton lastButton = null;
	JButton nextButton = null;
	JButton endButton = null;
	JTextField text = null;
	JButton queryButton = null;

	FLabel label = null;															// lable

	String pageStr = "";
	/**
	 * In-memory mode sets this to ceil(data.length / rows), so 23 rows with rows = 10 gives 3;
	 * cache mode takes it from getAccBookPageCount.
	 */
	int totalPageNum = 0;
	/**
	 * Set true by the preload thread once it has walked every cached page; reset by each query.
	 */
	protected boolean endPageStatus = false;
	// 预载线程
    private PreLoadThread loadThread = null;

	/**
	 * @return Returns the defaultPageCache.
	 */
	public PageCache getPageCache() {
		return defaultPageCache;
	}
	/**
	 * @return Returns the currentPageIndex.
	 */
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}


	public AccBookPaging(boolean isCache) {
		this.isCache = isCache;
	}


	public void setAccService(IAccountBooks accService){
		this.accService = accService;
	}
	public IAccountBooks getAccService(){
		return this.accService;
	}
	public void setUIAccountBook(UICommonAccBook uiBook){
		this.uiBook = uiBook;
		// Binds handlers to the view's buttons at once, so the button fields are unset until this
		// runs.
		initClickButtonEvent();
	}
	public void setAccType(String accType){
		this.accType = accType;
	}
	public void setIsCache(boolean isCache){
		this.isCache = isCache;
	}
	public void setRows(int rows){
		this.rows = rows;
	}

	public void setCondition(AccBookCommonConditionDto condition) {
		this.condition = condition;
	}



	/**
	 * Enables every control first; in memory mode resetRecordButton then narrows that to the
	 * current position. Clearing data forces a fresh fetch for the current page.
	 */
	public String[][] executeQuery() throws Exception{

		String[][] pageRows = null;
		setButtonStatus(true);
		data = null;
		endPageStatus = false;

		if(isCache){
			pageRows = findDataOfPagingInCahce(rows,currentPageIndex);
		}else{
			pageRows =findDataOfPagingInMemory(rows,currentPageIndex);
		}
		return pageRows;
	}


	/**
	 * Same dispatch as executeQuery, but it leaves the buttons alone and uses the print slicer,
	 * which never touches the label or shows dialogs.
	 */
	public String[][] executeQueryForBatchPrint() throws Exception{
		String[][] pageRows = null;
		data = null;
		endPageStatus = false;

		if(isCache){
			pageRows = findDataOfPagingInCahce(rows,currentPageIndex);
		}else{
			pageRows =findDataOfPagingInMemoryForPrint(rows,currentPageIndex);
		}
		return pageRows;
	}

	public String[][] findDataOfPagingInMemoryForPrint(int rows, int pages) throws Exception {
        // These fields must be set here because addPageHintRow reads currentPageIndex and rows to
        // find the balances it copies.
        this.rows = rows;
        this.currentPageIndex = pages;
        String[][] data2 = null;
        int cols2 = 0;
        // This reduces to rows: for pages = 3 and rows = 10 it is 30 - 20 = 10, so the buffer
        // holds exactly one page.
        int rows2 = pages * rows - (pages - 1) * rows;
        int remain = 0;

        if (rows > 0 && pages > 0) {
            if (data == null) {
                data = accService.execute(condition, rows, 1, false);

                if(data == null || data.length == 0)
                	return data2;

               if (data != null) {
                    // For 23 fetched rows and rows = 10 this gives 3 pages with remain = 3 on the
                    // last page.
                    totalPageNum = (int) (Math.ceil((double) data.length / rows));
                    remain = data.length % rows;
                    cols2 = data[0].length;
                }

                data2 = new String[rows2][cols2];
                for (int i = (pages - 1) * rows; i < (pages) * rows; i++) {

                    // If the whole result fits in one page, the check succeeds on the first pass.
                    // The full data set is then processed, stored back into the field and
                    // returned, and the slice buffer is never used.
                    if ((data.length) <= rows2) {
                        data = removeRemainRow(data, pages,condition.isShowZero());//去掉多余的（或全为零需要去除的）
                        data = addPageHintRow(data, pages);//加提示行
                        // With fill-space on, the page is padded out to rows entries with blank
                        // rows.
                        if(condition.getFillSpace() == 1){
                            return fillSpaceRow(data, rows, cols2);
                        }
                        return data;
                    }else{
                        // Copies the slice starting at (pages - 1) * rows into buffer positions 0
                        // to rows - 1.
                        data2[i - (pages - 1) * rows] = data[i];
                    }
                }
                data2 = removeRemainRow(data2, pages,condition.isShowZero());
                data2 = addPageHintRow(data2, pages);

                // On a short last page, trailing blank rows are trimmed. For 23 rows and page 3,
                // the buffer gets one prepended hint row, giving 11 entries; removeSpaceRow with
                // remain = 3 keeps the first 4, the hint plus three data rows.
                if(pages == totalPageNum && condition.getFillSpace() == 0){
                    if(remain != 0){
                        return removeSpaceRow(data2, remain, cols2);
                    }
                }

                return data2;
            }else{
                // Reuses the data already fetched; totalPageNum still holds the count from that
                // fetch.
                if (data != null) {
                    cols2 = data[0].length;
                    remain = data.length % rows;

                }

            	data2 = new String[rows2][cols2];
                for (int i = (pages - 1) * rows; i < (pages) * rows; i++) {

                    if ((data.length) <= rows2) {
                        data = removeRemainRow(data, pages,condition.isShowZero());//去掉多余的（或全为零需要去除的）
                        data = addPageHintRow(data, pages);//加提示行
                        if(condition.getFillSpace() == 1){
                            return fillSpaceRow(data, rows, cols2);
                        }

                        return data;
                    }else if(data.length <= i){
                       break;
                    }else if (data.length > i){
                        data2[i - (pages - 1) * rows] = data[i];
                    }
                }
                //去掉多余的行
                data2 = removeRemainRow(data2, pages, condition.isShowZero());
                data2 = addPageHintRow(data2, pages);

               if(pages == totalPageNum && condition.getFillSpace() == 0){
                    if(remain != 0){
                        return removeSpaceRow(data2, remain, cols2);
                    }
                }
                return data2;
            }
        }
        return data2;
    }

	/*获得一页的最后一个结束数据*/
    private String[] getPageLastData(int rows, int page) {
        // Scans backwards from the page's last index down to, but not including, its first row. It
        // returns the first row whose balance is non-null and not one of the zero literals, or
        // null when none qualifies or no data is loaded.
        if (data != null) {
            String money = null;
            for (int i = (page * rows) - 1; i > (page * rows) - rows; i--) {

            	money = getBalance(data[i]);

                if (money != null && money != "0" && money != "0.0") {
                    return data[i];
                }
            }
            return null;
        } else {
            return null;
        }
    }

	/*填补空行*/
	private String[][] fillSpaceRow(String[][] data,int rows, int cols){
        // Returns the input unchanged when it already has at least rows entries; otherwise the
        // input rows come first and the remaining rows hold empty cells. For example, 4 rows with
        // rows = 10 leave 6 blank rows after them.
        String[][] fillSpaceData = new String[rows][cols];
        if(data != null){
            if(data.length >= rows){
                return data;
            }else{
               for(int i = 0; i < data.length; i++){
                  fillSpaceData[i] = data[i];
               }
            }
        }
        return fillSpaceData;
    }

	/*去除空行*/
	private String[][] removeSpaceRow(String[][] data, int rows, int cols){
		// Keeps the first rows + 1 entries, meaning one hint row plus rows data rows; if the input
		// is not longer than rows, the result is all blank rows.
		String[][] removeSpaceData = new String[rows + 1][cols];
        if(data != null && data.length > rows){
                for(int i = 0; i <= rows; i++)
                	removeSpaceData[i] = data[i];
        }
        return removeSpaceData;
    }

	/**
	 * UI variant of the in-memory slicer: it also updates the page label, shows a dialog when
	 * nothing is found and sets button states. It reads currentPageIndex only through the hint
	 * rows, so callers set that field before calling.
	 */
	public String[][] findDataOfPagingInMemory(int rows, int pages) throws Exception {
        String[][] data2 = null;
        int cols2 = 0;
        int rows2 = pages * rows - (pages - 1) * rows;
        int remain = 0;

        if (rows > 0 && pages > 0) {
            if (data == null) {
                data = accService.execute(condition, rows,1, false);

			    // An empty result still updates the label to show zero pages, shows a dialog and
			    // returns null.
			    if(data == null|| data.length == 0){
                	totalPageNum = 0;

                	pageStr = "页码:第"+pages+"页/共"+totalPageNum+"页";
            		setCurPageLabel(pageStr);

                	JOptionPane.showMessageDialog(Global.mainFrame,"查询不出数据！");
                	return data2;
                }

                if (data != null) {
                    totalPageNum = (int) (Math.ceil((double) data.length / rows));
                    remain = data.length % rows;
                    pageStr = "页码:第"+pages+"页/共"+totalPageNum+"页";
            		setCurPageLabel(pageStr);
                    cols2 = data[0].length;
                }

                //改变按钮状态
                resetRecordButton();
                data2 = new String[rows2][cols2];
                for (int i = (pages - 1) * rows; i < (pages) * rows; i++) {

                    if ((data.length) <= rows2) {

                    	// With everything on one page there is nowhere to move, so every control
                    	// is disabled.
                    	setButtonStatus(false);

                    	data = removeRemainRow(data, pages,condition.isShowZero());//去掉多余的（或全为零需要去除的）
                        data = addPageHintRow(data, pages);//加提示行

                    	if(condition.getFillSpace() == 1){
                            return fillSpaceRow(data, rows, cols2);
                        }

                        return data;
                    }else{
                        data2[i] = data[i];
                    }
                }

                setCurPageLabel(pageStr);
                //去掉多余的行
                data2 = removeRemainRow(data2, pages, condition.isShowZero());
                data2 = addPageHintRow(data2, pages);

                if(pages == totalPageNum && condition.getFillSpace() == 0){
                    if(remain != 0){
                        return removeSpaceRow(data2, rows, cols2);
                    }
                }
                return data2;
            }else{
                if (data != null) {
                    cols2 = data[0].length;
                    remain = data.length % rows;
                }

            	data2 = new String[rows2][cols2];
                for (int i = (pages - 1) * rows; i < (pages) * rows; i++) {

                    if ((data.length) <= rows2) {
                        data = removeRemainRow(data, pages,condition.isShowZero());//去掉多余的（或全为零需要去除的）
                        data = addPageHintRow(data, pages);//加提示行
                        if(condition.getFillSpace() == 1){
                            return fillSpaceRow(data, rows, cols2);
                        }

                        return data;
                    }else if(data.length <= i){
                       break;
                    }else if (data.length > i){
                        data2[i - (pages - 1) * rows] = data[i];
                    }
                }

                // The label is rebuilt here because this branch skips the label update made on
                // first fetch.
                pageStr = "页码:第" + pages + "页/共" + totalPageNum + "页";
                setCurPageLabel(pageStr);

                //去掉多余的行
                data2 = removeRemainRow(data2, pages, condition.isShowZero());
                data2 = addPageHintRow(data2, pages);

                if(pages == totalPageNum && condition.getFillSpace() == 0){
                    if(remain != 0){
                        return removeSpaceRow(data2, remain, cols2);
                    }
                }
                return data2;
            }
        }
        return data2;
    }

	/*
     * 去除多余行：首页首行为年初数且余额为零时去掉该行
     */
    private String[][] removeRemainRow(String[][] data, int pages, boolean isShowZero) {
		// Drops the first row only on page 1 and only when all of these hold: isShowZero is set,
		// the type is not balance, its balance converts to 0 and its remark cell equals REMARK.
		if (data == null) {
			return data;
		}

		double remain = 1.00;

			remain = NumberUtil.convertObjectToDouble(getBalance(data[0]));

			String remark = "" ;
			// The remark is column 2 for totalAcc and column 3 for subjectDetail, fmAcc and
			// unitAcc; any other type leaves it empty, so those types never lose a row here.
			if(accType.equals("totalAcc")){
				remark = data[0][2];
			}else if(accType.equals("subjectDetail")||
					accType.equals("fmAcc")||
					accType.equals("unitAcc")){
				remark = data[0][3];
			}

			if (isShowZero  &&
                (!accType.equalsIgnoreCase("balance")) &&
                (totalPageNum >= 1 && pages ==1  && remain == 0) &&
                (remark.equals(REMARK))) {

    			String[][] result = new String[data.length - 1][data[0].length];
    			System.arraycopy(data, 1, result, 0, data.length - 1);
    			return result;
            }else{
                return data;
            }
	}

	//在每一页的首行或尾行，添加“承前页”、“过次页”提示行
    private String[][] addPageHintRow(String[][] data, int pages) throws Exception {
		// Hint rows are added only when there is more than one page. Column 3 holds the hint text
		// by default, column 1 for balance, 2 for totalAcc and 0 for monthReport and moneyFlux.
		if (totalPageNum > 1 && data != null) {
			int index = 3;
			if (accType.equalsIgnoreCase("balance")) {
				index = 1;
			} else if (accType.equalsIgnoreCase("totalAcc")) {
				index = 2;
			}else if(accType.equalsIgnoreCase("monthReport")){
				index = 0;
			}else if(accType.equals("moneyFlux")){
				index = 0;
			}

		    String[][] result = null;
			// Page 1 gets only a trailing carry-over row, a middle page gets a leading
			// brought-forward row and a trailing carry-over row, and the last page gets only the
			// leading row. A page beyond totalPageNum matches no branch and yields null.
			if (pages == 1) {
				result = new String[data.length + 1][data[0].length];
				System.arraycopy(data, 0, result, 0, data.length);
				result[result.length - 1][index] = "过次页";
				// The balance comes from the last qualifying row of the current page; the leading
				// row on later pages takes it from the page before.
				setPageHintBalance(getPageLastData(rows, currentPageIndex), result[result.length - 1]);
			} else if (pages > 1 && pages < totalPageNum) {
				result = new String[data.length + 2][data[0].length];

				result[0][index] = "承前页";
				setPageHintBalance(getPageLastData(rows, currentPageIndex - 1), result[0]);
				System.arraycopy(data, 0, result, 1, data.length);
				result[result.length - 1][index] = "过次页";
				setPageHintBalance(getPageLastData(rows, currentPageIndex), result[result.length - 1]);
			} else if (pages == totalPageNum) {
				result = new String[data.length + 1][data[0].length];

				result[0][index] = "承前页";
				setPageHintBalance(getPageLastData(rows, currentPageIndex - 1), result[0]);
				System.arraycopy(data, 0, result, 1, data.length);
			}
			return result;
		} else
			return data;
	}

    //设置页间提示文字“承前页”、“过次页”的余额填写数据
	private void setPageHintBalance(String[] src, String[] des){
//		数据填入提示行
        if(src != null && des != null){
        	// Copies only the balance cell: column 6 for totalAcc, 7 for subjectDetail and
        	// accountBill, 10 for balance, 12 for fmAcc and unitAcc. Other types leave the hint
        	// row's balance empty.
        	if(accType.equalsIgnoreCase("totalAcc")){
        		des[6] = src[6];
        	}else if(accType.equalsIgnoreCase("subjectDetail")||accType.equalsIgnoreCase("accountBill")){
        		des[7] = src[7];
        	}else if(accType.equalsIgnoreCase("balance")){
        		des[10] = src[10];
        	}else if(accType.equalsIgnoreCase("fmAcc")||accType.equalsIgnoreCase("unitAcc")){
        		des[12] = src[12];
        	}
        }
	}

	/**
	 * Maps the account type to its balance column; returns null for a null row or a type not
	 * listed.
	 */
	private String getBalance(String[] data){
		String money = null;

		if(data != null){
			if(accType.equalsIgnoreCase("totalAcc")){
				money = data[6];
			}else if(accType.equalsIgnoreCase("subjectDetail")||accType.equalsIgnoreCase("fmAcc")||accType.equalsIgnoreCase("accountBill")){
				money = data[7];
			} else if(accType.equalsIgnoreCase("balance")){
				money = data[10];
			}else if(accType.equalsIgnoreCase("unitAcc")){
				money = data[10];
			}else if(accType.equalsIgnoreCase("monthReport")){
				money = data[3];
			}else if(accType.equalsIgnoreCase("moneyFlux")){
				money = data[2];
			}
		}

		return money;
	}



	/**
	 * Cache-mode query: discards any existing PageCache and disables the controls. It then fetches
	 * page 1 with the cache flag set, takes the page count from the service, builds the report and
	 * restarts the preload thread.
	 */
	public String[][] findDataOfPagingInCahce(int rows, int pages) throws Exception{

		String[][] pageRows=new String[0][];
		// This local shadows the data field, so a cache query leaves the in-memory data untouched.
		String[][] data = new String[0][];

		if(defaultPageCache != null){
			defaultPageCache.clear();
			defaultPageCache = null;
			setButtonStatus(false);
	    }

		if(defaultPageCache ==null){
			    //调用接口
			    pageRows = accService.execute(condition, rows,1, true);
			    // One extra entry is reserved after the fetched rows for the continuation hint;
			    // with a single page it stays a blank row.
			    data = new String[pageRows.length + 1][10];
			    for(int i = 0; i < pageRows.length; i++)
			    	data[i] = pageRows[i];

			    totalPageNum = accService.getAccBookPageCount(condition);

//			    页码
				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第1页/共"+pageCount+"页");
			    if(totalPageNum > 1)
			    	data[pageRows.length][3] = "启后页";
			    //当前为第一页
			    currentPageIndex = 1;

			    // Page 1 shows no way back, so first and previous are disabled right after it is
			    // built.
			    uiBook.buildReport(data);
			    //设置按钮可以不可使用
			    firstButton.setEnabled(false);
			    lastButton.setEnabled(false);

			//开始预取数据
			if(loadThread == null){
               loadThread = new PreLoadThread();
               loadThread.start();
            }else{
               // A running preload is stopped before a new one starts, so only one thread walks
               // the cache.
               loadThread.stop();
               loadThread = new PreLoadThread();
               loadThread.start();
            }
		}
		return data;
	}


	// 描述:预载线程，负责预协流水数据
	private class PreLoadThread extends Thread {
		/**
		 * Disables the end and confirm buttons while it loads pages 1 to pageCount from the cache,
		 * then re-enables them and sets endPageStatus. Any exception is printed, and if it is
		 * thrown after the disable, those buttons stay disabled.
		 */
		public void run() {
			try {

			    String accType = uiBook.getAccType();
				if (accType.equals("subjectDetail")) {
				}

				defaultPageCache.getPageCache(1);

				uiBook.getUIUniversalAccBook().getEndButton().setEnabled(false);
				uiBook.getUIUniversalAccBook().getConfirmButton().setEnabled(false);

				for(int i = 0 ; i < pageCount;i++){
                   defaultPageCache.getPageCache(i+1);
				}

				uiBook.getUIUniversalAccBook().getEndButton().setEnabled(true);
				uiBook.getUIUniversalAccBook().getConfirmButton().setEnabled(true);

               endPageStatus = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    //初始化按钮监听事件
	public void initClickButtonEvent(){



		// Reads the five controls from the view and, where exactly one listener is attached,
		// removes it before adding fresh ones. This keeps repeated binding from stacking handlers;
		// a button carrying two or more listeners keeps them all.
		firstButton = uiBook.getUIUniversalAccBook().getFirstButton();
		lastButton = uiBook.getUIUniversalAccBook().getLastButton();
		nextButton = uiBook.getUIUniversalAccBook().getNextButton();
		endButton = uiBook.getUIUniversalAccBook().getEndButton();
		queryButton = uiBook.getUIUniversalAccBook().getConfirmButton();

		ActionListener[] firstActionListener = new ActionListener[1];
        ActionListener[] lastActionListener = new ActionListener[1];
        ActionListener[] nextActionListener = new ActionListener[1];
        ActionListener[] endActionListener = new ActionListener[1];
        ActionListener[] queryActionListener = new ActionListener[1];

        firstActionListener = firstButton.getActionListeners();
        lastActionListener = lastButton.getActionListeners();
        nextActionListener = nextButton.getActionListeners();
        endActionListener = endButton.getActionListeners();
        queryActionListener = queryButton.getActionListeners();

        if (firstButton.getActionListeners().length == 1)
        	firstButton.removeActionListener(firstActionListener[0]);

        if (lastButton.getActionListeners().length == 1)
        	lastButton.removeActionListener(lastActionListener[0]);

        if (nextButton.getActionListeners().length == 1)
        	nextButton.removeActionListener(nextActionListener[0]);

        if (endButton.getActionListeners().length == 1)
        	endButton.removeActionListener(endActionListener[0]);
        if (queryButton.getActionListeners().length == 1)
        	queryButton.removeActionListener(queryActionListener[0]);

        //先移除已有的监听对象，再重新加入
		firstButtonAction();
		lastButtonAction();
		nextButtonAction();
		endButtonAction();
		queryButtonAction();

	}
	/**
	 * Used both for the single-page case and when no data is loaded.
	 */
	private void setNoRecordButtons() {
        endButton.setEnabled(false);
        nextButton.setEnabled(false);
        firstButton.setEnabled(false);
        lastButton.setEnabled(false);
    }
	/**
	 * Picks the state from the position. Page 1 of 1 disables all; 1 of 3 enables only next and
	 * end; 3 of 3 enables only first and previous; 2 of 3 enables all. Null data disables all.
	 */
	private void resetRecordButton() {
		if (data != null) {
			if (currentPageIndex == 1 && totalPageNum == 1) {
				this.setNoRecordButtons();
			} else if (currentPageIndex == 1) {
				this.setFirstRecordButtons();
			} else if (currentPageIndex == totalPageNum) {
				this.setLastRecordButtons();
			} else {
				this.setMiddleRecordButtons();
			}
		} else {
			this.setNoRecordButtons();
			return;
		}
	}
	private void setLastRecordButtons() {
	       endButton.setEnabled(false);
	       nextButton.setEnabled(false);
	       firstButton.setEnabled(true);
	       lastButton.setEnabled(true);
	   }

	private void setFirstRecordButtons() {
        firstButton.setEnabled(false);
        lastButton.setEnabled(false);
        nextButton.setEnabled(true);
        endButton.setEnabled(true);
    }
	private void setMiddleRecordButtons() {
        firstButton.setEnabled(true);
        lastButton.setEnabled(true);
        nextButton.setEnabled(true);
        endButton.setEnabled(true);
    }

	/**
	 * Returns to page 1. In cache mode the cached page is rebuilt with a trailing continuation row
	 * when there is more than one page; otherwise the in-memory slicer builds it.
	 */
	private void firstButtonAction(){
		firstButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				currentPageIndex = 1;
				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第1页" + "/" + "共" + pageCount + "页");
				resetRecordButton();

				if (isCache) {
				    List pageData = defaultPageCache.getPageCache(1);

				    String[][] pageRows = new String[0][];
				    String[][] data = new String[0][];

				    if(totalPageNum > 1)
				    	data = new String[pageData.size() + 1][10];

				    pageRows = changetListToArray(pageData);

				    for(int j = 0; j < pageRows.length; j++)
				    	data[j] = pageRows[j];

			    	data[pageRows.length][3] = "启后页";

					if (totalPageNum <= 1)
					    uiBook.buildReport(pageRows);
					else
						uiBook.buildReport(data);
				} else {
					String[][] data = new String[0][];
					try {
						//首页
						data = findDataOfPagingInMemory(rows, currentPageIndex);
					} catch (Exception ex) {
						// On failure the report is still rebuilt, from the empty array.
						JOptionPane.showMessageDialog(Global.mainFrame, "到首页出错");
					}
					uiBook.buildReport(data);
				}
			}
		});
	}
    private void lastButtonAction(){
    	lastButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The page index never drops below 1, so pressing previous on page 1 rebuilds page
				// 1.
				if (currentPageIndex > 1) {
				    currentPageIndex--;
				}

				resetRecordButton();

				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/" + "共" + pageCount + "页");
				if (isCache) {
				    List pageData = defaultPageCache.getPageCache(currentPageIndex);

				    String[][] pageRows = new String[pageData.size()][10];
				    String[][] data = new String[0][];
				    pageRows = changetListToArray(pageData);

				    // In cache mode page 1 gets only a trailing continuation row, and every other
				    // page is wrapped with a leading brought-forward row and a trailing
				    // continuation row.
				    if(currentPageIndex == 1){
				    	data = new String[pageData.size() + 1][10];
				    	for(int i = 0; i < pageRows.length; i++){
				    		data[i] = pageRows[i];
				    	}
				    	data[pageData.size()][3] = "启后页";
				    	uiBook.buildReport(data);
				    }else{
				    	data = new String[pageData.size() + 2][10];

						for(int i = 0; i < pageRows.length; i++){
							data[i + 1] = pageRows[i];
						}

						data[0][3] = "承前页";
						data[pageData.size() + 1][3] = "启后页";

						uiBook.buildReport(data);
					}
				} else {
					String[][] data = new String[0][];
					try {
						data = findDataOfPagingInMemory(rows, currentPageIndex);
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(Global.mainFrame, "到上一页出错");
					}
					uiBook.buildReport(data);
				}
			}
        });
    }

    private void nextButtonAction(){
    	nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The page index never goes past totalPageNum, so pressing next on the last page
				// rebuilds that page.
				if (currentPageIndex < totalPageNum) {
				    currentPageIndex++;
				}
				resetRecordButton();

				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/" + "共" + pageCount + "页");
				if (isCache) {
				    List pageData = defaultPageCache.getPageCache(currentPageIndex);
				    //判断是否到最后页面
				    String[][] pageRows = new String[0][];
				    String[][] data = new String[0][];
				    pageRows = changetListToArray(pageData);
				    // The last cached page gets only the leading brought-forward row, since
				    // nothing follows it.
				    if(currentPageIndex == totalPageNum){
//				    	第一行：承前页
//						之后：自已数据
				    	data = new String[pageData.size() + 1][10];
				    	for(int i = 0; i < pageRows.length; i++)
				    		data[i + 1] = pageRows[i];
				    	data[0][3] = "承前页";
				    	uiBook.buildReport(data);
				    }else{
//				    	第一行：承前页
//						之后：自已数据
//						最后一行：启后页
				    	data = new String[pageData.size() + 2][10];
				    	for(int i = 0; i < pageRows.length; i++)
				    		data[i + 1] = pageRows[i];
				    	data[0][3] = "承前页";
				    	data[pageData.size() + 1][3] = "启后页";

				    	uiBook.buildReport(data);
				    }

				} else {
					String[][] pageRows = new String[rows][10];
					try {
						pageRows = findDataOfPagingInMemory(rows,currentPageIndex);
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(Global.mainFrame, "到下一页出错");
					}
					uiBook.buildReport(pageRows);
				}
			}
        });
    }

    private void endButtonAction(){
    	endButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Jumps straight to totalPageNum; the in-memory slicer then produces the shortened
				// last page.
				currentPageIndex = totalPageNum;
				resetRecordButton();

				uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/" + "共" + pageCount + "页");
				if (isCache) {
				    List pageData = defaultPageCache.getPageCache(currentPageIndex);

                    String[][] pageRows = new String[0][];
                    String[][] data = new String[0][];

                    // With a single page there is nothing before it, so the rows are shown without
                    // a hint row.
                    if(totalPageNum > 1){
                    	data = new String[pageData.size() + 1][10];
                    	pageRows = changetListToArray(pageData);
                    	for(int j = 0; j < pageRows.length; j++){
                    		data[j + 1] = pageRows[j];
                    		data[0][3] = "承前页";
                    	}
                    	uiBook.buildReport(data);
                    }else{
                    	pageRows = changetListToArray(pageData);
                    	uiBook.buildReport(pageRows);
                    }

				} else {

					String[][] data = new String[0][];
					try {
						data = findDataOfPagingInMemory(rows,currentPageIndex);
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(Global.mainFrame, "到末页出错");

					}

					uiBook.buildReport(data);
				}
			}
        });
    }
    private void queryButtonAction(){
    	queryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Jumps to the page typed in the view's text field.
				text = uiBook.getUIUniversalAccBook().getTextField();

                String txtValue = text.getText();
                //正则表达式匹配：0-9
                    String regEx = "[0-9]+";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(txtValue);
                    if(m.matches()){
                       currentPageIndex = Integer.parseInt(txtValue);
                       // Zero returns before anything is rebuilt.
                       if(currentPageIndex == 0) return ;
                       // Larger values are clamped: with 5 pages, typing 9 shows page 5.
                       if (currentPageIndex >= totalPageNum) {
                           currentPageIndex = totalPageNum;
                       } else if (currentPageIndex == 1) {

                       }
                       resetRecordButton();
                        if (isCache) {
                            System.out.println(currentPageIndex);
                            // In cache mode the jumped-to page is built from the raw cached rows,
                            // without hint rows.
                            List pageData = defaultPageCache.getPageCache(currentPageIndex);
                            String[][] pageRows = new String[0][];
                            pageRows = changetListToArray(pageData);
                            uiBook.buildReport(pageRows);
                            uiBook.getUIUniversalAccBook().getLabel().setText("页码:第" + currentPageIndex + "页" + "/" + "共" + totalPageNum + "页");
                        } else {
                            String[][] data = new String[0][];
                            try {
                                data = findDataOfPagingInMemory(rows, currentPageIndex);
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(Global.mainFrame, "分页查询功能出错");
                            }
                            uiBook.buildReport(data);
                        }

                   }
			}
        });
    }

    //验证数据的正确性
    public boolean verifyTextValue() {
        String txt = text.getText();
        if (txt.trim().equals("")) {
            return false;
        } else {
            return false;
        }
    }


    /**
     * Converts cached SubjectAccBookDTO elements into 10-column rows. The columns are month, day,
     * voucher number, summary, debit, credit, the getBalanceWay value and balance, with the last
     * two columns left null. Empty debit, credit or balance becomes the string "null", and any
     * element of another type fails the cast.
     */
    public String[][] changetListToArray(List pageData){
	    String[][] pageRows = new String[pageData.size()][10];
	    System.out.println("fadfad");
	    SubjectAccBookDTO dto;
	    for(int i = 0; i < pageData.size(); i++){
	    	dto = new SubjectAccBookDTO();
	    	dto = (SubjectAccBookDTO)pageData.get(i);
	        pageRows[i][0] = dto.getMonth();
	        pageRows[i][1] = dto.getDay();
	        pageRows[i][2] = dto.getVoucherNo();
	        pageRows[i][3] = dto.getSummary();
	        if(!dto.getDeb().equals("")){
	            pageRows[i][4] = dto.getDeb();
	        }else{
	            pageRows[i][4] = "null";
	        }

	        if(!dto.getCre().equals("")){
	            pageRows[i][5] = dto.getCre();
	        }else{
	            pageRows[i][5] = "null";
	        }
	        pageRows[i][6] = dto.getBalanceWay();
	        if(!dto.getBalance().equals("")){
	            pageRows[i][7] = dto.getBalance();
	        }else{
	            pageRows[i][7] = "null";
	        }
	    }
	    return pageRows;
   }

    /**
     * Re-reads every control from the view before toggling, so it works even before handlers are
     * bound, as long as uiBook is set. The text field is switched together with the buttons.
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

    public void setCurPageLabel(String pageInfo){
    	label = uiBook.getUIUniversalAccBook().getLabel();

    	label.setText(pageInfo);
    }

    /**
     * Remark text marking the year-opening row that removeRemainRow may drop from page 1.
     */
    private static String REMARK = "年初数";

	/**
	 * Holds the full in-memory result, or the processed page when everything fit on one page; it
	 * stays null after cache-mode queries.
	 */
	public String[][] getPrintData() {
		return data;
	}

	/**
	 * Returns totalPageNum, the count used by the in-memory path and the print path, not the
	 * pageCount field.
	 */
	public int getPageCount() {
		return totalPageNum;
	}

	/**
	 * Rows set here are what the in-memory slicers cut pages from, because those slicers fetch
	 * only when data is null.
	 */
	public void setPrintData(String[][] strs) {
		data = strs;
	}

}
