/*
 * Lays out the balance report grid. The column count depends on two flags: whether month columns
 * are shown and whether several elements are shown. The layout covers the header cells, the style
 * of each blank content row, the title line of query conditions, and the position of the
 * debit-or-credit direction column. Only the condition constructor sets balanceDto, offset and
 * cols, and getTableHeaderProp, addBlankContentRow and getChangeWayCol all read balanceDto. The
 * column indices used here agree with the widths set in BalanceAction.initDefaultFormatDTO.
 */
package com.milatec.gl.accbooknew.balance.ui.report;

import com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO;
import com.milatec.gl.accbooknew.common.dto.AccBookCondDTO;
import com.milatec.gl.accbooknew.common.dto.CellPropertyDTO;
import com.milatec.gl.accbooknew.common.dto.QueryField;
import com.milatec.gl.accbooknew.common.ui.report.BaseAccBookReport;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.DateUtil;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.report.CellElement;

import java.util.List;

public class BalanceReport extends BaseAccBookReport {

	// 默认列数
	public static final int DEFAULT_COL = 11;
	// 默认，不显示年初数时候的列数
	public static final int DEFAUTL_LITTLE_COL = 6;
	/**
	 * Compared with the month of the query start date to choose the opening-balance header text.
	 */
	private static final String JANUARY = "1";
	/**
	 * Extra columns when several elements are shown: two per selected group field beyond the first
	 * (code plus name), and 0 otherwise.
	 */
	private int offset;
	private BalanceCondDTO balanceDto;
	/**
	 * Used to look up element codes and names for the title line and the header cells.
	 */
	private IElementService eleService = (IElementService) BusinessFactory
			.getElementService();

	public BalanceReport() {
		super(DEFAULT_COL);
	}

	public BalanceReport(int cols) {
		super(cols);
	}

	/**
	 * 取出最后一行左边的内容，即标题下一行左边的查询条件提示内容
	 */
	protected String getLastTitleName() {
		// An empty or null tree path gives no title line at all. In hidden-tree mode the text is
		// built from the query values rather than from the path.
		if (condition.getQueryDto().getQueryTreePath() != null
				&& !condition.getQueryDto().getQueryTreePath()
						.equalsIgnoreCase("")) {
			if (((BalanceCondDTO) condition).isDefaultHiddenTree())
				return new StringBuffer().append("科目：")
						.append(getDetailTitleName()).toString();

			return new StringBuffer().append("科目：")
					.append(condition.getQueryDto().getQueryTreePath())
					.toString();
		} else {
			return "";
		}
	}

	/**
	 * Joins "code name" for each query field that has a value in the condition map, separated by
	 * "-", and drops the trailing "-". Remark, summary, sm and vouhold fields are skipped. If no
	 * field has a value, the result is "全部". isEle is set even when a lookup returns null, so the
	 * result can be an empty string.
	 */
	private String getDetailTitleName() {
		String singleName = "全部";
		String assemableName = "";
		String oldcode = "";
		String newcode = "";
		CommonElementDto elementDto;
		if (condition.getQueryList() == null
				|| condition.getQueryList().size() == 0)
			return singleName;
		List queryList = condition.getSelectedfields(condition.getQueryList());
		boolean isEle = false;
		for (int i = 0; queryList != null && i < queryList.size(); i++) {
			QueryField field = (QueryField) queryList.get(i);
			if (field.getDataSource().toLowerCase().equals("remark")
					|| field.getDataSource().toLowerCase().equals("summary")
					|| field.getDataSource().toLowerCase().equals("sm")
					|| field.getDataSource().toLowerCase().equals("vouhold"))
				continue;
			String value = (String) condition.getQueryDto().getConMap().get(
					field.getDataSource().toLowerCase());
			if (value != null) {
				isEle = true;
				if (value.indexOf(",") == -1) {
					elementDto = eleService.findEleValue(Global.getSetId(), field.getDataSource(), value);
					if(elementDto != null) {
						assemableName = new StringBuffer().append(assemableName)
						.append(elementDto.getChr_code()).append(" ")
						.append(elementDto.getChr_name()).append("-").toString();
					}
						
				} else {
					// For a comma-separated value only the first item is looked up, with its first
					// and last characters removed, and "..." marks that more items were chosen.
					String[] strSplit = value.split(",");
					if (strSplit != null) {
						oldcode = strSplit[0];
						newcode = oldcode.substring(1, oldcode.length() - 1);
						elementDto = eleService.findEleValue(Global
								.getSetId(), field.getDataSource()
								.toLowerCase(), newcode);
						if (elementDto != null) {
							assemableName = new StringBuffer().append(assemableName)
									.append(elementDto.getChr_code()).append(
											" ").append(elementDto.getChr_name())
									.append("...-").toString();
						}
					}
				}
			}

		}
		if (!isEle) {
			if (singleName.endsWith("-"))
				return singleName.substring(0, singleName.length() - 1);
			return singleName;
		}
		if (assemableName.endsWith("-"))
			return assemableName.substring(0, assemableName.length() - 1);
		return assemableName;
	}

