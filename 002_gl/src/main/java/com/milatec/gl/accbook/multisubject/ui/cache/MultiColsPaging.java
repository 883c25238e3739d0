/*
 * Splits a multi-column account-book query result into pages and draws one page at a time into the
 * sheet report, with the paging buttons wired to move between pages. getFirstPageData fetches the
 * raw grid, settles moneyDirection and the column titles, and reshapes the grid into result so the
 * breakdown columns sit in one contiguous block. It then fills dataList with one page descriptor
 * per page. getReportOfPageNo turns a descriptor into a title row and a data block, adds opening
 * and closing marker rows, and hands them to the report. Most methods read the shared fields
 * result, colNames, moneyDirection, dataList and totalPageNum, so getFirstPageData must run before
 * any page is drawn.
 */
package com.milatec.gl.accbook.multisubject.ui.cache;

import com.milatec.gl.accbook.common.ui.UICommonAccBook;
import com.milatec.gl.accbook.dto.QueryField;
import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.accbook.ui.report.AbstractAccountReport;
import com.milatec.gl.accbook.ui.report.MultiSubjectDetailReport;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.ASElementDto;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.NumberUtil;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.util.Global;
import com.fr.cell.JWorkSheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Holds the paging state for one query: the reshaped grid, its titles, the page descriptors and
 * the current page number. A page is one row group of getRows() rows crossed with one group of at
 * most getCols() breakdown columns.
 */
public class MultiColsPaging {

	/**
	 * MONTH to BALANCE are the eight fixed titles, in the order getColsNameForReport places them
	 * when the break position is "0".
	 */
	public static String MONTH = "月"; //$NON-NLS-1$

	public static String DAY = "日"; //$NON-NLS-1$

	public static String VOUCHER_NO = "凭证号"; //$NON-NLS-1$

	public static String SUMMARY = "摘要"; //$NON-NLS-1$

	public static String DEB = "借方"; //$NON-NLS-1$

	public static String CRE = "贷方"; //$NON-NLS-1$

	public static String DEBORCRE = "借或贷"; //$NON-NLS-1$

	public static String BALANCE = "余额"; //$NON-NLS-1$

	public static String DEBSUBSUBJECT = "借方子科目"; //$NON-NLS-1$

	public static String CRESUBSUBJECT = "贷方子科目"; //$NON-NLS-1$

	/**
	 * Title of the optional total column; when it is shown it comes first in the breakdown block,
	 * before NOCOUNTCOL and the element columns.
	 */
	public static String SUM = "合计"; //$NON-NLS-1$

	public static String NOCOUNTCOL = "未核算"; //$NON-NLS-1$

	/**
	 * Count of non-fixed columns (total, not-check and one per element) added up by
	 * getColsNameForReport; it is only ever increased there.
	 */
	public int colNums = 0;

	public int groupingIndex = 0;

	public int arrayOfCols = 0;

	private IAccountBooks accService;

	private AccBookCommonConditionDto condition;

	/**
	 * Raw grid from the service. For break positions other than "0" its rows are rearranged in
	 * place. resetRecordButton and the button handlers also test it for null to decide whether
	 * there is data.
	 */
	private String[][] data = null;

	/**
	 * Reshaped grid that every page builder reads: fixed columns, then the breakdown block, then,
	 * for break position "1", the trailing fixed columns. When the break position is "0" and both
	 * optional columns are shown, it is the same array as data.
	 */
	private String[][] result = null;

	public void setAccService(IAccountBooks accService) {
		this.accService = accService;
	}

	public void setCondition(AccBookCommonConditionDto condition) {
		this.condition = condition;
	}

	public void setUIAccountBook(UICommonAccBook uiBook) {
		this.uiBook = uiBook;
	}

	private UICommonAccBook uiBook = null;

	/**
	 * Report drawn on screen. reportClone is a separate copy that is filled when getReportOfPageNo
	 * is called with isClone true, so the visible page is left as it is.
	 */
	private AbstractAccountReport report = null;

	/**
	 * Element dictionary service, used to look up the AS element and the break element's values.
	 */
	private IElementService elementService = (IElementService) BusinessFactory
			.getElementService();

	/**
	 * Set to 1 or 2 by getFirstPageData. Direction 1 puts the breakdown in place of the debit
	 * column and direction 2 in place of the credit column, which changes how many fixed columns
	 * lead and trail.
	 */
	private int moneyDirection = 0;

	private List eleList = null;

	/**
	 * Full title row, aligned index for index with the columns of result; built by
	 * getColsNameForReport.
	 */
	private String[] colNames = null;

	JButton firstButton = null;

	JButton lastButton = null;

	JButton nextButton = null;

	JButton endButton = null;

	JTextField text = null;

	JButton queryButton = null;

	/**
	 * One-based number of the page on screen. The button handlers change it before each render.
	 */
	private int currentPageIndex = 1;

	private AbstractAccountReport reportClone = null;

	/**
	 * Number of page descriptors. It is set from dataList.size() each time a page renders with
	 * data, and is zero when the query returns nothing.
	 */
	int totalPageNum = 0;

	public static int INDEX_0 = 0;

	public static int INDEX_1 = 1;

	public static int INDEX_2 = 2;

	public static int INDEX_3 = 3;

	public static int INDEX_4 = 4;

	public static int INDEX_5 = 5;

	public static int INDEX_6 = 6;

	public static int INDEX_7 = 7;

	public static int INDEX_8 = 8;

	/**
	 * Page drawn straight after a query.
	 */
	public static int PAGE_NO1 = 1;

	FLabel label = null;

	private String pageStr = ""; //$NON-NLS-1$

	/**
	 * Page descriptors in page order; page n reads element n-1. Without filtering each one is
	 * "colGroup-rowGroup". With filtering each one is "colGroup@rowGroup-" followed by ",k" for
	 * every kept breakdown column index k.
	 */
	private List dataList = new ArrayList();

