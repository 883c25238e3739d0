/*
 * Builds a FineReport worksheet for account-book reports with a fixed layout: row 0 holds the
 * heading, row 1 the subtitle, and row 2 a third title plus a money-unit label in the last column.
 * Rows 3 and 4 are the table title and data starts at row 5. The constructors place the title
 * cells through abstract subclass hooks. setReportFormat then applies fonts, row heights, column
 * widths and page header/footer items from an AccBookFormat, in that order. fillValuesToReport
 * clears old content, asks the subclass for one blank row per data row, and writes the strings.
 * Cells whose style format is a DecimalFormat go through setCellFormat, which scales by the money
 * unit, drops near-zero amounts and handles negative colour and sign per book type.
 */
package com.milatec.gl.accbook.ui.report;

import com.milatec.gl.accbook.dto.AccBookFormat;
import com.milatec.gl.accbook.dto.PageFormat;
import com.milatec.gl.accbook.dto.PageInfo;
import com.milatec.gl.configmanage.accset.dto.AccBookCommonConditionDto;
import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.util.ReportUtil;
import com.milatec.pf.util.Global;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.ReportHF;
import com.fr.report.WorkSheet;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * 账簿平台模块抽象报表类
 */
public abstract class AbstractAccountReport extends WorkSheet implements ReportConstants {

    /**
     * Only read and written through its accessors; nothing in this class updates it, so subclasses
     * decide its meaning.
     */
    protected int contentRows;// 内容行记数
    protected String moneyUnit = "元";// 金额单位
    /**
     * Filled by the first constructor as "[code]" followed by the name of the bookset loaded for
     * Global.getSetId(). It stays empty with the second constructor or when that load throws.
     */
    protected String setName = "";// 账套编号+账套名称

    /**
     * Column and row indexes used for the title layout; ROW_HEADING is also used as column 0 when
     * looking up title cells.
     */
    public static final int ROW_HEADING = 0;
    public static final int ROW_SUB_HEADING = 1;
    public static final int ROW_THR_HEADING = 2;
    public static final int ROW_TABLE_TITLE = 3;
    /**
     * Number of rows the table title occupies; the configured title height is divided by it with
     * integer division, e.g. 45 gives 22 per row.
     */
    public static final int ROW_SPAN = 2;

    /**
     * Set to 3 by initTitles; fillValuesToReport adds 2 to skip the two table-title rows, so
     * content begins at row 5.
     */
    protected int startContentRow;

    /**
     * Read by fillValuesToReport for the text-overflow style and content font, so it must be
     * non-null before filling; the first constructor supplies a default AccBookFormat.
     */
    protected AccBookFormat format;// 报表格式