	/**
	 * Worked example: two group fields give offset 2, so cols is 13 with month columns and 8
	 * without.
	 */
	public BalanceReport(AccBookCondDTO condition) {
		super(condition);

		balanceDto = (BalanceCondDTO) condition;
		if (balanceDto.isShowMultiEleCol())
			offset = (balanceDto.getSelectedfields(balanceDto.getGroupList())
					.size() - 1) * 2;

		if (!balanceDto.isShowMultiMonCol())
			cols = DEFAUTL_LITTLE_COL + offset;
		else {
			cols = DEFAULT_COL + offset;
		}
	}

	/**
	 * Each group field uses three header cells but only two sheet columns. Cell indices therefore
	 * shift by increase = 3n-2, while sheet columns shift by increase - reduce, which is 2n-2 once
	 * reduce reaches n. For n = 2, the group cells fill indices 0..5 over columns 0..3, and the
	 * first direction cell sits at index 6, column 4 (2 + offset).
	 */
	protected CellPropertyDTO[] getTableHeaderProp(int rowSpan) {
		CellPropertyDTO[] cellDto = null;
		List groupList = null;
		/*
		 * 多栏核算的情况下，需要显示表头中的辅助核算项，所以多增加多少个单元格
		 */
		int increase = 0;
		int reduce = 0;
		if (balanceDto.isShowMultiEleCol()) {
			groupList = balanceDto.getSelectedfields(balanceDto.getGroupList());
			increase = groupList.size() * 3 - 2;
		}
		if (balanceDto.isShowMultiMonCol()) {
			// The period layout has two more cells than the plain layout because its "本期发生" and
			// "本年累计" group titles sit above their debit and credit cells, while the sheet column
			// count stays the same.
			if (balanceDto.isShowByPeriod()) {
				// 科目代码、科目名称、借或贷、年初数、期初余额
				// + 本期发生（借方、贷方）+ 本年累计（借方、贷方）+ 借或贷 + 余额 = 13
				cellDto = new CellPropertyDTO[13 + increase];
			} else
				// 科目代码、科目名称、借或贷、年初数、期初余额
				// + 借方发生、贷方发生、借方累计、贷方累计 + 借或贷 + 余额 = 11
				cellDto = new CellPropertyDTO[11 + increase];
		} else
			cellDto = new CellPropertyDTO[6 + increase];
		if (balanceDto.isShowMultiEleCol()) {
			QueryField field = null;
			for (int i = 0; i < groupList.size(); i++) {
				field = (QueryField) groupList.get(i);
				// The group title sits on the first header row above the two columns that get "编码"
				// and "名称" on the next row.
				cellDto[3 * i] = new CellPropertyDTO(startContentRow,
						3 * i - reduce, 1, 2, eleService.getFator(
								field.getDataSource()).getEle_name());
				cellDto[3 * i + 1] = new CellPropertyDTO(startContentRow + 1,
						3 * i - reduce, 1, 1, "编码");
				cellDto[3 * i + 2] = new CellPropertyDTO(startContentRow + 1,
						3 * i + 1 - reduce, 1, 1, "名称");
				// Each group takes one fewer column than it has cells, so later columns move back
				// by one.
				reduce++;
			}
		} else {
			cellDto[0] = new CellPropertyDTO(startContentRow, 0, rowSpan, 1,
					"科目代码");
			cellDto[1] = new CellPropertyDTO(startContentRow, 1, rowSpan, 1,
					"科目名称");
		}
		if (balanceDto.isShowMultiMonCol()) {
			cellDto[2 + increase] = new CellPropertyDTO(startContentRow, 2
					+ increase - reduce, rowSpan, 1, "借或贷");
			String remainTitle = "期初余额";
			String month = DateUtil.getMonth(condition.getQueryDto()
					.getStartDate());
			// A start month of "1" switches the label to year-opening balance.
			if (month.equalsIgnoreCase(JANUARY)) {
				remainTitle = "年初余额";
			}
			cellDto[3 + increase] = new CellPropertyDTO(startContentRow, 3
					+ increase - reduce, rowSpan, 1, "年初数");
			cellDto[4 + increase] = new CellPropertyDTO(startContentRow, 4
					+ increase - reduce, rowSpan, 1, remainTitle);

			if (balanceDto.isShowByPeriod()) {
				cellDto[5 + increase] = new CellPropertyDTO(startContentRow, 5
						+ increase - reduce, 1, 2, "本期发生");
				cellDto[6 + increase] = new CellPropertyDTO(startContentRow + 1,
						5 + increase - reduce, 1, 1, "借方发生");
				cellDto[7 + increase] = new CellPropertyDTO(startContentRow + 1,
						6 + increase - reduce, 1, 1, "贷方发生");
				cellDto[8 + increase] = new CellPropertyDTO(startContentRow, 7
						+ increase - reduce, 1, 2, "本年累计");
				cellDto[9 + increase] = new CellPropertyDTO(startContentRow + 1,
						7 + increase - reduce, 1, 1, "借方累计");
				cellDto[10 + increase] = new CellPropertyDTO(startContentRow + 1,
						8 + increase - reduce, 1, 1, "贷方累计");
				cellDto[11 + increase] = new CellPropertyDTO(startContentRow,
						9 + increase - reduce, rowSpan, 1, "借或贷");
				cellDto[12 + increase] = new CellPropertyDTO(startContentRow,
						10 + increase - reduce, rowSpan, 1, "余额");
			} else {
				cellDto[5 + increase] = new CellPropertyDTO(startContentRow, 5
						+ increase - reduce, rowSpan, 1, "借方发生");
				cellDto[6 + increase] = new CellPropertyDTO(startContentRow, 6
						+ increase - reduce, rowSpan, 1, "贷方发生");
				cellDto[7 + increase] = new CellPropertyDTO(startContentRow, 7
						+ increase - reduce, rowSpan, 1, "借方累计");
				cellDto[8 + increase] = new CellPropertyDTO(startContentRow, 8
						+ increase - reduce, rowSpan, 1, "贷方累计");
				cellDto[9 + increase] = new CellPropertyDTO(startContentRow, 9
						+ increase - reduce, rowSpan, 1, "借或贷");
				cellDto[10 + increase] = new CellPropertyDTO(startContentRow, 10
						+ increase - reduce, rowSpan, 1, "余额");
			}
		} else {
			cellDto[2 + increase] = new CellPropertyDTO(startContentRow, 2
					+ increase - reduce, rowSpan, 1, "借方发生");
			cellDto[3 + increase] = new CellPropertyDTO(startContentRow, 3
					+ increase - reduce, rowSpan, 1, "贷方发生");
			cellDto[4 + increase] = new CellPropertyDTO(startContentRow, 4
					+ increase - reduce, rowSpan, 1, "借或贷");
			cellDto[5 + increase] = new CellPropertyDTO(startContentRow, 5
					+ increase - reduce, rowSpan, 1, "余额");
		}
		return cellDto;
	}