	/**
	 * Keeps the report shown by uiBook and a clone of it, then replaces the paging button
	 * listeners so the buttons drive this object. If cloning fails, the trace is printed and
	 * reportClone stays null.
	 */
	public MultiColsPaging(IAccountBooks accService, UICommonAccBook uiBook,
			AccBookCommonConditionDto condition) {
		this.accService = accService;
		this.uiBook = uiBook;
		this.condition = condition;
		this.report = uiBook.getReport();
		try {
			this.reportClone = (AbstractAccountReport) uiBook.getReport()
					.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		initClickButtonEvent();
	}

	/**
	 * Tells whether the first selected grouping field has the given id, ignoring case. Returns
	 * false for a null or empty list. When no field is selected, the loop ends on the last field
	 * and that field is compared; e.g. fields [a unselected, b unselected] with id "B" give true.
	 */
	public boolean getFirstIsAs(List groupList, String id) {
		boolean isAs = true;
		QueryField queryField = null;
		if (groupList == null || groupList.isEmpty()) {
			return false;
		}

		for (int i = 0; i < groupList.size(); i++) {
			queryField = (QueryField) groupList.get(i);
			if (queryField.isSelected()) {
				break;
			}
		}

		if (queryField.getId().toLowerCase().equals(id.toLowerCase())) {
			return isAs;
		} else {
			return false;
		}

	}

	/**
	 * Returns the code of the first query field whose source flag is off and whose id matches id
	 * ignoring case. Returns an empty string when none matches or the list is null.
	 */
	public String findQueryString(List queryList, String id) {
		String strValue = ""; //$NON-NLS-1$
		QueryField queryField = null;
		for (int i = 0; queryList != null && (i < queryList.size()); i++) {
			queryField = (QueryField) queryList.get(i);
			if ((!queryField.isSourceFlag())
					&& queryField.getId().toLowerCase()
							.equals(id.toLowerCase())) {
				strValue = queryField.getCode();
				break;
			}
		}
		return strValue;
	}

	/**
	 * Runs the query, prepares all paging state and then draws page 1 on the live report. Returns
	 * null after showing a message when the service gives no rows. Otherwise returns data, which
	 * for break positions other than "0" has already been rearranged in place.
	 */
	public String[][] getFirstPageData() throws Exception {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

		data = null;
		// Asks the service for the whole grid at once; all paging below works on this in-memory
		// copy.
		data = accService.execute(condition, multiDto.getRows(), multiDto
				.getCols(), false);

		// Re-reads the six paging controls from the page and enables them before the result is
		// known.
		setButtonStatus(true);
		// An empty result sets the page count to 0 and puts page 1 of 0 in the label.
		if (data == null || data.length == 0) {
			totalPageNum = 0;
			pageStr = new StringBuffer()
					.append("页码:第1页/共").append(totalPageNum).append("页") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					.toString();
			this.setCurPageLabel(pageStr);
			JOptionPane
					.showMessageDialog(Global.mainFrame, "查询不出数据！"); //$NON-NLS-1$
			return null;
		}

		List eleList = new ArrayList();

		String breakPos = multiDto.getBreakPosition();
		List groupList = multiDto.getGroupFields();
		List queryList = multiDto.getQueryFields();

		// The balance direction comes from the AS element only when the first selected grouping
		// field is AS; otherwise it comes from the condition's assist balance way. In both cases a
		// value of 1 gives direction 1 and any other value gives direction 2.
		boolean firstIsAs = getFirstIsAs(groupList, "AS"); //$NON-NLS-1$
		if (!firstIsAs) {
			int is_debit = condition.getAssistBalanceWay();
			if (is_debit == 1) {
				moneyDirection = 1;
			} else {
				moneyDirection = 2;
			}
		} else {
			// Looks up the AS element named by the AS query code. When no element is found,
			// moneyDirection keeps whatever value it had.
			String chrCode = findQueryString(queryList, "AS"); //$NON-NLS-1$
			ASElementDto elementDto = (ASElementDto) elementService
					.findEleValue(Global.getSetId(), "AS", chrCode); //$NON-NLS-1$
			if (elementDto != null) {
				int is_debit = elementDto.getIsDebit();
				if (is_debit == 1) {
					moneyDirection = 1;
				} else {
					moneyDirection = 2;
				}
			}
		}

		// Must run after moneyDirection is set, because the title layout for break position "1"
		// depends on it.
		colNames = getColsNameForReport();

		// Break position "0": the grid already holds the eight fixed columns first, the total
		// column at 8, the not-check column at 9 and the element columns after; only hidden
		// optional columns are cut out here. Example: width 15 with the total hidden and not-check
		// shown gives width 14, with column 8 dropped and columns 9..14 moved to 8..13.
		if (breakPos.equals("0")) { //$NON-NLS-1$
			int colsNum = data[0].length;

			if (!multiDto.isShowTotalRow()) {
				colsNum--;
			} else {
				eleList.add(SUM);
			}

			if (!multiDto.isShowNotCheckRow()) {
				colsNum--;
			} else {
				eleList.add(NOCOUNTCOL);
			}

			result = new String[data.length][colsNum];

			if (multiDto.isShowTotalRow() == false
					&& multiDto.isShowNotCheckRow() == true) {
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data[0].length; j++) {
						if (j < 8) {
							result[i][j] = data[i][j];
						} else if (j != 8) {
							result[i][j - 1] = data[i][j];
						}
					}
				}
			} else if (multiDto.isShowTotalRow() == true
					&& multiDto.isShowNotCheckRow() == false) {
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data[0].length; j++) {
						if (j < (8 + 1)) {
							result[i][j] = data[i][j];
						} else if (j != 9) {
							result[i][j - 1] = data[i][j];
						}
					}
				}
			} else if (multiDto.isShowTotalRow() == false
					&& multiDto.isShowNotCheckRow() == false) {
				// Both optional columns hidden: columns 8 and 9 go, and everything after them
				// shifts left by two.
				for (int i = 0; i < data.length; i++) {
					for (int j = 0; j < data[0].length; j++) {
						if (j < 8) {
							result[i][j] = data[i][j];
						} else if (j != 8 && j != 9) {
							result[i][j - 2] = data[i][j];
						}
					}
				}
			} else {
				// Both optional columns shown: nothing is removed, so result shares the array with
				// data.
				result = data;
			}

		} else {
			// Direction 1: each row is rearranged in place. Columns 8 onward move to 4 onward over
			// the debit column, and credit, debit-or-credit and balance move to the three slots
			// before the last. Example: width 15 gives fixed 0..3, breakdown 4..10, credit 11,
			// debit-or-credit 12, balance 13, and a leftover column 14 that colsNum leaves out.
			if (moneyDirection == 1) {
				for (int i = 0; i < data.length; i++) {
					// The three trailing values are saved first because the shift below overwrites
					// columns 5 to 7.
					String strCreMoney = data[i][5];
					String debOrCre = data[i][6];
					String balance = data[i][7];

					for (int j = 0; j < data[0].length; j++) {
						if (j >= 8) {
							data[i][j - 4] = data[i][j];
						}
					}

					data[i][data[0].length - 2] = balance;
					data[i][data[0].length - 3] = debOrCre;
					data[i][data[0].length - 4] = strCreMoney;
				}
				// Starts one short of the width so the leftover last column is never copied.
				int colsNum = data[0].length - 1;

				if (!multiDto.isShowTotalRow()) {
					colsNum--;
				} else {
					eleList.add(SUM);
				}

				if (!multiDto.isShowNotCheckRow()) {
					colsNum--;
				} else {
					eleList.add(NOCOUNTCOL);
				}

				result = new String[data.length][colsNum];

				// Total hidden: column 4, where the total now sits, is skipped and later columns
				// shift left by one. The loop stops before the leftover column.
				if (multiDto.isShowTotalRow() == false
						&& multiDto.isShowNotCheckRow() == true) {
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length - 1; j++) {
							if (j != 4) {
								if (j < 4) {
									result[i][j] = data[i][j];
								} else {
									result[i][j - 1] = data[i][j];
								}
							}
						}
					}
				} else if (multiDto.isShowTotalRow() == true
						&& multiDto.isShowNotCheckRow() == false) {
					// Not-check hidden: column 5 is skipped instead.
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length - 1; j++) {
							if (j != 5) {
								if (j < 5) {
									result[i][j] = data[i][j];
								} else if (j > 5) {
									result[i][j - 1] = data[i][j];
								}
							}
						}
					}
				} else if (multiDto.isShowTotalRow() == false
						&& multiDto.isShowNotCheckRow() == false) {
					// Both hidden: columns 4 and 5 are skipped and later columns shift left by
					// two.
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length - 1; j++) {
							if (j != 4 && j != 5) {
								if (j < 4) {
									result[i][j] = data[i][j];
								} else {
									result[i][j - 2] = data[i][j];
								}
							}
						}
					}
				} else {
					// Both shown: every column except the leftover last one is copied unchanged.
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length; j++) {
							if (j != (data[0].length - 1)) {
								result[i][j] = data[i][j];
							}
						}
					}
				}

			} else if (moneyDirection == 2) {
				// Direction 2: columns 8 onward move two places left to 6 onward, and
				// debit-or-credit and balance go to the last two columns. The credit column stays
				// at 5 for now. Example: width 15 gives fixed 0..4, credit 5, breakdown 6..12,
				// debit-or-credit 13, balance 14.
				for (int i = 0; i < data.length; i++) {
					String debOrCre = data[i][6];
					String balance = data[i][7];

					for (int j = 0; j < data[0].length; j++) {
						if (j >= 8) {
							data[i][j - 2] = data[i][j];
						}
					}

					data[i][data[0].length - 1] = balance;
					data[i][data[0].length - 2] = debOrCre;
				}
				// Starts one short because every copy branch below drops the credit column at 5,
				// whatever the display flags.
				int colsNum = data[0].length - 1;
				if (!multiDto.isShowTotalRow()) {
					colsNum--;
				} else {
					eleList.add(SUM);
				}

				if (!multiDto.isShowNotCheckRow()) {
					colsNum--;
				} else {
					eleList.add(NOCOUNTCOL);
				}

				result = new String[data.length][colsNum];

				// Total hidden: credit (5) and the total now at 6 are skipped, so later columns
				// shift left by two.
				if (multiDto.isShowTotalRow() == false
						&& multiDto.isShowNotCheckRow() == true) {
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length; j++) {
							if (j != 5 && j != 6) {
								if (j < 5) {
									result[i][j] = data[i][j];
								} else {
									result[i][j - 2] = data[i][j];
								}
							}
						}
					}
				} else if (multiDto.isShowTotalRow() == true
						&& multiDto.isShowNotCheckRow() == false) {
					// Not-check hidden: credit (5) and the not-check column at 7 are skipped.
					// Column 6 moves left by one and columns after 7 move left by two.
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length; j++) {
							if (j != 5 && j != 7) {
								if (j < 5) {
									result[i][j] = data[i][j];
								} else if (j == 6) {
									result[i][j - 1] = data[i][j];
								} else {
									result[i][j - 2] = data[i][j];
								}
							}
						}
					}
				} else if (multiDto.isShowTotalRow() == false
						&& multiDto.isShowNotCheckRow() == false) {
					// Both hidden: columns 5, 6 and 7 are skipped and later columns shift left by
					// three.
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length; j++) {
							if (j != 5 && j != 7 && j != 6) {
								if (j < 5) {
									result[i][j] = data[i][j];
								} else {
									result[i][j - 3] = data[i][j];
								}
							}
						}
					}
				} else {
					// Both shown: only the credit column is skipped.
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length; j++) {
							if (j != 5) {
								if (j < 5) {
									result[i][j] = data[i][j];
								} else {
									result[i][j - 1] = data[i][j];
								}
							}
						}
					}
				}
			}
		}
		System.currentTimeMillis();

		// With filtering, the descriptors list per row group only the breakdown columns that hold
		// a non-zero value; otherwise every column group is paged. Either way, page 1 is then
		// drawn on the live report.
		if (multiDto.isFilterNoDataRow() == true) {
			fetchePagesForNoDataSubCols();
			getReportOfPageNo(PAGE_NO1, false);
		} else {
			loadPagesFordataSubCols();
			getReportOfPageNo(PAGE_NO1, false);
		}

		return data;
	}

	/**
	 * Cuts one page out of result for the unfiltered layout. The descriptor "c-r" picks column
	 * group c and row group r. The block always has getRows() rows, so a short last row group
	 * leaves null rows at the bottom and a short last column group leaves null breakdown slots.
	 * Returns null when the descriptor does not split into two parts.
	 */
	private String[][] getPageDataWithoutFilter(final int pages) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		String[][] repairData = null;
		List colList = new ArrayList();
		String breakPos = multiDto.getBreakPosition();
		int rowsNum = result.length;
		int colsNum = result[0].length;
		int groupingCols = 0;
		int groupingRows = 0;
		int remainGroupingCols = 0;
		int remainGroupingRows = 0;

		String pageInfo = (String) dataList.get(pages - 1);
		String[] pageInfoArr = pageInfo.split("-"); //$NON-NLS-1$

		if ((pageInfoArr == null) || (pageInfoArr.length != 2)) {
			return null;
		}

		String colsGrouping = pageInfoArr[0];
		String rowsGrouping = pageInfoArr[1];

		int colsGroupingInt = NumberUtil.toInt(colsGrouping);
		int rowsGroupingInt = NumberUtil.toInt(rowsGrouping);

		int totalRows = 0;

		// The breakdown count is the width minus the fixed columns: 8 for break position "0", and
		// 7 leading plus trailing for the others. Both counts are rounded up to whole groups
		// below; e.g. 11 breakdown columns at 5 per page give 3 column groups, the last holding
		// one column.
		if (breakPos.equals("0")) { //$NON-NLS-1$
			groupingCols = (colsNum - 8) / multiDto.getCols();
			remainGroupingCols = (colsNum - 8) % multiDto.getCols();
		} else {
			if (moneyDirection == 1) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			} else if (moneyDirection == 2) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			}
		}

		groupingRows = rowsNum / multiDto.getRows();
		remainGroupingRows = rowsNum % multiDto.getRows();

		if (remainGroupingRows != 0) {
			groupingRows++;
		}

		if (remainGroupingCols != 0) {
			groupingCols++;
		}

		// colList holds breakdown indices counted from the start of the block. Group c covers
		// c*getCols() up to the next group; the last group of an uneven split covers only the
		// remainder.
		if (remainGroupingCols != 0) {
			if (colsGroupingInt < groupingCols - 1) {
				for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
						* multiDto.getCols(); i++) {
					colList.add(String.valueOf(i));
				}
			} else {
				for (int i = colsGroupingInt * multiDto.getCols(); i < colsGroupingInt
						* multiDto.getCols() + remainGroupingCols; i++) {
					colList.add(String.valueOf(i));
				}
			}

		} else {
			for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
					* multiDto.getCols(); i++) {
				colList.add(String.valueOf(i));
			}
		}

		// totalRows is the exclusive end row. Example: 45 rows at 20 per page give 3 row groups;
		// group 2 ends at 45, so page rows 5..19 stay null.
		if (remainGroupingRows != 0) {
			if (rowsGroupingInt < groupingRows - 1) {
				totalRows = (rowsGroupingInt + 1) * multiDto.getRows();
			} else {
				totalRows = rowsGroupingInt * multiDto.getRows()
						+ remainGroupingRows;
			}

		} else {
			totalRows = (rowsGroupingInt + 1) * multiDto.getRows();
		}

		// Sized for break position "0"; the break position "1" branch reallocates it one column
		// narrower.
		repairData = new String[multiDto.getRows()][8 + multiDto.getCols()];

		// With no breakdown columns, only the eight leading cells are copied.
		if (colList.size() == 0) {
			for (int i = rowsGroupingInt * multiDto.getRows(); i < totalRows; i++) {
				repairData[i - rowsGroupingInt * multiDto.getRows()][0] = result[i][0];
				repairData[i - rowsGroupingInt * multiDto.getRows()][1] = result[i][1];
				repairData[i - rowsGroupingInt * multiDto.getRows()][2] = result[i][2];
				repairData[i - rowsGroupingInt * multiDto.getRows()][3] = result[i][3];
				repairData[i - rowsGroupingInt * multiDto.getRows()][4] = result[i][4];
				repairData[i - rowsGroupingInt * multiDto.getRows()][5] = result[i][5];
				repairData[i - rowsGroupingInt * multiDto.getRows()][6] = result[i][6];
				repairData[i - rowsGroupingInt * multiDto.getRows()][7] = result[i][7];
			}
			return repairData;
		}

		if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
			repairData = new String[multiDto.getRows()][8 + multiDto.getCols()];
			for (int i = rowsGroupingInt * multiDto.getRows(); i < totalRows; i++) {
				repairData[i - rowsGroupingInt * multiDto.getRows()][0] = result[i][0];
				repairData[i - rowsGroupingInt * multiDto.getRows()][1] = result[i][1];
				repairData[i - rowsGroupingInt * multiDto.getRows()][2] = result[i][2];
				repairData[i - rowsGroupingInt * multiDto.getRows()][3] = result[i][3];
				repairData[i - rowsGroupingInt * multiDto.getRows()][4] = result[i][4];
				repairData[i - rowsGroupingInt * multiDto.getRows()][5] = result[i][5];
				repairData[i - rowsGroupingInt * multiDto.getRows()][6] = result[i][6];
				repairData[i - rowsGroupingInt * multiDto.getRows()][7] = result[i][7];

				for (int j = 0; j < colList.size(); j++) {
					int index = NumberUtil.toInt((String) colList.get(j));
					repairData[i - rowsGroupingInt * multiDto.getRows()][8 + j] = result[i][8
							+ index];
				}
			}
		} else if (multiDto.getBreakPosition().equals("1")) { //$NON-NLS-1$
			// Break position "1": page rows are 7 plus getCols() wide. Direction 1 copies the four
			// leading columns, places the chosen breakdown columns from slot 4, and puts the last
			// three columns of result in the last three page slots. Direction 2 copies five
			// leading columns, places breakdown from slot 5, and puts the last two columns at the
			// end.
			repairData = new String[multiDto.getRows()][7 + multiDto.getCols()];
			if (moneyDirection == 1) {

				for (int i = rowsGroupingInt * multiDto.getRows(); i < totalRows; i++) {
					repairData[i - rowsGroupingInt * multiDto.getRows()][0] = result[i][0];
					repairData[i - rowsGroupingInt * multiDto.getRows()][1] = result[i][1];
					repairData[i - rowsGroupingInt * multiDto.getRows()][2] = result[i][2];
					repairData[i - rowsGroupingInt * multiDto.getRows()][3] = result[i][3];

					for (int j = 0; j < colList.size(); j++) {
						int index = NumberUtil.toInt((String) colList.get(j));
						repairData[i - rowsGroupingInt * multiDto.getRows()][4
								+ j] = result[i][4 + index];
					}

					// Trailing columns are addressed from the end of each array, so they land in
					// the last slots even when a short column group leaves null breakdown slots
					// before them.
					repairData[i - rowsGroupingInt * multiDto.getRows()][repairData[0].length - 3] = result[i][result[0].length - 3];
					repairData[i - rowsGroupingInt * multiDto.getRows()][repairData[0].length - 2] = result[i][result[0].length - 2];
					repairData[i - rowsGroupingInt * multiDto.getRows()][repairData[0].length - 1] = result[i][result[0].length - 1];

				}
			} else if (moneyDirection == 2) {

				for (int i = rowsGroupingInt * multiDto.getRows(); i < totalRows; i++) {
					repairData[i - rowsGroupingInt * multiDto.getRows()][0] = result[i][0];
					repairData[i - rowsGroupingInt * multiDto.getRows()][1] = result[i][1];
					repairData[i - rowsGroupingInt * multiDto.getRows()][2] = result[i][2];
					repairData[i - rowsGroupingInt * multiDto.getRows()][3] = result[i][3];
					repairData[i - rowsGroupingInt * multiDto.getRows()][4] = result[i][4];

					for (int j = 0; j < colList.size(); j++) {
						int index = NumberUtil.toInt((String) colList.get(j));
						repairData[i - rowsGroupingInt * multiDto.getRows()][5
								+ j] = result[i][5 + index];
					}

					repairData[i - rowsGroupingInt * multiDto.getRows()][repairData[0].length - 2] = result[i][result[0].length - 2];
					repairData[i - rowsGroupingInt * multiDto.getRows()][repairData[0].length - 1] = result[i][result[0].length - 1];
				}
			}
		}

		return repairData;
	}

	/**
	 * Builds the title row that matches getPageDataWithoutFilter for the same page: the fixed
	 * titles plus the colNames entries of the page's column group. Breakdown slots with no column
	 * are left null.
	 */
	private String[] getPageTitleWithoutFilter(final int pages) {
		String[] repairCols = null;
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

		String pageInfo = (String) dataList.get(pages - 1);
		String[] pageInfoArr = pageInfo.split("-"); //$NON-NLS-1$

		if ((pageInfoArr == null) || (pageInfoArr.length != 2)) {
			return null;
		}
		String colsGrouping = pageInfoArr[0];

		int colsGroupingInt = NumberUtil.toInt(colsGrouping);

		int colsNum = result[0].length;
		int groupingCols = 0;
		int remainGroupingCols = 0;

		String breakPos = multiDto.getBreakPosition();

		// The combined test holds exactly when breakPos differs from "0".
		if ((breakPos != "0") && !breakPos.equals("0")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (moneyDirection == 1) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			} else if (moneyDirection == 2) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			}

		} else {
			groupingCols = (colsNum - 8) / multiDto.getCols();
			remainGroupingCols = (colsNum - 8) % multiDto.getCols();
		}

		if (remainGroupingCols != 0) {
			groupingCols++;
		}

		if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
			repairCols = new String[8 + multiDto.getCols()];
			repairCols[0] = "月"; //$NON-NLS-1$
			repairCols[1] = "日"; //$NON-NLS-1$
			repairCols[2] = "凭证号"; //$NON-NLS-1$
			repairCols[3] = "摘要"; //$NON-NLS-1$
			repairCols[4] = "借方"; //$NON-NLS-1$
			repairCols[5] = "贷方"; //$NON-NLS-1$
			repairCols[6] = "借或贷"; //$NON-NLS-1$
			repairCols[7] = "余额"; //$NON-NLS-1$

			if (remainGroupingCols != 0) {

				if (colsGroupingInt < groupingCols - 1) {
					for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
							* multiDto.getCols(); i++) {
						// colNames is offset by the 8 fixed titles, so breakdown index i is title
						// 8 + i and goes to page slot 8 + (i - c*getCols()).
						repairCols[8 + i - colsGroupingInt
								* multiDto.getCols()] = colNames[8 + i];
					}
				} else {
					for (int i = colsGroupingInt * multiDto.getCols(); i < colsGroupingInt
							* multiDto.getCols() + remainGroupingCols; i++) {
						repairCols[8 + i - colsGroupingInt
								* multiDto.getCols()] = colNames[8 + i];
					}
				}

			} else {
				for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
						* multiDto.getCols(); i++) {
					repairCols[8 + i - colsGroupingInt * multiDto.getCols()] = colNames[8 + i];
				}
			}

		} else if (multiDto.getBreakPosition().equals("1")) { //$NON-NLS-1$
			repairCols = new String[7 + multiDto.getCols()];

			if (moneyDirection == 1) {
				repairCols[0] = "月"; //$NON-NLS-1$
				repairCols[1] = "日"; //$NON-NLS-1$
				repairCols[2] = "凭证号"; //$NON-NLS-1$
				repairCols[3] = "摘要"; //$NON-NLS-1$

				if (remainGroupingCols != 0) {

					if (colsGroupingInt < groupingCols - 1) {
						for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
								* multiDto.getCols(); i++) {
							repairCols[4 + i - colsGroupingInt
									* multiDto.getCols()] = colNames[4 + i];
						}
					} else {
						for (int i = colsGroupingInt * multiDto.getCols(); i < colsGroupingInt
								* multiDto.getCols() + remainGroupingCols; i++) {
							repairCols[4 + i - colsGroupingInt
									* multiDto.getCols()] = colNames[4 + i];
						}
					}

				} else {
					for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
							* multiDto.getCols(); i++) {
						repairCols[4 + i - colsGroupingInt
								* multiDto.getCols()] = colNames[4 + i];
					}
				}

				// The three trailing titles are written as literals with the same text as CRE,
				// DEBORCRE and BALANCE.
				repairCols[repairCols.length - 3] = "贷方"; //$NON-NLS-1$
				repairCols[repairCols.length - 2] = "借或贷"; //$NON-NLS-1$
				repairCols[repairCols.length - 1] = "余额"; //$NON-NLS-1$

			} else if (moneyDirection == 2) {
				repairCols[0] = "月"; //$NON-NLS-1$
				repairCols[1] = "日"; //$NON-NLS-1$
				repairCols[2] = "凭证号"; //$NON-NLS-1$
				repairCols[3] = "摘要"; //$NON-NLS-1$
				repairCols[4] = "借方"; //$NON-NLS-1$

				if (remainGroupingCols != 0) {

					if (colsGroupingInt < groupingCols - 1) {
						for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
								* multiDto.getCols(); i++) {
							repairCols[5 + i - colsGroupingInt
									* multiDto.getCols()] = colNames[5 + i];
						}
					} else {
						for (int i = colsGroupingInt * multiDto.getCols(); i < colsGroupingInt
								* multiDto.getCols() + remainGroupingCols; i++) {
							repairCols[5 + i - colsGroupingInt
									* multiDto.getCols()] = colNames[5 + i];
						}
					}

				} else {
					for (int i = colsGroupingInt * multiDto.getCols(); i < (colsGroupingInt + 1)
							* multiDto.getCols(); i++) {
						repairCols[5 + i - colsGroupingInt
								* multiDto.getCols()] = colNames[5 + i];
					}
				}

				repairCols[repairCols.length - 2] = "借或贷"; //$NON-NLS-1$
				repairCols[repairCols.length - 1] = "余额"; //$NON-NLS-1$
			}
		}

		return repairCols;
	}

	/**
	 * Adds one "c-r" descriptor to dataList for every column group c and row group r, with row
	 * group outermost, so all column groups of one row group are consecutive pages. Example: 3
	 * column groups and 3 row groups give nine pages, from "0-0", "1-0", "2-0" to "2-2".
	 * Descriptors are appended to whatever the list already holds.
	 */
	private void loadPagesFordataSubCols() {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		int rowsNum = result.length;
		int colsNum = result[0].length;
		int groupingCols = 0;
		int remainGroupingCols = 0;
		int groupingRows = 0;
		String breakPos = multiDto.getBreakPosition();

		if ((breakPos != "0") && !breakPos.equals("0")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (moneyDirection == 1) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			} else if (moneyDirection == 2) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			}

		} else {
			groupingCols = (colsNum - 8) / multiDto.getCols();
			remainGroupingCols = (colsNum - 8) % multiDto.getCols();
		}

		groupingRows = rowsNum / multiDto.getRows();
		int remainGroupingRows = rowsNum % multiDto.getRows();

		if (remainGroupingRows != 0) {
			groupingRows++;
		}

		if (remainGroupingCols != 0) {
			groupingCols++;
		}

		for (int j = 0; j < groupingRows; j++) {
			for (int i = 0; i < groupingCols; i++) {
				String strCol = new StringBuffer().append(i).append("-").append(j) //$NON-NLS-1$
						.toString();
				dataList.add(strCol);
			}
		}

		for (int i = 0; i < dataList.size(); i++) {
		}
	}

	/**
	 * Builds the filtered descriptors. For each row group it marks which breakdown columns carry a
	 * value in any of that group's rows, then packs only the marked columns into pages of at most
	 * getCols() columns. Each row group yields at least one page even with no marked column, so
	 * its fixed columns still appear.
	 */
	private void fetchePagesForNoDataSubCols() {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		String breakPos = multiDto.getBreakPosition();
		int rowsNum = result.length;
		int colsNum = result[0].length;
		int groupingCols = 0;
		int groupingRows = (rowsNum) / multiDto.getRows();
		int remainGroupingCols = 0;
		int[][] markGrouping = null;

		// markGrouping is indexed [row group][breakdown column]. It is allocated here and again
		// below, once the row-group count has been rounded up.
		if (breakPos.equals("0")) { //$NON-NLS-1$
			groupingCols = (colsNum - 8) / multiDto.getCols();
			remainGroupingCols = (colsNum - 8) % multiDto.getCols();
			markGrouping = new int[groupingRows][colsNum - 8];
		} else {
			if (moneyDirection == 1) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
				markGrouping = new int[groupingRows][colsNum - 7];
			} else if (moneyDirection == 2) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			}
		}

		int remainGroupingRows = rowsNum % multiDto.getRows();

		if (remainGroupingRows != 0) {
			groupingRows++;
		}

		if (remainGroupingCols != 0) {
			groupingCols++;
		}

		if (breakPos.equals("0")) { //$NON-NLS-1$
			markGrouping = new int[groupingRows][colsNum - 8];
		} else {
			if (moneyDirection == 1) {
				markGrouping = new int[groupingRows][colsNum - 7];
			} else if (moneyDirection == 2) {
				markGrouping = new int[groupingRows][colsNum - 7];
			}
		}

		// pageDataFlag[c][r] says whether column group c of row group r may still produce a page.
		// A group that finds fewer than getCols() marked columns switches off the rest of its row
		// group.
		boolean[][] pageDataFlag = new boolean[groupingCols][groupingRows];

		for (int i = 0; i < groupingCols; i++) {
			for (int j = 0; j < groupingRows; j++) {
				pageDataFlag[i][j] = true;
			}
		}

		Map maxmarkMap = new HashMap();
		int startIndex = 0;
		int endIndex = 0;

		// startIndex..endIndex is the breakdown block in result: from 8 to the end for break
		// position "0", from 4 to three before the end for direction 1, and from 5 to two before
		// the end for direction 2.
		if (breakPos.equals("0")) { //$NON-NLS-1$
			startIndex = 8;
			endIndex = colsNum;
		} else {
			if (moneyDirection == 1) {
				startIndex = 4;
				endIndex = (colsNum - 3) - 1 + 1;
			} else if (moneyDirection == 2) {
				startIndex = 5;
				endIndex = (colsNum - 2) - 1 + 1;
			}
		}

		for (int i = startIndex; i < endIndex; i++) {
			for (int j = 0; j < groupingRows; j++) {
				int totalRow = 0;
				if (remainGroupingRows != 0) {
					if (j < groupingRows - 1) {
						totalRow = (j + 1) * multiDto.getRows();
					} else {
						totalRow = j * multiDto.getRows() + remainGroupingRows;

					}
				} else {
					totalRow = (j + 1) * multiDto.getRows();
				}

				boolean flag = false;
				for (int k = j * multiDto.getRows(); k < totalRow; k++) {
					// A cell counts as a value unless it is empty, null, "0.0" or "0.00". The null
					// test comes before the equals calls, so null cells never reach them.
					if (!"".equals(result[k][i]) && (result[k][i] != null) //$NON-NLS-1$
							&& !result[k][i].equals("0.0") //$NON-NLS-1$
							&& !result[k][i].equals("0.00")) { //$NON-NLS-1$
						flag = true;
					}
					if (flag == true) {
						break;
					}
				}

				if (flag == true) {
					markGrouping[j][i - startIndex] = 1;
				}
			}

		}

		for (int i = 0; i < markGrouping.length; i++) {
			for (int j = 0; j < markGrouping[0].length; j++) {
			}
		}

		// Pages are produced one row group at a time. maxmarkMap remembers, per row group, the
		// last breakdown index placed on a page, so the next column group resumes scanning just
		// after it.
		for (int j = 0; j < groupingRows; j++) {
			for (int i = 0; i < groupingCols; i++) {
				if (pageDataFlag[i][j] == true) {
					String strCol = ""; //$NON-NLS-1$
					int idx = 0;
					String groupingInfo = new StringBuffer().append(i)
							.append("@").append(j).append("-").append("") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.toString();

					int counter = 0;
					if (maxmarkMap.get(String.valueOf(j)) == null) {
						counter = 0;
					} else {
						counter = ((Integer) maxmarkMap.get(String.valueOf(j)))
								.intValue() + 1;
					}

					// Collects marked columns as ",k" until getCols() of them are found. Example:
					// getCols() 3 and marked columns 0, 2, 5 and 7 in row group 0 give
					// "0@0-,0,2,5" and then "1@0-,7"; the shorter second page switches off the
					// remaining groups.
					for (int k = counter; k < markGrouping[j].length; k++) {
						if (markGrouping[j][k] == 1) {
							maxmarkMap.put(String.valueOf(j), new Integer(k));
							counter++;
							idx++;
							strCol = new StringBuffer().append(strCol)
									.append(",").append(k).toString(); //$NON-NLS-1$
							if (idx == multiDto.getCols()) {
								break;
							}

						}
					}

					groupingInfo = new StringBuffer().append(groupingInfo)
							.append(strCol).toString();
					// Only the first column group may be added with no columns, giving a page such
					// as "0@1-" that shows just the fixed columns.
					if (!strCol.trim().equals("") || (i == 0)) { //$NON-NLS-1$
						dataList.add(groupingInfo);
					}

					if (idx < multiDto.getCols()) {
						for (int k = i + 1; k < groupingCols; k++) {
							pageDataFlag[k][j] = false;
						}
					}
				}
			}
		}
		for (int i = 0; i < dataList.size(); i++) {
		}

	}

	/**
	 * Builds the title row for a filtered page from its ",k" list, placing the colNames entries
	 * for the listed indices right after the leading fixed titles. Slots past the listed columns
	 * stay null.
	 */
	private String[] getDataTitle(int pages) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

		String[] repairCols = null;

		String[] pageCols = null;

		String str = (String) dataList.get(pages - 1);
		// Splitting on "-" drops a trailing empty part, so a descriptor with no columns such as
		// "0@1-" yields one part and an empty column list. The leading comma of a ",k" list yields
		// an empty first entry, which the trim checks skip.
		String[] pageArr = str.split("-"); //$NON-NLS-1$
		String[] pageColArr = null;

		if (pageArr != null) {
			if (pageArr.length == 2) {
				pageColArr = pageArr[1].split(","); //$NON-NLS-1$
			} else {
				pageColArr = new String[0];
			}
		}

		if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
			repairCols = new String[8 + multiDto.getCols()];
		} else {
			repairCols = new String[7 + multiDto.getCols()];
		}

		int colsSize = 0;

		if (pageColArr != null) {

			for (int i = 0; i < pageColArr.length; i++) {
				if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
					colsSize++;
				}
			}

		}

		if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
			pageCols = new String[colsSize];
			int index = 0;

			for (int i = 0; i < pageColArr.length; i++) {
				if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
					// Offset by the eight fixed titles: breakdown index k is title k + 8.
					pageCols[index] = colNames[Integer.parseInt(pageColArr[i]) + 8];
					index++;
				}
			}

			repairCols[0] = "月"; //$NON-NLS-1$
			repairCols[1] = "日"; //$NON-NLS-1$
			repairCols[2] = "凭证号"; //$NON-NLS-1$
			repairCols[3] = "摘要"; //$NON-NLS-1$
			repairCols[4] = "借方"; //$NON-NLS-1$
			repairCols[5] = "贷方"; //$NON-NLS-1$
			repairCols[6] = "借或贷"; //$NON-NLS-1$
			repairCols[7] = "余额"; //$NON-NLS-1$

			for (int i = 0; i < pageCols.length; i++) {
				repairCols[8 + i] = pageCols[i];
			}

		} else {
			if (moneyDirection == 1) {
				pageCols = new String[colsSize];
				int index = 0;
				for (int i = 0; i < pageColArr.length; i++) {
					if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
						pageCols[index] = colNames[Integer
								.parseInt(pageColArr[i]) + 4];
						index++;
					}
				}

				repairCols[0] = "月"; //$NON-NLS-1$
				repairCols[1] = "日"; //$NON-NLS-1$
				repairCols[2] = "凭证号"; //$NON-NLS-1$
				repairCols[3] = "摘要"; //$NON-NLS-1$

				for (int i = 0; i < pageCols.length; i++) {
					repairCols[4 + i] = pageCols[i];
				}

				repairCols[repairCols.length - 3] = "贷方"; //$NON-NLS-1$
				repairCols[repairCols.length - 2] = "借或贷"; //$NON-NLS-1$
				repairCols[repairCols.length - 1] = "余额"; //$NON-NLS-1$
			} else if (moneyDirection == 2) {
				pageCols = new String[colsSize];
				int index = 0;
				for (int i = 0; i < pageColArr.length; i++) {
					if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
						pageCols[index] = colNames[Integer
								.parseInt(pageColArr[i]) + 5];
						index++;
					}
				}
				repairCols[0] = "月"; //$NON-NLS-1$
				repairCols[1] = "日"; //$NON-NLS-1$
				repairCols[2] = "凭证号"; //$NON-NLS-1$
				repairCols[3] = "摘要"; //$NON-NLS-1$
				repairCols[4] = "借方"; //$NON-NLS-1$

				for (int i = 0; i < pageCols.length; i++) {
					repairCols[5 + i] = pageCols[i];
				}

				repairCols[repairCols.length - 2] = "借或贷"; //$NON-NLS-1$
				repairCols[repairCols.length - 1] = "余额"; //$NON-NLS-1$

			}

		}

		return repairCols;
	}

	/**
	 * Cuts a filtered page out of result. The row group comes from the part after "@" and the
	 * breakdown columns from the ",k" list. The block always has getRows() rows, leaving null rows
	 * when the last row group is short, and the columns are packed left in list order.
	 */
	private String[][] getDataList(int pages) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

		String[] pageCols = null;

		String[][] repairData = null;

		String[] pageGroupingArr = null;

		String str = (String) dataList.get(pages - 1);
		String[] pageArr = str.split("-"); //$NON-NLS-1$
		String[] pageColArr = null;

		int rowsGroup = 0;

		String breakPos = multiDto.getBreakPosition();

		int rowsNum = result.length;
		int colsNum = result[0].length;
		int groupingCols = 0;
		int groupingRows = (rowsNum) / multiDto.getRows();
		int remainGroupingCols = 0;

		if (breakPos.equals("0")) { //$NON-NLS-1$
			groupingCols = (colsNum - 8) / multiDto.getCols();
			remainGroupingCols = (colsNum - 8) % multiDto.getCols();
		} else {
			if (moneyDirection == 1) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			} else if (moneyDirection == 2) {
				groupingCols = (colsNum - 7) / multiDto.getCols();
				remainGroupingCols = (colsNum - 7) % multiDto.getCols();
			}
		}

		int remainGroupingRows = rowsNum % multiDto.getRows();

		if (remainGroupingRows != 0) {
			groupingRows++;
		}

		if (remainGroupingCols != 0) {
			groupingCols++;
		}

		if (pageArr != null) {
			if (pageArr.length == 2) {
				pageColArr = pageArr[1].split(","); //$NON-NLS-1$
				pageGroupingArr = pageArr[0].split("@"); //$NON-NLS-1$
				rowsGroup = NumberUtil.toInt(pageGroupingArr[1]);
			} else {
				pageGroupingArr = pageArr[0].split("@"); //$NON-NLS-1$
				pageColArr = new String[0];
				rowsGroup = NumberUtil.toInt(pageGroupingArr[1]);
			}
		}

		if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
			repairData = new String[multiDto.getRows()][8 + multiDto.getCols()];
		} else {
			repairData = new String[multiDto.getRows()][7 + multiDto.getCols()];
		}

		int colsSize = 0;

		for (int i = 0; i < pageColArr.length; i++) {
			if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
				colsSize++;
			}
		}

		if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
			pageCols = new String[colsSize];
			int index = 0;

			for (int i = 0; i < pageColArr.length; i++) {
				if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
					pageCols[index] = pageColArr[i];
					index++;
				}
			}
			// totalRow is the exclusive end row of the row group; only the last group of an uneven
			// split is shorter. Example: 45 rows at 20 per page, so group 2 runs from row 40 to
			// row 44.
			int totalRow = 0;

			if (remainGroupingRows != 0) {
				if (rowsGroup == groupingRows - 1) {
					totalRow = rowsGroup * multiDto.getRows() + remainGroupingRows;
				} else {
					totalRow = rowsGroup * multiDto.getRows() + multiDto.getRows();
				}
			} else {
				totalRow = rowsGroup * multiDto.getRows() + multiDto.getRows();
			}

			for (int i = rowsGroup * multiDto.getRows(); i < totalRow; i++) {
				repairData[i - rowsGroup * multiDto.getRows()][0] = result[i][0];
				repairData[i - rowsGroup * multiDto.getRows()][1] = result[i][1];
				repairData[i - rowsGroup * multiDto.getRows()][2] = result[i][2];
				repairData[i - rowsGroup * multiDto.getRows()][3] = result[i][3];
				repairData[i - rowsGroup * multiDto.getRows()][4] = result[i][4];
				repairData[i - rowsGroup * multiDto.getRows()][5] = result[i][5];
				repairData[i - rowsGroup * multiDto.getRows()][6] = result[i][6];
				repairData[i - rowsGroup * multiDto.getRows()][7] = result[i][7];

			}

			for (int j = 0; j < colsSize; j++) {
				int colShift = new Integer(pageCols[j]).intValue();
				for (int i = rowsGroup * multiDto.getRows(); i < totalRow; i++) {
					repairData[i - rowsGroup * multiDto.getRows()][8 + j] = result[i][8
							+ colShift];
				}
			}

		} else if (multiDto.getBreakPosition().equals("1")) { //$NON-NLS-1$
			if (moneyDirection == 1) {
				pageCols = new String[colsSize];
				int index = 0;

				for (int i = 0; i < pageColArr.length; i++) {
					if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
						pageCols[index] = pageColArr[i];
						index++;
					}
				}
				int totalRow = 0;
				if (remainGroupingRows != 0) {
					if (rowsGroup == groupingRows - 1) {
						totalRow = rowsGroup * multiDto.getRows() + remainGroupingRows;
					} else {
						totalRow = rowsGroup * multiDto.getRows() + multiDto.getRows();
					}
				} else {
					totalRow = rowsGroup * multiDto.getRows() + multiDto.getRows();
				}

				for (int i = rowsGroup * multiDto.getRows(); i < totalRow; i++) {
					repairData[i - rowsGroup * multiDto.getRows()][0] = result[i][0];
					repairData[i - rowsGroup * multiDto.getRows()][1] = result[i][1];
					repairData[i - rowsGroup * multiDto.getRows()][2] = result[i][2];
					repairData[i - rowsGroup * multiDto.getRows()][3] = result[i][3];

					// The trailing three columns go to slots getCols() + 4 to getCols() + 6, the
					// last three of a row 7 + getCols() wide.
					repairData[i - rowsGroup * multiDto.getRows()][3
							+ multiDto.getCols() + 1] = result[i][result[0].length - 3];
					repairData[i - rowsGroup * multiDto.getRows()][3
							+ multiDto.getCols() + 2] = result[i][result[0].length - 2];
					repairData[i - rowsGroup * multiDto.getRows()][3
							+ multiDto.getCols() + 3] = result[i][result[0].length - 1];

				}

				for (int j = 0; j < colsSize; j++) {
					int colShift = new Integer(pageCols[j]).intValue();
					for (int i = rowsGroup * multiDto.getRows(); i < totalRow; i++) {
						repairData[i - rowsGroup * multiDto.getRows()][4 + j] = result[i][4
								+ colShift];
					}
				}

			}

			if (moneyDirection == 2) {
				pageCols = new String[colsSize];

				int index = 0;
				for (int i = 0; i < pageColArr.length; i++) {
					if (!pageColArr[i].trim().equals("")) { //$NON-NLS-1$
						pageCols[index] = pageColArr[i];
						index++;
					}
				}

				int totalRow = 0;
				if (remainGroupingRows != 0) {
					if (rowsGroup == groupingRows - 1) {
						totalRow = rowsGroup * multiDto.getRows() + remainGroupingRows;
					} else {
						totalRow = rowsGroup * multiDto.getRows() + multiDto.getRows();
					}
				} else {
					totalRow = rowsGroup * multiDto.getRows() + multiDto.getRows();
				}

				for (int i = rowsGroup * multiDto.getRows(); i < totalRow; i++) {
					repairData[i - rowsGroup * multiDto.getRows()][0] = result[i][0];
					repairData[i - rowsGroup * multiDto.getRows()][1] = result[i][1];
					repairData[i - rowsGroup * multiDto.getRows()][2] = result[i][2];
					repairData[i - rowsGroup * multiDto.getRows()][3] = result[i][3];
					repairData[i - rowsGroup * multiDto.getRows()][4] = result[i][4];

					// The trailing two columns go to the last two slots, getCols() + 5 and
					// getCols() + 6.
					repairData[i - rowsGroup * multiDto.getRows()][4
							+ multiDto.getCols() + 1] = result[i][result[0].length - 2];
					repairData[i - rowsGroup * multiDto.getRows()][4
							+ multiDto.getCols() + 2] = result[i][result[0].length - 1];

				}

				for (int j = 0; j < colsSize; j++) {
					int colShift = new Integer(pageCols[j]).intValue();
					for (int i = rowsGroup * multiDto.getRows(); i < totalRow; i++) {
						repairData[i - rowsGroup * multiDto.getRows()][5 + j] = result[i][5
								+ colShift];
					}
				}
			}
		}
		return repairData;
	}

	/**
	 * Calls setFrozenRow on the sheet with 1 to 5 in turn; the final call passes 5.
	 */
	private void frozenTitle(JWorkSheet jWorkSheet) {
		for (int i = 1; i < 1 + 5; i++) {
			jWorkSheet.setFrozenRow(i);
		}
	}

	/**
	 * Renders page number pages (one-based) into report, or into reportClone when isClone is true,
	 * and returns that report. Returns null when pages is not positive or there are no
	 * descriptors. Any other exception is printed and reported in a dialog, after which the frozen
	 * rows are still set and the report is returned.
	 */
	public AbstractAccountReport getReportOfPageNo(final int pages, boolean isClone) {
		try {
			ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

			// Zero, negative page numbers and an empty descriptor list give null straight away,
			// before any state changes.
			if ((pages <= 0) || (dataList.size() == 0)) {
				return null;
			}

			String[] dataTitle = null;
			// This local shadows the field data; resetRecordButton and the button handlers still
			// see the field.
			String[][] data = null;

			// Filtered and unfiltered pages use different descriptor formats, so the builders
			// chosen here must match the mode that filled dataList.
			if (multiDto.isFilterNoDataRow()) {
				dataTitle = getDataTitle(pages);
				data = getDataList(pages);
			} else {
				dataTitle = getPageTitleWithoutFilter(pages);
				data = getPageDataWithoutFilter(pages);
			}

			MultiSubjectDetailReport multiReport = null;
			if (isClone) {
				multiReport = (MultiSubjectDetailReport) reportClone;
			} else {
				multiReport = (MultiSubjectDetailReport) report;
			}

			for (int i = 0; (dataTitle != null) && (i < dataTitle.length); i++) {
			}

			if (data != null) {
				for (int j = 0; j < data.length; j++) {
					for (int i = 0; (data[0] != null) && (i < data[0].length); i++) {
					}
				}
			}

			if (data != null) {
				// The page count is refreshed from the descriptor list only when the page builder
				// returned rows.
				totalPageNum = dataList.size();
				pageStr = new StringBuffer()
						.append("页码:第") //$NON-NLS-1$ 
						.append(pages).append("页/共").append(totalPageNum) //$NON-NLS-1$ 
						.append("页").toString(); //$NON-NLS-1$
				// A clone render leaves the on-screen page label as it is.
				if (!isClone) {
					setCurPageLabel(pageStr);
				}
			}

			// Button states follow the field data and currentPageIndex, not the page number passed
			// in.
			resetRecordButton();

			String mergeColsName = ""; //$NON-NLS-1$

			// Header text for the merged breakdown columns: the DEBSUBSUBJECT text for direction
			// 1, and the CRESUBSUBJECT text otherwise.
			if (moneyDirection == 1) {
				mergeColsName = "借方子科目"; //$NON-NLS-1$
			} else {
				mergeColsName = "贷方子科目"; //$NON-NLS-1$
			}

			/* 赋值 */
			multiReport.setReportColNames(condition, dataTitle, mergeColsName,
					multiDto.getBreakPosition(), String
							.valueOf(moneyDirection));

			boolean isShowNegativeRed = ((ManySubjectAccBookConditionDto) condition)
					.isShowNegativeRed();

			boolean isChangeBalance = ((ManySubjectAccBookConditionDto) condition)
					.isChangeBalance();

			// For a clone render, the negative-red and change-balance options are switched off on
			// the shared condition and restored after the report is filled.
			if (isClone) {
				((ManySubjectAccBookConditionDto) condition)
						.setIsShowNegativeRed(false);
				((ManySubjectAccBookConditionDto) condition)
						.setIsChangeBalance(false);
			}

			String[][] newData = null;
			// With fill space 0, the page keeps only rows that have at least one non-null cell,
			// which drops the null padding rows of a short page.
			if (multiDto.getFillSpace() == 0) {

				List list = new ArrayList();
				if (data != null) {
					for (int i = 0; i < data.length; i++) {
						for (int j = 0; j < data[0].length; j++) {
							if (data[i][j] != null) {
								list.add(data[i]);
								break;
							}
						}
					}
					// The compacted rows are the same row arrays as in data, not copies.
					newData = new String[list.size()][data[0].length];

					for (int i = 0; i < list.size(); i++) {
						newData[i] = (String[]) list.get(i);
					}

				}
			}

			/* 数据展示 */
			if (pages == 1) {

				// Page 1 gets its closing marker row before removeRemainRow looks at its first
				// row. Later pages go through removeRemainRow first and get their marker rows
				// afterwards.
				if (multiDto.getFillSpace() == 0) {
					multiReport.fillValuesToReport_mul(
							removeRemainRow(addPageFooting(newData, pages), 1),
							multiDto, multiDto.getConditionType());
				} else {
					multiReport
							.fillValuesToReport_mul(
									removeRemainRow(addPageFooting(data, pages),
											1), multiDto, multiDto
											.getConditionType());
				}

			} else {

				if (multiDto.getFillSpace() == 0) {
					multiReport.fillValuesToReport_mul(addPageFooting(
							removeRemainRow(newData, pages), pages), multiDto,
							multiDto.getConditionType());
				} else {
					multiReport.fillValuesToReport_mul(addPageFooting(
							removeRemainRow(data, pages), pages), multiDto,
							multiDto.getConditionType());
				}
			}

			// The sheet is told to redraw for both live and clone renders.
			uiBook.getJWorkSheet().fireReportDataChanged();
			uiBook.getJWorkSheet().repaint();

			if (isClone) {
				((ManySubjectAccBookConditionDto) condition)
						.setIsShowNegativeRed(isShowNegativeRed);
				((ManySubjectAccBookConditionDto) condition)
						.setIsChangeBalance(isChangeBalance);
			}

			if (!isClone) {
				// Only a live render reapplies the book format.
				uiBook.setReportFormat(uiBook.getAccBookFormat());
			}

			// With fill space col 0, unused title slots (null) get zero width. The first unused
			// slot is the exception: it gets width 80 and a DEB or CRE header when the page has
			// only the other side's columns, not-check is shown and no breakdown title is present.
			if (multiDto.getFillSpaceCol() == 0) {

				boolean isDeb = false;
				boolean isCre = false;
				// isDeb and isCre are set when any title contains the DEB or CRE text, or the SUM
				// or NOCOUNTCOL text. isSubCol is set when any title is outside the eight fixed
				// titles, so SUM and NOCOUNTCOL titles also set it.
				for (int i = 0; (dataTitle != null) && (i < dataTitle.length); i++) {
					if ((dataTitle[i] != null)
							&& ((dataTitle[i].indexOf("借方") != -1)
									|| (dataTitle[i].indexOf("合计") != -1) || (dataTitle[i]
									.indexOf("未核算") != -1))) {
						isDeb = true;
					}
				}
				for (int i = 0; (dataTitle != null) && (i < dataTitle.length); i++) {
					if ((dataTitle[i] != null)
							&& ((dataTitle[i].indexOf("贷方") != -1)
									|| (dataTitle[i].indexOf("合计") != -1) || (dataTitle[i]
									.indexOf("未核算") != -1))) {
						isCre = true;
					}
				}
				boolean isSubCol = false;
				for (int i = 0; (dataTitle != null) && (i < dataTitle.length); i++) {
					if ((dataTitle[i] != null) && !dataTitle[i].equals("借方")
							&& !dataTitle[i].equals("贷方")
							&& !dataTitle[i].equals("月")
							&& !dataTitle[i].equals("余额")
							&& !dataTitle[i].equals("日")
							&& !dataTitle[i].equals("凭证号")
							&& !dataTitle[i].equals("摘要")
							&& !dataTitle[i].equals("借或贷")) {
						isSubCol = true;
					}
				}

				int index = 0;
				for (int i = 0; (dataTitle != null) && (i < dataTitle.length); i++) {
					if (dataTitle[i] == null) {
						index++;

						if ((isDeb == false) && (index == 1) && (isCre == true)
								&& (multiDto.isShowNotCheckRow() == true)
								&& (isSubCol == false)) {
							multiReport.setColumnWidth(i, 80.0);
							multiReport.merge(3, 4, 4, 4);
							multiReport.getCellElement(4, 4).setValue("借方");
						} else if ((isCre == false) && (index == 1)
								&& (isDeb == true)
								&& (multiDto.isShowNotCheckRow() == true)
								&& (isSubCol == false)) {
							multiReport.setColumnWidth(i, 80.0);
							multiReport.getCellElement(5, 3).setValue("贷方");
							multiReport.merge(3, 4, 5, 5);
						} else {
							multiReport.setColumnWidth(i, 0.0);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.showMessageBox("构建报表出错."); //$NON-NLS-1$
		}

		frozenTitle(uiBook.getJWorkSheet());

		if (isClone) {
			return reportClone;
		} else {
			return report;
		}
	}

	/**
	 * Adds marker rows when there is more than one page. Page 1 gets a closing row at the bottom,
	 * middle pages get an opening row at the top and a closing row at the bottom, and the last
	 * page gets an opening row only. The summary cell (index 3) holds the marker text, and the
	 * balance cell is copied from the last non-zero-balance row of the same or the previous page.
	 */
	private String[][] addPageFooting(String[][] data, int pages) {
		if ((totalPageNum > 1) && (data != null)) {
			if (pages == 1) {
				// A new array is allocated, so the extra row is a fresh null row; the page rows
				// themselves are shared with data.
				String[][] result = new String[data.length + 1][data[0].length];
				System.arraycopy(data, 0, result, 0, data.length);
				result[result.length - 1][3] = "过次页"; //$NON-NLS-1$
				setPageHintBalance(getPageLastData(pages),
						result[result.length - 1]);
				return result;
			} else if ((pages > 1) && (pages < totalPageNum)) {
				String[][] result = new String[data.length + 2][data[0].length];
				result[0][3] = "承前页"; //$NON-NLS-1$
				// The opening row of page n carries the balance of the last non-zero row of page
				// n-1.
				setPageHintBalance(getPageLastData(pages - 1), result[0]);
				System.arraycopy(data, 0, result, 1, data.length);
				result[result.length - 1][3] = "过次页"; //$NON-NLS-1$
				setPageHintBalance(getPageLastData(pages),
						result[result.length - 1]);
				return result;
			} else if (pages == totalPageNum) {

				if (condition.getFillSpace() == 0) {
					String[][] result = null;

					// When no row has its first four cells null, getFirstBlankRow returns the last
					// index. Example: 7 rows give 6, so result has 8 rows with the opening row
					// first.
					int firstBalankRow = getFirstBlankRow(data);

					if (firstBalankRow < condition.getRows() - 1) {
						result = new String[firstBalankRow + 2][data[0].length];
					} else {
						result = new String[firstBalankRow + 2][data[0].length];
					}

					if (pages > 1) {
						setPageHintBalance(getPageLastData(pages - 1),
								result[0]);
					}

					if (firstBalankRow < condition.getRows() - 1) {
						System.arraycopy(data, 0, result, 1, data.length);
					} else {
						System.arraycopy(data, 0, result, 1, firstBalankRow
								+ 1);
					}

					result[0][3] = "承前页"; //$NON-NLS-1$
					return result;

				} else {
					// Fill space other than 0: the last page keeps its padding rows and gains only
					// the opening row, so it has one more row than data.
					String[][] result = new String[data.length + 1][data[0].length];

					if (pages > 1) {
						setPageHintBalance(getPageLastData(pages - 1),
								result[0]);
					}

					System.arraycopy(data, 0, result, 1, data.length);
					result[0][3] = "承前页"; //$NON-NLS-1$
					return result;
				}
			} else {
				// A page number outside 1..totalPageNum gives null.
				return null;
			}
		} else if (totalPageNum == 1) {
			// Single page with fill space 0: the rows are cut to firstBlankRow + 1.
			if (condition.getFillSpace() == 0) {
				int firstBalankRow = getFirstBlankRow(data);

				String[][] result = new String[firstBalankRow + 1][data[0].length];

				System.arraycopy(data, 0, result, 0, firstBalankRow + 1);
				return result;
			} else {
				return data;
			}
		} else {
			return data;
		}

	}

	/**
	 * Returns the index of the first row whose first four cells are all null. Returns 0 for a null
	 * array, and the last index (not the length) when no such row exists. Example: 5 rows with row
	 * 3 blank give 3; with no blank row, 4.
	 */
	private int getFirstBlankRow(String[][] result) {
		if (result == null) {
			return 0;
		}

		for (int i = 0; i < result.length; i++) {
			if ((result[i][0] == null) && (result[i][1] == null)
					&& (result[i][2] == null) && (result[i][3] == null)) {
				return i;
			}
		}

		return result.length - 1;
	}

	/**
	 * Returns a copy without the first row when the show-zero option is on, that row's balance is
	 * zero and its summary cell equals the fixed marker text; otherwise returns data itself. The
	 * balance is column 7 for break position "0" and the last column otherwise.
	 */
	private String[][] removeRemainRow(String[][] data, int pages) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		if (((ManySubjectAccBookConditionDto) condition).isShowZero()) {

			double remain = 1;
			if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$ 
				remain = NumberUtil.convertObjectToDouble(data[0][7]);
			} else {
				remain = NumberUtil
						.convertObjectToDouble(data[0][data[0].length - 1]);
			}

			if (remain == 0) {
				if ((totalPageNum >= 1) && (remain == 0)
						&& data[0][3].equals("年初数")) { //$NON-NLS-1$
					String[][] result = new String[data.length - 1][data[0].length];
					System.arraycopy(data, 1, result, 0, data.length - 1);
					return result;
				}
			}
		}
		return data;
	}

	/**
	 * Rebuilds the given page and returns its lowest row whose balance (column 7, or the last
	 * column) is non-null and not "0", "0.0" or "0.00". Returns null when there is no such row or
	 * no descriptors. The local array shadows the field dataList.
	 */
	private String[] getPageLastData(int pages) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		if (dataList.size() != 0) {
			String money = ""; //$NON-NLS-1$

			String[][] dataList = null;
			if (multiDto.isFilterNoDataRow() == true) {
				dataList = getDataList(pages);
			} else {
				dataList = getPageDataWithoutFilter(pages);
			}

			for (int i = dataList.length - 1; i >= 0; i--) {
				if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$
					money = dataList[i][7];
				} else {
					money = dataList[i][dataList[i].length - 1];
				}
				if ((money != null) && !"0".equals(money) && !"0.0".equals(money) //$NON-NLS-1$ //$NON-NLS-2$
						&& !money.equals("0.00")) { //$NON-NLS-1$
					return dataList[i];
				}
			}
			return null;
		} else {
			return null;
		}

	}

	/**
	 * Copies the balance cell from src to des when both are non-null. For break position "0" that
	 * is column 7. Otherwise it is 6 + getCols(), the last slot of a page row 7 + getCols() wide;
	 * e.g. 11 for five breakdown columns.
	 */
	private void setPageHintBalance(String[] src, String[] des) {
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		if ((src != null) && (des != null)) {
			if (multiDto.getBreakPosition().equals("0")) { //$NON-NLS-1$ 
				des[7] = src[7];
			} else {
				int balIndex = 7 + multiDto.getCols() - 1;
				des[balIndex] = src[balIndex];
			}
		}
	}

	/**
	 * Picks the code of the selected query field for the break element whose element has the
	 * highest level, skipping remark and summary fields and fields without a code. After a match
	 * the level bar moves to that level + 1, so a later field wins only when it is strictly
	 * deeper. Returns an empty string when no field qualifies.
	 */
	private String getQueryCodeOfEle(AccBookCommonConditionDto condition) {
		String code = ""; //$NON-NLS-1$
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		String ele_code = multiDto.getBreakElement();
		int level_num = 1;
		List queryList = multiDto.getQueryFields();

		if ((queryList == null) || (queryList.size() == 0)) {
			return code;
		}

		for (int i = 0; (queryList != null) && (i < queryList.size()); i++) {
			QueryField field = (QueryField) queryList.get(i);
			if (field.getId().toLowerCase().equals("remark")
					|| field.getId().toLowerCase().equals("summary")) {
				continue;
			}
			if (field.isSelected()) {
				if ((field.getCode() == null)
						|| "".equalsIgnoreCase(field.getCode())) {
					continue;
				}
				if (field.getId().toLowerCase().equals(ele_code.toLowerCase())) {
					String ele_code_value = field.getCode();
					CommonElementDto elementDto = (CommonElementDto) elementService
							.findEleValue(Global.getSetId(), field.getId(),
									ele_code_value);
					if ((elementDto != null)) {
						if (elementDto.getLevel_num() >= level_num) {
							level_num = elementDto.getLevel_num() + 1;
							code = ele_code_value;
						}
					}
				}
			}

		}

		return code;
	}

	/**
	 * Builds the full title row that matches the column layout of result. The element columns are
	 * the chosen element itself when it is a leaf, or its children otherwise; with no chosen
	 * element, they are all elements at the level from getLevelNumOfEle. Returns null for a break
	 * position other than "0" or "1", or for "1" with a direction other than 1 or 2.
	 */
	private String[] getColsNameForReport() throws Exception {
		String[] cols = null;
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

		// 取出多栏分解要素代码
		String ele_code = multiDto.getBreakElement();

		String code = getQueryCodeOfEle(condition);

		if (code.equals("")) //$NON-NLS-1$
		{
			int level_num = getLevelNumOfEle(condition);
			eleList = elementService.findEleSetForLevel(Global.getSetId(),
					ele_code, level_num);
		} else {
			CommonElementDto dto = (CommonElementDto) elementService
					.findEleValue(Global.getSetId(), ele_code, code);
			if (dto.getIs_leaf() == 1) {
				eleList = new ArrayList();
				eleList.add(dto);
			} else {
				eleList = dto.getChildset();
			}
		}

		String breakPos = multiDto.getBreakPosition();

		boolean isShowTotal = multiDto.isShowTotalRow();
		boolean isShowNotCheck = multiDto.isShowNotCheckRow();

		// Example for "0" with total and not-check shown and three elements: colNums is 5, giving
		// 13 titles with the fixed ones at 0..7, SUM at 8, NOCOUNTCOL at 9 and the elements at
		// 10..12.
		if (breakPos.equals("0")) { //$NON-NLS-1$

			int startIndex = 7;

			if (isShowTotal) {
				colNums++;
			}

			if (isShowNotCheck) {
				colNums++;
			}

			if (eleList != null) {
				colNums += eleList.size();
			}
			cols = new String[8 + colNums];

			cols[0] = MONTH;
			cols[1] = DAY;
			cols[2] = VOUCHER_NO;
			cols[3] = SUMMARY;
			cols[4] = DEB;
			cols[5] = CRE;
			cols[6] = DEBORCRE;
			cols[7] = BALANCE;

			if (isShowTotal) {
				cols[startIndex + 1] = SUM;
				startIndex++;
			}

			if (isShowNotCheck) {
				cols[startIndex + 1] = NOCOUNTCOL;
				startIndex++;
			}

			for (int i = 0; (eleList != null) && (i < eleList.size()); i++) {
				CommonElementDto dto = (CommonElementDto) eleList.get(i);
				cols[startIndex + 1 + i] = dto.getChr_name();
			}
		} else if (breakPos.equals("1")) { //$NON-NLS-1$
			// Direction 1: the block starts at 4, and CRE, DEBORCRE and BALANCE close the row.
			// With both optional columns and three elements there are 12 titles, with the elements
			// at 6..8 and the closing three at 9..11.
			if (moneyDirection == 1) {
				if (isShowTotal) {
					colNums++;
				}

				if (isShowNotCheck) {
					colNums++;
				}

				if (eleList != null) {
					colNums += eleList.size();
				}
				cols = new String[7 + colNums];

				int startIndex = 3;

				if (isShowTotal) {
					cols[startIndex + 1] = SUM;
					startIndex++;
				}

				if (isShowNotCheck) {
					cols[startIndex + 1] = NOCOUNTCOL;
					startIndex++;
				}

				for (int i = 0; (eleList != null) && (i < eleList.size()); i++) {
					CommonElementDto dto = (CommonElementDto) eleList.get(i);
					cols[startIndex + 1 + i] = dto.getChr_name();
				}

				cols[0] = MONTH;
				cols[1] = DAY;
				cols[2] = VOUCHER_NO;
				cols[3] = SUMMARY;
				cols[cols.length - 3] = CRE;
				cols[cols.length - 2] = DEBORCRE;
				cols[cols.length - 1] = BALANCE;

			}

			// Direction 2: DEB stays at 4, the block starts at 5, and the last two titles are the
			// debit-or-credit and balance texts.
			if (moneyDirection == 2) {
				int startIndex = 4;

				if (isShowTotal) {
					colNums++;
				}

				if (isShowNotCheck) {
					colNums++;
				}

				if (eleList != null) {
					colNums += eleList.size();
				}

				cols = new String[7 + colNums];

				if (isShowTotal) {
					cols[startIndex + 1] = SUM;
					startIndex++;
				}

				if (isShowNotCheck) {
					cols[startIndex + 1] = NOCOUNTCOL;
					startIndex++;
				}

				for (int i = 0; (eleList != null) && (i < eleList.size()); i++) {
					CommonElementDto dto = (CommonElementDto) eleList.get(i);
					cols[startIndex + 1 + i] = dto.getChr_name();
				}

				cols[0] = MONTH;
				cols[1] = DAY;
				cols[2] = VOUCHER_NO;
				cols[3] = SUMMARY;
				cols[4] = DEB;
				cols[cols.length - 2] = "借或贷";
				cols[cols.length - 1] = "余额";

			}
		}

		return cols;
	}

	/**
	 * Gives the level at which to list break-element values when no code is chosen. It starts at
	 * 1; for each selected query field of the break element whose element level is at least the
	 * current value, it becomes that level for a leaf, or that level + 1 otherwise. Returns 1 when
	 * there are no query fields.
	 */
	private int getLevelNumOfEle(AccBookCommonConditionDto condition) {
		int level_num = 1;
		ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;
		String ele_code = multiDto.getBreakElement();
		List queryList = multiDto.getQueryFields();

		if ((queryList == null) || (queryList.size() == 0)) {
			return level_num;
		}

		for (int i = 0; (queryList != null) && (i < queryList.size()); i++) {
			QueryField field = (QueryField) queryList.get(i);
			if (field.getId().toLowerCase().equals("remark")
					|| field.getId().toLowerCase().equals("summary")) {
				continue;
			}

			if (field.isSelected()) {
				if ((field.getCode() == null)
						|| "".equalsIgnoreCase(field.getCode())) {
					continue;
				}
				if (field.getId().toLowerCase().equals(ele_code.toLowerCase())) {
					String ele_code_value = field.getCode();

					CommonElementDto elementDto = (CommonElementDto) elementService
							.findEleValue(Global.getSetId(), field.getId(),
									ele_code_value);
					if (elementDto != null) {
						if (elementDto.getLevel_num() >= level_num) {
							if (elementDto.getIs_leaf() == 1) {
								level_num = elementDto.getLevel_num();
							} else {
								level_num = elementDto.getLevel_num() + 1;
							}
						}
					}
				}
			}

		}

		return level_num;
	}

	/**
	 * Takes the five paging buttons from the page, removes a button's listener when it has exactly
	 * one, and adds this object's handlers. A button with no listener, or with two or more, keeps
	 * them all, and the new handler is added alongside them.
	 */
	private void initClickButtonEvent() {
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

		if (firstButton.getActionListeners().length == 1) {
			firstButton.removeActionListener(firstActionListener[0]);
		}

		if (lastButton.getActionListeners().length == 1) {
			lastButton.removeActionListener(lastActionListener[0]);
		}

		if (nextButton.getActionListeners().length == 1) {
			nextButton.removeActionListener(nextActionListener[0]);
		}

		if (endButton.getActionListeners().length == 1) {
			endButton.removeActionListener(endActionListener[0]);
		}

		if (queryButton.getActionListeners().length == 1) {
			queryButton.removeActionListener(queryActionListener[0]);
		}

		firstButtonAction();
		lastButtonAction();
		nextButtonAction();
		endButtonAction();
		queryButtonAction();
	}

	/**
	 * Goes to page 1. Button states are reset before rendering, using the page count from the
	 * previous render, and the label is refreshed when the raw grid exists.
	 */
	private void firstButtonAction() {
		firstButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				currentPageIndex = 1;

				resetRecordButton();

				try {
					getReportOfPageNo(currentPageIndex, false);

					if (data != null) {

						totalPageNum = dataList.size();

						pageStr = new StringBuffer().append("页码:第") //$NON-NLS-1$ 
								.append(currentPageIndex).append("页/共").append(totalPageNum) //$NON-NLS-1$ 
								.append("页").toString(); //$NON-NLS-1$

						setCurPageLabel(pageStr);
					}

				} catch (Exception ex) {
					JOptionPane.showMessageDialog(Global.mainFrame, "到首页出错"); //$NON-NLS-1$ 
				}
			}
		});
	}

	/**
	 * Goes back one page, never below 1, and redraws.
	 */
	private void lastButtonAction() {
		lastButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentPageIndex > 1) {
					currentPageIndex--;
				}

				resetRecordButton();

				try {
					getReportOfPageNo(currentPageIndex, false);

					if (data != null) {
						totalPageNum = dataList.size();

						pageStr = new StringBuffer().append("页码:第") //$NON-NLS-1$ 
								.append(currentPageIndex).append("页/共").append(totalPageNum) //$NON-NLS-1$ 
								.append("页").toString(); //$NON-NLS-1$
						setCurPageLabel(pageStr);
					}
					resetRecordButton();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(Global.mainFrame, "到首页出错"); //$NON-NLS-1$ 
				}

			}
		});

	}

	/**
	 * Goes forward one page, never past totalPageNum, and redraws; the label is set inside
	 * getReportOfPageNo.
	 */
	private void nextButtonAction() {
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (currentPageIndex < totalPageNum) {
					currentPageIndex++;
				}
				resetRecordButton();

				try {
					getReportOfPageNo(currentPageIndex, false);
					resetRecordButton();
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(Global.mainFrame,
							"到下一页出错"); //$NON-NLS-1$ 
				}

			}
		});

	}

	/**
	 * Jumps to the last page. With a page count of 0 the page number becomes 0, and
	 * getReportOfPageNo returns null without drawing.
	 */
	private void endButtonAction() {
		endButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				currentPageIndex = totalPageNum;

				resetRecordButton();
				try {
					getReportOfPageNo(currentPageIndex, false);

					if (data != null) {
						totalPageNum = dataList.size();

						pageStr = new StringBuffer().append("页码:第") //$NON-NLS-1$ 
								.append(currentPageIndex).append("页/共").append(totalPageNum) //$NON-NLS-1$ 
								.append("页").toString(); //$NON-NLS-1$

						setCurPageLabel(pageStr);
					}
					resetRecordButton();
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(Global.mainFrame, "到末页出错"); //$NON-NLS-1$ 
				}
			}
		});
	}

	/**
	 * Jumps to the page number typed in the text field.
	 */
	private void queryButtonAction() {
		queryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				text = uiBook.getUIUniversalAccBook().getTextField();
				String txtValue = text.getText();

				String regEx = "[0-9]"; //$NON-NLS-1$
				Pattern pattern = Pattern.compile(regEx);
				Matcher mathcher = pattern.matcher(txtValue);

				// find() succeeds when the text contains at least one digit anywhere, and then the
				// whole text is parsed. A value of 0 is ignored, values at or above the page count
				// are clamped to it, and a negative number reaches getReportOfPageNo, which
				// returns null for it.
				if (mathcher.find()) {

					currentPageIndex = Integer.parseInt(txtValue);

					if (currentPageIndex == 0) {
						return;
					}

					if (currentPageIndex >= totalPageNum) {
						currentPageIndex = totalPageNum;
					}

					resetRecordButton();
					try {
						getReportOfPageNo(currentPageIndex, false);

						if (data != null) {
							totalPageNum = dataList.size();

							pageStr = new StringBuffer().append("页码:第") //$NON-NLS-1$ 
									.append(currentPageIndex).append("页/共")
									.append(totalPageNum) //$NON-NLS-1$ 
									.append("页").toString(); //$NON-NLS-1$

							setCurPageLabel(pageStr);
						}

					} catch (Exception ex) {
						JOptionPane.showMessageDialog(Global.mainFrame,
								"分页查询功能出错"); //$NON-NLS-1$
					}

				}
			}
		});
	}

	public int getPageCount() {
		return totalPageNum;
	}

	/**
	 * Looks the label up on the page on every call, then sets its text.
	 */
	public void setCurPageLabel(String pageInfo) {
		label = uiBook.getUIUniversalAccBook().getLabel();
		label.setText(pageInfo);
	}

	private void setNoRecordButtons() {
		endButton.setEnabled(false);
		nextButton.setEnabled(false);
		firstButton.setEnabled(false);
		lastButton.setEnabled(false);

	}

	/**
	 * Sets the first, previous, next and end buttons to fit currentPageIndex. All are off with no
	 * raw grid or a single page; first and previous are off on page 1; next and end are off on the
	 * last page; all are on otherwise.
	 */
	private void resetRecordButton() {
		if (data != null) {
			if ((currentPageIndex == 1) && (totalPageNum == 1)) // 当前页是1 并且总页数是1
			{
				setNoRecordButtons();
			} else if (currentPageIndex == 1) {
				setFirstRecordButtons();
			} else if (currentPageIndex == totalPageNum) {
				setLastRecordButtons();
			} else {
				setMiddleRecordButtons();
			}
		} else {
			setNoRecordButtons();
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
	 * Re-reads all six paging controls from the page, replacing the stored references, and sets
	 * them all to flag.
	 */
	public void setButtonStatus(boolean flag) {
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
	 * Builds a separate report holding every row and column of result unpaged, with the full
	 * colNames titles. Returns null before the first query, while colNames is still null. An
	 * exception is printed, and the report built up to that point is returned.
	 */
	public MultiSubjectDetailReport getAccountReport() {
		MultiSubjectDetailReport multiReport = null;

		if (colNames != null) {
			try {
				MultiSubjectDetailReport multiReportClone = (MultiSubjectDetailReport) uiBook
						.getReport().clone();

				// Copies three cells of the clone of the on-screen report into the new report:
				// (0,0), (0,2) and (lastColumn - 2, 2).
				multiReport = new MultiSubjectDetailReport(8);
				multiReport.addCellElement(multiReportClone.getCellElement(0, 0));
				multiReport.addCellElement(multiReportClone.getCellElement(0, 2));
				multiReport.addCellElement(multiReportClone.getCellElement(
						multiReportClone.getLastColumn() - 2, 2));

				ManySubjectAccBookConditionDto multiDto = (ManySubjectAccBookConditionDto) condition;

				// Negative red is switched off on the shared condition during the fill and
				// restored afterwards.
				boolean isNgativeRed = multiDto.getIsShowNegativeRed();
				multiDto.setIsShowNegativeRed(false);

				String mergeColsName = ""; //$NON-NLS-1$

				if (moneyDirection == 1) {
					mergeColsName = "借方子科目"; //$NON-NLS-1$
				} else {
					mergeColsName = "贷方子科目"; //$NON-NLS-1$
				}

				/* 赋值 */
				multiReport.setReportColNames(condition, colNames,
						mergeColsName, multiDto.getBreakPosition(), String
								.valueOf(moneyDirection));

				multiReport.fillValuesToReport_mul(result, condition, ""); //$NON-NLS-1$

				// In filter mode a breakdown column gets zero width when every cell is null, "0.0"
				// or "0.00". isHiden turns true at the first other value, and that keeps the
				// column. Unlike page filtering, an empty string counts as a value here.
				if (multiDto.isFilterNoDataRow() == true) {
					if (multiDto.getBreakPosition().equals("0")) //$NON-NLS-1$
					{
						for (int j = 8; j < result[0].length; j++) {
							boolean isHiden = false;
							for (int i = 0; i < result.length; i++) {
								if ((result[i][j] == null)
										|| result[i][j].equals("0.0")
										|| result[i][j].equals("0.00")) {
									continue;
								} else {
									isHiden = true;
									break;
								}
							}
							if (!isHiden) {
								multiReport.setColumnWidth(j, 0.0);
							}
						}

					} else {
						if (moneyDirection == 1) {
							// Direction 1 breakdown columns run from 4 to three before the end; in
							// the else branch they run from 5 to two before the end.
							for (int j = 4; j < result[0].length - 3; j++) {
								boolean isHiden = false;
								for (int i = 0; i < result.length; i++) {
									if ((result[i][j] == null)
											|| result[i][j].equals("0.0")
											|| result[i][j].equals("0.00")) {
										continue;
									} else {
										isHiden = true;
										break;
									}
								}
								if (isHiden == false) {
									multiReport.setColumnWidth(j, 0.0);
								}
							}
						} else {
							for (int j = 5; j < result[0].length - 2; j++) {
								boolean isHiden = false;
								for (int i = 0; i < result.length; i++) {
									if ((result[i][j] == null)
											|| result[i][j].equals("0.0")
											|| result[i][j].equals("0.00")) {
										continue;
									} else {
										isHiden = true;
										break;
									}
								}
								if (isHiden == false) {
									multiReport.setColumnWidth(j, 0.0);
								}
							}
						}
					}
				}

				multiDto.setIsShowNegativeRed(isNgativeRed);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return multiReport;
	}

	/**
	 * Formats the current page number and page count with a comma between them, without the prefix
	 * used on the page label.
	 */
	public String getCurPageInfo() {
		String curPageStr = new StringBuffer().append("第") //$NON-NLS-1$
				.append(currentPageIndex).append("页,共").append(totalPageNum) //$NON-NLS-1$
				.append("页").toString(); //$NON-NLS-1$

		return curPageStr;
	}
	
}