    /**
     * 读取当前账套名称的构造函数
     */
    public AbstractAccountReport(int cols) {
        // The bookset is loaded twice, once for its code and once for its name. Any exception is
        // printed and swallowed, setName stays empty, and construction continues.
        try {
            String setId = "";
            setId = "[" + ((IBookset)BusinessFactory.getIBookset()).loadBookset(Global.getSetId()).getChrCode() + "]";
            setName = setId + ((IBookset)BusinessFactory.getIBookset()).loadBookset(Global.getSetId()).getChrName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initTitles calls the abstract title hooks and initColumnNames is abstract too, so
        // subclass overrides run here before subclass field initializers. moneyUnit already holds
        // "元" because this class's field initializers ran before this body.
        initTitles(cols);
        initColumnNames(2);
        format = new AccBookFormat();
    }

    /**
     * 带报表格式参数的构造函数
     */
    public AbstractAccountReport(int cols, AccBookFormat format) {
        // Same layout as the other constructor, but setName is not loaded and stays empty. The
        // given format is stored after the title hooks have run.
        initTitles(cols);
        initColumnNames(2);
        this.format = format;
    }

    /**
     * 初始化报表的主大标题，小标题，列标题及金额单位等
     * @param cols
     */
    private void initTitles(int cols) {
        // CellElement takes column, row, column span, row span and value; the heading sits at
        // column 0, row 0 and spans all cols columns.
        CellElement tTitle = new CellElement(ROW_HEADING, ROW_HEADING, cols, 1, initTitle());
        ReportHelper.setDefaultTitleFormat(tTitle);
        addCellElement(tTitle);
        initTitle(ROW_HEADING, ROW_SUB_HEADING, cols, 1, initSubTitle(), 2); // 一二行大列标题合并单元格
        // The third-row title spans one column fewer than the heading, leaving the final column
        // for the unit label added next.
        initTitle(ROW_HEADING, ROW_THR_HEADING, cols - 1, 1, initLastTitle(), 2); // 第三行列标题
        // Read after the spanning cells exist, so the unit label lands in the sheet's last column;
        // changeMoneyUnit and setRowHeightAndFont find it the same way.
        final int count = this.getLastColumn();
        initTitle(count, ROW_THR_HEADING, 1, 1, "单位：" + this.moneyUnit, 4);
        this.setRowHeight(0, 60);
        this.setRowHeight(1, 22);
        this.setRowHeight(2, 22);
        startContentRow = 3;
    }

    /**
     * Adds a read-only cell; location is an alignment code passed straight to
     * ReportUtil.setCellLocation.
     */
    private void initTitle(int col, int row, int colspan, int rowspan, String text, int location) {
        CellElement cell = new CellElement(col, row, colspan, rowspan, text);
        ReportUtil.setCellLocation(cell, location);
        ReportUtil.setCellEditable(cell, false);
        addCellElement(cell);
    }

    /**
     * Row 2 is formatted twice, once for the third-row title and once for the unit cell, both with
     * the subheading format.
     */
    private void setHeigthAndFont(AccBookFormat format) {
        CellElement cell = null;
        cell = getCellElement(ROW_HEADING, ROW_HEADING);
        setRowHeightAndFont(cell, format.getHeadFormat(), ROW_HEADING);

        cell = getCellElement(ROW_HEADING, ROW_SUB_HEADING);
        setRowHeightAndFont(cell, format.getSubHeadFormat(), ROW_SUB_HEADING);

        cell = getCellElement(ROW_HEADING, ROW_THR_HEADING);
        setRowHeightAndFont(cell, format.getSubHeadFormat(), ROW_THR_HEADING);

        cell = getCellElement(getLastColumn(), ROW_THR_HEADING);
        setRowHeightAndFont(cell, format.getSubHeadFormat(), ROW_THR_HEADING);

        // Table title and content are styled after the heading rows so their row heights are set
        // last.
        setTableTitleHeightAndFont(format.getTableTitleFormat());

        setTableContentHeightAndFont(format.getTableContentFormat());

    }

    /**
     * The configured height covers both table-title rows, so each row gets half of it.
     */
    private void setTableTitleHeightAndFont(PageFormat format) {
        setRowHeight(ROW_TABLE_TITLE, format.getHeight() / ROW_SPAN);
        setRowHeight(ROW_TABLE_TITLE + 1, format.getHeight() / ROW_SPAN);
        // The loop runs to getLastColumn() inclusive and styles both title rows of each column.
        for (int i = 0; i < getLastColumn() + 1; i++) {
            CellElement cell = getCellElement(i, ROW_TABLE_TITLE);
            ReportUtil.setCellFontSetting(cell, format.getFontName(), format.getFontStyle(), format.getFontSize());
            ReportUtil.setCellLocation(cell, format.getAlign());
            cell = getCellElement(i, ROW_TABLE_TITLE + 1);
            ReportUtil.setCellFontSetting(cell, format.getFontName(), format.getFontStyle(), format.getFontSize());
            ReportUtil.setCellLocation(cell, format.getAlign());
        }
    }

    private void setTableContentHeightAndFont(PageFormat format) {
        final int row = getLastRow();
        final int col = getLastColumn();
        // Only rows 5 onward are content; when getLastRow() is 4 or less nothing changes. Only
        // fonts and heights are set here, not alignment.
        if (row > 4) {
            for (int i = 5; i < row + 1; i++) {
                setRowHeight(i, format.getHeight());
                for (int j = 0; j < col + 1; j++) {
                    CellElement cell = getCellElement(j, i);
                    ReportUtil.setCellFontSetting(cell, format.getFontName(), format.getFontStyle(), format.getFontSize());
                }
            }
        }
    }

    private void setRowHeightAndFont(CellElement cell, PageFormat format, int row) {
        setRowHeight(row, format.getHeight());
        ReportUtil.setCellFontSetting(cell, format.getFontName(), format.getFontStyle(), format.getFontSize());
        // The unit cell (last column, row 2) keeps the alignment it got in initTitles; other cells
        // passed here take the format's alignment.
        if (this.getLastColumn() != cell.getColumn() || cell.getRow() != ROW_THR_HEADING) {// 金额单位单元格保留原有对齐方式//
            ReportUtil.setCellLocation(cell, format.getAlign());
        }
    }

    /**
     * getContent() is a 1-based column number, so content 3 resizes column index 2. Columns whose
     * current width is 0 are left at 0, so columns hidden by width stay hidden.
     */
    private void setColumnsWidth(PageFormat[] columns) {
        for (int i = 0; i < columns.length; i++) {
            PageFormat column = columns[i];
            if (this.getColumnWidth(column.getContent() - 1) != 0) {
                setColumnWidth(column.getContent() - 1, column.getWidth());
            }
        }
    }

    //有序调用顺序
    public void setReportFormat(AccBookFormat format) {
        // Stored first so later fills use the same format; the steps below expect the title and
        // column-name cells to exist already.
        this.format = format;
        setHeigthAndFont(format);
        setColumnsWidth(format.getColumnWidth());
        setReportHeaderAndFooter(format);
    }

    /**
     * Rebuilds the page header and footer from scratch. Each of the four items (manager, date,
     * maker, page number) is added only when getSelected() is 1: to the header for location 11, or
     * to the footer for location 22. Other locations add nothing. All header items share one
     * ReportHF and all footer items share another.
     */
    private void setReportHeaderAndFooter(AccBookFormat format) {
        ReportHF rightHeaderFooter = new ReportHF();
        ReportHF middleHeaderFooter = new ReportHF();
        ReportUtil.clearPageHeaderAndFooter(this);
        PageInfo pageInfo = format.getAccountManager();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageHeader(this, format.getAccountManagerName(), pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageFooter(this, format.getAccountManagerName(), pos, middleHeaderFooter);
            }
        }
        pageInfo = format.getDate();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageDateHeader(this, pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageDateFooter(this, pos, middleHeaderFooter);
            }
        }
        pageInfo = format.getMaker();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageHeader(this, format.getAccountMakerName(), pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageFooter(this, format.getAccountMakerName(), pos, middleHeaderFooter);
            }
        }
        pageInfo = format.getPageNumber();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageHeader(this, format.getAccBookPageNumberValue(), pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageFooter(this, format.getAccBookPageNumberValue(), pos, middleHeaderFooter);
            }
        }
    }


    /**
     * Same body as setReportHeaderAndFooter, but public, so headers and footers can be rebuilt
     * without reapplying fonts and widths.
     */
    public void setRepeatReportHeaderAndFooter(AccBookFormat format) {
        ReportHF rightHeaderFooter = new ReportHF();
        ReportHF middleHeaderFooter = new ReportHF();
        ReportUtil.clearPageHeaderAndFooter(this);
        PageInfo pageInfo = format.getAccountManager();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageHeader(this, format.getAccountManagerName(), pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageFooter(this, format.getAccountManagerName(), pos, middleHeaderFooter);
            }
        }
        pageInfo = format.getDate();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageDateHeader(this, pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageDateFooter(this, pos, middleHeaderFooter);
            }
        }
        pageInfo = format.getMaker();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageHeader(this, format.getAccountMakerName(), pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageFooter(this, format.getAccountMakerName(), pos, middleHeaderFooter);
            }
        }
        pageInfo = format.getPageNumber();
        if (pageInfo.getSelected() == 1) {
            int pos = pageInfo.getHorizontalAlignment();
            int location = pageInfo.getLocation();
            int FIELD_LOCATION_FOOTER = 22;
            int FIELD_LOCATION_HEADER = 11;
            if (location == FIELD_LOCATION_HEADER) {
                ReportUtil.addPageHeader(this, format.getAccBookPageNumberValue(), pos, rightHeaderFooter);
            } else if (location == FIELD_LOCATION_FOOTER) {
                ReportUtil.addPageFooter(this, format.getAccBookPageNumberValue(), pos, middleHeaderFooter);
            }
        }
    }

    /**
     * 以字符串形式向报表填入数据
     */
    public void fillValuesToReport(String[][] values, AccBookCommonConditionDto rptq, String accBookType) {
        // 内容从表格标题下两行开始//
        int start = startContentRow + 2;
        // A null or empty array only clears old content rows; fonts, column hiding and repeat rows
        // are not touched.
        if (values == null || values.length == 0) {
            ReportUtil.removeContentCell(this, start);
        } else {
            final int row = values.length;
            // The column count comes from the first row, so every row must have at least that many
            // entries or the indexing below throws.
            final int col = values[0].length;
            // Old content is removed first, then the subclass adds one blank row per data row. The
            // loop below writes only into cells those rows created and skips positions that return
            // null.
            ReportUtil.removeContentCell(this, start);
            for (int i = 0; i < row; i++) {
                addBlankRow();
            }
            for (int i = 0; i < row; i++) {
                boolean addBoldRow = true;//每行只按第三列是否为0判断一次是否加粗
                for (int j = 0; j < col; j++) {
                    CellElement cellElement = getCellElement(j, i + start);
                    if (cellElement != null) {
                        // 设置文本显示
                        Style reportStyle = cellElement.getStyle();
                        // getTextStyle maps the format's overflow option to the code passed to
                        // deriveTextStyle.
                        reportStyle = reportStyle.deriveTextStyle(getTextStyle(format.getTextTooLong()));
                        cellElement.setStyle(reportStyle);
                        // 对金额列处理舍入法//
                        Format formatRpt = cellElement.getStyle().getFormat();
                        ReportUtil.setCellEditable(cellElement, false);// 非编辑状态//
                        // Cells styled with a DecimalFormat are treated as amounts and parsed as
                        // numbers; all others receive the raw string.
                        if (formatRpt instanceof DecimalFormat) {
                            // 参数：cell,辅助数组，行索引，列索引//
                            setCellFormat(cellElement, values, i, j, rptq, accBookType);
                        } else {
                            cellElement.setValue(values[i][j]);// 非金额类直接赋值//
                            // 如果为分栏账簿 第三列为0的数据显示为空白//
                            if(rptq.getConditionType().equals("accountBill") && j == 2 &&
                                    (values[i][2] != null && !values[i][2].toLowerCase().equals("null") && (values[i][2].trim() == "0" || values[i][2].trim().equals("0"))))
                                    cellElement.setValue("");
                            // 分栏账簿中第三列为0的行整行加粗//
                            if (rptq.getConditionType().equals("accountBill") && addBoldRow && values[i][2] != null && !values[i][2].toLowerCase().equals("null")) {
                                // Bolding is decided once per row. The first text cell reached
                                // while the third value is non-null and not "null" checks it and
                                // clears addBoldRow. For accountBill, a trimmed "0" there bolds
                                // columns 0 to getLastColumn() of that row.
                                if (values[i][2].trim() == "0" || values[i][2].trim().equals("0")) {
                                    ReportUtil.setAllBold(this, 0, i + start, this.getLastColumn() + 1, 1);
                                }
                                addBoldRow = false;
                            }
                            // 其它处理
                            if (values[i][j] != null && !values[i][j].toLowerCase().equals("null")) {
                                // Summary labels bold the whole row. The budget labels count only
                                // for monthReport and the fund-flow labels only for moneyFlux,
                                // both taken from rptq's condition type rather than accBookType.
                                if ((values[i][j].equals("本月合计")) || (values[i][j].equals("本年累计")) ||
                                        (values[i][j].equals("借方合计")) || (values[i][j].equals("贷方合计")) ||
                                        (values[i][j].equals("承前页")) || (values[i][j].equals("过次页")) ||
                                        (values[i][j].equals("合计")) || (values[i][j].equals("收入合计")) || (values[i][j].equals("支出合计")) ||
                                        (rptq.getConditionType().equals("monthReport") && values[i][j].equals("一般预算收入")) ||
                                        (rptq.getConditionType().equals("monthReport") && values[i][j].equals("基金预算收入")) ||
                                        (rptq.getConditionType().equals("monthReport") && values[i][j].equals("一般预算支出")) ||
                                        (rptq.getConditionType().equals("monthReport") && values[i][j].equals("基金预算支出")) ||
                                        (rptq.getConditionType().equals("moneyFlux") && ((values[i][j].equals("资金流入小计")) || (values[i][j].equals("资金流入")) || (values[i][j].equals("资金流出")) || (values[i][j].equals("资金流出小计")) || (values[i][j].equals("本期资金流量净额")) || (values[i][j].equals("上期资金结余")) || (values[i][j].equals("本期资金结余"))))
                                ) {
                                    ReportUtil.setAllBold(this, 0, i + start, this.getLastColumn() + 1, 1);
                                }
                                //居中  收入合计 支出合计
                                if ((values[i][j].equals("收入合计")) || (values[i][j].equals("支出合计"))) {
                                    Style stylec = cellElement.getStyle();
                                    // A cell without a style gets a default Style before its
                                    // alignment is derived.
                                    if (stylec == null) {
                                        stylec = Style.getInstance();
                                    }
                                    stylec = stylec.deriveHorizontalAlignment(0);
                                    cellElement.setStyle(stylec);
                                }


                                //资金流量表 金额合并单元格
                                if (((values[i][j].equals("本期资金流量净额")) || (values[i][j].equals("上期资金结余")) || (values[i][j].equals("本期资金结余")))) {
                                    // The cell's own row is passed as both row bounds, so the
                                    // merge stays inside that label's row.
                                    int m = cellElement.getRow();
                                    merge(m, m, 1, 2);
                                }
                            }
                        }
                    }
                }
            }

            // The blank rows were added after any earlier styling, so content fonts and heights
            // are applied again to reach them.
            if(this.format.getTableContentFormat() != null)
                setTableContentHeightAndFont(this.format.getTableContentFormat());
            
            // 余额表，非多栏余额表设置相应的列隐藏//
            if (rptq.getConditionType().equals("balance")) {
                // Which columns are hidden depends on whether the query asks for the multi-column
                // balance layout.
                if (!rptq.isShowMultiColumnsInBalanceTable())
                    BalanceReport.hideMultiBalanceColumns(this, false);
                else
                    BalanceReport.hideMultiBalanceColumns(this, true);
            }
            // 动态设置重复行//
            ReportUtil.setRepeatRow(this, 0, 4);
        }
    }

    protected void setCellFormat(CellElement cellElement, String[][] values, int i, int j, AccBookCommonConditionDto rptq, String accBookType) {

        // 报表模板中金额列以"元"作为基础，不需要除以较大的单位
        int assistantForAmount = 1;
        // The divisor is 1 for monthReport and rptq.getMoneyUnit() otherwise; e.g. "12345.6" with
        // a unit of 10000 gives v = 1.23456.
        if (accBookType.equals("monthReport")) {
            assistantForAmount = 1;
        } else
            assistantForAmount = rptq.getMoneyUnit();

        // Null, "null" in any case, or empty strings leave the cell as addBlankRow made it. Other
        // non-numeric text makes Double.valueOf throw NumberFormatException, which is not caught
        // here.
        if ((values[i][j] == null) || (values[i][j].toLowerCase().equals("null")) || (values[i][j].equals(""))) {
            return;
        }
        // A divisor of 0 does not throw here; the double division yields infinity or NaN.
        double v = (Double.valueOf(values[i][j])).doubleValue() / assistantForAmount;
        // 绝对值小于0.01的值不写入单元格
        if (Math.abs(v) < 0.01) {
            // 外币账簿第9列绝对值不小于0.0001时仍写入//
            if (accBookType.equals("fmAcc") && j == 0x8 && !(Math.abs(v) < 0.0001)) {
                // Example: in fmAcc, column index 8 with v = 0.005 is written and 0.00005 is not;
                // any other column drops 0.005.
                cellElement.setValue(Double.valueOf(String.valueOf(v)));
            }
        } else
            cellElement.setValue(Double.valueOf(String.valueOf(v)));
        // 统一处理所有标红和转负数的列
        if (rptq.isShowNegativeRed() || rptq.isChangeBalance()) {
            // This runs even when |v| is below 0.01, so the writes below can still fill a cell
            // skipped above. For example, subjectDetail column 6 with v = -0.005 and red negatives
            // becomes "0.005".
            if (v < 0.0D) {
                if (rptq.isShowNegativeRed()) {
                    // 使用本报表红色负数//
                    ReportUtil.setCellFontColor(cellElement, Color.RED);
                    // Listed columns show the magnitude while the red font marks the sign.
                    // Double.toString makes these cells hold text rather than a Double.
                    if (accBookType.equals("subjectDetail")&& (j == 4 || j == 5) ||
                                    (accBookType.equals("totalAcc") && (j == 4 || j == 5)) ||
                                    (accBookType.equals("accountBill") && (j == 4 || j == 5))) {
                        cellElement.setValue(Double.toString(v * (-1)));
                    }
                    if (accBookType.equals("balance")&& (j == 4 || j == 5 || j == 6 || j == 7 || j == 8)) {
                        cellElement.setValue(Double.toString(v * (-1)));
                    }
                    if (accBookType.equals("fmAcc")&& (j == 4 || j == 5 || j == 7 || j == 8 || j == 9 || j == 10 || j == 12)) {
                        cellElement.setValue(Double.toString(v * (-1)));
                    }
                    if (accBookType.equals("unitAcc")&& (j == 4 || j == 5 || j == 6 || j == 7 || j == 8 || j == 9 || j == 10 || j == 11 || j == 12)) {
                        cellElement.setValue(Double.toString(v * (-1)));
                    }
                }
                // For subjectDetail, totalAcc and accountBill, negative values in columns 6 and 7
                // always lose their sign. With changeBalance they also turn black.
                if (accBookType.equals("subjectDetail") || accBookType.equals("totalAcc") || accBookType.equals("accountBill")) {
                    if ((j == 7) || (j == 6) || rptq.isShowNegativeRed()) {
                        // 负值取反
                        cellElement.setValue(Double.toString(v * (-1)));
                    }
                    if (((j == 7) || j == 6) && rptq.isChangeBalance()) {
                        if (v < 0.0D) {
                            ReportUtil.setCellFontColor(cellElement, Color.BLACK);
                            cellElement.setValue(Double.toString(v * (-1)));
                        }
                    }
                } else if (accBookType.equals("balance")) { // 余额表//负值转变余额//
                    // Balance columns 3 and 10 are written as the magnitude; with changeBalance
                    // they are also set black, replacing any red set above.
                    if (j == 3 || j == 10) {
                        // 余额负值取反//
                        cellElement.setValue(Double.toString(v * (-1)));
                        // 余额负值转变并显示为黑色//
                        if (rptq.isChangeBalance() && v < 0.0D) {
                            cellElement.setValue(Double.toString(v * (-1)));
                            ReportUtil.setCellFontColor(cellElement, Color.BLACK);
                        }
                    }
                } else if (accBookType.equals("fmAcc")) { // 外币账簿的负值转变//
                    // Foreign-currency columns 7 and 12 change only when changeBalance is set: the
                    // magnitude is written in black.
                    if ((j == 7) || j == 0xC) {
                        if (rptq.isChangeBalance()) {
                            if (v < 0.0D) {
                                cellElement.setValue(Double.toString(v * (-1)));
                                ReportUtil.setCellFontColor(cellElement, Color.BLACK);
                            }
                        }
                    }
                } else if (accBookType.equals("unitAcc")) { // 负值转变//
                    // unitAcc columns 10 and 12 follow the same rule as fmAcc.
                    if ((j == 0xA || j == 0xC) && rptq.isChangeBalance()) {
                        if (v < 0.0D) {
                            cellElement.setValue(Double.toString(v * (-1)));
                            ReportUtil.setCellFontColor(cellElement, Color.BLACK);
                        }
                    }
                }
            }
        }
        // 设置金额不显示0时是否为0
        if (Math.abs(v) < 0.01) {
            // Values below 0.01 in magnitude get no further handling here; this branch has no
            // effect.
            if (!rptq.isShowZero() && accBookType.equals("subjectDetail") && j == 7) {
            }
        } else {// 绝对值大于0.01参与处理//
            // 未选负数标红及红冲余额，或值非负时，按原值黑色显示
            if (!((rptq.isShowNegativeRed()) || (rptq.isChangeBalance()))
                    || !(v < 0.0D)) {
                // Reached for non-negative values, or for any value when neither flag is set. The
                // value is recomputed from the string and written as a Double in black, so with no
                // flag chosen a negative keeps its minus sign and shows in black.
                double value = (Double.valueOf(values[i][j]))
                        .doubleValue() / assistantForAmount;

                cellElement.setValue(Double.valueOf(String.valueOf(value)));
                ReportUtil.setCellFontColor(cellElement, Color.BLACK);
            }
        }
    }

    /**
     * Maps the text-too-long option 0 to 2, 1 to 0 and 2 to 1; any other value falls back to 0.
     */
    protected int getTextStyle(int textTooLong) {
        int result = 0;
        switch (textTooLong) {
            case 0:
                result = 2;
                break;
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
        }
        return result;
    }

    /**
     * Called by initTitles during construction for the heading text.
     */
    protected abstract String initTitle();

    protected abstract String initSubTitle();

    /**
     * Not called in this class; changeDateTitle writes the date cell directly.
     */
    protected abstract String initDateTitle();

    protected abstract String initLastTitle();

    /**
     * Both constructors call this with 2, after the title rows are placed.
     */
    protected abstract void initColumnNames(int startRow);

    // 更换金额单位
    public void changeMoneyUnit(String moneyUnit) {
        // Rewrites the cell at getLastColumn() at call time, keeping the "单位：" prefix used by
        // initTitles.
        this.moneyUnit = moneyUnit;
        int count = this.getLastColumn();
        setCellValue(count, ROW_THR_HEADING, "单位：" + this.moneyUnit);
    }

    // 更换副标题
    public void changeSubTitle(String text) {
        // Column 0, row 1 is the anchor of the spanning subtitle cell.
        setCellValue(0, 1, text);
    }

    protected void changeCenterOfLastTitle(String text) {
        // Writes column 3 of the third title row.
        setCellValue(3, ROW_THR_HEADING, text);
    }

    public void changeLastTitle(String text) {
        setCellValue(0, ROW_THR_HEADING, text);
    }

    public void changeDateTitle(String text) {
        // Writes row 1, two columns left of the last column.
        setCellValue(this.getLastColumn() - 2, 1, text);
    }

    // 更换大标题
    public void changeTitle(String title) {
        setCellValue(0, ROW_HEADING, title);
    }

    /**
     * fillValuesToReport calls this once per data row after clearing old content. The cells it
     * creates from row 5 onward are the only ones the fill writes.
     */
    protected abstract void addBlankRow();

    protected int getContentRows() {
        return this.contentRows;
    }

    protected void setContentRows(int contentRows) {
        this.contentRows = contentRows;
    }

    protected String getSetName() {
        return this.setName;
    }

    protected void setSetName(String setName) {
        this.setName = setName;
    }

	public AccBookFormat getFormat() {
		return format;
	}

	/**
	 * Only stores the format; unlike setReportFormat it reapplies no fonts, widths or headers.
	 */
	public void setFormat(AccBookFormat format) {
		this.format = format;
	}
}