	protected void addBlankContentRow() {
		// Appends one styled row at the current row count, one cell for each existing column.
		int row = report.getRowCount();
		int col = report.getColumnCount();
		CellElement cell;
		for (int i = 0; i < col; i++) {
			cell = new CellElement(i, row);
			// 借或贷列，居中
			if ((balanceDto.isShowMultiMonCol() && (i == 2 + offset || i == 9 + offset))
					|| (!balanceDto.isShowMultiMonCol() && i == 4 + offset)) {
				ReportUtil.setCellLineAndLocation(cell, 0);
			}
			// 科目编码，科目名称，靠左显示
			else if (i == 0 || i == 1
					|| (balanceDto.isShowMultiEleCol() && i <= offset + 1)) {
				ReportUtil.setCellLineAndLocation(cell, 2);
			}
			// 金额，靠右显示
			else {
				ReportUtil.setCellLineAndLocation(cell, 4);
				ReportUtil.setMoneyStyle(cell);
			}
			report.addCellElement(cell);
		}
	}

	protected int[] getChangeWayCol() {
		// Returns the direction column and the balance column right after it. For example, without
		// month columns and with offset 0 the result is {4, 5}; with month columns it is {9, 10}.
		int[] wayCol = new int[2];
		if (!balanceDto.isShowMultiMonCol()) {
			wayCol[0] = 4 + offset;
		} else {
			wayCol[0] = 9 + offset;
		}
		wayCol[1] = wayCol[0] + 1;
		return wayCol;
	}
}
